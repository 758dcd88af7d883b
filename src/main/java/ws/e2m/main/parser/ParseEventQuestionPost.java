/*
 * Reads the reply to a question post: finds the ResultSet object, decrypts responseID with the
 * fixed key "default" to get the response key, and decrypts Message and StatusCode into public
 * fields that the caller reads after doParse.
 */
package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseEventQuestionPost {
    public String message;
    public String statusCode;

    public ParseEventQuestionPost() {
    	super();
    }

    /**
     * A blank response, a missing ResultSet or a blank responseID returns early; any exception is
     * swallowed, and values that are missing or blank leave their fields null.
     */
    public void doParse(String response, String responseID) {
        if (UtilClass.isNullOrBlank(response)) {
            return;
        }

        try {
            JSONObject resultObj = new JSONObject(response).optJSONObject("ResultSet");
            if (resultObj == null) {
                return;
            }
            if (UtilClass.isNullOrBlank(responseID)) {
                return;
            }

            String decKey = EncryptionDecryption.decryptString(responseID, "default");

            String str = resultObj.optString("Message");
            if (!UtilClass.isNullOrBlank(str)) {
                this.message = EncryptionDecryption.decryptString(str, decKey);
                System.out.println("-----Message-----" + message);
            }
            str = resultObj.optString("StatusCode");
            if (!UtilClass.isNullOrBlank(str)) {
                this.statusCode = EncryptionDecryption.decryptString(str, decKey);
                System.out.println("-----StatusCode-----" + statusCode);
            }
        } catch (Exception e) {
        }
    }

}
