/*
 * Turns a hash-tag mapping response into HashTagMapping objects and decrypts every value it reads.
 * doParse first gets a key by decrypting responseID with the "default" key. It then uses that key
 * for the status fields under "HashTagMapperSet" and for each entry of its "InstanceSet" array,
 * which getHashTag builds. Results are left in public fields for the caller to read after doParse
 * returns, and a failure clears them to null.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.models.HashTagMapping;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;

public class ParseHashTagMapping {
	private static final String JSON_TAG_HashID           = "HashID";
	private static final String JSON_TAG_HashTag          = "HashTag";
	private static final String JSON_TAG_ID               = "ID";
	private static final String JSON_TAG_InstanID         = "InstanceID";
	private static final String JSON_TAG_Message          = "Message";
	private static final String JSON_TAG_StatusCode       = "StatusCode";
	private static final String JSON_TAG_Deleted          = "Deleted";
	private static final String JSON_TAG_LastModifiedDate = "LastModifiedDate";
	private static final String JSON_TAG_InstanceSet      = "InstanceSet";
	private static final String JSON_TAG_HashTagMapperSet = "HashTagMapperSet";
	/**
	 * Each status field is written only when its JSON value is non-empty, so a missing key keeps
	 * whatever an earlier doParse call stored on this instance.
	 */
	public String message,statusCode,deleted,lastModifiedDate,eventID;
	public ArrayList<HashTagMapping> mHashTagList;
	
	public ParseHashTagMapping() {
	}
	public void doParse(String response,String eventID,String responseID){
		if(response != null && response.trim().length() > 0){
			try{
				this.eventID = eventID;
				JSONObject resultSetObj = new JSONObject(response);
				if(resultSetObj != null) {
					// Every later decryptString call in this method and in getHashTag depends on
					// this per-response key.
					String decKey =  EncryptionDecryption.decryptString(responseID,"default");
					JSONObject hashTagMapperSetObj = resultSetObj.optJSONObject(JSON_TAG_HashTagMapperSet);
					if(hashTagMapperSetObj != null ) {

						// optString returns an empty string for an absent key, so the length check
						// skips missing fields instead of decrypting an empty value.
						String str = hashTagMapperSetObj.optString(JSON_TAG_Message);
						if(str != null && str.length() > 0){
							message = EncryptionDecryption.decryptString(str,decKey);
							System.out.println("-----Message-----"+message);
						}
						str = hashTagMapperSetObj.optString(JSON_TAG_StatusCode);
						if(str != null && str.length() > 0){
							statusCode = EncryptionDecryption.decryptString(str,decKey);
							System.out.println("-----StatusCode-----"+statusCode);
						}
						
						str = hashTagMapperSetObj.optString(JSON_TAG_Deleted);
						if(str != null && str.length() > 0){
							deleted= EncryptionDecryption.decryptString(str,decKey);
							System.out.println("-----Deleted-----"+deleted);
						}

						str = hashTagMapperSetObj.optString(JSON_TAG_LastModifiedDate);
						if(str != null && str.length() > 0){
							lastModifiedDate = EncryptionDecryption.decryptString(str,decKey);
							System.out.println("-----LastModifiedDate-----"+lastModifiedDate);
						}
						
						JSONArray instanceSetArray = hashTagMapperSetObj.optJSONArray(JSON_TAG_InstanceSet);
						if(instanceSetArray != null) {
							// A fresh list replaces an earlier one only when InstanceSet is
							// present as an array; otherwise mHashTagList is left as it was.
							mHashTagList = new ArrayList<HashTagMapping>();
							HashTagMapping lHashTag = null;
							JSONObject lJsonObject;
							for (int i = 0; i < instanceSetArray.length(); i++) {
								// getJSONObject throws when an element is not an object, which
								// ends the whole parse in the catch block and discards the list
								// built so far.
								lJsonObject = instanceSetArray.getJSONObject(i);
								lHashTag = getHashTag(lJsonObject,decKey);
								// The eventID comes from the caller, not from the response.
								lHashTag.EventID = eventID;
								mHashTagList.add(lHashTag);
							}
						}
					}
				} 
			}catch (Exception e) {
				e.printStackTrace();
				// On any exception all results are reset to null, so callers can treat null as a
				// failed parse; eventID keeps its new value.
				message = null;
				statusCode = null;
				deleted = null;
				lastModifiedDate = null;
				mHashTagList = null;
			}	
		}
	}

	/**
	 * Fields whose JSON value is absent or empty stay at the HashTagMapping defaults.
	 */
	private HashTagMapping getHashTag(JSONObject eachObj, String decKey) {
		HashTagMapping objHashTag = new HashTagMapping();
		String str = eachObj.optString(JSON_TAG_HashID);
		if(str != null && str.length() > 0){
			objHashTag.HashID = EncryptionDecryption.decryptString(str,decKey);
		}
		str = eachObj.optString(JSON_TAG_HashTag);
		if(str != null && str.length() > 0){
			objHashTag.HashTag = EncryptionDecryption.decryptString(str,decKey);
		}
		str = eachObj.optString(JSON_TAG_ID);
		if(str != null && str.length() > 0){
			objHashTag.ID = EncryptionDecryption.decryptString(str,decKey);
		}
		str = eachObj.optString(JSON_TAG_InstanID);
		if(str != null && str.length() > 0){
			objHashTag.InstanID = EncryptionDecryption.decryptString(str,decKey);
		}
		return objHashTag;
	}
}
