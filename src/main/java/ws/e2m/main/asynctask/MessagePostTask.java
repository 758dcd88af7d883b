/*
 * Sends one chat message to the server's MessagePost endpoint off the UI thread and tells the
 * caller through ProcessTask when the server reports a positive status. onPreExecute can show a
 * spinner the user cannot cancel. doInBackground encrypts each request field and the access token
 * with one random 16-character key, created when the task is constructed. It then parses the reply
 * and asks the host MainHome_Activity to refresh its incremental data. Results reach onPostExecute
 * through the returned parser and through the statusCode, message and exceptionMsg fields that the
 * background step writes. The activity passed in is cast to MainHome_Activity, so it must be one.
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
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseMessagePost;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class MessagePostTask extends AsyncTask<String, Void, ParseMessagePost> 
{
	ProgressDialog progDialog;
	/**
	 * Set only when the request throws CS_Exception; onPostExecute reads it to show a toast when
	 * no parser came back.
	 */
	String exceptionMsg = null;
	/**
	 * Stays empty unless the reply holds a non-blank status code; onPostExecute runs
	 * Integer.parseInt on it, so any non-blank value must be a whole number.
	 */
	String statusCode="";
	String message="";
	Activity mActivity;	
	
	
	String postLoginAccessToken = "YOUR_ACCESS_TOKEN";
	HttpManager httpManager = new HttpManager();
	/**
	 * The key is created once per task and shared by every encrypted field and by the AccessToken
	 * header of this task's single request.
	 */
	String encKey = EncryptionDecryption.RandomString(16);

	DataBaseHandler dataBaseHandler;
	ProcessTask processTask;
	private boolean isLoaderEnable;
	
	
	/** Creates a new instance of message post task. */
	public MessagePostTask(Activity activity, String accessToken, final DataBaseHandler dataBaseHandler, ProcessTask processTask, boolean isLoaderEnable) 
	{
		mActivity = activity;
		this.dataBaseHandler = dataBaseHandler;
		this.isLoaderEnable = isLoaderEnable;
		this.processTask = processTask;
		// A null or blank token keeps the field's default value.
		if (!UtilClass.isNullOrBlank(accessToken))
			postLoginAccessToken = accessToken;
	}
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		// With the loader off, progDialog stays null and onPostExecute skips dismissing it.
		if(isLoaderEnable){
		progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
		progDialog.show();
		progDialog.setContentView(R.layout.customdialog);
		progDialog.setIndeterminate(false);
		// Not cancelable, so only onPostExecute closes the dialog.
		progDialog.setCancelable(false);
		progDialog.setCanceledOnTouchOutside(false);
		}		
	}
	
	@Override
	protected ParseMessagePost doInBackground(String... params) 
	{
		ParseMessagePost parser = null;
		String responseInputStream;
		
		try
		{				
			// creating JSON object to pass as request
			JSONObject jobj = new JSONObject();

			// params[0] is not read; indices 1 to 5 are receiver, sender, event, message text and
			// receiver type, each encrypted with encKey, while requestID goes in plain text.
			jobj.put("receiverID", EncryptionDecryption.encryptString(params[1], encKey));
			jobj.put("senderID", EncryptionDecryption.encryptString(params[2], encKey));
			jobj.put("eventID", EncryptionDecryption.encryptString(params[3], encKey));
			jobj.put("message", EncryptionDecryption.encryptString(params[4], encKey));
			jobj.put("receiverType", EncryptionDecryption.encryptString(params[5], encKey));
			jobj.put("requestID", "default");			
			
			httpManager.setRequestEntity(jobj);
		}
		catch (JSONException e) 
		{
			// A JSONException is only logged, so setRequestEntity is skipped but the header setup
			// and the HTTP call below still run.
			e.printStackTrace();

		}
		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("AccessToken", EncryptionDecryption.encryptString(postLoginAccessToken, encKey));	
		httpManager.setCustomHeader(headerMap);
		try 
		{
			// making request to server and receiving response
			responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/MessagePost", 1);
			// A blank response leaves parser null, which onPostExecute treats as failure and
			// answers with the exception toast.
			if(!UtilClass.isNullOrBlank(responseInputStream)){
			parser = new ParseMessagePost();
			String responseIdHeader = (String)httpManager.getResponseHeader().get("ResponseID");
			String ResponseID = "Default";
			// parsing received response into Parser class
			parser.doParse(responseInputStream, ResponseID);
			if(!UtilClass.isNullOrBlank(parser.MessageID)){
			}
			// Parsed values are copied into fields so that onPostExecute can read statusCode
			// whether or not a parser is returned.
			if(!UtilClass.isNullOrBlank(parser.message)){
				message=parser.message;
			}
			if(!UtilClass.isNullOrBlank(parser.statusCode)){
				statusCode=parser.statusCode;
			}
			}
			((MainHome_Activity)mActivity).util.refreshIncrementalServiceByType(dataBaseHandler, 2);
		}
		catch (CS_Exception e)
		{
			// The refresh call is skipped on this path; the message is toasted later only if
			// parser is still null.
			exceptionMsg = e.getMessage();			
			e.printStackTrace();
		}
		return parser;
	}

	@Override
	protected void onPostExecute(ParseMessagePost parser) 
	{
		// Results that arrive after the activity is destroyed are dropped, including the
		// completeTask callback.
		if (mActivity != null && !mActivity.isDestroyed())
		{
			if (progDialog != null)
			{
				if (progDialog.isShowing())
					progDialog.dismiss();
			}
			
			if (parser != null)
			{
				if (!UtilClass.isNullOrBlank(parser.message)){
				}
			}			
			else
			{
				if (!UtilClass.isNullOrBlank(exceptionMsg))
					Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
			}

			// Example: statusCode "1" calls completeTask, while "0", "-3" or an empty string skip
			// it.
			if(processTask!=null && !UtilClass.isNullOrBlank(statusCode) && Integer.parseInt(statusCode) > 0)
			{
				processTask.completeTask();
			}
			
		}
	}
}
