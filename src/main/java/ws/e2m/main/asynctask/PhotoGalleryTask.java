/*
 * Brings an event's photo gallery in step with the MediawallForPhoto service and mirrors the reply
 * in the local database. doInBackground reads the stored PHOTO_GALLERY time for the event (or "0")
 * and sends it as attr2 with the event ID. From the parsed reply it deletes the listed rows,
 * inserts or updates photos, replaces layout children and saves the new modification time. The
 * loading dialog appears only when isLoaderEnable ends up true. onPostExecute passes a non-null
 * parser to the CompleteTask callback, or else shows the service error. params[1] must hold the
 * event ID.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParsePhotoGallery;
import ws.e2m.main.util.UtilClass;

public class PhotoGalleryTask extends AsyncTask<String, Void, ParsePhotoGallery> {
    
    String exceptionMsg = null;
    String statusCode = "";
    String message = "";
    String postLoginAccessToken = "ACCESS_TOKEN_PLACEHOLDER";
    ProgressDialog progDialog;
    boolean isLoaderEnable = false;
    HttpManager httpManager = new HttpManager();
    Activity mActivity;
    DataBaseHandler dbHandler;
    CompleteTask processTask;
    
    
    public PhotoGalleryTask(Activity activity, String accessToken, DataBaseHandler dataBaseHandler,
                            CompleteTask task,boolean isLoaderEnable) {
        
        this.isLoaderEnable = isLoaderEnable;
    
        // When UtilClass.IS_OPTIMIZED_SERVICE is false, the dialog is forced on whatever the
        // caller passed; otherwise the caller's flag stands.
        if(UtilClass.IS_OPTIMIZED_SERVICE){
            this.isLoaderEnable = isLoaderEnable;
        }else {
            this.isLoaderEnable = true;
        }
        
        this.mActivity = activity;
        this.dbHandler = dataBaseHandler;
        this.processTask = task;
        if (!UtilClass.isNullOrBlank(accessToken))
            this.postLoginAccessToken = accessToken;
        
    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(isLoaderEnable){
            progDialog = new ProgressDialog(mActivity,R.style.CustomDialogTheme);
            progDialog.show();
            progDialog.setContentView(R.layout.customdialog);
            progDialog.setIndeterminate(false);
            progDialog.setCancelable(false);
            progDialog.setCanceledOnTouchOutside(false);
        }
        
    }
    
    @Override
    protected ParsePhotoGallery doInBackground(String... params) {
        
        String eventID = params[1];
        ParsePhotoGallery parser = null;
        
        try {
            
            // The database is closed again before the network call, so it is not held open while
            // the request runs.
            dbHandler.open();
            String lastUpdateTime =
                    dbHandler.getLastUpdateTime("PHOTO_GALLERY", eventID, "0");
            dbHandler.close();
            
            // This local HttpManager shadows the field; all request setup and the send below go
            // through it.
            HttpManager httpManager = new HttpManager();
            
            try {
    
                JSONObject jobj = new JSONObject();
                jobj.put("parentID", eventID);
                jobj.put("id",eventID);
                // attr2 carries the stored time, which is "0" when none is stored for this event.
                jobj.put("attr2",lastUpdateTime);
                jobj.put("requestID","default");
                httpManager.setRequestEntity(jobj);
                
            } catch (JSONException e) {
                e.printStackTrace();
            }
    
            HashMap<String, String> headerMap = new HashMap<>();
            // The token goes into the AccessToken header as is, without encryption.
            headerMap.put("AccessToken", postLoginAccessToken);
            httpManager.setCustomHeader(headerMap);
            
            String responseInputStream = null;
            try {

                responseInputStream = httpManager
                        .sendHttpRequest("/E2MService.svc/MediawallForPhoto", 1);
                // A null or empty response leaves parser null and the database untouched.
                if (responseInputStream != null && responseInputStream.length() > 0) {
                    parser = new ParsePhotoGallery();
                    String ResponseID = "Default";
                    // The event ID fills both the second and third arguments, and the literal "31"
                    // matches the one later passed to deleteLayoutChild.
                    parser.doParse(responseInputStream, "31",eventID, eventID,ResponseID);
    
                    dbHandler.open();
                    if(!UtilClass.isNullOrBlank(parser.deleted)){
                        // parser.deleted is a comma-separated ID list; for example "4, 7" becomes
                        // ID IN ('4','7') through toSqlInList.
                        String organizerUpdateQuery =
                                "DELETE FROM Photo_Gallery WHERE EventID=" + DatabaseUtils.sqlEscapeString(parser.eventID) +
                                        " AND ID IN ("+toSqlInList(parser.deleted)+")" ;
                        dbHandler.ExecuteRequest(organizerUpdateQuery);
                    }
    
                    if(parser.photoList != null
                            && !parser.photoList.isEmpty()){
                        dbHandler.insertorupdatePhoto(parser.photoList);
                    }
    
                    if(parser.layoutChildList != null && !parser.layoutChildList.isEmpty()){
                        // Only a non-empty layout list triggers the delete and reinsert, so an
                        // empty list keeps the existing rows for this event.
                        dbHandler.deleteLayoutChild(parser.eventID,"31");
                        dbHandler.insertorupdateLayoutChild(parser.layoutChildList);
                    }
    
    
                    if(!UtilClass.isNullOrBlank(parser.lastModifiedDate)){
                        // The saved time is what the next run reads back and sends as attr2.
                        dbHandler.insertLastUpdateTime("PHOTO_GALLERY",parser.lastModifiedDate,parser.eventID,null);
                    }
    
                    dbHandler.close();
                    
                }
                
            } catch (CS_Exception e) {
                // Only a CS_Exception message reaches the toast; any other exception lands in the
                // outer catch and is only printed.
                exceptionMsg = e.getMessage();
                e.printStackTrace();
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parser;
    }
    
    /**
     * Splits on commas, trims each piece, quotes it with sqlEscapeString and joins the results
     * without spaces, so " 4, 7" gives '4','7'; a trailing comma adds nothing, because split drops
     * trailing empty strings.
     */
    private static String toSqlInList(String values) {
        StringBuilder sb = new StringBuilder();
        for (String value : values.split(",")) {
            if (sb.length() > 0) sb.append(',');
            sb.append(DatabaseUtils.sqlEscapeString(value.trim()));
        }
        return sb.toString();
    }
    
    @Override
    protected void onPostExecute(ParsePhotoGallery parser) {
        
        if (mActivity != null && !mActivity.isDestroyed()) {
            
            if (progDialog != null && progDialog.isShowing()) {
                progDialog.dismiss();
            }
            
            // The callback runs only with a parsed result; a failure without a CS_Exception
            // message ends silently.
            if (parser != null) {
                if (processTask != null)
                    processTask.completeTask(parser);
            } else if (!UtilClass.isNullOrBlank(exceptionMsg)) {
    
                Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
            }
            
        }
    }
}
