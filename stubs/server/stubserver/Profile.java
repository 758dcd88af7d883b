/*
 * Part of the back-end stand-in (stubs/server): the matching keywords the user picks in their profile.
 *
 * MatchUpdateKeysForUser (MatchUserKeysCollectionTask, ParseMatchmaking; encrypted): attr1 is the
 * comma separated keyword IDs the user (id) picked in the event (parentID). An event's
 * MatchUserKeywords hold, for each user (_user), a row for every attendee (UserID) with that
 * attendee's Keywords and PercentageMatch, the share of the user's keywords the attendee has too
 * (100 on the user's own row); the attendee screen shows an attendee's keywords from them. The
 * user's rows are made anew from the other attendees' keywords, and the reply lists them
 * (Keywords, UserID, Percentage).
 */
package stubserver;

import static stubserver.Call.obj;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class Profile {

	static void register() {
		StubServer.on("MatchUpdateKeysForUser", Profile::matchKeys);
	}

	static JSONObject matchKeys(Call c) throws Exception {
		String event = c.get("parentID");
		String user = c.get("id");
		if (c.store.find("Attendees", event, "ID", user) == null) {
			return obj("MatchUserKeysSet", Account.status(c, "0", "You do not take part in this event"));
		}
		List<String> mine = keywords(c.get("attr1"));
		Map<String, String> others = new LinkedHashMap<>();
		for (JSONObject row : c.store.rows("MatchUserKeywords", event)) {
			if (row.optString("_user").equals(user)) {
				c.store.delete("MatchUserKeywords", row);
			} else if (!row.optString("UserID").equals(user)) {
				others.putIfAbsent(row.optString("UserID"), row.optString("Keywords"));
			}
		}
		JSONArray set = new JSONArray();
		JSONObject self = c.store.insert("MatchUserKeywords", event, user,
				obj("UserID", user, "Keywords", String.join(",", mine), "PercentageMatch", "100.00"));
		set.put(obj("UserID", c.enc(user), "Keywords", c.enc(self.getString("Keywords")), "Percentage", c.enc("100.00")));
		for (Map.Entry<String, String> other : others.entrySet()) {
			List<String> common = keywords(other.getValue());
			common.retainAll(mine);
			String percentage = String.format(Locale.ROOT, "%.2f", mine.isEmpty() ? 0.0 : 100.0 * common.size() / mine.size());
			c.store.insert("MatchUserKeywords", event, user, obj("UserID", other.getKey(),
					"Keywords", other.getValue(), "PercentageMatch", percentage));
			set.put(obj("UserID", c.enc(other.getKey()), "Keywords", c.enc(other.getValue()), "Percentage", c.enc(percentage)));
		}
		return obj("MatchUserKeysSet", Account.status(c, "1", "Your keywords have been saved")
				.put("LastModifiedDate", c.enc(String.valueOf(c.store.revision()))).put("InstanceSet", set));
	}

	/** The IDs of a comma separated list, blanks left out. */
	private static List<String> keywords(String csv) {
		List<String> out = new ArrayList<>();
		for (String k : Arrays.asList(csv.split(","))) {
			if (!k.trim().isEmpty()) {
				out.add(k.trim());
			}
		}
		return out;
	}
}
