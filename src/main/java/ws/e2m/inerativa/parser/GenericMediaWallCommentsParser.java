/*
 * Applies one sync dataset of photo-wall comments for an event to the local database.
 * doParseMediaWallComments records the dataset's LastModifiedDate as the PHOTOWALL_COMMENTS update
 * time. It then deletes the comment IDs listed under Deleted for the event. Finally it maps Data
 * into PhotoWallComments via getCommentList and upserts the batch. The parsed list and the deleted
 * string are public fields that stay readable after the call.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.PhotoWallComments;
import ws.e2m.inerativa.util.UtilClass;

public class GenericMediaWallCommentsParser {

	public ArrayList<PhotoWallComments> msgDetailList;
	public String deleted;
	String lastModifiedDate;

	public void doParseMediaWallComments(DataBaseHandler dbHandler,
			JSONObject mediawallCommentsDataset, String eventID) {

		String str = mediawallCommentsDataset.optString("DataType");
		if (!UtilClass.isNullOrBlank(str)) {
			System.out.println(str);
		}
		lastModifiedDate = mediawallCommentsDataset.optString("LastModifiedDate");
		// The update time is skipped when blank or equal to UtilClass.BLANK_DATE, compared without
		// case.
		if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
			dbHandler.insertLastUpdateTime("PHOTOWALL_COMMENTS", lastModifiedDate, eventID, null);
		}
		str = mediawallCommentsDataset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(str)) {
			deleted = UtilClass.removeCommaAtEnd(str);
			System.out.println("-----Deleted-----" + deleted);
			// Rows are matched on EventID and CommentID, and the delete happens before the upsert,
			// so a comment both deleted and sent in Data is stored again.
			String sql = "DELETE FROM PhotoWall_Comment WHERE EventID=\""
					+ String.valueOf(eventID).replace("\"", "\"\"") + "\" AND CommentID IN ("
					+ toSqlValueList(deleted) + ")";
			dbHandler.ExecuteRequest(sql);
		}
		JSONArray listObj = mediawallCommentsDataset.optJSONArray("Data");
		if (listObj != null) {
			int size = listObj.length();
			msgDetailList = new ArrayList<PhotoWallComments>(size);
			for (int i = 0; i < size; i++) {
				JSONObject eachObj = listObj.optJSONObject(i);
				if (eachObj != null) {
					PhotoWallComments note = getCommentList(eachObj);
					// getCommentList may already have set EventID from the JSON; this assignment
					// overwrites it, so the caller's event always wins.
					note.EventID = eventID;
					msgDetailList.add(note);
				}
			}
		} else {
			JSONObject eachObj = mediawallCommentsDataset.optJSONObject("Data");
			if (eachObj != null) {
				msgDetailList = new ArrayList<PhotoWallComments>(1);
				PhotoWallComments note = getCommentList(eachObj);
				note.EventID = eventID;
				msgDetailList.add(note);
			}

		}

		if (msgDetailList != null && !msgDetailList.isEmpty()) {
			dbHandler.insertorupdatePhotoComments(msgDetailList);
		}
	}

	/**
	 * Builds the IN list: empty comma pieces are skipped, one layer of matching quotes is
	 * stripped, numeric items stay bare and text is single-quoted with apostrophes doubled. For
	 * example 4,"5",x gives 4,5,'x', because the quoted 5 becomes numeric once stripped.
	 */
	private static String toSqlValueList(String values) {
		StringBuilder sb = new StringBuilder();
		for (String value : values.split(",")) {
			String item = value.trim();
			if (item.length() == 0) {
				continue;
			}
			if (item.length() >= 2
					&& ((item.startsWith("'") && item.endsWith("'")) || (item.startsWith("\"") && item.endsWith("\"")))) {
				item = item.substring(1, item.length() - 1);
			}
			if (sb.length() > 0) {
				sb.append(',');
			}
			if (item.matches("-?\\d+(\\.\\d+)?")) {
				sb.append(item);
			} else {
				sb.append('\'').append(item.replace("'", "''")).append('\'');
			}
		}
		return sb.toString();
	}

	/**
	 * Maps Name to Comment, ID to CommentId, LastModifiedDate to CreatedDate, ParentID to PhotoId
	 * and UserID to UserId; blank fields keep defaults.
	 */
	private PhotoWallComments getCommentList(JSONObject eachObj) {
		PhotoWallComments msgList = new PhotoWallComments();

		String str = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(str)) {
			msgList.Comment = str;
		}

		str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			msgList.CommentId = str;
		}

		str = eachObj.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(str)) {
			msgList.CreatedDate = str;
		}

		str = eachObj.optString("ParentID");
		if (!UtilClass.isNullOrBlank(str)) {
			msgList.PhotoId = str;
		}

		str = eachObj.optString("UserID");
		if (!UtilClass.isNullOrBlank(str)) {
			msgList.UserId = str;
		}

		str = eachObj.optString("EventID");
		if (!UtilClass.isNullOrBlank(str)) {
			msgList.EventID = str;
		}

		return msgList;
	}
}
