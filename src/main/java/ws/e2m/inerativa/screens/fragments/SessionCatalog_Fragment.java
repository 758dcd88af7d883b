/*
 * Shows an event's sessions in up to three tabs: sessions of one day (tab 1), the list of tracks
 * (tab 2) and the user's agenda of itinerary sessions grouped by day (tab 3), all inside the
 * MainHome_Activity that getActivity() is cast to throughout. onCreateView loads sessions, tracks
 * and layout children from DataBaseHandler, picks the visible tabs from event settings and hands
 * the first one to setTab. Later reloads go through init and populateListView, and the agenda
 * reloads through populateBookMarkListView. setTab turns the active list into sorted day labels in
 * filterKeyMap and tempsectionLettersList, and filterSession, the arrow handlers or the filter
 * dialog cut one day or track into dataObject. getSearchResult narrows that subset by the search
 * text, and populateList binds the result to the visible list, while selectedTab, headerPos,
 * myAgendaheaderPos, selectedfilterIndex and the saved scroll offsets carry state between these
 * calls and across returns from detail screens.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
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
import android.widget.Toast;

import com.daimajia.swipe.util.Attributes;
import com.flurry.android.FlurryAgent;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.CatalogAdapter;
import ws.e2m.inerativa.adapters.DataCatalog;
import ws.e2m.inerativa.adapters.FilterAdapter;
import ws.e2m.inerativa.adapters.MyAgendaAdapter;
import ws.e2m.inerativa.adapters.TrackAdapter;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.asynctask.RefreshSessionListTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.LayoutChild;
import ws.e2m.inerativa.models.Session;
import ws.e2m.inerativa.networkhandler.CS_Exception;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.ParseAttendee;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.uielements.AmazingListView;
import ws.e2m.inerativa.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.DividerItemDecoration;
import ws.e2m.inerativa.util.UtilClass;

/**
 * The fragment is its own listener for three callbacks: onClick for the tab buttons, home and
 * add-comment, branding for header colours, and onRefresh for pull-to-refresh.
 */
public class SessionCatalog_Fragment extends Fragment implements
        View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Time-tab list. Its AmazingListView adapter exposes getAmazingView, which populateList uses
     * to measure a row before scrolling to it.
     */
    AmazingListView listView;
    AmazingListView listViewCategory;
    AmazingListView listViewType;
    /**
     * Agenda rows are shown in this RecyclerView through a MyAgendaAdapter. listViewType gets a
     * CatalogAdapter over the same list but stays hidden, and onScrollListener only logs.
     */
    RecyclerView myagendalistView;
    private RecyclerView.Adapter myagendalistadapter;
    ImageView tv_addComment;
    LinearLayout ll_no_result;

    /**
     * Shared UtilClass singleton. Besides the event and user data, it carries ISDETAIL_CLICKED and
     * isHeaderPositionSelected, flags this fragment sets and later reads to choose between
     * auto-scrolling and restoring a saved position.
     */
    UtilClass util = UtilClass.getInstance();
    CatalogAdapter adapter;
    public MyAgendaAdapter.ClickListener clickListener;
    public AppPreferences pref;
    DataBaseHandler dbHandler;

    TextView btnDate, btnCategory, btnType;
    View btnDateBackView;
    View btnCatBackView;
    View btnTypeBackView;

    TextView tv_taplink;
    TextView tv_webview;

    TextView tv_taplinkCategory;
    TextView tv_webviewCategory;

    TextView tv_taplinkType;
    TextView tv_webviewType;

    TextView tv_date;

    private RelativeLayout bell_rell;
    LinearLayout ly_date;
    ImageView bell, editprofilebtn, homebtn, img_bkwrd, img_frwd, img_down, iv_filter;

    RelativeLayout rl_date_header, rl_amaz_listview_cont;
    /**
     * Active tab: 1 is time, 2 is tracks, 3 is my agenda, and 0 means settings enable none.
     * selectedfilterIndex is the row checked in the filter dialog; on the track tab, index 0 is
     * the prepended All row.
     */
    int selectedTab = 1;
    int selectedfilterIndex = 0;

    private LinearLayout ll_time_tab, ll_category_tab, ll_type_tab;

    AlertDialog dialog;
    boolean isDetailClick = false;
    /**
     * Saved list positions as (first visible index, top offset) pairs: scrollindex/top for the
     * agenda tab, timescrollindex/timetop for time, trackcrollindex/tracktop for tracks. onPause
     * writes them and populateList restores them. headerPos and myAgendaheaderPos index
     * tempsectionLettersList on the time and agenda tabs.
     */
    int scrollindex = 0, top = 0, timescrollindex = 0, timetop = 0, trackcrollindex = 0, tracktop = 0, headerPos = 0, myAgendaheaderPos = 0;
    /**
     * Track picked in the filter dialog. setTab passes it back to filterSession, so the choice
     * survives a redraw of tab 2.
     */
    private LayoutChild selectedTrack;

    /**
     * sessionObjList holds the event's visible sessions, trackSessionObjList the track rows, and
     * bookmarkSessionObjList the agenda sessions. dataObject is the day or track subset that the
     * search box filters again on every keystroke.
     */
    ArrayList<Session> sessionObjList;
    ArrayList<LayoutChild> layoutChildObjList;
    ArrayList<Session> trackSessionObjList;
    ArrayList<Session> bookmarkSessionObjList;
    ArrayList<Session> dataObject;
    /**
     * Day labels in MMM d, yyyy form, sorted by date, for whichever tab last ran setTab.
     * headerSize and myAgendaheaderSize copy its size for the arrow limits.
     */
    ArrayList<String> tempsectionLettersList = new ArrayList<String>();

    int headerSize;
    int myAgendaheaderSize;
    private String selectedfilterdate;
    /**
     * Maps each MMM d, yyyy label back to the raw yyyy-MM-dd startDate, which is the value session
     * filtering compares. All sessions on one day share a single entry.
     */
    HashMap<String, String> filterKeyMap;

    String sessionTrackName;
    private Boolean TIME_TABFIRST_TIME = true;
    private Boolean MYAGENDA_TABFIRST_TIME = true;
    /**
     * Pattern checkSessionExists uses to parse a session's local start and end.
     */
    private static String DATE_FORMAT = "yyyy-MM-dd HH:mm";

    private GeneralSwipeRefreshLayout swipeLayout;
    EditText edtxt_search;
    private LinearLayout ll_include_search_cont;
    ListView lv_track_list;
    /**
     * Tracks listed on tab 2: those not titled no-Track that have at least one session.
     * populateList rebuilds it and the search box filters it.
     */
    private ArrayList<Session> withoutNoTrack = new ArrayList<Session>();
    private InputMethodManager imm;

    /**
     * Only logs scroll state changes of the agenda RecyclerView.
     */
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Log.e("ListView", "onScrollStateChanged");
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };
    TextView txt_topHeading;

    /**
     * Builds the screen in a fixed order: header widgets from the activity, arrow and search
     * handlers, a one-off load of sessions and tracks, and tab visibility from settings. It then
     * either restores the tab used before a detail screen opened or selects the first visible tab.
     * The host must be a MainHome_Activity whose layout has the header ids used here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.catalog_fragment_view, container,
                false);
        // Bell, home, edit-profile and heading views live in the activity layout, so they are
        // looked up through getActivity() rather than the inflated view.
        bell = (ImageView) getActivity().findViewById(R.id.bell);

        branding(view);
        homebtn = ((ImageView) getActivity().findViewById(R.id.btn_home));
        homebtn.setVisibility(View.VISIBLE);
        homebtn.setOnClickListener(this);

        editprofilebtn = ((ImageView) getActivity().findViewById(R.id.iv_editprofile_btn));

        // The edit profile button belongs to the activity header and is hidden for this screen.
        // The home button reaches the activity's toggle() through onClick.
        editprofilebtn.setVisibility(View.GONE);

        bell_rell = (RelativeLayout) getActivity().findViewById(
                R.id.bell_rell);

        ((MainHome_Activity) getActivity()).setNotificationStatus();

        ly_date = (LinearLayout) view.findViewById(R.id.ly_date);
        ly_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFilterDialog();
            }
        });
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        rl_date_header = (RelativeLayout) view
                .findViewById(R.id.rl_date_header);

        btnDate = (TextView) view.findViewById(R.id.btnDate);
        btnCategory = (TextView) view.findViewById(R.id.btnCategory);
        btnType = (TextView) view.findViewById(R.id.btnType);

        edtxt_search = (EditText) view.findViewById(R.id.edtxt_search);
        // mutate() gives this EditText its own background drawable, so the black colour filter
        // does not tint other views that share the same drawable state.
        edtxt_search.getBackground().mutate().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
        img_frwd = (ImageView) view.findViewById(R.id.img_frwd);
        img_frwd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {


                // Time tab. The flag stops setTab from jumping back to the current session's day,
                // and the bound check keeps headerPos inside the day list. With headerSize 3 and
                // headerPos 2, 3 <= 2 fails and nothing happens.
                if (selectedTab == 1) {
                    util.isHeaderPositionSelected = true;
                    if ((headerPos + 1) <= (headerSize - 1)) {
                        headerPos = headerPos + 1;
                        if (!tempsectionLettersList.isEmpty()) {
                            filterSession(null, tempsectionLettersList
                                            .get(headerPos),
                                    headerPos);

                            MyApplication.setGATracking(getActivity(),
                                    "Arrow", "Right Arrow",
                                    tempsectionLettersList.get(headerPos), null);
                        }
                    }
                } else {
                    // Agenda tab: steps to the next day and rebuilds that day's list inline rather
                    // than through filterSession. Each bookmark's startDate is compared with the
                    // raw date taken from filterKeyMap.
                    if (((myAgendaheaderPos + 1) <= (myAgendaheaderSize - 1))) {
                        myAgendaheaderPos = myAgendaheaderPos + 1;
                        ArrayList<Session> tempList = new ArrayList<Session>();

                        if (bookmarkSessionObjList != null
                                && tempsectionLettersList.size() > myAgendaheaderPos) {
                            String key = filterKeyMap.get(tempsectionLettersList
                                    .get(myAgendaheaderPos));
                            MyApplication.setGATracking(getActivity(), "Arrow",
                                    "Right Arrow",
                                    tempsectionLettersList.get(myAgendaheaderPos),
                                    null);
                            for (Session session : bookmarkSessionObjList) {

                                if (session.startDate
                                        .equalsIgnoreCase(key)) {
                                    tempList.add(session);
                                }
                            }

                        }
                        // dataObject keeps the whole day, so later keystrokes can filter from it.
                        // The current search text is applied before the list is drawn.
                        dataObject = tempList;
                        String str = edtxt_search.getText().toString();
                        tempList = getSearchResult(dataObject, str);

                        // Storing the index in selectedfilterIndex keeps the filter dialog's
                        // checked row on the same day.
                        myAgendaheaderSize = tempsectionLettersList.size();
                        selectedfilterIndex = myAgendaheaderPos;
                        populateList(selectedTab, tempList,
                                layoutChildObjList, trackSessionObjList);

                    }
                }
            }
        });
        img_bkwrd = (ImageView) view.findViewById(R.id.img_bkwrd);
        img_down = (ImageView) view.findViewById(R.id.img_down);

        img_bkwrd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {


                if (selectedTab == 1) {
                    util.isHeaderPositionSelected = true;
                    // Mirror of the forward arrow: headerPos may not drop below 0, so a tap on the
                    // first day is ignored.
                    if ((headerPos - 1) >= 0) {
                        headerPos = headerPos - 1;
                        if (tempsectionLettersList != null) {
                            filterSession(null, tempsectionLettersList
                                            .get(headerPos),
                                    headerPos);

                            MyApplication.setGATracking(getActivity(),
                                    "Arrow", "Left Arrow",
                                    tempsectionLettersList.get(headerPos), null);
                        }
                    }
                } else {
                    // Agenda tab going back one day, with the same rebuild as the forward arrow.
                    // The size check keeps a shrunken day list from being indexed past its end.
                    if (((myAgendaheaderPos - 1) >= 0)) {
                        myAgendaheaderPos = myAgendaheaderPos - 1;
                        ArrayList<Session> tempList = new ArrayList<Session>();

                        if (bookmarkSessionObjList != null
                                && tempsectionLettersList.size() > myAgendaheaderPos) {
                            String key = filterKeyMap.get(tempsectionLettersList
                                    .get(myAgendaheaderPos));
                            MyApplication.setGATracking(getActivity(), "Arrow",
                                    "Left Arrow",
                                    tempsectionLettersList.get(myAgendaheaderPos),
                                    null);
                            for (Session session : bookmarkSessionObjList) {

                                if (session.startDate
                                        .equalsIgnoreCase(key)) {
                                    tempList.add(session);
                                }
                            }


                        }
                        dataObject = tempList;
                        String str = edtxt_search.getText().toString();
                        tempList = getSearchResult(dataObject, str);

                        myAgendaheaderSize = tempsectionLettersList.size();
                        selectedfilterIndex = myAgendaheaderPos;
                        populateList(selectedTab, tempList,
                                layoutChildObjList, trackSessionObjList);
                    }
                }
            }
        });


        // The date header takes the event's header-bar colour.
        rl_date_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());

        ll_time_tab = (LinearLayout) view.findViewById(R.id.ll_time_tab);
        ll_category_tab = (LinearLayout) view.findViewById(R.id.ll_category_tab);
        ll_type_tab = (LinearLayout) view.findViewById(R.id.ll_type_tab);

        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);

        tv_addComment = (ImageView) view.findViewById(R.id.tv_addComment);
        tv_addComment.setVisibility(View.GONE);
        tv_addComment.setOnClickListener(this);

        // Initial load from the local database for the current event. The track table is read only
        // when IS_OPTIMIZED_SERVICE is set; otherwise tracks are picked from the session list
        // below.
        dbHandler = DataBaseHandler.getInstance(getActivity());
        dbHandler.open();
        ArrayList<Session> tmpSessionObjList = dbHandler
                .getAllSession(util.currentevents.eventID);
        ArrayList<Session> tmpTrackObjList = null;

        if (UtilClass.IS_OPTIMIZED_SERVICE) {
            tmpTrackObjList = dbHandler.getAllTrack(util.currentevents.eventID);
        }

        ArrayList<LayoutChild> tmpLayoutChildObjList = dbHandler
                .getLayoutChild(util.currentevents.eventID, "2", "", "");

        // Heading text is the caption the database stores for this list.
        txt_topHeading.setText(dbHandler.getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(5)));

        LinearLayout ll_session_catalog = (LinearLayout) view.findViewById(R.id.ll_session_catalog);
        ((MainHome_Activity) getActivity()).setBackground(ll_session_catalog);

        dbHandler.close();

        // The first load drops only sessions flagged isPrivate. The per-user cannotView and
        // privateView rules are applied later by getPublicViewCannotViewSession.
        sessionObjList = getPublicSession(tmpSessionObjList);

        // Keeps only layout children that have at least one session under their key, sorted by
        // value ignoring case. When getLayoutChild returns null, the field keeps its earlier
        // value.
        if (tmpLayoutChildObjList != null) {
            layoutChildObjList = new ArrayList<LayoutChild>();
            for (LayoutChild layoutChild : tmpLayoutChildObjList) {
                ArrayList<Session> tracksessionlist = dbHandler.getAllSessionByTrack(layoutChild.key, util.currentevents.eventID);
                if (tracksessionlist != null && !tracksessionlist.isEmpty()) {
                    layoutChildObjList.add(layoutChild);
                }
            }
            if (layoutChildObjList != null) {
                Collections.sort(layoutChildObjList,
                        new Comparator<LayoutChild>() {

                            @Override
                            public int compare(LayoutChild lhs,
                                               LayoutChild rhs) {
                                return lhs.value.compareToIgnoreCase(rhs.value);
                            }
                        });
            }
        }

        // Track rows are top-level entries (parentID 0 after trimming), excluding one titled
        // no-Track in any case; the non-optimized path also requires hasChild true. Both sort by
        // numeric titleDisplayOrder, then by title ignoring case: orders 2, 1, 1 with titles B, C,
        // a end up as a, C, B. Integer.parseInt throws if an order is not a whole number.
        if (UtilClass.IS_OPTIMIZED_SERVICE) {
            if (tmpTrackObjList != null) {
                trackSessionObjList = new ArrayList<Session>();
                for (Session s : tmpTrackObjList) {
                    System.out.println("s.title::" + s.title);
                    if (s.parentID.trim().equalsIgnoreCase("0")
                            && !s.title.trim().equalsIgnoreCase("no-Track")) {
                        trackSessionObjList.add(s);
                    }
                }
                if (trackSessionObjList != null) {
                    Collections.sort(trackSessionObjList,
                            new Comparator<Session>() {

                                @Override
                                public int compare(Session lhs, Session rhs) {


                                    int lhstitleDisplayOrder = Integer
                                            .parseInt(lhs.titleDisplayOrder);
                                    int rhstitleDisplayOrder = Integer
                                            .parseInt(rhs.titleDisplayOrder);
                             /* To show track in ascending order we are comparing track title
                                when title display order is same.*/
                                    return lhstitleDisplayOrder == rhstitleDisplayOrder ? lhs.title
                                            .compareToIgnoreCase(rhs.title)
                                            : lhstitleDisplayOrder
                                            - rhstitleDisplayOrder;
                                }
                            });
                }
            }
        } else {
            if (sessionObjList != null) {
                trackSessionObjList = new ArrayList<Session>();
                for (Session s : sessionObjList) {
                    System.out.println("s.title::" + s.title);
                    if (s.hasChild.trim().equalsIgnoreCase("true")
                            && s.parentID.trim().equalsIgnoreCase("0")
                            && !s.title.trim().equalsIgnoreCase("no-Track")) {
                        trackSessionObjList.add(s);
                    }
                }
                if (trackSessionObjList != null) {
                    Collections.sort(trackSessionObjList,
                            new Comparator<Session>() {

                                @Override
                                public int compare(Session lhs, Session rhs) {

                            /* Order tracks by title display order*/
                                    int lhstitleDisplayOrder = Integer
                                            .parseInt(lhs.titleDisplayOrder);
                                    int rhstitleDisplayOrder = Integer
                                            .parseInt(rhs.titleDisplayOrder);
                             /* To show track in ascending order we are comparing track title
                                when title display order is same.*/
                                    return lhstitleDisplayOrder == rhstitleDisplayOrder ? lhs.title
                                            .compareToIgnoreCase(rhs.title) :
                                            lhstitleDisplayOrder - rhstitleDisplayOrder;
                                }
                            });
                }
            }
        }

        // The tab buttons share the fragment's onClick. The back views are coloured strips that
        // setTab hides under the active tab.
        btnDate.setOnClickListener(this);
        btnDateBackView = view.findViewById(R.id.btnDateBackView);

        btnCategory.setOnClickListener(this);
        btnCatBackView = view.findViewById(R.id.btnCatBackView);

        btnType.setOnClickListener(this);
        btnTypeBackView = view.findViewById(R.id.btnTypeBackView);

        iv_filter = (ImageView) view.findViewById(R.id.iv_filter);
        iv_filter.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());

        // The filter icon opens the same dialog as tapping the date header.
        iv_filter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                openFilterDialog();
            }
        });
        ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
        ll_no_result.setVisibility(View.GONE);
        rl_amaz_listview_cont = (RelativeLayout) view
                .findViewById(R.id.rl_amaz_listview_cont);
        rl_amaz_listview_cont.setVisibility(View.VISIBLE);

        // The search key on the keyboard only closes the keyboard; filtering already happens in
        // the TextWatcher. Returning true consumes the action, and false leaves other actions to
        // default handling.
        edtxt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (getActivity().getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getActivity()
                                .getCurrentFocus().getWindowToken(), 0);
                    }
                    handled = true;
                }
                return handled;
            }
        });

        edtxt_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // onTextChanged fires on every edit, including setText("") calls elsewhere, so
                // clearing the box also redraws the list.
                String str = s.toString();

                // The track tab filters withoutNoTrack by title and swaps the adapter directly,
                // bypassing populateList and its track rebuild.
                if (selectedTab == 2) {
                    ArrayList<Session> tempList = null;
                    if (!withoutNoTrack.isEmpty()) {
                        tempList = getSearchResult(withoutNoTrack, str);
                    }
                    if (tempList != null && !tempList.isEmpty()) {
                        ll_no_result.setVisibility(View.GONE);
                        rl_amaz_listview_cont.setVisibility(View.VISIBLE);
                        lv_track_list.setAdapter(new TrackAdapter(SessionCatalog_Fragment.this, android.R.layout.simple_list_item_1, tempList));
                    } else {
                        ll_no_result.setVisibility(View.VISIBLE);
                        rl_amaz_listview_cont.setVisibility(View.GONE);

                    }
                } else {
                    // Other tabs filter dataObject, the current day or track subset. The emptiness
                    // test is on sessionObjList even on the agenda tab. With no matches only the
                    // no-result panel shows; when the event has no sessions at all, an empty list
                    // is also drawn and the search bar is hidden.
                    ArrayList<Session> tempList = null;
                    if (!sessionObjList.isEmpty()) {
                        tempList = getSearchResult(dataObject, str);
                    }
                    if (tempList != null && !tempList.isEmpty()) {
                        ll_no_result.setVisibility(View.GONE);
                        rl_amaz_listview_cont.setVisibility(View.VISIBLE);
                        populateList(selectedTab, tempList,
                                layoutChildObjList, trackSessionObjList);
                    } else {
                        ll_no_result.setVisibility(View.VISIBLE);
                        rl_amaz_listview_cont.setVisibility(View.GONE);
                        if (sessionObjList.isEmpty()) {
                            populateList(selectedTab, new ArrayList<Session>(),
                                    layoutChildObjList, trackSessionObjList);
                            ll_include_search_cont.setVisibility(View.GONE);
                        }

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

        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View footerView = layoutInflater.inflate(R.layout.footer, null);
        tv_taplink = (TextView) footerView.findViewById(R.id.tv_taplink);
        tv_webview = (TextView) footerView.findViewById(R.id.tv_webview);

        View footerViewCategory = layoutInflater.inflate(R.layout.footer, null);
        tv_taplinkCategory = (TextView) footerViewCategory
                .findViewById(R.id.tv_taplink);
        tv_webviewCategory = (TextView) footerViewCategory
                .findViewById(R.id.tv_webview);

        View footerViewType = layoutInflater.inflate(R.layout.footer, null);
        tv_taplinkType = (TextView) footerViewType
                .findViewById(R.id.tv_taplink);
        tv_webviewType = (TextView) footerViewType
                .findViewById(R.id.tv_webview);

        listView = (AmazingListView) view.findViewById(R.id.listView);
        // position > -1 guards the lookup. Rows of this adapter are Session objects, and a tap
        // opens the session detail screen.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterview, View v,
                                    int position, long id) {
                if (position > -1) {
                    Session session = (Session) listView.getAdapter().getItem(
                            position);
                    callDetailsPage(session);
                }
            }
        });
        ll_include_search_cont = (LinearLayout) view.findViewById(R.id.ll_include_search_cont);

        listViewCategory = (AmazingListView) view
                .findViewById(R.id.listViewCategory);
        listViewCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterview, View v,
                                    int position, long id) {
                if (position > -1) {
                    Session session = (Session) listViewCategory.getAdapter()
                            .getItem(position);
                    callDetailsPage(session);
                }

            }
        });


        // Track rows open that track's session list rather than a single session.
        lv_track_list = (ListView) view.findViewById(R.id.lv_track_list);
        lv_track_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                if (position > -1) {
                    Session session = (Session) lv_track_list.getAdapter()
                            .getItem(position);

                    callTrackDetailsPage(session);

                }

            }
        });

        listViewType = (AmazingListView) view.findViewById(R.id.listViewType);
        listViewType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterview, View v,
                                    int position, long id) {
                if (position > -1) {
                    Session session = (Session) listViewType.getAdapter()
                            .getItem(position);
                    callDetailsPage(session);
                }

            }
        });
        /* Initialising RecyclerView*/
        myagendalistView = (RecyclerView) view.findViewById(R.id.rv_myagenda);
        myagendalistView.setOnScrollListener(onScrollListener);

        myagendalistView.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.myagendadivider)));
        // Passed to each MyAgendaAdapter created in populateList, so agenda taps open the same
        // detail screen as list taps.
        clickListener = new MyAgendaAdapter.ClickListener() {
            @Override
            public void onAdapterItemClick(View view, Session mSession) {
                callDetailsPage(mSession);
            }
        };


        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        myagendalistView.setLayoutManager(layoutManager);

        // params1 is the same object as params, so all three tab containers share one LayoutParams
        // with a right margin of 1 and the weight set below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 1, 0);
        LinearLayout.LayoutParams params1 = params;

        ll_time_tab.setVisibility(View.GONE); // hide all the tabs & then show
        // them according to the settings
        ll_category_tab.setVisibility(View.GONE);
        ll_type_tab.setVisibility(View.GONE);

        List<Integer> tabColl;
        tabColl = new ArrayList<>();

        // The attendee's agendaViewType decides how tabs are chosen. A missing attendee or a blank
        // value counts as 1.
        String scheduleSettingEnbaled = "";
        Attendee mAttendee = dbHandler.getAttendeeByID(
                util.currentevents.eventID, util.user.userID);
        if (mAttendee != null) {
            scheduleSettingEnbaled = mAttendee.agendaViewType;
        }
        if (UtilClass.isNullOrBlank(scheduleSettingEnbaled)) {
            scheduleSettingEnbaled = "1";
        }

        // With view type 1, each tab appears only when its visible setting equals TRUE ignoring
        // case. Its button caption is replaced when the caption setting is not blank. Any other
        // view type shows all three tabs, still with the captions applied.
        if (scheduleSettingEnbaled.equalsIgnoreCase("1")) {
            if (dbHandler
                    .getSettingValuebyName("agn_timetab_visible",
                            util.currentevents.eventID)
                    .equalsIgnoreCase("TRUE")) {  //If true is returned we show the tab, else it stays hidden
                if (!UtilClass
                        .isNullOrBlank(dbHandler.getSettingValuebyName(
                                "agn_timetab_caption",
                                util.currentevents.eventID)))
                {
                    btnDate.setText(dbHandler.getSettingValuebyName(
                            "agn_timetab_caption",
                            util.currentevents.eventID));
                }


                // tabColl records the visible tabs in order 1, 2, 3. Its first element becomes the
                // default tab, and its size sets the weights.
                tabColl.add(1);
                ll_time_tab.setVisibility(View.VISIBLE);
            }
            if (dbHandler
                    .getSettingValuebyName("agn_tracktab_visible",
                            util.currentevents.eventID)
                    .equalsIgnoreCase("TRUE")) { //If true is returned we show the tab, else it stays hidden
                if (!UtilClass
                        .isNullOrBlank(dbHandler.getSettingValuebyName(
                                "agn_tracktab_caption",
                                util.currentevents.eventID)))
                {
                    btnCategory.setText(dbHandler.getSettingValuebyName(
                            "agn_tracktab_caption",
                            util.currentevents.eventID));
                }


                tabColl.add(2);
                ll_category_tab.setVisibility(View.VISIBLE);
            }
            if (dbHandler
                    .getSettingValuebyName("agn_myagendatab_visible",
                            util.currentevents.eventID)
                    .equalsIgnoreCase("TRUE")) {   //If true is returned we show the tab, else it stays hidden
                if (!UtilClass
                        .isNullOrBlank(dbHandler.getSettingValuebyName(
                                "agn_myagendatab_caption",
                                util.currentevents.eventID)))
                {
                    btnType.setText(dbHandler.getSettingValuebyName(
                            "agn_myagendatab_caption",
                            util.currentevents.eventID));
                }


                tabColl.add(3);
                ll_type_tab.setVisibility(View.VISIBLE);
            }
        } else {
            if (!UtilClass
                    .isNullOrBlank(dbHandler.getSettingValuebyName(
                            "agn_timetab_caption",
                            util.currentevents.eventID)))
            {
                btnDate.setText(dbHandler.getSettingValuebyName(
                        "agn_timetab_caption",
                        util.currentevents.eventID));
            }


            tabColl.add(1);
            ll_time_tab.setVisibility(View.VISIBLE);
            if (!UtilClass
                    .isNullOrBlank(dbHandler.getSettingValuebyName(
                            "agn_tracktab_caption",
                            util.currentevents.eventID)))
            {
                btnCategory.setText(dbHandler.getSettingValuebyName(
                        "agn_tracktab_caption",
                        util.currentevents.eventID));
            }


            tabColl.add(2);
            ll_category_tab.setVisibility(View.VISIBLE);
            if (!UtilClass
                    .isNullOrBlank(dbHandler.getSettingValuebyName(
                            "agn_myagendatab_caption",
                            util.currentevents.eventID)))
            {
                btnType.setText(dbHandler.getSettingValuebyName(
                        "agn_myagendatab_caption",
                        util.currentevents.eventID));
            }


            tabColl.add(3);
            ll_type_tab.setVisibility(View.VISIBLE);

        }

        if (!tabColl.isEmpty()) {
            // Each tab gets an equal weight rounded half-up to two places: 3 tabs give 1/3, which
            // becomes 0.33; 2 tabs give 0.5; 1 tab gives 1.0.
            double tabweight = 1.0 / tabColl.size();
            int decimalPlaces = 2;
            BigDecimal bd = new BigDecimal(tabweight);

            // setting precision value
            bd = bd.setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP);
            tabweight = bd.doubleValue();
            params1.weight = (float) tabweight;

            ll_time_tab.setLayoutParams(params1);
            ll_category_tab.setLayoutParams(params1);
            ll_type_tab.setLayoutParams(params1);
        }

        // isDetailClick is set by callDetailsPage and callTrackDetailsPage. When the view is built
        // again for the same fragment instance, it reopens the previous tab instead of the first
        // one, and the flag is cleared so a later build starts fresh.
        if (isDetailClick) {
            isDetailClick = false;

            // The agenda tab reloads bookmarks from the database, but only while the activity, its
            // util and the current event are present.
            if (selectedTab == 3) { // bookMark
                if (((MainHome_Activity) getActivity()) != null
                        && ((MainHome_Activity) getActivity()).util != null
                        && ((MainHome_Activity) getActivity()).util.currentevents != null)
                    populateBookMarkListView();
            } else {
                // Other tabs reapply the per-user visibility rules to the last shown subset before
                // setTab redraws. A null dataObject stays null.
                dataObject = getPublicViewCannotViewSession(dataObject);
                setTab(selectedTab, dataObject, layoutChildObjList,
                        trackSessionObjList);
            }

        } else {

            // Fresh entry: select the first visible tab. With none, selectedTab 0 skips setTab and
            // every tab container stays hidden.
            if (!tabColl.isEmpty()) {
                selectedTab = tabColl.get(0); // selected first tab active
            } else {
                selectedTab = 0;
            }
            selectedfilterIndex = 0;

            if (selectedTab == 1 || selectedTab == 2 || selectedTab == 3) {
                setTab(selectedTab, sessionObjList, layoutChildObjList,
                        trackSessionObjList);
            }
        }

        // Reports the screen name for the tab that ends up selected.
        switch (selectedTab) {
            case 1:
                MyApplication.setScreenNameGa(
                        (MainHome_Activity) getActivity(), "Session-Time");
                break;
            case 2:
                MyApplication.setScreenNameGa(
                        (MainHome_Activity) getActivity(), " Session-Tracks");
                break;
            case 3:
                MyApplication.setScreenNameGa(
                        (MainHome_Activity) getActivity(), "Session-MyAgenda");
                break;


            default:
                break;
        }

        // Pull-to-refresh calls onRefresh. The scroll-up check below decides when the gesture may
        // start.
        swipeLayout = (GeneralSwipeRefreshLayout) view
                .findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);


        swipeLayout
                .setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
                    boolean value = false;

                    @Override
                    public boolean canChildScrollUp() {
                        // A missing first child also counts as scrolled, so the gesture stays
                        // blocked while a list has no laid-out rows. Any tab other than 1 or 2 is
                        // checked through the my agenda RecyclerView.
                        if (selectedTab == 1) {
                            value = listView.getFirstVisiblePosition() > 0
                                    || listView.getChildAt(0) == null
                                    || listView.getChildAt(0).getTop() < 0;
                        } else if (selectedTab == 2) {
                            value = lv_track_list.getFirstVisiblePosition() > 0
                                    || lv_track_list.getChildAt(0) == null
                                    || lv_track_list.getChildAt(0)
                                    .getTop() < 0;
                        } else {
                            value = myagendalistView.canScrollVertically(-1);
                        }
                        return value;
                    }
                });


        return view;
    }

    /**
     * Returns a new list, empty for null or empty input, keeping non-null sessions whose isPrivate
     * is not true ignoring case. Unlike getPublicViewCannotViewSession, it does not trim the flag
     * or consult the user.
     */
    private ArrayList<Session> getPublicSession(
            ArrayList<Session> allSession) {
        ArrayList<Session> publicSession = new ArrayList<Session>();
        if ((allSession != null) && (!allSession.isEmpty())) {
            for (Session mSession : allSession) {
                if ((mSession != null)
                        && !mSession.isPrivate.equalsIgnoreCase("true")) {

                    publicSession.add(mSession);

                }
            }
        }

        return publicSession;
    }

    /**
     * Reload used by pull-to-refresh. The agenda tab resets its scroll and filter index, clears
     * the search and rereads bookmarks. Other tabs read the access token only for a logged-in user
     * with a user id. In non-optimized mode with a network, they run RefreshSessionListTask before
     * rebuilding from the database; otherwise they rebuild straight away.
     */
    private void init() {
        String accessToken = null;
        if (selectedTab == 3) {

            selectedfilterIndex = 0;
            scrollindex = 0;
            top = 0;
            if (edtxt_search != null) {
                edtxt_search.setText("");
            }
            getBookMarkSessions();

        } else {


            if (((MainHome_Activity) getActivity()).util.user != null && !UtilClass.isNullOrBlank(((MainHome_Activity) getActivity()).util.user.userID)) {
                accessToken = ((MainHome_Activity) getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
            }

            if (!UtilClass.IS_OPTIMIZED_SERVICE) {

                if (UtilClass.isNetworkAvailable(getActivity())) {
                    new RefreshSessionListTask(getActivity(), accessToken,
                            dbHandler, new ProcessTask() {

                        // Runs when the refresh task finishes. isAdded() keeps it from touching
                        // views once the fragment has left its activity.
                        public void completeTask() {

                            if (isAdded()) {

                                if (swipeLayout.isRefreshing()) {
                                    swipeLayout.setRefreshing(false);
                                }
                                populateListView();
                            }
                        }
                    }).execute(null, null, null);
                } else {
                    // Offline: shows what the local database already holds.
                    populateListView();
                }
            } else {

                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
                populateListView();

            }

        }
    }

    /**
     * Rebuilds every list from the database after a refresh, then calls setTab. Unlike
     * onCreateView, it applies the full per-user rules to sessions, so sessionObjList becomes null
     * if getAllSession returns null. It also sorts tracks by title only; populateList re-sorts the
     * shown tracks by display order.
     */
    private void populateListView() {
        dbHandler.open();

        ArrayList<Session> tmpSessionObjList = dbHandler
                .getAllSession(util.currentevents.eventID);
        ArrayList<Session> tmpTrackObjList = null;
        if (UtilClass.IS_OPTIMIZED_SERVICE) {
            tmpTrackObjList = dbHandler.getAllTrack(util.currentevents.eventID);
        }
        ArrayList<LayoutChild> tmpLayoutChildObjList = dbHandler
                .getLayoutChild(util.currentevents.eventID, "2", "", "");
        sessionObjList = getPublicViewCannotViewSession(tmpSessionObjList);

        // Optimized service: keeps all layout children and takes tracks from the track table,
        // top-level and not titled no-Track.
        if (UtilClass.IS_OPTIMIZED_SERVICE) {
            if (tmpLayoutChildObjList != null) {
                layoutChildObjList = new ArrayList<LayoutChild>();
                for (LayoutChild layoutChild : tmpLayoutChildObjList) {
                    layoutChildObjList.add(layoutChild);
                }
                if (layoutChildObjList != null) {
                    Collections.sort(layoutChildObjList,
                            new Comparator<LayoutChild>() {

                                @Override
                                public int compare(LayoutChild lhs,
                                                   LayoutChild rhs) {
                                    return lhs.value
                                            .compareToIgnoreCase(rhs.value);
                                }
                            });
                }
            }

            if (tmpTrackObjList != null) {
                trackSessionObjList = new ArrayList<Session>();
                for (Session s : tmpTrackObjList) {
                    if (s.parentID.trim().equalsIgnoreCase("0")
                            && !s.title.trim().equalsIgnoreCase("no-Track")) {
                        trackSessionObjList.add(s);
                    }
                }
                if (trackSessionObjList != null) {
                    Collections.sort(trackSessionObjList,
                            new Comparator<Session>() {

                                @Override
                                public int compare(Session lhs, Session rhs) {
                                    return lhs.title
                                            .compareToIgnoreCase(rhs.title);
                                }
                            });
                }
            }
        } else {

            // Non-optimized: drops private layout children and treats as tracks the sessions with
            // hasChild true and a parentID that is not blank after trimming.
            if (tmpLayoutChildObjList != null) {
                layoutChildObjList = new ArrayList<LayoutChild>();
                for (LayoutChild layoutChild : tmpLayoutChildObjList) {
                    if (!layoutChild.isPrivate.trim().equalsIgnoreCase("true")) {
                        layoutChildObjList.add(layoutChild);
                    }
                }
                if (layoutChildObjList != null) {
                    Collections.sort(layoutChildObjList,
                            new Comparator<LayoutChild>() {

                                @Override
                                public int compare(LayoutChild lhs,
                                                   LayoutChild rhs) {
                                    return lhs.value
                                            .compareToIgnoreCase(rhs.value);
                                }
                            });
                }
            }
            if (sessionObjList != null) {
                trackSessionObjList = new ArrayList<Session>();
                for (Session s : sessionObjList) {
                    if (s.hasChild.trim().equalsIgnoreCase("true")
                            && !s.parentID.trim().equals("")) {
                        trackSessionObjList.add(s);
                    }
                }
                if (trackSessionObjList != null) {
                    Collections.sort(trackSessionObjList,
                            new Comparator<Session>() {

                                @Override
                                public int compare(Session lhs, Session rhs) {
                                    return lhs.title
                                            .compareToIgnoreCase(rhs.title);
                                }
                            });
                }
            }
        }
        setTab(selectedTab, sessionObjList, layoutChildObjList,
                trackSessionObjList);

    }

    @Override
    public void onStart() {
        super.onStart();
        // The Flurry session call is wrapped, so any exception is printed and the lifecycle
        // continues.
        try {
            // Start Flurry Session
            FlurryAgent.onStartSession(getActivity(),
                    UtilClass.FLURY_API_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Ends Flurry Session
            FlurryAgent.onEndSession(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        // Leaving the screen restores touch mode 1 on the activity's sm, hides the bell area and
        // saves the current tab's position. The offset is the first child's top minus the list
        // padding, the value setSelectionFromTop expects back; with no child it is 0.
        super.onPause();
        ((MainHome_Activity) getActivity()).sm.setTouchModeAbove(1);
        bell_rell.setVisibility(View.GONE);
        if (selectedTab == 3) {
            scrollindex = listViewType.getFirstVisiblePosition();
            View v = listViewType.getChildAt(0);
            top = (v == null) ? 0 : (v.getTop() - listViewType.getPaddingTop());
        } else if (selectedTab == 1) {
            timescrollindex = listView.getFirstVisiblePosition();
            View v = listView.getChildAt(0);
            timetop = (v == null) ? 0 : (v.getTop() - listView
                    .getPaddingTop());
        } else if (selectedTab == 2) {
            trackcrollindex = lv_track_list.getFirstVisiblePosition();
            View v = lv_track_list.getChildAt(0);
            tracktop = (v == null) ? 0 : (v.getTop() - lv_track_list
                    .getPaddingTop());
        }
    }

    /**
     * Linear search of trackSessionObjList for the entry whose instanceId equals parentId ignoring
     * case. Returns its title, or an empty string when nothing matches or the list is null.
     */
    private String getSessionTrackName(String parentId) {
        String sessionTrackName = "";
        if (trackSessionObjList != null) {
            for (Session sessObj : trackSessionObjList) {
                if (sessObj != null) {
                    if (sessObj.instanceId.equalsIgnoreCase(parentId)) {
                        sessionTrackName = sessObj.title;
                        break;
                    }

                }
            }

        }

        return sessionTrackName;
    }

    void callTrackDetailsPage(Session session) {
        if (session != null) {
            if (getActivity().getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getActivity()
                        .getCurrentFocus().getWindowToken(), 0);
            }
            // Both flags are read after returning. isDetailClick makes onCreateView reopen this
            // tab, and ISDETAIL_CLICKED makes populateList restore the saved scroll instead of
            // jumping to the current session.
            isDetailClick = true;

            util.ISDETAIL_CLICKED = true;

            // TrackSessionFragment receives the track's instanceId and title.
            Bundle bndl = new Bundle();
            bndl.putString("TrackID", session.instanceId);
            bndl.putString("TrackName", session.title);

            ((MainHome_Activity) getActivity()).util.startFragment(
                    SessionCatalog_Fragment.this, new TrackSessionFragment(),
                    "TrackSessionFragment", bndl);
        }

    }

    void callDetailsPage(Session session) {
        if (session != null) {
            if (getActivity().getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getActivity()
                        .getCurrentFocus().getWindowToken(), 0);
            }
            System.out.println("----------SESSION ID:-----" + session.instanceId);
            isDetailClick = true;

            util.ISDETAIL_CLICKED = true;

            // The detail screen gets the session id plus its track's title, resolved from
            // parentID. A session outside any listed track gets an empty name.
            Bundle bndl = new Bundle();
            bndl.putString("SESSIONID", session.instanceId);

            String sessTrackName = getSessionTrackName(session.parentID);
            bndl.putString("SESSIONTRACKNAME", sessTrackName);
            MyApplication.setScreenNameGa(
                    (MainHome_Activity) getActivity(), "Session Info");

            ((MainHome_Activity) getActivity()).util.startFragment(
                    SessionCatalog_Fragment.this, new SessionInfo_Fragment(),
                    "SessionInfo_Fragment", bndl);
        }


    }

    /**
     * Filters sessions for the current user and returns a new list, or null for null input. A
     * logged-in user's cannotView and privateView strings are split on commas. Public sessions are
     * kept for a guest unless they carry a privateView. For a user, they are dropped when their
     * cannotView matches any user token, and otherwise kept if their privateView is blank or
     * matches a token. Private sessions are never kept for a guest, and a user needs a matching
     * privateView.
     */
    ArrayList<Session> getPublicViewCannotViewSession(
            ArrayList<Session> tmpSessionObjList) {
        ArrayList<Session> sessionObjList = null;
        if (tmpSessionObjList != null) {
            sessionObjList = new ArrayList<Session>();

            boolean isAddable = false;
            boolean isLogin = false;
            boolean isCannotView = false;
            String[] canNotViewArray = null;
            String[] privateViewArray = null;
            if (((MainHome_Activity) getActivity()).util.user != null) {
                isLogin = true;
                canNotViewArray = ((MainHome_Activity) getActivity()).util.user.cannotView
                        .trim().split(",");
                privateViewArray = ((MainHome_Activity) getActivity()).util.user.privateView
                        .trim().split(",");
            }
            for (Session session : tmpSessionObjList) {

                boolean isPrivateView;

                // isPrivate is compared after trimming and ignoring case, so " TRUE " also counts
                // as private.
                if (session.isPrivate.trim().equalsIgnoreCase("true")) {
                    isPrivateView = true;

                } else {
                    isPrivateView = false;
                }

                if (!isPrivateView) { // is public

                    if (isLogin) {

                        // isCannotView and isAddable are declared outside the loop, so each is
                        // reset per session before use. Without the reset, one session's result
                        // would carry into the next.
                        isCannotView = false;

                        // canNotView

                        if (session.cannotView != null
                                && session.cannotView.trim().length() > 0
                                && canNotViewArray != null) {
                            int canNotViewArraySize = canNotViewArray.length;
                            // Example: a user cannotView of "A, B" splits into "A" and " B". A
                            // session whose cannotView is "b" matches the trimmed second token and
                            // is hidden.
                            for (int i = 0; i < canNotViewArraySize; i++) {
                                if (canNotViewArray[i].trim()
                                        .equalsIgnoreCase(
                                                session.cannotView.trim())) {
                                    isCannotView = true;
                                    break;
                                }
                            }
                        }
                        isAddable = false;
                        if (!isCannotView) { // check privateView
                            if (session.privateView != null
                                    && session.privateView.trim().length() > 0
                                    && privateViewArray != null) {
                                int privateViewArraySize = privateViewArray.length;
                                for (int i = 0; i < privateViewArraySize; i++) {
                                    if (privateViewArray[i].trim()
                                            .equalsIgnoreCase(
                                                    session.privateView.trim())) {
                                        isAddable = true;
                                        break;
                                    }
                                }
                            } else {// privateView is not assigned
                                isAddable = true;
                            }
                        }

                        if (isAddable) {
                            sessionObjList.add(session);
                        }

                    } else {

                        // Guest on a public session: any non-blank privateView hides it, since
                        // there is no user token to match.
                        if (session.privateView != null
                                && session.privateView.trim().length() > 0) {
                            continue;
                        }
                        sessionObjList.add(session);

                    }

                } else { // is private
                    if (isLogin) {
                        isCannotView = false;

                        // canNotView

                        if (session.cannotView != null
                                && session.cannotView.trim().length() > 0
                                && canNotViewArray != null) {
                            int canNotViewArraySize = canNotViewArray.length;
                            for (int i = 0; i < canNotViewArraySize; i++) {
                                if (canNotViewArray[i].trim()
                                        .equalsIgnoreCase(
                                                session.cannotView.trim())) {
                                    isCannotView = true;
                                    break;
                                }
                            }
                        }
                        // Private session: unlike the public branch there is no else, so a blank
                        // privateView leaves isAddable false and the session hidden.
                        isAddable = false;
                        if (!isCannotView) {
                            // check privateView
                            if (session.privateView != null
                                    && session.privateView.trim().length() > 0
                                    && privateViewArray != null) {
                                int privateViewArraySize = privateViewArray.length;
                                for (int i = 0; i < privateViewArraySize; i++) {
                                    if (privateViewArray[i].trim()
                                            .equalsIgnoreCase(
                                                    session.privateView.trim())) {
                                        isAddable = true;
                                        break;
                                    }
                                }
                            }
                        }

                        if (isAddable) {
                            sessionObjList.add(session);
                        }

                    }
                }
            }
        }
        return sessionObjList;
    }

    /**
     * Case-insensitive substring match on the title. A blank query returns data itself, not a
     * copy; otherwise the result is a new list, empty when data is null. Example: "note" keeps a
     * session titled "Keynote", because the lower-case title contains it.
     */
    ArrayList<Session> getSearchResult(ArrayList<Session> data, String str) {


        ArrayList<Session> list;
        if (!UtilClass.isNullOrBlank(str)) {
            list = new ArrayList<Session>();
            str = str.toLowerCase();

            if (data != null) {
                for (int i = 0; i < data.size(); i++) {
                    Session session = data.get(i);
                    if (session.title.toLowerCase().indexOf(str) > -1) {
                        list.add(session);
                    }

                }
            }
        } else {
            list = data;
        }
        return list;
    }

    /**
     * Redraws the chosen tab. Only tabType is read; the session, track and bookmark lists come
     * from the fields, so callers must assign those first. Tab 1 builds the day labels and hands
     * the chosen day to filterSession, and tab 2 reapplies the saved track filter. Any other value
     * builds the agenda days from bookmarkSessionObjList and draws the selected day.
     */
    void setTab(final int tabType, ArrayList<Session> objSessionData,
                ArrayList<LayoutChild> objLayoutChildData,
                ArrayList<Session> objTrackData) {
        if (getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity()
                    .getCurrentFocus().getWindowToken(), 0);
        }

        // Every tab's back strip is coloured, then the strip under the active tab is hidden.
        btnCatBackView
                .setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
        btnDateBackView
                .setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
        btnTypeBackView
                .setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());

        if (tabType == 1) {
            rl_date_header.setVisibility(View.VISIBLE);

            btnDate.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
            btnCategory.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
            btnType.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
            btnDateBackView.setVisibility(View.GONE);
            btnCatBackView.setVisibility(View.VISIBLE);
            btnTypeBackView.setVisibility(View.VISIBLE);
        } else if (tabType == 2) {
            rl_date_header.setVisibility(View.GONE);
            btnDate.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
            btnCategory.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
            btnType.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
            btnDateBackView.setVisibility(View.VISIBLE);
            btnCatBackView.setVisibility(View.GONE);
            btnTypeBackView.setVisibility(View.VISIBLE);
        } else if (tabType == 3) {
            rl_date_header.setVisibility(View.VISIBLE);
            btnDate.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
            btnCategory.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
            btnType.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
            btnDateBackView.setVisibility(View.VISIBLE);
            btnCatBackView.setVisibility(View.VISIBLE);
            btnTypeBackView.setVisibility(View.GONE);
        }

        if (tabType == 1) {
            iv_filter.setVisibility(View.GONE);

            // Labels are rebuilt from scratch. Equal dates collapse to one entry, and a startDate
            // that does not parse as yyyy-MM-dd is skipped with a printed stack trace.
            if (filterKeyMap == null) {
                filterKeyMap = new HashMap<String, String>();
            }
            filterKeyMap.clear();

            SimpleDateFormat sdfDest = new SimpleDateFormat("MMM d, yyyy");

            if (sessionObjList != null) {

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                for (Session session : sessionObjList) {
                    String key = session.startDate.trim();
                    if (key != null && key.length() > 0) {
                        try {
                            Date date = sdf.parse(key);
                            filterKeyMap.put(sdfDest.format(date), key);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
            tempsectionLettersList = new ArrayList<String>(
                    filterKeyMap.keySet());

            // Sorts labels chronologically by parsing them back with the same pattern. A pair that
            // fails to parse compares as equal (0).
            Collections.sort(tempsectionLettersList,
                    new Comparator<String>() {
                        public int compare(String lhs, String rhs) {

                            int i = 0;
                            try {
                                Date lhsDate = sdfDest.parse(lhs);
                                Date rhsDate = sdfDest.parse(rhs);
                                i = lhsDate.compareTo(rhsDate);
                            } catch (Exception e) {

                            }

                            return i;
                        }
                    });

            // headerSize sets the arrow limits in the click handlers and in filterSession.
            headerSize = tempsectionLettersList.size();
            // Until the user picks a day with an arrow or the dialog, the tab opens on the day of
            // the session util reports as current, if that session is a child (parentID not 0).
            // indexOf returns -1 when the day is absent, and that is clamped to 0 below. With
            // three days and the current session on the last one, headerPos becomes 2.
            if (!util.isHeaderPositionSelected) {
                Session mSession = util
                        .getCurrentSession(dbHandler);
                if (mSession != null && !mSession.parentID.equalsIgnoreCase("0")) {

                    String key = mSession.startDate;
                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat sdf2 = new SimpleDateFormat("MMM d, yyyy");

                    try {

                        Date date = sdf1.parse(key);

                        headerPos = tempsectionLettersList
                                .indexOf(sdf2.format(date));
                    } catch (ParseException e) {
                        e.printStackTrace();

                    }

                }

            }

            if (headerPos < 0) {
                headerPos = 0;
            }
            // No days at all: hides the date header and disables the search box instead of
            // filtering.
            if (!tempsectionLettersList.isEmpty()
                    && tempsectionLettersList.size() > headerPos) {
                // so we set the first header selected here
                filterSession(null, tempsectionLettersList.get(headerPos),
                        headerPos);
            } else {
                rl_date_header.setVisibility(View.GONE);
                edtxt_search.setEnabled(false);

            }

        } else if (tabType == 2) {
            iv_filter.setVisibility(View.VISIBLE);
            // Tab 2 reuses the saved track, date and index. With index 0, filterSession shows all
            // sessions and every track.
            if (trackSessionObjList != null) {
                // so we set the first header selected here

                filterSession(selectedTrack, selectedfilterdate,
                        selectedfilterIndex);
            } else {
                rl_date_header.setVisibility(View.GONE);
                edtxt_search.setEnabled(false);
            }

        } else {
            iv_filter.setVisibility(View.GONE);
            // Agenda days use the same label scheme, built from bookmarkSessionObjList.
            if (filterKeyMap == null) {
                filterKeyMap = new HashMap<String, String>();
            }
            filterKeyMap.clear();

            SimpleDateFormat sdfDest = new SimpleDateFormat("MMM d, yyyy");

            if (bookmarkSessionObjList != null) {

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                for (Session session : bookmarkSessionObjList) {
                    String key = session.startDate.trim();
                    if (key != null && key.length() > 0) {
                        try {
                            Date date = sdf.parse(key);
                            filterKeyMap.put(sdfDest.format(date), key);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
            tempsectionLettersList = new ArrayList<String>(
                    filterKeyMap.keySet());

            Collections.sort(tempsectionLettersList,
                    new Comparator<String>() {
                        public int compare(String lhs, String rhs) {

                            int i = 0;
                            try {
                                Date lhsDate = sdfDest.parse(lhs);
                                Date rhsDate = sdfDest.parse(rhs);
                                i = lhsDate.compareTo(rhsDate);

                            } catch (Exception e) {

                            }

                            return i;
                        }
                    });

            ArrayList<Session> tempList = new ArrayList<Session>();

            if (tempsectionLettersList != null
                    && !tempsectionLettersList.isEmpty()) {
                if (bookmarkSessionObjList != null) {
                    // If the day list shrank to myAgendaheaderPos entries, this steps back one day
                    // so the index is in range again; for example, size 2 with position 2 becomes
                    // 1. Only one step is taken.
                    if (tempsectionLettersList.size() <= myAgendaheaderPos) {
                        myAgendaheaderPos--;
                    }
                    if (tempsectionLettersList.size() > myAgendaheaderPos) {
                        String key = filterKeyMap.get(tempsectionLettersList
                                .get(myAgendaheaderPos));
                        selectedfilterIndex = myAgendaheaderPos;
                        for (Session session : bookmarkSessionObjList) {

                            if (session.startDate
                                    .equalsIgnoreCase(key)) {
                                tempList.add(session);
                            }
                        }
                    }
                }
            } else {
                rl_date_header.setVisibility(View.GONE);
            }
            // As in the arrow handlers: keep the full day in dataObject, apply the search text,
            // refresh the size and draw.
            dataObject = tempList;
            String str = edtxt_search.getText().toString();
            tempList = getSearchResult(dataObject, str);

            myAgendaheaderSize = tempsectionLettersList.size();
            populateList(selectedTab, tempList, layoutChildObjList,
                    trackSessionObjList);

        }

    }

    /**
     * Binds objSessionData (null is treated as empty) to the tab's view, hides the other lists and
     * toggles the no-result panel. Tabs 1 and 3 scroll either to the current session or to the
     * saved position. Tab 2 ignores objSessionData and lists the tracks from objTrackData.
     */
    void populateList(int tabType, ArrayList<Session> objSessionData,
                      ArrayList<LayoutChild> objLayoutChildData,
                      ArrayList<Session> objTrackData) {
        if (objSessionData == null) {
            objSessionData = new ArrayList<Session>();
        }
        ll_include_search_cont.setVisibility(View.VISIBLE);


        if (objSessionData != null) {

            if (tabType == 1) {
                listView.setVisibility(View.VISIBLE);
                listViewCategory.setVisibility(View.GONE);
                lv_track_list.setVisibility(View.GONE);
                listViewType.setVisibility(View.GONE);
                myagendalistView.setVisibility(View.GONE);

                // The no-result panel and the list container are shown one at a time, never both.
                if (!objSessionData.isEmpty()) {
                    ll_no_result.setVisibility(View.GONE);
                    rl_amaz_listview_cont.setVisibility(View.VISIBLE);
                } else {
                    ll_no_result.setVisibility(View.VISIBLE);
                    rl_amaz_listview_cont.setVisibility(View.GONE);
                }

                // Set Adapter here
                listView.setAdapter(new CatalogAdapter(getActivity(),
                        objSessionData, tabType, objLayoutChildData,
                        objTrackData, false));
                // DataCatalog builds grouped rows from the same arguments given to CatalogAdapter.
                // util looks up the current session's position in them, returning -1 when it is
                // absent.
                List<Pair<String, List<Session>>> all = new DataCatalog(
                        objSessionData, tabType, objLayoutChildData,
                        objTrackData).getAllData();
                int position = util.getCurrentSessionPosition(all,
                        dbHandler);
                // On a fresh entry with a current session, a task posted 500 ms later on the main
                // thread scrolls to it. After returning from a detail screen, or with no current
                // session, the saved time-tab position is restored instead.
                if (!util.ISDETAIL_CLICKED) {
                    if (position > -1) {
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                View listItem = listView
                                        .getAdapter()
                                        .getAmazingView(position, null, listView);
                                listItem.measure(0, 0);
                                int list_child_item_height = listItem
                                        .getMeasuredHeight();
                                listView.smoothScrollToPositionFromTop(
                                        position, 0);
                            }
                        }, 500);// time in millis

                    } else {
                        listView.setSelectionFromTop(timescrollindex,
                                timetop);
                    }
                } else {
                    listView.setSelectionFromTop(timescrollindex,
                            timetop);
                }

                img_down.setVisibility(View.GONE);

                // The drop-down arrow appears only when there is more than one day to choose.
                if (tempsectionLettersList.size() > 1) {
                    img_down.setVisibility(View.VISIBLE);
                }

            } else if (tabType == 2) {

                listView.setVisibility(View.GONE);
                listViewCategory.setVisibility(View.GONE);
                lv_track_list.setVisibility(View.VISIBLE);
                listViewType.setVisibility(View.GONE);
                myagendalistView.setVisibility(View.GONE);
                ll_include_search_cont.setVisibility(View.VISIBLE);

                iv_filter.setVisibility(View.GONE);

                // withoutNoTrack is rebuilt on each call: tracks not titled no-Track that have
                // sessions under their instanceId, found with one database query per track. It is
                // then sorted by display order and title, as in onCreateView.
                withoutNoTrack = new ArrayList<Session>();
                if (objTrackData != null && !objTrackData.isEmpty()) {

                    for (int x = 0; x < objTrackData.size(); x++) {
                        final Session session = objTrackData.get(x);
                        if (!session.title
                                .equalsIgnoreCase("no-Track")) {
                            ArrayList<Session> tracksessionlist = dbHandler.getAllSessionByTrack(session.instanceId, util.currentevents.eventID);
                            if (tracksessionlist != null && !tracksessionlist.isEmpty()) {
                                withoutNoTrack.add(session);
                            }


                        }
                    }


                    Collections.sort(withoutNoTrack,
                            new Comparator<Session>() {

                                @Override
                                public int compare(Session lhs, Session rhs) {

                                     /* Order tracks by title display order*/
                                    int lhstitleDisplayOrder = Integer
                                            .parseInt(lhs.titleDisplayOrder);
                                    int rhstitleDisplayOrder = Integer
                                            .parseInt(rhs.titleDisplayOrder);

                             /* To show track in ascending order we are comparing track title
                                when title display order is same.*/
                                    return lhstitleDisplayOrder == rhstitleDisplayOrder ? lhs.title
                                            .toLowerCase()
                                            .compareToIgnoreCase(rhs.title.toLowerCase())
                                            : lhstitleDisplayOrder
                                            - rhstitleDisplayOrder;
                                }


                            });
                    ll_no_result.setVisibility(View.GONE);
                    rl_amaz_listview_cont.setVisibility(View.VISIBLE);
                } else {
                    ll_no_result.setVisibility(View.VISIBLE);
                    rl_amaz_listview_cont.setVisibility(View.GONE);
                }


                // Each call creates a new TrackAdapter, then the saved track scroll is restored.
                lv_track_list.setAdapter(new TrackAdapter(SessionCatalog_Fragment.this, android.R.layout.simple_list_item_1, withoutNoTrack));
                lv_track_list.setSelectionFromTop(trackcrollindex,
                        tracktop);
            } else if (tabType == 3) {

                // At the first and last day the arrows go INVISIBLE rather than GONE, so they keep
                // their layout space. With myAgendaheaderSize 1, both arrows hide.
                img_frwd.setVisibility(View.VISIBLE);
                img_bkwrd.setVisibility(View.VISIBLE);

                if (myAgendaheaderPos == (myAgendaheaderSize - 1)) {
                    img_frwd.setVisibility(View.INVISIBLE);
                }
                if (myAgendaheaderPos == 0) {
                    img_bkwrd.setVisibility(View.INVISIBLE);
                }

                listView.setVisibility(View.GONE);
                lv_track_list.setVisibility(View.GONE);
                listViewCategory.setVisibility(View.GONE);
                listViewType.setVisibility(View.GONE);
                myagendalistView.setVisibility(View.VISIBLE);

                if (!objSessionData.isEmpty()) {
                    ll_no_result.setVisibility(View.GONE);
                    rl_amaz_listview_cont.setVisibility(View.VISIBLE);
                } else {
                    ll_no_result.setVisibility(View.VISIBLE);
                    rl_amaz_listview_cont.setVisibility(View.GONE);
                }

                // The header shows the selected agenda day in the event's own dateFormat,
                // converted from the raw yyyy-MM-dd key.
                if (tempsectionLettersList != null && !tempsectionLettersList.isEmpty() && tempsectionLettersList.size() > myAgendaheaderPos) {
                    String key = filterKeyMap.get(tempsectionLettersList.get(myAgendaheaderPos));
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat sdfDest = new SimpleDateFormat(util.currentevents.dateFormat);


                    try {
                        Date date = sdf.parse(key);
                        tv_date.setText(sdfDest.format(date));
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                }

                // Set Adapter here
                listViewType.setAdapter(new CatalogAdapter(getActivity(),
                        objSessionData, tabType, objLayoutChildData,
                        objTrackData, false));
                //Set Adapter to RecyclerView

                myagendalistadapter = new MyAgendaAdapter(getActivity(), objSessionData);
                ((MyAgendaAdapter) myagendalistadapter)
                        .setMode(Attributes.Mode.Single);

                // Single mode from the swipe library is set before the adapter is attached.
                // clickListener routes row taps to callDetailsPage.
                myagendalistView.setAdapter(myagendalistadapter);
                ((MyAgendaAdapter) myagendalistadapter).setAdapterItemClickListener(clickListener);


                List<Pair<String, List<Session>>> all = new DataCatalog(
                        objSessionData, tabType, objLayoutChildData,
                        objTrackData).getAllData();
                int position = util.getCurrentSessionPosition(all,
                        dbHandler);
                // Same choice as on tab 1, but the target row lands one measured row height below
                // the top. measure(0, 0) measures with an unspecified size in both directions.
                if (!util.ISDETAIL_CLICKED) {
                    if (position > -1) {
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                View listItem = listViewType.getAdapter().getAmazingView(position, null, listViewType);
                                listItem.measure(0, 0);
                                int list_child_item_height = listItem.getMeasuredHeight();
                                listViewType.smoothScrollToPositionFromTop(position, list_child_item_height);
                            }
                        }, 500);// time in millis

                    } else {
                        listViewType.setSelectionFromTop(scrollindex,
                                top);
                    }
                } else {
                    listViewType.setSelectionFromTop(scrollindex,
                            top);
                }

                img_down.setVisibility(View.GONE);
                if (tempsectionLettersList != null && tempsectionLettersList.size() > 1) {
                    img_down.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Tablet in landscape only. One second after the call, if the fragment back stack is empty and
     * the time list has rows, it opens the first session's details.
     */
    void showFirstItem() {
        if (((MainHome_Activity) getActivity()).util.isTablet
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    int cnt = getActivity().getSupportFragmentManager()
                            .getBackStackEntryCount();
                    System.out.println("-----ABC--COUNT------" + cnt);
                    if (cnt == 0
                            && listView.getAdapter().getCount() > 0) {
                        Session session = (Session) listView.getAdapter()
                                .getItem(0);
                        callDetailsPage(session);
                    }
                }
            }, 1000);
        }

    }

    /**
     * Returning to the screen refreshes the bell status and sets touch mode 2 on the activity's
     * sm. It clears the search, which the TextWatcher turns into a redraw of dataObject, and on
     * the agenda tab it reloads bookmarks.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainHome_Activity) getActivity()).setNotificationStatus();
        ((MainHome_Activity) getActivity()).sm.setTouchModeAbove(2);
        if (edtxt_search != null) {
            edtxt_search.setText("");
        }

        if (selectedTab == 3) {
            populateBookMarkListView();
        }

    }

    private void getBookMarkSessions() {
        populateBookMarkListView();
    }

    /**
     * Rebuilds bookmarkSessionObjList from the current user's itinerary sessions for the event,
     * sorted by start date and time. It then redraws through setTab and restores the agenda
     * scroll. util.user must be set.
     */
    private void populateBookMarkListView() {
        dbHandler.open();
        bookmarkSessionObjList = new ArrayList<Session>();
        ArrayList<Session> ItinerarySession = dbHandler.getItinerarySession(((MainHome_Activity) getActivity()).util.currentevents.eventID,
                ((MainHome_Activity) getActivity()).util.user.userID);
        if (ItinerarySession != null && !ItinerarySession.isEmpty()) {
            if (bookmarkSessionObjList == null) {
                bookmarkSessionObjList = new ArrayList<Session>();
            }
            bookmarkSessionObjList.addAll(ItinerarySession);

        }
        if (bookmarkSessionObjList != null
                && !bookmarkSessionObjList.isEmpty()) {
            // Sorting parses "yyyy-MM-dd HH:mm" with an English locale. A pair that fails to parse
            // compares as 0.
            Collections.sort(bookmarkSessionObjList,
                    new Comparator<Session>() {
                        public int compare(Session lhs, Session rhs) {

                            SimpleDateFormat sdf = new SimpleDateFormat(
                                    "yyyy-MM-dd HH:mm", new Locale("en"));
                            int i = 0;
                            try {
                                Date lhsDate = sdf.parse(lhs.startDate + " "
                                        + lhs.startTime);
                                Date rhsDate = sdf.parse(rhs.startDate + " "
                                        + rhs.startTime);
                                i = lhsDate.compareTo(rhsDate);
                            } catch (Exception e) {

                            }

                            return i;
                        }
                    });
        }

        dbHandler.close();
        setTab(selectedTab, bookmarkSessionObjList, layoutChildObjList,
                trackSessionObjList);
        if (selectedTab == 3 && listViewType != null) {
            listViewType.setSelectionFromTop(scrollindex,
                    top);
        }

    }

    /**
     * Syncs the calendar flag of each session marked as added: 1 when checkSessionExists finds a
     * matching device calendar event, 0 otherwise.
     */
    public void removeDataFromCalender() {
        ArrayList<Session> calenderlist = dbHandler.getAddedCalenderSession(
                ((MainHome_Activity) getActivity()).util.currentevents.eventID);
        if (calenderlist != null && !calenderlist.isEmpty()) {
            for (int k = 0; k < calenderlist.size(); k++) {
                if (checkSessionExists(getActivity().getContentResolver(),
                        calenderlist.get(k))) {
                    dbHandler.addorremoveFromCalender(
                            calenderlist.get(k).instanceId, 1);

                } else {
                    dbHandler.addorremoveFromCalender(
                            calenderlist.get(k).instanceId, 0);

                }
            }
        }
    }

    /**
     * Looks for a device calendar event that matches the session. Querying CalendarContract.Events
     * needs the calendar read permission, and the query runs on the calling thread.
     */
    @SuppressLint("NewApi")
    private boolean checkSessionExists(ContentResolver cr, Session session) {
        boolean flag = false;

        // Parses the local start and end, turning a dot in startTime into a colon. A
        // ParseException is printed and the check continues.
        SimpleDateFormat urdf = new SimpleDateFormat(DATE_FORMAT);
        try {
            if (session.startTime.contains(".")) {
                urdf.parse(session.startDate.trim() + " "
                        + session.startTime.replace(".", ":"));
                urdf.parse(session.endDate.trim() + " "
                        + session.endTime.replace(".", ":"));

            } else {
                urdf.parse(session.startDate.trim() + " "
                        + session.startTime.trim());
                urdf.parse(session.endDate.trim() + " "
                        + session.endTime.trim());

            }

        } catch (ParseException e) {

            e.printStackTrace();
        }

        // Only rows whose deleted column is not 1 are read, with the six columns listed in the
        // projection.
        String selection = "( (deleted != 1) )";
        Cursor cursor = cr
                .query(CalendarContract.Events.CONTENT_URI,
                        new String[]{CalendarContract.Events.CALENDAR_ID, CalendarContract.Events.TITLE,
                                CalendarContract.Events.DESCRIPTION, CalendarContract.Events.DTSTART,
                                CalendarContract.Events.DTEND, CalendarContract.Events.EVENT_LOCATION},
                        selection, null, null);
        cursor.moveToFirst();
        String[] CNames = new String[cursor.getCount()];

        String startTime = session.UtcstartTime.trim();
        String endTime = session.UtcendTime.trim();

        if (session.startTime.contains(".")) {
            session.startTime.replace(".", ":");
        }
        if (session.endTime.contains(".")) {
            session.endTime.replace(".", ":");
        }

        // Expected times come from the UTC date and time fields, converted by
        // util.convertUTCtoLocal into the long values compared with DTSTART and DTEND.
        long updatesStartTime = util.convertUTCtoLocal(session.UtcstartDate
                + " " + startTime);
        long updatesEndTime = util.convertUTCtoLocal(session.UtcendDate +
                " " + endTime);

        // Walks every row, bounded by the row count. A match needs a non-blank title equal to the
        // session title ignoring case, DTSTART and DTEND equal to the converted times, and an
        // equal location ignoring case. By the projection, column 1 is TITLE, 3 is DTSTART, 4 is
        // DTEND and 5 is EVENT_LOCATION. The first match stops the loop.
        for (int i = 0; i < CNames.length; i++) {
            System.out.println("Session Name:-" + cursor.getString(1));

            if (cursor.getString(1) != null
                    && cursor.getString(1).trim().length() > 0
                    && cursor.getString(1).equalsIgnoreCase(session.title) &&
                    cursor.getString(3) != null &&
                    Long.parseLong(cursor.getString(3)) == updatesStartTime &&
                    cursor.getString(4) != null &&
                    Long.parseLong(cursor.getString(4)) == updatesEndTime
                    && cursor.getString(5) != null
                    && cursor.getString(5).equalsIgnoreCase(session.location)
            ) {
                flag = true;

                break;
            }
            cursor.moveToNext();
        }
        // The cursor is closed before the result is returned.
        if (cursor != null) {
            cursor.close();
        }

        return flag;
    }

    // Adapter for the date filter list
    class StringAdapter extends ArrayAdapter<String> {

        /**
         * Holds the MMM d, yyyy labels. Each row shows its label reformatted with the event's
         * dateFormat.
         */
        private ArrayList<String> objects;
        private Activity context;

        StringAdapter(Fragment context, int textViewResourceId,
                      ArrayList<String> list) {
            super(context.getActivity(), textViewResourceId, list);
            objects = list;
            this.context = context.getActivity();
        }

        /**
         * Holder reuse: a new row inflates the single-choice layout and caches its text view, and
         * recycled rows reuse it. The label is parsed and reformatted on every call, and the text
         * is forced to black.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater li = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder viewholder;

            if (convertView == null) {
                viewholder = new ViewHolder();
                convertView = li.inflate(
                        android.R.layout.simple_list_item_single_choice, null);
                viewholder.tv_text = (TextView) convertView
                        .findViewById(android.R.id.text1);

                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }

            String str = objects.get(position);
            SimpleDateFormat sdfDest = new SimpleDateFormat(util.currentevents.dateFormat);
            SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy");

            try {
                Date date = sdf.parse(str);
                viewholder.tv_text.setText(sdfDest.format(date));
            } catch (Exception e) {
                e.printStackTrace();
            }

            viewholder.tv_text.setTextColor(Color.BLACK);
            return convertView;
        }

        private class ViewHolder {

            TextView tv_text;

        }
    }

    /**
     * This method is implemented to open the filter dialog View
     */
    void openFilterDialog() {
        // The dialog title uses the tab's caption setting for tabs 1 and 2; the agenda tab has a
        // fixed title.
        String title = "";
        if (selectedTab == 1) {
            title = "Filter by "
                    + dbHandler.getSettingValuebyName(
                    "agn_timetab_caption", util.currentevents.eventID);
        } else if (selectedTab == 2) {
            title = "Filter by "
                    + dbHandler.getSettingValuebyName(
                    "agn_tracktab_caption", util.currentevents.eventID);
        } else if (selectedTab == 3) {
            title = "Filter by Date";

        }


        MyApplication.setGATracking(getActivity(), "Arrow", "Down Arrow",
                "popup", null);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        ListView lv;
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View convertView = inflater.inflate(R.layout.filter_dialog,
                null);
        alertDialog.setView(convertView);
        lv = (ListView) convertView.findViewById(R.id.listView);
        Button cancelButton = (Button) convertView
                .findViewById(R.id.btn_csdialog_cancel);
        cancelButton.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        View view_bottom = convertView
                .findViewById(R.id.view_bottom);
        view_bottom
                .setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());


        final TextView textView = (TextView) convertView
                .findViewById(R.id.tv_title);
        textView.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        View view_sep = convertView.findViewById(R.id.view_sep);
        view_sep.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        // Row taps dismiss the dialog, then apply the choice to the current tab: a day index on
        // tab 1, a track on tab 2, or a day drawn inline on the agenda tab.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterview, View v,
                                    int position, long id) {
                if (position > -1) {
                    // dialog is the field assigned by create() below; the listener reads it at
                    // click time.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    if (selectedTab == 1) {
                        // The dialog list is built exactly like setTab's day list, so the row
                        // position is a valid headerPos.
                        util.isHeaderPositionSelected = true;
                        selectedfilterdate = (String) lv.getAdapter()
                                .getItem(position);
                        headerPos = position;

                        MyApplication.setGATracking(getActivity(), "Arrow",
                                "Down Arrow", selectedfilterdate, null);
                        filterSession(null, selectedfilterdate, position);
                    } else if (selectedTab == 2) {
                        // Stored in selectedTrack so later setTab calls reapply it. Row 0 is the
                        // All entry.
                        selectedTrack = (LayoutChild) lv.getAdapter()
                                .getItem(position);
                        if (selectedTrack != null) {
                            filterSession(selectedTrack, null, position);
                        }
                    } else if (selectedTab == 3) {
                        ArrayList<Session> tempList = new ArrayList<Session>();
                        // An agenda day choice also moves myAgendaheaderPos, keeping the arrows in
                        // step with the dialog.
                        selectedfilterIndex = position;
                        myAgendaheaderPos = position;

                        if (bookmarkSessionObjList != null) {
                            String sessionStr = (String) lv.getAdapter()
                                    .getItem(position);
                            String key = filterKeyMap.get(sessionStr);
                            MyApplication.setGATracking(getActivity(),
                                    "Arrow", "Down Arrow", key, null);
                            for (Session session : bookmarkSessionObjList) {

                                if (session.startDate
                                        .equalsIgnoreCase(key)) {
                                    tempList.add(session);
                                }

                            }

                        }
                        dataObject = tempList;
                        String str = edtxt_search.getText().toString();
                        tempList = getSearchResult(dataObject, str);

                        populateList(selectedTab, tempList, layoutChildObjList,
                                trackSessionObjList);

                    }
                }

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        textView.setText(title);

        // Tab 1 rebuilds filterKeyMap and a local sorted day list that shadows the field. The row
        // at selectedfilterIndex is pre-checked.
        if (selectedTab == 1) {
            if (filterKeyMap == null) {
                filterKeyMap = new HashMap<String, String>();
            }
            filterKeyMap.clear();

            SimpleDateFormat sdfDest = new SimpleDateFormat("MMM d, yyyy");

            if (sessionObjList != null) {

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                for (Session session : sessionObjList) {
                    String key = session.startDate.trim();
                    if (key != null && key.length() > 0) {
                        try {
                            Date date = sdf.parse(key);
                            filterKeyMap.put(sdfDest.format(date), key);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
            final ArrayList<String> tempsectionLettersList = new ArrayList<String>(
                    filterKeyMap.keySet());

            Collections.sort(tempsectionLettersList,
                    new Comparator<String>() {
                        public int compare(String lhs, String rhs) {
                            int i = 0;
                            try {
                                Date lhsDate = sdfDest.parse(lhs);
                                Date rhsDate = sdfDest.parse(rhs);
                                i = lhsDate.compareTo(rhsDate);
                            } catch (Exception e) {

                            }


                            return i;
                        }
                    });


            // Date filter list
            StringAdapter adapter = new StringAdapter(
                    SessionCatalog_Fragment.this,
                    android.R.layout.simple_list_item_single_choice,
                    tempsectionLettersList);
            lv.setAdapter(adapter);

            if (selectedfilterIndex > -1) {
                lv.setItemChecked(selectedfilterIndex, true);
            }
        } else if (selectedTab == 2) {
            // The track list starts with an All row keyed -1, so row p > 0 is trackSessionObjList
            // entry p - 1, and filterSession treats position 0 as no filter.
            ArrayList<LayoutChild> layoutChildList = new ArrayList<LayoutChild>();

            LayoutChild all = new LayoutChild();
            all.key = "-1";
            all.value = "All";
            layoutChildList.add(all);

            if (trackSessionObjList != null) {
                for (Session session : trackSessionObjList) {
                    LayoutChild child = new LayoutChild();
                    child.key = session.instanceId.trim();
                    child.value = session.title;
                    layoutChildList.add(child);
                }
            }

            // Track filter list
            FilterAdapter adapter = new FilterAdapter(
                    SessionCatalog_Fragment.this,
                    android.R.layout.simple_list_item_single_choice,
                    layoutChildList);
            lv.setAdapter(adapter);

            if (selectedfilterIndex > -1) {
                lv.setItemChecked(selectedfilterIndex, true);
            }
        } else if (selectedTab == 3) {
            // Agenda days come from the bookmarks, built as in setTab.
            if (filterKeyMap == null) {
                filterKeyMap = new HashMap<String, String>();
            }
            filterKeyMap.clear();

            SimpleDateFormat sdfDest = new SimpleDateFormat("MMM d, yyyy");

            if (bookmarkSessionObjList != null) {

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                for (Session session : bookmarkSessionObjList) {
                    String key = session.startDate.trim();
                    if (key != null && key.length() > 0) {
                        try {
                            Date date = sdf.parse(key);
                            filterKeyMap.put(sdfDest.format(date), key);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
            final ArrayList<String> tempsectionLettersList = new ArrayList<String>(
                    filterKeyMap.keySet());

            Collections.sort(tempsectionLettersList,
                    new Comparator<String>() {
                        public int compare(String lhs, String rhs) {
                            int i = 0;
                            try {
                                Date lhsDate = sdfDest.parse(lhs);
                                Date rhsDate = sdfDest.parse(rhs);
                                i = lhsDate.compareTo(rhsDate);
                            } catch (Exception e) {

                            }

                            return i;
                        }
                    });

            StringAdapter adapter = new StringAdapter(
                    SessionCatalog_Fragment.this,
                    android.R.layout.simple_list_item_single_choice,
                    tempsectionLettersList);
            lv.setAdapter(adapter);

            if (selectedfilterIndex > -1) {
                lv.setItemChecked(selectedfilterIndex, true);
            }
        }

        // The dialog is created every time but shown only with at least two rows. A single day, or
        // a track list holding only All, shows nothing.
        dialog = alertDialog.create();
        if (lv.getCount() > 1) {

            dialog.show();

            // size the dialog height to fit the list, the cancel button and the title
            new Handler().post(new Runnable() {

                @Override
                public void run() {
                    // Height is the list, plus the button, plus twice its top and twice its bottom
                    // padding, plus the title, plus 20 px. For a 300 px list, a 48 px button with
                    // 8 px paddings and a 40 px title: 300 + 48 + 16 + 16 + 40 + 20 = 440. The
                    // calculation is posted, so it runs after show() returns.
                    int height = lv.getHeight()
                            + (cancelButton.getHeight()
                            + cancelButton.getTotalPaddingTop()
                            * 2 + cancelButton
                            .getTotalPaddingBottom() * 2)
                            + textView.getHeight();
                    height += 20;
                    dialog.getWindow().setLayout(
                            ViewGroup.LayoutParams.WRAP_CONTENT, height);
                }
            });
        }
    }

    /**
     * This method is implemented to set selectedfilterdate or selectedTrack
     * base on this the data will change accordingly
     */

    private void filterSession(LayoutChild layoutChild, String datefilter,
                               int position) {
        // Time tab: arrow visibility follows headerPos against headerSize. The sessions whose
        // startDate equals the raw key for datefilter are then collected, and the header shows
        // that date in the event's format.
        if (selectedTab == 1) {
            img_frwd.setVisibility(View.VISIBLE);
            img_bkwrd.setVisibility(View.VISIBLE);

            if (headerPos == headerSize - 1) {
                img_frwd.setVisibility(View.INVISIBLE);
            }
            if (headerPos == 0) {
                img_bkwrd.setVisibility(View.INVISIBLE);
            }

            ArrayList<Session> tempList = new ArrayList<Session>();
            selectedfilterIndex = position;

            if (sessionObjList != null) {
                String key = filterKeyMap.get(datefilter);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat sdfDest = new SimpleDateFormat(util.currentevents.dateFormat);


                try {
                    Date date = sdf.parse(key);
                    tv_date.setText(sdfDest.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                for (Session session : sessionObjList) {

                    if (session.startDate.equalsIgnoreCase(key)) {
                        tempList.add(session);
                    }

                }
            }
            dataObject = tempList;
            String str = edtxt_search.getText().toString();
            tempList = getSearchResult(dataObject, str);

            populateList(selectedTab, tempList, layoutChildObjList,
                    trackSessionObjList);
        } else if (selectedTab == 2) {
            // Track tab: position 0 shows all visible sessions and every track. Any other position
            // keeps sessions whose trimmed parentID equals the track key ignoring case, and passes
            // a single Session built from the LayoutChild so only that track is listed.
            ArrayList<Session> tempList = new ArrayList<Session>();
            ArrayList<Session> tmpTrackObjList = new ArrayList<Session>();
            selectedfilterIndex = position;
            if (position == 0) {
                // Here tempList is sessionObjList itself, so dataObject aliases it.
                // getSearchResult never modifies the list it reads.
                tempList = sessionObjList;
                tmpTrackObjList.addAll(trackSessionObjList);
            } else {
                if (sessionObjList != null) {

                    for (Session session : sessionObjList) {

                        if (session.parentID.trim().equalsIgnoreCase(layoutChild.key)) {
                            tempList.add(session);
                        }
                    }
                    Session aSession = new Session();
                    aSession.instanceId = layoutChild.key;
                    aSession.title = layoutChild.value;
                    tmpTrackObjList.add(aSession);
                }
            }

            dataObject = tempList;
            String str = edtxt_search.getText().toString();
            tempList = getSearchResult(dataObject, str);

            populateList(selectedTab, tempList, layoutChildObjList,
                    tmpTrackObjList);
            // Clearing does not affect what is shown: populateList already copied the qualifying
            // tracks into withoutNoTrack.
            tmpTrackObjList.clear();
        }

    }

    /**
     * Background attendee sync followed by an agenda redraw. doInBackground sends an encrypted
     * request, deletes the attendee rows the response marks as deleted, inserts the returned
     * attendees and stores the last-modified time. onPostExecute adds the sessions the attendee is
     * checked into to bookmarkSessionObjList, removes duplicates, sorts and calls setTab.
     */
    private void getOnlineAttende() {
        new AsyncTask<Object, Object, Object>() {
            private ProgressDialog progdialog;

            @Override
            public void onPreExecute() {
                // The progress dialog cannot be cancelled by the user, so it stays until
                // onPostExecute cancels it.
                progdialog = new ProgressDialog(getActivity(), R.style.CustomDialogTheme);
                progdialog.show();
                progdialog.setContentView(R.layout.customdialog);
                progdialog.setCanceledOnTouchOutside(false);
                progdialog.setIndeterminate(false);
                progdialog.setCancelable(false);

            }

            @Override
            protected Object doInBackground(Object... params) {
                try {
                    HttpManager httpManager = new HttpManager();
                    String eventID = ((MainHome_Activity) getActivity()).util.currentevents.eventID;
                    dbHandler.open();
                    dbHandler.getLastUpdateTime("ATTENDEES",
                            eventID, "0");
                    try {
                        // Request body: parentID and id both carry the event id passed through
                        // EncryptionDecryption.encryptString, strVar carries an encrypted "0", and
                        // two plain fields follow.
                        JSONObject jobj = new JSONObject();

                        jobj.put("parentID",
                                EncryptionDecryption.encryptString(eventID, ""));
                        jobj.put("id",
                                EncryptionDecryption.encryptString(eventID, ""));
                        jobj.put("strVar", EncryptionDecryption.encryptString(
                                "0", ""));

                        jobj.put("attr2", "");
                        jobj.put("requestID", "default");
                        httpManager.setRequestEntity(jobj);

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }


                    HashMap<String, String> headerMap = new HashMap<String, String>();
                    headerMap.put("AccessToken", EncryptionDecryption
                            .encryptString("YOUR_ACCESS_TOKEN", ""));
                    httpManager.setCustomHeader(headerMap);
                    try {
                        String responseInputStream = httpManager
                                .sendHttpRequest("/E2MService.svc/Attendees",
                                        1);
                        if (!UtilClass.isNullOrBlank(responseInputStream)) {
                            ParseAttendee parser = new ParseAttendee();
                            String ResponseID = "Default";
                            parser.doParse(responseInputStream, "5", eventID, eventID,
                                    ResponseID);
                            if (!UtilClass.isNullOrBlank(parser.deleted)) {
                                // The event id is quoted by DatabaseUtils.sqlEscapeString, and the
                                // deleted ids are formatted by toSqlInList.
                                String sql = "DELETE FROM Attendee WHERE EventID="
                                        + DatabaseUtils.sqlEscapeString(parser.eventID) + " AND AttendeeID IN ("
                                        + toSqlInList(parser.deleted) + ")";
                                dbHandler.ExecuteRequest(sql);
                            }

                            if (parser.attendeList != null) {
                                for (Attendee attendee : parser.attendeList) {
                                    dbHandler.insertAttendee(attendee);
                                }
                            }

                            if (!UtilClass.isNullOrBlank(parser.lastModifiedDate)) {
                                dbHandler
                                        .insertLastUpdateTime(
                                                "ATTENDEES",
                                                parser.lastModifiedDate,
                                                parser.eventID, null);

                            }
                            dbHandler.close();
                        }
                    } catch (CS_Exception e) {
                        e.printStackTrace();

                        dbHandler.close();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                if (progdialog != null && progdialog.isShowing()) {
                    progdialog.cancel();
                }

                String sessionId = "";
                String openSession = "";
                Attendee attendObj = null;
                dbHandler.open();
                if (((MainHome_Activity) getActivity()) != null) {
                    attendObj = dbHandler.getAttendeeByID(((MainHome_Activity) getActivity()).util.currentevents.eventID,
                            ((MainHome_Activity) getActivity()).util.user.userID);
                }

                if (attendObj != null) {

                    sessionId = attendObj.attending;


                    // attending holds the session id string passed to getAllCheckedInSession,
                    // along with openSession.
                    if (attendObj != null && sessionId != null
                            && sessionId.trim().length() > 0) {
                        ArrayList<Session> checkedInSession = dbHandler
                                .getAllCheckedInSession(((MainHome_Activity) getActivity()).util.currentevents.eventID, sessionId, openSession);
                        if (checkedInSession != null && !checkedInSession.isEmpty()) {
                            if (bookmarkSessionObjList == null) {
                                bookmarkSessionObjList = new ArrayList<Session>();
                            }
                            bookmarkSessionObjList.addAll(checkedInSession);

                        }
                    }

                }
                // Duplicates must go before sorting, because removeDuplicateValue refills the list
                // in HashMap order.
                removeDuplicateValue();
                if (bookmarkSessionObjList != null && !bookmarkSessionObjList.isEmpty()) {

                    Collections.sort(bookmarkSessionObjList,
                            new Comparator<Session>() {
                                public int compare(Session lhs, Session rhs) {

                                    SimpleDateFormat sdf = new SimpleDateFormat(
                                            "yyyy-MM-dd HH:mm", new Locale("en"));

                                    int i = 0;
                                    try {
                                        Date lhsDate = sdf.parse(lhs.startDate + " " + lhs.startTime);
                                        Date rhsDate = sdf.parse(rhs.startDate + " " + rhs.startTime);
                                        i = lhsDate.compareTo(rhsDate);
                                    } catch (Exception e) {

                                    }


                                    return i;
                                }
                            });

                }

                dbHandler.close();

                // Redraws only while the fragment still has an activity, since setTab dereferences
                // it.
                if (((MainHome_Activity) getActivity()) != null) {
                    setTab(selectedTab, bookmarkSessionObjList,
                            layoutChildObjList, trackSessionObjList);
                    if (selectedTab == 3 && listViewType != null) {
                        listViewType.setSelectionFromTop(scrollindex,
                                top);
                    }
                }

            }
        }.execute(null, null, null);
    }


    /**
     * Turns a comma-separated id string into an SQL IN list. Each item is trimmed and one pair of
     * matching single or double quotes is stripped. Whole integers stay bare, and anything else is
     * quoted by DatabaseUtils.sqlEscapeString. Example: 12, 'ab', -3 gives 12,'ab',-3.
     */
    private static String toSqlInList(String values) {
        StringBuilder sb = new StringBuilder();
        for (String value : values.split(",")) {
            String item = value.trim();
            if (item.length() > 1
                    && ((item.startsWith("'") && item.endsWith("'"))
                    || (item.startsWith("\"") && item.endsWith("\"")))) {
                item = item.substring(1, item.length() - 1);
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(item.matches("-?\\d+") ? item : DatabaseUtils.sqlEscapeString(item));
        }
        return sb.toString();
    }

    /**
     * Keeps one session per instanceId; when an id repeats, the later entry replaces the earlier
     * one. The list is refilled from HashMap values, whose order is unspecified, so callers sort
     * afterwards.
     */
    public void removeDuplicateValue() {
        if (bookmarkSessionObjList != null && !bookmarkSessionObjList.isEmpty()) {

            HashMap<String, Session> hm = new HashMap<String, Session>();

            for (int k = 0; k < bookmarkSessionObjList.size(); k++) {


                hm.put(bookmarkSessionObjList.get(k).instanceId, bookmarkSessionObjList.get(k));


            }

            if(!hm.isEmpty()){
                bookmarkSessionObjList.clear();
                bookmarkSessionObjList.addAll(hm.values());
            }

        }


    }


    /**
     * Clears ISDETAIL_CLICKED so the next draw may scroll to the current session, stops the
     * spinner at once and runs init. An exception from init is swallowed after the spinner is
     * stopped. Offline, it shows the no-network toast instead.
     */
    @Override
    public void onRefresh() {
        util.ISDETAIL_CLICKED = false;

        if (UtilClass.isNetworkAvailable(getActivity())) {
            try {
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }

                init();
            } catch (Exception e) {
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

    @Override
    public void onClick(View v) {
        if (getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity()
                    .getCurrentFocus().getWindowToken(), 0);
        }
        util.ISDETAIL_CLICKED = false;

        // A tab button acts only when switching to a different tab. Each resets that tab's scroll
        // and filter index before clearing the search, because the TextWatcher fires on setText
        // and reads selectedTab and dataObject.
        switch (v.getId()) {
            case R.id.btnCategory:
                if (selectedTab != 2) {
                    MyApplication.setScreenNameGa(
                            (MainHome_Activity) getActivity(), "Session-Tracks");
                    selectedTab = 2;
                    trackcrollindex = 0;
                    tracktop = 0;
                    selectedfilterIndex = 0;
                    if (edtxt_search != null) {
                        edtxt_search.setText("");
                    }

                    setTab(selectedTab, sessionObjList, layoutChildObjList,
                            trackSessionObjList);
                }
                break;
            case R.id.btnDate:
                if (selectedTab != 1) {
                    MyApplication.setScreenNameGa(
                            (MainHome_Activity) getActivity(), "Session-Time");

                    selectedTab = 1;
                    selectedfilterIndex = 0;
                    timescrollindex = 0;
                    timetop = 0;
                    // The time tab reloads the public sessions into dataObject before the search
                    // is cleared; setTab then narrows dataObject to the chosen day.
                    ArrayList<Session> tmpSessionObjList = getPublicSession(dbHandler
                            .getAllSession(util.currentevents.eventID));
                    dataObject = tmpSessionObjList;
                    if (edtxt_search != null) {
                        edtxt_search.setText("");
                    }
                    setTab(selectedTab, sessionObjList, layoutChildObjList,
                            trackSessionObjList);

                    // Reads dataObject as setTab left it: the selected day's sessions when any day
                    // exists, otherwise the full public list. An empty result hides the search
                    // bar.
                    if (dataObject.isEmpty()) {
                        ll_include_search_cont.setVisibility(View.GONE);
                    }
                }
                break;

            case R.id.btnType:
                if (selectedTab != 3) {
                    MyApplication.setScreenNameGa(
                            (MainHome_Activity) getActivity(),
                            "Session-MyAgenda");
                    selectedTab = 3;
                    selectedfilterIndex = 0;
                    scrollindex = 0;
                    top = 0;
                    if (edtxt_search != null) {
                        edtxt_search.setText("");
                    }

                    // The agenda tab loads bookmarks and draws them through
                    // populateBookMarkListView.
                    getBookMarkSessions();

                }
                break;

            case R.id.btn_home:

                ((MainHome_Activity) getActivity()).toggle();
                break;
            // Opens MyNewScheduleList_Fragment with the logged-in user's id as ATTENDEEID.
            // tv_addComment itself is hidden in onCreateView.
            case R.id.tv_addComment:
                Bundle bndl = new Bundle();
                bndl.putString("ATTENDEEID", ((MainHome_Activity) getActivity()).util.user.userID);

                ((MainHome_Activity) getActivity()).util.startFragment(this,
                        new MyNewScheduleList_Fragment(),
                        "MyNewScheduleList_Fragment", bndl);
                break;
            default:
                break;
        }
    }

    /**
     * This method is implemented to change the app theme colour and text colours
     */
    @Override
    public void branding(View view) {

        // Colours both the header inside this fragment's view and the activity's header with the
        // event's top-bar colour; both lookups use the same id.
        RelativeLayout rl_header = (RelativeLayout) view
                .findViewById(R.id.include_header);
        rl_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());


        rl_header = (RelativeLayout) getActivity().findViewById(
                R.id.include_header);
        rl_header
                .setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());


    }


    /**
     * After detaching, sets the support Fragment's private mChildFragmentManager field to null by
     * reflection. A missing field or blocked access is rethrown as a RuntimeException.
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

}
