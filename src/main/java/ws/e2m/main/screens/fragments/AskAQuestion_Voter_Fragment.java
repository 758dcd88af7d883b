/*
 * Shows who voted on one Q&A session item, reading the session id, name and total vote count from
 * fragment arguments and the voter rows plus an anonymous vote count from the activity's database
 * handler. onCreateView wires the views, then calls setData to load rows into the list, then
 * doSearch to attach the search box filter. The filter builds a fresh adapter over a subset of the
 * full list held in sessionQAReactions. Pull-to-refresh syncs through RefreshTask when online and
 * then reloads with setData. onResume and onPause swap the activity's banner, footer, fullscreen
 * flag, sliding-menu touch mode and home icon, and undo each other.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.adapters.CustomListViewVoterAdapter;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.SessionQAReaction;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class AskAQuestion_Voter_Fragment extends Fragment implements
        OnClickListener, ChangeBrand, OnRefreshListener {

    private MainHome_Activity activity;
    /**
     * Full, unfiltered voter list from the database; the search filter always reads from this list
     * and never changes it.
     */
    private ArrayList<SessionQAReaction> sessionQAReactions;
    private ListView lv_voter_list;
    private TextView txt_topHeading;
    /**
     * Adapter over the full list; search results use a separate local adapter, so this one is not
     * the list's adapter while a query is active.
     */
    private CustomListViewVoterAdapter adapter;
    private Context context;
    private RelativeLayout rl_no_result,include_banner, rl_main_qa_vote,rl_anonymous_count;
    private LinearLayout include_footer;
    private UtilClass util;
    private String sessionQAId;
    private String sessionQAName;
    /**
     * Counts are kept as strings and compared with "0" and "1" as text, not parsed as numbers.
     */
    private String anonymousCount = "0";
    private String totalVote = "0";
    private SwipeRefreshLayout swipeLayout;
    private String displayformat;
    private DisplayImageOptions options;
    private DataBaseHandler dataBaseHandler;
    private EditText edtxt_search;
    private InputMethodManager imm;
    private TextView tv_ananymous_count;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Image options shared by every voter adapter this fragment creates; a missing or failed
        // photo falls back to the placeholder drawable.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_speaker_attende)
                .showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();

    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.askaquestion_votes, container, false);
        activity = (MainHome_Activity) getActivity();
        // The database handler and util come from the hosting activity, so the cast above must
        // succeed before any data can load.
        dataBaseHandler = activity.databaseHandler;
        util = activity.util;
        include_banner = (RelativeLayout) getActivity().findViewById(R.id.include_banner);
        include_footer = (LinearLayout) getActivity().findViewById(R.id.include_footer);
        ((ImageView) getActivity().findViewById(R.id.btn_home))
                .setImageResource(R.drawable.back);

        ((ImageView) getActivity().findViewById(R.id.btn_home)).setOnClickListener(this);

        context = getActivity();
        rl_main_qa_vote = (RelativeLayout) view.findViewById(R.id.rl_main_qa_vote);
        activity.setBackground(rl_main_qa_vote);

        Bundle bundle = getArguments();

        // Missing keys leave the defaults in place: sessionQAId stays null and totalVote stays
        // "0".
        if (bundle != null) {
            if (bundle.containsKey("SESSIONQAID"))
                sessionQAId = bundle.getString("SESSIONQAID");

            if (bundle.containsKey("SESSIONQANAME"))
                sessionQAName = bundle.getString("SESSIONQANAME");

            if (bundle.containsKey("TOTALVOTE"))
                totalVote = bundle.getString("TOTALVOTE");
        }

        lv_voter_list = (ListView) view.findViewById(R.id.lv_vote_list);

        lv_voter_list.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // Reads the row from the list's current adapter, so with a search active the
                // position maps into the filtered rows, not into sessionQAReactions.
                if (position > -1) {

                    if (getActivity().getCurrentFocus() != null)
                        imm.hideSoftInputFromWindow(getActivity()
                                .getCurrentFocus().getWindowToken(), 0);

                    SessionQAReaction mSessionQAReaction = (SessionQAReaction) lv_voter_list
                                .getAdapter().getItem(position);
                    // The voter is looked up by the current event and the row's postedBy id; if no
                    // attendee is found, the tap does nothing.
                    Attendee attende = activity.databaseHandler
                                .getAttendeeByID(util.currentevents.eventID,
                                        mSessionQAReaction.postedBy);
                    if (attende != null) {
                        // currentAttendee is stored on the activity before navigation, so either
                        // destination can be shown for this attendee.
                        activity.currentAttendee = attende;
                        System.out.println("----------ATTENDEE ID:-----"+attende.toString());
                        // A voter whose id matches the logged-in user, ignoring case, opens the
                        // user's own profile instead of the attendee detail screen.
                        if (util.user != null
                                    && util.user.userID.trim().length() > 0
                                    && util.user.userID
                                    .equalsIgnoreCase(attende.attendeeID)) {
                            MyProfile_Fragment myProfile = new MyProfile_Fragment();
                            util.startFragment(AskAQuestion_Voter_Fragment.this,
                                        myProfile, "MyProfile_Fragment");
                        } else {
                            AttendesDetail_Fragment attendesDetail_Fragment = new AttendesDetail_Fragment();
                            util.startFragment(AskAQuestion_Voter_Fragment.this,
                                        attendesDetail_Fragment,
                                        "AttendesDetail_Fragment");
                        }
                    }
                }

            }
        });

        txt_topHeading = (TextView) getActivity().findViewById(
                R.id.txt_topHeading);
        tv_ananymous_count=(TextView) view.findViewById(R.id.tv_ananymous_count);
        rl_anonymous_count=(RelativeLayout) view.findViewById(R.id.rl_anonymous_count);
        edtxt_search = (EditText) view.findViewById(R.id.edtxt_search);
        // mutate() gives this EditText its own background drawable state, so the black tint is not
        // shared with other views that use the same drawable.
        edtxt_search
                .getBackground()
                .mutate()
                .setColorFilter(getResources().getColor(R.color.black),
                        PorterDuff.Mode.SRC_ATOP);
        imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        rl_no_result = (RelativeLayout) view.findViewById(R.id.rl_no_result);
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        swipeLayout.setVisibility(View.VISIBLE);

        // setData needs every view above to be assigned first; doSearch runs after it, so the
        // initial load does not go through the text watcher.
        setData();
        doSearch();

        // The list stays visible when there are no named voters but anonymous votes exist, so the
        // anonymous count row can still be seen; example: zero rows and anonymousCount "2" keeps
        // the list shown.
        if (sessionQAReactions != null && sessionQAReactions.size() > 0) {
            lv_voter_list.setVisibility(View.VISIBLE);
            rl_no_result.setVisibility(View.GONE);

        } else {
            if (!anonymousCount.equalsIgnoreCase("0")) {
                lv_voter_list.setVisibility(View.VISIBLE);
                rl_no_result.setVisibility(View.GONE);
            } else {
                lv_voter_list.setVisibility(View.GONE);
                rl_no_result.setVisibility(View.VISIBLE);

            }
        }

        return view;
    }

    /**
     * Reloads rows and the anonymous count from the database, rebuilds the adapter and heading,
     * and is called both on first display and after every refresh.
     */
    private void setData() {
        sessionQAReactions = dataBaseHandler.getAllSessionQAReactions(util.currentevents.eventID, sessionQAId);
        anonymousCount = dataBaseHandler.getAnonymousReactionCount(util.currentevents.eventID, sessionQAId);

        displayformat = dataBaseHandler.getSettingValuebyName(String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"), activity.util.currentevents.eventID);
        adapter = new CustomListViewVoterAdapter(context,
                R.layout.askaquestion_votes_listrow, sessionQAReactions, displayformat, options);

        lv_voter_list.setAdapter(adapter);

        // totalVote comes only from the arguments, so a refresh does not change it; example: "5"
        // gives the heading "Votes(5)".
        txt_topHeading.setText("Votes(" + totalVote + ")");


        // The anonymous row is hidden first and shown again only for a nonzero count, so a refresh
        // that drops the count to "0" hides it.
        rl_anonymous_count.setVisibility(View.GONE);
        if (!anonymousCount.equalsIgnoreCase("0")) {

            // Singular wording only for exactly "1"; for example "3" gives "3 Anonymous Votes".
            if (anonymousCount.equalsIgnoreCase("1"))
                tv_ananymous_count.setText(anonymousCount + " Anonymous Vote");
            else
                tv_ananymous_count.setText(anonymousCount + " Anonymous Votes");

            rl_anonymous_count.setVisibility(View.VISIBLE);
            lv_voter_list.setVisibility(View.VISIBLE);
            rl_no_result.setVisibility(View.GONE);
        }

        // A query still in the search box is applied again to the reloaded rows.
        String query = edtxt_search.getText().toString();
        if (!UtilClass.isNullOrBlank(query)) {
            // setText fires the text watcher once doSearch has attached it, which filters the
            // newly loaded rows and replaces the full-list adapter just set.
            edtxt_search.setText(query);
            edtxt_search.setSelection(query.length());
        }

        // Stops the refresh spinner whenever data has been reloaded, including on the offline
        // path.
        if (swipeLayout.isRefreshing())
            swipeLayout.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Undoes what onPause sets, so the fullscreen flag, banner, footer and home icon are right
        // while this screen is visible.
        getActivity().getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 2: sliding menu touch mode "none"
        ((MainHome_Activity) getActivity()).sm
                .setTouchModeAbove(2);
        include_banner.setVisibility(View.GONE);
        include_footer.setVisibility(View.GONE);
        ((ImageView) getActivity().findViewById(R.id.btn_home))
                .setImageResource(R.drawable.back);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Restores the fullscreen flag, menu touch mode, banner, footer and home icon for the
        // screen shown next.
        getActivity().getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity()
                .getWindow()
                .clearFlags(
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // 1: sliding menu touch mode "fullscreen"
        ((MainHome_Activity) getActivity()).sm
                .setTouchModeAbove(1);
        include_banner.setVisibility(View.VISIBLE);
        include_footer.setVisibility(View.VISIBLE);
        ((ImageView) getActivity().findViewById(R.id.btn_home))
                .setImageResource(R.drawable.home);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any action so it does not stay open over the previous
        // screen.
        if (getActivity().getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                    .getWindowToken(), 0);
        switch (v.getId()) {
            // onCreateView registers this fragment as the click listener on btn_home, which now
            // shows a back icon and navigates back.
            case R.id.btn_home:
                getActivity().onBackPressed();
                break;
            case R.id.tv_addNew:
                // With a view still focused, this branch returns without going back.
                if (getActivity().getCurrentFocus() != null)
                    return;

                getActivity().onBackPressed();
                break;

            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Analytics session start and end are paired in onStart and onStop; any exception is
        // printed so it does not stop the fragment's lifecycle.
        try {
        FlurryAgent.onStartSession(getActivity(), UtilClass.FLURY_API_KEY);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
        FlurryAgent.onEndSession(getActivity());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void branding(View view) {
        ((RelativeLayout) getActivity().findViewById(R.id.include_header))
                .setBackgroundColor(util.currentevents.Branding.getTopBar());
    }

    @Override
    public void onRefresh() {
        try {
            // Online, the server sync runs first and the list is reloaded from the database in its
            // callback; offline, the local data is reloaded at once.
            if (UtilClass.isNetworkAvailable(getActivity())) {
	            RefreshTask task = new RefreshTask(activity,
		            new ProcessTask() {
			            @Override
			            public void completeTask() {
				            // The task may finish after the fragment has left its activity, so
				            // views are touched only while it is still added.
				            if (isAdded()) {
                                if (swipeLayout.isRefreshing())
                                    swipeLayout.setRefreshing(false);
					            setData();
                                }

			            }
		            }, false, "2");
	            task.execute();

            } else {
                if (swipeLayout.isRefreshing())
                    swipeLayout.setRefreshing(false);
                setData();
            }
        } catch (Exception e) {
            if (swipeLayout.isRefreshing())
                swipeLayout.setRefreshing(false);
        }
    }

    private void doSearch() {

        // The search key only hides the keyboard and is reported as handled; the filtering itself
        // is done by the text watcher on each change.
        edtxt_search.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {

                boolean consumed = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (getActivity().getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getActivity()
                                .getCurrentFocus().getWindowToken(), 0);
                    }
                    consumed = true;
                }
                return consumed;
            }
        });

        edtxt_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The blank check runs on the raw text, and the query is lowercased and trimmed
                // after it; example: " Sm" becomes "sm" and matches a last name "Smith".
                String str = s.toString();
                ArrayList<SessionQAReaction> tempList = new ArrayList<SessionQAReaction>();
                if (!UtilClass.isNullOrBlank(str)) {
                    str = str.toLowerCase().trim();
                    if (sessionQAReactions != null) {
                        lv_voter_list.setVisibility(View.VISIBLE);
                        rl_no_result.setVisibility(View.GONE);
                        // A row matches if the query appears anywhere in its first name, last
                        // name, company or designation, ignoring case; the else-if chain adds each
                        // row at most once.
                        for (SessionQAReaction mSessionQAReaction : sessionQAReactions) {
                            if ((mSessionQAReaction.firstName.toLowerCase()
                                    .indexOf(str) > -1)) {
                                tempList.add(mSessionQAReaction);
                            } else if ((mSessionQAReaction.lastName.toLowerCase()
                                    .indexOf(str) > -1)) {
                                tempList.add(mSessionQAReaction);

                            } else if ((mSessionQAReaction.company.toLowerCase()
                                    .indexOf(str) > -1)) {
                                tempList.add(mSessionQAReaction);
                            } else if ((mSessionQAReaction.designation.toLowerCase()
                                    .indexOf(str) > -1)) {
                                tempList.add(mSessionQAReaction);
                            }
                        }
                    }
                } else {
                    // An empty or blank query shows all rows again.
                    if (sessionQAReactions != null)
                        tempList.addAll(sessionQAReactions);

                }

                // No match gives the no-result view, even when anonymous votes exist.
                if (!tempList.isEmpty()) {
                    rl_no_result.setVisibility(View.GONE);
                    lv_voter_list.setVisibility(View.VISIBLE);
                    // A new adapter over the filtered copy is set on each change; the full list in
                    // sessionQAReactions is left as it is.
                    CustomListViewVoterAdapter adapter = new CustomListViewVoterAdapter(
                            context, R.layout.askaquestion_votes_listrow,
                            tempList, displayformat, options);
                    lv_voter_list.setAdapter(adapter);
                } else {
                    lv_voter_list.setVisibility(View.GONE);
                    rl_no_result.setVisibility(View.VISIBLE);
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

    @Override
    public void onDetach() {
        super.onDetach();
        // Clear the support library's child fragment manager via reflection
        try {
            // Sets the support Fragment's private mChildFragmentManager field to null; if the
            // field is absent or cannot be written, the error is rethrown as an unchecked
            // exception.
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
