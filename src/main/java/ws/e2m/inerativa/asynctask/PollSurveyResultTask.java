package ws.e2m.inerativa.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.networkhandler.CS_Exception;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.ParsePollResult;
import ws.e2m.inerativa.util.UtilClass;

public class PollSurveyResultTask  extends AsyncTask<String, Void, ParsePollResult> {

    String exceptionMsg = null;
    String QuestionID;
    String PollID;
    ProgressDialog progDialog;
    boolean isLoaderEnable = false;
    /**
     * Declared as Context, but onPostExecute casts it to Activity, so callers must pass an
     * Activity or that cast fails.
     */
    Context mActivity;
    HttpManager httpManager = new HttpManager();
    DataBaseHandler dataBaseHandler;
    ProcessTask processTask;

    public PollSurveyResultTask(Context mActivity,DataBaseHandler dataBaseHandler,ProcessTask processTask,boolean isLoaderEnable) {
        this.mActivity = mActivity;
        this.isLoaderEnable=isLoaderEnable;
        this.dataBaseHandler = dataBaseHandler;
        this.processTask= processTask;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(isLoaderEnable){
            progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
            progDialog.show();
            progDialog.setContentView(R.layout.customdialog);
            progDialog.setIndeterminate(false);
            progDialog.setCancelable(false);
            progDialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    protected ParsePollResult doInBackground(String... params) {

        ParsePollResult parser = null;

        try {
            JSONObject jobj = new JSONObject();


            if(!UtilClass.isNullOrBlank(params[0]))
            {
                jobj.put("PollId", params[0]);
            }

            if(!UtilClass.isNullOrBlank(params[1]))
            {
                jobj.put("QuestionID", params[1]);
            }
            httpManager.setRequestEntity(jobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }



        HashMap<String, String> headerMap = new HashMap<>();
        // The header map is empty, so no AccessToken header is added, unlike in the other tasks.
        httpManager.setCustomHeader(headerMap);
        try {
            String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/PollResult", 1);
            if (!UtilClass.isNullOrBlank(responseInputStream)) {
                parser = new ParsePollResult();
                // No ResponseID header is read; the parser receives the database handler instead.
                parser.doParse(responseInputStream, dataBaseHandler);
            }
        } catch (CS_Exception e) {
            exceptionMsg = e.getMessage();
            e.printStackTrace();
        }
        return parser;
    }

    @Override
    protected void onPostExecute(ParsePollResult parser) {

        // Returns early, without dismissing the dialog or calling back, when the context is null
        // or its activity is destroyed.
        if(mActivity==null || ((Activity)mActivity).isDestroyed()){
            return;
        }

        if(progDialog!=null && progDialog.isShowing()){
                progDialog.dismiss();
        }

        if(parser==null)
        {
            if(!UtilClass.isNullOrBlank(exceptionMsg)){
                Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
            }
        }

        // Called after both success and failure, so callers must not assume results were parsed.
        if (processTask != null)
            processTask.completeTask();
    }
}
