/*
 * Synchronises all event data for a user. It reads a stored revision, requests either full or
 * incremental data, and hands the reply to GenericAllEventDataParser together with the database
 * handler. It then starts downloads of event logo and background media and calls ProcessTask once
 * they finish. systemDate, set just before the request, is shared by the response-time and
 * total-time logs, and counter tracks downloads still running so that completion is signalled
 * once.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.EventMediaInfo;
import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.GenericAllEventDataParser;
import ws.e2m.main.parser.ParseEvent;
import ws.e2m.main.screens.EventListActivity;
import ws.e2m.main.screens.Login_Activity;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class EventTask extends AsyncTask<String, Void, ParseEvent> {

    Context mActivity;
    ProgressDialog progDialog;
    DataBaseHandler dataBaseHandler;
    HttpManager httpManager;
    String exceptionMsg = null;
    boolean isLoaderEnable = false;
    ProcessTask processTask;
    String progressText;
    String revisonNo = "";
    String responseInputStream = "";
    Date systemDate;
    TextView tv_text;
    /**
     * This value is compared with the stored revision, and the result decides both the endpoint
     * and whether revisionNo is sent.
     */
    String LAST_UPDATED_DATE = "2014-03-07 19:42:40";
    String eventID;
    /**
     * Number of media downloads started but not yet reported complete; it starts at 0.
     */
    int counter = 0;
    String encKey;
    DataBaseHandler dbHandler;

    public EventTask(Context activity, DataBaseHandler dataBaseHandler,
                     ProcessTask processTask, boolean isLoaderEnable,
                     String progressText) {

        this.httpManager = new HttpManager();
        this.encKey = EncryptionDecryption.RandomString(16);

        this.mActivity = activity;
        this.dataBaseHandler = dataBaseHandler;
        this.processTask = processTask;
        this.isLoaderEnable = isLoaderEnable;
        this.progressText = progressText;
        // A second handler from DataBaseHandler.getInstance, used for the media lookups in
        // onPostExecute, while dataBaseHandler serves the background step.
        this.dbHandler = DataBaseHandler.getInstance(activity);

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (isLoaderEnable) {

            this.progDialog = new ProgressDialog(mActivity,
                    R.style.CustomDialogTheme);
            progDialog.show();
            progDialog.setContentView(R.layout.customdialog);
            tv_text = (TextView) progDialog.findViewById(R.id.tv_text);
            if (!UtilClass.isNullOrBlank(progressText)) {
                // Any non-blank progressText shows "Refreshing...". The value "false" (any case)
                // closes the dialog right after showing it, so no loader stays visible even with
                // isLoaderEnable true.
                tv_text.setText("Refreshing...");

                if (progressText.equalsIgnoreCase("false")) {
                    progDialog.dismiss();

                }
            } else {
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

        // get Revision Number
        dataBaseHandler.open();
        revisonNo = dataBaseHandler.getLastUpdateTime(
                "ALL_EVENT_DATA", "0", params[0]);
        dataBaseHandler.close();

        JSONObject jobj;
        try {

            jobj = new JSONObject();

            jobj.put("userID", params[0]);
            jobj.put("requestID", "default");

            // Send the revision number only when one is stored
            if (!revisonNo.equalsIgnoreCase(LAST_UPDATED_DATE)) {
                jobj.put("revisionNo", revisonNo);
            }

            httpManager.setRequestEntity(jobj);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Start time for both the response-time log below and the total-time log in the download
        // callbacks.
        systemDate = Calendar.getInstance().getTime();

        HashMap<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("AccessToken", EncryptionDecryption.encryptString(
                "YOUR_ACCESS_TOKEN_KEY", encKey));
        httpManager.setCustomHeader(headerMap);

        try {

            // Full data on first load, incremental data afterwards
            if (revisonNo.equalsIgnoreCase(LAST_UPDATED_DATE)) {
                responseInputStream = httpManager.sendHttpRequest(
                        "/E2MService.svc/InitialData4",
                        1);
            } else {
                responseInputStream = httpManager.sendHttpRequest(
                        "/E2MService.svc/IncrementalData4",
                        1);
            }

            if (!UtilClass.isNullOrBlank(responseInputStream)) {

                Date systemDate1 = Calendar.getInstance().getTime();
                // The elapsed time is split into hours, minutes and seconds without zero padding;
                // for 3,725,000 ms this gives 1:2:5.
                long millse = systemDate1.getTime() - systemDate.getTime();
                long mills = Math.abs(millse);

                int Hours = (int) (mills / (1000 * 60 * 60));
                int Mins = (int) (mills / (1000 * 60)) % 60;

                long Secs = (int) (mills / (1000)) % 60;

                String diff = Hours + ":" + Mins + ":" + Secs;
                System.out.println("Service Response Time:" + diff);

                GenericAllEventDataParser mGenericAllEventDataParser = new GenericAllEventDataParser();
                // doParse receives dataBaseHandler, the raw reply and the user ID, and nothing is
                // taken back from it here.
                mGenericAllEventDataParser.doParse(dataBaseHandler,
                        responseInputStream, params[0]);

            }
        } catch (CS_Exception ex) {
            exceptionMsg = ex.getMessage();
            ex.printStackTrace();
        }

        // parser is never assigned after its null start, so this always returns null and
        // onPostExecute receives null.
        return parser;
    }

    /**
     * For each media record that exists, starts a download on the thread pool, raises counter when
     * it starts and lowers it when it completes; these callbacks only log and do not call
     * processTask.
     */
    private void downloadEventMedia(DataBaseHandler dbHandler) {

        DownloadSplashTaskNew dTask;
        // Download All Event Logo
        EventMediaInfo mEventMediaInfo = dbHandler
                .getAllEventMediaInfoByType(
                        "13", "300px", "600px");
        if (mEventMediaInfo != null) {
            counter++;
            dTask = new DownloadSplashTaskNew(mActivity, mEventMediaInfo,
                    new ProcessTask() {

                        @Override
                        public void completeTask() {

                            counter--;
                            System.out.print("Event Logo Downloaded");

                        }
                    }, false);

            dTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    new EventMediaInfo[]{});
        }
        // Download All Event Background
        mEventMediaInfo = dbHandler.getAllEventMediaInfoByType(
                "11", "1080px", "1920px");
        if (mEventMediaInfo != null) {
            counter++;
            dTask = new DownloadSplashTaskNew(mActivity, mEventMediaInfo,
                    new ProcessTask() {

                        @Override
                        public void completeTask() {

                            counter--;
                            System.out.print("All Event Background Downloaded");

                        }
                    }, false);

            dTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    new EventMediaInfo[]{});
        }

    }

    @Override
    protected void onPostExecute(ParseEvent parser) {

        // The dialog is dismissed only when the context is one of the three listed activities and
        // is not finishing; otherwise it stays open.
        if (isLoaderEnable && progDialog != null && progDialog.isShowing()) {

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

        // This part runs whether or not the background request succeeded, and exceptionMsg is not
        // shown anywhere in this class. The database lookups run on the main thread, as
        // onPostExecute does.
        DownloadSplashTaskNew dTask;
        // Download All Event Logo
        EventMediaInfo mEventMediaInfo = dbHandler.getAllEventMediaInfoByType(
                "13", "600px", "300px");
        if (mEventMediaInfo != null) {
            // counter is raised before execution starts, so the count is already in place when any
            // callback lowers it.
            counter++;
            dTask = new DownloadSplashTaskNew(mActivity, mEventMediaInfo,
                    new ProcessTask() {

                        @Override
                        public void completeTask() {

                            counter--;
                            System.out.print("Event Logo Downloaded");
                            // Only the callback that brings counter to zero logs the total time
                            // and calls processTask; with both downloads started the count goes 2,
                            // 1, 0, and only the second completion triggers it.
                            if (counter == 0) {
                                Date systemDate1 = Calendar.getInstance()
                                        .getTime();
                                long millse = systemDate1.getTime()
                                        - systemDate.getTime();
                                long mills = Math.abs(millse);

                                int Hours = (int) (mills / (1000 * 60 * 60));
                                int Mins = (int) (mills / (1000 * 60)) % 60;

                                long Secs = (int) (mills / (1000)) % 60;

                                String diff = Hours + ":" + Mins + ":" + Secs;
                                System.out.println("Total Time " + diff);
                                processTask.completeTask();

                            }

                        }
                    }, false);

            dTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    new EventMediaInfo[]{});
        }
        // Download All Event Background
        mEventMediaInfo = dbHandler.getAllEventMediaInfoByType(
                "11", "1080px", "1920px");
        if (mEventMediaInfo != null) {
            counter++;
            dTask = new DownloadSplashTaskNew(mActivity, mEventMediaInfo,
                    new ProcessTask() {

                        @Override
                        public void completeTask() {

                            counter--;
                            System.out.print("All Event Background Downloaded");
                            if (counter == 0) {
                                Date systemDate1 = Calendar.getInstance()
                                        .getTime();
                                long millse = systemDate1.getTime()
                                        - systemDate.getTime();
                                long mills = Math.abs(millse);

                                int Hours = (int) (mills / (1000 * 60 * 60));
                                int Mins = (int) (mills / (1000 * 60)) % 60;

                                long Secs = (int) (mills / (1000)) % 60;

                                String diff = Hours + ":" + Mins + ":" + Secs;
                                System.out.println("Total Time " + diff);
                                processTask.completeTask();

                            }

                        }
                    }, false);

            dTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    new EventMediaInfo[]{});
        }

        // When neither media record exists, no download starts and counter stays 0, so completion
        // is signalled here directly. processTask is used without a null check in this class, so
        // callers must supply one.
        if (counter == 0) {
            processTask.completeTask();
        }

    }

}
