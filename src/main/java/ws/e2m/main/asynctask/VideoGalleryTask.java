/*
 * Synchronises an event's video gallery with the MediawallForVideo service and stores the result
 * locally. doInBackground reads the last sync time from DataBaseHandler and sends it along with
 * the encrypted event ID and access token. It then applies the reply to the database: deleted IDs
 * are removed, videos are inserted or updated, layout children for "35" are replaced and the new
 * sync time is saved. onPostExecute passes the parser to the CompleteTask callback or toasts the
 * network error.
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
import ws.e2m.main.parser.ParseVideoGallery;
import ws.e2m.main.util.UtilClass;

public class VideoGalleryTask extends AsyncTask<String, Void, ParseVideoGallery> {

	ProgressDialog progDialog;
	Activity mActivity;
	CompleteTask processTask;
	String exceptionMsg = null;
	String statusCode = "";
	String message = "";
	boolean isLoaderEnable = false;
	String postLoginAccessToken = "YOUR_ACCESS_TOKEN";
	HttpManager httpManager = new HttpManager();
	String encKey = EncryptionDecryption.RandomString(16);
	DataBaseHandler dbHandler;
	
	public VideoGalleryTask(Activity activity, String accessToken, DataBaseHandler dbHandler, CompleteTask processTask, boolean isLoaderEnable) {
		// When UtilClass.IS_OPTIMIZED_SERVICE is false, the progress dialog is always shown,
		// whatever the caller passed.
		if(UtilClass.IS_OPTIMIZED_SERVICE)
			this.isLoaderEnable = isLoaderEnable;
		else
			this.isLoaderEnable = true;
		mActivity = activity;
		this.dbHandler = dbHandler;
		this.processTask = processTask;
		if(!UtilClass.isNullOrBlank(accessToken))
			this.postLoginAccessToken = accessToken;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (isLoaderEnable) {
			progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
			progDialog.show();
			progDialog.setContentView(R.layout.customdialog);						
			progDialog.setIndeterminate(false);
			progDialog.setCancelable(false);
			progDialog.setCanceledOnTouchOutside(false);
		}
	}

	@Override
	protected ParseVideoGallery doInBackground(String... params) {
		ParseVideoGallery parser = null;
		// Only params[1] is read, as the event ID, so params needs at least two entries.
		String eventID = params[1];
		try {
			dbHandler.open();
			// The stored VIDEO_GALLERY time is sent as attr2, and a successful sync writes the new
			// time back under the same key. Each database use is wrapped in its own open and close
			// pair.
			String lastUpdateTime = dbHandler.getLastUpdateTime("VIDEO_GALLERY", eventID, "0");
			dbHandler.close();
			HttpManager httpManager = new HttpManager();
			
			try {
				JSONObject jobj = null;
				jobj = new JSONObject();
				jobj.put("parentID", EncryptionDecryption.encryptString(eventID, encKey));
				jobj.put("id", EncryptionDecryption.encryptString(eventID, encKey));
				jobj.put("attr2", EncryptionDecryption.encryptString(lastUpdateTime, encKey));
				jobj.put("requestID", "default");
				httpManager.setRequestEntity(jobj);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			// Setting AccessToken in header
			HashMap<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("AccessToken",
					 EncryptionDecryption.encryptString(postLoginAccessToken, encKey));
			httpManager.setCustomHeader(headerMap);
			
			try {
				String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/MediawallForVideo", 1);
				if (responseInputStream != null && responseInputStream.length() > 0) {
					parser = new ParseVideoGallery();
					String ResponseID = "Default";
					parser.doParse(responseInputStream, "35", eventID, eventID,ResponseID);
					
					dbHandler.open();
					if(!UtilClass.isNullOrBlank(parser.deleted)) {
						// The event ID and every deleted ID are escaped as SQL string literals
						// before being joined into the statement.
						String sql = "DELETE FROM Video_Gallery WHERE EventID=" + DatabaseUtils.sqlEscapeString(String.valueOf(parser.eventID)) + " AND ID IN (" + toSqlValueList(parser.deleted) + ")";
						dbHandler.ExecuteRequest(sql);
					}
					if(parser.videoList!=null && !parser.videoList.isEmpty())
						dbHandler.insertorupdateVideo(parser.videoList);
					// Existing layout children for "35" are removed only when a replacement list
					// has arrived, and the new list is inserted right after.
					if(parser.layoutChildList!=null && !parser.layoutChildList.isEmpty()) {
						dbHandler.deleteLayoutChild(parser.eventID, "35");
						dbHandler.insertorupdateLayoutChild(parser.layoutChildList);
					}
					
					// The sync time moves forward only after the database changes above have been
					// applied.
					if(!UtilClass.isNullOrBlank(parser.lastModifiedDate))
						dbHandler.insertLastUpdateTime("VIDEO_GALLERY", parser.lastModifiedDate, parser.eventID, null);
					dbHandler.close();
				}
			} catch (CS_Exception e) {
				exceptionMsg = e.getMessage();
				e.printStackTrace();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return parser;
	}
	
	/**
	 * Turns a comma-separated ID list into escaped SQL literals and skips blank items; for
	 * example, " 4, ,7" yields '4','7'. A list with no non-blank item yields an empty string.
	 */
	private static String toSqlValueList(String csv) {
		StringBuilder sb = new StringBuilder();
		for (String item : csv.split(",")) {
			String value = item.trim();
			if (value.length() == 0)
				continue;
			if (sb.length() > 0)
				sb.append(',');
			sb.append(DatabaseUtils.sqlEscapeString(value));
		}
		return sb.toString();
	}
	
	@Override
	protected void onPostExecute(ParseVideoGallery parser) {
		if (mActivity == null || mActivity.isDestroyed())
			return;

		if (progDialog != null && progDialog.isShowing())
			progDialog.dismiss();

		if (parser != null) {
			if (processTask != null)
				processTask.completeTask(parser);
		} else if (!UtilClass.isNullOrBlank(exceptionMsg))
			Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
	}
}
