/*
 * Holds one row of eight string fields, including ParentID, ChildID and Position, and copies them
 * to and from SQLite. getContentValue and setObject use the same eight column keys, so a row
 * written by one is fully restored by the other. The cursor must be on a row whose projection
 * includes all eight.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class SessionQueueMapping {

    public String eventID = "";

    public String Id = "";

    public String ParentID = "";

    public String Name = "";

    public String ChildID = "";

    public String Position = "";

    public String Type = "";

    public String LastModifiedDate = "";

    @Override
    public String toString() {
        return "eventID: " + eventID + " Id: " + Id + "ParentID:" + ParentID + "name:" + Name + "ChildID:" + ChildID + "Position:" +
               Position + "Type:" + Type + "LastModifiedDate:" + LastModifiedDate;
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put("EventID", eventID);
        values.put("ID", Id);
        values.put("ParentID", ParentID);
        values.put("Name", Name);
        values.put("ChildID", ChildID);
        values.put("Position", Position);
        values.put("Type", Type);
        values.put("LastModifiedDate", LastModifiedDate);
        return values;
    }

    /**
     * All eight fields are overwritten, so a NULL column leaves the matching field null instead of
     * its empty default.
     */
    public void setObject(Cursor c) {
        eventID = c.getString(c.getColumnIndex("EventID"));

        Id = c.getString(c.getColumnIndex("ID"));

        ParentID = c.getString(c.getColumnIndex("ParentID"));

        Name = c.getString(c.getColumnIndex("Name"));

        ChildID = c.getString(c.getColumnIndex("ChildID"));

        Position = c.getString(c.getColumnIndex("Position"));

        Type = c.getString(c.getColumnIndex("Type"));

        LastModifiedDate = c.getString(c.getColumnIndex("LastModifiedDate"));
    }
}
