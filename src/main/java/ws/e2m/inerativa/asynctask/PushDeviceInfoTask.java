/*
 * Registers the device and its push token for a user with the server in the background, without
 * showing a dialog. The caller passes the user ID, device identifier, type, token and mode. The
 * response's ResultSet message and status code are decrypted with a key that is itself recovered
 * from the ResponseID header. The decrypted status code, or null, is passed to the CompleteTask
 * callback.
 */
package ws.e2m.inerativa.asynctask;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.networkhandler.CS_Exception;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.util.UtilClass;

public class PushDeviceInfoTask extends AsyncTask<String, Void, String> {

	Activity mActivity;
	CompleteTask processTask;
	/**
	 * statusCode and message start empty, so a reply whose ResultSet has no StatusCode yields an
	 * empty string rather than null.
	 */
	String exceptionMsg = null, statusCode = "", message = "";

	String postLoginAccessToken = "ACCESS_TOKEN_PLACEHOLDER";
	HttpManager httpManager = new HttpManager();
	String encKey = EncryptionDecryption.RandomString(16);

	public PushDeviceInfoTask(Activity mActivity, String accessToken,
			  CompleteTask processTask) {
		this.mActivity = mActivity;
		this.processTask = processTask;
		if (!UtilClass.isNullOrBlank(accessToken))
			postLoginAccessToken = accessToken;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected String doInBackground(String... params) {

		String parser = null;

		try {
			JSONObject jobj = new JSONObject();
			// Indexes 1 to 5 are read directly, so execute needs at least six arguments, or an
			// ArrayIndexOutOfBoundsException is thrown outside every catch.
			jobj.put("userID", params[1]);
			jobj.put("imei",  params[2]);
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
				EncryptionDecryption.encryptString(
						postLoginAccessToken, encKey));
		httpManager.setCustomHeader(headerMap);

		try {
			String responseInputStream = httpManager.sendHttpRequest(
					"/E2MService.svc/DeviceInfo",
					1);

			if (!UtilClass.isNullOrBlank(responseInputStream)) {
				System.out.println("DEVICE_REG_API: "+responseInputStream.toString());
				String str = "", ResponseID = httpManager.getResponseHeader().get("ResponseID");
				try {
					JSONObject jObj = new JSONObject(responseInputStream);
					JSONObject resultSetObj = jObj
							.optJSONObject("ResultSet");
					if (resultSetObj != null) {
						if (!UtilClass.isNullOrBlank(ResponseID)) {
							// The ResponseID header is decrypted with the shared default key to
							// get this response's key, which then decrypts the Message and
							// StatusCode fields.
							String decKey = EncryptionDecryption
									.decryptString(ResponseID, "default");

							str = resultSetObj.optString("Message");
							if (!UtilClass.isNullOrBlank(str)){
								message = EncryptionDecryption
										.decryptString(str, decKey);
								System.out.println("-----DEVICE_REG_API Message-----"+message);

							}
							str = resultSetObj.optString("StatusCode");
							if (!UtilClass.isNullOrBlank(str)) {
								statusCode = EncryptionDecryption
										.decryptString(str, decKey);
								System.out.println("-----DEVICE_REG_API StatusCode-----"+statusCode);
							}
							// A result is returned only when both ResultSet and ResponseID are
							// present; otherwise parser stays null.
							parser = statusCode;

						}

					}
				} catch (Exception ex) {
					exceptionMsg = ex.getMessage();
					ex.printStackTrace();
				}
			}
		} catch (CS_Exception ex) {
			exceptionMsg = ex.getMessage();
			ex.printStackTrace();
		}

		return parser;
	}

	@Override
	protected void onPostExecute(final String parser) {
		if (mActivity != null && !mActivity.isDestroyed()) {

			// An error toast appears only when no status was obtained. The callback still runs,
			// with a null result in that case.
			if (parser ==null && !UtilClass.isNullOrBlank(exceptionMsg)) {
				Toast.makeText(mActivity, exceptionMsg,
						Toast.LENGTH_LONG).show();
			}
			if (processTask != null)
				processTask.completeTask(parser);
		}

	}
}
