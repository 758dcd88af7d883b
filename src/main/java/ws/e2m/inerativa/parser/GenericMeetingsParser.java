/*
 * Applies one meetings dataset from a web service response to the local database. doParseMeetings
 * records the dataset's last modified time, deletes meetings listed in the comma-separated Deleted
 * value through a quoted IN list built by quoteSql and toSqlList, and then maps every object of
 * the Data array to a Meeting with getMeeting. getMeeting copies non-blank JSON values into the
 * model and reformats the date and times, deriving start and end date-times from the already
 * converted date and time strings, so those steps must run in the order shown. The
 * lastModifiedDate and deleted fields hold the values from the latest call.
 */
package ws.e2m.inerativa.parser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Meeting;
import ws.e2m.inerativa.util.UtilClass;

public class GenericMeetingsParser {

    String lastModifiedDate;
    public String deleted;
    // putting data of webservice into class
    private ArrayList<Meeting> meetingList;

    public void doParseMeetings(DataBaseHandler dbHandler, JSONObject meetingsDataset, String eventID) {
        String value;
        value = meetingsDataset.optString("DataType");
        if (!UtilClass.isNullOrBlank(value)) {
            System.out.println(value);
        }
        value = meetingsDataset.optString("LastModifiedDate");
        lastModifiedDate = value;
        // The update time is stored under the MEETING key only when a value is present and differs
        // from UtilClass.BLANK_DATE.
        if (!UtilClass.isNullOrBlank(value) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
            dbHandler.insertLastUpdateTime("MEETING", value, eventID, null);
        }
        value = meetingsDataset.optString("Deleted");
        if (!UtilClass.isNullOrBlank(value)) {
            deleted = UtilClass.removeCommaAtEnd(value);
            System.out.println("-----Deleted-----" + deleted);
            // A Deleted value of 11, 12 gives MeetingID IN ('11','12'); String.valueOf turns a
            // null eventID into the quoted text null.
            String sql = "DELETE FROM Meeting WHERE EventID=" + quoteSql(String.valueOf(eventID)) + " AND MeetingID IN (" + toSqlList(deleted) + ")";
            dbHandler.ExecuteRequest(sql);
        }
        JSONArray listObj = meetingsDataset.optJSONArray("Data");
        Meeting meeting;
        if (listObj != null) {
            int size = listObj.length();
            meetingList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                JSONObject eachObj = listObj.optJSONObject(i);
                if (eachObj != null) {
                    // Unlike the topic parsers, no event is stamped here; the meeting keeps the
                    // EventID read from its own JSON object.
                    meeting = getMeeting(eachObj);
                    meetingList.add(meeting);
                    // Inside the loop, so each insert call receives every meeting collected so
                    // far, not only the one just added.
                    if (meetingList != null && !meetingList.isEmpty()) {
                        dbHandler.insertorupdateMeeting(meetingList);
                    }
                }
            }
        }
    }

    private static String quoteSql(String text) {
        // Doubling single quotes keeps the text inside one SQL literal, for example p'q becomes
        // 'p''q'.
        return "'" + text.replace("'", "''") + "'";
    }

    private static String toSqlList(String csv) {
        StringBuilder sb = new StringBuilder();
        // Items are trimmed and quoted one by one; String.split discards trailing empty pieces,
        // while an inner empty piece becomes ''.
        for (String item : csv.split(",")) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(quoteSql(item.trim()));
        }
        return sb.toString();
    }

    private Meeting getMeeting(JSONObject eachObj) {
        String value;
        Meeting meeting = new Meeting();
        // parseing value to backgroung model class
        value = eachObj.optString("CreateDate");
        if (!UtilClass.isNullOrBlank(value)) {
            meeting.CreateDate = value;

        }
        // The event ID is read from the JSON object itself, not from the doParseMeetings argument.
        value = eachObj.optString("EventID");
        if (!UtilClass.isNullOrBlank(value)) {
            meeting.eventID = value;

        }
        value = eachObj.optString("IsAccepted");
        if (!UtilClass.isNullOrBlank(value)) {
            meeting.IsAccepted = value;
        }
        value = eachObj.optString("IsDeclined");
        if (!UtilClass.isNullOrBlank(value)) {
            meeting.IsDeclined = value;
        }
        value = eachObj.optString("IsRescheduled");
        if (!UtilClass.isNullOrBlank(value)) {
            meeting.IsReschedule = value;
        }
        SimpleDateFormat f24Hours;
        // The server date pattern is year-month-day with dashes, and it is rewritten as
        // month/day/year with slashes for the stored MeetingDate.
        f24Hours = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat f12Hoiurs = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        value = eachObj.optString("MeetingDate");
        if (!UtilClass.isNullOrBlank(value)) {
            String result = "";
            try {
                // If the date cannot be parsed the stack trace is printed and MeetingDate is set
                // to an empty string rather than left unset.
                result = f12Hoiurs.format(f24Hours.parse(value));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            meeting.MeetingDate = result;
        }
        value = eachObj.optString("Description");
        if (!UtilClass.isNullOrBlank(value)) {
            meeting.MeetingDescription = value;
        }
        SimpleDateFormat f24Hours1;
        // Times arrive on a 24-hour clock and are stored on a 12-hour clock with an AM/PM marker
        // and no space, for example 14:30 becomes 02:30PM.
        f24Hours1 = new SimpleDateFormat("HH:mm", Locale.US);
        SimpleDateFormat f12Hours1 = new SimpleDateFormat("hh:mmaa", Locale.US);
        value = eachObj.optString("MeetingEndTime");
        if (!UtilClass.isNullOrBlank(value)) {
            String result = "";
            try {
                // On a parse failure MeetingEndTime becomes an empty string, which later makes the
                // derived end date-time fail to parse as well.
                result = f12Hours1.format(f24Hours1.parse(value));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            meeting.MeetingEndTime = result;
        }
        value = eachObj.optString("ID");
        if (!UtilClass.isNullOrBlank(value)) {
            meeting.MeetingID = value;
        }
        value = eachObj.optString("MeetingStartTime");
        if (!UtilClass.isNullOrBlank(value)) {
            String result = "";
            try {
                // The same pair of formats converts the start time, so 09:05 is stored as 09:05AM.
                result = f12Hours1.format(f24Hours1.parse(value));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            meeting.MeetingStartTime = result;
        }
        SimpleDateFormat sdf;
        // sdf reads back the converted date and 12-hour time, and f24Hours2 writes the combined
        // value as a sortable year-month-day 24-hour timestamp with seconds.
        sdf = new SimpleDateFormat("MM/dd/yyyy hh:mmaa", Locale.US);
        SimpleDateFormat f24Hours2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // This depends on MeetingDate and MeetingStartTime having been converted above; if either
        // was never set, string concatenation inserts the text null, parsing fails and the stack
        // trace is printed.
        value = meeting.MeetingDate + " " + meeting.MeetingStartTime;
        if (!UtilClass.isNullOrBlank(value)) {
            String result = "";
            try {
                // For a converted date plus 02:30PM the result ends in 14:30:00, so the derived
                // value returns to a 24-hour clock with zero seconds.
                result = f24Hours2.format(sdf.parse(value));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A failed parse leaves result empty, so MeetingStartDateTime is set to an empty
            // string.
            meeting.MeetingStartDateTime = result;
        }
        // The end date-time reuses MeetingDate, so a meeting is assumed to end on the same day it
        // starts.
        value = meeting.MeetingDate + " " + meeting.MeetingEndTime;
        if (!UtilClass.isNullOrBlank(value)) {
            String result = "";
            try {
                result = f24Hours2.format(sdf.parse(value));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            meeting.MeetingEndDateTime = result;
        }
        value = eachObj.optString("Status");
        if (!UtilClass.isNullOrBlank(value)) {
            meeting.MeetingStatus = value;
        }
        value = eachObj.optString("MeetingTimeZone");
        if (!UtilClass.isNullOrBlank(value)) {
            meeting.MeetingTimeZone = value;
        }
        // The JSON Name value becomes the meeting title.
        value = eachObj.optString("Name");
        if (!UtilClass.isNullOrBlank(value)) {
            meeting.MeetingTitle = value;
        }
        value = eachObj.optString("Venue");
        if (!UtilClass.isNullOrBlank(value)) {
            meeting.MeetingVenue = value;
        }
        value = eachObj.optString("Organiser");
        if (!UtilClass.isNullOrBlank(value)) {
            meeting.Organiser = value;
        }
        value = eachObj.optString("OrganiserCompanyName");
        if (!UtilClass.isNullOrBlank(value)) {
            meeting.OrganiserCompanyName = value;
        }
        value = eachObj.optString("OrganiserDesignation");
        if (!UtilClass.isNullOrBlank(value)) {
            meeting.OrganiserDesignation = value;
        }
        value = eachObj.optString("OrganiserName");
        if (!UtilClass.isNullOrBlank(value)) {
            meeting.OrganiserName = value;
        }
        value = eachObj.optString("Receiver");
        if (!UtilClass.isNullOrBlank(value)) {
            meeting.Receiver = value;
        }
        value = eachObj.optString("ReceiverCompanyName");
        if (!UtilClass.isNullOrBlank(value)) {
            meeting.ReceiverCompanyName = value;
        }
        value = eachObj.optString("ReceiverDesignation");
        if (!UtilClass.isNullOrBlank(value)) {
            meeting.ReceiverDesignation = value;
        }
        value = eachObj.optString("ReceiverName");
        if (!UtilClass.isNullOrBlank(value)) {
            meeting.ReceiverName = value;
        }
        value = eachObj.optString("RescheduleReason");
        if (!UtilClass.isNullOrBlank(value)) {
            meeting.RescheduleReason = value;
        }
        // RescheduledDateTime is copied as received, without the date reformatting applied to
        // MeetingDate.
        value = eachObj.optString("RescheduledDateTime");
        if (!UtilClass.isNullOrBlank(value)) {
            meeting.RescheduledDateTime = value;
        }
        // The JSON key RescheduledID fills the RescheduledMeetingID field.
        value = eachObj.optString("RescheduledID");
        if (!UtilClass.isNullOrBlank(value)) {
            meeting.RescheduledMeetingID = value;
        }
        value = eachObj.optString("Sender");
        if (!UtilClass.isNullOrBlank(value)) {
            meeting.Sender = value;
        }
        value = eachObj.optString("SenderCompanyName");
        if (!UtilClass.isNullOrBlank(value)) {
            meeting.SenderCompanyName = value;
        }
        value = eachObj.optString("SenderDesignation");
        if (!UtilClass.isNullOrBlank(value)) {
            meeting.SenderDesignation = value;
        }
        value = eachObj.optString("SenderName");
        if (!UtilClass.isNullOrBlank(value)) {
            meeting.SenderName = value;
        }
        value = eachObj.optString("StatusModifiedDate");
        if (!UtilClass.isNullOrBlank(value)) {
            meeting.StatusModifiedDate = value;
        }
        value = eachObj.optString("UpdateReason");
        if (!UtilClass.isNullOrBlank(value)) {
            meeting.UpdateReason = value;
        }
        value = eachObj.optString("OrganisedBy");
        if (!UtilClass.isNullOrBlank(value)) {
            meeting.OrganisedBy = value;
        }
        value = eachObj.optString("OrganiserUserImage");
        if (!UtilClass.isNullOrBlank(value)) {
            meeting.OrganiserUserImage = value;
        }
        value = eachObj.optString("ReceiverUserImage");
        if (!UtilClass.isNullOrBlank(value)) {
            meeting.ReceiverUserImage = value;
        }
        value = eachObj.optString("RequestedBy");
        if (!UtilClass.isNullOrBlank(value)) {
            meeting.RequestedBy = value;
        }
        value = eachObj.optString("RequestedTo");
        if (!UtilClass.isNullOrBlank(value)) {
            meeting.RequestedTo = value;
        }
        value = eachObj.optString("SenderUserImage");
        if (!UtilClass.isNullOrBlank(value)) {
            meeting.SenderUserImage = value;
        }
        value = eachObj.optString("VenueID");
        if (!UtilClass.isNullOrBlank(value)) {
            meeting.MeetingVenueID = value;
        }
        value = eachObj.optString("IsCanceled");
        if (!UtilClass.isNullOrBlank(value)) {
            meeting.IsCanceled = value;
        }
        value = eachObj.optString("TopicID");
        if (!UtilClass.isNullOrBlank(value)) {
            meeting.TopicID = value;
        }
        value = eachObj.optString("SubTopicID");
        if (!UtilClass.isNullOrBlank(value)) {
            meeting.SubTopicID = value;
        }
        value = eachObj.optString("Notes");
        if (!UtilClass.isNullOrBlank(value)) {
            meeting.Notes = value;
        }
        value = eachObj.optString("LocationText");
        if (!UtilClass.isNullOrBlank(value)) {
            meeting.LocationText = value;
        }

        // Fields whose JSON value is missing or blank keep whatever default the Meeting
        // constructor gives them.
        return meeting;
    }
}
