/*
 * Refreshes three cached data sets for the current event, one after another on a single background
 * thread: attendees (requested with the stored last-update time), matchmaking attendees and match
 * categories. Each section builds a JSON body and an AccessToken header on the shared HttpManager
 * field, posts to its E2MService endpoint, parses the reply and writes it through DataBaseHandler.
 * The sections are independent: a CS_Exception in one is recorded in exceptionMsg and the next
 * still runs, so the message shown is from the last section that failed. The progress dialog is
 * optional; onPostExecute dismisses it, shows any error and calls ProcessTask.completeTask.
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
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.GenericSpeakerParser;
import ws.e2m.inerativa.parser.ParseAttendee;
import ws.e2m.inerativa.parser.ParseMatchCategoryCollection;
import ws.e2m.inerativa.parser.ParseMatchmaking;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class RefreshAttendeTask extends AsyncTask<Void, String, Void> {
    Activity mActivity;
    UtilClass util;
    String eventID;
    ProgressDialog progDialog = null;
    DataBaseHandler dataBaseHandler;
    String exceptionMsg = null;
    String postLoginAccessToken = "ACCESS_TOKEN_PLACEHOLDER";
    boolean isLoaderEnable = false;
    HttpManager httpManager = new HttpManager();
    ProcessTask processTask;

    public RefreshAttendeTask(Activity activity, String accessToken, DataBaseHandler dataBaseHandler, ProcessTask processTask, boolean isLoaderEnable) {
		this.mActivity = activity;
        // When IS_OPTIMIZED_SERVICE is false, the loader is shown whatever the caller passed.
        if(UtilClass.IS_OPTIMIZED_SERVICE){
            this.isLoaderEnable = isLoaderEnable;
        }else{
            this.isLoaderEnable = true;
        }
        // The activity must be a MainHome_Activity, or this cast throws ClassCastException. util
        // is captured here, on the constructing thread.
        util = ((MainHome_Activity)mActivity).util;
        this.dataBaseHandler = dataBaseHandler;
        this.processTask = processTask;
        if (!UtilClass.isNullOrBlank(accessToken)) {
            this.postLoginAccessToken = accessToken;
        }
	}
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (isLoaderEnable) {
            progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
            progDialog.show();
            progDialog.setContentView(R.layout.customdialog);
            progDialog.setIndeterminate(false);
            progDialog.setCancelable(false);
            progDialog.setCanceledOnTouchOutside(false);
        }
    }
	@Override
	protected Void doInBackground(Void... params) {
        //Attendee calling
        dataBaseHandler.open();
        // This reads the ATTENDEES last-update marker for the event, with "0" as the default when
        // none is stored, and sends it as attr2 below.
        String lastUpdateTime = dataBaseHandler.getLastUpdateTime("ATTENDEES",
                util.currentevents.eventID, "0");
        dataBaseHandler.open();

        try{
            JSONObject jobj = new JSONObject();
            // eventID is kept in the field because doParse receives it below.
            eventID = util.currentevents.eventID;
            jobj.put("parentID",  util.currentevents.eventID);
            jobj.put("id", "0");
            jobj.put("strVar", "0");
            jobj.put("attr2", lastUpdateTime);
            jobj.put("requestID", "default");
            httpManager.setRequestEntity(jobj);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> headerMap = new HashMap<>();
        // Unlike RefreshAttendeMatchMakingTask, this task sends the token and the body fields
        // unencrypted.
        headerMap.put("AccessToken", postLoginAccessToken);
        httpManager.setCustomHeader(headerMap);

        try {
            String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/Attendees", 1);
            if (!UtilClass.isNullOrBlank(responseInputStream)) {
                ParseAttendee parserattende = new ParseAttendee();
                String ResponseID = httpManager.getResponseHeader().get("ResponseID");
                parserattende.doParse(responseInputStream, "5", eventID, eventID, ResponseID);
                dataBaseHandler.open();
                // Deletions run before the insert here, so an ID that is both deleted and returned
                // in attendeList ends up present. The event's rows are not cleared first, so this
                // merges the response into the stored attendees.
                if(!UtilClass.isNullOrBlank(parserattende.deleted)){
                String sql = "DELETE FROM Attendee WHERE EventID=\"" + parserattende.eventID + "\" AND AttendeeID IN (" + GenericSpeakerParser.quoteIdList(parserattende.deleted) + ")";
                    dataBaseHandler.ExecuteRequest(sql);
                }
                if (parserattende.attendeList != null && !parserattende.attendeList.isEmpty()) {
                    dataBaseHandler.insertorupdateAttendee(parserattende.attendeList);
                }
                if (!UtilClass.isNullOrBlank(parserattende.lastModifiedDate)) {
                    // The stored timestamp becomes attr2 on the next attendee refresh.
                    dataBaseHandler.insertLastUpdateTime("ATTENDEES", parserattende.lastModifiedDate,parserattende.eventID,null);
                }
                dataBaseHandler.close();
            }
        } catch (CS_Exception e) {
            exceptionMsg = e.getMessage();
            e.printStackTrace();
        }
        //End Attendee calling



    //MatchMaking calling
        try {
            // The same HttpManager instance is reused; its entity and header are replaced before
            // each request.
            JSONObject jobj = new JSONObject();
            eventID = util.currentevents.eventID;
            jobj.put("parentID",eventID);
            jobj.put("id", util.user.userID);
            jobj.put("requestID", "default");
            httpManager.setRequestEntity(jobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> matchMakingheaderMap = new HashMap<>();
        matchMakingheaderMap.put("AccessToken", postLoginAccessToken);
        httpManager.setCustomHeader(matchMakingheaderMap);
        try {
            // This is the same full-replace sequence as RefreshAttendeMatchMakingTask, without
            // encryption.
            String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/MatchUsersWithKeys", 1);
            if (!UtilClass.isNullOrBlank(responseInputStream)) {
                ParseMatchmaking parserMatchmaking = new ParseMatchmaking();
                String ResponseID = httpManager.getResponseHeader().get("ResponseID");
                parserMatchmaking.doParse(responseInputStream, "5", eventID, eventID, ResponseID, util.user.userID);
                dataBaseHandler.open();
                // All matching rows for the event are removed first, so an empty attendeList
                // leaves no matches.
                String sqlDel = "DELETE FROM MatchingAttendees WHERE EventID=\"" + parserMatchmaking.eventID + "\"";
                dataBaseHandler.ExecuteRequest(sqlDel);
                if (parserMatchmaking.attendeList != null && !parserMatchmaking.attendeList.isEmpty()) {
                    dataBaseHandler.insertorupdateMatchingAttendee(parserMatchmaking.attendeList);
                }
                if (!UtilClass.isNullOrBlank(parserMatchmaking.lastModifiedDate)) {
                    dataBaseHandler.insertLastUpdateTime("MATCHMAKINGATTENDEES", parserMatchmaking.lastModifiedDate, parserMatchmaking.eventID, null);
                }
                if(!UtilClass.isNullOrBlank(parserMatchmaking.deleted)){
                    // This runs after the insert, so IDs in deleted are removed even if they were
                    // just inserted.
                    String sql = "DELETE FROM MatchingAttendees WHERE EventID=\"" + parserMatchmaking.eventID + "\" AND AttendeeID IN (" + GenericSpeakerParser.quoteIdList(parserMatchmaking.deleted) + ")";
                    dataBaseHandler.ExecuteRequest(sql);
                }
                dataBaseHandler.close();
            }
        } catch (CS_Exception e) {
            exceptionMsg = e.getMessage();
            e.printStackTrace();
        }
    //End MatchMaking calling


    //MatchCategories calling
        try {
            // The match-category request uses the same body as the matchmaking request.
            JSONObject jobj = new JSONObject();
            eventID = util.currentevents.eventID;
            jobj.put("parentID",eventID);
            jobj.put("id", util.user.userID);
            jobj.put("requestID", "default");
            httpManager.setRequestEntity(jobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> matchCategoriesheaderMap = new HashMap<>();
        matchCategoriesheaderMap.put("AccessToken", postLoginAccessToken);
        httpManager.setCustomHeader(matchCategoriesheaderMap);
        try {
            String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/MatchCategories", 1);
            if (!UtilClass.isNullOrBlank(responseInputStream)) {
                ParseMatchCategoryCollection parserMatchCategoryColl = new ParseMatchCategoryCollection();
                String ResponseID = httpManager.getResponseHeader().get("ResponseID");
                parserMatchCategoryColl.doParse(responseInputStream, "5", eventID, eventID, ResponseID);
                dataBaseHandler.open();
                // Both category tables are cleared and refilled only when attendeList has entries;
                // an empty or missing list leaves the stored categories as they were.
                // attendeTxnmyList is written in the same branch, so it is refreshed only under
                // that condition.
                if (parserMatchCategoryColl.attendeList != null && !parserMatchCategoryColl.attendeList.isEmpty()) {
                    String sql = "DELETE FROM MatchCategoryCollection WHERE EventID=\"" + parserMatchCategoryColl.eventID + "\"";
                    dataBaseHandler.ExecuteRequest(sql);
                    String sql1="DELETE FROM MatchCategoryCollectionTxnmy WHERE EventID=\""+parserMatchCategoryColl.eventID +"\"";
                    dataBaseHandler.ExecuteRequest(sql1);
                    dataBaseHandler.insertorupdateMatchCategoryCollection(parserMatchCategoryColl.attendeList);
                    dataBaseHandler.insertorupdateMatchCategoryCollectionTxnmy(parserMatchCategoryColl.attendeTxnmyList);
                }
                if (!UtilClass.isNullOrBlank(parserMatchCategoryColl.lastModifiedDate)) {
                    // The timestamp is stored under the key "MatchCategoryCollection" for this
                    // event.
                    dataBaseHandler.insertLastUpdateTime("MatchCategoryCollection", parserMatchCategoryColl.lastModifiedDate, parserMatchCategoryColl.eventID, null);
                }
                if(!UtilClass.isNullOrBlank(parserMatchCategoryColl.deleted)){
                    // Deletion by ID applies only to MatchCategoryCollection, not to
                    // MatchCategoryCollectionTxnmy.
                    String sql = "DELETE FROM MatchCategoryCollection WHERE EventID=\"" + parserMatchCategoryColl.eventID + "\" AND ID IN (" + GenericSpeakerParser.quoteIdList(parserMatchCategoryColl.deleted) + ")";
                    dataBaseHandler.ExecuteRequest(sql);
                }
                dataBaseHandler.close();
            }
        } catch (CS_Exception e) {
            exceptionMsg = e.getMessage();
            e.printStackTrace();
        }
    //End MatchCategories calling
    return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
        // When the activity is gone, the dialog, the toast and the callback are all skipped.
        if (mActivity == null || mActivity.isDestroyed()) {
            return;
        }
		if(progDialog!=null && progDialog.isShowing()){
			progDialog.dismiss();
		}
		// An error from any one section shows a toast even if the other sections succeeded.
		if(!UtilClass.isNullOrBlank(exceptionMsg)){
			Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
		}
		if(processTask!=null){
			processTask.completeTask();
		}
	}
}
