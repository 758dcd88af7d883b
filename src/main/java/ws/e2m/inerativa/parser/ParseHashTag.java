/*
 * Parses an encrypted hashtag response found under HashTagSet into status strings and a list of
 * HashTag objects. doParse derives a decryption key from responseID and decrypts the set's scalar
 * fields. It then passes each InstanceSet entry to getHashTag, which decrypts its ID and tag text.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.models.HashTag;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;

public class ParseHashTag {
	/**
	 * JSON keys read by this parser. HashTagSet is looked up directly on the top-level object,
	 * with no ResultSet wrapper.
	 */
	private final static String JSON_TAG_Deleted = "Deleted";
	private final static String JSON_TAG_LastModifiedDate = "LastModifiedDate";
	private final static String JSON_TAG_HashTagSet = "HashTagSet";
	private final static String JSON_TAG_InstanceSet = "InstanceSet";
	private final static String JSON_TAG_HashTag = "HashTag";
	private final static String JSON_TAG_ID = "ID";
	private final static String JSON_TAG_Message = "Message";
	private final static String JSON_TAG_StatusCode = "StatusCode";

	public String eventID;
	public String deleted;
	public String message;
	public String statusCode;
	public String lastModifiedDate;
	/**
	 * Replaced by a new list only when InstanceSet is an array; otherwise it keeps the list from
	 * an earlier call.
	 */
	public ArrayList<HashTag> mHashTagList;

	public ParseHashTag() {
		super();
	}

	/**
	 * eventID is assigned before the JSON is parsed, so it is set even when the response is not
	 * valid JSON. On an exception the trace is printed and the parsed fields and tag list are reset
	 * to null. responseID is not checked for blank here.
	 */
	public void doParse(String response, String eventID, String responseID) {
		// The response is trimmed for this emptiness test, but field values below are checked only
		// for length, so a value made of spaces is still passed to decryptString.
		if (response != null && response.trim().length() > 0) {
			try {
				this.eventID = eventID;
				JSONObject resultSetObj = new JSONObject(response);
				if (resultSetObj != null) {
					// The key is derived once and used for every field and every tag in this call.
					String decKey = EncryptionDecryption.decryptString(
							responseID, "default");
					JSONObject hashTagSetObj = resultSetObj
							.optJSONObject(JSON_TAG_HashTagSet);
					if (hashTagSetObj != null) {
						String str = hashTagSetObj.optString(JSON_TAG_Message);
						if (str != null && str.length() > 0) {
							message = EncryptionDecryption.decryptString(str,
									decKey);
							System.out.println("-----Message-----" + message);
						}
						str = hashTagSetObj.optString(JSON_TAG_StatusCode);
						if (str != null && str.length() > 0) {
							statusCode = EncryptionDecryption.decryptString(str,
									decKey);
							System.out.println("-----StatusCode-----"
									+ statusCode);
						}
						str = hashTagSetObj.optString(JSON_TAG_Deleted);
						if (str != null && str.length() > 0) {
							deleted = EncryptionDecryption.decryptString(str,
									decKey);
							System.out.println("-----Deleted-----" + deleted);
						}
						str = hashTagSetObj
								.optString(JSON_TAG_LastModifiedDate);
						if (str != null && str.length() > 0) {
							lastModifiedDate = EncryptionDecryption.decryptString(
									str, decKey);
							System.out.println("-----LastModifiedDate-----"
									+ lastModifiedDate);
						}
						JSONArray instanceSetArray = hashTagSetObj
								.optJSONArray(JSON_TAG_InstanceSet);
						// A single object under InstanceSet is not parsed here, unlike in
						// ParseGetNote.
						if (instanceSetArray != null) {
							mHashTagList = new ArrayList<HashTag>();
							for (int i = 0; i < instanceSetArray.length(); i++) {
								// getJSONObject throws on a non-object entry. The catch then ends
								// the loop and resets mHashTagList to null.
								JSONObject lJsonObject = instanceSetArray
										.getJSONObject(i);
								HashTag lHashTag = getHashTag(lJsonObject,
										decKey);
								// getHashTag does not receive the event ID, so it is attached here
								// from the parameter.
								lHashTag.eventID = eventID;
								mHashTagList.add(lHashTag);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				mHashTagList = null;
				message = null;
				statusCode = null;
				deleted = null;
				lastModifiedDate = null;
			}
		}
	}

	/**
	 * Decrypts ID and HashTag when present. A missing key makes optString return an empty string,
	 * which the length check skips, leaving that model field at its default.
	 */
	private HashTag getHashTag(JSONObject eachObj, String decKey) {
		HashTag objHashTag = new HashTag();
		String str = eachObj.optString(JSON_TAG_ID);
		if (str != null && str.length() > 0) {
			objHashTag.ID = EncryptionDecryption.decryptString(str, decKey);
		}
		str = eachObj.optString(JSON_TAG_HashTag);
		if (str != null && str.length() > 0) {
			objHashTag.HashTag = EncryptionDecryption.decryptString(str, decKey);
		}
		return objHashTag;
	}
}
