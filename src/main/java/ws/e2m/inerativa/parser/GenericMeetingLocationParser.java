/*
 * Converts one meeting-location JSON dataset for an event into MeetingLocation models and stores
 * them through DataBaseHandler. doParseMeetingLocation first removes the locations listed in
 * Deleted for this event, using the two static helpers to build a quoted SQL value list. It then
 * maps each Data entry with getMeetingLocation, stamps it with the caller's eventID, and hands the
 * list to insertorupdateMeetingLocation.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.MeetingLocation;
import ws.e2m.inerativa.util.UtilClass;

public class GenericMeetingLocationParser {


    public String deleted;
    private ArrayList<MeetingLocation> meetingLocationList;

    String lastModifiedDate;

    public void doParseMeetingLocation(DataBaseHandler dbHandler, JSONObject
            meetingLocationDataset, String eventID) {
        String str = meetingLocationDataset.optString("DataType");
        if (!UtilClass.isNullOrBlank(str)) {
            System.out.println(str);
        }

        lastModifiedDate = meetingLocationDataset.optString("LastModifiedDate");
        if (!UtilClass.isNullOrBlank(lastModifiedDate)) {
            if (!lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {

            }
        }
        // Only the IDs named in Deleted are removed, and only for this event. The delete runs
        // before Data is stored, so an ID that appears in both Deleted and Data ends up present
        // after the call.
        str = meetingLocationDataset.optString("Deleted");
        if (!UtilClass.isNullOrBlank(str)) {
            deleted = UtilClass.removeCommaAtEnd(str);
            System.out.println("-----Deleted-----" + deleted);
            String sql = "DELETE FROM MeetingLocation WHERE EventID=" + quoteSqlValue(eventID) + " AND " +
                    "LocationID IN (" + toSqlValueList(deleted) +")";
            dbHandler.ExecuteRequest(sql);
        }


        JSONObject eachObj;
        JSONArray listObj = meetingLocationDataset.optJSONArray("Data");
        if (listObj != null) {
            int size = listObj.length();
            meetingLocationList = new ArrayList<>();
            for (int i = 0; i < size; ++i) {
                eachObj = listObj.optJSONObject(i);
                if (eachObj != null) {
                    MeetingLocation meetingLocation = getMeetingLocation(eachObj);
                    // The caller's eventID is applied to every location here, because
                    // getMeetingLocation never sets it.
                    meetingLocation.eventID = eventID;
                    meetingLocationList.add(meetingLocation);
                    if (meetingLocationList != null && !meetingLocationList.isEmpty()) {
                        dbHandler.insertorupdateMeetingLocation(meetingLocationList);
                    }
                }
            }
        }
    }



    /**
     * Splits on commas, trims each item and quotes it, so "12, 7" becomes '12','7'. An empty item
     * between two commas becomes '', while trailing empty items are dropped by String.split.
     */
    private static String toSqlValueList(String commaSeparated) {
        StringBuilder sb = new StringBuilder();
        for (String item : commaSeparated.split(",")) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(quoteSqlValue(item.trim()));
        }
        return sb.toString();
    }

    /**
     * Wraps the value in single quotes and doubles each inner quote, so a'b becomes 'a''b'. A null
     * value becomes the quoted text 'null' through String.valueOf.
     */
    private static String quoteSqlValue(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * Maps the entry's ID, Name, DisplayOrder and IsOpen onto the model as strings; blank or
     * missing keys leave those fields at their defaults.
     */
    private MeetingLocation getMeetingLocation(JSONObject eachObj) {
        MeetingLocation meetingLocation = new
                MeetingLocation();
        String str = eachObj.optString("ID");
        if (!UtilClass.isNullOrBlank(str)) {
            meetingLocation.LocationID = str;
        }
        str = eachObj.optString("Name");
        if (!UtilClass.isNullOrBlank(str)) {
            meetingLocation.LocationName = str;
        }
        str = eachObj.optString("DisplayOrder");
        if (!UtilClass.isNullOrBlank(str)) {
            meetingLocation.DisplayOrder = str;
        }
        str = eachObj.optString("IsOpen");
        if (!UtilClass.isNullOrBlank(str)) {
            meetingLocation.IsOpen = str;
        }

        return meetingLocation;

    }
}
