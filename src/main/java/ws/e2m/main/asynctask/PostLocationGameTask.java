/*
 * Posts a location-game scan for the current user, event and badge to the service, stores any
 * badge and game scores that come back in the local database, and hands the parsed result back on
 * the UI thread. The activity passed in must be a MainHome_Activity, because doInBackground casts
 * it to read the user, the current event and the current game location. A progress dialog that
 * cannot be cancelled is shown in onPreExecute and dismissed in onPostExecute. Results reach
 * onPostExecute through the returned parser, and request failures reach it through exceptionMsg.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.BadgeScore;
import ws.e2m.main.models.GameScore;
import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseBadgeScore;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class PostLocationGameTask extends AsyncTask<String, Void, ParseBadgeScore> {

	ProgressDialog progDialog;

	String exceptionMsg = null;
	/**
	 * This token is used unless the constructor receives a non-blank one.
	 */
	String postLoginAccessToken = "ACCESS_TOKEN_PLACEHOLDER";

	HttpManager httpManager = new HttpManager();
	/**
	 * One random 16-character key per task instance, used only to encrypt the AccessToken header;
	 * the body fields are sent as plain JSON.
	 */
	String encKey = EncryptionDecryption.RandomString(16);
	Activity mActivity;
	DataBaseHandler dataBaseHandler;
	String eventID;
	File file;
	CompleteTask processTask;

	public PostLocationGameTask(Activity activity, String accessToken,
			DataBaseHandler dataBaseHandler, CompleteTask processTask) {
		this.mActivity = activity;
		this.dataBaseHandler = dataBaseHandler;
		this.processTask = processTask;
		if (!UtilClass.isNullOrBlank(accessToken))
			this.postLoginAccessToken = accessToken;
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
			jobj.put("userID", ((MainHome_Activity) mActivity).util.user.userID);
			jobj.put("eventID",
					((MainHome_Activity) mActivity).util.currentevents.eventID);
			jobj.put("badgeID",
					((MainHome_Activity) mActivity).currentGameLocation.badgeId);

			// Both scan IDs are optional: with params ("item1") only badgeItemID is added, and
			// with no params neither is sent.
			if (params.length > 0 && !UtilClass.isNullOrBlank(params[0]))
				jobj.put("badgeItemID", params[0]);
			if (params.length > 1 && !UtilClass.isNullOrBlank(params[1]))
				jobj.put("badgeItemScannedID", params[1]);

			jobj.put("requestID", "default");
			httpManager.setRequestEntity(jobj);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("AccessToken",
				EncryptionDecryption.encryptString(postLoginAccessToken, encKey));
		httpManager.setCustomHeader(headerMap);

		try {
			String responseInputStream = httpManager.sendHttpRequest(
					"/E2MService.svc/PostUserActionForLocationGame", 1);
			eventID = ((MainHome_Activity) mActivity).util.currentevents.eventID;
			if (!UtilClass.isNullOrBlank(responseInputStream)) {
				parser = new ParseBadgeScore();
				parser.doParse(responseInputStream, eventID);

				// The database is opened whenever a response arrives, even if nothing is written;
				// game scores are written only when at least one badge score came back.
				dataBaseHandler.open();
				if (parser.badgeScoreList != null
						&& !parser.badgeScoreList.isEmpty()) {
					for (BadgeScore badgeScore : parser.badgeScoreList)
						dataBaseHandler.insertorupdateBadgeScore(badgeScore);

					for (GameScore gameScore : parser.gameScores)
						dataBaseHandler.insertorupdateGameScore(gameScore);
				}
				dataBaseHandler.close();

			}
		} catch (CS_Exception e) {
			// Only CS_Exception is caught here; when the request itself throws, parser stays null
			// and the kept message is toasted in onPostExecute.
			exceptionMsg = e.getMessage();
			e.printStackTrace();
		}
		return parser;
	}

	@Override
	protected void onPostExecute(ParseBadgeScore parser) {
		// If the activity is gone, the dialog is not dismissed and nothing is shown.
		if (mActivity != null && !mActivity.isDestroyed()) {
			if (progDialog != null && progDialog.isShowing())
				progDialog.dismiss();

			// A non-blank statusCode goes to the callback; otherwise a non-blank server message is
			// toasted, e.g. statusCode "" with message "Already scanned" shows that text. With a
			// blank response and no exception, the dialog only closes.
			if (parser != null) {
				if (!UtilClass.isNullOrBlank(parser.statusCode)) {
					if (processTask != null)
						processTask.completeTask(parser);
				}else if(!UtilClass.isNullOrBlank(parser.message)) {
					Toast.makeText(mActivity, parser.message,
							Toast.LENGTH_LONG).show();			
				}
			} else {
				if (!UtilClass.isNullOrBlank(exceptionMsg))
					Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG)
							.show();
			}
		}
	}
}
