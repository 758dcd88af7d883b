/*
 * Shows a three-tab leaderboard for the current event: individual users, groups, and the signed-in
 * user's achievements. onCreateView wires the views and reads captions and settings, then
 * initleaderBoard runs GamesLeaderBoardTask when a network is available. prepareLeaderBoardList
 * runs from that task's completion callback, or at once when offline. It reads leaders and badges
 * from the activity's database handler, fills the summary fields and the user list, then calls
 * setTab. setTab switches the visible panel, and it rebuilds the group list or the achievement
 * rows each time those tabs are chosen. prepareAcheievementList reuses the badge list loaded by
 * prepareLeaderBoardList, so that method must run first.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.GamesLeaderBoardTask;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.models.Achievement;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.EventBranding;
import ws.e2m.inerativa.models.GameAchievmentBadge;
import ws.e2m.inerativa.models.GameAchievmentBadgeItem;
import ws.e2m.inerativa.models.GameAchievmentUserActions;
import ws.e2m.inerativa.models.GameGroupLeader;
import ws.e2m.inerativa.models.GameLeader;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

/**
 * The fragment drives its own layout and also views that belong to the host activity's shared
 * header: the title, the home and right buttons, and the bell. The header views are changed in
 * onCreateView, onResume and onPause. The host must be MainHome_Activity, because the code casts
 * getActivity() to it throughout.
 */
@SuppressLint("NewApi")
public class Games_LeaderboardFragment extends Fragment implements OnClickListener, ChangeBrand {
    LayoutInflater li;
    ListView list_LeaderBoard;
    /**
     * Screen width in pixels, captured in onCreateView. Both adapters subtract a margin from it to
     * get the widest score bar.
     */
    int displayWidth;
    MainHome_Activity activity;
    TextView txt_topHeading, tvScore, tvRank, tvGrade,tv_badge_earned;
    ImageView homebtn, btn_right;
    /**
     * Replaced by the database result in prepareLeaderBoardList. The user adapter then sorts it in
     * place, and getUserScore searches it for the current user.
     */
    ArrayList<GameLeader> leaderList;
    RelativeLayout rl_tabbar;
    /**
     * Every badge of the event, loaded in prepareLeaderBoardList. The achievements tab walks this
     * list and reads the items of each badge.
     */
    ArrayList<GameAchievmentBadge> listGameAchievmentBadge;
    ArrayList<GameAchievmentBadgeItem> listGameAchievmentBadgeItems;
    ArrayList<Achievement> achievementList;
    ArrayList<GameGroupLeader> leadergrpList;
    ArrayList<GameAchievmentUserActions> achievementUseractions;
    TextView tv_taplink, tv_taplink1, tv_webview;
    TextView btnUser, btnGroups, btnMyachievement, tv_webview1;
    LinearLayout achievment_details;
    LinearLayout ll_achievment_list;
    LinearLayout ll_myachievement;
    LinearLayout ll_groups_tab;
    /**
     * A view of the activity rather than of this fragment; onPause hides it.
     */
    private RelativeLayout bell_rell;
    LinearLayout btnBar_leaderboard;
    View btnUserBackView, btnGroupsBackView, btnMyachievementBackView;
    ListView list_groupLeaderBoard;
    /**
     * 1 is users, 2 is groups and 3 is achievements. It defaults to 1, can be set by the "SELTAB"
     * argument, and is updated by onClick before setTab is called.
     */
    int selectedTab = 1;
    /**
     * Size of the badge query made with the "true" flag. It stays at its previous value, 0 at
     * first, when the full badge list comes back null.
     */
    int badgesearned=0;
    private String badgeMenuTitle="";
    int MAX = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because onCreateView returns the view and the framework attaches
        // it to the container.
        View view = inflater.inflate(R.layout.leaderboard_fragment_view,
                container, false);
        // The heading lives in the activity layout, so it is looked up through getActivity() and
        // not through the inflated view.
        txt_topHeading = (TextView) getActivity().findViewById(
                R.id.txt_topHeading);
        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        homebtn.setVisibility(View.VISIBLE);
        homebtn.setOnClickListener(this);
        activity = (MainHome_Activity) getActivity();
        btn_right = (ImageView) getActivity().findViewById(R.id.btn_right);
        // The right header button is hidden here, and hidden again in onResume and onPause,
        // because other screens share it.
        btn_right.setVisibility(View.GONE);

        RelativeLayout rl_game_leaderboard_fragment = (RelativeLayout) view.findViewById(R.id.rl_game_leaderboard_fragment);

        activity.setBackground(rl_game_leaderboard_fragment);


        // The handler is opened only around the two caption reads and closed right after. The same
        // event ID and the menu identifiers 18 and 42 are passed as strings.
        activity.databaseHandler.open();
        txt_topHeading.setText(activity.databaseHandler.getHeaderCaptionforList(
                ((MainHome_Activity) getActivity()).util.currentevents.eventID,
                String.valueOf(18)));
        badgeMenuTitle=activity.databaseHandler.getTitle(
                ((MainHome_Activity) getActivity()).util.currentevents.eventID,
                String.valueOf(42));
        activity.databaseHandler.close();

        list_LeaderBoard = (ListView) view.findViewById(R.id.lst_leaderboard);
        list_groupLeaderBoard = (ListView) view.findViewById(R.id.list_groupLeaderBoard);
        bell_rell = (RelativeLayout)getActivity().findViewById(R.id.bell_rell);
        ((MainHome_Activity)getActivity()).setNotificationStatus();
        btnUser = (TextView) view.findViewById(R.id.btnUser);
        btnUserBackView = view.findViewById(R.id.btnUserBackView);
        btnGroups = (TextView) view.findViewById(R.id.btnGroups);
        btnGroupsBackView = view.findViewById(R.id.btnGroupsBackView);
        btnMyachievement = (TextView) view.findViewById(R.id.btnMyachievement);
        btnMyachievementBackView = view.findViewById(R.id.btnMyachievementBackView);

        // Container that prepareAcheievementList empties and refills with user-action rows and
        // badge rows.
        ll_achievment_list = (LinearLayout) view
                .findViewById(R.id.ll_achievment_list);
        ll_myachievement = (LinearLayout) view.findViewById(R.id.ll_myachievement);
        ll_groups_tab = (LinearLayout) view.findViewById(R.id.ll_groups_tab);
        ll_groups_tab.setVisibility(View.GONE);
        // The groups tab is shown only when the event setting "grpmap_enabled" equals "true",
        // ignoring case. Any other value leaves it hidden. The returned value is compared
        // directly, so it must not be null.
        if (activity.databaseHandler.getSettingValuebyName(String.valueOf("grpmap_enabled"), activity.util.currentevents.eventID)
                .equalsIgnoreCase("true")) {
            ll_groups_tab.setVisibility(View.VISIBLE);
        }
        // The groups button takes its caption from the event setting "grpmap_enabled_caption".
        btnGroups.setText(activity.databaseHandler.getSettingValuebyName(String.valueOf("grpmap_enabled_caption"), activity.util.currentevents.eventID));

        // All three tab buttons, and the home button, use this fragment's onClick, which
        // dispatches on the view ID.
        btnUser.setOnClickListener(this);

        btnGroups.setOnClickListener(this);

        btnMyachievement.setOnClickListener(this);

        tvRank = (TextView) view.findViewById(R.id.tvRank);
        tvScore = (TextView) view.findViewById(R.id.tvScore);
        tv_badge_earned = (TextView) view.findViewById(R.id.tv_badge_earned);
        tvGrade = (TextView) view.findViewById(R.id.tvGrade);



        // Width in physical pixels of the default display, for example 1080 on a 1080-pixel-wide
        // phone.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        displayWidth = metrics.widthPixels;

        // "SELTAB" is a numeric string; for example "3" opens the achievements tab. A missing,
        // null or empty value keeps the default 1, and a non-numeric value throws
        // NumberFormatException from parseInt.
        Bundle bundle = getArguments();
        if (null != bundle) {
            if (bundle.containsKey("SELTAB")
                    && null != bundle.getString("SELTAB")
                    && bundle.getString("SELTAB").length() > 0) {
                selectedTab = Integer.parseInt(bundle.getString("SELTAB"));
            }
        }
        // The tab bar stays hidden until prepareLeaderBoardList has loaded data and shown it, so
        // tabs cannot be switched before the lists exist.
        rl_tabbar = (RelativeLayout) view.findViewById(R.id.rl_tabbar);
        rl_tabbar.setVisibility(View.GONE);


        MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()),
                "Leaderboard List");

        // The badge summary and its separator start hidden. They are shown only when
        // getMenuAvailablity returns true for the identifier 42, the same identifier used for
        // badgeMenuTitle.
        LinearLayout ll_badge_score = (LinearLayout) view.findViewById(R.id.ll_badge_score);
        ll_badge_score.setVisibility(View.GONE);
        view.findViewById(R.id.vw_badge_sep).setVisibility(View.GONE);
        if (activity.databaseHandler.getMenuAvailablity(activity.util.currentevents.eventID,String.valueOf(42))) {
            ll_badge_score.setVisibility(View.VISIBLE);
            view.findViewById(R.id.vw_badge_sep).setVisibility(View.VISIBLE);
        }
        // initleaderBoard may finish later on the task's callback, while branding runs straight
        // away on the activity header.
        initleaderBoard();
        branding(view);
        return view;
    }

    @Override
    public void onResume() {
        // Refreshes the notification state and hides the shared right button again when the screen
        // comes back into view.
        super.onResume();
        ((MainHome_Activity)getActivity()).setNotificationStatus();
        btn_right.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The bell and right button belong to the activity, so they are hidden when this screen is
        // paused.
        bell_rell.setVisibility(View.GONE);
        btn_right.setVisibility(View.GONE);
    }
    /**
     * Empties or creates leaderList. When getActivity() is non-null and a network is available, it
     * runs GamesLeaderBoardTask and defers list building to completeTask. The isAdded check stops
     * the callback from touching views or getActivity() after the fragment has been removed.
     * Offline, it builds the lists at once from whatever the database already holds.
     */
    private void initleaderBoard() {
        if (leaderList != null) {
            leaderList.clear();
        } else {
            leaderList = new ArrayList<GameLeader>();
        }
        if (getActivity() != null
                && UtilClass.isNetworkAvailable(getActivity())) {
            new GamesLeaderBoardTask(activity, "", activity.databaseHandler,
                    new ProcessTask() {
                        @Override
                        public void completeTask() {
                            if (Games_LeaderboardFragment.this.isAdded()) {
                                prepareLeaderBoardList();
                            }
                        }
                    }).execute();
        } else {

            prepareLeaderBoardList();
        }
    }
    /**
     * Builds everything shown on tab 1 and the summary row from the database, then applies
     * selectedTab. It runs only after loading has been attempted, which is why it is the place
     * that reveals the tab bar.
     */
    private void prepareLeaderBoardList() {
        rl_tabbar.setVisibility(View.VISIBLE);
        if (leaderList != null) {
            leaderList.clear();
        } else {
            leaderList = new ArrayList<GameLeader>();
        }
        activity.databaseHandler.open();

        // The database returns a new list, so the clear above only affects the old instance. The
        // adapter below gets this new list.
        leaderList = activity.databaseHandler.getAllGameLeader(activity.util.currentevents.eventID);
        listGameAchievmentBadge = activity.databaseHandler.getAllGameAchievementsBadges(
                activity.util.currentevents.eventID, "");
        // The badge count comes from a second query with the "true" filter, and it is only
        // refreshed when the unfiltered query returned a list.
        if(listGameAchievmentBadge!=null){
            badgesearned=activity.databaseHandler.getAllGameAchievementsBadges(
                    activity.util.currentevents.eventID, "true").size();
        }

        tvScore.setText(String.valueOf(badgesearned));
        tvScore.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        // getUserScore reads leaderList, so it must run after leaderList has been reloaded above.
        tvRank.setText(getUserScore());
        tvRank.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        activity.databaseHandler.close();
        if (leaderList != null && this != null && getActivity() != null) {
            // The adapter's constructor sorts leaderList in place by descending TotalScore.
            // simple_list_item_1 is handed to ArrayAdapter, but getView inflates row_leader
            // itself.
            LeaderBoardAdapter adapter = new LeaderBoardAdapter(Games_LeaderboardFragment.this,
                    android.R.layout.simple_list_item_1, leaderList
            );
            list_LeaderBoard.setAdapter(adapter);

        }
        if (leaderList != null && !leaderList.isEmpty()) {

        }
        // Applies the remembered tab. For example, SELTAB "3" builds the achievement rows right
        // here.
        setTab(selectedTab);
    }

    /**
     * Returns "<TotalScore> Points" for the first leader whose UserID equals the current user's
     * ID, ignoring case, and skips null entries. For example, TotalScore "150" gives "150 Points".
     * With no match or no list it returns "0", without a suffix.
     */
    private String getUserScore() {
        String score = "0";
        if (leaderList != null && leaderList.size() > 0) {
            for (GameLeader mGameLeader : leaderList) {
                if (mGameLeader != null)
                    if (mGameLeader.UserID.equalsIgnoreCase(activity.util.user.userID)) {
                        score = mGameLeader.TotalScore + " Points";
                        break;
                    }
            }
        }
        return score;
    }

    /**
     * Reloads group leaders from the database every time tab 2 is chosen. It then builds a new
     * adapter, which sorts the list in place by descending score.
     */
    private void prepareLeaderGroupBoardList() {
        if (leadergrpList != null) {
            leadergrpList.clear();
        } else {
            leadergrpList = new ArrayList<GameGroupLeader>();
        }
        activity.databaseHandler.open();

        leadergrpList = activity.databaseHandler.getAllGameGroupLeader(activity.util.currentevents.eventID);
        activity.databaseHandler.close();
        if (leadergrpList != null && this != null && getActivity() != null) {
            LeaderBoardGroupAdapter adapter = new LeaderBoardGroupAdapter(Games_LeaderboardFragment.this,
                    android.R.layout.simple_list_item_1, leadergrpList
            );
            list_groupLeaderBoard.setAdapter(adapter);

        }
        if (leaderList != null && !leaderList.isEmpty()) {
            list_groupLeaderBoard.setVisibility(View.VISIBLE);
        } else {
            list_groupLeaderBoard.setVisibility(View.GONE);
        }
    }

    /**
     * Appends one row_user_action row per action to ll_achievment_list. Only the first row shows
     * the "App Activities" header, and every row except the last shows its divider bar. For
     * example, with 3 actions, rows 0 and 1 get dividers.
     */
    void addUserActionAchievement(
            ArrayList<GameAchievmentUserActions> achievementUseractions) {
        // Rows are inflated without a parent and attached afterwards with addView.
        LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        GameAchievmentUserActions mGameAchievmentUserActions = null;

        int length = achievementUseractions.size();
        for (int i = 0; i < length; i++) {
            final View commentView = vi.inflate(R.layout.row_user_action, null);
            TextView header = (TextView) commentView.findViewById(R.id.header);
            TextView points = (TextView) commentView.findViewById(R.id.points);
            TextView action = (TextView) commentView.findViewById(R.id.action);

            header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
            points.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
            if (i == 0) {
                header.setVisibility(View.VISIBLE);
                header.setText("App Activities");
            }

            mGameAchievmentUserActions = achievementUseractions.get(i);
            action.setText(mGameAchievmentUserActions.name);
            points.setText(mGameAchievmentUserActions.count);


            if (i < length - 1)
                commentView.findViewById(R.id.v_achiev_bar).setVisibility(View.VISIBLE);
            ll_achievment_list.addView(commentView);
        }

    }

    /**
     * Removes all existing rows first, so choosing tab 3 again does not duplicate them.
     * User-action rows come first, then one group of rows per badge. A badge with no items adds
     * nothing, not even its header. The database stays open across every per-badge query and
     * closes at the end.
     */
    void prepareAcheievementList() {
        ll_achievment_list.removeAllViews();
        activity.databaseHandler.open();
        achievementUseractions = activity.databaseHandler
                .getAllGameAchievmentUserActions(activity.util.currentevents.eventID);

        if (achievementUseractions != null
                && achievementUseractions.size() > 0) {

            addUserActionAchievement(achievementUseractions);
        }

        if (listGameAchievmentBadge != null && listGameAchievmentBadge.size() > 0) {

            for (GameAchievmentBadge mGameAchievmentBadge : listGameAchievmentBadge) {


                // Items are fetched per badge by its instanceID, and the shared field is
                // overwritten on each pass.
                listGameAchievmentBadgeItems = activity.databaseHandler
                        .getAllGameAchievementsBadgeItembyBadgeID(
                                activity.util.currentevents.eventID,
                                mGameAchievmentBadge.instanceID);

                if (listGameAchievmentBadgeItems != null
                        && listGameAchievmentBadgeItems.size() > 0)
                    addBadgeItemAchievementToList(mGameAchievmentBadge, listGameAchievmentBadgeItems);
            }
        }
        activity.databaseHandler.close();
    }

    /**
     * Adds one row_achievement row per item of a badge. The first row carries the badge header and
     * its score, and the rest show only item details.
     */
    void addBadgeItemAchievementToList(GameAchievmentBadge mGameAchievmentBadge, ArrayList<GameAchievmentBadgeItem> listGameAchievmentBadgeItems) {

        LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        GameAchievmentBadgeItem mGameAchievmentBadgeItem = null;

        int length = listGameAchievmentBadgeItems.size();
        for (int i = 0; i < length; i++) {
            mGameAchievmentBadgeItem = listGameAchievmentBadgeItems.get(i);
            final View commentView = vi.inflate(R.layout.row_achievement, null);
            TextView tv_location = (TextView) commentView
                    .findViewById(R.id.tv_location);
            TextView tv_attempts = (TextView) commentView
                    .findViewById(R.id.tv_attempts);
            TextView tv_points_won = (TextView) commentView
                    .findViewById(R.id.tv_points_won);
            TextView header = (TextView) commentView.findViewById(R.id.header);
            LinearLayout ll_header = (LinearLayout) commentView.findViewById(R.id.ll_header);
            TextView tv_badge_points = (TextView) commentView.findViewById(R.id.tv_badge_points);
            TextView tv_point_title = (TextView) commentView.findViewById(R.id.tv_point_title);

            // Badge points appear only on the first row and only when Score is not "0". For
            // example, "1" gives "1 Point" and "5" gives "5 Points".
            if (i == 0) {
                ll_header.setVisibility(View.VISIBLE);
                header.setText(mGameAchievmentBadge.BadgeTitle);
                tv_badge_points.setVisibility(View.GONE);
                if (mGameAchievmentBadgeItem != null) {
                    if (!mGameAchievmentBadge.Score.equalsIgnoreCase("0")) {
                        tv_badge_points.setVisibility(View.VISIBLE);
                        if (mGameAchievmentBadge.Score.equalsIgnoreCase("1")) {
                            tv_badge_points.setText(mGameAchievmentBadge.Score + " Point");
                        } else {
                            tv_badge_points.setText(mGameAchievmentBadge.Score + " Points");
                        }

                    }
                }
            }
            // For items of type "1", the first column shows a friend count, singular for "0" and
            // "1". For example, "0" gives "Made 0 friend" and "3" gives "Made 3 friends". Other
            // types show the item Title.
            if (mGameAchievmentBadgeItem != null
                    && mGameAchievmentBadgeItem.ItemType
                    .equalsIgnoreCase("1")) {
                if (!mGameAchievmentBadgeItem.Attempts
                        .equalsIgnoreCase("0")
                        && !mGameAchievmentBadgeItem.Attempts
                        .equalsIgnoreCase("1"))
                    tv_location.setText(
                            "Made " + mGameAchievmentBadgeItem.Attempts + " friends");
                else
                    tv_location.setText(
                            "Made " + mGameAchievmentBadgeItem.Attempts + " friend");

            } else {

                tv_location.setText(mGameAchievmentBadgeItem.Title);
            }
            // Items of type "1" show ActivatedOn formatted by displayMessageDate. Other types show
            // attempts, with the same singular rule: "1" gives "1 Attempt" and "2" gives "2
            // Attempts".
            if (mGameAchievmentBadgeItem != null
                    && mGameAchievmentBadgeItem.ItemType
                    .equalsIgnoreCase("1")) {
                tv_attempts.setText(((MainHome_Activity) getActivity()).util
                        .displayMessageDate(mGameAchievmentBadgeItem.ActivatedOn));
            } else {

                if (!mGameAchievmentBadgeItem.Attempts
                        .equalsIgnoreCase("1")
                        && !mGameAchievmentBadgeItem.Attempts
                        .equalsIgnoreCase("0"))
                    tv_attempts.setText(
                            mGameAchievmentBadgeItem.Attempts + " Attempts");
                else
                    tv_attempts.setText(
                            mGameAchievmentBadgeItem.Attempts + " Attempt");
            }
            tv_points_won.setText(mGameAchievmentBadgeItem.ItemScore);
            // The label is singular " POINT" when ItemScore is "1" or "0", and plural otherwise.
            if (!mGameAchievmentBadgeItem.ItemScore
                    .equalsIgnoreCase("1")
                    && !mGameAchievmentBadgeItem.ItemScore
                    .equalsIgnoreCase("0"))
                tv_point_title.setText(" POINTS");
            else
                tv_point_title.setText(" POINT");


            // Branding colors are applied on each row, while the badge points text is always white
            // on the header-colored bar.
            ll_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
            tv_points_won.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
            tv_badge_points.setTextColor(Color.WHITE);
            tv_point_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());


            // Dividers separate items within one badge. The last item of each badge has none.
            if (i < length - 1)
                commentView.findViewById(R.id.v_achiev_bar).setVisibility(View.VISIBLE);
            ll_achievment_list.addView(commentView);
        }

    }

    /**
     * The home button calls the activity's toggle. The tab buttons first store the choice in
     * selectedTab, so the value is kept, then call setTab. Other IDs are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_home:
                ((MainHome_Activity) getActivity()).toggle();
                break;
            case R.id.btnUser:
                selectedTab = 1;
                setTab(selectedTab);
                break;
            case R.id.btnGroups:
                selectedTab = 2;
                setTab(selectedTab);
                break;
            case R.id.btnMyachievement:
                selectedTab = 3;
                setTab(selectedTab);
                break;
            default:
                break;
        }
    }

    /**
     * Gives every back view and tab button the header-bar color, then hides the back view of the
     * chosen tab and shows the other two. Tab 1 reuses the adapter set in prepareLeaderBoardList,
     * while tabs 2 and 3 rebuild their content on each call. A value other than 1, 2 or 3 only
     * recolors the back views.
     */
    void setTab(int tabType) {

        btnUserBackView.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
        btnGroupsBackView.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
        btnMyachievementBackView.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());

        if (tabType == 1) {

            btnUser.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
            btnGroups.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
            btnMyachievement.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());

            btnUserBackView.setVisibility(View.GONE);
            btnGroupsBackView.setVisibility(View.VISIBLE);
            btnMyachievementBackView.setVisibility(View.VISIBLE);

            list_LeaderBoard.setVisibility(View.VISIBLE);
            list_groupLeaderBoard.setVisibility(View.GONE);
            ll_myachievement.setVisibility(View.GONE);

        } else if (tabType == 2) {
            btnUser.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
            btnGroups.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
            btnMyachievement.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());

            prepareLeaderGroupBoardList();

            btnUserBackView.setVisibility(View.VISIBLE);
            btnGroupsBackView.setVisibility(View.GONE);
            btnMyachievementBackView.setVisibility(View.VISIBLE);

            list_LeaderBoard.setVisibility(View.GONE);
            list_groupLeaderBoard.setVisibility(View.VISIBLE);
            ll_myachievement.setVisibility(View.GONE);

        } else if (tabType == 3) {

            btnUser.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
            btnGroups.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
            btnMyachievement.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
            btnUserBackView.setVisibility(View.VISIBLE);
            btnGroupsBackView.setVisibility(View.VISIBLE);
            btnMyachievementBackView.setVisibility(View.GONE);

            prepareAcheievementList();

            list_LeaderBoard.setVisibility(View.GONE);
            list_groupLeaderBoard.setVisibility(View.GONE);
            ll_myachievement.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Multiplies by the system display density and truncates. For example, 40 dp at density 2.75
     * gives 110 px, and 135 dp at 3.0 gives 405 px.
     */
    public int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        int px = (int) (dp * density);
        return px;
    }

    /**
     * Adapter for group rows. Each row shows the group name and score and a bar whose width is the
     * score's share of the top score.
     */
    class LeaderBoardGroupAdapter extends ArrayAdapter<GameGroupLeader> {
        private ArrayList<GameGroupLeader> object;
        private Fragment fragment;
        private Activity context;
        private int fullWidth;
        private int MAXVALUE;

        public LeaderBoardGroupAdapter(Fragment context, int resourceId,
                                       ArrayList<GameGroupLeader> objects) {

            super(context.getActivity(), resourceId, objects);
            object = objects;
            fragment = context;
            this.context = context.getActivity();
            // The bar area leaves a margin of 120 dp on tablets and 135 dp otherwise. For example,
            // 1080 px at density 3.0 on a phone gives 1080 - 405 = 675 px.
            if (activity.util.isTablet) {
                fullWidth = displayWidth - dpToPx(120);
            } else {
                fullWidth = displayWidth - dpToPx(135);
            }

            // Sorts the same list the adapter holds, in place, so positions in getView follow
            // descending score: scores 10, 40, 25 become 40, 25, 10. Each TotalScore must parse as
            // an int, or parseInt throws NumberFormatException.
            Collections.sort(objects, new Comparator() {
                public int compare(Object o1, Object o2) {
                    GameGroupLeader p1 = (GameGroupLeader) o1;
                    GameGroupLeader p2 = (GameGroupLeader) o2;
                    Integer point1 = Integer
                            .parseInt(p1.TotalScore);
                    Integer point2 = Integer
                            .parseInt(p2.TotalScore);
                    return point2.compareTo(point1);
                }
            });
        }

        /**
         * Rows are recycled through a ViewHolder kept in the view's tag. Branding colors and the
         * hidden serial number are set only when a row is first inflated.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater li = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder viewholder;
            if (convertView == null) {
                viewholder = new ViewHolder();
                convertView = li.inflate(R.layout.row_leader, null);
                viewholder.ll_points = (LinearLayout) convertView
                        .findViewById(R.id.ll_points);

                ((LinearLayout) convertView.findViewById(R.id.ll_points1)).setBackgroundColor(((MainHome_Activity) context).util.currentevents.Branding.getHeaderBar());
                convertView.findViewById(R.id.id_bar).setBackgroundColor(((MainHome_Activity) context).util.currentevents.Branding.getHeaderBar());


                viewholder.ll_points.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
                viewholder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                viewholder.tvName.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
                viewholder.tvScore = (TextView) convertView
                        .findViewById(R.id.tvScore);
                viewholder.tvPoints = (TextView) convertView
                        .findViewById(R.id.tvPoints);
                viewholder.id_image = (ImageView) convertView.findViewById(R.id.id_image);
                viewholder.id_bar = convertView.findViewById(R.id.id_bar);
                viewholder.sno = (TextView) convertView.findViewById(R.id.sno);
                viewholder.sno.setVisibility(View.GONE);
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }

            final String points = object.get(position).TotalScore;

            // MAXVALUE is an adapter field updated whenever a row marked IsTopScore "true" is
            // bound, so rows bound later divide by the last top score seen.
            if (!UtilClass.isNullOrBlank(object.get(position).IsTopScore) && object.get(position).IsTopScore.equalsIgnoreCase("true")) {
                MAXVALUE = Integer.parseInt(object.get(position).TotalScore);
            }


            EventBranding branding = activity.util.currentevents.Branding;

            viewholder.tvName.setText(object.get(position).GroupName);

            viewholder.tvScore.setText(points);
            viewholder.sno.setText(position + 1 + "");

            // Bar width is scaled relative to the top score
            final double result = (double) (Integer.parseInt(points)
                    * fullWidth) / MAXVALUE;

            // The bar width is truncated from the double. For example, score 30, fullWidth 600 and
            // MAXVALUE 120 give 30 × 600 / 120 = 150 px, at a fixed height of 40 dp.
            viewholder.id_image.setVisibility(View.GONE);
            LinearLayout.LayoutParams fieldparams = new LinearLayout.LayoutParams(
                    (int) result, dpToPx(40));
            viewholder.id_bar.setLayoutParams(fieldparams);

            viewholder.id_bar.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());

            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });

            return convertView;
        }

        /**
         * Caches the row's child views so recycled rows skip findViewById.
         */
        private class ViewHolder {
            TextView sno;
            TextView tvName;
            TextView tvScore;
            TextView tvPoints;
            ImageView id_image;
            LinearLayout ll_points;
            View id_bar;
        }
    }


    /**
     * Adapter for user rows. It sorts like the group adapter and adds a name lookup per row and an
     * avatar loaded with Universal Image Loader, with an initials placeholder.
     */
    class LeaderBoardAdapter extends ArrayAdapter<GameLeader> {
        private ArrayList<GameLeader> object;
        ImageLoader imageLoader;
        DisplayImageOptions options;
        private Fragment fragment;
        private Activity context;
        private int fullWidth;
        private int MAXVALUE;

        public LeaderBoardAdapter(Fragment context, int resourceId,
                                  ArrayList<GameLeader> objects) {

            super(context.getActivity(), resourceId, objects);
            object = objects;
            fragment = context;
            this.context = context.getActivity();
            if (activity.util.isTablet) {
                fullWidth = displayWidth - dpToPx(120);
            } else {
                fullWidth = displayWidth - dpToPx(135);
            }

            // Takes the library's singleton loader and initialises it with a default configuration
            // built from the activity.
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(context
                    .getActivity()));

            // Shows the no_speaker_attende drawable for an empty URI or a failed load. It caches
            // on disk and in memory, downsamples by powers of two, decodes as RGB_565 at 2 bytes
            // per pixel, respects EXIF orientation and fades in over 300 ms.
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.no_speaker_attende)
                    .showImageOnFail(R.drawable.no_speaker_attende)
                    .cacheOnDisk(true).cacheInMemory(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(300)).build();

            // Same descending in-place sort as the group adapter. It sorts leaderList itself, and
            // each TotalScore must parse as an int.
            Collections.sort(objects, new Comparator() {
                public int compare(Object o1, Object o2) {
                    GameLeader p1 = (GameLeader) o1;
                    GameLeader p2 = (GameLeader) o2;
                    Integer point1 = Integer
                            .parseInt(p1.TotalScore);
                    Integer point2 = Integer
                            .parseInt(p2.TotalScore);
                    return point2.compareTo(point1);
                }
            });
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater li = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder viewholder;
            if (convertView == null) {
                viewholder = new ViewHolder();
                convertView = li.inflate(R.layout.row_leader, null);
                viewholder.ll_points = (LinearLayout) convertView
                        .findViewById(R.id.ll_points);

                ((LinearLayout) convertView.findViewById(R.id.ll_points1)).setBackgroundColor(((MainHome_Activity) context).util.currentevents.Branding.getHeaderBar());
                convertView.findViewById(R.id.id_bar).setBackgroundColor(((MainHome_Activity) context).util.currentevents.Branding.getHeaderBar());


                viewholder.ll_points.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
                viewholder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                viewholder.tvName.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
                viewholder.tvScore = (TextView) convertView
                        .findViewById(R.id.tvScore);
                viewholder.tvPoints = (TextView) convertView
                        .findViewById(R.id.tvPoints);
                viewholder.id_image = (ImageView) convertView.findViewById(R.id.id_image);
                viewholder.id_bar = convertView.findViewById(R.id.id_bar);
                viewholder.sno = (TextView) convertView.findViewById(R.id.sno);
                viewholder.sno.setVisibility(View.GONE);
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }

            final String points = object.get(position).TotalScore;

            // Same top-score tracking as the group adapter: the field keeps the last score bound
            // with IsTopScore "true".
            if (!UtilClass.isNullOrBlank(object.get(position).IsTopScore) && object.get(position).IsTopScore.equalsIgnoreCase("true")) {
                MAXVALUE = Integer.parseInt(object.get(position).TotalScore);
            }


            EventBranding branding = activity.util.currentevents.Branding;

            // The placeholder text view is not kept in the ViewHolder, so it is looked up on every
            // bind.
            final TextView txt_noimg = (TextView) convertView.findViewById(R.id.txt_noimg);

            // Looks up the attendee and the name-format setting from the database each time a row
            // is bound. If no attendee is found, the name and initials are left blank.
            Attendee mAttendee = activity.databaseHandler.getAttendeeByID(activity.util.currentevents.eventID, object.get(position).UserID);


            // When the name-format setting is "1", names show as lastName then firstName; any
            // other value gives firstName then lastName. For example, first "A" and last "B" gives
            // "B A" when the setting is "1".
            String PropID = "Settings_SortingGrouping_Attendees_NameDisplayFormat";

            String displayFormat = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(
                    String.valueOf(PropID),
                    ((MainHome_Activity) getActivity()).util.currentevents.eventID);

            if (mAttendee != null) {
                if (displayFormat.equalsIgnoreCase("1")) {
                    viewholder.tvName.setText(mAttendee.lastName + " " + mAttendee.firstName);
                    // The placeholder text receives the two names in the same order as the
                    // displayed name.
                    txt_noimg.setText(UtilClass.manipulateStringNoImage(mAttendee.lastName, mAttendee.firstName));
                } else {
                    viewholder.tvName.setText(mAttendee.firstName + " " + mAttendee.lastName);
                    txt_noimg.setText(UtilClass.manipulateStringNoImage(mAttendee.firstName, mAttendee.lastName));
                }
            } else {
                viewholder.tvName.setText("");
                txt_noimg.setText("");
            }

            viewholder.tvScore.setText(points);
            viewholder.sno.setText(position + 1 + "");

            // Bar width is scaled relative to the top score
            final double result = (double) (Integer.parseInt(points)
                    * fullWidth) / MAXVALUE;

            // A corner radius of 270 px rounds the placeholder into a circle or pill for views up
            // to 540 px across, filled with the branding icon-background color.
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(270);
            shape.setColor(activity.util.currentevents.Branding.getIconback());
            txt_noimg.setBackground(shape);
            // The placeholder starts hidden on every bind. It is shown only when there is no image
            // path or the load fails.
            txt_noimg.setVisibility(View.GONE);

            final ProgressBar spinner = (ProgressBar) convertView.findViewById(R.id.loading);
            final LinearLayout ll_loading = (LinearLayout) convertView.findViewById(R.id.ll_loading);

            // A path that is blank after trimming skips loading and shows the initials placeholder
            // instead.
            if (object.get(position).UserImagePath.trim().length() > 0) {

                // A final copy of the holder so the anonymous listener below can reach it.
                final ViewHolder holder = viewholder;

                // When loading starts, the spinner shows and the image hides. On failure, the
                // spinner hides and the initials appear. On completion, the image shows.
                imageLoader.displayImage(object.get(position).UserImagePath,
                        viewholder.id_image, options,
                        new SimpleImageLoadingListener() {
                            public void onLoadingStarted(String imageUri, View view) {
                                spinner.setVisibility(View.VISIBLE);
                                ll_loading.setVisibility(View.VISIBLE);
                                holder.id_image.setVisibility(View.GONE);
                            }

                            public void onLoadingFailed(String imageUri,
                                                        View view, FailReason failReason) {
                                spinner.setVisibility(View.GONE);
                                ll_loading.setVisibility(View.GONE);
                                holder.id_image.setVisibility(View.GONE);
                                txt_noimg.setVisibility(View.VISIBLE);

                            }

                            public void onLoadingComplete(String imageUri,
                                                          View view, Bitmap loadedImage) {
                                spinner.setVisibility(View.GONE);
                                ll_loading.setVisibility(View.GONE);
                                holder.id_image.setVisibility(View.VISIBLE);


                            }
                        }, new ImageLoadingProgressListener() {
                            @Override
                            public void onProgressUpdate(String imageUri, View view,
                                                         int current, int total) {

                                // Converts bytes loaded to a percentage. For example, 512 of 2048
                                // gives 25.
                                spinner.setProgress(Math.round(100.0f * current / total));

                            }
                        });
            } else {
                viewholder.id_image.setVisibility(View.GONE);
                txt_noimg.setVisibility(View.VISIBLE);
            }

            // Same width rule as the group bars: score × fullWidth / MAXVALUE, truncated, at 40 dp
            // high.
            LinearLayout.LayoutParams fieldparams = new LinearLayout.LayoutParams(
                    (int) result, dpToPx(40));
            viewholder.id_bar.setLayoutParams(fieldparams);

            viewholder.id_bar.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());

            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });

            return convertView;
        }

        /**
         * Cached child views of a user row, stored in the row's tag.
         */
        private class ViewHolder {
            TextView sno;
            TextView tvName;
            TextView tvScore;
            TextView tvPoints;
            ImageView id_image;
            View id_bar;
            LinearLayout ll_points;
        }
    }

    /**
     * Colors the activity's include_header with the event's top-bar color. The passed view is not
     * used.
     */
    @Override
    public void branding(View baseView) {
        ((RelativeLayout) getActivity().findViewById(R.id.include_header))
                .setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
    }

    /**
     * After the normal detach, it uses reflection to set the support Fragment's private
     * mChildFragmentManager field to null. If that field is missing or cannot be set, the checked
     * exception is rethrown as a RuntimeException, so detaching fails loudly.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Reset the support library's private child fragment manager
        try {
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
