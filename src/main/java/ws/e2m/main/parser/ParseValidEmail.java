/*
 * Reads an email-validation reply. Message, StatusCode and LoginType from the ValidEmailID object
 * are decrypted with a key obtained by decrypting the response ID with a fixed key, and each is
 * left in a public field for the caller.
 */
package ws.e2m.main.parser;

import android.util.Log;

import org.json.JSONObject;

import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseValidEmail {

    public String statusCode;
    public String message;
    public String loginType;

    /**
     * A blank response, a missing ValidEmailID object or any exception leaves the fields unchanged
     * or only partly set. Fields are never cleared, so use one instance per reply.
     */
    public void doParse(String response, String responseID)
    {

        if(!UtilClass.isNullOrBlank(response))
        {
            try
            {
                Log.e("response  == ",response.toString());
                JSONObject jsonObj = new JSONObject(response);

                JSONObject resultSetObj = jsonObj.optJSONObject("ValidEmailID");
                if (resultSetObj != null)
                {

                    // Derived before any field is read, because all three values are decrypted
                    // with it.
                    String decKey= EncryptionDecryption.decryptString(responseID,"default");
                    String str = resultSetObj.optString("Message");
                    if (!UtilClass.isNullOrBlank(str))
                    {
                        message = EncryptionDecryption.decryptString(str, decKey);

                        System.out.println("-----Message-----" + message);
                    }
                    str = resultSetObj.optString("StatusCode");
                    if(!UtilClass.isNullOrBlank(str))
                    {
                        statusCode = EncryptionDecryption.decryptString(str, decKey);
                        System.out.println("-----StatusCode-----" + statusCode);
                    }
                    str = resultSetObj.optString("LoginType");
                    if(!UtilClass.isNullOrBlank(str))
                    {
                        loginType = EncryptionDecryption.decryptString(str, decKey);
                        System.out.println("-----LoginType-----" + loginType);
                    }
                }
            }
            catch (Exception e)
            {

            }
        }
    }
}
