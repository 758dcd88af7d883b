/*
 * Holds one meeting sub-topic, linked to a parent topic by parentId, and converts it to and from a
 * database row. The fields are stored under longer column keys than their names.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class MeetingSubTopic {

    /**
     * isSelected below is not stored; only these four strings are.
     */
    public String id = "", name = "", eventId = "", parentId = "";
    public boolean isSelected = false;

    public String toString() {
        return "SubTopicName: " + name + "" + "SubTopicID " + id + "";
    }

    /**
     * id goes under "SubTopicID" and name under "SubTopicName"; setObject reads them back with the
     * same keys.
     */
    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put("EventID", eventId);
        values.put("SubTopicID", id);
        values.put("SubTopicName", name);
        values.put("ParentID", parentId);
        return values;
    }

    public void setObject(Cursor c) {
        eventId = c.getString(c.getColumnIndex("EventID"));
        id = c.getString(c.getColumnIndex("SubTopicID"));
        name = c.getString(c.getColumnIndex("SubTopicName"));
        parentId = c.getString(c.getColumnIndex("ParentID"));
    }
}
