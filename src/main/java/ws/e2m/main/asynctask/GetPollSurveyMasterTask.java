/*
 * Requests poll and survey master data for one session of the current event from the
 * PollSurveyMaster service. The raw response, the database handler and the IDs are handed to
 * GenericPollSurveyMasterParser. The event ID comes from the util object of the launching
 * activity, and the session ID comes from params[0]. A progress dialog is optional. After each run
 * on a live activity the ProcessTask callback is invoked, with a toast first if a CS_Exception
 * occurred.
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
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.GenericPollSurveyMasterParser;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class GetPollSurveyMasterTask extends AsyncTask<String, Void, Void> {

    String exceptionMsg = null;
    String postLoginAccessToken = "YOUR_ACCESS_TOKEN";
    HttpManager httpManager = new HttpManager();
    ProgressDialog progDialog;
    Activity mActivity;
    DataBaseHandler dataBaseHandler;
    ProcessTask processTask;
    String eventID, sessionId, encKey;
    boolean isloaderVisible;
    UtilClass util = null;

    /**
     * activity must be a MainHome_Activity. Any other Activity throws ClassCastException here,
     * before the task starts.
     */
    public GetPollSurveyMasterTask(Activity activity, DataBaseHandler dh, ProcessTask processTask, boolean isloaderVisible) {
        mActivity = activity;
        this.dataBaseHandler = dh;
        this.processTask = processTask;
        this.isloaderVisible = isloaderVisible;
        this.util = ((MainHome_Activity)activity).util;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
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
            eventID = this.util.currentevents.eventID;
            sessionId = params[0];
            jobj.put("EventID", eventID);
            jobj.put("SessionID", sessionId);
            jobj.put("requestID", "default");
            httpManager.setRequestEntity(jobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> headerMap = new HashMap<String, String>();
        // Unlike the bookmark and match tasks, the token is sent here without encryption.
        headerMap.put("AccessToken", postLoginAccessToken);
        httpManager.setCustomHeader(headerMap);

        String responseInputStream = null;
        try {
            responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/PollSurveyMaster", 1);
            if (!UtilClass.isNullOrBlank(responseInputStream)) {
                GenericPollSurveyMasterParser objParser = new GenericPollSurveyMasterParser();
                // Only non-blank responses reach the parser. This task makes no database calls of
                // its own.
                objParser.doParse(dataBaseHandler, responseInputStream,this.util.currentevents.eventID, sessionId);
            }

        } catch (CS_Exception e) {
            exceptionMsg = e.getMessage();
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void Res) {
        if (mActivity != null && !mActivity.isDestroyed()) {
            if (progDialog != null) {
                if (progDialog.isShowing()) {
                    progDialog.dismiss();
                }
            }
            if (!UtilClass.isNullOrBlank(exceptionMsg)) {
                Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
            }
            if (processTask != null) {
                processTask.completeTask();
            }
        }
    }
}
