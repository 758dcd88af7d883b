package ws.e2m.inerativa.meetings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static ws.e2m.inerativa.AppDriver.*;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.fragments.MeetingAttendeeSetupFragment;
import ws.e2m.inerativa.screens.fragments.MeetingExpertSetupFragment;
import ws.e2m.inerativa.screens.fragments.MeetingTimeChooserFragment;
import ws.e2m.inerativa.screens.fragments.MeetingTypeFragment;
import ws.e2m.inerativa.screens.fragments.MeetingViewFragment;

/**
 * Meetings with IsNewMeeting (menu key 41): an attendee met by company, date, time and place
 * (AddEditMeetings), and an expert of a topic (TopicDateTime, GeniusLocation, AddEditMeetings).
 */
@RunWith(RobolectricTestRunner.class)
public class NewMeetingTest {

	private MainHome_Activity home;

	@Before
	public void setUp() throws Exception {
		server();
		StubServer.store().extras("101", "MeetingConfiguration").put("IsNewMeeting", "true");
	}

	/** Opens the meetings and taps "set up a meeting": the choice of an attendee or an expert. */
	private View meetingType() {
		home = home("anna@example.com", "anna-pass", "101");
		assertTrue(open(home, 41) instanceof MeetingViewFragment);
		click(home.findViewById(R.id.iv_set_meeting));
		assertTrue(current(home) instanceof MeetingTypeFragment);
		return current(home).getView();
	}

	/** Taps the row of a list that starts with the text, on the row's own clickable part when given. */
	private static void tap(ListView list, String row, int part) {
		List<String> rows = rows(list);
		int i = 0;
		while (i < rows.size() && !rows.get(i).startsWith(row)) {
			i++;
		}
		assertTrue(rows + " has no " + row, i < rows.size());
		if (part == 0) {
			list.performItemClick(null, i, i);
			settle();
		} else {
			click(list.getAdapter().getView(i, null, list).findViewById(part));
		}
	}

	/** Taps the first date, then the time slot with the label. */
	private void dateAndTime(String slot) {
		ViewGroup days = current(home).getView().findViewById(R.id.row_layout_day);
		click(days.getChildAt(0));
		assertTrue(current(home) instanceof MeetingTimeChooserFragment);
		slot(slot);
	}

	/** Taps the time slot with the label. */
	private void slot(String slot) {
		ViewGroup slots = current(home).getView().findViewById(R.id.row_layout_time);
		for (int i = 0; i < slots.getChildCount(); i++) {
			if (text(slots.getChildAt(i)).equals(slot)) {
				click(slots.getChildAt(i));
				return;
			}
		}
		throw new AssertionError("no slot " + slot + " in " + text(slots));
	}

	private static void place(View form, String name) {
		click(form.findViewById(R.id.ll_loaction));
		Dialog places = ShadowDialog.getLatestDialog();
		tap((ListView) places.findViewById(R.id.lv_location), name, 0);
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
	public void anAttendeeIsMetByCompanyDateTimeAndPlace() throws Exception {
		click(meetingType().findViewById(R.id.ll_attendee));
		View byCompany = current(home).getView();
		click(byCompany.findViewById(R.id.tv_company));
		tap((ListView) byCompany.findViewById(R.id.lv_company), "Dragon Data", 0);
		tap((ListView) current(home).getView().findViewById(R.id.lv_attendee), "Li Chen", 0);
		dateAndTime("10:00AM - 10:30AM");

		Fragment setup = current(home);
		assertTrue(setup instanceof MeetingAttendeeSetupFragment);
		View form = setup.getView();
		assertEquals("Mar 10, 2027 , 10:00AM - 10:30AM", text(form.findViewById(R.id.tv_day_time)));
		// The title and the place are asked for.
		click(form.findViewById(R.id.btn_send));
		assertEquals(home.getString(R.string.pls_enter_meeting_title), ((EditText) form.findViewById(R.id.et_title)).getError().toString());
		type(form.findViewById(R.id.et_title), "Data pipelines");
		click(form.findViewById(R.id.btn_send));
		assertEquals(home.getString(R.string.pls_enter_meeting_location), toast());

		place(form, "Meeting Point 1");
		click(form.findViewById(R.id.btn_send));
		JSONObject sent = meeting("Data pipelines");
		assertNotNull(sent);
		assertEquals("1>3 2027-03-10 10:00-10:30 Meeting Point 1 0", sent.getString("RequestedBy") + ">" + sent.getString("RequestedTo")
				+ " " + sent.getString("MeetingDate") + " " + sent.getString("MeetingStartTime") + "-" + sent.getString("MeetingEndTime")
				+ " " + sent.getString("Venue") + " " + sent.getString("TopicID"));
		assertEquals("Your meeting request has been sent", toast());
		assertTrue(current(home) instanceof MeetingViewFragment);
	}

	@Test
	public void anExpertOfATopicIsBookedForAFreeSlotAndPlace() throws Exception {
		click(meetingType().findViewById(R.id.ll_genuis));
		tap((ListView) current(home).getView().findViewById(R.id.lv_topic), "Cloud architecture", R.id.ll_row_topic);
		tap((ListView) current(home).getView().findViewById(R.id.lv_sub_topic), "Serverless", R.id.ll_row_topic);
		elapse(1);
		// TopicDateTime: every slot of both days is free.
		assertEquals("Wednesday, Mar 10 18 available Thursday, Mar 11 18 available", text(current(home).getView().findViewById(R.id.row_layout_day)));
		dateAndTime("09:30AM - 10:00AM");

		Fragment setup = current(home);
		assertTrue(setup instanceof MeetingExpertSetupFragment);
		elapse(4);
		View form = setup.getView();
		type(form.findViewById(R.id.et_description), "How cold are cold starts?");
		place(form, "Business Lounge");
		click(form.findViewById(R.id.btn_send));

		JSONObject booked = meeting("Cloud architecture");
		assertNotNull(booked);
		assertEquals("1>0 topic 1/11 2027-03-10 09:30-10:00 Business Lounge", booked.getString("RequestedBy") + ">" + booked.getString("RequestedTo")
				+ " topic " + booked.getString("TopicID") + "/" + booked.getString("SubTopicID") + " " + booked.getString("MeetingDate")
				+ " " + booked.getString("MeetingStartTime") + "-" + booked.getString("MeetingEndTime") + " " + booked.getString("Venue"));
		assertTrue(current(home) instanceof MeetingViewFragment);
	}

	/** The expert's slots are offered when the configuration sets no afternoon break. */
	@Test
	public void anExpertIsBookedWithoutAnAfternoonBreak() throws Exception {
		StubServer.store().extras("101", "MeetingConfiguration").getJSONArray("GeniusData").getJSONObject(0).put("AfternoonTimeBreak", "");
		click(meetingType().findViewById(R.id.ll_genuis));
		tap((ListView) current(home).getView().findViewById(R.id.lv_topic), "Cloud architecture", R.id.ll_row_topic);
		tap((ListView) current(home).getView().findViewById(R.id.lv_sub_topic), "Serverless", R.id.ll_row_topic);
		elapse(1);
		dateAndTime("09:30AM - 10:00AM");
		assertTrue(current(home) instanceof MeetingExpertSetupFragment);
	}

	/** An attendee's slots are offered when the configuration sets no afternoon break. */
	@Test
	public void anAttendeeIsMetWithoutAnAfternoonBreak() throws Exception {
		StubServer.store().extras("101", "MeetingConfiguration").getJSONArray("AttendeeData").getJSONObject(0).put("AfternoonTimeBreak", "");
		click(meetingType().findViewById(R.id.ll_attendee));
		View byCompany = current(home).getView();
		click(byCompany.findViewById(R.id.tv_company));
		tap((ListView) byCompany.findViewById(R.id.lv_company), "Dragon Data", 0);
		tap((ListView) current(home).getView().findViewById(R.id.lv_attendee), "Li Chen", 0);
		dateAndTime("10:00AM - 10:30AM");
		assertTrue(current(home) instanceof MeetingAttendeeSetupFragment);
	}

	@Test
	public void aBookedExpertSlotAndATakenPlaceAreNotOffered() throws Exception {
		// Ben has booked the topic's expert at 09:30 on the first day; Chen meets Ben in the lounge at 10:00.
		StubServer.store().insert("Meetings", "101", "2", meetingRow("Cloud architecture", "1", "2", "0", "09:30", "10:00", "1", "Meeting Point 1"));
		StubServer.store().insert("Meetings", "101", new JSONArray().put("2").put("3"),
				meetingRow("Catch-up", "0", "3", "2", "10:00", "10:30", "2", "Business Lounge"));
		click(meetingType().findViewById(R.id.ll_genuis));
		tap((ListView) current(home).getView().findViewById(R.id.lv_topic), "Cloud architecture", R.id.ll_row_topic);
		tap((ListView) current(home).getView().findViewById(R.id.lv_sub_topic), "Serverless", R.id.ll_row_topic);
		elapse(1);
		assertEquals("Wednesday, Mar 10 17 available Thursday, Mar 11 18 available", text(current(home).getView().findViewById(R.id.row_layout_day)));

		dateAndTime("09:30AM - 10:00AM");
		assertTrue("a booked slot cannot be picked", current(home) instanceof MeetingTimeChooserFragment);

		slot("10:00AM - 10:30AM");
		elapse(4);
		click(current(home).getView().findViewById(R.id.ll_loaction));
		assertEquals(Arrays.asList("Meeting Point 1"), rows((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_location)));
	}

	private static JSONObject meetingRow(String title, String topic, String by, String to, String start, String end,
			String venueId, String venue) throws Exception {
		return new JSONObject().put("EventID", "101").put("Name", title).put("TopicID", topic).put("RequestedBy", by)
				.put("RequestedTo", to).put("MeetingDate", "2027-03-10").put("MeetingStartTime", start).put("MeetingEndTime", end)
				.put("VenueID", venueId).put("Venue", venue).put("IsAccepted", "true").put("IsDeclined", "false")
				.put("IsCanceled", "false").put("IsRescheduled", "false");
	}
}
