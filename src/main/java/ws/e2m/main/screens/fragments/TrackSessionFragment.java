/*
 * Shows the sessions of one track as a searchable, pull-to-refresh list. onCreateView reads the
 * track name and id from the arguments and wires the header, search field, list and swipe layout,
 * then calls initDB. initDB loads the track's sessions for the current event from the activity's
 * database handler, sorts them by start and then end time, and binds them to a CatalogAdapter.
 * Each keystroke filters the cached tracksessionObjList by title without a new query. Tapping a
 * row opens SessionInfo_Fragment, and the scroll position saved in onPause is reapplied on every
 * rebind.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import ws.e2m.main.R;
import ws.e2m.main.adapters.CatalogAdapter;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshSessionListTask;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Session;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.AmazingListView;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout.OnChildScrollUpListener;
import ws.e2m.main.util.AppPreferences.Storage;
import ws.e2m.main.util.UtilClass;

/**
 * Implements ChangeBrand through branding() and OnRefreshListener through the swipe layout's pull
 * gesture.
 */
public class TrackSessionFragment extends Fragment implements OnClickListener, ChangeBrand,
		OnRefreshListener {

	private MainHome_Activity activity;
	/**
	 * Both stay null when the argument is absent or empty, and a null trackId is still passed to
	 * the database query.
	 */
	private  String trackName, trackId;
	private TextView txt_topHeading,edtxt_search;
	private ImageView homebtn,iv_filter;
	private LinearLayout ll_no_result;
	private LinearLayout  ll_include_search_cont;
	private GeneralSwipeRefreshLayout swipeLayout;
	private InputMethodManager imm;
	private AmazingListView amaze_track_session;
	/**
	 * Full sorted result of the last initDB call; the search filter always works on this list, not
	 * on the list currently shown.
	 */
	private ArrayList<Session> tracksessionObjList;
	/**
	 * Scroll index and pixel offset captured in onPause and passed to setSelectionFromTop whenever
	 * an adapter is set.
	 */
	int tracksessioncrollindex=0;
	 int tracksessiontop=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.track_session_list_fragment, container, false);
		activity = (MainHome_Activity) getActivity();
		imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);

		Bundle bundle = this.getArguments();
		if (bundle != null) {
			// A value is taken only when the key exists and holds a non-empty string, so an empty
			// name leaves the heading text null.
			if (bundle.containsKey("TrackName") && bundle.getString("TrackName")!=null && bundle.getString("TrackName").length()>0) {
				trackName = bundle.getString("TrackName");
			}
			if (bundle.containsKey("TrackID") && bundle.getString("TrackID")!=null && bundle.getString("TrackID").length()>0) {
				trackId=bundle.getString("TrackID");
			}
		}
		
		// The heading, home button and header bar are looked up in the activity's layout, not in
		// this fragment's view, so the host activity must contain them.
		txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		txt_topHeading.setText(trackName);

		edtxt_search = (TextView) view.findViewById(R.id.edtxt_search);	
		// mutate() gives this field its own background drawable, so the black filter does not tint
		// other views that share the same drawable state.
		edtxt_search.getBackground().mutate().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
		ll_include_search_cont=(LinearLayout)view.findViewById(R.id.ll_include_search_cont);
		
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);


		iv_filter = (ImageView) view.findViewById(R.id.iv_filter);
		iv_filter.setVisibility(View.GONE);

		amaze_track_session = (AmazingListView)view.findViewById(R.id.amaze_track_session);

		View vw = LayoutInflater.from(getActivity()).inflate(R.layout.item_composer_header, amaze_track_session,  false);
		// The pinned section header takes the event's branding header-bar colour.
		vw.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
		amaze_track_session.setPinnedHeaderView(vw);		

		amaze_track_session.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> adapterview, View v,
					int position, long id) {
				// Rows are resolved through the current adapter, which may be the filtered list
				// rather than tracksessionObjList.
				if(position>-1){
					Session session =(Session) amaze_track_session.getAdapter().getItem(position);
					callDetailsPage(session);
				}		
			}
		});

		RelativeLayout rl_session_track_frag_list = (RelativeLayout) getActivity().findViewById(R.id.rl_session_track_frag_list);
		activity.setBackground(rl_session_track_frag_list);
		
		edtxt_search.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// The search key only hides the keyboard and consumes the action; filtering has
				// already happened on each text change.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					
					if (getActivity().getCurrentFocus() != null) {
						imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
				        }
					handled = true;
				}
				return handled;		
			}
		});
		
		/** ADD TEXT CHANGE LISTENER TO THE SEARCH FIELD */
		edtxt_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Both views are hidden first, then exactly one is shown again. For example,
				// typing "key" keeps a session titled "Opening Keynote" and shows the list, while
				// a query with no matches shows the no-result panel. Clearing the field rebinds
				// the full cached list.
				String str = s.toString();
				ll_no_result.setVisibility(View.GONE);
				amaze_track_session.setVisibility(View.GONE);
				if (!UtilClass.isNullOrBlank(str)) {
					
                     ArrayList<Session> tempList=getSearchResult(tracksessionObjList, str);
                     if(tempList!=null && !tempList.isEmpty()){
                    	 populateList(tempList);
                    	 amaze_track_session.setVisibility(View.VISIBLE);
						}else{
							ll_no_result.setVisibility(View.VISIBLE);
						}
				} else {
					/** REPOPULATE THE LIST */
					populateList(tracksessionObjList);
				}		
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {		
			}

			@Override
			public void afterTextChanged(Editable s) {					
			}
		});

		swipeLayout = (GeneralSwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		swipeLayout.setOnChildScrollUpListener(new OnChildScrollUpListener() {
			
			@Override
			public boolean canChildScrollUp() {
				// Reports that the child can scroll up unless the first row is at position 0 and
				// fully at the top. With no child on screen it also returns true, so the
				// pull-to-refresh gesture does not start.
				return amaze_track_session.getFirstVisiblePosition() > 0
                        || (amaze_track_session.getChildAt(0) == null || amaze_track_session.getChildAt(0).getTop() < 0);
			}
		});


		// The list is filled from the database before the header colour is applied.
		initDB();
		branding(view);
		return view;
	}
	
   /** FILTER THE RESULT FROM THE DATABASE BASED ON SEARCH KEYWORD */
	ArrayList<Session> getSearchResult(ArrayList<Session> data, String str) {
		// When the query is blank, the same list instance is returned, not a copy.
		ArrayList<Session> filteredList = data;
		if (!UtilClass.isNullOrBlank(str)) {
			filteredList = new ArrayList<Session>();
			// Matching is a case-insensitive substring test on the title. For "Key" against
			// "Opening Keynote", "key" is found at index 8, so the session is kept.
			str = str.toLowerCase();
			if (data != null) {
				for(int i = 0; i <data.size(); i++){
				  Session session = data.get(i);
				  if(session.title.toLowerCase().indexOf(str) > -1){
					filteredList.add(session); 
				  }
				}
			}
		}

		return filteredList;
	}
	
	
	/** Parses date and time together, or returns null when either is blank or malformed. */
	private static Date parseDateTime(SimpleDateFormat sdf, String date, String time) {
		// The date and time are joined with a space to match the caller's "yyyy-MM-dd HH:mm"
		// pattern. A parse exception yields null instead of propagating.
		if (UtilClass.isNullOrBlank(date) || UtilClass.isNullOrBlank(time))
			return null;
		try {
			return sdf.parse(date + " " + time);
		} catch (Exception ex) {
			return null;
		}
	}

	/** Compares two dates, placing null after any date. */
	private static int compareNullLast(Date lhs, Date rhs) {
		if (lhs == null || rhs == null)
			return lhs == null ? (rhs == null ? 0 : 1) : -1;
		return lhs.compareTo(rhs);
	}

	private void initService() {
		String accessToken = null;
		// An access token is loaded only for a signed-in user with a non-blank id; otherwise the
		// task receives null.
		if (activity.util.user != null && !UtilClass.isNullOrBlank(activity.util.user.userID)) { 
			accessToken = ((MainHome_Activity) getActivity()).pref.LoadPreferences(Storage.CS_LOGIN_ACCESSTOKEN.name());
		}
		
		if(UtilClass.isNetworkAvailable(getActivity())){
			/** INVOKE WEBCALL IMPLEMENTATION */
			new RefreshSessionListTask(getActivity(), accessToken, activity.databaseHandler, new ProcessTask() {
				@Override
				public void completeTask() {
					// The callback may arrive after the fragment has left its activity, so the
					// views are touched only while it is still added.
					if (isAdded()) {
						if (swipeLayout.isRefreshing()) {
							swipeLayout.setRefreshing(false);				
						}
						
						/** AFTER COMPLETING THE WEBCALL REPOPULATE THE LIST */
						initDB();
					}
				}
			}).execute(null, null, null);
            
		}else{
			initDB();
	}
	}
	
	
	/** GET DATA FROM DB & POPULATE THE DATA TO THE LISTVIEW WITHOUT WEB SERVICE CALL */
	private void initDB() {
		// Both the list and the no-result panel are hidden before the reload, so only the branch
		// below decides which one reappears.
		ll_no_result.setVisibility(View.GONE);
		amaze_track_session.setVisibility(View.GONE);
		tracksessionObjList = activity.databaseHandler.getAllSessionByTrack(trackId, activity.util.currentevents.eventID);
		//for sorting according to date and time
		if (tracksessionObjList != null && !tracksessionObjList.isEmpty())
			Collections.sort(tracksessionObjList, new Comparator<Session>() {
				@Override
				public int compare(Session lhs, Session rhs) {
					// A blank or unparseable value sorts after every valid one.
					int result;
					// A new formatter is built for each comparison. The fixed English locale keeps
					// parsing independent of the device's locale.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", new Locale("en"));
					Date lhsDate = parseDateTime(sdf, lhs.startDate, lhs.startTime), rhsDate = parseDateTime(
							sdf, rhs.startDate, rhs.startTime);
					result = compareNullLast(lhsDate, rhsDate);

					// Ties on start time are broken by end time, which is parsed against the start
					// date, so sessions that start together run in order of their finish.
					if (result == 0) {
						Date lhsendTimeDate = parseDateTime(sdf, lhs.startDate, lhs.endTime), rhsendTimeDate = parseDateTime(
								sdf, rhs.startDate, rhs.endTime);
						result = compareNullLast(lhsendTimeDate, rhsendTimeDate);
					}

					return result;
				}
			});
		
		
		if(tracksessionObjList!=null && !tracksessionObjList.isEmpty()){
			amaze_track_session.setAdapter(new CatalogAdapter(getActivity(), tracksessionObjList,1, null, null,true));
			amaze_track_session.setVisibility(View.VISIBLE);
			// This reapplies the position saved in onPause, so returning from the details page
			// lands on the same row.
			amaze_track_session.setSelectionFromTop( tracksessioncrollindex, tracksessiontop);
		}else{
			ll_no_result.setVisibility(View.VISIBLE);
		}
	}
	
	
	  
      /** POPULATE THE LISTVIEW WITH THE GIVEN DATA */
	    private void populateList(ArrayList<Session> trksessionObjList) {
		// The no-result panel is never hidden here, so callers must hide it before calling, as the
		// text watcher does.
		if(trksessionObjList!=null && !trksessionObjList.isEmpty()){
			amaze_track_session.setAdapter(new CatalogAdapter(getActivity(), trksessionObjList,1, null, null,true));
			amaze_track_session.setVisibility(View.VISIBLE);
			amaze_track_session.setSelectionFromTop( tracksessioncrollindex, tracksessiontop);
		}else{
			ll_no_result.setVisibility(View.VISIBLE);
		}
	}

	
	
	/** CALLS THE DETAILS PAGE **/
	private void callDetailsPage(Session session) {
		if (session != null) {

			if (getActivity().getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
		        }


			Bundle bndl = new Bundle();
			// The session's instance id and the current track name are passed to the details
			// fragment under these keys.
			bndl.putString("SESSIONID", session.instanceId);
			bndl.putString("SESSIONTRACKNAME", trackName);
			activity.util.startFragment(this, new SessionInfo_Fragment(), "SessionInfo_Fragment",bndl);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The offset is measured from the list's top padding to match setSelectionFromTop. For
		// example, a first child at top 20 with padding 8 stores 12.
		tracksessioncrollindex=amaze_track_session.getFirstVisiblePosition();
		View v=amaze_track_session.getChildAt(0);
		tracksessiontop=(v==null)?0:(v.getTop()-amaze_track_session.getPaddingTop());
	}





	@Override
	public void onRefresh() {
		// Both branches only reload from the database. The online branch clears the spinner even
		// if initDB throws, and the offline branch also shows the no-network toast.
		if(UtilClass.isNetworkAvailable(getActivity())){
			try{
				/** REPOPULATE THE LIST FROM THE DATABASE */
				initDB();
				if (swipeLayout.isRefreshing()) {
					swipeLayout.setRefreshing(false);
				}
				
			}
			
			
			catch (Exception e) {
				if (swipeLayout.isRefreshing()) {
					swipeLayout.setRefreshing(false);
				}
			}
			}else{
				/** REPOPULATE THE LIST FROM THE DATABASE */
				initDB();
				
											
				Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
				if(swipeLayout.isRefreshing()) {
					swipeLayout.setRefreshing(false);
				}


			}	
	}

	@Override
	public void branding(View view) {
		((RelativeLayout)getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;

		default:
			break;
		}
		
	}
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// This clears the support Fragment's private child manager field by reflection, so a
			// later attach does not reuse the manager from the previous activity. If the field is
			// missing or inaccessible, a RuntimeException is thrown.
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
