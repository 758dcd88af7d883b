/*
 * Fetches the message list for one event and receiver from the MessageList endpoint and mirrors it
 * into the local database. Unlike the posting task, the body and the AccessToken header go out
 * unencrypted, and requestID is the literal "default". doInBackground parses the reply, then opens
 * the database. It deletes MsgList rows for senders the server reports as deleted, inserts each
 * returned message, records the last modified time, and closes the database. onPostExecute
 * dismisses the optional dialog and shows a toast with any network error. It signals completion
 * whether or not the fetch succeeded.
 */
package ws.e2m.inerativa.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.MessageList;
import ws.e2m.inerativa.networkhandler.CS_Exception;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.ParseMsgList;
import ws.e2m.inerativa.util.UtilClass;

public class MessageTask extends AsyncTask<String, Void, ParseMsgList> {

    Activity mActivity;
    String exceptionMsg = null;
    boolean isLoaderEnable = false;
    String postLoginAccessToken = "YOUR_DEFAULT_ACCESS_TOKEN";
    HttpManager httpManager = new HttpManager();
    ProgressDialog progDialog;
    DataBaseHandler dataBaseHandler;

    ProcessTask processTask;

    public MessageTask(Activity activity, String accessToken,
                       DataBaseHandler dataBaseHandler, ProcessTask processTask,
                       boolean isLoaderEnable) {
        this.mActivity = activity;
        this.isLoaderEnable = isLoaderEnable;
        this.dataBaseHandler = dataBaseHandler;
        this.processTask = processTask;
        if (!UtilClass.isNullOrBlank(accessToken))
            postLoginAccessToken = accessToken;
    }

    protected void onPreExecute() {
        super.onPreExecute();
        if(isLoaderEnable){
            progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
            progDialog.show();
            progDialog.setContentView(R.layout.customdialog);
            progDialog.setIndeterminate(false);
            progDialog.setCancelable(false);
            progDialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    protected ParseMsgList doInBackground(String... params) {
        ParseMsgList parser = null;
        try {
            JSONObject jobj = new JSONObject();
            // params[1] is the event and params[2] the receiver. The same two values go to doParse
            // so the parser can attach them to the parsed data.
            jobj.put("eventID", params[1]);
            jobj.put("receiverID", params[2]);
            jobj.put("requestID", "default");
            httpManager.setRequestEntity(jobj);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("AccessToken", postLoginAccessToken);
        httpManager.setCustomHeader(headerMap);

        try {
            String responseInputStream = httpManager
                    .sendHttpRequest("/E2MService.svc/MessageList", 1);
            if (!UtilClass.isNullOrBlank(responseInputStream)) {
                parser = new ParseMsgList();
                String ResponseID= httpManager.getResponseHeader().get("ResponseID");
                parser.doParse(responseInputStream, params[1], params[2], ResponseID);
                // The deletes, inserts and last-update write all happen between this open and the
                // close below, and only when the reply is non-blank.
                dataBaseHandler.open();
                if (!UtilClass.isNullOrBlank(parser.deleted)) {
                    // deleted holds comma-separated sender IDs, and each ID and the event ID is
                    // quoted by sqlEscapeString. For example, deleted "12, 15" with eventID 7
                    // gives DELETE FROM MsgList WHERE EventID='7' AND SenderID IN ('12','15').
                    String sql = "DELETE FROM MsgList WHERE EventID=" + DatabaseUtils.sqlEscapeString(String.valueOf(parser.eventID)) + " AND SenderID IN (" + toSqlList(parser.deleted) + ")";
                    System.out.println("------DELETED-" + sql);
                    dataBaseHandler.ExecuteRequest(sql);
                }
                // Deleted senders are removed before the new rows are inserted.
                if (parser.msgList != null) {

                    for (MessageList forum : parser.msgList) {
                        dataBaseHandler.insertMessage(forum);
                    }
                }
                if (!UtilClass.isNullOrBlank(parser.lastModifiedDate)) {
                    // The time is stored under the key "MESSAGE" for the parsed event, and only
                    // when the server sent one.
                    dataBaseHandler.insertLastUpdateTime("MESSAGE", parser.lastModifiedDate, parser.eventID, null);
                }
                dataBaseHandler.close();

            }
        } catch (CS_Exception e) {
            exceptionMsg = e.getMessage();
            e.printStackTrace();
        }
        return parser;
    }

    /**
     * Splits on commas, trims each piece, quotes it with sqlEscapeString and joins the pieces with
     * commas. " a ,b" becomes 'a','b', and "a,,b" becomes 'a','','b'. Since String.split drops
     * trailing empty strings, "a,b," becomes 'a','b'.
     */
    private static String toSqlList(String values) {
        StringBuilder sb = new StringBuilder();
        for (String value : values.split(",")) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(DatabaseUtils.sqlEscapeString(value.trim()));
        }
        return sb.toString();
    }

    protected void onPostExecute(ParseMsgList parser) {
        if (mActivity != null && !mActivity.isDestroyed()) {
            // Dismiss the progress dialog after sending the request
            if (progDialog != null && progDialog.isShowing()) {
                progDialog.dismiss();
            }

            // A toast appears only when the task failed with a CS_Exception message. A blank reply
            // also leaves parser null but sets no message, so nothing is shown.
            if (parser == null) {
                if (!UtilClass.isNullOrBlank(exceptionMsg)) {
                    Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
                }
            }
            // Called after success and failure alike, so callers cannot tell the two apart from
            // this callback.
            if (processTask != null) {
                processTask.completeTask();
            }
        }
    }
}
