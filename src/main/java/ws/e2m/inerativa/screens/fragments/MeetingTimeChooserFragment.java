/*
 * Lets the user pick one meeting time slot for a single date, with slots split into three tabs by
 * hour, and then opens the next booking or rescheduling screen with the date and the chosen slot.
 * onCreateView gets the views and reads the meeting configuration from the host activity's
 * database. initData then builds the day's slots, either by stepping from the date's available
 * start time to its end time in populateTimeList, or by taking them from the static date list in
 * UtilClass. tabAvailibility enables the tabs that have slots and picks the first one.
 * populateDummyTimes labels the selected tab's slots as ranges, and populateTimes draws them as
 * rows. The MeetingTime objects in mMeetingTimelist hold the selection through their isSelected
 * flags and are shared with static UtilClass lists. dataSubmit marks one slot and then navigates
 * according to the TYPE argument.
 */
package ws.e2m.inerativa.screens.fragments;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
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

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.MeetingConfigurationAttendee;
import ws.e2m.inerativa.models.MeetingConfigurationGenuis;
import ws.e2m.inerativa.models.MeetingDateTime;
import ws.e2m.inerativa.models.MeetingDateTimeAvailibilty;
import ws.e2m.inerativa.models.MeetingTime;
import ws.e2m.inerativa.models.RowLayoutFilter;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

/**
 * A simple {@link Fragment} subclass.
 */
public class MeetingTimeChooserFragment extends Fragment implements View.OnClickListener, ChangeBrand {
    private View vw_root;
    private ImageView iv_back;
    private ImageView iv_done;
    private TextView tv_heading;
    private TextView tv_header;
    /**
     * Container that populateTimes empties and then refills with one inflated row per slot of the
     * selected tab.
     */
    private RowLayoutFilter row_layout_time;
    /**
     * Index into UtilClass.mMeetingDateList, read from the "position" argument when availability
     * is not fetched.
     */
    private int position;
    /**
     * Slots generated by populateTimeList in availability mode. initData recreates it on each view
     * creation.
     */
    private ArrayList<MeetingTime> timeList;
    private MainHome_Activity activity;
    /**
     * The 24-hour hour and minute of the day's start and end, filled by populateTimeList. They
     * stay 0 when a time is blank or fails to parse.
     */
    private int starthour;
    private int startmin;
    private int endhour;
    private int endmin;
    /**
     * Both hold the raw "dd/MM/yyyy" date that populateTimeList splits into day, month and year.
     */
    private String startDateStr;
    private String endDateStr;
    /**
     * st_time and en_time are the "HH:mm:ss" token of Date.toString for the day's start and end.
     * en_time is also the bound for the last slot in populateDummyTimes when availability is
     * fetched.
     */
    private String st_time;
    private String en_time;
    private String st_date;
    private String en_date;
    /**
     * Reused both for the tab bar outline and for each row background. populateTimes replaces it
     * for every row.
     */
    private GradientDrawable shape;
    /**
     * Range label of the selected slot, set while populateTimes draws rows. It is sent as the time
     * half of the DATE_TIME argument.
     */
    private String time;
    private View vw_divider_1;
    private View vw_divider_2;
    private LinearLayout ll_tab_bar;
    private TextView tv_morning;
    private TextView tv_afternoon;
    private TextView tv_evening;
    /**
     * Selected tab: 1, 2 or 3 for the first, second and third tab. brandingPerTab and
     * populateDummyTimes read it.
     */
    private int selectedTab = 1;
    private MeetingConfigurationAttendee meetingConfigurationAttendee;
    private MeetingConfigurationGenuis meetingConfigurationGenuis;
    private String date;
    /**
     * type is the TYPE argument, which steers preselection and navigation. meetingTime is the
     * current meeting's "start - end" string, used to preselect its slot when rescheduling.
     */
    private String type, topicId, subTopicID, meetingTime;
    private RelativeLayout include_banner;
    private LinearLayout include_footer;
    /**
     * Full list of the day's slots. Their isSelected flags are the selection state, and row click
     * handlers look slots up in it by slot id.
     */
    private ArrayList<MeetingTime> mMeetingTimelist;
    /**
     * Holds the slots of whichever tab is selected, not only the first tab.
     */
    private ArrayList<MeetingTime> mMorningList;
    private MeetingDateTime mMeetingDateTime;
    /**
     * True only when an Expert or Reschedule_Expert request passes AVAILIBILITY_FETCH. It switches
     * slot generation, the end bound, the slot length and disabled-slot handling.
     */
    private boolean isAvailibiltyFetch = false;
    private MeetingDateTimeAvailibilty meetingDateTimeAvailibilty;
    private RelativeLayout rl_no_result;
    private boolean is_genuis;
    /**
     * Slot length in minutes. populateDummyTimes adds it to the last slot's time to get that
     * slot's end.
     */
    private int timeSlot;
    private ScrollView sv_row_layout_time;
    /**
     * Day end time from the ENDTIME argument. It must be in "HH:mm:ss" form because
     * populateDummyTimes parses it that way when availability is not fetched.
     */
    private String endTime;

    public MeetingTimeChooserFragment() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        vw_root = inflater.inflate(R.layout.fragment_meeting_time_chooser, container, false);
        // Order matters. initDB sets activity, which initData and the branding calls use.
        // tabVisibility dims every tab before initData's tabAvailibility re-enables the tabs that
        // have slots. brandingPerTab runs after initData so the highlight matches the tab that was
        // chosen.
        initUI();
        initDB();
        // Android's setOnClickListener marks a view clickable, so tabVisibility has to run after
        // this to turn the tabs off again.
        clickListners();
        tabVisibility();
        initData();
        brandingPerTab(selectedTab);
        branding(vw_root);
        return vw_root;
    }

    private void initUI() {
        // The back and done buttons, the heading, the banner and the footer belong to the host
        // activity, so the fragment must be attached before this runs. The rest come from this
        // fragment's layout.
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
        rl_no_result = (RelativeLayout) vw_root.findViewById(R.id.rl_no_result);
    }

    private void initData() {
        timeList = new ArrayList<MeetingTime>();
        if (meetingConfigurationGenuis != null) {
            // TimeTabNames needs at least three comma-separated names. They label the first,
            // second and third tab in order.
            String tabnames[] = meetingConfigurationGenuis.TimeTabNames.split(",");
            tv_morning.setText(tabnames[0]);
            tv_afternoon.setText(tabnames[1]);
            tv_evening.setText(tabnames[2]);
        }
        shape = new GradientDrawable();
        // The tab bar gets an outline in the event's branding color. setBackground exists only
        // from API 16 on, so older devices keep the layout's background.
        shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day), activity.util.currentevents.Branding.getIconback());
        if (Build.VERSION.SDK_INT >= 16) {
            ll_tab_bar.setBackground(shape);
        }

        tv_header.setText("Choose Time Slot (" + UtilClass.manipulateString(meetingConfigurationGenuis.TimeZoneName) + ") ");
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("TYPE")) {
                type = bundle.getString("TYPE");
                // Both reschedule types take the current meeting's range, joined with " - " so it
                // can equal the range labels that populateDummyTimes builds.
                if (type.equalsIgnoreCase("Reschedule_Expert")) {
                    meetingTime = activity.currentMeeting.MeetingStartTime + " - " + activity.currentMeeting.MeetingEndTime;
                } else if (type.equalsIgnoreCase("Reschedule_Attendee")) {
                    meetingTime = activity.currentMeeting.MeetingStartTime + " - " + activity.currentMeeting.MeetingEndTime;
                }
                if (type.equalsIgnoreCase("Expert")) {
                    if (bundle.containsKey("TOPICID") && bundle.containsKey("SUBTOPICID")) {
                        topicId = bundle.getString("TOPICID");
                        subTopicID = bundle.getString("SUBTOPICID");
                    }
                }
                // The availability flag is honored only for Expert and Reschedule_Expert requests.
                // Other types always use the cached date list.
                if ((type.equalsIgnoreCase("Expert") || type.equalsIgnoreCase("Reschedule_Expert")) && bundle.containsKey("AVAILIBILITY_FETCH")) {
                    isAvailibiltyFetch = bundle.getBoolean("AVAILIBILITY_FETCH");
                }
            }
            if (bundle.containsKey("date")) {
                // Only the part before the first comma is used. It is converted from "EEEE dd MMM
                // yyyy" to the event's date format and shown as the heading; the same value is
                // later sent in DATE_TIME.
                String dates[] = bundle.getString("date").split(",");
                date = UtilClass.convertDateformat(dates[0], "EEEE dd MMM yyyy", activity.util.currentevents.dateFormat);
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
        if (isAvailibiltyFetch) {
            activity.databaseHandler.open();
            // The availability row is looked up by the date converted back to "dd/MM/yyyy", the
            // key format this lookup uses.
            meetingDateTimeAvailibilty = activity.databaseHandler.getMeetingTimeAvailibiltyPerDate(UtilClass.convertDateformat(date, activity.util.currentevents.dateFormat, "dd/MM/yyyy"));
            activity.databaseHandler.close();
            // The availability TimeSlot string is parsed as the step in minutes. The morning and
            // afternoon breaks set where the second and third tabs begin.
            populateTimeList(meetingDateTimeAvailibilty.Date, meetingDateTimeAvailibilty.StartTime, meetingDateTimeAvailibilty.EndTime, Integer.parseInt(meetingDateTimeAvailibilty.TimeSlot), meetingConfigurationGenuis.MorningTimeBreak, meetingConfigurationGenuis.AfternoonTimeBreak);
            mMeetingTimelist = timeList;
            // A non-empty cached availability list in UtilClass takes precedence over the freshly
            // built one. Otherwise the fresh list is stored there, so later instances share the
            // same MeetingTime objects and their flags.
            if (UtilClass.mMeetingTimeAvailibiltyList != null && UtilClass.mMeetingTimeAvailibiltyList.size() > 0) {
                mMeetingTimelist = UtilClass.mMeetingTimeAvailibiltyList;
            } else {
                UtilClass.mMeetingTimeAvailibiltyList = mMeetingTimelist;
            }
            // tabAvailibility must run before populateDummyTimes so that selectedTab points at a
            // tab that has slots.
            tabAvailibility();
            populateDummyTimes();
        } else {

            if (bundle != null && bundle.containsKey("position")) {
                position = bundle.getInt("position");
                // The size check keeps get(position) in range. If it fails, mMeetingTimelist stays
                // null and nothing is drawn.
                if (UtilClass.mMeetingDateList != null && UtilClass.mMeetingDateList.size() >= position + 1) {
                    mMeetingDateTime = UtilClass.mMeetingDateList.get(position);
                    mMeetingTimelist = mMeetingDateTime.timeList;
                    tabAvailibility();
                    populateDummyTimes();
                }

            }
        }


    }

    /**
     * Fills timeList with slots from p_startTime to p_endTime on p_Date, p_timeSlot minutes apart.
     * Each slot gets a sequential id from 0 and a tab type taken from its hour. Parse failures are
     * printed and stop generation early, without throwing.
     */
    private void populateTimeList(String p_Date, String p_startTime, String p_endTime, int p_timeSlot, String morning, String afternoon) {

        try {
            // The converted time is split on ":" into hour and minute, so the helper's output is
            // expected to look like "HH:mm".
            String stTime = UtilClass.convert12hrto24hr(p_startTime);
            if (!UtilClass.isNullOrBlank(stTime)) {
                String[] startTimes = stTime.split("\\:");
                String id1 = null;
                String id2 = null;
                if (startTimes.length > 0) {
                    id1 = startTimes[0];
                    id2 = startTimes[1];
                }
                int hour = Integer.parseInt(id1.toString());
                int min = Integer.parseInt(id2.toString());
                starthour = hour;
                startmin = min;
            }
            String enTime = UtilClass.convert12hrto24hr(p_endTime);
            if (!UtilClass.isNullOrBlank(enTime)) {
                String[] endTimes = enTime.split("\\:");
                String id1_ = null;
                String id2_ = null;
                if (endTimes.length > 0) {
                    id1_ = endTimes[0];
                    id2_ = endTimes[1];
                }
                int hour_ = Integer.parseInt(id1_.toString());
                int min_ = Integer.parseInt(id2_.toString());
                endhour = hour_;
                endmin = min_;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            startDateStr = p_Date;
            // p_Date must be "dd/MM/yyyy". One is subtracted from the month because Calendar
            // months count from 0.
            String[] startDates = startDateStr.split("\\/");
            int st_dd = Integer.parseInt(startDates[0]);
            int st_mm = Integer.parseInt(startDates[1]) - 1;
            int st_yy = Integer.parseInt(startDates[2]);
            Calendar calStart = null;
            calStart = Calendar.getInstance();
            calStart.set(Calendar.DATE, st_dd);
            calStart.set(Calendar.MONTH, st_mm);
            calStart.set(Calendar.YEAR, st_yy);
            calStart.set(Calendar.HOUR_OF_DAY, starthour);
            calStart.set(Calendar.MINUTE, startmin);
            calStart.getTime();
            // Date.toString gives "EEE MMM dd HH:mm:ss zzz yyyy". Token 3 is therefore the time,
            // for example "09:00:00", and tokens 1, 2 and 5 give month, day and year.
            String lstartTime = calStart.getTime().toString();
            if (!UtilClass.isNullOrBlank(lstartTime)) {
                String[] startTimes = lstartTime.split("\\s+");
                if (startTimes.length > 0) {
                    st_time = startTimes[3];
                    st_date = startTimes[1] + " " + startTimes[2] + " " + startTimes[5];
                }
            }
            endDateStr = p_Date;
            String[] endDates = endDateStr.split("\\/");
            int ed_dd = Integer.parseInt(endDates[0]);
            int ed_mm = Integer.parseInt(endDates[1]) - 1;
            int ed_yy = Integer.parseInt(endDates[2]);
            Calendar calEnd = null;
            calEnd = Calendar.getInstance();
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

            // Both times are parsed without a date, so they fall on the same base day and only the
            // time of day is compared.
            DateFormat df = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
            Date date = null;
            Date date1 = null;
            try {
                date = df.parse(st_time);
                date1 = df.parse(en_time);
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mma", Locale.ENGLISH);
                Calendar calendar = Calendar.getInstance();

                calendar.setTime(date);
                // Hours below the morning break go to tab 1; the default is 12 when the break is
                // blank. Only the hour of each break counts, so a 12:30PM break splits at 12.
                int morningTime = Integer.parseInt("12");
                if (!UtilClass.isNullOrBlank(morning)) {
                    morningTime = Integer.parseInt(UtilClass.convertfrom12hrto24hr(morning).split(":")[0]);
                }
                int afternoonTime = Integer.parseInt("17");
                // Slots from this hour on go to the third tab. It falls back to 17 when the
                // afternoon break is blank.
                if (!UtilClass.isNullOrBlank(afternoon)) {
                    afternoonTime = Integer.parseInt(UtilClass.convertfrom12hrto24hr(afternoon).split(":")[0]);
                }
                int i = 0;
                // The start time itself is the first slot, but only if it is before the end. Equal
                // start and end give an empty list.
                if (calendar.getTime().before(date1)) {
                    int timeOfDay = calendar.get(Calendar.HOUR_OF_DAY);
                    MeetingTime meetingTime = new MeetingTime();
                    meetingTime.time = sdf.format(calendar.getTime());
                    if (timeOfDay >= 0 && timeOfDay < morningTime) {
                        meetingTime.type = 1;
                    } else if (timeOfDay >= morningTime && timeOfDay < afternoonTime) {
                        meetingTime.type = 2;
                    } else if (timeOfDay >= afternoonTime && timeOfDay < 24) {
                        meetingTime.type = 3;
                    }
                    meetingTime.id = i;
                    timeList.add(meetingTime);
                    i = i + 1;
                }
                // Each pass steps forward by p_timeSlot, so the loop ends only when a positive
                // step carries the calendar to or past the end. Example: 09:00 to 10:00 in
                // 30-minute steps adds 09:00AM (id 0), 09:30AM (id 1) and 10:00AM (id 2).
                while (calendar.getTime().before(date1)) {
                    calendar.add(Calendar.MINUTE, p_timeSlot);
                    // A step that lands exactly on the end is still kept. populateDummyTimes later
                    // drops such a last slot when there is no room for a full slot after it.
                    if (calendar.getTime().before(date1) || calendar.getTime().equals(date1)) {
                        int timeOfDay = calendar.get(Calendar.HOUR_OF_DAY);
                        MeetingTime meetingTime = new MeetingTime();
                        meetingTime.time = sdf.format(calendar.getTime());
                        if (timeOfDay >= 0 && timeOfDay < morningTime) {
                            meetingTime.type = 1;
                        } else if (timeOfDay >= morningTime && timeOfDay < afternoonTime) {
                            meetingTime.type = 2;
                        } else if (timeOfDay >= afternoonTime && timeOfDay < 24) {
                            meetingTime.type = 3;
                        }
                        meetingTime.id = i;
                        timeList.add(meetingTime);
                        i = i + 1;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Highlights the selected tab with the branding color and white text, and sets the other two
     * to black on white. Values other than 1 to 3 leave the colors unchanged.
     */
    private void brandingPerTab(int selectedTab) {
        switch (selectedTab) {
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
        }
    }

    private void clickListners() {
        iv_back.setOnClickListener(this);
        iv_done.setOnClickListener(this);
        // Each tab handler stores its tab number, recolors the tabs and rebuilds the rows for that
        // tab.
        tv_morning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTab = 1;
                brandingPerTab(selectedTab);
                populateDummyTimes();
            }
        });
        tv_afternoon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTab = 2;
                brandingPerTab(selectedTab);
                populateDummyTimes();
            }
        });
        tv_evening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTab = 3;
                brandingPerTab(selectedTab);
                populateDummyTimes();
            }
        });
    }

    private void initDB() {
        // The host must be a MainHome_Activity; the cast fails otherwise. Both configurations are
        // read for the current event ID between open and close.
        activity = (MainHome_Activity) getActivity();
        activity.databaseHandler.open();
        meetingConfigurationAttendee = activity.databaseHandler.getMeetingConfigurationAttendee(activity.util.currentevents.eventID);
        meetingConfigurationGenuis = activity.databaseHandler.getMeetingConfigurationGenuis(activity.util.currentevents.eventID);
        activity.databaseHandler.close();
    }

    /**
     * Clears every selection flag, but only when the slots came from a cached date entry.
     */
    private void resetSelectedTimeList() {
        if (mMeetingDateTime != null) {
            if (mMeetingTimelist != null && mMeetingTimelist.size() > 0) {
                for (MeetingTime lmeetingTime : mMeetingTimelist) {
                    if (lmeetingTime.isSelected) {
                        lmeetingTime.isSelected = false;
                    }
                }
            }
        }
    }

    /**
     * Shows the slots of the selected tab. Each slot is labelled with its own time and the next
     * slot's time. The last slot gets the slot length added to its time instead, and it is kept
     * only if that end is no later than the day's end time. Example: 09:00AM, 09:30AM and
     * 10:00AM with a 10:00 end and 30 minutes give "09:00AM - 09:30AM" and "09:30AM - 10:00AM".
     * 10:00AM plus 30 minutes is after 10:00, so the last slot is dropped.
     */
    private void populateDummyTimes() {
        ArrayList<MeetingTime> dummyTimes = new ArrayList<>();
        mMorningList = new ArrayList<>();
        // Collects the slots whose type matches selectedTab.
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
        }
        // Range labels are written to copies, which leaves the start-time labels in
        // mMeetingTimelist intact for the next rebuild. A copy keeps its slot's id, which later
        // serves as the row tag.
        List<MeetingTime> list = new ArrayList<>(mMorningList.size());
        for (MeetingTime item : mMorningList) {
            try {
                MeetingTime copy = (MeetingTime) item.clone();
                list.add(copy);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        for (int i = 0; i < list.size(); i++) {
            MeetingTime lmeetingTime = list.get(i);
            // The last slot has no next slot, so its end is computed as its own time plus the slot
            // length.
            if (i == list.size() - 1) {
                String myTime = list.get(i).time;
                DateFormat df = new SimpleDateFormat("hh:mma", Locale.ENGLISH);
                DateFormat df2 = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                Date d1 = null;
                Date d2 = null;
                try {
                    d1 = df.parse(myTime);
                    // Availability mode bounds the day by en_time from populateTimeList. Otherwise
                    // the ENDTIME argument is the bound.
                    if (isAvailibiltyFetch) {
                        d2 = df2.parse(en_time);
                    } else {
                        d2 = df2.parse(endTime);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Calendar cal1 = Calendar.getInstance();
                cal1.setTime(d1);
                Calendar cal2 = Calendar.getInstance();
                cal2.setTime(d2);
                // Slot length comes from the availability row when availability is fetched,
                // otherwise from the configuration chosen by is_genuis.
                if (isAvailibiltyFetch) {
                    timeSlot = Integer.parseInt(meetingDateTimeAvailibilty.TimeSlot);
                } else {
                    if (is_genuis) {
                        timeSlot = Integer.parseInt(meetingConfigurationGenuis.TimeSlot);
                    } else {
                        timeSlot = Integer.parseInt(meetingConfigurationAttendee.TimeSlot);
                    }
                }
                cal1.add(Calendar.MINUTE, timeSlot);
                String newTime = df.format(cal1.getTime());
                // Example: last slot 10:00AM, 30 minutes, end 10:00 gives 10:30AM. That is after
                // the end, so the slot is not shown; with a 10:30 end it would be shown as
                // "10:00AM - 10:30AM".
                if (!cal1.getTime().after(d2)) {
                    lmeetingTime.time = list.get(i).time + " - " + newTime;
                    dummyTimes.add(lmeetingTime);
                }
            } else {
                // Example: 09:00AM followed by 09:30AM is labeled "09:00AM - 09:30AM".
                lmeetingTime.time = list.get(i).time + " - " + list.get(i + 1).time;
                dummyTimes.add(lmeetingTime);
            }
            // Until the user taps a slot (UtilClass.IS_TIME_CLICK), a reschedule preselects the
            // copy whose range equals the current meeting's range.
            if ((type.equalsIgnoreCase("Reschedule_Expert") || type.equalsIgnoreCase("Reschedule_Attendee")) && !UtilClass.IS_TIME_CLICK && lmeetingTime.time.equalsIgnoreCase(meetingTime)) {
                lmeetingTime.isSelected = true;
            }
            if (isAvailibiltyFetch) {
                // DisableTimeSlots lists slot ids separated by commas. A copy whose id appears
                // there is marked unavailable, and populateTimes then dims it and gives it no
                // click handler.
                String avilableTimes[] = meetingDateTimeAvailibilty.DisableTimeSlots.split(",");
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
        populateTimes(dummyTimes);
        // An empty tab hides the scroll view and shows the no-result layout instead.
        if (dummyTimes != null && dummyTimes.size() > 0) {
            sv_row_layout_time.setVisibility(View.VISIBLE);
            rl_no_result.setVisibility(View.GONE);
        } else {
            sv_row_layout_time.setVisibility(View.GONE);
            rl_no_result.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sorts the slots into the three tab buckets. It then selects the first non-empty bucket in
     * tab order and re-enables every non-empty tab. If all three are empty, selectedTab keeps its
     * current value. Example: only type-3 slots select tab 3 and enable only that tab.
     */
    private void tabAvailibility() {
        ArrayList<MeetingTime> l_morning_timeList = new ArrayList<>();
        ArrayList<MeetingTime> l_afternoon_timeList = new ArrayList<>();
        ArrayList<MeetingTime> l_evening_timeList = new ArrayList<>();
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
        if (l_morning_timeList != null && l_morning_timeList.size() > 0) {
            selectedTab = 1;
        } else {
            if (l_afternoon_timeList != null && l_afternoon_timeList.size() > 0) {
                selectedTab = 2;
            } else {
                if (l_evening_timeList != null && l_evening_timeList.size() > 0) {
                    selectedTab = 3;
                }
            }
        }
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
     * Dims all three tabs to half opacity and disables them; tabAvailibility re-enables the tabs
     * that have slots.
     */
    private void tabVisibility() {
        tv_morning.setAlpha(0.5f);
        tv_morning.setClickable(false);
        tv_afternoon.setAlpha(0.5f);
        tv_afternoon.setClickable(false);
        tv_evening.setAlpha(0.5f);
        tv_evening.setClickable(false);
    }

    /**
     * Rebuilds the rows from the given labeled slots, tags each row with its slot id, and enables
     * the done button only when some slot in mMeetingTimelist is selected.
     */
    private void populateTimes(ArrayList<MeetingTime> times) {
        row_layout_time.removeAllViews();
        boolean isselected = false;
        for (int i = 0; i < times.size(); i++) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layOut = inflater.inflate(R.layout.row_meeting_time_chooser, null);
            layOut.setTag(times.get(i).id);
            TextView tv_time = (TextView) layOut.findViewById(R.id.tv_time);
            tv_time.setText(times.get(i).time);
            //Dynamic UI
            shape = new GradientDrawable();
            shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
            shape.setColor(getResources().getColor(R.color.white));
            shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day), getResources().getColor(R.color.gray48));
            tv_time.setTextColor(getResources().getColor(R.color.black));

            // Half opacity marks disabled slots, and only in availability mode.
            if (isAvailibiltyFetch) {
                if (times.get(i).isAvailable) {
                    layOut.setAlpha(1f);
                } else {
                    layOut.setAlpha(0.5f);
                }
            }

            // A selected row gets a fill in the branding color with white text. Its label is
            // stored in time for the DATE_TIME argument.
            if (times.get(i).isSelected) {
                shape = new GradientDrawable();
                shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
                shape.setColor(activity.util.currentevents.Branding.getIconback());
                tv_time.setTextColor(getResources().getColor(R.color.white));
                time = times.get(i).time;
            }
            if (Build.VERSION.SDK_INT >= 16) {
                layOut.setBackground(shape);
            }
            // Unavailable rows get no click handler, so they cannot be picked.
            if (times.get(i).isAvailable) {
                layOut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is used as an index into mMeetingTimelist. This holds for lists
                        // built by populateTimeList, where each id equals the slot's position.
                        int id = (Integer) v.getTag();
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
        if (!isselected) {
            for (MeetingTime lmeetingTime : mMeetingTimelist) {
                if (lmeetingTime.isSelected) {
                    isselected = true;
                    break;
                }
            }
        }
        // The done button's opacity and clickability follow whether any slot is selected.
        if (isselected) {
            iv_done.setAlpha(1f);
            iv_done.setClickable(true);
        } else {
            iv_done.setAlpha(0.6f);
            iv_done.setClickable(false);
        }
    }

    /**
     * Single selection: clears every flag, marks the tapped slot, redraws, and then navigates.
     */
    private void dataSubmit(MeetingTime meetingTime) {
        for (MeetingTime lmeetingTime : mMeetingTimelist) {
            if (lmeetingTime.isSelected) {
                lmeetingTime.isSelected = false;
            }
        }
        meetingTime.isSelected = true;
        // Once the user taps during a reschedule, the current meeting's slot is no longer
        // preselected on later rebuilds.
        if (type.equalsIgnoreCase("Reschedule_Expert") || type.equalsIgnoreCase("Reschedule_Attendee")) {
            UtilClass.IS_TIME_CLICK = true;
        }
        // The rebuild must come before the bundle is made, because populateTimes is where time
        // gets the tapped slot's range label.
        populateDummyTimes();
        if (getActivity() != null) {
            // When called on the UI thread, runOnUiThread runs the navigation at once. getActivity
            // is null once the fragment is detached, and then nothing navigates.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    // The date and the slot range are sent together as one string. Expert requests
                    // also pass the topic and subtopic IDs.
                    bundle.putString("DATE_TIME", date + " , " + time);

                    if (type.equalsIgnoreCase("Expert")) {
                        bundle.putString("TOPICID", topicId);
                        bundle.putString("SUBTOPICID", subTopicID);
                        MeetingExpertSetupFragment meetingExpertSetupFragment = new MeetingExpertSetupFragment();
                        activity.util.startFragment(MeetingTimeChooserFragment.this, meetingExpertSetupFragment, "meetingExpertSetupFragment", bundle);
                    } else if (type.equalsIgnoreCase("Attendee")) {
                        MeetingAttendeeSetupFragment meetingAttendeeSetupFragment = new MeetingAttendeeSetupFragment();
                        activity.util.startFragment(MeetingTimeChooserFragment.this, meetingAttendeeSetupFragment, "meetingAttendeeSetupFragment", bundle);
                    } else {
                        if (type.equalsIgnoreCase("Reschedule_Expert")) {
                            MeetingExpertRescheduleFragment meetingExpertRescheduleFragment = new MeetingExpertRescheduleFragment();
                            activity.util.startFragment(MeetingTimeChooserFragment.this, meetingExpertRescheduleFragment, "meetingExpertRescheduleFragment", bundle);
                        } else if (type.equalsIgnoreCase("Reschedule_Attendee")) {
                            MeetingAttendeeRescheduleFragment meetingAttendeeRescheduleFragment = new MeetingAttendeeRescheduleFragment();
                            activity.util.startFragment(MeetingTimeChooserFragment.this, meetingAttendeeRescheduleFragment, "meetingAttendeeRescheduleFragment", bundle);
                        }

                    }
                }
            });
        }
    }

    /**
     * Switches the host's back button to the back icon and hides the done button, banner and
     * footer while this screen is shown. onStop restores the home icon, banner and footer.
     */
    @Override
    public void onResume() {
        super.onResume();
        iv_back.setImageResource(R.drawable.back);
        iv_done.setVisibility(View.GONE);
        include_banner.setVisibility(View.GONE);
        include_footer.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
        iv_back.setImageResource(R.drawable.home);
        iv_done.setVisibility(View.GONE);
        include_banner.setVisibility(View.VISIBLE);
        include_footer.setVisibility(View.VISIBLE);

    }

    /**
     * Colors both tab dividers with the event's branding color.
     */
    @Override
    public void branding(View view) {
        vw_divider_1.setBackgroundColor(activity.util.currentevents.Branding.getIconback());
        vw_divider_2.setBackgroundColor(activity.util.currentevents.Branding.getIconback());
    }

    /**
     * The host's home button acts as back. The done button sends DATE_TIME to the next screen
     * chosen by type; types not matched here do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_home:
                activity.onBackPressed();
                break;
            case R.id.iv_done:
                Bundle bundle = new Bundle();
                bundle.putString("DATE_TIME", date + ", " + time);
                if (type.equalsIgnoreCase("Expert")) {
                    MeetingLocationFragment meetingLocationFragment = new MeetingLocationFragment();
                    activity.util.startFragment(this, meetingLocationFragment, "meetingLocationFragment", bundle);
                } else if (type.equalsIgnoreCase("Attendee")) {
                    MeetingAttendeeSetupFragment meetingAttendeeSetupFragment = new MeetingAttendeeSetupFragment();
                    activity.util.startFragment(this, meetingAttendeeSetupFragment, "meetingAttendeeSetupFragment", bundle);
                } else if (type.equalsIgnoreCase("Reschedule")) {
                    MeetingAttendeeRescheduleFragment meetingAttendeeRescheduleFragment = new MeetingAttendeeRescheduleFragment();
                    activity.util.startFragment(this, meetingAttendeeRescheduleFragment, "meetingAttendeeRescheduleFragment", bundle);
                }
                break;
        }
    }
}
