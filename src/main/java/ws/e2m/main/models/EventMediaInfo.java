/*
 * Holds one media item of an event as text and maps it to and from a database row. getContentValue
 * and setObject use the same nine column keys, so a saved item reads back unchanged, except that
 * NULL columns become null.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class EventMediaInfo {
    /**
     * Defaults to the text 0 rather than empty, so an unsaved item still has a non-empty EventID.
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

    @Override
    public String toString() {
        return "EventID: " + this.EventID + " ID:" + this.ID + " LengthX:"
                + this.LengthX + " LengthY:" + this.LengthY + " Switch:"
                + this.Switch + " TimeSpan:" + this.TimeSpan + " Type:"
                + this.Type + " URI:" + this.URI + " folderName" + this.folderName;
    }

    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();

        cv.put("EventID", EventID);
        cv.put("ID", ID);
        cv.put("LengthX", LengthX);
        cv.put("LengthY", LengthY);
        cv.put("Switch", Switch);
        cv.put("TimeSpan", TimeSpan);
        cv.put("Type", Type);
        cv.put("URI", URI);
        // The field folderName is stored under the capitalized key FolderName, and setObject reads
        // that same key.
        cv.put("FolderName", folderName);

        return cv;
    }

    public void setObject(Cursor c) {

        this.EventID = c.getString(c.getColumnIndex("EventID"));
        this.ID = c.getString(c.getColumnIndex("ID"));
        this.LengthX = c.getString(c.getColumnIndex("LengthX"));
        this.LengthY = c.getString(c.getColumnIndex("LengthY"));
        this.Switch = c.getString(c.getColumnIndex("Switch"));
        this.TimeSpan = c.getString(c.getColumnIndex("TimeSpan"));
        this.Type = c.getString(c.getColumnIndex("Type"));
        this.URI = c.getString(c.getColumnIndex("URI"));
        this.folderName = c.getString(c.getColumnIndex("FolderName"));
    }
}
