/*
 * Syncs all event data for a user. It reads the stored revision for ALL_EVENT_DATA, requests
 * either the full initial data set or the incremental set through HttpManager, and lets
 * GenericAllEventDataParser write the reply into the database. onPostExecute then starts up to two
 * DownloadSplashTaskNew media downloads looked up in the database. A shared counter makes the
 * ProcessTask callback fire once the started downloads have finished, or at once when none start.
 * systemDate marks the request start and is used both for the response-time log and for the
 * total-time log.
 */
package ws.e2m.inerativa.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.EventMediaInfo;
import ws.e2m.inerativa.networkhandler.CS_Exception;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.GenericAllEventDataParser;
import ws.e2m.inerativa.parser.ParseEvent;
import ws.e2m.inerativa.screens.EventListActivity;
import ws.e2m.inerativa.screens.Login_Activity;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

/**
 * {@link AsyncTask} which is used to perform
 * communication to server in background.
 */
public class EventTask extends AsyncTask<String, Void, ParseEvent> {

    ProgressDialog progDialog;
    TextView tv_text;
    Context mActivity;
    String exceptionMsg = null;
    DataBaseHandler dataBaseHandler;
    ProcessTask processTask;
    /**
     * When false, no dialog is created, and the dismiss logic in onPostExecute is skipped.
     */
    boolean isLoaderEnable = false;
    /**
     * revisonNo holds the stored revision read in doInBackground, and it decides both the endpoint
     * and whether revisionNo is sent.
     */
    String  revisonNo = "",responseInputStream="";
    /**
     * Sentinel compared with the stored revision: when they match, the initial-data endpoint is
     * used and no revisionNo is added to the request.
     */
    String LAST_UPDATED_DATE = "2014-03-07 19:42:40";
    /**
     * Set just before the request is sent, and read again later to compute both elapsed times.
     */
    Date systemDate ;
    String eventID;
    /**
     * Incremented before each media download starts and decremented in its callback; processTask
     * fires when it is back to zero.
     */
    int counter = 0;
    HttpManager httpManager = new HttpManager();
    String progressText;
    String encKey;
    /**
     * Singleton handler used in onPostExecute for the media lookups, apart from the handler that
     * doInBackground opens and closes.
     */
    DataBaseHandler dbHandler;
    public EventTask(Context activity, DataBaseHandler dataBaseHandler, ProcessTask processTask
            , boolean isLoaderEnable, String progressText) {
        this.mActivity = activity;
        this.dataBaseHandler = dataBaseHandler;
        this.processTask = processTask;
        this.isLoaderEnable = isLoaderEnable;
        this.progressText = progressText;
        this.encKey = EncryptionDecryption.RandomString(16);
        dbHandler = DataBaseHandler.getInstance(activity);
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is created and shown only when loading is enabled.
        if (isLoaderEnable) {
            progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
            progDialog.show();
            progDialog.setContentView(R.layout.customdialog);
            tv_text=(TextView)progDialog.findViewById(R.id.tv_text);
            if (!UtilClass.isNullOrBlank(progressText)) {
                // Any non-blank progressText shows Refreshing. A value of false, in any case,
                // dismisses the dialog right after it was shown.
                tv_text.setText("Refreshing...");
                if (progressText.equalsIgnoreCase("false"))
                {
                    progDialog.dismiss();
                }
            }
            else
            {
                tv_text.setText("Please wait...");
            }
            progDialog.setIndeterminate(false);
            progDialog.setCancelable(false);
            progDialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    protected ParseEvent doInBackground(String... params) {

        ParseEvent parser = null;

        // The handler is opened only around the revision read; the parser receives the same
        // handler for its writes.
        dataBaseHandler.open();
        revisonNo = dataBaseHandler.getLastUpdateTime("ALL_EVENT_DATA", "0", params[0]);
        dataBaseHandler.close();

        try {
            JSONObject jobj = new JSONObject();
            jobj.put("userID", params[0]);
            jobj.put("requestID","default");
            // Only incremental requests carry revisionNo, so the server can return just the
            // changes since that revision.
            if (!revisonNo.equalsIgnoreCase(LAST_UPDATED_DATE)) {
                jobj.put("revisionNo", revisonNo);
            }
            httpManager.setRequestEntity(jobj);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        systemDate = Calendar.getInstance().getTime();
        HashMap<String, String> headerMap = new HashMap<> ();
        headerMap.put("AccessToken", "YOUR_ACCESS_TOKEN");
        httpManager.setCustomHeader(headerMap);

        try {
            String METHOD_NAME="";
            // Example: a stored value equal to LAST_UPDATED_DATE selects InitialData4, and any
            // other value selects IncrementalData4.
            if (revisonNo.equalsIgnoreCase(LAST_UPDATED_DATE)) {
                METHOD_NAME = "/E2MService.svc/InitialData4";
            } else {
                METHOD_NAME = "/E2MService.svc/IncrementalData4";
            }
            responseInputStream = httpManager.sendHttpRequest(METHOD_NAME, 1);
            if (!UtilClass.isNullOrBlank(responseInputStream)) {
                Date systemDate1 = Calendar.getInstance().getTime();
                // Elapsed request time split into hours, minutes and seconds. For example, 3725000
                // ms gives 1 hour, 62 % 60 = 2 minutes and 3725 % 60 = 5 seconds, printed as
                // 1:2:5.
                long millse = systemDate1.getTime() - systemDate.getTime();
                long mills = Math.abs(millse);

                int Hours = (int) (mills / (1000 * 60 * 60));
                int Mins = (int) (mills / (1000 * 60)) % 60;
                long Secs = (int) (mills / 1000) % 60;
                String diff_Response_Time = Hours + ":" + Mins + ":" + Secs;
                System.out.println("Service Response Time:" + diff_Response_Time);

                GenericAllEventDataParser mGenericAllEventDataParser = new GenericAllEventDataParser();
                // Database writes happen inside the parser; a blank reply skips them entirely.
                mGenericAllEventDataParser.doParse(dataBaseHandler, responseInputStream,params[0]);
            }
        } catch (CS_Exception ex) {
            // The message is stored for the toast that onPostExecute shows on the UI thread.
            exceptionMsg = ex.getMessage();
            ex.printStackTrace();
        }
        return parser;
    }

    private void downloadEventMedia(DataBaseHandler dbHandler){
        EventMediaInfo mEventMediaInfo = dbHandler.getAllEventMediaInfoByType("13","300px","600px");
        if (mEventMediaInfo != null) {
            counter++;
            DownloadSplashTaskNew dTask = new DownloadSplashTaskNew(mActivity, mEventMediaInfo, new ProcessTask() {
                @Override
                public void completeTask() {
                    counter--;
                    System.out.print("Event Logo Downloaded");
                }
            }, false);
            dTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        mEventMediaInfo = dbHandler.getAllEventMediaInfoByType("11","1080px","1920px");
        if (mEventMediaInfo != null) {
            counter++;
            DownloadSplashTaskNew dTask = new DownloadSplashTaskNew(mActivity, mEventMediaInfo, new ProcessTask() {
                @Override
                public void completeTask() {
                    counter--;
                    System.out.print("All Event Background Downloaded");
                }
            }, false);
            dTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    protected void onPostExecute(ParseEvent parser) {
        // The dialog is dismissed only when the context is one of the three known activities and
        // that activity is not finishing.
        if (isLoaderEnable) {
            if (progDialog != null && progDialog.isShowing()) {
                Activity activity = null;
                if (mActivity instanceof MainHome_Activity) {
                    activity = (MainHome_Activity) mActivity;
                } else if (mActivity instanceof EventListActivity) {
                    activity = (EventListActivity) mActivity;
                } else if (mActivity instanceof Login_Activity) {
                    activity = (Login_Activity) mActivity;
                }
                if (activity != null && !activity.isFinishing()) {
                        progDialog.dismiss();
                }
            }
        }

        // Any saved transport error is shown, but the media downloads and the callback still
        // proceed.
        if (exceptionMsg != null) {
            Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
        }

          // First media lookup; it starts a download only when a matching record is stored.
          EventMediaInfo mEventMediaInfo = dbHandler.getAllEventMediaInfoByType("13","600px","300px");
          if (mEventMediaInfo != null) {
              counter++;
            DownloadSplashTaskNew dTask = new DownloadSplashTaskNew(mActivity, mEventMediaInfo, new ProcessTask() {
                @Override
                public void completeTask() {
                    counter--;
                    System.out.print("Event Logo Downloaded");

                    // Whichever started download finishes last sees zero and runs processTask,
                    // logging the time since the request began.
                    if (counter == 0) {
                        Date systemDate1 = Calendar.getInstance().getTime();
                        long millse = systemDate1.getTime() - systemDate.getTime();
                        long mills = Math.abs(millse);
                        int Hours = (int) (mills / (1000 * 60 * 60));
                        int Mins = (int) (mills / (1000 * 60)) % 60;
                        long Secs = (int) (mills / 1000) % 60;
                        String diff = Hours + ":" + Mins + ":" + Secs;
                        System.out.println("Total Time " + diff);
                        processTask.completeTask();
                    }
                }
            }, false);
            dTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        // Second media lookup, handled like the first, with its own counter check.
        mEventMediaInfo = dbHandler.getAllEventMediaInfoByType("11","1080px","1920px");
        if (mEventMediaInfo != null) {
            counter++;
            DownloadSplashTaskNew dTask = new DownloadSplashTaskNew(mActivity, mEventMediaInfo, new ProcessTask() {
                @Override
                public void completeTask() {
                    counter--;
                    System.out.print("All Event Background Downloaded");

                    if (counter == 0) {
                        Date systemDate1 = Calendar.getInstance().getTime();
                        long millse = systemDate1.getTime() - systemDate.getTime();
                        long mills = Math.abs(millse);
                        int Hours = (int) (mills / (1000 * 60 * 60));
                        int Mins = (int) (mills / (1000 * 60)) % 60;
                        long Secs = (int) (mills / 1000) % 60;
                        String diff = Hours + ":" + Mins + ":" + Secs;
                        System.out.println("Total Time " + diff);
                        processTask.completeTask();
                    }
                }
            }, false);
            dTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        // If neither lookup found media, counter is still zero and the callback runs right away.
        if (counter==0)
            processTask.completeTask();
    }

}
