/*
 * Exercises the poll flow reached from the keynote's Vote tile. AgendaTest.openSession opens a
 * session, and the poll list leads to App_PollQuestion_Fragment. Submit leads to
 * PollSurveyMessageFragment, and from there to PollResultChartFragment. Each test gets a fresh
 * stub server in setUp and edits its store before logging in, except where a row is reinserted
 * mid-test to model a later publish. Answers are read back from the store's PollResponses rows or
 * the app's local database.
 */
package ws.e2m.inerativa.polls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static ws.e2m.inerativa.AppDriver.click;
import static ws.e2m.inerativa.AppDriver.clickItem;
import static ws.e2m.inerativa.AppDriver.clickText;
import static ws.e2m.inerativa.AppDriver.current;
import static ws.e2m.inerativa.AppDriver.home;
import static ws.e2m.inerativa.AppDriver.row;
import static ws.e2m.inerativa.AppDriver.server;
import static ws.e2m.inerativa.AppDriver.settle;
import static ws.e2m.inerativa.AppDriver.toast;
import static ws.e2m.inerativa.AppDriver.withText;
import static ws.e2m.inerativa.sessions.AgendaTest.text;
import static ws.e2m.inerativa.sessions.AgendaTest.openSession;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.fragments.App_PollQuestion_Fragment;
import ws.e2m.inerativa.screens.fragments.PollResultChartFragment;
import ws.e2m.inerativa.screens.fragments.PollSurveyMessageFragment;

/** A session's poll: the Vote option of the keynote, its question, the answer and the result chart. */
@RunWith(RobolectricTestRunner.class)
public class SessionPollTest {

	@Before
	public void setUp() throws Exception {
		server();
	}

	@Test
	public void votesInTheSessionPollAndSeesTheResult() {
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		// openSession returns the session fragment; its grid holds the tiles, and "Vote" is picked
		// by its text.
		clickText(openSession(home, "Opening Keynote").getView().findViewById(R.id.grid_view), "Vote");
		ListView polls = current(home).getView().findViewById(R.id.lv_polllist);
		assertEquals("Keynote poll", text(row(polls, 0), R.id.tv_me_value));
		clickItem(polls, 0);

		assertTrue(current(home) instanceof App_PollQuestion_Fragment);
		View question = current(home).getView();
		assertEquals("Do you build offline apps?", text(question, R.id.tv_question));
		// Submitting with no option picked must be refused and must send nothing.
		click(question.findViewById(R.id.btn_submit));
		assertEquals("Please choose atleast one option", toast());
		assertTrue(StubServer.store().rows("PollResponses").isEmpty());

		clickText(question.findViewById(R.id.ll_answer_container), "Yes");
		click(question.findViewById(R.id.btn_submit));
		assertTrue(current(home) instanceof PollSurveyMessageFragment);
		View message = current(home).getView();
		assertEquals("Thank you, your answers have been submitted", text(message, R.id.tv_thanks));
		List<JSONObject> answers = StubServer.store().rows("PollResponses");
		assertEquals(1, answers.size());
		// Value carries the ID of the chosen option, not its text "Yes".
		assertEquals("211", answers.get(0).optString("Value"));

		// With this single response the chart must count 1 and give Yes 100%.
		click(message.findViewById(R.id.btn_vw_result));
		assertTrue(current(home) instanceof PollResultChartFragment);
		View chart = current(home).getView();
		assertEquals("Do you build offline apps?", text(chart, R.id.tv_heading));
		assertEquals("1", text(chart, R.id.tv_count));
		assertNotNull(withText(chart.findViewById(R.id.pieMain), "100%"));
		assertNotNull(withText(chart.findViewById(R.id.pieMain), "Yes"));
	}

	/** Opening another session fetches its polls; the keynote poll keeps its question and options. */
	@Test
	public void anotherSessionsPollsKeepTheKeynotePollsQuestion() {
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		// Opening a second session fetches its polls, but the keynote poll's stored question and
		// its two options must survive. The database is opened before it is read.
		openSession(home, "Opening Keynote");
		openSession(home, "Offline First Apps");
		home.databaseHandler.open();
		assertNotNull(home.databaseHandler.getAllPollQuestion("101", "2"));
		assertEquals(2, home.databaseHandler.getAllPollAnswer("101", "2", "21").size());
	}

	/** A session whose poll is not out yet: the empty vote screen can be pulled, and the poll then shows. */
	@Test
	public void anEmptyVoteScreenCanBePulledForAPollPublishedLater() throws Exception {
		// The poll row is removed before login and kept in poll, so the same object can be
		// reinserted unchanged later.
		JSONObject poll = StubServer.store().find("Polls", "101", "ID", "2");
		StubServer.store().delete("Polls", poll);
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		clickText(openSession(home, "Opening Keynote").getView().findViewById(R.id.grid_view), "Vote");
		Fragment list = current(home);
		SwipeRefreshLayout swipe = list.getView().findViewById(R.id.swipe_container);
		assertEquals(View.VISIBLE, list.getView().findViewById(R.id.ll_no_result).getVisibility());
		assertEquals(View.VISIBLE, swipe.getVisibility());

		StubServer.store().insert("Polls", "101", null, poll);
		// setRefreshing(true) mimics the spinner a real pull shows. The listener is then called
		// directly, and it must stop the spinner and hide the empty notice once the poll arrives.
		swipe.setRefreshing(true);
		((SwipeRefreshLayout.OnRefreshListener) list).onRefresh();
		settle();

		assertFalse(swipe.isRefreshing());
		assertEquals(View.GONE, list.getView().findViewById(R.id.ll_no_result).getVisibility());
		ListView polls = list.getView().findViewById(R.id.lv_polllist);
		assertEquals("Keynote poll", text(row(polls, 0), R.id.tv_me_value));
	}

	/** Back from an unanswered drop-down question, the answered first question still goes on with Next. */
	@Test
	public void backFromAnUnansweredDropDownTheFirstQuestionStillGoesOn() throws Exception {
		// Adds a second question to poll 2, of type DropDownList with two options and ordered
		// after the first. Submit on the first question then moves on to it instead of finishing
		// the poll.
		StubServer.store().insert("PollQuestions", "101", null, new JSONObject().put("ID", "22").put("ParentID", "2")
				.put("Name", "Which platform?").put("EventID", "101").put("Type", "DropDownList").put("Order", "2"));
		StubServer.store().insert("PollQuesOptions", "101", null, new JSONObject().put("ID", "221").put("ParentID", "22")
				.put("Name", "Android").put("EventID", "101").put("Order", "1"));
		StubServer.store().insert("PollQuesOptions", "101", null, new JSONObject().put("ID", "222").put("ParentID", "22")
				.put("Name", "iOS").put("EventID", "101").put("Order", "2"));
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		clickText(openSession(home, "Opening Keynote").getView().findViewById(R.id.grid_view), "Vote");
		clickItem((ListView) current(home).getView().findViewById(R.id.lv_polllist), 0);
		View question = current(home).getView();
		clickText(question.findViewById(R.id.ll_answer_container), "Yes");
		click(question.findViewById(R.id.btn_submit));
		assertEquals("Which platform?", text(question, R.id.tv_question));

		// Going back leaves the drop-down unanswered. The first question's earlier "Yes" must
		// still let Submit advance to the second question rather than be refused.
		click(question.findViewById(R.id.btn_prev_button));
		assertEquals("Do you build offline apps?", text(question, R.id.tv_question));
		click(question.findViewById(R.id.btn_submit));

		assertEquals("Which platform?", text(question, R.id.tv_question));
	}
}
