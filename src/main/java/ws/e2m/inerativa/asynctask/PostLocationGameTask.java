/*
 * Reports a location-game badge action for the current user and event to the server, then stores
 * the returned badge and game scores in the local database. The request body is built from state
 * held by the hosting MainHome_Activity, plus up to two optional item IDs passed to execute, and
 * an AccessToken header goes with it. doInBackground does the network and database work off the UI
 * thread. onPostExecute dismisses the dialog and then passes the result to the callback, toasts
 * the server message or toasts the network error.
 */
package ws.e2m.inerativa.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.BadgeScore;
import ws.e2m.inerativa.models.GameScore;
import ws.e2m.inerativa.networkhandler.CS_Exception;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.ParseBadgeScore;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class PostLocationGameTask extends
		AsyncTask<String, Void, ParseBadgeScore> {
	ProgressDialog progDialog;
	Activity mActivity;
	CompleteTask processTask;
	DataBaseHandler dataBaseHandler;
	/** store exception message */
	String exceptionMsg = null;
	File file;
	String eventID;
	/**
	 * Sent as the AccessToken header unless the constructor receives a non-blank token.
	 */
	String postLoginAccessToken = "ACCESS_TOKEN_PLACEHOLDER";
	/** Object of http manager */
	HttpManager httpManager = new HttpManager();
	String encKey=EncryptionDecryption.RandomString(16);

	public PostLocationGameTask(Activity activity, String accessToken,
			DataBaseHandler dataBaseHandler, CompleteTask processTask) {
		this.mActivity = activity;
		this.dataBaseHandler = dataBaseHandler;
		this.processTask = processTask;
		if (!UtilClass.isNullOrBlank(accessToken))
			postLoginAccessToken = accessToken;

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
		progDialog.show();
		progDialog.setContentView(R.layout.customdialog);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(false);
		progDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected ParseBadgeScore doInBackground(String... params) {

		ParseBadgeScore parser = null;
		try {
			JSONObject jobj = new JSONObject();
			// Requires the activity to be a MainHome_Activity with a loaded user, current event
			// and current game location; any other activity fails this cast.
			jobj.put("userID", ((MainHome_Activity) mActivity).util.user.userID);
			jobj.put("eventID",
					((MainHome_Activity) mActivity).util.currentevents.eventID);
			jobj.put("badgeID",
					((MainHome_Activity) mActivity).currentGameLocation.badgeId);

			// The length checks let execute be called with zero, one or two arguments.
			// execute("12") sends only badgeItemID, while execute("12", "7") also adds
			// badgeItemScannedID; blank values are left out.
			if (params.length>0&&!UtilClass.isNullOrBlank(params[0]))
				jobj.put("badgeItemID", params[0]);

			if (params.length>1&&!UtilClass.isNullOrBlank(params[1]))
				jobj.put("badgeItemScannedID", params[1]);
			
			jobj.put("requestID", "default");

			httpManager.setRequestEntity(jobj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("AccessToken", postLoginAccessToken);
		httpManager.setCustomHeader(headerMap);
		try {

			String responseInputStream = httpManager.sendHttpRequest(
					"/E2MService.svc/PostUserActionForLocationGame",
					1);
			eventID=((MainHome_Activity) mActivity).util.currentevents.eventID;

			
			if (!UtilClass.isNullOrBlank(responseInputStream)) {
				parser = new ParseBadgeScore();
				parser.doParse(responseInputStream,eventID);
				dataBaseHandler.open();
				// Scores are written only when the reply holds at least one badge score. Game
				// scores are stored in the same pass, and each row is inserted or updated.
				if (parser.badgeScoreList!=null && !parser.badgeScoreList.isEmpty()) {
					for (BadgeScore badgeScore : parser.badgeScoreList) {
						dataBaseHandler.insertorupdateBadgeScore(badgeScore);
					}
					for (GameScore gameScore : parser.gameScores) {
						dataBaseHandler.insertorupdateGameScore(gameScore);
					}
				}
				dataBaseHandler.close();

			}

		} catch (CS_Exception e) {
			exceptionMsg = e.getMessage();
			e.printStackTrace();
		}

		return parser;
	}

	@Override
	protected void onPostExecute(ParseBadgeScore parser) {
		if(mActivity != null && !mActivity.isDestroyed()){
			if (progDialog != null && progDialog.isShowing())
				progDialog.dismiss();
			if (parser != null) {

				// A non-blank status code is what sends the result to the callback. Otherwise the
				// server's message, if any, is toasted and the callback is not called.
				if (!UtilClass.isNullOrBlank(parser.statusCode)) {
					
					if (processTask != null)
						processTask.completeTask(parser);

				} else if (!UtilClass.isNullOrBlank(parser.message))
					Toast.makeText(mActivity, parser.message, Toast.LENGTH_LONG)
							.show();
			} else if (!UtilClass.isNullOrBlank(exceptionMsg)) {
				Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG)
						.show();
			}
		}
	}

}
