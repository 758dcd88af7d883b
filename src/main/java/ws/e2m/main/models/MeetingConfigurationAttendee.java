/*
 * Holds the meeting setup an attendee sees and moves it to and from a database row. It has the
 * timing, time-zone and location fields of the plain configuration, plus morning and afternoon
 * break times, screen header and tab captions, and three status color codes. getContentValue
 * writes each field under a column key. setObject reads the same keys back from the current cursor
 * row, so saving and loading a record round-trips every field.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class MeetingConfigurationAttendee {

    /**
     * All fields are strings that start empty; flags such as IsNewMeeting and OpenLocation are
     * also kept as text, not as booleans.
     */
    public String eventID = "", SetUpMeeting = "", ActivationStartTime = "", ActivationEndTime = "",
            ActivationStartDate = "", ActivationEndDate = "", TimeSlot = "", LastModifiedDateTime = "", TimeZoneName = "",
            TimeZoneID = "", DynamicLocation = "", DynamicLocationID = "", OffSet = "", MorningTimeBreak = "", AfternoonTimeBreak = "",
            IsNewMeeting = "", AttendeeLabIcon = "", LogoDescription = "",
            TabName = "", HeaderMeetingScreenText = "", HeaderDatetime = "", TimeTabNames = "", HeaderMeetingDetailText = "", HeaderLocationText = "", UserSelectLocation = "", OpenLocation = "",
            AcceptedHexCode = "", CanceledHexCode = "", PendingConfHexCode = "";

    /**
     * Reports only the activation start date.
     */
    public String toString() {
        return "ActivationStartDate: " + ActivationStartDate + "";
    }

    /**
     * Returns a new map per call; the keys must match the table's column names exactly, or the
     * insert or update will not line up with the schema.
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
        // Written under "DynamicLocationId" with a lowercase "d"; setObject reads the same
        // spelling.
        values.put("DynamicLocationId", DynamicLocationID);
        values.put("OffSet", OffSet);
        values.put("MorningTimeBreak", MorningTimeBreak);
        values.put("AfternoonTimeBreak", AfternoonTimeBreak);
        values.put("IsNewMeeting", IsNewMeeting);
        values.put("AttendeeLabIcon", AttendeeLabIcon);
        values.put("LogoDescription", LogoDescription);
        values.put("TabName", TabName);
        values.put("HeaderMeetingScreenText", HeaderMeetingScreenText);
        values.put("HeaderDatetime", HeaderDatetime);
        values.put("TimeTabNames", TimeTabNames);
        values.put("HeaderMeetingDetailText", HeaderMeetingDetailText);
        values.put("HeaderLocationText", HeaderLocationText);
        values.put("UserSelectLocation", UserSelectLocation);
        values.put("OpenLocation", OpenLocation);
        // The three hex-code fields are stored under shorter keys without "Hex" or "Conf"
        // ("AcceptedCode", "CanceledCode", "PendingCode"), so a query on this table must use those
        // column names.
        values.put("AcceptedCode",AcceptedHexCode);
        values.put("CanceledCode",CanceledHexCode);
        values.put("PendingCode",PendingConfHexCode);
        return values;
    }

    /**
     * Expects the cursor to be on a row whose projection has every column named below, including
     * the short color-code keys.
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
        IsNewMeeting = c.getString(c.getColumnIndex("IsNewMeeting"));
        AttendeeLabIcon = c.getString(c.getColumnIndex("AttendeeLabIcon"));
        LogoDescription = c.getString(c.getColumnIndex("LogoDescription"));
        TabName = c.getString(c.getColumnIndex("TabName"));
        HeaderMeetingScreenText = c.getString(c.getColumnIndex("HeaderMeetingScreenText"));
        HeaderDatetime = c.getString(c.getColumnIndex("HeaderDatetime"));
        TimeTabNames = c.getString(c.getColumnIndex("TimeTabNames"));
        HeaderMeetingDetailText = c.getString(c.getColumnIndex("HeaderMeetingDetailText"));
        HeaderLocationText = c.getString(c.getColumnIndex("HeaderLocationText"));
        UserSelectLocation = c.getString(c.getColumnIndex("UserSelectLocation"));
        OpenLocation = c.getString(c.getColumnIndex("OpenLocation"));
        // These reads use the same short keys that getContentValue writes, which maps each column
        // back to its hex-code field.
        AcceptedHexCode = c.getString(c.getColumnIndex("AcceptedCode"));
        CanceledHexCode = c.getString(c.getColumnIndex("CanceledCode"));
        PendingConfHexCode = c.getString(c.getColumnIndex("PendingCode"));
    }
}
