/*
 * Fetches exhibitor data from the server and writes it into the local database while a modal
 * progress dialog is shown. The constructor creates a fresh 16-character key for each task.
 * doInBackground encrypts the request fields and access token with that key, posts them, parses
 * the reply with ParseExhibitor, and applies the inserts, replacements and deletions within one
 * open/close of the DataBaseHandler. onPostExecute then dismisses the dialog, shows any network
 * error and signals the ProcessTask.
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
import ws.e2m.main.parser.ParseExhibitor;
import ws.e2m.main.uielements.LoadingDialog;
import ws.e2m.main.util.UtilClass;

/**
 * This is the AsyncTask Class for to get Exhibitor Information and Insert it to Database.
 */
public class ExhibitorTask extends AsyncTask<String, Void, ParseExhibitor> {


    /**
     * Set only when the request throws CS_Exception; it is read on the UI thread after
     * doInBackground returns, to choose the toast text.
     */
    String exceptionMsg = null;
    Context mActivity;
    HttpManager httpManager;
    ProgressDialog progDialog;
    LoadingDialog loadingD;
    DataBaseHandler dataBaseHandler;
    String encKey;
    ProcessTask processTask;


    public ExhibitorTask(Context activity, DataBaseHandler dataBaseHandler, ProcessTask process) {

        httpManager = new HttpManager();
        // One key per task instance, so every field of this request and the AccessToken header are
        // encrypted with the same key, which reaches the server inside requestID.
        encKey = EncryptionDecryption.RandomString(16);
        this.mActivity = activity;
        this.dataBaseHandler = dataBaseHandler;
        processTask = process;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progDialog = new ProgressDialog(mActivity,R.style.CustomDialogTheme);
        // show() comes before setContentView so the custom layout replaces the view the dialog
        // builds when it is first shown; with cancel and outside touch disabled, only
        // onPostExecute can close it.
        progDialog.show();
        progDialog.setContentView(R.layout.customdialog);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(false);
        progDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected ParseExhibitor doInBackground(String... params) {

        String responseInputStream = null;
        ParseExhibitor parser = null;

        // ---------To Send parameters to the server----------//
        try {
            JSONObject jobj = new JSONObject();
            // Only params[1], params[2] and params[3] are sent, encrypted; params[0] goes only to
            // the parser. A JSONException is only logged and the request is still sent.
            jobj.put("parentID", EncryptionDecryption.encryptString(params[1], encKey));
            jobj.put("id", EncryptionDecryption.encryptString(params[2], encKey));
            jobj.put("attr2", EncryptionDecryption.encryptString(params[3], encKey));
            // The per-task key itself is encrypted under the fixed key "default", with the
            // arguments in the reverse order of the lines above.
            jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
            httpManager.setRequestEntity(jobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("AccessToken", EncryptionDecryption.encryptString("ACCESS_TOKEN_PLACEHOLDER", encKey));

        httpManager.setCustomHeader(headerMap);

        try {
            responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/Exhibitors",
                    1);

            // A null or blank reply skips parsing and all database work, leaving parser null so
            // onPostExecute treats the run as failed.
            if (!(UtilClass.isNullOrBlank(responseInputStream))) {

                parser = new ParseExhibitor();
                String ResponseID = (String) httpManager.getResponseHeader().get("ResponseID");
                parser.doParse(responseInputStream, params[0], params[1], params[2], ResponseID);
                // The handler is opened once for all the writes below and closed after the
                // deletions.
                dataBaseHandler.open();

                if (parser.exhibitorList != null
                        && !parser.exhibitorList.isEmpty()) {
                    dataBaseHandler.insertorupdateExhibitor(parser.exhibitorList);
                }
                if (parser.layoutChildList != null
                        && !parser.layoutChildList.isEmpty()) {
                    // Existing rows of type "7" for this event are removed before the new list is
                    // inserted, so the stored set is replaced rather than merged; products follow
                    // the same pattern with "19". An empty list leaves the old rows in place.
                    dataBaseHandler.deleteLayoutChild(parser.eventID, "7");
                    dataBaseHandler.insertorupdateLayoutChild(parser.layoutChildList);
                }
                if (parser.productList != null
                        && !parser.productList.isEmpty()) {
                    dataBaseHandler.deleteLayoutChild(parser.eventID, "19");
                    dataBaseHandler.insertorupdateLayoutChild(parser.productList);
                }

                if (!UtilClass.isNullOrBlank(parser.lastModifiedDate)) {
                    dataBaseHandler.insertLastUpdateTime("EXHIBITOR", parser.lastModifiedDate, parser.eventID,null);
                }

                if (!UtilClass.isNullOrBlank(parser.deleted)) {
                    // parser.deleted is spliced into the IN clause unchanged, so it must already
                    // be a comma-separated ID list; for example "4,9" removes exhibitors 4 and 9
                    // of this event.
                    String sql = "DELETE FROM Exhibitor WHERE EventID=\"" + parser.eventID + "\" AND ExhibitorID IN (" + parser.deleted + ")";
                    System.out.println("------DELETED-" + sql);
                    dataBaseHandler.ExecuteRequest(sql);
                }
                dataBaseHandler.close();
            }
        }
        // Handling Exceptions
        catch (CS_Exception e) {
            exceptionMsg = e.getMessage();
            e.printStackTrace();
        }
        return parser;
    }

    @Override
    protected void onPostExecute(ParseExhibitor parser) {

        // mActivity must be an Activity for this cast. If the activity is destroyed, the method
        // returns before dismissing the dialog or calling completeTask, so the callback never
        // fires for that run.
        if(mActivity ==null || ((Activity)mActivity).isDestroyed()){return;}

        if(progDialog != null && progDialog.isShowing()) {
            progDialog.dismiss();
        }

        if(parser== null && !UtilClass.isNullOrBlank(exceptionMsg)) {
            Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
        }
        // Runs on both success and failure, after any error toast.
        if(processTask !=null)
            processTask.completeTask();
    }
}
