/*
 * Decodes an encrypted "BookmarkSet" JSON response into a list of BookMark objects plus status
 * fields. doParseBookmark decrypts responseID with the fixed key "default" to get the key for
 * Message, StatusCode, Deleted and LastModifiedDate. It then walks the InstanceSet array and
 * builds each entry through getBookMark. getBookMark also copies each decrypted value into the
 * matching public field, so after parsing those fields hold the value from the last entry that
 * carried it.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.BookMark;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseBookmark {

	public String sessionKeys = null;
	public String exhibitorKeys = null;
	public String userKeys = null;
	public String speakerKeys = null;
	/**
	 * entityType, id, userId and bookmarkId are overwritten by getBookMark for each entry that has
	 * the key, so with several entries they end up holding the last such value.
	 */
	public String entityType = null;
	public String id = null;
	public String userId = null;
	public String message = null;
	public String statusCode = null;
	public String deleted = null;
	public String bookmarkId = null;
	public String lastModifiedDate;

	public ArrayList<BookMark> bookmarklist;

	public void doParseBookmark(final String response, final String responseID) {
		if (!(UtilClass.isNullOrBlank(response))) {

			try {
				JSONObject interestSetObj = new JSONObject(response)
						.optJSONObject("BookmarkSet");
				if (interestSetObj != null) {
					// A blank responseID skips only the four header fields; the InstanceSet list
					// below is still parsed.
					if (!(UtilClass.isNullOrBlank(responseID))) {
						String value, decKey = EncryptionDecryption
								.decryptString(responseID, "default");
						value = interestSetObj.optString("Message");
						if (!(UtilClass.isNullOrBlank(value))) {
							message = EncryptionDecryption.decryptString(value,
									decKey);
							System.out.println("-----Message-----" + message);
						}
						value = interestSetObj.optString("StatusCode");
						if (!(UtilClass.isNullOrBlank(value))) {
							statusCode = EncryptionDecryption.decryptString(
									value, decKey);
							System.out.println("-----StatusCode-----"
									+ statusCode);
						}
						value = interestSetObj.optString("Deleted");
						if (!(UtilClass.isNullOrBlank(value))) {
							deleted = EncryptionDecryption.decryptString(value,
									decKey);
							System.out.println("-----Deleted-----" + deleted);
						}
						value = interestSetObj.optString("LastModifiedDate");
						if (!(UtilClass.isNullOrBlank(value))) {
							lastModifiedDate = EncryptionDecryption.decryptString(
									value, decKey);
							System.out.println("-----LastModified-----"
									+ lastModifiedDate);
						}
					}
					// Only an array InstanceSet is read here; a missing key or any other shape
					// leaves bookmarklist unchanged. For example, an array of 4 with one
					// non-object element yields a list of 3 bookmarks.
					JSONArray listObj = interestSetObj
							.optJSONArray("InstanceSet");
					if (listObj != null) {
						int size = listObj.length();
						bookmarklist = new ArrayList<BookMark>(size);
						for (int i = 0; i < size; i++) {
							JSONObject eachObj = listObj.optJSONObject(i);
							if (eachObj != null) {
								BookMark bookmark = getBookMark(eachObj, "");
								bookmarklist.add(bookmark);
							}
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Each key is checked for blank before decryption, so an absent key leaves that BookMark field
	 * and the matching public field as they were.
	 */
	private BookMark getBookMark(JSONObject eachObj, String decKey) {
		BookMark bookmark = new BookMark();
		String value;
		value = eachObj.optString("EntityType");
		if (!(UtilClass.isNullOrBlank(value))) {
			entityType = EncryptionDecryption.decryptString(value, decKey);
			bookmark.entityType = entityType;
			System.out.println("-----EntityType-----" + entityType);
		}
		value = eachObj.optString("InstanceId");
		if (!(UtilClass.isNullOrBlank(value))) {
			id = EncryptionDecryption.decryptString(value, decKey);
			bookmark.instanceId = id;
			System.out.println("-----Id-----" + id);
		}
		value = eachObj.optString("UserId");
		if (!(UtilClass.isNullOrBlank(value))) {
			userId = EncryptionDecryption.decryptString(value, decKey);
			bookmark.userId = userId;
			System.out.println("-----UserId-----" + userId);
		}
		value = eachObj.optString("BookmarkId");
		if (!(UtilClass.isNullOrBlank(value))) {
			bookmarkId = EncryptionDecryption.decryptString(value, decKey);
			bookmark.bookmarkId = bookmarkId;
			System.out.println("-----BookmarkId-----" + bookmarkId);
		}
		return bookmark;
	}
}
