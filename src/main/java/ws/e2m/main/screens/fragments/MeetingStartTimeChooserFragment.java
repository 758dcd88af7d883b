/*
 * Lets the user pick a meeting start time for one day, with the day's times grouped into three
 * tabs by their type value (1, 2 or 3). onCreateView reads the meeting configuration from the
 * activity's database and takes the day from the static UtilClass.mMeetingDateList at the index
 * passed in the arguments. It enables only the tabs that have times, then draws one row per time
 * in the selected tab. Tapping a row marks it selected on the shared source list and opens the
 * end-time chooser with the chosen time. The activity's back and done icons route back or forward
 * according to the TYPE argument, and the fragment hides or restores the activity's banner and
 * footer around its visible life.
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.models.MeetingDateTime;
import ws.e2m.main.models.MeetingTime;
import ws.e2m.main.models.RowLayoutFilter;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class MeetingStartTimeChooserFragment extends Fragment implements View.OnClickListener, ChangeBrand {
    private View vw_root;
    private ImageView iv_back, iv_done;
    /**
     * selectedTab is 1, 2 or 3 and is compared directly against MeetingTime.type, so tab numbers
     * and time types must stay aligned; position is the index of the chosen day in
     * UtilClass.mMeetingDateList.
     */
    private int selectedTab = 1, position;
    private RowLayoutFilter row_layout_time;
    /**
     * mMeetingTimelist is the day's full time list, shared with UtilClass, and selection flags are
     * written into it; mMorningList holds only the times of the current tab, whichever tab that
     * is.
     */
    private ArrayList<MeetingTime> mMeetingTimelist, mMorningList;
    private LinearLayout ll_tab_bar, include_footer;
    private MainHome_Activity activity;
    private GradientDrawable shape;
    private TextView tv_morning, tv_afternoon, tv_evening, tv_heading, tv_header;
    private MeetingConfigurationAttendee meetingConfigurationAttendee;
    private RelativeLayout include_banner, rl_header, rl_no_result;
    private MeetingDateTime mMeetingDateTime;
    private View vw_divider_1, vw_divider_2;
    private ScrollView sv_row_layout_time;
    /**
     * time holds the text of the row last drawn as selected and is what gets passed on; date is
     * the part of the "date" argument before its first comma.
     */
    private String time, type, date, meetingStartTime;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: views are looked up first, initDB sets activity, which later steps
        // dereference, all tabs are dimmed before initData re-enables those with times, and
        // branding runs last so it sees the selectedTab that tabAvailibility chose.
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
        // Back, heading, done, banner and footer belong to the hosting activity's layout, not to
        // this fragment's view, so they are found through getActivity().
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
            // Expects at least three comma-separated names, in morning, afternoon, evening order;
            // fewer would fail on the index lookups below.
            String[] tabnames = meetingConfigurationAttendee.TimeTabNames.split(",");
            tv_morning.setText(tabnames[0]);
            tv_afternoon.setText(tabnames[1]);
            tv_evening.setText(tabnames[2]);
        }
        shape = new GradientDrawable();
        // The tab bar gets only an outline in the event's brand colour; setBackground needs API
        // 16, so older devices keep the layout's default background.
        shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day), activity.util.currentevents.Branding.getIconback());
        if (Build.VERSION.SDK_INT >= 16)
            ll_tab_bar.setBackground(shape);
        if (meetingConfigurationAttendee != null)
            tv_header.setText("Choose Start Time" + " (" + UtilClass.manipulateString(meetingConfigurationAttendee.TimeZoneName) + ") ");
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("TYPE")) {
                type = bundle.getString("TYPE");
                // In attendee rescheduling the meeting's existing start time is remembered so
                // populateDummyTimes can preselect the matching row.
                if (type.equalsIgnoreCase("Reschedule_Attendee"))
                    meetingStartTime = activity.currentMeeting.MeetingStartTime;
            }
            if (bundle.containsKey("date")) {
                // Only the text before the first comma is kept as the date; it is reformatted into
                // the weekday plus day-month-year heading using the event's own date format.
                String[] dates = bundle.getString("date").split(",");
                date = dates[0];
                String[] weekdays = bundle.getString("date").split("\\s+");
                tv_heading.setText(UtilClass.convertDateformat(date, "EEEE" + " " + "dd MMM yyyy", activity.util.currentevents.dateFormat));
            }
            if (bundle.containsKey("position")) {
                position = bundle.getInt("position");
                // The size check keeps get(position) in range: for a list of 3 days, position 2
                // passes (3 >= 3) and position 3 is skipped, leaving no times loaded and no rows
                // drawn.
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
     * Highlights the selected tab with the brand colour and white text and resets the other two to
     * white with black text; a value outside 1 to 3 changes nothing.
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
        // Each tab listener only switches selectedTab and rebuilds the rows; the tab's clickable
        // state, set in tabVisibility and tabAvailibility, decides whether these can fire at all.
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
     * The database is opened just for this one lookup by the current event's ID and closed
     * straight after, so meetingConfigurationAttendee may be null and initData checks for that.
     */
    private void initDB() {
        activity = (MainHome_Activity) getActivity();
        activity.databaseHandler.open();
        meetingConfigurationAttendee = activity.databaseHandler.getMeetingConfigurationAttendee(activity.util.currentevents.eventID);
        activity.databaseHandler.close();
    }

    private void resetSelectedTimeList() {
        if (mMeetingDateTime != null && mMeetingTimelist != null && mMeetingTimelist.size() > 0) {
            for (MeetingTime mt : mMeetingTimelist)
                mt.isStartSelected = false;
        }
    }

    /**
     * Rebuilds the rows for the selected tab: filters the day's list by type, copies the matches,
     * optionally preselects the previous start time, draws them, and swaps in the empty-state view
     * when the tab has no times. Relies on type having been set from the arguments.
     */
    private void populateDummyTimes() {
        ArrayList<MeetingTime> dummyTimes = new ArrayList<>();
        mMorningList = new ArrayList<>();
        switch (selectedTab) {
            case 1:
                mMorningList.clear();
                for (MeetingTime mt : mMeetingTimelist) {
                    if (mt.type == 1)
                        mMorningList.add(mt);
                }
                break;
            case 2:
                mMorningList.clear();
                for (MeetingTime mt : mMeetingTimelist) {
                    if (mt.type == 2)
                        mMorningList.add(mt);
                }
                break;
            case 3:
                mMorningList.clear();
                for (MeetingTime mt : mMeetingTimelist) {
                    if (mt.type == 3)
                        mMorningList.add(mt);
                }
                break;
        }
        // Work on copies so the preselection below doesn't touch the source list
        List<MeetingTime> list = new ArrayList<>(mMorningList.size());
        for (MeetingTime innerList : mMorningList) {
            try {
                MeetingTime item = (MeetingTime) innerList.clone();
                list.add(item);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        for (int i = 0; i < list.size(); i++) {
            MeetingTime mt = list.get(i);
            mt.time = list.get(i).time;
            dummyTimes.add(mt);
            // Preselection applies only until the user taps a row; after that
            // UtilClass.IS_START_TIME_CLICK is true and the user's choice, carried on the source
            // list, wins. The flag is static, so it outlives this fragment.
            if (type.equalsIgnoreCase("Reschedule_Attendee") && !UtilClass.IS_START_TIME_CLICK) {
                if (mt.time.equalsIgnoreCase(meetingStartTime))
                    mt.isStartSelected = true;
            }
        }
        populateTimes(dummyTimes);
        // With no times in the tab the scroll view is hidden and the no-result layout shown
        // instead.
        if (dummyTimes != null && dummyTimes.size() > 0) {
            sv_row_layout_time.setVisibility(View.VISIBLE);
            rl_no_result.setVisibility(View.GONE);
        } else {
            sv_row_layout_time.setVisibility(View.GONE);
            rl_no_result.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts the day's times per type to choose the first tab that has any, in morning, afternoon,
     * evening order; e.g. with no type-1 times but some type-2 ones, tab 2 opens. If no tab has
     * times, selectedTab keeps its prior value.
     */
    private void tabAvailibility() {
        ArrayList<MeetingTime> l_morning_timeList = new ArrayList<>();
        ArrayList<MeetingTime> l_afternoon_timeList = new ArrayList<>();
        ArrayList<MeetingTime> l_evening_timeList = new ArrayList<>();
        for (MeetingTime mt : mMeetingTimelist) {
            if (mt.type == 1)
                l_morning_timeList.add(mt);
            if (mt.type == 2)
                l_afternoon_timeList.add(mt);
            if (mt.type == 3)
                l_evening_timeList.add(mt);
        }
        if (l_morning_timeList != null && l_morning_timeList.size() > 0)
            selectedTab = 1;
        else if (l_afternoon_timeList != null && l_afternoon_timeList.size() > 0)
            selectedTab = 2;
        else if (l_evening_timeList != null && l_evening_timeList.size() > 0)
            selectedTab = 3;
        // Only tabs with at least one time are restored to full opacity and made clickable; the
        // rest stay dimmed from tabVisibility.
        if (l_morning_timeList != null && l_morning_timeList.size() > 0) {
            tv_morning.setAlpha(1.0f);
            tv_morning.setClickable(true);
        }
        if (l_afternoon_timeList != null && l_afternoon_timeList.size() > 0) {
            tv_afternoon.setAlpha(1.0f);
            tv_afternoon.setClickable(true);
        }
        if (l_evening_timeList != null && l_evening_timeList.size() > 0) {
            tv_evening.setAlpha(1.0f);
            tv_evening.setClickable(true);
        }
    }

    /**
     * Dims and disables all three tabs; must run before tabAvailibility, which re-enables only the
     * ones with times.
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
     * Each row is tagged with its MeetingTime id, and the click handler uses that id as an index
     * into mMeetingTimelist, so ids must equal positions in the full day list, not in the filtered
     * tab list.
     */
    private void populateTimes(ArrayList<MeetingTime> times) {
        row_layout_time.removeAllViews();
        boolean isselected = false;
        for (int i = 0; i < times.size(); i++) {
            LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layOut = vi.inflate(R.layout.row_meeting_time_chooser, null);
            layOut.setTag(times.get(i).id);
            final TextView tv_time = (TextView) layOut.findViewById(R.id.tv_time);
            tv_time.setText(times.get(i).time);
            shape = new GradientDrawable();
            // Selected rows are filled with the brand colour; others get a grey outline on white.
            // Drawing a selected row also records its text in time, which the click handler and
            // the done button pass on.
            if (times.get(i).isStartSelected) {
                shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
                shape.setColor(activity.util.currentevents.Branding.getIconback());
                tv_time.setTextColor(getResources().getColor(R.color.white));
                time = times.get(i).time;
            } else {
                shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
                shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day), getResources().getColor(R.color.gray48));
                shape.setColor(getResources().getColor(R.color.white));
                tv_time.setTextColor(getResources().getColor(R.color.black));
            }
            if (Build.VERSION.SDK_INT >= 16)
                layOut.setBackground(shape);
            layOut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int id = (int) view.getTag();
                    // Clears every flag in the full list first so exactly one start time stays
                    // selected across all three tabs.
                    for (MeetingTime ma : mMeetingTimelist)
                        ma.isStartSelected = false;
                    MeetingTime meetingTime = mMeetingTimelist.get(id);
                    meetingTime.isStartSelected = true;
                    UtilClass.IS_START_TIME_CLICK = true;
                    // The rows are rebuilt before the bundle is built because populateTimes
                    // assigns time from the row now marked selected; building the bundle first
                    // would pass the previous time.
                    populateDummyTimes();
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Bundle bundle = new Bundle();
                                bundle.putString("TIME", time);
                                bundle.putString("TYPE", type);
                                bundle.putString("date", date);
                                bundle.putInt("position", position);
                                // st_time_pos carries the tapped id, i.e. the index in the day's
                                // full list, for the end-time chooser.
                                bundle.putInt("st_time_pos", id);
                                MeetingEndTimeChooserFragment meetingEndTimeChooserFragment = new MeetingEndTimeChooserFragment();
                                activity.util.startFragment(MeetingStartTimeChooserFragment.this, meetingEndTimeChooserFragment, "meetingEndTimeChooserFragment", bundle);
                            }
                        });
                    }
                }
            });
            row_layout_time.addView(layOut);
        }
        // The done icon's state depends on a selection anywhere in the day's full list, not just
        // in the visible tab.
        if (!isselected) {
            for (MeetingTime mt : mMeetingTimelist) {
                if (mt.isStartSelected) {
                    isselected = true;
                    break;
                }
            }
        }
        if (isselected) {
            iv_done.setAlpha(1.0f);
            iv_done.setClickable(true);
        } else {
            iv_done.setAlpha(0.6f);
            iv_done.setClickable(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // While this screen is visible the activity shows a back arrow and hides the done icon,
        // banner and footer; onStop puts the home icon, banner and footer back.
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

    @Override
    public void branding(View view) {
        // Both dividers take the event's brand colour; the view argument is not used.
        vw_divider_1.setBackgroundColor(activity.util.currentevents.Branding.getIconback());
        vw_divider_2.setBackgroundColor(activity.util.currentevents.Branding.getIconback());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_home:
                activity.onBackPressed();
                break;
            case R.id.iv_done:
                Bundle bundle = new Bundle();
                // Forwards the date and chosen time joined with a comma and space, e.g. date D and
                // time T give "D, T"; time stays null if no row has been drawn as selected.
                bundle.putString("DATE_TIME", date + ", " + time);
                // The target screen depends on the TYPE argument; a type matching none of the four
                // cases leaves the done tap with no effect.
                if (type.equalsIgnoreCase("Expert")) {
                    MeetingLocationFragment meetingLocationFragment = new MeetingLocationFragment();
                    activity.util.startFragment(MeetingStartTimeChooserFragment.this, meetingLocationFragment, "meetingLocationFragment", bundle);
                } else if (type.equalsIgnoreCase("Attendee")) {
                    MeetingAttendeeSetupFragment meetingAttendeeSetupFragment = new MeetingAttendeeSetupFragment();
                    activity.util.startFragment(MeetingStartTimeChooserFragment.this, meetingAttendeeSetupFragment, "meetingAttendeeSetupFragment", bundle);
                } else if (type.equalsIgnoreCase("Reschedule_Expert")) {
                    MeetingExpertRescheduleFragment meetingExpertRescheduleFragment = new MeetingExpertRescheduleFragment();
                    activity.util.startFragment(MeetingStartTimeChooserFragment.this, meetingExpertRescheduleFragment, "meetingExpertRescheduleFragment", bundle);
                } else if (type.equalsIgnoreCase("Reschedule_Attendee")) {
                    MeetingAttendeeRescheduleFragment meetingAttendeeRescheduleFragment = new MeetingAttendeeRescheduleFragment();
                    activity.util.startFragment(MeetingStartTimeChooserFragment.this, meetingAttendeeRescheduleFragment, "meetingAttendeeRescheduleFragment", bundle);
                }
                break;
        }
    }
}
