/*
 * Parses an encrypted inbox reply into MessageList summaries, one per conversation entry. doParse
 * finds "ResultSet" and derives the decryption key from responseID using the fixed key "default".
 * It decrypts Message and StatusCode into public fields, then passes each "Inbox" entry to
 * getMsgList and stamps it with the caller's event and user ids. Callers read msgList and the
 * status fields after doParse returns.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.MessageList;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseMsgList {

    /**
     * Public results of the last parse; lastModifiedDate and deleted are not set by doParse here.
     */
    public String eventID, userID, message, statusCode, lastModifiedDate, deleted;
    public ArrayList<MessageList> msgList;

    /**
     * A blank response, a missing "ResultSet" or a blank responseID leaves every field untouched.
     */
    public void doParse(String response, String eventID, String userID, String responseID) {

        if (!UtilClass.isNullOrBlank(response)) {
            try {
                JSONObject msgListSetObj = new JSONObject(response).optJSONObject("ResultSet");
                if (msgListSetObj != null && !UtilClass.isNullOrBlank(responseID)) {

                    this.eventID = eventID;
                    this.userID = userID;
                    // The key derived here decrypts every other value in this call.
                    String decKey = EncryptionDecryption.decryptString(responseID, "default");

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

                    // "Inbox" arrives either as an array or as a single object; the else branch
                    // wraps a lone object in a list of capacity one.
                    JSONArray listObj = msgListSetObj.optJSONArray("Inbox");

                    if (listObj != null) {
                        MessageList note;
                        JSONObject eachObj;

                        int size = listObj.length();
                        msgList = new ArrayList<MessageList>(size);

                        for (int i = 0; i < size; i++) {
                            eachObj = listObj.optJSONObject(i);
                            // Entries that are not JSON objects are dropped, so msgList can be
                            // shorter than the array.
                            if (eachObj != null) {
                                note = getMsgList(eachObj, decKey);
                                // Both ids are copied from the arguments rather than read from the
                                // entry.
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
                }
            } catch (Exception e) {
                e.printStackTrace();
                msgList = null;
            }
        }
    }


    /**
     * Decrypts the seven inbox keys of one entry into a new MessageList; a key that is missing or
     * blank is skipped and its field stays unset.
     */
    private MessageList getMsgList(JSONObject eachObj, String decKey) {

        MessageList msgList = new MessageList();
        String str;

        str = eachObj.optString("SenderID");
        if (!UtilClass.isNullOrBlank(str))
            msgList.SenderID = EncryptionDecryption.decryptString(str, decKey);

        str = eachObj.optString("SenderName");
        if (!UtilClass.isNullOrBlank(str))
            msgList.SenderName = EncryptionDecryption.decryptString(str, decKey);

        str = eachObj.optString("SenderImage");
        if (!UtilClass.isNullOrBlank(str))
            msgList.SenderImage = EncryptionDecryption.decryptString(str, decKey);

        str = eachObj.optString("MessageCount");
        if (!UtilClass.isNullOrBlank(str))
            msgList.MessageCount = EncryptionDecryption.decryptString(str, decKey);

        str = eachObj.optString("DateTime");
        if (!UtilClass.isNullOrBlank(str))
            msgList.DateTime = EncryptionDecryption.decryptString(str, decKey);

        str = eachObj.optString("LastMessage");
        if (!UtilClass.isNullOrBlank(str))
            msgList.LastMessage = EncryptionDecryption.decryptString(str, decKey);

        str = eachObj.optString("SenderType");
        if (!UtilClass.isNullOrBlank(str))
            msgList.SenderType = EncryptionDecryption.decryptString(str, decKey);

        System.out.println("--MSG LIST------" + msgList.toString());
        return msgList;
    }

}
