/*
 * Decrypts the Message, StatusCode and MessageID entries of a "ResultSet" response into public
 * strings, using a key obtained by decrypting responseID with "default". Nothing is read unless
 * str, the ResultSet object and responseID are all present, and exceptions are dropped without a
 * trace.
 */
package ws.e2m.inerativa.parser;

import org.json.JSONObject;

import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

public class ParseAddFriend {
    /**
     * statusCode starts at "0" and message starts empty. MessageID stays null unless a non-blank
     * MessageID arrives.
     */
    public String statusCode = "0", message = "", MessageID = null;

    public void doParse(String str, String responseID) {

        if (!UtilClass.isNullOrBlank(str)) {
            try {
                JSONObject jobjResultSet;
                String strValue = "";

                jobjResultSet = new JSONObject(str).optJSONObject("ResultSet");
                if (jobjResultSet != null) {
                    if (!UtilClass.isNullOrBlank(responseID)) {
                        // The decrypted responseID is the key for the three fields that follow.
                        String key = EncryptionDecryption.decryptString(responseID, "default");

                        //Message
                        strValue = jobjResultSet.optString("Message");
                        if (!UtilClass.isNullOrBlank(strValue)) {
                            message = EncryptionDecryption.decryptString(strValue, key);
                            System.out.println("-----Message-----" + message);
                        }
                        //StatusCode
                        strValue = jobjResultSet.optString("StatusCode");
                        // The JSON key "StatusCode" fills the lower-case statusCode field.
                        if (!UtilClass.isNullOrBlank(strValue)) {
                            statusCode = EncryptionDecryption.decryptString(strValue, key);
                            System.out.println("-----StatusCode-----" + statusCode);
                        }
                        //MessageID
                        strValue = jobjResultSet.optString("MessageID");
                        if (!UtilClass.isNullOrBlank(strValue)) {
                            MessageID = EncryptionDecryption.decryptString(strValue, key);
                            System.out.println("-----MessageID-----" + MessageID);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
