/*
 * Holds one question posted in a session and copies it to and from a SQLite row. getContentValue
 * writes thirteen columns. setObject reads the same thirteen back plus FirstName, LastName and
 * AttendeeImage, which only a query supplying the poster's details will provide. The offline flag
 * uses the key IsOffile in both methods, so renaming it in only one place would break the round
 * trip.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class SessionQuestion {

    public String eventID = "";

    public String sessionID = "";

    public String Id = "";

    public String name = "";

    public String LastModifiedDate = "";

    /**
     * Comments and Reactions start as "0" and are held as text, so a new question stores the
     * string "0" in each of those columns.
     */
    public String Comments = "0";

    public String Reactions = "0";

    public String Type = "";

    public String PostedBy = "";

    public String isViewed = "";

    public String reactedby = "";

    /**
     * Also starts as "0", and is written and read under the key IsOffile.
     */
    public String isOffline = "0";

    public String categoryID = "";

    public String firstName = "";

    public String lastName = "";

    public String attendeeImage = "";

    @Override
    public String toString() {
        return "Name: " + eventID + " sessionID: " + sessionID + "Id: " + Id + "Name: " + name + "LastModifiedDate: Comments:" +
               Comments + "Reactions: " + Reactions + "Type: " + Type + "PostedBy: " + PostedBy + "isViewed: " + isViewed +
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
        values.put("IsOffile", isOffline);
        values.put("CategoryId", categoryID);
        return values;
    }

    /**
     * Reads the cursor's current row without moving it; the reads run in a different order from
     * the puts, but each field pairs with the same key.
     */
    public void setObject(Cursor c) {
        eventID = c.getString(c.getColumnIndex("EventID"));

        Comments = c.getString(c.getColumnIndex("Comments"));

        sessionID = c.getString(c.getColumnIndex("SessionID"));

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
