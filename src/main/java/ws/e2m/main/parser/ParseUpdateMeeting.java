/*
 * Reads an UpdateMeetingStatus object from a JSON response. IsSuccess and Message are decrypted
 * with a key derived from responseID, while getMeeting builds a Meeting from each entry of the
 * Meetings array using plain, undecrypted values. getMeeting also reformats the meeting date and
 * the start and end times for display, then combines them into full start and end timestamps.
 * Every Meeting's event ID is finally set from the caller's argument. An exception in doParse ends
 * parsing without being reported, while a bad date or time only empties that one field.
 */
package ws.e2m.main.parser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.Meeting;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseUpdateMeeting {

    //==============Meetings=================
    public String eventID;
    public ArrayList<Meeting> meetingList;
    public String lastModifiedDate;
    public String StatusCode;
    public String message;
    /**
     * Decrypted IsSuccess and Message from the status object; each keeps its value from an earlier
     * call when the new response has none.
     */
    public String IsSuccess;

    public void doParse(String response, String eventID, String responseID) {
        if (!UtilClass.isNullOrBlank(response)) {
            try {

                JSONObject jObject = new JSONObject(response);
                JSONObject msgListSetObj = jObject.optJSONObject("UpdateMeetingStatus");
                // The status object and responseID must both be present before anything is stored;
                // the key derived from responseID is applied to IsSuccess and Message in this
                // method.
                if (msgListSetObj != null && !UtilClass.isNullOrBlank(responseID)) {

                    this.eventID = eventID;
                    String decKey = EncryptionDecryption.decryptString(responseID, "default");
                    String str = "";

                    str = msgListSetObj.optString("IsSuccess");
                    if (!UtilClass.isNullOrBlank(str)) {
                        IsSuccess = EncryptionDecryption.decryptString(str, decKey);
                        System.out.println("-----IsSuccess-----" + IsSuccess);
                    }

                    str = msgListSetObj.optString("Message");
                    if (!UtilClass.isNullOrBlank(str)) {
                        message = EncryptionDecryption.decryptString(str, decKey);
                        System.out.println("-----Message-----" + message);
                    }

                    JSONArray msgListSetArrayObj = msgListSetObj.optJSONArray("Meetings");
                    // Only an array of meetings is read. meetingList stays as before when Meetings
                    // is missing or is a single object, and non-object elements are skipped.
                    if (msgListSetArrayObj != null) {
                        int size = msgListSetArrayObj.length();
                        meetingList = new ArrayList<Meeting>(size);
                        for (int i = 0; i < size; i++) {
                            JSONObject tmpObj = msgListSetArrayObj.optJSONObject(i);
                            if (tmpObj != null) {
                                Meeting meeting = getMeeting(tmpObj, decKey);
                                // This overwrites the EventID that getMeeting copied from the
                                // meeting entry, so the caller's event ID always wins.
                                meeting.eventID = eventID;
                                meetingList.add(meeting);
                            }
                        }
                    }
                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * Copies each non-blank field of one meeting entry into a Meeting as received, renaming
     * several on the way (ID to MeetingID, Description to MeetingDescription, VenueID to
     * MeetingVenueID). It also converts dates and times into display and storage formats.
     */
    private Meeting getMeeting(JSONObject obj, String decKey) {
        Meeting tpObj = new Meeting();
        String str = "";

        str = obj.optString("CreateDate");
        if (!UtilClass.isNullOrBlank(str)) {
            tpObj.CreateDate = str;
        }

        str = obj.optString("EventID");
        if (!UtilClass.isNullOrBlank(str)) {
            tpObj.eventID = str;
        }

        // The flags IsAccepted, IsDeclined and IsRescheduled are stored as the received strings;
        // IsRescheduled goes into the field IsReschedule.
        str = obj.optString("IsAccepted");
        if (!UtilClass.isNullOrBlank(str)) {
            tpObj.IsAccepted = str;
        }

        str = obj.optString("IsDeclined");
        if (!UtilClass.isNullOrBlank(str)) {
            tpObj.IsDeclined = str;
        }

        str = obj.optString("IsRescheduled");
        if (!UtilClass.isNullOrBlank(str)) {
            tpObj.IsReschedule = str;
        }

        // MeetingDate arrives as yyyy-MM-dd and is stored as MM/dd/yyyy. If it cannot be parsed,
        // the stack trace is printed and MeetingDate becomes an empty string rather than staying
        // unset.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat mdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        str = obj.optString("MeetingDate");
        if (!UtilClass.isNullOrBlank(str)) {
            String originalDate = "";
            try {
                originalDate = mdf.format(sdf.parse(str));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tpObj.MeetingDate = originalDate;
        }

        str = obj.optString("Description");
        if (!UtilClass.isNullOrBlank(str)) {
            tpObj.MeetingDescription = str;
        }

        // Start and end times arrive in 24-hour HH:mm and are stored in 12-hour form with an AM/PM
        // marker and no space; for example, 14:30 becomes 02:30PM and 09:05 becomes 09:05AM.
        SimpleDateFormat meetingTime = new SimpleDateFormat("HH:mm", Locale.US);
        SimpleDateFormat meetingTime_ = new SimpleDateFormat("hh:mmaa", Locale.US);
        str = obj.optString("MeetingEndTime");
        if (!UtilClass.isNullOrBlank(str)) {
            String originalTime = "";
            try {
                originalTime = meetingTime_.format(meetingTime.parse(str));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tpObj.MeetingEndTime = originalTime;
        }

        str = obj.optString("ID");
        if (!UtilClass.isNullOrBlank(str)) {
            tpObj.MeetingID = str;
        }

        str = obj.optString("MeetingStartTime");
        if (!UtilClass.isNullOrBlank(str)) {
            String originalTime = "";
            try {
                originalTime = meetingTime_.format(meetingTime.parse(str));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tpObj.MeetingStartTime = originalTime;
        }

        // These formats must match the ones produced above. The stored date and 12-hour time are
        // joined with a space, parsed back, and written as yyyy-MM-dd HH:mm:ss, so a start time of
        // 02:30PM yields a timestamp ending in 14:30:00.
        SimpleDateFormat meetingDateTime = new SimpleDateFormat("MM/dd/yyyy hh:mmaa", Locale.US);
        SimpleDateFormat meetingDateTime_ = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        // The date must be converted before this join, which is why the MeetingDate block runs
        // first. When the check passes but either part is missing, the joined text contains "null"
        // or an empty part, parsing throws, and MeetingStartDateTime is set to an empty string.
        str = tpObj.MeetingDate + " " + tpObj.MeetingStartTime;
        if (!UtilClass.isNullOrBlank(str)) {
            String originalTime = "";
            try {
                originalTime = meetingDateTime_.format(meetingDateTime.parse(str));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tpObj.MeetingStartDateTime = originalTime;
        }

        // Built like the start timestamp but from the end time. Both share the date part, so an
        // end time earlier than the start time still lands on the same day.
        str = tpObj.MeetingDate + " " + tpObj.MeetingEndTime;
        if (!UtilClass.isNullOrBlank(str)) {
            String originalTime = "";
            try {
                originalTime = meetingDateTime_.format(meetingDateTime.parse(str));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tpObj.MeetingEndDateTime = originalTime;
        }

        str = obj.optString("Status");
        if (!UtilClass.isNullOrBlank(str)) {
            tpObj.MeetingStatus = str;
        }

        str = obj.optString("MeetingTimeZone");
        if (!UtilClass.isNullOrBlank(str)) {
            tpObj.MeetingTimeZone = str;
        }

        str = obj.optString("Name");
        if (!UtilClass.isNullOrBlank(str)) {
            tpObj.MeetingTitle = str;
        }

        str = obj.optString("Venue");
        if (!UtilClass.isNullOrBlank(str)) {
            tpObj.MeetingVenue = str;
        }

        str = obj.optString("Organiser");
        if (!UtilClass.isNullOrBlank(str)) {
            tpObj.Organiser = str;
        }

        str = obj.optString("OrganiserCompanyName");
        if (!UtilClass.isNullOrBlank(str)) {
            tpObj.OrganiserCompanyName = str;
        }

        str = obj.optString("OrganiserDesignation");
        if (!UtilClass.isNullOrBlank(str)) {
            tpObj.OrganiserDesignation = str;
        }

        str = obj.optString("OrganiserName");
        if (!UtilClass.isNullOrBlank(str)) {
            tpObj.OrganiserName = str;
        }

        str = obj.optString("Receiver");
        if (!UtilClass.isNullOrBlank(str)) {
            tpObj.Receiver = str;
        }

        str = obj.optString("ReceiverCompanyName");
        if (!UtilClass.isNullOrBlank(str)) {
            tpObj.ReceiverCompanyName = str;
        }

        str = obj.optString("ReceiverDesignation");
        if (!UtilClass.isNullOrBlank(str)) {
            tpObj.ReceiverDesignation = str;
        }

        str = obj.optString("ReceiverName");
        if (!UtilClass.isNullOrBlank(str)) {
            tpObj.ReceiverName = str;
        }

        str = obj.optString("RescheduleReason");
        if (!UtilClass.isNullOrBlank(str)) {
            tpObj.RescheduleReason = str;
        }

        // Unlike MeetingDate, RescheduledDateTime and StatusModifiedDate are copied without any
        // format conversion.
        str = obj.optString("RescheduledDateTime");
        if (!UtilClass.isNullOrBlank(str)) {
            tpObj.RescheduledDateTime = str;
        }

        str = obj.optString("RescheduledID");
        if (!UtilClass.isNullOrBlank(str)) {
            tpObj.RescheduledMeetingID = str;
        }

        str = obj.optString("Sender");
        if (!UtilClass.isNullOrBlank(str)) {
            tpObj.Sender = str;
        }

        str = obj.optString("SenderCompanyName");
        if (!UtilClass.isNullOrBlank(str)) {
            tpObj.SenderCompanyName = str;
        }

        str = obj.optString("SenderDesignation");
        if (!UtilClass.isNullOrBlank(str)) {
            tpObj.SenderDesignation = str;
        }

        str = obj.optString("SenderName");
        if (!UtilClass.isNullOrBlank(str)) {
            tpObj.SenderName = str;
        }

        str = obj.optString("StatusModifiedDate");
        if (!UtilClass.isNullOrBlank(str)) {
            tpObj.StatusModifiedDate = str;
        }

        str = obj.optString("UpdateReason");
        if (!UtilClass.isNullOrBlank(str)) {
            tpObj.UpdateReason = str;
        }

        str = obj.optString("OrganisedBy");
        if (!UtilClass.isNullOrBlank(str)) {
            tpObj.OrganisedBy = str;
        }

        str = obj.optString("OrganiserUserImage");
        if (!UtilClass.isNullOrBlank(str)) {
            tpObj.OrganiserUserImage = str;
        }

        str = obj.optString("ReceiverUserImage");
        if (!UtilClass.isNullOrBlank(str)) {
            tpObj.ReceiverUserImage = str;
        }

        str = obj.optString("RequestedBy");
        if (!UtilClass.isNullOrBlank(str)) {
            tpObj.RequestedBy = str;
        }

        str = obj.optString("RequestedTo");
        if (!UtilClass.isNullOrBlank(str)) {
            tpObj.RequestedTo = str;
        }

        str = obj.optString("SenderUserImage");
        if (!UtilClass.isNullOrBlank(str)) {
            tpObj.SenderUserImage = str;
        }

        str = obj.optString("VenueID");
        if (!UtilClass.isNullOrBlank(str)) {
            tpObj.MeetingVenueID = str;
        }

        // IsCanceled, like the other flags, is stored as the received string.
        str = obj.optString("IsCanceled");
        if (!UtilClass.isNullOrBlank(str)) {
            tpObj.IsCanceled = str;
        }

        System.out.println("--meeting------" + tpObj.toString());

        return tpObj;
    }
}
