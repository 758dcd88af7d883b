/*
 * Decrypts LikedUser, StatusCode and TotalCount from a ResultSet object into public fields, using
 * a key that is decrypted first. Message is decrypted only to be printed. Unlike the other parsers
 * here, a failure clears StatusCode.
 */
package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseAddLike {
	/**
	 * TotalCount defaults to "0" and StatusCode to empty.
	 */
	public String likedUser = "", TotalCount = "0",StatusCode = "";
	public void doParse(String result, String key) {
		if (!UtilClass.isNullOrBlank(result)) {
			try {
				JSONObject rsObj = new JSONObject(result).optJSONObject("ResultSet");
				if (rsObj != null) {
					String unlockKEY = EncryptionDecryption.decryptString(key, "default");
					
					String str;
					str = rsObj.optString("LikedUser");
					if (!UtilClass.isNullOrBlank(str)) {
						likedUser = EncryptionDecryption.decryptString(str, unlockKEY);
						System.out.println("-----LikedUser-----" + likedUser);
					}
					str = rsObj.optString("Message");
					if (!UtilClass.isNullOrBlank(str)) {
						str = EncryptionDecryption.decryptString(str, unlockKEY);
						System.out.println("-----Message-----" + str);
					}
					
					str = rsObj.optString("StatusCode");
					if (!UtilClass.isNullOrBlank(str)) {
						StatusCode = EncryptionDecryption.decryptString(str, unlockKEY);
						System.out.println("-----StatusCode-----" + StatusCode);
					}
					str = rsObj.optString("TotalCount");
					if (!UtilClass.isNullOrBlank(str)) {
						TotalCount = EncryptionDecryption.decryptString(str, unlockKEY);
						System.out.println("-----TotalCount-----" + TotalCount);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Cleared so that a failure partway through, even one after StatusCode was
				// decoded, reports an empty status. likedUser and TotalCount keep whatever was
				// already set.
				StatusCode = "";
			}
		}
	}

}
