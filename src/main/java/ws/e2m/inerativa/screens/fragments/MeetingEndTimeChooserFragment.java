/*
 * Lets the user pick a meeting end time on a chosen day, offering only the slots that come after
 * the start slot picked on the screen before. onCreateView collects views from this fragment's
 * layout and from the host activity. It loads the attendee meeting configuration from the
 * database, dims all three period tabs, then reads the argument bundle to build the candidate list
 * and re-enable the tabs that have slots. Every tab or slot click rebuilds the slot rows from
 * mMeetingTimelist, whose isEndeSelected flags hold the current choice. Picking a slot passes
 * date, start and end time in a bundle to a next fragment chosen by the TYPE argument.
 */
package ws.e2m.inerativa.screens.fragments;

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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.MeetingConfigurationAttendee;
import ws.e2m.inerativa.models.MeetingDateTime;
import ws.e2m.inerativa.models.MeetingTime;
import ws.e2m.inerativa.models.RowLayoutFilter;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Serves as its own click listener for the host's back and done buttons, and implements
 * ChangeBrand so branding can recolour the tab dividers.
 */
public class MeetingEndTimeChooserFragment extends Fragment implements View.OnClickListener, ChangeBrand {

    private View vw_root;

    private MainHome_Activity activity;
    private ImageView iv_back;
    private TextView tv_heading, tv_header;
    private TextView tv_morning, tv_afternoon, tv_evening;
    private LinearLayout ll_tab_bar;
    /**
     * Tab number 1, 2 or 3, compared against MeetingTime.type; tabAvailibility moves it from the
     * default 1 to the first period that has slots.
     */
    private int selectedTab = 1;
    private View vw_divider_1, vw_divider_2;
    private ImageView iv_done;
    private RowLayoutFilter row_layout_time;
    private ScrollView sv_row_layout_time;
    private RelativeLayout include_banner, rl_header;
    private LinearLayout include_footer;
    /**
     * Scratch drawable: initData builds the tab bar outline with it, and populateTimes replaces it
     * once per row, so after a rebuild it holds the last row's background.
     */
    private GradientDrawable shape;
    private RelativeLayout rl_no_result;
    /**
     * End time of the meeting being rescheduled, set only for the Reschedule_Attendee type and
     * used to preselect that slot.
     */
    private String meetingEndTime;

    /**
     * Candidate end slots, taken from the day's timeList after the start slot; their
     * isEndeSelected flags are the selection state that clicks write and the done button check
     * reads.
     */
    private ArrayList<MeetingTime> mMeetingTimelist;
    private MeetingConfigurationAttendee meetingConfigurationAttendee;
    private String type;
    private String date;
    private String startTime;
    /**
     * Index of the chosen day in UtilClass.mMeetingDateList.
     */
    private int position;
    private MeetingDateTime mMeetingDateTime;
    /**
     * Index of the chosen start slot inside that day's timeList.
     */
    private int st_time_pos;
    /**
     * Written by populateTimes whenever it draws a selected row, and read when DATE_TIME is built.
     */
    private String endTime;
    /**
     * Holds the slots of whichever tab is selected, not only tab 1, and is rebuilt on each
     * populateDummyTimes call.
     */
    private ArrayList<MeetingTime> mMorningList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: initDB must come before initData, which reads the configuration;
        // tabVisibility must run after clickListners because setOnClickListener makes a view
        // clickable again; tabVisibility must also run before initData, so tabAvailibility
        // re-enables only the tabs that have slots; brandingPerTab comes last so it styles the tab
        // that tabAvailibility picked.
        vw_root = inflater.inflate(R.layout.fragment_meeting_time_chooser, container, false);
        initUI();
        initDB();
        clickListners();
        tabVisibility();
        initData();
        brandingPerTab(selectedTab);
        branding(vw_root);
        return vw_root;
    }

    private void initUI() {
        // The back button, heading, done button, banner and footer live in the host activity's
        // layout, so this fragment only works inside MainHome_Activity.
        activity = (MainHome_Activity) getActivity();
        iv_back = (ImageView) getActivity().findViewById(R.id.btn_home);
        tv_heading = (TextView) getActivity().findViewById(R.id.txt_topHeading);

        ll_tab_bar = (LinearLayout) vw_root.findViewById(R.id.ll_tab_bar);
        tv_morning = (TextView) vw_root.findViewById(R.id.tv_morning);
        tv_afternoon = (TextView) vw_root.findViewById(R.id.tv_afternoon);
        tv_evening = (TextView) vw_root.findViewById(R.id.tv_evening);
        vw_divider_1 = vw_root.findViewById(R.id.vw_divider_1);
        vw_divider_2 = vw_root.findViewById(R.id.vw_divider_2);

        iv_done = (ImageView) getActivity().findViewById(R.id.iv_done);
        row_layout_time = (RowLayoutFilter) vw_root.findViewById(R.id.row_layout_time);
        include_banner = (RelativeLayout) getActivity().findViewById(R.id.include_banner);
        include_footer = (LinearLayout) getActivity().findViewById(R.id.include_footer);

        tv_header = (TextView) vw_root.findViewById(R.id.tv_header);
        sv_row_layout_time = (ScrollView) vw_root.findViewById(R.id.sv_row_layout_time);
        rl_no_result = (RelativeLayout) vw_root.findViewById(R.id.rl_no_result);

    }

    private void initData() {
        if (meetingConfigurationAttendee != null) {
            // TimeTabNames is split on commas and the first three pieces label the morning,
            // afternoon and evening tabs in that order.
            String[] tabnames = meetingConfigurationAttendee.TimeTabNames.split(",");
            tv_morning.setText(tabnames[0]);
            tv_afternoon.setText(tabnames[1]);
            tv_evening.setText(tabnames[2]);
        }

        // Outlines the tab bar in the event's brand colour; the background is set only on API 16
        // and above, so older devices keep the layout's own background.
        shape = new GradientDrawable();
        shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day), activity.util.currentevents.Branding.getIconback());
        if (Build.VERSION.SDK_INT >= 16) {
            ll_tab_bar.setBackground(shape);
        }

        // The header names the time zone from the configuration loaded in initDB.
        tv_header.setText("Choose End Time (" + UtilClass.manipulateString(meetingConfigurationAttendee.TimeZoneName) + ") ");
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("TYPE")) {
                type = bundle.getString("TYPE");
                if (type.equalsIgnoreCase("Reschedule_Attendee")) {
                    meetingEndTime = activity.currentMeeting.MeetingEndTime;
                }
            }
            if (bundle.containsKey("date")) {
                // The date arrives as "EEEE dd MMM yyyy" and is converted to the event's format;
                // this converted text is what goes into DATE_TIME later.
                date = UtilClass.convertDateformat(bundle.getString("date"), "EEEE dd MMM yyyy", activity.util.currentevents.dateFormat);
                bundle.getString("date").split("\\s+");
                tv_heading.setText(date);
            }

            if (bundle.containsKey("position")) {
                position = bundle.getInt("position");
                // Skips list building when position is not a valid index: with three days,
                // position 2 passes (3 >= 3) but position 3 fails, leaving mMeetingTimelist unset.
                if (UtilClass.mMeetingDateList != null && UtilClass.mMeetingDateList.size() >= position + 1) {
                    st_time_pos = bundle.getInt("st_time_pos");
                    mMeetingDateTime = UtilClass.mMeetingDateList.get(position);
                    // For example, with ten slots and st_time_pos 4, the loop copies references to
                    // slots 5 to 9, so five end times are offered.
                    mMeetingTimelist = new ArrayList<MeetingTime>();
                    // End times can only follow the chosen start time
                    for (int i = st_time_pos + 1; i < mMeetingDateTime.timeList.size(); i++) {
                        mMeetingTimelist.add(mMeetingDateTime.timeList.get(i));
                    }
                    // Runs before populateDummyTimes so the first rebuild shows a period that
                    // actually has slots.
                    tabAvailibility();
                    populateDummyTimes();
                }

            }
            if (bundle.containsKey("TIME")) {
                // Only read when the DATE_TIME string is built after a selection.
                startTime = bundle.getString("TIME");
            }
        }
    }

    /**
     * Gives the selected tab the brand colour with white text and the other two white with black
     * text; a value other than 1 to 3 leaves the colours as they were.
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

    /**
     * Each tab click stores its number, restyles the tabs and rebuilds the slot rows for that
     * period; the back and done buttons go to onClick.
     */
    private void clickListners() {
        iv_back.setOnClickListener(this);
        iv_done.setOnClickListener(this);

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

    /**
     * Opens the database only for this one read of the current event's configuration and closes it
     * at once.
     */
    private void initDB() {
        activity.databaseHandler.open();
        meetingConfigurationAttendee = activity.databaseHandler.getMeetingConfigurationAttendee(activity.util.currentevents.eventID);
        activity.databaseHandler.close();
    }

    /**
     * Clears every selection flag in the candidate list, and does nothing when no day was loaded
     * or the list is empty.
     */
    private void resetSelectedTimeList() {
        if (mMeetingDateTime != null && mMeetingTimelist != null && mMeetingTimelist.size() > 0) {
            for (MeetingTime l_MeetingTime : mMeetingTimelist) {
                l_MeetingTime.isEndeSelected = false;
            }
        }
    }

    /**
     * Filters the candidate list by the selected tab's type, shows clones of the matching slots,
     * and toggles between the slot grid and the no-result panel.
     */
    private void populateDummyTimes() {
        ArrayList<MeetingTime> dummyTimes = new ArrayList<MeetingTime>();
        mMorningList = new ArrayList<MeetingTime>();
        switch (selectedTab) {
            case 1:
                mMorningList.clear();
                for (MeetingTime l_MeetingTime : mMeetingTimelist) {
                    if (l_MeetingTime.type == 1) {
                        mMorningList.add(l_MeetingTime);
                    }
                }
                break;

            case 2:
                mMorningList.clear();
                for (MeetingTime l_MeetingTime : mMeetingTimelist) {
                    if (l_MeetingTime.type == 2) {
                        mMorningList.add(l_MeetingTime);
                    }
                }
                break;

            case 3:
                mMorningList.clear();
                for (MeetingTime l_MeetingTime : mMeetingTimelist) {
                    if (l_MeetingTime.type == 3) {
                        mMorningList.add(l_MeetingTime);
                    }
                }
                break;
        }
        // Works on clones, so the reschedule preselection below marks only the copies being drawn
        // and leaves the flags in mMeetingTimelist unchanged.
        List<MeetingTime> list = new ArrayList<MeetingTime>(mMorningList.size());
        for (MeetingTime item : mMorningList) {
            try {
                MeetingTime copy = (MeetingTime) item.clone();
                list.add(copy);
            } catch (CloneNotSupportedException e) {
                // A slot whose clone fails is left out of the rows.
                e.printStackTrace();
            }

        }
        for (int i = 0; i < list.size(); i++) {
            MeetingTime l_MeetingTime = list.get(i);
            l_MeetingTime.time = list.get(i).time;
            dummyTimes.add(l_MeetingTime);
            // Preselects the existing end time only until the user has clicked an end time, which
            // is tracked by a flag shared through UtilClass.
            if (type.equalsIgnoreCase("Reschedule_Attendee") && !UtilClass.IS__END_TIME_CLICK) {
                if (l_MeetingTime.time.equalsIgnoreCase(meetingEndTime)) {
                    l_MeetingTime.isEndeSelected = true;
                }
            }

        }
        populateTimes(dummyTimes);
        // An empty period, such as evening when all slots after the start are in the morning,
        // hides the scroll view and shows the no-result panel.
        if (dummyTimes != null && dummyTimes.size() > 0) {
            sv_row_layout_time.setVisibility(View.VISIBLE);
            rl_no_result.setVisibility(View.GONE);
        } else {
            sv_row_layout_time.setVisibility(View.GONE);
            rl_no_result.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sorts the candidates by type into three periods, selects the first non-empty one in the
     * order morning, afternoon, evening, and re-enables each non-empty tab; if all three are
     * empty, selectedTab keeps its value.
     */
    private void tabAvailibility() {
        ArrayList<MeetingTime> l_morning_timeList = new ArrayList<MeetingTime>();
        ArrayList<MeetingTime> l_afternoon_timeList = new ArrayList<MeetingTime>();
        ArrayList<MeetingTime> l_evening_timeList = new ArrayList<MeetingTime>();
        for (MeetingTime l_MeetingTime : mMeetingTimelist) {
            if (l_MeetingTime.type == 1) {
                l_morning_timeList.add(l_MeetingTime);
            }
            if (l_MeetingTime.type == 2) {
                l_afternoon_timeList.add(l_MeetingTime);
            }
            if (l_MeetingTime.type == 3) {
                l_evening_timeList.add(l_MeetingTime);
            }
        }

        if (l_morning_timeList != null && l_morning_timeList.size() > 0) {
            selectedTab = 1;
        } else if (l_afternoon_timeList != null && l_afternoon_timeList.size() > 0) {
            selectedTab = 2;
        } else if (l_evening_timeList != null && l_evening_timeList.size() > 0) {
            selectedTab = 3;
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
     * Dims and disables all three tabs; tabAvailibility later restores only the ones with slots.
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
     * Clears and rebuilds one row per slot, tagging each row with the slot id so a click can find
     * the matching entry in mMeetingTimelist, since the rows are drawn from clones.
     */
    private void populateTimes(ArrayList<MeetingTime> times) {
        row_layout_time.removeAllViews();
        boolean isselected = false;
        for (int i = 0; i < times.size(); i++) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(MainHome_Activity.LAYOUT_INFLATER_SERVICE);
            View layOut = inflater.inflate(R.layout.row_meeting_time_chooser, null);
            layOut.setTag(times.get(i).id);
            TextView tv_time = (TextView) layOut.findViewById(R.id.tv_time);
            tv_time.setText(times.get(i).time);

            shape = new GradientDrawable();
            if (times.get(i).isEndeSelected) {
                shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
                shape.setColor(activity.util.currentevents.Branding.getIconback());
                tv_time.setTextColor(getResources().getColor(R.color.white));
                // If several rows are selected, the last one drawn wins; if none is, endTime keeps
                // its earlier value.
                endTime = times.get(i).time;
            } else {
                shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
                shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day), getResources().getColor(R.color.gray48));
                shape.setColor(getResources().getColor(R.color.white));
                tv_time.setTextColor(getResources().getColor(R.color.black));
            }
            if (Build.VERSION.SDK_INT >= 16) {
                layOut.setBackground(shape);
            }

            layOut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is the slot id, boxed as an Integer by setTag; the loop clears every
                    // flag in the shared list and remembers the entry with that id.
                    int id = (Integer) view.getTag();
                    MeetingTime l_meetingTime = null;
                    for (MeetingTime mt : mMeetingTimelist) {
                        mt.isEndeSelected = false;
                        if (mt.id == id) {
                            l_meetingTime = mt;
                        }
                    }
                    // The clicked row came from a clone of an entry in mMeetingTimelist, so the id
                    // match is expected to find it.
                    l_meetingTime.isEndeSelected = true;
                    if (type.equalsIgnoreCase("Reschedule_Attendee")) {
                        // From now on the old end time is no longer preselected.
                        UtilClass.IS__END_TIME_CLICK = true;
                    }
                    // Rebuilds first because populateTimes is what sets endTime from the new
                    // selection, which the bundle below reads.
                    populateDummyTimes();
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Bundle bundle = new Bundle();
                                // With a start time of 10:00 and an end time of 11:00 this yields
                                // "<date> , 10:00 - 11:00".
                                bundle.putString("DATE_TIME", date + " , " + startTime + " - " + endTime);

                                // The next screen depends on the TYPE argument: Expert, Attendee,
                                // Reschedule_Expert or Reschedule_Attendee; any other type leads
                                // nowhere.
                                if (type.equalsIgnoreCase("Expert")) {
                                    MeetingLocationFragment meetingLocationFragment = new MeetingLocationFragment();
                                    activity.util.startFragment(MeetingEndTimeChooserFragment.this, meetingLocationFragment, "meetingLocationFragment", bundle);
                                } else if (type.equalsIgnoreCase("Attendee")) {
                                    MeetingAttendeeSetupFragment meetingAttendeeSetupFragment = new MeetingAttendeeSetupFragment();
                                    activity.util.startFragment(MeetingEndTimeChooserFragment.this, meetingAttendeeSetupFragment, "meetingAttendeeSetupFragment", bundle);
                                } else if (type.equalsIgnoreCase("Reschedule_Expert")) {
                                    MeetingExpertRescheduleFragment meetingExpertRescheduleFragment = new MeetingExpertRescheduleFragment();
                                    activity.util.startFragment(MeetingEndTimeChooserFragment.this, meetingExpertRescheduleFragment, "meetingExpertRescheduleFragment", bundle);
                                } else if (type.equalsIgnoreCase("Reschedule_Attendee")) {
                                    MeetingAttendeeRescheduleFragment meetingAttendeeRescheduleFragment = new MeetingAttendeeRescheduleFragment();
                                    activity.util.startFragment(MeetingEndTimeChooserFragment.this, meetingAttendeeRescheduleFragment, "meetingAttendeeRescheduleFragment", bundle);
                                }
                            }
                        });
                    }
                }
            });
            row_layout_time.addView(layOut);
        }

        // Enable the done button only when some end time is selected
        if (!isselected) {
            // The scan reads the shared list, not the clones being drawn, so only flags set by a
            // row click enable the done button.
            for (MeetingTime l_MeetingTime : mMeetingTimelist) {
                if (l_MeetingTime.isEndeSelected) {
                    isselected = true;
                    break;
                }
            }
        }

        // Dims the done button and blocks its clicks when nothing is selected.
        if (isselected) {
            iv_done.setAlpha(1f);
            iv_done.setClickable(true);
        } else {
            iv_done.setAlpha(0.6f);
            iv_done.setClickable(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // While this screen is shown, the host's home icon becomes a back arrow and the done
        // button, banner and footer are hidden; onStop reverses this.
        iv_back.setImageResource(R.drawable.back);
        iv_done.setVisibility(View.GONE);
        include_banner.setVisibility(View.GONE);
        include_footer.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Restores the host's home icon, banner and footer for whatever screen comes next.
        iv_back.setImageResource(R.drawable.home);
        iv_done.setVisibility(View.GONE);
        include_banner.setVisibility(View.VISIBLE);
        include_footer.setVisibility(View.VISIBLE);
    }

    @Override
    public void branding(View v) {
        // Colours both tab dividers with the event's brand colour.
        vw_divider_1.setBackgroundColor(activity.util.currentevents.Branding.getIconback());
        vw_divider_2.setBackgroundColor(activity.util.currentevents.Branding.getIconback());
    }

    @Override
    public void onClick(View view) {
        // The done button builds DATE_TIME with ", " and "-" as separators and matches the types
        // Expert, Attendee and Reschedule; the back button hands over to the activity's back
        // handling.
        switch (view.getId()) {
            case R.id.iv_done:
                Bundle bundle = new Bundle();
                bundle.putString("DATE_TIME", date + ", " + startTime + "-" + endTime);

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

            case R.id.btn_home:
                activity.onBackPressed();
                break;
        }
    }
}
