/*
 * Holds one category's six values and maps them one to one to and from a SQLite row:
 * getContentValue puts each field under its column key, and setObject reads the same six keys back
 * from the cursor's current row.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class SessionQACategory {

    /**
     * Unlike the other fields, eventID has no default, so it stays null and is put as a null value
     * under EventID until it is set or loaded.
     */
    public String eventID;

    public String Id = "";

    public String displayOrder = "";

    public String name = "";

    public String taxonomyType = "";

    public String isPrivate = "";

    @Override
    public String toString() {
        return "eventID: " + eventID + " Id: " + Id + "displayOrder:" + displayOrder + "name:" + name + "taxonomyType:" +
               taxonomyType + "isPrivate:" + isPrivate;
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put("EventID", eventID);
        values.put("ID", Id);
        values.put("DisplayOrder", displayOrder);
        values.put("Name", name);
        values.put("TaxonomyType", taxonomyType);
        values.put("IsPrivate", isPrivate);
        return values;
    }

    public void setObject(Cursor c) {
        eventID = c.getString(c.getColumnIndex("EventID"));
        Id = c.getString(c.getColumnIndex("ID"));
        displayOrder = c.getString(c.getColumnIndex("DisplayOrder"));
        name = c.getString(c.getColumnIndex("Name"));
        taxonomyType = c.getString(c.getColumnIndex("TaxonomyType"));
        isPrivate = c.getString(c.getColumnIndex("IsPrivate"));
    }
}
