/*
 * Posts a comment on a photo to the PostCommentOnMedia service while a non-cancelable progress
 * dialog blocks the screen. doInBackground encrypts each field and the access-token header with a
 * random per-task key, sends the request, parses the reply and, on status "1", stores the returned
 * total in the local database. onPostExecute then dismisses the dialog and passes the parser to
 * the CompleteTask callback, or toasts the network error. Fields such as photoID, statusCode and
 * exceptionMsg carry results from the background thread to the UI step.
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
import ws.e2m.inerativa.parser.ParseAddCommentPhotoWall;
import ws.e2m.inerativa.util.UtilClass;

public class AddCommentPhotoWallTask extends
        AsyncTask<String, Void, ParseAddCommentPhotoWall> {

    Activity mActivity;
    CompleteTask processTask;
    ProgressDialog progDialog;
    String exceptionMsg = null;
    /**
     * statusCode starts empty, so a reply with no StatusCode never matches "1". The token
     * placeholder is replaced only by a non-blank constructor argument.
     */
    String statusCode = "", message = "",
            postLoginAccessToken = "YOUR_ACCESS_TOKEN", photoID = "";

    DataBaseHandler dataBaseHandler;
    HttpManager httpManager = new HttpManager();

    public AddCommentPhotoWallTask(Activity activity, String str,
            DataBaseHandler dataBaseHandler, CompleteTask processTask) {
        mActivity = activity;
        this.dataBaseHandler = dataBaseHandler;
        this.processTask = processTask;
        if (UtilClass.isNullOrBlank(str) == false)
            postLoginAccessToken = str;
    }

    /**
     * Java runs field initializers before the constructor body, so this key is made once per
     * instance and shared by every encrypted value and the header.
     */
    String encKey = EncryptionDecryption.RandomString(16);

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
        progDialog.show();
        // The layout is set after show() because a ProgressDialog installs its own content when
        // first shown, which would replace a layout set earlier.
        progDialog.setContentView(R.layout.customdialog);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(false);
        progDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected ParseAddCommentPhotoWall doInBackground(String... paramVarArgs) {
        ParseAddCommentPhotoWall parser = null;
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

                // Unlike the other values, requestID carries the key itself, encrypted under the
                // fixed key "default".
                jobj.put("requestID", EncryptionDecryption.encryptString(encKey,
                        "default"));
            }
            httpManager.setRequestEntity(jobj);
        } catch (JSONException e1) {
            // A failed put is only logged; the header is still built and the send still attempted.
            e1.printStackTrace();
        }
        HashMap<String, String> headerMap = new HashMap<>();

        headerMap.put("AccessToken", EncryptionDecryption.encryptString(
                postLoginAccessToken, encKey));
        httpManager.setCustomHeader(headerMap);

        try {
            String response = httpManager.sendHttpRequest(
                    "/E2MService.svc/PostCommentOnMedia", 1);
            if (UtilClass.isNullOrBlank(response) == false) {
                System.out.println("MSG POST: " + response.toString());
                parser = new ParseAddCommentPhotoWall();
                String ResponseID = httpManager.getResponseHeader().get(
                        "ResponseID");
                parser.doParse(response, ResponseID);
                if (UtilClass.isNullOrBlank(parser.StatusCode) == false)
                    statusCode = parser.StatusCode;

                // The photo's comment count changes only on status "1"; open and close bracket the
                // single update.
                if(statusCode.equalsIgnoreCase("1")){
                    dataBaseHandler.open();
                    dataBaseHandler.updatePhotoComment("",photoID,parser.TotalCount);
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
    protected void onPostExecute(ParseAddCommentPhotoWall parser) {
        // An absent or destroyed activity returns before the dialog is dismissed, so neither the
        // callback nor the toast runs.
        if (mActivity == null)
            return;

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
            // parser is null after a blank reply or a CS_Exception. Only the exception sets a
            // message, so a blank reply shows no toast.
            if (UtilClass.isNullOrBlank(exceptionMsg) == false)
                Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG)
                        .show();
        }
    }

}
