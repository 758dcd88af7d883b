/*
 * Parses a reply's ResultSet into Message, StatusCode and ID, each decrypted with a key that is
 * itself recovered by decrypting the response ID. The caller reads the results from the public
 * fields after doParse returns.
 */
package ws.e2m.inerativa.parser;

import org.json.JSONObject;

import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

public class ParseRateSession {
	
	public String message;
	public String statusCode;
	public String ID = null;
	
	public void doParse(String response, String responseID)
	{
		if ( UtilClass.isNullOrBlank(response) ) return;
		try
		{
			JSONObject rateJsonObj = new JSONObject(response);
			JSONObject rateobj = rateJsonObj.optJSONObject("ResultSet");
			if (rateobj == null || UtilClass.isNullOrBlank(responseID)) return;
			
			// Every later decryption depends on this key. An exception here or in any field is
			// swallowed silently by the empty catch, so fields after the failing one stay
			// unchanged.
			String key = EncryptionDecryption.decryptString(responseID, "default");
			
			String value = rateobj.optString("Message");
			if( ! UtilClass.isNullOrBlank(value) ){
				message = EncryptionDecryption.decryptString(value, key);
				System.out.println("-----Message-----" + message);
			}
			value = rateobj.optString("StatusCode");
			if( ! UtilClass.isNullOrBlank(value) ){
				statusCode = EncryptionDecryption.decryptString(value, key);
				System.out.println("-----StatusCode-----" + statusCode);
			}
			
			value = rateobj.optString("ID");
			if( ! UtilClass.isNullOrBlank(value) ){
				ID = EncryptionDecryption.decryptString(value, key);
				System.out.println("-----userKeys-----" + ID);
			}
			
		}
		catch (Exception e) {}
		
	}
	
}
