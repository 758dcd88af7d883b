/*
 * Decrypts LikedUser, Photoid, StatusCode and TotalCount from a response's ResultSet object into
 * public fields, using a key that is itself decrypted first. Message is decrypted only to be
 * printed. Missing or blank fields keep their initial values, and any exception ends parsing
 * silently, leaving the fields set so far.
 */
package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseAddCommentPhotoWall {
	/**
	 * TotalCount starts at "0", so callers see a number even when the response omits it; the other
	 * fields start empty.
	 */
	public String likedUser = "", Photoid = "", TotalCount = "0",StatusCode = "";
	public void doParse(String result, String key) {
		if (!UtilClass.isNullOrBlank(result)) {
			try {
				JSONObject rsObj = new JSONObject(result).optJSONObject("ResultSet");
				if (rsObj != null) {
					// Unlike ParseAddFriend, key is not checked for blank before it is decrypted.
					String unlockKEY = EncryptionDecryption.decryptString(key, "default");
					
					String str;
					str = rsObj.optString("LikedUser");
					if (!UtilClass.isNullOrBlank(str)) {
						likedUser = EncryptionDecryption.decryptString(str, unlockKEY);
						System.out.println("-----LikedUser-----" + likedUser);
					}
					// Message is decrypted and printed but not kept in any field.
					str = rsObj.optString("Message");
					if (!UtilClass.isNullOrBlank(str)) {
						str = EncryptionDecryption.decryptString(str, unlockKEY);
						System.out.println("-----Message-----" + str);
					}
					str = rsObj.optString("Photoid");
					if (!UtilClass.isNullOrBlank(str)) {
						Photoid = EncryptionDecryption.decryptString(str, unlockKEY);
						System.out.println("-----Photoid-----" + Photoid);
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

			}
		}
	}

}
