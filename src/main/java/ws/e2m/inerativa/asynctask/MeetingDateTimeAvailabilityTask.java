/*
 * Requests the available meeting dates and times for a topic from the TopicDateTime service. The
 * reply is handed, together with the database handler, to ParseMeetingDateTimeAvailibilty.doParse,
 * which runs on the worker thread. onPostExecute shows a request error as a toast and then calls
 * processTask.completeTask whenever the activity is still alive. No progress dialog is created.
 */
package ws.e2m.inerativa.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.networkhandler.CS_Exception;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.ParseMeetingDateTimeAvailibilty;
import ws.e2m.inerativa.util.UtilClass;

public class MeetingDateTimeAvailabilityTask extends AsyncTask<String, Void, ParseMeetingDateTimeAvailibilty> {

    ProgressDialog progDialog;
    String exceptionMsg = null;
    HttpManager httpManager = new HttpManager();
    String encKey = EncryptionDecryption.RandomString(16);
    Activity mActivity;
    ProcessTask processTask;
    DataBaseHandler dataBaseHandler;

    public MeetingDateTimeAvailabilityTask(Activity activity, DataBaseHandler dataBaseHandler, ProcessTask processTask) {
        mActivity = activity;
        this.processTask = processTask;
        this.dataBaseHandler = dataBaseHandler;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected ParseMeetingDateTimeAvailibilty doInBackground(String... params) {
        ParseMeetingDateTimeAvailibilty parser = null;
        try {
            JSONObject jobj = new JSONObject();
            // params must hold the user ID, event ID and topic ID, in that order.
            jobj.put("userID", EncryptionDecryption.encryptString(params[0], encKey));
            jobj.put("eventID", EncryptionDecryption.encryptString(params[1], encKey));
            jobj.put("TopicID", EncryptionDecryption.encryptString(params[2], encKey));
            // encKey is carried encrypted under a fixed key string, while the three IDs use
            // encKey.
            jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
            httpManager.setRequestEntity(jobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An empty header map is set, so this request carries no AccessToken header.
        HashMap<String, String> headerMap = new HashMap<>();
        httpManager.setCustomHeader(headerMap);
        try {
            String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/TopicDateTime", 1);
            if (!UtilClass.isNullOrBlank(responseInputStream)) {
                parser = new ParseMeetingDateTimeAvailibilty();
                // The ResponseID header is not read here, and the parser gets the database handler
                // instead.
                parser.doParse(responseInputStream, dataBaseHandler);
            }
        } catch (CS_Exception e) {
            exceptionMsg = e.getMessage();
            e.printStackTrace();
        }

        return parser;
    }

    @Override
    protected void onPostExecute(ParseMeetingDateTimeAvailibilty parser) {
        if (mActivity != null && !mActivity.isDestroyed()) {
            // The toast appears only when parsing produced nothing and a CS_Exception message was
            // recorded.
            if (parser == null && !UtilClass.isNullOrBlank(exceptionMsg)) {
                Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
            }
            // Called on both success and failure, so callers cannot tell from the callback alone
            // whether new data arrived.
            if (processTask != null) {
                processTask.completeTask();
            }
        }
    }

}
