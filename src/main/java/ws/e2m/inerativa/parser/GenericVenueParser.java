/*
 * Applies one JSON venue dataset to the Venue table for an event. doParseVenue first deletes the
 * IDs listed in "Deleted", then builds Venue objects from "Data", which may be an array or a
 * single object, and hands them to the database handler for insert-or-update. getVenue maps JSON
 * keys onto Venue fields, and toQuotedList turns the deleted-ID text into an SQL value list.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Venue;
import ws.e2m.inerativa.util.UtilClass;

public class GenericVenueParser {

	private String deleted;
	private String lastModifiedDate;
	/**
	 * Reassigned only when "Data" is present, so on a repeat call without Data the list from the
	 * previous call remains.
	 */
	public ArrayList<Venue> venueList;

	public void doParseVenue(DataBaseHandler dbHandler,
			JSONObject venueDataset, String eventID) {
		// DataType is only printed; it does not change how the dataset is handled.
		String str = venueDataset.optString("DataType");
		if (!UtilClass.isNullOrBlank(str)) {
			System.out.println(str);
		}

		lastModifiedDate = venueDataset.optString("LastModifiedDate");

		str = venueDataset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(str)) {
			deleted = UtilClass.removeCommaAtEnd(str);
			System.out.println("-----Deleted-----" + deleted);
			// For eventID E1 and Deleted "3,7," this gives DELETE FROM Venue WHERE EventID="E1"
			// AND ID IN ('3','7').
			String sql = "DELETE FROM Venue WHERE " + "EventID"
					+ "=" + "\"" + eventID + "\" AND " + "ID"
					+ " IN (" + toQuotedList(deleted) + ")";
			dbHandler.ExecuteRequest(sql);
		}

		// optJSONArray returns null when Data is a single object, so the else branch wraps that
		// object in a one-element list.
		JSONArray listObj = venueDataset.optJSONArray("Data");
		if (listObj != null) {
			int size = listObj.length();
			venueList = new ArrayList<Venue>(size);

			for (int i = 0; i < size; i++) {
				JSONObject eachObj = listObj.optJSONObject(i);
				if (eachObj != null) {
					Venue mVenue = getVenue(eachObj);
					venueList.add(mVenue);
				}
			}

		} else {
			JSONObject eachObj = venueDataset.optJSONObject("Data");
			if (eachObj != null) {
				venueList = new ArrayList<Venue>(1);
				Venue mVenue = getVenue(eachObj);
				venueList.add(mVenue);
			}
		}
		// The handler is called only when at least one venue was parsed.
		if (venueList != null && !venueList.isEmpty()) {
			dbHandler.insertOrUpdateVenue(venueList);
		}

	}

	/**
	 * Splits on commas, trims each item, skips blanks and doubles any single quote, e.g. " 5,
	 * ,O'Neil," gives '5','O''Neil'; if every item is blank it returns an empty string.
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

	/**
	 * Only non-blank values are copied, so missing keys leave the Venue defaults. Several keys are
	 * renamed: Name to Venue, CountryID to CountryCode, FloormapID to FloorMapIDs and
	 * TooltipStateIsOpen to ToolTipState.
	 */
	private Venue getVenue(JSONObject eachObj) {
		Venue mVenue = new Venue();
		String str = eachObj.optString("ID");

		if (!UtilClass.isNullOrBlank(str)) {
			mVenue.ID = str;
		}

		str = eachObj.optString("Name");

		if (!UtilClass.isNullOrBlank(str)) {
			mVenue.Venue = str;
		}

		str = eachObj.optString("Address");

		if (!UtilClass.isNullOrBlank(str)) {
			mVenue.Address = str;
		}

		str = eachObj.optString("City");

		if (!UtilClass.isNullOrBlank(str)) {
			mVenue.City = str;
		}

		str = eachObj.optString("CountryID");

		if (!UtilClass.isNullOrBlank(str)) {
			mVenue.CountryCode = str;
		}

		str = eachObj.optString("FloormapID");

		if (!UtilClass.isNullOrBlank(str)) {
			mVenue.FloorMapIDs = str;
		}

		str = eachObj.optString("IsPrimary");

		if (!UtilClass.isNullOrBlank(str)) {
			mVenue.IsPrimary = str;
		}

		str = eachObj.optString("Latitude");

		if (!UtilClass.isNullOrBlank(str)) {
			mVenue.Latitude = str;
		}

		str = eachObj.optString("Longitude");

		if (!UtilClass.isNullOrBlank(str)) {
			mVenue.Longitude = str;
		}

		str = eachObj.optString("ZipCode");

		if (!UtilClass.isNullOrBlank(str)) {
			mVenue.ZipCode = str;
		}

		str = eachObj.optString("EventID");

		if (!UtilClass.isNullOrBlank(str)) {
			mVenue.eventID = str;
		}
		
		str = eachObj.optString("CountryName");

		if (!UtilClass.isNullOrBlank(str)) {
			mVenue.CountryName = str;
		}
		
		str = eachObj.optString("PinColor");

		if (!UtilClass.isNullOrBlank(str)) {
			mVenue.PinColor = str;
		}
		
		str = eachObj.optString("TooltipStateIsOpen");

		if (!UtilClass.isNullOrBlank(str)) {
			mVenue.ToolTipState = str;
		}
		return mVenue;
	}

}
