/*
 * Downloads the message thread between a sender and receiver for an event, replaces the MsgDetail
 * table with it and records the sync time. The constructor keeps a caller-supplied access token
 * unless it is blank. doInBackground encrypts the request and that token with encKey, sends them
 * to MessageDetails, parses the reply and rewrites the local table. onPostExecute dismisses the
 * blocking dialog, toasts a thrown error and always calls ProcessTask.completeTask(), so the
 * callback carries no data.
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
import ws.e2m.inerativa.models.MessageDetail;
import ws.e2m.inerativa.networkhandler.CS_Exception;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.ParseMsgDetail;
import ws.e2m.inerativa.util.UtilClass;

public class MessageDetailTask extends AsyncTask<String, Void, ParseMsgDetail> {
    ProgressDialog progDialog;
    DataBaseHandler dataBaseHandler;
    String exceptionMsg = null;
    /**
     * Used as the header token when the constructor's accessToken is null or blank.
     */
    String postLoginAccessToken = "YOUR_ACCESS_TOKEN";
    HttpManager httpManager = new HttpManager();

    // Per-request key used to encrypt the request values and header
    String encKey = EncryptionDecryption.RandomString(16);
    Activity mActivity;
    ProcessTask processTask;

    public MessageDetailTask(Activity activity, String accessToken, DataBaseHandler dataBaseHandler, ProcessTask processTask) {
        this.mActivity = activity;
        this.dataBaseHandler = dataBaseHandler;
        this.processTask = processTask;
        if (!UtilClass.isNullOrBlank(accessToken)) {
            postLoginAccessToken = accessToken;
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
    protected ParseMsgDetail doInBackground(String... params) {
        ParseMsgDetail parser = null;
        try {
            JSONObject jobj = new JSONObject();
            // Reads eventID from params[1], senderID from params[2] and receiverID from params[3],
            // so at least four entries are needed.
            jobj.put("eventID", EncryptionDecryption.encryptString(params[1], encKey));
            jobj.put("senderID", EncryptionDecryption.encryptString(params[2], encKey));
            jobj.put("receiverID", EncryptionDecryption.encryptString(params[3], encKey));
            jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));

            httpManager.setRequestEntity(jobj);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> headerMap = new HashMap<String, String>();
        // The header token is encrypted with the same key as the body fields.
        headerMap.put("AccessToken", EncryptionDecryption.encryptString(postLoginAccessToken, encKey));
        httpManager.setCustomHeader(headerMap);

        try {

            String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/MessageDetails", 1);
            // A null or blank reply skips both parsing and every database change.
            if (!UtilClass.isNullOrBlank(responseInputStream)) {
                parser = new ParseMsgDetail();
                String responseId = httpManager.getResponseHeader().get("ResponseID");
                String ResponseID = responseId;
                // doParse gets the eventID and senderID along with the ResponseID header.
                parser.doParse(responseInputStream, params[1], params[2], ResponseID);
                // Replace the locally stored message details with the fetched ones
                dataBaseHandler.open();
                // The delete has no WHERE clause, so it removes every stored message row, not just
                // this thread's. A reply with an empty or null msgDetailList therefore leaves the
                // table empty.
                String sql = "DELETE FROM MsgDetail";
                System.out.println("------DELETED-" + sql);
                dataBaseHandler.ExecuteRequest(sql);
                if (parser.msgDetailList != null) {
                    for (MessageDetail msgD : parser.msgDetailList) {
                        dataBaseHandler.insertMessageDetail(msgD);
                    }
                }
                // The sync time is stored under MESSAGE_DETAIL only when the reply carries one; a
                // blank value records nothing.
                if (!UtilClass.isNullOrBlank(parser.lastModifiedDate)) {
                    dataBaseHandler.insertLastUpdateTime("MESSAGE_DETAIL", parser.lastModifiedDate, parser.eventID, null);
                }

                // Open and close bracket all database work for this reply, running on the
                // background thread.
                dataBaseHandler.close();
            }


        } catch (CS_Exception e) {
            exceptionMsg = e.getMessage();
            e.printStackTrace();
        }
        return parser;
    }

    @Override
    protected void onPostExecute(ParseMsgDetail parser) {
        if (mActivity == null || mActivity.isDestroyed()) {
            return;
        }
        if (progDialog != null && progDialog.isShowing()) {
            progDialog.dismiss();
        }

        // Only a thrown CS_Exception sets exceptionMsg, so an empty reply produces no toast.
        if (parser == null && !UtilClass.isNullOrBlank(exceptionMsg)) {
            Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
        }

        // Runs after both success and failure, so the caller cannot tell them apart through this
        // call.
        if (processTask != null) {
            processTask.completeTask();
        }
    }
}
