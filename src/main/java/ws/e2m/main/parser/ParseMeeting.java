/*
 * Parses a response whose outer "Meetings" object holds status values and an inner "Meetings"
 * array of meeting entries. Every non-blank value is decrypted with a key derived from responseID.
 * doParse stores the status strings on the instance, then passes each object in the inner array to
 * getMeeting and collects the results in meetingList. Only the array form of the inner list is
 * read. All values stay strings, including flags and dates.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.Meeting;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseMeeting {

    /**
     * Holds the decrypted string as received; it is not split or interpreted here.
     */
    public String MeetingStatusList;
    /**
     * A decrypted string, not a boolean, so callers compare its text.
     */
    public String IsSuccess;
    public String StatusCode;
    public String entityID;
    public String parentID;
    public String eventID;
    public String lastModifiedDate;
    public String deleted;
    public String message;
    /**
     * Null unless the inner "Meetings" value is an array. A single object there is not read and
     * leaves the list as it was.
     */
    public ArrayList<Meeting> meetingList;

    /**
     * Results go into public fields. A blank response, a missing "Meetings" object or a blank
     * responseID assigns nothing, including the ID fields. Any exception ends parsing, is printed,
     * clears IsSuccess, StatusCode and meetingList, and leaves the other fields assigned up to that
     * point.
     */
    public void doParse(String response, String entityID, String parentID, String eventID, String responseID) {

        if (!UtilClass.isNullOrBlank(response)) {
            try {
                JSONObject responseObj = new JSONObject(response);

                // The key "Meetings" is used twice: this outer object carries the status fields,
                // and its own "Meetings" member is the array of meeting entries read further down.
                JSONObject meetingSetObj =
                        responseObj.optJSONObject("Meetings");
                if (meetingSetObj != null) {

                    if (!UtilClass.isNullOrBlank(responseID)) {
                        this.eventID = eventID;
                        this.parentID = parentID;
                        this.entityID = entityID;
                        // responseID is decrypted under the fixed key "default", and the result
                        // becomes the key for every other value in this response.
                        String decKey = EncryptionDecryption.decryptString(responseID, "default");

                        String str;

                        // optString gives "" for an absent key, so each blank check skips missing
                        // fields and leaves the matching field untouched.
                        str = meetingSetObj.optString("Deleted");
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
                            this.StatusCode = EncryptionDecryption.decryptString(str, decKey);
                            System.out.println("-----StatusCode-----" + this.StatusCode);
                        }

                        str = meetingSetObj.optString("Message");
                        if (!UtilClass.isNullOrBlank(str)) {
                            this.message = EncryptionDecryption.decryptString(str, decKey);
                            System.out.println("-----Message--" + this.message);
                        }

                        str = meetingSetObj.optString("MeetingStatusList");
                        if (!UtilClass.isNullOrBlank(str)) {
                            this.MeetingStatusList = EncryptionDecryption.decryptString(str, decKey);
                            System.out.println("-----MeetingStatusList-----" + this.MeetingStatusList);
                        }

                        str = meetingSetObj.optString("IsSuccess");
                        if (!UtilClass.isNullOrBlank(str)) {
                            this.IsSuccess = EncryptionDecryption.decryptString(str, decKey);
                            System.out.println("-----IsSuccess-----" + this.IsSuccess);
                        }

                        Meeting meeting;

                        // optJSONArray returns null when the inner "Meetings" is an object, so
                        // only the array form fills meetingList. For example,
                        // {"Meetings":{"Meetings":[{...},7]}} gives a one-element list, because 7
                        // is not a JSON object and is skipped.
                        JSONArray listObj =
                                meetingSetObj.optJSONArray("Meetings");
                        if (listObj != null) {
                            int size = listObj.length();
                            meetingList = new ArrayList<Meeting>(size);

                            for (int i = 0; i < size; i++) {
                                JSONObject eachObj = listObj.optJSONObject(i);
                                if (eachObj != null) {
                                    // Unlike the status fields, the eventID argument is not
                                    // stamped on each meeting. A meeting's eventID comes only from
                                    // its own "EventID" value.
                                    meeting = getMeeting(eachObj, decKey);
                                    meetingList.add(meeting);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                IsSuccess = null;
                StatusCode = null;
                meetingList = null;
            }
        }
    }

    /**
     * Builds one Meeting from an entry, setting each field only when its JSON key is non-blank, so
     * absent keys keep the model's defaults. An exception during decryption propagates to
     * doParse's catch and discards the whole list, not just this meeting.
     */
    private Meeting getMeeting(JSONObject eachObj, String decKey) {

        Meeting meeting;
        meeting = new Meeting();

        String str;
        str = eachObj.optString("CreateDate");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.CreateDate = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("EventID");
        if (!UtilClass.isNullOrBlank(str)) {
            // Taken from the entry's decrypted "EventID", so meetings from one response may carry
            // different event IDs than the doParse argument.
            meeting.eventID = EncryptionDecryption.decryptString(str, decKey);
        }

        // IsAccepted, IsDeclined, IsReschedule and IsCanceled are each stored as independent
        // decrypted strings. No combination is checked or derived here.
        str = eachObj.optString("IsAccepted");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.IsAccepted = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("IsDeclined");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.IsDeclined = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("IsReschedule");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.IsReschedule = EncryptionDecryption.decryptString(str, decKey);
        }

        // Dates, times and the time zone are stored as decrypted text without parsing or
        // conversion. MeetingTimeZone is kept alongside the times rather than applied to them.
        str = eachObj.optString("MeetingDate");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.MeetingDate = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("MeetingDescription");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.MeetingDescription = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("MeetingEndDateTime");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.MeetingEndDateTime = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("MeetingEndTime");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.MeetingEndTime = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("MeetingID");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.MeetingID = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("MeetingStartDateTime");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.MeetingStartDateTime = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("MeetingStartTime");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.MeetingStartTime = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("MeetingStatus");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.MeetingStatus = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("MeetingTimeZone");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.MeetingTimeZone = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("MeetingTitle");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.MeetingTitle = EncryptionDecryption.decryptString(str, decKey);
        }

        // The JSON key "Venue" fills the field MeetingVenue, so a search by field name will not
        // find the key.
        str = eachObj.optString("Venue");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.MeetingVenue = EncryptionDecryption.decryptString(str, decKey);
        }

        // Organiser, Receiver and Sender each come with company name, designation, name and user
        // image values. These are decrypted independently, so a blank one leaves only that field
        // unset.
        str = eachObj.optString("Organiser");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.Organiser = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("OrganiserCompanyName");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.OrganiserCompanyName = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("OrganiserDesignation");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.OrganiserDesignation = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("OrganiserName");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.OrganiserName = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("Receiver");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.Receiver = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("ReceiverCompanyName");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.ReceiverCompanyName = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("ReceiverDesignation");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.ReceiverDesignation = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("ReceiverName");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.ReceiverName = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("RescheduleReason");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.RescheduleReason = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("RescheduledDateTime");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.RescheduledDateTime = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("RescheduledMeetingID");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.RescheduledMeetingID = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("Sender");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.Sender = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("SenderCompanyName");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.SenderCompanyName = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("SenderDesignation");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.SenderDesignation = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("SenderName");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.SenderName = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("StatusModifiedDate");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.StatusModifiedDate = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("UpdateReason");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.UpdateReason = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("OrganisedBy");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.OrganisedBy = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("OrganiserUserImage");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.OrganiserUserImage = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("ReceiverUserImage");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.ReceiverUserImage = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("RequestedBy");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.RequestedBy = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("RequestedTo");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.RequestedTo = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("SenderUserImage");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.SenderUserImage = EncryptionDecryption.decryptString(str, decKey);
        }

        // The venue identifier is kept separate from the venue text read from "Venue", and either
        // can be present without the other.
        str = eachObj.optString("MeetingVenueID");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.MeetingVenueID = EncryptionDecryption.decryptString(str, decKey);
        }


        str = eachObj.optString("IsCanceled");
        if (!UtilClass.isNullOrBlank(str)) {
            meeting.IsCanceled = EncryptionDecryption.decryptString(str, decKey);
        }

        // Prints the result of Meeting's toString once per parsed meeting, so output grows with
        // the number of meetings.
        System.out.println("--meeting------" + meeting.toString());

        return meeting;
    }
}
