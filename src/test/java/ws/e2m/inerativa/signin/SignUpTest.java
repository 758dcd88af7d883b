/*
 * Robolectric tests reach the registration form by entering an email on the sign-in screen, fill
 * its four fields through AppDriver, and check what the app opens next. The outcome is then
 * checked against StubServer.store(), the saved app preferences and the local database. The signUp
 * helper returns the activity started after the tap, so null means the form stayed open; error
 * reads the field-level error a TextView shows. The last test comes through the login screen and
 * the sign-up chooser instead, and checks that a known email is refused and its stored password is
 * left as it was.
 */
package ws.e2m.inerativa.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import ws.e2m.inerativa.AppDriver;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.screens.EventListActivity;
import ws.e2m.inerativa.screens.RegistrationActivity;
import ws.e2m.inerativa.screens.SignUpActivity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.AppPreferences.Storage;

/** Sign up: an unknown email registers, with the checks of the registration form. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

	@Before
	public void setUp() throws Exception {
		// Runs before each test and ahead of any launch in it; the tests afterwards read
		// StubServer.store() to see what the app sent.
		AppDriver.server();
	}

	/** Fills in the registration form and taps Sign up; returns the screen the app opens, or null. */
	private static Activity signUp(Activity form, String first, String last, String password, String confirm) {
		// Fields are filled in form order; an empty string leaves a field blank, which is how the
		// validation test brings up each message.
		AppDriver.type(form.findViewById(R.id.et_fname), first);
		AppDriver.type(form.findViewById(R.id.et_lname), last);
		AppDriver.type(form.findViewById(R.id.et_password), password);
		AppDriver.type(form.findViewById(R.id.et_re_password), confirm);
		AppDriver.click(form.findViewById(R.id.btn_signup));
		// The validation test relies on this being null when the form rejects the input and stays
		// open.
		return AppDriver.next();
	}

	private static String error(Activity a, int id) {
		// Null when the field shows no error; converting to String lets assertEquals compare it
		// with a resource string.
		CharSequence e = ((TextView) a.findViewById(id)).getError();
		return e == null ? null : e.toString();
	}

	@Test
	public void anUnknownEmailSignsUpAndSeesTheEvents() throws Exception {
		// SignInTest's launch and email helpers enter the address; one not in the store leads to
		// the registration form, which shows that email in txt_email.
		Activity form = SignInTest.email(SignInTest.launch(), "cleo@example.com");
		assertTrue(form instanceof RegistrationActivity);
		assertEquals("cleo@example.com", SignInTest.text(form, R.id.txt_email));

		// Matching nine-character passwords pass every check exercised in the next test.
		Activity list = signUp(form, "Cleo", "Park", "cleo-pass", "cleo-pass");

		// the new account takes part in every event: the list to pick from
		assertTrue(list instanceof EventListActivity);
		// The store now holds the user the form sent; its ID is then checked against the saved
		// login id and the local database.
		JSONObject user = StubServer.store().find("Users", "Email", "cleo@example.com");
		assertEquals("Cleo", user.getString("FirstName"));
		assertEquals("cleo-pass", user.getString("Password"));
		String id = user.getString("ID");
		assertEquals(id, new AppPreferences(list).LoadPreferences(Storage.CS_LOGIN_ID.name()));
		DataBaseHandler db = DataBaseHandler.getInstance(list);
		// The handler is opened before querying; both reads go to the data the app saved locally
		// after signing up.
		db.open();
		assertEquals("Park", db.getUserByID(id, null).lastName);
		// Two is the number of events the local database holds for the new id.
		assertEquals(2, db.getAllEvent(null, id).size());
	}

	@Test
	public void theFormNeedsNamesAndTwoMatchingPasswords() {
		Activity form = SignInTest.email(SignInTest.launch(), "cleo@example.com");

		// Each attempt blanks or changes one field of an otherwise valid set, so the error checked
		// after it comes from that field's rule alone.
		assertNull(signUp(form, "", "Park", "cleo-pass", "cleo-pass"));
		assertEquals(form.getString(R.string.pls_enter_fname), error(form, R.id.et_fname));
		assertNull(signUp(form, "Cleo", "", "cleo-pass", "cleo-pass"));
		assertEquals(form.getString(R.string.pls_enter_lname), error(form, R.id.et_lname));
		assertNull(signUp(form, "Cleo", "Park", "", "cleo-pass"));
		assertEquals(form.getString(R.string.pls_enter_password), error(form, R.id.et_password));
		assertNull(signUp(form, "Cleo", "Park", "cleo-pass", ""));
		assertEquals(form.getString(R.string.pls_enter_repassword), error(form, R.id.et_re_password));
		// A matching three-character password is still refused, and the error lands on the
		// confirmation field rather than the password field.
		assertNull(signUp(form, "Cleo", "Park", "clo", "clo"));
		assertEquals(form.getString(R.string.invalid_pswd_n), error(form, R.id.et_re_password));
		// Passwords differing in one character get the confirm message on the same field.
		assertNull(signUp(form, "Cleo", "Park", "cleo-pass", "cleo-pas5"));
		assertEquals(form.getString(R.string.cnfrm_pswd), error(form, R.id.et_re_password));
		// nothing reached the server
		assertNull(StubServer.store().find("Users", "Email", "cleo@example.com"));
	}

	@Test
	public void signUpFromTheLoginOffersTheWaysTheServerAllowsAndRefusesAKnownEmail() throws Exception {
		// Set before launch so the chooser shows the LinkedIn row as well as the e2m one.
		StubServer.store().setting("AppStartUp").put("LinkedInAuthEnabled", "true");
		Activity login = SignInTest.email(SignInTest.launch(), "anna@example.com");
		AppDriver.click(login.findViewById(R.id.tv_signup_now));

		Activity chooser = AppDriver.next();
		assertTrue(chooser instanceof SignUpActivity);
		assertEquals(View.VISIBLE, chooser.findViewById(R.id.ll_signup_e2m).getVisibility());
		assertEquals(View.VISIBLE, chooser.findViewById(R.id.ll_signup_linkedin).getVisibility());
		AppDriver.click(chooser.findViewById(R.id.ll_signup_e2m));

		Activity form = AppDriver.next();
		// The email typed at login is carried through the chooser into the form.
		assertEquals("anna@example.com", SignInTest.text(form, R.id.txt_email));
		// The form passes its own checks, but the server refuses the known email, so no screen
		// opens and a toast shows the server's message.
		assertNull(signUp(form, "Anna", "Meyer", "new-pass", "new-pass"));
		assertEquals("This email is already registered", AppDriver.toast());
		// The stored password stays the seeded one, so the refused sign-up did not overwrite the
		// account.
		assertEquals("anna-pass", StubServer.store().find("Users", "Email", "anna@example.com").getString("Password"));
	}
}
