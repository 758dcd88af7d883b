/*
 * Shows an event's game leaderboard as three tabs: ranked individual players, ranked groups, and
 * the current user's achievements. onCreateView binds the fragment's own views and the activity's
 * shared header, reads event settings through the activity's database handler and picks the
 * starting tab from the "SELTAB" argument. initleaderBoard then either refreshes data with
 * GamesLeaderBoardTask, when a network is available, or goes straight to prepareLeaderBoardList.
 * prepareLeaderBoardList loads players and badges, fills the summary and the player list, and ends
 * by calling setTab. setTab reloads the group list or rebuilds the achievement rows each time tab
 * 2 or tab 3 is chosen, and the achievement rows reuse the badge list loaded earlier.
 */
package ws.e2m.main.screens.fragments;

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

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.GamesLeaderBoardTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.models.Achievement;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.EventBranding;
import ws.e2m.main.models.GameAchievmentBadge;
import ws.e2m.main.models.GameAchievmentBadgeItem;
import ws.e2m.main.models.GameAchievmentUserActions;
import ws.e2m.main.models.GameGroupLeader;
import ws.e2m.main.models.GameLeader;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Fragment that also acts as the click listener for the home button and all three tab buttons, and
 * as a ChangeBrand implementation whose branding call colors the activity header.
 */
@SuppressLint("NewApi")
public class Games_LeaderboardFragment extends Fragment implements
        android.view.View.OnClickListener, ChangeBrand {
    /**
     * Player rows for the current event, replaced by a fresh database result in
     * prepareLeaderBoardList and then sorted in place by LeaderBoardAdapter, so after binding it
     * is ordered by descending TotalScore.
     */
    ArrayList<GameLeader> leaderList;
    /**
     * Group rows, reloaded from the database each time tab 2 is selected and sorted in place by
     * LeaderBoardGroupAdapter.
     */
    ArrayList<GameGroupLeader> leadergrpList;
    ArrayList<Achievement> achievementList;
    MainHome_Activity activity;
    LayoutInflater li;
    ListView list_LeaderBoard;
    ListView list_groupLeaderBoard;
    /**
     * Screen width in pixels, read once in onCreateView; both adapters subtract a fixed margin
     * from it to get the longest score bar.
     */
    int displayWidth;
    TextView txt_topHeading;
    ImageView homebtn, btn_right;
    private RelativeLayout bell_rell;
    RelativeLayout rl_tabbar;
    TextView btnUser, btnGroups, btnMyachievement;
    View btnUserBackView, btnGroupsBackView, btnMyachievementBackView;
    /**
     * Visible tab: 1 is players, 2 is groups, 3 is achievements. It starts at 1, can be replaced
     * by the "SELTAB" argument and is changed by the tab clicks.
     */
    int selectedTab = 1;
    LinearLayout ll_achievment_list, ll_myachievement, ll_groups_tab;
    LinearLayout achievment_details, btnBar_leaderboard;
    /**
     * Filled in prepareAcheievementList from the database and passed to addUserActionAchievement.
     */
    ArrayList<GameAchievmentUserActions> achievementUseractions;
    /**
     * Every badge for the event, loaded in prepareLeaderBoardList and read again later by
     * prepareAcheievementList. Tab 3 therefore depends on prepareLeaderBoardList having run first.
     */
    ArrayList<GameAchievmentBadge> listGameAchievmentBadge;
    /**
     * Overwritten for each badge inside prepareAcheievementList's loop, so it only ever holds the
     * items of the last badge queried.
     */
    ArrayList<GameAchievmentBadgeItem> listGameAchievmentBadgeItems;
    TextView tvRank, tvScore, tv_badge_earned,tvGrade;
    TextView tv_taplink, tv_taplink1, tv_webview, tv_webview1;
    /**
     * Number of badges the database returns for the "true" filter. It stays 0 when the unfiltered
     * badge query returns null.
     */
    int badgesearned = 0;
    private String badgeMenuTitle = "";
    int MAX = 0;

    /**
     * Builds the screen. getActivity() is cast to MainHome_Activity throughout, so this fragment
     * only works when hosted by that activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // to the container itself.
        View view = inflater.inflate(R.layout.leaderboard_fragment_view,
                container, false);
        // The heading, home button and right button belong to the activity's shared header rather
        // than this fragment's layout. Here home is shown and wired to onClick, and the right
        // button is hidden.
        txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        homebtn.setVisibility(View.VISIBLE);
        homebtn.setOnClickListener(this);
        activity = (MainHome_Activity) getActivity();
        btn_right = (ImageView) getActivity().findViewById(R.id.btn_right);
        btn_right.setVisibility(View.GONE);
        RelativeLayout rl_game_leaderboard_fragment= (RelativeLayout) view.findViewById(R.id.rl_game_leaderboard_fragment);
        activity.setBackground(rl_game_leaderboard_fragment);
        // The handler is opened just for these two reads: the list caption looked up with the
        // value 18, and the title looked up with 42.
        activity.databaseHandler.open();
        txt_topHeading.setText(activity.databaseHandler.getHeaderCaptionforList(
                ((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(18)));
        badgeMenuTitle = activity.databaseHandler.getTitle(((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(42));
        activity.databaseHandler.close();

        list_LeaderBoard = (ListView) view.findViewById(R.id.lst_leaderboard);
        list_groupLeaderBoard = (ListView) view.findViewById(R.id.list_groupLeaderBoard);

        // Kept so that onPause can hide it again once setNotificationStatus has updated it.
        bell_rell = (RelativeLayout) getActivity().findViewById(R.id.bell_rell);
        // set Notification Status
        ((MainHome_Activity) getActivity()).setNotificationStatus();
        btnUser = (TextView) view.findViewById(R.id.btnUser);
        btnUserBackView = view.findViewById(R.id.btnUserBackView);
        btnGroups = (TextView) view.findViewById(R.id.btnGroups);
        btnGroupsBackView = view.findViewById(R.id.btnGroupsBackView);
        btnMyachievement = (TextView) view.findViewById(R.id.btnMyachievement);
        btnMyachievementBackView = view.findViewById(R.id.btnMyachievementBackView);
        ll_achievment_list = (LinearLayout) view.findViewById(R.id.ll_achievment_list);
        ll_myachievement = (LinearLayout) view.findViewById(R.id.ll_myachievement);

        ll_groups_tab = (LinearLayout) view.findViewById(R.id.ll_groups_tab);

        // The groups tab stays hidden unless the event setting "grpmap_enabled" equals "true",
        // compared case-insensitively. The tab's caption is always read from
        // "grpmap_enabled_caption".
        ll_groups_tab.setVisibility(View.GONE);
        if (activity.databaseHandler.getSettingValuebyName(
                String.valueOf("grpmap_enabled"), activity.util.currentevents.eventID)
                .equalsIgnoreCase("true")) {
            ll_groups_tab.setVisibility(View.VISIBLE);
        }
        btnGroups.setText(activity.databaseHandler.getSettingValuebyName(
                String.valueOf("grpmap_enabled_caption"), activity.util.currentevents.eventID));
        btnUser.setOnClickListener(this);
        btnGroups.setOnClickListener(this);
        btnMyachievement.setOnClickListener(this);

        tvRank = (TextView) view.findViewById(R.id.tvRank);
        tvScore = (TextView) view.findViewById(R.id.tvScore);
        tv_badge_earned = (TextView) view.findViewById(R.id.tv_badge_earned);
        tvGrade= (TextView) view.findViewById(R.id.tvGrade);

        DisplayMetrics metrics = new DisplayMetrics();
        (activity).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        displayWidth = metrics.widthPixels;

        // "SELTAB" is parsed as an int only when present and non-empty; for example "3" opens on
        // achievements. A missing or empty value keeps tab 1, and a non-numeric value throws
        // NumberFormatException.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("SELTAB")) {
                if (bundle.getString("SELTAB") != null && bundle.getString("SELTAB").length() > 0) {
                    selectedTab = Integer.parseInt(bundle.getString("SELTAB"));
                }
            }
        }
        // The tab bar stays hidden until prepareLeaderBoardList makes it visible, so tabs appear
        // only once data has been loaded, either after the network task or straight away when
        // offline.
        rl_tabbar = (RelativeLayout) view.findViewById(R.id.rl_tabbar);
        rl_tabbar.setVisibility(View.GONE);
        MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Leaderboard List");

        ((LinearLayout) view.findViewById(R.id.ll_badge_score)).setVisibility(View.GONE);
        // The badge and score strip is hidden by default and shown only when getMenuAvailablity
        // reports the value 42 as available for this event.
        view.findViewById(R.id.vw_badge_sep).setVisibility(View.GONE);
        if (activity.databaseHandler.getMenuAvailablity(
                activity.util.currentevents.eventID, String.valueOf(42))) {
            ((LinearLayout) view.findViewById(R.id.ll_badge_score)).setVisibility(View.VISIBLE);
            view.findViewById(R.id.vw_badge_sep).setVisibility(View.VISIBLE);
        }
        // initleaderBoard may finish later, on the task's callback; branding only colors the
        // activity header and does not wait for it.
        initleaderBoard();
        branding(view);
        return view;
    }

    /**
     * Returning to the screen refreshes the notification indicator and re-hides the shared right
     * button.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainHome_Activity) getActivity()).setNotificationStatus();
        btn_right.setVisibility(View.GONE);
    }

    /**
     * Hides the activity-owned bell and right button when the fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        bell_rell.setVisibility(View.GONE);
        btn_right.setVisibility(View.GONE);
    }

    /**
     * Starts loading. With a network, GamesLeaderBoardTask runs first and prepareLeaderBoardList
     * is called from its completeTask callback. Without one, the lists are built at once from
     * whatever the database already holds.
     */
    private void initleaderBoard() {
        if (leaderList != null) {
            leaderList.clear();
        } else {
            leaderList = new ArrayList<GameLeader>();
        }
        if (getActivity() != null && UtilClass.isNetworkAvailable(getActivity())) {
            GamesLeaderBoardTask task = new GamesLeaderBoardTask(activity, "", activity.databaseHandler, new ProcessTask() {

                @Override
                public void completeTask() {
                    //Check fragment is currently added or not
                    if (Games_LeaderboardFragment.this.isAdded()) {
                        prepareLeaderBoardList();
                    }
                }
            });
            task.execute();
        } else {
            prepareLeaderBoardList();
        }
    }

    /**
     * Reloads players and badges from the database, fills the badge count and the user's points,
     * binds the player list and then applies selectedTab. Both summary text views take the
     * branding font color.
     */
    private void prepareLeaderBoardList() {

        rl_tabbar.setVisibility(View.VISIBLE);
        if (leaderList != null) {
            leaderList.clear();
        } else {
            leaderList = new ArrayList<GameLeader>();
        }
        activity.databaseHandler.open();
        // The clear above is not what empties the data; this assignment replaces the list object
        // with the database result.
        leaderList = activity.databaseHandler.getAllGameLeader(activity.util.currentevents.eventID);
        listGameAchievmentBadge = activity.databaseHandler.getAllGameAchievementsBadges(activity.util.currentevents.eventID, "");
        if (listGameAchievmentBadge != null) {
            // Counts earned badges with a second query using the "true" filter; the full list from
            // the first query is kept for tab 3.
            badgesearned = activity.databaseHandler.getAllGameAchievementsBadges(activity.util.currentevents.eventID, "true").size();
        }
        tvScore.setText(String.valueOf(badgesearned));
        tvScore.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        // tvScore shows the earned-badge count and tvRank shows the user's points text from
        // getUserScore.
        tvRank.setText(getUserScore());
        tvRank.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        activity.databaseHandler.close();
        if (leaderList != null && this != null && getActivity() != null) {

            // Building the adapter sorts leaderList in place, so getUserScore above saw the
            // database order, but the list is sorted from here on.
            LeaderBoardAdapter adapter = new LeaderBoardAdapter(Games_LeaderboardFragment.this, android.R.layout.simple_list_item_1, leaderList);
            list_LeaderBoard.setAdapter(adapter);

        }
        if (leaderList != null && !leaderList.isEmpty()) {

        } else {
        }
        // Called last so that tab 1 shows an already-bound list, and so tabs 2 and 3 build their
        // content with badge data already loaded.
        setTab(selectedTab);
    }

    /**
     * Scans leaderList for the entry whose UserID matches the logged-in user, ignoring case, and
     * stops at the first match. A score of 120 yields "120 Points". With no match or an empty list
     * the result is the bare "0", with no suffix.
     */
    private String getUserScore() {
        String score = "0";
        if (leaderList != null && leaderList.size() > 0) {
            for (GameLeader mGameLeader : leaderList) {
                if (mGameLeader != null && mGameLeader.UserID.equalsIgnoreCase(
                        activity.util.user.userID)) {
                    score = mGameLeader.TotalScore + " Points";
                    break;
                }
            }

        }
        return score;
    }

    /**
     * Runs on every selection of tab 2. It reads the group leaders again and binds a new adapter,
     * which sorts them by score.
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

            LeaderBoardGroupAdapter adapter = new LeaderBoardGroupAdapter(Games_LeaderboardFragment.this, android.R.layout.simple_list_item_1, leadergrpList);
            list_groupLeaderBoard.setAdapter(adapter);

        }
        if (leaderList != null && !leaderList.isEmpty()) {
            list_groupLeaderBoard.setVisibility(View.VISIBLE);
        } else {
            list_groupLeaderBoard.setVisibility(View.GONE);
        }
    }

    /**
     * Binds one row_leader row per player: attendee name, score, and a horizontal bar whose length
     * is proportional to the score relative to the top score.
     */
    class LeaderBoardAdapter extends ArrayAdapter<GameLeader> {
        private Fragment fragment;
        private ArrayList<GameLeader> object;
        private Activity context;
        /**
         * Denominator for every bar width. It is set only while binding a row whose IsTopScore is
         * "true", keeps the last such value seen, and is 0 until such a row has been bound.
         */
        private int MAXVALUE;
        /**
         * Longest bar in pixels: the screen width minus 120dp on tablets or 135dp otherwise. A
         * 1080px phone at density 3.0 gives 1080 - 405 = 675.
         */
        private int fullWidth;
        ImageLoader imageLoader;

        public LeaderBoardAdapter(Fragment context, int textViewResourceId,
                                  ArrayList<GameLeader> objects) {
            super(context.getActivity(), textViewResourceId, objects);
            object = objects;
            fragment = context;
            this.context = context.getActivity();
            if (activity.util.isTablet) {
                fullWidth = displayWidth - dpToPx(120);
            } else {
                fullWidth = displayWidth - dpToPx(135);

            }
            // Uses the library-wide ImageLoader instance and calls init with a default
            // configuration each time an adapter is built.
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(context
                    .getActivity()));
            // Rows with an empty or failing image URI show the no_speaker_attende drawable. Images
            // are cached on disk and in memory, downsampled by powers of two, decoded as RGB_565
            // and faded in over 300 ms.
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.no_speaker_attende)
                    .showImageOnFail(R.drawable.no_speaker_attende)
                    .cacheOnDisk(true).cacheInMemory(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(300)).build();
            // Sorts the caller's list in place by TotalScore parsed as int, highest first; for
            // example 50, 200, 120 becomes 200, 120, 50. A non-numeric score throws
            // NumberFormatException here.
            Collections.sort(objects, new Comparator<Object>() {
                @Override
                public int compare(Object o1, Object o2) {
                    GameLeader p1 = (GameLeader) o1;
                    GameLeader p2 = (GameLeader) o2;
                    Integer point1 = Integer.parseInt(
                            p1.TotalScore);
                    Integer point2 = Integer.parseInt(
                            p2.TotalScore);
                    return point2.compareTo(point1);
                }
            });
        }

        DisplayImageOptions options;

        /**
         * Binds a recycled or new row for the player at position. Branding colors and view lookups
         * happen only when a row is first inflated; the per-player values are reset on every call.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final LayoutInflater li = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final ViewHolder viewholder;

            if (convertView == null) {
                viewholder = new ViewHolder();
                // Inflated without a parent, so the root layout parameters of row_leader are not
                // applied.
                convertView = li.inflate(R.layout.row_leader, null);

                viewholder.ll_points = (LinearLayout) convertView
                        .findViewById(R.id.ll_points);
                ((LinearLayout) convertView.findViewById(R.id.ll_points1))
                        .setBackgroundColor(((MainHome_Activity) context).util.currentevents.Branding.getHeaderBar());
                ((View) (View) convertView.findViewById(R.id.id_bar))
                        .setBackgroundColor(((MainHome_Activity) context).util.currentevents.Branding.getHeaderBar());
                viewholder.ll_points.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
                viewholder.tvName = (TextView) convertView
                        .findViewById(R.id.tvName);
                viewholder.tvName.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
                viewholder.tvScore = (TextView) convertView
                        .findViewById(R.id.tvScore);
                viewholder.tvPoints = (TextView) convertView
                        .findViewById(R.id.tvPoints);
                viewholder.id_image = (ImageView) convertView
                        .findViewById(R.id.id_image);
                viewholder.id_bar = (View) convertView
                        .findViewById(R.id.id_bar);
                viewholder.sno = (TextView) convertView
                        .findViewById(R.id.sno);
                ((TextView) convertView
                        .findViewById(R.id.sno)).setVisibility(View.GONE);
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }


            final String points = object.get(position).TotalScore;

            // A row flagged IsTopScore "true" stores its score as the bar scale. Rows bound before
            // the flagged row use the previous value of MAXVALUE.
            if (!UtilClass.isNullOrBlank(object.get(position).IsTopScore)) {

                if (object.get(position).IsTopScore.equalsIgnoreCase("true")) {
                    MAXVALUE = Integer.parseInt(
                            object.get(position).TotalScore);

                }

            }

            EventBranding oBranding = activity.util.currentevents.Branding;

            final TextView txt_noimg = (TextView) convertView
                    .findViewById(R.id.txt_noimg);

            // Each bind does one attendee lookup plus one settings read through the database
            // handler. When the name format setting is "1" the last name comes first; any other
            // value puts the first name first.
            Attendee mAttendee = activity.databaseHandler.getAttendeeByID(activity.util.currentevents.eventID, object.get(position).UserID);
            String displayFormat = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(
                    String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"), ((MainHome_Activity) getActivity()).util.currentevents.eventID);
            if (mAttendee != null) {
                if (displayFormat.equalsIgnoreCase("1")) {
                    viewholder.tvName.setText(mAttendee.lastName + " " + mAttendee.firstName);
                    // The fallback label is built by UtilClass.manipulateStringNoImage from the
                    // two names, in the same order as the display name.
                    txt_noimg.setText(UtilClass.manipulateStringNoImage(mAttendee.lastName, mAttendee.firstName));
                } else {
                    viewholder.tvName.setText(mAttendee.firstName + " " + mAttendee.lastName);
                    txt_noimg.setText(UtilClass.manipulateStringNoImage(mAttendee.firstName, mAttendee.lastName));
                }

            } else {
                // When the attendee cannot be found the name and the fallback label are blanked,
                // so a recycled row does not keep the previous player's text.
                viewholder.tvName.setText("");
                txt_noimg.setText("");
            }
            viewholder.tvScore.setText(points);
            viewholder.sno.setText(position + 1 + "");
            // Bar width equals fullWidth times score divided by MAXVALUE, truncated to int when
            // applied. With fullWidth 675, score 120 and MAXVALUE 200 the bar is 405px, and the
            // top scorer gets the full 675px.
            double width = fullWidth;
            double perW = (double) width
                    * Integer.parseInt(
                    points);
            perW = (double) perW / (double) MAXVALUE;

            // Round background for the fallback label, using the event's icon-back color. The
            // label starts hidden and is shown only when the image fails or no path exists.
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(270);
            shape.setColor(activity.util.currentevents.Branding.getIconback());
            txt_noimg.setBackground(shape);


            txt_noimg.setVisibility(View.GONE);

            final ProgressBar spinner = (ProgressBar) convertView
                    .findViewById(R.id.loading);
            final LinearLayout ll_loading = (LinearLayout) convertView
                    .findViewById(R.id.ll_loading);

            // A non-blank image path, after trimming, is loaded asynchronously. The listeners
            // switch between the loading spinner, the image and the fallback label, and they use
            // views captured from this convertView.
            if (object.get(position).UserImagePath.trim().length() > 0) {
                final ViewHolder holder = viewholder;
                imageLoader.displayImage(object.get(position).UserImagePath,
                        viewholder.id_image, options,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                spinner.setVisibility(View.VISIBLE);
                                ll_loading.setVisibility(View.VISIBLE);
                                holder.id_image.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view,
                                                        FailReason failReason) {
                                spinner.setVisibility(View.GONE);
                                ll_loading.setVisibility(View.GONE);
                                holder.id_image.setVisibility(View.GONE);
                                txt_noimg.setVisibility(View.VISIBLE);
                            }

                            @Override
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
                                // Converts bytes read into a percentage; 512 of 2048 sets the
                                // progress to 25.
                                spinner.setProgress(Math.round(100.0f * current / total));
                            }
                        });
            } else {
                viewholder.id_image.setVisibility(View.GONE);
                txt_noimg.setVisibility(View.VISIBLE);
            }

            // Applies the computed bar width with a fixed height of 40dp on every bind, because a
            // recycled row keeps the width of the player it showed before.
            LinearLayout.LayoutParams fieldparams = new LinearLayout.LayoutParams(
                    (int) perW, dpToPx(40));
            viewholder.id_bar.setLayoutParams(fieldparams);
            viewholder.id_bar.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }

            });

            return convertView;
        }

        /**
         * Caches the row's views, stored in the view tag, so that a recycled row skips
         * findViewById.
         */
        private class ViewHolder {
            TextView tvName;
            TextView tvScore;
            LinearLayout ll_points;
            TextView tvPoints;
            TextView sno;
            ImageView id_image;
            View id_bar;
        }

    }

    /**
     * Same row layout, sorting and bar scaling as LeaderBoardAdapter, but it shows the GroupName
     * and has no picture or attendee lookup.
     */
    class LeaderBoardGroupAdapter extends ArrayAdapter<GameGroupLeader> {
        private Fragment fragment;
        private ArrayList<GameGroupLeader> object;
        private Activity context;
        private int MAXVALUE;
        private int fullWidth;

        public LeaderBoardGroupAdapter(Fragment context, int textViewResourceId,
                                       ArrayList<GameGroupLeader> objects) {
            super(context.getActivity(), textViewResourceId, objects);
            object = objects;
            fragment = context;
            this.context = context.getActivity();
            if (activity.util.isTablet) {
                fullWidth = displayWidth - dpToPx(120);
            } else {
                fullWidth = displayWidth - dpToPx(135);

            }
            // Sorts leadergrpList in place by TotalScore parsed as int, highest first; a
            // non-numeric score throws NumberFormatException.
            Collections.sort(objects, new Comparator<Object>() {
                @Override
                public int compare(Object o1, Object o2) {
                    GameGroupLeader p1 = (GameGroupLeader) o1;
                    GameGroupLeader p2 = (GameGroupLeader) o2;
                    Integer point1 = Integer.parseInt(
                            p1.TotalScore);
                    Integer point2 = Integer.parseInt(
                            p2.TotalScore);
                    return point2.compareTo(point1);
                }
            });
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final LayoutInflater li = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final ViewHolder viewholder;

            if (convertView == null) {
                viewholder = new ViewHolder();
                convertView = li.inflate(R.layout.row_leader, null);

                viewholder.ll_points = (LinearLayout) convertView
                        .findViewById(R.id.ll_points);
                ((LinearLayout) convertView.findViewById(R.id.ll_points1))
                        .setBackgroundColor(((MainHome_Activity) context).util.currentevents.Branding.getHeaderBar());
                ((View) (View) convertView.findViewById(R.id.id_bar))
                        .setBackgroundColor(((MainHome_Activity) context).util.currentevents.Branding.getHeaderBar());
                viewholder.ll_points.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());

                viewholder.tvName = (TextView) convertView
                        .findViewById(R.id.tvName);
                viewholder.tvName.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
                viewholder.tvScore = (TextView) convertView
                        .findViewById(R.id.tvScore);
                viewholder.tvPoints = (TextView) convertView
                        .findViewById(R.id.tvPoints);
                viewholder.id_image = (ImageView) convertView
                        .findViewById(R.id.id_image);
                viewholder.id_bar = (View) convertView
                        .findViewById(R.id.id_bar);
                viewholder.sno = (TextView) convertView
                        .findViewById(R.id.sno);
                ((TextView) convertView
                        .findViewById(R.id.sno)).setVisibility(View.GONE);

                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }

            final String points = object.get(position).TotalScore;

            if (!UtilClass
                    .isNullOrBlank(object.get(position).IsTopScore)) {

                if (object.get(position).IsTopScore
                        .equalsIgnoreCase("true")) {
                    // As in the player adapter, the bar scale comes from the row flagged
                    // IsTopScore "true" and holds the last such value bound.
                    MAXVALUE = Integer.parseInt(
                            object.get(position).TotalScore);

                }

            }

            EventBranding oBranding = activity.util.currentevents.Branding;
            viewholder.tvName
                    .setText(object.get(position).GroupName);
            viewholder.tvScore.setText(points);
            viewholder.sno.setText(position + 1 + "");
            double width = fullWidth;
            // Group bar width equals fullWidth times score divided by MAXVALUE; a group at half
            // the top score gets half of fullWidth.
            double perW = (double) width
                    *  Integer.parseInt(points);
            perW = (double) perW / (double) MAXVALUE;

            // Group rows have no picture, so the image view is always hidden.
            viewholder.id_image.setVisibility(View.GONE);

            LinearLayout.LayoutParams fieldparams = new LinearLayout.LayoutParams(
                    (int) perW, dpToPx(40));
            viewholder.id_bar.setLayoutParams(fieldparams);
            viewholder.id_bar.setBackgroundColor(((MainHome_Activity) getActivity())
                    .util.currentevents.Branding.getHeaderBar());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }

            });

            return convertView;
        }

        private class ViewHolder {
            TextView tvName;
            TextView tvScore;
            LinearLayout ll_points;
            TextView tvPoints;
            TextView sno;
            ImageView id_image;
            View id_bar;
        }

    }

    /**
     * Appends one row_user_action row per user action to ll_achievment_list. Only the first row
     * shows the "App Activities" header. Every row but the last shows the v_achiev_bar separator,
     * so with 3 actions rows 0 and 1 get one.
     */
    void addUserActionAchievement(ArrayList<GameAchievmentUserActions> achievementUseractions) {
        LayoutInflater vi = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int size = achievementUseractions.size();
        for (int i = 0; i < size; i++) {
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
            GameAchievmentUserActions mGameAchievmentUserActions = achievementUseractions.get(i);

            action.setText(mGameAchievmentUserActions.name);
            points.setText(mGameAchievmentUserActions.count);
            if (i < (size - 1)) {
                commentView.findViewById(R.id.v_achiev_bar).setVisibility(View.VISIBLE);
            }
            ll_achievment_list.addView(commentView);
        }
    }

    /**
     * After the base detach, reflection sets the support Fragment's private mChildFragmentManager
     * field on this instance to null. A missing field or denied access is rethrown as
     * RuntimeException, so this relies on the support library keeping that exact field name.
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
     * Rebuilds the achievements tab from scratch on every selection of tab 3. The container is
     * emptied first so that rows are not added twice. User actions come first, then the items of
     * each badge in listGameAchievmentBadge order. Badges without items add nothing.
     */
    void prepareAcheievementList() {
        ll_achievment_list.removeAllViews();
        // The handler stays open across the action query and every per-badge item query, and is
        // closed once all rows are added.
        activity.databaseHandler.open();
        achievementUseractions = activity.databaseHandler.getAllGameAchievmentUserActions(activity.util.currentevents.eventID);
        if (achievementUseractions != null && achievementUseractions.size() > 0) {
            addUserActionAchievement(achievementUseractions);

        }
        if (listGameAchievmentBadge != null && listGameAchievmentBadge.size() > 0) {
            for (GameAchievmentBadge mGameAchievmentBadge : listGameAchievmentBadge) {

                listGameAchievmentBadgeItems = activity.databaseHandler.getAllGameAchievementsBadgeItembyBadgeID(activity.util.currentevents.eventID, mGameAchievmentBadge.instanceID);
                if (listGameAchievmentBadgeItems != null && listGameAchievmentBadgeItems.size() > 0) {

                    addBadgeItemAchievementToList(mGameAchievmentBadge, listGameAchievmentBadgeItems);
                }

            }
        }
        activity.databaseHandler.close();
    }

    /**
     * Appends one row_achievement row per badge item. The first row also shows the badge header
     * with its title and score: "0" hides the score, "1" reads "1 Point", and other values use
     * "Points".
     */
    void addBadgeItemAchievementToList(GameAchievmentBadge mGameAchievmentBadge, ArrayList<GameAchievmentBadgeItem> listGameAchievmentBadgeItems) {

        LayoutInflater vi = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int size = listGameAchievmentBadgeItems.size();
        for (int i = 0; i < size; i++) {
            GameAchievmentBadgeItem mGameAchievmentBadgeItem = listGameAchievmentBadgeItems.get(i);
            final View commentView = vi.inflate(R.layout.row_achievement, null);
            TextView location = (TextView) commentView.findViewById(R.id.tv_location);
            TextView attempt = (TextView) commentView.findViewById(R.id.tv_attempts);
            TextView point = (TextView) commentView.findViewById(R.id.tv_points_won);
            TextView header = (TextView) commentView.findViewById(R.id.header);

            LinearLayout ll_header = (LinearLayout) commentView.findViewById(R.id.ll_header);
            TextView tv_badge_points = (TextView) commentView.findViewById(R.id.tv_badge_points);
            TextView tv_point_title = (TextView) commentView.findViewById(R.id.tv_point_title);
            if (i == 0) {
                ll_header.setVisibility(View.VISIBLE);
                header.setText(mGameAchievmentBadge.BadgeTitle);
                tv_badge_points.setVisibility(View.GONE);
                if (mGameAchievmentBadgeItem != null && !mGameAchievmentBadge.Score.equalsIgnoreCase("0")) {
                    tv_badge_points.setVisibility(View.VISIBLE);
                    if (mGameAchievmentBadge.Score.equalsIgnoreCase("1")) {
                        tv_badge_points.setText(mGameAchievmentBadge.Score + " Point");
                    } else {
                        tv_badge_points.setText(mGameAchievmentBadge.Score + " Points");
                    }

                }
            }

            // Items of type "1" read as friend counts: "Made 1 friend" or "Made 0 friend" for 0
            // and 1, otherwise "Made 3 friends". Their second line shows the ActivatedOn date
            // formatted by displayMessageDate. Other items show their title and an attempt count,
            // singular for "0" and "1".
            if (mGameAchievmentBadgeItem != null && mGameAchievmentBadgeItem.ItemType.equalsIgnoreCase("1")) {
                if (mGameAchievmentBadgeItem.Attempts.equalsIgnoreCase("0") || mGameAchievmentBadgeItem.Attempts.equalsIgnoreCase("1")) {
                    location.setText("Made "+ mGameAchievmentBadgeItem.Attempts + " friend");
                } else {
                    location.setText("Made "+ mGameAchievmentBadgeItem.Attempts + " friends");
                }
            } else {
                location.setText(mGameAchievmentBadgeItem.Title);
            }
            if (mGameAchievmentBadgeItem != null && mGameAchievmentBadgeItem.ItemType.equalsIgnoreCase("1")) {
                attempt.setText(activity.util.displayMessageDate(mGameAchievmentBadgeItem.ActivatedOn));
            } else {

                if (mGameAchievmentBadgeItem.Attempts.equalsIgnoreCase("1") || mGameAchievmentBadgeItem.Attempts.equalsIgnoreCase("0")) {
                    attempt.setText(mGameAchievmentBadgeItem.Attempts + " Attempt");
                } else {
                    attempt.setText(mGameAchievmentBadgeItem.Attempts + " Attempts");
                }
            }

            point.setText(mGameAchievmentBadgeItem.ItemScore);

            // The points label is singular for "1" and "0" and plural for any other string.
            if (mGameAchievmentBadgeItem.ItemScore.equalsIgnoreCase("1") || mGameAchievmentBadgeItem.ItemScore.equalsIgnoreCase("0")) {
                tv_point_title.setText(" POINT");
            } else {
                tv_point_title.setText(" POINTS");
            }

            ll_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());

            point.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());


            // The badge points in the header are always white, while the item point values and
            // their label take the branding font color.
            tv_badge_points.setTextColor(Color.WHITE);
            tv_point_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
            // The separator is shown on every item row except the last one of this badge.
            if (i < (size - 1)) {
                commentView.findViewById(R.id.v_achiev_bar).setVisibility(View.VISIBLE);
            }
            ll_achievment_list.addView(commentView);
        }
    }

    /**
     * Home calls the activity's toggle. Each tab button stores its number in selectedTab before
     * calling setTab, so the stored value always matches the tab last shown.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_home:
                ((MainHome_Activity) getActivity()).toggle();
                break;
            case R.id.btnUser: {
                selectedTab = 1;
                setTab(selectedTab);
            }
            break;
            case R.id.btnGroups: {
                selectedTab = 2;
                setTab(selectedTab);
            }
            break;
            case R.id.btnMyachievement: {
                selectedTab = 3;
                setTab(selectedTab);
            }

            break;
        }

    }

    /**
     * Colors all three tab buttons and their back views with the header bar color. It then hides
     * the back view of the chosen tab and shows the other two, and shows only that tab's content.
     * Tabs 2 and 3 reload their data on every call; any other value only recolors.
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
     * Converts dp to pixels with the system display density and truncates the result: 135dp at
     * density 2.75 gives 371px, and 40dp gives 110px.
     */
    public int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        int px = (int) (dp * density);
        return px;
    }

    /**
     * Colors the activity's include_header layout with the event's top bar color.
     */
    @Override
    public void branding(View view) {
        RelativeLayout rel_header = (RelativeLayout) getActivity().findViewById(R.id.include_header);
        rel_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

    }
}
