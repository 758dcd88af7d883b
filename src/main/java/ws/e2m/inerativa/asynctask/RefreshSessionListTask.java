/*
 * Refreshes the current event's sessions and then its resources from the remote service and stores
 * them in the local database, always behind a progress dialog that cannot be cancelled.
 * doInBackground first sends the session request, with each body field and the access token
 * encrypted under a random key made for each task. It then writes the parsed sessions, layout rows
 * and timestamp and applies deletions. After that it sends an unencrypted resources request
 * through the field-level HttpManager. onPostExecute dismisses the dialog, shows any CS_Exception
 * message as a toast and calls the ProcessTask callback.
 */
package ws.e2m.inerativa.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.networkhandler.CS_Exception;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.ParseResource;
import ws.e2m.inerativa.parser.ParseSession;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class RefreshSessionListTask extends AsyncTask<Void, String, Void>{

	String eventID;
	ProgressDialog progDialog;
	/**
	 * Set only from a CS_Exception message in either request; other exceptions are printed and
	 * leave it null.
	 */
	String exceptionMsg = null;
	
	String postLoginAccessToken = "ACCESS_TOKEN_PLACEHOLDER";
	HttpManager httpManager = new HttpManager();
	
	/**
	 * Made once per task instance by RandomString(16), and every encrypted value in the session
	 * request uses it.
	 */
	String encKey = EncryptionDecryption.RandomString(16);
	Activity mActivity;
	UtilClass util;
	DataBaseHandler dataBaseHandler;
	ProcessTask processTask;
	
	public  RefreshSessionListTask(Activity activity,String accessToken,DataBaseHandler dataBaseHandler,ProcessTask processTask){
		
		this.mActivity = activity;
		// Requires activity to be a non-null MainHome_Activity, since the cast and the field read
		// here throw otherwise.
		this.util = ((MainHome_Activity)mActivity).util;
		this.dataBaseHandler = dataBaseHandler;
		this.processTask = processTask;
		if(!UtilClass.isNullOrBlank(accessToken)){
			postLoginAccessToken = accessToken;
		}
	}
	
	 @Override   
	   protected void onPreExecute() {
	     super.onPreExecute();
	     
	     // Shown on every run, because this task takes no loader flag.
	     progDialog = new ProgressDialog(mActivity,R.style.CustomDialogTheme);
			progDialog.show();
			progDialog.setContentView(R.layout.customdialog);
			progDialog.setIndeterminate(false);
			progDialog.setCancelable(false);
			progDialog.setCanceledOnTouchOutside(false);
		}

	@Override
	protected Void doInBackground(Void... params) {
		//------------------------------------get- session list------------------------------------------
		 try{
			 
	       // Any exception from here to the end of this block is printed by the outer catch and
	       // skips only the session part.
	       eventID = util.currentevents.eventID;
	       dataBaseHandler.open();
		   
	       String lastUpdateTime = "";
           // The timestamp saved under "SESSION" for this event is sent below, encrypted, as
           // attr2.
           lastUpdateTime = dataBaseHandler.getLastUpdateTime("SESSION", eventID,"0");

		    dataBaseHandler.close();
		    
		    HttpManager httpManager = new HttpManager();
		    
			try {
				
				JSONObject jobj = new JSONObject();
				jobj.put("parentID", EncryptionDecryption.encryptString(eventID, encKey));
				jobj.put("id",EncryptionDecryption.encryptString(eventID, encKey));
				jobj.put("attr2",EncryptionDecryption.encryptString(lastUpdateTime, encKey));
				// Here encKey is the first argument and "default" the second, which is the reverse
				// of the other fields: they pass the value first and encKey second.
				jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
				httpManager.setRequestEntity(jobj);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			HashMap<String, String> headerMap = new HashMap<String, String>();
			// Only this request carries the encrypted token, while the resources request below
			// sends postLoginAccessToken unchanged.
			headerMap.put("AccessToken", EncryptionDecryption.encryptString(postLoginAccessToken, encKey));
			
			httpManager.setCustomHeader(headerMap);
			
			String responseInputStream;
			try {
				
				responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/Sessions", 1);
				
				// A null or empty body skips all database work, so the stored sessions and the
				// timestamp are kept.
				if(responseInputStream != null &&  responseInputStream.length()>0)
				{
					 System.out.println("responseInputStream == "+responseInputStream.toString());
					 ParseSession parser = new ParseSession();
					 String ResponseID = httpManager.getResponseHeader().get("ResponseID");
					 // The parser gets the literal "2", the event ID twice and the ResponseID
					 // header, and the writes below use its eventID field.
					 parser.doParse(responseInputStream,"2", eventID, eventID,ResponseID);
					 
					 dataBaseHandler.open();
					//------insert or update session--------------------------------
					 if(parser.sessionList !=null && !parser.sessionList.isEmpty()) {
						 // The whole list is written in one call, and an empty or missing list
						 // leaves the stored sessions untouched.
						 dataBaseHandler.insertorUpdateSession(parser.sessionList);
					 }
					 
					//------insert or update layout_child--------------------------------
					 if(parser.layoutChildList !=null && ! parser.layoutChildList.isEmpty()) {
						 // Stored layout rows under "2" are cleared only when replacement rows
						 // arrived.
						 dataBaseHandler.deleteLayoutChild(parser.eventID, "2");
						  dataBaseHandler.insertorupdateLayoutChild(parser.layoutChildList);
					 }

					//------insert last upadte timestamp--------------------------------
					 if(!UtilClass.isNullOrBlank(parser.lastModifiedDate)) {
						 // Saved after the writes so the next run sends it as attr2; a blank value
						 // keeps the older timestamp.
						 dataBaseHandler.insertLastUpdateTime("SESSION",parser.lastModifiedDate,parser.eventID,null);
					 }
					
					 // Rows match on InstanceId. The event ID and each ID are quoted by
					 // sqlEscapeString, so deleted "5, 8" ends the statement with InstanceId IN
					 // ('5','8').
					 if(!UtilClass.isNullOrBlank(parser.deleted)){
				      //------Delete session--------------------------------
					 
					 String sql = "DELETE FROM Session WHERE EventId="
								+ DatabaseUtils.sqlEscapeString(String.valueOf(parser.eventID)) + " AND InstanceId IN ("
								+ toSqlInList(parser.deleted) + ")";
					  dataBaseHandler.ExecuteRequest(sql);
					 
					 } 
					  dataBaseHandler.close();
					
				}
			} 
			catch (CS_Exception ex) {
				exceptionMsg = ex.getMessage();
				ex.printStackTrace();
			}
		} 
		catch (Exception e) {
			
			e.printStackTrace();
		}
		
		//----------------------------------get- resources------------------------------------------
		try {
			
			JSONObject jobj = new JSONObject();
			String eventId = ((MainHome_Activity)mActivity).util.currentevents.eventID;
			jobj.put("parentID",eventId);
			jobj.put("id", eventId);
			jobj.put("attr2", "");
			jobj.put("requestID","default");
			// This is the field-level httpManager, because the session request's HttpManager was
			// local to the try block above.
			httpManager.setRequestEntity(jobj);
			
		} catch (JSONException e) {
		
			e.printStackTrace();
		}
		
		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("AccessToken", postLoginAccessToken);
		
		httpManager.setCustomHeader(headerMap);
		
		String responseInputStream;
		try {
			
			// Only CS_Exception is caught here. If both requests throw one, the resources message
			// replaces the session message.
			responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/Resources", 1);
			
			 if(!UtilClass.isNullOrBlank(responseInputStream))  {
				 
				 ParseResource parserResource = new ParseResource();	
				 String ResponseID = httpManager.getResponseHeader().get("ResponseID");
				 parserResource.doParse(responseInputStream,"12", ((MainHome_Activity)mActivity).util.currentevents.eventID, ((MainHome_Activity)mActivity).util.currentevents.eventID,ResponseID);
				dataBaseHandler.open(); 
				
				 if(parserResource.resourceList !=null && !parserResource.resourceList.isEmpty()) { 
					 
					 // Clears this event's Resource rows, and only when a non-empty list follows
					 // to refill it.
					 String sql = "DELETE FROM Resource WHERE EventID=?";
					 System.out.println("------DELETED-" + sql);
					 dataBaseHandler.ExecuteRequest(sql, new Object[] { parserResource.eventID });
					 dataBaseHandler.insertorupdateResource(parserResource.resourceList); 
				 }
				 
				 if(parserResource.layoutChildList !=null && !parserResource.layoutChildList.isEmpty()) {
					 dataBaseHandler.deleteLayoutChild(parserResource.eventID, "12");
					dataBaseHandler.insertorupdateLayoutChild(parserResource.layoutChildList);
				 }
				 //insert layoutupdate timestamp
				 if(!UtilClass.isNullOrBlank(parserResource.lastModifiedDate)) {
					 dataBaseHandler.insertLastUpdateTime("RESOURCES", parserResource.lastModifiedDate,parserResource.eventID,null);
				 }
				 
				  dataBaseHandler.close(); 
			 }
		}
		catch (CS_Exception e) {
		
			exceptionMsg = e.getMessage();
			e.printStackTrace();
		}
	 return null;

	}
	
	@Override   
	   protected void onPostExecute(Void result) {
	    	
		// When the activity is gone the task returns before dismissing the dialog or calling
		// completeTask.
		if (mActivity == null || mActivity.isDestroyed()) return;
		
	     if(progDialog != null){
	    	 
	    	 if (progDialog.isShowing()) {
	    		 
	    		 progDialog.dismiss(); 
	    	 }
	     }
	     
	     if(!UtilClass.isNullOrBlank(exceptionMsg)){
				Toast.makeText(mActivity, exceptionMsg,Toast.LENGTH_LONG).show();
			}
	     
	     if(processTask != null) {
	    	 processTask.completeTask();	 
	     }
	}

	/**
	 * Same IN-list builder as in the other refresh tasks: it trims each piece, skips empty ones
	 * and quotes the rest with sqlEscapeString, so "a, ,b" gives 'a','b'.
	 */
	private static String toSqlInList(String values) {
		StringBuilder sb = new StringBuilder();
		for (String value : values.split(",")) {
			String item = value.trim();
			if (item.length() == 0) continue;
			if (sb.length() > 0) sb.append(',');
			sb.append(DatabaseUtils.sqlEscapeString(item));
		}
		return sb.toString();
	}

}
