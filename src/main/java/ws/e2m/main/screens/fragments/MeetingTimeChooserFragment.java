/*
 * Lets the user pick a meeting time slot for one date, grouped into three tabs, and hands the
 * chosen date and time to the next setup or reschedule screen. onCreateView wires it in a fixed
 * order: widgets, then the activity and both meeting configurations from the database, click
 * listeners, tab dimming, then initData, which builds or fetches the slot list from the fragment
 * arguments. Slots come either from a per-date availability row expanded by populateTimeList, or
 * from a prebuilt date entry in UtilClass.mMeetingDateList picked by position. tabAvailibility
 * enables the tabs that have slots and picks the first non-empty one, and populateDummyTimes
 * filters the list to that tab, labels each slot as a range and renders rows through
 * populateTimes. Tapping a row marks it selected in the shared list, re-renders, and starts the
 * next fragment chosen by the TYPE argument.
 */
package ws.e2m.main.screens.fragments;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.models.MeetingConfigurationGenuis;
import ws.e2m.main.models.MeetingDateTime;
import ws.e2m.main.models.MeetingDateTimeAvailibilty;
import ws.e2m.main.models.MeetingTime;
import ws.e2m.main.models.RowLayoutFilter;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Implementation of MeetingTimeChooserFragment
 */
public class MeetingTimeChooserFragment extends Fragment implements OnClickListener, ChangeBrand {

    /**
     * All the widget variables go here
     */
    private View vw_root;
    /**
     * rl_no_result takes the place of the scroll view of rows whenever the current tab yields no
     * labelled slot.
     */
    private RelativeLayout rl_header, include_banner,rl_no_result;
    private LinearLayout ll_tab_bar,include_footer;
    private ImageView iv_done, iv_back;
    /**
     * Container that populateTimes empties and refills with one row view per labelled slot.
     */
    private RowLayoutFilter row_layout_time;
    private TextView tv_morning, tv_afternoon, tv_evening, tv_header, tv_heading;
    private View vw_divider_1, vw_divider_2;
    /**
     * Reused for two jobs: the tab bar outline in initData, then each row background in
     * populateTimes, which replaces it on every row.
     */
    private GradientDrawable shape;
    private ScrollView sv_row_layout_time;

    /**
     * All the global variables go here
     */
    private int selectedTab = 1;
    /**
     * Set in initDB; every database call, brand colour and fragment start goes through it, so
     * initDB must run before initData and the branding calls.
     */
    private MainHome_Activity activity;
    /**
     * Slots built by populateTimeList for the availability path, numbered by id from 0 in list
     * order.
     */
    private ArrayList<MeetingTime> timeList;
    /**
     * Heading date in the event's display format; reused to query availability and sent as the
     * first half of DATE_TIME.
     */
    private String date;
    private String startDateStr, endDateStr;
    /**
     * Hour and minute parsed from the schedule's start and end; they keep earlier values when a
     * converted time is blank.
     */
    private int starthour, startmin, endhour, endmin;
    /**
     * st_time and en_time hold HH:mm:ss taken from Date.toString(); en_time also bounds the last
     * slot in availability mode.
     */
    private String st_date, st_time, en_date, en_time;
    /**
     * Holds the slots of whichever tab is selected, rebuilt on every populateDummyTimes call.
     */
    private ArrayList<MeetingTime> mMorningList;
    /**
     * The list every tab, tap and selection reads; in availability mode it may be the static
     * UtilClass.mMeetingTimeAvailibiltyList, so isSelected flags set here are seen by later
     * instances that reuse it.
     */
    private ArrayList<MeetingTime> mMeetingTimelist;
    /**
     * Label of the selected row, written by populateTimes when it renders that row and read when
     * DATE_TIME is built.
     */
    private String time;
    private int position;
    private MeetingDateTime mMeetingDateTime;
    /**
     * HH:mm:ss end bound from the ENDTIME argument, used for the last slot of a tab when
     * availability is not fetched.
     */
    private String endTime;
    /**
     * TYPE argument; populateDummyTimes, dataSubmit and onClick call equalsIgnoreCase on it, so it
     * must be set whenever a slot list is shown.
     */
    private String type;
    /**
     * Chooses the genius configuration's TimeSlot over the attendee one for the last-slot length
     * outside availability mode.
     */
    private boolean is_genuis;
    private String topicId;
    private MeetingDateTimeAvailibilty meetingDateTimeAvailibilty;
    /**
     * True only when TYPE is Expert or Reschedule_Expert and AVAILIBILITY_FETCH says so; it
     * switches the slot source, last-slot end bound, slot length, disabled slots and row dimming.
     */
    private boolean isAvailibiltyFetch = false;
    private String subTopicID;
    /**
     * Minutes added to the last slot of a tab to form its closing label.
     */
    private int timeSlot;
    private MeetingConfigurationAttendee meetingConfigurationAttendee;
    private MeetingConfigurationGenuis meetingConfigurationGenuis;
    /**
     * The current meeting's start - end text in reschedule modes, matched against slot labels to
     * preselect the booked slot.
     */
    private String meetingTime;

    /**
     * Implementation of onCreateView()
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        /**
         * Inflate view for this fragment
         */
        vw_root = inflater.inflate(R.layout.fragment_meeting_time_chooser, container, false);

        /**
         * Initialize widgets & DB Handler
         */
        initUI();
        // initDB sets activity, which initData and both branding calls below dereference, so it
        // must stay ahead of them; clickListners must also precede tabVisibility, because
        // setOnClickListener makes a view clickable and tabVisibility has to undo that.
        initDB();

        /**
         * Add click listeners for all clickable widgets
         */
        clickListners();

        /**
         * Change tab visibility of tab controls
         */
        tabVisibility();

        /**
         * Display the time list
         */
        initData();

        /**
         * Set-up branding for the widgets
         */
        brandingPerTab(selectedTab);
        // Together with brandingPerTab above, runs after initData so the highlighted tab is the
        // one tabAvailibility chose.
        branding(vw_root);

        return vw_root;
    }

    /**
     * All the widget initializations go here
     */
    private void initUI() {
        // The back button, heading, done button, banner and footer belong to the activity layout,
        // not this fragment's view, so they are looked up through getActivity() and changed again
        // in onResume and onStop.
        iv_back = (ImageView) getActivity().findViewById(R.id.btn_home);
        tv_heading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        ll_tab_bar = (LinearLayout) vw_root.findViewById(R.id.ll_tab_bar);
        tv_morning = (TextView) vw_root.findViewById(R.id.tv_morning);
        tv_afternoon = (TextView) vw_root.findViewById(R.id.tv_afternoon);
        tv_evening = (TextView) vw_root.findViewById(R.id.tv_evening);
        vw_divider_1 = vw_root.findViewById(R.id.vw_divider_1);
        vw_divider_2 = vw_root.findViewById(R.id.vw_divider_2);
        iv_done = (ImageView) getActivity().findViewById(R.id.iv_done);
        tv_header = (TextView) vw_root.findViewById(R.id.tv_header);
        row_layout_time = (RowLayoutFilter) vw_root.findViewById(R.id.row_layout_time);
        include_banner = (RelativeLayout) getActivity().findViewById(R.id.include_banner);
        include_footer = (LinearLayout) getActivity().findViewById(R.id.include_footer);
        sv_row_layout_time = (ScrollView) vw_root.findViewById(R.id.sv_row_layout_time);
        rl_no_result = (RelativeLayout)vw_root.findViewById(R.id.rl_no_result);

    }

    /**
     * Implementation of initData()
     */
    private void initData() {
        // Fresh list on each call; populateTimeList appends to it and it becomes mMeetingTimelist
        // when no shared availability list exists yet.
        timeList = new ArrayList<>();

        if(meetingConfigurationGenuis != null){
            // TimeTabNames must hold at least three comma-separated names, taken in order for the
            // three tabs.
            String[] tabnames = meetingConfigurationGenuis.TimeTabNames.split(",");
            tv_morning.setText(tabnames[0]);
            tv_afternoon.setText(tabnames[1]);
            tv_evening.setText(tabnames[2]);
        }

        shape = new GradientDrawable();
        // The outline uses the event's brand colour; it is applied only from Jelly Bean on, since
        // setBackground(Drawable) needs API 16.
        shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day),
                activity.util.currentevents.Branding.getIconback());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ll_tab_bar.setBackground(shape);
        }

        // The header names the genius configuration's time zone; without that configuration the
        // layout's own header text stays.
        if (meetingConfigurationGenuis != null)
            tv_header.setText("Choose Time Slot" + " (" + UtilClass.manipulateString(
                    meetingConfigurationGenuis.TimeZoneName) + ") ");


        // Every argument is optional; with no arguments no slot list is built and the tabs stay
        // dimmed.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("TYPE")) {
                type = bundle.getString("TYPE");
                // Both reschedule types store the booked meeting's range in the same start - end
                // shape that populateDummyTimes builds, so the two can be compared as text.
                if (type.equalsIgnoreCase("Reschedule_Expert")) {
                    meetingTime = activity.currentMeeting.MeetingStartTime + " - " + activity.currentMeeting.MeetingEndTime;
                } else if (type.equalsIgnoreCase("Reschedule_Attendee")) {
                    meetingTime = activity.currentMeeting.MeetingStartTime + " - " + activity.currentMeeting.MeetingEndTime;
                }

                if (type.equalsIgnoreCase("Expert")) {
                    // Topic ids are read only when both keys are present, and only for Expert, the
                    // one type whose dataSubmit forwards them.
                    if (bundle.containsKey("TOPICID") && bundle.containsKey("SUBTOPICID")) {
                        topicId = bundle.getString("TOPICID");
                        subTopicID = bundle.getString("SUBTOPICID");
                    }
                }

                // Attendee types never read AVAILIBILITY_FETCH, so they always take the position
                // path.
                if (type.equalsIgnoreCase("Expert") || type.equalsIgnoreCase("Reschedule_Expert")) {
                    if (bundle.containsKey("AVAILIBILITY_FETCH")) {
                        isAvailibiltyFetch = bundle.getBoolean("AVAILIBILITY_FETCH");
                    }
                }
            }
            if (bundle.containsKey("date")) {
                // Only the part before the first comma is used; it is converted from the EEEE dd
                // MMM yyyy pattern into the event's date format before being shown as the heading.
                String[] dates = bundle.getString("date").split(",");
                date = UtilClass.convertDateformat(dates[0], "EEEE dd MMM yyyy",
                        activity.util.currentevents.dateFormat);
                bundle.getString("date").split("\\s+");

                tv_heading.setText(date);
            }
            if (bundle.containsKey("ENDTIME")) {
                endTime = bundle.getString("ENDTIME");
            }
            if (bundle.containsKey("is_genuis")) {
                is_genuis = bundle.getBoolean("is_genuis");
            }
        }

        // Availability mode: the heading date is converted back to dd/MM/yyyy to find the stored
        // availability row for that day, and that row's start, end and slot length are expanded
        // into slots.
        if (isAvailibiltyFetch) {
            activity.databaseHandler.open();
            meetingDateTimeAvailibilty = activity.databaseHandler.
                    getMeetingTimeAvailibiltyPerDate(
                            UtilClass.convertDateformat(date,
                                    activity.util.currentevents.dateFormat,
                                    "dd/MM/yyyy"));
            activity.databaseHandler.close();
            // Uses the genius configuration's morning and afternoon breaks as tab boundaries, so
            // this path needs that configuration; the row's TimeSlot must parse as an integer.
            populateTimeList(meetingDateTimeAvailibilty.Date,
                    meetingDateTimeAvailibilty.StartTime,
                    meetingDateTimeAvailibilty.EndTime,
                    Integer.parseInt(meetingDateTimeAvailibilty.TimeSlot),
                    meetingConfigurationGenuis.MorningTimeBreak,
                    meetingConfigurationGenuis.AfternoonTimeBreak);
            mMeetingTimelist = timeList;
            // A non-empty shared list from an earlier visit wins over the one just built, keeping
            // its selection flags; otherwise the new list is published for later visits.
            if (UtilClass.mMeetingTimeAvailibiltyList != null && UtilClass.mMeetingTimeAvailibiltyList.size() > 0) {
                mMeetingTimelist = UtilClass.mMeetingTimeAvailibiltyList;
            } else
                UtilClass.mMeetingTimeAvailibiltyList = mMeetingTimelist;

            // tabAvailibility must run before populateDummyTimes, which filters by the selectedTab
            // it picks.
            tabAvailibility();

            populateDummyTimes();
        } else if (bundle != null && bundle.containsKey("position")) {
                position = bundle.getInt("position");
                // Guards the index: with three date entries, positions 0 to 2 pass and 3 is
                // skipped, leaving mMeetingTimelist unset and the tabs dimmed.
                if (UtilClass.mMeetingDateList != null && UtilClass.mMeetingDateList.size() >= position+1){
                    mMeetingDateTime = UtilClass.mMeetingDateList.get(position);
                    mMeetingTimelist = mMeetingDateTime.timeList;
                    tabAvailibility();
                    populateDummyTimes();
                }
        }
    }

    /**
     * Implementation of populateTimeList()
     */
    private void populateTimeList(String p_Date, String p_startTime, String p_endTime, int p_timeSlot, String morning, String afternoon) {

    /*
     * Conversion from 12 hrs to 24 hrs
     * Converting start time of schedule
     */
        try {
            // Start and end arrive as 12-hour strings; after conversion each is split on colons
            // and the first two parts become hour and minute, so a converted value needs at least
            // one colon.
            String stTime = UtilClass.convert12hrto24hr(p_startTime);
            if (!UtilClass.isNullOrBlank(stTime)) {
                String[] startTimes = stTime.split("\\:");
                String id1 = null, id2 = null;
                if (startTimes.length > 0) {
                    id1 = startTimes[0];
                    id2 = startTimes[1];
                }
                starthour = Integer.parseInt(id1.toString());
                startmin = Integer.parseInt(id2.toString());
            }
            String enTime = UtilClass.convert12hrto24hr(p_endTime);
            if (!UtilClass.isNullOrBlank(enTime)) {
                String[] endTimes = enTime.split("\\:");

                String id1 = null, id2 = null;
                if (endTimes.length > 0) {
                    id1 = endTimes[0];
                    id2 = endTimes[1];
                }

                endhour = Integer.parseInt(id1.toString());
                endmin = Integer.parseInt(id2.toString());
            }
        } catch (Exception e1) {
            // A parse failure here is only logged; the hour and minute fields keep their previous
            // values, which are 0 on first use.
            e1.printStackTrace();
        }
    /*
     * Populate Date & Time with Calendar
     *
     */
        try {
            startDateStr = p_Date;
            // p_Date is dd/MM/yyyy; the month is reduced by one because Calendar months start at
            // 0, so a month part of 3 becomes 2, Calendar's index for March.
            String[] startDates = startDateStr.split("\\/");
            int st_dd = Integer.parseInt(startDates[0]);
            int st_mm = Integer.parseInt(startDates[1]) - 1;
            int st_yy = Integer.parseInt(startDates[2]);
            java.util.Calendar calStart = java.util.Calendar.getInstance();
            calStart.set(java.util.Calendar.DATE, st_dd);
            calStart.set(java.util.Calendar.MONTH, st_mm);
            calStart.set(java.util.Calendar.YEAR, st_yy);
            calStart.set(java.util.Calendar.HOUR_OF_DAY, starthour);
            calStart.set(java.util.Calendar.MINUTE, startmin);
            calStart.getTime();
            // Date.toString() gives EEE MMM dd HH:mm:ss zzz yyyy, so after splitting on whitespace
            // part 3 is the time and parts 1, 2 and 5 are month, day and year.
            String lstartTime = calStart.getTime().toString();
            if (!UtilClass.isNullOrBlank(lstartTime)) {
                String[] startTimes = lstartTime.split("\\s+");
                if (startTimes.length > 0) {
                    st_time = startTimes[3];
                    st_date = startTimes[1] + " " + startTimes[2] + " " + startTimes[5];
                }
            }

            // The end is built on the same day as the start; only hour and minute differ.
            endDateStr = p_Date;
            String[] endDates = endDateStr.split("\\/");
            int ed_dd = Integer.parseInt(endDates[0]);
            int ed_mm = Integer.parseInt(endDates[1]) - 1;
            int ed_yy = Integer.parseInt(endDates[2]);
            Calendar calEnd = Calendar.getInstance();
            calEnd.set(Calendar.DATE, ed_dd);
            calEnd.set(Calendar.MONTH, ed_mm);
            calEnd.set(Calendar.YEAR, ed_yy);
            calEnd.set(Calendar.HOUR_OF_DAY, endhour);
            calEnd.set(Calendar.MINUTE, endmin);
            calEnd.getTime();
            String lendTime = calEnd.getTime().toString();
            if (!UtilClass.isNullOrBlank(lendTime)) {
                String[] endTimes = lendTime.split("\\s+");
                if (endTimes.length > 0) {
                    en_time = endTimes[3];
                    en_date = endTimes[1] + " " + endTimes[2] + " " + endTimes[5];
                }
            }
      /*
       * Populate Time difference blocks
       *
       */

            /*
             * Converting into string to Date object
             */
            DateFormat df = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
            try {

                // Both times are parsed back with HH:mm:ss, which puts them on the same base day,
                // so before() compares time of day only.
                Date date = df.parse(st_time);
                Date date1 = df.parse(en_time);
                // Slot labels use hh:mma, so 13:30 becomes 01:30PM.
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mma", Locale.ENGLISH);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);

                int morningTime, afternoonTime;
                // The morning boundary defaults to hour 12 when no morning break is configured;
                // the afternoon break has no default and must be set.
                morningTime = Integer.parseInt("12");
                if (!UtilClass.isNullOrBlank(morning))
                    morningTime = Integer.parseInt(UtilClass.convertfrom12hrto24hr(morning).split(":")[0]);

                Integer.parseInt("17");
                // The hour is the text before the first colon of the converted break time.
                afternoonTime = Integer.parseInt(UtilClass.convertfrom12hrto24hr(afternoon).split(":")[0]);

                // Ids start at 0 and rise by one per slot in list order; the row click handler
                // relies on this by using the id as an index.
                int id = 0;
                // The start itself is the first slot when it is before the end; an equal start and
                // end yields no slots at all.
                if (calendar.getTime().before(date1)) {
                    int timeOfDay = calendar.get(Calendar.HOUR_OF_DAY);
                    MeetingTime meetingTime = new MeetingTime();
                    meetingTime.time = (sdf.format(calendar.getTime()));
                    // Tab type by hour: 0 up to morning is 1, morning up to afternoon is 2,
                    // afternoon up to 24 is 3. With breaks at 12 and 17, a 13:30 slot has hour 13
                    // and gets type 2.
                    if (timeOfDay >= 0 && timeOfDay < morningTime) {
                        meetingTime.type = 1;
                    } else if (timeOfDay >= morningTime && timeOfDay < afternoonTime) {
                        meetingTime.type = 2;
                    } else if (timeOfDay >= afternoonTime && timeOfDay < 24) {
                        meetingTime.type = 3;
                    }
                    meetingTime.id = id;
                    timeList.add(meetingTime);
                    id = id + 1;
                }

                // Steps by p_timeSlot minutes and keeps each step before or equal to the end, and
                // p_timeSlot must be positive for the loop to finish. From 14:00 to 15:00 in 20
                // minute steps this adds 14:20, 14:40 and 15:00 as ids 1 to 3; with end 14:50 the
                // step to 15:00 is dropped and the loop stops.
                while (calendar.getTime().before(date1)) {
                    calendar.add(Calendar.MINUTE, p_timeSlot);
                    if (calendar.getTime().before(date1) || calendar.getTime().equals(date1)) {
                        int timeOfDay = calendar.get(Calendar.HOUR_OF_DAY);
                        MeetingTime meetingTime = new MeetingTime();
                        meetingTime.time = (sdf.format(calendar.getTime()));
                        if (timeOfDay >= 0 && timeOfDay < morningTime) {
                            meetingTime.type = 1;
                        } else if (timeOfDay >= morningTime && timeOfDay < afternoonTime) {
                            meetingTime.type = 2;
                        } else if (timeOfDay >= afternoonTime && timeOfDay < 24) {
                            meetingTime.type = 3;
                        }
                        meetingTime.id = id;
                        timeList.add(meetingTime);
                        id = id + 1;
                    }
                }
            } catch (final Exception e) {
                // A failure while building slots is logged and leaves whatever slots were already
                // appended.
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implementation of brandingPerTab()
     * Populate colors for selected tab
     */
    private void brandingPerTab(int selected) {

        // Highlights the chosen tab with the brand colour and white text and resets the other two
        // to white with black text; values other than 1 to 3 leave all colours as they were.
        switch (selected) {
            case 1:
                tv_morning.setBackgroundColor(activity.util.currentevents.Branding.getIconback());
                tv_morning.setTextColor(getResources().getColor(R.color.white));
                tv_afternoon.setTextColor(getResources().getColor(R.color.black));
                tv_evening.setTextColor(getResources().getColor(R.color.black));
                tv_afternoon.setBackgroundColor(getResources().getColor(R.color.white));
                tv_evening.setBackgroundColor(getResources().getColor(R.color.white));

                break;

            case 2:
                tv_morning.setBackgroundColor(getResources().getColor(R.color.white));
                tv_afternoon.setBackgroundColor(activity.util.currentevents.Branding.getIconback());
                tv_afternoon.setTextColor(getResources().getColor(R.color.white));
                tv_morning.setTextColor(getResources().getColor(R.color.black));
                tv_evening.setTextColor(getResources().getColor(R.color.black));
                tv_evening.setBackgroundColor(getResources().getColor(R.color.white));

                break;

            case 3:
                tv_morning.setBackgroundColor(getResources().getColor(R.color.white));
                tv_afternoon.setBackgroundColor(getResources().getColor(R.color.white));
                tv_evening.setBackgroundColor(activity.util.currentevents.Branding.getIconback());
                tv_afternoon.setTextColor(getResources().getColor(R.color.black));
                tv_morning.setTextColor(getResources().getColor(R.color.black));
                tv_evening.setTextColor(getResources().getColor(R.color.white));
                break;

            default:
                break;
        }
    }

    /**
     * Implementation of clickListners()
     */
    private void clickListners() {
        // onClick handles both activity buttons through their view ids.
        iv_back.setOnClickListener(this);
        iv_done.setOnClickListener(this);
        // Each tab sets selectedTab, repaints the tabs and re-renders rows; these fire only for
        // tabs tabAvailibility made clickable, which happens only once mMeetingTimelist is set.
        tv_morning.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTab = 1;
                brandingPerTab(selectedTab);
                populateDummyTimes();
            }

        });

        tv_afternoon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTab = 2;
                brandingPerTab(selectedTab);
                populateDummyTimes();
            }

        });

        tv_evening.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTab = 3;
                brandingPerTab(selectedTab);
                populateDummyTimes();
            }

        });
    }

    /**
     * Implementation of initDB()
     */
    private void initDB() {
        // The host must be MainHome_Activity; the database is opened around the two configuration
        // reads and closed afterwards, and initData checks the genius configuration for null
        // before using its tab names and time zone.
        activity = (MainHome_Activity) getActivity();
        activity.databaseHandler.open();
        meetingConfigurationAttendee = activity.databaseHandler.getMeetingConfigurationAttendee(
                activity.util.currentevents.eventID);
        meetingConfigurationGenuis = activity.databaseHandler.getMeetingConfigurationGenuis(
                activity.util.currentevents.eventID);
        activity.databaseHandler.close();
    }

    /**
     * Implementation of resetSelectedTimeList()
     */
    private void resetSelectedTimeList() {
        // Clears every selection flag, but only when a date entry from the position path was
        // loaded and has slots.
        if (mMeetingDateTime != null && mMeetingTimelist != null && mMeetingTimelist.size() > 0) {
            for (MeetingTime meetingTime : mMeetingTimelist) {
                meetingTime.isSelected = false;
            }
        }
    }

    /**
     * Implementation of populateDummyTimes()
     */
    private void populateDummyTimes() {
        // dummyTimes collects the rows to show; slots dropped at the end of a tab never reach it.
        ArrayList<MeetingTime> dummyTimes = new ArrayList<>();
        mMorningList = new ArrayList<>();

        // Only slots whose type equals selectedTab are kept, in the list's original order.
        switch (selectedTab) {
            case 1:
                mMorningList.clear();
                for (MeetingTime meetingTime : mMeetingTimelist) {
                    if (meetingTime.type == 1) {
                        mMorningList.add(meetingTime);
                    }
                }
                break;

            case 2:
                mMorningList.clear();
                for (MeetingTime meetingTime : mMeetingTimelist) {
                    if (meetingTime.type == 2) {
                        mMorningList.add(meetingTime);
                    }
                }
                break;

            case 3:
                mMorningList.clear();
                for (MeetingTime meetingTime : mMeetingTimelist) {
                    if (meetingTime.type == 3) {
                        mMorningList.add(meetingTime);
                    }
                }
                break;

            default:
                break;
        }

        // Labels are written onto what clone() returns for each slot; a clone that throws
        // CloneNotSupportedException is logged and that slot is left out of the tab.
        List<MeetingTime> list = new ArrayList<>(mMorningList.size());
        for (MeetingTime item : mMorningList) {
            try {
                MeetingTime copy = (MeetingTime) item.clone();
                list.add(copy);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }

        // Each label runs from this slot to the next slot of the same tab. The last one gets its
        // start plus timeSlot and is kept only if that ends no later than the end time. Take
        // 09:00AM, 09:30AM and 10:00AM with a 30 minute slot and end 10:00:00. This yields
        // "09:00AM - 09:30AM" and "09:30AM - 10:00AM". 10:00AM plus 30 is 10:30AM, which is not
        // before 10:00, so the closing boundary added by populateTimeList never becomes a row.
        for (int i = 0; i < list.size(); i++) {
            MeetingTime lmeetingTime = list.get(i);

            // The last slot of the tab has no following slot here, even if the next tab continues
            // the day. With morning slots 11:00AM and 11:30AM, a 30 minute slot and end 17:00:00,
            // the last label is 11:30AM - 12:00PM, kept since 12:00PM is not after 17:00.
            if (i == list.size() - 1) {
                String myTime = list.get(i).time;
                DateFormat df = new SimpleDateFormat("hh:mma", Locale.ENGLISH);
                DateFormat df2 = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);

                Date d1 = null;
                Date d2 = null;

                try {
                    // The end bound is en_time from populateTimeList in availability mode,
                    // otherwise the ENDTIME argument; both must be HH:mm:ss.
                    d1 = df.parse(myTime);
                    if (isAvailibiltyFetch)
                        d2 = df2.parse(en_time);
                    else
                        d2 = df2.parse(endTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Calendar cal1 = Calendar.getInstance();
                cal1.setTime(d1);

                Calendar cal2 = Calendar.getInstance();
                cal2.setTime(d2);

                // Slot length comes from the same source that produced the slots: the availability
                // row, else the genius or attendee configuration as chosen by is_genuis.
                if (isAvailibiltyFetch) {
                    timeSlot = Integer.parseInt(meetingDateTimeAvailibilty.TimeSlot);
                } else {
                    if (is_genuis)
                        timeSlot = Integer.parseInt(meetingConfigurationGenuis.TimeSlot);
                    else
                        timeSlot = Integer.parseInt(meetingConfigurationAttendee.TimeSlot);
                }

                cal1.add(Calendar.MINUTE, timeSlot);
                String newTime = df.format(cal1.getTime());

                if (!cal1.getTime().after(d2)) {
                    lmeetingTime.time = list.get(i).time + " - " + newTime;
                    dummyTimes.add(lmeetingTime);
                }

            } else {
                // Any other slot runs to the next slot's start, such as 01:00PM - 01:20PM for 20
                // minute steps.
                lmeetingTime.time = list.get(i).time + " - " + list.get(i + 1).time;
                dummyTimes.add(lmeetingTime);
            }

            /**
             * For Rescheduling purpose
             */
            if (type.equalsIgnoreCase("Reschedule_Expert") || type.equalsIgnoreCase("Reschedule_Attendee")) {
                // Preselects the row whose label equals the booked range until the user taps a
                // slot, after which IS_TIME_CLICK stays true and only the tapped slot's flag
                // counts.
                if (!UtilClass.IS_TIME_CLICK && lmeetingTime.time.equalsIgnoreCase(meetingTime)) {
                    lmeetingTime.isSelected = true;
                }
            }

            if (isAvailibiltyFetch) {
                // DisableTimeSlots lists slot ids separated by commas; blank entries are skipped
                // and a matching id marks the slot unavailable, so populateTimes dims it and gives
                // it no click listener. With 2,5 the slots with id 2 and 5 are disabled.
                String[] avilableTimes = meetingDateTimeAvailibilty.DisableTimeSlots.split(",");
                for (String time : avilableTimes) {
                    if (!UtilClass.isNullOrBlank(time)) {
                        int index = Integer.parseInt(time);
                        if (index == list.get(i).id) {
                            list.get(i).isAvailable = false;
                        }
                    }

                }
            }
        }

        // Rows are drawn before the visibility switch below; an empty tab shows rl_no_result
        // instead of the scroll view.
        populateTimes(dummyTimes);

        if (dummyTimes != null && dummyTimes.size() > 0) {
            sv_row_layout_time.setVisibility(View.VISIBLE);
            rl_no_result.setVisibility(View.GONE);
        } else {
            sv_row_layout_time.setVisibility(View.GONE);
            rl_no_result.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Implementation of tabAvailibility()
     */
    private void tabAvailibility() {

        // Buckets by type only to learn which tabs have slots; types other than 1 to 3 fall into
        // no bucket.
        ArrayList<MeetingTime> l_morning_timeList = new ArrayList<MeetingTime>();
        ArrayList<MeetingTime> l_afternoon_timeList = new ArrayList<MeetingTime>();
        ArrayList<MeetingTime> l_evening_timeList = new ArrayList<MeetingTime>();

        for (MeetingTime meetingTime : mMeetingTimelist) {
            if (meetingTime.type == 1) {
                l_morning_timeList.add(meetingTime);
            }
            if (meetingTime.type == 2) {
                l_afternoon_timeList.add(meetingTime);
            }
            if (meetingTime.type == 3) {
                l_evening_timeList.add(meetingTime);
            }
        }

        // Picks the first tab with slots in morning, afternoon, evening order; when all are empty
        // selectedTab keeps its value, 1 by default.
        if (l_morning_timeList != null && l_morning_timeList.size() > 0) {
            this.selectedTab = 1;
        } else if (l_afternoon_timeList != null && l_afternoon_timeList.size() > 0) {
            this.selectedTab = 2;
        } else if (l_evening_timeList != null && l_evening_timeList.size() > 0) {
            this.selectedTab = 3;
        }

        // Re-enables only tabs with slots, undoing the dimming from tabVisibility; empty tabs stay
        // at half alpha and unclickable.
        if (l_morning_timeList != null && l_morning_timeList.size() > 0) {
            tv_morning.setAlpha(1f);
            tv_morning.setClickable(true);
        }

        if (l_afternoon_timeList != null && l_afternoon_timeList.size() > 0) {
            tv_afternoon.setAlpha(1f);
            tv_afternoon.setClickable(true);
        }

        if (l_evening_timeList != null && l_evening_timeList.size() > 0) {
            tv_evening.setAlpha(1f);
            tv_evening.setClickable(true);
        }
    }

    /**
     * Implementation of tabVisibility()
     */
    private void tabVisibility() {
        // Dims and disables all three tabs until tabAvailibility finds slots for them.
        tv_morning.setAlpha(0.5f);
        tv_morning.setClickable(false);
        tv_afternoon.setAlpha(0.5f);
        tv_afternoon.setClickable(false);
        tv_evening.setAlpha(0.5f);
        tv_evening.setClickable(false);
    }

    /**
     * Implementation of populateTimes()
     */
    private void populateTimes(ArrayList<MeetingTime> times) {
        // Clears old rows first, since every call rebuilds the whole tab.
        row_layout_time.removeAllViews();

        // Never set inside the loop, so the check below always scans mMeetingTimelist for a
        // selection.
        boolean isselected = false;

        for (int i = 0; i < times.size(); i++) {
            View layOut = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(
                            R.layout.row_meeting_time_chooser, null);
            // The slot id is kept as the row tag so the click handler can find the slot in
            // mMeetingTimelist.
            layOut.setTag(times.get(i).id);
            final TextView tv_time = (TextView) layOut.findViewById(R.id.tv_time);
            tv_time.setText(times.get(i).time);

            // Default look is white fill, grey outline and black text; a selected slot replaces it
            // below with a brand-coloured fill and white text.
            shape = new GradientDrawable();
            shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
            shape.setColor(getResources().getColor(R.color.white));
            shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day),
                    getResources().getColor(R.color.gray48));
            tv_time.setTextColor(getResources().getColor(R.color.black));

            // Rows are dimmed for unavailable slots only in availability mode.
            if (isAvailibiltyFetch) {
                if (times.get(i).isAvailable) {
                    layOut.setAlpha(1f);
                } else {
                    layOut.setAlpha(0.5f);
                }
            }

            if (times.get(i).isSelected) {
                shape = new GradientDrawable();
                shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
                shape.setColor(activity.util.currentevents.Branding.getIconback());
                tv_time.setTextColor(getResources().getColor(R.color.white));
                // Records the selected row's range label, which dataSubmit and onClick send in
                // DATE_TIME.
                time = times.get(i).time;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                layOut.setBackground(shape);
            // Unavailable slots get no listener, so they cannot be tapped.
            if (times.get(i).isAvailable) {
                layOut.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = (int) v.getTag();
                        // The tag id is used as a list index, which matches only when ids equal
                        // list positions, as populateTimeList assigns them.
                        MeetingTime meetingTime = mMeetingTimelist.get(id);

                        if (isAvailibiltyFetch) {
                            if (meetingTime.isAvailable) {
                                dataSubmit(meetingTime);
                            }
                        } else {
                            dataSubmit(meetingTime);
                        }
                    }
                });
            }

            row_layout_time.addView(layOut);
        }

        // The done button is enabled when any slot in the whole list is selected, not just one in
        // the visible tab.
        if (!isselected) {
            for (MeetingTime meetingTime : mMeetingTimelist) {
                if (meetingTime.isSelected) {
                    isselected = true;
                    break;
                }
            }
        }

        if (isselected) {
            iv_done.setAlpha(1f);
            iv_done.setClickable(true);
        } else {
            iv_done.setAlpha(0.6f);
            iv_done.setClickable(false);
        }
    }

    /**
     * Implementation of dataSubmit()
     */
    private void dataSubmit(MeetingTime meetingTime) {
        // Only one slot can be selected: every flag is cleared before the tapped one is set.
        for (MeetingTime lmeetingTime : mMeetingTimelist) {
            lmeetingTime.isSelected = false;
        }

        meetingTime.isSelected = true;

        // Marks that the user chose a slot, so the booked-range preselection in populateDummyTimes
        // stops.
        if (type.equalsIgnoreCase("Reschedule_Expert") || type.equalsIgnoreCase("Reschedule_Attendee"))
            UtilClass.IS_TIME_CLICK = true;

        // Re-rendering must come before the bundle is built, because populateTimes stores the
        // selected row's label in time.
        populateDummyTimes();

        // A fragment detached during the re-render has no activity to navigate with.
        if (getActivity() == null)
            return;

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                // DATE_TIME is the heading date and the range label joined by a spaced comma.
                bundle.putString("DATE_TIME", date + " , " + time);
                // The next screen depends on TYPE: Expert and Attendee go to setup, the two
                // reschedule types to their reschedule screens; other values start nothing.
                if (type.equalsIgnoreCase("Expert")) {
                    bundle.putString("TOPICID", topicId);
                    bundle.putString("SUBTOPICID", subTopicID);
                    // Expert setup also receives the topic and subtopic ids read in initData,
                    // which stay null if either key was missing.
                    MeetingExpertSetupFragment meetingExpertSetupFragment = new MeetingExpertSetupFragment();
                    activity.util.startFragment(MeetingTimeChooserFragment.this,
                            meetingExpertSetupFragment, "meetingExpertSetupFragment", bundle);
                } else if (type.equalsIgnoreCase("Attendee")) {
                    MeetingAttendeeSetupFragment meetingAttendeeSetupFragment = new MeetingAttendeeSetupFragment();
                    activity.util.startFragment(MeetingTimeChooserFragment.this,
                            meetingAttendeeSetupFragment, "meetingAttendeeSetupFragment", bundle);
                } else if (type.equalsIgnoreCase("Reschedule_Expert")) {
                    MeetingExpertRescheduleFragment meetingExpertRescheduleFragment = new MeetingExpertRescheduleFragment();
                    activity.util.startFragment(MeetingTimeChooserFragment.this,
                            meetingExpertRescheduleFragment, "meetingExpertRescheduleFragment", bundle);
                } else if (type.equalsIgnoreCase("Reschedule_Attendee")) {
                    MeetingAttendeeRescheduleFragment meetingAttendeeRescheduleFragment = new MeetingAttendeeRescheduleFragment();
                    activity.util.startFragment(MeetingTimeChooserFragment.this,
                            meetingAttendeeRescheduleFragment, "meetingAttendeeRescheduleFragment", bundle);
                }
            }
        });
    }

    /**
     * Implementation of onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
        // While shown, the shared header shows a back icon and hides the done button, banner and
        // footer.
        iv_back.setImageResource(R.drawable.back);
        iv_done.setVisibility(View.GONE);

        include_banner.setVisibility(View.GONE);
        include_footer.setVisibility(View.GONE);

    }

    /**
     * Implementation of onStop()
     */
    @Override
    public void onStop() {
        super.onStop();
        // Restores the home icon, banner and footer for the screen underneath; the done button
        // stays hidden.
        iv_back.setImageResource(R.drawable.home);
        iv_done.setVisibility(View.GONE);
        include_banner.setVisibility(View.VISIBLE);
        include_footer.setVisibility(View.VISIBLE);
    }

    /**
     * Implementation of branding()
     */
    @Override
    public void branding(View vw_root) {
        // Both tab dividers take the brand colour; they were already found in initUI.
        vw_divider_1.setBackgroundColor(activity.util.currentevents.Branding.getIconback());
        vw_divider_2.setBackgroundColor(activity.util.currentevents.Branding.getIconback());
    }

    /**
     * Implementation of onClick()
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // btn_home serves as the back button on this screen and returns through onBackPressed.
            case R.id.btn_home:
                activity.onBackPressed();
                break;
            case R.id.iv_done:
                Bundle bundle = new Bundle();
                // Builds DATE_TIME from the same date and time fields as dataSubmit, joined by a
                // comma and space, and routes Expert to the location screen rather than to expert
                // setup.
                bundle.putString("DATE_TIME", date + ", " + time);
                if (type.equalsIgnoreCase("Expert")) {
                    MeetingLocationFragment meetingLocationFragment = new MeetingLocationFragment();
                    activity.util.startFragment(MeetingTimeChooserFragment.this,
                            meetingLocationFragment, "meetingLocationFragment", bundle);
                } else if (type.equalsIgnoreCase("Attendee")) {
                    MeetingAttendeeSetupFragment meetingAttendeeSetupFragment = new MeetingAttendeeSetupFragment();
                    activity.util.startFragment(MeetingTimeChooserFragment.this,
                            meetingAttendeeSetupFragment, "meetingAttendeeSetupFragment", bundle);
                } else if (type.equalsIgnoreCase("Reschedule")) {
                    MeetingAttendeeRescheduleFragment meetingAttendeeRescheduleFragment = new MeetingAttendeeRescheduleFragment();
                    activity.util.startFragment(MeetingTimeChooserFragment.this,
                            meetingAttendeeRescheduleFragment, "meetingAttendeeRescheduleFragment", bundle);
                }
                break;
            default:
                break;
        }
    }

}
