package ws.e2m.inerativa.meetings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ws.e2m.inerativa.AppDriver.*;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.fragments.MeetingQR_CheckIn_Fragment;

/**
 * Meeting check-in (menu key 43): the user scans the QR code of a meeting place ("M:" and its ID),
 * and ValidateUserForMeeting checks them in for their meeting there today.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingCheckInTest {

	private MainHome_Activity home;
	private JSONObject meeting;

	@Before
	public void setUp() throws Exception {
		server();
		// Ben's request to Anna, accepted, at Meeting Point 1 today.
		meeting = StubServer.store().find("Meetings", "101", "ID", "1");
		meeting.put("IsAccepted", "true").put("MeetingDate", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
		home = home("anna@example.com", "anna-pass", "101");
	}

	private void scanPlace(String code) {
		assertTrue(open(home, 43) instanceof MeetingQR_CheckIn_Fragment);
		click(current(home).getView().findViewById(R.id.btn_scancard));
		assertEquals(364, scan(home, code));
	}

	@Test
	public void scanningTheMeetingPlaceChecksTheUserIn() throws Exception {
		scanPlace("M:1");
		assertEquals("Welcome to 'Offline sync' at Meeting Point 1", toast());
		assertEquals("1", meeting.getJSONArray("_checkedIn").getString(0));
	}

	@Test
	public void anotherPlaceOrACodeWithoutPlaceChecksNobodyIn() throws Exception {
		scanPlace("M:2");
		assertEquals("You have no meeting here today", toast());

		ShadowToast.reset();
		scanPlace("Meeting Point 1");
		assertNull(toast());
		assertTrue(meeting.optJSONArray("_checkedIn") == null);
	}
}
