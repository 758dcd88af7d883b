/*
 * Applies one beacon game-settings dataset from the server to the local database. doParse deletes
 * the event's Beacon_Game_Settings rows listed in Deleted. It then reads Data as an array or a
 * single object, maps each object to a BeaconSensorGameSetting with getBeaconSensorGameSetting and
 * saves the list through insertOrUpdateBeaconSensorsGameSettings.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.BeaconSensorGameSetting;
import ws.e2m.inerativa.util.UtilClass;

public class GenericSensorsGamePropsParser {
	/**
	 * These public fields hold the last parsed list and the trimmed Deleted string after doParse
	 * returns; doParse does not set lastModifiedDate.
	 */
	public ArrayList<BeaconSensorGameSetting> beaconSensorGameSettingsList;
	public String deleted;
	public String lastModifiedDate;

	public void doParse(DataBaseHandler dbHandler,
			JSONObject beaconSensorGameDataset, String eventID) {
		String value = beaconSensorGameDataset.optString("DataType");
		if (!UtilClass.isNullOrBlank(value))
			System.out.println(value);

		value = beaconSensorGameDataset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(value)) {
			this.deleted = UtilClass.removeCommaAtEnd(value);
			System.out.println("-----Deleted-----" + deleted);
			// The value is checked again after removeCommaAtEnd, so a Deleted string that it
			// leaves blank issues no DELETE.
			if (!UtilClass.isNullOrBlank(this.deleted)) {
				String sql = "DELETE FROM Beacon_Game_Settings WHERE EventID=\""
						+ eventID + "\" AND ID IN (" + toSqlInList(this.deleted) + ")";
				dbHandler.ExecuteRequest(sql);
			}
		}

		// Any exception from parsing or saving is printed and swallowed. The delete above has
		// already run by then and stays in effect.
		try {
			JSONArray listObj = beaconSensorGameDataset.optJSONArray("Data");

			if (listObj != null) {
				int size = listObj.length();
				this.beaconSensorGameSettingsList = new ArrayList<BeaconSensorGameSetting>();

				for (int i = 0; i < size; i++) {
					JSONObject eachObj = listObj.optJSONObject(i);
					if (eachObj != null) {
						BeaconSensorGameSetting mBeaconSensorGameSetting = getBeaconSensorGameSetting(eachObj);
						this.beaconSensorGameSettingsList
								.add(mBeaconSensorGameSetting);
					}
				}
			} else {
				// When Data is one object rather than an array, it yields a one-item list.
				JSONObject eachObj = beaconSensorGameDataset
						.optJSONObject("Data");
				if (eachObj != null) {
					this.beaconSensorGameSettingsList = new ArrayList<BeaconSensorGameSetting>(
							1);
					BeaconSensorGameSetting mBeaconSensorGameSetting = getBeaconSensorGameSetting(eachObj);
					this.beaconSensorGameSettingsList
							.add(mBeaconSensorGameSetting);
				}
			}

			if (this.beaconSensorGameSettingsList != null
					&& !this.beaconSensorGameSettingsList.isEmpty()) {
				dbHandler
						.insertOrUpdateBeaconSensorsGameSettings(beaconSensorGameSettingsList);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies each string field when it is present and non-blank. The JSON keys EndDateTime and
	 * StartDateTime are stored as EndDate and StartDate.
	 */
	private BeaconSensorGameSetting getBeaconSensorGameSetting(JSONObject eachObj) {
		BeaconSensorGameSetting mbeaconSensorGameSetting = new BeaconSensorGameSetting();

		String value = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(value))
			mbeaconSensorGameSetting.ID = value;

		value = eachObj.optString("ParentID");
		if (!UtilClass.isNullOrBlank(value))
			mbeaconSensorGameSetting.ParentID = value;

		value = eachObj.optString("EventID");
		if (!UtilClass.isNullOrBlank(value))
			mbeaconSensorGameSetting.EventID = value;

		value = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(value))
			mbeaconSensorGameSetting.Name = value;

		value = eachObj.optString("EndDateTime");
		if (!UtilClass.isNullOrBlank(value))
			mbeaconSensorGameSetting.EndDate = value;

		value = eachObj.optString("StartDateTime");
		if (!UtilClass.isNullOrBlank(value))
			mbeaconSensorGameSetting.StartDate = value;
		
		value = eachObj.optString("Life");
		if (!UtilClass.isNullOrBlank(value))
			mbeaconSensorGameSetting.Life = value;
		
		value = eachObj.optString("Points");
		if (!UtilClass.isNullOrBlank(value))
			mbeaconSensorGameSetting.Points = value;
		
		value = eachObj.optString("TreasurePoints");
		if (!UtilClass.isNullOrBlank(value))
			mbeaconSensorGameSetting.TreasurePoints = value;
		
		return mbeaconSensorGameSetting;
	}

	/**
	 * Builds the quoted IN list. For "4,x'y" it returns '4','x''y', doubling the inner single
	 * quote so it stays inside the literal; null gives NULL.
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
