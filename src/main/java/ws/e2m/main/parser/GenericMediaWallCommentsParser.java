/*
 * Applies a photo-wall comment sync payload for one event. doParseMediaWallComments records
 * LastModifiedDate under PHOTOWALL_COMMENTS, deletes the comment IDs listed in Deleted for that
 * event, then builds PhotoWallComments through getCommentList from Data and upserts them together.
 * The deletion runs first, so Data can re-add an ID that Deleted lists.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.PhotoWallComments;
import ws.e2m.main.util.UtilClass;

public class GenericMediaWallCommentsParser {

	public String deleted;
	public ArrayList<PhotoWallComments> msgDetailList;
	String lastModifiedDate;

	/**
	 * doParse media wall comments
	 * 
	 * @param dbHandler
	 * @param mediawallCommentsDataset
	 * @param eventID
	 */
	public void doParseMediaWallComments(DataBaseHandler dbHandler, JSONObject mediawallCommentsDataset, String eventID) {
		String str;
		str = mediawallCommentsDataset.optString("DataType");
		if (UtilClass.isNullOrBlank(str) == false)
			System.out.println(str);

		// Update New Last Update Time
		lastModifiedDate = mediawallCommentsDataset.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
			dbHandler.insertLastUpdateTime("PHOTOWALL_COMMENTS", lastModifiedDate, eventID, null);
		}

		// get Deleted String
		str = mediawallCommentsDataset.optString("Deleted");
		// Deletion is scoped to the current event by the EventID condition, and the comment IDs
		// are placed verbatim inside IN, e.g. "1,2,3," becomes IN (1,2,3).
		if (UtilClass.isNullOrBlank(str) == false) {
			deleted = UtilClass.removeCommaAtEnd(str);
			System.out.println("-----Deleted-----" + deleted);
			/*
			 * DELETE FROM PhotoWall_Comment WHERE EventID="1" AND CommentID IN (1,2,3)
			 */
			String sql = "DELETE FROM PhotoWall_Comment WHERE EventID=\"" + eventID + "\" AND "
					+ "CommentID" + " IN (" + deleted + ")";
			dbHandler.ExecuteRequest(sql);
		}

		JSONArray listObj = mediawallCommentsDataset.optJSONArray("Data");
		JSONObject eachObj;
		// Data may be an array, whose non-object entries are skipped, or a single object that
		// produces a one-element list.
		if (listObj != null) {
			int size = listObj.length();
			msgDetailList = new ArrayList<PhotoWallComments>(size);
			for (int i = 0; i < size; i++) {
				eachObj = listObj.optJSONObject(i);
				if (eachObj != null) {
					PhotoWallComments note = getCommentList(eachObj);
					// The caller's eventID overwrites any EventID that getCommentList copied from
					// the entry, so every stored comment belongs to the event being synced.
					note.EventID = eventID;
					msgDetailList.add(note);
				}
			}
		} else {
			eachObj = mediawallCommentsDataset.optJSONObject("Data");
			if (eachObj != null) {
				msgDetailList = new ArrayList<PhotoWallComments>(1);
				PhotoWallComments note = getCommentList(eachObj);
				note.EventID = eventID;
				msgDetailList.add(note);
			}
		}

		// insert
		if (msgDetailList != null && !msgDetailList.isEmpty()) {
			dbHandler.insertorupdatePhotoComments(msgDetailList);
		}

	}

	/**
	 * Maps entry fields onto the comment model: Name becomes the comment text, ID becomes
	 * CommentId, ParentID goes to PhotoId, and LastModifiedDate is stored as CreatedDate. Blank
	 * values are skipped.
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
