/*
 * Parses beacon notification data from JSON and applies it to the local Beacon table for one
 * event. doParse deletes the listed beacon IDs, then converts each Data entry through getSensor
 * into a BeaconNoti stamped with the event ID. These are passed to updateBeaconFromNoti in
 * batches. When Data is not an array, a single object under InstanceSet is used instead.
 */
package ws.e2m.main.parser;

import android.database.DatabaseUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.BeaconNoti;
import ws.e2m.main.util.UtilClass;

public class GenericSensorsNotificationsParser {

	public String lastModifiedDate;
	public String deleted;
	public ArrayList<BeaconNoti> beaconList;

	public void doParse(DataBaseHandler mDbHandler, JSONObject beaconDataset, String eventID) {

		String value = beaconDataset.optString("DataType");
		if (!UtilClass.isNullOrBlank(value)) {
			System.out.println(value);
		}

		value = beaconDataset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(value)) {
			deleted = UtilClass.removeCommaAtEnd(value);
			System.out.println("-----Deleted-----" + deleted);
			// Skipped when removing the trailing comma left an empty string.
			if (!UtilClass.isNullOrBlank(deleted)) {
				String sql = "DELETE FROM Beacon WHERE EventID=" + DatabaseUtils.sqlEscapeString(String.valueOf(eventID)) + " AND ID IN (" + toSqlInList(deleted) + ")";
				mDbHandler.ExecuteRequest(sql);
			}
		}

		// Exceptions from parsing or the database calls are caught and dropped; batches already
		// written stay written.
		try {
			JSONArray listObj = beaconDataset.optJSONArray("Data");
			if (listObj != null) {
				int size = listObj.length();
				beaconList = new ArrayList<BeaconNoti>(size);
				for (int i = 0; i < size; i++) {
					JSONObject eachObj = listObj.optJSONObject(i);
					if (eachObj != null) {

						BeaconNoti mBeaconNoti = getSensor(eachObj);
						mBeaconNoti.eventID = eventID;
						beaconList.add(mBeaconNoti);
						// Write to the database in blocks, flushing the remainder at the last item
						if (beaconList.size() > UtilClass.DATA_BLOCK_SIZE) {
							mDbHandler.updateBeaconFromNoti(beaconList);
							beaconList.clear();
						} else if (i == size - 1) {
							mDbHandler.updateBeaconFromNoti(beaconList);
							beaconList.clear();
						}
					}
				}
				System.out.println("beaconList size== " + beaconList.size());
			} else {
				// This branch reads the InstanceSet key, not Data, and writes its single entry at
				// once.
				JSONObject eachObj = beaconDataset.optJSONObject("InstanceSet");
				if (eachObj != null) {
					beaconList = new ArrayList<BeaconNoti>(1);

					BeaconNoti mBeaconNoti = getSensor(eachObj);
					mBeaconNoti.eventID = eventID;
					beaconList.add(mBeaconNoti);
					mDbHandler.updateBeaconFromNoti(beaconList);
					beaconList.clear();
				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Items are trimmed, unquoted once and escaped, so "7,'8'" becomes '7','8'; null becomes NULL.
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
	 * ParentID becomes the notification's ID and Name its Message; absent or blank keys keep the
	 * model's defaults.
	 */
	private BeaconNoti getSensor(JSONObject eachObj) {
		BeaconNoti mBeaconNoti = new BeaconNoti();
		String value = "";
		value = eachObj.optString("ParentID");
		if (!UtilClass.isNullOrBlank(value)) {
			mBeaconNoti.ID = value;
		}

		value = eachObj.optString("AlertText");
		if (!UtilClass.isNullOrBlank(value)) {
			mBeaconNoti.AlertText = value;
		}

		value = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(value)) {
			mBeaconNoti.Message = value;
		}

		value = eachObj.optString("ImageUrl");
		if (!UtilClass.isNullOrBlank(value)) {
			mBeaconNoti.ImageUrl = value;
		}

		value = eachObj.optString("MessageFrequency");
		if (!UtilClass.isNullOrBlank(value)) {
			mBeaconNoti.Messagefrequency = value;
		}
		return mBeaconNoti;
	}

}
