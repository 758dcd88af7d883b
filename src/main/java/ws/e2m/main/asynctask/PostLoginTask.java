/*
 * After login, downloads the user's notes, interest bookmarks and schedule for one event through
 * three service calls in a fixed order, writing each into the local database. The three blocks
 * share one random encryption key and the same AccessToken header. Each block has its own try
 * blocks, so a failure in one does not stop the next. exceptionMsg holds the message of the last
 * CS_Exception, while other exceptions are only printed. onPostExecute toasts that message if set
 * and then calls completeTask, so the caller continues whether or not any download worked.
 */
package ws.e2m.main.asynctask;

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

import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseBookmark;
import ws.e2m.main.parser.ParseGetNote;
import ws.e2m.main.util.UtilClass;

public class PostLoginTask extends AsyncTask<String, String, Void> {

	ProgressDialog progDialog;
	TextView tv_text;

	String exceptionMsg = null;
	String postLoginAccessToken = "ACCESS_TOKEN_PLACEHOLDER";

	Context context;
	ProcessTask processTask;
	String eventID;
	String userID;
	DataBaseHandler dbHandler;

	public PostLoginTask(Context context, String accessToken,
			DataBaseHandler dbHandler, String eventID, String userID,
			ProcessTask processTask) {
		this.context = context;
		this.dbHandler = dbHandler;
		this.eventID = eventID;
		this.userID = userID;
		this.processTask = processTask;

		if (!UtilClass.isNullOrBlank(accessToken))
			this.postLoginAccessToken = accessToken;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		progDialog = new ProgressDialog(context, R.style.CustomDialogTheme);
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

		// If the activity is gone, neither the dialog nor the callback is touched.
		if (context != null && !((Activity) context).isDestroyed()) {

			if (progDialog != null && progDialog.isShowing())
				progDialog.dismiss();

			if (!UtilClass.isNullOrBlank(exceptionMsg))
				Toast.makeText(context, exceptionMsg, Toast.LENGTH_LONG).show();

			// Called with no result after any error toast, since the downloaded data has gone to
			// the database instead.
			if (processTask != null)
				processTask.completeTask();
		}
	}

	@Override
	protected Void doInBackground(String... params) {
		// One key serves all three requests: it encrypts every body field and the header, and is
		// itself sent as requestID, encrypted with "default".
		String encKey = EncryptionDecryption.RandomString(16);
		try {
			HttpManager httpManager = new HttpManager();
			try {
				JSONObject jobj = new JSONObject();

				// The notes call names the event and user fields parentID and id, unlike the two
				// Itinerary calls.
				jobj.put("parentID",
						EncryptionDecryption.encryptString(eventID, encKey));
				jobj.put("id",
						EncryptionDecryption.encryptString(userID, encKey));
				jobj.put("requestID",
						EncryptionDecryption.encryptString(encKey, "default"));

				httpManager.setRequestEntity(jobj);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			HashMap<String, String> headerMap = new HashMap<String, String>();
			headerMap.put(
					"AccessToken",
					EncryptionDecryption.encryptString(postLoginAccessToken,
							encKey));
			httpManager.setCustomHeader(headerMap);
			try {

				String responseInputStream = httpManager.sendHttpRequest(
						"/E2MService.svc/Notes", 1);
				if (!UtilClass.isNullOrBlank(responseInputStream)) {

					ParseGetNote parser = new ParseGetNote();
					// The ResponseID response header is passed to the parser along with the body.
					String ResponseID = (String) httpManager.getResponseHeader()
							.get("ResponseID");
					parser.doParse(responseInputStream, eventID, userID,
							ResponseID);
					// Existing notes for the event and user the parser reports are deleted before
					// inserting, so the table mirrors the server list; an empty list leaves no
					// notes for them.
					dbHandler.open();
					// values are escaped as SQL string literals
					String sql = "DELETE FROM Note"
							+ " WHERE EventID="
							+ DatabaseUtils.sqlEscapeString(String.valueOf(parser.eventID))
							+ " AND UserID="
							+ DatabaseUtils.sqlEscapeString(String.valueOf(parser.userID));
					System.out.println("------DELETED-" + sql);

					dbHandler.ExecuteRequest(sql);
					if (parser.noteList != null && !parser.noteList.isEmpty())
						dbHandler.insertorupdateNote(parser.noteList);
					// The last-modified date is recorded under "NOTES" for the event only when the
					// server sent one.
					if (!UtilClass.isNullOrBlank(parser.lastModifiedDate))
						dbHandler.insertLastUpdateTime("NOTES",
								parser.lastModifiedDate, parser.eventID, null);
					if (!UtilClass.isNullOrBlank(parser.deleted)) {
					}
					dbHandler.close();
				}

			} catch (CS_Exception e) {
				exceptionMsg = e.getMessage();
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// bookmark
		try {
			publishProgress(new String[] { "Downloading\nMyInterest" });
			HttpManager httpManager = new HttpManager();
			try {
				JSONObject jobj = new JSONObject();

				// Type "1" selects this Itinerary call; the schedule block sends "2" to the same
				// endpoint.
				jobj.put("eventID",
						EncryptionDecryption.encryptString(eventID, encKey));
				jobj.put("userID",
						EncryptionDecryption.encryptString(userID, encKey));
				jobj.put("type", EncryptionDecryption.encryptString("1", encKey));
				jobj.put("requestID",
						EncryptionDecryption.encryptString(encKey, "default"));

				httpManager.setRequestEntity(jobj);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			HashMap<String, String> headerMap = new HashMap<String, String>();
			headerMap.put(
					"AccessToken",
					EncryptionDecryption.encryptString(postLoginAccessToken,
							encKey));
			httpManager.setCustomHeader(headerMap);
			try {

				String responseInputStream = httpManager.sendHttpRequest(
						"/E2MService.svc/Itinerary", 1);
				if (!UtilClass.isNullOrBlank(responseInputStream)) {

					ParseBookmark parser = new ParseBookmark();
					String ResponseID = (String) httpManager.getResponseHeader()
							.get("ResponseID");
					parser.doParseBookmark(responseInputStream, ResponseID);

					dbHandler.open();
					if (!UtilClass.isNullOrBlank(parser.statusCode)) {

						// A non-numeric status code throws here and lands in the outer catch,
						// which only prints it.
						int status = Integer.parseInt(parser.statusCode);
						// Keys are written only for a status of zero or less, e.g. "0" or "-1"
						// writes four rows, while "1" writes nothing.
						if (status <= 0) {

							// A null key list is stored as "", so all four bookmark rows are
							// written even when the server sent no keys; the second argument is a
							// type code passed as given.
							String sessionKeys = parser.sessionKeys;
							if (sessionKeys == null)
								sessionKeys = "";
							dbHandler.insertBookmark(eventID, "2", sessionKeys,
									userID);
							String exhibitorKeys = parser.exhibitorKeys;
							if (exhibitorKeys == null)
								exhibitorKeys = "";
							dbHandler.insertBookmark(eventID, "7",
									exhibitorKeys, userID);
							String speakerKeys = parser.speakerKeys;
							if (speakerKeys == null)
								speakerKeys = "";
							dbHandler.insertBookmark(eventID, "3", speakerKeys,
									userID);

							String userKeys = parser.userKeys;
							if (userKeys == null)
								userKeys = "";
							dbHandler.insertBookmark(eventID, "5", userKeys,
									userID);
						}

					}
					dbHandler.close();
				}

			} catch (CS_Exception e) {
				exceptionMsg = e.getMessage();
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// schedule
		try {
			publishProgress(new String[] { "Downloading\nMySchedule" });
			HttpManager httpManager = new HttpManager();
			try {
				JSONObject jobj = new JSONObject();

				jobj.put("eventID",
						EncryptionDecryption.encryptString(eventID, encKey));
				jobj.put("userID",
						EncryptionDecryption.encryptString(userID, encKey));
				jobj.put("type", EncryptionDecryption.encryptString("2", encKey));
				jobj.put("requestID",
						EncryptionDecryption.encryptString(encKey, "default"));

				httpManager.setRequestEntity(jobj);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			HashMap<String, String> headerMap = new HashMap<String, String>();
			headerMap.put(
					"AccessToken",
					EncryptionDecryption.encryptString(postLoginAccessToken,
							encKey));
			httpManager.setCustomHeader(headerMap);
			try {

				String responseInputStream = httpManager.sendHttpRequest(
						"/E2MService.svc/Itinerary", 1);
				if (!UtilClass.isNullOrBlank(responseInputStream)) {

					ParseBookmark parser = new ParseBookmark();
					String ResponseID = (String) httpManager.getResponseHeader()
							.get("ResponseID");
					parser.doParseBookmark(responseInputStream, ResponseID);

					dbHandler.open();
					if (!UtilClass.isNullOrBlank(parser.statusCode)) {

						int status = Integer.parseInt(parser.statusCode);
						// The schedule stores only the session keys, again with null turned into
						// "".
						if (status <= 0) {
							String sessionKeys = parser.sessionKeys;
							if (sessionKeys == null)
								sessionKeys = "";
							dbHandler.insertMySchedule(eventID, sessionKeys,
									userID);
						}

					}
					dbHandler.close();
				}

			} catch (CS_Exception e) {
				exceptionMsg = e.getMessage();
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The downloaded data is available through the database, not through this result.
		return null;
	}
}
