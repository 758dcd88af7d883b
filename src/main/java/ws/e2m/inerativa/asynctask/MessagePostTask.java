/*
 * Posts one chat message to the server's MessagePost endpoint on a background thread, encrypting
 * every field with a random 16-character key made for this task. onPreExecute can show a progress
 * dialog that the user cannot cancel. doInBackground builds the JSON body and the AccessToken
 * header on httpManager, sends the request, and copies message and statusCode from the parsed
 * reply. It then has the hosting activity refresh service type 2 from the database. onPostExecute
 * dismisses the dialog, shows a toast with any network error, and reports completion only on a
 * positive status.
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
import ws.e2m.inerativa.parser.ParseMessagePost;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class MessagePostTask extends AsyncTask<String, Void, ParseMessagePost> {

    Activity mActivity;
    String exceptionMsg = null;
    String statusCode = "" , message="";
    /**
     * Used as the AccessToken whenever the constructor receives a null or blank token.
     */
    String postLoginAccessToken = "YOUR_DEFAULT_ACCESS_TOKEN";
    HttpManager httpManager = new HttpManager();
    ProgressDialog progDialog;
    private boolean isLoaderEnable;
    /**
     * Made once per task instance, so the body fields, the AccessToken header and requestID of
     * this task's single request all share one key.
     */
    String encKey = EncryptionDecryption.RandomString(16);
    DataBaseHandler dataBaseHandler;
    ProcessTask processTask;

    public MessagePostTask(Activity activity, String accessToken,
                           DataBaseHandler dataBaseHandler, ProcessTask processTask,
                           boolean isLoaderEnable) {
        this.mActivity = activity;
        this.dataBaseHandler = dataBaseHandler;
        this.isLoaderEnable = isLoaderEnable;
        this.processTask = processTask;
        if (!UtilClass.isNullOrBlank(accessToken))
            postLoginAccessToken = accessToken;
    }

    protected void onPreExecute() {
        super.onPreExecute();
        if(isLoaderEnable){
            // The dialog exists only when isLoaderEnable is true; otherwise progDialog stays null,
            // which onPostExecute checks before dismissing.
            progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
            progDialog.show();
            // setContentView comes after show so the custom layout replaces the content the dialog
            // sets up when it is first shown.
            progDialog.setContentView(R.layout.customdialog);
            progDialog.setIndeterminate(false);
            progDialog.setCancelable(false);
            progDialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    protected ParseMessagePost doInBackground(String... params) {
        // Stays null when the reply is blank or a CS_Exception is thrown, and onPostExecute treats
        // null as failure.
        ParseMessagePost parser = null;
        try {
            // Reads params[1] through params[5], so the caller must pass at least six values.
            JSONObject jobj = new JSONObject();
            // The order is receiver, sender, event, message text, then receiver type. Each one is
            // encrypted with encKey, and requestID carries encKey encrypted with "default".
            jobj.put("receiverID", EncryptionDecryption.encryptString(params[1], encKey));
            jobj.put("senderID", EncryptionDecryption.encryptString(params[2], encKey));
            jobj.put("eventID", EncryptionDecryption.encryptString(params[3], encKey));
            jobj.put("message", EncryptionDecryption.encryptString(params[4], encKey));
            jobj.put("receiverType", EncryptionDecryption.encryptString(params[5], encKey));
            jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
            httpManager.setRequestEntity(jobj);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> headerMap = new HashMap<String, String>();
        // The token is encrypted with the same per-task key that travels, itself encrypted, in
        // requestID.
        headerMap.put("AccessToken", EncryptionDecryption.encryptString(postLoginAccessToken, encKey));
        httpManager.setCustomHeader(headerMap);

        try {
            String responseInputStream = httpManager
                    .sendHttpRequest("/E2MService.svc/MessagePost", 1);
            if (!UtilClass.isNullOrBlank(responseInputStream)) {
                parser = new ParseMessagePost();
                // The ResponseID reply header goes to the parser together with the body.
                String ResponseID= httpManager.getResponseHeader().get("ResponseID");
                parser.doParse(responseInputStream, ResponseID);
                if (!UtilClass.isNullOrBlank(parser.MessageID)) {
                }if (!UtilClass.isNullOrBlank(parser.message)) {
                    message = parser.message;
                }
                if (!UtilClass.isNullOrBlank(parser.statusCode)) {
                    statusCode = parser.statusCode;
                }
            }
            ((MainHome_Activity)mActivity).util.refreshIncrementalServiceByType(dataBaseHandler,2);
        } catch (CS_Exception e) {
            exceptionMsg = e.getMessage();
            e.printStackTrace();
        }
        return parser;
    }

    protected void onPostExecute(ParseMessagePost parser) {
        if (mActivity != null && !mActivity.isDestroyed()) {
            // Dismiss the progress dialog after sending the request
            if (progDialog != null && progDialog.isShowing()) {
                progDialog.dismiss();
            }

            if (parser != null) {
                if (!UtilClass.isNullOrBlank(parser.message)) {
                }
            } else {
                if (!UtilClass.isNullOrBlank(exceptionMsg)) {
                    Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
                }
            }
            // completeTask runs only for a positive numeric status: "1" calls it, while "0", a
            // blank status or a failed request does not.
            if (processTask != null && !UtilClass.isNullOrBlank(statusCode) && Integer.parseInt(statusCode) > 0) {
                processTask.completeTask();
            }
        }
    }
}
