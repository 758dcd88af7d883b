/*
 * Sends a friend request by email for an event to the FriendRequest service, showing a
 * non-cancelable progress dialog meanwhile. doInBackground encrypts the user ID, friend's email
 * and event ID with a per-instance random key, adds the encrypted access token as a header, and
 * parses the reply into message and statusCode. Unlike the media tasks, it touches no database.
 * onPostExecute dismisses the dialog, then calls CompleteTask with the parser or toasts the
 * CS_Exception message.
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
import ws.e2m.inerativa.networkhandler.CS_Exception;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.ParseAddFriend;
import ws.e2m.inerativa.util.UtilClass;

public class AddFriendTask extends
        AsyncTask<String, Void, ParseAddFriend> {

    Activity mActivity;
    CompleteTask processTask;
    ProgressDialog progDialog;
    String exceptionMsg = null;
    String statusCode = "", message = "",
            postLoginAccessToken = "YOUR_ACCESS_TOKEN";

    HttpManager httpManager = new HttpManager();

    public AddFriendTask(Activity activity, String str,
                         CompleteTask processTask) {
        mActivity = activity;
        this.processTask = processTask;
        if (UtilClass.isNullOrBlank(str) == false)
            postLoginAccessToken = str;
    }

    String encKey = EncryptionDecryption.RandomString(16);

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
        progDialog.show();
        // The custom layout must follow show(), because the ProgressDialog builds its default
        // content on first show and would overwrite it.
        progDialog.setContentView(R.layout.customdialog);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(false);
        progDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected ParseAddFriend doInBackground(String... paramVarArgs) {
        ParseAddFriend parser = null;
        try {
            JSONObject jobj = new JSONObject();
            {
                jobj.put("registeredUserID", EncryptionDecryption.encryptString(
                        paramVarArgs[1], encKey));
                jobj.put("friendEmail", EncryptionDecryption.encryptString(
                        paramVarArgs[2], encKey));
                jobj.put("eventID", EncryptionDecryption.encryptString(
                        paramVarArgs[3], encKey));
                // requestID carries the per-request key, encrypted under the fixed key "default".
                jobj.put("requestID", EncryptionDecryption.encryptString(encKey,
                        "default"));

            }
            httpManager.setRequestEntity(jobj);
        } catch (JSONException e1) {
            // A JSON failure is only logged, and the request is still sent.
            e1.printStackTrace();
        }
        HashMap<String, String> headerMap = new HashMap<>();

        headerMap.put("AccessToken", EncryptionDecryption.encryptString(
                postLoginAccessToken, encKey));
        httpManager.setCustomHeader(headerMap);

        try {
            String response = httpManager.sendHttpRequest(
                    "/E2MService.svc/FriendRequest", 1);
            if (UtilClass.isNullOrBlank(response) == false) {
                // The raw reply is printed to standard output before parsing.
                System.out.println("MSG POST: " + response.toString());
                parser = new ParseAddFriend();
                String ResponseID = httpManager.getResponseHeader().get(
                        "ResponseID");
                // The ResponseID header from the reply is passed to the parser along with the
                // body.
                parser.doParse(response, ResponseID);
                if (UtilClass.isNullOrBlank(parser.MessageID) == false) {
                }
                // message and statusCode keep their empty defaults when the parser leaves them
                // blank.
                if (UtilClass.isNullOrBlank(parser.message) == false)
                    message = parser.message;

                if (UtilClass.isNullOrBlank(parser.statusCode) == false)
                    statusCode = parser.statusCode;
            }
        } catch (CS_Exception e) {
            exceptionMsg = e.getMessage();
            e.printStackTrace();
        }
        return parser;
    }

    @Override
    protected void onPostExecute(ParseAddFriend parser) {
        if (mActivity == null)
            return;

        // A destroyed activity ends the method before the dialog or callback is touched.
        if (mActivity.isDestroyed())
            return;

        if (progDialog != null) {
            if (progDialog.isShowing()) {
                progDialog.dismiss();
                progDialog = null;
            }
        }

        if (parser != null) {
            if (processTask != null)
                processTask.completeTask(parser);
        } else {
            // Only a CS_Exception sets exceptionMsg; a blank reply yields a null parser and no
            // toast.
            if (UtilClass.isNullOrBlank(exceptionMsg) == false)
                Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG)
                        .show();
        }
    }

}
