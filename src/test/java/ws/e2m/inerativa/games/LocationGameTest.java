/*
 * Plays location badges from end to end. play() opens the badge grid, finds the EXPLORER badge by
 * title and proceeds through its dialog to the list of places. It then picks a game by title and
 * proceeds through a second dialog so that the scanner starts. Each test then feeds a code through
 * scan(), compares its result with the request number, and checks the GamePoints rows the stub
 * server recorded and the message screen that follows. The beacon test instead edits the app's
 * local SQLite database while the places list is being reached.
 */
package ws.e2m.inerativa.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ws.e2m.inerativa.AppDriver.*;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.GameLocation;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.fragments.GameLocationFragment;
import ws.e2m.inerativa.screens.fragments.GameMessageFragment;
import ws.e2m.inerativa.screens.fragments.Quiz_Fragment;

/**
 * A location badge (types 2 and 3): its places are found by scanning their codes (request 361,
 * svc/PostUserActionForLocationGame), or scanned to open their quiz (request 363, then
 * svc/PostUserActionForTriviaGame).
 */
@RunWith(RobolectricTestRunner.class)
public class LocationGameTest {

	private MainHome_Activity home;

	@Before
	public void setUp() throws Exception {
		server();
		home = home("anna@example.com", "anna-pass", "101");
	}

	/** Opens the Explorer badge and proceeds with the game of that title: the scanner starts. */
	private void play(String game) {
		Fragment badges = open(home, 42);
		GridView grid = badges.getView().findViewById(R.id.grid_view);
		// The badge is looked up by its title rather than a fixed grid position.
		int at = rows(grid).indexOf("EXPLORER");
		grid.performItemClick(grid.getAdapter().getView(at, null, grid), at, at);
		settle();
		click(ShadowDialog.getLatestDialog().findViewById(R.id.proceed_iv));
		Fragment places = current(home);
		assertTrue(places instanceof GameLocationFragment);
		ListView list = places.getView().findViewById(R.id.gamelist_lv);
		// The adapter's items are GameLocation objects, matched on gameTitle. The first match is
		// played and the helper returns; running out of items fails the test with the title in the
		// message.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (game.equals(((GameLocation) list.getAdapter().getItem(i)).gameTitle)) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				settle();
				click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_game_proceed));
				return;
			}
		}
		throw new AssertionError(game + " is not offered");
	}

	/**
	 * True once event 101's GamePoints hold a row for user 1 and the given item, that is, once the
	 * stub server has recorded a win for that code.
	 */
	private boolean won(String item) {
		for (JSONObject p : StubServer.store().rows("GamePoints", "101")) {
			if ("1".equals(p.optString("UserID")) && item.equals(p.optString("ItemID"))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void findAPlace() {
		play("Find the Cafe");
		// Place 21 is the one the Find the Cafe game asks for, so this scan wins item 21.
		assertEquals(361, scan(home, "21"));
		assertTrue(won("21"));
		Fragment message = current(home);
		assertTrue(message instanceof GameMessageFragment);
		assertEquals("You found it: 15 points.", text(message.getView().findViewById(R.id.game_message)));
	}

	/** Another place's code is a wrong try and uses one of the retries. */
	@Test
	public void wrongPlace() {
		play("Find the Cafe");
		// Code 11 belongs to another place, so item 21 stays unwon and the message counts down the
		// retries.
		scan(home, "11");
		assertTrue(!won("21"));
		assertEquals("Not this place; 1 tries left.", text(current(home).getView().findViewById(R.id.game_message)));
	}

	@Test
	public void answerTheQuiz() {
		play("Coffee quiz");
		assertEquals(363, scan(home, "22"));
		Fragment quiz = current(home);
		assertTrue(quiz instanceof Quiz_Fragment);
		// Submitting with nothing selected only shows a toast and leaves the quiz in place, so the
		// same fragment's views are used below.
		click(quiz.getView().findViewById(R.id.btn_submit));
		assertEquals(home.getString(R.string.trivia_no_option_selected), toast());

		LinearLayout answers = quiz.getView().findViewById(R.id.ll_answer_container);
		// The first answer row is the one that wins item 22 and its 5 points.
		click(answers.getChildAt(0));
		click(quiz.getView().findViewById(R.id.btn_submit));
		assertTrue(won("22"));
		assertEquals("Right answer: 5 points.", text(current(home).getView().findViewById(R.id.game_message)));
	}

	/** A place found by its beacon is listed, and the fragment waits for that beacon, once however often the list is drawn. */
	@Test
	public void beaconPlace() {
		Fragment badges = open(home, 42);
		// The GameOption row for instance 21 (Find the Cafe) is changed after the badges open and
		// before the places list is built, so the list reads the beacon flag.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(home.getDatabasePath("db_e2m_inerativa.db.sqlite").getPath(), null, 0);
		db.execSQL("UPDATE GameOption SET IsBeaconTypeLocation = 'true' WHERE InstanceID = '21'");
		db.close();
		GridView grid = badges.getView().findViewById(R.id.grid_view);
		int at = rows(grid).indexOf("EXPLORER");
		grid.performItemClick(grid.getAdapter().getView(at, null, grid), at, at);
		settle();
		click(ShadowDialog.getLatestDialog().findViewById(R.id.proceed_iv));
		GameLocationFragment places = (GameLocationFragment) current(home);
		((ListView) places.getView().findViewById(R.id.gamelist_lv)).invalidateViews();
		settle();
		assertTrue(places.isBeaconTypeLocation);
		assertEquals(1, places.availiablebeaconLocations.size());
		assertEquals("Find the Cafe", places.availiablebeaconLocations.get(0).gameTitle);
	}
}
