/*
 * Runs the home screen's incremental announcement refresh off the UI thread, optionally behind a
 * blocking progress dialog. The constructor decides whether the dialog appears. doInBackground
 * hands the whole refresh to the home activity's utility object. onPostExecute dismisses the
 * dialog and signals processTask.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseAnnouncement;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class AnnouncementTask extends AsyncTask<String, Void, ParseAnnouncement> {
    ProgressDialog progDialog;
    Context mActivity;
    ProcessTask processTask;
    String exceptionMsg = null;
    HttpManager httpManager = new HttpManager();
    boolean isLoaderEnable = false;
    long currentTime;
    DataBaseHandler dataBaseHandler;

    public AnnouncementTask(Context activity, DataBaseHandler dataBaseHandler, ProcessTask processTask, boolean isLoaderEnable) {
        this.mActivity = activity;

        // The caller's isLoaderEnable flag is honoured only when UtilClass.IS_OPTIMIZED_SERVICE is
        // set; otherwise the dialog is always shown.
        if (UtilClass.IS_OPTIMIZED_SERVICE) {
            this.isLoaderEnable = isLoaderEnable;
        } else
            this.isLoaderEnable = true;

        this.dataBaseHandler = dataBaseHandler;
        this.processTask = processTask;
    }

    protected void onPreExecute() {
        super.onPreExecute();

        if (isLoaderEnable) {
            progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
            progDialog.show();
            progDialog.setContentView(R.layout.customdialog);
            progDialog.setIndeterminate(false);
            progDialog.setCancelable(false);
            progDialog.setCanceledOnTouchOutside(false);
        }
    }

    protected ParseAnnouncement doInBackground(String... params) {
        // mActivity must be a MainHome_Activity, because its util and databaseHandler are used
        // directly. The result is always null, so callers learn of completion only through
        // processTask.
        ParseAnnouncement parser = null;

        // service type 3 refreshes announcements
        ((MainHome_Activity) mActivity).util.refreshIncrementalServiceByType(((MainHome_Activity) mActivity).databaseHandler, 3);
        return parser;
    }

    protected void onPostExecute(ParseAnnouncement parser) {
        if (mActivity != null) {
            // A destroyed activity skips both the dialog dismissal and the callback.
            if (!((Activity) mActivity).isDestroyed()) {
                if (progDialog != null && progDialog.isShowing()) {
                    progDialog.dismiss();
                    progDialog = null;
                }
                if (parser != null) {
                } else {
                    if (!UtilClass.isNullOrBlank(exceptionMsg)) {
                        Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
                    }
                }
                if (processTask != null) {
                    processTask.completeTask();
                }
            }
        }
    }
}
