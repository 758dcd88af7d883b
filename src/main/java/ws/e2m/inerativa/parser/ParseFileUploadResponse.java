/*
 * Reads the "ResultSet" object of an upload response and decrypts its Message and StatusCode into
 * public fields. The key comes from decrypting responseID with "default"; when the response, the
 * result set or responseID is missing or blank, nothing is set.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONObject;

import ws.e2m.inerativa.models.MessageList;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

public class ParseFileUploadResponse {
	/**
	 * doParse writes only message and statusCode; the other fields and msgList keep whatever
	 * values they already hold.
	 */
	public String userID, eventID, lastModifiedDate, statusCode, message, deleted;
	public ArrayList<MessageList> msgList;

	public void doParse(String response, String responseID) {
		if (!UtilClass.isNullOrBlank(response)) {
			try {
				JSONObject obj = new JSONObject(response);
				JSONObject msgListSetObj = obj.optJSONObject("ResultSet");
				if (msgListSetObj != null) {
					if (!UtilClass.isNullOrBlank(responseID)) {
						String decKey = EncryptionDecryption.decryptString(responseID, "default");

						String keyField = "Message";
						String fieldValue = msgListSetObj.optString(keyField);
						if (!UtilClass.isNullOrBlank(fieldValue)) {
							message = EncryptionDecryption.decryptString(fieldValue, decKey);

							System.out.println("-----Message-----" + message);
						}

						keyField = "StatusCode";
						fieldValue = msgListSetObj.optString(keyField);
						if (!UtilClass.isNullOrBlank(fieldValue)) {
							statusCode = EncryptionDecryption.decryptString(fieldValue, decKey);

							System.out.println("-----StatusCode-----" + statusCode);
						}
					}
				}
			} catch (Exception e) {
				// Any exception is printed and swallowed, leaving anything decrypted before the
				// failure in place.
				e.printStackTrace();

			}
		}
	}
}
