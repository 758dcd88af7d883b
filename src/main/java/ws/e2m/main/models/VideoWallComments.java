/*
 * Loads one comment on a wall item from a cursor row into six string fields; there is no write
 * method.
 */
package ws.e2m.main.models;

import android.database.Cursor;

public class VideoWallComments {
    public String CommentId = "";
    public String CreatedDate = "";
    public String PhotoId = "";
    public String UserId = "";
    public String Comment = "";
    public String EventID = "";

    public void setObject(Cursor c) {
        EventID = c.getString(c.getColumnIndex("EventID"));
        // The comment ID comes from the column "CommentID", while the field is spelled CommentId.
        CommentId = c.getString(c.getColumnIndex("CommentID"));
        CreatedDate = c.getString(c.getColumnIndex("CreatedDate"));
        PhotoId = c.getString(c.getColumnIndex("PhotoId"));
        UserId = c.getString(c.getColumnIndex("UserId"));
        Comment = c.getString(c.getColumnIndex("Comment"));

    }
}
