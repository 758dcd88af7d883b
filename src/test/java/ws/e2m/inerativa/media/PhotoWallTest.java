/*
 * Tests the photo wall, menu key 16, against the stub server: liking and commenting on a photo,
 * showing a photo by a non-attendee, filtering by category, and uploading a camera photo with and
 * without a category. Rows that a test needs are inserted into StubServer.store() after server()
 * and before home(...). The assertions read both the widgets and the stored rows. filterBy drives
 * the category dialog, and swipeTo steps the photo pager until it finds a caption. In the grid,
 * position 0 is the section header and the photos follow it.
 */
package ws.e2m.inerativa.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ws.e2m.inerativa.AppDriver.*;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;


import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import ws.e2m.inerativa.MediaStoreStandIn;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.fragments.CommentDialog_Fragment;
import ws.e2m.inerativa.screens.fragments.ImageCroppedFragment;
import ws.e2m.inerativa.screens.fragments.ImageEditFragment;
import ws.e2m.inerativa.screens.fragments.PH_ImagePagerFragment;
import ws.e2m.inerativa.screens.fragments.PhotoWallGrid_Fragment;
import ws.e2m.inerativa.util.UtilClass;

/** Photo wall (menu key 16): a photo is liked and commented on; a camera photo is uploaded. */
@RunWith(RobolectricTestRunner.class)
public class PhotoWallTest {

	@Test
	public void aPhotoIsLikedAndCommentedOn() throws Exception {
		server();
		// A comment on photo "2" is inserted before the activity starts, so the last check can
		// show that commenting on the other photo leaves it alone.
		StubServer.store().insert("MediawallComments", "101", null, new JSONObject().put("ParentID", "2")
				.put("Name", "Nice coffee").put("UserID", "2").put("LastModifiedDate", "2027-03-10 10:20:00"));
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		GridView grid = open(home, 16).getView().findViewById(R.id.grid);
		assertEquals("the section header and two photos", 3, grid.getAdapter().getCount());
		// Grid position 2 is the photo stored under ID "1", as the later like check on ID "1"
		// shows.
		click(grid.getAdapter().getView(2, null, grid));
		Fragment photo = current(home);
		assertTrue(photo instanceof PH_ImagePagerFragment);
		assertEquals("Hall A before the keynote", text(photo.getView().findViewById(R.id.description)));
		assertEquals("1", text(photo.getView().findViewById(R.id.tv_like_count)));

		click(photo.getView().findViewById(R.id.btn_like));
		assertEquals("2", text(photo.getView().findViewById(R.id.tv_like_count)));
		// The like appends the signed-in user's ID, "1" as the upload test shows, after the
		// existing liker "2", separated by a bar.
		assertEquals("2|1", StubServer.store().find("Mediawall", "101", "ID", "1").optString("LikedUsers"));

		click(photo.getView().findViewById(R.id.btn_comment));
		Fragment comments = current(home);
		assertTrue(comments instanceof CommentDialog_Fragment);
		LinearLayout shown = comments.getView().findViewById(R.id.ll_comments);
		// The photo shows one comment before anything is sent.
		assertEquals(1, shown.getChildCount());
		click(comments.getView().findViewById(R.id.btn_send));
		// Sending an empty comment is refused with a toast, and the comment count stays at one.
		assertEquals("Please enter your comment", toast());
		type((EditText) comments.getView().findViewById(R.id.ed_add_comments), "See you there");
		click(comments.getView().findViewById(R.id.btn_send));
		assertEquals(2, shown.getChildCount());
		assertTrue(text(shown), text(shown).contains("See you there"));
		// The server's TotalComment for the photo goes from one to two.
		assertEquals("2", StubServer.store().find("Mediawall", "101", "ID", "1").optString("TotalComment"));
		// The handler is opened before the test queries it directly.
		home.databaseHandler.open();
		assertEquals("the other photo keeps its comment", 1, home.databaseHandler.getPhotoWallComments("101", "2", null).size());
	}

	@Test
	public void aPhotoBySomeoneNotAmongTheAttendeesShowsNoOtherPersonsName() throws Exception {
		server();
		// The photo belongs to user "9", who is not among the attendees. It is inserted before
		// home(...) so the wall loads it.
		StubServer.store().insert("Mediawall", "101", null, new JSONObject().put("MediaType", "1")
				.put("Name", "Badge desk").put("Category", "1")
				.put("FilePath", "https://photowall.example/photowall/101/badges_thumb.jpg").put("UserID", "9")
				.put("TotalComment", "0").put("TotalLike", "0").put("LikedUsers", "")
				.put("PublishedDate", "2027-03-10 07:30:00").put("LastModifiedDate", "2027-03-10 07:30:00"));
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		GridView grid = open(home, 16).getView().findViewById(R.id.grid);
		// The pager is opened at grid position 1, and swipeTo then moves it to each caption in
		// turn, so the order of the two photos does not matter.
		click(grid.getAdapter().getView(1, null, grid));
		Fragment photo = current(home);
		swipeTo(photo, "Hall A before the keynote");
		assertTrue(text(photo.getView().findViewById(R.id.tv_username)).length() > 0);

		swipeTo(photo, "Badge desk");
		assertEquals("", text(photo.getView().findViewById(R.id.tv_username)));
		// Clicking the header of the nameless photo opens no profile, so the same fragment stays
		// current.
		click(photo.getView().findViewById(R.id.ll_top));
		assertTrue("the header opens nobody", current(home) == photo);
	}

	@Test
	public void allPhotosAreShownAgainAfterTheChosenCategoryWasEmptied() throws Exception {
		server();
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		PhotoWallGrid_Fragment wall = (PhotoWallGrid_Fragment) open(home, 16);
		View page = wall.getView();
		// Filtering by Networking leaves the header and one photo, the one stored under ID "2".
		filterBy(page, "Networking");
		GridView grid = page.findViewById(R.id.grid);
		assertEquals("the section header and the coffee corner", 2, grid.getAdapter().getCount());
		// Deleting that photo and refreshing empties the chosen category, which hides the swipe
		// container.
		StubServer.store().delete("Mediawall", StubServer.store().find("Mediawall", "101", "ID", "2"));
		wall.onRefresh();
		settle();
		assertEquals(View.GONE, page.findViewById(R.id.swipe_container).getVisibility());

		// Choosing All again must bring back the grid and its header and hide the no-result view,
		// even though the previous category is empty.
		filterBy(page, "All");
		assertEquals(View.VISIBLE, page.findViewById(R.id.swipe_container).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.include_list_grid_header).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.ll_no_result).getVisibility());
		assertEquals("the section header and Hall A", 2, grid.getAdapter().getCount());
	}

	/** Picks this category in the wall's filter dialog. */
	private static void filterBy(View page, String category) {
		click(page.findViewById(R.id.btn_filter1));
		// The filter opens an AlertDialog whose list carries the category names in
		// android.R.id.text1.
		ListView categories = ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.listView);
		for (int i = 0; i < categories.getAdapter().getCount(); i++) {
			if (category.equals(text(categories.getAdapter().getView(i, null, categories).findViewById(android.R.id.text1)))) {
				// The item click uses a null view and passes position i with id 0.
				categories.performItemClick(null, i, 0);
				settle();
				return;
			}
		}
		throw new AssertionError("no category " + category);
	}

	/** Swipes the photo pager to the photo with this caption. */
	private static void swipeTo(Fragment photo, String caption) {
		View page = photo.getView();
		ViewPager pager = page.findViewById(R.id.pager);
		// Each page is selected and settled before the caption is read, because the description
		// view follows the current page. It fails after the last page if no caption matched.
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			pager.setCurrentItem(i);
			settle();
			if (caption.equals(text(page.findViewById(R.id.description)))) {
				return;
			}
		}
		throw new AssertionError("no photo " + caption);
	}

	@Test
	public void aCameraPhotoIsUploadedWithCaptionAndCategory() throws Exception {
		server();
		// Installed before the activity starts, as both camera tests do before taking a photo.
		MediaStoreStandIn.install();
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		open(home, 16);
		click(home.findViewById(R.id.btn_right_camera));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.upld_take));
		// Once the camera result is handed back, the edit screen is current.
		cameraReturnsPhoto(home);
		assertTrue(current(home) instanceof ImageEditFragment);

		// tv_addNew is looked up on the activity. The first click leaves the edit screen for the
		// upload screen, and the second click below posts the photo.
		click(home.findViewById(R.id.tv_addNew));
		Fragment upload = current(home);
		assertTrue(upload instanceof ImageCroppedFragment);
		type((EditText) upload.getView().findViewById(R.id.et_image_caption), "Team photo");
		click(upload.getView().findViewById(R.id.rl_Category));
		ListView categories = ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.listView);
		// The dialog's second row is Networking, and picking it stores Category "2".
		assertEquals("Networking", ((TextView) categories.getAdapter().getView(1, null, categories)
				.findViewById(android.R.id.text1)).getText().toString());
		categories.performItemClick(null, 1, 0);
		click(home.findViewById(R.id.tv_addNew));

		// The uploaded photo is stored under ID "4", and its file is saved under the event and
		// that ID.
		JSONObject uploaded = StubServer.store().find("Mediawall", "101", "ID", "4");
		assertEquals("Team photo", uploaded.optString("Name"));
		assertEquals("2", uploaded.optString("Category"));
		assertEquals("1", uploaded.optString("UserID"));
		assertTrue(StubServer.store().files.containsKey("/photowall/101/4.jpeg"));
		Fragment wall = current(home);
		assertTrue(wall instanceof PhotoWallGrid_Fragment);
		GridView grid = wall.getView().findViewById(R.id.grid);
		// Four grid items are the header plus three photos, the new one among them.
		assertEquals("the new photo is on the wall", 4, grid.getAdapter().getCount());
	}

	@Test
	public void aCameraPhotoIsUploadedWithoutACategory() throws Exception {
		server();
		MediaStoreStandIn.install();
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		open(home, 16);
		click(home.findViewById(R.id.btn_right_camera));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.upld_take));
		cameraReturnsPhoto(home);
		click(home.findViewById(R.id.tv_addNew));
		Fragment upload = current(home);
		assertTrue(upload instanceof ImageCroppedFragment);
		type((EditText) upload.getView().findViewById(R.id.et_image_caption), "Lunch break");
		// Posting without opening the category dialog still uploads the photo and its caption.
		click(home.findViewById(R.id.tv_addNew));

		JSONObject uploaded = StubServer.store().find("Mediawall", "101", "ID", "4");
		assertTrue("the photo reached the server", uploaded != null);
		assertEquals("Lunch break", uploaded.optString("Name"));
		assertTrue(StubServer.store().files.containsKey("/photowall/101/4.jpeg"));
	}
}
