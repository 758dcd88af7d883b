/*
 * Asks the ValidEmailID service about one email address and passes the parsed reply to a callback.
 * A non-cancelable dialog covers the call. doInBackground sends the request with the address
 * encrypted under a per-task random key, and that key is encrypted under "default" as requestID.
 * Unlike the profile update, no AccessToken header is set. onPostExecute closes the dialog, then
 * calls the callback, shows the parser's message, or shows a stored exception message.
 */
package ws.e2m.inerativa.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.networkhandler.CS_Exception;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.ParseValidEmail;

public class ValidEmailTask extends AsyncTask<String, Void, ParseValidEmail> {

    Activity mActivity;
    ProgressDialog progDialog;
    String exceptionMsg = null;

    HttpManager httpManager = new HttpManager();
    CompleteTask processTask;
    /**
     * Generated once per task, so a ValidEmailTask instance is meant for a single execute.
     */
    String encKey = EncryptionDecryption.RandomString(16);

    public ValidEmailTask(Activity activity, CompleteTask processTask) {
        this.mActivity = activity;
        this.processTask = processTask;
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
    protected ParseValidEmail doInBackground(String... params) {
        ParseValidEmail parser = null;

        try {
            JSONObject jobj = new JSONObject();
            // The key is named EmailID here, with that capital-letter form.
            jobj.put("EmailID", EncryptionDecryption.encryptString(params[0], encKey));//EmailID
            jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
            httpManager.setRequestEntity(jobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/ValidEmailID", 1);
            // An empty body is treated like no response: the parser stays null and only a
            // CS_Exception message, if there is one, reaches the user.
            if (responseInputStream != null && responseInputStream.length() > 0) {

                parser = new ParseValidEmail();
                // The ResponseID header from this same response is passed to the parser with the
                // body.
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
    protected void onPostExecute(ParseValidEmail parser) {
        if (mActivity != null && !mActivity.isDestroyed()) {
            // The dialog closes before the callback runs. This lets a callback that opens new UI
            // do so without the loader on top.
            if (progDialog != null && progDialog.isShowing()) {
                progDialog.dismiss();
            }
            if (parser != null) {
                // The callback fires only when the parsed statusCode is non-blank. Otherwise the
                // parser's own message is shown, if it has one.
                if (parser.statusCode != null && parser.statusCode.trim().length() > 0) {

                    if (processTask != null) {
                        processTask.completeTask(parser);
                    }
                } else {
                    if (parser.message != null && parser.message.length() > 0)
                        Toast.makeText(mActivity, parser.message, Toast.LENGTH_LONG).show();
                }

            } else {
                if (exceptionMsg != null && exceptionMsg.length() > 0) {
                    Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
                }
            }

        }
    }
}
