/*
 * Downloads the leaderboard for an event from the LeaderBoard service and replaces the rows of the
 * local LeaderBoard_E2M table with the parsed leaders. The replacement and the "LEADERBOARD"
 * last-update time are written inside one explicit transaction. A database failure rolls the
 * transaction back, makes the task return null, and shows the exception as a toast. The
 * ProcessTask callback runs after every attempt while the activity is alive.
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
import ws.e2m.main.models.Leaders;
import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.LeaderBoardListParser;
import ws.e2m.main.util.UtilClass;

public class LeaderBoardTask extends AsyncTask<String, Void, LeaderBoardListParser> {

    String exceptionMsg = null;
    String postLoginAccessToken = "YOUR_ACCESS_TOKEN";
    HttpManager httpManager = new HttpManager();
    ProgressDialog progDialog;
    Activity mActivity;
    DataBaseHandler dataBaseHandler;
    ProcessTask processTask;
    /**
     * When false, no dialog is created, and onPostExecute's null check skips dismissal.
     */
    boolean isLoaderEnable = false;;

    public LeaderBoardTask(Activity activity, String accessToken, DataBaseHandler dh, ProcessTask processTask,boolean isLoaderEnable) {
        mActivity = activity;
        this.isLoaderEnable =isLoaderEnable;
        this.dataBaseHandler = dh;
        this.processTask = processTask;
        if (!UtilClass.isNullOrBlank(accessToken)) {
            postLoginAccessToken = accessToken;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(isLoaderEnable) {
            progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
        progDialog.show();
        progDialog.setContentView(R.layout.customdialog);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(false);
        progDialog.setCanceledOnTouchOutside(false);
}
    }

    @Override
    protected LeaderBoardListParser doInBackground(String... params) {
        LeaderBoardListParser ldrParser = null;

        try {
            JSONObject jobj = new JSONObject();
            jobj.put("eventID", params[1]);
            jobj.put("requestID", "default");
            httpManager.setRequestEntity(jobj);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        HashMap<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("AccessToken", postLoginAccessToken);
        httpManager.setCustomHeader(headerMap);

        try {
            String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/LeaderBoard", 1);
            if (!UtilClass.isNullOrBlank(responseInputStream)) {


                // Stays empty when the response is not a JSON object, and optString also gives ""
                // when LeaderBoardSet is missing. The parser receives it either way.
                String resSet = "";
                try {
                    JSONObject jObj = new JSONObject(responseInputStream.toString());
                    if (jObj != null) {
                        resSet = jObj.optString("LeaderBoardSet");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
System.out.println("resSet: "+resSet);
                 ldrParser = new LeaderBoardListParser();
                // The user ID comes from the UtilClass singleton rather than from the task's
                // inputs.
                ldrParser.doParseLeaderBoard(resSet, params[1],UtilClass.getInstance().user.userID);


                //for leaderboard table in localdb
                dataBaseHandler.open();
                // The delete and inserts run only when the parsed list is non-empty. A response
                // with no leaders therefore keeps the old rows.
                try {
                    //insert or update
                    if (ldrParser.mLeaderList.isEmpty() == false) {
                        //delete last data
                        String sql = "DELETE FROM LeaderBoard_E2M";
                        System.out.println("------DELETED-" + sql);
                        // The delete and all inserts commit together. If any insert throws, the
                        // ROLLBACK below restores the previous rows.
                        dataBaseHandler.ExecuteRequest("BEGIN TRANSACTION");
                        dataBaseHandler.ExecuteRequest(sql);

                        for (Leaders leader : ldrParser.mLeaderList) {
                            // Rows are keyed by the singleton's current event, not by params[1].
                            dataBaseHandler.insertLeader(UtilClass.getInstance().currentevents.eventID, leader.ID, leader.getContentValue(UtilClass.getInstance().currentevents.eventID));
                        }
                        //last update date
                        if (!UtilClass.isNullOrBlank(ldrParser.lLastUpdateDate)) {
                            dataBaseHandler.insertLastUpdateTime("LEADERBOARD", ldrParser.lLastUpdateDate, UtilClass.getInstance().currentevents.eventID, null);
                        }
                        dataBaseHandler.ExecuteRequest("COMMIT");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        dataBaseHandler.ExecuteRequest("ROLLBACK");
                    } catch (Exception rollbackError) {
                        rollbackError.printStackTrace();
                    }
                    // toString includes the exception class. Clearing ldrParser makes
                    // onPostExecute show this message.
                    exceptionMsg = e.toString();
                    ldrParser = null;
                }
                // Reached after either commit or rollback. It is not reached when a CS_Exception
                // is thrown by the request.
                dataBaseHandler.close();
            }

        } catch (CS_Exception e) {
            exceptionMsg = e.getMessage();
            e.printStackTrace();
        }
        return ldrParser;
    }

    @Override
    protected void onPostExecute(LeaderBoardListParser parser) {
        if (mActivity != null && !mActivity.isDestroyed()) {
            if (progDialog != null && progDialog.isShowing()) {
                progDialog.dismiss();
            }

            if (parser == null && !UtilClass.isNullOrBlank(exceptionMsg)) {
                Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
            }
            if (processTask != null) {
                processTask.completeTask();
            }
        }
    }
}
