/*
 * Tests the video wall, menu key 17, and the video library, menu key 37, against the stub server,
 * checking started player intents, toasts and stored rows and files. The video helper creates a
 * sparse file of a given size and registers a frame and metadata for its path with
 * ShadowMediaMetadataRetriever. pick then delivers that file as the gallery's result on the upload
 * terms screen. The offline test blocks the AsyncTask queue with a latch so that the network can
 * be removed before the upload's task runs.
 */
package ws.e2m.inerativa.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ws.e2m.inerativa.AppDriver.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import stubserver.StubServer;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.resources.ResourcesTest;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.fragments.UploadVideoConditionFragment;
import ws.e2m.inerativa.screens.fragments.UploadVideoFragment;
import ws.e2m.inerativa.screens.fragments.VideoWallGrid_Fragment;

/**
 * Videos: the video wall (menu key 17) plays a video and uploads one from the gallery (only an
 * .mp4 under the size limit); the video library (menu key 37) plays a resource's video.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoWallTest {

	@Test
	public void aWallVideoIsDownloadedAndPlayed() throws Exception {
		server();
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		GridView grid = open(home, 17).getView().findViewById(R.id.grid);
		// Position 0 is the section header, and position 1 is the only video.
		assertEquals("the section header and the video", 2, grid.getAdapter().getCount());
		click(grid.getAdapter().getView(1, null, grid));
		Intent player = shadowOf(home).getNextStartedActivity();
		assertEquals("video/mp4", player.getType());
		// The player receives the downloaded copy as a non-empty local file.
		assertTrue(new File(player.getData().getPath()).length() > 0);
	}

	/** A wall video whose download fails (its host cannot be reached) is not handed to the player. */
	@Test
	public void aWallVideoThatFailsToDownloadIsNotPlayed() throws Exception {
		server();
		// The second video's path points at a host the test cannot reach, so its download fails.
		StubServer.store().insert("Mediawall", "101", null, new JSONObject().put("MediaType", "2").put("Name", "Backstage")
				.put("Category", "3").put("FilePath", "https://unreachable.example/videowall/101/backstage_thumb.jpg")
				.put("UserID", "2").put("TotalComment", "0").put("TotalLike", "0").put("LikedUsers", "")
				.put("PublishedDate", "2027-03-10 11:00:00").put("LastModifiedDate", "2027-03-10 11:00:00"));
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		GridView grid = open(home, 17).getView().findViewById(R.id.grid);
		assertEquals("the section header and two videos", 3, grid.getAdapter().getCount());
		View backstage = grid.getAdapter().getView(1, null, grid);
		// The order of the two videos is not fixed, so row 1's text decides whether row 1 or row 2
		// is the Backstage video.
		click(text(backstage).contains("Backstage") ? backstage : grid.getAdapter().getView(2, null, grid));
		// A null next activity means no player was started for the failed download.
		assertEquals(null, shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void aGalleryVideoIsUploadedWhenItIsAnMp4UnderTheLimit() throws Exception {
		server();
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		open(home, 17);
		click(home.findViewById(R.id.btn_right_video_camera));
		Fragment terms = current(home);
		assertTrue(terms instanceof UploadVideoConditionFragment);

		// A .mov file of 1000 bytes is refused for its type alone.
		pick(home, terms, video(home, "clip.mov", 1000));
		assertEquals("Only MP4 videos can be uploaded", toast());
		// An .mp4 of 20 × 1024 × 1024 = 20,971,520 bytes is refused for its size. The long literal
		// keeps the product from being computed in int arithmetic. The limit therefore lies above
		// 1000 bytes and at or below this size.
		pick(home, terms, video(home, "long.mp4", 20L * 1024 * 1024));
		assertEquals("The video is too large to upload", toast());
		pick(home, terms, video(home, "clip.mp4", 1000));
		Fragment upload = current(home);
		assertTrue(upload instanceof UploadVideoFragment);

		type((EditText) upload.getView().findViewById(R.id.edt_UV_caption), "Keynote queue");
		click(upload.getView().findViewById(R.id.rl_Category));
		ListView categories = ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.listView);
		// The first category in the dialog is stored as Category "3".
		categories.performItemClick(null, 0, 0);
		click(home.findViewById(R.id.tv_addPostComment));
		JSONObject uploaded = StubServer.store().find("Mediawall", "101", "ID", "4");
		assertEquals("2", uploaded.optString("MediaType"));
		assertEquals("Keynote queue", uploaded.optString("Name"));
		assertEquals("3", uploaded.optString("Category"));
		// The stored file keeps the picked file's 1000 bytes.
		assertEquals(1000, StubServer.store().files.get("/videowall/101/4.mp4").length);
		assertTrue(current(home) instanceof VideoWallGrid_Fragment);
	}

	/** The network drops before the upload's task gets its turn: the user is told so and the screen is left. */
	@Test
	public void anUploadWithoutNetworkTellsTheUser() throws Exception {
		server();
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		open(home, 17);
		click(home.findViewById(R.id.btn_right_video_camera));
		pick(home, current(home), video(home, "clip.mp4", 1000));
		CountDownLatch busy = new CountDownLatch(1);
		// AsyncTask.execute runs tasks one at a time on the default serial executor. While this
		// task waits on the latch, the upload task started by the click cannot begin.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... none) {
				try {
					busy.await();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				return null;
			}
		}.execute();
		home.findViewById(R.id.tv_addPostComment).performClick();
		// Clearing the active network info makes the device report no connection before the
		// upload's task gets its turn.
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Releasing the latch lets the blocked task end, and settle then runs the queued upload
		// task.
		busy.countDown();
		settle();
		assertEquals(home.getString(R.string.nonet), toast());
		assertTrue(current(home) instanceof VideoWallGrid_Fragment);
	}

	@Test
	public void aLibraryVideoIsDownloadedAndPlayed() throws Exception {
		server();
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		ListView library = open(home, 37).getView().findViewById(R.id.lv_me_list);
		// The library lists the category with the count of its videos.
		assertEquals("Recordings (1)", rows(library).get(0));
		click(library.getAdapter().getView(0, null, library));
		// The category's video list is found by the id lv_maps_list.
		ListView videos = current(home).getView().findViewById(R.id.lv_maps_list);
		videos.performItemClick(null, 0, 0);
		settle();
		Intent player = shadowOf(home).getNextStartedActivity();
		assertTrue(player.getType().startsWith("video/"));
		assertTrue(new File(player.getData().getPath()).length() > 0);
		assertTrue(ResourcesTest.logged("9", "4"));
	}

	/** A library video in no category is downloaded and handed to the player as a file. */
	@Test
	public void anUncategorisedLibraryVideoIsPlayedFromItsFile() throws Exception {
		server();
		// Taxonomies "0" puts the resource in no category. It is inserted before home(...), and
		// row 1 of the library is assumed to be this video.
		StubServer.store().insert("Resources", "101", null, new JSONObject().put("Name", "Welcome").put("EntityType", "1")
				.put("InstanceID", "0").put("IsFile", "true").put("IsPresentation", "false").put("ResourceURL", "resources/welcome.mp4")
				.put("Taxonomies", "0").put("TypeName", "Video").put("FileAttribute", "mp4").put("IsEventBrif", "false")
				.put("IsInternal", "false").put("ViewCount", "0").put("LastModifiedDate", "2026-12-01 10:00:00"));
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		ListView library = open(home, 37).getView().findViewById(R.id.lv_me_list);
		click(library.getAdapter().getView(1, null, library));
		Intent player = shadowOf(home).getNextStartedActivity();
		// The player gets a file: URI pointing at the downloaded copy.
		assertEquals("file", player.getData().getScheme());
		assertTrue(new File(player.getData().getPath()).length() > 0);
	}

	/** A library video whose duration is shorter than three characters is listed with its duration. */
	@Test
	public void aLibraryVideoWithAShortDurationIsListed() throws Exception {
		server();
		// The duration "45" has two characters and must be shown unchanged in row 1.
		ResourcesTest.addResource("Teaser", "resources/teaser.mp4", "0", "Video", "45");
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		ListView library = open(home, 37).getView().findViewById(R.id.lv_me_list);
		TextView duration = row(library, 1).findViewById(R.id.tv_image_duration);
		assertEquals("45", duration.getText().toString());
	}

	/** A video file of the given size in the gallery, with the frame and size the device reads from it. */
	static File video(Activity host, String name, long size) throws Exception {
		File file = new File(host.getCacheDir(), name);
		// setLength gives the file its exact size without writing any content, so a 20 MiB case
		// costs no real writes.
		try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
			out.setLength(size);
		}
		// A 32 × 24 frame and matching width, height, rotation 0 and duration 0 are registered
		// under the file's path, so code reading this path gets these values.
		ShadowMediaMetadataRetriever.addFrame(file.getPath(), 0, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888));
		for (int[] meta : new int[][] {{MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, 32},
				{MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, 24}, {MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, 0},
				{MediaMetadataRetriever.METADATA_KEY_DURATION, 0}}) {
			ShadowMediaMetadataRetriever.addMetadata(file.getPath(), meta[0], String.valueOf(meta[1]));
		}
		return file;
	}

	/** Proceed on the terms, "Choose Existing Video", and the gallery hands back the file. */
	static void pick(MainHome_Activity home, Fragment terms, File file) {
		click(terms.getView().findViewById(R.id.btn_record_procced));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.upld_vid_lib));
		Intent gallery = shadowOf(home).getNextStartedActivityForResult().intent;
		// The gallery's request is answered with RESULT_OK and the file path in the "video_path"
		// extra, then settled so the terms screen has handled the result.
		shadowOf(home).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("video_path", file.getPath()));
		settle();
	}
}
