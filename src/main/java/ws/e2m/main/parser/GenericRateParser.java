/*
 * Parses a session-rating dataset from JSON and mirrors it into the local Rate table.
 * doParseSessionRate first deletes the rows listed in the comma-separated Deleted value for the
 * given event and user. It then turns the Data entry, whether an array or a single object, into
 * Rate models through getRate and hands them to the database handler in one insert-or-update call.
 * toSqlInList turns the deleted IDs into a quoted SQL list.
 */
package ws.e2m.main.parser;

import android.database.DatabaseUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Rate;
import ws.e2m.main.util.UtilClass;

public class GenericRateParser {
	private String deleted;
	private ArrayList<Rate> rateList;

	public void doParseSessionRate(DataBaseHandler mDbHandler, JSONObject rateDataset, String eventID, String userID) {
		String value = rateDataset.optString("DataType");
		if (!UtilClass.isNullOrBlank(value)) {
			System.out.println(value);
		}
		// Deletes are scoped to both the event and the user passed in, so rows of other users with
		// the same ID are untouched. They run before the insert, so an ID that is both deleted and
		// resent in one dataset ends up stored.
		value = rateDataset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(value)) {
			deleted = UtilClass.removeCommaAtEnd(value);
			System.out.println("-----Deleted-----" + deleted);
			String sql = "DELETE FROM Rate WHERE EventID=" + DatabaseUtils.sqlEscapeString(String.valueOf(eventID)) + " AND UserID="
					+ DatabaseUtils.sqlEscapeString(String.valueOf(userID)) + " AND ID IN (" + toSqlInList(deleted) + ")";
			mDbHandler.ExecuteRequest(sql);
		}
		// optJSONArray returns null when Data is a single object or absent, which sends control to
		// the single-object branch; array entries that are not objects are skipped.
		JSONArray listObj = rateDataset.optJSONArray("Data");
		if (listObj != null) {
			int size = listObj.length();
			rateList = new ArrayList<Rate>(size);
			for (int i = 0; i < size; i++) {
				JSONObject eachObj = listObj.optJSONObject(i);
				if (eachObj != null) {
					Rate mRate = getRate(eachObj);
					rateList.add(mRate);
				}
			}
		} else {
			JSONObject eachObj = rateDataset.optJSONObject("Data");
			if (eachObj != null) {
				rateList = new ArrayList<Rate>(1);
				Rate mRate = getRate(eachObj);
				rateList.add(mRate);
			}
		}
		// The write happens only when at least one entry was parsed; the list stays in the field
		// after the call.
		if (rateList != null && !rateList.isEmpty()) {
			mDbHandler.insertorupdateSessionRating(rateList);
		}
	}

	/**
	 * Builds the body of an SQL IN list: each comma-separated item is trimmed, stripped of one
	 * pair of matching outer quotes and re-quoted with sqlEscapeString. For "'a', 5" the items
	 * become a and 5, giving 'a','5'. A null input yields NULL, which matches no row.
	 */
	private static String toSqlInList(String csv) {
		if (csv == null) {
			return "NULL";
		}
		StringBuilder list = new StringBuilder();
		for (String item : csv.split(",")) {
			String id = item.trim();
			if (id.length() > 1 && (id.charAt(0) == '\'' || id.charAt(0) == '"') && id.charAt(id.length() - 1) == id.charAt(0)) {
				id = id.substring(1, id.length() - 1);
			}
			if (list.length() > 0) {
				list.append(',');
			}
			list.append(DatabaseUtils.sqlEscapeString(id));
		}
		return list.toString();
	}

	/**
	 * Keys that are absent or blank leave the model's defaults; ParentID fills userID.
	 */
	private Rate getRate(JSONObject eachObj) {
		Rate mRate = new Rate();
		String value = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(value)) {
			mRate.Id = value;
		}
		value = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(value)) {
			mRate.name = value;
		}
		value = eachObj.optString("EventID");
		if (!UtilClass.isNullOrBlank(value)) {
			mRate.eventID = value;
		}
		value = eachObj.optString("ParentID");
		if (!UtilClass.isNullOrBlank(value)) {
			mRate.userID = value;
		}
		value = eachObj.optString("RateValue");
		if (!UtilClass.isNullOrBlank(value)) {
			mRate.rateValue = value;
		}
		value = eachObj.optString("SessionID");
		if (!UtilClass.isNullOrBlank(value)) {
			mRate.sessionID = value;
		}
		return mRate;
	}
}
