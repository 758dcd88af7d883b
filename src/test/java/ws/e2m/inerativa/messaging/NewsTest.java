/*
 * Checks the news screens of event 101 with user 1 signed in. Menu 15 lists two items, newest at
 * the top, and tapping a row opens its detail fragment. A news push opens that item's detail when
 * its ID is known. For an unknown ID it falls back to the list and shows a toast.
 */
package ws.e2m.inerativa.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ws.e2m.inerativa.AppDriver.clickItem;
import static ws.e2m.inerativa.AppDriver.current;
import static ws.e2m.inerativa.AppDriver.open;
import static ws.e2m.inerativa.AppDriver.row;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ws.e2m.inerativa.AppDriver;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.fragments.AnnouncementDetail_Fragment;
import ws.e2m.inerativa.screens.fragments.AnnouncementList_Fragment;

/** News (menu 15) and the push that opens a piece of news. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	@Before
	public void setUp() throws Exception {
		AppDriver.server();
	}

	/**
	 * Reads the title shown by the current fragment; only a fragment that holds
	 * tv_announcement_title can be read this way.
	 */
	private static String title(MainHome_Activity home) {
		return ((TextView) current(home).getView().findViewById(R.id.tv_announcement_title)).getText().toString();
	}

	@Test
	public void readTheNewsNewestFirst() {
		MainHome_Activity home = AppDriver.home("anna@example.com", "anna-pass", "101");
		assertTrue(open(home, 15) instanceof AnnouncementList_Fragment);
		ListView news = current(home).getView().findViewById(R.id.lv_announcement);
		assertEquals(2, news.getAdapter().getCount());
		assertEquals("Keynote moved", ((TextView) row(news, 0).findViewById(R.id.tv_announcement_title)).getText().toString());

		// Position 1 is the older item, so its detail title differs from the row 0 title checked
		// above.
		clickItem(news, 1);
		assertTrue(current(home) instanceof AnnouncementDetail_Fragment);
		assertEquals("Welcome to Tech Summit", title(home));
	}

	@Test
	public void aNewsPushOpensThatNewsOrSaysItIsGone() {
		MainHome_Activity home = AppDriver.home("anna@example.com", "anna-pass", "101");
		AppDriver.push(home, "1", "101", "1");
		assertTrue(current(home) instanceof AnnouncementDetail_Fragment);
		assertEquals("Welcome to Tech Summit", title(home));

		// The same push, now with 9 as its last argument, which matches no stored item. Instead of
		// a detail, the app returns to the list and shows the announcement_details_not_availiable
		// toast.
		AppDriver.push(home, "1", "101", "9");
		assertTrue(current(home) instanceof AnnouncementList_Fragment);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.announcement_details_not_availiable),
				AppDriver.toast());
	}
}
