/*
 * Turns a JSON response holding an encrypted "ResultSet" into decrypted status text plus a list of
 * MessageDetail records. doParse first decrypts responseID with the fixed key "default" to get the
 * key for this response. It then reads Message and StatusCode with that key and hands each object
 * under "Contents" to getMsgDetailList. Results are left in public fields for the caller to read
 * after doParse returns. A reused instance keeps a field's value from an earlier call when a later
 * call skips that field.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.models.MessageDetail;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

public class ParseMsgDetail {

    /**
     * Null until a "Contents" array or object is found, so callers must check for null before
     * iterating.
     */
    public ArrayList<MessageDetail> msgDetailList;
    public String deleted;
    public String lastModifiedDate;
    public String message;
    public String eventID;
    public String StatusCode;

    /**
     * Returns without changing anything when response or responseID is blank or "ResultSet" is
     * absent. Any exception ends parsing, is logged, and clears message, StatusCode and
     * msgDetailList so that no partial result remains.
     */
    public void doParse(String response, String eventID, String userID, String responseID) {
        if (UtilClass.isNullOrBlank(response)) {
            return;
        }
        try {
            JSONObject msgListSetObj = new JSONObject(response).optJSONObject("ResultSet");
            if (msgListSetObj == null || UtilClass.isNullOrBlank(responseID)) {
                return;
            }
            this.eventID = eventID;
            // responseID is itself ciphertext, and its plain text is the key for every other field
            // in this response, so this decryption has to happen before any field is read.
            String decKey = EncryptionDecryption.decryptString(responseID, "default");
            // optString yields an empty string for a missing key, so an absent Message is skipped
            // by the blank check and the field keeps its previous value.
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
            // anything but an array, which sends a lone object to the else branch.
            JSONArray listObj = msgListSetObj.optJSONArray("Contents");
            if (listObj != null) {
                int size = listObj.length();
                // size is only a capacity: elements that are not objects are skipped, so [obj, 5,
                // obj] gives a list of two.
                msgDetailList = new ArrayList<MessageDetail>(size);
                for (int i = 0; i < size; i++) {
                    JSONObject eachObj = listObj.optJSONObject(i);
                    if (eachObj != null) {
                        MessageDetail note = getMsgDetailList(eachObj, decKey);
                        // EventID comes from the caller in plain text, not from the response.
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
        } catch (Exception e) {
            e.printStackTrace();
            message = null;
            StatusCode = null;
            msgDetailList = null;
        }
    }

    /**
     * Decrypts each of nine known keys that is present and non-blank into the matching
     * MessageDetail field; the other fields stay at the model's defaults. A decryption exception
     * reaches doParse's catch and drops the whole list.
     */
    private MessageDetail getMsgDetailList(JSONObject eachObj, String decKey) {
        String str;
        MessageDetail msgList = new MessageDetail();
        str = eachObj.optString("MessageID");
        if (!UtilClass.isNullOrBlank(str)) {
            msgList.MessageID = EncryptionDecryption.decryptString(str, decKey);
        }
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
        str = eachObj.optString("MessageContent");
        if (!UtilClass.isNullOrBlank(str)) {
            msgList.MessageContent = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("DateTime");
        if (!UtilClass.isNullOrBlank(str)) {
            msgList.DateTime = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("ReceiverID");
        if (!UtilClass.isNullOrBlank(str)) {
            msgList.ReceiverID = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("SenderType");
        if (!UtilClass.isNullOrBlank(str)) {
            msgList.SenderType = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("ReceiverType");
        if (!UtilClass.isNullOrBlank(str)) {
            msgList.ReceiverType = EncryptionDecryption.decryptString(str, decKey);
        }
        System.out.println("--MSG Detail LIST------"+msgList.toString());
        return msgList;
    }
}
