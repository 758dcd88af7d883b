/*
 * Holds the meeting setup for the Genius side of the app and moves it to and from a database row.
 * It shares its timing, time-zone, location, break and header fields with the attendee
 * configuration. In their place it adds an icon and two meeting description texts, and it has no
 * new-meeting flag or status color codes. getContentValue and setObject use one set of column
 * keys, so one object saved and loaded keeps all its fields.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class MeetingConfigurationGenuis {

    /**
     * Every field is a string that starts empty; numbers, flags and times all stay in text form.
     */
    public String eventID = "", SetUpMeeting = "", ActivationStartTime = "", ActivationEndTime = "",
            ActivationStartDate = "", ActivationEndDate = "", TimeSlot = "", LastModifiedDateTime = "", TimeZoneName = "",
            TimeZoneID = "", DynamicLocation = "", DynamicLocationID = "", OffSet = "", MorningTimeBreak = "", AfternoonTimeBreak = "",
            GeniusLabIcon = "", MeetingDescription1 = "", MeetingDescription2 = "", LogoDescription = "",
            TabName = "", HeaderMeetingScreenText = "", HeaderDatetime = "", TimeTabNames = "", HeaderMeetingDetailText = "", HeaderLocationText = "", UserSelectLocation = "", OpenLocation = "";


    /**
     * Shows only the activation start date.
     */
    public String toString() {
        return "ActivationStartDate: " + ActivationStartDate + "";
    }

    /**
     * Creates a new map on each call, one entry per field, keyed by the table's column names.
     */
    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put("EventID", eventID);
        values.put("SetUpMeeting", SetUpMeeting);
        values.put("ActivationStartTime", ActivationStartTime);
        values.put("ActivationEndTime", ActivationEndTime);
        values.put("ActivationStartDate", ActivationStartDate);
        values.put("ActivationEndDate", ActivationEndDate);
        values.put("TimeSlot", TimeSlot);
        values.put("LastModifiedDateTime", LastModifiedDateTime);
        values.put("TimeZoneName", TimeZoneName);
        values.put("TimeZoneID", TimeZoneID);
        values.put("DynamicLocation", DynamicLocation);
        // The key ends in "Id", not "ID", matching the read in setObject.
        values.put("DynamicLocationId", DynamicLocationID);
        values.put("OffSet", OffSet);
        values.put("MorningTimeBreak", MorningTimeBreak);
        values.put("AfternoonTimeBreak", AfternoonTimeBreak);
        // These three columns set this record apart from the attendee record, which stores
        // AttendeeLabIcon and IsNewMeeting here instead.
        values.put("GeniusLabIcon", GeniusLabIcon);
        values.put("MeetingDescription1", MeetingDescription1);
        values.put("MeetingDescription2", MeetingDescription2);
        values.put("LogoDescription", LogoDescription);
        values.put("TabName", TabName);
        values.put("HeaderMeetingScreenText", HeaderMeetingScreenText);
        values.put("HeaderDatetime", HeaderDatetime);
        values.put("TimeTabNames", TimeTabNames);
        values.put("HeaderMeetingDetailText", HeaderMeetingDetailText);
        values.put("HeaderLocationText", HeaderLocationText);
        values.put("UserSelectLocation", UserSelectLocation);
        values.put("OpenLocation", OpenLocation);
        return values;
    }

    /**
     * The cursor must sit on a row and contain every column named here; getColumnIndex returns -1
     * for any column it lacks.
     */
    public void setObject(Cursor c) {
        eventID = c.getString(c.getColumnIndex("EventID"));
        SetUpMeeting = c.getString(c.getColumnIndex("SetUpMeeting"));
        ActivationStartTime = c.getString(c.getColumnIndex("ActivationStartTime"));
        ActivationEndTime = c.getString(c.getColumnIndex("ActivationEndTime"));
        ActivationStartDate = c.getString(c.getColumnIndex("ActivationStartDate"));
        ActivationEndDate = c.getString(c.getColumnIndex("ActivationEndDate"));
        TimeSlot = c.getString(c.getColumnIndex("TimeSlot"));
        LastModifiedDateTime = c.getString(c.getColumnIndex("LastModifiedDateTime"));
        TimeZoneName = c.getString(c.getColumnIndex("TimeZoneName"));
        TimeZoneID = c.getString(c.getColumnIndex("TimeZoneID"));
        DynamicLocation = c.getString(c.getColumnIndex("DynamicLocation"));
        DynamicLocationID = c.getString(c.getColumnIndex("DynamicLocationId"));
        OffSet = c.getString(c.getColumnIndex("OffSet"));
        MorningTimeBreak = c.getString(c.getColumnIndex("MorningTimeBreak"));
        AfternoonTimeBreak = c.getString(c.getColumnIndex("AfternoonTimeBreak"));
        // Reads the icon and both description columns that only this configuration stores.
        GeniusLabIcon = c.getString(c.getColumnIndex("GeniusLabIcon"));
        MeetingDescription1 = c.getString(c.getColumnIndex("MeetingDescription1"));
        MeetingDescription2 = c.getString(c.getColumnIndex("MeetingDescription2"));
        LogoDescription = c.getString(c.getColumnIndex("LogoDescription"));
        TabName = c.getString(c.getColumnIndex("TabName"));
        HeaderMeetingScreenText = c.getString(c.getColumnIndex("HeaderMeetingScreenText"));
        HeaderDatetime = c.getString(c.getColumnIndex("HeaderDatetime"));
        TimeTabNames = c.getString(c.getColumnIndex("TimeTabNames"));
        HeaderMeetingDetailText = c.getString(c.getColumnIndex("HeaderMeetingDetailText"));
        HeaderLocationText = c.getString(c.getColumnIndex("HeaderLocationText"));
        UserSelectLocation = c.getString(c.getColumnIndex("UserSelectLocation"));
        OpenLocation = c.getString(c.getColumnIndex("OpenLocation"));
    }
}
