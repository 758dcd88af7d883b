/*
 * Shows the start-time choices for one meeting day, split into three tabs whose numbers (1, 2, 3)
 * match each MeetingTime's type, and passes the picked time on to the next step of the meeting
 * flow. onCreateView runs a fixed sequence: it finds the views, reads the attendee configuration
 * from the database, sets the listeners and dims all tabs. The arguments then pick the day from
 * UtilClass.mMeetingDateList, re-enable the tabs that have times and draw the first non-empty one.
 * Selection lives on the shared MeetingTime objects (isStartSelected) and in the static
 * UtilClass.IS_START_TIME_CLICK flag, while rows are drawn from clones. Tapping a row opens
 * MeetingEndTimeChooserFragment, and the done icon routes on the TYPE argument.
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
import android.view.View.OnClickListener;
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

public class MeetingStartTimeChooserFragment  extends Fragment implements OnClickListener,ChangeBrand {
	
	private View vw_root;
	private ImageView iv_back,iv_done;
	private RelativeLayout include_banner;
	private LinearLayout include_footer;
	private TextView tv_morning,tv_afternoon,tv_evening,tv_heading,tv_header;
	/**
	 * Current tab: 1 morning, 2 afternoon, 3 evening, compared directly with MeetingTime.type; it
	 * stays 1 until tabAvailibility picks the first tab with slots.
	 */
	private int selectedTab=1;
	/**
	 * Reassigned for the tab bar outline and again for every time row, so it only holds the last
	 * drawable built.
	 */
	private GradientDrawable shape;
	private MainHome_Activity activity;
	private LinearLayout ll_tab_bar;
	private View vw_divider_1,vw_divider_2;
	private RowLayoutFilter row_layout_time;
	private RelativeLayout rl_header,rl_no_result;
	/**
	 * time is the text of the last selected row drawn by populateTimes; type comes from the TYPE
	 * argument and drives both preselection and routing; meetingStartTime is read only for
	 * Reschedule_Attendee.
	 */
	private String date,time,type,meetingStartTime;
	/**
	 * Holds the slots of whichever tab is active, rebuilt on every populateDummyTimes call.
	 */
	private ArrayList<MeetingTime> mMorningList;
	private MeetingDateTime mMeetingDateTime;
	/**
	 * Every slot of the chosen day, taken from UtilClass.mMeetingDateList, so selection flags set
	 * on it remain in that shared list.
	 */
	private ArrayList<MeetingTime> mMeetingTimelist;
	private MeetingConfigurationAttendee meetingConfigurationAttendee;
	/**
	 * Index of the chosen day in UtilClass.mMeetingDateList, passed on unchanged to the end-time
	 * screen.
	 */
	private int position;
	private ScrollView sv_row_layout_time;


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		vw_root = inflater.inflate(R.layout.fragment_meeting_time_chooser, container, false);
		initUI();
		// initDB must run before initData, brandingPerTab and branding, because it is where the
		// activity field is assigned.
		initDB();
		clickListners();
		// Dimming all tabs has to come before initData, whose tabAvailibility re-enables only the
		// tabs with slots; brandingPerTab then colours the tab it selected.
		tabVisibility();
		initData();
		brandingPerTab(selectedTab);
		branding(vw_root);
		return vw_root;
	}
	private void initUI() {
		// The back, done, heading, banner and footer views belong to the host activity's layout,
		// not this fragment's, which is why onResume and onStop adjust them.
		iv_back = (ImageView)getActivity().findViewById(R.id.btn_home);
		tv_heading = (TextView)getActivity().findViewById(R.id.txt_topHeading);
		ll_tab_bar = (LinearLayout)vw_root.findViewById(R.id.ll_tab_bar);
		tv_morning = (TextView)vw_root.findViewById(R.id.tv_morning);
        tv_afternoon = (TextView)vw_root.findViewById(R.id.tv_afternoon);
		tv_evening = (TextView)vw_root.findViewById(R.id.tv_evening);
		vw_divider_1 = vw_root.findViewById(R.id.vw_divider_1);
		vw_divider_2 = vw_root.findViewById(R.id.vw_divider_2);
		iv_done = (ImageView)getActivity().findViewById(R.id.iv_done);
		row_layout_time= (RowLayoutFilter)vw_root.findViewById(R.id.row_layout_time);
		include_banner = (RelativeLayout)getActivity().findViewById(R.id.include_banner);
		include_footer = (LinearLayout)getActivity().findViewById(R.id.include_footer);
		tv_header = (TextView)vw_root.findViewById(R.id.tv_header);
		sv_row_layout_time=(ScrollView)vw_root.findViewById(R.id.sv_row_layout_time);
		rl_no_result = (RelativeLayout)vw_root.findViewById(R.id.rl_no_result);

	}
	private void initData() {
		if(meetingConfigurationAttendee!=null) {
			// Uses the first three comma-separated names in morning, afternoon, evening order,
			// e.g. "AM,PM,Night" labels the tabs AM, PM and Night.
			String[] tabnames = meetingConfigurationAttendee.TimeTabNames.split(",");
			tv_morning.setText(tabnames[0]);
			tv_afternoon.setText(tabnames[1]);
			tv_evening.setText(tabnames[2]);
		}
		shape = new GradientDrawable();
		// Outlines the tab bar in the event brand colour; setBackground needs API 16, so older
		// devices keep the layout's default background.
		shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day), activity.util.currentevents.Branding.getIconback());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			ll_tab_bar.setBackground(shape);
		}
		if(meetingConfigurationAttendee!=null) {
			tv_header.setText("Choose Start Time (" + UtilClass.manipulateString(meetingConfigurationAttendee.TimeZoneName) + ") ");
		}

		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey("TYPE")) {
				type = bundle.getString("TYPE");
				// Only an attendee reschedule remembers the meeting's existing start time, which
				// populateDummyTimes later uses to preselect its row.
				if (type.equalsIgnoreCase("Reschedule_Attendee")) {
					meetingStartTime = activity.currentMeeting.MeetingStartTime;
				}
			}
			if (bundle.containsKey("date")) {
				// Keeps the text before the first comma as the date, e.g. "X, Y" gives "X"; it is
				// reformatted for the heading and passed on in later bundles.
				String[] dates = bundle.getString("date").split(",");
				date = dates[0];
				String[] dates_list = bundle.getString("date").split("\\s+");
				tv_heading.setText(UtilClass.convertDateformat(date, "EEEE dd MMM yyyy", activity.util.currentevents.dateFormat));
			}
			if (bundle.containsKey("position")) {
				position = bundle.getInt("position");
				// The size check keeps get() in range, e.g. position 2 needs at least 3 days; when
				// it fails mMeetingTimelist stays null and no rows are drawn.
				if (UtilClass.mMeetingDateList != null && UtilClass.mMeetingDateList.size() >= position+1) {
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
		// Both activity icons route to this fragment's onClick, which tells them apart by view id.
		iv_back.setOnClickListener(this);
		iv_done.setOnClickListener(this);
		// Each tab sets its number, recolours the bar and redraws the rows; a dimmed tab cannot
		// fire because tabVisibility made it unclickable.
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
	private void initDB() {
		activity = (MainHome_Activity)getActivity();
		// The handler is opened only for this one read and closed straight after; initData
		// null-checks the result before using it.
		activity.databaseHandler.open();
		meetingConfigurationAttendee = activity.databaseHandler.getMeetingConfigurationAttendee(activity.util.currentevents.eventID);
		activity.databaseHandler.close();
	}
	/**
	 * Clears the start flag on every slot of the current day; does nothing when no day or no slots
	 * are loaded.
	 */
	private void resetSelectedTimeList() {
		if(mMeetingDateTime!=null && mMeetingTimelist!=null  && mMeetingTimelist.size()>0)
			for (MeetingTime meetingtime : mMeetingTimelist) {
				meetingtime.isStartSelected=false;
			}
	}
	/**
	 * Filters the day's slots to the active tab, clones them, may preselect the reschedule start
	 * time on the clones, then draws them and switches between the list and the no-result view.
	 */
	private void populateDummyTimes() {
		ArrayList<MeetingTime> dummyTimes = new ArrayList<>();
		mMorningList = new ArrayList<>();
		// Only entries whose type equals selectedTab are kept, e.g. tab 2 keeps entries with type
		// 2.
		switch (selectedTab) {
			case 1:
				mMorningList.clear();
				for (MeetingTime meetingTime : mMeetingTimelist) {
					if (meetingTime.type == 1)
						mMorningList.add(meetingTime);
				}
				break;
			case 2:
				mMorningList.clear();
				for (MeetingTime meetingTime : mMeetingTimelist) {
					if (meetingTime.type == 2)
						mMorningList.add(meetingTime);
                }
				break;
			case 3:
				mMorningList.clear();
				for (MeetingTime meetingTime : mMeetingTimelist) {
					if (meetingTime.type == 3)
						mMorningList.add(meetingTime);
				}
				break;
		}

		// Work on copies so preselecting the start time leaves the shared list untouched
		List<MeetingTime> l_copyMorningTimelist=new ArrayList<MeetingTime>(mMorningList.size());
		for(MeetingTime t:mMorningList) {
			try {
				MeetingTime t1= (MeetingTime) t.clone();
				l_copyMorningTimelist.add(t1);
			} catch (CloneNotSupportedException e) {
				// A slot whose clone fails is logged and left out of the rows.
				e.printStackTrace();
			}
		}

		for (int i = 0; i < l_copyMorningTimelist.size(); i++) {
			MeetingTime meetingTime = l_copyMorningTimelist.get(i);
			meetingTime.time = l_copyMorningTimelist.get(i).time;
			dummyTimes.add(meetingTime);
			// Preselection applies only to an attendee reschedule before the user has tapped a
			// start time; it matches slot text against meetingStartTime, ignoring case, and marks
			// only the clone.
			if(type.equalsIgnoreCase("Reschedule_Attendee") && !UtilClass.IS_START_TIME_CLICK) {
				if (meetingTime.time.equalsIgnoreCase(meetingStartTime)) {
					meetingTime.isStartSelected = true;
				}
			}

		}
		populateTimes(dummyTimes);
		// dummyTimes is never null here, so an empty tab is what shows the no-result view.
		if(dummyTimes!=null && dummyTimes.size()>0){
			sv_row_layout_time.setVisibility(View.VISIBLE);
			rl_no_result.setVisibility(View.GONE);
		}else {
			sv_row_layout_time.setVisibility(View.GONE);
			rl_no_result.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Sorts the day's slots by type; a type outside 1 to 3 lands in no tab.
	 */
	private void tabAvailibility() {
		ArrayList<MeetingTime> l_morning_timeList = new ArrayList<>();
		ArrayList<MeetingTime> l_afternoon_timeList = new ArrayList<>();
		ArrayList<MeetingTime> l_evening_timeList = new ArrayList<>();

		for (MeetingTime meetingTime : mMeetingTimelist) {
			if (meetingTime.type == 1)
				l_morning_timeList.add(meetingTime);
			if (meetingTime.type == 2)
				l_afternoon_timeList.add(meetingTime);
			if (meetingTime.type == 3)
				l_evening_timeList.add(meetingTime);
		}

		// Opens on the first tab with slots in morning, afternoon, evening order; if the day has
		// none, selectedTab keeps its previous value.
		if(l_morning_timeList!=null && l_morning_timeList.size()>0){
			selectedTab = 1;
		}else if(l_afternoon_timeList!=null && l_afternoon_timeList.size()>0){
			selectedTab = 2;
		}else if(l_evening_timeList!=null && l_evening_timeList.size()>0){
			selectedTab = 3;
		}
		// Only tabs with slots are re-enabled; the rest stay at half opacity and unclickable from
		// tabVisibility.
		if(l_morning_timeList!=null && l_morning_timeList.size()>0){
			tv_morning.setAlpha(1);
			tv_morning.setClickable(true);
		}
		if(l_afternoon_timeList!=null && l_afternoon_timeList.size()>0){
			tv_afternoon.setAlpha(1);
			tv_afternoon.setClickable(true);
		}
		if(l_evening_timeList!=null && l_evening_timeList.size()>0){
			tv_evening.setAlpha(1);
			tv_evening.setClickable(true);
		}
	}

	private void tabVisibility() {
		// Starts every tab disabled so that tabAvailibility can turn back on just those with
		// slots.
		tv_morning.setAlpha(0.5f);
		tv_morning.setClickable(false);
		tv_afternoon.setAlpha((float) 0.5);
		tv_afternoon.setClickable(false);
		tv_evening.setAlpha((float) 0.5);
		tv_evening.setClickable(false);
	}
	/**
	 * Replaces all rows with one inflated view per slot, styled by its isStartSelected flag, then
	 * enables the done icon only if a slot in the shared day list is selected.
	 */
	private void populateTimes(ArrayList<MeetingTime> times) {
		row_layout_time.removeAllViews();
		boolean isselected =false;
        for (int i=0; i<times.size(); i++) {
            View layOut = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.row_meeting_time_chooser, null);
            // The slot id is stored as the tag and later used as an index into mMeetingTimelist,
            // so ids are taken to match positions in the day's full list, e.g. id 4 selects
            // mMeetingTimelist.get(4).
            layOut.setTag(times.get(i).id);
			TextView tv_time = (TextView) layOut.findViewById(R.id.tv_time);
			tv_time.setText(times.get(i).time);
			shape = new GradientDrawable();
			if(times.get(i).isStartSelected) {
				shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
				shape.setColor(activity.util.currentevents.Branding.getIconback());
				tv_time.setTextColor(getResources().getColor(R.color.white));
				// Records the selected row's text; if several rows are selected the last one drawn
				// wins, and with none selected the field keeps its old value.
				time=times.get(i).time;
			}else {
				shape.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
				shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day), getResources().getColor(R.color.gray48));
				shape.setColor(getResources().getColor(R.color.white));
				tv_time.setTextColor(getResources().getColor(R.color.black));
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				layOut.setBackground(shape);
			}
			layOut.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					final int id = (int) v.getTag();
					// Clearing every slot first keeps at most one start time selected across all
					// three tabs of the day.
					for (MeetingTime meetingTime : mMeetingTimelist){
						meetingTime.isStartSelected=false;
					}
					MeetingTime meetingTime  = mMeetingTimelist.get(id);
					meetingTime.isStartSelected=true;
					// The static flag stops populateDummyTimes from reapplying the reschedule
					// preselection over the user's choice.
					UtilClass.IS_START_TIME_CLICK=true;
					// Redrawing from the updated list is what sets time to the tapped slot before
					// it goes into the bundle below.
					populateDummyTimes();
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Bundle bundle = new Bundle();
                                bundle.putString("TIME",time);
                                bundle.putString("TYPE",type);
                                bundle.putString("date",date);
                                bundle.putInt("position", position);
                                // The end-time screen gets the same date, type and day position,
                                // plus the tapped slot's id as st_time_pos.
                                bundle.putInt("st_time_pos", id);
                                MeetingEndTimeChooserFragment meetingEndTimeChooserFragment = new MeetingEndTimeChooserFragment();
                        		activity.util.startFragment(MeetingStartTimeChooserFragment.this,meetingEndTimeChooserFragment,"meetingEndTimeChooserFragment",bundle);
                            }
                        });
                    }
				}
			});
            row_layout_time.addView(layOut);
        }
		// isselected is still false here, so this scan always runs; it checks the shared list, so
		// a preselection made only on the clones does not enable done.
		if(!isselected) {
			for (MeetingTime meetingTime : mMeetingTimelist) {
				if (meetingTime.isStartSelected) {
					isselected = true;
					break;
				}
			}
		}
		if(isselected){
			iv_done.setAlpha(1);
			iv_done.setClickable(true);
		}else{
			iv_done.setAlpha(0.6f);
			iv_done.setClickable(false);
		}
    }
	@Override
	public void onResume() {
		super.onResume();
		// While this screen shows, the host's home icon becomes a back arrow and the banner,
		// footer and done icon are hidden.
		iv_back.setImageResource(R.drawable.back);
		iv_done.setVisibility(View.GONE);
		include_banner.setVisibility(View.GONE);
		include_footer.setVisibility(View.GONE);
	}
	@Override
	public void onStop() {
		super.onStop();
		// Restores the home icon and shows the banner and footer again; the done icon stays hidden
		// in both callbacks.
		iv_back.setImageResource(R.drawable.home);
		iv_done.setVisibility(View.GONE);
		include_banner.setVisibility(View.VISIBLE);
		include_footer.setVisibility(View.VISIBLE);
	}
	@Override
	public void branding(View view) {
		// Colours both tab dividers with the event brand colour; onCreateView calls this once.
		vw_divider_1.setBackgroundColor(activity.util.currentevents.Branding.getIconback());
		vw_divider_2.setBackgroundColor(activity.util.currentevents.Branding.getIconback());
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			// btn_home is the activity's icon that onResume turned into a back arrow.
			case R.id.btn_home:
				activity.onBackPressed();
				break;
			case R.id.iv_done:
				Bundle bundle = new Bundle();
				// Joins the day and the chosen slot, e.g. date "X" and time "10:00" give "X,
				// 10:00".
				bundle.putString("DATE_TIME",date+", "+time);
				// Routes by TYPE, ignoring case; any other value leaves the user on this screen.
				if(type.equalsIgnoreCase("Expert")){
					MeetingLocationFragment meetingLocationFragment = new MeetingLocationFragment();
					activity.util.startFragment(this,meetingLocationFragment,"meetingLocationFragment",bundle);
				}else if(type.equalsIgnoreCase("Attendee")){
					MeetingAttendeeSetupFragment meetingAttendeeSetupFragment = new MeetingAttendeeSetupFragment();
					activity.util.startFragment(this,meetingAttendeeSetupFragment,"meetingAttendeeSetupFragment",bundle);
				}else if(type.equalsIgnoreCase("Reschedule_Expert")){
					MeetingExpertRescheduleFragment meetingExpertRescheduleFragment = new MeetingExpertRescheduleFragment();
					activity.util.startFragment(this,meetingExpertRescheduleFragment,"meetingExpertRescheduleFragment",bundle);
				}else if(type.equalsIgnoreCase("Reschedule_Attendee")){
					MeetingAttendeeRescheduleFragment meetingAttendeeRescheduleFragment = new MeetingAttendeeRescheduleFragment();
					activity.util.startFragment(this,meetingAttendeeRescheduleFragment,"meetingAttendeeRescheduleFragment",bundle);
				}

				break;
		}
	}
}
