/*
 * Applies one matchmaking-attendee sync payload for an event to the local database.
 * doParseMatchUserKeyword first records the payload's LastModifiedDate under the
 * MATCHMAKINGATTENDEES key, then deletes the attendees listed in Deleted, and finally turns the
 * Data entries into MatchingAttendees through getMatchingAttende and upserts them in one batch.
 * Deletes run before the upsert, so an ID that appears in both Deleted and Data ends up stored.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.MatchingAttendees;
import ws.e2m.main.util.UtilClass;

public class GenericMatchUserKeywordsParser {
	private String deleted;
	public String lastModifiedDate;
	public ArrayList<MatchingAttendees> matchingattendeList;

	/**
	 * doParseMatch User keywords
	 * 
	 * @param dbHandler
	 * @param matchuserkeywordDataset
	 * @param eventID
	 * @param userId
	 */
	public void doParseMatchUserKeyword(DataBaseHandler dbHandler, JSONObject matchuserkeywordDataset, String eventID, String userId) {
		String str;
		str = matchuserkeywordDataset.optString("DataType");
		if (UtilClass.isNullOrBlank(str) == false)
			System.out.println(str);

		// Update New Last Update Time
		lastModifiedDate = matchuserkeywordDataset.optString("LastModifiedDate");
		// The blank sentinel date is skipped, so a payload with no real timestamp is not recorded
		// as a sync time.
		if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
			dbHandler.insertLastUpdateTime("MATCHMAKINGATTENDEES", lastModifiedDate, eventID, null);
		}

		// get Deleted String
		str = matchuserkeywordDataset.optString("Deleted");
		if (UtilClass.isNullOrBlank(str) == false) {
			// Deleted is a comma-separated ID list that is placed verbatim inside the IN clause
			// after removeCommaAtEnd, and the delete is limited to the current event.
			deleted = UtilClass.removeCommaAtEnd(str);
			System.out.println("-----Deleted-----" + deleted);
			if (!UtilClass.isNullOrBlank(deleted)) {
				/*
				 * DELETE FROM MatchingAttendees WHERE EventID="2" AND AttendeeID IN ("2")
				 */
				String sql = "DELETE FROM MatchingAttendees WHERE EventID=\"" + eventID + "\" AND "
						+ "AttendeeID" + " IN (" + deleted + ")";
				dbHandler.ExecuteRequest(sql);
			}

		}
		JSONArray listObj = matchuserkeywordDataset.optJSONArray("Data");
		JSONObject eachObj;
		// Data may be an array or a single object, and both paths build the same list. Array
		// entries that are not objects are skipped, so [ {..}, 5, {..} ] yields two attendees.
		if (listObj != null) {
			int size = listObj.length();
			matchingattendeList = new ArrayList<MatchingAttendees>(size);
			for (int i = 0; i < size; i++) {
				eachObj = listObj.optJSONObject(i);
				if (eachObj != null) {
					MatchingAttendees attende = getMatchingAttende(eachObj);
					// The caller's eventID and userId are stamped on every row, because
					// getMatchingAttende reads only Keywords, UserID and PercentageMatch from the
					// JSON.
					attende.eventID = eventID;
					attende.userId = userId;
					matchingattendeList.add(attende);
				}
			}
		} else {
			eachObj = matchuserkeywordDataset.optJSONObject("Data");
			if (eachObj != null) {
				matchingattendeList = new ArrayList<MatchingAttendees>(1);
				MatchingAttendees attende = getMatchingAttende(eachObj);
				attende.eventID = eventID;
				attende.userId = userId;
				matchingattendeList.add(attende);
			}
		}

		// insert
		if (matchingattendeList != null && !matchingattendeList.isEmpty()) {
			dbHandler.insertorupdateMatchingAttendee(matchingattendeList);
		}

	}

	/**
	 * Copies Keywords, UserID (stored as attendeeID) and PercentageMatch into a new model. Blank
	 * values leave the model's defaults untouched.
	 */
	private MatchingAttendees getMatchingAttende(JSONObject eachObj) {
		MatchingAttendees attende = new MatchingAttendees();
		String str = eachObj.optString("Keywords");
		if (!UtilClass.isNullOrBlank(str)) {
			attende.keywords = str;
		}
		str = eachObj.optString("UserID");
		if (!UtilClass.isNullOrBlank(str)) {
			attende.attendeeID = str;
		}
		str = eachObj.optString("PercentageMatch");
		if (!UtilClass.isNullOrBlank(str)) {
			attende.percentage = str;
		}
		return attende;
	}

}
