/*
 * Posts userID, sessionID and eventID from params to CapacityWaitlistPushData and lets
 * GenericParser write the response into the database. The constructor takes util and the database
 * handler from the host activity, and only does so for MainHome_Activity or EventListActivity. For
 * any other activity they stay null, so the request is sent but its response is not parsed.
 * onPostExecute calls processTask.completeTask() before showing any exception message.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.GenericParser;
import ws.e2m.main.screens.EventListActivity;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/** Sends capacity/waitlist data for a session to the server and stores the parsed response, showing a progress dialog meanwhile. **/

public class CapacityWaitlistPushDataAsyncTask extends AsyncTask<String, String, Void>{
	
	ProgressDialog progDialog	   = null;

	Activity mActivity 			   = null;
	String exceptionMsg            = null;
	ProcessTask processTask;
	
	String eventID;
	String userId;
	UtilClass util;
	 DataBaseHandler dataBaseHandler;
	 
	 
	 /**
	  * eventID and userId are captured here, at construction, and are not refreshed later.
	  */
	 public CapacityWaitlistPushDataAsyncTask(Activity context, ProcessTask processTask){
		 this.mActivity      = context;
		 this.processTask 	= processTask;
		if(mActivity !=null && mActivity instanceof MainHome_Activity){
			util = ((MainHome_Activity) mActivity).util;
			dataBaseHandler=((MainHome_Activity) mActivity).databaseHandler;
			
		}else if(mActivity !=null && mActivity instanceof EventListActivity){
			util = ((EventListActivity) mActivity).util;
			dataBaseHandler=((EventListActivity) mActivity).dbHandler;
		}
		// util.currentevents is read without a null check; a null user leaves userId null, which
		// later blocks parsing.
		if(util!=null) {
			eventID = util.currentevents.eventID;
             if (util.user != null) {
                 userId = util.user.userID;
             }
		}
	 }
	 

	@Override
	protected Void doInBackground(String... params) {	

		try {
			HttpManager httpManager =  new HttpManager();
			JSONObject jobj=null;
			try{
				jobj = new JSONObject();
				// The values are sent as given, without encryption or an AccessToken header, and
				// come from params rather than from the fields set in the constructor.
				jobj.put("userID", params[0]);
				jobj.put("sessionID", params[1]);
				jobj.put("eventID", params[2]);
				jobj.put("requestID", "default");
				httpManager.setRequestEntity(jobj);
			}catch(JSONException e){
				e.printStackTrace();
			}
			try {
				String responseInputStream	= httpManager.sendHttpRequest("/E2MService.svc/CapacityWaitlistPushData", 1);
				GenericParser parser;
				if(!UtilClass.isNullOrBlank(responseInputStream)){
					parser = new GenericParser();
					// The parser receives the constructor-captured eventID and userId, not the
					// params sent; if any guard fails, the response is discarded.
					if(parser!=null && !UtilClass.isNullOrBlank(userId) && !UtilClass.isNullOrBlank(eventID) && dataBaseHandler!=null)
						parser.doParse(dataBaseHandler, responseInputStream, eventID, userId);
				}
			}catch(CS_Exception ex){
				// Kept so onPostExecute can toast it on the UI thread.
				exceptionMsg  = ex.getMessage();
				ex.printStackTrace();
			}
	    }catch(Exception e){

	        e.printStackTrace();
	    }
		return null;
	    
	}
	
	@Override
	protected void onPreExecute(){
	    super.onPreExecute();
	    progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
	    progDialog.show();
	    progDialog.setContentView(R.layout.customdialog);
	    progDialog.setIndeterminate(false);
	    progDialog.setCancelable(false);
	    progDialog.setCanceledOnTouchOutside(false);
	}
	
	@Override
	protected void onPostExecute(Void result) {
		if(mActivity !=null && !mActivity.isDestroyed()) {
			if(progDialog!=null && progDialog.isShowing()){
				progDialog.dismiss();
			}
			// The callback runs whether or not the request failed, and before the error toast.
			if(processTask!=null)
				processTask.completeTask();
			if(exceptionMsg!=null && exceptionMsg.length()>0){
				Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
			}
		}
	}
	
	 
	 
}
