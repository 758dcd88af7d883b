/*
 * Applies one beacon dataset from a JSON sync payload to the local database for a single event.
 * doParse records the dataset's last-modified time, deletes the IDs listed under Deleted, then
 * turns each Data entry into a Beacon through getSensor and writes them to dbHandler in batches.
 * quoteValue and toInList build the literal parts of the DELETE statement. getSensor also
 * overwrites the shared idle-time values in UtilClass, so the last beacon parsed decides them.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Beacon;
import ws.e2m.main.util.UtilClass;

public class GenericSensorsParser {
	/**
	 * Working batch. Each write to dbHandler is followed by a clear, so after a run it does not
	 * hold the parsed beacons.
	 */
	public ArrayList<Beacon> beaconList;
	public String deleted, lastModifiedDate;

	public void doParse(DataBaseHandler dbHandler, JSONObject sensorDataset,
			String eventID) {
		String str = sensorDataset.optString("DataType");
		if (!UtilClass.isNullOrBlank(str)) {
			System.out.println(str);
		}

		lastModifiedDate = sensorDataset.optString("LastModifiedDate");
		// Nothing is recorded when the date is blank or equals UtilClass.BLANK_DATE.
		if (!UtilClass.isNullOrBlank(lastModifiedDate)
				&& !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
			dbHandler.insertLastUpdateTime("BEACON",
					lastModifiedDate, eventID, null);
		}

		str = sensorDataset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(str)) {
			deleted = UtilClass.removeCommaAtEnd(str);
			System.out.println("-----Deleted-----" + deleted);
			if (!UtilClass.isNullOrBlank(deleted)) {
				// Rows are matched on both event and ID, so the same IDs under other events are
				// untouched.
				String sql = "DELETE FROM Beacon WHERE "
						+ "EventID=" + quoteValue(eventID)
						+ " AND ID IN ("
						+ toInList(deleted) + ")";
				dbHandler.ExecuteRequest(sql);
			}
		}

		try {
			JSONArray listObj = sensorDataset
					.optJSONArray("Data");
			if (listObj != null) {
				int size = listObj.length();
				beaconList = new ArrayList<Beacon>(size);
				for (int i = 0; i < size; i++) {
					JSONObject eachObj = listObj.optJSONObject(i);
					if (eachObj != null) {

						Beacon mBeacon = getSensor(eachObj);
						mBeacon.eventID = eventID;
						beaconList.add(mBeacon);
						// A write happens once the batch exceeds DATA_BLOCK_SIZE, that is at
						// DATA_BLOCK_SIZE + 1 items. With a size of 100, 250 entries are written
						// as 101, 101 and 48, the last group at the final index.
						if (beaconList.size() > UtilClass.DATA_BLOCK_SIZE) {
							dbHandler.insertorupdateBeacon(beaconList);
							beaconList.clear();
						}else if(i==size-1){
							dbHandler.insertorupdateBeacon(beaconList);
							beaconList.clear();
						}
					}
				}
				System.out.println("beaconList size== "+ beaconList.size());
			} else {
				JSONObject eachObj = sensorDataset
						.optJSONObject("Data");
				if (eachObj != null) {
					 	beaconList = new ArrayList<Beacon>(1);

					Beacon mBeacon = getSensor(eachObj);
					mBeacon.eventID = eventID;
					beaconList.add(mBeacon);
					dbHandler.insertorupdateBeacon(beaconList);
					beaconList.clear();
				}
			}	
		} catch (Exception exe) {

		}
	}

	/**
	 * Wraps the value in double quotes and doubles inner ones, so a"b becomes "a""b". A null value
	 * becomes the text "null".
	 */
	private static String quoteValue(String value) {
		return "\"" + String.valueOf(value).replace("\"", "\"\"") + "\"";
	}

	/**
	 * Splits on commas, trims each item, strips one pair of surrounding single quotes and skips
	 * empty items. Bare integers are emitted unquoted and all other items single-quoted with inner
	 * quotes doubled, so 12, 'a', x'y gives 12,'a','x''y'. A quoted number such as '7' stays
	 * quoted.
	 */
	private static String toInList(String values) {
		StringBuilder sb = new StringBuilder();
		for (String item : values.split(",")) {
			String v = item.trim();
			boolean quoted = v.length() >= 2 && v.startsWith("'") && v.endsWith("'");
			if (quoted) {
				v = v.substring(1, v.length() - 1);
			}
			if (v.length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(',');
			}
			if (!quoted && v.matches("-?\\d+")) {
				sb.append(v);
			} else {
				sb.append('\'').append(v.replace("'", "''")).append('\'');
			}
		}
		return sb.toString();
	}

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
		// Every beacon from this parser is marked as not a game beacon.
		beacon.IsGamebeacon = "false";
 
		// A present IdleTime must parse as a long. When it is absent, the beacon and the shared
		// UtilClass limit both fall back to 5.
		str = eachObj.optString("IdleTime");
		if (!UtilClass.isNullOrBlank(str)) {
			UtilClass.timeLimitSTR=str;
			UtilClass.timeLimit=Long.parseLong(str);
			beacon.IdleTime = str;
		}else{
			UtilClass.timeLimitSTR="5";
			UtilClass.timeLimit=5;
			beacon.IdleTime = "5";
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
