package ws.e2m.inerativa.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ws.e2m.inerativa.AppDriver.*;

import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.estimote.sdk.Beacon;
import com.estimote.sdk.BeaconManager;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.screens.MainHome_Activity;

/**
 * Networking (menu key 36): "Around Me" lists the attendees near the beacon the user is at
 * (RegisterWithSensors, NearbyAppUsers); the switch makes the user visible or not.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkingTest {

	private MainHome_Activity home;
	private View screen;

	@Before
	public void setUp() throws Exception {
		server();
		// A phone with Bluetooth LE switched on.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		home = home("anna@example.com", "anna-pass", "101");
		screen = open(home, 36).getView();
		assertEquals("All Around Me Cafe beacon", text(screen.findViewById(R.id.ll_attendee_title)));
	}

	private void tab(int index) {
		click(((ViewGroup) screen.findViewById(R.id.ll_attendee_title)).getChildAt(index));
	}

	@Test
	public void aroundMeListsTheAttendeesAtTheSameBeacon() {
		// The user walks into the cafe: its beacon (major 100, minor 1) comes into range.
		BeaconManager.reportBeacons(Arrays.asList(new Beacon("uuid", "Cafe", "00:00:00:00:00:01", 100, 1, -60, -62)));
		settle();
		JSONObject visit = null;
		for (JSONObject row : StubServer.store().rows("SensorVisits", "101")) {
			visit = row.optString("UserID").equals("1") ? row : visit;
		}
		assertEquals("1", visit.optString("Mode"));

		tab(1);
		// Ben is in the cafe; Chen has left it; the user is not listed.
		ListView list = screen.findViewById(R.id.amazlv_attendelist);
		assertEquals(View.VISIBLE, list.getVisibility());
		List<String> near = rows(list);
		assertEquals(near.toString(), 1, near.size());
		assertTrue(near.get(0).startsWith("Carter Ben"));
	}

	/** Ben's only interest is one the event does not offer: his row shows no interest, not another attendee's. */
	@Test
	public void anAttendeeWithNoOfferedInterestShowsNone() throws Exception {
		JSONObject ben = StubServer.store().find("MatchUserKeywords", "101", "ID", "2");
		ben.put("Keywords", "4");
		StubServer.store().touch(ben);
		home.shutDownUpdateService();
		home.updateService();
		assertTrue(waitFor(() -> home.databaseHandler.getAllMatchingAttendee("101", "1").stream()
				.anyMatch(m -> "2".equals(m.attendeeID) && "4".equals(m.keywords))));

		open(home, 21);
		screen = open(home, 36).getView();
		ListView list = screen.findViewById(R.id.amazlv_attendelist);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = row(list, i);
			if (text(row).startsWith("Carter Ben")) {
				assertEquals(text(row), View.GONE, row.findViewById(R.id.rl_association).getVisibility());
				return;
			}
		}
		throw new AssertionError("Ben is not listed: " + rows(list));
	}

	@Test
	public void theSwitchMakesTheUserVisibleOrNot() {
		tab(1);
		click(screen.findViewById(R.id.iv_makemeVisible));
		assertEquals("false", StubServer.store().find("Users", "ID", "1").optString("MakeMeVisible"));
		assertEquals("false", home.util.user.MakeMeVisible);
		click(screen.findViewById(R.id.iv_makemeVisible));
		assertEquals("true", StubServer.store().find("Users", "ID", "1").optString("MakeMeVisible"));
	}
}
