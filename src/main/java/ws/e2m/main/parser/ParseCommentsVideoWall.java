/*
 * Parses an encrypted "CommentSet" JSON response into VideoWallComments objects and set-level
 * Deleted, LastModifiedDate, Message and StatusCode values. doParse decrypts responseID with the
 * fixed key "default" to get decKey, then decrypts every other field with it. Each InstanceSet
 * entry goes through getMsgDetailList and is tagged with the caller's eventID before it is added
 * to msgDetailList. Callers read the public fields once doParse returns.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.VideoWallComments;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseCommentsVideoWall {

	/**
	 * Only StatusCode has an explicit initializer, but as instance fields all five start as null
	 * regardless.
	 */
	public String eventID, deleted, lastModifiedDate,message,StatusCode = null;
	public ArrayList<VideoWallComments> msgDetailList;
	
	public void doParse(final String response, final String eventID, final String responseID) {

		if (!(UtilClass.isNullOrBlank(response))) {
			try {
				JSONObject msgListSetObj = new JSONObject(response).optJSONObject("CommentSet");
				// Without both a CommentSet object and a non-blank responseID, no field is written
				// and values from an earlier call remain.
				if (msgListSetObj != null && !(UtilClass.isNullOrBlank(responseID))) {
					this.eventID = eventID;
					JSONObject eachObj;
					String value, decKey = EncryptionDecryption.decryptString(responseID, "default");

					value = msgListSetObj.optString("Deleted");
					if (!(UtilClass.isNullOrBlank(value))) {
						deleted = EncryptionDecryption.decryptString(value, decKey);
						System.out.println("-----Deleted-----" + deleted);
					}
					value = msgListSetObj.optString("LastModifiedDate");
					if (!(UtilClass.isNullOrBlank(value))) {
						lastModifiedDate = EncryptionDecryption.decryptString(value,
								decKey);
						System.out.println("-----LastModified-----"
								+ lastModifiedDate);
					}
					
					value = msgListSetObj.optString("Message");
					if (!(UtilClass.isNullOrBlank(value))) {
						message = EncryptionDecryption.decryptString(value,
								decKey);
						System.out.println("-----Message-----"
								+ message);
					}
					value = msgListSetObj.optString("StatusCode");
					if (!(UtilClass.isNullOrBlank(value))) {
						StatusCode = EncryptionDecryption.decryptString(value,
								decKey);
						System.out.println("-----StatusCode-----"
								+ StatusCode);
					}

					// InstanceSet is handled as an array or as a lone object, and the lone form
					// produces a one-element list. For example, an array of 2 whose second element
					// is a string gives one comment in a list sized for 2.
					JSONArray listObj = msgListSetObj.optJSONArray("InstanceSet");
					if (listObj != null) {
						int size = listObj.length();
						msgDetailList = new ArrayList<VideoWallComments>(size);
						for (int i = 0; i < size; i++) {
							eachObj = listObj.optJSONObject(i);
							if (eachObj != null) {
								VideoWallComments note = getMsgDetailList(eachObj, decKey);
								note.EventID = eventID;
								msgDetailList.add(note);
							}
						}
					}	 else {
					eachObj = msgListSetObj.optJSONObject("InstanceSet");
					if (eachObj != null) {
						msgDetailList = new ArrayList<VideoWallComments>(1);
						VideoWallComments note = getMsgDetailList(eachObj, decKey);
						note.EventID = eventID;
						msgDetailList.add(note);
					}
				}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// The chained assignment clears all four set-level strings and the list on
				// failure, while eventID keeps the value set at the start of this parse.
				deleted = lastModifiedDate = message = StatusCode = null;
				msgDetailList = null;
			}
		}
	}
	/**
	 * Each field is decrypted only when its key is non-blank, so absent keys leave the
	 * VideoWallComments fields at their defaults.
	 */
	private VideoWallComments getMsgDetailList(final JSONObject eachObj, final String decKey) {
		VideoWallComments msgList = new VideoWallComments();
		String value;
		value = eachObj.optString("Comment");
		if (!(UtilClass.isNullOrBlank(value))) {
			msgList.Comment = EncryptionDecryption.decryptString(value, decKey);

		}
		
		
		value = eachObj.optString("CommentID");
		if (!(UtilClass.isNullOrBlank(value))) {
			msgList.CommentId = EncryptionDecryption.decryptString(value, decKey);

		}
		value = eachObj.optString("CreatedDate");
		if (!(UtilClass.isNullOrBlank(value))) {
			msgList.CreatedDate = EncryptionDecryption.decryptString(value, decKey);

		}
	    // The MediaID value is stored in the PhotoId field of VideoWallComments.
	    value = eachObj.optString("MediaID");
		if (!(UtilClass.isNullOrBlank(value))) {
			msgList.PhotoId = EncryptionDecryption.decryptString(value, decKey);

		}
		value = eachObj.optString("UserID");
		if (!(UtilClass.isNullOrBlank(value))) {
			msgList.UserId = EncryptionDecryption.decryptString(value, decKey);

		}
		System.out.println("--MSG Detail LIST------" + msgList.toString());
		return msgList;
	}
	
}
