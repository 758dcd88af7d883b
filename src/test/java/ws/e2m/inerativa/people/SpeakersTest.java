/*
 * Drives the speaker screens under menu key 6 with the AppDriver helpers against the stub server.
 * Each test starts it with server(), seeds or edits rows in its store, then logs in with home(...)
 * and opens the list. Rows edited before home(...) are what the app loads. The refused-bookmark
 * test is the exception: it deletes the attendee row after the list is shown, so only the bookmark
 * request meets the change. Results are checked on screen, in the store's Bookmarks rows or in the
 * local database.
 */
package ws.e2m.inerativa.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ws.e2m.inerativa.AppDriver.*;

import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.fragments.SpeakerDetail_Fragment;

/** Speakers (menu key 6): the list, a speaker's detail with their sessions, the bookmark. */
@RunWith(RobolectricTestRunner.class)
public class SpeakersTest {

	/** A speaker known by a single name (no space in it) is listed. */
	@Test
	public void aSpeakerWithASingleNameIsListed() throws Exception {
		server();
		// An empty LastName with Name set to one word gives a speaker whose full name has no
		// space. The row must still end with name, designation and company joined by spaces.
		StubServer.store().insert("Speakers", "101", null, new JSONObject().put("ID", "3").put("FirstName", "Madonna")
				.put("LastName", "").put("Name", "Madonna").put("Company", "Live").put("Designation", "Singer"));
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		ListView list = open(home, 6).getView().findViewById(R.id.amazlv_speakerlist);
		// rows(list) is passed as the failure message so a failing run prints every listed row.
		assertTrue(rows(list).toString(), rows(list).stream().anyMatch(r -> r.endsWith("Madonna Singer Live")));
	}

	@Test
	public void aSpeakerShowsTheirSessionsAndCanBeBookmarked() throws Exception {
		server();
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		ListView list = open(home, 6).getView().findViewById(R.id.amazlv_speakerlist);
		// The seeded data holds exactly these two speakers in this order, and row 0 is the one
		// opened below.
		assertEquals(Arrays.asList("Clara Schmidt CTO CloudWorks", "David Okafor Lead Engineer AppForge"), rows(list));

		// performItemClick with a null view at position 0 fires the list's item listener as a tap
		// on the first row would. settle() lets the fragment switch finish before current(home) is
		// read.
		list.performItemClick(null, 0, 0);
		settle();
		Fragment detail = current(home);
		assertTrue(detail instanceof SpeakerDetail_Fragment);
		StringBuilder seen = new StringBuilder();
		// Each detail field is followed by a bar, so the expected string reads
		// name|designation|company| with a trailing bar.
		for (int id : new int[] { R.id.tv_speaker_name, R.id.tv_speaker_desig, R.id.tv_speaker_company }) {
			seen.append(((TextView) detail.getView().findViewById(id)).getText()).append('|');
		}
		assertEquals("Clara Schmidt|CTO|CloudWorks|", seen.toString());
		String sessions = text(detail.getView().findViewById(R.id.session_list_view));
		assertTrue(sessions, sessions.contains("Opening Keynote") && sessions.contains("Serverless in Practice"));

		click(detail.getView().findViewById(R.id.iv_bkmrk));
		// The loop ORs over every Bookmarks row, so one row with entity type 3, instance 1 and
		// user 1 is enough, and other bookmark rows do not fail the check.
		boolean kept = false;
		for (JSONObject row : StubServer.store().rows("Bookmarks", "101")) {
			kept |= row.optString("EntityType").equals("3") && row.optString("InstanceID").equals("1") && row.optString("_user").equals("1");
		}
		assertTrue(kept);
	}

	/**
	 * A null typeface counts as not bold. Otherwise only the BOLD bit of the style is tested, so
	 * BOLD_ITALIC also counts as bold.
	 */
	private static boolean bold(TextView caption) {
		return caption.getTypeface() != null && (caption.getTypeface().getStyle() & android.graphics.Typeface.BOLD) != 0;
	}

	/** Opening one of a speaker's new videos marks that row as seen, and the others stay new (bold). */
	@Test
	public void openingASpeakersVideoMarksThatRowAsSeen() throws Exception {
		server();
		// Two video resources are attached to entity type 3, instance 1, each with ViewCount 0 and
		// with file bytes served by the stub at its URL. The first letter of the name picks the
		// file: "A talk" maps to resources/A-talk.mp4.
		for (String name : new String[] { "A talk", "B talk" }) {
			String url = "resources/" + name.charAt(0) + "-talk.mp4";
			StubServer.store().insert("Resources", "101", null, new JSONObject().put("Name", name).put("EntityType", "3")
					.put("InstanceID", "1").put("IsFile", "true").put("IsPresentation", "false").put("ResourceURL", url)
					.put("Taxonomies", "0").put("TypeName", "Video").put("FileAttribute", "mp4").put("IsEventBrif", "false")
					.put("IsInternal", "false").put("ViewCount", "0").put("LastModifiedDate", "2026-12-01 10:00:00"));
			StubServer.store().files.put("/" + url, "talk".getBytes());
		}
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		ListView list = open(home, 6).getView().findViewById(R.id.amazlv_speakerlist);
		list.performItemClick(null, 0, 0);
		settle();
		android.view.View detail = current(home).getView();

		// Only the tapped video loses its bold caption; the other unseen one must stay bold.
		clickText(detail, "A talk");
		assertFalse(bold(withText(detail, "A talk")));
		assertTrue(bold(withText(detail, "B talk")));
	}

	/** A bookmark the server refuses (the user no longer takes part in the event) is not kept. */
	@Test
	public void aBookmarkTheServerRefusesIsNotKept() throws Exception {
		server();
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		ListView list = open(home, 6).getView().findViewById(R.id.amazlv_speakerlist);
		// Removing the user's attendee row after the list is already on screen makes only the
		// bookmark request meet the refusal.
		StubServer.store().delete("Attendees", StubServer.store().find("Attendees", "101", "ID", "1"));
		click(row(list, 0).findViewById(R.id.iv_bookmrk));
		assertEquals("You do not take part in this event", toast());
		// The local database is opened before the query, and it must hold no bookmark for these
		// keys after the refusal.
		DataBaseHandler db = DataBaseHandler.getInstance(home);
		db.open();
		assertFalse(db.getBookmarkByEntityIDInstanceID("101", "3", "1", "1"));
	}

	/** A designation with quotation marks is shown as written. */
	@Test
	public void aDesignationWithQuotesIsShownAsWritten() throws Exception {
		server();
		// The stored row is edited in place before login, so the quotes pass through the sync. Row
		// 1 must show them unchanged.
		StubServer.store().find("Speakers", "101", "ID", "2").put("Designation", "Lead \"Offline\" Engineer");
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		ListView list = open(home, 6).getView().findViewById(R.id.amazlv_speakerlist);
		assertEquals("David Okafor Lead \"Offline\" Engineer AppForge", rows(list).get(1));
	}
}
