package ws.e2m.inerativa.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ws.e2m.inerativa.AppDriver;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.fragments.SessionListFragment;

/** The event's home: its menus come from the Menu table that the event download fills. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

	@Before
	public void setUp() throws Exception {
		AppDriver.server();
	}

	@Test
	public void homeOpensTheDefaultMenuAndShowsTheEventsFooter() {
		MainHome_Activity home = AppDriver.home("anna@example.com", "anna-pass", "101");

		// menu 5 (Agenda) is the event's default menu
		assertTrue(AppDriver.current(home) instanceof SessionListFragment);
		// the bottom menus, in their order
		int[] slots = { R.id.txt_place1, R.id.txt_place2, R.id.txt_place3, R.id.txt_place4, R.id.txt_place5 };
		String[] names = { "Agenda", "Attendees", "Social Wall", "News", "My Profile" };
		for (int i = 0; i < slots.length; i++) {
			assertEquals(names[i], ((TextView) home.findViewById(slots[i])).getText().toString());
		}
	}
}
