/*
 * Shows an event's attendees in three tabs. Tab 1 is an alphabetical, paged list of everyone. Tab
 * 2 lists attendees with a nonzero match percentage, highest first. Tab 3 lists attendee groups
 * and opens a per-group screen. onCreateView wires the views and listeners, then builds the lists
 * from the local database either directly or through init, which may first run a network refresh
 * task; every path ends in setTab, which sets visibility and tab styling. The search box's text
 * watcher filters the in-memory lists and rebuilds the adapters on each keystroke. Fields such as
 * selectedTab, isAnotherTab and isDetailClick live on the fragment rather than the view, so they
 * carry over when the view is rebuilt after returning from a detail screen.
 */
package ws.e2m.main.screens.fragments;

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
import android.support.v4.widget.SwipeRefreshLayout;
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

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.AttendesGroupListAdapter;
import ws.e2m.main.adapters.DataAttende;
import ws.e2m.main.adapters.GroupAttendeAdapter;
import ws.e2m.main.adapters.PaginationAdapter;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshAttendeTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.AttendeeGroup;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.GroupAttendee;
import ws.e2m.main.models.MatchingAttendees;
import ws.e2m.main.models.RowLayoutFilter;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.AmazingListView;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class AttendesList_Fragment extends Fragment implements OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Current tab: 1 is all attendees, 2 is matching attendees, 3 is groups. The text watcher,
     * setTab and the swipe-refresh scroll check all branch on this value.
     */
    int selectedTab = 1;
    /**
     * Set to true before opening another screen from a list. When the view is rebuilt, a true
     * value keeps selectedTab; a false value resets it to tab 1.
     */
    boolean isAnotherTab = false;
    /**
     * Row checked in the group filter dialog. It indexes tempsectionLettersList after
     * openFilterDialog has put the "All" entry at position 0.
     */
    int selectedfilterIndex = 0;
    /**
     * Group ID chosen in the filter dialog. onRefresh passes it straight to
     * createAttendeByGroupList, and "All" is passed through unchanged.
     */
    String selectedfilterIndexString = "All";
    String selectedfilterIndexStringGpNm = "All";
    TextView btnCategory;
    TextView btnDate;
    TextView btnGroup;
    View btnDateBackView;
    View btnCatBackView;
    View btnGroupView;
    /**
     * First visible row of the main list, saved in onPause and restored with top in onResume.
     */
    int scrollindex = 0;
    /**
     * Pixel offset of the first visible row below the list's top padding. It is usually zero or
     * negative when that row is partly scrolled off.
     */
    int top = 0;
    /**
     * Maps attendee ID to match percentage text. createAttendeGroupList rebuilds it, and the text
     * watcher reads it to pick the matching attendees and copy their percentage.
     */
    HashMap<String, String> matchID = new HashMap<String, String>();
    String accessToken = null;
    /**
     * True once any attendee row is opened. init then rebuilds from local data and skips the
     * refresh task; onRefresh sets it back to false.
     */
    boolean isDetailClick = false;
    private ListView lstattendView;
    private EditText edtxt_search;
    private boolean to_meeting = false;
    private ImageView homebtn;
    private ViewGroup mViewGroup;
    private InputMethodManager imm;
    private LinearLayout ll_no_result;
    private ListView lv_attendeesgroup_list;
    private TextView txt_abc;
    private RelativeLayout mLayout_Main;
    private LinearLayout ll_all;
    private TextView tv_All;
    private ListView lv_attendes_group_list;
    private ListView lv_attendes_by_group_list;
    private AmazingListView amaze_attendes_group_list;
    private ImageView iv_filter;
    private LinearLayout ll_filtercontainer;
    MainHome_Activity activity;
    private GeneralSwipeRefreshLayout swipeLayout;
    AlertDialog dialog;
    int Devheight;
    int Devwidth;
    private DataBaseHandler databaseHandler;
    /**
     * Groups used by the group filter: either every group of the event or only the single group
     * chosen in the filter dialog.
     */
    ArrayList<GroupAttendee> dataAttnGroupList = null;
    /**
     * Every group of the event, loaded once in onCreateView. The tab 3 list, the group search and
     * the filter dialog all read it. openFilterDialog inserts an "All" entry at index 0 each time
     * it runs.
     */
    private ArrayList<GroupAttendee> tempsectionLettersList;
    Fragment currentfrag;
    private LinearLayout ll_tabs;
    private LinearLayout ll_matct_tab;
    RelativeLayout include_search;
    private LinearLayout ll_group_tab;
    /**
     * Full attendee list for the event. createAttendeList fills it on a worker thread, so it stays
     * null until that thread finishes. The search filter and the letter jump read it.
     */
    ArrayList<Attendee> attenData;
    ArrayList<MatchingAttendees> attenMatchData;
    ArrayList<AttendeeGroup> attengroupData;
    ArrayList<Attendee> groupedAttende;
    Dialog discoverDialog;
    public AppPreferences pref;
    /**
     * attenDataPagination holds the first page of attendees, shown while the search box is blank.
     * The group variants hold the same kind of data for one group.
     */
    ArrayList<Attendee> attenDataPagination, attenGroupData, attenGroupDataPagination;
    /**
     * Start offset passed to the pagination queries. Nothing in this class reassigns it, so every
     * page query here starts at 0.
     */
    private int offset = 0;
    /**
     * Total number of attendees in the database. The blank-search adapter receives it, while the
     * page list holds only the first page.
     */
    private long attendeeCount = 0;
    private long attenGroupDataCount = 0;
    private RelativeLayout bell_rell;
    /**
     * Name display setting passed to every attendee adapter. It is read from the database in
     * onCreateView before the lists are built and again before the method returns.
     */
    String displayFormat = "";
    private TextView txt_topHeading;

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.attendes_amaze_list_screen, container, false);
        mLayout_Main = (RelativeLayout) view.findViewById(R.id.LAYOUT_MAIN);

        // The home button belongs to the activity layout, not this fragment. Each time the view is
        // created it is made visible again and its clicks are routed to this fragment's onClick.
        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        homebtn.setVisibility(View.VISIBLE);
        homebtn.setOnClickListener(this);

        Bundle bundle = getArguments();
        // When NAVIGATE_MEETING is true, tapping an attendee opens Meeting_Fragment instead of the
        // attendee detail screen. The flag is also forwarded to the group screen.
        if (null != bundle && bundle.containsKey("NAVIGATE_MEETING")) {
            to_meeting = bundle.getBoolean("NAVIGATE_MEETING");
        }

        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);

        LinearLayout ll_main_attendees_list = (LinearLayout) view.findViewById(R.id.ll_main_attendees_list);
        ((MainHome_Activity) getActivity()).setBackground(ll_main_attendees_list);

        activity = (MainHome_Activity) getActivity();
        // The letter-to-position map is shared through the activity. Clearing it here means no
        // letter counts as present until createAttendeList rebuilds the map for the current data.
        activity.util.quicKScroll.clear();


        lstattendView = (ListView) view.findViewById(R.id.amazlv_attendelist);
        lv_attendeesgroup_list = (ListView) view.findViewById(R.id.lv_attendeesgroup_list);
        amaze_attendes_group_list = (AmazingListView) view.findViewById(R.id.amaze_attendes_group_list);
        include_search = (RelativeLayout) view.findViewById(R.id.include_search);
        ll_filtercontainer = (LinearLayout) view.findViewById(R.id.ll_filtercontainer);

        btnDate = (TextView) view.findViewById(R.id.btnDate);
        btnDate.setOnClickListener(this);
        btnDateBackView = (View) view.findViewById(R.id.btnDateBackView);
        btnGroup = (TextView) view.findViewById(R.id.btnGroup);
        btnGroup.setOnClickListener(this);
        btnGroupView = (View) view.findViewById(R.id.btnGroupView);
        btnCategory = (TextView) view.findViewById(R.id.btnCategory);
        btnCategory.setOnClickListener(this);
        btnCatBackView = (View) view.findViewById(R.id.btnCatBackView);

        bell_rell = (RelativeLayout) getActivity().findViewById(R.id.bell_rell);
        ((MainHome_Activity) getActivity()).setNotificationStatus();

        lv_attendes_group_list = (ListView) view.findViewById(R.id.lv_attendes_group_list);
        lv_attendes_by_group_list = (ListView) view.findViewById(R.id.lv_attendes_by_group_list);

        ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
        edtxt_search = (EditText) view.findViewById(R.id.edtxt_search);
        edtxt_search.getBackground().mutate().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);

        iv_filter = (ImageView) view.findViewById(R.id.iv_filter);
        iv_filter.setVisibility(View.GONE);
        iv_filter.setOnClickListener(this);

        txt_abc = (TextView) view.findViewById(R.id.txt_abc);
        txt_abc.setVisibility(View.VISIBLE);
        txt_abc.setOnClickListener(this);

        tv_All = (TextView) view.findViewById(R.id.tv_All);
        ll_all = (LinearLayout) view.findViewById(R.id.ll_all);
        ll_tabs = (LinearLayout) view.findViewById(R.id.ll_tabs);
        ll_matct_tab = (LinearLayout) view.findViewById(R.id.ll_matct_tab);
        ll_group_tab = (LinearLayout) view.findViewById(R.id.ll_group_tab);
        // Loads the groups up front, so tab 3 and its search have data before the group tab is
        // first opened.
        tempsectionLettersList = activity.databaseHandler.getAllGroupAttendeData(activity.util.currentevents.eventID);

        // The match and group tabs can each be turned off by an event setting whose value compares
        // equal to "False", ignoring case; any other value keeps the tab. Hiding one tab lowers
        // the weight sum to 2, so the other two share the bar's width.
        if (activity.databaseHandler.getSettingValuebyName(String.valueOf("grpmap_enabled"), activity.util.currentevents.eventID).equalsIgnoreCase("False")) {
            ll_tabs.setWeightSum(2);
            ll_group_tab.setVisibility(View.GONE);
        }
        String match_enabled = activity.databaseHandler.getSettingValuebyName(String.valueOf("mtch_enabled"), activity.util.currentevents.eventID);

        if (match_enabled.equalsIgnoreCase("False")) {
            ll_tabs.setWeightSum(2);
            ll_matct_tab.setVisibility(View.GONE);
        }
        // When both optional tabs are turned off, only the all-attendees list is left, so the
        // whole tab bar is hidden.
        if (match_enabled.equalsIgnoreCase("False") &&
                activity.databaseHandler.getSettingValuebyName(String.valueOf("grpmap_enabled"), activity.util.currentevents.eventID).equalsIgnoreCase("False")) {
            ll_tabs.setVisibility(View.GONE);
        }
        // The group tab's caption comes from an event setting instead of a string resource.
        btnGroup.setText(activity.databaseHandler
                .getSettingValuebyName(String.valueOf("grpmap_enabled_caption"), activity.util.currentevents.eventID));
        // Bottom sheet for jumping to a letter. It is built once here and refilled with letter
        // cells by openSlidingFilter each time it opens.
        discoverDialog = new Dialog(getActivity(),
                R.style.CustomDialogTheme);
        discoverDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        discoverDialog.setContentView(R.layout.demo);
        discoverDialog.setCancelable(true);
        discoverDialog.setCanceledOnTouchOutside(true);

        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()), "Attendees-All");

        displayFormat = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"),
                ((MainHome_Activity) getActivity()).util.currentevents.eventID);

        // Search stays disabled until the background load in createAttendeList or
        // createAttendeByGroupList re-enables it on the UI thread.
        edtxt_search.setEnabled(false);

        edtxt_search.setOnTouchListener(new OnTouchListener() {

            @SuppressWarnings("static-access")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Tapping the search box while the letter sheet is open closes the sheet and
                // forces the keyboard up. Returning false lets the EditText still handle the touch
                // itself.
                if (null != discoverDialog && discoverDialog.isShowing()) {
                    discoverDialog.dismiss();
                    edtxt_search.requestFocus();
                    edtxt_search.setFocusableInTouchMode(true);
                    imm.showSoftInput(edtxt_search, imm.SHOW_FORCED);
                }

                return false;
            }
        });

        edtxt_search.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The keyboard's search key only hides the keyboard, because the text watcher has
                // already filtered on every keystroke.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (getActivity().getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    }
                    handled = true;
                }
                return handled;
            }
        });

        currentfrag = this;
        edtxt_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including the setText("") calls made throughout this class.
                // Those calls reset the visible lists for whatever selectedTab holds at that
                // moment.
                String str = s.toString();

                // Tabs 1 and 2 filter the same attendee data. Only the list that ends up visible
                // differs.
                if (selectedTab != 3) {

                    ArrayList<Attendee> tempList = new ArrayList<Attendee>();
                    ArrayList<Attendee> matchtempList = new ArrayList<Attendee>();

                    // A non-blank query is lowercased and trimmed, then matched as a substring of
                    // the name, company or designation across the full list, not just the first
                    // page. For example, " AN " becomes "an" and matches any attendee with "an"
                    // anywhere in one of those three fields.
                    if (!UtilClass.isNullOrBlank(str)) {
                        str = str.toLowerCase().trim();
                        if (attenData != null) {
                            // The lists are made visible before any match is known. The
                            // empty-result branch below hides them again if nothing matched.
                            lstattendView.setVisibility(View.VISIBLE);
                            lv_attendes_group_list.setVisibility(View.VISIBLE);
                            ll_no_result.setVisibility(View.GONE);
                            for (int i = 0; i < attenData.size(); i++) {
                                Attendee spk = attenData.get(i);
                                if ((spk.attendeeName.toLowerCase().indexOf(str) > -1)
                                        || (spk.company.toLowerCase().indexOf(str) > -1)
                                        || (spk.designation.toLowerCase().indexOf(str) > -1)) {
                                    tempList.add(spk);
                                }
                            }
                        }
                    } else {

                        // A blank query restores the default content: tab 2 uses the full list,
                        // and tab 1 uses only the first page.
                        if (selectedTab == 2) {
                            if (attenData != null)
                                tempList.addAll(attenData);
                            else {

                                // If the background load has not finished yet, tab 2 reads the
                                // full list synchronously on this thread so the match list is not
                                // built from nothing.
                                attenData = databaseHandler.getAllOfflineAttendee(activity.util.currentevents.eventID);
                                if (attenData != null) {
                                    tempList.addAll(attenData);
                                }
                            }
                        } else {
                            if (attenDataPagination != null)
                                tempList.addAll(attenDataPagination);


                        }
                    }
                    // Which list is shown depends on the tab. Both adapters are still rebuilt
                    // below, so switching tabs later needs only a visibility change plus the
                    // watcher's next run.
                    if (!tempList.isEmpty()) {
                        if (selectedTab == 1) {
                            lstattendView.setVisibility(View.VISIBLE);
                            lv_attendes_by_group_list.setVisibility(View.GONE);
                            amaze_attendes_group_list.setVisibility(View.GONE);
                            lv_attendes_group_list.setVisibility(View.GONE);
                        } else {
                            lstattendView.setVisibility(View.GONE);
                            lv_attendes_by_group_list.setVisibility(View.GONE);
                            amaze_attendes_group_list.setVisibility(View.GONE);
                            lv_attendes_group_list.setVisibility(View.VISIBLE);
                        }
                        ll_no_result.setVisibility(View.GONE);
                        // With a query, the adapter's total is the number of hits, so the count
                        // matches the rows it holds. With a blank query, it receives the database
                        // total attendeeCount while holding only the first page.
                        if (!UtilClass.isNullOrBlank(str)) {
                            lstattendView.setAdapter(new PaginationAdapter(getActivity(), tempList, tempList.size(), selectedTab, displayFormat));
                        } else {
                            lstattendView.setAdapter(new PaginationAdapter(getActivity(), tempList, attendeeCount, selectedTab, displayFormat));
                        }
                        matchtempList.clear();
                        // An attendee counts as a match when its ID is in matchID, it is not the
                        // signed-in user, and its percentage is neither "0" nor "0.00". For
                        // example, with matchID {"17":"45.5","22":"0.00"}, attendee 17 is kept
                        // with percentage "45.5" and attendee 22 is dropped.
                        for (int i = 0; i < tempList.size(); i++) {
                            if (matchID.containsKey(tempList.get(i).attendeeID) && !(tempList.get(i)).attendeeID.equalsIgnoreCase(activity.util.currentevents.userId)
                                    && !matchID.get(tempList.get(i).attendeeID).equalsIgnoreCase("0") && !matchID.get(tempList.get(i).attendeeID).equalsIgnoreCase("0.00")) {
                                tempList.get(i).percentage = matchID.get(tempList.get(i).attendeeID);
                                matchtempList.add(tempList.get(i));
                            }
                        }
                        if (!matchtempList.isEmpty()) {
                            // Two sorts in a row: first by surname, then by percentage from
                            // highest to lowest. Collections.sort is stable, so attendees with
                            // equal percentages stay in surname order; two attendees at 50.0 keep
                            // their alphabetical order below one at 80.0.
                            Collections.sort(matchtempList, new Comparator<Object>() {

                                @Override
                                public int compare(Object o1, Object o2) {
                                    Attendee attendee1 = (Attendee) o1;
                                    Attendee attendee2 = (Attendee) o2;
                                    // The surname is the text after the last space. For a one-word
                                    // name, lastIndexOf returns -1, so +1 gives 0 and the whole
                                    // name is compared.
                                    String pSt1 = attendee1.attendeeName.substring(attendee1.attendeeName.lastIndexOf(" ") + 1).toLowerCase();
                                    String pSt2 = attendee2.attendeeName.substring(attendee2.attendeeName.lastIndexOf(" ") + 1).toLowerCase();

                                    return pSt1.compareToIgnoreCase(pSt2);
                                }
                            });
                            Collections.sort(matchtempList, new Comparator<Object>() {

                                @Override
                                public int compare(Object o1, Object o2) {
                                    Attendee attendee1 = (Attendee) o1;
                                    Attendee attendee2 = (Attendee) o2;
                                    // Percentages are stored as text and parsed here for the
                                    // numeric comparison. The arguments are swapped so the highest
                                    // percentage comes first.
                                    Float percent1 = Float.parseFloat(attendee1.percentage);
                                    Float percent2 = Float.parseFloat(attendee2.percentage);
                                    return percent2.compareTo(percent1);
                                }
                            });
                        }
                        lv_attendes_group_list.setAdapter(new AttendesGroupListAdapter(getActivity(), matchtempList, matchID, displayFormat));
                    } else {
                        lstattendView.setVisibility(View.GONE);
                        lv_attendes_group_list.setVisibility(View.GONE);
                        ll_no_result.setVisibility(View.VISIBLE);
                    }
                } else if (selectedTab == 3) {
                    ArrayList<GroupAttendee> tempGroupList = new ArrayList<GroupAttendee>();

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
                    } else {
                        if (tempsectionLettersList != null) {
                            tempGroupList.addAll(tempsectionLettersList);
                        }
                    }

                    if (!tempGroupList.isEmpty()) {


                        ll_no_result.setVisibility(View.GONE);
                        lv_attendeesgroup_list.setVisibility(View.VISIBLE);
                        // A new adapter is built on each keystroke. With false, the rows use the
                        // plain one-line layout, so no check marks are shown.
                        lv_attendeesgroup_list.setAdapter(new StringAdapter(getActivity(),
                                android.R.layout.simple_list_item_single_choice, tempGroupList, false));
                    } else {
                        lv_attendeesgroup_list.setVisibility(View.GONE);
                        ll_no_result.setVisibility(View.VISIBLE);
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

        // Opening a group hands its ID, its name and the meeting flag to the group screen.
        // isAnotherTab makes the rebuilt view return to tab 3 instead of tab 1.
        lv_attendeesgroup_list.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {
                if (position > -1) {
                    if (getActivity().getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    }
                    GroupAttendee groupAttendee = (GroupAttendee) lv_attendeesgroup_list.getAdapter().getItem(position);
                    String groupId = groupAttendee.groupID;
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

        // Taps on the main list. The chosen attendee is handed to the next screen through
        // activity.currentAttendee, not through fragment arguments.
        lstattendView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {
                if (null != discoverDialog && discoverDialog.isShowing()) {
                    discoverDialog.dismiss();
                }
                if (position > -1) {
                    if (getActivity().getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    }
                    Attendee attendee = (Attendee) lstattendView.getAdapter().getItem(position);
                    if (attendee != null) {
                        activity.currentAttendee = attendee;
                        MyApplication
                                .setGATracking(
                                        getActivity(),
                                        "Attendee",
                                        attendee.attendeeName,
                                        "View attendee", null);
                        System.out.println("----------ATTENDEE ID:-----" + attendee.toString());
                        isDetailClick = true;
                        // If the tapped attendee is the signed-in user, matched by ID ignoring
                        // case, the profile screen opens instead of the detail or meeting screen.
                        if (activity.util.user != null
                                && activity.util.user.userID.trim().length() > 0
                                && activity.util.user.userID.equalsIgnoreCase(attendee.attendeeID)) {
                            activity.util.startFragment(AttendesList_Fragment.this,
                                    new MyProfile_Fragment(), "MyProfile_Fragment");
                        } else {
                            // The meeting screen is added under the tag "AttendesDetail_Fragment",
                            // the same tag the detail screen uses.
                            if (to_meeting) {
                                Meeting_Fragment meeting_Fragment = new Meeting_Fragment();
                                activity.util.startFragment(AttendesList_Fragment.this,
                                        meeting_Fragment, "AttendesDetail_Fragment");
                            } else {
                                AttendesDetail_Fragment attendesDetail_Fragment = new AttendesDetail_Fragment();
                                activity.util.startFragment(AttendesList_Fragment.this,
                                        attendesDetail_Fragment, "AttendesDetail_Fragment");
                            }
                        }
                    }
                }
            }
        });

        // Taps on the pinned-header group list. Both branches set isAnotherTab, so the current tab
        // is kept when this view is rebuilt.
        amaze_attendes_group_list.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {
                if (null != discoverDialog && discoverDialog.isShowing()) {
                    discoverDialog.dismiss();
                }
                if (position > -1) {
                    if (getActivity().getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    }
                    Attendee attendee = (Attendee) lv_attendes_by_group_list.getAdapter().getItem(position);
                    if (attendee != null) {
                        activity.currentAttendee = attendee;
                        System.out.println("----------ATTENDEE ID:-----" + attendee.toString());
                        isDetailClick = true;
                        if (activity.util.user != null
                                && activity.util.user.userID.trim().length() > 0
                                && activity.util.user.userID.equalsIgnoreCase(attendee.attendeeID)) {
                            isAnotherTab = true;
                            activity.util.startFragment(AttendesList_Fragment.this,
                                    new MyProfile_Fragment(), "MyProfile_Fragment");
                        } else {
                            AttendesDetail_Fragment attendesDetail_Fragment = new AttendesDetail_Fragment();
                            isAnotherTab = true;
                            activity.util.startFragment(AttendesList_Fragment.this,
                                    attendesDetail_Fragment, "AttendesDetail_Fragment");
                        }
                    }
                }
            }
        });
        // Taps on the matching list. Besides setting currentAttendee, the detail screen receives
        // the attendee ID under "FROM_MAtching" and tab number 2 under "tabSeleted".
        lv_attendes_group_list.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {
                if (position > -1) {
                    if (getActivity().getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    }
                    Attendee attendee = (Attendee) lv_attendes_group_list.getAdapter().getItem(position);
                    if (attendee != null) {
                        activity.currentAttendee = attendee;
                        isDetailClick = true;
                        System.out.println("----------ATTENDEE ID:-----" + attendee.toString());
                        if (activity.util.user != null
                                && activity.util.user.userID.trim().length() > 0
                                && activity.util.user.userID.equalsIgnoreCase(attendee.attendeeID)) {
                            isAnotherTab = true;
                            activity.util.startFragment(AttendesList_Fragment.this,
                                    new MyProfile_Fragment(), "MyProfile_Fragment");
                        } else {
                            if (to_meeting) {
                                Meeting_Fragment meeting_Fragment = new Meeting_Fragment();
                                activity.util.startFragment(AttendesList_Fragment.this,
                                        meeting_Fragment, "AttendesDetail_Fragment");
                            } else {
                                AttendesDetail_Fragment attendesDetail_Fragment = new AttendesDetail_Fragment();
                                isAnotherTab = true;
                                Bundle bndl = new Bundle();
                                bndl.putString("FROM_MAtching", attendee.attendeeID);
                                bndl.putInt("tabSeleted", 2);
                                activity.util.startFragment(AttendesList_Fragment.this,
                                        attendesDetail_Fragment, "AttendesDetail_Fragment", bndl);
                            }

                        }
                    }
                }
            }
        });
        // The shared database handler is opened just for the header caption query and closed
        // straight away. Later methods open and close it around their own queries.
        databaseHandler = DataBaseHandler.getInstance(getActivity());
        databaseHandler.open();

        txt_topHeading.setText(databaseHandler.getHeaderCaptionforList(activity.util.currentevents.eventID, String.valueOf(12)));
        databaseHandler.close();
        // When IS_SERVICE_BACKGROUND is set, the lists are built straight from local data.
        // Otherwise init decides whether to run a network refresh first.
        try {
            if (UtilClass.IS_SERVICE_BACKGROUND) {
                createAttendeList();
                createAttendeGroupList();

                // dataAttnGroupList is a fragment field, so a list left from an earlier view is
                // reused. The groups are loaded only when it is missing or empty.
                if (dataAttnGroupList == null || dataAttnGroupList.isEmpty()) {
                    createGroupList();
                }

                // mViewGroup must exist before setTab runs, because tabs 1, 2 and 3 all call
                // setVisibility on it.
                mViewGroup = createAlphabetTrackNew();
                mViewGroup.setVisibility(View.GONE);
                if (isAnotherTab) {
                    setTab(selectedTab);
                } else {
                    selectedTab = 1;
                    setTab(selectedTab);
                }
            } else {
                init();
            }
        } catch (Exception wE) {

        }

        swipeLayout = (GeneralSwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Pull-to-refresh starts only when the current tab's list is scrolled to its very top. A
        // list with no child rows counts as scrolled, so it blocks the refresh. For example, first
        // visible row 0 with its top at 0 returns false, which allows the refresh.
        swipeLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
            @Override
            public boolean canChildScrollUp() {
                if (selectedTab == 1) {
                    return lstattendView
                            .getFirstVisiblePosition() > 0
                            || lstattendView.getChildAt(0) == null
                            || lstattendView.getChildAt(0).getTop() < 0;
                } else if (selectedTab == 2) {
                    return lv_attendes_group_list
                            .getFirstVisiblePosition() > 0
                            || lv_attendes_group_list.getChildAt(0) == null
                            || lv_attendes_group_list.getChildAt(0).getTop() < 0;
                } else {
                    return amaze_attendes_group_list
                            .getFirstVisiblePosition() > 0
                            || amaze_attendes_group_list.getChildAt(0) == null
                            || amaze_attendes_group_list.getChildAt(0).getTop() < 0;
                }
            }
        });

        // Reads the display format again after the lists are built, just before branding and
        // returning the view.
        displayFormat = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"),
                ((MainHome_Activity) getActivity()).util.currentevents.eventID);
        branding(view);
        return view;
    }

    /**
     * Scans the full list for the first attendee whose surname initial matches the letter, or
     * whose first-name initial matches when the sort setting is not "1". It returns that
     * attendee's index, or 0 when nothing matches or the list is empty or null. The setting is
     * read from the database on every loop step.
     */
    private int getSelectedPosition(String s) {
        int index = 0;
        if (null != attenData && !attenData.isEmpty()) {
            for (Attendee atten : attenData) {
                if (((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("settings_sortinggrouping_attendees_sortby"),
                        ((MainHome_Activity) getActivity()).util.currentevents.eventID).equalsIgnoreCase("1")) {
                    if (atten.lastName.trim().substring(0, 1).toUpperCase().equalsIgnoreCase(s)) {
                        index = attenData.indexOf(atten);
                        break;
                    }
                } else {
                    if ((atten.firstName.trim().substring(0, 1).toUpperCase().equalsIgnoreCase(s))) {
                        index = attenData.indexOf(atten);
                        break;
                    }
                }
            }
        }
        return index;
    }

    @SuppressLint("NewApi")
    protected void openSlidingFilter() {
        // Builds the letter sheet again on each opening: 26 letter cells followed by one clear
        // cell, each a square one twelfth of the device width. For example, a width of 1080 px
        // gives 90 px cells.
        final String[] prgmNameList = {"A", "B", "C", "D", "E", "F", "G", "H",
                "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
                "V", "W", "X", "Y", "Z"};
        // Advances in step with the loop index, so it always names the cell being built.
        int alpha = 0;
        // Old cells are removed first, so repeated openings do not stack copies of the letters.
        RowLayoutFilter row_main = (RowLayoutFilter) discoverDialog.findViewById(R.id.row_main);
        row_main.removeAllViews();

        int heightwidth = 0;

        heightwidth = UtilClass.getDeviceWidth(getActivity().getApplicationContext());
        heightwidth = heightwidth / 12;

        LinearLayout.LayoutParams lpIv = new LinearLayout.LayoutParams(heightwidth, heightwidth);

        ImageView imgFilter;
        imgFilter = new ImageView(getActivity());
        imgFilter.setLayoutParams(lpIv);
        imgFilter.setImageResource(R.drawable.clear_filter);
        imgFilter.setColorFilter(activity.util.currentevents.Branding.getIconback());
        imgFilter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The clear cell scrolls the main list back to the first row and closes the sheet.
                lstattendView.setSelection(0);
                discoverDialog.dismiss();
            }
        });
        for (int i = 0; i < prgmNameList.length; i++) {

            LinearLayout.LayoutParams lptv = new LinearLayout.LayoutParams(heightwidth, heightwidth);

            final TextView tv = new TextView(getActivity());
            tv.setLayoutParams(lptv);
            tv.setGravity(Gravity.CENTER);

            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(270);
            shape.setStroke(5, activity.util.currentevents.Branding.getIconback());

            // Letters that have an entry in quicKScroll get a circle outline in the brand colour.
            // The rest are drawn faded grey, and their taps are ignored below.
            if (activity.util.quicKScroll.get(prgmNameList[alpha]) != null) {

                tv.setBackground(shape);
                tv.setText(prgmNameList[alpha]);
                tv.setTextColor(activity.util.currentevents.Branding.getIconback());
            } else {

                tv.setBackground(getActivity().getResources().getDrawable(R.drawable.circullar_fade));
                tv.setText(prgmNameList[alpha]);
                tv.setTextColor(getResources().getColor(R.color.greylight));
            }

            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The jump position comes from getSelectedPosition's scan of attenData, not
                    // from the position stored in quicKScroll.
                    if (activity.util.quicKScroll.get(tv.getText()) != null) {
                        String str = tv.getText().toString();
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
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                discoverDialog.dismiss();
            }
        });

        // The sheet sits at the bottom of the screen at full width and does not dim the screen
        // behind it.
        Window window = discoverDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        wlp.dimAmount = 0.0f;
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);

        discoverDialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        discoverDialog.show();
    }

    /**
     * Lets the user pick one group, or "All", to filter attendees. A choice updates the three
     * selection fields and the visible label, rebuilds dataAttnGroupList, and loads that group's
     * attendees through createAttendeByGroupList.
     */
    private void openFilterDialog() {
        String title = "Filter by Group";

        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View convertView = inflater.inflate(R.layout.filter_dialog, null);
        alertDialog.setView(convertView);
        final ListView lv = (ListView) convertView.findViewById(R.id.listView);

        Button btn_ok = (Button) convertView.findViewById(R.id.btn_csdialog_cancel);
        btn_ok.setTextColor(activity.util.currentevents.Branding.getFont());
        convertView.findViewById(R.id.view_bottom).setBackgroundColor(activity.util.currentevents.Branding.getFont());
        ((TextView) convertView.findViewById(R.id.tv_title)).setTextColor(activity.util.currentevents
                .Branding.getFont());
        convertView.findViewById(R.id.view_sep).setBackgroundColor(activity.util.currentevents.Branding.getFont());
        GroupAttendee mGroupAttendee = new GroupAttendee();
        mGroupAttendee.groupName = "All";
        mGroupAttendee.groupID = "All";
        mGroupAttendee.eventID = activity.util.currentevents.eventID;

        // The synthetic "All" entry goes in at index 0, so list positions in this dialog map
        // directly onto tempsectionLettersList.
        tempsectionLettersList.add(0, mGroupAttendee);

        lv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {
                if (position > -1) {

                    selectedfilterIndex = position;
                    selectedfilterIndexString = tempsectionLettersList.get(position).groupID;
                    selectedfilterIndexStringGpNm = tempsectionLettersList.get(position).groupName;
                    tv_All.setText(tempsectionLettersList.get(position).groupName);
                    // "All" reloads every group. Any other choice narrows dataAttnGroupList to the
                    // single chosen group.
                    if (selectedfilterIndexString.equalsIgnoreCase("All")) {
                        createGroupList();
                    } else {
                        dataAttnGroupList = new ArrayList<GroupAttendee>();
                        dataAttnGroupList.add(tempsectionLettersList.get(position));
                    }
                    createAttendeByGroupList(selectedfilterIndexString);
                    if (null != dialog && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        });
        final Button cancelButton = (Button) convertView.findViewById(R.id.btn_csdialog_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        final TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
        textView.setText(title);
        StringAdapter adapter = new StringAdapter(getActivity(),
                android.R.layout.simple_list_item_single_choice, tempsectionLettersList, true);
        lv.setAdapter(adapter);
        // Re-checks the row chosen last time, so the dialog opens showing the current filter.
        if (selectedfilterIndex > -1) {
            lv.setItemChecked(selectedfilterIndex, true);
        }
        dialog = alertDialog.create();
        // The dialog is shown only when there is at least one real group besides the "All" row.
        if (lv.getCount() > 1) {

            dialog.show();
            Handler handler = new Handler();
            // The measurement is posted twice so it runs two message-loop turns after show(). By
            // then the views have had a chance to get sizes. The height is list + button (height +
            // 2 × top padding + 2 × bottom padding) + title + 20 px. For example, 600 + (100 + 20
            // + 20) + 60 + 20 = 820.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            int listViewHeight = lv.getHeight();
                            int cancelButtonHeight = cancelButton.getHeight() + cancelButton.getTotalPaddingTop()
                                    * 2 + cancelButton.getTotalPaddingBottom() * 2;
                            int titleHeight = textView.getHeight();
                            int dialogHeight = listViewHeight + cancelButtonHeight + titleHeight;
                            dialogHeight = dialogHeight + 20;
                            dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, dialogHeight);
                        }
                    });
                }
            });
        }

    }

    /**
     * Has three paths. Online and not returning from a detail screen: refresh from the network,
     * then rebuild. Online and returning: rebuild from local data without a refresh. Offline:
     * rebuild from local data without adding the letter strip to the layout. Every path ends by
     * choosing the tab and clearing the search box.
     */
    public void init() {
        if (UtilClass.isNetworkAvailable(activity)) {
            if (!isDetailClick) {
                // An access token is loaded only for a signed-in user. Otherwise the task receives
                // whatever accessToken already holds, which is null unless set earlier.
                if (activity.util.user != null && !UtilClass.isNullOrBlank(activity.util.user.userID)) {
                    accessToken = activity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
                }
                new RefreshAttendeTask(activity, accessToken, activity.databaseHandler,
                        new ProcessTask() {

                            @Override
                            public void completeTask() {
                                // The task finishes asynchronously. isAdded keeps the rebuild from
                                // touching views after the fragment has been removed.
                                if (isAdded()) {
                                    createAttendeList();


                                    createAttendeGroupList();
                                    mViewGroup = createAlphabetTrackNew();
                                    mLayout_Main.addView(mViewGroup);
                                    mViewGroup.setVisibility(View.GONE);

                                    // A refresh started by swipe keeps the current tab and stops
                                    // the spinner. Otherwise the tab is kept only when returning
                                    // from another screen.
                                    if (swipeLayout.isRefreshing()) {
                                        swipeLayout.setRefreshing(false);
                                        setTab(selectedTab);
                                    } else {
                                        if (isAnotherTab) {
                                            setTab(selectedTab);
                                        } else {
                                            selectedTab = 1;
                                            setTab(selectedTab);
                                        }
                                    }
                                    edtxt_search.setText("");
                                }
                            }
                        }, true)
                        .execute();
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
     * Loads attendee data in two parts. A worker thread reads the full list and builds the letter
     * index. The calling thread reads the first page and the total count for immediate display.
     * attenData is set to null first, so the search filter treats it as not loaded until the
     * worker finishes.
     */
    private void createAttendeList() {
        attenData = null;
        try {
            databaseHandler.open();
            if (null != activity && null != activity.util
                    && null != activity.util.currentevents) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        attenData = databaseHandler.getAllOfflineAttendee(activity.util.currentevents.eventID);
                        String sortBy = databaseHandler
                                .getSettingValuebyName(
                                        String.valueOf("settings_sortinggrouping_attendees_sortby"),
                                        activity.util.currentevents.eventID);

                        if (attenData != null) {

                            DataAttende dt = new DataAttende(attenData, sortBy);

                            List<Pair<String, List<Attendee>>> all = dt.getAllData();

                            // Map each section letter to the list position where that section starts
                            activity.util.quicKScroll.clear();
                            // Each section starts where the previous sections end. For example,
                            // sections A with 3, B with 5 and D with 2 attendees give A→0, B→3 and
                            // D→8.
                            int k = 0;
                            for (int i = 0; i < all.size(); i++) {
                                if (i == 0) {
                                    activity.util.quicKScroll.put(all.get(i).first, i);
                                } else {
                                    List<Attendee> lp = all.get(i - 1).second;
                                    k = k + lp.size();
                                    activity.util.quicKScroll.put(all.get(i).first, k);
                                }
                            }
                        }

                        // The worker can finish after the fragment is detached. In that case
                        // getActivity is null and the search box is not touched.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    edtxt_search.setEnabled(true);
                                }
                            });

                        }
                    }
                }).start();
                attenDataPagination = databaseHandler.getAllOfflineAttendeeForPagination(activity.util.currentevents.eventID, offset);
                attendeeCount = databaseHandler.fetchAttendeesCount(activity.util.currentevents.eventID);
                // Clearing the search text fires the watcher with a blank query, which shows the
                // page just loaded.
                edtxt_search.setText("");
            }
        } catch (SQLException e) {
        } finally {
            if (databaseHandler != null) {
                databaseHandler.close();
            }
        }
    }

    /**
     * Sets a branded pinned header on the group list. It then either fills that list with the
     * attendees grouped by groupList, using the current sort and display settings, or shows the
     * no-result panel when there are no attendees. Either way the list itself is left hidden.
     */
    private void populateByGroupList(
            final ArrayList<Attendee> attenData,
            ArrayList<GroupAttendee> groupList) {
        View vw = LayoutInflater.from(getActivity())
                .inflate(R.layout.item_composer_header, amaze_attendes_group_list, false);

        vw.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
        amaze_attendes_group_list.setPinnedHeaderView(vw);

        if (null != attenData && !attenData.isEmpty()) {
            amaze_attendes_group_list.setVisibility(View.GONE);
            String sortBy = activity.databaseHandler
                    .getSettingValuebyName(String.valueOf("settings_sortinggrouping_attendees_sortby"),
                            activity.util.currentevents.eventID);
            String displayFormat = activity.databaseHandler.getSettingValuebyName(String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"),
                    activity.util.currentevents.eventID);
            amaze_attendes_group_list.setAdapter(new GroupAttendeAdapter(this, attenData, 3,
                    groupList, sortBy, displayFormat));
        } else {
            ll_no_result.setVisibility(View.VISIBLE);
            amaze_attendes_group_list.setVisibility(View.GONE);
        }
    }

    /**
     * Reads every attendee of the event, ignoring groups, into attenGroupDataPagination.
     */
    private void createAttendeByGroupList() {
        databaseHandler.open();
        attenGroupDataPagination = databaseHandler.getAllOfflineAttendee(activity.util.currentevents.eventID);
        databaseHandler.close();
    }

    /**
     * Same two-part load as createAttendeList, limited to one group. The full group list is read
     * on a worker thread, while the first page and the count are read right away. gpId is passed
     * to the queries unchanged, including the value "All".
     */
    private void createAttendeByGroupList(String gpId) {
        attenGroupData = null;
        try {
            databaseHandler.open();
            if (null != activity && null != activity.util
                    && null != activity.util.currentevents) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        attenGroupData = databaseHandler.getAllOfflineGroupAttendee(activity.util.currentevents.eventID, gpId);

                        Activity hostActivity = getActivity();
                        if (hostActivity != null) {
                            hostActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    edtxt_search.setEnabled(true);
                                }
                            });
                        }
                    }
                }).start();
                attenGroupDataPagination = databaseHandler.getAllOfflineGroupAttendeeForPagination(activity.util.currentevents.eventID, offset, gpId);
                attenGroupDataCount = databaseHandler.fetchGroupAttendeesCount(activity.util.currentevents.eventID, gpId);
                // Clears the search, which makes the watcher rebuild the current tab from the
                // freshly loaded data.
                edtxt_search.setText("");

            }
        } catch (SQLException e) {
        } finally {
            if (databaseHandler != null) {
                databaseHandler.close();
            }
        }
    }

    /**
     * Reloads every group of the event into dataAttnGroupList. A database failure leaves the empty
     * list created just before the query.
     */
    private void createGroupList() {
        try {
            databaseHandler.open();
            dataAttnGroupList = new ArrayList<GroupAttendee>();
            dataAttnGroupList = databaseHandler
                    .getAllGroupAttendeData(activity.util.currentevents.eventID);
        } catch (SQLException e) {
        } finally {
            if (databaseHandler != null) {
                databaseHandler.close();
            }
        }
    }

    /**
     * Rebuilds matchID from the signed-in user's matches. With no user, the match list is empty,
     * so matchID ends up empty and tab 2 shows no one. If an attendee ID appears twice, the later
     * percentage wins.
     */
    private void createAttendeGroupList() {
        attenMatchData = null;
        try {
            databaseHandler.open();
            attenMatchData = activity.util.user == null ? new ArrayList<MatchingAttendees>()
                    : databaseHandler.getAllMatchingAttendee(activity.util.currentevents.eventID, activity.util.user.userID);
            // matchID is cleared first, so attendees who no longer match drop out of tab 2.
            matchID.clear();
            for (int i = 0; i < attenMatchData.size(); i++) {
                matchID.put(attenMatchData.get(i).attendeeID, attenMatchData.get(i).percentage);
            }
        } catch (SQLException e) {
        } finally {
            if (databaseHandler != null) {
                databaseHandler.close();
            }
        }
    }

    /**
     * Handles the tab buttons, the filter icon, the home button and the letter button. Each tab
     * change clears the search text after selectedTab is updated, so the watcher rebuilds the
     * lists for the new tab.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCategory:
                if (getActivity().getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                }
                // btnCategory selects tab 2, the matching list. Pressing it while already on tab 2
                // does nothing.
                if (selectedTab != 2) {
                    selectedTab = 2;
                    edtxt_search.setText("");
                    setTab(selectedTab);
                    iv_filter.setVisibility(View.GONE);
                    discoverDialog.dismiss();
                }
                break;
            case R.id.btnDate:
                if (getActivity().getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                }
                // btnDate selects tab 1, the all-attendees list.
                if (selectedTab != 1) {
                    selectedTab = 1;
                    edtxt_search.setText("");
                    setTab(selectedTab);
                    iv_filter.setVisibility(View.GONE);
                }
                break;
            case R.id.btnGroup:
                if (getActivity().getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                }
                // The group tab always runs, even when already selected. It resets the filter to
                // "All", hides the matching list and reloads the groups before styling the tab.
                selectedTab = 3;
                selectedfilterIndexString = "All";
                selectedfilterIndexStringGpNm = "All";
                selectedfilterIndex = 0;
                lv_attendes_group_list.setVisibility(View.GONE);
                edtxt_search.setText("");
                createGroupList();
                setTab(selectedTab);
                break;
            case R.id.iv_filter:
                openFilterDialog();
                break;
            case R.id.btn_home:
                activity.toggle();
                discoverDialog.dismiss();
                break;
            // Opens the letter sheet, clears the search so the main list shows the first page, and
            // hides the keyboard.
            case R.id.txt_abc: {
                openSlidingFilter();
                edtxt_search.setText("");
                imm.hideSoftInputFromWindow(edtxt_search.getWindowToken(), 0);
            }
        }
    }

    /**
     * Applies one tab's visibility and styling. Every button and divider gets the header-bar
     * colour. The selected tab is marked by hiding its own divider view: btnDateBackView for tab
     * 1, btnCatBackView for tab 2 and btnGroupView for tab 3. Each tab also reports its own screen
     * name to analytics.
     */
    void setTab(int tabType) {
        // Tabs 1 and 2 leave the attendee lists' visibility to the text watcher. Only tab 1 shows
        // the letter button.
        if (tabType == 1) {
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
            MyApplication
                    .setScreenNameGa(((MainHome_Activity) getActivity()), "Attendees-All");
        } else if (tabType == 2) {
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
            MyApplication
                    .setScreenNameGa(((MainHome_Activity) getActivity()), "Attendees-Matching");
        } else if (tabType == 3) {

            ll_all.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
            txt_abc.setVisibility(View.GONE);

            txt_abc.setVisibility(View.GONE);
            mViewGroup.setVisibility(View.GONE);
            // The filter icon is shown and then hidden again in the same call, so it ends up
            // hidden on tab 3.
            iv_filter.setVisibility(View.VISIBLE);
            tv_All.setVisibility(View.GONE);
            iv_filter.setVisibility(View.GONE);
            ll_filtercontainer.setVisibility(View.VISIBLE);
            lstattendView.setVisibility(View.GONE);

            // Shows every group without the radio layout. The list appears only when groups exist;
            // otherwise the no-result panel is shown.
            StringAdapter adapter = new StringAdapter(getActivity(),
                    android.R.layout.simple_list_item_single_choice, tempsectionLettersList, false);
            lv_attendeesgroup_list.setAdapter(adapter);
            lv_attendeesgroup_list.setVisibility(View.GONE);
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
            MyApplication
                    .setScreenNameGa(((MainHome_Activity) getActivity()), "Attendees-Group");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainHome_Activity) getActivity()).setNotificationStatus();
        // Restores the scroll position saved in onPause. On the first resume, both values are 0.
        lstattendView.setSelectionFromTop(scrollindex, top);
    }

    @Override
    public void onPause() {
        super.onPause();


        // Clearing the search here makes the watcher reset the lists before the fragment is
        // hidden.
        edtxt_search.setText("");
        bell_rell.setVisibility(View.GONE);
        scrollindex = lstattendView.getFirstVisiblePosition();
        View v = lstattendView.getChildAt(0);
        // Stores the first row's offset from the padded top. For example, first visible row 12
        // with its child top at -40 and top padding 8 saves scrollindex 12 and top -48.
        top = (v == null) ? 0 : (v.getTop() - lstattendView.getPaddingTop());
    }

    @Override
    public void onStart() {
        super.onStart();

        try {
            // Starts an analytics session for the time this fragment is visible. Any exception is
            // printed and ignored.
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
     * Builds a vertical letter strip 30 dp wide, placed on the right below tv_title. Tapping a
     * letter that has an entry in quicKScroll jumps the main list there and shows the letter in a
     * toast.
     */
    private ViewGroup createAlphabetTrackNew() {

        LinearLayout layout = new LinearLayout(getActivity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (30 * getResources()
                .getDisplayMetrics().density), LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.BELOW, (R.id.tv_title));
        layout.setLayoutParams(params);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textparams.weight = 1;
        int iterate;
        // Small screens show every second letter only
        if (getResources().getDisplayMetrics().heightPixels >= 1024) {
            iterate = 1;
            layout.setWeightSum(26);
        } else {
            iterate = 2;
            layout.setWeightSum(13);
        }

        for (char character = 'a'; character <= 'z'; character += iterate) {
            final TextView textview = new TextView(getActivity());
            textview.setLayoutParams(textparams);
            textview.setGravity(Gravity.CENTER_HORIZONTAL);
            textview.setText(Character.toString(character).toUpperCase());
            textview.setTextColor(activity.util.currentevents.Branding.getFont());
            textview.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (activity.util.quicKScroll.get(textview.getText()) != null) {

                        lstattendView.setSelection(activity.util.quicKScroll.get(textview.getText()));
                        Toast toast = Toast.makeText(getActivity(), textview
                                .getText().toString().trim(), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            });
            layout.addView(textview);
        }
        return layout;
    }

    /**
     * Colours both headers, the title container and the search button, plus the filter and letter
     * buttons, from the event branding.
     */
    @Override
    public void branding(View view) {

        ((RelativeLayout) view.findViewById(R.id.include_header))
                .setBackgroundColor(activity.util.currentevents.Branding.getTopBar());
        ((RelativeLayout) getActivity().findViewById(R.id.include_header))
                .setBackgroundColor(activity.util.currentevents.Branding.getTopBar());
        ((RelativeLayout) view.findViewById(R.id.rl_title_container)).setBackgroundColor(activity
                .util.currentevents.Branding.getFont());
        ((Button) view.findViewById(R.id.btn_search)).setBackgroundColor(activity
                .util.currentevents.Branding.getFont());
        ((ImageView) view.findViewById(R.id.iv_filter)).setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
        ((TextView) view.findViewById(R.id.txt_abc)).setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
    }

    /**
     * Pull-to-refresh handler. isDetailClick is reset first so that init runs the network refresh.
     * Every exit stops the spinner: directly in the optimized, offline and failure paths, or in
     * the refresh task's callback when init starts it.
     */
    @Override
    public void onRefresh() {
        isDetailClick = false;
        if (UtilClass.isNetworkAvailable(getActivity())) {
            try {
                // With IS_OPTIMIZED_SERVICE, everything is rebuilt from local data, including the
                // attendees of the currently filtered group, and no refresh task runs.
                if (UtilClass.IS_OPTIMIZED_SERVICE) {
                    createAttendeList();
                    createAttendeGroupList();
                    createAttendeByGroupList(selectedfilterIndexString);
                    mViewGroup = createAlphabetTrackNew();
                    mLayout_Main.addView(mViewGroup);
                    mViewGroup.setVisibility(View.GONE);

                    if (swipeLayout.isRefreshing()) {
                        swipeLayout.setRefreshing(false);
                        setTab(selectedTab);
                    } else {
                        if (isAnotherTab) {
                            setTab(selectedTab);
                        } else {
                            selectedTab = 1;
                            setTab(selectedTab);
                        }
                    }
                    edtxt_search.setText("");
                    if (swipeLayout.isRefreshing()) {
                        swipeLayout.setRefreshing(false);
                    }
                } else {
                    init();
                }
            } catch (Exception wE) {
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
            }
        } else {
            Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT)
                    .show();
            if (swipeLayout.isRefreshing()) {
                swipeLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Adapter for group rows that shows only the group name, in bold and in the brand font colour.
     * isRadio picks the single-choice row layout so the ListView's checked row is visible.
     */
    class StringAdapter extends ArrayAdapter<GroupAttendee> {

        private ArrayList<GroupAttendee> objects;
        private Activity context;
        private boolean isRadio = false;

        StringAdapter(Activity context, int textViewResourceId,
                      ArrayList<GroupAttendee> list, boolean isRadio) {
            super(context, textViewResourceId, list);
            // Holds the same list object given to super, so getView reads the rows the adapter was
            // built with.
            this.objects = list;
            this.isRadio = isRadio;
            this.context = context;
        }

        private class ViewHolder {

            TextView tv_text;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewholder = null;
            LayoutInflater li = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Each row is inflated once, and its text view is kept in a tag holder for when the
            // row is reused.
            if (convertView == null) {
                viewholder = new ViewHolder();
                if (!isRadio) {
                    convertView = li.inflate(android.R.layout.simple_list_item_1,
                            null);
                } else {
                    convertView = li.inflate(
                            android.R.layout.simple_list_item_single_choice, null);
                }
                viewholder.tv_text = (TextView) convertView
                        .findViewById(android.R.id.text1);
                viewholder.tv_text.setTextColor(activity.util.currentevents
                        .Branding.getFont());
                viewholder.tv_text.setTypeface(null, Typeface.BOLD);
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }
            String str = objects.get(position).groupName;
            viewholder.tv_text.setText(str);
            return convertView;
        }

    }

    /**
     * Clears the support Fragment's private child manager field by reflection. When that field is
     * null, a new child manager is created on demand. If the field is missing or cannot be set,
     * the exception is rethrown as a RuntimeException.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        try {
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
