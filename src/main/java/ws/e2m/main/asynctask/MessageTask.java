/*
 * Fetches the message list for one event and receiver from the MessageList endpoint and mirrors it
 * into the local MsgList table. Unlike the post task, the request fields and the AccessToken
 * header are sent in plain text. The background step parses the reply, deletes rows for senders
 * the server lists as deleted, inserts each returned message and records the last-modified time
 * under "MESSAGE". All of these writes sit between one open() and one close() of the database
 * handler. onPostExecute dismisses the optional loader, shows a toast when nothing was parsed, and
 * calls completeTask whether or not the fetch worked.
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
import ws.e2m.main.models.MessageList;
import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseMsgList;
import ws.e2m.main.util.UtilClass;

public class MessageTask extends AsyncTask<String, Void, ParseMsgList> 
{
	ProgressDialog progDialog;
	String exceptionMsg = null;
	Activity mActivity;	
	/**
	 * The constructor always overwrites this default.
	 */
	boolean isLoaderEnable=false;
	String postLoginAccessToken = "YOUR_ACCESS_TOKEN";
	HttpManager httpManager = new HttpManager();
	DataBaseHandler dataBaseHandler;
	ProcessTask processTask;
	
	
	/** Creates a new instance of message list task. */
	public MessageTask(Activity activity, String accessToken, final DataBaseHandler dataBaseHandler, ProcessTask processTask, boolean isLoaderEnable) 
	{
		mActivity = activity;
		this.isLoaderEnable = isLoaderEnable;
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
	protected ParseMsgList doInBackground(String... params) 
	{
		ParseMsgList parser = null;
		String responseInputStream;
		
		try
		{				
			// creating JSON object to pass as request
			JSONObject jobj = new JSONObject();
			
			// params[0] is not read; params[1] is the event id and params[2] the receiver id, and
			// both are also passed to doParse.
			jobj.put("eventID", params[1]);
			jobj.put("receiverID", params[2]);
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
			responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/MessageList", 1);
			// A blank reply skips parsing and every database write, and the method returns null.
			if(!UtilClass.isNullOrBlank(responseInputStream)){
			parser = new ParseMsgList();
			String ResponseID = "Default";
			// parsing received response into Parser class
			parser.doParse(responseInputStream, params[1], params[2], ResponseID);
			
			// close() is reached only if every write between these calls returns normally.
			dataBaseHandler.open();
			if(!UtilClass.isNullOrBlank(parser.deleted))
			{
				// Example: eventID 7 with deleted "3, 5,," builds DELETE FROM MsgList WHERE
				// EventID='7' AND SenderID IN (3,5), because sqlEscapeString wraps the event id in
				// single quotes.
				String sql = "DELETE FROM MsgList WHERE EventID=" + DatabaseUtils.sqlEscapeString(String.valueOf(parser.eventID)) + " AND SenderID IN (" + toSqlList(parser.deleted) + ")";
				System.out.println("------DELETED-" + sql);
				dataBaseHandler.ExecuteRequest(sql);				
			}
			
			// Each message goes in through insertMessage one row at a time; a null list inserts
			// nothing.
			if(parser.msgList!=null){
				for (MessageList forum : parser.msgList) 
				{					
					dataBaseHandler.insertMessage(forum);
				}
				
			}
			
			// The timestamp is saved only when the reply carried one, keyed by "MESSAGE" and the
			// parsed event id.
			if(!UtilClass.isNullOrBlank(parser.lastModifiedDate))
				dataBaseHandler.insertLastUpdateTime("MESSAGE", parser.lastModifiedDate, parser.eventID, null);
			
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

	/**
	 * Splits on commas, trims each item, drops empty ones, keeps signed integers bare and quotes
	 * anything else with sqlEscapeString so the result fits inside IN (...). Example: "12, -4,
	 * ab'c" gives 12,-4,'ab''c'. Input made only of commas or spaces yields an empty string.
	 */
	private static String toSqlList(String values)
	{
		StringBuilder list = new StringBuilder();
		for (String value : values.split(","))
		{
			String item = value.trim();
			if (item.length() == 0)
				continue;
			if (list.length() > 0)
				list.append(',');
			list.append(item.matches("-?\\d+") ? item : DatabaseUtils.sqlEscapeString(item));
		}
		return list.toString();
	}

	@Override
	protected void onPostExecute(ParseMsgList parser) 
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
			// completeTask runs on success and on failure alike, as long as the activity is alive.
			if(processTask!=null)
				processTask.completeTask();
		}
	}
}
