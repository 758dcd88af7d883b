/*
 * Sends the same GetUserStatusForGames request as BadgeInfoTask and stores the parsed badge and
 * game scores, but without clearing either table first. It returns the parser so the caller can
 * receive it. onPreExecute always shows the progress dialog. onPostExecute passes the parser to
 * CompleteTask.completeTask only when it carries a statusCode. Otherwise it shows the parser's
 * message or the captured exception message as a toast.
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
import ws.e2m.main.parser.ParseBadgeScore;
import ws.e2m.main.util.UtilClass;

public class BadgeScoreTask extends AsyncTask<String, Void, ParseBadgeScore> {
    ProgressDialog progDialog;
    String exceptionMsg 				= null;

    String postLoginAccessToken 		= "YOUR_ACCESS_TOKEN";

    HttpManager httpManager 			= new HttpManager();
    String encKey = EncryptionDecryption.RandomString(16);

    DataBaseHandler dataBaseHandler;
    /**
     * Receives the parsed result on success; may be null, in which case a successful result is
     * simply dropped.
     */
    CompleteTask 	processTask;
    Activity		mActivity 			= null;
    UtilClass       util;
    String eventID;

    public BadgeScoreTask(Activity mActivity, String accessToken,
                          DataBaseHandler databaseHandler, CompleteTask processTask) {
        super();
        this.mActivity  = mActivity;
        this.dataBaseHandler = databaseHandler;
        this.processTask = processTask;
        if(!UtilClass.isNullOrBlank(accessToken)){
            postLoginAccessToken=accessToken;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
        progDialog.show();
        progDialog.setContentView(R.layout.customdialog);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(false);
        progDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected ParseBadgeScore doInBackground(String... params) {
        // Stays null when the response is blank or a CS_Exception is thrown; onPostExecute uses
        // that null to fall back to the exception message.
        ParseBadgeScore parser 	= null;
        JSONObject jobj;

        try{
            jobj = new JSONObject();
            util = UtilClass.getInstance();
            eventID = util.currentevents.eventID;
            jobj.put("eventID", eventID);
            jobj.put("userID", util.user.userID);

            // badgeID is optional, but params[0] must exist or this throws.
            if(!UtilClass.isNullOrBlank(params[0]))
                jobj.put("badgeID", EncryptionDecryption.encryptString(params[0], encKey));

            jobj.put("requestID", "default");
            httpManager.setRequestEntity(jobj);
        }catch(JSONException e){
            e.printStackTrace();
        }

        HashMap<String, String> headerMap	=  new HashMap<String, String>();
        headerMap.put("AccessToken", EncryptionDecryption.encryptString(postLoginAccessToken, encKey));
        httpManager.setCustomHeader(headerMap);

        try{
            String responseInputStream	= httpManager.sendHttpRequest("/E2MService.svc/GetUserStatusForGames", 1);

            if(!UtilClass.isNullOrBlank(responseInputStream)){
                parser 	= new ParseBadgeScore();
                // The eventID read from the UtilClass singleton is passed to the parser together
                // with the raw response.
                parser.doParse(responseInputStream, eventID);

                // No DELETE runs here, so stored rows missing from this response are not removed;
                // rows are only written through the two insertorupdate calls.
                dataBaseHandler.open();
                if((parser.badgeScoreList!=null && !parser.badgeScoreList.isEmpty())) {

                    for (BadgeScore badgeScore : parser.badgeScoreList) {
                        dataBaseHandler.insertorupdateBadgeScore(badgeScore);
                    }
                    // Game scores are reached only when the badge list is non-empty.
                    for (GameScore gameScore : parser.gameScores) {
                        dataBaseHandler.insertorupdateGameScore(gameScore);
                    }
                }
                dataBaseHandler.close();
            }
        }catch(CS_Exception ex){
            exceptionMsg  = ex.getMessage();
            ex.printStackTrace();
        }
        return parser;
    }

    @Override
    protected void onPostExecute(ParseBadgeScore result) {
        if(mActivity!=null && !mActivity.isDestroyed()) {
            if(progDialog!=null && progDialog.isShowing()){
                progDialog.dismiss();
            }
            // Example: a result with statusCode "1" goes to the callback; a blank statusCode with
            // message "Failed" shows a toast; both blank shows nothing and skips the callback.
            if(result!=null){
                if(!UtilClass.isNullOrBlank(result.statusCode)){
                    if(processTask!=null){
                        processTask.completeTask(result);
                    }
                }else if(!UtilClass.isNullOrBlank(result.message)){
                    Toast.makeText(mActivity, result.message, Toast.LENGTH_LONG).show();
                }
            }else if(!UtilClass.isNullOrBlank(exceptionMsg)){
                Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
            }
        }
    }
}
