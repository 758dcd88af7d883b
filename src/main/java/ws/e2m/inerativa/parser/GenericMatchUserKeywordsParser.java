/*
 * Applies one sync dataset of per-user match results for an event to the local database.
 * doParseMatchUserKeyword first records the dataset's LastModifiedDate as the MATCHMAKINGATTENDEES
 * update time. It then deletes the attendee IDs listed under Deleted for the event. Finally it
 * turns Data into MatchingAttendees records via getMatchingAttende, stamps each with the event and
 * requesting user, and upserts them together. The list and the date are public fields, so callers
 * can read them after the call.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.MatchingAttendees;
import ws.e2m.inerativa.util.UtilClass;

public class GenericMatchUserKeywordsParser {

	public ArrayList<MatchingAttendees> matchingattendeList;
	private String deleted;
	public String lastModifiedDate;

	public void doParseMatchUserKeyword(DataBaseHandler dbHandler,
			JSONObject matchuserkeywordDataset, String eventID, String userId) {
		String str = matchuserkeywordDataset.optString("DataType");
		if (!UtilClass.isNullOrBlank(str)) {
			System.out.println(str);
		}
		// The sync time is stored only when it is non-blank and differs, ignoring case, from
		// UtilClass.BLANK_DATE. The write happens before any delete or upsert, so it is recorded
		// even if those later steps fail.
		lastModifiedDate = matchuserkeywordDataset
				.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(lastModifiedDate)
				&& !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
			dbHandler.insertLastUpdateTime("MATCHMAKINGATTENDEES",
					lastModifiedDate, eventID, null);
		}
		str = matchuserkeywordDataset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(str)) {
			deleted = UtilClass.removeCommaAtEnd(str);
			System.out.println("-----Deleted-----" + deleted);
			if (!UtilClass.isNullOrBlank(deleted)) {
				// Rows match on EventID and AttendeeID; the event ID is double-quoted with inner
				// double quotes doubled.
				String sql = "DELETE FROM MatchingAttendees WHERE EventID=\""
						+ String.valueOf(eventID).replace("\"", "\"\"") + "\" AND AttendeeID IN ("
						+ toSqlValueList(deleted) + ")";
				dbHandler.ExecuteRequest(sql);
			}
		}
		JSONArray listObj = matchuserkeywordDataset.optJSONArray("Data");
		if (listObj != null) {
			int size = listObj.length();
			matchingattendeList = new ArrayList<MatchingAttendees>(size);
			for (int i = 0; i < size; i++) {
				JSONObject eachObj = listObj.optJSONObject(i);
				if (eachObj != null) {
					MatchingAttendees attende = getMatchingAttende(eachObj);
					attende.eventID = eventID;
					// Every record carries the caller's userId, because the server objects only
					// identify the matched attendee and not the user they were matched for.
					attende.userId = userId;
					matchingattendeList.add(attende);
				}
			}
		} else {
			JSONObject eachObj = matchuserkeywordDataset.optJSONObject("Data");
			if (eachObj != null) {
				matchingattendeList = new ArrayList<MatchingAttendees>(1);
				MatchingAttendees attende = getMatchingAttende(eachObj);
				attende.eventID = eventID;
				attende.userId = userId;
				matchingattendeList.add(attende);
			}

		}

		if (matchingattendeList != null && !matchingattendeList.isEmpty()) {
			dbHandler.insertorupdateMatchingAttendee(matchingattendeList);
		}
	}

	/**
	 * Splits the comma-separated IDs, skips empty pieces, strips one pair of matching outer
	 * quotes, leaves numeric items bare and single-quotes the rest with apostrophes doubled. A
	 * quoted empty item like '' becomes the literal '' after stripping.
	 */
	private static String toSqlValueList(String values) {
		StringBuilder sb = new StringBuilder();
		for (String value : values.split(",")) {
			String item = value.trim();
			if (item.length() == 0) {
				continue;
			}
			if (item.length() >= 2
					&& ((item.startsWith("'") && item.endsWith("'")) || (item.startsWith("\"") && item.endsWith("\"")))) {
				item = item.substring(1, item.length() - 1);
			}
			if (sb.length() > 0) {
				sb.append(',');
			}
			if (item.matches("-?\\d+(\\.\\d+)?")) {
				sb.append(item);
			} else {
				sb.append('\'').append(item.replace("'", "''")).append('\'');
			}
		}
		return sb.toString();
	}

	/**
	 * UserID becomes attendeeID and PercentageMatch is stored as text in percentage; missing
	 * fields keep the model defaults.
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
