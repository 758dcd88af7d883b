package ws.e2m.inerativa.meetings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ws.e2m.inerativa.AppDriver.*;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.fragments.MeetingDetails_Fragment;
import ws.e2m.inerativa.screens.fragments.MeetingList_Fragment;

/**
 * Meetings without IsNewMeeting (menu key 41): the received and sent lists, a meeting's details,
 * accepting and declining it (UpdateMeetingStatus), moving it (Reschedule_dialog, AddEditMeetings).
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingListTest {

	private MainHome_Activity home;

	@Before
	public void setUp() throws Exception {
		server();
		home = home("anna@example.com", "anna-pass", "101");
	}

	/** Opens Ben's request to Anna from the received tab. */
	private View receivedRequest() {
		Fragment list = open(home, 41);
		assertTrue(list instanceof MeetingList_Fragment);
		click(list.getView().findViewById(R.id.tv_Received));
		ListView received = list.getView().findViewById(R.id.listViewData);
		List<String> shown = rows(received);
		assertEquals(1, shown.size());
		assertTrue(shown.get(0), shown.get(0).startsWith("02:00PM - 02:30PM") && shown.get(0).contains("Offline sync Carter Ben"));
		received.performItemClick(null, 0, 0);
		settle();
		assertTrue(current(home) instanceof MeetingDetails_Fragment);
		return current(home).getView();
	}

	private static JSONObject request() {
		return StubServer.store().find("Meetings", "101", "ID", "1");
	}

	/** A request Anna sent to someone no longer among the attendees is listed, without another attendee's name. */
	@Test
	public void aSentRequestToAnUnknownAttendeeIsListed() throws Exception {
		StubServer.store().insert("Meetings", "101", "1", new JSONObject(request().toString())
				.put("ID", "2").put("Name", "Lunch").put("RequestedBy", "1").put("RequestedTo", "9").put("Sender", "1").put("Receiver", "9"));
		Fragment list = open(home, 41);
		click(list.getView().findViewById(R.id.tv_Sent));
		List<String> shown = rows((ListView) list.getView().findViewById(R.id.listViewData));
		assertEquals(1, shown.size());
		assertTrue(shown.get(0), shown.get(0).contains("Lunch") && !shown.get(0).contains("Carter"));
	}

	/** A request Ben sends while Anna's list is open appears once she taps refresh. */
	@Test
	public void aNewRequestIsListedAfterRefresh() throws Exception {
		Fragment list = open(home, 41);
		click(list.getView().findViewById(R.id.tv_Received));
		ListView received = list.getView().findViewById(R.id.listViewData);
		assertEquals(1, rows(received).size());
		StubServer.store().insert("Meetings", "101", new JSONArray().put("1").put("2"), new JSONObject(request().toString())
				.put("ID", "2").put("Name", "Follow-up").put("MeetingStartTime", "15:00").put("MeetingEndTime", "15:30"));
		click(list.getView().findViewById(R.id.iv_refresh));
		List<String> shown = rows(received);
		assertEquals(shown.toString(), 2, shown.size());
		assertTrue(shown.toString(), shown.get(1).startsWith("03:00PM - 03:30PM") && shown.get(1).contains("Follow-up"));
	}

	@Test
	public void aReceivedRequestIsAccepted() throws Exception {
		View details = receivedRequest();
		assertEquals("Offline sync", text(details.findViewById(R.id.tv_title)));
		assertEquals("Carter Ben", text(details.findViewById(R.id.tv_name)));
		assertEquals(home.getString(R.string.pending_meeting), text(details.findViewById(R.id.tv_status)));
		assertEquals(View.VISIBLE, details.findViewById(R.id.btn_accept).getVisibility());
		click(details.findViewById(R.id.btn_accept));

		assertEquals("true", request().getString("IsAccepted"));
		assertTrue(ShadowToast.showedToast("The meeting has been accepted"));
		home.databaseHandler.open();
		assertEquals("true", home.databaseHandler.getSpecificMeeting("101", "1").IsAccepted);
	}

	@Test
	public void aDeclineTakesAShortReason() throws Exception {
		View details = receivedRequest();
		click(details.findViewById(R.id.btn_decline));
		Dialog reason = ShadowDialog.getLatestDialog();
		EditText text = reason.findViewById(R.id.decline_desc_edit);
		type(text, new String(new char[101]).replace('\0', 'x'));
		click(reason.findViewById(R.id.tv_decline));
		assertEquals(home.getString(R.string.meeting_acceptance_validation), text.getError().toString());
		assertEquals("false", request().getString("IsDeclined"));

		type(text, "I am away that afternoon");
		click(reason.findViewById(R.id.tv_decline));
		assertEquals("true", request().getString("IsDeclined"));
		assertEquals("I am away that afternoon", request().getString("UpdateReason"));
	}

	@Test
	public void aRequestIsMovedToAnotherDayAndTime() throws Exception {
		click(receivedRequest().findViewById(R.id.btn_reschedule));
		View dialog = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("Reschedule_dialog")).getView();
		click(dialog.findViewById(R.id.rl_date));
		MeetingRequestTest.choose("Mar 11, 2027");
		click(dialog.findViewById(R.id.rl_start));
		MeetingRequestTest.choose("10:00AM");
		click(dialog.findViewById(R.id.rl_end));
		MeetingRequestTest.choose("10:30AM");
		type(dialog.findViewById(R.id.et_desc_reschedule), "I am free the next morning");
		click(dialog.findViewById(R.id.btn_submit_reschedule));

		JSONObject moved = request();
		assertEquals("2027-03-11 10:00-10:30", moved.getString("MeetingDate") + " " + moved.getString("MeetingStartTime")
				+ "-" + moved.getString("MeetingEndTime"));
		assertEquals("I am free the next morning", moved.getString("RescheduleReason"));
		assertTrue(current(home) instanceof MeetingList_Fragment);
	}
}
