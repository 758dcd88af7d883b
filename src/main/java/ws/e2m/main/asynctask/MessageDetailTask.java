/*
 * Loads the messages between a sender and a receiver for an event from the MessageDetails endpoint
 * and replaces the locally stored message details with them. doInBackground encrypts the IDs and
 * parses a non-blank reply. It then empties the MsgDetail table, inserts each parsed MessageDetail
 * and records the reply's last-modified date, all before onPostExecute runs. onPostExecute
 * dismisses the progress dialog and shows a captured CS_Exception message when nothing was parsed.
 * Then, as long as the activity is still alive, it calls completeTask() whatever the outcome, so
 * the caller can read the refreshed table.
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
import ws.e2m.main.models.MessageDetail;
import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseMsgDetail;
import ws.e2m.main.util.UtilClass;

public class MessageDetailTask extends AsyncTask<String, Void, ParseMsgDetail> {
	Activity mActivity;
	ProgressDialog progDialog;
	String exceptionMsg = null;
	/**
	 * This value is sent, encrypted, as the AccessToken header. The constructor replaces it only
	 * with a token that UtilClass.isNullOrBlank does not reject.
	 */
	String postLoginAccessToken = "YOUR_ACCESS_TOKEN";
	HttpManager httpManager = new HttpManager();
	DataBaseHandler dataBaseHandler;
	String encKey = EncryptionDecryption.RandomString(16);
	
	ProcessTask processTask;

	public MessageDetailTask(Activity activity, String accessToken, DataBaseHandler dataBaseHandler, ProcessTask processTask) {
		mActivity = activity;
		this.dataBaseHandler = dataBaseHandler;
		this.processTask = processTask;
		if(!UtilClass.isNullOrBlank(accessToken))
		{
			postLoginAccessToken = accessToken;
		}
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
	protected ParseMsgDetail doInBackground(String... params) {
		ParseMsgDetail parser = null;
		
		try {
			JSONObject jobj = new JSONObject();
			// Reads params[1] to params[3] as the event, sender and receiver IDs, so params needs
			// at least four entries.
			jobj.put("eventID", EncryptionDecryption.encryptString(params[1], encKey));
			jobj.put("senderID", EncryptionDecryption.encryptString(params[2], encKey));
			jobj.put("receiverID", EncryptionDecryption.encryptString(params[3], encKey));
			jobj.put("requestID", "default");

			httpManager.setRequestEntity(jobj);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("AccessToken", EncryptionDecryption.encryptString(postLoginAccessToken, encKey));

		httpManager.setCustomHeader(headerMap);

		try {
			String responseInputStream = httpManager.sendHttpRequest(
					"/E2MService.svc/MessageDetails", 1);

			if (!UtilClass.isNullOrBlank(responseInputStream)) {
				parser = new ParseMsgDetail();
				String responseIdHeader = (String) httpManager.getResponseHeader().get("ResponseID");
				
				String ResponseID = "Default";
				parser.doParse(responseInputStream, params[1], params[2], ResponseID);
				
				dataBaseHandler.open();
				
				// The table is cleared before the inserts, so only the latest fetched set remains.
				// If msgDetailList is null, the table is left empty.
				String sql = "DELETE FROM MsgDetail";
				System.out.println("------DELETED-"+sql);
				dataBaseHandler.ExecuteRequest(sql);

				if(parser.msgDetailList!=null)
				{
					for (MessageDetail msgD : parser.msgDetailList) {
						dataBaseHandler.insertMessageDetail(msgD);
					}
				}
				
				if(!UtilClass.isNullOrBlank(parser.lastModifiedDate))
				{
					// The date is stored under the MESSAGE_DETAIL key with the parser's eventID
					// and a null fourth argument. This step is skipped when the reply carries no
					// date.
					dataBaseHandler.insertLastUpdateTime("MESSAGE_DETAIL", parser.lastModifiedDate, parser.eventID, null);
				}
				
				dataBaseHandler.close();
			}
		} catch (CS_Exception e) {
			exceptionMsg = e.getMessage();
			e.printStackTrace();
		}

		return parser;
	}

	@Override
	protected void onPostExecute(ParseMsgDetail parser) {
		
		if(mActivity != null && !mActivity.isDestroyed()) 
		{
		if(progDialog != null && progDialog.isShowing())
		{
			progDialog.dismiss();
		}
		if(parser==null && !UtilClass.isNullOrBlank(exceptionMsg))
		{
			Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
		}
		
		if(processTask!=null)
		{
			processTask.completeTask();
		}
		
		}
	}

}
