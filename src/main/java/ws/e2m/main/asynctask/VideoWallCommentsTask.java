/*
 * Fetches the comments of one video-wall media item and merges them into the local
 * VideoWall_Comment table, then tells a ProcessTask it is done. doInBackground reads the last
 * stored update time, sends it with the event and media ids encrypted under a random per-task key,
 * and after parsing inserts comments, records the new update time and deletes the ids the server
 * lists as deleted. A progress dialog that cannot be cancelled is always shown before the work and
 * dismissed afterwards, unless the activity is gone.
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
import ws.e2m.main.parser.ParseCommentsVideoWall;
import ws.e2m.main.util.UtilClass;

public class VideoWallCommentsTask extends
		AsyncTask<String, Void, ParseCommentsVideoWall> {
	ProgressDialog progDialog;
	String exceptionMsg = null;
	String postLoginAccessToken = "YOUR_ACCESS_TOKEN";
	HttpManager httpManager = new HttpManager();
	/**
	 * Generated once per task instance, so every encrypted field and the header of one request
	 * share this 16-character key.
	 */
	String encKey = EncryptionDecryption.RandomString(16);
	Activity mActivity;
	DataBaseHandler dataBaseHandler;
	ProcessTask processTask;

	public VideoWallCommentsTask(Activity activity, String accessToken,
			DataBaseHandler databaseHandler, ProcessTask processTask) {
		this.mActivity = activity;
		this.dataBaseHandler = databaseHandler;
		this.processTask = processTask;
		if (!UtilClass.isNullOrBlank(accessToken))
			postLoginAccessToken = accessToken;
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

	@Override
	protected ParseCommentsVideoWall doInBackground(String... params) {
		// params must have at least three entries: index 1 is the event id and index 2 the media
		// id.
		String eventID = params[1];
		ParseCommentsVideoWall parser = null;
		dataBaseHandler.open();
		// The time stored by an earlier run under VIDEOWALL_COMMENTS for this event, or "0" when
		// none is stored, is sent as attr2.
		String lastUpdateTime = dataBaseHandler.getLastUpdateTime(
				"VIDEOWALL_COMMENTS", eventID, "0");
		dataBaseHandler.close();
		HttpManager httpManager = new HttpManager();

		try {
			// request values are sent encrypted with the per-task key
			JSONObject jobj = new JSONObject();
			jobj.put("parentID", EncryptionDecryption.encryptString(eventID, encKey));
			jobj.put("mediaID", EncryptionDecryption.encryptString(params[2], encKey));
			jobj.put("mediaType", EncryptionDecryption.encryptString("2", encKey));
			jobj.put("attr2", EncryptionDecryption.encryptString(lastUpdateTime, encKey));
			// requestID is the only field sent unencrypted.
			jobj.put("requestID", "default");
			httpManager.setRequestEntity(jobj);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("AccessToken", EncryptionDecryption.encryptString(postLoginAccessToken, encKey));
		httpManager.setCustomHeader(headerMap);

		try {
			String responseInputStream = httpManager.sendHttpRequest(
					"/E2MService.svc/GetMediawallComments", 1);
			if (responseInputStream != null
					&& responseInputStream.length() > 0) {

				// parse the result with ParseCommentsVideoWall
				parser = new ParseCommentsVideoWall();
				String ResponseID = "Default";
				parser.doParse(responseInputStream, eventID, ResponseID);

				dataBaseHandler.open();

				// Insert all the details in the database by using Database
				// Handler
				if (parser.msgDetailList != null && !parser.msgDetailList.isEmpty()) {
					dataBaseHandler
							.insertorupdateVideoComments(parser.msgDetailList);
				}

				// store the update time if the response has one
				if (!UtilClass.isNullOrBlank(parser.lastModifiedDate))
					dataBaseHandler.insertLastUpdateTime("VIDEOWALL_COMMENTS",
							parser.lastModifiedDate, parser.eventID, null);

				// remove the comments the server reports as deleted
				if (!UtilClass.isNullOrBlank(parser.deleted)) {
					// Deletion runs after the insert, so a comment that is both returned and
					// listed as deleted ends up removed; the event id and each listed id are
					// quoted with sqlEscapeString.
					String sql = "DELETE FROM VideoWall_Comment WHERE EventID="
							+ DatabaseUtils.sqlEscapeString(String.valueOf(parser.eventID))
							+ " AND CommentID IN ("
							+ quotedList(parser.deleted) + ")";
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
	 * Turns a comma-separated id list into SQL string literals: each item is trimmed, one pair of
	 * matching single or double quotes is stripped, empty items are dropped, and the rest are
	 * escaped and joined with commas. For the input  '7', "9" ,,x  the result is '7','9','x'; a
	 * list holding only empty items gives an empty string.
	 */
	private static String quotedList(String values) {
		StringBuilder sb = new StringBuilder();
		for (String value : values.split(",")) {
			String item = value.trim();
			if (item.length() >= 2
					&& ((item.startsWith("'") && item.endsWith("'")) || (item
							.startsWith("\"") && item.endsWith("\""))))
				item = item.substring(1, item.length() - 1);
			if (item.length() == 0)
				continue;
			if (sb.length() > 0)
				sb.append(',');
			sb.append(DatabaseUtils.sqlEscapeString(item));
		}
		return sb.toString();
	}

	@Override
	protected void onPostExecute(ParseCommentsVideoWall parser) {
		if (mActivity != null && !mActivity.isDestroyed()) {
			if (progDialog != null && progDialog.isShowing())
				progDialog.dismiss();
			// An empty response gives a null parser but no message, so only an exception caught
			// before parsing produces a toast.
			if (parser == null && !UtilClass.isNullOrBlank(exceptionMsg)) {
				Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
			}
			if (processTask != null)
				processTask.completeTask();

		}
	}

}
