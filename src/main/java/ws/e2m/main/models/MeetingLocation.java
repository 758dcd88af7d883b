/*
 * Holds one meeting location for an event and moves it to and from a database row; isChecked
 * tracks selection on screen only. getContentValue and setObject share the same column keys.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class MeetingLocation {

    public String eventID = "", LocationID = "", LocationName = "", DisplayOrder = "", IsOpen = "";
    /**
     * Neither getContentValue nor setObject touches this flag, so it is not saved and comes back
     * false after loading.
     */
    public boolean isChecked = false;

    public String toString() {
        return "LocationName: " + LocationName + "" + " LocationID " + LocationID + "";
    }

    /**
     * Writes the five string fields; eventID goes under the key "EventID".
     */
    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put("EventID", eventID);
        values.put("LocationID", LocationID);
        values.put("LocationName", LocationName);
        values.put("DisplayOrder", DisplayOrder);
        values.put("IsOpen", IsOpen);
        return values;
    }

    /**
     * Requires the cursor to be on a row with all five columns; it leaves isChecked as it was.
     */
    public void setObject(Cursor c) {
        eventID = c.getString(c.getColumnIndex("EventID"));
        LocationID = c.getString(c.getColumnIndex("LocationID"));
        LocationName = c.getString(c.getColumnIndex("LocationName"));
        DisplayOrder = c.getString(c.getColumnIndex("DisplayOrder"));
        IsOpen = c.getString(c.getColumnIndex("IsOpen"));
    }
}
