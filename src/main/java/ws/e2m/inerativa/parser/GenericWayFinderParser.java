/*
 * Applies one JSON booth-path dataset to the WayFinder table for an event. doParseWayFinder
 * records the dataset's last-modified time, deletes the listed WayIDs, builds WayFinder objects
 * from "Data" or a single "InstanceSet" object, and passes them to the database handler for
 * insert-or-update. getWayFinder maps the keys and flattens the coordinate array into one
 * delimited string.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.WayFinder;
import ws.e2m.inerativa.util.UtilClass;

public class GenericWayFinderParser {

	String lastModifiedDate;

	public String deleted;

	public ArrayList<WayFinder> wayFinderList;

	public void doParseWayFinder(DataBaseHandler dbHandler,
			JSONObject boothPathDataaset, String eventID) {

		String str = boothPathDataaset.optString("DataType");
		if (!UtilClass.isNullOrBlank(str)) {
			System.out.println(str);
		}

		lastModifiedDate = boothPathDataaset.optString("LastModifiedDate");
		// The time is stored under "BOOTHPATH" with no user, and only when it is neither blank nor
		// UtilClass.BLANK_DATE.
		if (!UtilClass.isNullOrBlank(lastModifiedDate)
				&& !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
			dbHandler.insertLastUpdateTime("BOOTHPATH",
					lastModifiedDate, eventID, null);
		}

		str = boothPathDataaset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(str)) {
			deleted = UtilClass.removeCommaAtEnd(str);
			System.out.println("-----Deleted-----" + deleted);
			// Deletes by WayID, which getWayFinder fills from the JSON "ID" key, e.g. Deleted
			// "12,15," removes WayIDs '12' and '15' for this event.
			String sql = "DELETE FROM " + "WayFinder" + " WHERE "
					+ "EventID" + "=" + "\"" + eventID
					+ "\" AND " + "WayID" + " IN (" + toQuotedList(deleted)
					+ ")";
			System.out.println("------DELETED-" + sql);
			dbHandler.ExecuteRequest(sql);
		}

		JSONArray listObj = boothPathDataaset.optJSONArray("Data");
		if (listObj != null) {
			int size = listObj.length();
			wayFinderList = new ArrayList<WayFinder>(size);

			for (int i = 0; i < size; i++) {
				JSONObject eachObj = listObj.optJSONObject(i);
				if (eachObj != null) {
					WayFinder wayFinder = getWayFinder(eachObj);
					// Overwrites any EventID read from the JSON, so stored rows always carry the
					// caller's event ID.
					wayFinder.EventID = eventID;
					wayFinderList.add(wayFinder);
				}
			}
		} else {
			// When Data is not an array, the single record is read from "InstanceSet" and not from
			// "Data".
			JSONObject eachObj = boothPathDataaset.optJSONObject("InstanceSet");
			if (eachObj != null) {
				wayFinderList = new ArrayList<WayFinder>(1);
				WayFinder wayFinder = getWayFinder(eachObj);
				wayFinder.EventID = eventID;
				wayFinderList.add(wayFinder);
			}
		}
		if (wayFinderList != null && !wayFinderList.isEmpty()) {
			// Nothing is written when no path was parsed.
			dbHandler.insertorUpdateWayFinderList(wayFinderList);
		}
	}

	/**
	 * Builds the quoted IN list: trims items, drops blanks and doubles single quotes, e.g. "a,
	 * b'," gives 'a','b'''.
	 */
	private static String toQuotedList(String csv) {
		StringBuilder sb = new StringBuilder();
		for (String item : csv.split(",")) {
			String value = item.trim();
			if (value.length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append('\'').append(value.replace("'", "''")).append('\'');
		}
		return sb.toString();
	}

	private WayFinder getWayFinder(JSONObject eachObj) {
		WayFinder wayFinder = new WayFinder();
		// Renamed keys: ID to WayID, Name to RouteName, ParentID to FloorMapID, BoothIDStart to
		// SourceRoomID and BoothIDEnd to DestinationRoomID.
		String str = eachObj.optString("ID");

		if (!UtilClass.isNullOrBlank(str)) {
			wayFinder.WayID = str;
		}

		str = eachObj.optString("Name");

		if (!UtilClass.isNullOrBlank(str)) {
			wayFinder.RouteName = str;
		}

		str = eachObj.optString("EventID");

		if (!UtilClass.isNullOrBlank(str)) {
			wayFinder.EventID = str;
		}

		str = eachObj.optString("ParentID");

		if (!UtilClass.isNullOrBlank(str)) {
			wayFinder.FloorMapID = str;
		}

		str = eachObj.optString("LastModifiedDate");

		if (!UtilClass.isNullOrBlank(str)) {
			wayFinder.lastModifyDate = str;
		}

		str = eachObj.optString("BoothIDEnd");

		if (!UtilClass.isNullOrBlank(str)) {
			wayFinder.DestinationRoomID = str;
		}

		str = eachObj.optString("BoothIDStart");

		if (!UtilClass.isNullOrBlank(str)) {
			wayFinder.SourceRoomID = str;
		}

		// Points are stored as "x,y|name" entries joined by "#@#"
		JSONArray listObj = eachObj.optJSONArray("Coordinates");
		String Coordinates = "";
		// Coordinates is assigned only when the array has items; otherwise the WayFinder field
		// keeps its default.
		if (listObj != null && listObj.length() > 0) {
			try {
				int size = listObj.length();

				for (int i = 0; i < size; i++) {
					JSONObject eachItemObj = listObj.optJSONObject(i);
					if (eachItemObj != null) {

						String pointX = eachItemObj.optString("X");
						String pointY = eachItemObj.optString("Y");
						String Name = eachItemObj.optString("Name");

						if (pointX != null && pointY != null) {
							// The separator depends on the array index, so it is added before
							// every entry after index 0.
							if (i > 0) {
								Coordinates += "#@#";
							}

							// For points {X:10,Y:20,Name:"A"} and {X:30,Y:40} the result is
							// "10,20|A#@#30,40|", because optString gives "" for a missing Name.
							Coordinates += pointX + "," + pointY + "|" + Name;

						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The finally block assigns the text built so far even if an exception stops the
				// loop.
				wayFinder.Coordinates = Coordinates;
			}

		}

		return wayFinder;
	}

}
