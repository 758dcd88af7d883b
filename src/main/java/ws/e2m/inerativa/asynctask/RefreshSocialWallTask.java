/*
 * Runs the social wall refresh off the main thread by passing the database handler and the type
 * value 2 to the activity's util.refreshIncrementalServiceByType. Around that call it adds the
 * same optional progress dialog and completion callback as the other refresh tasks.
 */
package ws.e2m.inerativa.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class RefreshSocialWallTask extends AsyncTask<String, String, Void> {
	String eventID;
	ProgressDialog progDialog;
	String exceptionMsg = null;
	boolean isLoaderEnable = false;
	String postLoginAccessToken = "ACCESS_TOKEN_PLACEHOLDER";
	HttpManager httpManager = new HttpManager();
	
	Activity mActivity;
	UtilClass util;
	DataBaseHandler dataBaseHandler;
	ProcessTask processTask;
	
	public  RefreshSocialWallTask(Activity activity,String accessToken,DataBaseHandler dataBaseHandler,ProcessTask processTask,boolean isLoaderEnable){
		
		// Unlike the other refresh tasks, this constructor neither casts the activity nor sets
		// util; the cast happens in doInBackground.
		this.mActivity = activity;
		// The caller's loader flag counts only when IS_OPTIMIZED_SERVICE is set; otherwise the
		// dialog always shows.
		if(UtilClass.IS_OPTIMIZED_SERVICE){
			this.isLoaderEnable=isLoaderEnable;
		}else{
			this.isLoaderEnable=true;
		}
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

	/**
	 * Ignores the strings passed to execute. Any exception from the delegated call is not caught
	 * here.
	 */
	@Override
	protected Void doInBackground(String... params) {
			//------------------------------ social wall------------------------------------------------
			
		((MainHome_Activity)mActivity).util.refreshIncrementalServiceByType(dataBaseHandler,2);		

		
			
	 return null;

	}
	
	@Override   
	   protected void onPostExecute(Void result) {
	    	
		// When the activity is gone, returns before dismissing the dialog or calling completeTask.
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
}
