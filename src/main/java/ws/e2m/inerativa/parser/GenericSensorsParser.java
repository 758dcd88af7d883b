/*
 * Imports one event's beacon dataset into the local database. doParse records the dataset's
 * LastModifiedDate under the "BEACON" key, deletes the beacons listed in "Deleted", and then turns
 * each object in "Data" into a Beacon through getSensor. The beacons are written with
 * insertorupdateBeacon in batches, and "Data" may be either a JSON array or a single object.
 * Deletion runs before the writes, so an ID that appears in both lists ends up stored. getSensor
 * also writes each beacon's idle time into static fields of UtilClass, which leaves the value from
 * the last beacon parsed there.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Beacon;
import ws.e2m.inerativa.util.UtilClass;

///////parser to parse Beacon//////////////////////
public class GenericSensorsParser {
	
	/**
	 * Batch buffer reused across flushes. Every write path clears it, so it is empty after a
	 * normal return from doParse, and it stays null until a dataset with "Data" is parsed.
	 */
	public ArrayList<Beacon> beaconList;

	public String lastModifiedDate;

	public String deleted;

	public void doParse(DataBaseHandler dbHandler,JSONObject sensorDataset, String eventID) {

		String str = sensorDataset.optString("DataType");
		if (!UtilClass.isNullOrBlank(str)) {
			System.out.println(str);
		}

		lastModifiedDate = sensorDataset.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(lastModifiedDate)
				&& !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
			dbHandler.insertLastUpdateTime("BEACON", lastModifiedDate, eventID, null);
		}
		str = sensorDataset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(str)) {
			deleted = UtilClass.removeCommaAtEnd(str);
			System.out.println("-----Deleted-----" + deleted);
			if (!UtilClass.isNullOrBlank(deleted)) {
				String sql = "DELETE FROM Beacon WHERE EventID=\"" + eventID + "\" AND ID IN (" + GenericSpeakerParser.quoteIdList(deleted) + ")";
				dbHandler.ExecuteRequest(sql);

			}
		}
		try {
			JSONArray listObj = sensorDataset.optJSONArray("Data");
			if (listObj != null) {
				int size = listObj.length();
				beaconList = new ArrayList<Beacon>(size);
				for (int i = 0; i < size; i++) {
					JSONObject eachObj = listObj.optJSONObject(i);
					if (eachObj != null) {
						// Getting the beacon details from json object to
						// beaconList
						Beacon mBeacon = getSensor(eachObj);
						mBeacon.eventID = eventID;
						// adding beacon to array list
						beaconList.add(mBeacon);

						// A batch is written once it holds more than DATA_BLOCK_SIZE beacons, so
						// each full batch carries DATA_BLOCK_SIZE + 1 entries. The last index
						// forces a write of whatever remains.
						if (beaconList.size() > UtilClass.DATA_BLOCK_SIZE) {
							dbHandler.insertorupdateBeacon(beaconList);
							beaconList.clear();
						} else if (i == size - 1) { // for last item
							dbHandler.insertorupdateBeacon(beaconList);
							beaconList.clear();
						}

					}
				}
				// Catches a remainder the loop did not write, which happens when the final array
				// entry is not an object and so never reaches the last-index branch.
				if (!beaconList.isEmpty()) {
					dbHandler.insertorupdateBeacon(beaconList);
					beaconList.clear();
				}
				System.out.println("beaconList size== " + beaconList.size());
			}

			else {

				JSONObject eachObj = sensorDataset.optJSONObject("Data");
				if (eachObj != null) {
					beaconList = new ArrayList<Beacon>(1);
					// Getting the beacon details from json object to
					// beaconList
					Beacon mBeacon = getSensor(eachObj);
					mBeacon.eventID = eventID;
					// adding beacon to array list
					beaconList.add(mBeacon);
					dbHandler.insertorupdateBeacon(beaconList);
					beaconList.clear();
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds a Beacon by copying only non-blank fields. ParentID goes to Booth, FloorMapID to
	 * FloorMap and ViewUserInterval to ShowMessageInterval, and IsGamebeacon is always "false".
	 */
	private Beacon getSensor(JSONObject eachObj) {

		Beacon beacon = new Beacon();

		String str = eachObj.optString("ParentID");
		if (!UtilClass.isNullOrBlank(str)) {
			beacon.Booth = str;
		}

		str = eachObj.optString("FloorMapID");
		if (!UtilClass.isNullOrBlank(str)) {
			beacon.FloorMap = str;
		}

		str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			beacon.ID = str;
		}
		str = eachObj.optString("Major");
		if (!UtilClass.isNullOrBlank(str)) {
			beacon.Major = str;
		}
		str = eachObj.optString("Minor");
		if (!UtilClass.isNullOrBlank(str)) {
			beacon.Minor = str;
		}
		str = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(str)) {
			beacon.Name = str;
		}
		beacon.IsGamebeacon = "false";
		str = eachObj.optString("IdleTime");
		
		// IdleTime must be numeric, because Long.parseLong throws on other text. Every beacon
		// overwrites UtilClass.timeLimit and timeLimitSTR, and a blank value sets them to 5. For
		// idle times 10, blank and 20 in that order, both fields end up holding 20.
		if (!UtilClass.isNullOrBlank(str)) {
			UtilClass.timeLimitSTR=str;
			UtilClass.timeLimit=Long.parseLong(str);
			beacon.IdleTime=str;
		}else{
			UtilClass.timeLimitSTR="5";
			UtilClass.timeLimit=Long.parseLong(5+"");
			beacon.IdleTime="5";
		}
		str = eachObj.optString("IsViewUserCount");
		if (!UtilClass.isNullOrBlank(str)) {
			beacon.IsViewUserCount = str;
		}
		str = eachObj.optString("ViewUserInterval");
		if (!UtilClass.isNullOrBlank(str)) {
			beacon.ShowMessageInterval = str;
		}
		return beacon;
	}

}
