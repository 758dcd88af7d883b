/*
 * Sends a comment on a video to the same PostCommentOnMedia service used for photos, behind a
 * blocking progress dialog. doInBackground builds the encrypted JSON body and AccessToken header
 * from one random key per instance, parses the reply and, on status "1", writes the parsed
 * likedUser and TotalCount to the video's row. onPostExecute closes the dialog and forwards the
 * parser to CompleteTask, or shows the CS_Exception message. Fields written on the background
 * thread are read afterwards on the UI thread.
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
import ws.e2m.inerativa.parser.ParseAddCommentVideoWall;
import ws.e2m.inerativa.util.UtilClass;

public class AddCommentVideoWallTask extends
        AsyncTask<String, Void, ParseAddCommentVideoWall> {

    Activity mActivity;
    CompleteTask processTask;
    ProgressDialog progDialog;
    String exceptionMsg = null;
    /**
     * photoID is filled from the request arguments in doInBackground and later keys the database
     * update, although here it holds a video's media ID.
     */
    String statusCode = "", message = "",
            postLoginAccessToken = "YOUR_ACCESS_TOKEN", photoID = "";

    DataBaseHandler dataBaseHandler;
    HttpManager httpManager = new HttpManager();

    public AddCommentVideoWallTask(Activity activity, String str,
            DataBaseHandler dataBaseHandler, CompleteTask processTask) {
        mActivity = activity;
        this.dataBaseHandler = dataBaseHandler;
        this.processTask = processTask;
        if (UtilClass.isNullOrBlank(str) == false)
            postLoginAccessToken = str;
    }

    /**
     * One key per instance; a new task is needed for a new key.
     */
    String encKey = EncryptionDecryption.RandomString(16);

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
    protected ParseAddCommentVideoWall doInBackground(String... paramVarArgs) {
        ParseAddCommentVideoWall parser = null;
        try {
            JSONObject jobj = new JSONObject();
            {
                photoID = (paramVarArgs[1]);
                jobj.put("mediaID", EncryptionDecryption.encryptString(
                        paramVarArgs[1], encKey));
                jobj.put("userID", EncryptionDecryption.encryptString(
                        paramVarArgs[2], encKey));
                jobj.put("comment", EncryptionDecryption.encryptString(
                                paramVarArgs[3], encKey));

                // The key travels inside requestID, encrypted under "default", while the other
                // fields are encrypted under the key itself.
                jobj.put("requestID", EncryptionDecryption.encryptString(encKey,
                        "default"));
            }
            httpManager.setRequestEntity(jobj);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        HashMap<String, String> headerMap = new HashMap<>();

        headerMap.put("AccessToken", EncryptionDecryption.encryptString(
                postLoginAccessToken, encKey));
        httpManager.setCustomHeader(headerMap);

        try {
            // The second argument of 1 is passed for every request in these tasks; its meaning
            // lies inside HttpManager.
            String response = httpManager.sendHttpRequest(
                    "/E2MService.svc/PostCommentOnMedia", 1);
            if (UtilClass.isNullOrBlank(response) == false) {
                System.out.println("MSG POST: " + response.toString());
                parser = new ParseAddCommentVideoWall();
                String ResponseID = httpManager.getResponseHeader().get(
                        "ResponseID");
                parser.doParse(response, ResponseID);
                if (UtilClass.isNullOrBlank(parser.StatusCode) == false)
                    statusCode = parser.StatusCode;

                // A missing or non-"1" status skips the database write, but the parser is still
                // returned and handed to the callback.
                if(statusCode.equalsIgnoreCase("1")){
                    dataBaseHandler.open();
                    // Unlike the photo task, which passes an empty string, this passes the
                    // parser's likedUser as the first value.
                    dataBaseHandler.updateVideoComment(parser.likedUser,photoID,parser.TotalCount);
                    dataBaseHandler.close();
                }

            }
        } catch (CS_Exception e) {
            exceptionMsg = e.getMessage();
            e.printStackTrace();
        }
        return parser;
    }

    @Override
    protected void onPostExecute(ParseAddCommentVideoWall parser) {
        if (mActivity == null)
            return;

        // Returning early here leaves the dialog undismissed and skips the callback.
        if (mActivity.isDestroyed())
            return;

        if (progDialog != null) {
            if (progDialog.isShowing()) {
                progDialog.dismiss();
                progDialog = null;
            }
        }

        if (parser != null) {
            if (processTask != null)
                processTask.completeTask(parser);
        } else {
            // No toast appears when the reply was blank, because exceptionMsg stays null then.
            if (UtilClass.isNullOrBlank(exceptionMsg) == false)
                Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG)
                        .show();
        }
    }

}
