/*
 * Asks the GeniusLocation endpoint about a meeting slot and lets the parser handle the reply
 * together with the supplied DataBaseHandler. Unlike the other tasks here, it shows no progress
 * dialog and sends an empty custom header map. The ProcessTask callback receives no result, so the
 * caller has to find the outcome somewhere other than the callback.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseLoactionAvailibilty;
import ws.e2m.main.util.UtilClass;

public class MeetingLocationAvailabilityTask extends AsyncTask<String, Void, ParseLoactionAvailibilty> {
	Activity mActivity;
	ProgressDialog progDialog;
	String exceptionMsg = null;
	HttpManager httpManager = new HttpManager();
	String encKey = EncryptionDecryption.RandomString(16);
	DataBaseHandler dataBaseHandler;
	ProcessTask processTask;

	public MeetingLocationAvailabilityTask(Activity activity, DataBaseHandler dataBaseHandler, ProcessTask processTask) {
		mActivity = activity;
		this.processTask = processTask;
		this.dataBaseHandler = dataBaseHandler;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected ParseLoactionAvailibilty doInBackground(String... params) {
		ParseLoactionAvailibilty parser = null;
		
		try {
			JSONObject jobj = new JSONObject();
			// Expects six params in this order: user ID, event ID, topic ID, meeting date, start
			// time, end time. Each one is encrypted with this instance's key.
			jobj.put("userID", EncryptionDecryption.encryptString(params[0], encKey));
			jobj.put("eventID", EncryptionDecryption.encryptString(params[1], encKey));
			jobj.put("TopicID", EncryptionDecryption.encryptString(params[2], encKey));
			jobj.put("MeetingDate", EncryptionDecryption.encryptString(params[3], encKey));
			jobj.put("MeetingStartTime", EncryptionDecryption.encryptString(params[4], encKey));
			jobj.put("MeetingEndTime", EncryptionDecryption.encryptString(params[5], encKey));
			
			
			jobj.put("requestID", "default");

			httpManager.setRequestEntity(jobj);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HashMap<String, String> headerMap = new HashMap<String, String>();

		httpManager.setCustomHeader(headerMap);

		try {
			String responseInputStream = httpManager.sendHttpRequest(
					"/E2MService.svc/GeniusLocation", 1);

			// Only a reply that UtilClass.isNullOrBlank accepts is parsed. In every other case
			// parser stays null and onPostExecute falls back to exceptionMsg.
			if (!UtilClass.isNullOrBlank(responseInputStream)) {
				parser = new ParseLoactionAvailibilty();
				parser.doParse(responseInputStream, dataBaseHandler);
				
			}
		} catch (CS_Exception e) {
			exceptionMsg = e.getMessage();
			e.printStackTrace();
		}

		return parser;
	}

	@Override
	protected void onPostExecute(ParseLoactionAvailibilty parser) {
		
		if(mActivity != null && !mActivity.isDestroyed()) 
		{
		// A toast appears only when nothing was parsed and an exception message was captured.
		// completeTask() below runs whether the request succeeded or failed, so the callback must
		// not assume success.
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
