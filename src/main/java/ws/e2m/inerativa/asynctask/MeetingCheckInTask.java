/*
 * Asks the ValidateUserForMeeting service whether a user can check in at a location. It parses the
 * reply with ParseMeetingCheckIn and hands the result to a CompleteTask callback. A progress
 * dialog may cover the request, depending on the constructor flag and
 * UtilClass.IS_OPTIMIZED_SERVICE. Errors from the request are shown as a toast, and the callback
 * is used only for a parsed reply with a non-blank isSuccess.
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
import ws.e2m.inerativa.parser.ParseMeetingCheckIn;
import ws.e2m.inerativa.util.UtilClass;

public class MeetingCheckInTask extends AsyncTask<String, Void, ParseMeetingCheckIn> {

    ProgressDialog progDialog;
    String exceptionMsg = null;
    String postLoginAccessToken = "YOUR_ACCESS_TOKEN";
    /**
     * Decides whether onPreExecute builds the progress dialog. The constructor fixes its value.
     */
    boolean isLoaderEnable = false;
    HttpManager httpManager = new HttpManager();
    String encKey = EncryptionDecryption.RandomString(16);
    Context mActivity;
    CompleteTask completeTask;

    public MeetingCheckInTask(Context context, String accessToken, CompleteTask completeTask, boolean isLoaderEnable) {
        // The caller's flag is used only in optimized-service mode. Otherwise the dialog is always
        // shown, even when false is passed.
        if (UtilClass.IS_OPTIMIZED_SERVICE)
            this.isLoaderEnable = isLoaderEnable;
        else
            this.isLoaderEnable = true;
        mActivity = context;
        this.completeTask = completeTask;
        if (!UtilClass.isNullOrBlank(accessToken)) {
            postLoginAccessToken = accessToken;
        }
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
    protected ParseMeetingCheckIn doInBackground(String... params) {
        ParseMeetingCheckIn parser = null;
        try {
            JSONObject jobj = new JSONObject();
            // params[0] is the location ID and params[1] is the user ID, and both are required.
            jobj.put("LocationID", EncryptionDecryption.encryptString(params[0], encKey));
            jobj.put("UserID", EncryptionDecryption.encryptString(params[1], encKey));
            // encKey goes out under a fixed key string, while the IDs and header use encKey.
            jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
            httpManager.setRequestEntity(jobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("AccessToken", EncryptionDecryption.encryptString(postLoginAccessToken, encKey));
        httpManager.setCustomHeader(headerMap);

        try {
            String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/ValidateUserForMeeting", 1);
            // An empty reply leaves parser null with no message, so onPostExecute does nothing
            // visible.
            if (responseInputStream != null && responseInputStream.length() > 0) {
                parser = new ParseMeetingCheckIn();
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
    protected void onPostExecute(ParseMeetingCheckIn parser) {
        try {
            // A destroyed activity stops all handling, including the callback. The cast sits
            // inside the try, so a Context that is not an Activity is swallowed below and handling
            // continues.
            if (mActivity == null || ((Activity) mActivity).isDestroyed()) {
                return;
            }
            if (progDialog != null && progDialog.isShowing()) {
                progDialog.dismiss();
            }
        } catch (Exception ex) {
        }

        if (parser != null) {
            // A blank or missing isSuccess drops the result silently. Neither the callback nor a
            // toast is shown.
            if (parser.isSuccess != null && parser.isSuccess.trim().length() > 0) {
                if (completeTask != null) {
                    completeTask.completeTask(parser);
                }
            }
        } else if (!UtilClass.isNullOrBlank(exceptionMsg)) {
            Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
        }
    }
}
