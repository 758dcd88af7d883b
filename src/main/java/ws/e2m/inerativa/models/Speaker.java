/*
 * Holds one speaker's profile, copies it to and from a SQLite row, and derives a one-letter
 * indicator from the name. getContentValue and setObject use the same twenty column keys, mapping
 * email to EmailID and instanceId to SpeakerID, so changing a key in one needs the same change in
 * the other. fName and lName are handled by neither method and live only in memory.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Speaker {

    /**
     * No default, so eventID stays null until set or loaded, and a null is then put under EventID.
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

    @Override
    public String toString() {
        return "Name: " + speakerName + " InstaceID " + instanceId;
    }

    /**
     * Builds a fresh ContentValues on each call; any field that is still null, such as an unset
     * eventID, is stored as a null value under its key.
     */
    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put("EventID", eventID);
        values.put("City", city);
        values.put("Company", company);
        values.put("Designation", designation);
        values.put("EmailID", email);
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
     * Reads the cursor's current row without moving it. Every one of the twenty named columns must
     * be in the projection, since getColumnIndex returns -1 for a missing name, and a NULL column
     * leaves its field null.
     */
    public void setObject(Cursor c) {
        eventID = c.getString(
                c
                        .getColumnIndex("EventID"));

        city = c.getString(c
                .getColumnIndex("City"));

        company = c.getString(c
                .getColumnIndex("Company"));

        designation = c
                .getString(c
                        .getColumnIndex("Designation"));

        email = c.getString(c
                .getColumnIndex("EmailID"));

        instanceId = c.getString(c
                .getColumnIndex("SpeakerID"));

        isFeaturedSpeaker = c
                .getString(c
                        .getColumnIndex("IsFeaturedSpeaker"));

        lastUpdatedDate = c
                .getString(c
                        .getColumnIndex("LastUpdatedDate"));

        phone = c.getString(c
                .getColumnIndex("Phone"));

        sessions = c
                .getString(c
                        .getColumnIndex("Sessions"));

        speakerImage = c.getString(c
                .getColumnIndex("SpeakerImage"));

        speakerName = c.getString(c
                .getColumnIndex("SpeakerName"));

        speakerProfile = c.getString(c
                .getColumnIndex("SpeakerProfile"));

        facebook = c.getString(c
                .getColumnIndex("Facebook"));

        twitter = c.getString(c
                .getColumnIndex("Twitter"));

        linkedIn = c.getString(c
                .getColumnIndex("LinkedIn"));

        state = c
                .getString(c.getColumnIndex("State"));

        website = c
                .getString(c
                        .getColumnIndex("Website"));

        speakerFirstName = c.getString(c.getColumnIndex("SpeakerFirstName"));

        speakerLastName = c.getString(c.getColumnIndex("SpeakerLastName"));
    }

    // First letter of the last word of the speaker name, upper-cased.
    public String getIndicator() {
        // The index comes from the trimmed name and is applied to the same trimmed name. For example,
        // "ab cd" gives index 2 and "C", "ab cd " still gives "C", and a single word "ab" gives -1
        // and "A". speakerName must be non-null and hold a character after the last space, or
        // charAt(0) throws.
        String name = speakerName.trim();
        int index = name
                .lastIndexOf(' ');
        String indicator = Character
                .toString(name.substring(index + 1, name.length()).toUpperCase().charAt(0));
        return indicator;
    }
}
