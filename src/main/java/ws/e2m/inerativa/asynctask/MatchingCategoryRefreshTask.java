/*
 * Refreshes the match categories for the current event from the MatchCategories service and
 * rewrites the MatchCategoryCollection and MatchCategoryCollectionTxnmy tables for that event. A
 * modal progress dialog covers the request. doInBackground reads the current event and user from
 * the UtilClass singleton, sends an encrypted request, parses the reply and writes the tables on
 * the worker thread. onPostExecute shows an error only when nothing was parsed. It calls
 * processTask.completeTask whether or not the request succeeded.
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
import ws.e2m.inerativa.parser.GenericSpeakerParser;
import ws.e2m.inerativa.parser.ParseMatchCategoryCollection;
import ws.e2m.inerativa.util.UtilClass;

public class MatchingCategoryRefreshTask extends AsyncTask<String, Void, ParseMatchCategoryCollection> {

    ProgressDialog progDialog;
    String exceptionMsg = null;
    String postLoginAccessToken = "YOUR_ACCESS_TOKEN";
    HttpManager httpManager = new HttpManager();
    String encKey = EncryptionDecryption.RandomString(16);
    Activity mActivity;
    ProcessTask processTask;
    DataBaseHandler dataBaseHandler;
    UtilClass util;
    /**
     * Captured in doInBackground from the current event and reused for the parse call.
     */
    String eventID;

    public MatchingCategoryRefreshTask(Activity activity, String accessToken, DataBaseHandler dataBaseHandler, ProcessTask processTask) {

        mActivity = activity;
        this.dataBaseHandler = dataBaseHandler;
        this.processTask = processTask;
        // A blank or null token keeps the default value set in the field.
        if (!UtilClass.isNullOrBlank(accessToken)) {
            postLoginAccessToken = accessToken;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A non-cancellable dialog blocks input until onPostExecute dismisses it.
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
            util = UtilClass.getInstance();
            // This needs currentevents and user set on the singleton. The try around it catches
            // only JSONException.
            eventID = util.currentevents.eventID;
            jobj.put("parentID", EncryptionDecryption.encryptString(eventID, encKey));
            jobj.put("id", EncryptionDecryption.encryptString(util.user.userID, encKey));

            jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
            httpManager.setRequestEntity(jobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> headerMap = new HashMap<>();
        // The header is encrypted with the same per-instance key as the body fields.
        headerMap.put("AccessToken", EncryptionDecryption.encryptString(postLoginAccessToken, encKey));
        httpManager.setCustomHeader(headerMap);

        try {
            String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/MatchCategories", 1);
            if (!UtilClass.isNullOrBlank(responseInputStream)) {
                parser = new ParseMatchCategoryCollection();
                String ResponseID = httpManager.getResponseHeader().get("ResponseID");
                // The event ID captured above is passed for both event arguments, along with the
                // ResponseID header.
                parser.doParse(responseInputStream, "5", eventID, eventID, ResponseID);
                dataBaseHandler.open();


                // Both tables are replaced only when the category list is non-empty. An empty list
                // keeps the stored categories for the event, unlike a plain delete-and-insert.
                if (parser.attendeList != null && !parser.attendeList.isEmpty()) {
                    String[] sql = {"DELETE FROM MatchCategoryCollection WHERE EventID=\"" + parser.eventID + "\"",
                            "DELETE FROM MatchCategoryCollectionTxnmy WHERE EventID=\"" + parser.eventID + "\""};
                    dataBaseHandler.ExecuteRequest(sql);
                    dataBaseHandler.insertorupdateMatchCategoryCollection(parser.attendeList);

                    // Txnmy rows are cleared and rewritten together with the collection, so the
                    // two tables stay in step for the event.
                    dataBaseHandler.insertorupdateMatchCategoryCollectionTxnmy(parser.attendeTxnmyList);

                }

                if (!UtilClass.isNullOrBlank(parser.lastModifiedDate)) {

                    dataBaseHandler.insertLastUpdateTime("MatchCategoryCollection", parser.lastModifiedDate, parser.eventID, null);
                }


                if (!UtilClass.isNullOrBlank(parser.deleted)) {
                    // This runs after the inserts and trims only MatchCategoryCollection.
                    // MatchCategoryCollectionTxnmy rows for those IDs are not touched.
                    String sql = "DELETE FROM MatchCategoryCollection WHERE EventID=\"" + parser.eventID + "\"" + " AND ID IN (" + GenericSpeakerParser.quoteIdList(parser.deleted) + ")";
                    dataBaseHandler.ExecuteRequest(sql);

                }

                dataBaseHandler.close();
            }
        } catch (CS_Exception e) {
            // Only CS_Exception is caught. A parsing or database error raised as another type is
            // not turned into a message.
            exceptionMsg = e.getMessage();
            e.printStackTrace();
        }
        return parser;
    }

    @Override
    protected void onPostExecute(ParseMatchCategoryCollection parser) {
        if (mActivity != null && !mActivity.isDestroyed()) {
            if (progDialog != null && progDialog.isShowing()) {
                progDialog.dismiss();
            }
            // A parsed reply suppresses the toast even when exceptionMsg is set.
            if (parser == null) {
                if (!UtilClass.isNullOrBlank(exceptionMsg)) {
                    Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
                }
            }
            // Runs on both success and failure, so callers must check the stored data themselves.
            if (processTask != null) {
                processTask.completeTask();
            }
        }
    }
}
