package ws.e2m.inerativa.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ws.e2m.inerativa.AppDriver.*;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.GridView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.fragments.GameMessageFragment;
import ws.e2m.inerativa.screens.fragments.Game_QRScan_Fragment;
import ws.e2m.inerativa.screens.fragments.Gamification_Fragment;

/**
 * Badges (menu key 42): the user's badges with their progress; a user connection badge (type 1)
 * is played by scanning another attendee's code (request 362).
 */
@RunWith(RobolectricTestRunner.class)
public class BadgesTest {

	private MainHome_Activity home;

	@Before
	public void setUp() throws Exception {
		server();
		home = home("anna@example.com", "anna-pass", "101");
	}

	/** Opens the badges, taps the first and proceeds in its dialog: the QR game of the badge. */
	private Fragment playFirstBadge() {
		Fragment badges = open(home, 42);
		assertTrue(badges instanceof Gamification_Fragment);
		GridView grid = badges.getView().findViewById(R.id.grid_view);
		assertEquals("NETWORKER", rows(grid).get(0));
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		click(dialog.findViewById(R.id.proceed_iv));
		return current(home);
	}

	private int connections() {
		int n = 0;
		for (JSONObject p : StubServer.store().rows("GamePoints", "101")) {
			n += "1".equals(p.optString("UserID")) && "11".equals(p.optString("ItemID")) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void connectByScanningABadge() {
		Fragment game = playFirstBadge();
		assertTrue(game instanceof Game_QRScan_Fragment);
		assertEquals("1/2", text(game.getView().findViewById(R.id.module_progress_rl)));
		click(game.getView().findViewById(R.id.btn_scancard));
		assertEquals(362, scan(home, "3"));

		assertEquals(2, connections());
		Fragment message = current(home);
		assertTrue(message instanceof GameMessageFragment);
		assertEquals("Connected! 10 points, 0 more to go.", text(message.getView().findViewById(R.id.game_message)));
	}

	/** A code already connected, the user's own code and a code of no attendee win nothing. */
	@Test
	public void scansThatWinNothing() {
		Fragment game = playFirstBadge();
		click(game.getView().findViewById(R.id.btn_scancard));
		scan(home, "2");
		assertEquals("You are already connected.", text(current(home).getView().findViewById(R.id.game_message)));

		home.onBackPressed();
		settle();
		click(current(home).getView().findViewById(R.id.btn_scancard));
		scan(home, "1");
		assertEquals(home.getString(R.string.make_frnd), toast());

		click(current(home).getView().findViewById(R.id.btn_scancard));
		scan(home, "99");
		assertEquals("That code is no attendee.", text(current(home).getView().findViewById(R.id.game_message)));
		assertEquals(1, connections());
	}

	/**
	 * A badge's dialog is open when the screen is rebuilt (turned, or brought back after Android
	 * ended the app in the background): the rebuilt dialog has lost its badge screen, so it closes.
	 */
	@Test
	public void anOpenBadgeDialogClosesWhenTheScreenIsRebuilt() throws Exception {
		GridView grid = open(home, 42).getView().findViewById(R.id.grid_view);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		settle();
		home.recreate();
		settle();
		Activity restored = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)
				.iterator().next();
		assertNull(restored.getFragmentManager().findFragmentByTag("blur_sample"));
	}
}
