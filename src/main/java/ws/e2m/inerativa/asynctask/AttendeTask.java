/*
 * Sends an attendee request whose parent, id, strVar and optional attr1 come from the caller, then
 * parses the reply. It writes the result to the local database only when isDbInsert is true. The
 * parsed result goes back through CompleteTask.completeTask(parser), so the caller gets the
 * attendee list even when nothing is stored. doInBackground encrypts each field and the access
 * token with the per-task encKey. onPostExecute dismisses the dialog, shows a CS_Exception message
 * when no parser was produced, and then calls the callback.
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
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.networkhandler.CS_Exception;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.GenericSpeakerParser;
import ws.e2m.inerativa.parser.ParseAttendee;
import ws.e2m.inerativa.util.UtilClass;

public class AttendeTask extends AsyncTask<String, Void, ParseAttendee> {

    ProgressDialog progDialog;
    String exceptionMsg = null, currentTime;
    /**
     * Used as the AccessToken header value unless the constructor receives a non-blank token.
     */
    String postLoginAccessToken = "YOUR_ACCESS_TOKEN";
    DataBaseHandler dbHandler;
    /**
     * When false, the response is parsed and returned, but the database is never opened.
     */
    boolean isDbInsert = false;
    HttpManager httpManager = new HttpManager();
    Activity mActivity;
    CompleteTask processTask;
    /**
     * Assigned in the constructor, so each task instance encrypts with its own 16-character key.
     */
    String encKey = null;

    public AttendeTask(Activity activity, String accessToken, DataBaseHandler dataBaseHandler, boolean isDbInsert, CompleteTask processTask) {
        super();
        this.mActivity = activity;
        this.dbHandler = dataBaseHandler;
        this.processTask = processTask;
        this.isDbInsert = isDbInsert;
        encKey = EncryptionDecryption.RandomString(16);
        if (!UtilClass.isNullOrBlank(accessToken))
            this.postLoginAccessToken = accessToken;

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
    protected ParseAttendee doInBackground(String... params) {
        // params: [0] is passed only to doParse, [1] is parentID, [2] is id, [3] is strVar, and
        // [4] is an optional attr1. At least five entries are needed because params[4] is always
        // read.
        ParseAttendee parser = null;
        try {
            JSONObject jobj = new JSONObject();
            jobj.put("parentID", EncryptionDecryption.encryptString(params[1], encKey));
            jobj.put("id", EncryptionDecryption.encryptString(params[2], encKey));
            jobj.put("strVar", EncryptionDecryption.encryptString(params[3], encKey));
            // attr1 is left out of the JSON entirely when params[4] is null or blank, rather than
            // sent empty.
            if (!UtilClass.isNullOrBlank(params[4]))
                jobj.put("attr1",
                        EncryptionDecryption.encryptString(params[4], encKey));
            // The key travels as requestID, encrypted under the fixed string "default".
            jobj.put("requestID", EncryptionDecryption.encryptString(encKey,
                    "default"));

            httpManager.setRequestEntity(jobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> headerMap = new HashMap<String, String>();
        headerMap
                .put("AccessToken", EncryptionDecryption
                        .encryptString(
                                postLoginAccessToken,encKey));
        httpManager.setCustomHeader(headerMap);
        try {
            String responseInputStream = httpManager.sendHttpRequest(
                    "/E2MService.svc/Attendees", 1);

            if (!UtilClass.isNullOrBlank(responseInputStream)) {
                parser = new ParseAttendee();
                String ResponseID = httpManager.getResponseHeader().get(
                        "ResponseID");
                parser.doParse(responseInputStream, params[0], params[1],
                        params[2], ResponseID);
                // Storage needs both a non-null list, even an empty one, and isDbInsert. If
                // attendeList is null, the timestamp and deletions from this response are skipped
                // as well.
                if (parser.attendeList != null && isDbInsert) {
                    dbHandler.open();
                    if (parser.attendeList != null && !parser.attendeList.isEmpty()) {
                        dbHandler.insertorupdateAttendee(parser.attendeList);
                    }

                    if (!UtilClass.isNullOrBlank(parser.lastModifiedDate)) {
                        dbHandler.insertLastUpdateTime("ATTENDEES",
                                parser.lastModifiedDate, parser.eventID, null);
                    }
                    // Deletion runs after the insert, so an ID that appears in both the list and
                    // deleted is removed at the end.
                    if (!UtilClass.isNullOrBlank(parser.deleted)) {
                        String sql = "DELETE FROM Attendee WHERE EventID=\""
                                + parser.eventID + "\" AND AttendeeID IN ("
                                + GenericSpeakerParser.quoteIdList(parser.deleted) + ")";
                        // Prints the full DELETE statement to standard output before running it.
                        System.out.println("------DELETED-" + sql);
                        dbHandler.ExecuteRequest(sql);
                    }
                    dbHandler.close();
                }


            }
        } catch (CS_Exception e) {
            exceptionMsg = e.getMessage();
            e.printStackTrace();
        }
        return parser;
    }

    @Override
    protected void onPostExecute(ParseAttendee parser) {
        if (mActivity != null && !(mActivity).isDestroyed()) {

            if (progDialog != null && progDialog.isShowing()) {
                progDialog.dismiss();
                progDialog = null;
            }
            // A non-null parser suppresses the toast. A null parser shows the toast only if a
            // CS_Exception message was recorded.
            if (parser != null) {
                if (parser.attendeList != null)
                    ;
            } else if (!UtilClass.isNullOrBlank(exceptionMsg)) {
                Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG)
                        .show();
            }
            if (processTask != null) {
                // The callback receives parser, which is null after a CS_Exception or an empty
                // body.
                processTask.completeTask(parser);
            }
        }
    }

}
