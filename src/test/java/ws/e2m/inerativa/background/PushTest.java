/*
 * Drives push messages through AppDriver.push with text, type, event and instance, after saying
 * which screen Android reports in front. The tests then read the Notification table, the
 * notifications posted and the intent each one opens when tapped, and deliver that intent to the
 * home screen as Android would for a singleTop activity. One test clears DataBaseHandler's static
 * fields so that the next push finds no open database, as after the process ended. The last test
 * checks how the home screen routes a push of another event or one that arrives with nobody signed
 * in.
 */
package ws.e2m.inerativa.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import ws.e2m.inerativa.AppDriver;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.screens.EventListActivity;
import ws.e2m.inerativa.screens.Login_Activity;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.SplashScreen;
import ws.e2m.inerativa.screens.fragments.AnnouncementDetail_Fragment;
import ws.e2m.inerativa.util.AppPreferences;

/**
 * Push: the GCM receiver hands the message to GCMIntentService, which stores it in the
 * Notification table and posts a notification whose tap opens the screen in front; the home
 * screen routes a push by its type.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@Before
	public void setUp() throws Exception {
		AppDriver.server();
	}

	/** What Android reports as the screen in front (the host's part). */
	private static void inFront(ComponentName screen) {
		// A single running task whose top activity is the given screen; what the posted
		// notification opens depends on it.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = screen;
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
	}

	private static void inFront(Class<?> screen) {
		inFront(new ComponentName(app(), screen));
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	private static List<Notification> posted() {
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** The intent the notification with this text opens when tapped. */
	private static Intent tapTarget(String text) {
		for (Notification n : posted()) {
			if (text.equals(shadowOf(n).getContentText().toString())) {
				return shadowOf(n.contentIntent).getSavedIntent();
			}
		}
		throw new AssertionError("no notification says " + text);
	}

	private static List<ws.e2m.inerativa.models.Notification> stored(String eventId) {
		// The shared handler; open() comes before the query so the database is ready after the
		// static fields are cleared.
		DataBaseHandler db = DataBaseHandler.getInstance(app());
		db.open();
		return db.getAllNotification(eventId, "1", "", "", "");
	}

	/** The intent reaches the home screen in front (singleTop): onNewIntent. */
	private static void deliver(MainHome_Activity home, Intent intent) {
		// onNewIntent is protected, so it is called by reflection; then the work it posts runs.
		ReflectionHelpers.callInstanceMethod(home, "onNewIntent", ClassParameter.from(Intent.class, intent));
		AppDriver.settle();
	}

	private static Intent nextStarted() {
		// Robolectric hands back the next started activity and removes it from its queue, so each
		// call sees a new start.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void aNewsPushWhileHomeIsInFrontIsStoredCountedAndOpensTheNews() {
		MainHome_Activity home = AppDriver.home("anna@example.com", "anna-pass", "101");
		inFront(MainHome_Activity.class);
		TextView count = home.findViewById(R.id.tv_notif_count);
		assertEquals(View.GONE, count.getVisibility());

		// The text comes percent and plus encoded; the row and the notification hold it decoded.
		AppDriver.push("Keynote%20moved+to+Hall+B", "1", "101", "2");

		List<ws.e2m.inerativa.models.Notification> rows = stored("101");
		assertEquals(1, rows.size());
		assertEquals("Keynote moved to Hall B", rows.get(0).title);
		assertEquals("1", rows.get(0).screenId);
		// "0": stored as unread, which the bell counts.
		assertEquals("0", rows.get(0).isRead);
		assertEquals(1, posted().size());
		assertEquals("Keynote moved to Hall B", shadowOf(posted().get(0)).getContentText());
		Intent target = tapTarget("Keynote moved to Hall B");
		assertEquals(MainHome_Activity.class.getName(), target.getComponent().getClassName());
		// NotificationReceiver updated the bell
		assertEquals(View.VISIBLE, count.getVisibility());
		// One unread push gives a count of 1.
		assertEquals("1", count.getText().toString());

		// the user taps it: the home screen opens that news
		deliver(home, target);
		// A type "1" push opens the news detail fragment.
		assertEquals(AnnouncementDetail_Fragment.class, AppDriver.current(home).getClass());
	}

	@Test
	public void theNotificationOpensWhatSuitsTheScreenInFront() throws Exception {
		AppDriver.home("anna@example.com", "anna-pass", "101");

		inFront(EventListActivity.class);
		AppDriver.push("Ben sent you a message", "2", "101", "2");
		Intent target = tapTarget("Ben sent you a message");
		// With the event list in front, the tap opens that list with the push's type, event and
		// instance as extras.
		assertEquals(EventListActivity.class.getName(), target.getComponent().getClassName());
		assertEquals("PUSHMESSAGE", target.getStringExtra("COMINGFROM"));
		assertEquals("2", target.getStringExtra("PUSHMSGTYPE"));
		assertEquals("101", target.getStringExtra("PUSHMSGEVENTID"));
		assertEquals("2", target.getStringExtra("PUSHMSGINSTANCEID"));

		// another app in front, and this app's process ended: the push is still kept
		inFront(new ComponentName("com.example.other", "com.example.other.Main"));
		// Both static fields are set to null, so the next push has to get a new handler and open
		// the database again.
		for (String name : new String[] { "dbHandler", "m_SqliteDatabase" }) {
			Field f = DataBaseHandler.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		}
		AppDriver.push("Doors open at 8:30", "1", "101", "3");
		// With another app in front, the tap goes to the splash screen.
		assertEquals(SplashScreen.class.getName(), tapTarget("Doors open at 8:30").getComponent().getClassName());
		// Stored even after the reset: two rows, the message and this one.
		assertEquals(2, stored("101").size());

		// a push without a message is dropped
		AppDriver.push("  ", "1", "101", "4");
		// The blank push adds neither a notification nor a row.
		assertEquals(2, posted().size());
		assertEquals(2, stored("101").size());
	}

	@Test
	public void aPushOfAnotherEventOrWithoutAUserGoesThroughTheEventListOrTheSignIn() {
		MainHome_Activity home = AppDriver.home("anna@example.com", "anna-pass", "101");
		Intent push = new Intent(app(), MainHome_Activity.class).putExtra("COMINGFROM", "PUSHMESSAGE")
				.putExtra("PUSHMSGEVENTID", "101");

		// a push of another event goes through the event list, with its extras
		deliver(home, new Intent(push).putExtra("PUSHMSGTYPE", "1").putExtra("PUSHMSGEVENTID", "102"));
		// Routed to the event list, carrying the other event's ID on.
		Intent list = nextStarted();
		assertEquals(EventListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("102", list.getStringExtra("PUSHMSGEVENTID"));
		// The home screen finishes and leaves the event list to take over.
		assertTrue(home.isFinishing());

		// nobody signed in: to the sign-in first
		home = AppDriver.home("anna@example.com", "anna-pass", "101");
		// An empty login ID counts as nobody signed in.
		new AppPreferences(app()).SavePreferences(AppPreferences.Storage.CS_LOGIN_ID.name(), "");
		deliver(home, new Intent(push).putExtra("PUSHMSGTYPE", "1"));
		Intent login = nextStarted();
		assertEquals(Login_Activity.class.getName(), login.getComponent().getClassName());
		// The sign-in keeps the push type so that it can be routed after signing in.
		assertEquals("1", login.getStringExtra("PUSHMSGTYPE"));
	}
}
