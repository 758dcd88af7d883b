/*
 * Requests the bookmark list for one item from the BookmarkList service and merges the reply into
 * the local Bookmark table for the current event. doInBackground builds an encrypted JSON body and
 * an encrypted AccessToken header, then sends them through the HttpManager. It parses the reply
 * with ParseBookmark, then applies deletions, upserts and the last-update stamp while the database
 * is open. onPostExecute reports a failure message and signals the ProcessTask. The per-task
 * encKey links the request fields, the token header and the requestID.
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
import ws.e2m.inerativa.parser.GenericSpeakerParser;
import ws.e2m.inerativa.parser.ParseBookmark;
import ws.e2m.inerativa.util.UtilClass;

public class GetBookmarkTask extends AsyncTask<String, Void, ParseBookmark> {

    Activity mActivity;

    String exceptionMsg = null;
    String postLoginAccessToken = "YOUR_ACCESS_TOKEN";

    ProgressDialog progDialog;
    UtilClass util = UtilClass.getInstance(false);
    DataBaseHandler dataBaseHandler;
    ProcessTask processTask;
    boolean isloader = true;
    HttpManager httpManager = new HttpManager();

    /**
     * Random 16-character key made once per task; the encrypted fields and the token header use
     * it, and the key is itself sent, encrypted with a fixed string, as requestID.
     */
    String encKey = EncryptionDecryption.RandomString(16);

    public GetBookmarkTask(Activity activity, String accessToken, DataBaseHandler dataBaseHandler, ProcessTask processTask) {
        this.mActivity = activity;
        this.dataBaseHandler = dataBaseHandler;
        this.processTask = processTask;
        // A null or blank token keeps the field's initial value instead of overwriting it.
        if(!UtilClass.isNullOrBlank(accessToken))
            this.postLoginAccessToken = accessToken;
    }

    public GetBookmarkTask(Activity activity, String accessToken, DataBaseHandler dataBaseHandler, ProcessTask processTask, boolean isloader) {
        this.mActivity = activity;
        this.dataBaseHandler = dataBaseHandler;
        this.processTask = processTask;
        this.isloader = isloader;
        if(!UtilClass.isNullOrBlank(accessToken))
            this.postLoginAccessToken = accessToken;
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

            // params[1] is the parent ID and params[0] the item ID, both encrypted with encKey; a
            // JSONException here is only logged and the request is still sent.
            jobj.put("parentID", EncryptionDecryption.encryptString(params[1], encKey));
            jobj.put("id", EncryptionDecryption.encryptString(params[0], encKey));
            jobj.put("attr2", "");
            // Roles are reversed here: encKey is the data and "default" the key, so requestID
            // carries the per-task key.
            jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));

            httpManager.setRequestEntity(jobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        HashMap<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("AccessToken", EncryptionDecryption.encryptString(postLoginAccessToken, encKey));
        httpManager.setCustomHeader(headerMap);
        try {
            String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/BookmarkList", 1);

            if (!UtilClass.isNullOrBlank(responseInputStream)) {
                parser = new ParseBookmark();
                // The reply is parsed together with the value of its ResponseID header.
                String ResponseID = httpManager.getResponseHeader().get("ResponseID");
                parser.doParseBookmark(responseInputStream, ResponseID);
                dataBaseHandler.open();
                // Database changes are applied only when the reply carried a non-empty status
                // code; otherwise the database is opened and closed with no writes.
                if (parser.statusCode != null && parser.statusCode.length() > 0) {
                    if (!UtilClass.isNullOrBlank(parser.deleted)) {
                        System.out.println("-----Deleted-----"+parser.deleted);
                        // Removes the IDs listed in parser.deleted, quoted by
                        // GenericSpeakerParser.quoteIdList, but only rows of the current event, so
                        // bookmarks of other events stay.
                        String sql = "DELETE FROM Bookmark" +
                                " WHERE EventID=\""+util.currentevents.eventID+"\""+
                                " AND ID IN ("+GenericSpeakerParser.quoteIdList(parser.deleted)+")";
                        dataBaseHandler.ExecuteRequest(sql);
                    }

                    if (parser.bookmarklist != null
                            && !parser.bookmarklist.isEmpty())
                        dataBaseHandler.insertorUpdateBookMarkList(parser.bookmarklist, util.user.userID, util.currentevents.eventID);
                    // Stores the reply's modification date under the "BookMark" key for this
                    // event; a blank date leaves the previous stamp in place.
                    if (!UtilClass.isNullOrBlank(parser.lastModifiedDate))
                        dataBaseHandler.insertLastUpdateTime("BookMark", parser.lastModifiedDate, util.currentevents.eventID, null);

                }
                dataBaseHandler.close();
            }
        } catch(CS_Exception e) {

            // If sendHttpRequest throws, parser is still null and this message is shown later; the
            // exception is not propagated.
            exceptionMsg = e.getMessage();
            e.printStackTrace();
        }


        return parser;
    }

    @Override
    protected void onPostExecute(ParseBookmark parser) {

        // Once the activity is gone nothing runs, including the ProcessTask callback.
        if (mActivity == null || mActivity.isDestroyed())
            return;
        if (progDialog != null && progDialog.isShowing())
            progDialog.dismiss();

        // The message is shown only when no parser was produced, while completeTask below is
        // called on success and failure alike.
        if ((parser== null) && (!UtilClass.isNullOrBlank(exceptionMsg)))
            Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();

        if (processTask != null)
            processTask.completeTask();

    }

}
