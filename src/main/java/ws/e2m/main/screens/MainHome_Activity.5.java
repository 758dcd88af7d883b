/*
 * Routes a launch of the main screen, usually one carrying push-message extras, to the right
 * fragment, and keeps the footer tab and sliding side menu in step with it. onPostCreate first
 * checks the stored login ID and current event against the intent bundle, handing the bundle to
 * the login or event-list screen when they don't fit. Otherwise it parses screenId, opens the
 * matching fragment if the database says that menu is enabled for the current event, and then
 * selects the same menu position in the side menu. The shared UtilClass singleton supplies the
 * user, current event and fragment launching. The rest covers the login dialog, content popups,
 * the side-menu item table, Estimote beacon ranging, lifecycle cleanup and back-key handling.
 */
package ws.e2m.main.screens;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.estimote.sdk.BeaconManager;
import com.estimote.sdk.Region;
import com.flurry.android.FlurryAgent;
import ws.e2m.main.R;
import ws.e2m.main.adapters.MoreItem;
import ws.e2m.main.asynctask.CapacityWaitlistPushDataAsyncTask;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppContent;
import ws.e2m.main.models.Meeting;
import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.models.UpdateDataListener;
import ws.e2m.main.screens.fragments.AnnouncementList_Fragment;
import ws.e2m.main.screens.fragments.AppContentPopup_Fragment;
import ws.e2m.main.screens.fragments.ExpandableMenuListFragment;
import ws.e2m.main.screens.fragments.Games_LeaderboardFragment;
import ws.e2m.main.screens.fragments.HelpSetting_Fragment_New;
import ws.e2m.main.screens.fragments.LoginDialog_Fragment;
import ws.e2m.main.screens.fragments.MeetingAttendeeInfoFragment;
import ws.e2m.main.screens.fragments.MeetingDetails_Fragment;
import ws.e2m.main.screens.fragments.MeetingExpertInfoFragment;
import ws.e2m.main.screens.fragments.Message_Fragment;
import ws.e2m.main.screens.fragments.MySeatingFragment;
import ws.e2m.main.screens.fragments.Networking_fragment;
import ws.e2m.main.screens.fragments.SessionListFragment;
import ws.e2m.main.screens.fragments.SocialWall_Fragment;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

@SuppressLint("NewApi")
public class MainHome_Activity extends BaseActivity implements
        UpdateDataListener {

    /**
     * Side menu that onPostCreate expands and refreshes at the end of routing; it is not assigned
     * here, so it must be set before a valid screenId is handled.
     */
    public ExpandableMenuListFragment menuSlidingFragment;
    /**
     * Read by onKeyDown to inspect the back stack, so it must be assigned before the first back
     * key press.
     */
    public FragmentManager fragmentManager;
    /**
     * Answers the per-event menu availability checks, meeting lookups and the BeaconShow cleanup
     * in onDestroy.
     */
    public DataBaseHandler databaseHandler;
    public AppPreferences pref;
    /**
     * Shared singleton whose user, currentevents and screenID fields are read and written by the
     * routing code.
     */
    public UtilClass util = UtilClass.getInstance();
    private static final String TAG = MainHome_Activity.class.getSimpleName();
    /**
     * With null UUID, major and minor the Estimote region is unrestricted, so ranging with it
     * reports every beacon the SDK sees.
     */
    private static final Region ALL_ESTIMOTE_BEACONS_REGION1 = new Region("",
            null, null, null);
    /**
     * Not created here; connectToService and stopBeacon both dereference it, so it must exist
     * before either is called.
     */
    public BeaconManager beaconManager;
    /**
     * screenId picks the target screen in onPostCreate; instanceId is the item ID from the push
     * bundle and is passed to the opened fragment under a screen-specific key.
     */
    public String screenId, instanceId;
    /**
     * Filled inside the RefreshTask callback of the meetings route, after the refresh has
     * finished.
     */
    private Meeting meeting;

    /**
     * Dereferenced without a null check in the meetings route, so it must be loaded before screen
     * 14 is handled.
     */
    private MeetingConfigurationAttendee meetingConfigurationAttendee;

    /**
     * Routing runs here, after onCreate, so the fields it needs are already set up when this is
     * called.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // eventID is compared with the push event ID below; if the bundle is present and a user is
        // stored, a null value here would throw.
        String eventID = pref
                .LoadPreferences(AppPreferences.Storage.CS_CURRENTEVENT.name());
        Bundle bundle = getIntent().getExtras();
        String storedUserID = pref
                .LoadPreferences(AppPreferences.Storage.CS_LOGIN_ID.name());
        if (bundle != null) {
            // Defaults to -1 when the bundle carries no usable event ID, e.g. stored event 42
            // against default -1 does not match, so such a launch goes to the event list.
            String pushMsgEventID = "-1";
            if (bundle.containsKey("PUSHMSGEVENTID") && bundle.getString("PUSHMSGEVENTID") != null
                    && bundle.getString("PUSHMSGEVENTID").length() > 0) {
                pushMsgEventID = bundle.getString("PUSHMSGEVENTID");
            }
            // Only overwritten when the extra is present and non-empty; otherwise any earlier
            // value is kept.
            if (bundle.containsKey("PUSHMSGINSTANCEID") && bundle.getString("PUSHMSGINSTANCEID") != null
                    && bundle.getString("PUSHMSGINSTANCEID").length() > 0) {
                this.instanceId = bundle.getString("PUSHMSGINSTANCEID");
            }
            // No stored login: the whole bundle is forwarded to the login screen, and finish plus
            // return stop any routing below.
            if (storedUserID == null || storedUserID.trim().length() == 0) {
                Intent intentevt = new Intent(this, Login_Activity.class);
                intentevt.putExtras(bundle);
                startActivity(intentevt);
                this.finish();
                return;
            } else if (!eventID.equalsIgnoreCase(pushMsgEventID)) {
                Intent intentevt = new Intent(this, EventListActivity.class);
                intentevt.putExtras(bundle);
                startActivity(intentevt);
                this.finish();
                return;
            }
        }
        // Set true before routing; the forum, help and meeting routes switch it back to false.
        UtilClass.isServiceInvoked = true;
        int scrID = -1;
        // Popping with a null name and POP_BACK_STACK_INCLUSIVE empties the whole back stack, so
        // the pushed screen starts from a clean stack.
        getSupportFragmentManager().popBackStack(null,
                FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Side-menu position passed to setSelectedIndex and expandSubMenu after the switch; it
        // stays 0 for routes that don't set it.
        int menupos = 0;
        try {
            // A null or non-numeric screenId leaves scrID at -1, which skips both the switch and
            // the side-menu update.
            if (screenId != null) {
                scrID = Integer.parseInt(screenId);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (scrID != -1) {
            // Push screen IDs differ from menu IDs: each case checks its own menu ID for
            // availability and uses it as menupos, e.g. screen 1 checks and selects menu 15.
            switch (scrID) {
                // Needs menu 15 enabled and a logged-in user; without a user only a toast appears
                // and menupos stays 0.
                case 1://Announcement
                    if (databaseHandler.getMenuAvailablity(this.util.currentevents.eventID, String.valueOf(15))) {
                        if (this.util.user != null && this.util.user.userID.trim().length() > 0) {
                            Bundle bnd = new Bundle();
                            bnd.putString("ANNOUNCEMENTID", instanceId);
                            mAnnouncementList_Fragment = new AnnouncementList_Fragment();
                            mAnnouncementList_Fragment.setArguments(bnd);
                            this.util.startFragment(this, mAnnouncementList_Fragment, "AnnouncementList_Fragment", false);
                            menupos = 15;
                            resetFooterBar();
                            setSelectedFooterTab(menupos);
                        } else {
                            Toast.makeText(this, "Login and go to News to check your message", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // Same pattern with menu 14; the push instance ID is passed as the sender ID.
                case 2: //Messages
                    if (databaseHandler.getMenuAvailablity(this.util.currentevents.eventID, String.valueOf(14))) {
                        if (this.util.user != null && this.util.user.userID.trim().length() > 0) {
                            menupos = 14;
                            resetFooterBar();
                            setSelectedFooterTab(menupos);
                            mMessage_Fragment = new Message_Fragment();
                            Bundle bnd = new Bundle();
                            bnd.putString("SenderID", instanceId);
                            mMessage_Fragment.setArguments(bnd);
                            this.util.startFragment(this, mMessage_Fragment, "mMessage_Fragment", false);

                        } else {
                            Toast.makeText(this, "Login and go to Messages to check your message", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // Opens the forum on menu 13 with the instance ID as topic; the footer is set once
                // with the menu position and once with the forum's selected drawable.
                case 3: //Forum
                    if (databaseHandler.getMenuAvailablity(this.util.currentevents.eventID, String.valueOf(13))) {
                        if (this.util.user != null && this.util.user.userID.trim().length() > 0) {
                            menupos = 13;
                            resetFooterBar();
                            setSelectedFooterTab(menupos);
                            setSelectedFooterTab(R.drawable.icon_footer_forum_selected);
                            UtilClass.isServiceInvoked = false;
                            forum_Fragment = new SocialWall_Fragment();
                            Bundle bnd = new Bundle();
                            bnd.putString("topicID", instanceId);
                            forum_Fragment.setArguments(bnd);
                            this.util.startFragment(this, forum_Fragment, "forum_Fragment", false);
                        } else {
                            Toast.makeText(this, "Login and go to Forum to read the comment to your post", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // Screens 15, 4 and 16 follow exactly the same forum path as screen 3.
                case 15:
                case 4:
                case 16:
                    if (databaseHandler.getMenuAvailablity(this.util.currentevents.eventID, String.valueOf(13))) {
                        if (this.util.user != null && this.util.user.userID.trim().length() > 0) {
                            menupos = 13;
                            resetFooterBar();
                            setSelectedFooterTab(menupos);
                            setSelectedFooterTab(R.drawable.icon_footer_forum_selected);
                            UtilClass.isServiceInvoked = false;
                            forum_Fragment = new SocialWall_Fragment();
                            Bundle bnd = new Bundle();
                            bnd.putString("topicID", instanceId);
                            forum_Fragment.setArguments(bnd);
                            this.util.startFragment(this, forum_Fragment, "forum_Fragment", false);
                        } else {
                            Toast.makeText(this, "Login and go to Forum to read the comment to your post", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // Without a network or a user nothing opens. When it does open, the fragment is
                // built only in the async callback, so the side-menu update after the switch runs
                // first with menupos still 0.
                case 5://Session Catalog
                    if (databaseHandler.getMenuAvailablity(this.util.currentevents.eventID, String.valueOf(5))) {
                        if (UtilClass.isNetworkAvailable(this) && this.util.user != null) {
                            // Parameters are user ID, the push instance ID and the current event
                            // ID, in that order.
                            new CapacityWaitlistPushDataAsyncTask(this, new ProcessTask() {
                                @Override
                                public void completeTask() {
                                    SessionListFragment mSessionListFragment = new SessionListFragment();
                                    Bundle bnd = new Bundle();
                                    bnd.putString("SESSIONID", instanceId);
                                    bnd.putString("ISPUSH", "true");
                                    mSessionListFragment.setArguments(bnd);
                                    MainHome_Activity.this.util.startFragment(MainHome_Activity.this, mSessionListFragment, "mSessionListFragment", false);
                                    resetFooterBar();
                                    setSelectedFooterTab(5);
                                }
                            }).execute(new String[]{this.util.user.userID, instanceId, this.util.currentevents.eventID});


                        }

                    }
                    break;
                // Menu 44, with no login check.
                case 17: //MySeating
                    if (databaseHandler.getMenuAvailablity(this.util.currentevents.eventID, String.valueOf(44))) {
                        menupos = 44;
                        resetFooterBar();
                        setSelectedFooterTab(menupos);
                        mMySeatingFragment = new MySeatingFragment();
                        this.util.startFragment(this, mMySeatingFragment, "mMySeatingFragment", false);
                    }
                    break;
                // Menu 32; the instance ID is passed as topicID.
                case 9: //Help & Settings
                    if (databaseHandler.getMenuAvailablity(this.util.currentevents.eventID, String.valueOf(32))) {
                        menupos = 32;
                        resetFooterBar();
                        setSelectedFooterTab(menupos);
                        UtilClass.isServiceInvoked = false;
                        mHelpSetting_Fragment = new HelpSetting_Fragment_New();
                        Bundle bnd = new Bundle();
                        bnd.putString("topicID", instanceId);
                        mHelpSetting_Fragment.setArguments(bnd);
                        this.util.startFragment(this, mHelpSetting_Fragment, "HelpSetting_Fragment", false);
                    }
                    break;
                // Menu 18; the leaderboard opens with tab argument "3".
                case 12://Leader Board
                    if (databaseHandler.getMenuAvailablity(this.util.currentevents.eventID, String.valueOf(18))) {
                        menupos = 18;
                        resetFooterBar();
                        setSelectedFooterTab(menupos);
                        mGames_LeaderboardFragment = new Games_LeaderboardFragment();
                        Bundle bndl = new Bundle();
                        bndl.putString("SELTAB", "3");
                        mGames_LeaderboardFragment.setArguments(bndl);
                        this.util.startFragment(this, mGames_LeaderboardFragment,
                                "mGames_LeaderboardFragment", false);
                    }
                    break;
                // Unlike the other routes there is no availability check here; it always selects
                // menu 36.
                case 25://Networking
                    menupos = 36;
                    resetFooterBar();
                    setSelectedFooterTab(menupos);
                    mNetworking_fragment = new Networking_fragment();
                    this.util.startFragment(this, mNetworking_fragment, "mNetworking_fragment", false);
                    break;
                // Menu 41. When the attendee configuration marks IsNewMeeting as "TRUE" in any
                // case, data is refreshed and a meeting info screen opened; otherwise the meeting
                // details screen opens at once on tab 0.
                case 14: //Meetings
                    if (databaseHandler.getMenuAvailablity(this.util.currentevents.eventID, String.valueOf(41))) {
                        menupos = 41;
                        resetFooterBar();
                        setSelectedFooterTab(menupos);
                        UtilClass.isServiceInvoked = false;
                        // final because the refresh callback below captures it.
                        final Bundle bnd = new Bundle();
                        bnd.putString("MEETINGID", instanceId);

                        if (meetingConfigurationAttendee.IsNewMeeting.equalsIgnoreCase("TRUE")) {
                            bnd.putBoolean("FROM_PUSH", true);
                            new RefreshTask(this, new ProcessTask() {
                                @Override
                                public void completeTask() {
                                    // Read after the refresh so the lookup sees fresh data; if no
                                    // meeting matches the instance ID, nothing opens.
                                    meeting = databaseHandler.getSpecificMeeting(util.currentevents.eventID, instanceId);
                                    if (meeting != null) {
                                        // TopicID "0" leads to the attendee info screen; any other
                                        // topic leads to the expert info screen.
                                        if (meeting.TopicID.equalsIgnoreCase("0")) {
                                            MeetingAttendeeInfoFragment meetingAttendeeInfoFragment = new MeetingAttendeeInfoFragment();
                                            meetingAttendeeInfoFragment.setArguments(bnd);
                                            util.startFragment(MainHome_Activity.this, meetingAttendeeInfoFragment, "meetingAttendeeInfoFragment");
                                        } else {
                                            MeetingExpertInfoFragment meetingExpertInfoFragment = new MeetingExpertInfoFragment();
                                            meetingExpertInfoFragment.setArguments(bnd);
                                            util.startFragment(MainHome_Activity.this, meetingExpertInfoFragment, "meetingExpertInfoFragment");

                                        }
                                    }

                                }
                            }, false, "3").execute();


                        } else {
                            bnd.putInt("TABTYPE_PUSH", 0);
                            meetingDetails_Fragment = new MeetingDetails_Fragment();
                            meetingDetails_Fragment.setArguments(bnd);
                            this.util.startFragment(this, meetingDetails_Fragment, "MeetingDetails_Fragment");
                        }

                    }

                    break;
                default:
                    break;
            }

            // Resets the shared util.screenID, not this activity's screenId field, to -1 once the
            // switch has run.
            this.util.screenID = "-1";
            // Keeps the side menu in step with the screen just opened, using the menu ID set by
            // the case.
            setSelectedIndex(menupos);
            this.menuSlidingFragment.expandSubMenu(menupos);
            // The sub-list adapter may not exist yet, so it is refreshed only when present.
            if (menuSlidingFragment.listSubAdapter
                    != null) {
                menuSlidingFragment.listSubAdapter.buttonClick();
                menuSlidingFragment.listSubAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Runs task at once when a user with a non-blank ID is loaded. Otherwise it shows the login
     * dialog and runs task from the dialog's completion callback; a null task is ignored on both
     * paths.
     */
    public void showLoginDialog(final ProcessTask task) {
        if (this.util.user == null || this.util.user.userID.trim().length() == 0) {

            // Wrapping the caller's task lets a null task pass through without a null check in the
            // dialog.
            LoginDialog_Fragment newFragment = new LoginDialog_Fragment(this, this.databaseHandler, new ProcessTask() {

                @Override
                public void completeTask() {
                    if (task != null) {
                        task.completeTask();
                    }

                }
            });
            newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            newFragment.show(getSupportFragmentManager(), "LoginDialog");
        } else {
            if (task != null) {
                task.completeTask();
            }
        }
    }

    /**
     * Each field holds the last instance of that fragment created by onPostCreate; forum_Fragment
     * is public.
     */
    MySeatingFragment mMySeatingFragment;
    HelpSetting_Fragment_New mHelpSetting_Fragment;
    public SocialWall_Fragment forum_Fragment;
    AnnouncementList_Fragment mAnnouncementList_Fragment;
    Games_LeaderboardFragment mGames_LeaderboardFragment;
    Message_Fragment mMessage_Fragment;
    Networking_fragment mNetworking_fragment;
    MeetingDetails_Fragment meetingDetails_Fragment;

    /**
     * Shows a full-screen Holo Light content popup; showAcpt is passed on unchanged, and the
     * object the popup reports is forwarded to task when it is not null.
     */
    public void showPopUpDialog(AppContent DispContent, int showAcpt, final CompleteTask task) {
        AppContentPopup_Fragment newFragment = new AppContentPopup_Fragment(this, DispContent, showAcpt, new CompleteTask() {
            @Override
            public void completeTask(Object obj) {
                if (task != null) {
                    task.completeTask(obj);
                }
            }
        });
        newFragment.setStyle(DialogFragment.STYLE_NO_FRAME,
                android.R.style.Theme_Holo_Light);
        newFragment.show(getSupportFragmentManager(), "AppContentPopUpDialog");
        // The popup is non-cancelable, so back presses and outside touches don't dismiss it.
        newFragment.setCancelable(false);
    }

    /**
     * Maps a side-menu key to its label and icon; the fourth constructor argument always equals
     * the key, e.g. key 7 gives Forum with 7 and 13. Keys 22, 23 and anything outside 0 to 24
     * return null.
     */
    public MoreItem getCsMoreItem(int key) {
        MoreItem moreitem = null;
        switch (key) {
            case 0:
                moreitem = new MoreItem("Home", R.drawable.menu_icon_home, -1,
                        0, 0);
                break;
            case 1:
                moreitem = new MoreItem("Agenda", R.drawable.menu_icon_agenda,
                        -1, 1, 1);
                break;
            case 2:
                moreitem = new MoreItem("Announcement",
                        R.drawable.menu_icon_announcements, -1, 2, 12);
                break;
            case 3:
                moreitem = new MoreItem("Mobile Attendees",
                        R.drawable.menu_icon_attendee, -1, 3, 8);
                break;
            case 4:
                moreitem = new MoreItem("Card Exchange",
                        R.drawable.menu_icon_card_exchange, -1, 4, 11);
                break;
            case 5:
                moreitem = new MoreItem("Disclosures",
                        R.drawable.menu_icon_disclosures, -1, 5, 20);
                break;
            case 6:
                moreitem = new MoreItem("Etc", R.drawable.menu_icon_etc, -1, 6,
                        17);
                break;
            case 7:
                moreitem = new MoreItem("Forum", R.drawable.menu_icon_forums,
                        -1, 7, 13);
                break;
            case 8:
                moreitem = new MoreItem("Help & Settings",
                        R.drawable.menu_icon_settings, -1, 8, 19);
                break;
            case 9:
                moreitem = new MoreItem("Login", R.drawable.menu_icon_login, -1,
                        9, 21);
                break;
            case 10:
                moreitem = new MoreItem("Maps", R.drawable.menu_icon_map, -1,
                        10, 18);
                break;
            case 11:
                moreitem = new MoreItem("Me", R.drawable.menu_icon_me, -1, 11,
                        9);
                break;
            case 12:
                moreitem = new MoreItem("Messages",
                        R.drawable.menu_icon_messages, -1, 12, 10);
                break;
            case 13:
                moreitem = new MoreItem("My Schedule",
                        R.drawable.menu_icon_my_schedule, -1, 13, 2);
                break;
            case 14:
                moreitem = new MoreItem("Photowall",
                        R.drawable.menu_icon_photowall, -1, 14, 16);
                break;
            case 15:
                moreitem = new MoreItem("Session Catalog",
                        R.drawable.menu_icon_session_catalog, -1, 15, 4);
                break;
            case 16:
                moreitem = new MoreItem("Social", R.drawable.menu_icon_social,
                        -1, 16, 15);
                break;
            case 17:
                moreitem = new MoreItem("Speakers",
                        R.drawable.menu_icon_speakers, -1, 17, 5);
                break;
            case 18:
                moreitem = new MoreItem("Sponsors & Exhibitors",
                        R.drawable.menu_icon_the_sponsors_exhibitors, -1, 18, 6);
                break;
            case 19:
                moreitem = new MoreItem("Surveys",
                        R.drawable.menu_icon_surveys, -1, 19, 3);
                break;
            case 20:
                moreitem = new MoreItem("The Exchange",
                        R.drawable.menu_icon_the_exchange, -1, 20, 7);
                break;
            case 21:
                moreitem = new MoreItem("The Game",
                        R.drawable.menu_icon_the_game, -1, 21, 14);
                break;
            case 24:
                moreitem = new MoreItem("Logout",
                        R.drawable.menu_icon_logout, -1, 24, 24);
                break;
            default:
                break;
        }
        return moreitem;
    }

    /**
     * Releasing the receiver on pause and nulling it keeps a later pause from unregistering it
     * again, which Android rejects with an exception.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (br != null) {
            unregisterReceiver(br);
            br = null;
        }
    }

    /**
     * Receiver released in onPause; it is null whenever none is registered.
     */
    BroadcastReceiver br;

    /**
     * Clears the BeaconShow table and the three static beacon lists before super.onDestroy; the
     * lists are static, so they would otherwise outlive this activity.
     */
    @Override
    protected void onDestroy() {

        String sql = "DELETE FROM BeaconShow";
        databaseHandler.ExecuteRequest(sql);
        UtilClass.arrayBeaconInrangeTest.clear();
        UtilClass.arrayBeaconInrange.clear();
        UtilClass.arrayAroundBeaconInrange.clear();
        super.onDestroy();
    }

    /**
     * A RemoteException from the beacon service is logged and swallowed, so callers never see a
     * failure.
     */
    public void stopBeacon() {
        try {
            beaconManager.stopRanging(ALL_ESTIMOTE_BEACONS_REGION1);
        } catch (RemoteException e) {
            Log.d(TAG, "Error while stopping ranging", e);
        }
    }

    /**
     * Any exception from ending the Flurry session is caught and printed, so it cannot break
     * stopping the activity.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            FlurryAgent.onEndSession(this);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Ranging starts only when the beacon service reports it is ready; if starting fails, the user
     * gets a toast and the error is logged.
     */
    public void connectToService() {
        beaconManager.connect(new BeaconManager.ServiceReadyCallback() {
            @Override
            public void onServiceReady() {
                try {
                    beaconManager
                            .startRanging(ALL_ESTIMOTE_BEACONS_REGION1);
                } catch (RemoteException e) {
                    Toast.makeText(
                            MainHome_Activity.this,
                            "Cannot start ranging, something wrong happened",
                            Toast.LENGTH_LONG).show();
                    Log.e(TAG, "Cannot start ranging", e);

                }
            }
        });

    }

    /**
     * On a back key it scans the back stack. The count is read once, so every check uses that
     * value. It always returns false, reporting the key as not handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("KEYCODE_BACK");
            int cnt = this.fragmentManager.getBackStackEntryCount();
            System.out.println("---COUNT--" + cnt);
            for (int i = 0; i < cnt; i++) {
                if (i < cnt) {
                    String fragmentTag = fragmentManager.getBackStackEntryAt(i)
                            .getName();
                    System.out.println("FRAGMENT ON THE STACK -------" + fragmentTag);
                    // Each match adds a back press. E.g. three entries with mGameMessageFragment
                    // among them give one press here and one more below, leaving two levels in one
                    // key press.
                    if (cnt == 3 && fragmentTag.equalsIgnoreCase("mGameMessageFragment")) {
                        super.onBackPressed();
                    }
                }

            }
            // An empty stack goes to the inherited double-tap exit; otherwise one normal back
            // press pops the top fragment.
            if (cnt == 0) {
                exitAppDoubleTap();
            } else {

                super.onBackPressed();
            }


        }
        return false;
    }
}
