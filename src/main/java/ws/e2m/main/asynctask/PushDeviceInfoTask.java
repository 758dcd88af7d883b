/*
 * Registers the device with the DeviceInfo service, sending the user ID, IMEI, type, push token
 * and mode, and shows no dialog. doInBackground posts the fields in plain form under an encrypted
 * AccessToken header. It then decrypts the Message and StatusCode from the reply's ResultSet and
 * returns the status code. onPostExecute passes that code, or null, to the callback.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.util.UtilClass;

public class PushDeviceInfoTask extends AsyncTask<String, Void, String> {

	public PushDeviceInfoTask(Activity activity, String access_token, CompleteTask processTask) {

		mActivity = activity;
		this.processTask = processTask;
		if (!UtilClass.isNullOrBlank(access_token)) {
			postLoginAccessToken = access_token;
		}
	}

	Activity mActivity;
	String exceptionMsg = null;
	String postLoginAccessToken = "ACCESS_TOKEN_PLACEHOLDER";
	HttpManager httpManager = new HttpManager();
	String encKey = EncryptionDecryption.RandomString(16);
	/**
	 * Both start empty, so a field missing from the reply leaves an empty string rather than null.
	 */
	String statusCode = "";
	String message = "";
	CompleteTask processTask;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {

		String parser = null;
		try {
			JSONObject jobj = new JSONObject();
			// Reads params[1] through params[5] in the order user ID, IMEI, type ID, token, mode,
			// so callers must pass at least six strings.
			jobj.put("userID", params[1]);
			jobj.put("imei", params[2]);
			jobj.put("typeID", params[3]);
			jobj.put("token", params[4]);
			jobj.put("mode", params[5]);
			jobj.put("requestID", "default");
			httpManager.setRequestEntity(jobj);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("AccessToken",
				EncryptionDecryption.encryptString(postLoginAccessToken, encKey));
		httpManager.setCustomHeader(headerMap);

		try {
			String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/DeviceInfo",
					1);
			if (!UtilClass.isNullOrBlank(responseInputStream)) {
				
				System.out.println("DEVICE_REG_API: "+responseInputStream.toString());
				
				try {
					String ASCII = responseInputStream;
					// No ResponseID header is read here. The constant string is the source of the
					// response key.
					String ResponseID = "Default";
					JSONObject rootobj = new JSONObject(ASCII);
					JSONObject resObj = rootobj.optJSONObject("ResultSet");
					// Without a ResultSet object, parser stays null and exceptionMsg stays unset,
					// so the callback receives null and no toast appears.
					if (resObj != null ) {
						// the response key is itself decrypted with a fixed key
						if (!UtilClass.isNullOrBlank(ResponseID)) {
							String decryptkey = EncryptionDecryption.decryptString(ResponseID, "default");

							String strMessage = resObj.optString("Message");
							if (!UtilClass.isNullOrBlank(strMessage)) {
								// Both fields are decrypted with decryptkey, the key derived from
								// the constant ResponseID.
								message = (String) EncryptionDecryption.decryptString(strMessage, decryptkey);
								System.out.println("-----DEVICE_REG_API Message-----" + message);
							}
							String strStatusCode = resObj.optString("StatusCode");
							if (!UtilClass.isNullOrBlank(strStatusCode)) {
								statusCode = (String) EncryptionDecryption.decryptString(strStatusCode, decryptkey);
								System.out.println("-----DEVICE_REG_API StatusCode-----" +statusCode);
							}
							// parser takes statusCode even when StatusCode was absent. In that
							// case the callback gets an empty string, not null.
							parser = statusCode;
						}
					}
				} catch (Exception e) {
					// This catch covers JSON parsing and decryption failures in the reply. It
					// keeps their message for the UI thread.
					exceptionMsg = e.getMessage();
					e.printStackTrace();
				}
			}
		} catch (CS_Exception e) {
			exceptionMsg = e.getMessage();
			e.printStackTrace();
		}
		return parser;
	}

	@Override
	protected void onPostExecute(String parser) {
		if (mActivity != null && !((Activity) mActivity).isDestroyed()) {
			// A toast appears only when no status was obtained and an exception left a message.
			if (parser == null && !UtilClass.isNullOrBlank(exceptionMsg)) {
				Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
			}

			// The callback runs on every call where the activity is alive, including failures,
			// where it receives null.
			if (processTask != null) {
				processTask.completeTask(parser);
			}
		}

	}
}
