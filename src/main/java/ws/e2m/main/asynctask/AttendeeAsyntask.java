/*
 * Performs an incremental attendee sync for one event. It reads the last recorded attendee update
 * time from the local database, sends it to the Attendees service, and merges the returned changes
 * and deletions back into the database. Only the event id comes from the constructor; the task
 * takes no execute parameters and returns no result. A captioned progress dialog appears only when
 * UtilClass.IS_OPTIMIZED_SERVICE is off. Completion is reported to the CompleteTask callback
 * before any error toast.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;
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

public class AttendeeAsyntask extends AsyncTask<Void, String, Void> {
    ProgressDialog progDialog;
    String exceptionMsg = null, eventID;
    TextView tv_text;
    Context context;
    DataBaseHandler dbHandler;
    CompleteTask processTask;

    public AttendeeAsyntask(Context context, DataBaseHandler dbHandler, String eventID, CompleteTask processTask) {
        this.context = context;
        this.dbHandler = dbHandler;
        this.eventID = eventID;
        this.processTask = processTask;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        String encKey = EncryptionDecryption.RandomString(16);
        String lastUpdateAttendeetime = "";

        dbHandler.open();
        // The database is opened just long enough to read the stored time for this event and the
        // "0" argument. That value is sent unencrypted as attr2 below.
        lastUpdateAttendeetime = dbHandler.getLastUpdateTime("ATTENDEES", eventID, "0");
        dbHandler.close();

        try {
            HttpManager httpManager = new HttpManager();
            try {
                JSONObject jobj = new JSONObject();
                jobj.put("parentID", EncryptionDecryption.encryptString(eventID, encKey));
                jobj.put("id", EncryptionDecryption.encryptString("0", encKey));
                jobj.put("strVar", EncryptionDecryption.encryptString("0", encKey));
                jobj.put("attr2", lastUpdateAttendeetime);
                // requestID is the plain string default here, not an encrypted key.
                jobj.put("requestID", "default");
                httpManager.setRequestEntity(jobj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            HashMap<String, String> headerMap = new HashMap<String, String>();
            headerMap.put("AccessToken", EncryptionDecryption.encryptString("ACCESS_TOKEN_PLACEHOLDER", encKey));
            httpManager.setCustomHeader(headerMap);
            String responseInputStream;
            String ResponseID = null;
            try {
                responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/Attendees", 1);
                // A null or empty reply skips all database writes without recording an error.
                if (responseInputStream!=null && responseInputStream.length() > 0) {
                    ParseAttendee parser = new ParseAttendee();

                    // No response header is read; the parser always receives the fixed id Default.
                    ResponseID = "Default";

                    parser.doParse(responseInputStream, "5", eventID, eventID, ResponseID);
                    dbHandler.open();
                    if (parser.attendeList != null && !parser.attendeList.isEmpty()) {
                        dbHandler.insertorupdateAttendee(parser.attendeList);
                    }
                    if (!UtilClass.isNullOrBlank(parser.lastModifiedDate))
                        dbHandler.insertLastUpdateTime("ATTENDEES", parser.lastModifiedDate, parser.eventID, null);

                    // Deletions follow the insert or update, so an id that is both returned and
                    // listed as deleted ends up removed.
                    if (!UtilClass.isNullOrBlank(parser.deleted)) {
                        String sql = "DELETE FROM Attendee WHERE EventID=\"" + parser.eventID + "\" AND AttendeeID IN (" + parser.deleted + ")";
                        dbHandler.ExecuteRequest(sql);
                    }

                    dbHandler.close();
                }
            } catch (CS_Exception ex) {
                exceptionMsg = ex.getMessage();
                ex.printStackTrace();
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog exists only in non-optimized mode, so progDialog may stay null, and
        // onPostExecute checks for that.
        if (!UtilClass.IS_OPTIMIZED_SERVICE) {
            progDialog = new ProgressDialog(context, R.style.CustomDialogTheme);
            progDialog.show();
            progDialog.setContentView(R.layout.customdialog);
            tv_text = ((TextView) progDialog.findViewById(R.id.tv_text));
            tv_text.setText("Refreshing...\nAttendees");
            progDialog.setIndeterminate(false);
            progDialog.setCancelable(false);
            progDialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        if (context != null) {
            if (!((Activity) context).isDestroyed()) {
                if (progDialog != null && progDialog.isShowing()) {
                    progDialog.dismiss();
                    progDialog = null;
                }
                if(processTask != null){
                    // result is always null for this Void task, so the callback only signals that
                    // the sync finished.
                    processTask.completeTask(result);
                }
                // The error toast comes after the callback, so it is shown even after the caller
                // has already reacted.
                if (exceptionMsg != null && exceptionMsg.length() > 0)
                    Toast.makeText(context, exceptionMsg, Toast.LENGTH_LONG).show();

            }
        }
    }
}
