/*
 * Requests poll results from the PollResult service and passes the response, along with the
 * database handler, to ParsePollResult. The request body holds PollId from params[0] and
 * QuestionID from params[1], and each is added only when it is not null or blank. No custom
 * headers are set. A loading dialog shows only when isLoaderEnable is true. onPostExecute
 * dismisses it, shows the service error when no parser was built, and then calls
 * processTask.completeTask() if a task was given. The Context is cast to Activity in
 * onPostExecute, so it must be an Activity.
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
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParsePollResult;
import ws.e2m.main.util.UtilClass;

public class PollSurveyResultTask extends AsyncTask<String, Void, ParsePollResult> {
    
    String exceptionMsg = null;
    ProgressDialog progDialog;
    boolean isLoaderEnable = false;
    HttpManager httpManager = new HttpManager();
    Context mActivity;
    DataBaseHandler dataBaseHandler;
    ProcessTask processTask;
    
    String PollID;
    String QuestionID;
    
    public PollSurveyResultTask(Context activity, DataBaseHandler dataBaseHandler,
                                ProcessTask task,boolean isLoaderEnable){
        this.mActivity = activity;
        this.isLoaderEnable = isLoaderEnable;
        this.dataBaseHandler = dataBaseHandler;
        this.processTask = task;
        
    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(isLoaderEnable){
            progDialog = new ProgressDialog(mActivity,R.style.CustomDialogTheme);
            progDialog.show();
            progDialog.setContentView(R.layout.customdialog );
            progDialog.setIndeterminate(false);
            progDialog.setCancelable(false);
            progDialog.setCanceledOnTouchOutside(false);
        }
    
    }
    
    @Override
    protected ParsePollResult doInBackground(String... params) {
        
        ParsePollResult parser = null;
        
        try{
            JSONObject jobj = new JSONObject();
            // Blank values are left out; for example, params {"12", ""} produce the body
            // {"PollId":"12"}. params still needs at least two entries.
            if(!UtilClass.isNullOrBlank(params[0]))
               jobj.put("PollId",params[0]);
            if(!UtilClass.isNullOrBlank(params[1]))
               jobj.put("QuestionID",params[1]);
            httpManager.setRequestEntity(jobj);
            
        }catch (JSONException e) {
            e.printStackTrace();
        }
        
        HashMap<String,String> headerMap = new HashMap<>();
        // An empty map is set, so no AccessToken or other custom header is added.
        httpManager.setCustomHeader(headerMap);
        
        try {
            
            String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/PollResult",
                                                                                   1);
            // A null or blank response leaves parser null, and the callback still runs afterward.
            if(!UtilClass.isNullOrBlank(responseInputStream)){
                parser = new ParsePollResult();
                // The parser receives dataBaseHandler; this task itself opens no database.
                parser.doParse(responseInputStream,dataBaseHandler);
            }
            
        } catch (CS_Exception e) {
            exceptionMsg = e.getMessage();
            e.printStackTrace();
        }
        return parser;
    }
    
    @Override
    protected void onPostExecute(ParsePollResult parser) {
        // The cast throws ClassCastException if a non-Activity Context was passed in.
        if(mActivity != null && !((Activity)mActivity).isDestroyed()){
            if(progDialog != null && progDialog.isShowing()){
                progDialog.dismiss();
            }
            
            if(parser == null && !UtilClass.isNullOrBlank(exceptionMsg)){
                Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
            }
            
            // Runs after success and failure alike, and only after any toast has been shown.
            if(processTask != null)
                processTask.completeTask();
        }
    }
}
