/*
 * Fetches session data for a parent and item from the Sessions service using encrypted request
 * fields. It stores the parsed sessions, layout children, last update time and deletions in the
 * local database. A random 16-character key made in the constructor encrypts each request field
 * and the access token; the key itself is sent as requestID, encrypted under the string "default".
 * onPreExecute shows a blocking progress dialog, doInBackground does the request and the database
 * writes, and onPostExecute dismisses the dialog, shows an error toast only when nothing was
 * parsed, and signals the ProcessTask.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseSession;
import ws.e2m.main.util.UtilClass;

public class SessionTask extends AsyncTask<String, Void, ParseSession> {

	HttpManager httpManager = new HttpManager();
	Context mActivity;
	String exceptionMsg = null;
	ProgressDialog progDialog;
	ProcessTask processTask;
	String encKey;
	DataBaseHandler dataBaseHandler;

	public SessionTask(Context activity, DataBaseHandler dataBaseHandler,
			ProcessTask processTask) {

		mActivity = activity;
		this.processTask = processTask;
		this.dataBaseHandler = dataBaseHandler;
		// Generated once per task instance; every encrypted field of this task's request uses it.
		encKey = EncryptionDecryption.RandomString(16);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
		progDialog.show();
		progDialog.setContentView(R.layout.customdialog);
		progDialog.setIndeterminate(false);
		// The dialog cannot be dismissed by the back key or an outside touch, so it stays until
		// onPostExecute dismisses it.
		progDialog.setCancelable(false);
		progDialog.setCanceledOnTouchOutside(false);

	}

	@Override
	protected ParseSession doInBackground(String... params) {
		// Stays null when the request fails or returns a blank body, and onPostExecute treats that
		// as failure.
		ParseSession parser = null;
		try {
			JSONObject jobj = new JSONObject();
			// Expects four params. params[0] goes only to the parser, params[1] is the parent ID,
			// params[2] the ID and params[3] attr2.
			jobj.put("parentID", EncryptionDecryption.encryptString(params[1],
					encKey));
			jobj.put("id",
					EncryptionDecryption.encryptString(params[2], encKey));
			jobj.put("attr2",
					EncryptionDecryption.encryptString(params[3], encKey));
			jobj.put("requestID",
					EncryptionDecryption.encryptString(encKey, "default"));
			httpManager.setRequestEntity(jobj);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap
				.put("AccessToken",
						EncryptionDecryption.encryptString("YOUR_ACCESS_TOKEN",
								encKey));
		httpManager.setCustomHeader(headerMap);
		try {
			String responseInputStream = httpManager.sendHttpRequest(
					"/E2MService.svc/Sessions", 1);
			if (!UtilClass.isNullOrBlank(responseInputStream)) {
				parser = new ParseSession();
				// The ResponseID response header is passed to the parser together with the body.
				String encResponseID = (String) httpManager.getResponseHeader()
						.get("ResponseID");
				parser.doParse(responseInputStream, params[0], params[1],
						params[2], encResponseID);
				dataBaseHandler.open();
				if (parser.sessionList != null && !parser.sessionList.isEmpty()) {
					dataBaseHandler.insertorUpdateSession(parser.sessionList);
				}
				if (parser.layoutChildList != null
						&& !parser.layoutChildList.isEmpty()) {

					// This event's existing layout children for value "2" are deleted first, and
					// only when the response carries replacements.
					dataBaseHandler.deleteLayoutChild(parser.eventID, "2");
					dataBaseHandler
							.insertorupdateLayoutChild(parser.layoutChildList);
				}

				if (!UtilClass.isNullOrBlank(parser.lastModifiedDate)) {
					dataBaseHandler.insertLastUpdateTime("SESSION",
							parser.lastModifiedDate, parser.eventID, null);
				}

				// The DELETE runs after the upsert above, so an InstanceId that is both returned
				// and listed as deleted ends up removed.
				if (!UtilClass.isNullOrBlank(parser.deleted)) {
					// Deleting Session
					String sql = "DELETE FROM Session WHERE EventId="
							+ DatabaseUtils.sqlEscapeString(String.valueOf(parser.eventID))
							+ " AND InstanceId IN ("
							+ sqlInList(parser.deleted) + ")";
					dataBaseHandler.ExecuteRequest(sql);
				}
				dataBaseHandler.close();

			}

		} catch (CS_Exception e) {
			exceptionMsg = e.getMessage();
			e.printStackTrace();
		}
		return parser;

	}

	/**
	 * Turns a comma-separated ID list into escaped SQL literals for an IN clause. Each item is
	 * trimmed, one pair of matching outer single or double quotes is removed, and the rest is
	 * escaped. For example, '12', "34" ,56 becomes '12','34','56', and the empty middle item in
	 * a,,b becomes ''.
	 */
	private static String sqlInList(String values) {
		StringBuilder sb = new StringBuilder();
		for (String item : values.split(",")) {
			String value = item.trim();
			if (value.length() >= 2
					&& ((value.startsWith("'") && value.endsWith("'")) || (value
							.startsWith("\"") && value.endsWith("\"")))) {
				value = value.substring(1, value.length() - 1);
			}
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(DatabaseUtils.sqlEscapeString(value));
		}
		return sb.toString();
	}

	@Override
	protected void onPostExecute(ParseSession parser) {

		if (mActivity != null) {

			// mActivity is declared as a Context but is cast to Activity here, so a context that
			// is not an Activity throws ClassCastException.
			if (!(((Activity) mActivity).isDestroyed())) {

				if (progDialog != null && progDialog.isShowing()) {
					progDialog.dismiss();
				}

				// The exception toast appears only when nothing was parsed. completeTask still
				// runs in both cases, as long as the activity is alive.
				if (parser == null) {
					if (!UtilClass.isNullOrBlank(exceptionMsg)) {
						Toast.makeText(mActivity, exceptionMsg,
								Toast.LENGTH_LONG).show();
					}
				}
				if (processTask != null) {
					processTask.completeTask();
				}
			}
		}
	}
}
