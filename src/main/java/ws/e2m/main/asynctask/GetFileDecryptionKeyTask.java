/*
 * Requests a byte array for a request ID from the GetFileValue service and stores it in the
 * encbyte field of the shared UtilClass singleton. A non-cancellable progress dialog is shown
 * while the request runs. The response's "Value" array holds numeric strings, and each one is
 * parsed into a signed byte. Parse failures are only printed. A CS_Exception message is shown as a
 * toast, and the callback runs afterwards whether or not a key was stored.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.R;
import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.util.UtilClass;

public class GetFileDecryptionKeyTask extends AsyncTask<String, Void, Void> {

    String exceptionMsg = null;
    ProgressDialog progDialog;
    Context context;
    ProcessTask processTask;
    String requestID;

    /**
     * context must be an Activity, because onPostExecute casts it.
     */
    public GetFileDecryptionKeyTask(Context context, ProcessTask processTask) {
        this.context = context;
        this.processTask = processTask;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // setContentView is called after show() so the custom layout replaces the one
        // ProgressDialog builds when it is first shown.
        progDialog = new ProgressDialog(context, R.style.CustomDialogTheme);
        progDialog.show();
        progDialog.setContentView(R.layout.customdialog);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(false);
        progDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected Void doInBackground(String... params) {
        try {
            HttpManager httpManager = new HttpManager();
            try {
                JSONObject jobj = new JSONObject();
                jobj.put("requestID", params[0]);
                httpManager.setRequestEntity(jobj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            HashMap<String, String> headerMap = new HashMap<String, String>();
            // This header value is sent as-is, without the per-request encryption used for
            // AccessToken headers elsewhere.
            headerMap.put("Authorization", "YOUR_AUTHORIZATION_HEADER");
            httpManager.setCustomHeader(headerMap);
            String responseInputStream = null;
            try {
                responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/GetFileValue", 1);

                if (responseInputStream != null && responseInputStream.length() > 0) {
                    if (!UtilClass.isNullOrBlank(responseInputStream)) {

                        try {
                            JSONObject jObj = new JSONObject(responseInputStream.toString());
                            JSONArray enckeyarr = jObj.optJSONArray("Value");
                            byte[] ivBytes = new byte[enckeyarr.length()];
                            if (enckeyarr != null && enckeyarr.length() > 0) {
                                for (int i = 0; i < enckeyarr.length(); i++) {
                                    // Byte.valueOf accepts only decimal strings in -128..127. For
                                    // example, "200" throws NumberFormatException, which is caught
                                    // below and leaves encbyte unchanged.
                                    byte bt = Byte.valueOf(enckeyarr.optString(i));
                                    ivBytes[i] = bt;
                                }
                            }
                            // encbyte is replaced only after every entry has parsed. An empty
                            // "Value" array stores a zero-length array.
                            UtilClass.getInstance(false).encbyte = ivBytes;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            } catch (CS_Exception e) {
                exceptionMsg = e.getMessage();
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void Res) {
        // Dialog, toast and callback are all skipped if the activity has been destroyed.
        if (context != null && !((Activity) context).isDestroyed()) {
            if (progDialog != null) {
                if (progDialog.isShowing()) {
                    progDialog.dismiss();
                }
            }

            if (exceptionMsg != null && exceptionMsg.length() > 0) {
                Toast.makeText(context, exceptionMsg, Toast.LENGTH_LONG).show();
            }
            if (processTask != null) {
                processTask.completeTask();
            }
        }
    }
}
