/*
 * Brings one event's session Q&A reactions in line with the server. doParseSessionQAReactions
 * clears rows flagged IsOffline='1', removes the IDs listed in "Deleted", and then sends every
 * reaction built by getSessionQAReaction from "Data" to insertorupdateSessionQAReactions in one
 * call. "Data" may be an array or a single object, and no batching by DATA_BLOCK_SIZE takes place.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.SessionQAReaction;
import ws.e2m.inerativa.util.UtilClass;

public class GenericSessionQAReactionsParser {	
	public ArrayList<SessionQAReaction> sessionQAReactionsList;

	public String deleted;

	String eventID;

	String lastModifiedDate;

	DataBaseHandler dbHandler;

	public void doParseSessionQAReactions(DataBaseHandler dbHandler,JSONObject sessionQAReactionsDataset,
			String eventID) {
		this.dbHandler = dbHandler;
		this.eventID = eventID;
		String str = sessionQAReactionsDataset.optString("DataType");
		if (!UtilClass.isNullOrBlank(str)) {
			System.out.println(str);
		}
		str = sessionQAReactionsDataset.optString("Deleted");
		// The offline delete runs after "Deleted" is read but before it is applied. It runs on
		// every call, so offline rows go even when the dataset has no data.
		String sql = "DELETE FROM SessionQAReactions WHERE EventID=\"" + eventID + "\" AND IsOffline='1'";
		System.out.println("------DELETED-" + sql);
		dbHandler.ExecuteRequest(sql);
		if (!UtilClass.isNullOrBlank(str)) {
			deleted = UtilClass.removeCommaAtEnd(str);
			System.out.println("-----Deleted-----" + deleted);
			sql = "DELETE FROM SessionQAReactions WHERE EventID=\"" + eventID + "\" AND ID IN (" + GenericSpeakerParser.quoteIdList(deleted) + ")";
            System.out.println("------DELETED-" + sql);
            dbHandler.ExecuteRequest(sql);
		}
		JSONArray listObj = sessionQAReactionsDataset.optJSONArray("Data");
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
			JSONObject eachObj = sessionQAReactionsDataset.optJSONObject("Data");
			if (eachObj != null) {
				sessionQAReactionsList = new ArrayList<SessionQAReaction>(1);
				SessionQAReaction mSessionQAReaction = getSessionQAReaction(eachObj);
				sessionQAReactionsList.add(mSessionQAReaction);
			}
		}
        // The list is assigned only when "Data" is present. A later call without "Data" therefore
        // sends the previous call's reactions again.
        if(sessionQAReactionsList!=null && !sessionQAReactionsList.isEmpty()){
        	dbHandler.insertorupdateSessionQAReactions(sessionQAReactionsList);
        }
	}

	/**
	 * Copies only non-blank fields: ParentID goes to sessionQAId and PostedByID to postedBy. The
	 * event ID is read from the record's EventID rather than taken from the method argument, so a
	 * record without one leaves it unassigned here.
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
