/*
 * Holds one announcement as seven strings and copies it to and from a database row.
 * getContentValue and setObject use the same seven keys, all lower-case except EventId.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Announcement {
    /**
     * Fields start empty, so an unset field is stored as an empty string, not null.
     */
    public String eventID="";
    public String date="";
    public String description="";
    public String instanceId="";
    public String time="";
    public String title="";
    public String userId="";

    public Announcement() {


    }

    @Override
    public String toString() {
        // Logs description, instanceId and userId only.
        return "Name: " + description + " InstaceID " + instanceId + " UserId" + userId;
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put("EventId", eventID);
        values.put("date", date);
        values.put("description", description);
        values.put("instanceId", instanceId);
        values.put("time", time);
        values.put("title", title);
        values.put("userId", userId);
        return values;
    }

    public void setObject(Cursor c) {
        // The cursor must be on a row that has all seven columns.
        eventID = c.getString(c.getColumnIndex("EventId"));
        instanceId = c.getString(c.getColumnIndex("instanceId"));
        date = c.getString(c.getColumnIndex("date"));
        description = c.getString(c.getColumnIndex("description"));
        time = c.getString(c.getColumnIndex("time"));
        title = c.getString(c.getColumnIndex("title"));
        userId = c.getString(c.getColumnIndex("userId"));
    }
}
