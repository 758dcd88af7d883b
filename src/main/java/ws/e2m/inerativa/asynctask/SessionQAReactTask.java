/*
 * Sends a user's reaction on a session question to the ReactOnQuestion service and merges the
 * server's reply into the local database. doInBackground builds the request from three string
 * params plus the current user and event, which it reads from the hosting MainHome_Activity. It
 * then passes the optional Question, GeneralComments and GeneralReactions objects of the ResultSet
 * to the three read helpers. The status message and any network error are kept in fields for
 * onPostExecute. That method shows them as toasts, calls back processTask and, after a failed
 * call, deletes this event's offline reactions.
 */
package ws.e2m.inerativa.asynctask;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.SessionQuestion;
import ws.e2m.inerativa.networkhandler.CS_Exception;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.GenericSessionQACommentsParser;
import ws.e2m.inerativa.parser.GenericSessionQAReactionsParser;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class SessionQAReactTask extends AsyncTask<String, Void, Void> {

	/**
	 * Must be a MainHome_Activity, because doInBackground casts it to reach the database handler
	 * and the shared util state.
	 */
	Activity mActivity;
	JSONObject mJsonObject;
	DataBaseHandler dbHandler;
	ProcessTask processTask;
	UtilClass util;
	/**
	 * Value for the revisionNo header, read from the EVENT_DATA2 last-update record of the current
	 * event.
	 */
	String revisonNo;
	/**
	 * Captured on the worker thread and reused by the delete in onPostExecute, so the cleanup
	 * targets the event the request was sent for.
	 */
	String eventID;

	/**
	 * Set only when sendHttpRequest throws CS_Exception; a non-blank value is what selects the
	 * failure path in onPostExecute.
	 */
	String exceptionMsg = null;
	String statusCode = "";
	/**
	 * StatusMessage from the server's ResultSet; it stays empty, so no toast appears, when the
	 * response is blank or has no ResultSet.
	 */
	String message = "";

	HttpManager httpManager = new HttpManager();

	public SessionQAReactTask(Activity activity, ProcessTask processTask) {
		this.mActivity = activity;
		this.mJsonObject = mJsonObject;

		this.processTask = processTask;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	/**
	 * Runs on the worker thread. params[0] is sent as questionID, params[1] as type and params[2]
	 * as register, so at least three values are required. If building the JSON fails, the
	 * exception is only printed and the request is still sent.
	 */
	@Override
	protected Void doInBackground(String... params) {
		dbHandler = ((MainHome_Activity) mActivity).databaseHandler;
		util = ((MainHome_Activity) mActivity).util;
		eventID = util.currentevents.eventID;
		revisonNo = dbHandler.getLastUpdateTime(
				"EVENT_DATA2", util.currentevents.eventID, "0");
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
			e.printStackTrace();
		}


		HashMap<String, String> headerMap = new HashMap<>();
		headerMap.put("AccessToken", "YOUR_ACCESS_TOKEN");
		headerMap.put("revisionNo", revisonNo);
		httpManager.setCustomHeader(headerMap);

		try {
			String responseInputStream = httpManager.sendHttpRequest(
					"/E2MService.svc/ReactOnQuestion", 1);

			// A blank response skips all parsing and leaves message empty and exceptionMsg null,
			// so onPostExecute only calls back processTask.
			if (!UtilClass.isNullOrBlank(responseInputStream)) {
				if (!UtilClass.isNullOrBlank(responseInputStream)) {
					try {
						JSONObject json = new JSONObject(responseInputStream);
						JSONObject resultDataset = json.optJSONObject("ResultSet");
						if (resultDataset != null) {
							resultDataset.optString("StatusCode");
							message=resultDataset.optString("StatusMessage");
						// Each of the three sections is optional: optJSONObject returns null for a
						// missing key, so an absent section is skipped and the others are still
						// processed.
						JSONObject mJSONObject = resultDataset
							.optJSONObject("Question");
						if (mJSONObject != null) {
							readSessionQuestions(mJSONObject);
						}

						mJSONObject = resultDataset
								.optJSONObject("GeneralComments");
						if (mJSONObject != null) {
							readSessionQAComments(mJSONObject);
						}

						mJSONObject = resultDataset
								.optJSONObject("GeneralReactions");
						if (mJSONObject != null) {
							readSessionQAReactions(mJSONObject);
						}
					}
					} catch (JSONException e1) {
						e1.printStackTrace();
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
	 * Maps the single Question object onto one SessionQuestion and upserts it as a one-element
	 * list. A field is copied only when its JSON value is non-blank, and optString yields an empty
	 * string for a missing key, so absent keys leave the model's default in place. ParentID is
	 * stored as sessionID and PostedByID as PostedBy.
	 */
	private void readSessionQuestions(JSONObject sessionQuestionDataset) {

		System.out
				.println("---------Reading Session Questions --------------");
		List<SessionQuestion> sessionQuestionList = new ArrayList<SessionQuestion>(
				1);

		SessionQuestion mSessionQuestion = new SessionQuestion();

		String value = sessionQuestionDataset.optString("ID");
		if (!UtilClass.isNullOrBlank(value))
			mSessionQuestion.Id = value;

		value = sessionQuestionDataset.optString("Name");
		if (!UtilClass.isNullOrBlank(value))
			mSessionQuestion.name = value;

		value = sessionQuestionDataset.optString("EventID");
		if (!UtilClass.isNullOrBlank(value))
			mSessionQuestion.eventID = value;

		value = sessionQuestionDataset.optString("ParentID");
		if (!UtilClass.isNullOrBlank(value))
			mSessionQuestion.sessionID = value;

		value = sessionQuestionDataset.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(value))
			mSessionQuestion.LastModifiedDate = value;

		value = sessionQuestionDataset.optString("Comments");
		if (!UtilClass.isNullOrBlank(value))
			mSessionQuestion.Comments = value;

		value = sessionQuestionDataset.optString("IsViewed");
		if (!UtilClass.isNullOrBlank(value))
			mSessionQuestion.isViewed = value;

		value = sessionQuestionDataset.optString("PostedByID");
		if (!UtilClass.isNullOrBlank(value))
			mSessionQuestion.PostedBy = value;

		value = sessionQuestionDataset.optString("Reactions");
		if (!UtilClass.isNullOrBlank(value))
			mSessionQuestion.Reactions = value;

		value = sessionQuestionDataset.optString("ReactedBy");
		if (!UtilClass.isNullOrBlank(value))
			mSessionQuestion.reactedby = value;

		value = sessionQuestionDataset.optString("Type");
		if (!UtilClass.isNullOrBlank(value))
			mSessionQuestion.Type = value;

		value = sessionQuestionDataset.optString("CategoryID");
		if (!UtilClass.isNullOrBlank(value))
			mSessionQuestion.categoryID = value;

		mSessionQuestion.toString();
		sessionQuestionList.add(mSessionQuestion);

		if (sessionQuestionList != null && !sessionQuestionList.isEmpty()) {
			dbHandler.insertorupdateSessionQuestions(sessionQuestionList);

		}

	}

	/**
	 * Quotes a value for inline SQL by wrapping it in single quotes and doubling embedded ones, so
	 * ab'c becomes 'ab''c'; a null value becomes the text 'null' through String.valueOf.
	 */
	private static String sqlLiteral(String value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	/**
	 * The comments parser writes through dbHandler and is scoped to the current event's ID.
	 */
	private void readSessionQAComments(JSONObject sessionQACommentsDataset) {

		System.out
				.println("---------Reading SessionQA Comments --------------");

		GenericSessionQACommentsParser parser = new GenericSessionQACommentsParser();
		parser.doParseSessionQAComments(dbHandler, sessionQACommentsDataset,
				util.currentevents.eventID);

	}

	/**
	 * The reactions parser writes through the same dbHandler, scoped to the current event.
	 */
	private void readSessionQAReactions(JSONObject sessionQAReactionsDataset) {

		System.out
				.println("---------Reading SessionQA Reactions --------------");

		GenericSessionQAReactionsParser parser = new GenericSessionQAReactionsParser();
		parser.doParseSessionQAReactions(dbHandler,
				sessionQAReactionsDataset, util.currentevents.eventID);

	}

	/**
	 * Runs on the UI thread. If the activity is destroyed, it returns before any toast, callback
	 * or cleanup. processTask.completeTask is invoked before the failure cleanup further down.
	 */
	@Override
	protected void onPostExecute(Void result) {

		if (mActivity != null) {
			if (mActivity.isDestroyed())
				return;
			if(!UtilClass.isNullOrBlank(message))
			{
				Toast.makeText((MainHome_Activity) mActivity,message,
						Toast.LENGTH_SHORT).show();
			}
			if (processTask != null) {

				processTask.completeTask();
			}

			// exceptionMsg is non-blank only after a CS_Exception, so this is the network-failure
			// path. Its toast is long, while the status-message toast above is short.
			if (!UtilClass.isNullOrBlank(exceptionMsg)) {
				Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG)
						.show();
				// Drop reactions stored offline since the server call failed
				String sql = "DELETE FROM SessionQAReactions WHERE EventID="
						+ sqlLiteral(eventID) + " AND IsOffline='1'";
				System.out.println("------DELETED-" + sql);
				dbHandler.ExecuteRequest(sql);
			}
		}

	}

}
