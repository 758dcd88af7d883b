/*
 * Runs a treasure hunt with Robolectric's Bluetooth made available. setUp declares BLE support,
 * grants the Bluetooth permissions and turns the default adapter on before logging in, and
 * tearDown disconnects the activity's beacon manager. The test opens the hunt, dismisses its intro
 * and reports one beacon through the Estimote BeaconManager. It then waits for the stub server's
 * SensorsUserMapping row and the grid both to show 10 points.
 */
package ws.e2m.inerativa.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ws.e2m.inerativa.AppDriver.*;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;

import com.estimote.sdk.Beacon;
import com.estimote.sdk.BeaconManager;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.fragments.TreasureHuntFragment;

/** Treasure hunt (menu key 34): a beacon that hides a treasure comes in range and is registered. */
@RunWith(RobolectricTestRunner.class)
public class TreasureHuntTest {

	private MainHome_Activity home;

	@Before
	public void setUp() throws Exception {
		server();
		Application app = RuntimeEnvironment.getApplication();
		// These are set before home() is called, so they are already in place when the home
		// activity is created.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		home = home("anna@example.com", "anna-pass", "101");
	}

	/** The beacon service outlives the test's activity: its manager leaves it. */
	@After
	public void tearDown() {
		home.beaconManager.disconnect();
	}

	/**
	 * Returns the Points of event 101's mapping row with ID 1 and ParentID 1. It returns null
	 * while no such row exists, which keeps the waitFor check below false.
	 */
	private String points() {
		for (JSONObject m : StubServer.store().rows("SensorsUserMapping", "101")) {
			if ("1".equals(m.optString("ID")) && "1".equals(m.optString("ParentID"))) {
				return m.optString("Points");
			}
		}
		return null;
	}

	@Test
	public void findATreasure() {
		Fragment hunt = open(home, 34);
		assertTrue(hunt instanceof TreasureHuntFragment);
		View v = hunt.getView();
		// textOK_id closes the intro, after which the beacon area must be visible.
		click(v.findViewById(R.id.textOK_id));
		assertEquals(View.VISIBLE, v.findViewById(R.id.beaconLinear).getVisibility());
		GridView grid = v.findViewById(R.id.xLVIbeacons);
		// Before any beacon is reported, the first treasure row shows its name with 0 points.
		assertTrue(rows(grid).get(0), rows(grid).get(0).contains("Golden Cup") && rows(grid).get(0).contains("0"));

		BeaconManager.reportBeacons(Arrays.asList(new Beacon("B9407F30-F5F8-466E-AFF9-25556B57FE6D", "cafe",
				"00:11:22:33:44:55", 100, 1, -59, -59)));
		// Both outcomes are polled with waitFor: first the server row reaching 10, then the grid
		// row showing it.
		assertTrue(waitFor(() -> "10".equals(points())));
		assertTrue(waitFor(() -> rows(grid).get(0).contains("10")));
		assertEquals(home.getString(R.string.congratulations), text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_text)));
	}
}
