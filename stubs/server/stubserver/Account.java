/*
 * Part of the back-end stand-in (stubs/server): start-up, sign-in and account endpoints.
 *
 * Users are the rows of the Users table (ID, Email, Password, Active, and the profile fields that
 * UserInfo carries); a user takes part in the events whose Attendees list their ID.
 */
package stubserver;

import static stubserver.Call.obj;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.networkhandler.EncryptionDecryption;

final class Account {

	static void register() {
		StubServer.on("AppStartUp", Account::appStartUp);
		StubServer.on("ValidEmailID", Account::validEmail);
		StubServer.on("UserAuthentication", Account::authenticate);
		StubServer.on("ForgotPassword", Account::forgotPassword);
		StubServer.on("SignUpWithAllEvents", Account::signUp);
		StubServer.on("LogOut", Account::logOut);
		StubServer.on("CheckUservalidity", Account::checkValidity);
		StubServer.on("DeviceInfo", Account::deviceInfo);
		StubServer.on("RegisterUserAction", Account::registerAction);
	}

	static JSONObject user(Call c, String email) {
		return c.store.find("Users", "Email", email);
	}

	static boolean active(JSONObject user) {
		return !"false".equalsIgnoreCase(user.optString("Active"));
	}

	/** StatusCode and Message, both encrypted: a ResultSet (ParseUser and its kin) or a whole ParseForum reply. */
	static JSONObject status(Call c, String code, String message) {
		return obj("StatusCode", c.enc(code), "Message", c.enc(message));
	}

	/** LoginTypeTask, ParseLoginType: whether LinkedIn sign-in and registration are offered. */
	static JSONObject appStartUp(Call c) {
		return obj("AppStartUp", c.copy(c.store.setting("AppStartUp"), new JSONObject(), true,
				"LinkedInAuthEnabled UserRegistration"));
	}

	/**
	 * ValidEmailTask, ParseValidEmail: 1 a known email, 10 an inactive account, 0 unknown. LoginType
	 * is the ways to sign up that are offered (SignUpActivity asks with no email): 1 email, 2
	 * LinkedIn, 3 both.
	 */
	static JSONObject validEmail(Call c) throws Exception {
		JSONObject user = user(c, c.get("EmailID"));
		JSONObject reply;
		if (user == null) {
			reply = status(c, "0", "This email is not registered");
		} else if (!active(user)) {
			reply = status(c, "10", "This account is not active");
		} else {
			reply = status(c, "1", "Email is registered");
		}
		boolean linkedIn = "true".equalsIgnoreCase(c.store.setting("AppStartUp").optString("LinkedInAuthEnabled"));
		reply.put("LoginType", c.enc(linkedIn ? "3" : "1"));
		return obj("ValidEmailID", reply);
	}

	/**
	 * AuthenticationTask (ParseUser) and UserEventAuthenticationTask (ParseUserEvent): the user
	 * and the events they take part in, and a new access token in the AccessToken header.
	 */
	static JSONObject authenticate(Call c) throws Exception {
		JSONObject user = user(c, c.get("userID"));
		if (user == null) {
			return obj("ResultSet", status(c, "0", "This email is not registered"));
		}
		if (!active(user)) {
			return obj("ResultSet", status(c, "0", "This account is not active"));
		}
		if (!user.optString("Password").equals(c.get("password"))) {
			return obj("ResultSet", status(c, "0", "Invalid password"));
		}
		String token = EncryptionDecryption.RandomString(24);
		user.put("_token", token);
		c.replyHeader("AccessToken", c.enc(token));
		JSONArray events = new JSONArray();
		for (JSONObject event : EventData.eventsOf(c.store, user.optString("ID"))) {
			events.put(eventInstance(c, event));
		}
		JSONObject eventInfo = c.copy(c.store.setting("EventInfo"), new JSONObject(), true, "ShowVerticalImage");
		eventInfo.put("LastModifiedDate", c.enc(String.valueOf(c.store.revision())));
		eventInfo.put("InstanceSet", events);
		JSONObject result = status(c, "1", "Login successful");
		result.put("UserInfo", userInfo(c, user));
		result.put("EventInfo", eventInfo);
		return obj("ResultSet", result);
	}

	/** UserInfo as ParseUser, ParseUserEvent and ParseRegistration read it. */
	static JSONObject userInfo(Call c, JSONObject user) throws Exception {
		JSONObject info = c.copy(user, new JSONObject(), true, "UserID:ID FirstName LastName ImagePath City Company"
				+ " Designation State ContactNo Profile IsGameTNCApplied QRImagePath QRForGamePath RoleID Email"
				+ " PrivateViewPrivateSchedule CannotViewOrSchedule Country CountryID");
		c.copy(user, info, false, "IsEmailDisabled IsMessagingDisabled IsPhoneNoDisabled IsE2mUser MakeMeVisible");
		JSONObject social = user.optJSONObject("SocialLinks");
		if (social != null) {
			info.put("SocialLinks", c.copy(social, new JSONObject(), true, "Facebook LinkedIn Twitter"));
		}
		return info;
	}

	/** One event of EventInfo.InstanceSet, as ParseUserEvent reads it. */
	private static JSONObject eventInstance(Call c, JSONObject event) throws Exception {
		String id = event.getString("ID");
		JSONObject o = c.copy(event, new JSONObject(), true, "ClientID:ParentID ContactInfo DateFormat Description"
				+ " Direction EndDate EventID:ID EventLogo EventName:Name LastUpdatedDate:LastModifiedDate MoreMenu"
				+ " Organizers ShortAddress StartDate TimeZone VenueDescription VenueGeoLocation");
		c.copy(event, o, false, "AllowAnonymousQA AllowAnonymousRate AllowAnonymousVote BannerEnabled");
		if (event.optJSONObject("SocialLinks") != null) {
			o.put("SocialLinks", c.copy(event.getJSONObject("SocialLinks"), new JSONObject(), true, "Facebook LinkedIn Twitter"));
		}
		if (event.optJSONObject("Branding") != null) {
			o.put("Branding", c.copy(event.getJSONObject("Branding"), new JSONObject(), true, "Font HeaderBar TopBar Icon"));
		}
		JSONArray media = new JSONArray();
		for (JSONObject m : c.store.rows("MediaFiles")) {
			if (id.equals(m.optString("EventID"))) {
				media.put(c.copy(m, new JSONObject(), false, "EventID ID LengthX LengthY Switch TimeSpan Type URI:Name"));
			}
		}
		o.put("MediaFiles", media);
		JSONArray useful = new JSONArray();
		for (JSONObject u : c.store.rows("UsefulInfo", id)) {
			useful.put(c.copy(u, obj("EventID", id), false, "Description Title:Name UsefulInfoID:ID"));
		}
		o.put("UsefulInfo", useful);
		JSONArray settings = new JSONArray();
		for (JSONObject s : c.store.rows("Settings", id)) {
			settings.put(c.copy(s, new JSONObject(), false, "Key:Name Value"));
		}
		o.put("Settings", settings);
		return o;
	}

	/** ForgotPasswordTask, ParseForgotPassword: a known email gets a mail (kept in the Outbox table). */
	static JSONObject forgotPassword(Call c) {
		String email = c.get("userID");
		JSONObject user = user(c, email);
		if (user == null) {
			return obj("ResultSet", status(c, "0", "This email is not registered"));
		}
		c.store.insert("Outbox", null, null, obj("To", user.optString("Email"), "Subject", "Your password",
				"Body", "Follow the link in this mail to choose a new password."));
		return obj("ResultSet", status(c, "1", "A mail to reset your password has been sent to " + user.optString("Email")));
	}

	/** RegistrationAuthenticationTask, ParseRegistration: a new user, taking part in every event. */
	static JSONObject signUp(Call c) throws Exception {
		String email = c.get("EmailID");
		JSONObject reply;
		if (email.isEmpty() || c.get("FirstName").isEmpty()) {
			reply = status(c, "0", "Please enter your name and email");
		} else if (user(c, email) != null) {
			reply = status(c, "0", "This email is already registered");
		} else {
			String loginType = c.get("socialNetworkingType");
			// the new ID is free among users and attendees (an attendee is the user of that ID)
			JSONObject user = c.store.insert("Users", null, null, obj("ID", c.store.nextId("Users", "Attendees"), "Email", email, "Password", c.get("Password"),
					"FirstName", c.get("FirstName"), "LastName", c.get("LastName"), "Company", c.get("CompanyName"),
					"Designation", c.get("Designation"), "ContactNo", c.get("MobileNumber"), "Profile", c.get("Desciption"),
					"ImagePath", c.get("PictureURL"), "LoginType", loginType.isEmpty() ? "E2M" : loginType,
					"SocialNetworkingKey", c.get("socialNetworkingKey"), "IsE2mUser", "false", "MakeMeVisible", "true",
					"Active", "true"));
			for (JSONObject event : c.store.rows("Events")) {
				c.store.insert("Attendees", event.getString("ID"), null, obj("ID", user.getString("ID"),
						"FirstName", user.getString("FirstName"), "LastName", user.getString("LastName"),
						"Name", (user.getString("FirstName") + " " + user.getString("LastName")).trim(), "Email", email,
						"Company", user.getString("Company"), "Designation", user.getString("Designation"),
						"Phone", user.getString("ContactNo"), "Profile", user.getString("Profile"),
						"UserImage", user.getString("ImagePath"), "IsVisible", "true"));
			}
			reply = status(c, "1", "Registration successful");
			reply.put("UserInfo", userInfo(c, user));
		}
		return obj("SignUpWithAllEvents", reply);
	}

	/** PostLogOutTask, ParseLogOut (plain): ends the session and forgets the user's devices. */
	static JSONObject logOut(Call c) throws Exception {
		JSONObject user = c.store.find("Users", "ID", c.get("userID"));
		if (user == null) {
			return Call.refuse("Unknown user");
		}
		user.remove("_token");
		for (JSONObject device : c.store.rows("Devices")) {
			if (device.optString("UserID").equals(user.getString("ID"))) {
				c.store.delete("Devices", device);
			}
		}
		return obj("ResultSet", obj("StatusCode", "1", "Message", "You have been logged out"));
	}

	/** CheckUserAvailiablityTask (plain): Status 0 for an active user; 1 logs the app out. */
	static JSONObject checkValidity(Call c) {
		JSONObject user = c.store.find("Users", "ID", c.get("userID"));
		boolean valid = user != null && active(user);
		return obj("CheckUservalidity", obj("Status", valid ? "0" : "1",
				"Message", valid ? "" : "Your account is no longer active. Please log in again."));
	}

	/** PushDeviceInfoTask: registers the device (Devices table) for push. */
	static JSONObject deviceInfo(Call c) throws Exception {
		String userId = c.get("userID");
		if (c.store.find("Users", "ID", userId) == null) {
			return obj("ResultSet", status(c, "0", "Unknown user"));
		}
		JSONObject device = c.store.find("Devices", "IMEI", c.get("imei"));
		if (device == null) {
			device = c.store.insert("Devices", null, null, obj("IMEI", c.get("imei")));
		}
		device.put("UserID", userId);
		device.put("TypeID", c.get("typeID"));
		device.put("Token", c.get("token"));
		device.put("Mode", c.get("mode"));
		c.store.touch(device);
		return obj("ResultSet", status(c, "1", "Device registered"));
	}

	/** RegisterUserActionTask (ParseUser): records what the user did (UserActions table of the event). */
	static JSONObject registerAction(Call c) {
		String event = c.get("EventID");
		if (c.store.find("Events", "ID", event) == null) {
			return obj("ResultSet", status(c, "0", "Unknown event"));
		}
		String user = c.get("UserID");
		c.store.insert("UserActions", event, user.isEmpty() ? null : user,
				obj("UserID", user, "ContentID", c.get("ContentID"), "Type", c.get("Type")));
		return obj("ResultSet", status(c, "1", "Action registered"));
	}
}
