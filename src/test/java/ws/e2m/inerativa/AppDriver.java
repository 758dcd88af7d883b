package ws.e2m.inerativa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import ws.e2m.inerativa.asynctask.AuthenticationTask;
import ws.e2m.inerativa.asynctask.EventTask;
import ws.e2m.inerativa.asynctask.GenericDataDownloadTask;
import ws.e2m.inerativa.asynctask.RegisterUserActionTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Event;
import ws.e2m.inerativa.parser.ParseUser;
import ws.e2m.inerativa.screens.Login_Activity;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.AppPreferences.Storage;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Drives the app under Robolectric for the job tests: starts stubs/server, lets the main looper
 * and the app's background work run, signs a user in and opens an event's home screen the way the
 * app does, opens menu keys and reads what the user sees.
 */
public final class AppDriver {

	private AppDriver() {
	}

	/** StubServer.start() and reset(); the app's shared state starts empty, as after an install. */
	public static void server() throws Exception {
		StubServer.start();
		StubServer.reset();
		UtilClass.getInstance(true);
		for (String name : new String[] { "dbHandler", "m_SqliteDatabase" }) {
			Field f = DataBaseHandler.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		}
		signPackage();
	}

	/** On a device a package is always signed: the host gives this one a signature. */
	private static void signPackage() {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		if (info != null && (info.signatures == null || info.signatures.length == 0)) {
			info.signatures = new Signature[] { new Signature(new byte[] { 0x30, 0x01, 0x02 }) };
		}
	}

	/**
	 * Runs the main looper and waits for the AsyncTask executors and the app's other threads until
	 * nothing is pending (bounded: about 20 s).
	 */
	public static void settle() {
		int calm = 0;
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (shadowOf(Looper.getMainLooper()).isIdle() && !busy()) {
				if (++calm >= 3) {
					return;
				}
			} else {
				calm = 0;
			}
			sleep(5);
		}
	}

	/**
	 * Work still running off the main thread: an AsyncTask (one that execute() queued counts from
	 * the start, before a pool thread takes it up), or an app thread that is not waiting.
	 */
	private static boolean busy() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
			return true;
		}
		synchronized (AsyncTask.SERIAL_EXECUTOR) {
			try {
				Field active = AsyncTask.SERIAL_EXECUTOR.getClass().getDeclaredField("mActive");
				active.setAccessible(true);
				if (active.get(AsyncTask.SERIAL_EXECUTOR) != null) {
					return true;
				}
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t != Thread.currentThread() && !t.isDaemon() && t.getState() == Thread.State.RUNNABLE
					&& !t.getName().equals("main") && !t.getName().startsWith("surefire")) {
				return true;
			}
		}
		return false;
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Lets the given time pass on the main looper (its timers run), then settles. */
	public static void elapse(long seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		settle();
	}

	/** Settles until c is true (bounded, about 20 s); returns c's last value. */
	public static boolean waitFor(BooleanSupplier c) {
		long end = System.currentTimeMillis() + 20000;
		settle();
		while (!c.getAsBoolean() && System.currentTimeMillis() < end) {
			sleep(20);
			settle();
		}
		return c.getAsBoolean();
	}

	/**
	 * Signs the user in with the app's own tasks as Login_Activity does (UserAuthentication, the
	 * user stored, EventTask), picks the event as the event list does (RegisterUserAction 16, the
	 * current event, GenericDataDownloadTask on first open), then starts MainHome_Activity the way
	 * EventListActivity starts it. Returns it settled on its first screen.
	 */
	public static MainHome_Activity home(String email, String password, String eventId) {
		ActivityController<Login_Activity> login = Robolectric.buildActivity(Login_Activity.class).setup();
		Activity host = login.get();
		settle();
		AppPreferences pref = new AppPreferences(host.getApplicationContext());
		DataBaseHandler db = DataBaseHandler.getInstance(host);
		UtilClass util = UtilClass.getInstance();

		final ParseUser[] signedIn = new ParseUser[1];
		new AuthenticationTask(host, result -> signedIn[0] = (ParseUser) result).execute(email, password);
		settle();
		ParseUser parser = signedIn[0];
		if (parser == null || !"1".equals(parser.statusCode) || parser.user == null) {
			throw new AssertionError("sign-in refused: " + (parser == null ? toast() : parser.message));
		}
		pref.SavePreferences(Storage.CS_USER_NAME.name(), email);
		pref.SavePreferences(Storage.CS_USER_PASS.name(), password);
		pref.SavePreferences(Storage.CS_LOGIN_ID.name(), parser.user.userID);
		pref.SavePreferences(Storage.CS_LOGIN_ACCESSTOKEN.name(), parser.accessToken);
		util.user = parser.user;
		db.open();
		db.insertUser(parser.user);
		new EventTask(host, db, () -> { }, true, "false")
				.execute(util.user.userID, "", "", "", "0", "");
		settle();

		db.open();
		ArrayList<Event> events = db.getAllEvent(eventId, util.user.userID);
		if (events == null || events.isEmpty()) {
			throw new AssertionError("event " + eventId + " is not among " + email + "'s events");
		}
		util.currentevents = events.get(0);
		new RegisterUserActionTask(host, "", result -> { })
				.execute("0", "16", util.user.userID, eventId);
		pref.SavePreferences(Storage.CS_CURRENTEVENT.name(), eventId);
		if (UtilClass.isNullOrBlank(pref.LoadPreferences(eventId))) {
			new GenericDataDownloadTask(host, true, null, db, eventId, util.user.userID,
					() -> pref.SavePreferences(eventId,
							new SimpleDateFormat("MMM d, yyyy h:mm a").format(new Date())))
					.execute();
		}
		settle();
		login.pause().stop().destroy();

		MainHome_Activity home = Robolectric
				.buildActivity(MainHome_Activity.class, new Intent(host, MainHome_Activity.class)).setup().get();
		settle();
		return home;
	}

	/**
	 * The activity the app started last, started as Android starts it (created, shown) and
	 * settled; null when the app started none.
	 */
	public static Activity next() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		try {
			Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
			settle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** As the user picks the menu key: onOptionsItemSelectedForDynamicMenu(menuKey), settled. */
	public static Fragment open(MainHome_Activity home, int menuKey) {
		home.onOptionsItemSelectedForDynamicMenu(menuKey);
		settle();
		return current(home);
	}

	/** The fragment now shown in R.id.realtabcontent. */
	public static Fragment current(MainHome_Activity home) {
		return home.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
	}

	public static void click(View v) {
		v.performClick();
		settle();
	}

	/** As the user types: focus, the text, then settled. */
	public static void type(EditText e, String text) {
		e.requestFocus();
		e.setText(text);
		settle();
	}

	/** The latest toast's text, or null. */
	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The message of the latest dialog shown (an AlertDialog's, or a custom dialog's tv_message), or null. */
	public static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null) {
			return null;
		}
		if (dialog instanceof AlertDialog) {
			CharSequence message = shadowOf((AlertDialog) dialog).getMessage();
			return message == null ? null : message.toString();
		}
		TextView message = dialog.findViewById(R.id.tv_message);
		return message == null ? null : message.getText().toString();
	}
}
