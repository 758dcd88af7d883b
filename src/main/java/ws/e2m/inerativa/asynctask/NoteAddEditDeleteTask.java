/*
 * Creates, edits or deletes a note through the CrudNote endpoint, and the constructor's isDelete
 * flag decides which request body is built. Every field is encrypted with a random per-task key,
 * and that key is sent encrypted in requestID. onPreExecute always shows a progress dialog that
 * the user cannot cancel. doInBackground sends the request and parses the reply with
 * doParseAddEditNote. onPostExecute hands the parser to the CompleteTask callback only when the
 * reply has a status code. Otherwise it shows a toast with the server message or the network
 * error.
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
import ws.e2m.inerativa.parser.ParseGetNote;
import ws.e2m.inerativa.util.UtilClass;

public class NoteAddEditDeleteTask extends AsyncTask<String, Void, ParseGetNote>{

    Activity mActivity;
    String exceptionMsg = null;
    /**
     * Chooses the request body: the delete form needs only params[0], while the add or edit form
     * needs params[0] through params[4].
     */
    boolean isDelete = false;
    String postLoginAccessToken = "YOUR_DEFAULT_ACCESS_TOKEN";
    HttpManager httpManager = new HttpManager();
    ProgressDialog progDialog;
    String encKey = EncryptionDecryption.RandomString(16);
    CompleteTask processTask;
    DataBaseHandler dataBaseHandler;

    public NoteAddEditDeleteTask(Activity activity, String accessToken,
                                 DataBaseHandler dbHandler, boolean isDelete, CompleteTask processTask) {
        this.mActivity = activity;
        this.dataBaseHandler = dbHandler;
        this.processTask = processTask;
        this.isDelete = isDelete;
        if (!UtilClass.isNullOrBlank(accessToken))
            postLoginAccessToken = accessToken;
    }

    protected void onPreExecute() {
        super.onPreExecute();

        progDialog = new ProgressDialog(mActivity,R.style.CustomDialogTheme);
        progDialog.show();
        progDialog.setContentView(R.layout.customdialog);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(false);
        progDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected ParseGetNote doInBackground(String... params) {
        ParseGetNote parser = null;
        try {
            JSONObject jobj = new JSONObject();
            if (isDelete) {
                // For a delete, params[0] is the note instance ID, and isDeleted is sent as the
                // encrypted string "1".
                jobj.put("instanceID", EncryptionDecryption.encryptString(params[0], encKey));
                jobj.put("isDeleted", EncryptionDecryption.encryptString("1", encKey));
                jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
            } else {
                // For add or edit, the order is event, user, session, instance, note text. The
                // instance ID is taken from params[3] here, not params[0].
                jobj.put("eventID", EncryptionDecryption.encryptString(params[0], encKey));
                jobj.put("userID", EncryptionDecryption.encryptString(params[1], encKey));
                jobj.put("sessionID", EncryptionDecryption.encryptString(params[2], encKey));
                jobj.put("instanceID", EncryptionDecryption.encryptString(params[3], encKey));
                jobj.put("note", EncryptionDecryption.encryptString(params[4], encKey));
                jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
            }
            httpManager.setRequestEntity(jobj);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> headerMap = new HashMap<String, String>();
        // The token is encrypted with the same per-task key that requestID carries.
        headerMap.put("AccessToken", EncryptionDecryption.encryptString(postLoginAccessToken, encKey));
        httpManager.setCustomHeader(headerMap);

        try {
            String responseInputStream;
            // Both branches call the same endpoint with the same argument, so only the body built
            // above tells a delete from a save.
            if (isDelete)
                responseInputStream = httpManager
                        .sendHttpRequest("/E2MService.svc/CrudNote", 1);
            else
                responseInputStream = httpManager
                        .sendHttpRequest("/E2MService.svc/CrudNote", 1);
            if (!UtilClass.isNullOrBlank(responseInputStream)) {
                parser = new ParseGetNote();
                String ResponseID= httpManager.getResponseHeader().get("ResponseID");
                // The ResponseID reply header goes to the parser together with the body.
                parser.doParseAddEditNote(responseInputStream,ResponseID);
            }
        } catch (CS_Exception e) {
            exceptionMsg = e.getMessage();
            e.printStackTrace();
        }

        return parser;
    }

    protected void onPostExecute(ParseGetNote parser) {
        if (mActivity != null && !mActivity.isDestroyed()) {
            // Dismiss the progress dialog after sending the request
            if (progDialog != null && progDialog.isShowing()) {
                progDialog.dismiss();
            }

            if (parser != null) {
                // Any non-blank status counts as success here. Even "0" reaches completeTask, so
                // the callback must check the value itself.
                if (!UtilClass.isNullOrBlank(parser.statusCode)) {

                    if (processTask != null) {
                        processTask.completeTask(parser);
                    }
                } else {
                    // With a blank status, the server's message is shown as a toast if present,
                    // and completeTask is not called.
                    if(!UtilClass.isNullOrBlank(parser.message)){
                        Toast.makeText(mActivity, parser.message, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                // parser is null after a blank reply or a CS_Exception, and only the exception
                // sets a message to show.
                if (!UtilClass.isNullOrBlank(exceptionMsg)) {
                    Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
