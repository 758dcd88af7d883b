/*
 * Sends an acceptance decision for one meeting to the UpdateMeetingStatus endpoint and reports the
 * outcome. onPreExecute shows a progress dialog that cannot be cancelled. doInBackground encrypts
 * the four parameters with a key made for this instance, parses a non-empty reply into a
 * ParseUpdateMeeting, and then refreshes the host MainHome_Activity's incremental data.
 * onPostExecute dismisses the dialog and then calls the CompleteTask callback or shows a toast. A
 * CS_Exception leaves the parser null and stores its message in exceptionMsg.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.R;
import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseUpdateMeeting;
import ws.e2m.main.screens.MainHome_Activity;

public class MeetingUpdateTask extends AsyncTask<String, Void, ParseUpdateMeeting> {
	Activity mActivity;
	ProgressDialog progDialog;
	String exceptionMsg = null;
	HttpManager httpManager = new HttpManager();
	/**
	 * There is one key per instance, and the body fields and the AccessToken header of a request
	 * all use it.
	 */
	String encKey = EncryptionDecryption.RandomString(16);
	
	CompleteTask processTask;

	public MeetingUpdateTask(Activity activity, CompleteTask processTask) {
		mActivity = activity;
		this.processTask = processTask;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progDialog =new ProgressDialog(mActivity, R.style.CustomDialogTheme);
		progDialog.show();
		progDialog.setContentView(R.layout.customdialog);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(false);
		progDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected ParseUpdateMeeting doInBackground(String... params) {
		ParseUpdateMeeting parser = null;
		
		try {
			JSONObject jobj = new JSONObject();
			// params needs four entries: meeting ID, acceptance flag, reason and updater ID. The
			// flag is sent as an encrypted string.
			jobj.put("MeetingID", EncryptionDecryption.encryptString(params[0], encKey));
			jobj.put("IsAccepted", EncryptionDecryption.encryptString(params[1], encKey));
			jobj.put("Reason", EncryptionDecryption.encryptString(params[2], encKey));
			jobj.put("updatedBY", EncryptionDecryption.encryptString(params[3], encKey));
			
			jobj.put("requestID", "default");

			httpManager.setRequestEntity(jobj);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("AccessToken", EncryptionDecryption.encryptString("YOUR_ACCESS_TOKEN", encKey));

		httpManager.setCustomHeader(headerMap);

		try {
			String responseInputStream = httpManager.sendHttpRequest(
					"/E2MService.svc/UpdateMeetingStatus", 1);

			if (responseInputStream != null && responseInputStream.length() > 0) {
				parser = new ParseUpdateMeeting();
				String ResponseID = "Default";
				String accessToken = (String) httpManager.getResponseHeader().get("AccessToken");
				
				// The next statement assumes mActivity is a MainHome_Activity. Any other activity
				// causes a ClassCastException on the background thread. The refresh is skipped
				// whenever the reply is empty.
				parser.doParse(responseInputStream, params[0], ResponseID);
				((MainHome_Activity)mActivity).util.refreshIncrementalServiceByType(((MainHome_Activity)mActivity).databaseHandler, 3);

			}
		} catch (CS_Exception e) {
			exceptionMsg = e.getMessage();
			e.printStackTrace();
		}

		return parser;
	}

	@Override
	protected void onPostExecute(final ParseUpdateMeeting parser) {
		
		// The isDestroyed guard keeps dialog and toast calls off an activity that has already
		// gone. In that case the callback is skipped as well.
		if(mActivity != null && !mActivity.isDestroyed()) 
		{
		if(progDialog != null && progDialog.isShowing())
		{
			progDialog.dismiss();
		}
		
		if(parser!=null)
		{
			System.out.println("parser.IsSuccess  ==  "+ parser.IsSuccess);
			
			if(parser.IsSuccess != null) {
				
				if(parser.IsSuccess != null && parser.IsSuccess.trim().length() > 0)
				{
					// For example, IsSuccess "TRUE" calls the callback and then shows the message,
					// while "false" or "0" only shows the message.
					boolean success = Boolean.parseBoolean(parser.IsSuccess);
					if (success) 
					{						
							
						if(processTask!=null)
						{
							processTask.completeTask(parser);
							if(parser.message!=null && parser.message.length() > 0)
							{
								Toast.makeText(mActivity, parser.message, Toast.LENGTH_LONG).show();
							}
						}
					}
					else 
					{
						if(parser.message!=null && parser.message.length() > 0)
						{
							Toast.makeText(mActivity, parser.message, Toast.LENGTH_LONG).show();
						}
					}
				}
				else 
				{
					if(parser.message!=null && parser.message.length() > 0) 
					{
						Toast.makeText(mActivity, parser.message, Toast.LENGTH_LONG).show();
					}
				}
				
			} else {
	            Toast.makeText(mActivity,parser.message, Toast.LENGTH_LONG).show();
	        }
			
		} 
		else if(exceptionMsg!=null && exceptionMsg.length() > 0)
		{
			Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
		}
		}
	}

}
