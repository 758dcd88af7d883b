/*
 * Downloads the leaderboard and achievement data for the current event and replaces the local copy
 * of it in the database. doInBackground reads the event and user ids from the UtilClass singleton
 * and posts them to LeadersAndAchievements. It parses the reply, clears the five game tables and
 * refills them from the parsed lists. onPostExecute dismisses the dialog and calls
 * ProcessTask.completeTask without arguments, so the caller reads the fresh data from the database
 * rather than from the task result.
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
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.ParseGameLeaderAchievement;
import ws.e2m.inerativa.util.UtilClass;

public class GamesLeaderBoardTask extends AsyncTask<String, Void, ParseGameLeaderAchievement> {

    Activity mActivity;

    /**
     * Used from the background thread; it is opened and closed inside doInBackground around the
     * table rewrite.
     */
    DataBaseHandler dataBaseHandler;

    String exceptionMsg = null;

    ProgressDialog progDialog;

    String postLoginAccessToken = "YOUR_ACCESS_TOKEN";

    HttpManager httpManager = new HttpManager();

    String encKey = EncryptionDecryption.RandomString(16);

    String eventID;

    ProcessTask processTask;

    UtilClass util;

    public GamesLeaderBoardTask(Activity activity, String AccessToken, DataBaseHandler dataBaseHandler,
            ProcessTask processTask) {
        this.mActivity = activity;
        this.dataBaseHandler = dataBaseHandler;
        this.processTask = processTask;
        // A null or blank token keeps the initial header value.
        if (!UtilClass.isNullOrBlank(AccessToken)) {
            this.postLoginAccessToken = AccessToken;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);

        // Shown before setContentView so the custom layout is not replaced by the one
        // ProgressDialog sets up when first shown.
        progDialog.show();

        progDialog.setContentView(R.layout.customdialog);

        progDialog.setIndeterminate(false);
        progDialog.setCancelable(false);
        progDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected ParseGameLeaderAchievement doInBackground(String... param) {
        ParseGameLeaderAchievement mParseGameLeaderAchievement = null;

        try {
            JSONObject jobj = new JSONObject();
            util = UtilClass.getInstance();
            // eventID is kept in a field because doParse needs it again after the request returns.
            eventID = util.currentevents.eventID;
            jobj.put("eventID", eventID);
            // The ids and the access token header go as plain values.
            jobj.put("userID", util.user.userID);
            jobj.put("requestID", "default");
            httpManager.setRequestEntity(jobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("AccessToken", postLoginAccessToken);

        httpManager.setCustomHeader(headerMap);
        String responseInputStream;
        try {
            responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/LeadersAndAchievements", 1);
            // The tables are touched only after a non-blank reply; on a CS_Exception or an empty
            // body the stored data stays as it was.
            if (!UtilClass.isNullOrBlank(responseInputStream)) {
                mParseGameLeaderAchievement = new ParseGameLeaderAchievement();
                mParseGameLeaderAchievement.doParse(responseInputStream, eventID);
                dataBaseHandler.open();
                // All five tables are emptied before any insert, so a list the parser leaves null
                // means that table stays empty until the next successful download.
                String[] sql = new String[5];
                sql[0] = "DELETE FROM GameLeaders";
                sql[1] = "DELETE FROM GameGroupLeaders";
                sql[2] = "DELETE FROM GameAchievementsUserActions";
                sql[3] = "DELETE FROM GameAchievementsBadges";
                sql[4] = "DELETE FROM GameAchievementsBadgeItem";
                dataBaseHandler.ExecuteRequest(sql);
                if (mParseGameLeaderAchievement.gameleaderList != null) {
                    dataBaseHandler.insertorupdateGameLeader(mParseGameLeaderAchievement.gameleaderList);
                }
                if (mParseGameLeaderAchievement.gameGroupleaderList != null) {
                    dataBaseHandler.insertorupdateGameGroupLeader(mParseGameLeaderAchievement.gameGroupleaderList);
                }
                if (mParseGameLeaderAchievement.gameAchievementUserList != null) {
                    dataBaseHandler.insertorupdateGameAchievmentUserActions(mParseGameLeaderAchievement.gameAchievementUserList);
                }
                if (mParseGameLeaderAchievement.gameAchievementBadgeList != null) {
                    dataBaseHandler.insertorupdateGameAchievementsBadges(
                            mParseGameLeaderAchievement.gameAchievementBadgeList);
                }
                if (mParseGameLeaderAchievement.gameAchievmentBadgeItemIdList != null) {
                    dataBaseHandler.insertorupdateGameAchievementsBadgeItem(
                            mParseGameLeaderAchievement.gameAchievmentBadgeItemIdList);
                }
                // close() pairs with the open() above and is reached only on the non-blank path
                // that opened it.
                dataBaseHandler.close();

            }
        } catch (CS_Exception e) {
            exceptionMsg = e.getMessage();
            e.printStackTrace();
        }

        return mParseGameLeaderAchievement;
    }

    @Override
    protected void onPostExecute(ParseGameLeaderAchievement mParseGameLeaderAchievement) {
        if (mActivity != null && !mActivity.isDestroyed()) {

            if (progDialog != null && progDialog.isShowing())
                progDialog.dismiss();

            // The toast appears only when no result came back and a CS_Exception message was
            // recorded; an empty body fails without any message.
            if (mParseGameLeaderAchievement == null && !UtilClass.isNullOrBlank(exceptionMsg))
                Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();

            // The callback runs whether or not the download succeeded, as long as the activity is
            // still alive.
            if (processTask != null) {
                processTask.completeTask();
            }

        }
    }
}
