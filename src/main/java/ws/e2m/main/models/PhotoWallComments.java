/*
 * Fills one photo comment's six text fields from the current row of a Cursor. The class has no
 * method that writes the fields back to a row.
 */
package ws.e2m.main.models;

import android.database.Cursor;

public class PhotoWallComments
{
    public String EventID="";
    public String CommentId="";
    public String CreatedDate="";
    public String PhotoId="";
    public String UserId="";
    public String Comment="";

    /**
     * The cursor must already be on a row, and that row must contain every column named here.
     */
    public void setObject(Cursor mappingCursor)
    {
        EventID=mappingCursor.getString(mappingCursor.getColumnIndex("EventID"));
        // The column is CommentID while the field is CommentId, so this spelling must match the
        // table.
        CommentId=mappingCursor.getString(mappingCursor.getColumnIndex("CommentID"));
        CreatedDate=mappingCursor.getString(mappingCursor.getColumnIndex("CreatedDate"));
        PhotoId=mappingCursor.getString(mappingCursor.getColumnIndex("PhotoId"));
        UserId=mappingCursor.getString(mappingCursor.getColumnIndex("UserId"));
        Comment=mappingCursor.getString(mappingCursor.getColumnIndex("Comment"));

    }
}
