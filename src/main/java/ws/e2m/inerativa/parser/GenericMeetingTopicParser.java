/*
 * Applies one topic dataset from a web service response to the local database for a given event.
 * doParseMeetingTopic first deletes the topics listed in the comma-separated Deleted value, using
 * quoteSql and toSqlList to build a quoted IN list. It then maps each object of the Data array to
 * a MeetingTopic with getMeetingTopic, stamps it with the event and passes the growing list to the
 * handler. The lastModifiedDate and deleted fields are overwritten on every call.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.MeetingTopic;
import ws.e2m.inerativa.util.UtilClass;

public class GenericMeetingTopicParser {
    String lastModifiedDate;
    public String deleted;
    // putting data of webservice into class
    private ArrayList<MeetingTopic> meetingTopicList;

    public void doParseMeetingTopic(DataBaseHandler dbHandler, JSONObject meetingTopicDataset, String eventID) {
        String value;
        value = meetingTopicDataset.optString("DataType");
        if (!UtilClass.isNullOrBlank(value)) {
            System.out.println(value);
        }
        value = meetingTopicDataset.optString("LastModifiedDate");
        lastModifiedDate = value;
        if (!UtilClass.isNullOrBlank(value) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
        }
        value = meetingTopicDataset.optString("Deleted");
        if (!UtilClass.isNullOrBlank(value)) {
            deleted = UtilClass.removeCommaAtEnd(value);
            System.out.println("-----Deleted-----" + deleted);
            // With a Deleted value of 3, 8 the statement ends in TopicID IN ('3','8'); a null
            // eventID is turned into the text null by String.valueOf before it is quoted.
            String sql = "DELETE FROM MeetingTopic WHERE EventID=" + quoteSql(String.valueOf(eventID)) + " AND TopicID IN (" + toSqlList(deleted) + ")";
            dbHandler.ExecuteRequest(sql);
        }
        JSONArray listObj = meetingTopicDataset.optJSONArray("Data");
        MeetingTopic meetingTopic;
        if (listObj != null) {
            int size = listObj.length();
            meetingTopicList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                JSONObject eachObj = listObj.optJSONObject(i);
                if (eachObj != null) {
                    meetingTopic = getMeetingTopic(eachObj);
                    // The event ID comes from the method argument rather than from the JSON
                    // object.
                    meetingTopic.eventId = eventID;
                    meetingTopicList.add(meetingTopic);
                    // Because this runs after every add, each insert call receives the full list
                    // accumulated so far, not just the new topic.
                    if (meetingTopicList != null && !meetingTopicList.isEmpty()) {
                        dbHandler.insertorupdateMeetingTopic(meetingTopicList);
                    }
                }
            }
        }
    }

    private static String quoteSql(String text) {
        // Each single quote is doubled so the value stays one SQL literal, for example x'y becomes
        // 'x''y'.
        return "'" + text.replace("'", "''") + "'";
    }

    private static String toSqlList(String csv) {
        StringBuilder sb = new StringBuilder();
        // Items are trimmed before quoting, so 3, 8 yields '3','8'; trailing empty pieces vanish
        // in String.split, inner ones become ''.
        for (String item : csv.split(",")) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(quoteSql(item.trim()));
        }
        return sb.toString();
    }

    private MeetingTopic getMeetingTopic(JSONObject eachObj) {
        String value;
        MeetingTopic meetingTopic = new MeetingTopic();
        // parseing value to backgroung model class
        value = eachObj.optString("ID");
        if (!UtilClass.isNullOrBlank(value)) {
            meetingTopic.id = value;

        }
        value = eachObj.optString("Name");
        if (!UtilClass.isNullOrBlank(value)) {
            meetingTopic.name = value;

        }
        // The JSON key is spelled Displayorder with a lower-case o, and its value fills orderID.
        value = eachObj.optString("Displayorder");
        if (!UtilClass.isNullOrBlank(value)) {
            meetingTopic.orderID = value;
        }

        return meetingTopic;
    }
}
