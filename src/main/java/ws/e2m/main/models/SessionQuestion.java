/*
 * Carries one session question between public string fields and a database row. getContentValue
 * writes thirteen columns, and setObject reads those thirteen back. setObject also reads
 * FirstName, LastName and AttendeeImage, which only come in from the cursor. Comments and
 * Reactions default to "0" and hold counts as text.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class SessionQuestion {

    public String eventID = "";
    public String sessionID = "";
    public String Id = "";
    public String name = "";
    public String LastModifiedDate = "";
    /**
     * The counts are text; "0" lets a new question show zero before any row has been read.
     */
    public String Comments = "0";
    public String Reactions = "0";
    public String Type = "";
    public String PostedBy = "";
    public String isViewed = "";
    public String reactedby = "";
    public String isOffline = "0";
    public String categoryID = "";

    public String firstName = "";
    public String lastName = "";
    public String attendeeImage = "";

    public String toString() {
        return "Name: " + this.eventID + " sessionID: " + sessionID + "Id: " + this.Id + "Name: " + this.name + "LastModifiedDate: " +
                "Comments:" + Comments + "Reactions: " + Reactions + "Type: " + Type + "PostedBy: " + PostedBy + "isViewed: " + isViewed +
                "reactedby:" + reactedby + "isOffline:" + isOffline + "categoryID:" + categoryID;
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put("EventID", eventID);
        values.put("SessionID", sessionID);
        values.put("ID", Id);
        values.put("LastModifiedDate", LastModifiedDate);
        values.put("Name", name);
        values.put("Comments", Comments);
        values.put("Reactions", Reactions);
        values.put("Type", Type);
        values.put("PostedBy", PostedBy);
        values.put("IsViewed", isViewed);
        values.put("ReactedBy", reactedby);
        // The offline flag goes under the column key "IsOffile", and setObject reads it back from
        // that same key, so any table or query that touches this flag must use that spelling.
        values.put("IsOffile", isOffline);
        values.put("CategoryId", categoryID);
        return values;
    }

    /**
     * Each getColumnIndex lookup needs its column in the cursor. The three profile columns at the
     * end are never written by getContentValue, so the cursor must come from a query that supplies
     * them. Each assignment stands alone, so their order does not matter.
     */
    public void setObject(Cursor c) {
        eventID = c.getString(c.getColumnIndex("EventID"));
        Comments = c.getString(c.getColumnIndex("Comments"));
        this.sessionID = c.getString(c.getColumnIndex("SessionID"));
        Id = c.getString(c.getColumnIndex("ID"));
        Reactions = c.getString(c.getColumnIndex("Reactions"));
        name = c.getString(c.getColumnIndex("Name"));
        LastModifiedDate = c.getString(c.getColumnIndex("LastModifiedDate"));
        Type = c.getString(c.getColumnIndex("Type"));
        PostedBy = c.getString(c.getColumnIndex("PostedBy"));
        isViewed = c.getString(c.getColumnIndex("IsViewed"));
        reactedby = c.getString(c.getColumnIndex("ReactedBy"));
        isOffline = c.getString(c.getColumnIndex("IsOffile"));
        categoryID = c.getString(c.getColumnIndex("CategoryId"));

        firstName = c.getString(c.getColumnIndex("FirstName"));
        lastName = c.getString(c.getColumnIndex("LastName"));
        attendeeImage = c.getString(c.getColumnIndex("AttendeeImage"));

    }

}
