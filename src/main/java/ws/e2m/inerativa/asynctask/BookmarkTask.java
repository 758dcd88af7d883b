/*
 * Posts four caller-supplied values to MyInterest and delivers the parsed reply. param[0] to
 * param[3] become param1 to param4 in the JSON body, each encoded with the per-task key, alongside
 * requestID and an encoded AccessToken header. A non-blank reply is parsed by
 * ParseBookmark.doParseBookmark using the ResponseID response header. A dialog that cannot be
 * cancelled covers the request, and onPostExecute dismisses it. It then calls CompleteTask, or
 * toasts the server message or a network exception message.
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
import ws.e2m.inerativa.parser.ParseBookmark;
import ws.e2m.inerativa.util.UtilClass;

public class BookmarkTask extends AsyncTask<String, Void, ParseBookmark>{

	ProgressDialog progDialog;
	CompleteTask processTask;
	String exceptionMsg = null;
	String postLoginAccessToken = "YOUR_ACCESS_TOKEN";
	HttpManager httpManager = new HttpManager();
	/**
	 * A random key is made for each instance and used for every encoded value in this request.
	 */
	String encKey = EncryptionDecryption.RandomString(16);
	Activity mActivity;

	public BookmarkTask(Activity mActivity,String postLoginAccessToken,CompleteTask processTask) {

		this.mActivity=mActivity;
		this.processTask = processTask;
		// A null or blank token keeps the default value.
		if(!UtilClass.isNullOrBlank(postLoginAccessToken)){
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
	protected ParseBookmark doInBackground(String... param) {

		ParseBookmark parser = null;

        // Set Request parameter
        try {
            JSONObject jobj = new JSONObject();
            // The values are positional. Fewer than four throw ArrayIndexOutOfBoundsException on
            // the worker thread.
            jobj.put("param1", EncryptionDecryption.encryptString(param[0], encKey));
            jobj.put("param2", EncryptionDecryption.encryptString(param[1], encKey));
            jobj.put("param3", EncryptionDecryption.encryptString(param[2], encKey));
            jobj.put("param4", EncryptionDecryption.encryptString(param[3], encKey));
            // requestID carries encKey, encoded under the fixed key "default".
            jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
            httpManager.setRequestEntity(jobj);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // Set Request Header paramiter
        HashMap<String,String> headerMap = new HashMap<String, String>();
        headerMap.put("AccessToken", EncryptionDecryption.encryptString(postLoginAccessToken, encKey));
        httpManager.setCustomHeader(headerMap);

        try {
			String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/MyInterest",1);
            // A null or blank reply leaves parser null, so onPostExecute can only report
            // exceptionMsg.
            if(!UtilClass.isNullOrBlank(responseInputStream)) {
                parser = new ParseBookmark();
                // This header is only available after sendHttpRequest has run on this same
                // HttpManager.
                String ResponseID = httpManager.getResponseHeader().get("ResponseID");
                parser.doParseBookmark(responseInputStream, ResponseID);
            }

        } catch (CS_Exception e) {
            exceptionMsg = e.getMessage();
            e.printStackTrace();
        }

		return parser;
	}


	@Override
	protected void onPostExecute(ParseBookmark result) {

		if(mActivity!= null && !mActivity.isDestroyed()) {
			if(progDialog!=null && progDialog.isShowing()) {
				progDialog.dismiss();
			}

            if(result != null) {
                // A status code counts as success only when it is not null or blank.
                if(!UtilClass.isNullOrBlank(result.statusCode)) {
                    if(processTask != null) {
                        processTask.completeTask(result);
                    }
                }else if(!UtilClass.isNullOrBlank(result.message)){
                    Toast.makeText(mActivity, result.message, Toast.LENGTH_LONG).show();
                }
            } else if(!UtilClass.isNullOrBlank(exceptionMsg)){
                // This runs only when parsing never happened, and shows text only if a
                // CS_Exception was caught.
                Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
            }


        }
	}
}
