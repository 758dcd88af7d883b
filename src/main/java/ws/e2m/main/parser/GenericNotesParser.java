/*
 * Parses a notes dataset JSON object and stores it through the supplied database handler.
 * doParsNotes first deletes notes whose IDs appear in the Deleted field, then records the
 * dataset's last-modified time. It then converts the Data section, given as an array or a single
 * object, into Note models tagged with the call's event ID. All parsed notes are passed to the
 * handler in one insertorupdateNote call, and noteList stays readable by callers afterwards.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Note;
import ws.e2m.main.util.UtilClass;

public class GenericNotesParser {
    private String deleted;
    public ArrayList<Note> noteList;

    private String lastModifiedDate;

    public void doParsNotes(DataBaseHandler dbHandler, JSONObject noteDataset, String eventID, String userId) {
        String str;
        int nCount;
        JSONArray listObj;

        String dataType = noteDataset.optString("DataType");
        if (UtilClass.isNullOrBlank(dataType) == false) {
            System.out.println(dataType);
        }

        // Deletions match Note rows by NoteID within the current event, with the ID list quoted by
        // toSqlList.
        str = noteDataset.optString("Deleted");
        if (UtilClass.isNullOrBlank(str) == false) {
            deleted = UtilClass.removeCommaAtEnd(str);
            System.out.println("-----Deleted-----" + deleted);
            String sql = "DELETE FROM Note WHERE EventID=\"" + eventID + "\" AND NoteID IN (" + toSqlList(deleted) + ")";
            dbHandler.ExecuteRequest(sql);
        }

        lastModifiedDate = noteDataset.optString("LastModifiedDate");
        if (UtilClass.isNullOrBlank(lastModifiedDate) == false) {
            // Saved under the "NOTES" key unless the value equals BLANK_DATE, ignoring case.
            if (lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE) == false) {
                dbHandler.insertLastUpdateTime("NOTES",lastModifiedDate,eventID,null);
            }
        }

        // optJSONArray gives null when Data is a single object, so the else branch wraps that
        // object in a one-element list.
        listObj = noteDataset.optJSONArray("Data");
        if (listObj != null) {
            nCount = listObj.length();
            noteList = new ArrayList<Note>(nCount);
            for (int i = 0; i < nCount; i++) {
                JSONObject eachObj = listObj.optJSONObject(i);
                if (eachObj != null) {
                    Note note = getNote(eachObj);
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
        // An empty Data array yields an empty list, which is not sent to the handler.
        if (noteList != null) {
            if (noteList.isEmpty() == false) {
                dbHandler.insertorupdateNote(noteList);
            }
        }
    }

    /**
     * Each comma-separated item is trimmed, has its single quotes doubled and is wrapped in
     * quotes, so "n1, n2" becomes 'n1','n2'.
     */
    private static String toSqlList(String csv) {
        StringBuilder sb = new StringBuilder();
        for (String item : csv.split(",")) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append('\'').append(item.trim().replace("'", "''")).append('\'');
        }
        return sb.toString();
    }

    /**
     * Maps one Data entry to a Note: ID becomes noteID, Note the description, Name the title and
     * LastModifiedDate the date. Blank fields keep the model's defaults, and eventID is set by the
     * caller rather than here.
     */
    private Note getNote(JSONObject eachObj) {
        String str;
        Note note = new Note();
        str = eachObj.optString("ID");
        if (UtilClass.isNullOrBlank(str) == false) {
            note.noteID = str;
        }
        str = eachObj.optString("Note");
        if (UtilClass.isNullOrBlank(str) == false) {
            note.description = str;
        }
        str = eachObj.optString("SessionID");
        if (UtilClass.isNullOrBlank(str) == false) {
            note.sessionID = str;
        }

        str = eachObj.optString("Name");
        if (UtilClass.isNullOrBlank(str) == false) {
            note.title = str;
            System.out.println("----------" + note.title);
        }

        str = eachObj.optString("LastModifiedDate");
        if (UtilClass.isNullOrBlank(str) == false) {
            note.date = str;
        }

        str = eachObj.optString("UserID");
        if (UtilClass.isNullOrBlank(str) == false) {
            note.userID = str;
        }
        return note;
    }
}
