/*
 * Shows an event's sessions in up to three tabs: by day (tab 1), by track (tab 2) and the user's
 * own agenda of itinerary sessions (tab 3), all read from the local database through
 * DataBaseHandler. onCreateView loads sessions, tracks and layout children, decides which tabs the
 * attendee settings allow, and hands the first one to setTab. setTab rebuilds the day sections and
 * calls filterSession or populateList, which pick the visible list view, apply the search text
 * through getSearchResult and restore saved scroll positions. Shared fields such as selectedTab,
 * headerPos, myAgendaheaderPos, filterKeyMap, tempsectionLettersList and dataObject carry state
 * between these steps, the arrow buttons, the filter dialog and the search box. Pull-to-refresh
 * runs init, and tapping a row opens a detail fragment while isDetailClick marks the view to be
 * restored on return.
 */
package ws.e2m.main.screens.fragments;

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
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.CatalogAdapter;
import ws.e2m.main.adapters.DataCatalog;
import ws.e2m.main.adapters.FilterAdapter;
import ws.e2m.main.adapters.MyAgendaAdapter;
import ws.e2m.main.adapters.TrackAdapter;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshSessionListTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.Session;
import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseAttendee;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.AmazingListView;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.DividerItemDecoration;
import ws.e2m.main.util.UtilClass;

public class SessionCatalog_Fragment extends Fragment implements OnClickListener, ChangeBrand, OnRefreshListener {

    /**
     * Joined pattern for a session's startDate, a space and its startTime. Bookmark sorting and
     * the calendar check parse with it, so the two fields must match the yyyy-MM-dd and HH:mm
     * halves or the parse fails.
     */
    private static String DATE_FORMAT = "yyyy-MM-dd HH:mm";
    public AppPreferences pref;
    DataBaseHandler dbHandler;
    AlertDialog dialog;
    /**
     * Maps a day label in the form MMM d, yyyy to the raw yyyy-MM-dd startDate it came from.
     * setTab and openFilterDialog clear and refill it, from sessionObjList for tab 1 and from
     * bookmarkSessionObjList for tab 3, so its contents belong to whichever tab last rebuilt it. A
     * lookup by label gives back the exact string that is compared against Session.startDate.
     */
    HashMap<String, String> filterKeyMap;
    /**
     * Top-level track sessions (parentID "0", title not "no-Track"). They are the track list for
     * tab 2 and the choices in its filter dialog, and getSessionTrackName searches them to find
     * the track title of a session's parent.
     */
    ArrayList<Session> trackSessionObjList;
    /**
     * Sessions on the user's itinerary for tab 3, rebuilt by populateBookMarkListView and sorted
     * by start date and time. The arrows, the filter dialog and setTab read the agenda's day
     * sections from this list.
     */
    ArrayList<Session> bookmarkSessionObjList;
    ImageView bell, homebtn, editprofilebtn;
    TextView txt_topHeading, btnDate, btnCategory, btnType;
    ImageView tv_addComment;
    AmazingListView listView;
    AmazingListView listViewCategory;
    AmazingListView listViewType;
    TextView tv_taplink, tv_taplinkCategory, tv_taplinkType;
    TextView tv_webview, tv_webviewCategory, tv_webviewType;
    ListView lv_track_list;
    LinearLayout ly_date, ll_no_result;
    TextView tv_date;
    ImageView iv_filter, img_bkwrd, img_frwd, img_down;
    private LinearLayout ll_time_tab, ll_category_tab, ll_type_tab;
    View btnDateBackView, btnCatBackView, btnTypeBackView;
    RecyclerView myagendalistView;
    private String selectedfilterdate;
    private RecyclerView.Adapter myagendalistadapter;
    UtilClass util = UtilClass.getInstance();

    /**
     * Active tab: 1 is the day list, 2 the track list, 3 the personal agenda, and 0 when no tab is
     * enabled. Nearly every method branches on it, including the search TextWatcher, so it must be
     * updated before the search box is cleared or setTab is called.
     */
    int selectedTab = 1;

    private LayoutChild selectedTrack;
    /**
     * Index of the entry checked when the filter dialog opens. On tab 2, index 0 is the added All
     * entry; on tabs 1 and 3 it follows headerPos or myAgendaheaderPos.
     */
    int selectedfilterIndex = 0;
    /**
     * sessionObjList holds every visible session of the event. dataObject holds the slice on
     * screen before the search text is applied, so typing filters dataObject rather than reloading
     * from the database.
     */
    ArrayList<Session> sessionObjList, dataObject;
    ArrayList<LayoutChild> layoutChildObjList;
    private LinearLayout ll_include_search_cont;
    /**
     * Set when a row opens a detail fragment. This fragment instance keeps its fields while it
     * sits on the back stack, so onCreateView runs again on return and uses the flag to redraw the
     * previous tab and slice instead of resetting to the first tab.
     */
    boolean isDetailClick = false;
    /**
     * Saved first visible row and its pixel offset for each tab: scrollindex/top for tab 3,
     * timescrollindex/timetop for tab 1, trackcrollindex/tracktop for tab 2. onPause stores them,
     * populateList restores them with setSelectionFromTop, and switching to a tab resets that
     * tab's pair to zero.
     */
    int scrollindex = 0, top = 0, timescrollindex = 0, timetop = 0, trackcrollindex = 0, tracktop = 0;
    private GeneralSwipeRefreshLayout swipeLayout;
    private RelativeLayout bell_rell;
    RelativeLayout rl_amaz_listview_cont;
    private InputMethodManager imm;
    EditText edtxt_search;
    RelativeLayout rl_date_header;
    /**
     * Number of day sections on tab 1 and tab 3. Together with headerPos and myAgendaheaderPos
     * they decide whether the forward and back arrows may move and whether they are hidden at the
     * ends.
     */
    int headerSize, myAgendaheaderSize;
    public MyAgendaAdapter.ClickListener clickListener;
    int headerPos = 0, myAgendaheaderPos = 0;
    /**
     * Sorted day labels of the active dated tab, indexed by headerPos on tab 1 and
     * myAgendaheaderPos on tab 3, and used as keys into filterKeyMap.
     */
    ArrayList<String> tempsectionLettersList = new ArrayList<String>();
    private Boolean TIME_TABFIRST_TIME = true, MYAGENDA_TABFIRST_TIME = true;
    /**
     * Tracks actually listed on tab 2: those not titled "no-Track" that have at least one session
     * in the database. While tab 2 is active, the search box filters this list.
     */
    private ArrayList<Session> withoutNoTrack = new ArrayList<Session>();
    String sessionTrackName;
    CatalogAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.catalog_fragment_view, container, false);

        // The bell, home and profile buttons belong to the activity's layout, not to this
        // fragment's view, so they are looked up through getActivity() and set up again each time
        // the view is created.
        bell = (ImageView) getActivity().findViewById(R.id.bell);
        branding(view);
        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        homebtn.setVisibility(View.VISIBLE);
        homebtn.setOnClickListener(this);
        editprofilebtn = (ImageView) getActivity().findViewById(R.id.iv_editprofile_btn);
        editprofilebtn.setVisibility(View.GONE);
        bell_rell = (RelativeLayout) getActivity().findViewById(R.id.bell_rell);
        ((MainHome_Activity) getActivity()).setNotificationStatus();
        ly_date = (LinearLayout) view.findViewById(R.id.ly_date);
        // Tapping the date bar opens the same filter dialog as the filter icon.
        ly_date.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                openFilterDialog();

            }
        });
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        rl_date_header = (RelativeLayout) view.findViewById(R.id.rl_date_header);
        btnDate = (TextView) view.findViewById(R.id.btnDate);
        btnCategory = (TextView) view.findViewById(R.id.btnCategory);
        btnType = (TextView) view.findViewById(R.id.btnType);
        edtxt_search = (EditText) view.findViewById(R.id.edtxt_search);
        edtxt_search.getBackground().mutate().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);

        img_frwd = (ImageView) view.findViewById(R.id.img_frwd);
        // Moves one day forward. On tab 1 it marks the header position as chosen by the user, so
        // that setTab later keeps that day instead of jumping to the current session's day, and
        // lets filterSession redraw. On the agenda it rebuilds the slice itself: with three days
        // and myAgendaheaderPos 1 it moves to 2 and shows the bookmarks whose startDate equals the
        // raw date filterKeyMap gives for that label.
        img_frwd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectedTab == 1) {
                    util.isHeaderPositionSelected = true;
                    // The bound keeps the index in range: with headerSize 3 and headerPos 2 the
                    // test is 3 <= 2, so the tap does nothing.
                    if ((headerPos + 1) <= headerSize - 1) {

                        headerPos = headerPos + 1;
                        if (tempsectionLettersList != null && !tempsectionLettersList.isEmpty()) {
                            // The list is checked for emptiness because filterSession needs a
                            // label to look up in filterKeyMap.
                            filterSession(null, tempsectionLettersList.get(headerPos), headerPos);
                            MyApplication.setGATracking(getActivity(), "Arrow", "Right Arrow", tempsectionLettersList.get(headerPos), null);

                        }
                    }
                } else {
                    if ((myAgendaheaderPos + 1) <= myAgendaheaderSize - 1) {

                        myAgendaheaderPos = myAgendaheaderPos + 1;
                        ArrayList<Session> tempList = new ArrayList<Session>();
                        if (bookmarkSessionObjList != null && tempsectionLettersList.size() > myAgendaheaderPos) {
                            String key = filterKeyMap.get(tempsectionLettersList.get(myAgendaheaderPos));
                            MyApplication.setGATracking(getActivity(), "Arrow", "Right Arrow", tempsectionLettersList.get(myAgendaheaderPos), null);
                            for (Session session : bookmarkSessionObjList) {
                                if (session.startDate.equalsIgnoreCase(key)) {
                                    tempList.add(session);
                                }
                            }
                        }
                        // The day slice becomes dataObject, so later typing filters it, and the
                        // current search text is applied before drawing.
                        dataObject = tempList;
                        // Check search
                        String str = edtxt_search.getText().toString();
                        tempList = getSearchResult(dataObject, str);
                        // selectedfilterIndex follows the position so the filter dialog opens with
                        // this day checked.
                        myAgendaheaderSize = tempsectionLettersList.size();
                        selectedfilterIndex = myAgendaheaderPos;
                        populateList(selectedTab, tempList, layoutChildObjList, trackSessionObjList);
                    }


                }

            }
        });
        img_bkwrd = (ImageView) view.findViewById(R.id.img_bkwrd);
        img_down = (ImageView) view.findViewById(R.id.img_down);
        // Mirror of the forward arrow: steps one day back on either tab and stops at index 0.
        img_bkwrd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectedTab == 1) {
                    util.isHeaderPositionSelected = true;
                    if ((headerPos - 1) >= 0) {
                        headerPos = headerPos - 1;
                        if (tempsectionLettersList != null) {
                            filterSession(null, tempsectionLettersList.get(headerPos), headerPos);
                            MyApplication.setGATracking(getActivity(), "Arrow", "Left Arrow", tempsectionLettersList.get(headerPos), null);
                        }
                    }
                } else {

                    if ((myAgendaheaderPos - 1) >= 0) {
                        myAgendaheaderPos = myAgendaheaderPos - 1;
                        ArrayList<Session> tempList = new ArrayList<Session>();
                        if (bookmarkSessionObjList != null && tempsectionLettersList.size() > myAgendaheaderPos) {
                            String key = filterKeyMap.get(tempsectionLettersList.get(myAgendaheaderPos));
                            MyApplication.setGATracking(getActivity(), "Arrow", "Left Arrow", tempsectionLettersList.get(myAgendaheaderPos), null);
                            for (Session session : bookmarkSessionObjList) {
                                if (session.startDate.equalsIgnoreCase(key)) {
                                    tempList.add(session);
                                }
                            }
                        }
                        dataObject = tempList;
                        // Check search
                        String str = edtxt_search.getText().toString();
                        tempList = getSearchResult(dataObject, str);
                        myAgendaheaderSize = tempsectionLettersList.size();
                        selectedfilterIndex = myAgendaheaderPos;
                        populateList(selectedTab, tempList, layoutChildObjList, trackSessionObjList);
                    }

                }

            }
        });
        rl_date_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
        ll_time_tab = (LinearLayout) view.findViewById(R.id.ll_time_tab);
        ll_category_tab = (LinearLayout) view.findViewById(R.id.ll_category_tab);
        ll_type_tab = (LinearLayout) view.findViewById(R.id.ll_type_tab);

        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        tv_addComment = (ImageView) view.findViewById(R.id.tv_addComment);
        tv_addComment.setVisibility(View.GONE);

        tv_addComment.setOnClickListener(this);

        dbHandler = DataBaseHandler.getInstance(getActivity());
        dbHandler.open();
        // Sessions always come from getAllSession. With the optimized service, getAllTrack
        // supplies the tracks separately; without it, tracks are taken from the session list
        // further below.
        ArrayList<Session> tmpSessionObjList = dbHandler.getAllSession(util.currentevents.eventID);

        ArrayList<Session> tmpTrackObjList = null;
        if (UtilClass.IS_OPTIMIZED_SERVICE) {
            tmpTrackObjList = dbHandler.getAllTrack(util.currentevents.eventID);
        }

        ArrayList<LayoutChild> tmpLayoutChildObjList = dbHandler.getLayoutChild(util.currentevents.eventID, "2", "", "");

        txt_topHeading.setText(dbHandler.getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(5)));
        LinearLayout ll_session_catalog = (LinearLayout) view.findViewById(R.id.ll_session_catalog);
        ((MainHome_Activity) getActivity()).setBackground(ll_session_catalog);
        dbHandler.close();

        // The first load keeps every non-private session. populateListView later uses the stricter
        // getPublicViewCannotViewSession, which also applies the user's cannotView and privateView
        // lists.
        sessionObjList = getPublicSession(tmpSessionObjList);


        // Layout children become the track categories. Only those for which getAllSessionByTrack
        // finds at least one session are kept, and they are then sorted by display value ignoring
        // case.
        if (tmpLayoutChildObjList != null) {
            layoutChildObjList = new ArrayList<LayoutChild>();
            for (LayoutChild layoutChild : tmpLayoutChildObjList) {
                ArrayList<Session> tracksessionlist = dbHandler.getAllSessionByTrack(layoutChild.key, util.currentevents.eventID);
                if(tracksessionlist!=null&&!tracksessionlist.isEmpty()){
                    layoutChildObjList.add(layoutChild);
                }
            }
            if (layoutChildObjList != null) {
                Collections.sort(layoutChildObjList, new Comparator<LayoutChild>() {
                    public int compare(LayoutChild lhs, LayoutChild rhs) {
                        return lhs.value.compareToIgnoreCase(rhs.value);
                    }
                });
            }
        }
        // Top-level tracks have parentID "0" and a title other than "no-Track" (case ignored).
        // Without the optimized service, a session must also have hasChild "true" to count as a
        // track.
        if (UtilClass.IS_OPTIMIZED_SERVICE) {
            if (tmpTrackObjList != null) {
                trackSessionObjList = new ArrayList<Session>();
                for (Session s : tmpTrackObjList) {
                    System.out.println("s.title::" + s.title);
                    if (s.parentID.trim().equalsIgnoreCase("0") && !s.title.trim().equalsIgnoreCase("no-Track")) {
                        trackSessionObjList.add(s);
                    }
                }
                // Sorts by numeric titleDisplayOrder, then by title ignoring case.
                // titleDisplayOrder must parse as an int, or Integer.parseInt throws
                // NumberFormatException out of onCreateView. Example: orders 2, 1, 1 with titles
                // B, c, A sort as A, c, B.
                Collections.sort(trackSessionObjList, new Comparator<Session>() {
                    public int compare(Session lhs, Session rhs) {
                        int lhstitleDisplayOrder = Integer.parseInt(lhs.titleDisplayOrder);
                        int rhstitleDisplayOrder = Integer.parseInt(rhs.titleDisplayOrder);
                        return lhstitleDisplayOrder == rhstitleDisplayOrder ? lhs.title.compareToIgnoreCase(rhs.title) : lhstitleDisplayOrder - rhstitleDisplayOrder;
                    }
                });

            }
        } else {
            if (sessionObjList != null) {
                trackSessionObjList = new ArrayList<Session>();
                for (Session s : sessionObjList) {
                    System.out.println("s.title::" + s.title);
                    if (s.hasChild.trim().equalsIgnoreCase("true") && s.parentID.trim().equalsIgnoreCase("0") && !s.title.trim().equalsIgnoreCase("no-Track")) {
                        trackSessionObjList.add(s);
                    }
                }
                Collections.sort(trackSessionObjList, new Comparator<Session>() {
                    public int compare(Session lhs, Session rhs) {
                        int lhstitleDisplayOrder = Integer.parseInt(lhs.titleDisplayOrder);
                        int rhstitleDisplayOrder = Integer.parseInt(rhs.titleDisplayOrder);
                        return lhstitleDisplayOrder == rhstitleDisplayOrder ? lhs.title.compareToIgnoreCase(rhs.title) : lhstitleDisplayOrder - rhstitleDisplayOrder;
                    }
                });

            }
        }

        btnDate.setOnClickListener(this);

        btnDateBackView = (View) view.findViewById(R.id.btnDateBackView);
        btnCategory.setOnClickListener(this);
        btnCatBackView = (View) view.findViewById(R.id.btnCatBackView);
        btnType.setOnClickListener(this);
        btnTypeBackView = (View) view.findViewById(R.id.btnTypeBackView);

        iv_filter = (ImageView) view.findViewById(R.id.iv_filter);
        iv_filter.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
        iv_filter.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                openFilterDialog();
            }
        });
        ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
        ll_no_result.setVisibility(View.GONE);
        rl_amaz_listview_cont = (RelativeLayout) view.findViewById(R.id.rl_amaz_listview_cont);
        rl_amaz_listview_cont.setVisibility(View.VISIBLE);
        // The keyboard's search action only hides the keyboard, because filtering already happens
        // on every keystroke in the TextWatcher below.
        edtxt_search.setOnEditorActionListener(new OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    if (getActivity().getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    }
                    handled = true;
                }
                return handled;
            }
        });
        edtxt_search.addTextChangedListener(new TextWatcher() {

            // Live search. On tab 2 it filters withoutNoTrack and sets a new TrackAdapter. On tabs
            // 1 and 3 it filters dataObject, the current day or track slice, and redraws through
            // populateList. A blank query returns the slice unchanged, so clearing the box
            // restores the full slice. When nothing matches, the no-result panel replaces the
            // list, and if the event has no sessions at all the search bar itself is hidden.
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String str = s.toString();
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

                    ArrayList<Session> tempList = null;
                    if (!sessionObjList.isEmpty()) {
                        tempList = getSearchResult(dataObject, str);
                    }
                    if (tempList != null && !tempList.isEmpty()) {
                        ll_no_result.setVisibility(View.GONE);
                        rl_amaz_listview_cont.setVisibility(View.VISIBLE);
                        populateList(selectedTab, tempList, layoutChildObjList, trackSessionObjList);
                    } else {
                        ll_no_result.setVisibility(View.VISIBLE);
                        rl_amaz_listview_cont.setVisibility(View.GONE);
                        if (sessionObjList.isEmpty()) {
                            populateList(selectedTab, new ArrayList<Session>(), layoutChildObjList, trackSessionObjList);
                            ll_include_search_cont.setVisibility(View.GONE);

                        }

                    }
                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {

            }
        });
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View footerView = layoutInflater.inflate(R.layout.footer, null);

        tv_taplink = (TextView) footerView.findViewById(R.id.tv_taplink);
        tv_webview = (TextView) footerView.findViewById(R.id.tv_webview);

        View footerViewCategory = layoutInflater.inflate(R.layout.footer, null);

        tv_taplinkCategory = (TextView) footerViewCategory.findViewById(R.id.tv_taplink);
        tv_webviewCategory = (TextView) footerViewCategory.findViewById(R.id.tv_webview);

        View footerViewType = layoutInflater.inflate(R.layout.footer, null);

        tv_taplinkType = (TextView) footerViewType.findViewById(R.id.tv_taplink);
        tv_webviewType = (TextView) footerViewType.findViewById(R.id.tv_webview);

        listView = (AmazingListView) view.findViewById(R.id.listView);

        // Rows of the day list map straight to Session objects from the adapter; a position of -1
        // is ignored.
        listView.setOnItemClickListener(new OnItemClickListener() {

            public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {

                if (position > -1) {
                    Session session = (Session) listView.getAdapter().getItem(position);
                    callDetailsPage(session);
                }
            }
        });

        ll_include_search_cont = (LinearLayout) view.findViewById(R.id.ll_include_search_cont);

        listViewCategory = (AmazingListView) view.findViewById(R.id.listViewCategory);
        listViewCategory.setOnItemClickListener(new OnItemClickListener() {

            public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {

                if (position > -1) {
                    Session session = (Session) listViewCategory.getAdapter().getItem(position);
                    callDetailsPage(session);
                }
            }
        });
        // Track rows open TrackSessionFragment for that track rather than a session page.
        lv_track_list = (ListView) view.findViewById(R.id.lv_track_list);
        lv_track_list.setOnItemClickListener(new OnItemClickListener() {

            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if (position > -1) {
                    Session session = (Session) lv_track_list.getAdapter().getItem(position);
                    callTrackDetailsPage(session);
                }

            }
        });
        listViewType = (AmazingListView) view.findViewById(R.id.listViewType);

        listViewType.setOnItemClickListener(new OnItemClickListener() {

            public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {

                if (position > -1) {
                    Session session = (Session) listViewType.getAdapter().getItem(position);
                    callDetailsPage(session);
                }
            }
        });


        // The agenda RecyclerView gets a divider, a vertical LinearLayoutManager and the click
        // listener below. Its adapter is created in populateList for tab 3.
        myagendalistView = (RecyclerView) view.findViewById(R.id.rv_myagenda);
        myagendalistView.setOnScrollListener(onScrollListener);
        myagendalistView.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.myagendadivider)));

        clickListener = new MyAgendaAdapter.ClickListener() {
            @Override
            public void onAdapterItemClick(View view, Session mSession) {
                callDetailsPage(mSession);
            }
        };
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        myagendalistView.setLayoutManager(layoutManager);
        // params1 is the same object as params, so all three tab containers share one LayoutParams
        // instance carrying the weight set below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 1, 0);
        LinearLayout.LayoutParams params1 = params;
        ll_time_tab.setVisibility(View.GONE);
        ll_category_tab.setVisibility(View.GONE);
        ll_type_tab.setVisibility(View.GONE);
        List<Integer> tabColl = new ArrayList<Integer>();

        // agendaViewType from the attendee record decides how tabs are chosen. With "1", which is
        // also the value used when it is blank or there is no attendee, only tabs whose
        // agn_*_visible setting equals TRUE are shown; any other value shows all three. A caption
        // replaces the button text only when its setting is non-blank. tabColl collects the shown
        // tab numbers in the order 1, 2, 3.
        String scheduleSettingEnbaled = "";
        Attendee mAttendee = dbHandler.getAttendeeByID(util.currentevents.eventID, util.user.userID);
        if (mAttendee != null) {
            scheduleSettingEnbaled = mAttendee.agendaViewType;
        }
        if (UtilClass.isNullOrBlank(scheduleSettingEnbaled)) {
            scheduleSettingEnbaled = "1";
        }
        if (scheduleSettingEnbaled.equalsIgnoreCase("1")) {
            if (dbHandler.getSettingValuebyName(String.valueOf("agn_timetab_visible"), util.currentevents.eventID).equalsIgnoreCase("TRUE")) {
                if (!UtilClass.isNullOrBlank(dbHandler.getSettingValuebyName(String.valueOf("agn_timetab_caption"), util.currentevents.eventID))) {
                    btnDate.setText(dbHandler.getSettingValuebyName(String.valueOf("agn_timetab_caption"), util.currentevents.eventID));
                }
                tabColl.add(1);
                ll_time_tab.setVisibility(View.VISIBLE);
            }
            if (dbHandler.getSettingValuebyName(String.valueOf("agn_tracktab_visible"), util.currentevents.eventID).equalsIgnoreCase("TRUE")) {
                if (!UtilClass.isNullOrBlank(dbHandler.getSettingValuebyName(String.valueOf("agn_tracktab_caption"), util.currentevents.eventID))) {
                    btnCategory.setText(dbHandler.getSettingValuebyName(String.valueOf("agn_tracktab_caption"), util.currentevents.eventID));
                }
                tabColl.add(2);
                ll_category_tab.setVisibility(View.VISIBLE);
            }
            if (dbHandler.getSettingValuebyName(String.valueOf("agn_myagendatab_visible"), util.currentevents.eventID).equalsIgnoreCase("TRUE")) {
                if (!UtilClass.isNullOrBlank(dbHandler.getSettingValuebyName(String.valueOf("agn_myagendatab_caption"), util.currentevents.eventID))) {
                    btnType.setText(dbHandler.getSettingValuebyName(String.valueOf("agn_myagendatab_caption"), util.currentevents.eventID));
                }
                tabColl.add(3);
                ll_type_tab.setVisibility(View.VISIBLE);
            }
        } else {
            if (!UtilClass.isNullOrBlank(dbHandler.getSettingValuebyName(String.valueOf("agn_timetab_caption"), util.currentevents.eventID))) {
                btnDate.setText(dbHandler.getSettingValuebyName(String.valueOf("agn_timetab_caption"), util.currentevents.eventID));
            }
            tabColl.add(1);
            ll_time_tab.setVisibility(View.VISIBLE);
            if (!UtilClass.isNullOrBlank(dbHandler.getSettingValuebyName(String.valueOf("agn_tracktab_caption"), util.currentevents.eventID))) {
                btnCategory.setText(dbHandler.getSettingValuebyName(String.valueOf("agn_tracktab_caption"), util.currentevents.eventID));
            }
            tabColl.add(2);
            ll_category_tab.setVisibility(View.VISIBLE);
            if (!UtilClass.isNullOrBlank(dbHandler.getSettingValuebyName(String.valueOf("agn_myagendatab_caption"), util.currentevents.eventID))) {
                btnType.setText(dbHandler.getSettingValuebyName(String.valueOf("agn_myagendatab_caption"), util.currentevents.eventID));
            }
            tabColl.add(3);
            ll_type_tab.setVisibility(View.VISIBLE);
        }

        // Each visible tab gets an equal weight of 1/n, rounded half-up to two places: three tabs
        // give 0.33, two give 0.5, one gives 1.0.
        if (!tabColl.isEmpty()) {
            double tabweight = 1.0 / tabColl.size();
            int decimalPlaces = 2;
            BigDecimal bd = new BigDecimal(tabweight);
            bd = bd.setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP);
            tabweight = bd.doubleValue();
            params1.weight = (float) tabweight;
            ll_time_tab.setLayoutParams(params1);
            ll_category_tab.setLayoutParams(params1);
            ll_type_tab.setLayoutParams(params1);
        }

        // On return from a detail fragment, tab 3 rereads bookmarks from the database and the
        // other tabs redraw the saved dataObject after the view rules are applied again. A fresh
        // open picks the first enabled tab, or 0 when none is enabled, in which case no list is
        // drawn.
        if (isDetailClick) {
            isDetailClick = false;
            if (selectedTab == 3) {
                if ((MainHome_Activity) getActivity() != null && ((MainHome_Activity) getActivity()).util != null && ((MainHome_Activity) getActivity()).util.currentevents != null) {
                    populateBookMarkListView();
                }
            } else {
                dataObject = getPublicViewCannotViewSession(dataObject);
                setTab(selectedTab, dataObject, layoutChildObjList, trackSessionObjList);
            }

        } else {
            if (!tabColl.isEmpty()) {
                selectedTab = tabColl.get(0);
            } else {
                selectedTab = 0;
            }
            selectedfilterIndex = 0;
            if (selectedTab == 1 || selectedTab == 2 || selectedTab == 3) {
                setTab(selectedTab, sessionObjList, layoutChildObjList, trackSessionObjList);
            }
        }
        // Reports the opening tab's screen name through MyApplication.setScreenNameGa; tab 0
        // reports nothing.
        switch (selectedTab) {
            case 1: {
                MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Session-Time");
                break;
            }
            case 2: {
                MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), " Session-Tracks");
                break;
            }
            case 3: {
                MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Session-MyAgenda");
                break;
            }
            default: {
                break;
            }
        }
        swipeLayout = (GeneralSwipeRefreshLayout) view.findViewById(
                R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);

        swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // Pull-to-refresh may start only when the active list is scrolled to its very top and has
        // at least one row. A list with no child, or whose first row is scrolled partly off,
        // counts as able to scroll up. Tab 1 checks listView, tab 2 checks lv_track_list, and any
        // other tab checks myagendalistView.
        swipeLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
            @Override
            public boolean canChildScrollUp() {
                boolean retVal = false;
                if (selectedTab == 1) {
                    retVal = listView.getFirstVisiblePosition() > 0 || listView.getChildAt(0) == null || listView.getChildAt(0).getTop() < 0;
                } else if (selectedTab == 2) {
                    retVal = lv_track_list.getFirstVisiblePosition() > 0 || lv_track_list.getChildAt(0) == null || lv_track_list.getChildAt(0).getTop() < 0;
                } else {
                    retVal = layoutManager.findFirstVisibleItemPosition() > 0 || myagendalistView.getChildAt(0) == null || myagendalistView.getChildAt(0).getTop() < 0;
                }
                return retVal;
            }
        });
        return view;
    }

    /*
     * Filters out null and private sessions
     */
    private ArrayList<Session> getPublicSession(final ArrayList<Session> allSession) {
        // Never returns null: null or empty input gives an empty list. A session is dropped only
        // when isPrivate equals "true" ignoring case, so any other value keeps it; isPrivate
        // itself must not be null.
        ArrayList<Session> publicSession = new ArrayList<Session>();
        if (allSession != null) {
            if (!allSession.isEmpty()) {
                for (Session mSession : allSession) {
                    if (mSession != null) {
                        if (!mSession.isPrivate.equalsIgnoreCase("true")) {
                            publicSession.add(mSession);
                        }
                    }
                }
            }
        }
        return publicSession;
    }

    /**
     * Reload entry used by pull-to-refresh. Tab 3 resets its scroll, clears the search and rereads
     * bookmarks. On other tabs, without the optimized service and with a network,
     * RefreshSessionListTask updates the database first and populateListView runs in its callback
     * only if the fragment is still added, so no view is touched after detach. Offline, or with
     * the optimized service, the database is read directly.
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
            // An access token is read from preferences only for a user with a non-blank userID;
            // otherwise null is passed to the refresh task.
            if (((MainHome_Activity) getActivity()).util.user != null) {
                if (!UtilClass.isNullOrBlank(((MainHome_Activity) getActivity()).util.user.userID)) {
                    accessToken = ((MainHome_Activity) getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
                }
            }
            if (!UtilClass.IS_OPTIMIZED_SERVICE) {
                if (UtilClass.isNetworkAvailable(getActivity())) {
                    new RefreshSessionListTask(getActivity(), accessToken, dbHandler, new ProcessTask() {

                        @Override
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
     * Rebuilds sessionObjList, layoutChildObjList and trackSessionObjList from the database and
     * redraws the current tab. Unlike onCreateView, it filters sessions with
     * getPublicViewCannotViewSession and sorts tracks by title alone, not by titleDisplayOrder.
     * With the optimized service every layout child is kept; otherwise private ones are dropped.
     */
    private void populateListView() {
        dbHandler.open();
        ArrayList<Session> tmpSessionObjList = dbHandler.getAllSession(util.currentevents.eventID);

        ArrayList<Session> tmpTrackObjList = null;
        if (UtilClass.IS_OPTIMIZED_SERVICE) {
            tmpTrackObjList = dbHandler.getAllTrack(util.currentevents.eventID);
        }

        ArrayList<LayoutChild> tmpLayoutChildObjList = dbHandler.getLayoutChild(util.currentevents.eventID, "2", "", "");
        sessionObjList = getPublicViewCannotViewSession(tmpSessionObjList);

        if (UtilClass.IS_OPTIMIZED_SERVICE) {
            if (tmpLayoutChildObjList != null) {
                layoutChildObjList = new ArrayList<LayoutChild>();
                for (LayoutChild layoutChild : tmpLayoutChildObjList) {
                    layoutChildObjList.add(layoutChild);
                }
                if (layoutChildObjList != null) {
                    Collections.sort(layoutChildObjList, new Comparator<LayoutChild>() {
                        public int compare(LayoutChild lhs, LayoutChild rhs) {
                            return lhs.value.compareToIgnoreCase(rhs.value);
                        }
                    });
                }
            }
            if (tmpTrackObjList != null) {
                trackSessionObjList = new ArrayList<Session>();
                for (Session s : tmpTrackObjList) {
                    if (s.parentID.trim().equalsIgnoreCase("0") && !s.title.trim().equalsIgnoreCase("no-Track")) {
                        trackSessionObjList.add(s);
                    }
                }
                Collections.sort(trackSessionObjList, new Comparator<Session>() {
                    public int compare(Session lhs, Session rhs) {
                        return lhs.title.compareToIgnoreCase(rhs.title);
                    }
                });
            }
        } else {
            if (tmpLayoutChildObjList != null) {
                layoutChildObjList = new ArrayList<LayoutChild>();
                for (LayoutChild layoutChild : tmpLayoutChildObjList) {
                    if (!layoutChild.isPrivate.trim().equalsIgnoreCase("true")) {
                        layoutChildObjList.add(layoutChild);
                    }
                }
                if (layoutChildObjList != null) {
                    Collections.sort(layoutChildObjList, new Comparator<LayoutChild>() {
                        public int compare(LayoutChild lhs, LayoutChild rhs) {
                            return lhs.value.compareToIgnoreCase(rhs.value);
                        }
                    });
                }
            }

            if (sessionObjList != null) {
                trackSessionObjList = new ArrayList<Session>();
                for (Session s : sessionObjList) {
                    if (s.hasChild.trim().equalsIgnoreCase("true") && s.parentID.trim().equalsIgnoreCase("0") && !s.title.trim().equalsIgnoreCase("no-Track")) {
                        trackSessionObjList.add(s);
                    }
                }
                Collections.sort(trackSessionObjList, new Comparator<Session>() {
                    public int compare(Session lhs, Session rhs) {
                        return lhs.title.compareToIgnoreCase(rhs.title);
                    }
                });

            }
		}

        setTab(selectedTab, sessionObjList, layoutChildObjList, trackSessionObjList);

    }


    /**
     * The Flurry analytics session spans onStart to onStop. Any exception from the agent is
     * printed and ignored so the lifecycle call still completes.
     */
    @Override
    public void onStart() {

        super.onStart();

        try {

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
     * Saves the scroll state of the active tab before the view may be destroyed. The offset is the
     * first child's top minus the list's top padding, or 0 when the list has no child, which is
     * the form setSelectionFromTop takes on restore.
     */
    @Override
    public void onPause() {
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
            timetop = (v == null) ? 0 : (v.getTop() - listView.getPaddingTop());
        } else if (selectedTab == 2) {
            trackcrollindex = lv_track_list.getFirstVisiblePosition();
            View v = lv_track_list.getChildAt(0);
            tracktop = (v == null) ? 0 : (v.getTop() - lv_track_list.getPaddingTop());
        }

    }

    /**
     * Linear search of trackSessionObjList for an instanceId equal to parentId, ignoring case. It
     * returns "" when the list is null or no track matches, so the detail page never receives a
     * null name.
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

    /**
     * Opens TrackSessionFragment with the track's instanceId and title. isDetailClick and
     * util.ISDETAIL_CLICKED are set first, so that on return onCreateView restores this tab and
     * populateList keeps the saved scroll instead of jumping to the current session. A null
     * session is ignored.
     */
    void callTrackDetailsPage(Session session) {
        if (session != null) {

            if (getActivity().getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                        .getWindowToken(), 0);
            }
            isDetailClick = true;
            util.ISDETAIL_CLICKED = true;
            Bundle bndl = new Bundle();
            bndl.putString("TrackID", session.instanceId);
            bndl.putString("TrackName", session.title);

            ((MainHome_Activity) getActivity()).util.startFragment(
                    SessionCatalog_Fragment.this, new TrackSessionFragment(),
                    "TrackSessionFragment", bndl);
        }

    }

    /**
     * Opens SessionInfo_Fragment for one session, passing its instanceId and the title of its
     * parent track from getSessionTrackName. The same two flags as in callTrackDetailsPage are
     * set, and a null session is ignored.
     */
    void callDetailsPage(Session session) {

        if (session != null) {

            if (getActivity().getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                        .getWindowToken(), 0);
            }
            System.out.println("----------SESSION ID:-----" + session.instanceId);
            isDetailClick = true;
            util.ISDETAIL_CLICKED = true;
            Bundle bndl = new Bundle();
            bndl.putString("SESSIONID", session.instanceId);

            String sessTrackName = getSessionTrackName(session.parentID);
            bndl.putString("SESSIONTRACKNAME", sessTrackName);
            MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Session Info");
            ((MainHome_Activity) getActivity()).util.startFragment(
                    SessionCatalog_Fragment.this, new SessionInfo_Fragment(),
                    "SessionInfo_Fragment", bndl);
        }

    }

    /**
     * Applies the user's view rules. A user counts as logged in when util.user is set; their
     * cannotView and privateView are comma-separated lists. For a logged-in user, a session is
     * dropped if its cannotView matches any entry; otherwise a session with a privateView is kept
     * only when that value matches an entry. A non-private session without a privateView is kept,
     * while a private one needs a matching privateView. Anonymous users see only non-private
     * sessions without a privateView. Null input returns null.
     */
    ArrayList<Session> getPublicViewCannotViewSession(
            ArrayList<Session> tmpSessionObjList) {
        ArrayList<Session> sessionObjList = null;
        if (tmpSessionObjList != null) {
            sessionObjList = new ArrayList<Session>();
            boolean isLogin = false;
            String[] canNotViewArray = null;
            String[] privateViewArray = null;
            boolean isPrivateView = false;
            boolean isCannotView = false;
            boolean isAddable = false;

            // user.cannotView and user.privateView must be non-null, since trim() is called on
            // them directly.
            if (((MainHome_Activity) getActivity()).util.user != null) {
                isLogin = true;
                canNotViewArray = ((MainHome_Activity) getActivity()).util.user.cannotView
                        .trim().split(",");
                privateViewArray = ((MainHome_Activity) getActivity()).util.user.privateView
                        .trim().split(",");
            }

            // Example: a user with cannotView "A, B" and privateView "VIP". A non-private session
            // with cannotView "b" is dropped, one with privateView "vip" is kept, and one with
            // privateView "Staff" is dropped. A private session with no privateView is also
            // dropped, because the private branch sets isAddable only on a match.
            for (Session session : tmpSessionObjList) {

                if (session.isPrivate.trim().equalsIgnoreCase("true")) {
                    isPrivateView = true;
                } else {
                    isPrivateView = false;
                }

                if (!isPrivateView) {

                    if (isLogin) {
                        isCannotView = false;
                        int i;
                        if (session.cannotView != null
                                && session.cannotView.trim().length() > 0
                                && canNotViewArray != null) {
                            int canNotViewArraySize = canNotViewArray.length;
                            for (i = 0; i < canNotViewArraySize; i++) {
                                if (canNotViewArray[i].trim()
                                        .equalsIgnoreCase(
                                                session.cannotView.trim())) {
                                    isCannotView = true;
                                    break;
                                }
                            }
                        }

                        isAddable = false;
                        if (!isCannotView) {
                            if (session.privateView != null
                                    && session.privateView.trim().length() > 0
                                    && privateViewArray != null) {
                                int privateViewArraySize = privateViewArray.length;
                                for (i = 0; i < privateViewArraySize; i++) {
                                    if (privateViewArray[i].trim()
                                            .equalsIgnoreCase(
                                                    session.privateView.trim())) {
                                        isAddable = true;
                                        break;
                                    }
                                }

                            } else {
                                isAddable = true;
                            }
                        }

                        if (isAddable) {
                            sessionObjList.add(session);
                        }

                    } else {
                        if (session.privateView != null
                                && session.privateView.trim().length() > 0) {

                        } else {
                            sessionObjList.add(session);
                        }
                    }

                } else {
                    if (isLogin) {
                        isCannotView = false;
                        int i;
                        if (session.cannotView != null
                                && session.cannotView.trim().length() > 0
                                && canNotViewArray != null) {
                            int canNotViewArraySize = canNotViewArray.length;

                            for (i = 0; i < canNotViewArraySize; i++) {
                                if (canNotViewArray[i].trim()
                                        .equalsIgnoreCase(
                                                session.cannotView.trim())) {
                                    isCannotView = true;
                                    break;
                                }
                            }
                        }

                        isAddable = false;
                        if (!isCannotView) {
                            if (session.privateView != null
                                    && session.privateView.trim().length() > 0
                                    && privateViewArray != null) {
                                int privateViewArraySize = privateViewArray.length;
                                for (i = 0; i < privateViewArraySize; i++) {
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

                    } else {
                        // private then dont add
                    }
                }

            }

        }

        return sessionObjList;

    }

    /**
     * Case-insensitive substring match on session titles. A blank query returns the given list
     * itself, not a copy, and that may be null. A non-blank query always returns a new list, which
     * is empty when data is null. Example: the query "KEY" keeps a session titled "Keynote" and
     * drops "Lunch".
     */
    ArrayList<Session> getSearchResult(ArrayList<Session> data, String str) {
        ArrayList<Session> list = null;
        if (!UtilClass.isNullOrBlank(str)) {
            list = new ArrayList<Session>();
            String s = str.toLowerCase();
            if (data != null) {
                for (int i = 0; i < data.size(); i++) {

                    Session session = data.get(i);
                    if (session.title.toLowerCase().indexOf(s) > -1) {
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
     * Styles the tab bar for tabType and rebuilds that tab's content. The selected tab's back view
     * is hidden and the other two are shown. Tabs 1 and 3 rebuild filterKeyMap and
     * tempsectionLettersList from the sessionObjList and bookmarkSessionObjList fields and show
     * one day; tab 2 hands over to filterSession with the remembered track and index.
     */
    void setTab(int tabType, ArrayList<Session> objSessionData, ArrayList<LayoutChild> objLayoutChildData, ArrayList<Session> objTrackData) {

        if (getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }

        btnCatBackView.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
        btnDateBackView.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
        btnTypeBackView.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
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

            if (filterKeyMap == null) {
                filterKeyMap = new HashMap<String, String>();
            }

            // Each startDate is parsed as yyyy-MM-dd and stored under its MMM d, yyyy label, so
            // many sessions on one day collapse into one entry. Dates that cannot be parsed are
            // printed and skipped.
            filterKeyMap.clear();
            final SimpleDateFormat sdfDest = new SimpleDateFormat("MMM d, yyyy");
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
            tempsectionLettersList = new ArrayList<String>(filterKeyMap.keySet());
            // Labels are sorted by parsing them back to dates, because plain text order would sort
            // months alphabetically. A label that fails to parse compares as equal. Both formats
            // use the default locale, so formatting and parsing agree.
            Collections.sort(tempsectionLettersList, new Comparator<String>() {

                @Override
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
            headerSize = tempsectionLettersList.size();
            // Unless the user picked a day with an arrow or the dialog, the list opens on the day
            // of util.getCurrentSession when that session's parentID is not "0". indexOf gives -1
            // for a day missing from the list, which the clamp below turns into 0. Example: days
            // D1, D2, D3 with the current session on D2 give headerPos 1.
            if (!util.isHeaderPositionSelected) {
                Session mSession = util.getCurrentSession(dbHandler);
                if (mSession != null && !mSession.parentID.equalsIgnoreCase("0")) {
                    String key = mSession.startDate;
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat sdf2 = new SimpleDateFormat("MMM d, yyyy");
                    try {
                        Date date = sdf.parse(key);
                        headerPos = tempsectionLettersList.indexOf(sdf2.format(date));
                    } catch (final ParseException e) {
                        e.printStackTrace();
                    }

                }

            }
            if (headerPos < 0) {
                headerPos = 0;
            }

            // An empty day list, or a headerPos beyond its end (for example after the days shrank
            // on refresh), hides the date bar and disables search instead of drawing.
            if (!tempsectionLettersList.isEmpty()&&tempsectionLettersList.size()>headerPos) {
                filterSession(null, tempsectionLettersList.get(headerPos), headerPos);
            }
            else {
                rl_date_header.setVisibility(View.GONE);
                edtxt_search.setEnabled(false);
            }

        } else if (tabType == 2) {

            // The filter icon is shown for the track tab. filterSession then narrows the list to
            // selectedTrack, or shows every track when selectedfilterIndex is 0.
            iv_filter.setVisibility(View.VISIBLE);
            if (trackSessionObjList != null) {
                filterSession(selectedTrack, selectedfilterdate, selectedfilterIndex);
            } else {
                rl_date_header.setVisibility(View.GONE);
                edtxt_search.setEnabled(false);
            }

        } else {
            iv_filter.setVisibility(View.GONE);

            if (filterKeyMap == null) {
                filterKeyMap = new HashMap<String, String>();
            }

            filterKeyMap.clear();
            final SimpleDateFormat sdfDest = new SimpleDateFormat("MMM d, yyyy");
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
            tempsectionLettersList = new ArrayList<String>(filterKeyMap.keySet());
            Collections.sort(tempsectionLettersList, new Comparator<String>() {

                @Override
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
            if (tempsectionLettersList != null && !tempsectionLettersList.isEmpty()) {
                if (bookmarkSessionObjList != null) {
                    // If the agenda lost days, for example after a bookmark was removed,
                    // myAgendaheaderPos steps back once: with two days left and position 2 it
                    // becomes 1. It moves back only one step, so a larger drop leaves the position
                    // out of range and the slice empty.
                    if (tempsectionLettersList.size() <= myAgendaheaderPos) {
                        myAgendaheaderPos = myAgendaheaderPos - 1;
                    }
                    if (tempsectionLettersList.size() > myAgendaheaderPos) {
                        String key = filterKeyMap.get(tempsectionLettersList.get(myAgendaheaderPos));
                        selectedfilterIndex = myAgendaheaderPos;
                        for (Session session : bookmarkSessionObjList) {
                            if (session.startDate.equalsIgnoreCase(key)) {
                                tempList.add(session);
                            }
                        }
                    }
                }
            } else {
                rl_date_header.setVisibility(View.GONE);
            }
            // As on tab 1, the day slice becomes dataObject and the search text is applied before
            // drawing.
            dataObject = tempList;
            // Check search
            String str = edtxt_search.getText().toString();
            tempList = getSearchResult(dataObject, str);
            myAgendaheaderSize = tempsectionLettersList.size();
            populateList(selectedTab, tempList, layoutChildObjList, trackSessionObjList);

        }

    }

    /**
     * Draws one tab from a list that is already filtered, treating null as empty. Each tab shows
     * exactly one list view and hides the others, toggles the no-result panel and the down arrow,
     * and restores scroll. On tabs 1 and 3 the view jumps to the current session only when
     * util.ISDETAIL_CLICKED is false, that is when not returning from a details page.
     */
    void populateList(final int tabType, ArrayList<Session> objSessionData,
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
                if (!objSessionData.isEmpty()) {
                    ll_no_result.setVisibility(View.GONE);
                    rl_amaz_listview_cont.setVisibility(View.VISIBLE);
                } else {
                    ll_no_result.setVisibility(View.VISIBLE);
                    rl_amaz_listview_cont.setVisibility(View.GONE);
                }

                listView.setAdapter(new CatalogAdapter(getActivity(), objSessionData, tabType, objLayoutChildData, objTrackData, false));


                // DataCatalog groups the same data the adapter shows, so
                // util.getCurrentSessionPosition can find the current session's row. When a row is
                // found, the scroll is posted 500 ms later so it runs after the new adapter has
                // been laid out; otherwise the saved tab-1 position is restored.
                final List<Pair<String, List<Session>>> all = new DataCatalog(objSessionData, tabType, objLayoutChildData, objTrackData).getAllData();
                final int position = util.getCurrentSessionPosition(all, dbHandler);
                if (!util.ISDETAIL_CLICKED) {
                    if (position > -1) {
                        Handler mHandler = new Handler();
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                View listItem = listView.getAdapter().getAmazingView(position, null, listView);
                                listItem.measure(0, 0);
                                listItem.getMeasuredHeight();
                                listView.smoothScrollToPositionFromTop(position, 0);
                            }
                        }, 500);
                    } else {
                        listView.setSelectionFromTop(timescrollindex, timetop);
                    }
                } else {
                    listView.setSelectionFromTop(timescrollindex, timetop);
                }
                img_down.setVisibility(View.GONE);

                // The down arrow appears only when there is more than one day to choose from.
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
                // Tab 2 lists tracks, not sessions: here objSessionData only decides the null
                // case. withoutNoTrack is rebuilt from objTrackData, dropping "no-Track" and any
                // track with no sessions in the database, and is then sorted by titleDisplayOrder
                // and title as in onCreateView.
                withoutNoTrack = new ArrayList<Session>();
                if (objTrackData != null && !objTrackData.isEmpty()) {
                    for (int x = 0; x < objTrackData.size(); x++) {
                        Session session = objTrackData.get(x);
                        if (!session.title.equalsIgnoreCase("no-Track")) {
                            ArrayList<Session> tracksessionlist = dbHandler.getAllSessionByTrack(session.instanceId, util.currentevents.eventID);
                            if (tracksessionlist != null && !tracksessionlist.isEmpty()) {
                                withoutNoTrack.add(session);
                            }
                        }
                    }
                    Collections.sort(withoutNoTrack, new Comparator<Session>() {
                        public int compare(Session lhs, Session rhs) {
                            int lhstitleDisplayOrder = Integer.parseInt(lhs.titleDisplayOrder);
                            int rhstitleDisplayOrder = Integer.parseInt(rhs.titleDisplayOrder);
                            return lhstitleDisplayOrder == rhstitleDisplayOrder ? lhs.title.toLowerCase().compareToIgnoreCase(rhs.title.toLowerCase()) : lhstitleDisplayOrder - rhstitleDisplayOrder;
                        }
                    });

                    ll_no_result.setVisibility(View.GONE);
                    rl_amaz_listview_cont.setVisibility(View.VISIBLE);

                } else {
                    ll_no_result.setVisibility(View.VISIBLE);
                    rl_amaz_listview_cont.setVisibility(View.GONE);
                }
                // The adapter is set even when withoutNoTrack is empty; the no-result panel above
                // already covers that case.
                lv_track_list.setAdapter(new TrackAdapter(SessionCatalog_Fragment.this, android.R.layout.simple_list_item_1, withoutNoTrack));
                lv_track_list.setSelectionFromTop(trackcrollindex, tracktop);
            } else if (tabType == 3) {
                img_frwd.setVisibility(View.VISIBLE);
                img_bkwrd.setVisibility(View.VISIBLE);

                // Arrows are hidden at the ends with INVISIBLE, which keeps their space so the
                // date label does not shift. With three days, position 0 hides back and position 2
                // hides forward; with one day both are hidden.
                if (myAgendaheaderPos == myAgendaheaderSize - 1) {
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

                // The date label shows the current agenda day in the event's own dateFormat, using
                // the raw date filterKeyMap gives for the label.
                if (tempsectionLettersList != null && !tempsectionLettersList.isEmpty() && tempsectionLettersList.size() > myAgendaheaderPos) {
                    String key = filterKeyMap.get(tempsectionLettersList.get(myAgendaheaderPos));
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat sdfDest = new SimpleDateFormat(util.currentevents.dateFormat);
                    try {
                        Date date = sdf.parse(key);
                        tv_date.setText(sdfDest.format(date));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                // listViewType and the agenda RecyclerView both get adapters over the same data.
                // Only the RecyclerView is made visible, while saving and restoring the scroll use
                // listViewType.
                listViewType.setAdapter(new CatalogAdapter(getActivity(), objSessionData, tabType, objLayoutChildData, objTrackData, false));
                myagendalistadapter = new MyAgendaAdapter(getActivity(), objSessionData);
                ((MyAgendaAdapter) myagendalistadapter)
                        .setMode(Attributes.Mode.Single);
                myagendalistView.setAdapter(myagendalistadapter);
                ((MyAgendaAdapter) myagendalistadapter).setAdapterItemClickListener(clickListener);
                final List<Pair<String, List<Session>>> all = new DataCatalog(objSessionData, tabType, objLayoutChildData, objTrackData).getAllData();
                final int position = util.getCurrentSessionPosition(all, dbHandler);
                if (!util.ISDETAIL_CLICKED) {
                    if (position > -1) {
                        Handler mHandler = new Handler();
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                // Scrolls with an offset of one measured row height, so the
                                // current session sits one row below the top.
                                View listItem = listViewType.getAdapter().getAmazingView(position, null, listViewType);
                                listItem.measure(0, 0);
                                int list_child_item_height = listItem.getMeasuredHeight();
                                listViewType.smoothScrollToPositionFromTop(position, list_child_item_height);
                            }
                        }, 500);
                    } else {
                        listViewType.setSelectionFromTop(scrollindex, top);
                    }
                } else {
                    listViewType.setSelectionFromTop(scrollindex, top);
                }
                img_down.setVisibility(View.GONE);

                if (tempsectionLettersList != null && tempsectionLettersList.size() > 1) {
                    img_down.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * On a tablet in landscape, one second later, opens the first session of the day list when the
     * back stack is empty and the list has rows. The fragment must still be attached when the
     * runnable fires, because it calls getActivity().
     */
    void showFirstItem() {
        if (((MainHome_Activity) getActivity()).util.isTablet
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    int cnt = getActivity().getSupportFragmentManager().getBackStackEntryCount();
                    System.out.println("-----ABC--COUNT------" + cnt);
                    if (cnt == 0 && listView.getAdapter().getCount() > 0) {
                        Session session = (Session) listView.getAdapter().getItem(0);
                        callDetailsPage(session);
                    }
                }
            }, 1000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        ((MainHome_Activity) getActivity()).setNotificationStatus();
        ((MainHome_Activity) getActivity()).sm.setTouchModeAbove(2);

        // Clearing the search box resets any search filter on the visible slice.
        if (edtxt_search != null) {
            edtxt_search.setText("");
        }
        // Tab 3 rereads bookmarks from the database on every resume, so changes to the itinerary
        // made in a detail page appear.
        if (selectedTab == 3) {
            populateBookMarkListView();
        }

    }

    private void getBookMarkSessions() {
        populateBookMarkListView();
    }

    /**
     * Rebuilds bookmarkSessionObjList from the itinerary rows for the current event and user, so
     * util.user must be set. It sorts them by start date and time and redraws through setTab;
     * every caller in this class runs it with selectedTab 3.
     */
    private void populateBookMarkListView() {
        dbHandler.open();
        bookmarkSessionObjList = new ArrayList<Session>();

        ArrayList<Session> ItinerarySession = dbHandler.getItinerarySession(((MainHome_Activity) getActivity()).util.currentevents.eventID, ((MainHome_Activity) getActivity()).util.user.userID);

        if (ItinerarySession != null && !ItinerarySession.isEmpty()) {
            if (bookmarkSessionObjList == null) {
                bookmarkSessionObjList = new ArrayList<Session>();
            }
            bookmarkSessionObjList.addAll(ItinerarySession);
        }
        if (bookmarkSessionObjList != null && !bookmarkSessionObjList.isEmpty()) {
            // The sort key is startDate, a space and startTime, parsed with DATE_FORMAT in an
            // English locale. If either side fails to parse, the pair compares as equal and keeps
            // its relative order, since Collections.sort is stable.
            Collections.sort(bookmarkSessionObjList, new Comparator<Session>() {
                public int compare(Session lhs, Session rhs) {
                    SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, new Locale("en"));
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
        setTab(selectedTab, bookmarkSessionObjList, layoutChildObjList, trackSessionObjList);
        if (selectedTab == 3 && listViewType != null) {
            listViewType.setSelectionFromTop(scrollindex, top);
        }

    }


    /**
     * Brings the database's calendar flags in line with the device calendar:
     * addorremoveFromCalender gets 1 when a matching event still exists and 0 when it does not.
     * One content-provider query runs for each session.
     */
    public void removeDataFromCalender() {
        ArrayList<Session> calenderlist = dbHandler.getAddedCalenderSession(((MainHome_Activity) getActivity()).util.currentevents.eventID);

        if (calenderlist != null && !calenderlist.isEmpty()) {
            for (int k = 0; k < calenderlist.size(); k++) {

                if (checkSessionExists(getActivity().getContentResolver(), calenderlist.get(k))) {
                    dbHandler.addorremoveFromCalender(calenderlist.get(k).instanceId, 1);
                } else {
                    dbHandler.addorremoveFromCalender(calenderlist.get(k).instanceId, 0);
                }
            }
        }
    }

    @SuppressLint("NewApi")
    private boolean checkSessionExists(ContentResolver cr, Session session) {
        boolean flag = false;
        SimpleDateFormat urdf = new SimpleDateFormat(DATE_FORMAT);
        try {

            if (session.startTime.contains(".")) {
                urdf.parse(session.startDate.trim() + " " + session.startTime.replace(".", ":"));
                urdf.parse(session.endDate.trim() + " " + session.endTime.replace(".", ":"));
            } else {
                urdf.parse(session.startDate.trim() + " " + session.startTime.trim());
                urdf.parse(session.endDate.trim() + " " + session.endTime.trim());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String selection = "( (deleted != 1) )";
        // Projection order matters: the loop reads title, dtstart, dtend and eventLocation at
        // indexes 1, 3, 4 and 5.
        Cursor cursor = cr.query(CalendarContract.Events.CONTENT_URI,
                new String[]{"calendar_id", "title", "description", "dtstart", "dtend", "eventLocation"},
                selection, null, null);
        try {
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
        long updatesStartTime = util.convertUTCtoLocal(session.UtcstartDate + " " + startTime);
        long updatesEndTime = util.convertUTCtoLocal(session.UtcendDate + " " + endTime);

        // The loop runs getCount() times and advances the cursor at the end of each pass; break
        // stops at the first match.
        for (int i = 0; i < CNames.length; i++) {
            System.out.println("Session Name:-" + cursor.getString(1));
            if (cursor.getString(1) != null && cursor.getString(1).trim().length() > 0) {
                if (cursor.getString(1).equalsIgnoreCase(session.title)) {
                    if (Long.parseLong(cursor.getString(3)) == updatesStartTime) {
                        if (Long.parseLong(cursor.getString(4)) == updatesEndTime) {
                            // If the calendar event has a location, it must equal the session's
                            // ignoring case; if it has none, the session's location must be null
                            // or blank.
                            if (cursor.getString(5) != null ? cursor.getString(5).equalsIgnoreCase(session.location) : UtilClass.isNullOrBlank(session.location)) {
                                flag = true;
                                break;
                            }
                        }
                    }
                }
            }
            cursor.moveToNext();

        }
        } finally {
        if (cursor != null) {
            cursor.close();
        }
        }
        return flag;
    }

    /**
     * Tab buttons act only when the tab actually changes. util.ISDETAIL_CLICKED is cleared first
     * so the redraw may scroll to the current session. Each switch resets that tab's scroll pair
     * and filter index, and clears the search box only after selectedTab is updated, because the
     * TextWatcher branches on selectedTab.
     */
    @Override
    public void onClick(View v) {
        if (getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
        util.ISDETAIL_CLICKED = false;
        switch (v.getId()) {
            case R.id.btnCategory: {

                if (selectedTab != 2) {
                    MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Session-Tracks");
                    selectedTab = 2;
                    trackcrollindex = 0;
                    tracktop = 0;
                    selectedfilterIndex = 0;
                    if (edtxt_search != null) {
                        edtxt_search.setText("");
                    }
                    setTab(selectedTab, sessionObjList, layoutChildObjList, trackSessionObjList);
                }
                break;
            }
            case R.id.btnDate: {

                if (selectedTab != 1) {
                    MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Session-Time");
                    selectedTab = 1;
                    selectedfilterIndex = 0;
                    timescrollindex = 0;
                    timetop = 0;
                    // Tab 1 sets dataObject to a fresh list of public sessions, so an event
                    // without sessions is detected below and the search bar hidden.
                    dataObject = getPublicSession(dbHandler.getAllSession(util.currentevents.eventID));
                    if (edtxt_search != null) {
                        edtxt_search.setText("");
                    }
                    setTab(selectedTab, sessionObjList, layoutChildObjList, trackSessionObjList);
                    if (dataObject.isEmpty()) {
                        ll_include_search_cont.setVisibility(View.GONE);
                    }
                }
                break;
            }
            case R.id.btnType: {
                if (selectedTab != 3) {
                    MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Session-MyAgenda");
                    selectedTab = 3;
                    selectedfilterIndex = 0;
                    scrollindex = 0;
                    top = 0;
                    if (edtxt_search != null) {
                        edtxt_search.setText("");
                    }
                    // The agenda tab loads bookmarks from the database, and
                    // populateBookMarkListView redraws it through setTab.
                    getBookMarkSessions();
                }
                break;
            }

            case R.id.btn_home:
                ((MainHome_Activity) getActivity()).toggle();
                break;

            case R.id.tv_addComment: {
                // Opens MyNewScheduleList_Fragment for the logged-in user, so util.user must be
                // set.
                Bundle bndl = new Bundle();
                bndl.putString("ATTENDEEID", ((MainHome_Activity) getActivity()).util.user.userID);

                ((MainHome_Activity) getActivity()).util.startFragment(
                        SessionCatalog_Fragment.this,
                        new MyNewScheduleList_Fragment(),
                        "MyNewScheduleList_Fragment", bndl);

                break;
            }
        }
    }

    /**
     * Builds and shows a single-choice list for the active tab: days for tabs 1 and 3, and an All
     * entry plus every track for tab 2. The dialog is shown only when it has more than one entry,
     * so a single day opens nothing. Choosing an entry dismisses the dialog and redraws through
     * filterSession, or on tab 3 by slicing the bookmarks directly.
     */
    void openFilterDialog() {
        String title = "";
        if (selectedTab == 1) {
            title = "Filter by " + dbHandler.getSettingValuebyName(String.valueOf("agn_timetab_caption"), util.currentevents.eventID);
        } else if (selectedTab == 2) {

            title = "Filter by " + dbHandler.getSettingValuebyName(String.valueOf("agn_tracktab_caption"), util.currentevents.eventID);
        } else if (selectedTab == 3) {
            title = "Filter by Date";
        }
        MyApplication.setGATracking(getActivity(), "Arrow", "Down Arrow", "popup", null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View convertView = (View) inflater.inflate(R.layout.filter_dialog, null);
        alertDialog.setView(convertView);

        final ListView lv = (ListView) convertView.findViewById(R.id.listView);
        final Button cancelButton = (Button) convertView.findViewById(R.id.btn_csdialog_cancel);

        cancelButton.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        convertView.findViewById(R.id.view_bottom).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        final TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
        textView.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        convertView.findViewById(R.id.view_sep).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        lv.setOnItemClickListener(new OnItemClickListener() {

            public void onItemClick(AdapterView<?> adapterview, View v,
                                    int position, long id) {

                if (position > -1) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // On tab 1 the list index equals headerPos, because both lists are built from
                    // sessionObjList with the same sort.
                    if (selectedTab == 1) {
                        util.isHeaderPositionSelected = true;
                        selectedfilterdate = (String) lv.getAdapter().getItem(position);
                        headerPos = position;
                        MyApplication.setGATracking(getActivity(), "Arrow", "Down Arrow", selectedfilterdate, null);
                        filterSession(null, selectedfilterdate, position);
                    } else if (selectedTab == 2) {
                        // Position 0 on tab 2 is the All entry with key "-1"; filterSession treats
                        // index 0 as all tracks.
                        selectedTrack = (LayoutChild) lv.getAdapter().getItem(position);
                        if (selectedTrack != null) {
                            filterSession(selectedTrack, null, position);
                        }
                    } else if (selectedTab == 3) {
                        // Tab 3 slices the bookmarks by the chosen day directly and sets
                        // myAgendaheaderPos to it, so the arrows continue from this day.
                        ArrayList<Session> tempList = new ArrayList<Session>();
                        selectedfilterIndex = position;
                        myAgendaheaderPos = position;
                        if (bookmarkSessionObjList != null) {
                            String sessionStr = (String) lv.getAdapter().getItem(position);
                            String key = filterKeyMap.get(sessionStr);
                            MyApplication.setGATracking(getActivity(), "Arrow", "Down Arrow", key, null);
                            for (Session session : bookmarkSessionObjList) {
                                if (session.startDate.equalsIgnoreCase(key)) {
                                    tempList.add(session);
                                }
                            }
                        }
                        dataObject = tempList;
                        // Check search
                        String str = edtxt_search.getText().toString();
                        tempList = getSearchResult(dataObject, str);
                        populateList(selectedTab, tempList, layoutChildObjList, trackSessionObjList);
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
        if (selectedTab == 1) {

            if (filterKeyMap == null) {
                filterKeyMap = new HashMap<String, String>();
            }

            filterKeyMap.clear();
            final SimpleDateFormat sdfDest = new SimpleDateFormat("MMM d, yyyy");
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
            // This local list shadows the field of the same name. It is built the same way as in
            // setTab, so the checked index lines up with headerPos.
            ArrayList<String> tempsectionLettersList = new ArrayList<String>(filterKeyMap.keySet());
            Collections.sort(tempsectionLettersList, new Comparator<String>() {

                @Override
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

            StringAdapter adapter = new StringAdapter(SessionCatalog_Fragment.this, android.R.layout.simple_list_item_single_choice, tempsectionLettersList);
            lv.setAdapter(adapter);
            // The entry at selectedfilterIndex is checked so the dialog opens on the day or track
            // now shown.
            if (selectedfilterIndex > -1) {
                lv.setItemChecked(selectedfilterIndex, true);
            }

        } else if (selectedTab == 2) {

            ArrayList<LayoutChild> layoutChildList = new ArrayList<LayoutChild>();

            // All is placed first, so dialog position 0 means every track and position n matches
            // trackSessionObjList entry n-1.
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

            FilterAdapter adapter = new FilterAdapter(SessionCatalog_Fragment.this, android.R.layout.simple_list_item_single_choice, layoutChildList);
            lv.setAdapter(adapter);
            if (selectedfilterIndex > -1) {
                lv.setItemChecked(selectedfilterIndex, true);
            }

        } else if (selectedTab == 3) {
            if (filterKeyMap == null) {
                filterKeyMap = new HashMap<String, String>();
            }

            filterKeyMap.clear();
            final SimpleDateFormat sdfDest = new SimpleDateFormat("MMM d, yyyy");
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
            ArrayList<String> tempsectionLettersList = new ArrayList<String>(filterKeyMap.keySet());
            Collections.sort(tempsectionLettersList, new Comparator<String>() {

                @Override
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

            StringAdapter adapter = new StringAdapter(SessionCatalog_Fragment.this, android.R.layout.simple_list_item_single_choice, tempsectionLettersList);
            lv.setAdapter(adapter);
            if (selectedfilterIndex > -1) {
                lv.setItemChecked(selectedfilterIndex, true);
            }
        }
        dialog = alertDialog.create();
        // The window height is computed in a posted runnable, after layout has run: list height,
        // plus the cancel button with twice its top and bottom padding, plus the title, plus 20
        // px. Example: list 300, button 48 with paddings 8 and 8, title 40 give 300 + 80 + 40 + 20
        // = 440.
        if (lv.getCount() > 1) {
            dialog.show();
            new Handler().post(new Runnable() {

                @Override
                public void run() {
                    int height = lv.getHeight() + (cancelButton.getHeight() + cancelButton.getTotalPaddingTop() * 2 + cancelButton.getTotalPaddingBottom() * 2) + textView.getHeight();
                    height = height + 20;
                    dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, height);
                }
            });
        }
    }

    /**
     * Shows the filter list's day labels in the event's dateFormat. Each label is parsed back from
     * MMM d, yyyy; if parsing fails, the row keeps its existing text. Rows reuse convertView
     * through a ViewHolder, and the text is always set to black.
     */
    class StringAdapter extends ArrayAdapter<String> {
        private ArrayList<String> objects;
        private Activity context;

        StringAdapter(Fragment context, int textViewResourceId, ArrayList<String> arrayList) {
            super(context.getActivity(), textViewResourceId, arrayList);
            objects = arrayList;
            this.context = context.getActivity();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder viewholder = null;
            LayoutInflater li = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                viewholder = new ViewHolder();
                view = li.inflate(android.R.layout.simple_list_item_single_choice, null);
                viewholder.tv_text = (TextView) view
                        .findViewById(android.R.id.text1);
                view.setTag(viewholder);

            } else {
                viewholder = (ViewHolder) view.getTag();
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
            return view;

        }

        private class ViewHolder {
            TextView tv_text;
        }

    }

    /**
     * Narrows the current tab to one day (tab 1) or one track (tab 2) and draws it. On tab 1 it
     * looks up the raw date for the datefilter label in filterKeyMap, updates the date label and
     * the arrows from headerPos and headerSize, and keeps the sessions whose startDate equals that
     * date. The result becomes dataObject and is filtered by the search text before populateList.
     */
    private void filterSession(final LayoutChild layoutChild, String datefilter, int position) {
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
            // Check search
            String str = edtxt_search.getText().toString();
            tempList = getSearchResult(dataObject, str);

            populateList(selectedTab, tempList, layoutChildObjList, trackSessionObjList);
        } else if (selectedTab == 2) {

            ArrayList<Session> tempList = new ArrayList<Session>();
            ArrayList<Session> tmpTrackObjList = new ArrayList<Session>();
            selectedfilterIndex = position;
            // Index 0 is the All entry: every session and a copy of all tracks, with tempList
            // being the sessionObjList object itself, so dataObject shares it. For any other
            // index, only that track's sessions are kept, and a new Session built from the layout
            // child's key and title is the only track passed on.
            if (position == 0) {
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
            // Check search
            String str = edtxt_search.getText().toString();
            tempList = getSearchResult(dataObject, str);
            populateList(selectedTab, tempList, layoutChildObjList, tmpTrackObjList);
            // Clearing tmpTrackObjList after drawing does not change the list shown, because
            // populateList has already copied the qualifying tracks into withoutNoTrack.
            tmpTrackObjList.clear();

        }

    }

    /**
     * Downloads attendees for the event in the background, then merges the user's checked-in
     * sessions into the agenda. A progress dialog that cannot be cancelled covers the whole task.
     * doInBackground posts to the Attendees endpoint, deletes the rows listed in the parser's
     * deleted field, inserts each parsed attendee and records lastModifiedDate under ATTENDEES.
     * Every exception is printed and swallowed, so the task still reaches onPostExecute.
     */
    private void getOnlineAttende() {

        new AsyncTask<Object, Object, Object>() {
            private ProgressDialog progdialog;

            @Override
            public void onPreExecute() {
                progdialog = new ProgressDialog(getActivity(),
                        R.style.CustomDialogTheme);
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

                    // The database is opened on the background thread and closed after a non-empty
                    // response or a CS_Exception.
                    dbHandler.open();
                    dbHandler.getLastUpdateTime(
                            "ATTENDEES", eventID, "0");

                    // Request Entity
                    try {
                        JSONObject jobj = new JSONObject();
                        jobj.put("parentID",
                                EncryptionDecryption.encryptString(eventID, ""));
                        jobj.put("id",
                                EncryptionDecryption.encryptString(eventID, ""));
                        jobj.put("strVar",
                                EncryptionDecryption.encryptString("0", ""));
                        jobj.put("attr2", "");
                        jobj.put("requestID", "default");
                        httpManager.setRequestEntity(jobj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Header
                    HashMap<String, String> headerMap = new HashMap<String, String>();
                    headerMap
                            .put("AccessToken",
                                    EncryptionDecryption.encryptString(
                                            "YOUR_ACCESS_TOKEN", ""));
                    httpManager.setCustomHeader(headerMap);

                    try {
                        // Response Stream
                        String responseInputStream = httpManager
                                .sendHttpRequest(
                                        "/E2MService.svc/Attendees",
                                        1);
                        // A blank response skips parsing and every database write.
                        if (!UtilClass.isNullOrBlank(responseInputStream)) {
                            ParseAttendee parser = new ParseAttendee();
                            String ResponseID = "Default";
                            parser.doParse(responseInputStream, "5", eventID,
                                    eventID, ResponseID);

                            if (!UtilClass.isNullOrBlank(parser.deleted)) {
                                // Deleted ids arrive as one comma-separated string. toSqlInList
                                // turns each id into an escaped literal, and the event id is
                                // escaped the same way, before the statement runs.
                                String sql = "DELETE FROM Attendee WHERE EventID="
                                        + DatabaseUtils.sqlEscapeString(String.valueOf(parser.eventID))
                                        + " AND AttendeeID IN ("
                                        + toSqlInList(parser.deleted) + ")";
                                dbHandler.ExecuteRequest(sql);
                            }

                            if (parser.attendeList != null) {
                                for (Attendee attendee : parser.attendeList) {
                                    dbHandler.insertAttendee(attendee);
                                }
                            }

                            if (!UtilClass
                                    .isNullOrBlank(parser.lastModifiedDate)) {
                                dbHandler.insertLastUpdateTime(
                                        "ATTENDEES",
                                        parser.lastModifiedDate,
                                        parser.eventID, null);
                            }

                            dbHandler.close();
                        }
                    } catch (CS_Exception ex) {
                        ex.printStackTrace();
                        dbHandler.close();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                if (progdialog != null) {
                    if (progdialog.isShowing()) {
                        progdialog.cancel();
                    }
                }

                // Runs on the UI thread. The attendee's attending field lists checked-in session
                // ids; those sessions are added to bookmarkSessionObjList, duplicates by
                // instanceId are removed, the list is sorted again by start date and time, and the
                // view is redrawn only if the fragment still has an activity.
                Attendee attendObj = null;
                dbHandler.open();
                if ((MainHome_Activity) getActivity() != null) {
                    attendObj = dbHandler.getAttendeeByID(((MainHome_Activity) getActivity()).util.currentevents.eventID, ((MainHome_Activity) getActivity()).util.user.userID);
                }
                if (attendObj != null) {
                    String sessionId = attendObj.attending;
                    if (attendObj != null && sessionId != null && sessionId.trim().length() > 0) {
                        ArrayList<Session> checkedInSession = dbHandler.getAllCheckedInSession(((MainHome_Activity) getActivity()).util.currentevents.eventID, sessionId, "");
                        if (checkedInSession != null && !checkedInSession.isEmpty()) {

                            if (bookmarkSessionObjList == null) {
                                bookmarkSessionObjList = new ArrayList<Session>();
                            }
                            bookmarkSessionObjList.addAll(checkedInSession);
                        }

                    }
                }
                removeDuplicateValue();
                if (bookmarkSessionObjList != null && !bookmarkSessionObjList.isEmpty()) {
                    Collections.sort(bookmarkSessionObjList, new Comparator<Session>() {
                        public int compare(Session lhs, Session rhs) {
                            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, new Locale("en"));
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

                if ((MainHome_Activity) getActivity() != null) {

                    setTab(selectedTab, bookmarkSessionObjList, layoutChildObjList, trackSessionObjList);
                    if (selectedTab == 3 && listViewType != null) {
                        listViewType.setSelectionFromTop(scrollindex, top);
                    }
                }
            }
        }.execute(null, null, null);
    }

    /**
     * Builds the body of a SQL IN list. Values are split on commas and trimmed, one matching pair
     * of surrounding single or double quotes is removed, and each item is quoted with
     * DatabaseUtils.sqlEscapeString, which doubles any inner single quote. Example: 'a1', "b2"
     * ,c'3 becomes 'a1','b2','c''3'.
     */
    private static String toSqlInList(String values) {
        StringBuilder sb = new StringBuilder();
        for (String value : values.split(",")) {
            String item = value.trim();
            if (item.length() >= 2 && ((item.startsWith("'") && item.endsWith("'"))
                    || (item.startsWith("\"") && item.endsWith("\"")))) {
                item = item.substring(1, item.length() - 1);
            }
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(DatabaseUtils.sqlEscapeString(item));
        }
        return sb.toString();
    }

    /**
     * Keeps one session per instanceId, and a later duplicate replaces the earlier one. The
     * rebuilt list follows HashMap order rather than the previous order, so callers must sort
     * again afterwards, as getOnlineAttende does.
     */
    public void removeDuplicateValue() {
        if (bookmarkSessionObjList != null && !bookmarkSessionObjList.isEmpty()) {

            HashMap<String, Session> hm = new HashMap<String, Session>();
            for (int k = 0; k < bookmarkSessionObjList.size(); k++) {
                hm.put(bookmarkSessionObjList.get(k).instanceId, bookmarkSessionObjList.get(k));
            }

            if (!hm.isEmpty()) {
                bookmarkSessionObjList.clear();
                bookmarkSessionObjList.addAll(hm.values());
            }
        }

    }

    /**
     * Pull-to-refresh handler. The spinner is stopped before init runs, and on tabs 1 and 2 init
     * may stop it again in its callback. Without a network only a toast is shown and the data is
     * left as it is. ISDETAIL_CLICKED is cleared so the refreshed list may scroll to the current
     * session.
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
            Toast.makeText(getActivity(),
                    R.string.nonet, Toast.LENGTH_SHORT).show();
            if (swipeLayout.isRefreshing()) {
                swipeLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Colors both the fragment's own include_header and the activity's include_header with the
     * event's top bar color. Both views must exist, or findViewById returns null and the call
     * fails.
     */
    @Override
    public void branding(View view) {
        RelativeLayout inclHeader = (RelativeLayout) view.findViewById(R.id.include_header);
        inclHeader.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        RelativeLayout header = (RelativeLayout) getActivity().findViewById(R.id.include_header);
        header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
    }

    /**
     * After detaching, the support Fragment's private mChildFragmentManager field is set to null
     * by reflection, so the detached fragment no longer holds its child manager. If the Fragment
     * class in use has no such field, the NoSuchFieldException is rethrown as a RuntimeException.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Field mChildFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            mChildFragmentManager.setAccessible(true);
            mChildFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * Attached to the agenda RecyclerView. It only logs scroll-state changes under the ListView
     * tag and passes onScrolled on to the base class.
     */
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Log.e("ListView", "onScrollStateChanged");
        }

        @Override
        public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };
}
