/*
 * Refreshes announcements by calling the home screen's incremental refresh routine, optionally
 * behind a blocking progress dialog. The constructor decides whether the dialog appears: the
 * caller's isLoaderEnable flag counts only when UtilClass.IS_OPTIMIZED_SERVICE is set, and
 * otherwise the dialog is always shown. doInBackground runs the refresh with type 3 against the
 * activity's own database handler. onPostExecute dismisses the dialog and calls completeTask if
 * the activity is still alive.
 */
package ws.e2m.inerativa.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.ParseAnnouncement;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

/**
 * AsyncTask for refreshing the Announcement details
 */
public class AnnouncementTask extends AsyncTask<String, Void, ParseAnnouncement> {
    ProgressDialog progDialog;
    String exceptionMsg = null;
    DataBaseHandler dataBaseHandler;

    HttpManager httpManager = new HttpManager();
    Context mActivity;
    ProcessTask processTask;
    long currentTime;
    boolean isLoaderEnable = false;

    public AnnouncementTask(Context activity, DataBaseHandler dataBaseHandler,
                            ProcessTask processTask, boolean isLoaderEnable) {
        super();
        this.mActivity = activity;

        if (UtilClass.IS_OPTIMIZED_SERVICE) {
            this.isLoaderEnable = isLoaderEnable;
        } else {
            this.isLoaderEnable = true;
        }
        this.dataBaseHandler = dataBaseHandler;
        this.processTask = processTask;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // When the loader is off, progDialog stays null, and the null check in onPostExecute
        // depends on that.
        if (isLoaderEnable) {
            progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
            progDialog.show();
            progDialog.setContentView(R.layout.customdialog);
            progDialog.setIndeterminate(false);
            progDialog.setCancelable(false);
            progDialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    protected ParseAnnouncement doInBackground(String... params) {
        // mActivity must be a MainHome_Activity here, otherwise the casts below throw
        // ClassCastException on the background thread.
        ParseAnnouncement parser = null;
        ((MainHome_Activity)mActivity).util.
                refreshIncrementalServiceByType(((MainHome_Activity)mActivity).databaseHandler,3);
        return parser;
    }

    @Override
    protected void onPostExecute(ParseAnnouncement parser) {

        // Nothing runs if the activity has been destroyed, including the completeTask callback.
        if(mActivity != null && !((Activity)mActivity).isDestroyed()) {
            if (progDialog != null && progDialog.isShowing()) {
                progDialog.dismiss();
                progDialog = null;
            }

            if (parser == null && !UtilClass.isNullOrBlank(exceptionMsg)) {
                Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
            }

            // completeTask takes no argument, so the caller learns only that the refresh ended,
            // not what it fetched.
            if (processTask != null) {
                processTask.completeTask();
            }
        }

    }

}
