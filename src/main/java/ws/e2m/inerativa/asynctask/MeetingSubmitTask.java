/*
 * Creates or edits a meeting by posting eighteen encrypted fields to the AddEditMeetings endpoint,
 * then refreshes local data and reports the outcome. onPreExecute shows a blocking progress
 * dialog. doInBackground builds the body, sends it with an encrypted AccessToken header and parses
 * the reply. On any non-empty reply it also starts an incremental refresh through the
 * MainHome_Activity's util and databaseHandler. onPostExecute dismisses the dialog, calls the
 * CompleteTask callback on success and toasts the server message. Because doInBackground casts
 * mActivity, the task must be started from a MainHome_Activity.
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
import ws.e2m.inerativa.parser.ParseAddMeeting;
import ws.e2m.inerativa.screens.MainHome_Activity;

public class MeetingSubmitTask extends AsyncTask<String, Void, ParseAddMeeting> {
    ProgressDialog progDialog;
    /**
     * Filled only on CS_Exception and read in onPostExecute when the parser is null.
     */
    String exceptionMsg = null;
    HttpManager httpManager = new HttpManager();

    // Per-request key used to encrypt the request values and header
    String encKey = EncryptionDecryption.RandomString(16);
    Activity mActivity;
    CompleteTask processTask;

    public MeetingSubmitTask(Activity activity, CompleteTask processTask) {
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
        // Neither back nor an outside touch closes the dialog, so it stays until onPostExecute.
        progDialog.setCancelable(false);
        progDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected ParseAddMeeting doInBackground(String... params) {
        ParseAddMeeting parser = null;
        try {
            JSONObject jobj = new JSONObject();
            // The params order is fixed: 0 EventID, 1 title, 2 date, 3 start time, 4 end time, 5
            // venue ID, 6 description, 7 RequestedBy, 8 RequestedTo, 9 IsReschedule, 10
            // RescheduleReason, 11 MeetingID, 12 time zone ID, 13 location name, 14 TopicID, 15
            // SubTopicID, 16 notes, 17 LocationText. All eighteen must be present, or the index
            // throws on the background thread.
            jobj.put("EventID", EncryptionDecryption.encryptString(params[0], encKey));
            jobj.put("MeetingTitle", EncryptionDecryption.encryptString(params[1], encKey));
            jobj.put("MeetingDate", EncryptionDecryption.encryptString(params[2], encKey));
            jobj.put("MeetingStartTime", EncryptionDecryption.encryptString(params[3], encKey));
            jobj.put("MeetingEndTime", EncryptionDecryption.encryptString(params[4], encKey));
            jobj.put("MeetingVenueID", EncryptionDecryption.encryptString(params[5], encKey));

            jobj.put("MeetingDescription", EncryptionDecryption.encryptString(params[6], encKey));
            jobj.put("RequestedBy", EncryptionDecryption.encryptString(params[7], encKey));

            jobj.put("RequestedTo", EncryptionDecryption.encryptString(params[8], encKey));
            jobj.put("IsReschedule", EncryptionDecryption.encryptString(params[9], encKey));
            jobj.put("RescheduleReason", EncryptionDecryption.encryptString(params[10], encKey));
            jobj.put("MeetingID", EncryptionDecryption.encryptString(params[11], encKey));

            jobj.put("MeetingTimeZoneID", EncryptionDecryption.encryptString(params[12], encKey));
            jobj.put("MeetingLocationName", EncryptionDecryption.encryptString(params[13], encKey));
            jobj.put("TopicID", EncryptionDecryption.encryptString(params[14], encKey));
            jobj.put("SubTopicID", EncryptionDecryption.encryptString(params[15], encKey));
            jobj.put("MeetingNotes", EncryptionDecryption.encryptString(params[16], encKey));
            jobj.put("LocationText", EncryptionDecryption.encryptString(params[17], encKey));

            // encKey itself is sent as requestID, encrypted with the fixed key "default", after
            // all the fields that use it.
            jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
            httpManager.setRequestEntity(jobj);

            // The printed body holds only encrypted values.
            System.out.println("Meeting Submit jobj  == " + jobj.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> headerMap = new HashMap<String, String>();
        // The header value uses the same per-task key as the body.
        headerMap.put("AccessToken", EncryptionDecryption.encryptString("YOUR_ACCESS_TOKEN", encKey));
        httpManager.setCustomHeader(headerMap);

        try {

            // A CS_Exception skips both parsing and the refresh, leaving parser null.
            String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/AddEditMeetings", 1);
            if (responseInputStream != null && responseInputStream.length() > 0) {
                parser = new ParseAddMeeting();
                String ResponseID = httpManager.getResponseHeader().get("ResponseID");
                String s = httpManager.getResponseHeader().get("AccessToken");
                // After doParse, the refresh on the next line runs here on the background thread,
                // before onPostExecute and whatever IsSuccess says. It needs mActivity to be a
                // MainHome_Activity.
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
    protected void onPostExecute(ParseAddMeeting parser) {
        // Returns before touching the dialog or showing a Toast once the activity is destroyed.
        if (mActivity == null || mActivity.isDestroyed()) {
            return;
        }
        if (progDialog != null && progDialog.isShowing()) {
            progDialog.dismiss();
        }

        if (parser != null) {
            if (parser.IsSuccess != null) {
                if (parser.IsSuccess != null && parser.IsSuccess.trim().length() > 0) {
                    // Only "true", in any case, parses as success; any other non-blank text such
                    // as "yes" takes the failure branch.
                    boolean IsSuccess = Boolean.parseBoolean(parser.IsSuccess);
                    if (IsSuccess) {
                        if (processTask != null) {
                            // The callback runs before the success message, and the message is
                            // shown only when a callback was supplied.
                            processTask.completeTask(parser);
                            if (parser.message != null && parser.message.length() > 0) {
                                if (parser.message != null && parser.message.length() > 0) {
                                    Toast.makeText(mActivity, parser.message, Toast.LENGTH_LONG).show();
                                }
                            }
                        }

                    } else {
                        // On failure the server message is toasted and the callback is not called.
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
                // A missing IsSuccess is treated as failure and parser.message is toasted.
                Toast.makeText(mActivity, parser.message, Toast.LENGTH_LONG).show();
            }

        } else {
            // A null parser with no exceptionMsg means the reply was empty, and nothing is shown.
            if (exceptionMsg != null && exceptionMsg.length() > 0) {
                Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
            }

        }

    }
}
