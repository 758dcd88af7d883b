/*
 * Asks the MatchUsersByKey service for users that match a name under a parent and returns their
 * decrypted user IDs. The request fields are encrypted with a per-task random key. The reply's
 * ResponseID header is decrypted into the key for the returned IDs. onPostExecute hands a non-null
 * list to the CompleteTask, while failures are reported only by a toast and the callback is not
 * invoked.
 */
package ws.e2m.inerativa.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.util.UtilClass;

public class GetMatchAttendeTask extends AsyncTask<String, Void, ArrayList<String>> {

	String exceptionMsg = null;
	String postLoginAccessToken = "YOUR_ACCESS_TOKEN";
	String statusCode = "", message = "";

	ProgressDialog progDialog;
	Activity mActivity;
	DataBaseHandler dataBaseHandler;
	HttpManager httpManager = new HttpManager();
	CompleteTask processTask;
	JSONObject res_jObj = null;
	/**
	 * Holds the same list that doInBackground returns; stays null when the reply had no usable
	 * InstanceSet or the request failed.
	 */
	public ArrayList<String> attendeIdList;
	String encKey = EncryptionDecryption.RandomString(16);

	public GetMatchAttendeTask(Activity activity, CompleteTask processTask) {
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
	protected ArrayList<String> doInBackground(String... params) {

		try {
			JSONObject jobj = new JSONObject();

			jobj.put("parentID", EncryptionDecryption.encryptString(params[0], encKey));
			jobj.put("name", EncryptionDecryption.encryptString(params[1], encKey));
			// params[2] is the key for encrypting encKey into requestID, unlike the other fields,
			// which are encrypted with encKey.
			jobj.put("requestID", EncryptionDecryption.encryptString(encKey, params[2]));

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
				// Decrypting the ResponseID header with the fixed string "default" yields the key
				// used for every UserId below.
				String decKey = EncryptionDecryption.decryptString(httpManager.getResponseHeader().get("ResponseID"),
						"default");
				res_jObj = new JSONObject(responseInputStream);
				// If MatchUserKeysSet is absent, attendeSetObj is null, the lookup below throws
				// into the general catch, and the result is null.
				JSONObject attendeSetObj = res_jObj.optJSONObject("MatchUserKeysSet");
				// "InstanceSet" is either an array of users or a single user object
				JSONArray listObj = attendeSetObj.optJSONArray("InstanceSet");
				if(listObj != null) {
					int size = listObj.length();
					// Entries that are not objects or have a blank UserId are skipped, so the list
					// may be shorter than the array or empty; an empty list still reaches the
					// callback.
					attendeIdList = new ArrayList<>(size);
					for(int i=0; i< size;i++)
					{
						JSONObject eachObj = listObj.optJSONObject(i);
						if(eachObj != null) {
							String str = eachObj.optString("UserId");
							if (!UtilClass.isNullOrBlank(str)) {
								attendeIdList.add(EncryptionDecryption.decryptString(str, decKey));
							}
						}
					}
				}
				else
				{
					// Single-object form gives a one-element list, or an empty one when UserId is
					// blank; if InstanceSet is neither form the list stays null.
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
		} catch(Exception e) {

			// Any exception ends here, including JSON and decryption errors; getMessage may be
			// null, and then no toast is shown.
			exceptionMsg = e.getMessage();
			e.printStackTrace();
		}


		return attendeIdList;
	}


	@Override
	protected void onPostExecute(final ArrayList<String> Res) {

		if ((mActivity == null) || (mActivity.isDestroyed()))
			return;
		if (progDialog != null && progDialog.isShowing())
			progDialog.dismiss();

		// Only a non-null list reaches the callback, so a caller waiting on completeTask gets
		// nothing on failure.
		if(Res != null) {
			if (processTask != null)
				processTask.completeTask(Res);
		} else {
			if(!UtilClass.isNullOrBlank(exceptionMsg))
				Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
		}

	}
}
