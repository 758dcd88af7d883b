/*
 * Creates or edits a meeting through the AddEditMeetings endpoint. It sends eighteen encrypted
 * fields, a fixed requestID and an encrypted AccessToken header. doInBackground parses a non-empty
 * reply into a ParseAddMeeting. Then, still off the UI thread, it asks the hosting
 * MainHome_Activity's util to refresh incremental data through that activity's database handler.
 * onPostExecute dismisses the progress dialog shown in onPreExecute and passes a successful result
 * to the CompleteTask callback. Otherwise it shows the server message or the captured CS_Exception
 * message as a toast.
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
import ws.e2m.main.parser.ParseAddMeeting;
import ws.e2m.main.screens.MainHome_Activity;

public class MeetingSubmitTask extends AsyncTask<String, Void, ParseAddMeeting> {
	Activity mActivity;
	ProgressDialog progDialog;
	String exceptionMsg = null;
	HttpManager httpManager = new HttpManager();
	String encKey = EncryptionDecryption.RandomString(16);
	
	/**
	 * This callback receives the parsed result only when IsSuccess parses to true. If it is null,
	 * a successful submit shows nothing at all.
	 */
	CompleteTask processTask;

	public MeetingSubmitTask(Activity activity, CompleteTask processTask) {
		mActivity = activity;
		this.processTask = processTask;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// With both cancel flags off, the dialog blocks the screen until onPostExecute dismisses
		// it. If the activity is destroyed first, that dismiss is skipped.
		progDialog =new ProgressDialog(mActivity, R.style.CustomDialogTheme);
		progDialog.show();
		progDialog.setContentView(R.layout.customdialog);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(false);
		progDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected ParseAddMeeting doInBackground(String... params) {
		ParseAddMeeting parser = null;
		
		try {
			JSONObject jobj = new JSONObject();
			// params needs eighteen entries, index 0 to 17, in the key order below. Flags such as
			// IsReschedule are sent as encrypted strings, not as JSON booleans.
			jobj.put("EventID", EncryptionDecryption.encryptString(params[0], encKey));
			jobj.put("MeetingTitle", EncryptionDecryption.encryptString(params[1], encKey));
			jobj.put("MeetingDate", EncryptionDecryption.encryptString(params[2], encKey));
			jobj.put("MeetingStartTime", EncryptionDecryption.encryptString(params[3], encKey));
			jobj.put("MeetingEndTime", EncryptionDecryption.encryptString(params[4], encKey));
			jobj.put("MeetingVenueID", EncryptionDecryption.encryptString(params[5], encKey));
			jobj.put("MeetingDescription", EncryptionDecryption.encryptString(params[6], encKey));
			jobj.put("RequestedBy", EncryptionDecryption.encryptString(params[7], encKey));
			jobj.put("RequestedTo", EncryptionDecryption.encryptString(params[8], encKey));
			jobj.put("IsReschedule", EncryptionDecryption.encryptString(params[9], encKey));
			jobj.put("RescheduleReason", EncryptionDecryption.encryptString(params[10], encKey));
			jobj.put("MeetingID", EncryptionDecryption.encryptString(params[11], encKey));
			jobj.put("MeetingTimeZoneID", EncryptionDecryption.encryptString(params[12], encKey));
			jobj.put("MeetingLocationName", EncryptionDecryption.encryptString(params[13], encKey));
			jobj.put("TopicID", EncryptionDecryption.encryptString(params[14], encKey));
			jobj.put("SubTopicID", EncryptionDecryption.encryptString(params[15], encKey));
			jobj.put("MeetingNotes", EncryptionDecryption.encryptString(params[16], encKey));
			jobj.put("LocationText", EncryptionDecryption.encryptString(params[17], encKey));
			jobj.put("requestID", "default");

			httpManager.setRequestEntity(jobj);
			System.out.println("Meeting Submit jobj  == " + jobj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("AccessToken", EncryptionDecryption.encryptString("YOUR_ACCESS_TOKEN", encKey));

		httpManager.setCustomHeader(headerMap);

		try {
			String responseInputStream = httpManager.sendHttpRequest(
					"/E2MService.svc/AddEditMeetings", 1);

			if (responseInputStream != null && responseInputStream.length() > 0) {
				parser = new ParseAddMeeting();
				String ResponseID = "Default";
				String accessToken = (String) httpManager.getResponseHeader().get("AccessToken");
				
				// params[0], the event ID, is passed to the parser together with the fixed
				// ResponseID. The statement after this one casts mActivity to MainHome_Activity,
				// so the task must be started from that activity, or a ClassCastException ends the
				// background work. That refresh runs only when a non-empty reply was parsed.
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
	protected void onPostExecute(final ParseAddMeeting parser) {
		
		if(mActivity != null && !mActivity.isDestroyed()) 
		{
		if(progDialog != null && progDialog.isShowing())
		{
			progDialog.dismiss();
		}
		
		if(parser!=null)
		{
			if(parser.IsSuccess != null) {
				
				if(parser.IsSuccess != null && parser.IsSuccess.trim().length() > 0)
				{
					// Boolean.parseBoolean ignores case, so "True" counts as success, while "1" or
					// "yes" counts as failure.
					boolean success = Boolean.parseBoolean(parser.IsSuccess);
					if (success) 
					{						
							
						if(processTask!=null)
						{
							// The callback runs before the toast. On success the server message is
							// shown only when a callback was supplied.
							processTask.completeTask(parser);
							if(parser.message!=null && parser.message.length() > 0)
							{
								if(parser.message!=null && parser.message.length() > 0)
								{
									Toast.makeText(mActivity, parser.message, Toast.LENGTH_LONG).show();
								}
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
