/*
 * Tests the profile screen and the screens it leads to from a signed-in home activity: details and
 * matching keywords, the change-password page, logout, editing with field checks, the description
 * editor, and the photo grid with the camera and photo editor. Most results are checked both in
 * the views and in the stub server's stored rows, so a save is proven where it lands and not only
 * on screen. Fragments are fetched again with current(home) after each change of screen, because
 * the tap replaces the fragment whose views were held.
 */
package ws.e2m.inerativa.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ws.e2m.inerativa.AppDriver.*;

import android.support.v4.app.Fragment;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;


import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import ws.e2m.inerativa.MediaStoreStandIn;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.WelcomeLoginActivity;
import ws.e2m.inerativa.screens.fragments.FragmentProfileDescriptionEdit;
import ws.e2m.inerativa.screens.fragments.MyProfileEdit_Fragment;
import ws.e2m.inerativa.screens.fragments.MyProfileImageViewFragment;
import ws.e2m.inerativa.screens.fragments.MyProfile_Fragment;
import ws.e2m.inerativa.screens.fragments.MyProfile_ImageEditor;
import ws.e2m.inerativa.screens.fragments.WebFragment;
import ws.e2m.inerativa.util.UtilClass;

/** My profile (menu key 22): details and matching, change password, log out, edit, photo editor. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@Test
	public void myProfileShowsDetailsAndMatchingAndLogsOut() throws Exception {
		server();
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		Fragment profile = open(home, 22);
		assertEquals("Meyer Anna", text(profile.getView().findViewById(R.id.tv_profile_name)));
		assertEquals("Nordlicht GmbH", text(profile.getView().findViewById(R.id.tv_profile_company)));

		// The keyword list is read only after the category button is tapped. Two keywords are
		// checked by containment, not as exact rows, so extra keywords or other row text do not
		// fail the test.
		click(profile.getView().findViewById(R.id.btnCategory));
		ListView keywords = profile.getView().findViewById(R.id.amazlv_attendelist);
		String matching = rows(keywords).toString();
		assertTrue(matching, matching.contains("Mobile") && matching.contains("Cloud"));

		click(profile.getView().findViewById(R.id.tv_chang_pass));
		Fragment web = current(home);
		assertTrue(web instanceof WebFragment);
		// The change-password URL must carry the user ID and the event ID as query parameters,
		// here user 1 and event 101.
		assertTrue(web.getArguments().getString("URL").endsWith("ChangePassword.aspx?UserID=1&eventID=101"));

		// Opening menu 22 again leaves the web screen for a new profile fragment, whose logout
		// button is used next.
		profile = open(home, 22);
		click(profile.getView().findViewById(R.id.btn_logout));
		assertEquals("Are you sure you want to log-out?", dialogText());
		click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes));
		// Once the logout is confirmed, the server's user row must no longer hold _token. This
		// shows the logout reached the server and was not only a local screen change.
		assertFalse(StubServer.store().find("Users", "ID", "1").has("_token"));
		assertEquals(WelcomeLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertTrue(home.isFinishing());
	}

	/**
	 * The first name, last name and phone checks, then a saved edit with a new description and a
	 * new Twitter link, which the edit screen shows again when it is reopened.
	 */
	@Test
	public void theProfileIsEditedOnceItsFieldsAreValid() throws Exception {
		server();
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		open(home, 22);
		click(home.findViewById(R.id.iv_editprofile_btn));
		Fragment edit = current(home);
		assertTrue(edit instanceof MyProfileEdit_Fragment);
		EditText first = edit.getView().findViewById(R.id.et_myprofile_firstName);
		EditText last = edit.getView().findViewById(R.id.et_myprofile_lastName);
		EditText phone = edit.getView().findViewById(R.id.et_myprofile_phone);
		assertEquals("Anna", first.getText().toString());
		assertEquals("https://twitter.example/anna", text(edit.getView().findViewById(R.id.et_twitter_link)));
		assertEquals("https://linkedin.example/anna", text(edit.getView().findViewById(R.id.et_linkedin_link)));

		// A single space must count as an empty first name. Each failed save leaves the stored
		// first name as it was, which is checked after the phone case.
		type(first, " ");
		click(home.findViewById(R.id.iv_save_profile_btn));
		assertEquals("Please enter your first name", String.valueOf(first.getError()));
		type(first, "Annette");
		type(last, "");
		click(home.findViewById(R.id.iv_save_profile_btn));
		assertEquals("Please enter your last name", String.valueOf(last.getError()));
		type(last, "Meyer");
		// Five digits is one short of the six-character minimum the phone check requires.
		type(phone, "12345");
		click(home.findViewById(R.id.iv_save_profile_btn));
		assertEquals("Min 6 character required", String.valueOf(phone.getError()));
		assertEquals("Anna", StubServer.store().find("Users", "ID", "1").optString("FirstName"));

		click(edit.getView().findViewById(R.id.tv_myprofile_description_header));
		Fragment description = current(home);
		assertTrue(description instanceof FragmentProfileDescriptionEdit);
		type((EditText) description.getView().findViewById(R.id.et_description), "Runs the product team.");
		// Saving the description returns to the edit screen, so the edit fragment is fetched again
		// before its fields are typed into.
		click(description.getView().findViewById(R.id.btn_save));
		edit = current(home);
		type((EditText) edit.getView().findViewById(R.id.et_myprofile_phone), "+49 30 7654321");
		type((EditText) edit.getView().findViewById(R.id.et_twitter_link), "https://twitter.example/annette");
		click(home.findViewById(R.id.iv_save_profile_btn));

		JSONObject user = StubServer.store().find("Users", "ID", "1");
		assertEquals("Annette", user.optString("FirstName"));
		assertEquals("+49 30 7654321", user.optString("ContactNo"));
		assertEquals("Runs the product team.", user.optString("Profile"));
		assertEquals("Your profile has been updated", toast());
		// The lookup must return null: the save is expected to clear user 1's earlier keyword row
		// for event 101.
		assertEquals("the matching keywords are saved anew", null, StubServer.store().find("MatchUserKeywords", "101", "ID", "1"));
		Fragment profile = current(home);
		assertTrue(profile instanceof MyProfile_Fragment);
		assertEquals("Meyer Annette", text(profile.getView().findViewById(R.id.tv_profile_name)));

		// Reopening the editor shows the changed Twitter link was kept and the untouched LinkedIn
		// link stayed as loaded.
		click(home.findViewById(R.id.iv_editprofile_btn));
		edit = current(home);
		assertTrue(edit instanceof MyProfileEdit_Fragment);
		assertEquals("https://twitter.example/annette", text(edit.getView().findViewById(R.id.et_twitter_link)));
		assertEquals("https://linkedin.example/anna", text(edit.getView().findViewById(R.id.et_linkedin_link)));
	}

	/** Saving an edit leaves the phone number shown to others, as it was before. */
	@Test
	public void savingTheProfileKeepsThePhoneNumberShown() throws Exception {
		server();
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		open(home, 22);
		click(home.findViewById(R.id.iv_editprofile_btn));
		type((EditText) current(home).getView().findViewById(R.id.et_myprofile_company), "Nordlicht AG");
		click(home.findViewById(R.id.iv_save_profile_btn));

		assertEquals("Your profile has been updated", toast());
		assertEquals("Nordlicht AG", StubServer.store().find("Users", "ID", "1").optString("Company"));
		// The user row and event 101's attendee row must both keep IsPhoneNoDisabled as false, so
		// a save that changes only the company does not hide the phone number.
		assertEquals("false", StubServer.store().find("Users", "ID", "1").optString("IsPhoneNoDisabled"));
		assertEquals("false", StubServer.store().find("Attendees", "101", "ID", "1").optString("IsPhoneNoDisabled"));
	}

	/** On a device with no camera app, taking a photo for the profile images says it cannot. */
	@Test
	public void withoutACameraAppTakingAPhotoSaysSo() throws Exception {
		server();
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		click(open(home, 22).getView().findViewById(R.id.iv_myprofileimage));
		AdapterView<?> grid = current(home).getView().findViewById(R.id.dynamicGridView);
		// Position 1 is the add tile that follows the one existing photo, and tapping it opens the
		// upload dialog.
		grid.performItemClick(null, 1, 0);
		// With activity checking on, Robolectric makes startActivity throw
		// ActivityNotFoundException when no activity resolves the intent. That is how a device
		// without a camera app is set up here.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.upld_take));
		assertEquals("Unable to open the camera", toast());
		assertTrue(current(home) instanceof MyProfileImageViewFragment);
	}

	/** A camera photo goes through the photo editor into the profile images, which are saved. */
	@Test
	public void aCameraPhotoIsAddedThroughThePhotoEditor() throws Exception {
		server();
		MediaStoreStandIn.install();
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		Fragment profile = open(home, 22);
		click(profile.getView().findViewById(R.id.iv_myprofileimage));
		Fragment images = current(home);
		assertTrue(images instanceof MyProfileImageViewFragment);
		AdapterView<?> grid = images.getView().findViewById(R.id.dynamicGridView);
		assertEquals("the photo and the add tile", 2, grid.getAdapter().getCount());
		grid.performItemClick(null, 1, 0);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.upld_take));
		// The camera result is delivered to the home activity, and the test expects the photo
		// editor to open next.
		cameraReturnsPhoto(home);
		assertTrue(current(home) instanceof MyProfile_ImageEditor);
		click(home.findViewById(R.id.tv_addNew));
		images = current(home);
		assertTrue(images instanceof MyProfileImageViewFragment);
		grid = images.getView().findViewById(R.id.dynamicGridView);
		assertEquals("two photos and the add tile", 3, grid.getAdapter().getCount());

		// Saving stores the images on the server. Exactly two rows of ProfileMultiimageSets with
		// ParentID 1 must remain: the original photo and the added one.
		click(home.findViewById(R.id.tv_addPostComment));
		int kept = 0;
		for (JSONObject image : StubServer.store().rows("ProfileMultiimageSets", "101")) {
			kept += image.optString("ParentID").equals("1") ? 1 : 0;
		}
		assertEquals(2, kept);
	}
}
