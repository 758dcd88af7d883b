/*
 * Fetches a byte key from the GetFileValue service and stores it in the UtilClass singleton's
 * encbyte field. onPreExecute shows a blocking progress dialog, and doInBackground runs the
 * request and the conversion. onPostExecute closes the dialog, reports any error and calls the
 * ProcessTask. The context passed in must be an Activity, since onPostExecute casts it.
 */
package ws.e2m.inerativa.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.networkhandler.CS_Exception;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Fetches the file decryption key bytes.
 */
public class GetFileDecryptionKeyTask extends AsyncTask<String, Void, Void> {

    String exceptionMsg = null;
    ProgressDialog progDialog;
	Context context;
	ProcessTask processTask;
	String requestID;

  	public GetFileDecryptionKeyTask(Context context, ProcessTask processTask) {
		this.context = context;
		this.processTask = processTask;
  	}

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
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
    			// params[0] is sent as the request ID unchanged, without encryption.
    			jobj.put("requestID", params[0]);

    			httpManager.setRequestEntity(jobj);
    			
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}

    		HashMap<String,String> headerMap = new HashMap<String,String>();
    		headerMap.put("Authorization", "YOUR_AUTHORIZATION");
    		httpManager.setCustomHeader(headerMap);

    		try {
    			String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/GetFileValue", 1);

                // A null, empty or blank reply skips parsing, leaving encbyte unchanged and no
                // error message set.
                if (responseInputStream != null && responseInputStream.length() > 0
                        && !UtilClass.isNullOrBlank(responseInputStream)) {
                	try {
                        JSONArray enc_array;
                        JSONObject enckey_jobj = new JSONObject(responseInputStream);
                        
                        // For Extracting the key
                        enc_array = enckey_jobj.optJSONArray("Value");

                        // For Converting String List Into Byte Array
						byte[] enc_byte;
						// to create the byte array
						if (enc_array == null)
							throw new JSONException("Value array missing");
						// One byte per array entry; an empty Value array stores a zero-length key.
						enc_byte = new byte[enc_array.length()];

						if (enc_array != null && enc_array.length() > 0) {
							for (int i = 0; i < enc_array.length(); i++) {
								String str = enc_array.optString(i);
								// Each entry is a decimal string parsed with Byte.valueOf and must
								// lie in -128..127: ["12","-5"] becomes {12, -5}, while "200"
								// throws NumberFormatException, caught below, and encbyte is left
								// unchanged.
								byte bt = Byte.valueOf(str);
								enc_byte[i] = bt;
							}
						}

						// Reached only after every entry converted, so a partly filled array is
						// never stored.
						UtilClass.getInstance(false).encbyte = enc_byte;

                    } catch (Exception e) {
                        // toString keeps the exception class name in the message that the toast
                        // shows.
                        exceptionMsg = e.toString();
                        e.printStackTrace();
                    }
                }
            } catch(CS_Exception ex) {

				exceptionMsg = ex.getMessage();

                ex.printStackTrace();
            }

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
    }

    @Override
    protected void onPostExecute(Void result) {

    	// The cast requires an Activity context; after destruction the dialog, toast and callback
    	// are all skipped.
    	if (context == null || ((Activity)context).isDestroyed())
        	return;
        if (progDialog != null && progDialog.isShowing()) {
            progDialog.dismiss();
        }
        // The toast appears for any failure message, and completeTask is called afterwards
        // regardless of outcome.
        if(exceptionMsg != null && exceptionMsg.length() > 0) {
			Toast.makeText(context, exceptionMsg, Toast.LENGTH_LONG).show();
        }
        if (processTask != null)
			processTask.completeTask();
    }

}
