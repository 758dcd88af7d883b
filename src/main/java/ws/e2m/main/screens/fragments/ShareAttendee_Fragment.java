/*
 * Shows a dialog with two tabs, one listing the current event's attendees and one listing attendee
 * groups, in multiple-choice lists that a search box filters. onCreateView binds the views and
 * loads both lists from the database with initDB. It then reads the name display setting, calls
 * setTab(1) to show the people list, wires the search box and applies branding colors. The
 * selectedTab field is shared by the tab buttons, setTab and the text watcher, and it decides
 * which list a keystroke filters. While the dialog is resumed, the activity's banner, header and
 * footer are hidden.
 */
package ws.e2m.main.screens.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.adapters.ShareAttendeeAdapter;
import ws.e2m.main.adapters.ShareAttendeeGroupAdapter;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.GroupAttendee;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Dialog for picking attendees or attendee groups to share with.
 */
public class ShareAttendee_Fragment extends DialogFragment implements ChangeBrand, View.OnClickListener {

    MainHome_Activity activity;
    private EditText edtxt_search;
    private ListView lv_attendelist;

    private ArrayList<Attendee> attendeeList;

    private TextView tv_attendee, tv_group, tv_done;

    private View v_back, v_group_back;
    private RelativeLayout rl_header;

    private RelativeLayout include_banner;
    private RelativeLayout include_header;

    private InputMethodManager imm;

    /**
     * Holds only 1 or 2. The search watcher reads it on every keystroke to pick the list to
     * filter, so it must be updated before that list is refreshed.
     */
    private int selectedTab = 1; // 1.Attendee/People 2.Group
    private int offset = 0;
    private RelativeLayout rl_main;
    private ListView lv_attendeesgroup_list;
    private ShareAttendeeAdapter peopleAdapter;
    private ShareAttendeeGroupAdapter groupAdapter;
    UtilClass util = UtilClass.getInstance();
    private DataBaseHandler databaseHandler;
    /**
     * Set by newInstance.
     */
    static ShareAttendee_Fragment attendee_dailog;

    /**
     * Each call creates a new dialog, stores it in the static field and applies the no-title style
     * with the scheduleDialog theme before it is shown.
     */
    static ShareAttendee_Fragment newInstance() {
        attendee_dailog = new ShareAttendee_Fragment();
        attendee_dailog.setStyle(STYLE_NO_TITLE, R.style.scheduleDialog);
        return attendee_dailog;
    }

    /**
     * Fragment default methods
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.share_attendee_fragment, container, false);
        imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);

        activity = (MainHome_Activity) getActivity();
        include_banner = (RelativeLayout) getActivity().findViewById(R.id.include_banner);
        include_header = (RelativeLayout) getActivity().findViewById(R.id.include_header);
        rl_header = (RelativeLayout) view.findViewById(R.id.rl_header);

        tv_done = (TextView) view.findViewById(R.id.tv_done);
        tv_done.setOnClickListener(this);

        tv_attendee = (TextView) view.findViewById(R.id.tv_attendee);
        tv_attendee.setOnClickListener(this);
        v_back = (View) view.findViewById(R.id.v_back);

        tv_group = (TextView) view.findViewById(R.id.tv_group);
        tv_group.setOnClickListener(this);
        v_group_back = (View) view.findViewById(R.id.v_group_back);

        edtxt_search = (EditText) view.findViewById(R.id.edtxt_search);

        lv_attendelist = (ListView) view.findViewById(R.id.lv_attendelist);
        lv_attendeesgroup_list = (ListView) view.findViewById(R.id.lv_attendeesgroup_list);

        databaseHandler = DataBaseHandler.getInstance(getActivity());


        selectedTab = 1;
        // Must run before setTab, because setTab calls size() on attendeeList (tab 1) or
        // groupAttendeeList (tab 2) and would fail if they were still null.
        initDB();//initialize database


        // Read before setTab, so the first people adapter and all later ones get the stored
        // setting.
        displayFormat=(( MainHome_Activity)getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"),((MainHome_Activity)getActivity()).util.currentevents.eventID);
        setTab(selectedTab);
        search();
        branding(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the activity's banner, header and footer so the dialog fills the screen; onPause
        // only brings back the banner and header.
        include_banner.setVisibility(View.GONE);
        include_header.setVisibility(View.GONE);
        ((MainHome_Activity) getActivity()).include_footer.setVisibility(View.GONE);

        // disable sliding menu touch
        ((MainHome_Activity) getActivity()).sm.setTouchModeAbove(2);
    }

    @Override
    public void onPause() {
        super.onPause();
        include_banner.setVisibility(View.VISIBLE);
        include_header.setVisibility(View.VISIBLE);
    }

    /**
     * Search function for all tabs
     */
    private void search() {
        // Forces focus and shows the soft keyboard on touch. Returning false lets the EditText
        // still handle the touch itself, so cursor placement keeps working.
        edtxt_search.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edtxt_search.requestFocus();
                edtxt_search.setFocusableInTouchMode(true);
                imm.showSoftInput(edtxt_search, InputMethodManager.SHOW_FORCED);
                return false;
            }
        });

        // The search key only hides the keyboard, because filtering already happens on each
        // keystroke. It returns true to consume that action, and false for other actions so their
        // default handling still runs.
        edtxt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    if (getActivity().getCurrentFocus() != null)
                        imm.hideSoftInputFromWindow(
                                getActivity().getCurrentFocus().getWindowToken(), 0);
                    flag = true;
                }

                return flag;
            }
        });

        edtxt_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Every text change rebuilds the visible list from the full in-memory list loaded
                // by initDB, so removing characters restores entries without a database read.
                String schr = s.toString();
                if (selectedTab == 1) {//Attendee/People
                    ArrayList<Attendee> tempList = new ArrayList<Attendee>();
                    if (!UtilClass.isNullOrBlank(schr)) {
                        // Matching is case-insensitive and ignores surrounding spaces. For
                        // example, " SAL " becomes "sal" and matches a designation of "Sales
                        // Manager".
                        schr = schr.toLowerCase().trim();
                        if (attendeeList != null) {
                            lv_attendelist.setVisibility(View.VISIBLE);
                            for (int i = 0; i < attendeeList.size(); i++) {
                                Attendee person = attendeeList.get(i);
                                // The name, company and designation are checked in that order with
                                // else-if, so a person who matches several fields is still added
                                // once.
                                if (person.attendeeName.toLowerCase()
                                        .indexOf(schr) > -1) {
                                    tempList.add(person);
                                } else if (person.company.toLowerCase()
                                        .indexOf(schr) > -1) {
                                    tempList.add(person);
                                } else if (person.designation.toLowerCase().indexOf(schr) > -1) {
                                    tempList.add(person);
                                }
                            }
                        }
                    } else {
                        // A blank query shows every attendee, which is how clearing the box on a
                        // tab switch resets the list.
                        if (attendeeList != null)
                            tempList.addAll(attendeeList);
                    }
                    // When nothing matches, the list is hidden rather than showing an empty
                    // adapter. The next non-empty result makes it visible again.
                    if (!tempList.isEmpty()) {
                        lv_attendelist.setVisibility(View.VISIBLE);
                        // Gives the filtered list a fresh adapter with the same displayFormat, so
                        // names are shown the same way as in the unfiltered list.
                        lv_attendelist.setAdapter(new ShareAttendeeAdapter(getActivity(),
                                tempList, tempList.size(),displayFormat));
                    } else {
                        lv_attendelist.setVisibility(View.GONE);
                    }
                } else if (selectedTab == 2) {//Group
                    // On the group tab, only the group name is matched, using the same lowercase
                    // and trim rules.
                    ArrayList<GroupAttendee> tempList = new ArrayList<GroupAttendee>();
                    if (!UtilClass.isNullOrBlank(schr)) {
                        schr = schr.toLowerCase().trim();
                        if (groupAttendeeList != null) {
                            lv_attendeesgroup_list.setVisibility(View.VISIBLE);
                            for (int i = 0; i < groupAttendeeList.size(); i++) {
                                GroupAttendee grpAttendee = groupAttendeeList.get(i);
                                if (grpAttendee.groupName.toLowerCase()
                                        .indexOf(schr) > -1) {
                                    tempList.add(grpAttendee);
                                }
                            }
                        }
                    } else {
                        if (groupAttendeeList != null)
                            tempList.addAll(groupAttendeeList);
                    }
                    if (!tempList.isEmpty()) {
                        lv_attendeesgroup_list.setVisibility(View.VISIBLE);
                        lv_attendeesgroup_list.setAdapter(new ShareAttendeeGroupAdapter(getActivity(),
                                tempList, tempList.size()));
                    } else {
                        lv_attendeesgroup_list.setVisibility(View.GONE);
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
    }

    /**
     * Database function call
     */
   private void initDB() {
        // Opens the database, reads both lists for the current event id and closes it again. The
        // lists are loaded once per view creation and are then filtered in memory only.
        databaseHandler.open();

        attendeeList = databaseHandler.getAllOfflineAttendee(((MainHome_Activity)getActivity()).util.currentevents.eventID);
        groupAttendeeList = databaseHandler.getAllGroupAttendeData(activity.util.currentevents.eventID);
        databaseHandler.close();
    }

    /**
     * Empty until onCreateView reads the stored name display setting. It is passed to every
     * ShareAttendeeAdapter built here.
     */
    String displayFormat="";
    /**
     * Filled by initDB with the event's groups and filtered by the group branch of the search
     * watcher.
     */
    ArrayList<GroupAttendee> groupAttendeeList;



    /**
     * fragment tab control
     *
     * @param tab
     */

    void setTab(int tab) {
        // The selected tab's indicator is painted white and the other uses the branding header-bar
        // color. The other tab's list is hidden, and the shown list gets a new adapter over its
        // full list.
        if (tab == 1) {

            // Attendee/People
            v_back.setBackgroundColor(getResources().getColor(R.color.white));
            v_group_back.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
            lv_attendeesgroup_list.setVisibility(View.GONE);
            lv_attendelist.setVisibility(View.VISIBLE);

            peopleAdapter = new ShareAttendeeAdapter(getActivity(), attendeeList, attendeeList.size(),displayFormat);
            lv_attendelist.setAdapter(peopleAdapter);

            // Multiple choice mode lets the ListView track a checked state for each position, so
            // several attendees can be selected at once.
            lv_attendelist.setChoiceMode(lv_attendelist.CHOICE_MODE_MULTIPLE);


            lv_attendelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (getActivity().getCurrentFocus() != null)
                        imm.hideSoftInputFromWindow(
                                getActivity().getCurrentFocus().getWindowToken(), 0);
                    // The item is read through the list's current adapter, which may be a filtered
                    // one, so the position matches the row that was tapped.
                    Attendee person = (Attendee) lv_attendelist.getAdapter().getItem(position);

                    // Notifying the adapter redraws the rows so they reflect the checked state the
                    // ListView just toggled.
                    peopleAdapter.notifyDataSetChanged();
                }
            });
        } else if (tab == 2) {

            // Group
            v_group_back.setBackgroundColor(getResources().getColor(R.color.white));
            v_back.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());

            lv_attendelist.setVisibility(View.GONE);
            lv_attendeesgroup_list.setVisibility(View.VISIBLE);

            groupAdapter = new ShareAttendeeGroupAdapter(getActivity(), groupAttendeeList, groupAttendeeList.size());
            lv_attendeesgroup_list.setAdapter(groupAdapter);

            // Group rows also allow several selections at once, with their checked state held by
            // the ListView.
            lv_attendeesgroup_list.setChoiceMode(lv_attendeesgroup_list.CHOICE_MODE_MULTIPLE);
            lv_attendeesgroup_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (getActivity().getCurrentFocus() != null)
                        imm.hideSoftInputFromWindow(
                                getActivity().getCurrentFocus().getWindowToken(), 0);
                    GroupAttendee grpAttendee = (GroupAttendee) lv_attendeesgroup_list.getAdapter().getItem(position);
                    groupAdapter.notifyDataSetChanged();
                }
            });

        }
    }

    @Override
    public void branding(View view) {
        // The header takes the branding top-bar color and both tab labels take the header-bar
        // color. setTab then paints the indicator of the selected tab white.
        rl_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        tv_attendee.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
        tv_group.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
    }

    /**
     * onClick Listener
     */

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Done dismisses the dialog first and then hides the keyboard if the activity still
            // has a focused view.
            case R.id.tv_done:
                // action Done and close fragment
                dismiss();
                if (getActivity().getCurrentFocus() != null)
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                break;
            case R.id.tv_attendee:
                // set attendee/people tab here
                if (getActivity().getCurrentFocus() != null)
                    imm.hideSoftInputFromWindow(
                            getActivity().getCurrentFocus().getWindowToken(), 0);
                selectedTab = 1;
                // Clearing the text after selectedTab is set to 1 makes the watcher refill the
                // people list in full. setTab then rebuilds it anyway, even when the people tab
                // was already shown.
                edtxt_search.setText("");
                setTab(selectedTab);
                break;
            case R.id.tv_group:
                // set group tab here
                edtxt_search.setText("");
                if (getActivity().getCurrentFocus() != null)
                    imm.hideSoftInputFromWindow(
                            getActivity().getCurrentFocus().getWindowToken(), 0);
                if (selectedTab != 2) {
                    selectedTab = 2;
                    setTab(selectedTab);
                }
                break;
        }
    }
}
