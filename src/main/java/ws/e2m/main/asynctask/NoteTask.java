/*
 * Downloads notes for the values given in params from the Notes endpoint, with the request fields
 * and the token in plain text. It then replaces the matching rows in the local Note table. Whether
 * a loader shows depends on UtilClass.IS_OPTIMIZED_SERVICE together with the caller's flag.
 * completeTask is called whenever the activity is still alive, whatever the outcome.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseGetNote;
import ws.e2m.main.util.UtilClass;

public class NoteTask extends AsyncTask<String, Void, ParseGetNote> 
{
	ProgressDialog progDialog;
	String exceptionMsg = null;
	Activity mActivity;	
	
	String postLoginAccessToken = "YOUR_ACCESS_TOKEN";
	boolean isLoaderEnable=false;
	HttpManager httpManager = new HttpManager();
	
	
	DataBaseHandler dataBaseHandler;
	ProcessTask processTask;
	
	
	/** Creates a new instance of note list task. */
	public NoteTask(Activity activity, String accessToken, final DataBaseHandler dataBaseHandler, ProcessTask processTask,boolean isLoaderEnable) 
	{
		// When IS_OPTIMIZED_SERVICE is false, the loader is forced on whatever the argument says;
		// when it is true, the caller decides.
		if(UtilClass.IS_OPTIMIZED_SERVICE)
			this.isLoaderEnable=isLoaderEnable;
			else
				this.isLoaderEnable=true;
		mActivity = activity;
		this.dataBaseHandler = dataBaseHandler;
		this.processTask = processTask;
		
		if (!UtilClass.isNullOrBlank(accessToken))
			postLoginAccessToken = accessToken;
	}
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		if(isLoaderEnable){
		progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
		progDialog.show();
		progDialog.setContentView(R.layout.customdialog);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(false);
		progDialog.setCanceledOnTouchOutside(false);
		}		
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
			
			// params[0] is not read; params[1] is sent as parentID and params[2] as id, and both
			// are passed to doParse.
			jobj.put("parentID", params[1]);
			jobj.put("id", params[2]);
			jobj.put("requestID", "default");
			
			httpManager.setRequestEntity(jobj);
		}
		catch (JSONException e) 
		{
			e.printStackTrace();

		}
		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("AccessToken", postLoginAccessToken);	
		httpManager.setCustomHeader(headerMap);
		try 
		{
			// making request to server and receiving response
			responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/Notes", 1);
			if(!UtilClass.isNullOrBlank(responseInputStream)){
			parser = new ParseGetNote();
			String ResponseID = "abcd";
			// parsing received response into Parser class
			parser.doParse(responseInputStream, params[1], params[2], ResponseID);
			
			dataBaseHandler.open();
			// A null or empty note list keeps the existing rows. A non-empty one deletes the rows
			// for the parsed eventID and userID, so eventID 4 and userID 9 give WHERE EventID='4'
			// AND UserID='9', and then the list is inserted or updated as a whole.
			if(parser.noteList != null && !parser.noteList.isEmpty()){
				String sql = "DELETE FROM Note WHERE EventID=" + DatabaseUtils.sqlEscapeString(String.valueOf(parser.eventID)) + " AND UserID=" + DatabaseUtils.sqlEscapeString(String.valueOf(parser.userID));
				System.out.println("------DELETED-" + sql);
				dataBaseHandler.ExecuteRequest(sql);
				dataBaseHandler.insertorupdateNote(parser.noteList);
			}
			
			if(!UtilClass.isNullOrBlank(parser.lastModifiedDate)){
			}
			if(!UtilClass.isNullOrBlank(parser.deleted)){
			}
			// close() is reached only if the writes above return normally.
			dataBaseHandler.close();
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
			
			if (parser == null)
			{
				if (!UtilClass.isNullOrBlank(exceptionMsg))
					Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
			}
			// Called on success and on failure alike.
			if(processTask!=null)
				processTask.completeTask();
		}
	}
}
