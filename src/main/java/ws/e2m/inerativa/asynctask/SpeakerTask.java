/*
 * Fetches an event's speakers from the Speakers service and stores them locally while a
 * non-cancelable progress dialog is shown. All request fields come from the caller's params. They
 * and the AccessToken header are encrypted with a random key made once in the constructor.
 * doInBackground opens the database, upserts the returned speakers, records the SPEAKER
 * last-update time, and then removes the speaker IDs the server listed as deleted before closing
 * it. onPostExecute dismisses the dialog, shows an error toast only when no parser was produced,
 * and calls back processTask.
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
import ws.e2m.inerativa.parser.ParseSpeaker;
import ws.e2m.inerativa.util.UtilClass;

public class SpeakerTask extends AsyncTask<String, Void, ParseSpeaker> {

	Context mActivity;
	DataBaseHandler dataBaseHandler;

	ProgressDialog progDialog;
	String exceptionMsg = null;
	ProcessTask processTask;
	/**
	 * One random key per task, shared by every encrypted field and the header of its single
	 * request.
	 */
	String encKey=null;
	HttpManager httpManager = new HttpManager();

	public SpeakerTask(Context activity, DataBaseHandler dataBaseHandler,
			ProcessTask processTask) {
		this.mActivity = activity;

		this.dataBaseHandler = dataBaseHandler;

		this.processTask = processTask;

		this.encKey = EncryptionDecryption.RandomString(16);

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
	 * params[0] is the parse type given to doParse, and params[1] to params[4] become parentID,
	 * id, attr2 and intVar, so five values are required. Returns null on a blank response or a
	 * CS_Exception.
	 */
	@Override
	protected ParseSpeaker doInBackground(String... params) {

		ParseSpeaker parser = null;
		try {
			JSONObject jobj = new JSONObject();
			jobj.put("parentID", EncryptionDecryption.encryptString(params[1], encKey));
			jobj.put("id", EncryptionDecryption.encryptString(params[2], encKey));
			jobj.put("attr2", EncryptionDecryption.encryptString(params[3], encKey));
			jobj.put("intVar", EncryptionDecryption.encryptString(params[4], encKey));
			jobj.put("requestID", EncryptionDecryption.encryptString(encKey,"default"));

			httpManager.setRequestEntity(jobj);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		HashMap<String, String> headerMap = new HashMap<>();
		headerMap.put("AccessToken", EncryptionDecryption.encryptString("YOUR_ACCESS_TOKEN", encKey));
		httpManager.setCustomHeader(headerMap);

		try {
			String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/Speakers", 1);

			if (!UtilClass.isNullOrBlank(responseInputStream)) {

				parser = new ParseSpeaker();
				String ResponseID = httpManager.getResponseHeader().get("ResponseID");
				parser.doParse(responseInputStream, params[0], params[1],params[2],ResponseID);

				dataBaseHandler.open();
				if (parser.speakerList != null
						&& !parser.speakerList.isEmpty()) {

					dataBaseHandler.insertorupdateSpeaker(parser.speakerList);

				}
				if (!UtilClass.isNullOrBlank(parser.lastModifiedDate))
					dataBaseHandler.insertLastUpdateTime(
							"SPEAKER",
							parser.lastModifiedDate, parser.eventID, null);

				// Unlike SpeakerListTask, deletions run after the upsert, so an ID present both in
				// speakerList and in deleted ends up removed. For event E1 and deleted "7, 9", the
				// statement is DELETE FROM Speaker WHERE EventID='E1' AND SpeakerID IN ('7','9').
				if (!UtilClass.isNullOrBlank(parser.deleted)) {
					String sql = "DELETE FROM Speaker WHERE EventID="
							+ sqlLiteral(parser.eventID) + " AND SpeakerID IN ("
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
	 * Splits on commas, trims each item, strips one pair of matching outer quotes and re-quotes it
	 * through sqlLiteral. The caller invokes it only for a non-blank list.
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
	 * mActivity is cast to Activity, so the task must be constructed with one. A destroyed
	 * activity skips the dismissal and the callback.
	 */
	@Override
	protected void onPostExecute(ParseSpeaker parser) {
		if (mActivity != null) {

			if (((Activity) mActivity).isDestroyed())
				return;

			if (progDialog != null && progDialog.isShowing()) {

				progDialog.dismiss();
			}

			if(parser==null && !UtilClass.isNullOrBlank(exceptionMsg))
			{
				Toast.makeText(mActivity, exceptionMsg,
						Toast.LENGTH_LONG).show();
			}

			if (processTask != null) {

				processTask.completeTask();
			}
		}
	}
}
