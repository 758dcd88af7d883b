/*
 * Applies the venue section of a sync response to the database. It first removes the venues that
 * Deleted lists for the event, then turns the Data payload into Venue objects and passes them to
 * insertOrUpdateVenue. Data can arrive as an array of venue objects or as a single object; both
 * are collected into venueList. The delete runs before the insert, so an ID that appears in both
 * is deleted first and then passed to the insert.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Venue;
import ws.e2m.main.util.UtilClass;

public class GenericVenueParser {

	private String deleted;
	private String lastModifiedDate;
	public ArrayList<Venue> venueList;

	public void doParseVenue(DataBaseHandler dbHandler,
			JSONObject venueDataset, String eventID) {
		JSONArray listObj;
		String value = venueDataset.optString("DataType");
		if (!UtilClass.isNullOrBlank(value)) {
			System.out.println(value);
		}
		lastModifiedDate = venueDataset.optString("LastModifiedDate");
		value = venueDataset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(value)) {
			// Deleted is a comma-separated list of IDs. Its trailing comma is stripped before the
			// IDs are quoted into the IN clause.
			deleted = UtilClass.removeCommaAtEnd(value);
			System.out.println("-----Deleted-----" + deleted);
			// Double quotes in the event ID are doubled so that it stays a single double-quoted
			// SQL string.
			String sql = "DELETE FROM Venue WHERE EventID=\""
					+ (eventID == null ? null : eventID.replace("\"", "\"\""))
					+ "\" AND ID IN (" + toSqlList(deleted) + ")";
			dbHandler.ExecuteRequest(sql);
		}
		listObj = venueDataset.optJSONArray("Data");
		if (listObj != null) {
			int size = listObj.length();
			venueList = new ArrayList<Venue>(size);
			for (int i = 0; i < size; i++) {
				JSONObject eachObj = listObj.optJSONObject(i);
				// Array entries that are not JSON objects are skipped instead of being stored as
				// empty venues.
				if (eachObj != null) {
					Venue mVenue = getVenue(eachObj);
					venueList.add(mVenue);
				}
			}
		} else {
			// When Data is not an array it is read as one venue object, and the list is sized to
			// 1.
			JSONObject eachObj = venueDataset.optJSONObject("Data");
			if (eachObj != null) {
				venueList = new ArrayList<Venue>(1);
				Venue mVenue = getVenue(eachObj);
				venueList.add(mVenue);
			}
		}
		// The insert is called only when there is at least one venue.
		if (venueList != null && !venueList.isEmpty()) {
			dbHandler.insertOrUpdateVenue(venueList);
		}
	}

	/**
	 * Builds the body of the IN list: each comma-separated item is trimmed, empty items are
	 * dropped and single quotes are doubled. For example " 12, 3,,x'y" becomes '12','3','x''y'.
	 */
	private static String toSqlList(String values) {
		StringBuilder sb = new StringBuilder();
		for (String item : values.split(",")) {
			String id = item.trim();
			if (id.length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append('\'').append(id.replace("'", "''")).append('\'');
		}
		return sb.toString();
	}

	/**
	 * Copies each non-blank JSON value onto a new Venue; a missing or blank key leaves that field
	 * at its Venue default. Several keys go to differently named fields, for example Name to
	 * Venue, CountryID to CountryCode and FloormapID to FloorMapIDs.
	 */
	private Venue getVenue(JSONObject eachObj) {
		Venue mVenue = new Venue();
		String value = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(value)) {
			mVenue.ID = value;
		}
		value = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(value)) {
			mVenue.Venue = value;
		}
		value = eachObj.optString("Address");
		if (!UtilClass.isNullOrBlank(value)) {
			mVenue.Address = value;
		}
		value = eachObj.optString("City");
		if (!UtilClass.isNullOrBlank(value)) {
			mVenue.City = value;
		}
		value = eachObj.optString("CountryID");
		if (!UtilClass.isNullOrBlank(value)) {
			mVenue.CountryCode = value;
		}
		value = eachObj.optString("FloormapID");
		if (!UtilClass.isNullOrBlank(value)) {
			mVenue.FloorMapIDs = value;
		}
		value = eachObj.optString("IsPrimary");
		if (!UtilClass.isNullOrBlank(value)) {
			mVenue.IsPrimary = value;
		}
		value = eachObj.optString("Latitude");
		if (!UtilClass.isNullOrBlank(value)) {
			mVenue.Latitude = value;
		}
		value = eachObj.optString("Longitude");
		if (!UtilClass.isNullOrBlank(value)) {
			mVenue.Longitude = value;
		}
		value = eachObj.optString("ZipCode");
		if (!UtilClass.isNullOrBlank(value)) {
			mVenue.ZipCode = value;
		}
		value = eachObj.optString("EventID");
		if (!UtilClass.isNullOrBlank(value)) {
			mVenue.eventID = value;
		}
		value = eachObj.optString("CountryName");
		if (!UtilClass.isNullOrBlank(value)) {
			mVenue.CountryName = value;
		}
		value = eachObj.optString("PinColor");
		if (!UtilClass.isNullOrBlank(value)) {
			mVenue.PinColor = value;
		}
		value = eachObj.optString("TooltipStateIsOpen");
		if (!UtilClass.isNullOrBlank(value)) {
			mVenue.ToolTipState = value;
		}
		return mVenue;
	}
}
