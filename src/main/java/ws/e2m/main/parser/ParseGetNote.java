/*
 * Parses note responses whose values arrive encrypted. Each method first decrypts the response ID
 * with a fixed key to get the key for that response, then decrypts every non-blank field with it.
 * doParseAddEditNote reads the outcome of an add or edit from ResultSet. doParse reads a NoteSet
 * and builds a Note for each InstanceSet entry through getNote, stamping each note with the given
 * event and user IDs. Both methods swallow any exception, so a malformed response just leaves
 * fields unset.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.Note;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseGetNote {

	public String userID;
	public String lastModifiedDate;
	public String dateTime;
	public String deleted;
	/**
	 * Stays null until doParse finds an InstanceSet. Each such doParse replaces it with a new list
	 * rather than appending to the old one.
	 */
	public ArrayList<Note> noteList;
	public String statusCode;
	public String message;
	public String noteID;
	public String eventID;



	/**
	 * Needs both a ResultSet object and a non-blank responseID, and without either nothing is set.
	 * Fields absent from the response keep the values from any earlier call.
	 */
	public void doParseAddEditNote(final String response, final String responseID) {
		if(UtilClass.isNullOrBlank(response)){
			return;
		}
		try{
			final JSONObject jObj = new JSONObject(response);
			final JSONObject noteSetObj = jObj.optJSONObject("ResultSet");
			if(noteSetObj != null && !UtilClass.isNullOrBlank(responseID)){

				final String decKey = EncryptionDecryption.decryptString(responseID, "default");
				String str = noteSetObj.optString("Message");
				if(!UtilClass.isNullOrBlank(str)){
					message = EncryptionDecryption.decryptString(str, decKey);
					System.out.println("-----Message-----" + message);
				}

				str = noteSetObj.optString("StatusCode");
				if(!UtilClass.isNullOrBlank(str)){
					statusCode = EncryptionDecryption.decryptString(str, decKey);
					System.out.println("-----StatusCode-----" + statusCode);
				}

				str = noteSetObj.optString("NoteID");
				if(!UtilClass.isNullOrBlank(str)){
					noteID = EncryptionDecryption.decryptString(str, decKey);
					System.out.println("-----noteID-----" + noteID);
				}

				str = noteSetObj.optString("DateTime");
				if(!UtilClass.isNullOrBlank(str)){
					dateTime = EncryptionDecryption.decryptString(str, decKey);
					System.out.println("-----DateTime-----" + dateTime);
				}
			}
		}
		catch (Exception e) {
		}	

	}



	/**
	 * eventID and userID are stored only when NoteSet exists and responseID is non-blank.
	 */
	public void doParse(final String response, final String eventID, final String userID, final String responseID) {
		if(UtilClass.isNullOrBlank(response)){
			return;
		}


		try{
			final JSONObject jObj = new JSONObject(response);
			final JSONObject noteSetObj = jObj.optJSONObject("NoteSet");
			if(noteSetObj != null && !UtilClass.isNullOrBlank(responseID)){
				Note note;

				this.eventID = eventID;
				this.userID = userID;


				final String decKey = EncryptionDecryption.decryptString(responseID, "default");

				String str = noteSetObj.optString("Deleted");
				if(!UtilClass.isNullOrBlank(str)){
					deleted = EncryptionDecryption.decryptString(str, decKey);
					System.out.println("-----Deleted-----" + deleted);
				}

				str = noteSetObj.optString("LastModifiedDate");
				if(!UtilClass.isNullOrBlank(str)){
					lastModifiedDate = EncryptionDecryption.decryptString(str, decKey);
					System.out.println("-----LastModified-----" + lastModifiedDate);
				}


				// InstanceSet may be an array or a single object. The list is sized to the array
				// length, or to 1 for the single-object form, and array slots that are not objects
				// are skipped.
				final JSONArray listObj = noteSetObj.optJSONArray("InstanceSet");
				if(listObj != null){

					final int size = listObj.length();

					this.noteList = new ArrayList<Note>(size);

					for (int i = 0; i < size; i++) {
						final JSONObject eachObj = listObj.optJSONObject(i);
						if(eachObj == null){
							continue;
						}

						note = getNote(eachObj, decKey);
						note.eventID = eventID;
						note.userID = userID;

						noteList.add(note);

					}
				}
				else{
					final JSONObject eachObj = noteSetObj.optJSONObject("InstanceSet");
					if(eachObj != null){
						this.noteList = new ArrayList<Note>(1);
						note  = getNote(eachObj, decKey);
						note.eventID = eventID;
						note.userID = userID;
						noteList.add(note);
					}

				}
			}
		}
		catch (Exception e) {
		}
	}


	/**
	 * InstanceId is decrypted into noteID and LastModifiedDate into date, while missing fields are
	 * left unset. eventID and userID are left for the caller to fill in.
	 */
	private Note getNote(final JSONObject eachObj, final String decKey) {


		Note note = new Note();

		String str = eachObj.optString("InstanceId");
		if(!UtilClass.isNullOrBlank(str)){
			note.noteID = EncryptionDecryption.decryptString(str, decKey);
		}

		str = eachObj.optString("Note");
		if(!UtilClass.isNullOrBlank(str)){
			note.description = EncryptionDecryption.decryptString(str, decKey);
		}


		str = eachObj.optString("SessionId");
		if(!UtilClass.isNullOrBlank(str)){
			note.sessionID = EncryptionDecryption.decryptString(str, decKey);
		}

		str = eachObj.optString("Title");
		if(!UtilClass.isNullOrBlank(str)){
			note.title = EncryptionDecryption.decryptString(str, decKey);
			System.out.println("----------" + note.title);
		}

		str = eachObj.optString("LastModifiedDate");
		if(!UtilClass.isNullOrBlank(str)){
			note.date = EncryptionDecryption.decryptString(str, decKey);
		}

		System.out.println("--NOTE------" + note.toString());

		return note;


	}
}
