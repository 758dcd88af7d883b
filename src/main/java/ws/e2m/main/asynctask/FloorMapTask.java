/*
 * Fetches floor-map records for an event, stores them, and then downloads each map image into an
 * event folder. Request building mirrors the exhibitor task: a per-task random key encrypts
 * params[1] to params[3] and the access token, and the reply is parsed in the background. Unlike
 * that task, the database writes happen in onPostExecute on the UI thread. After them, the nested
 * DownloadFilesTask is started with the parsed list. completeTask is called as soon as that
 * download task is launched, not when the images finish.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.FloorMap;
import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseFloorMap;
import ws.e2m.main.util.UtilClass;

/**
 * This is the AsyncTask Class for to get Floor Map Information and Insert it to Database
 * and download the Floor map images from server.
 */
public class FloorMapTask extends AsyncTask<String, Void, ParseFloorMap> {


    String exceptionMsg = null;
    Activity mActivity;
    HttpManager httpManager;
    ProgressDialog progDialog;
    DataBaseHandler dataBaseHandler;
    String encKey;
    String currentTime;
    ProcessTask processTask;


    public FloorMapTask(Activity activity, DataBaseHandler dataBaseHandler, String  currentDateTime, ProcessTask process) {

        httpManager = new HttpManager();
        this.mActivity = activity;
        this.dataBaseHandler = dataBaseHandler;
        currentTime = currentDateTime;
        processTask = process;
        encKey = EncryptionDecryption.RandomString(16);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progDialog = new ProgressDialog(mActivity,R.style.CustomDialogTheme);
        progDialog.show();
        progDialog.setContentView(R.layout.customdialog);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(false);
        progDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected ParseFloorMap doInBackground(String... params) {

        String responseInputStream = null;
        ParseFloorMap parser = null;

        // ---------To Send parameters to the server----------//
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
        headerMap.put("AccessToken", EncryptionDecryption.encryptString("ACCESS_TOKEN_PLACEHOLDER", encKey));

        httpManager.setCustomHeader(headerMap);

        try {
            responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/Floormaps",
                    1);
            // Only parsing happens here; all database work is deferred to onPostExecute, so a null
            // parser means no rows are written.
            if (!(UtilClass.isNullOrBlank(responseInputStream))) {

                parser = new ParseFloorMap();
                String ResponseID = (String) httpManager.getResponseHeader().get("ResponseID");
                parser.doParse(responseInputStream, params[0], params[1], params[2], ResponseID);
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
    protected void onPostExecute(ParseFloorMap parser) {

        // This early return skips dismissing the dialog, the database writes, the image download
        // and completeTask.
        if(mActivity==null|| mActivity.isDestroyed()){return;}

        if(progDialog != null && progDialog.isShowing()) {
            progDialog.dismiss();
        }
        DownloadFilesTask dTask;
        if(parser != null) {

            int i=0;
            ArrayList<FloorMap> dwnldList = null;
            try{

                // Any exception from the writes is caught and only logged; the finally block still
                // starts the download.
                dataBaseHandler.open();

                //collect floorMap entries for download and insert them to the database...
                if (parser.floorMapList!=null) {

                    if(i==0) {
                        dwnldList = new ArrayList<FloorMap>();
                    }

                    // dwnldList stays null when floorMapList is null; the loop in
                    // DownloadFilesTask checks for that.
                    dwnldList.addAll(parser.floorMapList);

                    for(FloorMap floormap : parser.floorMapList){
                        // Each floor map is written by its own insertFloorMap call, all within the
                        // single open/close pair.
                        dataBaseHandler.insertFloorMap(floormap);
                    }
                }

                //Insert the last modified date for the particular module
                if (!UtilClass.isNullOrBlank(parser.lastModifiedDate)) {
                    dataBaseHandler.insertLastUpdateTime("FLOORMAP", parser.lastModifiedDate, parser.eventID,null);
                }

                //delete the floormaps listed as deleted
                if (!UtilClass.isNullOrBlank(parser.deleted)){

                    // parser.deleted goes into the IN clause unchanged, so it must be a
                    // comma-separated ID list such as "2,7".
                    String sql = "DELETE FROM FloorMap WHERE EventID=\"" + parser.eventID + "\" AND FloorMapID IN (" + parser.deleted + ")";
                    System.out.println("------DELETED-"+sql);
                    dataBaseHandler.ExecuteRequest(sql);
                }
                dataBaseHandler.close();
            }
            catch(Exception ex){
                ex.printStackTrace();
            }
            finally{

                //calling the AsyncTask class which is used to download the images from the server .
                dTask = new DownloadFilesTask(dwnldList);
                // Launched from finally, so it runs even if a write above threw. It receives no
                // execute() arguments and reads the list passed to its constructor.
                dTask.execute();
            }


        }
        else{
            if(!UtilClass.isNullOrBlank(exceptionMsg)) {
                Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
            }
        }

        // Called right after the download starts, whether parsing succeeded or not, as long as the
        // activity is alive.
        if(processTask !=null)
            processTask.completeTask();

    }
    /**
     * This is the AsyncTask Class for to Download Floor map from Server.
     */
    private class DownloadFilesTask extends AsyncTask<ArrayList<FloorMap>, Void, String>{

        String str="";
        ArrayList<FloorMap> fMapList;
        public DownloadFilesTask(ArrayList<FloorMap> fMapList){
            this.fMapList = fMapList;
        }

        @Override
        protected String doInBackground(ArrayList<FloorMap>... params) {

            //Calling UtilClass method to download the images from the Server and save them
            //in the event directory.
            for(int i=0; fMapList != null && i<fMapList.size();i++) {

                // Entries without a floorPath are skipped. The target folder is named
                // eventID_instanceId, for example "12_3". The file name is floorName plus the text
                // after the last dot of floorPath: "Hall A" with "maps/hall1.png" saves "Hall
                // A.png". Without a dot, lastIndexOf gives -1 and the whole path becomes the
                // extension.
                if(!UtilClass.isNullOrBlank(fMapList.get(i).floorPath)){

                    String tempURL="";
                    System.out.println("FloorMap URL: "+ tempURL + fMapList.get(i).floorPath);
                    UtilClass.getInstance().DownloadFromUrl(tempURL + fMapList.get(i).floorPath,
                            UtilClass.getInstance().setCSDirpath(fMapList.get(i).eventID+"_"+fMapList.get(i).instanceId),
                            fMapList.get(i).floorName+"."+fMapList.get(i).floorPath.substring(fMapList.get(i).floorPath.lastIndexOf(".")+1).trim()
                    );
                }

            }
            // Returned on every run, whether or not any file was downloaded; nothing overrides
            // onPostExecute to read it.
            str = "=====================FloorMap downloaded===============================";
            System.out.println(str);
            return str;
        }
    }
}
