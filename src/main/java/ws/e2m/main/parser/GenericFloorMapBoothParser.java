/*
 * Syncs an event's floor-map booth geometry into the DBooth table. doParseFloorMapBooth records
 * the dataset's LastModifiedDate under "FLOORMAP_BOOTH" and deletes the listed rooms. It then
 * builds a DynamicBooth from each Data entry and inserts them one by one. The eventId and
 * dbHandler fields keep the arguments of the last call.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.DynamicBooth;
import ws.e2m.main.util.UtilClass;

public class GenericFloorMapBoothParser {
	/*
	 * this class parse generic floor map booth section data
	 */
	private ArrayList<DynamicBooth> boothlist;
	private String deleted;
	public String eventId;
	private String lastModifiedDate;
	private DataBaseHandler dbHandler;

	private static String toSqlInList(String ids) {
		StringBuilder list = new StringBuilder();
		for (String id : ids.split(",")) {
			id = id.trim();
			if (id.length() > 1 && (id.charAt(0) == '\'' || id.charAt(0) == '"') && id.charAt(id.length() - 1) == id.charAt(0)) {
				id = id.substring(1, id.length() - 1);
			}
			if (id.length() == 0) {
				continue;
			}
			if (list.length() > 0) {
				list.append(',');
			}
			list.append('\'').append(id.replace("'", "''")).append('\'');
		}
		return list.toString();
	}

	public void doParseFloorMapBooth(DataBaseHandler dbHandler, JSONObject boothDataset, String eventID) {
		String str = "", sql = "";
		str = boothDataset.optString("DataType");
		eventId = eventID;
		this.dbHandler = dbHandler;
		if (!UtilClass.isNullOrBlank(str)) {
			System.out.println(str);
		}
		lastModifiedDate = boothDataset.optString("LastModifiedDate");
		// The timestamp and the delete run inside the try block; a JSONException while reading an
		// entry ends the loop, but the booths parsed before it are still inserted below.
		try {
			if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
				dbHandler.insertLastUpdateTime("FLOORMAP_BOOTH", lastModifiedDate, eventID, null);
			}
			str = boothDataset.optString("Deleted");
			if (!UtilClass.isNullOrBlank(str)) {
				deleted = UtilClass.removeCommaAtEnd(str);
				System.out.println("-----Deleted-----" + deleted);
				if (!UtilClass.isNullOrBlank(deleted)) {
					// This delete uses the EventId and RoomID columns and is limited to the given
					// event.
					sql = "DELETE FROM DBooth WHERE EventId=\"" + eventID + "\" AND RoomID IN (" + toSqlInList(deleted) + ")";
					System.out.println("------DELETED-" + sql);
					dbHandler.ExecuteRequest(sql);
				}
			}
			JSONArray lArray = boothDataset.optJSONArray("Data");
			boothlist = new ArrayList<DynamicBooth>();
			if (lArray != null && lArray.length() > 0) {
				for (int i = 0; i < lArray.length(); i++) {
					// A non-object entry makes getJSONObject throw, which stops the remaining
					// entries from being read.
					JSONObject boothobj = lArray.getJSONObject(i);
					DynamicBooth dbthrmap = new DynamicBooth();
					// ParentID is the floor map and ID is the room. The coordinates and sizes are
					// kept as strings, and a missing key becomes an empty string because no blank
					// check is made.
					dbthrmap.FloorMapID = boothobj.optString("ParentID");
					dbthrmap.RoomID = boothobj.optString("ID");
					dbthrmap.RoomName = boothobj.optString("Name");
					dbthrmap.RoomDescription = boothobj.optString("Description");
					dbthrmap.Left = boothobj.optString("Left");
					dbthrmap.Top = boothobj.optString("Top");
					dbthrmap.Right = boothobj.optString("Right");
					dbthrmap.Bottom = boothobj.optString("Bottom");
					dbthrmap.Height = boothobj.optString("Height");
					dbthrmap.Width = boothobj.optString("Width");
					dbthrmap.boothEntity = boothobj.optString("EntityType");
					dbthrmap.EventID = eventID;
					boothlist.add(dbthrmap);

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (boothlist != null && !boothlist.isEmpty()) {
			for (DynamicBooth bdt : boothlist) {
				// Each booth is written with its own insertDynamicBooth call.
				dbHandler.insertDynamicBooth(bdt);
			}
		}
	}
}
