/*
 * Fetches the user's badge and game scores for the current event, stores them, and returns the
 * parsed result to the UI thread. doInBackground builds the body from the UtilClass singleton plus
 * an optional encoded badge ID, and posts it to GetUserStatusForGames with an encoded AccessToken
 * header. It parses the reply with ParseBadgeScore and inserts or updates each BadgeScore and
 * GameScore row through the DataBaseHandler. onPostExecute dismisses the dialog and passes the
 * parser to CompleteTask when it has a status code. Otherwise it toasts the server message or the
 * captured exception message.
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
import ws.e2m.inerativa.parser.ParseBadgeScore;
import ws.e2m.inerativa.util.UtilClass;

public class BadgeScoreTask extends AsyncTask<String, Void, ParseBadgeScore> {


    ProgressDialog progDialog;
    String exceptionMsg = null;
    String postLoginAccessToken = "YOUR_ACCESS_TOKEN";
    HttpManager httpManager = new HttpManager();
    /**
     * A new random key is made per instance and shared by the encoded badgeID, requestID and
     * header of this one request.
     */
    String encKey = EncryptionDecryption.RandomString(16);
    Activity mActivity;
    UtilClass util;
    DataBaseHandler dataBaseHandler;
    CompleteTask processTask;
    String eventID;
    public BadgeScoreTask(Activity mActivity, String postLoginAccessToken,DataBaseHandler dataBaseHandler ,CompleteTask processTask) {
        this.mActivity = mActivity;
        this.dataBaseHandler = dataBaseHandler;
        this.processTask = processTask;
        // A null or blank token leaves the default value in place.
        if(!UtilClass.isNullOrBlank(postLoginAccessToken)){
            this.postLoginAccessToken = postLoginAccessToken;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Unlike the loader flag in BadgeInfoTask, this dialog is always shown.
        progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
        progDialog.show();
        progDialog.setContentView(R.layout.customdialog);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(false);
        progDialog.setCanceledOnTouchOutside(false);


    }

    @Override
    protected ParseBadgeScore doInBackground(String... param) {

        ParseBadgeScore parser = null;

        // Set Request parameter
        try {
            JSONObject jobj = new JSONObject();
            // currentevents and user must be set on the singleton. Otherwise a
            // NullPointerException escapes the JSONException catch.
            util = UtilClass.getInstance();
            eventID = util.currentevents.eventID;
            jobj.put("eventID", eventID);
            jobj.put("userID",  util.user.userID);
            // param[0] must be present but may be blank, in which case badgeID is omitted.
            if(!UtilClass.isNullOrBlank(param[0])) {
                jobj.put("badgeID", EncryptionDecryption.encryptString(param[0], encKey));
            }
            jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
            httpManager.setRequestEntity(jobj);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // Set Request Header paramiter
        HashMap<String,String> headerMap = new HashMap<String, String>();
        headerMap.put("AccessToken", EncryptionDecryption.encryptString(postLoginAccessToken, encKey));
        httpManager.setCustomHeader(headerMap);

        try {
            String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/GetUserStatusForGames", 1);
            // A null or blank reply keeps parser null and leaves the database untouched.
            if(!UtilClass.isNullOrBlank(responseInputStream)) {
                parser = new ParseBadgeScore();
                parser.doParse(responseInputStream,eventID);
                dataBaseHandler.open();
                // Rows are upserted without clearing the tables first, so scores missing from this
                // reply stay stored. Game scores are written only when the badge list is
                // non-empty.
                if(parser.badgeScoreList != null && !parser.badgeScoreList.isEmpty()){

                        for (BadgeScore badgeScore: parser.badgeScoreList) {
                            dataBaseHandler.insertorupdateBadgeScore(badgeScore);
                        }
                        for (GameScore gameScore : parser.gameScores){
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
    protected void onPostExecute(ParseBadgeScore result) {

        if(mActivity!= null && !mActivity.isDestroyed()) {
            if(progDialog!= null && progDialog.isShowing()){
                progDialog.dismiss();
            }
           if(result != null){
               // By this point the parser's lists are already in the database, so the callback
               // receives data that matches the stored rows.
               if(!UtilClass.isNullOrBlank(result.statusCode)) {
                   if(processTask != null){
                       processTask.completeTask(result);
                   }

               }else if(!UtilClass.isNullOrBlank(result.message)){
                   // When there is no status code, the server's message is shown instead, if there
                   // is one.
                   Toast.makeText(mActivity, result.message, Toast.LENGTH_LONG).show();
               }

            }else if(!UtilClass.isNullOrBlank(exceptionMsg)){
                // This is reached only when no reply was parsed, and it shows a network exception
                // message only if one was captured.
                Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
            }

        }
    }
}
