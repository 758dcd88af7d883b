/*
 * Refreshes the current event's speakers, then its resources, from two services in one background
 * run, storing both in the local database. The Speakers request is built from the current event
 * ID, with each field encrypted under a random per-task key. The Resources request reuses the same
 * HttpManager with plain fields. Speakers are deleted and then upserted, and resources are
 * replaced as a whole when any are returned; layout children and a last update time are stored for
 * each. Only the speaker parser is returned, so the error toast in onPostExecute depends on the
 * speaker call alone.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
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
import ws.e2m.main.parser.ParseResource;
import ws.e2m.main.parser.ParseSpeaker;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class SpeakerListTask extends AsyncTask<String, Void, ParseSpeaker> {

	ProgressDialog progDialog;
	String exceptionMsg = null;
	Activity mActivity;
	/**
	 * Honoured only when UtilClass.IS_OPTIMIZED_SERVICE is true; otherwise the constructor forces
	 * the progress dialog on.
	 */
	boolean isLoaderEnable = false;
	/**
	 * The constructor replaces this with its accessToken argument when that is non-blank. The
	 * token is sent encrypted for Speakers and unencrypted for Resources.
	 */
	String postLoginAccessToken = "YOUR_ACCESS_TOKEN";
	HttpManager httpManager = new HttpManager();
	String encKey = EncryptionDecryption.RandomString(16);
	DataBaseHandler dataBaseHandler;
	ProcessTask processTask;

	/**
	 * activity must be a MainHome_Activity, because doInBackground reads the current event from
	 * it.
	 */
	public SpeakerListTask(Activity activity, String accessToken,
			DataBaseHandler dataBaseHandler, ProcessTask processTask,
			boolean isLoaderEnable) {

		mActivity = activity;
		if (UtilClass.IS_OPTIMIZED_SERVICE) {
			this.isLoaderEnable = isLoaderEnable;
		} else {
			this.isLoaderEnable = true;
		}
		this.dataBaseHandler = dataBaseHandler;
		this.processTask = processTask;
		if (!UtilClass.isNullOrBlank(accessToken)) {
			postLoginAccessToken = accessToken;
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (isLoaderEnable) {
			progDialog = new ProgressDialog(mActivity,
					R.style.CustomDialogTheme);
			progDialog.show();
			progDialog.setContentView(R.layout.customdialog);
			progDialog.setIndeterminate(false);
			progDialog.setCancelable(false);
			progDialog.setCanceledOnTouchOutside(false);
		}

	}

	@Override
	protected ParseSpeaker doInBackground(String... params) {
		ParseSpeaker parser = null;
		// Declared outside the try so the doParse call further down can reuse it.
		String eventID = null;
		try {
			JSONObject jobj = new JSONObject();
			eventID = ((MainHome_Activity) (mActivity)).util.currentevents.eventID;
			// parentID and id both carry the event ID. Only params[3] comes from the caller, so at
			// least four params are needed.
			jobj.put("parentID",
					EncryptionDecryption.encryptString(eventID, encKey));

			jobj.put("id",
					EncryptionDecryption.encryptString(eventID, encKey));
			// attr2 is encrypted once with the same key.
			jobj.put(
					"attr2",
					EncryptionDecryption.encryptString(params[3], encKey));
			// intVar is always the string "0" for this request.
			jobj.put("intVar",EncryptionDecryption.encryptString("0", encKey));
			jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
			httpManager.setRequestEntity(jobj);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("AccessToken",
				EncryptionDecryption.encryptString(postLoginAccessToken, encKey));
		httpManager.setCustomHeader(headerMap);
		try {
			String responseInputStream = httpManager.sendHttpRequest(
					"/E2MService.svc/Speakers", 1);
			if (responseInputStream != null && responseInputStream.length() > 0) {
				parser = new ParseSpeaker();
				String encResponseID = httpManager.getResponseHeader().get("ResponseID");
				// The parser gets the fixed value "3" and the event ID twice, matching the
				// parentID and id that were sent.
				parser.doParse(responseInputStream, "3", eventID, eventID,
						encResponseID);

				dataBaseHandler.open();
				// Deletion runs before the upsert, so a speaker returned in speakerList is written
				// back even if its ID is also listed as deleted.
				if (!UtilClass.isNullOrBlank(parser.deleted)) {
					// Deleting Speaker
					String sql = "DELETE FROM Speaker WHERE EventID="
							+ DatabaseUtils.sqlEscapeString(String.valueOf(parser.eventID))
							+ " AND SpeakerID IN (" + sqlInList(parser.deleted) + ")";
					dataBaseHandler.ExecuteRequest(sql);
				}

				if (parser.speakerList != null && !parser.speakerList.isEmpty()) {
					dataBaseHandler.insertorupdateSpeaker(parser.speakerList);
				}
				if (!UtilClass.isNullOrBlank(parser.lastModifiedDate)) {
					dataBaseHandler.insertLastUpdateTime("SPEAKER",
							parser.lastModifiedDate, parser.eventID, null);
				}
				dataBaseHandler.close();
			}

		} catch (CS_Exception e) {
			// A failed Speakers call records exceptionMsg but does not stop the Resources call
			// below.
			exceptionMsg = e.getMessage();
			e.printStackTrace();
		}
		
		// The same HttpManager is reused, so the entity and headers are replaced before the second
		// call. Nothing is encrypted here; IDs and the token go in plain text and attr2 is empty.
		try {
			JSONObject jobj = new JSONObject();
			String eventId = ((MainHome_Activity) (mActivity)).util.currentevents.eventID;
			jobj.put("parentID",eventId);
			jobj.put("id",eventId);
			jobj.put("attr2","");
			jobj.put("requestID","default");
			httpManager.setRequestEntity(jobj);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HashMap<String, String> headerMapResource = new HashMap<String, String>();
		headerMapResource.put("AccessToken",postLoginAccessToken);
		httpManager.setCustomHeader(headerMapResource);

		try {
			String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/Resources", 1);
			if (!UtilClass.isNullOrBlank(responseInputStream)) {
				ParseResource parserResource = new ParseResource();
				String encResponseID = httpManager.getResponseHeader().get("ResponseID");
				// Parsed with the fixed value "12", which is also the layout-child value cleared
				// below.
				parserResource.doParse(responseInputStream, "12", ((MainHome_Activity) (mActivity)).util.currentevents.eventID,
						((MainHome_Activity) (mActivity)).util.currentevents.eventID,encResponseID);

				dataBaseHandler.open();
				if (parserResource.resourceList != null && !parserResource.resourceList.isEmpty()) {
					// Clears this event's Resource rows, but only when the response has
					// resources to insert.
					String sql = "DELETE FROM Resource WHERE EventID="
							+ DatabaseUtils.sqlEscapeString(String.valueOf(parserResource.eventID));
					System.out.println("------DELETED-" + sql);
					dataBaseHandler.ExecuteRequest(sql);
					dataBaseHandler.insertorupdateResource(parserResource.resourceList);

				}
				if (parserResource.layoutChildList != null && !parserResource.layoutChildList.isEmpty()) {

					dataBaseHandler.deleteLayoutChild(parserResource.eventID, "12");
					dataBaseHandler.insertorupdateLayoutChild(parserResource.layoutChildList);
				}
				if (!UtilClass.isNullOrBlank(parserResource.lastModifiedDate)) {
					dataBaseHandler.insertLastUpdateTime("RESOURCES",parserResource.lastModifiedDate, parserResource.eventID, null);
				}
				dataBaseHandler.close();
			}
		}
		catch (CS_Exception e) {
			// A Resources failure overwrites exceptionMsg. If the Speakers call produced a parser,
			// onPostExecute will not show this message.
			exceptionMsg = e.getMessage();
			e.printStackTrace();
		}

		return parser;

	}

	/**
	 * Builds the body of an IN clause. Each comma-separated item is trimmed, one matching pair of
	 * outer quotes is removed, and the rest is escaped. For example, "7", 8 gives '7','8'.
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

			if (!(mActivity.isDestroyed())) {

				if (progDialog != null && progDialog.isShowing()) {
					progDialog.dismiss();
				}

				// The toast is tied only to the Speakers result, because only that parser is
				// returned.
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
