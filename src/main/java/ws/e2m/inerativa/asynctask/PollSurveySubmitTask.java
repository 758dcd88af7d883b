/*
 * Submits a caller-built poll or survey JSON object to the SubmitPollSurvey endpoint on a worker
 * thread while a modal progress dialog blocks the screen and cannot be cancelled. onPreExecute
 * shows the dialog. doInBackground sends the request and parses any non-blank reply.
 * onPostExecute, on the UI thread, passes the parsed result to the CompleteTask callback or toasts
 * the network error. The exceptionMsg field is the only way a failure reaches onPostExecute from
 * the worker thread.
 */
package ws.e2m.inerativa.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import org.json.JSONObject;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.networkhandler.CS_Exception;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.ParsePollSurvetSubmitResponse;
import ws.e2m.inerativa.util.UtilClass;

public class PollSurveySubmitTask extends
        AsyncTask<String, Void, ParsePollSurvetSubmitResponse> {
    JSONObject mJsonObject;
    /**
     * Set only by a CS_Exception in doInBackground. It stays null on success or on a blank reply,
     * and in those cases onPostExecute shows nothing.
     */
    String exceptionMsg = null;
    String statusCode = "";
    String message = "";
    CompleteTask processTask;
    ProgressDialog progDialog;
    Activity mActivity;
    HttpManager httpManager = new HttpManager();

    public PollSurveySubmitTask(Activity activity, JSONObject mJsonObject,
                                CompleteTask processTask) {
        this.mActivity = activity;
        this.mJsonObject = mJsonObject;
        this.processTask = processTask;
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
    protected ParsePollSurvetSubmitResponse doInBackground(String... params) {
        // Stays null when the reply is blank or the request throws, which is how onPostExecute
        // tells failure from success. Arguments passed to execute are ignored because the body
        // comes from the constructor.
        ParsePollSurvetSubmitResponse parser = null;
        httpManager.setRequestEntity(mJsonObject);
        try {
            String responseInputStream = httpManager.sendHttpRequest(
                    "/E2MService.svc/SubmitPollSurvey",
                    1);

            if (!UtilClass.isNullOrBlank(responseInputStream)) {
                System.out.println("MSG POST: " + responseInputStream.toString());
                parser = new ParsePollSurvetSubmitResponse();
                parser.doParse(responseInputStream);

            }

        } catch (CS_Exception e) {
            exceptionMsg = e.getMessage();
            e.printStackTrace();
        }

        return parser;
    }

    @Override
    protected void onPostExecute(ParsePollSurvetSubmitResponse parser) {
        // When the activity is gone, this whole block is skipped, so the screen is neither updated
        // nor toasted and the dialog is not dismissed here.
        if(mActivity != null && !mActivity.isDestroyed()){
            if (progDialog != null && progDialog.isShowing())
                progDialog.dismiss();

            if (parser != null) {

                if (processTask != null)
                {
                    processTask.completeTask(parser);
                }
            } else if (!UtilClass.isNullOrBlank(exceptionMsg)) {
                Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG)
                        .show();
            }
        }
    }
}
