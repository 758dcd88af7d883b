/*
 * Parses a seating-location dataset from JSON into the local SeatingLocation table for one event.
 * doParseSeatingLocation deletes the IDs listed in Deleted, then builds SeatingLocation models
 * from the Data array through getSeatingLocation. It stamps each model with the event ID passed in
 * and saves them all in one insert-or-update call. toSqlInList quotes the deleted IDs.
 */
package ws.e2m.main.parser;

import android.database.DatabaseUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.SeatingLocation;
import ws.e2m.main.util.UtilClass;

public class GenericSeatingLocationParser {
	String lastModifiedDate;
	public String deleted;
	private ArrayList<SeatingLocation> seatingLocationList;

	public void doParseSeatingLocation(DataBaseHandler mDbHandler, JSONObject seatingLocationDataSet, String eventID) {
		String value = seatingLocationDataSet.optString("DataType");
		if (!UtilClass.isNullOrBlank(value)) {
			System.out.println(value);
		}
		lastModifiedDate = seatingLocationDataSet.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
		}
		// Deletion is scoped to the event and runs before the insert, so an ID both deleted and
		// resent in the same dataset stays stored.
		value = seatingLocationDataSet.optString("Deleted");
		if (!UtilClass.isNullOrBlank(value)) {
			deleted = UtilClass.removeCommaAtEnd(value);
			System.out.println("-----Deleted-----" + deleted);
			String sql = "DELETE FROM SeatingLocation WHERE EventID=" + DatabaseUtils.sqlEscapeString(String.valueOf(eventID)) + " AND ID IN (" + toSqlInList(deleted) + ")";
			mDbHandler.ExecuteRequest(sql);
		}
		// Only an array under Data is read; a single object there is not parsed, and array entries
		// that are not objects are skipped.
		JSONArray arrayObject = seatingLocationDataSet.optJSONArray("Data");
		if (arrayObject != null) {
			int size = arrayObject.length();
			seatingLocationList = new ArrayList<SeatingLocation>();
			for (int i = 0; i < size; i++) {
				JSONObject object = arrayObject.optJSONObject(i);
				if (object != null) {
					SeatingLocation seatingLocation = getSeatingLocation(object);
					// The event ID comes from the argument, not from the JSON entry.
					seatingLocation.EventID = eventID;
					seatingLocationList.add(seatingLocation);
				}
			}
		}

		if (seatingLocationList != null && !seatingLocationList.isEmpty()) {
			mDbHandler.insertorupdateSeatingLocation(seatingLocationList);
		}

	}

	/**
	 * Turns "4,'5'" into '4','5': each item is trimmed, loses one pair of matching outer quotes
	 * and is escaped with sqlEscapeString. A null input gives NULL, which matches no row.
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
	 * Copies each present, non-blank key onto the model; counts such as Capacity and
	 * AllocatedCount stay strings as received.
	 */
	private SeatingLocation getSeatingLocation(JSONObject object) {
		SeatingLocation seatingLocation = new SeatingLocation();
		String value = "";
		value = object.optString("ID");
		if (!UtilClass.isNullOrBlank(value)) {
			seatingLocation.ID = value;
		}
		value = object.optString("Name");
		if (!UtilClass.isNullOrBlank(value)) {
			seatingLocation.Name = value;
		}
		value = object.optString("ParentID");
		if (!UtilClass.isNullOrBlank(value)) {
			seatingLocation.ParentID = value;
		}
		value = object.optString("AllocatedCount");
		if (!UtilClass.isNullOrBlank(value)) {
			seatingLocation.AllocatedCount = value;
		}
		value = object.optString("Attendees");
		if (!UtilClass.isNullOrBlank(value)) {
			seatingLocation.Attendees = value;
		}
		value = object.optString("Capacity");
		if (!UtilClass.isNullOrBlank(value)) {
			seatingLocation.Capacity = value;
		}

		return seatingLocation;
	}

}
