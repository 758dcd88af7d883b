/*
 * Fetches one meeting's data from the Meetings endpoint of E2MService and hands the parsed result
 * to a CompleteTask callback. onPreExecute shows a progress dialog on the UI thread.
 * doInBackground encrypts the four string parameters with a key made for this instance, sends
 * them, and parses any non-empty reply into a ParseMeeting. onPostExecute then dismisses the
 * dialog and either calls the callback or shows a toast. A CS_Exception thrown while sending is
 * kept in exceptionMsg, so the UI thread can report it when no parser was built.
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
import ws.e2m.main.parser.ParseMeeting;

public class MeetingFetchTask extends AsyncTask<String, Void, ParseMeeting> {
	Activity mActivity;
	ProgressDialog progDialog;
	String exceptionMsg = null;
	HttpManager httpManager = new HttpManager();
	/**
	 * This key is made once per instance by RandomString(16), so every body field and the header
	 * of one request are encrypted with the same key.
	 */
	String encKey = EncryptionDecryption.RandomString(16);
	
	CompleteTask processTask;

	public MeetingFetchTask(Activity activity, CompleteTask processTask) {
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
	protected ParseMeeting doInBackground(String... params) {
		ParseMeeting parser = null;
		
		try {
			JSONObject jobj = new JSONObject();
			// params must hold at least four entries, in this order: event ID, last-modified date,
			// meeting ID, user ID. With fewer entries an ArrayIndexOutOfBoundsException is thrown
			// on the background thread.
			jobj.put("eventID", EncryptionDecryption.encryptString(params[0], encKey));
			jobj.put("lastmodifiedDate", EncryptionDecryption.encryptString(params[1], encKey));
			jobj.put("MeetingID", EncryptionDecryption.encryptString(params[2], encKey));
			jobj.put("userID", EncryptionDecryption.encryptString(params[3], encKey));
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
					"/E2MService.svc/Meetings", 1);

			// A null or empty reply leaves parser null. onPostExecute treats that as failure and
			// shows only exceptionMsg, if one was captured.
			if (responseInputStream != null && responseInputStream.length() > 0) {
				parser = new ParseMeeting();
				String ResponseID = "Default";
				String accessToken = (String) httpManager.getResponseHeader().get("AccessToken");
				
				parser.doParse(responseInputStream, "43", params[0], params[0], ResponseID);

			}
		} catch (CS_Exception e) {
			exceptionMsg = e.getMessage();
			e.printStackTrace();
		}

		return parser;
	}

	@Override
	protected void onPostExecute(final ParseMeeting parser) {
		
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
					// Boolean.parseBoolean ignores case. For example, "true" or "TRUE" gives true
					// and reaches the callback, while "1" or "yes" gives false and takes the toast
					// branch instead.
					boolean success = Boolean.parseBoolean(parser.IsSuccess);
					if (success) 
					{						
							
						if(processTask!=null)
						{
							processTask.completeTask(parser);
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
