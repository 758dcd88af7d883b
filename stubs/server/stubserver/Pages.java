/*
 * Part of the back-end stand-in (stubs/server): the web pages the app opens in its WebViews.
 *
 * contact (Request_Trial: http://www.trial-request.example/contact): a form for name, email and
 * company. Its POST is kept in the TrialRequests table and answered with a thank-you page.
 * ChangePassword.aspx (MyProfile_Fragment: .../DeviceLoginVerification/ChangePassword.aspx?UserID=
 * &eventID=): a form with the old password, the new one and its confirmation for the user of the
 * query. Its POST refuses a wrong old password and a confirmation that differs, each with a
 * message on the page; otherwise the user's Password becomes the new one, which UserAuthentication
 * then takes. index.html (HelpSetting_Fragment_New's About App: .../AboutApp/mobile-app-with-js/
 * index.html?version=): a plain page with the app version of the request.
 * A form's POST is told from the page's GET by the form's fields being sent.
 */
package stubserver;

import static stubserver.Call.obj;

import org.json.JSONObject;

final class Pages {

	static void register() {
		StubServer.on("contact", Pages::trial);
		StubServer.on("ChangePassword.aspx", Pages::changePassword);
		StubServer.on("index.html", Pages::about);
	}

	/** The trial request form; its POST is kept and thanked for. */
	static JSONObject trial(Call c) {
		String message = "";
		if (c.body.has("Email")) {
			if (c.get("Name").isEmpty() || c.get("Email").isEmpty()) {
				message = "Please enter your name and email";
			} else {
				JSONObject request = c.store.insert("TrialRequests", null, null, obj("Name", c.get("Name"),
						"Email", c.get("Email"), "Company", c.get("Company"), "Date", Sessions.now()));
				return page(c, "Thank you", "<p>Thank you, " + esc(request.optString("Name")) + ". We will write to "
						+ esc(request.optString("Email")) + " about a trial for " + esc(request.optString("Company")) + ".</p>");
			}
		}
		return page(c, "Request a trial", note(message) + "<form method=\"post\" action=\"contact\">"
				+ field("Name", "text", c.get("Name")) + field("Email", "email", c.get("Email"))
				+ field("Company", "text", c.get("Company")) + "<button type=\"submit\">Send</button></form>");
	}

	/** The change password form of the user (UserID); its POST changes the password. */
	static JSONObject changePassword(Call c) throws Exception {
		JSONObject user = c.store.find("Users", "ID", c.get("UserID"));
		if (user == null) {
			return page(c, "Change Password", note("Unknown user"));
		}
		String message = "";
		if (c.body.has("OldPassword")) {
			if (!user.optString("Password").equals(c.get("OldPassword"))) {
				message = "The old password is wrong";
			} else if (c.get("NewPassword").isEmpty()) {
				message = "Please enter a new password";
			} else if (!c.get("NewPassword").equals(c.get("ConfirmPassword"))) {
				message = "The new password and its confirmation differ";
			} else {
				user.put("Password", c.get("NewPassword"));
				c.store.touch(user);
				return page(c, "Change Password", note("Your password has been changed"));
			}
		}
		return page(c, "Change Password", note(message) + "<form method=\"post\" action=\"ChangePassword.aspx\">"
				+ "<input type=\"hidden\" name=\"UserID\" value=\"" + esc(user.optString("ID")) + "\">"
				+ field("OldPassword", "password", "") + field("NewPassword", "password", "")
				+ field("ConfirmPassword", "password", "") + "<button type=\"submit\">Change</button></form>");
	}

	/** About App: the version the app sends. */
	static JSONObject about(Call c) {
		return page(c, "About", "<p>Version " + esc(c.get("version")) + "</p>");
	}

	/** An HTML page with the title as its heading. */
	private static JSONObject page(Call c, String title, String body) {
		return c.text("text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
				+ esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>");
	}

	/** A message paragraph; nothing for no message. */
	private static String note(String message) {
		return message.isEmpty() ? "" : "<p class=\"message\">" + esc(message) + "</p>";
	}

	/** A labelled input of a form. */
	private static String field(String name, String type, String value) {
		return "<p><label>" + name.replaceAll("(.)([A-Z])", "$1 $2") + " <input type=\"" + type + "\" name=\"" + name
				+ "\" value=\"" + esc(value) + "\"></label></p>";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
