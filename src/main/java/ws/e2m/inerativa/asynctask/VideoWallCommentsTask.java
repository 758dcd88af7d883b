/*
 * Fetches the video-wall comments of one media item in an event, encrypting every request field
 * and the access token with a random per-instance key. doInBackground reads the last sync time
 * from the database, calls GetMediawallComments and parses the reply with ParseCommentsVideoWall.
 * It then upserts the comments, saves the new sync time and deletes the comments listed as
 * removed. The progress dialog is always shown; onPostExecute dismisses it, toasts a failure and
 * calls ProcessTask.completeTask.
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
import ws.e2m.inerativa.networkhandler.CS_Exception;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.ParseCommentsVideoWall;
import ws.e2m.inerativa.util.UtilClass;

public class VideoWallCommentsTask extends AsyncTask<String, Void, ParseCommentsVideoWall> {

    ProcessTask processTask;

    DataBaseHandler dataBaseHandler;

    Activity mActivity;

    ProgressDialog progDialog;

    String exceptionMsg = null;


    String postLoginAccessToken = "ACCESS_TOKEN_PLACEHOLDER";

    HttpManager httpManager = new HttpManager();

    /**
     * A new 16-character key for each instance; it encrypts the JSON fields and the AccessToken
     * header.
     */
    String encKey = EncryptionDecryption.RandomString(16);

    public VideoWallCommentsTask(Activity context, String requestType, DataBaseHandler db_handler, ProcessTask classname) {
        mActivity = context;
        dataBaseHandler = db_handler;
        processTask = classname;
        if (!UtilClass.isNullOrBlank(requestType)) {
            postLoginAccessToken = requestType;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
        progDialog.show();
    progDialog.setContentView(R.layout.customdialog);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(false);
        progDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected ParseCommentsVideoWall doInBackground(String... params) {

        // execute needs at least three parameters: index 1 is the event ID and index 2 the media
        // ID; index 0 is not read.
        String eventID = params[1];
        ParseCommentsVideoWall parser = null;

        dataBaseHandler.open();

        // Falls back to "0" when nothing is stored; the database is closed again so it is not held
        // open during the network call.
        String lastUpdateTime = dataBaseHandler.getLastUpdateTime("VIDEOWALL_COMMENTS", eventID, "0");

        dataBaseHandler.close();

        HttpManager httpManager = new HttpManager();

        try {

            JSONObject jobj = new JSONObject();

            jobj.put("parentID", EncryptionDecryption.encryptString(eventID, encKey));

            jobj.put("mediaID", EncryptionDecryption.encryptString(params[2], encKey));

            jobj.put("mediaType", EncryptionDecryption.encryptString("2", encKey));

            // The stored sync time goes out as attr2; a parsed lastModifiedDate replaces it below,
            // so the next run sends the newer time.
            jobj.put("attr2", EncryptionDecryption.encryptString(lastUpdateTime, encKey));

            jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));

            httpManager.setRequestEntity(jobj);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("AccessToken", EncryptionDecryption.encryptString(postLoginAccessToken,encKey));

        httpManager.setCustomHeader(headerMap);

        try {
            String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/GetMediawallComments", 1);
            if (responseInputStream != null && responseInputStream.length() > 0) {

                parser = new ParseCommentsVideoWall();
                String ResponseID = httpManager.getResponseHeader().get("ResponseID");

                parser.doParse(responseInputStream, eventID, ResponseID);

                dataBaseHandler.open();

                // Only upserts; comments are removed solely through the deleted list below.
                if (parser.msgDetailList != null && !parser.msgDetailList.isEmpty()) {
                    dataBaseHandler.insertorupdateVideoComments(parser.msgDetailList);
                }

                if (!UtilClass.isNullOrBlank(parser.lastModifiedDate)) {
                    dataBaseHandler.insertLastUpdateTime("VIDEOWALL_COMMENTS", parser.lastModifiedDate, parser.eventID, null);
                }

                if(!UtilClass.isNullOrBlank(parser.deleted))
                {
                    // ExecuteRequest gets a finished SQL string without bind arguments, so the
                    // event ID is quoted by sqlEscapeString and the IDs by toSqlList.
                    String sql = "DELETE FROM VideoWall_Comment WHERE EventID="+DatabaseUtils.sqlEscapeString(String.valueOf(parser.eventID))+" AND CommentID IN ("+toSqlList(parser.deleted)+")";
                    dataBaseHandler.ExecuteRequest(sql);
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
     * Builds an SQL IN list from comma-separated IDs. Each piece is trimmed, one pair of
     * surrounding single quotes is stripped with doubled quotes unescaped, empty pieces are
     * dropped, integers stay bare and the rest are re-quoted. Example: " 12, 'a''b' ,,x" gives
     * 12,'a''b','x'. Splitting comes first, so a comma inside quotes splits the value. values must
     * be non-null.
     */
    private static String toSqlList(String values) {
        StringBuilder list = new StringBuilder();
        for (String value : values.split(",")) {
            String item = value.trim();
            if (item.length() >= 2 && item.startsWith("'") && item.endsWith("'")) {
                item = item.substring(1, item.length() - 1).replace("''", "'");
            }
            if (item.isEmpty()) {
                continue;
            }
            if (list.length() > 0) {
                list.append(",");
            }
            list.append(item.matches("-?\\d+") ? item : DatabaseUtils.sqlEscapeString(item));
        }
        return list.toString();
    }

    @Override
    protected void onPostExecute(ParseCommentsVideoWall result) {
        // With a null or destroyed activity the dialog is left alone and completeTask is not
        // called.
        if(mActivity!=null && !mActivity.isDestroyed()) {
            if (progDialog != null && progDialog.isShowing()) {
                progDialog.dismiss();
            }

            if (result == null && !UtilClass.isNullOrBlank(exceptionMsg)) {
                Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
            }

            if (processTask != null) {
                processTask.completeTask();
            }
        }
    }
}
