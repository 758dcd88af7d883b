/*
 * Fetches the leaderboard for an event from the LeaderBoard service and replaces the local
 * LeaderBoard_E2M table with it. doInBackground extracts the LeaderBoardSet string from the reply
 * and lets LeaderBoardListParser turn it into Leaders. It then rewrites the table and the
 * last-update stamp, and the returned parser marks success. onPostExecute closes the optional
 * dialog and shows an error only on failure. While the activity is alive it calls the ProcessTask
 * whenever one is set.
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
import ws.e2m.inerativa.models.Leaders;
import ws.e2m.inerativa.networkhandler.CS_Exception;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.LeaderBoardListParser;
import ws.e2m.inerativa.util.UtilClass;

public class LeaderBoardTask extends AsyncTask<String, Void, LeaderBoardListParser> {

    Activity mActivity;

    String exceptionMsg = null;
    String postLoginAccessToken = "YOUR_ACCESS_TOKEN";

    ProgressDialog progDialog;
    boolean isLoaderEnable=false;
    DataBaseHandler dataBaseHandler;
    HttpManager httpManager = new HttpManager();

    ProcessTask processTask;

    public LeaderBoardTask(Activity activity, String accessToken, DataBaseHandler dataBaseHandler, ProcessTask processTask, boolean isLoaderEnable) {
        this.mActivity = activity;
        this.isLoaderEnable = isLoaderEnable;
        this.dataBaseHandler = dataBaseHandler;
        this.processTask = processTask;
        // A null or blank token leaves the field's initial value in the header.
        if(!UtilClass.isNullOrBlank(accessToken))
            this.postLoginAccessToken = accessToken;
    }

    @Override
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

    @Override
    protected LeaderBoardListParser doInBackground(String... params) {

        LeaderBoardListParser ldrParser = null;

        try {
            JSONObject jobj = new JSONObject();

            // params[1] is the event ID sent to the server and later passed to the parser;
            // requestID is the plain string "default".
            jobj.put("eventID", params[1]);
            jobj.put("requestID", "default");

            httpManager.setRequestEntity(jobj);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        HashMap<String,String> headerMap = new HashMap<String,String>();
        headerMap.put("AccessToken", postLoginAccessToken);
        httpManager.setCustomHeader(headerMap);
        try {
            String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/LeaderBoard", 1);

            if(!UtilClass.isNullOrBlank(responseInputStream)) {

                String resSet = "";
                try {
                    // A body that is not valid JSON returns null at once with the parse message,
                    // so no database work is done.
                    JSONObject jObj = new JSONObject(responseInputStream.toString());
                    if (jObj != null) {
                        // optString yields an empty string when LeaderBoardSet is missing, and
                        // that empty string is still handed to the parser.
                        resSet = jObj.optString("LeaderBoardSet");
                    }
                } catch (JSONException e) {
                    exceptionMsg = e.getMessage();
                    e.printStackTrace();
                    return null;
                }
                System.out.println("resSet: "+resSet);
                ldrParser = new LeaderBoardListParser();
                // Besides the set and the event ID, the parser receives the current user's ID from
                // the UtilClass singleton.
                ldrParser.doParseLeaderBoard(resSet, params[1], UtilClass.getInstance().user.userID);

                dataBaseHandler.open();

                try {

                    // An empty leader list leaves the stored table and stamp untouched rather than
                    // clearing them.
                    if (!ldrParser.mLeaderList.isEmpty()) {

                        // Deletes every row with no event filter, so after this step the table
                        // holds just the rows inserted below.
                        String sql = "DELETE FROM LeaderBoard_E2M";
                        System.out.println("------DELETED-"+sql);
                        dataBaseHandler.ExecuteRequest(sql);

                        for (Leaders leader :
                                ldrParser.mLeaderList) {
                            // Rows are stored under the singleton's current event ID, not under
                            // params[1] from the request.
                            dataBaseHandler.insertLeader(UtilClass.getInstance().currentevents.eventID, leader.ID,
                                    leader.getContentValue(UtilClass.getInstance().currentevents.eventID));
                        }

                        if(!UtilClass.isNullOrBlank(ldrParser.lLastUpdateDate))
                            dataBaseHandler.insertLastUpdateTime("LEADERBOARD",ldrParser.lLastUpdateDate,UtilClass.getInstance().currentevents.eventID,null);
                    }

                } catch (Exception e) {
                    // A database failure discards the parser so onPostExecute treats the run as
                    // failed; close below is still reached because this catch sits inside.
                    exceptionMsg = e.getMessage();
                    ldrParser = null;
                    e.printStackTrace();
                }

                dataBaseHandler.close();
            }
        } catch(CS_Exception e) {
            exceptionMsg = e.getMessage();
            e.printStackTrace();
        }

        return ldrParser;
    }


    @Override
    protected void onPostExecute(LeaderBoardListParser parser) {

        if ((mActivity == null) || (mActivity.isDestroyed()))
            return;
        if (progDialog != null && progDialog.isShowing())
            progDialog.dismiss();
        if(parser==null) {
            if(!UtilClass.isNullOrBlank(exceptionMsg))
                Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
        }
        if (processTask != null)
            processTask.completeTask();

    }
}
