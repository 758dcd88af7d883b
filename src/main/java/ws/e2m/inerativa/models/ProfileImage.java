/*
 * Describes one profile image of a user for an event and maps its eight stored fields to and from
 * a database row. The editing flags, bitmap and profileImageIndex live only in memory:
 * getContentValue never writes them and setObject leaves them untouched, so an object loaded from
 * a cursor keeps whatever those fields already held.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;

public class ProfileImage {
    public String UserID = "";
    public String ID = "";
    public String ImageUrl = "";
    public int DisplayOrder;
    public String IsDefault = "";
    public String Name = "";
    public String EventID = "";
    public String LastModifiedDate = "";
    public boolean isModified, isDeleted, isAdd;
    public boolean newAdded;
    public Bitmap bitmap;
    public int profileImageIndex = -1;

    @Override
    public String toString() {
        return "USERID:" + UserID + "  IMGURL:" + ImageUrl;
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put("UserID", UserID);
        values.put("ID", ID);
        values.put("ImageUrl", ImageUrl);
        // DisplayOrder is the only integer column; it is stored as a number and read back with
        // getInt, not as text.
        values.put("DisplayOrder", DisplayOrder);
        values.put("IsDefault", IsDefault);
        values.put("Name", Name);
        values.put("EventID", EventID);
        values.put("LastModifiedDate", LastModifiedDate);
        return values;
    }

    public void setObject(Cursor c) {
        UserID = c.getString(c.getColumnIndex("UserID"));
        ID = c.getString(c.getColumnIndex("ID"));
        ImageUrl = c.getString(c.getColumnIndex("ImageUrl"));
        DisplayOrder = c.getInt(c.getColumnIndex("DisplayOrder"));
        IsDefault = c.getString(c.getColumnIndex("IsDefault"));
        Name = c.getString(c.getColumnIndex("Name"));
        EventID = c.getString(c.getColumnIndex("EventID"));
        LastModifiedDate = c.getString(c.getColumnIndex("LastModifiedDate"));
    }
}
