/*
 * Applies one sub-topic dataset from a web service response to the local database for a given
 * event. doParseMeetingSubTopic first deletes rows whose IDs arrive in the comma-separated Deleted
 * value, building the IN list with quoteSql and toSqlList. It then turns each object of the Data
 * array into a MeetingSubTopic through getMeetingSubTopic and hands the collected list to the
 * database handler. The lastModifiedDate and deleted fields keep the values of the most recent
 * call.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.MeetingSubTopic;
import ws.e2m.inerativa.util.UtilClass;

public class GenericMeetingSubTopicParser {
    String lastModifiedDate;
    public String deleted;
    // putting data of webservice into class
    private ArrayList<MeetingSubTopic> meetingSubTopicList;

    public void doParseMeetingSubTopic(DataBaseHandler dbHandler, JSONObject meetingSubTopicDataset, String eventID) {
        String value;
        value = meetingSubTopicDataset.optString("DataType");
        if (!UtilClass.isNullOrBlank(value)) {
            System.out.println(value);
        }
        value = meetingSubTopicDataset.optString("LastModifiedDate");
        lastModifiedDate = value;
        if (!UtilClass.isNullOrBlank(value) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
        }
        value = meetingSubTopicDataset.optString("Deleted");
        if (!UtilClass.isNullOrBlank(value)) {
            deleted = UtilClass.removeCommaAtEnd(value);
            System.out.println("-----Deleted-----" + deleted);
            // The event value passes through String.valueOf before quoting, so a null eventID
            // becomes the literal 'null'; a Deleted value of 4, 7 yields SubTopicID IN ('4','7').
            String sql = "DELETE FROM MeetingSubTopic WHERE EventID=" + quoteSql(String.valueOf(eventID)) + " AND SubTopicID IN (" + toSqlList(deleted) + ")";
            dbHandler.ExecuteRequest(sql);
        }
        JSONArray listObj = meetingSubTopicDataset.optJSONArray("Data");
        MeetingSubTopic meetingSubTopic;
        if (listObj != null) {
            int size = listObj.length();
            meetingSubTopicList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                JSONObject eachObj = listObj.optJSONObject(i);
                if (eachObj != null) {
                    meetingSubTopic = getMeetingSubTopic(eachObj);
                    // The event is taken from the caller, not from the JSON object, so every
                    // parsed row is tied to the event being synchronised.
                    meetingSubTopic.eventId = eventID;
                    meetingSubTopicList.add(meetingSubTopic);
                    // This check sits inside the loop, so each insert call receives the whole list
                    // built so far, including items already passed on earlier iterations.
                    if (meetingSubTopicList != null && !meetingSubTopicList.isEmpty()) {
                        dbHandler.insertorupdateMeetingSubTopic(meetingSubTopicList);
                    }
                }
            }
        }
    }

    private static String quoteSql(String text) {
        // Doubling every single quote keeps the value inside one SQL string literal, for example
        // a'b becomes 'a''b'.
        return "'" + text.replace("'", "''") + "'";
    }

    private static String toSqlList(String csv) {
        StringBuilder sb = new StringBuilder();
        // String.split drops trailing empty pieces, so 1,2, gives '1','2', while an inner gap as
        // in 1,,2 gives '1','','2'.
        for (String item : csv.split(",")) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(quoteSql(item.trim()));
        }
        return sb.toString();
    }

    private MeetingSubTopic getMeetingSubTopic(JSONObject eachObj) {
        String value;
        MeetingSubTopic meetingSubTopic = new MeetingSubTopic();
        // parseing value to backgroung model class
        value = eachObj.optString("ID");
        if (!UtilClass.isNullOrBlank(value)) {
            meetingSubTopic.id = value;

        }
        value = eachObj.optString("Name");
        if (!UtilClass.isNullOrBlank(value)) {
            meetingSubTopic.name = value;

        }
        value = eachObj.optString("ParentID");
        if (!UtilClass.isNullOrBlank(value)) {
            meetingSubTopic.parentId = value;
        }

        return meetingSubTopic;
    }
}
