/*
 * Reads the EventData object of a JSON response for one event and one user, and writes it to the
 * database. It records the revision number as a last-update time, then passes each section found
 * (bookmarks, notes, sensor mappings, keyword matches and meetings) to its own parser. doParse
 * stores the handler, event ID and user ID in fields before it dispatches, and every read helper
 * depends on those fields, so doParse must run first. A blank response or a missing EventData does
 * nothing, and malformed JSON is caught and printed.
 */
package ws.e2m.inerativa.parser;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.util.UtilClass;

public class GenericUserEventServiceParser {

	private DataBaseHandler dbHandler;
	public String lastupdatedrevision;

	public String lastModifiedDate;
	public int size = 20;
	private String revisonno = "";
	public String eventID;
	public String userId;

	public GenericUserEventServiceParser() {

	}

	public void doParse(DataBaseHandler dbhandler, String response,
			String eventID, String Userid) {
		if (!UtilClass.isNullOrBlank(response)) {
			try {
				JSONObject json = new JSONObject(response);
				JSONObject eventDataset = json.optJSONObject("EventData");
				// The fields are assigned only inside this branch, so a response without EventData
				// leaves the values from any earlier call in place.
				if (eventDataset != null) {
					this.eventID = eventID;
					this.dbHandler = dbhandler;
					this.userId = Userid;

					this.revisonno = eventDataset.optString("RevisionNo");

					// The revision is stored under "EVENT_DATA_USER_ONLY" together with the
					// caller's user ID, so each user keeps a separate revision for the same event.
					if (!UtilClass.isNullOrBlank(revisonno)) {
						dbHandler.insertLastUpdateTime(
								"EVENT_DATA_USER_ONLY", revisonno,
								eventID, Userid);
					}

					JSONObject mJSONObject = null;

					// Sections run in the order written here; optJSONObject returns null when a
					// key is absent or is not an object, and that section is then skipped.
					mJSONObject = eventDataset.optJSONObject("Bookmarks");
					if (mJSONObject != null) {
						readBookMarks(mJSONObject);
					}

					mJSONObject = eventDataset.optJSONObject("Notes");
					if (mJSONObject != null) {
						readNotes(mJSONObject);
					}

					mJSONObject = eventDataset.optJSONObject("SensorsUserMapping");
					if (mJSONObject != null) {
						readSensorsUserMapping(mJSONObject);
					}

					mJSONObject = eventDataset.optJSONObject("MatchUserKeywords");
					if (mJSONObject != null) {
						readMatchUserKeywords(mJSONObject);
					}

					mJSONObject = eventDataset.optJSONObject("Meetings");
					if (mJSONObject != null) {
						readMeetings(mJSONObject);
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	private void readBookMarks(JSONObject bookmarkDataset) {
		System.out.println("---------Reading BookMarks Info--------------");
		GenericBookMarkParser parser = new GenericBookMarkParser();
		// User-specific data needs a real user: a blank ID or "0" skips the parse, and only the
		// progress line is printed.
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
		System.out.println("---------Reading sensorsUserMapping Info--------------");
		GenericreadSensorsUserMappingParser parser=new GenericreadSensorsUserMappingParser();
		// Sensor mappings are keyed by event only, and no user check is made.
		parser.doParse(dbHandler, sensorsUserMapping, eventID);
	}
	
	private void readMatchUserKeywords(JSONObject matchuserkeywordDataset)
	{
		System.out.println("---------Reading MatchUserKeywords Info--------------");
		GenericMatchUserKeywordsParser parser=new GenericMatchUserKeywordsParser();
		// Here the user ID is passed on without the blank or "0" check used for bookmarks and
		// notes.
		parser.doParseMatchUserKeyword(dbHandler, matchuserkeywordDataset, eventID,userId);
	}
	
	private void readMeetings(JSONObject meetingsDataset)
	{
		System.out.println("---------Reading Meetings Info--------------");
		GenericMeetingsParser parser=new GenericMeetingsParser();
		parser.doParseMeetings(dbHandler, meetingsDataset, eventID);
	}
}
