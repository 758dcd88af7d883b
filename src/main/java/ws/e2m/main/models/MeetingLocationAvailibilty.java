/*
 * Holds one available location, with an ID, name and display order, and maps it to and from a
 * database row. The isChecked selection flag stays in memory only.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class MeetingLocationAvailibilty {

    public String ID = "", Name = "", DisplayOrder = "";
    /**
     * Not stored and not read, so selection is lost between saves.
     */
    public boolean isChecked = false;

    public String toString() {
        return "MeetingAvailableLocation: " + Name + "";
    }

    /**
     * Writes the three string fields under keys that match their names; setObject reads them back
     * with the same keys.
     */
    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put("ID", ID);
        values.put("Name", Name);
        values.put("DisplayOrder", DisplayOrder);

        return values;
    }

    public void setObject(Cursor c) {
        ID = c.getString(c.getColumnIndex("ID"));
        Name = c.getString(c.getColumnIndex("Name"));
        DisplayOrder = c.getString(c.getColumnIndex("DisplayOrder"));
    }
}
