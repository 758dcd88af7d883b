/*
 * Tests the event survey under menu 11. It shows an in-app list when the pollsurvey_survey_InApp
 * setting is on and a web view when it is off. startSurvey opens the list, checks its first entry
 * and taps it; the in-app path then goes from App_SurveyQuestion_Fragment to
 * PollSurveyMessageFragment. Rows seeded before login decide what the app shows, such as an
 * earlier response that skips the questions. Rows changed after login reach the screen only
 * through a pull, done by calling the fragment's OnRefreshListener and then settle().
 */
package ws.e2m.inerativa.polls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ws.e2m.inerativa.AppDriver.click;
import static ws.e2m.inerativa.AppDriver.clickItem;
import static ws.e2m.inerativa.AppDriver.clickText;
import static ws.e2m.inerativa.AppDriver.current;
import static ws.e2m.inerativa.AppDriver.home;
import static ws.e2m.inerativa.AppDriver.open;
import static ws.e2m.inerativa.AppDriver.row;
import static ws.e2m.inerativa.AppDriver.rows;
import static ws.e2m.inerativa.AppDriver.settle;
import static ws.e2m.inerativa.AppDriver.server;
import static ws.e2m.inerativa.AppDriver.toast;
import static ws.e2m.inerativa.sessions.AgendaTest.text;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.fragments.App_SurveyQuestion_Fragment;
import ws.e2m.inerativa.screens.fragments.PollSurveyMessageFragment;
import ws.e2m.inerativa.screens.fragments.SurveyFragment;

/** The event survey (menu 11): in the app when pollsurvey_survey_InApp is on, else on the web. */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {

	@Before
	public void setUp() throws Exception {
		server();
	}

	/** Opens the survey list (menu 11) and taps its first survey. */
	private static View startSurvey(MainHome_Activity home) {
		// Returns the view of whichever fragment the tap opened, which is the question or the
		// already-answered message.
		ListView surveys = open(home, 11).getView().findViewById(R.id.lv_surveylist);
		assertEquals("Event feedback", text(row(surveys, 0), R.id.tv_me_value));
		clickItem(surveys, 0);
		return current(home).getView();
	}

	@Test
	public void answersTheEventSurveyInTheApp() {
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		View question = startSurvey(home);
		assertTrue(current(home) instanceof App_SurveyQuestion_Fragment);
		assertEquals("How would you rate the summit?", text(question, R.id.tv_question));

		// Submit with nothing chosen is refused and must send no response.
		click(question.findViewById(R.id.btn_submit));
		assertEquals("Please choose atleast one option", toast());
		assertTrue(StubServer.store().rows("PollResponses").isEmpty());

		clickText(question.findViewById(R.id.ll_answer_container), "Great");
		click(question.findViewById(R.id.btn_submit));

		assertTrue(current(home) instanceof PollSurveyMessageFragment);
		assertEquals("Thank you, your answers have been submitted", text(current(home).getView(), R.id.tv_thanks));
		List<JSONObject> answers = StubServer.store().rows("PollResponses");
		assertEquals(1, answers.size());
		// Value 111 is what picking "Great" must send, recorded for user 1.
		assertEquals("111", answers.get(0).optString("Value"));
		assertEquals("1", answers.get(0).optString("UserID"));
	}

	@Test
	public void aSurveyAlreadyAnsweredShowsTheServersMessageInsteadOfTheQuestions() throws Exception {
		// An earlier answer by user 1 to question 11 of poll 1 is seeded before login, so tapping
		// the survey must go straight to the server's message.
		StubServer.store().insert("PollResponses", "101", null, new JSONObject().put("PollID", "1")
				.put("QuestionID", "11").put("Value", "112").put("UserID", "1"));
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");

		View message = startSurvey(home);

		assertTrue(current(home) instanceof PollSurveyMessageFragment);
		assertEquals("Thank you, you have already answered this survey", text(message, R.id.tv_thanks));
	}

	@Test
	public void pullingTheListBringsTheServersNewSurveys() throws Exception {
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		Fragment list = open(home, 11);
		// The new survey is added after the list is already shown, so it appears only if the pull
		// fetches it, and it is expected second.
		StubServer.store().insert("Polls", "101", null, new JSONObject().put("Name", "Workshop feedback")
				.put("EventID", "101").put("ParentID", "0").put("Type", "0").put("Order", "2"));

		// what the refresh layout calls when the user pulls the list down
		((SwipeRefreshLayout.OnRefreshListener) list).onRefresh();
		settle();

		assertEquals(Arrays.asList("Event feedback", "Workshop feedback"), rows((ListView) list.getView().findViewById(R.id.lv_surveylist)));
	}

	/** Pulled empty, the list stops its spinner, shows no survey and can be pulled again. */
	@Test
	public void pullingAListThatEmptiedStopsTheSpinnerAndStaysPullable() throws Exception {
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");
		Fragment list = open(home, 11);
		// Deleting the only survey makes the pull return none. The spinner must stop, the refresh
		// layout must stay visible so the list can be pulled again, and the empty notice must
		// show.
		StubServer.store().delete("Polls", StubServer.store().find("Polls", "101", "ID", "1"));

		SwipeRefreshLayout swipe = list.getView().findViewById(R.id.swipe_container);
		swipe.setRefreshing(true);
		((SwipeRefreshLayout.OnRefreshListener) list).onRefresh();
		settle();

		assertFalse(swipe.isRefreshing());
		assertEquals(View.VISIBLE, swipe.getVisibility());
		assertEquals(View.VISIBLE, list.getView().findViewById(R.id.ll_no_result).getVisibility());
		assertTrue(rows((ListView) list.getView().findViewById(R.id.lv_surveylist)).isEmpty());
	}

	@Test
	public void withoutInAppSurveysTheWebSurveyOpens() throws Exception {
		// The setting row is edited before login, so the app reads it as false and opens
		// SurveyFragment. Its web view must load the web survey list for event 101 and user 1.
		StubServer.store().find("Settings", "101", "Name", "pollsurvey_survey_InApp").put("Value", "false");
		MainHome_Activity home = home("anna@example.com", "anna-pass", "101");

		View survey = open(home, 11).getView();

		assertTrue(current(home) instanceof SurveyFragment);
		assertEquals("https://surveys.example/GeneralSurveyListForApp.aspx?EventID=101&UserID=1",
				shadowOf((WebView) survey.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
