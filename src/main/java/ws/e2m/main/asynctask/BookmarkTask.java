/*
 * Posts four positional values to /E2MService.svc/MyInterest, each encrypted with a per-task key,
 * with an encrypted AccessToken header. It parses the reply with ParseBookmark.doParseBookmark
 * together with the ResponseID response header. A progress dialog covers the request.
 * onPostExecute forwards a parser that carries a statusCode to the CompleteTask callback;
 * otherwise it shows the parser's message or the captured exception message.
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
import ws.e2m.main.parser.ParseBookmark;
import ws.e2m.main.util.UtilClass;

public class BookmarkTask extends AsyncTask<String, Void, ParseBookmark> {
    ProgressDialog progDialog;

    String exceptionMsg 				= null;
    String postLoginAccessToken 		= "YOUR_ACCESS_TOKEN";

    HttpManager httpManager 			= new HttpManager();
    /**
     * One key per task instance, shared by the body fields and the AccessToken header.
     */
    String encKey = EncryptionDecryption.RandomString(16);

    CompleteTask 	processTask;
    Activity		mActivity 			= null;

    public BookmarkTask(Activity mActivity, String accessToken, CompleteTask processTask) {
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
    protected ParseBookmark doInBackground(String... params) {
        ParseBookmark parser 	= null;
        JSONObject jobj;

        try{
            jobj = new JSONObject();
            // param1 to param4 carry params[0] to params[3] in order; fewer than four params
            // throws, since only JSONException is caught here.
            jobj.put("param1", EncryptionDecryption.encryptString(params[0], encKey));
            jobj.put("param2", EncryptionDecryption.encryptString(params[1], encKey));
            jobj.put("param3", EncryptionDecryption.encryptString(params[2], encKey));
            jobj.put("param4", EncryptionDecryption.encryptString(params[3], encKey));
            jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
            httpManager.setRequestEntity(jobj);
        }catch(JSONException e){
            e.printStackTrace();
        }

        HashMap<String, String> headerMap =  new HashMap<String, String>();
        headerMap.put("AccessToken", EncryptionDecryption.encryptString(postLoginAccessToken, encKey));
        httpManager.setCustomHeader(headerMap);

        try{
            String responseInputStream	= httpManager.sendHttpRequest("/E2MService.svc/MyInterest", 1);

            if(!UtilClass.isNullOrBlank(responseInputStream)){
                parser 	= new ParseBookmark();
                // ResponseID comes from the response headers and is passed to the parser with the
                // body.
                String ResponseID 		= (String) httpManager.getResponseHeader().get("ResponseID");
                parser.doParseBookmark(responseInputStream, ResponseID);
            }
        }catch(CS_Exception ex){
            exceptionMsg  = ex.getMessage();
            ex.printStackTrace();
        }
        // Null when the response was blank or a CS_Exception occurred.
        return parser;
    }

    @Override
    protected void onPostExecute(ParseBookmark result) {
        // UI work runs only while the activity is still alive.
        if(mActivity!=null && !mActivity.isDestroyed()) {
            if(progDialog!=null && progDialog.isShowing()){
                progDialog.dismiss();
            }
            // Example: a blank statusCode with a non-blank message produces a toast and no
            // callback.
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
