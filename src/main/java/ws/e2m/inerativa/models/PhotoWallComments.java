/*
 * Holds one photo wall comment and fills it from a database row. The CommentId field reads the
 * column CommentID, with a capital D.
 */
package ws.e2m.inerativa.models;

import android.database.Cursor;

public class PhotoWallComments {

	public String CommentId = "", CreatedDate = "", PhotoId = "",
			UserId = "", Comment = "",EventID="";
	
	
	public void setObject(Cursor c) {
		EventID=c.getString(c.getColumnIndex("EventID"));
		CommentId=c.getString(c.getColumnIndex("CommentID"));
		CreatedDate=c.getString(c.getColumnIndex("CreatedDate"));
		PhotoId=c.getString(c.getColumnIndex("PhotoId"));
		UserId=c.getString(c.getColumnIndex("UserId"));
		Comment=c.getString(c.getColumnIndex("Comment"));	
	}
}
