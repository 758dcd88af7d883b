/*
 * Reads an "AddEditMeetings" response. IsSuccess and Message are decrypted with a key derived from
 * responseID, while each object in the Meetings array is copied field by field, as plain text,
 * into a Meeting by getMeeting. getMeeting also rewrites the meeting date and times into display
 * forms, then joins them into "yyyy-MM-dd HH:mm:ss" start and end date-times. The public fields
 * are read after doParse returns.
 */
package ws.e2m.inerativa.parser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.models.Meeting;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

public class ParseAddMeeting {
    /**
     * doParse copies eventID from its argument, and IsSuccess and message hold decrypted values
     * when present.
     */
    public String eventID, IsSuccess, message, StatusCode, lastModifiedDate;
    /**
     * Rebuilt only when Meetings is a JSON array. A missing or non-array Meetings keeps the
     * previous list, which is null on a fresh instance.
     */
    public ArrayList<Meeting> meetingList;

    /**
     * Nothing happens when str is blank, "AddEditMeetings" is absent or responseID is blank. Any
     * exception is printed and ends parsing.
     */
    public void doParse(String str, String eventID, String responseID) {

        if (!UtilClass.isNullOrBlank(str)) {
            try {
                JSONArray jarrInstanceSet;
                JSONObject jobjResultSet, jobjEach;
                String strValue = "";

                // The response's root object is "AddEditMeetings", not "ResultSet".
                jobjResultSet = new JSONObject(str).optJSONObject("AddEditMeetings");
                if (jobjResultSet != null) {
                    if (!UtilClass.isNullOrBlank(responseID)) {
                        this.eventID = eventID;
                        // responseID decrypted with "default" gives the key used for IsSuccess and
                        // Message.
                        String key = EncryptionDecryption.decryptString(responseID, "default");

                        //isSuccess
                        strValue = jobjResultSet.optString("IsSuccess");
                        if (!UtilClass.isNullOrBlank(strValue)) {
                            IsSuccess = EncryptionDecryption.decryptString(strValue, key);
                            System.out.println("-----IsSuccess-----" + IsSuccess);
                        }
                        //Message
                        strValue = jobjResultSet.optString("Message");
                        if (!UtilClass.isNullOrBlank(strValue)) {
                            message = EncryptionDecryption.decryptString(strValue, key);
                            System.out.println("-----Message-----" + message);
                        }

                        //Instance Set....................
                        jarrInstanceSet = jobjResultSet.optJSONArray("Meetings");
                        if (jarrInstanceSet != null) {
                            int len = jarrInstanceSet.length();
                            Meeting objMeeting;
                            // The list is assigned before the loop, so an exception part way
                            // through keeps the meetings parsed so far. Array entries that are not
                            // objects are skipped.
                            this.meetingList = new ArrayList<Meeting>(len);
                            for (int i = 0; i < len; i++) {
                                jobjEach = jarrInstanceSet.optJSONObject(i);
                                if (jobjEach != null) {
                                    objMeeting = getMeeting(jobjEach, key);
                                    this.meetingList.add(objMeeting);
                                }
                            }
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one Meeting from JSON strings taken as received. Each absent or blank key leaves its
     * field at the Meeting default. A date or time that fails to parse is printed and stored as an
     * empty string, so one bad value never aborts the meeting or the list.
     */
    private Meeting getMeeting(JSONObject jobjEach, String key) {
        Meeting objMeeting;
        String strValue;
        objMeeting = new Meeting();
        //CreateDate
        strValue = jobjEach.optString("CreateDate");
        if (!UtilClass.isNullOrBlank(strValue)) {
            objMeeting.CreateDate = (strValue);
        }
        //EventID
        strValue = jobjEach.optString("EventID");
        if (!UtilClass.isNullOrBlank(strValue)) {
            objMeeting.eventID = (strValue);
        }
        //IsAccepted
        strValue = jobjEach.optString("IsAccepted");
        if (!UtilClass.isNullOrBlank(strValue)) {
            objMeeting.IsAccepted = (strValue);
        }
        //IsDeclined
        strValue = jobjEach.optString("IsDeclined");
        if (!UtilClass.isNullOrBlank(strValue)) {
            objMeeting.IsDeclined = (strValue);
        }
        //IsRescheduled
        strValue = jobjEach.optString("IsRescheduled");
        if (!UtilClass.isNullOrBlank(strValue)) {
            // The JSON key "IsRescheduled" fills the field IsReschedule.
            objMeeting.IsReschedule = (strValue);
        }

        // A year-month-day value is rewritten in month/day/year order. DateFormat.parse(String)
        // stops at the end of the pattern, so trailing text such as a time part is ignored.
        SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat sdfDestination = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        //MeetingDate
        strValue = jobjEach.optString("MeetingDate");
        if (!UtilClass.isNullOrBlank(strValue)) {
            Date date = null;
            try {
                date = sdfSource.parse(strValue);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // An unparseable date still sets MeetingDate, to an empty string rather than leaving
            // it unset.
            strValue = "";
            if (date != null) {
                strValue = sdfDestination.format(date);
            }
            objMeeting.MeetingDate = (strValue);
        }

        //Description
        strValue = jobjEach.optString("Description");
        if (!UtilClass.isNullOrBlank(strValue)) {
            // The JSON key "Description" fills MeetingDescription.
            objMeeting.MeetingDescription = (strValue);
        }

        // Both time fields use these formats. For example, 24-hour "14:30" becomes "02:30PM" and
        // "09:05" becomes "09:05AM", with Locale.US fixing the AM/PM markers.
        sdfSource = new SimpleDateFormat("HH:mm", Locale.US);
        sdfDestination = new SimpleDateFormat("hh:mmaa", Locale.US);
        //MeetingEndTime
        strValue = jobjEach.optString("MeetingEndTime");
        if (!UtilClass.isNullOrBlank(strValue)) {
            Date date = null;
            try {
                date = sdfSource.parse(strValue);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            strValue = "";
            if (date != null) {
                strValue = sdfDestination.format(date);
            }
            objMeeting.MeetingEndTime = (strValue);
        }
        //MeetingID
        strValue = jobjEach.optString("ID");
        if (!UtilClass.isNullOrBlank(strValue)) {
            objMeeting.MeetingID = (strValue);
        }
        //MeetingStartTime
        strValue = jobjEach.optString("MeetingStartTime");
        // This block still uses the "HH:mm" parser set above, so it must stay before those formats
        // are replaced for the combined date-times.
        if (!UtilClass.isNullOrBlank(strValue)) {
            Date date = null;
            try {
                date = sdfSource.parse(strValue);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            strValue = "";
            if (date != null) {
                strValue = sdfDestination.format(date);
            }
            objMeeting.MeetingStartTime = (strValue);
        }
        // These formats parse the display values built above, so MeetingDate and both times must
        // already be converted. For example, a month/day/year date followed by " 02:30PM" comes
        // out as the same day in year-month-day order followed by " 14:30:00".
        sdfSource = new SimpleDateFormat("MM/dd/yyyy hh:mmaa", Locale.US);
        sdfDestination = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        //MeetingStartDateTime
        strValue = objMeeting.MeetingDate + " " + objMeeting.MeetingStartTime;
        if (!UtilClass.isNullOrBlank(strValue)) {
            Date date = null;
            try {
                date = sdfSource.parse(strValue);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            strValue = "";
            if (date != null) {
                strValue = sdfDestination.format(date);
            }
            objMeeting.MeetingStartDateTime = (strValue);
        }


        //MeetingEndDateTime
        strValue = objMeeting.MeetingDate + " " + objMeeting.MeetingEndTime;
        if (!UtilClass.isNullOrBlank(strValue)) {
            Date date = null;
            try {
                date = sdfSource.parse(strValue);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            strValue = "";
            if (date != null) {
                strValue = sdfDestination.format(date);
            }
            objMeeting.MeetingEndDateTime = (strValue);
        }
        //Status
        strValue = jobjEach.optString("Status");
        if (!UtilClass.isNullOrBlank(strValue)) {
            objMeeting.MeetingStatus = (strValue);
        }
        //MeetingTimeZone
        strValue = jobjEach.optString("MeetingTimeZone");
        if (!UtilClass.isNullOrBlank(strValue)) {
            objMeeting.MeetingTimeZone = (strValue);
        }

        //MeetingTitle
        strValue = jobjEach.optString("Name");
        if (!UtilClass.isNullOrBlank(strValue)) {
            objMeeting.MeetingTitle = (strValue);
        }

        //MeetingVenue
        strValue = jobjEach.optString("Venue");
        if (!UtilClass.isNullOrBlank(strValue)) {
            objMeeting.MeetingVenue = (strValue);
        }

        //Organiser
        strValue = jobjEach.optString("Organiser");
        if (!UtilClass.isNullOrBlank(strValue)) {
            objMeeting.Organiser = (strValue);
        }

        //OrganiserCompanyName
        strValue = jobjEach.optString("OrganiserCompanyName");
        if (!UtilClass.isNullOrBlank(strValue)) {
            objMeeting.OrganiserCompanyName = (strValue);
        }


        //OrganiserDesignation
        strValue = jobjEach.optString("OrganiserDesignation");
        if (!UtilClass.isNullOrBlank(strValue)) {
            objMeeting.OrganiserDesignation = (strValue);
        }


        //OrganiserName
        strValue = jobjEach.optString("OrganiserName");
        if (!UtilClass.isNullOrBlank(strValue)) {
            objMeeting.OrganiserName = (strValue);
        }

        //Receiver
        strValue = jobjEach.optString("Receiver");
        if (!UtilClass.isNullOrBlank(strValue)) {
            objMeeting.Receiver = (strValue);
        }

        //ReceiverCompanyName
        strValue = jobjEach.optString("ReceiverCompanyName");
        if (!UtilClass.isNullOrBlank(strValue)) {
            objMeeting.ReceiverCompanyName = (strValue);
        }

        //ReceiverDesignation
        strValue = jobjEach.optString("ReceiverDesignation");
        if (!UtilClass.isNullOrBlank(strValue)) {
            objMeeting.ReceiverDesignation = (strValue);
        }

        //ReceiverName
        strValue = jobjEach.optString("ReceiverName");
        if (!UtilClass.isNullOrBlank(strValue)) {
            objMeeting.ReceiverName = (strValue);
        }

        //RescheduleReason
        strValue = jobjEach.optString("RescheduleReason");
        if (!UtilClass.isNullOrBlank(strValue)) {
            objMeeting.RescheduleReason = (strValue);
        }

        //RescheduledDateTime
        strValue = jobjEach.optString("RescheduledDateTime");
        if (!UtilClass.isNullOrBlank(strValue)) {
            // RescheduledDateTime is kept exactly as received, with no reformatting, unlike the
            // meeting date and times.
            objMeeting.RescheduledDateTime = (strValue);
        }


        //RescheduledID
        strValue = jobjEach.optString("RescheduledID");
        if (!UtilClass.isNullOrBlank(strValue)) {
            objMeeting.RescheduledMeetingID = (strValue);
        }


        //Sender
        strValue = jobjEach.optString("Sender");
        if (!UtilClass.isNullOrBlank(strValue)) {
            objMeeting.Sender = (strValue);
        }

        //SenderCompanyName
        strValue = jobjEach.optString("SenderCompanyName");
        if (!UtilClass.isNullOrBlank(strValue)) {
            objMeeting.SenderCompanyName = (strValue);
        }


        //SenderDesignation
        strValue = jobjEach.optString("SenderDesignation");
        if (!UtilClass.isNullOrBlank(strValue)) {
            objMeeting.SenderDesignation = (strValue);
        }

        //SenderName
        strValue = jobjEach.optString("SenderName");
        if (!UtilClass.isNullOrBlank(strValue)) {
            objMeeting.SenderName = (strValue);
        }

        //StatusModifiedDate
        strValue = jobjEach.optString("StatusModifiedDate");
        if (!UtilClass.isNullOrBlank(strValue)) {
            objMeeting.StatusModifiedDate = (strValue);
        }


        //UpdateReason
        strValue = jobjEach.optString("UpdateReason");
        if (!UtilClass.isNullOrBlank(strValue)) {
            objMeeting.UpdateReason = (strValue);
        }
        //OrganisedBy
        strValue = jobjEach.optString("OrganisedBy");
        if (!UtilClass.isNullOrBlank(strValue)) {
            objMeeting.OrganisedBy = (strValue);
        }

        //OrganiserImage
        strValue = jobjEach.optString("OrganiserUserImage");
        if (!UtilClass.isNullOrBlank(strValue)) {
            objMeeting.OrganiserUserImage = (strValue);

        }
        //ReceiverImage
        strValue = jobjEach.optString("ReceiverUserImage");
        if (!UtilClass.isNullOrBlank(strValue)) {
            objMeeting.ReceiverUserImage = (strValue);

        }


        //RequestedBy
        strValue = jobjEach.optString("RequestedBy");
        if (!UtilClass.isNullOrBlank(strValue)) {
            objMeeting.RequestedBy = (strValue);
        }

        //RequestedTo
        strValue = jobjEach.optString("RequestedTo");
        if (!UtilClass.isNullOrBlank(strValue)) {
            objMeeting.RequestedTo = (strValue);
        }


        //SenderImage
        strValue = jobjEach.optString("SenderUserImage");
        if (!UtilClass.isNullOrBlank(strValue)) {
            objMeeting.SenderUserImage = (strValue);

        }

        //VenueID
        strValue = jobjEach.optString("VenueID");
        if (!UtilClass.isNullOrBlank(strValue)) {
            objMeeting.MeetingVenueID = (strValue);
        }
        //IsCanceled
        strValue = jobjEach.optString("IsCanceled");
        if (!UtilClass.isNullOrBlank(strValue)) {
            objMeeting.IsCanceled = (strValue);
        }

        // Logs each built meeting through its toString before returning it.
        System.out.println("--meeting------" + objMeeting.toString());


        return objMeeting;
    }

}
