/*
 * Reads two settings from the "AppStartUp" object into loginType and resister, decrypting each
 * with a key derived from responseID. A field stays unchanged when its value is blank or parsing
 * fails.
 */
package ws.e2m.inerativa.parser;

import android.util.Log;

import org.json.JSONObject;

import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

public class ParseLoginType {
	public String resister,loginType;
	
	public ParseLoginType() {
		
	}
	
	public void doParse(String response,String responseID){
		if(!UtilClass.isNullOrBlank(response)){
			try{
				// The whole raw response is written to the error log before parsing.
				Log.e("response  == ", response.toString());
				JSONObject resultSetObj = new JSONObject(response).optJSONObject("AppStartUp");
				if(resultSetObj != null) {
					// responseID is decrypted with the "default" key to get the key for both
					// settings.
					String decKey =  EncryptionDecryption.decryptString(responseID,"default");
					String str = resultSetObj.optString("LinkedInAuthEnabled"); 
					if(!UtilClass.isNullOrBlank(str)){
						loginType=EncryptionDecryption.decryptString(str,decKey);
						System.out.println("-----LinkedInAuthEnabled-----"+loginType);
					}
					
					str = resultSetObj.optString("UserRegistration"); 
					if(!UtilClass.isNullOrBlank(str)){
						resister=EncryptionDecryption.decryptString(str,decKey);
						System.out.println("-----UserRegistration-----"+resister);
					}
				}
			}catch (Exception e) {
				Log.e("ParseLoginType", "Unable to parse login type response", e);
			}
		}
	}
}
