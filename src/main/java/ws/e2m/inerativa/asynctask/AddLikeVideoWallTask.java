/*
 * Records a like or unlike on a video through the same PostLikeOnMedia service and ParseAddLike
 * parser as the photo task, with a non-cancelable progress dialog shown meanwhile. doInBackground
 * encrypts the request fields and token with a random per-instance key and sends them. On status
 * "1" it stores the parsed likedUser and TotalCount in the video's local record. onPostExecute
 * dismisses the dialog, then either calls CompleteTask with the parser or toasts the CS_Exception
 * message.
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
import ws.e2m.inerativa.parser.ParseAddLike;
import ws.e2m.inerativa.util.UtilClass;

public class AddLikeVideoWallTask extends
        AsyncTask<String, Void, ParseAddLike> {
    Activity mActivity;
    CompleteTask processTask;
    ProgressDialog progDialog;
    String exceptionMsg = null;
    String statusCode = "", message = "",
            postLoginAccessToken = "YOUR_ACCESS_TOKEN";

    DataBaseHandler dataBaseHandler;
    HttpManager httpManager = new HttpManager();

    public AddLikeVideoWallTask(Activity activity, String str,
                                DataBaseHandler dataBaseHandler, CompleteTask processTask) {
        mActivity = activity;
        this.dataBaseHandler = dataBaseHandler;
        this.processTask = processTask;
        if (UtilClass.isNullOrBlank(str) == false)
            postLoginAccessToken = str;
    }

    /**
     * A fresh random key per instance, reused for all encrypted values in this request.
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
    protected ParseAddLike doInBackground(String... paramVarArgs) {
        ParseAddLike parser = null;
        try {
            JSONObject jobj = new JSONObject();
            {
                jobj.put("mediaID", EncryptionDecryption.encryptString(
                        paramVarArgs[1], encKey));
                jobj.put("userID", EncryptionDecryption.encryptString(
                        paramVarArgs[2], encKey));
                jobj.put("isLiked", EncryptionDecryption.encryptString(
                        paramVarArgs[3], encKey));
                // The key is itself sent in requestID, encrypted under the fixed key "default".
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
            String response = httpManager.sendHttpRequest(
                    "/E2MService.svc/PostLikeOnMedia", 1);
            if (UtilClass.isNullOrBlank(response) == false) {
                System.out.println("MSG POST: " + response.toString());
                parser = new ParseAddLike();
                String ResponseID = httpManager.getResponseHeader().get(
                        "ResponseID");
                parser.doParse(response, ResponseID);
                // A blank StatusCode leaves statusCode empty, so the check below fails and nothing
                // is written.
                if (UtilClass.isNullOrBlank(parser.StatusCode) == false)
                    statusCode = parser.StatusCode;

                // Only status "1" updates the video's like data, using argument 1 as the media ID.
                if(statusCode.equalsIgnoreCase("1")){
                    dataBaseHandler.open();
                    dataBaseHandler.updateVideoLike(parser.likedUser,paramVarArgs[1],parser.TotalCount);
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
    protected void onPostExecute(ParseAddLike parser) {
        if (mActivity == null)
            return;

        // Stops before dismissing the dialog if the activity has been destroyed.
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
            // A blank reply leaves both parser and exceptionMsg null, so nothing is shown.
            if (UtilClass.isNullOrBlank(exceptionMsg) == false)
                Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG)
                        .show();
        }
    }

}
