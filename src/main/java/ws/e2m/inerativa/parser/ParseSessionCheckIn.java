/*
 * Parses a check-in response's OnlineUserSet into three decrypted strings, message, statusCode and
 * userKeys, which stay in public fields for the caller to read after doParse.
 */
package ws.e2m.inerativa.parser;

import org.json.JSONObject;

import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

public class ParseSessionCheckIn {

	/**
	 * All three start null; only userKeys is assigned explicitly, and the other two get the Java
	 * default.
	 */
	public String message, statusCode, userKeys = null;



	/**
	 * Nothing is set unless the response has an OnlineUserSet object and a device token is given.
	 * Absent fields keep their previous value. A parse error is printed and clears all fields to
	 * null.
	 */
	public void doParse(String responseFromServer, String deviceTokenNo) {

		if (!UtilClass.isNullOrBlank(responseFromServer)) {
			JSONObject response;

			try {
				response = new JSONObject(responseFromServer);
				JSONObject sessionUserSetObj = response.optJSONObject("OnlineUserSet");

				if (sessionUserSetObj != null) {

					if (!UtilClass.isNullOrBlank(deviceTokenNo)) {

						// Field values are decrypted with the device token after the token itself
						// is decrypted with this fixed key.
						String key = "default";
						String merchant_key = EncryptionDecryption.decryptString(
								deviceTokenNo, key);

						String message = sessionUserSetObj.optString("Message");
						if(!UtilClass.isNullOrBlank(message)){
							message = EncryptionDecryption.decryptString(message,merchant_key);
							this.message = message;
							System.out.println("-----Message-----"+message);
						}


						String statusCode = sessionUserSetObj.optString("StatusCode");
						if (!UtilClass.isNullOrBlank(statusCode)) {
							statusCode = EncryptionDecryption
									.decryptString(statusCode,
											merchant_key);
							this.statusCode = statusCode;
							System.out.println("-----StatusCode-----" + statusCode);
						}

						// Users is read as one string and stored whole in userKeys, without
						// splitting.
						String userKeysStr = sessionUserSetObj.optString("Users");
						if (!UtilClass.isNullOrBlank(userKeysStr)) {
							userKeysStr = EncryptionDecryption
									.decryptString(userKeysStr,
											merchant_key);
							this.userKeys = userKeysStr;
							System.out.println("-----userKeys-----" + userKeys);
						}



					}
				}

			} catch (Exception e) {
				// Clearing all three means a failure part-way, for example after Message was
				// decrypted, leaves no mix of new and old values.
				e.printStackTrace();
				message = null;
				statusCode = null;
				userKeys = null;
			}
		}
	}
}
