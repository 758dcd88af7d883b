/*
 * Sends a bookmark request for one entity and hands the parsed reply to the UI. The caller passes
 * eventID, userID, bookmarkID and entityType in that order. doInBackground stores them in fields,
 * encodes each with the per-task key, and posts the body to Bookmark with an encoded AccessToken
 * header. A non-blank reply is parsed with ParseBookmarkNew together with the ResponseID response
 * header. onPostExecute dismisses the dialog, then calls CompleteTask, toasts the server message,
 * or toasts the captured exception message.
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
import ws.e2m.inerativa.networkhandler.CS_Exception;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.ParseBookmarkNew;
import ws.e2m.inerativa.util.UtilClass;

public class BookmarkNew_Task extends AsyncTask<String, Void, ParseBookmarkNew> {
    ProgressDialog progDialog;
    CompleteTask processTask;
    String exceptionMsg = null;
    String postLoginAccessToken = "YOUR_ACCESS_TOKEN";
    HttpManager httpManager = new HttpManager();
    /**
     * A 16-character random key is made for each instance, so each request uses its own key.
     */
    String encKey = EncryptionDecryption.RandomString(16);
    Activity mActivity;
    String eventID;
    String userID;
    String bookmarkID;
    String entityType;


    public BookmarkNew_Task(Activity mActivity,String postLoginAccessToken,CompleteTask processTask) {
        this.mActivity = mActivity;
        this.processTask = processTask;
        // Without a non-blank token, the field keeps its default value.
        if(!UtilClass.isNullOrBlank(postLoginAccessToken)){
            this.postLoginAccessToken = postLoginAccessToken;
        }


    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog cannot be cancelled, which blocks interaction until onPostExecute dismisses
        // it.
        progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
        progDialog.show();
        progDialog.setContentView(R.layout.customdialog);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(false);
        progDialog.setCanceledOnTouchOutside(false);

    }

    @Override
    protected ParseBookmarkNew doInBackground(String... param) {

        // At least four values are required, in this order. Fewer throw
        // ArrayIndexOutOfBoundsException before anything is sent.
        eventID = param[0];
        userID = param[1];
        bookmarkID = param[2];
        entityType = param[3];


        ParseBookmarkNew parser = null;

        // Set Request parameter
        try {
            JSONObject jobj = new JSONObject();
            jobj.put("eventID", EncryptionDecryption.encryptString(eventID, encKey));
            jobj.put("userID", EncryptionDecryption.encryptString(userID, encKey));
            jobj.put("bookmarkID", EncryptionDecryption.encryptString(bookmarkID, encKey));
            jobj.put("entityType", EncryptionDecryption.encryptString(entityType, encKey));
            // The key itself is sent as requestID, encoded under the fixed key "default".
            jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
            httpManager.setRequestEntity(jobj);
        } catch (JSONException e1) {
            // A JSON failure is only printed, and the request is still sent.
            e1.printStackTrace();
        }

        // Set Request Header paramiter
        HashMap<String,String> headerMap = new HashMap<String, String>();
        headerMap.put("AccessToken", EncryptionDecryption.encryptString(postLoginAccessToken, encKey));
        httpManager.setCustomHeader(headerMap);

        try {
            String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/Bookmark",1);
            if(!UtilClass.isNullOrBlank(responseInputStream)) {
                parser = new ParseBookmarkNew();
                // ResponseID is read from the same HttpManager after the send returns, then passed
                // to the parser with the body.
                String ResponseID = httpManager.getResponseHeader().get("ResponseID");
                parser.doParse(responseInputStream, ResponseID);
            }

        } catch (CS_Exception e) {
            exceptionMsg = e.getMessage();
            e.printStackTrace();
        }

        return parser;
    }

    @Override
    protected void onPostExecute(ParseBookmarkNew result) {

        if(mActivity!= null && !mActivity.isDestroyed()) {
            if(progDialog!=null && progDialog.isShowing()) {
                progDialog.dismiss();
            }

            if(result != null) {
                // A non-blank statusCode sends the parsed result to the callback. Otherwise the
                // server message is toasted if present.
                if(!UtilClass.isNullOrBlank(result.statusCode)) {
                    if(processTask != null) {
                        processTask.completeTask(result);
                    }
                }else if(!UtilClass.isNullOrBlank(result.message)){
                    Toast.makeText(mActivity, result.message, Toast.LENGTH_LONG).show();
                }
            } else if(!UtilClass.isNullOrBlank(exceptionMsg)){
                // The exception message is shown only when nothing was parsed and a CS_Exception
                // was caught.
                Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
            }


        }
    }
}
