/*
 * Refreshes the current event's sessions and then its resources from the web service, and writes
 * the results into the local database behind a modal progress dialog. The constructor takes the
 * utility object from the activity, which must therefore be a MainHome_Activity. The event ID
 * comes from that utility's current event. The sessions request is incremental: it sends the
 * stored "SESSION" update time and saves the one the parser returns. Its identifying values are
 * encrypted under a random 16-character key made per task. The resources request sends the event
 * ID unencrypted with an empty attr2. Service errors are kept in exceptionMsg and shown as a toast
 * in onPostExecute, which then calls completeTask.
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
import ws.e2m.main.parser.ParseResource;
import ws.e2m.main.parser.ParseSession;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class RefreshSessionListTask extends AsyncTask<Void, String, Void> {
    Activity mActivity;
    UtilClass util;
    DataBaseHandler dataBaseHandler;
    ProcessTask processTask;
    ProgressDialog progDialog;
    String eventID;
    String exceptionMsg = null;
    /**
     * Replaced by the constructor's accessToken when that is not null or blank, and sent encrypted
     * as the AccessToken header of the resources request.
     */
    String postLoginAccessToken = "ACCESS_TOKEN_PLACEHOLDER";
    HttpManager httpManager = new HttpManager();
    /**
     * Generated once per task instance and used for every encryptString call in it, so both
     * requests of one run share the same key.
     */
    String encKey = EncryptionDecryption.RandomString(16);

    public RefreshSessionListTask(Activity activity, String accessToken,
                                  DataBaseHandler dataBaseHandler,
                                  ProcessTask processTask) {
        this.mActivity = activity;
        // The cast throws ClassCastException here, at construction, if the activity is not a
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
        // Unlike the other refresh tasks, this one always shows the dialog; there is no loader
        // flag.
        progDialog = new ProgressDialog(mActivity,
                R.style.CustomDialogTheme);
        progDialog.show();
        progDialog.setContentView(R.layout.customdialog);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(false);
        progDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected Void doInBackground(Void... params) {

        // Sessions

        try {

            // A failure from here to the end of the sessions block, other than CS_Exception, lands
            // in the outer catch and is only logged. The resources step below still runs.
            eventID = util.currentevents.eventID;

            dataBaseHandler.open();

            // get last insert/update time DB for Sessions
            String lastUpdateTime = dataBaseHandler.getLastUpdateTime(
                    "SESSION", eventID, "0");

            // The database is closed before the network call so it is not held open while the
            // request is in flight.
            dataBaseHandler.close();

            // This local HttpManager shadows the field. The sessions request uses this instance
            // and the resources request below uses the field.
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
                        "/E2MService.svc/Sessions", 1);

                if (responseInputStream != null
                        && responseInputStream.length() > 0) {
                    System.out.println("responseInputStream == "
                            + responseInputStream.toString());
                    ParseSession parser = new ParseSession();
                    String ResponseID = "Default";
                    // "2" tags session content for the parser and is reused below as the
                    // layout-child type that gets deleted.
                    parser.doParse(responseInputStream, "2", eventID, eventID,
                            ResponseID);

                    dataBaseHandler.open();

                    String sql;

                    if (parser.sessionList != null
                            && !parser.sessionList.isEmpty()) {
                        // Sessions are upserted, not cleared, so rows absent from an incremental
                        // response are kept; removals arrive only through parser.deleted.
                        dataBaseHandler.insertorUpdateSession(parser.sessionList);

                    }

                    if (parser.layoutChildList != null
                            && !parser.layoutChildList.isEmpty()) {
                        // This event's type "2" layout children are deleted first, so the new list
                        // replaces them wholesale. An empty list leaves the old rows in place.
                        dataBaseHandler.deleteLayoutChild(parser.eventID, "2");
                        dataBaseHandler
                                .insertorupdateLayoutChild(parser.layoutChildList);
                    }
                    // The update time is saved only when non-blank; otherwise the next run resends
                    // the same time and gets the same changes again.
                    if (!UtilClass.isNullOrBlank(parser.lastModifiedDate)) {
                        dataBaseHandler.insertLastUpdateTime(
                                "SESSION", parser.lastModifiedDate,
                                parser.eventID, null);
                    }

                    // parser.deleted is placed inside IN (...) as-is, so it must be a
                    // comma-separated list of instance IDs. For example, "4,7" gives ... AND
                    // InstanceId IN (4,7).
                    if (!UtilClass.isNullOrBlank(parser.deleted)) {
                        sql = "DELETE FROM "
                                + "Session"
                                + " WHERE EventId=\""
                                + parser.eventID + "\" AND InstanceId IN ("
                                + parser.deleted + ")";
                        dataBaseHandler.ExecuteRequest(sql);
                    }

                    dataBaseHandler.close();
                }
            } catch (CS_Exception ex) {
                exceptionMsg = ex.getMessage();
                ex.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Resources
        try {
            // The resources step runs whatever the outcome of the sessions step.
            JSONObject paramObject = new JSONObject();
            String eventId = ((MainHome_Activity) mActivity).util.currentevents.eventID;
            paramObject.put("parentID", eventId);
            paramObject.put("id", eventId);
            // The IDs go unencrypted and attr2 is empty, unlike the sessions request.
            paramObject.put("attr2", "");
            paramObject.put("requestID", "default");
            httpManager.setRequestEntity(paramObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("AccessToken", EncryptionDecryption.encryptString(postLoginAccessToken, encKey));
        httpManager.setCustomHeader(headerMap);
        try {
            String responseInputStream = httpManager.sendHttpRequest(
                    "/E2MService.svc/Resources", 1);

            if (!UtilClass.isNullOrBlank(responseInputStream)) {
                ParseResource parserResource = new ParseResource();
                String ResponseID = "Default";
                parserResource
                        .doParse(responseInputStream, "12", ((MainHome_Activity) mActivity).util.currentevents.eventID, ((MainHome_Activity) mActivity).util.currentevents.eventID, ResponseID);

                // SQLData Start
                dataBaseHandler.open();

                if (parserResource.resourceList != null
                        && !parserResource.resourceList.isEmpty()) {
                    // Without a WHERE clause this empties the Resource table for every event. It
                    // runs only when the new list is non-empty, so an empty response keeps the old
                    // rows.
                    String sql = "DELETE FROM Resource";
                    System.out.println("------DELETED-" + sql);
                    dataBaseHandler.ExecuteRequest(sql);

                    dataBaseHandler
                            .insertorupdateResource(parserResource.resourceList);

                }
                if (parserResource.layoutChildList != null
                        && !parserResource.layoutChildList.isEmpty()) {
                    // This uses the same replace pattern as sessions, under layout-child type
                    // "12".
                    dataBaseHandler.deleteLayoutChild(parserResource.eventID,
                            "12");
                    dataBaseHandler
                            .insertorupdateLayoutChild(parserResource.layoutChildList);
                }
                if (!UtilClass.isNullOrBlank(parserResource.lastModifiedDate)) {
                    // The time is stored under "RESOURCES", though this task sends an empty attr2
                    // rather than reading it back.
                    dataBaseHandler.insertLastUpdateTime("RESOURCES",
                            parserResource.lastModifiedDate,
                            parserResource.eventID, null);
                }

                dataBaseHandler.close();

                // SQLData End
            }

        } catch (CS_Exception e) {
            exceptionMsg = e.getMessage();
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
