/*
 * Refreshes the stored badge and game scores for the current event. doInBackground reads the event
 * ID and user ID from the UtilClass singleton and posts them, with an optional encoded badge ID,
 * to GetUserStatusForGames. It parses the reply with ParseBadgeScore, then replaces the contents
 * of the BadgeScore and GameScore tables through the supplied DataBaseHandler. The progress dialog
 * appears only when isLoaderEnable is true. onPostExecute calls the no-argument ProcessTask
 * callback, so the refreshed data reaches callers only through the database.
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
import ws.e2m.inerativa.models.BadgeScore;
import ws.e2m.inerativa.models.GameScore;
import ws.e2m.inerativa.networkhandler.CS_Exception;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.ParseBadgeInfo;
import ws.e2m.inerativa.parser.ParseBadgeScore;
import ws.e2m.inerativa.util.UtilClass;

public class BadgeInfoTask extends AsyncTask<String, Void, ParseBadgeInfo> {
    ProgressDialog progDialog;
    DataBaseHandler dataBaseHandler;
    ProcessTask processTask;
    String exceptionMsg = null;
    String postLoginAccessToken = "YOUR_ACCESS_TOKEN";
    /**
     * When this is false, progDialog stays null and the dismissal check in onPostExecute skips it.
     */
    boolean isLoaderEnable = false;
    HttpManager httpManager = new HttpManager();
    /**
     * A per-instance random key, used for badgeID and the AccessToken header.
     */
    String encKey = EncryptionDecryption.RandomString(16);
    Activity mActivity;
    UtilClass util;
    String eventID;

    public BadgeInfoTask(Activity mActivity, String postLoginAccessToken, DataBaseHandler dataBaseHandler, ProcessTask processTask, boolean isLoaderEnable) {
        this.mActivity = mActivity;
        this.dataBaseHandler = dataBaseHandler;
        this.processTask = processTask;
        this.isLoaderEnable = isLoaderEnable;
        // A null or blank token keeps the field's default value instead of replacing it.
        if (!UtilClass.isNullOrBlank(postLoginAccessToken)) {
            this.postLoginAccessToken = postLoginAccessToken;
        }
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
    protected ParseBadgeInfo doInBackground(String... param) {

        ParseBadgeInfo parser = null;

        // Set Request parameter
        try {
            JSONObject jobj = new JSONObject();
            // The singleton must already hold currentevents and user. A null in either throws
            // NullPointerException, which the JSONException catch does not handle.
            util = UtilClass.getInstance();
            eventID = util.currentevents.eventID;
            // eventID and userID are sent as plain values. Only badgeID, requestID and the header
            // are encoded.
            jobj.put("eventID", eventID);
            jobj.put("userID",  util.user.userID);
            // param[0] must exist, because an empty varargs call throws. It may be null or blank,
            // in which case badgeID is left out of the body.
            if(!UtilClass.isNullOrBlank(param[0])) {
                jobj.put("badgeID", EncryptionDecryption.encryptString(param[0], encKey));
            }
            jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
            httpManager.setRequestEntity(jobj);
        } catch (JSONException e1) {
            // A JSON failure is only printed, and the request still goes out without a new entity.
            e1.printStackTrace();
        }

        // Set Request Header paramiter
        HashMap<String, String> headerBadgeMap = new HashMap<String, String>();
        headerBadgeMap.put("AccessToken", EncryptionDecryption.encryptString(postLoginAccessToken, encKey));
        httpManager.setCustomHeader(headerBadgeMap);

        try {
            String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/GetUserStatusForGames", 1);
            if (!UtilClass.isNullOrBlank(responseInputStream)) {
                ParseBadgeScore  parserbadgeScore = new ParseBadgeScore();
                parserbadgeScore.doParse(responseInputStream, eventID);
                // The database is opened only when a non-blank reply arrived. A blank reply leaves
                // the stored scores untouched.
                dataBaseHandler.open();

                // Both tables are emptied before the inserts, so afterwards they hold only this
                // reply's rows. An empty badge list leaves both tables empty.
                String[] sql = {"DELETE FROM BadgeScore", "DELETE FROM GameScore"};
                dataBaseHandler.ExecuteRequest(sql);

                if (parserbadgeScore.badgeScoreList != null && !parserbadgeScore.badgeScoreList.isEmpty()) {
                    for (BadgeScore badgeScore : parserbadgeScore.badgeScoreList) {
                        dataBaseHandler.insertorupdateBadgeScore(badgeScore);

                    }
                    // Game scores are written only when at least one badge score came back, and
                    // gameScores must then be non-null.
                    for(GameScore gameScore : parserbadgeScore.gameScores){
                        dataBaseHandler.insertorupdateGameScore(gameScore);
                    }
                }
                dataBaseHandler.close();
            }

        } catch (CS_Exception e) {
            exceptionMsg = e.getMessage();
            e.printStackTrace();
        }

        return parser;
    }


    @Override
    protected void onPostExecute(ParseBadgeInfo result) {

        if (mActivity != null && !mActivity.isDestroyed()) {
            if (progDialog != null && progDialog.isShowing()) {
                progDialog.dismiss();
                progDialog = null;
            }

            if (result == null) {
                // A toast appears only when a CS_Exception message was captured.
                if (!UtilClass.isNullOrBlank(exceptionMsg)) {
                    Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
                }
            }
            // The callback runs whether or not the refresh succeeded, as long as the activity is
            // still alive.
            if (processTask != null) {
                processTask.completeTask();
            }
        }
    }
}
