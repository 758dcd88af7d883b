/*
 * Checks the live cast list and the useful info list in event 101; each test starts its own stub
 * server and login. casts() lays out the RecyclerView and reads each row's text, and tests call it
 * before clicking a child, because a RecyclerView has no children until it is laid out. A clicked
 * cast opens either a video fragment whose inner VideoView is set to the cast URL or a
 * presentation fragment whose WebView loads it. The checks read these views through Robolectric
 * shadows.
 */
package ws.e2m.inerativa.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ws.e2m.inerativa.AppDriver.*;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Call;
import stubserver.StubServer;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.resources.ResourcesTest;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.fragments.LiveCastPresentation;
import ws.e2m.inerativa.screens.fragments.LiveVideo_Fragment;
import ws.e2m.inerativa.screens.fragments.UsefulInfoDescriptionFragment;

/** Live cast (menu key 51) and useful info (menu key 29). */
@RunWith(RobolectricTestRunner.class)
public class LiveCastAndUsefulInfoTest {

	/** The casts, newest first; a live video plays, a live presentation opens its page; a pull refreshes. */
	@Test
	public void liveCastsOpenAndRefresh() throws Exception {
		server();
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		Fragment listing = open(home, 51);
		assertTrue(ResourcesTest.logged("21", "0"));
		assertEquals(Arrays.asList("Main stage live", "Keynote slides live"), casts(listing));

		click(listing.getView().<RecyclerView>findViewById(R.id.RV_livecastListing).getChildAt(0));
		Fragment video = current(home);
		assertTrue(video instanceof LiveVideo_Fragment);
		// the player (a VideoView inside) is set to the cast's stream
		VideoView player = (VideoView) ((ViewGroup) video.getView().findViewById(R.id.video_view)).getChildAt(0);
		assertEquals("https://media.example/live/main-stage.mp4", shadowOf(player).getVideoURIString());

		// Reopening the listing builds new views, so casts() is called again to lay them out
		// before the second row is clicked.
		listing = open(home, 51);
		casts(listing);
		click(listing.getView().<RecyclerView>findViewById(R.id.RV_livecastListing).getChildAt(1));
		Fragment slides = current(home);
		assertTrue(slides instanceof LiveCastPresentation);
		WebView page = slides.getView().findViewById(R.id.webview);
		assertEquals("https://media.example/live/keynote-slides.html", shadowOf(page).getLastLoadedUrl());

		// The added cast has a later LastModifiedDate, so after the refresh it is expected first.
		StubServer.store().insert("LiveVideo", "101", null, Call.obj("Name", "Workshop room live", "EventID", "101",
				"ParentID", "0", "Type", "2", "URL", "https://media.example/live/room-104.mp4", "LastModifiedDate", "2027-03-10 09:00:00"));
		listing = open(home, 51);
		((SwipeRefreshLayout.OnRefreshListener) listing).onRefresh();
		settle();
		assertEquals(Arrays.asList("Workshop room live", "Main stage live", "Keynote slides live"), casts(listing));
	}

	/** Leaving a live video gives the screen its status bar back. */
	@Test
	public void leavingALiveVideoEndsFullScreen() throws Exception {
		server();
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		Fragment listing = open(home, 51);
		casts(listing);
		click(listing.getView().<RecyclerView>findViewById(R.id.RV_livecastListing).getChildAt(0));
		assertTrue(current(home) instanceof LiveVideo_Fragment);
		// Playing sets FLAG_FULLSCREEN on the home activity's window, which outlives the fragment,
		// so leaving the video has to clear the flag.
		assertTrue((home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

		home.onBackPressed();
		settle();
		assertFalse(current(home) instanceof LiveVideo_Fragment);
		assertEquals(0, home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/** A phone number tapped in a live presentation opens the dialer; the page stays, without the loading view. */
	@Test
	public void aPhoneLinkInALivePresentationLeavesNoLoadingView() throws Exception {
		server();
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		Fragment listing = open(home, 51);
		casts(listing);
		click(listing.getView().<RecyclerView>findViewById(R.id.RV_livecastListing).getChildAt(1));
		Fragment slides = current(home);
		assertTrue(slides instanceof LiveCastPresentation);
		WebView page = slides.getView().findViewById(R.id.webview);
		WebViewClient client = shadowOf(page).getWebViewClient();
		// Robolectric's WebView loads nothing, so the page finish is sent by hand. The loading
		// view must be hidden after it.
		client.onPageFinished(page, shadowOf(page).getLastLoadedUrl());
		assertEquals(View.GONE, slides.getView().findViewById(R.id.loading).getVisibility());

		// A tel: link starts ACTION_DIAL, and the loading view must stay hidden, since no page
		// finish follows the link.
		client.shouldOverrideUrlLoading(page, "tel:+4930123456");
		settle();
		assertEquals(Intent.ACTION_DIAL, shadowOf(home).getNextStartedActivity().getAction());
		assertEquals(View.GONE, slides.getView().findViewById(R.id.loading).getVisibility());
	}

	/** The useful info titles; one opens with its description. */
	@Test
	public void usefulInfoShowsItsDescription() throws Exception {
		server();
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		ListView list = open(home, 29).getView().findViewById(R.id.lv_usefulinfo_list);
		assertEquals(Arrays.asList("Wi-Fi", "Cloakroom"), rows(list));
		// Position 1 is Cloakroom, the second title above.
		click(list.getAdapter().getView(1, null, list));
		Fragment info = current(home);
		assertTrue(info instanceof UsefulInfoDescriptionFragment);
		assertEquals("Cloakroom", ((TextView) home.findViewById(R.id.txt_topHeading)).getText().toString());
		assertEquals("Next to the main entrance, open 8:00 to 19:00.",
				shadowOf((WebView) info.getView().findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);
	}

	/** The names the live cast list shows, laid out as on a screen. */
	static List<String> casts(Fragment listing) {
		RecyclerView list = listing.getView().findViewById(R.id.RV_livecastListing);
		// measure(0, 0) passes UNSPECIFIED specs. The layout at 480 by 800 then creates the row
		// children read below.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(text(list.getChildAt(i)));
		}
		return names;
	}
}
