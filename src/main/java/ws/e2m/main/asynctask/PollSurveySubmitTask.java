/*
 * Sends a JSON object built by the caller to the SubmitPollSurvey service and hands the parsed
 * reply to a CompleteTask callback. The constructor keeps the object, and doInBackground sets it
 * as the request entity; params are never read. A non-cancelable loading dialog covers the
 * request. onPostExecute dismisses it, then calls completeTask with the parser when one exists, or
 * shows the service error otherwise.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import org.json.JSONObject;

import ws.e2m.main.R;
import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParsePollSurvetSubmitResponse;
import ws.e2m.main.util.UtilClass;

public class PollSurveySubmitTask extends AsyncTask<String, Void, ParsePollSurvetSubmitResponse> {
    
    String exceptionMsg = null;
    String statusCode = "";
    String message = "";
    ProgressDialog progDialog;
    HttpManager httpManager = new HttpManager();
    Activity mActivity;
    JSONObject mJsonObject;
    CompleteTask processTask;
    
    public PollSurveySubmitTask(Activity activity, JSONObject jobj,
                                CompleteTask task) {
        
        this.mActivity = activity;
        this.mJsonObject = jobj;
        this.processTask = task;
        
    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    
        progDialog = new ProgressDialog(mActivity,R.style.CustomDialogTheme);
        progDialog.show();
        progDialog.setContentView(R.layout.customdialog );
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(false);
        progDialog.setCanceledOnTouchOutside(false);
    }
    
    @Override
    protected ParsePollSurvetSubmitResponse doInBackground(String... params) {
        
        ParsePollSurvetSubmitResponse parser = null;
        // The caller's object is sent as given, with no encryption and no custom headers.
        httpManager.setRequestEntity(mJsonObject);
        
        try {
            
            String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/SubmitPollSurvey",
                                                                                   1);
            if(!UtilClass.isNullOrBlank(responseInputStream)){
                // Logs the whole response to standard output before parsing.
                System.out.println("MSG POST: " + responseInputStream.toString());
                
                parser = new ParsePollSurvetSubmitResponse();
                parser.doParse(responseInputStream);
                
            }
            
        } catch (CS_Exception e) {
            // The message is kept for the toast in onPostExecute.
            exceptionMsg = e.getMessage();
            e.printStackTrace();
        }
        return parser;
    }
    
    @Override
    protected void onPostExecute(ParsePollSurvetSubmitResponse parser) {
        // Nothing runs once the activity is null or destroyed, so the dialog is not touched on a
        // dead window.
        if(mActivity != null && !mActivity.isDestroyed()){
            if(progDialog != null && progDialog.isShowing()){
                progDialog.dismiss();
            }
            
            // On failure the callback is not called; a null parser without a CS_Exception message
            // ends without any feedback.
            if(parser != null){
                if(processTask != null)
                    processTask.completeTask(parser);
            }else if(!UtilClass.isNullOrBlank(exceptionMsg)){
                Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
    
            }
        }
       
    }
}
