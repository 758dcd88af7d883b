/*
 * Sends a password-reset request for one user ID to the ForgotPassword service and shows the
 * server's reply message. doInBackground encrypts the user ID with a per-task random key and sends
 * it with an encrypted AccessToken header. It then hands the body, plus the ResponseID and
 * AccessToken reply headers, to the parser. onPostExecute dismisses the progress dialog and shows
 * either the parsed message or the captured error.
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
import ws.e2m.inerativa.parser.ParseForgotPassword;

public class ForgotPasswordTask extends AsyncTask<String, Void, ParseForgotPassword> {

	Activity mActivity;
	String exceptionMsg = null;
	HttpManager httpManager =new HttpManager();
	String encKey = EncryptionDecryption.RandomString(16);
	CompleteTask processTask;
	ProgressDialog progDialog;
	
	public ForgotPasswordTask(Activity activity, CompleteTask processTask) {
		this.mActivity = activity;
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
	protected ParseForgotPassword doInBackground(String... params) {
		ParseForgotPassword parser = null;
		try {
			JSONObject jobj = new JSONObject();
			// Only params[0] is read; it is sent encrypted as userID.
			jobj.put("userID", EncryptionDecryption.encryptString(params[0], encKey));
			jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
			httpManager.setRequestEntity(jobj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("AccessToken", EncryptionDecryption.encryptString("YOUR_ACCESS_TOKEN", encKey));
		httpManager.setCustomHeader(headerMap);

		try {
			 String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/ForgotPassword", 1);
			// A null or empty body leaves the parser null, so onPostExecute falls back to the
			// exception message.
			if (responseInputStream != null && responseInputStream.length()>0) {				
				 parser = new ParseForgotPassword();
				 String ResponseID = httpManager.getResponseHeader().get("ResponseID");
				 // Both reply headers are passed straight to the parser along with the body.
				 String accessToken = httpManager.getResponseHeader().get("AccessToken");
				 parser.doParse(responseInputStream, ResponseID, accessToken);
			}
		}catch (CS_Exception e) {
			exceptionMsg = e.getMessage();
			e.printStackTrace();
		}
		return parser;
	}

	@Override
	protected void onPostExecute(ParseForgotPassword parser) {
		// Returns before touching the dialog when the activity is gone or destroyed.
		if(mActivity == null || mActivity.isDestroyed())
			return;
		if (progDialog!=null) {
			if (progDialog.isShowing()) {
				progDialog.dismiss();
			}
		}
		
		// A non-null parser with a blank message shows nothing, and no error toast appears in that
		// case.
		if (parser!=null) {
			if (parser.message != null && parser.message.length()>0)
			   Toast.makeText(mActivity, parser.message, Toast.LENGTH_LONG).show();
		} else {
			if(exceptionMsg!=null && exceptionMsg.length()>0)
				Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
		}
	}

}
