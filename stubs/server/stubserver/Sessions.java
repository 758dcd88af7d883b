/*
 * Part of the back-end stand-in (stubs/server): the user's actions on sessions and on the other
 * things a user bookmarks.
 *
 * Bookmark (BookmarkNew_Task, ParseBookmarkNew) turns the bookmark of an entity on or off (status
 * 1 added, 2 removed). Itinerary (UtilClass.addToMyItienary / removeFromMyAgenda, ParseBookmark)
 * registers the user for a session (mode 1) or takes them off it (mode 2): with capacity counted,
 * a seat while seats are left, else a wait-list place (Queue) while those are left; leaving frees
 * the seat or place. Its status 0 is success, a positive status a refusal. Rating (RateSessionTask)
 * keeps one rating per user and session; CheckInOut (SessionCheckInTask) adds the user to or takes
 * them off the session's Attendees, for a session in their agenda. CapacityWaitlistPushData (push
 * type 5, plain GenericParser reply) sends the session and the user's agenda and wait-list rows of it.
 */
package stubserver;

import static stubserver.Call.obj;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class Sessions {

	static void register() {
		StubServer.on("Bookmark", Sessions::bookmark);
		StubServer.on("Itinerary", Sessions::itinerary);
		StubServer.on("Rating", Sessions::rating);
		StubServer.on("CheckInOut", Sessions::checkInOut);
		StubServer.on("CapacityWaitlistPushData", Sessions::pushData);
	}

	/** A server time as the app reads it (the machine's time zone). */
	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** The user's row of an event's table whose field has the value; null if none. */
	static JSONObject mine(Store store, String table, String event, String user, String field, String value) {
		for (JSONObject row : store.rows(table, event)) {
			if (Store.belongsTo(row, user) && row.has("_user") && value.equals(row.optString(field))) {
				return row;
			}
		}
		return null;
	}

	static int count(JSONObject row, String field) {
		try {
			return Integer.parseInt(row.optString(field).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Bookmark: ResultSet with StatusCode 1 (added) or 2 (removed), Message and BookmarkId, encrypted. */
	static JSONObject bookmark(Call c) throws Exception {
		String event = c.get("eventID");
		String user = c.get("userID");
		if (c.store.find("Attendees", event, "ID", user) == null) {
			return obj("ResultSet", Account.status(c, "0", "You do not take part in this event"));
		}
		String type = c.get("entityType");
		String instance = c.get("bookmarkID");
		JSONObject row = null;
		for (JSONObject b : c.store.rows("Bookmarks", event)) {
			if (Store.belongsTo(b, user) && b.has("_user") && type.equals(b.optString("EntityType"))
					&& instance.equals(b.optString("InstanceID"))) {
				row = b;
			}
		}
		JSONObject reply;
		if (row != null) {
			c.store.delete("Bookmarks", row);
			reply = Account.status(c, "2", "Bookmark removed");
		} else {
			row = c.store.insert("Bookmarks", event, user, obj("EntityType", type, "InstanceID", instance, "ParentID", user));
			reply = Account.status(c, "1", "Bookmark added");
		}
		reply.put("BookmarkId", c.enc(row.getString("ID")));
		return obj("ResultSet", reply);
	}

	/** Itinerary: BookmarkSet with StatusCode (0 done, 1 refused) and Message, encrypted. */
	static JSONObject itinerary(Call c) throws Exception {
		String event = c.get("eventID");
		String user = c.get("userID");
		String id = c.get("sessionID");
		JSONObject session = c.store.find("Sessions", event, "ID", id);
		if (c.store.find("Attendees", event, "ID", user) == null) {
			return obj("BookmarkSet", Account.status(c, "1", "You do not take part in this event"));
		}
		if (session == null) {
			return obj("BookmarkSet", Account.status(c, "1", "This session no longer exists"));
		}
		boolean seats = "true".equalsIgnoreCase(session.optString("CapacityEnabled"));
		JSONObject entry = mine(c.store, "Itinerary", event, user, "SessionID", id);
		JSONObject queued = mine(c.store, "Queue", event, user, "ParentID", id);
		String name = session.optString("Name");
		if (c.get("mode").equals("1")) {
			if (entry != null || queued != null) {
				return obj("BookmarkSet", Account.status(c, "0", name + " is already in your agenda"));
			}
			if (!seats || count(session, "CapacityRemaining") > 0) {
				c.store.insert("Itinerary", event, user, obj("SessionID", id, "Name", name, "ParentID", user,
						"EventID", event, "AllowRemoval", "true", "LastModifiedDate", now()));
				take(c.store, session, "CapacityRemaining", seats ? -1 : 0);
				return obj("BookmarkSet", Account.status(c, "0", name + " has been added to your agenda"));
			}
			if ("true".equalsIgnoreCase(session.optString("WaitlistEnabled"))
					&& count(session, "WaitlistCapacityRemaining") > 0) {
				int position = c.store.rows("Queue", event).size() + 1;
				c.store.insert("Queue", event, user, obj("Name", name, "EventID", event, "ParentID", id,
						"ChildID", user, "Position", String.valueOf(position), "Type", "1", "LastModifiedDate", now()));
				take(c.store, session, "WaitlistCapacityRemaining", -1);
				return obj("BookmarkSet", Account.status(c, "0", "You are on the wait list of " + name));
			}
			return obj("BookmarkSet", Account.status(c, "1", name + " is full"));
		}
		if (c.get("mode").equals("2")) {
			if (entry != null) {
				if (!"true".equalsIgnoreCase(entry.optString("AllowRemoval"))) {
					return obj("BookmarkSet", Account.status(c, "1", name + " cannot be taken off your agenda"));
				}
				c.store.delete("Itinerary", entry);
				take(c.store, session, "CapacityRemaining", seats ? 1 : 0);
				return obj("BookmarkSet", Account.status(c, "0", name + " has been taken off your agenda"));
			}
			if (queued != null) {
				c.store.delete("Queue", queued);
				take(c.store, session, "WaitlistCapacityRemaining", 1);
				return obj("BookmarkSet", Account.status(c, "0", "You have left the wait list of " + name));
			}
			return obj("BookmarkSet", Account.status(c, "1", name + " is not in your agenda"));
		}
		return obj("BookmarkSet", Account.status(c, "1", "Unknown mode"));
	}

	/** Changes a count of the session by delta (a change of 0 leaves it), so the app's next refresh sees it. */
	private static void take(Store store, JSONObject session, String field, int delta) throws Exception {
		if (delta != 0) {
			session.put(field, String.valueOf(count(session, field) + delta));
			store.touch(session);
		}
	}

	/** Rating: ResultSet with StatusCode (1 rated, 0 refused), Message and ID, encrypted. */
	static JSONObject rating(Call c) throws Exception {
		String event = c.get("eventID");
		String user = c.get("checkedUserID");
		String id = c.get("sessionID");
		JSONObject session = c.store.find("Sessions", event, "ID", id);
		if (session == null || c.store.find("Attendees", event, "ID", user) == null) {
			return obj("ResultSet", Account.status(c, "0", "Unknown session"));
		}
		if (!"true".equalsIgnoreCase(session.optString("RatingEnabled"))) {
			return obj("ResultSet", Account.status(c, "0", "Rating is disabled for this session"));
		}
		int rate = count(new JSONObject().put("rate", c.get("rate")), "rate");
		if (rate < 1 || rate > 5) {
			return obj("ResultSet", Account.status(c, "0", "Please rate from 1 to 5 stars"));
		}
		if (mine(c.store, "Rates", event, user, "SessionID", id) != null) {
			return obj("ResultSet", Account.status(c, "0", "You have already rated this session"));
		}
		JSONObject row = c.store.insert("Rates", event, user, obj("SessionID", id, "ParentID", user, "EventID", event,
				"RateValue", String.valueOf(rate), "Name", c.get("comment")));
		JSONObject reply = Account.status(c, "1", "Thank you for rating " + session.optString("Name"));
		reply.put("ID", c.enc(row.getString("ID")));
		return obj("ResultSet", reply);
	}

	/** CheckInOut: OnlineUserSet with StatusCode (1 done, 0 refused), Message and Users, encrypted. */
	static JSONObject checkInOut(Call c) throws Exception {
		String event = c.get("eventID");
		String user = c.get("userID");
		String id = c.get("sessionID");
		JSONObject session = c.store.find("Sessions", event, "ID", id);
		if (session == null || c.store.find("Attendees", event, "ID", user) == null) {
			return obj("OnlineUserSet", Account.status(c, "0", "Unknown session"));
		}
		if (mine(c.store, "Itinerary", event, user, "SessionID", id) == null) {
			return obj("OnlineUserSet", Account.status(c, "0", "Add the session to your agenda to check in"));
		}
		List<String> users = new ArrayList<>();
		for (String u : session.optString("Attendees").split(",")) {
			if (!u.trim().isEmpty() && !u.trim().equals(user)) {
				users.add(u.trim());
			}
		}
		boolean in = c.get("inOrOut").equals("1");
		if (in) {
			users.add(user);
		}
		session.put("Attendees", String.join(",", users));
		c.store.touch(session);
		JSONObject reply = Account.status(c, "1", in ? "You have checked in" : "You have checked out");
		reply.put("Users", c.enc(String.join(",", users)));
		return obj("OnlineUserSet", reply);
	}

	/** CapacityWaitlistPushData: EventData with the session and the user's agenda and wait-list rows of it (plain). */
	static JSONObject pushData(Call c) throws Exception {
		String event = c.get("eventID");
		String user = c.get("userID");
		String id = c.get("sessionID");
		JSONObject session = c.store.find("Sessions", event, "ID", id);
		if (session == null || c.store.find("Attendees", event, "ID", user) == null) {
			return Call.refuse("Unknown session");
		}
		JSONObject out = obj("Sessions", obj("DataType", "DELTA", "Data", Store.wire(Arrays.asList(session))));
		for (String[] t : new String[][] {{"Itinerary", "SessionID"}, {"Queue", "ParentID"}}) {
			JSONObject row = mine(c.store, t[0], event, user, t[1], id);
			JSONObject set = obj("DataType", "DELTA", "Data", row == null ? new JSONArray() : Store.wire(Arrays.asList(row)));
			String deleted = c.store.deleted(t[0], event, user, 0);
			if (!deleted.isEmpty()) {
				set.put("Deleted", deleted);
			}
			out.put(t[0], set);
		}
		return obj("EventData", out);
	}
}
