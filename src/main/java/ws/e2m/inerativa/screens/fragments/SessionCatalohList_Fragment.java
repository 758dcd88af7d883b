/*
 * Shows an event's sessions in up to three tabs: by time, by track, and a personal agenda built
 * from bookmarked, calendar-added and checked-in sessions. Session and track lists come from the
 * local database and pass through getPublicViewCannotViewSession, which checks them against the
 * user's cannotView and privateView groups. They then go through setTab, which marks the tab and
 * re-applies any saved date or track filter and the search text, and then populateList, which
 * picks the list view and adapter. Pull-to-refresh syncs in background tasks before reloading from
 * the database. Shared state ties the steps together: selectedTab, dataObject as the search
 * source, per-tab scroll positions saved in onPause, and isDetailClick, which keeps the tab when
 * the view is rebuilt after a detail screen.
 */
package ws.e2m.inerativa.screens.fragments;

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
import android.support.v4.widget.SwipeRefreshLayout;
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
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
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

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.CatalogAdapter;
import ws.e2m.inerativa.adapters.DataCatalog;
import ws.e2m.inerativa.adapters.FilterAdapter;
import ws.e2m.inerativa.adapters.TrackAdapter;
import ws.e2m.inerativa.asynctask.GetBookmarkTask;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.asynctask.RefreshSessionListTask;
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
import ws.e2m.inerativa.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.inerativa.uielements.GeneralSwipeRefreshLayout.OnChildScrollUpListener;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.AppPreferences.Storage;
import ws.e2m.inerativa.util.UtilClass;

/**
 * The fragment is its own click listener for the tab buttons, the home button and the add-comment
 * icon. ChangeBrand supplies branding(), which also binds several views. OnRefreshListener
 * receives the swipe-to-refresh gesture.
 */
public class SessionCatalohList_Fragment extends Fragment implements OnClickListener, ChangeBrand,
		SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Pattern used by checkSessionExists when parsing a session's local start and end date with
	 * its time.
	 */
	private static String DATE_FORMAT = "yyyy-MM-dd HH:mm";
	UtilClass util = UtilClass.getInstance();
	CatalogAdapter adapter;
	DataBaseHandler dbHandler;
	TextView tv_taplink, tv_webview, tv_webviewCategory, tv_taplinkCategory, tv_webviewType, tv_taplinkType,
			btnDate, btnCategory, btnType;
	AmazingListView listView, listViewCategory, listViewType;
	EditText edtxt_search;
	/**
	 * selectedTab is 1 for time, 2 for tracks and 3 for the agenda, and 0 when settings enable no
	 * tab. selectedfilterIndex is the checked row of the filter dialog, where 0 is the "All" row.
	 */
	int selectedTab = 1, selectedfilterIndex = 0;
	/**
	 * Sessions of the current event that the current user may see, as returned by
	 * getPublicViewCannotViewSession; null when the database returned null.
	 */
	ArrayList<Session> sessionObjList;
	/**
	 * Layout children of type "2" for the event, with private entries removed and sorted by value
	 * ignoring case.
	 */
	ArrayList<LayoutChild> layoutChildObjList;
	/**
	 * Top-level sessions that have children (hasChild "true", parentID "0"), excluding the one
	 * titled "no-Track"; these act as the track list.
	 */
	ArrayList<Session> trackSessionObjList;
	ImageView iv_filter;
	private LayoutChild selectedTrack;
	/**
	 * Display label ("MMM d, yyyy") of the date chosen in the time-tab filter; filterKeyMap maps
	 * it back to the raw startDate.
	 */
	private String selectedfilterdate;
	ImageView tv_addComment, bell;
	ImageView homebtn;
	TextView txt_topHeading;
	ListView lv_track_list;
	/**
	 * Maps each date label shown in the filter dialog to the raw startDate string it came from. It
	 * is cleared and rebuilt whenever the dialog opens on tab 1 or tab 3.
	 */
	HashMap<String, String> filterKeyMap;
	/**
	 * Unsearched list the search box works on: each keystroke recomputes the visible list from it,
	 * so it must be replaced whenever the tab or filter changes.
	 */
	ArrayList<Session> dataObject;
	/**
	 * Set when a detail screen is opened. When onCreateView runs again on this instance it
	 * restores the previous tab and data instead of resetting to the first tab.
	 */
	boolean isDetailClick = false;
	private LinearLayout ll_include_search_cont;
	LinearLayout ll_no_result;
	private InputMethodManager imm;
	RelativeLayout rl_amaz_listview_cont;
	private RelativeLayout bell_rell;
	/**
	 * Agenda sessions: bookmarks, then calendar-added and checked-in sessions, de-duplicated by
	 * instanceId and sorted by start time.
	 */
	ArrayList<Session> bookmarkSessionObjList;
	/**
	 * The filter dialog currently built by openFilterDialog; item clicks and the cancel button
	 * dismiss it through this field.
	 */
	AlertDialog dialog;
	public AppPreferences pref;
	private LinearLayout ll_time_tab, ll_category_tab, ll_type_tab;
	View btnDateBackView, btnCatBackView, btnTypeBackView;
	private GeneralSwipeRefreshLayout swipeLayout;
	String sessionTrackName;
	/**
	 * Saved scroll state per tab as first visible position plus pixel offset: scrollindex/top for
	 * tab 3, timescrollindex/timetop for tab 1, trackcrollindex/tracktop for tab 2. They are
	 * written in onPause and zeroed when the user switches to that tab.
	 */
	int scrollindex = 0, top = 0, timescrollindex = 0, timetop = 0, trackcrollindex = 0, tracktop = 0;
	private EasyTracker easyTracker = null;

	/**
	 * Builds the view, loads sessions and tracks, wires the lists and search box, and sizes the
	 * enabled tabs. It then either restores the tab in use before a detail screen or opens the
	 * first enabled tab, logs a screen view, and sets up swipe-to-refresh.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.catalog_fragment_view, container,
				false);

		// The bell is fetched from the activity before branding(view) runs, because branding tints
		// it.
		bell = (ImageView) getActivity().findViewById(R.id.bell);
		// branding also assigns btnDate, btnCategory, btnType and edtxt_search, so it must run
		// before their listeners are set below.
		branding(view);

		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		bell_rell = (RelativeLayout) getActivity().findViewById(R.id.bell_rell);

		ll_time_tab = (LinearLayout) view.findViewById(R.id.ll_time_tab);
		ll_category_tab = (LinearLayout) view.findViewById(R.id.ll_category_tab);
		ll_type_tab = (LinearLayout) view.findViewById(R.id.ll_type_tab);

		imm = ((InputMethodManager) getActivity().getSystemService(
				Activity.INPUT_METHOD_SERVICE));

		txt_topHeading = (TextView) getActivity().findViewById(
				R.id.txt_topHeading);

		tv_addComment = (ImageView) view.findViewById(R.id.tv_addComment);
		tv_addComment.setVisibility(View.GONE);
		tv_addComment.setOnClickListener(this);
		dbHandler = DataBaseHandler.getInstance(getActivity());
		dbHandler.open();
		// Loads all sessions and the type "2" layout children for the current event while the
		// database is open.
		ArrayList<Session> tmpSessionObjList = dbHandler
				.getAllSession(util.currentevents.eventID);
		ArrayList<LayoutChild> tmpLayoutChildObjList = dbHandler
				.getLayoutChild(util.currentevents.eventID, "2", "", "");

		// Header caption for list module "5" of the current event.
		txt_topHeading.setText(dbHandler.getHeaderCaptionforList(
				((MainHome_Activity) getActivity()).util.currentevents.eventID,
				String.valueOf(5)));

		LinearLayout ll_session_catalog = (LinearLayout) view
				.findViewById(R.id.ll_session_catalog);
		((MainHome_Activity) getActivity()).setBackground(ll_session_catalog);

		dbHandler.close();

		// Applies the user visibility rules; a null database result stays null and skips the track
		// building below.
		sessionObjList = getPublicViewCannotViewSession(tmpSessionObjList);

		// Private layout children are dropped, and the rest are sorted by value ignoring case, so
		// "agenda" comes before "Breakout".
		if (tmpLayoutChildObjList != null) {
			layoutChildObjList = new ArrayList<LayoutChild>();
			for (LayoutChild layoutChild : tmpLayoutChildObjList) {
				if (!layoutChild.isPrivate.trim().equalsIgnoreCase("true")) {
					layoutChildObjList.add(layoutChild);
				}
			}

			if (layoutChildObjList != null) {
				Collections.sort(layoutChildObjList, new Comparator<LayoutChild>() {
					@Override
					public int compare(LayoutChild lhs, LayoutChild rhs) {
						return lhs.value
								.compareToIgnoreCase(rhs.value);
					}
				});
			}
		}

		// Collects top-level sessions that have children as tracks, except the one titled
		// "no-Track".
		if (sessionObjList != null) {
			trackSessionObjList = new ArrayList<Session>();
			for (Session s : sessionObjList) {
				System.out.println("s.title::" + s.title);
				if (s.hasChild.trim().equalsIgnoreCase("true")
						&& s.parentID.trim().equalsIgnoreCase("0")) {
					if (!s.title.trim().equalsIgnoreCase("no-Track")) {
						trackSessionObjList.add(s);
					}
				}
			}

			// Orders tracks by numeric titleDisplayOrder, then by title ignoring case. For
			// example, orders "2" and "10" give 2 - 10 = -8, so "2" comes first; equal orders fall
			// back to the title. A non-numeric order makes Integer.parseInt throw
			// NumberFormatException during the sort.
			Collections.sort(trackSessionObjList,
					new Comparator<Session>() {
						@Override
						public int compare(Session lhs, Session rhs) {
							int lhstitleDisplayOrder = Integer
									.parseInt(lhs.titleDisplayOrder);
							int rhstitleDisplayOrder = Integer
									.parseInt(rhs.titleDisplayOrder);

							return lhstitleDisplayOrder == rhstitleDisplayOrder ? lhs.title
									.compareToIgnoreCase(rhs.title)
									: lhstitleDisplayOrder
											- rhstitleDisplayOrder;
						}
					});
		}
		// btnDate, btnCategory and btnType were bound in branding(); their clicks reach onClick
		// below.
		btnDate.setOnClickListener(this);
		btnDateBackView = view
				.findViewById(R.id.btnDateBackView);

		btnCategory.setOnClickListener(this);
		btnCatBackView = view.findViewById(R.id.btnCatBackView);

		btnType.setOnClickListener(this);
		btnTypeBackView = view.findViewById(R.id.btnTypeBackView);

		iv_filter = (ImageView) view.findViewById(R.id.iv_filter);
		// The filter icon takes the event's header-bar colour and opens a dialog tailored to the
		// current tab.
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

		// The search key only hides the keyboard; filtering already happens in the TextWatcher on
		// every change.
		edtxt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (getActivity().getCurrentFocus() != null) {
						imm.hideSoftInputFromWindow(getActivity()
								.getCurrentFocus().getWindowToken(), 0);
					}
					handled = true;
				}

				return handled;
			}
		});
		// Each change re-filters dataObject by title. An empty query returns dataObject itself. An
		// empty or null result shows the no-result panel and leaves the current adapter untouched.
		edtxt_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String str = s.toString();
				ArrayList<Session> tempList = getSearchResult(dataObject, str);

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
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Three separate copies of the footer layout are inflated, each keeping references to its
		// own tap-link and web-view text views.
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

		// Rows of the time list are Session objects; a tap opens the session detail screen.
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterview, View v,
					int position, long id) {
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
			public void onItemClick(AdapterView<?> adapterview, View v,
					int position, long id) {
				if (position > -1) {
					Session session = (Session) listViewCategory.getAdapter()
							.getItem(position);
					callDetailsPage(session);
				}
			}
		});

		// A tap on a track row opens the track's own session list instead of a single session.
		lv_track_list = (ListView) view.findViewById(R.id.lv_track_list);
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

		listViewType = (AmazingListView) view
				.findViewById(R.id.listViewType);

		listViewType.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterview, View v,
					int position, long id) {
				if (position > -1) {
					Session session = (Session) listViewType.getAdapter()
							.getItem(position);
					callDetailsPage(session);
				}
			}
		});

		// setMargins takes pixels, so each tab gets a 1 px right margin. params_1 is the same
		// object as params, so all three tabs share one LayoutParams instance.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 1, 0);
		LinearLayout.LayoutParams params_1= params;

		// All tabs start hidden. Each is shown only if its "visible" setting is TRUE, and tabColl
		// records the enabled tab numbers in the order 1, 2, 3.
		ll_time_tab.setVisibility(View.GONE);
		ll_category_tab.setVisibility(View.GONE);
		ll_type_tab.setVisibility(View.GONE);
		ArrayList<Integer> tabColl = new ArrayList<Integer>();

		// The setting comparison ignores case. The button keeps its layout text unless the caption
		// setting is non-blank.
		if (dbHandler.getSettingValuebyName(
				String.valueOf("agn_timetab_visible"),
				util.currentevents.eventID).equalsIgnoreCase("TRUE")) {
			if (!UtilClass.isNullOrBlank(dbHandler.getSettingValuebyName(
					String.valueOf("agn_timetab_caption"),
					util.currentevents.eventID))) {
				btnDate.setText(dbHandler.getSettingValuebyName(String
						.valueOf("agn_timetab_caption"),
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
				btnCategory.setText(dbHandler.getSettingValuebyName(String
						.valueOf("agn_tracktab_caption"),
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
				btnType.setText(dbHandler.getSettingValuebyName(String
						.valueOf("agn_myagendatab_caption"),
						util.currentevents.eventID));
			}
			tabColl.add(3);
			ll_type_tab.setVisibility(View.VISIBLE);
		}

		// Each tab gets weight 1/n rounded half-up to two decimals. For n = 3, 0.333… becomes
		// 0.33; n = 2 gives 0.5 and n = 1 gives 1.0. The weight is set on all three tabs, but GONE
		// tabs take no space.
		if (!tabColl.isEmpty()) {
			double tabweight = 1.0 / tabColl.size();
			int decimalPlaces = 2;
			BigDecimal bd = new BigDecimal(tabweight);
			bd = bd.setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP);
			tabweight = bd.doubleValue();

			params_1.weight = (float) tabweight;
			ll_time_tab.setLayoutParams(params_1);
			ll_category_tab.setLayoutParams(params_1);
			ll_type_tab.setLayoutParams(params_1);
		}

		// Coming back from a detail screen: tab 3 reloads the agenda, guarded against a missing
		// activity or event. Other tabs re-check visibility on the last dataObject and call setTab
		// with it, which re-applies any saved filter.
		if (isDetailClick) {
			isDetailClick = false;
			if (selectedTab == 3) {
				if (((MainHome_Activity) getActivity()) != null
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
			// A fresh start opens the first enabled tab. With none enabled selectedTab becomes 0,
			// setTab is never called, and the lists stay empty.
			if (!tabColl.isEmpty()) {
				selectedTab = (tabColl.get(0));
			} else {
				selectedTab = 0;
			}

			selectedfilterIndex = 0;
			if (selectedTab == 1 || selectedTab == 2 || selectedTab == 3) {
				setTab(selectedTab, sessionObjList, layoutChildObjList,
						trackSessionObjList);
			}
		}


		// Sends one screen view to Google Analytics and one Flurry event for the opening tab; tab
		// 0 sends nothing.
		switch (selectedTab) {
		case 1:
			MyApplication.getGaTracker().set("&cd",
					UtilClass.CURRENT_EVENT_NAME_GA + ": Session-Time");
			MyApplication.getGaTracker().send(MapBuilder.createAppView().build());

			FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName
					+ ":" + " Session-Time");

			break;

		case 2:
			MyApplication.getGaTracker().set("&cd",
					UtilClass.CURRENT_EVENT_NAME_GA + ": Session-Tracks");
			MyApplication.getGaTracker().send(MapBuilder.createAppView().build());

			FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName
					+ ":" + " Session-Tracks");

			break;

		case 3:
			MyApplication.getGaTracker().set("&cd",
					UtilClass.CURRENT_EVENT_NAME_GA + ": Session-MyAgenda");
			MyApplication.getGaTracker().send(MapBuilder.createAppView().build());

			FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName
					+ ":" + " Session-MyAgenda");

			break;

		}

		swipeLayout = (GeneralSwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		// Reports whether the visible list can still scroll up; while true, the swipe gesture
		// scrolls the list instead of refreshing. A list with no child at position 0 also returns
		// true. Tab 2 checks the track list, tab 1 the time list, and any other tab the agenda
		// list.
		swipeLayout.setOnChildScrollUpListener(new OnChildScrollUpListener() {
			@Override
			public boolean canChildScrollUp() {
				if (selectedTab == 1) {
					return listView.getFirstVisiblePosition() > 0
							|| listView.getChildAt(0) == null
							|| listView.getChildAt(0).getTop() < 0;
				} else if (selectedTab == 2) {
					return (lv_track_list.getFirstVisiblePosition() > 0 || lv_track_list
							.getChildAt(0) == null || lv_track_list
							.getChildAt(0).getTop() < 0);
				} else {
					return (listViewType.getFirstVisiblePosition() > 0
							|| listViewType.getChildAt(0) == null || listViewType
							.getChildAt(0).getTop() < 0);

				}

			}
		});
		return view;
	}

	/**
	 * Refresh work behind onRefresh. Tab 3 resets its filter, scroll and search and re-fetches
	 * bookmarks. Other tabs sync sessions in RefreshSessionListTask when online and then reload
	 * from the database, or reload at once when offline.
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
			// An access token is read from preferences only when a user with a non-blank userID is
			// logged in; otherwise the task receives null.
			if (((MainHome_Activity) getActivity()).util.user != null
					&& !UtilClass.isNullOrBlank(((MainHome_Activity) getActivity()).util.user.userID))
			    accessToken = ((MainHome_Activity) getActivity()).pref.LoadPreferences(Storage.CS_LOGIN_ACCESSTOKEN.name());
			if(UtilClass.isNetworkAvailable(getActivity())){
				new RefreshSessionListTask(getActivity(), accessToken,
						dbHandler,new ProcessTask() {
							
							@Override
							public void completeTask() {
								// The refresh spinner is stopped here, on completion, rather than
								// in onRefresh, so it stays visible for the whole sync.
								if (swipeLayout.isRefreshing()) {
									swipeLayout.setRefreshing(false);
								}
								populateListView();
								
							}
						}).execute(null,null,null);
			}else{
				populateListView();
			}
				
		}
	}

	/**
	 * Reloads sessions and tracks from the database after a sync and shows them in the current tab
	 * through setTab. It repeats the list building of onCreateView.
	 */
	private void populateListView(){

		dbHandler.open();
		ArrayList<Session> tmpSessionObjList = dbHandler
				.getAllSession(util.currentevents.eventID);
		ArrayList<LayoutChild> tmpLayoutChildObjList = dbHandler
				.getLayoutChild(util.currentevents.eventID, "2", "", "");

		sessionObjList = getPublicViewCannotViewSession(tmpSessionObjList);
		
		if (tmpLayoutChildObjList != null) {
			layoutChildObjList = new ArrayList<LayoutChild>();
			for (LayoutChild layoutChild : tmpLayoutChildObjList) {
				if (!layoutChild.isPrivate.trim().equalsIgnoreCase("true")) {
					layoutChildObjList.add(layoutChild);
				}
			}

			if (layoutChildObjList != null) {
				Collections.sort(layoutChildObjList, new Comparator<LayoutChild>() {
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
				// Tracks are picked as in onCreateView (parentID "0", "no-Track" left out), but
				// sorted here by title alone. populateList drops "no-Track" in both cases.
				if (s.hasChild.trim().equalsIgnoreCase("true")
						&& s.parentID.trim().equalsIgnoreCase("0")
						&& !s.title.trim().equalsIgnoreCase("no-Track")) {
					trackSessionObjList.add(s);
				}
			}

			// Tracks are sorted here by title ignoring case only. populateList re-sorts the track
			// tab by display order, so this order matters only for the filter dialog's track rows.
			Collections.sort(trackSessionObjList,
					new Comparator<Session>() {
						@Override
						public int compare(Session lhs, Session rhs) {
							return lhs.title
									.compareToIgnoreCase(rhs.title);
						}
					});
		}
		setTab(selectedTab, sessionObjList, layoutChildObjList,
				trackSessionObjList);
	}
	/**
	 * Starts a Flurry analytics session while the fragment is visible; any exception is printed
	 * and otherwise ignored.
	 */
	@Override
	public void onStart() {
		super.onStart();

		try {
			FlurryAgent.onStartSession(getActivity(),
					UtilClass.FLURY_API_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ends the Flurry session opened in onStart; failures are printed only.
	 */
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
	 * Saves the scroll state of the visible tab as the first visible position and the pixel offset
	 * of that row's top, minus the list's top padding. For example, a row at y = -30 with 10 px
	 * padding is saved as -40, which setSelectionFromTop later restores. A list with no rows saves
	 * offset 0.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (selectedTab == 3) {
			scrollindex = listViewType.getFirstVisiblePosition();
			View v = listViewType.getChildAt(0);
			top = (v == null) ? 0 : v.getTop()
					- listViewType.getPaddingTop();
		} else if (selectedTab == 1) {
			timescrollindex = listView.getFirstVisiblePosition();
			View v = listView.getChildAt(0);
			timetop = (v == null) ? 0 : v.getTop()
					- listView.getPaddingTop();
		} else if (selectedTab == 2) {
			trackcrollindex = lv_track_list.getFirstVisiblePosition();
			View v = lv_track_list.getChildAt(0);
			tracktop = (v == null) ? 0 : v.getTop()
					- lv_track_list.getPaddingTop();
		}
	}

	/**
	 * Finds the title of the track whose instanceId equals parentId, ignoring case, by a linear
	 * scan. It returns null when no track matches, such as for a top-level session or one under
	 * "no-Track".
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
	 * Opens TrackSessionFragment with the track's id and title in the bundle.
	 */
	void callTrackDetailsPage(Session session) {
		if (session != null) {
			if (getActivity().getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
						.getWindowToken(), 0);
			}

			// isDetailClick lets this fragment restore its tab when its view is rebuilt. The
			// static ISDETAIL_CLICKED makes populateList restore the saved scroll instead of
			// jumping to the current session.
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
	 * Opens SessionInfo_Fragment for the tapped session, passing its id and the title of its
	 * parent track, which may be null.
	 */
	void callDetailsPage(Session session) {
		if (session != null) {

			if (getActivity().getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
						.getWindowToken(), 0);
			}

			System.out.println("----------SESSION ID:-----" + session.instanceId);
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
	 * Applies the visibility rules. Null in gives null out. Without a user, only non-private
	 * sessions with a blank privateView are kept. With a user, a session is dropped if its
	 * cannotView matches any entry of the user's comma-separated cannotView list (trimmed,
	 * ignoring case). Otherwise a non-private session is kept if its privateView is blank or in
	 * the user's privateView list, while a private one needs a non-blank privateView that is in
	 * the list. Example: user privateView "VIP, Staff" keeps a session marked "staff".
	 */
	ArrayList<Session> getPublicViewCannotViewSession(ArrayList<Session> tmpSessionObjList) {
		ArrayList<Session> sessionObjList = null;
		if (tmpSessionObjList != null) {
			sessionObjList = new ArrayList<Session>();
			boolean isLogin = false;
			String[] canNotViewArray = null, privateViewArray = null;
			// The user's cannotView and privateView strings are trimmed and split at commas
			// without a null check, so both must be set whenever util.user is.
			if (((MainHome_Activity) getActivity()).util.user != null) {
				isLogin = true;
				canNotViewArray = ((MainHome_Activity) getActivity()).util.user.cannotView
						.trim().split(",");
				privateViewArray = ((MainHome_Activity) getActivity()).util.user.privateView.trim().split(",");
			}

			for (Session session : tmpSessionObjList) {
				boolean isPrivateView = session.isPrivate.trim()
						.equalsIgnoreCase("true") ? true : false;
				if (!isPrivateView) {
					if (isLogin) {
						boolean isCannotView = false;
						if (session.cannotView != null
								&& session.cannotView.trim().length() > 0
								&& canNotViewArray != null) {
							int canNotViewArraySize = canNotViewArray.length;
							for (int i = 0; i < canNotViewArraySize; i++) {
								if (canNotViewArray[i]
										.trim()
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
									if (privateViewArray[i]
											.trim()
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
						// Guests see a non-private session only when its privateView is blank; any
						// group restriction hides it.
						if (session.privateView != null
								&& session.privateView.trim().length() > 0) {
						} else {
							sessionObjList.add(session);
						}
					}
				} else {
					// Private sessions have no guest branch, so guests never see them.
					if (isLogin) {
						boolean isCannotView = false;
						if (session.cannotView != null
								&& session.cannotView.trim().length() > 0
								&& canNotViewArray != null) {
							int canNotViewArraySize = canNotViewArray.length;
							for (int i = 0; i < canNotViewArraySize; i++) {
								if (canNotViewArray[i]
										.trim()
										.equalsIgnoreCase(
												session.cannotView.trim())) {
									isCannotView = true;

									break;
								}
							}
						}

						// For private sessions a blank privateView leaves isAddable false, so a
						// private session must name a group the user belongs to.
						boolean isAddable = false;
						if (!isCannotView && session.privateView != null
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

						if (isAddable) {
							sessionObjList.add(session);
						}
					}
				}
			}
		}
		return sessionObjList;
	}

	/**
	 * Case-insensitive substring search on session titles. A null or blank query returns data
	 * itself, the same reference, which may be null. Otherwise a new list is built, empty if data
	 * is null. Example: "KEY" matches "Opening keynote".
	 */
	ArrayList<Session> getSearchResult(ArrayList<Session> data, String str) {
		ArrayList<Session> list = null;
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
	 * Marks the chosen tab, then either re-applies the saved date or track filter through
	 * filterSession or sets dataObject to the given list and shows it with the current search text
	 * applied.
	 */
	void setTab(int tabType, ArrayList<Session> objSessionData, ArrayList<LayoutChild> objLayoutChildData,
			ArrayList<Session> objTrackData) {
		if (getActivity().getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
					.getWindowToken(), 0);
		}

		// Every back view takes the header colour first; the selected tab then hides its back view
		// while the other two show theirs.
		btnCatBackView
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
		btnDateBackView
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
		btnTypeBackView
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());

		// All three buttons get the same header colour in every branch, so only the back-view
		// visibility marks the selected tab.
		if (tabType == 1) {
			btnDate.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
					.getHeaderBar());
			btnCategory.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
					.getHeaderBar());
			btnType.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
					.getHeaderBar());
			btnDateBackView.setVisibility(View.GONE);
			btnCatBackView.setVisibility(View.VISIBLE);
			btnTypeBackView.setVisibility(View.VISIBLE);

		} else if (tabType == 2) {
			btnDate.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
					.getHeaderBar());
			btnCategory.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
					.getHeaderBar());
			btnType.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
					.getHeaderBar());
			btnDateBackView.setVisibility(View.VISIBLE);
			btnCatBackView.setVisibility(View.GONE);
			btnTypeBackView.setVisibility(View.VISIBLE);

		} else if (tabType == 3) {
			btnDate.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
					.getHeaderBar());
			btnCategory.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
					.getHeaderBar());
			btnType.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
					.getHeaderBar());
			btnDateBackView.setVisibility(View.VISIBLE);
			btnCatBackView.setVisibility(View.VISIBLE);
			btnTypeBackView.setVisibility(View.GONE);
		}

		// Tab 1 with a remembered date and tab 2 with a remembered track re-filter the full
		// session list. Tab 3, and tabs without a saved filter, take the last branch.
		// selectedfilterdate is also passed on tab 2, where filterSession does not read it.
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
	 * Shows objSessionData in the list view for tabType, toggles the no-result panel, and sets
	 * scroll. For tabs 1 and 3 it either jumps to the current session or restores the saved
	 * position.
	 */
	void populateList(int tabType, ArrayList<Session> objSessionData, ArrayList<LayoutChild> objLayoutChildData,
			ArrayList<Session> objTrackData) {
		// A null list becomes empty, so the no-result panel shows instead of failing on isEmpty.
		if (objSessionData == null) {
			objSessionData = new ArrayList<Session>();
		}
		// The search box is shown here and hidden again only for the track tab.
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
				// Each population inflates a fresh pinned section header, coloured with the
				// header-bar colour.
				View vw = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_composer_header, listView, false);
				vw.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
				listView.setPinnedHeaderView(vw);
				listView.setAdapter(new CatalogAdapter(getActivity(), objSessionData,
						tabType, objLayoutChildData, objTrackData,true));
				// DataCatalog groups the same sessions into the same sections as the adapter. The
				// current-session position is computed over these sections, so the index matches
				// the adapter's rows.
				List<Pair<String, List<Session>>> all = new DataCatalog(
						objSessionData, tabType, objLayoutChildData, objTrackData)
						.getAllData();

				final int position = util.getCurrentSessionPosition(all,
						dbHandler);
				// Auto-scroll happens only when not returning from a detail screen and a current
				// session is found (position > -1). Otherwise the saved time-tab scroll is
				// restored.
				if (!UtilClass.ISDETAIL_CLICKED) {
					// The scroll is posted 500 ms later, by which time the list has been laid out.
					if (position > -1) {
						// Scroll to the current session once the list has been laid out
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								// The row is measured with unspecified specs (0, 0) to get its
								// natural height, which becomes the scroll offset from the top. A
								// 60 px row ends 60 px below the list top.
								View listItem = listView.getAdapter()
										.getAmazingView(position, null,
												listView);
								listItem.measure(0, 0);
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

				// The track tab hides the search box; its no-result state depends on whether
				// objTrackData is empty.
				listView.setVisibility(View.GONE);
				listViewCategory.setVisibility(View.GONE);
				lv_track_list.setVisibility(View.VISIBLE);
				listViewType.setVisibility(View.GONE);
				ll_include_search_cont.setVisibility(View.GONE);
				// Final because the adapter keeps this list. The "no-Track" entry is skipped here
				// even though callers normally omit it already.
				final ArrayList<Session> withoutNoTrack = new ArrayList<Session>();
				if (!objTrackData.isEmpty()) {
					for (int x = 0; x < objTrackData.size(); x++) {
						Session session = objTrackData.get(x);
						if (!session.title.equalsIgnoreCase("no-Track"))
							withoutNoTrack.add(session);
					}
					// Re-sorts by numeric titleDisplayOrder, then title, which overrides the
					// title-only order from populateListView. Equal orders compare the titles
					// ignoring case.
					Collections.sort(withoutNoTrack,
							new Comparator<Session>() {
								@Override
								public int compare(Session lhs, Session rhs) {
									int lhstitleDisplayOrder = Integer
											.parseInt(lhs.titleDisplayOrder);
									int rhstitleDisplayOrder = Integer
											.parseInt(rhs.titleDisplayOrder);

									return lhstitleDisplayOrder == rhstitleDisplayOrder ? lhs.title
											.toLowerCase()
											.compareToIgnoreCase(
													rhs.title.toLowerCase())
											: lhstitleDisplayOrder
													- rhstitleDisplayOrder;
								}
							});
					ll_no_result.setVisibility(View.GONE);
					rl_amaz_listview_cont.setVisibility(View.VISIBLE);
				} else {
					ll_no_result.setVisibility(View.VISIBLE);
					rl_amaz_listview_cont.setVisibility(View.GONE);
				}
				// The adapter holds withoutNoTrack, a copy, so later changes to objTrackData do
				// not affect it.
				lv_track_list.setAdapter(new TrackAdapter(this,
						android.R.layout.simple_list_item_1, withoutNoTrack));
				lv_track_list.setSelectionFromTop(trackcrollindex, tracktop);
			} else if (tabType == 3) {
				// The agenda tab follows the time tab's logic on listViewType, with scrollindex
				// and top as its saved position.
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
				listViewType.setAdapter(new CatalogAdapter(getActivity(), objSessionData,
						tabType, objLayoutChildData, objTrackData,true));

				List<Pair<String, List<Session>>> all = new DataCatalog(
						objSessionData, tabType, objLayoutChildData, objTrackData)
						.getAllData();

				final int position = util.getCurrentSessionPosition(all,
						dbHandler);

				if (!UtilClass.ISDETAIL_CLICKED) {
					if (position > -1) {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								View listItem = listViewType.getAdapter()
										.getAmazingView(position, null,
												listViewType);
								listItem.measure(0, 0);
								int list_child_item_height = listItem
										.getMeasuredHeight();
								listViewType.smoothScrollToPositionFromTop(
										position, list_child_item_height);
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
	 * On a tablet in landscape, waits one second and then opens the first session of the time
	 * list. It does so only if nothing is on the back stack and the list has rows.
	 */
	void showFirstItem() {
		if (((MainHome_Activity) getActivity()).util.isTablet
				&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					int cnt = getActivity().getSupportFragmentManager()
							.getBackStackEntryCount();
					System.out.println("-----ABC--COUNT------" + cnt);
					if (cnt == 0 && listView.getAdapter().getCount() > 0) {
						Session session = (Session) listView.getAdapter()
								.getItem(0);
						callDetailsPage(session);
					}
				}
			}, 1000);
		}
	}

	/**
	 * Clearing the search box fires the TextWatcher with empty text, which re-shows the whole
	 * dataObject, or the no-result panel if it is null or empty. Tab 3 then reloads the agenda
	 * from the database.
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
	 * Online, syncs bookmarks in GetBookmarkTask for the user, event and type "1" and rebuilds the
	 * agenda when it finishes. Offline, rebuilds it from the database at once. Reading
	 * util.user.userID for execute needs a logged-in user.
	 */
	private void getBookMarkSessions() {
		if(UtilClass.isNetworkAvailable(getActivity())){
			String accessToken = null;
			if (((MainHome_Activity) getActivity()).util.user != null
					&& ((MainHome_Activity) getActivity()).util.user.userID
					.trim().length() > 0)
			    accessToken = ((MainHome_Activity) getActivity()).pref.LoadPreferences(Storage.CS_LOGIN_ACCESSTOKEN.name());

			new GetBookmarkTask(getActivity(), accessToken,
					((MainHome_Activity) getActivity()).databaseHandler,new ProcessTask() {
						
						@Override
						public void completeTask() {
							// The task can finish after the fragment is removed; isAdded() skips
							// the UI update in that case.
							if (isAdded()){
								if (swipeLayout.isRefreshing())
		    						swipeLayout.setRefreshing(false);
								populateBookMarkListView();
							}
							
						}
					}).execute(((MainHome_Activity) getActivity()).util.user.userID,
					((MainHome_Activity) getActivity()).util.currentevents.eventID, "1");
		}else{
			populateBookMarkListView();
		}
		
	}

	/**
	 * Builds the agenda from bookmarks (entity type "2") plus calendar-added sessions. Online,
	 * getOnlineAttende adds checked-in sessions and displays the result when its task ends.
	 * Offline, checked-in sessions come from the stored attendee, and sorting and display happen
	 * here.
	 */
	private void populateBookMarkListView() {
		dbHandler.open();
		bookmarkSessionObjList = new ArrayList<Session>();
		String bookmarkStr = dbHandler.getBookmarkByEntityID(
				((MainHome_Activity) getActivity()).util.currentevents.eventID,
				"2",
				((MainHome_Activity) getActivity()).util.user.userID);
		// bookmarkStr holds the bookmarked ids as one string for getBookmarkSession; a blank
		// string leaves the list empty.
		if (bookmarkStr != null && bookmarkStr.trim().length() > 0) {
			bookmarkSessionObjList = dbHandler
					.getBookmarkSession(
							((MainHome_Activity) getActivity()).util.currentevents.eventID,
							((MainHome_Activity) getActivity()).util.user.userID,
							bookmarkStr);
		}
		// Calendar flags are synced with the device calendar first, so getAddedCalenderSession
		// then returns only sessions still in it.
		removeDataFromCalender();

		ArrayList<Session> calenderlist = dbHandler
				.getAddedCalenderSession(((MainHome_Activity) getActivity()).util.currentevents.eventID);
		if (calenderlist != null && !calenderlist.isEmpty()) {
			if (bookmarkSessionObjList == null) {
				bookmarkSessionObjList = new ArrayList<Session>();
			}
			bookmarkSessionObjList.addAll(calenderlist);
		}

		// The online path returns after starting the task, with the database left open for its
		// onPostExecute.
		if(UtilClass.isNetworkAvailable(getActivity())) 
			getOnlineAttende();
		else{
			Attendee attendObj = dbHandler.getAttendeeByID(
					((MainHome_Activity) getActivity()).util.currentevents.eventID,
					((MainHome_Activity) getActivity()).util.user.userID);
			if (attendObj != null) {
				// The attendee's attending string identifies the checked-in sessions passed to
				// getAllCheckedInSession.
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
			
			// A session can be both bookmarked and calendar-added or checked in; de-duplication by
			// instanceId must come before the sort because it loses order.
			removeDuplicateValue();
			
			if (bookmarkSessionObjList != null && !bookmarkSessionObjList.isEmpty()) {
				// Sorts by start date and time parsed as "yyyy-MM-dd HH:mm" in English. For
				// example, 09:30 sorts before 14:00 on the same day. A pair that fails to parse
				// compares as equal.
				Collections.sort(bookmarkSessionObjList,
						new Comparator<Session>() {
							@Override
							public int compare(Session lhs, Session rhs) {
								SimpleDateFormat sdf = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm", new Locale("en"));
								int i = 0;
								try {
									Date lhsDate = sdf.parse(lhs.startDate
											+ " " + lhs.startTime);
									Date rhsDate = sdf.parse(rhs.startDate
											+ " " + rhs.startTime);

									i = lhsDate.compareTo(rhsDate);
								} catch (Exception e) {

								}
								return i;
							}
						});
			}
	
			dbHandler.close();
	
			// On tab 3 setTab takes its last branch, so dataObject becomes this agenda list and
			// the search text is applied.
			setTab(selectedTab, bookmarkSessionObjList, layoutChildObjList,
					trackSessionObjList);
	
			// Restores the agenda scroll after setTab, overriding any auto-scroll position set
			// there.
			if (selectedTab == 3 && listViewType != null) {
				listViewType.setSelectionFromTop(scrollindex, top);
			}
		}
	}

	/**
	 * Checks each session marked as added to the calendar against the device calendar. It stores
	 * flag 1 when a matching event still exists and 0 when it does not, so sessions deleted in the
	 * calendar app drop out of the agenda.
	 */
	public void removeDataFromCalender() {
		ArrayList<Session> calenderlist = dbHandler
				.getAddedCalenderSession(((MainHome_Activity) getActivity()).util.currentevents.eventID);

		if (calenderlist != null && !calenderlist.isEmpty()) {
			for (int k = 0; k < calenderlist.size(); k++) {

				if (checkSessionExists(getActivity().getContentResolver(),
						calenderlist.get(k))) {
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
	 * Looks for a device calendar event matching the session. A match needs the same title and
	 * location ignoring case, and start and end millis equal to the session's UTC start and end
	 * converted by util.convertUTCtoLocal. A null cursor returns false. Querying CalendarContract
	 * needs the READ_CALENDAR permission.
	 */
	@SuppressLint("NewApi")
	private boolean checkSessionExists(ContentResolver cr, Session session) {

		boolean flag = false;

		SimpleDateFormat urdf = new SimpleDateFormat(DATE_FORMAT);

		try {
			if (session.startTime.contains("."))
				urdf.parse(session.startDate.trim() + " "
						+ session.startTime.replace(".", ":"));
			else
				urdf.parse(session.startDate.trim() + " "
						+ session.startTime.trim());

			if (session.startTime.contains("."))
				urdf.parse(session.endDate.trim() + " "
						+ session.endTime.replace(".", ":"));
			else
				urdf.parse(session.endDate.trim() + " "
						+ session.endTime.trim());
			
		} catch (ParseException e) {
			e.printStackTrace();

		}

		// Only rows whose deleted column is not 1 are read, so events removed in the calendar do
		// not match.
		String selection = "( (deleted != 1) )";
		Cursor cursor = cr.query(
				CalendarContract.Events.CONTENT_URI,
				new String[] { CalendarContract.Events.CALENDAR_ID,
						CalendarContract.Events.TITLE,
						CalendarContract.Events.DESCRIPTION,
						CalendarContract.Events.DTSTART,
						CalendarContract.Events.DTEND,
						CalendarContract.Events.EVENT_LOCATION }, selection,
				null, null);
		if (cursor == null) {
			return flag;
		}
		cursor.moveToFirst();

		// The array is used only for its length, the row count. Each iteration reads the current
		// row and then moves to the next.
		String[] CNames = new String[cursor.getCount()];

		String startTime = session.UtcstartTime.trim();
		String endTime = session.UtcendTime.trim();

		if (session.startTime.contains("."))
			session.startTime.replace(".", ":");

		if (session.endTime.contains("."))
			session.endTime.replace(".", ":");

		// DTSTART and DTEND hold epoch milliseconds, so the session's UTC date and time are
		// converted to a millisecond value for an exact comparison.
		long updatesStartTime = util.convertUTCtoLocal(session.UtcstartDate
				+ " " + startTime);
		long updatesEndTime = util.convertUTCtoLocal(session.UtcendDate + " "
				+ endTime);

		for (int i = 0; i < CNames.length; i++) {
			System.out.println("Session Name:-" + cursor.getString(1));
			// Column indexes follow the projection: 1 title, 3 DTSTART, 4 DTEND, 5 location. The
			// checks stop at the first failing test, so the null checks guard the parse and equals
			// calls after them.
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
			}
			cursor.moveToNext();
		}

		if (cursor != null) {
			cursor.close();
		}
		return flag;

	}

	/**
	 * Hides the keyboard, clears the static detail flag, and switches tabs, opens the side menu,
	 * or opens the schedule screen.
	 */
	@Override
	public void onClick(View v) {
		if (getActivity().getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
					.getWindowToken(), 0);
		}

		// Cleared before any tab switch, so populateList may auto-scroll to the current session
		// again.
		UtilClass.ISDETAIL_CLICKED = false;

		switch (v.getId()) {
		case R.id.btnDate:
			// Tapping the tab already shown does nothing. Switching resets that tab's filter
			// index, scroll and search text. Because selectedfilterIndex is 0, setTab's
			// filterSession call takes the position-0 path and shows all sessions even if a date
			// was picked earlier.
			if (selectedTab != 1) {
				MyApplication.getGaTracker().set("&cd",
						UtilClass.CURRENT_EVENT_NAME_GA + ": Session-Time");
				MyApplication.getGaTracker().send(MapBuilder.createAppView().build());

				selectedTab = 1;
				selectedfilterIndex = 0;
				timescrollindex = 0;
				timetop = 0;
				// Clearing the text fires the TextWatcher against the old dataObject before setTab
				// replaces it.
				if (edtxt_search != null) {
					edtxt_search.setText("");
				}
				setTab(selectedTab, sessionObjList, layoutChildObjList, trackSessionObjList);
			}
			break;
		case R.id.btnCategory:
			if (selectedTab != 2) {
				MyApplication.getGaTracker().set("&cd",
						UtilClass.CURRENT_EVENT_NAME_GA + ": Session-Tracks");
				MyApplication.getGaTracker().send(MapBuilder.createAppView().build());

				selectedTab = 2;
				trackcrollindex = 0;
				tracktop = 0;
				selectedfilterIndex = 0;
				if (edtxt_search != null) {
					edtxt_search.setText("");
				}
				setTab(selectedTab, sessionObjList, layoutChildObjList, trackSessionObjList);
			}
			break;
		case R.id.btnType:
			if (selectedTab != 3) {
				MyApplication.getGaTracker().set("&cd",
						UtilClass.CURRENT_EVENT_NAME_GA + ": Session-MyAgenda");
				MyApplication.getGaTracker().send(MapBuilder.createAppView().build());

				selectedTab = 3;
				selectedfilterIndex = 0;
				scrollindex = 0;
				top = 0;
				if (edtxt_search != null) {
					edtxt_search.setText("");
				}

				// The agenda loads asynchronously when online, so tab 3 is populated when the
				// bookmark task completes.
				getBookMarkSessions();
			}
			break;
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		// Opens MyNewScheduleList_Fragment for the logged-in user's id; util.user must be set.
		case R.id.tv_addComment:

			Bundle bndl = new Bundle();
			bndl.putString("ATTENDEEID",
					((MainHome_Activity) getActivity()).util.user.userID);

			((MainHome_Activity) getActivity()).util.startFragment(this,
					new MyNewScheduleList_Fragment(),
					"MyNewScheduleList_Fragment", bndl);

			break;
		default:
			break;
		}
	}

	/**
	 * Builds a single-choice filter dialog for the current tab: dates for the time and agenda
	 * tabs, tracks for the track tab, with "All" first. The dialog is shown only when there is at
	 * least one choice besides "All".
	 */
	void openFilterDialog() {
		String title = "";
		// The title uses the tab's caption setting; a missing caption gives "Filter by " plus
		// whatever the lookup returns.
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
		final View convertView = inflater.inflate(
				R.layout.filter_dialog, null);
		alertDialog.setView(convertView);

		final ListView lv = (ListView) convertView
				.findViewById(R.id.listView);

		Button btn_csdialog_cancel = (Button) convertView
				.findViewById(R.id.btn_csdialog_cancel);
		// Button, title and separator lines take the event's font colour.
		btn_csdialog_cancel.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getFont());

		convertView
				.findViewById(R.id.view_bottom)
				.setBackgroundColor(
						(((MainHome_Activity) getActivity()).util.currentevents.Branding
								.getFont()));
		TextView tv_title = (TextView) convertView
				.findViewById(R.id.tv_title);
		tv_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getFont());

		convertView
				.findViewById(R.id.view_sep)
				.setBackgroundColor(
						(((MainHome_Activity) getActivity()).util.currentevents.Branding
								.getFont()));

		// A choice dismisses the dialog and filters. Tab 1 stores the date label, and tab 2 stores
		// the track row. Tab 3 filters the agenda inline by the raw startDate found through
		// filterKeyMap; row 0 restores the full agenda.
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterview, View v, int position,
					long id) {
				if (position > -1) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}

					if (selectedTab == 1) {
						selectedfilterdate = (String) lv.getAdapter().getItem(
								position);
						filterSession(null, selectedfilterdate, position);
					} else if (selectedTab == 2) {
						selectedTrack = (LayoutChild) lv.getAdapter().getItem(
								position);
						if (selectedTrack != null) {
							// Only the track is passed; tab 2 ignores the date argument.
							filterSession(selectedTrack, null, position);
						}
					} else if (selectedTab == 3) {
						ArrayList<Session> tempList = new ArrayList<Session>();
						selectedfilterIndex = position;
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

		final Button cancelButton = (Button) convertView
				.findViewById(R.id.btn_csdialog_cancel);
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		final TextView textView = (TextView) convertView
				.findViewById(R.id.tv_title);
		textView.setText(title);


			// Each session's "yyyy-MM-dd" startDate is reformatted as a "MMM d, yyyy" label that
			// maps back to the raw date. Sessions on the same day share one key, so ten sessions
			// on two days give two rows plus "All".
			if (selectedTab == 1) {
				if (filterKeyMap == null) {
					filterKeyMap = new HashMap<String, String>();
				}
				filterKeyMap.clear();

				final SimpleDateFormat sdfDest = new SimpleDateFormat(
						"MMM d, yyyy");
				if (sessionObjList != null) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					for (Session session : sessionObjList) {
						String key = session.startDate.trim();
						if (key != null && key.length() > 0) {
							try {
								Date date = sdf.parse(key);

								filterKeyMap.put(sdfDest.format(date),
										key);
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
					}
				}
				ArrayList<String> tempsectionLettersList = new ArrayList<String>(
						filterKeyMap.keySet());
				// Labels are sorted chronologically by parsing them back with the same formatter.
				// A label that fails to parse compares as equal.
				Collections.sort(tempsectionLettersList,
						new Comparator<String>() {
							@Override
							public int compare(String lhs, String rhs) {
								int i = 0;
								try {
									Date lhsDate = sdfDest.parse(lhs);
									Date rhsDate = sdfDest.parse(rhs);

									i = lhsDate.compareTo(rhsDate);
								} catch (Exception e) {

								}
								return i;
							}
						});
				// "All" is inserted at index 0, which filterSession and the tab 3 click handler
				// treat as "no filter".
				tempsectionLettersList.add(0, "All");
				StringAdapter adapter = new StringAdapter(this,
						android.R.layout.simple_list_item_single_choice,
						tempsectionLettersList);
				lv.setAdapter(adapter);

				// Re-checks the previously chosen row, so reopening the dialog shows the current
				// filter.
				if (selectedfilterIndex > -1) {
					lv.setItemChecked(selectedfilterIndex, true);
				}

			} else if (selectedTab == 2) {
				// Track rows: "All" with key "-1", then one row per track with its instanceId as
				// key. filterSession matches that key against session parentIDs.
				ArrayList<LayoutChild> layoutChildList = new ArrayList<LayoutChild>();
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
				// Same date-list building as tab 1, but from the agenda sessions.
				if (filterKeyMap == null) {
					filterKeyMap = new HashMap<String, String>();
				}
				filterKeyMap.clear();
				final SimpleDateFormat sdfDest = new SimpleDateFormat(
						"MMM d, yyyy");
				if (bookmarkSessionObjList != null) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					for (Session session : bookmarkSessionObjList) {
						String key = session.startDate.trim();
						if (key != null && key.length() > 0) {
							try {
								Date date = sdf.parse(key);

								filterKeyMap.put(sdfDest.format(date),
										key);
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
					}
				}
				ArrayList<String> tempsectionLettersList = new ArrayList<String>(
						filterKeyMap.keySet());
				Collections.sort(tempsectionLettersList,
						new Comparator<String>() {
							@Override
							public int compare(String lhs, String rhs) {
								int i = 0;
								try {
									Date lhsDate = sdfDest.parse(lhs);
									Date rhsDate = sdfDest.parse(rhs);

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

			// With only the "All" row (count 1) the dialog is created but not shown.
			dialog = alertDialog.create();
			if (lv.getCount() > 1) {
				dialog.show();
				// Size the dialog window to its content once it has been measured
				new Handler().post(new Runnable() {

					public void run() {
						// Runs after show, when views are measured. Height is the list plus the
						// button with twice its top and bottom padding, plus the title, plus 20
						// px. For example, list 300, button 40 with 8 px paddings (40 + 16 + 16 =
						// 72) and title 50 gives 442.
						int height = lv.getHeight()
								+ (cancelButton.getHeight()
										+ cancelButton.getTotalPaddingTop() * 2 + cancelButton
										.getTotalPaddingBottom() * 2)
								+ textView.getHeight();

						height = height + 20;
						dialog.getWindow().setLayout(
								LinearLayout.LayoutParams.WRAP_CONTENT, height);
					}
				});
			}

	}

	/**
	 * Renders filter labels as single-choice rows with black text, reusing row views through a
	 * ViewHolder tag.
	 */
	class StringAdapter extends ArrayAdapter<String> {

		private Activity context;
		private ArrayList<String> objects;

		StringAdapter(Fragment context, int textViewResourceId,
					  ArrayList<String> list) {
			super(context.getActivity(), textViewResourceId, list);
			this.objects = list;
			this.context = context.getActivity();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder;
			LayoutInflater li = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// New rows are inflated and tagged with their holder; recycled rows reuse the holder
			// from their tag.
			if (convertView == null) {

				viewholder = new ViewHolder();
				convertView = li.inflate(
						android.R.layout.simple_list_item_single_choice, null);
				viewholder.tv_text = (TextView) convertView
						.findViewById(android.R.id.text1);
				convertView.setTag(viewholder);
			}

			else
				viewholder = (ViewHolder) convertView.getTag();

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
	 * Applies the chosen filter and shows the result with the current search text. position 0 is
	 * "All". Otherwise tab 1 matches sessions by raw startDate and tab 2 by parent track.
	 * selectedfilterIndex and dataObject are updated so the dialog and search box follow the
	 * filter.
	 */
	private void filterSession(LayoutChild layoutChild, String datefilter,
			int position) {
		if (selectedTab == 1) {
			ArrayList<Session> tempList = new ArrayList<Session>();
			selectedfilterIndex = position;
			if (position == 0) {
				tempList = sessionObjList;
			} else if (sessionObjList != null) {
				// The label is turned back into a raw date through filterKeyMap, which the filter
				// dialog builds; a label missing from it gives null and matches no session.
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
			// "All" shows every session with every track. A single track shows its child sessions,
			// with a synthetic Session carrying the track id and title as the only track.
			ArrayList<Session> tempList = new ArrayList<Session>();
			ArrayList<Session> tmpTrackObjList = new ArrayList<Session>();
			selectedfilterIndex = position;
			if (position == 0) {
				tempList = sessionObjList;
				tmpTrackObjList.addAll(trackSessionObjList);
			} else if (sessionObjList != null) {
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
			// Clearing is harmless because populateList copies tracks into its own list for the
			// adapter.
			tmpTrackObjList.clear();
		}
	}

	/**
	 * Syncs attendees in a background task under a non-cancelable progress dialog. Afterwards it
	 * adds the user's checked-in sessions to the agenda, de-duplicates and sorts the agenda, and
	 * shows it on tab 3.
	 */
	private void getOnlineAttende() {

		AsyncTask<Object, Object, Object> getSessionTask = new AsyncTask<Object, Object, Object>() {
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
				try {
					HttpManager httpManager = new HttpManager();
					String eventID = ((MainHome_Activity) getActivity()).util.currentevents.eventID;
					
						
					dbHandler.open();
					dbHandler.getLastUpdateTime("ATTENDEES", eventID, "0");

					try {
						// The request fields are each passed through
						// EncryptionDecryption.encryptString before being put in the JSON body.
						JSONObject jobj = new JSONObject();
						jobj.put("parentID",
								EncryptionDecryption.encryptString(eventID, ""));
						jobj.put("id", EncryptionDecryption.encryptString(eventID,
								""));
						jobj.put("strVar", EncryptionDecryption
								.encryptString("0", ""));

						jobj.put("attr2", "");
						jobj.put("requestID", "default");
						httpManager.setRequestEntity(jobj);
					} catch (JSONException e) {

						e.printStackTrace();
					}
					HashMap<String, String> headerMap = new HashMap<String, String>();
					headerMap.put("AccessToken", EncryptionDecryption
							.encryptString("ACCESS_TOKEN_PLACEHOLDER", ""));
					httpManager.setCustomHeader(headerMap);

					try {
						// A blank response skips parsing; CS_Exception is caught below and closes
						// the database.
						String responseInputStream = httpManager.sendHttpRequest(
								"/E2MService.svc/Attendees",
								1);

						if (!UtilClass.isNullOrBlank(responseInputStream)) {
							ParseAttendee parser = new ParseAttendee();
							String moduleType = "5";
							String ResponseID = "Default";
							parser.doParse(responseInputStream, moduleType,
									eventID, eventID, ResponseID);

							// Removed attendees arrive as a comma-separated id string.
							// toSqlValueList turns it into quoted SQL literals, and an empty
							// result skips the DELETE.
							if (!UtilClass.isNullOrBlank(parser.deleted)) {
								String idList = toSqlValueList(parser.deleted);
								if (idList.length() > 0) {
									// The event id is also escaped as a SQL string literal before
									// being joined into the statement.
									String sql = "DELETE FROM Attendee WHERE EventID="
											+ DatabaseUtils.sqlEscapeString(String.valueOf(parser.eventID))
											+ " AND AttendeeID IN ("
											+ idList + ")";

									dbHandler.ExecuteRequest(sql);
								}
							}

							if (parser.attendeList != null)
								for (Attendee attendee : parser.attendeList)
									dbHandler.insertAttendee(attendee);

							
							// Stores the server's last-modified time under "ATTENDEES" for later
							// syncs.
							if (!UtilClass.isNullOrBlank(parser.lastModifiedDate)) {
								dbHandler.insertLastUpdateTime(
										"ATTENDEES",
										parser.lastModifiedDate,
										parser.eventID, null);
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

				if (progdialog != null && progdialog.isShowing())
					progdialog.cancel();

				Attendee attendObj =null;
				dbHandler.open();
				// The activity may be gone by now, so the user lookup is guarded. Without it
				// attendObj stays null and no checked-in sessions are added.
				if (((MainHome_Activity) getActivity()) != null) {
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
							if (bookmarkSessionObjList == null)
								bookmarkSessionObjList = new ArrayList<Session>();
							bookmarkSessionObjList.addAll(checkedInSession);
						}
					}
				}
				
				// Bookmarks and checked-in sessions can overlap, so duplicates are removed before
				// sorting.
				removeDuplicateValue();
				
				if (bookmarkSessionObjList != null
						&& !bookmarkSessionObjList.isEmpty()) {
					Collections.sort(bookmarkSessionObjList,
							new Comparator<Session>() {
								@Override
								public int compare(Session lhs, Session rhs) {
									SimpleDateFormat sdf = new SimpleDateFormat(
											"yyyy-MM-dd HH:mm", new Locale("en"));
									int i = 0;
									try {
										Date lhsDate = sdf.parse(lhs.startDate
												+ " " + lhs.startTime);
										Date rhsDate = sdf.parse(rhs.startDate
												+ " " + rhs.startTime);

										i = lhsDate.compareTo(rhsDate);
									} catch (Exception e) {

									}
									return i;
								}
							});
				}
				dbHandler.close();

				// setTab touches the activity, so the display update runs only while the fragment
				// is still attached.
				if (((MainHome_Activity) getActivity()) != null) {
					setTab(selectedTab, bookmarkSessionObjList,
							layoutChildObjList, trackSessionObjList);

					if (selectedTab == 3 && listViewType != null) {
						listViewType.setSelectionFromTop(scrollindex, top);
					}
				}
			}

		};

		getSessionTask.execute(null, null, null);

	}

	
	/**
	 * Turns a comma-separated id string into a SQL value list. Each item is trimmed and one pair
	 * of matching outer quotes is removed. Empty items are skipped, and the rest are escaped by
	 * DatabaseUtils.sqlEscapeString. Example: `12, '34', "", 56` becomes `'12','34','56'`. An
	 * empty input gives "".
	 */
	private static String toSqlValueList(String values) {
		StringBuilder sb = new StringBuilder();
		for (String value : values.split(",")) {
			String item = value.trim();
			if (item.length() >= 2
					&& ((item.startsWith("'") && item.endsWith("'"))
							|| (item.startsWith("\"") && item.endsWith("\"")))) {
				item = item.substring(1, item.length() - 1);
			}
			if (item.length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(DatabaseUtils.sqlEscapeString(item));
		}
		return sb.toString();
	}

	/**
	 * Keeps one session per instanceId, the last one seen, by passing the list through a HashMap.
	 * The result follows hash order, so callers sort afterwards. A null or empty list is left
	 * untouched.
	 */
	public void removeDuplicateValue(){
		if(bookmarkSessionObjList !=null && !bookmarkSessionObjList.isEmpty()){
			HashMap<String, Session> hm = new HashMap<String, Session>();
			for (int k = 0; k < bookmarkSessionObjList.size(); k++) {
				hm.put(bookmarkSessionObjList.get(k).instanceId, bookmarkSessionObjList.get(k));
			}

			if(!hm.isEmpty()){
				bookmarkSessionObjList.clear();
				bookmarkSessionObjList.addAll(hm.values());
			}
		}
	}
	/**
	 * Clears the detail flag so auto-scroll works after refresh. With a network connection, the
	 * spinner is stopped by init's task callbacks or when init throws. Without one, a toast is
	 * shown and the spinner stops at once.
	 */
	@Override
	public void onRefresh() {
		UtilClass.ISDETAIL_CLICKED =false;
		if(UtilClass.isNetworkAvailable(getActivity())){
			try {
				init();
			} catch (Exception e) {
				if (swipeLayout.isRefreshing())
					swipeLayout.setRefreshing(false);
			}
		}else{
			Toast.makeText(getActivity(), R.string.nonet,Toast.LENGTH_SHORT)
	           	.show();
			if (swipeLayout.isRefreshing())
				swipeLayout.setRefreshing(false);
		}
		
	}

	/**
	 * Colours this view's header and the activity's header with the top-bar colour and tints the
	 * bell. It also binds the three tab buttons and the search field, which onCreateView uses
	 * right after.
	 */
	@Override
	public void branding(View view) {

		((RelativeLayout) view.findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());
		((RelativeLayout) getActivity().findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());
		btnDate = (TextView) view.findViewById(R.id.btnDate);
		btnCategory = (TextView) view.findViewById(R.id.btnCategory);
		btnType = (TextView) view.findViewById(R.id.btnType);
		edtxt_search = (EditText) view.findViewById(R.id.edtxt_search);

		bell.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getIconback());

	}

	/**
	 * Sets the support Fragment's private mChildFragmentManager field to null by reflection on
	 * detach. If the field does not exist or cannot be written, a RuntimeException is thrown.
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
