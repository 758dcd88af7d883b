/*
 * Runs a login request on a background thread. onPreExecute shows a progress dialog that cannot be
 * cancelled. doInBackground encodes the user ID and password from param[0] and param[1] into a
 * JSON body, posts it to UserAuthentication with an encoded AccessToken header, and parses the
 * reply with ParseUser. onPostExecute dismisses the dialog, then either passes the parsed user to
 * the CompleteTask callback or shows a toast. exceptionMsg is the only channel that carries a
 * network failure from the worker thread back to the UI thread.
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
import ws.e2m.inerativa.parser.ParseUser;

public class AuthenticationTask extends AsyncTask<String, Void, ParseUser>{

	ProgressDialog progDialog;
	CompleteTask processTask;
	String exceptionMsg = null;
	HttpManager httpManager = new HttpManager();
	/**
	 * A new 16-character random key is made for each task instance, and every encoded field and
	 * header of this single request uses it.
	 */
	String encKey = EncryptionDecryption.RandomString(16);
	Activity mActivity;

	public AuthenticationTask(Activity mActivity,CompleteTask processTask) {

		this.mActivity=mActivity;
		this.processTask = processTask;
	}


	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog cannot be cancelled or touched away, so it stays up until onPostExecute
		// dismisses it.
		progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
		progDialog.show();
        progDialog.setContentView(R.layout.customdialog);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(false);
		progDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected ParseUser doInBackground(String... param) {
        ParseUser parser = null;
        // Set Request parameter
        try {
            JSONObject jobj = new JSONObject();
            // The caller must pass at least two values, user ID first and then password. Fewer
            // values throw ArrayIndexOutOfBoundsException on the worker thread.
            jobj.put("userID", EncryptionDecryption.encryptString(param[0], encKey));
            jobj.put("password", EncryptionDecryption.encryptString(param[1], encKey));
            // encKey itself travels in requestID, encoded under the fixed key "default", next to
            // the fields encoded with it.
            jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
            httpManager.setRequestEntity(jobj);

        } catch (JSONException e1) {
            // If the JSON cannot be built, the error is only printed, setRequestEntity is skipped,
            // and the request is still sent.
            e1.printStackTrace();
        }

        // Set Request Header paramiter
        HashMap<String,String> headerMap = new HashMap<String, String>();
        headerMap.put("AccessToken", EncryptionDecryption.encryptString("YOUR_ACCESS_TOKEN", encKey));
        httpManager.setCustomHeader(headerMap);

        try {
            String ResponseID;
            String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/UserAuthentication", 1);
            // A null or empty reply leaves parser null, so onPostExecute can only show
            // exceptionMsg.
            if(responseInputStream != null && responseInputStream.length()>0) {
                parser = new ParseUser();
                // Response headers come from the same HttpManager, so they can only be read after
                // sendHttpRequest has returned.
                ResponseID = httpManager.getResponseHeader().get("ResponseID");
                String accessToken = httpManager.getResponseHeader().get("AccessToken");
                parser.doParse(responseInputStream,ResponseID,accessToken);
            }
        } catch (CS_Exception e) {
            exceptionMsg = e.getMessage();
            e.printStackTrace();
        }
		
		return parser;
	}


	@Override
	protected void onPostExecute(ParseUser result) {
		
		// When the activity is null or destroyed, all UI work is skipped, including dismissing the
		// dialog.
		if(mActivity!= null && !mActivity.isDestroyed()) {


            if(progDialog!=null && progDialog.isShowing()) {
                progDialog.dismiss();
                progDialog = null;
            }



            if(result != null) {
                // statusCode is trimmed before the check. A value of "  " counts as missing, so
                // the server message is toasted instead of calling the callback.
                if(result.statusCode!=null && result.statusCode.trim().length()>0) {
                    if (processTask != null) {
                        processTask.completeTask(result);
                    }
                } else if(result.message!=null && result.message.length()>0) {
                    Toast.makeText(mActivity, result.message, Toast.LENGTH_LONG).show();
                }
            }else if(exceptionMsg!=null && exceptionMsg.length()>0){
                // A toast appears here only when a CS_Exception was caught. An empty reply without
                // an exception shows nothing.
                Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
            }

        }
	}
}
