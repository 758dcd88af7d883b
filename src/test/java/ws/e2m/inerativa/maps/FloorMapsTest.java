/*
 * Drives the floor maps screen, menu key 30, through the home activity against the stub server.
 * wayFinder walks from the map list through its only map to the way finder form. The tests fill in
 * the source and destination through booth dialogs with pick, then ask for directions and check
 * either the route screen or a toast. The refresh test changes the static
 * UtilClass.IS_OPTIMIZED_SERVICE and restores it in a finally block, because the field is shared
 * beyond one test.
 */
package ws.e2m.inerativa.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ws.e2m.inerativa.AppDriver.*;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.DynamicBooth;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.fragments.ExchangeMap_Fragment;
import ws.e2m.inerativa.screens.fragments.ExchangeMap_WayFinder_Fragment;
import ws.e2m.inerativa.screens.fragments.Maps_Fragment;
import ws.e2m.inerativa.screens.fragments.WayFinderForm_Fragment1;

/** Floor maps (menu key 30): the maps, one opened, and the way between two booths. */
@RunWith(RobolectricTestRunner.class)
public class FloorMapsTest {

	private MainHome_Activity home;

	@Before
	public void setUp() throws Exception {
		server();
		home = home("anna@example.com", "anna-pass", "101");
	}

	/** Picks the booth of that name in the booth dialog now shown. */
	static void pick(String booth) {
		// Reads the most recently shown dialog, so it must be called right after the click that
		// opens the booth dialog. Every adapter item is cast to DynamicBooth.
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = dialog.findViewById(R.id.listView);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Matches on RoomName exactly, including case. The first matching row is clicked.
			if (booth.equals(((DynamicBooth) list.getAdapter().getItem(i)).RoomName)) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				// Settles before returning, so the form already shows the pick when the caller
				// asserts on it.
				settle();
				return;
			}
		}
		// Reaching this point means no row in the dialog had that name.
		throw new AssertionError(booth + " is not offered");
	}

	/** Opens the way finder of Hall A as the user does: the map list, the map, its way finder button. */
	private View wayFinder() {
		Fragment maps = open(home, 30);
		assertTrue(maps instanceof Maps_Fragment);
		ListView list = maps.getView().findViewById(R.id.lv_maps_list);
		// The fixture holds exactly one map, which is row 0 below.
		assertEquals(1, list.getAdapter().getCount());
		click(list.getAdapter().getView(0, null, list));
		assertTrue(current(home) instanceof ExchangeMap_Fragment);
		// The way finder button is looked up on the activity, not in the map fragment's view.
		click(home.findViewById(R.id.btn_right));
		Fragment form = current(home);
		assertTrue(form instanceof WayFinderForm_Fragment1);
		return form.getView();
	}

	@Test
	public void findTheWayToABooth() {
		View form = wayFinder();
		click(form.findViewById(R.id.ll_source));
		pick("Entrance");
		click(form.findViewById(R.id.ll_destination));
		// The adapter is read before pick, so the count of two belongs to the destination dialog
		// that was just opened.
		ListView offered = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
		assertEquals(2, offered.getAdapter().getCount());
		pick("Booth A12");
		assertEquals("Booth A12", ((TextView) form.findViewById(R.id.tv_destination)).getText().toString());

		click(form.findViewById(R.id.ll_get_direction));
		Fragment route = current(home);
		assertTrue(route instanceof ExchangeMap_WayFinder_Fragment);
		assertEquals("Booth A12", ((TextView) route.getView().findViewById(R.id.tv_to)).getText().toString());
		// The route rows run from the source to the destination, in that order.
		assertEquals(java.util.Arrays.asList("Entrance", "Booth A12"), rows((ListView) route.getView().findViewById(R.id.lv_route_list)));
	}

	/** Source and destination are required, and a route must exist between them. */
	@Test
	public void directionChecks() {
		View form = wayFinder();
		// With neither field set, the source message is the one shown first.
		click(form.findViewById(R.id.ll_get_direction));
		assertEquals(home.getString(R.string.pls_enter_source), toast());

		click(form.findViewById(R.id.ll_source));
		pick("Entrance");
		click(form.findViewById(R.id.ll_get_direction));
		assertEquals(home.getString(R.string.pls_enter_destination), toast());

		click(form.findViewById(R.id.ll_destination));
		pick("Cafe");
		// After the swap control is clicked between Entrance and Cafe, no route exists, so the
		// no_route toast shows and the form stays current.
		click(form.findViewById(R.id.iv_swaparrow));
		click(form.findViewById(R.id.ll_get_direction));
		assertEquals(home.getString(R.string.no_route), toast());
		assertTrue(current(home) instanceof WayFinderForm_Fragment1);
	}

	/** With the full (not optimized) service a pull to refresh fetches the maps from the map provider. */
	@Test
	public void refreshFromTheMapProvider() throws Exception {
		Fragment maps = open(home, 30);
		// The row is inserted after the screen opens and before the refresh, so only the refresh
		// can bring Hall B into the list.
		stubserver.StubServer.store().insert("FloorMaps", "101", null, new org.json.JSONObject()
				.put("Name", "Hall B").put("TotalHeight", "600").put("TotalWidth", "900"));
		boolean optimized = ws.e2m.inerativa.util.UtilClass.IS_OPTIMIZED_SERVICE;
		// Setting the flag to false sends the refresh through the full service path rather than
		// the optimized one.
		ws.e2m.inerativa.util.UtilClass.IS_OPTIMIZED_SERVICE = false;
		try {
			((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) maps).onRefresh();
			ListView list = maps.getView().findViewById(R.id.lv_maps_list);
			// Two maps means the fixture's hall plus the inserted Hall B.
			assertTrue(waitFor(() -> list.getAdapter().getCount() == 2));
			// The refresh also stores three dynamic booths for event "101", which shows that booth
			// data came along with the maps.
			assertEquals(3, home.databaseHandler.getDynamicBooth("101", "", "1").size());
		} finally {
			// Restores the saved flag even when an assertion fails, so later tests see the value
			// they started with.
			ws.e2m.inerativa.util.UtilClass.IS_OPTIMIZED_SERVICE = optimized;
		}
	}
}
