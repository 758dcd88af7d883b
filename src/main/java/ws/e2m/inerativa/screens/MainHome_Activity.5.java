package ws.e2m.inerativa.screens;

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
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.MoreItem;
import ws.e2m.inerativa.asynctask.CapacityWaitlistPushDataAsyncTask;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.asynctask.RefreshTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.AppContent;
import ws.e2m.inerativa.models.Meeting;
import ws.e2m.inerativa.models.MeetingConfigurationAttendee;
import ws.e2m.inerativa.models.UpdateDataListener;
import ws.e2m.inerativa.screens.fragments.AnnouncementList_Fragment;
import ws.e2m.inerativa.screens.fragments.AppContentPopup_Fragment;
import ws.e2m.inerativa.screens.fragments.ExpandableMenuListFragment;
import ws.e2m.inerativa.screens.fragments.Games_LeaderboardFragment;
import ws.e2m.inerativa.screens.fragments.HelpSetting_Fragment_New;
import ws.e2m.inerativa.screens.fragments.LoginDialog_Fragment;
import ws.e2m.inerativa.screens.fragments.MeetingAttendeeInfoFragment;
import ws.e2m.inerativa.screens.fragments.MeetingDetails_Fragment;
import ws.e2m.inerativa.screens.fragments.MeetingExpertInfoFragment;
import ws.e2m.inerativa.screens.fragments.Message_Fragment;
import ws.e2m.inerativa.screens.fragments.MySeatingFragment;
import ws.e2m.inerativa.screens.fragments.Networking_fragment;
import ws.e2m.inerativa.screens.fragments.SessionListFragment;
import ws.e2m.inerativa.screens.fragments.SocialWall_Fragment;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

@SuppressLint("NewApi")
public class MainHome_Activity extends BaseActivity implements UpdateDataListener
{
	private static final String TAG = MainHome_Activity.class.getSimpleName();
	public AppPreferences pref;
	public DataBaseHandler databaseHandler;
    private MeetingConfigurationAttendee meetingConfigurationAttendee;

	public BeaconManager beaconManager;
	public String screenId, instanceId;
	public FragmentManager fragmentManager;
	public SocialWall_Fragment forum_Fragment;
	public ExpandableMenuListFragment menuSlidingFragment;
	AnnouncementList_Fragment mAnnouncementList_Fragment;
	Games_LeaderboardFragment mGames_LeaderboardFragment;
	HelpSetting_Fragment_New mHelpSetting_Fragment;
	Message_Fragment mMessage_Fragment;
	MySeatingFragment mMySeatingFragment;
	Networking_fragment mNetworking_fragment;
	MeetingDetails_Fragment meetingDetails_Fragment;

	public UtilClass util = UtilClass.getInstance();
	private Meeting meeting;
	BroadcastReceiver br;
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		String EventID = pref.LoadPreferences(AppPreferences.Storage.CS_CURRENTEVENT.name());
		Bundle bundle = getIntent().getExtras();
		String UserID = pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ID.name());
		if (bundle != null) {
			// "-1" is used when the push carries no event id or an empty one. It then matches the
			// stored event only if that is also "-1", ignoring case.
			String pushMsgEventID = "-1";
			if (bundle.containsKey("PUSHMSGEVENTID") && bundle.getString("PUSHMSGEVENTID") != null && bundle.getString("PUSHMSGEVENTID").length() > 0)
				pushMsgEventID = bundle.getString("PUSHMSGEVENTID");
			if (bundle.containsKey("PUSHMSGINSTANCEID") && bundle.getString("PUSHMSGINSTANCEID") != null && bundle.getString("PUSHMSGINSTANCEID").length() > 0)
				instanceId = bundle.getString("PUSHMSGINSTANCEID");

			// With no logged-in user, the whole extras bundle goes to the login screen so the push
			// data is carried along. This activity then finishes and returns before any routing.
			if (UserID == null || UserID.trim().length() == 0) {
				Intent intentevt = new Intent(this, Login_Activity.class);
				intentevt.putExtras(bundle);
				startActivity(intentevt);
				finish();
				return;
			}
			// A push for an event other than the stored current event is forwarded with its extras
			// to the event list. Nothing below runs.
			if (!EventID.equalsIgnoreCase(pushMsgEventID)) {
				Intent intentevt = new Intent(this, EventListActivity.class);
				intentevt.putExtras(bundle);
				startActivity(intentevt);
				finish();
				return;
			}

		}
		// Set before routing. The forum, help and meeting cases set it back to false.
		UtilClass.isServiceInvoked = true;
		int layoutPosition;
		int scrID = -1;
		FragmentManager fm = this.getSupportFragmentManager();
		// Popping with a null name and POP_BACK_STACK_INCLUSIVE empties the whole back stack, so
		// the routed screen starts on a clean stack.
		fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		// 0 remains the selected index whenever no route below sets another position.
		layoutPosition = 0;

		// A null or non-numeric screenId leaves scrID at -1, which skips all routing below.
		try
		{if (screenId != null) scrID = Integer.parseInt(screenId);}
		catch (NumberFormatException e)
		{ e.printStackTrace();}

		if (scrID != -1)
		{
			// Each case opens a screen only when getMenuAvailablity is true for the current event
			// and that case's menu id. The screen id and menu id differ: case 1 checks menu 15 and
			// selects footer tab 15.
			switch (scrID)
			{
			case 1:
				if (databaseHandler.getMenuAvailablity( util.currentevents.eventID, String.valueOf(15)))
				{
					// Cases 1 through 4, 15 and 16 also require a user with a non-blank userID.
					// Without one, only a toast is shown and layoutPosition stays 0.
					if (util.user != null && util.user.userID.trim().length() > 0)
					{
						Bundle bnd = new Bundle();
						bnd.putString("ANNOUNCEMENTID", instanceId);
						mAnnouncementList_Fragment = new AnnouncementList_Fragment();
						mAnnouncementList_Fragment.setArguments(bnd);
						util.startFragment(this, mAnnouncementList_Fragment, "AnnouncementList_Fragment", false);
						layoutPosition = 15;
						resetFooterBar();
						setSelectedFooterTab(layoutPosition);
					}
					else
						Toast.makeText(this, "Login and go to News to check your message", Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				if (databaseHandler.getMenuAvailablity( util.currentevents.eventID, String.valueOf(14)))
				{
					if (util.user != null && util.user.userID.trim().length() > 0)
					{
						layoutPosition = 14;
						resetFooterBar();
						setSelectedFooterTab(layoutPosition);
						mMessage_Fragment = new Message_Fragment();
						Bundle bnd = new Bundle();
						bnd.putString("SenderID", instanceId);
						mMessage_Fragment.setArguments(bnd);
						util.startFragment(this, mMessage_Fragment, "mMessage_Fragment", false);
					}
					else
						Toast.makeText(this, "Login and go to Messages to check your message", Toast.LENGTH_SHORT).show();
				}
				break;

			case 3:
				if (databaseHandler.getMenuAvailablity( util.currentevents.eventID, String.valueOf(13)))
				{
					if (util.user != null && util.user.userID.trim().length() > 0)
					{
						layoutPosition = 13;
						resetFooterBar();
						setSelectedFooterTab(layoutPosition);
						setSelectedFooterTab(R.drawable.icon_footer_forum_selected);
						UtilClass.isServiceInvoked = false;
						forum_Fragment = new SocialWall_Fragment();
						Bundle bnd = new Bundle();
						bnd.putString("topicID", instanceId);
						forum_Fragment.setArguments(bnd);
						util.startFragment(this, forum_Fragment, "forum_Fragment", false);
					}
					else
						Toast.makeText(this, "Login and go to Forum to read the comment to your post", Toast.LENGTH_SHORT).show();

				}
				break;

			// Push Social
			case 4:
			// Cases 4, 15 and 16 repeat the case 3 forum route and check the same menu id, 13.
			case 15:
			case 16:
                if (databaseHandler.getMenuAvailablity( util.currentevents.eventID, String.valueOf(13)))
                {
                    if (util.user != null && util.user.userID.trim().length() > 0)
                    {
                        layoutPosition = 13;
                        resetFooterBar();
                        setSelectedFooterTab(layoutPosition);
                        setSelectedFooterTab(R.drawable.icon_footer_forum_selected);
                        UtilClass.isServiceInvoked = false;
                        forum_Fragment = new SocialWall_Fragment();
                        Bundle bnd = new Bundle();
                        bnd.putString("topicID", instanceId);
                        forum_Fragment.setArguments(bnd);
                        util.startFragment(this, forum_Fragment, "forum_Fragment", false);
                    }
                    else
                        Toast.makeText(this, "Login and go to Forum to read the comment to your post", Toast.LENGTH_SHORT).show();

                }
                break;
			case 5:
				if (databaseHandler.getMenuAvailablity( util.currentevents.eventID, String.valueOf(5)))
				{
                    // Without a network connection nothing opens and no message is shown. With a
                    // connection the session list opens only when the task calls completeTask,
                    // after the code that follows the switch has already run.
                    if (UtilClass.isNetworkAvailable(this))
                    {
                        new CapacityWaitlistPushDataAsyncTask(this, new ProcessTask()
                        {
                            @Override
                            public void completeTask()
                            {
                                // instanceId is read when the callback runs, not when the task is
                                // started.
                                SessionListFragment mSessionListFragment = new SessionListFragment();
                                Bundle bnd = new Bundle();
                                bnd.putString("SESSIONID", instanceId);
                                bnd.putString("ISPUSH", "true");
                                mSessionListFragment.setArguments(bnd);
                                util.startFragment(MainHome_Activity.this, mSessionListFragment, "mSessionListFragment", false);
                                resetFooterBar();
                                setSelectedFooterTab(5);
                            }
                        }).execute(util.user.userID, instanceId, util.currentevents.eventID);
                    }
                }
                break;

			case 9:
                if (databaseHandler.getMenuAvailablity( util.currentevents.eventID, String.valueOf(32)))
                {
                    layoutPosition = 32;
                    resetFooterBar();
                    setSelectedFooterTab(layoutPosition);
                    UtilClass.isServiceInvoked = false;
                    mHelpSetting_Fragment = new HelpSetting_Fragment_New();
                    Bundle bnd = new Bundle();
                    bnd.putString("topicID", instanceId);
                    mHelpSetting_Fragment.setArguments(bnd);
                    util.startFragment(this, mHelpSetting_Fragment, "HelpSetting_Fragment", false);
                }
                break;
			case 12:
				if (databaseHandler.getMenuAvailablity( util.currentevents.eventID, String.valueOf(18)))
				{
					layoutPosition = 18;
					resetFooterBar();
					setSelectedFooterTab(layoutPosition);

					mGames_LeaderboardFragment = new Games_LeaderboardFragment();
					Bundle bndl = new Bundle();
					bndl.putString("SELTAB", "3");
					mGames_LeaderboardFragment.setArguments(bndl);
					util.startFragment(this, mGames_LeaderboardFragment, "mGames_LeaderboardFragment", false);
				}
				break;
			case 14:
				if (databaseHandler.getMenuAvailablity( util.currentevents.eventID, String.valueOf(41)))
				{
                    layoutPosition = 41;
                    resetFooterBar();
                    setSelectedFooterTab(layoutPosition);
                    UtilClass.isServiceInvoked = false;
                    final Bundle bnd = new Bundle();
                    bnd.putString("MEETINGID", instanceId);

                    // meetingConfigurationAttendee must be set before a case 14 screen id is
                    // routed, because IsNewMeeting is read from it.
                    if (meetingConfigurationAttendee.IsNewMeeting.equalsIgnoreCase("TRUE"))
                    {
                        bnd.putBoolean("FROM_PUSH", true);
                        // Refresh the meeting data first, then open the matching meeting screen
                        new RefreshTask(MainHome_Activity.this, new ProcessTask()
                        {
                            @Override
                            public void completeTask()
                            {
                                // The meeting is looked up only after the refresh completes. If it
                                // is not found, no screen opens. bnd is final so that this
                                // callback can capture it.
                                meeting = databaseHandler.getSpecificMeeting(util.currentevents.eventID, instanceId);
                                if (meeting != null)
                                {
                                    // A TopicID of "0" opens attendee info, and any other value
                                    // opens expert info.
                                    if (meeting.TopicID.equalsIgnoreCase("0"))
                                    {
                                        MeetingAttendeeInfoFragment meetingAttendeeInfoFragment = new MeetingAttendeeInfoFragment();
                                        meetingAttendeeInfoFragment.setArguments(bnd);
                                        util.startFragment(MainHome_Activity.this, meetingAttendeeInfoFragment, "meetingAttendeeInfoFragment");
                                    }
                                    else
                                    {
                                        MeetingExpertInfoFragment meetingExpertInfoFragment = new MeetingExpertInfoFragment();
                                        meetingExpertInfoFragment.setArguments(bnd);
                                        util.startFragment(MainHome_Activity.this, meetingExpertInfoFragment, "meetingExpertInfoFragment");
                                    }
                                }
                            }
                        }, false, "3").execute();
                    }
                    else
                    {
                        bnd.putInt("TABTYPE_PUSH", 0);
                        meetingDetails_Fragment = new MeetingDetails_Fragment();
                        meetingDetails_Fragment.setArguments(bnd);
                        util.startFragment(MainHome_Activity.this, meetingDetails_Fragment, "MeetingDetails_Fragment");
                    }
                }
				break;

			case 17:
				if (databaseHandler.getMenuAvailablity( util.currentevents.eventID, String.valueOf(44)))
				{
                    layoutPosition = 44;
                    resetFooterBar();
                    setSelectedFooterTab(layoutPosition);
                    mMySeatingFragment = new MySeatingFragment();
                    util.startFragment(this, mMySeatingFragment, "mMySeatingFragment", false);
                }
				break;
			// Unlike the other cases, case 25 has no menu-availability check. It always opens
			// networking and selects tab 36.
			case 25:
				layoutPosition = 36;
				resetFooterBar();
				setSelectedFooterTab(layoutPosition);
				mNetworking_fragment = new Networking_fragment();
				util.startFragment(this, mNetworking_fragment, "mNetworking_fragment", false);
				break;
			default:
				break;
			}
			// Reset on every routed screen id, including ones that fall through to the default
			// case.
			util.screenID = "-1";
			setSelectedIndex(layoutPosition);
			// layoutPosition here is whatever the matched case set. It is 0 when no case matched,
			// when the menu or login check failed, or for case 5, which opens its screen later
			// from an async callback and never sets layoutPosition.
			menuSlidingFragment.expandSubMenu(layoutPosition);
			if (menuSlidingFragment.listSubAdapter != null)
			{
				menuSlidingFragment.listSubAdapter.buttonClick();
				menuSlidingFragment.listSubAdapter.notifyDataSetChanged();
			}
		}
	}
	/**
	 * If a user with a non-blank id is present, the task runs right away. Otherwise the login
	 * dialog is shown, and the task runs only from the dialog's completion callback. task may be
	 * null.
	 */
	public void showLoginDialog(final ProcessTask task)
	{
		if (util.user == null || util.user.userID.trim().length() == 0)
		{
			LoginDialog_Fragment newFragment = new LoginDialog_Fragment(MainHome_Activity.this, databaseHandler, new ProcessTask()
			{
				@Override
				public void completeTask()
				{
					if (task != null)
						task.completeTask();
				}
			});
			newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
			newFragment.show(getSupportFragmentManager(), "LoginDialog");
		}
		else if(task != null)
			task.completeTask();
	}
    /**
     * setCancelable(false) is applied after show(). task may be null, and in that case the popup's
     * result is dropped.
     */
    public void showPopUpDialog(AppContent DispContent, int showAcpt, final CompleteTask task)
    {
        AppContentPopup_Fragment newFragment = new AppContentPopup_Fragment(MainHome_Activity.this, DispContent, showAcpt,new CompleteTask() {
			@Override
			public void completeTask(Object obj) {
				if (task != null)
					task.completeTask(obj);
			}
		});
        newFragment.setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        newFragment.show(getSupportFragmentManager(), "AppContentPopUpDialog");
        newFragment.setCancelable(false);
    }

	/**
	 * Maps a menu key to its MoreItem. Keys 22, 23 and anything outside 0 to 21 and 24 return
	 * null. The fourth constructor argument always equals the key.
	 */
	public MoreItem getCsMoreItem(int key)
	{
		MoreItem moreitem = null;
		switch (key)
		{
		case 0:
			moreitem = new MoreItem("Home", R.drawable.menu_icon_home, -1, 0, 0);
			break;
		case 1:
			moreitem = new MoreItem("Agenda", R.drawable.menu_icon_agenda, -1, 1, 1);
			break;
		case 2:
			moreitem = new MoreItem("Announcement", R.drawable.menu_icon_announcements, -1, 2, 12);
			break;
		case 3:
			moreitem = new MoreItem("Mobile Attendees", R.drawable.menu_icon_attendee, -1, 3, 8);
			break;
		case 4:
			moreitem = new MoreItem("Card Exchange", R.drawable.menu_icon_card_exchange, -1, 4, 11);
			break;
		case 5:
			moreitem = new MoreItem("Disclosures", R.drawable.menu_icon_disclosures, -1, 5, 20);
			break;
		case 6:
			moreitem = new MoreItem("Etc", R.drawable.menu_icon_etc, -1, 6, 17);
			break;
		case 7:
			moreitem = new MoreItem("Forum", R.drawable.menu_icon_forums, -1, 7, 13);
			break;
		case 8:
			moreitem = new MoreItem("Help & Settings", R.drawable.menu_icon_settings, -1, 8, 19);
			break;
		case 9:
			moreitem = new MoreItem("Login", R.drawable.menu_icon_login, -1, 9, 21);
			break;
		case 10:
			moreitem = new MoreItem("Maps", R.drawable.menu_icon_map, -1, 10, 18);
			break;
		case 11:
			moreitem = new MoreItem("Me", R.drawable.menu_icon_me, -1, 11, 9);
			break;
		case 12:
			moreitem = new MoreItem("Messages", R.drawable.menu_icon_messages, -1, 12, 10);
			break;
		case 13:
			moreitem = new MoreItem("My Schedule", R.drawable.menu_icon_my_schedule, -1, 13, 2);
			break;
		case 14:
			moreitem = new MoreItem("Photowall", R.drawable.menu_icon_photowall, -1, 14, 16);
			break;
		case 15:
			moreitem = new MoreItem("Session Catalog", R.drawable.menu_icon_session_catalog, -1, 15, 4);
			break;
		case 16:
			moreitem = new MoreItem("Social", R.drawable.menu_icon_social, -1, 16, 15);
			break;
		case 17:
			moreitem = new MoreItem("Speakers", R.drawable.menu_icon_speakers, -1, 17, 5);
			break;
		case 18:
			moreitem = new MoreItem("Sponsors & Exhibitors", R.drawable.menu_icon_the_sponsors_exhibitors, -1, 18, 6);
			break;
		case 19:
			moreitem = new MoreItem("Surveys", R.drawable.menu_icon_surveys, -1, 19, 3);
			break;
		case 20:
			moreitem = new MoreItem("The Exchange", R.drawable.menu_icon_the_exchange, -1, 20, 7);
			break;
		case 21:
			moreitem = new MoreItem("The Game", R.drawable.menu_icon_the_game, -1, 21, 14);
			break;
		case 24:
			moreitem = new MoreItem("Logout", R.drawable.menu_icon_logout, -1, 24, 24);
			break;
		}
		return moreitem;
	}
	// Region matching all beacons, used for ranging
	private static final Region ALL_ESTIMOTE_BEACONS_REGION1 = new Region("", null, null, null);

	@Override
	protected void onPause() {
		super.onPause();
		// Nulled after unregistering, so a later onPause without a new registration skips
		// unregisterReceiver.
		if(br != null){
			unregisterReceiver(br);
			br = null;
		}
	}

	@Override
	protected void onDestroy() {
		// The BeaconShow table and the three in-range beacon lists are cleared before
		// super.onDestroy.
		String sql = "DELETE FROM BeaconShow";
		databaseHandler.ExecuteRequest(sql);
		UtilClass.arrayBeaconInrangeTest.clear();
		UtilClass.arrayBeaconInrange.clear();
		UtilClass.arrayAroundBeaconInrange.clear();
		super.onDestroy();
	}

	public void stopBeacon() {
		try {
			// A RemoteException from stopRanging is only logged.
			beaconManager.stopRanging(ALL_ESTIMOTE_BEACONS_REGION1);
		} catch (RemoteException e)
		{
			Log.d(TAG, "Error while stopping ranging", e);
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	    try
		{
			// Any exception from ending the analytics session is caught, so onStop always
			// completes.
			FlurryAgent.onEndSession(MainHome_Activity.this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void connectToService()
	{
		// Ranging starts only once the beacon service reports ready. A RemoteException there shows
		// a long toast and is logged, and ranging stays off.
		beaconManager.connect(new BeaconManager.ServiceReadyCallback() {
			@Override
			public void onServiceReady() {
				try {
					beaconManager.startRanging(ALL_ESTIMOTE_BEACONS_REGION1);

				} catch (RemoteException e)
				{
					Toast.makeText(MainHome_Activity.this, "Cannot start ranging, something wrong happened", Toast.LENGTH_LONG).show();
					Log.e(TAG, "Cannot start ranging", e);
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("KEYCODE_BACK");

			int cnt = fragmentManager.getBackStackEntryCount();
			System.out.println("---COUNT--" + cnt);

			// An extra back step when the game message screen sits on a three-entry stack
			for (int i = 0; i < cnt; i++) {

				if (i < cnt) {
					FragmentManager.BackStackEntry backEntry = fragmentManager.getBackStackEntryAt(i);
					String fragmentTag = backEntry.getName();
					System.out.println("FRAGMENT ON THE STACK -------" + fragmentTag);
					// With exactly three back stack entries and a "mGameMessageFragment" entry
					// anywhere among them, an extra onBackPressed runs here and the normal one
					// below runs too, so one back key press goes back two levels.
					if (cnt == 3 && fragmentTag.equalsIgnoreCase("mGameMessageFragment"))
					{
						super.onBackPressed();
					}
				}
			}
			// An empty back stack goes to exitAppDoubleTap instead of the default back handling.
			if(cnt == 0)
				exitAppDoubleTap();
			else
				super.onBackPressed();
		}
		// Returns false for every key, including a back press already handled above.
		return false;
	}

}
