package ws.e2m.inerativa.meetings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ws.e2m.inerativa.AppDriver.*;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.fragments.MeetingList_Fragment;
import ws.e2m.inerativa.screens.fragments.Meeting_Fragment;

/**
 * Meetings without IsNewMeeting: a meeting requested from an attendee's screen (Meeting_Fragment,
 * AddEditMeetings) and the checks made before it goes.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingRequestTest {

	private MainHome_Activity home;

	@Before
	public void setUp() throws Exception {
		server();
	}

	/** Anna opens Ben's screen from the attendees and taps the meeting action. */
	private View meetingWithBen() {
		home = home("anna@example.com", "anna-pass", "101");
		ListView all = open(home, 12).getView().findViewById(R.id.amazlv_attendelist);
		all.performItemClick(null, 1, 1);
		settle();
		click(current(home).getView().findViewById(R.id.ll_meeting));
		Fragment meeting = current(home);
		assertTrue(meeting instanceof Meeting_Fragment);
		return meeting.getView();
	}

	/** Taps the row of the chooser dialog now shown. */
	static void choose(String row) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = dialog.findViewById(R.id.listView);
		List<String> rows = rows(list);
		assertTrue(rows + " has no " + row, rows.contains(row));
		list.performItemClick(null, rows.indexOf(row), rows.indexOf(row));
		settle();
	}

	private static void fill(View form, String title, String place, String date, String start, String end) {
		type(form.findViewById(R.id.et_title), title);
		if (place != null) {
			click(form.findViewById(R.id.rl_allocate));
			choose(place);
		}
		if (date != null) {
			click(form.findViewById(R.id.rl_date));
			choose(date);
		}
		if (start != null) {
			click(form.findViewById(R.id.rl_start));
			choose(start);
			click(form.findViewById(R.id.rl_end));
			choose(end);
		}
	}

	private static JSONObject meeting(String title) {
		for (JSONObject m : StubServer.store().rows("Meetings", "101")) {
			if (m.optString("Name").equals(title)) {
				return m;
			}
		}
		return null;
	}

	@Test
	public void aMeetingRequestedFromAnAttendeeIsSentAndListed() throws Exception {
		View form = meetingWithBen();
		fill(form, "Roadmap chat", "Business Lounge", "Mar 10, 2027", "09:30AM", "10:00AM");
		click(form.findViewById(R.id.btn_submit));

		JSONObject sent = meeting("Roadmap chat");
		assertNotNull(sent);
		assertEquals("1", sent.getString("RequestedBy"));
		assertEquals("2", sent.getString("RequestedTo"));
		assertEquals("2027-03-10 09:30-10:00 Business Lounge", sent.getString("MeetingDate") + " "
				+ sent.getString("MeetingStartTime") + "-" + sent.getString("MeetingEndTime") + " " + sent.getString("Venue"));
		assertEquals("Pending", sent.getString("Status"));

		// The app shows the sent meetings of that day.
		Fragment list = current(home);
		assertTrue(list instanceof MeetingList_Fragment);
		List<String> shown = rows((ListView) list.getView().findViewById(R.id.listViewData));
		assertEquals(1, shown.size());
		assertTrue(shown.get(0), shown.get(0).startsWith("09:30AM - 10:00AM") && shown.get(0).contains("Roadmap chat Carter Ben"));
	}

	@Test
	public void aRequestNeedsAPlaceADateAndTimesThatFit() throws Exception {
		View form = meetingWithBen();
		click(form.findViewById(R.id.btn_submit));
		assertEquals(home.getString(R.string.pls_enter_meeting_title), ((EditText) form.findViewById(R.id.et_title)).getError().toString());

		fill(form, "Roadmap chat", null, null, null, null);
		click(form.findViewById(R.id.btn_submit));
		assertEquals(home.getString(R.string.pls_enter_meeting_location), toast());

		fill(form, "Roadmap chat", "Business Lounge", null, null, null);
		click(form.findViewById(R.id.btn_submit));
		assertEquals(home.getString(R.string.pls_enter_meeting_date), toast());

		fill(form, "Roadmap chat", null, "Mar 10, 2027", null, null);
		click(form.findViewById(R.id.btn_submit));
		assertEquals(home.getString(R.string.pls_enter_meeting_time), toast());

		fill(form, "Roadmap chat", null, null, "10:00AM", "09:30AM");
		click(form.findViewById(R.id.btn_submit));
		assertEquals(home.getString(R.string.time_check), toast());

		// Ben has a meeting with Anna then already: the server refuses.
		fill(form, "Roadmap chat", null, null, "02:00PM", "02:30PM");
		click(form.findViewById(R.id.btn_submit));
		assertEquals("This time is taken, please pick another one", toast());
		assertNull(meeting("Roadmap chat"));
	}

	/** Meetings in fixed slots, of which the day holds only one: it is picked and sent. */
	@Test
	public void theOnlySlotOfTheDayIsPickedAndSent() throws Exception {
		JSONObject settings = StubServer.store().rows("MeetingConfiguration", "101").get(0);
		settings.put("TimeSlot", "30").put("ActivationStartTime", "09:00 AM").put("ActivationEndTime", "09:30 AM");
		View form = meetingWithBen();
		fill(form, "Roadmap chat", "Business Lounge", "Mar 10, 2027", null, null);
		click(form.findViewById(R.id.rl_time_n));
		choose("09:00AM - 09:30AM");
		click(form.findViewById(R.id.btn_submit));

		JSONObject sent = meeting("Roadmap chat");
		assertNotNull(sent);
		assertEquals("2027-03-10 09:00-09:30", sent.getString("MeetingDate") + " " + sent.getString("MeetingStartTime")
				+ "-" + sent.getString("MeetingEndTime"));
	}

	/** Without an offset in the meeting settings no times are listed, and tapping a time does no harm. */
	@Test
	public void withoutAnOffsetTheTimesStayEmpty() throws Exception {
		StubServer.store().rows("MeetingConfiguration", "101").get(0).put("utcOffSet", "");
		View form = meetingWithBen();
		click(form.findViewById(R.id.rl_start));
		click(form.findViewById(R.id.rl_end));
		assertTrue(current(home) instanceof Meeting_Fragment);
		assertEquals("", text(form.findViewById(R.id.tv_startTime)));
	}

	@Test
	public void aMeetingCannotStartInThePast() throws Exception {
		// The meetings of the event may be set up from today, all day.
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime());
		JSONObject settings = StubServer.store().rows("MeetingConfiguration", "101").get(0);
		settings.put("ActivationStartDate", today).put("ActivationStartTime", "12:00 AM").put("ActivationEndTime", "11:45 PM");
		View form = meetingWithBen();
		fill(form, "Breakfast", "Business Lounge", new SimpleDateFormat("MMM d, yyyy", Locale.US).format(Calendar.getInstance().getTime()),
				"12:00AM", "12:15AM");
		click(form.findViewById(R.id.btn_submit));
		assertEquals(home.getString(R.string.current_time_check), toast());
		assertNull(meeting("Breakfast"));
	}
}
