/*
 * Refreshes the current event's sponsors from the remote service and stores them in the local
 * database, optionally behind a progress dialog that cannot be cancelled. doInBackground reads the
 * saved "SPONSORS" timestamp and sends it with the event ID, all encrypted under a random key made
 * for each task, plus an encrypted AccessToken header. It then writes the parsed sponsors and
 * layout rows, saves the new timestamp and deletes the IDs listed as deleted. onPostExecute
 * dismisses the dialog, shows any CS_Exception message as a toast and calls the ProcessTask
 * callback.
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
import ws.e2m.inerativa.parser.ParseSponser;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class RefreshSponserTask extends AsyncTask<Void, String, Void> {
	
	String eventID;
	ProgressDialog progDialog;
	String exceptionMsg = null;
	boolean isLoaderEnable = false;
	String postLoginAccessToken = "ACCESS_TOKEN_PLACEHOLDER";
	HttpManager httpManager = new HttpManager();
	
	/**
	 * Made once per task instance by RandomString(16), and used for every encrypted request value
	 * and the token header.
	 */
	String encKey = EncryptionDecryption.RandomString(16);
	Activity mActivity;
	UtilClass util;
	DataBaseHandler dataBaseHandler;
	ProcessTask processTask;
	
	public  RefreshSponserTask(Activity activity,String accessToken,DataBaseHandler dataBaseHandler,ProcessTask processTask,boolean isLoaderEnable){
		
		// The caller's loader flag counts only when IS_OPTIMIZED_SERVICE is set; otherwise the
		// dialog is always shown.
		if(UtilClass.IS_OPTIMIZED_SERVICE){
			this.isLoaderEnable=isLoaderEnable;
		}else{
			this.isLoaderEnable=true;
		}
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
	     
	     if(isLoaderEnable){
	     progDialog = new ProgressDialog(mActivity,R.style.CustomDialogTheme);
			progDialog.show();
			progDialog.setContentView(R.layout.customdialog);
			progDialog.setIndeterminate(false);
			progDialog.setCancelable(false);
			progDialog.setCanceledOnTouchOutside(false);
	     }
		}

	@Override
	protected Void doInBackground(Void... params) {
		 try{
			 eventID = util.currentevents.eventID;
			 dataBaseHandler.open();
			 
			   String lastUpdateTime = "";
		       // The timestamp saved under "SPONSORS" for this event by an earlier run is sent
		       // below, encrypted, as attr2.
		       lastUpdateTime = dataBaseHandler.getLastUpdateTime("SPONSORS", eventID,"0");
			    dataBaseHandler.close();
			    
			    HttpManager httpManager = new HttpManager();
			    
				try {
					
					JSONObject jobj = new JSONObject();
					jobj.put("parentID",EncryptionDecryption.encryptString(eventID, encKey));
					jobj.put("id", EncryptionDecryption.encryptString(eventID, encKey));
					jobj.put("attr2", EncryptionDecryption.encryptString(lastUpdateTime,encKey));
					// encKey is the first argument and "default" the second, which is the reverse
					// of the other fields.
					jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
					httpManager.setRequestEntity(jobj);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				HashMap<String, String> headerMap = new HashMap<String, String>();
				headerMap.put("AccessToken", EncryptionDecryption.encryptString(postLoginAccessToken, encKey));
				
				httpManager.setCustomHeader(headerMap);
				
				String responseInputStream;
				try {
					
					responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/Sponsors", 1);
					
					// A null or empty body skips all database work, so the stored sponsors and the
					// timestamp are kept.
					if(responseInputStream != null &&  responseInputStream.length()>0)
					{
						
						ParseSponser parseSponsor = new ParseSponser();	
						String ResponseID = httpManager.getResponseHeader().get("ResponseID");
						// The parser gets the literal "10", the event ID twice and the ResponseID
						// header.
						parseSponsor.doParse(responseInputStream,"10", eventID, eventID,ResponseID);
						dataBaseHandler.open();
						
						if(parseSponsor.sponsersList !=null && !parseSponsor.sponsersList.isEmpty()) {
							dataBaseHandler.insertorupdateSponsor(parseSponsor.sponsersList);
						}
						
						if(parseSponsor.layoutChildList !=null && ! parseSponsor.layoutChildList.isEmpty()) {
						  // Stored rows under "10" are cleared only when a non-empty list arrived,
						  // and they are refilled through insertorupdateLayoutChildSponsor rather
						  // than insertorupdateLayoutChild.
						  dataBaseHandler.deleteLayoutChild(parseSponsor.eventID, "10");
					      dataBaseHandler.insertorupdateLayoutChildSponsor(parseSponsor.layoutChildList);
						 }

						 //insert layoutupdate timestamp
						 if(!UtilClass.isNullOrBlank(parseSponsor.lastModifiedDate)){
						    // Saved after the writes, so the next run sends it as attr2; a blank
						    // value keeps the older timestamp.
						    dataBaseHandler.insertLastUpdateTime("SPONSORS", parseSponsor.lastModifiedDate,parseSponsor.eventID,null);	 
						 }
						
						 // Rows match on Instanceid, so deleted "4,6" ends the statement with
						 // Instanceid IN ('4','6'), with the event ID quoted the same way.
						 if(!UtilClass.isNullOrBlank(parseSponsor.deleted)){
					      //------Delete sponsors--------------------------------
						 
						 String sql = "DELETE FROM Sponsor WHERE EventID="
									+ DatabaseUtils.sqlEscapeString(String.valueOf(parseSponsor.eventID)) + " AND Instanceid IN ("
									+ toSqlInList(parseSponsor.deleted) + ")";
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
				
				// Any exception other than CS_Exception is only printed, so exceptionMsg stays
				// null and no toast appears.
				e.printStackTrace();
			}
		
		
	 return null;

	}
	
	@Override   
	   protected void onPostExecute(Void result) {
	    	
		// When the activity is gone the task returns at once, so the dialog is not dismissed, no
		// toast is shown and completeTask is not called.
		if (mActivity == null || mActivity.isDestroyed()) return;
		
	     if(progDialog != null){
	    	 
	    	 if (progDialog.isShowing()) {
	    		 
	    		 progDialog.dismiss(); 
	    	 }
	     }
	     
	     if(!UtilClass.isNullOrBlank(exceptionMsg)) {
				Toast.makeText(mActivity, exceptionMsg,Toast.LENGTH_LONG).show();
			}
	     
	     if(processTask != null) {
	    	 processTask.completeTask();	 
	     }
	}
	
	/**
	 * Trims each comma-separated piece, drops empty pieces and quotes the rest with
	 * sqlEscapeString, so " 4, ,6" gives '4','6'.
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
