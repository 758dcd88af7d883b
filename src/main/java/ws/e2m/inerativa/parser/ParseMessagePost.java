/*
 * Decrypts the "ResultSet" object of a post-message response into message, statusCode and
 * MessageID, using a key obtained by decrypting responseID with the "default" key.
 */
package ws.e2m.inerativa.parser;

import org.json.JSONObject;

import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

public class ParseMessagePost {
    /**
     * These defaults stand when a field is missing or blank: MessageID is null, message is empty
     * and statusCode is "0".
     */
    public String MessageID = null, message = "", statusCode = "0";

    public void doParse(String response, String responseID) {
        if (!UtilClass.isNullOrBlank(response)) {
            // Any exception is dropped without output; fields set before it keep their new values.
            try {
                JSONObject jresponse = new JSONObject(response);
                JSONObject interestSetObj = jresponse.optJSONObject("ResultSet");
                // Without a ResultSet object or a responseID, nothing is read and the defaults
                // stay.
                if (interestSetObj != null && !UtilClass.isNullOrBlank(responseID)) {

                    String decKey = EncryptionDecryption.decryptString(responseID, "default");
                    String value = interestSetObj.optString("Message");
                    if (!UtilClass.isNullOrBlank(value)) {
                        message = EncryptionDecryption.decryptString(value, decKey);
                        System.out.println("-----Message-----" + message);
                    }
                    value = interestSetObj.optString("StatusCode");
                    if (!UtilClass.isNullOrBlank(value)) {
                        statusCode = EncryptionDecryption.decryptString(value, decKey);
                        System.out.println("-----StatusCode-----" + statusCode);
                    }
                    value = interestSetObj.optString("MessageID");
                    if (!UtilClass.isNullOrBlank(value)) {
                        MessageID = EncryptionDecryption.decryptString(value, decKey);
                        System.out.println("-----MessageID-----" + MessageID);
                    }
                }
            } catch (Exception exp) {
            }
        }
    }
}
