/*
 * Shows the signed-in user's meetings for the current event in three tabs: tab 1 is a calendar of
 * all meetings, and tabs 2 and 3 are lists of received and sent meetings, paged one date at a
 * time. onCreateView reads the date lists and meeting lists from the local database, applies any
 * starting tab and date from the arguments, wires every control, and ends with setTab. For tabs 2
 * and 3, setTab looks up the meetings of the date at selectedfilterIndex and hands them to
 * populateList, which builds a MeetingAdapter. The search box and the status filter dialog narrow
 * those per-date lists through getSearchResult and populateFilteredList. The refresh button and
 * init reload the lists from the database, clamp the date index and redraw; swipe-to-refresh
 * redraws without reloading them. selectedTab and selectedfilterIndex are shared by every handler,
 * and each batch of database reads is wrapped in open and close on the shared handler.
 */
package ws.e2m.main.screens.fragments;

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
import java.util.List;
import java.util.Locale;

import ws.e2m.calendar.DateTimeInterpreter;
import ws.e2m.calendar.WeekView;
import ws.e2m.calendar.WeekViewEvent;
import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.MeetingAdapter;
import ws.e2m.main.adapters.MeetingFilterAdapter;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.MeetingFetchTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Meeting;
import ws.e2m.main.models.MeetingConfiguration;
import ws.e2m.main.models.MeetingLayoutChild;
import ws.e2m.main.parser.ParseMeeting;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Fragment for the meeting screen. It listens for calendar month, click and long-press callbacks
 * for tab 1, clicks on both its own views and the host activity's header views, branding changes,
 * and swipe-to-refresh. Every cast of getActivity() assumes the host is MainHome_Activity; any
 * other host fails with a ClassCastException.
 */
public class MeetingList_Fragment extends Fragment implements WeekView.MonthChangeListener, WeekView.EventClickListener,
		WeekView.EventLongPressListener, View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Time zone name passed to every MeetingAdapter. It is set from
	 * meetingConfiguration.TimeZoneName through UtilClass.manipulateString in onCreateView, and
	 * stays null when the event has no meeting configuration.
	 */
	public String timeZone;
	/**
	 * Header title owned by the activity, not by this fragment's layout. Its text comes from the
	 * database caption lookup both in onCreateView and after a fetch in init.
	 */
	public TextView txt_topHeading;
	/**
	 * Shared singleton that supplies currentevents (event id, branding, date format) and the
	 * incremental refresh used by onCreateView, the refresh button and swipe-to-refresh.
	 */
	UtilClass util = UtilClass.getInstance();

	LinearLayout ly_date;
	TextView tv_date_display;
	/**
	 * Dates that have received meetings, stored as MM/dd/yyyy strings because setTab and
	 * ShowDateAdapter parse them with that pattern. When selectedTab is 2, selectedfilterIndex
	 * indexes into this list.
	 */
	ArrayList<String> dateReceivedList = new ArrayList<String>();
	/**
	 * Dates that have sent meetings, in the same MM/dd/yyyy form. When selectedTab is 3,
	 * selectedfilterIndex indexes into this list, and the SENTDATE argument is looked up here.
	 */
	ArrayList<String> dateSentList = new ArrayList<String>();
	TextView tv_All;
	TextView tv_Received;
	TextView tv_Sent;
	View v_AllBackView;
	View v_SentBackView;
	View v_ReceiveBackView;
	/**
	 * Bound to the same R.id.iv_filter view as iv_filter. Its listener, set later in onCreateView,
	 * replaces the fragment-wide listener set on iv_filter, so a tap opens the status filter
	 * dialog.
	 */
	ImageView iv_filter_meeting;
	EditText edtxt_search;

	LinearLayout ll_mt_All;
	LinearLayout ll_mt_Received;
	LinearLayout ll_mt_sent;
	LinearLayout ll_meeting_tab;
	private ImageView iv_set_meeting;

	ListView listView;
	/**
	 * Every meeting of the user for the event. onMonthChange turns this list into calendar events
	 * for tab 1.
	 */
	ArrayList<Meeting> allObjList;
	/**
	 * All received meetings. setTab receives this list but looks up the per-date list itself, so
	 * for the list view it is only passed through.
	 */
	ArrayList<Meeting> receivedObjList;
	/**
	 * All sent meetings, handled the same way as receivedObjList.
	 */
	ArrayList<Meeting> sentObjList;
	/**
	 * Received meetings of the currently selected date. This list is the base that search and the
	 * status filter narrow.
	 */
	ArrayList<Meeting> tempReceivedList = new ArrayList<Meeting>();
	/**
	 * Sent meetings of the currently selected date, used in the same way for tab 3.
	 */
	ArrayList<Meeting> tempSentList = new ArrayList<Meeting>();

	/**
	 * Notification bell container in the activity. It is hidden in onPause; setNotificationStatus
	 * in onResume and onCreateView controls it while the fragment is shown.
	 */
	private RelativeLayout bell_rell;
	/**
	 * Singleton database handler shared by every query here, including the background refresh.
	 * Callers open it before a batch of reads and close it after.
	 */
	DataBaseHandler dbHandler;
	private InputMethodManager imm;
	/**
	 * Activity-level container for the set-up-meeting button. It is shown in onCreateView and
	 * onResume and hidden again in onStop.
	 */
	private LinearLayout ll_set_up_meeting;
	public Context context;
	LinearLayout ll_no_result;
	RelativeLayout rl_calendar_view;
	LinearLayout ll_search_filter;
	RelativeLayout rl_date_header;
	private LinearLayout ll_main_meeting;

	ImageView homebtn;
	private ImageView iv_refresh;

	ImageLoader imageLoader;
	DisplayImageOptions options;
	public AppPreferences pref;
	/**
	 * Meeting settings for the event, or null. Its SetUpMeeting string enables iv_set_meeting only
	 * when Boolean.parseBoolean reads it as true, that is, "true" in any letter case.
	 */
	public MeetingConfiguration meetingConfiguration;
	private ImageView editprofilebtn;
	/**
	 * Calendar view, shown only on tab 1. mWeekViewType tracks whether it shows one day or three
	 * days.
	 */
	private WeekView mWeekView;
	/**
	 * Holds the last calendar event built in onMonthChange. Each loop pass overwrites it.
	 */
	public WeekViewEvent  event;
	/**
	 * Header icon that switches the calendar to three days. Only one of filterGrid and
	 * filterListVw is visible on tab 1, and both are hidden on tabs 2 and 3.
	 */
	private ImageView filterGrid;
	private ImageView filterListVw;
	/**
	 * Host activity, cast once in onCreateView. init uses it as the context for the fetch task and
	 * its toasts.
	 */
	MainHome_Activity activity;
	/**
	 * Id of the signed-in user, read once in onCreate. Every meeting and date query uses it
	 * together with the current event id.
	 */
	public String userID;
	private  SwipeRefreshLayout swipeLayout;
	/**
	 * Builds image display options (blank drawable for empty or failed loads, memory and disk
	 * caching, power-of-two downsampling, RGB_565, a 300 ms fade-in), initialises the ImageLoader
	 * singleton with its default configuration, and reads the user id that every later database
	 * query needs.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.blank)
				.showImageOnFail(R.drawable.blank).cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(((MainHome_Activity) getActivity())));

		userID = ((MainHome_Activity) getActivity()).util.user.userID;
	}

	/**
	 * Restores the header state that onPause and onStop take away. The notification layout and
	 * touch mode set here pair with the values restored in onPause. On tab 1, one grid/list icon
	 * is shown according to the saved UtilClass.meeting mode; on other tabs both are hidden.
	 */
	@Override
	public void onResume() {
		super.onResume();

		((MainHome_Activity) getActivity()).setNotificationStatus();

		((MainHome_Activity) getActivity()).setNotificationLayout(28);
		((MainHome_Activity) getActivity()).sm.setTouchModeAbove(2);
		editprofilebtn.setVisibility(View.GONE);
		ll_set_up_meeting.setVisibility(View.VISIBLE);
		// This branch only shows the button; hiding it is left to onStop and onCreateView.
		if (meetingConfiguration != null && Boolean.parseBoolean(meetingConfiguration.SetUpMeeting)) {
			iv_set_meeting.setVisibility(View.VISIBLE);
		}
		// The icon offered is the opposite of the current mode. When the saved mode is "GRID"
		// (three days), the list icon is shown so the user can switch to one day.
		if (selectedTab == 1) {
			if(UtilClass.meeting.equalsIgnoreCase("GRID")){
				filterGrid.setVisibility(View.GONE);
				filterListVw.setVisibility(View.VISIBLE);
			} else {
				filterGrid.setVisibility(View.VISIBLE);
				filterListVw.setVisibility(View.GONE);
			}
		}else {
			filterGrid.setVisibility(View.GONE);
			filterListVw.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Undoes onResume: hides the bell and hands the notification layout and touch mode back to the
	 * activity's defaults.
	 */
	@Override
	public void onPause() {
		super.onPause();
		bell_rell.setVisibility(View.GONE);
		((MainHome_Activity) getActivity()).setNotificationLayout(0);
		((MainHome_Activity) getActivity()).sm.setTouchModeAbove(1);
	}

	/**
	 * Hides the activity's set-up-meeting controls once the fragment is no longer visible, so
	 * other screens do not show them.
	 */
	@Override
	public void onStop() {
		super.onStop();
		ll_set_up_meeting.setVisibility(View.GONE);
		iv_set_meeting.setVisibility(View.GONE);
	}

	// Selected Tab and date
	int selectedfilterIndex = 0;
	/**
	 * Current tab: 1 is the calendar, 2 is received, 3 is sent. It starts at 2, and a TABTYPE
	 * argument can replace it.
	 */
	int selectedTab = 2;

	ImageView iv_filter;
	ImageView img_frwd;
	ImageView img_down;
	ImageView img_bkwrd;
	/**
	 * Result of the latest search. It is rebuilt on each text change and in populateFilteredList.
	 */
	ArrayList<Meeting> tempList;

	boolean isFilterClicked = false;
	TextView txt_abc;
	/**
	 * Holds whichever dialog was created last. The date and filter dialogs both use it, and their
	 * buttons read it only when tapped.
	 */
	AlertDialog dialog;
	/**
	 * Set once a list row opens the details screen. After that, onCreateView skips the arguments
	 * so that a recreated view keeps the tab and date the user had.
	 */
	boolean isDetails = false;

	/**
	 * Calendar mode: TYPE_THREE_DAY_VIEW or TYPE_DAY_VIEW. It is compared before each change so
	 * the view is only reconfigured when the mode actually changes.
	 */
	private int mWeekViewType = TYPE_THREE_DAY_VIEW;

	/**
	 * Inflates the layout, takes shared header views from the activity, loads meetings and
	 * settings from the database, applies the arguments, wires the listeners, and draws the
	 * selected tab. The order matters: the lists must be loaded and selectedTab and
	 * selectedfilterIndex set before setTab runs at the end.
	 */
	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.meetinglist_fragment_view, container, false);
		context = getActivity();
		activity = (MainHome_Activity) getActivity();
		swipeLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_container);
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		// Shown each time the view is created, including when returning from another screen.
		Toast.makeText(getActivity(),
				"Please send up to 5 meeting requests per day only. Please avoid any kind of spamming",
				Toast.LENGTH_LONG).show();
		// This container and several views below are looked up in the activity, not in the
		// inflated view, because they belong to the shared header.
		ll_set_up_meeting = (LinearLayout) getActivity().findViewById(R.id.ll_set_up_meeting);
		ll_set_up_meeting.setVisibility(View.VISIBLE);
		bell_rell = (RelativeLayout) getActivity().findViewById(R.id.bell_rell);
		((MainHome_Activity) getActivity()).setNotificationStatus();

		img_down = (ImageView) view.findViewById(R.id.img_down);

		img_frwd = (ImageView) view.findViewById(R.id.img_frwd);

		tv_date_display = (TextView) view.findViewById(R.id.tv_date_display);

		txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		ll_main_meeting = (LinearLayout) view.findViewById(R.id.ll_main_meeting);
			((MainHome_Activity) getActivity()).setBackground(ll_main_meeting);
		dbHandler = DataBaseHandler.getInstance(getActivity());
		// The handler is opened first, and util's refresh by type runs with it open, before the
		// reads below on the main thread.
		dbHandler.open();
					util.refreshIncrementalServiceByType(dbHandler, 3);
			
		txt_topHeading.setText(
				dbHandler.getHeaderCaptionforList(util.currentevents.eventID, String.valueOf(41)));
		// The role string picks the direction: "RECEIVER" gives dates of received meetings and
		// "SENDER" gives dates of sent ones.
		dateReceivedList = dbHandler.getDateMeeting(util.currentevents.eventID, userID, "RECEIVER");
		dateSentList = dbHandler.getDateMeeting(util.currentevents.eventID, userID, "SENDER");


		// An empty fourth argument loads meetings of every date. setTab passes a single date
		// string there to get one day.
		allObjList = dbHandler.getAllMeeting(util.currentevents.eventID, userID, "", "");
		System.out.println(" Size of allObjList ==== " + allObjList.size());
		receivedObjList = dbHandler.getAllMeeting(util.currentevents.eventID, userID, "RECEIVER", "");
		System.out.println(" Size of receivedObjList ==== " + receivedObjList.size());
		sentObjList = dbHandler.getAllMeeting(util.currentevents.eventID, userID, "SENDER", "");

		System.out.println(" Size of sentObjList ==== " + sentObjList.size());
		// May return null. Later uses such as the timeZone and iv_set_meeting checks test for null
		// first.
		meetingConfiguration = dbHandler.getMeetingConfiguration(util.currentevents.eventID);
		
		// Arguments apply only on the first creation. Once isDetails is true, the fields keep the
		// user's own choice.
		if (!isDetails) {
			Bundle bundle = getArguments();
			if (bundle != null) {
				if (bundle.containsKey("TABTYPE")) {
					selectedTab = bundle.getInt("TABTYPE");
					Log.e("selectedTab =22= ", String.valueOf(selectedTab));
				}
				// SENTDATE is looked up only in the sent dates. For example, with three sent dates
				// and an argument equal to the third, the index becomes 2; an unknown date leaves
				// the index at 0.
				if (bundle.containsKey("SENTDATE")) {
					if (dateSentList.contains(bundle.getString("SENTDATE"))) {
						int pos = dateSentList.indexOf(bundle.getString("SENTDATE"));
						selectedfilterIndex = pos;
					}
				}
			}
		}
		// Closed here; setTab reopens the handler for its per-date query.
		dbHandler.close();

		if (meetingConfiguration != null) {
			timeZone = UtilClass.manipulateString(meetingConfiguration.TimeZoneName);
		}

		// Only prints the titles for debugging; the loop changes nothing.
		for (int i = 0; i < allObjList.size(); i++) {
			Meeting meeting = allObjList.get(i);
			System.out.println("\nmeeting.MeetingTitle == " + meeting.MeetingTitle);
		}

		rl_date_header=(RelativeLayout)view.findViewById(R.id.rl_date_header);
			rl_date_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());

		iv_filter = (ImageView) view.findViewById(R.id.iv_filter);
		// This listener is replaced when iv_filter_meeting, bound to the same id, gets its own
		// listener further down.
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
		editprofilebtn = (ImageView) getActivity().findViewById(R.id.iv_editprofile_btn);
		editprofilebtn.setVisibility(View.GONE);

		// Grid and list icons live in the activity header and are shared with other screens, which
		// is why onResume and setTab set their visibility every time.
		filterGrid =(ImageView)getActivity().findViewById(R.id.iv_change_grid_hdr);
		filterListVw =(ImageView)getActivity().findViewById(R.id.iv_change_list_hdr);
		iv_set_meeting = (ImageView) getActivity().findViewById(R.id.iv_set_meeting);
		if (meetingConfiguration != null && Boolean.parseBoolean(meetingConfiguration.SetUpMeeting)) {
			iv_set_meeting.setVisibility(View.VISIBLE);

		} else {
			iv_set_meeting.setVisibility(View.GONE);

		}
		iv_set_meeting.setOnClickListener(this);
		filterListVw.setOnClickListener(this);
		filterGrid.setOnClickListener(this);

		tv_All = (TextView) view.findViewById(R.id.tv_All);
		tv_All.setOnClickListener(this);
		v_AllBackView = (View) view.findViewById(R.id.v_AllBackView);

		tv_Received = (TextView) view.findViewById(R.id.tv_Received);
		tv_Received.setOnClickListener(this);
		v_ReceiveBackView = (View) view.findViewById(R.id.v_ReceiveBackView);

		tv_Sent = (TextView) view.findViewById(R.id.tv_Sent);
		tv_Sent.setOnClickListener(this);
		v_SentBackView = (View) view.findViewById(R.id.v_SentBackView);
			tv_All.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
			tv_Received.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
			tv_Sent.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());

		ll_search_filter = (LinearLayout) view.findViewById(R.id.ll_search_filter);
		rl_calendar_view = (RelativeLayout) view.findViewById(R.id.rl_calendar_view);
		mWeekView = (WeekView) view.findViewById(R.id.weekView);
		listView = (ListView) view.findViewById(R.id.listViewData);
		// Rows exist only on tabs 2 and 3. A tap sends the meeting id to the details screen and
		// marks isDetails so that a recreated view does not reapply the arguments.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {
				MyApplication.setGATracking(getActivity(), "Meeting", "Meeting",
						"Detail of the meeting", null);

				if (position > -1) {

					// Takes the row's Meeting from the current adapter, so the search and status
					// filters already apply to the position.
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

		// Moves to the next date of the current tab and redraws. For example, with 3 dates and
		// index 1, the index becomes 2 and setTab shows that day; because 2 equals size minus 1,
		// the forward arrow hides, and the back arrow shows.
		img_frwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selectedTab == 2) {
					int rSize = dateReceivedList.size();
					if (dateReceivedList != null || dateReceivedList.size() > 0) {
						// Only steps while a next date exists; at the last date the tap does
						// nothing.
						if (selectedfilterIndex + 1 <= rSize - 1) {
							selectedfilterIndex++;

							setTab(selectedTab,receivedObjList,sentObjList);
							if (selectedfilterIndex == (rSize - 1)) {
								img_frwd.setVisibility(View.INVISIBLE);
							}
							// After an increment the index is at least 1, so this always shows the
							// back arrow.
							if (selectedfilterIndex >= 0) {
								img_bkwrd.setVisibility(View.VISIBLE);
							}
						}
					}
				} else if (selectedTab == 3) {
					int rSize = dateSentList.size();
					if (dateSentList != null || dateSentList.size() > 0) {
						if (selectedfilterIndex + 1 <= rSize - 1) {
							selectedfilterIndex++;
							setTab(selectedTab,receivedObjList,sentObjList);
							if (selectedfilterIndex == (rSize - 1)) {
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

		img_bkwrd = (ImageView) view.findViewById(R.id.img_bkwrd);
		// Mirror of the forward arrow. For example, with index 1 a tap makes it 0, setTab draws
		// the first date, the back arrow hides and the forward arrow shows.
		img_bkwrd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selectedTab == 2) {
					int rSize = dateReceivedList.size();
					if (dateReceivedList != null || dateReceivedList.size() > 0) {
						// Only steps while an earlier date exists; at index 0 the tap does
						// nothing.
						if (selectedfilterIndex - 1 >= 0) {
							selectedfilterIndex--;
							setTab(selectedTab,receivedObjList,sentObjList);
							if (selectedfilterIndex == 0) {
								img_bkwrd.setVisibility(View.INVISIBLE);
							}
							if (selectedfilterIndex <= rSize - 1) {
								img_frwd.setVisibility(View.VISIBLE);
							}
						}
					}
				} else if (selectedTab == 3) {
					int rSize = dateSentList.size();
					if (dateSentList != null || dateSentList.size() > 0) {
						if (selectedfilterIndex - 1 >= 0) {
							selectedfilterIndex--;
							setTab(selectedTab,receivedObjList,sentObjList);
							if (selectedfilterIndex == 0) {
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

		ly_date = (LinearLayout) view.findViewById(R.id.ly_date_view);
		// Tapping the date header opens the single-choice list of dates for the current tab.
		ly_date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openDateDialog();

			}
		});

		iv_filter_meeting = (ImageView) view.findViewById(R.id.iv_filter);
		iv_filter_meeting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openFilterDialog();
			}
		});

		edtxt_search = (EditText) view.findViewById(R.id.edtxt_search);
		// The search key only closes the keyboard. Filtering already happened as each character
		// was typed.
		edtxt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (getActivity().getCurrentFocus() != null)
						imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
					handled = true;
				}
				return handled;
			}
		});
		// Filters the selected date's meetings by title on each change and redraws. The other
		// tab's list is passed through unchanged. When the selected date has no meetings, nothing
		// is redrawn. The status filter is not reapplied here; only populateFilteredList combines
		// both.
		edtxt_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String str = s.toString();

				if (selectedTab == 2) {
					if (tempReceivedList != null && tempReceivedList.size() > 0 && !tempReceivedList.isEmpty()) {
						tempList = getSearchResult(tempReceivedList, str);
						populateList(selectedTab,tempList,tempSentList);
					}
				} else if (selectedTab == 3) {
					if (tempSentList != null && tempSentList.size() > 0 && !tempSentList.isEmpty()) {
						tempList = getSearchResult(tempSentList, str);
						populateList(selectedTab,tempReceivedList,tempList);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// First draw, using the tab and date index chosen above.
		setTab(selectedTab,receivedObjList,sentObjList);
		swipeLayout.setOnRefreshListener(this);

		// Colours of the refresh spinner, cycled while a swipe refresh runs.
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		return view;
	}

	/**
	 * Handles the fragment's own views and the activity header views that were given this listener
	 * in onCreateView.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Grid icon: switch the calendar to three visible days. Gap and text sizes are converted
		// from 8 dp and 12 sp to pixels and truncated to int; for example, at density 2.0 the gap
		// becomes 16 px.
		case R.id.iv_change_grid_hdr: {
			filterGrid.setVisibility(View.GONE);
			filterListVw.setVisibility(View.VISIBLE);

			if (mWeekViewType != TYPE_THREE_DAY_VIEW) {
				mWeekViewType = TYPE_THREE_DAY_VIEW;
				mWeekView.setNumberOfVisibleDays(3);
				mWeekView.setColumnGap((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
				mWeekView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
				mWeekView.setEventTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
			}
			break;
		}

		// List icon: switch the calendar to a single day, with the same spacing and text sizes as
		// the three-day mode.
		case R.id.iv_change_list_hdr: {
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
		}

			// Opens the attendee list with NAVIGATE_MEETING set to true, so the user can pick
			// someone to request a meeting with.
			case R.id.iv_set_meeting: {

			AttendesList_Fragment attendesList_Fragment = new AttendesList_Fragment();
			Bundle bndl = new Bundle();
			bndl.putBoolean("NAVIGATE_MEETING", true);
			((MainHome_Activity) getActivity()).util.startFragment(this, attendesList_Fragment,
					"attendesList_Fragment", bndl);
			break;
		}

		// Home button: toggles the activity's side menu.
		case R.id.btn_home: {
			((MainHome_Activity) getActivity()).toggle();

			break;
		}
		// Refresh button: shows a non-cancelable progress dialog, runs util's refresh on a worker
		// thread, then reloads every list on the main thread and redraws the current tab.
		case R.id.iv_refresh: {
			new AsyncTask<Object, Object, Object>() {
				private ProgressDialog progdialog;

				@Override
				public void onPreExecute() {
					// setContentView is called after show() because ProgressDialog installs its
					// own layout when it is first shown, which would replace a custom view set
					// earlier.
					progdialog = new ProgressDialog(getActivity(), R.style.CustomDialogTheme);
					progdialog.show();
					progdialog.setContentView(R.layout.customdialog);
					progdialog.setCanceledOnTouchOutside(false);
						progdialog.setIndeterminate(false);
						progdialog.setCancelable(false);
				}

				@Override
				protected Object doInBackground(Object... params) {
					// Runs off the main thread while using the same handler that the main thread
					// opens and closes.
					util.refreshIncrementalServiceByType(dbHandler, 3);
					return null;
				}

				@Override
				protected void onPostExecute(Object result) {
					// Closes the dialog, then reloads the lists from the database and redraws them.
					progdialog.cancel();
					// The fragment may have been detached during the refresh; without this check,
					// getActivity() inside setTab would be null.
					if (isAdded()) {
						dbHandler.open();
						dateReceivedList = dbHandler.getDateMeeting(util.currentevents.eventID, userID, "RECEIVER");
						dateSentList = dbHandler.getDateMeeting(util.currentevents.eventID, userID, "SENDER");
						allObjList = dbHandler.getAllMeeting(util.currentevents.eventID, userID, "", "");
						receivedObjList = dbHandler.getAllMeeting(util.currentevents.eventID, userID, "RECEIVER", "");
						sentObjList = dbHandler.getAllMeeting(util.currentevents.eventID, userID, "SENDER", "");
						dbHandler.close();
						// Needed before setTab, which reads the date at selectedfilterIndex. If
						// the refreshed date list is shorter, that read would throw
						// IndexOutOfBoundsException.
						clampFilterIndex();
						setTab(selectedTab, receivedObjList, sentObjList);
					}
				}

			}.execute(null, null, null);

			break;
		}
		// Calendar tab: picks three-day or one-day mode from the saved UtilClass.meeting value
		// (three days when it is blank), then redraws, and hides the list area that setTab(1) also
		// hides.
		case R.id.tv_All: {

			selectedTab = 1;
			if (!UtilClass.isNullOrBlank(UtilClass.meeting)) {

				if (UtilClass.meeting.equalsIgnoreCase("GRID")) {
					filterGrid.setVisibility(View.GONE);
					filterListVw.setVisibility(View.VISIBLE);
					if (mWeekViewType != TYPE_THREE_DAY_VIEW) {
						mWeekViewType = TYPE_THREE_DAY_VIEW;
						mWeekView.setNumberOfVisibleDays(3);
					}
				} else {
					filterGrid.setVisibility(View.VISIBLE);
					filterListVw.setVisibility(View.GONE);
					if (mWeekViewType != TYPE_DAY_VIEW) {
						mWeekViewType = TYPE_DAY_VIEW;
						mWeekView.setNumberOfVisibleDays(1);
					}
				}
				// Spacing and text sizes are applied here only for one-day mode; in three-day mode
				// the calendar keeps its current sizes.
				if (mWeekViewType != TYPE_THREE_DAY_VIEW) {
					mWeekView.setColumnGap((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
					mWeekView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
					mWeekView.setEventTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
				}

			} else {

				filterGrid.setVisibility(View.GONE);
				filterListVw.setVisibility(View.VISIBLE);
				if (mWeekViewType != TYPE_THREE_DAY_VIEW) {
					mWeekViewType = TYPE_THREE_DAY_VIEW;
					mWeekView.setNumberOfVisibleDays(3);
					mWeekView.setColumnGap((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
					mWeekView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
					mWeekView.setEventTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
				}
			}
			setTab(selectedTab,receivedObjList,sentObjList);
			rl_date_header.setVisibility(View.GONE);
			ll_no_result.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			swipeLayout.setVisibility(View.GONE);
			break;
		}
		// Received tab: starts at the first date with the back arrow hidden. selectedTab is set
		// before the search text is cleared, so the text watcher filters the received list with an
		// empty query, and setTab then redraws it with fresh data.
		case R.id.tv_Received: {
			selectedTab = 2;
			selectedfilterIndex = 0;
			img_bkwrd.setVisibility(View.INVISIBLE);
			img_down.setVisibility(View.VISIBLE);
			img_frwd.setVisibility(View.VISIBLE);
			edtxt_search.setText("");
			setTab(selectedTab,receivedObjList,sentObjList);
			swipeLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
			mWeekView.setVisibility(View.GONE);
			rl_calendar_view.setVisibility(View.GONE);
			// Clears the status filter, so the next filter dialog opens with every row checked.
			if (selectedTypeList != null && selectedTypeList.size() > 0) {
				selectedTypeList.clear();
			}
			break;
		}
		// Sent tab: the same steps as the received tab, applied to the sent dates.
		case R.id.tv_Sent: {
			selectedTab = 3;
			selectedfilterIndex = 0;
			img_bkwrd.setVisibility(View.INVISIBLE);
			img_down.setVisibility(View.VISIBLE);
			img_frwd.setVisibility(View.VISIBLE);
			edtxt_search.setText("");
			setTab(selectedTab,receivedObjList,sentObjList);
			swipeLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
			mWeekView.setVisibility(View.GONE);
			rl_calendar_view.setVisibility(View.GONE);
			if (selectedTypeList != null && selectedTypeList.size() > 0) {
				selectedTypeList.clear();
			}
			break;
		}
		default:
			break;
		}

	}

	/**
	 * Colours include_header with the event's top-bar colour, both inside the given view and in
	 * the activity.
	 */
	@Override
	public void branding(View getview) {
		final View mRelativeLayout = (RelativeLayout) getview.findViewById(R.id.include_header);
		mRelativeLayout.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		final RelativeLayout mRelativeLayoutLL = (RelativeLayout) getActivity().findViewById(R.id.include_header);
		mRelativeLayoutLL
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
	}

	/**
	 * Builds a single-choice dialog of the current tab's dates with the current index checked.
	 * Choosing a date sets the index, sets the arrows and redraws. The dialog is shown only when
	 * more than one date exists.
	 */
	void openDateDialog() {

		String title = "";
		if (selectedTab == 1) {
			title = "";
		} else {
			title = "Filter by Date";
		}

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		View convertView = (View) getActivity().getLayoutInflater().inflate(R.layout.filter_dialog, null);
		alertDialog.setView(convertView);

		final ListView lv = (ListView) convertView.findViewById(R.id.listView);

		final Button cancelButton = (Button) convertView.findViewById(R.id.btn_csdialog_cancel);
			cancelButton.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
			convertView.findViewById(R.id.view_bottom).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
			((TextView) convertView.findViewById(R.id.tv_title)).setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
			convertView.findViewById(R.id.view_sep).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {
				// Arrow rules, worked for 4 dates: index 0 shows only forward, index 3 shows only
				// back, and 1 or 2 show both. With a single date, the last two checks both match
				// at 0 and leave forward visible, but setTab then hides all arrows because the
				// list has one entry.
				if (position > -1) {

					selectedfilterIndex = position;
					img_frwd.setVisibility(View.INVISIBLE);
					img_bkwrd.setVisibility(View.INVISIBLE);

					if (selectedTab == 2) {
						int rSize = dateReceivedList.size();
						if (dateReceivedList != null || dateReceivedList.size() > 0) {
							if (selectedfilterIndex == (rSize - 1)) {
								img_frwd.setVisibility(View.INVISIBLE);
								img_bkwrd.setVisibility(View.VISIBLE);
							}
							if (selectedfilterIndex == 0) {
								img_frwd.setVisibility(View.VISIBLE);
								img_bkwrd.setVisibility(View.INVISIBLE);
							}
							if (selectedfilterIndex > 0 && selectedfilterIndex < (rSize - 1)) {
								img_frwd.setVisibility(View.VISIBLE);
								img_bkwrd.setVisibility(View.VISIBLE);
							}
						}
					} else if (selectedTab == 3) {
						int rSize = dateSentList.size();
						if (dateSentList != null || dateSentList.size() > 0) {
							if (selectedfilterIndex == (rSize - 1)) {
								img_frwd.setVisibility(View.INVISIBLE);
								img_bkwrd.setVisibility(View.VISIBLE);
							}
							if (selectedfilterIndex == 0) {
								img_frwd.setVisibility(View.VISIBLE);
								img_bkwrd.setVisibility(View.INVISIBLE);
							}
							if (selectedfilterIndex > 0 && selectedfilterIndex < (rSize - 1)) {
								img_frwd.setVisibility(View.VISIBLE);
								img_bkwrd.setVisibility(View.VISIBLE);
							}
						}
					}
					System.out.println("selectedfilterIndex =>> = " + selectedfilterIndex);
					// Runs after the arrow rules so its single-date check has the final say on
					// visibility.
					setTab(selectedTab,receivedObjList,sentObjList);
					if (dialog != null && dialog.isShowing())
						dialog.dismiss();

				}
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
			}
		});

		final TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
		textView.setText(title);

		// An adapter is attached only when the tab has meetings. With none, the list stays empty,
		// and the count check below keeps the dialog from showing.
		if (selectedTab == 1) {

		} else if (selectedTab == 2) {
			if (receivedObjList.size() > 0) {
				ShowDateAdapter adapter = new ShowDateAdapter(this, android.R.layout.simple_list_item_single_choice,
						dateReceivedList);
				lv.setAdapter(adapter);
					if (selectedfilterIndex > -1)
					lv.setItemChecked(selectedfilterIndex, true);
			}
		} else if (selectedTab == 3) {
			if (sentObjList.size() > 0) {
				ShowDateAdapter adapter = new ShowDateAdapter(this, android.R.layout.simple_list_item_single_choice,
						dateSentList);
				lv.setAdapter(adapter);
					if (selectedfilterIndex > -1)
					lv.setItemChecked(selectedfilterIndex, true);
			}

		}

		dialog = alertDialog.create();
		// With one date or none there is nothing to choose, so the dialog is created but not
		// shown.
		if (lv.getCount() > 1) {
			dialog.show();
			Handler handler = new Handler();
			// Size the dialog to its content once it has been laid out
			handler.post(new Runnable() {
				@Override
				public void run() {
					int totalHeight = 0;
					totalHeight = lv.getHeight() + (cancelButton.getHeight()
							+ (cancelButton.getTotalPaddingTop() * 2) + (cancelButton.getTotalPaddingBottom() * 2))
							+ textView.getHeight();
					totalHeight += 20;
					dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, totalHeight);
				}
			});
		}

	}

	/**
	 * Draws one tab. Tab 1 shows the calendar and registers its listeners. Tabs 2 and 3 mark the
	 * chosen tab, look up the meetings of the date at selectedfilterIndex and pass them to
	 * populateList. Callers must keep that index inside the tab's date list.
	 */
	void setTab(int tabType,ArrayList<Meeting> receivedList,ArrayList<Meeting> sendList) {

		if (tabType == 1) {

			if (getActivity().getCurrentFocus() != null)
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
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
			// Passing false makes the calendar show the full abbreviated weekday.
			setupDateTimeInterpreter(false);

			if (!UtilClass.isNullOrBlank(UtilClass.meeting)) {

				if (UtilClass.meeting.equalsIgnoreCase("GRID")) {
					filterGrid.setVisibility(View.GONE);
					filterListVw.setVisibility(View.VISIBLE);
					if (mWeekViewType != TYPE_THREE_DAY_VIEW) {
						mWeekViewType = TYPE_THREE_DAY_VIEW;
						mWeekView.setNumberOfVisibleDays(3);
					}
				} else {
					filterGrid.setVisibility(View.VISIBLE);
					filterListVw.setVisibility(View.GONE);
					if (mWeekViewType != TYPE_DAY_VIEW) {
						mWeekViewType = TYPE_DAY_VIEW;
						mWeekView.setNumberOfVisibleDays(1);
					}
				}
				if (mWeekViewType != TYPE_THREE_DAY_VIEW) {
					mWeekView.setColumnGap((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
					mWeekView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
					mWeekView.setEventTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
				}
			}else {
				filterGrid.setVisibility(View.GONE);
				filterListVw.setVisibility(View.VISIBLE);
				if (mWeekViewType != TYPE_THREE_DAY_VIEW) {
					mWeekViewType = TYPE_THREE_DAY_VIEW;
					mWeekView.setNumberOfVisibleDays(3);
					mWeekView.setColumnGap((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
					mWeekView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
					mWeekView.setEventTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
				}
			}

		} else if (tabType == 2) {
			// Received
			if (getActivity().getCurrentFocus() != null)
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
			// Tab markers: the selected tab's back view is hidden, and the other two show the
			// header-bar colour.
			v_AllBackView.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
			v_SentBackView.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());

			ll_search_filter.setVisibility(View.VISIBLE);
			v_AllBackView.setVisibility(View.VISIBLE);
			v_ReceiveBackView.setVisibility(View.GONE);
			v_SentBackView.setVisibility(View.VISIBLE);
			filterListVw.setVisibility(View.GONE);
			filterGrid.setVisibility(View.GONE);

			// When there are no received dates, tempReceivedList is not reassigned, so
			// populateList receives whatever it held before.
			if (dateReceivedList != null && dateReceivedList.size() > 0 && !dateReceivedList.isEmpty()) {
				dbHandler.open();
				System.out.println("selectedfilterIndex == ** == " + selectedfilterIndex);
				// The index must be in range here; the tab clicks reset it to 0, and the refresh
				// paths clamp it first.
				String str = dateReceivedList.get(selectedfilterIndex);
				// The stored date is parsed as MM/dd/yyyy and shown in the event's own date
				// format.
				tv_date_display.setText(UtilClass.convertDateformat(str, "MM/dd/yyyy",
						((MainHome_Activity) getActivity()).util.currentevents.dateFormat));
				// With a single date there is nowhere to move, so the dropdown and both arrows are
				// hidden.
				if (dateReceivedList.size() == 1) {
					img_down.setVisibility(View.INVISIBLE);
					img_frwd.setVisibility(View.INVISIBLE);
					img_bkwrd.setVisibility(View.INVISIBLE);
				}

				// Same query as in onCreateView, but narrowed to the one date.
				tempReceivedList = dbHandler.getAllMeeting(util.currentevents.eventID, userID, "RECEIVER", str);

				dbHandler.close();
			}
			// The received tab shows the per-date list; the sent list is only passed through to
			// the adapter.
			populateList(tabType,tempReceivedList,sendList);

		} else if (tabType == 3) {
			// Sent
			if (getActivity().getCurrentFocus() != null)
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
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
				String str = dateSentList.get(selectedfilterIndex);
				tv_date_display.setText(UtilClass.convertDateformat(str, "MM/dd/yyyy",
						((MainHome_Activity) getActivity()).util.currentevents.dateFormat));
				if (dateSentList.size() == 1) {
					img_down.setVisibility(View.INVISIBLE);
					img_frwd.setVisibility(View.INVISIBLE);
					img_bkwrd.setVisibility(View.INVISIBLE);
				}
				// Sent counterpart of the received query above, narrowed to the selected date.
				tempSentList = dbHandler.getAllMeeting(util.currentevents.eventID, userID, "SENDER", str);
				dbHandler.close();
			}
			populateList(tabType,receivedList,tempSentList);
		}

	}

	/**
	 * Shows the list area by default, then either switches to the calendar (tab 1), fills the list
	 * with a new MeetingAdapter (tabs 2 and 3 with meetings), or shows the no-result panel when
	 * the tab's list is null or empty. The adapter always receives both lists and the tab type.
	 */
	public void populateList(int tabType,ArrayList<Meeting> receivedList,ArrayList<Meeting> sendList) {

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

			if (!UtilClass.isNullOrBlank(UtilClass.meeting)) {

				if (UtilClass.meeting.equalsIgnoreCase("GRID")) {
					filterGrid.setVisibility(View.GONE);
					filterListVw.setVisibility(View.VISIBLE);
					if (mWeekViewType != TYPE_THREE_DAY_VIEW) {
						mWeekViewType = TYPE_THREE_DAY_VIEW;
						mWeekView.setNumberOfVisibleDays(3);
					}
				} else {
					filterGrid.setVisibility(View.VISIBLE);
					filterListVw.setVisibility(View.GONE);
					if (mWeekViewType != TYPE_DAY_VIEW) {
						mWeekViewType = TYPE_DAY_VIEW;
						mWeekView.setNumberOfVisibleDays(1);
					}
				}
				if (mWeekViewType != TYPE_THREE_DAY_VIEW) {
					mWeekView.setColumnGap((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
					mWeekView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
					mWeekView.setEventTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
				}
			}else {
				filterGrid.setVisibility(View.GONE);
				filterListVw.setVisibility(View.VISIBLE);
				if (mWeekViewType != TYPE_THREE_DAY_VIEW) {
					mWeekViewType = TYPE_THREE_DAY_VIEW;
					mWeekView.setNumberOfVisibleDays(3);
					mWeekView.setColumnGap((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
					mWeekView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
					mWeekView.setEventTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
				}
			}
		} else if (tabType == 2) {

			if (receivedList != null && !receivedList.isEmpty() && receivedList.size() > 0) {

				// Reads the event's name display setting from the activity's own database handler
				// and passes it to the adapter.
				String displayFormat = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"), ((MainHome_Activity) getActivity()).util.currentevents.eventID);
				MeetingAdapter meetingAdapter = new MeetingAdapter(this, getActivity(), receivedList, sendList, tabType,
						timeZone,displayFormat);
				listView.setAdapter(meetingAdapter);
			}else{
				// No meetings for this date: hides the list and calendar and shows the no-result
				// panel.
				rl_date_header.setVisibility(View.GONE);
				ll_no_result.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				swipeLayout.setVisibility(View.GONE);
				mWeekView.setVisibility(View.GONE);
				rl_calendar_view.setVisibility(View.GONE);

			}
		} else if (tabType == 3) {

			if (sendList != null && !sendList.isEmpty() && sendList.size() > 0) {
				String displayFormat = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"), ((MainHome_Activity) getActivity()).util.currentevents.eventID);
				MeetingAdapter meetingAdapter = new MeetingAdapter(this, getActivity(), receivedList, sendList, tabType,
						timeZone,displayFormat);
				listView.setAdapter(meetingAdapter);
			}else{
				rl_date_header.setVisibility(View.GONE);
				ll_no_result.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				swipeLayout.setVisibility(View.GONE);
				mWeekView.setVisibility(View.GONE);
				rl_calendar_view.setVisibility(View.GONE);

			}
		}
	}


	/**
	 * Case-insensitive title search. The query is lowercased and trimmed, and a meeting is kept
	 * when its lowercased title contains it; for example, "  Demo " matches "Product DEMO". A
	 * blank query returns the given list itself, not a copy, and null data with a non-blank query
	 * gives an empty list.
	 */
	private ArrayList<Meeting> getSearchResult(ArrayList<Meeting> data, String str) {
		ArrayList<Meeting> list;

		if (!UtilClass.isNullOrBlank(str)) {
			list = new ArrayList<Meeting>();
			String s = str.toLowerCase().trim();
			if (data != null) {
				for (int i = 0; i < data.size(); i++) {
					Meeting mMeeting = data.get(i);

					if (mMeeting.MeetingTitle.toLowerCase().indexOf(s) > -1) {
						list.add(mMeeting);
					}
				}
			}

		}

		else {

			list = data;
		}

		return list;
	}

	/**
	 * Calendar modes stored in mWeekViewType: one visible day.
	 */
	private static final int TYPE_DAY_VIEW = 1;
	/**
	 * Three visible days; the default mode.
	 */
	private static final int TYPE_THREE_DAY_VIEW = 2;
	/**
	 * Uses the short one-letter weekday only when the week-view menu item was chosen, and the full
	 * abbreviation for any other item.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		setupDateTimeInterpreter(item.getItemId() == R.id.action_week_view);

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Sets the calendar's header and hour labels. The dates follow the device locale, and
	 * shortDate cuts the weekday to one letter.
	 */
	private void setupDateTimeInterpreter(final boolean shortDate) {
		mWeekView.setDateTimeInterpreter(new DateTimeInterpreter() {
			@Override
			public String interpretDate(Calendar date) {
				// Produces text like " 3/5/yyyy,TUE", or " 3/5/yyyy,T" when shortDate is set. The
				// weekday is upper-cased in both cases.
				SimpleDateFormat weekdayNameFormat = new SimpleDateFormat("EEE", Locale.getDefault());
				String weekday = weekdayNameFormat.format(date.getTime());
				SimpleDateFormat format = new SimpleDateFormat(" M/d/yyyy", Locale.getDefault());

				if (shortDate)
					weekday = String.valueOf(weekday.charAt(0));
				return format.format(date.getTime()) + "," + weekday.toUpperCase();
			}

			@Override
			public String interpretTime(int hour) {
				// 12-hour labels: hour 0 gives "12\nAM", 9 gives "9\nAM", 12 gives "12\nPM", and
				// 15 gives "3\nPM".
				return hour > 11 ? (hour - 12 == 0 ? 12 : hour - 12) + "\nPM"
						: (hour == 0 ? "12\nAM" : hour + "\nAM");
			}
		});
	}
	/**
	 * Long press only shows a toast with the event's display text.
	 */
	@Override
	public void onEventLongPress(WeekViewEvent event, RectF eventRect) {
		Toast.makeText(getActivity(), "Long pressed event: " + event.getName(), Toast.LENGTH_SHORT).show();
	}
	/**
	 * The event id is the MeetingID parsed in onMonthChange, turned back into a string for the
	 * details screen.
	 */
	@Override
	public void onEventClick(WeekViewEvent event, RectF eventRect) {
		callDetailFragment(Long.toString(event.getId()));
	}
	/**
	 * Returns events for every meeting on each call, whatever the year and month; the WeekView
	 * code then places them. MeetingID must parse as a long, or Long.parseLong throws
	 * NumberFormatException. Each event is coloured with the header-bar colour.
	 */
	@Override
	public List<WeekViewEvent> onMonthChange(int newYear, int newMonth) {
		List<WeekViewEvent> events = new ArrayList<WeekViewEvent>();
		System.out.println("Meeting List size == " + allObjList.size());
		if (allObjList != null && allObjList.size() > 0 && !allObjList.isEmpty()) {
			for (int i = 0; i < allObjList.size(); i++) {
				Meeting meeting = allObjList.get(i);
				String meetingName = meeting.MeetingTitle;
				String meetingStartTime = meeting.MeetingStartDateTime;
				String meetingEndTime = meeting.MeetingEndDateTime;
				// Parses with the device's default locale and time zone. If a time fails to parse,
				// the stack trace is printed and that calendar keeps the current moment.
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
				// Three-line label: title, then the start-to-end time strings, then the venue.
				String CalDisplay = " " + meetingName + "\n" + meeting.MeetingStartTime + " to " + meeting.MeetingEndTime + "\n " + meeting.MeetingVenue;
				event = new WeekViewEvent(Long.parseLong(meeting.MeetingID), CalDisplay, calStartTime, calendTime);
				event.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
				events.add(event);
			}
		}
		return events;
	}

	/**
	 * Lists date strings for the date dialog. getItem returns null and getItemId returns 0, so the
	 * dialog works only with positions. The layout id given to the constructor is not used; rows
	 * always use the platform single-choice layout.
	 */
	class ShowDateAdapter extends BaseAdapter {

		private ArrayList<String> objects;
		private Activity context;

		ShowDateAdapter(Fragment context, int textViewResourceId, ArrayList<String> list) {
			objects = list;
			this.context = context.getActivity();
		}

		private class ViewHolder {
			TextView tv_text;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder;
			LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Inflates a row only when no recycled view is offered, and keeps its TextView in a
			// tag so recycled rows skip findViewById.
			if (convertView == null) {
				viewholder = new ViewHolder();

				convertView = li.inflate(android.R.layout.simple_list_item_single_choice, null);

				viewholder.tv_text = (TextView) convertView.findViewById(android.R.id.text1);

				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();

			}

			String str = objects.get(position);

			// Shows the stored MM/dd/yyyy date in the event's date format, in black text.
			viewholder.tv_text.setText(UtilClass.convertDateformat(str, "MM/dd/yyyy",
					((MainHome_Activity) getActivity()).util.currentevents.dateFormat));

			viewholder.tv_text.setTextColor(Color.BLACK);

			return convertView;
		}

		@Override
		public int getCount() {
			return objects.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
	}

	/**
	 * Opens the details screen with the meeting id and the current tab, so that screen knows which
	 * tab the meeting came from.
	 */
	public void callDetailFragment(String id) {

		MeetingDetails_Fragment meetingDetails_Fragment = new MeetingDetails_Fragment();
		Bundle bndl = new Bundle();
		bndl.putString("MEETINGID", id);
		bndl.putInt("TABTYPE", selectedTab);
		((MainHome_Activity) getActivity()).util.startFragment(this, meetingDetails_Fragment,
				"meetingDetails_Fragment", bndl);
	}

	/**
	 * Keys of the status rows checked when the filter dialog was last confirmed; it contains "All"
	 * when row 0 was checked. Empty means no status filter. Tab switches clear it.
	 */
	private ArrayList<String> selectedTypeList = new ArrayList<String>();
	/**
	 * Rows of the status dialog, rebuilt each time it opens: All, accepted, cancelled and pending,
	 * in that order.
	 */
	private ArrayList<MeetingLayoutChild> tmpFilterType = null;

	/**
	 * Builds a multi-choice dialog of meeting statuses, restores the earlier selection, and on OK
	 * stores the checked keys and redraws through populateFilteredList. The OK button is the
	 * layout's cancel button relabelled by its listener.
	 */
	private void openFilterDialog() {

		String title = "Meeting Status";
		if (getActivity().getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		View convertView = (View) getActivity().getLayoutInflater().inflate(R.layout.filter_dialog, null);
		alertDialog.setView(convertView);
		final Button okButton = (Button) convertView.findViewById(R.id.btn_csdialog_cancel);
			okButton.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
			convertView.findViewById(R.id.view_bottom).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
			((TextView) convertView.findViewById(R.id.tv_title)).setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
			convertView.findViewById(R.id.view_sep).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		final TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
		textView.setText(title);

		final ListView lv = (ListView) convertView.findViewById(R.id.listView);
		// Row 0 ("All") toggles every row; the other rows keep "All" in sync
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Worked example with 4 rows: after three status rows are checked, allcheckedcount is
			// 3, which equals 4 minus 1, so "All" is checked; unchecking any one of them unchecks
			// "All".
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MeetingLayoutChild layoutChild = (MeetingLayoutChild) lv.getAdapter().getItem(position);

				// Copies row 0's new checked state onto every row, including itself.
				if (layoutChild != null && position == 0) {
					SparseBooleanArray positions = lv.getCheckedItemPositions();
					for (int cnt = 0; cnt < tmpFilterType.size(); cnt++) {
						lv.setItemChecked(cnt, positions.get(0));
					}

				} else if (layoutChild != null) {
					SparseBooleanArray positions = lv.getCheckedItemPositions();
					int totalsize = lv.getAdapter().getCount();
					int allcheckedcount = 0;
					for (int i = 1; i < positions.size(); i++) {
						if (positions.get(i)) {
							allcheckedcount++;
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

		// This first dialog is replaced at the later create call. The OK listener reads the dialog
		// field when tapped, so it dismisses the second dialog, which is the one shown.
		dialog = alertDialog.create();

		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();

				// Rebuilds the keys from the checked positions. Positions whose stored value is
				// false (rows once checked, then cleared) are skipped.
				selectedTypeList.clear();
				SparseBooleanArray checked = lv.getCheckedItemPositions();
				for (int i = 0; i < checked.size(); i++) {
					// Item position in adapter
					int position = checked.keyAt(i);
					// Keep the status key if its row is checked
					if (position != -1 && checked.valueAt(i)) {

						MeetingLayoutChild layoutChild = (MeetingLayoutChild) lv.getAdapter().getItem(position);
						selectedTypeList.add(layoutChild.key);
					}
				}
				System.out.println("selectedTypeList  == " + selectedTypeList.toString());
				isFilterClicked = true;
				populateFilteredList();
			}
		});

		// Keys are the display strings from resources plus the literal "All".
		// getSelectedMeetingByType matches meetings against these strings with contains().
		tmpFilterType = new ArrayList<MeetingLayoutChild>();
		MeetingLayoutChild all = new MeetingLayoutChild();
		all.key = "All";
		tmpFilterType.add(all);

		MeetingLayoutChild all1 = new MeetingLayoutChild();
		all1.key = getResources().getString(R.string.accept_btn);
		tmpFilterType.add(all1);

		MeetingLayoutChild all2 = new MeetingLayoutChild();
		all2.key = getResources().getString(R.string.cancel_btn);
		tmpFilterType.add(all2);

		MeetingLayoutChild all3 = new MeetingLayoutChild();
		all3.key = getResources().getString(R.string.pending_meeting);
		tmpFilterType.add(all3);

		MeetingFilterAdapter adapter = new MeetingFilterAdapter(this,
				android.R.layout.simple_list_item_multiple_choice, tmpFilterType);
		lv.setAdapter(adapter);
		lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		// Restores the last selection: "All" checks every row, otherwise each saved key's row is
		// checked. With no saved keys, every row starts checked.
		if (selectedTypeList != null && !selectedTypeList.isEmpty()) {

			if (selectedTypeList.contains("All")) {
				for (MeetingLayoutChild mlayoutchild : tmpFilterType) {
					lv.setItemChecked(tmpFilterType.indexOf(mlayoutchild), true);
				}
			} else {
				for (String typeId : selectedTypeList) {
					System.out.println("typeId == " + typeId);
					// getSeletedTypePosition returns -1 when a saved key matches no row.
					lv.setItemChecked(getSeletedTypePosition(tmpFilterType, typeId), true);

				}
			}
		} else {
			if (selectedTypeList.isEmpty()) {
				for (MeetingLayoutChild mlayoutchild : tmpFilterType) {
					lv.setItemChecked(tmpFilterType.indexOf(mlayoutchild), true);
				}

			}
		}

		dialog = alertDialog.create();

		// The dialog always has four rows here, so it is always shown; the height is sized the
		// same way as in the date dialog.
		if (lv.getCount() >= 1) {
			dialog.show();
			Handler handler = new Handler();
			handler.post(new Runnable() {
				@Override
				public void run() {
					int totalHeight = 0;
					totalHeight = lv.getHeight() + (okButton.getHeight()
							+ (okButton.getTotalPaddingTop() * 2) + (okButton.getTotalPaddingBottom() * 2))
							+ textView.getHeight();
					totalHeight += 20;
					dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, totalHeight);
				}
			});
		}
	}

	/**
	 * Returns the index of the first row whose key equals typeId, ignoring case, or -1 when the
	 * list is null, empty or has no match.
	 */
	private int getSeletedTypePosition(ArrayList<MeetingLayoutChild> layoutTypechild, String typeId) {
		int position = -1;

		if (layoutTypechild != null && !layoutTypechild.isEmpty()) {
			for (MeetingLayoutChild mLayoutTypeChild : layoutTypechild) {
				if (mLayoutTypeChild != null && mLayoutTypeChild.key.equalsIgnoreCase(typeId)) {
					position = layoutTypechild.indexOf(mLayoutTypeChild);
					break;
				}
			}
		}
		return position;
	}

	/**
	 * Applies the search text first, then the status keys, and redraws the current tab. No keys,
	 * or "All", keeps the whole search result. Otherwise meetings are grouped by key in the order
	 * of the keys, and a meeting that matches two keys appears twice. Tab 1 is left unchanged.
	 */
	private void populateFilteredList() {

		String str = edtxt_search.getText().toString();
		ArrayList<Meeting> tempfilteredList = new ArrayList<Meeting>();

		if (selectedTab == 1) {

		} else if (selectedTab == 2) {
			tempList = getSearchResult(tempReceivedList, str);
			ArrayList<Meeting> tempFilterlist = new ArrayList<Meeting>();

			if (selectedTypeList.isEmpty()) {
				tempFilterlist.addAll(tempList);
			} else if (selectedTypeList.contains("All")) {
				tempFilterlist.addAll(tempList);
			} else {

				for (String typeId : selectedTypeList) {
					for (Meeting tempMeeting : tempList) {
						Meeting meeting = getSelectedMeetingByType(tempMeeting, typeId);
						if (meeting != null)
							tempFilterlist.add(meeting);
					}
				}
			}
			this.populateList(selectedTab,tempFilterlist,tempSentList);

		} else if (selectedTab == 3) {
			tempList = getSearchResult(tempSentList, str);
			ArrayList<Meeting> tempFilterlist = new ArrayList<Meeting>();

			if (selectedTypeList.isEmpty()) {
				tempFilterlist.addAll(tempList);
			} else if (selectedTypeList.contains("All")) {
				tempFilterlist.addAll(tempList);
			} else {

				tempFilterlist = new ArrayList<Meeting>();
				for (String typeId : selectedTypeList) {
					for (Meeting tempMeeting : tempList) {
						Meeting meeting = getSelectedMeetingByType(tempMeeting, typeId);
						if (meeting != null)
							tempFilterlist.add(meeting);
					}
				}
			}

			this.populateList(selectedTab,tempReceivedList,tempFilterlist);

		}
	}

	/**
	 * Returns the meeting when the key names a status it has: accepted when IsAccepted is true,
	 * cancelled when IsDeclined or IsCanceled is true, or pending when none of IsAccepted,
	 * IsDeclined, IsReschedule and IsCanceled is true. Otherwise it returns null. The flags are
	 * strings, so only "true" in any letter case counts.
	 */
	private Meeting getSelectedMeetingByType(Meeting meeting, String typeId) {
		System.out.println("typeId  == " + typeId);
		if ((typeId.contains(getResources().getString(R.string.accept_btn))
				&& Boolean.parseBoolean(meeting.IsAccepted))

				|| (typeId.contains(getResources().getString(R.string.cancel_meeting))
						&& (Boolean.parseBoolean(meeting.IsDeclined) || Boolean.parseBoolean(meeting.IsCanceled)))

				|| (typeId.contains(getResources().getString(R.string.pending_meeting))
						&& (!Boolean.parseBoolean(meeting.IsAccepted) && !Boolean.parseBoolean(meeting.IsDeclined)
								&& !Boolean.parseBoolean(meeting.IsReschedule)
								&& !Boolean.parseBoolean(meeting.IsCanceled)))) {
			return meeting;
		}
		return null;
	}
	/**
	 * Swipe refresh: without a network connection it shows a toast and stops the spinner. With a
	 * connection it runs util's refresh on the main thread, stops the spinner and redraws. Only
	 * setTab's per-date query reads new data; the date lists and full lists are not reloaded here.
	 * Any exception only stops the spinner.
	 */
	@Override
	public void onRefresh() {
		if (UtilClass.isNetworkAvailable(getActivity())) {
			try{
				util.refreshIncrementalServiceByType(dbHandler, 3);
			}catch (Exception e){
				if (swipeLayout.isRefreshing()) {
					swipeLayout.setRefreshing(false);
				}
				return;
			}

			try{
					if (swipeLayout.isRefreshing()) {
							swipeLayout.setRefreshing(false);
						}
				setTab(selectedTab,receivedObjList,sentObjList);
			}catch (Exception e){

			}


		} else {
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();

			if (swipeLayout.isRefreshing()) {
				swipeLayout.setRefreshing(false);
			}

		}
	}

	/**
	 * Example: dateReceivedList shrinks from 5 dates to 3 while the index is 4, so the index
	 * resets to 0, the back arrow hides and the forward arrow shows. Tab 3 checks the sent dates;
	 * every other tab checks the received dates.
	 */
	private void clampFilterIndex() {
		ArrayList<String> dates = selectedTab == 3 ? dateSentList : dateReceivedList;
		if (dates != null && selectedfilterIndex >= dates.size()) {
			selectedfilterIndex = 0;
			img_bkwrd.setVisibility(View.INVISIBLE);
			img_frwd.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fetches meetings changed since the stored last-update time for this event. The task gets the
	 * event id, that time, "0" and the user id. On success, the callback writes the meetings,
	 * removes the meetings they replaced, reloads every list from the database and redraws the
	 * current tab.
	 */
	void init() {

		final String eventId = util.currentevents.eventID;
		dbHandler.open();
		final String lastUpdateTime = dbHandler.getLastUpdateTime("MEETING", eventId,"0");
		MeetingFetchTask meetingFetchTask = new MeetingFetchTask(activity, new CompleteTask() {
			@Override
			public void completeTask(Object obj) {
				// The fetch completes asynchronously; once the fragment is detached, none of its
				// views may be touched.
				if (isAdded()) {
					if (obj instanceof ParseMeeting ) {
						ParseMeeting parseMeeting = (ParseMeeting) obj;

						// IsSuccess is a string. When it is missing or empty, only the server
						// message is shown; a non-empty value counts as success only when it
						// parses as true.
						if (parseMeeting.IsSuccess != null && parseMeeting.IsSuccess.length() > 0) {
							boolean success = Boolean.parseBoolean(parseMeeting.IsSuccess);
							if (success) {

								dbHandler.open();

								if (parseMeeting.meetingList != null && !parseMeeting.meetingList.isEmpty()) {
									dbHandler.insertorupdateMeeting(parseMeeting.meetingList);
								}

								// Drop meetings that were replaced by a rescheduled one
								if (parseMeeting.meetingList != null && !parseMeeting.meetingList.isEmpty()) {
									// A meeting that names a RescheduledMeetingID replaced an
									// older one, so that older meeting is deleted. A result of -1
									// is logged without the "deleted" message.
									for (int j = 0; j < parseMeeting.meetingList.size(); j++) {
										dbHandler.open();
										String delMeetingID = parseMeeting.meetingList.get(j).RescheduledMeetingID;
										if (!UtilClass.isNullOrBlank(delMeetingID)) {
											long result = dbHandler.deleteMeeting(util.currentevents.eventID, delMeetingID);
											Log.e("result  == ", String.valueOf(result));
											System.out.println(
													"deleted from db == result after getting push == " + result);
											if (result != -1) {
												Log.e("delMeetingID Meeting deleted == delMeetingID== ", String.valueOf(delMeetingID));
											}
										}
									}
								}

								Toast.makeText(activity, parseMeeting.message, Toast.LENGTH_SHORT).show();
								// Each non-empty list is replaced with a new empty one before the
								// reload below fills it again.
								if (allObjList != null && allObjList.size() > 0)
									allObjList = new ArrayList<Meeting>();
								if (dateReceivedList != null && dateReceivedList.size() > 0)
									dateReceivedList = new ArrayList<String>();
								if (dateSentList != null && dateSentList.size() > 0)
									dateSentList = new ArrayList<String>();
								if (receivedObjList != null && receivedObjList.size() > 0)
									receivedObjList = new ArrayList<Meeting>();
								if (sentObjList != null && sentObjList.size() > 0)
									sentObjList = new ArrayList<Meeting>();

								dbHandler.open();


								txt_topHeading.setText(dbHandler.getHeaderCaptionforList(util.currentevents.eventID,
										String.valueOf(41)));
								dateReceivedList = dbHandler.getDateMeeting(util.currentevents.eventID, userID,
										"RECEIVER");
								dateSentList = dbHandler.getDateMeeting(util.currentevents.eventID, userID, "SENDER");
								System.out.println(" Size of sentList ==== " + sentObjList.size());

								allObjList = dbHandler.getAllMeeting(util.currentevents.eventID, userID, "", "");
								System.out.println(" Size of allObjList ==== " + allObjList.size());
								receivedObjList = dbHandler.getAllMeeting(util.currentevents.eventID, userID,
										"RECEIVER", "");
								System.out.println(" Size of receivedObjList ==== " + receivedObjList.size());
								sentObjList = dbHandler.getAllMeeting(util.currentevents.eventID, userID, "SENDER",
										"");

								System.out.println(" Size of sentObjList ==== " + sentObjList.size());
								dbHandler.close();

								try{
									if (swipeLayout.isRefreshing()) {
										swipeLayout.setRefreshing(false);
									}
									// Clamped before setTab for the same reason as in the refresh
									// button: the reloaded date list may be shorter than the
									// current index.
									clampFilterIndex();
									setTab(selectedTab,receivedObjList,sentObjList);
								}catch (Exception e){

								}


							} else{
								if (parseMeeting.message != null && parseMeeting.message.trim().length() > 0) {
									Toast.makeText(activity, parseMeeting.message, Toast.LENGTH_SHORT).show();
								}
							}

						} else {
							if (parseMeeting.message != null && parseMeeting.message.trim().length() > 0) {
								Toast.makeText(activity, parseMeeting.message, Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			}
		});
		meetingFetchTask.execute(eventId, lastUpdateTime, "0", userID);
	}

	/**
	 * If the support library's Fragment class has no mChildFragmentManager field, or the field
	 * cannot be set, the lookup error is rethrown as a RuntimeException and detaching fails.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		// Reset the support library's child fragment manager so a reattached fragment gets a fresh one
		try {
			Field  childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
