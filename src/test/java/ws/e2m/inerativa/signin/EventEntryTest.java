/*
 * Follows a signed-in user from the event list into an event and checks which entry screen opens
 * and what the stub server records. Each test starts the stub server and may add a MediaFiles row,
 * which decides the screen: a splash, a welcome screen or a banner on the disclaimer. It then
 * signs in through SignInTest's helpers and follows AppDriver.next() from screen to screen, with
 * AppDriver.elapse stepping the clock for the timed splash. UserActions rows are read back by
 * event and type: 15 after accepting the disclaimer, 17 on the splash and 18 on the welcome
 * screen.
 */
package ws.e2m.inerativa.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import ws.e2m.inerativa.AppDriver;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.screens.DisclaimerActivity;
import ws.e2m.inerativa.screens.EventListActivity;
import ws.e2m.inerativa.screens.EventSplashScreenActivity;
import ws.e2m.inerativa.screens.EventWelcomeScreenActivity;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.WebViewActivity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.AppPreferences.Storage;

/** Entering an event: its disclaimer, its splash or welcome screen, then its home. */
@RunWith(RobolectricTestRunner.class)
public class EventEntryTest {

	@Before
	public void setUp() throws Exception {
		AppDriver.server();
	}

	/** Anna signs in and picks the Health Forum (event 102), which has a disclaimer. */
	private static Activity annaPicksTheForum() {
		// User 1 has two events, so password() returns the event list and pick() returns whatever
		// the forum opens first.
		Activity list = SignInTest.password(SignInTest.email(SignInTest.launch(), "anna@example.com"), "anna-pass");
		return SignInTest.pick(list, "Health Forum 2027");
	}

	/** A picture of the event on the server, of the given media type (1 splash, 2 welcome, 5 banner). */
	private static void media(String event, String type, String name, String width, String height) throws Exception {
		// Inserts one MediaFiles row with both scope arguments null and the event ID inside the
		// row. Switch "true" and TimeSpan "3" are the same for every row. The splash test times
		// that 3: nothing has opened after elapse(2), and the home opens after one more.
		StubServer.store().insert("MediaFiles", null, null, new JSONObject().put("EventID", event).put("Type", type)
				.put("Name", name).put("LengthX", width).put("LengthY", height).put("Switch", "true").put("TimeSpan", "3"));
	}

	/** The action of that type the server recorded for the event. */
	private static JSONObject action(String event, String type) {
		// The UserActions row of the event whose Type equals the given string, or null when none
		// was recorded. The banner test relies on that null for a declined disclaimer.
		return StubServer.store().find("UserActions", event, "Type", type);
	}

	@Test
	public void acceptingTheDisclaimerIsRecordedAndOpensTheEvent() throws Exception {
		Activity disclaimer = annaPicksTheForum();
		assertTrue(disclaimer instanceof DisclaimerActivity);
		assertEquals("I agree", SignInTest.text(disclaimer, R.id.txt_proceed));
		// The disclaimer's text is read from the WebView's last loadData call, not from a
		// TextView.
		assertEquals("Photos taken at the forum may be published.",
				shadowOf((WebView) disclaimer.findViewById(R.id.webview)).getLastLoadData().data);

		AppDriver.click(disclaimer.findViewById(R.id.txt_proceed));

		// Accepting records a type 15 action for user "1" before the home opens.
		assertEquals("1", action("102", "15").getString("UserID"));
		assertTrue(AppDriver.next() instanceof MainHome_Activity);
	}

	@Test
	public void theDisclaimersBannerOpensItsLinkAndCancelGoesBackToTheEventsUntilAccepted() throws Exception {
		// The Name holds a picture path and a link joined by "|". Tapping the banner must load
		// only the link part.
		media("102", "5", "events/102/banner.png|https://www.company.example/forum", "1080px", "132px");
		Activity disclaimer = annaPicksTheForum();
		ViewGroup ticker = disclaimer.findViewById(R.id.ticker);
		// Child 0 of the ticker is the first banner slide, and img_1 is its picture.
		ImageView banner = ticker.getChildAt(0).findViewById(R.id.img_1);

		AppDriver.click(banner);
		Activity web = AppDriver.next();
		assertTrue(web instanceof WebViewActivity);
		assertEquals("https://www.company.example/forum",
				shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

		// back from the page: the disclaimer again; Cancel leaves the event for the list
		web.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The BACK key-up is delivered straight to the WebViewActivity's onKeyUp. The next
		// activity must then be the disclaimer.
		disclaimer = AppDriver.next();
		assertTrue(disclaimer instanceof DisclaimerActivity);
		AppDriver.click(disclaimer.findViewById(R.id.txt_cancel));
		Activity list = AppDriver.next();
		assertTrue(list instanceof EventListActivity);
		// After Cancel, CS_CURRENTEVENT reads "", so no event stays selected, and no type 15
		// action exists.
		assertEquals("", new AppPreferences(disclaimer).LoadPreferences(Storage.CS_CURRENTEVENT.name()));
		assertNull(action("102", "15"));
		// declined, so picking the event again shows it again
		assertTrue(SignInTest.pick(list, "Health Forum 2027") instanceof DisclaimerActivity);
	}

	@Test
	public void theEventsSplashShowsItsPictureForItsTimeThenTheHome() throws Exception {
		media("101", "1", "events/101/splash.png", "1080px", "1920px");
		// The second user has only event 101, so the sign-in goes straight into it and shows the
		// splash row inserted for 101. Its background must be a decoded bitmap, and a type 17
		// action is recorded for user "2".
		Activity splash = SignInTest.password(SignInTest.email(SignInTest.launch(), "ben@example.com"), "ben-pass");

		assertTrue(splash instanceof EventSplashScreenActivity);
		assertTrue(splash.findViewById(R.id.iv_splash).getBackground() instanceof BitmapDrawable);
		assertEquals("2", action("101", "17").getString("UserID"));
		AppDriver.elapse(2);
		assertNull(AppDriver.next());
		AppDriver.elapse(1);
		assertTrue(AppDriver.next() instanceof MainHome_Activity);
	}

	@Test
	public void backOnTheSplashGoesToTheEventsAndNotLaterToTheHome() throws Exception {
		media("101", "1", "events/101/splash.png", "1080px", "1920px");
		Activity splash = SignInTest.password(SignInTest.email(SignInTest.launch(), "ben@example.com"), "ben-pass");

		// BACK goes to the event list at once. elapse(3) then covers the whole TimeSpan, and no
		// home may open afterwards, so the splash's pending switch must not fire.
		splash.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(AppDriver.next() instanceof EventListActivity);
		AppDriver.elapse(3);
		assertNull(AppDriver.next());
	}

	@Test
	public void theEventsWelcomeStaysUntilTapped() throws Exception {
		media("101", "2", "events/101/welcome.png", "1080px", "1920px");
		Activity welcome = SignInTest.password(SignInTest.email(SignInTest.launch(), "ben@example.com"), "ben-pass");

		assertTrue(welcome instanceof EventWelcomeScreenActivity);
		assertNotNull(action("101", "18"));
		// The welcome screen has no timer: after elapse(10) no activity has opened, and only a tap
		// on its picture opens the home.
		AppDriver.elapse(10);
		assertNull(AppDriver.next());
		AppDriver.click(welcome.findViewById(R.id.iv_splash));
		assertTrue(AppDriver.next() instanceof MainHome_Activity);
	}
}
