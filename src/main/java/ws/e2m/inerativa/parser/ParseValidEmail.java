/*
 * Parses the email-validation response. doParse reads the ValidEmailID object, decrypts the
 * response ID with the default key to get the per-response key, and uses that key to decrypt
 * Message, StatusCode and LoginType into the public fields.
 */
package ws.e2m.inerativa.parser;

import android.util.Log;

import org.json.JSONObject;

import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

public class ParseValidEmail {
	public String message;
	public String loginType;
	public String statusCode;
	/**
	 * Null or blank input, or a response without ValidEmailID, leaves all three fields as they
	 * were.
	 */
	public void doParse(String response,String responseID) {
			if(response!= null && !UtilClass.isNullOrBlank(response)){
				try {
					Log.e("response  == ", response.toString());
					JSONObject obj=new JSONObject(response);
					JSONObject resultSetObj =obj.optJSONObject("ValidEmailID");
					if(resultSetObj != null){
						String decKey=EncryptionDecryption.decryptString(responseID,"default");
						String messge = resultSetObj.optString("Message");
						if(!UtilClass.isNullOrBlank(messge)){
							message = EncryptionDecryption.decryptString(messge, decKey);
							System.out.println(	"-----Message-----"+message);
						}
						messge= resultSetObj.optString("StatusCode");
						if(!UtilClass.isNullOrBlank(messge)){
							statusCode= EncryptionDecryption.decryptString(messge, decKey);
							System.out.println(	"-----StatusCode-----"+statusCode);
						}
						messge= resultSetObj.optString("LoginType");
						if(!UtilClass.isNullOrBlank(messge)){
							loginType= EncryptionDecryption.decryptString(messge, decKey);
							System.out.println(	"-----LoginType-----"+loginType);
						}
					}
				}
				catch(Exception e){
					// On any failure all three fields are cleared, so a failed parse leaves no
					// partial result behind.
					Log.e("ParseValidEmail", "Failed to parse valid email response", e);
					message = null;
					statusCode = null;
					loginType = null;
				}
			}
		}
	
	
	
	
}
