/*
 * Turns one event-info dataset into database changes. It logs DataType, deletes the Events rows
 * whose EventID is listed in the comma-separated Deleted value, then builds Event objects from
 * Data and inserts each one through the DataBaseHandler. Deletion runs before insertion, so an ID
 * that is both deleted and present in Data ends up stored. Data may be an array of objects or a
 * single object. getEvent copies each non-blank JSON field onto an Event, and toSqlInList turns
 * the Deleted text into a quoted SQL IN list.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Event;
import ws.e2m.inerativa.util.UtilClass;

public class GenericEventInfoParser {

	/**
	 * Built by doParseEventInfo and kept on the instance; it is only reassigned when the dataset
	 * carries a Data array or object.
	 */
	private ArrayList<Event> eventList;

	/**
	 * Raw Deleted text from the last parse, used for logging; the SQL itself is built from
	 * toSqlInList's output.
	 */
	private String deleted;

	public void doParseEventInfo(final DataBaseHandler dbHandler, final JSONObject eventInfoDataset) {

		// from JSON
		String str = eventInfoDataset.optString("DataType");
		// optString yields an empty string when the key is absent, so this blank check covers both
		// a missing key and an empty value; the same pattern repeats below.
		if (!UtilClass.isNullOrBlank(str)) {
			System.out.println(str);
		}

		str = eventInfoDataset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(str)) {
			deleted = str;
			System.out.println("-----Deleted-----" + deleted);

			// An empty IN list, for example when Deleted is only commas, would not be valid SQL,
			// so the delete runs only when at least one ID survives toSqlInList.
			final String inList = toSqlInList(deleted);
			if (!UtilClass.isNullOrBlank(inList)) {
				final String sql = "DELETE FROM Events WHERE EventID IN (" + inList + ")";
				System.out.println("------DELETED-" + sql);
				dbHandler.ExecuteRequest(sql);
			}

		}

		JSONArray listObj = eventInfoDataset.optJSONArray("Data");
		Event mEvent;
		if (listObj != null) {
			final int size = listObj.length();
			eventList = new ArrayList<Event>(size);
			for (int i = 0; i < size; i++) {
				// optJSONObject returns null for entries that are not objects; those are skipped,
				// so the list can end up shorter than size.
				final JSONObject eachObj = listObj.optJSONObject(i);
				if (eachObj != null) {
					mEvent = getEvent(eachObj);
					eventList.add(mEvent);
				}
			}
		}
		else {
			// When Data is not an array, a single object is treated as a one-element list; any
			// other Data value leaves eventList as it was.
			final JSONObject eachObj = eventInfoDataset.optJSONObject("Data");
			if (eachObj != null) {
				eventList = new ArrayList<Event>(1);
				mEvent = getEvent(eachObj);
				eventList.add(mEvent);
			}
		}

		// Insert to DB
		if (eventList != null && !eventList.isEmpty()) {
			for (final Event mEvent1 : eventList) {
				// Events are inserted one at a time; how an existing row with the same ID is
				// handled is decided inside insertEvent.
				dbHandler.insertEvent(mEvent1);
			}
		}
	}

	/**
	 * Builds the body of a SQL IN clause. Each comma-separated item is trimmed, loses one matching
	 * pair of surrounding quotes, is skipped if empty, has inner single quotes doubled and is
	 * wrapped in single quotes. For example, 12, 'ab', "c'd", gives '12','ab','c''d'.
	 */
	private static String toSqlInList(final String values) {
		final StringBuilder list = new StringBuilder();
		for (String value : values.split(",")) {
			value = value.trim();
			if (value.length() > 1 && ((value.startsWith("'") && value.endsWith("'")) || (value.startsWith("\"") && value.endsWith("\"")))) {
				value = value.substring(1, value.length() - 1);
			}
			if (value.isEmpty()) {
				continue;
			}
			if (list.length() > 0) {
				list.append(',');
			}
			list.append('\'').append(value.replace("'", "''")).append('\'');
		}
		return list.toString();
	}

	/**
	 * Builds one Event from a Data entry, copying only non-blank values so missing fields keep the
	 * Event's defaults. Several JSON names map to differently named fields, such as ParentID to
	 * clientID, Icon to iconback and FaceBookPage to fb_page_id.
	 */
	private Event getEvent(final JSONObject eachObj) {
		final Event event = new Event();
		String str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			event.eventID = str;
		}

		str = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(str)) {
			event.eventName = str;
		}

		str = eachObj.optString("ParentID");
		if (!UtilClass.isNullOrBlank(str)) {
			event.clientID = str;
		}

		str = eachObj.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(str)) {
			event.lastUpdatedDate = str;
		}

		str = eachObj.optString("AllowAnonymousQA");
		if (!UtilClass.isNullOrBlank(str)) {
			event.allowAnonymousQA = str;
		}

		str = eachObj.optString("AllowAnonymousRate");
		if (!UtilClass.isNullOrBlank(str)) {
			event.allowAnonymousRate = str;
		}
		str = eachObj.optString("AllowAnonymousVote");
		if (!UtilClass.isNullOrBlank(str)) {
			event.allowAnonymousVote = str;
		}
		// Branding is a nested object; when it is absent or not an object, font, headerBar, topBar
		// and iconback stay unset.
		final JSONObject brandingObj = eachObj.optJSONObject("Branding");
		if (brandingObj != null) {
			str = brandingObj.optString("Font");
			if (!UtilClass.isNullOrBlank(str)) {
				event.font = str;
			}
			str = brandingObj.optString("HeaderBar");
			if (!UtilClass.isNullOrBlank(str)) {
				event.headerBar = str;
			}

			str = brandingObj.optString("TopBar");
			if (!UtilClass.isNullOrBlank(str)) {
				event.topBar = str;
			}
			str = brandingObj.optString("Icon");
			if (!UtilClass.isNullOrBlank(str)) {
				event.iconback = str;
			}
		}
		str = eachObj.optString("ContactInfo");
		if (!UtilClass.isNullOrBlank(str)) {
			event.contactInfo = str;
		}

		str = eachObj.optString("DateFormat");
		if (!UtilClass.isNullOrBlank(str)) {
			event.dateFormat = str;
		}
		str = eachObj.optString("Description");
		if (!UtilClass.isNullOrBlank(str)) {
			event.description = str;
		}

		str = eachObj.optString("Direction");
		if (!UtilClass.isNullOrBlank(str)) {
			event.direction = str;
		}

		str = eachObj.optString("EndDate");
		if (!UtilClass.isNullOrBlank(str)) {
			event.endDate = str;
		}

		str = eachObj.optString("EventLogo");
		if (!UtilClass.isNullOrBlank(str)) {
			event.eventLogo = str;
		}

		str = eachObj.optString("FacebookEnabled");
		if (!UtilClass.isNullOrBlank(str)) {
			event.IsFacebookShareEnable = str;
		}
		str = eachObj.optString("FaceBookPage");
		if (!UtilClass.isNullOrBlank(str)) {
			event.fb_page_id = str;
		}

		str = eachObj.optString("ShortAddress");
		if (!UtilClass.isNullOrBlank(str)) {
			event.shortAddress = str;
		}

		// SocialLinks is read the same way as Branding; its Website entry is stored in blog.
		final JSONObject socialObj = eachObj.optJSONObject("SocialLinks");
		if (socialObj != null) {
			str = socialObj.optString("Facebook");
			if (!UtilClass.isNullOrBlank(str)) {
				event.facebook = str;
			}
			str = socialObj.optString("LinkedIn");
			if (!UtilClass.isNullOrBlank(str)) {
				event.linkedIn = str;
			}

			str = socialObj.optString("Twitter");
			if (!UtilClass.isNullOrBlank(str)) {
				event.twitter = str;
			}

			str = socialObj.optString("Website");
			if (!UtilClass.isNullOrBlank(str)) {
				event.blog = str;
			}

		}

		str = eachObj.optString("StartDate");
		if (!UtilClass.isNullOrBlank(str)) {
			event.startDate = str;
		}
		// TimeZone is stored in timeZoneDateFormat and TintPage in TintURL, both as the raw text
		// with no parsing.
		str = eachObj.optString("TimeZone");
		if (!UtilClass.isNullOrBlank(str)) {
			event.timeZoneDateFormat = str;
		}

		str = eachObj.optString("VenueDescription");
		if (!UtilClass.isNullOrBlank(str)) {
			event.venueDescription = str;
		}

		str = eachObj.optString("TintPage");
		if (!UtilClass.isNullOrBlank(str)) {
			event.TintURL = str;
		}

		// Flags such as TwitterEnabled and YammerEnabled stay strings, exactly as the JSON text
		// gives them.
		str = eachObj.optString("TwitterEnabled");
		if (!UtilClass.isNullOrBlank(str)) {
			event.IsTwitterShareEnable = str;
		}
		str = eachObj.optString("TwitterPage");
		if (!UtilClass.isNullOrBlank(str)) {
			event.twitter_hashtag = str;
		}

		str = eachObj.optString("UserID");
		if (!UtilClass.isNullOrBlank(str)) {
			event.userId = str;
		}

		str = eachObj.optString("YammerEnabled");
		if (!UtilClass.isNullOrBlank(str)) {
			event.IsYammerShareEnable = str;
		}

		str = eachObj.optString("RouteColor");
		if (!UtilClass.isNullOrBlank(str)) {
		}

		str = eachObj.optString("PinColor");
		if (!UtilClass.isNullOrBlank(str)) {
		}

		return event;
	}
}
