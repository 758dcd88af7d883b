/*
 * Fetches one agenda from the Agenda service on a worker thread and stores it in the local
 * database, with a progress dialog that cannot be cancelled while the request runs. The
 * constructor draws a random 16-character key. That key encrypts the request fields and the
 * access-token header, and is itself sent encrypted as requestID. doInBackground parses the reply
 * and then writes agenda rows, layout children, the last-modified time and deletions.
 * onPostExecute removes the dialog, shows any service error and signals processTask.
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
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseAgenda;
import ws.e2m.main.util.UtilClass;

public class AgendaTask extends AsyncTask<String, Void, ParseAgenda> {
    ProgressDialog progDialog;
    Context mActivity;
    ProcessTask processTask;
    /**
     * Each task draws one key, and an AsyncTask instance executes only once, so every request gets
     * a fresh key.
     */
    String exceptionMsg = null, encKey;
    HttpManager httpManager = new HttpManager();
    DataBaseHandler dataBaseHandler;

    public AgendaTask(Context activity, DataBaseHandler dataBaseHandler,
                      ProcessTask processTask) {
        this.mActivity = activity;
        this.processTask = processTask;
        this.dataBaseHandler = dataBaseHandler;
        encKey = EncryptionDecryption.RandomString(16);
    }

    protected void onPreExecute() {
        super.onPreExecute();

        // Back presses and outside touches are disabled, so the dialog stays until onPostExecute
        // dismisses it.
        progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
        progDialog.show();
        progDialog.setContentView(R.layout.customdialog);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(false);
        progDialog.setCanceledOnTouchOutside(false);
    }

    protected ParseAgenda doInBackground(String... params) {
        String responseInputStream;
        ParseAgenda parser = null;

        try {
            JSONObject jobj = new JSONObject();
            // params[1] and params[2] become the encrypted parentID and id, and params[0] goes
            // only to the parser, so callers must pass at least three values.
            jobj.put("parentID", EncryptionDecryption.encryptString(params[1], encKey));
            jobj.put("id", EncryptionDecryption.encryptString(params[2], encKey));
            jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
            httpManager.setRequestEntity(jobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("AccessToken", EncryptionDecryption.encryptString("ACCESS_TOKEN_PLACEHOLDER", encKey));
        httpManager.setCustomHeader(headerMap);
        String ResponseID = null;
        try {
            responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/Agenda", 1);
            if (!UtilClass.isNullOrBlank(responseInputStream)) {
                parser = new ParseAgenda();
                // The ResponseID header is read from this same HttpManager after the request and
                // handed to the parser with the three parameters.
                ResponseID = (String) httpManager.getResponseHeader().get("ResponseID");

                parser.doParse(responseInputStream, params[0], params[1], params[2], ResponseID);

                // The database is written only for a non-blank reply. A blank reply leaves parser
                // null, which onPostExecute treats as a failure.
                dataBaseHandler.open();
                // insert or update agenda list
                if (parser.agendaList != null
                        && !parser.agendaList.isEmpty()) {
                    dataBaseHandler.insertorupdateAgenda(parser.agendaList);
                }

                if (parser.layoutChildList != null && !parser.layoutChildList.isEmpty()) {
                    // Existing layout children stored for this event under the value 18 are
                    // removed before the new list is inserted, so entries missing from the reply
                    // do not remain.
                    dataBaseHandler.deleteLayoutChild(parser.eventID, "18");
                    dataBaseHandler.insertorupdateLayoutChild(parser.layoutChildList);
                }

                if (!UtilClass.isNullOrBlank(parser.lastModifiedDate)) {
                    dataBaseHandler.insertLastUpdateTime("AGENDA", parser.lastModifiedDate, parser.eventID, null);
                }

                if (!UtilClass.isNullOrBlank(parser.deleted)) {
                    // parser.deleted is spliced verbatim into the IN list, so it must already be a
                    // comma-separated id list. For example, "4,7" yields ... InstanceId IN (4,7).
                    String sql = "DELETE FROM Agenda WHERE EventId=\"" + parser.eventID + "\" AND InstanceId IN (" + parser.deleted + ")";
                    dataBaseHandler.ExecuteRequest(sql);
                }

                dataBaseHandler.close();
            }
        } catch (CS_Exception e) {
            // The message is kept for onPostExecute, which shows it as a toast when no parser was
            // produced.
            exceptionMsg = e.getMessage();
            e.printStackTrace();
        }
        return parser;
    }

    protected void onPostExecute(ParseAgenda parser) {
        if (mActivity != null) {
            // The Context must be an Activity. If that activity was destroyed during the request,
            // nothing is touched, not even processTask.
            if (!((Activity) mActivity).isDestroyed()) {
                if (progDialog != null && progDialog.isShowing()) {
                    progDialog.dismiss();
                    progDialog = null;
                }
                // Only a null result is handled here. The toast appears only when a service
                // message was captured, while processTask is signalled in both cases.
                if (parser != null) {
                } else {
                    if (!UtilClass.isNullOrBlank(exceptionMsg))
                        Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
                }
                if (processTask != null) {
                    processTask.completeTask();
                }
            }
        }
    }
}
