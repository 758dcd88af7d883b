/*
 * Decodes the reply to a session rating. From the ResultSet object it decrypts Message, StatusCode
 * and ID with a key taken from responseID. Fields are written only when their value is present, so
 * a reused instance keeps older values for anything the reply omits.
 */
package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseRateSession {

	/**
	 * ID starts null and stays null unless the reply carries a non-blank ID.
	 */
	public String message, statusCode, ID = null;

	public void doParse(String response, String responseID) {
		if (!UtilClass.isNullOrBlank(response)) {
			JSONObject resultSetObj, jsonObject;
			try {
				jsonObject = new JSONObject(response);
				resultSetObj = jsonObject.optJSONObject("ResultSet");
				if (resultSetObj != null && !UtilClass.isNullOrBlank(responseID)) {

					String decKey = EncryptionDecryption.decryptString(responseID, "default");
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

					// optString gives an empty string for a missing key, and the blank check then
					// skips it.
					str = resultSetObj.optString("ID");
					if (!UtilClass.isNullOrBlank(str)) {
						ID = EncryptionDecryption.decryptString(str, decKey);
						System.out.println("-----userKeys-----" + ID);
					}

				}
			} catch (Exception e) {
			}
		}

	}

}
