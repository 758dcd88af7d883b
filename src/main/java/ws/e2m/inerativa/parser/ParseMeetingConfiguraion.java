/*
 * Reads the "MeetingConfigurationAttendee" object from a JSON response and decrypts its fields
 * into this object's public fields and into a single MeetingConfigurationAttendee, which becomes
 * the only element of meetingConfigurationAttendeeList. The key for those fields is itself
 * obtained by decrypting responseID with the "default" key. doParse passes that key to getLocation
 * for each entry of the nested "MeetingLocation" array and collects the results in
 * meetingLocationList. Callers read the public fields and lists after doParse returns, and an
 * instance keeps its state between calls.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.models.MeetingConfigurationAttendee;
import ws.e2m.inerativa.models.MeetingLocation;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

public class ParseMeetingConfiguraion {
    /**
     * Results read by the caller after doParse, which writes the nine decrypted configuration
     * values plus eventID and parentID; the other names here are not touched by it.
     */
    public String SetUpMeeting, ActivationEndTime, ActivationEndDate, TimeSlot, LastModifiedDateTime, TimeZoneName, TimeZoneID, eventID,
            EmailNofification, PushNotificationEnabled, CreateDateTime, CreatedBy, PushMessage, ModifiedBy, parentID, EventShortName,
            Message, StatusCode, ActivationStartDate, ActivationStartTime, deleted, entityID, lastModifiedDate;
    /**
     * After a parse that gets past the object and responseID checks, this holds exactly one
     * attendee; each such parse replaces it with a fresh list.
     */
    public ArrayList<MeetingConfigurationAttendee> meetingConfigurationAttendeeList;
    /**
     * Replaced only when the response carries a "MeetingLocation" array; otherwise it keeps the
     * list from an earlier call, or null.
     */
    public ArrayList<MeetingLocation> meetingLocationList;

    /**
     * Nothing is parsed when the response or responseID is blank or the object is missing; the
     * lists then keep their earlier value. Any exception is caught and printed, so fields
     * decrypted before it keep their new values.
     */
    public void doParse(String response, String parentID, String eventID, String responseID) {
        if (!UtilClass.isNullOrBlank(response)) {
            try {
                JSONObject jresponse = new JSONObject(response);
                JSONObject exhibitorSetObj = jresponse.optJSONObject("MeetingConfigurationAttendee");
                // Both the object and a key source are needed; without responseID nothing can be
                // decrypted, so the whole block is skipped.
                if (exhibitorSetObj != null && !UtilClass.isNullOrBlank(responseID)) {
                    meetingConfigurationAttendeeList = new ArrayList<MeetingConfigurationAttendee>();
                    MeetingConfigurationAttendee meetingConfigurationAttendee = new MeetingConfigurationAttendee();
                    this.eventID = eventID;
                    this.parentID = parentID;
                    meetingConfigurationAttendee.eventID = eventID;
                    // Two-stage key: responseID is decrypted with the fixed "default" key, and the
                    // result is the key for every field below and for the locations.
                    String decKey = EncryptionDecryption.decryptString(responseID, "default");
                    // Each field follows the same pattern: a missing key (optString then returns
                    // an empty string) or a blank value leaves both the field and the attendee's
                    // copy unchanged; otherwise the decrypted text goes to this object and is
                    // copied onto the attendee.
                    String value = exhibitorSetObj.optString("SetUpMeeting");
                    if (!UtilClass.isNullOrBlank(value)) {
                        SetUpMeeting = EncryptionDecryption.decryptString(value, decKey);
                        System.out.println("-----SetUpMeeting-----" + SetUpMeeting);
                        meetingConfigurationAttendee.SetUpMeeting = SetUpMeeting;
                    }
                    value = exhibitorSetObj.optString("ActivationStartTime");
                    if (!UtilClass.isNullOrBlank(value)) {
                        ActivationStartTime = EncryptionDecryption.decryptString(value, decKey);
                        System.out.println("-----ActivationStartTime-----" + ActivationStartTime);
                        meetingConfigurationAttendee.ActivationStartTime = ActivationStartTime;
                    }
                    value = exhibitorSetObj.optString("ActivationEndTime");
                    if (!UtilClass.isNullOrBlank(value)) {
                        ActivationEndTime = EncryptionDecryption.decryptString(value, decKey);
                        System.out.println("-----ActivationEndTime-----" + ActivationEndTime);
                        meetingConfigurationAttendee.ActivationEndTime = ActivationEndTime;
                    }
                    value = exhibitorSetObj.optString("ActivationStartDate");
                    if (!UtilClass.isNullOrBlank(value)) {
                        ActivationStartDate = EncryptionDecryption.decryptString(value, decKey);
                        System.out.println("-----ActivationStartDate-----" + ActivationStartDate);
                        meetingConfigurationAttendee.ActivationStartDate = ActivationStartDate;
                    }
                    value = exhibitorSetObj.optString("ActivationEndDate");
                    if (!UtilClass.isNullOrBlank(value)) {
                        ActivationEndDate = EncryptionDecryption.decryptString(value, decKey);
                        System.out.println("-----ActivationEndDate-----" + ActivationEndDate);
                        meetingConfigurationAttendee.ActivationEndDate = ActivationEndDate;
                    }
                    value = exhibitorSetObj.optString("TimeSlot");
                    if (!UtilClass.isNullOrBlank(value)) {
                        TimeSlot = EncryptionDecryption.decryptString(value, decKey);
                        System.out.println("-----TimeSlot-----" + TimeSlot);
                        meetingConfigurationAttendee.TimeSlot = TimeSlot;

                    }
                    value = exhibitorSetObj.optString("LastModifiedDateTime");
                    if (!UtilClass.isNullOrBlank(value)) {
                        LastModifiedDateTime = EncryptionDecryption.decryptString(value, decKey);
                        System.out.println("-----LastModifiedDateTime-----" + LastModifiedDateTime);
                        meetingConfigurationAttendee.LastModifiedDateTime = LastModifiedDateTime;
                    }
                    value = exhibitorSetObj.optString("TimeZoneName");
                    if (!UtilClass.isNullOrBlank(value)) {
                        TimeZoneName = EncryptionDecryption.decryptString(value, decKey);
                        System.out.println("-----TimeZoneName-----" + TimeZoneName);
                        meetingConfigurationAttendee.TimeZoneName = TimeZoneName;
                    }
                    value = exhibitorSetObj.optString("TimeZoneID");
                    if (!UtilClass.isNullOrBlank(value)) {
                        TimeZoneID = EncryptionDecryption.decryptString(value, decKey);
                        System.out.println("-----TimeZoneID-----" + TimeZoneID);
                        meetingConfigurationAttendee.TimeZoneID = TimeZoneID;
                    }
                    // The attendee is added before the locations are read, so a failure while
                    // reading locations still leaves the attendee list filled.
                    meetingConfigurationAttendeeList.add(meetingConfigurationAttendee);
                    JSONArray listObj = exhibitorSetObj.optJSONArray("MeetingLocation");
                    if (listObj != null) {
                        int size = listObj.length();
                        // Capacity is the array length, but null entries are skipped, so the list
                        // can end up shorter; for a three-element array with one non-object entry
                        // it holds two locations.
                        meetingLocationList = new ArrayList<MeetingLocation>(size);
                        for (int i = 0; i < size; i++) {
                            JSONObject eachObj = listObj.optJSONObject(i);
                            if (eachObj != null) {
                                MeetingLocation meetinglocation = getLocation(eachObj, decKey);
                                // Each location is tagged with the eventID passed to doParse,
                                // matching the attendee.
                                meetinglocation.eventID = eventID;
                                meetingLocationList.add(meetinglocation);
                            }
                        }
                    }
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
    }

    /**
     * Builds one location from an entry, decrypting LocationID and LocationName with the key
     * doParse derived; a blank or missing value leaves that field unset, so an entry with neither
     * still yields a location object.
     */
    private MeetingLocation getLocation(JSONObject eachObj, String decKey) {
        MeetingLocation meetingLocation = new MeetingLocation();
        String value = eachObj.optString("LocationID");
        if (!UtilClass.isNullOrBlank(value)) {
            meetingLocation.LocationID = EncryptionDecryption.decryptString(value, decKey);

        }
        value = eachObj.optString("LocationName");
        if (!UtilClass.isNullOrBlank(value)) {
            meetingLocation.LocationName = EncryptionDecryption.decryptString(value, decKey);

        }
        System.out.println("--meetingLocation ------" + meetingLocation.toString());
        return meetingLocation;
    }
}
