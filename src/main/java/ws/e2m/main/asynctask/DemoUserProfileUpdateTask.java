/*
 * Sends a profile update to ProfileUpdateWithVisibility behind a non-cancellable progress dialog.
 * The execute arguments are positional: first and last name, designation, company, profile, user
 * id, messaging-disabled flag, social links, optional user image, contact number, mode of
 * operation, email-disabled flag, phone-disabled flag and the make-me-visible value. All indexes
 * up to 13 are read, so fourteen entries are needed. Most values are encrypted with a per-task
 * random 16-character key, which also encrypts the AccessToken header. The response is parsed by
 * ParseUser, and onPostExecute hands the parser to the callback or shows a toast, as in the other
 * posting tasks.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.R;
import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseUser;

public class DemoUserProfileUpdateTask extends AsyncTask<String, Void, ParseUser> {
	Context mActivity;
	HttpManager httpManager;
	CompleteTask processTask;
	ProgressDialog progDialog;
	String exceptionMsg = null;
	String encKey;
	String eventID;
	String postLoginAccessToken = "YOUR_ACCESS_TOKEN";
	public DemoUserProfileUpdateTask(Context activity, String postLoginAccessToken, String eventID, CompleteTask processTask) {
		this.httpManager = new HttpManager();
		this.encKey =EncryptionDecryption.RandomString(16);
		this.mActivity = activity;
		this.processTask=processTask;
		this.eventID=eventID;
		// A null or blank token keeps the field's default value.
		if(postLoginAccessToken!= null && postLoginAccessToken.trim().length()>0){
			this.postLoginAccessToken = postLoginAccessToken;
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
			// A flag counts as set when it equals "true" in any case after trimming, sent as
			// encrypted "1"; for example " TRUE " gives "1" and "yes" gives "0". A null entry here
			// throws.
			if(params[6].trim().toLowerCase().equalsIgnoreCase("true")){
				jobj.put("isMessagingDisabled",  EncryptionDecryption.encryptString("1", encKey));
			}else{
				jobj.put("isMessagingDisabled",  EncryptionDecryption.encryptString("0", encKey));
			}
			if(params[11].trim().toLowerCase().equalsIgnoreCase("true")){
				jobj.put("isEmailDisabled",  EncryptionDecryption.encryptString("1", encKey));
			}else{
				jobj.put("isEmailDisabled",  EncryptionDecryption.encryptString("0", encKey));
			}
			if(params[12].trim().toLowerCase().equalsIgnoreCase("true")){
				jobj.put("isPhoneNoDisabled",  EncryptionDecryption.encryptString("1", encKey));
			}else{
				jobj.put("isPhoneNoDisabled",  EncryptionDecryption.encryptString("0", encKey));
			}
			jobj.put("socialLinks",  EncryptionDecryption.encryptString(params[7], encKey));
			// The image is added only when present and non-blank, and it is the one value sent
			// without encryption.
			if(params.length > 8 && params[8] != null && params[8].trim().length() > 0){
				jobj.put("userImage", params[8]);
			}
			jobj.put("contactNumber",  EncryptionDecryption.encryptString(params[9], encKey));
			jobj.put("modeOfOperation",  EncryptionDecryption.encryptString(params[10], encKey));
			if(params[13].trim().toLowerCase().equalsIgnoreCase("true")){

			}
			// Unlike the three flags above, this value is encrypted as given rather than mapped to
			// "1" or "0".
			jobj.put("makeMeVisible",  EncryptionDecryption.encryptString(params[13], encKey));// Make me visible as profile
			jobj.put("requestID", "default");
			httpManager.setRequestEntity(jobj);
			Log.e("jobj profile++ ", jobj.toString());

		} catch (JSONException e) {
			// JSON errors are only logged and the request is still sent.
			e.printStackTrace();
		}
		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("AccessToken", EncryptionDecryption.encryptString(postLoginAccessToken, encKey));
		httpManager.setCustomHeader(headerMap);
		try {
			String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/ProfileUpdateWithVisibility", 1);
			System.out.println("responseInputStream profile++ "+ responseInputStream);
			if (responseInputStream != null && responseInputStream.length()>0) {
				parser= new ParseUser ();
				String ResponseID  = (String)httpManager.getResponseHeader().get("ResponseID");
				String EventId = "Default";
				// Parsing uses the fixed event id "Default" and no context.
				parser.doParse(responseInputStream, EventId, null);
			}
		} catch (CS_Exception e) {
			exceptionMsg=e.getMessage();
			e.printStackTrace();
		}
		// Null when the response was empty or the request threw a CS_Exception.
		return parser;

	}
	@Override
	protected void onPostExecute(ParseUser parser) {
		if (mActivity!=null && !((Activity)mActivity).isDestroyed()) {
			if (progDialog!=null && progDialog.isShowing()) {
				progDialog.dismiss();
			}
			if (parser!=null) {
				// A non-blank statusCode sends the parser to the callback; otherwise only its
				// message, if any, is shown.
				if (parser.statusCode!=null &&  parser.statusCode.trim().length()>0) {
					if(processTask!=null){
						processTask.completeTask(parser);
					}
				}else if (parser.message!=null && parser.message.length()>0) {
					Toast.makeText(mActivity, parser.message, Toast.LENGTH_LONG).show();
				}
			}
			else if (exceptionMsg !=null && exceptionMsg.length()>0) {
				Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();

			}
		}
	}
}
