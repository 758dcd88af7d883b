/*
 * Reads the ResultSet object of a message-post response, derives a key from responseID, and
 * decrypts Message, StatusCode and MessageID into public fields. A field keeps its initial value
 * when the response, ResultSet or responseID is missing or when that field is blank. Any exception
 * ends parsing silently, leaving the fields decrypted so far in place.
 */
package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseMessagePost {

	public String MessageID = null;
	public String message = "";
	/**
	 * "0" is what callers see when no StatusCode was decrypted.
	 */
	public String statusCode = "0";

	public void doParse(String response, String responseID) {

		if (!UtilClass.isNullOrBlank(response)) {
			JSONObject resultSetObj;
			JSONObject interestSetObj;
			try {
				resultSetObj = new JSONObject(response);

				interestSetObj = resultSetObj.optJSONObject("ResultSet");
				if (interestSetObj != null) {
					if (!UtilClass.isNullOrBlank(responseID)) {

						String decKey = EncryptionDecryption.decryptString(
								responseID, "default");
						String str = interestSetObj.optString("Message");
						if (!UtilClass.isNullOrBlank(str)) {
							message = EncryptionDecryption.decryptString(str,
									decKey);
							System.out.println("-----Message-----" + message);
						}

						 str = interestSetObj.optString("StatusCode");
					        if (!UtilClass.isNullOrBlank(str)) {
					        	statusCode = EncryptionDecryption.decryptString(str, decKey);
					            System.out.println("-----StatusCode-----" + statusCode);
					        }

						str = interestSetObj.optString("MessageID");
						if (!UtilClass.isNullOrBlank(str)) {
							MessageID = EncryptionDecryption.decryptString(str,
									decKey);
							System.out.println("-----MessageID-----" + MessageID);
						}
					}
				}
			} catch (Exception e) {
			}
		}

	}

}
