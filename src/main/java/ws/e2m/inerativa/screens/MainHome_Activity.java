package ws.e2m.inerativa.screens;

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
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.MoreItemNew;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.Beacon;
import ws.e2m.inerativa.models.BeaconSensor;
import ws.e2m.inerativa.models.BeaconSensorNotification;
import ws.e2m.inerativa.models.GameLocation;
import ws.e2m.inerativa.models.Meeting;
import ws.e2m.inerativa.models.MeetingConfigurationAttendee;
import ws.e2m.inerativa.models.UpdateDataListener;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.screens.fragments.Abstract_main_fragment;
import ws.e2m.inerativa.screens.fragments.AnnouncementList_Fragment;
import ws.e2m.inerativa.screens.fragments.AskEventQA_Fragment;
import ws.e2m.inerativa.screens.fragments.AttendesList_Fragment;
import ws.e2m.inerativa.screens.fragments.CardExchange_Fragment;
import ws.e2m.inerativa.screens.fragments.Exhibitor_Fragment;
import ws.e2m.inerativa.screens.fragments.ExpandableMenuListFragment;
import ws.e2m.inerativa.screens.fragments.Games_LeaderboardFragment;
import ws.e2m.inerativa.screens.fragments.Gamification_Fragment;
import ws.e2m.inerativa.screens.fragments.HelpSetting_Fragment_New;
import ws.e2m.inerativa.screens.fragments.LawFirmFragment;
import ws.e2m.inerativa.screens.fragments.LeaderBoardFragment;
import ws.e2m.inerativa.screens.fragments.LiveCast_Listing_Fragment;
import ws.e2m.inerativa.screens.fragments.Maps_Fragment;
import ws.e2m.inerativa.screens.fragments.Me_Interest_Fragment;
import ws.e2m.inerativa.screens.fragments.Me_NoteList_Fragment;
import ws.e2m.inerativa.screens.fragments.MeetingDetails_Fragment;
import ws.e2m.inerativa.screens.fragments.MeetingList_Fragment;
import ws.e2m.inerativa.screens.fragments.MeetingQR_CheckIn_Fragment;
import ws.e2m.inerativa.screens.fragments.MeetingViewFragment;
import ws.e2m.inerativa.screens.fragments.MenuList_Fragment;
import ws.e2m.inerativa.screens.fragments.Message_Fragment;
import ws.e2m.inerativa.screens.fragments.MultiVenueFragment;
import ws.e2m.inerativa.screens.fragments.MyProfile_Fragment;
import ws.e2m.inerativa.screens.fragments.MySeatingFragment;
import ws.e2m.inerativa.screens.fragments.Networking_fragment;
import ws.e2m.inerativa.screens.fragments.PhotoWallGrid_Fragment;
import ws.e2m.inerativa.screens.fragments.ResourceCategory_Fragment;
import ws.e2m.inerativa.screens.fragments.SessionCatalog_Fragment;
import ws.e2m.inerativa.screens.fragments.SocialLinksFragment;
import ws.e2m.inerativa.screens.fragments.SocialWall_Fragment;
import ws.e2m.inerativa.screens.fragments.SpeakerList_Fragment;
import ws.e2m.inerativa.screens.fragments.Sponser_Fragment;
import ws.e2m.inerativa.screens.fragments.SurveyFragment;
import ws.e2m.inerativa.screens.fragments.TreasureHunt_Fragment;
import ws.e2m.inerativa.screens.fragments.UsefulInfo_Fragment;
import ws.e2m.inerativa.screens.fragments.VenueDescriptionFragment;
import ws.e2m.inerativa.screens.fragments.VenueFragment;
import ws.e2m.inerativa.screens.fragments.VideoLibrary_Fragment;
import ws.e2m.inerativa.screens.fragments.VideoWallGrid_Fragment;
import ws.e2m.inerativa.screens.fragments.WebFragment;
import ws.e2m.inerativa.screens.fragments.Welcome_Fragment;
import ws.e2m.inerativa.uielements.CustomAnimator;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

@SuppressLint("NewApi")
public class MainHome_Activity extends BaseActivity implements
        UpdateDataListener {

    /**
     * Screen names and intent extra keys. Changing a value changes the key that every reader of it
     * must match.
     */
    public static final String ATTENDEES = "Attendees", SCHEDULE = "Schedule", SPEAKERS = "Speakers", EXTRAS_BEACON = "extrasBeacon", EXTRAS_TARGET_ACTIVITY = "extrasTargetActivity", MESSAGES = "Messages", FORUM = "Forum";
    /**
     * Request codes run from 0x168 to 0x16d. They must stay distinct from each other and from
     * REQUEST_ENABLE_BT, because Android hands results back keyed by request code alone.
     */
    public static final int REQUEST_CODE_QRCODE = 0x168;
    public static final int REQUEST_GAME_LOCATION = 0x169;
    public static final int REQUEST_GAME_FRIEND = 0x16a;
    public static final int REQUEST_GAME_TRIVIA = 0x16b;
    public static final int REQUEST_CODE_MEETING_QR = 0x16c;
    public static final int REQUEST_QR_RESOURCE = 0x16d;
    public static final int PARAMS_MENU = 0x01;
    private static final int REQUEST_ENABLE_BT = 1234;
    private static final String TAG = MainHome_Activity.class.getSimpleName();

    /**
     * Null UUID, major and minor leave the region unrestricted, so ranging with it reports every
     * beacon the scanner hears.
     */
    private static final Region ALL_ESTIMOTE_BEACONS_REGION1 = new Region("", null, null, null);

    static {
        try {
            // The webp library is optional here. A missing native library is swallowed so that
            // loading this class does not fail.
            SoLoaderShim.loadLibrary("webp");
        } catch (UnsatisfiedLinkError e) {
        }
    }

    public AppPreferences pref;
    public TextView txt_place1, txt_place2, txt_place3, txt_place4, txt_place5,
            tv_badge1, tv_badge2, tv_badge3, tv_badge4, tv_badge5;

    public ImageView img_place1, img_place2, img_place3, img_place4, img_place5;
    public long showTime;
    public BeaconManager beaconManager;
    public UpdateDataListener newUpdateListener;
    public BeaconLocationListener mBeaconLocationListener;
    public RefreshDataInterface mRefreshDataInterface;
    public AttendeeInterface attendeeInterface;
    public TreasureHuntInterface mTreasureHuntInterface;
    public MyInterface myInterface;
    public ImageLoader imageloader;
    FrameLayout realtabcontent;
    public UtilClass util = UtilClass.getInstance();
    /**
     * Set for the duration of a beacon Runnable on the UI thread.
     */
    public boolean insideBeaconrange = false;
    public int selectedMenuIndex = 0;
    public Fragment onScreenFrag = null;
    public String screenId, instanceId;
    public Map<String, Object> mapBeacon;
    public Beacon beaconTemp;
    public long compareTime;
    public Context mContext;
    public RelativeLayout include_no_internet, include_header, include_banner;
    // for bottom navigation bar
    public LinearLayout include_footer, include_socialwall_footer,
            include_socialwall_comment_footer;
    public FrameLayout content_listfragment;
    public FrameLayout menu_listfragment;
    public boolean isTwitter;
    public ImageView img_cross;
    public FragmentTransaction ft;
    public FragmentManager fragmentManager;
    public ExpandableMenuListFragment menuSlidingFragment;
    public Attendee currentAttendee;
    public Meeting currentMeeting;
    public GameLocation currentGameLocation;
    public DataBaseHandler databaseHandler;
    public Dialog dialogNew, dialogError;
    public List<Map<String, Object>> listBeacon;
    public Map<String, Long> mapMajor;
    public HttpManager httpManager;
    public SocialWall_Fragment forum_Fragment;
    public static boolean isAttendeeListVisible;

    public static TextView tv_notif_count;
    public Beacon bec;
    public static String searchedKeyWord = "";
    Abstract_main_fragment abstract_main_fragment;
    DisplayImageOptions options;
    LinearLayout.LayoutParams content_list_params;
    private Welcome_Fragment mwelcome;
    SpeakerList_Fragment mSpeakerList_Fragment;
    AttendesList_Fragment mAttendesList_Fragment;
    AnnouncementList_Fragment mAnnouncementList_Fragment;
    SessionCatalog_Fragment mSessionCatalog_Fragment;
    Maps_Fragment mMaps_Fragment;
    Me_NoteList_Fragment mNoteList_Fragment;
    VenueFragment mVenueFragment;
    MultiVenueFragment mMultiVenueFragment;
    VenueDescriptionFragment mVenueDescriptionFragment;
    Sponser_Fragment mSponser_Fragment;
    PhotoWallGrid_Fragment mPhotoWall_Fragment;
    VideoWallGrid_Fragment mVideoWallGrid_Fragment;
    ResourceCategory_Fragment mResourceCategory_Fragment;
    private Me_Interest_Fragment mMe_Interest_Fragment;
    Message_Fragment mMessage_Fragment;
    Exhibitor_Fragment mExhibitor_Fragment;
    HelpSetting_Fragment_New mHelpSetting_Fragment;
    MyProfile_Fragment myPrfl_Fragment;
    UsefulInfo_Fragment mUsefulInfo_Fragment;
    CardExchange_Fragment mCardExchange_Fragment;
    MeetingQR_CheckIn_Fragment mCheckInFragment;
    MeetingList_Fragment mMeetingList_Fragment;
    MeetingDetails_Fragment meetingDetails_Fragment;
    MeetingViewFragment meetingViewFragment;
    Networking_fragment mNetworking_fragment;
    LeaderBoardFragment mLeaderBoardFragment_E2M;
    LinearLayout.LayoutParams realtabcontent_params;
    TabHost tabhost;
    CustomAnimator ticker;
    ProgressBar spinner;
    Gamification_Fragment mGamification_Fragment;
    MySeatingFragment mMySeatingFragment;
    Games_LeaderboardFragment mGames_LeaderboardFragment, mLeaderboardFragment;
    VideoLibrary_Fragment mVideoLibrary_Fragment;
    private static RelativeLayout bell_rell;
    int counter = 0, mediasize = 0;
    boolean isRefresh = false, isMenuOpen = false;
    LiveCast_Listing_Fragment mliveCast_listing_fragment;
    LawFirmFragment mLawFirmFragment;
    private Fragment currentFrag = null;
    private long back_pressed_time;
    private LinearLayout place1, place2, place3, place4, place5;
    private boolean isLandscapeDetailsVisible = false;
    private ArrayList<MoreItemNew> footerDataHeader = new ArrayList<MoreItemNew>();
    public long tempShowtime = 2;
    private int orientation;
    private Meeting meeting;
    private InputMethodManager imm;
    private ScheduledExecutorService service;
    private final long PERIOD = 3000;
    public int selectedPosition = 0;
    HashMap<Integer, Integer> organiseFooter = new HashMap<Integer, Integer>();
    private MeetingConfigurationAttendee meetingConfigurationAttendee;
    TreasureHunt_Fragment mTreasureHunt;
    private MenuList_Fragment menuList_Fragment;
    private ArrayList<BeaconSensor> beaconsensors;
    // Runs the notification, self registration, around me and game actions of the known sensors in range
    BeaconManager.RangingListener mBeaconRangingListner = new BeaconManager.RangingListener() {

        @Override
        public void onBeaconsDiscovered(Region region, final List<com.estimote.sdk.Beacon> availiablesensors) {
            if (availiablesensors != null && !availiablesensors.isEmpty()) {
                System.out.println("Beacon Count:" + availiablesensors.size());

                for (com.estimote.sdk.Beacon mSensor : availiablesensors) {
                    System.out.println("BeaconScan:Major:" + mSensor.getMajor());
                    System.out.println("BeaconScan:Minor:" + mSensor.getMinor());
                    // The check is handed the whole discovered list, not mSensor, so its result
                    // does not depend on which sensor this pass of the loop is on.
                    if (isBeaconExists(availiablesensors)) {
                        // The flag is raised and cleared inside the same Runnable on the UI
                        // thread, so it is false again once each posted run finishes.
                        if (!insideBeaconrange) {
                            // Copied to a final local so the Runnable can capture it.
                            final com.estimote.sdk.Beacon currentSensor = mSensor;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    insideBeaconrange = true;
                                    // Estimated distance from the beacon's signal. It is passed
                                    // unchanged to every action below.
                                    Double currentbeaconDistance = Utils.computeAccuracy(currentSensor);
                                    System.out.println("currentbeaconDistance:" + currentbeaconDistance);
                                    // Major and minor are turned into strings for the lookup. A
                                    // null result means the sensor is not known here, and then no
                                    // action runs for it.
                                    BeaconSensor mBeaconSensor = getCurrentBeaconSensorDetails("" + currentSensor.getMajor(), "" + currentSensor.getMinor());
                                    if (mBeaconSensor != null) {
                                        // The notification is looked up for this sensor within the
                                        // current event and may be null. The notification and
                                        // around-me steps need it, while self registration, games
                                        // and treasure hunt still run with null.
                                        BeaconSensorNotification mBeaconSensorNotification = databaseHandler.getBeaconSensorNotification(mBeaconSensor.ID, util.currentevents.eventID);
                                        if (mBeaconSensorNotification != null) {
                                            showNotificationMessage(mBeaconSensor, mBeaconSensorNotification, currentbeaconDistance, "NOTIFICATION");
                                        }
                                        // Every step below needs the network and is skipped
                                        // offline. The local notification above is still shown.
                                        if (UtilClass.isNetworkAvailable(MainHome_Activity.this)) {
                                            registerCurrentUser(mBeaconSensor, mBeaconSensorNotification, currentbeaconDistance, mBeaconSensor.IsViewUserCount, "SELFREGISTER");
                                            // IsViewUserCount is stored as text, so it is compared
                                            // against "true" ignoring case.
                                            if (mBeaconSensor.IsViewUserCount.equalsIgnoreCase("true") && mBeaconSensorNotification != null) {
                                                showAroundMeUsers(mBeaconSensor, mBeaconSensorNotification, currentbeaconDistance, mBeaconSensor.IsViewUserCount, "AROUNDME");
                                            }
                                            scanBeaconForBadgeGames(mBeaconSensor, mBeaconSensorNotification, currentbeaconDistance, mBeaconSensor.IsViewUserCount, "GAMES");
                                            if (isTreasureHuntBeacon(mBeaconSensor.ID)) {
                                                scanSensorForTreasurHunt(mBeaconSensor, mBeaconSensorNotification, currentbeaconDistance, mBeaconSensor.IsViewUserCount, "TREASUREHUNT");
                                            }
                                        }
                                    }
                                    // Cleared at the end so a later scan can start the actions
                                    // again.
                                    insideBeaconrange = false;
                                }
                            });
                        }
                    } else {
                        // Only rows with this sensor's major are removed; the minor plays no part
                        // in the delete.
                        String sql = "DELETE FROM BeaconShow WHERE Major= '" + mSensor.getMajor() + "'";
                        databaseHandler.ExecuteRequest(sql);
                    }
                }
            } else {
                // A null or empty scan means no beacon is in range, so every BeaconShow row is
                // dropped instead of one major at a time.
                String sql = "DELETE FROM BeaconShow";
                databaseHandler.ExecuteRequest(sql);
            }
        }
    };
    private View view1;
    SocialLinksFragment mSocialLinksFragment;
    SurveyFragment mSurvey_Fragment;
    AskEventQA_Fragment mAskEventQA_Fragment;
    WebFragment mWebFragment;
    public boolean isRunningUpdate = false;

    /**
     * Passes the app name string resource id to BaseActivity.
     */
    public MainHome_Activity() {
        super(R.string.app_name);
    }

    public static interface MyInterface {
        void update();
    }

    public static interface BeaconLocationListener {
        /**
         * Distance and location arrive as strings, after the beacon's major and minor.
         */
        void updateBeaconLocation(String major, String minor, String distance, String location);
    }

    public static interface RefreshDataInterface {
        void updateData();

    }

    public static interface AttendeeInterface {
        /**
         * Receives only the major of the sensor.
         */
        void updateAttendeeList(String major);
    }

    public static interface TreasureHuntInterface {
        /**
         * Same argument order as updateBeaconLocation: major, minor, distance, location.
         */
        void updateTreasurHuntBeacons(String major, String minor, String distance, String location);
    }

    BroadcastReceiver br = null;

}
