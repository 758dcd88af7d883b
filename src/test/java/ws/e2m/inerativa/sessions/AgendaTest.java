/*
 * Tests the agenda screen from a signed-in home activity: one day's sessions with search and a
 * step to the next day, sessions by track, the user's own agenda, swipe actions, refreshes and
 * capacity labels. titles reads the rows of either a RecyclerView or an adapter view through the
 * driver's row helper, so one check works on every tab. openSession uses it to find and tap a
 * session on the first day. Changes made on the stub server after login show only after a
 * pull-to-refresh or the Refresh Data row, and several tests depend on that.
 */
package ws.e2m.inerativa.sessions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ws.e2m.inerativa.AppDriver.click;
import static ws.e2m.inerativa.AppDriver.clickItem;
import static ws.e2m.inerativa.AppDriver.current;
import static ws.e2m.inerativa.AppDriver.home;
import static ws.e2m.inerativa.AppDriver.open;
import static ws.e2m.inerativa.AppDriver.row;
import static ws.e2m.inerativa.AppDriver.server;
import static ws.e2m.inerativa.AppDriver.settle;
import static ws.e2m.inerativa.AppDriver.type;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.fragments.SessionInfo_Fragment;
import ws.e2m.inerativa.screens.fragments.TrackSessionFragment;

/** The agenda (menu 5): sessions by date, by track and the user's own, search and refresh. */
@RunWith(RobolectricTestRunner.class)
public class AgendaTest {

	@Before
	public void setUp() throws Exception {
		server();
	}

	/** The titles in a list's rows (tv_Details). */
	static List<String> titles(ViewGroup list) {
		List<String> titles = new ArrayList<>();
		// RecyclerView and AdapterView report their size through different adapter methods, so the
		// count is taken by type. Any other ViewGroup fails the cast.
		int count = list instanceof RecyclerView ? ((RecyclerView) list).getAdapter().getItemCount()
				: ((android.widget.AdapterView<?>) list).getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			// Rows without a tv_Details view are skipped. A title's index in the result can then
			// differ from its row position when some rows lack one.
			TextView title = row(list, i).findViewById(R.id.tv_Details);
			if (title != null) {
				titles.add(title.getText().toString());
			}
		}
		return titles;
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Opens the agenda and taps the session with that title on its first day. */
	public static SessionInfo_Fragment openSession(MainHome_Activity home, String title) {
		View list = open(home, 5).getView();
		RecyclerView byDate = list.findViewById(R.id.rv_sessionlist);
		// The tap goes to the SwipeLayout's surface view, not the swipe actions behind it. indexOf
		// gives -1 for a title that is not listed, and that -1 is passed on to row.
		click(((SwipeLayout) row(byDate, titles(byDate).indexOf(title)).findViewById(R.id.swipe)).getSurfaceView());
		return (SessionInfo_Fragment) current(home);
	}

	@Test
	public void browsesTheAgendaByDateByTrackAndMyAgendaAndOpensASession() {
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		View list = open(home, 5).getView();
		RecyclerView byDate = list.findViewById(R.id.rv_sessionlist);
		EditText search = list.findViewById(R.id.edtxt_search);

		assertEquals("Mar 10, 2027", text(list, R.id.tv_date));
		assertEquals(Arrays.asList("Opening Keynote", "Offline First Apps", "Kotlin Hands-on Lab"), titles(byDate));
		// The search ignores case: upper-case OFFLINE finds the mixed-case title.
		type(search, "OFFLINE");
		assertEquals(Arrays.asList("Offline First Apps"), titles(byDate));
		type(search, "quantum");
		assertEquals(View.VISIBLE, list.findViewById(R.id.ll_no_result).getVisibility());
		type(search, "");
		// The search is cleared first, so the next day's check sees every session of that day.
		click(list.findViewById(R.id.img_frwd));
		assertEquals("Mar 11, 2027", text(list, R.id.tv_date));
		assertEquals(Arrays.asList("Serverless in Practice"), titles(byDate));

		click(list.findViewById(R.id.ll_track_tab));
		android.widget.ListView tracks = list.findViewById(R.id.lv_track_list);
		assertEquals(Arrays.asList("Mobile", "Cloud"), titles(tracks));
		// Position 1 is the second track. The fragment it opens lists only that track's sessions.
		clickItem(tracks, 1);
		Fragment track = current(home);
		assertTrue(track instanceof TrackSessionFragment);
		assertEquals(Arrays.asList("Serverless in Practice"), titles(track.getView().findViewById(R.id.amaze_track_session)));

		// Going back returns to the agenda, so its views are looked up again from the current
		// fragment.
		home.onBackPressed();
		settle();
		list = current(home).getView();
		click(list.findViewById(R.id.ll_myagenda_tab));
		RecyclerView mine = list.findViewById(R.id.rv_myagenda);
		assertEquals(Arrays.asList("Opening Keynote"), titles(mine));
		click(((SwipeLayout) row(mine, 0).findViewById(R.id.swipe)).getSurfaceView());
		View info = current(home).getView();
		assertEquals("Opening Keynote", text(info, R.id.tv_sessioninfoheader));
		assertEquals("Track: Mobile", text(info, R.id.tv_sessioninfo_track));
		assertEquals("Hall A", text(info, R.id.tv_sessioninfo_location));
	}

	/** A search that matches no title leaves only the no-result panel, on each tab. */
	@Test
	public void aSearchMatchingNothingShowsNoRowsBesideNoResult() {
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		View list = open(home, 5).getView();
		EditText search = list.findViewById(R.id.edtxt_search);

		type(search, "quantum");
		assertEquals(View.VISIBLE, list.findViewById(R.id.ll_no_result).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.rv_sessionlist).getVisibility());
		type(search, "");
		click(list.findViewById(R.id.ll_track_tab));
		type(search, "quantum");
		assertEquals(View.GONE, list.findViewById(R.id.lv_track_list).getVisibility());
	}

	@Test
	public void aRowsSwipeActionsRegisterAndBookmark() {
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		RecyclerView byDate = open(home, 5).getView().findViewById(R.id.rv_sessionlist);
		View workshop = row(byDate, 1);
		// Row 1 is the day's second session. Register shows it is not yet in the user's itinerary.
		assertEquals("Register", text(workshop, R.id.tv_myitienary));

		click(workshop.findViewById(R.id.ll_swap_myitienary));
		assertEquals("Unregister", text(row(byDate, 1), R.id.tv_myitienary));
		// Each action is checked locally for event 101, user 1 and session 1002, and again below
		// in the server's rows.
		assertTrue(home.databaseHandler.isSessionExistsInItinerary("101", "1", "1002"));
		click(row(byDate, 1).findViewById(R.id.ll_swap_bookmrk));
		assertTrue(home.databaseHandler.getBookmarkByEntityIDInstanceID("101", "2", "1", "1002"));

		boolean registered = false;
		boolean bookmarked = false;
		for (JSONObject entry : StubServer.store().rows("Itinerary", "101")) {
			// Using |= keeps the flag true once any matching row has been seen.
			registered |= entry.optString("_user").equals("1") && entry.optString("SessionID").equals("1002");
		}
		for (JSONObject bookmark : StubServer.store().rows("Bookmarks", "101")) {
			bookmarked |= bookmark.optString("_user").equals("1") && bookmark.optString("InstanceID").equals("1002");
		}
		assertTrue(registered && bookmarked);
	}

	@Test
	public void pullToRefreshBringsTheServersSessionsAndAgenda() throws Exception {
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		Fragment agenda = open(home, 5);
		JSONObject keynote = StubServer.store().find("Sessions", "101", "ID", "1001");
		keynote.put("Name", "Opening Keynote (Hall B)");
		StubServer.store().touch(keynote);
		// This itinerary row for user 1 is added after login, so My Agenda can show the lab only
		// after the refresh.
		StubServer.store().insert("Itinerary", "101", "1", new JSONObject().put("SessionID", "1003")
				.put("Name", "Kotlin Hands-on Lab").put("ParentID", "1").put("EventID", "101").put("AllowRemoval", "true"));

		// what the refresh layout calls when the user pulls the list down
		((SwipeRefreshLayout.OnRefreshListener) agenda).onRefresh();
		settle();

		View list = agenda.getView();
		assertEquals(Arrays.asList("Opening Keynote (Hall B)", "Offline First Apps", "Kotlin Hands-on Lab"),
				titles(list.findViewById(R.id.rv_sessionlist)));
		click(list.findViewById(R.id.ll_myagenda_tab));
		assertEquals(Arrays.asList("Opening Keynote (Hall B)", "Kotlin Hands-on Lab"),
				titles(list.findViewById(R.id.rv_myagenda)));
	}

	/** My Agenda's day left with no session shows the no-result panel alone. */
	@Test
	public void myAgendaLeftEmptyForTheDayShowsNoResultAlone() throws Exception {
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		Fragment agenda = open(home, 5);
		View list = agenda.getView();
		click(list.findViewById(R.id.ll_myagenda_tab));
		// The loop runs over a copy, so the delete calls cannot change the list being iterated.
		for (JSONObject entry : new ArrayList<>(StubServer.store().rows("Itinerary", "101"))) {
			if (entry.optString("_user").equals("1") && entry.optString("SessionID").equals("1001")) {
				StubServer.store().delete("Itinerary", entry);
			}
		}

		((SwipeRefreshLayout.OnRefreshListener) agenda).onRefresh();
		settle();

		assertEquals(View.VISIBLE, list.findViewById(R.id.ll_no_result).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.rv_myagenda).getVisibility());
	}

	/** A session the server deletes leaves the agenda on Refresh Data, whatever its ID looks like. */
	@Test
	public void aSessionDeletedOnTheServerLeavesTheAgendaOnRefresh() throws Exception {
		// The copy of session 1001 gets the non-numeric ID S-1004, so the refresh has to drop a
		// deleted session even when its ID is not a number.
		JSONObject panel = StubServer.store().insert("Sessions", "101", null, new JSONObject(StubServer.store()
				.find("Sessions", "101", "ID", "1001").toString()).put("ID", "S-1004").put("Name", "Closing Panel"));
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		assertTrue(titles(open(home, 5).getView().findViewById(R.id.rv_sessionlist)).contains("Closing Panel"));
		StubServer.store().delete("Sessions", panel);
		// The first row of menu 32 is Refresh Data, the path the deletion must take to reach the
		// agenda.
		clickItem((android.widget.ListView) open(home, 32).getView().findViewById(R.id.lv_me_list), 0);
		assertEquals(Arrays.asList("Opening Keynote", "Offline First Apps", "Kotlin Hands-on Lab"),
				titles(open(home, 5).getView().findViewById(R.id.rv_sessionlist)));
	}

	@Test
	public void aSessionWithoutCapacityAfterAFullOneOffersMyAgenda() throws Exception {
		// The copy keeps the keynote's other fields but runs from 17:00 to 18:00, which puts it
		// fourth on the day, after the row showing Join Wait List. It must still show Add to My
		// Agenda, so one row's wait-list label must not carry over to the next row.
		JSONObject keynote = StubServer.store().find("Sessions", "101", "ID", "1001");
		StubServer.store().insert("Sessions", "101", null, new JSONObject(keynote.toString()).put("ID", "1004")
				.put("Name", "Closing Panel").put("StartTime", "17:00").put("EndTime", "18:00"));
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		RecyclerView byDate = open(home, 5).getView().findViewById(R.id.rv_sessionlist);
		assertEquals("Join Wait List", text(row(byDate, 2), R.id.tv_myitienary));
		View panel = row(byDate, 3);
		assertEquals("Closing Panel", text(panel, R.id.tv_Details));
		assertEquals("Add to My Agenda", text(panel, R.id.tv_myitienary));
	}
}
