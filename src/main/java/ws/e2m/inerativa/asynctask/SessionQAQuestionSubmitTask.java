/*
 * Posts a new session Q&A question and stores the returned questions, comments and reactions in
 * the local database. doInBackground takes its handler, util and event from MainHome_Activity,
 * sends a plain JSON body with a revisionNo header and reads the ResultSet reply. onPostExecute
 * toasts the reply message, signals processTask and, when an error was recorded, deletes the
 * event's offline question rows. A failed request and a reply that fails JSON parsing both count
 * as errors.
 */
package ws.e2m.inerativa.asynctask;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.networkhandler.CS_Exception;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.GenericSessionQACommentsParser;
import ws.e2m.inerativa.parser.GenericSessionQAReactionsParser;
import ws.e2m.inerativa.parser.GenericSessionQuestionsParser;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class SessionQAQuestionSubmitTask extends AsyncTask<String, Void, Void> {

    /**
     * Set by a CS_Exception from the request and also by a JSONException while parsing the reply,
     * so either one leads to the offline-row cleanup.
     */
    String exceptionMsg = null;
    String statusCode = "";
    /**
     * Filled from the reply's "Message" key, not "StatusMessage" as in the comment task.
     */
    String message = "";

    DataBaseHandler dbHandler;
    String revisonNo;
    UtilClass util;
    String eventID;

    HttpManager httpManager = new HttpManager();
    Activity mActivity;
    ProcessTask processTask;
    JSONObject mJsonObject;

    public SessionQAQuestionSubmitTask(Activity activity, ProcessTask processTask) {
        this.mActivity = activity;
        this.mJsonObject = mJsonObject;
        this.processTask = processTask;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected Void doInBackground(String... params) {
        // The activity must be a MainHome_Activity; the handler, util and event ID are read from
        // it here.
        dbHandler = ((MainHome_Activity) mActivity).databaseHandler;
        util = ((MainHome_Activity) mActivity).util;
        eventID = util.currentevents.eventID;

        // Sent as the revisionNo header: the last update time stored under "EVENT_DATA2" for the
        // current event, with "0" as the third argument.
        revisonNo = dbHandler.getLastUpdateTime("EVENT_DATA2", util.currentevents.eventID, "0");
        try {
            JSONObject jobj = new JSONObject();
            // params are sessionID, question text, type and categoryID, in that order, all sent as
            // plain text.
            jobj.put("sessionID", params[0]);
            jobj.put("questionText", params[1]);
            jobj.put("postedBy", "");
            jobj.put("userID", util.user.userID);
            jobj.put("type", params[2]);
            jobj.put("categoryID", params[3]);
            jobj.put("requestID", "default");

            httpManager.setRequestEntity(jobj);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        HashMap<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("AccessToken", "YOUR_ACCESS_TOKEN");
        headerMap.put("revisionNo", revisonNo);
        httpManager.setCustomHeader(headerMap);
        try {
            String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/QuestionPost", 1);
            if (!UtilClass.isNullOrBlank(responseInputStream)) {
                if (!UtilClass.isNullOrBlank(responseInputStream)) {
                    try {
                        JSONObject mJSONObject;
                        JSONObject resultDataset = new JSONObject(responseInputStream).optJSONObject("ResultSet");
                        if (resultDataset != null) {
                            resultDataset.optString("StatusCode");
                            message = resultDataset.optString("Message");

                            // GENERAL QUESTIONS
                            mJSONObject = resultDataset.optJSONObject("SessionQuestions");
                            if (mJSONObject != null) {
                                readSessionQuestions(mJSONObject);
                            }

                            // GENERAL COMMENTS
                            mJSONObject = resultDataset.optJSONObject("GeneralComments");
                            if (mJSONObject != null) {
                                readSessionQAComments(mJSONObject);
                            }

                            // GENERAL REACTIONS
                            mJSONObject = resultDataset.optJSONObject("GeneralReactions");
                            if (mJSONObject != null) {
                                readSessionQAReactions(mJSONObject);
                            }
                        }
                    } catch (JSONException e) {
                        exceptionMsg = e.getMessage();
                        e.printStackTrace();
                    }
                }
            }

        } catch (CS_Exception e) {
            exceptionMsg = e.getMessage();
            e.printStackTrace();
        }

        return null;
    }


    private void readSessionQuestions(JSONObject sessionQuestionDataset) {
        System.out.println("---------Reading Session Questions --------------");

        GenericSessionQuestionsParser parser = new GenericSessionQuestionsParser();
        // The shared parser stores the questions through dbHandler, with false passed as its last
        // argument.
        parser.doParseSessionQuestions(dbHandler, sessionQuestionDataset, util.currentevents.eventID, false);

    }

    private void readSessionQAComments(JSONObject sessionQACommentsDataset) {
        System.out.println("---------Reading SessionQA Comments --------------");

        GenericSessionQACommentsParser parser = new GenericSessionQACommentsParser();
        parser.doParseSessionQAComments(dbHandler, sessionQACommentsDataset, util.currentevents.eventID);

    }

    private void readSessionQAReactions(JSONObject sessionQAReactionsDataset) {
        System.out.println("---------Reading SessionQA Reactions --------------");

        GenericSessionQAReactionsParser parser = new GenericSessionQAReactionsParser();
        parser.doParseSessionQAReactions(dbHandler, sessionQAReactionsDataset, util.currentevents.eventID);


    }

    @Override
    protected void onPostExecute(Void result) {
        if (mActivity != null && !mActivity.isDestroyed()) {

            if (!UtilClass.isNullOrBlank(message)) {
                Toast.makeText((MainHome_Activity) mActivity, message, Toast.LENGTH_SHORT).show();
            }
            if (processTask != null) {
                processTask.completeTask();
            }
            if (!UtilClass.isNullOrBlank(exceptionMsg)) {
                Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();

                // After any recorded error, question rows for this event whose IsOffile column is
                // '1' are deleted, using the eventID captured in doInBackground.
                String sql = "DELETE FROM SessionQuestion WHERE EventID=\"" + eventID + "\" AND IsOffile='1'";
                dbHandler.ExecuteRequest(sql);
                System.out.println("------DELETED-" + sql);
            }
        }

    }
}
