/*
 * Downloads the current event's leaders and achievements from LeadersAndAchievements and replaces
 * the local game leader and achievement tables with the parsed lists. It then signals a
 * ProcessTask. doInBackground reads the event and user IDs from the UtilClass singleton, sends
 * them with an encrypted access-token header, and on a non-blank reply parses it and rewrites five
 * tables through the DataBaseHandler passed in. onPostExecute dismisses the non-cancelable dialog
 * and shows a transport error if there is one. While the activity is alive, it calls completeTask
 * whether the download succeeded or not.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseGameLeaderAchievement;
import ws.e2m.main.util.UtilClass;

public class GamesLeaderBoardTask extends AsyncTask<String, Void, ParseGameLeaderAchievement> {

	Activity mActivity;
	ProgressDialog progDialog;
	ProcessTask processTask;
	String exceptionMsg = null;

	/**
	 * Replaced by the constructor's token unless that token is null or blank.
	 */
	String postLoginAccessToken = "YOUR_ACCESS_TOKEN";
	HttpManager httpManager = new HttpManager();  

	DataBaseHandler dataBaseHandler;
	UtilClass util;
	String eventID;

	/**
	 * One random key per task instance, used only to encrypt the AccessToken header value.
	 */
	String encKey = EncryptionDecryption.RandomString(16);

	public GamesLeaderBoardTask(Activity activity, String accessToken,
			DataBaseHandler dataBaseHandler, ProcessTask processTask) {

		this.mActivity = activity;
		this.dataBaseHandler = dataBaseHandler;
		this.processTask = processTask;
		if (!UtilClass.isNullOrBlank(accessToken)) {
			postLoginAccessToken = accessToken;
		}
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
	protected ParseGameLeaderAchievement doInBackground(String... params) {

		ParseGameLeaderAchievement mParseGameLeaderAchievement = null;
		
		try {
		JSONObject jobj = new JSONObject();

		util = UtilClass.getInstance();
		// Kept in a field so the parser receives the same event ID that was sent.
		// util.currentevents must already be set, or this throws before any request is made.
		eventID = util.currentevents.eventID;
		
		jobj.put("eventID", eventID);
		// Unlike the header, the body values are sent as plain strings.
		jobj.put("userID", util.user.userID);
		jobj.put("requestID", "default");			
		httpManager.setRequestEntity(jobj);
		} catch (JSONException e) {
		// A JSONException is only logged, and the request below is still sent.
		e.printStackTrace();
		}
		
		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("AccessToken", EncryptionDecryption.encryptString(postLoginAccessToken,encKey));
		httpManager.setCustomHeader(headerMap);
		
		try {
			String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/LeadersAndAchievements", 1);
			if (!UtilClass.isNullOrBlank(responseInputStream)) {
				mParseGameLeaderAchievement = new ParseGameLeaderAchievement();
				mParseGameLeaderAchievement.doParse(responseInputStream, eventID);

				// The open, delete, insert and close order matters. All five tables are cleared
				// first, so rows from an earlier download never mix with the new ones. A list the
				// parser left null leaves its table empty. For example, a reply with leaders but
				// no badges ends with GameLeaders filled and GameAchievementsBadges empty.
				dataBaseHandler.open();
				String[] sql = new String[5];
				sql[0] = "DELETE FROM GameLeaders";
				sql[1] = "DELETE FROM GameGroupLeaders";
				sql[2] = "DELETE FROM GameAchievementsUserActions";
				sql[3] = "DELETE FROM GameAchievementsBadges";
				sql[4] = "DELETE FROM GameAchievementsBadgeItem";
				// The deletes run only after a non-blank reply has been parsed, so a failed or
				// empty download leaves the existing tables untouched.
				dataBaseHandler.ExecuteRequest(sql);

				if (mParseGameLeaderAchievement.gameleaderList != null) {
					dataBaseHandler.insertorupdateGameLeader(mParseGameLeaderAchievement.gameleaderList);
				}
				if (mParseGameLeaderAchievement.gameGroupleaderList != null) {
					dataBaseHandler.insertorupdateGameGroupLeader(mParseGameLeaderAchievement.gameGroupleaderList);
				}
				if (mParseGameLeaderAchievement.gameAchievementUserList != null) {
					dataBaseHandler.insertorupdateGameAchievmentUserActions(mParseGameLeaderAchievement.gameAchievementUserList);
				}
				if (mParseGameLeaderAchievement.gameAchievementBadgeList != null) {
					dataBaseHandler.insertorupdateGameAchievementsBadges(mParseGameLeaderAchievement.gameAchievementBadgeList);
				}
				if (mParseGameLeaderAchievement.gameAchievmentBadgeItemIdList != null) {
					dataBaseHandler.insertorupdateGameAchievementsBadgeItem(mParseGameLeaderAchievement.gameAchievmentBadgeItemIdList);
				}
				dataBaseHandler.close();
			}
		} catch (CS_Exception e1) {
			// Only CS_Exception is turned into a message for the user; the parser is still null at
			// this point.
			exceptionMsg = e1.getMessage();
			e1.printStackTrace();
		}
		return mParseGameLeaderAchievement;
	}

	@Override
	protected void onPostExecute(ParseGameLeaderAchievement parser) {
		if (mActivity != null && !mActivity.isDestroyed()) {
			if (progDialog != null && progDialog.isShowing()) {
				progDialog.dismiss();
			}

			// A blank reply with no exception also leaves the parser null, but it shows nothing
			// because exceptionMsg is unset.
			if (parser == null && !UtilClass.isNullOrBlank(exceptionMsg)) {
				Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
			}

			// Called on success and on failure alike, so the caller can reload from whatever the
			// tables now hold.
			if (processTask != null) {
				processTask.completeTask();
			}
		}
	}
}
