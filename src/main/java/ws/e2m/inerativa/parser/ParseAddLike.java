/*
 * Decrypts LikedUser, StatusCode and TotalCount from the "ResultSet" object of a response into
 * public strings. The key is recovered by decrypting responseID with "default". Absent or blank
 * entries leave the defaults in place. A failed parse is printed and reported through an emptied
 * StatusCode.
 */
package ws.e2m.inerativa.parser;

import org.json.JSONObject;

import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

public class ParseAddLike {
    /**
     * The defaults apply to entries that are missing: TotalCount is "0", and likedUser and
     * StatusCode are empty.
     */
    public String likedUser = "", TotalCount = "0", StatusCode = "";

    public void doParse(String str, String responseID) {

        if (!UtilClass.isNullOrBlank(str)) {
            try {
                JSONObject jobjResultSet;
                String strValue = "", key;

                jobjResultSet = new JSONObject(str).optJSONObject("ResultSet");
                if (jobjResultSet != null) {
                    // Every field below is decrypted with this key.
                    key = EncryptionDecryption.decryptString(responseID, "default");

                    //LikedUser
                    strValue = jobjResultSet.optString("LikedUser");
                    if (!UtilClass.isNullOrBlank(strValue)) {
                        likedUser = EncryptionDecryption.decryptString(strValue, key);
                        System.out.println("-----LikedUser-----" + likedUser);
                    }
                    //Message
                    strValue = jobjResultSet.optString("Message");
                    if (!UtilClass.isNullOrBlank(strValue)) {
                        // Message is decrypted only for logging; it is not stored.
                        strValue = EncryptionDecryption.decryptString(strValue, key);
                        System.out.println("-----Message-----" + strValue);
                    }
                    //StatusCode
                    strValue = jobjResultSet.optString("StatusCode");
                    if (!UtilClass.isNullOrBlank(strValue)) {
                        StatusCode = EncryptionDecryption.decryptString(strValue, key);
                        System.out.println("-----StatusCode-----" + StatusCode);
                    }
                    //TotalCount
                    strValue = jobjResultSet.optString("TotalCount");
                    if (!UtilClass.isNullOrBlank(strValue)) {
                        TotalCount = EncryptionDecryption.decryptString(strValue, key);
                        System.out.println("-----TotalCount-----" + TotalCount);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                // On any exception StatusCode is reset to empty, the same value it has when no
                // StatusCode was sent. likedUser and TotalCount may still hold values decrypted
                // before the failure.
                StatusCode = "";
            }
        }
    }

}
