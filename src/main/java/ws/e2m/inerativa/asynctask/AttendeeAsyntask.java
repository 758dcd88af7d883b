/*
 * Runs an incremental attendee sync for one event. It reads the last update time stored for
 * ATTENDEES, sends it unencrypted as attr2 together with the encrypted event id, and stores the
 * reply. The database is opened twice: first briefly to read the timestamp, then again to insert
 * or update attendees, save the new last-modified time and delete removed IDs. A progress dialog
 * reading "Refreshing...\nAttendees" appears only when UtilClass.IS_OPTIMIZED_SERVICE is false.
 * onPostExecute calls completeTask before showing any error toast.
 */
package ws.e2m.inerativa.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import ws.e2m.inerativa.parser.GenericSpeakerParser;
import ws.e2m.inerativa.parser.ParseAttendee;
import ws.e2m.inerativa.util.UtilClass;

@SuppressWarnings("unused")
public class AttendeeAsyntask extends AsyncTask<Void, String, Void> {

	ProgressDialog progDialog;
	TextView tv_text;
	Context context;
	String exceptionMsg = null, eventID;
	DataBaseHandler dbHandler;
	CompleteTask processTask;

	public AttendeeAsyntask(Context context, DataBaseHandler dbHandler,
			String eventID,CompleteTask processTask) {
		this.context = context;
		this.dbHandler = dbHandler;
		this.eventID = eventID;
		this.processTask = processTask;
		
	}

	@Override
	protected Void doInBackground(Void... params) {

		// The key is local to this call, so it exists only for the one request built below.
		String encKey = EncryptionDecryption.RandomString(16);
		dbHandler.open();
		// The stored time is read and the database closed before any network work, so the handler
		// is not held open during the request.
		String lastUpdateTime = dbHandler.getLastUpdateTime(
				"ATTENDEES", eventID, "0");
		dbHandler.close();

		try {
			HttpManager httpManager = new HttpManager();
			try {
				JSONObject jobj = new JSONObject();
				jobj.put("parentID",
						EncryptionDecryption.encryptString(eventID,encKey));
				jobj.put("id",
						EncryptionDecryption.encryptString("0",encKey));
				jobj.put("strVar",
						EncryptionDecryption.encryptString("0",encKey));

				jobj.put("attr2", lastUpdateTime);
				jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));

				httpManager.setRequestEntity(jobj);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			HashMap<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("AccessToken", EncryptionDecryption
					.encryptString("YOUR_ACCESS_TOKEN",encKey));
			httpManager.setCustomHeader(headerMap);
			try {
				String responseInputStream = httpManager.sendHttpRequest(
						"/E2MService.svc/Attendees", 1);

				// This check differs from isNullOrBlank as used elsewhere. A body of only spaces,
				// such as "   ", has length 3 and is still passed to the parser.
				if (responseInputStream != null
						&& responseInputStream.length() > 0) {
					ParseAttendee parser = new ParseAttendee();
					String ResponseID = httpManager.getResponseHeader().get("ResponseID");
					// The type "5" is fixed, and eventID is passed as both parent and id.
					parser.doParse(responseInputStream, "5", eventID, eventID,
							ResponseID);
					dbHandler.open();

					if (parser.attendeList != null
							&& !parser.attendeList.isEmpty()) {
						dbHandler.insertorupdateAttendee(parser.attendeList);
					}

					if (!UtilClass.isNullOrBlank(parser.lastModifiedDate)) {
						dbHandler.insertLastUpdateTime(
								"ATTENDEES",
								parser.lastModifiedDate, parser.eventID, null);

					}

					// Deletion runs after insert, so an ID present in both the list and deleted is
					// removed at the end.
					if (!UtilClass.isNullOrBlank(parser.deleted)) {
						String sql = "DELETE FROM Attendee WHERE EventID=\""
								+ parser.eventID + "\" AND AttendeeID IN ("
								+ GenericSpeakerParser.quoteIdList(parser.deleted) + ")";
						dbHandler.ExecuteRequest(sql);
					}
					dbHandler.close();

				}
			} catch (CS_Exception e) {
				exceptionMsg = e.getMessage();
				e.printStackTrace();
			}

		} catch (Exception err) {
			// Any other exception, including one from the database calls, is caught here. Its
			// toString is stored so onPostExecute still shows a message.
			exceptionMsg = err.toString();
			err.printStackTrace();
		}
		// The result is always null; the outcome reaches the caller through the database and
		// exceptionMsg.
		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (!UtilClass.IS_OPTIMIZED_SERVICE) {
			progDialog = new ProgressDialog(context,
					R.style.CustomDialogTheme);
			progDialog.show();
			progDialog.setContentView(R.layout.customdialog);
			// The lookup works only after setContentView has installed the custom layout, so the
			// order of these calls matters.
			tv_text = (TextView) progDialog.findViewById(R.id.tv_text);
			tv_text.setText("Refreshing...\nAttendees");
			progDialog.setIndeterminate(false);
			progDialog.setCancelable(false);
			progDialog.setCanceledOnTouchOutside(false);
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		// The cast assumes the context is an Activity. A destroyed activity gets no dialog
		// dismissal, callback or toast.
		if(context !=null && !((Activity)context).isDestroyed()) {

			if (progDialog != null && progDialog.isShowing()) {
				progDialog.dismiss();
				progDialog = null;
			}

			if (processTask != null) {
				// completeTask is called before the toast, and it always receives null.
				processTask.completeTask(result);
			}

			if (exceptionMsg != null && exceptionMsg.length() > 0) {
				Toast.makeText(context, exceptionMsg, Toast.LENGTH_LONG).show();
			}
		}
	}
}
