/*
 * Applies one seating-location dataset from the server to the local database.
 * doParseSeatingLocation deletes the event's SeatingLocation rows whose IDs appear in Deleted. It
 * then maps each object of the Data array to a SeatingLocation through getSeatingLocation, stamps
 * it with the event ID and saves the list with insertorupdateSeatingLocation. Only a Data array is
 * read; a Data value that is a single object is ignored.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.SeatingLocation;
import ws.e2m.inerativa.util.UtilClass;

public class GenericSeatingLocationParser {

	private ArrayList<SeatingLocation> seatingLocationList;
	public String deleted;
	String lastModifiedDate;

	public void doParseSeatingLocation(DataBaseHandler dbHandler,
			JSONObject seatingLocationDataset, String eventID) {
		String value = seatingLocationDataset.optString("DataType");
		if (!UtilClass.isNullOrBlank(value))
			System.out.println(value);

		this.lastModifiedDate = seatingLocationDataset
				.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(lastModifiedDate)
				&& !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE))
			;

		value = seatingLocationDataset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(value)) {
			this.deleted = UtilClass.removeCommaAtEnd(value);
			System.out.println("-----Deleted-----" + this.deleted);
			// A row is removed only if it belongs to this event and its ID is in the Deleted list.
			String sql = "DELETE FROM SeatingLocation WHERE EventID=\""
					+ eventID + "\" AND ID IN (" + toSqlInList(this.deleted) + ")";
			dbHandler.ExecuteRequest(sql);
		}

		// Array items that are not JSON objects are skipped.
		JSONArray listObj = seatingLocationDataset.optJSONArray("Data");
		if (listObj != null) {
			int size = listObj.length();
			this.seatingLocationList = new ArrayList<SeatingLocation>();

			for (int i = 0; i < size; i++) {
				JSONObject eachObj = listObj.optJSONObject(i);
				if (eachObj != null) {
					SeatingLocation seatingLocation = getSeatingLocation(eachObj);
					seatingLocation.EventID = eventID;

					seatingLocationList.add(seatingLocation);
				}
			}
		}

		if (seatingLocationList != null && !seatingLocationList.isEmpty()) {
			dbHandler.insertorupdateSeatingLocation(this.seatingLocationList);

		}
	}

	/**
	 * Copies ID, Name, ParentID, AllocatedCount, Attendees and Capacity as strings. A field stays
	 * at its default when its key is missing or blank.
	 */
	private SeatingLocation getSeatingLocation(JSONObject eachObj) {

		SeatingLocation seatingLocation = new SeatingLocation();
		String value = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(value))
			seatingLocation.ID = value;

		value = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(value))
			seatingLocation.Name = value;

		value = eachObj.optString("ParentID");
		if (!UtilClass.isNullOrBlank(value))
			seatingLocation.ParentID = value;

		value = eachObj.optString("AllocatedCount");
		if (!UtilClass.isNullOrBlank(value))
			seatingLocation.AllocatedCount = value;

		value = eachObj.optString("Attendees");
		if (!UtilClass.isNullOrBlank(value))
			seatingLocation.Attendees = value;

		value = eachObj.optString("Capacity");
		if (!UtilClass.isNullOrBlank(value))
			seatingLocation.Capacity = value;
		return seatingLocation;
	}

	/**
	 * Quotes each trimmed comma-separated ID for the IN clause, so "1, '2'" becomes '1','2'. A
	 * null input gives NULL, which matches no row.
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
