/*
 * Applies one session-rating dataset from the server to the local database. doParseSessionRate
 * first deletes the Rate rows for this event and user whose IDs appear in the comma-separated
 * Deleted value. It then turns Data, which may be a JSON array or a single object, into Rate
 * models through getRate and passes them to insertorupdateSessionRating in one call. toSqlInList
 * quotes the deleted IDs so they can sit inside the SQL IN clause.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Rate;
import ws.e2m.inerativa.util.UtilClass;

public class GenericRateParser {

	private String deleted;
	private ArrayList<Rate> rateList;

	public void doParseSessionRate(DataBaseHandler dbHandler,
			JSONObject rateDataset, String eventID, String userID) {
		String value = rateDataset.optString("DataType");
		if (!UtilClass.isNullOrBlank(value))
			System.out.println(value);

		value = rateDataset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(value)) {
			deleted = UtilClass.removeCommaAtEnd(value);
			System.out.println("-----Deleted-----" + deleted);
			// A row is removed only when it matches the event, the user and one of the listed IDs.
			// The delete runs before the inserts, so an ID that is both deleted and sent in Data
			// ends up present.
			String sql = "DELETE FROM Rate WHERE EventID=\"" + eventID
					+ "\" AND UserID=\"" + userID + "\" AND ID IN ("
					+ toSqlInList(this.deleted) + ")";
			dbHandler.ExecuteRequest(sql);
		}

		JSONArray listObj = rateDataset.optJSONArray("Data");

		if (listObj != null) {
			int size = listObj.length();
			this.rateList = new ArrayList<Rate>(size);

			for (int i = 0; i < size; i++) {
				JSONObject eachObj = listObj.optJSONObject(i);
				if (eachObj != null) {
					Rate mRate = getRate(eachObj);
					this.rateList.add(mRate);
				}
			}
		} else {
			JSONObject eachObj = rateDataset.optJSONObject("Data");
			if (eachObj != null) {
				this.rateList = new ArrayList<Rate>(1);
				Rate mRate = getRate(eachObj);
				this.rateList.add(mRate);
			}
		}

		if (this.rateList != null && !this.rateList.isEmpty()) {
			dbHandler.insertorupdateSessionRating(rateList);
		}
	}

	private Rate getRate(JSONObject eachObj) {
		Rate mRate = new Rate();
		String value = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(value))
			mRate.Id = value;

		value = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(value))
			mRate.name = value;

		value = eachObj.optString("EventID");
		if (!UtilClass.isNullOrBlank(value))
			mRate.eventID = value;

		value = eachObj.optString("ParentID");
		// ParentID from the server is stored as the rating's userID.
		if (!UtilClass.isNullOrBlank(value))
			mRate.userID = value;

		value = eachObj.optString("RateValue");
		if (!UtilClass.isNullOrBlank(value))
			mRate.rateValue = value;

		value = eachObj.optString("SessionID");
		if (!UtilClass.isNullOrBlank(value))
			mRate.sessionID = value;
		return mRate;

	}

	/**
	 * Turns a comma-separated ID string into a quoted SQL list. Each item is trimmed, one pair of
	 * matching outer single or double quotes is removed, and inner single quotes are doubled, so
	 * "a, 'b',c'd" becomes 'a','b','c''d'. A null input gives NULL, so IN (NULL) matches no rows.
	 */
	private static String toSqlInList(String ids) {
		if (ids == null)
			return "NULL";
		StringBuilder list = new StringBuilder();
		for (String id : ids.split(",")) {
			String item = id.trim();
			if (item.length() >= 2
					&& ((item.startsWith("'") && item.endsWith("'")) || (item
							.startsWith("\"") && item.endsWith("\""))))
				item = item.substring(1, item.length() - 1);
			if (list.length() > 0)
				list.append(',');
			list.append('\'').append(item.replace("'", "''")).append('\'');
		}
		return list.toString();
	}

}
