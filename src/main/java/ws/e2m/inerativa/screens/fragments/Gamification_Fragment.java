/*
 * Shows the current event's badges in a grid with completed and total counts for each badge. When
 * the network is available, the data is fetched from the server on first display or on
 * pull-to-refresh; otherwise it is read from the local database. init starts BadgeInfoTask, whose
 * completion calls populateGameData, which computes each badge's progress from stored game
 * location scores and replaces the grid adapter. A grid tap may open a dialog that is given this
 * fragment and the badge, and proceed opens the QR or location game for that badge's type. The
 * header, home button, bell and right button belong to the activity, so this fragment shows them
 * in onCreateView and onResume and hides them in onPause.
 */
package ws.e2m.inerativa.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.GamificationAdapter;
import ws.e2m.inerativa.asynctask.BadgeInfoTask;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.BadgeUserSpecific;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.GameLocation;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

public class Gamification_Fragment extends Fragment implements View.OnClickListener,
        ChangeBrand, SwipeRefreshLayout.OnRefreshListener {
    private ImageView homebtn;
    GridView gridView;
    ArrayList<BadgeUserSpecific> mBadge;
    /**
     * The list behind the grid. Click positions index into it, so it is cleared and refilled in
     * place rather than replaced with a new list.
     */
    ArrayList<BadgeUserSpecific> mBadgeScores = new ArrayList<BadgeUserSpecific>();
    private DataBaseHandler databaseHandler;
    MainHome_Activity activity;
    private TextView txt_topHeading;
    ImageView btn_right;
    private RelativeLayout bell_rell;
    GameLocation mGameLocationScore;
    private SwipeRefreshLayout swipe_container;
    /**
     * Single-thread scheduler for periodic repopulation. It is null until updateService runs and
     * set back to null when shut down.
     */
    private ScheduledExecutorService service;
    public boolean isRunningUpdate = false;
    /**
     * Set in proceed. When this fragment's view is created again after the detail screen,
     * onCreateView rebuilds the grid from the local database instead of fetching from the server.
     */
    boolean isDetailClick = false;

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.gamification_fragment,
                container, false);

        // These views come from the activity's layout, not this fragment's, so other screens share
        // them and onPause hides what this screen shows.
        txt_topHeading = (TextView) getActivity().findViewById(
                R.id.txt_topHeading);
        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        homebtn.setVisibility(View.VISIBLE);
        homebtn.setOnClickListener(this);
        activity = (MainHome_Activity) getActivity();
        final RelativeLayout rl_gamification_frag = (RelativeLayout) view
                .findViewById(R.id.rl_gamification_frag);
        activity.setBackground(rl_gamification_frag);
        databaseHandler = activity.databaseHandler;
        // The handler is borrowed from the activity, so it is opened only around the caption read
        // and then closed.
        databaseHandler.open();
        txt_topHeading
                .setText(databaseHandler
                        .getHeaderCaptionforList(
                                ((MainHome_Activity) getActivity()).util.currentevents.eventID,
                                String.valueOf(42)));
        databaseHandler.close();

        gridView = (GridView) view.findViewById(R.id.grid_view);
        bell_rell = (RelativeLayout) getActivity().findViewById(
                R.id.bell_rell);
        ((MainHome_Activity) getActivity()).setNotificationStatus();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> view, final View arg1,
                    final int position, final long arg3) {

                // The position maps straight into mBadgeScores, which must match the adapter's
                // contents.
                final BadgeUserSpecific badge = mBadgeScores.get(position);
                // Only badges for which compareDateWithCurrentDate returns zero or more open the
                // dialog; taps on other badges are ignored.
                if (activity.util
                        .compareDateWithCurrentDate(badge.BadgeActivatedOn) >= 0) {
                    final SampleDialogFragment fragment = SampleDialogFragment
                            .newInstance(8, 4F, true, false,
                                    Gamification_Fragment.this, badge);
                    fragment.show(getActivity().getFragmentManager(),
                            "blur_sample");
                }

            }

        });

        btn_right = (ImageView) getActivity().findViewById(R.id.btn_right);
        btn_right.setImageResource(R.drawable.game_leader_icon);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setOnClickListener(this);

        swipe_container = (SwipeRefreshLayout) view
                .findViewById(R.id.swipe_container);
        swipe_container.setOnRefreshListener(this);
        swipe_container.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // A return from a badge detail screen reloads local data once and clears the flag. A first
        // display fetches from the server with the loader shown.
        if (isDetailClick && ((MainHome_Activity) getActivity()) != null) {
            isDetailClick = false;
            populateGameData();
        } else if (((MainHome_Activity) getActivity()) != null) {
            init(true);
        }

        // Tags the analytics screen name with the current event's name before sending the view
        // hit.
        final Tracker gaTracker = MyApplication.getGaTracker();
        gaTracker.set(
                "&cd",
                ((MainHome_Activity) getActivity()).util
                .CURRENT_EVENT_NAME_GA + "Badge list");
        MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
        branding(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainHome_Activity) getActivity()).setNotificationStatus();
        ((MainHome_Activity) getActivity()).setNotificationLayout(32);
        // Shows the right button again, because onPause hid it while another screen was in front.
        btn_right.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MainHome_Activity) getActivity()).setNotificationLayout(0);
        bell_rell.setVisibility(View.GONE);
        btn_right.setVisibility(View.GONE);
        // Stops periodic updates while this screen is not in front.
        shutDownUpdateService();
    }

    public void updateService() {
        // A new executor is created only when none exists or the old one has stopped, so repeated
        // calls don't add extra timers. The first run starts 60 seconds after scheduling and
        // repeats every 60 seconds on the executor's own thread.
        if (service == null || service.isTerminated() || service.isShutdown()) {
            service = Executors.newSingleThreadScheduledExecutor();
            service.scheduleAtFixedRate(new Runnable() {
                public void run() {
                    populateGameData();
                }
            }, 60, 60, TimeUnit.SECONDS);
        }
    }

    public void shutDownUpdateService() {
        if (service != null) {
            try {
                // shutdown lets a running task finish but starts no new runs. Setting the field to
                // null lets updateService create a fresh executor later.
                if (!service.isShutdown()) {
                    service.shutdown();
                    service = null;
                    isRunningUpdate = false;
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void init(final boolean isLoaderEnable) {
        // When offline, the grid is filled from whatever the database already holds.
        if (UtilClass.isNetworkAvailable(activity)) {
            String accessToken = null;
            // An access token is loaded only when a user with a non-blank userID exists; otherwise
            // the task receives null.
            if (activity.util.user != null) {
                if (!UtilClass.isNullOrBlank(activity.util.user.userID))
                    accessToken = activity.pref
                    .LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
                            .name());
            }
            new BadgeInfoTask(activity, accessToken, activity.databaseHandler,
                    new ProcessTask() {
                        @Override
                        public void completeTask() {
                            // Skips the update when the fragment has been removed before the task
                            // finished, so detached views are not touched.
                            if (isAdded()) {
                                if (swipe_container.isRefreshing())
                                    swipe_container.setRefreshing(false);
                                populateGameData();
                            }
                        }
                    }, isLoaderEnable).execute("", "", "");
        } else
            populateGameData();
    }

    /**
     * Packs the badge's identity and texts into a bundle for the game screen. It also stops
     * periodic updates and sets isDetailClick, so coming back reloads local data.
     */
    public void proceed(final BadgeUserSpecific mBadge) {
        final Bundle mBundle = new Bundle();
        mBundle.putString("instanceId", mBadge.InstanceID);
        mBundle.putString("badgeType", mBadge.BadgeType);
        mBundle.putString("badgeIconUrl", mBadge.BadgeIconUrl);
        mBundle.putString("badgeTitle", mBadge.BadgeTitle);
        mBundle.putString("badgeDescription", mBadge.BadgeDescription);
        shutDownUpdateService();
        isDetailClick = true;
        // BadgeType must be a numeric string or parseInt throws. Types 2 and 3 both open the
        // location game, and any other number navigates nowhere.
        switch (Integer.parseInt(mBadge.BadgeType)) {
            case 1: // QR-Code
                final Game_QRScan_Fragment mGame_QRScan_Fragment = new Game_QRScan_Fragment();
                ((MainHome_Activity) getActivity()).util.startFragment(this,
                        mGame_QRScan_Fragment, "GamificationList", mBundle);
                break;
            case 2:
            case 3:
                // Location-Based
                final GameLocationFragment mGamificationList = new GameLocationFragment();
                ((MainHome_Activity) getActivity()).util.startFragment(this,
                        mGamificationList, "GamificationList", mBundle);
                break;
        }
    }

    private void populateGameData() {
        databaseHandler.open();
        mBadge = databaseHandler.getAllBadgeUsrSpecific(activity.util.currentevents.eventID);
        // Cleared before the null check, so an empty or missing badge list leaves the grid with no
        // items.
        mBadgeScores.clear();
        if (mBadge != null && mBadge.size() > 0) {
            for (final BadgeUserSpecific mBadgeUserSpecific : mBadge) {
                if (mBadgeUserSpecific != null) {
                    int completedItem = 0, totalItem = 0;
                    // Type "1" badges take progress from a single score row. Other types count
                    // their score rows: all rows give the total, and rows matched with "true" give
                    // the number completed.
                    if (mBadgeUserSpecific != null
                            && mBadgeUserSpecific.BadgeType
                            .equalsIgnoreCase("1")) {
                        mGameLocationScore = databaseHandler
                                .getGameLocationScoreById(
                                        activity.util.currentevents.eventID,
                                        mBadgeUserSpecific.InstanceID, "");
                        // A blank or missing attempt count leaves the total at 0.
                        if (mGameLocationScore != null && !UtilClass
                                .isNullOrBlank(mGameLocationScore.gameAttempt))
                            totalItem = Integer
                            .parseInt(mGameLocationScore.gameAttempt);

                        // Completed equals attempts minus retries left; for example, 3 attempts
                        // with 1 retry left gives 2 completed out of 3.
                        if (mGameLocationScore != null && !UtilClass
                                .isNullOrBlank(mGameLocationScore.retriesLeft))
                            completedItem = totalItem
                                    - Integer
                                    .parseInt(mGameLocationScore.retriesLeft);

                    } else {
                        totalItem = databaseHandler
                                .getAllGameLocationScoreByBadgeId(
                                        activity.util.currentevents.eventID,
                                        mBadgeUserSpecific.InstanceID, "")
                                .size();
                        completedItem = databaseHandler
                                .getAllGameLocationScoreByBadgeId(
                                        activity.util.currentevents.eventID,
                                        mBadgeUserSpecific.InstanceID, "true")
                                .size();
                    }
                    mBadgeUserSpecific.badgeTotalItem = totalItem;
                    mBadgeUserSpecific.badgeCompleteItem = completedItem;
                    mBadgeScores.add(mBadgeUserSpecific);
                }
            }

        }
        databaseHandler.close();
        // Clearing mBadge does not affect the grid, because mBadgeScores holds its own references
        // to the same badge objects.
        if (mBadge != null)
            mBadge.clear();
        if (mBadgeScores != null) {
            isRunningUpdate = false;
            // A new adapter is set on every call instead of notifying the old one.
            gridView.setAdapter(new GamificationAdapter(mBadgeScores,
                    getActivity()));
        }
    }

    @Override
    public void branding(final View view) {
        // The header is looked up in the activity, so its colour change also appears on other
        // screens that share it.
        final RelativeLayout rlHeader = (RelativeLayout) getActivity()
                .findViewById(R.id.include_header);
        rlHeader.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                .getTopBar());

    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_home:
                shutDownUpdateService();
                ((MainHome_Activity) getActivity()).toggle();
                break;
            case R.id.btn_right:
                shutDownUpdateService();
                final Games_LeaderboardFragment mGames_LeaderboardFragment = new Games_LeaderboardFragment();
                final Bundle bndl = new Bundle();
                // The leaderboard gets tab value "3" through its arguments.
                bndl.putString("SELTAB", "3");
                mGames_LeaderboardFragment.setArguments(bndl);
                ((MainHome_Activity) getActivity()).util.startFragment((MainHome_Activity) getActivity(),
                        mGames_LeaderboardFragment,
                        "mGames_LeaderboardFragment");
                break;
        }

    }

    @Override
    public void onRefresh() {

        // When online, init runs without the loader; the task's completion callback stops the
        // spinner. If init throws, the spinner is stopped here instead.
        if (UtilClass.isNetworkAvailable(getActivity())) {
            try {
                init(false);
            } catch (final Exception e) {
                if (swipe_container.isRefreshing())
                    swipe_container.setRefreshing(false);

            }
        } else {
            Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT)
            .show();
            // When offline, the grid is reloaded from the database only if the spinner was active.
            if (swipe_container.isRefreshing()) {
                swipe_container.setRefreshing(false);
                populateGameData();
            }
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Reset the support library's child fragment manager via reflection
        try {
            // A missing field or a blocked write is rethrown as an unchecked exception, so
            // detaching crashes instead of continuing half-reset.
            final Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (final NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (final IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
