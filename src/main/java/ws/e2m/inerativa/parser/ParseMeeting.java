/*
 * Turns a JSON response whose top-level Meetings object holds status fields and a nested Meetings
 * array into decrypted header strings and a list of Meeting models. doParse decrypts responseID
 * with the fixed key "default" to get the per-response key and reads the header fields with it. It
 * then hands each array entry to getMeeting, which decrypts 41 keys one by one into a Meeting.
 * Unlike the sibling parsers, the array has no single-object fallback, each meeting takes its
 * EventID from its own JSON, and a failure clears only IsSuccess, StatusCode and meetingList.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.models.Meeting;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Parsing Meeting related information,
 */
public class ParseMeeting {
    /**
     * Header strings from the Meetings object are assigned only when their key is non-blank, so a
     * reused instance keeps an older value wherever a new response omits one.
     */
    public String deleted;
    public String lastModifiedDate;
    public String message;
    /**
     * StatusCode, MeetingStatusList and IsSuccess hold decrypted strings as they arrive; nothing
     * here parses them into numbers, lists or booleans.
     */
    public String StatusCode;
    /**
     * Copied from the doParse arguments rather than the JSON, and only when the Meetings object
     * and responseID are both present.
     */
    public String eventID;
    public String parentID;
    public String entityID;
    public String MeetingStatusList;
    public String IsSuccess;

    /**
     * Rebuilt only when the nested Meetings value is an array; an absent key or a single object
     * leaves it unchanged.
     */
    public ArrayList<Meeting> meetingList;

    /**
     * Parses the meetings set and decrypts its fields with the key derived from responseID.
     */
    public void doParse(final String response, final String entityIDdd, final String postString, final String eventIDD, final String responseID) {

        // A blank response skips everything and leaves all fields as they were.
        if (!UtilClass.isNullOrBlank(response)) {
            try {
                final JSONObject json = new JSONObject(response);
                // The outer key and the inner array key are both Meetings: this line reads the
                // wrapper object, and the array is read from inside it further down.
                final JSONObject meetingSetObj = json.optJSONObject("Meetings");
                // responseID must be non-blank because it is the only source of the decryption
                // key; without it the whole response is ignored.
                if (null != meetingSetObj && !UtilClass.isNullOrBlank(responseID)) {
                    eventID = eventIDD;
                    parentID = postString;
                    entityID = entityIDdd;

                    // responseID is decrypted with "default" to produce decKey, which every later
                    // decryptString call in this parse depends on.
                    final String decKey = EncryptionDecryption.decryptString(responseID, "default");

                    String str = meetingSetObj.optString("Deleted");
                    if (!UtilClass.isNullOrBlank(str)) {
                        deleted = EncryptionDecryption.decryptString(str, decKey);
                        System.out.println("-----Deleted-----" + deleted);
                    }
                    str = meetingSetObj.optString("LastModifiedDate");
                    if (!UtilClass.isNullOrBlank(str)) {
                        lastModifiedDate = EncryptionDecryption.decryptString(str, decKey);
                        System.out.println("-----LastModified-----" + lastModifiedDate);
                    }
                    str = meetingSetObj.optString("StatusCode");
                    if (!UtilClass.isNullOrBlank(str)) {
                        StatusCode = EncryptionDecryption.decryptString(str, decKey);
                        System.out.println("-----StatusCode-----" + StatusCode);
                    }
                    str = meetingSetObj.optString("Message");
                    if (!UtilClass.isNullOrBlank(str)) {
                        message = EncryptionDecryption.decryptString(str, decKey);
                        System.out.println("-----Message--" + message);
                    }
                    // MeetingStatusList is kept as one decrypted string; any structure inside it
                    // is left for the caller to interpret.
                    str = meetingSetObj.optString("MeetingStatusList");
                    if (!UtilClass.isNullOrBlank(str)) {
                        MeetingStatusList = EncryptionDecryption.decryptString(str, decKey);
                        System.out.println("-----MeetingStatusList-----" + MeetingStatusList);
                    }
                    str = meetingSetObj.optString("IsSuccess");
                    if (!UtilClass.isNullOrBlank(str)) {
                        IsSuccess = EncryptionDecryption.decryptString(str, decKey);
                        System.out.println("-----IsSuccess-----" + IsSuccess);
                    }


                    JSONObject eachObj;
                    // Only the array form is accepted here; if the inner Meetings is a single
                    // object, optJSONArray returns null and meetingList is left as it was.
                    final JSONArray listObj = meetingSetObj.optJSONArray("Meetings");

                    if (null != listObj) {
                        int i;

                        final int size = listObj.length();
                        // Sized to the raw array length, but non-object entries are skipped, so an
                        // array of four with one null entry gives three meetings.
                        meetingList = new ArrayList<>(size);

                        for (i = 0; i < size; i++) {
                            eachObj = listObj.optJSONObject(i);
                            if (null == eachObj)
                                continue;

                            // eventIDD is not stamped onto meetings; each Meeting carries the
                            // EventID that getMeeting decrypts from its own record.
                            final Meeting attende = getMeeting(eachObj, decKey);
                            meetingList.add(attende);

                        }

                    }

                }
            } catch (final Exception e) {
                e.printStackTrace();
                // Only these three are cleared; deleted, lastModifiedDate, message,
                // MeetingStatusList and the ID fields keep whatever was assigned before the
                // exception, so failure shows as IsSuccess, StatusCode and meetingList being null.
                IsSuccess = null;
                StatusCode = null;
                meetingList = null;
            }
        }
    }


    /**
     * Builds one Meeting from a JSON record using decKey. Most keys map to the model field of the
     * same name, except EventID to eventID and Venue to MeetingVenue. A missing or blank key
     * leaves its field unassigned, and every value, including the Is* flags and the dates, stays a
     * decrypted string.
     */
    private Meeting getMeeting(final JSONObject eachObj, final String decKey) {

        final Meeting meeting = new Meeting();

        //CreateDate
        String str = eachObj.optString("CreateDate");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.CreateDate = EncryptionDecryption.decryptString(str, decKey);
        }

        //EventID
        str = eachObj.optString("EventID");
        if (!UtilClass.isNullOrBlank(str)) {
            // This is the only place a meeting's eventID is set, and the value comes from the
            // record itself rather than from doParse's arguments.
            meeting.eventID = EncryptionDecryption.decryptString(str, decKey);
        }

        //IsAccepted
        str = eachObj.optString("IsAccepted");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.IsAccepted = EncryptionDecryption.decryptString(str, decKey);
        }

        //IsDeclined
        str = eachObj.optString("IsDeclined");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.IsDeclined = EncryptionDecryption.decryptString(str, decKey);
        }

        //IsReschedule
        str = eachObj.optString("IsReschedule");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.IsReschedule = EncryptionDecryption.decryptString(str, decKey);
        }

        //MeetingDate
        str = eachObj.optString("MeetingDate");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.MeetingDate = EncryptionDecryption.decryptString(str, decKey);
        }

        //MeetingDescription
        str = eachObj.optString("MeetingDescription");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.MeetingDescription = EncryptionDecryption.decryptString(str, decKey);
        }

        //MeetingEndDateTime
        str = eachObj.optString("MeetingEndDateTime");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.MeetingEndDateTime = EncryptionDecryption.decryptString(str, decKey);
        }

        //MeetingEndTime
        str = eachObj.optString("MeetingEndTime");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.MeetingEndTime = EncryptionDecryption.decryptString(str, decKey);
        }

        //MeetingID
        str = eachObj.optString("MeetingID");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.MeetingID = EncryptionDecryption.decryptString(str, decKey);
        }

        //MeetingStartDateTime
        str = eachObj.optString("MeetingStartDateTime");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.MeetingStartDateTime = EncryptionDecryption.decryptString(str, decKey);
        }

        //MeetingStartTime
        str = eachObj.optString("MeetingStartTime");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.MeetingStartTime = EncryptionDecryption.decryptString(str, decKey);
        }

        //MeetingStatus
        str = eachObj.optString("MeetingStatus");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.MeetingStatus = EncryptionDecryption.decryptString(str, decKey);
        }

        //MeetingTimeZone
        str = eachObj.optString("MeetingTimeZone");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.MeetingTimeZone = EncryptionDecryption.decryptString(str, decKey);
        }

        //MeetingTitle
        str = eachObj.optString("MeetingTitle");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.MeetingTitle = EncryptionDecryption.decryptString(str, decKey);
        }

        //MeetingVenue
        str = eachObj.optString("Venue");
        // The key read just above is Venue, not MeetingVenue, so the model field name does not
        // match the JSON key here.
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.MeetingVenue = EncryptionDecryption.decryptString(str, decKey);
        }

        //Organiser
        str = eachObj.optString("Organiser");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.Organiser = EncryptionDecryption.decryptString(str, decKey);
        }

        //OrganiserCompanyName
        str = eachObj.optString("OrganiserCompanyName");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.OrganiserCompanyName = EncryptionDecryption.decryptString(str, decKey);
        }

        //OrganiserDesignation
        str = eachObj.optString("OrganiserDesignation");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.OrganiserDesignation = EncryptionDecryption.decryptString(str, decKey);
        }

        //OrganiserName
        str = eachObj.optString("OrganiserName");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.OrganiserName = EncryptionDecryption.decryptString(str, decKey);
        }

        //Receiver
        str = eachObj.optString("Receiver");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.Receiver = EncryptionDecryption.decryptString(str, decKey);
        }

        //ReceiverCompanyName
        str = eachObj.optString("ReceiverCompanyName");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.ReceiverCompanyName = EncryptionDecryption.decryptString(str, decKey);
        }

        //ReceiverDesignation
        str = eachObj.optString("ReceiverDesignation");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.ReceiverDesignation = EncryptionDecryption.decryptString(str, decKey);
        }

        //ReceiverName
        str = eachObj.optString("ReceiverName");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.ReceiverName = EncryptionDecryption.decryptString(str, decKey);
        }

        //RescheduleReason
        str = eachObj.optString("RescheduleReason");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.RescheduleReason = EncryptionDecryption.decryptString(str, decKey);
        }

        //RescheduledDateTime

        str = eachObj.optString("RescheduledDateTime");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.RescheduledDateTime = EncryptionDecryption.decryptString(str, decKey);
        }

        //RescheduledMeetingID

        str = eachObj.optString("RescheduledMeetingID");
        if (!UtilClass.isNullOrBlank(str)) {
            // RescheduledMeetingID is stored as given; no link to another Meeting in meetingList
            // is resolved here.
            meeting.RescheduledMeetingID = EncryptionDecryption.decryptString(str, decKey);
        }

        //Sender

        str = eachObj.optString("Sender");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.Sender = EncryptionDecryption.decryptString(str, decKey);
        }

        //SenderCompanyName

        str = eachObj.optString("SenderCompanyName");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.SenderCompanyName = EncryptionDecryption.decryptString(str, decKey);
        }

        //SenderDesignation

        str = eachObj.optString("SenderDesignation");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.SenderDesignation = EncryptionDecryption.decryptString(str, decKey);
        }

        //SenderName

        str = eachObj.optString("SenderName");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.SenderName = EncryptionDecryption.decryptString(str, decKey);
        }

        //StatusModifiedDate

        str = eachObj.optString("StatusModifiedDate");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.StatusModifiedDate = EncryptionDecryption.decryptString(str, decKey);
        }

        //UpdateReason

        str = eachObj.optString("UpdateReason");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.UpdateReason = EncryptionDecryption.decryptString(str, decKey);
        }

        //OrganisedBy

        str = eachObj.optString("OrganisedBy");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.OrganisedBy = EncryptionDecryption.decryptString(str, decKey);
        }

        //OrganiserUserImage

        str = eachObj.optString("OrganiserUserImage");
        if (!UtilClass.isNullOrBlank(str)) {
            // Image fields are decrypted like any other string and passed through unchanged;
            // nothing is fetched here.
            meeting.OrganiserUserImage = EncryptionDecryption.decryptString(str, decKey);
        }

        //ReceiverUserImage

        str = eachObj.optString("ReceiverUserImage");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.ReceiverUserImage = EncryptionDecryption.decryptString(str, decKey);
        }

        //RequestedBy

        str = eachObj.optString("RequestedBy");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.RequestedBy = EncryptionDecryption.decryptString(str, decKey);
        }

        //RequestedTo

        str = eachObj.optString("RequestedTo");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.RequestedTo = EncryptionDecryption.decryptString(str, decKey);
        }

        //SenderUserImage

        str = eachObj.optString("SenderUserImage");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.SenderUserImage = EncryptionDecryption.decryptString(str, decKey);
        }

        //MeetingVenueID

        str = eachObj.optString("MeetingVenueID");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.MeetingVenueID = EncryptionDecryption.decryptString(str, decKey);
        }

        //IsCanceled

        str = eachObj.optString("IsCanceled");
        if (!UtilClass.isNullOrBlank(str)) {
            // IsCanceled is the last key read; any new key needs its own optString and decrypt
            // pair before the print below, because the Meeting is printed and returned right
            // after.
            meeting.IsCanceled = EncryptionDecryption.decryptString(str, decKey);
        }


        // Prints the whole Meeting through its toString for every record, so parsing a long list
        // prints once per meeting.
        System.out.println("--meeting------" + meeting.toString());


        return meeting;
    }


}
