/*
 * Refreshes the stored comments of one photo from the GetMediawallComments service. The
 * constructor creates a 16-character random key, which doInBackground uses to encrypt the event
 * ID, the photo ID, the media type "1" and the access token. It then sends the request, parses a
 * non-blank response and rewrites this photo's rows in PhotoWall_Comment before saving the
 * modification time. A loading dialog covers the work. onPostExecute dismisses it, shows the
 * service error when no parser exists, and then calls processTask.completeTask(), when set, on
 * success or failure alike. params[1] must be the event ID and params[2] the photo ID.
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
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseCommentsPhotoWall;
import ws.e2m.main.util.UtilClass;

public class PhotoWallCommentsTask extends AsyncTask<String, Void, ParseCommentsPhotoWall> {
    
    String exceptionMsg = null;
    String postLoginAccessToken = "ACCESS_TOKEN_PLACEHOLDER";
    ProgressDialog progDialog;
    HttpManager httpManager = new HttpManager();
    Activity mActivity;
    DataBaseHandler dataBaseHandler;
    ProcessTask processTask;
    String encKey;
    
    public PhotoWallCommentsTask(Activity activity, String accessToken, DataBaseHandler dataBaseHandler,
                                 ProcessTask task) {
        
        // One key per task, shared by the body fields and the AccessToken header.
        encKey = EncryptionDecryption.RandomString(16);
        
        this.mActivity = activity;
        this.dataBaseHandler = dataBaseHandler;
        this.processTask = task;
        // A null or blank token keeps the field's initial value.
        if (!UtilClass.isNullOrBlank(accessToken))
            this.postLoginAccessToken = accessToken;
        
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
    protected ParseCommentsPhotoWall doInBackground(String... params) {
        
        String eventID = params[1];
        ParseCommentsPhotoWall parser = null;
        
        dataBaseHandler.open();
        dataBaseHandler.getLastUpdateTime("PHOTOWALL_COMMENTS", eventID, "0");
        dataBaseHandler.close();
        
        HttpManager httpManager = new HttpManager();
        
        
        try {
            
            JSONObject jobj = new JSONObject();
            jobj.put("parentID",EncryptionDecryption.encryptString(eventID, encKey));
            // params[2] is the photo ID; it is also used as PhotoId in the delete below.
            jobj.put("mediaID",EncryptionDecryption.encryptString(params[2], encKey));
            jobj.put("mediaType",EncryptionDecryption.encryptString("1",encKey));
            // attr2 and requestID are sent in plain form, unlike the three encrypted fields above.
            jobj.put("attr2","");
            jobj.put("requestID","default");
            httpManager.setRequestEntity(jobj);
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
    
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("AccessToken", EncryptionDecryption.encryptString(postLoginAccessToken,encKey));
        httpManager.setCustomHeader(headerMap);
        
        try {
            String responseInputStream = httpManager
                    .sendHttpRequest("/E2MService.svc/GetMediawallComments", 1);
            // A null or empty response skips every database change, and the dialog still closes in
            // onPostExecute.
            if (responseInputStream != null && responseInputStream.length() > 0) {
                parser = new ParseCommentsPhotoWall();
                String ResponseID = "Default";
                // The parser gets the event ID and the literal "Default" as ResponseID.
                parser.doParse(responseInputStream, eventID,ResponseID);
                
                dataBaseHandler.open();
                
                if(!UtilClass.isNullOrBlank(parser.deleted)){
                    // Deleted comment IDs come as a comma-separated list; for example "12,15"
                    // becomes CommentID IN ('12','15').
                    String organizerUpdateQuery =
                            "DELETE FROM PhotoWall_Comment WHERE EventID=" + DatabaseUtils.sqlEscapeString(parser.eventID) +
                                    " AND CommentID IN ("+toSqlInList(parser.deleted)+")" ;
                    dataBaseHandler.ExecuteRequest(organizerUpdateQuery);
                }
    
                // This clears this photo's comments. After the insert below, they are only this
                // response's comments, and with an empty list there are none.
                String organizerUpdateQuery =
                        "DELETE FROM PhotoWall_Comment WHERE EventID=? AND PhotoId=?";
                // Prints the query text with its placeholders, not the bound values.
                System.out.println("------DELETED-"+
                        organizerUpdateQuery);
                // The placeholders are bound to parser.eventID and params[2], so these values need
                // no manual escaping.
                dataBaseHandler.ExecuteRequest(organizerUpdateQuery, new Object[] { parser.eventID, params[2] });
    
                if(parser.msgDetailList != null
                        && !parser.msgDetailList.isEmpty()){
        
                    dataBaseHandler.insertorupdatePhotoComments(parser.msgDetailList);
                }
    
                if(!UtilClass.isNullOrBlank(parser.lastModifiedDate)){
                    // The modification time is stored under PHOTOWALL_COMMENTS only when the
                    // response carries one.
                    dataBaseHandler.insertLastUpdateTime("PHOTOWALL_COMMENTS",parser.lastModifiedDate,parser.eventID,null);
                }
                
                dataBaseHandler.close();
                
            }
            
        } catch (CS_Exception e) {
            // The message is kept for the toast, and parser may still be null here.
            exceptionMsg = e.getMessage();
            e.printStackTrace();
        }
        return parser;
    }
    
    /**
     * Trims and quotes each comma-separated piece; " 12, 15" becomes '12','15', and a trailing
     * comma adds nothing.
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
    protected void onPostExecute(ParseCommentsPhotoWall parser) {
        
        if(mActivity != null && !mActivity.isDestroyed()){
            if (progDialog != null && progDialog.isShowing()) {
                progDialog.dismiss();
            }
            
            if (parser == null && !UtilClass.isNullOrBlank(exceptionMsg)) {
    
                Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
            }
            
            // The callback gets no result object and runs after the dialog is dismissed and any
            // toast is shown.
            if (processTask != null)
                processTask.completeTask();
        }
        
    }
}
