/*
 * Fetches the sessions of an event from the Sessions service and syncs them into the local
 * database while a non-cancelable progress dialog is shown. The request fields and the AccessToken
 * header are encrypted with a random key created once in the constructor. After parsing,
 * doInBackground upserts sessions, replaces type "2" layout children, records the SESSION
 * last-update time and deletes the instance IDs reported as removed, all between one open and one
 * close of the database. onPostExecute dismisses the dialog, shows an error toast only when
 * nothing was parsed, and then calls back processTask.
 */
package ws.e2m.inerativa.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.networkhandler.CS_Exception;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.ParseSession;
import ws.e2m.inerativa.util.UtilClass;

public class SessionTask extends AsyncTask<String, Void, ParseSession> {

	Context mActivity;
	ProcessTask processTask;
	DataBaseHandler dataBaseHandler;
	ProgressDialog progDialog;
	String exceptionMsg = null;
	/**
	 * Key from RandomString(16); the same key encrypts every field and the header of this task's
	 * single request.
	 */
	String encKey = null;

	HttpManager httpManager = new HttpManager();

	public SessionTask(Context activity, DataBaseHandler dataBaseHandler,
			ProcessTask processTask) {
		this.mActivity = activity;
		this.processTask = processTask;
		this.dataBaseHandler = dataBaseHandler;
		encKey = EncryptionDecryption.RandomString(16);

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

	/**
	 * params[0] goes only to the parser, and params[1] to params[3] are encrypted as parentID, id
	 * and attr2, so four values are required. Returns null when the response is blank or the call
	 * throws CS_Exception.
	 */
	@Override
	protected ParseSession doInBackground(String... params) {

		ParseSession parser = null;

		try {
			JSONObject jobj = new JSONObject();

			jobj.put("parentID", EncryptionDecryption.encryptString(params[1], encKey));
			jobj.put("id", EncryptionDecryption.encryptString(params[2], encKey));
			jobj.put("attr2", EncryptionDecryption.encryptString(params[3], encKey));
			jobj.put("requestID",  EncryptionDecryption.encryptString(encKey,"default"));

			httpManager.setRequestEntity(jobj);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		HashMap<String, String> headerMap = new HashMap<>();
		headerMap.put("AccessToken",  EncryptionDecryption.encryptString("YOUR_ACCESS_TOKEN", encKey));
		httpManager.setCustomHeader(headerMap);

		try {
			String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/Sessions", 1);

			if (!UtilClass.isNullOrBlank(responseInputStream)) {

				parser = new ParseSession();
				// The ResponseID response header is handed to the parser together with the raw
				// body.
				String ResponseID = httpManager.getResponseHeader().get("ResponseID");
				parser.doParse(responseInputStream,params[0], params[1],params[2],ResponseID);

				dataBaseHandler.open();

				if (parser.sessionList != null && !parser.sessionList.isEmpty()) {

					dataBaseHandler.insertorUpdateSession(parser.sessionList);

				}
				if (parser.layoutChildList != null
						&& !parser.layoutChildList.isEmpty()) {
					// Stored type-2 layout children of the event are deleted and rewritten only
					// when the response carried some; an empty list leaves the stored rows
					// untouched.
					dataBaseHandler.deleteLayoutChild(parser.eventID, "2");
					dataBaseHandler
							.insertorupdateLayoutChild(parser.layoutChildList);

				}

				if (!UtilClass.isNullOrBlank(parser.lastModifiedDate))
					dataBaseHandler.insertLastUpdateTime(
							"SESSION",
							parser.lastModifiedDate, parser.eventID, null);
				// parser.deleted is a comma-separated ID list. For event E1 and deleted "4,'5'",
				// the statement becomes DELETE FROM Session WHERE EventId='E1' AND InstanceId IN
				// ('4','5').
				if (!UtilClass.isNullOrBlank(parser.deleted)) {
					String sql = "DELETE FROM Session WHERE EventId="
							+ sqlLiteral(parser.eventID) + " AND InstanceId IN ("
							+ sqlLiteralList(parser.deleted) + ")";

					dataBaseHandler.ExecuteRequest(sql);

				}

				dataBaseHandler.close();

			}
		} catch (CS_Exception ex) {
			exceptionMsg = ex.getMessage();
			ex.printStackTrace();
		}

		return parser;
	}

	private static String sqlLiteral(String value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	/**
	 * Each item is trimmed, loses one matching pair of surrounding single or double quotes, and is
	 * re-quoted by sqlLiteral. String.split drops trailing empty items, so "a,b," gives 'a','b',
	 * while the inner empty item in "a,,b" gives ''.
	 */
	private static String sqlLiteralList(String csv) {
		StringBuilder sb = new StringBuilder();
		for (String item : csv.split(",")) {
			String v = item.trim();
			if (v.length() >= 2 && ((v.startsWith("'") && v.endsWith("'"))
					|| (v.startsWith("\"") && v.endsWith("\""))))
				v = v.substring(1, v.length() - 1);
			if (sb.length() > 0)
				sb.append(",");
			sb.append(sqlLiteral(v));
		}
		return sb.toString();
	}

	/**
	 * mActivity is declared as a Context but is cast to Activity here, so the task must be built
	 * with an Activity. A destroyed activity skips both the dialog dismissal and the processTask
	 * callback.
	 */
	@Override
	protected void onPostExecute(ParseSession parser) {
		if(mActivity!=null)
		{
			if(((Activity)mActivity).isDestroyed())
			    return;

		if (progDialog != null && progDialog.isShowing()) {

			progDialog.dismiss();
		}

		if(parser==null && !UtilClass.isNullOrBlank(exceptionMsg))
		{
			Toast.makeText(mActivity,exceptionMsg,
					Toast.LENGTH_LONG).show();
		}
		if (processTask != null) {

			processTask.completeTask();
		}
	}
	}
}
