/*
 * Part of the back-end stand-in (stubs/server): the badge games of an event.
 *
 * A badge (GameBadges; Type 1 user connection, 2 location, 3 location and trivia) has items
 * (GameBadgeItems: Score, Retries); a trivia item has answers (GameBadgeItemDetails, IsValid).
 * What a user won is a GamePoints row (UserID, ItemID, Score; the leaderboard adds them up), a
 * try that failed a GameAttempts row. An item's RetriesLeft is its Retries less the user's tries
 * (for a user connection item, less the attendees connected).
 *
 * GetUserStatusForGames (BadgeInfoTask; ParseBadgeScore, plain) sends the user's state of every
 * badge. PostUserActionForUserConnectionGame (the scanned attendee), PostUserActionForLocationGame
 * (the scanned location, which is the item's ID) and PostUserActionForTriviaGame (the answer)
 * record a try and reply with the same state and a StatusCode: 1 won, 3 that attendee is already
 * connected, 2 wrong, 0 refused (no tries left, or not an attendee of the event).
 *
 * The treasure hunt: a beacon (Sensors: Major, Minor) may hide a treasure (SensorsGameProps with
 * the beacon as ParentID: Points a find, TreasurePoints at most). RegisterWithSensors with Mode 3
 * (TreasureHuntFragment) is a find: the user's SensorsUserMapping row of the beacon (ID the user)
 * gains the points and a visit, and the reply's plain IsSuccess is 1; 0 when the beacon hides none.
 */
package stubserver;

import static stubserver.Call.obj;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

final class Games {

	static void register() {
		StubServer.on("GetUserStatusForGames", c -> state(c, "1", ""));
		StubServer.on("PostUserActionForUserConnectionGame", Games::connect);
		StubServer.on("PostUserActionForLocationGame", Games::location);
		StubServer.on("PostUserActionForTriviaGame", Games::trivia);
	}

	/** The user's points or failed tries of an item. */
	private static int count(Call c, String table, String event, String user, String item) {
		int n = 0;
		for (JSONObject p : c.store.rows(table, event)) {
			n += p.optString("UserID").equals(user) && p.optString("ItemID").equals(item) ? 1 : 0;
		}
		return n;
	}

	private static int retriesLeft(Call c, String event, String user, JSONObject item) {
		int retries = item.optInt("Retries", 1);
		return Math.max(0, retries - count(c, "GamePoints", event, user, item.optString("ID"))
				- count(c, "GameAttempts", event, user, item.optString("ID")));
	}

	/** ResultSet with the user's state of the event's badges and the status of the action. */
	static JSONObject state(Call c, String status, String message) throws Exception {
		String event = c.raw("eventID");
		String user = c.raw("userID");
		if (c.store.find("Attendees", event, "ID", user) == null) {
			return obj("ResultSet", obj("Message", "You do not take part in this event", "Response", obj("StatusCode", "0")));
		}
		JSONArray badges = new JSONArray();
		for (JSONObject badge : c.store.rows("GameBadges", event)) {
			JSONArray items = new JSONArray();
			int done = 0;
			for (JSONObject item : EventData.children(c.store.rows("GameBadgeItems", event), Arrays.asList(badge))) {
				boolean won = count(c, "GamePoints", event, user, item.optString("ID")) > 0;
				done += won ? 1 : 0;
				items.put(obj("ID", item.optString("ID"), "IsSuccess", String.valueOf(won), "ItemType", item.optString("Type"),
						"RetriesLeft", String.valueOf(retriesLeft(c, event, user, item)), "ItemScore", item.optString("Score")));
			}
			badges.put(obj("ID", badge.optString("ID"), "BadgeType", badge.optString("Type"), "TotalItem",
					String.valueOf(items.length()), "CompletedItem", String.valueOf(done), "IsSuccess",
					String.valueOf(items.length() > 0 && done == items.length()), "Items", items));
		}
		return obj("ResultSet", obj("LastModifiedDate", String.valueOf(c.store.revision()), "Message", message,
				"Response", obj("StatusCode", status), "Badges", badges));
	}

	/** Records a try of the item: a win with its score, or a failed try. */
	private static JSONObject record(Call c, JSONObject item, boolean won, String what, String status, String message)
			throws Exception {
		String event = c.raw("eventID");
		String user = c.raw("userID");
		c.store.insert(won ? "GamePoints" : "GameAttempts", event, null, obj("UserID", user, "ItemID", item.optString("ID"),
				"Name", item.optString("Name"), "Type", item.optString("Type"), "Score", won ? item.optString("Score") : "0",
				"Target", what));
		return state(c, status, message);
	}

	/** The item of the event named by badgeItemID, or null. */
	private static JSONObject item(Call c) {
		return c.store.find("GameBadgeItems", c.raw("eventID"), "ID", c.raw("badgeItemID"));
	}

	static JSONObject connect(Call c) throws Exception {
		String event = c.raw("eventID");
		String user = c.raw("userID");
		String other = c.raw("registeredUserID");
		JSONObject item = item(c);
		if (item == null || c.store.find("Attendees", event, "ID", user) == null) {
			return state(c, "0", "This game is not open to you");
		}
		if (other.equals(user) || c.store.find("Attendees", event, "ID", other) == null) {
			return state(c, "0", "This code is not an attendee of the event");
		}
		for (JSONObject p : c.store.rows("GamePoints", event)) {
			if (p.optString("UserID").equals(user) && p.optString("ItemID").equals(item.optString("ID"))
					&& p.optString("Target").equals(other)) {
				return state(c, "3", "You are already connected");
			}
		}
		if (retriesLeft(c, event, user, item) == 0) {
			return state(c, "0", "No tries left");
		}
		return record(c, item, true, other, "1", "Connected");
	}

	static JSONObject location(Call c) throws Exception {
		JSONObject item = item(c);
		if (item == null || retriesLeft(c, c.raw("eventID"), c.raw("userID"), item) == 0) {
			return state(c, "0", "No tries left");
		}
		String scanned = c.raw("badgeItemScannedID");
		boolean won = scanned.equalsIgnoreCase(item.optString("ID"));
		return record(c, item, won, scanned, won ? "1" : "2", won ? "Location found" : "Wrong location");
	}

	static JSONObject trivia(Call c) throws Exception {
		JSONObject item = item(c);
		if (item == null || retriesLeft(c, c.raw("eventID"), c.raw("userID"), item) == 0) {
			return state(c, "0", "No tries left");
		}
		JSONObject answer = c.store.find("GameBadgeItemDetails", c.raw("eventID"), "ID", c.raw("answerID"));
		boolean won = answer != null && answer.optString("ParentID").equals(item.optString("ID"))
				&& "true".equalsIgnoreCase(answer.optString("IsValid"));
		return record(c, item, won, c.raw("answerID"), won ? "1" : "2", won ? "Right answer" : "Wrong answer");
	}

	/** RegisterWithSensors, Mode 3: the user found the treasure of the beacon (Major, Minor). */
	static JSONObject treasure(Call c, String event, String user) throws Exception {
		JSONObject sensor = null;
		for (JSONObject s : c.store.rows("Sensors", event)) {
			if (s.optString("Major").equals(c.get("RegionMajor")) && s.optString("Minor").equals(c.get("RegionMinor"))) {
				sensor = s;
			}
		}
		JSONObject prop = sensor == null ? null : c.store.find("SensorsGameProps", event, "ParentID", sensor.optString("ID"));
		if (prop == null) {
			return obj("RegistrationResponse", obj("IsSuccess", "0", "Message", "No treasure here"));
		}
		JSONObject found = null;
		for (JSONObject m : c.store.rows("SensorsUserMapping", event)) {
			if (m.optString("ID").equals(user) && m.optString("ParentID").equals(sensor.optString("ID"))) {
				found = m;
			}
		}
		if (found == null) {
			found = c.store.insert("SensorsUserMapping", event, user, obj("ID", user, "EventID", event,
					"ParentID", sensor.optString("ID"), "Name", prop.optString("Name"), "Points", "0", "LifeFound", "0", "Visits", "0"));
		}
		found.put("Points", String.valueOf(Math.min(prop.optInt("TreasurePoints"), found.optInt("Points") + prop.optInt("Points"))));
		found.put("LifeFound", String.valueOf(found.optInt("LifeFound") + 1));
		found.put("Visits", String.valueOf(found.optInt("Visits") + 1));
		c.store.touch(found);
		return obj("RegistrationResponse", obj("IsSuccess", "1", "Message", "Treasure found"));
	}
}
