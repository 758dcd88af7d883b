package ws.e2m.inerativa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import androidx.test.platform.app.InstrumentationRegistry;

import com.estimote.sdk.BeaconManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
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

	/** The app's AsyncTasks handed to an executor and not finished yet (in this test). */
	private static volatile AtomicInteger tasks = new AtomicInteger();

	/**
	 * Runs each AsyncTask on the executor the app asked for (execute(): the serial one), counting
	 * it until it has finished (its result is posted to the main looper by then).
	 */
	private static final Executor COUNTING = command -> {
		Executor asked = AsyncTask.THREAD_POOL_EXECUTOR;
		for (StackTraceElement frame : new Throwable().getStackTrace()) {
			String method = frame.getMethodName();
			if (frame.getClassName().equals(AsyncTask.class.getName())
					&& (method.equals("execute") || method.endsWith("$execute"))) {
				asked = AsyncTask.SERIAL_EXECUTOR;
				break;
			}
		}
		AtomicInteger pending = tasks;
		pending.incrementAndGet();
		try {
			asked.execute(() -> {
				try {
					command.run();
				} finally {
					pending.decrementAndGet();
				}
			});
		} catch (RuntimeException e) {
			pending.decrementAndGet();
			throw e;
		}
	};

	/** StubServer.start() and reset(); the app's shared state starts empty, as after an install. */
	public static void server() throws Exception {
		// the update service of an earlier test's home screens stops, as it does when Android ends them
		for (MainHome_Activity home : homes) {
			home.shutDownUpdateService();
		}
		homes.clear();
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new HomeScreens());
		tasks = new AtomicInteger();
		ShadowPausedAsyncTask.overrideExecutor(COUNTING);
		StubServer.start();
		StubServer.reset();
		UtilClass.getInstance(true);
		for (String name : new String[] { "dbHandler", "m_SqliteDatabase" }) {
			Field f = DataBaseHandler.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		}
		// the beacon service of an earlier test's screens is gone
		Field connected = BeaconManager.class.getDeclaredField("connected");
		connected.setAccessible(true);
		((List<?>) connected.get(null)).clear();
		signPackage();
		Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
	}

	/** The home screens this test's app creates. */
	private static final List<MainHome_Activity> homes = new ArrayList<>();

	private static class HomeScreens implements Application.ActivityLifecycleCallbacks {
		@Override
		public void onActivityCreated(Activity activity, Bundle state) {
			if (activity instanceof MainHome_Activity) {
				homes.add((MainHome_Activity) activity);
			}
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle state) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}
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

	/** Work still running off the main thread: an AsyncTask, a looper with work, or an app thread that is not waiting. */
	private static boolean busy() {
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			if (looper != Looper.getMainLooper() && !shadowOf(looper).isIdle()) {
				return true;
			}
		}
		if (tasks.get() > 0) {
			return true;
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
	 * Signs the user in with the app's own tasks as Login_Activity does: UserAuthentication, the
	 * user and the access token stored, then EventTask stores the user's events and the device is
	 * registered for push (DeviceInfo). No event is picked.
	 */
	public static void signIn(String email, String password) {
		signedIn(email, password).pause().stop().destroy();
	}

	/** signIn, on the sign-in screen that is returned still open. */
	private static ActivityController<Login_Activity> signedIn(String email, String password) {
		ActivityController<Login_Activity> login = Robolectric.buildActivity(Login_Activity.class).setup();
		Activity host = login.get();
		settle();
		AppPreferences pref = new AppPreferences(host.getApplicationContext());
		DataBaseHandler db = DataBaseHandler.getInstance(host);
		UtilClass util = UtilClass.getInstance();

		final ParseUser[] signedIn = new ParseUser[1];
		new AuthenticationTask(host, result -> signedIn[0] = (ParseUser) result).execute(email, password);
		waitFor(() -> signedIn[0] != null || toast() != null);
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
		new EventTask(host, db, () -> util.initiateGCM(host), true, "false")
				.execute(util.user.userID, "", "", "", "0", "");
		settle();
		return login;
	}

	/**
	 * Signs in (signIn), picks the event as the event list does (RegisterUserAction 16, the current
	 * event, GenericDataDownloadTask on first open), then starts MainHome_Activity the way
	 * EventListActivity starts it. Returns it settled on its first screen.
	 */
	public static MainHome_Activity home(String email, String password, String eventId) {
		ActivityController<Login_Activity> login = signedIn(email, password);
		Activity host = login.get();
		AppPreferences pref = new AppPreferences(host.getApplicationContext());
		DataBaseHandler db = DataBaseHandler.getInstance(host);
		UtilClass util = UtilClass.getInstance();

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
	 * A push message as the push service delivers it: the GCM broadcast (message, time, type,
	 * eventid and ID extras) to the app's receiver, then the service it starts, run as Android runs
	 * it; settled.
	 */
	public static void push(String message, String type, String eventId, String id) {
		Application app = RuntimeEnvironment.getApplication();
		Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
				.setPackage(app.getPackageName()).putExtra("message", message).putExtra("type", type)
				.putExtra("eventid", eventId).putExtra("ID", id)
				.putExtra("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		app.sendBroadcast(gcm);
		settle();
		for (Intent started; (started = shadowOf(app).getNextStartedService()) != null;) {
			if (GCMIntentService.class.getName().equals(started.getComponent().getClassName())) {
				Robolectric.buildService(GCMIntentService.class, started).create().startCommand(0, 1);
			}
		}
		settle();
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

	/**
	 * The user points the scanner the app just started for a result (encoder.CaptureURLActivity)
	 * at a QR code holding text: the scanner has the camera take a picture of the code (a JPEG where
	 * the scanner asked for it, then RESULT_OK), and its result goes back to the activity that asked.
	 * Returns the request code, settled.
	 */
	public static int scan(Activity from, String text) {
		org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		if (started == null || !started.intent.getComponent().getClassName().endsWith(".encoder.CaptureURLActivity")) {
			throw new AssertionError("the scanner was not started");
		}
		Activity scanner = Robolectric.buildActivity(ws.e2m.inerativa.encoder.CaptureURLActivity.class, started.intent)
				.setup().get();
		Intent camera = shadowOf(scanner).getNextStartedActivityForResult().intent;
		try {
			com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode(text,
					com.google.zxing.BarcodeFormat.QR_CODE, 300, 300);
			Bitmap picture = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
			for (int y = 0; y < m.getHeight(); y++) {
				for (int x = 0; x < m.getWidth(); x++) {
					picture.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
				}
			}
			try (FileOutputStream out = new FileOutputStream(
					((android.net.Uri) camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath())) {
				picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
		} catch (com.google.zxing.WriterException | IOException e) {
			throw new AssertionError(e);
		}
		shadowOf(scanner).receiveResult(camera, Activity.RESULT_OK, new Intent());
		shadowOf(from).receiveResult(started.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
		settle();
		return started.requestCode;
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

	/**
	 * The row a list shows at a position, bound by its adapter as on screen (Robolectric draws no
	 * frames, so a list inside a layout may have no rows of its own): a ListView's or GridView's
	 * item view, or a RecyclerView's bound view holder.
	 */
	public static View row(ViewGroup list, int position) {
		if (list instanceof RecyclerView) {
			RecyclerView.Adapter adapter = ((RecyclerView) list).getAdapter();
			RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
			adapter.bindViewHolder(holder, position);
			return holder.itemView;
		}
		return ((AdapterView<?>) list).getAdapter().getView(position, null, list);
	}

	/** As the user taps the item at a position of a list (its OnItemClickListener), settled. */
	public static void clickItem(AdapterView<?> list, int position) {
		list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
		settle();
	}

	/** As the user taps the first item of a list that passes the test, settled. */
	public static void clickItem(AdapterView<?> list, Predicate<Object> which) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (which.test(list.getAdapter().getItem(i))) {
				clickItem(list, i);
				return;
			}
		}
		throw new AssertionError("no such row");
	}

	/** How many of a list's items are of the type (its other items are section headers). */
	public static int count(AdapterView<?> list, Class<?> type) {
		int n = 0;
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			n += type.isInstance(list.getAdapter().getItem(i)) ? 1 : 0;
		}
		return n;
	}

	/** The camera app that activity started takes a photo: a JPEG at UtilClass.image_path, then RESULT_OK. */
	public static void cameraReturnsPhoto(Activity activity) throws IOException {
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		File taken = new File(UtilClass.image_path);
		taken.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(taken)) {
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent());
		settle();
	}

	/** As the user taps the words shown under root: clicks the nearest view that takes the click, settled. */
	public static void clickText(View root, String text) {
		View v = withText(root, text);
		while (v != null && !v.hasOnClickListeners()) {
			v = v.getParent() instanceof View ? (View) v.getParent() : null;
		}
		if (v == null) {
			throw new AssertionError("nothing to tap shows \"" + text + "\"");
		}
		click(v);
	}

	/** The visible view under root that shows the text, or null. */
	public static TextView withText(View root, String text) {
		if (root == null || root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			return (TextView) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			TextView found = withText(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public static void click(View v) {
		v.performClick();
		settle();
	}

	/**
	 * As the user taps a push notification while the event's home is in front: the extras
	 * GCMIntentService puts on it, handed to MainHome_Activity.onNewIntent, settled.
	 */
	public static void push(MainHome_Activity home, String type, String eventId, String instanceId) {
		Intent intent = new Intent(home, MainHome_Activity.class).putExtra("COMINGFROM", "PUSHMESSAGE")
				.putExtra("PUSHMSGTYPE", type).putExtra("PUSHMSGEVENTID", eventId).putExtra("PUSHMSGINSTANCEID", instanceId);
		InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, intent);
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

	/**
	 * The text of each row a list shows, as the user reads it: the texts of the row's visible
	 * TextViews, joined by " ". A paging list's pending last row asks for the next page, as it
	 * does on the screen.
	 */
	public static List<String> rows(AdapterView<?> list) {
		List<String> out = new ArrayList<>();
		Adapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			out.add(text(adapter.getView(i, null, list)));
		}
		return out;
	}

	/** The texts of a view's visible TextViews (the view and those inside it), joined by " ". */
	public static String text(View view) {
		StringBuilder text = new StringBuilder();
		texts(view, text);
		return text.toString().trim();
	}

	private static void texts(View view, StringBuilder out) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append(' ');
		}
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
