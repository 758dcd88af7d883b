/*
 * Shows the current event's attendees in three tabs: all attendees in alphabetical order (tab 1),
 * attendees matched to the user and sorted by match percentage (tab 2), and groups, each of which
 * opens its own fragment (tab 3). The create* methods read from the local DataBaseHandler into
 * fields such as attenData, attenDataPagination, matchID and dataAttnGroupList. When init is
 * online it first runs RefreshAttendeTask. setTab then switches the tab buttons and the group
 * list. The search box's TextWatcher filters the data for selectedTab and rebuilds the list
 * adapters, so clearing the search text is how the lists get redrawn. activity.util.quicKScroll
 * maps section letters to list positions for the letter dialog and the alphabet track.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.SQLException;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.AttendesGroupListAdapter;
import ws.e2m.inerativa.adapters.DataAttende;
import ws.e2m.inerativa.adapters.GroupAttendeAdapter;
import ws.e2m.inerativa.adapters.PaginationAdapter;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.asynctask.RefreshAttendeTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.AttendeeGroup;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.GroupAttendee;
import ws.e2m.inerativa.models.MatchingAttendees;
import ws.e2m.inerativa.models.RowLayoutFilter;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.uielements.AmazingListView;
import ws.e2m.inerativa.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.inerativa.uielements.GeneralSwipeRefreshLayout.OnChildScrollUpListener;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Acts as its own click listener for the tab buttons, home, filter and letter buttons; implements
 * ChangeBrand through branding(View) and OnRefreshListener for the swipe container.
 */
public class AttendesList_Fragment extends Fragment implements OnClickListener, ChangeBrand, OnRefreshListener {

	private InputMethodManager imm;
	private ImageView homebtn;
	private ListView lstattendView, lv_attendes_group_list;
	private AmazingListView amaze_attendes_group_list;
	private RelativeLayout mLayout_Main, include_search;
	/**
	 * Set once in onCreateView. Worker threads and callbacks use it because getActivity() can
	 * return null after the fragment detaches.
	 */
	MainHome_Activity activity;
	public AppPreferences pref;
	private LinearLayout ll_all, ll_tabs;

	private ImageView iv_filter;
	private TextView txt_abc;
	private ViewGroup mViewGroup;
	int Devheight, Devwidth;
	ArrayList<Attendee> attenData;
	/**
	 * Filled by createAttendeGroupList; only its IDs and percentages are kept, copied into
	 * matchID.
	 */
	ArrayList<MatchingAttendees> attenMatchData;
	ArrayList<AttendeeGroup> attengroupData;
	Dialog discoverDialog;
	AlertDialog dialog;
	/**
	 * Maps attendeeID to a match percentage string and is rebuilt by createAttendeGroupList. The
	 * search watcher uses it to pick the attendees shown on the matching list.
	 */
	HashMap<String, String> matchID = new HashMap<String, String>();

	Fragment currentfrag;
	TextView btnDate;
	View btnDateBackView;
	TextView btnCategory;
	View btnCatBackView;
	TextView btnGroup;
	View btnGroupView;

	private TextView txt_topHeading, tv_All;
	private EditText edtxt_search;
	private DataBaseHandler databaseHandler;
	private LinearLayout ll_filtercontainer;
	private RelativeLayout bell_rell;

	private ListView lv_attendeesgroup_list, lv_attendes_by_group_list;
	private LinearLayout ll_no_result, ll_group_tab, ll_matct_tab;

	/**
	 * 1 is the all-attendees tab, 2 the matching tab and 3 the group tab; the search watcher,
	 * setTab and canChildScrollUp all branch on this value.
	 */
	int selectedTab = 1;
	/**
	 * When true, reloads keep the current selectedTab; when false, they reset to tab 1. Item
	 * clicks set it before navigating away so the same tab comes back on return.
	 */
	boolean isAnotherTab = false;

	/**
	 * Row to check in the group filter dialog; row 0 is the "All" entry that openFilterDialog puts
	 * at the front.
	 */
	int selectedfilterIndex = 0;
	ArrayList<Attendee> attenDataPagination, attenGroupDataPagination, attenGroupData;
	/**
	 * Group ID and name picked in the filter dialog; the ID is what onRefresh passes to
	 * createAttendeByGroupList, and both reset to "All" when the group tab is pressed.
	 */
	String selectedfilterIndexString = "All", selectedfilterIndexStringGpNm = "All";
	/**
	 * The event's groups, loaded once in onCreateView. They feed the group tab, its search and the
	 * filter dialog, and a swipe refresh does not reload them.
	 */
	private ArrayList<GroupAttendee> tempsectionLettersList;
	/**
	 * The all list's first visible row and that row's top offset, saved in onPause and restored in
	 * onResume.
	 */
	int scrollindex = 0, top = 0;

	/**
	 * Filled only when a user with a non-blank userID exists; otherwise RefreshAttendeTask
	 * receives null.
	 */
	String accessToken = null;

	private GeneralSwipeRefreshLayout swipeLayout;

	/**
	 * Set when an attendee row is opened. While true, init skips the server refresh and reads the
	 * local database directly; onRefresh clears it.
	 */
	boolean isDetailClick = false;

	/**
	 * Page offset passed to both pagination queries; nothing in this class changes it from 0, so
	 * only the first page is read here.
	 */
	private int offset = 0 ;	
	/**
	 * Totals from the database, handed to the list adapters instead of the loaded page size.
	 */
	private long attendeeCount = 0, attenGroupDataCount = 0;
	ArrayList<GroupAttendee> dataAttnGroupList = null;
	String displayFormat="";
	/**
	 * Read from the NAVIGATE_MEETING argument. When true, opening another attendee from the all or
	 * matching list starts Meeting_Fragment instead of the detail screen, and the flag is passed
	 * on to group screens.
	 */
	private boolean to_meeting = false;
	
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		//	Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.attendes_amaze_list_screen, container, false);
		mLayout_Main = (RelativeLayout)view.findViewById(R.id.LAYOUT_MAIN);
		// The home button is in the host activity's layout, not this fragment's, so it is found
		// through getActivity().
		homebtn = (ImageView)getActivity().findViewById(R.id.btn_home);
	
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		
		  Bundle bundle = getArguments();
		    // Without the argument, to_meeting stays false and clicks open the normal detail
		    // screen.
		    if(bundle != null && bundle.containsKey("NAVIGATE_MEETING"))
		    {
		    	to_meeting = bundle.getBoolean("NAVIGATE_MEETING");
		    }
		
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		LinearLayout ll_main_attendees_list = (LinearLayout)view.findViewById(R.id.ll_main_attendees_list);
		((MainHome_Activity)getActivity()).setBackground(ll_main_attendees_list);
		// Must run before any activity.util access below; activity is the cast host used for the
		// rest of the fragment's life.
		activity=(MainHome_Activity)getActivity();
		
		// Emptied so that no letter counts as present in the dialog or track until
		// createAttendeList has rebuilt the index for this event.
		activity.util.quicKScroll.clear();

		lstattendView = (ListView)view.findViewById(R.id.amazlv_attendelist);
		lv_attendeesgroup_list = (ListView)view.findViewById(R.id.lv_attendeesgroup_list);
		amaze_attendes_group_list = (AmazingListView)view.findViewById(R.id.amaze_attendes_group_list);
		
		include_search = (RelativeLayout) view.findViewById(R.id.include_search);
		ll_filtercontainer = (LinearLayout) view.findViewById(R.id.ll_filtercontainer);
		btnDate = (TextView) view.findViewById(R.id.btnDate);
		btnDate.setOnClickListener(this);
		btnDateBackView = view.findViewById(R.id.btnDateBackView);
		btnGroup = (TextView) view.findViewById(R.id.btnGroup);
		btnGroup.setOnClickListener(this);
		btnGroupView = view.findViewById(R.id.btnGroupView);
		btnCategory = (TextView) view.findViewById(R.id.btnCategory);
		btnCategory.setOnClickListener(this);
		btnCatBackView = view.findViewById(R.id.btnCatBackView);
		
		bell_rell = (RelativeLayout)getActivity().findViewById(R.id.bell_rell);
		((MainHome_Activity) getActivity()).setNotificationStatus();

		lv_attendes_group_list = (ListView)view.findViewById(R.id.lv_attendes_group_list);
		lv_attendes_by_group_list = (ListView)view.findViewById(R.id.lv_attendes_by_group_list);

		ll_no_result = (LinearLayout)view.findViewById(R.id.ll_no_result);
		edtxt_search = (EditText)view.findViewById(R.id.edtxt_search);
		// mutate() gives this EditText its own copy of the background drawable, so the black tint
		// does not change other views that share the same drawable state.
		edtxt_search.getBackground().mutate().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);

		iv_filter = (ImageView)view.findViewById(R.id.iv_filter);
		iv_filter.setVisibility(View.GONE);
		iv_filter.setOnClickListener(this);

		txt_abc = (TextView)view.findViewById(R.id.txt_abc);
		txt_abc.setVisibility(View.VISIBLE);
		txt_abc.setOnClickListener(this);
		
		tv_All = (TextView)view.findViewById(R.id.tv_All);
		ll_all = (LinearLayout)view.findViewById(R.id.ll_all);
		ll_tabs = (LinearLayout)view.findViewById(R.id.ll_tabs);
		ll_group_tab = (LinearLayout)view.findViewById(R.id.ll_group_tab);
		ll_matct_tab = (LinearLayout)view.findViewById(R.id.ll_matct_tab);
		
		// Read synchronously on the UI thread; the group tab and the filter dialog both keep a
		// reference to this one list.
		tempsectionLettersList = activity.databaseHandler.getAllGroupAttendeData(activity.util.currentevents.eventID);

		// for GroupMap
		if(((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("grpmap_enabled"), ((MainHome_Activity) getActivity()).util.currentevents.eventID).equalsIgnoreCase("False")){
			ll_tabs.setWeightSum(2); 
			ll_group_tab.setVisibility(View.GONE);
		}
		
		// The same check hides the matching tab when mtch_enabled is "False".
		String match_enabled = activity.databaseHandler.getSettingValuebyName(String.valueOf("mtch_enabled"), activity.util.currentevents.eventID);
		// for matching
		if(match_enabled.equalsIgnoreCase("False")){
			ll_tabs.setWeightSum(2);
			ll_matct_tab.setVisibility(View.GONE);
		}


		// With both optional tabs off, only the all tab is left, so the whole tab bar is hidden.
		if(match_enabled.equalsIgnoreCase("False") && ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("grpmap_enabled"), ((MainHome_Activity) getActivity()).util.currentevents.eventID).equalsIgnoreCase("False")){
			ll_tabs.setVisibility(View.GONE);
		}

		btnGroup.setText(((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("grpmap_enabled_caption"), ((MainHome_Activity) getActivity()).util.currentevents.eventID));

		// One letter dialog is made per view and reused; openSlidingFilter rebuilds its contents
		// each time it opens.
		discoverDialog = new Dialog(getActivity(),R.style.CustomDialogTheme);
		discoverDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		discoverDialog.setContentView(R.layout.demo);
		discoverDialog.setCancelable(true);
		discoverDialog.setCanceledOnTouchOutside(true);
		getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		MyApplication.setScreenNameGa(((MainHome_Activity)getActivity()), "Attendees-All");
		
		displayFormat = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"), ((MainHome_Activity) getActivity()).util.currentevents.eventID);
		// Stays disabled until a background load in createAttendeList or createAttendeByGroupList
		// finishes and re-enables it.
		edtxt_search.setEnabled(false);
		// A touch while the letter dialog is open closes it and forces the keyboard up. Returning
		// false still lets the EditText handle the touch itself.
		edtxt_search.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if(discoverDialog != null && discoverDialog.isShowing()){
					discoverDialog.dismiss();
					edtxt_search.requestFocus();
					edtxt_search.setFocusableInTouchMode(true);
					imm.showSoftInput(edtxt_search, InputMethodManager.SHOW_FORCED);
				}
				return false;
			}
		});

		// Only the keyboard's search action is consumed, by hiding the keyboard; filtering already
		// happens as the user types, and other actions are passed on.
		edtxt_search.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if(actionId==EditorInfo.IME_ACTION_SEARCH){
					if (getActivity().getCurrentFocus() != null) {
						imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
					}
					handled = true;
				}
				return handled;
			}
		});
		currentfrag = this;
		// Runs on every edit, including the setText("") calls made by the loaders and tab
		// switches, which is how those calls rebuild the visible list.
		edtxt_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				String str = s.toString();

				// Tabs 1 and 2 share one filtering branch and differ only in which list they show;
				// tab 3 filters groups instead.
				if(selectedTab != 3){

					ArrayList<Attendee> tempList = new ArrayList<Attendee>();
					ArrayList<Attendee> matchtempList = new ArrayList<Attendee>();
					// A non-blank query is a lowercase substring test on name, company and
					// designation over the full attenData, not the first page. For example, "ann"
					// matches "Joanne" or a company called "Annex".
					if (!UtilClass.isNullOrBlank(str)) {
						str = str.toLowerCase().trim();

						if (attenData != null) {
							lstattendView.setVisibility(View.VISIBLE);
							lv_attendes_group_list.setVisibility(View.VISIBLE);
							ll_no_result.setVisibility(View.GONE);
							for (int i = 0; i < attenData.size(); i++) {
								Attendee spk = attenData.get(i);
								if ((spk.attendeeName.toLowerCase().indexOf(str) > -1) || (spk.company.toLowerCase().indexOf(str) > -1) || (spk.designation.toLowerCase().indexOf(str) > -1)) {
									tempList.add(spk);
								}
							}

						}
					} else {
						// A blank query on the matching tab needs every attendee. If the
						// background load has not set attenData yet, it is read here synchronously
						// and kept.
						if (selectedTab==2) {
							if (attenData != null) {
								tempList.addAll(attenData);
							} else {
								// attendees are not loaded yet, read them now
								attenData = databaseHandler.getAllOfflineAttendee(activity.util.currentevents.eventID);
								if(attenData != null){
									tempList.addAll(attenData);
								}
								

							}
						} else {
							// A blank query on the all tab shows only the first loaded page; the
							// adapter receives the total count separately.
							if (attenDataPagination != null) {
								tempList.addAll(attenDataPagination);
							}
						}
					}


					if(!tempList.isEmpty()){

						// Tab 1 shows only the paged list; any other tab shows only the matching
						// list. Both adapters are still rebuilt below.
						if(selectedTab==1){
							lstattendView.setVisibility(View.VISIBLE);
							lv_attendes_by_group_list.setVisibility(View.GONE);
							amaze_attendes_group_list.setVisibility(View.GONE);
							lv_attendes_group_list.setVisibility(View.GONE);
						}else{
							lstattendView.setVisibility(View.GONE);
							lv_attendes_by_group_list.setVisibility(View.GONE);
							amaze_attendes_group_list.setVisibility(View.GONE);
							lv_attendes_group_list.setVisibility(View.VISIBLE);
						}
						
						ll_no_result.setVisibility(View.GONE);
						
					
						// For search results the adapter's count is the number of hits. For the
						// blank case it receives the database total, attendeeCount, instead of the
						// size of the loaded page.
						if (!UtilClass.isNullOrBlank(str)) {
							
							lstattendView.setAdapter(new PaginationAdapter(getActivity(), tempList,tempList.size(),selectedTab,displayFormat));
						} else {
							
							lstattendView.setAdapter(new PaginationAdapter(getActivity(), tempList,attendeeCount,selectedTab,displayFormat));
						}
						
					
					
						// Keeps attendees present in matchID who are not the current user and
						// whose percentage is not "0" or "0.00". The percentage is written onto
						// the shared Attendee object itself. For example, with matchID
						// {"17"→"82.5", "23"→"0"}, only attendee 17 is kept.
						matchtempList.clear();
						// below code is for to set the percentage field 
						for (int i = 0; i < tempList.size(); i++) 
						{
							if (matchID.containsKey(tempList.get(i).attendeeID))
							{
								if(!tempList.get(i).attendeeID.equalsIgnoreCase(activity.util.currentevents.userId)	&& !matchID.get(tempList.get(i).attendeeID).equalsIgnoreCase("0") && !matchID.get(tempList.get(i).attendeeID).equalsIgnoreCase("0.00"))
								{
									tempList.get(i).percentage = matchID.get(tempList.get(i).attendeeID);
									matchtempList.add(tempList.get(i));
								}


							}


						}
					
						// Collections.sort is stable, so sorting by surname first and then by
						// percentage leaves equal percentages in surname order. For example, Brown
						// 80, Adams 80, Clark 95 sorts to Clark, Adams, Brown.
						if(!matchtempList.isEmpty())
						{
							// sort first by name
							Collections.sort(matchtempList, new Comparator<Object>() 
									{
								public int compare(Object o1, Object o2) 
								{
									Attendee p1 = (Attendee) o1;
									Attendee p2 = (Attendee) o2;
									String pSt1,pSt2;
									
									// Uses the text after the last space as the surname. A name
									// with no space gives lastIndexOf -1, so +1 makes it
									// substring(0), the whole name.
									pSt1 = p1.attendeeName.substring(p1.attendeeName.lastIndexOf(" ") + 1).toLowerCase();
									pSt2 = p2.attendeeName.substring(p2.attendeeName.lastIndexOf(" ") + 1).toLowerCase();
									return pSt1.compareToIgnoreCase(pSt2);
								}
									}
									);

							// sort by percentage now
					
							Collections.sort(matchtempList, new Comparator<Object>() 
									{
								public int compare(Object o1, Object o2) 
								{
									Attendee p1 = (Attendee) o1;
									Attendee p2 = (Attendee) o2;

									// Comparing p22 to p11 gives descending order, so the highest
									// percentage comes first.
									Float p11 = Float.parseFloat(p1.percentage);
									Float p22 = Float.parseFloat(p2.percentage);
									return (p22.compareTo(p11));
								}
									}
									);
						}
						// Always set, even on tab 1 where the matching list is hidden, so
						// switching tabs shows a list that is already filtered.
						lv_attendes_group_list.setAdapter(new AttendesGroupListAdapter(getActivity(), matchtempList,	matchID, displayFormat));

					} else {

						// No hits, or nothing loaded yet, hides both attendee lists and shows the
						// empty-result panel.
						lstattendView.setVisibility(View.GONE);
						lv_attendes_group_list.setVisibility(View.GONE);
						ll_no_result.setVisibility(View.VISIBLE);
					}
				}else{

					if(selectedTab==3){

						ArrayList<GroupAttendee> tempGroupList = new ArrayList<GroupAttendee>();
						// Group search matches only groupName, as a lowercase substring; a blank
						// query shows every loaded group.
						if (!UtilClass.isNullOrBlank(str)) {

							str = str.toLowerCase().trim();
							if (tempsectionLettersList != null) {
								lv_attendeesgroup_list.setVisibility(View.VISIBLE);
								ll_no_result.setVisibility(View.GONE);
								for (int i = 0; i < tempsectionLettersList.size(); i++) {
									GroupAttendee groupAttendee = tempsectionLettersList.get(i);
									if ((groupAttendee.groupName.toLowerCase().indexOf(str) > -1)) {
										tempGroupList.add(groupAttendee);
									}
								}

							}
						}else   {
							if (tempsectionLettersList != null) {
								tempGroupList.addAll(tempsectionLettersList);
							}
						}
						if(!tempGroupList.isEmpty()){
							ll_no_result.setVisibility(View.GONE);
							lv_attendeesgroup_list.setVisibility(View.VISIBLE);
							StringAdapter adapter = new StringAdapter(getActivity(),android.R.layout.simple_list_item_single_choice,tempGroupList,false);
							lv_attendeesgroup_list.setAdapter(adapter);
					    } else {
							lv_attendeesgroup_list.setVisibility(View.GONE);
							ll_no_result.setVisibility(View.VISIBLE);
						}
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

		// Opening a group passes its ID, its name and the meeting flag to GroupedAttendeFragment.
		// It sets isAnotherTab so that returning keeps the group tab.
		lv_attendeesgroup_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {
				if (position > -1) {

					if (getActivity().getCurrentFocus() != null) {
						imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
					}
					GroupAttendee groupAttendee = (GroupAttendee) lv_attendeesgroup_list.getAdapter().getItem(position);
					String groupId =groupAttendee.groupID;
					String groupName = groupAttendee.groupName;
					isAnotherTab = true;
					GroupedAttendeFragment mGroupedAttendeFragment = new GroupedAttendeFragment();
					Bundle bndl = new Bundle();
					bndl.putString("GRPID", groupId);
					bndl.putString("GRPNAME", groupName);
					bndl.putBoolean("NAVIGATE_MEETING", to_meeting);
					mGroupedAttendeFragment.setArguments(bndl);

					activity.util.startFragment(AttendesList_Fragment.this, mGroupedAttendeFragment, "mGroupedAttendeFragment");
				}

			}
		});
		// Clicks on the all-attendees list. Unlike the other two attendee lists, this handler
		// leaves isAnotherTab as it is.
		lstattendView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {
				
				if(discoverDialog != null && discoverDialog.isShowing())
				{
					discoverDialog.dismiss();
				}
				
				if (position > -1) {

					if (getActivity().getCurrentFocus() != null) {
						imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
					}
					
					// The adapter item can be null; the check below ignores such rows without
					// navigating.
					Attendee attendee = (Attendee) lstattendView.getAdapter().getItem(position);
					
					if(attendee!=null){
					     
						// The chosen attendee is handed on through the activity's currentAttendee
						// field before the next fragment starts; the started fragment gets no
						// bundle here.
						activity.currentAttendee = attendee;
						
						//Analytics
						 MyApplication.setGATracking(getActivity(), "Attendee", attendee.attendeeName, "View attendee", null);
						
					System.out.println("----------ATTENDEE ID:-----" + attendee.toString());
					
					isDetailClick = true;
					// Tapping your own entry (user IDs compared ignoring case) opens the profile
					// screen instead of a detail screen.
					if (activity.util.user != null && activity.util.user.userID.trim().length() > 0 && activity.util.user.userID.equalsIgnoreCase(attendee.attendeeID)) {
						
						activity.util.startFragment(AttendesList_Fragment.this, new MyProfile_Fragment(), "MyProfile_Fragment");
					} else {
						
						
						// The meeting screen is started under the same tag as the detail screen.
						if(to_meeting)
						{
							Meeting_Fragment meeting_Fragment = new Meeting_Fragment();
							activity.util.startFragment(AttendesList_Fragment.this, meeting_Fragment, "AttendesDetail_Fragment");	
						}
						else
						{
							AttendesDetail_Fragment attendesDetail_Fragment = new AttendesDetail_Fragment();
							activity.util.startFragment(AttendesList_Fragment.this, attendesDetail_Fragment, "AttendesDetail_Fragment");		
						}
						
					}
					}
				}

			}
		});

		// Clicks on the grouped list always go to the profile or detail screen; to_meeting is not
		// checked here.
		amaze_attendes_group_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {
				
				if(discoverDialog != null && discoverDialog.isShowing())
				{
					discoverDialog.dismiss();
				}
				
				if (position > -1) {

					if (getActivity().getCurrentFocus() != null) {
						imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
					}
					
					Attendee attendee = (Attendee) amaze_attendes_group_list.getAdapter().getItem(position);
					
					if(attendee!=null){
						activity.currentAttendee = attendee;
						System.out.println("----------ATTENDEE ID:-----" + attendee.toString());
						
						isDetailClick = true;
						
						if (activity.util.user != null && activity.util.user.userID.trim().length() > 0 && activity.util.user.userID.equalsIgnoreCase(attendee.attendeeID)) {
							isAnotherTab = true;
							activity.util.startFragment(AttendesList_Fragment.this, new MyProfile_Fragment(), "MyProfile_Fragment");
						} else {
							AttendesDetail_Fragment attendesDetail_Fragment = new AttendesDetail_Fragment();
							isAnotherTab = true;
							activity.util.startFragment(AttendesList_Fragment.this, attendesDetail_Fragment, "AttendesDetail_Fragment");		
						}
					}
				}
			}
		});

		// Clicks on the matching list. The detail path also passes the attendee's ID under
		// "FROM_MAtching" and tab 2 under "tabSeleted".
		lv_attendes_group_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {
				if (position > -1) {

					if (getActivity().getCurrentFocus() != null) {
						imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
					}
					
					Attendee attendee = (Attendee) lv_attendes_group_list.getAdapter().getItem(position);
					
						if(attendee!=null){
							activity.currentAttendee = attendee;
							
							isDetailClick = true;
							System.out.println("----------ATTENDEE ID:-----" + attendee.toString());
							
							if (activity.util.user != null && activity.util.user.userID.trim().length() > 0 && activity.util.user.userID.equalsIgnoreCase(attendee.attendeeID)) {
								isAnotherTab = true;
								activity.util.startFragment(AttendesList_Fragment.this, new MyProfile_Fragment(), "MyProfile_Fragment");
							} else {
								
								if(to_meeting)
								{
									Meeting_Fragment meeting_Fragment = new Meeting_Fragment();
									activity.util.startFragment(AttendesList_Fragment.this, meeting_Fragment, "AttendesDetail_Fragment");	
								}
								else
								{
									AttendesDetail_Fragment attendesDetail_Fragment = new AttendesDetail_Fragment();
									isAnotherTab = true;
									Bundle bndl = new Bundle();
									bndl.putString("FROM_MAtching", attendee.attendeeID);
									bndl.putInt("tabSeleted", 2);
									
									activity.util.startFragment(AttendesList_Fragment.this, attendesDetail_Fragment, "AttendesDetail_Fragment", bndl);	
								
								}
							}
						}
				}

			}
		});

		// A shared handler instance. Each reader here and in the create* methods opens it and
		// closes it again after reading.
		databaseHandler = DataBaseHandler.getInstance(getActivity());
		databaseHandler.open();
		// Sets the screen title to the header caption stored for list 12 of this event.
		txt_topHeading.setText(databaseHandler.getHeaderCaptionforList(activity.util.currentevents.eventID, String.valueOf(12)));
		databaseHandler.close();
		
		try{
			
			// With IS_SERVICE_BACKGROUND, the lists are built from local data without a server
			// refresh, and the group list is read only if it is still empty.
			if(UtilClass.IS_SERVICE_BACKGROUND){
				
				createAttendeList();
				createAttendeGroupList();
				 if(dataAttnGroupList == null || dataAttnGroupList.isEmpty()){
					 createGroupList(); 
				 }

		 			// Must be created before setTab, which dereferences mViewGroup on every tab.
		 			// In this branch the track is built but not added to the layout.
		 			mViewGroup = createAlphabetTrackNew();
		 			mViewGroup.setVisibility(View.GONE);
		
		 				if(isAnotherTab){

		 					setTab(selectedTab);
		 				} else {
		 					selectedTab = 1;
		 					setTab(selectedTab);
		 				}
			}else{
				init();
			}
	
		 			
			}catch(Exception e){
			}
		
		
		
		swipeLayout = (GeneralSwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);


		// Pull-to-refresh may start only when the visible list is at its very top. Any tab other
		// than 1 and 2 checks amaze_attendes_group_list.
		swipeLayout.setOnChildScrollUpListener(new OnChildScrollUpListener() {

			@Override
			public boolean canChildScrollUp() {
				boolean flag = false;
				if(selectedTab == 1){
					// True if a later row is first, if the list has no child rows, or if the first
					// row is scrolled partly above the top.
					if(lstattendView.getFirstVisiblePosition() > 0 || (lstattendView.getChildAt(0) == null || lstattendView.getChildAt(0).getTop() < 0) ){
						flag = true;
					}
				} else if(selectedTab == 2){
					if(lv_attendes_group_list.getFirstVisiblePosition() > 0 || (lv_attendes_group_list.getChildAt(0) == null || lv_attendes_group_list.getChildAt(0).getTop() < 0) ){
						flag = true;
					}
				}else{
					if(amaze_attendes_group_list.getFirstVisiblePosition() > 0 || (amaze_attendes_group_list.getChildAt(0) == null || amaze_attendes_group_list.getChildAt(0).getTop() < 0) ){
						flag = true;
					}
				}


				return flag;
			}
		});
		
		// Read again after loading, so displayFormat holds the setting's current value when the
		// view is returned.
		displayFormat = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"), ((MainHome_Activity) getActivity()).util.currentevents.eventID);
		branding(view);
		return view;
	}

	/**
	 * Scans attendees in order and returns the index of the first whose surname, when sortby is
	 * "1", or else first name, starts with subchar ignoring case. It returns 0 when none matches
	 * or attenData is empty. For example, "M" in [Adams, Miller] with sortby "1" gives 1. The
	 * setting is read again for every attendee.
	 */
	private int getSelectedPosition(String subchar) {

		int selectedindex =0;
		if (attenData != null && !attenData.isEmpty()) {
			for (Attendee atten : attenData) {
				if(((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("settings_sortinggrouping_attendees_sortby"), ((MainHome_Activity) getActivity()).util.currentevents.eventID).equalsIgnoreCase("1")){
					if (!atten.lastName.trim().isEmpty() && atten.lastName.trim().substring(0, 1).toUpperCase().equalsIgnoreCase(subchar)) {
						selectedindex = attenData.indexOf(atten);
						break;
					}
				} else { 
					if (!atten.firstName.trim().isEmpty() && atten.firstName.trim().substring(0, 1).toUpperCase().equalsIgnoreCase(subchar)) {
						selectedindex = attenData.indexOf(atten);
						break;
					}
				}

			}
		}

		return selectedindex;
	}

	@SuppressLint("NewApi")
	protected void openSlidingFilter() {
		// Fixed A–Z labels; whether each one is active depends only on quicKScroll, not on the
		// data itself.
		String prgmNameList[] = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
				"V", "W", "X", "Y", "Z" };

		RowLayoutFilter row_main = (RowLayoutFilter) discoverDialog.findViewById(R.id.row_main);
		// Clears the buttons from the last time the dialog opened; otherwise each opening would
		// add 27 more cells.
		row_main.removeAllViews();
		int alpha = 0;
		// Each cell is a square one twelfth of the device width; on a 1080 px wide screen that is
		// 90×90 px.
		int heightwidth = UtilClass.getDeviceWidth(getActivity().getApplicationContext());
		heightwidth = heightwidth / 12;
		android.widget.LinearLayout.LayoutParams lpIv = new android.widget.LinearLayout.LayoutParams(heightwidth, heightwidth);

		ImageView imgFilter = new ImageView(getActivity());
		imgFilter.setLayoutParams(lpIv);
		imgFilter.setImageResource(R.drawable.clear_filter);
		imgFilter.setColorFilter(activity.util.currentevents.Branding.getIconback());
		// The clear-filter icon, added after the letters, scrolls the all list to the top and
		// closes the dialog.
		imgFilter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				lstattendView.setSelection(0);
				discoverDialog.dismiss();
			}
		});

		for (String temp_alpha : prgmNameList) {

			android.widget.LinearLayout.LayoutParams lptv = new android.widget.LinearLayout.LayoutParams(heightwidth, heightwidth);

			final TextView tv = new TextView(getActivity());
			tv.setLayoutParams(lptv);
			tv.setGravity(Gravity.CENTER);
			GradientDrawable shape = new GradientDrawable();
			shape.setCornerRadius(270);
			shape.setStroke(5, activity.util.currentevents.Branding.getIconback());
			// Letters found in quicKScroll get a brand-colored ring and text; the others are drawn
			// faded and grey.
			if (activity.util.quicKScroll.get(prgmNameList[alpha]) != null) {
				tv.setBackground(shape);
				tv.setText(prgmNameList[alpha]);
				tv.setTextColor(activity.util.currentevents.Branding.getIconback());
			} else {
				tv.setBackground(getActivity().getResources().getDrawable(R.drawable.circullar_fade));
				tv.setText(prgmNameList[alpha]);
				tv.setTextColor(getResources().getColor(R.color.greylight));
			}

			tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Checked again on click, so faded letters do nothing. The scroll target comes
					// from getSelectedPosition, not from the stored quicKScroll value.
					if (activity.util.quicKScroll.get(tv.getText()) != null) {
						String str = tv.getText()
								.toString();
						lstattendView.setSelection(getSelectedPosition(str));
						discoverDialog.dismiss();
					}
				}
			});

			row_main.addView(tv);
			alpha = alpha + 1;
		}
		
		row_main.addView(imgFilter);

		TextView tv_cancel = (TextView) discoverDialog.findViewById(R.id.filter_cancel);
		tv_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				discoverDialog.dismiss();
			}
		});
		Window window = discoverDialog.getWindow();

		WindowManager.LayoutParams wlp = window.getAttributes();
		// Clearing the dim flag and setting dimAmount to 0 keeps the list behind fully visible
		// while the dialog sits full-width at the bottom.
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		wlp.dimAmount = 0f;
		wlp.gravity = Gravity.BOTTOM;
		wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(wlp);

		discoverDialog.getWindow().setWindowAnimations(R.style.dialog_animation);

		discoverDialog.show();
	}

	/**
	 * Builds and shows a single-choice dialog listing "All" plus the event's groups. Picking a row
	 * records the group, reloads or narrows dataAttnGroupList, and loads that group's attendees.
	 */
	private void openFilterDialog() {

		String title = "Filter by Group";
		final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

		LayoutInflater inflater = getActivity().getLayoutInflater();

		View convertView = inflater.inflate(R.layout.filter_dialog, null);
		alertDialog.setView(convertView);
		final ListView lv = (ListView) convertView.findViewById(R.id.listView);

		Button cancelButton = (Button) convertView.findViewById(R.id.btn_csdialog_cancel);
		cancelButton.setTextColor(activity.util.currentevents.Branding.getFont());
		View v = convertView.findViewById(R.id.view_bottom);
		v.setBackgroundColor(activity.util.currentevents.Branding.getFont());

		TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
		textView.setTextColor(activity.util.currentevents.Branding.getFont());
		View v1 = convertView.findViewById(R.id.view_sep);
		v1.setBackgroundColor(activity.util.currentevents.Branding.getFont());
		GroupAttendee mGroupAttendee = new GroupAttendee();
		mGroupAttendee.groupName = "All";
		mGroupAttendee.groupID = "All";
		mGroupAttendee.eventID = activity.util.currentevents.eventID;
		// The "All" entry is inserted into the shared group list itself, so it also appears in the
		// group tab's adapter, which reads the same list.
		tempsectionLettersList.add(0, mGroupAttendee);
	
		
			
    lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {
				if (position > -1) {
					selectedfilterIndex = position;
					selectedfilterIndexString = tempsectionLettersList.get(position).groupID;
					selectedfilterIndexStringGpNm = tempsectionLettersList.get(position).groupName;
					tv_All.setText(tempsectionLettersList.get(position).groupName);
					// "All" reloads every group from the database; any other row narrows
					// dataAttnGroupList to that single group.
					if (selectedfilterIndexString.equalsIgnoreCase("All")) {
					createGroupList();
				}else{
				dataAttnGroupList = new ArrayList<GroupAttendee>();
					dataAttnGroupList.add(tempsectionLettersList.get(position));
				}
				// Runs for every choice, including "All"; it passes the picked groupID, or "All",
				// straight to the database call.
				createAttendeByGroupList(selectedfilterIndexString);
				if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
				

				}
			}

		});
	    
		
		

		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}

			}
		});
		textView.setText(title);

        StringAdapter adapter = new StringAdapter(getActivity(),android.R.layout.simple_list_item_single_choice,tempsectionLettersList,true);
		lv.setAdapter(adapter);
		// Shows the previously chosen row as checked; selectedfilterIndex is 0, the "All" row,
		// until something else is picked.
		if(selectedfilterIndex>-1){
			lv.setItemChecked(selectedfilterIndex, true);
		}
		dialog = alertDialog.create();
		// Shown only when at least one real group exists besides "All".
		if(lv.getCount()>1){
		dialog.show();
		// The two nested posts delay the resize by two trips through the main looper, so the
		// dialog has been shown and laid out first. The new height is the list, title and button
		// heights plus padding and 20 px.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				new Handler().post(new Runnable() {
					@Override
					public void run() {

						int totalHeight = lv.getHeight() + cancelButton.getHeight() + cancelButton.getTotalPaddingTop() * 2 + cancelButton.getTotalPaddingBottom() * 2
								+ textView.getHeight();
						totalHeight = totalHeight + 20;
						dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, totalHeight);
					}
				});

			}
		});
		}

	}

	/**
	 * Loads the attendee lists, refreshing them from the server first when online.
	 */
	public void init() {		

		// Offline, the lists are built from local data only; online, a server refresh runs first
		// unless the user is returning from a detail screen.
		if (UtilClass.isNetworkAvailable(activity)){			
			// now refresh the Attendees List //

			if (!isDetailClick) {
				if (activity.util.user != null && !UtilClass.isNullOrBlank(activity.util.user.userID)) { 
					accessToken = activity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
				}
				// The lists are rebuilt in the callback once the refresh finishes; isAdded() skips
				// that work if the fragment has been removed in the meantime.
				new RefreshAttendeTask(activity, accessToken, activity.databaseHandler, new ProcessTask() {

					@Override
					public void completeTask() {

						if(isAdded()){
							createAttendeList();
							createAttendeGroupList();
							mViewGroup = createAlphabetTrackNew();
							mLayout_Main.addView(mViewGroup);

							mViewGroup.setVisibility(View.GONE);

							// When started by a swipe, the spinner is stopped and the current tab
							// kept; otherwise the isAnotherTab rule decides the tab.
							if(swipeLayout.isRefreshing()){
								swipeLayout.setRefreshing(false);
								setTab(selectedTab);
							} else {

								if(isAnotherTab){

									setTab(selectedTab);
								} else {
									selectedTab = 1;
									setTab(selectedTab);
								}

							}

							// Clearing the search runs the watcher, which redraws the visible list
							// from the data just loaded.
							edtxt_search.setText("");
						}

					}
				}, true).execute();
			} else {

				createAttendeList();
				createAttendeGroupList();
				mViewGroup = createAlphabetTrackNew();
				mLayout_Main.addView(mViewGroup);
				mViewGroup.setVisibility(View.GONE);

				if (isAnotherTab) {

					setTab(selectedTab);
				} else {
					selectedTab = 1;
					setTab(selectedTab);
				}
				edtxt_search.setText("");
			}

		} else {

			// Offline path: same as the local rebuild, except the alphabet track is never added to
			// the layout.
			createAttendeList();
			createAttendeGroupList();
			mViewGroup = createAlphabetTrackNew();
			mViewGroup.setVisibility(View.GONE);
			if (isAnotherTab) {

				setTab(selectedTab);
			} else {
				selectedTab = 1;
				setTab(selectedTab);
			}
			edtxt_search.setText("");
		}
	}

	/**
	 * this will set the attendee list
	 */
	private void createAttendeList() {

		// Set to null first, so a blank search on the matching tab reads the database itself until
		// the worker thread delivers the new list.
		attenData = null;
		try {

			databaseHandler.open();

			if(activity!=null && activity.util!=null && activity.util.currentevents!=null ){
			
				// The full attendee list and its sections are read on a worker thread, then the
				// list and the letter index are set on the UI thread. The search box stays
				// disabled from onCreateView until that UI step re-enables it. The getActivity()
				// check skips that step if the fragment is already detached.
				new Thread(new Runnable() {
					@Override
					public void run() {
						// These reads run on the worker thread, after the finally block below has
						// already called close().
						final ArrayList<Attendee> loaded = databaseHandler.getAllOfflineAttendee(activity.util.currentevents.eventID);
						String sortBy = databaseHandler.getSettingValuebyName(String.valueOf("settings_sortinggrouping_attendees_sortby"), activity.util.currentevents.eventID);
						final List<Pair<String, List<Attendee>>> all = (loaded != null) ? new DataAttende(loaded, sortBy).getAllData() : null;
						final Activity act = getActivity();
						if(act != null){
							act.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									attenData = loaded;
									if (all != null) {
										activity.util.quicKScroll.clear();
										// For example, sections A with 3 attendees, B with 2 and D
										// with 4 map to A→0, B→3, D→5.
										int k = 0;
										// map each section letter to the list position of its first attendee
										for (int i = 0; i < all.size(); i++)
										{
											if (i == 0) 
											{									
												activity.util.quicKScroll.put(all.get(i).first, i);
											} else {									
												List<Attendee> lp = all.get(i - 1).second;									
												k = k + lp.size();									
												activity.util.quicKScroll.put(all.get(i).first, k);
											}

										}
									}
									edtxt_search.setEnabled(true);
								}
							});
						} 
					}
				}).start();
				// The first page and the total count are read on the calling thread while the
				// worker thread is still loading the full list.
				attenDataPagination = databaseHandler.getAllOfflineAttendeeForPagination(activity.util.currentevents.eventID,offset);
				
				attendeeCount = databaseHandler.fetchAttendeesCount(activity.util.currentevents.eventID);
				// Runs the search watcher right away, which renders the first page before the full
				// list arrives.
				edtxt_search.setText("");
				
			}

		} catch (SQLException exception) {
			return;
		} finally {
			if (databaseHandler != null) {
				databaseHandler.close();
			}
		}

	}

	/**
	 * populate attendee based on the group
	 */
	private void populateByGroupList(ArrayList<Attendee> attenData, ArrayList<GroupAttendee> groupList) {
		
			// The pinned header is inflated without being attached to a parent and tinted with the
			// header-bar brand color.
			View vw = LayoutInflater.from(getActivity()).inflate(R.layout.item_composer_header, amaze_attendes_group_list, false);
			vw.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
			amaze_attendes_group_list.setPinnedHeaderView(vw);
			
			// The adapter receives 3, the same number selectedTab uses for the group tab. The list
			// stays hidden here; another step has to make it visible.
			if (attenData != null && !attenData.isEmpty()) {
				amaze_attendes_group_list.setVisibility(View.GONE);
				String sortBy = activity.databaseHandler.getSettingValuebyName(String.valueOf("settings_sortinggrouping_attendees_sortby"), activity.util.currentevents.eventID);
				String displayFormat = activity.databaseHandler.getSettingValuebyName(String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"), activity.util.currentevents.eventID);
				amaze_attendes_group_list.setAdapter(new GroupAttendeAdapter(this, attenData, 3, groupList, sortBy,displayFormat));
			} else {
				ll_no_result.setVisibility(View.VISIBLE);
				amaze_attendes_group_list.setVisibility(View.GONE);
			}
		
	}

	/**
	 * loads all attendees of the event into the group pagination list
	 */
	private void createAttendeByGroupList() {

		databaseHandler.open();
		attenGroupDataPagination = databaseHandler.getAllOfflineAttendee(activity.util.currentevents.eventID);
		databaseHandler.close();
	}
	/**
	 * Loads one group's attendees: the full list on a worker thread and the first page plus the
	 * count on the calling thread. The search box is re-enabled once the worker thread finishes.
	 */
	private void createAttendeByGroupList(final String gpId)
	{
		attenGroupData = null;
		try {

			databaseHandler.open();

			if(activity!=null && activity.util!=null && activity.util.currentevents!=null ){
				
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Assigned from the worker thread itself, not through runOnUiThread, so
						// attenGroupData stays null from the reset at the start until this line
						// runs.
						attenGroupData = databaseHandler.getAllOfflineGroupAttendee(activity.util.currentevents.eventID, gpId);
						
						final Activity act = getActivity();
						if (act != null) {
							act.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									edtxt_search.setEnabled(true);
								}
							});
						}
					}
				}).start();
				attenGroupDataPagination = databaseHandler.getAllOfflineGroupAttendeeForPagination(activity.util.currentevents.eventID,offset,gpId);
				attenGroupDataCount = databaseHandler.fetchGroupAttendeesCount(activity.util.currentevents.eventID,gpId);

				edtxt_search.setText("");
				
			}

		} catch (SQLException exception) {
			return;
		} finally {
			if (databaseHandler != null) {
				databaseHandler.close();
			}
		}

	}

	/**
	 * this will set the attendee group list
	 */
	private void createGroupList() {

		try {

			databaseHandler.open();

			// The new empty list is replaced at once by the database result.
			dataAttnGroupList = new ArrayList<GroupAttendee>();
			dataAttnGroupList = databaseHandler.getAllGroupAttendeData(activity.util.currentevents.eventID);

		} catch (SQLException exception) {
			return;
		} finally {
			if (databaseHandler != null) {
				databaseHandler.close();
			}
		}

	}

	/**
	 * loads the matching attendees and their match percentages
	 */
	private void createAttendeGroupList() {

		// Reset first, so a failed read leaves it null rather than stale.
		attenMatchData = null;
		try {

			databaseHandler.open();
			// With no logged-in user, no one counts as a match: matchID is emptied and the method
			// returns, and finally still closes the handler.
			if (activity.util.user == null) {
				matchID.clear();
				return;
			}
			attenMatchData = databaseHandler.getAllMatchingAttendee(activity.util.currentevents.eventID, activity.util.user.userID);

			matchID.clear();
			// If the same attendeeID appears twice, the later percentage replaces the earlier one
			// in the map.
			for (int i = 0; i < attenMatchData.size(); i++)
			{
				matchID.put(attenMatchData.get(i).attendeeID, attenMatchData.get(i).percentage);
			}

		} catch (SQLException exception) {
			return;
		} finally {
			if (databaseHandler != null) {
				databaseHandler.close();
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {



		// btnCategory is the matching tab (2). selectedTab is set before the text is cleared so
		// that the watcher filters for the new tab. Pressing an already selected tab does nothing.
		case R.id.btnCategory:
			if (getActivity().getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
			}
			if (selectedTab != 2) {
				selectedTab = 2;
				edtxt_search.setText("");
				setTab(selectedTab);
		     	iv_filter.setVisibility(View.GONE);
				discoverDialog.dismiss();
				
			}
			break;
		// btnDate is the all-attendees tab (1); it uses the same guard and order as the matching
		// tab.
		case R.id.btnDate:

			if (getActivity().getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
			}
			if (selectedTab != 1)
			{

				selectedTab = 1;
				edtxt_search.setText("");
				setTab(selectedTab);
				iv_filter.setVisibility(View.GONE);
				
				
			}
			
			break;

		// Unlike the other tabs, this runs even if the group tab is already selected, and it
		// resets the group filter to "All" at index 0 each time.
		case R.id.btnGroup:

			if (getActivity().getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
			}
				
			selectedTab = 3;
			selectedfilterIndexString = "All";
			selectedfilterIndexStringGpNm="All";
			selectedfilterIndex = 0;
			
			lv_attendes_group_list.setVisibility(View.GONE);
			edtxt_search.setText("");
			createGroupList();
			setTab(selectedTab);
			

			break;
			
		case R.id.iv_filter:
			openFilterDialog();
			break;
			
		// Calls activity.toggle() and closes the letter dialog if it is open.
		case R.id.btn_home:
			activity.toggle();
			discoverDialog.dismiss();
			break;
			
		// Opens the letter dialog, clears the search and hides the keyboard.
		case R.id.txt_abc:
			openSlidingFilter();
			edtxt_search.setText("");
			
			 imm.hideSoftInputFromWindow(edtxt_search.getWindowToken(), 0);
			
			
			break;
		}

	}

	/**
	 * Updates the tab buttons, the alphabet controls and the group list for tabType; mViewGroup
	 * must already exist. Which attendee list shows on tabs 1 and 2 is left to the search watcher,
	 * which callers run by clearing the search text. The selected tab is the one whose back view
	 * is hidden: btnDate for 1, btnCategory for 2 and btnGroup for 3.
	 */
	void setTab(int tabType) {

		if (tabType == 1) {
			//All Tab
			ll_all.setVisibility(View.GONE);
			txt_abc.setVisibility(View.VISIBLE);
			mViewGroup.setVisibility(View.GONE);
			ll_filtercontainer.setVisibility(View.VISIBLE);
			lv_attendeesgroup_list.setVisibility(View.GONE);
			btnDate.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
			btnCategory.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
			btnGroup.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
			btnCatBackView.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
			btnGroupView.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
		    btnDateBackView.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
		    btnGroupView.setVisibility(View.VISIBLE);
		    btnDateBackView.setVisibility(View.GONE);
		    btnCatBackView.setVisibility(View.VISIBLE);
		    
		    //updating analytics
			 MyApplication.setScreenNameGa(((MainHome_Activity)getActivity()), "Attendees-All");
		} else if (tabType == 2) {
			//Matching Tab
			txt_abc.setVisibility(View.GONE);
			ll_all.setVisibility(View.GONE);
			lv_attendeesgroup_list.setVisibility(View.GONE);
			ll_filtercontainer.setVisibility(View.VISIBLE);
			if (discoverDialog.isShowing()) {
				discoverDialog.dismiss();
			}
		
			mViewGroup.setVisibility(View.GONE);
			btnDate.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
			btnCategory.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
			btnGroup.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
			btnDateBackView.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
		    btnGroupView.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
		    btnGroupView.setVisibility(View.VISIBLE);
		    btnDateBackView.setVisibility(View.VISIBLE);
		    btnCatBackView.setVisibility(View.GONE);
			
			 //updating analytics
			 MyApplication.setScreenNameGa(((MainHome_Activity)getActivity()), "Attendees-Matching");
		} else if (tabType == 3) {
			//Group Tab
			
			ll_all.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
			txt_abc.setVisibility(View.GONE);
			txt_abc.setVisibility(View.GONE);
			mViewGroup.setVisibility(View.GONE);
			iv_filter.setVisibility(View.VISIBLE);
			tv_All.setVisibility(View.GONE);
			iv_filter.setVisibility(View.GONE);
			ll_filtercontainer.setVisibility(View.VISIBLE);
			lstattendView.setVisibility(View.GONE);
	
			// The group tab uses plain rows (isRadio false) built from tempsectionLettersList,
			// including any "All" entry the filter dialog has added.
			StringAdapter adapter = new StringAdapter(getActivity(),android.R.layout.simple_list_item_single_choice,tempsectionLettersList,false);
			lv_attendeesgroup_list.setAdapter(adapter);
			lv_attendeesgroup_list.setVisibility(View.GONE);
			
			
			// An empty group list shows the empty-result panel instead.
			if (tempsectionLettersList != null && !tempsectionLettersList.isEmpty()) {
			
				lv_attendeesgroup_list.setVisibility(View.VISIBLE);
				
			} else {

				ll_no_result.setVisibility(View.VISIBLE);
			}
			btnGroup.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
			btnCategory.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
			btnDate.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
			btnDateBackView.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
		    btnCatBackView.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
		    btnGroupView.setVisibility(View.GONE);
		    btnDateBackView.setVisibility(View.VISIBLE);
		    btnCatBackView.setVisibility(View.VISIBLE);
		    
		    //Update Analytics
		    MyApplication.setScreenNameGa(((MainHome_Activity)getActivity()), "Attendees-Group");
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		((MainHome_Activity) getActivity()).setNotificationStatus();

		// Restores the row and pixel offset saved in onPause, so the all list reopens where it was
		// left.
		lstattendView.setSelectionFromTop(scrollindex, top);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clearing the search here runs the watcher, so the list is unfiltered when the fragment
		// comes back.
		edtxt_search.setText("");
		bell_rell.setVisibility(View.GONE);
		scrollindex = lstattendView.getFirstVisiblePosition();
		View v = lstattendView.getChildAt(0);
		// The offset is measured from the list's top padding. For example, row 12 scrolled 30 px
		// up gives scrollindex 12 and top -30; with no child rows it is 0.
		top = (v == null) ? 0 : v.getTop() - lstattendView.getPaddingTop();

	}

	@Override
	public void onStart() {
		super.onStart();

		try {
			// The start and end of the analytics session are paired with onStart and onStop;
			// failures are only printed.
			FlurryAgent.onStartSession(getActivity(), UtilClass.FLURY_API_KEY);
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			FlurryAgent.onEndSession(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * builds the vertical alphabet track used for quick scrolling
	 * 
	 * @return the track layout
	 */
	private ViewGroup createAlphabetTrackNew() {

		final LinearLayout layout = new LinearLayout(getActivity());

		// The column is 30 dp wide, which is 60 px at density 2, fills the parent's height and
		// sits at the right edge below tv_title.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (30 * getResources().getDisplayMetrics().density),
				LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.BELOW, R.id.tv_title);
		layout.setLayoutParams(params);

		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		textparams.weight = 1;


		// small screens show every second letter only
		int iterate=1;
		// Screens at least 1024 px tall show all 26 letters. Shorter ones step by 2 (A, C, E … Y),
		// which gives 13 letters, so the weight sum matches the letter count and every row gets
		// equal height.
		if(getResources().getDisplayMetrics().heightPixels>=1024){


			iterate=1;
			layout.setWeightSum(26);
		}
		else{
			iterate=2;
			layout.setWeightSum(13);

		}


		for (char character = 'a'; character <= 'z'; character= (char)(character+iterate)  ) {
			final TextView textview = new TextView(getActivity());
			textview.setLayoutParams(textparams);
			textview.setGravity(Gravity.CENTER_HORIZONTAL);
			textview.setText(Character.toString(character).toUpperCase());
			textview.setTextColor(activity.util.currentevents.Branding.getFont());
			textview.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Letters missing from quicKScroll ignore clicks; the others jump the all list
					// to the stored position and show the letter in a centered toast.
					if (activity.util.quicKScroll.get(textview.getText()) != null) {

						lstattendView.setSelection(activity.util.quicKScroll.get(textview.getText()));
						Toast toast = Toast.makeText(getActivity(), textview.getText().toString().trim(), Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();

					}
				}
			});

			layout.addView(textview);

		}

		return layout;
	}

	@Override
	public void branding(View v) {
		RelativeLayout rl_frg_header = (RelativeLayout) v.findViewById(R.id.include_header);
		rl_frg_header.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());
		
		RelativeLayout rl_header = (RelativeLayout) getActivity().findViewById(R.id.include_header);
		rl_header.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());
		RelativeLayout rl_title_container = (RelativeLayout) v.findViewById(R.id.rl_title_container);
		rl_title_container.setBackgroundColor(activity.util.currentevents.Branding.getFont());
		Button btn_search = (Button)v.findViewById(R.id.btn_search);
		btn_search.setBackgroundColor(activity.util.currentevents.Branding.getFont());
		ImageView ivFilter = (ImageView) v.findViewById(R.id.iv_filter);
		ivFilter.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
		TextView tvAbc =((TextView) v.findViewById(R.id.txt_abc));
		tvAbc.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
	  
	}

	@Override
	public void onRefresh() {
		
		// Cleared so that init, if called below, refreshes from the server instead of reading
		// local data only.
		isDetailClick = false;

		if(UtilClass.isNetworkAvailable(getActivity())) 
		{
			
			try{
        
	    	// With IS_OPTIMIZED_SERVICE, a swipe rebuilds every list from the local database,
	    	// including the group attendees for the current filter, without running
	    	// RefreshAttendeTask.
	    	if(UtilClass.IS_OPTIMIZED_SERVICE){
	
				createAttendeList();
				createAttendeGroupList();
				createAttendeByGroupList(selectedfilterIndexString);
	
				mViewGroup = createAlphabetTrackNew();
				mLayout_Main.addView(mViewGroup);
	
				mViewGroup.setVisibility(View.GONE);
	
				// During a swipe the spinner is normally running, so this branch stops it and
				// keeps the current tab.
				if(swipeLayout.isRefreshing()){
					swipeLayout.setRefreshing(false);
					setTab(selectedTab);
				} else {
	
					if(isAnotherTab){
	
						setTab(selectedTab);
					} else {
						selectedTab = 1;
						setTab(selectedTab);
					}
	
				}
	
				edtxt_search.setText("");
				if(swipeLayout.isRefreshing()){
					swipeLayout.setRefreshing(false);
				}
		
		
	    	}else{
	    	
			 init();
	    	}
			
			}catch(Exception e){
				// On any failure the spinner is stopped so the swipe container does not stay stuck
				// in its refreshing state.
				if(swipeLayout.isRefreshing()){
					swipeLayout.setRefreshing(false);
				}
			}

		} else {
			// Without a network, the refresh ends at once with a short message.
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
			if(swipeLayout.isRefreshing()){
				swipeLayout.setRefreshing(false);
			}
		}
		
	}

	/**
	 * Shows each GroupAttendee as its groupName in bold, in the brand font color. isRadio picks
	 * the single-choice row layout used by the filter dialog over the plain row used on the group
	 * tab.
	 */
	class StringAdapter extends ArrayAdapter<GroupAttendee> {

		private ArrayList<GroupAttendee> objects;
		private boolean isRadio = false;
		private Activity context;
		StringAdapter(Activity context,int textViewResourceId, ArrayList<GroupAttendee> objects,boolean isRadio) {
			// The layout ID passed to the superclass is not used by getView, which picks its own
			// layout from isRadio.
			super(context, textViewResourceId,objects);
			this.objects = objects;
			this.isRadio = isRadio;
			this.context = context;
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder viewholder;
			// isRadio is fixed for each adapter instance, so recycled rows always have the layout
			// this adapter needs.
			if (convertView == null) {
				viewholder = new ViewHolder();
				if (!isRadio) {
					convertView = li.inflate(android.R.layout.simple_list_item_1, null);
				} else {
					convertView = li.inflate(android.R.layout.simple_list_item_single_choice, null);
				}
				viewholder.tv_text = (TextView) convertView.findViewById(android.R.id.text1);
				viewholder.tv_text.setTextColor(activity.util.currentevents.Branding.getFont());
				viewholder.tv_text.setTypeface(null, Typeface.BOLD);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			String str = objects.get(position).groupName;
			viewholder.tv_text.setText(str);
			return convertView;
		}

		private class ViewHolder {
			TextView tv_text;
		}
	}


	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// After detaching, sets the support Fragment's private mChildFragmentManager field to
			// null by reflection. If the field is missing or cannot be accessed, the reflection
			// exception is rethrown as a RuntimeException.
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
