/*
 * Decodes the reply to a question post. It parses the JSON, takes its ResultSet object, derives a
 * decryption key from responseID, and decrypts Message and StatusCode into the public fields.
 */
package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseQuestionPost {
	public String message, statusCode;

	public void doParse(String response, String responseID) {
		if (!UtilClass.isNullOrBlank(response)) {
			JSONObject resultSetObj, jsonObject;
			try {
				jsonObject = new JSONObject(response);
				resultSetObj = jsonObject.optJSONObject("ResultSet");
				if (resultSetObj != null && !UtilClass.isNullOrBlank(responseID)) {
					// responseID is itself encrypted. Decrypting it with the fixed literal key
					// gives the per-response key used for both fields below.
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
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
