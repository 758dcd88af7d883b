/*
 * Tests My notes (menu key 21) and My interests (menu key 20) by clicking through the home
 * activity, then checks both the screens and the rows in StubServer.store(). Each test calls
 * server() and home(...) itself, since the class has no @Before. The notes helper reads the note
 * texts shown by TakeNote_Fragment and stops short of footer rows, so the lists compare equal to
 * plain text lists.
 */
package ws.e2m.inerativa.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ws.e2m.inerativa.AppDriver.*;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.fragments.AddNote_Fragment;
import ws.e2m.inerativa.screens.fragments.Me_Interest_Session_Fragment;
import ws.e2m.inerativa.screens.fragments.TakeNote_Fragment;

/** My notes (menu key 21) and my interests (menu key 20). */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

	/** A session's notes: an empty note is refused, a new one is saved, then one is deleted. */
	@Test
	public void aSessionNoteIsAddedAndDeleted() throws Exception {
		server();
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		ListView sessions = open(home, 21).getView().findViewById(R.id.notelist);
		// The session list must hold exactly one row, ending with the session title.
		// rows(sessions) is passed as the message so a failure shows the actual rows.
		assertTrue(rows(sessions).toString(), rows(sessions).size() == 1 && rows(sessions).get(0).endsWith("Opening Keynote"));
		// Clicking with a null view still passes position 0 to the list's item listener.
		sessions.performItemClick(null, 0, 0);
		settle();
		assertTrue(current(home) instanceof TakeNote_Fragment);
		// The session already carries one note from the fixture, which the later steps add to and
		// delete from.
		assertEquals(Arrays.asList("Ask about the offline roadmap."), notes(home));

		click(home.findViewById(R.id.btn_right));
		Fragment add = current(home);
		assertTrue(add instanceof AddNote_Fragment);
		// Saving before any text is typed is refused with a toast, and no note is added.
		click(home.findViewById(R.id.iv_save_note_btn));
		assertEquals("Please enter a note", toast());
		type((EditText) add.getView().findViewById(R.id.et_addnote_detail), "Bring questions");
		click(home.findViewById(R.id.iv_save_note_btn));
		// The new note is listed after the existing one.
		assertEquals(Arrays.asList("Ask about the offline roadmap.", "Bring questions"), notes(home));
		// The server stores the new note under ID "2", tied to session "1001".
		JSONObject saved = StubServer.store().find("Notes", "101", "ID", "2");
		assertEquals("Bring questions", saved.optString("Note"));
		assertEquals("1001", saved.optString("SessionID"));

		ListView list = current(home).getView().findViewById(R.id.lv_taknote_notelist);
		// Opening the first note and confirming its deletion in the dialog removes it from the
		// list and removes row ID "1" from the server.
		list.performItemClick(null, 0, 0);
		settle();
		click(home.findViewById(R.id.iv_cancel_note_btn));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.text_ok));
		assertEquals(Arrays.asList("Bring questions"), notes(home));
		assertEquals(null, StubServer.store().find("Notes", "101", "ID", "1"));
	}

	/** A note is mailed with its text as typed, angle brackets and ampersand included. */
	@Test
	public void aNoteIsMailedAsTyped() throws Exception {
		server();
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		ListView sessions = open(home, 21).getView().findViewById(R.id.notelist);
		sessions.performItemClick(null, 0, 0);
		settle();
		click(home.findViewById(R.id.btn_right));
		// The text holds angle brackets and an ampersand, so any escaping on the way to the mail
		// would show in the body check below.
		type((EditText) current(home).getView().findViewById(R.id.et_addnote_detail), "Compare <v1> & <v2>");
		click(home.findViewById(R.id.iv_save_note_btn));
		ListView list = current(home).getView().findViewById(R.id.lv_taknote_notelist);
		// The last adapter row holds the note just saved, and its share-by-mail control is
		// clicked.
		click(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.ll_shareEmail));
		// The started activity wraps the mail intent in its EXTRA_INTENT, and the note text is
		// read from that inner intent's EXTRA_TEXT.
		Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		String body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		assertTrue(body, body.contains("Compare <v1> & <v2>"));
	}

	/** My interests list the bookmarked session; taking the bookmark off empties the list. */
	@Test
	public void aBookmarkedSessionIsTakenOff() throws Exception {
		server();
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		ListView kinds = open(home, 20).getView().findViewById(R.id.lv_me_list);
		// The interests list shows one kind, labelled with its count of bookmarked sessions.
		assertEquals(Arrays.asList("Agenda (1)"), rows(kinds));
		kinds.performItemClick(null, 0, 0);
		settle();
		Fragment sessions = current(home);
		assertTrue(sessions instanceof Me_Interest_Session_Fragment);
		ListView list = sessions.getView().findViewById(R.id.lv_me_list);
		assertTrue(rows(list).get(0), rows(list).get(0).contains("Opening Keynote"));

		// Clicking the bookmark icon on a row built by the adapter removes the bookmark, and the
		// list shows its no-result view.
		click(list.getAdapter().getView(0, null, list).findViewById(R.id.iv_bookmrk));
		assertEquals(View.VISIBLE, sessions.getView().findViewById(R.id.ll_no_result).getVisibility());
		// The Bookmarks rows for event "101" on the server are gone as well.
		assertTrue(StubServer.store().rows("Bookmarks", "101").isEmpty());
		// Opening the screen again reads the interests anew, and the Agenda entry is no longer
		// offered.
		assertFalse(rows((ListView) open(home, 20).getView().findViewById(R.id.lv_me_list)).contains("Agenda (1)"));
	}

	/** The notes TakeNote_Fragment lists, by their text (each row shows its date, then the note). */
	static List<String> notes(MainHome_Activity home) {
		// Must be called while TakeNote_Fragment is the current fragment, since it reads that
		// fragment's note list.
		ListView list = current(home).getView().findViewById(R.id.lv_taknote_notelist);
		List<String> notes = new java.util.ArrayList<>();
		// Footer views are counted by the adapter, so they are left out. For example, two notes
		// plus one footer give a count of 3, and rows 0 and 1 are read.
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			notes.add(text(list.getAdapter().getView(i, null, list).findViewById(R.id.tv_note_message)));
		}
		return notes;
	}
}
