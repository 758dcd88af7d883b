/*
 * Signs up a new user with the server. doInBackground encrypts eleven profile and social-login
 * values, plus the per-task key as requestID, into a JSON body and posts it through HttpManager to
 * SignUpWithAllEvents. ParseRegistration handles the reply together with its ResponseID header. A
 * blocking dialog runs from onPreExecute to onPostExecute. On success the parser is handed to
 * processTask.completeTask; otherwise a toast shows the parser's message or the failure message.
 */
package ws.e2m.inerativa.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.networkhandler.CS_Exception;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.ParseRegistration;

public class RegistrationAuthenticationTask extends AsyncTask<String, Void, ParseRegistration> {

	Activity mActivity;
	String exceptionMsg= null;
	ProgressDialog progDialog;
	HttpManager httpManager = new HttpManager();
	/**
	 * A new key is made for each task; it encrypts every field and is sent, encrypted under
	 * "default", as requestID.
	 */
	String encKey = EncryptionDecryption.RandomString(16);
	CompleteTask processTask;

	public RegistrationAuthenticationTask(Activity activity, CompleteTask processTask) {
		mActivity = activity;
		this.processTask=processTask;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
		progDialog.show();
		progDialog.setContentView(R.layout.customdialog);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(false);
		// The dialog cannot be cancelled by back or an outside touch, so only onPostExecute
		// removes it.
		progDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected ParseRegistration doInBackground(String... params) {
		ParseRegistration parser = null;
		try {
			JSONObject jobj = new JSONObject();
			jobj.put("FirstName", EncryptionDecryption.encryptString(params[0], encKey));
			jobj.put("LastName", EncryptionDecryption.encryptString(params[1], encKey));
			jobj.put("EmailID", EncryptionDecryption.encryptString(params[2], encKey));
			jobj.put("Password", EncryptionDecryption.encryptString(params[3], encKey));
			jobj.put("socialNetworkingType", EncryptionDecryption.encryptString(params[4], encKey));
			jobj.put("socialNetworkingKey", EncryptionDecryption.encryptString(params[5], encKey));
			jobj.put("CompanyName", EncryptionDecryption.encryptString(params[6], encKey));
			jobj.put("Designation", EncryptionDecryption.encryptString(params[7], encKey));
			jobj.put("MobileNumber", EncryptionDecryption.encryptString(params[8], encKey));
			jobj.put("Desciption", EncryptionDecryption.encryptString(params[9], encKey));
			jobj.put("PictureURL", EncryptionDecryption.encryptString(params[10], encKey));
			jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
			httpManager.setRequestEntity(jobj);
		} catch (JSONException e) {
			// A JSON failure is only printed; the request is still sent with whatever entity
			// HttpManager already holds.
			e.printStackTrace();
		}
		try {
			String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/SignUpWithAllEvents",1);
			if (responseInputStream != null&& responseInputStream.length() > 0){
				parser = new ParseRegistration();
				String ResponseID= httpManager.getResponseHeader().get("ResponseID");
				// The ResponseID header goes to the parser along with the body.
				parser.doParse(responseInputStream,ResponseID);
			}
		} catch (CS_Exception e) {
			exceptionMsg = e.getMessage();
			e.printStackTrace();
		}
		return parser;
	}

	@Override
	protected void onPostExecute(ParseRegistration parser) {
		// If the activity is destroyed, the dialog stays up and no callback or toast happens.
		if (mActivity != null && !mActivity.isDestroyed()) {
			if (progDialog != null && progDialog.isShowing()){
				progDialog.dismiss();
			}
			if (parser != null){
				if(parser.user != null) {
					// Success needs both a parsed user and a non-blank status code; only then is
					// the caller's callback run.
					if (parser.statusCode != null && parser.statusCode.trim().length() > 0) {
						if (processTask != null) {
							processTask.completeTask(parser);
						}
					} else {
						if (parser.message != null&& parser.message.length() > 0) {
							Toast.makeText(mActivity,parser.message,Toast.LENGTH_LONG).show();
						}
					}
				} else {
					// With no parsed user, the parser's message is shown directly, without the
					// emptiness check used above.
					Toast.makeText(mActivity,parser.message,Toast.LENGTH_LONG).show();
				}
			} else {
				// Reached when the reply was empty or the request threw; an empty reply with no
				// exception shows nothing.
				if (exceptionMsg != null && exceptionMsg.length() > 0) {
					Toast.makeText(mActivity,exceptionMsg,Toast.LENGTH_LONG).show();
				}
			}
		}
	}
}
