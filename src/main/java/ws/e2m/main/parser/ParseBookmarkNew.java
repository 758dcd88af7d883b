/*
 * Reads Message, StatusCode and BookmarkId from the "ResultSet" object of an encrypted response.
 * Each value is decrypted with a key obtained by decrypting responseID under the fixed key
 * "default".
 */
package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseBookmarkNew {

	public String BookmarkId = null;
	/**
	 * message starts as "" and statusCode as "0", and the catch block restores these same values
	 * with BookmarkId null. After a failed parse, callers therefore see the initial state and not
	 * partial values.
	 */
	public String message = "";
	public String statusCode = "0";

	public void doParse(final String response, final String responseID) {
		if (!(UtilClass.isNullOrBlank(response))) {

			try {
				JSONObject interestSetObj = new JSONObject(response)
						.optJSONObject("ResultSet");
				if (interestSetObj != null) {
					String value, decKey = EncryptionDecryption.decryptString(
							responseID, "default");
					value = interestSetObj.optString("Message");
					if (!(UtilClass.isNullOrBlank(value))) {
						message = EncryptionDecryption.decryptString(value,
								decKey);
						System.out.println("-----Message-----" + message);
					}
					value = interestSetObj.optString("StatusCode");
					if (!(UtilClass.isNullOrBlank(value))) {
						statusCode = EncryptionDecryption.decryptString(value,
								decKey);
						System.out.println("-----StatusCode-----" + statusCode);
					}
					value = interestSetObj.optString("BookmarkId");
					if (!(UtilClass.isNullOrBlank(value))) {
						BookmarkId = EncryptionDecryption.decryptString(value,
								decKey);
						System.out.println("-----MessageID-----" + BookmarkId);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				BookmarkId = null;
				message = "";
				statusCode = "0";
			}
		}
	}
}
