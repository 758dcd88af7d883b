/*
 * Applies one meeting sub-topic dataset for an event to the local database. It first deletes the
 * rows whose sub-topic IDs are listed in the comma-separated "Deleted" value, then turns each
 * object in the "Data" array into a MeetingSubTopic tagged with the given event ID and passes the
 * list to the database handler. The static quote and quoteList helpers build the SQL literals for
 * the delete, and getMeetingSubTopic maps one JSON object to a model. The deleted and
 * lastModifiedDate fields keep the values from the most recent call.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.MeetingSubTopic;
import ws.e2m.main.util.UtilClass;

public class GenericMeetingSubTopicParser {

	private ArrayList<MeetingSubTopic> meetingSubTopicList;
	public String deleted;
	String lastModifiedDate;

	/**
	 * optString returns an empty string for an absent key, so each isNullOrBlank check in this
	 * method also covers keys missing from the dataset.
	 */
	public void doParseMeetingSubTopic(DataBaseHandler dbHandler, JSONObject meetingSubTopicDataset, String eventID) {

		// Read DataType
		String str = meetingSubTopicDataset.optString("DataType");
		if (!UtilClass.isNullOrBlank(str)) {
			System.out.println(str);
		}

		// Read LastModifiedDate
		lastModifiedDate = meetingSubTopicDataset.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
		}

		// delete contents from deleted parameters
		str = meetingSubTopicDataset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(str)) {
			deleted = UtilClass.removeCommaAtEnd(str);
			System.out.println("-----Deleted-----" + deleted);
			// The event ID goes through quote and every listed ID through quoteList, so a Deleted
			// value of 12,34 produces SubTopicID IN ('12','34').
			String sql = "DELETE FROM MeetingSubTopic WHERE EventID=" + quote(eventID) + " AND SubTopicID IN (" + quoteList(deleted) + ")";
			dbHandler.ExecuteRequest(sql);
		}

		// Reading contents from Data parameter
		JSONArray listObj = meetingSubTopicDataset.optJSONArray("Data");
		// optJSONArray gives null when Data is absent or not an array, and then no rows are
		// inserted or updated.
		if (listObj != null) {
			int size = listObj.length();
			meetingSubTopicList = new ArrayList<MeetingSubTopic>();
			for (int i = 0; i < size; i++) {
				// Array entries that are not JSON objects come back as null and are skipped.
				JSONObject eachObj = listObj.optJSONObject(i);
				if (eachObj != null) {
					MeetingSubTopic meetingSubTopic = getMeetingSubTopic(eachObj);
					meetingSubTopic.eventId = eventID;
					meetingSubTopicList.add(meetingSubTopic);
					if (meetingSubTopicList != null && !meetingSubTopicList.isEmpty())
						dbHandler.insertorupdateMeetingSubTopic(meetingSubTopicList);
				}
			}
		}
	}

	private static String quote(String value) {
		// Wraps the value in single quotes and doubles each embedded quote, so a'b becomes 'a''b';
		// a null argument becomes 'null' through String.valueOf.
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	/**
	 * Splits on commas, trims each part and drops empty ones, so "7, ,9" yields '7','9'; input
	 * with no usable parts yields an empty string.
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
	 * A field whose JSON value is missing or blank keeps the model's default instead of being set
	 * to an empty string.
	 */
	private MeetingSubTopic getMeetingSubTopic(JSONObject eachObj) {
		MeetingSubTopic meetingSubTopic = new MeetingSubTopic();
		String str;
		str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			meetingSubTopic.id = str;
		}
		str = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(str)) {
			meetingSubTopic.name = str;
		}
		str = eachObj.optString("ParentID");
		if (!UtilClass.isNullOrBlank(str)) {
			meetingSubTopic.parentId = str;
		}
		return meetingSubTopic;
	}
}
