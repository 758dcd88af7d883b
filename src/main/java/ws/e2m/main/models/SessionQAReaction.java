/*
 * Holds one reaction on a session Q&A item plus the reacting person's profile details.
 * getContentValue writes nine stored fields to a row, while setObject reads back only the poster
 * ID and the profile columns.
 */
package ws.e2m.main.models;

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

    /**
     * These profile fields are filled only by setObject; getContentValue leaves them out.
     */
    public String company = "", designation = "", firstName = "", lastName = "", attendeeImage = "";

    public String toString() {
        return "eventID: " + this.eventID + " Id: " + this.Id + "sessionQAId:" + this.sessionQAId +
                "name:" + this.name + "lastModifiedDate:" + this.lastModifiedDate + "parentType:" + this.parentType
                + "postedBy:" + this.postedBy + "type:" + this.type + "isOffline" + this.isOffline;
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
     * Reads only FirstName, LastName, Designation, Company, AttendeeImage and PostedByID. eventID,
     * Id and the other stored fields keep whatever they held before, such as the empty-string
     * defaults on a new object.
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
