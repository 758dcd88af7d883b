/*
 * Applies one meeting-location dataset for an event. It first removes the locations named in the
 * Deleted list, then converts each Data element into a MeetingLocation and upserts it. Deletion
 * here targets only the listed location IDs, and every stored row takes the eventID argument
 * rather than a value from the JSON.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.MeetingLocation;
import ws.e2m.main.util.UtilClass;

public class GenericMeetingLocationParser {

    public String deleted;
    String lastModifiedDate;
 private ArrayList<MeetingLocation> meetingLocationList;

    public void doParseMeetingLocation(DataBaseHandler dbHandler, JSONObject meetingLocationDataset, String eventID){

        String str = meetingLocationDataset.optString("DataType");
        if(!UtilClass.isNullOrBlank(str)){
            System.out.println(str);
        }

        lastModifiedDate = meetingLocationDataset.optString("LastModifiedDate");
        if(!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)){
        }

        str = meetingLocationDataset.optString("Deleted");
        if(!UtilClass.isNullOrBlank(str)){
            deleted = UtilClass.removeCommaAtEnd(str);
            System.out.println("-----Deleted-----" + deleted);
            // Only rows whose LocationID appears in the Deleted list are removed. The delete runs
            // before the upserts, so a location that is both deleted and resent ends up stored.
            String sql = "DELETE FROM MeetingLocation WHERE EventID=\""+eventID+"\" AND LocationID IN ("+ toQuotedList(deleted) +")";
            dbHandler.ExecuteRequest(sql);
        }

        JSONArray listObj = meetingLocationDataset.optJSONArray("Data");
        if (listObj != null) {
            int size = listObj.length();
            meetingLocationList = new ArrayList<MeetingLocation>();
            for (int i = 0; i < size; i++) {
                JSONObject eachObj = listObj.optJSONObject(i);
                if (eachObj != null) {

                    MeetingLocation meetingLocation = getMeetingLocation(eachObj);

                    // The argument overrides any event value, so all rows of one dataset land
                    // under the same event.
                    meetingLocation.eventID = eventID;
                    meetingLocationList.add(meetingLocation);

                    // After each append, the list built so far is passed to the upsert call, so n
                    // elements give n calls of growing size.
                    if (meetingLocationList != null && !meetingLocationList.isEmpty()) {
                        dbHandler.insertorupdateMeetingLocation(meetingLocationList);
                    }

                }
            }
        }

    }

    /**
     * Turns a comma-separated string into SQL string literals: each part is trimmed, its single
     * quotes are doubled, and it is wrapped in quotes. For example, 12, 7,a'b becomes
     * '12','7','a''b'. split drops trailing empty parts, and an empty input gives the single
     * literal ''.
     */
    private static String toQuotedList(String csv) {
        StringBuilder sb = new StringBuilder();
        for (String part : csv.split(",")) {
            if (sb.length() > 0) sb.append(",");
            sb.append("'").append(part.trim().replace("'", "''")).append("'");
        }
        return sb.toString();
    }

    /**
     * Maps the JSON keys ID and Name onto LocationID and LocationName, and keeps DisplayOrder and
     * IsOpen as strings. A blank value leaves the matching field as the model holds it.
     */
    private MeetingLocation getMeetingLocation(JSONObject eachObj) {

        MeetingLocation meetingLocation = new MeetingLocation();

        String str = eachObj.optString("ID");
        if(!UtilClass.isNullOrBlank(str)){
            meetingLocation.LocationID = str;
        }

        str = eachObj.optString("Name");
        if(!UtilClass.isNullOrBlank(str)){
            meetingLocation.LocationName = str;
        }

        str = eachObj.optString("DisplayOrder");
        if(!UtilClass.isNullOrBlank(str)){
            meetingLocation.DisplayOrder = str;
        }

        str = eachObj.optString("IsOpen");
        if(!UtilClass.isNullOrBlank(str)){
            meetingLocation.IsOpen = str;
        }

        return meetingLocation;
    }
}
