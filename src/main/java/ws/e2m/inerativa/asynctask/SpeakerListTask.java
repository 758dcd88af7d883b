/*
 * Refreshes an event's speakers and then its resources with two requests sent one after the other
 * through the same HttpManager. The event ID comes from the hosting MainHome_Activity. The
 * Speakers call encrypts its fields and token with a random key made once per task, while the
 * Resources call sends them unencrypted. Speakers get deletions and then upserts; resources
 * replace all of the event's Resource rows and its type "12" layout children. Each part records
 * its own last-update time. Only the speaker parser is returned, and onPostExecute uses it to
 * decide whether to show an error toast.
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
import ws.e2m.inerativa.parser.ParseResource;
import ws.e2m.inerativa.parser.ParseSpeaker;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class SpeakerListTask extends AsyncTask<String, Void, ParseSpeaker> {

	Activity mActivity;
	DataBaseHandler dataBaseHandler;

	ProgressDialog progDialog;
	String encKey = null;

	/**
	 * Holds the message of the most recent CS_Exception, so a Resources failure overwrites one
	 * from the Speakers call.
	 */
	String exceptionMsg = null;
	ProcessTask processTask;
	/**
	 * Decides whether onPreExecute shows the progress dialog. The caller's choice is honored only
	 * when UtilClass.IS_OPTIMIZED_SERVICE is set; otherwise the dialog is always shown.
	 */
	boolean isLoaderEnable = false;
	/**
	 * Sent in the AccessToken header of both requests; the constructor replaces it only with a
	 * non-blank argument.
	 */
	String postLoginAccessToken = "YOUR_ACCESS_TOKEN";

	HttpManager httpManager = new HttpManager();

	public SpeakerListTask(Activity activity,String accessToken,
			DataBaseHandler dataBaseHandler, ProcessTask processTask,boolean isLoaderEnable) {
		this.mActivity = activity;

		if(UtilClass.IS_OPTIMIZED_SERVICE)
		  this.isLoaderEnable = isLoaderEnable;
		else
			this.isLoaderEnable=true;
		this.dataBaseHandler = dataBaseHandler;

		this.processTask = processTask;


		encKey = EncryptionDecryption.RandomString(16);

		if(!UtilClass.isNullOrBlank(accessToken))
		{
			postLoginAccessToken = accessToken;
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		if ( isLoaderEnable) {

			progDialog = new ProgressDialog(mActivity,
					R.style.CustomDialogTheme);
			progDialog.show();
			progDialog.setContentView(R.layout.customdialog);
			progDialog.setIndeterminate(false);
			progDialog.setCancelable(false);
			progDialog.setCanceledOnTouchOutside(false);
		}
	}

	/**
	 * Only params[3] is read (as attr2), so at least four values are required. parentID and id are
	 * both the current event ID, and intVar is fixed at "0". The cast requires mActivity to be a
	 * MainHome_Activity.
	 */
	@Override
	protected ParseSpeaker doInBackground(String... params) {

		ParseSpeaker parser = null;
		String eventID = null;
		try {

			JSONObject jobj = new JSONObject();

			eventID = ((MainHome_Activity) mActivity).util.currentevents.eventID;
			jobj.put("parentID", EncryptionDecryption.encryptString(eventID,encKey));
			jobj.put("id", EncryptionDecryption.encryptString(eventID, encKey));
			jobj.put("attr2",  EncryptionDecryption.encryptString(params[3], encKey));
			jobj.put("intVar",  EncryptionDecryption.encryptString("0", encKey));
			jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));


			httpManager.setRequestEntity(jobj);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		HashMap<String, String> headerMap = new HashMap<>();
		headerMap.put("AccessToken", EncryptionDecryption.encryptString(postLoginAccessToken, encKey));
		httpManager.setCustomHeader(headerMap);
		try {
			String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/Speakers", 1);
			if (responseInputStream != null
					&& responseInputStream.length() > 0) {
				parser = new ParseSpeaker();
				String ResponseID= httpManager.getResponseHeader().get("ResponseID");
				// Parsed with type "3", with the event ID passed in both ID slots.
				parser.doParse(responseInputStream, "3", eventID,eventID,ResponseID);

				dataBaseHandler.open();
				// Deletions run before the upsert, so an ID listed both in deleted and in
				// speakerList ends up stored.
				if (!UtilClass.isNullOrBlank(parser.deleted)) {
					String sql = "DELETE FROM Speaker WHERE EventID="
							+ sqlLiteral(parser.eventID) + " AND SpeakerID IN ("
							+ sqlLiteralList(parser.deleted) + ")";
					dataBaseHandler.ExecuteRequest(sql);

				}

				if (parser.speakerList != null && !parser.speakerList.isEmpty()) {

					dataBaseHandler.insertorupdateSpeaker(parser.speakerList);

				}
				if (!UtilClass.isNullOrBlank(parser.lastModifiedDate))
					dataBaseHandler.insertLastUpdateTime(
							"SPEAKER",
							parser.lastModifiedDate, parser.eventID, null);



				dataBaseHandler.close();

			}
		} catch (CS_Exception ex) {
			exceptionMsg = ex.getMessage();
			ex.printStackTrace();
		}


		//-----------RESOURCES-------------------------------

		try {

			// The Resources request runs whether or not the Speakers request failed. A new entity
			// and header map are set on the same HttpManager before sending.
			JSONObject jobj = new JSONObject();
			String eventId = ((MainHome_Activity) mActivity).util.currentevents.eventID;
			// These request fields and the AccessToken header below go unencrypted.
			jobj.put("parentID", eventId);
			jobj.put("id", eventId);
			jobj.put("attr2", "");

			jobj.put("requestID","default");

			httpManager.setRequestEntity(jobj);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		HashMap<String, String> headerMapResource = new HashMap<>();
		headerMapResource.put("AccessToken", postLoginAccessToken);
		httpManager.setCustomHeader(headerMapResource);

		try {
			String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/Resources", 1);

			if (!UtilClass.isNullOrBlank(responseInputStream)) {
				ParseResource parserResource = new ParseResource();
				String ResponseID= httpManager.getResponseHeader().get("ResponseID");
				// Parsed with type "12"; the event ID is read again from the activity instead of
				// reusing the speaker section's value.
				parserResource.doParse(responseInputStream, "12", ((MainHome_Activity) mActivity).util.currentevents.eventID,((MainHome_Activity) mActivity).util.currentevents.eventID,ResponseID);
				dataBaseHandler.open();
				if (parserResource.resourceList != null
						&& !parserResource.resourceList.isEmpty()) {
					// Clears this event's Resource rows, but only when new resources arrived.
					String sql = "DELETE FROM Resource WHERE EventID=?";
					System.out.println("------DELETED-" + sql);
					dataBaseHandler.ExecuteRequest(sql, new Object[] { parserResource.eventID });
					dataBaseHandler
							.insertorupdateResource(parserResource.resourceList);

				}
				if (parserResource.layoutChildList != null
						&& !parserResource.layoutChildList.isEmpty()) {
					// Type-12 layout children are replaced only when the response carried some.
					dataBaseHandler.deleteLayoutChild(parserResource.eventID,
							"12");
					dataBaseHandler
							.insertorupdateLayoutChild(parserResource.layoutChildList);

				}
				if (!UtilClass.isNullOrBlank(parserResource.lastModifiedDate))
					dataBaseHandler
							.insertLastUpdateTime(
									"RESOURCES",
									parserResource.lastModifiedDate,
									parserResource.eventID, null);
				dataBaseHandler.close();

			}
		} catch (CS_Exception ex) {
			exceptionMsg = ex.getMessage();
			ex.printStackTrace();
		}
		// Only the speaker result is returned. If Speakers succeeds and Resources fails, parser is
		// non-null, so onPostExecute shows no toast even though exceptionMsg is set.
		return parser;
	}

	/**
	 * Wraps a value in single quotes with embedded quotes doubled, so a'b becomes 'a''b' and null
	 * becomes 'null'.
	 */
	private static String sqlLiteral(String value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	/**
	 * Each trimmed item loses one matching pair of outer quotes and is re-quoted, so 1, "2"
	 * becomes '1','2'.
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
	 * The dialog is never created when isLoaderEnable is false, hence the null check before
	 * dismissing. A destroyed activity skips everything, including the processTask callback.
	 */
	@Override
	protected void onPostExecute(ParseSpeaker parser) {
		if (mActivity != null) {

			if (mActivity.isDestroyed())
				return;



			if (progDialog != null && progDialog.isShowing()) {

				progDialog.dismiss();
			}

			if(parser==null && !UtilClass.isNullOrBlank(exceptionMsg))
			{
				Toast.makeText(mActivity,exceptionMsg,
						Toast.LENGTH_LONG).show();
			}

			if (processTask != null){

				processTask.completeTask();
			}
		}
	}
}
