/*
 * Lists the current user's noted sessions for the current event, sorted by start date and time,
 * with pull-to-refresh and a tap that opens the note screen for a session. onCreateView finds the
 * host activity's header widgets and reads the list caption from the database. It then either
 * builds the list straight from the local database, or first runs a NoteTask network sync whose
 * completion callback builds it. createNoteList queries DataBaseHandler, sorts the rows and hands
 * them to the inner SessionAdapter, which formats each row's start with the event's date format.
 * The fragment must be hosted by MainHome_Activity, whose util, pref and databaseHandler fields it
 * reads throughout.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.SQLException;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.NoteTask;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.Session;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Implements ChangeBrand through branding, the click listener for the activity's home button, and
 * the swipe listener through onRefresh.
 */
public class Me_NoteList_Fragment extends Fragment implements View.OnClickListener, ChangeBrand,
        SwipeRefreshLayout.OnRefreshListener {

    private View v;
    private ImageView homebtn;
    private TextView tv_taplink, tv_webview;
    private LayoutInflater li;
    private ListView lstNoteView;
    private TextView txt_topHeading;
    private SwipeRefreshLayout swipeLayout;
    private DataBaseHandler databaseHandler;
    private RelativeLayout bell_rell;
    private LinearLayout ll_no_result;
    public AppPreferences pref;
    /**
     * Set true when a row is tapped. If this same instance builds its view again, onCreateView
     * sees the flag, clears it and rebuilds the list from the database without another network
     * sync.
     */
    boolean isDetailClick = false;
    private EasyTracker easyTracker = null;
    /**
     * Captured once in onCreateView. It is used both to filter the database query and as an
     * argument to the sync task.
     */
    String userID;

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.me_note_list, container, false);

        // The home button, heading and bell live in the activity's layout, not in this fragment's,
        // so they are looked up through getActivity().
        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        homebtn.setVisibility(View.VISIBLE);
        homebtn.setOnClickListener(this);

        txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);

        userID = ((MainHome_Activity) getActivity()).util.user.userID;

        ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result_found);
        RelativeLayout rl_main_me_notes = (RelativeLayout) view.findViewById(R.id.rl_main_me_notes);
        ((MainHome_Activity) getActivity()).setBackground(rl_main_me_notes);


        bell_rell = (RelativeLayout) getActivity().findViewById(R.id.bell_rell);
        ((MainHome_Activity) getActivity()).setNotificationStatus();

        li = LayoutInflater.from(getActivity());
        lstNoteView = (ListView) view.findViewById(R.id.notelist);
        lstNoteView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {
                // The session object comes from the adapter at the tapped position. Its instanceId
                // is passed to TakeNote_Fragment under the "SESSIONID" argument key.
                if (position > -1) {
                    Session session = (Session) lstNoteView.getAdapter().getItem(position);

                    if (session != null) {
                        System.out.println("----------Session ID:-----" + session.instanceId);
                        isDetailClick = true;
                        Bundle bundle = new Bundle();
                        bundle.putString("SESSIONID", session.instanceId);
                        TakeNote_Fragment fragment = new TakeNote_Fragment();
                        fragment.setArguments(bundle);
                        ((MainHome_Activity) getActivity()).util.startFragment(Me_NoteList_Fragment.this, fragment,
                                "TakeNote_Fragment");
                    }
                }
            }
        });

        v = li.inflate(R.layout.footer, null);
        tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
        tv_webview = (TextView) v.findViewById(R.id.tv_webview);

        databaseHandler = DataBaseHandler.getInstance(getActivity());
        // The database is opened just for the caption lookup and closed right after, so it is not
        // held open while the view is shown.
        databaseHandler.open();
        txt_topHeading.setText(databaseHandler.getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(21)));
        databaseHandler.close();

        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        branding(view);

        // Three paths: after a row tap, or when UtilClass.IS_SERVICE_BACKGROUND is set, only local
        // data is shown. Otherwise init decides whether to sync first.
        if (isDetailClick) {
            isDetailClick = false;
            createNoteList();
        } else {
            if (UtilClass.IS_SERVICE_BACKGROUND) {
                createNoteList();
            } else {
                init();
            }
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainHome_Activity) getActivity()).setNotificationStatus();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The bell is hidden while the fragment is paused. onResume asks the activity to set the
        // notification status again.
        bell_rell.setVisibility(View.GONE);
    }

    /**
     * When online, a NoteTask runs, and its callback stops the refresh spinner and rebuilds the
     * list. When offline, the list is built at once from local data. The analytics screen name and
     * Flurry event are logged in both cases.
     */
    private void init() {
        if (UtilClass.isNetworkAvailable(getActivity())) {
            String accessToken = null;
            // The access token is loaded only for a user with a non-blank userID. Otherwise the
            // task receives null.
            if (((MainHome_Activity) getActivity()).util.user != null
                    && ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {
                accessToken = ((MainHome_Activity) getActivity()).pref
                        .LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
            }

            NoteTask task = new NoteTask(getActivity(), accessToken, ((MainHome_Activity) getActivity()).databaseHandler,
                    new ProcessTask() {

                        @Override
                        public void completeTask() {
                            // The task may finish after the fragment has left its activity.
                            // isAdded guards against touching views and getActivity() then.
                            if (isAdded()) {
                                if (swipeLayout.isRefreshing())
                                    swipeLayout.setRefreshing(false);
                                createNoteList();
                            }
                        }
                    }, false);

            task.execute("16", ((MainHome_Activity) getActivity()).util.currentevents.eventID, userID);
        } else {
            createNoteList();
        }

        MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Notes : Session Listing");
        FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName
                + ":My Notes for : " + userID);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Analytics failures are printed and swallowed, so they cannot break the lifecycle call.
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
     * A null query result shows the no-result view and installs an empty adapter, so rows from an
     * earlier load are cleared. A non-null but empty list leaves the no-result view hidden. An
     * SQLException is ignored, and the finally block closes the database in every case.
     */
    private void createNoteList() {
        ll_no_result.setVisibility(View.GONE);

        try {
            databaseHandler.open();
            ArrayList<Session> sessionData = databaseHandler.getNoteSession(
                    ((MainHome_Activity) getActivity()).util.currentevents.eventID, userID);

            if (sessionData != null) {
                Collections.sort(sessionData, new Comparator<Session>() {
                    @Override
                    public int compare(Session lhs, Session rhs) {
                        // The comparator joins startDate and startTime with a space and parses the
                        // result with this pattern. For example, 09:30 sorts before 14:00 on the
                        // same day.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", new Locale("en"));
                        Date lhsDate = parseSessionStart(sdf, lhs);
                        Date rhsDate = parseSessionStart(sdf, rhs);
                        // Sessions without a usable start date and time are placed last.
                        if (lhsDate == null || rhsDate == null)
                            return lhsDate == rhsDate ? 0 : (lhsDate == null ? 1 : -1);
                        return lhsDate.compareTo(rhsDate);
                    }
                });

            }
            if (sessionData == null) {
                ll_no_result.setVisibility(View.VISIBLE);
                sessionData = new ArrayList<Session>();
            }

            SessionAdapter sessionAdapter = new SessionAdapter(this, android.R.layout.simple_list_item_1, sessionData);
            lstNoteView.setAdapter(sessionAdapter);

        } catch (SQLException e) {
        } finally {
            if (databaseHandler != null)
                databaseHandler.close();
        }
    }

    /**
     * Returns null when the date or time is null or blank, or when the parse throws. The
     * comparator treats that as sorting last.
     */
    private Date parseSessionStart(SimpleDateFormat sdf, Session session) {
        if (UtilClass.isNullOrBlank(session.startDate) || UtilClass.isNullOrBlank(session.startTime))
            return null;
        try {
            return sdf.parse(session.startDate + " " + session.startTime);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the home button is handled here. It toggles the activity's menu through toggle().
        switch (v.getId()) {
            case R.id.btn_home: {
                ((MainHome_Activity) getActivity()).toggle();
            }
            break;
        }
    }

    /**
     * Both the fragment's header and the activity's header get the event's top-bar color. The
     * title container and title text get the event's font color.
     */
    @Override
    public void branding(View view) {

        ((RelativeLayout) view.findViewById(R.id.include_header))
                .setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        ((RelativeLayout) getActivity().findViewById(R.id.include_header))
                .setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        ((RelativeLayout) view.findViewById(R.id.rl_title_container))
                .setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        ((TextView) view.findViewById(R.id.tv_title))
                .setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
    }

    /**
     * Keeps its own reference to the list it was built with. getView reads rows from that
     * reference rather than from the superclass.
     */
    class SessionAdapter extends ArrayAdapter<Session> {
        private ArrayList<Session> objects;
        private Activity context;
        /**
         * Parses the stored "date time" string with the default locale, unlike the comparator's
         * explicit English locale.
         */
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        public SessionAdapter(Fragment context, int textViewResourceId, ArrayList<Session> objects) {
            super(context.getActivity(), textViewResourceId, objects);
            this.objects = objects;
            this.context = context.getActivity();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewholder;
            LayoutInflater li = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A row layout is inflated only when no recycled view is given, and its views are
            // cached in a ViewHolder tag. The font color is set once at inflation, since recycled
            // rows keep it.
            if (convertView == null) {
                viewholder = new ViewHolder();
                convertView = li.inflate(R.layout.row_notes, null);

                viewholder.tv_note_date = (TextView) convertView.findViewById(R.id.tv_note_date);
                viewholder.tv_note_message = (TextView) convertView.findViewById(R.id.tv_note_message);

                viewholder.tv_note_date.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());

                convertView.setTag(viewholder);

            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }

            // Bounds check so that a position outside the held list leaves the recycled row
            // unchanged.
            if (objects != null && objects.size() > position) {
                Session session = objects.get(position);
                String date = "";
                try {
                    // Only startDate is checked here. A null startTime makes the parse throw
                    // ParseException, which is caught, so the row shows an empty date.
                    if (session.startDate != null && session.startDate.trim().length() > 0) {
                        // The output pattern is the event's dateFormat followed by " h:mm a". For
                        // example, a stored 14:05 is shown as 2:05 with an AM/PM marker.
                        SimpleDateFormat sdfDest = new SimpleDateFormat(((MainHome_Activity) context).util.currentevents.dateFormat + " h:mm a");
                        date = sdfDest.format(sdf.parse(session.startDate + " " + session.startTime));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Some locales give a lowercase marker, so "2:05 pm" becomes "2:05 PM".
                String datestr = date.replace("am", "AM").replace("pm", "PM");
                viewholder.tv_note_date.setText(datestr);
                viewholder.tv_note_message.setText(session.title);
            }

            return convertView;
        }

        private class ViewHolder {
            TextView tv_note_date;
            TextView tv_note_message;
        }

    }

    @Override
    public void onRefresh() {

        // When online with UtilClass.IS_OPTIMIZED_SERVICE set, the spinner stops and only local
        // data is reloaded. Otherwise init syncs, and its callback stops the spinner. Any
        // exception also stops the spinner. When offline, a toast is shown and the spinner is
        // stopped.
        if (UtilClass.isNetworkAvailable(getActivity())) {
            try {
                if (UtilClass.IS_OPTIMIZED_SERVICE) {
                    if (swipeLayout.isRefreshing())
                        swipeLayout.setRefreshing(false);
                    createNoteList();
                } else {
                    init();
                }

            } catch (Exception e) {
                if (swipeLayout.isRefreshing())
                    swipeLayout.setRefreshing(false);
            }
        } else {
            Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
            if (swipeLayout.isRefreshing())
                swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // The support Fragment's private child-manager field is set to null through
            // reflection. If the field is missing or not accessible, the checked exception is
            // rethrown as a RuntimeException, so onDetach itself fails.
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
