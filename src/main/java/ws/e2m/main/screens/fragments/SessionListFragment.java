/*
 * Shows an event's sessions in up to three tabs: tab 1 lists all sessions for one date, tab 2
 * lists tracks, and tab 3 lists the user's own agenda for one date. onCreateView wires the views
 * and reads the fragment arguments. It then calls initiateUI, which decides which tabs appear and
 * calls setTab; setTab loads dates through populateDateFilter, picks today's index with
 * setCurrentDateTimeIndex, and fills the list with populateSessionByDate, populateTracks or
 * populateMyAgendaSessionByDate. The date arrows, the date dialog, the search box and
 * pull-to-refresh all change the shared selectedTab, per-tab date indexes and cached lists, then
 * call the same populate methods. Tapping a session or track opens a detail fragment, and a
 * session id in the arguments opens that session once on the agenda tab.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.util.Attributes;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.AgendaAdapter;
import ws.e2m.main.adapters.TrackAdapter;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Session;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.DividerItemDecoration;
import ws.e2m.main.util.UtilClass;

/**
 * Handles clicks on the tabs, date arrows and home button, and also serves as the branding
 * callback and the swipe-to-refresh listener.
 */
public class SessionListFragment extends Fragment implements View.OnClickListener, ChangeBrand,
		SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Used to hide the soft keyboard before navigating, switching tabs or submitting a search.
	 */
	private InputMethodManager imm;
	private MainHome_Activity activity;
	private DataBaseHandler dataBaseHandler;
	private LinearLayout ll_time_tab, ll_track_tab, ll_myagenda_tab;
	private TextView tv_time_title, tv_track_title, tv_myagenda_title;
	private View vw_time, vw_track, vw_myagenda;
	/**
	 * Active tab: 1 is time, 2 is track, 3 is agenda. It stays -1 until a push session or
	 * initiateUI picks one.
	 */
	private int selectedTab = -1;
	/**
	 * Index into all_filter_dates for the time tab. It is kept apart from the agenda index so each
	 * tab returns to its own date.
	 */
	private int selectedTimeTabDateIndex = 0;
	private int selectedMyAgendaTabDateIndex = 0;
	/**
	 * Row to scroll to after loading. setCurrentDateTimeIndex sets it from the database for
	 * today's date, and it stays at its last value if today is not among the dates.
	 */
	private int currentlistIndex = 0;
	/**
	 * Date in yyyy-MM-dd form, the form all_filter_dates holds and getFormattedDate parses.
	 */
	private String selectedDate = "";
	private String currentDate = "";
	/**
	 * Set when a detail page opens. While it is set, list reloads skip the delayed scroll to
	 * currentlistIndex, and switching tabs clears it.
	 */
	private boolean isDetail = false;
	/**
	 * Once the user picks a date for a tab, setTab no longer resets that tab to today and the
	 * auto-scroll is skipped for that tab.
	 */
	private boolean isTimeTabDateHeaderClicked = false;
	private boolean isMyAgendaTabDateHeaderClicked = false;
	/**
	 * Value of the ADMIN argument. Anything but "1" (ignoring case) shows every tab and passes the
	 * admin flag to the session and date queries.
	 */
	private String scheduleSettingEnbaled = "1";
	/**
	 * Pattern of every date string in all_filter_dates; today's date is formatted the same way so
	 * indexOf can match it.
	 */
	private static String DATE_FORMAT = "yyyy-MM-dd";
	private boolean isAdminView = false;
	/**
	 * True until the pushed session has been opened once, so later reloads of the agenda do not
	 * reopen it.
	 */
	private boolean isPush = true;
	/**
	 * Session id from the SESSIONID argument. When it resolves to a stored session, that session
	 * is kept in pushSession and the fragment starts on the agenda tab at its date.
	 */
	private String sessionId = "";
	private Session pushSession;

	// TimeTab
	LinearLayoutManager layoutManager;

	// MyAgenda Tab
	LinearLayoutManager myagendalayoutManager;

	private RelativeLayout rl_listview_cont;

	// header
	private ImageView iv_filter;
	private ImageView homebtn, bell;
	private RelativeLayout bell_rell;
	private TextView txt_topHeading;
	private EditText edtxt_search;

	private LinearLayout ll_no_result;
	private TextView tv_no_result;

	private RelativeLayout include_search, rl_date_header;
	private ImageView img_frwd;
	private ImageView img_bkwrd;
	private ImageView img_down;
	private TextView tv_date;
	private AlertDialog dialog;
	private UtilClass util;
	private RecyclerView rv_sessionlist;
	private ListView lv_track_list;
	private RecyclerView rv_myagenda;
	private RecyclerView.Adapter agendaAdapter;
	/**
	 * Dates that have sessions for the current tab, rebuilt by populateDateFilter. Both per-tab
	 * date indexes point into this list.
	 */
	private ArrayList<String> all_filter_dates;
	/**
	 * Lists last loaded for the time, agenda and track tabs. The search box filters these cached
	 * lists and does not query the database again.
	 */
	private ArrayList<Session> all_sessionsbydate;
	private ArrayList<Session> all_myagendaSessiobydate;
	private ArrayList<Session> all_tracks;
	/**
	 * Opens the detail page for a tapped session and is handed to each AgendaAdapter built here.
	 */
	public AgendaAdapter.ClickListener clickListener;
	private LinearLayout ll_include_search_cont;
	private GeneralSwipeRefreshLayout swipe_container;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.session_list_fragment, container, false);
		// Requires the host to be MainHome_Activity; its util and database handler are shared by
		// every method in this fragment.
		activity = (MainHome_Activity) getActivity();
		util = activity.util;
		dataBaseHandler = activity.databaseHandler;
		imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
		// The home button, bell area and heading belong to the activity's header, not to this
		// fragment's layout.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		bell_rell = (RelativeLayout) getActivity().findViewById(R.id.bell_rell);
		activity.setNotificationStatus();
		txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		// The heading caption is read from the database for the current event; admin view adds a
		// suffix further down.
		txt_topHeading.setText(dataBaseHandler.getHeaderCaptionforList(util.currentevents.eventID, String.valueOf(5)));

		ll_time_tab = (LinearLayout) view.findViewById(R.id.ll_time_tab);
		ll_time_tab.setOnClickListener(this);
		ll_track_tab = (LinearLayout) view.findViewById(R.id.ll_track_tab);
		ll_track_tab.setOnClickListener(this);
		ll_myagenda_tab = (LinearLayout) view.findViewById(R.id.ll_myagenda_tab);
		ll_myagenda_tab.setOnClickListener(this);
		tv_time_title = (TextView) view.findViewById(R.id.tv_time_title);
		tv_track_title = (TextView) view.findViewById(R.id.tv_track_title);
		tv_myagenda_title = (TextView) view.findViewById(R.id.tv_myagenda_title);
		vw_time = view.findViewById(R.id.vw_time);
		vw_track = view.findViewById(R.id.vw_track);
		vw_myagenda = view.findViewById(R.id.vw_myagenda);

		// Each RecyclerView gets its own layout manager, and the delayed scroll calls later use
		// these references directly.
		layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

		myagendalayoutManager = new LinearLayoutManager(getActivity());
		myagendalayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

		// One divider decoration is shared by the session and agenda lists.
		DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(
				getResources().getDrawable(R.drawable.myagendadivider));

		rl_listview_cont = (RelativeLayout) view.findViewById(R.id.rl_listview_cont);
		rv_sessionlist = (RecyclerView) view.findViewById(R.id.rv_sessionlist);
		rv_sessionlist.addItemDecoration(mDividerItemDecoration);
		rv_sessionlist.setLayoutManager(layoutManager);
		lv_track_list = (ListView) view.findViewById(R.id.lv_track_list);

		rv_myagenda = (RecyclerView) view.findViewById(R.id.rv_myagenda);
		rv_myagenda.addItemDecoration(mDividerItemDecoration);
		rv_myagenda.setLayoutManager(myagendalayoutManager);

		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
		tv_no_result = (TextView) view.findViewById(R.id.tv_no_result);

		rl_date_header = (RelativeLayout) view.findViewById(R.id.rl_date_header);
		img_frwd = (ImageView) view.findViewById(R.id.img_frwd);
		img_frwd.setOnClickListener(this);
		img_bkwrd = (ImageView) view.findViewById(R.id.img_bkwrd);
		img_bkwrd.setOnClickListener(this);
		img_down = (ImageView) view.findViewById(R.id.img_down);
		img_down.setOnClickListener(this);
		tv_date = (TextView) view.findViewById(R.id.tv_date);

		ll_include_search_cont = (LinearLayout) view.findViewById(R.id.ll_include_search_cont);
		include_search = (RelativeLayout) view.findViewById(R.id.include_search);
		iv_filter = (ImageView) view.findViewById(R.id.iv_filter);
		edtxt_search = (EditText) view.findViewById(R.id.edtxt_search);
		// mutate gives the search field its own copy of the background drawable before it is
		// tinted black, so other views using that drawable keep their color.
		edtxt_search.getBackground().mutate().setColorFilter(getResources().getColor(R.color.black),
				PorterDuff.Mode.SRC_ATOP);
		edtxt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the keyboard's search action is consumed, and it just hides the keyboard,
				// because filtering already happens as the text changes.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (getActivity().getCurrentFocus() != null)
						imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
					handled = true;
				}
				return handled;
			}
		});
		edtxt_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String text = s.toString();
				// Filters on every keystroke, and also whenever setTab clears the field.
				populateSearchResult(text);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		Bundle bundle = getArguments();
		if (bundle != null) {
			// ADMIN counts only if it is present and non-empty. A missing or empty value leaves
			// the default "1", which means the normal view.
			if (bundle.containsKey("ADMIN")
					&& (bundle.getString("ADMIN") != null && bundle.getString("ADMIN").length() > 0)) {
				scheduleSettingEnbaled = bundle.getString("ADMIN");
				if (!scheduleSettingEnbaled.equalsIgnoreCase("1")) {
					isAdminView = true;
					txt_topHeading.setText(dataBaseHandler.getHeaderCaptionforList(util.currentevents.eventID,
							String.valueOf(5)) + " (Admin View)");
				}
			}
			// A blank SESSIONID is ignored, so sessionId stays empty and no push handling happens.
			if (bundle.containsKey("SESSIONID")) {
				if (!UtilClass.isNullOrBlank(bundle.getString("SESSIONID"))) {
					sessionId = bundle.getString("SESSIONID");
				}
			}
		}

		swipe_container = (GeneralSwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipe_container.setOnRefreshListener(this);
		swipe_container.setColorScheme(android.R.color.holo_blue_light, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		swipe_container.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {

			@Override
			public boolean canChildScrollUp() {
				// Pull-to-refresh starts only when the visible list is at its top. A missing first
				// child, or a first child whose top is above the container, reports that the child
				// can still scroll up. A selectedTab of -1 falls through to the agenda list check.
				boolean Scrollup = false;

				if (selectedTab == 1) {
					if (rv_sessionlist.getChildAt(0) == null || rv_sessionlist.getChildAt(0).getTop() < 0) {
						Scrollup = true;
					}
				} else if (selectedTab == 2) {
					if (lv_track_list.getChildAt(0) == null || lv_track_list.getChildAt(0).getTop() < 0) {
						Scrollup = true;
					}
				} else {
					if (rv_myagenda.getChildAt(0) == null || rv_myagenda.getChildAt(0).getTop() < 0) {
						Scrollup = true;
					}
				}
				return Scrollup;
			}
		});

		clickListener = new AgendaAdapter.ClickListener() {
			@Override
			public void onAdapterItemClick(View item, final Session mSession) {
				callDetailsPage(mSession);
			}
		};
		// Track rows open that track's own session list and pass the track's id and title.
		lv_track_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position > -1) {
					Session session = (Session) lv_track_list.getAdapter().getItem(position);
					callTrackDetailsPage(session);
				}
			}
		});

		// A pushed session preselects the agenda tab and its date. Marking the date as chosen
		// stops setTab from replacing it with today.
		if (isPush && !UtilClass.isNullOrBlank(sessionId)) {
			pushSession = dataBaseHandler.getSessionByID(util.currentevents.eventID, sessionId);
			if (pushSession != null) {
				selectedTab = 3;
				isMyAgendaTabDateHeaderClicked = true;
				// startDate must equal an entry in all_filter_dates for setTab to find its index.
				selectedDate = pushSession.startDate;
			}
		}

		// initiateUI must run after the arguments and push session are read, because it keeps any
		// tab that is already chosen.
		initiateUI();
		branding(view);
		return view;
	}

	/**
	 * Opens SessionInfo_Fragment with the session's instance id and the title of its parent track,
	 * using an empty track name when the parent lookup returns null. A null session is ignored.
	 */
	private void callDetailsPage(Session session) {
		if (session != null) {
			if (getActivity().getCurrentFocus() != null)
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
			// Stops the auto-scroll when this list is rebuilt after returning from the detail
			// page.
			isDetail = true;
			Bundle bndl = new Bundle();
			bndl.putString("SESSIONID", session.instanceId);
			Session track = dataBaseHandler.getSessionTrack(session.parentID, util.currentevents.eventID);
			String sessTrackName = "";
			if (track != null) {
				sessTrackName = track.title;
			}
			bndl.putString("SESSIONTRACKNAME", sessTrackName);
			MyApplication.setScreenNameGa(activity, "Session Info");
			util.startFragment(SessionListFragment.this, new SessionInfo_Fragment(), "SessionInfo_Fragment", bndl);
		}
	}

	/**
	 * Opens TrackSessionFragment for a track row. The track's instanceId is passed as TrackID and
	 * its title as TrackName.
	 */
	private void callTrackDetailsPage(Session session) {
		if (session != null) {
			if (getActivity().getCurrentFocus() != null)
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
			Bundle bndl = new Bundle();
			bndl.putString("TrackID", session.instanceId);
			bndl.putString("TrackName", session.title);
			((MainHome_Activity) getActivity()).util.startFragment(SessionListFragment.this,
					new TrackSessionFragment(), "TrackSessionFragment", bndl);
		}
	}

	/**
	 * All tabs start hidden, and each becomes visible only if chosen below. Unless a tab is
	 * already set, the first visible tab in the order 1, 2, 3 becomes selectedTab.
	 */
	private void initiateUI() {
		ll_time_tab.setVisibility(View.GONE);
		ll_track_tab.setVisibility(View.GONE);
		ll_myagenda_tab.setVisibility(View.GONE);
		List<Integer> tabColl = new ArrayList<>();
		// In the normal view each tab is shown only when its visibility setting equals TRUE,
		// ignoring case. A non-blank caption setting replaces the layout's title.
		if (scheduleSettingEnbaled.equalsIgnoreCase("1")) {
			// Time Tab
			if (dataBaseHandler.getSettingValuebyName(String.valueOf("agn_timetab_visible"),
					util.currentevents.eventID).equalsIgnoreCase("TRUE")) {
				if (!UtilClass.isNullOrBlank(dataBaseHandler.getSettingValuebyName("agn_timetab_caption",
						util.currentevents.eventID))) {
					tv_time_title.setText(dataBaseHandler.getSettingValuebyName("agn_timetab_caption",
							util.currentevents.eventID));
				}
				tabColl.add(1);
				if (selectedTab == -1) {
					selectedTab = 1;
				}
				ll_time_tab.setVisibility(View.VISIBLE);
			}

			// Track Tab
			if (dataBaseHandler.getSettingValuebyName(String.valueOf("agn_tracktab_visible"),
					util.currentevents.eventID).equalsIgnoreCase("TRUE")) {
				if (!UtilClass.isNullOrBlank(dataBaseHandler.getSettingValuebyName("agn_tracktab_caption",
						util.currentevents.eventID))) {
					tv_track_title.setText(dataBaseHandler.getSettingValuebyName("agn_tracktab_caption",
							util.currentevents.eventID));
				}
				tabColl.add(2);
				if (selectedTab == -1) {
					selectedTab = 2;
				}
				ll_track_tab.setVisibility(View.VISIBLE);
			}

			// MyAgenda Tab
			if (dataBaseHandler.getSettingValuebyName(String.valueOf("agn_myagendatab_visible"),
					util.currentevents.eventID).equalsIgnoreCase("TRUE")) {
				if (!UtilClass.isNullOrBlank(dataBaseHandler.getSettingValuebyName("agn_myagendatab_caption",
						util.currentevents.eventID))) {
					tv_myagenda_title.setText(dataBaseHandler.getSettingValuebyName("agn_myagendatab_caption",
							util.currentevents.eventID));
				}
				tabColl.add(3);
				if (selectedTab == -1) {
					selectedTab = 3;
				}
				ll_myagenda_tab.setVisibility(View.VISIBLE);
			}

		} else {
			// Admin view shows all three tabs whatever the visibility settings say. Captions still
			// come from the settings when they are present.
			if (selectedTab == -1) {
				selectedTab = 1;
			}
			if (!UtilClass.isNullOrBlank(
					dataBaseHandler.getSettingValuebyName("agn_timetab_caption", util.currentevents.eventID))) {
				tv_time_title.setText(
						dataBaseHandler.getSettingValuebyName("agn_timetab_caption", util.currentevents.eventID));
			}
			tabColl.add(1);
			ll_time_tab.setVisibility(View.VISIBLE);
			if (!UtilClass.isNullOrBlank(
					dataBaseHandler.getSettingValuebyName("agn_tracktab_caption", util.currentevents.eventID))) {
				tv_track_title.setText(
						dataBaseHandler.getSettingValuebyName("agn_tracktab_caption", util.currentevents.eventID));
			}
			tabColl.add(2);
			ll_track_tab.setVisibility(View.VISIBLE);
			if (!UtilClass.isNullOrBlank(
					dataBaseHandler.getSettingValuebyName("agn_myagendatab_caption", util.currentevents.eventID))) {
				tv_myagenda_title.setText(
						dataBaseHandler.getSettingValuebyName("agn_myagendatab_caption", util.currentevents.eventID));
			}
			tabColl.add(3);
			ll_myagenda_tab.setVisibility(View.VISIBLE);
		}

		// All three tabs share one LayoutParams object, because params1 is the same reference as
		// params. Its weight is 1 divided by the visible tab count, rounded half-up to two places:
		// 3 tabs give 0.33, 2 give 0.5, and 1 gives 1.0.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 1, 0);
		LinearLayout.LayoutParams params1 = params;
		// If no tab is visible the layout params are left alone and selectedTab stays -1.
		if (!tabColl.isEmpty()) {
			double tabweight = (1.0 / tabColl.size());
			int decimalPlaces = 2;
			params1.weight = (float) new BigDecimal(tabweight).setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP)
					.doubleValue();
			ll_time_tab.setLayoutParams(params1);
			ll_track_tab.setLayoutParams(params1);
			ll_myagenda_tab.setLayoutParams(params1);
		}
		setTab();
	}

	/**
	 * Resets every tab to the header bar color with its underline view shown, and hides the filter
	 * icon, the date header and all lists. It then shows the chosen tab's list and hides that
	 * tab's underline view. A selectedTab of -1 matches no case and leaves every list hidden.
	 */
	private void setTab() {
		vw_time.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
		vw_track.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
		vw_myagenda.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
		vw_time.setVisibility(View.VISIBLE);
		vw_track.setVisibility(View.VISIBLE);
		vw_myagenda.setVisibility(View.VISIBLE);
		ll_time_tab.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
		ll_track_tab.setBackgroundColor(
				((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
		ll_myagenda_tab.setBackgroundColor(
				((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());

		iv_filter.setVisibility(View.GONE);

		rl_date_header.setVisibility(View.GONE);

		rv_sessionlist.setVisibility(View.GONE);
		lv_track_list.setVisibility(View.GONE);
		rv_myagenda.setVisibility(View.GONE);

		switch (selectedTab) {
		case 1:
			// Clearing the field fires the text watcher, which rebuilds this tab's list from its
			// previous cache before the populate call below replaces it.
			edtxt_search.setText("");
			MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Session-Time");

			vw_time.setVisibility(View.GONE);

			rv_sessionlist.setVisibility(View.VISIBLE);
			lv_track_list.setVisibility(View.GONE);
			rv_myagenda.setVisibility(View.GONE);

			// Dates must be loaded first, because setCurrentDateTimeIndex and
			// populateSessionByDate both index into them.
			populateDateFilter();
			// Without a date chosen by the user, the tab jumps to today when today has sessions;
			// otherwise the previous index stays.
			if (!isTimeTabDateHeaderClicked) {
				setCurrentDateTimeIndex();
			}
			populateSessionByDate();
			break;
		case 2:
			edtxt_search.setText("");
			MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), " Session-Tracks");

			iv_filter.setVisibility(View.GONE);
			rl_date_header.setVisibility(View.GONE);
			vw_track.setVisibility(View.GONE);

			rv_sessionlist.setVisibility(View.GONE);
			lv_track_list.setVisibility(View.VISIBLE);
			rv_myagenda.setVisibility(View.GONE);

			populateTracks();
			break;
		case 3:
			edtxt_search.setText("");
			MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Session-MyAgenda");
			vw_myagenda.setVisibility(View.GONE);
			rv_myagenda.setVisibility(View.VISIBLE);

			rv_sessionlist.setVisibility(View.GONE);
			lv_track_list.setVisibility(View.GONE);
			populateDateFilter();
			// For a pushed session the index is that session's date. indexOf gives -1 if the date
			// is absent, and then no date header is shown and the list is empty.
			if (isPush && pushSession != null) {
				selectedMyAgendaTabDateIndex = all_filter_dates.indexOf(selectedDate);
			}
			if (!isMyAgendaTabDateHeaderClicked) {
				setCurrentDateTimeIndex();
			}
			populateMyAgendaSessionByDate();
			break;
		}
	}

	/**
	 * Filters the current tab's cached list by a case-insensitive substring match on the title, so
	 * "key" matches "Keynote". A blank query restores the whole cached list. A match gets a fresh
	 * adapter; no match shows the no-result panel.
	 */
	private void populateSearchResult(String str) {
		ArrayList<Session> searchresultlist = new ArrayList<>();
		switch (selectedTab) {

		case 1:
			if (!UtilClass.isNullOrBlank(str)) {
				str = str.toLowerCase();
				if (all_sessionsbydate != null && !all_sessionsbydate.isEmpty()) {
					for (int i = 0; i < all_sessionsbydate.size(); i++) {
						Session session = all_sessionsbydate.get(i);
						if (session.title.toLowerCase().indexOf(str) > -1) {
							searchresultlist.add(session);
						}
					}
				}
			} else {
				if (all_sessionsbydate != null) {
					searchresultlist.addAll(all_sessionsbydate);
				}
			}

			ll_no_result.setVisibility(View.VISIBLE);
			rv_sessionlist.setVisibility(View.GONE);
			if (searchresultlist != null && !searchresultlist.isEmpty()) {
				// The time tab shows search results without the agenda flag; the agenda tab below
				// passes true for the same adapter.
				agendaAdapter = new AgendaAdapter(getActivity(), this, searchresultlist, false, clickListener);
				rv_sessionlist.setAdapter(agendaAdapter);
				rv_sessionlist.setVisibility(View.VISIBLE);
				ll_no_result.setVisibility(View.GONE);
			}
			break;
		case 2:
			if (!UtilClass.isNullOrBlank(str)) {
				str = str.toLowerCase();
				if (all_tracks != null && !all_tracks.isEmpty()) {
					for (int i = 0; i < all_tracks.size(); i++) {
						Session session = all_tracks.get(i);
						if (session.title.toLowerCase().indexOf(str) > -1) {
							searchresultlist.add(session);
						}
					}
				}
			} else {
				if (all_tracks != null && !all_tracks.isEmpty()) {
					searchresultlist.addAll(all_tracks);
				}
			}

			ll_no_result.setVisibility(View.VISIBLE);
			if (searchresultlist != null && !searchresultlist.isEmpty()) {
				lv_track_list
						.setAdapter(new TrackAdapter(this, android.R.layout.simple_list_item_1, searchresultlist));
				lv_track_list.setVisibility(View.VISIBLE);
				ll_no_result.setVisibility(View.GONE);
			}
			break;
		case 3:
			if (!UtilClass.isNullOrBlank(str)) {
				str = str.toLowerCase();
				if (all_myagendaSessiobydate != null && !all_myagendaSessiobydate.isEmpty()) {
					for (int i = 0; i < all_myagendaSessiobydate.size(); i++) {
						Session session = all_myagendaSessiobydate.get(i);
						if (session.title.toLowerCase().indexOf(str) > -1) {
							searchresultlist.add(session);
						}
					}
				}
			} else {
				if (all_myagendaSessiobydate != null && !all_myagendaSessiobydate.isEmpty()) {
					searchresultlist.addAll(all_myagendaSessiobydate);
				}
			}

			ll_no_result.setVisibility(View.VISIBLE);
			if (searchresultlist != null && !searchresultlist.isEmpty()) {
				agendaAdapter = new AgendaAdapter(getActivity(), this, searchresultlist, true, clickListener);
				rv_myagenda.setAdapter(agendaAdapter);
				rv_myagenda.setVisibility(View.VISIBLE);
				ll_no_result.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * Selects today's date when it is one of the filter dates. For the time or agenda tab it loads
	 * that day's sessions and asks the database which row to scroll to, storing the answer in
	 * currentlistIndex. If today is absent nothing changes, so the tab keeps its last index, which
	 * is 0 at first.
	 */
	private void setCurrentDateTimeIndex() {
		Calendar cal = Calendar.getInstance();
		// Today is formatted with DATE_FORMAT so it can match a date list entry exactly.
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
		String strDate = sdf.format(cal.getTime());
		if (all_filter_dates != null && !all_filter_dates.isEmpty()) {
			if (all_filter_dates.indexOf(strDate) > -1) {
				if (selectedTab == 1) {
					selectedTimeTabDateIndex = all_filter_dates.indexOf(strDate);
					all_sessionsbydate = dataBaseHandler.getAllSessionByDate(util.currentevents.eventID, strDate,
							isAdminView);
					currentlistIndex = dataBaseHandler.getCurrentSessionIndex(selectedTab, util.currentevents.eventID,
							strDate, all_sessionsbydate, util.user.userID);
				} else if (selectedTab == 3) {
					selectedMyAgendaTabDateIndex = all_filter_dates.indexOf(strDate);
					all_myagendaSessiobydate = dataBaseHandler.getMyAgendaSessionByDate(util.currentevents.eventID,
							strDate, util.user.userID);
					currentlistIndex = dataBaseHandler.getCurrentSessionIndex(selectedTab, util.currentevents.eventID,
							strDate, all_myagendaSessiobydate, util.user.userID);
				}
			}
		}
	}

	/**
	 * Loads the sessions for the time tab's selected date and fills rv_sessionlist. The list is
	 * reset first, so an index out of range or an empty date list leaves it empty and shows the
	 * no-result panel.
	 */
	private void populateSessionByDate() {
		all_sessionsbydate = new ArrayList<>();

		if (selectedTimeTabDateIndex > -1 && all_filter_dates != null && !all_filter_dates.isEmpty()
				&& all_filter_dates.size() > selectedTimeTabDateIndex) {
			selectedDate = all_filter_dates.get(selectedTimeTabDateIndex);
			tv_date.setText(getFormattedDate(selectedDate));
			// Arrows are hidden at the ends. With 3 dates, index 0 hides back and index 2 hides
			// forward, and a single date hides both.
			img_bkwrd.setVisibility(View.VISIBLE);
			img_frwd.setVisibility(View.VISIBLE);
			if (selectedTimeTabDateIndex == 0) {
				img_bkwrd.setVisibility(View.INVISIBLE);
			}
			if (selectedTimeTabDateIndex + 1 == all_filter_dates.size()) {
				img_frwd.setVisibility(View.INVISIBLE);
			}
			all_sessionsbydate = dataBaseHandler.getAllSessionByDate(util.currentevents.eventID, selectedDate,
					isAdminView);
		}

		if (all_sessionsbydate != null && !all_sessionsbydate.isEmpty()) {
			rv_sessionlist.setVisibility(View.VISIBLE);
			ll_no_result.setVisibility(View.GONE);
			agendaAdapter = new AgendaAdapter(getActivity(), this, all_sessionsbydate, false, clickListener);
			((AgendaAdapter) agendaAdapter).setMode(Attributes.Mode.Single);
			rv_sessionlist.setAdapter(agendaAdapter);
			((AgendaAdapter) agendaAdapter).setAdapterItemClickListener(new AgendaAdapter.ClickListener() {
				@Override
				public void onAdapterItemClick(View view, Session mSession) {
					callDetailsPage(mSession);
				}
			});
			if (!isDetail) {
				if (!isTimeTabDateHeaderClicked) {
					// The scroll is posted 500 ms later, after the new adapter has had time to lay
					// out its rows. It places row currentlistIndex 20 pixels below the top.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							layoutManager.scrollToPositionWithOffset(currentlistIndex, 20);
						}
					}, 500);
				}
			}
			rv_sessionlist.setLayoutManager(layoutManager);
		} else {
			rv_sessionlist.setVisibility(View.GONE);
			ll_no_result.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Loads the user's agenda for the selected date into rv_myagenda. It clamps the index, updates
	 * the date header and arrows, and shows the no-result panel when nothing is found. On a match
	 * it also opens the pushed session once.
	 */
	private void populateMyAgendaSessionByDate() {
		all_myagendaSessiobydate = new ArrayList<>();
		rl_date_header.setVisibility(View.GONE);
		// An index one past the end steps back to the last date, so with 3 dates an index of 3
		// becomes 2.
		if(selectedMyAgendaTabDateIndex > -1 && all_filter_dates != null && !all_filter_dates.isEmpty() && all_filter_dates.size() == selectedMyAgendaTabDateIndex){
			selectedMyAgendaTabDateIndex -= 1;
		}
		if (selectedMyAgendaTabDateIndex > -1 && all_filter_dates != null && !all_filter_dates.isEmpty()
				&& all_filter_dates.size() > selectedMyAgendaTabDateIndex) {
			rl_date_header.setVisibility(View.VISIBLE);
			selectedDate = all_filter_dates.get(selectedMyAgendaTabDateIndex);
			tv_date.setText(getFormattedDate(selectedDate));
			img_bkwrd.setVisibility(View.VISIBLE);
			img_frwd.setVisibility(View.VISIBLE);
			if (selectedMyAgendaTabDateIndex == 0) {
				img_bkwrd.setVisibility(View.INVISIBLE);
			}
			// As on the time tab, back is hidden at the first date and forward at the last.
			if (selectedMyAgendaTabDateIndex + 1 == all_filter_dates.size()) {
				img_frwd.setVisibility(View.INVISIBLE);
			}

			all_myagendaSessiobydate = dataBaseHandler.getMyAgendaSessionByDate(util.currentevents.eventID, selectedDate,
					util.user.userID);
		}

		ll_no_result.setVisibility(View.VISIBLE);
		rv_myagenda.setVisibility(View.GONE);
		if (all_myagendaSessiobydate != null && !all_myagendaSessiobydate.isEmpty()) {
			rv_myagenda.setVisibility(View.VISIBLE);
			agendaAdapter = new AgendaAdapter(getActivity(), this, all_myagendaSessiobydate, true, clickListener);
			((AgendaAdapter) agendaAdapter).setAdapterItemClickListener(clickListener);
			((AgendaAdapter) agendaAdapter).setMode(Attributes.Mode.Single);
			rv_myagenda.setAdapter(agendaAdapter);
			ll_no_result.setVisibility(View.GONE);

			if (!isDetail) {
				// The layout manager is set again only on this auto-scroll path, right after the
				// delayed scroll is posted.
				if (!isMyAgendaTabDateHeaderClicked) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							myagendalayoutManager.scrollToPositionWithOffset(currentlistIndex, 20);
						}
					}, 500);
					rv_myagenda.setLayoutManager(myagendalayoutManager);
				}
			}
			// Open the session the push notification pointed to, once
			if (isPush && all_myagendaSessiobydate != null && !all_myagendaSessiobydate.isEmpty()) {
				for (Session mSession : all_myagendaSessiobydate) {
					if (mSession != null && pushSession != null && !UtilClass.isNullOrBlank(mSession.instanceId)
							&& mSession.instanceId.equalsIgnoreCase(pushSession.instanceId)) {
						isPush = false;
						// Passes the session loaded in onCreateView, not the matching list entry.
						callDetailsPage(pushSession);
					}
				}
			}
		}
	}

	/**
	 * Loads every track of the event into the list. A null or empty result leaves only the
	 * no-result panel visible.
	 */
	private void populateTracks() {
		all_tracks = new ArrayList<>();
		all_tracks = dataBaseHandler.getAllTracks(util.currentevents.eventID);

		ll_no_result.setVisibility(View.VISIBLE);
		if (all_tracks != null && !all_tracks.isEmpty()) {
			lv_track_list.setAdapter(new TrackAdapter(this, android.R.layout.simple_list_item_1, all_tracks));
			lv_track_list.setVisibility(View.VISIBLE);
			ll_no_result.setVisibility(View.GONE);
		}
	}

	/**
	 * Queries the dates that have sessions for tab 1 or 3, passing the tab number, the user and
	 * the admin flag; tab 2 keeps an empty list. The date header shows only when there are dates,
	 * and the dropdown arrow only when there are two or more.
	 */
	private void populateDateFilter() {
		all_filter_dates = new ArrayList<>();
		switch (selectedTab) {
		case 1:
			all_filter_dates = dataBaseHandler.getAllSessionDatesByType(selectedTab, util.currentevents.eventID,
					util.user.userID, isAdminView);
			break;
		case 3:
			all_filter_dates = dataBaseHandler.getAllSessionDatesByType(selectedTab, util.currentevents.eventID,
					util.user.userID, isAdminView);
			break;
		}
		rl_date_header.setVisibility(View.GONE);
		if (all_filter_dates != null && !all_filter_dates.isEmpty()) {
			rl_date_header.setVisibility(View.VISIBLE);
		}
		img_down.setVisibility(View.GONE);
		if (all_filter_dates.size() > 1) {
			img_down.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Hides the keyboard before dispatching. Tapping the tab that is already active does
		// nothing, and switching tabs clears isDetail so the new tab may auto-scroll.
		if (getActivity().getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
		switch (v.getId()) {
		case R.id.ll_time_tab:
			if (selectedTab != 1) {
				isDetail = false;
				selectedTab = 1;
				setTab();
			}
			break;
		case R.id.img_bkwrd:
			onBackPress();
			break;
		case R.id.img_down:
			openDateFilterDialog();
			break;
		case R.id.img_frwd:
			onForwardPress();
			break;
		case R.id.btn_home:
			activity.toggle();
			break;
		case R.id.ll_track_tab:
			if (selectedTab != 2) {
				isDetail = false;
				selectedTab = 2;
				setTab();
			}
			break;
		case R.id.ll_myagenda_tab:
			if (selectedTab != 3) {
				isDetail = false;
				selectedTab = 3;
				setTab();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a single-choice dialog of the current tab's dates with the current date index
	 * pre-checked, and tints its title, cancel button and separators with the branding font color.
	 * Choosing a date stores its position as that tab's index, marks the date as chosen by the
	 * user, and reloads the list.
	 */
	private void openDateFilterDialog() {
		String title = "";
		if (selectedTab == 1) {
			title = "Filter by " + dataBaseHandler.getSettingValuebyName("agn_timetab_caption",
					util.currentevents.eventID);
		} else if (selectedTab == 2) {
			title = "Filter by " + dataBaseHandler.getSettingValuebyName("agn_tracktab_caption",
					util.currentevents.eventID);
		} else if (selectedTab == 3) {
			title = "Filter by Date";
		}
		MyApplication.setGATracking(getActivity(), "Arrow", "Down Arrow", "popup", null);
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		View convertView = (View) getActivity().getLayoutInflater()
				.inflate(R.layout.filter_dialog, null);
		alertDialog.setView(convertView);
		final ListView lv = (ListView) convertView.findViewById(R.id.listView);
		((Button) convertView.findViewById(R.id.btn_csdialog_cancel)).setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		convertView.findViewById(R.id.view_bottom).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		((TextView) convertView.findViewById(R.id.tv_title)).setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		convertView.findViewById(R.id.view_sep).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
		textView.setText(title);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {
				if (position > -1) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					// getItem returns the raw yyyy-MM-dd string even though the row shows the
					// formatted date.
					selectedDate = (String) lv.getAdapter().getItem(position);
					MyApplication.setGATracking(getActivity(), "Arrow", "Down Arrow", selectedDate, null);
					switch (selectedTab) {
					case 1:
						selectedTimeTabDateIndex = position;
						isTimeTabDateHeaderClicked = true;
						populateSessionByDate();
						break;
					case 3:
						selectedMyAgendaTabDateIndex = position;
						isMyAgendaTabDateHeaderClicked = true;
						populateMyAgendaSessionByDate();
						break;
					}
				}
			}
		});

		Button cancelButton = (Button) convertView.findViewById(R.id.btn_csdialog_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		StringAdapter adapter = new StringAdapter(this, android.R.layout.simple_list_item_single_choice,
				all_filter_dates);
		lv.setAdapter(adapter);
		switch (selectedTab) {
		case 1:
			if (selectedTimeTabDateIndex > -1) {
				lv.setItemChecked(selectedTimeTabDateIndex, true);
			}
			break;
		case 3:
			if (selectedMyAgendaTabDateIndex > -1) {
				lv.setItemChecked(selectedMyAgendaTabDateIndex, true);
			}
			break;
		}
		// Kept in a field so the item and cancel listeners can dismiss it. It is shown only when
		// the list has at least one date, and is then stretched to full width.
		dialog = alertDialog.create();
		if (lv.getCount() >= 1) {
			dialog.show();
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	/**
	 * Converts a yyyy-MM-dd date to the event's display format. If parsing fails, the stack trace
	 * is printed and an empty string is returned.
	 */
	private String getFormattedDate(String strdate) {
		String formattedDate = "";
		SimpleDateFormat sdfDest = new SimpleDateFormat(util.currentevents.dateFormat);
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
		try {
			Date date = sdf.parse(strdate);
			formattedDate = sdfDest.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return formattedDate;
	}

	/**
	 * Moves the current tab's date index one step earlier, sends the new date to the tracking call
	 * and reloads that tab. The back arrow is made invisible at the first date.
	 */
	private void onBackPress() {
		switch (selectedTab) {
		case 1:
			selectedTimeTabDateIndex -= 1;
			MyApplication.setGATracking(getActivity(), "Arrow", "Left Arrow",
					all_filter_dates.get(selectedTimeTabDateIndex), null);
			isTimeTabDateHeaderClicked = true;
			populateSessionByDate();
			break;
		case 3:
			selectedMyAgendaTabDateIndex -= 1;
			MyApplication.setGATracking(getActivity(), "Arrow", "Left Arrow",
					all_filter_dates.get(selectedMyAgendaTabDateIndex), null);
			isMyAgendaTabDateHeaderClicked = true;
			populateMyAgendaSessionByDate();
			break;
		}
	}

	/**
	 * Moves the current tab's date index one step later, sends the new date to the tracking call
	 * and reloads that tab. The forward arrow is made invisible at the last date.
	 */
	private void onForwardPress() {
		switch (selectedTab) {
		case 1:
			selectedTimeTabDateIndex += 1;
			MyApplication.setGATracking(getActivity(), "Arrow", "Right Arrow",
					all_filter_dates.get(selectedTimeTabDateIndex), null);
			isTimeTabDateHeaderClicked = true;
			populateSessionByDate();
			break;
		case 3:
			selectedMyAgendaTabDateIndex += 1;
			MyApplication.setGATracking(getActivity(), "Arrow", "Right Arrow",
					all_filter_dates.get(selectedMyAgendaTabDateIndex), null);
			isMyAgendaTabDateHeaderClicked = true;
			populateMyAgendaSessionByDate();
			break;
		}
	}

	/**
	 * Holds the raw date strings as its items but displays each through getFormattedDate in black,
	 * so the dialog can read the raw date back by position.
	 */
	class StringAdapter extends ArrayAdapter<String> {
		private class ViewHolder {
			TextView tv_text;
		}

		private ArrayList<String> objects;
		private Activity context;

		/**
		 * Takes the fragment and uses its activity both for the superclass and for inflating rows.
		 */
		StringAdapter(Fragment v, int textViewResourceId, ArrayList<String> list) {
			super(v.getActivity(), textViewResourceId, list);
			objects = list;
			context = v.getActivity();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder viewholder = null;
			// A row is inflated only when there is no view to reuse, and the ViewHolder caches its
			// text view.
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = li.inflate(android.R.layout.simple_list_item_single_choice, null);
				viewholder.tv_text = (TextView) convertView.findViewById(android.R.id.text1);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			String str = objects.get(position);
			viewholder.tv_text.setText(getFormattedDate(str));
			viewholder.tv_text.setTextColor(Color.BLACK);
			return convertView;
		}
	}

	@Override
	public void onRefresh() {
		try {
			if (UtilClass.isNetworkAvailable(getActivity())) {
				new RefreshTask(getActivity(), new ProcessTask() {
					@Override
					public void completeTask() {
						// Each completion checks isAdded, so nothing touches the views after the
						// fragment has left its activity.
						if (isAdded()) {
							new RefreshTask(getActivity(), new ProcessTask() {
								@Override
								public void completeTask() {
									if (isAdded()) {
										try {
											if (swipe_container.isRefreshing()) {
												swipe_container.setRefreshing(false);
											}
											switch (selectedTab) {
											case 1:
												populateSessionByDate();
												break;
											case 3:
												populateMyAgendaSessionByDate();
												break;
											}
										} catch (Exception e) {
											if (swipe_container.isRefreshing()) {
												swipe_container.setRefreshing(false);
											}
										}
									}
								}
							}, false, "3").execute();
						}
					}
				}, false, "1").execute();
			} else {
				try {
					if (swipe_container.isRefreshing()) {
						swipe_container.setRefreshing(false);
					}
					switch (selectedTab) {
					case 1:
						populateSessionByDate();
						break;
					case 3:
						populateMyAgendaSessionByDate();
						break;
					}
				} catch (Exception e) {
					if (swipe_container.isRefreshing()) {
						swipe_container.setRefreshing(false);
					}
				}
			}
		} catch (Exception e) {
			if (swipe_container.isRefreshing()) {
				swipe_container.setRefreshing(false);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		bell_rell.setVisibility(View.GONE);
		((MainHome_Activity) getActivity()).sm.setTouchModeAbove(1);
	}

	@Override
	public void onResume() {
		super.onResume();
		((MainHome_Activity) getActivity()).setNotificationStatus();
		((MainHome_Activity) getActivity()).sm.setTouchModeAbove(2);
	}

	@Override
	public void branding(View view) {
		((RelativeLayout) getActivity().findViewById(R.id.include_header)).setBackgroundColor(
				((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		rl_date_header.setBackgroundColor(util.currentevents.Branding.getHeaderBar());
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			Field field = Fragment.class.getDeclaredField("mChildFragmentManager");
			field.setAccessible(true);
			field.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
