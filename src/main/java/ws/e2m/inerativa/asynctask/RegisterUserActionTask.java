/*
 * Reports a user action on a piece of content to the server. doInBackground encrypts the content
 * ID, type, optional user ID and event ID with a per-task key into a JSON body. It sends them
 * through HttpManager to RegisterUserAction and parses a non-empty reply with ParseUser. There is
 * no progress dialog; the only visible effect is a toast carrying either the parser's message or
 * the failure message.
 */
package ws.e2m.inerativa.asynctask;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.networkhandler.CS_Exception;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.ParseUser;

public class RegisterUserActionTask extends AsyncTask<String, Void, ParseUser> {
	Context mActivity;
	String exceptionMsg = null;
	String postLoginAccessToken = "ACCESS_TOKEN_PLACEHOLDER";
	HttpManager httpManager = new HttpManager();
	String encKey = EncryptionDecryption.RandomString(16);
	CompleteTask completeTask;

	public RegisterUserActionTask(Context context, String accessToken, CompleteTask completeTask) {
		mActivity = context;
		this.completeTask = completeTask;
		// A null, empty or whitespace-only token keeps the default.
		if (accessToken != null && accessToken.trim().length() > 0) {
			this.postLoginAccessToken = accessToken;
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected ParseUser doInBackground(String... params) {
		ParseUser parser = null;
		try {
			JSONObject jobj = new JSONObject();
			jobj.put("ContentID",EncryptionDecryption.encryptString(params[0], encKey));
			jobj.put("Type", EncryptionDecryption.encryptString(params[1], encKey));
			// A blank user ID leaves the UserID key out of the body entirely.
			if (params[2].trim().length() > 0) {
				jobj.put("UserID", EncryptionDecryption.encryptString(params[2], encKey));
			}
			jobj.put("EventID", EncryptionDecryption.encryptString(params[3], encKey));
			jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
			httpManager.setRequestEntity(jobj);
		} catch (JSONException e) {
			// A JSON failure is only printed; the request below is still sent.
			e.printStackTrace();
		}
		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("AccessToken",EncryptionDecryption.encryptString(postLoginAccessToken, encKey));
		httpManager.setCustomHeader(headerMap);
		try {
			String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/RegisterUserAction",1);
			// An empty reply leaves parser null, so onPostExecute falls back to exceptionMsg.
			if (responseInputStream != null && responseInputStream.length() > 0) {
				parser = new ParseUser();
				String ResponseID = httpManager.getResponseHeader().get("ResponseID");
				String accessTokenHeader = httpManager.getResponseHeader().get("AccessToken");
				parser.doParse(responseInputStream, ResponseID, "abcd");
			}

		} catch (CS_Exception e) {
			exceptionMsg = e.getMessage();
			e.printStackTrace();
		}
		return parser;
	}

	@Override
	protected void onPostExecute(ParseUser parser) {
		// The context must be an Activity, or this cast throws ClassCastException.
		if (mActivity != null
				&& !((Activity) mActivity).isDestroyed()) {

			if (parser != null) {
				// A toast appears only when the reply has no status code and a non-empty message;
				// a reply with a status code shows nothing.
				if (parser.statusCode == null
						|| parser.statusCode.trim().length() <= 0) {
					if (parser.message != null
							&& parser.message.length() > 0) {
						Toast.makeText(mActivity, parser.message,
								Toast.LENGTH_LONG).show();
					}
				}
			} else {
				// A null parser without an exception, such as an empty reply, shows nothing.
				if (exceptionMsg != null && exceptionMsg.length() > 0) {
					Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG)
							.show();
				}
			}
		}
	}

}
