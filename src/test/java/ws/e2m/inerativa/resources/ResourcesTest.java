package ws.e2m.inerativa.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ws.e2m.inerativa.AppDriver.*;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.PDFViewActivity;
import ws.e2m.inerativa.screens.fragments.WebFragment;

/**
 * Resources (menu key 27): a category's PDF is downloaded and shown with its page notes, which can
 * be sent by email; the resource QR scanner downloads a PDF link and opens other links.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	/** The resource list, its category, the download (logged as action 9) and the viewer. */
	@Test
	public void aResourceIsDownloadedAndShown() throws Exception {
		server();
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		ListView categories = open(home, 27).getView().findViewById(R.id.lv_me_list);
		assertEquals(Arrays.asList("Slides 1 File 1", "Recordings 1 File 1", "Downloads 0 Files"), rows(categories));

		click(categories.getAdapter().getView(0, null, categories));
		ListView resources = current(home).getView().findViewById(R.id.lv_maps_list);
		assertEquals(Arrays.asList("Venue map"), rows(resources));
		click(resources.getAdapter().getView(0, null, resources));
		assertTrue(StubServer.store().rows("UserActions", "101").toString(), logged("9", "2"));

		PDFViewActivity viewer = (PDFViewActivity) next();
		elapse(1);
		assertEquals("Venue map", ((TextView) viewer.findViewById(R.id.tv_title_centre)).getText().toString());
		Bundle shown = viewer.getIntent().getBundleExtra("bnd");
		byte[] file = Files.readAllBytes(new File(shown.getString("PDFPATH"), shown.getString("PDFURL")).toPath());
		assertTrue("the file is kept encrypted and shown decrypted", new String(file, 0, 5).equals("%PDF-"));

		// opened again while still decrypted (the app was stopped before encrypting it): it stays
		click(resources.getAdapter().getView(0, null, resources));
		next();
		elapse(1);
		assertTrue(new File(shown.getString("PDFPATH"), shown.getString("PDFURL")).exists());
	}

	/** A video resource is downloaded and handed to a player as its local file. */
	@Test
	public void aVideoResourceIsDownloadedAndPlayed() throws Exception {
		server();
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		ListView categories = open(home, 27).getView().findViewById(R.id.lv_me_list);
		click(categories.getAdapter().getView(1, null, categories));
		ListView resources = current(home).getView().findViewById(R.id.lv_maps_list);
		assertEquals(Arrays.asList("Keynote recording"), rows(resources));
		click(resources.getAdapter().getView(0, null, resources));
		Intent play = shadowOf(home).getNextStartedActivity();
		assertEquals("video/mp4", play.getType());
		assertEquals("file", play.getData().getScheme());
		assertTrue(play.getData().toString(), new File(play.getData().getPath()).isFile());
	}

	/** A page note: the empty-note check, the note saved and listed, then sent by email. */
	@Test
	public void pageNotesAreKeptAndSentByEmail() throws Exception {
		server();
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		ListView categories = open(home, 27).getView().findViewById(R.id.lv_me_list);
		click(categories.getAdapter().getView(0, null, categories));
		ListView resources = current(home).getView().findViewById(R.id.lv_maps_list);
		click(resources.getAdapter().getView(0, null, resources));
		PDFViewActivity viewer = (PDFViewActivity) next();

		click(viewer.findViewById(R.id.iv_title_right));
		click(viewer.findViewById(R.id.iv_save_profile_btn));
		assertEquals("Please enter a note", toast());
		type((EditText) viewer.findViewById(R.id.et_addnote_detail), "Check the exits");
		click(viewer.findViewById(R.id.iv_save_profile_btn));
		List<String> notes = rows((ListView) viewer.findViewById(R.id.lv_taknote_notelist));
		assertTrue(notes.toString(), notes.size() == 1 && notes.get(0).endsWith("Check the exits"));
		Bundle shown = viewer.getIntent().getBundleExtra("bnd");
		DataBaseHandler db = DataBaseHandler.getInstance(viewer);
		db.open();
		assertEquals(1, db.getAllPdfNote(shown.getString("PDFPATH"), "Venue map").size());

		viewer.onBackPressed();
		settle();
		click(viewer.findViewById(R.id.iv_share));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.upld_take));
		Intent chooser = shadowOf(viewer).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Check the exits"));
	}

	/**
	 * The resource QR scanner: a PDF link is downloaded into Downloads and shown, another link
	 * opens in the web screen, and a code that holds no link is refused.
	 */
	@Test
	public void scannedLinksAreDownloadedOrOpened() throws Exception {
		server();
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		open(home, 27);
		click(home.findViewById(R.id.iv_qr_scan));
		scan(home, "https://media.example/guides/floor-guide.pdf");
		Activity viewer = next();
		assertTrue(viewer instanceof PDFViewActivity);
		assertEquals("floor-guide", ((TextView) viewer.findViewById(R.id.tv_title_centre)).getText().toString());
		open(home, 29);
		ListView categories = open(home, 27).getView().findViewById(R.id.lv_me_list);
		assertEquals("Downloads 1 File", rows(categories).get(2));

		click(home.findViewById(R.id.iv_qr_scan));
		scan(home, "https://techsummit.example/agenda");
		Fragment web = current(home);
		assertTrue(web instanceof WebFragment);
		assertEquals("https://techsummit.example/agenda", web.getArguments().getString("URL"));

		open(home, 27);
		click(home.findViewById(R.id.iv_qr_scan));
		scan(home, "ROOM-104");
		assertEquals("Invalid QR code", toast());
	}

	/** A scanned link to a host without a dot in its name (an intranet page) opens in the web screen. */
	@Test
	public void aScannedLinkWithoutADotOpensInTheWebScreen() throws Exception {
		server();
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		open(home, 27);
		click(home.findViewById(R.id.iv_qr_scan));
		scan(home, "http://intranet/agenda");
		Fragment web = current(home);
		assertTrue(web instanceof WebFragment);
		assertEquals("http://intranet/agenda", web.getArguments().getString("URL"));
	}

	/** A document not yet on the device, on its own or in a category, is downloaded, then handed to a viewer. */
	@Test
	public void aDocumentIsDownloadedAndOpened() throws Exception {
		server();
		for (String taxonomies : new String[] { "0", "1" }) {
			StubServer.store().insert("Resources", "101", null, new JSONObject().put("Name", "Agenda " + taxonomies).put("EntityType", "1")
					.put("InstanceID", "0").put("IsFile", "true").put("IsPresentation", "false").put("ResourceURL", "resources/agenda" + taxonomies + ".docx")
					.put("Taxonomies", taxonomies).put("TypeName", "Word").put("FileAttribute", "docx").put("IsEventBrif", "false")
					.put("IsInternal", "false").put("ViewCount", "0").put("LastModifiedDate", "2026-12-01 10:00:00"));
			StubServer.store().files.put("/resources/agenda" + taxonomies + ".docx", "PK agenda".getBytes());
		}
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		ListView categories = open(home, 27).getView().findViewById(R.id.lv_me_list);
		click(categories.getAdapter().getView(rows(categories).indexOf("Agenda 0"), null, categories));
		assertTrue(new File(shadowOf(home).getNextStartedActivity().getData().getPath()).length() > 0);
		click(categories.getAdapter().getView(0, null, categories));
		ListView resources = current(home).getView().findViewById(R.id.lv_maps_list);
		click(resources.getAdapter().getView(rows(resources).indexOf("Agenda 1"), null, resources));
		assertTrue(new File(shadowOf(home).getNextStartedActivity().getData().getPath()).length() > 0);
	}

	/** A row scrolled to another resource before the bookmark reply arrives shows that resource's bookmark. */
	@Test
	public void aBookmarkReplyDoesNotMarkTheResourceARowWasReusedFor() throws Exception {
		server();
		addResource("Floor plan", "resources/floor-plan.pdf", "1", "PDF", "pdf");
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		ListView categories = open(home, 27).getView().findViewById(R.id.lv_me_list);
		click(categories.getAdapter().getView(0, null, categories));
		ListView resources = current(home).getView().findViewById(R.id.lv_maps_list);
		View row = resources.getAdapter().getView(rows(resources).indexOf("Venue map"), null, resources);
		row.findViewById(R.id.id_imgview1).performClick();
		// scrolled before the server answers: the row now shows the floor plan
		resources.getAdapter().getView(rows(resources).indexOf("Floor plan"), row, resources);
		settle();
		assertEquals("8", StubServer.store().find("Bookmarks", "101", "InstanceID", "2").optString("EntityType"));
		assertEquals("Floor plan", ((TextView) row.findViewById(R.id.tv_caption)).getText().toString());
		ImageView bookmark = row.findViewById(R.id.id_imgview1);
		assertEquals(R.drawable.bookmark_deselect, shadowOf(bookmark.getDrawable()).getCreatedFromResId());
	}

	/** Adds a file resource of event 101 to the server, in the given category (taxonomy). */
	public static void addResource(String name, String url, String taxonomies, String typeName, String fileAttribute) throws Exception {
		StubServer.store().insert("Resources", "101", null, new JSONObject().put("Name", name).put("EntityType", "1")
				.put("InstanceID", "0").put("IsFile", "true").put("IsPresentation", "false").put("ResourceURL", url)
				.put("Taxonomies", taxonomies).put("TypeName", typeName).put("FileAttribute", fileAttribute).put("IsEventBrif", "false")
				.put("IsInternal", "false").put("ViewCount", "0").put("LastModifiedDate", "2026-12-01 10:00:00"));
	}

	/** Whether the server logged the user's action of the type for the content. */
	public static boolean logged(String type, String content) {
		for (JSONObject action : StubServer.store().rows("UserActions", "101")) {
			if (action.optString("Type").equals(type) && action.optString("ContentID").equals(content)) {
				return true;
			}
		}
		return false;
	}
}
