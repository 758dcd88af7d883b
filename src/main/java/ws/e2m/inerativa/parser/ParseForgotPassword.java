/*
 * Decrypts a password-reset response: the Message and StatusCode of its "ResultSet" object, plus a
 * separately passed access token. All three use the key obtained by decrypting responseID with
 * "default", and the results land in public fields.
 */
package ws.e2m.inerativa.parser;

import org.json.JSONObject;

import ws.e2m.inerativa.models.ProfileUser;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

public class ParseForgotPassword {
	// UserDetail
	public ProfileUser user;
	/**
	 * accessToken is set only when the result set is present and accToken is non-blank.
	 */
	public String message, statusCode, accessToken;

	public void doParse(String response, String responseID, String accToken) {

		if (!UtilClass.isNullOrBlank(response)) {
			// Exceptions are caught with no output, so a malformed response leaves the fields
			// unchanged or partly filled, with nothing printed.
			try {
				JSONObject obj = new JSONObject(response);
				JSONObject resultSetObj = obj.optJSONObject("ResultSet");
				if (resultSetObj != null) {
					String decKey = EncryptionDecryption.decryptString(responseID, "default");

					if (accToken != null && !UtilClass.isNullOrBlank(accToken)) {
						accessToken = EncryptionDecryption.decryptString(accToken, decKey);
					}

					String keyField = "Message";
					String fieldValue = resultSetObj.optString(keyField);
					if (!UtilClass.isNullOrBlank(fieldValue)) {
						this.message = EncryptionDecryption.decryptString(fieldValue, decKey);

						System.out.println("-----Message-----" + message);
					}

					keyField = "StatusCode";
					fieldValue = resultSetObj.optString(keyField);
					if (!UtilClass.isNullOrBlank(fieldValue)) {
						this.statusCode = EncryptionDecryption.decryptString(fieldValue, decKey);

						System.out.println("-----StatusCode-----" + statusCode);
					}

				}
			} catch (Exception e) {
			}
		}
	}
}
