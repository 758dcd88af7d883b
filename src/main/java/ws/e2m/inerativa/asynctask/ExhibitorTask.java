/*
 * Fetches exhibitor data for one event from the Exhibitors service and stores it in the local
 * database while a blocking progress dialog is shown. onPreExecute shows the dialog on the UI
 * thread. doInBackground builds an encrypted JSON request, sends it, parses the reply and does
 * every database write on the worker thread. onPostExecute dismisses the dialog, shows a failure
 * message if one was captured and notifies the ProcessTask callback. One random 16-character key
 * is made per task instance and encrypts every request value.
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
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.networkhandler.CS_Exception;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.GenericSpeakerParser;
import ws.e2m.inerativa.parser.ParseExhibitor;
import ws.e2m.inerativa.uielements.LoadingDialog;
import ws.e2m.inerativa.util.UtilClass;

public class ExhibitorTask extends AsyncTask<String, Void, ParseExhibitor> {

    Context mActivity;
    DataBaseHandler dataBaseHandler;
    String exceptionMsg = null;
    HttpManager httpManager = new HttpManager();
    /**
     * Generated once per task instance. The same key encrypts each request field and the
     * AccessToken header, and is itself sent encrypted under the fixed key as requestID; because
     * an AsyncTask can be executed only once, each request gets a fresh key.
     */
    String encKey = EncryptionDecryption.RandomString(16);
    LoadingDialog loadingD;
    ProcessTask processTask;
    ProgressDialog progDialog;

    public ExhibitorTask(Context activity, DataBaseHandler dataBaseHandler, ProcessTask processTask) {
        this.mActivity = activity;
        this.dataBaseHandler = dataBaseHandler;
        this.processTask = processTask;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The dialog cannot be cancelled or closed by touching outside, so the user waits until
        // onPostExecute dismisses it. setContentView is called after show() so the custom layout
        // replaces the one the dialog installs when first shown.
        progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
        progDialog.show();
        progDialog.setContentView(R.layout.customdialog);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(false);
        progDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected ParseExhibitor doInBackground(String... params) {
        // Stays null when the request throws before parsing or the reply body is blank, which
        // onPostExecute treats as failure.
        ParseExhibitor parser = null;

        // Expects at least four params. params[0] is handed only to the parser, while params[1] to
        // params[3] are sent encrypted as parentID, id and attr2; fewer arguments throw
        // ArrayIndexOutOfBoundsException.
        try {
            JSONObject jobj = new JSONObject();
            jobj.put("parentID", EncryptionDecryption.encryptString(params[1], encKey));
            jobj.put("id", EncryptionDecryption.encryptString(params[2], encKey));
            jobj.put("attr2", EncryptionDecryption.encryptString(params[3], encKey));
            jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
            httpManager.setRequestEntity(jobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("AccessToken", EncryptionDecryption.encryptString("YOUR_ACCESS_TOKEN", encKey));
        httpManager.setCustomHeader(headerMap);

        try {
            String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/Exhibitors", 1);
            if (!UtilClass.isNullOrBlank(responseInputStream)) {
                parser = new ParseExhibitor();
                // The ResponseID header of this reply is passed to the parser together with the
                // raw body and the first three params.
                String ResponseID = httpManager.getResponseHeader().get("ResponseID");
                parser.doParse(responseInputStream, params[0], params[1], params[2], ResponseID);

                // All writes happen here on the worker thread between open() and close(). Each
                // list is written only when non-empty, so an empty section in the reply leaves the
                // existing rows untouched.
                dataBaseHandler.open();
                if (parser.exhibitorList != null && !parser.exhibitorList.isEmpty())
                    dataBaseHandler.insertorupdateExhibitor(parser.exhibitorList);
                if (parser.layoutChildList != null && !parser.layoutChildList.isEmpty()) {
                    // Existing layout-child rows for this event under code 7 are deleted first, so
                    // the new list replaces them instead of mixing with old entries; the product
                    // list below does the same under code 19.
                    dataBaseHandler.deleteLayoutChild(parser.eventID, "7");
                    dataBaseHandler.insertorupdateLayoutChild(parser.layoutChildList);
                }
                if (parser.productList != null && !parser.productList.isEmpty()) {
                    dataBaseHandler.deleteLayoutChild(parser.eventID, "19");
                    dataBaseHandler.insertorupdateLayoutChild(parser.productList);
                }
                // Stores the server's last-modified date under the EXHIBITOR key for this event.
                if (!UtilClass.isNullOrBlank(parser.lastModifiedDate)) {
                    dataBaseHandler.insertLastUpdateTime("EXHIBITOR", parser.lastModifiedDate, parser.eventID, null);
                }
                // IDs the server reports as deleted are turned into an IN list, and only the
                // matching exhibitor rows of this event are removed.
                if (!UtilClass.isNullOrBlank(parser.deleted)) {
                    String sql = "DELETE FROM Exhibitor WHERE EventID=\"" + parser.eventID
                            + "\" AND ExhibitorID IN (" + GenericSpeakerParser.quoteIdList(parser.deleted) + ")";
                    System.out.println("------DELETED-" + sql);

                    dataBaseHandler.ExecuteRequest(sql);
                }
                dataBaseHandler.close();
            }

        } catch (CS_Exception e) {
            // Only CS_Exception is caught here; its message is kept for the toast in
            // onPostExecute.
            exceptionMsg = e.getMessage();
            e.printStackTrace();
        }
        return parser;
    }

    @Override
    protected void onPostExecute(ParseExhibitor parser) {

        // Runs on the UI thread. If the context is gone or destroyed, it returns before touching
        // the dialog or the callback. The cast requires the Context given to the constructor to be
        // an Activity.
        if (mActivity == null || ((Activity) mActivity).isDestroyed()) {
            return;
        }

        if (progDialog != null) {
            if (progDialog.isShowing())
                progDialog.dismiss();
        }
        // A null parser means there was no usable reply. The toast appears only when a
        // CS_Exception message was captured.
        if (parser == null) {
            if (!UtilClass.isNullOrBlank(exceptionMsg))
                Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
        }
        // The callback fires on success and failure alike, after the dialog has been dismissed.
        if (processTask != null)
            processTask.completeTask();
    }

}
