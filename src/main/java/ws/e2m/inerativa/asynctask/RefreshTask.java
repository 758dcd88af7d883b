/*
 * Runs an incremental refresh of one content type on a background thread, optionally behind a
 * modal progress dialog, then notifies a callback. The type string is parsed to an int and handed,
 * with that activity's own database handler, to the utility object of whichever of the two known
 * activity classes launched the task. onPreExecute shows the dialog, doInBackground does the
 * refresh, and onPostExecute dismisses the dialog, shows any stored error and calls completeTask,
 * skipping all of it once the activity is destroyed.
 */
package ws.e2m.inerativa.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.screens.EventListActivity;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class RefreshTask extends AsyncTask<String, String, Void> {
    Activity mActivity;
    ProcessTask processTask;
    ProgressDialog progDialog;
    String eventID;
    String exceptionMsg = null;
    boolean isLoaderEnable = false;
    DataBaseHandler dataBaseHandler;
    String type = "";
    HttpManager httpManager = new HttpManager();

    /**
     * type must hold a decimal integer string such as "2". It is parsed only in doInBackground, so
     * a non-numeric value fails there, on the background thread, rather than here.
     */
    public RefreshTask(Activity activity, ProcessTask processTask, boolean isLoaderEnable, String type) {
        this.mActivity = activity;
        this.isLoaderEnable = isLoaderEnable;
        this.processTask = processTask;
        this.type = type;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog cannot be cancelled by back press or an outside touch, so it stays up until
        // onPostExecute dismisses it.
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

    @Override
    protected Void doInBackground(String... params) {

        // If the activity is null or neither of these two classes, nothing is refreshed, but
        // onPostExecute still runs and calls completeTask.
        if (mActivity != null && mActivity instanceof MainHome_Activity) {

            ((MainHome_Activity) mActivity).util.refreshIncrementalServiceByType(((MainHome_Activity) mActivity).databaseHandler, Integer.parseInt(type));
        } else if (mActivity != null && mActivity instanceof EventListActivity) {

            ((EventListActivity) mActivity).util.refreshIncrementalServiceByType(((EventListActivity) mActivity).dbHandler, Integer.parseInt(type));
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Once the activity is destroyed, the dialog, toast and callback are all skipped, so
        // completeTask never fires for that run.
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
