/*
 * Applies one meeting topic dataset for an event to the local database. IDs in the comma-separated
 * "Deleted" value are removed from MeetingTopic for that event first. After that, each object in
 * the "Data" array is mapped by getMeetingTopic to a MeetingTopic carrying the event ID and handed
 * to the database handler. quote and quoteList escape the values placed in the delete statement.
 * The deleted and lastModifiedDate fields hold what the latest call read.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.MeetingTopic;
import ws.e2m.main.util.UtilClass;

public class GenericMeetingTopicParser {

	private ArrayList<MeetingTopic> meetingTopicList;
	public String deleted;
	String lastModifiedDate;

	/**
	 * Missing keys read as empty strings through optString, which the isNullOrBlank checks treat
	 * like blank values.
	 */
	public void doParseMeetingTopic(DataBaseHandler dbHandler, JSONObject meetingTopicDataset, String eventID) {

		// Read DataType
		String str = meetingTopicDataset.optString("DataType");
		if (!UtilClass.isNullOrBlank(str)) {
			System.out.println(str);
		}

		// Read LastModifiedDate
		lastModifiedDate = meetingTopicDataset.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
		}

		// delete contents from deleted parameters
		str = meetingTopicDataset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(str)) {
			deleted = UtilClass.removeCommaAtEnd(str);
			System.out.println("-----Deleted-----" + deleted);
			// Each ID is quoted separately, so Deleted "5,8," ends up as TopicID IN ('5','8') once
			// the list is split and the empty parts are dropped.
			String sql = "DELETE FROM MeetingTopic WHERE EventID=" + quote(eventID) + " AND TopicID IN (" + quoteList(deleted) + ")";
			dbHandler.ExecuteRequest(sql);
		}

		// Reading contents from Data parameter
		JSONArray listObj = meetingTopicDataset.optJSONArray("Data");
		// When Data is absent or not a JSON array, optJSONArray returns null and the insert step
		// is skipped.
		if (listObj != null) {
			int size = listObj.length();
			meetingTopicList = new ArrayList<MeetingTopic>();
			for (int i = 0; i < size; i++) {
				// Entries that are not JSON objects are null here and are passed over.
				JSONObject eachObj = listObj.optJSONObject(i);
				if (eachObj != null) {
					MeetingTopic meetingTopic = getMeetingTopic(eachObj);
					meetingTopic.eventId = eventID;
					meetingTopicList.add(meetingTopic);
					if (meetingTopicList != null && !meetingTopicList.isEmpty())
						dbHandler.insertorupdateMeetingTopic(meetingTopicList);
				}
			}
		}
	}

	private static String quote(String value) {
		// Doubling single quotes keeps a value such as x'y inside one SQL literal: 'x''y'.
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	/**
	 * Blank parts produced by spaces or repeated commas are skipped, and commas are added only
	 * between quoted IDs.
	 */
	private static String quoteList(String csv) {
		StringBuilder sb = new StringBuilder();
		for (String part : csv.split(",")) {
			String id = part.trim();
			if (id.length() == 0)
				continue;
			if (sb.length() > 0)
				sb.append(',');
			sb.append(quote(id));
		}
		return sb.toString();
	}

	/**
	 * The JSON key Displayorder maps to orderID. Keys that are absent or blank leave the matching
	 * field unset.
	 */
	private MeetingTopic getMeetingTopic(JSONObject eachObj) {
		MeetingTopic meetingTopic = new MeetingTopic();
		String str;
		str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			meetingTopic.id = str;
		}
		str = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(str)) {
			meetingTopic.name = str;
		}
		str = eachObj.optString("Displayorder");
		if (!UtilClass.isNullOrBlank(str)) {
			meetingTopic.orderID = str;
		}
		return meetingTopic;
	}
}
