/*
 * Reads the "ValidateUserForMeeting" object of a response into message and isSuccess, decrypting
 * each with a key obtained by decrypting responseID under "default". Callers read the public
 * fields after doParse. error holds any exception from the latest call.
 */
package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseMeetingCheckIn {

    public String message;
    public String isSuccess;
    /**
     * Cleared at the start of each doParse. message and isSuccess are not cleared, so they can
     * still hold values from an earlier call.
     */
    public Exception error;

    /**
     * Both fields stay unassigned on a blank response, a missing result object or a blank
     * responseID. Any exception is logged and kept in error.
     */
    public void doParse(String response, String responseID) {
        // Clearing first means a non-null error always comes from this call.
        this.error = null;

        if (!UtilClass.isNullOrBlank(response)) {
            try {
                JSONObject responseObj = new JSONObject(response);

                JSONObject offlineUserSetObj =
                        responseObj.optJSONObject("ValidateUserForMeeting");
                if (offlineUserSetObj != null) {

                    if (!UtilClass.isNullOrBlank(responseID)) {
                        String decKey = EncryptionDecryption.decryptString(responseID, "default");

                        String str;

                        str = offlineUserSetObj.optString("Message");
                        if (!UtilClass.isNullOrBlank(str)) {
                            this.message = EncryptionDecryption.decryptString(str, decKey);
                            System.out.println("-----Message-----" + this.message);
                        }

                        str = offlineUserSetObj.optString("IsSuccess");
                        if (!UtilClass.isNullOrBlank(str)) {
                            // Stored as decrypted text, so callers compare strings rather than
                            // booleans.
                            this.isSuccess = EncryptionDecryption.decryptString(str, decKey);
                            System.out.println("-----IsSuccess-----" + this.isSuccess);
                        }

                    }
                }
            } catch (Exception e) {
                this.error = e;
                e.printStackTrace();
            }
        }
    }
}
