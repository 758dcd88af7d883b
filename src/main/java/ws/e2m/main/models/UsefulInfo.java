/*
 * Maps one information entry between five string fields and a database row, using identical column
 * names in both directions.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class UsefulInfo {

    public String eventID = "";
    public String description = "";
    public String title = "";
    public String usefulInfoID = "";
    public String displayorder = "";

    /**
     * The cursor must supply all five columns, since getColumnIndex returns -1 for a missing one.
     */
    public void setObject(Cursor c) {
        eventID = c.getString(c.getColumnIndex("EventID"));
        description = c.getString(c.getColumnIndex("Description"));
        // The title column key is lower-case "title", unlike the others; getContentValue writes
        // the same key, so the two must change together.
        title = c.getString(c.getColumnIndex("title"));
        usefulInfoID = c.getString(c.getColumnIndex("UsefulInfoID"));
        displayorder = c.getString(c.getColumnIndex("DisplayOrder"));
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put("EventID", eventID);
        values.put("Description", description);
        values.put("title", title);
        values.put("UsefulInfoID", usefulInfoID);
        values.put("DisplayOrder", displayorder);
        return values;
    }
}
