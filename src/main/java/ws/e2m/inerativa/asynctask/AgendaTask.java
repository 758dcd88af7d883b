/*
 * Fetches agenda data for one parent and item from the remote Agenda service on a background
 * thread, saves it in the local database, and then signals the caller. onPreExecute shows a
 * blocking progress dialog on the UI thread. doInBackground builds an encrypted JSON request,
 * sends it, and applies the parsed agenda rows, layout rows, timestamp and deletions.
 * onPostExecute dismisses the dialog, shows any network error and calls completeTask. The per-task
 * random key in encKey links these steps: it encrypts every request field and the AccessToken
 * header, and is itself sent encrypted as requestID.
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
import ws.e2m.inerativa.parser.GenericSpeakerParser;
import ws.e2m.inerativa.parser.ParseAgenda;
import ws.e2m.inerativa.util.UtilClass;

public class AgendaTask extends AsyncTask<String, Void, ParseAgenda> {
	ProgressDialog progDialog;
	/**
	 * Set only when the request fails with CS_Exception in doInBackground; onPostExecute reads it
	 * to decide whether to show a toast.
	 */
	String exceptionMsg = null;
	
	DataBaseHandler dataBaseHandler;
	String encKey;
	
	Context mActivity;
	ProcessTask processTask;

	HttpManager httpManager = new HttpManager();

	public AgendaTask(Context activity, DataBaseHandler dataBaseHandler,
			ProcessTask processTask) {
		super();
		this.mActivity = activity;
		this.processTask = processTask;
		this.dataBaseHandler = dataBaseHandler;
		// A new 16-character random key is made for each task instance, so no two requests share a
		// key.
		encKey = EncryptionDecryption.RandomString(16);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		// The dialog cannot be cancelled by back press or outside touch, so it stays until
		// onPostExecute dismisses it.
		progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
		progDialog.show();
		progDialog.setContentView(R.layout.customdialog);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(false);
		progDialog.setCanceledOnTouchOutside(false);
		
	}

	@Override
	protected ParseAgenda doInBackground(String... params) {
		// params: type, parentID, id
		ParseAgenda parser = null;
		// At least three params are required; fewer raise ArrayIndexOutOfBoundsException, which
		// neither catch block handles.
		try {
			JSONObject jobj = new JSONObject();
			jobj.put("parentID",
					EncryptionDecryption.encryptString(params[1], encKey));
			jobj.put("id",
					EncryptionDecryption.encryptString(params[2], encKey));
			// The key itself is sent as requestID, encrypted under the fixed string "default"
			// rather than under encKey.
			jobj.put("requestID",
					EncryptionDecryption.encryptString(encKey, "default"));
			httpManager.setRequestEntity(jobj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap
				.put("AccessToken", EncryptionDecryption
						.encryptString(
								"YOUR_ACCESS_TOKEN",encKey));
		httpManager.setCustomHeader(headerMap);
		try {
			String responseInputStream = httpManager.sendHttpRequest(
					"/E2MService.svc/Agenda", 1);

			// A null or blank body leaves parser null, so onPostExecute receives null and shows a
			// toast only if exceptionMsg was set.
			if (!UtilClass.isNullOrBlank(responseInputStream)) {
				parser = new ParseAgenda();
				String ResponseID = httpManager.getResponseHeader().get(
						"ResponseID");

				parser.doParse(responseInputStream, params[0], params[1],
						params[2], ResponseID);

				// The database is opened only when there is a body to store, and it is closed
				// after every write below.
				dataBaseHandler.open();
				if (parser.agendaList != null && !parser.agendaList.isEmpty()) {
					dataBaseHandler.insertorupdateAgenda(parser.agendaList);
				}

				if (parser.layoutChildList != null
						&& !parser.layoutChildList.isEmpty()) {
					// Existing layout-child rows for this event with code "18" are removed first,
					// so the new list replaces them instead of adding to them.
					dataBaseHandler.deleteLayoutChild(parser.eventID,
							"18");
					dataBaseHandler.insertorupdateLayoutChild(parser.layoutChildList);
				}

				if (!UtilClass.isNullOrBlank(parser.lastModifiedDate)) {
					dataBaseHandler.insertLastUpdateTime("AGENDA",
							parser.lastModifiedDate, parser.eventID, null);
				}
				// quoteIdList turns the deleted ID list into the contents of the IN clause, and
				// only rows of this event are removed.
				if (!UtilClass.isNullOrBlank(parser.deleted)) {
					String sql = "DELETE FROM Agenda WHERE EventId=\""
							+ parser.eventID + "\" AND InstanceId IN ("
							+ GenericSpeakerParser.quoteIdList(parser.deleted) + ")";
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

	@Override
	protected void onPostExecute(ParseAgenda parser) {

		// The cast assumes the context passed in is an Activity. When that activity is destroyed,
		// the dialog is left alone and completeTask is not called.
		if(mActivity != null && !((Activity)mActivity).isDestroyed()) {
			if (progDialog != null && progDialog.isShowing()) {
				progDialog.dismiss();
				progDialog = null;
			}

			if (parser == null && !UtilClass.isNullOrBlank(exceptionMsg)) {
				Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
			}
			if (processTask != null) {
				processTask.completeTask();
			}
		}
	}

}
