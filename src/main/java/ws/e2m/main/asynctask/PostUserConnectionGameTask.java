/*
 * Reports a user-connection game action, such as linking with another registered user, to
 * PostUserConnectionGameTask's endpoint. It stores the returned badge and game scores locally and
 * then hands the parser to the callback. The user and event come from the MainHome_Activity host,
 * while the badge comes from params. Only the AccessToken header is encrypted with the random key
 * for this task.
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

public class PostUserConnectionGameTask extends AsyncTask<String, Void, ParseBadgeScore> {

	public PostUserConnectionGameTask(Activity activity, String access_token,
			DataBaseHandler dataBaseHandler, CompleteTask processTask) {
		mActivity = activity;
		// The handler must be non-null if the server returns a body, because doInBackground opens
		// it and writes to it.
		this.dataBaseHandler = dataBaseHandler;
		this.processTask = processTask;
		if (!UtilClass.isNullOrBlank(access_token)) {
			postLoginAccessToken = access_token;
		}
	}

	Activity mActivity;
	ProgressDialog progDialog;
	String exceptionMsg = null;
	String eventID;
	DataBaseHandler dataBaseHandler;
	String postLoginAccessToken = "ACCESS_TOKEN_PLACEHOLDER";
	HttpManager httpManager = new HttpManager();
	File file;
	String encKey = EncryptionDecryption.RandomString(16);
	CompleteTask processTask;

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
			// The host must be a MainHome_Activity with util.user and util.currentevents set, or
			// this line throws.
			jobj.put("userID",
					((MainHome_Activity) mActivity).util.user.userID);
			jobj.put("eventID",
					((MainHome_Activity) mActivity).util.currentevents.eventID);
			// All three params are optional and each is checked by position: badge item ID,
			// registered user ID, then badge ID. The badge ID here comes from the caller, not from
			// the host's game location. For example, passing only ("item7") sends badgeItemID and
			// leaves out registeredUserID and badgeID.
			if (params.length > 0 && !UtilClass.isNullOrBlank(params[0])) {
				jobj.put("badgeItemID", params[0]);
			}
			if (params.length > 1 && !UtilClass.isNullOrBlank(params[1])) {
				jobj.put("registeredUserID", params[1]);
			}
			if (params.length > 2 && !UtilClass.isNullOrBlank(params[2])) {
				jobj.put("badgeID", params[2]);
			}
			// requestID is sent as plain "default".
			jobj.put("requestID", "default");

			httpManager.setRequestEntity(jobj);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("AccessToken",
				EncryptionDecryption.encryptString(postLoginAccessToken,
						encKey));
		httpManager.setCustomHeader(headerMap);

		try {
			String responseInputStream = httpManager.sendHttpRequest(
					"/E2MService.svc/PostUserActionForUserConnectionGame",
					1);
			// The current event ID becomes the parse key for doParse, read after the request
			// completes.
			eventID = ((MainHome_Activity) mActivity).util.currentevents.eventID;
			if (!UtilClass.isNullOrBlank(responseInputStream)) {

				parser = new ParseBadgeScore();
				parser.doParse(responseInputStream, eventID);
				// Writes happen between open and close on the background thread, and only for a
				// non-blank reply.
				dataBaseHandler.open();
				// The game score loop sits inside this check, so game scores are stored only
				// alongside at least one badge score.
				if (parser.badgeScoreList != null && !parser.badgeScoreList.isEmpty()) {
					for (BadgeScore badgeScore : parser.badgeScoreList) {
						dataBaseHandler.insertorupdateBadgeScore(badgeScore);	
					}
					for (GameScore gameScore : parser.gameScores) {
						// Insert-or-update keeps one row per score when the same result arrives
						// again.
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

		// The UI step is skipped once the activity is destroyed. The dialog is dismissed before
		// any callback or toast.
		if (mActivity != null && !mActivity.isDestroyed()) {
			if (progDialog != null && progDialog.isShowing())
				progDialog.dismiss();
			if (parser != null) {
				if (!UtilClass.isNullOrBlank(parser.statusCode)) {
					if (processTask != null) {
						processTask.completeTask(parser);
					}
				} else if (!UtilClass.isNullOrBlank(parser.message)) {
					Toast.makeText(mActivity, parser.message, Toast.LENGTH_LONG)
							.show();
				}
			} else if (!UtilClass.isNullOrBlank(exceptionMsg)) {
				Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG)
						.show();
			}
		}
	}
}
