/*
 * Holds one attendee's profile for an event, with contact details, social links, privacy flags and
 * group ID as text, and maps it to and from a database row. getContentValue and setObject use the
 * same twenty-two column keys, so a saved row rebuilds those fields. The fields fName, lName,
 * percentage and groupName live only in memory, since neither method touches them. getIndicator
 * derives one letter from attendeeName.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class GroupedAttendee {
    /**
     * eventID alone has no default and is null until set or loaded.
     */
    public String eventID;
    public String attending="";
    public String company = "";
    public String designation= "";
    public String email= "";
    public String attendeeID="";
    public String isEmailDisabled="";
    public String isMessageDisabled= "";
    public String isPhoneNoDisabled= "";
    public String lastUpdatedDate= "";
    public String phone= "";
    public String profile= "";
    public String attendeeName= "";
    public String attendeeImage= "";
    public String facebook= "";
    public String linkedIn= "";
    public String twitter= "";
    public String privateView= "";
    public String cannotView= "";
    public String groupId= "";
    public String firstName= "";
    public String lastName= "";
    public String fName= "";
    public String lName= "";
    public String percentage= "";
    public String groupName= "";

    public String toString(){
        String s;
        s="ID:"+attendeeID+"  MSG:"+isMessageDisabled   ;
        return s;
    }

    public ContentValues getContentValue(){
        ContentValues values = new ContentValues();
        values.put("EventID",eventID);
        values.put("AttendeeName",attendeeName);
        values.put("AttendeeImage",attendeeImage);
        values.put("Attending",attending);
        values.put("Company",company);
        values.put("Designation",designation);
        // The email field is stored under the EmailID key, which setObject also reads.
        values.put("EmailID",email);
        values.put("AttendeeID",attendeeID);
        values.put("IsEmailDisabled",isEmailDisabled);
        values.put("IsMessageDisabled",isMessageDisabled);
        values.put("IsPhoneNoDisabled",isPhoneNoDisabled);
        values.put("LastUpdatedDate",lastUpdatedDate);
        values.put("Phone",phone);
        values.put("Profile",profile);
        values.put("Facebook",facebook);
        values.put("Twitter",twitter);
        values.put("LinkedIn",linkedIn);
        values.put("PrivateView",privateView);
        values.put("CannotView",cannotView);
        values.put("GroupID",groupId);
        values.put("FirstName",firstName);
        values.put("LastName",lastName);
        return values;
    }

    /**
     * The cursor must be on a row holding all twenty-two columns; the four in-memory-only fields
     * keep whatever they held before.
     */
    public void setObject(Cursor c){
        eventID = c.getString(c.getColumnIndex("EventID"));
        attendeeName = c.getString(c.getColumnIndex("AttendeeName"));
        attendeeImage = c.getString(c.getColumnIndex("AttendeeImage"));
        attending = c.getString(c.getColumnIndex("Attending"));
        company = c.getString(c.getColumnIndex("Company"));
        designation = c.getString(c.getColumnIndex("Designation"));
        email = c.getString(c.getColumnIndex("EmailID"));
        attendeeID = c.getString(c.getColumnIndex("AttendeeID"));
        isEmailDisabled = c.getString(c.getColumnIndex("IsEmailDisabled"));
        isMessageDisabled = c.getString(c.getColumnIndex("IsMessageDisabled"));
        isPhoneNoDisabled = c.getString(c.getColumnIndex("IsPhoneNoDisabled"));
        lastUpdatedDate = c.getString(c.getColumnIndex("LastUpdatedDate"));
        phone = c.getString(c.getColumnIndex("Phone"));
        profile = c.getString(c.getColumnIndex("Profile"));
        facebook = c.getString(c.getColumnIndex("Facebook"));
        twitter = c.getString(c.getColumnIndex("Twitter"));
        linkedIn = c.getString(c.getColumnIndex("LinkedIn"));
        privateView = c.getString(c.getColumnIndex("PrivateView"));
        cannotView = c.getString(c.getColumnIndex("CannotView"));
        groupId = c.getString(c.getColumnIndex("GroupID"));
        firstName = c.getString(c.getColumnIndex("FirstName"));
        lastName = c.getString(c.getColumnIndex("LastName"));
    }

    // First letter of the name part before the last space; single-word names use the whole name
    public String getIndicator(){
        // attendeeName must be non-null and, once trimmed, non-empty, or the calls below throw.
        String name=attendeeName.trim();
        // After trim the name cannot start with a space, so end is either -1 for a one-word name
        // or greater than 0; for Ann Marie Lee it is 9 and the prefix is Ann Marie, giving A,
        // while Lee alone gives L.
        int end=name.lastIndexOf(' ');
        String fName=end>0?name.substring(0,end).trim():name;
        String val=Character.toString(fName.charAt(0));
        // Also prints the letter to standard output before returning it.
        System.out.println(""+val);
       return Character.toString(fName.charAt(0));
    }
}
