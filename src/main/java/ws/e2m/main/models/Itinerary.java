/*
 * Moves one itinerary record between an in-memory object and a SQLite row. getContentValue packs
 * the seven string fields into ContentValues, and setObject reads them back from a cursor row
 * under the same column names.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Itinerary {
    public String eventID = "";
    public String sessionID = "";
    public String Id = "";
    public String name = "";
    public String ParentID = "";
    public String LastModifiedDate = "";
    public String AllowRemoval = "";

    /**
     * Builds a new map on every call. The keys are column names and must match the names setObject
     * reads; for example, Id is stored as "ID".
     */
    public ContentValues getContentValue() {
        ContentValues value = new ContentValues();
        value.put("EventID", eventID);
        value.put("SessionID", sessionID);
        value.put("ID", Id);
        value.put("LastModifiedDate", LastModifiedDate);
        value.put("Name", name);
        value.put("ParentID", ParentID);
        value.put("AllowRemoval", AllowRemoval);

        return value;
    }

    /**
     * The cursor must already be positioned on a row. A NULL column comes back as null and
     * replaces the empty-string default.
     */
    public void setObject(Cursor cur) {
        eventID = cur.getString(cur.getColumnIndex("EventID"));
        ParentID = cur.getString(cur.getColumnIndex("ParentID"));
        sessionID = cur.getString(cur.getColumnIndex("SessionID"));
        Id = cur.getString(cur.getColumnIndex("ID"));
        AllowRemoval = cur.getString(cur.getColumnIndex("AllowRemoval"));
        name = cur.getString(cur.getColumnIndex("Name"));
        LastModifiedDate = cur.getString(cur.getColumnIndex("LastModifiedDate"));
    }
}
