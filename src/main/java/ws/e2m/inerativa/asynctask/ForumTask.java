/*
 * Refreshes forum data while a blocking progress dialog is shown. doInBackground sends no request
 * of its own: on the worker thread it calls the hosting activity's
 * util.refreshIncrementalServiceByType with type 2. It then returns null, so onPostExecute always
 * takes the null branch, which shows a toast only when exceptionMsg has been set, and then
 * notifies the ProcessTask callback.
 */
package ws.e2m.inerativa.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.ParseForum;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class ForumTask extends AsyncTask<String, Void, ParseForum> {

    Activity mActivity;
    DataBaseHandler dataBaseHandler;
    String exceptionMsg = null;
    String postLoginAccessToken = "YOUR_ACCESS_TOKEN";

    HttpManager httpManager = new HttpManager();
    String encKey = EncryptionDecryption.RandomString(16);
    ProcessTask processTask;
    ProgressDialog progDialog;

    public ForumTask(Activity activity, String accessToken, DataBaseHandler dataBaseHandler, ProcessTask processTask) {
        this.mActivity = activity;
        this.dataBaseHandler = dataBaseHandler;
        this.processTask = processTask;
        // A null or blank token leaves the default value in place.
        if (!UtilClass.isNullOrBlank(accessToken))
            this.postLoginAccessToken = accessToken;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
        progDialog.show();
        progDialog.setContentView(R.layout.customdialog);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(false);
        progDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected ParseForum doInBackground(String... params) {
        // The parser is never assigned. The activity passed in must be a MainHome_Activity, or the
        // cast below throws ClassCastException on the worker thread.
        ParseForum parser = null;

        ((MainHome_Activity) mActivity).util.refreshIncrementalServiceByType(dataBaseHandler, 2);  //forum index

        return parser;
    }

    @Override
    protected void onPostExecute(ParseForum parser) {

        // When the activity is gone, the dialog is left alone and the callback is not called.
        if (mActivity == null || mActivity.isDestroyed())
            return;

        if (progDialog != null) {
            if (progDialog.isShowing())
                progDialog.dismiss();
        }
        if (parser == null) {
            if (!UtilClass.isNullOrBlank(exceptionMsg))
                Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
        }
        // Because the parser is always null here, this call follows the null branch every time.
        if (processTask != null)
            processTask.completeTask();
    }
}
