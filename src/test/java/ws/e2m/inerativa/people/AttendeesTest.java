/*
 * Exercises the attendee screens of event 101 through AppDriver, with user 1 signed in, and
 * compares the flattened text of list rows. Most tests that change stub data do so before
 * attendees() signs in. One test instead edits data after sign-in and taps the first row of menu
 * 32 before reopening menu 12. The detail screen tests check three things. Bookmarks are checked
 * in both the stub store and the local database. The call and mail actions are checked through the
 * started intents. Adding a contact is checked against a PhoneContacts provider built for the
 * test.
 */
package ws.e2m.inerativa.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ws.e2m.inerativa.AppDriver.*;

import android.app.Dialog;
import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import ws.e2m.inerativa.PhoneContacts;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.MatchCategoryCollection;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.fragments.AttendesDetail_Fragment;
import ws.e2m.inerativa.screens.fragments.GroupedAttendeFragment;
import ws.e2m.inerativa.screens.fragments.MatcheAttendesList_Fragment;

/** Attendees (menu key 12): the All, Matching and Groups tabs, search, the letter jump, the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class AttendeesTest {

	/**
	 * Set by attendees() or by a test directly; tapAttendee() and the detail tests read
	 * current(home) from it, so it must be set first.
	 */
	private MainHome_Activity home;

	@Before
	public void setUp() throws Exception {
		server();
	}

	/** Anna signs in to event 101 and opens the attendees (menu key 12). */
	private View attendees() {
		// Signs in again on each call and replaces home. Menu 12 opens on the All tab.
		home = home("anna@example.com", "anna-pass", "101");
		return open(home, 12).getView();
	}

	/** The attendee of the All list whose row starts with the name, as the user taps it. */
	private Fragment tapAttendee(View list, String name) {
		ListView all = list.findViewById(R.id.amazlv_attendelist);
		// Taps the first row whose text starts with name. get() throws NoSuchElementException when
		// no row matches, which fails the test.
		int position = rows(all).indexOf(rows(all).stream().filter(r -> r.startsWith(name)).findFirst().get());
		// A null view is enough for the click. settle() lets the detail fragment appear before
		// current() is read.
		all.performItemClick(null, position, position);
		settle();
		return current(home);
	}

	@Test
	public void theListShowsAllMatchingAndGroupsAndSearches() {
		View list = attendees();
		ListView all = list.findViewById(R.id.amazlv_attendelist);
		// Row 0 is the signed-in user, followed by users 2 and 3.
		assertTrue(rows(all).get(0).startsWith("Meyer Anna Product Manager"));
		assertTrue(rows(all).get(1).startsWith("Carter Ben Developer"));
		assertTrue(rows(all).get(2).startsWith("Li Chen Data Engineer"));

		type(list.findViewById(R.id.edtxt_search), "dragon");
		// "dragon" matches only user 3, by company. The list keeps one attendee row plus an empty
		// second row.
		assertEquals(Arrays.asList("Li Chen Data Engineer Dragon Data LC", ""), rows(all));
		type(list.findViewById(R.id.edtxt_search), "nobody");
		// A search with no match hides the list and shows ll_no_result.
		assertEquals(View.VISIBLE, list.findViewById(R.id.ll_no_result).getVisibility());
		assertEquals(View.GONE, all.getVisibility());

		// The Matching tab leaves the user out and puts the best match first.
		type(list.findViewById(R.id.edtxt_search), "");
		// The search is cleared first so the Matching tab is checked unfiltered. Each row there
		// carries the match score after the company, 100 before 50.
		click(list.findViewById(R.id.btnCategory));
		assertEquals(Arrays.asList("Li Chen Data Engineer Dragon Data 100 LC", "Carter Ben Developer Carter & Co 50 CB"),
				rows(list.findViewById(R.id.lv_attendes_group_list)));

		click(list.findViewById(R.id.btnGroup));
		ListView groups = list.findViewById(R.id.lv_attendeesgroup_list);
		// The Groups tab lists group names. Tapping position 0 opens GroupedAttendeFragment, whose
		// members are users 2 then 3.
		assertEquals(Arrays.asList("Developers", "Managers"), rows(groups));
		groups.performItemClick(null, 0, 0);
		settle();
		assertTrue(current(home) instanceof GroupedAttendeFragment);
		List<String> developers = rows(current(home).getView().findViewById(R.id.lv_grpattendelist));
		assertTrue(developers.toString(), developers.get(0).startsWith("Carter Ben") && developers.get(1).startsWith("Li Chen"));
	}

	/** An attendee taken out of every group is no longer listed under a group after a refresh. */
	@Test
	public void anAttendeeTakenOutOfEveryGroupLeavesThemOnRefresh() throws Exception {
		home = home("anna@example.com", "anna-pass", "101");
		// Users 2's UserGroupID is blanked in the store and touch() is applied to that row.
		// Tapping the first row of menu 32 then serves as the refresh before menu 12 is opened
		// again.
		StubServer.store().touch(StubServer.store().find("Attendees", "101", "ID", "2").put("UserGroupID", ""));
		clickItem((ListView) open(home, 32).getView().findViewById(R.id.lv_me_list), 0);
		View list = open(home, 12).getView();
		click(list.findViewById(R.id.btnGroup));
		((ListView) list.findViewById(R.id.lv_attendeesgroup_list)).performItemClick(null, 0, 0);
		settle();
		List<String> developers = rows(current(home).getView().findViewById(R.id.lv_grpattendelist));
		// With user 2 out of every group, the first member left in group 0 is user 3.
		assertTrue(developers.toString(), developers.get(0).startsWith("Li Chen"));
	}

	/** A search on the Matching tab that matches nobody hides the earlier matches. */
	@Test
	public void aMatchingSearchWithoutMatchShowsNoAttendees() {
		View list = attendees();
		click(list.findViewById(R.id.btnCategory));
		ListView matching = list.findViewById(R.id.lv_attendes_group_list);
		// Narrowing to one row first shows the list had content before the no-match search hides
		// it.
		type(list.findViewById(R.id.edtxt_search), "chen");
		assertEquals(1, rows(matching).size());

		type(list.findViewById(R.id.edtxt_search), "nobody");
		assertEquals(View.VISIBLE, list.findViewById(R.id.ll_no_result).getVisibility());
		assertEquals(View.GONE, matching.getVisibility());
	}

	@Test
	public void theMatchingTabShowsAQuoteInADesignation() throws Exception {
		// Edited in the store before sign-in. The quotes must appear unchanged in the Matching row
		// text.
		StubServer.store().find("Attendees", "101", "ID", "2").put("Designation", "\"Lead\" Developer");
		View list = attendees();
		click(list.findViewById(R.id.btnCategory));
		assertEquals("Carter Ben \"Lead\" Developer Carter & Co 50 CB", rows(list.findViewById(R.id.lv_attendes_group_list)).get(1));
	}

	/** A designation with a '>' in its text is shown whole in the All list. */
	@Test
	public void theAllListShowsADesignationWithAGreaterThanSign() throws Exception {
		StubServer.store().find("Attendees", "101", "ID", "2").put("Designation", "Sales > Marketing");
		String ben = rows(attendees().findViewById(R.id.amazlv_attendelist)).get(1);
		assertTrue(ben, ben.startsWith("Carter Ben Sales > Marketing"));
	}

	@Test
	public void theAllListShowsAPageAndTheNextAtItsEnd() throws Exception {
		// Adds 22 guests with IDs 101 to 122 and last names 01 to 22. Together with the three
		// seeded attendees, this goes past one page of 20.
		for (int i = 1; i <= 22; i++) {
			StubServer.store().insert("Attendees", "101", null, new JSONObject().put("ID", String.valueOf(100 + i))
					.put("FirstName", "Guest").put("LastName", String.format("%02d", i)).put("Name", "Guest " + i)
					.put("Company", "Visitors").put("IsVisible", "true").put("UserType", "1"));
		}
		ListView all = attendees().findViewById(R.id.amazlv_attendelist);
		// A page of 20 and the row that asks for the next page, which the user reaches.
		assertEquals(21, all.getAdapter().getCount());
		// getView on position 20 binds the last row, and settle() lets the next page arrive before
		// the rows are read.
		all.getAdapter().getView(20, null, all);
		settle();
		List<String> shown = rows(all);
		// The three seeded attendees plus 22 guests make 25 rows. User 3 stays at index 2 and the
		// guest with last name 22 is at index 24.
		assertTrue(shown.toString(), shown.size() >= 25);
		assertEquals("Li Chen Data Engineer Dragon Data LC", shown.get(2));
		assertEquals("22 Guest Visitors 2G", shown.get(24));
	}

	/** With an attendee known by a single name (no space in it), the list is still indexed and the search opens. */
	@Test
	public void anAttendeeWithASingleNameLeavesTheSearchOpen() throws Exception {
		// Empty LastName and a Name with no space. The search field staying enabled shows that
		// indexing the list did not fail on it.
		StubServer.store().insert("Attendees", "101", null, new JSONObject().put("ID", "150").put("FirstName", "Madonna")
				.put("LastName", "").put("Name", "Madonna").put("IsVisible", "true").put("UserType", "1"));
		assertTrue(attendees().findViewById(R.id.edtxt_search).isEnabled());
	}

	@Test
	public void theLetterJumpGoesToTheFirstAttendeeWithTheLetter() {
		View list = attendees();
		ListView all = list.findViewById(R.id.amazlv_attendelist);
		// txt_abc opens a dialog of letter views; letter() finds one by its exact text.
		click(list.findViewById(R.id.txt_abc));
		Dialog letters = ShadowDialog.getLatestDialog();
		assertTrue(letters.isShowing());
		// A letter no attendee starts with does nothing; one that does jumps to that attendee.
		click(letter(letters, "Z"));
		assertTrue(letters.isShowing());
		click(letter(letters, "C"));
		assertFalse(letters.isShowing());
		// The jump goes by first name. Row 1's last name starts with C but its first name does
		// not, and row 2's first name is the first to start with C.
		assertEquals(2, all.getSelectedItemPosition());
	}

	/** An attendee with a blank first name, listed first, does not stop the letter jump. */
	@Test
	public void theLetterJumpPassesAnAttendeeWithABlankFirstName() throws Exception {
		StubServer.store().insert("Attendees", "101", null, new JSONObject().put("ID", "150").put("FirstName", "")
				.put("LastName", "Prince").put("Name", "Prince").put("IsVisible", "true").put("UserType", "1"));
		View list = attendees();
		click(list.findViewById(R.id.txt_abc));
		Dialog letters = ShadowDialog.getLatestDialog();
		click(letter(letters, "C"));
		assertFalse(letters.isShowing());
		// The inserted attendee has a blank first name and sorts first, so every row moves down
		// one and C now selects position 3.
		assertEquals(3, ((ListView) list.findViewById(R.id.amazlv_attendelist)).getSelectedItemPosition());
	}

	/**
	 * Searches only the direct children of row_main. A missing letter fails the test with an
	 * AssertionError.
	 */
	private static View letter(Dialog dialog, String letter) {
		ViewGroup row = dialog.findViewById(R.id.row_main);
		for (int i = 0; i < row.getChildCount(); i++) {
			if (row.getChildAt(i) instanceof TextView && ((TextView) row.getChildAt(i)).getText().toString().equals(letter)) {
				return row.getChildAt(i);
			}
		}
		throw new AssertionError("no letter " + letter);
	}

	@Test
	public void bookmarkingAnAttendeeIsKeptOnTheServer() throws Exception {
		// Opens the detail of user 2. The bookmark icon toggles, so the first click adds a
		// bookmark and the second removes it.
		Fragment detail = tapAttendee(attendees(), "Carter Ben");
		assertTrue(detail instanceof AttendesDetail_Fragment);
		assertEquals("Carter Ben", ((TextView) detail.getView().findViewById(R.id.tv_attende_name)).getText().toString());

		click(detail.getView().findViewById(R.id.iv_bkmrk));
		JSONObject mark = bookmarkOf("2");
		assertNotNull(mark);
		// The store row must carry EntityType 5 and _user 1, and the local database must report
		// the same bookmark.
		assertEquals("5", mark.getString("EntityType"));
		assertEquals("1", mark.getString("_user"));
		home.databaseHandler.open();
		assertTrue(home.databaseHandler.getBookmarkByEntityIDInstanceID("101", "5", "1", "2"));

		click(detail.getView().findViewById(R.id.iv_bkmrk));
		assertNull(bookmarkOf("2"));
		home.databaseHandler.open();
		assertFalse(home.databaseHandler.getBookmarkByEntityIDInstanceID("101", "5", "1", "2"));
	}

	/**
	 * Returns the first Bookmarks row of event 101 for this attendee with entity type 5, or null
	 * if there is none.
	 */
	private static JSONObject bookmarkOf(String attendee) {
		for (JSONObject row : StubServer.store().rows("Bookmarks", "101")) {
			if (row.optString("InstanceID").equals(attendee) && row.optString("EntityType").equals("5")) {
				return row;
			}
		}
		return null;
	}

	@Test
	public void theDetailCallsMailsAndAddsTheAttendeeToTheContacts() {
		// Registered under the contacts authority before the detail opens, so the add-to-contacts
		// click writes into it.
		PhoneContacts contacts = Robolectric.buildContentProvider(PhoneContacts.class).create(ContactsContract.AUTHORITY).get();
		View detail = tapAttendee(attendees(), "Carter Ben").getView();

		click(detail.findViewById(R.id.attendee_phone_container));
		Intent call = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+44 20 7946 0000", call.getData().toString());

		click(detail.findViewById(R.id.attendee_email_container));
		// The started intent carries the send intent in EXTRA_INTENT, so the ACTION_SEND and the
		// address are read from inside it.
		Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("ben@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		click(detail.findViewById(R.id.ll_addtomycontact));
		assertTrue(contacts.details(), contacts.details().contains("ben@example.com"));
		assertTrue(contacts.details(), contacts.details().contains("+44 20 7946 0000"));
	}

	@Test
	public void aTagListsTheAttendeesWhoShareIt() {
		Fragment detail = tapAttendee(attendees(), "Li Chen");
		click(detail.getView().findViewById(R.id.btnCategory));
		ListView tags = detail.getView().findViewById(R.id.amazlv_attendelist);
		// Stays -1 if no MatchCategoryCollection has the keyword Cloud; when several match, the
		// loop keeps the last one.
		int cloud = -1;
		for (int i = 0; i < tags.getAdapter().getCount(); i++) {
			Object item = tags.getAdapter().getItem(i);
			if (item instanceof MatchCategoryCollection && ((MatchCategoryCollection) item).Keyword.equals("Cloud")) {
				cloud = i;
			}
		}
		assertTrue(rows(tags).toString(), cloud >= 0);
		// The list's first row is the attendee's header, so the tags follow it.
		tags.performItemClick(null, cloud + tags.getHeaderViewsCount(), cloud);
		settle();

		Fragment matched = current(home);
		assertTrue(matched instanceof MatcheAttendesList_Fragment);
		List<String> people = rows(matched.getView().findViewById(R.id.lv_attendes_group_list));
		// The Cloud tag is shared by exactly two attendees: the signed-in user and user 3.
		assertEquals(2, people.size());
		assertTrue(people.get(0).startsWith("Meyer Anna"));
		assertTrue(people.get(1).startsWith("Li Chen"));
	}

	/** A search among the attendees of a tag that matches none of them hides the earlier matches. */
	@Test
	public void aTagSearchWithoutMatchShowsNoAttendees() {
		Fragment detail = tapAttendee(attendees(), "Li Chen");
		click(detail.getView().findViewById(R.id.btnCategory));
		ListView tags = detail.getView().findViewById(R.id.amazlv_attendelist);
		// Same tag lookup as above, but it clicks the first match and stops.
		for (int i = 0; i < tags.getAdapter().getCount(); i++) {
			Object item = tags.getAdapter().getItem(i);
			if (item instanceof MatchCategoryCollection && ((MatchCategoryCollection) item).Keyword.equals("Cloud")) {
				tags.performItemClick(null, i + tags.getHeaderViewsCount(), i);
				settle();
				break;
			}
		}
		Fragment matched = current(home);
		assertTrue(matched instanceof MatcheAttendesList_Fragment);
		ListView people = matched.getView().findViewById(R.id.lv_attendes_group_list);
		// Narrowing to one row first proves the list had content before the no-match search hides
		// it.
		type(matched.getView().findViewById(R.id.edtxt_search), "chen");
		assertEquals(1, rows(people).size());

		type(matched.getView().findViewById(R.id.edtxt_search), "nobody");
		assertEquals(View.VISIBLE, matched.getView().findViewById(R.id.ll_no_result).getVisibility());
		assertEquals(View.GONE, people.getVisibility());
	}
}
