/*
 * Turns one beacon-sensor dataset from a JSON response into database changes for an event. It
 * records the last-modified stamp under the key BeaconSensor, deletes the rows listed in Deleted
 * from Beacon_Sensors for that event, then maps Data into BeaconSensor objects stored with one
 * insertOrUpdateBeaconSensors call. Data may be an array or a single object. Every field is copied
 * as text with no conversion.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.BeaconSensor;
import ws.e2m.main.util.UtilClass;

public class GenericBeaconSensorsParser {

	private ArrayList<BeaconSensor> beaconSensorslist;
	/**
	 * Deleted text of the latest call that had one, after removeCommaAtEnd.
	 */
	public String deleted;
	String lastModifiedDate;

	public GenericBeaconSensorsParser() {

	}

	public void doParseBeaconSensors(DataBaseHandler dbHandler,
			JSONObject beaconSensorsDataset, String eventID) {
		String value = beaconSensorsDataset.optString("DataType");
		if (!UtilClass.isNullOrBlank(value)) {
			System.out.println(value);
		}
		lastModifiedDate = beaconSensorsDataset
				.optString("LastModifiedDate");
		// The stamp is written only when present and not equal to UtilClass.BLANK_DATE, compared
		// ignoring case.
		if (!UtilClass.isNullOrBlank(lastModifiedDate)
				&& !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
			dbHandler.insertLastUpdateTime("BeaconSensor", lastModifiedDate,
					eventID, null);

		}

		// extract deleted record ids
		value = beaconSensorsDataset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(value)) {
			deleted = UtilClass.removeCommaAtEnd(value);
			System.out.println("-----Deleted-----" + deleted);

			// Rows are removed only for the given event. A double quote inside the event ID is
			// doubled, and a null ID becomes the text null.
			String sql = "DELETE FROM Beacon_Sensors WHERE EventID=\""
					+ String.valueOf(eventID).replace("\"", "\"\"")
					+ "\" AND ID IN (" + toSqlInList(deleted) + ")";
			dbHandler.ExecuteRequest(sql);

		}

		JSONArray listObj = beaconSensorsDataset.optJSONArray("Data");
		if (listObj != null) {
			final int size = listObj.length();
			beaconSensorslist = new ArrayList<BeaconSensor>();

			for (int i = 0; i < size; i++) {
				// Entries that are not JSON objects come back null and are skipped.
				JSONObject eachObj = listObj.optJSONObject(i);
				if (eachObj != null) {
					BeaconSensor mBeaconSensor = getBeaconSensor(eachObj);
					beaconSensorslist.add(mBeaconSensor);
				}
			}

		} else {

			JSONObject eachObj = beaconSensorsDataset.optJSONObject("Data");
			if (eachObj != null) {
				beaconSensorslist = new ArrayList<BeaconSensor>(1);
				BeaconSensor mBeaconSensor = getBeaconSensor(eachObj);
				beaconSensorslist.add(mBeaconSensor);
			}
		}

		// The database is called only when at least one record was parsed.
		if (beaconSensorslist != null && !beaconSensorslist.isEmpty()) {
			dbHandler.insertOrUpdateBeaconSensors(beaconSensorslist);
		}

	}

	/**
	 * Quotes each comma-separated ID for an IN clause after trimming and stripping one pair of
	 * surrounding single quotes, so " 7 ,'8'" becomes '7','8' and O'Neil becomes 'O''Neil'.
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
	 * Copies each non-blank field. The JSON key BackGroundMessage is stored in BackgroundMessage
	 * and EventID in eventID, so lookups must use the JSON spelling.
	 */
	private BeaconSensor getBeaconSensor(JSONObject eachObj) {
		BeaconSensor beaconSensor = new BeaconSensor();
		String value = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(value)) {
			beaconSensor.ID = value;
		}
		value = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(value)) {
			beaconSensor.Name = value;
		}
		value = eachObj.optString("EventID");
		if (!UtilClass.isNullOrBlank(value)) {
			beaconSensor.eventID = value;
		}
		value = eachObj.optString("ParentID");
		if (!UtilClass.isNullOrBlank(value)) {
			beaconSensor.ParentID = value;
		}
		// Each record keeps its own LastModifiedDate, separate from the dataset-level stamp passed
		// to insertLastUpdateTime.
		value = eachObj.optString("LastModifiedDate");

		if (!UtilClass.isNullOrBlank(value)) {
			beaconSensor.LastModifiedDate = value;
		}
		value = eachObj.optString("BackGroundMessage");
		if (!UtilClass.isNullOrBlank(value)) {
			beaconSensor.BackgroundMessage = value;
		}
		value = eachObj.optString("FootfallDuration");
		if (!UtilClass.isNullOrBlank(value)) {
			beaconSensor.FootfallDuration = value;
		}
		value = eachObj.optString("IsViewUserCount");
		if (!UtilClass.isNullOrBlank(value)) {
			beaconSensor.IsViewUserCount = value;
		}
		value = eachObj.optString("Major");
		if (!UtilClass.isNullOrBlank(value)) {
			beaconSensor.Major = value;
		}
		value = eachObj.optString("Minor");
		if (!UtilClass.isNullOrBlank(value)) {
			beaconSensor.Minor = value;
		}
		value = eachObj.optString("RangeRadius");
		if (!UtilClass.isNullOrBlank(value)) {
			beaconSensor.RangeRadius = value;
		}
		value = eachObj.optString("RangeRadiusFootfall");
		if (!UtilClass.isNullOrBlank(value)) {
			beaconSensor.RangeRadiusFootfall = value;
		}
		value = eachObj.optString("RangeRadiusTreasureHunt");
		if (!UtilClass.isNullOrBlank(value)) {
			beaconSensor.RangeRadiusTreasureHunt = value;
		}
		
		return beaconSensor;
	}

}
