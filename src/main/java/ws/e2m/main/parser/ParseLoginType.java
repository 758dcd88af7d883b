/*
 * Reads the LinkedInAuthEnabled and UserRegistration flags from an AppStartUp response into
 * loginType and resister. Each is decrypted with a key that doParse gets by decrypting responseID
 * under a fixed key.
 */
package ws.e2m.main.parser;

import android.util.Log;

import org.json.JSONObject;

import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseLoginType {

	private static final String JSON_TAG_AppStartUp = "AppStartUp";
	private static final String JSON_TAG_LoginType= "LinkedInAuthEnabled";
	private static final String JSON_TAG_Register = "UserRegistration";
	
	public String loginType;
	public String resister;


	public void doParse(String response, String responseID) {
		if (!UtilClass.isNullOrBlank(response)) {
			try {
				// The whole raw response is written to the log at error level before parsing.
				Log.e("response  == ", response.toString());
				JSONObject resultSetObj  = (new JSONObject(response))
						.optJSONObject(JSON_TAG_AppStartUp);
				if (resultSetObj != null ) {
					
					/**
					 * Following is the code to decrypt the response ID
					 */
					String decKey = EncryptionDecryption.decryptString(responseID, "default");
					// Each flag is decrypted only when present and keeps its earlier value when
					// its tag is absent or empty.
					String str = resultSetObj.optString(JSON_TAG_LoginType);
					if (!UtilClass.isNullOrBlank(str)) {
						str = EncryptionDecryption.decryptString(str, decKey);
						this.loginType = str;
						System.out.println("-----LinkedInAuthEnabled-----" + this.loginType);
					}

					str = resultSetObj.optString(JSON_TAG_Register);
					if (!UtilClass.isNullOrBlank(str)) {
						str = EncryptionDecryption.decryptString(str, decKey);
						this.resister = str;
						System.out.println("-----UserRegistration-----" + this.resister);
					}
					
				}
			} catch (Exception e) {
				// Failures are logged with the stack trace, and any flag already set stays in
				// place.
				Log.e("ParseLoginType", "Failed to parse startup response", e);
			}
		}
	}

}
