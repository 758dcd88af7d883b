/*
 * Syncs an event's floor-map booth-to-occupant mappings into the DMapping table.
 * doParseFloorMapBoothMap records the dataset's LastModifiedDate, deletes the mappings listed in
 * Deleted, and builds a DynamicMapping for each Data entry. It then inserts each mapping one at a
 * time. The eventId and dbHandler fields keep the arguments of the last call.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.DynamicMapping;
import ws.e2m.main.util.UtilClass;

public class GenericFloorMapBoothMapParser {
	/*
	 * this class parse generic floor map booth map section data
	 */
	private ArrayList<DynamicMapping> mappinglist;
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

	public void doParseFloorMapBoothMap(DataBaseHandler dbHandler, JSONObject boothmapDataset, String eventID) {
		String str = "", sql = "";
		str = boothmapDataset.optString("DataType");
		eventId = eventID;
		this.dbHandler = dbHandler;
		if (!UtilClass.isNullOrBlank(str)) {
			System.out.println(str);
		}
		lastModifiedDate = boothmapDataset.optString("LastModifiedDate");
		// A JSONException stops parsing at the failing entry, but the mappings built before it are
		// still inserted after the catch.
		try {
			if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
				dbHandler.insertLastUpdateTime("FLOORMAP_BOOTH_MAP", lastModifiedDate, eventID, null);
			}
			str = boothmapDataset.optString("Deleted");
			if (!UtilClass.isNullOrBlank(str)) {
				deleted = UtilClass.removeCommaAtEnd(str);
				System.out.println("-----Deleted-----" + deleted);
				if (!UtilClass.isNullOrBlank(deleted)) {
					// The delete is limited to this event and matches MapID against the quoted
					// IDs.
					sql = "DELETE FROM DMapping WHERE EventID=\"" + eventID + "\" AND MapID IN (" + toSqlInList(deleted) + ")";
					System.out.println("------DELETED-" + sql);
					dbHandler.ExecuteRequest(sql);
				}
			}
			JSONArray lArray = boothmapDataset.optJSONArray("Data");
			mappinglist = new ArrayList<DynamicMapping>();
			if (lArray != null && lArray.length() > 0) {
				mappinglist = new ArrayList<DynamicMapping>();
				for (int i = 0; i < lArray.length(); i++) {
					// getJSONObject throws when an entry is not an object, and that ends the loop.
					JSONObject mappingobj = lArray.getJSONObject(i);
					DynamicMapping dmapping = new DynamicMapping();
					// The fields are copied without blank checks, so a missing key becomes an
					// empty string. BoothID maps to RoomID and OccupantID maps to ExhibitorID.
					dmapping.MapID = mappingobj.optString("ID");
					dmapping.FloormapID = mappingobj.optString("FloorMapID");
					dmapping.RoomID = mappingobj.optString("BoothID");
					dmapping.ExhibitorID = mappingobj.optString("OccupantID");
					dmapping.EventID = eventID;
					mappinglist.add(dmapping);

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (mappinglist != null && !mappinglist.isEmpty()) {
			for (DynamicMapping dmp : mappinglist) {
				// Mappings are inserted one by one, in the order they appeared in Data.
				dbHandler.insertDynamicMapping(dmp);
			}
		}

	}
}
