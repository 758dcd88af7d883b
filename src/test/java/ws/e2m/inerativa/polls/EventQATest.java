/*
 * Checks the organisers' question form of menu 33, where the header's tv_addNew acts as Submit. A
 * blank entry is refused with a toast and no server row. A padded question is stored trimmed, with
 * the poster's name and user ID, and the field is then cleared.
 */
package ws.e2m.inerativa.polls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ws.e2m.inerativa.AppDriver.click;
import static ws.e2m.inerativa.AppDriver.home;
import static ws.e2m.inerativa.AppDriver.open;
import static ws.e2m.inerativa.AppDriver.server;
import static ws.e2m.inerativa.AppDriver.toast;
import static ws.e2m.inerativa.AppDriver.type;
import static ws.e2m.inerativa.sessions.AgendaTest.text;

import android.view.View;
import android.widget.EditText;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.screens.MainHome_Activity;

/** A question to the event's organisers (menu 33), sent with the header's Submit. */
@RunWith(RobolectricTestRunner.class)
public class EventQATest {

	@Before
	public void setUp() throws Exception {
		server();
	}

	@Test
	public void asksTheOrganisersAQuestion() {
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		View page = open(home, 33).getView();
		View submit = home.findViewById(R.id.tv_addNew);

		// Three spaces must count as empty, so the emptiness check has to ignore surrounding
		// whitespace.
		type((EditText) page.findViewById(R.id.edit_txt), "   ");
		click(submit);
		assertEquals("Please enter a question", toast());
		assertTrue(StubServer.store().rows("EventQuestions").isEmpty());

		// The leading and trailing spaces must be gone in the stored Name checked below.
		type((EditText) page.findViewById(R.id.edit_txt), " Where is the cloakroom? ");
		click(submit);

		assertEquals("Question posted", toast());
		assertEquals("", text(page, R.id.edit_txt));
		List<JSONObject> questions = StubServer.store().rows("EventQuestions", "101");
		assertEquals(1, questions.size());
		assertEquals("Where is the cloakroom?", questions.get(0).optString("Name"));
		assertEquals("Anna Meyer", questions.get(0).optString("PostedBy"));
		assertEquals("1", questions.get(0).optString("UserID"));
	}
}
