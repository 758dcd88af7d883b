/*
 * Sends a like for one social wall entry to the LikeSocialwall service on a background thread and
 * hands the parsed reply to a CompleteTask callback. The constructor stores the activity and the
 * callback, and keeps the access token only when it is not blank. doInBackground builds a JSON
 * body whose IDs are encrypted with this task's key, adds an encrypted AccessToken header and
 * sends both through one HttpManager. onPostExecute then picks one outcome: the callback, a Toast
 * with the parser's message, or a Toast with the stored exception message.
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
import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseForumCommentLike;
import ws.e2m.main.util.UtilClass;

public class Forum_Comment_LikeTask extends AsyncTask<String, Void, ParseForumCommentLike> {

	Activity mActivity;
	ProgressDialog progDialog;

	CompleteTask processTask;
	String exceptionMsg = null;

	/**
	 * Used in the header when the constructor receives a null or blank token.
	 */
	String postLoginAccessToken = "YOUR_ACCESS_TOKEN";
	HttpManager httpManager = new HttpManager();

	/**
	 * Computed once per task instance, so the body fields and the AccessToken header of one
	 * request are encrypted with the same key.
	 */
	String encKey = EncryptionDecryption.RandomString(16);

	public Forum_Comment_LikeTask(Activity activity, String accessToken,CompleteTask processTask) {

		this.mActivity = activity;
		this.processTask = processTask;
		if (!UtilClass.isNullOrBlank(accessToken)) {
			postLoginAccessToken = accessToken;
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
		progDialog.setContentView(R.layout.customdialog);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(false);
		progDialog.setCanceledOnTouchOutside(false);
	}

	File file;
	@Override
	protected ParseForumCommentLike doInBackground(String... params) {

		// Stays null when the send throws CS_Exception or the reply is null or blank;
		// onPostExecute treats null as failure and shows exceptionMsg instead of calling back.
		ParseForumCommentLike parser = null;

		// Sets the shared static flag before any request work starts.
		UtilClass.isServiceInvoked = true;
		try {
			JSONObject jobj = new JSONObject();
			// execute() must receive at least two strings: params[0] is the social wall ID and
			// params[1] is the user ID. With fewer, this line throws
			// ArrayIndexOutOfBoundsException.
			jobj.put("socialwallID", EncryptionDecryption.encryptString(params[0], encKey));
            jobj.put("userID",EncryptionDecryption.encryptString(params[1],encKey));
            jobj.put("requestID","default");
			httpManager.setRequestEntity(jobj);
		} catch (JSONException e) {
			// A JSONException is only logged, and the header and send below still run.
			e.printStackTrace();
		}

		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("AccessToken",  EncryptionDecryption.encryptString(postLoginAccessToken,encKey));
		httpManager.setCustomHeader(headerMap);

		try {
			//Make a webservice call
			String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/LikeSocialwall", 1);
			if (!UtilClass.isNullOrBlank(responseInputStream)) {
				parser = new ParseForumCommentLike();
                String ResponseID = "Default";
			    // Parsing happens only for a non-blank reply, so the parser never sees an empty
			    // string.
			    parser.doLikeForumComment(responseInputStream,ResponseID);
			}
		} catch (CS_Exception e1) {
			exceptionMsg = e1.getMessage();
			e1.printStackTrace();
		}
		return parser;
	}

	@Override
	protected void onPostExecute(ParseForumCommentLike parser) {
		// If the activity is gone, nothing runs: no dismissal, no Toast and no callback.
		if (mActivity != null && !mActivity.isDestroyed()) {
			if (progDialog != null && progDialog.isShowing()) {
				progDialog.dismiss();
			}

			if (parser != null) {
				// A non-blank statusCode counts as an answer the caller handles. Otherwise only
				// the parser's message, if it has one, is shown.
				if (!UtilClass.isNullOrBlank(parser.statusCode)) {
					if (processTask != null) {
						processTask.completeTask(parser);
					}
				} else {
					if (!UtilClass.isNullOrBlank(parser.message)) {
						Toast.makeText(mActivity, parser.message, Toast.LENGTH_LONG).show();
					}
				}
			} else {
				if (!UtilClass.isNullOrBlank(exceptionMsg)) {
					Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
				}
			}
		}
	}
}
