/*
 * Sends a like for one social wall entry to the LikeSocialwall service and hands the parsed reply
 * to a CompleteTask callback. The constructor stores the activity, the callback and the token.
 * onPreExecute shows a blocking dialog, and doInBackground builds the encrypted request and parses
 * the reply. onPostExecute dismisses the dialog and either calls back or shows a toast. The random
 * encKey is shared by the body fields and the AccessToken header of that one request.
 */
package ws.e2m.inerativa.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.networkhandler.CS_Exception;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.ParseForumCommentLike;
import ws.e2m.inerativa.util.UtilClass;

public class Forum_Comment_LikeTask extends AsyncTask<String, Void, ParseForumCommentLike> {
    File file;

    Activity mActivity;

    String exceptionMsg = null;

    ProgressDialog progDialog;

    String postLoginAccessToken = "YOUR_ACCESS_TOKEN";

    HttpManager httpManager = new HttpManager();

    /**
     * Sixteen random characters made once per task instance; every encrypted value in the request
     * uses this same key, and the key itself travels as requestID.
     */
    String encKey = EncryptionDecryption.RandomString(16);

    CompleteTask processTask;

    public Forum_Comment_LikeTask(Activity activity, String AccessToken, CompleteTask processTask) {
        this.mActivity = activity;
        this.processTask = processTask;
        // A null or blank token leaves the field's initial value in place.
        if (!UtilClass.isNullOrBlank(AccessToken)) {
            this.postLoginAccessToken = AccessToken;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // show() runs before setContentView because ProgressDialog installs its own layout when it
        // is first shown, which would replace a custom view set earlier.
        progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
        progDialog.show();
        progDialog.setContentView(R.layout.customdialog);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(false);
        progDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected ParseForumCommentLike doInBackground(String... param) {
        ParseForumCommentLike parser = null;
        // Static flag on UtilClass, set here before the request is sent and not reset in this
        // class.
        UtilClass.isServiceInvoked = true;
        try {
            JSONObject jobj = new JSONObject();

            // The caller must pass at least two strings: param[0] is the social wall entry id and
            // param[1] the user id; fewer throws ArrayIndexOutOfBoundsException.
            jobj.put("socialwallID", EncryptionDecryption.encryptString(param[0], encKey));
            jobj.put("userID", EncryptionDecryption.encryptString(param[1], encKey));
            // The key is passed through encryptString with the literal "default" rather than with
            // itself, unlike the other fields.
            jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
            httpManager.setRequestEntity(jobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("AccessToken", EncryptionDecryption.encryptString(postLoginAccessToken, encKey));

        httpManager.setCustomHeader(headerMap);
        String responseInputStream;
        try {
            responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/LikeSocialwall", 1);
            if (!UtilClass.isNullOrBlank(responseInputStream)) {
                parser = new ParseForumCommentLike();

                // The ResponseID header of this same reply is handed to the parser together with
                // the body.
                String ResponseID = httpManager.getResponseHeader().get("ResponseID");
                parser.doLikeForumComment(responseInputStream, ResponseID);
            }
        } catch (CS_Exception e) {
            exceptionMsg = e.getMessage();
            e.printStackTrace();
        }

        return parser;
    }

    @Override
    protected void onPostExecute(ParseForumCommentLike parser) {
        if (mActivity != null && !mActivity.isDestroyed()) {
            if (progDialog != null && progDialog.isShowing())
                progDialog.dismiss();
            if (parser != null) {
                // A non-blank statusCode counts as a usable reply and goes to the callback;
                // otherwise only the parser's message, if any, is shown.
                if (!UtilClass.isNullOrBlank(parser.statusCode)) {
                    if (processTask != null)
                        processTask.completeTask(parser);
                } else {
                    if (!UtilClass.isNullOrBlank(parser.message))
                        Toast.makeText(mActivity, parser.message, Toast.LENGTH_LONG).show();
                }
            } else {
                // A null parser means either an empty body or a CS_Exception; only the latter
                // leaves a message to show.
                if (!UtilClass.isNullOrBlank(exceptionMsg))
                    Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
            }
        }
    }
}
