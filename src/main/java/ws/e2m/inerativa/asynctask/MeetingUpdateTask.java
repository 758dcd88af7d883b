/*
 * Posts a meeting status change to UpdateMeetingStatus and reports the result. The change carries
 * MeetingID, IsAccepted, Reason and updatedBY, each encrypted with encKey. onPreExecute shows a
 * blocking dialog. doInBackground sends the body with an encrypted AccessToken header, parses the
 * reply and, on any non-empty reply, triggers an incremental refresh through the MainHome_Activity
 * it casts mActivity to. onPostExecute dismisses the dialog, calls the CompleteTask callback and
 * toasts the message on success, and toasts the message alone on failure.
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
import ws.e2m.inerativa.parser.ParseUpdateMeeting;
import ws.e2m.inerativa.screens.MainHome_Activity;

public class MeetingUpdateTask extends AsyncTask<String, Void, ParseUpdateMeeting> {
    ProgressDialog progDialog;
    String exceptionMsg = null;
    HttpManager httpManager = new HttpManager();

    // Per-request key used to encrypt the request values and header
    String encKey = EncryptionDecryption.RandomString(16);
    Activity mActivity;
    /**
     * Optional; when null, a successful update shows no toast either.
     */
    CompleteTask processTask;

    public MeetingUpdateTask(Activity activity, CompleteTask processTask) {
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
        progDialog.setCancelable(false);
        progDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected ParseUpdateMeeting doInBackground(String... params) {
        ParseUpdateMeeting parser = null;
        try {
            JSONObject jobj = new JSONObject();
            // The params order is MeetingID, IsAccepted, Reason, updatedBY, and all four are
            // required.
            jobj.put("MeetingID", EncryptionDecryption.encryptString(params[0], encKey));
            jobj.put("IsAccepted", EncryptionDecryption.encryptString(params[1], encKey));

            jobj.put("Reason", EncryptionDecryption.encryptString(params[2], encKey));
            jobj.put("updatedBY", EncryptionDecryption.encryptString(params[3], encKey));

            // The per-task key is itself sent as requestID, encrypted with the fixed key
            // "default".
            jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
            httpManager.setRequestEntity(jobj);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> headerMap = new HashMap<String, String>();
        // Same encKey as the body, so the header and fields are encrypted together.
        headerMap.put("AccessToken", EncryptionDecryption.encryptString("YOUR_ACCESS_TOKEN", encKey));
        httpManager.setCustomHeader(headerMap);

        try {

            // A CS_Exception stores its message and leaves parser null; an empty reply leaves both
            // null.
            String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/UpdateMeetingStatus", 1);
            if (responseInputStream != null && responseInputStream.length() > 0) {
                parser = new ParseUpdateMeeting();
                String ResponseID = httpManager.getResponseHeader().get("ResponseID");
                String s = httpManager.getResponseHeader().get("AccessToken");
                // The parser receives the MeetingID from params[0] and the ResponseID header. The
                // refresh below runs on this background thread, before onPostExecute, whether or
                // not the update succeeded.
                parser.doParse(responseInputStream, params[0], ResponseID);
                ((MainHome_Activity) mActivity).util.refreshIncrementalServiceByType(((MainHome_Activity) mActivity).databaseHandler, 3);
            }
        } catch (CS_Exception e) {

            exceptionMsg = e.getMessage();
            e.printStackTrace();
        }
        return parser;
    }

    @Override
    protected void onPostExecute(ParseUpdateMeeting parser) {
        // A destroyed activity skips the dialog dismissal, the toasts and the callback.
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
                    // For example, "True" gives true, while "false" or "ok" give false. A blank
                    // value never reaches here because it takes the else branch below.
                    boolean IsSuccess = Boolean.parseBoolean(parser.IsSuccess);
                    if (IsSuccess) {
                        if (processTask != null) {
                            // The callback runs first, then the message is toasted, and only when
                            // processTask is set.
                            processTask.completeTask(parser);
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
                    if (parser.message != null && parser.message.length() > 0) {
                        Toast.makeText(mActivity, parser.message, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                // Without IsSuccess, the reply counts as failed and its message is toasted.
                Toast.makeText(mActivity, parser.message, Toast.LENGTH_LONG).show();
            }

        } else {
            // An empty reply gives a null parser with no message, so nothing is shown.
            if (exceptionMsg != null && exceptionMsg.length() > 0) {
                Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
            }

        }

    }
}
