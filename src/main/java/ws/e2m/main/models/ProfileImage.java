/*
 * Holds one profile picture of a user (URL, default flag, order, name and modify date) and maps it
 * to and from a database row. getContentValue and setObject handle the same eight columns. The
 * bitmap, the index and the four boolean flags belong only to the in-memory object and are never
 * written or read.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;

public class ProfileImage {

    public String UserID="";
    public String ID="";
    public String ImageUrl="";
    public String IsDefault="";
    public String EventID="";
    public String Name="";
    public String LastModifiedDate="";
    /**
     * Stored and read as an integer column, unlike the text fields.
     */
    public int DisplayOrder;
    /**
     * Not persisted; it holds any decoded image only while the object lives.
     */
    public Bitmap bitmap;
    /**
     * Starts at -1 until code outside this class assigns it.
     */
    public int profileImageIndex=-1;
    /**
     * This flag and the three below start false and are not persisted by the mapping methods.
     */
    public boolean newAdded;
    public boolean isDeleted;
    public boolean isModified;
    public boolean isAdd;

    @Override
    public String toString()
    {
        String attendee= "USERID:"+UserID+"  IMGURL:"+ImageUrl;
        return attendee;
    }
    public ContentValues getContentValue()
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put("UserID",UserID);
        contentValues.put("ID",ID);
        contentValues.put("ImageUrl",ImageUrl);
        contentValues.put("DisplayOrder",DisplayOrder);
        contentValues.put("IsDefault",IsDefault);
        contentValues.put("Name",Name);
        contentValues.put("EventID",EventID);
        contentValues.put("LastModifiedDate",LastModifiedDate);

        return contentValues;
    }

    /**
     * The cursor must sit on a row containing all eight columns; DisplayOrder is read with getInt
     * to match how it is written.
     */
    public void setObject(Cursor mappingCursor)
    {
        UserID=mappingCursor.getString(mappingCursor.getColumnIndex("UserID"));
        ID=mappingCursor.getString(mappingCursor.getColumnIndex("ID"));
        ImageUrl=mappingCursor.getString(mappingCursor.getColumnIndex("ImageUrl"));
        DisplayOrder=mappingCursor.getInt(mappingCursor.getColumnIndex("DisplayOrder"));
        IsDefault=mappingCursor.getString(mappingCursor.getColumnIndex("IsDefault"));
        Name=mappingCursor.getString(mappingCursor.getColumnIndex("Name"));
        EventID=mappingCursor.getString(mappingCursor.getColumnIndex("EventID"));
        LastModifiedDate=mappingCursor.getString(mappingCursor.getColumnIndex("LastModifiedDate"));
    }
}
