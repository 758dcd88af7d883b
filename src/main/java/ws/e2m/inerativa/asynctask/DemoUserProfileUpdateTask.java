/*
 * Sends a user profile update to ProfileUpdateWithVisibility and returns the parsed reply through
 * CompleteTask. As in the comment task, a random key is made for each instance, and nearly every
 * field and the AccessToken header are encrypted with it. doInBackground maps a fixed-position
 * params array onto the request body and parses the reply with ParseUser. onPostExecute closes the
 * blocking dialog and then calls the callback, toasts the server message or toasts the network
 * error.
 */
package ws.e2m.inerativa.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.networkhandler.CS_Exception;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.ParseUser;

public class DemoUserProfileUpdateTask extends AsyncTask<String, Void, ParseUser> {
	Context mActivity;
	HttpManager httpManager;
	CompleteTask processTask;
	ProgressDialog progDialog;
	String exceptionMsg = null;
	String postLoginAccessToken = "YOUR_ACCESS_TOKEN";

	/**
	 * A new key is drawn for each task; the request ID sends it encrypted under the fixed key
	 * "default".
	 */
	String encKey = EncryptionDecryption.RandomString(16);
	String eventID;
	public DemoUserProfileUpdateTask(Context activity, String postLoginAccessToken,String eventID, CompleteTask processTask) {
		this.httpManager = new HttpManager();
		this.mActivity = activity;
		this.processTask = processTask;
		this.eventID = eventID;
		if (postLoginAccessToken != null && postLoginAccessToken.trim().length() > 0)
			this.postLoginAccessToken = postLoginAccessToken;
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

	/**
	 * Needs at least 14 params: 0 first name, 1 last name, 2 designation, 3 company, 4 profile, 5
	 * userID, 6 messaging flag, 7 socialLinks, 8 image, 9 contact number, 10 mode, 11 email flag,
	 * 12 phone flag, 13 visibility. A null flag or a shorter array throws an error that is not
	 * caught here.
	 */
	@Override
	protected ParseUser doInBackground(String... params) {
		ParseUser parser = null;
		try {
			JSONObject jobj = new JSONObject();
			jobj.put("fName", EncryptionDecryption.encryptString(params[0], encKey));
			jobj.put("lName", EncryptionDecryption.encryptString(params[1], encKey));
			jobj.put("designation", EncryptionDecryption.encryptString(params[2], encKey));
			jobj.put("company", EncryptionDecryption.encryptString(params[3], encKey));
			jobj.put("profile", EncryptionDecryption.encryptString(params[4], encKey));
			jobj.put("userID", EncryptionDecryption.encryptString(params[5], encKey));
			// The flag is trimmed and compared case-insensitively, so " TRUE " sends "1", while
			// "yes" or "false" sends "0"; the email and phone flags follow the same rule.
			if(params[6].trim().toLowerCase().equalsIgnoreCase("true"))
				jobj.put("isMessagingDisabled",EncryptionDecryption.encryptString("1",encKey));
			else
				jobj.put("isMessagingDisabled",EncryptionDecryption.encryptString("0",encKey));

			if(params[11].trim().toLowerCase().equalsIgnoreCase("true"))
				jobj.put("isEmailDisabled",EncryptionDecryption.encryptString("1",encKey));
			else
				jobj.put("isEmailDisabled",EncryptionDecryption.encryptString("0",encKey));

			if(params[12].trim().toLowerCase().equalsIgnoreCase("true"))
				jobj.put("isPhoneNoDisabled",EncryptionDecryption.encryptString("1",encKey));
			else
				jobj.put("isPhoneNoDisabled",EncryptionDecryption.encryptString("0",encKey));

			jobj.put("socialLinks", EncryptionDecryption.encryptString(params[7], encKey));
			// The image is sent without encryption, and only when it is non-blank.
			if (params.length > 8 && params[8] != null && params[8].trim().length() > 0)
			{
				jobj.put("userImage", params[8]);
			}

			jobj.put("contactNumber", EncryptionDecryption.encryptString(params[9], encKey));
			jobj.put("modeOfOperation", EncryptionDecryption.encryptString(params[10], encKey));

			if(params[13].trim().toLowerCase().equalsIgnoreCase("true"))
				;

			// Unlike the other flags, the visibility value is sent as given, so "true" is
			// encrypted as "true" rather than "1".
			jobj.put("makeMeVisible",EncryptionDecryption.encryptString(params[13],encKey));
			jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
			httpManager.setRequestEntity(jobj);
			Log.e("jobj profile++ ", jobj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("AccessToken", EncryptionDecryption.encryptString(postLoginAccessToken, encKey));
		httpManager.setCustomHeader(headerMap);

		String responseInputStream;
		try {
			responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/ProfileUpdateWithVisibility", 1);
			System.out.println("responseInputStream profile++ "+responseInputStream);

			if (responseInputStream != null && responseInputStream.length() > 0) {
				parser = new ParseUser();
				String responseHeaderID = httpManager.getResponseHeader().get("ResponseID");
				String ResponseID = responseHeaderID;
				// Parsed without a Context; the ResponseID header is passed through to the parser.
				parser.doParse(responseInputStream, ResponseID, null);
			}
		} catch (CS_Exception e) {
			exceptionMsg = e.getMessage();
			e.printStackTrace();
		}
		return parser;
	}

	@Override
	protected void onPostExecute(ParseUser parser) {
		if (mActivity != null  ) {
			// mActivity must be an Activity, because it is cast here; a destroyed host gets no
			// dismissal, callback or toast.
			if((!((Activity) mActivity).isDestroyed())){
				if (progDialog != null && progDialog.isShowing())
					progDialog.dismiss();

				if (parser != null) {
					// A non-blank statusCode hands the ParseUser to the callback; otherwise a
					// non-empty message is toasted.
					if (parser.statusCode != null && parser.statusCode.trim().length() > 0) {
						if (processTask != null) {
							processTask.completeTask(parser);
						}
					} else if (parser.message != null && parser.message.length() > 0) {
						Toast.makeText(mActivity, parser.message, Toast.LENGTH_LONG).show();
					}
				} else if (exceptionMsg != null && exceptionMsg.length() > 0) {
					Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
				}
			}
		}
	}


}
