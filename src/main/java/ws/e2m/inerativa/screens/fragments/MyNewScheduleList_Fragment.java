/*
 * Shows the sessions that one attendee is attending in the current event, as a list where a tap
 * opens the session detail screen. When the network is up, onCreateView first runs an AsyncTask
 * that pulls attendee changes from the service and writes them to the local database: deletions,
 * inserts and the last-update stamp. Its onPostExecute then builds the list. Offline, the list is
 * built straight from the database. The host activity must be MainHome_Activity, because its util,
 * current event and database handler are read throughout.
 */
package ws.e2m.inerativa.screens.fragments;

import android.app.ProgressDialog;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.CatalogAdapter;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.LayoutChild;
import ws.e2m.inerativa.models.Session;
import ws.e2m.inerativa.networkhandler.CS_Exception;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.ParseAttendee;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.uielements.AmazingListView;
import ws.e2m.inerativa.util.UtilClass;

public class MyNewScheduleList_Fragment extends Fragment implements android.view.View.OnClickListener, ChangeBrand {

	private LayoutInflater li;
	private View v;
	AmazingListView listView;
	private TextView tv_taplink, tv_webview;
	private ImageView homebtn;
	DataBaseHandler dbHandler;
	private TextView txt_topHeading;
	private LinearLayout ll_no_result;
	/**
	 * Date-only pattern that the comparator in populateListView uses to order start-date keys.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Sessions bound to the list; populateNewListView replaces it on every call.
	 */
	private ArrayList<Session> dataObject;
	/**
	 * Written on the background thread when the attendee request throws CS_Exception.
	 */
	String exceptionMsg;
	boolean isDetailClick = false;
	/**
	 * attedeeId comes only from the ATTENDEEID argument and stays null when that argument is
	 * absent or empty; sessionId holds the attendee's attending value.
	 */
	private String attedeeId, sessionId;

	private EasyTracker easyTracker = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.myschedulelist_screen_new, container, false);
		homebtn = (ImageView) view.findViewById(R.id.btn_home);

		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		dbHandler = DataBaseHandler.getInstance(getActivity());
		txt_topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
		txt_topHeading.setText(getResources().getString(R.string.my_schedule_title));
		txt_topHeading.setVisibility(View.VISIBLE);
		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
		Bundle bndl = getArguments();
		// Unlike a plain getString check, this rejects an empty id, so the schedule lookup gets
		// either a real id or null.
		if (bndl != null && bndl.containsKey("ATTENDEEID") && bndl.getString("ATTENDEEID") != null && bndl.getString("ATTENDEEID").length() > 0) {
			attedeeId = bndl.getString("ATTENDEEID");
		}

		listView = (AmazingListView) view.findViewById(R.id.listView);
		li = LayoutInflater.from(getActivity());
		// The footer view and its two text views are inflated here but are not attached to the
		// list in this method.
		v = li.inflate(R.layout.footer, null);
		tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) v.findViewById(R.id.tv_webview);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
				// Guards against a negative position before the adapter item is cast to Session.
				if (position > -1) {
					Session sessionObj = ((Session) listView.getAdapter().getItem(position));
					callDetailsPage(sessionObj);
				}
			}
		});

		branding(view);
		// Both branches refresh from the service when the network is available and read the local
		// database otherwise; the flag is only cleared here.
		if (isDetailClick) {
			isDetailClick = false;
			if (((MainHome_Activity) getActivity()).util.isNetworkAvailable(getActivity())) {
				getOnlineAttende();
			} else {
				populateNewListView(attedeeId);
			}
		} else {
			if (((MainHome_Activity) getActivity()).util.isNetworkAvailable(getActivity())) {
				getOnlineAttende();
			} else {
				populateNewListView(attedeeId);
			}
		}

		MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()), "My ScheduleList");
		FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName + ":My ScheduleList for : " + attedeeId);

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			FlurryAgent.onStartSession(getActivity(), UtilClass.FLURY_API_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			FlurryAgent.onEndSession(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens SessionInfo_Fragment with the session's instanceId and the title of its track, which
	 * is looked up from parentID; a null session does nothing.
	 */
	void callDetailsPage(Session sessionObject) {
		if (sessionObject != null) {
			System.out.println("----------SESSION ID:-----" + sessionObject.instanceId);
			Bundle bndl = new Bundle();
			bndl.putString("SESSIONID", sessionObject.instanceId);
			String sessTrackName = getSessionTrackName(sessionObject.parentID);
			bndl.putString("SESSIONTRACKNAME", sessTrackName);
			((MainHome_Activity) getActivity()).util.startFragment(MyNewScheduleList_Fragment.this, new SessionInfo_Fragment(), "SessionInfo_Fragment", bndl);
		}
	}

	/**
	 * Opens the activity's database handler and reads the track record for the current event; the
	 * caller gets its title.
	 */
	private String getSessionTrackName(String sessionTrackID) {
		((MainHome_Activity) getActivity()).databaseHandler.open();
		Session sessionObj = ((MainHome_Activity) getActivity()).databaseHandler.getSessionTrack(sessionTrackID, ((MainHome_Activity) getActivity()).util.currentevents.eventID);
		return sessionObj.title;
	}

	/**
	 * Runs the attendee sync off the UI thread behind a modal progress dialog. Whether the sync
	 * works or fails, onPostExecute closes the dialog and rebuilds the list from the local
	 * database, so the list still appears after a failed request.
	 */
	private void getOnlineAttende() {
		AsyncTask<Object, Object, Object> asyncTask = new AsyncTask<Object, Object, Object>() {
			private ProgressDialog progdialog;

			@Override
			public void onPreExecute() {
				progdialog = new ProgressDialog(getActivity(),R.style.CustomDialogTheme);
				progdialog.show();
				progdialog.setContentView(R.layout.customdialog);
				// The dialog cannot be dismissed by touch or Back, so the screen stays blocked
				// until onPostExecute runs.
				progdialog.setCanceledOnTouchOutside(false);
				progdialog.setIndeterminate(false);
				progdialog.setCancelable(false);
			}

			protected Object doInBackground(Object... param) {
				try {
					HttpManager httpManager = new HttpManager();
					String EventID = ((MainHome_Activity) getActivity()).util.currentevents.eventID;
					dbHandler.open();
					// The stored last-update time for the ATTENDEES table is sent as attr2, so the
					// service can return only the changes since that time.
					String lastUpdatedTime = dbHandler.getLastUpdateTime("ATTENDEES", EventID, "0");
					dbHandler.close();
					// A JSONException here is only printed, and the request is still sent with
					// whatever body was set.
					try {
						// make json object and request data.
						JSONObject jobj = new JSONObject();
						jobj.put("parentID", EncryptionDecryption.encryptString(EventID, ""));
						jobj.put("id", EncryptionDecryption.encryptString(EventID, ""));
						jobj.put("strVar", EncryptionDecryption.encryptString("0", ""));
						jobj.put("attr2", lastUpdatedTime);
						jobj.put("requestID", "default");
						httpManager.setRequestEntity(jobj);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					HashMap<String, String> headerMap = new HashMap<String, String>();
					headerMap.put("AccessToken", EncryptionDecryption.encryptString("YOUR_ACCESS_TOKEN", ""));

					httpManager.setCustomHeader(headerMap);

					try {
						String response = httpManager.sendHttpRequest("/E2MService.svc/Attendees", 1);
						if (!((MainHome_Activity) getActivity()).util.isNullOrBlank(response)) {
							ParseAttendee parseAttendee = new ParseAttendee();
							// update table data.
							String requestID = "Default";
							// The parser fills deleted, attendeList, eventID and lastModifiedDate,
							// and the steps below apply them to the database in that order.
							parseAttendee.doParse(response, "5", EventID, EventID, requestID);
							dbHandler.open();
							if (!((MainHome_Activity) getActivity()).util.isNullOrBlank(parseAttendee.deleted)) {
								// The deleted ids come as comma-separated text and are turned into
								// escaped SQL literals, so each id is matched as a string.
								String deletesql = "DELETE FROM Attendee WHERE EventID=" + DatabaseUtils.sqlEscapeString(String.valueOf(parseAttendee.eventID)) + " AND AttendeeID IN (" + toSqlValueList(parseAttendee.deleted) + ")";
								dbHandler.ExecuteRequest(deletesql);
							}
							if (parseAttendee.attendeList != null) {
								for (Attendee objAttendee : parseAttendee.attendeList) {
									dbHandler.insertAttendee(objAttendee);
								}
							}

							if (!((MainHome_Activity) getActivity()).util.isNullOrBlank(parseAttendee.lastModifiedDate)) {
								// The new stamp is saved only after the deletes and inserts, so
								// the next sync asks for changes from this point.
								dbHandler.insertLastUpdateTime("ATTENDEES", parseAttendee.lastModifiedDate, parseAttendee.eventID, null);
							}

							dbHandler.close();
						}
					} catch (CS_Exception e) {
						// Other exceptions reach the outer catch and are only printed, leaving
						// exceptionMsg untouched.
						exceptionMsg = e.getMessage();
						e.printStackTrace();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				return null;
			}

			protected void onPostExecute(Object result) {
				progdialog.cancel();
				populateNewListView(attedeeId);
			}
		};
		asyncTask.execute(null, null, null);
	}

	/**
	 * Turns "'12', \"34\" ,56" into '12','34','56'. Each item is trimmed, one pair of matching
	 * single or double quotes is stripped, and the item is escaped with sqlEscapeString. A lone
	 * quote is left as it is and then escaped. An empty csv gives '', because split returns one
	 * empty item.
	 */
	private static String toSqlValueList(String csv) {
		StringBuilder sb = new StringBuilder();
		for (String item : csv.split(",")) {
			String value = item.trim();
			if (value.length() > 1 && ((value.startsWith("'") && value.endsWith("'")) || (value.startsWith("\"") && value.endsWith("\"")))) {
				value = value.substring(1, value.length() - 1);
			}
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(DatabaseUtils.sqlEscapeString(value));
		}
		return sb.toString();
	}

	/**
	 * Builds the list from local data only. The attendee's attending value is passed to
	 * getAllCheckedInSession to fetch the sessions. If the attendee isn't found, the adapter and
	 * the empty-state view are left as they were.
	 */
	void populateNewListView(String attendeeID) {
		dataObject = new ArrayList<Session>();
		dbHandler.open();
		Attendee attendObj = dbHandler.getAttendeeByID(((MainHome_Activity) getActivity()).util.currentevents.eventID, attendeeID);
		if (attendObj != null) {
			sessionId = attendObj.attending;

			if (attendObj != null && sessionId != null && sessionId.trim().length() > 0) {
				dataObject = dbHandler.getAllCheckedInSession(((MainHome_Activity) getActivity()).util.currentevents.eventID, sessionId, "");
			}
		}
		dbHandler.close();

		if (attendObj != null && dataObject != null) {
			// The pinned header comes from item_composer_header. The layout-child and track lists
			// given to CatalogAdapter are always empty here.
			listView.setPinnedHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.item_composer_header, listView, false));
			ArrayList<LayoutChild> objLayoutChildData = new ArrayList<LayoutChild>();
			ArrayList<Session> objTrackData = new ArrayList<Session>();

			listView.setAdapter(new CatalogAdapter(getActivity(), dataObject, 1, objLayoutChildData, objTrackData, true));
			// An empty result swaps the list for the no-result layout.
			if (!dataObject.isEmpty()) {
				ll_no_result.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			} else {
				ll_no_result.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Reads the user's stored schedule for the event and, if it is not blank, loads those
	 * sessions. It then groups them by trimmed startDate and sorts the date keys.
	 */
	void populateListView() {
		dbHandler.open();
		String bookmarkStr = dbHandler.getMySchedule(((MainHome_Activity) getActivity()).util.currentevents.eventID, ((MainHome_Activity) getActivity()).util.user.userID);
		if (bookmarkStr != null && bookmarkStr.trim().length() > 0) {
			dataObject = dbHandler.getMyScheduleSession(((MainHome_Activity) getActivity()).util.currentevents.eventID, ((MainHome_Activity) getActivity()).util.user.userID, bookmarkStr);
		}
		dbHandler.close();

		if (dataObject != null && !dataObject.isEmpty()) {
			int size = dataObject.size();
			String key = null;

			HashMap<String, ArrayList<Session>> tnpNameMap = new HashMap<String, ArrayList<Session>>();

			// group sessions by start date
			for (int x = 0; x < size; x++) {
				Session name = dataObject.get(x);
				key = name.startDate.trim();

				if (key != null && key.length() > 0) {
					ArrayList<Session> listSession = tnpNameMap.get(key);
					if (null == listSession) {
						listSession = new ArrayList<Session>();
					}
					listSession.add(name);
					tnpNameMap.put(key, listSession);
				}
			}
			ArrayList<String> tempsectionLettersList = new ArrayList<String>(tnpNameMap.keySet());
			{
				Collections.sort(tempsectionLettersList, new Comparator<String>() {
					@Override
					public int compare(String lhs, String rhs) {
						// A key that fails to parse as yyyy-MM-dd compares as equal (0) to the
						// other key instead of throwing.
						int i = 0;
						try {
							Date lhsDate = sdf.parse(lhs);
							Date rhsDate = sdf.parse(rhs);
							i = lhsDate.compareTo(rhsDate);
						} catch (Exception e) {
						}

						return i;
					}
				});
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Only the home button is handled; it calls toggle on the host activity.
		switch (v.getId()) {
			case R.id.btn_home:
				((MainHome_Activity) getActivity()).toggle();
				break;
			default:
				break;
		}
	}

	@Override
	public void branding(View view) {
		((RelativeLayout) view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout) view.findViewById(R.id.rl_title_container)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		((TextView) view.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Sets the support Fragment's private mChildFragmentManager field to null by
			// reflection. If the field is missing or can't be written, the error is rethrown
			// unchecked, so the detach fails with a crash.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
