/*
 * Sends the system's connectivity broadcast with a Wi-Fi NetworkInfo in a connected or
 * disconnected state and checks that the offline banner of the home screen, then of the event
 * list, follows it. The banner can also be closed by hand while still offline.
 */
package ws.e2m.inerativa.background;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import ws.e2m.inerativa.AppDriver;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.screens.EventListActivity;
import ws.e2m.inerativa.screens.MainHome_Activity;

/** The CONNECTIVITY_CHANGE receiver the screens register shows the offline banner. */
@RunWith(RobolectricTestRunner.class)
public class OfflineBannerTest {

	@Before
	public void setUp() throws Exception {
		AppDriver.server();
	}

	/** The system's connectivity broadcast (the host's part). */
	private static void connectivity(NetworkInfo.State state) {
		// The detailed state is chosen to agree with the plain state, so the receiver sees one
		// consistent answer.
		NetworkInfo info = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
				? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, state);
		// Sent through the application context, so every receiver registered for the action, on
		// any screen, gets it.
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
		// Lets the receiver run before the banner is checked.
		AppDriver.settle();
	}

	/**
	 * The banner's visibility: View.VISIBLE or View.GONE.
	 */
	private static int banner(Activity screen) {
		return screen.findViewById(R.id.include_no_internet).getVisibility();
	}

	@Test
	public void theBannerShowsWhileOfflineAndCanBeClosed() {
		MainHome_Activity home = AppDriver.home("anna@example.com", "anna-pass", "101");
		// Online at start, so the banner stays hidden.
		assertEquals(View.GONE, banner(home));

		connectivity(NetworkInfo.State.DISCONNECTED);
		assertEquals(View.VISIBLE, banner(home));
		connectivity(NetworkInfo.State.CONNECTED);
		assertEquals(View.GONE, banner(home));
		connectivity(NetworkInfo.State.DISCONNECTED);
		// The cross hides the banner even though the device is still offline.
		AppDriver.click(home.findViewById(R.id.img_cross));
		assertEquals(View.GONE, banner(home));

		// the event list has its own
		EventListActivity list = Robolectric.buildActivity(EventListActivity.class).setup().get();
		// The home screen from above stays registered too; only the list's own banner is checked.
		connectivity(NetworkInfo.State.DISCONNECTED);
		assertEquals(View.VISIBLE, banner(list));
		connectivity(NetworkInfo.State.CONNECTED);
		assertEquals(View.GONE, banner(list));
	}
}
