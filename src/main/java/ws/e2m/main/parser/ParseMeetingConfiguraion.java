/*
 * Turns a meeting-configuration JSON response into model objects. doParse reads the
 * MeetingConfigurationAttendee object and derives a key from responseID. It decrypts each setting
 * into both this parser's public fields and a single MeetingConfigurationAttendee, then
 * getLocation decrypts each entry of the nested MeetingLocation array with the same key. Callers
 * read the results from the public fields and lists after doParse returns; nothing is returned,
 * and any exception is printed and swallowed.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.models.MeetingLocation;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

/**
 * Holds the outcome of the latest doParse call. The attendee list is rebuilt whenever parsing gets
 * past its checks, but the location list is only replaced when the JSON array is present, so a
 * reused instance can keep earlier locations.
 */
public class ParseMeetingConfiguraion {
    public ArrayList<MeetingLocation> meetingLocationList;
    public ArrayList<MeetingConfigurationAttendee> meetingConfigurationAttendeeList;
    public String eventID;
    public String parentID;
    public String entityID;

    public String deleted;
    public String lastModifiedDate;
    public String Message;
    public String StatusCode;

    public String SetUpMeeting;
    public String ActivationStartTime;
    public String ActivationEndTime;
    public String ActivationStartDate;
    public String ActivationEndDate;
    public String TimeSlot;
    public String LastModifiedDateTime;
    public String CreateDateTime;
    public String CreatedBy;
    public String ModifiedBy;
    public String TimeZoneName;
    public String EmailNofification;
    public String PushNotificationEnabled;
    public String PushMessage;
    public String TimeZoneID;
    public String EventShortName;


    /**
     * Output is produced only when response is non-blank, contains a MeetingConfigurationAttendee
     * object, and responseID is non-blank; otherwise every field keeps its prior value. eventID is
     * stored on this parser and copied onto the attendee and onto every location.
     */
    public void doParse(String response, String parentID, String eventID,
                        String responseID) {

        if (!UtilClass.isNullOrBlank(response)) {
            JSONObject resultSetObj;
            JSONObject exhibitorSetObj;
            try {
                resultSetObj = new JSONObject(response);

                exhibitorSetObj = resultSetObj.optJSONObject("MeetingConfigurationAttendee");
                if (exhibitorSetObj != null) {
                    // Without responseID there is no key to decrypt with, so the whole object is
                    // skipped, locations included.
                    if (!UtilClass.isNullOrBlank(responseID)) {
                        meetingConfigurationAttendeeList = new ArrayList<>();
                        MeetingConfigurationAttendee meetingConfigurationAttendee = new MeetingConfigurationAttendee();
                        this.eventID = eventID;
                        this.parentID = parentID;
                        meetingConfigurationAttendee.eventID =  eventID;

                        // Every encrypted value below, locations included, is decrypted with this
                        // one derived key, so it has to be computed before any field is read.
                        String decKey = EncryptionDecryption.decryptString(responseID, "default");
                        // optString gives an empty string for a missing key, so the blank check
                        // leaves both the parser field and the attendee field unset when the
                        // server omits a value. Each following block repeats this pattern for one
                        // setting.
                        String str = exhibitorSetObj.optString("SetUpMeeting");
                        if (!UtilClass.isNullOrBlank(str)) {
                            SetUpMeeting = EncryptionDecryption.decryptString(str, decKey);
                            System.out.println("-----SetUpMeeting-----" + SetUpMeeting);
                            meetingConfigurationAttendee.SetUpMeeting = SetUpMeeting;
                        }
                        str = exhibitorSetObj.optString("ActivationStartTime");
                        if (!UtilClass.isNullOrBlank(str)) {
                            ActivationStartTime = EncryptionDecryption.decryptString(
                                    str, decKey);
                            System.out.println("-----ActivationStartTime-----" + ActivationStartTime);
                            meetingConfigurationAttendee.ActivationStartTime = ActivationStartTime;
                        }
                        str = exhibitorSetObj.optString("ActivationEndTime");
                        if (!UtilClass.isNullOrBlank(str)) {
                            ActivationEndTime = EncryptionDecryption.decryptString(str, decKey);
                            System.out.println("-----ActivationEndTime-----" + ActivationEndTime);
                            meetingConfigurationAttendee.ActivationEndTime = ActivationEndTime;
                        }
                        str = exhibitorSetObj.optString("ActivationStartDate");
                        if (!UtilClass.isNullOrBlank(str)) {
                            ActivationStartDate = EncryptionDecryption.decryptString(str, decKey);
                            System.out.println("-----ActivationStartDate-----" + ActivationStartDate);
                            meetingConfigurationAttendee.ActivationStartDate = ActivationStartDate;
                        }
                        str = exhibitorSetObj.optString("ActivationEndDate");
                        if (!UtilClass.isNullOrBlank(str)) {
                            ActivationEndDate = EncryptionDecryption.decryptString(str, decKey);
                            System.out.println("-----ActivationEndDate-----" + ActivationEndDate);
                            meetingConfigurationAttendee.ActivationEndDate = ActivationEndDate;
                        }
                        str = exhibitorSetObj.optString("TimeSlot");
                        if (!UtilClass.isNullOrBlank(str)) {
                            TimeSlot = EncryptionDecryption.decryptString(str, decKey);
                            System.out.println("-----TimeSlot-----" + TimeSlot);
                            meetingConfigurationAttendee.TimeSlot = TimeSlot;
                        }
                        str = exhibitorSetObj.optString("LastModifiedDateTime");
                        if (!UtilClass.isNullOrBlank(str)) {
                            LastModifiedDateTime = EncryptionDecryption.decryptString(str, decKey);
                            System.out.println("-----LastModifiedDateTime-----" + LastModifiedDateTime);
                            meetingConfigurationAttendee.LastModifiedDateTime = LastModifiedDateTime;
                        }
                        str = exhibitorSetObj.optString("TimeZoneName");
                        if (!UtilClass.isNullOrBlank(str)) {
                            TimeZoneName = EncryptionDecryption.decryptString(str, decKey);
                            System.out.println("-----TimeZoneName-----" + TimeZoneName);
                            meetingConfigurationAttendee.TimeZoneName = TimeZoneName;
                        }
                        str = exhibitorSetObj.optString("TimeZoneID");
                        if (!UtilClass.isNullOrBlank(str)) {
                            TimeZoneID = EncryptionDecryption.decryptString(str, decKey);
                            System.out.println("-----TimeZoneID-----" + TimeZoneID);
                            meetingConfigurationAttendee.TimeZoneID = TimeZoneID;
                        }
                        // When the checks above pass, the list holds exactly this one attendee. It
                        // is added before the locations are read, so a failure in the location
                        // loop still leaves it in place.
                        meetingConfigurationAttendeeList.add(meetingConfigurationAttendee);

                        JSONArray listObj = exhibitorSetObj
                                .optJSONArray("MeetingLocation");
                        // If the array is missing, meetingLocationList is not reset and keeps
                        // whatever a previous call stored, which is null on a fresh instance.
                        if (listObj != null) {
                            int size = listObj.length();
                            // Sized to the array length, but entries that are not JSON objects are
                            // skipped, so the list can end up shorter.
                            meetingLocationList = new ArrayList<>(size);

                            for (int i = 0; i < size; i++) {
                                JSONObject eachObj = listObj.optJSONObject(i);
                                if (eachObj != null) {
                                    MeetingLocation meetinglocation = getLocation(
                                            eachObj, decKey);
                                    meetinglocation.eventID = eventID;
                                    meetingLocationList.add(meetinglocation);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Bad JSON or a failed decryption stops parsing at that point. Fields already
                // assigned stay set, and the caller gets no signal beyond the printed trace.
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one location from an array entry. LocationID and LocationName are decrypted with the
     * key derived in doParse, and each stays unset when its input is blank.
     */
    private MeetingLocation getLocation(JSONObject eachObj, String decKey) {

        MeetingLocation meetingLocation = new MeetingLocation();

        String str = eachObj.optString("LocationID");
        if (!UtilClass.isNullOrBlank(str)) {
            meetingLocation.LocationID = EncryptionDecryption.decryptString(
                    str, decKey);
        }
        str = eachObj.optString("LocationName");
        if (!UtilClass.isNullOrBlank(str)) {
            meetingLocation.LocationName = EncryptionDecryption.decryptString(
                    str, decKey);
        }
        System.out.println("--meetingLocation ------" + meetingLocation.toString());
        return meetingLocation;
    }
}
