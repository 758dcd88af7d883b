/*
 * Parses a message dataset JSON object and writes its contents to the local database through the
 * supplied handler. doParseMessage records the dataset's last-modified time and deletes
 * message-list rows named in the Deleted field. It then turns the Data section into MessageDetail
 * rows and the LastMessageMapping section into MessageList rows, accepting either an array or a
 * single object for each. Data must be handled first, because each mapping looks up its last
 * message text and time in msgDetailList by message ID. Sender names and images are filled from
 * attendees already stored for the event.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.MessageDetail;
import ws.e2m.main.models.MessageList;
import ws.e2m.main.util.UtilClass;

public class GenericMessageParser {
    /**
     * Filled from the Data section and kept as a field so getMessageDetail can search it while the
     * mappings are built.
     */
    public ArrayList<MessageDetail> msgDetailList;
    public ArrayList<MessageList> msgList;
    public String deleted;
    /**
     * dbHandler and eventID are set at the start of doParseMessage and read by the private
     * helpers, so those helpers depend on that call having begun.
     */
    DataBaseHandler dbHandler;
    String eventID;
    String lastModifiedDate;

    /**
     * org.json's optString returns an empty string for a missing key, so every isNullOrBlank check
     * below simply skips absent fields.
     */
    public void doParseMessage(DataBaseHandler dbHandler, JSONObject messageDataset, String eventID, String userId) {
        this.dbHandler = dbHandler;
        this.eventID = eventID;
        int nCount;
        JSONArray listObj;

        String dataType = messageDataset.optString("DataType");
        if (UtilClass.isNullOrBlank(dataType) == false) {
            System.out.println(dataType);
        }

        lastModifiedDate = messageDataset.optString("LastModifiedDate");
        if (UtilClass.isNullOrBlank(lastModifiedDate) == false) {
            // The timestamp is stored under the "MESSAGE" key only when it differs from
            // UtilClass.BLANK_DATE, ignoring case.
            if (lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE) == false) {
                dbHandler.insertLastUpdateTime("MESSAGE",lastModifiedDate,eventID,null);
            }
        }

        String strDeleted = messageDataset.optString("Deleted");
        if (UtilClass.isNullOrBlank(strDeleted) == false) {
            deleted = UtilClass.removeCommaAtEnd(strDeleted);

            System.out.println("-----Deleted-----" + deleted);
            // Deleted IDs are matched against SenderID, not a message ID, and only rows of the
            // current event are removed.
            String sql = "DELETE FROM MsgList WHERE EventID=\"" + eventID + "\" AND SenderID IN (" + toSqlList(deleted) + ")";
            System.out.println("------DELETED-" + sql);
            dbHandler.ExecuteRequest(sql);
        }

        // optJSONArray returns null when Data is a single object rather than an array, which sends
        // control to the else branch that wraps it in a one-element list.
        listObj = messageDataset.optJSONArray("Data");
        if (listObj != null) {
            nCount = listObj.length();
            msgDetailList = new ArrayList<MessageDetail>(nCount);
            for (int i = 0; i < nCount; i++) {
                JSONObject eachObj = listObj.optJSONObject(i);
                if (eachObj != null) {
                    MessageDetail msgDetail = getMsgDetailList(eachObj);
                    msgDetailList.add(msgDetail);
                }
            }
        } else {
            JSONObject eachObj = messageDataset.optJSONObject("Data");
            if (eachObj != null) {
                msgDetailList = new ArrayList<MessageDetail>(1);
                MessageDetail msgDetail = getMsgDetailList(eachObj);
                msgDetailList.add(msgDetail);
            }
        }
        if (msgDetailList != null) {
            for (MessageDetail msgD : msgDetailList) {
                dbHandler.insertMessageDetail(msgD);
            }
        }

        listObj = messageDataset.optJSONArray("LastMessageMapping");
        if (listObj != null) {
            nCount = listObj.length();
            msgList = new ArrayList<MessageList>(nCount);
            for (int i = 0; i < nCount; i++) {
                JSONObject eachObj = listObj.optJSONObject(i);
                if (eachObj != null) {
                    MessageList note = getMsgList(eachObj);
                    // Event and user are taken from the call arguments, not from the mapping
                    // object itself.
                    note.EventID = eventID;
                    note.UserID = userId;
                    msgList.add(note);
                }
            }
        } else {
            JSONObject eachObj = messageDataset.optJSONObject("LastMessageMapping");
            if (eachObj != null) {
                msgList = new ArrayList<MessageList>(1);
                MessageList note = getMsgList(eachObj);
                note.EventID = eventID;
                note.UserID = userId;
                msgList.add(note);
            }
        }
        if (msgList != null) {
            if (msgList.isEmpty() == false) {
                for (MessageList forum : msgList) {
                    dbHandler.insertMessage(forum);
                }
            }
        }
    }

    /**
     * Turns a comma-separated ID string into a quoted SQL list, trimming each item and doubling
     * single quotes inside it; for example "a, b'c" becomes 'a','b''c'. Empty items between commas
     * become '' entries, while trailing empty items are dropped by split.
     */
    private static String toSqlList(String csv) {
        StringBuilder sb = new StringBuilder();
        for (String item : csv.split(",")) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append('\'').append(item.trim().replace("'", "''")).append('\'');
        }
        return sb.toString();
    }

    /**
     * Builds one MessageDetail from a Data entry, leaving the model's defaults for blank fields.
     * Sender name and image are looked up with this.eventID from the call, not with the entry's
     * own EventID.
     */
    private MessageDetail getMsgDetailList(JSONObject eachObj) {

        MessageDetail msgList = new MessageDetail();
        String str;
        Attendee mAttendee = null;
        str = eachObj.optString("ID");
        if (UtilClass.isNullOrBlank(str) == false) {
            msgList.MessageID = str;
        }
        str = eachObj.optString("SenderID");
        if (UtilClass.isNullOrBlank(str) == false) {
            msgList.SenderID = str;
        }

        if (UtilClass.isNullOrBlank(msgList.SenderID) == false) {
            mAttendee = dbHandler.getAttendeeByID(eventID, msgList.SenderID);
        }
        if (mAttendee != null) {
            msgList.SenderName = mAttendee.attendeeName;
        }
        if (mAttendee != null) {
            msgList.SenderImage = mAttendee.attendeeImage;
        }
        str = eachObj.optString("EventID");
        if (UtilClass.isNullOrBlank(str) == false) {
            msgList.EventID = str;
        }

        str = eachObj.optString("Name");
        if (UtilClass.isNullOrBlank(str) == false) {
            msgList.MessageContent = str;
        }

        str = eachObj.optString("LastModifiedDate");
        if (UtilClass.isNullOrBlank(str) == false) {
            msgList.DateTime = str;
        }


        // ParentID is written first as a fallback, and a non-blank ReceiverID overwrites it:
        // {ParentID:"p", ReceiverID:"r"} yields ReceiverID "r", while an entry with only ParentID
        // "p" yields "p".
        str = eachObj.optString("ParentID");
        if (UtilClass.isNullOrBlank(str) == false) {
            msgList.ReceiverID = str;
        }

        str = eachObj.optString("ReceiverID");
        if (UtilClass.isNullOrBlank(str) == false) {
            msgList.ReceiverID = str;
        }
        System.out.println("--MSG Detail LIST------" + msgList.toString());
        return msgList;
    }

    /**
     * Linear, case-insensitive search of msgDetailList by MessageID; returns null when the list is
     * absent, empty, or has no match.
     */
    private MessageDetail getMessageDetail(String id) {
        if (msgDetailList == null) {
            return null;
        }
        if (msgDetailList.isEmpty()) {
            return null;
        }

        for (MessageDetail msg : msgDetailList) {
            if (msg.MessageID.equalsIgnoreCase(id)) {
                return msg;
            }

        }

        return null;
    }

    /**
     * Builds one MessageList from a mapping entry, treating its UserID as the sender. LastMessage
     * and DateTime are copied from the matching detail parsed from Data earlier in the same call;
     * without a match, those fields stay unset.
     */
    private MessageList getMsgList(JSONObject eachObj) {
        String str, msgId = "";
        MessageList msgList = new MessageList();
        Attendee mAttendee = null;
        MessageDetail objMessageDetail = null;

        str = eachObj.optString("UserID");
        if (UtilClass.isNullOrBlank(str) == false) {
            msgList.SenderID = str;
        }

        if (UtilClass.isNullOrBlank(msgList.SenderID) == false) {
            mAttendee = dbHandler.getAttendeeByID(eventID, msgList.SenderID);
        }
        if (mAttendee != null) {
            msgList.SenderName = mAttendee.attendeeName;
            msgList.SenderImage = mAttendee.attendeeImage;
        }
        str = eachObj.optString("MessageID");
        if (UtilClass.isNullOrBlank(str) == false) {
            msgId = str;
        }

        if (UtilClass.isNullOrBlank(msgId) == false) {
            objMessageDetail = getMessageDetail(msgId);
        }
        if (objMessageDetail != null) {
            msgList.LastMessage = objMessageDetail.MessageContent;
            msgList.DateTime = objMessageDetail.DateTime;
        }
        // MessageCount is kept as the raw string from the JSON, not converted to a number.
        str = eachObj.optString("MessageCount");
        if (UtilClass.isNullOrBlank(str) == false) {
            msgList.MessageCount = str;
        }
        return msgList;
    }
}
