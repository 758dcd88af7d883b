/*
 * Reads the ResultSet object of a question-post response and stores its Message and StatusCode in
 * public fields, each decrypted with a key that is first decrypted from responseID.
 */
package ws.e2m.inerativa.parser;

import org.json.JSONObject;

import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

public class ParseEventQuestionPost {


    /**
     * Both stay null until a parse finds the value, and they keep earlier values when a later
     * response lacks them.
     */
    public String message;
    public String statusCode;

    /**
     * Does nothing for a blank response, a missing ResultSet or a blank responseID, and swallows
     * any exception, malformed JSON included.
     */
    public void doParse(String response, String responseID) {
        if (!UtilClass.isNullOrBlank(response)) {
            try {

                JSONObject rootObj = new JSONObject(response);

                JSONObject resultObj = rootObj.optJSONObject("ResultSet");

                if(resultObj!=null&&!UtilClass.isNullOrBlank(responseID))
                {
                    String decKey = EncryptionDecryption.decryptString(responseID, "default");

                    String str = resultObj.optString("Message");
                    if(!UtilClass.isNullOrBlank(str))
                    {

                        message = EncryptionDecryption.decryptString(str, decKey);
                        System.out.println("-----Message-----"+ message);
                        }

                    str = resultObj.optString("StatusCode");
                    if(!UtilClass.isNullOrBlank(str))
                    {
                        statusCode = EncryptionDecryption.decryptString(str, decKey);
                        System.out.println("-----StatusCode-----"+ statusCode);
                        }


                }}

            catch (Exception e) {

            }
        }

    }}
