/*
 * Posts a question for an event to the service in the background and hands the parsed reply to a
 * CompleteTask callback. The constructor fixes the access token and a random per-task key.
 * doInBackground encrypts four string params into a JSON body, sends it through HttpManager and
 * parses a reply only when it is not blank. onPostExecute closes the dialog and then calls back,
 * shows the server message, or shows the error text.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.R;
import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseEventQuestionPost;
import ws.e2m.main.util.UtilClass;

public class EventQuestionPostTask extends AsyncTask<String, Void, ParseEventQuestionPost> {

    Context mActivity;
    ProgressDialog progDialog;

    HttpManager httpManager;
    CompleteTask completeTask;
    String exceptionMsg = null;
    String postLoginAccessToken;
    String encKey;

    public EventQuestionPostTask(Context context, String accessToken, CompleteTask completeTask) {

        // The token falls back to this fixed string; a non-blank accessToken argument replaces it
        // below.
        this.postLoginAccessToken = "YOUR_ACCESS_TOKEN_KEY";
        httpManager = new HttpManager();
        encKey = EncryptionDecryption.RandomString(16);

        mActivity = context;
        this.completeTask = completeTask;

        if (!UtilClass.isNullOrBlank(accessToken)) {
            this.postLoginAccessToken = accessToken;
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
    protected ParseEventQuestionPost doInBackground(String... params) {

        ParseEventQuestionPost parser = null;
        JSONObject jobj;
        try {

            jobj = new JSONObject();

            // params must hold eventID, questionText, postedBy and userID in that order, each
            // encrypted with encKey, while requestID is sent as plain text.
            jobj.put("eventID",
                    EncryptionDecryption.encryptString(params[0], encKey));
            jobj.put("questionText",
                    EncryptionDecryption.encryptString(params[1], encKey));
            jobj.put("postedBy",
                    EncryptionDecryption.encryptString(params[2], encKey));
            jobj.put("userID",
                    EncryptionDecryption.encryptString(params[3], encKey));
            jobj.put("requestID", "default");

            httpManager.setRequestEntity(jobj);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("AccessToken", EncryptionDecryption.encryptString(
                postLoginAccessToken, encKey));
        httpManager.setCustomHeader(headerMap);

        try {
            String responseInputStream = httpManager.sendHttpRequest(
                    "/E2MService.svc/QuestionPostEvent",
                    1);

            // A blank reply leaves parser null without setting exceptionMsg, so onPostExecute
            // shows nothing and the callback is not called.
            if (!UtilClass.isNullOrBlank(responseInputStream)) {
                parser = new ParseEventQuestionPost();
                String ResponseID = "abcd";
                parser.doParse(responseInputStream, ResponseID);

            }
        } catch (CS_Exception e) {
            exceptionMsg = e.getMessage();
            e.printStackTrace();
        }

        return parser;
    }

    @Override
    protected void onPostExecute(ParseEventQuestionPost parser) {

        // mActivity is cast to Activity here, so the Context passed to the constructor must be an
        // Activity or this cast throws.
        if (mActivity != null && !((Activity) mActivity).isDestroyed()) {

            if (progDialog != null && progDialog.isShowing()) {
                progDialog.dismiss();
            }

            if (parser == null) {
                if (!UtilClass.isNullOrBlank(exceptionMsg)) {
                    Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG)
                            .show();
                }
            } else {

                // Only a non-blank statusCode counts as success; a parsed reply whose statusCode
                // and message are both blank ends silently, without callback or toast.
                if (!UtilClass.isNullOrBlank(parser.statusCode)) {
                    // Service is success Callback

                    if (completeTask != null) {
                        completeTask.completeTask(parser);
                    }
                } else if (!UtilClass.isNullOrBlank(parser.message)) {
                    Toast.makeText(mActivity, parser.message, Toast.LENGTH_LONG)
                            .show();
                }
            }

        }

    }
}
