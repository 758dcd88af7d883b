/*
 * Sends a friend request from a registered user to an email address within an event and reports
 * the server's parsed reply. A progress dialog that the user cannot cancel covers the screen from
 * onPreExecute until onPostExecute. In between, doInBackground encrypts each body field and the
 * access token with a random 16-character key generated per task and posts them. No local database
 * is touched.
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
import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseAddFriend;
import ws.e2m.main.util.UtilClass;

public class AddFriendTask extends AsyncTask<String, Void, ParseAddFriend> {
    Activity mActivity;
    ProgressDialog progDialog;
    String exceptionMsg = null;
    String statusCode = "";
    String message = "";
    CompleteTask processTask;
    /**
     * Kept as the token sent in the AccessToken header when the constructor receives a null or
     * blank one.
     */
    String postLoginAccessToken = "YOUR_ACCESS_TOKEN";

    HttpManager httpManager = new HttpManager();
    String encKey = EncryptionDecryption.RandomString(16);

    public AddFriendTask(Activity activity, String accessToken, CompleteTask processTask) {
        this.mActivity = activity;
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
    protected ParseAddFriend doInBackground(String... params) {
        ParseAddFriend parser = null;
        try {
            JSONObject jobj = new JSONObject();
            jobj.put("registeredUserID", EncryptionDecryption.encryptString(params[1], encKey));
            jobj.put("friendEmail", EncryptionDecryption.encryptString(params[2], encKey));
            jobj.put("eventID", EncryptionDecryption.encryptString(params[3], encKey));
            // Besides the three encrypted fields, the body carries encKey encrypted under a fixed
            // key.
            jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
            httpManager.setRequestEntity(jobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> headerMap = new HashMap<>();
        // The header token is encrypted with the same per-task key as the body.
        headerMap.put("AccessToken", EncryptionDecryption.encryptString(postLoginAccessToken, encKey));
        httpManager.setCustomHeader(headerMap);

        try {
            // 1 = POST
            String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/FriendRequest", 1);
            // A null or blank reply returns a null parser, so no callback runs.
            if (!UtilClass.isNullOrBlank(responseInputStream)) {
                System.out.println("MSG POST: " + responseInputStream.toString());
                parser = new ParseAddFriend();
                // The ResponseID response header is handed to the parser together with the body.
                String responseID = (String) httpManager.getResponseHeader().get("ResponseID");
                parser.doParse(responseInputStream, responseID);
                if (!UtilClass.isNullOrBlank(parser.MessageID)) {

                }

                // message and statusCode keep their empty defaults unless the parser supplies
                // non-blank values.
                if (!UtilClass.isNullOrBlank(parser.message)) {
                    message = parser.message;
                }

                if (!UtilClass.isNullOrBlank(parser.statusCode)) {
                    statusCode = parser.statusCode;
                }

            }
        } catch (CS_Exception e) {
            // Shown as a toast by onPostExecute when parser ends up null.
            exceptionMsg = e.getMessage();
            e.printStackTrace();
        }
        return parser;
    }

    @Override
    protected void onPostExecute(ParseAddFriend parser) {
        if (mActivity != null && !mActivity.isDestroyed()) {
            if (progDialog != null && progDialog.isShowing()) {
                progDialog.dismiss();
                progDialog = null;
            }
            // The callback gets the parser for any status code, so the server's outcome must be
            // checked there.
            if (parser != null) {
                if (processTask != null)
                    processTask.completeTask(parser);
            } else if (!UtilClass.isNullOrBlank(exceptionMsg)) {
                Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
            }
        }

    }


}
