/*
 * Refreshes the current event's law firm data and then its resources from the remote service, and
 * stores both in the local database, optionally behind a progress dialog. onPreExecute may show
 * the dialog, and doInBackground then sends the two requests in turn and writes each parsed
 * response through DataBaseHandler. That handler is opened and closed around each block of reads
 * or writes. onPostExecute dismisses the dialog, shows any CS_Exception message as a toast and
 * calls the ProcessTask callback.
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
import ws.e2m.inerativa.models.LawFirm;
import ws.e2m.inerativa.networkhandler.CS_Exception;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.ParseLawFirm;
import ws.e2m.inerativa.parser.ParseResource;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class RefreshLawFirmTask extends AsyncTask<Void, String, Void> {
	String eventID;
	ProgressDialog progDialog;
	/**
	 * Set only from a CS_Exception message in either request, and shown as a long toast when the
	 * task finishes; other exceptions are printed and leave it null.
	 */
	String exceptionMsg = null;
	/**
	 * Controls whether onPreExecute creates progDialog, which is why onPostExecute checks
	 * progDialog for null.
	 */
	boolean isLoaderEnable = false;
	/**
	 * The constructor replaces this with any non-blank accessToken argument, while a null or blank
	 * argument keeps this initial value.
	 */
	String postLoginAccessToken = "ACCESS_TOKEN_PLACEHOLDER";
	/**
	 * Used only for the resources request, because the law firm request builds its own local
	 * HttpManager and sets its entity and headers on that.
	 */
	HttpManager httpManager = new HttpManager();
	
	String encKey = EncryptionDecryption.RandomString(16);
	Activity mActivity;
	UtilClass util;
	DataBaseHandler dataBaseHandler;
	ProcessTask processTask;
	
	public  RefreshLawFirmTask(Activity activity,String accessToken,DataBaseHandler dataBaseHandler,ProcessTask processTask,boolean isLoaderEnable){
		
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
			// Back presses and outside touches cannot close the dialog, so it stays until
			// onPostExecute dismisses it.
			progDialog.setCancelable(false);
			progDialog.setCanceledOnTouchOutside(false);
	     }
		}

	@Override
	protected Void doInBackground(Void... params) {
		//------------------------------------get- LawFIRM------------------------------------------
		 try{
			 // Any exception from here to the end of this block is caught by the outer catch and
			 // skips only the law firm part, not the resources request.
			 eventID = util.currentevents.eventID;
			 dataBaseHandler.open();
			 
			   String lastUpdateTime = "";
		       // The timestamp saved under "LAWFIRM" for this event by an earlier run is sent
		       // below as lastmodifiedDate.
		       lastUpdateTime = dataBaseHandler.getLastUpdateTime("LAWFIRM", eventID,"0");
			    dataBaseHandler.close();
			    
			    HttpManager httpManager = new HttpManager();
			    
				try {
					
					JSONObject jobj = new JSONObject();
					jobj.put("eventID",eventID);
					jobj.put("lastmodifiedDate", lastUpdateTime);
					jobj.put("requestID","default");
					// A JSONException is only printed, and the request is still sent.
					httpManager.setRequestEntity(jobj);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				HashMap<String, String> headerMap = new HashMap<String, String>();
				headerMap.put("AccessToken", postLoginAccessToken);
				
				httpManager.setCustomHeader(headerMap);
				
				String responseInputStream;
				try {
					// A null or empty body skips all database work, which leaves the stored rows
					// and the saved timestamp as they were.
					responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/LawFirms", 1);
					
					if(responseInputStream != null &&  responseInputStream.length()>0)
					{
						System.out.println("responseInputStream == "+responseInputStream.toString());
						ParseLawFirm parserlawfirm = new ParseLawFirm();	
						String ResponseID = httpManager.getResponseHeader().get("ResponseID");
						// The parser gets the literal "42", the event ID twice and the ResponseID
						// response header. The writes below use its eventID field.
						parserlawfirm.doParse(responseInputStream,"42", eventID, eventID,ResponseID);
						dataBaseHandler.open();
						
						if(parserlawfirm.lawfirmList !=null && !parserlawfirm.lawfirmList.isEmpty()) {
							for (LawFirm mLawFirm : parserlawfirm.lawfirmList) {
								dataBaseHandler.insertorupdateLawFirm(mLawFirm);
							}
						}
						
						if(parserlawfirm.layoutPracticeList !=null && ! parserlawfirm.layoutPracticeList.isEmpty()) { 
							 // Rows under "44" are deleted only when a non-empty replacement list
							 // arrived, so an empty or missing list keeps the stored rows. The
							 // same holds for "45" below.
							 dataBaseHandler.deleteLayoutChild(parserlawfirm.eventID, "44");
							 dataBaseHandler.insertorupdateLayoutChild(parserlawfirm.layoutPracticeList);
						 }
						
						if(parserlawfirm.layoutStateList !=null && ! parserlawfirm.layoutStateList.isEmpty()) {
							dataBaseHandler.deleteLayoutChild(parserlawfirm.eventID, "45");
							dataBaseHandler.insertorupdateLayoutChild(parserlawfirm.layoutStateList);
						}
						
						 

						 //insert layoutupdate timestamp
						 if(!UtilClass.isNullOrBlank(parserlawfirm.lastModifiedDate)) {
							 // Saved after the writes, so the next run sends this value as
							 // lastmodifiedDate; a blank value keeps the older timestamp.
							 dataBaseHandler.insertLastUpdateTime("LAWFIRM", parserlawfirm.lastModifiedDate,parserlawfirm.eventID,null);	 
						 }
						 
						 if(!UtilClass.isNullOrBlank(parserlawfirm.deleted)) {
							 // deleted holds comma-separated IDs. The event ID and each ID are
							 // quoted with sqlEscapeString before being spliced in, so deleted "7,
							 // 9" ends the statement with Id IN ('7','9').
							 String sql = "DELETE FROM LawFirmInfo WHERE EventId="
										+ DatabaseUtils.sqlEscapeString(String.valueOf(parserlawfirm.eventID)) + " AND Id IN ("
										+ toSqlInList(parserlawfirm.deleted) + ")";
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
				// Reads the event ID from the activity again, not from the eventID field. parentID
				// and id both carry it, and attr2 is sent empty.
				String eventId = ((MainHome_Activity)mActivity).util.currentevents.eventID;
				jobj.put("parentID",eventId);
				jobj.put("id", eventId);
				jobj.put("attr2", "");
				jobj.put("requestID","default");
				httpManager.setRequestEntity(jobj);
				
			} catch (JSONException e) {
			
				e.printStackTrace();
			}
			
			HashMap<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("AccessToken", postLoginAccessToken);
			
			httpManager.setCustomHeader(headerMap);
			
			String responseInputStream;
			try {
				
				// Only CS_Exception is caught around this request. If both requests throw one,
				// this message replaces the law firm message.
				responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/Resources", 1);
				
				 if(!UtilClass.isNullOrBlank(responseInputStream))  {
					 
					 ParseResource parserResource = new ParseResource();	
					 String ResponseID = httpManager.getResponseHeader().get("ResponseID");
					 parserResource.doParse(responseInputStream,"12", ((MainHome_Activity)mActivity).util.currentevents.eventID, ((MainHome_Activity)mActivity).util.currentevents.eventID,ResponseID);
					dataBaseHandler.open(); 
					
					 if(parserResource.resourceList !=null && !parserResource.resourceList.isEmpty()) { 
						 
						 // Clears this event's Resource rows, only when the response has a
						 // non-empty list to put back.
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
						 // Stored under "RESOURCES", which this task does not read itself, since
						 // attr2 is always sent empty.
						 dataBaseHandler.insertLastUpdateTime("RESOURCES", parserResource.lastModifiedDate,parserResource.eventID,null);
					 }
					
					  dataBaseHandler.close(); 
				 }
			} catch (CS_Exception e) {
			
				exceptionMsg = e.getMessage();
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
	     
	     if(!UtilClass.isNullOrBlank(exceptionMsg)){
				Toast.makeText(mActivity, exceptionMsg,Toast.LENGTH_LONG).show();
			}
	     
	     if(processTask != null) {
	    	 // Runs last, after the dialog is dismissed and any toast is shown.
	    	 processTask.completeTask();	 
	     }
	}
	
	/**
	 * Builds the body of a SQL IN list. Each comma-separated piece is trimmed, empty pieces are
	 * dropped, and the rest are quoted by sqlEscapeString, which doubles embedded single quotes.
	 * For example " 3,,a'b " gives '3','a''b', and input with no non-empty piece gives an empty
	 * string.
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
