/*
 * Sends the user's keywords for the current event to MatchUpdateKeysForUser and refreshes that
 * event's MatchingAttendees rows from the reply, with a modal progress dialog shown throughout.
 * onPreExecute shows the dialog. doInBackground reads the current event and user from the host
 * MainHome_Activity's util, so the host must be that activity with currentevents and user set. It
 * parses the reply with ParseMatchmaking and writes to the database. onPostExecute dismisses the
 * dialog, then either toasts the error or calls completeTask(null), never both.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseMatchmaking;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class MatchUserKeysCollectionTask extends AsyncTask<Void, Void, Void> {
    ProgressDialog progDialog;
    String exceptionMsg = null;
    String statusCode = "";
    String message = "";
    String postLoginAccessToken = "ACCESS_TOKEN_PLACEHOLDER";
    JSONObject res_jObj = null;
    public UtilClass util = UtilClass.getInstance();

    Activity mActivity;
    HttpManager httpManager = new HttpManager();
    public ArrayList<String> attendeIdList;
    String encKey = EncryptionDecryption.RandomString(16);
    DataBaseHandler dataBaseHandler;
    CompleteTask processTask;

    public MatchUserKeysCollectionTask(Activity activity, DataBaseHandler dataBaseHandler, CompleteTask processTask) {
        mActivity = activity;
        this.dataBaseHandler = dataBaseHandler;
        this.processTask = processTask;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // setContentView comes after show() because ProgressDialog installs its own layout when
        // first shown and would replace one set earlier; the dialog cannot be cancelled by back or
        // outside touch.
        progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
        progDialog.show();
        progDialog.setContentView(R.layout.customdialog);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(false);
        progDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            JSONObject jobj = new JSONObject();

            // Flattens the keyword list's toString into a comma list, e.g. [a, b c, d] becomes
            // "a,b c,d"; any bracket inside a keyword is removed too.
            String attr1 = UtilClass.UserKeyWords.toString().replace("[","").replace("]","").replace(", ",",");

            // The cast requires the Activity given to the constructor to be a MainHome_Activity.
            jobj.put("parentID", EncryptionDecryption.encryptString(((MainHome_Activity)mActivity).util.currentevents.eventID, encKey));
            jobj.put("id", EncryptionDecryption.encryptString(((MainHome_Activity)mActivity).util.currentevents.userId, encKey));
            jobj.put("attr1",EncryptionDecryption.encryptString(attr1, encKey));
            jobj.put("requestID", "default");

            httpManager.setRequestEntity(jobj);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("AccessToken", EncryptionDecryption.encryptString(postLoginAccessToken, encKey));
        httpManager.setCustomHeader(headerMap);
        try {

            String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/MatchUpdateKeysForUser",1);

            if (responseInputStream != null && responseInputStream.length() >0) {
                ParseMatchmaking parser = new ParseMatchmaking();
                String ResponseID = "Default";
                parser.doParse(responseInputStream,"5",((MainHome_Activity)mActivity).util.currentevents.eventID,((MainHome_Activity)mActivity).util.currentevents.eventID, ResponseID,((MainHome_Activity)mActivity).util.user.userID);

                dataBaseHandler.open();
                // A non-null attendee list replaces all rows for the parsed event; a null list
                // leaves existing rows untouched.
                if (parser.attendeList != null){
                    String sql = "DELETE FROM MatchingAttendees WHERE EventID=\""+parser.eventID+"\"";
                    dataBaseHandler.ExecuteRequest(sql);
                    dataBaseHandler.insertorupdateMatchingAttendee(parser.attendeList);
                }
                if (!UtilClass.isNullOrBlank(parser.lastModifiedDate)) {

                    dataBaseHandler.insertLastUpdateTime("MATCHMAKINGATTENDEES", parser.lastModifiedDate, parser.eventID, null);
                }
                if(!UtilClass.isNullOrBlank(parser.deleted))
                {
                    // Removes only the listed attendees, and only within the parsed event; deleted
                    // is placed as-is inside IN (...).
                    String sql = "DELETE FROM MatchingAttendees WHERE EventID=\""+parser.eventID+"\" AND AttendeeID IN ("+ parser.deleted+")";
                    dataBaseHandler.ExecuteRequest(sql);
                }
                dataBaseHandler.close();
            }
        } catch (Exception e) {
            // Every Exception is caught here, including cast or null-pointer failures from the
            // lines above. exceptionMsg uses toString, so the toast shows the exception class as
            // well as its message.
            e.printStackTrace();
            exceptionMsg = e.toString();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

        if (mActivity != null && !(mActivity).isDestroyed()){
            if (progDialog != null && progDialog.isShowing()) {
                progDialog.dismiss();
            }

            // On error the callback is skipped, so callers only hear about successful runs.
            if (exceptionMsg != null) {
                Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
            } else if (processTask != null){
                processTask.completeTask(null);
            }
        }
    }

}
