/*
 * Sends a user's session check-in or check-out to the service and passes the parsed reply to a
 * CompleteTask callback. The constructor decides whether a blocking dialog is shown and which
 * access token is used. doInBackground posts the encrypted request and parses the reply.
 * onPostExecute dismisses the dialog and then either calls back or shows the error.
 */
package ws.e2m.inerativa.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.networkhandler.CS_Exception;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.ParseSessionCheckIn;
import ws.e2m.inerativa.util.UtilClass;

public class SessionCheckInTask extends AsyncTask<String, Void, ParseSessionCheckIn> {

    ProgressDialog progDialog;
    String exceptionMsg = null;
    /**
     * The default token, replaced in the constructor by any non-blank accessToken argument; it is
     * sent encrypted in the AccessToken header.
     */
    String postLoginAccessToken = "YOUR_ACCESS_TOKEN";
    /**
     * Controls whether onPreExecute builds the dialog; when it stays false, progDialog stays null
     * and the dismiss check in onPostExecute skips it.
     */
    boolean isLoaderEnable = false;
    HttpManager httpManager = new HttpManager();
    String encKey = EncryptionDecryption.RandomString(16);

    Context mActivity;


    CompleteTask completeTask;

    public SessionCheckInTask(Context activity, String accessToken, CompleteTask completeTask, boolean isLoaderEnable) {
        // The caller's loader choice counts only when UtilClass.IS_OPTIMIZED_SERVICE is true;
        // otherwise the dialog is always shown.
        if (UtilClass.IS_OPTIMIZED_SERVICE) {
            this.isLoaderEnable = isLoaderEnable;
        } else {
            this.isLoaderEnable = true;
        }
        mActivity = activity;
        this.completeTask = completeTask;
        if (!UtilClass.isNullOrBlank(accessToken))
            postLoginAccessToken = accessToken;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (isLoaderEnable) {
            progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
            progDialog.show();
            progDialog.setContentView(R.layout.customdialog);
            progDialog.setIndeterminate(false);
            progDialog.setCancelable(false);
            progDialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    protected ParseSessionCheckIn doInBackground(String... params) {
        ParseSessionCheckIn parser = null;
        try {
            JSONObject jobj = new JSONObject();
            jobj.put("eventID", EncryptionDecryption.encryptString(params[0], encKey));
            jobj.put("sessionID", EncryptionDecryption.encryptString(params[1], encKey));
            jobj.put("userID", EncryptionDecryption.encryptString(params[2], encKey));
            jobj.put("inOrOut", EncryptionDecryption.encryptString(params[3], encKey));
            jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));

            httpManager.setRequestEntity(jobj);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        HashMap<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("AccessToken", EncryptionDecryption.encryptString(postLoginAccessToken, encKey));
        httpManager.setCustomHeader(headerMap);
        try {
            String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/CheckInOut", 1);
            if (!UtilClass.isNullOrBlank(responseInputStream)) {
                parser = new ParseSessionCheckIn();
                String ResponseID = httpManager.getResponseHeader().get("ResponseID");
                parser.doParse(responseInputStream, ResponseID);

            }
        } catch (CS_Exception e) {
            exceptionMsg = e.getMessage();
            e.printStackTrace();
        }
        return parser;
    }

    @Override
    protected void onPostExecute(ParseSessionCheckIn parser) {
        // mActivity is cast to Activity here, so the Context passed to the constructor must be an
        // Activity.
        if (mActivity != null && !((Activity) mActivity).isDestroyed()) {

            if (progDialog != null && progDialog.isShowing()) {
                progDialog.dismiss();
            }

            if (parser != null) {

                // The callback runs only when the reply has a non-blank status code. That code is
                // parsed as an integer first, so a non-numeric code throws before the callback.
                // When parser is null the callback never runs and only the error toast appears.
                if (!UtilClass.isNullOrBlank(parser.statusCode)) {

                    int code = Integer.parseInt(parser.statusCode);
                    if (completeTask != null)
                        completeTask.completeTask(parser);

                }


            } else if (!UtilClass.isNullOrBlank(exceptionMsg)) {
                Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
            }


        }
    }


}
