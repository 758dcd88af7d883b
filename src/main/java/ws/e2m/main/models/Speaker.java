/*
 * Maps a speaker profile between public string fields and a database row. getContentValue and
 * setObject use the same twenty columns, with instanceId stored under the SpeakerID column.
 * getIndicator derives a one-letter upper-cased key from the last word of speakerName. Neither
 * method reads or writes fName or lName.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Speaker {

    /**
     * No default, so eventID stays null until it is set or loaded, unlike the other fields, which
     * start empty.
     */
    public String eventID;
    public String city = "";
    public String company = "";
    public String designation = "";
    public String email = "";
    public String instanceId = "";
    public String isFeaturedSpeaker = "";
    public String lastUpdatedDate = "";
    public String phone = "";
    public String sessions = "";
    public String facebook = "";
    public String linkedIn = "";
    public String twitter = "";
    public String speakerImage = "";
    public String speakerName = "";
    public String speakerProfile = "";
    public String state = "";
    public String website = "";
    public String fName = "";
    public String lName = "";
    public String speakerFirstName = "";
    public String speakerLastName = "";


    public String toString() {
        return "Name: " + this.speakerName + " InstaceID " + instanceId;
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put("EventID", eventID);
        values.put("City", city);
        values.put("Company", company);
        values.put("Designation", designation);
        values.put("EmailID", email);
        // The instance ID is the row's SpeakerID column; setObject reads it back from the same
        // key.
        values.put("SpeakerID", instanceId);
        values.put("IsFeaturedSpeaker", isFeaturedSpeaker);
        values.put("LastUpdatedDate", lastUpdatedDate);
        values.put("Phone", phone);
        values.put("Sessions", sessions);
        values.put("SpeakerImage", speakerImage);
        values.put("SpeakerName", speakerName);
        values.put("SpeakerProfile", speakerProfile);
        values.put("State", state);
        values.put("Website", website);
        values.put("Facebook", facebook);
        values.put("Twitter", twitter);
        values.put("LinkedIn", linkedIn);
        values.put("SpeakerFirstName", speakerFirstName);
        values.put("SpeakerLastName", speakerLastName);
        return values;
    }

    /**
     * All twenty columns must exist in the cursor, since getColumnIndex returns -1 for a missing
     * one; fName and lName are left untouched.
     */
    public void setObject(Cursor c) {

        eventID = c.getString(c.getColumnIndex("EventID"));
        city = c.getString(c.getColumnIndex("City"));
        company = c.getString(c.getColumnIndex("Company"));
        designation = c.getString(c.getColumnIndex("Designation"));
        email = c.getString(c.getColumnIndex("EmailID"));
        instanceId = c.getString(c.getColumnIndex("SpeakerID"));
        isFeaturedSpeaker = c.getString(c.getColumnIndex("IsFeaturedSpeaker"));
        lastUpdatedDate = c.getString(c.getColumnIndex("LastUpdatedDate"));
        phone = c.getString(c.getColumnIndex("Phone"));
        sessions = c.getString(c.getColumnIndex("Sessions"));
        speakerImage = c.getString(c.getColumnIndex("SpeakerImage"));
        speakerName = c.getString(c.getColumnIndex("SpeakerName"));
        speakerProfile = c.getString(c.getColumnIndex("SpeakerProfile"));
        facebook = c.getString(c.getColumnIndex("Facebook"));
        twitter = c.getString(c.getColumnIndex("Twitter"));
        linkedIn = c.getString(c.getColumnIndex("LinkedIn"));
        state = c.getString(c.getColumnIndex("State"));
        website = c.getString(c.getColumnIndex("Website"));
        speakerFirstName = c.getString(c.getColumnIndex("SpeakerFirstName"));
        speakerLastName = c.getString(c.getColumnIndex("SpeakerLastName"));
    }

    // Upper-cased first letter of the last word of the speaker's name.
    public String getIndicator() {
        // Trailing whitespace is stripped only to find the last space, while the substring still
        // cuts the unstripped name. For "Jane Doe", lastIndex is 4, the tail is "Doe", upper-cased
        // to "DOE", giving "D". For "Jane " with a trailing space, lastIndex is -1, the whole
        // "Jane " is used, giving "J"; without the stripping lastIndex would be 4, the tail empty,
        // and charAt(0) would throw. An empty name throws, an all-space name returns " ", and a
        // null speakerName throws at replaceAll.
        String indicator = "";
        int lastIndex = this.speakerName.replaceAll("\\s+$", "").lastIndexOf(' ');
        String value = this.speakerName.substring(lastIndex + 1, speakerName.length()).toUpperCase();
        indicator = Character.toString(value.charAt(0));
        return indicator;
    }

}
