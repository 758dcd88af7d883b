/*
 * Fetches bookmark changes from the BookmarkList service on a background thread and applies them
 * to the local Bookmark table for the current event. It then notifies a ProcessTask callback on
 * the UI thread. The two string parameters and the access token are each encrypted with a
 * 16-character key generated once per task instance. When the parsed response has a status code,
 * the task deletes the listed IDs, inserts or updates the returned bookmarks, and stores the
 * last-modified date under "BookMark". A CS_Exception message is kept in exceptionMsg and shown as
 * a toast only when no parser was produced.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseBookmark;
import ws.e2m.main.util.UtilClass;

public class GetBookmarkTask extends AsyncTask<String, Void, ParseBookmark> {

    String exceptionMsg = null;
    /**
     * Sent as the AccessToken header unless a constructor receives a non-blank token.
     */
    String postLoginAccessToken = "YOUR_ACCESS_TOKEN";
    UtilClass util = null;
    boolean isloader = true;
    HttpManager httpManager = new HttpManager();
    /**
     * Created once per instance, so the body fields and the header of one request are all
     * encrypted with the same key.
     */
    String encKey = EncryptionDecryption.RandomString(16);
    ProgressDialog progDialog;
    Activity mActivity;
    DataBaseHandler dataBaseHandler = null;
    ProcessTask processTask;

    /**
     * A null or blank accessToken leaves the default field value in place. dh must be non-null,
     * because doInBackground opens it once a non-blank response arrives.
     */
    public GetBookmarkTask(Activity activity, String accessToken, DataBaseHandler dh, ProcessTask processTask) {
        util = UtilClass.getInstance(false);
        mActivity = activity;
        this.dataBaseHandler = dh;
        this.processTask = processTask;
        if (!UtilClass.isNullOrBlank(accessToken)) {
            postLoginAccessToken = accessToken;
        }
    }
    /**
     * Same as the four-argument constructor, but also sets isloader.
     */
    public GetBookmarkTask(Activity activity, String accessToken, DataBaseHandler dh, ProcessTask processTask,boolean isloader) {
        util = UtilClass.getInstance(false);
        mActivity = activity;
        this.dataBaseHandler = dh;
        this.processTask = processTask;
        this.isloader = isloader;
        if (!UtilClass.isNullOrBlank(accessToken)) {
            postLoginAccessToken = accessToken;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected ParseBookmark doInBackground(String... params) {
        ParseBookmark parser = null;

        try {
            JSONObject jobj = new JSONObject();
            jobj.put("parentID", EncryptionDecryption.encryptString(params[1], encKey));
            jobj.put("id", EncryptionDecryption.encryptString(params[0], encKey));
            jobj.put("attr2", "");
            jobj.put("requestID", "default");
            httpManager.setRequestEntity(jobj);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        HashMap<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("AccessToken", EncryptionDecryption.encryptString(postLoginAccessToken, encKey));
        httpManager.setCustomHeader(headerMap);

        try {
            String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/BookmarkList", 1);
            if (!UtilClass.isNullOrBlank(responseInputStream)) {
                parser = new ParseBookmark();
                String ResponseID = "Default";
                parser.doParseBookmark(responseInputStream, ResponseID);

                dataBaseHandler.open();
                // Database changes are applied only when the parser found a non-empty status code.
                // Otherwise the database is just opened and closed.
                if (parser.statusCode != null && parser.statusCode.length() > 0) {
                    //delete
                    if (!UtilClass.isNullOrBlank(parser.deleted)) {
                        System.out.println("-----Deleted-----" + parser.deleted);
                        String idList = toSqlInList(parser.deleted);
                        // All entries can be dropped by toSqlInList, for example when the deleted
                        // string is ",,". The DELETE is skipped in that case, since "IN ()" is not
                        // valid SQL.
                        if (idList.length() > 0) {
                            String sql = "DELETE FROM Bookmark WHERE EventID=\"" + util.currentevents.eventID + "\" AND ID IN (" + idList + ")";
                            dataBaseHandler.ExecuteRequest(sql);
                        }
                    }

                    //insert or update
                    if (parser.bookmarklist != null && parser.bookmarklist.isEmpty() == false) {
                        // The user and current event come from the UtilClass singleton fetched in
                        // the constructor.
                        dataBaseHandler.insertorUpdateBookMarkList(parser.bookmarklist, util.user.userID, util.currentevents.eventID);
                    }

                    //last update date
                    if (!UtilClass.isNullOrBlank(parser.lastModifiedDate)) {
                        dataBaseHandler.insertLastUpdateTime("BookMark", parser.lastModifiedDate, util.currentevents.eventID, null);
                    }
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
     * Turns a comma-separated ID string into a SQL IN list. Each entry is trimmed, one matching
     * pair of surrounding single or double quotes is removed, empty entries are dropped, and the
     * rest are quoted with sqlEscapeString. Example: " 'a', \"b\" ,, c'd" yields 'a','b','c''d'.
     */
    private static String toSqlInList(String ids) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids.split(",")) {
            String value = id.trim();
            // The length check keeps a lone quote character from reaching substring(1, 0), which
            // would throw.
            if (value.length() >= 2
                    && ((value.startsWith("'") && value.endsWith("'"))
                    || (value.startsWith("\"") && value.endsWith("\"")))) {
                value = value.substring(1, value.length() - 1);
            }
            if (value.length() == 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(DatabaseUtils.sqlEscapeString(value));
        }
        return sb.toString();
    }

    @Override
    protected void onPostExecute(ParseBookmark parser) {
        // All UI work, including the callback, is skipped once the activity is destroyed.
        if (mActivity != null && !mActivity.isDestroyed()) {
            if (progDialog != null && progDialog.isShowing()) {
                progDialog.dismiss();
            }

            // The callback below runs whether or not the sync succeeded. The toast appears only
            // when no parser was created and a message exists.
            if (parser == null && !UtilClass.isNullOrBlank(exceptionMsg)) {
                Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
            }
            if (processTask != null) {
                processTask.completeTask();
            }
        }
    }
}
