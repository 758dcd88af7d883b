/*
 * Shows the signed-in user's meetings for the current event in a WeekView calendar and routes taps
 * to the screens that set up or show meetings. onCreateView runs view lookup, listener wiring,
 * database loading, calendar setup, visibility and branding in that order, because each later step
 * reads the activity reference, configuration objects or end times that an earlier step set.
 * Meetings are read from the local database once, when the view is created, filtered by a status
 * index kept in UtilClass. onMonthChange turns them into events coloured by accepted,
 * canceled/declined or pending hex codes from the attendee configuration. The status index and the
 * is_grid flag are static UtilClass state that outlives this fragment, so the filter dialog,
 * layout toggles and set-up button all write state that the next view creation reads.
 */
package ws.e2m.inerativa.screens.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import ws.e2m.calendar.DateTimeInterpreter;
import ws.e2m.calendar.WeekView;
import ws.e2m.calendar.WeekViewEvent;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.Meeting;
import ws.e2m.inerativa.models.MeetingConfigurationAttendee;
import ws.e2m.inerativa.models.MeetingConfigurationGenuis;
import ws.e2m.inerativa.models.MeetingTopic;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Besides being a Fragment, it is its own click listener for every header and search control, and
 * it is the WeekView's month-change and event-click callback, so all calendar data and taps pass
 * through this instance.
 */
public class MeetingViewFragment extends Fragment implements OnClickListener, ChangeBrand, WeekView.MonthChangeListener, WeekView.EventClickListener {

    private View vw_root; // Root View
    private TextView tv_header; // Header TextView
    private ImageView iv_set_meeting, iv_grid, iv_list, iv_refresh, iv_filter, iv_toggle; // Buttons
    private EditText edtxt_search; // Search Edit Text
    private LinearLayout ll_set_up_meeting, ll_header;
    /**
     * The calendar itself; initData configures it and setVisibility later changes its visible day
     * count to 3 or 1.
     */
    private WeekView mWeekView; // Week View
    private ListView lv_search_view; // ListView
    /**
     * Scratch value rebuilt for each meeting inside onMonthChange and then folded into that
     * event's title.
     */
    private String meetingName; // get meeting name for day view
    /**
     * currentDateTime is captured once in initData, so the end-time checks in setVisibility and
     * onClick compare against the moment the view was created, not the moment of the tap. The two
     * end times are epoch milliseconds parsed from the configurations.
     */
    private long currentDateTime, attendeeEndDt, genuiusEndDt;
    /**
     * Holds the icon used to decide which set-up flow applies, the activation end date and time,
     * and the comma-separated colour codes used for events and filter tiles.
     */
    private MeetingConfigurationAttendee meetingConfigurationAttendee;
    private MeetingConfigurationGenuis meetingConfigurationGenuis;
    /**
     * Filled only in initDB, so a filter change takes effect only when the view is created again.
     */
    private ArrayList<Meeting> list_meetings;
    // Calendar Objects
    Calendar calStart;
    Calendar calEnd;
    /**
     * Public and overwritten for each meeting in onMonthChange; after a pass it holds the last
     * event built.
     */
    public WeekViewEvent event;
    private Dialog dialog; //Status Dialog

    /**
     * Assigned in initDB; initData, branding and later callbacks read it, so initDB must run
     * before them.
     */
    private MainHome_Activity activity; // MainHome activity Object


    // Default Methods
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The root is inflated first because initUI looks up the fragment's own views through it.
        vw_root = inflater.inflate(R.layout.fragment_meeting_view, container, false);
        initUI();
        setClickListner();
        // Must precede initData and setVisibility: both read the configuration objects it loads,
        // and initData's header lookup reads the activity field it assigns.
        initDB();
        initData();
        // Runs after initData because the alpha choice compares the end times computed there.
        setVisibility();
        branding(vw_root);
        return vw_root;
    }

    // initUI
    private void initUI() {
        // The header text, set-meeting button, grid/list buttons and toggle are looked up in the
        // activity's layout rather than this fragment's view, so they persist across screens and
        // are shown or hidden by onResume and onStop.
        tv_header = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        iv_set_meeting = (ImageView) getActivity().findViewById(R.id.iv_set_meeting);
        ll_set_up_meeting = (LinearLayout) getActivity().findViewById(R.id.ll_set_up_meeting);
        iv_grid = (ImageView) getActivity().findViewById(R.id.iv_change_grid_hdr);
        iv_list = (ImageView) getActivity().findViewById(R.id.iv_change_list_hdr);
        ll_header = (LinearLayout) vw_root.findViewById(R.id.ll_header);
        iv_refresh = (ImageView) vw_root.findViewById(R.id.iv_refresh);
        iv_filter = (ImageView) vw_root.findViewById(R.id.iv_filter);
        iv_toggle = (ImageView) getActivity().findViewById(R.id.btn_home);
        edtxt_search = (EditText) vw_root.findViewById(R.id.edtxt_search);
        mWeekView = (WeekView) vw_root.findViewById(R.id.weekView);
        lv_search_view = (ListView) vw_root.findViewById(R.id.lv_search_view);

    }

    // InitData
    private void initData() {
        tv_header.setText(activity.databaseHandler.getHeaderCaptionforList(activity.util.currentevents.eventID, String.valueOf(41)));
        // applyDimension converts density-independent units to pixels; for example 8 dp at a
        // display density of 2.0 becomes 16 px, and the int cast drops any fraction.
        mWeekView.setColumnGap((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
        mWeekView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        // Set the size of event text in the CalendarView
        mWeekView.setEventTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        // Set an action when any event is clicked.
        mWeekView.setOnEventClickListener(this);
        // The week view has infinite scrolling horizontally. We have to provide the events of a
        // month every time the month changes on the week view.
        mWeekView.setMonthChangeListener(this);
        // Set Indicator time interpreters of the week view.
        setupDateTimeInterpreter(false);
        mWeekView.setShowNowLine(true);
        mWeekView.setNowLineColor(activity.util.currentevents.Branding.getIconback());
        // Provisional value only; setVisibility replaces it with 3 or 1 according to
        // UtilClass.is_grid.
        mWeekView.setNumberOfVisibleDays(3);
        // Set the amount of free space between two events that occur on the same day and in the same column.
        mWeekView.setOverlappingEventGap((int) getResources().getDimension(R.dimen.event_filter_sep));
        // Only when there are no arguments does goToMeetingDate run. Arguments that lack SEND_DATE
        // or SEND_TIME skip both branches, and the calendar is not moved.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("SEND_DATE") && bundle.containsKey("SEND_TIME")) {
                SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH);
                SimpleDateFormat outputTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                // SEND_TIME arrives as 12-hour text such as "02:30PM"; it is reparsed as
                // "14:30:00" so it can be appended to SEND_DATE and parsed with the 24-hour df
                // pattern, and hour 14 is then passed to goToHour.
                SimpleDateFormat inputtimeFormat = new SimpleDateFormat("hh:mmaa", Locale.ENGLISH);
                String result = "";
                try {
                    // If the time fails to parse, result stays empty and the combined string no
                    // longer matches df, so the second parse also fails and the calendar is not
                    // moved.
                    result = outputTimeFormat.format(inputtimeFormat.parse(bundle.getString("SEND_TIME")));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar calendar = Calendar.getInstance();
                try {
                    calendar.setTime(df.parse(bundle.getString("SEND_DATE") + " " + result));
                    double val = calendar.get(Calendar.HOUR_OF_DAY);
                    mWeekView.goToDate(calendar);
                    mWeekView.goToHour(val);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }

        } else {
            goToMeetingDate(); // go to today or the event start date
        }
        // mutate gives this EditText its own copy of the background drawable, so the black filter
        // does not tint other views that share the same drawable resource.
        edtxt_search.getBackground().mutate().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
        edtxt_search.setFocusable(false); // search opens a separate screen on click
        //get current Date
        currentDateTime = System.currentTimeMillis();
        // Both configurations store the end date and time as separate strings; they are joined
        // with a space to fit the "dd/MM/yyyy hh:mm a" pattern before conversion to milliseconds.
        genuiusEndDt = UtilClass.convertDateIntoMiliSec(meetingConfigurationGenuis.ActivationEndDate + " " + meetingConfigurationGenuis.ActivationEndTime, "dd/MM/yyyy hh:mm a");
        attendeeEndDt = UtilClass.convertDateIntoMiliSec(meetingConfigurationAttendee.ActivationEndDate + " " + meetingConfigurationAttendee.ActivationEndTime, "dd/MM/yyyy hh:mm a");
    }

    /**
     * Button Click set on ImageView and EditText
     */
    private void setClickListner() {
        // Every control uses this fragment as its listener; onClick tells them apart by view id.
        iv_set_meeting.setOnClickListener(this);
        iv_grid.setOnClickListener(this);
        iv_list.setOnClickListener(this);
        iv_refresh.setOnClickListener(this);
        iv_filter.setOnClickListener(this);
        iv_toggle.setOnClickListener(this);
        edtxt_search.setOnClickListener(this);
    }

    /**
     * SetVisibility of some ImageView,ListView and WeekView
     */
    private void setVisibility() {
        // The list view is hidden on both branches; only the calendar is ever shown here, with 3
        // days in grid mode and 1 day otherwise.
        lv_search_view.setVisibility(View.GONE);
        mWeekView.setVisibility(View.VISIBLE);
        if (UtilClass.is_grid) {
            iv_grid.setVisibility(View.GONE);
            iv_list.setVisibility(View.VISIBLE);
            lv_search_view.setVisibility(View.GONE);
            mWeekView.setVisibility(View.VISIBLE);
            mWeekView.setNumberOfVisibleDays(3);
        } else {
            iv_grid.setVisibility(View.VISIBLE);
            iv_list.setVisibility(View.GONE);
            lv_search_view.setVisibility(View.GONE);
            mWeekView.setVisibility(View.VISIBLE);
            mWeekView.setNumberOfVisibleDays(1);
        }
        // The button is dimmed to half opacity when exactly one of the two set-up icons is
        // configured and that side's end time has passed. If both icons are set or neither is, the
        // alpha is left as it was.
        if ((!UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon) && UtilClass.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon))) {
            if (attendeeEndDt > currentDateTime)
                iv_set_meeting.setAlpha(1.0f);
            else
                iv_set_meeting.setAlpha(0.5f);

        } else if ((UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon) && !UtilClass.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon))) {
            if (genuiusEndDt > currentDateTime)
                iv_set_meeting.setAlpha(1.0f);
            else
                iv_set_meeting.setAlpha(0.5f);
        }
    }

    /**
     * Initialize Database
     */
    private void initDB() {
        activity = (MainHome_Activity) getActivity();
        // The handler is opened only around the three reads and then closed; callDetailView and
        // onMonthChange open and close it again for their own queries.
        activity.databaseHandler.open();
        meetingConfigurationAttendee = activity.databaseHandler.getMeetingConfigurationAttendee(activity.util.currentevents.eventID);
        meetingConfigurationGenuis = activity.databaseHandler.getMeetingConfigurationGenuis(activity.util.currentevents.eventID);
        // The current UtilClass.mMeetingStatusIndex decides which meetings are loaded; the filter
        // dialog changes that index.
        list_meetings = activity.databaseHandler.getAllMeetingforCalendar(activity.util.currentevents.eventID, activity.util.user.userID, UtilClass.mMeetingStatusIndex);
        activity.databaseHandler.close();
    }

    @Override
    public void onResume() {
        // The host is cast to MainHome_Activity here and elsewhere; this fragment depends on that
        // host for its database handler, util object and menu handling.
        super.onResume();
        ((MainHome_Activity) getActivity()).sm.setTouchModeAbove(2);
        ((MainHome_Activity) getActivity()).setNotificationLayout(0);
        // onStop hides these shared header controls, so they are shown again here. The set-meeting
        // button is hidden only when neither icon is configured.
        ll_set_up_meeting.setVisibility(View.VISIBLE);
        if ((UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon) && UtilClass.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon))) {
            iv_set_meeting.setVisibility(View.GONE);
        }else{
            iv_set_meeting.setVisibility(View.VISIBLE);
        }
        // Only the button for the mode not currently shown is visible; for example in grid mode
        // the list button appears so the user can switch to the one-day view.
        if (UtilClass.is_grid) {
            iv_list.setVisibility(View.VISIBLE);
            iv_grid.setVisibility(View.GONE);
        } else {
            iv_list.setVisibility(View.GONE);
            iv_grid.setVisibility(View.VISIBLE);
        }
    }

    // Restore the touch mode and hide the header controls when the fragment stops
    @Override
    public void onStop() {
        super.onStop();
        ((MainHome_Activity) getActivity()).sm.setTouchModeAbove(1);
        // These controls belong to the activity layout, so they are hidden when this fragment
        // stops, which keeps them off whatever screen comes next.
        ll_set_up_meeting.setVisibility(View.GONE);
        iv_set_meeting.setVisibility(View.GONE);
        iv_grid.setVisibility(View.GONE);
        iv_list.setVisibility(View.GONE);
    }

    /**
     * Apply Branding
     */
    @Override
    public void branding(View view) {
        // Both colours come from the current event's branding; the view argument is not read.
        tv_header.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());
        ll_header.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
    }

    /**
     * goToMeetingDate on the basis of currently date.
     */
    private void goToMeetingDate() {
        // The event's start and end use a different pattern from the SEND_DATE argument,
        // "yyyy-MM-dd HH:mm:ss".
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Calendar calendarStart = Calendar.getInstance();
        Calendar calendarEnd = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        try {
            calendarStart.setTime(df.parse(activity.util.currentevents.startDate));
            calendarEnd.setTime(df.parse(activity.util.currentevents.endDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Check event Date Lies between these two dates or not
        if (today.getTime().after(calendarStart.getTime()) && today.getTime().before(calendarEnd.getTime())) {
            // Scrolls to the current day and hour so that an ongoing event opens at the present
            // time.
            mWeekView.goToToday();
            mWeekView.goToHour(today.get(Calendar.HOUR_OF_DAY));
        } else {
            mWeekView.goToDate(calendarStart);
        }
    }

    @Override
    public void onClick(View view) {
        // Each case handles one control from setClickListner; an id not listed does nothing.
        switch (view.getId()) {
            case R.id.iv_filter:
                lv_search_view.setVisibility(View.GONE);
                mWeekView.setVisibility(View.VISIBLE);
                statusDialog();
                break;
            case R.id.btn_home:
                ((MainHome_Activity) getActivity()).toggle();
                break;
            case R.id.edtxt_search:
                // The search field is not focusable, so a tap here opens the separate search
                // screen instead of typing inline.
                MeetingSearchViewFragment meetingSearchViewFragment = new MeetingSearchViewFragment();
                activity.util.startFragment(this, meetingSearchViewFragment, "meetingSearchViewFragment");
                break;
            case R.id.iv_refresh:
                refreshData();
                break;
            case R.id.iv_set_meeting:
                // Starting a new meeting resets the shared filter to index 0 and grid mode, and
                // clears the shared date and topic lists before the set-up screens run.
                UtilClass.mMeetingStatusIndex = 0;
                UtilClass.is_grid = true;
                UtilClass.mMeetingDateList.clear();
                UtilClass.mMeetingTopicList.clear();
                // Routing depends on which icons are configured. With both, a type chooser opens.
                // With only the attendee icon, the attendee screen opens. With only the other
                // icon, the topic screen opens. A single-icon flow shows a toast instead once its
                // end time is before currentDateTime. With neither icon, nothing happens.
                if (!UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon) && !UtilClass.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon)) {
                    MeetingTypeFragment meetingTypeFragment = new MeetingTypeFragment();
                    activity.util.startFragment(this, meetingTypeFragment, "meetingTypeFragment");
                } else if (!UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon) && UtilClass.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon)) {
                    if (attendeeEndDt > currentDateTime) {
                        MeetingAttendeeViewFragment meetingAttendeeViewFragment = new MeetingAttendeeViewFragment();
                        activity.util.startFragment(this, meetingAttendeeViewFragment, "meetingAttendeeViewFragment");
                    } else {
                        Toast.makeText(getActivity(), "Date Time is not available", Toast.LENGTH_SHORT).show();
                    }
                } else if (UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon) && !UtilClass.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon)) {
                    if (genuiusEndDt > currentDateTime) {
                        MeetingTopicFragment meetingTopicFragment = new MeetingTopicFragment();
                        activity.util.startFragment(this, meetingTopicFragment, "meetingTopicFragment");
                    } else {
                        Toast.makeText(getActivity(), "Date Time is not available", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            // Grid mode shows three days and offers the list button; list mode shows one day and
            // offers the grid button. Each also writes UtilClass.is_grid so setVisibility and
            // onResume restore the same mode.
            case R.id.iv_change_grid_hdr:
                ((MainHome_Activity) getActivity()).onOptionsItemSelectedForDynamicMenu(41);
                lv_search_view.setVisibility(View.GONE);
                mWeekView.setVisibility(View.VISIBLE);
                mWeekView.setNumberOfVisibleDays(3);
                iv_grid.setVisibility(View.GONE);
                iv_list.setVisibility(View.VISIBLE);
                UtilClass.is_grid = true;
                break;
            case R.id.iv_change_list_hdr:
                ((MainHome_Activity) getActivity()).onOptionsItemSelectedForDynamicMenu(41);
                lv_search_view.setVisibility(View.GONE);
                mWeekView.setVisibility(View.VISIBLE);
                mWeekView.setNumberOfVisibleDays(1);
                iv_grid.setVisibility(View.VISIBLE);
                iv_list.setVisibility(View.GONE);
                UtilClass.is_grid = false;
                break;
        }
    }

    /**
     * @param shortDate true to show only the first letter of the week day name.
     *                  Set up a date time interpreter which will show short date values when in week view and long
     *                  date values otherwise.
     */
    private void setupDateTimeInterpreter(final boolean shortDate) {
        // initData installs this with shortDate false; onOptionsItemSelected installs it again
        // with true only for the week-view menu item.
        mWeekView.setDateTimeInterpreter(new DateTimeInterpreter() {
            @Override
            public String interpretDate(Calendar date) {
                // Both formatters use the device locale, while the date pattern comes from the
                // current event, so labels follow the event's format with locale-specific names.
                SimpleDateFormat weekdayNameFormat = new SimpleDateFormat("EEE", Locale.getDefault());
                String weekday = weekdayNameFormat.format(date.getTime());
                SimpleDateFormat format = new SimpleDateFormat(activity.util.currentevents.dateFormat, Locale.getDefault());
                // All android api level do not have a standard way of getting the first letter of
                // the week day name. Hence we get the first char programmatically.
                if (shortDate)
                    weekday = String.valueOf(weekday.charAt(0));
                // Produces two lines, the formatted date and then the uppercased weekday, for
                // example "MON", or just "M" when shortDate is true.
                return format.format(date.getTime()) + "\n" + weekday.toUpperCase();
            }

            @Override
            public String interpretTime(int hour) {
                // Maps a 24-hour value to a 12-hour label on two lines: 0 gives "12\nAM", 11 gives
                // "11\nAM", 12 gives "12\nPM", and 13 gives "1\nPM".
                return hour > 11 ? (hour - 12 == 0 ? 12 : hour - 12) + "\nPM" : (hour == 0 ? "12\nAM" : hour + "\nAM");
            }
        });
    }

    /**
     * @param id opens the attendee or expert meeting detail screen for the meeting with this id.
     */
    public void callDetailView(String id) {
        // The id comes from onEventClick, where it was the event's long id turned back into a
        // string.
        activity.databaseHandler.open();
        Meeting meeting = activity.databaseHandler.getSpecificMeeting(activity.util.currentevents.eventID, id);
        activity.databaseHandler.close();
        Bundle bundle = new Bundle();
        bundle.putString("MEETINGID", id);
        // A meeting that is not found opens nothing. TopicID "0" opens the attendee info screen;
        // any other TopicID, including a blank one, opens the expert screen. Both receive the id
        // under "MEETINGID".
        if (meeting != null) {
            if (!UtilClass.isNullOrBlank(meeting.TopicID) && meeting.TopicID.equalsIgnoreCase("0")) {
                MeetingAttendeeInfoFragment meetingAttendeeInfoFragment = new MeetingAttendeeInfoFragment();
                ((MainHome_Activity) getActivity()).util.startFragment(this,meetingAttendeeInfoFragment,"meetingAttendeeInfoFragment",bundle);
            } else {
                MeetingExpertInfoFragment meetingExpertInfoFragment = new MeetingExpertInfoFragment();
                ((MainHome_Activity) getActivity()).util.startFragment(this,meetingExpertInfoFragment,"meetingExpertInfoFragment",bundle);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item rebuilds the interpreter; only action_week_view turns on one-letter weekdays.
        setupDateTimeInterpreter(item.getItemId() == R.id.action_week_view);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onEventClick(WeekViewEvent event, RectF eventRect) {
        // WeekViewEvent ids are built from MeetingID in onMonthChange, so this recovers the
        // meeting id for the database lookup.
        callDetailView(Long.toString(event.getId()));
    }

    /**
     * Builds the calendar events for the loaded meetings, coloured by their status.
     *
     * @param newYear  new Year value
     * @param newMonth new month value
     * @return the list of all meeting of currently signed user.
     */
    @Override
    public List<WeekViewEvent> onMonthChange(int newYear, int newMonth) {
        // newYear and newMonth are not read: every call returns events for all loaded meetings,
        // and an empty list when none are loaded.
        final List<WeekViewEvent> events = new ArrayList<WeekViewEvent>();
        if (list_meetings != null && list_meetings.size() > 0 && !list_meetings.isEmpty()) {
            for (int index = 0; index < list_meetings.size(); index++) {
                Meeting meeting = list_meetings.get(index);
                // meetingName is a field, so it is cleared for each meeting and a blank TopicID
                // leaves it empty. TopicID "0" uses the meeting's own
                // title; any other value names a topic row.
                meetingName = "";
                if (!UtilClass.isNullOrBlank(meeting.TopicID)) {
                    if (meeting.TopicID.equalsIgnoreCase("0")) {
                        meetingName = meeting.MeetingTitle;
                    } else {
                        activity.databaseHandler.open();
                        // Topic-based meetings take their display name from the topic row for the
                        // current event, which needs a separate open and close of the database for
                        // each such meeting.
                        MeetingTopic meetingTopic = activity.databaseHandler.getSpecificMeetingTopic(activity.util.currentevents.eventID, meeting.TopicID);
                        activity.databaseHandler.close();
                        meetingName = meetingTopic.name;
                    }
                }
                // Boolean.parseBoolean matches "true" in any case, the same rule as the
                // equalsIgnoreCase("TRUE") checks below. For a declined or canceled meeting, the
                // UtilClass check runs with the activity's ContentResolver, and the delete helper
                // is called only if it returns true; the meeting is still added to the calendar
                // afterward.
                if (Boolean.parseBoolean(meeting.IsDeclined) || Boolean.parseBoolean(meeting.IsCanceled)) {
                    if (meeting != null) {
                        if (UtilClass.checkMeetingExists(getActivity().getContentResolver(), meeting))
                            UtilClass.deleteMeetingToCalander(getActivity().getContentResolver(), meeting);
                    }
                }
                String meetingStartTime = meeting.MeetingStartDateTime;
                String meetingEndTime = meeting.MeetingEndDateTime;
                // Start and end must match "yyyy-MM-dd HH:mm:ss". When one fails to parse, its
                // Calendar keeps the current time from getInstance.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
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
                // The event text has the name on its own line, then the stored start and end time
                // strings and the venue, for example "Name\n10:00 AM to 10:30 AM at Hall".
                String CalDisplay = meetingName + "\n" + meeting.MeetingStartTime + " to " + meeting.MeetingEndTime + " at " + meeting.MeetingVenue;
                event = new WeekViewEvent(Long.parseLong(meeting.MeetingID), CalDisplay, calStartTime, calendTime);
                // Colours are chosen in priority order: accepted first, then declined or canceled,
                // then pending when all three flags are "FALSE". Any other combination gets no
                // colour and keeps WeekView's defaults.
                if (meeting.IsAccepted.equalsIgnoreCase("TRUE")) {
                    if (!UtilClass.isNullOrBlank(meetingConfigurationAttendee.AcceptedHexCode)) {
                        // Each hex code setting is "background,text", for example
                        // "#336699,#FFFFFF". The first part fills the event and the optional
                        // second part colours its text; with a single value only the fill changes.
                        String[] lColor = meetingConfigurationAttendee.AcceptedHexCode.split(",");
                        if (!UtilClass.isNullOrBlank(lColor[0])) {
                            event.setColor(Color.parseColor(lColor[0]));
                        }
                        if (lColor.length > 1 && !UtilClass.isNullOrBlank(lColor[1])) {
                            event.setTextColor(Color.parseColor(lColor[1]));
                        }
                    }
                } else if (meeting.IsDeclined.equalsIgnoreCase("TRUE") || meeting.IsCanceled.equalsIgnoreCase("TRUE")) {
                    if (!UtilClass.isNullOrBlank(meetingConfigurationAttendee.CanceledHexCode)) {
                        String[] lColor = meetingConfigurationAttendee.CanceledHexCode.split(",");
                        if (!UtilClass.isNullOrBlank(lColor[0])) {
                            event.setColor(Color.parseColor(lColor[0]));
                        }
                        if (lColor.length > 1 && !UtilClass.isNullOrBlank(lColor[1])) {
                            event.setTextColor(Color.parseColor(lColor[1]));
                        }
                    }
                } else if (meeting.IsAccepted.equalsIgnoreCase("FALSE") && meeting.IsDeclined.equalsIgnoreCase("FALSE") && meeting.IsCanceled.equalsIgnoreCase("FALSE")) {
                    if (!UtilClass.isNullOrBlank(meetingConfigurationAttendee.PendingConfHexCode)) {
                        String[] lColor = meetingConfigurationAttendee.PendingConfHexCode.split(",");
                        if (!UtilClass.isNullOrBlank(lColor[0])) {
                            event.setColor(Color.parseColor(lColor[0]));
                        }
                        if (lColor.length > 1 && !UtilClass.isNullOrBlank(lColor[1])) {
                            event.setTextColor(Color.parseColor(lColor[1]));
                        }
                    }
                }
                events.add(event);
            }
        }
        return events;
    }

    /**
     * Refresh Action
     */
    private void refreshData() {
        // The progress dialog cannot be cancelled by touch or back, so it stays until the
        // background refresh completes. The menu call runs on the UI thread after the refresh
        // finishes.
        new AsyncTask<Object, Object, Object>() {
            @Override
            public void onPreExecute() {
                // The dialog is built in onPreExecute, which runs on the UI thread before
                // doInBackground starts.
                progdialog = new ProgressDialog(getActivity(), R.style.CustomDialogTheme);
                progdialog.show();
                // setContentView is called after show so the custom layout replaces the one the
                // ProgressDialog builds when it is first shown.
                progdialog.setContentView(R.layout.customdialog);
                progdialog.setCanceledOnTouchOutside(false);
                progdialog.setIndeterminate(false);
                progdialog.setCancelable(false);
            }

            private ProgressDialog progdialog;

            @Override
            protected Object doInBackground(Object... params) {
                // Runs on the background thread and passes the activity's shared database handler
                // to the util refresh.
                activity.util.refreshIncrementalServiceByType(activity.databaseHandler, 3);
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                // Dismisses the blocking dialog on the UI thread and then hands control back to
                // the activity's menu handling.
                progdialog.cancel();
                ((MainHome_Activity) getActivity()).onOptionsItemSelectedForDynamicMenu(41);
            }
        }.execute(null, null, null);
    }

    /**
     * Show Dialog for filtering meetings by status
     */
    private void statusDialog() {
        // Kept in a field so the anonymous listeners below can dismiss the same dialog instance.
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_meeting_status);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(R.color.black_trans);
        dialog.setCanceledOnTouchOutside(true);
        ImageView iv_all = (ImageView) dialog.findViewById(R.id.iv_all);
        ImageView iv_accepted = (ImageView) dialog.findViewById(R.id.iv_accepted);
        ImageView iv_rejected = (ImageView) dialog.findViewById(R.id.iv_rejected);
        ImageView iv_Pending = (ImageView) dialog.findViewById(R.id.iv_Pending);
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        tv_cancel.setTextColor(activity.util.currentevents.Branding.getFont());
        View vw_divider = dialog.findViewById(R.id.vw_divider);
        vw_divider.setBackgroundColor(activity.util.currentevents.Branding.getFont());
        tv_cancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        iv_all.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The four tiles write filter indexes 0 all, 1 accepted, 2 pending and 3 rejected.
                // That order matches setSelectedBackground, and initDB uses the index on the next
                // load.
                UtilClass.mMeetingStatusIndex = 0;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                ((MainHome_Activity) getActivity()).onOptionsItemSelectedForDynamicMenu(41);
            }
        });
        iv_accepted.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                UtilClass.mMeetingStatusIndex = 1;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                ((MainHome_Activity) getActivity()).onOptionsItemSelectedForDynamicMenu(41);
            }
        });
        iv_Pending.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                UtilClass.mMeetingStatusIndex = 2;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                ((MainHome_Activity) getActivity()).onOptionsItemSelectedForDynamicMenu(41);
            }
        });
        iv_rejected.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                UtilClass.mMeetingStatusIndex = 3;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                ((MainHome_Activity) getActivity()).onOptionsItemSelectedForDynamicMenu(41);
            }
        });
        // Every tile first gets its plain status colour; the tile that matches the current index
        // is then drawn again with a stroke, so exactly one tile is outlined when the index is 0
        // to 3.
        setBackground(iv_all, "all");
        setBackground(iv_accepted, "accept");
        setBackground(iv_rejected, "reject");
        setBackground(iv_Pending, "pending");
        if (UtilClass.mMeetingStatusIndex == 0)
            setSelectedBackground(iv_all, UtilClass.mMeetingStatusIndex);
        else if (UtilClass.mMeetingStatusIndex == 1)
            setSelectedBackground(iv_accepted, UtilClass.mMeetingStatusIndex);
        else if (UtilClass.mMeetingStatusIndex == 2)
            setSelectedBackground(iv_Pending, UtilClass.mMeetingStatusIndex);
        else if (UtilClass.mMeetingStatusIndex == 3)
            setSelectedBackground(iv_rejected, UtilClass.mMeetingStatusIndex);

        // The display size is stored in the activity's util fields and then used as the dialog
        // window's size, so the dialog fills the screen anchored at the bottom.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        activity.util.SCREEN_WIDTH = display.getWidth();
        activity.util.SCREEN_HEIGHT = display.getHeight();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Clearing FLAG_DIM_BEHIND together with a zero dimAmount keeps the content behind
        // undimmed; the black_trans background colour is the only shading.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        wlp.dimAmount = 0; // You may modify this value between 0 to 1 to
        // make the background darker or lighter.
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = activity.util.SCREEN_WIDTH;
        wlp.height = activity.util.SCREEN_HEIGHT;
        // Assigning rather than OR-ing replaces every window flag with FLAG_NOT_TOUCH_MODAL, which
        // passes touches outside the window's bounds to the windows behind it.
        wlp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        window.setAttributes(wlp);
        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        dialog.show();
    }

    /**
     * @param img  imageview for set backgound
     * @param type type of image
     */
    private void setBackground(ImageView img, String type) {
        // Builds a rounded rectangle filled with the status colour from the first comma-separated
        // hex value. "all" uses the branding icon colour, and a blank setting leaves the shape
        // with no fill.
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
        if (type.equalsIgnoreCase("all"))
            shape.setColor(activity.util.currentevents.Branding.getIconback());
        else if (type.equalsIgnoreCase("accept")) {
            if (!UtilClass.isNullOrBlank(meetingConfigurationAttendee.AcceptedHexCode)) {
                String[] lColor = meetingConfigurationAttendee.AcceptedHexCode.split(",");
                if (!UtilClass.isNullOrBlank(lColor[0])) {
                    shape.setColor(Color.parseColor(lColor[0]));
                }
            }
        } else if (type.equalsIgnoreCase("reject")) {
            if (!UtilClass.isNullOrBlank(meetingConfigurationAttendee.CanceledHexCode)) {
                String[] lColor = meetingConfigurationAttendee.CanceledHexCode.split(",");
                if (!UtilClass.isNullOrBlank(lColor[0])) {
                    shape.setColor(Color.parseColor(lColor[0]));
                }
            }
        } else if (type.equalsIgnoreCase("pending")) {
            if (!UtilClass.isNullOrBlank(meetingConfigurationAttendee.PendingConfHexCode)) {
                String[] lColor = meetingConfigurationAttendee.PendingConfHexCode.split(",");
                if (!UtilClass.isNullOrBlank(lColor[0])) {
                    shape.setColor(Color.parseColor(lColor[0]));
                }
            }
        }
        // View.setBackground exists only from JELLY_BEAN (API 16); on older versions the tile
        // keeps its layout background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            img.setBackground(shape);
    }

    /**
     * @param img    imageview for set backgound
     * @param status status of types
     */
    private void setSelectedBackground(ImageView img, int status) {
        // Same fill rules as setBackground, keyed by filter index instead of a type name, plus a
        // black stroke that marks the selected tile.
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
        // The stroke width reuses the dimension used for the calendar's gap between overlapping
        // events, truncated to whole pixels.
        shape.setStroke((int) getResources().getDimension(R.dimen.event_filter_sep), getResources().getColor(R.color.black));
        if (status == 0)
            shape.setColor(activity.util.currentevents.Branding.getIconback());
        else if (status == 1) {
            if (!UtilClass.isNullOrBlank(meetingConfigurationAttendee.AcceptedHexCode)) {
                String[] lColor = meetingConfigurationAttendee.AcceptedHexCode.split(",");
                if (!UtilClass.isNullOrBlank(lColor[0])) {
                    shape.setColor(Color.parseColor(lColor[0]));
                }
            }
        } else if (status == 2) {
            if (!UtilClass.isNullOrBlank(meetingConfigurationAttendee.PendingConfHexCode)) {
                String[] lColor = meetingConfigurationAttendee.PendingConfHexCode.split(",");
                if (!UtilClass.isNullOrBlank(lColor[0])) {
                    shape.setColor(Color.parseColor(lColor[0]));
                }
            }
        } else if (status == 3) {
            if (!UtilClass.isNullOrBlank(meetingConfigurationAttendee.CanceledHexCode)) {
                String[] lColor = meetingConfigurationAttendee.CanceledHexCode.split(",");
                if (!UtilClass.isNullOrBlank(lColor[0])) {
                    shape.setColor(Color.parseColor(lColor[0]));
                }
            }
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
            img.setBackground(shape);
    }
}
