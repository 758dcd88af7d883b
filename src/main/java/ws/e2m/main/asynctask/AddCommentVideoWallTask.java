/*
 * Posts a comment on a video to the server and, on a success status, updates the stored comment
 * data for that video in the local database. The dialog shown in onPreExecute blocks the screen
 * while doInBackground encrypts every field with a random per-task key, sends the request and
 * parses the reply; onPostExecute then removes the dialog and hands the parser to the CompleteTask
 * callback, or toasts the error message.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseAddCommentVideoWall;
import ws.e2m.main.util.UtilClass;

public class AddCommentVideoWallTask extends AsyncTask<String, Void, ParseAddCommentVideoWall> {
    Activity mActivity;
    ProgressDialog progDialog;
    String exceptionMsg = null;
    String statusCode = "";
    String message = "";
    CompleteTask processTask;
    String postLoginAccessToken = "YOUR_ACCESS_TOKEN";

    /**
     * Holds the media ID from params[1] for the database update after a successful reply.
     */
    String photoID = "";
    HttpManager httpManager = new HttpManager();
    String encKey = EncryptionDecryption.RandomString(16);
    DataBaseHandler dataBaseHandler;

    public AddCommentVideoWallTask(Activity activity, String accessToken, DataBaseHandler dataBaseHandler, CompleteTask processTask) {
        this.mActivity = activity;
        this.dataBaseHandler = dataBaseHandler;
        this.processTask = processTask;
        if (!UtilClass.isNullOrBlank(accessToken)) {
            postLoginAccessToken = accessToken;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
        progDialog.show();
        // setContentView comes after show() so the custom layout replaces the content the dialog
        // builds when it is first shown.
        progDialog.setContentView(R.layout.customdialog);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(false);
        progDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected ParseAddCommentVideoWall doInBackground(String... params) {
        ParseAddCommentVideoWall parser = null;
        try {
            JSONObject jobj = new JSONObject();
            photoID = params[1];
            jobj.put("mediaID", EncryptionDecryption.encryptString(params[1], encKey));
            jobj.put("userID", EncryptionDecryption.encryptString(params[2], encKey));
            jobj.put("comment", EncryptionDecryption.encryptString(params[3], encKey));
            // The per-task key is itself sent in the body, encrypted under a fixed key.
            jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
            httpManager.setRequestEntity(jobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("AccessToken", EncryptionDecryption.encryptString(postLoginAccessToken, encKey));
        httpManager.setCustomHeader(headerMap);

        try {
            // 1 = POST
            String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/PostCommentOnMedia", 1);
            // An empty or null reply yields a null parser and no callback.
            if (!UtilClass.isNullOrBlank(responseInputStream)) {
                System.out.println("MSG POST: " + responseInputStream.toString());
                parser = new ParseAddCommentVideoWall();
                String ResponseID = (String) httpManager.getResponseHeader().get("ResponseID");
                parser.doParse(responseInputStream, ResponseID);
                if (!UtilClass.isNullOrBlank(parser.StatusCode)) {
                    statusCode = parser.StatusCode;
                }

                // Status "1" alone triggers the write, which stores the parser's likedUser and
                // TotalCount for the video between open() and close().
                if (statusCode.equalsIgnoreCase("1")) {
                    dataBaseHandler.open();
                    dataBaseHandler.updateVideoComment(parser.likedUser, photoID, parser.TotalCount);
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
        if (mActivity != null && !mActivity.isDestroyed()) {
            if (progDialog != null && progDialog.isShowing()) {
                progDialog.dismiss();
                progDialog = null;
            }
            // Every non-null parser is delivered, including failure statuses, so callers read the
            // status themselves.
            if (parser != null) {
                if (processTask != null)
                    processTask.completeTask(parser);
            } else if (!UtilClass.isNullOrBlank(exceptionMsg)) {
                Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
            }
        }

    }


}
