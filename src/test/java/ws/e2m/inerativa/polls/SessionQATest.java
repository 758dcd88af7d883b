/*
 * Covers a session's Q&A, reached from the keynote's Ask a Question tile. setUp starts the stub
 * server and logs in. roadmapQuestions walks through the category list, checks the per-category
 * counts and opens the first category, and every test starts from there. Server rows are edited
 * through store(), and a pull-to-refresh is done by calling the current fragment's
 * OnRefreshListener directly, then settle(). Results are checked in the SessionQuestions,
 * GeneralComments and GeneralReactions rows and in the visible counts.
 */
package ws.e2m.inerativa.polls;

import static org.junit.Assert.assertEquals;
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
import static ws.e2m.inerativa.AppDriver.type;
import static ws.e2m.inerativa.sessions.AgendaTest.openSession;
import static ws.e2m.inerativa.sessions.AgendaTest.text;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.StubServer;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.fragments.AskAQuestion_Details_Fragment;
import ws.e2m.inerativa.screens.fragments.AskAQuestion_Fragment;

/**
 * A session's Q&A: its categories, the questions of a category, asking (by name or anonymously),
 * and a question's comments and upvotes. The keynote has Ben's question "Will the slides be
 * shared?" in the category Roadmap.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionQATest {

	/**
	 * The logged-in activity, set afresh for each test in setUp and used by the helper and every
	 * test.
	 */
	private MainHome_Activity home;

	@Before
	public void setUp() throws Exception {
		server();
		home = home("anna@example.com", "anna-pass", "101");
	}

	/**
	 * Shorthand for the stub server's store, so the tests read shorter.
	 */
	private static Store store() {
		return StubServer.store();
	}

	/** From the keynote's Ask a Question, the categories, then the questions of Roadmap. */
	private View roadmapQuestions() {
		clickText(openSession(home, "Opening Keynote").getView().findViewById(R.id.grid_view), "Ask a Question");
		ListView categories = current(home).getView().findViewById(R.id.lv_catlist);
		assertEquals("Roadmap", text(row(categories, 0), R.id.tv_category));
		// The seeded data gives Roadmap one question and the second category none; both counts are
		// expected with the singular word "Question".
		assertEquals("1 Question", text(row(categories, 0), R.id.tv_count));
		assertEquals("0 Question", text(row(categories, 1), R.id.tv_count));
		clickItem(categories, 0);
		assertTrue(current(home) instanceof AskAQuestion_Fragment);
		return current(home).getView();
	}

	@Test
	public void asksAQuestionInACategoryAnonymously() {
		View ask = roadmapQuestions();
		// Asking with the field still empty must be refused, leaving only the one seeded question.
		click(ask.findViewById(R.id.tv_ask));
		assertEquals("Please enter a question", toast());
		assertEquals(1, store().rows("SessionQuestions", "101").size());

		((Switch) ask.findViewById(R.id.sw_anonymous)).setChecked(true);
		// The switch is set directly before typing. The stored row must still carry the poster's
		// ID 1, while the list shows "Anonymous".
		type((EditText) ask.findViewById(R.id.et_ask), "Is there a beta?");
		click(ask.findViewById(R.id.tv_ask));

		assertEquals("Your question has been posted", toast());
		JSONObject question = store().find("SessionQuestions", "101", "Name", "Is there a beta?");
		assertEquals("1001", question.optString("ParentID"));
		assertEquals("1", question.optString("CategoryID"));
		assertEquals("1", question.optString("PostedByID"));
		assertEquals("2", question.optString("Type"));
		// the list (after its header row) shows the new question, by "Anonymous"
		ListView questions = current(home).getView().findViewById(R.id.lv_sessionqa_list);
		View shown = null;
		// Starts at 1 because position 0 is the header row. If several rows match, the last one
		// wins; if none matches, shown stays null.
		for (int i = 1; i < questions.getAdapter().getCount(); i++) {
			if (text(row(questions, i), R.id.tv_question_title).equals("Is there a beta?")) {
				shown = row(questions, i);
			}
		}
		assertEquals("Anonymous", text(shown, R.id.tv_postedby));
	}

	@Test
	public void commentsOnAQuestionAndUpvotesIt() {
		ListView questions = roadmapQuestions().findViewById(R.id.lv_sessionqa_list);
		// Row 1 is the first question after the header, and tapping its rl_ask_row opens the
		// details screen.
		click(row(questions, 1).findViewById(R.id.rl_ask_row));
		assertTrue(current(home) instanceof AskAQuestion_Details_Fragment);
		View details = current(home).getView();
		assertEquals("Will the slides be shared?", text(details, R.id.tv_question));

		// Posting an empty comment must be refused and must create no comment row.
		click(details.findViewById(R.id.tv_post));
		assertEquals("Please enter your comment", toast());
		assertTrue(store().rows("GeneralComments", "101").isEmpty());

		type((EditText) details.findViewById(R.id.et_comment), "Yes, please!");
		click(details.findViewById(R.id.tv_post));
		List<JSONObject> comments = store().rows("GeneralComments", "101");
		assertEquals(1, comments.size());
		assertEquals("Yes, please!", comments.get(0).optString("Name"));
		assertEquals("1", comments.get(0).optString("ParentID"));
		assertEquals("1 Comment", text(current(home).getView(), R.id.tv_comment_count));

		// The upvote from the details must update the server question to one reaction by user 1,
		// and keep the comment count from the step above.
		click(current(home).getView().findViewById(R.id.iv_upvote));
		JSONObject question = store().find("SessionQuestions", "101", "ID", "1");
		assertEquals("1", question.optString("Reactions"));
		assertEquals("1", question.optString("ReactedBy"));
		assertEquals("1", question.optString("Comments"));
		assertEquals("1 Upvote", text(current(home).getView(), R.id.tv_votes));
	}

	/** The voters of a question, opened before any vote reached the device, show the votes a pull brings. */
	@Test
	public void pullingTheVotersShowsTheVotesItBrings() throws Exception {
		ListView questions = roadmapQuestions().findViewById(R.id.lv_sessionqa_list);
		JSONObject question = store().find("SessionQuestions", "101", "ID", "1");
		// A vote by user 2 reaches the server question while the list is open, and the pull brings
		// the new counts. The voters list stays hidden because no matching reaction row exists
		// yet.
		store().touch(question.put("ReactedBy", "2").put("Reactions", "1"));
		((SwipeRefreshLayout.OnRefreshListener) current(home)).onRefresh();
		settle();
		click(row(questions, 1).findViewById(R.id.rl_ask_row));
		click(current(home).getView().findViewById(R.id.ll_votes));
		View voters = current(home).getView();
		assertEquals(View.GONE, voters.findViewById(R.id.lv_vote_list).getVisibility());

		// The matching reaction (parent question 1, by user 2) is added only now. The second pull,
		// made on the voters screen, must fill its list and hide the no-result view.
		store().insert("GeneralReactions", "101", null, new JSONObject().put("ParentID", "1").put("Name", "Upvote")
				.put("EventID", "101").put("PostedByID", "2").put("Type", "1").put("ParentType", "1")
				.put("LastModifiedDate", "2027-03-10 09:00:00"));
		((SwipeRefreshLayout.OnRefreshListener) current(home)).onRefresh();
		settle();
		assertEquals(View.VISIBLE, voters.findViewById(R.id.lv_vote_list).getVisibility());
		assertEquals(View.GONE, voters.findViewById(R.id.rl_no_result).getVisibility());
		assertEquals(1, ((ListView) voters.findViewById(R.id.lv_vote_list)).getAdapter().getCount());
	}

	@Test
	public void upvotesAQuestionWhoseVoterIdContainsTheUsersId() throws Exception {
		ListView questions = roadmapQuestions().findViewById(R.id.lv_sessionqa_list);
		// Anna is user 1; user 12 upvotes Ben's question, and Anna pulls the list down
		JSONObject question = store().find("SessionQuestions", "101", "ID", "1");
		// Voter IDs are kept as a comma-separated string, and "12" contains "1" although user 1
		// has not voted. The tap must therefore count as a new vote: it appends ",1" and raises
		// the count from 1 to 2.
		question.put("ReactedBy", "12").put("Reactions", "1");
		store().touch(question);
		((SwipeRefreshLayout.OnRefreshListener) current(home)).onRefresh();
		settle();
		assertEquals("1", text(row(questions, 1), R.id.tv_upvote_count));
		click(row(questions, 1).findViewById(R.id.iv_upvote));
		// question is the same store object the server updated, so its ReactedBy can be read
		// without a new lookup.
		assertEquals("12,1", question.optString("ReactedBy"));
		assertEquals("2", text(row(questions, 1), R.id.tv_upvote_count));
	}

	@Test
	public void upvotesFromTheDetailsAQuestionWhoseVoterIdContainsTheUsersId() throws Exception {
		ListView questions = roadmapQuestions().findViewById(R.id.lv_sessionqa_list);
		// Anna is user 1; user 12 upvotes Ben's question, Anna pulls the list down and opens it
		JSONObject question = store().find("SessionQuestions", "101", "ID", "1");
		// Same voter-ID case as above, but the vote is cast from the details screen, whose label
		// turns plural at 2.
		store().touch(question.put("ReactedBy", "12").put("Reactions", "1"));
		((SwipeRefreshLayout.OnRefreshListener) current(home)).onRefresh();
		settle();
		click(row(questions, 1).findViewById(R.id.rl_ask_row));
		assertTrue(current(home) instanceof AskAQuestion_Details_Fragment);
		assertEquals("1 Upvote", text(current(home).getView(), R.id.tv_votes));
		click(current(home).getView().findViewById(R.id.iv_upvote));
		assertEquals("12,1", question.optString("ReactedBy"));
		assertEquals("2 Upvotes", text(current(home).getView(), R.id.tv_votes));
	}
}
