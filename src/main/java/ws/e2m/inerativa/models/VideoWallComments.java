/*
 * Holds one comment read from a cursor positioned on a row; the class has no method that builds a
 * row.
 */
package ws.e2m.inerativa.models;

import android.database.Cursor;

public class VideoWallComments {

	public String	Comment = "";
	public String	CommentId = "";
	public String	CreatedDate = "";
	public String	PhotoId = "";
	public String	UserId = "";
	public String	EventID = "";
	
	public void	setObject(Cursor	lCursor)
	{	
		EventID = lCursor.getString(lCursor.getColumnIndex("EventID"));		
		// The field CommentId is read from the column spelled CommentID, so the two spellings
		// differ.
		CommentId = lCursor.getString(lCursor.getColumnIndex("CommentID"));		
		CreatedDate = lCursor.getString(lCursor.getColumnIndex("CreatedDate"));		
		PhotoId = lCursor.getString(lCursor.getColumnIndex("PhotoId"));	
		UserId = lCursor.getString(lCursor.getColumnIndex("UserId"));
		Comment = lCursor.getString(lCursor.getColumnIndex("Comment"));
	}
	
}
