/*
 * Calls the AppStartUp service and passes the parsed login type to a CompleteTask. The request
 * carries only requestID with the plain "default" value and no custom headers. A blocking dialog
 * covers the call, and the callback fires only when the parsed loginType is non-blank.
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
import ws.e2m.inerativa.parser.ParseLoginType;

public class LoginTypeTask extends AsyncTask<String, Void, ParseLoginType> {

	String exceptionMsg = null;

	ProgressDialog progDialog;
    Activity mActivity;

	HttpManager httpManager = new HttpManager();

	String encKey = EncryptionDecryption.RandomString(16);

	CompleteTask processTask;

	public LoginTypeTask(Activity activity, CompleteTask processTask) {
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
	protected ParseLoginType doInBackground(String... params) {

		ParseLoginType parser = null;

		try {
			JSONObject jobj = new JSONObject();

			jobj.put("requestID", "default");
            
			httpManager.setRequestEntity(jobj);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/AppStartUp", 1);

			// A null or empty reply returns null with no message set, so onPostExecute neither
			// calls back nor shows a toast.
			if (responseInputStream != null && responseInputStream.length() > 0) {
				parser = new ParseLoginType();
				// The value of the ResponseID header is passed to ParseLoginType together with the
				// body.
				String ResponseID = httpManager.getResponseHeader().get("ResponseID");
				
				parser.doParse(responseInputStream, ResponseID);
			}
		} catch(CS_Exception e) {

			// A request failure leaves parser null and keeps the message for the toast.
			exceptionMsg = e.getMessage();
			e.printStackTrace();
		}


		return parser;
	}

	@Override
	protected void onPostExecute(ParseLoginType parser) {

		if ((mActivity == null) || (mActivity.isDestroyed()))
			return;
		if (progDialog != null && progDialog.isShowing())
			progDialog.dismiss();

		if (parser != null) {
			// A parsed reply whose loginType is null or only whitespace, such as "  ", produces
			// neither a callback nor a toast.
			if (parser.loginType != null && parser.loginType.trim().length() > 0) {
				if (processTask != null) {
					processTask.completeTask(parser);
				}
			}
        }
        else if(exceptionMsg != null && exceptionMsg.length() > 0) {

            Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
        }
	}

}
