/*
 * Fetches organizer data from the Organizers service on a background thread while a loading dialog
 * covers the screen. The constructor draws a fresh 16-character key for each task. doInBackground
 * uses that key to encrypt the request fields and the AccessToken header, sends the request, and
 * hands a non-blank response to ParseOrganizer together with the first three params and the
 * server's ResponseID header. onPostExecute runs on the UI thread, dismisses the dialog and shows
 * the service error when no parser was built. params must hold at least four entries.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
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
import ws.e2m.main.parser.ParseOrganizer;
import ws.e2m.main.util.UtilClass;

public class OrganizerTask extends AsyncTask<String, Void, ParseOrganizer> {
    
    /**
     * Set only when the request throws CS_Exception; AsyncTask runs onPostExecute after
     * doInBackground, so the message is in place when it is read there.
     */
    String exceptionMsg = null;
    String postLoginAccessToken = "ACCESS_TOKEN_PLACEHOLDER";
    ProgressDialog progDialog;
    HttpManager httpManager = new HttpManager();
    Activity mActivity;
    long currentTime;
    DataBaseHandler dbHandler;
    ProcessTask processTask;
    String encKey;
    
    public OrganizerTask(Activity activity, String accessToken,DataBaseHandler dataBaseHandler,long currentTime,ProcessTask task){
        this.mActivity = activity;
        this.dbHandler = dataBaseHandler;
        this.currentTime = currentTime;
        this.processTask = task;
        // Each task gets its own random key, and that one key encrypts every field and the header
        // in doInBackground.
        encKey = EncryptionDecryption.RandomString(16);
        
        // A null or blank token leaves the field's initial value in place.
        if(!UtilClass.isNullOrBlank(accessToken))
            this.postLoginAccessToken = accessToken;
        
    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        
        progDialog = new ProgressDialog(mActivity,R.style.CustomDialogTheme);
        progDialog.show();
        progDialog.setContentView(R.layout.customdialog );
        progDialog.setIndeterminate(false);
        // Back presses and outside touches cannot close the dialog, so it stays until
        // onPostExecute dismisses it.
        progDialog.setCancelable(false);
        progDialog.setCanceledOnTouchOutside(false);
    }
    
    @Override
    protected ParseOrganizer doInBackground(String... params) {
        
        ParseOrganizer parser = null;
          
        try{
             JSONObject jobj = new JSONObject();
             // params[1] goes to parentID, params[2] to id and params[3] to attr2; params[0] is
             // not sent, only passed to the parser.
             jobj.put("parentID",EncryptionDecryption.encryptString(params[1], encKey));
             jobj.put("id",EncryptionDecryption.encryptString(params[2], encKey));
             jobj.put("attr2",EncryptionDecryption.encryptString(params[3], encKey));
             // The per-task key itself travels in requestID, encrypted under the literal
             // "default".
             jobj.put("requestID",EncryptionDecryption.encryptString(encKey,"default"));
             // If a put throws JSONException, setRequestEntity is skipped, but the request below
             // is still sent.
             httpManager.setRequestEntity(jobj);
             
        }catch (JSONException e) {
             e.printStackTrace();
        }
        
        HashMap<String,String> headerMap = new HashMap<>();
        // The header uses the same per-task key as the body fields.
        headerMap.put("AccessToken",EncryptionDecryption.encryptString(postLoginAccessToken,encKey));
        httpManager.setCustomHeader(headerMap);
        
        try {
            
           String responseInputStream = 
                                    httpManager.sendHttpRequest(
                                    "/E2MService.svc/Organizers",
                                    1);
            
            // A null or blank response leaves parser null, and onPostExecute then shows nothing
            // unless an exception message was stored.
            if(!UtilClass.isNullOrBlank(responseInputStream)){
                
                parser = new ParseOrganizer();
                // The ResponseID is read from this same HttpManager, so it has to come after
                // sendHttpRequest.
                String ResponseID = httpManager.getResponseHeader().get("ResponseID");
                parser.doParse(
                               responseInputStream,
                               params[0],
                               params[1],
                               params[2],
                               ResponseID);
                
            }
            
        } catch (CS_Exception e) {
            exceptionMsg = e.getMessage();
            e.printStackTrace();
        }
        return parser;
    }
    
    @Override
    protected void onPostExecute(ParseOrganizer parser) {
        // All UI work is skipped once the activity is null or destroyed, so nothing touches a
        // window that has gone.
        if(mActivity != null && !mActivity.isDestroyed()){
            if(progDialog != null && progDialog.isShowing()){
                progDialog.dismiss();
            }
            
            if(parser != null){
                if(parser.organizerList != null){
                    
                }
            }else if(!UtilClass.isNullOrBlank(exceptionMsg)){
                Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
            }
        }
        
    }
    
}
