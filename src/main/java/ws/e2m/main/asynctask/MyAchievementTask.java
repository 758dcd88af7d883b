/*
 * Fetches a user's achievements for one event from the Achievement endpoint, encrypting the fields
 * and the token with a random key made per task. It then replaces that user's rows in the local
 * Achievement table. The event's layout-child rows for "26" are refreshed too. The stored context
 * must be an Activity because onPostExecute casts it. The loader is always shown, and completeTask
 * runs whenever the activity is still alive.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Achievement;
import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseAchievement;
import ws.e2m.main.util.UtilClass;

public class MyAchievementTask extends AsyncTask<String, Void, ParseAchievement> 
{
	ProgressDialog progDialog;
	String exceptionMsg = null;
	/**
	 * Typed as Context, but onPostExecute casts it to Activity, so callers must pass an Activity.
	 */
	Context mActivity;	
	
	
	String postLoginAccessToken = "YOUR_ACCESS_TOKEN";
	HttpManager httpManager = new HttpManager();
	String encKey = EncryptionDecryption.RandomString(16);
	
	DataBaseHandler dataBaseHandler;
	ProcessTask processTask;
	
	
	/** Creates a new instance of achievement task. */
	public MyAchievementTask(Context activity, String accessToken,final DataBaseHandler dbHandler, ProcessTask processTask) 
	{
		mActivity = activity;
		this.processTask = processTask;
		dataBaseHandler = dbHandler;
		
		if (!UtilClass.isNullOrBlank(accessToken))
			postLoginAccessToken = accessToken;
	}
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();

		// Unlike the message tasks, this task has no loader flag; the dialog is always shown.
		progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
		progDialog.show();
		progDialog.setContentView(R.layout.customdialog);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(false);
		progDialog.setCanceledOnTouchOutside(false);		
	}
	
	@Override
	protected ParseAchievement doInBackground(String... params) 
	{
		ParseAchievement parser = null;
		String responseInputStream;
		
		try
		{				
			// creating JSON object to pass as request
			JSONObject jobj = new JSONObject();

			// params[0] is the user id and params[1] the event id; doParse below receives them in
			// the opposite order.
			jobj.put("userID", EncryptionDecryption.encryptString(params[0], encKey));
			jobj.put("eventID", EncryptionDecryption.encryptString(params[1], encKey));
			jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
			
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
			responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/Achievement", 1);
			if(!UtilClass.isNullOrBlank(responseInputStream)){
			parser = new ParseAchievement();
			// This task reads ResponseID from the reply headers instead of using a fixed string.
			String ResponseID = (String)httpManager.getResponseHeader().get("ResponseID");
			
			// parsing received response into Parser class
			parser.doParse(responseInputStream, params[1], params[0], ResponseID);
			
			dataBaseHandler.open();
			// A non-null list, even an empty one, first clears every row for the parsed event and
			// user. Example: eventID 4 and userID 9 delete rows where EventId='4' AND UserId='9',
			// then each returned achievement is inserted.
			if(parser.achievementList != null){
				String sql = "DELETE FROM Achievement WHERE EventId=" + DatabaseUtils.sqlEscapeString(String.valueOf(parser.eventID)) + " AND UserId=" + DatabaseUtils.sqlEscapeString(String.valueOf(parser.userID));
				System.out.println("------DELETED-" + sql);
				dataBaseHandler.ExecuteRequest(sql);
				for (Achievement achievement : parser.achievementList) 
				{					
					dataBaseHandler.insertAchievement(achievement);
				}
			}
			
			// Layout rows are replaced only when the list is non-empty, unlike achievements, which
			// are cleared even for an empty list.
			if(parser.layoutChildList!= null && !parser.layoutChildList.isEmpty())
			{
				dataBaseHandler.deleteLayoutChild(parser.eventID, "26");
				dataBaseHandler.insertorupdateLayoutChild(parser.layoutChildList);
			}

			if(!UtilClass.isNullOrBlank(parser.lastModifiedDate)){
			}
			if(!UtilClass.isNullOrBlank(parser.deleted)){
			}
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
	protected void onPostExecute(ParseAchievement parser) 
	{
		if (mActivity != null && !((Activity)mActivity).isDestroyed())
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
			// completeTask runs whatever the outcome.
			if(processTask!=null)
				processTask.completeTask();
		}
	}
}
