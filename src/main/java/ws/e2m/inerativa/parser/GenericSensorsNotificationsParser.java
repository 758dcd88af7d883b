/*
 * Applies one beacon-notification dataset from the server to the local database. doParse deletes
 * the event's Beacon rows listed in Deleted. It then maps each object of the Data array to a
 * BeaconNoti through getSensor and writes them with updateBeaconFromNoti in blocks bounded by
 * UtilClass.DATA_BLOCK_SIZE, clearing the list after each write. When Data is not an array, a
 * single object under InstanceSet is read instead.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.BeaconNoti;
import ws.e2m.inerativa.util.UtilClass;

public class GenericSensorsNotificationsParser {
	public ArrayList<BeaconNoti> beaconList;
	public String deleted;
	public String lastModifiedDate;

	public void doParse(DataBaseHandler dbHandler,
			JSONObject sensorGameDataset, String eventID) {
		String value = sensorGameDataset.optString("DataType");
		if (!UtilClass.isNullOrBlank(value))
			System.out.println(value);

		value = sensorGameDataset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(value)) {
			this.deleted = UtilClass.removeCommaAtEnd(value);
			System.out.println("-----Deleted-----" + deleted);
			if (!UtilClass.isNullOrBlank(this.deleted)) {
				String sql = "DELETE FROM Beacon WHERE EventID=\""
						+ eventID + "\" AND ID IN (" + toSqlInList(this.deleted) + ")";
				dbHandler.ExecuteRequest(sql);
			}
		}

		// Exceptions are printed and swallowed, so blocks already written stay written while the
		// rest of the array is dropped.
		try {
			JSONArray listObj = sensorGameDataset.optJSONArray("Data");

			if (listObj != null) {
				int size = listObj.length();
				this.beaconList = new ArrayList<BeaconNoti>(size);

				for (int i = 0; i < size; i++) {
					JSONObject eachObj = listObj.optJSONObject(i);
					if (eachObj != null) {
						BeaconNoti mBeaconNoti = getSensor(eachObj);
						mBeaconNoti.eventID = eventID;
						this.beaconList.add(mBeaconNoti);
						
						// write to the database in blocks
						if (this.beaconList.size() > UtilClass.DATA_BLOCK_SIZE) {
							// A block is written once the list grows past DATA_BLOCK_SIZE, or at
							// the last index. With a block size of 2, five items are written as 3
							// and then 2.
							dbHandler.updateBeaconFromNoti(beaconList);
							beaconList.clear();
						} else if (i == (size - 1)) {
							dbHandler.updateBeaconFromNoti(beaconList);
							beaconList.clear();
						}
					}
				}
				// Writes items left over when the last array element is not an object, because in
				// that case the write at the last index never ran.
				if (!beaconList.isEmpty()) {
					dbHandler.updateBeaconFromNoti(beaconList);
					beaconList.clear();
				}
				System.out.println("beaconList size== "+this.beaconList.size());
			} else {
				JSONObject eachObj = sensorGameDataset
						.optJSONObject("InstanceSet");
				if (eachObj != null) {
					this.beaconList = new ArrayList<BeaconNoti>(1);
					BeaconNoti mBeaconNoti = getSensor(eachObj);
					mBeaconNoti.eventID = eventID;
					this.beaconList.add(mBeaconNoti);
					dbHandler.updateBeaconFromNoti(beaconList);
					this.beaconList.clear();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * ParentID becomes the notification's ID and Name becomes its Message; alert text, image URL
	 * and message frequency are also copied.
	 */
	private BeaconNoti getSensor(JSONObject eachObj) {
		BeaconNoti mBeaconNoti = new BeaconNoti();

		String value = eachObj.optString("ParentID");
		if (!UtilClass.isNullOrBlank(value))
			mBeaconNoti.ID = value;

		value = eachObj.optString("AlertText");
		if (!UtilClass.isNullOrBlank(value))
			mBeaconNoti.AlertText = value;

		value = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(value))
			mBeaconNoti.Message = value;

		value = eachObj.optString("ImageUrl");
		if (!UtilClass.isNullOrBlank(value))
			mBeaconNoti.ImageUrl = value;
		
		value = eachObj.optString("MessageFrequency");
		if (!UtilClass.isNullOrBlank(value))
			mBeaconNoti.Messagefrequency = value;
		
		return mBeaconNoti;
	}

	/**
	 * Each trimmed ID loses one pair of matching outer quotes and is single-quoted with inner
	 * quotes doubled; null gives NULL.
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
