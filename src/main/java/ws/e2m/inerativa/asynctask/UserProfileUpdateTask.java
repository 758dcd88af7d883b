/*
 * Sends a user's profile edits to the ProfileUpdateWithVisibility service and hands a successful
 * parse to the caller's callback. onPreExecute shows a non-cancelable "Updating Profile..."
 * dialog, doInBackground builds and sends the request off the UI thread, and onPostExecute shows
 * the outcome and closes the dialog. Each field, and the access token header, is encrypted with
 * the random key made when the task is created. That key is itself encrypted under "default" and
 * sent as requestID. Any exception text is stored in a field so the UI thread can show it.
 */
package ws.e2m.inerativa.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.networkhandler.CS_Exception;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.ParseUser;

public class UserProfileUpdateTask extends AsyncTask<String, Void, ParseUser> {

    /**
     * Must be an Activity, because onPostExecute casts it to one to check isDestroyed.
     */
    Context mActivity;
    ProgressDialog progDialog;
    String exceptionMsg = null;
    /**
     * Sent as the token unless the constructor gets a non-blank accessToken.
     */
    String postLoginAccessToken = "ACCESS_TOKEN_PLACEHOLDER";

    HttpManager httpManager = new HttpManager();
    CompleteTask processTask;
    /**
     * A fresh 16-character key for each task instance, shared by the body fields and the
     * AccessToken header of the one request this task sends.
     */
    String encKey = EncryptionDecryption.RandomString(16);
    String eventID;

    public UserProfileUpdateTask(Context activity, String accessToken, String eventID, CompleteTask processTask) {
        this.mActivity = activity;
        this.processTask = processTask;
        this.eventID = eventID;
        // A null, empty or whitespace-only token keeps the default value of postLoginAccessToken.
        if (accessToken != null && accessToken.trim().length() > 0) {
            postLoginAccessToken = accessToken;
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
        progDialog.show();
        progDialog.setContentView(R.layout.customdialog);
        // The text view comes from the custom layout set just above, so setContentView must run
        // after show() and before this lookup.
        TextView tv_text = (TextView) progDialog.findViewById(R.id.tv_text);

        tv_text.setText("Updating Profile...");

        progDialog.setIndeterminate(false);
        progDialog.setCancelable(false);
        progDialog.setCanceledOnTouchOutside(false);

    }

    @Override
    protected ParseUser doInBackground(String... params) {
        ParseUser parser = null;

        try {
            JSONObject jobj = new JSONObject();

            jobj.put("fName", EncryptionDecryption.encryptString(params[0], encKey));//F Name
            jobj.put("lName", EncryptionDecryption.encryptString(params[1], encKey));
            jobj.put("designation", EncryptionDecryption.encryptString(params[2], encKey));//Design
            jobj.put("company", EncryptionDecryption.encryptString(params[3], encKey));//Company
            jobj.put("profile", EncryptionDecryption.encryptString(params[4], encKey));//Profile
            jobj.put("userID", EncryptionDecryption.encryptString(params[5], encKey));
            // Surrounding spaces and case are ignored, so " TRUE " sends an encrypted "1". Any
            // other text, such as "yes" or "", sends "0". The same rule applies to params[11] and
            // params[12].
            if (params[6].trim().toLowerCase().equalsIgnoreCase("true"))
                jobj.put("isMessagingDisabled", EncryptionDecryption.encryptString("1", encKey));//Pushchat
            else jobj.put("isMessagingDisabled", EncryptionDecryption.encryptString("0", encKey));
            if (params[11].trim().toLowerCase().equalsIgnoreCase("true"))
                jobj.put("isEmailDisabled", EncryptionDecryption.encryptString("1", encKey));
            else jobj.put("isEmailDisabled", EncryptionDecryption.encryptString("0", encKey));
            if (params[12].trim().toLowerCase().equalsIgnoreCase("true"))
                jobj.put("isPhoneNoDisabled", EncryptionDecryption.encryptString("1", encKey));
            else jobj.put("isPhoneNoDisabled", EncryptionDecryption.encryptString("0", encKey));
            jobj.put("socialLinks", EncryptionDecryption.encryptString(params[7], encKey));//SocialLinks

            // The image is optional and is sent as given, without encryption. A null, empty or
            // blank value leaves the userImage key out of the body.
            if (params.length > 8 && params[8] != null && params[8].trim().length() > 0)
                jobj.put("userImage", params[8]);//UserImage
            jobj.put("contactNumber", EncryptionDecryption.encryptString(params[9], encKey));//ContactNumber
            jobj.put("modeOfOperation", EncryptionDecryption.encryptString(params[10], encKey));//ModeOfOperation

            // The random key goes the other way: it is the text, and "default" is the key.
            jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));

            // If a put throws JSONException, this line is skipped, but the header is still set and
            // the request is still sent.
            httpManager.setRequestEntity(jobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("AccessToken", EncryptionDecryption.encryptString(postLoginAccessToken, encKey));
        httpManager.setCustomHeader(headerMap);
        try {
            // A null or empty response leaves parser null, so onPostExecute shows exceptionMsg if
            // a CS_Exception filled it in.
            String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/ProfileUpdateWithVisibility", 1);
            if (responseInputStream != null && responseInputStream.length() > 0) {

                parser = new ParseUser();
                String responseIDHeader = httpManager.getResponseHeader().get("ResponseID");
                String ResponseID = responseIDHeader;
                // The ResponseID header read from the same HttpManager goes to the parser with the
                // body.
                parser.doParse(responseInputStream, ResponseID, null);
            }
        } catch (CS_Exception e) {
            exceptionMsg = e.getMessage();
            e.printStackTrace();
        }
        return parser;
    }

    @Override
    protected void onPostExecute(ParseUser parser) {
        // If the activity is gone, nothing is shown and the dialog is not dismissed.
        if (mActivity != null && !((Activity) mActivity).isDestroyed()) {
            if (parser != null) {
                // A non-blank statusCode is treated as a response for the caller. With a blank
                // one, only the parser's message is shown as a toast.
                if (parser.statusCode != null && parser.statusCode.trim().length() > 0) {

                    if (processTask != null) {
                        processTask.completeTask(parser);
                    }
                } else {
                    if (parser.message != null && parser.message.length() > 0)
                        Toast.makeText(mActivity, parser.message, Toast.LENGTH_LONG).show();
                }

            } else {
                if (exceptionMsg != null && exceptionMsg.length() > 0) {
                    Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
                }
            }
            // Dismissed after the callback, so the dialog stays up while completeTask runs.
            if (progDialog != null && progDialog.isShowing()) {
                progDialog.dismiss();
            }
        }
    }
}
