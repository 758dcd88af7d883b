/*
 * Drives MainHome_Activity's periodic refresh against the stub server. Each test signs in to an
 * event through AppDriver, changes rows in StubServer.store(), forces one run of the service with
 * nextPeriod, and then checks the home screen, the local database and the next started activity.
 * Server edits reach the device only through that run, so every assertion after nextPeriod shows
 * what one period fetched or refused to fetch. The tests rebuild home screens and read the shared
 * started-activity queue in order.
 */
package ws.e2m.inerativa.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import ws.e2m.inerativa.AppDriver;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.screens.EventListActivity;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.WelcomeLoginActivity;

/**
 * The incremental refresh: while the home screen is in front and online, updateService checks
 * the user, refreshes the events, downloads what changed in the event, then reloads the menus.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

	/**
	 * Runs before every test, so each test works against the stub server whose rows
	 * StubServer.store() exposes.
	 */
	@Before
	public void setUp() throws Exception {
		AppDriver.server();
	}

	/** The service's next period: started again, it runs at once. */
	private static void nextPeriod(MainHome_Activity home) {
		// Shutting down first makes updateService a restart rather than a call on a running
		// service, which is what gives the immediate run the tests rely on.
		home.shutDownUpdateService();
		home.updateService();
		AppDriver.settle();
	}

	/**
	 * Pops the next activity the application was asked to start, or null when none was; each call
	 * consumes one intent, so two calls in a test see two different starts.
	 */
	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void theNextPeriodBringsWhatChangedAndReloadsTheMenus() throws Exception {
		// Event 101 holds two announcements for user 1 before any run, as the no-run counts in
		// itRunsOnlyInFrontAndOnline show.
		MainHome_Activity home = AppDriver.home("anna@example.com", "anna-pass", "101");
		// Renames menu 15 on the server; after one run the home screen's txt_place4 must show the
		// new name.
		JSONObject news = StubServer.store().find("Menus", "101", "ID", "15");
		news.put("Name", "Alerts");
		StubServer.store().touch(news);
		// A third announcement on the server, so the local count can only reach three if the run
		// downloaded it.
		StubServer.store().insert("News", "101", null, new JSONObject().put("Name", "Lunch is served")
				.put("Description", "In the foyer.").put("Date", "2027-03-10").put("Time", "12:00"));

		nextPeriod(home);

		assertEquals("Alerts", ((TextView) home.findViewById(R.id.txt_place4)).getText().toString());
		DataBaseHandler db = home.databaseHandler;
		db.open();
		// 3 = the two the event started with plus the one inserted above.
		assertEquals(3, db.getAllAnnouncement("101", "1").size());
		// Nothing was started, so a successful refresh leaves the user on the home screen.
		assertNull(nextStarted());
	}

	@Test
	public void aPictureOfAnotherKindBesideTheSplashDoesNotHoldBackTheMenus() throws Exception {
		MainHome_Activity home = AppDriver.home("anna@example.com", "anna-pass", "101");
		// Adds two media rows of different types, 1 and 13, for event 101, so the run must get
		// past both before the renamed menu is loaded.
		for (String[] media : new String[][] { { "1", "events/101/splash.png" }, { "13", "events/101/logo.png" } }) {
			StubServer.store().insert("MediaFiles", null, null, new JSONObject().put("EventID", "101").put("Type", media[0])
					.put("Name", media[1]).put("LengthX", "1080px").put("LengthY", "1920px").put("Switch", "true"));
		}
		JSONObject news = StubServer.store().find("Menus", "101", "ID", "15");
		news.put("Name", "Alerts");
		StubServer.store().touch(news);

		nextPeriod(home);

		assertEquals("Alerts", ((TextView) home.findViewById(R.id.txt_place4)).getText().toString());
	}

	@Test
	public void itRunsOnlyInFrontAndOnline() throws Exception {
		MainHome_Activity home = AppDriver.home("anna@example.com", "anna-pass", "101");
		StubServer.store().insert("News", "101", null, new JSONObject().put("Name", "Lunch is served")
				.put("Description", "In the foyer.").put("Date", "2027-03-10").put("Time", "12:00"));
		DataBaseHandler db = home.databaseHandler;
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();

		// No active network: the run must not fetch, so the count stays at two.
		shadowOf(cm).setActiveNetworkInfo(null);
		nextPeriod(home);
		db.open();
		assertEquals(2, db.getAllAnnouncement("101", "1").size());

		// online again, but another app in front
		shadowOf(cm).setActiveNetworkInfo(online);
		// The task list now reports another package's activity on top, which the service must
		// treat as the app not being in front.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName("com.example.other", "com.example.other.Main");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
		nextPeriod(home);
		db.open();
		// Still two: being online is not enough while another app is in front.
		assertEquals(2, db.getAllAnnouncement("101", "1").size());
	}

	@Test
	public void aUserWhoLostTheEventOrTheAccountIsSentAway() throws Exception {
		MainHome_Activity home = AppDriver.home("anna@example.com", "anna-pass", "101");
		// Deleting user 1's attendee row for event 101 means the next run sees a user who lost the
		// event.
		StubServer.store().delete("Attendees", StubServer.store().find("Attendees", "101", "ID", "1"));
		nextPeriod(home);
		assertEquals("You no longer have access to the current event", AppDriver.toast());
		assertEquals(EventListActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(home.isFinishing());
		// The saved current event is cleared to an empty string, so the app no longer reopens the
		// lost event.
		assertEquals("", home.pref.LoadPreferences("CS_CURRENTEVENT"));

		// A new home in event 102 for the second case, because the first home is already
		// finishing.
		home = AppDriver.home("anna@example.com", "anna-pass", "102");
		JSONObject anna = StubServer.store().find("Users", "ID", "1");
		// Deactivating the account sends the user to the login screen instead of the event list.
		anna.put("Active", "false");
		nextPeriod(home);
		assertEquals("Your account is no longer active. Please log in again.", AppDriver.toast());
		assertEquals(WelcomeLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(home.isFinishing());
		// The user's server row losing _token shows that the session was ended on the server too.
		assertFalse(anna.has("_token"));
	}
}
