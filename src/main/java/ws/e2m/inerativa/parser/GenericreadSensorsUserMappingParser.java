/*
 * Applies one beacon-sensor game-points dataset to the database. doParse removes the event's rows
 * whose UserId appears in the Deleted CSV. It then builds BeaconSensorUserGamePoints from the Data
 * array, or from a single InstanceSet object when Data is not an array, and passes them to
 * insertorupdateBeaconSensorGamePoints. getBeaconSensorUserGamePoints copies the non-blank JSON
 * fields, and quoteLiteral and toLiteralList quote the delete values. The delete runs before the
 * upsert, so a user listed in both ends up stored.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.BeaconSensorUserGamePoints;
import ws.e2m.inerativa.util.UtilClass;

public class GenericreadSensorsUserMappingParser {
	public String lastModifiedDate;
	public String deleted;
	/**
	 * Assigned only when Data is an array or InstanceSet is an object; this list is what goes to
	 * the database handler.
	 */
	public ArrayList<BeaconSensorUserGamePoints> beaconSensorUserGamePointsList;

	/**
	 * Parses the beacon sensor user game points dataset and stores it in the database.
	 * 
	 * @param dbHandler
	 * @param sensorGameDataset
	 * @param eventID
	 */
	public void doParse(DataBaseHandler dbHandler, JSONObject sensorGameDataset,
			String eventID) {
		// get data type
		String value = sensorGameDataset.optString("DataType");
		if (!UtilClass.isNullOrBlank(value)) {
			System.out.println(value);
		}

		// get Deleted csv
		value = sensorGameDataset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(value)) {
			deleted = UtilClass.removeCommaAtEnd(value);
			System.out.println("-----Deleted-----" + deleted);
			// Example: event E1 with deleted "4,9" gives DELETE FROM Beacon_User_Game_Points WHERE
			// EventID='E1' AND UserId IN ('4','9').
			if (!UtilClass.isNullOrBlank(deleted)) {
				// delete records now
				String sql = "DELETE FROM Beacon_User_Game_Points WHERE EventID="
						+ quoteLiteral(eventID) + " AND UserId IN ("
						+ toLiteralList(deleted) + ")";
				dbHandler.ExecuteRequest(sql);
			}
		}

		// get values for tables
		try {
			// When Data is not an array, the single-object case is read from InstanceSet, not from
			// Data.
			JSONArray listObj = sensorGameDataset.optJSONArray("Data");
			if (listObj != null) {
				// Array in which we put the JsonValue
				int size = listObj.length();
				beaconSensorUserGamePointsList = new ArrayList<BeaconSensorUserGamePoints>(
						size);

				for (int i = 0; i < size; i++) {
					JSONObject eachObj = listObj.optJSONObject(i);
					// Entries that are not objects are skipped; unlike the entity-options parser,
					// each item's event comes from its own EventID field rather than the argument.
					if (eachObj != null) {
						BeaconSensorUserGamePoints mBeaconSensorUserGamePoints = getBeaconSensorUserGamePoints(eachObj);
						// add to list
						beaconSensorUserGamePointsList.add(mBeaconSensorUserGamePoints);
					}
				}
				System.out.println("beaconList size== "
						+ beaconSensorUserGamePointsList.size());
			}  else {
				JSONObject eachObj = sensorGameDataset.optJSONObject("InstanceSet");
				if (eachObj != null) {
					beaconSensorUserGamePointsList = new ArrayList<BeaconSensorUserGamePoints>(
							1);
					
					BeaconSensorUserGamePoints mBeaconSensorUserGamePoints = getBeaconSensorUserGamePoints(eachObj);
				
					// add to list
					beaconSensorUserGamePointsList.add(mBeaconSensorUserGamePoints);
				}
			}
		} catch (Exception e) {
		}

		// Nothing is written when neither source produced an item.
		if (beaconSensorUserGamePointsList != null && !beaconSensorUserGamePointsList.isEmpty()) {
			/* insert or update game points */
			dbHandler.insertorupdateBeaconSensorGamePoints(beaconSensorUserGamePointsList);
		}
	}


	/**
	 * Single-quotes a value and doubles any quote inside it, so a'b becomes 'a''b'; null becomes
	 * 'null'.
	 */
	private static String quoteLiteral(String value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	/**
	 * Trims and quotes each comma-separated ID, then joins them with commas.
	 */
	private static String toLiteralList(String csv) {
		StringBuilder sb = new StringBuilder();
		for (String id : csv.split(",")) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(quoteLiteral(id.trim()));
		}
		return sb.toString();
	}

	private BeaconSensorUserGamePoints getBeaconSensorUserGamePoints(
			JSONObject eachObj) {

		BeaconSensorUserGamePoints mBeaconSensorUserGamePoints = new BeaconSensorUserGamePoints();

		// The JSON ID becomes the user ID, which matches the UserId column that the delete in
		// doParse filters on.
		String value = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(value)) {
			mBeaconSensorUserGamePoints.UserID = value;
		}

		value = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(value)) {
			mBeaconSensorUserGamePoints.Name = value;
		}
		value = eachObj.optString("EventID");
		if (!UtilClass.isNullOrBlank(value)) {
			mBeaconSensorUserGamePoints.EventID = value;
		}
		value = eachObj.optString("ParentID");
		if (!UtilClass.isNullOrBlank(value)) {
			mBeaconSensorUserGamePoints.ParentID = value;
		}
		value = eachObj.optString("LifeFound");
		if (!UtilClass.isNullOrBlank(value)) {
			mBeaconSensorUserGamePoints.LifeFound = value;
		}
		value = eachObj.optString("Points");
		if (!UtilClass.isNullOrBlank(value)) {
			mBeaconSensorUserGamePoints.Points = value;
		}
		value = eachObj.optString("Visits");
		if (!UtilClass.isNullOrBlank(value)) {
			mBeaconSensorUserGamePoints.Visits = value;
		}

		return mBeaconSensorUserGamePoints;

	}
}
