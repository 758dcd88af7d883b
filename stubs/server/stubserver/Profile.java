/*
 * Part of the back-end stand-in (stubs/server): the matching keywords the user picks in their profile.
 *
 * MatchUpdateKeysForUser (MatchUserKeysCollectionTask, ParseMatchmaking; encrypted): attr1 is the
 * comma separated keyword IDs the user (id) picked in the event (parentID). An event's
 * MatchUserKeywords hold, for each user (_user), their own row (UserID the user, their Keywords)
 * and one row for each attendee sharing keywords with them (the common Keywords and
 * PercentageMatch, the share of the user's keywords). The user's rows are made anew from the
 * other users' own rows, and the reply lists them (Keywords, UserID, Percentage).
 */
package stubserver;

import static stubserver.Call.obj;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

final class Profile {

	private Profile() {
	}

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
		List<JSONObject> own = new ArrayList<>();
		for (JSONObject row : c.store.rows("MatchUserKeywords", event)) {
			String owner = row.optString("_user");
			if (owner.equals(user)) {
				c.store.delete("MatchUserKeywords", row);
			} else if (row.optString("UserID").equals(owner)) {
				own.add(row);
			}
		}
		JSONArray set = new JSONArray();
		JSONObject self = c.store.insert("MatchUserKeywords", event, user,
				obj("UserID", user, "Keywords", String.join(",", mine), "PercentageMatch", "100.00"));
		set.put(obj("UserID", c.enc(user), "Keywords", c.enc(self.getString("Keywords")), "Percentage", c.enc("100.00")));
		for (JSONObject other : own) {
			List<String> common = keywords(other.optString("Keywords"));
			common.retainAll(mine);
			if (common.isEmpty()) {
				continue;
			}
			String percentage = String.format(Locale.ROOT, "%.2f", 100.0 * common.size() / mine.size());
			c.store.insert("MatchUserKeywords", event, user, obj("UserID", other.optString("UserID"),
					"Keywords", String.join(",", common), "PercentageMatch", percentage));
			set.put(obj("UserID", c.enc(other.optString("UserID")), "Keywords", c.enc(String.join(",", common)),
					"Percentage", c.enc(percentage)));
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
