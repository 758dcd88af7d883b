package ws.e2m.inerativa.screens;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.inputmethod.InputMethodManager;

import ws.e2m.inerativa.Image.util.ImageTransform;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.MeetingConfigurationAttendee;
import ws.e2m.inerativa.models.UpdateDataListener;
import ws.e2m.inerativa.screens.fragments.Abstract_main_fragment;
import ws.e2m.inerativa.screens.fragments.AnnouncementList_Fragment;
import ws.e2m.inerativa.screens.fragments.App_Survey_Fragment;
import ws.e2m.inerativa.screens.fragments.AskEventQA_Fragment;
import ws.e2m.inerativa.screens.fragments.AttendesList_Fragment;
import ws.e2m.inerativa.screens.fragments.CardExchange_Fragment;
import ws.e2m.inerativa.screens.fragments.Exhibitor_Fragment;
import ws.e2m.inerativa.screens.fragments.ExpandableMenuListFragment;
import ws.e2m.inerativa.screens.fragments.Games_LeaderboardFragment;
import ws.e2m.inerativa.screens.fragments.Gamification_Fragment;
import ws.e2m.inerativa.screens.fragments.HelpSetting_Fragment_New;
import ws.e2m.inerativa.screens.fragments.HomeScreenGridFragment;
import ws.e2m.inerativa.screens.fragments.LawFirmFragment;
import ws.e2m.inerativa.screens.fragments.LiveCast_Listing_Fragment;
import ws.e2m.inerativa.screens.fragments.Maps_Fragment;
import ws.e2m.inerativa.screens.fragments.Me_Interest_Fragment;
import ws.e2m.inerativa.screens.fragments.Me_NoteList_Fragment;
import ws.e2m.inerativa.screens.fragments.MeetingList_Fragment;
import ws.e2m.inerativa.screens.fragments.MeetingQR_CheckIn_Fragment;
import ws.e2m.inerativa.screens.fragments.MeetingViewFragment;
import ws.e2m.inerativa.screens.fragments.Message_Fragment;
import ws.e2m.inerativa.screens.fragments.MultiVenueFragment;
import ws.e2m.inerativa.screens.fragments.MyProfile_Fragment;
import ws.e2m.inerativa.screens.fragments.MySeatingFragment;
import ws.e2m.inerativa.screens.fragments.Networking_fragment;
import ws.e2m.inerativa.screens.fragments.PhotoWallGrid_Fragment;
import ws.e2m.inerativa.screens.fragments.ResourceCategory_Fragment;
import ws.e2m.inerativa.screens.fragments.SessionCatalog_Fragment;
import ws.e2m.inerativa.screens.fragments.SessionListFragment;
import ws.e2m.inerativa.screens.fragments.SocialLinksFragment;
import ws.e2m.inerativa.screens.fragments.SocialWall_Fragment;
import ws.e2m.inerativa.screens.fragments.SpeakerList_Fragment;
import ws.e2m.inerativa.screens.fragments.Sponser_Fragment;
import ws.e2m.inerativa.screens.fragments.SurveyFragment;
import ws.e2m.inerativa.screens.fragments.TreasureHuntFragment;
import ws.e2m.inerativa.screens.fragments.UsefulInfo_Fragment;
import ws.e2m.inerativa.screens.fragments.VenueDescriptionFragment;
import ws.e2m.inerativa.screens.fragments.VideoLibrary_Fragment;
import ws.e2m.inerativa.screens.fragments.VideoWallGrid_Fragment;
import ws.e2m.inerativa.screens.fragments.WebFragment;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

@SuppressLint("NewApi")
public class MainHome_Activity extends BaseActivity implements UpdateDataListener {

	public DataBaseHandler databaseHandler;

	public UtilClass util = UtilClass.getInstance();
	private MeetingConfigurationAttendee meetingConfigurationAttendee;

	public SocialWall_Fragment forum_Fragment;

	SessionCatalog_Fragment mSessionCatalog_Fragment;
	SpeakerList_Fragment mSpeakerList_Fragment;
	Exhibitor_Fragment mExhibitor_Fragment;
	SurveyFragment mSurvey_Fragment;
	Message_Fragment mMessage_Fragment;
	AnnouncementList_Fragment mAnnouncementList_Fragment;
	PhotoWallGrid_Fragment mPhotoWall_Fragment;
	VideoWallGrid_Fragment mVideoWallGrid_Fragment;
	private Me_Interest_Fragment mMe_Interest_Fragment;
	public AppPreferences pref;
	AttendesList_Fragment mAttendesList_Fragment;
	MyProfile_Fragment myPrfl_Fragment;
	LiveCast_Listing_Fragment mliveCast_listing_fragment;
	MySeatingFragment mMySeatingFragment;
	MeetingQR_CheckIn_Fragment mCheckInFragment;
	Gamification_Fragment mGamification_Fragment;
	MeetingList_Fragment mMeetingList_Fragment;
	MeetingViewFragment meetingViewFragment;

	UsefulInfo_Fragment mUsefulInfo_Fragment;
	CardExchange_Fragment mCardExchange_Fragment;
	Networking_fragment mNetworking_fragment;
	Me_NoteList_Fragment mNoteList_Fragment;
	MultiVenueFragment mMultiVenueFragment;
	Maps_Fragment mMaps_Fragment;
	VideoLibrary_Fragment mVideoLibrary_Fragment;
	VenueDescriptionFragment mVenueDescriptionFragment;
	HelpSetting_Fragment_New mHelpSetting_Fragment;
	LawFirmFragment mLawFirmFragment;
	SocialLinksFragment mSocialLinksFragment;
	Games_LeaderboardFragment mGames_LeaderboardFragment;
	AskEventQA_Fragment mAskEventQA_Fragment;
	Sponser_Fragment mSponser_Fragment;
	WebFragment mWebFragment;

	ResourceCategory_Fragment mResourceCategory_Fragment;
	Abstract_main_fragment abstract_main_fragment;
	public ExpandableMenuListFragment menuSlidingFragment;
	public FragmentManager fragmentManager;

	private InputMethodManager imm;

		/**
		 * Switches the main area to the screen for a menu id. Every call first empties the back
		 * stack, resets the footer and clears shared state, then starts the screen's fragment with
		 * the same final argument, false, in every case. Most screens keep one cached fragment
		 * that is reused on later selections; speakers, attendees, leaderboard, treasure hunt,
		 * tile view, chat bot and abstract get a new fragment every time. Always returns true,
		 * even for an id with no case.
		 */
		public boolean onOptionsItemSelectedForDynamicMenu(int position) {

			// With no focused view there is no window token, so the keyboard is left alone.
			if (getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0); // to hide key board when switching option
			}
			System.out.println("=======1======" + fragmentManager.getBackStackEntryCount());
			sm.setTouchModeAbove(1); // full-screen touch mode
			// This pop is only queued, so the entry count does not change until it runs.
			fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			System.out.println("=======2======" + fragmentManager.getBackStackEntryCount());
			// Pops synchronously until the count reads zero, so no earlier screen stays under the
			// new one whether or not the queued pop has run yet.
			while (fragmentManager.getBackStackEntryCount() > 0) {
				System.out.println("=======3======" + fragmentManager.getBackStackEntryCount());
				fragmentManager.popBackStackImmediate();
			}
			System.out.println("=======4======" + fragmentManager.getBackStackEntryCount());
			// The footer is reset before the tab for this id is marked, so only that tab stays
			// selected.
			resetFooterBar();
			setSelectedFooterTab(position);
			// These shared values are cleared before any screen starts, so the new screen does not
			// read what the previous one left behind.
			UtilClass.isServiceInvoked = false;
			util.isHeaderPositionSelected = false;
			ImageTransform.thePic = null;
			checkInternetConnection();
			// Only the chat bot case gives this a value; it goes into that fragment's arguments.
			String extTag = "";
			// Ids with no case still get the cleared back stack and reset footer, but no fragment
			// is started.
			switch (position) {
			case 5: // sessions

				UtilClass.ISDETAIL_CLICKED = false;

				if (mSessionCatalog_Fragment == null) {
					mSessionCatalog_Fragment = new SessionCatalog_Fragment();
				}
				// The session list is started under the catalog's tag. Case 500 reuses the same
				// tag, so both session lists share one tag.
				SessionListFragment mSessionListFragment = new SessionListFragment();
				util.startFragment(this, mSessionListFragment, "mSessionCatalog_Fragment", false);
				break;

			case 6: // speakers
				mSpeakerList_Fragment = new SpeakerList_Fragment();
				util.startFragment(this, mSpeakerList_Fragment, "mSpeakerList_Fragment", false);
				break;

			case 7: // exhibitor
				if (mExhibitor_Fragment == null) {
					mExhibitor_Fragment = new Exhibitor_Fragment();
				}
				util.startFragment(this, mExhibitor_Fragment, "mExhibitor_Fragment", false);
				break;

			case 8: // sponsor

				if (mSponser_Fragment == null) {
					mSponser_Fragment = new Sponser_Fragment();
				}
				util.startFragment(this, mSponser_Fragment, "mSponser_Fragment", false);

				break;
			case 11: // survey - polling

				if (mSurvey_Fragment == null) {
					mSurvey_Fragment = new SurveyFragment();
				}
				// The in-app survey opens only when this setting equals TRUE in any letter case.
				// Any other value opens the list survey.
				String dd = databaseHandler.getSettingValuebyName(String.valueOf("pollsurvey_survey_InApp"), util.currentevents.eventID);

				if (dd.equalsIgnoreCase("TRUE")) {
					App_Survey_Fragment mApp_Survey_Fragment = new App_Survey_Fragment();
					util.startFragment(this, mApp_Survey_Fragment, "mApp_SurveyQuestion_Fragment", false);
				} else {
					util.startFragment(this, mSurvey_Fragment, "sSurvey_Fragment", false);
				}

				break;

			case 12: // attendees
				mAttendesList_Fragment = new AttendesList_Fragment();
				util.startFragment(this, mAttendesList_Fragment, "mAttendesList_Fragment", false);
				break;

			case 13: // social wall
				if (forum_Fragment == null) {
					forum_Fragment = new SocialWall_Fragment();
				}
				util.startFragment(this, forum_Fragment, "forum_Fragment", false);
				break;

			case 14: // message
				if (mMessage_Fragment == null) {
					mMessage_Fragment = new Message_Fragment();
				}
				util.startFragment(this, mMessage_Fragment, "mMessage_Fragment", false);

				break;

			case 15: // announcement

				if (mAnnouncementList_Fragment == null) {
					mAnnouncementList_Fragment = new AnnouncementList_Fragment();
				}
				util.startFragment(this, mAnnouncementList_Fragment, "AnnouncementList_Fragment", false);
				break;

			case 16: // photo wall grid View
				System.out.println("menu_PhotoWallGrid_Fragment");
				if (mPhotoWall_Fragment == null) {
					mPhotoWall_Fragment = new PhotoWallGrid_Fragment();
				}
				// The category goes back to "-1" on every selection, even when the cached fragment
				// is reused.
				util.selectedPhotoCategory = "-1";
				util.startFragment(this, mPhotoWall_Fragment, "mPhotoWall_Fragment", false);
				break;

			case 17: // video wall grid View
				System.out.println("menu_VideoWallGrid_Fragment");
				if (mVideoWallGrid_Fragment == null) {
					mVideoWallGrid_Fragment = new VideoWallGrid_Fragment();
				}
				// The category goes back to "-1" on every selection, even when the cached fragment
				// is reused.
				util.selectedVideoCategory = "-1";
				util.startFragment(this, mVideoWallGrid_Fragment, "mVideoWallGrid_Fragment", false);
				break;

			case 18: // leaderboards - games
				System.out.println("icon_leaderboards");
				mGames_LeaderboardFragment = new Games_LeaderboardFragment();
				// The leaderboard is rebuilt each time, so the "SELTAB" argument is always "1"
				// when it opens from the menu.
				Bundle bndl = new Bundle();
				bndl.putString("SELTAB", "1");
				mGames_LeaderboardFragment.setArguments(bndl);
				util.startFragment(this, mGames_LeaderboardFragment, "mGames_LeaderboardFragment", false);

				break;

			case 20: // me - interests

				if (mMe_Interest_Fragment == null) {
					mMe_Interest_Fragment = new Me_Interest_Fragment();
				}
				util.startFragment(this, mMe_Interest_Fragment, "Me_Interest_Fragment", false);
				break;

			case 21: // me - notes
				if (mNoteList_Fragment == null) {
					mNoteList_Fragment = new Me_NoteList_Fragment();
				}
				util.startFragment(this, mNoteList_Fragment, "mNoteList_Fragment", false);
				break;
			case 22: // Myprofile
				if (myPrfl_Fragment == null) {
					// The flag is reset only when the profile fragment is first created, not when
					// the cached one is reused.
					UtilClass.noProfileImage = false;
					myPrfl_Fragment = new MyProfile_Fragment();
				}
				util.startFragment(this, myPrfl_Fragment, "MyProfile_Fragment", false);

				break;
			case 23: // cardexchange
				if (mCardExchange_Fragment == null) {
					mCardExchange_Fragment = new CardExchange_Fragment();
				}
				util.startFragment(this, mCardExchange_Fragment, "mCardExchange_Fragment", false);
				break;
			// No fragment is started. The current event preference is stored as an empty string,
			// and the update service is shut down after endActivity is called.
			case 26:
				menuSlidingFragment.endActivity();
				pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(), "");
				shutDownUpdateService();
				break;
			case 27: // Resources

				if (mResourceCategory_Fragment == null) {
					mResourceCategory_Fragment = new ResourceCategory_Fragment();
				}
				util.startFragment(this, mResourceCategory_Fragment, "mResourceCategory_Fragment", false);
				break;

			case 28: // Multi Venue

				if (mMultiVenueFragment == null) {
					mMultiVenueFragment = new MultiVenueFragment();
				}
				util.startFragment(this, mMultiVenueFragment, "mMultiVenueFragment", false);
				break;
			case 29: // useful info
				if (mUsefulInfo_Fragment == null) {
					mUsefulInfo_Fragment = new UsefulInfo_Fragment();
				}
				util.startFragment(this, new UsefulInfo_Fragment(), "mUsefulInfo_Fragment", false);
				break;
			case 30: // Maps
				if (mMaps_Fragment == null) {
					mMaps_Fragment = new Maps_Fragment();
				}
				util.startFragment(this, mMaps_Fragment, "mMaps_Fragment", false);
				break;
			case 31: // Venue Description
				if (mVenueDescriptionFragment == null) {
					mVenueDescriptionFragment = new VenueDescriptionFragment();
				}
				util.startFragment(this, mVenueDescriptionFragment, "mVenueDescriptionFragment", false);
				break;
			case 32: // helpsettings
				if (mHelpSetting_Fragment == null) {
					mHelpSetting_Fragment = new HelpSetting_Fragment_New();
				}
				util.startFragment(this, mHelpSetting_Fragment, "HelpSetting_Fragment", false);
				break;
			case 33: // askQA
				if (mAskEventQA_Fragment == null) {
					mAskEventQA_Fragment = new AskEventQA_Fragment();
				}
				util.startFragment(this, mAskEventQA_Fragment, "mAskEventQA_Fragment", false);
				break;

			case 34: // Treasure Hunt
				TreasureHuntFragment mTreasureHuntFragment = new TreasureHuntFragment();
				util.startFragment(this, mTreasureHuntFragment, "mTreasureHuntFragment", false);
				break;
			case 36: // networking

				if (mNetworking_fragment == null) {
					mNetworking_fragment = new Networking_fragment();
				}
				util.startFragment(this, mNetworking_fragment, "mNetworking_fragment", false);
				break;

			case 37: // Video Library
				System.out.println("menu_Video_Library");
				if (mVideoLibrary_Fragment == null) {
					mVideoLibrary_Fragment = new VideoLibrary_Fragment();
				}
				util.startFragment(this, mVideoLibrary_Fragment, "mVideoLibrary_Fragment", false);
				break;

			case 38: // Social Links
				System.out.println("mSocialLinksFragment");
				if (mSocialLinksFragment == null) {
					mSocialLinksFragment = new SocialLinksFragment();
				}
				util.startFragment(this, mSocialLinksFragment, "mSocialLinksFragment", false);
				break;
			case 39: // Log out
				menuSlidingFragment.listSubAdapter.onlogout();
				break;

			case 41: // meetings
				System.out.println("mMeetingList_Fragment");

				// The new meeting view opens only when IsNewMeeting equals TRUE in any letter
				// case. Otherwise the cached meeting list opens.
				if(meetingConfigurationAttendee.IsNewMeeting.equalsIgnoreCase("TRUE"))
				{
					// Clearing the field first means the check below always builds a new meeting
					// view, so this screen never reuses an old one.
					meetingViewFragment = null;
					if (meetingViewFragment == null) {
						meetingViewFragment = new MeetingViewFragment();
					}
					util.startFragment(this, meetingViewFragment, "meetingViewFragment", false);

				}
				else
				{
					if (mMeetingList_Fragment == null) {
						mMeetingList_Fragment = new MeetingList_Fragment();
					}
					util.startFragment(this, mMeetingList_Fragment, "mMeetingList_Fragment", false);
				}

				break;

			case 42: // gamification
				System.out.println("mGamification_Fragment");
				if (mGamification_Fragment == null) {
					mGamification_Fragment = new Gamification_Fragment();
				}
				util.startFragment(this, mGamification_Fragment, "mGamification_Fragment", false);
				break;
			case 43: // QR checkin
				System.out.println("mCheckInFragment");
				if (mCheckInFragment == null) {
					mCheckInFragment = new MeetingQR_CheckIn_Fragment();
				}
				util.startFragment(this, mCheckInFragment, "mCheckInFragment", false);
				break;

			case 44: // seating plan
				if (mMySeatingFragment == null) {
					mMySeatingFragment = new MySeatingFragment();
				}
				util.startFragment(this, mMySeatingFragment, "mMySeatingFragment", false);
				break;
			case 45: // Tile View
				HomeScreenGridFragment mHomeScreenGridFragment = new HomeScreenGridFragment();
				util.startFragment(this, mHomeScreenGridFragment, "mHomeScreenGridFragment", false);
				break;

			case 50: // chat bot
				mWebFragment = new WebFragment();
				Bundle bnd = new Bundle();

				// The title is the header caption stored for menu id 50 of the current event.
				String titel = databaseHandler.getHeaderCaptionforList(util.currentevents.eventID, String.valueOf(50));
				// The event and user ids are added as they are. For example, event 12 and user 7
				// end the query with EventID=12&UserID=7.
				String url = "https://cms.example/E2mBot/Bot.aspx?EventID=" + util.currentevents.eventID + "&UserID=" + util.user.userID;
				extTag = "CHAT_BOT";

				bnd.putString("TITLE", titel);
				bnd.putString("URL", url);
				bnd.putString("CAMEFROM", extTag);
				mWebFragment.setArguments(bnd);

				util.startFragment(this, mWebFragment, "mWebFragment", false);

				break;

			case 51: // Live Cast
				if (mliveCast_listing_fragment == null) {
					mliveCast_listing_fragment = new LiveCast_Listing_Fragment();
				}
				util.startFragment(this, mliveCast_listing_fragment, "mliveCast_listing_fragment", false);
				break;

			case 99: // Law Firm
				System.out.println("mLawFirmFragment");
				if (mLawFirmFragment == null) {
					mLawFirmFragment = new LawFirmFragment();
				}
				util.startFragment(this, mLawFirmFragment, "mLawFirmFragment", false);
				break;

			case 98: //Abstract

				abstract_main_fragment =new Abstract_main_fragment();
				util.startFragment(this, abstract_main_fragment, "abstract_main_fragment",false);

				break;

			case 500: // session list with the "ADMIN" argument set to "2"

				UtilClass.ISDETAIL_CLICKED = false;

				if (mSessionCatalog_Fragment == null) {
					mSessionCatalog_Fragment = new SessionCatalog_Fragment();
				}
				 // This is the local declared under case 5. All cases share one switch block, so
				 // it is in scope here, and it is assigned before use, so case 5 does not need to
				 // have run.
				 mSessionListFragment = new SessionListFragment();

				 Bundle mbundle=new Bundle();
				 // Case 5 starts the same list with no arguments. Here "ADMIN" is set to "2".
				 mbundle.putString("ADMIN", "2");
				 mSessionListFragment.setArguments(mbundle);
				util.startFragment(this, mSessionListFragment, "mSessionCatalog_Fragment", false);
				break;

			}

			return true;
		}

}
