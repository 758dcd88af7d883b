/*
 * Sends a user's reaction on a session question to the ReactOnQuestion service in the background
 * and writes the returned question, comments and reactions into the local database. doInBackground
 * reads the database handler, utility object and current event from the hosting activity, so that
 * activity must be a MainHome_Activity. It builds the request body and a revision header, then
 * parses the ResultSet. The Question, GeneralComments and GeneralReactions parts go to three
 * reader methods that share the dbHandler field. onPostExecute shows the status message, signals
 * the ProcessTask and, after a network error, removes this event's offline reaction rows.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.SessionQuestion;
import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.GenericSessionQACommentsParser;
import ws.e2m.main.parser.GenericSessionQAReactionsParser;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class SessionQAReactTask extends AsyncTask<String, Void, Void> {

	/**
	 * Set only when sendHttpRequest throws CS_Exception. onPostExecute uses a non-blank value to
	 * show a toast and to clear offline reactions.
	 */
	String exceptionMsg = null;
	DataBaseHandler dbHandler;
	UtilClass util;
	String eventID;
	String revisonNo;

	String statusCode = "";
	/**
	 * Holds ResultSet.StatusMessage. It stays empty when there is no response, no ResultSet or the
	 * JSON fails to parse, and then no toast is shown.
	 */
	String message = "";

	HttpManager httpManager = new HttpManager();
	JSONObject mJsonObject;
	Activity mActivity;
	ProcessTask processTask;

	/**
	 * The activity is later cast to MainHome_Activity in doInBackground and onPostExecute, so
	 * passing any other Activity throws ClassCastException.
	 */
	public SessionQAReactTask(Activity activity, ProcessTask processTask) {

		mActivity = activity;
		mJsonObject = mJsonObject;
		this.processTask = processTask;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(String... params) {

		// These fields are read from the activity on the worker thread. eventID is kept in a field
		// so onPostExecute can still build its DELETE.
		dbHandler = ((MainHome_Activity) (mActivity)).databaseHandler;
		util = ((MainHome_Activity) (mActivity)).util;
		eventID = util.currentevents.eventID;

		// The stored last-update time for EVENT_DATA2 of this event is sent below as the
		// revisionNo header.
		revisonNo = dbHandler.getLastUpdateTime("EVENT_DATA2",
				util.currentevents.eventID, "0");

		// Expects three params in order: question ID, reaction type and the register value. With
		// fewer than three, ArrayIndexOutOfBoundsException is thrown before any request is sent.
		try {
			JSONObject jobj = new JSONObject();
			jobj.put("questionID", params[0]);
			jobj.put("userID", util.user.userID);
			jobj.put("eventID", util.currentevents.eventID);
			jobj.put("type", params[1]);
			jobj.put("register", params[2]);
			jobj.put("requestID", "default");
			httpManager.setRequestEntity(jobj);

		} catch (JSONException e) {
			// If building the JSON fails, the error is only printed and the request below is still
			// sent.
			e.printStackTrace();
		}

		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("AccessToken", "YOUR_ACCESS_TOKEN");
		headerMap.put("revisionNo", revisonNo);
		httpManager.setCustomHeader(headerMap);

		try {
			// A CS_Exception skips all parsing and lands in the outer catch, which records the
			// message for onPostExecute.
			String responseInputStream = httpManager.sendHttpRequest(
					"/E2MService.svc/ReactOnQuestion", 1);
			if (!UtilClass.isNullOrBlank(responseInputStream)) {

				if (!UtilClass.isNullOrBlank(responseInputStream)) {
					try {
						// optJSONObject gives null when ResultSet is missing or is not an object,
						// so nothing is stored. Malformed JSON is printed and ignored.
						JSONObject resultDataset = new JSONObject(responseInputStream)
								.optJSONObject("ResultSet");
						if (resultDataset != null) {
							resultDataset.optString("StatusCode");
							message = resultDataset.optString("StatusMessage");
							
							// Each section is optional and handled on its own, in this order:
							// question, then general comments, then general reactions.
							JSONObject mJSONObject = resultDataset.optJSONObject("Question");
							if (mJSONObject != null) {
								readSessionQuestions(mJSONObject);
							}
							mJSONObject = resultDataset.optJSONObject("GeneralComments");
							if (mJSONObject != null) {
								readSessionQAComments(mJSONObject);
							}
							mJSONObject = resultDataset.optJSONObject("GeneralReactions");
							if (mJSONObject != null) {
								readSessionQAReactions(mJSONObject);
							}
							
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}

		} catch (CS_Exception ex) {
			exceptionMsg = ex.getMessage();
			ex.printStackTrace();
		}

		return null;
	}

	/**
	 * Builds one SessionQuestion from the Question object and upserts it. optString returns "" for
	 * absent keys, so only non-blank values overwrite the model's defaults. ParentID is stored as
	 * sessionID and PostedByID as PostedBy.
	 */
	private void readSessionQuestions(JSONObject sessionQuestionDataset) {
		System.out.println("---------Reading Session Questions --------------");

		List<SessionQuestion> sessionQuestionList = new ArrayList<SessionQuestion>(
				1);

		SessionQuestion mSessionQuestion = new SessionQuestion();
		String value;
		value = sessionQuestionDataset.optString("ID");
		if (!UtilClass.isNullOrBlank(value)) {
			mSessionQuestion.Id = value;
		}

		value = sessionQuestionDataset.optString("Name");
		if (!UtilClass.isNullOrBlank(value)) {
			mSessionQuestion.name = value;
		}

		value = sessionQuestionDataset.optString("EventID");
		if (!UtilClass.isNullOrBlank(value)) {
			mSessionQuestion.eventID = value;
		}

		value = sessionQuestionDataset.optString("ParentID");
		if (!UtilClass.isNullOrBlank(value)) {
			mSessionQuestion.sessionID = value;
		}

		value = sessionQuestionDataset.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(value)) {
			mSessionQuestion.LastModifiedDate = value;
		}

		value = sessionQuestionDataset.optString("Comments");
		if (!UtilClass.isNullOrBlank(value)) {
			mSessionQuestion.Comments = value;
		}

		value = sessionQuestionDataset.optString("IsViewed");
		if (!UtilClass.isNullOrBlank(value)) {
			mSessionQuestion.isViewed = value;
		}

		value = sessionQuestionDataset.optString("PostedByID");
		if (!UtilClass.isNullOrBlank(value)) {
			mSessionQuestion.PostedBy = value;
		}

		value = sessionQuestionDataset.optString("Reactions");
		if (!UtilClass.isNullOrBlank(value)) {
			mSessionQuestion.Reactions = value;
		}

		value = sessionQuestionDataset.optString("ReactedBy");
		if (!UtilClass.isNullOrBlank(value)) {
			mSessionQuestion.reactedby = value;
		}

		value = sessionQuestionDataset.optString("Type");
		if (!UtilClass.isNullOrBlank(value)) {
			mSessionQuestion.Type = value;
		}

		value = sessionQuestionDataset.optString("CategoryID");
		if (!UtilClass.isNullOrBlank(value)) {
			mSessionQuestion.categoryID = value;
		}

		mSessionQuestion.toString();
		sessionQuestionList.add(mSessionQuestion);

		if (sessionQuestionList != null && !sessionQuestionList.isEmpty()) {
			dbHandler.insertorupdateSessionQuestions(sessionQuestionList);
		}

	}

	private void readSessionQAComments(JSONObject sessionQACommentsDataset) {

		System.out.println("---------Reading SessionQA Comments --------------");
		// Parsing and storage are left to GenericSessionQACommentsParser, which receives the
		// shared dbHandler and the current event ID.
		GenericSessionQACommentsParser parser = new GenericSessionQACommentsParser();
		parser.doParseSessionQAComments(dbHandler, sessionQACommentsDataset,
				util.currentevents.eventID);

	}

	private void readSessionQAReactions(JSONObject sessionQAReactionsDataset) {

		System.out
				.println("---------Reading SessionQA Reactions --------------");

		// Same pattern for reactions, through GenericSessionQAReactionsParser.
		GenericSessionQAReactionsParser parser = new GenericSessionQAReactionsParser();
		parser.doParseSessionQAReactions(dbHandler, sessionQAReactionsDataset,
				util.currentevents.eventID);

	}

	@Override
	protected void onPostExecute(Void result) {

		// Runs on the UI thread. Nothing happens at all, completeTask included, when the activity
		// is null or already destroyed.
		if (mActivity != null) {

			if (!mActivity.isDestroyed()) {

				if (!UtilClass.isNullOrBlank(message)) {
					Toast.makeText(((MainHome_Activity) (mActivity)), message,
							Toast.LENGTH_SHORT).show();
				}

				// completeTask is called before the error handling below, whether or not the
				// request succeeded.
				if (processTask != null) {
					processTask.completeTask();
				}

				if (!UtilClass.isNullOrBlank(exceptionMsg)) {
					Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG)
							.show();

					// After a network error, rows for this event flagged IsOffline='1' are
					// deleted. sqlEscapeString turns the event ID into a quoted SQL literal.
					String sql = "DELETE FROM SessionQAReactions WHERE EventID="
							+ DatabaseUtils.sqlEscapeString(String.valueOf(eventID))
							+ " AND IsOffline='1'";
					System.out.println("------DELETED-" + sql);
					dbHandler.ExecuteRequest(sql);
				}

			}
		}
	}
}
