/*
 * Checks the leaderboard against the stub server's GamePoints rows for event 101. One test adds a
 * points row, opens the board from the menu and reads the player list, the user's own rank text
 * and, after switching tab, the group list. The other opens the board through a push and checks
 * the tab argument it was given. Each test logs in afresh in setUp, after server() has run.
 */
package ws.e2m.inerativa.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ws.e2m.inerativa.AppDriver.*;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.fragments.Games_LeaderboardFragment;

/** Leaderboard (menu key 18, push type 12): the players and groups ranked by their points. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {

	private MainHome_Activity home;

	@Before
	public void setUp() throws Exception {
		server();
		home = home("anna@example.com", "anna-pass", "101");
	}

	@Test
	public void playersAndGroupsRanked() throws Exception {
		// The added row scores 25 for user 3, more than the user's own 10, so that player is
		// expected in the first row.
		StubServer.store().insert("GamePoints", "101", null, new JSONObject().put("UserID", "3").put("Name", "Check in")
				.put("Type", "2").put("Score", "25"));
		Fragment board = open(home, 18);
		assertTrue(board instanceof Games_LeaderboardFragment);
		View v = board.getView();
		List<String> players = rows((ListView) v.findViewById(R.id.lst_leaderboard));
		assertEquals(3, players.size());
		assertTrue(players.get(0), players.get(0).contains("Chen") && players.get(0).contains("25"));
		assertTrue(players.get(1), players.get(1).contains("Anna") && players.get(1).contains("10"));
		// tvRank shows the logged-in user's own total, which matches the 10 of the second row.
		assertEquals("10 Points", ((TextView) v.findViewById(R.id.tvRank)).getText().toString());

		// The groups tab fills a separate list. The expected 35 equals the two players' 25 plus
		// 10.
		click(v.findViewById(R.id.btnGroups));
		List<String> groups = rows((ListView) v.findViewById(R.id.list_groupLeaderBoard));
		assertTrue(groups.toString(), groups.get(0).contains("Managers") && groups.get(0).contains("35"));
	}

	/** Push type 12 opens the leaderboard on the user's achievements. */
	@Test
	public void pushOpensAchievements() throws Exception {
		push(home, "12", "101", "0");
		Fragment board = current(home);
		assertTrue(board instanceof Games_LeaderboardFragment);
		// The push path opens the board with SELTAB set to "3", the tab that holds the user's
		// achievements.
		assertEquals("3", board.getArguments().getString("SELTAB"));
		assertEquals("10 Points", ((TextView) board.getView().findViewById(R.id.tvRank)).getText().toString());
	}
}
