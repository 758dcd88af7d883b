package ws.e2m.inerativa.exhibitors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ws.e2m.inerativa.AppDriver.*;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.Exhibitor;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.fragments.ExSp_FloorMap_Fragment;
import ws.e2m.inerativa.screens.fragments.Exhibitor_Sponsor_Details_Fragment_new;

/** Exhibitors (menu key 7): the list with its tabs and search, the detail, bookmark and booth map. */
@RunWith(RobolectricTestRunner.class)
public class ExhibitorsTest {

	private MainHome_Activity home;

	@Before
	public void setUp() throws Exception {
		server();
		home = home("anna@example.com", "anna-pass", "101");
	}

	/** Taps the row of the named exhibitor in the list now shown. */
	static void tap(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof Exhibitor && name.equals(((Exhibitor) item).exhibitorName)) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				settle();
				return;
			}
		}
		throw new AssertionError(name + " is not in the list");
	}

	static int rows(ListView list) {
		int n = 0;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			n += list.getAdapter().getItem(i) instanceof Exhibitor ? 1 : 0;
		}
		return n;
	}

	private boolean bookmarkedOnServer(String item) {
		for (JSONObject b : StubServer.store().rows("Bookmarks", "101")) {
			if ("7".equals(b.optString("EntityType")) && item.equals(b.optString("InstanceID")) && "1".equals(b.opt("_user"))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void browseBookmarkAndFindTheBooth() {
		Fragment list = open(home, 7);
		ListView names = list.getView().findViewById(R.id.amazlv_namelist);
		assertEquals(View.VISIBLE, names.getVisibility());
		assertEquals(2, rows(names));

		type((EditText) list.getView().findViewById(R.id.edtxt_search), "cloud");
		assertEquals(1, rows(names));
		tap(names, "CloudWorks");

		Fragment detail = current(home);
		assertTrue(detail instanceof Exhibitor_Sponsor_Details_Fragment_new);
		View v = detail.getView();
		assertEquals("CloudWorks", ((TextView) v.findViewById(R.id.tv_exhibitor_company)).getText().toString());
		assertEquals("Booth # A12", ((TextView) v.findViewById(R.id.tv_exhibitor_booth)).getText().toString());
		assertEquals("Software", ((TextView) v.findViewById(R.id.tv_general)).getText().toString());

		click(v.findViewById(R.id.ll_spnsr_bkmrk));
		assertTrue(waitFor(() -> bookmarkedOnServer("1")));
		assertTrue(home.databaseHandler.getBookmarkByEntityIDInstanceID("101", "7", "1", "1"));

		click(v.findViewById(R.id.tv_exhibitor_booth));
		Fragment map = current(home);
		assertTrue(map instanceof ExSp_FloorMap_Fragment);
		assertEquals("Booth A12", ((TextView) home.findViewById(R.id.txt_topHeading)).getText().toString());
	}
}
