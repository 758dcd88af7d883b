/*
 * Downloads the poll and survey master data for one session of the current event and lets
 * GenericPollSurveyMasterParser write it to the database. The request body and the AccessToken
 * header are sent in plain form, with no encryption step. The activity must be a
 * MainHome_Activity, because its util instance supplies the current event ID. An optional progress
 * dialog brackets the work, and onPostExecute reports errors and calls the ProcessTask.
 */
package ws.e2m.inerativa.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.networkhandler.CS_Exception;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.GenericPollSurveyMasterParser;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class GetPollSurveyMasterTask extends AsyncTask<String, Void, Void> {

    Activity mActivity;

    String exceptionMsg = null;
    String postLoginAccessToken = "YOUR_ACCESS_TOKEN";

    ProgressDialog progDialog;
    DataBaseHandler dataBaseHandler;
    HttpManager httpManager = new HttpManager();
    String encKey;
    ProcessTask processTask;
    String eventID;
    String sessionId;
    UtilClass util;
    boolean isloaderVisible;

    public GetPollSurveyMasterTask(Activity activity, DataBaseHandler dataBaseHandler, ProcessTask processTask, boolean isloaderVisible) {
        this.mActivity = activity;
        this.dataBaseHandler = dataBaseHandler;
        this.processTask = processTask;
        // For any other Activity type this cast throws ClassCastException at construction time.
        this.util = ((MainHome_Activity) mActivity).util;
        this.isloaderVisible = isloaderVisible;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // With isloaderVisible false no dialog is created, and the dismiss check in onPostExecute
        // finds null.
        if (isloaderVisible) {
            progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
            progDialog.show();
            progDialog.setContentView(R.layout.customdialog);
            progDialog.setIndeterminate(false);
            progDialog.setCancelable(false);
            progDialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    protected Void doInBackground(String... params) {

        try {
            JSONObject jobj = new JSONObject();

            // The event ID comes from the activity's util, and params[0] is the session ID, kept
            // in a field for the parser call.
            eventID = util.currentevents.eventID;
            sessionId = params[0];

            jobj.put("EventID", eventID);
            jobj.put("SessionID", sessionId);
            jobj.put("requestID", "default");

            httpManager.setRequestEntity(jobj);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        HashMap<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("AccessToken", postLoginAccessToken);
        httpManager.setCustomHeader(headerMap);
        try {

            String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/PollSurveyMaster", 1);
            if (!UtilClass.isNullOrBlank(responseInputStream)) {
                GenericPollSurveyMasterParser parser = new GenericPollSurveyMasterParser();
                // The parser receives the database handler and does its own writes, so nothing is
                // returned to onPostExecute.
                parser.doParse(dataBaseHandler, responseInputStream, util.currentevents.eventID, sessionId);
            }
        } catch (CS_Exception e) {
            // Only CS_Exception is caught here, and its message is shown as a toast later.
            exceptionMsg = e.getMessage();
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

        if ((mActivity == null) || (mActivity.isDestroyed()))
            return;

        if (progDialog != null && progDialog.isShowing())
            progDialog.dismiss();
        // The toast depends only on a message being set, and completeTask follows either way.
        if (!UtilClass.isNullOrBlank(exceptionMsg))
            Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
        if (processTask != null)
            processTask.completeTask();

    }

}
