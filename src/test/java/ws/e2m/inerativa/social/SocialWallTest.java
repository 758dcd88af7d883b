/*
 * Robolectric tests sign in as anna to event 101, open the social wall from the home screen's menu
 * by its key, and act on the wall's rows, forms and dialogs through AppDriver. A test may first
 * change StubServer.store(), then check the outcome on screen (list counts, row texts, toasts, the
 * current fragment) and in the store's tables for event 101. Small helpers read a TextView's text,
 * a resource string, a table's rows and a topic by name; wallList looks in whatever fragment is
 * current, so it serves the wall and the hashtag search alike. Pulls are simulated by calling
 * onRefresh and then AppDriver.settle().
 */
package ws.e2m.inerativa.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ws.e2m.inerativa.AppDriver.click;
import static ws.e2m.inerativa.AppDriver.current;
import static ws.e2m.inerativa.AppDriver.open;
import static ws.e2m.inerativa.AppDriver.push;
import static ws.e2m.inerativa.AppDriver.row;
import static ws.e2m.inerativa.AppDriver.toast;
import static ws.e2m.inerativa.AppDriver.type;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import ws.e2m.inerativa.AppDriver;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.AttendeeAdapter;
import ws.e2m.inerativa.adapters.HashTagAdapter;
import ws.e2m.inerativa.models.Forum;
import ws.e2m.inerativa.screens.ImageGalleryActivity;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.fragments.AddSocialWall_Fragment;
import ws.e2m.inerativa.screens.fragments.ForumDetails_Fragment;
import ws.e2m.inerativa.screens.fragments.ForumTagSearch_Fragment;
import ws.e2m.inerativa.screens.fragments.LikeDialog_Fragment;
import ws.e2m.inerativa.screens.fragments.PostForumComment_Fragment;
import ws.e2m.inerativa.screens.fragments.SocialWall_Fragment;
import ws.e2m.inerativa.screens.fragments.WebFragment;

/** The social wall (menu 13): read, post, comment, like, hashtags, pushes; social links (menu 38). */
@RunWith(RobolectricTestRunner.class)
public class SocialWallTest {

	@Before
	public void setUp() throws Exception {
		AppDriver.server();
	}

	private static String text(View parent, int id) {
		// Casts without a check: the id must name a TextView inside parent, or this throws.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String string(int id) {
		// Resolved through the application so toasts can be compared with the resource text.
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private static List<JSONObject> rows(String table) {
		// Every test works on event 101, so only its rows are read.
		return StubServer.store().rows(table, "101");
	}

	private static JSONObject topic(String name) {
		// Linear scan by Name returning the first match, or null when no row has that name;
		// callers that call optString on the result then throw.
		for (JSONObject t : rows("Topics")) {
			if (t.optString("Name").equals(name)) {
				return t;
			}
		}
		return null;
	}

	private static ListView wallList(MainHome_Activity home) {
		// Reads the current fragment, so this serves both the wall and ForumTagSearch_Fragment,
		// which uses the same lv_forumlist id.
		return current(home).getView().findViewById(R.id.lv_forumlist);
	}

	@Test
	public void readTheWallPullForNewPostsAndOpenAPostWithItsComments() throws Exception {
		MainHome_Activity home = AppDriver.home("anna@example.com", "anna-pass", "101");
		Fragment wall = open(home, 13);
		assertTrue(wall instanceof SocialWall_Fragment);
		// The seed data gives event 101 a single topic.
		assertEquals(1, wallList(home).getAdapter().getCount());
		// Ben posts; the user pulls the list down
		StubServer.store().insert("Topics", "101", null, new JSONObject().put("ID", "10").put("ParentID", "0").put("Name", "Coffee?")
				.put("Comment", "At the bar").put("UserID", "2").put("PostedDate", "2026-12-02 09:00:00")
				.put("LastModifiedDate", "2026-12-02 09:00:00"));
		((SocialWall_Fragment) wall).onRefresh();
		// Lets the refresh's background work finish before the list is read.
		AppDriver.settle();
		ListView posts = wallList(home);
		// The inserted post is row 0, above the seeded topic in row 1.
		assertEquals(2, posts.getAdapter().getCount());
		assertEquals("Coffee?", text(row(posts, 0), R.id.tv_topic));
		View post = row(posts, 1);
		assertEquals("Who is at the keynote? #keynote", text(post, R.id.tv_topic));
		assertEquals("Save me a seat near the front!", text(post, R.id.tv_description));
		// Names show last name first.
		assertEquals("Meyer Anna", text(post, R.id.tv_name));
		// Counts of one use the singular; the like test shows the plural "2 Likes".
		assertEquals("1 Like", text(post, R.id.tv_like));
		assertEquals("1 Comment", text(post, R.id.tv_comment));

		click(post.findViewById(R.id.tv_topic));
		assertTrue(current(home) instanceof ForumDetails_Fragment);
		ListView thread = current(home).getView().findViewById(R.id.lv_comment_list);
		// Row 0 is the post itself and row 1 Ben's seeded comment.
		assertEquals(2, thread.getAdapter().getCount());
		View comment = row(thread, 1);
		assertEquals("Carter Ben", text(comment, R.id.tv_name));
		assertEquals("I will be in row three.", text(comment, R.id.tv_description));
	}

	@Test
	public void pullOnAPostFetchesItsNewComments() throws Exception {
		MainHome_Activity home = AppDriver.home("anna@example.com", "anna-pass", "101");
		open(home, 13);
		// Row 0 is the seeded topic, ID 1, which the new comment's ParentID points at.
		click(row(wallList(home), 0).findViewById(R.id.tv_topic));
		assertTrue(current(home) instanceof ForumDetails_Fragment);
		// Ben (UserID 2) comments after the detail screen has loaded, so only the pull can bring
		// it in.
		StubServer.store().insert("Comments", "101", null, new JSONObject().put("ParentID", "1").put("Name", "Row four has room.")
				.put("TotalLike", "0").put("LikedUsers", "").put("Mentions", "").put("UserID", "2")
				.put("PostedDate", "2026-12-02 09:00:00").put("LastModifiedDate", "2026-12-02 09:00:00"));
		((ForumDetails_Fragment) current(home)).onRefresh();
		AppDriver.settle();
		ListView thread = current(home).getView().findViewById(R.id.lv_comment_list);
		// Post, old comment, then the new comment appended last.
		assertEquals(3, thread.getAdapter().getCount());
		assertEquals("Row four has room.", text(row(thread, 2), R.id.tv_description));
	}

	@Test
	public void aCommentBySomeoneNotAmongTheAttendeesShowsNoOtherPersonsInitials() throws Exception {
		// Stored before login so the thread loads it at once; UserID 9 matches no attendee of
		// event 101.
		StubServer.store().insert("Comments", "101", null, new JSONObject().put("ParentID", "1").put("Name", "Row four has room.")
				.put("TotalLike", "0").put("LikedUsers", "").put("Mentions", "").put("UserID", "9")
				.put("PostedDate", "2026-12-02 09:00:00").put("LastModifiedDate", "2026-12-02 09:00:00"));
		MainHome_Activity home = AppDriver.home("anna@example.com", "anna-pass", "101");
		open(home, 13);
		click(row(wallList(home), 0).findViewById(R.id.tv_topic));
		ListView thread = current(home).getView().findViewById(R.id.lv_comment_list);
		View bens = row(thread, 1);
		assertEquals("I will be in row three.", text(bens, R.id.tv_description));
		// Ben's initials stand in place of an image.
		assertEquals("CB", text(bens, R.id.txt_noimg));
		// scrolled: Ben's row view is reused for the comment by a user the app has no attendee for
		View reused = thread.getAdapter().getView(2, bens, thread);
		assertEquals("Row four has room.", text(reused, R.id.tv_description));
		assertEquals(View.VISIBLE, reused.findViewById(R.id.txt_noimg).getVisibility());
		// The initials field stays visible but empty, so Ben's initials from the reused view are
		// cleared rather than shown for someone else.
		assertEquals("", text(reused, R.id.txt_noimg));
	}

	@Test
	public void postToTheWall() {
		MainHome_Activity home = AppDriver.home("anna@example.com", "anna-pass", "101");
		Fragment wall = open(home, 13);
		// The add button is in the home activity's header, not in the wall fragment's view.
		click(home.findViewById(R.id.iv_add_topic_btn));
		View form = current(home).getView();
		assertTrue(current(home) instanceof AddSocialWall_Fragment);
		type(form.findViewById(R.id.et_title), "Lunch at noon #lunch");
		type(form.findViewById(R.id.et_comment), "Who joins?");
		click(form.findViewById(R.id.btn_submit));

		assertEquals(string(R.string.add_forum), toast());
		// Posting returns to the very same wall fragment instance, not a new one.
		assertSame(wall, current(home));
		JSONObject posted = topic("Lunch at noon #lunch");
		assertEquals("Who joins?", posted.optString("Comment"));
		// User 1 is anna, the signed-in user.
		assertEquals("1", posted.optString("UserID"));
		ListView posts = wallList(home);
		// The seeded topic and the new one, which is on top.
		assertEquals(2, posts.getAdapter().getCount());
		assertEquals("Lunch at noon #lunch", text(row(posts, 0), R.id.tv_topic));

		// its hashtag finds it
		tapHashtag(row(posts, 0).findViewById(R.id.tv_topic));
		assertEquals("#lunch", ((TextView) home.findViewById(R.id.txt_topHeading)).getText().toString());
		ListView found = wallList(home);
		assertEquals(1, found.getAdapter().getCount());
		// Matched by the ID the store assigned to the new post.
		assertEquals(posted.optString("ID"), ((Forum) found.getAdapter().getItem(0)).forumID);
	}

	/** Taps the first hashtag in the text. */
	private static void tapHashtag(TextView view) {
		// The title must be a Spanned with a ClickableSpan overlapping the range from the first
		// '#' to the end; [0] throws if there is none.
		Spanned text = (Spanned) view.getText();
		text.getSpans(text.toString().indexOf('#'), text.length(), ClickableSpan.class)[0].onClick(view);
		// Lets the search's loading finish before the caller reads the list.
		AppDriver.settle();
	}

	@Test
	public void aPostNeedsATitleAndADescription() {
		MainHome_Activity home = AppDriver.home("anna@example.com", "anna-pass", "101");
		open(home, 13);
		click(home.findViewById(R.id.iv_add_topic_btn));
		View form = current(home).getView();
		// An empty form reports the missing title first.
		click(form.findViewById(R.id.btn_submit));
		assertEquals(string(R.string.pls_enter_title), toast());
		type(form.findViewById(R.id.et_title), "Lunch at noon");
		// Only spaces count as no description.
		type(form.findViewById(R.id.et_comment), "   ");
		click(form.findViewById(R.id.btn_submit));
		assertEquals(string(R.string.pls_enter_desc), toast());

		assertTrue(current(home) instanceof AddSocialWall_Fragment);
		// The store still holds only the seeded topic.
		assertEquals(1, rows("Topics").size());
	}

	@Test
	public void aPhotoPickedFromTheGalleryGoesWithThePost() throws Exception {
		MainHome_Activity home = AppDriver.home("anna@example.com", "anna-pass", "101");
		open(home, 13);
		click(home.findViewById(R.id.iv_add_topic_btn));
		View form = current(home).getView();
		click(form.findViewById(R.id.btn_add_photo));
		// The photo button opens a dialog of sources; upld_lib chooses the gallery.
		Dialog choice = ShadowDialog.getLatestDialog();
		click(choice.findViewById(R.id.upld_lib));

		// The app starts ImageGalleryActivity for a result; the test then plays that screen's
		// part.
		ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(ImageGalleryActivity.class.getName(), pick.intent.getComponent().getClassName());
		// The picture the user picks, a photo in the device's gallery. The gallery's stream is
		// registered as it is: this JVM can't close the provider's file descriptors.
		ContentResolver gallery = home.getContentResolver();
		ContentValues photo = new ContentValues();
		photo.put(MediaStore.Images.Media.DISPLAY_NAME, "stage.jpg");
		photo.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// Inserting a row into the shadow MediaStore yields a content URI and a DATA path, and the
		// path is what the app receives in img_path.
		Uri uri = gallery.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
		String path;
		try (Cursor c = gallery.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
			c.moveToFirst();
			path = c.getString(0);
		}
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// An 8x8 JPEG gives the app real image bytes to decode and upload.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		shadowOf(gallery).registerInputStream(uri, new ByteArrayInputStream(jpeg.toByteArray()));
		// Delivers the result as if the gallery screen returned RESULT_OK with the picked path.
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("img_path", path));
		AppDriver.settle();
		// The preview becomes visible once the picked image has loaded.
		assertEquals(View.VISIBLE, form.findViewById(R.id.iv_post_image).getVisibility());

		type(form.findViewById(R.id.et_title), "The stage");
		type(form.findViewById(R.id.et_comment), "Seen from row three");
		click(form.findViewById(R.id.btn_submit));

		assertEquals(string(R.string.add_forum), toast());
		// The post's Description holds the uploaded image's URL, and its path is the key into the
		// server's file map.
		String url = topic("The stage").optString("Description");
		byte[] stored = StubServer.store().files.get(Uri.parse(url).getPath());
		assertNotNull(stored);
		assertTrue(stored.length > 0);
		// The wall row carries the same URL.
		assertEquals(url, ((Forum) wallList(home).getAdapter().getItem(0)).description);
	}

	@Test
	public void aPostSharedOnTwitterIsOnTheWallThoughTwitterCannotBeReached() throws Exception {
		// Enabling Twitter on the event before login makes the share checkbox appear.
		StubServer.store().find("Events", "ID", "101").put("TwitterEnabled", "true");
		MainHome_Activity home = AppDriver.home("anna@example.com", "anna-pass", "101");
		// Marks Twitter as logged in through the activity's preferences, so the share needs no
		// login flow.
		home.pref.SavePreferences("is_twitter_loggedin", "true");
		open(home, 13);
		click(home.findViewById(R.id.iv_add_topic_btn));
		View form = current(home).getView();
		CheckBox share = form.findViewById(R.id.cb_twitter);
		assertEquals(View.VISIBLE, share.getVisibility());
		click(share);
		type(form.findViewById(R.id.et_title), "Lunch at noon");
		type(form.findViewById(R.id.et_comment), "Who joins?");
		click(form.findViewById(R.id.btn_submit));

		assertEquals(string(R.string.add_forum), toast());
		// Though the Twitter share cannot reach Twitter, the post is stored and the app returns to
		// the wall.
		assertTrue(current(home) instanceof SocialWall_Fragment);
		assertNotNull(topic("Lunch at noon"));
	}

	@Test
	public void commentOnAPostWithAMentionAndAHashtag() {
		MainHome_Activity home = AppDriver.home("anna@example.com", "anna-pass", "101");
		Fragment wall = open(home, 13);
		// the comment bar (@ and # buttons) shows on the comment screen only
		View bar = home.findViewById(R.id.include_socialwall_comment_footer);
		assertEquals(View.GONE, bar.getVisibility());
		// Row 0's comment button opens the comment form and brings up the footer bar.
		click(row(wallList(home), 0).findViewById(R.id.ll_docomment));
		assertTrue(current(home) instanceof PostForumComment_Fragment);
		assertEquals(View.VISIBLE, bar.getVisibility());
		AutoCompleteTextView comment = current(home).getView().findViewById(R.id.et_addnote_detail);

		// "@" typed suggests the attendees, "#" the hashtags
		type(comment, "Count me in ");
		// The caret goes to the end so the appended characters land where typing would put them.
		comment.setSelection(comment.length());
		comment.append("@");
		assertTrue(comment.getAdapter() instanceof AttendeeAdapter);
		// Three attendee suggestions for the "@".
		assertEquals(3, comment.getAdapter().getCount());
		comment.append("Ben_Carter #");
		assertTrue(comment.getAdapter() instanceof HashTagAdapter);
		// One hashtag suggestion: the event's only tag, keynote.
		assertEquals(1, comment.getAdapter().getCount());
		// the hashtag button lists the event's hashtags; picking one adds it
		type(comment, "Count me in @Ben_Carter ");
		click(home.findViewById(R.id.img_NSP_hash));
		ListView tags = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
		AppDriver.clickItem(tags, 0);
		// The picked tag is appended with a trailing space.
		assertEquals("Count me in @Ben_Carter #keynote ", comment.getText().toString());

		click(home.findViewById(R.id.tv_addPostComment));
		// Posting returns to the wall and hides the bar again.
		assertSame(wall, current(home));
		assertEquals(View.GONE, bar.getVisibility());
		JSONObject posted = null;
		// Keeps the last comment whose text begins with "Count me in", the one just posted.
		for (JSONObject c : rows("Comments")) {
			posted = c.optString("Name").startsWith("Count me in") ? c : posted;
		}
		assertEquals("1", posted.optString("ParentID"));
		assertEquals("1", posted.optString("UserID"));
		// The mention of Ben_Carter is stored as his user id, 2.
		assertEquals("2", posted.optString("Mentions"));
		assertEquals("2 Comments", text(row(wallList(home), 0), R.id.tv_comment));
		home.databaseHandler.open();
		// The local thread for event 101 and post 1 has two rows, matching the "2 Comments" shown
		// on the wall.
		ArrayList<Forum> thread = home.databaseHandler.getAllForum("101", "1", true);
		assertEquals(2, thread.size());
	}

	@Test
	public void aCommentNeedsTextAndTheHashtagButtonNeedsHashtags() {
		// All hashtags are deleted before login so the hashtag button has nothing to list.
		for (JSONObject tag : rows("HashTags")) {
			StubServer.store().delete("HashTags", tag);
		}
		MainHome_Activity home = AppDriver.home("anna@example.com", "anna-pass", "101");
		open(home, 13);
		click(row(wallList(home), 0).findViewById(R.id.ll_docomment));
		// An empty comment is refused with a toast.
		click(home.findViewById(R.id.tv_addPostComment));
		assertEquals(string(R.string.pls_enter_cmmnt), toast());
		click(home.findViewById(R.id.img_NSP_hash));
		assertEquals(string(R.string.no_hashtag), toast());

		assertTrue(current(home) instanceof PostForumComment_Fragment);
		// Only the seeded comment remains.
		assertEquals(1, rows("Comments").size());
	}

	@Test
	public void aMentionInThePostTappedOnItsScreenDoesNotCrash() throws Exception {
		// A post by anna that mentions Ben; being newer, it takes row 0 of the wall.
		StubServer.store().insert("Topics", "101", null, new JSONObject().put("ID", "10").put("ParentID", "0").put("Name", "Coffee?")
				.put("Comment", "Ask @Ben_Carter").put("Mentions", "2").put("UserID", "1").put("PostedDate", "2026-12-02 09:00:00")
				.put("LastModifiedDate", "2026-12-02 09:00:00"));
		MainHome_Activity home = AppDriver.home("anna@example.com", "anna-pass", "101");
		open(home, 13);
		click(row(wallList(home), 0).findViewById(R.id.tv_topic));
		ListView thread = current(home).getView().findViewById(R.id.lv_comment_list);
		TextView description = row(thread, 0).findViewById(R.id.tv_description);
		assertEquals("Ask @Ben_Carter", description.getText().toString());
		Spanned text = (Spanned) description.getText();
		// Taps the @mention span on the detail screen; the test passes as long as this and the
		// settle throw nothing.
		text.getSpans(text.toString().indexOf('@'), text.length(), ClickableSpan.class)[0].onClick(description);
		AppDriver.settle();
	}

	@Test
	public void likeAPostTakeTheLikeBackAndSeeWhoLikedIt() {
		MainHome_Activity home = AppDriver.home("anna@example.com", "anna-pass", "101");
		open(home, 13);
		View post = row(wallList(home), 0);
		// Each tap toggles anna's like; LikedUsers is a "|"-separated list of user ids, and her id
		// 1 is appended after Ben's 2.
		click(post.findViewById(R.id.ll_dolike));
		assertEquals("2|1", topic("Who is at the keynote? #keynote").optString("LikedUsers"));
		assertEquals("2 Likes", text(post, R.id.tv_like));
		// A second tap removes 1 again.
		click(post.findViewById(R.id.ll_dolike));
		assertEquals("2", topic("Who is at the keynote? #keynote").optString("LikedUsers"));
		assertEquals("1 Like", text(post, R.id.tv_like));

		// Tapping the count opens the list of who liked the post.
		click(post.findViewById(R.id.tv_like));
		assertTrue(current(home) instanceof LikeDialog_Fragment);
		View likes = current(home).getView();
		assertEquals("1 Like(s)", text(likes, R.id.tv_count_like));
		assertEquals("Carter Ben", text(likes, R.id.tv_attendee_name));
	}

	/** The reply to a like does not change the post that the row shows once it has been scrolled to another post. */
	@Test
	public void aLikeReplyLeavesARecycledRowAlone() throws Exception {
		StubServer.store().insert("Topics", "101", null, new JSONObject().put("ID", "10").put("ParentID", "0").put("Name", "Coffee?")
				.put("Comment", "At the bar").put("UserID", "2").put("PostedDate", "2026-12-02 09:00:00")
				.put("LastModifiedDate", "2026-12-02 09:00:00"));
		MainHome_Activity home = AppDriver.home("anna@example.com", "anna-pass", "101");
		open(home, 13);
		ListView posts = wallList(home);
		// Row 1 is the seeded post; row 0 is Coffee?, which nobody has liked.
		View post = row(posts, 1);
		// performClick is used and settle comes only after the rebind, so the like's reply is
		// handled while the view already shows another post.
		post.findViewById(R.id.ll_dolike).performClick();
		posts.getAdapter().getView(0, post, posts);
		AppDriver.settle();
		assertEquals("2|1", topic("Who is at the keynote? #keynote").optString("LikedUsers"));
		assertEquals("Coffee?", text(post, R.id.tv_topic));
		// The row still shows Coffee? with its like count hidden, so the reply did not write the
		// keynote post's count into it.
		assertEquals(View.GONE, post.findViewById(R.id.tv_like).getVisibility());
	}

	@Test
	public void aHashtagOfAPostListsThePostsWithIt() {
		MainHome_Activity home = AppDriver.home("anna@example.com", "anna-pass", "101");
		open(home, 13);
		// Row 0's title holds #keynote.
		tapHashtag(row(wallList(home), 0).findViewById(R.id.tv_topic));

		assertTrue(current(home) instanceof ForumTagSearch_Fragment);
		assertEquals("#keynote", ((TextView) home.findViewById(R.id.txt_topHeading)).getText().toString());
		ListView found = wallList(home);
		assertEquals(1, found.getAdapter().getCount());
		// The seeded post, ID 1.
		assertEquals("1", ((Forum) found.getAdapter().getItem(0)).forumID);
	}

	/** On a hashtag's list, a pull brings a new post with that hashtag. */
	@Test
	public void pullOnAHashtagsListFetchesItsNewPosts() throws Exception {
		MainHome_Activity home = AppDriver.home("anna@example.com", "anna-pass", "101");
		open(home, 13);
		tapHashtag(row(wallList(home), 0).findViewById(R.id.tv_topic));
		assertEquals(1, wallList(home).getAdapter().getCount());
		// Ben posts with the same hashtag; the user pulls the list down
		StubServer.store().insert("Topics", "101", null, new JSONObject().put("ID", "10").put("ParentID", "0")
				.put("Name", "Slides of the #keynote?").put("Comment", "Where are they?").put("UserID", "2")
				.put("PostedDate", "2026-12-02 09:00:00").put("LastModifiedDate", "2026-12-02 09:00:00"));
		// The HashTagMaps row ties tag ID 1 to the new post's ID 10, the link the pull has to pick
		// up.
		StubServer.store().insert("HashTagMaps", "101", null, new JSONObject().put("ID", "1").put("ParentID", "10"));
		((ForumTagSearch_Fragment) current(home)).onRefresh();
		AppDriver.settle();

		ListView found = wallList(home);
		assertEquals(2, found.getAdapter().getCount());
		assertEquals("Slides of the #keynote?", text(row(found, 0), R.id.tv_topic));
	}

	@Test
	public void pushesAboutAPostOpenIt() {
		MainHome_Activity home = AppDriver.home("anna@example.com", "anna-pass", "101");
		// Push types 3 and 16 both name event 101 and post 1, and each must open that post's
		// thread.
		for (String type : new String[] { "3", "16" }) {
			push(home, type, "101", "1");
			assertTrue(type, current(home) instanceof ForumDetails_Fragment);
			ListView thread = current(home).getView().findViewById(R.id.lv_comment_list);
			assertEquals(type, "I will be in row three.", text(row(thread, 1), R.id.tv_description));
		}
	}

	@Test
	public void theEventsTintPageHasItsTabOnTheWall() throws Exception {
		// A TintPage URL on the event makes the wall show its tabs.
		StubServer.store().find("Events", "ID", "101").put("TintPage", "https://tint.example/techsummit");
		MainHome_Activity home = AppDriver.home("anna@example.com", "anna-pass", "101");
		View wall = open(home, 13).getView();
		assertEquals(View.VISIBLE, wall.findViewById(R.id.ll_tabs).getVisibility());
		click(wall.findViewById(R.id.tv_tint_tab));
		WebView page = wall.findViewById(R.id.webview);
		assertEquals("https://tint.example/techsummit", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void socialLinksOpenTheEventsPages() {
		MainHome_Activity home = AppDriver.home("anna@example.com", "anna-pass", "101");
		// Menu key 38 lists the event's links; the seed data has one, Website.
		ListView links = open(home, 38).getView().findViewById(R.id.lv_sociallinkslist);
		assertEquals(1, links.getAdapter().getCount());
		assertEquals("Website", text(row(links, 0), R.id.tv1));
		AppDriver.clickItem(links, 0);

		assertTrue(current(home) instanceof WebFragment);
		WebView page = current(home).getView().findViewById(R.id.webview);
		assertEquals("https://techsummit.example", shadowOf(page).getLastLoadedUrl());
	}
}
