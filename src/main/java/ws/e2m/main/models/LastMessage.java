/*
 * Holds one stored triple of event, message and user ids, and maps it to and from a database row
 * with the columns EventID, MessageID and UserID.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class LastMessage {
    public String EventID = "";
    public String MessageID = "";
    public String UserID = "";


    @Override
    public String toString() {
        String obj = " EventID: " + EventID + " MessageID: " + MessageID + " UserID: " + UserID;
        return obj;
    }

    /**
     * These three keys are the names setObject reads, so renaming only one side breaks the round
     * trip.
     */
    public ContentValues getContentValue() {
        ContentValues value = new ContentValues();
        value.put("EventID", EventID);
        value.put("MessageID", MessageID);
        value.put("UserID", UserID);
        return value;
    }

    /**
     * Columns are looked up by name, so their order in the query does not matter. The cursor must
     * be on a row.
     */
    public void setObject(Cursor cur) {
        EventID = cur.getString(cur.getColumnIndex("EventID"));
        UserID = cur.getString(cur.getColumnIndex("UserID"));
        MessageID = cur.getString(cur.getColumnIndex("MessageID"));
    }
}
