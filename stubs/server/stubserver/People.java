/*
 * Part of the back-end stand-in (stubs/server): attendees, speakers, matchmaking, networking
 * around beacons and the visibility switch of the profile.
 *
 * MatchUsersByKey (GetMatchAttendeTask) lists the attendees whose keywords (MatchUserKeywords)
 * hold the keyword of the given name. Attendees, MatchUsersWithKeys, MatchCategories and Speakers
 * are the single-section reads of the older download (RefreshAttendeTask, SpeakerListTask; Parse*
 * parsers, encrypted). RegisterWithSensors (MainHome's footfall) keeps where each user was last
 * seen (SensorVisits table: Major, Minor, UserID, Mode 1 inside / 2 left); NearbyAppUsers lists
 * the visible users inside a beacon's range. ProfileUpdateWithVisibility (UserProfileUpdateTask,
 * DemoUserProfileUpdateTask; ParseUser) updates the user, their attendee rows and whether they are
 * visible around beacons. The social links come as one string,
 * <SocialLinks><Twitter>..</Twitter><LinkedIn>..</LinkedIn><Facebook>..</Facebook></SocialLinks>,
 * and are kept as the SocialLinks object of the user and of their attendee rows.
 */
package stubserver;

import static stubserver.Call.obj;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.networkhandler.EncryptionDecryption;

final class People {

	static void register() {
		StubServer.on("MatchUsersByKey", People::matchUsersByKey);
		StubServer.on("Attendees", People::attendees);
		StubServer.on("MatchUsersWithKeys", People::matchUsersWithKeys);
		StubServer.on("MatchCategories", People::matchCategories);
		StubServer.on("Speakers", People::speakers);
		StubServer.on("RegisterWithSensors", People::registerWithSensors);
		StubServer.on("NearbyAppUsers", People::nearbyAppUsers);
		StubServer.on("ProfileUpdateWithVisibility", People::profileUpdate);
	}

	/** The keyword IDs of an attendee, from any row of MatchUserKeywords about them. */
	static List<String> keywordsOf(Store store, String event, String attendee) {
		for (JSONObject row : store.rows("MatchUserKeywords", event)) {
			if (row.optString("UserID").equals(attendee)) {
				return Arrays.asList(row.optString("Keywords").split("\\s*,\\s*"));
			}
		}
		return new ArrayList<>();
	}

	/** MatchUserKeysSet.InstanceSet: the UserId of each attendee with the keyword named "name". */
	static JSONObject matchUsersByKey(Call c) throws Exception {
		String event = c.get("parentID");
		JSONArray users = new JSONArray();
		for (JSONObject keyword : c.store.rows("MatchKeywords", event)) {
			if (!keyword.optString("Name").equalsIgnoreCase(c.get("name"))) {
				continue;
			}
			Set<String> ids = new LinkedHashSet<>();
			for (JSONObject row : c.store.rows("MatchUserKeywords", event)) {
				if (keywordsOf(c.store, event, row.optString("UserID")).contains(keyword.optString("ID"))) {
					ids.add(row.optString("UserID"));
				}
			}
			for (String id : ids) {
				users.put(obj("UserId", c.enc(id)));
			}
		}
		return obj("MatchUserKeysSet", obj("StatusCode", c.enc("1"), "InstanceSet", users));
	}

	/** A set of the older download: rows changed after attr2, the deleted IDs, the revision. */
	private static JSONObject set(Call c, String table, String event, String user, String spec, String plain) throws Exception {
		// SpeakerListTask encrypts attr2 twice; a value that is no cipher stays as it is.
		String attr2 = c.get("attr2");
		long after = EventData.revision(c.requestKey == null ? attr2 : EncryptionDecryption.decryptString(attr2, c.requestKey));
		JSONArray rows = new JSONArray();
		for (JSONObject row : c.store.changed(table, event, user, after)) {
			JSONObject o = c.copy(row, new JSONObject(), true, spec);
			rows.put(plain == null ? o : c.copy(row, o, false, plain));
		}
		JSONObject set = obj("LastModifiedDate", c.enc(String.valueOf(c.store.revision())), "InstanceSet", rows);
		String deleted = c.store.deleted(table, event, user, after);
		if (!deleted.isEmpty()) {
			set.put("Deleted", c.enc(deleted));
		}
		return set;
	}

	/** AttendeeSet (ParseAttendee): the event's attendees (parentID) changed after attr2. */
	static JSONObject attendees(Call c) throws Exception {
		JSONObject set = set(c, "Attendees", c.get("parentID"), null, "Attending CannotViewOrSchedule Company Designation"
				+ " Email InstanceId:ID LastUpdatedDate Phone PrivateViewPrivateSchedule Profile UserImage UserName:Name"
				+ " Group:UserGroupID FirstName LastName", "IsEmailDisabled IsMessageDisabled IsPhoneNoDisabled");
		return obj("AttendeeSet", set);
	}

	/** MatchUserKeysSet (ParseMatchmaking): each attendee's keywords and match with the user (id). */
	static JSONObject matchUsersWithKeys(Call c) {
		JSONArray rows = new JSONArray();
		for (JSONObject row : c.store.changed("MatchUserKeywords", c.get("parentID"), c.get("id"), 0)) {
			if (row.has("_user")) {
				rows.put(c.copy(row, new JSONObject(), true, "Keywords UserID Percentage:PercentageMatch"));
			}
		}
		return obj("MatchUserKeysSet", obj("LastModifiedDate", c.enc(String.valueOf(c.store.revision())), "InstanceSet", rows));
	}

	/** MatchCategorySet (ParseMatchCategoryCollection): the keywords and their categories. */
	static JSONObject matchCategories(Call c) {
		String event = c.get("parentID");
		JSONArray keywords = new JSONArray();
		for (JSONObject row : c.store.rows("MatchKeywords", event)) {
			keywords.put(c.copy(row, new JSONObject(), true, "CategoryID:ParentID ID Keyword:Name PublishedDate:LastModifiedDate"));
		}
		JSONArray categories = new JSONArray();
		for (JSONObject row : c.store.rows("MatchCategories", event)) {
			categories.put(c.copy(row, new JSONObject(), true, "IsPrivate Key:ID Value:Name Type"));
		}
		return obj("MatchCategorySet", obj("LastModifiedDate", c.enc(String.valueOf(c.store.revision())),
				"InstanceSet", keywords, "TaxonomySet", categories));
	}

	/** SpeakerSet (ParseSpeaker): the event's speakers changed after attr2. */
	static JSONObject speakers(Call c) throws Exception {
		return obj("SpeakerSet", set(c, "Speakers", c.get("parentID"), null, "City Company Designation Email InstanceId:ID"
				+ " LastUpdatedDate Phone Sessions SpeakerFirstName:FirstName SpeakerImage:Image SpeakerLastName:LastName"
				+ " SpeakerName:Name SpeakerProfile:Profile State Website", "IsFeaturedSpeaker"));
	}

	/** RegistrationResponse (ParserBeaconProduct): where the user is now; Mode 1 inside, 2 left. */
	static JSONObject registerWithSensors(Call c) throws Exception {
		String event = c.get("EventID");
		String user = c.get("UserID");
		if (c.store.find("Attendees", event, "ID", user) == null) {
			return obj("RegistrationResponse", obj("IsSuccess", c.enc("false"), "Message", c.enc("You do not take part in this event")));
		}
		if (c.get("Mode").equals("3")) {
			return Games.treasure(c, event, user);
		}
		JSONObject visit = null;
		for (JSONObject row : c.store.rows("SensorVisits", event)) {
			if (row.optString("UserID").equals(user) && row.optString("Major").equals(c.get("RegionMajor"))
					&& row.optString("Minor").equals(c.get("RegionMinor"))) {
				visit = row;
			}
		}
		if (visit == null) {
			visit = c.store.insert("SensorVisits", event, null,
					obj("UserID", user, "Major", c.get("RegionMajor"), "Minor", c.get("RegionMinor")));
		}
		visit.put("Mode", c.get("Mode"));
		visit.put("UpdatedDate", Sessions.now());
		c.store.touch(visit);
		return obj("RegistrationResponse", obj("IsSuccess", c.enc("true"), "Message", c.enc("Registered"),
				"Major", c.enc(c.get("RegionMajor")), "Minor", c.enc(c.get("RegionMinor"))));
	}

	/** NearbyUserSet (ParserBeaconUser): the visible users inside the range of the beacon. */
	static JSONObject nearbyAppUsers(Call c) {
		JSONArray users = new JSONArray();
		for (JSONObject row : c.store.rows("SensorVisits", c.get("EventID"))) {
			JSONObject user = c.store.find("Users", "ID", row.optString("UserID"));
			boolean visible = user == null || !Arrays.asList("false", "0").contains(user.optString("MakeMeVisible").toLowerCase());
			if (visible && row.optString("Mode").equals("1") && row.optString("Major").equals(c.get("RegionMajor"))
					&& row.optString("Minor").equals(c.get("RegionMinor"))) {
				users.put(c.copy(row, new JSONObject(), true, "UserId:UserID UpdatedDate"));
			}
		}
		return obj("NearbyUserSet", obj("TotalCount", c.enc(String.valueOf(users.length())), "Users", users));
	}

	/** ResultSet with StatusCode, Message and the updated UserInfo (ParseUser). */
	static JSONObject profileUpdate(Call c) throws Exception {
		JSONObject user = c.store.find("Users", "ID", c.get("userID"));
		if (user == null) {
			return obj("ResultSet", Account.status(c, "0", "Unknown user"));
		}
		String[][] fields = { { "FirstName", "fName" }, { "LastName", "lName" }, { "Designation", "designation" },
				{ "Company", "company" }, { "Profile", "profile" }, { "ContactNo", "contactNumber" } };
		for (String[] f : fields) {
			user.put(f[0], c.get(f[1]));
		}
		for (String flag : new String[] { "IsMessagingDisabled", "IsEmailDisabled", "IsPhoneNoDisabled" }) {
			user.put(flag, String.valueOf(c.get(flag).equals("1")));
		}
		if (!c.get("makeMeVisible").isEmpty()) {
			user.put("MakeMeVisible", String.valueOf(!Arrays.asList("0", "false").contains(c.get("makeMeVisible").toLowerCase())));
		}
		if (!c.get("userImage").isEmpty()) {
			user.put("ImagePath", c.get("userImage"));
		}
		if (c.body.has("socialLinks")) {
			JSONObject links = new JSONObject();
			for (String site : new String[] { "Twitter", "LinkedIn", "Facebook" }) {
				Matcher m = Pattern.compile("<" + site + ">(.*?)</" + site + ">", Pattern.DOTALL).matcher(c.get("socialLinks"));
				links.put(site, m.find() ? m.group(1).trim() : "");
			}
			user.put("SocialLinks", links);
		}
		for (JSONObject attendee : c.store.rows("Attendees")) {
			if (attendee.optString("ID").equals(user.getString("ID"))) {
				attendee.put("FirstName", user.getString("FirstName"));
				attendee.put("LastName", user.getString("LastName"));
				attendee.put("Name", (user.getString("FirstName") + " " + user.getString("LastName")).trim());
				attendee.put("Designation", user.getString("Designation"));
				attendee.put("Company", user.getString("Company"));
				attendee.put("Profile", user.getString("Profile"));
				attendee.put("Phone", user.getString("ContactNo"));
				attendee.put("IsEmailDisabled", user.getString("IsEmailDisabled"));
				attendee.put("IsMessageDisabled", user.getString("IsMessagingDisabled"));
				attendee.put("IsPhoneNoDisabled", user.getString("IsPhoneNoDisabled"));
				if (user.has("SocialLinks")) {
					attendee.put("SocialLinks", user.get("SocialLinks"));
				}
				c.store.touch(attendee);
			}
		}
		JSONObject reply = Account.status(c, "1", "Your profile has been updated");
		reply.put("UserInfo", Account.userInfo(c, user));
		return obj("ResultSet", reply);
	}
}
