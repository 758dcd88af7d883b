/*
 * Decrypts Message, StatusCode and MessageID from a response's ResultSet object into public
 * fields, using a key that is decrypted first. Parsing runs only when both result and key are
 * non-blank. Absent fields keep their defaults, and any exception is swallowed, leaving whatever
 * was set before it.
 */
package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseAddFriend {
    /**
     * MessageID stays null when absent, whereas message defaults to empty and statusCode to "0",
     * so callers must null-check MessageID.
     */
    public String MessageID = null,message = "",statusCode = "0";

    public void doParse(String result,String key) {
        if (!UtilClass.isNullOrBlank(result)) {
            try {
                JSONObject rsObj = new JSONObject(result).optJSONObject("ResultSet");
                // A blank key skips parsing entirely, so every field keeps its default.
                if (rsObj != null && !UtilClass.isNullOrBlank(key)) {
                	//decryption key
                    String unlockKEY = EncryptionDecryption.decryptString(key, "");
                   //reading from JsonObject 
                    String str ;
                    //Message
                    str = rsObj.optString("Message");
                    if (!UtilClass.isNullOrBlank(str)) {
                        message = EncryptionDecryption.decryptString(str, unlockKEY);
                        System.out.println("-----Message-----" + message);
                    }//StatusCode
                    str = rsObj.optString("StatusCode");
                    if (!UtilClass.isNullOrBlank(str)) {
                        statusCode = EncryptionDecryption.decryptString(str, unlockKEY);
                        System.out.println("-----StatusCode-----" + statusCode);
                    }//MessageID
                    str = rsObj.optString("MessageID");
                    if (!UtilClass.isNullOrBlank(str)) {
                        MessageID = EncryptionDecryption.decryptString(str, unlockKEY);
                        System.out.println("-----MessageID-----" + MessageID);
                    }
                }
            } catch (Exception e) {

            }
        }
    }

}
