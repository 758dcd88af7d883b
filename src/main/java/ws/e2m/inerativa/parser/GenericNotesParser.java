/*
 * Applies one note dataset from a JSON sync response to the local database: it deletes the listed
 * note IDs for the event, records the last-modified time under NOTES, then builds Note objects
 * from Data, which may be an array or a single object, and passes them to the database in one
 * batch.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Note;
import ws.e2m.inerativa.util.UtilClass;

public class GenericNotesParser {

	private String deleted;
	private String lastModifiedDate;
	public ArrayList<Note> noteList;

	/**
	 * @category Parse the User's Note dataset and store it in the DB
	 * @param dbHandler
	 * @param eventID
	 */
	public void doParsNotes(DataBaseHandler dbHandler, JSONObject noteDataset, String eventID, String userId) {
		String str = noteDataset.optString("DataType");
		if (!UtilClass.isNullOrBlank(str)) {
			System.out.println(str);
		}

		str = noteDataset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(str)) {
			deleted = str;
			deleted = UtilClass.removeCommaAtEnd(deleted);
			System.out.println("-----Deleted-----" + deleted);
			// Deletion runs before the upsert below and is limited to this event's notes.
			String sql = "DELETE FROM Note WHERE "

			+ "EventID=\"" + eventID + "\" AND "

			+ "NoteID IN (" + GenericSpeakerParser.quoteIdList(deleted) + ")";
			dbHandler.ExecuteRequest(sql);

		}
		lastModifiedDate = noteDataset.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
			dbHandler.insertLastUpdateTime("NOTES", lastModifiedDate, eventID, null);
		}

		// A non-array Data falls back to a single object; array entries that are not objects are
		// skipped.
		JSONArray listObj = noteDataset.optJSONArray("Data");
		if (listObj != null) {
			int size = listObj.length();
			noteList = new ArrayList<Note>(size);
			JSONObject eachObj = null;

			for (int i = 0; i < size; i++) {
				eachObj = listObj.optJSONObject(i);
				if (eachObj != null) {
					Note note = getNote(eachObj);
					// The event ID is taken from the argument; getNote reads no EventID from the
					// entry.
					note.eventID = eventID;
					noteList.add(note);
				}
			}
		} else {
			JSONObject eachObj = noteDataset.optJSONObject("Data");
			if (eachObj != null) {
				noteList = new ArrayList<Note>(1);
				Note note = getNote(eachObj);
				note.eventID = eventID;
				noteList.add(note);
			}
		}

		// The whole list goes to insertorupdateNote in one call; nothing is sent when Data yields
		// no notes.
		if (noteList != null && !noteList.isEmpty()) {
			dbHandler.insertorupdateNote(noteList);
		}

	}

	/**
	 * Copies each non-blank JSON field onto a new Note; missing or blank fields leave the Note's
	 * defaults, and Name maps to title while Note maps to description.
	 */
	private Note getNote(JSONObject eachObj) {
		Note note = new Note();
		String str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			note.noteID = str;
		}
		str = eachObj.optString("Note");
		if (!UtilClass.isNullOrBlank(str)) {
			note.description = str;
		}
		str = eachObj.optString("SessionID");
		if (!UtilClass.isNullOrBlank(str)) {
			note.sessionID = str;
		}
		str = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(str)) {
			note.title = str;
			System.out.println("----------" + note.title);
		}
		str = eachObj.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(str)) {
			note.date = str;
		}
		str = eachObj.optString("UserID");
		if (!UtilClass.isNullOrBlank(str)) {
			note.userID = str;
		}
		return note;
	}

}
