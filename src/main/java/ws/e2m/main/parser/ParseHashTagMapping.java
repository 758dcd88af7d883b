/*
 * Turns a JSON response holding a HashTagMapperSet object into decrypted status fields and a list
 * of HashTagMapping models. doParse first decrypts responseID with a fixed key to get the
 * per-response key, then uses that key for every field it reads, including each InstanceSet entry
 * that getHashTag builds. Results are left in the public fields for callers to read after doParse
 * returns.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.HashTagMapping;
import ws.e2m.main.networkhandler.EncryptionDecryption;

public class ParseHashTagMapping {

	private static final String JSON_TAG_HashTagMapperSet = "HashTagMapperSet";
	private static final String JSON_TAG_StatusCode = "StatusCode";
	private static final String JSON_TAG_Message = "Message";
	private static final String JSON_TAG_Deleted = "Deleted";
	private static final String JSON_TAG_LastModifiedDate = "LastModifiedDate";

	private static final String JSON_TAG_HashID = "HashID";
	private static final String JSON_TAG_HashTag = "HashTag";
	private static final String JSON_TAG_ID = "ID";
	private static final String JSON_TAG_InstanID = "InstanceID";
	private static final String JSON_TAG_InstanceSet = "InstanceSet";

	/**
	 * Each of these is set only when its tag is present and non-empty, so on a reused instance a
	 * tag missing from the new response leaves the earlier value in place.
	 */
	public String message;
	public String statusCode;
	public String deleted;
	public String lastModifiedDate;
	public String eventID;

	public ArrayList<HashTagMapping> mHashTagList;

	/**
	 * Parses the hash tag mapping response and decrypts its fields.
	 */
	public void doParse(String response, String eventID, String responseID) {

		JSONObject resultSetObj;

		try {
			if (response != null && response.trim().length() > 0) {
				// eventID is stored before parsing starts, so it stays set even when the catch
				// block nulls the other results.
				this.eventID = eventID;

				resultSetObj = new JSONObject(response);

				if (resultSetObj != null) {

					/**
					 * Following is the code to decrypt the response ID
					 */
					String decKey = EncryptionDecryption.decryptString(
							responseID, "default");

					JSONObject hashTagMapperSetObj = resultSetObj
							.optJSONObject(JSON_TAG_HashTagMapperSet);
					if (hashTagMapperSetObj != null) {

						String str = hashTagMapperSetObj
								.optString(JSON_TAG_Message);
						// optString yields an empty string for a missing tag, so this length check
						// keeps an absent Message from being decrypted and leaves message
						// unchanged.
						if (str != null && str.length() > 0) {
							str = EncryptionDecryption.decryptString(str,
									decKey);
							this.message = str;
							System.out.println("-----Message-----"
									+ this.message);
						}

						str = hashTagMapperSetObj
								.optString(JSON_TAG_StatusCode);
						if (str != null && str.length() > 0) {
							str = EncryptionDecryption.decryptString(str,
									decKey);
							this.statusCode = str;
							System.out.println("-----StatusCode-----"
									+ this.statusCode);
						}

						str = hashTagMapperSetObj.optString(JSON_TAG_Deleted);
						if (str != null && str.length() > 0) {
							str = EncryptionDecryption.decryptString(str,
									decKey);
							this.deleted = str;
							System.out.println("-----Deleted-----"
									+ this.deleted);
						}

						str = hashTagMapperSetObj
								.optString(JSON_TAG_LastModifiedDate);
						if (str != null && str.length() > 0) {
							str = EncryptionDecryption.decryptString(str,
									decKey);
							this.lastModifiedDate = str;
							System.out.println("-----LastModifiedDate-----"
									+ this.lastModifiedDate);
						}

						JSONArray instanceSetArray = hashTagMapperSetObj
								.optJSONArray(JSON_TAG_InstanceSet);
						// mHashTagList is rebuilt only when InstanceSet is an array; an empty
						// array gives an empty list, while a missing tag keeps the earlier list.
						if (instanceSetArray != null) {

							mHashTagList = new ArrayList<HashTagMapping>();

							for (int i = 0; i < instanceSetArray.length(); i++) {

								// getJSONObject throws when an entry is not an object, which
								// aborts the whole parse and lands in the catch.
								JSONObject lJsonObject = instanceSetArray
										.getJSONObject(i);
								HashTagMapping lHashTag = getHashTag(
										lJsonObject, decKey);
								lHashTag.EventID = eventID;
								mHashTagList.add(lHashTag);

							}
						}

					}
				}
			}

		} catch (Exception jsonObjectException) {
			// Any failure, from malformed JSON to a bad array entry, nulls every parsed field and
			// the list, including entries already added; eventID is not reset.
			jsonObjectException.printStackTrace();
			this.message = null;
			this.statusCode = null;
			this.deleted = null;
			this.lastModifiedDate = null;
			this.mHashTagList = null;
		}

	}

	/**
	 * Decrypts HashID, HashTag, ID and InstanceID of one entry with the caller's key; an empty or
	 * missing tag leaves that model field at its default.
	 */
	private HashTagMapping getHashTag(JSONObject eachObj, String decKey) {

		HashTagMapping objHashTag = new HashTagMapping();

		String str = null;

		str = eachObj.optString(JSON_TAG_HashID);
		if (str != null && str.length() > 0) {
			objHashTag.HashID = EncryptionDecryption.decryptString(str, decKey);
		}

		str = eachObj.optString(JSON_TAG_HashTag);
		if (str != null && str.length() > 0) {
			objHashTag.HashTag = EncryptionDecryption.decryptString(str, decKey);
		}

		str = eachObj.optString(JSON_TAG_ID);
		if (str != null && str.length() > 0) {
			objHashTag.ID = EncryptionDecryption.decryptString(str, decKey);
		}

		str = eachObj.optString(JSON_TAG_InstanID);
		if (str != null && str.length() > 0) {
			objHashTag.InstanID = EncryptionDecryption.decryptString(str, decKey);
		}

		return objHashTag;
	}

}
