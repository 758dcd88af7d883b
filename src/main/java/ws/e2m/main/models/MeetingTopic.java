/*
 * Holds one meeting topic and converts it to and from a database row; the isSelected flag stays in
 * memory only.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class MeetingTopic {

    public String id = "", name = "", eventId = "", orderID = "";
    public boolean isSelected = false;

    public String toString() {
        return "TopicName: " + name + "" + " TopicID " + id + "";
    }

    /**
     * orderID is stored under the key "Displayorder", with a lowercase "o", and setObject reads it
     * back with that exact spelling.
     */
    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put("EventID", eventId);
        values.put("TopicID", id);
        values.put("TopicName", name);
        values.put("Displayorder", orderID);
        return values;
    }

    public void setObject(Cursor c) {
        eventId = c.getString(c.getColumnIndex("EventID"));
        id = c.getString(c.getColumnIndex("TopicID"));
        name = c.getString(c.getColumnIndex("TopicName"));
        orderID = c.getString(c.getColumnIndex("Displayorder"));

    }
}
