/*
 * Sends a user's question about a session to the QuestionPost service and passes the parsed reply
 * to a CompleteTask callback. onPreExecute shows a progress dialog on the UI thread.
 * doInBackground encrypts every body field and the access token with a random key made for this
 * task, posts them and parses the reply. onPostExecute closes the dialog and then either calls the
 * callback or shows a toast.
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
import ws.e2m.inerativa.parser.ParseQuestionPost;
import ws.e2m.inerativa.util.UtilClass;

public class QuestionPostTask extends AsyncTask<String, Void, ParseQuestionPost> {

	public QuestionPostTask(Context activity, String access_token, CompleteTask completeTask) {
		mActivity = activity;
		this.completeTask = completeTask;
		// A null or blank token leaves the field at its initial value.
		if (!UtilClass.isNullOrBlank(access_token)) {
			postLoginAccessToken = access_token;
		}
	}

	Context mActivity;
	ProgressDialog progDialog;
	String exceptionMsg = null;
	String postLoginAccessToken = "ACCESS_TOKEN_PLACEHOLDER";
	HttpManager httpManager = new HttpManager();

	/**
	 * Each task instance makes its own random 16-character key, which encrypts both the body
	 * fields and the AccessToken header.
	 */
	String encKey = EncryptionDecryption.RandomString(16);
	CompleteTask completeTask;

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
	protected ParseQuestionPost doInBackground(String... params) {

		ParseQuestionPost parser = null;
		try {
			JSONObject jobj = new JSONObject();
			// Callers must pass at least four strings, in the order session ID, question text,
			// poster, user ID. Fewer strings throw ArrayIndexOutOfBoundsException.
			jobj.put("sessionID", EncryptionDecryption.encryptString(params[0], encKey));
			jobj.put("questionText", EncryptionDecryption.encryptString(params[1], encKey));
			jobj.put("postedBy", EncryptionDecryption.encryptString(params[2], encKey));
			jobj.put("userID", EncryptionDecryption.encryptString(params[3], encKey));
			// The random key itself travels in requestID, encrypted with the fixed key "default"
			// rather than with encKey.
			jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
			httpManager.setRequestEntity(jobj);

		} catch (JSONException e) {
			// The error is only logged, and the method still goes on to send the request.
			e.printStackTrace();
		}

		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("AccessToken",
				EncryptionDecryption.encryptString(postLoginAccessToken, encKey));
		httpManager.setCustomHeader(headerMap);

		try {
			String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/QuestionPost",
					1);
			if (!UtilClass.isNullOrBlank(responseInputStream)) {

				parser = new ParseQuestionPost();
				// The reply's ResponseID header goes to the parser along with the body.
				String ResponseID = httpManager.getResponseHeader().get("ResponseID");
				parser.doParse(responseInputStream, ResponseID);
			}
		} catch (CS_Exception e) {
			exceptionMsg = e.getMessage();
			e.printStackTrace();
		}
		return parser;
	}

	@Override
	protected void onPostExecute(ParseQuestionPost parser) {
		// The context must be an Activity for this cast. Once that activity is destroyed, no
		// dialog or toast is touched.
		if (mActivity != null && !((Activity) mActivity).isDestroyed()) {
			if (progDialog != null && progDialog.isShowing())
				progDialog.dismiss();
			if (parser != null) {
				// A non-blank statusCode means a usable reply, which goes to the callback.
				// Otherwise only a server message, if there is one, is shown.
				if (!UtilClass.isNullOrBlank(parser.statusCode)) {
					if (completeTask != null) {
						completeTask.completeTask(parser);
					}

				} else if (!UtilClass.isNullOrBlank(parser.message)) {
					Toast.makeText(mActivity, parser.message, Toast.LENGTH_LONG).show();
				}
			} else if (!UtilClass.isNullOrBlank(exceptionMsg)) {
				Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
			}

		}
	}

}
