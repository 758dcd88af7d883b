/*
 * Refreshes the attendee list of the event currently selected in UtilClass by calling the
 * Attendees service, then applies deletions and updates to the local Attendee table. The event id
 * is read from the UtilClass singleton at run time, and the caller supplies only the attr2 value,
 * in params[3]. A non-blank login token replaces the default access token in the encrypted header.
 * The parsed results go into the database before onPostExecute dismisses the dialog, shows any
 * service error and signals processTask.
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
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseAttendee;
import ws.e2m.main.util.UtilClass;

public class AttendeRefreshTask extends
        AsyncTask<String, Void, ParseAttendee> {

    ProgressDialog progDialog;
    Activity mActivity;
    ProcessTask processTask;
    /**
     * postLoginAccessToken starts as a fixed default and is replaced in the constructor only by a
     * non-blank login token.
     */
    String exceptionMsg = null, postLoginAccessToken = "ACCESS_TOKEN_PLACEHOLDER", eventID;
    HttpManager httpManager = new HttpManager();
    /**
     * One random 16-character key per task encrypts the request fields and the header, and that
     * key is sent, itself encrypted, as requestID.
     */
    String encKey = EncryptionDecryption.RandomString(16);
    UtilClass util;
    DataBaseHandler dataBaseHandler;

    public AttendeRefreshTask(Activity activity, String loginToken,
                              DataBaseHandler dataBaseHandler, ProcessTask processTask) {
        this.mActivity = activity;
        this.dataBaseHandler = dataBaseHandler;
        this.processTask = processTask;

        if (!UtilClass.isNullOrBlank(loginToken))
            this.postLoginAccessToken = loginToken;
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

    protected ParseAttendee doInBackground(String... params) {
        String responseInputStream;
        ParseAttendee parser = null;
        try {
            JSONObject jobj = new JSONObject();

            util = UtilClass.getInstance();
            // eventID is kept in a field because the same value is passed to the parser twice
            // below.
            eventID = util.currentevents.eventID;

            jobj.put("parentID", EncryptionDecryption.encryptString(util.currentevents.eventID, encKey));
            jobj.put("id", EncryptionDecryption.encryptString("0", encKey));
            jobj.put("strVar", EncryptionDecryption.encryptString("0", encKey));
            // attr2 is sent unencrypted and is the only request field taken from params, so params
            // must hold at least four entries.
            jobj.put("attr2", params[3]);
            jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
            httpManager.setRequestEntity(jobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("AccessToken", EncryptionDecryption.encryptString(postLoginAccessToken, encKey));
        httpManager.setCustomHeader(headerMap);
        String ResponseID = null;
        try {
            responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/Attendees", 1);
            if (!UtilClass.isNullOrBlank(responseInputStream)) {
                parser = new ParseAttendee();
                ResponseID = httpManager.getResponseHeader().get("ResponseID");
                // The parser receives the fixed value 5 and the event id as both its second and
                // third arguments.
                parser.doParse(responseInputStream, "5", eventID, eventID, ResponseID);
                dataBaseHandler.open();
                // Here deletions run before the insert or update. An id that is both listed as
                // deleted and returned in attendeList therefore ends up present.
                if (!UtilClass.isNullOrBlank(parser.deleted)) {
                    String sql = "DELETE FROM Attendee WHERE EventID=\"" + parser.eventID + "\" AND AttendeeID IN (" + parser.deleted + ")";
                    dataBaseHandler.ExecuteRequest(sql);
                }
                if (parser.attendeList != null && !parser.attendeList.isEmpty()) {
                    dataBaseHandler.insertorupdateAttendee(parser.attendeList);
                }

                // The last-modified time is stored under ATTENDEES for this event.
                // AttendeeAsyntask reads this same value back and sends it as attr2.
                if (!UtilClass.isNullOrBlank(parser.lastModifiedDate))
                    dataBaseHandler.insertLastUpdateTime("ATTENDEES", parser.lastModifiedDate, parser.eventID, null);

                dataBaseHandler.close();
            }
        } catch (CS_Exception e) {
            // The message is kept for onPostExecute, which shows it only when no parser was
            // produced.
            exceptionMsg = e.getMessage();
            e.printStackTrace();
        }
        return parser;
    }

    protected void onPostExecute(ParseAttendee parser) {
        if (mActivity != null) {
            // Nothing runs for a destroyed activity, not even processTask.
            if (!mActivity.isDestroyed()) {
                if (progDialog != null && progDialog.isShowing()) {
                    progDialog.dismiss();
                    progDialog = null;
                }
                if (parser != null) {

                } else {
                    if (!UtilClass.isNullOrBlank(exceptionMsg))
                        Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
                }
                if (processTask != null)
                    processTask.completeTask();
            }
        }
    }
}
