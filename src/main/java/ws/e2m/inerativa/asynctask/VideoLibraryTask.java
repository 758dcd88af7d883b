/*
 * Downloads the resource list of the event open in MainHome_Activity and refreshes this event's
 * cached Resource and layout-child rows. onPreExecute may show a blocking progress dialog.
 * doInBackground calls the Resources service, parses the reply with ParseResource and writes the
 * database. onPostExecute dismisses the dialog, toasts any failure and calls
 * ProcessTask.completeTask. The activity must be a MainHome_Activity, since doInBackground casts
 * it to read the current event ID.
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
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.ParseResource;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

/**
 * This task fetches the resources of the current event and stores them in the database.
 */
public class VideoLibraryTask extends AsyncTask<String, Void, ParseResource> {

	Activity mActivity;

	ProcessTask processTask;

	DataBaseHandler dataBaseHandler;

	ProgressDialog progDialog;

	String exceptionMsg = null;

	boolean isLoaderEnable = false;


	/**
	 * AccessToken header value; the constructor's requestType argument replaces this default
	 * unless it is null or blank.
	 */
	String postLoginAccessToken = "ACCESS_TOKEN_PLACEHOLDER";

	HttpManager httpManager = new HttpManager();

	public VideoLibraryTask(Activity context, String requestType,
	DataBaseHandler db_handler,
			ProcessTask classname, boolean isLoaderEnable) {
		mActivity = context;
		// The caller's isLoaderEnable is honoured only when UtilClass.IS_OPTIMIZED_SERVICE is set;
		// otherwise the progress dialog is always shown.
		if (UtilClass.IS_OPTIMIZED_SERVICE) {
			this.isLoaderEnable = isLoaderEnable;
		} else {
			this.isLoaderEnable = true;
		}
		dataBaseHandler = db_handler;
		processTask = classname;
		if (!UtilClass.isNullOrBlank(requestType)) {
			postLoginAccessToken = requestType;
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (isLoaderEnable) {
			progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
			progDialog.show();
			// setContentView comes after show so the custom layout replaces the default content
			// ProgressDialog builds when it is first shown.
			progDialog.setContentView(R.layout.customdialog);
			progDialog.setIndeterminate(false);
			progDialog.setCancelable(false);
			progDialog.setCanceledOnTouchOutside(false);
		}
	}

	@Override
	protected ParseResource doInBackground(String... params) {

		try {

			JSONObject jobj = new JSONObject();

			String eventId = ((MainHome_Activity) mActivity).util.currentevents.eventID;

			// Both parentID and id carry the event ID; the params passed to execute are not read.
			jobj.put("parentID", eventId);
			jobj.put("id", eventId);
			jobj.put("attr2", "");
			jobj.put("requestID", "default");
			httpManager.setRequestEntity(jobj);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("AccessToken", postLoginAccessToken);
		httpManager.setCustomHeader(headerMap);

		ParseResource parser = null;

		try {
			String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/Resources", 1);
			if (!UtilClass.isNullOrBlank(responseInputStream)) {

				parser = new ParseResource();
				String ResponseID = httpManager.getResponseHeader().get("ResponseID");

				// The literal "12" here is also the second argument of deleteLayoutChild below,
				// and the response's ResponseID header is handed to the parser.
				parser.doParse(responseInputStream, "12", ((MainHome_Activity) mActivity).util.currentevents.eventID, ((MainHome_Activity) mActivity).util.currentevents.eventID, ResponseID);

				dataBaseHandler.open();

				// This clears this event's Resource rows, and only when the
				// response has at least one resource. An empty list keeps the old rows.
				if (parser.resourceList != null && !parser.resourceList.isEmpty()) {
                    String sql = "DELETE FROM Resource WHERE EventID=?";
                    System.out.println("------DELETED-" + sql);
					dataBaseHandler.ExecuteRequest(sql, new Object[] { parser.eventID });

					dataBaseHandler.insertorupdateResource(parser.resourceList);
				}

				// Same rule as resources: this event's layout-child rows are replaced only when
				// the response lists at least one.
				if (parser.layoutChildList != null
						&& !parser.layoutChildList.isEmpty()) {
					dataBaseHandler.deleteLayoutChild(parser.eventID, "12");
					dataBaseHandler.insertorupdateLayoutChild(parser.layoutChildList);
				}

				if (!UtilClass.isNullOrBlank(parser.lastModifiedDate)) {
					// Stored under the RESOURCES key for this event, and only when the response
					// carries a modification date.
					dataBaseHandler.insertLastUpdateTime("RESOURCES",
							parser.lastModifiedDate, parser.eventID, null);
				}

				dataBaseHandler.close();
			}

		} catch (CS_Exception e) {

			// Kept for onPostExecute, which shows it only if the returned parser is null.
			exceptionMsg = e.getMessage();
			e.printStackTrace();

		}

		return parser;
	}

	@Override
	protected void onPostExecute(ParseResource result) {
		// With a null or destroyed activity nothing runs, so neither the dialog dismissal nor
		// completeTask happens.
		if(mActivity!=null && !mActivity.isDestroyed()) {
			if (progDialog != null && progDialog.isShowing()) {
				progDialog.dismiss();
			}
			// A blank response returns null without a message, so it completes silently with no
			// toast.
			if (result == null && !UtilClass.isNullOrBlank(exceptionMsg)) {
				Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
			}

			if (processTask != null) {
				processTask.completeTask();
			}
		}
	}
}
