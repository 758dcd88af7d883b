/*
 * Links a parent to a child item with a position and type. It maps eight string fields to and from
 * a database row under identical column names in getContentValue and setObject, so a written row
 * reads back into the same field values.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class SessionQueueMapping {
    public String eventID = "";
    public String Id = "";
    public String ParentID = "";
    public String Name = "";
    public String ChildID = "";
    /**
     * Position is text; compared as strings, "10" sorts before "9", so numeric ordering needs the
     * value parsed first.
     */
    public String Position = "";
    public String Type = "";
    public String LastModifiedDate = "";

    public String toString() {
        return "eventID: " + this.eventID + " Id: " + this.Id + "ParentID:" + this.ParentID +
                "name:" + this.Name + "ChildID:" + this.ChildID + "Position:" + this.Position + "Type:" + this.Type
                + "LastModifiedDate:" + this.LastModifiedDate;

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
     * Every one of the eight columns must be present in the cursor, and all eight fields are
     * overwritten.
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
