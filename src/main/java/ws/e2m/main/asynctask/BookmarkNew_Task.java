/*
 * Sends a bookmark request to /E2MService.svc/Bookmark. The body holds eventID, userID, bookmarkID
 * and entityType taken from the four params, each encrypted with the per-task key, and an
 * encrypted AccessToken header is added. The response body and its ResponseID header go to
 * ParseBookmarkNew. onPostExecute then either hands the parser to the CompleteTask callback or
 * shows an error toast, the same way as the other bookmark and score tasks.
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
import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.util.UtilClass;

public class BookmarkNew_Task extends AsyncTask<String, Void, ParseBookmarkNew> {
    ProgressDialog progDialog;
    String exceptionMsg 				= null;
    String postLoginAccessToken 		= "YOUR_ACCESS_TOKEN";

    /**
     * Filled from params in doInBackground, so the task keeps the values it sent.
     */
    String eventID;
    String userID;
    String bookmarkID;
    String entityType;

    HttpManager httpManager 			= new HttpManager();
    String encKey = EncryptionDecryption.RandomString(16);

    CompleteTask 	processTask;
    Activity		mActivity 			= null;

    /**
     * A blank accessToken keeps the default token.
     */
    public BookmarkNew_Task(Activity mActivity, String accessToken, CompleteTask processTask) {
        super();
        this.mActivity  = mActivity;
        this.processTask = processTask;
        if(!UtilClass.isNullOrBlank(accessToken)){
            postLoginAccessToken=accessToken;
        }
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
    protected ParseBookmarkNew doInBackground(String... params) {
        // Four params are required in this order; fewer throws here, and only JSONException and
        // CS_Exception are caught below.
        eventID=params[0];
        userID=params[1];
        bookmarkID=params[2];
        entityType=params[3];

        ParseBookmarkNew parser 	= null;
        JSONObject jobj;

        try{
            jobj = new JSONObject();
            jobj.put("eventID", EncryptionDecryption.encryptString(eventID, encKey));
            jobj.put("userID", EncryptionDecryption.encryptString(userID, encKey));
            jobj.put("bookmarkID", EncryptionDecryption.encryptString(bookmarkID, encKey));
            jobj.put("entityType", EncryptionDecryption.encryptString(entityType, encKey));
            jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
            httpManager.setRequestEntity(jobj);
        }catch(JSONException e){
            e.printStackTrace();
        }
        HashMap<String, String> headerMap =  new HashMap<String, String>();
        headerMap.put("AccessToken", EncryptionDecryption.encryptString(postLoginAccessToken, encKey));
        httpManager.setCustomHeader(headerMap);

        try{
            String responseInputStream	= httpManager.sendHttpRequest("/E2MService.svc/Bookmark", 1);

            if(!UtilClass.isNullOrBlank(responseInputStream)){
                parser = new ParseBookmarkNew();
                // The ResponseID header is read after the request completes and is handed to the
                // parser along with the body.
                String ResponseID 		= (String) httpManager.getResponseHeader().get("ResponseID");
                parser.doParse(responseInputStream, ResponseID);
            }
        }catch(CS_Exception ex){
            exceptionMsg  = ex.getMessage();
            ex.printStackTrace();
        }
        // Null when the response was blank or a CS_Exception was thrown.
        return parser;
    }

    @Override
    protected void onPostExecute(ParseBookmarkNew result) {
        if(mActivity!=null && !mActivity.isDestroyed()) {
            if(progDialog!=null && progDialog.isShowing()){
                progDialog.dismiss();
            }
            // A statusCode routes the parser to the callback; otherwise its message, or failing
            // that the exception message, is shown.
            if(result!=null){
                if(!UtilClass.isNullOrBlank(result.statusCode)){
                    if(processTask!=null){
                        processTask.completeTask(result);
                    }
                }else if(!UtilClass.isNullOrBlank(result.message)){
                    Toast.makeText(mActivity, result.message, Toast.LENGTH_LONG).show();
                }
            }else if(!UtilClass.isNullOrBlank(exceptionMsg)){
                Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
            }
        }
    }
}
