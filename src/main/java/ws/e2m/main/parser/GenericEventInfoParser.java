/*
 * Turns one event-info dataset into rows of the Events table. doParseEventInfo logs DataType,
 * deletes the events whose IDs are listed in Deleted, then builds Event objects from Data with
 * getEvent and inserts each one through dbHandler.insertEvent. Deletes run before inserts, so an
 * ID that is both deleted and sent in Data is present afterwards. eventList is an instance field
 * that is replaced only when Data holds an object or an array.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Event;
import ws.e2m.main.util.UtilClass;

public class GenericEventInfoParser {
	/*
	 * this class parse generic event info section data
	 */
	private ArrayList<Event> eventList;
	/**
	 * Keeps the raw Deleted text from the last call; a trailing comma needs no stripping here
	 * because toSqlInList skips empty pieces.
	 */
	private String deleted;

	public GenericEventInfoParser() {
		super();
	}

	/**
	 * Builds the body of a SQL IN list. Each comma-separated piece is trimmed, loses one matching
	 * outer pair of quotes, and is skipped if empty; the rest are single-quoted and joined with
	 * commas. For example, the input a, "b",,c'd gives 'a','b','c''d'.
	 */
	private static String toSqlInList(String ids) {
		StringBuilder list = new StringBuilder();
		for (String id : ids.split(",")) {
			id = id.trim();
			// A quote is stripped only when the piece is longer than one character and begins and
			// ends with the same quote character; 'a" is kept whole and then quoted as '''a"'.
			if (id.length() > 1 && (id.charAt(0) == '\'' || id.charAt(0) == '"') && id.charAt(id.length() - 1) == id.charAt(0)) {
				id = id.substring(1, id.length() - 1);
			}
			if (id.length() == 0) {
				continue;
			}
			if (list.length() > 0) {
				list.append(',');
			}
			// Doubling embedded single quotes keeps each ID a single SQL string literal, so c'd
			// becomes 'c''d'.
			list.append('\'').append(id.replace("'", "''")).append('\'');
		}
		return list.toString();
	}

	/**
	 * Runs the deletions first and then the inserts; the dataset must not be null, because every
	 * opt call is made on it directly.
	 */
	public void doParseEventInfo(DataBaseHandler dbHandler, JSONObject eventInfoDataset) {
		String str = "", sql = "";
		str = eventInfoDataset.optString("DataType");
		if (!UtilClass.isNullOrBlank(str)) {
			System.out.println(str);
		}
		str = eventInfoDataset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(str)) {
			deleted = str;
			System.out.println("-----Deleted-----" + deleted);
			if (!UtilClass.isNullOrBlank(deleted)) {
				// This delete is not limited to one event: it removes every Events row whose
				// EventID is in the list.
				sql = "DELETE FROM Events WHERE EventID IN (" + toSqlInList(deleted) + ")";
				System.out.println("------DELETED-" + sql);
				dbHandler.ExecuteRequest(sql);
			}
		}
		Event mEvent = null;
		JSONObject eachObj;
		// Data may be an array or a single object; optJSONArray returns null when it is not an
		// array, which sends control to the single-object branch.
		JSONArray listObj = eventInfoDataset.optJSONArray("Data");
		if (listObj != null) {
			int size = listObj.length();
			eventList = new ArrayList<Event>(size);
			for (int i = 0; i < size; i++) {
				eachObj = listObj.optJSONObject(i);
				// Array entries that are not JSON objects are skipped without a placeholder, so
				// the list can be shorter than the array.
				if (eachObj != null) {
					mEvent = getEvent(eachObj);
					eventList.add(mEvent);
				}
			}
		}else{
			eachObj = eventInfoDataset.optJSONObject("Data");
			if (eachObj != null) {
				eventList = new ArrayList<Event>(1);
				mEvent = getEvent(eachObj);
				eventList.add(mEvent);
			}
		}
		if (eventList != null && !eventList.isEmpty()) {
			for (Event mEvent2 : eventList) {
				// Each event is written with its own insertEvent call, in the order it appeared in
				// Data.
				dbHandler.insertEvent(mEvent2);
			}
		}
	}

	/**
	 * This Method is Used to create Event Objects with Values parsed from
	 * event info data set
	 */
	private Event getEvent(JSONObject eachObj) {
		Event eventinfo = new Event();
		String str;
		str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			eventinfo.eventID = str;
		}

		str = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(str)) {
			eventinfo.eventName = str;
		}

		str = eachObj.optString("ParentID");
		if (!UtilClass.isNullOrBlank(str)) {
			// The payload's ParentID is stored as clientID.
			eventinfo.clientID = str;
		}

		str = eachObj.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(str)) {
			eventinfo.lastUpdatedDate = str;
		}

		str = eachObj.optString("AllowAnonymousQA");
		if (!UtilClass.isNullOrBlank(str)) {
			eventinfo.allowAnonymousQA = str;
		}

		str = eachObj.optString("AllowAnonymousRate");
		if (!UtilClass.isNullOrBlank(str)) {
			eventinfo.allowAnonymousRate = str;
		}

		str = eachObj.optString("AllowAnonymousVote");
		if (!UtilClass.isNullOrBlank(str)) {
			eventinfo.allowAnonymousVote = str;
		}
		// The branding fields are read only when Branding is a JSON object; any other type is
		// ignored.
		JSONObject brandingObj = eachObj.optJSONObject("Branding");
		if (brandingObj != null) {
			str = brandingObj.optString("Font");
			if (!UtilClass.isNullOrBlank(str)) {
				eventinfo.font = str;
			}
			str = brandingObj.optString("HeaderBar");
			if (!UtilClass.isNullOrBlank(str)) {
				eventinfo.headerBar = str;
			}
			str = brandingObj.optString("TopBar");
			if (!UtilClass.isNullOrBlank(str)) {
				eventinfo.topBar = str;
			}
			str = brandingObj.optString("Icon");
			if (!UtilClass.isNullOrBlank(str)) {
				eventinfo.iconback = str;
			}
		}
		str = eachObj.optString("ContactInfo");
		if (!UtilClass.isNullOrBlank(str)) {
			eventinfo.contactInfo = str;
		}

		str = eachObj.optString("DateFormat");
		if (!UtilClass.isNullOrBlank(str)) {
			eventinfo.dateFormat = str;
		}

		str = eachObj.optString("Description");
		if (!UtilClass.isNullOrBlank(str)) {
			eventinfo.description = str;
		}

		str = eachObj.optString("Direction");
		if (!UtilClass.isNullOrBlank(str)) {
			eventinfo.direction = str;
		}

		str = eachObj.optString("EndDate");
		if (!UtilClass.isNullOrBlank(str)) {
			eventinfo.endDate = str;
		}

		str = eachObj.optString("EventLogo");
		if (!UtilClass.isNullOrBlank(str)) {
			eventinfo.eventLogo = str;
		}

		str = eachObj.optString("FacebookEnabled");
		if (!UtilClass.isNullOrBlank(str)) {
			// The FacebookEnabled value is stored as the raw string, not converted to a boolean.
			eventinfo.IsFacebookShareEnable = str;
		}

		str = eachObj.optString("FaceBookPage");
		if (!UtilClass.isNullOrBlank(str)) {
			eventinfo.fb_page_id = str;
		}

		str = eachObj.optString("ShortAddress");
		if (!UtilClass.isNullOrBlank(str)) {
			eventinfo.shortAddress = str;
		}
		JSONObject socialObj = eachObj.optJSONObject("SocialLinks");
		if (socialObj != null) {
			str = socialObj.optString("Facebook");
			if (!UtilClass.isNullOrBlank(str)) {
				eventinfo.facebook = str;
			}
			str = socialObj.optString("LinkedIn");
			if (!UtilClass.isNullOrBlank(str)) {
				eventinfo.linkedIn = str;
			}
			str = socialObj.optString("Twitter");
			if (!UtilClass.isNullOrBlank(str)) {
				eventinfo.twitter = str;
			}
			str = socialObj.optString("Website");
			if (!UtilClass.isNullOrBlank(str)) {
				// The social Website link is stored in the blog field.
				eventinfo.blog = str;
			}
		}
		str = eachObj.optString("StartDate");
		if (!UtilClass.isNullOrBlank(str)) {
			eventinfo.startDate = str;
		}
		str = eachObj.optString("TimeZone");
		if (!UtilClass.isNullOrBlank(str)) {
			// The TimeZone value goes into timeZoneDateFormat, and TintPage goes into TintURL
			// below.
			eventinfo.timeZoneDateFormat = str;
		}
		str = eachObj.optString("TintPage");
		if (!UtilClass.isNullOrBlank(str)) {
			eventinfo.TintURL = str;
		}
		str = eachObj.optString("TwitterEnabled");
		if (!UtilClass.isNullOrBlank(str)) {
			eventinfo.IsTwitterShareEnable = str;
		}
		str = eachObj.optString("TwitterPage");
		if (!UtilClass.isNullOrBlank(str)) {
			eventinfo.twitter_hashtag = str;
		}
		str = eachObj.optString("UserID");
		if (!UtilClass.isNullOrBlank(str)) {
			eventinfo.userId = str;
		}
		str = eachObj.optString("YammerEnabled");
		if (!UtilClass.isNullOrBlank(str)) {
			eventinfo.IsYammerShareEnable = str;
		}

		str = eachObj.optString("RouteColor");
		if (!UtilClass.isNullOrBlank(str)) {
		}
		str = eachObj.optString("PinColor");
		if (!UtilClass.isNullOrBlank(str)) {
		}
		return eventinfo;
	}
}
