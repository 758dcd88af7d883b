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
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.ParsePhotoGallery;
import ws.e2m.inerativa.util.UtilClass;

public class PhotoGalleryTask extends AsyncTask<String, Void, ParsePhotoGallery> {

    String exceptionMsg = null;
    ProgressDialog progDialog;
    Activity mActivity;
    DataBaseHandler dbHandler;
    String statusCode="";
    boolean isLoaderEnable = false;
    String message="";
    String postLoginAccessToken="ACCESS_TOKEN_PLACEHOLDER";
    HttpManager httpManager = new HttpManager();
    CompleteTask processTask;

    /**
     * The caller's loader flag takes effect only when UtilClass.IS_OPTIMIZED_SERVICE is true;
     * otherwise the dialog is forced on.
     */
    public  PhotoGalleryTask(Activity mActivity, String accessToken, DataBaseHandler dbHandler, CompleteTask processTask, boolean isLoaderEnable) {
        this.isLoaderEnable=isLoaderEnable;
        if(UtilClass.IS_OPTIMIZED_SERVICE)
        {
            this.isLoaderEnable=isLoaderEnable;
        }
        else
        {
            this.isLoaderEnable=true;
        }
        this.mActivity = mActivity;
        this.dbHandler = dbHandler;
        this.processTask = processTask;
        if(!UtilClass.isNullOrBlank(accessToken)){
            this.postLoginAccessToken=accessToken;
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
    protected ParsePhotoGallery doInBackground(String... params) {

        String eventID = params[1];
        ParsePhotoGallery parser = null;

        try
        {
            dbHandler.open();
            // The value read here goes out as attr2 in the request body.
            String lastDate = dbHandler.getLastUpdateTime("PHOTO_GALLERY", eventID, "0");
            dbHandler.close();

            HttpManager httpManager = new HttpManager();

            try {
                JSONObject jobj = new JSONObject();
                jobj.put("parentID", eventID);
                jobj.put("id", eventID);
                jobj.put("attr2", lastDate);
                jobj.put("requestID","default");
                httpManager.setRequestEntity(jobj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            HashMap<String, String> headerMap = new HashMap<>();
            headerMap.put("AccessToken", "ACCESS_TOKEN_PLACEHOLDER");
            httpManager.setCustomHeader(headerMap);

            try {
                String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/MediawallForPhoto",1);

                if (responseInputStream != null && responseInputStream.length()>0) {
                    parser = new ParsePhotoGallery();
                    String ResponseID= httpManager.getResponseHeader().get("ResponseID");
                    // The literal "31" is used here and again in deleteLayoutChild below, so the
                    // two must change together.
                    parser.doParse(responseInputStream, "31", eventID, eventID, ResponseID);

                    dbHandler.open();

                    // Deletions run before inserts, so an ID that is both listed as deleted and
                    // sent again ends up present after the sync.
                    if(!UtilClass.isNullOrBlank(parser.deleted)){
                        // deleted is a comma-separated ID list, which quoteList turns into a
                        // quoted list for the IN clause, scoped to the parsed event.
                        String sql="DELETE FROM Photo_Gallery WHERE EventID="+DatabaseUtils.sqlEscapeString(String.valueOf(parser.eventID))+" AND ID IN ("+quoteList(parser.deleted)+")";
                        dbHandler.ExecuteRequest(sql);
                    }

                    if(parser.photoList!=null && !parser.photoList.isEmpty()) {
                        dbHandler.insertorupdatePhoto(parser.photoList);
                    }

                    // The event's layout children are replaced as a whole, but only when the reply
                    // has some; an empty list keeps the old rows.
                    if(parser.layoutChildList!=null && !parser.layoutChildList.isEmpty()) {
                        dbHandler.deleteLayoutChild(parser.eventID, "31");
                        dbHandler.insertorupdateLayoutChild(parser.layoutChildList);
                    }

                    // The sync time is written only after the other writes, so an exception before
                    // this point leaves the old time in place and the next run uses it again.
                    if(!UtilClass.isNullOrBlank(parser.lastModifiedDate)){
                        dbHandler.insertLastUpdateTime("PHOTO_GALLERY", parser.lastModifiedDate, parser.eventID, null);
                    }

                    dbHandler.close();
                }
            } catch (CS_Exception e) {
                exceptionMsg = e.getMessage();
                e.printStackTrace();
            }

        } catch (Exception e) {
            // Database or other runtime errors are only logged. If one occurs after the parser is
            // created, the method still returns that parser and the callback runs even though the
            // writes may be incomplete.
            e.printStackTrace();
        }

        return parser;
    }

    /**
     * Splits on commas, trims each piece and escapes it, so "5, 7" becomes '5','7' and each ID is
     * a separate quoted SQL literal.
     */
    private static String quoteList(String values) {
        StringBuilder sb = new StringBuilder();
        for (String value : values.split(",")) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(DatabaseUtils.sqlEscapeString(value.trim()));
        }
        return sb.toString();
    }

    @Override
    protected void onPostExecute(ParsePhotoGallery parser) {
        if (mActivity != null && !mActivity.isDestroyed()) {
            if (progDialog != null && progDialog.isShowing()) {
                progDialog.dismiss();
            }

            // The callback runs only for a parsed reply. A failure produces at most a toast,
            // unlike NoteTask, whose callback fires either way.
            if (parser != null) {
                if (processTask != null)
                    processTask.completeTask(parser);

            } else {
                if (!UtilClass.isNullOrBlank(exceptionMsg)) {
                    Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
