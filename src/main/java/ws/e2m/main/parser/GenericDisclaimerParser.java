/*
 * Applies one disclaimer dataset: it deletes rows from DisclaimerInfo whose Id is listed in
 * Deleted, then maps Data into Disclaimer objects saved with one insertorupdateDisclaimer call.
 * Data may be an array or a single object. No event ID is passed in, so deletes are not limited to
 * one event, and no last-modified stamp is recorded.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Disclaimer;
import ws.e2m.main.util.UtilClass;

public class GenericDisclaimerParser {
	private String deleted;
	private ArrayList<Disclaimer> disclaimerList;

	public GenericDisclaimerParser() {

	}

	public void doParseDisclaimerInfo(DataBaseHandler dbHandler,
			JSONObject disclaimerInfoDataset) {
		String value = disclaimerInfoDataset.optString("DataType");
		if (!UtilClass.isNullOrBlank(value)) {
			System.out.println(value);
		}
		value = disclaimerInfoDataset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(value)) {
			// Used as given, without removeCommaAtEnd. A trailing comma still adds no item,
			// because String.split drops trailing empty strings.
			deleted = value;
			System.out.println("-----Deleted-----" + deleted);

			if (!UtilClass.isNullOrBlank(deleted)) {
				// The delete matches on Id alone, across the disclaimers of every event.
				String sql = "DELETE FROM DisclaimerInfo WHERE Id IN ("
						+ toSqlInList(deleted) + ")";
				System.out.println("------DELETED-" + sql);
				dbHandler.ExecuteRequest(sql);
			}
		}

		JSONArray listObj = disclaimerInfoDataset.optJSONArray("Data");
		if (listObj != null) {
			final int size = listObj.length();
			disclaimerList = new ArrayList<Disclaimer>(size);
			for (int i = 0; i < size; i++) {
				// Entries that are not JSON objects come back null and are skipped.
				JSONObject eachObj = listObj.optJSONObject(i);
				if (eachObj != null) {
					Disclaimer mDisclaimer = getDisclaimerInfo(eachObj);
					disclaimerList.add(mDisclaimer);
				}
			}
		} else {

			// A Data value that is an object rather than an array is treated as a one-record list.
			JSONObject eachObj = disclaimerInfoDataset.optJSONObject("Data");
			if (eachObj != null) {
				disclaimerList = new ArrayList<Disclaimer>(1);
				Disclaimer mDisclaimer = getDisclaimerInfo(eachObj);
				disclaimerList.add(mDisclaimer);
			}
		}
		// The database is called only when at least one record was parsed.
		if (disclaimerList != null && !disclaimerList.isEmpty()) {
			dbHandler.insertorupdateDisclaimer(disclaimerList);
		}
	}

	/**
	 * Turns "a,'b',c'd" into 'a','b','c''d' by trimming each item, stripping one pair of
	 * surrounding single quotes and doubling inner ones.
	 */
	private static String toSqlInList(String ids) {
		StringBuilder sb = new StringBuilder();
		for (String id : ids.split(",")) {
			String item = id.trim();
			if (item.length() >= 2 && item.startsWith("'") && item.endsWith("'")) {
				item = item.substring(1, item.length() - 1);
			}
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append('\'').append(item.replace("'", "''")).append('\'');
		}
		return sb.toString();
	}

	/**
	 * Name fills disclaimerText and ID fills instanceId. Blank keys leave defaults, and the built
	 * object's toString is printed before it is returned.
	 */
	private Disclaimer getDisclaimerInfo(JSONObject eachObj) {
		Disclaimer mDisclaimer = new Disclaimer();
		String value = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(value)) {
			mDisclaimer.disclaimerText = value;
		}
		value = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(value)) {
			mDisclaimer.instanceId = value;
		}
		value = eachObj.optString("AcceptanceLabel");
		if (!UtilClass.isNullOrBlank(value)) {
			mDisclaimer.acceptenceLabel = value;
		}
		value = eachObj.optString("Frequency");
		if (!UtilClass.isNullOrBlank(value)) {
			mDisclaimer.frequency = value;
		}
		value = eachObj.optString("EventID");
		if (!UtilClass.isNullOrBlank(value)) {
			mDisclaimer.eventID = value;
		}
		value = eachObj.optString("IsUsedByEvent");
		if (!UtilClass.isNullOrBlank(value)) {
			mDisclaimer.isUsedByEvent = value;
		}
		System.out.println("--Disclaimer------" + mDisclaimer.toString());
		return mDisclaimer;
	}

}
