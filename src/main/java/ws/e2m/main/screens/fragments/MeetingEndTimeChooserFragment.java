/*
 * Lets the user pick a meeting end time from the time slots of one date, with the slots grouped
 * into three tabs by each slot's type, then passes a combined date and time string to the next
 * screen. onCreateView runs setup in a fixed order: it finds the views, loads the attendee meeting
 * configuration, attaches listeners and dims all tabs. initData then copies the slots that follow
 * the chosen start slot, re-enables the tabs that have slots and renders the first such tab.
 * populateDummyTimes filters the candidates by selectedTab and populateTimes draws one row per
 * slot. Tapping a row makes it the single end time, re-renders the rows and navigates according to
 * the TYPE argument, using static state held in UtilClass.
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
import java.util.Iterator;
import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.models.MeetingDateTime;
import ws.e2m.main.models.MeetingTime;
import ws.e2m.main.models.RowLayoutFilter;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Implements ChangeBrand through branding() and handles the activity's back and done icons itself;
 * tab and row taps use their own anonymous listeners.
 */
public class MeetingEndTimeChooserFragment extends Fragment implements
		View.OnClickListener, ChangeBrand {
	private View vw_root;
	private TextView tv_morning, tv_afternoon, tv_evening, tv_heading,
			tv_header;
	private ImageView iv_back, iv_done;
	/**
	 * selectedTab is 1, 2 or 3 and is compared directly with MeetingTime.type; position indexes
	 * UtilClass.mMeetingDateList and st_time_pos is the index of the chosen start slot in that
	 * date's time list.
	 */
	private int selectedTab = 1, position,st_time_pos;
	/**
	 * type comes from the TYPE argument and picks the next screen; endTime is written only while a
	 * selected row is rendered; meetingEndTime holds the current meeting's stored end time in
	 * Reschedule_Attendee mode.
	 */
	private String date, startTime, endTime, type, meetingEndTime;
	private RelativeLayout rl_header, include_banner,rl_no_result;
	private LinearLayout ll_tab_bar, include_footer;
	private View vw_divider_1, vw_divider_2;
	private GradientDrawable shape;
	private MainHome_Activity activity;
	private RowLayoutFilter row_layout_time;
	/**
	 * mMeetingTimelist holds every end-time candidate across all three tabs and owns their
	 * selection flags; mMorningList is rebuilt on each render with only the current tab's slots.
	 */
	private ArrayList<MeetingTime> mMeetingTimelist, mMorningList;
	private MeetingDateTime mMeetingDateTime;
	private MeetingConfigurationAttendee meetingConfigurationAttendee;
	private ScrollView sv_row_layout_time;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		vw_root = inflater.inflate(R.layout.fragment_meeting_time_chooser,
				container, false);
		initUI();
		initDB();
		clickListners();
		// All tabs are dimmed before initData runs, so tabAvailibility re-enables only the tabs
		// that actually have slots.
		tabVisibility();
		initData();
		// Runs after initData because tabAvailibility may have moved selectedTab to the first
		// non-empty tab.
		brandingPerTab(selectedTab);
		branding(vw_root);
		return vw_root;
	}

	private void initUI() {
		// The back icon, heading, done icon, banner and footer belong to the host activity's
		// layout, so they are looked up there; the other views come from this fragment's own
		// layout.
		activity = (MainHome_Activity) getActivity();
		iv_back = (ImageView) getActivity().findViewById(R.id.btn_home);
		tv_heading = (TextView) getActivity()
				.findViewById(R.id.txt_topHeading);
		ll_tab_bar = (LinearLayout) vw_root.findViewById(R.id.ll_tab_bar);
		tv_morning = (TextView) vw_root.findViewById(R.id.tv_morning);
		tv_afternoon = (TextView) vw_root.findViewById(R.id.tv_afternoon);
		tv_evening = (TextView) vw_root.findViewById(R.id.tv_evening);
		vw_divider_1 = vw_root.findViewById(R.id.vw_divider_1);
		vw_divider_2 = vw_root.findViewById(R.id.vw_divider_2);
		iv_done=(ImageView)getActivity().findViewById(R.id.iv_done);
		row_layout_time=(RowLayoutFilter)vw_root.findViewById(R.id.row_layout_time);
		include_banner = (RelativeLayout) getActivity().findViewById(
				R.id.include_banner);
		include_footer = (LinearLayout) getActivity().findViewById(
				R.id.include_footer);
		tv_header=(TextView)vw_root.findViewById(R.id.tv_header);
		sv_row_layout_time=(ScrollView)vw_root.findViewById(R.id.sv_row_layout_time);
		rl_no_result = (RelativeLayout) vw_root.findViewById(R.id.rl_no_result);
	}

	private void initData() {
		
		// TimeTabNames must hold at least three comma-separated labels in tab order; fewer entries
		// would throw on the index access.
		if (meetingConfigurationAttendee != null) {
			String[] tabnames = meetingConfigurationAttendee.TimeTabNames
					.split(",");
			tv_morning.setText(tabnames[0]);
			tv_afternoon.setText(tabnames[1]);
			tv_evening.setText(tabnames[2]);
		}
		// Gives the tab bar a border in the event's branding color; below API level 16 the
		// background is left as it is.
		shape = new GradientDrawable();
		shape.setStroke((int) getResources().getDimension(R.dimen.stroke_day),
				activity.util.currentevents.Branding.getIconback());
		if (Build.VERSION.SDK_INT >= 16) {
			ll_tab_bar.setBackground(shape);
		}
		if (meetingConfigurationAttendee != null) {
			tv_header.setText("Choose End Time ("+UtilClass.manipulateString(meetingConfigurationAttendee.TimeZoneName)+") ");
		}
		Bundle bundle = getArguments();
		if (bundle != null) {
			
			// TYPE is read before position because populateDummyTimes, which the position branch
			// calls, compares type and would fail while it is still null.
			if(bundle.containsKey("TYPE")){
				type = bundle.getString("TYPE");
				if(type.equalsIgnoreCase("Reschedule_Attendee")){
					meetingEndTime=activity.currentMeeting.MeetingEndTime;
				}
			}
			if(bundle.containsKey("date")){
				// Parses the date argument with the pattern EEEE dd MMM yyyy and reformats it to
				// the event's date format, for both the heading and the DATE_TIME string.
				date = UtilClass.convertDateformat(bundle.getString("date"), "EEEE dd MMM yyyy", activity.util.currentevents.dateFormat);
				String[] dayNumberSuffix=bundle.getString("date").split("\\s+");
				tv_heading.setText(date);
			}
			
			if(bundle.containsKey("position")){
				position=bundle.getInt("position");
				// The size check keeps position a valid index: with three dates, position 2 passes
				// (3 >= 3) and position 3 is skipped, which leaves the list null and shows no
				// rows.
				if(UtilClass.mMeetingDateList!=null && UtilClass.mMeetingDateList.size()>=position+1){
					st_time_pos=bundle.getInt("st_time_pos");
					mMeetingDateTime=UtilClass.mMeetingDateList.get(position);
					mMeetingTimelist = new ArrayList<MeetingTime>();
					// Only times after the chosen start time can be end times
					for (int i =st_time_pos+1; i < mMeetingDateTime.timeList.size(); i++) {
						mMeetingTimelist.add(mMeetingDateTime.timeList.get(i));
					}
					// tabAvailibility must run first so that the first render uses a tab that
					// actually has slots.
					tabAvailibility();
					populateDummyTimes();
				}
			}
			
			// startTime is only needed when a row or the done icon is tapped, so reading it after
			// rendering is enough.
			if (bundle.containsKey("TIME")) {
				startTime = bundle.getString("TIME");
			}
		}
		
	}

	/**
	 * Gives the chosen tab the branding color with white text and the other two a white background
	 * with black text; any value outside 1 to 3 leaves all tabs unchanged.
	 */
	private void brandingPerTab(int selectedTab) {

		switch (selectedTab) {
		case 1:
			tv_morning.setBackgroundColor(activity.util.currentevents.Branding
					.getIconback());
			tv_morning.setTextColor(getResources().getColor(R.color.white));

			tv_afternoon.setTextColor(getResources().getColor(R.color.black));
			tv_evening.setTextColor(getResources().getColor(R.color.black));

			tv_afternoon
					.setBackgroundColor(getResources().getColor(R.color.white));
			tv_evening
					.setBackgroundColor(getResources().getColor(R.color.white));

			break;

		case 2:
			tv_morning.setBackgroundColor(getResources()
					.getColor(R.color.white));
			tv_afternoon
					.setBackgroundColor(activity.util.currentevents.Branding
							.getIconback());

			tv_afternoon.setTextColor(getResources().getColor(R.color.white));
			tv_morning.setTextColor(getResources().getColor(R.color.black));
			tv_evening.setTextColor(getResources().getColor(R.color.black));

			tv_evening
					.setBackgroundColor(getResources().getColor(R.color.white));
			break;

		case 3:
			tv_morning.setBackgroundColor(getResources()
					.getColor(R.color.white));
			tv_afternoon
					.setBackgroundColor(getResources().getColor(R.color.white));
			tv_evening
					.setBackgroundColor(activity.util.currentevents.Branding
							.getIconback());

			tv_afternoon.setTextColor(getResources().getColor(R.color.black));
			tv_morning.setTextColor(getResources().getColor(R.color.black));
			tv_evening.setTextColor(getResources().getColor(R.color.white));

			break;

		default:
			break;
		}
	}

	/**
	 * Each tab tap switches selectedTab, recolors the tabs and re-renders from the full candidate
	 * list, so a slot flagged on another tab stays flagged.
	 */
	private void clickListners() {
		iv_back.setOnClickListener(this);
		iv_done.setOnClickListener(this);
		tv_morning.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				selectedTab = 1;
				brandingPerTab(selectedTab);
				populateDummyTimes();


			}
		});
		tv_afternoon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				selectedTab = 2;
				brandingPerTab(selectedTab);
				populateDummyTimes();
				
			}
		});
		tv_evening.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				selectedTab = 3;
				brandingPerTab(selectedTab);
				populateDummyTimes();
				
			}
		});
		

	}
	
	/**
	 * The configuration for the current event may come back null; initData checks for that before
	 * it reads the tab names and the time zone.
	 */
	private void initDB() {
		activity.databaseHandler.open();
		meetingConfigurationAttendee = activity.databaseHandler
				.getMeetingConfigurationAttendee(activity.util.currentevents.eventID);
		activity.databaseHandler.close();
	}
	
	private void resetSelectedTimeList() {
		if (mMeetingDateTime != null && mMeetingTimelist != null
				&& mMeetingTimelist.size() > 0) {
			Iterator<MeetingTime> iterator = mMeetingTimelist.iterator();
			while (iterator.hasNext()) {
				iterator.next().isEndeSelected = false;
			}
		}
	}

	/**
	 * Renders copies of the current tab's slots rather than the originals, so the reschedule
	 * preselection below marks only a copy and leaves the flags in mMeetingTimelist untouched.
	 */
	private void populateDummyTimes() {
		ArrayList<MeetingTime> dummyTimes = new ArrayList<>();
		// Any selectedTab outside 1 to 3 leaves this list empty, and slots of any other type never
		// appear, so the no-result layout shows instead.
		mMorningList = new ArrayList<MeetingTime>();
		switch (selectedTab) {
		case 1:
			mMorningList.clear();
			for (MeetingTime timeitem : mMeetingTimelist) {
				if (timeitem.type == 1) {
					mMorningList.add(timeitem);
				}
			}
			break;
		case 2:
			mMorningList.clear();
			for (MeetingTime timeitem : mMeetingTimelist) {
				if (timeitem.type == 2) {
					mMorningList.add(timeitem);
				}
			}
			break;
		case 3:
			mMorningList.clear();
			for (MeetingTime timeitem : mMeetingTimelist) {
				if (timeitem.type == 3) {
					mMorningList.add(timeitem);
				}
			}
			break;
		}
		
		List<MeetingTime> clonedList = new ArrayList<MeetingTime>(mMorningList.size());
        for (MeetingTime  item : mMorningList) { 
            // A slot whose clone fails is logged and left out of the rendered rows.
            try {
				clonedList.add((MeetingTime)item.clone());
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
        }
		for (int index=0;index < clonedList.size() ;index++) {
			MeetingTime mMeetingTime= clonedList.get(index);
			
			mMeetingTime.time = clonedList.get(index).time;
			dummyTimes.add(mMeetingTime);
			// In Reschedule_Attendee mode the stored end time is highlighted until the user taps a
			// row; after that IS__END_TIME_CLICK stops forcing it on.
			if (type.equalsIgnoreCase("Reschedule_Attendee") && !(UtilClass.IS__END_TIME_CLICK)) {
				if (mMeetingTime.time
						.equalsIgnoreCase(meetingEndTime)) {
					mMeetingTime.isEndeSelected = true;
				}
			}
		}
		populateTimes(dummyTimes);
		// An empty tab hides the scroll list and shows the no-result layout instead.
		if(dummyTimes!=null && dummyTimes.size()>0){
			sv_row_layout_time.setVisibility(View.VISIBLE);
			rl_no_result.setVisibility(View.GONE);
		} else {
			sv_row_layout_time.setVisibility(View.GONE);			
			rl_no_result.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Groups the candidates by type only to decide which tabs have slots. The first non-empty tab
	 * in morning, afternoon, evening order becomes selectedTab, and if all three are empty
	 * selectedTab keeps its current value. For example, when only slots of types 2 and 3 exist,
	 * tab 2 is selected and tabs 2 and 3 are enabled.
	 */
	private void tabAvailibility() {
		ArrayList<MeetingTime> l_morning_timeList = new ArrayList<MeetingTime>();
		ArrayList<MeetingTime> l_afternoon_timeList = new ArrayList<MeetingTime>();
		ArrayList<MeetingTime> l_evening_timeList = new ArrayList<MeetingTime>();
		for (MeetingTime timeitem : mMeetingTimelist) {
			if (timeitem.type == 1) {
				l_morning_timeList.add(timeitem);
			}
			if (timeitem.type == 2) {
				l_afternoon_timeList.add(timeitem);
			}
			if (timeitem.type == 3) {
				l_evening_timeList.add(timeitem);
			}
		}
		if (l_morning_timeList != null && l_morning_timeList.size() > 0) {
			selectedTab = 1;
		} else if ((l_afternoon_timeList != null && l_afternoon_timeList.size() > 0)) {
			selectedTab = 2;
		} else if (l_evening_timeList != null && l_evening_timeList.size() > 0) {
			selectedTab = 3;
		}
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

	private void tabVisibility() {

		tv_morning.setAlpha(0.5f);
		tv_morning.setClickable(false);
		tv_afternoon.setAlpha(0.5f);
		tv_afternoon.setClickable(false);
		tv_evening.setAlpha(0.5f);
		tv_evening.setClickable(false);
	}

	/**
	 * The parameter shadows the field: rows are drawn from the list passed in, while the click
	 * handler and the done-state check below reach the full candidate list through the outer
	 * instance.
	 */
	private void populateTimes(ArrayList<MeetingTime> mMeetingTimelist) {
		row_layout_time.removeAllViews();
		boolean isselected=false;
		for (int i = 0; i < mMeetingTimelist.size(); i++) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layOut = inflater.inflate(R.layout.row_meeting_time_chooser,
					null);
			// Stores the slot id as the row tag; a tap reads it back as an int to find the
			// matching slot in the full list.
			layOut.setTag(mMeetingTimelist.get(i).id);
			TextView tv_time = (TextView) layOut.findViewById(R.id.tv_time);
			tv_time.setText(mMeetingTimelist.get(i).time);

			shape = new GradientDrawable();
			// A selected row is filled with the branding color and records its time in endTime,
			// which the navigation string reads; an unselected row gets a gray outline on white.
			if (mMeetingTimelist.get(i).isEndeSelected) {
				shape.setCornerRadius((getResources()
						.getDimension(R.dimen.upvote_corner)));

				shape.setColor(activity.util.currentevents.Branding
						.getIconback());

				tv_time.setTextColor(getResources().getColor(R.color.white));
				endTime=mMeetingTimelist.get(i).time;

			} else {
				shape.setCornerRadius((getResources()
						.getDimension(R.dimen.upvote_corner)));

				shape.setStroke(
						(int) getResources()
								.getDimension(R.dimen.stroke_day), getResources().getColor(
										R.color
								.gray48));

				shape.setColor(getResources().getColor(R.color.white));

				tv_time.setTextColor(getResources().getColor(R.color.black));
			}
			if (Build.VERSION.SDK_INT >= 16) {
				layOut.setBackground(shape);
			}

			layOut.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int id = (int) v.getTag();
					MeetingTime l_meetingTime = null;
					// Clears every candidate, not only those on the visible tab, so at most one
					// end time is flagged across all tabs.
					for (MeetingTime mt : MeetingEndTimeChooserFragment.this.mMeetingTimelist) {
						mt.isEndeSelected = false;
						if (mt.id == id) {
							l_meetingTime = mt;
						}
					}
					l_meetingTime.isEndeSelected = true;
					// Only in Reschedule_Attendee mode does a tap set the static flag that turns
					// off the stored-end-time preselection.
					if (type.equalsIgnoreCase("Reschedule_Attendee")) {
						UtilClass.IS__END_TIME_CLICK = true;
					}
					// Re-renders before the bundle is built because populateTimes is where endTime
					// gets assigned.
					populateDummyTimes();
					// Nothing navigates if the fragment is no longer attached to an activity.
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Bundle bundle = new Bundle();
								// Joins the date, start and end with " , " and " - "; for example,
								// start 09:00 and end 10:30 give "<date> , 09:00 - 10:30".
								bundle.putString("DATE_TIME",
										date + " , "
												+ startTime + " - " + endTime);
								// Each of Expert, Attendee, Reschedule_Expert and
								// Reschedule_Attendee opens its own fragment; any other type
								// leaves the user on this screen.
								if (type.equalsIgnoreCase("Expert")) {
									MeetingLocationFragment meetingLocationFragment = new MeetingLocationFragment();
									activity.util.startFragment(MeetingEndTimeChooserFragment.this,
											meetingLocationFragment, "meetingLocationFragment",
											bundle);
								} else if (type.equalsIgnoreCase("Attendee")) {
									MeetingAttendeeSetupFragment meetingAttendeeSetupFragment = new MeetingAttendeeSetupFragment();
									activity.util.startFragment(MeetingEndTimeChooserFragment.this,
											meetingAttendeeSetupFragment,
											"meetingAttendeeSetupFragment",
											bundle);
								} else if (type.equalsIgnoreCase("Reschedule_Expert")) {
									MeetingExpertRescheduleFragment meetingExpertRescheduleFragment = new MeetingExpertRescheduleFragment();
									activity.util.startFragment(MeetingEndTimeChooserFragment.this,
											meetingExpertRescheduleFragment,
											"meetingExpertRescheduleFragment",
											bundle);
								} else if (type.equalsIgnoreCase("Reschedule_Attendee")) {
									MeetingAttendeeRescheduleFragment meetingAttendeeRescheduleFragment = new MeetingAttendeeRescheduleFragment();
									activity.util.startFragment(MeetingEndTimeChooserFragment.this,
											meetingAttendeeRescheduleFragment,
											"meetingAttendeeRescheduleFragment",
											bundle);
								} 
							}
						});
					}
				}
			});
			row_layout_time.addView(layOut);
		}
		// isselected starts false, so this loop always runs; the done icon is enabled only when
		// some slot in the full list is flagged.
		if(!isselected){
			for (MeetingTime timeitem : this.mMeetingTimelist) {
				if (timeitem.isEndeSelected) {
					isselected=true;
					break;
				}
			}
		}
			if(isselected){
			iv_done.setAlpha(1.0f);
			iv_done.setClickable(true);
			}else{
				iv_done.setAlpha(0.6f);
				iv_done.setClickable(false);
			}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// The back icon, banner and footer belong to the activity, so they take this screen's look
		// while it is visible and onStop restores them; the done icon stays hidden in both.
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
	public void branding(View vw_root) {
		// Both tab dividers take the event's branding color.
		vw_divider_1.setBackgroundColor(activity.util.currentevents.Branding
				.getIconback());
		vw_divider_2.setBackgroundColor(activity.util.currentevents.Branding
				.getIconback());

		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			// The back icon hands off to the activity's own back handling.
			activity.onBackPressed();
			break;
		case R.id.iv_done:
			Bundle bundle=new Bundle();
			// This path joins the values with ", " and "-" and opens a fragment only for Expert,
			// Attendee and Reschedule; any other type matches no branch.
			bundle.putString("DATE_TIME",date + ", " + startTime + "-" + endTime);
			if (type.equalsIgnoreCase("Expert")) {

				MeetingLocationFragment meetingLocationFragment = new MeetingLocationFragment();
				activity.util.startFragment(MeetingEndTimeChooserFragment.this,
						meetingLocationFragment,
						"meetingLocationFragment", bundle);
			} else if (type.equalsIgnoreCase("Attendee")) {

				MeetingAttendeeSetupFragment meetingAttendeeSetupFragment = new MeetingAttendeeSetupFragment();
				activity.util.startFragment(MeetingEndTimeChooserFragment.this,
						meetingAttendeeSetupFragment,
						"meetingAttendeeSetupFragment", bundle);
			} 
			else if (type.equalsIgnoreCase("Reschedule")) {

				MeetingAttendeeRescheduleFragment meetingAttendeeRescheduleFragment = new MeetingAttendeeRescheduleFragment();
				activity.util.startFragment(MeetingEndTimeChooserFragment.this,
						meetingAttendeeRescheduleFragment,
						"meetingAttendeeRescheduleFragment", bundle);
			} 
			break;
		}
	}

}
