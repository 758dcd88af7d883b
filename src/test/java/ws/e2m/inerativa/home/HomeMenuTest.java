/*
 * Tests the home activity's menus against the stub server's Menus, Attendees, Users and Devices
 * rows. A test may edit stub rows first, then logs in with AppDriver.home. It then taps footer
 * slots, sliding-menu groups and entries, or tiles, and checks which fragment or activity comes
 * up. The rows() helpers lay out a list or grid and index its rows by their text, which is how
 * taps find their targets. menuList() reaches into the sliding menu fragment, and nextStarted()
 * reads the next activity the application started. Store edits come before home() so that the
 * event download picks them up.
 */
package ws.e2m.inerativa.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import ws.e2m.inerativa.AppDriver;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.screens.EventListActivity;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.WelcomeLoginActivity;
import ws.e2m.inerativa.screens.fragments.*;

/** The event's home: its menus come from the Menu table that the event download fills. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

	@Before
	public void setUp() throws Exception {
		AppDriver.server();
	}

	/** The rows of a list or grid as laid out, by the text of their text view. */
	private static Map<String, View> rows(AbsListView list) {
		// Rows are keyed by the tv1 text view. The tile grid uses the two-argument form with
		// menuName instead.
		return rows(list, R.id.tv1);
	}

	/**
	 * A ListView is filled through Robolectric's populateItems. Any other AbsListView is measured
	 * and laid out at 480 by 4000 px, because getChildCount counts only rows that were laid out.
	 * The LinkedHashMap keeps layout order, so keySet gives the on-screen order. If two rows share
	 * a text, the key keeps its first position but maps to the later view.
	 */
	private static Map<String, View> rows(AbsListView list, int text) {
		if (list instanceof ListView) {
			shadowOf((ListView) list).populateItems();
		} else {
			list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
			list.layout(0, 0, 480, 4000);
		}
		Map<String, View> rows = new LinkedHashMap<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			rows.put(((TextView) row.findViewById(text)).getText().toString(), row);
		}
		return rows;
	}

	private static ListView menuList(MainHome_Activity home, int id) {
		return home.menuSlidingFragment.getView().findViewById(id);
	}

	private static Intent nextStarted() {
		// Null when nothing was started, which the tests use to show that no activity was
		// launched.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static JSONObject menu(String event, String id) {
		// Tests change the returned row with put before logging in, so the change is part of what
		// the event download serves.
		return StubServer.store().find("Menus", event, "ID", id);
	}

	@Test
	public void homeOpensTheDefaultMenuAndShowsTheEventsMenus() {
		MainHome_Activity home = AppDriver.home("anna@example.com", "anna-pass", "101");

		// menu 5 (Agenda) is the event's default menu
		assertTrue(AppDriver.current(home) instanceof SessionListFragment);
		// the bottom menus, in their order
		int[] slots = { R.id.txt_place1, R.id.txt_place2, R.id.txt_place3, R.id.txt_place4, R.id.txt_place5 };
		String[] names = { "Agenda", "Attendees", "Social Wall", "News", "My Profile" };
		for (int i = 0; i < slots.length; i++) {
			assertEquals(names[i], ((TextView) home.findViewById(slots[i])).getText().toString());
		}
		// the sliding menu: the groups; a group picked shows its entries
		assertEquals(List.of("Event", "Networking", "Me"),
				new ArrayList<>(rows(menuList(home, R.id.lv_myMainContent)).keySet()));
		// Picking a group fills the second list, lv_mySubContent, with that group's entries.
		AppDriver.click(rows(menuList(home, R.id.lv_myMainContent)).get("Me"));
		assertEquals(List.of("My Notes", "My Profile", "Help & Settings", "Switch Event", "Log Out", "My Interests", "My Seat"),
				new ArrayList<>(rows(menuList(home, R.id.lv_mySubContent)).keySet()));
	}

	@Test
	public void theFooterTheSlidingMenuAndTheTilesEachOpenTheirMenu() {
		MainHome_Activity home = AppDriver.home("anna@example.com", "anna-pass", "101");

		// place2 is the second footer slot, Attendees in the order checked above.
		AppDriver.click(home.findViewById(R.id.place2));
		assertTrue(AppDriver.current(home) instanceof AttendesList_Fragment);

		AppDriver.click(rows(menuList(home, R.id.lv_myMainContent)).get("Networking"));
		AppDriver.click(rows(menuList(home, R.id.lv_mySubContent)).get("Messages"));
		assertTrue(AppDriver.current(home) instanceof Message_Fragment);

		// the tiles: the home menus the tile screen offers, in their order
		AppDriver.open(home, 45);
		GridView tiles = AppDriver.current(home).getView().findViewById(R.id.grid_menuview);
		// Tiles carry their name in menuName, not tv1.
		Map<String, View> byName = rows(tiles, R.id.menuName);
		assertEquals(List.of("Agenda", "Speakers", "Exhibitors", "Attendees"), new ArrayList<>(byName.keySet()));
		// Layout order starts at adapter position 0, so the map's index serves as the position
		// performItemClick needs.
		int position = new ArrayList<>(byName.keySet()).indexOf("Exhibitors");
		tiles.performItemClick(byName.get("Exhibitors"), position, position);
		AppDriver.settle();
		assertTrue(AppDriver.current(home) instanceof Exhibitor_Fragment);
	}

	/** A tile screen with no tiles can still be pulled down to refresh it. */
	@Test
	public void anEmptyTileScreenCanBePulledToRefresh() throws Exception {
		// Keys 5, 6, 7 and 12 are the four tiles shown in the previous test (Agenda, Speakers,
		// Exhibitors, Attendees). Clearing IsHomeMenu on all of them leaves the grid empty.
		for (String id : new String[] { "5", "6", "7", "12" }) {
			menu("101", id).put("IsHomeMenu", "false");
		}
		MainHome_Activity home = AppDriver.home("anna@example.com", "anna-pass", "101");
		View screen = AppDriver.open(home, 45).getView();
		assertTrue(rows((GridView) screen.findViewById(R.id.grid_menuview), R.id.menuName).isEmpty());

		SwipeRefreshLayout pull = screen.findViewById(R.id.swipe_container);
		// A drag at x=240: down at y=100, a move every 20 px from 120 to 600, then up at 600, with
		// rising timestamps. That is a 500 px pull.
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, 100, 0));
		for (int y = 120; y <= 600; y += 20) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 240, y, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 240, 600, 0));
		AppDriver.settle();
		assertTrue(pull.isRefreshing());
	}

	@Test
	public void firstScreenIsTheDefaultMenuElseTheFirstEntryOfTheFirstGroup() throws Exception {
		// the default menu, wherever it stands
		menu("101", "5").put("IsDefaultMenu", "false");
		// Key 13 opens SocialWall_Fragment in the key map below, so the default flag alone decides
		// the first screen.
		menu("101", "13").put("IsDefaultMenu", "true");
		MainHome_Activity home = AppDriver.home("anna@example.com", "anna-pass", "101");
		assertTrue(AppDriver.current(home) instanceof SocialWall_Fragment);

		// the forum without a default menu (its programme gone): the Forum group's first entry
		StubServer.store().delete("Menus", menu("102", "5"));
		home = AppDriver.home("anna@example.com", "anna-pass", "102");
		assertTrue(AppDriver.current(home) instanceof AttendesList_Fragment);
	}

	@Test
	public void eachMenuKeyOpensItsScreen() {
		MainHome_Activity home = AppDriver.home("anna@example.com", "anna-pass", "101");
		// Pairs of menu key and fragment class. The check compares getClass() exactly, so a
		// subclass would fail.
		Object[][] map = { { 5, SessionListFragment.class }, { 6, SpeakerList_Fragment.class },
				{ 7, Exhibitor_Fragment.class }, { 8, Sponser_Fragment.class }, { 11, App_Survey_Fragment.class },
				{ 12, AttendesList_Fragment.class }, { 13, SocialWall_Fragment.class }, { 14, Message_Fragment.class },
				{ 15, AnnouncementList_Fragment.class }, { 16, PhotoWallGrid_Fragment.class },
				{ 17, VideoWallGrid_Fragment.class }, { 18, Games_LeaderboardFragment.class },
				{ 20, Me_Interest_Fragment.class }, { 21, Me_NoteList_Fragment.class }, { 22, MyProfile_Fragment.class },
				{ 23, CardExchange_Fragment.class }, { 27, ResourceCategory_Fragment.class },
				{ 28, MultiVenueFragment.class }, { 29, UsefulInfo_Fragment.class }, { 30, Maps_Fragment.class },
				{ 31, VenueDescriptionFragment.class }, { 32, HelpSetting_Fragment_New.class },
				{ 33, AskEventQA_Fragment.class }, { 34, TreasureHuntFragment.class }, { 36, Networking_fragment.class },
				{ 37, VideoLibrary_Fragment.class }, { 38, SocialLinksFragment.class }, { 41, MeetingList_Fragment.class },
				{ 42, Gamification_Fragment.class }, { 43, MeetingQR_CheckIn_Fragment.class },
				{ 44, MySeatingFragment.class }, { 45, HomeScreenGridFragment.class }, { 50, WebFragment.class },
				{ 51, LiveCast_Listing_Fragment.class }, { 98, Abstract_main_fragment.class },
				{ 99, LawFirmFragment.class } };
		View decor = home.getWindow().getDecorView();
		for (Object[] entry : map) {
			Fragment shown = AppDriver.open(home, (Integer) entry[0]);
			assertEquals("menu " + entry[0], entry[1], shown.getClass());
			// on a phone (480x800 px) the screen gets room in the module area
			decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			decor.layout(0, 0, 480, 800);
			assertTrue("menu " + entry[0], home.findViewById(R.id.realtabcontent).getHeight() > 0);
		}
		// the chat bot opens the bot page for this event and user
		assertEquals("https://cms.example/E2mBot/Bot.aspx?EventID=101&UserID=1",
				AppDriver.open(home, 50).getArguments().getString("URL"));
		// Null here means that neither the loop nor key 50 started an activity; the bot page opens
		// as a fragment.
		assertNull(nextStarted());

		// 26 goes to the event list, which opens no event by itself (39: the log-out test)
		AppDriver.open(home, 26);
		// Key 26 starts EventListActivity, finishes home and empties CS_CURRENTEVENT, so no event
		// is reopened.
		assertEquals(EventListActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(home.isFinishing());
		assertEquals("", home.pref.LoadPreferences("CS_CURRENTEVENT"));
	}

	@Test
	public void anAgendaAdminGetsTheAdminViewOfTheAgendaAsItsOwnEntry() throws Exception {
		// Attendee 1 is the logged-in user. AgendaViewType 2 adds the admin entry directly after
		// Agenda.
		StubServer.store().find("Attendees", "101", "ID", "1").put("AgendaViewType", "2");
		MainHome_Activity home = AppDriver.home("anna@example.com", "anna-pass", "101");

		AppDriver.click(rows(menuList(home, R.id.lv_myMainContent)).get("Event"));
		Map<String, View> entries = rows(menuList(home, R.id.lv_mySubContent));
		assertEquals(List.of("Agenda", "Agenda (Admin View)", "Speakers"), new ArrayList<>(entries.keySet()).subList(0, 3));
		AppDriver.click(entries.get("Agenda (Admin View)"));
		assertEquals(SessionListFragment.class, AppDriver.current(home).getClass());
		// The admin view is the same SessionListFragment; only its ADMIN argument, "2", differs.
		assertEquals("2", AppDriver.current(home).getArguments().getString("ADMIN"));
	}

	@Test
	public void theBellCountsTheNewsAlertsAndOpensTheNewsAfterARefresh() throws Exception {
		MainHome_Activity home = AppDriver.home("anna@example.com", "anna-pass", "101");
		View bell = home.findViewById(R.id.bell_rell);
		TextView count = home.findViewById(R.id.tv_notif_count);
		AppDriver.open(home, 45);
		assertEquals(View.VISIBLE, bell.getVisibility());
		assertEquals(View.GONE, count.getVisibility());

		// Only the two type-1 pushes are counted, not the type-2 message push, so the count reads
		// 2.
		AppDriver.push("Doors open at 8:30", "1", "101", "1");
		AppDriver.push("Keynote moved", "1", "101", "2");
		AppDriver.push("Ben sent you a message", "2", "101", "2");
		// The count is read again after reopening the tile screen.
		AppDriver.open(home, 45);
		assertEquals(View.VISIBLE, count.getVisibility());
		assertEquals("2", count.getText().toString());

		StubServer.store().insert("News", "101", null, new JSONObject().put("Name", "Lunch is served")
				.put("Description", "In the foyer.").put("Date", "2027-03-10").put("Time", "12:00"));
		AppDriver.click(bell);
		assertTrue(AppDriver.current(home) instanceof AnnouncementList_Fragment);
		ws.e2m.inerativa.database.DataBaseHandler db = home.databaseHandler;
		db.open();
		// After the bell's refresh, the local database holds 3 announcements for event 101 and
		// user 1, the inserted row included.
		assertEquals(3, db.getAllAnnouncement("101", "1").size());

		// an event without news has no bell
		home = AppDriver.home("anna@example.com", "anna-pass", "102");
		AppDriver.open(home, 12);
		assertEquals(View.GONE, home.findViewById(R.id.bell_rell).getVisibility());
	}

	@Test
	public void logOutFromTheMenuAsksThenEndsTheSession() throws Exception {
		MainHome_Activity home = AppDriver.home("anna@example.com", "anna-pass", "101");
		// The user's row is kept so that the token can be checked after each choice.
		JSONObject anna = StubServer.store().find("Users", "ID", "1");

		AppDriver.click(rows(menuList(home, R.id.lv_myMainContent)).get("Me"));
		AppDriver.click(rows(menuList(home, R.id.lv_mySubContent)).get("Log Out"));
		assertEquals("Are you sure you want to log-out?", AppDriver.dialogText());
		// Cancelling starts nothing and leaves the token in place.
		AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
		assertNull(nextStarted());
		assertTrue(anna.has("_token"));

		AppDriver.click(rows(menuList(home, R.id.lv_myMainContent)).get("Me"));
		AppDriver.click(rows(menuList(home, R.id.lv_mySubContent)).get("Log Out"));
		// Confirming starts the login screen, finishes home, removes the token and deletes the
		// user's Devices row.
		AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes));

		assertEquals(WelcomeLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(home.isFinishing());
		assertFalse(anna.has("_token"));
		assertNull(StubServer.store().find("Devices", "UserID", "1"));
	}
}
