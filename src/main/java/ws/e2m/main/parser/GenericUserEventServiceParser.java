/*
 * Takes the text of a sync response, finds its EventData object and passes each per-user section
 * found there to its own parser, which writes into the database. doParse first records the
 * revision number. It then saves the handler, event ID and user ID in fields and calls the read
 * helpers in a fixed order: Bookmarks, Notes, SensorsUserMapping, MatchUserKeywords, Meetings. The
 * helpers read those fields, so they only work after doParse has set them for an EventData object.
 */
package ws.e2m.main.parser;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.util.UtilClass;

public class GenericUserEventServiceParser {

	private DataBaseHandler dbHandler;

	public int size = 20;
	public String lastModifiedDate;
	public String eventID;
	public String userId;
	public String lastupdatedrevision;
	/**
	 * Holds the RevisionNo of the last response that had EventData. optString gives "" for a
	 * missing key, so a blank value here means no revision was sent.
	 */
	private String revisonno = "";

	public void doParse(DataBaseHandler dbHandler, String response,
			String eventID, String userId) {
		// A null or blank response is ignored, and neither the fields nor the database are
		// touched.
		if (!UtilClass.isNullOrBlank(response)) {
			try {
				JSONObject eventDataset = new JSONObject(response)
						.optJSONObject("EventData");
				if (eventDataset != null) {
					this.eventID = eventID;

					this.dbHandler = dbHandler;
					this.userId = userId;
					revisonno = eventDataset.optString("RevisionNo");
					// The revision is stored under EVENT_DATA_USER_ONLY for this event and this
					// user, before any section is parsed.
					if (!UtilClass.isNullOrBlank(revisonno)) {
						dbHandler.insertLastUpdateTime(
								"EVENT_DATA_USER_ONLY",
								revisonno, eventID, userId);
					}
					JSONObject mJSONObject = eventDataset
							.optJSONObject("Bookmarks");
					if (mJSONObject != null) {
						readBookMarks(mJSONObject);
					}

					mJSONObject = eventDataset.optJSONObject("Notes");
					if (mJSONObject != null) {
						readNotes(mJSONObject);
					}

					mJSONObject = eventDataset
							.optJSONObject("SensorsUserMapping");
					if (mJSONObject != null) {
						readSensorsUserMapping(mJSONObject);
					}

					mJSONObject = eventDataset
							.optJSONObject("MatchUserKeywords");
					if (mJSONObject != null) {
						readMatchUserKeywords(mJSONObject);
					}

					mJSONObject = eventDataset.optJSONObject("Meetings");

					if (mJSONObject != null) {
						readMeetings(mJSONObject);
					}
				}

			} catch (JSONException e) {
				// Only malformed response text ends up here, where the JSONObject constructor
				// throws. The trace is printed and nothing from this response is stored.
				e.printStackTrace();
			}

		}
	}

	private void readBookMarks(JSONObject bookmarkDataset) {
		System.out.println("---------Reading BookMarks Info--------------");
		GenericBookMarkParser parser = new GenericBookMarkParser();
		// A user ID of "0" counts the same as a blank one, so no bookmarks are stored for it.
		// Notes use the same guard.
		if (!UtilClass.isNullOrBlank(userId) && !"0".equals(userId)) {
			parser.doParseBookmark(dbHandler, bookmarkDataset, eventID, userId);
		}
	}

	private void readNotes(JSONObject notesDataset) {
		System.out.println("---------Reading Notes Info--------------");
		GenericNotesParser parser = new GenericNotesParser();
		if (!UtilClass.isNullOrBlank(userId) && !"0".equals(userId)) {
			parser.doParsNotes(dbHandler, notesDataset, eventID, userId);
		}
	}

	private void readSensorsUserMapping(JSONObject sensorsUserMapping) {
		System.out
				.println("---------Reading sensorsUserMapping Info--------------");
		GenericreadSensorsUserMappingParser parser = new GenericreadSensorsUserMappingParser();
		// Sensor mappings are passed only the event ID, so this section is stored whatever the
		// user ID is.
		parser.doParse(dbHandler, sensorsUserMapping, eventID);
	}

	private void readMatchUserKeywords(JSONObject matchuserkeywordDataset) {
		System.out
				.println("---------Reading MatchUserKeywords Info--------------");
		GenericMatchUserKeywordsParser parser = new GenericMatchUserKeywordsParser();
		parser.doParseMatchUserKeyword(dbHandler, matchuserkeywordDataset,
				eventID, userId);
	}

	private void readMeetings(JSONObject meetingsDataset) {
		System.out.println("---------Reading Meetings Info--------------");
		GenericMeetingsParser parser = new GenericMeetingsParser();
		parser.doParseMeetings(dbHandler, meetingsDataset, eventID);
	}
}
