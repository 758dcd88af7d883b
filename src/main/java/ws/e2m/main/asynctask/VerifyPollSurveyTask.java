/*
 * Checks a poll or survey with the VerifyPollSurvey service, behind a non-cancelable progress
 * dialog. doInBackground builds a plain JSON body from five positional arguments, posts it through
 * HttpManager and parses any non-blank reply into ParseVerifyPollSurveyResponse. onPostExecute
 * closes the dialog and gives that parser to the CompleteTask callback, or toasts the CS_Exception
 * message when no reply was parsed.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.R;
import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseVerifyPollSurveyResponse;
import ws.e2m.main.util.UtilClass;

public class VerifyPollSurveyTask extends
		AsyncTask<String, Void, ParseVerifyPollSurveyResponse> {
	
	ProgressDialog progDialog;
	Activity mActivity;

	CompleteTask processTask;
	String exceptionMsg = null;
	String statusCode = "";
	String message = ""; 
	HttpManager httpManager = new HttpManager();

	public VerifyPollSurveyTask(Activity activity,  CompleteTask processTask) {
		mActivity = activity;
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
	protected ParseVerifyPollSurveyResponse doInBackground(String... params) {
		ParseVerifyPollSurveyResponse parser = null;
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("EventID", params[0]);
			jobj.put("SurveyID", params[1]);
			jobj.put("UserID",params[2]);
			jobj.put("IsPoll", params[3]);
			jobj.put("RevisionNo", params[4]);
			jobj.put("requestID", "default");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httpManager.setRequestEntity(jobj);
		try {
			String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/VerifyPollSurvey", 1);
			// UtilClass.isNullOrBlank treats a null or blank body as no reply, which leaves parser
			// null.
			if(!UtilClass.isNullOrBlank(responseInputStream)) {
				System.out.println("MSG POST: "+ responseInputStream.toString());
			    parser = new ParseVerifyPollSurveyResponse();
				parser.doParse(responseInputStream);
			}
			
		} catch (CS_Exception e) {
			exceptionMsg = e.getMessage();
			e.printStackTrace();
		}
		return parser;
	}

	@Override
	protected void onPostExecute(ParseVerifyPollSurveyResponse parser) {
		if (mActivity == null || mActivity.isDestroyed())
			return;
		if (progDialog != null && progDialog.isShowing()) {
			progDialog.dismiss();
		}
		if (parser != null) {
			// Any parsed reply reaches the callback whatever its status, so the callback must
			// check the result itself.
			if(processTask!=null)
				processTask.completeTask(parser);
		} else if (!UtilClass.isNullOrBlank(exceptionMsg)) {
			Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
		}
	}
}
