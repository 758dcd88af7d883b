/*
 * Parses note responses whose values are encrypted strings. Each public method first derives a key
 * by decrypting responseID with EncryptionDecryption.decryptString and the literal "default". It
 * then decrypts every field it reads with that key. doParseAddEditNote handles the reply to an add
 * or edit under ResultSet, while doParse reads a NoteSet and builds Note objects through getNote.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.models.Note;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

public class ParseGetNote {
	public String eventID;
	public String userID;
	public String deleted;
	public String message;
	public String statusCode;
	public String lastModifiedDate;
	public String dateTime;
	public String noteID;
	/**
	 * Stays null until doParse finds an InstanceSet, and is set back to null when doParse fails.
	 */
	public ArrayList<Note> noteList;

	public ParseGetNote() {
	}

	/**
	 * Reads Message, StatusCode, NoteID and DateTime directly under ResultSet after an add or
	 * edit. A blank response or responseID parses nothing. Exceptions are printed, and any fields
	 * decrypted before the failure keep their new values.
	 */
	public void doParseAddEditNote(String response, String responseID) {
		if (!UtilClass.isNullOrBlank(response)) {
			try {
				JSONObject jObj = new JSONObject(response);
				JSONObject noteSetObj = jObj.optJSONObject("ResultSet");
				if (noteSetObj != null) {
					if (!UtilClass.isNullOrBlank(responseID)) {
						String decKey = EncryptionDecryption.decryptString(
								responseID, "default");

						String str = noteSetObj.optString("Message");
						if (!UtilClass.isNullOrBlank(str)) {
							message = EncryptionDecryption.decryptString(str,
									decKey);
							System.out.println("-----Message-----" + message);
						}
						str = noteSetObj.optString("StatusCode");
						if (!UtilClass.isNullOrBlank(str)) {
							statusCode = EncryptionDecryption.decryptString(
									str, decKey);
							System.out.println("-----StatusCode-----"
									+ statusCode);
						}
						str = noteSetObj.optString("NoteID");
						if (!UtilClass.isNullOrBlank(str)) {
							noteID = EncryptionDecryption.decryptString(str,
									decKey);
							System.out.println("-----noteID-----" + noteID);
						}
						
						str = noteSetObj.optString("DateTime");
						if (!UtilClass.isNullOrBlank(str)) {
							dateTime = EncryptionDecryption.decryptString(str,
									decKey);
							System.out.println("-----DateTime-----" + dateTime);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads the NoteSet root. eventID and userID are stored only when NoteSet exists and
	 * responseID passes the blank check, so a call that parses nothing leaves them unchanged.
	 */
	public void doParse(String response, String eventID, String userID,
			String responseID) {
		if (!UtilClass.isNullOrBlank(response)) {
			try {
				JSONObject jObj = new JSONObject(response);
				JSONObject noteSetObj = jObj.optJSONObject("NoteSet");
				if (noteSetObj != null) {
					if (!UtilClass.isNullOrBlank(responseID)) {
						this.eventID = eventID;
						this.userID = userID;
						String decKey = EncryptionDecryption.decryptString(
								responseID, "default");

						String str = noteSetObj.optString("Deleted");
						if (!UtilClass.isNullOrBlank(str)) {
							deleted = EncryptionDecryption
									.decryptString(str, decKey);
							System.out.println("-----Deleted-----" + deleted);
						}
						str = noteSetObj.optString("LastModifiedDate");
						if (!UtilClass.isNullOrBlank(str)) {
							lastModifiedDate = EncryptionDecryption
									.decryptString(str, decKey);
							System.out.println("-----LastModified-----"
									+ lastModifiedDate);
						}
						// InstanceSet may be an array or a single object. Each branch creates a
						// new noteList sized to the entry count, replacing any list from an
						// earlier call.
						JSONArray listObj = noteSetObj
								.optJSONArray("InstanceSet");
						int size;
						if (listObj != null) {
							size = listObj.length();
							noteList = new ArrayList<Note>(size);
							for (int i = 0; i < size; i++) {
								JSONObject eachObj = listObj.optJSONObject(i);
								if (eachObj != null) {
									Note note = getNote(eachObj, decKey);
									// getNote does not receive the IDs, so they are assigned to
									// each note here.
									note.eventID = eventID;
									note.userID = userID;
									noteList.add(note);
								}
							}
						} else {
							// When InstanceSet is missing entirely, neither branch runs and
							// noteList keeps whatever it held before.
							JSONObject eachObj = noteSetObj
									.optJSONObject("InstanceSet");
							if (eachObj != null) {
								noteList = new ArrayList<Note>(1);
								Note note = getNote(eachObj, decKey);
								note.eventID = eventID;
								note.userID = userID;
								noteList.add(note);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A failure discards partly built notes, but deleted and lastModifiedDate keep any
				// value decrypted before the exception.
				noteList = null;
			}
		}
	}

	/**
	 * Decrypts each present field with decKey. The note's ID comes from InstanceId and its date
	 * from LastModifiedDate; eventID and userID are left for the caller.
	 */
	private Note getNote(JSONObject eachObj, String decKey) {
		Note note = new Note();
		String str = eachObj.optString("InstanceId");
		if (!UtilClass.isNullOrBlank(str)) {
			note.noteID = EncryptionDecryption.decryptString(str, decKey);
		}
		str = eachObj.optString("Note");
		if (!UtilClass.isNullOrBlank(str)) {
			note.description = EncryptionDecryption.decryptString(str, decKey);
		}
		str = eachObj.optString("SessionId");
		if (!UtilClass.isNullOrBlank(str)) {
			note.sessionID = EncryptionDecryption.decryptString(str, decKey);
		}
		str = eachObj.optString("Title");
		if (!UtilClass.isNullOrBlank(str)) {
			note.title = EncryptionDecryption.decryptString(str, decKey);
			System.out.println("----------" + note.title);
		}
		str = eachObj.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(str)) {
			note.date = EncryptionDecryption.decryptString(str, decKey);
		}
		System.out.println("--NOTE------" + note.toString());
		return note;
	}

}
