/*
 * Parses a hashtag response whose values are encrypted. doParse decrypts the response ID with a
 * fixed key to obtain the decryption key. It then decrypts the header fields of HashTagSet, and
 * turns each InstanceSet entry into a HashTag through getHashTag, tagging every one with the event
 * ID. Any exception is swallowed.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.HashTag;
import ws.e2m.main.networkhandler.EncryptionDecryption;

public class ParseHashTag {

	private static final String JSON_TAG_InstanceSet = "InstanceSet";
	private static final String JSON_TAG_HashTagSet = "HashTagSet";
	private static final String JSON_TAG_Message = "Message";
	private static final String JSON_TAG_StatusCode = "StatusCode";
	private static final String JSON_TAG_Deleted = "Deleted";
	private static final String JSON_TAG_LastModifiedDate = "LastModifiedDate";
	private static final String JSON_TAG_HashTag = "HashTag";
	private static final String JSON_TAG_ID = "ID";

	public String deleted;
	public String lastModifiedDate;
	public String statusCode;
	public String message;
	public String eventID;

	public ArrayList<HashTag> mHashTagList;

	public void doParse(String response, String eventID, String responseID) {

		// A null or whitespace-only response leaves all fields untouched, including eventID.
		if(response==null || response.trim().length() <= 0)
		{
			return;
		}
		try{
			// eventID is stored before the JSON is parsed, so it is set even when the response is
			// not valid JSON.
			this.eventID = eventID;
			JSONObject	resultSetObj= new JSONObject(response);

			if(resultSetObj != null){

				String decKey = EncryptionDecryption.decryptString(responseID, "default");
				JSONObject hashTagSetObj = resultSetObj.optJSONObject(JSON_TAG_HashTagSet);
				if(hashTagSetObj != null)
				{
					HashTag lHashTag;

					String str = hashTagSetObj.optString(JSON_TAG_Message);
					// optString returns "" for a missing key, so the length check skips absent
					// fields. Unlike the blank checks elsewhere, a whitespace-only value still
					// gets decrypted.
					if(str != null && str.length()>0){
						message = EncryptionDecryption.decryptString(str, decKey);

						System.out.println("-----Message-----" + message);
					}

					str = hashTagSetObj.optString(JSON_TAG_StatusCode);
					if(str != null && str.length()>0){
						statusCode = EncryptionDecryption.decryptString(str, decKey);

						System.out.println("-----StatusCode-----" + statusCode);
					}

					str = hashTagSetObj.optString(JSON_TAG_Deleted);
					if(str != null && str.length()>0){
						deleted = EncryptionDecryption.decryptString(str, decKey);

						System.out.println("-----Deleted-----" + deleted);
					}

					str = hashTagSetObj.optString(JSON_TAG_LastModifiedDate);
					if(str != null && str.length()>0){
						lastModifiedDate = EncryptionDecryption.decryptString(str, decKey);

						System.out.println("-----LastModifiedDate-----" + lastModifiedDate);
					}
					JSONArray instanceSetArray = hashTagSetObj.optJSONArray(JSON_TAG_InstanceSet);
					// Only the array form of InstanceSet is read. A single object leaves
					// mHashTagList with whatever an earlier call put there.
					if(instanceSetArray != null)
					{
						mHashTagList = new ArrayList<HashTag>();

						for(int i = 0; i < instanceSetArray.length(); i++)
						{
							// getJSONObject throws when a slot is not an object. The catch below
							// then ends the parse, and the new list keeps only the entries before
							// that slot.
							JSONObject lJsonObject = instanceSetArray.getJSONObject(i);
							lHashTag = getHashTag(lJsonObject,decKey);
							lHashTag.eventID = eventID;
							mHashTagList.add(lHashTag);
						}
					}


				}
			}

		}
		catch (Exception e) {
		}
	}

	/**
	 * Decrypts the ID and HashTag values when they are present. The caller sets eventID.
	 */
	private HashTag getHashTag(JSONObject eachObj, String decKey) {
		HashTag objHashTag = new HashTag();

		String str  = eachObj.optString(JSON_TAG_ID);
		if(str != null && str.length()>0)
		{
			objHashTag.ID = EncryptionDecryption.decryptString(str, decKey);
		}

		str  = eachObj.optString(JSON_TAG_HashTag);
		if(str != null && str.length()>0)
		{
			objHashTag.HashTag = EncryptionDecryption.decryptString(str, decKey);
		}

		return objHashTag;
	}
}
