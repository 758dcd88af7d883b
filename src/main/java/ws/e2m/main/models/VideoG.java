/*
 * Maps a gallery video's caption, category, file path, like and comment totals, liked users, owner
 * and dates between public string fields and a database row. getContentValue and setObject use the
 * same eleven columns, so a written row reads back into the same values. categoryName is never
 * persisted.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class VideoG {
    /**
     * No default, so eventID is null until it is set or loaded, and that null is written as is.
     */
    public String eventID;
    public String ID = "";
    public String caption = "";
    public String category = "";
    public String filepath = "";
    /**
     * The totals are text, so a value such as "12" needs parsing before any arithmetic.
     */
    public String totalLike = "";
    public String totalComment = "";
    public String likedUsers = "";
    public String userID = "";
    public String categoryName = "";
    public String PublishedDate = "", createdDate = "";

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put("EventID", eventID);
        values.put("ID", ID);
        values.put("Caption", caption);
        values.put("Category", category);
        values.put("FilePath", filepath);
        values.put("TotalLike", totalLike);
        values.put("TotalComment", totalComment);
        values.put("LikedUsers", likedUsers);
        values.put("UserId", userID);
        values.put("PublishedDate", PublishedDate);
        values.put("CreatedDate", createdDate);
        return values;
    }

    /**
     * All eleven columns must be present in the cursor, and each listed field is overwritten.
     */
    public void setObject(Cursor c) {
        eventID = c.getString(c.getColumnIndex("EventID"));
        ID = c.getString(c.getColumnIndex("ID"));
        caption = c.getString(c.getColumnIndex("Caption"));
        category = c.getString(c.getColumnIndex("Category"));
        filepath = c.getString(c.getColumnIndex("FilePath"));
        totalLike = c.getString(c.getColumnIndex("TotalLike"));
        totalComment = c.getString(c.getColumnIndex("TotalComment"));
        likedUsers = c.getString(c.getColumnIndex("LikedUsers"));
        userID = c.getString(c.getColumnIndex("UserId"));
        PublishedDate = c.getString(c.getColumnIndex("PublishedDate"));
        createdDate = c.getString(c.getColumnIndex("CreatedDate"));
    }
}
