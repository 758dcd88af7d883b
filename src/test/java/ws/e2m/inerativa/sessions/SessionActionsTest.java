/*
 * Drives a user's session page in a Robolectric home activity and checks each action against two
 * stores: the stub server's JSON tables and the app's local database. Before every test, setUp
 * starts the stub server and opens the home of user 1 in event 101. Tests open a session page by
 * title, tap the grid's cells by their label, and then read back what the app wrote: server rows
 * filtered to user 1, session rows by ID, and device calendar events. After a tap has pushed
 * another screen, back() pops it and reopens a session page, so later taps act on a fresh
 * fragment.
 */
package ws.e2m.inerativa.sessions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ws.e2m.inerativa.AppDriver.click;
import static ws.e2m.inerativa.AppDriver.clickText;
import static ws.e2m.inerativa.AppDriver.current;
import static ws.e2m.inerativa.AppDriver.dialogText;
import static ws.e2m.inerativa.AppDriver.home;
import static ws.e2m.inerativa.AppDriver.push;
import static ws.e2m.inerativa.AppDriver.row;
import static ws.e2m.inerativa.AppDriver.rows;
import static ws.e2m.inerativa.AppDriver.server;
import static ws.e2m.inerativa.AppDriver.settle;
import static ws.e2m.inerativa.AppDriver.toast;
import static ws.e2m.inerativa.AppDriver.withText;
import static ws.e2m.inerativa.sessions.AgendaTest.openSession;
import static ws.e2m.inerativa.sessions.AgendaTest.text;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.fragments.AskaQuestionCategoryFragment;
import ws.e2m.inerativa.screens.fragments.App_Poll_Fragment;
import ws.e2m.inerativa.screens.fragments.ResourceList_Fragment;
import ws.e2m.inerativa.screens.fragments.SessionInfo_Fragment;
import ws.e2m.inerativa.screens.fragments.SessionOnlineAttendee_Fragment;
import ws.e2m.inerativa.screens.fragments.SpeakerDetail_Fragment;
import ws.e2m.inerativa.screens.fragments.TakeNote_Fragment;

/**
 * A session's actions (SessionInfo_Fragment), offered as the EntityOptions rows say: bookmark,
 * calendar, rating, check-in, register / wait list / leave, and the links to the session's
 * speakers, attendees, resources, notes, Q&A and vote. Anna (user 1) has the keynote (1001) in her
 * agenda; the workshop (1002) has seats left; the lab (1003) is full with wait-list places.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionActionsTest {

	/**
	 * The home activity of user 1 in event 101, rebuilt by setUp for each test. Every session page
	 * is opened from it, and its databaseHandler is the local store the assertions read.
	 */
	private MainHome_Activity home;

	@Before
	public void setUp() throws Exception {
		server();
		// The stub server is up before the home is opened with user 1's email, password and event
		// 101.
		home = home("anna@example.com", "anna-pass", "101");
	}

	private static Store store() {
		// Hands back the stub server's store. The refused-registration test edits a row taken from
		// here to change what the server answers next.
		return StubServer.store();
	}

	private static JSONObject session(String id) {
		// Finds a session row of event 101 by its ID string, for example "1002" for the workshop.
		// Its fields, such as CapacityRemaining and Attendees, are read as strings.
		return store().find("Sessions", "101", "ID", id);
	}

	private static JSONObject mine(String table, String field, String value) {
		// Scans every row of the table in event 101 and returns the first whose _user is "1" and
		// whose given field equals the value, or null when none does. Absence is asserted through
		// that null. For example, mine("Bookmarks", "InstanceID", "1002") finds user 1's bookmark
		// of the workshop. optString also turns a numeric field into its string form, so "1002"
		// still matches it.
		for (JSONObject row : store().rows(table, "101")) {
			if ("1".equals(row.optString("_user")) && value.equals(row.optString(field))) {
				return row;
			}
		}
		return null;
	}

	private static View grid(SessionInfo_Fragment info) {
		// The grid of action cells. It is looked up from the fragment's view on each call rather
		// than kept, so every lookup reads the view the fragment has now.
		return info.getView().findViewById(R.id.grid_view);
	}

	private int calendarEvents(String title) {
		// Counts the device calendar events whose title equals the argument, through the content
		// resolver. Try-with-resources closes the cursor once it has been counted.
		try (Cursor c = home.getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, "title=?",
				new String[] { title }, null)) {
			return c.getCount();
		}
	}

	private SessionInfo_Fragment back(String title) {
		// Pops the current screen, lets pending work finish through settle(), then opens the
		// session with that title again and returns its new fragment. Callers replace their info
		// variable with the result.
		home.onBackPressed();
		settle();
		return openSession(home, title);
	}

	@Test
	public void bookmarksASessionOnTheServerAndTheDevice() {
		SessionInfo_Fragment info = openSession(home, "Offline First Apps");

		clickText(grid(info), "Bookmark");
		assertNotNull(withText(grid(info), "Bookmarked"));
		JSONObject bookmark = mine("Bookmarks", "InstanceID", "1002");
		assertEquals("2", bookmark.optString("EntityType"));
		// The local lookup uses the event, the entity type, the user and the instance, the same
		// values as the server row.
		assertTrue(home.databaseHandler.getBookmarkByEntityIDInstanceID("101", "2", "1", "1002"));

		clickText(grid(info), "Bookmarked");
		assertNull(mine("Bookmarks", "InstanceID", "1002"));
		assertFalse(home.databaseHandler.getBookmarkByEntityIDInstanceID("101", "2", "1", "1002"));
	}

	/** The bookmark row at the top of the session's page bookmarks it too. */
	@Test
	public void theBookmarkRowOnTheSessionsPageBookmarksIt() {
		SessionInfo_Fragment info = openSession(home, "Offline First Apps");

		click(info.getView().findViewById(R.id.ll_session_bkmrk));
		assertTrue(home.databaseHandler.getBookmarkByEntityIDInstanceID("101", "2", "1", "1002"));
		assertEquals("2", mine("Bookmarks", "InstanceID", "1002").optString("EntityType"));
	}

	@Test
	public void addsTheSessionToTheDeviceCalendarOnce() {
		SessionInfo_Fragment info = openSession(home, "Offline First Apps");

		clickText(grid(info), "Add to Calendar");
		assertEquals("'Offline First Apps': Session has been successfully added to the calendar", toast());
		assertEquals(1, calendarEvents("Offline First Apps"));

		clickText(grid(info), "Add to Calendar");
		assertEquals("'Offline First Apps': Session already exists in calendar", toast());
		assertEquals(1, calendarEvents("Offline First Apps"));
	}

	/** The session's calendar event, its location cleared on the device, does not stop the session opening. */
	@Test
	public void opensASessionWhoseCalendarEventHasNoLocation() {
		SessionInfo_Fragment info = openSession(home, "Offline First Apps");
		clickText(grid(info), "Add to Calendar");
		ContentValues noLocation = new ContentValues();
		// putNull stores an actual null, not an empty string, in the location of every calendar
		// event with this title.
		noLocation.putNull(CalendarContract.Events.EVENT_LOCATION);
		home.getContentResolver().update(CalendarContract.Events.CONTENT_URI, noLocation, "title=?",
				new String[] { "Offline First Apps" });

		// The page is built afresh after back(). Its header showing the title is the pass
		// condition.
		info = back("Offline First Apps");
		assertEquals("Offline First Apps", text(info.getView(), R.id.tv_sessioninfoheader));
	}

	@Test
	public void ratesASessionOnceWithAtLeastOneStarWhereRatingIsOn() {
		SessionInfo_Fragment info = openSession(home, "Offline First Apps");

		clickText(grid(info), "Rate");
		// The rating dialog is the latest dialog Robolectric has shown. The same instance is used
		// for the refused submit and for the accepted one.
		Dialog dialog = ShadowDialog.getLatestDialog();
		click(dialog.findViewById(R.id.tv_submit));
		assertEquals("Please select a rating", toast());
		assertNull(mine("Rates", "SessionID", "1002"));

		((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(4);
		click(dialog.findViewById(R.id.tv_submit));
		assertEquals("Thank you for rating this session", toast());
		assertEquals("4", mine("Rates", "SessionID", "1002").optString("RateValue"));

		clickText(grid(info), "Rate");
		assertEquals("You have already rated this Session", toast());
		// Counts every Rates row of the event, not only user 1's, so any duplicate row fails the
		// check.
		assertEquals(1, store().rows("Rates", "101").size());

		// back() here opens a different session, the lab, whose options turn rating off.
		info = back("Kotlin Hands-on Lab");
		clickText(grid(info), "Rate");
		assertEquals("Rating is disabled for this Session", toast());
	}

	/** Anna rated the workshop on this phone; Ben, signed in on it after her, may still rate it. */
	@Test
	public void anotherUserOfTheDeviceMayRateASessionTheFirstRated() {
		// User 1 rates the workshop first. Then the first home's update service is shut down and a
		// second home is opened for the other account in event 101.
		SessionInfo_Fragment info = openSession(home, "Offline First Apps");
		clickText(grid(info), "Rate");
		Dialog annas = ShadowDialog.getLatestDialog();
		((RatingBar) annas.findViewById(R.id.ratingBar)).setRating(4);
		click(annas.findViewById(R.id.tv_submit));
		assertEquals("Thank you for rating this session", toast());

		home.shutDownUpdateService();
		MainHome_Activity bens = home("ben@example.com", "ben-pass", "101");
		clickText(grid(openSession(bens, "Offline First Apps")), "Rate");
		Dialog bensDialog = ShadowDialog.getLatestDialog();
		// The first argument of assertTrue is the failure message. If the second user is refused,
		// the toast that was shown is what the failure reports. The check passes only for a new
		// dialog that has a rating bar.
		assertTrue(toast(), bensDialog != annas && bensDialog.findViewById(R.id.ratingBar) != null);
	}

	@Test
	public void checksInOnlyToASessionInMyAgendaAndListsWhoIsIn() {
		// On the workshop, which is not in user 1's agenda, Check In changes nothing: Attendees
		// stays empty and the cell keeps its label. On the keynote, the server's Attendees becomes
		// "1", the cell turns to Check Out, and the count reads "( 1 )". Tapping the attendee row
		// then opens the online attendee list.
		SessionInfo_Fragment info = openSession(home, "Offline First Apps");
		clickText(grid(info), "Check In");
		assertEquals("", session("1002").optString("Attendees"));
		assertNotNull(withText(grid(info), "Check In"));

		info = back("Opening Keynote");
		clickText(grid(info), "Check In");
		assertEquals("1", session("1001").optString("Attendees"));
		assertNotNull(withText(grid(info), "Check Out"));
		assertEquals("( 1 )", text(info.getView(), R.id.tv_attendee_count));

		click(info.getView().findViewById(R.id.ll_session_attendee_container));
		assertTrue(current(home) instanceof SessionOnlineAttendee_Fragment);
	}

	@Test
	public void registersForASessionWithSeatsAndLeavesIt() {
		SessionInfo_Fragment info = openSession(home, "Offline First Apps");
		assertEquals("Register", text(info.getView(), R.id.tv_checkin));
		assertEquals("12 of 30 seats available", text(info.getView(), R.id.tv_sessioninfo_capacity));

		// the screen is rebuilt once the server has answered
		click(info.getView().findViewById(R.id.ll_checkin));
		// info.getView() is read again after each click, so the text comes from the rebuilt
		// screen.
		assertEquals("Unregister", text(info.getView(), R.id.tv_checkin));
		assertEquals("Your seat is confirmed.", text(info.getView(), R.id.tv_sessioninfo_capacity));
		assertNotNull(mine("Itinerary", "SessionID", "1002"));
		assertEquals("11", session("1002").optString("CapacityRemaining"));
		assertTrue(home.databaseHandler.isSessionExistsInItinerary("101", "1", "1002"));

		click(info.getView().findViewById(R.id.ll_checkin));
		assertEquals("Register", text(info.getView(), R.id.tv_checkin));
		assertNull(mine("Itinerary", "SessionID", "1002"));
		assertEquals("12", session("1002").optString("CapacityRemaining"));
		assertFalse(home.databaseHandler.isSessionExistsInItinerary("101", "1", "1002"));
	}

	@Test
	public void joinsTheWaitListOfAFullSessionOnlyAfterConfirmingAndLeavesIt() {
		SessionInfo_Fragment info = openSession(home, "Kotlin Hands-on Lab");
		assertEquals("Join Wait List", text(info.getView(), R.id.tv_checkin));

		click(info.getView().findViewById(R.id.ll_checkin));
		assertEquals("This session is full. Join its wait list?", dialogText());
		click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
		assertTrue(store().rows("Queue", "101").isEmpty());

		click(info.getView().findViewById(R.id.ll_checkin));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes));
		assertEquals("1", mine("Queue", "ParentID", "1003").optString("ChildID"));
		assertEquals("Leave Wait List", text(info.getView(), R.id.tv_checkin));
		assertEquals("Session full, 4 of 5 wait list places available", text(info.getView(), R.id.tv_sessioninfo_capacity));
		assertFalse(home.databaseHandler.isSessionExistsInItinerary("101", "1", "1003"));

		click(info.getView().findViewById(R.id.ll_checkin));
		assertTrue(store().rows("Queue", "101").isEmpty());
		assertEquals("Join Wait List", text(info.getView(), R.id.tv_checkin));
		assertEquals("5", session("1003").optString("WaitlistCapacityRemaining"));
	}

	@Test
	public void aRegistrationTheServerRefusesIsShownAndNotKept() throws Exception {
		// The page still shows the seats from its last load while the server's row says there are
		// none, so the refusal comes from the server's answer.
		SessionInfo_Fragment info = openSession(home, "Offline First Apps");
		// the last seats and wait-list places went to others after the app's last refresh
		session("1002").put("CapacityRemaining", "0").put("WaitlistCapacityRemaining", "0");

		click(info.getView().findViewById(R.id.ll_checkin));

		// showedToast looks through all the toasts shown, not only the latest. Afterwards neither
		// an Itinerary row nor a Queue row may exist, on either side.
		assertTrue(ShadowToast.showedToast("Offline First Apps is full"));
		assertNull(mine("Itinerary", "SessionID", "1002"));
		assertNull(mine("Queue", "ParentID", "1002"));
		assertFalse(home.databaseHandler.isSessionExistsInItinerary("101", "1", "1002"));
	}

	@Test
	public void pushType5OpensTheSessionTheUserGotASeatIn() throws Exception {
		// the organisers give Anna a seat in the full lab, and the server sends push type 5
		store().insert("Itinerary", "101", "1", new JSONObject().put("SessionID", "1003").put("Name", "Kotlin Hands-on Lab")
				.put("ParentID", "1").put("EventID", "101").put("AllowRemoval", "true"));

		// The local itinerary holds the lab after this push, and the lab's only Itinerary row is
		// the one inserted above on the server.
		push(home, "5", "101", "1003");

		assertTrue(home.databaseHandler.isSessionExistsInItinerary("101", "1", "1003"));
		// The screen on top after the push must be the lab's page, with Unregister offered because
		// the seat is now user 1's.
		View page = current(home).getView();
		assertEquals("Kotlin Hands-on Lab", text(page, R.id.tv_sessioninfoheader));
		assertEquals("Unregister", text(page, R.id.tv_checkin));
	}

	@Test
	public void linksToSpeakersResourcesNotesQuestionsAndVoteWhereTheSessionHasThem() {
		// The keynote has every link. Its first speaker row opens the speaker's detail. Resources
		// opens straight on a list. Take Note lists the stored note. Ask a Question and Vote each
		// open their own screen.
		SessionInfo_Fragment info = openSession(home, "Opening Keynote");
		click(((ViewGroup) info.getView().findViewById(R.id.speaker_list_view)).getChildAt(0));
		assertTrue(current(home) instanceof SpeakerDetail_Fragment);
		assertEquals("Clara Schmidt", text(current(home).getView(), R.id.tv_speaker_name));

		info = back("Opening Keynote");
		clickText(grid(info), "Resources");
		// the session's one resource category opens straight on its list (its presentation aside)
		assertTrue(current(home) instanceof ResourceList_Fragment);
		assertEquals(Arrays.asList("Keynote reading list"),
				rows((ListView) current(home).getView().findViewById(R.id.lv_maps_list)));
		info = back("Opening Keynote");
		clickText(grid(info), "Take Note");
		assertTrue(current(home) instanceof TakeNote_Fragment);
		assertEquals("Ask about the offline roadmap.",
				text(row(current(home).getView().findViewById(R.id.lv_taknote_notelist), 0), R.id.tv_note_message));
		info = back("Opening Keynote");
		clickText(grid(info), "Ask a Question");
		assertTrue(current(home) instanceof AskaQuestionCategoryFragment);
		info = back("Opening Keynote");
		clickText(grid(info), "Vote");
		assertTrue(current(home) instanceof App_Poll_Fragment);

		info = back("Offline First Apps");
		clickText(grid(info), "Resources");
		assertEquals("No resources available", toast());
		// The refused Resources tap leaves the session page showing, so the same fragment's grid
		// is tapped again for Vote.
		clickText(grid(info), "Vote");
		assertEquals("Voting is disabled for this Session", toast());
		info = back("Kotlin Hands-on Lab");
		clickText(grid(info), "Ask a Question");
		assertEquals("Q&A is disabled for this Session", toast());
		// After the refused Q&A tap, the screen on top is still a session page.
		assertTrue(current(home) instanceof SessionInfo_Fragment);
	}
}
