/*
 * Calls the AppStartUp service with only a request ID and parses the reply with ParseLoginType,
 * while a non-cancellable progress dialog is shown. The parser is passed to the CompleteTask
 * callback only when its loginType is non-blank. A toast appears only when no parser was produced
 * and a CS_Exception message exists.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.R;
import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseLoginType;

public class LoginTypeTask extends AsyncTask<String, Void, ParseLoginType> {

    String exceptionMsg = null;
    HttpManager httpManager = new HttpManager();
    String encKey = EncryptionDecryption.RandomString(16);
    ProgressDialog progDialog;
    Activity mActivity;
    CompleteTask processTask;

    public LoginTypeTask(Activity activity, CompleteTask processTask) {
        mActivity = activity;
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
    protected ParseLoginType doInBackground(String... params) {
        ParseLoginType parser = null;
        try {
            JSONObject jobj = new JSONObject();
            jobj.put("requestID", "default");
            httpManager.setRequestEntity(jobj);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        try {
            String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/AppStartUp", 1);
            // Any non-empty response is parsed, even whitespace-only text, because only null and
            // length are checked.
            if (responseInputStream != null && responseInputStream.length() > 0) {
                parser = new ParseLoginType();
                String ResponseID = "Default";
                parser.doParse(responseInputStream, ResponseID);
            }

        } catch (CS_Exception e) {
            exceptionMsg = e.getMessage();
            e.printStackTrace();
        }
        return parser;
    }

    @Override
    protected void onPostExecute(ParseLoginType parser) {
        if (mActivity != null && !mActivity.isDestroyed()) {
            if (progDialog != null && progDialog.isShowing()) {
                progDialog.dismiss();
            }

            if (parser != null) {
                // When the parser exists but loginType is blank, neither the callback nor a toast
                // occurs.
                if (parser.loginType != null && parser.loginType.trim().length() > 0) {
                    if (processTask != null) {
                        processTask.completeTask(parser);
                    }
                }
            } else if (exceptionMsg != null && exceptionMsg.length() > 0) {
                Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
            }

        }
    }
}
