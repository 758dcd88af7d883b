/*
 * Decodes a server reply whose ResultSet object holds an encrypted Message and StatusCode, leaving
 * their plaintext in the public fields for the caller to read after doParse returns. The response
 * ID is decrypted first to obtain the key used for both fields.
 */
package ws.e2m.inerativa.parser;

import org.json.JSONObject;

import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

public class ParseQuestionPost {
	
	public String message;
	public String statusCode;
	
	public void doParse(String response, String responseID)
	{
		if ( UtilClass.isNullOrBlank(response) ) return;
		try
		{
			JSONObject rootObj = new JSONObject(response);
			JSONObject resultObj = rootObj.optJSONObject("ResultSet");
			// A missing ResultSet or a blank response ID returns early, so the fields keep any
			// values from an earlier call.
			if (resultObj == null || UtilClass.isNullOrBlank(responseID)) return;
			
			String key = EncryptionDecryption.decryptString(responseID, "default");
			
			String value = resultObj.optString("Message");
			if( ! UtilClass.isNullOrBlank(value) ){
				message = EncryptionDecryption.decryptString(value, key);
				System.out.println("-----Message-----" + message);
			}
			value = resultObj.optString("StatusCode");
			if( ! UtilClass.isNullOrBlank(value) ){
				statusCode = EncryptionDecryption.decryptString(value, key);
				System.out.println("-----StatusCode-----" + statusCode);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
}
