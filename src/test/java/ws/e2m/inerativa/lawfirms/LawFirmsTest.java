/*
 * Drives the law firm screen, menu key 99, inside a home activity running against the stub server,
 * and checks the firm list, the practice list and a firm's detail screen. Each test opens the list
 * fragment and calls its onRefresh directly. It then waits until the firm list holds two LawFirm
 * items before acting on the list. The firms helper counts only LawFirm items, so header or other
 * rows an adapter may carry never change the asserted counts.
 */
package ws.e2m.inerativa.lawfirms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ws.e2m.inerativa.AppDriver.*;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.LawFirm;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.fragments.LawFirm_Details_Fragment;

/** Law firms (menu key 99): pulled from the server, listed, and one opened. */
@RunWith(RobolectricTestRunner.class)
public class LawFirmsTest {

	private MainHome_Activity home;

	@Before
	public void setUp() throws Exception {
		// Runs before every test, so each test gets its own server() call and its own home
		// activity for the same user and event "101".
		server();
		home = home("anna@example.com", "anna-pass", "101");
	}

	/**
	 * Counts the adapter items that are LawFirm instances, and returns 0 while the list has no
	 * adapter. For example, an adapter holding one header object and two LawFirm items gives 2.
	 */
	static int firms(ListView list) {
		int n = 0;
		// The null check sits in the loop condition and the adapter is read again on each pass, so
		// a list without an adapter skips the loop instead of throwing.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			n += list.getAdapter().getItem(i) instanceof LawFirm ? 1 : 0;
		}
		return n;
	}

	@Test
	public void refreshListAndOpen() {
		Fragment list = open(home, 99);
		View v = list.getView();
		ListView firms = v.findViewById(R.id.amazlv_lawfirmlist);
		// The list starts with no firm, so the two firms asserted below can only come from the
		// refresh.
		assertEquals(0, firms(firms));

		((SwipeRefreshLayout.OnRefreshListener) list).onRefresh();
		// The refresh does not fill the list synchronously, so the count is polled through waitFor
		// rather than read once. The test fails if two firms never appear.
		assertTrue(waitFor(() -> firms(firms) == 2));
		for (int i = 0; i < firms.getAdapter().getCount(); i++) {
			Object item = firms.getAdapter().getItem(i);
			if (item instanceof LawFirm && "Kessler Partners".equals(((LawFirm) item).title)) {
				// A fresh row view from getView serves as the clicked view, with position and id
				// both set to i. A title that matches no row leaves the click out, and the
				// instanceof check below then fails.
				firms.performItemClick(firms.getAdapter().getView(i, null, firms), i, i);
			}
		}
		// Pending work from the click is settled before current(home) is read, so the detail
		// fragment is the one checked.
		settle();
		Fragment detail = current(home);
		assertTrue(detail instanceof LawFirm_Details_Fragment);
		View d = detail.getView();
		assertEquals("Kessler Partners", ((TextView) d.findViewById(R.id.tv_lawfirm_title)).getText().toString());
		assertEquals("Bavaria", ((TextView) d.findViewById(R.id.tv_lawfirm_state)).getText().toString());
		// The practice areas appear as one comma-joined string with no spaces.
		assertEquals("Privacy,Patents", ((TextView) d.findViewById(R.id.tv_lawfirm_practicearea)).getText().toString());
	}

	/** The practice tab lists a firm under each of its practice areas; the search finds firms by name. */
	@Test
	public void practiceTabAndSearch() {
		Fragment list = open(home, 99);
		View v = list.getView();
		((SwipeRefreshLayout.OnRefreshListener) list).onRefresh();
		assertTrue(waitFor(() -> firms((ListView) v.findViewById(R.id.amazlv_lawfirmlist)) == 2));
		click(v.findViewById(R.id.tv_practices_tab));
		ListView practices = v.findViewById(R.id.amazlv_practicelist);
		assertEquals(View.VISIBLE, practices.getVisibility());
		// The practice list has three entries for two firms, because one firm appears once under
		// each of its two practice areas.
		assertEquals(3, firms(practices));
		type((android.widget.EditText) v.findViewById(R.id.edtxt_search), "brandt");
		// Typing in the search narrows the practice list to the single matching entry.
		assertEquals(1, firms(practices));
		type((android.widget.EditText) v.findViewById(R.id.edtxt_search), "nobody");
		// A search that matches nothing makes the no-result view visible.
		assertEquals(View.VISIBLE, v.findViewById(R.id.ll_no_result).getVisibility());
	}
}
