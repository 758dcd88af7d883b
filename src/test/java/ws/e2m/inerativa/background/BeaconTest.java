package ws.e2m.inerativa.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.estimote.sdk.Beacon;
import com.estimote.sdk.BeaconManager;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import ws.e2m.inerativa.AppDriver;
import ws.e2m.inerativa.screens.MainHome_Activity;

/**
 * Beacons: the beacons the (stand-in) Estimote scan reports are matched with the event's sensors;
 * a sensor's notification shows as a popup (a system notification in the background) once, as the
 * BeaconShow table records; the footfall goes to svc/RegisterWithSensors and the count of people
 * around to svc/NearbyAppUsers.
 */
@RunWith(RobolectricTestRunner.class)
public class BeaconTest {

	private static final String DESK = "Welcome to the registration desk: badges and bags are here.";

	@Before
	public void setUp() throws Exception {
		AppDriver.server();
		// a device with Bluetooth LE, switched on (the host's part)
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
		// the registration desk's beacon, its message for now, and Ben and Chen standing at it
		StubServer.store().insert("Sensors", "101", null, new JSONObject().put("ID", "7").put("Name", "Registration desk")
				.put("EventID", "101").put("ParentID", "0").put("Major", "700").put("Minor", "7")
				.put("RangeRadius", "5").put("RangeRadiusFootfall", "5").put("RangeRadiusTreasureHunt", "1")
				.put("FootfallDuration", "5").put("IsViewUserCount", "true"));
		StubServer.store().insert("SensorsNotifications", "101", null, new JSONObject().put("ID", "71").put("ParentID", "7")
				.put("EventID", "101").put("Name", "Registration").put("Desc", DESK).put("DescType", "1")
				.put("ViewUserMsgTitle", "You are at the registration desk").put("Messagefrequency", "1")
				.put("ShowMessageInterval", "5").put("UtcOffset", "0").put("StartDateTime", "2020-01-01 00:00")
				.put("EndDateTime", "2035-12-31 23:59"));
		for (String user : new String[] { "2", "3" }) {
			StubServer.store().insert("SensorVisits", "101", null, new JSONObject().put("UserID", user).put("Major", "700")
					.put("Minor", "7").put("Mode", "1").put("UpdatedDate", "2027-03-10 09:10:00"));
		}
	}

	/** The beacons the scan now reports, by their signal: -65 dBm is about 2 m, -99 dBm 100 m. */
	private static void inRange(Beacon... beacons) {
		BeaconManager.reportBeacons(List.of(beacons));
		AppDriver.settle();
	}

	private static Beacon desk(int rssi) {
		return new Beacon("B9407F30-F5F8-466E-AFF9-25556B57FE6D", "desk", "D0:00:00:00:07:07", 700, 7, -59, rssi);
	}

	private static JSONObject visit(String user) {
		for (JSONObject row : StubServer.store().rows("SensorVisits", "101")) {
			if (row.optString("UserID").equals(user) && row.optString("Major").equals("700")) {
				return row;
			}
		}
		return null;
	}

	private static List<Dialog> dialogs() {
		return ShadowDialog.getShownDialogs();
	}

	@Test
	public void nearABeaconTheUserGetsItsMessageOnceAndIsCounted() {
		MainHome_Activity home = AppDriver.home("anna@example.com", "anna-pass", "101");
		int shown = dialogs().size();

		inRange(desk(-65));

		// the desk's message, and how many people are around: Ben and Chen, and Anna when her own
		// footfall (sent at the same time) reached the server first
		List<Dialog> popups = dialogs().subList(shown, dialogs().size());
		assertEquals(2, popups.size());
		assertTrue(AppDriver.text(popups.get(0).getWindow().getDecorView()).contains(DESK));
		assertTrue(AppDriver.text(popups.get(1).getWindow().getDecorView()).matches(".*Total [23] people are in this area.*"));
		// the server knows Anna is there
		assertEquals("1", visit("1").optString("Mode"));

		// still in range: no repeat
		inRange(desk(-64));
		assertEquals(shown + 2, dialogs().size());

		// out of range: Anna has left
		inRange(desk(-99));
		assertEquals("2", visit("1").optString("Mode"));
		assertEquals(shown + 2, dialogs().size());
	}

	/** A message stored without a repeat interval: the count of people around still shows. */
	@Test
	public void withoutARepeatIntervalTheCountOfPeopleAroundStillShows() throws Exception {
		StubServer.store().find("SensorsNotifications", "101", "ID", "71").put("ShowMessageInterval", "");
		AppDriver.home("anna@example.com", "anna-pass", "101");
		int shown = dialogs().size();

		inRange(desk(-65));

		List<Dialog> popups = dialogs().subList(shown, dialogs().size());
		assertTrue(popups.stream().anyMatch(
				d -> AppDriver.text(d.getWindow().getDecorView()).matches(".*Total [23] people are in this area.*")));
	}

	/** On a phone set to Berlin time, the desk's message for the hour around now (Berlin time) shows. */
	@Test
	public void aMessageOnNowShowsOnAPhoneAheadOfUtc() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
		try {
			ZonedDateTime now = ZonedDateTime.now(ZoneId.of("Europe/Berlin"));
			DateTimeFormatter minutes = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
			StubServer.store().find("SensorsNotifications", "101", "ID", "71")
					.put("UtcOffset", String.valueOf(-now.getOffset().getTotalSeconds() / 60))
					.put("StartDateTime", now.minusMinutes(30).format(minutes))
					.put("EndDateTime", now.plusMinutes(30).format(minutes));
			AppDriver.home("anna@example.com", "anna-pass", "101");
			int shown = dialogs().size();

			inRange(desk(-65));

			List<Dialog> popups = dialogs().subList(shown, dialogs().size());
			assertTrue(popups.stream().anyMatch(d -> AppDriver.text(d.getWindow().getDecorView()).contains(DESK)));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void inTheBackgroundTheMessageIsANotificationAndAnUnknownBeaconIsIgnored() {
		MainHome_Activity home = AppDriver.home("anna@example.com", "anna-pass", "101");
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		inRange(new Beacon("B9407F30-F5F8-466E-AFF9-25556B57FE6D", "other", "D0:00:00:00:09:09", 900, 9, -59, -60));
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
		assertEquals(null, visit("1"));

		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName("com.example.other", "com.example.other.Main");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
		int shown = dialogs().size();
		inRange(desk(-65));

		assertEquals(shown, dialogs().size());
		List<Notification> posted = shadowOf(nm).getAllNotifications();
		assertEquals(1, posted.size());
		assertEquals("You are at the registration desk", shadowOf(posted.get(0)).getContentText());
		Intent target = shadowOf(posted.get(0).contentIntent).getSavedIntent();
		assertEquals(MainHome_Activity.class.getName(), target.getComponent().getClassName());
		assertEquals("101", target.getStringExtra("PUSHMSGEVENTID"));
		assertNotNull(visit("1"));
		assertFalse(home.isFinishing());
	}
}
