/*
 * Reads the ResultSet of an encrypted forgot-password response, decrypting Message and StatusCode,
 * and also decrypts the access token that the caller passes in separately. All values use the key
 * obtained by decrypting responseID with "default".
 */
package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.models.ProfileUser;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseForgotPassword {
	public ProfileUser user;
	public String accessToken;
	public String statusCode;
	public String message;

	/**
	 * accToken comes from outside the JSON body, but it is only decrypted when the response
	 * contains a ResultSet object; otherwise accessToken keeps its previous value.
	 */
	public void doParse(String response, String responseID, String accToken) {
		if (!UtilClass.isNullOrBlank(response)) {
			JSONObject resultSetObj;
			try {
				resultSetObj = new JSONObject(response).optJSONObject("ResultSet");
				if (resultSetObj != null) {
					String decKey = EncryptionDecryption.decryptString(responseID, "default");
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
			}
		}
	}

}
