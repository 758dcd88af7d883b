/*
 * Decodes the reply to a user registration action. It decrypts Message and StatusCode from
 * ResultSet and, separately, the access token passed in as accToken, all with the key derived from
 * responseID. Any exception clears all three fields to null.
 */
package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseRegisterUserAction {
	public String message, statusCode, accessToken;

	public void doParse(String response, String responseID, String accToken) {
		if (!UtilClass.isNullOrBlank(response)) {
			JSONObject resultSetObj, jsonObject;
			try {
				jsonObject = new JSONObject(response);
				resultSetObj = jsonObject.optJSONObject("ResultSet");
				if (resultSetObj != null) {
					String decKey = EncryptionDecryption.decryptString(responseID, "default");
					// The token is passed in by the caller rather than read from the JSON body,
					// yet it is decrypted with the same derived key.
					if (accToken != null && !UtilClass.isNullOrBlank(accToken)) {
						accessToken = EncryptionDecryption.decryptString(accToken, decKey);
					}
					String str = resultSetObj.optString("Message");
					if (!UtilClass.isNullOrBlank(str)) {
						message = EncryptionDecryption.decryptString(str, decKey);
						System.out.println("-----Message-----" + message);
					}

					str = resultSetObj.optString("StatusCode");
					if (!UtilClass.isNullOrBlank(str)) {
						statusCode = EncryptionDecryption.decryptString(str, decKey);
						System.out.println("-----StatusCode-----" + statusCode);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				// Clearing here means a caller sees null rather than values from a partly decoded
				// reply.
				message = null;
				statusCode = null;
				accessToken = null;
			}
		}

	}

}
