/*
 * Fetches one user's achievements for an event from the Achievement endpoint, with every field
 * encrypted by a random per-task key. The results replace the stored achievement rows and layout
 * child rows in the database. onPreExecute always shows a progress dialog that the user cannot
 * cancel. doInBackground sends the request and parses the reply, then rewrites the tables between
 * one database open and close. onPostExecute dismisses the dialog, shows a toast with any network
 * error, and signals completion on success or failure.
 */
package ws.e2m.inerativa.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Achievement;
import ws.e2m.inerativa.networkhandler.CS_Exception;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.ParseAchievement;
import ws.e2m.inerativa.util.UtilClass;

public class MyAchievementTask extends AsyncTask<String, Void, ParseAchievement> {

    /**
     * Declared as Context, but onPostExecute casts it to Activity, so callers must pass an
     * Activity.
     */
    Context mActivity;
    String exceptionMsg = null;
    String postLoginAccessToken = "YOUR_DEFAULT_ACCESS_TOKEN";
    HttpManager httpManager = new HttpManager();
    ProgressDialog progDialog;
    String encKey = EncryptionDecryption.RandomString(16);
    ProcessTask processTask;
    DataBaseHandler dataBaseHandler;

    public MyAchievementTask(Context activity, String accessToken, DataBaseHandler dbHandler, ProcessTask processTask) {
        this.mActivity = activity;
        this.processTask = processTask;
        this.dataBaseHandler = dbHandler;
        if (!UtilClass.isNullOrBlank(accessToken))
            postLoginAccessToken = accessToken;
    }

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
    protected ParseAchievement doInBackground(String... params) {
        ParseAchievement parser = null;
        try {
            JSONObject jobj = new JSONObject();
            // params[0] is the user and params[1] the event. doParse below receives them in the
            // opposite order, event first.
            jobj.put("userID", EncryptionDecryption.encryptString(params[0], encKey));
            jobj.put("eventID", EncryptionDecryption.encryptString(params[1], encKey));
            jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));

            httpManager.setRequestEntity(jobj);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("AccessToken", EncryptionDecryption.encryptString(postLoginAccessToken, encKey));
        httpManager.setCustomHeader(headerMap);

        try {
            String responseInputStream = httpManager
                    .sendHttpRequest("/E2MService.svc/Achievement", 1);
            if (!UtilClass.isNullOrBlank(responseInputStream)) {
                parser = new ParseAchievement();
                String ResponseID= httpManager.getResponseHeader().get("ResponseID");
                // The ResponseID reply header goes to the parser together with the body and both
                // IDs.
                parser.doParse(responseInputStream, params[1],params[0], ResponseID);

                dataBaseHandler.open();
                // Old rows are deleted only when the reply carried a list. An empty list clears
                // this user's rows for the event, while a missing list leaves them as they are.
                if (parser.achievementList != null) {
                    // For example, eventID 7 and userID 3 give DELETE FROM Achievement WHERE
                    // EventId='7' AND UserId='3'. Rows are deleted before the fresh list is
                    // inserted, so entries do not pile up.
                    String sql = "DELETE FROM Achievement WHERE EventId=" + DatabaseUtils.sqlEscapeString(String.valueOf(parser.eventID)) + " AND UserId=" + DatabaseUtils.sqlEscapeString(String.valueOf(parser.userID));
                    System.out.println("------DELETED-" + sql);
                    dataBaseHandler.ExecuteRequest(sql);
                    for (Achievement achievement : parser.achievementList) {
                        dataBaseHandler.insertAchievement(achievement);
                    }
                }

                // Layout children for the event are replaced only when the reply has at least one,
                // so an empty list keeps the stored ones.
                if (parser.layoutChildList != null && !parser.layoutChildList.isEmpty()){
                    dataBaseHandler.deleteLayoutChild(parser.eventID,"26");
                    dataBaseHandler.insertorupdateLayoutChild(parser.layoutChildList);
                }

                if (!UtilClass.isNullOrBlank(parser.lastModifiedDate)) {
                }
                if (!UtilClass.isNullOrBlank(parser.deleted)) {
                }
                dataBaseHandler.close();
            }

        } catch (CS_Exception e) {
            exceptionMsg = e.getMessage();
            e.printStackTrace();
        }

        return parser;
    }

    protected void onPostExecute(ParseAchievement parser) {
        if (mActivity != null && !((Activity) mActivity).isDestroyed()) {
            // Dismiss the progress dialog after sending the request
            if (progDialog != null && progDialog.isShowing()) {
                progDialog.dismiss();
            }

            // A toast appears only for a CS_Exception message. A blank reply leaves parser null
            // without one.
            if (parser == null) {
                if (!UtilClass.isNullOrBlank(exceptionMsg)) {
                    Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
                }
            }

            // Runs after success and failure alike.
            if (processTask != null) {
                processTask.completeTask();
            }
        }
    }
}
