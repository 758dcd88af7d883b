/*
 * Checks off the UI thread whether the current user is still valid, and stores the server's reply
 * in the host's shared util object instead of returning it. The constructor takes util from the
 * host when it is a MainHome_Activity or an EventListActivity. onPreExecute can show a blocking
 * dialog. doInBackground posts the userID and request ID to CheckUservalidity and copies Message
 * and Status into util. onPostExecute closes the dialog and calls ProcessTask.completeTask() if
 * the host is still alive, so callers read util.uservalidityStatus and util.uservalidityMessage
 * from inside that callback.
 */
package ws.e2m.inerativa.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.networkhandler.CS_Exception;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.screens.EventListActivity;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class CheckUserAvailiablityTask extends AsyncTask<String, Void, Void> {

    Context mActivity;
    HttpManager httpManager;
    ProcessTask processTask;
    ProgressDialog progDialog;
    TextView tv_text;
    /**
     * When false, no dialog is created and onPostExecute skips the dismissal step.
     */
    boolean isLoaderEnable = false;
    String exceptionMsg = "";
    /**
     * Stays null for any other host type; then userID "0" is sent and the reply is parsed but not
     * stored.
     */
    UtilClass util;

    String progressText;
    String responseInputStream = "";


    public CheckUserAvailiablityTask(Context activity, ProcessTask processTask, boolean isLoaderEnable) {
        this.mActivity = activity;
        this.processTask = processTask;
        this.isLoaderEnable = isLoaderEnable;
        this.progressText = progressText;
        httpManager = new HttpManager();

        if (mActivity instanceof MainHome_Activity) {
            util = ((MainHome_Activity) mActivity).util;
        } else if (mActivity instanceof EventListActivity) {
            util = ((EventListActivity) mActivity).util;
        }
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (isLoaderEnable) {
            // show() comes before setContentView so the custom layout replaces the one the dialog
            // installs when it is first shown; tv_text can only be found after that.
            progDialog = new ProgressDialog(this.mActivity, R.style.CustomDialogTheme);
            progDialog.show();
            progDialog.setContentView(R.layout.customdialog);
            tv_text = progDialog.findViewById(R.id.tv_text);
            tv_text.setText("Refreshing...");
            progDialog.setIndeterminate(false);
            // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
            progDialog.setCancelable(false);
            progDialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    protected Void doInBackground(String... params) {
        try {
            JSONObject jobj = new JSONObject();
            // Falls back to "0" when util, util.user or the userID is missing or blank. A user
            // with ID 42 gives {"userID":"42","requestID":"default"}.
            if (util != null && util.user != null) {
                if (!UtilClass.isNullOrBlank(util.user.userID))
                    jobj.put("userID", util.user.userID);
                else jobj.put("userID", "0");
            } else jobj.put("userID", "0");
            jobj.put("requestID", "default");
            httpManager.setRequestEntity(jobj);
        } catch (JSONException e1) {
            // If building the JSON fails, setRequestEntity is skipped but the request below is
            // still sent.
            e1.printStackTrace();
        }
        HashMap<String, String> headerMap = new HashMap<>();
        // This task sends the token as a plain literal, while the other tasks encrypt theirs.
        String postLoginAccessToken = "YOUR_ACCESS_TOKEN";
        headerMap.put("AccessToken", postLoginAccessToken);
        httpManager.setCustomHeader(headerMap);
        try {
            responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/CheckUservalidity", 1);
            if (!UtilClass.isNullOrBlank(responseInputStream)) {
                JSONObject jsonObject = new JSONObject(responseInputStream);
                // optJSONObject gives null when the key is absent or not an object; util then
                // keeps its earlier message and status.
                JSONObject chkuservalidityDataset = jsonObject.optJSONObject("CheckUservalidity");
                if (chkuservalidityDataset != null && util != null) {
                    util.uservalidityMessage = chkuservalidityDataset.optString("Message");
                    util.uservalidityStatus = chkuservalidityDataset.optString("Status");
                }
            }
        } catch (CS_Exception ex) {
            // On failure util is left unchanged and completeTask still runs.
            exceptionMsg = ex.getMessage();
            ex.printStackTrace();
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return null;
    }


    @Override
    protected void onPostExecute(Void result) {
        // mActivity must be an Activity, because it is cast here; if it has been destroyed,
        // neither the dismissal nor the callback happens.
        if (mActivity != null) {
            if (!((Activity) mActivity).isDestroyed()) {
                if (isLoaderEnable && progDialog != null && progDialog.isShowing()) {

                    Activity activity = null;
                    if (mActivity instanceof MainHome_Activity) {
                        activity = (MainHome_Activity) mActivity;
                    } else if (mActivity instanceof EventListActivity) {
                        activity = (EventListActivity) mActivity;
                    } else {
                        activity = (Activity) mActivity;
                    }
                    // The dialog is dismissed for any host activity that is not yet destroyed.
                    if (activity != null && !activity.isDestroyed()) progDialog.dismiss();
                }
                if (processTask != null) {
                    // Called with no result and whether or not the request succeeded.
                    processTask.completeTask();
                }
            }
        }
    }


}
