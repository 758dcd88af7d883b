/*
 * Fetches speakers for a given parent and item from the Speakers service and stores them locally,
 * together with their last update time and any deletions. Each request field and the access token
 * are encrypted with a random per-task key, which is sent as requestID encrypted under "default".
 * A blocking progress dialog covers the whole run. onPostExecute dismisses it, shows the error
 * only when nothing was parsed, and signals the ProcessTask.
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
import ws.e2m.main.parser.ParseSpeaker;
import ws.e2m.main.util.UtilClass;

public class SpeakerTask extends AsyncTask<String, Void, ParseSpeaker> {

	ProgressDialog progDialog;
	HttpManager httpManager = new HttpManager();
	Context mActivity;
	String exceptionMsg = null;
	DataBaseHandler dataBaseHandler;
	String encKey = EncryptionDecryption.RandomString(16);
	ProcessTask processTask;

	public SpeakerTask(Context activity, DataBaseHandler dataBaseHandler,
			ProcessTask processTask) {

		mActivity = activity;
		this.dataBaseHandler = dataBaseHandler;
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
		// The dialog cannot be dismissed by the user, so onPostExecute is what removes it.
		progDialog.setCanceledOnTouchOutside(false);

	}

	@Override
	protected ParseSpeaker doInBackground(String... params) {
		ParseSpeaker parser = null;
		try {
			JSONObject jobj = new JSONObject();
			// Expects five params. params[0] reaches only the parser, and params[1] to params[4]
			// fill parentID, id, attr2 and intVar.
			jobj.put("parentID", EncryptionDecryption.encryptString(params[1],
					encKey));
			jobj.put("id",
					EncryptionDecryption.encryptString(params[2], encKey));
			jobj.put("attr2",
					EncryptionDecryption.encryptString(params[3], encKey));
			jobj.put("intVar",
					EncryptionDecryption.encryptString(params[4], encKey));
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
					"/E2MService.svc/Speakers", 1);
			// A null or blank body leaves parser null, which onPostExecute treats as failure even
			// when there is no exception message.
			if (!UtilClass.isNullOrBlank(responseInputStream)) {
				parser = new ParseSpeaker();
				String encResponseID = (String) httpManager.getResponseHeader()
						.get("ResponseID");
				parser.doParse(responseInputStream, params[0], params[1],
						params[2], encResponseID);
				dataBaseHandler.open();

				// Writes happen in this order: speaker upsert, then last update time, then
				// deletions.
				if (parser.speakerList != null && !parser.speakerList.isEmpty()) {
					dataBaseHandler.insertorupdateSpeaker(parser.speakerList);
				}
				if (!UtilClass.isNullOrBlank(parser.lastModifiedDate)) {
					dataBaseHandler.insertLastUpdateTime("SPEAKER",
							parser.lastModifiedDate, parser.eventID, null);
				}

				// Because the DELETE runs last, an ID that is both returned and listed as deleted
				// ends up removed.
				if (!UtilClass.isNullOrBlank(parser.deleted)) {
					// Deleting Speaker
					String sql = "DELETE FROM Speaker WHERE EventID="
							+ DatabaseUtils.sqlEscapeString(String.valueOf(parser.eventID))
							+ " AND SpeakerID IN ("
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
	 * Example: " a b " , 'c' becomes 'a b','c'. A lone quote character is too short to strip and
	 * is escaped as ''''.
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
	protected void onPostExecute(ParseSpeaker parser) {
		if (mActivity != null) {

			// The Context is cast to Activity, so a context that is not an Activity throws
			// ClassCastException here.
			if (!(((Activity) mActivity).isDestroyed())) {

				if (progDialog != null && progDialog.isShowing()) {
					progDialog.dismiss();
				}

				if (parser == null) {
					if (!UtilClass.isNullOrBlank(exceptionMsg)) {
						Toast.makeText(mActivity, exceptionMsg,
								Toast.LENGTH_LONG).show();
					}
				}
				if (processTask != null) {

					// When the activity is null or destroyed this is skipped, so the ProcessTask
					// is not signalled in that case.
					processTask.completeTask();
				}
			}
		}
	}

}
