/*
 * Applies beacon-sensor changes from a sync payload to one event. doParseBeaconSensors saves the
 * "BeaconSensor" last-modified stamp, deletes the listed IDs for the event, then converts each
 * object under "Data" with getBeaconSensor and writes the batch through
 * insertOrUpdateBeaconSensors in one call. toIdListLiteral turns the comma-separated deleted IDs
 * into a quoted SQL list.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.BeaconSensor;
import ws.e2m.inerativa.util.UtilClass;

public class GenericBeaconSensorsParser {

	private ArrayList<BeaconSensor> beaconSensorslist;
	public String deleted;
	String lastModifiedDate;

	public void doParseBeaconSensors(DataBaseHandler dbHandler,
			JSONObject beaconSensorsDataset, String eventID) {

			String value = beaconSensorsDataset
					.optString("DataType");
			if (!UtilClass.isNullOrBlank(value)) {
				System.out.println(value);
			}

			// The stamp is skipped when missing or equal to UtilClass.BLANK_DATE.
			lastModifiedDate = beaconSensorsDataset
					.optString("LastModifiedDate");
			if (!UtilClass.isNullOrBlank(lastModifiedDate)
					&& !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
				dbHandler.insertLastUpdateTime("BeaconSensor",
						lastModifiedDate, eventID, null);
			}

			value = beaconSensorsDataset
					.optString("Deleted");
			if (!UtilClass.isNullOrBlank(value)) {
				// The trailing comma is removed first. The delete is then scoped by EventID, so
				// rows with the same ID under other events stay.
				deleted = UtilClass.removeCommaAtEnd(value);
				System.out.println("-----Deleted-----" + deleted);
				String sql = "DELETE FROM Beacon_Sensors WHERE EventID=\"" + eventID
						+ "\" AND ID IN (" + toIdListLiteral(deleted) + ")";
				dbHandler.ExecuteRequest(sql);
			}

			// An array gives one model per object element. A single object gives a list of one.
			// Any other value leaves the list untouched.
			JSONArray listObj = beaconSensorsDataset.optJSONArray("Data");
			if (listObj != null) {
				int size = listObj.length();

				beaconSensorslist = new ArrayList<BeaconSensor>();

				for (int i = 0; i < size; i++) {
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

			// Nothing is written when no objects were found.
			if (beaconSensorslist != null && !beaconSensorslist.isEmpty()) {
				dbHandler.insertOrUpdateBeaconSensors(beaconSensorslist);
			}

		}

	/**
	 * Pieces are trimmed and stripped of one pair of enclosing quotes; empty pieces are dropped;
	 * inner single quotes are doubled. E.g. 7,'8',, becomes '7','8'.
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
	 * The JSON key "BackGroundMessage" fills BackgroundMessage and "EventID" fills eventID. Every
	 * value stays a string, so Major, Minor and the radii are not checked as numbers here.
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
