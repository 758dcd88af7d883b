/*
 * Shows an event's sessions in up to three tabs, all read from the activity's DataBaseHandler: a
 * by-date list (tab 1), a track list (tab 2) and the user's own agenda by date (tab 3).
 * onCreateView wires the views and reads the ADMIN and SESSIONID arguments; then initiateUI picks
 * the visible tabs from event settings, and setTab loads the selected one. The two date tabs share
 * all_filter_dates, tv_date and the arrow buttons, and each date change reloads that date's
 * sessions into a fresh adapter. A text watcher filters whichever list is showing. Pull-to-refresh
 * runs two RefreshTasks in sequence before it reloads.
 */
package ws.e2m.inerativa.screens.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.util.Attributes;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.AgendaAdapter;
import ws.e2m.inerativa.adapters.TrackAdapter;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.asynctask.RefreshTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.Session;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.inerativa.util.DividerItemDecoration;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Acts as its own click handler for the tabs, date arrows and home button, as the branding target
 * through ChangeBrand, and as the refresh listener of the swipe container.
 */
public class SessionListFragment extends Fragment implements View.OnClickListener, ChangeBrand,
        SwipeRefreshLayout.OnRefreshListener {

    private RelativeLayout rl_listview_cont;
    private ImageView img_bkwrd, img_frwd, img_down, iv_filter, homebtn;
    private LinearLayout ll_time_tab, ll_track_tab, ll_myagenda_tab;
    private TextView tv_time_title, tv_track_title, tv_myagenda_title, tv_date,
            txt_topHeading;
    private View vw_time, vw_track, vw_myagenda;
    private RelativeLayout rl_date_header;
    private RelativeLayout bell_rell;
    private ListView lv_track_list;
    private RecyclerView rv_sessionlist, rv_myagenda;

    /**
     * Holds 1 for the time tab, 2 for the track tab and 3 for the agenda tab. The value -1 means
     * no tab is chosen yet, which lets initiateUI pick the first visible tab.
     */
    private int selectedTab = -1;
    /**
     * Position in all_filter_dates of the date shown on the time tab. It keeps its last value when
     * the user switches tabs.
     */
    private int selectedTimeTabDateIndex = 0;
    /**
     * Position in all_filter_dates of the date shown on the agenda tab.
     * populateMyAgendaSessionByDate steps it back by one when it equals the list size.
     */
    private int selectedMyAgendaTabDateIndex = 0;
    /**
     * Row to scroll to after a date tab loads. setCurrentDateTimeIndex sets it from
     * getCurrentSessionIndex, but only when today is one of the filter dates.
     */
    private int currentlistIndex = 0;
    /**
     * selectedDate holds the date in yyyy-MM-dd form, the same form as the entries of
     * all_filter_dates and DATE_FORMAT. It is rewritten by every date population and by the picker
     * dialog.
     */
    private String selectedDate = "", currentDate = "";
    /**
     * Storage and lookup format for dates. getFormattedDate converts it into the event's display
     * format.
     */
    private static String DATE_FORMAT = "yyyy-MM-dd";
    private UtilClass util;
    private DataBaseHandler dataBaseHandler;
    /**
     * Each list is cached for the tab it belongs to, so that populateSearchResult can filter it
     * without a new query. Each list holds only the currently selected date, or every track for
     * tab 2.
     */
    private ArrayList<Session> all_sessionsbydate, all_tracks,
            all_myagendaSessiobydate;
    /**
     * The dates that have sessions for the current date tab. Tab 2 leaves this list empty.
     */
    private ArrayList<String> all_filter_dates;
    LinearLayoutManager layoutManager, myagendalayoutManager;
    private RecyclerView.Adapter agendaAdapter;
    public AgendaAdapter.ClickListener clickListener;
    private RelativeLayout include_search;
    private EditText edtxt_search;
    private TextView tv_no_result;
    private LinearLayout ll_no_result;
    private LinearLayout ll_include_search_cont;
    private GeneralSwipeRefreshLayout swipe_container;
    private AlertDialog dialog;
    private InputMethodManager imm;
    private MainHome_Activity activity;
    /**
     * Set to true once a session detail page is opened. While it is true, the delayed auto-scroll
     * in both date populations is skipped. A tab click sets it back to false.
     */
    private boolean isDetail = false;
    /**
     * Set to true once the user picks a time-tab date by arrow or by dialog. From then on setTab
     * no longer jumps to today's date, and the auto-scroll to the current session is suppressed.
     */
    private boolean isTimeTabDateHeaderClicked = false;
    /**
     * Agenda-tab counterpart of isTimeTabDateHeaderClicked. onCreateView also sets it when a push
     * session is opened, so that today's date does not override the session's date.
     */
    private boolean isMyAgendaTabDateHeaderClicked = false;

    /**
     * Value of the ADMIN argument, "1" by default. Any other non-empty value switches on
     * isAdminView, which makes all three tabs show regardless of the visibility settings.
     */
    private String scheduleSettingEnbaled = "1";
    private boolean isAdminView = false;

    /**
     * Stays true until the pushed session has been opened once from the agenda list. This stops
     * later reloads from reopening it.
     */
    private boolean isPush = true;
    /**
     * Session loaded from the SESSIONID argument. It stays null when there is no argument or no
     * database match, and then the push redirect is skipped.
     */
    private Session pushSession;
    private String sessionId = "";

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.session_list_fragment, container, false);

        // The host must be a MainHome_Activity. The shared util and database handler are taken
        // from it, so this cast has to come before any query.
        activity = (MainHome_Activity) getActivity();
        util = activity.util;
        dataBaseHandler = activity.databaseHandler;

        imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);

        // The home button, bell and heading are looked up in the activity's layout, not in the
        // inflated fragment view, because they belong to the shared top bar.
        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        homebtn.setVisibility(View.VISIBLE);
        homebtn.setOnClickListener(this);

        bell_rell = (RelativeLayout) getActivity().findViewById(R.id.bell_rell);
        activity.setNotificationStatus();
        txt_topHeading = (TextView) getActivity().findViewById(
                R.id.txt_topHeading);
        txt_topHeading.setText(dataBaseHandler.getHeaderCaptionforList(
                util.currentevents.eventID,
                String.valueOf(5)));


        ll_time_tab = (LinearLayout) view.findViewById(R.id.ll_time_tab);
        ll_time_tab.setOnClickListener(this);

        ll_track_tab = (LinearLayout) view.findViewById(R.id.ll_track_tab);
        ll_track_tab.setOnClickListener(this);

        ll_myagenda_tab = (LinearLayout) view
                .findViewById(R.id.ll_myagenda_tab);
        ll_myagenda_tab.setOnClickListener(this);

        tv_time_title = (TextView) view.findViewById(R.id.tv_time_title);
        tv_track_title = (TextView) view.findViewById(R.id.tv_track_title);
        tv_myagenda_title = (TextView) view
                .findViewById(R.id.tv_myagenda_title);


        vw_time = view.findViewById(R.id.vw_time);
        vw_track = view.findViewById(R.id.vw_track);
        vw_myagenda = view.findViewById(R.id.vw_myagenda);

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        myagendalayoutManager = new LinearLayoutManager(getActivity());
        myagendalayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // One divider decoration instance is added to both recycler views.
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(
                getResources().getDrawable(R.drawable.myagendadivider));

        rl_listview_cont = (RelativeLayout) view.findViewById(R.id.rl_listview_cont);
        rv_sessionlist = (RecyclerView) view.findViewById(R.id.rv_sessionlist);
        rv_sessionlist.addItemDecoration(mDividerItemDecoration);
        rv_sessionlist.setLayoutManager(layoutManager);

        lv_track_list = (ListView) view.findViewById(R.id.lv_track_list);
        rv_myagenda = (RecyclerView) view.findViewById(R.id.rv_myagenda);
        rv_myagenda.addItemDecoration(mDividerItemDecoration);
        rv_myagenda.setLayoutManager(myagendalayoutManager);
        ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
        tv_no_result = (TextView) view.findViewById(R.id.tv_no_result);

        rl_date_header = (RelativeLayout) view
                .findViewById(R.id.rl_date_header);

        img_frwd = (ImageView) view.findViewById(R.id.img_frwd);
        img_frwd.setOnClickListener(this);

        img_bkwrd = (ImageView) view.findViewById(R.id.img_bkwrd);
        img_bkwrd.setOnClickListener(this);

        img_down = (ImageView) view.findViewById(R.id.img_down);
        img_down.setOnClickListener(this);

        tv_date = (TextView) view.findViewById(R.id.tv_date);

        ll_include_search_cont = (LinearLayout) view
                .findViewById(R.id.ll_include_search_cont);
        include_search = (RelativeLayout) view
                .findViewById(R.id.include_search);
        iv_filter = (ImageView) view.findViewById(R.id.iv_filter);

        edtxt_search = (EditText) view.findViewById(R.id.edtxt_search);
        // mutate() gives the search field its own copy of the background drawable. Without it, the
        // black color filter could show up on other views that share the same drawable state.
        edtxt_search.getBackground().mutate()
                .setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);

        // The search key only hides the keyboard and reports the action as handled. Filtering
        // already happened on each keystroke, and every other action returns false so the default
        // handling applies.
        edtxt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (getActivity().getCurrentFocus() != null)
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });

        // Every text change refilters the current tab's cached list through populateSearchResult.
        edtxt_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String str = s.toString();
                populateSearchResult(str);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        Bundle bundle = getArguments();

        if (bundle != null) {

            // The value is used only if it is present and not empty. A value other than "1",
            // compared without regard to case, marks the admin view and appends " (Admin View)" to
            // the heading caption.
            if (bundle.containsKey("ADMIN") && bundle.getString("ADMIN") != null && bundle.getString("ADMIN").length() > 0) {
                scheduleSettingEnbaled = bundle.getString("ADMIN");

                if (!scheduleSettingEnbaled.equalsIgnoreCase("1")) {
                    isAdminView = true;
                    txt_topHeading.setText(dataBaseHandler.getHeaderCaptionforList(util.currentevents.eventID, String.valueOf(5)) + " (Admin View)");
                }
            }

            // A non-blank SESSIONID marks a redirect to one session. The push block below resolves
            // it.
            if(bundle.containsKey("SESSIONID") && !UtilClass.isNullOrBlank(bundle.getString("SESSIONID"))){
                sessionId = bundle.getString("SESSIONID");
            }
        }

        swipe_container = (GeneralSwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipe_container.setOnRefreshListener(this);
        // The four holo colors cycle in the refresh spinner.
        swipe_container.setColorScheme(android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // Tells the custom refresh layout whether the visible list can still scroll up. It reports
        // true when the first child's top is above zero, or when the list has no child at all,
        // such as an empty list. Tab 1 checks the session list, tab 2 the track list, and any
        // other value the agenda list.
        swipe_container
                .setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
                    @Override
                    public boolean canChildScrollUp() {
                        boolean canScroll = false;

                        switch (selectedTab) {
                            case 1:
                                if (rv_sessionlist.getChildAt(0) == null || rv_sessionlist.getChildAt(0).getTop() < 0)
                                    canScroll = true;
                                else
                                    canScroll = false;
                                break;
                            case 2:
                                if (lv_track_list.getChildAt(0) == null || lv_track_list.getChildAt(0).getTop() < 0)
                                    canScroll = true;
                                else
                                    canScroll = false;
                                break;
                            default:
                                if (rv_myagenda.getChildAt(0) == null || rv_myagenda.getChildAt(0).getTop() < 0)
                                    canScroll = true;
                                else
                                    canScroll = false;
                                break;

                        }
                        return canScroll;
                    }
                });

        // Must be assigned before initiateUI runs, because the populate methods pass this listener
        // to every AgendaAdapter they build.
        clickListener = new AgendaAdapter.ClickListener() {
            @Override
            public void onAdapterItemClick(View view, Session mSession) {
                callDetailsPage(mSession);
            }
        };

        // Opens the track detail page for the tapped row, read from whatever adapter is current.
        // That adapter may be the full list or a search result.
        lv_track_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (position > -1) {
                    Session session = (Session) lv_track_list.getAdapter().getItem(position);
                    callTrackDetailsPage(session);
                }
            }

        });

        // For a session redirect, this preselects the agenda tab and that session's start date
        // before initiateUI. setTab then resolves the date's index, and
        // populateMyAgendaSessionByDate opens the session once it appears in the loaded list. If
        // the lookup fails, the normal default tab is used.
        if(isPush && !UtilClass.isNullOrBlank(sessionId)){
            pushSession = dataBaseHandler.getSessionByID(util.currentevents.eventID, sessionId);
            if(pushSession != null){
                selectedTab = 3;
                isMyAgendaTabDateHeaderClicked = true;
                selectedDate = pushSession.startDate;
            }

        }

        // Runs after the argument and push handling, so that a selectedTab of 3 set above is not
        // replaced by the default first visible tab.
        initiateUI();

        branding(view);

        return view;
    }

    /**
     * Hides the keyboard, marks isDetail, and opens SessionInfo_Fragment with the session's
     * instanceId. The bundle also carries the title of the session's parent track, or an empty
     * string when getSessionTrack finds none. A null session does nothing.
     */
    private void callDetailsPage(Session session) {
        if (session != null) {

            if (getActivity().getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

            isDetail = true;
            Bundle bndl = new Bundle();
            bndl.putString("SESSIONID", session.instanceId);

            Session track = dataBaseHandler.getSessionTrack(session.parentID, util.currentevents.eventID);
            String sessTrackName = "";
            if (track != null)
                sessTrackName = track.title;
            bndl.putString("SESSIONTRACKNAME", sessTrackName);

            MyApplication.setScreenNameGa(activity, "Session Info");

            util.startFragment(this, new SessionInfo_Fragment(),
                    "SessionInfo_Fragment", bndl);

        }
    }

    /**
     * Opens TrackSessionFragment with the track's instanceId and title. Unlike callDetailsPage, it
     * leaves isDetail unchanged and reports no screen name.
     */
    private void callTrackDetailsPage(Session session) {
        if (session != null) {

            if (getActivity().getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

            Bundle bndl = new Bundle();
            bndl.putString("TrackID", session.instanceId);
            bndl.putString("TrackName", session.title);
            ((MainHome_Activity) getActivity()).util.startFragment(this,
                    new TrackSessionFragment(), "TrackSessionFragment", bndl);
        }

    }

    /**
     * Decides which tabs are shown, sets their captions and weights, and then calls setTab. All
     * three tabs start hidden, and each shown tab is added to tabColl, which sets the weights.
     */
    private void initiateUI() {
        ll_time_tab.setVisibility(View.GONE);
        ll_track_tab.setVisibility(View.GONE);
        ll_myagenda_tab.setVisibility(View.GONE);

        List<Integer> tabColl = new ArrayList<>();

        // In the normal view, each tab appears only when its agn_*_visible setting equals "TRUE",
        // ignoring case. The first visible tab, in time, track, agenda order, becomes the default
        // while selectedTab is still -1. For example, with the time tab hidden, selectedTab
        // becomes 2.
        if (scheduleSettingEnbaled.equalsIgnoreCase("1")) {
            if (dataBaseHandler
                    .getSettingValuebyName(
                            String.valueOf("agn_timetab_visible"),
                            util.currentevents.eventID).equalsIgnoreCase(
                    "TRUE")) {
                // A caption setting replaces the layout's default title only when it is not blank.
                if (!UtilClass.isNullOrBlank(dataBaseHandler
                        .getSettingValuebyName(
                                String.valueOf("agn_timetab_caption"),
                                util.currentevents.eventID))) {
                    tv_time_title.setText(dataBaseHandler.getSettingValuebyName(
                            String.valueOf("agn_timetab_caption"),
                            util.currentevents.eventID));
                }

                tabColl.add(1);

                if (selectedTab == -1)
                    selectedTab = 1;
                ll_time_tab.setVisibility(View.VISIBLE);

            }

            if (dataBaseHandler
                    .getSettingValuebyName(
                            String.valueOf("agn_tracktab_visible"),
                            util.currentevents.eventID).equalsIgnoreCase(
                    "TRUE")) {
                if (!UtilClass.isNullOrBlank(dataBaseHandler
                        .getSettingValuebyName(
                                String.valueOf("agn_tracktab_caption"),
                                util.currentevents.eventID))) {
                    tv_track_title.setText(dataBaseHandler.getSettingValuebyName(
                            String.valueOf("agn_tracktab_caption"),
                            util.currentevents.eventID));
                }

                tabColl.add(2);

                if (selectedTab == -1)
                    selectedTab = 2;
                ll_track_tab.setVisibility(View.VISIBLE);

            }

            if (dataBaseHandler.getSettingValuebyName(
                    String.valueOf("agn_myagendatab_visible"),
                    util.currentevents.eventID).equalsIgnoreCase("TRUE")) {

                if (!UtilClass.isNullOrBlank(dataBaseHandler
                        .getSettingValuebyName(
                                String.valueOf("agn_myagendatab_caption"),
                                util.currentevents.eventID))) {
                    tv_myagenda_title.setText(dataBaseHandler.getSettingValuebyName(
                            String.valueOf("agn_myagendatab_caption"),
                            util.currentevents.eventID));
                }

                tabColl.add(3);

                if (selectedTab == -1)
                    selectedTab = 3;
                ll_myagenda_tab.setVisibility(View.VISIBLE);

            }

        } else {
            // In the admin view, every tab is shown and the time tab is selected. This assignment
            // replaces any tab chosen earlier, including 3 from a push redirect.
            selectedTab = 1;

            if (!UtilClass.isNullOrBlank(dataBaseHandler
                    .getSettingValuebyName(
                            String.valueOf("agn_timetab_caption"),
                            util.currentevents.eventID))) {
                tv_time_title.setText(dataBaseHandler.getSettingValuebyName(
                        String.valueOf("agn_timetab_caption"),
                        util.currentevents.eventID));
            }

            tabColl.add(1);

            ll_time_tab.setVisibility(View.VISIBLE);

            if (!UtilClass.isNullOrBlank(dataBaseHandler
                    .getSettingValuebyName(
                            String.valueOf("agn_tracktab_caption"),
                            util.currentevents.eventID))) {
                tv_track_title.setText(dataBaseHandler.getSettingValuebyName(
                        String.valueOf("agn_tracktab_caption"),
                        util.currentevents.eventID));
            }

            tabColl.add(2);

            ll_track_tab.setVisibility(View.VISIBLE);

            if (!UtilClass.isNullOrBlank(dataBaseHandler
                    .getSettingValuebyName(
                            String.valueOf("agn_myagendatab_caption"),
                            util.currentevents.eventID))) {
                tv_myagenda_title.setText(dataBaseHandler.getSettingValuebyName(
                        String.valueOf("agn_myagendatab_caption"),
                        util.currentevents.eventID));
            }

            tabColl.add(3);

            ll_myagenda_tab.setVisibility(View.VISIBLE);

        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 1, 0);
        // params1 is the same object as params, so all three tabs share one LayoutParams instance
        // with a right margin of 1.
        LinearLayout.LayoutParams params1 = params;

        // Equally weight with respect to # of tabs visibility
        if (!tabColl.isEmpty()) {
            // Each tab gets the weight 1 divided by the number of visible tabs, rounded half-up to
            // two places. Three tabs give 0.33 each, two give 0.5, and one gives 1.0. When no tab
            // is visible, tabColl is empty and no weights are set.
            double tabweight = (1 / (double) tabColl.size());
            int decimalPlaces = 2;
            BigDecimal bd = new BigDecimal(tabweight);
            bd = bd.setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP);
            tabweight = bd.doubleValue();
            params1.weight = (float) tabweight;
            ll_time_tab.setLayoutParams(params1);
            ll_track_tab.setLayoutParams(params1);
            ll_myagenda_tab.setLayoutParams(params1);
        }

        setTab();

    }

    /**
     * Resets every tab to its header-bar color with its indicator view visible, and hides every
     * list. Then it hides the selected tab's indicator, shows its list and loads its data. If
     * selectedTab is -1 or any other value, no case matches and all lists stay hidden.
     */
    private void setTab() {
        vw_time.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
        vw_track.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
        vw_myagenda.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());

        vw_time.setVisibility(View.VISIBLE);
        vw_track.setVisibility(View.VISIBLE);
        vw_myagenda.setVisibility(View.VISIBLE);

        ll_time_tab.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
        ll_track_tab.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
        ll_myagenda_tab.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());

        iv_filter.setVisibility(View.GONE);
        rl_date_header.setVisibility(View.GONE);

        rv_sessionlist.setVisibility(View.GONE);
        lv_track_list.setVisibility(View.GONE);
        rv_myagenda.setVisibility(View.GONE);

        switch (selectedTab) {

            case 1:
                // Clearing the search box fires the text watcher when the text changes.
                // populateSearchResult then runs for the new tab before its lists are reloaded
                // below.
                edtxt_search.setText("");
                MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()), "Session-Time");
                vw_time.setVisibility(View.GONE);

                rv_sessionlist.setVisibility(View.VISIBLE);
                lv_track_list.setVisibility(View.GONE);
                rv_myagenda.setVisibility(View.GONE);

                // The dates must be loaded before setCurrentDateTimeIndex, which can only match
                // today against a filled all_filter_dates.
                populateDateFilter();

                // Jumps to today's date only until the user has chosen a date on this tab. After
                // that, the stored selectedTimeTabDateIndex is kept.
                if (!isTimeTabDateHeaderClicked) {
                    setCurrentDateTimeIndex();
                }

                populateSessionByDate();

                break;
            case 2:
                edtxt_search.setText("");
                MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()), " Session-Tracks");

                iv_filter.setVisibility(View.GONE);
                rl_date_header.setVisibility(View.GONE);

                vw_track.setVisibility(View.GONE);

                rv_sessionlist.setVisibility(View.GONE);
                lv_track_list.setVisibility(View.VISIBLE);
                rv_myagenda.setVisibility(View.GONE);

                populateTracks();

                break;

            case 3:
                edtxt_search.setText("");
                MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()), "Session-MyAgenda");
                vw_myagenda.setVisibility(View.GONE);

                rv_myagenda.setVisibility(View.VISIBLE);
                rv_sessionlist.setVisibility(View.GONE);
                lv_track_list.setVisibility(View.GONE);

                populateDateFilter();

                // Set Filter Date Index on notification redirect
                if(isPush && pushSession!=null){
                    // indexOf returns -1 when the pushed session's date is not an agenda date.
                    // With -1, populateMyAgendaSessionByDate skips loading and the list stays
                    // empty.
                    selectedMyAgendaTabDateIndex = all_filter_dates.indexOf(selectedDate);
                }

                if (!isMyAgendaTabDateHeaderClicked) {
                    setCurrentDateTimeIndex();
                }

                populateMyAgendaSessionByDate();
                break;

        }

    }

    /**
     * Filters the cached list of the selected tab by a case-insensitive substring match on the
     * title. A blank query restores the whole cached list. For example, "key" matches a title of
     * "Keynote Address". On the date tabs, only the sessions of the selected date are searched.
     */
    private void populateSearchResult(String str) {
        ArrayList<Session> searchresultlist = new ArrayList<Session>();

        switch (selectedTab) {

            case 1:
                if (!UtilClass.isNullOrBlank(str)) {
                    Session session;
                    String s = str.toLowerCase();
                    if (all_sessionsbydate != null
                            && !all_sessionsbydate.isEmpty()) {
                        for (int i = 0; i < all_sessionsbydate.size(); i++) {
                            session = all_sessionsbydate.get(i);
                            if (session.title.toLowerCase().indexOf(s) > -1)
                                searchresultlist.add(session);
                        }
                    }
                } else {
                    if (all_sessionsbydate != null) {
                        searchresultlist.addAll(all_sessionsbydate);
                    }
                }
                // The no-result panel is shown first and hidden only when something matched. With
                // no match, the list is hidden.
                ll_no_result.setVisibility(View.VISIBLE);
                rv_sessionlist.setVisibility(View.GONE);
                if (searchresultlist != null && !searchresultlist.isEmpty()) {
                    // The search result adapter gets only the shared clickListener. It does not
                    // get the setMode or setAdapterItemClickListener calls that
                    // populateSessionByDate makes.
                    agendaAdapter = new AgendaAdapter(getActivity(), this, searchresultlist, false, clickListener);
                    rv_sessionlist.setAdapter(agendaAdapter);
                    rv_sessionlist.setVisibility(View.VISIBLE);
                    ll_no_result.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (!UtilClass.isNullOrBlank(str)) {
                    Session session;
                    String s = str.toLowerCase();
                    if (all_tracks != null && !all_tracks.isEmpty()) {
                        for (int i = 0; i < all_tracks.size(); i++) {
                            session = all_tracks.get(i);
                            if (session.title.toLowerCase().indexOf(s) > -1)
                                searchresultlist.add(session);
                        }
                    }
                } else {
                    if (all_tracks != null && !all_tracks.isEmpty()) {
                        searchresultlist.addAll(all_tracks);
                    }
                }
                // Same visibility pattern as the time tab: the no-result panel stays visible
                // unless at least one track matched.
                ll_no_result.setVisibility(View.VISIBLE);
                lv_track_list.setVisibility(View.GONE);
                if (searchresultlist != null && !searchresultlist.isEmpty()) {
                    lv_track_list.setAdapter(new TrackAdapter(this,
                            android.R.layout.simple_list_item_1,
                            searchresultlist));
                    lv_track_list.setVisibility(View.VISIBLE);
                    ll_no_result.setVisibility(View.GONE);
                }
                break;
            case 3:
                if (!UtilClass.isNullOrBlank(str)) {
                    Session session;
                    String s = str.toLowerCase();
                    if (all_myagendaSessiobydate != null
                            && !all_myagendaSessiobydate.isEmpty()) {
                        for (int i = 0; i < all_myagendaSessiobydate.size(); i++) {
                            session = all_myagendaSessiobydate.get(i);
                            if (session.title.toLowerCase().indexOf(s) > -1)
                                searchresultlist.add(session);
                        }
                    }
                } else {
                    if (all_myagendaSessiobydate != null
                            && !all_myagendaSessiobydate.isEmpty()) {
                        searchresultlist.addAll(all_myagendaSessiobydate);
                    }
                }

                ll_no_result.setVisibility(View.VISIBLE);
                rv_myagenda.setVisibility(View.GONE);
                if (searchresultlist != null && !searchresultlist.isEmpty()) {
                    // The true flag is the only argument that differs from the time-tab adapter
                    // built for the same purpose.
                    agendaAdapter = new AgendaAdapter(getActivity(), this,
                            searchresultlist, true, clickListener);
                    rv_myagenda.setAdapter(agendaAdapter);
                    rv_myagenda.setVisibility(View.VISIBLE);
                    ll_no_result.setVisibility(View.GONE);
                }
                break;

        }
    }

    /**
     * Compares today's date, formatted as yyyy-MM-dd with the device clock, against
     * all_filter_dates. On a match, it sets the current tab's date index, loads that day's
     * sessions, and gets the row to scroll to from getCurrentSessionIndex. With no match, or on
     * tab 2, nothing changes. The time tab then stays on its stored index, which starts at 0.
     */
    private void setCurrentDateTimeIndex() {
        Calendar cal = Calendar.getInstance(); // creates calendar
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        String strDate = sdf.format(cal.getTime());

        if (all_filter_dates != null && !all_filter_dates.isEmpty() && all_filter_dates.indexOf(strDate) > -1) {
            if (selectedTab == 1) {
                selectedTimeTabDateIndex = all_filter_dates.indexOf(strDate);
                all_sessionsbydate = dataBaseHandler.getAllSessionByDate(util.currentevents.eventID, strDate, isAdminView);
                currentlistIndex = dataBaseHandler.getCurrentSessionIndex(selectedTab, util.currentevents.eventID, strDate, all_sessionsbydate, util.user.userID);

            } else if (selectedTab == 3) {
                selectedMyAgendaTabDateIndex = all_filter_dates.indexOf(strDate);
                all_myagendaSessiobydate = dataBaseHandler.getMyAgendaSessionByDate(util.currentevents.eventID, strDate, util.user.userID);
                currentlistIndex = dataBaseHandler.getCurrentSessionIndex(selectedTab, util.currentevents.eventID, strDate, all_myagendaSessiobydate, util.user.userID);

            }
        }
    }

    /**
     * Loads the sessions of the selected time-tab date and shows them. If the index is -1 or past
     * the end of all_filter_dates, it leaves the list empty and shows the no-result panel. The
     * index range is from 0 up to the list size minus one.
     */
    private void populateSessionByDate() {
        all_sessionsbydate = new ArrayList<Session>();
        if (selectedTimeTabDateIndex > -1 && all_filter_dates != null
                && !all_filter_dates.isEmpty()
                && all_filter_dates.size() > selectedTimeTabDateIndex) {
            selectedDate = all_filter_dates.get(selectedTimeTabDateIndex);
            tv_date.setText(getFormattedDate(selectedDate));

            img_bkwrd.setVisibility(View.VISIBLE);
            img_frwd.setVisibility(View.VISIBLE);

            // The back arrow is set to INVISIBLE, not GONE, at the first date, so the header keeps
            // its layout and the arrow gets no clicks. With 3 dates, index 0 hides back, index 2
            // hides forward, and index 1 shows both. With a single date, both arrows are hidden.
            if (selectedTimeTabDateIndex == 0)
                img_bkwrd.setVisibility(View.INVISIBLE);

            if (selectedTimeTabDateIndex + 1 == all_filter_dates.size())
                img_frwd.setVisibility(View.INVISIBLE);

            all_sessionsbydate = dataBaseHandler.getAllSessionByDate(util.currentevents.eventID, selectedDate, isAdminView);
        }

        if (all_sessionsbydate != null && !all_sessionsbydate.isEmpty()) {

            rv_sessionlist.setVisibility(View.VISIBLE);
            ll_no_result.setVisibility(View.GONE);

            agendaAdapter = new AgendaAdapter(getActivity(), this,
                    all_sessionsbydate, false, clickListener);
            ((AgendaAdapter) agendaAdapter).setMode(Attributes.Mode.Single);
            rv_sessionlist.setAdapter(agendaAdapter);

            ((AgendaAdapter) agendaAdapter).setAdapterItemClickListener(new AgendaAdapter.ClickListener() {
                @Override
                public void onAdapterItemClick(View view, Session mSession) {
                    callDetailsPage(mSession);
                }
            });

            // The scroll is delayed by 500 ms so the adapter can lay out rows first. It then
            // places currentlistIndex 20 pixels below the top. It is skipped after a detail page
            // has been opened or once a date has been chosen by hand.
            if (!isDetail && !isTimeTabDateHeaderClicked) {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        layoutManager.scrollToPositionWithOffset(currentlistIndex, 20);
                    }
                }, 500);
            }
            rv_sessionlist.setLayoutManager(layoutManager);
        } else {
            rv_sessionlist.setVisibility(View.GONE);
            ll_no_result.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Agenda counterpart of populateSessionByDate. It also hides the date header unless a valid
     * date is selected. When the loaded list holds the pushed session, it opens that session's
     * detail page.
     */
    private void populateMyAgendaSessionByDate() {
        all_myagendaSessiobydate = new ArrayList<Session>();
        rl_date_header.setVisibility(View.GONE);

        // Pulls an index that sits exactly one past the end back to the last date. For example,
        // with 4 dates an index of 4 becomes 3. Larger values are left alone and fail the next
        // check.
        if (selectedMyAgendaTabDateIndex > -1
                && all_filter_dates != null
                && !all_filter_dates.isEmpty()
                && all_filter_dates.size() == selectedMyAgendaTabDateIndex) {
            selectedMyAgendaTabDateIndex = selectedMyAgendaTabDateIndex - 1;
        }

        if (selectedMyAgendaTabDateIndex > -1 && all_filter_dates != null
                && !all_filter_dates.isEmpty()
                && all_filter_dates.size() > selectedMyAgendaTabDateIndex) {

            rl_date_header.setVisibility(View.VISIBLE);
            selectedDate = all_filter_dates.get(selectedMyAgendaTabDateIndex);
            tv_date.setText(getFormattedDate(selectedDate));
            img_bkwrd.setVisibility(View.VISIBLE);
            img_frwd.setVisibility(View.VISIBLE);

            if (selectedMyAgendaTabDateIndex == 0)
                img_bkwrd.setVisibility(View.INVISIBLE);

            if (selectedMyAgendaTabDateIndex + 1 == all_filter_dates.size())
                img_frwd.setVisibility(View.INVISIBLE);

            all_myagendaSessiobydate = dataBaseHandler.getMyAgendaSessionByDate(util.currentevents.eventID, selectedDate, util.user.userID);
        }

        // The no-result panel is shown and the list hidden first. Both are reversed only when the
        // day has sessions.
        ll_no_result.setVisibility(View.VISIBLE);
        rv_myagenda.setVisibility(View.GONE);

        if (all_myagendaSessiobydate != null
                && !all_myagendaSessiobydate.isEmpty()) {

            rv_myagenda.setVisibility(View.VISIBLE);

            agendaAdapter = new AgendaAdapter(getActivity(), this,
                    all_myagendaSessiobydate, true, clickListener);
            ((AgendaAdapter) agendaAdapter).setAdapterItemClickListener(clickListener);
            ((AgendaAdapter) agendaAdapter).setMode(Attributes.Mode.Single);

            rv_myagenda.setAdapter(agendaAdapter);

            ll_no_result.setVisibility(View.GONE);

            // Same 500 ms delayed scroll as the time tab. Here the layout manager is reattached
            // only on this path.
            if (!isDetail && !isMyAgendaTabDateHeaderClicked) {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        myagendalayoutManager.scrollToPositionWithOffset(currentlistIndex, 20);
                    }
                }, 500);
                rv_myagenda.setLayoutManager(myagendalayoutManager);
            }

            // Looks for the pushed session among the day's sessions by comparing instanceId
            // without regard to case. Clearing isPush before callDetailsPage makes sure later
            // reloads of this list do not reopen it.
            if (isPush) {

                if (all_myagendaSessiobydate != null && !all_myagendaSessiobydate.isEmpty()) {

                    for (Session mSession : all_myagendaSessiobydate) {
                        if (mSession != null && pushSession!=null
                                && !UtilClass.isNullOrBlank(mSession.instanceId)
                                && mSession.instanceId.equalsIgnoreCase(pushSession.instanceId)) {
                            isPush = false;
                            callDetailsPage(pushSession);
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads every track of the event into all_tracks. The no-result panel is hidden only when at
     * least one track exists. setTab has already made the track list visible.
     */
    private void populateTracks() {
        all_tracks = new ArrayList<Session>();
        all_tracks = dataBaseHandler.getAllTracks(util.currentevents.eventID);

        ll_no_result.setVisibility(View.VISIBLE);
        if (all_tracks != null && !all_tracks.isEmpty()) {
            lv_track_list.setAdapter(new TrackAdapter(this,
                    android.R.layout.simple_list_item_1, all_tracks));
            lv_track_list.setVisibility(View.VISIBLE);
            ll_no_result.setVisibility(View.GONE);
        }
    }

    /**
     * Only tabs 1 and 3 query dates, each by its own tab number. Tab 2 keeps an empty list. The
     * date header is shown only when dates exist, and the down arrow only when there are two or
     * more to choose from.
     */
    private void populateDateFilter() {
        all_filter_dates = new ArrayList<String>();
        switch (selectedTab) {
            case 1:
                all_filter_dates = dataBaseHandler.getAllSessionDatesByType(
                        selectedTab, util.currentevents.eventID, util.user.userID, isAdminView);
                break;

            case 3:
                all_filter_dates = dataBaseHandler.getAllSessionDatesByType(
                        selectedTab, util.currentevents.eventID, util.user.userID, isAdminView);
                break;

        }

        rl_date_header.setVisibility(View.GONE);
        if (all_filter_dates != null && !all_filter_dates.isEmpty()) {
            rl_date_header.setVisibility(View.VISIBLE);
        }

        img_down.setVisibility(View.GONE);

        if (all_filter_dates.size() > 1)
            img_down.setVisibility(View.VISIBLE);

    }

    /**
     * Any click first hides the soft keyboard. Clicking the tab that is already selected does
     * nothing. Switching tabs resets isDetail, so the new tab may auto-scroll again.
     */
    @Override
    public void onClick(View v) {

        if (getActivity().getCurrentFocus() != null) {
            // hideKeyboard
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }

        switch (v.getId()) {

            case R.id.ll_time_tab:
                if (selectedTab != 1) {
                    isDetail = false;
                    selectedTab = 1;
                    setTab();

                }
                break;

            case R.id.img_bkwrd:
                onBackPress();
                break;

            case R.id.img_down:
                openDateFilterDialog();
                break;

            case R.id.img_frwd:
                onForwardPress();
                break;

            case R.id.btn_home:
                activity.toggle();
                break;

            case R.id.ll_track_tab:
                if (selectedTab != 2) {
                    isDetail = false;
                    selectedTab = 2;
                    setTab();

                }
                break;

            case R.id.ll_myagenda_tab:
                if (selectedTab != 3) {
                    isDetail = false;
                    selectedTab = 3;
                    setTab();
                }
                break;
        }
    }

    /**
     * Builds a single-choice dialog of all_filter_dates, shown in the event's date format, with
     * the current tab's date checked. Tapping a date dismisses the dialog, stores its position as
     * the tab's index, marks the date as chosen by hand, and reloads that date. The dialog is
     * shown only when the list has at least one entry.
     */
    private void openDateFilterDialog() {
        String title = "";
        // The title uses the time-tab or track-tab caption setting. The agenda tab uses the fixed
        // text "Filter by Date".
        if (selectedTab == 1)
            title = "Filter by "
                    + dataBaseHandler.getSettingValuebyName(
                    String.valueOf("agn_timetab_caption"),
                    util.currentevents.eventID);
        else if (selectedTab == 2)
            title = "Filter by "
                    + dataBaseHandler.getSettingValuebyName(
                    String.valueOf("agn_tracktab_caption"),
                    util.currentevents.eventID);
        else if (selectedTab == 3)
            title = "Filter by Date";

        MyApplication.setGATracking(getActivity(), "Arrow", "Down Arrow", "popup", null);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        View convertView = getActivity().getLayoutInflater().inflate(
                R.layout.filter_dialog, null);
        alertDialog.setView(convertView);
        final ListView lv = (ListView) convertView
                .findViewById(R.id.listView);
        final Button cancelButton = (Button) convertView
                .findViewById(R.id.btn_csdialog_cancel);
        cancelButton.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        convertView.findViewById(R.id.view_bottom).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        ((TextView) convertView.findViewById(R.id.tv_title)).setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        convertView.findViewById(R.id.view_sep).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        TextView text = (TextView) convertView.findViewById(R.id.tv_title);
        text.setText(title);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterview, View v,
                                    int position, long id) {

                if (position > -1) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    // getItem returns the raw yyyy-MM-dd string, not the formatted text shown in
                    // the row. This keeps selectedDate in the same form as all_filter_dates.
                    selectedDate = (String) lv.getAdapter().getItem(position);

                    MyApplication.setGATracking(getActivity(), "Arrow", "Down Arrow", selectedDate, null);

                    switch (selectedTab) {
                        case 1:
                            // The adapter is built on all_filter_dates itself, so the tapped
                            // position is the list index. No lookup is needed.
                            selectedTimeTabDateIndex = position;
                            isTimeTabDateHeaderClicked = true;
                            populateSessionByDate();
                            break;

                        case 3:
                            selectedMyAgendaTabDateIndex = position;
                            isMyAgendaTabDateHeaderClicked = true;
                            populateMyAgendaSessionByDate();
                            break;

                    }
                }
            }
        });

        Button cancel_btn = (Button) convertView
                .findViewById(R.id.btn_csdialog_cancel);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        // The dialog lists the same ArrayList instance that the date tabs index into.
        StringAdapter adapter = new StringAdapter(this,
                android.R.layout.simple_list_item_single_choice, all_filter_dates);
        lv.setAdapter(adapter);
        switch (selectedTab) {
            case 1:
                if (selectedTimeTabDateIndex > -1)
                    lv.setItemChecked(selectedTimeTabDateIndex, true);
                break;
            case 3:
                if (selectedMyAgendaTabDateIndex > -1)
                    lv.setItemChecked(selectedMyAgendaTabDateIndex, true);
                break;
        }

        // The dialog is kept in the dialog field so that the item and cancel handlers can dismiss
        // it.
        dialog = alertDialog.create();

        if (lv.getCount() >= 1) {
            dialog.show();
            // The width is set to full width after show(), because the dialog's window layout is
            // only applied once it is showing.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }

    /**
     * Converts a yyyy-MM-dd string into the event's dateFormat pattern. If parsing fails, it
     * prints the stack trace and returns an empty string, so tv_date or the dialog row shows blank
     * text.
     */
    private String getFormattedDate(String strdate) {
        String formattedDate = "";
        SimpleDateFormat sdfDest = new SimpleDateFormat(
                util.currentevents.dateFormat);
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        Date date;
        try {
            date = sdf.parse(strdate);
            formattedDate = sdfDest.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Moves the current date tab one date earlier, reports the new date, flags the header as used,
     * and reloads. The arrow is invisible at index 0, so it receives no click there.
     */
    private void onBackPress() {
        switch (selectedTab) {
            case 1:
                selectedTimeTabDateIndex--;
                MyApplication.setGATracking(getActivity(), "Arrow", "Left Arrow", all_filter_dates.get(selectedTimeTabDateIndex), null);
                isTimeTabDateHeaderClicked = true;
                populateSessionByDate();
                break;

            case 3:
                selectedMyAgendaTabDateIndex--;
                MyApplication.setGATracking(getActivity(), "Arrow", "Left Arrow", all_filter_dates.get(selectedMyAgendaTabDateIndex), null);
                isMyAgendaTabDateHeaderClicked = true;
                populateMyAgendaSessionByDate();
                break;
        }
    }



    /**
     * Moves the current date tab one date later, with the same reporting and reload as
     * onBackPress. The arrow is invisible on the last date.
     */
    private void onForwardPress() {
        switch (selectedTab) {
            case 1:
                selectedTimeTabDateIndex++;
                MyApplication.setGATracking(getActivity(), "Arrow", "Right Arrow", all_filter_dates.get(selectedTimeTabDateIndex), null);
                isTimeTabDateHeaderClicked = true;
                populateSessionByDate();
                break;

            case 3:
                selectedMyAgendaTabDateIndex++;
                MyApplication.setGATracking(getActivity(), "Arrow", "Right Arrow", all_filter_dates.get(selectedMyAgendaTabDateIndex), null);
                isMyAgendaTabDateHeaderClicked = true;
                populateMyAgendaSessionByDate();
                break;

        }

    }

    /**
     * When online, it runs RefreshTask with "1" and, after that completes, a second RefreshTask
     * with "3". Only then does it stop the spinner and reload the current date tab from the
     * database. When offline, it reloads straight away. The track tab is not reloaded in either
     * case. Any exception still stops the spinner.
     */
    @Override
    public void onRefresh() {
        try {
            if (UtilClass.isNetworkAvailable(getActivity())) {
                new RefreshTask(getActivity(), new ProcessTask() {
                    @Override
                    public void completeTask() {
                        // The isAdded checks skip all work once the fragment has been detached
                        // while a task was running. getActivity and the views would no longer be
                        // usable then.
                        if (isAdded()) {
                            new RefreshTask(getActivity(), new ProcessTask() {
                                @Override
                                public void completeTask() {
                                    if (isAdded()) {

                                        try {
                                            if (swipe_container.isRefreshing())
                                                swipe_container.setRefreshing(false);
                                            switch (selectedTab) {
                                                case 1:
                                                    populateSessionByDate();
                                                    break;

                                                case 3:
                                                    populateMyAgendaSessionByDate();
                                                    break;

                                            }

                                        } catch (Exception e) {
                                            if (swipe_container.isRefreshing())
                                                swipe_container.setRefreshing(false);
                                        }
                                    }

                                }
                            },
                                    false, "3").execute();
                        }

                    }
                },
                        false, "1").execute();

            } else {

                try {
                    if (swipe_container.isRefreshing())
                        swipe_container.setRefreshing(false);
                    switch (selectedTab) {
                        case 1:
                            populateSessionByDate();
                            break;

                        case 3:
                            populateMyAgendaSessionByDate();
                            break;

                    }

                } catch (Exception e) {
                    if (swipe_container.isRefreshing())
                        swipe_container.setRefreshing(false);
                }
            }
        } catch (Exception e) {
            if (swipe_container.isRefreshing())
                swipe_container.setRefreshing(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the bell while this screen is in the background, and calls setTouchModeAbove(1) on
        // the activity's sm. onResume sets it back to 2.
        bell_rell.setVisibility(View.GONE);
        ((MainHome_Activity) getActivity()).sm.setTouchModeAbove(1);
    }

    @Override
    public void onResume() {
        // Refreshes the notification status and calls setTouchModeAbove(2) each time the fragment
        // returns to the foreground.
        super.onResume();
        ((MainHome_Activity) getActivity()).setNotificationStatus();
        ((MainHome_Activity) getActivity()).sm.setTouchModeAbove(2);
    }

    /**
     * Colors the activity's top header with the event's top-bar color and the date header with its
     * header-bar color. It runs after initiateUI, so the date header already exists and its
     * visibility is already decided.
     */
    @Override
    public void branding(View Main) {

        ((RelativeLayout) getActivity().findViewById(R.id.include_header))
                .setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

        rl_date_header.setBackgroundColor(util.currentevents.Branding.getHeaderBar());

    }

    /**
     * Sets the support Fragment's private mChildFragmentManager field to null through reflection
     * after the detach. If the field is missing or cannot be accessed, a RuntimeException is
     * thrown.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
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

    /**
     * List adapter for the date picker. It keeps the raw yyyy-MM-dd strings as items, but shows
     * each one through getFormattedDate in black text.
     */
    class StringAdapter extends ArrayAdapter<String> {
        private ArrayList<String> objects;
        private Activity context;

        StringAdapter(Fragment context, int textViewResourceId,
                      ArrayList<String> list) {
            super(context.getActivity(), textViewResourceId, list);
            this.objects = list;
            this.context = context.getActivity();
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            LayoutInflater li = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ViewHolder viewholder;
            // A recycled row reuses the ViewHolder in its tag, so the TextView lookup happens only
            // once per inflated row.
            if (convertView == null) {
                viewholder = new ViewHolder();
                convertView = li.inflate(
                        android.R.layout.simple_list_item_single_choice, null);
                viewholder.tv_text = (TextView) convertView
                        .findViewById(android.R.id.text1);
                convertView.setTag(viewholder);
            } else
                viewholder = (ViewHolder) convertView.getTag();

            String str = objects.get(position);
            viewholder.tv_text.setText(getFormattedDate(str));
            viewholder.tv_text.setTextColor(Color.BLACK);

            return convertView;
        }

        private class ViewHolder {
            TextView tv_text;
        }
    }
}
