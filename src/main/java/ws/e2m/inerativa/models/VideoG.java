/*
 * Maps one video entry to and from a database row. The constructor sets the text fields to empty,
 * getContentValue writes eleven columns and setObject reads the same eleven back. Counts such as
 * totalLike and totalComment stay as strings, so callers parse them before doing arithmetic.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class VideoG {

    public String eventID;
    public String ID;
    public String caption;
    public String category;
    public String filepath;
    public String totalLike;
    public String totalComment;
    public String likedUsers;
    public String userID;
    public String categoryName;
    public String PublishedDate;
    public String createdDate;

    /**
     * eventID is not set here and starts as null, so getContentValue writes a null EventID unless
     * it is assigned first.
     */
    public VideoG() {
        this.ID = "";
        this.caption = "";
        this.category = "";
        this.filepath = "";
        this.totalLike = "";
        this.totalComment = "";
        this.likedUsers = "";
        this.userID = "";
        this.categoryName = "";
        this.PublishedDate = "";
        this.createdDate = "";
    }

    /**
     * categoryName has no column in this map, so it is not stored, and setObject does not restore
     * it. userID is written under the key "UserId".
     */
    public ContentValues getContentValue() {
        ContentValues lContentValues = new ContentValues();
        lContentValues.put("EventID", eventID);
        lContentValues.put("ID", ID);
        lContentValues.put("Caption", caption);
        lContentValues.put("Category", category);
        lContentValues.put("FilePath", filepath);
        lContentValues.put("TotalLike", totalLike);
        lContentValues.put("TotalComment", totalComment);
        lContentValues.put("LikedUsers", likedUsers);
        lContentValues.put("UserId", userID);
        lContentValues.put("PublishedDate", PublishedDate);
        lContentValues.put("CreatedDate", createdDate);
        return lContentValues;
    }

    /**
     * The cursor must be on a row. categoryName keeps its current value because no column is read
     * for it.
     */
    public void setObject(Cursor lCursor) {
        eventID = lCursor.getString(lCursor.getColumnIndex("EventID"));
        ID = lCursor.getString(lCursor.getColumnIndex("ID"));
        caption = lCursor.getString(lCursor.getColumnIndex("Caption"));
        category = lCursor.getString(lCursor.getColumnIndex("Category"));
        filepath = lCursor.getString(lCursor.getColumnIndex("FilePath"));
        totalLike = lCursor.getString(lCursor.getColumnIndex("TotalLike"));
        totalComment = lCursor.getString(lCursor.getColumnIndex("TotalComment"));
        likedUsers = lCursor.getString(lCursor.getColumnIndex("LikedUsers"));
        userID = lCursor.getString(lCursor.getColumnIndex("UserId"));
        PublishedDate = lCursor.getString(lCursor.getColumnIndex("PublishedDate"));
        createdDate = lCursor.getString(lCursor.getColumnIndex("CreatedDate"));
    }

}
