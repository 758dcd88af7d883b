/*
 * Creates, edits or deletes a note through the CrudNote endpoint, choosing the request shape from
 * the isDelete flag given at construction. Every field except requestID is encrypted with a random
 * key made per task, and the AccessToken header is encrypted with the same key. The reply is
 * parsed by doParseAddEditNote. The caller is told through CompleteTask only when the reply
 * carries a non-blank status code. Otherwise the parsed message or the exception message is shown
 * as a toast.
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
import ws.e2m.main.parser.ParseGetNote;
import ws.e2m.main.util.UtilClass;

public class NoteAddEditDeleteTask extends AsyncTask<String, Void, ParseGetNote> 
{
	ProgressDialog progDialog;
	String exceptionMsg = null;
	Activity mActivity;	
	/**
	 * Fixed by the constructor; it decides both how params is read and which fields are sent.
	 */
	boolean isDelete=false;
	
	String postLoginAccessToken = "YOUR_ACCESS_TOKEN";
	HttpManager httpManager = new HttpManager();
	String encKey = EncryptionDecryption.RandomString(16);

	DataBaseHandler dataBaseHandler;
	CompleteTask processTask;
	
	
	/** Creates a new instance of note add, edit or delete task. */
	public NoteAddEditDeleteTask(Activity activity, String accessToken, final DataBaseHandler dataBaseHandler, boolean isDelete, CompleteTask processTask) 
	{
		mActivity = activity;
		this.dataBaseHandler = dataBaseHandler;
		this.processTask = processTask;
		this.isDelete=isDelete;
		if (!UtilClass.isNullOrBlank(accessToken))
			postLoginAccessToken = accessToken;
	}
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();

		progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
		progDialog.show();
		progDialog.setContentView(R.layout.customdialog);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(false);
		progDialog.setCanceledOnTouchOutside(false);
	}
	
	@Override
	protected ParseGetNote doInBackground(String... params) 
	{
		ParseGetNote parser = null;
		String responseInputStream;
		
		try
		{				
			// creating JSON object to pass as request
			JSONObject jobj = new JSONObject();
			// Delete mode reads only params[0], the instance id, and sends isDeleted as an
			// encrypted "1"; add or edit mode reads params[0] to [4] as event, user, session,
			// instance and note text.
			if(isDelete){
				jobj.put("instanceID", EncryptionDecryption.encryptString(params[0], encKey));
				jobj.put("isDeleted", EncryptionDecryption.encryptString("1", encKey));
			}
			else{
				jobj.put("eventID", EncryptionDecryption.encryptString(params[0], encKey));
				jobj.put("userID", EncryptionDecryption.encryptString(params[1], encKey));
				jobj.put("sessionID", EncryptionDecryption.encryptString(params[2], encKey));
				jobj.put("instanceID", EncryptionDecryption.encryptString(params[3], encKey));
				jobj.put("note", EncryptionDecryption.encryptString(params[4], encKey));
			}
				// requestID is sent in plain text in both modes.
				jobj.put("requestID", "default");
			
			httpManager.setRequestEntity(jobj);
		}
		catch (JSONException e) 
		{
			e.printStackTrace();

		}
		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("AccessToken", EncryptionDecryption.encryptString(postLoginAccessToken, encKey));	
		httpManager.setCustomHeader(headerMap);
		try 
		{
			// making request to server and receiving response
			if(isDelete)
			responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/CrudNote", 1);
			else
			responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/CrudNote", 1);
			// Both branches above call the same endpoint with the same argument, so only the
			// request body differs between modes.
			if(!UtilClass.isNullOrBlank(responseInputStream)){
			parser = new ParseGetNote();
			String ResponseID = "abcd";
			// parsing received response into Parser class
			parser.doParseAddEditNote(responseInputStream, ResponseID);
			
			}
		}
		catch (CS_Exception e)
		{
			exceptionMsg = e.getMessage();			
			e.printStackTrace();
		}
		return parser;
	}

	@Override
	protected void onPostExecute(ParseGetNote parser) 
	{
		if (mActivity != null && !mActivity.isDestroyed())
		{
			if (progDialog != null)
			{
				if (progDialog.isShowing())
					progDialog.dismiss();
			}
			
			if (parser != null)
			{
				// Example: a status of "0" is non-blank and still triggers completeTask. Only a
				// blank status falls through to the message toast, and if both status and message
				// are blank, nothing is shown or called.
				if (!UtilClass.isNullOrBlank(parser.statusCode)){
					if(processTask!=null)
						processTask.completeTask(parser);
				}
				else if (!UtilClass.isNullOrBlank(parser.message)){
					Toast.makeText(mActivity, parser.message, Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				if (!UtilClass.isNullOrBlank(exceptionMsg))
					Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
			}
		}
	}
}
