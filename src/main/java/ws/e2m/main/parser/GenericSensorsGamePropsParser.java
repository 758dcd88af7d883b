/*
 * Parses the beacon-sensor game settings dataset from JSON into the local Beacon_Game_Settings
 * table for one event. doParse deletes the IDs in Deleted, then converts the Data entry, an array
 * or a single object, into BeaconSensorGameSetting models through getBeaconSensorGameSetting. It
 * stores them in one insert-or-update call. The deleted IDs and the parsed list stay in public
 * fields after the call.
 */
package ws.e2m.main.parser;

import android.database.DatabaseUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.BeaconSensorGameSetting;
import ws.e2m.main.util.UtilClass;

public class GenericSensorsGamePropsParser {

	public String lastModifiedDate;
	public String deleted;
	public ArrayList<BeaconSensorGameSetting> beaconSensorGameSettingsList;

	public void doParse(DataBaseHandler mDbHandler, JSONObject beaconSensorGameDataset, String eventID) {

		String value = beaconSensorGameDataset.optString("DataType");
		if (!UtilClass.isNullOrBlank(value)) {
			System.out.println(value);
		}

		value = beaconSensorGameDataset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(value)) {
			deleted = UtilClass.removeCommaAtEnd(value);
			System.out.println("-----Deleted-----" + deleted);
			// Checked again after the trailing comma is removed, so the DELETE is skipped if
			// nothing is left.
			if (!UtilClass.isNullOrBlank(deleted)) {
				String sql = "DELETE FROM Beacon_Game_Settings WHERE EventID=" + DatabaseUtils.sqlEscapeString(String.valueOf(eventID)) + " AND ID IN (" + toSqlInList(deleted) + ")";
				mDbHandler.ExecuteRequest(sql);
			}
		}

		// Any exception while parsing or saving the data is caught and dropped, so the method
		// returns normally and the deletes above stay applied.
		try {
			JSONArray listObj = beaconSensorGameDataset.optJSONArray("Data");
			if (listObj != null) {
				int size = listObj.length();
				beaconSensorGameSettingsList = new ArrayList<BeaconSensorGameSetting>();
				for (int i = 0; i < size; i++) {
					JSONObject eachObj = listObj.optJSONObject(i);
					if (eachObj != null) {

						BeaconSensorGameSetting mBeaconSensorGameSetting = getBeaconSensorGameSetting(eachObj);

						beaconSensorGameSettingsList.add(mBeaconSensorGameSetting);

					}
				}
			} else {
				// When Data is a single object instead of an array, it is stored as a one-element
				// list.
				JSONObject eachObj = beaconSensorGameDataset.optJSONObject("Data");
				if (eachObj != null) {
					beaconSensorGameSettingsList = new ArrayList<BeaconSensorGameSetting>(1);

					BeaconSensorGameSetting mBeaconSensorGameSetting = getBeaconSensorGameSetting(eachObj);

					beaconSensorGameSettingsList.add(mBeaconSensorGameSetting);
				}
			}
			// Nothing is written when no entry was parsed.
			if (beaconSensorGameSettingsList != null && !beaconSensorGameSettingsList.isEmpty()) {
				mDbHandler.insertOrUpdateBeaconSensorsGameSettings(beaconSensorGameSettingsList);
			}

		} catch (Exception e) {
		}

	}

	/**
	 * Each comma-separated ID is trimmed, unwrapped from one pair of matching quotes and escaped,
	 * so "9, '10'" gives '9','10'; null gives NULL.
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
	 * Unlike the other parsers, EventID here is taken from each JSON entry. StartDateTime and
	 * EndDateTime are stored as StartDate and EndDate, all as strings.
	 */
	private BeaconSensorGameSetting getBeaconSensorGameSetting(JSONObject eachObj) {
		BeaconSensorGameSetting mbeaconSensorGameSetting = new BeaconSensorGameSetting();
		String value = "";
		value = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(value)) {
			mbeaconSensorGameSetting.ID = value;
		}
		value = eachObj.optString("ParentID");
		if (!UtilClass.isNullOrBlank(value)) {
			mbeaconSensorGameSetting.ParentID = value;
		}
		value = eachObj.optString("EventID");
		if (!UtilClass.isNullOrBlank(value)) {
			mbeaconSensorGameSetting.EventID = value;
		}
		value = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(value)) {
			mbeaconSensorGameSetting.Name = value;
		}

		value = eachObj.optString("EndDateTime");
		if (!UtilClass.isNullOrBlank(value)) {
			mbeaconSensorGameSetting.EndDate = value;
		}

		value = eachObj.optString("StartDateTime");
		if (!UtilClass.isNullOrBlank(value)) {
			mbeaconSensorGameSetting.StartDate = value;
		}

		value = eachObj.optString("Life");
		if (!UtilClass.isNullOrBlank(value)) {
			mbeaconSensorGameSetting.Life = value;
		}

		value = eachObj.optString("Points");
		if (!UtilClass.isNullOrBlank(value)) {
			mbeaconSensorGameSetting.Points = value;
		}

		value = eachObj.optString("TreasurePoints");
		if (!UtilClass.isNullOrBlank(value)) {
			mbeaconSensorGameSetting.TreasurePoints = value;
		}
		return mbeaconSensorGameSetting;
	}

}
