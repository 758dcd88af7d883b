/*
 * Holds one comment and moves it between its fields and a SQLite row. getContentValue writes nine
 * columns, storing postedBy under PostedByID. setObject reads those nine back plus FirstName,
 * LastName and AttendeeImage, so the cursor passed in must come from a query whose projection also
 * carries those three.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class SessionQAComment {

    /**
     * No default, so eventID is null until set or loaded and is then put as a null value.
     */
    public String eventID;

    public String Id = "";

    public String sessionQAId = "";

    public String name = "";

    public String lastModifiedDate = "";

    public String parentType = "";

    public String postedBy = "";

    public String type = "";

    /**
     * Starts as "0", so a new comment is stored with that text under IsOffline unless it is set
     * otherwise.
     */
    public String isOffline = "0";

    public String firstName = "";

    public String lastName = "";

    public String attendeeImage = "";

    @Override
    public String toString() {
        return "eventID: " + eventID + " Id: " + Id + "sessionQAId:" + sessionQAId + "name:" + name + "lastModifiedDate:" +
               lastModifiedDate + "parentType:" + parentType + "postedBy:" + postedBy + "type:" + type + "isOffline" + isOffline;
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put("EventID", eventID);
        values.put("ID", Id);
        values.put("SessionQAID", sessionQAId);
        values.put("Name", name);
        values.put("LastModifiedDate", lastModifiedDate);
        values.put("ParentType", parentType);
        values.put("PostedByID", postedBy);
        values.put("Type", type);
        values.put("IsOffline", isOffline);

        return values;
    }

    public void setObject(Cursor c) {

        eventID = c.getString(c.getColumnIndex("EventID"));

        Id = c.getString(c.getColumnIndex("ID"));

        sessionQAId = c.getString(c.getColumnIndex("SessionQAID"));

        name = c.getString(c.getColumnIndex("Name"));

        lastModifiedDate = c.getString(c.getColumnIndex("LastModifiedDate"));

        parentType = c.getString(c.getColumnIndex("ParentType"));

        postedBy = c.getString(c.getColumnIndex("PostedByID"));

        type = c.getString(c.getColumnIndex("Type"));

        isOffline = c.getString(c.getColumnIndex("IsOffline"));

        // These three columns are never written by getContentValue; reading them from a cursor
        // that lacks them gives a column index of -1.
        firstName = c.getString(c.getColumnIndex("FirstName"));

        lastName = c.getString(c.getColumnIndex("LastName"));

        attendeeImage = c.getString(c.getColumnIndex("AttendeeImage"));

    }
}
