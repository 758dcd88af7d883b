/*
 * Downloads a signed-in user's notes, then bookmarks, then schedule for one event, one after
 * another on a background thread, and stores each result in the local database. A single random
 * 16-character key, made once per run, encrypts every request field and the access-token header in
 * all three calls. Each download has its own try block, so a failure in one does not stop the
 * next. The exceptionMsg field is shared across the downloads and then read on the UI thread,
 * where a later failure's message replaces an earlier one before the toast and the ProcessTask
 * callback.
 */
package ws.e2m.inerativa.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.networkhandler.CS_Exception;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.ParseBookmark;
import ws.e2m.inerativa.parser.ParseGetNote;
import ws.e2m.inerativa.util.UtilClass;

public class PostLoginTask extends AsyncTask<String, String, Void> {
	Context context;
	ProcessTask processTask;
	ProgressDialog progDialog;
	TextView tv_text;
	DataBaseHandler dbHandler;
	/**
	 * exceptionMsg is written on the background thread and read in onPostExecute; a null or blank
	 * value means no toast is shown.
	 */
	String eventID, userID, exceptionMsg = null;

	String postLoginAccessToken = "ACCESS_TOKEN_PLACEHOLDER";

	/**
	 * The context is later cast to Activity in onPostExecute, so callers must pass an Activity. A
	 * null or blank accessToken keeps the field's default value.
	 */
	public PostLoginTask(Context context, String accessToken,
			DataBaseHandler dbHandler, String eventID, String userID,
			ProcessTask processTask) {
		this.context = context;
		this.dbHandler = dbHandler;
		this.eventID = eventID;
		this.userID = userID;
		this.processTask = processTask;
		if (!UtilClass.isNullOrBlank(accessToken))
			postLoginAccessToken = accessToken;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog must be shown before setContentView and findViewById, because the custom
		// layout's views exist only once the dialog has been displayed.
		progDialog = new ProgressDialog(context,
				R.style.CustomDialogTheme);
		progDialog.show();
		progDialog.setContentView(R.layout.customdialog);
		tv_text = (TextView) progDialog.findViewById(R.id.tv_text);

		progDialog.setIndeterminate(false);
		progDialog.setCancelable(false);
		progDialog.setCanceledOnTouchOutside(false);

	}

	@Override
	protected void onProgressUpdate(String... values) {

		if (progDialog != null && progDialog.isShowing()) {

		}

	}

	@Override
	protected void onPostExecute(Void result) {
		// The destroyed check keeps the dialog dismissal and the toast from acting on a finished
		// Activity; in that case the callback is skipped as well.
		if( context!=null && !((Activity)context).isDestroyed()) {
			if (progDialog != null && progDialog.isShowing())
				progDialog.dismiss();

			if (!UtilClass.isNullOrBlank(exceptionMsg)) {
				Toast.makeText(context, exceptionMsg, Toast.LENGTH_LONG).show();
			}
			if (processTask != null)
				processTask.completeTask();
		}
	}

	@Override
	protected Void doInBackground(String... params) {
		// One key serves all three requests, so each request also sends that key in encrypted form
		// under requestID.
		String encKey = EncryptionDecryption.RandomString(16);

		try {
			HttpManager httpManager = new HttpManager();
			try {
				JSONObject jobj = new JSONObject();

				jobj.put("parentID",
						EncryptionDecryption.encryptString(eventID, encKey));
				jobj.put("id",
						EncryptionDecryption.encryptString(userID, encKey));

				// The per-request key is sent encrypted with the shared default key
				jobj.put("requestID",
						EncryptionDecryption.encryptString(encKey, "default"));

				httpManager.setRequestEntity(jobj);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			HashMap<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("AccessToken", EncryptionDecryption.encryptString(
					postLoginAccessToken, encKey));
			httpManager.setCustomHeader(headerMap);
			try {

				// The second argument 1 is passed unchanged to HttpManager; its meaning is defined
				// there.
				String responseInputStream = httpManager.sendHttpRequest(
						"/E2MService.svc/Notes",
						1);
				if (!UtilClass.isNullOrBlank(responseInputStream)) {
					ParseGetNote parser = new ParseGetNote();
					// The ResponseID header goes to the parser together with the body, so the
					// parser can read the response with it.
					String ResponseID = httpManager.getResponseHeader().get("ResponseID");

					parser.doParse(responseInputStream, eventID, userID, ResponseID);

					dbHandler.open();

					// Existing notes for the parsed event and user are deleted before the new list
					// is inserted, so notes missing from the reply do not remain locally.
					// DatabaseUtils.sqlEscapeString quotes each value, and String.valueOf turns a
					// null id into the text "null".
					String sql = "DELETE FROM Note WHERE EventID="
							+ DatabaseUtils.sqlEscapeString(String.valueOf(parser.eventID))
							+ " AND UserID="
							+ DatabaseUtils.sqlEscapeString(String.valueOf(parser.userID));
					System.out.println("------DELETED-" + sql);
					dbHandler.ExecuteRequest(sql);

					if (parser.noteList != null && !parser.noteList.isEmpty())
						dbHandler.insertorupdateNote(parser.noteList);

					// The server's last-modified date is saved under the NOTES key and only when
					// present, so a reply without a date leaves the old timestamp in place.
					if (!UtilClass.isNullOrBlank(parser.lastModifiedDate))
						dbHandler.insertLastUpdateTime(
								"NOTES",
								parser.lastModifiedDate, parser.eventID, null);

					if (!UtilClass.isNullOrBlank(parser.deleted)) {

					}

					dbHandler.close();

				}

			} catch (CS_Exception ex) {
				exceptionMsg = ex.getMessage();
				ex.printStackTrace();
			}

		} catch (Exception e) {
			// Some exceptions carry no message, so toString supplies the class name for the toast
			// instead.
			exceptionMsg = e.getMessage() != null ? e.getMessage() : e.toString();
			e.printStackTrace();
		}


		try {
			// The Itinerary endpoint is called twice; the encrypted type field picks what comes
			// back: "1" here for bookmarks, "2" below for the schedule.
			publishProgress("Downloading\nMyInterest");

			HttpManager httpManager = new HttpManager();
			try {
				JSONObject jobj = new JSONObject();

				jobj.put("eventID",
						EncryptionDecryption.encryptString(eventID, encKey));
				jobj.put("userID",
						EncryptionDecryption.encryptString(userID, encKey));
				jobj.put("type", EncryptionDecryption.encryptString("1",
						encKey));
				jobj.put("requestID",
						EncryptionDecryption.encryptString(encKey,
								"default"));

				httpManager.setRequestEntity(jobj);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			HashMap<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("AccessToken", EncryptionDecryption.encryptString(
					postLoginAccessToken, encKey));
			httpManager.setCustomHeader(headerMap);

			try {
				String responseInputStream = httpManager.sendHttpRequest(
						"/E2MService.svc/Itinerary",
						1);

				if (!UtilClass.isNullOrBlank(responseInputStream)) {
					ParseBookmark parser = new ParseBookmark();
					String ResponseID = httpManager.getResponseHeader().get("ResponseID");
					parser.doParseBookmark(responseInputStream, ResponseID);
					dbHandler.open();
					// Only a numeric status of zero or less counts as success here. A non-numeric
					// status makes parseInt throw, and the outer catch then only prints the trace
					// without setting exceptionMsg.
					if (!UtilClass.isNullOrBlank(parser.statusCode)
							&& Integer.parseInt(parser.statusCode) <= 0) {
						// A missing key list becomes an empty string, so insertBookmark is still
						// called for all four categories even when the server sent nothing for one
						// of them.
						if (parser.sessionKeys == null)
							parser.sessionKeys = "";
						dbHandler.insertBookmark(eventID,
								"2",
								parser.sessionKeys, userID);

						if (parser.exhibitorKeys == null)
							parser.exhibitorKeys = "";
						dbHandler.insertBookmark(eventID,
								"7",
								parser.exhibitorKeys, userID);

						if (parser.speakerKeys == null)
							parser.speakerKeys = "";
						dbHandler.insertBookmark(eventID,
								"3",
								parser.speakerKeys, userID);

						if (parser.userKeys == null)
							parser.userKeys = "";
						dbHandler.insertBookmark(eventID,
								"5",
								parser.userKeys, userID);
					}

					dbHandler.close();
				}
			} catch (CS_Exception ex) {
				exceptionMsg = ex.getMessage();
				ex.printStackTrace();

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {

			publishProgress("Downloading\nMySchedule");


			HttpManager httpManager = new HttpManager();
			try {
				JSONObject jobj = new JSONObject();

				jobj.put("eventID",
						EncryptionDecryption.encryptString(eventID, encKey));
				jobj.put("userID",
						EncryptionDecryption.encryptString(userID, encKey));
				jobj.put("type", EncryptionDecryption.encryptString("2",
						encKey));
				jobj.put("requestID",
						EncryptionDecryption.encryptString(encKey,
								"default"));

				httpManager.setRequestEntity(jobj);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			HashMap<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("AccessToken", EncryptionDecryption.encryptString(
					postLoginAccessToken, encKey));
			httpManager.setCustomHeader(headerMap);

			try {
				String responseInputStream = httpManager.sendHttpRequest(
						"/E2MService.svc/Itinerary",
						1);

				if (!UtilClass.isNullOrBlank(responseInputStream)) {
					ParseBookmark parser = new ParseBookmark();

					String ResponseID = httpManager.getResponseHeader().get("ResponseID");

					parser.doParseBookmark(responseInputStream, ResponseID);
					dbHandler.open();
					// The same status rule as for bookmarks applies, but only the session keys are
					// stored, through insertMySchedule.
					if (!UtilClass.isNullOrBlank(parser.statusCode)
							&& Integer.parseInt(parser.statusCode) <= 0) {
						if (parser.sessionKeys == null)
							parser.sessionKeys = "";
						dbHandler.insertMySchedule(eventID,
								parser.sessionKeys, userID);
					}
					dbHandler.close();
				}
			} catch (CS_Exception ex) {
				exceptionMsg = ex.getMessage();
				ex.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
}
