/*
 * Syncs one event's video gallery: it fetches changes since the last stored sync time from the
 * MediawallForVideo service and writes them into the local database before passing the parsed
 * result to the caller. The last update time is read from DataBaseHandler and sent, encrypted, as
 * attr2. The reply is then applied as deletions, video upserts, a full replace of layout children,
 * and a new sync time. The database is opened and closed around each use, including on the
 * catch-all error path. The loader is optional only when UtilClass.IS_OPTIMIZED_SERVICE is set.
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
import ws.e2m.inerativa.parser.ParseVideoGallery;
import ws.e2m.inerativa.util.UtilClass;

public class VideoGalleryTask extends AsyncTask<String, Void, ParseVideoGallery> {

    Activity mActivity;
    ProgressDialog progDialog;
    String exceptionMsg = null;
    String statusCode = "";
    String message = "";
    /**
     * Set in the constructor and read in onPreExecute. When it is false, progDialog stays null and
     * onPostExecute skips the dismiss.
     */
    boolean isLoaderEnable = false;
    String postLoginAccessToken = "ACCESS_TOKEN_PLACEHOLDER";
    HttpManager httpManager = new HttpManager();
    CompleteTask processTask;
    /**
     * Random key for this request, used for the body fields and the AccessToken header. It is
     * itself sent encrypted under "default".
     */
    String encKey = EncryptionDecryption.RandomString(16);
    DataBaseHandler dbHandler;

    public VideoGalleryTask(Activity activity, String accessToken, DataBaseHandler dbHandler, CompleteTask processTask, boolean isLoaderEnable) {
        // Without the optimized-service flag the caller's choice is ignored and the loader is
        // always shown.
        if (UtilClass.IS_OPTIMIZED_SERVICE) {
            this.isLoaderEnable = isLoaderEnable;
        } else
            this.isLoaderEnable = true;
        this.mActivity = activity;
        this.dbHandler = dbHandler;
        this.processTask = processTask;
        if (!UtilClass.isNullOrBlank(accessToken)) {
            postLoginAccessToken = accessToken;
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
    protected ParseVideoGallery doInBackground(String... params) {
        // Only params[1], the event id, is read. params[0] is not used, but it must be present.
        String eventID = params[1];
        ParseVideoGallery parser = null;
        try {
            dbHandler.open();
            // "0" is the value used when no time has been stored for this event. Stored times come
            // from earlier successful syncs.
            String lastUpdateTime = dbHandler.getLastUpdateTime("VIDEO_GALLERY", eventID, "0");
            dbHandler.close();

            // A new HttpManager local to this method; the field of the same name is not used here.
            HttpManager httpManager = new HttpManager();

            try {
                JSONObject jobj = new JSONObject();
                jobj.put("parentID", EncryptionDecryption.encryptString(eventID, encKey));
                // The event id is sent as both parentID and id.
                jobj.put("id", EncryptionDecryption.encryptString(eventID, encKey));
                jobj.put("attr2", EncryptionDecryption.encryptString(lastUpdateTime, encKey));
                jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
                httpManager.setRequestEntity(jobj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HashMap<String, String> headerMap = new HashMap<String, String>();
            headerMap.put("AccessToken", EncryptionDecryption.encryptString(postLoginAccessToken, encKey));
            httpManager.setCustomHeader(headerMap);
            try {
                String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/MediawallForVideo", 1);
                if (responseInputStream != null && responseInputStream.length() > 0) {

                    parser = new ParseVideoGallery();
                    String ResponseID = httpManager.getResponseHeader().get("ResponseID");
                    // The "35" passed here is the same value used below to clear layout children.
                    // The event id is given twice, matching the two ids sent.
                    parser.doParse(responseInputStream, "35", eventID, eventID, ResponseID);

                    // Store the received gallery in the database
                    dbHandler.open();

                    if (!UtilClass.isNullOrBlank(parser.deleted)) {
                        // parser.deleted is a comma-separated id list. Each id is quoted on its
                        // own, and the event id is escaped too, so the values cannot change the
                        // statement.
                        String sql = "DELETE FROM " + "Video_Gallery" + " WHERE " + "EventID" + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(parser.eventID)) + " AND " + "ID" + " IN (" + toSqlLiteralList(parser.deleted) + ")";
                        dbHandler.ExecuteRequest(sql);
                    }

                    // Upserts, so rows already stored for these ids are updated rather than
                    // duplicated.
                    if (parser.videoList != null && !parser.videoList.isEmpty()) {
                        dbHandler.insertorupdateVideo(parser.videoList);
                    }

                    // Layout children are replaced only when the reply has some. An empty or
                    // missing list keeps the rows already stored.
                    if (parser.layoutChildList != null && !parser.layoutChildList.isEmpty()) {
                        dbHandler.deleteLayoutChild(parser.eventID, "35");
                        dbHandler.insertorupdateLayoutChild(parser.layoutChildList);


                    }


                    // Stored after all the writes above, so the next run asks only for changes
                    // after this sync.
                    if (!UtilClass.isNullOrBlank(parser.lastModifiedDate)) {
                        dbHandler.insertLastUpdateTime("VIDEO_GALLERY", parser.lastModifiedDate, parser.eventID, null);
                    }


                    dbHandler.close();
                }
            } catch (CS_Exception e) {
                exceptionMsg = e.getMessage();
                e.printStackTrace();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            parser = null;
            exceptionMsg = exception.toString();
            dbHandler.close();
        }
        return parser;
    }

    /**
     * Turns "12, 15" into "'12','15'". Each piece is trimmed and escaped, and empty pieces become
     * ''. For example, "a,,b" gives "'a','','b'".
     */
    private static String toSqlLiteralList(String values) {
        StringBuilder builder = new StringBuilder();
        for (String value : values.split(",")) {
            // A comma goes in before every value except the first.
            if (builder.length() > 0) {
                builder.append(',');
            }
            DatabaseUtils.appendEscapedSQLString(builder, value.trim());
        }
        return builder.toString();
    }

    @Override
    protected void onPostExecute(ParseVideoGallery parser) {
        if (mActivity != null && !mActivity.isDestroyed()) {
            if (progDialog != null && progDialog.isShowing()) {
                progDialog.dismiss();
            }
            // Any non-null parser reaches the callback, with no statusCode check.
            if (parser != null) {
                if (processTask != null) {
                    processTask.completeTask(parser);
                }
            } else {
                // Shows either the CS_Exception message or the toString of a caught exception. An
                // empty response alone shows nothing.
                if (!UtilClass.isNullOrBlank(exceptionMsg)) {
                    Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
                }
            }
        }

    }

}
