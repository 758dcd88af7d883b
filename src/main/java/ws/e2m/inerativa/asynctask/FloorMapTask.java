/*
 * Fetches the floor maps for one event from the Floormaps service, stores them locally and then
 * downloads each map file to device storage. doInBackground only builds the encrypted request,
 * sends it and parses the reply. The database writes happen in onPostExecute on the UI thread, and
 * after them the nested DownloadFilesTask fetches the files in the background. The ProcessTask
 * callback is notified as soon as the database step ends, while downloads may still be running.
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
import ws.e2m.inerativa.models.FloorMap;
import ws.e2m.inerativa.networkhandler.CS_Exception;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.GenericSpeakerParser;
import ws.e2m.inerativa.parser.ParseFloorMap;
import ws.e2m.inerativa.util.UtilClass;

public class FloorMapTask extends AsyncTask<String, Void, ParseFloorMap> {

    Activity mActivity;
    DataBaseHandler dataBaseHandler;
    String currentTime;
    String exceptionMsg = null;
    HttpManager httpManager = new HttpManager();
    String encKey;
    ProcessTask processTask;
    ProgressDialog progDialog;

    public FloorMapTask(Activity activity, DataBaseHandler dataBaseHandler, String currentTime, ProcessTask processTask) {
        this.mActivity = activity;
        this.dataBaseHandler = dataBaseHandler;
        this.currentTime = currentTime;
        this.processTask = processTask;
        // A new 16-character key is made for each task. It encrypts every request field and the
        // AccessToken header of the single request this task sends.
        this.encKey = EncryptionDecryption.RandomString(16);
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
    protected ParseFloorMap doInBackground(String... params) {
        // Returned as null when the request throws or the reply body is blank.
        ParseFloorMap parser = null;

        // params[0] goes only to the parser, while params[1] to params[3] are encrypted into
        // parentID, id and attr2, so at least four arguments are required.
        try {
            JSONObject jobj = new JSONObject();
            jobj.put("parentID",
                    EncryptionDecryption.encryptString(params[1], encKey));
            jobj.put("id",
                    EncryptionDecryption.encryptString(params[2], encKey));
            jobj.put("attr2",
                    EncryptionDecryption.encryptString(params[3], encKey));
            jobj.put("requestID",
                    EncryptionDecryption.encryptString(encKey,
                            "default"));
            httpManager.setRequestEntity(jobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("AccessToken",
                EncryptionDecryption.encryptString("YOUR_ACCESS_TOKEN",
                        encKey));
        httpManager.setCustomHeader(headerMap);

        try {
            String responseInputStream = httpManager.sendHttpRequest(
                    "/E2MService.svc/Floormaps",
                    1);
            if (!UtilClass.isNullOrBlank(responseInputStream)) {
                parser = new ParseFloorMap();
                String ResponseID = httpManager.getResponseHeader().get(
                        "ResponseID");
                parser.doParse(responseInputStream, params[0], params[1],
                        params[2], ResponseID);
            }

        } catch (CS_Exception e) {
            exceptionMsg = e.getMessage();
            e.printStackTrace();
        }
        return parser;
    }

    @Override
    protected void onPostExecute(ParseFloorMap parser) {
        // When the activity is gone, this skips all UI and database work, the download and the
        // callback.
        if (mActivity == null || mActivity.isDestroyed())
            return;
        if (progDialog != null) {
            if (progDialog.isShowing())
                progDialog.dismiss();
        }
        if (parser != null) {
            // Filled only when the parser returned a floor map list. Otherwise it stays null, and
            // the download task then receives null.
            ArrayList<FloorMap> dwnldList = null;
            try {
                dataBaseHandler.open();
                if (parser.floorMapList != null) {
                    if (dwnldList == null)
                        dwnldList = new ArrayList<FloorMap>();
                    // A separate list holds the same FloorMap objects for the download task, which
                    // reads it after this method has returned.
                    dwnldList.addAll(parser.floorMapList);
                    for (FloorMap floormap : parser.floorMapList) {
                        dataBaseHandler.insertFloorMap(floormap);
                    }
                }
                if (!UtilClass.isNullOrBlank(parser.lastModifiedDate))
                    dataBaseHandler.insertLastUpdateTime("FLOORMAP", parser.lastModifiedDate, parser.eventID, null);
                // Only the rows of this event whose IDs the server reported as deleted are
                // removed.
                if (!UtilClass.isNullOrBlank(parser.deleted)) {
                    String sql = "DELETE FROM FloorMap WHERE EventID=\"" + parser.eventID
                            + "\" AND FloorMapID IN (" + GenericSpeakerParser.quoteIdList(parser.deleted) + ")";
                    System.out.println("------DELETED-" + sql);

                    dataBaseHandler.ExecuteRequest(sql);
                }
                dataBaseHandler.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // The download starts for every non-null parser, even after a database failure. An
                // empty array is passed because the task reads its list from its constructor.
                DownloadFilesTask dTask = new DownloadFilesTask(dwnldList);
                dTask.execute(new ArrayList[0]);
            }
        } else {
            // On the failure path, a toast is shown only when a CS_Exception message was captured.
            if (!UtilClass.isNullOrBlank(exceptionMsg))
                Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
        }
        // Reached on both paths, so the caller is told the task has finished while files may still
        // be downloading.
        if (processTask != null)
            processTask.completeTask();
    }

    /**
     * Downloads each floor map file on a background thread. It ignores its execute arguments and
     * uses the list given to its constructor.
     */
    private class DownloadFilesTask extends AsyncTask<ArrayList<FloorMap>, Void, String> {
        String result = "";
        ArrayList<FloorMap> fMapList;

        public DownloadFilesTask(ArrayList<FloorMap> fMapList) {
            this.fMapList = fMapList;
        }

        @Override
        protected String doInBackground(ArrayList<FloorMap>... params) {
            // The null check in the loop condition turns a null list into a no-op, and entries
            // with a blank floorPath are skipped.
            for (int i = 0; fMapList != null && i < fMapList.size(); i++) {
                if (!UtilClass.isNullOrBlank(fMapList.get(i).floorPath)) {
                    // Because the prefix is empty, floorPath itself is used as the whole download
                    // URL.
                    String tempURL = "";
                    System.out.println("FloorMap URL: " + tempURL + fMapList.get(i).floorPath);
                    // Each file goes into the directory setCSDirpath builds from
                    // eventID_instanceId. It is named floorName plus the text after the last dot
                    // of floorPath: floorName "Hall A" with floorPath "maps/hall.png" gives "Hall
                    // A.png".
                    UtilClass.getInstance().DownloadFromUrl(tempURL + fMapList.get(i).floorPath,
                            UtilClass.getInstance().setCSDirpath(fMapList.get(i).eventID + "_" + fMapList.get(i).instanceId),
                            fMapList.get(i).floorName + "." + fMapList.get(i).floorPath.substring(fMapList.get(i).floorPath.lastIndexOf(".") + 1).trim());
                }
            }
            // The returned string is only printed; this task defines no onPostExecute that uses
            // it.
            result = "=====================FloorMap downloaded===============================";
            System.out.println(result);
            return result;
        }
    }
}
