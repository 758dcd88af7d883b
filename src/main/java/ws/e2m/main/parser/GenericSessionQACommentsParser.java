/*
 * Synchronises one event's session Q&A comments from a JSON dataset. doParseSessionQAComments
 * first removes every row of the event flagged IsOffline='1' and then the IDs listed under
 * Deleted. It then maps each Data entry through getSessionQAComment and writes the whole list in
 * one call. The handler and event ID are kept in fields as well as passed to the helpers.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.SessionQAComment;
import ws.e2m.main.util.UtilClass;

public class GenericSessionQACommentsParser {
	public ArrayList<SessionQAComment> sessionQACommentsList;
	DataBaseHandler dbHandler;
	String lastModifiedDate, eventID;
	public String deleted;
	public void doParseSessionQAComments(DataBaseHandler dbHandler,
			JSONObject sessionQACommentsDataset, String eventID) {
		this.dbHandler=dbHandler;
		this.eventID=eventID;
		String str = sessionQACommentsDataset.optString("DataType");
		if (!UtilClass.isNullOrBlank(str)) {
			System.out.println(str);
		}

		// Runs on every call before any payload data is looked at, so offline rows for the event
		// are cleared even when the dataset has no Data or Deleted.
		String sql = "DELETE FROM SessionQAComments"
				+ " WHERE EventID=" + quoteValue(eventID)
				+ " AND IsOffline='1'";
		System.out.println("------DELETED-"+sql);
		dbHandler.ExecuteRequest(sql);
		
		str = sessionQACommentsDataset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(str)) {
			deleted = UtilClass.removeCommaAtEnd(str);
			System.out.println("-----Deleted-----" + deleted);
			// Deletion is limited to this event. toInList decides which listed IDs are emitted as
			// bare numbers and which are single-quoted.
			sql = "DELETE FROM SessionQAComments"
					+ " WHERE EventID=" + quoteValue(eventID)
					+ " AND ID IN (" + toInList(deleted) + ")";
			System.out.println("------DELETED-"+sql);
			dbHandler.ExecuteRequest(sql);
		}

		JSONArray listObj = sessionQACommentsDataset
				.optJSONArray("Data");
		// Data may be an array or a single object. All entries are collected first and written in
		// one insertorupdateSessionQAComments call, with no batching.
		if (listObj != null) {
			int size = listObj.length();
			sessionQACommentsList = new ArrayList<SessionQAComment>(size);
			for (int i = 0; i < size; i++) {
				JSONObject eachObj = listObj.optJSONObject(i);
				if (eachObj != null) {
					SessionQAComment mSessionQAComment = getSessionQAComment(eachObj);
					sessionQACommentsList.add(mSessionQAComment);
				}
			}
		} else {
			JSONObject eachObj = sessionQACommentsDataset
					.optJSONObject("Data");
			if (eachObj != null) {
				sessionQACommentsList = new ArrayList<SessionQAComment>(1);
				SessionQAComment mSessionQAComment = getSessionQAComment(eachObj);
				sessionQACommentsList.add(mSessionQAComment);
			}
		}

		// The write is skipped when Data was absent or held no objects, leaving the list null or
		// empty.
		if (sessionQACommentsList != null && !sessionQACommentsList.isEmpty()) {
			dbHandler.insertorupdateSessionQAComments(sessionQACommentsList);
		}
	}

	

	/**
	 * Wraps the event ID in double quotes and doubles any inner ones, so a"b becomes "a""b".
	 */
	private static String quoteValue(String value) {
		return "\"" + String.valueOf(value).replace("\"", "\"\"") + "\"";
	}

	/**
	 * Trims each comma-separated item, unwraps one pair of single quotes and skips empty items.
	 * Bare integers are kept as is, everything else is quoted with ' doubled, so 3, 'q', 4 yields
	 * 3,'q',4.
	 */
	private static String toInList(String values) {
		StringBuilder sb = new StringBuilder();
		for (String item : values.split(",")) {
			String v = item.trim();
			boolean quoted = v.length() >= 2 && v.startsWith("'") && v.endsWith("'");
			if (quoted) {
				v = v.substring(1, v.length() - 1);
			}
			if (v.length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(',');
			}
			if (!quoted && v.matches("-?\\d+")) {
				sb.append(v);
			} else {
				sb.append('\'').append(v.replace("'", "''")).append('\'');
			}
		}
		return sb.toString();
	}

	/**
	 * Each comment takes its EventID from its own JSON, not from the eventID argument used for the
	 * deletes. ParentID becomes sessionQAId and PostedByID becomes postedBy, and blank fields keep
	 * their defaults.
	 */
	private SessionQAComment getSessionQAComment(JSONObject eachObj) {
		SessionQAComment mSessionQAComment = new SessionQAComment();
		
		String str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			mSessionQAComment.Id = str;
		}

		str = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(str)) {
			mSessionQAComment.name = str;
		}
		
		str = eachObj.optString("EventID");
		if (!UtilClass.isNullOrBlank(str)) {
			mSessionQAComment.eventID = str;
		}
		
		str = eachObj.optString("ParentID");
		if (!UtilClass.isNullOrBlank(str)) {
			mSessionQAComment.sessionQAId = str;
		}
		
		str = eachObj.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(str)) {
			mSessionQAComment.lastModifiedDate = str;
		}

		str = eachObj.optString("ParentType");
		if (!UtilClass.isNullOrBlank(str)) {
			mSessionQAComment.parentType = str;
		}
		
		str = eachObj.optString("PostedByID");
		if (!UtilClass.isNullOrBlank(str)) {
			mSessionQAComment.postedBy = str;
		}
		str = eachObj.optString("Type");
		if (!UtilClass.isNullOrBlank(str)) {
			mSessionQAComment.type = str;
		}
		
		 
		return mSessionQAComment;

	}

}
