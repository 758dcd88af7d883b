/*
 * Holds one abstract record and copies it to and from SQLite. getContentValue writes all thirteen
 * fields under column names, and setObject reads the same names back, so a record written with one
 * can be restored with the other. Both methods must change together when a column is added or
 * renamed.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class AbstractBean {
    public String eventID;
    public String AbstractDetails;
    public String AbstractID;
    public String Author;
    public String CategoryID;
    public String CategoryName;
    public String CreatedBy;
    public String ModifiedBy;
    public String PublishedOn;
    public String RowID;
    public String Title;
    public String TypeID;
    public String TypeName;

    /**
     * Every field starts as an empty string, so getContentValue puts no null for an unset field.
     */
    public AbstractBean() {
        eventID = "";
        AbstractDetails = "";
        AbstractID="";
        Author="";
        CategoryID="";
        CategoryName="";
        CreatedBy="";
        ModifiedBy="";
        PublishedOn="";
        RowID="";
        Title="";
        TypeID="";
        TypeName="";
    }

    @Override
    public String toString() {
        // Only Author and AbstractID appear; the other fields are left out.
        return "Author Name: " + Author +" AbstractID " + AbstractID;
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        // The column key is EventId while the field is eventID; setObject reads the same key.
        values.put("EventId", eventID);
        values.put("AbstractDetails", AbstractDetails);
        values.put("AbstractID", AbstractID);
        values.put("Author", Author);
        values.put("CategoryID", CategoryID);
        values.put("CategoryName", CategoryName);
        values.put("CreatedBy", CreatedBy);
        values.put("ModifiedBy", ModifiedBy);
        values.put("PublishedOn", PublishedOn);
        values.put("RowID", RowID);
        values.put("Title", Title);
        values.put("TypeID", TypeID);
        values.put("TypeName", TypeName);

        return values;
    }

    /**
     * The cursor must be on a row that has all thirteen columns; a NULL column replaces the
     * empty-string default with null.
     */
    public void setObject(Cursor c) {
        eventID = c.getString(c.getColumnIndex("EventId"));
        AbstractDetails = c.getString(c.getColumnIndex("AbstractDetails"));
        AbstractID = c.getString(c.getColumnIndex("AbstractID"));
        Author = c.getString(c.getColumnIndex("Author"));
        CategoryID = c.getString(c.getColumnIndex("CategoryID"));
        CategoryName = c.getString(c.getColumnIndex("CategoryName"));
        CreatedBy = c.getString(c.getColumnIndex("CreatedBy"));
        ModifiedBy = c.getString(c.getColumnIndex("ModifiedBy"));
        PublishedOn = c.getString(c.getColumnIndex("PublishedOn"));
        RowID = c.getString(c.getColumnIndex("RowID"));
        Title = c.getString(c.getColumnIndex("Title"));
        TypeID = c.getString(c.getColumnIndex("TypeID"));
        TypeName = c.getString(c.getColumnIndex("TypeName"));
    }

    /**
     * Accessors exist only for these two fields; the rest are used directly as public fields.
     */
    public String getAbstractDetails() {
        return AbstractDetails;
    }

    public void setAbstractDetails(String abstractDetails) {
        AbstractDetails = abstractDetails;
    }

    public String getAbstractID() {
        return AbstractID;
    }

    public void setAbstractID(String abstractID) {
        AbstractID = abstractID;
    }
}
