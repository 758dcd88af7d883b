/*
 * Asks the MatchUsersByKey service which users match a key and returns their decrypted user IDs.
 * The request carries the parent ID and name encrypted with a per-instance key, plus a plain
 * request ID. The response's InstanceSet may be an array of entries or a single object, and both
 * shapes are read. A non-null list is passed to the CompleteTask callback. Otherwise the exception
 * message, if any, is shown as a toast.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.util.UtilClass;

public class GetMatchAttendeTask extends AsyncTask<String, Void, ArrayList<String>> {

    /**
     * Stays null until a response containing an InstanceSet is read. The same reference is
     * returned from doInBackground.
     */
    public ArrayList<String> attendeIdList = null;
    String exceptionMsg = null, statusCode ="", message = "", postLoginAccessToken = "YOUR_ACCESS_TOKEN";

    HttpManager httpManager = new HttpManager();
    String encKey = EncryptionDecryption.RandomString(16);
    ProgressDialog progDialog;
    Activity mActivity;
    CompleteTask processTask;
    DataBaseHandler  dataBaseHandler;
    JSONObject res_jObj = null;

    public GetMatchAttendeTask(Activity activity, CompleteTask processTask) {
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
    protected ArrayList<String> doInBackground(String... params) {
        try {
            JSONObject jobj = new JSONObject();
            jobj.put("parentID", EncryptionDecryption.encryptString(params[0], encKey));
            jobj.put("name", EncryptionDecryption.encryptString(params[1], encKey));
            jobj.put("requestID", params[2]);
            httpManager.setRequestEntity(jobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("AccessToken", EncryptionDecryption.encryptString(postLoginAccessToken, encKey));
        httpManager.setCustomHeader(headerMap);

        try {
            String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/MatchUsersByKey", 1);
            if (responseInputStream != null && responseInputStream.length() > 0) {
                // Computed once per response and used to decrypt every UserId below.
                String decKey = EncryptionDecryption.decryptString("Default", "default");
                res_jObj = new JSONObject(responseInputStream);
                JSONObject attendeSetObj = res_jObj.optJSONObject("MatchUserKeysSet");
                // optJSONArray returns null when InstanceSet is an object rather than an array,
                // which routes the single-entry case to the else branch.
                JSONArray listObj = attendeSetObj.optJSONArray("InstanceSet");

                // the set holds either an array of entries or a single entry
                if(listObj != null) {
                    int length = listObj.length();
                    // The capacity is the entry count. Entries that are not objects or have a
                    // blank UserId are skipped, so the list can end up shorter or empty.
                    attendeIdList = new ArrayList<>(length);
                    JSONObject eachObj;
                    for (int i = 0 ; i < length ; i++) {
                        eachObj = listObj.optJSONObject( i );
                        if(eachObj != null) {
                            String str = eachObj.optString("UserId");
                            if(!UtilClass.isNullOrBlank(str)) {
                                attendeIdList.add(EncryptionDecryption.decryptString(str, decKey));
                            }
                        }
                    }
                } else {
                    // A single InstanceSet object gives a list of at most one ID.
                    JSONObject eachObj = attendeSetObj.optJSONObject("InstanceSet");
                    if(eachObj != null) {
                        attendeIdList = new ArrayList<>(1);
                        String str = eachObj.optString("UserId");
                        if(!UtilClass.isNullOrBlank(str)) {
                            attendeIdList.add(EncryptionDecryption.decryptString(str, decKey));
                        }
                    }
                }
            }

        } catch (Exception e) {
            exceptionMsg = e.getMessage();
            e.printStackTrace();
        }
        return attendeIdList;
    }

    @Override
    protected void onPostExecute(ArrayList<String> Res) {
        if (mActivity != null && !mActivity.isDestroyed()) {
            if (progDialog != null && progDialog.isShowing()) {
                progDialog.dismiss();
            }

            // Example: an InstanceSet with no usable entries gives an empty but non-null list, so
            // the callback still fires. A response without InstanceSet leaves Res null, so there
            // is a toast at most.
            if (Res != null) {
                if (processTask != null) {
                    processTask.completeTask(Res);
                }
            } else if (!UtilClass.isNullOrBlank(exceptionMsg)) {
                Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
            }
        }
    }
}
