/*
 * Shows the sessions for which the current user has notes in the current event, ordered by start
 * date and time, and opens a TakeNote_Fragment for the tapped session. onCreateView takes header
 * widgets from the host activity and sets the header caption from the database. It then fills the
 * list straight from the local database, or first runs a NoteTask sync through init, whose
 * completion callback rebuilds the list. Pull-to-refresh either reloads from the database or
 * resyncs, depending on a UtilClass flag. Every database read opens the shared DataBaseHandler and
 * closes it afterwards, and the host activity is cast to MainHome_Activity throughout, so the
 * fragment only works inside it.
 */
package ws.e2m.main.screens.fragments;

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

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.NoteTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Session;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Acts as its own home-button click listener, branding target and swipe-refresh listener, so the
 * callbacks below come from the header, the host's branding logic and the SwipeRefreshLayout.
 */
public class Me_NoteList_Fragment extends Fragment implements View.OnClickListener, ChangeBrand,
        SwipeRefreshLayout.OnRefreshListener {
    private View v;
    private LayoutInflater li;
    private ListView lstNoteView;
    private RelativeLayout bell_rell;
    private DataBaseHandler databaseHandler;
    private ImageView homebtn;
    private TextView tv_taplink, tv_webview, txt_topHeading;
    public AppPreferences pref;
    private LinearLayout ll_no_result;
    private SwipeRefreshLayout swipeLayout;
    /**
     * Set when a row is opened and read on the next onCreateView, when this same instance rebuilds
     * its view on return, so the list reloads from the database without a network sync; it is
     * reset at once so later view creations sync again.
     */
    boolean isDetailClick = false;
    String userID;
    private EasyTracker easyTracker = null;

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.me_note_list, container, false);
        // The home button, heading and bell live in the activity's layout rather than this
        // fragment's view, so they are looked up through getActivity().
        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        homebtn.setVisibility(View.VISIBLE);
        homebtn.setOnClickListener(this);
        txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        // Read once per view creation and reused for the database query, the sync parameters and
        // the Flurry event.
        userID = ((MainHome_Activity) getActivity()).util.user.userID;
        ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result_found);
        RelativeLayout rl_main_me_notes = (RelativeLayout) view.findViewById(R.id.rl_main_me_notes);
        ((MainHome_Activity) getActivity()).setBackground(rl_main_me_notes);
        bell_rell = (RelativeLayout) getActivity().findViewById(R.id.bell_rell);
        ((MainHome_Activity) getActivity()).setNotificationStatus();

        lstNoteView = (ListView) view.findViewById(R.id.notelist);
        lstNoteView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterview, final View v, final int position, long id) {
                // Clicking a session opens its Take Note page
                if (position > -1) {
                    // The item comes from the adapter currently set on the list, which
                    // createNoteList replaces on every reload, so the position always refers to
                    // the latest sorted list.
                    Session sessionInfoItemObj = (Session) lstNoteView.getAdapter().getItem(position);
                    if (sessionInfoItemObj != null) {
                        System.out.println("----------Session ID:-----" + sessionInfoItemObj.instanceId);
                        isDetailClick = true;
                        Bundle bundle = new Bundle();
                        bundle.putString("SESSIONID", sessionInfoItemObj.instanceId);
                        TakeNote_Fragment take_orgdetail = new TakeNote_Fragment();
                        take_orgdetail.setArguments(bundle);
                        ((MainHome_Activity) getActivity()).util.startFragment(Me_NoteList_Fragment.this,
                                take_orgdetail, "TakeNote_Fragment");
                    }
                }
            }

        });
        li = LayoutInflater.from(getActivity());
        v = li.inflate(R.layout.footer, null);
        tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
        tv_webview = (TextView) v.findViewById(R.id.tv_webview);
        databaseHandler = DataBaseHandler.getInstance(getActivity());
        // update the header caption
        databaseHandler.open();
        // The handler is opened just for this single caption lookup and closed straight after.
        txt_topHeading.setText(databaseHandler.getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID,String.valueOf(21)));
        databaseHandler.close();
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        branding(view);
        // Returning from a session's note page skips the sync; otherwise a sync runs only when the
        // background-service flag is off, and with it on the cached rows are shown directly.
        if (isDetailClick) {
            isDetailClick = false;
            createNoteList();
        } else {
            if (UtilClass.IS_SERVICE_BACKGROUND)
                createNoteList();
            else
                init();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainHome_Activity) getActivity()).setNotificationStatus();
    }

    public void onPause() {
        super.onPause();
        // The bell is hidden while this screen is paused; onResume calls setNotificationStatus so
        // the host can decide again whether to show it.
        bell_rell.setVisibility(View.GONE);
    }

    /**
     * Syncs notes over the network when possible and always ends by rebuilding the list from the
     * database, either in the task callback or immediately when offline.
     */
    private void init() {
        if (UtilClass.isNetworkAvailable(getActivity())) {
            String CREDENTIAL_SHARED_ACCESSTOKEN = null;
            // The access token is loaded only for a user with a non-blank ID; otherwise NoteTask
            // receives a null token.
            if (((MainHome_Activity) getActivity()).util.user != null && ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {
                CREDENTIAL_SHARED_ACCESSTOKEN = ((MainHome_Activity) getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
            }
             ProcessTask processTask = new ProcessTask() {
                @Override
                public void completeTask() {
                    // The callback can arrive after the fragment was detached, when getActivity()
                    // would be null and the views gone, so all UI work is skipped in that case.
                    if (isAdded()) {
                        if (swipeLayout.isRefreshing()) {
                            swipeLayout.setRefreshing(false);
                        }
                        createNoteList();
                    }
                }
            };
            NoteTask noteTask = new NoteTask(getActivity(), CREDENTIAL_SHARED_ACCESSTOKEN,
                    ((MainHome_Activity) getActivity()).databaseHandler, processTask,false);
            noteTask.execute(String.valueOf(16), ((MainHome_Activity) getActivity()).util.currentevents.eventID, userID);
        } else {
            // Offline, the list is built from whatever the database already holds.
            createNoteList();
        }
        // Analytics are logged on each init call, so each refresh that resyncs logs again.
        MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Notes : Session Listing");
        FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName + ":My Notes for : "
                + userID);
    };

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

    private void createNoteList() {
        ll_no_result.setVisibility(View.GONE);
        ArrayList<Session> sessionInfoItemListObj = null;
        SessionAdapter adapter = null;
        try {
            // The handler stays open for the whole query and sort and is closed in the finally
            // block even when an SQLException is swallowed.
            databaseHandler.open();
            sessionInfoItemListObj = databaseHandler.getNoteSession(
                    ((MainHome_Activity) getActivity()).util.currentevents.eventID, userID);
            if (sessionInfoItemListObj != null) {
                // Sessions with a missing or unparseable start go last. For example, with one
                // session starting at 09:30 and one with a blank time, comparing them returns -1
                // and 1, so the timed session comes first; two undated sessions compare as 0 and
                // keep their order.
                Collections.sort(sessionInfoItemListObj, new Comparator<Session>() {
                    @Override
                    public int compare(Session lhs, Session rhs) {
                        // A formatter is built per comparison with a fixed English locale, so
                        // parsing does not depend on the device's locale.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", new Locale("en"));
                        Date lfsdate = parseStart(lhs, sdf);
                        Date rtsdate = parseStart(rhs, sdf);
                        if (lfsdate == null || rtsdate == null) {
                            return lfsdate == null ? (rtsdate == null ? 0 : 1) : -1;
                        }
                        return lfsdate.compareTo(rtsdate);
                    }
                });
            }
            // A null result shows the "no result" panel and installs an empty adapter, so any rows
            // from an earlier load are cleared.
            if (sessionInfoItemListObj == null) {
                ll_no_result.setVisibility(View.VISIBLE);
                sessionInfoItemListObj = new ArrayList<Session>();
            }
            adapter = new SessionAdapter(Me_NoteList_Fragment.this, android.R.layout.simple_list_item_1,
                    sessionInfoItemListObj);
            lstNoteView.setAdapter(adapter);

        } catch (SQLException ex) {
        } finally {
            if (databaseHandler != null)
                databaseHandler.close();
        }
    }

    /**
     * Returns null when either part of the start is blank or the combined "date time" string does
     * not match the formatter, which the comparator treats as "sort last".
     */
    private static Date parseStart(Session s, SimpleDateFormat sdf) {
        if (UtilClass.isNullOrBlank(s.startDate) || UtilClass.isNullOrBlank(s.startTime)) {
            return null;
        }
        try {
            return sdf.parse(s.startDate + " " + s.startTime);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_home:
            ((MainHome_Activity) getActivity()).toggle();
            break;
        default:
            break;
        }
    }

    @Override
    public void branding(View view) {
        ((RelativeLayout) view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        ((RelativeLayout) getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        ((RelativeLayout) view.findViewById(R.id.rl_title_container)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        ((TextView) view.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
    }

    class SessionAdapter extends ArrayAdapter<Session> {

        /**
         * Parses the stored start as "yyyy-MM-dd HH:mm" before it is reformatted for display in
         * getView.
         */
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        private ArrayList<Session> objects;
        private Activity context;

        public SessionAdapter(Fragment fragment, int textViewResourceId, ArrayList<Session> spns) {
            super(fragment.getActivity(), textViewResourceId, spns);
            this.objects = spns;
            context = fragment.getActivity();
        }

        /**
         * Reuses row views through a ViewHolder kept in the view's tag, and shows each session's
         * start in the event's own date format followed by its title.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.row_notes, null);
                holder.tv_note_date = (TextView) convertView.findViewById(R.id.tv_note_date);
                holder.tv_note_message = (TextView) convertView.findViewById(R.id.tv_note_message);

                // The branding colour is applied only when a row is first inflated; recycled rows
                // keep the colour they were given then.
                holder.tv_note_date.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());
                convertView.setTag(holder);
            } else {
                // view already defined, retrieve view holder
                holder = (ViewHolder) convertView.getTag();
            }
            // Guards against a position beyond the backing list, in which case the recycled row is
            // returned unchanged.
            if (objects != null && objects.size() > position) {
                Session ob = objects.get(position);

                String datestr = "";
                try {
                    // With a blank start date, or a ParseException, the date text stays empty. For
                    // example, an event format "dd/MM/yyyy" gives the pattern "dd/MM/yyyy h:mm a",
                    // so a start time of 14:05 shows as 2:05 PM.
                    if (ob.startDate != null && ob.startDate.trim().length() > 0) {
                        // according to the USER date format need to convert the date
                        SimpleDateFormat sdf_dest = new SimpleDateFormat(((MainHome_Activity) context).util.currentevents.dateFormat + " h:mm a");
                        datestr = sdf_dest.format(sdf.parse(ob.startDate + " " + ob.startTime));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Forces upper-case AM/PM in case the default locale formats the marker in lower
                // case.
                datestr = datestr.replace("am", "AM").replace("pm", "PM");
                holder.tv_note_date.setText(datestr);
                holder.tv_note_message.setText(ob.title);
            }
            return convertView;

        }

        private class ViewHolder {
            TextView tv_note_date, tv_note_message;
        }
    }

    @Override
    public void onRefresh() {
        // Every path ends with the spinner stopped: directly here, in init's task callback, in the
        // catch block, or after the no-network toast.
        if (UtilClass.isNetworkAvailable(getActivity())) {
            try {
                // With the optimized-service flag on, a pull only reloads the local database
                // instead of starting another NoteTask sync.
                if(UtilClass.IS_OPTIMIZED_SERVICE) {
                    if (swipeLayout.isRefreshing()) {
                        swipeLayout.setRefreshing(false);
                    }
                    createNoteList();
                } else {
                    init();
                }
            } catch (Exception e) {
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
            }
        } else {
            Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
            if (swipeLayout.isRefreshing()) {
                swipeLayout.setRefreshing(false);
            }
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // reset the support library's child fragment manager so it is not reused after detach
        try {
            // The field name must match the support library's Fragment class; if the lookup or the
            // write fails, the error is rethrown as a RuntimeException and crashes rather than
            // being ignored.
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
