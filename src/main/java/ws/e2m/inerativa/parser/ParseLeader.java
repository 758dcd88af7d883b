/*
 * Parses a leaderboard response into Leader records and decrypts each value with a key derived
 * from responseID. The "LeaderBoardSet" value is read as a string and parsed again, so it is
 * accepted whether it is nested as an object or as JSON text. The status fields and the
 * InstanceSet entries, as an array or a single object, are decrypted with the same key, and
 * results stay in public fields.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.models.Leader;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

public class ParseLeader {

	public String eventID,deleted,lastModifiedDate,message,statusCode;
	public ArrayList<Leader> leaderList;

	public ParseLeader() {
	}
	public void doParse(String response,String eventId,String responseID){
		if(!UtilClass.isNullOrBlank(response)){
			try{
				JSONObject obj = new JSONObject(response);
				String resSet = obj.optString("LeaderBoardSet");
				System.out.println("resSet: "+ resSet);
				// When "LeaderBoardSet" is absent, optString gives an empty string and this
				// constructor throws, so control reaches the catch block and nothing is set.
				JSONObject attendeSetObj = new JSONObject(resSet);
				if(attendeSetObj != null && !UtilClass.isNullOrBlank(responseID)) {
					this.eventID = eventId;
					// This key, from decrypting responseID with the "default" key, serves every
					// decryptString call below and in getLeader.
					String decKey = EncryptionDecryption.decryptString(responseID,"default");

					String str = attendeSetObj.optString("Deleted");
					if(!UtilClass.isNullOrBlank(str)){
						deleted=EncryptionDecryption.decryptString(str,decKey);
						System.out.println("-----Deleted-----"+deleted);
					}
					str = attendeSetObj.optString("LastModifiedDate");
					if(!UtilClass.isNullOrBlank(str)){
						lastModifiedDate=EncryptionDecryption.decryptString(str,decKey);
						System.out.println("-----LastModified-----"+lastModifiedDate);
					}

					str = attendeSetObj.optString("Message");
					if(!UtilClass.isNullOrBlank(str)){
						message=EncryptionDecryption.decryptString(str,decKey);
						System.out.println("-----Message-----"+message);
					}
					str = attendeSetObj.optString("StatusCode");
					if(!UtilClass.isNullOrBlank(str)){
						statusCode=EncryptionDecryption.decryptString(str,decKey);
						System.out.println("-----StatusCode-----"+statusCode);
					}

					JSONArray listObj = attendeSetObj.optJSONArray("InstanceSet");
					if(listObj != null) {
						int size = listObj.length();
						leaderList = new ArrayList<Leader>(size);
						for (int i=0; i < size; i++){
							JSONObject eachObj = listObj.optJSONObject(i);
							if(eachObj != null){
								Leader ldr = getLeader(eachObj,decKey);
								// The event ID comes from the caller, not from the response.
								ldr.EVENTID = eventId;
								leaderList.add(ldr);
							}
						}
					}else {
						JSONObject eachObj = attendeSetObj.optJSONObject("InstanceSet");
						if(eachObj != null){
							leaderList = new ArrayList<Leader>(1);
							Leader ldr = getLeader(eachObj,decKey);
							ldr.EVENTID = eventId;
							leaderList.add(ldr);
						}
					}
				} 
			}catch (Exception e) {
				// Fields are not reset on failure, so leaderList and the status fields may still
				// hold results from an earlier call.
				e.printStackTrace();
			}
		}

	}

	/**
	 * Decrypts ID, Name, Rank and Score from one entry. Rank and Score stay strings, and blank
	 * values leave the Leader defaults.
	 */
	private Leader getLeader(JSONObject eachObj,String decKey) {
		Leader ldr = new Leader();
		String str = eachObj.optString("ID");
		if(!UtilClass.isNullOrBlank(str))
			ldr.ID= EncryptionDecryption.decryptString(str,decKey);
		
		str = eachObj.optString("Name");
		if(!UtilClass.isNullOrBlank(str))
			ldr.Name= EncryptionDecryption.decryptString(str,decKey);
		str = eachObj.optString("Rank");
		if(!UtilClass.isNullOrBlank(str))
			ldr.Rank= EncryptionDecryption.decryptString(str,decKey);
		
		str = eachObj.optString("Score");
		if(!UtilClass.isNullOrBlank(str))
			ldr.Score= EncryptionDecryption.decryptString(str,decKey);
		
		
		return ldr;
	}
}
