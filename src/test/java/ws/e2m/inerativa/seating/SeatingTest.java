/*
 * Tests the seat screen against a session built to be running at test time. The user listed at the
 * table sees the table, session name and location, and a user not listed sees only the no-seat
 * panel. The session is stored as local date and time together with the default zone's offset, so
 * the current moment falls inside it.
 */
package ws.e2m.inerativa.seating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ws.e2m.inerativa.AppDriver.*;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.fragments.MySeatingFragment;

/** My seat (menu key 44, push type 17): the table the user sits at in the session now running. */
@RunWith(RobolectricTestRunner.class)
public class SeatingTest {

	@Before
	public void setUp() throws Exception {
		server();
	}

	/** A session of event 101 running now, with table 7 seating Anna (user 1). */
	private static void sessionNowWithTable() throws Exception {
		// The session starts ten minutes before now (600000 ms) and ends fifty minutes after
		// (3000000 ms), so short delays during the test cannot move now outside it.
		long now = System.currentTimeMillis();
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
		SimpleDateFormat time = new SimpleDateFormat("HH:mm");
		// getOffset returns milliseconds, and dividing by 60000 gives minutes: 3600000 for a zone
		// one hour ahead becomes 60.
		int offset = TimeZone.getDefault().getOffset(now) / 60000;
		StubServer.store().insert("Sessions", "101", null, new JSONObject().put("ID", "1900").put("ParentID", "1000")
				.put("Name", "Networking Lunch").put("Type", "1").put("TypeName", "Break").put("Location", "Hall B")
				.put("StartDate", day.format(new Date(now - 600000))).put("StartTime", time.format(new Date(now - 600000)))
				.put("EndDate", day.format(new Date(now + 3000000))).put("EndTime", time.format(new Date(now + 3000000)))
				.put("Offset", String.valueOf(offset)).put("HasChild", "false").put("IsPrivate", "false"));
		// ParentID 1900 ties the table to the session above. Its Attendees text lists IDs 3 and 1,
		// separated by a comma and a space, so user 1 has a seat.
		StubServer.store().insert("Tables", "101", null, new JSONObject().put("ID", "1").put("Name", "Table 7")
				.put("ParentID", "1900").put("Attendees", "3, 1").put("Capacity", "8").put("AllocatedCount", "2"));
	}

	@Test
	public void showsMyTable() throws Exception {
		sessionNowWithTable();
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		Fragment seat = open(home, 44);
		View v = seat.getView();
		assertEquals(View.VISIBLE, v.findViewById(R.id.rl_seat_detail).getVisibility());
		assertEquals("Table 7", ((TextView) v.findViewById(R.id.tv_session_table_no)).getText().toString());
		assertEquals("Networking Lunch", ((TextView) v.findViewById(R.id.tv_session_title)).getText().toString());
		assertEquals("Hall B", ((TextView) v.findViewById(R.id.tv_session_location)).getText().toString());
	}

	/** Push type 17 opens the seat screen; a user no table lists sees that there is no seat. */
	@Test
	public void pushOpensSeatWithoutTable() throws Exception {
		sessionNowWithTable();
		// A different user signs in. The expected no-seat panel shows the app found this user in
		// no table's attendee list.
		MainHome_Activity home = home("ben@example.com", "ben-pass", "101");
		push(home, "17", "101", "0");
		Fragment seat = current(home);
		assertTrue(seat instanceof MySeatingFragment);
		assertEquals(View.VISIBLE, seat.getView().findViewById(R.id.rl_no_seat).getVisibility());
		assertEquals(View.GONE, seat.getView().findViewById(R.id.rl_seat_detail).getVisibility());
	}
}
