/*
 * Turns a numeric menu id into one screen fragment and builds the footer menu from the local
 * database. onOptionsItemSelectedForDynamicMenu first empties the fragment back stack and resets
 * shared selection state, then starts the fragment for the id. Several ids reuse a fragment cached
 * in a field, so the same instance comes back on later visits, while others build a new one on
 * every call. Both methods share state through the UtilClass singleton. populateFooterData writes
 * util.user and util.currentevents, and several menu cases read util.currentevents.eventID to
 * query settings or build a URL.
 */
package ws.e2m.main.screens;

import android.annotation.SuppressLint;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.inputmethod.InputMethodManager;
import java.util.ArrayList;
import java.util.HashMap;

import ws.e2m.main.Image.util.ImageTransform;
import ws.e2m.main.adapters.MoreItemNew;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Event;
import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.models.Menu;
import ws.e2m.main.models.ProfileUser;
import ws.e2m.main.models.UpdateDataListener;
import ws.e2m.main.screens.fragments.Abstract_main_fragment;
import ws.e2m.main.screens.fragments.AnnouncementList_Fragment;
import ws.e2m.main.screens.fragments.App_Survey_Fragment;
import ws.e2m.main.screens.fragments.AskEventQA_Fragment;
import ws.e2m.main.screens.fragments.AttendesList_Fragment;
import ws.e2m.main.screens.fragments.CardExchange_Fragment;
import ws.e2m.main.screens.fragments.Exhibitor_Fragment;
import ws.e2m.main.screens.fragments.ExpandableMenuListFragment;
import ws.e2m.main.screens.fragments.Games_LeaderboardFragment;
import ws.e2m.main.screens.fragments.Gamification_Fragment;
import ws.e2m.main.screens.fragments.HelpSetting_Fragment_New;
import ws.e2m.main.screens.fragments.HomeScreenGridFragment;
import ws.e2m.main.screens.fragments.LawFirmFragment;
import ws.e2m.main.screens.fragments.LiveCast_Listing_Fragment;
import ws.e2m.main.screens.fragments.Maps_Fragment;
import ws.e2m.main.screens.fragments.Me_Interest_Fragment;
import ws.e2m.main.screens.fragments.Me_NoteList_Fragment;
import ws.e2m.main.screens.fragments.MeetingList_Fragment;
import ws.e2m.main.screens.fragments.MeetingQR_CheckIn_Fragment;
import ws.e2m.main.screens.fragments.MeetingViewFragment;
import ws.e2m.main.screens.fragments.Message_Fragment;
import ws.e2m.main.screens.fragments.MultiVenueFragment;
import ws.e2m.main.screens.fragments.MyProfile_Fragment;
import ws.e2m.main.screens.fragments.MySeatingFragment;
import ws.e2m.main.screens.fragments.Networking_fragment;
import ws.e2m.main.screens.fragments.PhotoWallGrid_Fragment;
import ws.e2m.main.screens.fragments.ResourceCategory_Fragment;
import ws.e2m.main.screens.fragments.SessionCatalog_Fragment;
import ws.e2m.main.screens.fragments.SessionListFragment;
import ws.e2m.main.screens.fragments.SocialLinksFragment;
import ws.e2m.main.screens.fragments.SocialWall_Fragment;
import ws.e2m.main.screens.fragments.SpeakerList_Fragment;
import ws.e2m.main.screens.fragments.Sponser_Fragment;
import ws.e2m.main.screens.fragments.SurveyFragment;
import ws.e2m.main.screens.fragments.TreasureHuntFragment;
import ws.e2m.main.screens.fragments.UsefulInfo_Fragment;
import ws.e2m.main.screens.fragments.VenueDescriptionFragment;
import ws.e2m.main.screens.fragments.VideoLibrary_Fragment;
import ws.e2m.main.screens.fragments.VideoWallGrid_Fragment;
import ws.e2m.main.screens.fragments.WebFragment;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Activity that holds one field per screen fragment and acts as the UpdateDataListener passed
 * around the app. Cached fragments live as long as this activity instance.
 */
@SuppressLint("NewApi")
public class MainHome_Activity extends BaseActivity implements UpdateDataListener
{
	AnnouncementList_Fragment mAnnouncementList_Fragment;
	AttendesList_Fragment mAttendesList_Fragment;
	AskEventQA_Fragment mAskEventQA_Fragment;
	public SocialWall_Fragment forum_Fragment;
	Abstract_main_fragment abstract_main_fragment;
	public ExpandableMenuListFragment menuSlidingFragment;
	/**
	 * Shared singleton. The menu cases read the current event, user and selection flags from it,
	 * and populateFooterData writes the event and user.
	 */
	public UtilClass util = UtilClass.getInstance();
	public FragmentManager fragmentManager;
	public AppPreferences pref;
	/**
	 * Read only by menu id 41, which calls equalsIgnoreCase on its IsNewMeeting field. It and that
	 * field must be non-null before id 41 is handled.
	 */
	private MeetingConfigurationAttendee meetingConfigurationAttendee;
	MeetingViewFragment meetingViewFragment;
	public DataBaseHandler databaseHandler;
	/**
	 * Footer items, one per footer menu row and in database order. It is rebuilt from scratch on
	 * each populateFooterData call.
	 */
	private ArrayList<MoreItemNew> footerDataHeader = new ArrayList<MoreItemNew>();
	

	/**
	 * Every id first clears the whole back stack, resets the footer and the shared flags, and
	 * checks connectivity. Only then does it choose a fragment. An id with no matching case still
	 * performs that cleanup but starts nothing. Every path reaches the same final statement and
	 * returns true.
	 */
	public boolean onOptionsItemSelectedForDynamicMenu(int item)
	{
		// Closing the IME
		if (getCurrentFocus() != null)
		{
			// The window token comes from the focused view, so the keyboard is hidden only when
			// some view has focus.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}

		// Sliding menu touch mode
		System.out.println("=======1======" + fragmentManager.getBackStackEntryCount());
		sm.setTouchModeAbove(1);

		// A null name with POP_BACK_STACK_INCLUSIVE schedules a pop of every entry, but it runs
		// asynchronously. The count printed right after can still be above zero.
		fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		System.out.println("=======2======" + fragmentManager.getBackStackEntryCount());

		// Clear whatever is still left on the back stack
		while (fragmentManager.getBackStackEntryCount() > 0)
		{
			System.out.println("=======3======" + fragmentManager.getBackStackEntryCount());
			fragmentManager.popBackStackImmediate();
		}
		System.out.println("=======4======" + fragmentManager.getBackStackEntryCount());
		// The footer is reset before the tab for item is selected, so the new selection is not
		// undone by the reset.
		resetFooterBar();
		setSelectedFooterTab(item);
		// These statics carry state from the previous screen, and clearing them means the new
		// fragment starts without it. ImageTransform.thePic is dropped as well.
		UtilClass.isServiceInvoked = false;
		util.isHeaderPositionSelected = false;
		ImageTransform.thePic = null;
		checkInternetConnection();
		// Ids 98, 12, 6, 34, 45, 500, 18 and 50 create a fresh fragment each time. Most other ids
		// create a fragment only when its field is null and reuse it afterwards.
		switch (item)
		{

			case 98:
				abstract_main_fragment = new Abstract_main_fragment();
				util.startFragment(MainHome_Activity.this, abstract_main_fragment,
						"abstract_main_fragment", false);
				break;

			case 12:
				mAttendesList_Fragment = new AttendesList_Fragment();
				util.startFragment(MainHome_Activity.this, mAttendesList_Fragment,
						"mAttendesList_Fragment", false);
				break;

				
			case 36:
				if (mNetworking_fragment == null)
				{
					mNetworking_fragment = new Networking_fragment();
				}
				util.startFragment(MainHome_Activity.this,
						mNetworking_fragment, "mNetworking_fragment", false);
				break;
			case 37:
				System.out.println("menu_Video_Library");
				if (mVideoLibrary_Fragment == null)
				{
					mVideoLibrary_Fragment = new VideoLibrary_Fragment();
				}
				util.startFragment(MainHome_Activity.this,
						mVideoLibrary_Fragment, "mVideoLibrary_Fragment",
						false);
				break;
				
			case 41:
				System.out.println("mMeetingList_Fragment");
				// The comparison ignores case, so "TRUE" or "true" opens MeetingViewFragment and
				// any other value opens the cached MeetingList_Fragment.
				if ((meetingConfigurationAttendee.IsNewMeeting).equalsIgnoreCase("TRUE"))
				{
					meetingViewFragment = null;
					if (meetingViewFragment == null)
					{
						meetingViewFragment = new MeetingViewFragment();
					}

					util.startFragment(MainHome_Activity.this,
							meetingViewFragment, "meetingViewFragment",
							false);
					break;

				}
				else
				{
					if (mMeetingList_Fragment == null)
					{
						mMeetingList_Fragment = new MeetingList_Fragment();
					}
					util.startFragment(MainHome_Activity.this,
							mMeetingList_Fragment, "mMeetingList_Fragment",
							false);
				}
				break;
			case 6:
				mSpeakerList_Fragment = new SpeakerList_Fragment();
				util.startFragment(MainHome_Activity.this,
						mSpeakerList_Fragment, "mSpeakerList_Fragment", false);
				break;

			case 7:
				if (mExhibitor_Fragment == null)
				{
					mExhibitor_Fragment = new Exhibitor_Fragment();
				}
				util.startFragment(MainHome_Activity.this,
						mExhibitor_Fragment, "mExhibitor_Fragment",
						false);
				break;
			case 8:
				if (mSponser_Fragment == null)
				{
					mSponser_Fragment = new Sponser_Fragment();
				}
				util.startFragment(MainHome_Activity.this,
						mSponser_Fragment, "mSponser_Fragment",
						false);
				break;

			case 11:
				if (mSurvey_Fragment == null)
				{
					mSurvey_Fragment = new SurveyFragment();
				}
				// The setting is looked up for the current event. The result must be non-null,
				// because equalsIgnoreCase is called on it next.
				String pollsurvey_survey_InApp = databaseHandler.getSettingValuebyName(
						String.valueOf("pollsurvey_survey_InApp"), util.currentevents.eventID);

				// A value of "TRUE" in any case opens a new App_Survey_Fragment. Any other value
				// opens the cached SurveyFragment under a different tag.
				if (pollsurvey_survey_InApp.equalsIgnoreCase("TRUE"))
				{
					App_Survey_Fragment mApp_Survey_Fragment = new App_Survey_Fragment();
					util.startFragment(MainHome_Activity.this,
							mApp_Survey_Fragment, "mApp_SurveyQuestion_Fragment",
							false);

				}
				else
				{
					util.startFragment(MainHome_Activity.this,
							mSurvey_Fragment, "sSurvey_Fragment", false);
				}
				break;
				
			case 5:
				// The detail flag is reset before the session list opens, so the list starts out
				// of detail mode.
				util.ISDETAIL_CLICKED = false;
				if (mSessionCatalog_Fragment == null)
				{
					mSessionCatalog_Fragment = new SessionCatalog_Fragment();
				}

				SessionListFragment mSessionListFragment=new SessionListFragment();
				// A new SessionListFragment opens under the tag "mSessionCatalog_Fragment", the
				// same tag id 500 uses.
				util.startFragment(MainHome_Activity.this,mSessionListFragment,	"mSessionCatalog_Fragment", false);
				break;

			case 500:
			{
				util.ISDETAIL_CLICKED = false;
				if (mSessionCatalog_Fragment == null)
				{
					mSessionCatalog_Fragment = new SessionCatalog_Fragment();
				}

				SessionListFragment mAdminSessionListFragment = new SessionListFragment();
				// Id 500 opens the same list class as id 5 and differs only by the ADMIN argument
				// "2" in its bundle.
				Bundle mbundle = new Bundle();
				mbundle.putString("ADMIN", "2");
				mAdminSessionListFragment.setArguments(mbundle);
				util.startFragment(MainHome_Activity.this, mAdminSessionListFragment, "mSessionCatalog_Fragment", false);
				break;
			}

			case 14:
				if (mMessage_Fragment == null)
				{
					mMessage_Fragment = new Message_Fragment();
				}
				util.startFragment(MainHome_Activity.this,
						mMessage_Fragment, "mMessage_Fragment",
						false);
				break;

			case 20:
				if (mMe_Interest_Fragment == null)
				{
					mMe_Interest_Fragment = new Me_Interest_Fragment();
				}
				util.startFragment(MainHome_Activity.this,
						mMe_Interest_Fragment, "Me_Interest_Fragment",
						false);
				break;

			case 22:
				// noProfileImage is reset only when the profile fragment is first built. Later
				// visits keep whatever value it has by then.
				if (myPrfl_Fragment == null)
				{
					UtilClass.noProfileImage = false;
					myPrfl_Fragment = new MyProfile_Fragment();
				}
				util.startFragment(MainHome_Activity.this,
						myPrfl_Fragment, "MyProfile_Fragment",
						false);
				break;

			case 23:
				if (mCardExchange_Fragment == null)
				{
					mCardExchange_Fragment = new CardExchange_Fragment();
				}
				util.startFragment(MainHome_Activity.this,
						mCardExchange_Fragment, "mCardExchange_Fragment",
						false);
				break;

			case 21:
				if (mNoteList_Fragment == null)
				{
					mNoteList_Fragment = new Me_NoteList_Fragment();
				}
				util.startFragment(MainHome_Activity.this,
						mNoteList_Fragment, "mNoteList_Fragment",
						false);
				break;

			case 44:
				if (mMySeatingFragment == null)
				{
					mMySeatingFragment = new MySeatingFragment();
				}
				util.startFragment(MainHome_Activity.this,
						mMySeatingFragment, "mMySeatingFragment",
						false);
				break;

			case 43:
				System.out.println("mCheckInFragment");
				if (mCheckInFragment == null)
				{
					mCheckInFragment = new MeetingQR_CheckIn_Fragment();
				}
				util.startFragment(MainHome_Activity.this,
						mCheckInFragment, "mCheckInFragment",
						false);
				break;

			case 38:
				System.out.println("mSocialLinksFragment");
				if (mSocialLinksFragment == null)
				{
					mSocialLinksFragment = new SocialLinksFragment();
				}
				util.startFragment(MainHome_Activity.this,
						mSocialLinksFragment, "mSocialLinksFragment",
						false);
				break;

			case 51:
				if (mliveCast_listing_fragment == null)
				{
					mliveCast_listing_fragment = new LiveCast_Listing_Fragment();
				}
				util.startFragment(MainHome_Activity.this,
						mliveCast_listing_fragment, "mliveCast_listing_fragment",
						false);
				break;
				
				
			case 16:
				System.out.println("menu_PhotoWallGrid_Fragment");
				if (mPhotoWall_Fragment == null)
				{
					mPhotoWall_Fragment = new PhotoWallGrid_Fragment();
				}
				// The selected photo category is set to "-1" on every visit, even when the cached
				// fragment is reused.
				util.selectedPhotoCategory = "-1";
				util.startFragment(MainHome_Activity.this,
						mPhotoWall_Fragment, "mPhotoWall_Fragment", false);
				break;

			case 17:
				System.out.println("menu_VideoWallGrid_Fragment");
				if (mVideoWallGrid_Fragment == null)
				{
					mVideoWallGrid_Fragment = new VideoWallGrid_Fragment();
				}
				// Same reset as the photo wall, applied to the video category.
				util.selectedVideoCategory = "-1";
				util.startFragment(MainHome_Activity.this,
						mVideoWallGrid_Fragment, "mVideoWallGrid_Fragment",
						false);
				break;

			case 13:
				if (forum_Fragment == null)
				{
					forum_Fragment = new SocialWall_Fragment();
				}
				util.startFragment(MainHome_Activity.this, forum_Fragment, "forum_Fragment", false);
				break;

			case 33:
				if (mAskEventQA_Fragment == null)
				{
					mAskEventQA_Fragment = new AskEventQA_Fragment();
				}
				util.startFragment(MainHome_Activity.this,
						mAskEventQA_Fragment, "mAskEventQA_Fragment", false);
				break;

			case 32:
				if (mHelpSetting_Fragment == null)
				{
					mHelpSetting_Fragment = new HelpSetting_Fragment_New();
				}
				util.startFragment(MainHome_Activity.this,
						mHelpSetting_Fragment, "HelpSetting_Fragment", false);
				break;

			case 29:
				if (mUsefulInfo_Fragment == null)
				{
					mUsefulInfo_Fragment = new UsefulInfo_Fragment();
				}
				// This case passes a new instance to startFragment rather than the cached field,
				// so each visit shows a fresh fragment.
				util.startFragment(MainHome_Activity.this, new UsefulInfo_Fragment(),
						"mUsefulInfo_Fragment", false);
				break;

			case 30:
				if (mMaps_Fragment == null)
				{
					mMaps_Fragment = new Maps_Fragment();
				}
				util.startFragment(MainHome_Activity.this,
						mMaps_Fragment, "mMaps_Fragment",
						false);
				break;

			case 15:
				if (mAnnouncementList_Fragment == null)
				{
					mAnnouncementList_Fragment = new AnnouncementList_Fragment();
				}
				util.startFragment(MainHome_Activity.this,
						mAnnouncementList_Fragment, "AnnouncementList_Fragment",
						false);
				break;

			case 99:
				System.out.println("mLawFirmFragment");
				if (mLawFirmFragment == null)
				{
					mLawFirmFragment = new LawFirmFragment();
				}
				util.startFragment(MainHome_Activity.this,
						mLawFirmFragment, "mLawFirmFragment",
						false);
				break;

			case 18:
				System.out.println("icon_leaderboards");
				// The leaderboard is rebuilt every time with SELTAB "1" in its arguments, so it
				// opens on the same tab whatever was shown before.
				mGames_LeaderboardFragment = new Games_LeaderboardFragment();
				Bundle bndl = new Bundle();
				bndl.putString("SELTAB", "1");
				mGames_LeaderboardFragment.setArguments(bndl);

				util.startFragment(MainHome_Activity.this,
						mGames_LeaderboardFragment, "mGames_LeaderboardFragment",
						false);
				break;

			case 50:
				mWebFragment = new WebFragment();
				Bundle bnd = new Bundle();

				// The title is the header caption stored for menu 50 in the current event.
				String titel = databaseHandler.getHeaderCaptionforList(util.currentevents.eventID,
						String.valueOf(50));
				// The ids are concatenated as they are, without encoding. For example, eventID
				// "12" and userID "7" end the URL with "EventID=12&UserID=7".
				String url = "https://chatbot.example/E2mBot/Bot.aspx?EventID="
						+ util.currentevents.eventID + "&UserID=" + util.user.userID;

				bnd.putString("TITLE", titel);
				bnd.putString("URL", url);
				// TITLE, URL and CAMEFROM together are the arguments the web fragment receives for
				// this entry.
				bnd.putString("CAMEFROM", "CHAT_BOT");
				mWebFragment.setArguments(bnd);
				util.startFragment(MainHome_Activity.this,
						mWebFragment, "mWebFragment", false);
				break;


			case 42:
				System.out.println("mGamification_Fragment");
				if (mGamification_Fragment == null)
				{
					mGamification_Fragment = new Gamification_Fragment();
				}
				util.startFragment(MainHome_Activity.this,
						mGamification_Fragment, "mGamification_Fragment",
						false);
				break;


			case 34:
			{
				TreasureHuntFragment mTreasureHuntFragment = new TreasureHuntFragment();
				util.startFragment(MainHome_Activity.this,
						mTreasureHuntFragment, "mTreasureHuntFragment",
						false);
				break;
			}

			case 27:
				if (mResourceCategory_Fragment == null)
				{
					mResourceCategory_Fragment = new ResourceCategory_Fragment();
				}
				util.startFragment(MainHome_Activity.this,
						mResourceCategory_Fragment, "mResourceCategory_Fragment",
						false);
				break;

			case 28:
				if (mMultiVenueFragment == null)
				{
					mMultiVenueFragment = new MultiVenueFragment();
				}
				util.startFragment(MainHome_Activity.this,
						mMultiVenueFragment, "mMultiVenueFragment",
						false);
				break;

			case 45:
			{
				HomeScreenGridFragment mHomeScreenGridFragment = new HomeScreenGridFragment();
				util.startFragment(MainHome_Activity.this,
						mHomeScreenGridFragment, "mHomeScreenGridFragment",
						false);
				break;
			}

			case 31:
				if (mVenueDescriptionFragment == null)
				{
					mVenueDescriptionFragment = new VenueDescriptionFragment();
				}
				util.startFragment(MainHome_Activity.this,
						mVenueDescriptionFragment, "mVenueDescriptionFragment",
						false);
				break;

			case 26:
				// Id 26 opens no fragment. It calls endActivity, blanks the stored current-event
				// preference so a later populateFooterData reads an empty event id, and shuts down
				// the update service.
				menuSlidingFragment.endActivity();
				pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(), "");
				shutDownUpdateService();
				break;

		}
		return true;

	}
	
	/**
	 * Cached screen fragments. Each is created on the first visit to its menu id and then reused
	 * by the switch above.
	 */
	MyProfile_Fragment myPrfl_Fragment;
	private Me_Interest_Fragment mMe_Interest_Fragment;
	Me_NoteList_Fragment mNoteList_Fragment;
	CardExchange_Fragment mCardExchange_Fragment;
	MySeatingFragment mMySeatingFragment;
	MeetingQR_CheckIn_Fragment mCheckInFragment;
	SessionCatalog_Fragment mSessionCatalog_Fragment;
	SpeakerList_Fragment mSpeakerList_Fragment;
	Exhibitor_Fragment mExhibitor_Fragment;
	Sponser_Fragment mSponser_Fragment;
	
	SurveyFragment mSurvey_Fragment;
	Message_Fragment mMessage_Fragment;
	PhotoWallGrid_Fragment mPhotoWall_Fragment;
	VideoWallGrid_Fragment mVideoWallGrid_Fragment;
	MeetingList_Fragment mMeetingList_Fragment;
	VideoLibrary_Fragment mVideoLibrary_Fragment;
	Maps_Fragment mMaps_Fragment;
	LawFirmFragment mLawFirmFragment;
	HelpSetting_Fragment_New mHelpSetting_Fragment;
	WebFragment mWebFragment;
	UsefulInfo_Fragment mUsefulInfo_Fragment;

	SocialLinksFragment mSocialLinksFragment;
	Networking_fragment mNetworking_fragment;
	Games_LeaderboardFragment mGames_LeaderboardFragment;

	Gamification_Fragment mGamification_Fragment;

	ResourceCategory_Fragment mResourceCategory_Fragment;
	MultiVenueFragment mMultiVenueFragment;
	VenueDescriptionFragment mVenueDescriptionFragment;

	LiveCast_Listing_Fragment mliveCast_listing_fragment;

	private InputMethodManager imm;
	/**
	 * Maps each footer menu id to its 1-based footer position. populateFooterData clears and
	 * rebuilds it.
	 */
	HashMap<Integer, Integer> organiseFooter;

	/**
	 * Opens the database, reads the stored event and login ids, and loads the matching events, the
	 * user and the footer menus. It then closes the database. Only SQLException is caught. It
	 * prints a stack trace, and the remaining steps, including close, do not run.
	 */
	public void populateFooterData()
	{
		try
		{
			databaseHandler.open();

			String eventID = pref.LoadPreferences(AppPreferences.Storage.CS_CURRENTEVENT.name());
			String storedUserID = pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ID.name());
			ArrayList<Event> originalEventList = databaseHandler.getAllEvent(eventID, storedUserID);

			ProfileUser user = databaseHandler.getUserByID(storedUserID, "");
			// The user is stored even when the lookup finds nothing, so util.user may be replaced
			// by whatever getUserByID returns.
			util.user = user;

			// Only the first event in the list is used. A null or empty list leaves
			// util.currentevents unchanged, and the footer query below then uses that earlier
			// event's id.
			if (null != originalEventList && !originalEventList.isEmpty())
			{
				Event event = originalEventList.get(0);
				util.currentevents = event;
			}

			// Clearing first keeps repeated calls from appending duplicate footer items.
			footerDataHeader.clear();


			// This reads util.currentevents.eventID, so an event must already be set, either here
			// or by an earlier call.
			ArrayList<Menu> arr_conflist = databaseHandler.populateFooter(util.currentevents.eventID);
			organiseFooter.clear();

			// Map each footer menu id to its 1-based position
			for (int d = 0; d < arr_conflist.size(); d++)
			{
				Menu menu = arr_conflist.get(d);
				// Menu ids must be numeric strings. Integer.parseInt throws NumberFormatException
				// otherwise, and the catch below does not handle it.
				organiseFooter.put(Integer.parseInt(menu.menuID), (d + 1));
				Bitmap bmpforSub = null;

				String fileImagePathforSub = menu.MenuLocalPath;
				// BitmapFactory.decodeFile returns null when the file is missing or cannot be
				// decoded. The item is then added with a null bitmap instead of being skipped.
				bmpforSub = BitmapFactory.decodeFile(fileImagePathforSub);
				// The item keeps the parsed menu id, which matches the key used in organiseFooter,
				// so footer entries and the map stay aligned.
				footerDataHeader.add(new MoreItemNew(menu.menuName, bmpforSub, Integer.parseInt(menu.menuID), 0));
			}

			databaseHandler.close();

		} catch (SQLException e)
		{
			e.printStackTrace();
		}

	}


}
