/*
 * Turns an encrypted server reply into MessageDetail records and a decrypted status message and
 * code. doParse reads the "ResultSet" object and builds a per-response key by decrypting
 * responseID with the fixed key "default". With that key it decrypts the set-level Message and
 * StatusCode, then hands each "Contents" entry to getMsgDetailList. Results are left in public
 * fields for the caller to read after doParse returns, and they keep values from earlier calls
 * unless overwritten.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.MessageDetail;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseMsgDetail {

    /**
     * Hold the outcome of the last doParse call; a field whose key is missing or blank keeps its
     * previous value.
     */
    public String eventID, message, StatusCode, lastModifiedDate, deleted;
    public ArrayList<MessageDetail> msgDetailList;

    /**
     * Does nothing for a null or blank response, and only records eventID once "ResultSet" exists
     * and responseID is non-blank.
     */
    public void doParse(String response, String eventID, String userID, String responseID) {

        if (!UtilClass.isNullOrBlank(response)) {
            try {
                JSONObject msgListSetObj = new JSONObject(response).optJSONObject("ResultSet");
                if (msgListSetObj != null && !UtilClass.isNullOrBlank(responseID)) {

                    this.eventID = eventID;
                    // Every later decryption in this call uses this derived key, so it must be
                    // computed before any field is read.
                    String decKey = EncryptionDecryption.decryptString(responseID, "default");

                    String str = msgListSetObj.optString("Message");
                    if (!UtilClass.isNullOrBlank(str)) {
                        message = EncryptionDecryption.decryptString(str, decKey);
                        System.out.println("-----Message-----" + message);
                    }

                    str = msgListSetObj.optString("StatusCode");
                    if (!UtilClass.isNullOrBlank(str)) {
                        StatusCode = EncryptionDecryption.decryptString(str, decKey);
                        System.out.println("-----StatusCode-----" + StatusCode);
                    }

                    // "Contents" may be an array or a single object; optJSONArray returns null for
                    // an object, which sends a lone entry to the else branch as a one-element
                    // list.
                    JSONArray listObj = msgListSetObj.optJSONArray("Contents");

                    if (listObj != null) {
                        MessageDetail note;
                        JSONObject eachObj;

                        int size = listObj.length();
                        msgDetailList = new ArrayList<MessageDetail>(size);

                        for (int i = 0; i < size; i++) {
                            eachObj = listObj.optJSONObject(i);
                            // Non-object array entries are skipped, so an array of three where one
                            // item is a string yields a list of two.
                            if (eachObj != null) {
                                note = getMsgDetailList(eachObj, decKey);
                                // The event id comes from the caller's argument, not from the
                                // payload.
                                note.EventID = eventID;
                                msgDetailList.add(note);
                            }
                        }
                    } else {
                        JSONObject eachObj = msgListSetObj.optJSONObject("Contents");
                        if (eachObj != null) {
                            msgDetailList = new ArrayList<MessageDetail>(1);
                            MessageDetail note = getMsgDetailList(eachObj, decKey);
                            note.EventID = eventID;
                            msgDetailList.add(note);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                msgDetailList = null;
            }
        }
    }


    /**
     * Builds one MessageDetail from an entry, decrypting each of its nine keys with decKey;
     * optString gives "" for a missing key, so absent or blank keys leave the field at its
     * default.
     */
    private MessageDetail getMsgDetailList(JSONObject eachObj, String decKey) {

        MessageDetail msgList = new MessageDetail();
        String str;

        str = eachObj.optString("MessageID");
        if (!UtilClass.isNullOrBlank(str))
            msgList.MessageID = EncryptionDecryption.decryptString(str, decKey);

        str = eachObj.optString("SenderID");
        if (!UtilClass.isNullOrBlank(str))
            msgList.SenderID = EncryptionDecryption.decryptString(str, decKey);

        str = eachObj.optString("SenderName");
        if (!UtilClass.isNullOrBlank(str))
            msgList.SenderName = EncryptionDecryption.decryptString(str, decKey);

        str = eachObj.optString("SenderImage");
        if (!UtilClass.isNullOrBlank(str))
            msgList.SenderImage = EncryptionDecryption.decryptString(str, decKey);

        str = eachObj.optString("MessageContent");
        if (!UtilClass.isNullOrBlank(str))
            msgList.MessageContent = EncryptionDecryption.decryptString(str, decKey);

        str = eachObj.optString("DateTime");
        if (!UtilClass.isNullOrBlank(str))
            msgList.DateTime = EncryptionDecryption.decryptString(str, decKey);

        str = eachObj.optString("ReceiverID");
        if (!UtilClass.isNullOrBlank(str))
            msgList.ReceiverID = EncryptionDecryption.decryptString(str, decKey);

        str = eachObj.optString("SenderType");
        if (!UtilClass.isNullOrBlank(str))
            msgList.SenderType = EncryptionDecryption.decryptString(str, decKey);

        str = eachObj.optString("ReceiverType");
        if (!UtilClass.isNullOrBlank(str))
            msgList.ReceiverType = EncryptionDecryption.decryptString(str, decKey);

        System.out.println("--MSG Detail LIST------" + msgList.toString());
        return msgList;
    }

}
