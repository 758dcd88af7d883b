/*
 * Shows the sessions of one track for the current event in a list with a pinned header, live title
 * search, pull-to-refresh and navigation to a session detail screen. onCreateView reads the track
 * name and id from the arguments, wires the header, search box and swipe layout, then calls
 * initDB. initDB loads the sessions from the activity's database handler, sorts them by start and
 * then end, and installs a CatalogAdapter. Typing in the search box filters that cached list by
 * title and swaps in a new adapter; clearing it restores the full list. onPause records the list's
 * scroll position, and every adapter install scrolls back to it. The fragment relies on its host
 * being MainHome_Activity, whose header, home button, branding and utilities it uses directly.
 */
package ws.e2m.inerativa.screens.fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.CatalogAdapter;
import ws.e2m.inerativa.adapters.DataCatalog;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.asynctask.RefreshSessionListTask;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.Session;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.uielements.AmazingListView;
import ws.e2m.inerativa.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Acts as the click listener for the activity's home button, as the ChangeBrand implementor that
 * colors the header, and as the swipe layout's refresh listener.
 */
public class TrackSessionFragment extends Fragment implements View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener {

    private MainHome_Activity activity;
    private AmazingListView amaze_track_session;
    private TextView txt_topHeading, edtxt_search;
    /**
     * Full sorted session list for the track as last loaded by initDB; searches always filter from
     * this list rather than from the adapter's current contents.
     */
    private ArrayList<Session> tracksessionObjList;
    private LinearLayout ll_no_result, ll_include_search_cont;
    private GeneralSwipeRefreshLayout swipeLayout;
    private String trackName, trackId;
    private ImageView homebtn, iv_filter;
    private InputMethodManager imm;
    /**
     * Scroll position saved in onPause: the index of the first visible row and its pixel offset
     * from the list's top padding, reapplied after each adapter swap.
     */
    int tracksessioncrollindex = 0;
    int tracksessiontop = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.track_session_list_fragment, container, false);
        // The cast throws ClassCastException if any other activity hosts the fragment; later code
        // also reads util, pref and databaseHandler from this reference.
        activity = (MainHome_Activity) getActivity();
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        Bundle bundle = getArguments();
        // Each argument is kept only if present and non-empty; otherwise trackName and trackId
        // stay null, so the heading is blank and the database query receives null.
        if (bundle != null) {
            if (bundle.containsKey("TrackName")) {
                if (bundle.getString("TrackName") != null && bundle.getString("TrackName").length() > 0)
                    trackName = bundle.getString("TrackName");
            }
            if (bundle.containsKey("TrackID")) {
                if (bundle.getString("TrackID") != null && bundle.getString("TrackID").length() > 0)
                    trackId = bundle.getString("TrackID");
            }
        }
        // The heading and home button belong to the activity layout, not this fragment's view, so
        // they are looked up through getActivity().
        txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        txt_topHeading.setText(trackName);

        edtxt_search = (TextView) view.findViewById(R.id.edtxt_search);
        final Drawable drawable = edtxt_search.getBackground();
        // mutate() gives this view its own drawable state, so the black tint is not shared with
        // other views using the same background resource.
        drawable.mutate().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);

        ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
        ll_include_search_cont = (LinearLayout) view.findViewById(R.id.ll_include_search_cont);

        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        homebtn.setVisibility(View.VISIBLE);
        homebtn.setOnClickListener(this);

        iv_filter = (ImageView) view.findViewById(R.id.iv_filter);
        iv_filter.setVisibility(View.GONE);

        amaze_track_session = (AmazingListView) view.findViewById(R.id.amaze_track_session);
        // Header row handed to the list as its pinned header, colored with the event's header-bar
        // branding color.
        View vw = LayoutInflater.from(getActivity()).inflate(R.layout.item_composer_header, amaze_track_session, false);
        vw.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
        amaze_track_session.setPinnedHeaderView(vw);
        amaze_track_session.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The item is read from whichever adapter is installed, so after a search the
                // position maps into the filtered list, not the full one.
                if (position > -1) {
                    Session session = (Session) amaze_track_session.getAdapter().getItem(position);
                    callDetailsPage(session);
                }
            }
        });

        RelativeLayout rl_session_track_frag_list = (RelativeLayout) view.findViewById(R.id.rl_session_track_frag_list);
        activity.setBackground(rl_session_track_frag_list);

        edtxt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search key is consumed, and it just hides the keyboard because
                // filtering already runs on each keystroke; other actions return false and get
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (getActivity().getCurrentFocus() != null)
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });
        edtxt_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                final String text = s.toString();
                // Both the list and the empty message are hidden first, so exactly one of them is
                // shown again by the branches below.
                ll_no_result.setVisibility(View.GONE);
                amaze_track_session.setVisibility(View.GONE);
                if (!UtilClass.isNullOrBlank(text)) {
                    // Example: typing "key" keeps a session titled "Keynote Opening", because the
                    // match is a case-insensitive substring test on the title.
                    ArrayList<Session> tempList = getSearchResult(tracksessionObjList, text);
                    if (tempList != null && !tempList.isEmpty()) {
                        populateList(tempList);
                        amaze_track_session.setVisibility(View.VISIBLE);
                    } else {
                        ll_no_result.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A blank query restores the full list; if that list is null or empty,
                    // populateList shows the no-result message instead.
                    populateList(tracksessionObjList);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        swipeLayout = (GeneralSwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
            @Override
            public boolean canChildScrollUp() {
                // Reports that the list can still scroll up when its first visible row is not row
                // 0, when it has no child views, or when the first child's top sits above the
                // list's top edge.
                return amaze_track_session.getFirstVisiblePosition() > 0 || amaze_track_session.getChildAt(0) == null || amaze_track_session.getChildAt(0).getTop() < 0;
            }
        });
        // Loads the list from the local database straight away; branding then recolors the
        // activity header.
        initDB();
        branding(view);
        return view;
    }

    /**
     * For a blank query it returns the same data list, not a copy; for a null data list and a
     * non-blank query it returns a new empty list.
     */
    ArrayList<Session> getSearchResult(ArrayList<Session> data, String query) {
        ArrayList<Session> list;
        if (!UtilClass.isNullOrBlank(query)) {
            list = new ArrayList<Session>();
            query = query.toLowerCase();
            if (data != null) {
                for (int i = 0; i < data.size(); i++) {
                    Session session = data.get(i);
                    if (session.title.toLowerCase().indexOf(query) > -1) {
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
     * Fetches sessions with RefreshSessionListTask when the network is available, passing the
     * stored access token only if a user with a non-blank id is set and null otherwise; either way
     * the list is then rebuilt from the database by initDB.
     */
    private void initService() {
        String accesstoken = null;
        if (activity.util.user != null && !UtilClass.isNullOrBlank(activity.util.user.userID)) {
            accesstoken = ((MainHome_Activity) getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
        }
        if (UtilClass.isNetworkAvailable(getActivity())) {
            new RefreshSessionListTask(getActivity(), accesstoken, activity.databaseHandler, new ProcessTask() {
                @Override
                public void completeTask() {
                    // The callback can run after the fragment is gone, so views are touched only
                    // while it is still added.
                    if (isAdded()) {
                        if (swipeLayout.isRefreshing())
                            swipeLayout.setRefreshing(false);
                        initDB();
                    }
                }
            }).execute(null, null, null);
        } else {
            initDB();
        }
    }

    private void initDB() {
        ll_no_result.setVisibility(View.GONE);
        amaze_track_session.setVisibility(View.GONE);
        // Sessions are queried for this track within the activity's current event; the result
        // replaces the cached list that searches filter from.
        tracksessionObjList = activity.databaseHandler.getAllSessionByTrack(trackId, activity.util.currentevents.eventID);
        if (tracksessionObjList != null && !tracksessionObjList.isEmpty()) {
            // Orders sessions by start date plus start time. Equal starts are ordered by end time
            // on the same start date. A start or end that is blank or does not parse sorts after
            // those that do.
            Collections.sort(tracksessionObjList, new Comparator<Session>() {
                @Override
                public int compare(Session lhs, Session rhs) {
                    int result = -1;
                    // Example: for two sessions that start at the same parsed instant, one ending
                    // at 09:45 and one at 10:00, the 09:45 session sorts first.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", new Locale("en"));
                    try {
                        Date lhsDate = DataCatalog.parseSessionTime(sdf, lhs.startDate, lhs.startTime);
                        Date rhsDate = DataCatalog.parseSessionTime(sdf, rhs.startDate, rhs.startTime);
                        if (lhsDate != null && rhsDate != null && lhsDate.compareTo(rhsDate) == 0) {
                            // Both end times are parsed against each session's own start date, so
                            // an end time is treated as falling on the day the session starts.
                            Date lhsendTimeDate = DataCatalog.parseSessionTime(sdf, lhs.startDate, lhs.endTime);
                            Date rhsendTimeDate = DataCatalog.parseSessionTime(sdf, rhs.startDate, rhs.endTime);
                            result = DataCatalog.compareNullsLast(lhsendTimeDate, rhsendTimeDate);
                        } else {
                            result = DataCatalog.compareNullsLast(lhsDate, rhsDate);
                        }
                    } catch (Exception e) {

                    }
                    return result;
                }
            });
        }
        // Covers both a null result from the database and an empty track, which show the no-result
        // message instead of the list.
        if (tracksessionObjList != null && !tracksessionObjList.isEmpty()) {
            amaze_track_session.setAdapter(new CatalogAdapter(getActivity(), tracksessionObjList, 1, null, null, true));
            amaze_track_session.setVisibility(View.VISIBLE);
            // Restores the position saved in onPause; before any pause both values are 0, so the
            // list starts at the top.
            amaze_track_session.setSelectionFromTop(tracksessioncrollindex, tracksessiontop);
        } else {
            ll_no_result.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Installs a new adapter for the given list, used for search results and for restoring the
     * full list; unlike initDB it neither reloads nor sorts.
     */
    private void populateList(ArrayList<Session> trksessionObjList) {
        if (trksessionObjList != null && !trksessionObjList.isEmpty()) {
            amaze_track_session.setAdapter(new CatalogAdapter(getActivity(), trksessionObjList, 1, null, null, true));
            amaze_track_session.setVisibility(View.VISIBLE);
            amaze_track_session.setSelectionFromTop(tracksessioncrollindex, tracksessiontop);
        } else {
            ll_no_result.setVisibility(View.VISIBLE);
        }
    }

    private void callDetailsPage(Session session) {
        if (session != null) {
            // The keyboard is hidden before switching screens so it does not stay open over the
            // session details.
            if (getActivity().getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            Bundle bndl = new Bundle();
            // The details screen receives the session's instanceId and this track's name under the
            // keys SESSIONID and SESSIONTRACKNAME.
            bndl.putString("SESSIONID", session.instanceId);
            bndl.putString("SESSIONTRACKNAME", trackName);
            activity.util.startFragment(TrackSessionFragment.this, new SessionInfo_Fragment(), "SessionInfo_Fragment", bndl);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        tracksessioncrollindex = amaze_track_session.getFirstVisiblePosition();
        View v = amaze_track_session.getChildAt(0);
        // The offset is measured from the list's top padding; example: a first child at top -20
        // with padding 0 gives -20, and setSelectionFromTop later places that row 20 pixels above
        // the list's top.
        tracksessiontop = (v == null) ? 0 : v.getTop() - amaze_track_session.getPaddingTop();
    }

    @Override
    public void onRefresh() {
        // Both branches reload only from the local database, and the offline branch also shows the
        // no-network toast; the spinner is stopped on every path, including when initDB throws.
        if (UtilClass.isNetworkAvailable(getActivity())) {
            try {
                initDB();
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
            } catch (Exception e) {
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
            }
        } else {
            initDB();
            Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
            if (swipeLayout.isRefreshing()) {
                swipeLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Colors the activity's include_header bar with the current event's top-bar branding color.
     */
    @Override
    public void branding(View view) {
        ((RelativeLayout) getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
    }

    @Override
    public void onClick(View v) {
        // Only the activity's home button is handled; it calls toggle() on the host activity.
        switch (v.getId()) {
            case R.id.btn_home:
                ((MainHome_Activity) getActivity()).toggle();
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reset the support Fragment's child fragment manager via reflection
        try {
            // Clears the private mChildFragmentManager field of the support Fragment class after
            // detach; if the linked support library lacks that field or denies access, detach
            // fails with a RuntimeException.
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
