/*
 * Downloads all attendees for the event currently selected in the UtilClass singleton. It then
 * applies deletions, inserts or updates, and the last-modified time to the local database.
 * parentID comes from util.currentevents.eventID, id and strVar are fixed to "0", and only
 * params[3] is read from the caller, sent unencrypted as attr2. onPreExecute shows a
 * non-cancelable dialog. onPostExecute dismisses it, shows any CS_Exception message and calls
 * completeTask.
 */
package ws.e2m.inerativa.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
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
import ws.e2m.inerativa.parser.GenericSpeakerParser;
import ws.e2m.inerativa.parser.ParseAttendee;
import ws.e2m.inerativa.util.UtilClass;

@SuppressWarnings("unused")
public class AttendeRefreshTask extends AsyncTask<String, Void, ParseAttendee> {
	ProgressDialog progDialog;
	String exceptionMsg = null, eventID;
	/**
	 * Used as the AccessToken header value unless the constructor receives a non-blank token.
	 */
	String postLoginAccessToken = "YOUR_ACCESS_TOKEN";
	DataBaseHandler dataBaseHandler;
	HttpManager httpManager = new HttpManager();
	Activity mActivity;
	ProcessTask processTask;
	UtilClass util;
	/**
	 * The key is created when the task is constructed, so each task encrypts with its own key.
	 */
	String encKey = EncryptionDecryption.RandomString(16);

	public AttendeRefreshTask(Activity activity, String postLoginAccessToken,
			DataBaseHandler dataBaseHandler, ProcessTask processTask) {
		super();
		this.mActivity = activity;
		this.dataBaseHandler = dataBaseHandler;
		this.processTask = processTask;
		if (!UtilClass.isNullOrBlank(postLoginAccessToken))
			this.postLoginAccessToken = postLoginAccessToken;

	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		progDialog = new ProgressDialog(mActivity,R.style.CustomDialogTheme);
		progDialog.show();
		progDialog.setContentView(R.layout.customdialog);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(false);
		progDialog.setCanceledOnTouchOutside(false);
		
	}

	@Override
	protected ParseAttendee doInBackground(String... params) {
		ParseAttendee parser = null;
		try {
			JSONObject jobj = new JSONObject();
			util = UtilClass.getInstance();
			// eventID is stored in a field so doParse below can use it. A null currentevents would
			// throw NullPointerException, which the JSONException catch does not cover.
			eventID = util.currentevents.eventID;
			jobj.put("parentID",
					EncryptionDecryption.encryptString(
							util.currentevents.eventID,encKey));
			jobj.put("id",
					EncryptionDecryption.encryptString("0",encKey));
			jobj.put("strVar",
					EncryptionDecryption.encryptString("0",encKey));
			// params[3] is the only argument read, so callers must pass at least four entries.
			// Unlike the other fields, it is put in as is, not encrypted.
			jobj.put("attr2", params[3]);
			jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));

			httpManager.setRequestEntity(jobj);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap
				.put("AccessToken", EncryptionDecryption
						.encryptString(
								postLoginAccessToken,encKey));
		httpManager.setCustomHeader(headerMap);
		try {
			String responseInputStream = httpManager.sendHttpRequest(
					"/E2MService.svc/Attendees", 1);

			if (!UtilClass.isNullOrBlank(responseInputStream)) {
				parser = new ParseAttendee();
				String ResponseID = httpManager.getResponseHeader().get("ResponseID");
				// The type "5" is fixed, and eventID is passed as both parent and id.
				parser.doParse(responseInputStream, "5", eventID, eventID,
						ResponseID);
				dataBaseHandler.open();

				// Deletions run before the inserts here. An attendee that is both deleted and
				// listed therefore ends up present, whereas AttendeTask and AttendeeAsyntask
				// delete after inserting and would remove it.
				if (!UtilClass.isNullOrBlank(parser.deleted)) {
					String sql = "DELETE FROM Attendee WHERE EventID=\""
							+ parser.eventID + "\" AND AttendeeID IN ("
							+ GenericSpeakerParser.quoteIdList(parser.deleted) + ")";
					dataBaseHandler.ExecuteRequest(sql);
				}

				if (parser.attendeList != null && !parser.attendeList.isEmpty()) {

					dataBaseHandler
							.insertorupdateAttendee(parser.attendeList);
				}

				// The new timestamp is saved only when the response carries one, so a blank value
				// keeps the previous stored time.
				if (!UtilClass.isNullOrBlank(parser.lastModifiedDate)) {
					dataBaseHandler.insertLastUpdateTime("ATTENDEES",
							parser.lastModifiedDate, parser.eventID, null);

				}

				dataBaseHandler.close();

			}
		} catch (CS_Exception e) {
			exceptionMsg = e.getMessage();
			e.printStackTrace();
		}
		return parser;
	}

	@Override
	protected void onPostExecute(ParseAttendee parser) {

		// mActivity is typed as Activity, so no cast is needed for the isDestroyed check.
		if (mActivity != null && !(mActivity).isDestroyed()) {

			if (progDialog != null && progDialog.isShowing()) {
				progDialog.dismiss();
				progDialog = null;
			}

			if (parser == null && !UtilClass.isNullOrBlank(exceptionMsg)) {
				Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG)
						.show();
			}
			if (processTask != null) {
				processTask.completeTask();
			}
		}

	}
}
