/*
 * Sends a user id and password to the UserAuthentication service and turns the reply into a
 * ParseUser, passing along the access token the server returns in a response header. The
 * credentials are encrypted with a random per-task key and sent under a fixed access-token header.
 * onPostExecute hands the parser to the callback only when it carries a status code. Otherwise it
 * shows the parsed message, or the service error, as a toast.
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
import ws.e2m.main.parser.ParseUser;

public class AuthenticationTask extends
        AsyncTask<String, Void, ParseUser> {

    ProgressDialog progDialog;
    Activity mActivity;
    CompleteTask processTask;
    String exceptionMsg = null, encKey;
    HttpManager httpManager = new HttpManager();


    public AuthenticationTask(Activity activity, CompleteTask processTask) {
        this.mActivity = activity;
        this.processTask = processTask;
        encKey = EncryptionDecryption.RandomString(16);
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

    protected ParseUser doInBackground(String... params) {
        String responseInputStream;
        ParseUser parser = null;
        try {
            JSONObject jobj = new JSONObject();
            // params[0] is the user id and params[1] the password, so both must be supplied.
            jobj.put("userID", EncryptionDecryption.encryptString(params[0], encKey));
            jobj.put("password", EncryptionDecryption.encryptString(params[1], encKey));
            // requestID is sent as the plain string default rather than as an encrypted key.
            jobj.put("requestID", "default");
            httpManager.setRequestEntity(jobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("AccessToken", EncryptionDecryption.encryptString("ACCESS_TOKEN_PLACEHOLDER", encKey));
        httpManager.setCustomHeader(headerMap);
        String ResponseID = null;
        try {
            responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/UserAuthentication", 1);
            if (responseInputStream!=null && responseInputStream.length() > 0) {
                parser = new ParseUser();
                ResponseID = "Default";
                // The AccessToken response header is read after the request and given to the
                // parser along with the fixed ResponseID Default.
                String accessToken = (String) httpManager.getResponseHeader().get("AccessToken");
                parser.doParse(responseInputStream, ResponseID, accessToken);
            }
        } catch (CS_Exception e) {
            exceptionMsg = e.getMessage();
            e.printStackTrace();
        }
        return parser;
    }

    protected void onPostExecute(ParseUser parser) {
        if (mActivity != null) {
            if (!mActivity.isDestroyed()) {
                if (progDialog != null && progDialog.isShowing()) {
                    progDialog.dismiss();
                    progDialog = null;
                }
                if (parser != null) {
                    // A status code counts only if it is non-blank after trimming. Only then is
                    // the callback invoked, so the caller is not notified of a reply without one
                    // or of a network failure.
                    if (parser.statusCode != null
                            && parser.statusCode.trim().length() > 0) {
                        if (processTask != null) {
                            processTask.completeTask(parser);
                        }
                    } else {
                        if (parser.message != null
                                && parser.message.length() > 0)
                            Toast.makeText(mActivity, parser.message,
                                    Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (exceptionMsg != null && exceptionMsg.length() > 0)
                        Toast.makeText(mActivity, exceptionMsg,
                                Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
