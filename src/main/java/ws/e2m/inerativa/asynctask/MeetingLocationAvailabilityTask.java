/*
 * Checks location availability for a proposed meeting slot. It posts encrypted user, event, topic,
 * date and time values to the GeniusLocation endpoint and hands the reply, together with the
 * DataBaseHandler, to ParseLoactionAvailibilty.doParse. Unlike the other meeting tasks here, it
 * shows no progress dialog and puts no entries in the request header. onPostExecute toasts the
 * exception text only when no parser was made, then calls ProcessTask.completeTask() on every path
 * that reaches it. The callback therefore carries no result and cannot tell success from failure.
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
import ws.e2m.inerativa.parser.ParseLoactionAvailibilty;
import ws.e2m.inerativa.util.UtilClass;

public class MeetingLocationAvailabilityTask extends AsyncTask<String, Void, ParseLoactionAvailibilty> {
    ProgressDialog progDialog;
    /**
     * Used only by the parser in doInBackground, on the background thread.
     */
    DataBaseHandler dataBaseHandler;
    String exceptionMsg = null;
    HttpManager httpManager = new HttpManager();

    // Per-request key used to encrypt the request values
    String encKey = EncryptionDecryption.RandomString(16);
    Activity mActivity;
    ProcessTask processTask;

    public MeetingLocationAvailabilityTask(Activity activity, DataBaseHandler dataBaseHandler, ProcessTask processTask) {
        this.mActivity = activity;
        this.processTask = processTask;
        this.dataBaseHandler = dataBaseHandler;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected ParseLoactionAvailibilty doInBackground(String... params) {
        ParseLoactionAvailibilty parser = null;
        try {
            JSONObject jobj = new JSONObject();
            // The params order is userID, eventID, TopicID, MeetingDate, MeetingStartTime,
            // MeetingEndTime. Fewer than six entries throws ArrayIndexOutOfBoundsException, which
            // neither catch block here handles.
            jobj.put("userID", EncryptionDecryption.encryptString(params[0], encKey));
            jobj.put("eventID", EncryptionDecryption.encryptString(params[1], encKey));
            jobj.put("TopicID", EncryptionDecryption.encryptString(params[2], encKey));
            jobj.put("MeetingDate", EncryptionDecryption.encryptString(params[3], encKey));
            jobj.put("MeetingStartTime", EncryptionDecryption.encryptString(params[4], encKey));
            jobj.put("MeetingEndTime", EncryptionDecryption.encryptString(params[5], encKey));
            // As in the other tasks, encKey travels as requestID, encrypted with the fixed key
            // "default".
            jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
            httpManager.setRequestEntity(jobj);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This request is sent without an access token header
        HashMap<String, String> headerMap = new HashMap<String, String>();
        httpManager.setCustomHeader(headerMap);

        try {

            String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/GeniusLocation", 1);
            // A null or blank response skips parsing and leaves parser null without any message.
            if (!UtilClass.isNullOrBlank(responseInputStream)) {
                parser = new ParseLoactionAvailibilty();
                parser.doParse(responseInputStream, dataBaseHandler);
            }


        } catch (CS_Exception e) {
            exceptionMsg = e.getMessage();
            e.printStackTrace();
        }
        return parser;
    }

    @Override
    protected void onPostExecute(ParseLoactionAvailibilty parser) {
        if (mActivity == null || mActivity.isDestroyed()) {
            return;
        }
        // True only after a CS_Exception, since a blank response leaves exceptionMsg null.
        if (parser == null && !UtilClass.isNullOrBlank(exceptionMsg)) {
            Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
        }
        // Called on success and failure alike, unless the activity check above returned early.
        if (processTask != null) {
            processTask.completeTask();
        }
    }
}
