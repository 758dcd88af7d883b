/*
 * Holds one reaction record. getContentValue writes the same nine columns as the comment model.
 * setObject reads only FirstName, LastName, Designation, Company, AttendeeImage and PostedByID, so
 * it suits a cursor holding the poster's details rather than a full stored row.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class SessionQAReaction {

    public String eventID;

    public String Id = "";

    public String sessionQAId = "";

    public String name = "";

    public String lastModifiedDate = "";

    public String parentType = "";

    public String postedBy = "";

    public String type = "";

    public String isOffline = "0";

    public String company = "";

    public String designation = "";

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

    /**
     * Fields not read here, including eventID, Id, sessionQAId and type, keep whatever values they
     * had before the call; company and designation are filled here but never written by
     * getContentValue.
     */
    public void setObject(Cursor c) {

        firstName = c.getString(c.getColumnIndex("FirstName"));

        lastName = c.getString(c.getColumnIndex("LastName"));

        designation = c.getString(c.getColumnIndex("Designation"));

        company = c.getString(c.getColumnIndex("Company"));

        attendeeImage = c.getString(c.getColumnIndex("AttendeeImage"));

        postedBy = c.getString(c.getColumnIndex("PostedByID"));

    }
}
