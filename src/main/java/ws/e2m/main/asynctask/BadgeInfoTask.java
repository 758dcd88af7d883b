/*
 * Fetches the current user's badge and game status for the active event from
 * GetUserStatusForGames. It then replaces the locally stored BadgeScore and GameScore rows with
 * the parsed results. onPreExecute may show a non-cancelable progress dialog. doInBackground sets
 * the JSON body and an encrypted AccessToken header on the shared httpManager, sends the request
 * and writes to the database between open() and close(). onPostExecute dismisses the dialog,
 * toasts any captured network error and then calls processTask.completeTask().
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
import ws.e2m.main.models.BadgeScore;
import ws.e2m.main.models.GameScore;
import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseBadgeInfo;
import ws.e2m.main.parser.ParseBadgeScore;
import ws.e2m.main.util.UtilClass;

public class BadgeInfoTask extends AsyncTask<String, Void, ParseBadgeInfo> {
    ProgressDialog progDialog;
    String exceptionMsg = null;

    /**
     * Default token, kept when the constructor receives a null or blank accessToken.
     */
    String postLoginAccessToken = "YOUR_ACCESS_TOKEN";
    boolean isLoaderEnable = false;

    HttpManager httpManager = new HttpManager();
    /**
     * Built once per task instance; badgeID and the AccessToken header are both encrypted with
     * this same key, so one request carries values made with one key.
     */
    String encKey = EncryptionDecryption.RandomString(16);

    DataBaseHandler dataBaseHandler;
    ProcessTask processTask;
    Activity mActivity                  = null;
    UtilClass util;
    String eventID;

    /**
     * isLoaderEnable alone decides whether onPreExecute shows the progress dialog.
     */
    public BadgeInfoTask(Activity mActivity, String accessToken, DataBaseHandler databaseHandler, ProcessTask processTask, boolean isLoaderEnable) {
        super();
        this.mActivity  = mActivity;
        this.dataBaseHandler = databaseHandler;
        this.processTask = processTask;
        this.isLoaderEnable = isLoaderEnable;
        if(!UtilClass.isNullOrBlank(accessToken)){
            postLoginAccessToken=accessToken;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(isLoaderEnable) {
            // The custom layout is set after show() because show() builds the ProgressDialog's own
            // content view, and setting the layout afterwards replaces it.
            progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
            progDialog.show();
            progDialog.setContentView(R.layout.customdialog);
            progDialog.setIndeterminate(false);
            progDialog.setCancelable(false);
            progDialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    protected ParseBadgeInfo doInBackground(String... params) {
        // Nothing assigns parser in this method, so doInBackground always returns null and
        // onPostExecute always receives a null result.
        ParseBadgeInfo parser 	= null;

        JSONObject jobj;

        try{
            jobj = new JSONObject();
            util = UtilClass.getInstance();
            // eventID is kept in a field because the parser below needs the same value.
            eventID = util.currentevents.eventID;
            jobj.put("eventID", eventID);

            jobj.put("userID", util.user.userID);

            // badgeID is added only when params[0] is non-blank, but params must still hold at
            // least one element or this indexing throws.
            if(!UtilClass.isNullOrBlank(params[0]))
                jobj.put("badgeID", EncryptionDecryption.encryptString(params[0], encKey));

            jobj.put("requestID", "default");
            httpManager.setRequestEntity(jobj);
        }catch(JSONException e){
            e.printStackTrace();
        }

        HashMap<String, String> headerBadgeMap =  new HashMap<String, String>();
        headerBadgeMap.put("AccessToken", EncryptionDecryption.encryptString(postLoginAccessToken, encKey));
        httpManager.setCustomHeader(headerBadgeMap);

        try{
            String responseInputStream	= httpManager.sendHttpRequest("/E2MService.svc/GetUserStatusForGames", 1);

            // A null or blank response skips parsing and leaves both tables as they were.
            if(!UtilClass.isNullOrBlank(responseInputStream)){
                ParseBadgeScore parserbadgeScore = new ParseBadgeScore();
                parserbadgeScore.doParse(responseInputStream, eventID);

                // Replace the stored badge and game scores with the fresh ones
                dataBaseHandler.open();
                // Both tables are emptied before any insert, so a response with an empty badge
                // list leaves them both empty.
                String[] sql = {"DELETE FROM BadgeScore", "DELETE FROM GameScore"};
                dataBaseHandler.ExecuteRequest(sql);
                // Game scores are written only when the badge list is non-empty, and gameScores is
                // iterated without its own null check.
                if((parserbadgeScore.badgeScoreList!=null && !parserbadgeScore.badgeScoreList.isEmpty())) {

                    for (BadgeScore badgeScore : parserbadgeScore.badgeScoreList) {
                        dataBaseHandler.insertorupdateBadgeScore(badgeScore);
                    }
                    for (GameScore gameScore : parserbadgeScore.gameScores) {
                        dataBaseHandler.insertorupdateGameScore(gameScore);
                    }
                }
                dataBaseHandler.close();
            }
        }catch(CS_Exception ex){
            // Only CS_Exception is caught; its message is kept so onPostExecute can show it on the
            // UI thread.
            exceptionMsg  = ex.getMessage();
            ex.printStackTrace();
        }
        return parser;
    }

    @Override
    protected void onPostExecute(ParseBadgeInfo result) {
        // With a null or destroyed activity every UI step is skipped, including the completeTask
        // callback.
        if(mActivity!=null && !mActivity.isDestroyed()) {
            if(progDialog!=null && progDialog.isShowing()){
                progDialog.dismiss();
                progDialog = null;
            }

            // Since result is always null here, this toast appears whenever a CS_Exception message
            // was captured.
            if(result==null && !UtilClass.isNullOrBlank(exceptionMsg))
                Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();

            // The callback runs on both success and failure.
            if(processTask!=null){
                processTask.completeTask();
            }
        }
    }
}
