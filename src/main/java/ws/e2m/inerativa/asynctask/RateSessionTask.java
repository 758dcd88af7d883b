/*
 * Submits a rating and comment for a session to the Rating service, then asks the host screen to
 * refresh its incremental data. The task works like the question task: fields and token are
 * encrypted with a random key per task, the background thread posts and parses, and the UI thread
 * dismisses the dialog and calls the callback. Here the progress dialog is optional.
 */
package ws.e2m.inerativa.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.networkhandler.CS_Exception;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.ParseRateSession;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class RateSessionTask extends AsyncTask<String, Void, ParseRateSession> {

	public RateSessionTask(Context activity, String access_token, CompleteTask completeTask,
			boolean isLoaderEnable) {

		mActivity = activity;
		// The caller's isLoaderEnable choice counts only when UtilClass.IS_OPTIMIZED_SERVICE is
		// true. In every other case the dialog is shown.
		if (UtilClass.IS_OPTIMIZED_SERVICE) {
			this.isLoaderEnable = isLoaderEnable;
		} else {
			this.isLoaderEnable = true;
		}
		this.completeTask = completeTask;
		if (!UtilClass.isNullOrBlank(access_token)) {
			postLoginAccessToken = access_token;
		}
	}

	Context mActivity;
	ProgressDialog progDialog;
	String exceptionMsg = null;
	String postLoginAccessToken = "ACCESS_TOKEN_PLACEHOLDER";
	boolean isLoaderEnable;
	HttpManager httpManager = new HttpManager();

	String encKey = EncryptionDecryption.RandomString(16);
	CompleteTask completeTask;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// When the loader is off, progDialog stays null, and the null check in onPostExecute skips
		// the dismiss.
		if (isLoaderEnable) {
			progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);

			progDialog.show();
			progDialog.setContentView(R.layout.customdialog);
			progDialog.setIndeterminate(false);
			progDialog.setCancelable(false);
			progDialog.setCanceledOnTouchOutside(false);
		}
	}

	@Override
	protected ParseRateSession doInBackground(String... params) {

		ParseRateSession parser = null;
		try {
			JSONObject jobj = new JSONObject();
			// Five params are required, in the order checked user ID, event ID, session ID, rate,
			// comment.
			jobj.put("checkedUserID", EncryptionDecryption.encryptString(params[0], encKey));
			jobj.put("eventID", EncryptionDecryption.encryptString(params[1], encKey));
			jobj.put("sessionID", EncryptionDecryption.encryptString(params[2], encKey));
			jobj.put("rate", EncryptionDecryption.encryptString(params[3], encKey));
			jobj.put("comment", EncryptionDecryption.encryptString(params[4], encKey));
			// requestID carries the random key, encrypted with the fixed key "default".
			jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
			httpManager.setRequestEntity(jobj);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("AccessToken",
				EncryptionDecryption.encryptString(postLoginAccessToken, encKey));
		httpManager.setCustomHeader(headerMap);

		try {
			String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/Rating",
					1);
			if (!UtilClass.isNullOrBlank(responseInputStream)) {

				parser = new ParseRateSession();
				String ResponseID = httpManager.getResponseHeader().get("ResponseID");
				// After parsing, the host is cast to MainHome_Activity to trigger a refresh of
				// type 3 through its database handler. A context of any other class throws
				// ClassCastException here, on the background thread.
				parser.doParse(responseInputStream, ResponseID);
				((MainHome_Activity)mActivity).util.refreshIncrementalServiceByType(((MainHome_Activity)mActivity).databaseHandler, 3);
			}
		} catch (CS_Exception e) {
			exceptionMsg = e.getMessage();
			e.printStackTrace();
		}
		return parser;
	}

	@Override
	protected void onPostExecute(ParseRateSession parser) {

		if (mActivity != null && !((Activity) mActivity).isDestroyed()) {
			if (progDialog != null && progDialog.isShowing())
				progDialog.dismiss();
			if (parser != null) {
				// A reply with a blank statusCode gets no callback and no toast, because this task
				// has no server-message branch.
				if (!UtilClass.isNullOrBlank(parser.statusCode)) {
					if (completeTask != null) {
						completeTask.completeTask(parser);
					}

				}
			} else if (!UtilClass.isNullOrBlank(exceptionMsg)) {
				Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
			}

		}
	}

}
