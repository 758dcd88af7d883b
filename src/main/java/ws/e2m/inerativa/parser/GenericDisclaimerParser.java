/*
 * Applies disclaimer changes from a sync payload. doParseDisclaimerInfo deletes the listed IDs,
 * maps each object under "Data" through getDisclaimerInfo, and passes the batch to
 * insertorupdateDisclaimer in one call. It takes no event ID and records no last-modified stamp.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Disclaimer;
import ws.e2m.inerativa.util.UtilClass;

public class GenericDisclaimerParser {

	private ArrayList<Disclaimer> disclaimerList;
	private String deleted;

	public void doParseDisclaimerInfo(DataBaseHandler dbHandler,
			JSONObject disclaimerInfoDataset) {

		String value = disclaimerInfoDataset
				.optString("DataType");
		if (!UtilClass.isNullOrBlank(value)) {
			System.out.println(value);
		}

		value = disclaimerInfoDataset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(value)) {
			// No trailing comma is removed here. toIdListLiteral skips empty pieces, so 5,6, still
			// becomes '5','6'.
			deleted = value;
			System.out.println("-----Deleted-----" + deleted);

			if (!UtilClass.isNullOrBlank(deleted)) {
				// The condition matches on Id alone, with no event restriction.
				String sql = "DELETE FROM DisclaimerInfo WHERE Id IN ("
						+ toIdListLiteral(deleted) + ")";
				System.out.println("------DELETED-" + sql);
				dbHandler.ExecuteRequest(sql);

			}
		}

		// Accepts either an array of objects or a single object under "Data".
		JSONArray listObj = disclaimerInfoDataset
				.optJSONArray("Data");
		if (listObj != null) {
			int size = listObj.length();

			disclaimerList = new ArrayList<Disclaimer>(size);

			for (int i = 0; i < size; i++) {
				JSONObject eachObj = listObj.optJSONObject(i);
				if (eachObj != null) {
					Disclaimer mDisclaimer = getDisclaimerInfo(eachObj);
					disclaimerList.add(mDisclaimer);
				}
			}
		} else {
			JSONObject eachObj = disclaimerInfoDataset
					.optJSONObject("Data");
			if (eachObj != null) {
				disclaimerList = new ArrayList<Disclaimer>(1);
				Disclaimer mDisclaimer = getDisclaimerInfo(eachObj);
				disclaimerList.add(mDisclaimer);
			}
		}

		if (disclaimerList != null && !(disclaimerList.isEmpty())) {
			dbHandler.insertorupdateDisclaimer(disclaimerList);

		}

	}

	/**
	 * Trims, strips one pair of enclosing quotes, drops empty pieces, doubles inner single quotes,
	 * and wraps each piece in single quotes.
	 */
	private static String toIdListLiteral(String ids) {
		StringBuilder sb = new StringBuilder();
		for (String id : ids.split(",")) {
			String v = id.trim();
			if (v.length() >= 2
					&& ((v.startsWith("'") && v.endsWith("'")) || (v
							.startsWith("\"") && v.endsWith("\"")))) {
				v = v.substring(1, v.length() - 1);
			}
			if (v.length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append('\'').append(v.replace("'", "''")).append('\'');
		}
		return sb.toString();
	}

	/**
	 * The "Name" key fills disclaimerText and "ID" fills instanceId. Blank or missing values leave
	 * the model's defaults.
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
