/*
 * Holds one photo entry with caption, category, file path, like and comment totals, liked users
 * and dates, and maps it to and from a database row. getContentValue writes eleven fields, and
 * setObject reads the same eleven keys from the current cursor row. categoryName is handled by
 * neither method, so it must be filled separately after loading.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class PhotoG {
    public String ID = "";
    public String caption = "";
    public String category = "";
    public String filepath = "";
    public String totalLike = "";
    public String totalComment = "";
    public String likedUsers = "";
    public String userID = "";
    public String categoryName = "";
    /**
     * The only field with no initializer, so it is null until assigned, while the others start as
     * empty strings.
     */
    public String eventID;
    public String PublishedDate = "";
    public String createdDate = "";

    /**
     * The keys FilePath and UserId are spelled differently from the fields filepath and userID,
     * and setObject reads the same spellings.
     */
    public ContentValues getContentValue() {

        ContentValues contentValues = new ContentValues();

        contentValues.put("EventID", eventID);
        contentValues.put("ID", ID);
        contentValues.put("Caption", caption);
        contentValues.put("Category", category);
        contentValues.put("FilePath", filepath);
        contentValues.put("TotalLike", totalLike);
        contentValues.put("TotalComment", totalComment);
        contentValues.put("LikedUsers", likedUsers);
        contentValues.put("UserId", userID);
        contentValues.put("PublishedDate", PublishedDate);
        contentValues.put("CreatedDate", createdDate);
        return contentValues;
    }

    /**
     * The cursor must be on a row whose result includes all eleven columns.
     */
    public void setObject(Cursor mappingCursor) {
        eventID = mappingCursor.getString(mappingCursor.getColumnIndex("EventID"));
        ID = mappingCursor.getString(mappingCursor.getColumnIndex("ID"));
        caption = mappingCursor.getString(mappingCursor.getColumnIndex("Caption"));
        category = mappingCursor.getString(mappingCursor.getColumnIndex("Category"));
        filepath = mappingCursor.getString(mappingCursor.getColumnIndex("FilePath"));
        totalLike = mappingCursor.getString(mappingCursor.getColumnIndex("TotalLike"));
        totalComment = mappingCursor.getString(mappingCursor.getColumnIndex("TotalComment"));
        likedUsers = mappingCursor.getString(mappingCursor.getColumnIndex("LikedUsers"));
        userID = mappingCursor.getString(mappingCursor.getColumnIndex("UserId"));
        PublishedDate = mappingCursor.getString(mappingCursor.getColumnIndex("PublishedDate"));
        createdDate = mappingCursor.getString(mappingCursor.getColumnIndex("CreatedDate"));
    }
}
