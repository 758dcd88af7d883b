/*
 * onPreExecute shows a non-cancelable dialog. doInBackground puts the encrypted user ID, password
 * and key into a JSON body, adds an encrypted AccessToken header, and posts through HttpManager.
 * The body and the ResponseID and AccessToken response headers go to ParseUserEvent. onPostExecute
 * does nothing once the activity is destroyed; otherwise it dismisses the dialog and routes the
 * result.
 */
package ws.e2m.inerativa.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.networkhandler.CS_Exception;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.ParseUserEvent;

/**
 * Sends the encrypted user ID and password to UserAuthentication and returns the user with his
 * events as a ParseUserEvent. The callback gets only a result with a non-blank statusCode;
 * otherwise a message is shown in a toast.
 */
public class UserEventAuthenticationTask extends AsyncTask<String, Void, ParseUserEvent> {

	ProgressDialog progDialog;
	CompleteTask processTask;
	String exceptionMsg = null;
	/**
	 * The same instance carries the entity and headers set before the send and the response
	 * headers read after it, so set, send and read must happen in that order.
	 */
	HttpManager httpManager = new HttpManager();
	/**
	 * Created once per task; an AsyncTask can execute only once, so each login attempt uses its
	 * own key.
	 */
	String encKey = EncryptionDecryption.RandomString(16);
	Activity mActivity;

	public UserEventAuthenticationTask(Activity mActivity, CompleteTask processTask) {
		this.mActivity = mActivity;
		this.processTask = processTask;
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
	protected ParseUserEvent doInBackground(String... param) {
		ParseUserEvent parser = null;
		try {
			JSONObject jobj = new JSONObject();
			// Callers must pass the user ID in param[0] and the password in param[1].
			jobj.put("userID", EncryptionDecryption.encryptString(param[0], encKey));
			jobj.put("password", EncryptionDecryption.encryptString(param[1], encKey));
			// The per-request key is sent encrypted with the shared default key
			jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
			httpManager.setRequestEntity(jobj);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HashMap<String, String> headerMap = new HashMap<String, String>();
		// The header value is encrypted with the same per-task key as the body.
		headerMap.put("AccessToken", EncryptionDecryption.encryptString("YOUR_ACCESS_TOKEN", encKey));
		httpManager.setCustomHeader(headerMap);

		try {
			String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/UserAuthentication", 1);
			// A null or empty body leaves parser null, so only exceptionMsg can produce feedback.
			if (responseInputStream != null && responseInputStream.length() > 0) {
				parser = new ParseUserEvent();
				String ResponseID = httpManager.getResponseHeader().get("ResponseID");
				String accessToken = httpManager.getResponseHeader().get("AccessToken");
				parser.doParse(responseInputStream, ResponseID, accessToken);
			}
		} catch (CS_Exception e) {
			// Only CS_Exception is caught; its message becomes the fallback toast.
			exceptionMsg = e.getMessage();
			e.printStackTrace();
		}
		return parser;
	}

	@Override
	protected void onPostExecute(ParseUserEvent result) {
		// On a destroyed activity the result is dropped entirely: no dismiss, no toast and no
		// callback.
		if (mActivity != null && !mActivity.isDestroyed()) {
			if (progDialog != null && progDialog.isShowing()) {
				progDialog.dismiss();
				progDialog = null;
			}
			if (result != null) {
				// Any non-blank statusCode goes to the callback, which judges success; a
				// whitespace-only code counts as blank.
				if (result.statusCode != null && result.statusCode.trim().length() > 0) {
					if (processTask != null) {
						processTask.completeTask(result);
					}
				} else if (result.message != null && result.message.length() > 0) {
					Toast.makeText(mActivity, result.message, Toast.LENGTH_LONG).show();
				}
			} else if (exceptionMsg != null && exceptionMsg.length() > 0) {
				Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
			}
		}
	}
}
