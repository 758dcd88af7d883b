/*
 * Triggers an incremental refresh of content type 2 through the MainHome_Activity's utility object
 * on a background thread, using the database handler passed in. It then dismisses the optional
 * progress dialog, shows any stored error and calls completeTask while the activity is still
 * alive.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class RefreshSocialWallTask extends AsyncTask<String, String, Void> {
    Activity mActivity;
    DataBaseHandler dataBaseHandler;
    ProcessTask processTask;
    ProgressDialog progDialog;
    UtilClass util;
    String exceptionMsg = null;
    String eventID;
    String postLoginAccessToken = "ACCESS_TOKEN_PLACEHOLDER";
    HttpManager httpManager = new HttpManager();
    boolean isLoaderEnable = false;

    public RefreshSocialWallTask(Activity activity, String accessToken,
                                 DataBaseHandler dataBaseHandler,
                                 ProcessTask processTask, boolean isLoaderEnable) {
        this.mActivity = activity;
        // The caller's loader choice is honoured only when IS_OPTIMIZED_SERVICE is set; otherwise
        // the dialog is always shown.
        if (UtilClass.IS_OPTIMIZED_SERVICE) {
            this.isLoaderEnable = isLoaderEnable;
        } else {
            this.isLoaderEnable = true;
        }
        this.dataBaseHandler = dataBaseHandler;
        this.processTask = processTask;
        if (!UtilClass.isNullOrBlank(accessToken)) {
            this.postLoginAccessToken = accessToken;
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (isLoaderEnable) {
            progDialog = new ProgressDialog(mActivity,
                    R.style.CustomDialogTheme);
            progDialog.show();
            progDialog.setContentView(R.layout.customdialog);
            progDialog.setIndeterminate(false);
            progDialog.setCancelable(false);
            progDialog.setCanceledOnTouchOutside(false);

        }
    }

    /**
     * The activity is cast to MainHome_Activity only here, so any other type throws
     * ClassCastException on the background thread. The value 2 selects the content type handed to
     * refreshIncrementalServiceByType.
     */
    @Override
    protected Void doInBackground(String... params) {

        ((MainHome_Activity) mActivity).util.refreshIncrementalServiceByType(dataBaseHandler, 2);

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Once the activity is destroyed, the dialog, toast and completeTask are all skipped.
        if (mActivity != null && !mActivity.isDestroyed()) {
            if (progDialog != null && progDialog.isShowing()) {
                progDialog.dismiss();
            }

            if (!UtilClass.isNullOrBlank(exceptionMsg)) {
                Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG)
                        .show();
            }

            if (processTask != null) {
                processTask.completeTask();
            }

        }
    }
}
