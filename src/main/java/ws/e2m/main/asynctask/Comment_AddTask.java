/*
 * Posts a forum comment or topic to the Blog endpoint behind a non-cancellable progress dialog.
 * Each task makes one random 16-character key and uses it for every encrypted body field and for
 * the AccessToken header. The execute arguments are, in order, the blog JSON text, the isTopic
 * flag, the event id, hashtags and mention ids. The response is parsed by ParseForum together with
 * the ResponseID header. onPostExecute passes the parser to the callback when it carries a status
 * code, otherwise shows its message or the transport error as a toast.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.R;
import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseForum;
import ws.e2m.main.util.UtilClass;

public class Comment_AddTask extends AsyncTask<String, Void, ParseForum> {
	Activity mActivity;
	HttpManager httpManager;
	CompleteTask processTask;
	ProgressDialog progDialog;
	String exceptionMsg = null;
	String encKey;
	String postLoginAccessToken = "YOUR_ACCESS_TOKEN";
	/**
	 * A null or blank token keeps the field's default value.
	 */
	public Comment_AddTask(Activity activity, String postLoginAccessToken,  CompleteTask processTask) {
		this.httpManager = new HttpManager();
		// The same key must serve the body and the header, so it is made once per task and not per
		// call.
		this.encKey = EncryptionDecryption.RandomString(16);
		this.mActivity = activity;
		this.processTask=processTask;

		if(postLoginAccessToken!= null && postLoginAccessToken.trim().length()>0){
			this.postLoginAccessToken = postLoginAccessToken;
		}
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
	protected ParseForum doInBackground(String... params) {
		ParseForum parser = null;
		try {
			JSONObject jobj = new JSONObject();
			UtilClass.isServiceInvoked = true;
			// blogJson is sent unencrypted; on Android the default charset is UTF-8, so this byte
			// round trip leaves the text unchanged.
			jobj.put("blogJson",  new String(params[0].getBytes(), "UTF-8"));
			jobj.put("isTopic", EncryptionDecryption.encryptString(params[1], encKey));
			jobj.put("eventID", EncryptionDecryption.encryptString(params[2], encKey));
			// New comments always go out with isDeleted "0".
			jobj.put("isDeleted", EncryptionDecryption.encryptString("0", encKey));
			jobj.put("requestID", "default");
			String hashTag = params[3];
			System.out.println("hashTag"+hashTag);
			String mentionIDs = params[4];
			System.out.println("mentionIDs"+mentionIDs);
			// Hashtags and mention ids are left out of the body when null or empty; params still
			// needs at least five entries, or indexing throws.
			if(hashTag != null && !hashTag.equals("")){
				jobj.put("hashTag", EncryptionDecryption.encryptString(hashTag, encKey));
			}
			if(mentionIDs != null && !mentionIDs.equals("")){
				jobj.put("mentionIDs", EncryptionDecryption.encryptString(mentionIDs, encKey));
			}
			httpManager.setRequestEntity(jobj);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("AccessToken", EncryptionDecryption.encryptString(postLoginAccessToken, encKey));
		httpManager.setCustomHeader(headerMap);
		try {
			String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/Blog", 1);
			if (responseInputStream != null && responseInputStream.length()>0) {
				parser= new ParseForum ();
				// The ResponseID response header is handed to the parser along with the body.
				String ResponseID  = (String)httpManager.getResponseHeader().get("ResponseID");
				parser.doParseAddForumComment(responseInputStream, ResponseID,  mActivity);
			}

		} catch (CS_Exception e) {
			exceptionMsg=e.getMessage();
			e.printStackTrace();
		}
		// Null when the response was empty or the request threw a CS_Exception.
		return parser;
	}
	@Override
	protected void onPostExecute(ParseForum parser) {
		if (mActivity!=null && !mActivity.isDestroyed()) {
			if (progDialog!=null && progDialog.isShowing()) {
				progDialog.dismiss();
			}
			if (parser!=null) {
				// A non-blank statusCode sends the parser to the callback; otherwise only the
				// parser's message, if any, is shown and the callback is not called.
				if (parser.statusCode!=null &&  parser.statusCode.trim().length()>0) {
					if(processTask!=null){
						processTask.completeTask(parser);
					}
				}else if (parser.message!=null && parser.message.length()>0) {
					Toast.makeText(mActivity, parser.message, Toast.LENGTH_LONG).show();
				}
			}else if (exceptionMsg !=null && exceptionMsg.length()>0) {
				Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();

			}
		}
	}
}
