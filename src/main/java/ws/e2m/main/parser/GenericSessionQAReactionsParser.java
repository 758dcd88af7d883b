/*
 * Synchronises one event's session Q&A reactions from a JSON dataset. doParseSessionQAReactions
 * first clears the event's rows flagged IsOffline='1' and then the IDs listed under Deleted. It
 * then maps each Data entry through getSessionQAReaction and writes every reaction in a single
 * call. The handler and event ID are also kept in fields during the call.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.SessionQAReaction;
import ws.e2m.main.util.UtilClass;

public class GenericSessionQAReactionsParser {
	public ArrayList<SessionQAReaction> sessionQAReactionsList;
	DataBaseHandler dbHandler;
	String lastModifiedDate, eventID;
	public String deleted;

	public void doParseSessionQAReactions(DataBaseHandler dbHandler,
			JSONObject sessionQAReactionsDataset, String eventID) {
		this.dbHandler=dbHandler;
		this.eventID=eventID;
		String str = sessionQAReactionsDataset.optString("DataType");
		if (!UtilClass.isNullOrBlank(str)) {
			System.out.println(str);
		}

		// Deleted is read here but applied only after the unconditional delete below. That delete
		// removes every offline-flagged reaction of the event, whatever the payload holds.
		str = sessionQAReactionsDataset.optString("Deleted");
		String sql = "DELETE FROM SessionQAReactions"
				+ " WHERE EventID=" + quoteValue(eventID)
				+ " AND IsOffline='1'";
		System.out.println("------DELETED-"+sql);
		dbHandler.ExecuteRequest(sql);
		
		
		if (!UtilClass.isNullOrBlank(str)) {
			deleted = UtilClass.removeCommaAtEnd(str);
			System.out.println("-----Deleted-----" + deleted);
			// Only IDs within this event are removed. toInList quotes non-numeric IDs and leaves
			// integers bare.
			sql = "DELETE FROM SessionQAReactions"
					+ " WHERE EventID=" + quoteValue(eventID)
					+ " AND ID IN (" + toInList(deleted) + ")";
			System.out.println("------DELETED-"+sql);
			dbHandler.ExecuteRequest(sql);
		}

		JSONArray listObj = sessionQAReactionsDataset
				.optJSONArray("Data");
		// Data may be an array or a single object. Non-object array elements are skipped, and all
		// reactions go to the database together with no batching.
		if (listObj != null) {
			int size = listObj.length();
			sessionQAReactionsList = new ArrayList<SessionQAReaction>(size);
			for (int i = 0; i < size; i++) {
				JSONObject eachObj = listObj.optJSONObject(i);
				if (eachObj != null) {
					SessionQAReaction mSessionQAReaction = getSessionQAReaction(eachObj);
					sessionQAReactionsList.add(mSessionQAReaction);
				}
			}
		} else {
			JSONObject eachObj = sessionQAReactionsDataset
					.optJSONObject("Data");
			if (eachObj != null) {
				sessionQAReactionsList = new ArrayList<SessionQAReaction>(1);
				SessionQAReaction mSessionQAReaction = getSessionQAReaction(eachObj);
				sessionQAReactionsList.add(mSessionQAReaction);
			}
		}

		// No write happens when Data is absent or holds no objects.
		if (sessionQAReactionsList != null && !sessionQAReactionsList.isEmpty()) {
			dbHandler.insertorupdateSessionQAReactions(sessionQAReactionsList);
		}
	}

	

	/**
	 * Double-quotes the event ID, doubling inner double quotes. A null ID becomes the text "null".
	 */
	private static String quoteValue(String value) {
		return "\"" + String.valueOf(value).replace("\"", "\"\"") + "\"";
	}

	/**
	 * Splits on commas, trims, removes one pair of enclosing single quotes and drops empty items.
	 * A bare integer is emitted unquoted and anything else is wrapped in single quotes with '
	 * doubled, so 8,'r',a'b becomes 8,'r','a''b'.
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
	 * Copies non-blank JSON fields onto a new reaction and leaves the defaults for blank ones.
	 * EventID is taken from the entry itself rather than from the method argument, ParentID
	 * becomes sessionQAId and PostedByID becomes postedBy.
	 */
	private SessionQAReaction getSessionQAReaction(JSONObject eachObj) {
		SessionQAReaction mSessionQAReaction = new SessionQAReaction();
		
		String str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			mSessionQAReaction.Id = str;
		}

		str = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(str)) {
			mSessionQAReaction.name = str;
		}
		
		str = eachObj.optString("EventID");
		if (!UtilClass.isNullOrBlank(str)) {
			mSessionQAReaction.eventID = str;
		}
		
		str = eachObj.optString("ParentID");
		if (!UtilClass.isNullOrBlank(str)) {
			mSessionQAReaction.sessionQAId = str;
		}
		
		str = eachObj.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(str)) {
			mSessionQAReaction.lastModifiedDate = str;
		}

		str = eachObj.optString("ParentType");
		if (!UtilClass.isNullOrBlank(str)) {
			mSessionQAReaction.parentType = str;
		}
		
		str = eachObj.optString("PostedByID");
		if (!UtilClass.isNullOrBlank(str)) {
			mSessionQAReaction.postedBy = str;
		}
		str = eachObj.optString("Type");
		if (!UtilClass.isNullOrBlank(str)) {
			mSessionQAReaction.type = str;
		}
		
		 
		return mSessionQAReaction;

	}

}
