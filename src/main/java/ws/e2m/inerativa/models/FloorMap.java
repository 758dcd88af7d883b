/*
 * Maps one floor map record to and from a database row. getContentValue and setObject use the same
 * seven column names, with instanceId kept under FloorMapID, so a saved map reads back into the
 * same fields.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class FloorMap {
    public String eventID = "";
    /**
     * Width and height are held as strings, so callers needing numbers must parse them;
     * Integer.parseInt on the empty default throws.
     */
    public String totalwidth = "";
    public String floorName = "";
    public String totalheight = "";
    public String floorPath = "";
    public String instanceId = "";
    public String Type = "";

    public String toString() {
        return "Name: " + floorName + " InstanceID " + instanceId + " Type " + Type;
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put("EventID", eventID);
        values.put("FloorMapID", instanceId);
        values.put("totalwidth", totalwidth);
        values.put("floorName", floorName);
        values.put("totalheight", totalheight);
        values.put("floorPath", floorPath);
        values.put("Type", Type);
        return values;
    }

    /**
     * The cursor must be on a row holding every column below. Lower-case names such as totalwidth
     * are the same keys getContentValue writes.
     */
    public void setObject(Cursor c) {
        eventID = c.getString(c.getColumnIndex("EventID"));
        instanceId = c.getString(c.getColumnIndex("FloorMapID"));
        totalwidth = c.getString(c.getColumnIndex("totalwidth"));
        floorName = c.getString(c.getColumnIndex("floorName"));
        totalheight = c.getString(c.getColumnIndex("totalheight"));
        floorPath = c.getString(c.getColumnIndex("floorPath"));
        Type = c.getString(c.getColumnIndex("Type"));

    }
}
