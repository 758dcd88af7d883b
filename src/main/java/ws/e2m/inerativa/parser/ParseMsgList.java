/*
 * Decodes an encrypted "ResultSet" response into status text and a list of MessageList inbox
 * entries. doParse decrypts responseID with the fixed key "default" to get the key for this
 * response. It uses that key for Message and StatusCode, then passes each object under "Inbox" to
 * getMsgList. The caller's eventID and userID are stamped onto each entry unencrypted. All output
 * stays in public fields on the instance, for the caller to read after doParse returns.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.models.MessageList;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

public class ParseMsgList {

    /**
     * Null until an "Inbox" array or object is parsed, and it stays null for a response without
     * "Inbox".
     */
    public ArrayList<MessageList> msgList;
    public String deleted;
    public String lastModifiedDate;
    public String message;
    public String eventID;
    public String userID;
    public String statusCode;

    /**
     * Does nothing when response or responseID is blank or "ResultSet" is missing. eventID and
     * userID are stored here and copied onto every entry. An exception is printed and clears
     * msgList; other fields keep whatever was assigned before the failure.
     */
    public void doParse(String response,String eventID,String userID, String responseID) {
        if (UtilClass.isNullOrBlank(response)) {
            return;
        }
        try {
            JSONObject msgListSetObj = new JSONObject(response).optJSONObject("ResultSet");
            if (msgListSetObj == null || UtilClass.isNullOrBlank(responseID)) {
                return;
            }
            this.eventID = eventID;
            this.userID = userID;
            // Must run before any field is read, because every later decryption uses the plain
            // text of responseID as its key.
            String decKey = EncryptionDecryption.decryptString(responseID, "default");
            // optString returns an empty string for a missing key, which the blank check treats as
            // absent, leaving the field as it was.
            String str = msgListSetObj.optString("Message");
            if (!UtilClass.isNullOrBlank(str)) {
                message = EncryptionDecryption.decryptString(str, decKey);
                System.out.println("-----Message-----" + message);
            }
            str = msgListSetObj.optString("StatusCode");
            if (!UtilClass.isNullOrBlank(str)) {
                statusCode = EncryptionDecryption.decryptString(str, decKey);
                System.out.println("-----StatusCode-----" + statusCode);
            }
            // "Inbox" may be an array of entries or one bare object; optJSONArray is null for the
            // object form, which the else branch wraps in a one-element list.
            JSONArray listObj = msgListSetObj.optJSONArray("Inbox");
            if (listObj != null) {
                int size = listObj.length();
                msgList = new ArrayList<MessageList>(size);
                // Elements that are not JSON objects are skipped, so the list can hold fewer than
                // size entries, e.g. [obj, null, obj] gives two.
                for (int i = 0; i < size; i++) {
                    JSONObject eachObj = listObj.optJSONObject(i);
                    if (eachObj != null) {
                        MessageList note = getMsgList(eachObj, decKey);
                        note.EventID = eventID;
                        note.UserID = userID;
                        msgList.add(note);
                    }
                }
            } else {
                JSONObject eachObj = msgListSetObj.optJSONObject("Inbox");
                if (eachObj != null) {
                    msgList = new ArrayList<MessageList>(1);
                    MessageList note = getMsgList(eachObj, decKey);
                    note.EventID = eventID;
                    note.UserID = userID;
                    msgList.add(note);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            msgList = null;
        }
    }

    /**
     * Copies seven keys, each decrypted with decKey only when present and non-blank; MessageCount
     * stays a decrypted string, not a number. Missing keys leave the MessageList defaults.
     */
    private MessageList getMsgList(JSONObject eachObj, String decKey) {
        MessageList msgList = new MessageList();
        String str ;
        str = eachObj.optString("SenderID");
        if (!UtilClass.isNullOrBlank(str)) {
            msgList.SenderID = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("SenderName");
        if (!UtilClass.isNullOrBlank(str)) {
            msgList.SenderName = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("SenderImage");
        if (!UtilClass.isNullOrBlank(str)) {
            msgList.SenderImage = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("MessageCount");
        if (!UtilClass.isNullOrBlank(str)) {
            msgList.MessageCount = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("DateTime");
        if (!UtilClass.isNullOrBlank(str)) {
            msgList.DateTime = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("LastMessage");
        if (!UtilClass.isNullOrBlank(str)) {
            msgList.LastMessage = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("SenderType");
        if (!UtilClass.isNullOrBlank(str)) {
            msgList.SenderType = EncryptionDecryption.decryptString(str, decKey);
        }
        System.out.println("--MSG LIST------"+msgList.toString());
        return msgList;
    }
}
