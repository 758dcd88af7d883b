/*
 * Applies one meeting-configuration dataset from a JSON payload to the local database for one
 * event, in a fixed order. It records the dataset's last-modified stamp, then reads four
 * dataset-level values into fields. If a Deleted value is present it clears the event's rows from
 * three tables, then converts and upserts the Data, AttendeeData and GeniusData arrays. Each array
 * element goes through its own private builder, which copies non-blank JSON strings into a model
 * object and reformats activation dates. The attendee and genius builders also resolve a lab icon
 * to a local file. The attendee builder reads the dataset-level fields set earlier in the same
 * call, so those fields must be filled before the arrays are processed.
 */
package ws.e2m.main.parser;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.MeetingConfiguration;
import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.models.MeetingConfigurationGenuis;
import ws.e2m.main.util.UtilClass;

public class GenericMeetingConfigurationParser {

    /**
     * Dataset-level values written by doParseMeetingConfiguration. isNewMeeting and the three hex
     * codes are copied into every attendee row, so they always hold the values of the most recent
     * dataset this instance parsed.
     */
    public String deleted,isNewMeeting,accept,cancel,pending;
    String lastModifiedDate;
    /**
     * Each list is replaced by a new empty list only when its matching JSON array is present. If
     * the array is absent, the list from an earlier call stays as it was.
     */
    private ArrayList<MeetingConfiguration> meetingConfigurationList;
    private ArrayList<MeetingConfigurationAttendee> attendeeMeetingConfigurationList;
    private ArrayList<MeetingConfigurationGenuis> genuisMeetingConfigurationList;
    public UtilClass util = UtilClass.getInstance();

    /**
     * The eventID argument is used only for the timestamp record and the delete statements. Stored
     * rows take whatever EventID each JSON element carries.
     */
    public void doParseMeetingConfiguration(DataBaseHandler dbHandler, JSONObject meetingConfigDataset, String eventID){

        // DataType is only echoed to standard output and does not steer parsing.
        String str = meetingConfigDataset.optString("DataType");
        if(!UtilClass.isNullOrBlank(str)){
            System.out.println(str);
        }

        lastModifiedDate = meetingConfigDataset.optString("LastModifiedDate");
        // The stamp is recorded under the MEETINGCONFIGURATION key only when it is non-blank and
        // not equal, ignoring case, to UtilClass.BLANK_DATE. Otherwise no timestamp record is
        // written.
        if(!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)){
            dbHandler.insertLastUpdateTime("MEETINGCONFIGURATION",lastModifiedDate,eventID,null);
        }

         // These four values are stored even when empty. Later checks skip blank ones, so an
         // attendee row keeps whatever its model holds for any code the dataset omits.
         isNewMeeting = meetingConfigDataset.optString("IsNewMeeting");
         accept = meetingConfigDataset.optString("AcceptedHexCode");
         cancel = meetingConfigDataset.optString("CanceledHexCode");
         pending = meetingConfigDataset.optString("PendingConfHexCode");

        // Any non-blank Deleted value clears all three tables for this event; the listed IDs are
        // only printed and do not pick rows. The deletes run before the inserts below, so rows
        // sent in this same dataset survive; reversing the order would wipe them.
        str = meetingConfigDataset.optString("Deleted");
        if(!UtilClass.isNullOrBlank(str)){
            deleted = UtilClass.removeCommaAtEnd(str);
            System.out.println("-----Deleted-----" + deleted);
            String sql = "DELETE FROM MeetingConfiguration WHERE EventID="+eventID;
            dbHandler.ExecuteRequest(sql);
            sql = "DELETE FROM MeetingConfigurationAttendee WHERE EventID="+eventID;
            dbHandler.ExecuteRequest(sql);
            sql = "DELETE FROM MeetingConfigurationGenuis WHERE EventID="+eventID;
            dbHandler.ExecuteRequest(sql);
        }

        // optJSONArray yields null for a missing or non-array Data key. In that case nothing is
        // upserted and the list field is left untouched.
        JSONArray listObj = meetingConfigDataset.optJSONArray("Data");
        if (listObj != null) {
            int size = listObj.length();
            meetingConfigurationList = new ArrayList<MeetingConfiguration>();
            for (int i = 0; i < size; i++) {
                // Elements that are not JSON objects come back as null here and are skipped
                // without error.
                JSONObject eachObj = listObj.optJSONObject(i);
                if (eachObj != null) {

                    MeetingConfiguration meetingConfiguration = getMeetingConfiguration(eachObj);

                    meetingConfigurationList.add(meetingConfiguration);

                    // Right after an add the list is never null or empty, so this check always
                    // passes. The handler is called once per element with the list built so far;
                    // for example, three entries produce calls with one, two and three rows.
                    if (meetingConfigurationList != null && !meetingConfigurationList.isEmpty()) {
                        dbHandler.insertorupdateMeetingConfigure(meetingConfigurationList);
                    }

                }
            }
        }

        // Same loop as for Data, but attendee rows also pick up isNewMeeting and the hex codes
        // read above.
        JSONArray listObjAttendee = meetingConfigDataset.optJSONArray("AttendeeData");
        if (listObjAttendee != null) {
            int size = listObjAttendee.length();
            attendeeMeetingConfigurationList = new ArrayList<MeetingConfigurationAttendee>();
            for (int i = 0; i < size; i++) {
                JSONObject eachObj = listObjAttendee.optJSONObject(i);
                if (eachObj != null) {

                    MeetingConfigurationAttendee meetingConfigurationAttendee = getMeetingConfigurationAttendee(eachObj);

                    attendeeMeetingConfigurationList.add(meetingConfigurationAttendee);

                    if (attendeeMeetingConfigurationList != null && !attendeeMeetingConfigurationList.isEmpty()) {
                        dbHandler.insertorupdateMeetingConfigurationAttendee(attendeeMeetingConfigurationList);
                    }

                }
            }
        }

        // Genius rows follow the same loop, but their builder copies none of the dataset-level
        // flag or hex codes.
        JSONArray listObjGenuis = meetingConfigDataset.optJSONArray("GeniusData");
        if (listObjGenuis != null) {
            int size = listObjGenuis.length();
            genuisMeetingConfigurationList = new ArrayList<MeetingConfigurationGenuis>();
            for (int i = 0; i < size; i++) {
                JSONObject eachObj = listObjGenuis.optJSONObject(i);
                if (eachObj != null) {

                    MeetingConfigurationGenuis meetingConfigurationGenuis = getMeetingConfigurationGenuis(eachObj);

                    genuisMeetingConfigurationList.add(meetingConfigurationGenuis);

                    if (genuisMeetingConfigurationList != null && !genuisMeetingConfigurationList.isEmpty()) {
                        dbHandler.insertorupdateMeetingConfigurationGenuis(genuisMeetingConfigurationList);
                    }

                }
            }
        }

    }

    /**
     * Builds a MeetingConfiguration from one Data element. Each field is set only when its JSON
     * string is non-blank, so an absent key leaves whatever the model already holds.
     */
    private MeetingConfiguration getMeetingConfiguration(JSONObject eachObj) {

        MeetingConfiguration meetingConfiguration = new MeetingConfiguration();

        String str = eachObj.optString("EventID");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfiguration.eventID = str;
        }

        str = eachObj.optString("LastModifiedDate");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfiguration.LastModifiedDateTime = str;
        }
        // The formatters are local to this call, because SimpleDateFormat keeps mutable parse
        // state. They turn yyyy-MM-dd into dd/MM/yyyy, so day and year swap ends and dashes become
        // slashes. parse(String) reads from the start and ignores trailing text, so a value with a
        // time part after the date still converts.
        SimpleDateFormat sFrom = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat sTo = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

        str = eachObj.optString("ActivationEndDate");
        if(!UtilClass.isNullOrBlank(str)){
            String result="";
            try {
                // If parsing fails, the stack trace is printed and the field is set to an empty
                // string rather than left as it was.
                result = sTo.format(sFrom.parse(str));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            meetingConfiguration.ActivationEndDate = result;
        }
        str = eachObj.optString("ActivationEndTime");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfiguration.ActivationEndTime = str;
        }
        str = eachObj.optString("ActivationStartDate");
        if(!UtilClass.isNullOrBlank(str)){
            String result="";
            try {
                result = sTo.format(sFrom.parse(str));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            meetingConfiguration.ActivationStartDate = result;
        }
        str = eachObj.optString("ActivationStartTime");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfiguration.ActivationStartTime = str;
        }
        str = eachObj.optString("SetUpMeeting");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfiguration.SetUpMeeting = str;
        }
        str = eachObj.optString("TimeSlot");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfiguration.TimeSlot = str;
        }
        str = eachObj.optString("TimeZoneID");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfiguration.TimeZoneID = str;
        }
        str = eachObj.optString("TimeZoneName");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfiguration.TimeZoneName = str;
        }
        str = eachObj.optString("DynamicLocation");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfiguration.DynamicLocation = str;
        }
        str = eachObj.optString("DynamicLocationID");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfiguration.DynamicLocationID = str;
        }
        // The JSON key is utcOffSet, while the model field it fills is OffSet.
        str = eachObj.optString("utcOffSet");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfiguration.OffSet = str;
        }

        return meetingConfiguration;
    }

    /**
     * Builds an attendee row with the same scheduling fields as the Data builder, plus breaks, a
     * lab icon and screen texts. It also copies dataset-level values held in this instance's
     * fields, which doParseMeetingConfiguration must have set first.
     */
    private MeetingConfigurationAttendee getMeetingConfigurationAttendee(JSONObject eachObj) {

        MeetingConfigurationAttendee meetingConfigurationAttendee = new MeetingConfigurationAttendee();

        String str = eachObj.optString("EventID");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfigurationAttendee.eventID = str;
        }

        str = eachObj.optString("LastModifiedDate");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfigurationAttendee.LastModifiedDateTime = str;
        }
        SimpleDateFormat sFrom = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat sTo = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

        str = eachObj.optString("ActivationEndDate");
        if(!UtilClass.isNullOrBlank(str)){
            String result="";
            try {
                result = sTo.format(sFrom.parse(str));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            meetingConfigurationAttendee.ActivationEndDate = result;
        }
        str = eachObj.optString("ActivationEndTime");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfigurationAttendee.ActivationEndTime = str;
        }
        str = eachObj.optString("ActivationStartDate");
        if(!UtilClass.isNullOrBlank(str)){
            String result="";
            try {
                result = sTo.format(sFrom.parse(str));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            meetingConfigurationAttendee.ActivationStartDate = result;
        }
        str = eachObj.optString("ActivationStartTime");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfigurationAttendee.ActivationStartTime = str;
        }
        str = eachObj.optString("SetUpMeeting");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfigurationAttendee.SetUpMeeting = str;
        }
        str = eachObj.optString("TimeSlot");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfigurationAttendee.TimeSlot = str;
        }
        str = eachObj.optString("TimeZoneID");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfigurationAttendee.TimeZoneID = str;
        }
        str = eachObj.optString("TimeZoneName");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfigurationAttendee.TimeZoneName = str;
        }
        str = eachObj.optString("DynamicLocation");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfigurationAttendee.DynamicLocation = str;
        }
        str = eachObj.optString("DynamicLocationID");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfigurationAttendee.DynamicLocationID = str;
        }
        str = eachObj.optString("utcOffSet");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfigurationAttendee.OffSet = str;
        }
        str = eachObj.optString("MorningTimeBreak");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfigurationAttendee.MorningTimeBreak = str;
        }
        str = eachObj.optString("AfternoonTimeBreak");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfigurationAttendee.AfternoonTimeBreak = str;
        }
        // isNewMeeting comes from the dataset, not from the element, so every attendee row in one
        // call gets the same value.
        if(!UtilClass.isNullOrBlank(isNewMeeting)){
            meetingConfigurationAttendee.IsNewMeeting = isNewMeeting;
        }

        str = eachObj.optString("LabIcon");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfigurationAttendee.AttendeeLabIcon = str;
        }

        // Resolves the icon to a file under the event's icon directory. The file name is the text
        // after the last slash, so icons/lab/a.png gives a.png. With no slash, lastIndexOf returns
        // -1, adding one gives 0, and the whole value is used.
        if(!UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon)) {

            String filename = meetingConfigurationAttendee.AttendeeLabIcon.substring(meetingConfigurationAttendee.AttendeeLabIcon.lastIndexOf('/') + 1);

            String url = meetingConfigurationAttendee.AttendeeLabIcon;
            // The directory is keyed on the element's eventID, so it depends on EventID having
            // been read at the top of this builder.
            String path = UtilClass.getInstance().setMeetingIconsDirPath(meetingConfigurationAttendee.eventID);

            File f = new File(path, filename);
            // If the file is already on disk, the field becomes its absolute path and nothing is
            // downloaded. Otherwise the relative value is appended to the static host prefix and
            // the field takes whatever the download helper returns. Either way the field no longer
            // holds the JSON value.
            if (!f.exists()) {
                meetingConfigurationAttendee.AttendeeLabIcon = UtilClass.getInstance().DownloadMenuIconsFromUrl("https://static.example/"+ url, path, filename.trim());
            } else {
                meetingConfigurationAttendee.AttendeeLabIcon = f.getAbsolutePath();
            }
        }

        str = eachObj.optString("LogoDescription");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfigurationAttendee.LogoDescription = str;
        }
        str = eachObj.optString("TabName");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfigurationAttendee.TabName = str;
        }
        str = eachObj.optString("HeaderMeetingScreenText");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfigurationAttendee.HeaderMeetingScreenText = str;
        }
        str = eachObj.optString("HeaderDatetime");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfigurationAttendee.HeaderDatetime = str;
        }
        str = eachObj.optString("TimeTabNames");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfigurationAttendee.TimeTabNames = str;
        }
        str = eachObj.optString("HeaderMeetingDetailText");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfigurationAttendee.HeaderMeetingDetailText = str;
        }
        str = eachObj.optString("HeaderLocationText");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfigurationAttendee.HeaderLocationText = str;
        }
        str = eachObj.optString("UserSelectLocation");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfigurationAttendee.UserSelectLocation = str;
        }
        str = eachObj.optString("OpenLocation");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfigurationAttendee.OpenLocation = str;
        }

        // The hex codes come from the dataset and apply to every attendee row; blank ones are
        // skipped.
        if(!UtilClass.isNullOrBlank(accept)){
            meetingConfigurationAttendee.AcceptedHexCode = accept;
        }
        if(!UtilClass.isNullOrBlank(cancel)){
            meetingConfigurationAttendee.CanceledHexCode = cancel;
        }
        if(!UtilClass.isNullOrBlank(pending)){
            meetingConfigurationAttendee.PendingConfHexCode = pending;
        }



        return meetingConfigurationAttendee;
    }

    /**
     * Builds a genius row that mirrors the attendee builder for the shared fields. It adds two
     * meeting descriptions, keeps its icon in GeniusLabIcon and takes no dataset-level values.
     */
    private MeetingConfigurationGenuis getMeetingConfigurationGenuis(JSONObject eachObj) {

        MeetingConfigurationGenuis meetingConfigurationGenuis = new MeetingConfigurationGenuis();

        String str = eachObj.optString("EventID");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfigurationGenuis.eventID = str;
        }

        str = eachObj.optString("LastModifiedDate");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfigurationGenuis.LastModifiedDateTime = str;
        }
        SimpleDateFormat sFrom = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat sTo = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

        str = eachObj.optString("ActivationEndDate");
        if(!UtilClass.isNullOrBlank(str)){
            String result="";
            try {
                result = sTo.format(sFrom.parse(str));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            meetingConfigurationGenuis.ActivationEndDate = result;
        }
        str = eachObj.optString("ActivationEndTime");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfigurationGenuis.ActivationEndTime = str;
        }
        str = eachObj.optString("ActivationStartDate");
        if(!UtilClass.isNullOrBlank(str)){
            String result="";
            try {
                result = sTo.format(sFrom.parse(str));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            meetingConfigurationGenuis.ActivationStartDate = result;
        }
        str = eachObj.optString("ActivationStartTime");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfigurationGenuis.ActivationStartTime = str;
        }
        str = eachObj.optString("SetUpMeeting");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfigurationGenuis.SetUpMeeting = str;
        }
        str = eachObj.optString("TimeSlot");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfigurationGenuis.TimeSlot = str;
        }
        str = eachObj.optString("TimeZoneID");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfigurationGenuis.TimeZoneID = str;
        }
        str = eachObj.optString("TimeZoneName");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfigurationGenuis.TimeZoneName = str;
        }
        str = eachObj.optString("DynamicLocation");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfigurationGenuis.DynamicLocation = str;
        }
        str = eachObj.optString("DynamicLocationID");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfigurationGenuis.DynamicLocationID = str;
        }
        str = eachObj.optString("utcOffSet");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfigurationGenuis.OffSet = str;
        }
        str = eachObj.optString("MorningTimeBreak");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfigurationGenuis.MorningTimeBreak = str;
        }
        str = eachObj.optString("AfternoonTimeBreak");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfigurationGenuis.AfternoonTimeBreak = str;
        }

        str = eachObj.optString("LabIcon");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfigurationGenuis.GeniusLabIcon = str;
        }

        // Same icon resolution as for attendees: an existing local file wins over a download, and
        // the field ends up holding a local path or the helper's result.
        if(!UtilClass.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon)) {

            String filename = meetingConfigurationGenuis.GeniusLabIcon.substring(meetingConfigurationGenuis.GeniusLabIcon.lastIndexOf('/') + 1);

            String url = meetingConfigurationGenuis.GeniusLabIcon;
            String path = UtilClass.getInstance().setMeetingIconsDirPath(meetingConfigurationGenuis.eventID);

            File f = new File(path, filename);
            if (!f.exists()) {
                meetingConfigurationGenuis.GeniusLabIcon = UtilClass.getInstance().DownloadMenuIconsFromUrl("https://static.example/"+ url, path, filename.trim());
            } else {
                meetingConfigurationGenuis.GeniusLabIcon = f.getAbsolutePath();
            }
        }
        str = eachObj.optString("MeetingDescription1");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfigurationGenuis.MeetingDescription1 = str;
        }
        str = eachObj.optString("MeetingDescription2");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfigurationGenuis.MeetingDescription2 = str;
        }
        str = eachObj.optString("LogoDescription");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfigurationGenuis.LogoDescription = str;
        }
        str = eachObj.optString("TabName");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfigurationGenuis.TabName = str;
        }
        str = eachObj.optString("HeaderMeetingScreenText");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfigurationGenuis.HeaderMeetingScreenText = str;
        }
        str = eachObj.optString("HeaderDatetime");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfigurationGenuis.HeaderDatetime = str;
        }
        str = eachObj.optString("TimeTabNames");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfigurationGenuis.TimeTabNames = str;
        }
        str = eachObj.optString("HeaderMeetingDetailText");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfigurationGenuis.HeaderMeetingDetailText = str;
        }
        str = eachObj.optString("HeaderLocationText");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfigurationGenuis.HeaderLocationText = str;
        }
        str = eachObj.optString("UserSelectLocation");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfigurationGenuis.UserSelectLocation = str;
        }
        str = eachObj.optString("OpenLocation");
        if(!UtilClass.isNullOrBlank(str)){
            meetingConfigurationGenuis.OpenLocation = str;
        }
        return meetingConfigurationGenuis;
    }
}
