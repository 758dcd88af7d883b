/*
 * Fetches the meetings of an event from the Meetings endpoint and passes a successful result to a
 * CompleteTask callback. onPreExecute shows a blocking progress dialog on the UI thread.
 * doInBackground builds a JSON body whose values are each encrypted with this task's encKey, sends
 * it with an encrypted AccessToken header and parses the reply. onPostExecute then dismisses the
 * dialog and routes the outcome. The two threads share only the returned parser and exceptionMsg,
 * and since an AsyncTask instance runs once, each request gets its own key.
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
import ws.e2m.inerativa.parser.ParseMeeting;

public class MeetingFetchTask extends AsyncTask<String, Void, ParseMeeting> {
    ProgressDialog progDialog;
    /**
     * Set only when sending throws CS_Exception; onPostExecute shows it only if no parser came
     * back.
     */
    String exceptionMsg = null;
    HttpManager httpManager = new HttpManager();

    // Per-request key used to encrypt the request values and header
    String encKey = EncryptionDecryption.RandomString(16);
    Activity mActivity;
    CompleteTask processTask;

    public MeetingFetchTask(Activity activity, CompleteTask processTask) {
        this.mActivity = activity;
        this.processTask = processTask;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
        progDialog.show();
        progDialog.setContentView(R.layout.customdialog);
        progDialog.setIndeterminate(false);
        // With both cancel paths turned off, only onPostExecute closes the dialog.
        progDialog.setCancelable(false);
        progDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected ParseMeeting doInBackground(String... params) {
        ParseMeeting parser = null;
        try {
            JSONObject jobj = new JSONObject();
            // params order is eventID, lastmodifiedDate, MeetingID, userID. Fewer than four throws
            // on the background thread.
            jobj.put("eventID", EncryptionDecryption.encryptString(params[0], encKey));
            jobj.put("lastmodifiedDate", EncryptionDecryption.encryptString(params[1], encKey));
            jobj.put("MeetingID", EncryptionDecryption.encryptString(params[2], encKey));
            jobj.put("userID", EncryptionDecryption.encryptString(params[3], encKey));
            // requestID carries encKey itself, encrypted with the fixed key "default" rather than
            // with encKey.
            jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));

            httpManager.setRequestEntity(jobj);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> headerMap = new HashMap<String, String>();
        // The header value is encrypted with the same encKey as the body fields.
        headerMap.put("AccessToken", EncryptionDecryption.encryptString("YOUR_ACCESS_TOKEN", encKey));
        httpManager.setCustomHeader(headerMap);

        try {

            // A CS_Exception leaves parser null with exceptionMsg set. A null or empty response
            // also leaves parser null, but with no message, so onPostExecute shows nothing.
            String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/Meetings", 1);
            if (responseInputStream != null && responseInputStream.length() > 0) {
                parser = new ParseMeeting();
                String ResponseID = httpManager.getResponseHeader().get("ResponseID");
                String s = httpManager.getResponseHeader().get("AccessToken");
                // The ResponseID header read just above and the eventID from params[0] are handed
                // to the parser along with the raw response.
                parser.doParse(responseInputStream, "43" ,params[0], params[0], ResponseID);
            }


        } catch (CS_Exception e) {

            exceptionMsg = e.getMessage();
            e.printStackTrace();
        }
        return parser;
    }

    @Override
    protected void onPostExecute(ParseMeeting parser) {
        // Once the activity is destroyed, all UI work is skipped, including dismissing the dialog
        // and calling the callback.
        if (mActivity == null || mActivity.isDestroyed()) {
            return;
        }
        if (progDialog != null && progDialog.isShowing()) {
            progDialog.dismiss();
        }

        if (parser != null) {
            System.out.println("parser.IsSuccess  ==  " + parser.IsSuccess);
            if (parser.IsSuccess != null) {
                if (parser.IsSuccess != null && parser.IsSuccess.trim().length() > 0) {
                    // Boolean.parseBoolean returns true only for "true" in any case, so "TRUE"
                    // succeeds, while "1" or "yes" take the failure branch and toast
                    // parser.message.
                    boolean IsSuccess = Boolean.parseBoolean(parser.IsSuccess);
                    if (IsSuccess) {
                        if (processTask != null) {
                            processTask.completeTask(parser);
                        }

                    } else {
                        if (parser.message != null && parser.message.length() > 0) {
                            Toast.makeText(mActivity, parser.message, Toast.LENGTH_LONG).show();
                        }

                    }

                } else {
                    if (parser.message != null && parser.message.length() > 0) {
                        Toast.makeText(mActivity, parser.message, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                // A reply without IsSuccess is treated as a failure and its message is toasted.
                Toast.makeText(mActivity, parser.message, Toast.LENGTH_LONG).show();
            }

        } else {
            // Reached when sending threw, or when the response was empty, in which case
            // exceptionMsg is null and nothing is shown.
            if (exceptionMsg != null && exceptionMsg.length() > 0) {
                Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
            }

        }

    }
}
