/*
 * Downloads the resource list for the current event, replaces the locally stored resources and
 * layout children with it, and then tells a ProcessTask it is done. The constructor fixes the
 * token and whether a progress dialog is shown. onPreExecute shows that dialog, doInBackground
 * does the network call and every database write, and onPostExecute dismisses the dialog, reports
 * a captured error and calls completeTask. If the activity is null or destroyed, onPostExecute
 * does nothing, not even completeTask.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseResource;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class VideoLibraryTask extends AsyncTask<String, Void, ParseResource> {
	ProgressDialog progDialog;
	String exceptionMsg = null;
	boolean isLoaderEnable = false;
	/**
	 * Sent as the AccessToken header; the constructor replaces it only with a non-blank token, so
	 * a null or blank argument keeps this default.
	 */
	String postLoginAccessToken = "YOUR_ACCESS_TOKEN";
	HttpManager httpManager = new HttpManager();
	Activity mActivity;
	DataBaseHandler dataBaseHandler;
	ProcessTask processTask;

	public VideoLibraryTask(Activity activity, String accessToken,
			DataBaseHandler databaseHandler, ProcessTask processTask,
			boolean isLoaderEnable) {
		this.mActivity = activity;
		// the loader can only be switched off when the optimized service is used
		if (UtilClass.IS_OPTIMIZED_SERVICE)
			this.isLoaderEnable = isLoaderEnable;
		else
			this.isLoaderEnable = true;
		this.dataBaseHandler = databaseHandler;
		this.processTask = processTask;
		if (!UtilClass.isNullOrBlank(accessToken))
			postLoginAccessToken = accessToken;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (isLoaderEnable) {
			progDialog = new ProgressDialog(mActivity,
					R.style.CustomDialogTheme);
			// The custom layout is set after show() because ProgressDialog builds its own content
			// when first shown, which would replace a layout set earlier; the dialog cannot be
			// cancelled, so the user waits for onPostExecute.
			progDialog.show();
			progDialog.setContentView(R.layout.customdialog);
			progDialog.setIndeterminate(false);
			progDialog.setCancelable(false);
			progDialog.setCanceledOnTouchOutside(false);
		}
	}

	@Override
	protected ParseResource doInBackground(String... params) {
		ParseResource parser = null;
		try {
			JSONObject jobj = new JSONObject();
			// The same event id fills both parentID and id; the cast throws ClassCastException
			// unless the task was given a MainHome_Activity.
			String eventId = ((MainHome_Activity) mActivity).util.currentevents.eventID;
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

		try {
			String responseInputStream = httpManager.sendHttpRequest(
					"/E2MService.svc/Resources", 1);

			if (!UtilClass.isNullOrBlank(responseInputStream)) {

				// parse the result with ParseResource
				parser = new ParseResource();
				String ResponseID = "Default";
				parser.doParse(responseInputStream, "12",
						((MainHome_Activity) mActivity).util.currentevents.eventID,
						((MainHome_Activity) mActivity).util.currentevents.eventID,
						ResponseID);

				dataBaseHandler.open();

				// Insert all the details in the database by using Database
				// Handler
				if (parser.resourceList != null && !parser.resourceList.isEmpty()) {
					String sql = "DELETE FROM Resource";
					System.out.println("------DELETED-" + sql);
					dataBaseHandler.ExecuteRequest(sql);

					dataBaseHandler.insertorupdateResource(parser.resourceList);
				}

				if (parser.layoutChildList != null
						&& !parser.layoutChildList.isEmpty()) {
					// Layout children are cleared only for the parsed event and the same "12"
					// passed to doParse, then inserted again.
					dataBaseHandler.deleteLayoutChild(parser.eventID, "12");
					dataBaseHandler
							.insertorupdateLayoutChild(parser.layoutChildList);
				}

				// store the update time if the response has one
				if (!UtilClass.isNullOrBlank(parser.lastModifiedDate))
					dataBaseHandler.insertLastUpdateTime("RESOURCES",
							parser.lastModifiedDate, parser.eventID, null);

				dataBaseHandler.close();

			}
		} catch (CS_Exception e) {
			exceptionMsg = e.getMessage();
			e.printStackTrace();
		}

		return parser;

	}

	@Override
	protected void onPostExecute(ParseResource parser) {
		if (mActivity != null && !mActivity.isDestroyed()) {
			if (progDialog != null && progDialog.isShowing())
				progDialog.dismiss();
			// An empty response leaves parser null with no message, so no toast shows; a toast
			// appears only when a CS_Exception was caught before the parser was created.
			if (parser == null && !UtilClass.isNullOrBlank(exceptionMsg)) {
				Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
			}
			if (processTask != null)
				processTask.completeTask();

		}
	}

}
