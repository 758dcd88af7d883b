/*
 * Holds one badge item row for an event instance as plain string fields and maps it to and from a
 * local database row. getContentValue writes each field under a column key, and setObject reads
 * the same keys back from a cursor, so an object saved and reloaded keeps its values. A column
 * renamed in one method must be renamed in the other.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class GameAchievmentBadgeItem {
    public String eventID = "";
    public String instanceID = "";
    public String badgeID = "";
    public String ActivatedOn = "";
    public String Attempts = "";
    public String IsSuccess = "";
    public String ItemScore = "";
    public String ItemType = "";
    public String Title = "";

    public String toString() {
        String s;
        s = "eventID: " + eventID + " instanceID:" + instanceID +
                " ActivatedOn:" + ActivatedOn + " Attempts:" + Attempts +

                " IsSuccess:" + IsSuccess + " ItemScore:" + ItemScore +
                " ItemType:" + ItemType + " Title:" + Title + "badgeID:" + badgeID;

        return s;
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put("EventID", eventID);
        values.put("InstanceID", instanceID);
        values.put("ActivatedOn", ActivatedOn);
        values.put("Attempts", Attempts);
        values.put("IsSuccess",IsSuccess);
        values.put("ItemScore", ItemScore);
        values.put("ItemType", ItemType);
        values.put("Title", Title);
        values.put("BadgeID", badgeID);

        return values;
    }

    /**
     * The cursor must already sit on a row and include every one of these nine columns; each value
     * read here replaces the field's empty-string default.
     */
    public void setObject(Cursor c){
        eventID = c.getString(c.getColumnIndex("EventID"));
        instanceID = c.getString(c.getColumnIndex("InstanceID"));
        ActivatedOn = c.getString(c.getColumnIndex("ActivatedOn"));
        Attempts = c.getString(c.getColumnIndex("Attempts"));
        IsSuccess = c.getString(c.getColumnIndex("IsSuccess"));
        ItemScore = c.getString(c.getColumnIndex("ItemScore"));
        ItemType = c.getString(c.getColumnIndex("ItemType"));
        Title = c.getString(c.getColumnIndex("Title"));
        badgeID = c.getString(c.getColumnIndex("BadgeID"));

    }
}
