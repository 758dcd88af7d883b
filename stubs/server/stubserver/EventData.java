/*
 * Part of the back-end stand-in (stubs/server): the events list and the data of an event.
 *
 * InitialData4 / IncrementalData4 (EventTask, GenericAllEventDataParser) list the user's events
 * with their media files and disclaimers. InitialData, InitialData2 and InitialData3 and their
 * Incremental twins (GenericDataDownloadTask, GenericParser) send an event's sections, split the
 * way the app refreshes them (RefreshTask 1, 2, 3): content, social and messaging, and the news
 * with what belongs to the user alone (but for the treasure hunt's points, SensorsUserMapping, which
 * the app fetches with the content after a find). The Initial calls send every row; the Incremental ones send
 * the rows changed after the revisionNo the app sends, and the IDs deleted since, in Deleted.
 */
package stubserver;

import static stubserver.Call.obj;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answers the events-list and event-data endpoints from the Store. register() binds each endpoint
 * name to a handler. Each handler reads its fields through Call.get, checks that the event or user
 * exists (otherwise it answers with a refusal) and builds plain JSON from Store rows. Incremental
 * calls parse the revision the app sends with revision() and ask the Store only for rows changed
 * after it, plus the IDs deleted since. The events list, data, menu and leaders replies carry the
 * Store's current revision. eventsOf decides which events a user sees, and Account uses it at
 * sign-in too.
 */
final class EventData {

	/** The sections of InitialData / IncrementalData (1), ...2 and ...3. */
	static final List<List<String>> GROUPS = Arrays.asList(null,
			Arrays.asList("Menus", "Settings", "Tracks", "Sessions", "Speakers", "Attendees", "Exhibitors", "Sponsors",
					"Resources", "FloorMaps", "Booths", "BoothMapping", "Venues", "UsefulInfo", "LiveVideo",
					"EntityOptions", "MatchCategories", "MatchKeywords", "Sensors", "SensorsNotifications",
					"SensorsGameProps", "SensorsUserMapping", "MeetingConfiguration", "Tables", "Queue", "ProfileMultiimageSets"),
			Arrays.asList("Topics", "Comments", "HashTags", "HashTagMaps", "Mediawall", "MediawallComments", "Messages",
					"MeetingLocations", "MeetingTopic", "MeetingSubTopics", "BoothPaths", "GameBadges", "GameBadgeItems",
					"GameBadgeItemDetails", "GameMessages", "SessionQuestions", "GeneralComments", "GeneralReactions"),
			Arrays.asList("News", "Bookmarks", "Notes", "Itinerary", "Rates", "Meetings", "MatchUserKeywords"));

	static void register() {
		// The numbers passed to data() index GROUPS, whose entry 0 is null so that 1 to 3 match
		// the endpoint names.
		StubServer.on("InitialData4", c -> events(c, false));
		StubServer.on("IncrementalData4", c -> events(c, true));
		StubServer.on("InitialData", c -> data(c, 1, false));
		StubServer.on("IncrementalData", c -> data(c, 1, true));
		StubServer.on("InitialData2", c -> data(c, 2, false));
		StubServer.on("IncrementalData2", c -> data(c, 2, true));
		StubServer.on("InitialData3", c -> data(c, 3, false));
		StubServer.on("IncrementalData3", c -> data(c, 3, true));
		StubServer.on("Menu", EventData::menu);
		StubServer.on("PollSurveyMaster", EventData::pollSurveyMaster);
		StubServer.on("LeadersAndAchievements", EventData::leaders);
	}

	/** The events the user takes part in: those whose Attendees list them. */
	static List<JSONObject> eventsOf(Store store, String user) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject event : store.rows("Events")) {
			// A user takes part when the event's own Attendees rows hold one whose ID is the user
			// ID; the result keeps the order of store.rows("Events").
			if (store.find("Attendees", event.optString("ID"), "ID", user) != null) {
				out.add(event);
			}
		}
		return out;
	}

	static long revision(String text) {
		try {
			// Blank or non-numeric text counts as revision 0, so an Incremental call without
			// revisionNo is compared with 0, like an Initial one.
			return Long.parseLong(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** InitialData4 / IncrementalData4: EventData with Events, MediaFiles and Disclaimers (plain). */
	static JSONObject events(Call c, boolean incremental) throws Exception {
		Store store = c.store;
		String user = c.get("userID");
		if (store.find("Users", "ID", user) == null) {
			return Call.refuse("Unknown user");
		}
		long after = incremental ? revision(c.get("revisionNo")) : 0;
		List<String> ids = new ArrayList<>();
		JSONArray events = new JSONArray();
		for (JSONObject event : eventsOf(store, user)) {
			String id = event.getString("ID");
			ids.add(id);
			// attendee cannot be null here, since eventsOf chose this event for having that row.
			JSONObject attendee = store.find("Attendees", id, "ID", user);
			// An event is sent when its own row or the user's attendee row changed after the
			// revision, so an event the user has just joined reaches an Incremental call even when
			// the event row is older.
			if (event.optLong("_rev") > after || attendee.optLong("_rev") > after) {
				events.put(Store.wire(event).put("UserID", user));
			}
		}
		// Deleted starts with the events removed from the store. It then adds each event the
		// user's attendee row was deleted from, unless the user is listed there again (its ID is
		// in ids). Example: deletions from events 7 and 9, while the user is still in 9, add only
		// 7.
		StringBuilder deleted = new StringBuilder(store.deleted("Events", null, null, after));
		for (JSONObject t : store.deletedRows("Attendees", after)) {
			if (t.optString("ID").equals(user) && !ids.contains(t.optString("_event"))) {
				deleted.append(deleted.length() > 0 ? "," : "").append(t.optString("_event"));
			}
		}
		JSONObject eventSet = obj("DataType", incremental ? "DELTA" : "FULL", "Data", events);
		if (deleted.length() > 0) {
			eventSet.put("Deleted", deleted.toString());
		}
		// Added after Deleted is built, so it only widens the filter below: MediaFiles and
		// Disclaimers rows with EventID "0" go to every known user, besides those of the user's
		// events.
		ids.add("0");
		JSONObject out = obj("RevisionNo", String.valueOf(store.revision()), "Events", eventSet);
		for (String table : new String[] {"MediaFiles", "Disclaimers"}) {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject row : store.rows(table)) {
				if (row.optLong("_rev") > after && ids.contains(row.optString("EventID"))) {
					rows.add(row);
				}
			}
			// Unlike the rows, the deleted IDs of these tables are not limited to the user's
			// events.
			String gone = store.deleted(table, null, null, after);
			// A table with nothing to send is left out of the reply, while Events is always
			// present, even with an empty Data.
			if (!rows.isEmpty() || !gone.isEmpty()) {
				JSONObject set = obj("DataType", incremental ? "DELTA" : "FULL", "Data", Store.wire(rows));
				if (!gone.isEmpty()) {
					set.put("Deleted", gone);
				}
				out.put(table, set);
			}
		}
		return obj("EventData", out);
	}

	/** InitialData[2,3] / IncrementalData[2,3]: EventData with the group's sections (plain). */
	static JSONObject data(Call c, int group, boolean incremental) throws Exception {
		Store store = c.store;
		String event = c.get("eventID");
		String user = c.get("userID");
		if (store.find("Events", "ID", event) == null) {
			return Call.refuse("Unknown event");
		}
		if (store.find("Attendees", event, "ID", user) == null) {
			return Call.refuse("You do not take part in this event");
		}
		long after = incremental ? revision(c.get("revisionNo")) : 0;
		JSONObject out = obj("RevisionNo", String.valueOf(store.revision()));
		for (String section : GROUPS.get(group)) {
			// store.changed gets the event, the user and the revision, which is 0 for an Initial
			// call; deleted IDs are asked for only on Incremental calls.
			List<JSONObject> rows = store.changed(section, event, user, after);
			String deleted = incremental ? store.deleted(section, event, user, after) : "";
			// Sections with neither rows nor deletions are left out, so an Incremental call with
			// no changes gets only RevisionNo.
			if (rows.isEmpty() && deleted.isEmpty()) {
				continue;
			}
			// The set starts as a copy of the event's extra fields for this section, parsed from
			// their text, so the puts below do not change the object the store returned.
			JSONObject set = new JSONObject(store.extras(event, section).toString());
			set.put("DataType", incremental ? "DELTA" : "FULL");
			if (!deleted.isEmpty()) {
				set.put("Deleted", deleted);
			}
			set.put("Data", Store.wire(rows));
			if (section.equals("Messages")) {
				set.put("LastMessageMapping", lastMessages(store, event, user, rows));
			}
			out.put(section, set);
		}
		return obj("EventData", out);
	}

	/**
	 * Messages.LastMessageMapping: for each conversation the rows touch, the other user, the last
	 * message and how many messages from them the user has not read.
	 */
	private static JSONArray lastMessages(Store store, String event, String user, List<JSONObject> changed) {
		Map<String, JSONObject> last = new LinkedHashMap<>();
		Map<String, Integer> unread = new LinkedHashMap<>();
		List<String> touched = new ArrayList<>();
		// Only conversations with a changed message are reported, but each one is summed over all
		// its messages, which are fetched from revision 0.
		for (JSONObject m : changed) {
			touched.add(other(m, user));
		}
		for (JSONObject m : store.changed("Messages", event, user, 0)) {
			String other = other(m, user);
			if (!touched.contains(other)) {
				continue;
			}
			JSONObject before = last.get(other);
			// The last message is the one with the highest numeric ID; a non-numeric ID counts as
			// 0, and an equal ID keeps the earlier row.
			if (before == null || revision(m.optString("ID")) > revision(before.optString("ID"))) {
				last.put(other, m);
			}
			boolean fresh = user.equals(m.optString("ReceiverID")) && !m.optBoolean("_read");
			// Merging 0 for messages that are not fresh gives every conversation in last a count.
			// Example: messages 10 (read) and 12 (unread) from user 5, and 11 to them, give
			// MessageID 12 and MessageCount 1.
			unread.merge(other, fresh ? 1 : 0, Integer::sum);
		}
		JSONArray out = new JSONArray();
		for (Map.Entry<String, JSONObject> e : last.entrySet()) {
			out.put(obj("UserID", e.getKey(), "MessageID", e.getValue().optString("ID"),
					"MessageCount", String.valueOf(unread.get(e.getKey()))));
		}
		return out;
	}

	private static String other(JSONObject message, String user) {
		return user.equals(message.optString("SenderID")) ? message.optString("ReceiverID") : message.optString("SenderID");
	}

	/**
	 * Menu (DataDownloadTask, ParseMenu): the event's whole menu, encrypted, when anything in it
	 * changed after the revision sent in attr2 (the app replaces its menu with what it gets).
	 */
	static JSONObject menu(Call c) throws Exception {
		Store store = c.store;
		// The event ID is id, or parentID when id is blank.
		String event = c.get("id").isEmpty() ? c.get("parentID") : c.get("id");
		if (store.find("Events", "ID", event) == null) {
			return Call.refuse("Unknown event");
		}
		long after = revision(c.get("attr2"));
		String deleted = store.deleted("Menus", event, null, after);
		JSONArray set = new JSONArray();
		// Any changed or deleted menu row sends the whole menu; otherwise InstanceSet is empty.
		// Example: with attr2 at 40, one row changed at 41 sends every row of the event's menu.
		if (!store.changed("Menus", event, null, after).isEmpty() || !deleted.isEmpty()) {
			for (JSONObject row : store.rows("Menus", event)) {
				set.put(c.copy(row, new JSONObject(), true, "Description DisplayOrder ID ParentID PrivilegeCodes Text:Name"
						+ " MenuIconURI IsBottomMenu BottomDisplayOrder"));
			}
		}
		// LastModifiedDate and Deleted are encrypted with the reply key, like the rows.
		JSONObject menuSet = obj("LastModifiedDate", c.enc(String.valueOf(store.revision())), "InstanceSet", set);
		if (!deleted.isEmpty()) {
			menuSet.put("Deleted", c.enc(deleted));
		}
		return obj("MenuSet", menuSet);
	}

	/**
	 * PollSurveyMaster (GenericPollSurveyMasterParser, plain): SessionID 0 gives the event's
	 * surveys (Type 0), another gives that session's polls (Type 1), with their questions and options.
	 */
	static JSONObject pollSurveyMaster(Call c) throws Exception {
		Store store = c.store;
		String event = c.get("EventID");
		// A blank SessionID is taken as 0, which asks for the surveys.
		String session = c.get("SessionID").isEmpty() ? "0" : c.get("SessionID");
		if (store.find("Events", "ID", event) == null) {
			return Call.refuse("Unknown event");
		}
		List<JSONObject> polls = new ArrayList<>();
		for (JSONObject p : store.rows("Polls", event)) {
			if (session.equals("0") ? p.optString("Type").equals("0")
					: p.optString("Type").equals("1") && p.optString("ParentID").equals(session)) {
				polls.add(p);
			}
		}
		// Options are the children of the chosen questions, not of all questions, so each level
		// narrows the one below it.
		List<JSONObject> questions = children(store.rows("PollQuestions", event), polls);
		List<JSONObject> options = children(store.rows("PollQuesOptions", event), questions);
		JSONArray pollData = new JSONArray();
		for (JSONObject p : polls) {
			// Each poll carries its own _rev as RevisionNo; these lists are always FULL, whatever
			// changed.
			pollData.put(Store.wire(p).put("RevisionNo", String.valueOf(p.optLong("_rev"))));
		}
		return obj("PollSurveyMaster", obj("Polls", obj("DataType", "FULL", "Data", pollData),
				"PollQuestions", obj("DataType", "FULL", "Data", Store.wire(questions)),
				"PollQuesOptions", obj("DataType", "FULL", "Data", Store.wire(options))));
	}

	/** The rows whose ParentID is the ID of one of the parents. */
	static List<JSONObject> children(List<JSONObject> rows, List<JSONObject> parents) {
		List<String> ids = new ArrayList<>();
		for (JSONObject p : parents) {
			ids.add(p.optString("ID"));
		}
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject row : rows) {
			if (ids.contains(row.optString("ParentID"))) {
				out.add(row);
			}
		}
		return out;
	}

	/**
	 * LeadersAndAchievements (GamesLeaderBoardTask, GenericDataDownloadTask;
	 * ParseGameLeaderAchievement, plain): the leaders and groups by the points in GamePoints, and
	 * the user's actions and badges (GameBadges, GameBadgeItems; an item is won by a point row of
	 * the user with its ItemID).
	 */
	static JSONObject leaders(Call c) throws Exception {
		Store store = c.store;
		String event = c.get("eventID");
		String user = c.get("userID");
		if (store.find("Events", "ID", event) == null) {
			// This refusal has its own shape, with Message in ResultSet and the status in
			// Response, matching the success reply.
			return obj("ResultSet", obj("Message", "Unknown event", "Response", obj("StatusCode", "0")));
		}
		List<JSONObject> points = store.rows("GamePoints", event);
		Map<String, Integer> totals = new LinkedHashMap<>();
		for (JSONObject p : points) {
			// Totals are summed per UserID, in the order users first appear in GamePoints; a
			// missing Score adds 0.
			totals.merge(p.optString("UserID"), p.optInt("Score"), Integer::sum);
		}
		List<Map.Entry<String, Integer>> ranked = new ArrayList<>(totals.entrySet());
		// List.sort is stable, so equal totals keep that order, and IsTopScore is true for every
		// total equal to the top. Example: A with 30 and 20 and B with 50 are both top.
		ranked.sort((a, b) -> b.getValue() - a.getValue());
		int top = ranked.isEmpty() ? 0 : ranked.get(0).getValue();
		JSONArray leaders = new JSONArray();
		for (Map.Entry<String, Integer> e : ranked) {
			JSONObject attendee = store.find("Attendees", event, "ID", e.getKey());
			JSONObject leader = obj("UserID", e.getKey(), "TotalScore", String.valueOf(e.getValue()),
					"IsTopScore", String.valueOf(e.getValue() == top));
			if (attendee != null) {
				// A user who is not in the event's Attendees still ranks, only without a name or
				// image.
				c.copy(attendee, leader, false, "UserName:Name UserImagePath:UserImage");
			}
			leaders.put(leader);
		}
		JSONArray groups = new JSONArray();
		// Groups come from the Taxonomy array in the extras of the event's Attendees; without one,
		// GroupLeaders is empty.
		JSONArray taxonomy = store.extras(event, "Attendees").optJSONArray("Taxonomy");
		List<JSONObject> groupScores = new ArrayList<>();
		for (int i = 0; taxonomy != null && i < taxonomy.length(); i++) {
			JSONObject g = taxonomy.getJSONObject(i);
			int score = 0;
			for (Map.Entry<String, Integer> e : totals.entrySet()) {
				JSONObject attendee = store.find("Attendees", event, "ID", e.getKey());
				// UserGroupID is a comma-separated list, so a user in two groups adds their total
				// to both.
				if (attendee != null && Arrays.asList(attendee.optString("UserGroupID").split(",")).contains(g.optString("ID"))) {
					score += e.getValue();
				}
			}
			groupScores.add(obj("GroupID", g.optString("ID"), "GroupName", g.optString("Name"), "TotalScore", score));
		}
		groupScores.sort((a, b) -> b.optInt("TotalScore") - a.optInt("TotalScore"));
		for (JSONObject g : groupScores) {
			// optInt still reads the first group's total after its own turn has made it a string,
			// so every group that ties the top is marked.
			g.put("IsTopScore", String.valueOf(g.optInt("TotalScore") == groupScores.get(0).optInt("TotalScore")));
			g.put("TotalScore", String.valueOf(g.optInt("TotalScore")));
			groups.put(g);
		}
		Map<String, JSONObject> actions = new LinkedHashMap<>();
		for (JSONObject p : points) {
			if (!p.optString("UserID").equals(user)) {
				continue;
			}
			// Actions are grouped by Name. ID and Type come from the user's first point row with
			// that name, Count counts those rows and Score sums them.
			JSONObject a = actions.computeIfAbsent(p.optString("Name"),
					k -> obj("ID", p.optString("ID"), "Name", k, "Type", p.optString("Type"), "Count", 0, "Score", 0));
			a.put("Count", a.optInt("Count") + 1);
			a.put("Score", a.optInt("Score") + p.optInt("Score"));
		}
		JSONArray userActions = new JSONArray();
		for (JSONObject a : actions.values()) {
			userActions.put(a.put("Count", a.optString("Count")).put("Score", a.optString("Score")));
		}
		JSONArray badges = new JSONArray();
		for (JSONObject badge : store.rows("GameBadges", event)) {
			JSONArray items = new JSONArray();
			int done = 0;
			// A badge's items are the GameBadgeItems whose ParentID is the badge's ID.
			for (JSONObject item : children(store.rows("GameBadgeItems", event), Arrays.asList(badge))) {
				int attempts = 0;
				for (JSONObject p : points) {
					if (p.optString("UserID").equals(user) && p.optString("ItemID").equals(item.optString("ID"))) {
						attempts++;
					}
				}
				// An item is done once the user has at least one point row with its ItemID.
				done += attempts > 0 ? 1 : 0;
				items.put(c.copy(item, obj("Attempts", String.valueOf(attempts), "IsSuccess", String.valueOf(attempts > 0)),
						false, "ID Title:Name ActivatedOn ItemType:Type ItemScore:Score"));
			}
			JSONObject b = c.copy(badge, new JSONObject(), false, "ID BadgeType:Type Title:Name ActivatedOn Score");
			b.put("TotalItem", String.valueOf(items.length()));
			b.put("CompletedItem", String.valueOf(done));
			// A badge with no items is never a success, though its done count (0) would equal its
			// item count.
			b.put("IsSuccess", String.valueOf(items.length() > 0 && done == items.length()));
			b.put("Items", items);
			badges.put(b);
		}
		return obj("ResultSet", obj("LastModifiedDate", String.valueOf(store.revision()),
				"Response", obj("StatusCode", "1"), "Leaders", leaders, "GroupLeaders", groups,
				"Achievements", obj("UserActions", userActions, "UserBadges", badges)));
	}
}
