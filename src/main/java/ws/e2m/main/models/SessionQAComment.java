/*
 * Maps a session Q&A comment between public string fields and a database row. getContentValue
 * turns nine stored fields into column/value pairs for a write, and setObject fills the fields
 * back from a cursor row. Both methods use the same column names for those nine fields, so a row
 * written by one reads back through the other.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class SessionQAComment {
    public String eventID;
    public String Id = "";
    public String sessionQAId = "";
    public String name = "";
    public String lastModifiedDate = "";
    public String parentType = "";
    public String postedBy = "";
    public String type = "";
    /**
     * isOffline starts as the text "0" rather than empty; like every field here it is a string,
     * not a number or boolean.
     */
    public String isOffline = "0";

    public String firstName = "";
    public String lastName = "";
    public String attendeeImage = "";

    public String toString() {
        return "eventID: " + this.eventID + " Id: " + this.Id + "sessionQAId:" + this.sessionQAId +
                "name:" + this.name + "lastModifiedDate:" + this.lastModifiedDate + "parentType:" + this.parentType
                + "postedBy:" + this.postedBy + "type:" + this.type + "isOffline" + this.isOffline;
    }

    /**
     * eventID has no default, so it is null until assigned and is stored as null; firstName,
     * lastName and attendeeImage are never written.
     */
    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put("EventID", eventID);
        values.put("ID", Id);
        values.put("SessionQAID", sessionQAId);
        values.put("Name", name);
        values.put("LastModifiedDate", lastModifiedDate);
        values.put("ParentType", parentType);
        values.put("PostedByID", postedBy);
        values.put("Type", type);
        values.put("IsOffline", isOffline);
        return values;
    }

    /**
     * The cursor must sit on a row that has every named column, since getColumnIndex returns -1
     * for an absent one; FirstName, LastName and AttendeeImage are not written by getContentValue,
     * so the query that built the cursor must supply them.
     */
    public void setObject(Cursor c) {
        eventID = c.getString(c.getColumnIndex("EventID"));
        Id = c.getString(c.getColumnIndex("ID"));
        sessionQAId = c.getString(c.getColumnIndex("SessionQAID"));
        name = c.getString(c.getColumnIndex("Name"));
        lastModifiedDate = c.getString(c.getColumnIndex("LastModifiedDate"));
        parentType = c.getString(c.getColumnIndex("ParentType"));
        postedBy = c.getString(c.getColumnIndex("PostedByID"));
        type = c.getString(c.getColumnIndex("Type"));
        isOffline = c.getString(c.getColumnIndex("IsOffline"));
        firstName = c.getString(c.getColumnIndex("FirstName"));
        lastName = c.getString(c.getColumnIndex("LastName"));
        attendeeImage = c.getString(c.getColumnIndex("AttendeeImage"));
    }
}
