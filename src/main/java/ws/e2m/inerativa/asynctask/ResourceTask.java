/*
 * Fetches an event's resources from the service on a background thread, stores them in the local
 * database, then downloads the resources that are files. onPreExecute shows a blocking dialog.
 * doInBackground posts an encrypted request, then writes the parsed resources, layout children,
 * last-update time and deletions. onPostExecute dismisses the dialog and hands the parsed resource
 * list to the nested DownloadFilesTask. The per-instance encKey links the encrypted body fields to
 * the AccessToken header, and processTask.completeTask runs after success or failure as long as
 * the activity is still alive.
 */
package ws.e2m.inerativa.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Resource;
import ws.e2m.inerativa.networkhandler.CS_Exception;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.GenericSpeakerParser;
import ws.e2m.inerativa.parser.ParseResource;
import ws.e2m.inerativa.util.UtilClass;

public class ResourceTask extends AsyncTask<String, Void, ParseResource> {

    /**
     * Created in onPreExecute and dismissed in onPostExecute; AsyncTask runs both on the UI
     * thread.
     */
    ProgressDialog progDialog;
    /**
     * Set only when the request throws CS_Exception; onPostExecute shows it only when no parser
     * came back.
     */
    String exceptionMsg = null;
    HttpManager httpManager = new HttpManager();

    Activity mActivity;
    DataBaseHandler dataBaseHandler;
    String currentTime;
    ProcessTask processTask;
    String encKey;

    public ResourceTask(Activity activity, DataBaseHandler dataBaseHandler, String currentTime, ProcessTask processTask) {
        this.mActivity = activity;
        this.dataBaseHandler = dataBaseHandler;
        this.currentTime = currentTime;
        this.processTask = processTask;
        // Each task instance draws its own random key, so the fields and header of one request are
        // all encrypted under that key; the key itself travels as requestID, encrypted with a
        // fixed key.
        encKey = EncryptionDecryption.RandomString(16);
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
    protected ParseResource doInBackground(String... params) {
        ParseResource parser = null;
        try {
            JSONObject jobj = new JSONObject();
            jobj.put("parentID", EncryptionDecryption.encryptString(params[1], encKey));
            jobj.put("id", EncryptionDecryption.encryptString(params[2], encKey));
            jobj.put("attr2", EncryptionDecryption.encryptString(params[3], encKey));
            jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));

            httpManager.setRequestEntity(jobj);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        HashMap<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("AccessToken", EncryptionDecryption.encryptString("YOUR_ACCESS_TOKEN", encKey));
        httpManager.setCustomHeader(headerMap);
        try {
            String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/Resources", 1);
            if (!UtilClass.isNullOrBlank(responseInputStream)) {
                parser = new ParseResource();
                // The ResponseID reply header is handed to the parser together with the body.
                String ResponseID = httpManager.getResponseHeader().get("ResponseID");
                parser.doParse(responseInputStream, params[0], params[1], params[2], ResponseID);
                // The handler is opened once here and closed after the deletions, so all the
                // writes below run between these two calls.
                dataBaseHandler.open();
                if (parser.resourceList != null && !parser.resourceList.isEmpty()) {
                    dataBaseHandler.insertorupdateResource(parser.resourceList);
                }
                if (parser.layoutChildList != null && !parser.layoutChildList.isEmpty()) {
                    // Existing layout children matching this event and "12" are removed before the
                    // insert, so the new list replaces the stored one instead of adding to it.
                    dataBaseHandler.deleteLayoutChild(parser.eventID, "12");
                    dataBaseHandler.insertorupdateLayoutChild(parser.layoutChildList);
                }

                // The last-modified date is stored under the "RESOURCES" key for this event; this
                // is skipped when the reply carries none.
                if (!UtilClass.isNullOrBlank(parser.lastModifiedDate))
                    dataBaseHandler.insertLastUpdateTime("RESOURCES", parser.lastModifiedDate, parser.eventID, null);

                // DELETED RECORDS
                if (!UtilClass.isNullOrBlank(parser.deleted)) {
                    // Removes this event's rows whose ResourceID is in the reply's deleted list,
                    // which quoteIdList formats for the IN clause.
                    String sql = "DELETE FROM Resource WHERE EventID=\"" + parser.eventID + "\" AND ResourceID IN (" + GenericSpeakerParser.quoteIdList(parser.deleted) + ")";
                    dataBaseHandler.ExecuteRequest(sql);
                }


                dataBaseHandler.close();
            }
        } catch (CS_Exception e) {
            exceptionMsg = e.getMessage();
            e.printStackTrace();
        }
        return parser;
    }

    @Override
    protected void onPostExecute(ParseResource parser) {
        // If the activity was destroyed while the request ran, all UI work is skipped, including
        // the completion callback.
        if (mActivity != null && !mActivity.isDestroyed()) {
            if (progDialog != null && progDialog.isShowing()) {
                progDialog.dismiss();
            }

            if (parser != null) {

                int i = 0;
                ArrayList<Resource> dwnldList = null;
                // The download task is started from finally, so it is launched even if copying the
                // list throws.
                try {
                    if (parser.resourceList != null) {
                        if (i == 0)
                            dwnldList = new ArrayList<>();
                        dwnldList.addAll(parser.resourceList);
                    }


                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    DownloadFilesTask dTask = new DownloadFilesTask(dwnldList);
                    dTask.execute(new ArrayList[0]);
                }
            } else if (!UtilClass.isNullOrBlank(exceptionMsg)) {
                Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
            }
            if (processTask != null)
                processTask.completeTask();

        }
    }


    /**
     * Downloads the file resources one after another on a background thread once ResourceTask has
     * finished. It reads the list given to its constructor and ignores the execute params.
     */
    private class DownloadFilesTask extends AsyncTask<ArrayList<Resource>, Void, String> {

        ArrayList<Resource> fMapList;
        String str = "";

        public DownloadFilesTask(ArrayList<Resource> fMapList) {
            this.fMapList = fMapList;
        }

        @Override
        protected String doInBackground(ArrayList<Resource>... params) {

            for (int i = 0; i < fMapList.size(); i++) {
                // FOR DOWNNLOADING FILE
                if (!UtilClass.isNullOrBlank(fMapList.get(i).resourceURL) && fMapList.get(i).isFile.equalsIgnoreCase("true")) {

                    String tempURL = "";
                    System.out.println("RESOURCE URL: " + tempURL + fMapList.get(i).resourceURL);
                    // Each file is saved in a directory named eventID_resourceId, as resourceName
                    // plus the URL's text after the last dot. For example, name "Agenda" with a
                    // URL ending "files/agenda.pdf" gives "Agenda.pdf". With no dot, lastIndexOf
                    // gives -1, so the whole URL becomes the extension.
                    UtilClass.getInstance().DownloadFromUrl(tempURL + fMapList.get(i).resourceURL, UtilClass.getInstance().setCSDirpath(fMapList.get(i).eventID + "_" + fMapList.get(i).resourceId), fMapList.get(i).resourceName + "." + fMapList.get(i).resourceURL.substring(fMapList.get(i).resourceURL.lastIndexOf(".") + 1).trim());
                }
            }
            // The returned text is only logged.
            str = "=====================Resources downloaded===============================";
            System.out.println(str);
            return str;
        }
    }
}
