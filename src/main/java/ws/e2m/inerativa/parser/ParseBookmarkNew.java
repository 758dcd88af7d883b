/*
 * Reads the result of one bookmark operation from a ResultSet object. Message, StatusCode and
 * BookmarkId are decrypted with a key that comes from decrypting responseID with a fixed key.
 */
package ws.e2m.inerativa.parser;

import org.json.JSONObject;

import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

public class ParseBookmarkNew 
{
	public String BookmarkId = null;
	public String message     = "";
	public String statusCode  = "0";
	
	
	/**
	 * Keys that are missing or blank keep their current values; on any exception all three fields
	 * return to their declared defaults, so a failed parse looks the same as a fresh instance.
	 */
	public void doParse(String response,String responseID)
	{
		if(UtilClass.isNullOrBlank(response))
			return;
		
		try
		{
			JSONObject interestSetObj = new JSONObject(response).optJSONObject("ResultSet");
			if(null == interestSetObj)
				return;
			String decKey = EncryptionDecryption.decryptString(responseID, "default");
			String value = interestSetObj.optString("Message");
			if(!UtilClass.isNullOrBlank(value))
			{
				message = EncryptionDecryption.decryptString(value, decKey);
				System.out.println("-----Message-----"+ message);
			}
			
			value = interestSetObj.optString("StatusCode");
			if(!UtilClass.isNullOrBlank(value))
			{
				statusCode = EncryptionDecryption.decryptString(value, decKey);
				System.out.println("-----StatusCode-----"+ statusCode);
			}
			
			value = interestSetObj.optString("BookmarkId");
			if(!UtilClass.isNullOrBlank(value))
			{
				BookmarkId = EncryptionDecryption.decryptString(value, decKey);
				System.out.println("-----MessageID-----"+ BookmarkId);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			BookmarkId = null;
			message = "";
			statusCode = "0";
		}
	}
}
