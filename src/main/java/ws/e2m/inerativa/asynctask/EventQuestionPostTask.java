/*
 * Posts a question for an event through HttpManager and hands the parsed reply to a CompleteTask
 * callback. The four string params are event ID, question text, poster and user ID. Each is
 * encrypted with a per-task random key, which is itself sent encrypted as requestID, and the
 * access token header is encrypted with the same key. The ResponseID header of the reply goes to
 * the parser together with the body. onPostExecute calls back only when the reply carries a status
 * code; otherwise it toasts the server message or the transport error.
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
import ws.e2m.inerativa.parser.ParseEventQuestionPost;
import ws.e2m.inerativa.util.UtilClass;

/**
 * {@link AsyncTask} which is used to perform
 * communication to server in background.
 */
public class EventQuestionPostTask extends AsyncTask<String, Void, ParseEventQuestionPost> {

    ProgressDialog progDialog;
    String exceptionMsg = null;
    /**
     * Used unless the constructor receives a non-blank token.
     */
    String postLoginAccessToken = "YOUR_ACCESS_TOKEN";
    /**
     * Held as a Context, but onPostExecute casts it to Activity, so an Activity must be passed.
     */
    Context mActivity;
    HttpManager httpManager;
    CompleteTask completeTask;
    String encKey;

    public EventQuestionPostTask(Context activity, String postLoginAccessToken, CompleteTask completeTask) {
        this.mActivity = activity;
        this.completeTask = completeTask;
        httpManager = new HttpManager();
        this.encKey = EncryptionDecryption.RandomString(16);
        if (!UtilClass.isNullOrBlank(postLoginAccessToken)) {
            this.postLoginAccessToken = postLoginAccessToken;
        }
    }

    @Override
    @SuppressWarnings("deprecation")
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
        try {

            JSONObject jobj = new JSONObject();
            jobj.put("eventID", EncryptionDecryption.encryptString(params[0], encKey));// EventID
            jobj.put("questionText", EncryptionDecryption.encryptString(params[1], encKey));// QueText
            jobj.put("postedBy", EncryptionDecryption.encryptString(params[2], encKey));// postedBy
            jobj.put("userID", EncryptionDecryption.encryptString(params[3], encKey));   // UserId
            jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
            // The JSON body must be set on httpManager before sendHttpRequest, which sends
            // whatever entity was stored.
            httpManager.setRequestEntity(jobj);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> headerMap = new HashMap<>();
        // The token is encrypted with the same per-task key as the body fields.
        headerMap.put("AccessToken", EncryptionDecryption.encryptString(postLoginAccessToken, encKey));
        httpManager.setCustomHeader(headerMap);

        try {
            String METHOD_NAME = "/E2MService.svc/QuestionPostEvent";
            String responseInputStream = httpManager.sendHttpRequest(METHOD_NAME, 1);

            // A blank reply leaves parser null, and onPostExecute then falls through to the
            // exception-message branch.
            if (!UtilClass.isNullOrBlank(responseInputStream)) {
                parser = new ParseEventQuestionPost();
                // The response headers are read from httpManager after sendHttpRequest; the
                // ResponseID value lets the parser decrypt the body.
                String ResponseID = httpManager.getResponseHeader().get("ResponseID");
                parser.doParse(responseInputStream, ResponseID);
            }
        } catch (CS_Exception ex) {
            // The message is saved here so the toast is shown on the UI thread in onPostExecute.
            exceptionMsg = ex.getMessage();
            ex.printStackTrace();
        }
        return parser;
    }

    @Override
    protected void onPostExecute(ParseEventQuestionPost parser) {
        // A destroyed activity skips all UI work and the callback.
        if (mActivity == null || ((Activity) mActivity).isDestroyed())
            return;
        if (progDialog != null && progDialog.isShowing())
            progDialog.dismiss();
        if (parser != null) {
            // A non-blank statusCode is taken as success. Without one, the server's message, if
            // any, is shown instead.
            if (!UtilClass.isNullOrBlank(parser.statusCode)) {
                //Successfully done
                if (completeTask != null) {
                    completeTask.completeTask(parser);
                }
            } else {
                if (!UtilClass.isNullOrBlank(parser.message)) {
                    Toast.makeText(mActivity, parser.message, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            //Parsing or Exception Handle
            if (!UtilClass.isNullOrBlank(exceptionMsg)) {
                Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
            }
        }
    }

}
