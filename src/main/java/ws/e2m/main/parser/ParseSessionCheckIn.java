/*
 * Reads an "OnlineUserSet" object from a JSON response and decrypts its Message, StatusCode and
 * Users values into public fields. The key is obtained by decrypting responseID with the fixed
 * "default" key.
 */
package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseSessionCheckIn {

	public String message, statusCode;

	public String userKeys = null;

	/**
	 * Blank input, a missing set or a blank responseID leaves all fields untouched. userKeys stays
	 * null unless "Users" is present. A parse error is logged and clears all fields to null.
	 */
	public void doParse(String response, String responseID) {
		if (!UtilClass.isNullOrBlank(response)) {
			try {
				JSONObject offlineUserSetObj = new JSONObject(response)
						.optJSONObject("OnlineUserSet");
				if (offlineUserSetObj != null) {
					if (!UtilClass.isNullOrBlank(responseID)) {

						// Key derivation matches the other parsers: responseID decrypted with
						// "default" yields the key for every field below.
						String decKey = EncryptionDecryption.decryptString(
								responseID, "default");

						String str = offlineUserSetObj.optString("Message");
						// Each value is decrypted only if non-blank. A missing key makes optString
						// return an empty string, so the field keeps its earlier value.
						if (!UtilClass.isNullOrBlank(str)) {
							message = EncryptionDecryption
									.decryptString(str, decKey);
							System.out.println("-----Message-----" + message);
						}
						str = offlineUserSetObj.optString("StatusCode");
						if (!UtilClass.isNullOrBlank(str)) {
							statusCode = EncryptionDecryption.decryptString(
									str, decKey);
							System.out.println("-----StatusCode-----"
									+ statusCode);
						}
						str = offlineUserSetObj.optString("Users");
						if (!UtilClass.isNullOrBlank(str)) {
							userKeys = EncryptionDecryption.decryptString(
									str, decKey);
							System.out
									.println("-----userKeys-----" + userKeys);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				message = null;
				statusCode = null;
				userKeys = null;
			}
		}
	}

}
