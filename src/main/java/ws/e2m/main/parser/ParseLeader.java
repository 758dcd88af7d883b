/*
 * Turns a LeaderBoardSet response into decrypted status fields and a list of Leader models.
 * responseID is decrypted with a fixed key to get the per-response key, which then decrypts every
 * flag and every leader field that getLeader reads. The instance set may be an array or a single
 * object.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.Leader;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseLeader {

	private static final String JSON_TAG_LeaderBoard = "LeaderBoardSet";
	private static final String JSON_TAG_InstanceSet = "InstanceSet";
	private static final String JSON_TAG_DELETED = "Deleted";
	private static final String JSON_TAG_LASTMODIFIEDDATE = "LastModifiedDate";
	private static final String JSON_TAG_MESSAGE = "Message";
	private static final String JSON_TAG_STATUSCODE = "StatusCode";
	
	private static final String JSON_TAG_ID= "ID";
	private static final String JSON_TAG_Name = "Name";
	private static final String JSON_TAG_Rank = "Rank";
	private static final String JSON_TAG_Score = "Score";

	public ArrayList<Leader> leaderList;
	public String eventID;
	
	public String deleted;
	public String lastModifiedDate;
	public String message;
	public String statusCode;


	public void doParse(String response, String eventID, String responseID) {
		if (!UtilClass.isNullOrBlank(response)) {
			try {
				// optString returns the nested object as JSON text, which is parsed again below;
				// when LeaderBoardSet is missing, the empty string makes the JSONObject
				// constructor throw and the catch sets leaderList to null.
				String resSet = (new JSONObject(response))
						.optString(JSON_TAG_LeaderBoard);
				System.out.println("resSet: "+ resSet);
				JSONObject attendeSetObj = new JSONObject(resSet);
				// A blank responseID stops parsing here, leaving eventID and every other field
				// unchanged.
				if (attendeSetObj != null  && !UtilClass.isNullOrBlank(responseID)) {
					this.eventID = eventID;
					
					/**
					 * Following is the code to decrypt the response ID
					 */
					String decKey = EncryptionDecryption.decryptString(responseID, "default");

					JSONObject eachObj;
					String str = attendeSetObj.optString(JSON_TAG_DELETED);
					if (!UtilClass.isNullOrBlank(str)) {
						str = EncryptionDecryption.decryptString(str, decKey);
						this.deleted = str;
						System.out.println("-----Deleted-----" + this.deleted);
					}

					str = attendeSetObj.optString(JSON_TAG_LASTMODIFIEDDATE);
					if (!UtilClass.isNullOrBlank(str)) {
						str = EncryptionDecryption.decryptString(str, decKey);
						this.lastModifiedDate = str;
						System.out.println("-----LastModified-----" + this.lastModifiedDate);
					}
					
					str = attendeSetObj.optString(JSON_TAG_MESSAGE);
					if (!UtilClass.isNullOrBlank(str)) {
						str = EncryptionDecryption.decryptString(str, decKey);
						this.message = str;
						System.out.println("-----Message-----" + this.message);
					}
					
					str = attendeSetObj.optString(JSON_TAG_STATUSCODE);
					if (!UtilClass.isNullOrBlank(str)) {
						str = EncryptionDecryption.decryptString(str, decKey);
						this.statusCode = str;
						System.out.println("-----StatusCode-----" + this.statusCode);
					}
					// Non-object array entries are skipped; an empty array yields an empty list
					// rather than null.
					JSONArray listObj = attendeSetObj.optJSONArray(JSON_TAG_InstanceSet);
					if (listObj != null) {
						int size = listObj.length();
						leaderList = new ArrayList<Leader>(size);
						for (int i = 0; i < size; i++) {
							eachObj = listObj.optJSONObject(i);
							if (eachObj != null) {
								Leader ldr = getLeader(eachObj, decKey);
								ldr.EVENTID = eventID;
								leaderList.add(ldr);
							}
						}
					} else {
						// A single leader sent as an object becomes a one-element list; if
						// InstanceSet is absent, leaderList keeps its earlier value.
						eachObj = attendeSetObj.optJSONObject(JSON_TAG_InstanceSet);
						if (eachObj != null) {
							leaderList = new ArrayList<Leader>(1);
							Leader ldr = getLeader(eachObj, decKey);
							ldr.EVENTID = eventID;
							leaderList.add(ldr);
						}
					}
				}
			} catch (Exception e) {
				// Only leaderList is cleared on failure; flags decrypted before the error stay
				// set.
				leaderList = null;
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds one Leader, decrypting ID, Name, Rank and Score with the given key; Rank and Score
	 * are kept as strings.
	 */
	private Leader getLeader(JSONObject eachObj ,String decKey) {

		Leader ldr = new Leader();
		String str = eachObj.optString(JSON_TAG_ID);
		if (!UtilClass.isNullOrBlank(str)) {
			str = EncryptionDecryption.decryptString(str, decKey);
			ldr.ID = str;
		}
		str = eachObj.optString(JSON_TAG_Name);
		if (!UtilClass.isNullOrBlank(str)) {
			str = EncryptionDecryption.decryptString(str, decKey);
			ldr.Name = str;
		}
		str = eachObj.optString(JSON_TAG_Rank);
		if (!UtilClass.isNullOrBlank(str)) {
			str = EncryptionDecryption.decryptString(str, decKey);
			ldr.Rank = str;
		}
		
		str = eachObj.optString(JSON_TAG_Score);
		if (!UtilClass.isNullOrBlank(str)) {
			str = EncryptionDecryption.decryptString(str, decKey);
			ldr.Score = str;
		}
		
		return ldr;
	
	}
	
}
