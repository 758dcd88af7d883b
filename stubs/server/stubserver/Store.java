/*
 * Part of the back-end stand-in (stubs/server): the data it serves, kept in memory.
 *
 * Seeded from stubs/server/data.json. Every top-level array there is a table of the same name
 * (Users, Events, MediaFiles, Disclaimers, ...); every array under an event's "Sections" is a
 * table of that name whose rows belong to the event. A section may instead be an object: its
 * "Data" array holds the rows, its other members are sent with the section as they are (the
 * Taxonomy lists, for instance). Other top-level objects (AppStartUp) are settings.
 *
 * Rows are the JSON objects the app's Generic parsers read, with the same field names and plain
 * values. Members whose names start with "_" are the store's own and never leave the server:
 * _event (the owning event), _user (the user, or array of users, a row belongs to; a row without
 * it is everyone's), _rev (the revision of its last change). Each write takes the next revision,
 * and a deleted row leaves a tombstone, so incremental replies can list what changed after the
 * revision the app sends, and what was deleted.
 */
package stubserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Store {

	private long revision;
	private final Map<String, List<JSONObject>> tables = new LinkedHashMap<>();
	private final List<JSONObject> gone = new ArrayList<>();
	private final Map<String, JSONObject> extras = new LinkedHashMap<>();
	private final JSONObject settings = new JSONObject();
	/** Files served on GET (uploads), by path. */
	public final Map<String, byte[]> files = new LinkedHashMap<>();

	static Store load(File file) throws Exception {
		Store s = new Store();
		JSONObject data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		s.revision = Math.max(1, data.optLong("Revision", 1));
		for (Iterator<String> it = data.keys(); it.hasNext();) {
			String name = it.next();
			Object value = data.get(name);
			if (value instanceof JSONArray) {
				for (JSONObject row : list((JSONArray) value)) {
					s.add(name, null, row);
				}
			} else if (value instanceof JSONObject) {
				s.settings.put(name, value);
			}
		}
		for (JSONObject event : s.rows("Events")) {
			JSONObject sections = (JSONObject) event.remove("Sections");
			if (sections == null) {
				continue;
			}
			String eventId = event.getString("ID");
			for (Iterator<String> it = sections.keys(); it.hasNext();) {
				String name = it.next();
				Object value = sections.get(name);
				if (value instanceof JSONObject) {
					JSONObject extra = new JSONObject(value.toString());
					value = extra.remove("Data");
					s.extras.put(eventId + "/" + name, extra);
				}
				for (JSONObject row : list((JSONArray) value)) {
					s.add(name, eventId, row);
				}
			}
		}
		return s;
	}

	private void add(String table, String event, JSONObject row) throws JSONException {
		if (event != null) {
			row.put("_event", event);
		}
		if (!row.has("_rev")) {
			row.put("_rev", revision);
		}
		table(table).add(row);
	}

	private List<JSONObject> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	public synchronized long revision() {
		return revision;
	}

	/** A settings object of data.json (such as AppStartUp), or an empty one. */
	public synchronized JSONObject setting(String name) {
		JSONObject o = settings.optJSONObject(name);
		return o == null ? new JSONObject() : o;
	}

	/** All rows of a table. */
	public synchronized List<JSONObject> rows(String table) {
		return new ArrayList<>(table(table));
	}

	/** The rows of a table that belong to an event. */
	public synchronized List<JSONObject> rows(String table, String event) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject row : table(table)) {
			if (event.equals(row.optString("_event"))) {
				out.add(row);
			}
		}
		return out;
	}

	/** The rows of an event's table that the user may see, changed after the given revision. */
	public synchronized List<JSONObject> changed(String table, String event, String user, long after) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject row : rows(table, event)) {
			if (row.optLong("_rev") > after && belongsTo(row, user)) {
				out.add(row);
			}
		}
		return out;
	}

	/** The IDs, comma separated, of rows of an event's table deleted after the given revision. */
	public synchronized String deleted(String table, String event, String user, long after) {
		StringBuilder ids = new StringBuilder();
		for (JSONObject t : deletedRows(table, after)) {
			if (t.optString("_event").equals(event == null ? "" : event) && belongsTo(t, user)) {
				ids.append(ids.length() > 0 ? "," : "").append(t.optString("ID"));
			}
		}
		return ids.toString();
	}

	/** The tombstones (_event, _user, ID) of a table's rows deleted after the given revision. */
	public synchronized List<JSONObject> deletedRows(String table, long after) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject t : gone) {
			if (t.optString("_table").equals(table) && t.optLong("_rev") > after) {
				out.add(t);
			}
		}
		return out;
	}

	/** Whether a row is the user's: it has no _user, or _user is the user or lists them. */
	public static boolean belongsTo(JSONObject row, String user) {
		Object owner = row.opt("_user");
		if (owner == null || user == null) {
			return true;
		}
		if (owner instanceof JSONArray) {
			JSONArray a = (JSONArray) owner;
			for (int i = 0; i < a.length(); i++) {
				if (user.equals(a.optString(i))) {
					return true;
				}
			}
			return false;
		}
		return user.equals(owner.toString());
	}

	/** The first row of a table whose field equals the value, ignoring case; null if none. */
	public synchronized JSONObject find(String table, String field, String value) {
		for (JSONObject row : table(table)) {
			if (value != null && value.equalsIgnoreCase(row.optString(field))) {
				return row;
			}
		}
		return null;
	}

	/** The first row of an event's table whose field equals the value; null if none. */
	public synchronized JSONObject find(String table, String event, String field, String value) {
		for (JSONObject row : rows(table, event)) {
			if (value != null && value.equals(row.optString(field))) {
				return row;
			}
		}
		return null;
	}

	/**
	 * Adds a row at the next revision. event and user may be null (a global row, everyone's).
	 * A row without an ID gets the next free number of the table.
	 */
	public synchronized JSONObject insert(String table, String event, Object user, JSONObject row) {
		try {
			if (row.optString("ID").isEmpty()) {
				row.put("ID", nextId(table));
			}
			if (user != null) {
				row.put("_user", user);
			}
			row.put("_rev", ++revision);
			add(table, event, row);
			return row;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Marks a row changed (after its fields were set) at the next revision. */
	public synchronized void touch(JSONObject row) {
		try {
			row.put("_rev", ++revision);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Removes a row and leaves a tombstone, so incremental replies list its ID as deleted. */
	public synchronized void delete(String table, JSONObject row) {
		if (!table(table).remove(row)) {
			return;
		}
		try {
			JSONObject t = new JSONObject();
			t.put("_table", table);
			t.put("_event", row.optString("_event"));
			t.put("ID", row.optString("ID"));
			if (row.has("_user")) {
				t.put("_user", row.get("_user"));
			}
			t.put("_rev", ++revision);
			gone.add(t);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The members sent with an event's section besides its rows (may be empty). */
	public synchronized JSONObject extras(String event, String section) {
		JSONObject o = extras.get(event + "/" + section);
		return o == null ? new JSONObject() : o;
	}

	/** The next numeric ID over the tables named: one above the largest (an ID that is no number counts 0). */
	public synchronized String nextId(String... names) {
		long max = 0;
		for (String name : names) {
			for (JSONObject row : table(name)) {
				max = Math.max(max, EventData.revision(row.optString("ID")));
			}
		}
		return String.valueOf(max + 1);
	}

	/** The row as the app sees it: a copy without the store's own "_" members. */
	public static JSONObject wire(JSONObject row) {
		try {
			JSONObject out = new JSONObject(row.toString());
			for (Iterator<String> it = row.keys(); it.hasNext();) {
				String k = it.next();
				if (k.startsWith("_")) {
					out.remove(k);
				}
			}
			return out;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The rows as a JSON array for the app. */
	public static JSONArray wire(List<JSONObject> rows) {
		JSONArray a = new JSONArray();
		for (JSONObject row : rows) {
			a.put(wire(row));
		}
		return a;
	}

	static List<JSONObject> list(JSONArray a) throws JSONException {
		List<JSONObject> out = new ArrayList<>();
		for (int i = 0; i < a.length(); i++) {
			out.add(a.getJSONObject(i));
		}
		return out;
	}
}
