/*
 * Runs the shared UtilClass hashtag refresh for the host activity on a background thread behind a
 * blocking dialog. When it finishes, the dialog is dismissed and processTask is notified.
 */
package ws.e2m.inerativa.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class RefreshHashTagTask extends AsyncTask<String, Void, Object> {
    String eventID;
    ProgressDialog progDialog;
    UtilClass util;
    Activity mActivity;
    DataBaseHandler dataBaseHandler;
    ProcessTask processTask;
    String exceptionMsg = null;
    String postLoginAccessToken = "YOUR_ACCESS_TOKEN";
    HttpManager httpManager = new HttpManager();
    String encKey = EncryptionDecryption.RandomString(16);

    /**
     * Unlike the other refresh tasks, this constructor neither reads util nor takes a loader flag,
     * so onPreExecute always shows the dialog.
     */
    public RefreshHashTagTask(Activity activity, String AccessToken, DataBaseHandler dataBaseHandler, ProcessTask processTask) {
        this.mActivity = activity;
        this.dataBaseHandler = dataBaseHandler;
        this.processTask = processTask;
        if (!UtilClass.isNullOrBlank(AccessToken)) {
            this.postLoginAccessToken = AccessToken;
        }
    }

    protected void onPreExecute() {
        super.onPreExecute();
        this.progDialog = new ProgressDialog(this.mActivity, R.style.CustomDialogTheme);
        this.progDialog.show();
        this.progDialog.setContentView(R.layout.customdialog);
        this.progDialog.setIndeterminate(false);
        this.progDialog.setCancelable(false);
        this.progDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * The params are ignored, and the new Object returned is ignored by onPostExecute.
     */
    protected Object doInBackground(String... params) {
        Object obj = new Object();
        // The activity must be a MainHome_Activity, or this cast throws on the background thread.
        UtilClass.getInstance().refreshHashTag("test", "test", (MainHome_Activity) this.mActivity);
        return obj;
    }

    /**
     * exceptionMsg is never assigned in this class, so no error toast is shown; the callback is
     * skipped if the activity is destroyed.
     */
    protected void onPostExecute(Object parser) {
        if (this.mActivity != null && !this.mActivity.isDestroyed()) {
            if (this.progDialog != null && this.progDialog.isShowing()) {
                this.progDialog.dismiss();
            }
            if (this.processTask != null) {
                this.processTask.completeTask();
            }
        }
    }
}
