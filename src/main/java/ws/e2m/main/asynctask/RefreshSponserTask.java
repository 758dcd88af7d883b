/*
 * Fetches sponsor changes for the current event from the web service and applies them to the local
 * database, optionally behind a progress dialog. It reads the last "SPONSORS" update time and
 * sends it, with the event ID, encrypted under a per-task random key. It then upserts sponsors,
 * replaces type "10" layout children, saves the new update time and deletes the listed instances.
 * The constructor casts the activity to MainHome_Activity to reach util, so the activity must be
 * one. Service errors are shown as a toast, and then completeTask runs.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseSponser;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class RefreshSponserTask extends AsyncTask<Void, String, Void> {
    Activity mActivity;
    UtilClass util;
    DataBaseHandler dataBaseHandler;
    ProcessTask processTask;
    ProgressDialog progDialog;
    String eventID;
    String exceptionMsg = null;
    boolean isLoaderEnable = false;
    String postLoginAccessToken = "ACCESS_TOKEN_PLACEHOLDER";
    HttpManager httpManager = new HttpManager();
    String encKey = EncryptionDecryption.RandomString(16);

    public RefreshSponserTask(Activity activity, String accessToken,
                              DataBaseHandler dataBaseHandler,
                              ProcessTask processTask, boolean isLoaderEnable) {
        // The caller's loader choice is honoured only when IS_OPTIMIZED_SERVICE is set; otherwise
        // the dialog is always shown.
        if (UtilClass.IS_OPTIMIZED_SERVICE) {
            this.isLoaderEnable = isLoaderEnable;
        } else {
            this.isLoaderEnable = true;
        }
        this.mActivity = activity;
        // The cast throws ClassCastException at construction if the activity is not a
        // MainHome_Activity.
        this.util = ((MainHome_Activity) mActivity).util;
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

    @Override
    protected Void doInBackground(Void... params) {
        // Sponsors

        try {

            // A failure in this block other than CS_Exception lands in the outer catch and is only
            // logged. onPostExecute still calls completeTask, without a toast.
            eventID = util.currentevents.eventID;

            dataBaseHandler.open();

            // get last insert/update time DB for Sponsors
            String lastUpdateTime = dataBaseHandler.getLastUpdateTime(
                    "SPONSORS", eventID, "0");

            // The database is closed before the network call so it is not held open while the
            // request is in flight.
            dataBaseHandler.close();

            // This local HttpManager shadows the field, which this task never uses for a request.
            HttpManager httpManager = new HttpManager();

            JSONObject paramObject;
            try {
                paramObject = new JSONObject();
                paramObject.put("parentID",
                        EncryptionDecryption.encryptString(eventID, encKey));
                paramObject.put("id",
                        EncryptionDecryption.encryptString(eventID, encKey));
                paramObject.put(
                        "attr2",
                        EncryptionDecryption.encryptString(lastUpdateTime,
                                encKey));
                paramObject.put("requestID", "default");

                httpManager.setRequestEntity(paramObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            HashMap<String, String> headerMap = new HashMap<String, String>();
            headerMap.put("AccessToken", EncryptionDecryption.encryptString("ACCESS_TOKEN_PLACEHOLDER", encKey));
            httpManager.setCustomHeader(headerMap);

            try {
                // A CS_Exception from the request or parsing is caught below, and its message is
                // stored for the toast.
                String responseInputStream = httpManager.sendHttpRequest(
                        "/E2MService.svc/Sponsors", 1);

                if (responseInputStream != null
                        && responseInputStream.length() > 0) {
                    ParseSponser parseSponsor = new ParseSponser();
                    String ResponseID = "Default";
                    // "10" tags sponsor content for the parser and is reused below as the
                    // layout-child type that gets deleted.
                    parseSponsor.doParse(responseInputStream, "10", eventID,
                            eventID, ResponseID);

                    dataBaseHandler.open();
                    // The finally block closes the database even when a write throws; that
                    // exception then reaches the outer catch.
                    try {

                    if (parseSponsor.sponsersList != null
                            && !parseSponsor.sponsersList.isEmpty()) {
                        // Sponsors are upserted, so rows absent from an incremental response are
                        // kept; removals come only through parseSponsor.deleted.
                        dataBaseHandler
                                .insertorupdateSponsor(parseSponsor.sponsersList);
                    }
                    if (parseSponsor.layoutChildList != null
                            && !parseSponsor.layoutChildList.isEmpty()) {
                        // Deleting this event's type "10" layout children first makes the new list
                        // a full replacement. An empty list leaves the old rows.
                        dataBaseHandler.deleteLayoutChild(
                                parseSponsor.eventID, "10");
                        dataBaseHandler
                                .insertorupdateLayoutChildSponsor(parseSponsor.layoutChildList);
                    }
                    // The update time is saved only when non-blank; otherwise the next run resends
                    // the same time.
                    if (!UtilClass.isNullOrBlank(parseSponsor.lastModifiedDate)) {
                        dataBaseHandler.insertLastUpdateTime("SPONSORS",
                                parseSponsor.lastModifiedDate,
                                parseSponsor.eventID, null);
                    }

                    // deleted is inserted into IN (...) verbatim. For example, "3,9" yields DELETE
                    // FROM Sponsor WHERE EventID="<event>" AND Instanceid IN (3,9).
                    if (!UtilClass.isNullOrBlank(parseSponsor.deleted)) {
                        String sql = "DELETE FROM "
                                + "Sponsor"
                                + " WHERE EventID=\""
                                + parseSponsor.eventID
                                + "\" AND Instanceid IN ("
                                + parseSponsor.deleted + ")";
                        dataBaseHandler.ExecuteRequest(sql);
                    }

                    } finally {
                        dataBaseHandler.close();
                    }
                }
            } catch (CS_Exception ex) {
                exceptionMsg = ex.getMessage();
                ex.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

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
