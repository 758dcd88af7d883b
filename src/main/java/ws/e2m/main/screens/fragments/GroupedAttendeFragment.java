/*
 * Shows the attendees of one group for the current event, read from the local database, with a
 * search box that filters them in memory. It also lets a tap open the user's own profile, a
 * meeting screen or the attendee's detail screen. createGroupedAttendeList fills three pieces of
 * shared state: the full list used for searching, the first page shown when the search is empty,
 * and the total count. It then clears the search box, and that change runs the TextWatcher, which
 * is what actually builds the list adapter. onCreateView therefore wires the listeners and reads
 * displayFormat before loading the data, and pull-to-refresh repeats the same load.
 */
package ws.e2m.main.screens.fragments;

import android.content.Context;
import android.database.SQLException;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.adapters.GroupedAttendeePaginationAdapter;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.GroupedAttendee;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.UtilClass;

public class GroupedAttendeFragment extends Fragment implements View.OnClickListener,
        ChangeBrand, SwipeRefreshLayout.OnRefreshListener {

    /**
     * The home button and heading live in the activity's layout, not in this fragment's view, so
     * this fragment changes views that the host activity shares.
     */
    private ImageView homebtn;
    private TextView txt_topHeading;

    private MainHome_Activity activity;

    private LinearLayout ll_main_grouped_attendees_list, ll_filtercontainer,
            ll_no_result;
    private RelativeLayout include_search, rl_grouped_list;

    private ListView lv_grpattendelist;
    private EditText edtxt_search;

    private InputMethodManager imm;

    private GeneralSwipeRefreshLayout swipeLayout;

    /**
     * The total number of attendees in the group, passed to the adapter as its total when no
     * keyword is typed.
     */
    private long groupedattendeeCount = 0;
    private String groupId = "";
    private String groupName = "";
    /**
     * Stays non-null once the arguments have been read, so later view recreations reuse groupId,
     * groupName and to_meeting instead of reading the arguments again.
     */
    private Bundle bundle = null;

    /**
     * groupedattenData holds every attendee of the group and is the source for searching;
     * groupedattenDataPagination holds only the page loaded at offset 0 and is shown when the
     * search box is blank.
     */
    private ArrayList<GroupedAttendee> groupedattenData, tempgroupedattenData,
            groupedattenDataPagination;

    /**
     * Name display setting read from the database in onCreateView and handed to every adapter this
     * fragment builds.
     */
    String displayFormat = "";

    /**
     * When true, tapping another attendee opens Meeting_Fragment instead of
     * AttendesDetail_Fragment.
     */
    private boolean to_meeting = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.grouped_attendee_fragment,
                container, false);

        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        homebtn.setVisibility(View.VISIBLE);
        homebtn.setOnClickListener(this);

        txt_topHeading = (TextView) getActivity().findViewById(
                R.id.txt_topHeading);

        // The casts here and below assume the host is MainHome_Activity; any other host throws
        // ClassCastException.
        activity = (MainHome_Activity) getActivity();

        ll_main_grouped_attendees_list = (LinearLayout) view
                .findViewById(R.id.ll_main_grouped_attendees_list);
        ll_filtercontainer = (LinearLayout) view
                .findViewById(R.id.ll_filtercontainer);
        ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);

        include_search = (RelativeLayout) view
                .findViewById(R.id.include_search);
        rl_grouped_list = (RelativeLayout) view
                .findViewById(R.id.rl_grouped_list);

        ((MainHome_Activity) getActivity())
                .setBackground(ll_main_grouped_attendees_list);

        lv_grpattendelist = (ListView) view.findViewById(R.id.lv_grpattendelist);
        edtxt_search = (EditText) view.findViewById(R.id.edtxt_search);
        // mutate() gives this EditText its own copy of the background drawable, so the black tint
        // does not spread to other views sharing the same drawable state.
        edtxt_search
                .getBackground()
                .mutate()
                .setColorFilter(getResources().getColor(R.color.black),
                        PorterDuff.Mode.SRC_ATOP);

        // initializing input method manager object.
        imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);

        /**
         * fetching bundle data if bundle doesn't have null value and necessary
         * data.
         */
        if (bundle == null) {
            bundle = getArguments();
            // A value is taken only if the key exists and its string is non-null and non-empty;
            // otherwise groupId keeps its empty default, and the same holds for groupName.
            if (bundle != null && bundle.containsKey("GRPID")
                    && bundle.getString("GRPID") != null
                    && bundle.getString("GRPID").length() > 0) {
                groupId = bundle.getString("GRPID");
            }

            if (bundle != null && bundle.containsKey("GRPNAME")
                    && bundle.getString("GRPNAME") != null
                    && bundle.getString("GRPNAME").length() > 0) {
                groupName = bundle.getString("GRPNAME");
            }

            if (bundle != null && bundle.containsKey("NAVIGATE_MEETING")) {
                to_meeting = bundle.getBoolean("NAVIGATE_MEETING");
            }
        }

        /**
         * set data in textview.
         */
        txt_topHeading.setText(groupName);
        txt_topHeading.setVisibility(View.VISIBLE);

        /**
         * add listener on every editor actions implemented by edittext.
         */
        edtxt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean sucess = false;
                // Only the search action is consumed: the keyboard is hidden and true is returned,
                // while any other action returns false and gets the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (getActivity().getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getActivity()
                                .getCurrentFocus().getWindowToken(), 0);
                    }
                    sucess = true;
                }
                return sucess;
            }
        });

        /**
         * add on text changed listener on edittext object. the search keyword
         * is matched against name, company and designation; a match in any one
         * of them is enough.
         */
        edtxt_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String searchKeyWord = s.toString();

                // This local list shadows the field of the same name, so each keystroke builds a
                // fresh result list.
                ArrayList<GroupedAttendee> tempgroupedattenData = new ArrayList<GroupedAttendee>();

                if (!UtilClass.isNullOrBlank(searchKeyWord)) {

                    // Matching is a case-insensitive substring test on the trimmed keyword; for
                    // example " Ann " becomes "ann", which matches the name "Joanne" because
                    // "joanne" contains "ann" at index 2.
                    searchKeyWord = searchKeyWord.toLowerCase().trim();
                    if (groupedattenData != null && (!groupedattenData.isEmpty())) {
                        GroupedAttendee grpatten;
                        ll_no_result.setVisibility(View.GONE);

                        for (int i = 0; i < groupedattenData.size(); i++) {
                            grpatten = groupedattenData.get(i);

                            if (grpatten.attendeeName.toLowerCase()
                                    .indexOf(searchKeyWord) > -1
                                    || grpatten.company.toLowerCase()
                                    .indexOf(searchKeyWord) > -1
                                    || grpatten.designation.toLowerCase()
                                    .indexOf(searchKeyWord) > -1) {

                                tempgroupedattenData.add(grpatten);

                            }
                        }
                    } else {
                        // When the full list is null or empty, a non-blank keyword shows the
                        // unfiltered first page instead of filtering.
                        if (groupedattenDataPagination != null) {
                            tempgroupedattenData
                                    .addAll(groupedattenDataPagination);
                        }
                    }

                    // Both branches below pass the same list; for filtered results the total given
                    // to the adapter is the match count, whereas the unfiltered first page gets
                    // groupedattendeeCount.
                    if (!tempgroupedattenData.isEmpty()) {
                        if (!UtilClass.isNullOrBlank(searchKeyWord)) {
                            lv_grpattendelist.setAdapter(new GroupedAttendeePaginationAdapter(
                                    getActivity(), tempgroupedattenData,
                                    tempgroupedattenData.size(), groupId,
                                    displayFormat));
                        } else {
                            lv_grpattendelist.setAdapter(new GroupedAttendeePaginationAdapter(
                                    getActivity(), tempgroupedattenData,
                                    groupedattendeeCount, groupId, displayFormat));
                        }
                        lv_grpattendelist.setVisibility(View.VISIBLE);
                        ll_no_result.setVisibility(View.GONE);
                    } else {
                        // No matches hide the list and show the no-result view.
                        lv_grpattendelist.setVisibility(View.GONE);
                        ll_no_result.setVisibility(View.VISIBLE);
                    }

                } else {
                    // A blank keyword, including the one set by createGroupedAttendeList, restores
                    // the first page with the full group count as its total.
                    if (groupedattenDataPagination != null) {
                        tempgroupedattenData
                                .addAll(groupedattenDataPagination);
                    }

                    if (!tempgroupedattenData.isEmpty()) {
                        if (!UtilClass.isNullOrBlank(searchKeyWord)) {
                            lv_grpattendelist.setAdapter(new GroupedAttendeePaginationAdapter(
                                    getActivity(), tempgroupedattenData,
                                    tempgroupedattenData.size(), groupId,
                                    displayFormat));
                        } else {
                            lv_grpattendelist.setAdapter(new GroupedAttendeePaginationAdapter(
                                    getActivity(), tempgroupedattenData,
                                    groupedattendeeCount, groupId, displayFormat));
                        }
                        lv_grpattendelist.setVisibility(View.VISIBLE);
                        ll_no_result.setVisibility(View.GONE);
                    } else {
                        lv_grpattendelist.setVisibility(View.GONE);
                        ll_no_result.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        /**
         * set on item click listener.
         */
        lv_grpattendelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterview, View v,
                                    int position, long id) {
                // The attendee is read from the current adapter, not from groupedattenData, so a
                // position in a filtered list maps to the right person.
                if (position > -1) {
                    if (getActivity().getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getActivity()
                                .getCurrentFocus().getWindowToken(), 0);
                    }

                    GroupedAttendee mGroupedAttendee = (GroupedAttendee) lv_grpattendelist
                            .getAdapter().getItem(position);

                    if (mGroupedAttendee != null) {

                        // The tapped attendee is copied into an Attendee and stored on the
                        // activity before any navigation.
                        activity.currentAttendee = getAttendee(mGroupedAttendee);

                        System.out.println("----------ATTENDEE ID:-----"
                                + mGroupedAttendee.toString());

                        // The user's own entry is checked first, case-insensitively by ID, so it
                        // opens MyProfile_Fragment even when to_meeting is true.
                        if (activity.util.user != null
                                && activity.util.user.userID.trim().length() > 0
                                && activity.util.user.userID
                                .equalsIgnoreCase(mGroupedAttendee.attendeeID)) {
                            activity.util.startFragment(
                                    GroupedAttendeFragment.this,
                                    new MyProfile_Fragment(),
                                    "MyProfile_Fragment");
                        } else if (to_meeting) {
                            Meeting_Fragment meeting_Fragment = new Meeting_Fragment();
                            // The meeting screen is started under the same tag string as the
                            // detail screen.
                            activity.util.startFragment(
                                    GroupedAttendeFragment.this,
                                    meeting_Fragment, "AttendesDetail_Fragment");

                        } else {
                            AttendesDetail_Fragment attendesDetail_Fragment = new AttendesDetail_Fragment();
                            activity.util.startFragment(
                                    GroupedAttendeFragment.this,
                                    attendesDetail_Fragment,
                                    "AttendesDetail_Fragment");

                        }
                    }
                }
            }
        });

        swipeLayout = (GeneralSwipeRefreshLayout) view
                .findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        swipeLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
            @Override
            public boolean canChildScrollUp() {
                // Returns true, so a pull scrolls the list rather than refreshing, when the first
                // visible row is past index 0, when no row is laid out, or when the top row is
                // partly scrolled off; for example, first position 0 with a top of -12 returns
                // true.
                return lv_grpattendelist.getFirstVisiblePosition() > 0
                        || lv_grpattendelist.getChildAt(0) == null
                        || lv_grpattendelist.getChildAt(0).getTop() < 0;
            }
        });

        /**
         * fetching attendee name display format from database.
         */
        displayFormat = ((MainHome_Activity) getActivity()).databaseHandler
                .getSettingValuebyName(
                        String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"),
                        ((MainHome_Activity) getActivity()).util.currentevents.eventID);

        // Runs last because it clears the search text, which triggers onTextChanged, and that
        // needs the listeners, the list view and displayFormat already set.
        createGroupedAttendeList();
        return view;

    }

    /**
     * Copies a grouped attendee into a plain attendee object.
     */
    private Attendee getAttendee(GroupedAttendee mGroupedAttendee) {
        // Copies the listed fields one by one; any Attendee field not listed keeps the value a new
        // Attendee starts with.
        Attendee mAttendee = new Attendee();

        mAttendee.eventID = mGroupedAttendee.eventID;
        mAttendee.attending = mGroupedAttendee.attending;
        mAttendee.company = mGroupedAttendee.company;
        mAttendee.designation = mGroupedAttendee.designation;
        mAttendee.email = mGroupedAttendee.email;
        mAttendee.attendeeID = mGroupedAttendee.attendeeID;
        mAttendee.isEmailDisabled = mGroupedAttendee.isEmailDisabled;
        mAttendee.isMessageDisabled = mGroupedAttendee.isMessageDisabled;
        mAttendee.isPhoneNoDisabled = mGroupedAttendee.isPhoneNoDisabled;
        mAttendee.lastUpdatedDate = mGroupedAttendee.lastUpdatedDate;
        mAttendee.phone = mGroupedAttendee.phone;
        mAttendee.profile = mGroupedAttendee.profile;
        mAttendee.attendeeName = mGroupedAttendee.attendeeName;
        mAttendee.attendeeImage = mGroupedAttendee.attendeeImage;
        mAttendee.facebook = mGroupedAttendee.facebook;
        mAttendee.linkedIn = mGroupedAttendee.linkedIn;
        mAttendee.twitter = mGroupedAttendee.twitter;
        mAttendee.privateView = mGroupedAttendee.privateView;
        mAttendee.cannotView = mGroupedAttendee.cannotView;
        mAttendee.groupId = mGroupedAttendee.groupId;
        mAttendee.firstName = mGroupedAttendee.firstName;
        mAttendee.lastName = mGroupedAttendee.lastName;
        mAttendee.fName = mGroupedAttendee.fName;
        mAttendee.lName = mGroupedAttendee.lName;
        return mAttendee;
    }

    /**
     * fetching grouped Attendee list from local database, and set data in
     * listview.
     */
    private void createGroupedAttendeList() {

        // The database is opened for the three reads and closed in finally even if a read fails.
        // On SQLException the earlier lists and count stay as they were.
        activity.databaseHandler.open();
        try {
            groupedattenData = activity.databaseHandler
                    .getAllOfflineGroupedAttendee(
                            activity.util.currentevents.eventID, groupId);

            // Offset 0 loads only the first page of the group.
            groupedattenDataPagination = activity.databaseHandler
                    .getAllOfflineGroupedAttendeeForPagination(
                            activity.util.currentevents.eventID, 0, groupId);

            groupedattendeeCount = activity.databaseHandler
                    .fetchGroupedAttendeesCount(
                            activity.util.currentevents.eventID, groupId);

            // Clearing the text also drops any keyword typed before a refresh, so the list goes
            // back to the first page.
            edtxt_search.setText("");
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (activity.databaseHandler != null) {
                activity.databaseHandler.close();
            }
        }
    }

    /**
     * The ChangeBrand hook does nothing in this fragment.
     */
    @Override
    public void branding(View view) {
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // The home button calls toggle on the host activity.
            case R.id.btn_home:
                ((MainHome_Activity) getActivity()).toggle();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // if there is refreshing currently then stop that.
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);

        }
        createGroupedAttendeList();
    }

    @Override
    public void onDetach() {

        // super.onDetach runs before the child manager field is cleared.
        super.onDetach();
        try {
            // Clears the private mChildFragmentManager field of the support Fragment through
            // reflection, so a new child manager is created the next time one is requested. If the
            // field name is not found or cannot be set, the checked exception is rethrown as a
            // RuntimeException.
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

}
