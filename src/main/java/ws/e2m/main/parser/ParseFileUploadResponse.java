/*
 * Reads the ResultSet of an encrypted upload response and decrypts its Message and StatusCode into
 * public fields. The key comes from decrypting responseID with "default", and nothing is set when
 * the response, the ResultSet or responseID is blank.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONObject;

import ws.e2m.main.models.MessageList;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseFileUploadResponse {
	public ArrayList<MessageList> msgList;
	public String deleted;
	public String lastModifiedDate;
	public String message;
	public String statusCode;
	public String userID;
	public String eventID;

	public void doParse(String response, String responseID) {
		if (!UtilClass.isNullOrBlank(response)) {
			JSONObject msgListSetObj;
			try {
				msgListSetObj = new JSONObject(response).optJSONObject("ResultSet");
				if (msgListSetObj != null) {
					// A blank responseID skips decryption entirely, so message and statusCode keep
					// their previous values.
					if (!UtilClass.isNullOrBlank(responseID)) {
						String decKey = EncryptionDecryption.decryptString(responseID, "default");
						String str = msgListSetObj.optString("Message");
						if (!UtilClass.isNullOrBlank(str)) {
							message = EncryptionDecryption.decryptString(str, decKey);
							System.out.println("-----Message-----" + message);
						}
						str = msgListSetObj.optString("StatusCode");
						if (!UtilClass.isNullOrBlank(str)) {
							statusCode = EncryptionDecryption.decryptString(str, decKey);
							System.out.println("-----StatusCode-----" + statusCode);
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}
}
