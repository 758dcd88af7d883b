/*
 * Synchronises one event's data into the local database through five requests made in a fixed
 * order on the background thread. Three data sets are each keyed by a name in the last-update
 * table. Each set is fetched whole or from a stored revision onward, parsed into the database by
 * GenericParser, and its new revision number saved. Then the event banner is downloaded, the poll
 * and survey master data is fetched, and the leaderboard tables are replaced. Each step catches
 * its own failures so later steps still run, and onPostExecute reports the last failure message
 * and calls ProcessTask.completeTask.
 */
package ws.e2m.inerativa.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.networkhandler.CS_Exception;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.GenericParser;
import ws.e2m.inerativa.parser.GenericPollSurveyMasterParser;
import ws.e2m.inerativa.parser.ParseGameLeaderAchievement;
import ws.e2m.inerativa.util.UtilClass;

public class GenericDataDownloadTask extends AsyncTask<Void, String, Void> {

    ProgressDialog progDialog;

    String exceptionMsg = null;

    String postLoginAccessToken = "YOUR_ACCESS_TOKEN";

    TextView tv_text;

    /**
     * When false no dialog is created, progress updates are dropped and failure toasts are
     * suppressed, though completeTask still runs.
     */
    boolean isLoaderEnable = false;

    Context context;

    /**
     * A stored update time equal to this value is treated like "0": the next request for that data
     * set asks for the initial download instead of an increment.
     */
    private static String LAST_UPDATED_DATE = "2014-03-07 19:42:40";

    DataBaseHandler dbHandler;

    String userID, eventID;

    ProcessTask processTask;
    UtilClass util;

    /**
     * The context must be an Activity, because onPostExecute casts it before checking whether it
     * was destroyed.
     */
    public GenericDataDownloadTask(Context context, Boolean flag, String AccessToken, DataBaseHandler dbHandler,
            String eventID, String userID, ProcessTask processTask) {

        this.context = context;
        this.dbHandler = dbHandler;
        this.eventID = eventID;
        this.userID = userID;
        this.processTask = processTask;
        this.isLoaderEnable = flag;
        // The singleton is captured here and read in doInBackground for the current event id.
        util = UtilClass.getInstance();

        if (AccessToken != null && AccessToken.trim().length() > 0) {
            this.postLoginAccessToken = AccessToken;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (isLoaderEnable) {
            progDialog = new ProgressDialog(context, R.style.CustomDialogTheme);
            if (!progDialog.isShowing()) {
                progDialog.show();
            }
            // Set after show() so ProgressDialog's own layout, installed on first show, does not
            // replace it; tv_text can only be found once this layout is in place.
            progDialog.setContentView(R.layout.customdialog);
            tv_text = (TextView) progDialog.findViewById(R.id.tv_text);
            tv_text.setText("Downloading...\nEvent Data");
            progDialog.setIndeterminate(false);
            progDialog.setCancelable(false);
            progDialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    protected void onProgressUpdate(String... values) {
        // progDialog is null when the loader is disabled, and tv_text is set only together with
        // it, so this check also guards tv_text.
        if (progDialog != null && progDialog.isShowing()) {
            tv_text.setText(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Void param) {

        // If context is not an Activity the cast throws, the empty catch swallows it, and neither
        // the toast nor completeTask runs.
        try {
            if (context != null && !((Activity) context).isDestroyed()) {
                if (progDialog != null && progDialog.isShowing()) {
                    progDialog.dismiss();
                }

                // exceptionMsg holds only the last CS_Exception among the five requests, because
                // each catch overwrites it.
                if (isLoaderEnable && exceptionMsg != null && exceptionMsg.length() > 0)
                    Toast.makeText(context, exceptionMsg, Toast.LENGTH_LONG).show();
                if (processTask != null) {
                    processTask.completeTask();
                }

            }

        } catch (Exception e) {

        }
    }

    @Override
    protected Void doInBackground(Void... param) {

        // The outer catch keeps any exception in this step, such as a JSONException from reading
        // the reply, from skipping the steps that follow.
        try {

            System.out.println("--------------doInBackground------------");

            // "0" is what comes back when no time is stored for this data set, which selects the
            // initial download below.
            String lastUpdateTime = dbHandler.getLastUpdateTime("EVENT_DATA", eventID, "0");

            HttpManager httpManager = new HttpManager();
            try {
                JSONObject jobj = new JSONObject();

                jobj.put("userID", userID);
                jobj.put("eventID", eventID);
                jobj.put("requestID", "default");
                // Example: a stored time of "125" adds revisionNo "125" and the request goes to
                // IncrementalData; a stored "0" sends no revisionNo and goes to InitialData.
                if (!lastUpdateTime.equalsIgnoreCase(LAST_UPDATED_DATE)
                        && !lastUpdateTime.equalsIgnoreCase("0")) {
                    jobj.put("revisionNo", lastUpdateTime);
                }
                httpManager.setRequestEntity(jobj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            HashMap<String, String> headerMap = new HashMap<String, String>();
            // The three data-set requests set this header to the fixed initial value, not to
            // postLoginAccessToken; only the poll and leaderboard requests below use the
            // constructor's token.
            headerMap.put("AccessToken", "YOUR_ACCESS_TOKEN");
            httpManager.setCustomHeader(headerMap);
            String responseInputStream;
            try {

                // Must use the same test as the revisionNo step above, so the body and the
                // endpoint agree on incremental versus initial.
                if (!lastUpdateTime.equalsIgnoreCase(LAST_UPDATED_DATE)
                        && !lastUpdateTime.equalsIgnoreCase("0")) {
                    responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/IncrementalData", 1);
                } else {
                    responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/InitialData", 1);
                }
                if (responseInputStream != null && responseInputStream.length() > 0) {
                    GenericParser parser = new GenericParser();
                    // GenericParser writes the parsed records into the database itself; this
                    // method only keeps the revision number.
                    parser.doParse(dbHandler, responseInputStream, eventID, userID);
                    // The reply is parsed a second time here only to read EventData.RevisionNo.
                    JSONObject jObj = new JSONObject(responseInputStream);
                    JSONObject eventDataset = jObj.optJSONObject("EventData");
                    if (eventDataset != null) {
                        // A blank or "0" revision is not stored, so the previous time stays and
                        // the next run repeats the same kind of request.
                        String revisonno = eventDataset.optString("RevisionNo");
                        // The revision is saved after doParse has stored the data.
                        if (!UtilClass.isNullOrBlank(revisonno) && !revisonno.equalsIgnoreCase("0"))
                            dbHandler.insertLastUpdateTime("EVENT_DATA", revisonno, eventID, null);
                    }
                }
            } catch (CS_Exception e) {
                exceptionMsg = e.getMessage();
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Get Event Data2
        HttpManager httpManager = new HttpManager();
        // This step builds its own HttpManager; the one declared just above is used only by the
        // poll and leaderboard requests further down, each of which replaces its entity and header
        // before sending.
        try {
            // Same incremental scheme as the first step, under the EVENT_DATA2 key and the
            // IncrementalData2 and InitialData2 endpoints.
            String lastUpdateTime = dbHandler.getLastUpdateTime("EVENT_DATA2", eventID, "0");

            HttpManager httpManagergeneric = new HttpManager();
            try {
                JSONObject jobj = new JSONObject();

                jobj.put("userID", userID);
                jobj.put("eventID", eventID);
                jobj.put("requestID", "default");
                if (!lastUpdateTime.equalsIgnoreCase(LAST_UPDATED_DATE)
                        && !lastUpdateTime.equalsIgnoreCase("0")) {
                    jobj.put("revisionNo", lastUpdateTime);
                }
                httpManagergeneric.setRequestEntity(jobj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            HashMap<String, String> headerMapgenric = new HashMap<String, String>();
            headerMapgenric.put("AccessToken", "YOUR_ACCESS_TOKEN");
            httpManagergeneric.setCustomHeader(headerMapgenric);
            String responseInputStream;
            try {

                if (!lastUpdateTime.equalsIgnoreCase(LAST_UPDATED_DATE)
                        && !lastUpdateTime.equalsIgnoreCase("0")) {
                    responseInputStream = httpManagergeneric.sendHttpRequest("/E2MService.svc/IncrementalData2", 1);
                } else {
                    responseInputStream = httpManagergeneric.sendHttpRequest("/E2MService.svc/InitialData2", 1);
                }
                if (responseInputStream != null && responseInputStream.length() > 0) {
                    GenericParser parser = new GenericParser();
                    parser.doParse(dbHandler, responseInputStream, eventID, userID);
                    JSONObject jObj = new JSONObject(responseInputStream);
                    JSONObject eventDataset = jObj.optJSONObject("EventData");
                    if (eventDataset != null) {
                        String revisonno = eventDataset.optString("RevisionNo");
                        if (!UtilClass.isNullOrBlank(revisonno) && !revisonno.equalsIgnoreCase("0"))
                            dbHandler.insertLastUpdateTime("EVENT_DATA2", revisonno, eventID, "0");
                    }
                }

            } catch (CS_Exception e) {
                exceptionMsg = e.getMessage();
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // This data set's last-update time is read and written under the user id as well as
            // the event id, so each user keeps a separate revision.
            String lastUpdateTime = dbHandler.getLastUpdateTime("EVENT_DATA_USER_ONLY", eventID, userID);
            HttpManager httpManagergeneric = new HttpManager();
            try {
                JSONObject jobj = new JSONObject();
                jobj.put("userID", userID);
                jobj.put("eventID", eventID);
                jobj.put("requestID", "default");
                if (!lastUpdateTime.equalsIgnoreCase(LAST_UPDATED_DATE)
                        && !lastUpdateTime.equalsIgnoreCase("0")) {
                    jobj.put("revisionNo", lastUpdateTime);
                }
                httpManagergeneric.setRequestEntity(jobj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            HashMap<String, String> headerMapgenric = new HashMap<String, String>();
            headerMapgenric.put("AccessToken", "YOUR_ACCESS_TOKEN");
            httpManagergeneric.setCustomHeader(headerMapgenric);
            String responseInputStream;
            try {

                if (!lastUpdateTime.equalsIgnoreCase(LAST_UPDATED_DATE)
                        && !lastUpdateTime.equalsIgnoreCase("0")) {
                    responseInputStream = httpManagergeneric.sendHttpRequest("/E2MService.svc/IncrementalData3", 1);
                } else {
                    responseInputStream = httpManagergeneric.sendHttpRequest("/E2MService.svc/InitialData3", 1);
                }
                if (responseInputStream != null && responseInputStream.length() > 0) {
                    GenericParser parser = new GenericParser();
                    parser.doParse(dbHandler, responseInputStream, eventID, userID);
                    JSONObject jObj = new JSONObject(responseInputStream);
                    JSONObject eventDataset = jObj.optJSONObject("EventData");
                    if (eventDataset != null) {
                        String revisonno = eventDataset.optString("RevisionNo");
                        if (!UtilClass.isNullOrBlank(revisonno) && !revisonno.equalsIgnoreCase("0"))
                            dbHandler.insertLastUpdateTime("EVENT_DATA_USER_ONLY", revisonno, eventID, userID);
                    }
                }

            } catch (CS_Exception e) {
                exceptionMsg = e.getMessage();
                e.printStackTrace();
            }
            // The banner download runs after the third request even when that request failed with
            // a CS_Exception, since that exception is caught inside this block; any other
            // exception earlier in the block skips it.
            UtilClass.downloadEventBanner(dbHandler, eventID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            JSONObject jobj = new JSONObject();

            // From here the event id comes from the singleton's current event, replacing the
            // constructor's value for the remaining two requests.
            eventID = util.currentevents.eventID;
            jobj.put("EventID", eventID);
            // This request uses the capitalised EventID and SessionID keys, with SessionID sent as
            // the fixed value "0".
            jobj.put("SessionID", "0");
            jobj.put("requestID", "default");
            httpManager.setRequestEntity(jobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> headerMap1 = new HashMap<String, String>();
        headerMap1.put("AccessToken", postLoginAccessToken);
        httpManager.setCustomHeader(headerMap1);
        String responseInputStream1;
        try {
            responseInputStream1 = httpManager.sendHttpRequest("/E2MService.svc/PollSurveyMaster", 1);
            if (!UtilClass.isNullOrBlank(responseInputStream1)) {
                GenericPollSurveyMasterParser parser = new GenericPollSurveyMasterParser();
                // The parser receives "0" as its last argument where the three data steps pass the
                // user id.
                parser.doParse(dbHandler, responseInputStream1, util.currentevents.eventID, "0");
            }
        } catch (CS_Exception e) {
            exceptionMsg = e.getMessage();
            e.printStackTrace();
        }

        try {
            JSONObject jobj = new JSONObject();
            util = UtilClass.getInstance();
            eventID = util.currentevents.eventID;

            jobj.put("eventID", eventID);
            jobj.put("userID", userID);
            jobj.put("requestID", "default");
            httpManager.setRequestEntity(jobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> headerMap2 = new HashMap<String, String>();
        headerMap2.put("AccessToken", postLoginAccessToken);
        httpManager.setCustomHeader(headerMap2);
        String responseInputStream2;
        try {
            // Same request and table replacement as GamesLeaderBoardTask: the five game tables are
            // rewritten only when the reply is non-blank, and a CS_Exception leaves them as they
            // were.
            responseInputStream2 = httpManager.sendHttpRequest("/E2MService.svc/LeadersAndAchievements", 1);
            if (!UtilClass.isNullOrBlank(responseInputStream2)) {
                ParseGameLeaderAchievement mParseGameLeaderAchievement = new ParseGameLeaderAchievement();
                mParseGameLeaderAchievement.doParse(responseInputStream2, eventID);
                dbHandler.open();
                String[] sql = new String[5];
                sql[0] = "DELETE FROM GameLeaders";
                sql[1] = "DELETE FROM GameGroupLeaders";
                sql[2] = "DELETE FROM GameAchievementsUserActions";
                sql[3] = "DELETE FROM GameAchievementsBadges";
                sql[4] = "DELETE FROM GameAchievementsBadgeItem";
                // All five deletes run before any insert, so a list the parser leaves null leaves
                // its table empty.
                dbHandler.ExecuteRequest(sql);
                if (mParseGameLeaderAchievement.gameleaderList != null) {
                    dbHandler.insertorupdateGameLeader(mParseGameLeaderAchievement.gameleaderList);
                }
                if (mParseGameLeaderAchievement.gameGroupleaderList != null) {
                    dbHandler.insertorupdateGameGroupLeader(mParseGameLeaderAchievement.gameGroupleaderList);
                }
                if (mParseGameLeaderAchievement.gameAchievementUserList != null) {
                    dbHandler.insertorupdateGameAchievmentUserActions(mParseGameLeaderAchievement.gameAchievementUserList);
                }
                if (mParseGameLeaderAchievement.gameAchievementBadgeList != null) {
                    dbHandler.insertorupdateGameAchievementsBadges(
                            mParseGameLeaderAchievement.gameAchievementBadgeList);
                }
                if (mParseGameLeaderAchievement.gameAchievmentBadgeItemIdList != null) {
                    dbHandler.insertorupdateGameAchievementsBadgeItem(
                            mParseGameLeaderAchievement.gameAchievmentBadgeItemIdList);
                }
                dbHandler.close();
            }
        } catch (CS_Exception e) {
            exceptionMsg = e.getMessage();
            e.printStackTrace();
        }
        // The downloaded results live in the database; nothing is passed on to onPostExecute.
        return null;
    }
}
