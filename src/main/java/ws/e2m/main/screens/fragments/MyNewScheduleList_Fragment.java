/*
 * Shows the sessions that one attendee is attending, for the current event. On creation it either
 * refreshes attendee data from the server first or reads straight from the local database,
 * depending on network availability; in both cases the list is built by populateNewListView. The
 * background refresh reads the last sync time, posts an encrypted request, and then applies
 * deletions, inserts and the new sync time to the database. Only after that does onPostExecute
 * fill the list. Every database access opens and closes the shared dbHandler around its reads or
 * writes, and tapping a row opens SessionInfo_Fragment for that session.
 */
package ws.e2m.main.screens.fragments;

import android.app.ProgressDialog;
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

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.CatalogAdapter;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.Session;
import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseAttendee;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.AmazingListView;
import ws.e2m.main.util.UtilClass;

public class MyNewScheduleList_Fragment extends Fragment implements
		View.OnClickListener, ChangeBrand {

	private View v;
	/**
	 * Sessions currently shown; each populate call replaces it with a fresh list from the
	 * database.
	 */
	private ArrayList<Session> dataObject;
	DataBaseHandler dbHandler;
	/**
	 * Pattern for the trimmed startDate keys that populateListView sorts; keys that fail to parse
	 * compare as equal.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	// TextViews
	private TextView txt_topHeading,tv_webview,tv_taplink;
	AmazingListView listView;
	private LinearLayout ll_no_result;

	/**
	 * attedeeId comes from the ATTENDEEID argument; sessionId holds the attendee's attending
	 * string used to select sessions.
	 */
	private String attedeeId,sessionId;
	private ImageView homebtn;
	private LayoutInflater li;
	/**
	 * Holds the message of a CS_Exception raised during the background refresh.
	 */
	String exceptionMsg;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view;
		view = inflater.inflate(R.layout.myschedulelist_screen_new, container, false);

		homebtn = (ImageView) view.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		dbHandler = DataBaseHandler.getInstance(getActivity());

		txt_topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
		txt_topHeading.setText(getResources().getString(R.string.my_schedule_title));

		txt_topHeading.setVisibility(View.VISIBLE);

		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);

		Bundle bundle = this.getArguments();
		if (bundle != null) {
			// Only a non-empty value is taken; otherwise attedeeId stays null and the database
			// lookup runs with null.
			if (bundle.containsKey("ATTENDEEID") && bundle.getString("ATTENDEEID") != null && bundle.getString("ATTENDEEID").length() > 0) {
				attedeeId = bundle.getString("ATTENDEEID");
			}
		}

		listView=(AmazingListView) view.findViewById(R.id.listView);

		li = (LayoutInflater) LayoutInflater.from(getActivity());
		v = li.inflate(R.layout.footer, null);

		tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) v.findViewById(R.id.tv_webview);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterview, View v,
									int position, long id) {
				// Positions below zero are ignored, so only real rows reach the adapter lookup.
				if (position > -1) {
						Session session =  (Session)listView.getAdapter().getItem(position);
						callDetailsPage(session);
				}
			}
		});

		// Header colours are applied before any data loads.
		branding(view);
		// The flag is cleared so it reads false on the next creation; with a connection the
		// refresh runs and its completion fills the list, otherwise the list comes straight from
		// the local database.
		if(isDetailClick){
			isDetailClick=false;
			if(((MainHome_Activity) getActivity()).util.isNetworkAvailable(getActivity())){
				getOnlineAttende();
			}else{
				populateNewListView(attedeeId);
			}
		}
		else {
			if(((MainHome_Activity) getActivity()).util.isNetworkAvailable(getActivity())){
				getOnlineAttende();
			}else{
				populateNewListView(attedeeId);
			}
		}
		//	==================Setting Screen Name==================
		MyApplication.setScreenNameGa((MainHome_Activity)getActivity(), "My ScheduleList");
		// Event name includes the current event name and the attendee ID, which may be null.
		FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName+":My ScheduleList for : "+attedeeId);
		return view;
	}

	/**
	 * The Flurry session is opened here and closed in onStop; a failure is only printed, so the
	 * screen still works.
	 */
	public void onStart() {
		super.onStart();
		try{
			FlurryAgent.onStartSession(getActivity(), ((MainHome_Activity) getActivity()).util.FLURY_API_KEY);
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}
	public void onStop() {
		super.onStop();
		try{
			FlurryAgent.onEndSession(getActivity());
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}
	boolean isDetailClick = false;
	private EasyTracker easyTracker = null;
	/**
	 * Null sessions are ignored; otherwise the session's instanceId and the title of its parent
	 * track go to the detail screen.
	 */
	void callDetailsPage(Session session){
		if (session != null) {
			System.out.println("----------SESSION ID:-----"+session.instanceId);
			Bundle bndl=new Bundle();
			bndl.putString("SESSIONID",session.instanceId);
			String sessTrackName=getSessionTrackName(session.parentID);
			bndl.putString("SESSIONTRACKNAME",sessTrackName);
			((MainHome_Activity)getActivity()).util.startFragment(this, new SessionInfo_Fragment(), "SessionInfo_Fragment", bndl);
		}
	}
	/**
	 * Looks up the track by parentId within the current event and returns its title, reading
	 * through the activity's database handler rather than dbHandler.
	 */
	private String getSessionTrackName(String parentId){
		((MainHome_Activity)getActivity()).databaseHandler.open();
		Session sessionObj=((MainHome_Activity)getActivity()).databaseHandler.getSessionTrack(parentId,((MainHome_Activity)getActivity()).util.currentevents.eventID);
		return sessionObj.title;
	}

	/**
	 * Runs the attendee sync off the UI thread behind a modal dialog, then rebuilds the list on
	 * the UI thread whatever the outcome.
	 */
	private void getOnlineAttende() {
		new AsyncTask<Object,Object,Object>() {
			private ProgressDialog progdialog;
			@Override
			public void onPreExecute() {
				// The dialog cannot be dismissed by touch or back, so the user waits until
				// onPostExecute cancels it.
				progdialog = new ProgressDialog(getActivity(),
						R.style.CustomDialogTheme);
				progdialog.show();
				progdialog.setContentView(R.layout.customdialog);
				progdialog.setCanceledOnTouchOutside(false);
				progdialog.setIndeterminate(false);
				progdialog.setCancelable(false);
			}
			@Override
			protected Object doInBackground(Object... params) {


				try {
					HttpManager httpManager = new HttpManager();

					String eventID =((MainHome_Activity)getActivity()).util.currentevents.eventID;
					dbHandler.open();
					// Reads the stored time for the ATTENDEES key of this event; after a
					// successful parse it is replaced by parser.lastModifiedDate, so the next
					// request carries the newer value.
					String lastUpdateTime = dbHandler.getLastUpdateTime("ATTENDEES",eventID,"0");
					// Closed again before the network call, so the database is not held open while
					// waiting for the server.
					dbHandler.close();

					try {
						JSONObject jobj = new JSONObject();
						// parentID and id both carry the encrypted event ID, strVar an encrypted
						// "0", while attr2 goes unencrypted.
						jobj.put("parentID", EncryptionDecryption.encryptString(eventID,""));
						jobj.put("id", EncryptionDecryption.encryptString(eventID,""));
						jobj.put("strVar", EncryptionDecryption.encryptString("0",""));
						jobj.put("attr2", lastUpdateTime);
						jobj.put("requestID", "default");

						httpManager.setRequestEntity(jobj);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

					HashMap<String, String> headerMap = new HashMap<String, String>();
					headerMap.put("AccessToken", EncryptionDecryption.encryptString("YOUR_ACCESS_TOKEN",""));
					httpManager.setCustomHeader(headerMap);
					String responseInputStream;
					try {
						responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/Attendees",1);
						// A blank response skips every database write, so the list shows what is
						// already stored.
						if(!UtilClass.isNullOrBlank(responseInputStream)){
							ParseAttendee parser = new ParseAttendee();
							String ResponseID="Default";
							parser.doParse(responseInputStream, "5", eventID, eventID, ResponseID);
							
							dbHandler.open();

							// parser.deleted is placed as-is inside IN (...), so it must already
							// be a valid SQL value list for the delete to run.
							if (!UtilClass.isNullOrBlank(parser.deleted)) {
								String sql = "DELETE FROM Attendee WHERE EventID=\""
										+ parser.eventID
										+ "\" AND AttendeeID IN (" + parser.deleted + ")";
								dbHandler.ExecuteRequest(sql);
							}
							
							// Each attendee the parser returned is written with insertAttendee.
							if (parser.attendeList!=null) {
								for (Attendee attendee : parser.attendeList) {
									dbHandler.insertAttendee(attendee);
								}
							}

							// The sync time is stored only when the server returned one, so a
							// response without it leaves the old time in place.
							if (!UtilClass.isNullOrBlank(parser.lastModifiedDate)) {
								dbHandler.insertLastUpdateTime(
										"ATTENDEES", parser.lastModifiedDate,
										parser.eventID, null);
							}
							dbHandler.close();
						}
					} catch (CS_Exception ex) {
						exceptionMsg = ex.getMessage();
						ex.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
			@Override
			protected void onPostExecute(Object result) {
				// Dialog is closed before the list is built from whatever the database now holds.
				progdialog.cancel();
				populateNewListView(attedeeId);
			}
		}.execute(null,null,null);	
	}


	/**
	 * Builds the list from the attendee's attending string for the current event; if the attendee
	 * is not found, the adapter and the no-result panel are left untouched.
	 */
	void populateNewListView(String attendeeID){
		dataObject = new ArrayList<Session>();

		//Getting List of schedule

		dbHandler.open();
		Attendee attendObj=dbHandler.getAttendeeByID(((MainHome_Activity)getActivity()).util.currentevents.eventID,attendeeID);

		if(attendObj!=null){
			sessionId=attendObj.attending;

			// A blank or null attending string leaves dataObject as the empty list, which then
			// shows the no-result panel.
			if(attendObj!=null&&sessionId!=null&&sessionId.trim().length()>0){
				dataObject = dbHandler.getAllCheckedInSession(((MainHome_Activity)getActivity()).util.currentevents.eventID,sessionId,"");

			}
		}

		dbHandler.close();

		if(attendObj!=null&&dataObject!=null){
			listView.setPinnedHeaderView(LayoutInflater.from(getActivity())
					.inflate(R.layout.item_composer_header, listView,
							false));

			// Both extra lists are passed empty, so the adapter gets only the sessions.
			ArrayList<LayoutChild> objLayoutChildData = new ArrayList<LayoutChild>();
			ArrayList<Session> objTrackData = new ArrayList<Session>();

			CatalogAdapter adapter=new CatalogAdapter(getActivity(),dataObject, 1,objLayoutChildData,objTrackData,true);
			listView.setAdapter(adapter);

			// ==========Handling no results==============
			if(!dataObject.isEmpty()){
				ll_no_result.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}else{
				ll_no_result.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}

		}

	}

	/**
	 * Loads the user's bookmarked sessions for the current event, groups them by trimmed
	 * startDate, and sorts the date keys with sdf.
	 */
	void populateListView(){
		//Getting list of bookmarked sessions

		String bookmarkStr="";
		dbHandler.open();
		bookmarkStr = dbHandler.getMySchedule(((MainHome_Activity)getActivity()).util.currentevents.eventID,((MainHome_Activity)getActivity()).util.user.userID);

		// When the bookmark string is blank, dataObject keeps the value from the previous
		// populate.
		if(bookmarkStr!=null&&bookmarkStr.trim().length()>0){
			dataObject = dbHandler.getMyScheduleSession(((MainHome_Activity)getActivity()).util.currentevents.eventID,((MainHome_Activity)getActivity()).util.user.userID,bookmarkStr);
		}
		dbHandler.close();

		if(dataObject!=null&&!dataObject.isEmpty()){
			int size = dataObject.size();
			HashMap<String, ArrayList<Session>> tnpNameMap = new HashMap<String, ArrayList<Session>>();

			for (int x = 0; x < size; x++) {
				Session session = dataObject.get(x);
				String key = session.startDate != null ? session.startDate.trim() : null;
				// Sessions with a null or blank start date are left out of every group.
				if (key != null && key.length() > 0) {
					ArrayList<Session> listSession = tnpNameMap.get(key);
					if (listSession == null) {
						listSession = new ArrayList<Session>();

					}
					listSession.add(session);
					// The put is needed for a newly created list; for an existing one it stores
					// the same list again.
					tnpNameMap.put(key, listSession);

				}
			}

			ArrayList<String> tempsectionLettersList = new ArrayList<String>(
					tnpNameMap.keySet());

			Collections.sort(tempsectionLettersList, new Comparator<String>() {
				public int compare(String lhs, String rhs) {
					// If either key fails to parse, i stays 0 and the two keys count as equal; for
					// example, "abc" against a valid date returns 0.
					int i=0;
					try {
						Date lhsDate = sdf.parse(lhs);
						Date rhsDate = sdf.parse(rhs);
						i=lhsDate.compareTo(rhsDate);
					}catch (Exception e){

					}
					return i;
				}
			});


		}
	}

	@Override
	public void onClick(View v) {
		// Only the home button is handled; it calls the activity's toggle.
		switch (v.getId()) {
			case R.id.btn_home:
				((MainHome_Activity) getActivity()).toggle();
				break;

			default:
				break;
		}
	}
	/**
	 * The header takes the top bar colour, while the title container and title take the font
	 * colour of the current event's branding.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout)view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout)view.findViewById(R.id.rl_title_container)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		((TextView)view.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Sets the support library's private mChildFragmentManager field to null after detaching;
		// if that field is absent, the reflection error is rethrown and crashes the detach.
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");

			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}


}
