/*
 * Maps one media entry of an event to and from a database row. getContentValue and setObject use
 * the same nine column names, so a written row reads back into the same fields. toString lists
 * every field for logging.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class EventMediaInfo {
    /**
     * Starts as "0" rather than empty, so an entry that is never assigned an event is stored with
     * EventID "0".
     */
    public String EventID = "0";
    public String ID = "";
    public String LengthX = "";
    public String LengthY = "";
    public String Switch = "";
    public String TimeSpan = "";
    public String Type = "";
    public String URI = "";
    public String folderName = "";

    public String toString() {
        return "EventID: " + EventID + " ID:" + ID + " LengthX:" + LengthX + " LengthY:" + LengthY + " Switch:" + Switch + " TimeSpan:" + TimeSpan + " Type:" + Type + " URI:" + URI + " folderName" + folderName;
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put("EventID", EventID);
        values.put("ID", ID);
        values.put("LengthX", LengthX);
        values.put("LengthY", LengthY);
        values.put("Switch", Switch);
        values.put("TimeSpan", TimeSpan);
        values.put("Type", Type);
        values.put("URI", URI);
        values.put("FolderName", folderName);
        return values;
    }

    public void setObject(Cursor c) {
        EventID = c.getString(c.getColumnIndex("EventID"));
        ID = c.getString(c.getColumnIndex("ID"));
        LengthX = c.getString(c.getColumnIndex("LengthX"));
        LengthY = c.getString(c.getColumnIndex("LengthY"));
        Switch = c.getString(c.getColumnIndex("Switch"));
        TimeSpan = c.getString(c.getColumnIndex("TimeSpan"));
        Type = c.getString(c.getColumnIndex("Type"));
        URI = c.getString(c.getColumnIndex("URI"));
        // The cursor must be on a row that includes all nine columns. folderName comes from the
        // FolderName column, the same key getContentValue writes.
        folderName = c.getString(c.getColumnIndex("FolderName"));
    }
}
