/*
 * Holds one floor map of an event as text and maps it to and from a database row. getContentValue
 * and setObject use matching keys, with instanceId stored as FloorMapID.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class FloorMap {
    public String eventID = "";
    /**
     * Width and height are kept as text, so any numeric use needs parsing by the caller.
     */
    public String totalwidth = "";
    public String floorName = "";
    public String totalheight = "";
    public String floorPath = "";
    public String instanceId = "";
    public String Type = "";

    @Override
    public String toString() {
        return "Name: " + floorName + " InstanceID " + instanceId + " Type " + Type;
    }

    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();

        // Keys are case-sensitive and here keep the field's own spelling, such as totalwidth and
        // floorPath, which setObject must match exactly.
        cv.put("EventID", eventID);
        cv.put("FloorMapID", instanceId);
        cv.put("totalwidth", totalwidth);
        cv.put("floorName", floorName);
        cv.put("totalheight", totalheight);
        cv.put("floorPath", floorPath);
        cv.put("Type", Type);

        return cv;
    }

    public void setObject(Cursor c) {

        this.eventID = c.getString(c.getColumnIndex("EventID"));
        this.instanceId = c.getString(c.getColumnIndex("FloorMapID"));
        this.totalwidth = c.getString(c.getColumnIndex("totalwidth"));
        this.floorName = c.getString(c.getColumnIndex("floorName"));
        this.totalheight = c.getString(c.getColumnIndex("totalheight"));
        this.floorPath = c.getString(c.getColumnIndex("floorPath"));
        this.Type = c.getString(c.getColumnIndex("Type"));

    }

}
