/*
 * Holds one meeting setup record as a set of string fields and moves it to and from a database
 * row. getContentValue turns the fields into a ContentValues map keyed by column name, and
 * setObject fills the fields from the current row of a Cursor. Both methods use the same column
 * names, so a record written with one reads back whole with the other.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class MeetingConfiguration {

    /**
     * Every field starts as an empty string, so a new object writes empty strings rather than
     * nulls. Once setObject has run, the fields hold whatever the cursor returned.
     */
    public String eventID = "", SetUpMeeting = "", PushNotificationEnabled = "", EventShortName = "", PushMessage = "", EmailNofification = "", ActivationStartTime = "", ActivationEndTime = "",
            ActivationStartDate = "", ActivationEndDate = "", TimeSlot = "", CreateDateTime = "", LastModifiedDateTime = "", CreatedBy = "", ModifiedBy = "", TimeZoneName = "",
            TimeZoneID = "", DynamicLocation = "",DynamicLocationID = "",OffSet = "";

    /**
     * Only the two audit fields appear here, so log output shows no event or time data.
     */
    public String toString() {
        return "CreatedBy: " + CreatedBy + "" + " ModifiedBy " + ModifiedBy + "";
    }

    /**
     * Builds a fresh map on each call, one entry per field. The field eventID is stored under the
     * column key "EventID".
     */
    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put("EventID", eventID);
        values.put("SetUpMeeting", SetUpMeeting);
        values.put("PushNotificationEnabled", PushNotificationEnabled);
        values.put("EventShortName", EventShortName);
        values.put("PushMessage", PushMessage);
        values.put("EmailNofification", EmailNofification);
        values.put("ActivationStartTime", ActivationStartTime);
        values.put("ActivationEndTime", ActivationEndTime);
        values.put("ActivationStartDate", ActivationStartDate);
        values.put("ActivationEndDate", ActivationEndDate);
        values.put("TimeSlot", TimeSlot);
        values.put("CreateDateTime", CreateDateTime);
        values.put("LastModifiedDateTime", LastModifiedDateTime);
        values.put("CreatedBy", CreatedBy);
        values.put("ModifiedBy", ModifiedBy);
        values.put("TimeZoneName", TimeZoneName);
        values.put("TimeZoneID", TimeZoneID);
        values.put("DynamicLocation", DynamicLocation);
        // The key ends in "Id" while the field ends in "ID"; setObject reads the same
        // "DynamicLocationId" key, so the two stay in step.
        values.put("DynamicLocationId", DynamicLocationID);
        values.put("OffSet", OffSet);
        return values;
    }

    /**
     * The cursor must already be on a row, and every column named here must be in its projection.
     * getColumnIndex returns -1 for a missing column.
     */
    public void setObject(Cursor c) {
        eventID = c.getString(c.getColumnIndex("EventID"));
        SetUpMeeting = c.getString(c.getColumnIndex("SetUpMeeting"));
        PushNotificationEnabled = c.getString(c.getColumnIndex("PushNotificationEnabled"));
        EventShortName = c.getString(c.getColumnIndex("EventShortName"));
        PushMessage = c.getString(c.getColumnIndex("PushMessage"));
        EmailNofification = c.getString(c.getColumnIndex("EmailNofification"));
        ActivationStartTime = c.getString(c.getColumnIndex("ActivationStartTime"));
        ActivationEndTime = c.getString(c.getColumnIndex("ActivationEndTime"));
        ActivationStartDate = c.getString(c.getColumnIndex("ActivationStartDate"));
        ActivationEndDate = c.getString(c.getColumnIndex("ActivationEndDate"));
        TimeSlot = c.getString(c.getColumnIndex("TimeSlot"));
        CreateDateTime = c.getString(c.getColumnIndex("CreateDateTime"));
        LastModifiedDateTime = c.getString(c.getColumnIndex("LastModifiedDateTime"));
        CreatedBy = c.getString(c.getColumnIndex("CreatedBy"));
        ModifiedBy = c.getString(c.getColumnIndex("ModifiedBy"));
        TimeZoneName = c.getString(c.getColumnIndex("TimeZoneName"));
        TimeZoneID = c.getString(c.getColumnIndex("TimeZoneID"));
        DynamicLocation = c.getString(c.getColumnIndex("DynamicLocation"));
        // Uses the same mixed-case "DynamicLocationId" key that getContentValue writes.
        DynamicLocationID = c.getString(c.getColumnIndex("DynamicLocationId"));
        OffSet = c.getString(c.getColumnIndex("OffSet"));
    }
}
