/*
 * Shows the signed-in user's meetings for the current event in a WeekView calendar, and sends taps
 * on it and on the header icons to the screens for meeting setup, search, details, filtering and
 * refresh. onCreateView runs the setup steps in a fixed order: views are looked up, listeners are
 * set, the database is read, the WeekView is configured, icon visibility is set and brand colors
 * are applied. Later steps read fields that earlier ones fill. The WeekView pulls its events
 * through onMonthChange, which turns the loaded meetings into colored WeekViewEvents. Grid/list
 * mode and the status filter are kept in the static fields UtilClass.is_grid and
 * UtilClass.mMeetingStatusIndex, so they outlive this fragment instance.
 */
package ws.e2m.main.screens.fragments;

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
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ws.e2m.calendar.DateTimeInterpreter;
import ws.e2m.calendar.WeekView;
import ws.e2m.calendar.WeekViewEvent;
import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Meeting;
import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.models.MeetingConfigurationGenuis;
import ws.e2m.main.models.MeetingTopic;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class MeetingViewFragment extends Fragment implements View.OnClickListener,ChangeBrand, WeekView.MonthChangeListener, WeekView.EventClickListener {

    /**
     * The inflated fragment layout. Views inside it are found through this root, while the header
     * icons are looked up on the host activity.
     */
    private View vw_root;
    private TextView tv_header;
    private ImageView iv_set_meeting;
    private LinearLayout ll_set_up_meeting;
    private ImageView iv_grid;
    private ImageView iv_list;
    private LinearLayout ll_header;
    private ImageView iv_refresh;
    private ImageView iv_filter;
    private Dialog dialog;
    /**
     * Host activity. It is assigned in initDB, and every later step reads its databaseHandler and
     * util through it.
     */
    private MainHome_Activity activity;
    private ImageView iv_toggle;
    private EditText edtxt_search;
    private WeekView mWeekView;
    /**
     * Meetings for the current event and user, read in initDB using the filter index in
     * UtilClass.mMeetingStatusIndex. onMonthChange reads this list each time the WeekView asks for
     * events.
     */
    private ArrayList<Meeting> list_meetings;
    /**
     * Scratch value for onMonthChange, overwritten for each meeting before its display text is
     * built.
     */
    private String meetingName;
    private MeetingConfigurationAttendee meetingConfigurationAttendee;
    private MeetingConfigurationGenuis meetingConfigurationGenuis;
    /**
     * Captured once in initData. setVisibility and the set-meeting click compare against it, so it
     * does not advance while the fragment stays open.
     */
    private long currentDateTime;
    /**
     * Activation end of the genius configuration in milliseconds, parsed in initData from its date
     * and time joined by a space.
     */
    private long genuiusEndDt;
    /**
     * Activation end of the attendee configuration in milliseconds, parsed the same way as
     * genuiusEndDt.
     */
    private long attendeeEndDt;
    Calendar calStart;
    Calendar calEnd;
    private ListView lv_search_view;
    /**
     * Holds the event most recently built by onMonthChange; each loop pass replaces it.
     */
    public WeekViewEvent event;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        vw_root = inflater.inflate(R.layout.fragment_meeting_view, container, false);
        // The order matters. initDB assigns activity and the two configurations, which initData,
        // setVisibility and branding then dereference. initData must run before setVisibility
        // because it computes the end times that setVisibility compares.
        initUI();
        setClickListner();
        initDB();
        initData();
        setVisibility();
        branding(vw_root);
        return vw_root;
    }

    private void initUI() {
        // These views belong to the activity's layout, not to vw_root, so other screens can see
        // them too; onStop hides them when this fragment stops.
        tv_header = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        iv_set_meeting = (ImageView) getActivity().findViewById(R.id.iv_set_meeting);
        ll_set_up_meeting = (LinearLayout) getActivity().findViewById(R.id.ll_set_up_meeting);
        iv_grid = (ImageView) getActivity().findViewById(R.id.iv_change_grid_hdr);
        iv_list = (ImageView) getActivity().findViewById(R.id.iv_change_list_hdr);
        // From here on the views come from this fragment's own layout.
        ll_header = (LinearLayout) vw_root.findViewById(R.id.ll_header);
        iv_refresh = (ImageView) vw_root.findViewById(R.id.iv_refresh);
        iv_filter = (ImageView) vw_root.findViewById(R.id.iv_filter);
        iv_toggle = (ImageView) getActivity().findViewById(R.id.btn_home);
        edtxt_search = (EditText) vw_root.findViewById(R.id.edtxt_search);
        mWeekView = (WeekView) vw_root.findViewById(R.id.weekView);
        lv_search_view= (ListView) vw_root.findViewById(R.id.lv_search_view);

    }

    private void initData() {
        // The header caption is read from the database for the current event, using the same id 41
        // that is passed to onOptionsItemSelectedForDynamicMenu elsewhere in this class.
        tv_header.setText(activity.databaseHandler.getHeaderCaptionforList(activity.util.currentevents.eventID, String.valueOf(41)));

        // Converts 8dp to pixels for the gap between day columns. For example, at a display
        // density of 2.0 this gives 16 px, and the int cast truncates any fraction.
        int mWidthPerDay = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        mWeekView.setColumnGap(mWidthPerDay);
        // Set the text size of the time and date columns in the agenda view.
        int mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        mWeekView.setTextSize(mTextSize);
        // Set the size of the event text
        mWeekView.setEventTextSize(mTextSize);
        // The fragment is both the click listener and the month-change listener, so onEventClick
        // and onMonthChange below are the callbacks the WeekView invokes.
        mWeekView.setOnEventClickListener(this);
        mWeekView.setMonthChangeListener(this);
        // Starts with full weekday names; onOptionsItemSelected can switch to single letters
        // later.
        setupDateTimeInterpreter(false);

        mWeekView.setShowNowLine(true);
        // The current-time line uses the brand's icon background color.
        mWeekView.setNowLineColor(activity.util.currentevents.Branding.getIconback());

        // Set the number of visible days in the week view.
        mWeekView.setNumberOfVisibleDays(3);

        // Set the gap among the overlapping events.
        mWeekView.setOverlappingEventGap((int) getResources().getDimension(R.dimen.event_filter_sep));
        // Arguments that carry both SEND_DATE and SEND_TIME scroll the calendar to that moment.
        // With no arguments at all, goToMeetingDate picks the date instead. Arguments that lack
        // either key leave the WeekView at its default position.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("SEND_DATE") && args.containsKey("SEND_TIME")) {
                SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH);
                SimpleDateFormat SDF_HH_MM_SS = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                SimpleDateFormat SDF_HH_MM_A2 = new SimpleDateFormat("hh:mmaa", Locale.ENGLISH);
                String result = "";
                try {
                    // Turns a 12-hour time such as "02:30PM" into "14:30:00", so it can be joined
                    // to the MM/dd/yyyy date for the parse below. If parsing fails, result stays
                    // an empty string.
                    result = SDF_HH_MM_SS.format(SDF_HH_MM_A2.parse(args.getString("SEND_TIME")));
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                Calendar calendar = Calendar.getInstance();
                Date date = null;
                try {
                    date = df.parse(args.getString("SEND_DATE") + " " + result);
                    calendar.setTime(date);
                    // Only the hour is used for scrolling, so minutes are dropped: 14:30:00
                    // scrolls to hour 14.0.
                    double hours = calendar.get(Calendar.HOUR_OF_DAY);
                    mWeekView.goToDate(calendar);
                    mWeekView.goToHour(hours);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }else{
            // No arguments means no requested date, so the view opens on the event's dates or
            // today.
            goToMeetingDate();
        }


        // mutate() gives this EditText its own copy of the background drawable, so the black tint
        // does not spread to other views that share the same drawable.
        edtxt_search.getBackground().mutate().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
        // Not focusable, so a tap does not open the keyboard here; it reaches onClick, which opens
        // the search fragment instead.
        edtxt_search.setFocusable(false);
        currentDateTime= System.currentTimeMillis();
        // Both end times are parsed from "dd/MM/yyyy hh:mm a", the date and time fields joined by
        // a single space.
        genuiusEndDt=UtilClass.convertDateIntoMiliSec(meetingConfigurationGenuis.ActivationEndDate+" "+meetingConfigurationGenuis.ActivationEndTime,"dd/MM/yyyy hh:mm a");
        attendeeEndDt=UtilClass.convertDateIntoMiliSec(meetingConfigurationAttendee.ActivationEndDate+" "+meetingConfigurationAttendee.ActivationEndTime,"dd/MM/yyyy hh:mm a");

    }

    private void setClickListner() {
        iv_set_meeting.setOnClickListener(this);
        iv_grid.setOnClickListener(this);
        iv_list.setOnClickListener(this);
        iv_refresh.setOnClickListener(this);
        iv_filter.setOnClickListener(this);
        iv_toggle.setOnClickListener(this);
        edtxt_search.setOnClickListener(this);
    }
    /**
     * Grid mode shows 3 days and offers the list icon; list mode shows 1 day and offers the grid
     * icon. In both modes the search list is hidden and the calendar is shown.
     */
    private void setVisibility() {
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

        // When exactly one of the two configurations has a lab icon, the set-meeting icon is
        // dimmed to 0.5 once that configuration's activation end has passed. When both or neither
        // have an icon, the alpha is not changed here.
        if(!UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon) && UtilClass.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon)){
            if(attendeeEndDt > currentDateTime){
                iv_set_meeting.setAlpha((float)1.0);
            }else{
                iv_set_meeting.setAlpha((float)0.5);
            }
        }else if(UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon) && !UtilClass.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon)){
            if(genuiusEndDt > currentDateTime){
                iv_set_meeting.setAlpha((float)1.0);
            }else{
                iv_set_meeting.setAlpha((float)0.5);
            }
        }
    }

    /**
     * Opens the database for these three reads and closes it right after. Must run before initData
     * and setVisibility, which use the configurations it loads.
     */
    private void initDB() {
        activity = (MainHome_Activity) getActivity();
        activity.databaseHandler.open();
        meetingConfigurationAttendee = activity.databaseHandler.getMeetingConfigurationAttendee(activity.util.currentevents.eventID);
        meetingConfigurationGenuis = activity.databaseHandler.getMeetingConfigurationGenuis(activity.util.currentevents.eventID);
        // UtilClass.mMeetingStatusIndex is the filter chosen in statusDialog (0 all, 1 accepted, 2
        // pending, 3 rejected), so the list already holds only meetings of that status.
        list_meetings = activity.databaseHandler.getAllMeetingforCalendar(activity.util.currentevents.eventID, activity.util.user.userID, UtilClass.mMeetingStatusIndex);
        activity.databaseHandler.close();
    }

    @Override
    public void onResume() {
        // The activity's sm is set to touch mode 2 while this screen is showing; onStop sets it
        // back to 1.
        super.onResume();
        ((MainHome_Activity) getActivity()).sm.setTouchModeAbove(2);
        ((MainHome_Activity) getActivity()).setNotificationLayout(0);
        // Re-shows the shared header icons that onStop hid. The set-meeting icon is shown only
        // when at least one configuration has a lab icon, and the grid/list icon shown follows
        // UtilClass.is_grid.
        ll_set_up_meeting.setVisibility(View.VISIBLE);
        if (UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon) && UtilClass.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon)) {
            iv_set_meeting.setVisibility(View.GONE);
        } else {
            iv_set_meeting.setVisibility(View.VISIBLE);
        }
        if (UtilClass.is_grid) {
            iv_list.setVisibility(View.VISIBLE);
            iv_grid.setVisibility(View.GONE);
        } else {
            iv_list.setVisibility(View.GONE);
            iv_grid.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        // Hides the header icons in the activity layout so they do not stay visible on the next
        // screen.
        super.onStop();
        ((MainHome_Activity) getActivity()).sm.setTouchModeAbove(1);
        ll_set_up_meeting.setVisibility(View.GONE);
        iv_set_meeting.setVisibility(View.GONE);
        iv_grid.setVisibility(View.GONE);
        iv_list.setVisibility(View.GONE);
    }

    @Override
    public void branding(View view) {
        // Brand colors are applied to the activity's top heading and to this fragment's header
        // bar.
        tv_header.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());
        ll_header.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
    }

    @Override
    public void onClick(View v) {
        // Each case is one header or toolbar control registered in setClickListner.
        switch (v.getId()) {
            case R.id.iv_filter:
                lv_search_view.setVisibility(View.GONE);
                mWeekView.setVisibility(View.VISIBLE);
                // Makes sure the calendar is the visible view before the status filter dialog
                // opens over it.
                statusDialog();
                break;

            case R.id.btn_home:
                ((MainHome_Activity) getActivity()).toggle();
                break;

            case R.id.edtxt_search:
                MeetingSearchViewFragment meetingSearchViewFragment=new MeetingSearchViewFragment();
                // Opens the search screen; this works because the search field was made
                // non-focusable in initData.
                activity.util.startFragment(MeetingViewFragment.this,meetingSearchViewFragment, "meetingSearchViewFragment");
                break;

            case R.id.iv_refresh:
                refreshData();
                break;

            case R.id.iv_set_meeting:
                // Starting a new setup resets the shared state: the filter returns to all, grid
                // mode is chosen, and the static date and topic lists are emptied.
                UtilClass.mMeetingStatusIndex = 0;
                UtilClass.is_grid = true;
                UtilClass.mMeetingDateList.clear();
                UtilClass.mMeetingTopicList.clear();

                // Both icons configured opens the type choice. Only the attendee icon opens the
                // attendee view, but only before attendeeEndDt. Only the genius icon opens the
                // topic screen, but only before genuiusEndDt. Past the end time a toast is shown,
                // and with neither icon nothing happens.
                if(!UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon) && !UtilClass.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon)){
                    MeetingTypeFragment meetingTypeFragment=new MeetingTypeFragment();
                    activity.util.startFragment(MeetingViewFragment.this,meetingTypeFragment, "meetingTypeFragment");
                }else if(!UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon) && UtilClass.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon)){
                    if(attendeeEndDt > currentDateTime){
                        MeetingAttendeeViewFragment meetingAttendeeViewFragment=new MeetingAttendeeViewFragment();
                        activity.util.startFragment(MeetingViewFragment.this,meetingAttendeeViewFragment, "meetingAttendeeViewFragment");
                    }else{
                        Toast.makeText(getActivity(),"Date Time is not available", Toast.LENGTH_SHORT).show();
                    }
                }else if(UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon) && !UtilClass.isNullOrBlank(meetingConfigurationGenuis.GeniusLabIcon)){
                    if(genuiusEndDt >currentDateTime){
                        MeetingTopicFragment meetingTopicFragment=new MeetingTopicFragment();
                        activity.util.startFragment(MeetingViewFragment.this,meetingTopicFragment, "meetingTopicFragment");
                    }else{
                        Toast.makeText(getActivity(),"Date Time is not available", Toast.LENGTH_SHORT).show();
                    }

                }
                break;

            // Switches to 3-day grid mode, swaps the icon to list, and stores is_grid so that
            // setVisibility and onResume restore the same mode.
            case R.id.iv_change_grid_hdr:
                ((MainHome_Activity) getActivity()).onOptionsItemSelectedForDynamicMenu(41);
                lv_search_view.setVisibility(View.GONE);
                mWeekView.setVisibility(View.VISIBLE);
                mWeekView.setNumberOfVisibleDays(3);
                iv_grid.setVisibility(View.GONE);
                iv_list.setVisibility(View.VISIBLE);
                UtilClass.is_grid = true;
                break;

            // Switches to 1-day list mode, swaps the icon to grid, and stores is_grid = false for
            // later restores.
            case R.id.iv_change_list_hdr:
                ((MainHome_Activity) getActivity()).onOptionsItemSelectedForDynamicMenu(41);
                lv_search_view.setVisibility(View.GONE);
                mWeekView.setVisibility(View.VISIBLE);
                mWeekView.setNumberOfVisibleDays(1);
                iv_grid.setVisibility(View.VISIBLE);
                iv_list.setVisibility(View.GONE);
                UtilClass.is_grid = false;
                break;

            default:
                break;
        }
    }

    /**
     * Scrolls to the current hour of today when now falls strictly between the event's start and
     * end. Otherwise it scrolls to the event's start date. The event dates are parsed as
     * "yyyy-MM-dd HH:mm:ss"; on a parse failure the calendars keep the instant they were created
     * at.
     */
    private void goToMeetingDate() {

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Calendar calendarStart = Calendar.getInstance();
        Calendar calendarEnd = Calendar.getInstance();
        Calendar today= Calendar.getInstance();
        try {
            calendarStart.setTime(df.parse(activity.util.currentevents.startDate));
            calendarEnd.setTime(df.parse(activity.util.currentevents.endDate));

        } catch (ParseException e) {
            e.printStackTrace();
        }

        if(today.getTime().after(calendarStart.getTime()) && today.getTime().before(calendarEnd.getTime()))
        {
            mWeekView.goToToday();
            mWeekView.goToHour(today.get(Calendar.HOUR_OF_DAY));
        }
        else
        {
            mWeekView.goToDate(calendarStart);

        }
    }
    /**
     * Installs the labels for the WeekView's date header and hour column. shortDate chooses
     * one-letter weekdays instead of three-letter abbreviations.
     */
    private void setupDateTimeInterpreter(final boolean shortDate) {
        mWeekView.setDateTimeInterpreter(new DateTimeInterpreter() {
            @Override
            public String interpretDate(Calendar date) {
                SimpleDateFormat weekdayNameFormat = new SimpleDateFormat("EEE", Locale.getDefault());
                String weekday = weekdayNameFormat.format(date.getTime());
                // The date part uses the event's own dateFormat pattern, so a pattern the
                // formatter rejects would throw here.
                SimpleDateFormat format = new SimpleDateFormat(activity.util.currentevents.dateFormat, Locale.getDefault());

                // All android api level do not have a standard way of getting the first letter of
                // the week day name. Hence we get the first char programmatically.
                if (shortDate)
                    weekday = String.valueOf(weekday.charAt(0));
                // Produces two lines, the formatted date over the upper-cased weekday, for example
                // the date then "MON", or "M" when shortDate is set.
                return format.format(date.getTime()) + "\n" + weekday.toUpperCase();
            }

            @Override
            public String interpretTime(int hour) {
                // Converts 24-hour values to 12-hour labels: 0 gives "12\nAM", 9 gives "9\nAM", 12
                // gives "12\nPM" and 15 gives "3\nPM".
                return hour > 11 ? (hour - 12 == 0 ? 12 : hour - 12) + "\nPM" : (hour == 0 ? "12\nAM" : hour + "\nAM");
            }
        });
    }

    @Override
    public void onEventClick(WeekViewEvent event, RectF eventRect) {
        // Event ids are MeetingIDs parsed to long in onMonthChange, so converting back to a string
        // yields the key that callDetailView looks up.
        callDetailView(Long.toString(event.getId()));
    }

    /**
     * Looks the meeting up again in the database and passes its id under MEETINGID. TopicID "0"
     * opens the attendee info screen, and any other or blank TopicID opens the expert info screen.
     * If no meeting is found, nothing opens.
     */
    public void callDetailView(String MeetingID) {
        activity.databaseHandler.open();
        Meeting meeting = activity.databaseHandler.getSpecificMeeting(activity.util.currentevents.eventID, MeetingID);
        activity.databaseHandler.close();
        Bundle bundle = new Bundle();
        bundle.putString("MEETINGID", MeetingID);
        if (meeting != null) {
            if (!(UtilClass.isNullOrBlank(meeting.TopicID)) && meeting.TopicID.equalsIgnoreCase("0")) {
                MeetingAttendeeInfoFragment meetingAttendeeInfoFragment = new MeetingAttendeeInfoFragment();
                ((MainHome_Activity) getActivity()).util.startFragment(MeetingViewFragment.this,meetingAttendeeInfoFragment, "meetingAttendeeInfoFragment",bundle);
            } else {
                MeetingExpertInfoFragment meetingExpertInfoFragment = new MeetingExpertInfoFragment();
                ((MainHome_Activity) getActivity()).util.startFragment(MeetingViewFragment.this,meetingExpertInfoFragment, "meetingExpertInfoFragment",bundle);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Use short weekday names in the week view.
        setupDateTimeInterpreter(item.getItemId() == R.id.action_week_view);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public List<WeekViewEvent> onMonthChange(int newYear, int newMonth) {

        // Populate the week view with the meetings.
        List<WeekViewEvent> events = new ArrayList<WeekViewEvent>();
        // Builds one WeekViewEvent for each loaded meeting. A null or empty list returns an empty
        // list, which leaves the calendar blank.
        if (list_meetings != null && list_meetings.size() > 0 && !list_meetings.isEmpty()) {
            for (int i = 0; i < list_meetings.size(); i++) {
                Meeting meeting = list_meetings.get(i);
                // The title is the default label, replaced by the topic name when TopicID is set
                // and not "0".
                meetingName = meeting.MeetingTitle;
                if (!UtilClass.isNullOrBlank(meeting.TopicID)) {

                    if (meeting.TopicID.equalsIgnoreCase("0")) {
                        meetingName = meeting.MeetingTitle;
                    } else {
                        // The database is opened and closed around each topic lookup, so each
                        // topic meeting costs one open/close pair.
                        activity.databaseHandler.open();
                        MeetingTopic meetingTopic = activity.databaseHandler.getSpecificMeetingTopic(activity.util.currentevents.eventID, meeting.TopicID);
                        activity.databaseHandler.close();
                        meetingName = meetingTopic.name;
                    }
                }
                // Declined or canceled meetings are removed from the device calendar through the
                // content resolver if present there. They are still added to this WeekView below,
                // with the canceled colors.
                if (Boolean.parseBoolean(meeting.IsDeclined) || Boolean.parseBoolean(meeting.IsCanceled)) {
                    if (meeting != null && UtilClass.checkMeetingExists(getActivity().getContentResolver(), meeting)) {
                        // Delete the meeting
                        UtilClass.deleteMeetingToCalander(getActivity().getContentResolver(), meeting);
                    }
                }
                String meetingStartTime = meeting.MeetingStartDateTime;
                String meetingEndTime = meeting.MeetingEndDateTime;
                // Start and end use "yyyy-MM-dd HH:mm:ss". On a parse failure the Calendar keeps
                // the current time.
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

                // Display text looks like "Intro\n10:00 to 10:30 at Hall A": the name on the first
                // line, then times and venue from the meeting's own fields.
                String CalDisplay = meetingName + "\n" + meeting.MeetingStartTime + " to " + meeting.MeetingEndTime + " at " + meeting.MeetingVenue;
                // MeetingID must be a decimal number; Long.parseLong throws on anything else.
                // onEventClick later turns this id back into a string.
                event = new WeekViewEvent(Long.parseLong(meeting.MeetingID), CalDisplay, calStartTime, calendTime);
                // Each color setting is a comma-separated pair: fill color first, text color
                // second, in Color.parseColor form. Accepted wins over declined or canceled. The
                // pending colors need all three flags to be "FALSE", so any other flag value keeps
                // the WeekView's default colors.
                if (meeting.IsAccepted.equalsIgnoreCase("TRUE")) {
                    if (!UtilClass.isNullOrBlank(meetingConfigurationAttendee.AcceptedHexCode)) {
                        String[] lColor = meetingConfigurationAttendee.AcceptedHexCode.split(",");
                        if (!UtilClass.isNullOrBlank(lColor[0])) {
                            event.setColor(Color.parseColor(lColor[0]));
                        }
                        if (!UtilClass.isNullOrBlank(lColor[1])) {
                            event.setTextColor(Color.parseColor(lColor[1]));
                        }
                    }
                } else if (meeting.IsDeclined.equalsIgnoreCase("TRUE") || meeting.IsCanceled.equalsIgnoreCase("TRUE")) {
                    if (!UtilClass.isNullOrBlank(meetingConfigurationAttendee.CanceledHexCode)) {
                        String[] lColor = meetingConfigurationAttendee.CanceledHexCode.split(",");
                        if (!UtilClass.isNullOrBlank(lColor[0])) {
                            event.setColor(Color.parseColor(lColor[0]));
                        }
                        if (!UtilClass.isNullOrBlank(lColor[1])) {
                            event.setTextColor(Color.parseColor(lColor[1]));
                        }
                    }
                } else {
                    if (meeting.IsAccepted.equalsIgnoreCase("FALSE") && meeting.IsDeclined.equalsIgnoreCase("FALSE") && meeting.IsCanceled.equalsIgnoreCase("FALSE")) {
                        if (!UtilClass.isNullOrBlank(meetingConfigurationAttendee.PendingConfHexCode)) {
                            String[] lColor = meetingConfigurationAttendee.PendingConfHexCode.split(",");
                            if (!UtilClass.isNullOrBlank(lColor[0])) {
                                event.setColor(Color.parseColor(lColor[0]));
                            }
                            if (!UtilClass.isNullOrBlank(lColor[1])) {
                                event.setTextColor(Color.parseColor(lColor[1]));
                            }
                        }
                    }
                }
                events.add(event);
            }
        }
        return events;
    }

    /**
     * Shows a blocking progress dialog, runs the refresh of type 3 against the database, and then
     * hides the dialog and calls the activity's menu handler with id 41.
     */
    private void refreshData() {

        // The task runs asynchronously. The menu call in onPostExecute runs once
        // doInBackground has finished.
        new AsyncTask<Object, Object, Object>() {
            private ProgressDialog progdialog;
            @Override
            protected void onPreExecute() {
                // The dialog cannot be dismissed by touch or back, so it stays up until
                // onPostExecute cancels it.
                progdialog = new ProgressDialog(MeetingViewFragment.this.getActivity(), R.style.CustomDialogTheme);
                progdialog.show();
                progdialog.setContentView(R.layout.customdialog);
                progdialog.setCanceledOnTouchOutside(false);
                progdialog.setIndeterminate(false);
                progdialog.setCancelable(false);
            }
            @Override
            protected Object doInBackground(Object... objects) {
                // Runs off the main thread, so the database refresh does not block the UI while
                // the dialog is showing.
                activity.util.refreshIncrementalServiceByType(activity.databaseHandler, 3);
                return null;

            }

            @Override
            protected void onPostExecute(Object result) {
                progdialog.cancel();
                activity.onOptionsItemSelectedForDynamicMenu(41);
            }
        }.execute(null, null, null);

    }
    /**
     * Builds the status filter dialog. Each of the four choices stores its index in
     * UtilClass.mMeetingStatusIndex (0 all, 1 accepted, 2 pending, 3 rejected), dismisses the
     * dialog and calls the activity's menu handler with id 41. initDB reads that index the next
     * time the meetings are loaded.
     */
    private void statusDialog() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_meeting_status);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(R.color.black_trans);
        dialog.setCanceledOnTouchOutside(true);
        final ImageView iv_all = (ImageView) dialog.findViewById(R.id.iv_all);
        final ImageView iv_accepted = (ImageView) dialog.findViewById(R.id.iv_accepted);
        final ImageView iv_rejected = (ImageView) dialog.findViewById(R.id.iv_rejected);
        final ImageView iv_Pending = (ImageView) dialog.findViewById(R.id.iv_Pending);
        final TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        tv_cancel.setTextColor(activity.util.currentevents.Branding.getFont());
        View vw_divider=dialog.findViewById(R.id.vw_divider);
        vw_divider.setBackgroundColor(activity.util.currentevents.Branding.getFont());
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        iv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilClass.mMeetingStatusIndex = 0;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                ((MainHome_Activity) getActivity()).onOptionsItemSelectedForDynamicMenu(41);
            }
        });
        iv_accepted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilClass.mMeetingStatusIndex = 1;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                ((MainHome_Activity) getActivity()).onOptionsItemSelectedForDynamicMenu(41);
            }
        });
        iv_Pending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilClass.mMeetingStatusIndex = 2;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                ((MainHome_Activity) getActivity()).onOptionsItemSelectedForDynamicMenu(41);
            }
        });
        iv_rejected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilClass.mMeetingStatusIndex = 3;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                ((MainHome_Activity) getActivity()).onOptionsItemSelectedForDynamicMenu(41);
            }
        });
        // All four choices first get a plain rounded fill. The current choice is then replaced by
        // the stroked version, so exactly one is outlined when the index is 0 to 3.
        setBackground(iv_all, "all");
        setBackground(iv_accepted, "accept");
        setBackground(iv_rejected, "reject");
        setBackground(iv_Pending, "pending");
        if (UtilClass.mMeetingStatusIndex == 0) {
            setSelectedBackground(iv_all, UtilClass.mMeetingStatusIndex);
        } else if (UtilClass.mMeetingStatusIndex == 1) {
            setSelectedBackground(iv_accepted, UtilClass.mMeetingStatusIndex);
        } else if (UtilClass.mMeetingStatusIndex == 2) {
            setSelectedBackground(iv_Pending, UtilClass.mMeetingStatusIndex);
        } else if (UtilClass.mMeetingStatusIndex == 3) {
            setSelectedBackground(iv_rejected, UtilClass.mMeetingStatusIndex);
        }
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // The screen size read here is stored in activity.util and becomes the dialog window's
        // width and height.
        activity.util.SCREEN_WIDTH = display.getWidth();
        activity.util.SCREEN_HEIGHT = display.getHeight();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        // Dimming is removed and the window sits at the bottom. Assigning FLAG_NOT_TOUCH_MODAL
        // replaces all other flags and lets touches outside the window pass to the windows behind
        // it.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        wlp.dimAmount = 0.0f;
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = activity.util.SCREEN_WIDTH;
        wlp.height = activity.util.SCREEN_HEIGHT;
        wlp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        window.setAttributes(wlp);
        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        dialog.show();
    }
    /**
     * Builds a rounded background for a filter choice. "all" uses the brand icon color; the others
     * use the first (fill) entry of the matching color pair. If the pair is blank the shape has no
     * fill.
     */
    private void setBackground(ImageView img, String type) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
        if (type.equalsIgnoreCase("all")) {
            shape.setColor(activity.util.currentevents.Branding.getIconback());
        } else {
            if (type.equalsIgnoreCase("accept")) {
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
            } else {
                if (type.equalsIgnoreCase("pending")) {
                    if (!UtilClass.isNullOrBlank(meetingConfigurationAttendee.PendingConfHexCode)) {
                        String[] lColor = meetingConfigurationAttendee.PendingConfHexCode.split(",");
                        if (!UtilClass.isNullOrBlank(lColor[0])) {
                            shape.setColor(Color.parseColor(lColor[0]));
                        }
                    }
                }
            }
        }
        // View.setBackground exists only from API 16, so older devices keep their existing
        // background.
        if (Build.VERSION.SDK_INT >= 16) {
            img.setBackground(shape);
        }
    }

    /**
     * Same fill rules as setBackground, but keyed by the filter index and with a black outline
     * whose width is event_filter_sep, marking the currently selected status.
     */
    private void setSelectedBackground(ImageView img, int status) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
        shape.setStroke((int) getResources().getDimension(R.dimen.event_filter_sep), getResources().getColor(R.color.black));
        if (status == 0) {
            // all
            shape.setColor(activity.util.currentevents.Branding.getIconback());
        } else {
            if (status == 1) {
                // accept//
                if (!UtilClass.isNullOrBlank(meetingConfigurationAttendee.AcceptedHexCode)) {
                    String[] lColor = meetingConfigurationAttendee.AcceptedHexCode.split(",");
                    if (!UtilClass.isNullOrBlank(lColor[0])) {
                        shape.setColor(Color.parseColor(lColor[0]));
                    }
                }
            } else if (status == 2) {
                //pending//
                if (!UtilClass.isNullOrBlank(meetingConfigurationAttendee.PendingConfHexCode)) {
                    String[] lColor = meetingConfigurationAttendee.PendingConfHexCode.split(",");
                    if (!UtilClass.isNullOrBlank(lColor[0])) {
                        shape.setColor(Color.parseColor(lColor[0]));
                    }
                }
            } else if (status == 3) {
                //reject//
                if (!UtilClass.isNullOrBlank(meetingConfigurationAttendee.CanceledHexCode)) {
                    String[] lColor = meetingConfigurationAttendee.CanceledHexCode.split(",");
                    if (!UtilClass.isNullOrBlank(lColor[0])) {
                        shape.setColor(Color.parseColor(lColor[0]));
                    }
                }
            }
        }
        if (Build.VERSION.SDK_INT >= 16) {
            img.setBackground(shape);
        }
    }

}
