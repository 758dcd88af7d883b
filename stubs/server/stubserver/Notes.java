/*
 * Part of the back-end stand-in (stubs/server): a user's session notes.
 *
 * CrudNote (NoteAddEditDeleteTask, ParseGetNote.doParseAddEditNote; the reply is encrypted): an
 * instanceID of 0 adds a note to the event's Notes (StatusCode 1 with its NoteID and DateTime),
 * another ID changes that note's text (2), and isDeleted 1 deletes it (3). A note belongs to its
 * user alone, so InitialData3 and IncrementalData3 send it to that user only.
 */
package stubserver;

import static stubserver.Call.obj;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

final class Notes {

	static void register() {
		StubServer.on("CrudNote", Notes::crudNote);
	}

	/** The time of a change as the app keeps it: yyyy-MM-dd HH:mm, GMT. */
	static String now() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		f.setTimeZone(TimeZone.getTimeZone("GMT"));
		return f.format(new Date());
	}

	static JSONObject crudNote(Call c) throws Exception {
		String id = c.get("instanceID");
		if (c.get("isDeleted").equals("1")) {
			JSONObject note = c.store.find("Notes", "ID", id);
			if (note == null) {
				return obj("ResultSet", Account.status(c, "0", "No such note"));
			}
			c.store.delete("Notes", note);
			return obj("ResultSet", Account.status(c, "3", "Note deleted"));
		}
		String event = c.get("eventID");
		String user = c.get("userID");
		JSONObject session = c.store.find("Sessions", event, "ID", c.get("sessionID"));
		if (c.store.find("Attendees", event, "ID", user) == null || session == null) {
			return obj("ResultSet", Account.status(c, "0", "Unknown session"));
		}
		String now = now();
		if (id.isEmpty() || id.equals("0")) {
			JSONObject note = c.store.insert("Notes", event, user, obj("SessionID", session.getString("ID"),
					"Name", session.optString("Name"), "Note", c.get("note"), "UserID", user, "LastModifiedDate", now));
			return obj("ResultSet", Account.status(c, "1", "Note added").put("NoteID", c.enc(note.getString("ID")))
					.put("DateTime", c.enc(now)));
		}
		JSONObject note = c.store.find("Notes", event, "ID", id);
		if (note == null || !Store.belongsTo(note, user)) {
			return obj("ResultSet", Account.status(c, "0", "No such note"));
		}
		note.put("Note", c.get("note"));
		note.put("LastModifiedDate", now);
		c.store.touch(note);
		return obj("ResultSet", Account.status(c, "2", "Note updated").put("DateTime", c.enc(now)));
	}
}
