/*
 * Decodes a ResultSet reply into Message and StatusCode. When the caller supplies an access token,
 * it is passed in separately and decrypted with the same response key. Nothing is reset between
 * calls, so fields absent from a reply keep earlier values.
 */
package ws.e2m.inerativa.parser;

import org.json.JSONObject;

import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

public class ParseRegisterUserAction {
	
	public String message;
	public String statusCode;
	public String accessToken;
	
	public void doParse(String response, String responseID, String accToken)
	{
		if ( UtilClass.isNullOrBlank(response) ) return;
		try
		{
			JSONObject rootObj = new JSONObject(response);
			JSONObject resultObj = rootObj.optJSONObject("ResultSet");
			if (resultObj == null ) return;
			
			String key = EncryptionDecryption.decryptString(responseID, "default");
			
			// The token is decrypted before the JSON fields, so if its decryption throws, the
			// empty catch skips Message and StatusCode too. The log line prints only a marker,
			// never the token.
			if(accToken != null)
			{
				if(UtilClass.isNullOrBlank(accToken) == false)
				{
					accessToken = EncryptionDecryption.decryptString(accToken, key);
					System.out.println("-----ACCESS TOKEN -----");
				}
			}

			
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
		catch (Exception e) {}
		
	}
}
