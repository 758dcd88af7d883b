/*
 * Shows the current event's meetings for the signed-in user in three tabs: a WeekView calendar of
 * every meeting (tab 1) and date-paged lists of received (tab 2) and sent (tab 3) meetings.
 * readMeetings fills the date lists and meeting lists from DataBaseHandler. setTab then takes the
 * date at selectedfilterIndex, queries that day's meetings into tempReceivedList or tempSentList
 * and hands them to populateList, which binds a MeetingAdapter or shows the no-result layout.
 * Search text and the status-filter dialog narrow those per-day lists. Every database read is
 * wrapped in dbHandler.open() and close(), and refreshes re-read and redraw after
 * refreshIncrementalServiceByType.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import ws.e2m.calendar.DateTimeInterpreter;
import ws.e2m.calendar.WeekView;
import ws.e2m.calendar.WeekViewEvent;
import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.MeetingAdapter;
import ws.e2m.inerativa.adapters.MeetingFilterAdapter;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.MeetingFetchTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.Meeting;
import ws.e2m.inerativa.models.MeetingConfiguration;
import ws.e2m.inerativa.models.MeetingLayoutChild;
import ws.e2m.inerativa.parser.ParseMeeting;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Implements the WeekView, click, branding and swipe-refresh callbacks itself, so every header
 * button, tab label and calendar event routes into this one object and the shared fields below.
 * Header controls such as the home, grid/list and set-meeting buttons belong to
 * MainHome_Activity's layout and are found through getActivity().
 */
public class MeetingList_Fragment extends Fragment implements WeekView.MonthChangeListener, WeekView.EventClickListener,
		WeekView.EventLongPressListener, View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Last event built by onMonthChange; each loop pass overwrites it, so afterwards it points at
	 * the final meeting added.
	 */
	public WeekViewEvent event;
	// Pull to refresh variable
	private SwipeRefreshLayout swipeLayout;
	/**
	 * Tab labels, each with a matching back view below; setTab hides the selected tab's back view
	 * and shows the other two in the header-bar colour.
	 */
	TextView tv_All,tv_Received,tv_Sent;
	View v_AllBackView,v_ReceiveBackView,v_SentBackView;
	ImageView homebtn;
	private ImageView editprofilebtn, filterGrid, filterListVw,iv_set_meeting,iv_refresh;
	public TextView txt_topHeading;
	private RelativeLayout bell_rell;
	private LinearLayout ll_set_up_meeting;
	LinearLayout ll_meeting_tab,ll_search_filter,ll_no_result,ll_mt_All,ll_mt_Received,ll_mt_sent;
	private LinearLayout ll_main_meeting;
	public String userID;
	MainHome_Activity activity;
	DisplayImageOptions options;
	ImageLoader imageLoader;
	ListView listView;
	DataBaseHandler dbHandler;
	UtilClass util = UtilClass.getInstance();
	/**
	 * Meeting dates for the received and sent sides, as text in MM/dd/yyyy form, the input pattern
	 * passed to convertDateformat. selectedfilterIndex points into whichever of these matches
	 * selectedTab.
	 */
	ArrayList<String> dateReceivedList = new ArrayList<String>();
	ArrayList<String> dateSentList = new ArrayList<String>();
	/**
	 * allObjList feeds the calendar in onMonthChange; receivedObjList and sentObjList are what
	 * every setTab call passes in; tempList holds the latest search result.
	 */
	ArrayList<Meeting> allObjList,receivedObjList, sentObjList,tempList;
	/**
	 * Meetings of the currently selected date for the received and sent tabs, replaced by setTab
	 * on each date or tab change; search and the status filter work on these, not on the full
	 * lists.
	 */
	ArrayList<Meeting> tempReceivedList = new ArrayList<Meeting>();
	ArrayList<Meeting> tempSentList = new ArrayList<Meeting>();
	public String timeZone;
	public Context context;
	ImageView iv_filter,iv_filter_meeting,img_bkwrd,img_frwd,img_down;
	/**
	 * Position in the current tab's date list. Tab switches reset it to 0, the arrows move it by
	 * one, the date dialog sets it directly and setTab clamps it to the last date.
	 */
	int selectedfilterIndex = 0;
	/**
	 * 1 is the calendar, 2 received, 3 sent. Starting at 2 makes the received list the first
	 * screen unless a TABTYPE argument says otherwise.
	 */
	int selectedTab = 2;
	boolean isFilterClicked = false;
	/**
	 * Set once a list row opens the details screen, so a later onCreateView keeps the current tab
	 * and date instead of re-applying the fragment arguments.
	 */
	boolean isDetails = false;
	LinearLayout ly_date;
	public MeetingConfiguration meetingConfiguration;
	public AppPreferences pref;
	EditText edtxt_search;
	RelativeLayout rl_date_header,rl_calendar_view;
	TextView tv_date_display;
	private InputMethodManager imm;
	/**
	 * Shared by the date and filter dialogs; their button and item handlers dismiss whatever this
	 * field holds at the moment they run.
	 */
	AlertDialog dialog;
	TextView txt_abc;

	private WeekView mWeekView;
	/**
	 * Values for mWeekViewType, which tracks how many days WeekView shows, so
	 * setNumberOfVisibleDays is only called when the mode actually changes.
	 */
	private static final int TYPE_DAY_VIEW = 1;
	private static final int TYPE_THREE_DAY_VIEW = 2;
	private int mWeekViewType = TYPE_THREE_DAY_VIEW;
	/**
	 * Keys of the status rows checked in the filter dialog. Empty means no status filtering; it is
	 * cleared when the received or sent tab is chosen, and reopening the dialog restores its
	 * checks from it.
	 */
	private ArrayList<String> selectedTypeList = new ArrayList<String>();
	/**
	 * Rows of the filter dialog, rebuilt each time it opens; index 0 is always the All row, which
	 * the row-click handler treats as a master switch.
	 */
	private ArrayList<MeetingLayoutChild> tmpFilterType = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing or failed images show the blank drawable; images are cached on disk and in
		// memory, downsampled by powers of two, decoded as RGB_565 (2 bytes a pixel instead of 4
		// for ARGB_8888) and faded in over 300 ms.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.blank)
				.showImageOnFail(R.drawable.blank).cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
		imageLoader = ImageLoader.getInstance();
		// Initialises the shared ImageLoader with a default configuration bound to the host
		// activity each time onCreate runs.
		imageLoader.init(ImageLoaderConfiguration.createDefault(((MainHome_Activity) getActivity())));
		// Every meeting query in this class filters on this user id, so it has to be set before
		// onCreateView reads the database.
		userID = ((MainHome_Activity) getActivity()).util.user.userID;

	}

	@Override
	public void onResume() {
		super.onResume();
		((MainHome_Activity) getActivity()).setNotificationStatus();
		((MainHome_Activity) getActivity()).setNotificationLayout(28);
		((MainHome_Activity) getActivity()).sm.setTouchModeAbove(2);
		// Restores the header controls that onPause and onStop hide, since the fragment can resume
		// without onCreateView running again.
		editprofilebtn.setVisibility(View.GONE);
		ll_set_up_meeting.setVisibility(View.VISIBLE);
		// Boolean.parseBoolean is true only for the text "true" in any case, so a null or other
		// SetUpMeeting value leaves the button as it was.
		if (Boolean.parseBoolean(meetingConfiguration.SetUpMeeting)) {
			iv_set_meeting.setVisibility(View.VISIBLE);
		}
		// The grid/list toggle only applies to the calendar tab. A blank UtilClass.meeting or
		// "GRID" shows the list icon, any other value the grid icon, matching setTab's pairing of
		// three-day view with the list icon and one-day view with the grid icon.
		if(selectedTab==1){
			if(UtilClass.isNullOrBlank(UtilClass.meeting) || UtilClass.meeting.equalsIgnoreCase("GRID")){
				filterGrid.setVisibility(View.GONE);
				filterListVw.setVisibility(View.VISIBLE);
			}else{
				filterGrid.setVisibility(View.VISIBLE);
				filterListVw.setVisibility(View.GONE);
			}
		}else{
			filterGrid.setVisibility(View.GONE);
			filterListVw.setVisibility(View.GONE);
		}
	
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Reverses what onResume set on the activity: hides the bell layout and passes 0 to
		// setNotificationLayout and 1 to sm.setTouchModeAbove in place of onResume's 28 and 2.
		bell_rell.setVisibility(View.GONE);
		((MainHome_Activity) getActivity()).setNotificationLayout(0);
		((MainHome_Activity) getActivity()).sm.setTouchModeAbove(1);
	}

	@Override
	public void onStop() {
		super.onStop();
		// These two controls live in the activity layout, not in this fragment's view, so they
		// have to be hidden here when the fragment stops.
		ll_set_up_meeting.setVisibility(View.GONE);
		iv_set_meeting.setVisibility(View.GONE);
	
	}

	/** Reads the user's meeting dates and meetings (all, received, sent) from the open database. */
	private void readMeetings() {
		// Replaces all five lists with fresh query results. Callers must open dbHandler first and
		// close it after, as onCreateView, the refresh task and init do.
		dateReceivedList = dbHandler.getDateMeeting(util.currentevents.eventID, userID, "RECEIVER");
		dateSentList = dbHandler.getDateMeeting(util.currentevents.eventID, userID, "SENDER");
		// Passes empty strings for role and date where the next two queries pass "RECEIVER" or
		// "SENDER"; this list is the one the calendar draws.
		allObjList = dbHandler.getAllMeeting(util.currentevents.eventID, userID, "","");
		System.out.println(" Size of allObjList ==== " + allObjList.size());
		receivedObjList = dbHandler.getAllMeeting(util.currentevents.eventID, userID, "RECEIVER","");
		System.out.println(" Size of receivedObjList ==== " + receivedObjList.size());
		sentObjList = dbHandler.getAllMeeting(util.currentevents.eventID, userID, "SENDER","");
		System.out.println(" Size of sentObjList ==== " + sentObjList.size());
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Builds the screen in a fixed order: looks up fragment and activity views, reads meetings
		// and configuration while the database is open, applies the TABTYPE and SENTDATE
		// arguments, wires listeners, and finally calls setTab to draw the chosen tab.
		View view = inflater.inflate(R.layout.meetinglist_fragment_view, container, false);
		context = getActivity(); 
		activity = (MainHome_Activity) getActivity();
		// pull to refresh
		swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		// Shown each time the view is created, including on return from the details screen.
		Toast.makeText(getActivity(),"Please send up to 5 meeting requests per day only. Please avoid any kind of spamming",Toast.LENGTH_LONG).show();
		ll_set_up_meeting = (LinearLayout) ((MainHome_Activity) getActivity()).findViewById(R.id.ll_set_up_meeting);
		ll_set_up_meeting.setVisibility(View.VISIBLE);
		bell_rell = (RelativeLayout) ((MainHome_Activity) getActivity()).findViewById(R.id.bell_rell);
		((MainHome_Activity) getActivity()).setNotificationStatus();
		img_down = (ImageView)view.findViewById(R.id.img_down);
		img_frwd= (ImageView)view.findViewById(R.id.img_frwd);
		tv_date_display= (TextView)view.findViewById(R.id.tv_date_display);
		txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		ll_main_meeting = (LinearLayout) view.findViewById(R.id.ll_main_meeting);
		((MainHome_Activity) getActivity()).setBackground(ll_main_meeting);
		// Everything up to the close below runs in one open database session: the incremental
		// refresh, the header caption looked up with key 41, readMeetings and the meeting
		// configuration.
		dbHandler = DataBaseHandler.getInstance(getActivity());
		dbHandler.open();
		util.refreshIncrementalServiceByType(dbHandler, 3);
		txt_topHeading.setText(dbHandler.getHeaderCaptionforList(util.currentevents.eventID, String.valueOf(41)));
		readMeetings();
		// Its SetUpMeeting flag decides the set-meeting button below, and its TimeZoneName becomes
		// timeZone for MeetingAdapter.
		meetingConfiguration = dbHandler.getMeetingConfiguration(util.currentevents.eventID);
		// check for selectedTab position from bundle
		if (!isDetails) {
			// Arguments can select the tab and, through SENTDATE, the index of a sent date; a date
			// not found in dateSentList leaves selectedfilterIndex unchanged.
			Bundle bundle = getArguments();
			if (bundle != null) {
				if (bundle.containsKey("TABTYPE")) {
					selectedTab = bundle.getInt("TABTYPE");
					Log.e("selectedTab =22= ",String.valueOf(selectedTab));
				}
				// Example: dateSentList [a, b, c] with SENTDATE b gives index 1. The index is
				// taken from the sent list even when TABTYPE selects another tab.
				if (bundle.containsKey("SENTDATE")) {
					if (dateSentList.contains(bundle.getString("SENTDATE"))) {
						int pos = dateSentList.indexOf(bundle.getString("SENTDATE"));
						selectedfilterIndex = pos;
					}
				}
			}
		}
		// close db
		dbHandler.close();

		// timeZone stays null when no configuration row is returned; it is only passed through to
		// MeetingAdapter.
		if (meetingConfiguration != null) {
			timeZone = UtilClass.manipulateString(meetingConfiguration.TimeZoneName);
		}

		// print meeting list

		for (int i = 0; i < allObjList.size(); i++) {
			Meeting meeting = allObjList.get(i);
			System.out.println("\nmeeting.MeetingTitle == " + meeting.MeetingTitle);
		}
		rl_date_header = (RelativeLayout) view.findViewById(R.id.rl_date_header);
		rl_date_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
		iv_filter = (ImageView) view.findViewById(R.id.iv_filter);
		iv_filter.setOnClickListener(this);
		iv_filter.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
		ll_meeting_tab = (LinearLayout) view.findViewById(R.id.ll_meeting_tab);
		ll_mt_All = (LinearLayout) view.findViewById(R.id.ll_mt_All);
		ll_mt_Received = (LinearLayout) view.findViewById(R.id.ll_mt_Received);
		ll_mt_sent = (LinearLayout) view.findViewById(R.id.ll_mt_sent);
		iv_refresh = (ImageView) view.findViewById(R.id.iv_refresh);
		iv_refresh.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
		iv_refresh.setOnClickListener(this);
		editprofilebtn = (ImageView) ((MainHome_Activity) getActivity()).findViewById(R.id.iv_editprofile_btn);
		editprofilebtn.setVisibility(View.GONE);
		filterGrid = (ImageView) ((MainHome_Activity) getActivity()).findViewById(R.id.iv_change_grid_hdr);
		filterListVw = (ImageView) ((MainHome_Activity) getActivity()).findViewById(R.id.iv_change_list_hdr);
		iv_set_meeting = (ImageView) ((MainHome_Activity) getActivity()).findViewById(R.id.iv_set_meeting);
		
		// Unlike onResume, the button is also hidden explicitly here when SetUpMeeting is not
		// true, rather than left as it was.
		if (Boolean.parseBoolean(meetingConfiguration.SetUpMeeting)) {
			iv_set_meeting.setVisibility(View.VISIBLE);
		}else{
			iv_set_meeting.setVisibility(View.GONE);
		}
		iv_set_meeting.setOnClickListener(this);
		filterListVw.setOnClickListener(this);filterGrid.setOnClickListener(this);
		// init views
		tv_All = (TextView) view.findViewById(R.id.tv_All);
		tv_All.setOnClickListener(this);
		v_AllBackView = view.findViewById(R.id.v_AllBackView);
		tv_Received  = (TextView) view.findViewById(R.id.tv_Received);
		tv_Received.setOnClickListener(this);
		v_ReceiveBackView = view.findViewById(R.id.v_ReceiveBackView);
		tv_Sent  = (TextView) view.findViewById(R.id.tv_Sent);
		tv_Sent.setOnClickListener(this);
		v_SentBackView = view.findViewById(R.id.v_SentBackView);
		
		tv_All.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
		tv_Received.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
		tv_Sent.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
		ll_search_filter = (LinearLayout) view.findViewById(R.id.ll_search_filter);
		rl_calendar_view = (RelativeLayout) view.findViewById(R.id.rl_calendar_view);
		// weekview
		mWeekView = (WeekView) view.findViewById(R.id.weekView);
		listView = (ListView) view.findViewById(R.id.listViewData);
		
		// Rows open the details screen only on the received and sent tabs, the only tabs on which
		// populateList shows this list. isDetails is then set so returning does not re-apply the
		// fragment arguments.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {
				MyApplication.setGATracking(getActivity(), "Meeting", "Meeting", "Detail of the meeting", null);
				if (position > -1) {
					Meeting meeting = (Meeting) listView.getAdapter().getItem(position);
					if (selectedTab == 2) {
						callDetailFragment(meeting.MeetingID);
					} else if (selectedTab == 3) {
						callDetailFragment(meeting.MeetingID);
					}
					isDetails = true;
				}
			}
		});
		
		// Steps to the next date of the current tab and redraws through setTab. Example with 3
		// dates: index 1 becomes 2, which equals 3 - 1, so the forward arrow hides and the back
		// arrow shows; at index 2 a further click does nothing because 2 + 1 is not at most 2.
		img_frwd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					if (selectedTab == 2) {
						int rSize = dateReceivedList.size();
						if (dateReceivedList != null || dateReceivedList.size() > 0 ) {
							if (selectedfilterIndex + 1 <= rSize - 1) {
								selectedfilterIndex = selectedfilterIndex + 1;
								setTab(selectedTab, receivedObjList, sentObjList);
								if (selectedfilterIndex == rSize-1) {
									img_frwd.setVisibility(View.INVISIBLE);
								}
								if (selectedfilterIndex >= 0) {
									img_bkwrd.setVisibility(View.VISIBLE);
								}
							}
						}
					} else if (selectedTab == 3) {
						int rSize = dateSentList.size();
						if (dateSentList != null || dateSentList.size() > 0 ) {
							if (selectedfilterIndex + 1 <= rSize - 1) {
								selectedfilterIndex = selectedfilterIndex + 1;
								setTab(selectedTab, receivedObjList, sentObjList);
								if (selectedfilterIndex == rSize-1) {
									img_frwd.setVisibility(View.INVISIBLE);
								}
								if (selectedfilterIndex >= 0) {
									img_bkwrd.setVisibility(View.VISIBLE);
								}
							}
						}
					}
				
			}
		});

		// Mirror of the forward arrow. Example: index 1 becomes 0, so the back arrow hides; after
		// any step back the index is below the list size, so the forward arrow is shown again
		// every time.
		img_bkwrd = (ImageView) view.findViewById(R.id.img_bkwrd);
		img_bkwrd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (selectedTab == 2) {
					int rSize = dateReceivedList.size();		
					if (dateReceivedList != null || dateReceivedList.size() > 0 ) {
						if (selectedfilterIndex - 1 >=0) {
							selectedfilterIndex = selectedfilterIndex - 1;
							setTab(selectedTab, receivedObjList, sentObjList);
							if (selectedfilterIndex ==  0) {
							
									img_bkwrd.setVisibility(View.INVISIBLE);
								
							}
							if (selectedfilterIndex <= rSize-1) {
								img_frwd.setVisibility(View.VISIBLE);
							}
						}
					}
				} else if (selectedTab == 3) {
					int rSize = dateSentList.size();
					if (dateSentList != null || dateSentList.size() > 0 ) {
						if (selectedfilterIndex - 1 >= 0) {
							selectedfilterIndex = selectedfilterIndex - 1;
							setTab(selectedTab, receivedObjList, sentObjList);
							if (selectedfilterIndex ==  0) {
								img_bkwrd.setVisibility(View.INVISIBLE);
							} 
							if (selectedfilterIndex <= rSize - 1) {
								img_frwd.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			}
		});

		// Tapping the date header opens the single-choice date dialog for the current tab.
		ly_date = (LinearLayout) view.findViewById(R.id.ly_date_view);
		ly_date.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				openDateDialog();
			}
		});

		// iv_filter_meeting is the same view as iv_filter; setting this listener replaces the
		// fragment's own onClick registered above, so taps open the status filter dialog.
		iv_filter_meeting = (ImageView) view.findViewById(R.id.iv_filter);
		iv_filter_meeting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				openFilterDialog();
			}
		});
		// The search key only hides the keyboard; the list itself is filtered as the text changes,
		// by the watcher below.
		edtxt_search = (EditText) view.findViewById(R.id.edtxt_search);
		edtxt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (getActivity().getCurrentFocus() != null) {
						imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
					}
					handled = true;
				}
				return handled;
			}
		});

		edtxt_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Filters the selected date's meetings by title on each keystroke and redraws. It
				// does nothing while that day's list is empty, and it does not re-apply the status
				// filter; only populateFilteredList combines search and status.
				String str = s.toString();
				if (selectedTab == 2) {
					if (!(tempReceivedList == null) && (tempReceivedList.size() > 0) && !tempReceivedList.isEmpty()) {
						tempList = getSearchResult(tempReceivedList, str);
						populateList(selectedTab, tempList, tempSentList);
					}

				} else if (selectedTab == 3) {
					if (!(tempSentList == null) && (tempSentList.size() > 0) && !tempSentList.isEmpty()) {
						
						tempList = getSearchResult(tempSentList, str);
						populateList(selectedTab,tempReceivedList , tempList);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		// First draw, using the tab from the arguments or the default received tab.
		setTab(selectedTab, receivedObjList, sentObjList);

		swipeLayout.setOnRefreshListener(this);
		// The four colours cycle in the pull-to-refresh spinner; pulling calls onRefresh.
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		
		return view;
	}

	@Override
	public void onClick(View v) {
		// Handles the home button, the three tab labels, the refresh and set-meeting buttons and
		// the grid/list header toggle; iv_filter is handled by its own listener instead.
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;

		// Switches to the calendar. A blank UtilClass.meeting or "GRID" picks the three-day view,
		// anything else the one-day view; setTab and populateList hold the same choice, so the
		// three must stay in step.
		case R.id.tv_All:
			selectedTab = 1; 
			if(!UtilClass.isNullOrBlank(UtilClass.meeting))
			{
			if(UtilClass.meeting.equalsIgnoreCase("GRID"))
			{
				filterGrid.setVisibility(View.GONE);
				filterListVw.setVisibility(View.VISIBLE);
				if (mWeekViewType != TYPE_THREE_DAY_VIEW) {
					mWeekViewType = TYPE_THREE_DAY_VIEW;
					mWeekView.setNumberOfVisibleDays(3);
				}
			}else{
				filterGrid.setVisibility(View.VISIBLE);
				filterListVw.setVisibility(View.GONE);
				if (mWeekViewType != TYPE_DAY_VIEW) {
					mWeekViewType = TYPE_DAY_VIEW;
					mWeekView.setNumberOfVisibleDays(1);
				}
			}
			// The 8 dp column gap and 12 sp text sizes are converted to pixels for the current
			// screen; e.g. at a density of 2.0, 8 dp becomes 16 px.
			if(mWeekViewType != TYPE_THREE_DAY_VIEW){
			mWeekView.setColumnGap((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
			mWeekView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
			mWeekView.setEventTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
			}
			}else{
				filterGrid.setVisibility(View.GONE);
				filterListVw.setVisibility(View.VISIBLE);
				if (mWeekViewType != TYPE_THREE_DAY_VIEW) {
					mWeekViewType = TYPE_THREE_DAY_VIEW;
					mWeekView.setNumberOfVisibleDays(3);
					// Lets change some dimensions to best fit the view.
					mWeekView.setColumnGap((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
					mWeekView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
					mWeekView.setEventTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
				}
			}
			// setTab already hides the list views for tab 1; the lines after it repeat that for
			// this path.
			setTab(selectedTab, receivedObjList, sentObjList);
			rl_date_header.setVisibility(View.GONE);
			ll_no_result.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			swipeLayout.setVisibility(View.GONE);
			break;
			
		case R.id.iv_refresh:
			// The progress dialog cannot be cancelled, so the screen is blocked until the refresh
			// finishes. The lists are then re-read from the database and redrawn.
			new AsyncTask<Object, Object, Object>() {
				private ProgressDialog progdialog;
				@Override
				public void onPreExecute() {
					progdialog = new ProgressDialog(getActivity(), R.style.CustomDialogTheme);
					progdialog.show();
					progdialog.setContentView(R.layout.customdialog);
					progdialog.setCanceledOnTouchOutside(false);
					progdialog.setIndeterminate(false);
					progdialog.setCancelable(false);
				}
				@Override
				protected Object doInBackground(Object... params) {
						// Runs on the background thread, so the blocking dialog stays on screen
						// while the refresh works.
						util.refreshIncrementalServiceByType(dbHandler, 3);
					return null;
				}
	
				@Override
				protected void onPostExecute(Object result) {
					progdialog.cancel();
					// The fragment may have been detached while the task ran; the check keeps
					// setTab and its getActivity() calls from running on a detached fragment.
					if (isAdded()) {
						dbHandler.open();
						readMeetings();
						dbHandler.close();
						setTab(selectedTab, receivedObjList, sentObjList);
					}
				}
			}.execute(null, null, null);
			break;
			
		case R.id.iv_set_meeting:
			// Opens the attendee list with NAVIGATE_MEETING set to true, through the activity's
			// startFragment with this fragment passed in.
			AttendesList_Fragment attendesList_Fragment = new AttendesList_Fragment();
			Bundle bndl = new Bundle();
			bndl.putBoolean("NAVIGATE_MEETING", true);
			((MainHome_Activity) getActivity()).util.startFragment(this, attendesList_Fragment, "attendesList_Fragment", bndl);
			break;
		// Each header icon hides itself and shows the other: the grid icon selects the three-day
		// view, the list icon the one-day view. Dimensions are reapplied only when the mode
		// actually changes.
		case R.id.iv_change_grid_hdr:
			filterGrid.setVisibility(View.GONE);
			filterListVw.setVisibility(View.VISIBLE);
			if (mWeekViewType != TYPE_THREE_DAY_VIEW) {
				mWeekViewType = TYPE_THREE_DAY_VIEW;
				mWeekView.setNumberOfVisibleDays(3);
				// Lets change some dimensions to best fit the view.
				mWeekView.setColumnGap((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
				mWeekView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
				mWeekView.setEventTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
			}
			break;
			
		case R.id.iv_change_list_hdr:
			filterListVw.setVisibility(View.GONE);
			filterGrid.setVisibility(View.VISIBLE);
			if (mWeekViewType != TYPE_DAY_VIEW) {
				mWeekViewType = TYPE_DAY_VIEW;
				mWeekView.setNumberOfVisibleDays(1);
				mWeekView.setColumnGap((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
				mWeekView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
				mWeekView.setEventTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
			}
			break;
			
		case R.id.tv_Received:
			// Selecting the received tab starts at its first date, with back hidden and forward
			// and the dropdown shown; setTab hides all three again when there is only one date.
			selectedTab = 2;
			selectedfilterIndex = 0;
			img_bkwrd.setVisibility(View.INVISIBLE);
			img_down.setVisibility(View.VISIBLE);
			img_frwd.setVisibility(View.VISIBLE);
			// Clearing the text fires the search watcher first, with selectedTab already 2, before
			// setTab loads the first date's meetings.
			edtxt_search.setText("");
			setTab(selectedTab, receivedObjList, sentObjList);
			swipeLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
			mWeekView.setVisibility(View.GONE);
			rl_calendar_view.setVisibility(View.GONE);
			// The status filter does not carry across tabs.
			if (selectedTypeList != null && selectedTypeList.size() > 0) {
				selectedTypeList.clear();
			}
			break;
			
		case R.id.tv_Sent:
			selectedTab = 3;
			selectedfilterIndex = 0;
			img_bkwrd.setVisibility(View.INVISIBLE);
			img_down.setVisibility(View.VISIBLE);
			img_frwd.setVisibility(View.VISIBLE);
			edtxt_search.setText("");
			setTab(selectedTab, receivedObjList, sentObjList);
			swipeLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
			mWeekView.setVisibility(View.GONE);
			rl_calendar_view.setVisibility(View.GONE);
			if (selectedTypeList != null && selectedTypeList.size() > 0) {
				selectedTypeList.clear();
			}
			break;

		}
	}

	// change brand color
	@Override
	public void branding(View view) {
		((RelativeLayout) view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout) ((MainHome_Activity) getActivity()).findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
	}

	
	// dialog for date array
		void openDateDialog() {
			// Lists the current tab's dates as single-choice rows in the filter_dialog layout; the
			// title stays empty on the calendar tab.
			String title = "" ;
			if(selectedTab != 1){
				title = "Filter by Date";
			}
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
				LayoutInflater inflater = getActivity().getLayoutInflater();
				View convertView = inflater.inflate(R.layout.filter_dialog, null);
				alertDialog.setView(convertView);
				final ListView lv = (ListView) convertView.findViewById(R.id.listView);

				final Button cancelButton = (Button) convertView.findViewById(R.id.btn_csdialog_cancel);
				cancelButton.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
				View v = convertView.findViewById(R.id.view_bottom);
				v.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

				final TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
				textView.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

				v = convertView.findViewById(R.id.view_sep);
				v.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {
						
						// Picking a date sets the index directly and fixes the arrows: the last
						// date shows only back, the first only forward, anything between both.
						// Example with 4 dates: position 3 hides forward, position 1 shows both.
						// The dialog only opens with more than one date, so a single date never
						// reaches here.
						if (position > -1) {
							selectedfilterIndex = position;
							img_frwd.setVisibility(View.INVISIBLE);
							img_bkwrd.setVisibility(View.INVISIBLE);
							if (selectedTab == 2) {
								int rSize = dateReceivedList.size();
								if (dateReceivedList != null || dateReceivedList.size() > 0 ) {
									if (selectedfilterIndex == rSize -1) {
										img_frwd.setVisibility(View.INVISIBLE); 
										img_bkwrd.setVisibility(View.VISIBLE);
									} 
									if (selectedfilterIndex ==  0) {
										img_frwd.setVisibility(View.VISIBLE);
										img_bkwrd.setVisibility(View.INVISIBLE);
									}else if(selectedfilterIndex > 0 && selectedfilterIndex < rSize - 1){
										img_frwd.setVisibility(View.VISIBLE);
										img_bkwrd.setVisibility(View.VISIBLE);
									}
								}
							} else if (selectedTab == 3) {
								int rSize = dateSentList.size();
								if (dateSentList != null || dateSentList.size() > 0 ) {
									
									if (selectedfilterIndex == rSize -1) {
										img_frwd.setVisibility(View.INVISIBLE);
										img_bkwrd.setVisibility(View.VISIBLE);
									} 
									if (selectedfilterIndex ==  0) {
										img_frwd.setVisibility(View.VISIBLE);
										img_bkwrd.setVisibility(View.INVISIBLE);
									}else if(selectedfilterIndex > 0 && selectedfilterIndex < rSize - 1){
										img_frwd.setVisibility(View.VISIBLE);
										img_bkwrd.setVisibility(View.VISIBLE);
									}
								}
							}
							 
							// populate the list
							System.out.println("selectedfilterIndex =>> = "+ selectedfilterIndex);
							setTab(selectedTab, receivedObjList, sentObjList);
							// dismiss dialog
							if (dialog != null && dialog.isShowing())
								dialog.dismiss();
						}
					}
				});

				cancelButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// dismiss dialog
						if (dialog != null && dialog.isShowing())
							dialog.dismiss();
					}
				});

			
				textView.setText(title);
				
				// The adapter is only set when the tab has meetings; otherwise the list stays
				// empty, lv.getCount() is 0 and the dialog below is not shown.
				if (selectedTab == 2) {
					if (receivedObjList.size() > 0) {
						ShowDateAdapter adapter = new ShowDateAdapter(this, android.R.layout.simple_list_item_single_choice, dateReceivedList);
						lv.setAdapter(adapter);
						// set seletetd option
						if (selectedfilterIndex > -1) {
							lv.setItemChecked(selectedfilterIndex, true);
						}
						
					}
				} else if (selectedTab == 3) {
					if (sentObjList.size() > 0) {
						ShowDateAdapter adapter = new ShowDateAdapter(this, android.R.layout.simple_list_item_single_choice, dateSentList);
						lv.setAdapter(adapter);
						// set seletetd option
						if (selectedfilterIndex > -1) {
							lv.setItemChecked(selectedfilterIndex, true);
						}
						
					}
				}
			

			// Kept in the field so the item and cancel handlers, created before it, can dismiss
			// it.
			dialog = alertDialog.create();
			

			// With one date there is nothing to choose, so the dialog is only shown for two or
			// more.
			if (lv.getCount() > 1) {
				dialog.show();
				final Handler handler = new Handler();

				// size the dialog window once its views have been laid out
				handler.post(new Runnable() {
					@Override
					public void run() {

						// Sizes the window after layout, since view heights are 0 before it.
						// Height = list + button height + twice its top and bottom padding + title
						// + 20 px; e.g. 300 + (48 + 2×8 + 2×8) + 40 + 20 = 440 px.
						int height = 0;
						height = height + lv.getHeight() + (cancelButton.getHeight() + cancelButton.getTotalPaddingTop() * 2 + cancelButton.getTotalPaddingBottom() * 2)
								+ textView.getHeight();
						height = height + 20;
						dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, height);
					}
				});
			}
		}

		
		// set tab
		void setTab(int tabType, ArrayList<Meeting> receivedList, ArrayList<Meeting> sendList) {
			// Tab 1 hides the search bar and lists, shows the calendar and registers this fragment
			// as its click, long-press and month-change listener, so WeekView pulls its events
			// from onMonthChange.
			if (tabType == 1) {
				
				if (getActivity().getCurrentFocus() != null) {
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
				}
				
				v_ReceiveBackView.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
				v_SentBackView.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
				ll_search_filter.setVisibility(View.GONE);
				v_AllBackView.setVisibility(View.GONE);
				v_ReceiveBackView.setVisibility(View.VISIBLE);
				v_SentBackView.setVisibility(View.VISIBLE);
				rl_date_header.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				swipeLayout.setVisibility(View.GONE);
				
				
			
				Log.e("allObjList.size() ==  tab 1 == ", String.valueOf(allObjList.size()));
				mWeekView.setVisibility(View.VISIBLE);
				rl_calendar_view.setVisibility(View.VISIBLE);
				ll_no_result.setVisibility(View.GONE);
				mWeekView.setOnEventClickListener(this);
				mWeekView.setMonthChangeListener(this);
				mWeekView.setEventLongPressListener(this);
				// false keeps the three-letter weekday in the calendar's date labels.
				setupDateTimeInterpreter(false);
				if(!UtilClass.isNullOrBlank(UtilClass.meeting))
				{
				if(UtilClass.meeting.equalsIgnoreCase("GRID"))
				{
					filterGrid.setVisibility(View.GONE);
					filterListVw.setVisibility(View.VISIBLE);
					if (mWeekViewType != TYPE_THREE_DAY_VIEW) {
						mWeekViewType = TYPE_THREE_DAY_VIEW;
						mWeekView.setNumberOfVisibleDays(3);
					}
				}else{
					filterGrid.setVisibility(View.VISIBLE);
					filterListVw.setVisibility(View.GONE);
					if (mWeekViewType != TYPE_DAY_VIEW) {
						mWeekViewType = TYPE_DAY_VIEW;
						mWeekView.setNumberOfVisibleDays(1);
					}
				}
				if(mWeekViewType != TYPE_THREE_DAY_VIEW){
				mWeekView.setColumnGap((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
				mWeekView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
				mWeekView.setEventTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
				}
				}else{
					filterGrid.setVisibility(View.GONE);
					filterListVw.setVisibility(View.VISIBLE);
					if (mWeekViewType != TYPE_THREE_DAY_VIEW) {
						mWeekViewType = TYPE_THREE_DAY_VIEW;
						mWeekView.setNumberOfVisibleDays(3);
						// Lets change some dimensions to best fit the view.
						mWeekView.setColumnGap((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
						mWeekView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
						mWeekView.setEventTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
					}
				}
				
				
			} else if (tabType == 2) {
				// Tabs 2 and 3 show the search bar, hide the grid/list toggle, load the selected
				// date's meetings and hand them to populateList.
				if (getActivity().getCurrentFocus() != null) {
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
				}
				v_AllBackView.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
				v_SentBackView.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
				ll_search_filter.setVisibility(View.VISIBLE);
				v_AllBackView.setVisibility(View.VISIBLE);
				v_ReceiveBackView.setVisibility(View.GONE);
				v_SentBackView.setVisibility(View.VISIBLE);
				filterListVw.setVisibility(View.GONE);
				filterGrid.setVisibility(View.GONE);
				
				// With no received dates, tempReceivedList is left as it was, so populateList
				// decides from its previous content; initially that is an empty list, giving the
				// no-result layout.
				if (dateReceivedList != null && dateReceivedList.size() > 0 && !dateReceivedList.isEmpty()) {
					dbHandler.open();
					System.out.println("selectedfilterIndex == ** == "+selectedfilterIndex);
					// get(selectedfilterIndex) requires the index to be within dateReceivedList.
					// The list may be re-read with fewer dates, so the index is kept at most
					// size - 1, and tab switches reset it to 0.
					if (selectedfilterIndex > dateReceivedList.size() - 1) {
						selectedfilterIndex = dateReceivedList.size() - 1;
					}
					// The date text is stored as MM/dd/yyyy and shown in the event's own
					// dateFormat.
					final String str = dateReceivedList.get(selectedfilterIndex);
					tv_date_display.setText(UtilClass.convertDateformat(str, "MM/dd/yyyy",((MainHome_Activity) getActivity()).util.currentevents.dateFormat));
					// With one date there is nowhere to step and nothing to choose, so both arrows
					// and the dropdown are hidden.
					if (dateReceivedList.size() ==1) {
						img_down.setVisibility(View.INVISIBLE);
						img_frwd.setVisibility(View.INVISIBLE);
						img_bkwrd.setVisibility(View.INVISIBLE);
					} 
					// get meeting list according to selected date
					tempReceivedList = dbHandler.getAllMeeting(util.currentevents.eventID, userID, "RECEIVER", str);
					dbHandler.close();
					
				}
				// Passes the per-day received list with the caller's sent list; only the list that
				// matches tabType decides what populateList shows.
				populateList(tabType, tempReceivedList, sendList);
			} else if (tabType == 3) { // Sent
				if (getActivity().getCurrentFocus() != null) {
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
				}
				v_AllBackView.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
				v_ReceiveBackView.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
				ll_search_filter.setVisibility(View.VISIBLE);
				v_AllBackView.setVisibility(View.VISIBLE);
				v_ReceiveBackView.setVisibility(View.VISIBLE);
				v_SentBackView.setVisibility(View.GONE);
				filterListVw.setVisibility(View.GONE);
				filterGrid.setVisibility(View.GONE);
				if (dateSentList != null && dateSentList.size() > 0 && !dateSentList.isEmpty()) {
					dbHandler.open();
					// Same clamp as the received side; e.g. index 4 with 3 sent dates becomes 2.
					if (selectedfilterIndex > dateSentList.size() - 1) {
						selectedfilterIndex = dateSentList.size() - 1;
					}
					final String str = dateSentList.get(selectedfilterIndex);
					tv_date_display.setText(UtilClass.convertDateformat(str, "MM/dd/yyyy",((MainHome_Activity) getActivity()).util.currentevents.dateFormat));
					if (dateSentList.size() ==1) {
						img_down.setVisibility(View.INVISIBLE);
						img_frwd.setVisibility(View.INVISIBLE);
						img_bkwrd.setVisibility(View.INVISIBLE);
					} 
					tempSentList = dbHandler.getAllMeeting(util.currentevents.eventID, userID, "SENDER", str);
					dbHandler.close();
					
				}
				populateList(tabType, receivedList, tempSentList);
			}
			
		}
		
		/**
		 * First sets the list-mode visibility for every tab, then the tab branch overrides it: tab
		 * 1 switches to the calendar, and tabs 2 and 3 either bind a MeetingAdapter or swap in the
		 * no-result layout when their list is null or empty.
		 */
		public void populateList(int tabType, ArrayList<Meeting> receivedList, ArrayList<Meeting> sendList){
			
					rl_date_header.setVisibility(View.VISIBLE);
					ll_no_result.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					swipeLayout.setVisibility(View.VISIBLE);
				
				if (tabType == 1) {
					mWeekView.setVisibility(View.VISIBLE);
					rl_calendar_view.setVisibility(View.VISIBLE);
					rl_date_header.setVisibility(View.GONE);
					ll_no_result.setVisibility(View.GONE);
					listView.setVisibility(View.GONE);
					swipeLayout.setVisibility(View.GONE);
					if(!UtilClass.isNullOrBlank(UtilClass.meeting))
					{
					if(UtilClass.meeting.equalsIgnoreCase("GRID"))
					{
						filterGrid.setVisibility(View.GONE);
						filterListVw.setVisibility(View.VISIBLE);
						if (mWeekViewType != TYPE_THREE_DAY_VIEW) {
							mWeekViewType = TYPE_THREE_DAY_VIEW;
							mWeekView.setNumberOfVisibleDays(3);
						}
					}else{
						filterGrid.setVisibility(View.VISIBLE);
						filterListVw.setVisibility(View.GONE);
						if (mWeekViewType != TYPE_DAY_VIEW) {
							mWeekViewType = TYPE_DAY_VIEW;
							mWeekView.setNumberOfVisibleDays(1);
						}
					}
					if(mWeekViewType != TYPE_THREE_DAY_VIEW){
					mWeekView.setColumnGap((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
					mWeekView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
					mWeekView.setEventTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
					}
					}else{
						filterGrid.setVisibility(View.GONE);
						filterListVw.setVisibility(View.VISIBLE);
						if (mWeekViewType != TYPE_THREE_DAY_VIEW) {
							mWeekViewType = TYPE_THREE_DAY_VIEW;
							mWeekView.setNumberOfVisibleDays(3);
							// Lets change some dimensions to best fit the view.
							mWeekView.setColumnGap((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
							mWeekView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
							mWeekView.setEventTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
						}
					}
				} else if (tabType == 2) {
					if (!(receivedList == null) && !receivedList.isEmpty() && (receivedList.size() > 0)) {
						// The attendee name display format is read by setting name through the
						// activity's database handler and passed to the adapter together with
						// timeZone.
						String displayFormat = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"), ((MainHome_Activity) getActivity()).util.currentevents.eventID);
						MeetingAdapter meetingAdapter = new MeetingAdapter(this, getActivity(), receivedList, sendList, tabType,timeZone,displayFormat);
						listView.setAdapter(meetingAdapter);
					} else {
						rl_date_header.setVisibility(View.GONE);
						ll_no_result.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
						swipeLayout.setVisibility(View.GONE);
						mWeekView.setVisibility(View.GONE);
						rl_calendar_view.setVisibility(View.GONE);
					}
				} else if (tabType == 3) {
					if (!(sendList == null) && !sendList.isEmpty() && (sendList.size() > 0)) {
						String displayFormat = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"), ((MainHome_Activity) getActivity()).util.currentevents.eventID);
						MeetingAdapter meetingAdapter = new MeetingAdapter(this, getActivity(), receivedList, sendList, tabType,timeZone,displayFormat);
						listView.setAdapter(meetingAdapter);
					} else {
						rl_date_header.setVisibility(View.GONE);
						ll_no_result.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
						swipeLayout.setVisibility(View.GONE);
						mWeekView.setVisibility(View.GONE);
						rl_calendar_view.setVisibility(View.GONE);

					}
				}
			}
		
		// custom adapter for date array
		class ShowDateAdapter extends BaseAdapter {
			private ArrayList<String> objects;
			private Activity context;

			ShowDateAdapter(Fragment context, int textViewResourceId, ArrayList<String> list) {
				super();
				this.objects = list;
				this.context = context.getActivity();
			}

			/**
			 * Recycles row views through the ViewHolder tag; only a new row inflates the
			 * single-choice layout.
			 */
			public View getView(int position, View convertView, ViewGroup parent) {

				View rowView = convertView;
				LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				ViewHolder viewholder;
				if (convertView == null) {
					viewholder = new ViewHolder();
					rowView = li.inflate(android.R.layout.simple_list_item_single_choice, null);
					viewholder.tv_text = (TextView) rowView.findViewById(android.R.id.text1);
					rowView.setTag(viewholder);
				} else {
					viewholder = (ViewHolder) rowView.getTag();
				}

				final String str = objects.get(position);

				viewholder.tv_text.setText(UtilClass.convertDateformat(str, "MM/dd/yyyy",((MainHome_Activity) getActivity()).util.currentevents.dateFormat));
				viewholder.tv_text.setTextColor(Color.BLACK);
				
				return rowView;
			}

			public int getCount() {
				return objects.size();
			}

			public Object getItem(int position) {
				return null;
			}

			public long getItemId(int position) {
				return 0;
			}

			private class ViewHolder {
				TextView tv_text;
			}
		}

		/**
		 * Case-insensitive title search. A query that isNullOrBlank accepts returns data itself,
		 * not a copy; otherwise a new list of meetings whose lowercased title contains the
		 * trimmed, lowercased query, e.g. "  Lunch" matches "Team LUNCH". A null data list then
		 * gives an empty result.
		 */
		private ArrayList<Meeting> getSearchResult(ArrayList<Meeting> data,String str) {
			ArrayList<Meeting> list;
			Meeting mMeeting;
			if (!UtilClass.isNullOrBlank(str)) {
				list = new ArrayList<Meeting>();
				String s = str.toLowerCase().trim();
				if (data != null) {
					for (int i = 0; i < data.size(); i++) {
						mMeeting = data.get(i);
						if (mMeeting.MeetingTitle.toLowerCase().indexOf(s) > -1) {
							list.add(mMeeting);
						}
					}
				}
			}else{
				list = data;
			}
			return list;
		}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The week-view menu item shortens the calendar's weekday label to its first letter; any
		// other item restores the three-letter form.
		boolean shortDate = item.getItemId() == R.id.action_week_view;
		setupDateTimeInterpreter(shortDate);
		return super.onOptionsItemSelected(item);
	}

	private void setupDateTimeInterpreter(final boolean shortDate) {
		mWeekView.setDateTimeInterpreter(new DateTimeInterpreter() {
			String weekday;

			@Override
			public String interpretDate(Calendar date) {
				// Label is " M/d/yyyy" followed by a comma and the uppercase weekday; both
				// formatters are rebuilt on each call with the default locale.
				SimpleDateFormat weekdayNameFormat = new SimpleDateFormat("EEE", Locale.getDefault());
				weekday = weekdayNameFormat.format(date.getTime());
				SimpleDateFormat format = new SimpleDateFormat(" M/d/yyyy", Locale.getDefault());

				if (shortDate)
					weekday = String.valueOf(weekday.charAt(0));
				return format.format(date.getTime()) + "," + weekday.toUpperCase();
			}

			@Override
			public String interpretTime(int hour) {
				// 12-hour labels with AM or PM on a second line: hour 0 gives 12 AM, 11 gives 11
				// AM, 12 gives 12 PM and 13 gives 1 PM.
				return hour > 11 ? (hour - 12 == 0 ? 12 : hour - 12) + "\nPM" : (hour == 0 ? "12\nAM" : hour + "\nAM");
			}
		});
	}

	@Override
	public void onEventLongPress(WeekViewEvent event, RectF eventRect) {
		// A long press only shows the event's name in a toast.
		Toast.makeText(getActivity(), "Long pressed event: " + event.getName(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onEventClick(WeekViewEvent event, RectF eventRect) {
		// The event id is the meeting's MeetingID set in onMonthChange, turned back into text for
		// the details screen.
		callDetailFragment(Long.toString(event.getId()));
	}

	@Override
	public List<WeekViewEvent> onMonthChange(int newYear, int newMonth) {
		List<WeekViewEvent> events = new ArrayList<WeekViewEvent>();
		System.out.println("Meeting List size == "+allObjList.size());
		
		if (!(allObjList == null) && (allObjList.size() > 0) && !allObjList.isEmpty()) {
			for (int i = 0; i < allObjList.size(); i++) {

				Meeting meeting = allObjList.get(i);

				String meetingName = meeting.MeetingTitle;
				String meetingStartTime = meeting.MeetingStartDateTime;
				String meetingEndTime = meeting.MeetingEndDateTime;

				// Start and end must be text in yyyy-MM-dd HH:mm:ss form. If parsing fails, the
				// stack trace is printed and the Calendar keeps its initial value, the current
				// time.
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Calendar calStartTime = Calendar.getInstance();
				try {
					calStartTime.setTime(df.parse(meetingStartTime));
				} catch (ParseException e) {
					e.printStackTrace();
				}

				Calendar calendTime = Calendar.getInstance();
				try {
					calendTime.setTime(df.parse(meetingEndTime));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// The event text has three lines: title, start to end time, and venue.
				String CalDisplay = " " + meetingName + "\n" + meeting.MeetingStartTime + " to " + meeting.MeetingEndTime + "\n " + meeting.MeetingVenue;
				// MeetingID must be numeric text, since Long.parseLong turns it into the event id
				// that onEventClick sends back; every event takes the header-bar colour.
				event = new WeekViewEvent(Long.parseLong(meeting.MeetingID), CalDisplay, calStartTime, calendTime);
				event.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
				events.add(event);
			}
		}
		return events;
	}

	public void callDetailFragment(String id) {
		MeetingDetails_Fragment meetingDetails_Fragment = new MeetingDetails_Fragment();
		// Details receive the meeting id and the tab the user came from, under MEETINGID and
		// TABTYPE.
		Bundle bndl = new Bundle();
		bndl.putString("MEETINGID", id);
		bndl.putInt("TABTYPE", selectedTab);
		((MainHome_Activity) getActivity()).util.startFragment(this, meetingDetails_Fragment, "meetingDetails_Fragment", bndl);
	}

	/**
	 * Builds a multi-choice status dialog with All, accept, cancel and pending rows, restores
	 * earlier choices from selectedTypeList, and applies them through populateFilteredList when
	 * its button is pressed.
	 */
	private void openFilterDialog() {
		String title = "Meeting Status";
		if (getActivity().getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
		}
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View convertView = inflater.inflate(R.layout.filter_dialog, null);
		alertDialog.setView(convertView);
		Button cancelButton = (Button) convertView.findViewById(R.id.btn_csdialog_cancel);
		cancelButton.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		View v = convertView.findViewById(R.id.view_bottom);
		v.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		final TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
		textView.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		v = convertView.findViewById(R.id.view_sep);
		v.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		textView.setText(title);
		final ListView lv = (ListView) convertView.findViewById(R.id.listView);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 acts as a master switch: checking or unchecking All sets every row to the
				// same state.
				MeetingLayoutChild layoutChild = (MeetingLayoutChild) lv.getAdapter().getItem(position);
				if (layoutChild != null && position == 0) {
					SparseBooleanArray positions = lv.getCheckedItemPositions();
					for (int cnt = 0; cnt < tmpFilterType.size(); cnt++) {
						lv.setItemChecked(cnt, positions.get(0));
					}
				} else if (layoutChild != null) {
					// For any other row, All is checked only when every row after it is checked.
					// Example with 4 rows: rows 1 to 3 checked gives a count of 3, equal to 4 - 1,
					// so All is checked; unchecking one of them unchecks All.
					SparseBooleanArray positions = lv.getCheckedItemPositions();
					int totalsize = lv.getAdapter().getCount();
					int allcheckedcount = 0;
					SparseBooleanArray itemsCheckedOnScreen = positions;
					for (int pos = 1; pos < totalsize; pos++) {
						if (itemsCheckedOnScreen.get(pos)) {
							allcheckedcount = allcheckedcount + 1;
						}
					}
					if (allcheckedcount == totalsize - 1) {
						lv.setItemChecked(0, true);
					} else {
						lv.setItemChecked(0, false);
					}
					System.out.println(positions.size());
				}
			}
		});
		// A second create() below replaces this dialog in the field; the button handler reads the
		// field when clicked, so it dismisses the one actually shown.
		dialog = alertDialog.create();
		// okButton is the same view as cancelButton above, so the dialog's single button both
		// closes it and applies the selection.
		final Button okButton = (Button) convertView.findViewById(R.id.btn_csdialog_cancel);
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// dismiss dialog
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
				// Collects the keys of checked rows; the array can hold positions with false
				// values, which valueAt filters out. All's key is included when checked, and
				// populateFilteredList then keeps every meeting.
				selectedTypeList.clear();
				SparseBooleanArray checked = lv.getCheckedItemPositions();
				for (int i = 0; i < checked.size(); i++) {
					// Item position in adapter
					int position = checked.keyAt(i);
					if (position != -1) {
						if (checked.valueAt(i)) {
							MeetingLayoutChild layoutChild = (MeetingLayoutChild) lv.getAdapter().getItem(position);
							selectedTypeList.add(layoutChild.key);
						}
					}
				}
				System.out.println("selectedTypeList  == " + selectedTypeList.toString());
				isFilterClicked = true;
				populateFilteredList();
			}
		});
		// Row keys come from string resources except All, which is literal; the dialog's restore
		// step and populateFilteredList compare against these keys.
		tmpFilterType = new ArrayList<MeetingLayoutChild>();

		MeetingLayoutChild mlayout = new MeetingLayoutChild();
		mlayout.key = "All";
		tmpFilterType.add(mlayout);

		mlayout = new MeetingLayoutChild();
		mlayout.key = getResources().getString(R.string.accept_btn);
		tmpFilterType.add(mlayout);

		mlayout = new MeetingLayoutChild();
		mlayout.key = getResources().getString(R.string.cancel_btn);
		tmpFilterType.add(mlayout);

		mlayout = new MeetingLayoutChild();
		mlayout.key = getResources().getString(R.string.pending_meeting);
		tmpFilterType.add(mlayout);

		MeetingFilterAdapter adapter = new MeetingFilterAdapter(this, android.R.layout.simple_list_item_multiple_choice, tmpFilterType);
		lv.setAdapter(adapter);
		lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// Restores earlier checks: All checks every row, otherwise each stored key's row; an empty
		// selection, as on first open, checks every row.
		if (selectedTypeList != null && !selectedTypeList.isEmpty()) {
			if (selectedTypeList.contains("All")) {
				for (MeetingLayoutChild mlayoutchild : tmpFilterType) {
					lv.setItemChecked(tmpFilterType.indexOf(mlayoutchild), true);
				}
			} else {
				for (String typeId : selectedTypeList) {
					System.out.println("typeId == " + typeId);
					// getSeletedTypePosition gives -1 for a key not among the rows.
					lv.setItemChecked(getSeletedTypePosition(tmpFilterType, typeId), true);
				}
			}
		} else if (selectedTypeList.isEmpty()) {
			for (MeetingLayoutChild mlayoutMeeting : tmpFilterType) {
				lv.setItemChecked(tmpFilterType.indexOf(mlayoutMeeting), true);
			}
		}

		dialog = alertDialog.create();
		// Shown when the adapter reports at least one row; its window is then sized after layout
		// in the same way as the date dialog.
		if (lv.getCount() >= 1) {
			dialog.show();
			final Handler handler = new Handler();
			// size the dialog window once its views have been laid out
			handler.post(new Runnable() {
				@Override
				public void run() {
					int height = 0;
					height = height + lv.getHeight() + (okButton.getHeight() + okButton.getTotalPaddingTop() * 2 + okButton.getTotalPaddingBottom() * 2) + textView.getHeight();
					height = height + 20;
					dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, height);
				}
			});
		}
	}

	/**
	 * Returns the index of the first row whose key equals typeId ignoring case, or -1 when none
	 * matches or the list is null or empty.
	 */
	private int getSeletedTypePosition(ArrayList<MeetingLayoutChild> layoutTypechild, String typeId) {
		int position = -1;
		MeetingLayoutChild mLayoutTypeChild;

		if (layoutTypechild != null && !layoutTypechild.isEmpty()) {
			for (Iterator<MeetingLayoutChild> iterator = layoutTypechild.iterator(); iterator.hasNext();) {
				mLayoutTypeChild = iterator.next();
				if (mLayoutTypeChild != null && mLayoutTypeChild.key.equalsIgnoreCase(typeId)) {
					position = layoutTypechild.indexOf(mLayoutTypeChild);
					break;
				}
			}
		}
		return position;
	}

	/**
	 * Applies search and status filter together to the selected date's meetings and redraws; the
	 * calendar tab has no list to filter.
	 */
	private void populateFilteredList() {
		String str = edtxt_search.getText().toString();
		ArrayList<Meeting> tempFilterlist = new ArrayList<Meeting>();

		if (selectedTab == 1) {

		} else if (selectedTab == 2) {
			
			tempList = getSearchResult(tempReceivedList, str);
			tempFilterlist = new ArrayList<Meeting>();
			// An empty selection or one containing All keeps every search result. Otherwise
			// meetings are appended key by key, so results are grouped in selection order: keys
			// accept then pending list all accepted meetings first, then the pending ones.
			if (selectedTypeList.isEmpty()) {
				tempFilterlist.addAll(tempList);
			} else if (selectedTypeList.contains("All")) {
				tempFilterlist.addAll(tempList);
			}else {
				for (String typeId : selectedTypeList) {
					for (Meeting tempMeeting : tempList) {
						Meeting meeting = getSelectedMeetingByType(tempMeeting, typeId);
						if (meeting != null) {
							tempFilterlist.add(meeting);
						}
					}
				}
			}
			populateList(selectedTab, tempFilterlist, tempSentList);
		} else if (selectedTab == 3) {
			
			tempList = getSearchResult(tempSentList, str);
			tempFilterlist = new ArrayList<Meeting>();
			if (selectedTypeList.isEmpty()) {
				tempFilterlist.addAll(tempList);
			}  else if (selectedTypeList.contains("All")) {
				tempFilterlist.addAll(tempList);
			} else {
				tempFilterlist = new ArrayList<Meeting>();
				for (String typeId : selectedTypeList) {
					for (Meeting tempMeeting : tempList) {
						Meeting meeting = getSelectedMeetingByType(tempMeeting, typeId);
						if (meeting != null) {
							tempFilterlist.add(meeting);
						}
					}
				}
			}
			populateList(selectedTab,tempReceivedList, tempFilterlist);
		}
	}

	/**
	 * Returns the meeting when the key names a status its flags satisfy, else null. The flags are
	 * text, so only "true" in any case counts. Checks run in order: accepted; declined or
	 * canceled; then pending, meaning none of accepted, declined, rescheduled or canceled.
	 */
	private Meeting getSelectedMeetingByType(Meeting meeting, String typeId) {
		System.out.println("typeId  == " + typeId);
		if (typeId.contains(getResources().getString(R.string.accept_btn)) && Boolean.parseBoolean(meeting.IsAccepted)) {
			return meeting;
		} else if (typeId.contains(getResources().getString(R.string.cancel_meeting)) && (Boolean.parseBoolean(meeting.IsDeclined) || Boolean.parseBoolean(meeting.IsCanceled))) {
			return meeting;
		} else if (typeId.contains(getResources().getString(R.string.pending_meeting)) && !(Boolean.parseBoolean(meeting.IsAccepted)) && !(Boolean.parseBoolean(meeting.IsDeclined)) && !(Boolean.parseBoolean(meeting.IsReschedule)) && !(Boolean.parseBoolean(meeting.IsCanceled))) {
			return meeting;
		} 
		return null;
	}

	@Override
	public void onRefresh() {

		// Pull-to-refresh works on the calling thread. With no network it only shows a toast and
		// stops the spinner.
		if (UtilClass.isNetworkAvailable(getActivity())) {
				try {
					// If the refresh throws, the spinner is stopped and the list is left as it is.
					util.refreshIncrementalServiceByType(dbHandler, 3);
				} catch (Exception e) {
					if (swipeLayout.isRefreshing()) {
						swipeLayout.setRefreshing(false);
					}
					return;

				}
				// setTab re-queries the selected date's meetings, but the date lists and
				// allObjList are not re-read here, unlike the refresh button's task.
				try {
					if (swipeLayout.isRefreshing()) {
						swipeLayout.setRefreshing(false);
					}
					setTab(selectedTab, receivedObjList, sentObjList);
				} catch (Exception e) {
				}

		} else {
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
			if (swipeLayout.isRefreshing()) {
				swipeLayout.setRefreshing(false);
			}
		}
	}
	
	/**
	 * Fetches meetings with MeetingFetchTask from the stored MEETING update time; on success it
	 * stores them, deletes meetings they reschedule, then re-reads and redraws.
	 */
	void init() {
		String eventId = util.currentevents.eventID;
		dbHandler.open();
		// The stored time is sent with the request so the fetch is keyed to the last update for
		// this event.
		String lastUpdateTime = dbHandler.getLastUpdateTime("MEETING", eventId, "0");
		MeetingFetchTask meetingFetchTask = new MeetingFetchTask(activity, new CompleteTask() {

			@SuppressWarnings("static-access")
			@Override
			public void completeTask(Object obj) {
			// The task may finish after the fragment is detached; its result is then ignored.
			if (MeetingList_Fragment.this.isAdded()) {
					if (obj instanceof ParseMeeting) {
						ParseMeeting parseMeeting = (ParseMeeting) obj;

						// IsSuccess is text: a null or empty value takes the outer else branch and
						// any text other than "true" the inner one; both show the message when it
						// is not blank.
						if (!(parseMeeting.IsSuccess == null) && (parseMeeting.IsSuccess.length() > 0)) {
							boolean success = Boolean.parseBoolean(parseMeeting.IsSuccess);
							if (success) {
								dbHandler.open();
								if (!(parseMeeting.meetingList == null) && !parseMeeting.meetingList.isEmpty()) {
									// Stores the fetched meetings before the reschedule pass, so
									// deletions run against the updated table.
									dbHandler.insertorupdateMeeting(parseMeeting.meetingList);
								}									
								
            					//check rescheduled meeting
            					if (!(parseMeeting.meetingList == null) && !parseMeeting.meetingList.isEmpty()) {
        							for (int j = 0; j < parseMeeting.meetingList.size(); j++) {
        								
        								dbHandler.open();
        	            				// Each non-blank RescheduledMeetingID is deleted for this
        	            				// event; the result is logged, with an extra log line when
        	            				// it is not -1.
        	            				String delMeetingID =parseMeeting.meetingList.get(j).RescheduledMeetingID;
        								if(!UtilClass.isNullOrBlank(delMeetingID)){
        									
        	            					long result = dbHandler.deleteMeeting(util.currentevents.eventID,delMeetingID);
        	            					Log.e("result  == ",String.valueOf(result));
        	            					System.out.println("deleted from db == result after getting push == " + result);
        	            					if(result != -1L){
        	            						Log.e("delMeetingID Meeting deleted == delMeetingID== ",String.valueOf(delMeetingID));
        	            					}	
        								}
        								
             					 }
            					 }
								
								Toast.makeText(activity, parseMeeting.message, Toast.LENGTH_SHORT).show();

								// reset list
								if(allObjList != null && (allObjList.size() > 0)){
									allObjList = new ArrayList<Meeting>();
								}	
								if(!(dateReceivedList == null) && (dateReceivedList.size() > 0)){
									dateReceivedList = new ArrayList<String>();
								}	
								if(!(dateSentList == null) && (dateSentList.size() > 0)){
									dateSentList = new ArrayList<String>();
								}	
								if(!(receivedObjList == null) && (receivedObjList.size() > 0)){
									receivedObjList = new ArrayList<Meeting>();
								}	
								if(!(sentObjList == null) && (sentObjList.size() > 0)){
									sentObjList = new ArrayList<Meeting>();
								}	
								
								
								dbHandler.open();
								txt_topHeading.setText(dbHandler.getHeaderCaptionforList(util.currentevents.eventID, String.valueOf(41)));
								readMeetings();
								dbHandler.close();
								try {
									if (swipeLayout.isRefreshing()) {
										swipeLayout.setRefreshing(false);
									}
									setTab(selectedTab, receivedObjList, sentObjList);
								} catch (Exception e) {
								}
								
								
							} else {
								if (!(parseMeeting.message == null) && (parseMeeting.message.trim().length() > 0)) {
									Toast.makeText(activity, parseMeeting.message, Toast.LENGTH_SHORT).show();
								}
							}
						} else {
							if (!(parseMeeting.message == null) && (parseMeeting.message.trim().length() > 0)) {
								Toast.makeText(activity, parseMeeting.message, Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			}
		});
		// Parameters are passed by position: event id, last update time, "0" and user id.
		meetingFetchTask.execute(new String[] { eventId, lastUpdateTime, "0", userID });
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// clear the child fragment manager so it is not reused after detach
		try {
			// Works through reflection on the private mChildFragmentManager field of the support
			// Fragment class; if the field is absent or not writable, detaching throws a
			// RuntimeException.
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
