/*
 * Downloads match categories for the current event and user from the MatchCategories service and
 * replaces that event's MatchCategoryCollection and MatchCategoryCollectionTxnmy rows, with a
 * modal progress dialog shown meanwhile. doInBackground reads the event and user IDs from the
 * UtilClass singleton and keeps the event ID in a field for the parse call. It parses with
 * ParseMatchCategoryCollection and writes the database between one open and close. onPostExecute
 * dismisses the dialog, toasts a stored error only when no parser came back, and always calls
 * processTask.completeTask while the activity is alive.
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
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseMatchCategoryCollection;
import ws.e2m.main.util.UtilClass;

public class MatchingCategoryRefreshTask extends
        AsyncTask<String, Void, ParseMatchCategoryCollection> {

    ProgressDialog progDialog;
    String exceptionMsg = null;
    String postLoginAccessToken = "ACCESS_TOKEN_PLACEHOLDER";
    UtilClass util;
    String eventID;
    HttpManager httpManager = new HttpManager();
    String encKey = EncryptionDecryption.RandomString(16);
    DataBaseHandler dataBaseHandler;
    ProcessTask processTask;

    Activity mActivity;

    /**
     * A blank or null access string leaves the default token in postLoginAccessToken; any other
     * value replaces it.
     */
    public MatchingCategoryRefreshTask(Activity activity,String access,DataBaseHandler dataBaseHandler,ProcessTask processTask) {

        mActivity = activity;
        this.dataBaseHandler = dataBaseHandler;
        this.processTask = processTask;

        if (!UtilClass.isNullOrBlank(access)) {
            postLoginAccessToken = access;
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
    protected ParseMatchCategoryCollection doInBackground(String... params) {

        ParseMatchCategoryCollection parser = null;

        try {
            JSONObject jobj = new JSONObject();

            util =  UtilClass.getInstance();

            // The event ID is read once here and used for both the request body and the parse
            // call; a null currentevents throws before any request is made.
            eventID =  util.currentevents.eventID;
            jobj.put("parentID", EncryptionDecryption.encryptString(eventID, encKey));
            jobj.put("id", EncryptionDecryption.encryptString(util.user.userID, encKey));
            jobj.put("requestID", "default");

            httpManager.setRequestEntity(jobj);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> headerMap = new HashMap<String, String>();

        headerMap.put("AccessToken", EncryptionDecryption.encryptString(postLoginAccessToken, encKey));
        httpManager.setCustomHeader(headerMap);

        try {

            String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/MatchCategories",1);


            if (!UtilClass.isNullOrBlank(responseInputStream)) {

                parser = new ParseMatchCategoryCollection();
                String ResponseID = "Default";
                parser.doParse(responseInputStream, "5", eventID, eventID, ResponseID);

                dataBaseHandler.open();
                // Both tables are cleared together and both lists inserted only when the category
                // list is non-empty, so an empty list keeps the old rows, including the Txnmy
                // rows.
                if(parser.attendeList != null && !parser.attendeList.isEmpty()){
                    String[] sql = {"DELETE FROM MatchCategoryCollection WHERE EventID=\""+parser.eventID+"\"",
                            "DELETE FROM MatchCategoryCollectionTxnmy WHERE EventID=\""+parser.eventID+"\""};
                    dataBaseHandler.ExecuteRequest(sql);

                    dataBaseHandler.insertorupdateMatchCategoryCollection(parser.attendeList);
                    dataBaseHandler.insertorupdateMatchCategoryCollectionTxnmy(parser.attendeTxnmyList);
                }
                if (!UtilClass.isNullOrBlank(parser.lastModifiedDate)) {
                    // The timestamp is stored under "MatchCategoryCollection", scoped by the
                    // parsed event ID.
                    dataBaseHandler.insertLastUpdateTime("MatchCategoryCollection", parser.lastModifiedDate, parser.eventID, null);
                }
                if(!UtilClass.isNullOrBlank(parser.deleted))
                {
                    // Listed IDs are removed from MatchCategoryCollection only;
                    // MatchCategoryCollectionTxnmy rows are not touched by this step.
                    String sql = "DELETE FROM MatchCategoryCollection WHERE EventID=\""+parser.eventID+"\" AND ID IN ("+ parser.deleted+")";
                    dataBaseHandler.ExecuteRequest(sql);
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
    protected void onPostExecute(ParseMatchCategoryCollection parser1) {

        if (mActivity != null && !(mActivity).isDestroyed()){
            if (progDialog != null && progDialog.isShowing()) {
                progDialog.dismiss();
            }

            // A null parser covers both a blank reply (no message, so no toast) and a caught
            // CS_Exception.
            if (parser1 == null) {
                if (!UtilClass.isNullOrBlank(exceptionMsg)) {
                    Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
                }
            }
            if (processTask != null){
                processTask.completeTask();
            }
        }

    }
}
