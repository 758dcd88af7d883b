/*
 * Brings one event's session Q&A comments in line with the server. doParseSessionQAComments first
 * deletes every row flagged IsOffline='1' and then the rows whose IDs are listed in "Deleted". It
 * finally passes all comments parsed from "Data" by getSessionQAComment to
 * insertorupdateSessionQAComments in a single call, without the batching that the session and
 * beacon parsers use.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.SessionQAComment;
import ws.e2m.inerativa.util.UtilClass;

////general parser to parse SessionQAComments
public class GenericSessionQACommentsParser {
	public ArrayList<SessionQAComment> sessionQACommentsList;

	public String deleted;

	String eventID;

	String lastModifiedDate;

	DataBaseHandler dbHandler;

	public void doParseSessionQAComments(DataBaseHandler dbHandler,JSONObject sessionQACommentsDataset,
			String eventID) {
		this.dbHandler = dbHandler;
		this.eventID = eventID;
		String str = sessionQACommentsDataset.optString("DataType");
		if (!UtilClass.isNullOrBlank(str)) {
			System.out.println(str);
		}
		// Runs on every call, before the server's lists are applied, so offline rows are removed
		// even when the dataset carries no data.
		String sql = "DELETE FROM SessionQAComments WHERE EventID=\"" + eventID + "\" AND IsOffline='1'";
		System.out.println("------DELETED-" + sql);
		dbHandler.ExecuteRequest(sql);

		str = sessionQACommentsDataset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(str)) {
			deleted = UtilClass.removeCommaAtEnd(str);
			System.out.println("-----Deleted-----" + deleted);
			sql = "DELETE FROM SessionQAComments WHERE EventID=\"" + eventID + "\" AND ID IN (" + GenericSpeakerParser.quoteIdList(deleted) + ")";
			System.out.println("------DELETED-" + sql);
			dbHandler.ExecuteRequest(sql);
		}
		JSONArray listObj = sessionQACommentsDataset.optJSONArray("Data");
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
			JSONObject eachObj = sessionQACommentsDataset.optJSONObject("Data");
			if (eachObj != null) {
				sessionQACommentsList = new ArrayList<SessionQAComment>(1);
				SessionQAComment mSessionQAComment = getSessionQAComment(eachObj);
				sessionQACommentsList.add(mSessionQAComment);
			}
		}
        // The list is a field that is assigned only when "Data" is present. If a later call has no
        // "Data", the list from the previous call is sent again.
        if(sessionQACommentsList!=null && !sessionQACommentsList.isEmpty()){
        	dbHandler.insertorupdateSessionQAComments(sessionQACommentsList);
        }
	}

	/**
	 * Copies only non-blank fields: ParentID goes to sessionQAId and PostedByID to postedBy. The
	 * event ID comes from the record's own EventID, not from the method argument, so it is not set
	 * here for a record that lacks one.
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
