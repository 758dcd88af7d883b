/*
 * Shows the current event's sessions in up to three tabs: a time list, a track list, and a
 * personal agenda merged from bookmarks, device-calendar entries and checked-in sessions.
 * onCreateView and populateListView read sessions and layout children from the local database and
 * pass them through getPublicViewCannotViewSession. setTab then applies either the date or track
 * filter (filterSession) or the search text (getSearchResult), and populateList binds the matching
 * list view. Pull-to-refresh calls init, which reloads data through server tasks and then
 * repopulates. The methods share selectedTab, dataObject, the filter index and the per-tab scroll
 * positions saved in onPause. isDetailClick and UtilClass.ISDETAIL_CLICKED record a return from a
 * detail screen, so the view is restored instead of reset.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.MapBuilder;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.CatalogAdapter;
import ws.e2m.main.adapters.DataCatalog;
import ws.e2m.main.adapters.FilterAdapter;
import ws.e2m.main.adapters.TrackAdapter;
import ws.e2m.main.asynctask.GetBookmarkTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshSessionListTask;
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
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout.OnChildScrollUpListener;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Acts as its own click listener for the tab buttons, the home button and the add-comment icon, as
 * the ChangeBrand target through branding, and as the swipe layout's refresh listener.
 */
public class SessionCatalohList_Fragment extends Fragment implements
		OnClickListener, ChangeBrand, OnRefreshListener {

	/**
	 * Pattern used to parse a session's startDate and startTime joined by one space; it expects a
	 * dashed date and a 24-hour time with a colon.
	 */
	private static String DATE_FORMAT = "yyyy-MM-dd HH:mm";
	TextView btnDate, btnCategory, btnType, txt_topHeading, tv_webview,
			tv_taplink;
	View btnDateBackView, btnCatBackView, btnTypeBackView;
	AmazingListView listView, listViewType,listViewCategory;
	/**
	 * Display-form date (a filterKeyMap key) last picked in the time-tab filter dialog; while it
	 * is non-blank, setTab routes the time tab through filterSession.
	 */
	private String selectedfilterdate;
	CatalogAdapter adapter;
	/**
	 * The list the active tab currently shows before search is applied; the search TextWatcher and
	 * setTab filter this list, so a date or track filter stays in force while the user types.
	 */
	ArrayList<Session> dataObject;
	EditText edtxt_search;
	private LinearLayout ll_include_search_cont;
	private RelativeLayout bell_rell;
	DataBaseHandler dbHandler;
	ListView lv_track_list;
	LinearLayout ll_no_result;
	RelativeLayout rl_amaz_listview_cont;
	ImageView tv_addComment, bell, iv_filter, homebtn;
	UtilClass util = UtilClass.getInstance();
	public AppPreferences pref;
	/**
	 * 1 is the time tab, 2 the track tab, 3 the agenda tab; 0 means no tab is enabled in settings,
	 * and nothing is populated in that case.
	 */
	int selectedTab = 1;
	/**
	 * Row checked in the filter dialog; row 0 is always the "All" entry, and filterSession treats
	 * index 0 as "show everything".
	 */
	int selectedfilterIndex = 0;
	/**
	 * Agenda-tab data: bookmarked sessions plus calendar-added and checked-in sessions,
	 * deduplicated by removeDuplicateValue and sorted by start time.
	 */
	ArrayList<Session> bookmarkSessionObjList;
	AlertDialog dialog;
	/**
	 * Maps a formatted date ("MMM d, yyyy") back to the raw startDate string it came from, so a
	 * dialog row can be matched against Session.startDate.
	 */
	HashMap<String, String> filterKeyMap;
	/**
	 * Set just before a detail fragment is opened; when the view is recreated on return,
	 * onCreateView sees it and restores the previous tab and list instead of starting over.
	 */
	boolean isDetailClick = false;
	/**
	 * Saved first-visible position and pixel offset per list: scrollindex/top for the agenda tab,
	 * timescrollindex/timetop for the time tab, trackcrollindex/tracktop for the track list;
	 * onPause saves them and populateList restores them.
	 */
	int scrollindex = 0, top = 0, timescrollindex = 0, timetop = 0,
			trackcrollindex = 0, tracktop = 0;
	/**
	 * Permission-filtered sessions of the event; the unfiltered source for the time and track tabs
	 * and for the date filter.
	 */
	ArrayList<Session> sessionObjList;
	/**
	 * Non-private layout children, sorted by value; passed through to the adapters and
	 * DataCatalog.
	 */
	ArrayList<LayoutChild> layoutChildObjList;
	/**
	 * Track chosen in the track filter dialog; while it is non-null, setTab routes tab 2 through
	 * filterSession.
	 */
	private LayoutChild selectedTrack;
	/**
	 * Top-level track headers: sessions that have children and parentID "0".
	 */
	ArrayList<Session> trackSessionObjList;
	String sessionTrackName;
	TextView tv_taplinkCategory;
	TextView tv_webviewCategory;
	TextView tv_taplinkType;
	TextView tv_webviewType;
	private LinearLayout ll_category_tab;
	private LinearLayout ll_time_tab;
	private LinearLayout ll_type_tab;
	private GeneralSwipeRefreshLayout swipeLayout;
	private InputMethodManager imm;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.catalog_fragment_view, container,
				false);
		// The bell must be looked up before branding(view), which tints it.
		bell = (ImageView) getActivity().findViewById(R.id.bell);
		// branding also binds btnDate, btnCategory, btnType and edtxt_search, so it has to run
		// before those fields get their listeners further down.
		branding(view);
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		bell_rell = (RelativeLayout) getActivity().findViewById(R.id.bell_rell);
		ll_time_tab = (LinearLayout) view.findViewById(R.id.ll_time_tab);
		ll_category_tab = (LinearLayout) view
				.findViewById(R.id.ll_category_tab);
		ll_type_tab = (LinearLayout) view.findViewById(R.id.ll_type_tab);
		imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		txt_topHeading = (TextView) getActivity().findViewById(
				R.id.txt_topHeading);
		tv_addComment = (ImageView) view.findViewById(R.id.tv_addComment);
		tv_addComment.setVisibility(View.GONE);
		tv_addComment.setOnClickListener(this);
		dbHandler = DataBaseHandler.getInstance(getActivity());
		dbHandler.open();
		// Sessions and layout children of type "2" are read between open and close; the header
		// caption uses list id 5.
		ArrayList<Session> tmpSessionObjList = dbHandler
				.getAllSession(util.currentevents.eventID);
		ArrayList<LayoutChild> tmpLayoutChildObjList = dbHandler
				.getLayoutChild(util.currentevents.eventID, "2", "", "");
		txt_topHeading.setText(dbHandler.getHeaderCaptionforList(
				((MainHome_Activity) getActivity()).util.currentevents.eventID,
				String.valueOf(5)));
		LinearLayout ll_session_catalog = (LinearLayout) view
				.findViewById(R.id.ll_session_catalog);
		((MainHome_Activity) getActivity())
				.setBackground(ll_session_catalog);
		dbHandler.close();
		// Drops sessions the current user may not see; see getPublicViewCannotViewSession for the
		// rules.
		sessionObjList = getPublicViewCannotViewSession(tmpSessionObjList);
		// If the database returns null for layout children, layoutChildObjList keeps its earlier
		// value, which is null on a first creation.
		if (tmpLayoutChildObjList != null) {
			layoutChildObjList = new ArrayList<LayoutChild>();
			for (LayoutChild layoutChild : tmpLayoutChildObjList) {
				// Private layout children are skipped and all others are kept.
				if (layoutChild.isPrivate.trim().equalsIgnoreCase("true")) {

				} else {
					layoutChildObjList.add(layoutChild);
				}
			}
			if (layoutChildObjList != null) {
				// Case-insensitive alphabetical order by display value.
				Collections.sort(layoutChildObjList,
						new Comparator<LayoutChild>() {
							@Override
							public int compare(LayoutChild lhs, LayoutChild rhs) {
								return lhs.value
										.compareToIgnoreCase(rhs.value);
							}
						});
			}
		}
		if (sessionObjList != null) {
			trackSessionObjList = new ArrayList<Session>();
			for (Session s : sessionObjList) {
				System.out.println("s.title::" + s.title);
				// A track header is a session with children whose parentID is "0"; the "no-Track"
				// placeholder is left out in this method.
				if (s.hasChild.trim().equalsIgnoreCase("true")
						&& s.parentID.trim().equalsIgnoreCase("0")
						&& !s.title.trim().equalsIgnoreCase("no-Track")) {
					trackSessionObjList.add(s);
				}
			}
			// Tracks are ordered by numeric titleDisplayOrder, and ties are broken by title
			// ignoring case. With orders 2 and 1 the second track comes first; with both 3,
			// "Alpha" precedes "beta". A non-numeric order value makes parseInt throw
			// NumberFormatException.
			Collections.sort(trackSessionObjList, new Comparator<Session>() {
				@Override
				public int compare(Session lhs, Session rhs) {
					int lhstitleDisplayOrder = Integer
							.parseInt(lhs.titleDisplayOrder);
					int rhstitleDisplayOrder = Integer
							.parseInt(rhs.titleDisplayOrder);
					return (lhstitleDisplayOrder == rhstitleDisplayOrder) ? lhs.title
							.compareToIgnoreCase(rhs.title) : lhstitleDisplayOrder
							- rhstitleDisplayOrder;
				}
			});
		}
		btnDate.setOnClickListener(this);
		btnDateBackView = view.findViewById(R.id.btnDateBackView);
		btnCategory.setOnClickListener(this);
		btnCatBackView = view.findViewById(R.id.btnCatBackView);
		btnType.setOnClickListener(this);
		btnTypeBackView = view.findViewById(R.id.btnTypeBackView);
		iv_filter = (ImageView) view.findViewById(R.id.iv_filter);
		iv_filter.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
		iv_filter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openFilterDialog();
			}
		});
		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
		ll_no_result.setVisibility(View.GONE);
		rl_amaz_listview_cont = (RelativeLayout) view
				.findViewById(R.id.rl_amaz_listview_cont);
		rl_amaz_listview_cont.setVisibility(View.VISIBLE);
		// The keyboard's search key only hides the keyboard; the list is already filtered live by
		// the TextWatcher below.
		edtxt_search
				.setOnEditorActionListener(new OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean enterHandled = false;
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							if (getActivity().getCurrentFocus() != null)
								imm.hideSoftInputFromWindow(getActivity()
										.getCurrentFocus().getWindowToken(), 0);
							enterHandled = true;
						}
						return enterHandled;
					}

				});
		edtxt_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each keystroke filters dataObject (the tab's current, possibly date- or
				// track-filtered list) by title and redraws the same tab.
				String str = s.toString();
				ArrayList<Session> tempList = getSearchResult(dataObject, str);
				// With no match the no-result panel is shown and the list itself is left as it
				// was, only hidden.
				if (tempList != null && !tempList.isEmpty()) {
					ll_no_result.setVisibility(View.GONE);
					rl_amaz_listview_cont.setVisibility(View.VISIBLE);
					populateList(selectedTab, tempList, layoutChildObjList,
							trackSessionObjList);
				} else {
					ll_no_result.setVisibility(View.VISIBLE);
					rl_amaz_listview_cont.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
		View footerView = layoutInflater.inflate(R.layout.footer, null);
		tv_taplink = (TextView) footerView.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) footerView.findViewById(R.id.tv_webview);
		View footerViewCategory = layoutInflater.inflate(R.layout.footer, null);
		tv_taplinkCategory = (TextView) footerViewCategory
				.findViewById(R.id.tv_taplink);
		tv_webviewCategory = (TextView) footerViewCategory
				.findViewById(R.id.tv_webview);
		View footerViewType = layoutInflater.inflate(R.layout.footer, null);
		tv_taplinkType = (TextView) footerViewType
				.findViewById(R.id.tv_taplink);
		tv_webviewType = (TextView) footerViewType
				.findViewById(R.id.tv_webview);
		listView = (AmazingListView) view.findViewById(R.id.listView);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterview, View v,
					int position, long id) {
				// Each session list opens SessionInfo_Fragment for the tapped row.
				if (position > -1) {
					Session session = (Session) listView.getAdapter().getItem(
							position);
					callDetailsPage(session);
				}
			}
		});
		ll_include_search_cont = (LinearLayout) view
				.findViewById(R.id.ll_include_search_cont);
		listViewCategory = (AmazingListView) view
				.findViewById(R.id.listViewCategory);
		listViewCategory.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterview, View v,
					int position, long id) {
				if (position > -1) {
					Session session = (Session) listViewCategory.getAdapter()
							.getItem(position);
					callDetailsPage(session);
				}
			}
		});
		lv_track_list = (ListView) view.findViewById(R.id.lv_track_list);
		// Rows of the track list are track headers, so they open the track's own session screen
		// instead of a single session's details.
		lv_track_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if (position > -1) {
					Session session = (Session) lv_track_list.getAdapter()
							.getItem(position);
					callTrackDetailsPage(session);
				}
			}
		});
		listViewType = (AmazingListView) view.findViewById(R.id.listViewType);
		listViewType.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterview, View v,
					int position, long id) {
				if (position > -1) {
					Session session = (Session) listViewType.getAdapter()
							.getItem(position);
					callDetailsPage(session);
				}
			}
		});
		// params1 is the same object as params, so all three tab containers share one LayoutParams
		// instance: full width, wrap height, a 1-pixel right margin and one weight.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 1, 0);
		LinearLayout.LayoutParams params1 = params;
		// All tabs start hidden; each one reappears only if its "visible" setting is "TRUE",
		// ignoring case.
		ll_time_tab.setVisibility(View.GONE);
		ll_category_tab.setVisibility(View.GONE);
		ll_type_tab.setVisibility(View.GONE);
		// Collects the enabled tab ids in order 1, 2, 3; the first entry becomes the default tab
		// on a fresh entry.
		ArrayList<Integer> tabColl = new ArrayList<Integer>();
		if (dbHandler.getSettingValuebyName(
				String.valueOf("agn_timetab_visible"),
				util.currentevents.eventID).equalsIgnoreCase("TRUE")) {
			// A configured caption replaces the tab label only when it is not null or blank.
			if (!UtilClass.isNullOrBlank(dbHandler.getSettingValuebyName(
					String.valueOf("agn_timetab_caption"),
					util.currentevents.eventID))) {
				btnDate.setText(dbHandler.getSettingValuebyName(
						String.valueOf("agn_timetab_caption"),
						util.currentevents.eventID));
			}
			tabColl.add(1);
			ll_time_tab.setVisibility(View.VISIBLE);
		}
		if (dbHandler.getSettingValuebyName(
				String.valueOf("agn_tracktab_visible"),
				util.currentevents.eventID).equalsIgnoreCase("TRUE")) {
			if (!UtilClass.isNullOrBlank(dbHandler.getSettingValuebyName(
					String.valueOf("agn_tracktab_caption"),
					util.currentevents.eventID))) {
				btnCategory.setText(dbHandler.getSettingValuebyName(
						String.valueOf("agn_tracktab_caption"),
						util.currentevents.eventID));
			}
			tabColl.add(2);
			ll_category_tab.setVisibility(View.VISIBLE);
		}
		if (dbHandler.getSettingValuebyName(
				String.valueOf("agn_myagendatab_visible"),
				util.currentevents.eventID).equalsIgnoreCase("TRUE")) {
			if (!UtilClass.isNullOrBlank(dbHandler.getSettingValuebyName(
					String.valueOf("agn_myagendatab_caption"),
					util.currentevents.eventID))) {
				btnType.setText(dbHandler.getSettingValuebyName(
						String.valueOf("agn_myagendatab_caption"),
						util.currentevents.eventID));
			}
			tabColl.add(3);
			ll_type_tab.setVisibility(View.VISIBLE);
		}
		if (!tabColl.isEmpty()) {
			// Each visible tab gets an equal weight of 1/n rounded half-up to two decimals: three
			// tabs give 0.333… → 0.33, two give 0.5, one gives 1.0.
			double tabweight = 1.0 / tabColl.size();
			int decimalPlaces = 2;
			BigDecimal bd = new BigDecimal(tabweight);
			bd = bd.setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP);
			tabweight = bd.doubleValue();
			params1.weight = (float) tabweight;
			ll_time_tab.setLayoutParams(params1);
			ll_category_tab.setLayoutParams(params1);
			ll_type_tab.setLayoutParams(params1);
		}
		// Returning from a detail screen keeps selectedTab. The agenda tab rebuilds its merged
		// list; the other tabs re-check permissions on the previous dataObject and re-show it
		// through setTab.
		if (isDetailClick) {
			isDetailClick = false;
			if (selectedTab == 3) {
				// The agenda list is rebuilt only when the activity, its util and the current
				// event are all present, since populateBookMarkListView reads all three.
				if ((MainHome_Activity) getActivity() != null
						&& ((MainHome_Activity) getActivity()).util != null
						&& ((MainHome_Activity) getActivity()).util.currentevents != null) {
					populateBookMarkListView();
				}
			} else {
				dataObject = getPublicViewCannotViewSession(dataObject);
				setTab(selectedTab, dataObject, layoutChildObjList,
						trackSessionObjList);
			}
		} else {
			// Fresh entry: the first enabled tab is selected and the filter reset to "All"; with
			// no enabled tab, selectedTab becomes 0 and no list is populated.
			if (!tabColl.isEmpty()) {
				selectedTab = tabColl.get(0);
			} else {
				selectedTab = 0;
			}
			selectedfilterIndex = 0;
			if (selectedTab == 1 || selectedTab == 2 || selectedTab == 3) {
				setTab(selectedTab, sessionObjList, layoutChildObjList,
						trackSessionObjList);
			}
		}
		// Flurry Heading
		switch (selectedTab) {
		case 1:
			MyApplication.getGaTracker().set(
					"&cd",
					UtilClass.CURRENT_EVENT_NAME_GA
							+ ": Session-Time".toString());
			MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
			FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName
					+ ":" + " Session-Time".toString());
			break;
		case 2:
			MyApplication.getGaTracker()
					.set("&cd",
							UtilClass.CURRENT_EVENT_NAME_GA
									+ ": Session-Tracks".toString());
			MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
			FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName
					+ ":" + " Session-Tracks".toString());
			break;
		case 3:
			MyApplication.getGaTracker().set("&cd",
					UtilClass.CURRENT_EVENT_NAME_GA+ ": Session-MyAgenda");
			MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
			FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName
					+ ":" + " Session-MyAgenda".toString());
			break;

		default:
			break;
		}
		swipeLayout = (GeneralSwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		// Tells the swipe layout whether the visible list can still scroll up, so a pull starts a
		// refresh only at the very top. A list with no child views also returns true, so no
		// refresh gesture starts on it. Tab 3 and tab 0 both check listViewType.
		swipeLayout.setOnChildScrollUpListener(new OnChildScrollUpListener() {
			
			@Override
			public boolean canChildScrollUp() {
				boolean scrollUP = false;
				if(selectedTab == 1){
					scrollUP = listView.getFirstVisiblePosition() > 0 || listView.getChildAt(0) == null || listView.getChildAt(0).getTop() < 0 ;
				}else if(selectedTab == 2){
					scrollUP = lv_track_list.getFirstVisiblePosition() > 0 || lv_track_list.getChildAt(0) == null || lv_track_list.getChildAt(0).getTop() < 0;
				}else{
					scrollUP = listViewType.getFirstVisiblePosition() > 0 || listViewType.getChildAt(0) == null || listViewType.getChildAt(0).getTop() < 0;
				}
				return scrollUP;
			}
		});
		return view;
	}

	/**
	 * Refresh entry point used by onRefresh. The agenda tab resets its scroll and search and
	 * reloads bookmarks. The other tabs refresh the session list from the server when online and
	 * rebuild from the database when offline.
	 */
	private void init() {
		String accessToken = null;
		if (selectedTab == 3) {
			selectedfilterIndex = 0;
			scrollindex = 0;
			top = 0;
			if (edtxt_search != null) {
				edtxt_search.setText("");
			}
			getBookMarkSessions();
		} else {
			// An access token is passed only for a logged-in user with a non-blank userID;
			// otherwise the task gets null.
			if (((MainHome_Activity) getActivity()).util.user != null
					&& !UtilClass
							.isNullOrBlank(((MainHome_Activity) getActivity()).util.user.userID)) {
				accessToken = ((MainHome_Activity) getActivity()).pref
						.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
			}
			if (util.isNetworkAvailable(getActivity())) {
				new RefreshSessionListTask(getActivity(), accessToken, dbHandler,
						new ProcessTask() {
							public void completeTask() {
								// The task can finish after the fragment is detached; the isAdded
								// check avoids touching views and getActivity() at that point.
								if (!isAdded()) return;
								if(swipeLayout.isRefreshing()){
									swipeLayout.setRefreshing(false);
								}
								populateListView();
							}
						})
						.execute(new Void[] { null, null, null });
			}else{
				populateListView();
			}
		}
	}

	/**
	 * Rebuilds sessionObjList, layoutChildObjList and trackSessionObjList from the database after
	 * a refresh, then redraws the current tab. Unlike onCreateView, the track list here keeps
	 * "no-Track" and is sorted by title only; populateList drops "no-Track" and re-sorts by
	 * display order before showing tracks.
	 */
	private void populateListView() {
		dbHandler.open();
		ArrayList<Session> tmpSessionObjList = dbHandler
				.getAllSession(util.currentevents.eventID);
		ArrayList<LayoutChild> tmpLayoutChildObjList = dbHandler
				.getLayoutChild(util.currentevents.eventID, "2", "", "");
		dbHandler.close();
		sessionObjList = getPublicViewCannotViewSession(tmpSessionObjList);
		if (tmpLayoutChildObjList != null) {
			layoutChildObjList = new ArrayList<LayoutChild>();
			for (LayoutChild layoutChild : tmpLayoutChildObjList) {
				if (layoutChild.isPrivate.trim().equalsIgnoreCase("true")) {

				} else {
					layoutChildObjList.add(layoutChild);
				}
			}
			if (layoutChildObjList != null) {
				Collections.sort(layoutChildObjList,
						new Comparator<LayoutChild>() {
							@Override
							public int compare(LayoutChild lhs, LayoutChild rhs) {
								return lhs.value
										.compareToIgnoreCase(rhs.value);
							}
						});
			}
			
		}
		if (sessionObjList != null) {
			trackSessionObjList = new ArrayList<Session>();
			for (Session s : sessionObjList) {
				if (s.hasChild.trim().equalsIgnoreCase("true")
						&& s.parentID.trim().equalsIgnoreCase("0")) {
					trackSessionObjList.add(s);
				}
			}
			Collections.sort(trackSessionObjList, new Comparator<Session>() {
				@Override
				public int compare(Session lhs, Session rhs) {
					return lhs.title.compareToIgnoreCase(rhs.title);
				}
			});
		}
		setTab(selectedTab, sessionObjList, layoutChildObjList,
				trackSessionObjList);
	}

	/**
	 * Flurry sessions are started here and ended in onStop; any exception is printed and does not
	 * stop the fragment lifecycle.
	 */
	@Override
	public void onStart() {
		super.onStart();
		try {
			FlurryAgent.onStartSession(getActivity(),
					((MainHome_Activity) getActivity()).util.FLURY_API_KEY);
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
	 * Saves the active list's first visible position and the offset of that row's top below the
	 * list padding, so setSelectionFromTop can put the list back at the same pixel position later.
	 * An empty list saves offset 0.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (selectedTab == 3) {
			scrollindex = listViewType.getFirstVisiblePosition();
			View v = listViewType.getChildAt(0);
			top = (v == null) ? 0 : v.getTop() - listViewType.getPaddingTop();
		} else if (selectedTab == 1) {
			timescrollindex = listView.getFirstVisiblePosition();
			View v = listView.getChildAt(0);
			timetop = (v == null) ? 0 : v.getTop() - listView.getPaddingTop();
		} else if (selectedTab == 2) {
			trackcrollindex = lv_track_list.getFirstVisiblePosition();
			View v = lv_track_list.getChildAt(0);
			tracktop = (v == null) ? 0 : v.getTop()
					- lv_track_list.getPaddingTop();
		}
	}

	/**
	 * Linear, case-insensitive search of the track headers by instanceId; returns null when no
	 * track matches, for example for a session whose parentID is "0".
	 */
	private String getSessionTrackName(String parentId) {
		String sessionTrackName = null;
		for (Session sessObj : trackSessionObjList) {
			if (sessObj.instanceId.equalsIgnoreCase(parentId)) {
				sessionTrackName = sessObj.title;
				break;
			}
		}
		return sessionTrackName;
	}

	/**
	 * Setting both flags before navigation makes onCreateView restore the current tab on return
	 * and makes populateList skip its auto-scroll to the current session.
	 */
	void callTrackDetailsPage(Session session) {
		if (session != null) {
			if (getActivity().getCurrentFocus() != null)
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
						.getWindowToken(), 0);
			isDetailClick = true;
			UtilClass.ISDETAIL_CLICKED = true;
			Bundle bndl = new Bundle();
			bndl.putString("TrackID", session.instanceId);
			bndl.putString("TrackName", session.title);
			((MainHome_Activity) getActivity()).util.startFragment(this,
					new TrackSessionFragment(), "TrackSessionFragment", bndl);
		}
	}

	/**
	 * Passes the session id and its parent track's title, which may be null, to the details
	 * fragment; the same return flags as callTrackDetailsPage are set.
	 */
	void callDetailsPage(Session session) {
		if (session != null) {
			if (getActivity().getCurrentFocus() != null)
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
						.getWindowToken(), 0);
			System.out.println("----------SESSION ID:-----"
					+ session.instanceId);
			isDetailClick = true;
			UtilClass.ISDETAIL_CLICKED = true;
			Bundle bndl = new Bundle();
			bndl.putString("SESSIONID", session.instanceId);
			String sessTrackName = getSessionTrackName(session.parentID);
			bndl.putString("SESSIONTRACKNAME", sessTrackName);
			((MainHome_Activity) getActivity()).util.startFragment(this,
					new SessionInfo_Fragment(), "SessionInfo_Fragment", bndl);
		}
	}

	/**
	 * Applies per-user visibility and returns a new list, or null for null input. The user's
	 * cannotView and privateView fields are comma lists; each session's own fields hold a single
	 * value compared to each entry after trimming, ignoring case. A session matching a cannotView
	 * entry is dropped. A private session is kept only for a logged-in user whose privateView list
	 * contains the session's privateView value. A public session is kept unless a logged-in user
	 * matches cannotView or lacks its privateView value. A logged-out user sees only public
	 * sessions with a blank privateView. Example: user privateView "A, B" and private session
	 * privateView "b" → kept.
	 */
	ArrayList<Session> getPublicViewCannotViewSession(
			ArrayList<Session> tmpSessionObjList) {
		ArrayList<Session> sessionObjList = null;
		if (tmpSessionObjList != null) {
			sessionObjList = new ArrayList<Session>();
			boolean isLogin = false;
			String[] canNotViewArray = null, privateViewArray = null;
			// Without a logged-in user both arrays stay null and isLogin stays false, which
			// selects the logged-out branches below.
			if (((MainHome_Activity) getActivity()).util.user != null) {
				isLogin = true;
				canNotViewArray = ((MainHome_Activity) getActivity()).util.user.cannotView
						.trim().split(",");
				privateViewArray = ((MainHome_Activity) getActivity()).util.user.privateView
						.trim().split(",");
			}
			for (Session session : tmpSessionObjList) {
				boolean isPrivateView = false;
				if (session.isPrivate.trim().equalsIgnoreCase("true")) {
					isPrivateView = true;
				}
				// Private sessions need an explicit privateView match and are never shown to
				// logged-out users.
				if (isPrivateView) {
					if (isLogin) {
						boolean isCannotView = false;
						if (session.cannotView != null
								&& session.cannotView.trim().length() > 0
								&& canNotViewArray != null) {
							int canNotViewArraySize = canNotViewArray.length;
							for (int i = 0; i < canNotViewArraySize; i++) {
								if (canNotViewArray[i].trim()
										.equalsIgnoreCase(
												session.cannotView.trim())) {
									isCannotView = true;
									break;
								}
							}
						}
						boolean isAddable = false;
						if (!isCannotView) {
							if (session.privateView != null
									&& session.privateView.trim().length() > 0
									&& privateViewArray != null) {
								int privateViewArraySize = privateViewArray.length;
								for (int i = 0; i < privateViewArraySize; i++) {
									if (privateViewArray[i].trim()
											.equalsIgnoreCase(
													session.privateView.trim())) {
										isAddable = true;
										break;
									}
								}
							}
						}
						if (isAddable) {
							sessionObjList.add(session);
						}
					}
				} else {
					// A public session with no privateView value is kept unless the user's
					// cannotView list blocks it.
					if (isLogin) {
						boolean isCannotView = false;
						if (session.cannotView != null
								&& session.cannotView.trim().length() > 0
								&& canNotViewArray != null) {
							int canNotViewArraySize = canNotViewArray.length;
							for (int i = 0; i < canNotViewArraySize; i++) {
								if (canNotViewArray[i].trim()
										.equalsIgnoreCase(
												session.cannotView.trim())) {
									isCannotView = true;
									break;
								}
							}
						}
						boolean isAddable = false;
						if (!isCannotView) {
							if (session.privateView != null
									&& session.privateView.trim().length() > 0
									&& privateViewArray != null) {
								int privateViewArraySize = privateViewArray.length;
								for (int i = 0; i < privateViewArraySize; i++) {
									if (privateViewArray[i].trim()
											.equalsIgnoreCase(
													session.privateView.trim())) {
										isAddable = true;
										break;
									}
								}
							} else {
								isAddable = true;
							}
						}
						if (isAddable) {
							sessionObjList.add(session);
						}
					} else {
						// Logged out: only sessions with a blank privateView value are shown.
						if (session.privateView != null
								&& session.privateView.trim().length() > 0) {
						} else {
							sessionObjList.add(session);
						}
					}
				}
			}
		}
		return sessionObjList;
	}

	/**
	 * A blank query returns the input list instance itself, not a copy, and that may be null.
	 * Otherwise the result is a new list of sessions whose lower-cased title contains the
	 * lower-cased query, so "key" matches "Keynote". A null data list with a non-blank query gives
	 * an empty list.
	 */
	ArrayList<Session> getSearchResult(ArrayList<Session> data, String str) {
		ArrayList<Session> list;
		if (!UtilClass.isNullOrBlank(str)) {
			list = new ArrayList<Session>();
			String s = str.toLowerCase();
			if (data != null) {
				for (int i = 0; i < data.size(); i++) {
					Session session = data.get(i);
					if (session.title.toLowerCase().indexOf(s) > -1) {
						list.add(session);
					}
				}
			}
		} else {
			list = data;
		}
		return list;
	}

	/**
	 * Hides the keyboard, paints all tab buttons and underlays with the header-bar color, and
	 * hides the underlay only beneath the active tab. It then chooses the data path. The time tab
	 * with a chosen date and the track tab with a chosen track go through filterSession. Every
	 * other case, including the agenda tab, stores the given list as dataObject and applies the
	 * current search text.
	 */
	void setTab(int tabType, ArrayList<Session> objSessionData,
			ArrayList<LayoutChild> objLayoutChildData,
			ArrayList<Session> objTrackData) {
		if (getActivity().getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
					.getWindowToken(), 0);
		btnCatBackView
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getHeaderBar());
		btnDateBackView
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getHeaderBar());
		btnTypeBackView
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getHeaderBar());
		if (tabType == 1) {
			btnDate.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
					.getHeaderBar());
			btnCategory
					.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
							.getHeaderBar());
			btnType.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
					.getHeaderBar());
			btnDateBackView.setVisibility(View.GONE);
			btnCatBackView.setVisibility(View.VISIBLE);
			btnTypeBackView.setVisibility(View.VISIBLE);
		} else if (tabType == 2) {
			btnDate.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
					.getHeaderBar());
			btnCategory
					.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
							.getHeaderBar());
			btnType.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
					.getHeaderBar());
			btnDateBackView.setVisibility(View.VISIBLE);
			btnCatBackView.setVisibility(View.GONE);
			btnTypeBackView.setVisibility(View.VISIBLE);
		} else if (tabType == 3) {
			btnDate.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
					.getHeaderBar());
			btnCategory
					.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
							.getHeaderBar());
			btnType.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
					.getHeaderBar());
			btnDateBackView.setVisibility(View.VISIBLE);
			btnCatBackView.setVisibility(View.VISIBLE);
			btnTypeBackView.setVisibility(View.GONE);
		}
		// After a tab switch selectedfilterIndex is 0, so filterSession takes its "All" branch
		// even though an old date or track is still stored. Example: date picked, then Track tab,
		// then Time tab → all sessions are shown.
		if (tabType == 1 && !UtilClass.isNullOrBlank(selectedfilterdate)) {
			filterSession(null, selectedfilterdate, selectedfilterIndex);
		} else if (tabType == 2 && selectedTrack != null) {
			filterSession(selectedTrack, selectedfilterdate, selectedfilterIndex);
		} else {
			dataObject = objSessionData;
			String str = edtxt_search.getText().toString();
			ArrayList<Session> tempList = getSearchResult(dataObject, str);
			populateList(tabType, tempList, objLayoutChildData, objTrackData);
		}
	}

	/**
	 * Shows exactly one of the lists for the tab and binds its adapter. The time and agenda tabs
	 * use CatalogAdapter with a pinned section header colored like the header bar; the track tab
	 * uses TrackAdapter. A null session list is replaced with an empty one, so the no-result panel
	 * appears instead of a crash.
	 */
	void populateList(int tabType, ArrayList<Session> objSessionData,
			ArrayList<LayoutChild> objLayoutChildData,
			ArrayList<Session> objTrackData) {
		if (objSessionData == null) {
			objSessionData = new ArrayList<Session>();
		}
		ll_include_search_cont.setVisibility(View.VISIBLE);
		if (objSessionData != null) {
			if (tabType == 1) {
				listView.setVisibility(View.VISIBLE);
				listViewCategory.setVisibility(View.GONE);
				lv_track_list.setVisibility(View.GONE);
				listViewType.setVisibility(View.GONE);
				if (!objSessionData.isEmpty()) {
					ll_no_result.setVisibility(View.GONE);
					rl_amaz_listview_cont.setVisibility(View.VISIBLE);
				} else {
					ll_no_result.setVisibility(View.VISIBLE);
					rl_amaz_listview_cont.setVisibility(View.GONE);
				}
				View vw = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_composer_header, listView, false);
				vw.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
				listView.setPinnedHeaderView(vw);
				listView.setAdapter(new CatalogAdapter(getActivity(),
						objSessionData, tabType, objLayoutChildData,
						objTrackData, true));
				// DataCatalog groups the sessions into the same sections the adapter shows, and
				// util.getCurrentSessionPosition picks the row of the session that is current now,
				// or -1 if there is none.
				List<Pair<String, List<Session>>> all = new DataCatalog(
						objSessionData, tabType, objLayoutChildData,
						objTrackData).getAllData();
				final int position = this.util.getCurrentSessionPosition(
						all, dbHandler);
				// On a normal entry the list scrolls to the current session 500 ms later, once the
				// adapter is laid out. On a return from details, or when no current session
				// exists, the saved time-tab scroll position is restored instead.
				if (!(util).ISDETAIL_CLICKED) {
					if (position > -1) {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								// The target row is built and measured with UNSPECIFIED specs to
								// get its natural height, and that height is used as the top
								// offset; a 60-pixel row ends up 60 pixels below the list top,
								// leaving one row of context above it.
								View listItem = listView.getAdapter()
										.getAmazingView(position, null,
												listView);
								listItem.measure(
										View.MeasureSpec.UNSPECIFIED,
										View.MeasureSpec.UNSPECIFIED);
								int list_child_item_height = listItem
										.getMeasuredHeight();
								listView.smoothScrollToPositionFromTop(
										position, list_child_item_height);
							}
						}, 500);
					} else {
						listView.setSelectionFromTop(timescrollindex, timetop);
					}
				} else {
					listView.setSelectionFromTop(timescrollindex, timetop);
				}
			} else if (tabType == 2) {
				listView.setVisibility(View.GONE);
				listViewCategory.setVisibility(View.GONE);
				lv_track_list.setVisibility(View.VISIBLE);
				listViewType.setVisibility(View.GONE);
				// The track tab hides the search box, so search text never filters tracks.
				ll_include_search_cont.setVisibility(View.GONE);
				ArrayList<Session> withoutNoTrack = new ArrayList<Session>();
				// objTrackData must be non-null here. The "no-Track" placeholder is removed, and
				// the rest is sorted by numeric display order, then by title.
				if (!objTrackData.isEmpty()) {
					for (int x = 0; x < objTrackData.size(); x++) {
						Session session = objTrackData.get(x);
						if (!session.title.equalsIgnoreCase("no-Track")) {
							withoutNoTrack.add(session);
						}
					}
					Collections.sort(withoutNoTrack,
							new Comparator<Session>() {
								@Override
								public int compare(Session lhs, Session rhs) {
									int lhstitleDisplayOrder = Integer.parseInt(lhs.titleDisplayOrder);
									int rhstitleDisplayOrder = Integer.parseInt(rhs.titleDisplayOrder);
									return (lhstitleDisplayOrder == rhstitleDisplayOrder) ? lhs.title.toLowerCase().compareToIgnoreCase(rhs.title.toLowerCase()) : lhstitleDisplayOrder-rhstitleDisplayOrder;
								}
							});
					ll_no_result.setVisibility(View.GONE);
					rl_amaz_listview_cont.setVisibility(View.VISIBLE);
				} else {
					ll_no_result.setVisibility(View.VISIBLE);
					rl_amaz_listview_cont.setVisibility(View.GONE);
				}
				lv_track_list.setAdapter(new TrackAdapter(this,
						android.R.layout.simple_list_item_1, withoutNoTrack));
				// The track list always restores its saved scroll position; it has no auto-scroll
				// to the current session.
				lv_track_list.setSelectionFromTop(trackcrollindex, tracktop);
			} else if (tabType == 3) {
				listView.setVisibility(View.GONE);
				lv_track_list.setVisibility(View.GONE);
				listViewCategory.setVisibility(View.GONE);
				listViewType.setVisibility(View.VISIBLE);
				if (!objSessionData.isEmpty()) {
					ll_no_result.setVisibility(View.GONE);
					rl_amaz_listview_cont.setVisibility(View.VISIBLE);
				} else {
					ll_no_result.setVisibility(View.VISIBLE);
					rl_amaz_listview_cont.setVisibility(View.GONE);
				}
				View vw = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_composer_header, listViewType, false);
				vw.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
				listViewType.setPinnedHeaderView(vw);
				listViewType.setAdapter(new CatalogAdapter(getActivity(),
						objSessionData, tabType, objLayoutChildData,
						objTrackData, true));
				List<Pair<String, List<Session>>> all = new DataCatalog(
						objSessionData, tabType, objLayoutChildData,
						objTrackData).getAllData();
				final int position = this.util.getCurrentSessionPosition(
						all, dbHandler);
				// Same scroll rule as the time tab, using the agenda tab's scrollindex/top
				// instead.
				if (!(util).ISDETAIL_CLICKED) {
					if (position > -1) {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								View listItem = listViewType.getAdapter()
										.getAmazingView(position, null,
												listViewType);
								listItem.measure(
										View.MeasureSpec.UNSPECIFIED,
										View.MeasureSpec.UNSPECIFIED);
								int list_child_item_height = listItem
										.getMeasuredHeight();
								listViewType
										.smoothScrollToPositionFromTop(
												position,
												list_child_item_height);
							}
						}, 500);
					} else {
						listViewType.setSelectionFromTop(scrollindex, top);
					}
				} else {
					listViewType.setSelectionFromTop(scrollindex, top);
				}
			}
		}
	}

	/**
	 * On a tablet in landscape, opens the first time-list session in the detail pane when the back
	 * stack is empty, so the screen does not start with an empty detail area.
	 */
	void showFirstItem() {
		if (((MainHome_Activity) getActivity()).util.isTablet
				&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			new Handler().postAtTime(new Runnable() {
				public void run() {
					int cnt = getActivity().getSupportFragmentManager()
							.getBackStackEntryCount();
					System.out.println("-----ABC--COUNT------" + cnt);
					if (cnt == 0) {
						if (listView.getAdapter().getCount() > 0) {
							Session session = (Session) listView.getAdapter()
									.getItem(0);
							callDetailsPage(session);
						}
					}
				}
			}, 1000);
		}
	}

	/**
	 * Clearing the search text triggers the TextWatcher, which redraws the tab from dataObject;
	 * the agenda tab is then rebuilt from the database, so new bookmarks appear.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (edtxt_search != null) {
			edtxt_search.setText("");
		}
		if (selectedTab == 3) {
			populateBookMarkListView();
		}
	}

	/**
	 * Online, GetBookmarkTask syncs bookmarks for the user and event, then
	 * populateBookMarkListView runs if the fragment is still added; offline it goes to the
	 * database directly. util.user must be non-null, because its userID is read for the task
	 * arguments.
	 */
	private void getBookMarkSessions() {
		if (util.isNetworkAvailable(getActivity())) {
			String accessToken = null;
			if (((MainHome_Activity) getActivity()).util.user != null
					&& ((MainHome_Activity) getActivity()).util.user.userID
							.trim().length() > 0) {
				accessToken = ((MainHome_Activity) getActivity()).pref
						.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
			}
			new GetBookmarkTask(getActivity(), accessToken,
					((MainHome_Activity) getActivity()).databaseHandler,
					new ProcessTask() {
						public void completeTask() {
							if (isAdded()) {
								if(swipeLayout.isRefreshing()){
									swipeLayout.setRefreshing(false);
								}
								populateBookMarkListView();
							}
						}
					}).execute(new String[] {
					((MainHome_Activity) getActivity()).util.user.userID,
					((MainHome_Activity) getActivity()).util.currentevents.eventID,
					"1" });
		} else {
			populateBookMarkListView();
		}
	}

	/**
	 * Builds the agenda list from three sources: bookmarks of entity type "2", sessions the
	 * database marks as added to the device calendar, and sessions the attendee has checked into.
	 * Online, the checked-in part, deduplication, sorting and display are done in
	 * getOnlineAttende's onPostExecute, which also closes the database; offline they run inline
	 * below.
	 */
	private void populateBookMarkListView() {
		dbHandler.open();
		bookmarkSessionObjList = new ArrayList<Session>();
		String bookmarkStr = dbHandler
				.getBookmarkByEntityID(
						((MainHome_Activity) getActivity()).util.currentevents.eventID,
						"2",
						((MainHome_Activity) getActivity()).util.user.userID);
		// A blank bookmark string leaves the list empty but non-null, so the calendar and
		// checked-in sessions can still be added.
		if (bookmarkStr != null && bookmarkStr.trim().length() > 0) {
			bookmarkSessionObjList = dbHandler
					.getBookmarkSession(
							((MainHome_Activity) getActivity()).util.currentevents.eventID,
							((MainHome_Activity) getActivity()).util.user.userID,
							bookmarkStr);
		}
		// Syncs the stored calendar flags with the device calendar first, so
		// getAddedCalenderSession returns only sessions that still exist there.
		removeDataFromCalender();
		ArrayList<Session> calenderlist = dbHandler
				.getAddedCalenderSession(((MainHome_Activity) getActivity()).util.currentevents.eventID);
		if (calenderlist != null && !calenderlist.isEmpty()) {
			if (bookmarkSessionObjList == null) {
				bookmarkSessionObjList = new ArrayList<Session>();
			}
			bookmarkSessionObjList.addAll(calenderlist);
		}
		if (util.isNetworkAvailable(getActivity())) {
			getOnlineAttende();
		} else {
			Attendee attendObj = dbHandler
					.getAttendeeByID(
							((MainHome_Activity) getActivity()).util.currentevents.eventID,
							((MainHome_Activity) getActivity()).util.user.userID);
			// attendObj.attending holds the attendee's checked-in session ids, which
			// getAllCheckedInSession resolves to sessions.
			if (attendObj != null) {
				String sessionId = attendObj.attending;
				if (attendObj != null && sessionId != null
						&& sessionId.trim().length() > 0) {
					ArrayList<Session> checkedInSession = dbHandler
							.getAllCheckedInSession(
									((MainHome_Activity) getActivity()).util.currentevents.eventID,
									sessionId, "");
					if (checkedInSession != null && !checkedInSession.isEmpty()) {
						bookmarkSessionObjList.addAll(checkedInSession);
					}
				}
			}
			// A session can come from more than one source, so duplicates by instanceId are
			// removed before sorting.
			removeDuplicateValue();
			if (bookmarkSessionObjList != null
					&& !bookmarkSessionObjList.isEmpty()) {
				// Sorted by parsed start date and time; if either side fails to parse, the
				// comparator returns 0 and treats the two as equal.
				Collections.sort(bookmarkSessionObjList,
						new Comparator<Session>() {
							@Override
							public int compare(Session lhs, Session rhs) {
								int i = 0;
								SimpleDateFormat sdf = new SimpleDateFormat(
										DATE_FORMAT, new Locale("en"));
								try {
									Date lhsDate = null, rhsDate = null;
									lhsDate = sdf.parse(lhs.startDate + " "
											+ lhs.startTime);
									rhsDate = sdf.parse(rhs.startDate + " "
											+ rhs.startTime);
									i = lhsDate.compareTo(rhsDate);
								} catch (Exception e) {
								}

								return i;
							}
						});
			}
			dbHandler.close();
			setTab(selectedTab, bookmarkSessionObjList, layoutChildObjList,
					trackSessionObjList);
			// setTab has already restored the agenda scroll through populateList; it is applied
			// again after the adapter has been set.
			if (selectedTab == 3) {
				if (listViewType != null) {
					listViewType.setSelectionFromTop(scrollindex, top);
				}
			}
		}
	}

	/**
	 * For every session the database marks as added to the calendar, checks the device calendar
	 * and stores flag 1 if a matching event exists and 0 if it does not. The name says remove, but
	 * the flag can be set either way.
	 */
	public void removeDataFromCalender() {
		ArrayList<Session> calenderlist = dbHandler
				.getAddedCalenderSession(((MainHome_Activity) getActivity()).util.currentevents.eventID);
		if (calenderlist != null && !calenderlist.isEmpty()) {
			for (int k = 0; k < calenderlist.size(); k++) {
				if (checkSessionExists(getActivity().getContentResolver(),
						(calenderlist.get(k)))) {
					dbHandler.addorremoveFromCalender(
							calenderlist.get(k).instanceId, 1);
				} else {
					dbHandler.addorremoveFromCalender(
							calenderlist.get(k).instanceId, 0);
				}
			}
		}
	}

	/**
	 * Returns true when a non-deleted device calendar event has the session's title, ignoring
	 * case, the same start and end in epoch milliseconds, and the same location. The session's UTC
	 * start and end strings are converted with util.convertUTCtoLocal so they can be compared with
	 * DTSTART and DTEND.
	 */
	@SuppressLint("NewApi")
	private boolean checkSessionExists(ContentResolver cr, Session session) {
		boolean flag = false;
		SimpleDateFormat urdf = new SimpleDateFormat(DATE_FORMAT);
		try {
			if (session.startTime.contains(".")) {
				urdf.parse(session.startDate.trim() + " "
						+ session.startTime.replace(".", ":"));
				urdf.parse(session.endDate.trim() + " "
						+ session.endTime.replace(".", ":"));
			} else {
				urdf.parse(session.startDate.trim() + " "
						+ session.startTime.trim());
				urdf.parse(session.endDate.trim() + " "
						+ session.endTime.trim());
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The selection excludes events flagged as deleted, which the calendar provider can still
		// return until they are synced away.
		final String selection = "( (" + CalendarContract.Events.DELETED
				+ " != " + 1 + ") )";
		Cursor cursor = cr.query(CalendarContract.Events.CONTENT_URI,
				new String[] { CalendarContract.Events.CALENDAR_ID,
						CalendarContract.Events.TITLE,
						CalendarContract.Events.DESCRIPTION,
						CalendarContract.Events.DTSTART,
						CalendarContract.Events.DTEND,
						CalendarContract.Events.EVENT_LOCATION, }, selection,
				null, null);
		try {
		cursor.moveToFirst();
		// The array is only used for its length, the row count; the cursor is moved by hand and
		// advances only on a mismatch, and the loop stops at the first match.
		String[] CNames = new String[cursor.getCount()];
		String startTime = "", endTime = "";
		startTime = session.UtcstartTime.trim();
		endTime = session.UtcendTime.trim();
		if (session.startTime.contains(".")) {
			session.startTime.replace(".", ":");
		}
		if (session.endTime.contains(".")) {
			session.endTime.replace(".", ":");
		}
		long updatesStartTime = (util).convertUTCtoLocal(session.UtcstartDate
				+ " " + startTime);
		long updatesEndTime = (util).convertUTCtoLocal(session.UtcendDate + " "
				+ endTime);
		for (int i = 0; i < CNames.length; i++) {
			System.out.println("Session Name:-" + cursor.getString(1));
			// The title and end columns are null-checked before use, but DTSTART is parsed
			// directly, so a null start column would throw; the finally block still closes the
			// cursor.
			if (cursor.getString(1) != null
					&& cursor.getString(1).trim().length() > 0
					&& cursor.getString(1).equalsIgnoreCase(session.title)
					&& Long.parseLong(cursor.getString(3)) == updatesStartTime
					&& cursor.getString(4) != null
					&& Long.parseLong(cursor.getString(4)) == updatesEndTime
					&& cursor.getString(5) != null
					&& cursor.getString(5).equalsIgnoreCase(session.location)) {
				flag = true;
				break;
			} else {
				cursor.moveToNext();
			}
		}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return flag;
	}

	/**
	 * Every click clears ISDETAIL_CLICKED, so the next populate may auto-scroll to the current
	 * session again. A tab button works only when its tab is not already active. It resets that
	 * tab's scroll and filter index and clears the search text before redrawing.
	 */
	@Override
	public void onClick(View v) {
		if (getActivity().getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
					.getWindowToken(), 0);
		(util).ISDETAIL_CLICKED = false;
		switch (v.getId()) {
		case R.id.btnCategory:
			if (selectedTab != 2) {
				MyApplication.getGaTracker().set(
						"&cd",
						UtilClass.CURRENT_EVENT_NAME_GA
								+ ": Session-Tracks");
				MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
				selectedTab = 2;
				trackcrollindex = 0;
				tracktop = 0;
				selectedfilterIndex = 0;
				// Clearing the text fires the TextWatcher against the old dataObject first; the
				// setTab call right after replaces that output with the new tab's list.
				if (edtxt_search != null) {
					edtxt_search.setText("");
				}
				setTab(selectedTab, sessionObjList, layoutChildObjList,
						trackSessionObjList);
			}
			break;
		case R.id.btnDate:
			if (selectedTab != 1) {
				MyApplication.getGaTracker().set(
						"&cd",
						UtilClass.CURRENT_EVENT_NAME_GA
								+ ": Session-Time");
				MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
				selectedTab = 1;
				selectedfilterIndex = 0;
				timescrollindex = 0;
				timetop = 0;
				if (edtxt_search != null) {
					edtxt_search.setText("");
				}
				setTab(selectedTab, sessionObjList, layoutChildObjList,
						trackSessionObjList);
			}
			break;
		case R.id.btnType:
			if (selectedTab != 3) {
				MyApplication.getGaTracker().set(
						"&cd",
						UtilClass.CURRENT_EVENT_NAME_GA
								+ ": Session-MyAgenda");
				MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
				selectedTab = 3;
				selectedfilterIndex = 0;
				scrollindex = 0;
				top = 0;
				if (edtxt_search != null) {
					edtxt_search.setText("");
				}
				// The agenda tab is always reloaded through bookmark sync rather than from
				// sessionObjList.
				getBookMarkSessions();
			}

			break;
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		case R.id.tv_addComment: {
			Bundle bndl = new Bundle();
			// Opens the user's schedule list for the logged-in attendee; util.user must be
			// non-null here.
			bndl.putString("ATTENDEEID",
					((MainHome_Activity) getActivity()).util.user.userID);
			((MainHome_Activity) getActivity()).util.startFragment(this,
					new MyNewScheduleList_Fragment(),
					"MyNewScheduleList_Fragment", bndl);
		}
			break;

		default:
			break;
		}
	}

	/**
	 * Builds and shows a single-choice filter dialog for the active tab, with "All" always at row
	 * 0. The time and agenda tabs list the distinct start dates of their sessions; the track tab
	 * lists every track header. A tapped row applies the filter at once and closes the dialog.
	 */
	void openFilterDialog() {
		String title = "";
		if (selectedTab == 1) {
			title = "Filter by "
					+ dbHandler.getSettingValuebyName(
							String.valueOf("agn_timetab_caption"),
							util.currentevents.eventID);
		} else if (selectedTab == 2) {
			title = "Filter by "
					+ dbHandler.getSettingValuebyName(
							String.valueOf("agn_tracktab_caption"),
							util.currentevents.eventID);
		} else if (selectedTab == 3) {
			title = "Filter by Date";
		}
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View convertView = (View) inflater
				.inflate(R.layout.filter_dialog, null);
		alertDialog.setView(convertView);
		final ListView lv = (ListView) convertView
				.findViewById(R.id.listView);
		final Button cancelButton = (Button) convertView
				.findViewById(R.id.btn_csdialog_cancel);
		cancelButton.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getFont());
		convertView.findViewById(R.id.view_bottom).setBackgroundColor(
				((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());
		final TextView textView = (TextView) convertView
				.findViewById(R.id.tv_title);
		textView.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getFont());
		convertView.findViewById(R.id.view_sep).setBackgroundColor(
				((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterview, View v,
					int position, long id) {
				// For the time tab the chosen display date is kept in selectedfilterdate, so later
				// setTab calls can reapply it. The track tab keeps the chosen LayoutChild in
				// selectedTrack. The agenda tab filters inline against bookmarkSessionObjList and
				// keeps only the index.
				if (position > -1) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					if (selectedTab == 1) {
						selectedfilterdate = (String) lv.getAdapter()
								.getItem(position);
						filterSession(null, selectedfilterdate, position);
					} else if (selectedTab == 2) {
						selectedTrack = (LayoutChild) lv.getAdapter().getItem(
								position);
						if (selectedTrack != null) {
							filterSession(selectedTrack, null, position);
						}
					} else if (selectedTab == 3) {
						ArrayList<Session> tempList = new ArrayList<Session>();
						selectedfilterIndex = position;
						// Row 0 shows the whole agenda list instance; any other row keeps sessions
						// whose raw startDate equals the key mapped from the tapped display date.
						if (position == 0) {
							tempList = bookmarkSessionObjList;
						} else if (bookmarkSessionObjList != null) {
							String sessionStr = (String) lv.getAdapter()
									.getItem(position);
							String key = filterKeyMap.get(sessionStr);
							for (Session session : bookmarkSessionObjList) {
								if (session.startDate.equalsIgnoreCase(key)) {
									tempList.add(session);
								}
							}
						}
						dataObject = tempList;
						String str = edtxt_search.getText().toString();
						tempList = getSearchResult(dataObject, str);
						populateList(selectedTab, tempList, layoutChildObjList,
								trackSessionObjList);
					}
				}
			}
		});
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		textView.setText(title);
		if (selectedTab == 1) {
			// The map deduplicates dates: ten sessions on the same day yield one row. The display
			// string is the key, so the raw "yyyy-MM-dd" value can be found again when a row is
			// tapped.
			if (filterKeyMap == null) {
				filterKeyMap = new HashMap<String, String>();
			}
			filterKeyMap.clear();
			final SimpleDateFormat sdfDest = new SimpleDateFormat("MMM d, yyyy");
			if (sessionObjList != null) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				for (Session session : sessionObjList) {
					String key = session.startDate.trim();
					if (key != null && key.length() > 0) {
						Date date;
						try {
							date = sdf.parse(key);
							filterKeyMap.put(sdfDest.format(date), key);
						} catch (ParseException e1) {
							e1.printStackTrace();
						}
					}
				}
			}
			ArrayList<String> tempsectionLettersList = new ArrayList<String>(
					filterKeyMap.keySet());
			// The display strings are parsed back with the same formatter, so rows are ordered
			// chronologically rather than alphabetically; if parsing fails, the pair counts as
			// equal.
			Collections.sort(tempsectionLettersList, new Comparator<String>() {
				@Override
				public int compare(String lhs, String rhs) {
					int i = 0;
					Date lhsDate = null, rhsDate = null;
					try {
						lhsDate = sdfDest.parse(lhs);
						rhsDate = sdfDest.parse(rhs);
						i = lhsDate.compareTo(rhsDate);
					} catch (Exception e) {
					}

					return i;
				}
			});
			// "All" is inserted after sorting so it always stays at index 0, which filterSession
			// relies on.
			tempsectionLettersList.add(0, "All");
			StringAdapter adapter = new StringAdapter(this,
					android.R.layout.simple_list_item_single_choice,
					tempsectionLettersList);
			lv.setAdapter(adapter);
			// Re-checks the previously chosen row; the index refers to this list's order, which
			// stays stable while the dates do not change.
			if (selectedfilterIndex > -1) {
				lv.setItemChecked(selectedfilterIndex, true);
			}
		} else if (selectedTab == 2) {
			ArrayList<LayoutChild> layoutChildList = new ArrayList<LayoutChild>();
			// The synthetic "All" entry uses key "-1"; it is only reached at position 0, where
			// filterSession ignores the key.
			LayoutChild all = new LayoutChild();
			all.key = "-1";
			all.value = "All";
			layoutChildList.add(all);
			if (trackSessionObjList != null) {
				for (Session session : trackSessionObjList) {
					LayoutChild child = new LayoutChild();
					child.key = session.instanceId.trim();
					child.value = session.title;
					layoutChildList.add(child);
				}
			}
			FilterAdapter adapter = new FilterAdapter(this,
					android.R.layout.simple_list_item_single_choice,
					layoutChildList);
			lv.setAdapter(adapter);
			if (selectedfilterIndex > -1) {
				lv.setItemChecked(selectedfilterIndex, true);
			}
		} else if (selectedTab == 3) {
			if (filterKeyMap == null) {
				filterKeyMap = new HashMap<String, String>();
			}
			filterKeyMap.clear();
			final SimpleDateFormat sdfDest = new SimpleDateFormat("MMM d, yyyy");
			if (bookmarkSessionObjList != null) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				for (Session session : bookmarkSessionObjList) {
					String key = session.startDate.trim();
					if (key != null && key.length() > 0) {
						Date date;
						try {
							date = sdf.parse(key);
							filterKeyMap.put(sdfDest.format(date), key);
						} catch (ParseException e1) {
							e1.printStackTrace();
						}
					}
				}
			}
			ArrayList<String> tempsectionLettersList = new ArrayList<String>(
					filterKeyMap.keySet());
			Collections.sort(tempsectionLettersList, new Comparator<String>() {
				@Override
				public int compare(String lhs, String rhs) {
					int i = 0;
					Date lhsDate = null, rhsDate = null;
					try {
						lhsDate = sdfDest.parse(lhs);
						rhsDate = sdfDest.parse(rhs);
						i = lhsDate.compareTo(rhsDate);
					} catch (Exception e) {
					}

					return i;
				}
			});
			tempsectionLettersList.add(0, "All");
			StringAdapter adapter = new StringAdapter(this,
					android.R.layout.simple_list_item_single_choice,
					tempsectionLettersList);
			lv.setAdapter(adapter);
			if (selectedfilterIndex > -1) {
				lv.setItemChecked(selectedfilterIndex, true);
			}
		}
		dialog = alertDialog.create();
		// The dialog is shown only if there is at least one real choice besides "All".
		if (lv.getCount() > 1) {
			dialog.show();
			// Runs after the dialog's first layout pass so the measured heights are known. The
			// window height becomes list plus button plus twice the button's top and bottom
			// padding plus title plus 20 pixels; for example 300 + 48 + 2·8 + 2·8 + 40 + 20 = 440.
			new Handler().post(new Runnable() {
				public void run() {
					int height = lv.getHeight() + cancelButton.getHeight()
							+ (cancelButton.getTotalPaddingTop() * 2)
							+ (cancelButton.getTotalPaddingBottom() * 2)
							+ textView.getHeight();
					height = height + 20;
					dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
							height);
				}
			});
		}
	}

	/**
	 * Applies the date or track filter, stores the result as dataObject, applies the search text
	 * and redraws. Position 0 means "All": the time tab then uses the sessionObjList instance, and
	 * the track tab uses it together with a copy of every track header.
	 */
	private void filterSession(LayoutChild layoutChild, String datefilter,
			int position) {
		if (selectedTab == 1) {
			ArrayList<Session> tempList = new ArrayList<Session>();
			selectedfilterIndex = position;
			if (position == 0) {
				tempList = sessionObjList;
			} else if (sessionObjList != null) {
				// Date filter: the display date is mapped back to the raw startDate; if the key is
				// missing, get returns null, no session matches and the list is empty.
				String key = filterKeyMap.get(datefilter);
				for (Session session : sessionObjList) {
					if (session.startDate.equalsIgnoreCase(key)) {
						tempList.add(session);
					}
				}
			}
			dataObject = tempList;
			String str = edtxt_search.getText().toString();
			tempList = getSearchResult(dataObject, str);
			populateList(selectedTab, tempList, layoutChildObjList,
					trackSessionObjList);
		} else if (selectedTab == 2) {
			ArrayList<Session> tempList = new ArrayList<Session>();
			ArrayList<Session> tmpTrackObjList = new ArrayList<Session>();
			selectedfilterIndex = position;
			if (position == 0) {
				tempList = sessionObjList;
				tmpTrackObjList.addAll(trackSessionObjList);
			} else if (sessionObjList != null) {
				// Track filter: keeps the sessions whose trimmed parentID equals the track key,
				// and shows a one-element track list made from a synthetic Session that carries
				// only the track's key and title.
				for (Session session : sessionObjList) {
					if (session.parentID.trim().equalsIgnoreCase(
							layoutChild.key)) {
						tempList.add(session);
					}
				}
				Session aSession = new Session();
				aSession.instanceId = layoutChild.key;
				aSession.title = layoutChild.value;
				tmpTrackObjList.add(aSession);
			}
			dataObject = tempList;
			String str = edtxt_search.getText().toString();
			tempList = getSearchResult(dataObject, str);
			populateList(selectedTab, tempList, layoutChildObjList,
					tmpTrackObjList);
			tmpTrackObjList.clear();
		}
	}

	/**
	 * Renders the filter dialog's date rows as single-choice items with black text, reusing
	 * recycled row views through a ViewHolder stored in the row's tag.
	 */
	class StringAdapter extends ArrayAdapter<String> {
		private ArrayList<String> objects;
		private Activity context;

		StringAdapter(Fragment context, int textViewResourceId,
				ArrayList<String> list) {
			super(context.getActivity(), textViewResourceId, list);
			this.objects = list;
			this.context = context.getActivity();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater li = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder viewholder;
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = li.inflate(
						android.R.layout.simple_list_item_single_choice, null);
				viewholder.tv_text = (TextView) convertView
						.findViewById(android.R.id.text1);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			String str = objects.get(position);
			viewholder.tv_text.setText(str);
			viewholder.tv_text.setTextColor(Color.BLACK);
			return convertView;
		}

		private class ViewHolder {
			TextView tv_text;
		}
	}

	/**
	 * Syncs attendees for the current event from the server and then finishes the agenda tab
	 * online: it adds checked-in sessions, deduplicates, sorts and shows the list. A
	 * non-cancelable progress dialog blocks input while the request runs. Every exception in the
	 * background step is printed, and onPostExecute still runs with the existing database
	 * contents.
	 */
	private void getOnlineAttende() {
		new AsyncTask<Object, Object, Object>() {
			private ProgressDialog progdialog;

			@Override
			public void onPreExecute() {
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
				// Getting Attendes from server.
				try {
					HttpManager httpManager = new HttpManager();
					String eventID = ((MainHome_Activity) getActivity()).util.currentevents.eventID;
					dbHandler.open();
					dbHandler.getLastUpdateTime("ATTENDEES", eventID, "0");
					try {
						// The request body carries the event id, encrypted, as both parentID and
						// id, an encrypted "0" as strVar, an empty attr2 and request id "default".
						JSONObject jobj = new JSONObject();
						jobj.put("parentID",
								EncryptionDecryption.encryptString(eventID, ""));
						jobj.put("id",
								EncryptionDecryption.encryptString(eventID, ""));
						jobj.put("strVar",
								EncryptionDecryption.encryptString("0", ""));
						jobj.put("attr2", "");
						jobj.put("requestID", "default");
						httpManager.setRequestEntity(jobj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HashMap<String, String> headerMap = new HashMap<String, String>();
					headerMap.put("AccessToken",
							EncryptionDecryption.encryptString(
									"ACCESS_TOKEN_PLACEHOLDER", ""));
					httpManager.setCustomHeader(headerMap);
					try {
						String responseInputStream = httpManager
								.sendHttpRequest(
										"/E2MService.svc/Attendees",
										1);
						if (!UtilClass.isNullOrBlank(responseInputStream)) {
							ParseAttendee parser = new ParseAttendee();
							String ResponseID = "Default";
							// The parser fills the attendee list, a comma list of deleted attendee
							// ids, the event id and a last-modified stamp from the response.
							parser.doParse(responseInputStream,
									"5",
									eventID, eventID, ResponseID);
							if (!UtilClass.isNullOrBlank(parser.deleted)) {
								// The event id and every deleted id are quoted with
								// sqlEscapeString before they are put into the DELETE statement; a
								// null event id becomes an empty quoted string.
								String sql = "DELETE FROM Attendee"
										+ " WHERE EventID="
										+ DatabaseUtils.sqlEscapeString(parser.eventID == null ? "" : parser.eventID)
										+ " AND "
										+ "AttendeeID IN ("
										+ toSqlInList(parser.deleted) + ")";
								dbHandler.ExecuteRequest(sql);
							}
							if (parser.attendeList != null) {
								for (Attendee attendee : parser.attendeList) {
									dbHandler.insertAttendee(attendee);
								}
							}
							// The last-modified value is stored under "ATTENDEES" only when the
							// response supplied one, which keeps the previous sync time otherwise.
							if (!UtilClass.isNullOrBlank(parser.lastModifiedDate)) {
								dbHandler.insertLastUpdateTime(
										"ATTENDEES",
										parser.lastModifiedDate, parser.eventID,
										null);
							}
							dbHandler.close();
						}
					} catch (CS_Exception ex) {
						ex.printStackTrace();
						dbHandler.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				if (progdialog != null && progdialog.isShowing()) {
					progdialog.cancel();
				}
				Attendee attendObj = null;
				dbHandler.open();
				
				// The activity can be gone by the time the task finishes; without it no attendee
				// is read and no list is drawn, though the database is still closed.
				if ((MainHome_Activity) getActivity() != null) {
					attendObj = dbHandler
							.getAttendeeByID(
									((MainHome_Activity) getActivity()).util.currentevents.eventID,
									((MainHome_Activity) getActivity()).util.user.userID);
				}
				if (attendObj != null) {
					String sessionId = attendObj.attending;
					if (attendObj != null && sessionId != null
							&& sessionId.trim().length() > 0) {
						ArrayList<Session> checkedInSession = dbHandler
								.getAllCheckedInSession(
										((MainHome_Activity) getActivity()).util.currentevents.eventID,
										sessionId, "");
						if (checkedInSession != null
								&& !checkedInSession.isEmpty()) {
							if (bookmarkSessionObjList == null) {
								bookmarkSessionObjList = new ArrayList<Session>();
							}
							bookmarkSessionObjList.addAll(checkedInSession);
						}
					}
				}
				removeDuplicateValue();
				if (bookmarkSessionObjList != null
						&& !bookmarkSessionObjList.isEmpty()) {
					Collections.sort(bookmarkSessionObjList,
							new Comparator<Session>() {
								@Override
								public int compare(Session lhs, Session rhs) {
									int i = 0;
									SimpleDateFormat sdf = new SimpleDateFormat(
											DATE_FORMAT, new Locale("en"));
									try {
										Date lhsDate = null, rhsDate = null;
										lhsDate = sdf.parse(lhs.startDate + " "
												+ lhs.startTime);
										rhsDate = sdf.parse(rhs.startDate + " "
												+ rhs.startTime);
										i = lhsDate.compareTo(rhsDate);
									} catch (Exception e) {
									}
									return i;
								}
							});
				}
				dbHandler.close();
				if ((MainHome_Activity) getActivity() != null) {
					setTab(selectedTab, bookmarkSessionObjList,
							layoutChildObjList, trackSessionObjList);
					if (selectedTab == 3) {
						if (listViewType != null) {
							listViewType.setSelectionFromTop(scrollindex, top);
						}
					}
				}
			}
		}.execute(null, null, null);
	}

	/**
	 * Turns a comma list into a quoted SQL IN list. Each item is trimmed; matching single or
	 * double quotes around it are removed; sqlEscapeString then wraps it in single quotes and
	 * doubles any inner quote. Example: "'a', \"b\" ,O'Brien" → 'a','b','O''Brien'. A
	 * one-character item such as a single quote is not unwrapped, because length must exceed 1.
	 */
	private static String toSqlInList(String values) {
		StringBuilder sb = new StringBuilder();
		for (String value : values.split(",")) {
			String v = value.trim();
			if (v.length() > 1
					&& (v.charAt(0) == '\'' || v.charAt(0) == '"')
					&& v.charAt(v.length() - 1) == v.charAt(0)) {
				v = v.substring(1, v.length() - 1);
			}
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(DatabaseUtils.sqlEscapeString(v));
		}
		return sb.toString();
	}

	/**
	 * Keeps one session per instanceId, the last one seen in list order. HashMap iteration order
	 * replaces the original order, which is why both callers sort the list afterwards.
	 */
	public void removeDuplicateValue() {
		if (bookmarkSessionObjList != null && !bookmarkSessionObjList.isEmpty()) {
			HashMap<String, Session> hm = new HashMap<String, Session>();
			for (int k = 0; k < bookmarkSessionObjList.size(); k++) {
				hm.put(bookmarkSessionObjList.get(k).instanceId,
						bookmarkSessionObjList.get(k));
			}
			if (!hm.isEmpty()) {
				bookmarkSessionObjList.clear();
				bookmarkSessionObjList.addAll(hm.values());
			}
		}
	}

	/**
	 * Clears the detail flag so the refreshed list may auto-scroll to the current session. Online
	 * it runs init, and any exception only stops the spinner; offline it shows a no-network toast
	 * and stops the spinner at once.
	 */
	@Override
	public void onRefresh() {
		(util).ISDETAIL_CLICKED = false;
		if (util.isNetworkAvailable(getActivity())) {
			try {
				init();
			} catch (Exception e) {
				if(swipeLayout.isRefreshing()){
					swipeLayout.setRefreshing(false);
				}
			}
		}else{
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
			if(swipeLayout.isRefreshing()){
				swipeLayout.setRefreshing(false);
			}
		}
	}

	/**
	 * Colors this view's header and the activity's header with the top-bar color, tints the bell
	 * with the icon background color, and binds the tab buttons and the search field. onCreateView
	 * depends on these bindings, so it must run before they are used.
	 */
	@Override
	public void branding(View view) {
		RelativeLayout relative = (RelativeLayout) view
				.findViewById(R.id.include_header);
		relative.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());
		relative = (RelativeLayout) getActivity().findViewById(
				R.id.include_header);
		relative.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());
		btnDate = (TextView) view.findViewById(R.id.btnDate);
		btnCategory = (TextView) view.findViewById(R.id.btnCategory);
		btnType = (TextView) view.findViewById(R.id.btnType);
		edtxt_search = (EditText) view.findViewById(R.id.edtxt_search);
		bell.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getIconback());
	}

	/**
	 * After the normal detach, reflection sets the support Fragment's private
	 * mChildFragmentManager field to null; if the field is missing or cannot be accessed, a
	 * RuntimeException is thrown.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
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
