/*
 * Exercises EventListActivity against stub data in which user 1 attends events 101 and 102, both
 * on its own and when reached from the home screen. The helpers read the list by forcing the
 * ListView to build its rows and collecting each row's label1 text, so names gives exactly what is
 * on screen, in display order. Each test changes server rows through StubServer.store(), triggers
 * a screen action (a row click, onRefresh, the sort dialog, the search box or log out), and then
 * checks the next started activity, the local database and the server rows. nextStarted consumes
 * intents, so the order of its calls matters.
 */
package ws.e2m.inerativa.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import ws.e2m.inerativa.AppDriver;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Announcement;
import ws.e2m.inerativa.screens.DisclaimerActivity;
import ws.e2m.inerativa.screens.EventListActivity;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.WelcomeLoginActivity;

/** The event list: picking an event, search and sort, refresh and log out. */
@RunWith(RobolectricTestRunner.class)
public class EventListTest {

	@Before
	public void setUp() throws Exception {
		// Runs before every test, so each one uses the stub server that StubServer.store()
		// exposes.
		AppDriver.server();
	}

	/** The event list as Login_Activity opens it for a user with several events. */
	private static EventListActivity eventList() {
		// setup() drives the activity through create, start and resume; the list is read only
		// after settle returns.
		EventListActivity list = Robolectric.buildActivity(EventListActivity.class).setup().get();
		AppDriver.settle();
		return list;
	}

	private static List<View> rows(EventListActivity list) {
		ListView lv = list.findViewById(R.id.list_view);
		// populateItems makes the ListView create its child rows; without it getChildCount would
		// return zero and every name list would be empty.
		shadowOf(lv).populateItems();
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < lv.getChildCount(); i++) {
			rows.add(lv.getChildAt(i));
		}
		return rows;
	}

	private static List<String> names(EventListActivity list) {
		List<String> names = new ArrayList<>();
		// A hidden list counts as empty, so a search with no match gives an empty list instead of
		// stale rows.
		if (list.findViewById(R.id.list_view).getVisibility() == View.VISIBLE) {
			for (View row : rows(list)) {
				names.add(((TextView) row.findViewById(R.id.label1)).getText().toString());
			}
		}
		return names;
	}

	private static View row(EventListActivity list, String name) {
		for (View row : rows(list)) {
			if (((TextView) row.findViewById(R.id.label1)).getText().toString().equals(name)) {
				return row;
			}
		}
		// Fails the test and names the missing event, rather than returning null to the caller.
		throw new AssertionError(name + " is not listed");
	}

	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void pickingAnEventDownloadsItAndOpensItsHome() throws Exception {
		AppDriver.signIn("anna@example.com", "anna-pass");
		EventListActivity list = eventList();
		// Two events, newest first: event 102 before event 101.
		assertEquals(List.of("Health Forum 2027", "Tech Summit 2027"), names(list));

		AppDriver.click(row(list, "Tech Summit 2027"));

		Intent next = nextStarted();
		assertEquals(MainHome_Activity.class.getName(), next.getComponent().getClassName());
		assertTrue(list.isFinishing());
		// the server heard of the pick (action 16), and the event's data is on the device
		JSONObject action = StubServer.store().find("UserActions", "101", "Type", "16");
		assertNotNull(action);
		assertEquals("1", action.getString("UserID"));
		DataBaseHandler db = DataBaseHandler.getInstance(list);
		db.open();
		// Two announcements show that event 101's data was downloaded when the row was picked.
		assertEquals(2, db.getAllAnnouncement("101", "1").size());
	}

	@Test
	public void switchingBackReopensWithoutDownloadAndShowsTheDisclaimerFirst() throws Exception {
		MainHome_Activity home = AppDriver.home("anna@example.com", "anna-pass", "101");
		// A new announcement on the server lets the test tell a refresh apart from no contact at
		// all: after reopening, the count must be three.
		StubServer.store().insert("News", "101", null, new JSONObject().put("Name", "Doors open")
				.put("Description", "Hall A opens at 8:30.").put("Date", "2027-03-10").put("Time", "08:15"));

		// Switch Event (menu 26): the event list, which no longer opens the current event by itself
		AppDriver.open(home, 26);
		Intent switched = nextStarted();
		assertEquals(EventListActivity.class.getName(), switched.getComponent().getClassName());
		// The list is built from the very intent the home screen sent, so it sees whatever that
		// intent carries; the null check shows it opened nothing by itself.
		EventListActivity list = Robolectric.buildActivity(EventListActivity.class, switched).setup().get();
		AppDriver.settle();
		assertNull(nextStarted());

		// an event already downloaded: refreshed (the user's data), not downloaded again
		AppDriver.click(row(list, "Tech Summit 2027"));
		assertEquals(MainHome_Activity.class.getName(), nextStarted().getComponent().getClassName());
		DataBaseHandler db = DataBaseHandler.getInstance(list);
		db.open();
		// 3 = the two from the first download plus the one inserted above, so reopening refreshed
		// event 101 from the server.
		assertEquals(3, db.getAllAnnouncement("101", "1").size());

		// an event with a disclaimer shown once: the disclaimer comes first, the first time only
		home = Robolectric.buildActivity(MainHome_Activity.class).setup().get();
		AppDriver.settle();
		AppDriver.open(home, 26);
		list = Robolectric.buildActivity(EventListActivity.class, nextStarted()).setup().get();
		AppDriver.settle();
		AppDriver.click(row(list, "Health Forum 2027"));
		Intent disclaimer = nextStarted();
		assertEquals(DisclaimerActivity.class.getName(), disclaimer.getComponent().getClassName());
		// The disclaimer text reaches DisclaimerActivity as the DisclaimerText extra.
		assertEquals("Photos taken at the forum may be published.", disclaimer.getStringExtra("DisclaimerText"));

		// the app started again: the list opens the current event at once
		list = eventList();
		assertEquals(MainHome_Activity.class.getName(), nextStarted().getComponent().getClassName());
	}

	private static Dialog sortMenu(EventListActivity list) {
		// Each call opens a fresh sort dialog, so the test calls this once for every sort choice.
		AppDriver.click(list.findViewById(R.id.btn_settings));
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void searchFiltersByNameOrPlaceAndTheChosenSortStays() throws Exception {
		// Event 103 starts before the other two, which puts it last when newest is first and first
		// when oldest is first.
		StubServer.store().insert("Events", null, null, new JSONObject().put("ID", "103").put("Name", "Art Expo 2027")
				.put("StartDate", "2027-01-15 09:00:00").put("EndDate", "2027-01-16 18:00:00")
				.put("DateFormat", "MMM d, yyyy").put("ShortAddress", "Gallery Row, Paris"));
		// User 1 also attends event 103, so it appears in this user's list.
		StubServer.store().insert("Attendees", "103", null, new JSONObject().put("ID", "1").put("Name", "Anna Meyer"));
		AppDriver.signIn("anna@example.com", "anna-pass");
		EventListActivity list = eventList();
		// newest first
		assertEquals(List.of("Health Forum 2027", "Tech Summit 2027", "Art Expo 2027"), names(list));

		AppDriver.click(sortMenu(list).findViewById(R.id.ll_sort_A_Z));
		// Sorting by name gives 103, 102, 101 from A to Z.
		assertEquals(List.of("Art Expo 2027", "Health Forum 2027", "Tech Summit 2027"), names(list));
		AppDriver.click(sortMenu(list).findViewById(R.id.ll_sort_Z_A));
		assertEquals(List.of("Tech Summit 2027", "Health Forum 2027", "Art Expo 2027"), names(list));
		AppDriver.click(sortMenu(list).findViewById(R.id.ll_old_to_new));
		// Oldest first puts 103 first and 102 last, which shows the order comes from dates, not
		// names.
		assertEquals(List.of("Art Expo 2027", "Tech Summit 2027", "Health Forum 2027"), names(list));

		AppDriver.click(list.findViewById(R.id.ll_btn_search));
		EditText search = list.findViewById(R.id.edtxt_search);
		assertEquals(View.VISIBLE, list.findViewById(R.id.include_search).getVisibility());
		// by place or by name, in any case, in the order chosen
		AppDriver.type(search, "PARIS");
		assertEquals(List.of("Art Expo 2027"), names(list));
		// Every name contains this text, so nothing is dropped and the oldest-first order chosen
		// earlier is kept.
		AppDriver.type(search, "20");
		assertEquals(List.of("Art Expo 2027", "Tech Summit 2027", "Health Forum 2027"), names(list));
		AppDriver.type(search, "summit");
		assertEquals(List.of("Tech Summit 2027"), names(list));
		AppDriver.type(search, "Tokyo");
		assertEquals(List.of(), names(list));
		// With no match, the list is hidden and tv_no_records_found is shown.
		assertEquals(View.VISIBLE, list.findViewById(R.id.tv_no_records_found).getVisibility());

		AppDriver.click(list.findViewById(R.id.btn_cancel));
		// Cancel clears the search text and hides the no-records label, and the sort chosen before
		// the search still applies.
		assertEquals("", search.getText().toString());
		assertEquals(View.GONE, list.findViewById(R.id.tv_no_records_found).getVisibility());
		assertEquals(List.of("Art Expo 2027", "Tech Summit 2027", "Health Forum 2027"), names(list));
		AppDriver.click(sortMenu(list).findViewById(R.id.ll_new_to_old));
		assertEquals(List.of("Health Forum 2027", "Tech Summit 2027", "Art Expo 2027"), names(list));
	}

	@Test
	public void pullToRefreshBringsTheUsersEventsAnew() throws Exception {
		AppDriver.signIn("anna@example.com", "anna-pass");
		EventListActivity list = eventList();
		// on the server, Anna leaves the forum and joins an expo
		StubServer.store().delete("Attendees", StubServer.store().find("Attendees", "102", "ID", "1"));
		StubServer.store().insert("Events", null, null, new JSONObject().put("ID", "103").put("Name", "Art Expo 2027")
				.put("StartDate", "2027-01-15 09:00:00").put("EndDate", "2027-01-16 18:00:00")
				.put("DateFormat", "MMM d, yyyy").put("ShortAddress", "Gallery Row, Paris"));
		StubServer.store().insert("Attendees", "103", null, new JSONObject().put("ID", "1").put("Name", "Anna Meyer"));

		// onRefresh is called directly, standing in for the pull gesture.
		list.onRefresh();
		AppDriver.settle();

		assertEquals(List.of("Tech Summit 2027", "Art Expo 2027"), names(list));
		// A refresh only reloads the list; it starts no activity.
		assertNull(nextStarted());
	}

	@Test
	public void refreshLogsOutAUserNoLongerValid() throws Exception {
		AppDriver.signIn("anna@example.com", "anna-pass");
		EventListActivity list = eventList();
		JSONObject anna = StubServer.store().find("Users", "ID", "1");
		// The deactivated account is found on refresh, which ends the session as the background
		// service does.
		anna.put("Active", "false");

		list.onRefresh();
		AppDriver.settle();

		assertEquals("Your account is no longer active. Please log in again.", AppDriver.toast());
		assertEquals(WelcomeLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(list.isFinishing());
		assertFalse(anna.has("_token"));
	}

	@Test
	public void logOutAsksFirstThenEndsTheSession() throws Exception {
		AppDriver.signIn("anna@example.com", "anna-pass");
		EventListActivity list = eventList();
		JSONObject anna = StubServer.store().find("Users", "ID", "1");
		// A device row exists for user 1 before log out, so its absence at the end shows that log
		// out removed it.
		assertNotNull(StubServer.store().find("Devices", "UserID", "1"));

		AppDriver.click(list.findViewById(R.id.btn_logout));
		assertEquals("Are you sure you want to log-out?", AppDriver.dialogText());
		// Cancel on the confirmation dialog keeps the session: nothing starts and the token stays.
		AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
		assertNull(nextStarted());
		assertTrue(anna.has("_token"));

		AppDriver.click(list.findViewById(R.id.btn_logout));
		AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes));

		assertEquals(WelcomeLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(list.isFinishing());
		assertFalse(anna.has("_token"));
		// Confirming log out removes the user's device row from the server as well as the token.
		assertNull(StubServer.store().find("Devices", "UserID", "1"));
	}
}
