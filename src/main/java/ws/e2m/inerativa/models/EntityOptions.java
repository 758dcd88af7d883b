/*
 * Maps one entity option record between this object's public string fields and a database row.
 * getContentValue builds a ContentValues keyed by column name for an insert or update, and
 * setObject fills the same fields back from a Cursor using the same fourteen column names, so a
 * row written by one reads back field for field through the other. Every field except eventID
 * starts as an empty string.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class EntityOptions {


    /**
     * No initialiser, so this stays null until set, and getContentValue then puts a null under
     * EventID.
     */
    public String eventID;
    public String ID = "";
    public String Name = "";
    public String ParentID = "";
    public String lastUpdatedDate = "";
    public String Description = "";
    public String DisplayOrder = "";
    public String EntityType = "";
    public String ImageURI = "";
    public String ImageURI2 = "";
    public String IsActive = "";
    public String OptionCode = "";
    public String OptionType = "";
    public String NameOff = "";

    public String toString() {
        // The "ID:" label is followed by OptionCode, not by the ID field.
        return "ID:" + OptionCode + "  NAME:" + Name + " ImageURI2: " + ImageURI2;
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put("EventID", eventID);
        values.put("ID", ID);
        values.put("Name", Name);
        values.put("ParentID", ParentID);
        values.put("LastUpdatedDate", lastUpdatedDate);
        values.put("Description", Description);
        values.put("DisplayOrder", DisplayOrder);
        values.put("EntityType", EntityType);

        values.put("ImageURI", ImageURI);
        values.put("ImageURI2", ImageURI2);
        values.put("IsActive", IsActive);
        values.put("OptionCode", OptionCode);
        values.put("OptionType", OptionType);
        values.put("NameOff", NameOff);
        return values;
    }

    /**
     * The cursor must already be positioned on a row that includes every column named here. Each
     * field is overwritten, so a null column value replaces the empty-string default with null.
     */
    public void setObject(Cursor c) {
        eventID = c.getString(c.getColumnIndex("EventID"));
        ID = c.getString(c.getColumnIndex("ID"));
        Name = c.getString(c.getColumnIndex("Name"));
        ParentID = c.getString(c.getColumnIndex("ParentID"));
        lastUpdatedDate = c.getString(c.getColumnIndex("LastUpdatedDate"));
        Description = c.getString(c.getColumnIndex("Description"));
        DisplayOrder = c.getString(c.getColumnIndex("DisplayOrder"));
        EntityType = c.getString(c.getColumnIndex("EntityType"));
        ImageURI = c.getString(c.getColumnIndex("ImageURI"));
        ImageURI2 = c.getString(c.getColumnIndex("ImageURI2"));
        IsActive = c.getString(c.getColumnIndex("IsActive"));
        OptionCode = c.getString(c.getColumnIndex("OptionCode"));
        OptionType = c.getString(c.getColumnIndex("OptionType"));
        NameOff = c.getString(c.getColumnIndex("NameOff"));
    }
}
