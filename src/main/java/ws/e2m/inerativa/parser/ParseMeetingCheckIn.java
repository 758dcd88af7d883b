/*
 * Reads a ValidateUserForMeeting object from a JSON response and stores its decrypted Message and
 * IsSuccess strings in public fields for the caller. The key comes from decrypting responseID with
 * "default". A blank response, a missing object or a blank responseID leaves both fields
 * untouched, while an exception sets both to null.
 */
package ws.e2m.inerativa.parser;

import org.json.JSONObject;

import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Parsing Meeting check-in process,
 */
public class ParseMeetingCheckIn {
    public String message;
    /**
     * Holds the decrypted string as it arrives; it is not converted to a boolean.
     */
    public String isSuccess;

    /**
     * Parses the meeting user validation result and decrypts its fields with the key derived from responseID.
     */
    public void doParse(final String response, final String responseID) {

        if (!UtilClass.isNullOrBlank(response)) {
            try {
                final JSONObject json = new JSONObject(response);
                final JSONObject offlineUserSetObj = json.optJSONObject("ValidateUserForMeeting");
                if (null != offlineUserSetObj && !UtilClass.isNullOrBlank(responseID)) {

                    // Must run before both field reads, since decKey is what decrypts them.
                    final String decKey = EncryptionDecryption.decryptString(responseID, "default");

                    String str = offlineUserSetObj.optString("Message");
                    if (!UtilClass.isNullOrBlank(str)) {
                        message = EncryptionDecryption.decryptString(str, decKey);
                        System.out.println("-----Message-----" + message);
                    }
                    str = offlineUserSetObj.optString("IsSuccess");
                    if (!UtilClass.isNullOrBlank(str)) {
                        isSuccess = EncryptionDecryption.decryptString(str, decKey);
                        System.out.println("-----IsSuccess-----" + isSuccess);
                    }



                }
            } catch (final Exception ignore) {
                message = null;
                isSuccess = null;
                ignore.printStackTrace();
            }
        }
    }


}
