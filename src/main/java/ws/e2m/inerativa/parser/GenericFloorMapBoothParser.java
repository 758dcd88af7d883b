/*
 * Reads one floor-map booth dataset from a JSON response and applies it to the local database for
 * one event. doParseFloorMapBooth first records LastModifiedDate. It then deletes the booths
 * listed in the comma-separated Deleted string, converts each Data entry into a DynamicBooth and
 * inserts it. Deletes run before inserts, so an ID that is both deleted and sent in Data ends up
 * stored.
 */
package ws.e2m.inerativa.parser;

import android.database.DatabaseUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.DynamicBooth;
import ws.e2m.inerativa.util.UtilClass;

public class GenericFloorMapBoothParser {

	private DataBaseHandler dbHandler;
	private ArrayList<DynamicBooth> boothlist;
	private String lastModifiedDate;
	public String eventId;
	private String deleted;

	public void doParseFloorMapBooth(DataBaseHandler dbHandler,
			JSONObject boothDataset, String eventID) {

		String str;

		str = boothDataset.optString("DataType");
		eventId = eventID;
		this.dbHandler = dbHandler;

		/** Parsing Data Type **/
		if (!UtilClass.isNullOrBlank(str)) {
			System.out.println(str);
		}

		/** Parsing LastModifiedDate **/
		lastModifiedDate = boothDataset.optString("LastModifiedDate");

		try {

			/** Insert LastModifiedDate to Database Table **/
			if (!UtilClass.isNullOrBlank(lastModifiedDate)
					&& (!lastModifiedDate
							.equalsIgnoreCase(UtilClass.BLANK_DATE))) {
				// Recorded under the FLOORMAP_BOOTH key only when the date is non-blank and not
				// equal to UtilClass.BLANK_DATE.
				dbHandler.insertLastUpdateTime("FLOORMAP_BOOTH",
						lastModifiedDate, eventID, null);
			}

			/** Parsing Deleted **/
			str = boothDataset.optString("Deleted");

			/** Deleting Booth From Database Table **/
			if (!UtilClass.isNullOrBlank(str)) {
				deleted = UtilClass.removeCommaAtEnd(str);
				System.out.println("-----Deleted-----" + deleted);
				if (!UtilClass.isNullOrBlank(deleted)) {
					// The event ID and every listed ID go through DatabaseUtils.sqlEscapeString,
					// so each becomes a quoted SQL literal, e.g. EventId='7' AND RoomID IN
					// ('12','34').
					String sql = "DELETE FROM DBooth WHERE EventId="
							+ DatabaseUtils.sqlEscapeString(eventID)
							+ " AND RoomID IN (" + toSqlInList(deleted) + ")";
					System.out.println("------DELETED-" + sql);
					dbHandler.ExecuteRequest(sql);
				}
			}

			/** Parsing Data Array **/
			JSONArray lArray = boothDataset.optJSONArray("Data");

			// A fresh list per call, so booths from an earlier call on this instance are not
			// inserted again.
			boothlist = new ArrayList<DynamicBooth>();
			JSONObject boothobj;

			if (lArray != null && lArray.length() > 0) {
				for (int i = 0; i < lArray.length(); i++) {
					// getJSONObject throws JSONException on a non-object entry, and the catch
					// below ends parsing there. Booths already added are still inserted because
					// the storing loop sits outside the try.
					boothobj = lArray.getJSONObject(i);

					DynamicBooth dbthrmap = new DynamicBooth();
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
					// EventID comes from the caller's argument, not from the JSON entry.
					dbthrmap.EventID = eventID;
					boothlist.add(dbthrmap);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		/** Storing Booth Details into the Database **/
		if (boothlist != null && !boothlist.isEmpty()) {
			for (DynamicBooth bdt : boothlist) {
				dbHandler.insertDynamicBooth(bdt);
			}
		}
	}

	/**
	 * Builds the body of an SQL IN list from comma-separated IDs. Each piece is trimmed, one pair
	 * of matching single or double quotes is stripped, empty pieces are skipped and the rest are
	 * escaped as string literals. Example: 12, '34',,"56" gives '12','34','56'.
	 */
	private static String toSqlInList(String values) {
		StringBuilder sb = new StringBuilder();
		for (String value : values.split(",")) {
			String v = value.trim();
			if (v.length() > 1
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
			sb.append(DatabaseUtils.sqlEscapeString(v));
		}
		return sb.toString();
	}
}
