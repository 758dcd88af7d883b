/*
 * Walks the sign-in path screen by screen with Robolectric: the launcher's splash, the welcome
 * screen that asks for the email, the login screen for the password, then the event list or an
 * event's home. The package-level helpers launch, email, password and pick each act on one screen
 * and return what AppDriver.next() reports as the next activity. A null return means the app
 * stayed where it was, and EventEntryTest chains the same helpers. The checks read field errors,
 * toasts, AppPreferences, the local database and the stub server's tables.
 */
package ws.e2m.inerativa.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import ws.e2m.inerativa.AppDriver;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.screens.EventListActivity;
import ws.e2m.inerativa.screens.Login_Activity;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.Request_Trial;
import ws.e2m.inerativa.screens.SplashScreen;
import ws.e2m.inerativa.screens.WelcomeLoginActivity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.AppPreferences.Storage;
import ws.e2m.inerativa.util.UtilClass;

/** Start and sign-in: the launcher, the email, the password, the event, and their checks. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@Before
	public void setUp() throws Exception {
		AppDriver.server();
	}

	/** The app launched after an install: the splash, then the welcome screen that asks the email. */
	static WelcomeLoginActivity launch() {
		// Builds SplashScreen and runs it through its lifecycle. After elapse(2) the next activity
		// is cast to the welcome screen, so the test fails if any other screen opens.
		Robolectric.buildActivity(SplashScreen.class).setup();
		AppDriver.elapse(2);
		return (WelcomeLoginActivity) AppDriver.next();
	}

	/** Types the email on the welcome screen and taps Next. */
	static Activity email(WelcomeLoginActivity welcome, String email) {
		AppDriver.type(welcome.findViewById(R.id.et_email), email);
		AppDriver.click(welcome.findViewById(R.id.btn_next));
		return AppDriver.next();
	}

	/** Types the password on the login screen and taps Sign in. */
	static Activity password(Activity login, String password) {
		AppDriver.type(login.findViewById(R.id.et_password), password);
		AppDriver.click(login.findViewById(R.id.btn_signin));
		return AppDriver.next();
	}

	/** Taps the event of that name in the event list; returns the screen the app opens. */
	static Activity pick(Activity list, String name) {
		ListView lv = list.findViewById(R.id.list_view);
		// populateItems makes the shadow ListView lay out its rows, so getChildAt can reach them.
		// Each row's label1 text must equal the name exactly. If no row matches, the
		// AssertionError names the missing event.
		shadowOf(lv).populateItems();
		for (int i = 0; i < lv.getChildCount(); i++) {
			if (((TextView) lv.getChildAt(i).findViewById(R.id.label1)).getText().toString().equals(name)) {
				AppDriver.click(lv.getChildAt(i));
				return AppDriver.next();
			}
		}
		throw new AssertionError(name + " is not listed");
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String error(Activity a, int id) {
		// Returns the field's error text, or null when no error is set, so a test can tell a
		// missing error from an empty one.
		CharSequence e = ((TextView) a.findViewById(id)).getError();
		return e == null ? null : e.toString();
	}

	@Test
	public void signsInFromTheLauncherAndOpensTheEventPicked() {
		WelcomeLoginActivity welcome = launch();
		Activity login = email(welcome, "anna@example.com");
		assertTrue(login instanceof Login_Activity);
		assertEquals("anna@example.com", text(login, R.id.txt_email));

		Activity list = password(login, "anna-pass");
		// two events: the list to pick from
		assertTrue(list instanceof EventListActivity);
		Activity home = pick(list, "Tech Summit 2027");
		assertTrue(home instanceof MainHome_Activity);

		// the user is kept on the device, and the device is registered for push
		AppPreferences pref = new AppPreferences(home);
		assertEquals("1", pref.LoadPreferences(Storage.CS_LOGIN_ID.name()));
		// but not the password in plain text
		assertEquals("", pref.LoadPreferences(Storage.CS_USER_PASS.name()));
		DataBaseHandler db = DataBaseHandler.getInstance(home);
		// The handler is opened before getUserByID reads from it.
		db.open();
		assertEquals("Anna", db.getUserByID("1", null).firstName);
		JSONObject device = StubServer.store().find("Devices", "UserID", "1");
		assertNotNull(device);
	}

	@Test
	public void aUserWithOneEventGoesStraightToIt() throws Exception {
		// The second user's only event opens without a list, and CS_CURRENTEVENT is stored as
		// "101".
		Activity home = password(email(launch(), "ben@example.com"), "ben-pass");

		assertTrue(home instanceof MainHome_Activity);
		assertEquals("101", new AppPreferences(home).LoadPreferences(Storage.CS_CURRENTEVENT.name()));
		// the server heard that the event was opened (action 16)
		assertEquals("2", StubServer.store().find("UserActions", "101", "Type", "16").getString("UserID"));
	}

	@Test
	public void theLauncherTakesASignedInUserBackWhereTheyWere() throws Exception {
		Activity list = password(email(launch(), "anna@example.com"), "anna-pass");
		// finish() ends the first run. No event was picked, so the first relaunch must show the
		// list again.
		list.finish();

		// started again (a new process): no event picked yet, so the event list
		UtilClass.getInstance(true);
		Robolectric.buildActivity(SplashScreen.class).setup();
		AppDriver.elapse(2);
		list = AppDriver.next();
		assertTrue(list instanceof EventListActivity);
		assertTrue(pick(list, "Tech Summit 2027") instanceof MainHome_Activity);

		// and again: the event picked, straight to its home
		UtilClass.getInstance(true);
		Robolectric.buildActivity(SplashScreen.class).setup();
		AppDriver.elapse(2);
		assertTrue(AppDriver.next() instanceof MainHome_Activity);
		// After the second relaunch, the singleton's user and current event must be 1 and 101,
		// restored on start from what the device kept.
		assertEquals("1", UtilClass.getInstance().user.userID);
		assertEquals("101", UtilClass.getInstance().currentevents.eventID);
	}

	@Test
	public void theEmailIsCheckedBeforeItGoesOn() throws Exception {
		WelcomeLoginActivity welcome = launch();
		// the server does not offer LinkedIn
		assertEquals(View.GONE, welcome.findViewById(R.id.ll_signin_linkedin).getVisibility());

		assertNull(email(welcome, ""));
		assertEquals(welcome.getString(R.string.pls_enter_email), error(welcome, R.id.et_email));
		assertNull(email(welcome, "anna.example.com"));
		assertEquals(welcome.getString(R.string.invalid_email), error(welcome, R.id.et_email));

		ConnectivityManager cm = (ConnectivityManager) welcome.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network info, the Next tap must stop at the connectivity check. The saved
		// info is restored so the inactive-account check runs online.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertNull(email(welcome, "anna@example.com"));
		assertEquals(welcome.getString(R.string.nonet), AppDriver.toast());
		shadowOf(cm).setActiveNetworkInfo(network);

		// an account that is no longer active may neither sign in nor register again
		StubServer.store().find("Users", "Email", "ben@example.com").put("Active", "false");
		assertNull(email(welcome, "ben@example.com"));
		assertEquals("This account is not active", AppDriver.toast());
	}

	@Test
	public void theStartUpSettingsOfferLinkedInAndCanCloseRegistration() throws Exception {
		// The AppStartUp settings are edited before launch() so that the welcome screen reads
		// them. Both values are strings.
		StubServer.store().setting("AppStartUp").put("LinkedInAuthEnabled", "true").put("UserRegistration", "false");
		WelcomeLoginActivity welcome = launch();

		assertEquals(View.VISIBLE, welcome.findViewById(R.id.ll_signin_linkedin).getVisibility());
		// an unknown email, and no registration: the server's answer, and the user stays
		assertNull(email(welcome, "cleo@example.com"));
		assertEquals("This email is not registered", AppDriver.toast());
	}

	@Test
	public void theLoginRefusesAMissingOrWrongPasswordAndAUserWithoutEvents() throws Exception {
		Activity login = email(launch(), "anna@example.com");

		assertNull(password(login, ""));
		assertEquals(login.getString(R.string.pls_enter_password), error(login, R.id.et_password));
		assertNull(password(login, "wrong-pass"));
		assertEquals("Invalid password", AppDriver.toast());
		// the user may try again
		assertTrue(login.findViewById(R.id.et_password).isFocusable());
		assertTrue(login.findViewById(R.id.rl_proceed).isClickable());

		// Both scope arguments are null, so the new user row belongs to no event.
		StubServer.store().insert("Users", null, null, new JSONObject().put("ID", "9").put("Email", "dora@example.com")
				.put("Password", "dora-pass").put("FirstName", "Dora").put("Active", "true"));
		login = email(launch(), "dora@example.com");
		assertTrue(password(login, "dora-pass") instanceof Login_Activity);
		assertEquals(login.getString(R.string.no_event_access), AppDriver.toast());
	}

	@Test
	public void forgotPasswordMailsTheUserALink() throws Exception {
		// The forgot-password dialog is filled in with the email from the welcome screen.
		// Submitting it toasts the address and puts one mail in the server's Outbox, addressed to
		// it.
		Activity login = email(launch(), "anna@example.com");

		AppDriver.click(login.findViewById(R.id.tv_forgotten_pass_help));
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText email = dialog.findViewById(R.id.id_edittxtrating);
		assertEquals("anna@example.com", email.getText().toString());
		AppDriver.click(dialog.findViewById(R.id.tv_submit));

		assertEquals("A mail to reset your password has been sent to anna@example.com", AppDriver.toast());
		assertEquals("anna@example.com", StubServer.store().rows("Outbox").get(0).getString("To"));
	}

	@Test
	public void forgotPasswordTakesAnEmailTypedWithATrailingSpace() throws Exception {
		Activity login = email(launch(), "anna@example.com");
		AppDriver.click(login.findViewById(R.id.tv_forgotten_pass_help));
		Dialog dialog = ShadowDialog.getLatestDialog();
		AppDriver.type(dialog.findViewById(R.id.id_edittxtrating), "anna@example.com ");
		AppDriver.click(dialog.findViewById(R.id.tv_submit));

		assertEquals("A mail to reset your password has been sent to anna@example.com", AppDriver.toast());
	}

	@Test
	public void forgotPasswordNeedsAValidEmail() throws Exception {
		Activity login = email(launch(), "anna@example.com");
		AppDriver.click(login.findViewById(R.id.tv_forgotten_pass_help));
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText email = dialog.findViewById(R.id.id_edittxtrating);

		AppDriver.type(email, "");
		AppDriver.click(dialog.findViewById(R.id.tv_submit));
		assertEquals(login.getString(R.string.pls_enter_user_id), AppDriver.toast());
		AppDriver.type(email, "anna");
		AppDriver.click(dialog.findViewById(R.id.tv_submit));
		assertEquals(login.getString(R.string.invalid_email), email.getError().toString());
		assertTrue(dialog.isShowing());
		assertTrue(StubServer.store().rows("Outbox").isEmpty());
	}

	@Test
	public void requestATrialOpensTheTrialPage() {
		WelcomeLoginActivity welcome = launch();
		AppDriver.click(welcome.findViewById(R.id.tv_request_trial));

		Activity trial = AppDriver.next();
		assertTrue(trial instanceof Request_Trial);
		assertEquals("http://www.trial-request.example/contact",
				shadowOf((android.webkit.WebView) trial.findViewById(R.id.web_request)).getLastLoadedUrl());
	}
}
