/*
 * Runs up to five downloads one after another on a background thread to update the local database
 * for one event, optionally behind a progress dialog. The first three steps fetch event data
 * through GenericParser. Each chooses an initial or an incremental endpoint from a revision stored
 * under its own key, and saves the server's new RevisionNo after parsing. The fourth step fetches
 * poll and survey master data, and the fifth replaces the game leader and achievement tables.
 * Exceptions caught within a step are logged and the next step still runs; exceptionMsg holds the
 * message of the last CS_Exception. onPostExecute dismisses the dialog, shows that message only
 * when the loader is enabled, and then calls completeTask.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.GenericParser;
import ws.e2m.main.parser.GenericPollSurveyMasterParser;
import ws.e2m.main.parser.ParseGameLeaderAchievement;
import ws.e2m.main.util.UtilClass;

public class GenericDataDownloadTask extends AsyncTask<Void, String, Void> {

	ProgressDialog progDialog;
	TextView tv_text;
	ProcessTask processTask;
	Context context;
	UtilClass util;
	String exceptionMsg = null;
	String postLoginAccessToken = "YOUR_ACCESS_TOKEN";
	DataBaseHandler dbHandler;
	/**
	 * A stored revision equal to this value, or to "0", counts as no usable revision, so that step
	 * asks the Initial endpoint for a full download.
	 */
	private static String LAST_UPDATED_DATE = "2014-03-07 19:42:40";
	String eventID, userID;
	/**
	 * Controls both whether the dialog appears and whether an error is shown as a Toast.
	 */
	boolean isLoaderEnable = false;

	public GenericDataDownloadTask(Context context, Boolean isLoaderEnable, String accessToken, DataBaseHandler dbHandler, String eventID, String userID, ProcessTask processTask) {

		this.context = context;
		this.dbHandler = dbHandler;
		this.eventID = eventID;
		this.userID = userID;
		this.processTask = processTask;
		this.isLoaderEnable = isLoaderEnable;

		// The singleton is captured here, but steps 4 and 5 read currentevents.eventID from it
		// only while running.
		util = UtilClass.getInstance();

		// Keeps the default token when the argument is null or only whitespace.
		if (accessToken != null && accessToken.trim().length() > 0) {
			postLoginAccessToken = accessToken;
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		if (isLoaderEnable) {
			progDialog = new ProgressDialog(context, R.style.CustomDialogTheme);
			if (!progDialog.isShowing()) {
				progDialog.show();
			}
			progDialog.setContentView(R.layout.customdialog);

			// tv_text is assigned only when the loader is enabled. onProgressUpdate checks that
			// the dialog exists and is showing, which holds only in that case, so tv_text is set
			// whenever it is written there.
			tv_text = (TextView) progDialog.findViewById(R.id.tv_text);
			tv_text.setText("Downloading...\nEvent Data");

			progDialog.setIndeterminate(false);
			progDialog.setCancelable(false);
			progDialog.setCanceledOnTouchOutside(false);
		}
	}

	@Override
	protected void onProgressUpdate(String... values) {
		if (progDialog != null && progDialog.isShowing()) {
			tv_text.setText(values[0]);
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		try {
			// context must be an Activity. The cast sits inside the try, so any other Context type
			// is caught by the empty catch, and the dialog is not dismissed and completeTask is
			// not called.
			if (context != null && !((Activity) context).isDestroyed()) {
				if (progDialog != null && progDialog.isShowing()) {
					progDialog.dismiss();
				}

				// With the loader off, failures stay silent and the caller only sees completeTask.
				if (isLoaderEnable && exceptionMsg != null && exceptionMsg.length() > 0) {
					Toast.makeText(context, exceptionMsg, Toast.LENGTH_LONG).show();
				}
				if (processTask != null) {
					processTask.completeTask();
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		
		
		try {
            System.out.println("--------------doInBackground------------");
			// The stored revision for key EVENT_DATA decides between the Initial and Incremental
			// endpoints. A null result would throw at the comparison below, and the outer catch
			// then skips the rest of this step.
			String lastUpdateTime = dbHandler.getLastUpdateTime("EVENT_DATA", eventID, "0");

			HttpManager httpManager = new HttpManager();
			try {
				JSONObject jobj = new JSONObject();
				jobj.put("userID", userID);
				jobj.put("eventID", eventID);
				jobj.put("requestID", "default");

				// Worked case: a stored "0" adds no revisionNo and calls InitialData. A stored
				// "57" sends revisionNo "57" and calls IncrementalData.
				if (!lastUpdateTime.equalsIgnoreCase(LAST_UPDATED_DATE) && !lastUpdateTime.equalsIgnoreCase("0")) {
					jobj.put("revisionNo", lastUpdateTime);
				}
				httpManager.setRequestEntity(jobj);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			HashMap<String, String> headerMap = new HashMap<String, String>();
			// This step sends the fixed string as AccessToken, not postLoginAccessToken, and does
			// not encrypt it.
			headerMap.put("AccessToken", "YOUR_ACCESS_TOKEN");
			httpManager.setCustomHeader(headerMap);
			try {
				String responseInputStream;

				// The same test as in the body is repeated here, so the endpoint always matches
				// whether revisionNo was sent.
				if (!lastUpdateTime.equalsIgnoreCase(LAST_UPDATED_DATE) && !lastUpdateTime.equalsIgnoreCase("0")) {
					responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/IncrementalData", 1);
				} else {
					responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/InitialData", 1);
				}

				if (responseInputStream != null && responseInputStream.length() > 0) {

					GenericParser parser = new GenericParser();
					parser.doParse(dbHandler, responseInputStream, eventID, userID);
					// The reply is read a second time only to get RevisionNo. If this parse
					// throws, the outer catch runs after GenericParser has already written data,
					// no revision is saved, and the next run repeats the same request.
					JSONObject jObj = new JSONObject(responseInputStream);
					JSONObject eventDataset = jObj.optJSONObject("EventData");
					if (eventDataset != null) {
						String revisonno = eventDataset.optString("RevisionNo");
						// The returned RevisionNo is saved after parsing, and only when it is
						// neither blank nor "0". The next run then asks only for changes since
						// that revision.
						if (!UtilClass.isNullOrBlank(revisonno) && !revisonno.equalsIgnoreCase("0")) {
							dbHandler.insertLastUpdateTime("EVENT_DATA", revisonno, eventID, null);
						}
					}
				}
			} catch (CS_Exception e1) {
				exceptionMsg = e1.getMessage();
				e1.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		/* 2 Service */
		HttpManager httpManager = new HttpManager();

		HashMap<String, String> headerMap = new HashMap<String, String>();
		try {

			// Step 2 follows step 1's pattern, but tracks its revision under EVENT_DATA2 and calls
			// the Initial/IncrementalData2 endpoints.
			String lastUpdateTime = dbHandler.getLastUpdateTime("EVENT_DATA2", eventID, "0");

			HttpManager httpManagergeneric = new HttpManager();
			try {
				JSONObject jobj = new JSONObject();
				jobj.put("userID", userID);
				jobj.put("eventID", eventID);
				jobj.put("requestID", "default");

				if (!lastUpdateTime.equalsIgnoreCase(LAST_UPDATED_DATE) && !lastUpdateTime.equalsIgnoreCase("0")) {
					jobj.put("revisionNo", lastUpdateTime);
				}
				httpManagergeneric.setRequestEntity(jobj);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			HashMap<String, String> headerMapgenric = new HashMap<String, String>();
			headerMapgenric.put("AccessToken", "YOUR_ACCESS_TOKEN");
			httpManagergeneric.setCustomHeader(headerMapgenric);

			try {
				String responseInputStream;

				if (!lastUpdateTime.equalsIgnoreCase(LAST_UPDATED_DATE) && !lastUpdateTime.equalsIgnoreCase("0")) {
					responseInputStream = httpManagergeneric.sendHttpRequest("/E2MService.svc/IncrementalData2", 1);
				} else {
					responseInputStream = httpManagergeneric.sendHttpRequest("/E2MService.svc/InitialData2", 1);
				}

				if (responseInputStream != null && responseInputStream.length() > 0) {

					GenericParser parser = new GenericParser();
					parser.doParse(dbHandler, responseInputStream, eventID, userID);
					JSONObject jObj = new JSONObject(responseInputStream);
					JSONObject eventDataset = jObj.optJSONObject("EventData");
					if (eventDataset != null) {
						String revisonno = eventDataset.optString("RevisionNo");
						if (!UtilClass.isNullOrBlank(revisonno) && !revisonno.equalsIgnoreCase("0")) {
							// Unlike step 1, which passes null as the last argument, this save
							// passes "0", matching the "0" used in the read above.
							dbHandler.insertLastUpdateTime("EVENT_DATA2", revisonno, eventID, "0");
						}
					}
				}
			} catch (CS_Exception e1) {
				exceptionMsg = e1.getMessage();
				e1.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		/* 3 Service */
		try {

			// Step 3's revision is read and saved with the userID, so each user of the event has a
			// separate revision under EVENT_DATA_USER_ONLY.
			String lastUpdateTime = dbHandler.getLastUpdateTime("EVENT_DATA_USER_ONLY", eventID, userID);

			HttpManager httpManagergeneric = new HttpManager();
			try {
				JSONObject jobj = new JSONObject();
				jobj.put("userID", userID);
				jobj.put("eventID", eventID);
				jobj.put("requestID", "default");

				if (!lastUpdateTime.equalsIgnoreCase(LAST_UPDATED_DATE) && !lastUpdateTime.equalsIgnoreCase("0")) {
					jobj.put("revisionNo", lastUpdateTime);
				}
				httpManagergeneric.setRequestEntity(jobj);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			HashMap<String, String> headerMapgenric = new HashMap<String, String>();
			headerMapgenric.put("AccessToken", "YOUR_ACCESS_TOKEN");
			httpManagergeneric.setCustomHeader(headerMapgenric);

			try {
				String responseInputStream;

				if (!lastUpdateTime.equalsIgnoreCase(LAST_UPDATED_DATE) && !lastUpdateTime.equalsIgnoreCase("0")) {
					responseInputStream = httpManagergeneric.sendHttpRequest("/E2MService.svc/IncrementalData3", 1);
				} else {
					responseInputStream = httpManagergeneric.sendHttpRequest("/E2MService.svc/InitialData3", 1);
				}

				if (responseInputStream != null && responseInputStream.length() > 0) {

					GenericParser parser = new GenericParser();
					parser.doParse(dbHandler, responseInputStream, eventID, userID);
					JSONObject jObj = new JSONObject(responseInputStream);
					JSONObject eventDataset = jObj.optJSONObject("EventData");
					if (eventDataset != null) {
						String revisonno = eventDataset.optString("RevisionNo");
						if (!UtilClass.isNullOrBlank(revisonno) && !revisonno.equalsIgnoreCase("0")) {
							dbHandler.insertLastUpdateTime("EVENT_DATA_USER_ONLY", revisonno, eventID, userID);
						}
					}
				}
			} catch (CS_Exception e1) {
				exceptionMsg = e1.getMessage();
				e1.printStackTrace();
			}
            // Runs after a CS_Exception in step 3, but is skipped when an earlier line of step 3
            // throws any other exception.
            UtilClass.downloadEventBanner(dbHandler, eventID);
		} catch (Exception e) {
			e.printStackTrace();
		}

		/* 4 Service */
		try {
			JSONObject jobj = new JSONObject();

			// Overwrites the eventID field with the singleton's current event. Steps 4 and 5
			// therefore use that event even if it differs from the constructor argument.
			eventID = util.currentevents.eventID;

			jobj.put("EventID", eventID);
			jobj.put("SessionID", "0");
			jobj.put("requestID", "default");
			httpManager.setRequestEntity(jobj);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HashMap<String, String> headerMap1 = new HashMap<String, String>();
		// Steps 4 and 5 send the constructor's token as is, without encryption.
		headerMap1.put("AccessToken", postLoginAccessToken);
		httpManager.setCustomHeader(headerMap1);

		try {
			String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/PollSurveyMaster", 1);
			if (!UtilClass.isNullOrBlank(responseInputStream)) {
				GenericPollSurveyMasterParser parser = new GenericPollSurveyMasterParser();
				parser.doParse(dbHandler, responseInputStream, util.currentevents.eventID, "0");
			}
		} catch (CS_Exception e1) {
			exceptionMsg = e1.getMessage();
			e1.printStackTrace();
		}

		/* 5 Service */
		try {
			JSONObject jobj = new JSONObject();

			// Fetches the singleton again and re-reads the event ID before building step 5's body.
			util = UtilClass.getInstance();
			eventID = util.currentevents.eventID;

			jobj.put("eventID", eventID);
			jobj.put("userID", userID);
			jobj.put("requestID", "default");
			// Reuses step 4's HttpManager with a new body and header map.
			httpManager.setRequestEntity(jobj);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HashMap<String, String> headerMap2 = new HashMap<String, String>();
		headerMap2.put("AccessToken", postLoginAccessToken);
		httpManager.setCustomHeader(headerMap2);

		try {
			String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/LeadersAndAchievements", 1);
			if (!UtilClass.isNullOrBlank(responseInputStream)) {
				ParseGameLeaderAchievement mParseGameLeaderAchievement = new ParseGameLeaderAchievement();
				mParseGameLeaderAchievement.doParse(responseInputStream, eventID);

				// Same replacement as in GamesLeaderBoardTask: all five tables are cleared, then
				// each non-null list is inserted. This happens only after a non-blank reply has
				// been parsed.
				dbHandler.open();
				String[] sql = new String[5];
				sql[0] = "DELETE FROM GameLeaders";
				sql[1] = "DELETE FROM GameGroupLeaders";
				sql[2] = "DELETE FROM GameAchievementsUserActions";
				sql[3] = "DELETE FROM GameAchievementsBadges";
				sql[4] = "DELETE FROM GameAchievementsBadgeItem";
				dbHandler.ExecuteRequest(sql);

				if (mParseGameLeaderAchievement.gameleaderList != null) {
					dbHandler.insertorupdateGameLeader(mParseGameLeaderAchievement.gameleaderList);
				}
				if (mParseGameLeaderAchievement.gameGroupleaderList != null) {
					dbHandler.insertorupdateGameGroupLeader(mParseGameLeaderAchievement.gameGroupleaderList);
				}
				if (mParseGameLeaderAchievement.gameAchievementUserList != null) {
					dbHandler.insertorupdateGameAchievmentUserActions(mParseGameLeaderAchievement.gameAchievementUserList);
				}
				if (mParseGameLeaderAchievement.gameAchievementBadgeList != null) {
					dbHandler.insertorupdateGameAchievementsBadges(mParseGameLeaderAchievement.gameAchievementBadgeList);
				}
				if (mParseGameLeaderAchievement.gameAchievmentBadgeItemIdList != null) {
					dbHandler.insertorupdateGameAchievementsBadgeItem(mParseGameLeaderAchievement.gameAchievmentBadgeItemIdList);
				}
				dbHandler.close();
			}
		} catch (CS_Exception e1) {
			exceptionMsg = e1.getMessage();
			e1.printStackTrace();
		}
		// Results reach the caller only through the database and completeTask; the task itself
		// returns nothing.
		return null;
	}
}
