/*
 * Hosts the app's main screen as an activity that holds many content fragments, footer views and
 * shared helpers, and reacts to nearby beacons found by ranging. The ranging listener at the end
 * carries the main logic shown here. On each scan it either clears the BeaconShow table or, for
 * each discovered beacon, looks up the matching sensor record by major and minor. It then posts a
 * UI-thread run that shows notifications, registers the user and passes the beacon to the game and
 * treasure hunt handlers. Callback interfaces declared here are held in public fields so other
 * components can receive refresh, attendee, beacon location and treasure hunt updates.
 */
package ws.e2m.main.screens;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.estimote.sdk.BeaconManager;
import com.estimote.sdk.Region;
import com.estimote.sdk.Utils;
import com.facebook.common.soloader.SoLoaderShim;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import ws.e2m.main.R;
import ws.e2m.main.adapters.MoreItemNew;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.Beacon;
import ws.e2m.main.models.BeaconSensor;
import ws.e2m.main.models.BeaconSensorNotification;
import ws.e2m.main.models.GameLocation;
import ws.e2m.main.models.Meeting;
import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.models.UpdateDataListener;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.screens.fragments.Abstract_main_fragment;
import ws.e2m.main.screens.fragments.AnnouncementList_Fragment;
import ws.e2m.main.screens.fragments.AskEventQA_Fragment;
import ws.e2m.main.screens.fragments.AttendesList_Fragment;
import ws.e2m.main.screens.fragments.CardExchange_Fragment;
import ws.e2m.main.screens.fragments.Exhibitor_Fragment;
import ws.e2m.main.screens.fragments.ExpandableMenuListFragment;
import ws.e2m.main.screens.fragments.Games_LeaderboardFragment;
import ws.e2m.main.screens.fragments.Gamification_Fragment;
import ws.e2m.main.screens.fragments.HelpSetting_Fragment_New;
import ws.e2m.main.screens.fragments.LawFirmFragment;
import ws.e2m.main.screens.fragments.LeaderBoardFragment;
import ws.e2m.main.screens.fragments.LiveCast_Listing_Fragment;
import ws.e2m.main.screens.fragments.Maps_Fragment;
import ws.e2m.main.screens.fragments.Me_Interest_Fragment;
import ws.e2m.main.screens.fragments.Me_NoteList_Fragment;
import ws.e2m.main.screens.fragments.MeetingDetails_Fragment;
import ws.e2m.main.screens.fragments.MeetingList_Fragment;
import ws.e2m.main.screens.fragments.MeetingQR_CheckIn_Fragment;
import ws.e2m.main.screens.fragments.MeetingViewFragment;
import ws.e2m.main.screens.fragments.MenuList_Fragment;
import ws.e2m.main.screens.fragments.Message_Fragment;
import ws.e2m.main.screens.fragments.MultiVenueFragment;
import ws.e2m.main.screens.fragments.MyProfile_Fragment;
import ws.e2m.main.screens.fragments.MySeatingFragment;
import ws.e2m.main.screens.fragments.Networking_fragment;
import ws.e2m.main.screens.fragments.PhotoWallGrid_Fragment;
import ws.e2m.main.screens.fragments.ResourceCategory_Fragment;
import ws.e2m.main.screens.fragments.SessionCatalog_Fragment;
import ws.e2m.main.screens.fragments.SocialLinksFragment;
import ws.e2m.main.screens.fragments.SocialWall_Fragment;
import ws.e2m.main.screens.fragments.SpeakerList_Fragment;
import ws.e2m.main.screens.fragments.Sponser_Fragment;
import ws.e2m.main.screens.fragments.SurveyFragment;
import ws.e2m.main.screens.fragments.TreasureHunt_Fragment;
import ws.e2m.main.screens.fragments.UsefulInfo_Fragment;
import ws.e2m.main.screens.fragments.VenueDescriptionFragment;
import ws.e2m.main.screens.fragments.VenueFragment;
import ws.e2m.main.screens.fragments.VideoLibrary_Fragment;
import ws.e2m.main.screens.fragments.VideoWallGrid_Fragment;
import ws.e2m.main.screens.fragments.WebFragment;
import ws.e2m.main.screens.fragments.Welcome_Fragment;
import ws.e2m.main.uielements.CustomAnimator;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Suppresses lint warnings about calls above the minimum SDK level for the whole class.
 */
@SuppressLint("NewApi")
public class MainHome_Activity extends BaseActivity implements
		UpdateDataListener {

	private static final String TAG = MainHome_Activity.class.getSimpleName();

	private InputMethodManager imm;
	private ArrayList<BeaconSensor> beaconsensors;

	private static final int REQUEST_ENABLE_BT = 1234;

	// estimote beacons region object

	private static final Region ALL_ESTIMOTE_BEACONS_REGION1 = new Region("",
			null, null, null);

	/**
	 * Static, so one value is shared by every instance of the activity and stays set across
	 * activity recreation while the process lives; it starts empty.
	 */
	public static String searchedKeyWord = "";

	public ImageView img_cross;
	public FrameLayout content_listfragment;
	public FrameLayout menu_listfragment;
	private Fragment currentFrag = null;
	public RelativeLayout include_header;
	public RelativeLayout include_no_internet;
	public LinearLayout include_footer;

	public LinearLayout include_socialwall_footer;
	LinearLayout.LayoutParams content_list_params;
	LinearLayout.LayoutParams realtabcontent_params;
	public LinearLayout include_socialwall_comment_footer;
	/**
	 * Shared UtilClass instance; the beacon listener reads the current event's ID from its
	 * currentevents field.
	 */
	public UtilClass util = UtilClass.getInstance();
	/**
	 * Set to true at the start of the UI-thread beacon handling in the ranging listener and back
	 * to false at its end; while it is true, the listener posts no new handling run.
	 */
	public boolean insideBeaconrange = false;
	private boolean isLandscapeDetailsVisible = false;

	/**** Define Image View Object**** */
	public ImageView img_place1;
	public ImageView img_place2;
	public ImageView img_place3;
	public ImageView img_place4;
	public ImageView img_place5;

	/**** Define Linear Layout Object**** */
	private LinearLayout place1;
	private LinearLayout place2;
	private LinearLayout place3;
	private LinearLayout place4;
	private LinearLayout place5;
	private View view1;
	/**
	 * Static, so one view reference is shared by all instances of the activity.
	 */
	public static TextView tv_notif_count;
	private static RelativeLayout bell_rell;
	public TextView txt_place1;
	public TextView txt_place2;
	public TextView txt_place3;
	public TextView txt_place4;
	public TextView txt_place5;

	public TextView tv_badge1;
	public TextView tv_badge2;
	public TextView tv_badge3;
	public TextView tv_badge4;
	public TextView tv_badge5;

	/**** Define Selected Menu Index Variable **** */
	public int selectedMenuIndex = 0;
	public static final int PARAMS_MENU = 1;

	public static final String SCHEDULE = "Schedule";
	public static final String SPEAKERS = "Speakers";
	public static final String ATTENDEES = "Attendees";
	public static final String FORUM = "Forum";
	public static final String MESSAGES = "Messages";

	private ArrayList<MoreItemNew> footerDataHeader = new ArrayList<MoreItemNew>();
	private MenuList_Fragment menuList_Fragment;
	public ExpandableMenuListFragment menuSlidingFragment;
	public FragmentManager fragmentManager;
	public FragmentTransaction ft;
	private Welcome_Fragment mwelcome;

	private Me_Interest_Fragment mMe_Interest_Fragment;

	CardExchange_Fragment mCardExchange_Fragment;
	AnnouncementList_Fragment mAnnouncementList_Fragment;
	MeetingList_Fragment mMeetingList_Fragment;

	AskEventQA_Fragment mAskEventQA_Fragment;
	Abstract_main_fragment abstract_main_fragment;
	public Dialog dialogNew;
	public Dialog dialogError;

	public Fragment onScreenFrag = null;

	public SocialWall_Fragment forum_Fragment;
	Exhibitor_Fragment mExhibitor_Fragment;
	PhotoWallGrid_Fragment mPhotoWall_Fragment;
	VideoWallGrid_Fragment mVideoWallGrid_Fragment;
	Message_Fragment mMessage_Fragment;
	Gamification_Fragment mGamification_Fragment;
	Networking_fragment mNetworking_fragment;
	Me_NoteList_Fragment mNoteList_Fragment;
	SurveyFragment mSurvey_Fragment;
	LiveCast_Listing_Fragment mliveCast_listing_fragment;
	MeetingQR_CheckIn_Fragment mCheckInFragment;
	DisplayImageOptions options;
	public ImageLoader imageloader;
	public long showTime;
	public long compareTime;
	public long tempShowtime = 2;
	public Beacon bec;
	public Beacon beaconTemp;
	/**
	 * Static flag shared across instances; starts false.
	 */
	public static boolean isAttendeeListVisible = false;
	public List<Map<String, Object>> listBeacon;
	int counter = 0;
	int mediasize = 0;
	boolean isRefresh = false;
	boolean isMenuOpen = false;
	ProgressBar spinner;
	public String instanceId;
	public String screenId;
	public Context mContext;
	public static final String EXTRAS_TARGET_ACTIVITY = "extrasTargetActivity";
	public static final String EXTRAS_BEACON = "extrasBeacon";
	TabHost tabhost;
	private long back_pressed_time;
	MySeatingFragment mMySeatingFragment;

	WebFragment mWebFragment;
	SessionCatalog_Fragment mSessionCatalog_Fragment;

	ResourceCategory_Fragment mResourceCategory_Fragment;
	MultiVenueFragment mMultiVenueFragment;

	VenueDescriptionFragment mVenueDescriptionFragment;
	UsefulInfo_Fragment mUsefulInfo_Fragment;
	VenueFragment mVenueFragment;
	SpeakerList_Fragment mSpeakerList_Fragment;
	AttendesList_Fragment mAttendesList_Fragment;
	LawFirmFragment mLawFirmFragment;
	Sponser_Fragment mSponser_Fragment;
	MeetingViewFragment meetingViewFragment;

	VideoLibrary_Fragment mVideoLibrary_Fragment;

	HelpSetting_Fragment_New mHelpSetting_Fragment;

	SocialLinksFragment mSocialLinksFragment;

	MyProfile_Fragment myPrfl_Fragment;
	Games_LeaderboardFragment mGames_LeaderboardFragment;
	Games_LeaderboardFragment mLeaderboardFragment;
	LeaderBoardFragment mLeaderBoardFragment_E2M;

	/**
	 * Distinct request codes, 360 through 365, so results returned to the activity can be told
	 * apart.
	 */
	public static final int REQUEST_CODE_QRCODE = 360;

	public static final int REQUEST_GAME_LOCATION = 361;
	public static final int REQUEST_GAME_FRIEND = 362;
	public static final int REQUEST_GAME_TRIVIA = 363;
	public static final int REQUEST_CODE_MEETING_QR = 364;
	public static final int REQUEST_QR_RESOURCE = 365;
	Maps_Fragment mMaps_Fragment;

	/**
	 * Callback receiving a beacon's major, minor, identifier and type as strings; the activity
	 * keeps one implementation in mTreasureHuntInterface.
	 */
	public interface TreasureHuntInterface {
		void updateTreasurHuntBeacons(String major, String minor, String beaconId,String beaconType);
	}

	/**
	 * No-argument callback, held in myInterface.
	 */
	public interface MyInterface {
		void update();
	}

	/**
	 * Callback taking a beacon's major, minor and identifier plus a location string, held in
	 * mBeaconLocationListener.
	 */
	public interface BeaconLocationListener {
		void updateBeaconLocation(String major, String minor, String beaconId,String location);
	}
	/**
	 * No-argument callback, held in mRefreshDataInterface.
	 */
	public interface RefreshDataInterface {
		void updateData();
	}

	public RefreshDataInterface mRefreshDataInterface;
	public TreasureHuntInterface mTreasureHuntInterface;
	public AttendeeInterface attendeeInterface;

	/**
	 * Receives the attendee list as a single string, held in attendeeInterface.
	 */
	public interface AttendeeInterface {
		void updateAttendeeList(String attendeeList);
	}

	public MyInterface myInterface;
	public BeaconLocationListener mBeaconLocationListener;

	TreasureHunt_Fragment mTreasureHunt;
	public HttpManager httpManager;
	/**
	 * Must be set before ranging results arrive, since the ranging listener runs SQL through it on
	 * every scan, empty or not.
	 */
	public DataBaseHandler databaseHandler;
	public AppPreferences pref;
	public BeaconManager beaconManager;
	private ScheduledExecutorService service;
	private MeetingConfigurationAttendee meetingConfigurationAttendee;

	/**
	 * Three seconds in milliseconds: 1000 × 3 = 3000.
	 */
	private final long PERIOD = 1000L * 3;

	public UpdateDataListener newUpdateListener;
	public RelativeLayout include_banner;

	public Map<String, Object> mapBeacon;
	public Map<String, Long> mapMajor;
	FrameLayout realtabcontent;

	CustomAnimator ticker;

	public Meeting currentMeeting;
	public GameLocation currentGameLocation;

	public boolean isTwitter;
	public Attendee currentAttendee;

	static {

		// Runs once when the class is initialised; if the webp native library cannot be linked,
		// the UnsatisfiedLinkError is swallowed so that class loading still completes.
		try {
			SoLoaderShim.loadLibrary("webp");
		} catch (UnsatisfiedLinkError e) {
		}

	}

	/**
	 * Only passes the app name string resource ID up to BaseActivity, so any field not initialised
	 * inline is still null after construction.
	 */
	public MainHome_Activity() {
		super(R.string.app_name);
	}

	MeetingDetails_Fragment meetingDetails_Fragment;

	private int orientation;
	public int selectedPosition = 0;

	private Meeting meeting=null;

	BroadcastReceiver br=null;
	HashMap<Integer, Integer> organiseFooter = new HashMap<Integer, Integer>();
	/**
	 * Created inline with each activity instance, so it captures this activity and reaches its
	 * fields and methods directly.
	 */
	BeaconManager.RangingListener mBeaconRangingListner = new BeaconManager.RangingListener() {

		@Override
		public void onBeaconsDiscovered(Region arg0, final List<com.estimote.sdk.Beacon> availiablesensors) {
			// A null or empty scan result deletes every row in BeaconShow.
			if (availiablesensors==null||availiablesensors.isEmpty()) {
				String sql = "DELETE FROM BeaconShow";
				databaseHandler.ExecuteRequest(sql);
			} else {

				System.out.println("Beacon Count:" + availiablesensors.size());
				for (com.estimote.sdk.Beacon mSensor : availiablesensors) {
					System.out.println("BeaconScan:Major:" + mSensor.getMajor());
					System.out.println("BeaconScan:Minor:" + mSensor.getMinor());
					// Copied into a final local so the anonymous Runnable below can capture it.
					final com.estimote.sdk.Beacon currentSensor = mSensor;
					// The check receives the whole discovered list rather than this beacon alone,
					// and its result decides between UI-thread handling and removing this beacon's
					// BeaconShow rows.
					if (isBeaconExists(availiablesensors)) {
						if (!insideBeaconrange) {

							// The handling runs on the UI thread, and the range flag is set and
							// cleared within that single run.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									insideBeaconrange = true;
									// Estimates the beacon's distance from its signal readings;
									// the same value is passed to every handler below.
									Double currentbeaconDistance = Utils.computeAccuracy(currentSensor);
									System.out.println("currentbeaconDistance:" + currentbeaconDistance);
									// Major and minor ints become strings by concatenation, so
									// major 101 and minor 7 give "101" and "7" for the sensor
									// lookup; a null result skips all handling.
									BeaconSensor mBeaconSensor = getCurrentBeaconSensorDetails(currentSensor.getMajor() + "", currentSensor.getMinor() + "");
									if (mBeaconSensor != null) {
										// Looked up by sensor ID and the current event's ID; if it
										// is null, only registration, games and treasure hunt
										// handling can still run.
										BeaconSensorNotification mBeaconSensorNotification = databaseHandler.getBeaconSensorNotification(mBeaconSensor.ID, util.currentevents.eventID);
										if (mBeaconSensorNotification != null) {
											showNotificationMessage(mBeaconSensor, mBeaconSensorNotification, currentbeaconDistance, "NOTIFICATION");
										}
										// Everything from here needs the network; when offline,
										// only the local notification above can be shown.
										if (UtilClass.isNetworkAvailable(MainHome_Activity.this)) {
											registerCurrentUser(mBeaconSensor, mBeaconSensorNotification, currentbeaconDistance, mBeaconSensor.IsViewUserCount, "SELFREGISTER");
											// IsViewUserCount is a string compared
											// case-insensitively to "true"; around-me users are
											// shown only when it matches and a notification
											// exists.
											if (mBeaconSensor.IsViewUserCount.equalsIgnoreCase("true")) {
												if (mBeaconSensorNotification != null) {
													showAroundMeUsers(mBeaconSensor, mBeaconSensorNotification, currentbeaconDistance, mBeaconSensor.IsViewUserCount, "AROUNDME");
												}
											}

											// Badge game scanning runs for every matched sensor
											// while online, whether or not a notification was
											// found.
											scanBeaconForBadgeGames(mBeaconSensor, mBeaconSensorNotification, currentbeaconDistance, mBeaconSensor.IsViewUserCount, "GAMES");
											// Treasure hunt handling runs only for sensor IDs that
											// isTreasureHuntBeacon accepts.
											if (isTreasureHuntBeacon(mBeaconSensor.ID)) {

												scanSensorForTreasurHunt(mBeaconSensor, mBeaconSensorNotification, currentbeaconDistance, mBeaconSensor.IsViewUserCount, "TREASUREHUNT");
											}
										}
									}
									// Cleared at the end so later scans can post handling again.
									insideBeaconrange = false;
								}
							});

						}
					} else {
						// When the check fails, rows are removed by this beacon's major; for
						// example, major 101 builds DELETE FROM BeaconShow WHERE Major= '101'.
						String sql = "DELETE FROM BeaconShow WHERE Major= '" + mSensor.getMajor() + "'";
						databaseHandler.ExecuteRequest(sql);
					}

				}
			}
		}
	};

	public boolean isRunningUpdate = false;

}
