/*
 * Holds one meeting record as strings and maps it to a database row and back. The record covers
 * the parties, times, venue, status flags, reschedule details, topic and notes. getContentValue
 * writes all 45 fields, each under a column named like the field except eventID, which becomes
 * "EventID". setObject reads those same 45 names back, so a field added to one method must also be
 * added to the other and to the table. Nothing here parses dates, flags or ids; values pass
 * through unchanged.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Meeting {
    /**
     * Every field starts as an empty string, so a new Meeting written without values stores ""
     * rather than null in each column.
     */
    public String eventID = "";
    public String CreateDate = "";
    /**
     * Accept, decline and reschedule states, like IsCanceled further down, are held as text. This
     * class never interprets them, so callers decide which values mean yes or no.
     */
    public String IsAccepted = "";
    public String IsDeclined = "";
    public String IsReschedule = "";
    /**
     * The date, the separate start and end times, the combined start and end date-times and the
     * time zone are independent strings. Nothing here keeps them consistent with each other.
     */
    public String MeetingDate = "";
    public String MeetingDescription = "";
    public String MeetingEndDateTime = "";
    public String MeetingEndTime = "";
    public String MeetingID = "";
    public String MeetingStartDateTime = "";
    public String MeetingStartTime = "";
    public String MeetingStatus = "";
    public String MeetingTimeZone = "";
    public String MeetingTitle = "";
    public String MeetingVenue = "";
    /**
     * The organiser group is an id plus display name, company and designation. Its image sits
     * further down, in OrganiserUserImage.
     */
    public String Organiser = "";
    public String OrganiserCompanyName = "";
    public String OrganiserDesignation = "";
    public String OrganiserName = "";
    /**
     * The receiver group has the same shape as the organiser: an id, name, company, designation,
     * and ReceiverUserImage below.
     */
    public String Receiver = "";
    public String ReceiverCompanyName = "";
    public String ReceiverDesignation = "";
    public String ReceiverName = "";
    /**
     * Reschedule details include a reason, a new date-time and the id of the meeting created by
     * the reschedule. Each is stored verbatim.
     */
    public String RescheduleReason = "";
    public String RescheduledDateTime = "";
    public String RescheduledMeetingID = "";
    /**
     * The sender group has the same shape again, with SenderUserImage below.
     */
    public String Sender = "";
    public String SenderCompanyName = "";
    public String SenderDesignation = "";
    public String SenderName = "";
    public String StatusModifiedDate = "";
    public String UpdateReason = "";
    /**
     * OrganisedBy, RequestedBy and RequestedTo are separate from Organiser, Sender and Receiver,
     * and each is written to its own column.
     */
    public String OrganisedBy = "";
    public String OrganiserUserImage = "";
    public String ReceiverUserImage = "";
    public String RequestedBy = "";
    public String RequestedTo = "";
    public String SenderUserImage = "";
    /**
     * A venue id is stored alongside the MeetingVenue text; the two are not linked here.
     */
    public String MeetingVenueID = "";
    public String IsCanceled = "";
    /**
     * The topic and sub-topic ids pass through as text.
     */
    public String TopicID = "";
    public String SubTopicID = "";
    /**
     * Notes and LocationText come last in both methods, which keeps them easy to compare side by
     * side.
     */
    public String Notes="";
    public String LocationText="";

    @Override
    public String toString() {
        // Shows only the organiser name and the meeting id.
        String obj = "OrganiserName: " + OrganiserName + " MeetingID " + MeetingID;
        return obj;
    }

    /**
     * The puts follow the declaration order of the fields. ContentValues looks entries up by key,
     * so only the names matter, not the order.
     */
    public ContentValues getContentValue() {
        ContentValues value = new ContentValues();
        value.put("EventID", eventID);
        value.put("CreateDate", CreateDate);
        value.put("IsAccepted", IsAccepted);

        value.put("IsDeclined", IsDeclined);
        value.put("IsReschedule", IsReschedule);
        value.put("MeetingDate", MeetingDate);
        value.put("MeetingDescription", MeetingDescription);
        value.put("MeetingEndDateTime", MeetingEndDateTime);
        value.put("MeetingEndTime", MeetingEndTime);

        value.put("MeetingID", MeetingID);
        value.put("MeetingStartDateTime", MeetingStartDateTime);
        value.put("MeetingStartTime", MeetingStartTime);
        value.put("MeetingStatus", MeetingStatus);
        value.put("MeetingTimeZone", MeetingTimeZone);
        value.put("MeetingTitle", MeetingTitle);
        value.put("MeetingVenue", MeetingVenue);
        value.put("Organiser", Organiser);
        value.put("OrganiserCompanyName", OrganiserCompanyName);
        value.put("OrganiserDesignation", OrganiserDesignation);
        value.put("OrganiserName", OrganiserName);
        value.put("Receiver", Receiver);
        value.put("ReceiverCompanyName", ReceiverCompanyName);
        value.put("ReceiverDesignation", ReceiverDesignation);
        value.put("ReceiverName", ReceiverName);
        value.put("RescheduleReason", RescheduleReason);
        value.put("RescheduledDateTime", RescheduledDateTime);
        value.put("RescheduledMeetingID", RescheduledMeetingID);
        value.put("Sender", Sender);
        value.put("SenderCompanyName", SenderCompanyName);
        value.put("SenderDesignation", SenderDesignation);
        value.put("SenderName", SenderName);
        value.put("StatusModifiedDate", StatusModifiedDate);
        value.put("UpdateReason", UpdateReason);
        value.put("OrganisedBy", OrganisedBy);
        value.put("OrganiserUserImage", OrganiserUserImage);
        value.put("ReceiverUserImage", ReceiverUserImage);
        value.put("RequestedBy", RequestedBy);
        value.put("RequestedTo", RequestedTo);
        value.put("SenderUserImage", SenderUserImage);
        value.put("MeetingVenueID", MeetingVenueID);
        value.put("IsCanceled", IsCanceled);
        value.put("TopicID", TopicID);
        value.put("SubTopicID", SubTopicID);
        value.put("Notes", Notes);
        value.put("LocationText", LocationText);

        return value;
    }

    /**
     * The cursor must be on a row that returns all 45 columns. Any NULL column comes back as null
     * and replaces the empty-string default.
     */
    public void setObject(Cursor cur) {
        eventID = cur.getString(cur.getColumnIndex("EventID"));
        CreateDate = cur.getString(cur.getColumnIndex("CreateDate"));
        IsAccepted = cur.getString(cur.getColumnIndex("IsAccepted"));
        IsDeclined = cur.getString(cur.getColumnIndex("IsDeclined"));
        IsReschedule = cur.getString(cur.getColumnIndex("IsReschedule"));
        MeetingDate = cur.getString(cur.getColumnIndex("MeetingDate"));
        MeetingDescription = cur.getString(cur.getColumnIndex("MeetingDescription"));
        MeetingEndDateTime = cur.getString(cur.getColumnIndex("MeetingEndDateTime"));
        MeetingEndTime = cur.getString(cur.getColumnIndex("MeetingEndTime"));
        MeetingID = cur.getString(cur.getColumnIndex("MeetingID"));
        MeetingStartDateTime = cur.getString(cur.getColumnIndex("MeetingStartDateTime"));
        MeetingStartTime = cur.getString(cur.getColumnIndex("MeetingStartTime"));
        MeetingStatus = cur.getString(cur.getColumnIndex("MeetingStatus"));
        MeetingTimeZone = cur.getString(cur.getColumnIndex("MeetingTimeZone"));
        MeetingTitle = cur.getString(cur.getColumnIndex("MeetingTitle"));
        MeetingVenue = cur.getString(cur.getColumnIndex("MeetingVenue"));
        Organiser = cur.getString(cur.getColumnIndex("Organiser"));
        OrganiserCompanyName = cur.getString(cur.getColumnIndex("OrganiserCompanyName"));
        OrganiserDesignation = cur.getString(cur.getColumnIndex("OrganiserDesignation"));
        OrganiserName = cur.getString(cur.getColumnIndex("OrganiserName"));
        Receiver = cur.getString(cur.getColumnIndex("Receiver"));
        ReceiverCompanyName = cur.getString(cur.getColumnIndex("ReceiverCompanyName"));
        ReceiverDesignation = cur.getString(cur.getColumnIndex("ReceiverDesignation"));
        ReceiverName = cur.getString(cur.getColumnIndex("ReceiverName"));
        RescheduleReason = cur.getString(cur.getColumnIndex("RescheduleReason"));
        RescheduledDateTime = cur.getString(cur.getColumnIndex("RescheduledDateTime"));
        RescheduledMeetingID = cur.getString(cur.getColumnIndex("RescheduledMeetingID"));
        Sender = cur.getString(cur.getColumnIndex("Sender"));
        SenderCompanyName = cur.getString(cur.getColumnIndex("SenderCompanyName"));
        SenderDesignation = cur.getString(cur.getColumnIndex("SenderDesignation"));
        SenderName = cur.getString(cur.getColumnIndex("SenderName"));
        StatusModifiedDate = cur.getString(cur.getColumnIndex("StatusModifiedDate"));
        UpdateReason = cur.getString(cur.getColumnIndex("UpdateReason"));
        OrganisedBy = cur.getString(cur.getColumnIndex("OrganisedBy"));
        OrganiserUserImage = cur.getString(cur.getColumnIndex("OrganiserUserImage"));
        ReceiverUserImage = cur.getString(cur.getColumnIndex("ReceiverUserImage"));
        RequestedBy = cur.getString(cur.getColumnIndex("RequestedBy"));
        RequestedTo = cur.getString(cur.getColumnIndex("RequestedTo"));
        SenderUserImage = cur.getString(cur.getColumnIndex("SenderUserImage"));
        MeetingVenueID = cur.getString(cur.getColumnIndex("MeetingVenueID"));
        IsCanceled = cur.getString(cur.getColumnIndex("IsCanceled"));
        TopicID = cur.getString(cur.getColumnIndex("TopicID"));
        SubTopicID = cur.getString(cur.getColumnIndex("SubTopicID"));
        Notes = cur.getString(cur.getColumnIndex("Notes"));
        LocationText = cur.getString(cur.getColumnIndex("LocationText"));
    }
}
