/*
 * Carries one user action record for an event instance (name, score, type and count, all as text)
 * and converts it to and from a database row. getContentValue and setObject use the same six
 * column keys, so they must stay paired.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class GameAchievmentUserActions {
    public String eventID = "";
    public String instanceID = "";
    public String name = "";
    public String score = "";
    public String type = "";
    public String count = "";

    public String toString() {
        String s;
        s = "eventID: " + eventID + " instanceID:" + instanceID +
                " name:" + name + " score:" + score +
                " type:" + type + " Count:" + count;

        return s;
    }

    /**
     * Score and count go in as text, unparsed.
     */
    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put("EventID", eventID);
        values.put("InstanceID", instanceID);
        values.put("Name", name);
        values.put("Score", score);
        values.put("Type", type);
        values.put("Count", count);

        return values;
    }

    /**
     * Needs a cursor positioned on a row that carries all six columns.
     */
    public void setObject(Cursor c){
        eventID = c.getString(c.getColumnIndex("EventID"));
        instanceID = c.getString(c.getColumnIndex("InstanceID"));
        name = c.getString(c.getColumnIndex("Name"));
        score = c.getString(c.getColumnIndex("Score"));
        type = c.getString(c.getColumnIndex("Type"));
        count = c.getString(c.getColumnIndex("Count"));
    }
}
