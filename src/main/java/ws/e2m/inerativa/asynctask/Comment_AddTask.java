/*
 * Posts a forum comment to the Blog endpoint and hands the parsed reply back through CompleteTask.
 * A random 16-character key is made for each task, and most request fields plus the AccessToken
 * header are encrypted with it. onPreExecute always shows a blocking dialog. doInBackground builds
 * and sends the request and parses it with ParseForum. onPostExecute closes the dialog and then
 * either calls the callback, toasts the server message or toasts the network error.
 */
package ws.e2m.inerativa.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.networkhandler.CS_Exception;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.ParseForum;
import ws.e2m.inerativa.util.UtilClass;

public class Comment_AddTask extends AsyncTask<String, Void, ParseForum> {


	Activity mActivity;
	HttpManager httpManager;
	CompleteTask processTask;
	ProgressDialog progDialog;
	String exceptionMsg=null;
	/**
	 * Used unless the constructor receives a non-blank token.
	 */
	String postLoginAccessToken="YOUR_ACCESS_TOKEN";
	/**
	 * A new key is drawn for each task instance. The request ID carries this key encrypted under
	 * the fixed key "default", while the other fields are encrypted with the key itself.
	 */
	String encKey=EncryptionDecryption.RandomString(16);


	public Comment_AddTask(Activity activity,String postLoginAccessToken,CompleteTask processTask){
		this.httpManager=new HttpManager();
		this.mActivity=activity;
		this.processTask=processTask;
		if(postLoginAccessToken!=null && postLoginAccessToken.trim().length()>0)
			this.postLoginAccessToken=postLoginAccessToken;
	}


	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progDialog=new ProgressDialog(mActivity,R.style.CustomDialogTheme);
		progDialog.show();
		progDialog.setContentView(R.layout.customdialog);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(false);
		progDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Expects at least five params in this order: blog JSON text, isTopic, eventID, hashTag,
	 * mentionIDs. Fewer entries throw an index error, which is not caught here.
	 */
	@Override
	protected ParseForum doInBackground(String... params) {


		ParseForum parser=null;
		try {
			JSONObject jobj = new JSONObject();
			// Sets a shared static flag before sending; nothing here resets it.
			UtilClass.isServiceInvoked=true;

			// The blog JSON is re-decoded as UTF-8 from its default-charset bytes and, unlike the
			// other fields, is sent unencrypted.
			jobj.put("blogJson", new String(params[0].getBytes(), "UTF-8"));
			jobj.put("isTopic",EncryptionDecryption.encryptString(params[1],encKey));
			jobj.put("eventID",EncryptionDecryption.encryptString(params[2],encKey));
			// Always "0", because this task only adds comments.
			jobj.put("isDeleted",EncryptionDecryption.encryptString("0",encKey));
			jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));


			String hashTag ="";
			hashTag = params[3];
			System.out.println("hashTag"+hashTag);
			String mentionIDs ="";
			mentionIDs = params[4];
			System.out.println("mentionIDs"+mentionIDs);
			// hashTag and mentionIDs are left out of the body when they are null or empty.
			if(hashTag != null && !hashTag.equals(""))
				jobj.put("hashTag",EncryptionDecryption.encryptString(hashTag,encKey));
			if(mentionIDs != null && !mentionIDs.equals(""))
				jobj.put("mentionIDs",EncryptionDecryption.encryptString(mentionIDs,encKey));

			httpManager.setRequestEntity(jobj);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("AccessToken",EncryptionDecryption.encryptString(postLoginAccessToken,encKey));
		httpManager.setCustomHeader(headerMap);

		String responseInputStream;
		try {
			responseInputStream = httpManager
					.sendHttpRequest("/E2MService.svc/Blog", 1);
			// A null or empty reply leaves parser null, so onPostExecute can only show
			// exceptionMsg.
			if (responseInputStream != null && responseInputStream.length() > 0) {
				parser = new ParseForum();
				String responseHeaderID = httpManager
						.getResponseHeader().get("ResponseID");
				parser.doParseAddForumComment(responseInputStream,
						responseHeaderID, mActivity);
			}
		} catch (CS_Exception e) {
			exceptionMsg=e.getMessage();
			e.printStackTrace();
		}
		return parser;
	}

	@Override
	protected void onPostExecute(ParseForum parser) {
		if(mActivity != null )
		{
			if(!mActivity.isDestroyed())
			{
				if (progDialog != null && progDialog.isShowing())
					progDialog.dismiss();
				if (parser != null) {
					// A non-blank statusCode sends the ParseForum to the callback; otherwise a
					// non-empty server message is toasted. With neither, nothing is shown.
					if(parser.statusCode!=null && parser.statusCode.trim().length()>0)
					{	if (processTask != null) {
						processTask.completeTask(parser);
					}
					}else if(parser.message!=null && parser.message.length()>0){ Toast.makeText(this.mActivity, parser.message,Toast.LENGTH_LONG).show();
					}
				} else if (exceptionMsg != null && exceptionMsg.length() > 0) {
					Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
				}}}


	}

}
