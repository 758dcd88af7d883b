/*
 * Asks the server whether the current user is still valid and stores the returned message and
 * status on the host activity's util object. The constructor takes util from the host, which must
 * be a MainHome_Activity or EventListActivity for util to be set. doInBackground sends the user id
 * to CheckUservalidity, optionally behind a non-cancellable "Refreshing..." dialog. onPostExecute
 * dismisses the dialog and calls processTask.completeTask(), but only while the host activity is
 * alive. Request and parse failures are only logged, so callers learn the outcome by reading the
 * util fields.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.R;
import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.screens.EventListActivity;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class CheckUserAvailiablityTask extends AsyncTask<String, Void, Void> {
	HttpManager httpManager;
	UtilClass util;
	Context mActivity;
	ProgressDialog progDialog;
	TextView tv_text;
	boolean isLoaderEnable = false;
	String exceptionMsg ="";
	String progressText;
	ProcessTask processTask;
	String responseInputStream ="";

	public CheckUserAvailiablityTask(Context activity, ProcessTask processTask,
			boolean isLoaderEnable) {
		this.mActivity = activity;
		this.processTask = processTask;
		this.isLoaderEnable = isLoaderEnable;
		this.progressText = progressText;
		httpManager = new HttpManager();
		// For any other Context type util stays null, so doInBackground sends userID "0" and
		// stores no result.
		if(mActivity instanceof MainHome_Activity){
			util =((MainHome_Activity) mActivity).util;
		}
		else if(mActivity instanceof EventListActivity){
			util =((EventListActivity) mActivity).util;
		}

	}


	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (isLoaderEnable) {
			// setContentView comes after show() so the custom layout replaces the one the dialog
			// installs when it is first shown, and tv_text can be found in it.
			progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
			progDialog.show();
			progDialog.setContentView(R.layout.customdialog);
			tv_text=(TextView)progDialog.findViewById(R.id.tv_text);
			tv_text.setText("Refreshing...");
			progDialog.setIndeterminate(false);
			progDialog.setCancelable(false);
			progDialog.setCanceledOnTouchOutside(false);
		}
	}

	@Override
	protected Void doInBackground(String... params) {
		try {
			JSONObject jobj = new JSONObject();
			// Falls back to userID "0" when util, its user or the user's userID is missing or
			// blank.
			if(util!=null && util.user!=null && !UtilClass.isNullOrBlank(util.user.userID)){
				jobj.put("userID", util.user.userID);
			} else{
				jobj.put("userID", "0");
			}
			jobj.put("requestID", "default");
			httpManager.setRequestEntity(jobj);		
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("AccessToken", "YOUR_ACCESS_TOKEN");
		httpManager.setCustomHeader(headerMap);
		try {
			responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/CheckUservalidity", 1);
			if(!UtilClass.isNullOrBlank(responseInputStream)) {
				// The result must be wrapped in a "CheckUservalidity" object; optString yields ""
				// for a missing Message or Status key.
				JSONObject chkuservalidityDataset = new JSONObject(responseInputStream).optJSONObject("CheckUservalidity");
				// If that object is absent or util is null, the previous message and status on
				// util stay as they were.
				if (chkuservalidityDataset != null && util != null) {
					util.uservalidityMessage = chkuservalidityDataset.optString("Message");
					util.uservalidityStatus =  chkuservalidityDataset.optString("Status");
				}
			}
		} catch (CS_Exception ex) {
			exceptionMsg = ex.getMessage();
			ex.printStackTrace();
		}catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}
	@Override
	protected void onPostExecute(Void result) {
		// Once the host activity is destroyed nothing runs here, including the callback.
		if (mActivity!=null && !((Activity)mActivity).isDestroyed()) {
			if (isLoaderEnable && progDialog!= null && progDialog.isShowing()) {
				Activity activity = null;
				if(mActivity instanceof MainHome_Activity){
					activity =((MainHome_Activity) mActivity);

				}else if(mActivity instanceof EventListActivity){
					activity = ((EventListActivity) mActivity);
				}
				// The dialog is dismissed for any host activity that is not yet destroyed.
				if(!((Activity) mActivity).isDestroyed()){
					progDialog.dismiss();

				}
			}

			// Runs whether the request succeeded or not.
			if(processTask!=null){
				processTask.completeTask();
			}
		}
	}
}
