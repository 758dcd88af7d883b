/*
 * Refreshes the cached matchmaking attendees for the current event. A background call posts the
 * event and user IDs, encrypted with a per-task key, to the MatchUsersWithKeys endpoint. The reply
 * is parsed with ParseMatchmaking and the event's MatchingAttendees rows are rewritten.
 * onPreExecute shows a progress dialog, doInBackground does the network and database work, and
 * onPostExecute dismisses the dialog, reports any CS_Exception message and calls the ProcessTask
 * callback. Errors are stored in exceptionMsg rather than thrown, so the UI thread decides what to
 * show.
 */
package ws.e2m.inerativa.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.networkhandler.CS_Exception;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.GenericSpeakerParser;
import ws.e2m.inerativa.parser.ParseMatchmaking;
import ws.e2m.inerativa.util.UtilClass;

public class RefreshAttendeMatchMakingTask extends AsyncTask<String, Void, ParseMatchmaking> {
	Activity mActivity;
    UtilClass util;
    String eventID;
    ProgressDialog progDialog = null;
    DataBaseHandler dataBaseHandler;
    String exceptionMsg = null;
    String postLoginAccessToken = "ACCESS_TOKEN_PLACEHOLDER";
    HttpManager httpManager = new HttpManager();
    ProcessTask processTask;
    /**
     * The key is created once per task instance. It encrypts the body fields and the AccessToken
     * header, and is itself sent in requestID encrypted under "default", so the server receives
     * both the key and the data encrypted with it.
     */
    String encKey = EncryptionDecryption.RandomString(16);
    
    public RefreshAttendeMatchMakingTask(Activity activity,String accessToken,DataBaseHandler dataBaseHandler,ProcessTask processTask) {
		this.mActivity = activity;
        this.dataBaseHandler = dataBaseHandler;
        this.processTask = processTask;
        if (!UtilClass.isNullOrBlank(accessToken)) {
            // A null or blank token leaves the field at its initial value.
            this.postLoginAccessToken = accessToken;
        }
	}
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
        progDialog.show();
        progDialog.setContentView(R.layout.customdialog);
        progDialog.setIndeterminate(false);
        // Back key and outside touches cannot close the dialog, so it stays until onPostExecute
        // dismisses it.
        progDialog.setCancelable(false);
        progDialog.setCanceledOnTouchOutside(false);
    }
	@Override
	protected ParseMatchmaking doInBackground(String... params) {
        try {
            JSONObject jobj = new JSONObject();
            // util and eventID are read on the background thread from the UtilClass singleton;
            // eventID is reused below for the parse call.
            util = UtilClass.getInstance();
            eventID = util.currentevents.eventID;
            jobj.put("parentID", EncryptionDecryption.encryptString(eventID, encKey));
            jobj.put("id", EncryptionDecryption.encryptString(util.user.userID, encKey));
            jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
            httpManager.setRequestEntity(jobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("AccessToken", EncryptionDecryption.encryptString(postLoginAccessToken,encKey));
        httpManager.setCustomHeader(headerMap);
        ParseMatchmaking parser = null;
        try {
            // This is a blocking call with 1 as its second argument. A null or blank body skips
            // all database work and leaves parser null.
            String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/MatchUsersWithKeys", 1);
            if (!UtilClass.isNullOrBlank(responseInputStream)) {
                parser = new ParseMatchmaking();
                // The ResponseID response header is passed to doParse together with the event ID
                // (twice) and the user ID.
                String ResponseID = httpManager.getResponseHeader().get("ResponseID");
                parser.doParse(responseInputStream, "5", eventID, eventID, ResponseID, util.user.userID);
                dataBaseHandler.open();
                // All of the event's matching rows are cleared before inserting, so the table ends
                // up holding only this response; an empty attendeList leaves the event with no
                // matches.
                String sqlDel = "DELETE FROM MatchingAttendees WHERE EventID=\"" + parser.eventID + "\"";
                dataBaseHandler.ExecuteRequest(sqlDel);
                if (parser.attendeList != null && !parser.attendeList.isEmpty()) {
                    dataBaseHandler.insertorupdateMatchingAttendee(parser.attendeList);
                }
                if (!UtilClass.isNullOrBlank(parser.lastModifiedDate)) {
                    dataBaseHandler.insertLastUpdateTime("MATCHMAKINGATTENDEES", parser.lastModifiedDate, parser.eventID, null);
                }
                if(!UtilClass.isNullOrBlank(parser.deleted)){
                    // This runs after the insert, so an ID listed in deleted is removed even if it
                    // also came back in attendeList. quoteIdList formats the IDs for the IN
                    // clause.
                    String sql = "DELETE FROM MatchingAttendees WHERE EventID=\"" + parser.eventID + "\" AND AttendeeID IN (" + GenericSpeakerParser.quoteIdList(parser.deleted) + ")";
                    dataBaseHandler.ExecuteRequest(sql);
                }
                dataBaseHandler.close();
            }
        } catch (CS_Exception e) {
            // The message is kept for onPostExecute. When sendHttpRequest throws, parser is still
            // null, which lets the toast show.
            exceptionMsg = e.getMessage();
            e.printStackTrace();
        }
    return parser;
	}
	@Override
	protected void onPostExecute(ParseMatchmaking parser) {
        // When the activity is gone, every UI step is skipped, including the completeTask
        // callback.
        if (mActivity == null || mActivity.isDestroyed()) {
            return;
        }
		if (progDialog != null && progDialog.isShowing()) {
            progDialog.dismiss();
        }
        // A toast appears only when no parser was built and a message exists; a blank response
        // with no exception ends silently.
        if (parser == null && !UtilClass.isNullOrBlank(exceptionMsg)) {
            Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
        }
		if (processTask != null) {
			// The callback runs after the dialog closes, whether the refresh succeeded or not.
			processTask.completeTask();
		}
	}
}
