package ws.e2m.inerativa.meetings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ws.e2m.inerativa.AppDriver.*;

import android.app.Dialog;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import ws.e2m.inerativa.AppDriver;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.MeetingLocation;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.fragments.MeetingAttendeeInfoFragment;
import ws.e2m.inerativa.screens.fragments.MeetingAttendeeRescheduleFragment;
import ws.e2m.inerativa.screens.fragments.MeetingExpertInfoFragment;
import ws.e2m.inerativa.screens.fragments.MeetingViewFragment;

/**
 * Answering a meeting with IsNewMeeting: the push (type 14) opens it; it is accepted, declined,
 * rescheduled (AddEditMeetings) or added to the device calendar; the requester of an expert
 * meeting cancels it (UpdateMeetingStatus).
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingResponseTest {

	private MainHome_Activity home;

	@Before
	public void setUp() throws Exception {
		server();
		StubServer.store().extras("101", "MeetingConfiguration").put("IsNewMeeting", "true");
		home = home("anna@example.com", "anna-pass", "101");
	}

	/** The push about a meeting (type 14), tapped while the home screen is in front. */
	private View push(String meetingId) {
		AppDriver.push(home, "14", "101", meetingId);
		return current(home).getView();
	}

	private static JSONObject meeting(String id) {
		return StubServer.store().find("Meetings", "101", "ID", id);
	}

	@Test
	public void aPushOpensTheRequestWhichIsAcceptedAndAddedToTheCalendar() throws Exception {
		View info = push("1");
		assertTrue(current(home) instanceof MeetingAttendeeInfoFragment);
		assertEquals("Offline sync", text(info.findViewById(R.id.tv_topic)));
		assertEquals("Carter Ben", text(info.findViewById(R.id.tv_name)));

		click(info.findViewById(R.id.rl_add_calendar));
		boolean added = false;
		for (ShadowContentResolver.InsertStatement insert : shadowOf(home.getContentResolver()).getInsertStatements()) {
			added |= insert.getUri().equals(CalendarContract.Events.CONTENT_URI)
					&& "Offline sync".equals(insert.getContentValues().getAsString(CalendarContract.Events.TITLE));
		}
		assertTrue(added);

		click(info.findViewById(R.id.rl_accept));
		assertEquals("true", meeting("1").getString("IsAccepted"));
	}

	@Test
	public void aRequestIsDeclinedWithAReason() throws Exception {
		View info = push("1");
		click(info.findViewById(R.id.rl_decline));
		Dialog reason = ShadowDialog.getLatestDialog();
		type(reason.findViewById(R.id.decline_desc_edit), "Fully booked");
		click(reason.findViewById(R.id.tv_decline));
		assertEquals("true", meeting("1").getString("IsDeclined"));
		assertEquals("Fully booked", meeting("1").getString("UpdateReason"));
		assertTrue(current(home) instanceof MeetingViewFragment);
	}

	@Test
	public void aRequestIsMovedToAnotherTime() throws Exception {
		click(push("1").findViewById(R.id.rl_reschedule));
		click(((ViewGroup) current(home).getView().findViewById(R.id.row_layout_day)).getChildAt(1));
		ViewGroup slots = current(home).getView().findViewById(R.id.row_layout_time);
		for (int i = 0; i < slots.getChildCount(); i++) {
			if (text(slots.getChildAt(i)).equals("11:00AM - 11:30AM")) {
				click(slots.getChildAt(i));
			}
		}
		assertTrue(current(home) instanceof MeetingAttendeeRescheduleFragment);
		View form = current(home).getView();
		type(form.findViewById(R.id.et_remarks), "Clash with a talk");
		click(form.findViewById(R.id.btn_reschedule));

		JSONObject moved = meeting("1");
		assertEquals("2027-03-11 11:00-11:30", moved.getString("MeetingDate") + " " + moved.getString("MeetingStartTime")
				+ "-" + moved.getString("MeetingEndTime"));
		assertEquals("true", moved.getString("IsRescheduled"));
		assertEquals("Clash with a talk", moved.getString("RescheduleReason"));
	}

	/** Only the place is changed, at the same day and time: the request goes out with the new place. */
	@Test
	public void aRequestIsMovedToAnotherPlaceOnly() throws Exception {
		click(push("1").findViewById(R.id.rl_reschedule));
		click(((ViewGroup) current(home).getView().findViewById(R.id.row_layout_day)).getChildAt(0));
		click(current(home).getView().findViewById(R.id.tv_evening));
		ViewGroup slots = current(home).getView().findViewById(R.id.row_layout_time);
		for (int i = 0; i < slots.getChildCount(); i++) {
			if (text(slots.getChildAt(i)).equals("02:00PM - 02:30PM")) {
				click(slots.getChildAt(i));
			}
		}
		assertTrue(current(home) instanceof MeetingAttendeeRescheduleFragment);
		View form = current(home).getView();
		click(form.findViewById(R.id.ll_loaction));
		clickItem((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_location),
				place -> ((MeetingLocation) place).LocationName.equals("Business Lounge"));
		click(form.findViewById(R.id.btn_reschedule));

		JSONObject moved = meeting("1");
		assertEquals("2027-03-10 14:00-14:30", moved.getString("MeetingDate") + " " + moved.getString("MeetingStartTime")
				+ "-" + moved.getString("MeetingEndTime"));
		assertEquals("Business Lounge", moved.getString("Venue"));
		assertEquals("true", moved.getString("IsRescheduled"));
	}

	@Test
	public void theRequesterOfAnExpertMeetingCancelsIt() throws Exception {
		JSONObject booked = StubServer.store().insert("Meetings", "101", "1", new JSONObject().put("EventID", "101")
				.put("Name", "Cloud architecture").put("TopicID", "1").put("SubTopicID", "11").put("RequestedBy", "1")
				.put("RequestedTo", "0").put("MeetingDate", "2027-03-10").put("MeetingStartTime", "09:30").put("MeetingEndTime", "10:00")
				.put("VenueID", "1").put("Venue", "Meeting Point 1").put("IsAccepted", "false").put("IsDeclined", "false")
				.put("IsCanceled", "false").put("IsRescheduled", "false"));
		View info = push(booked.getString("ID"));
		assertTrue(current(home) instanceof MeetingExpertInfoFragment);
		click(info.findViewById(R.id.rl_decline));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_decline));
		assertEquals("true", meeting(booked.getString("ID")).getString("IsCanceled"));
	}
}
