/*
 * Posts a user ID, session ID and event ID to CapacityWaitlistPushData and has GenericParser write
 * the reply into the local database. The constructor takes the shared UtilClass and
 * DataBaseHandler from the launching activity and caches the current event ID and user ID.
 * doInBackground sends params[0] to params[2] unencoded and saves the reply only when those cached
 * values and the handler are present. onPostExecute dismisses the dialog, calls the no-argument
 * ProcessTask callback, and toasts any captured network error.
 */
package ws.e2m.inerativa.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.networkhandler.CS_Exception;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.GenericParser;
import ws.e2m.inerativa.screens.EventListActivity;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class CapacityWaitlistPushDataAsyncTask extends AsyncTask<String, String, Void> {

    ProgressDialog progDialog;
    String exceptionMsg = null;
    Activity mActivity;

    ProcessTask processTask;
    UtilClass util;
    DataBaseHandler dataBaseHandler;

    String userId, eventID;

    public CapacityWaitlistPushDataAsyncTask(Activity mActivity,ProcessTask processTask) {
        this.mActivity= mActivity;
        this.processTask = processTask;

        // Only MainHome_Activity and EventListActivity supply util and the handler. With any other
        // activity both stay null, so the reply is fetched but never saved.
        if(mActivity != null && mActivity instanceof MainHome_Activity) {
            util = ((MainHome_Activity) mActivity).util;
            dataBaseHandler = ((MainHome_Activity) mActivity).databaseHandler;
        } else if(mActivity != null && mActivity instanceof EventListActivity) {
            util = ((EventListActivity) mActivity).util;
            dataBaseHandler = ((EventListActivity) mActivity).dbHandler;
        }

        if(util != null) {
            // currentevents is read without a null check, so it must be set. userId stays null
            // when there is no user, which also prevents the save.
            this.eventID = util.currentevents.eventID;
            if (util.user != null) {
                this.userId = util.user.userID;
            }
        }
    }

    @Override
    protected Void doInBackground(String... params) {

        try {
            HttpManager httpManager = new HttpManager();

            // Set Request parameter
            try {
                JSONObject jobj = new JSONObject();
                // The body values and requestID go out unencoded, and no AccessToken header is set
                // on this request.
                jobj.put("userID", params[0]);
                jobj.put("sessionID", params[1]);
                jobj.put("eventID", params[2]);

                jobj.put("requestID", "default");
                httpManager.setRequestEntity(jobj);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            try {
                String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/CapacityWaitlistPushData", 1);
                if (!UtilClass.isNullOrBlank(responseInputStream)) {

                    GenericParser parser = new GenericParser();
                    if (parser != null) {
                        //save parsed data on db
                        if(!UtilClass.isNullOrBlank(userId) && !UtilClass.isNullOrBlank(eventID) && dataBaseHandler!=null)
                            parser.doParse(dataBaseHandler, responseInputStream, eventID, userId);
                    }
                }

            } catch (CS_Exception ex) {
                // Only a CS_Exception produces a toast message.
                exceptionMsg = ex.getMessage();
                ex.printStackTrace();
            }
        } catch(Exception e) {
            // Any other exception, such as fewer than three params, is only printed, and
            // onPostExecute still runs the callback.
            e.printStackTrace();
        }

        return null;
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
    protected void onPostExecute(Void result) {
        if(mActivity!= null && !mActivity.isDestroyed()) {
            if(progDialog!=null && progDialog.isShowing()){
                progDialog.dismiss();
            }

            // The callback runs before the toast, and it runs even when the request failed.
            if(processTask != null) {
                processTask.completeTask();
            }

            if(exceptionMsg!=null && exceptionMsg.length()>0){
                Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
            }
        }
    }
}
