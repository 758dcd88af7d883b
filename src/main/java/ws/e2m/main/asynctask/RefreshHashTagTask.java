/*
 * Runs the hashtag refresh from UtilClass on a background thread behind a non-cancellable progress
 * dialog. When it finishes, the task dismisses the dialog and notifies processTask, but only if
 * the activity still exists. mActivity must be a MainHome_Activity for the cast in doInBackground.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class RefreshHashTagTask extends AsyncTask<String, Void, Object>
{
	ProgressDialog progDialog;
	String exceptionMsg = null;
	String eventID;
	Activity mActivity;
	String postLoginAccessToken = "YOUR_ACCESS_TOKEN";
	UtilClass util;
	DataBaseHandler dataBaseHandler;
	ProcessTask processTask;
	HttpManager httpManager = new HttpManager();
	/**
	 * Generated once per task instance.
	 */
	String encKey = EncryptionDecryption.RandomString(16);

	public RefreshHashTagTask(Activity mActivity,String accessToken,DataBaseHandler dataBaseHandler,ProcessTask processTask)
	{
		this.mActivity = mActivity;
		this.dataBaseHandler = dataBaseHandler;
		this.processTask = processTask;
		if(!UtilClass.isNullOrBlank(accessToken))
			postLoginAccessToken = accessToken;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();

		progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
		progDialog.show();
		progDialog.setContentView(R.layout.customdialog);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(false);
		progDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected Object doInBackground(String... params)
	{
		// The returned Object carries no data; onPostExecute ignores it.
		Object obj = new Object();

		// All the work happens inside the UtilClass singleton, which receives the activity.
		UtilClass.getInstance().refreshHashTag("test","test",(MainHome_Activity)mActivity);
		
		
		return obj;
	}

	@Override
	protected void onPostExecute(Object parser)
	{
		// A destroyed activity skips both the dismissal and completeTask.
		if(mActivity != null && !mActivity.isDestroyed())
		{
			if(progDialog != null && progDialog.isShowing())
			{
				progDialog.dismiss();
			}
			if(processTask != null)
			{
				processTask.completeTask();
			}
		}
	}
}
