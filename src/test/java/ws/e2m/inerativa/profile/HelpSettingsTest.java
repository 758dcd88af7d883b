/*
 * Tests the Help and Settings screen through a signed-in home activity: its two rows, a refresh
 * that brings in server changes, the About row opening a web page, and a push that opens the
 * screen. Server rows are changed after login, so each check shows what the app fetched later and
 * not what it loaded at sign-in.
 */
package ws.e2m.inerativa.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ws.e2m.inerativa.AppDriver.*;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Call;
import stubserver.StubServer;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.WelcomeLoginActivity;
import ws.e2m.inerativa.screens.fragments.HelpSetting_Fragment_New;
import ws.e2m.inerativa.screens.fragments.WebFragment;

/** Help & Settings (menu key 32): refresh data, about the app; push type 9 opens it. */
@RunWith(RobolectricTestRunner.class)
public class HelpSettingsTest {

	@Test
	public void refreshDataBringsWhatChangedAndAboutOpensItsPage() throws Exception {
		server();
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		ListView list = open(home, 32).getView().findViewById(R.id.lv_me_list);
		assertEquals(Arrays.asList("Refresh Data", "About App"), rows(list));

		// This row is added after login, so it can reach the useful-info list (menu 29) only
		// through the refresh tapped next. The test expects it last, after the two entries already
		// there.
		StubServer.store().insert("UsefulInfo", "101", null,
				Call.obj("EventID", "101", "Name", "Lost and found", "Description", "At the info desk.", "DisplayOrder", "3"));
		clickItem(list, 0);
		assertEquals(Arrays.asList("Wi-Fi", "Cloakroom", "Lost and found"),
				rows((ListView) open(home, 29).getView().findViewById(R.id.lv_usefulinfo_list)));

		// Opening menu 29 for the check above replaced this screen, so the list is looked up again
		// before About App is tapped.
		list = open(home, 32).getView().findViewById(R.id.lv_me_list);
		clickItem(list, 1);
		Fragment about = current(home);
		assertTrue(about instanceof WebFragment);
		assertTrue(about.getArguments().getString("URL").startsWith("https://cms.eventapp.example/write/AboutApp/"));
	}

	/** A push of type 9 opens the screen; a refresh for a user whose account ended logs them out. */
	@Test
	public void aPushOpensItAndARefreshLogsOutAnEndedAccount() throws Exception {
		server();
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		push(home, "9", "101", "0");
		Fragment settings = current(home);
		assertTrue(settings instanceof HelpSetting_Fragment_New);

		// User 1 is made inactive only after login, so only the refresh's reply can report the
		// ended account. The app must then start the login screen and finish the home activity.
		StubServer.store().find("Users", "ID", "1").put("Active", "false");
		clickItem((ListView) settings.getView().findViewById(R.id.lv_me_list), 0);
		assertEquals(WelcomeLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertTrue(home.isFinishing());
	}
}
