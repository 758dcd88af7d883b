/*
 * Refreshes forum data while a modal progress dialog is shown. doInBackground builds no request
 * itself; it delegates to the host activity's util.refreshIncrementalServiceByType with the shared
 * DataBaseHandler and type 2, then returns null. onPostExecute dismisses the dialog and calls
 * completeTask, so callers are notified once the refresh has run.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseForum;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * This Task class will be used to download forum information and data from server and store in database
 */
public class ForumTask extends AsyncTask<String, Void, ParseForum> {


    String exceptionMsg = null;
    Activity mActivity;
    String postLoginAccessToken = "ACCESS_TOKEN_PLACEHOLDER";
    HttpManager httpManager;
    ProgressDialog progDialog;
    DataBaseHandler dataBaseHandler;
    ProcessTask processTask;
    String encKey;

    /**
     *Constructor to initialize context,dataBaseHandler,ProcessTask and Access Token
     * @param activity
     * @param accessToken
     * @param dataBaseHandler
     * @param process
     */
    public ForumTask(Activity activity,String accessToken,DataBaseHandler dataBaseHandler, ProcessTask process) {

        httpManager = new HttpManager();
        encKey=EncryptionDecryption.RandomString(16);
        this.mActivity = activity;
        this.dataBaseHandler = dataBaseHandler;
        processTask = process;

        // A null or blank token keeps the default value of postLoginAccessToken.
        if(!UtilClass.isNullOrBlank(accessToken)){
            postLoginAccessToken = accessToken;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progDialog = new ProgressDialog(mActivity,R.style.CustomDialogTheme);
        progDialog.show();
        progDialog.setContentView(R.layout.customdialog);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(false);
        progDialog.setCanceledOnTouchOutside(false);

    }

    @Override
    protected ParseForum doInBackground(String... params) {

        ParseForum parser = null;
        ((MainHome_Activity)mActivity).util.refreshIncrementalServiceByType(dataBaseHandler, 2);
        return parser;
    }

    @Override
    protected void onPostExecute(ParseForum parser) {



        // If the activity has been destroyed, the dialog stays open and completeTask is not
        // called.
        if(mActivity ==null || mActivity.isDestroyed()){return;}

        if(progDialog != null && progDialog.isShowing()) {
            progDialog.dismiss();
        }

        if(parser== null && !UtilClass.isNullOrBlank(exceptionMsg)) {
            Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
        }
        if(processTask !=null)
            processTask.completeTask();
    }
}
