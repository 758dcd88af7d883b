/*
 * Drives the messaging screens through AppDriver against the stub server. Each test signs in as
 * user 1 of event 101, then either opens menu 14 or fires a push, and checks two things: the
 * visible list rows, and the rows StubServer keeps under "Messages". The helpers read a TextView's
 * text, the stored messages of event 101, the last of them, and a ListView inside whichever
 * fragment is current. The assertions count on the seeded data: one conversation of two messages
 * between users 1 and 2, and a user 3 with no conversation yet.
 */
package ws.e2m.inerativa.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ws.e2m.inerativa.AppDriver.click;
import static ws.e2m.inerativa.AppDriver.clickItem;
import static ws.e2m.inerativa.AppDriver.current;
import static ws.e2m.inerativa.AppDriver.open;
import static ws.e2m.inerativa.AppDriver.row;
import static ws.e2m.inerativa.AppDriver.toast;
import static ws.e2m.inerativa.AppDriver.type;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import ws.e2m.inerativa.AppDriver;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.fragments.MessageDetail_Fragment;
import ws.e2m.inerativa.screens.fragments.Message_Attendee_Fragment;
import ws.e2m.inerativa.screens.fragments.Message_Fragment;

/** Conversations (menu 14), messaging someone, and the push that opens a conversation. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	@Before
	public void setUp() throws Exception {
		// Every test counts rows it expects the stub server to start with, such as two messages
		// and one conversation, so the server is set up before each one.
		AppDriver.server();
	}

	/**
	 * Casts without a check: the id must name a TextView inside parent, or the lookup or cast
	 * fails the test.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * All rows the store holds in its "Messages" table for event 101, in the store's order; the
	 * send tests and the empty-send check read this.
	 */
	private static List<JSONObject> messages() {
		return StubServer.store().rows("Messages", "101");
	}

	/**
	 * The last stored row, which the send tests treat as the message just sent. With the two
	 * seeded rows plus one send, size is 3 and index 2 is returned. An empty list makes get(-1)
	 * throw.
	 */
	private static JSONObject last() {
		List<JSONObject> all = messages();
		return all.get(all.size() - 1);
	}

	/**
	 * Looks the list up in the current fragment's view each time. A ListView fetched before a
	 * navigation belongs to the old screen and must be fetched again.
	 */
	private static ListView list(MainHome_Activity home, int id) {
		return current(home).getView().findViewById(id);
	}

	@Test
	public void replyInAConversation() {
		// Menu 14 starts with a single conversation whose row shows the partner's name in tv1 and
		// the latest message text in tv4.
		MainHome_Activity home = AppDriver.home("anna@example.com", "anna-pass", "101");
		assertTrue(open(home, 14) instanceof Message_Fragment);
		ListView conversations = list(home, R.id.lv_forumlist);
		assertEquals(1, conversations.getAdapter().getCount());
		assertEquals("Carter Ben", text(row(conversations, 0), R.id.tv1));
		assertEquals("Yes, see you at Hall A.", text(row(conversations, 0), R.id.tv4));

		// Opening the conversation shows both seeded messages. Sending then stores a message from
		// 1 to 2, clears the input, and appends the text as list row index 2.
		clickItem(conversations, 0);
		assertTrue(current(home) instanceof MessageDetail_Fragment);
		assertEquals(2, list(home, R.id.lv_relList).getAdapter().getCount());
		type(current(home).getView().findViewById(R.id.text), "See you at lunch");
		click(current(home).getView().findViewById(R.id.btn_send));

		// Read right after the click, so the send must have reached the store by the time click()
		// returns.
		JSONObject sent = last();
		assertEquals("See you at lunch", sent.optString("Name"));
		assertEquals("1", sent.optString("SenderID"));
		assertEquals("2", sent.optString("ReceiverID"));
		assertEquals("", text(current(home).getView(), R.id.text));
		ListView conversation = list(home, R.id.lv_relList);
		assertEquals(3, conversation.getAdapter().getCount());
		assertEquals("See you at lunch", text(row(conversation, 2), R.id.tv2));

		home.onBackPressed();
		// settle() lets the back navigation finish before current() is read. The conversation row
		// then shows the sent text as its latest message.
		AppDriver.settle();
		assertTrue(current(home) instanceof Message_Fragment);
		assertEquals("See you at lunch", text(row(list(home, R.id.lv_forumlist), 0), R.id.tv4));
	}

	/** A conversation with someone not among the event's attendees, shown in a row the list reuses. */
	@Test
	public void aConversationWithSomeoneUnknownShowsOnlyItsOwnMessage() throws Exception {
		// Inserted before home() signs in, so the conversation list is built with this second
		// conversation in it.
		StubServer.store().insert("Messages", "101", new JSONArray("[\"1\", \"9\"]"), new JSONObject().put("SenderID", "9")
				.put("ReceiverID", "1").put("EventID", "101").put("Name", "Welcome to the summit")
				.put("LastModifiedDate", "2026-12-02 09:00:00"));
		MainHome_Activity home = AppDriver.home("anna@example.com", "anna-pass", "101");
		open(home, 14);
		ListView conversations = list(home, R.id.lv_forumlist);
		assertEquals(2, conversations.getAdapter().getCount());
		// scrolling, the list binds the newer conversation into the row that showed Ben's
		View reused = conversations.getAdapter().getView(0, row(conversations, 1), conversations);
		// Binding the unknown sender's conversation into a recycled row must blank tv1 rather than
		// keep the previous partner's name.
		assertEquals("", text(reused, R.id.tv1));
		assertEquals("Welcome to the summit", text(reused, R.id.tv4));
	}

	@Test
	public void anEmptyMessageIsNotSent() {
		MainHome_Activity home = AppDriver.home("anna@example.com", "anna-pass", "101");
		open(home, 14);
		clickItem(list(home, R.id.lv_forumlist), 0);
		// Two spaces count as empty. The app shows the pls_enter_msg toast and the store keeps
		// only its two seeded messages.
		type(current(home).getView().findViewById(R.id.text), "  ");
		click(current(home).getView().findViewById(R.id.btn_send));

		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pls_enter_msg), toast());
		assertEquals(2, messages().size());
	}

	@Test
	public void messageSomeoneNew() {
		MainHome_Activity home = AppDriver.home("anna@example.com", "anna-pass", "101");
		open(home, 14);
		// The iv_message icon belongs to the activity's view, not the fragment's, so it is looked
		// up on home.
		click(home.findViewById(R.id.iv_message));
		assertTrue(current(home) instanceof Message_Attendee_Fragment);
		ListView people = list(home, R.id.lv_attendes_list);
		// everyone of the event but the user
		assertEquals(2, people.getAdapter().getCount());
		// Position 1 of the attendee list is user 3, who has no conversation with the user yet.
		assertEquals("3", ((Attendee) people.getAdapter().getItem(1)).attendeeID);

		clickItem(people, 1);
		assertTrue(current(home) instanceof MessageDetail_Fragment);
		assertEquals("Li Chen", text(current(home).getView(), R.id.tv_name));
		type(current(home).getView().findViewById(R.id.text), "Hello Chen");
		click(current(home).getView().findViewById(R.id.btn_send));
		// The message goes to user 3, so back in menu 14 that new partner makes a second
		// conversation row.
		assertEquals("3", last().optString("ReceiverID"));
		assertEquals("Hello Chen", last().optString("Name"));

		home.onBackPressed();
		AppDriver.settle();
		assertTrue(current(home) instanceof Message_Fragment);
		assertEquals(2, list(home, R.id.lv_forumlist).getAdapter().getCount());
	}

	@Test
	public void aMessagePushOpensTheConversation() {
		MainHome_Activity home = AppDriver.home("anna@example.com", "anna-pass", "101");
		AppDriver.push(home, "2", "101", "2");

		// The push lands straight on the conversation with user 2, showing both seeded messages
		// with the first stored one at row 0.
		assertTrue(current(home) instanceof MessageDetail_Fragment);
		assertEquals("Carter Ben", text(current(home).getView(), R.id.tv_name));
		ListView conversation = list(home, R.id.lv_relList);
		assertEquals(2, conversation.getAdapter().getCount());
		assertEquals("Hi Anna, shall we meet at the keynote?", text(row(conversation, 0), R.id.tv2));
		// the server counts Ben's message as read
		assertTrue(messages().get(0).optBoolean("_read"));
	}
}
