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
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.TypedValue;
import android.view.Display;
import com.estimote.sdk.utils.L;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import java.util.Calendar;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.asynctask.RefreshTask;
import ws.e2m.inerativa.fresco.imagepipeline.ImagePipelineConfigFactory;
import ws.e2m.inerativa.models.Child;
import ws.e2m.inerativa.models.Menu;
import ws.e2m.inerativa.models.Notification;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Window;
import org.json.JSONException;
import org.json.JSONObject;
import ws.e2m.inerativa.models.BeaconSensorGameSetting;
import ws.e2m.inerativa.parser.ParserBeaconProduct;
import ws.e2m.inerativa.parser.ParserBeaconUser;
import android.widget.Button;
import android.widget.Toast;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import ws.e2m.inerativa.asynctask.CapacityWaitlistPushDataAsyncTask;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.screens.fragments.MeetingAttendeeInfoFragment;
import ws.e2m.inerativa.screens.fragments.MeetingExpertInfoFragment;
import ws.e2m.inerativa.screens.fragments.SessionListFragment;
import android.os.RemoteException;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import com.flurry.android.FlurryAgent;
import ws.e2m.inerativa.adapters.MoreItem;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.models.AppContent;
import ws.e2m.inerativa.screens.fragments.AppContentPopup_Fragment;
import ws.e2m.inerativa.screens.fragments.LoginDialog_Fragment;
import android.content.res.Configuration;
import android.database.Cursor;
import android.provider.MediaStore;
import android.content.ActivityNotFoundException;
import android.graphics.BitmapFactory;
import android.webkit.MimeTypeMap;
import com.facebook.Session;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import ws.e2m.inerativa.Image.util.ImageTransform;
import ws.e2m.inerativa.asynctask.MeetingCheckInTask;
import ws.e2m.inerativa.asynctask.ResourceDownloadTask;
import ws.e2m.inerativa.asynctask.UserConnectionTask;
import ws.e2m.inerativa.models.Resource;
import ws.e2m.inerativa.parser.ParseMeetingCheckIn;
import ws.e2m.inerativa.screens.fragments.AddSocialWall_Fragment;
import ws.e2m.inerativa.screens.fragments.GameLocationFragment;
import ws.e2m.inerativa.screens.fragments.GameMessageFragment;
import ws.e2m.inerativa.screens.fragments.Game_QRScan_Fragment;
import ws.e2m.inerativa.screens.fragments.ImageEditFragment;
import ws.e2m.inerativa.screens.fragments.MyProfileEdit_Fragment;
import ws.e2m.inerativa.screens.fragments.MyProfileImageViewFragment;
import ws.e2m.inerativa.screens.fragments.MyProfile_ImageEditor;
import ws.e2m.inerativa.screens.fragments.Quiz_Fragment;
import ws.e2m.inerativa.screens.fragments.UploadVideoConditionFragment;
import ws.e2m.inerativa.screens.fragments.UploadVideoFragment;
import android.content.ContentValues;
import android.os.AsyncTask;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.asynctask.CheckUserAvailiablityTask;
import ws.e2m.inerativa.asynctask.DataDownloadTask;
import ws.e2m.inerativa.asynctask.DownloadSplashTaskNew;
import ws.e2m.inerativa.asynctask.EventTask;
import ws.e2m.inerativa.asynctask.GenericDataDownloadTask;
import ws.e2m.inerativa.asynctask.PostLocationGameTask;
import ws.e2m.inerativa.asynctask.PostLogOutTask;
import ws.e2m.inerativa.models.BrandingAsset;
import ws.e2m.inerativa.models.Event;
import ws.e2m.inerativa.models.EventMediaInfo;
import ws.e2m.inerativa.parser.ParseBadgeScore;
import ws.e2m.inerativa.parser.ParseLogOut;
import ws.e2m.inerativa.screens.fragments.App_Survey_Fragment;
import ws.e2m.inerativa.screens.fragments.HomeScreenGridFragment;
import ws.e2m.inerativa.screens.fragments.TreasureHuntFragment;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.SQLException;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Base64;
import android.view.MenuItem;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import ws.e2m.inerativa.models.EventBranding;
import ws.e2m.inerativa.models.ProfileUser;
import ws.e2m.inerativa.screens.fragments.AgendaList_Fragment;

/**
 * Acts as the UpdateDataListener for its fragments, so a fragment can pass itself to onDataUpdated
 * to have its screen refreshed; the sliding menu, sm, setBehindContentView and toggle come from
 * BaseActivity.
 */
@SuppressLint("NewApi")
public class MainHome_Activity extends BaseActivity implements
        UpdateDataListener {

    /**
     * Public name constants for other classes to use as labels and intent extra keys.
     */
    public static final String ATTENDEES = "Attendees", SCHEDULE = "Schedule", SPEAKERS = "Speakers", EXTRAS_BEACON = "extrasBeacon", EXTRAS_TARGET_ACTIVITY = "extrasTargetActivity", MESSAGES = "Messages", FORUM = "Forum";
    /**
     * 0x168 is 360, the request code onActivityResult handles as a scanned vCard; the next five
     * values, 0x169 to 0x16d, are 361 to 365, the location scan, user scan, game location quiz,
     * meeting check-in and QR resource branches there, which compare against the decimal literals.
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
     * With all identifier fields null the region is not narrowed to any UUID, major or minor, so
     * ranging reports every beacon in range and the match against the event's own sensor list
     * happens in mBeaconRangingListner.
     */
    private static final Region ALL_ESTIMOTE_BEACONS_REGION1 = new Region("", null, null, null);

    static {
        // Loads the native webp decoder for Fresco when the class loads; an UnsatisfiedLinkError
        // is caught so the activity class still loads on a device without that library.
        try {
            SoLoaderShim.loadLibrary("webp");
        } catch (UnsatisfiedLinkError e) {
        }
    }

    /**
     * Preference store holding the current event id, the login id and the access token that
     * onNewIntent, onPostCreate, the sync task and the upload code read.
     */
    public AppPreferences pref;
    /**
     * Footer slot labels and unread badges; slot n in the layout shows footerDataHeader entry n-1.
     */
    public TextView txt_place1, txt_place2, txt_place3, txt_place4, txt_place5,
            tv_badge1, tv_badge2, tv_badge3, tv_badge4, tv_badge5;

    public ImageView img_place1, img_place2, img_place3, img_place4, img_place5;
    public long showTime;
    /**
     * Created in initBeacon during onCreate, connected in onResume when Bluetooth is on, and
     * stopped and disconnected in onDestroy.
     */
    public BeaconManager beaconManager;
    public UpdateDataListener newUpdateListener;
    /**
     * Listeners that fragments register through the set...Listener methods; the game and treasure
     * hunt handlers skip their work while the matching listener is null.
     */
    public BeaconLocationListener mBeaconLocationListener;
    public RefreshDataInterface mRefreshDataInterface;
    public AttendeeInterface attendeeInterface;
    public TreasureHuntInterface mTreasureHuntInterface;
    public MyInterface myInterface;
    public ImageLoader imageloader;
    FrameLayout realtabcontent;
    public UtilClass util = UtilClass.getInstance();
    /**
     * Set inside the UI-thread beacon handler; the ranging callback posts no new handler for a
     * sensor while it reads true.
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
    /**
     * When true, a RESULT_OK or RESULT_CANCELED that no earlier branch of onActivityResult claimed
     * is treated as the end of a Twitter login.
     */
    public boolean isTwitter;
    public ImageView img_cross;
    public FragmentTransaction ft;
    public FragmentManager fragmentManager;
    /**
     * Side-menu list placed in R.id.menu_frame; every navigation path calls expandSubMenu on it so
     * the menu highlights the same id the footer shows.
     */
    public ExpandableMenuListFragment menuSlidingFragment;
    public Attendee currentAttendee;
    public Meeting currentMeeting;
    /**
     * Game location the player is working on; addLocation posts its instance id and request 363
     * compares its id with the scanned location.
     */
    public GameLocation currentGameLocation;
    public DataBaseHandler databaseHandler;
    /**
     * dialogNew holds the one booth dialog on screen; dialogError is reused by showErrorMessage
     * and replaced by showBluetoothMessage.
     */
    public Dialog dialogNew, dialogError;
    public List<Map<String, Object>> listBeacon;
    public Map<String, Long> mapMajor;
    public HttpManager httpManager;
    public SocialWall_Fragment forum_Fragment;
    public static boolean isAttendeeListVisible;

    /**
     * Static so that NotificationReceiver, a static nested receiver with no activity reference,
     * can update the unread count.
     */
    public static TextView tv_notif_count;
    public Beacon bec;
    public static String searchedKeyWord = "";
    Abstract_main_fragment abstract_main_fragment;
    DisplayImageOptions options;
    LinearLayout.LayoutParams content_list_params;
    /**
     * Cached screen fragments; onOptionsItemSelectedForDynamicMenu creates most of them on first
     * use and reuses the same instance on later visits, while push handling often replaces them
     * with new instances carrying arguments.
     */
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
    /**
     * Static bell container, found in onCreate and shown or hidden by setNotificationLayout and
     * setNotificationStatus.
     */
    private static RelativeLayout bell_rell;
    /**
     * mediasize is the number of branding media of the handled types that
     * downloadEventMediaBackground expects to finish; counter holds the loop index of the last
     * media looked at.
     */
    int counter = 0, mediasize = 0;
    /**
     * isRefresh keeps refreshEventBranding from being started twice for one download round;
     * isMenuOpen, kept by the sliding menu open and close listeners, stops the menu from being
     * rebuilt while the user is looking at it.
     */
    boolean isRefresh = false, isMenuOpen = false;
    LiveCast_Listing_Fragment mliveCast_listing_fragment;
    LawFirmFragment mLawFirmFragment;
    /**
     * Fragment last registered through setCurrentFragment; onActivityResult chooses most of its
     * branches by this fragment's type.
     */
    private Fragment currentFrag = null;
    /**
     * Time of the last back press on an empty back stack, compared by exitAppDoubleTap.
     */
    private long back_pressed_time;
    private LinearLayout place1, place2, place3, place4, place5;
    private boolean isLandscapeDetailsVisible = false;
    /**
     * Footer items in display order, rebuilt by populateFooterData; each of the five footer click
     * handlers reads the entry at its slot index.
     */
    private ArrayList<MoreItemNew> footerDataHeader = new ArrayList<MoreItemNew>();
    public long tempShowtime = 2;
    /**
     * Orientation read once in onCreate; setListVisibility uses it to decide how the list and
     * detail panes share the row.
     */
    private int orientation;
    private Meeting meeting;
    private InputMethodManager imm;
    /**
     * Single-thread scheduler made by updateService; shutDownUpdateService sets it back to null,
     * which lets a later updateService call build a new one.
     */
    private ScheduledExecutorService service;
    private final long PERIOD = 3000;
    public int selectedPosition = 0;
    /**
     * Maps a footer menu id to its 1-based slot, e.g. a footer whose second entry has menu id 13
     * stores 13 -> 2, so setSelectedFooterTab(13) highlights place2.
     */
    HashMap<Integer, Integer> organiseFooter = new HashMap<Integer, Integer>();
    /**
     * Meeting settings of the current event, read in onCreate; its IsNewMeeting value picks which
     * meeting screens the menu and push handlers open.
     */
    private MeetingConfigurationAttendee meetingConfigurationAttendee;
    TreasureHunt_Fragment mTreasureHunt;
    private MenuList_Fragment menuList_Fragment;
    /**
     * Event sensor list, re-read from the database on each call to isBeaconExists and
     * getCurrentBeaconSensorDetails.
     */
    private ArrayList<BeaconSensor> beaconsensors;
    // Runs the notification, self registration, around me and game actions of the known sensors in range
    BeaconManager.RangingListener mBeaconRangingListner = new BeaconManager.RangingListener() {

        // Called by the beacon service with every beacon found in the ranged region on each scan
        // cycle.
        @Override
        public void onBeaconsDiscovered(Region region, final List<com.estimote.sdk.Beacon> availiablesensors) {
            // A null or empty scan means no beacon is in range, so the else branch clears the
            // whole BeaconShow table and each sensor starts a new visit the next time it is seen.
            if (availiablesensors != null && !availiablesensors.isEmpty()) {
                System.out.println("Beacon Count:" + availiablesensors.size());

                // Prints major and minor of each scanned beacon, then handles it.
                for (com.estimote.sdk.Beacon mSensor : availiablesensors) {
                    System.out.println("BeaconScan:Major:" + mSensor.getMajor());
                    System.out.println("BeaconScan:Minor:" + mSensor.getMinor());
                    // isBeaconExists tests the whole scan list, not just this beacon: when any
                    // scanned beacon is a known sensor each beacon in the list is handed on, and
                    // when none is known the rows for this beacon's major are deleted.
                    if (isBeaconExists(availiablesensors)) {
                        // The flag is read on the ranging callback's thread but set and cleared
                        // inside the posted Runnable on the UI thread.
                        if (!insideBeaconrange) {
                            final com.estimote.sdk.Beacon currentSensor = mSensor;
                            // The handlers show dialogs, read the database and start server calls,
                            // so the work is posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    insideBeaconrange = true;
                                    // Estimated distance in metres computed from the beacon's
                                    // signal strength and measured power; each handler compares it
                                    // against a radius stored as text on the sensor.
                                    Double currentbeaconDistance = Utils.computeAccuracy(currentSensor);
                                    System.out.println("currentbeaconDistance:" + currentbeaconDistance);
                                    // Looks the sensor up by major and minor as text; null for a
                                    // beacon the event does not list, in which case nothing else
                                    // happens for it.
                                    BeaconSensor mBeaconSensor = getCurrentBeaconSensorDetails("" + currentSensor.getMajor(), "" + currentSensor.getMinor());
                                    if (mBeaconSensor != null) {
                                        // Notification text, title and image for this sensor in
                                        // the current event; may be null, and the handlers below
                                        // each decide what a null means for them.
                                        BeaconSensorNotification mBeaconSensorNotification = databaseHandler.getBeaconSensorNotification(mBeaconSensor.ID, util.currentevents.eventID);
                                        if (mBeaconSensorNotification != null) {
                                            showNotificationMessage(mBeaconSensor, mBeaconSensorNotification, currentbeaconDistance, "NOTIFICATION");
                                        }
                                        // Footfall, nearby-user, game and treasure hunt steps all
                                        // reach the server or a listener, so they run only with a
                                        // network; the local notification above runs without one.
                                        if (UtilClass.isNetworkAvailable(MainHome_Activity.this)) {
                                            registerCurrentUser(mBeaconSensor, mBeaconSensorNotification, currentbeaconDistance, mBeaconSensor.IsViewUserCount, "SELFREGISTER");
                                            // The nearby-user count runs only for sensors whose
                                            // IsViewUserCount text is "true" and which have a
                                            // notification record.
                                            if (mBeaconSensor.IsViewUserCount.equalsIgnoreCase("true") && mBeaconSensorNotification != null) {
                                                showAroundMeUsers(mBeaconSensor, mBeaconSensorNotification, currentbeaconDistance, mBeaconSensor.IsViewUserCount, "AROUNDME");
                                            }
                                            scanBeaconForBadgeGames(mBeaconSensor, mBeaconSensorNotification, currentbeaconDistance, mBeaconSensor.IsViewUserCount, "GAMES");
                                            // Treasure hunt handling runs only for sensors that
                                            // have game settings rows in the current event.
                                            if (isTreasureHuntBeacon(mBeaconSensor.ID)) {
                                                scanSensorForTreasurHunt(mBeaconSensor, mBeaconSensorNotification, currentbeaconDistance, mBeaconSensor.IsViewUserCount, "TREASUREHUNT");
                                            }
                                        }
                                    }
                                    // Cleared at the end of the same Runnable, so the flag only
                                    // covers the time this handler is running.
                                    insideBeaconrange = false;
                                }
                            });
                        }
                    } else {
                        // Major values are numbers from the SDK, inserted straight into the SQL
                        // text; removing the rows lets this major count as a new visit when it is
                        // next in range.
                        String sql = "DELETE FROM BeaconShow WHERE Major= '" + mSensor.getMajor() + "'";
                        databaseHandler.ExecuteRequest(sql);
                    }
                }
            } else {
                // No beacons seen at all, so every stored visit record is removed.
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
     * Passes the app name string resource to BaseActivity's constructor.
     */
    public MainHome_Activity() {
        super(R.string.app_name);
    }

    /**
     * Callback a fragment registers through setMyInterfaceListener.
     */
    public static interface MyInterface {
        void update();
    }

    /**
     * scanBeaconForBadgeGames calls this with, in order, the sensor id, its major, its minor and
     * the type text "GAMES".
     */
    public static interface BeaconLocationListener {
        void updateBeaconLocation(String major, String minor, String distance, String location);
    }

    /**
     * Callback a fragment registers through setRefreshDataInterfaceListener.
     */
    public static interface RefreshDataInterface {
        void updateData();

    }

    /**
     * Callback a fragment registers through setAttendeeListener.
     */
    public static interface AttendeeInterface {
        void updateAttendeeList(String major);
    }

    /**
     * Called with sensor id, major, minor and "TREASUREHUNT" when a hunt sensor is within range,
     * and with four empty strings when it is out of range.
     */
    public static interface TreasureHuntInterface {
        void updateTreasurHuntBeacons(String major, String minor, String distance, String location);
    }

    /**
     * Connectivity receiver made by checkInternetConnection; onPause and each new
     * checkInternetConnection call unregister the previous one before it is dropped.
     */
    BroadcastReceiver br = null;


	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters below: the current event and user must be loaded before the footer, menu
		// lookup and beacon code run, and setContentView must come before any findViewById.
		super.onCreate(savedInstanceState);
		mContext = this;
		// Writes the signing key digest to the log.
		showHashKey(getApplicationContext());
		Display display = getWindowManager().getDefaultDisplay();
		// Screen size stored on the shared UtilClass instance for other screens to read.
		util.SCREEN_WIDTH = display.getWidth();
		util.SCREEN_HEIGHT = display.getHeight();

		// Other code reaches the running activity through this shared field.
		util.activity = this;// for current activity

		// Fresco must be initialised before any of its image views are inflated by setContentView
		// below.
		Fresco.initialize(this, ImagePipelineConfigFactory
				.getImagePipelineConfig(this));

		// Image options for the booth dialog: the noimage drawable for empty or failed URLs,
		// memory and disk caching, EXACTLY scaling, RGB_565 decoding at two bytes per pixel
		// instead of four for ARGB_8888, and a 300 ms fade-in.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.noimage)
				.showImageOnFail(R.drawable.noimage).cacheOnDisk(true)
				.cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		listBeacon = new ArrayList<Map<String, Object>>();
		imageloader = ImageLoader.getInstance();
		// Made once here and reused by showErrorMessage; showBluetoothMessage replaces it with a
		// new dialog.
		dialogError = new Dialog(this);

		pref = new AppPreferences(getApplicationContext());

		// Shared database handler; callers open and close it around batches of queries.
		databaseHandler = DataBaseHandler.getInstance(this);

		// Phones are locked to portrait; tablets follow the device orientation.
		if (!util.isTablet) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// Loads the current event and user from the database using the ids stored in preferences;
		// much of onCreate reads util.currentevents.eventID and util.user.userID directly, so both
		// must be present when this screen opens.
		util.currentevents = util.getSelectedEvent(databaseHandler, pref);
		util.user = util.getSelectedUserId(databaseHandler, pref);

		if (util.currentevents != null
				&& !UtilClass.isNullOrBlank(util.currentevents.eventName)) {
			// Event name kept in a static field for analytics labels.
			UtilClass.CURRENT_EVENT_NAME_GA = util.currentevents.eventName;
		}

		fragmentManager = getSupportFragmentManager();

		// Side menu fragment, committed into the behind view below.
		menuSlidingFragment = new ExpandableMenuListFragment();

		// Gives the sliding menu its behind layout, which contains the R.id.menu_frame container
		// the next transaction fills.
		setBehindContentView(R.layout.menu_frame);

		// The commit is asynchronous, so the menu fragment is attached after onCreate returns;
		// code in onCreate still uses the object itself, not its views.
		ft = fragmentManager.beginTransaction();
		ft.replace(R.id.menu_frame, menuSlidingFragment);
		ft.commit();

		// Main layout with the tab host, header, banner, footer and no-internet banner; every
		// findViewById below depends on it.
		setContentView(R.layout.fragment_tab);

		tabhost = (TabHost) findViewById(R.id.tabhost);
		realtabcontent = (FrameLayout) findViewById(R.id.realtabcontent);

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Stored once; a configuration change that keeps the activity does not update it.
		orientation = getResources().getConfiguration().orientation;

		include_header = (RelativeLayout) findViewById(R.id.include_header);
		include_banner = (RelativeLayout) findViewById(R.id.include_banner);
		include_footer = (LinearLayout) findViewById(R.id.include_footer);
		include_socialwall_footer = (LinearLayout) findViewById(R.id.include_socialwall_footer);
		include_socialwall_comment_footer = (LinearLayout) findViewById(R.id.include_socialwall_comment_footer);
		include_no_internet = (RelativeLayout) findViewById(R.id.include_no_internet);
		img_cross = (ImageView) findViewById(R.id.img_cross);
		// The no-internet banner starts hidden; the connectivity receiver registered next shows it
		// for any state other than connected.
		include_no_internet.setVisibility(View.GONE);
		tv_notif_count = (TextView) findViewById(R.id.tv_notif_count);

		/* ---------- No Internet ------- */
		checkInternetConnection();

		// The cross only hides the banner; the next non-connected broadcast shows it again.
		img_cross.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				include_no_internet.setVisibility(View.GONE);

			}
		});

		/********************* find fotter portion ******************************************/
		populateFooterData();

		// Resumes the ticker view in the header.
		callCustomAnimator();

		// Divider above the footer, kept hidden until setFooterTab finds at least one footer item.
		view1 = findViewById(R.id.view1);
		view1.setVisibility(View.GONE);
		// Footer slots one to five; each becomes visible only when setFooterTab has an item for
		// it.
		place1 = (LinearLayout) findViewById(R.id.place1);
		place1.setClickable(true);
		place2 = (LinearLayout) findViewById(R.id.place2);
		place2.setClickable(true);
		place3 = (LinearLayout) findViewById(R.id.place3);
		place3.setClickable(true);
		place4 = (LinearLayout) findViewById(R.id.place4);
		place4.setClickable(true);
		place5 = (LinearLayout) findViewById(R.id.place5);
		place5.setClickable(true);

		img_place1 = (ImageView) findViewById(R.id.img_place1);
		txt_place1 = (TextView) findViewById(R.id.txt_place1);
		tv_badge1 = (TextView) findViewById(R.id.tv_badge1);

		img_place2 = (ImageView) findViewById(R.id.img_place2);
		txt_place2 = (TextView) findViewById(R.id.txt_place2);
		tv_badge2 = (TextView) findViewById(R.id.tv_badge2);

		img_place3 = (ImageView) findViewById(R.id.img_place3);
		txt_place3 = (TextView) findViewById(R.id.txt_place3);
		tv_badge3 = (TextView) findViewById(R.id.tv_badge3);

		img_place4 = (ImageView) findViewById(R.id.img_place4);
		txt_place4 = (TextView) findViewById(R.id.txt_place4);
		tv_badge4 = (TextView) findViewById(R.id.tv_badge4);

		img_place5 = (ImageView) findViewById(R.id.img_place5);
		txt_place5 = (TextView) findViewById(R.id.txt_place5);
		tv_badge5 = (TextView) findViewById(R.id.tv_badge5);

		/*********************** Bottom Click on footer **********************/
		place1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Each slot opens the menu id stored at its index; the size check ignores taps on
				// empty slots, e.g. with three footer items place4 and place5 do nothing.
				if (footerDataHeader.size() >= 1) {
					onOptionsItemSelectedForFooterMenu(footerDataHeader.get(0).id);
				}
			}
		});

		place2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (footerDataHeader.size() >= 2) {
					onOptionsItemSelectedForFooterMenu(footerDataHeader.get(1).id);
				}

			}
		});

		place3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (footerDataHeader.size() >= 3) {
					onOptionsItemSelectedForFooterMenu(footerDataHeader.get(2).id);
				}
			}
		});

		place4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (footerDataHeader.size() >= 4) {
					onOptionsItemSelectedForFooterMenu(footerDataHeader.get(3).id);
				}
			}
		});

		place5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (footerDataHeader.size() >= 5) {
					onOptionsItemSelectedForFooterMenu(footerDataHeader.get(4).id);
				}
			}
		});

		// Welcome fragment instance kept for callWelcomeFragment.
		mwelcome = new Welcome_Fragment();

		// Starts the repeating sync with an initial delay of 0; setFooterTab follows because it
		// needs view1 and the slot views found above.
		updateService();
		setFooterTab();

		// Bell container looked up here, after setContentView, into the static field the
		// notification methods use.
		bell_rell = (RelativeLayout) findViewById(R.id.bell_rell);

		// Extras of the intent that started the activity; present when a push notification or
		// another screen launched it.
		Bundle mBundle = getIntent().getExtras();

		
		if (mBundle != null) {

			// The COMINGFROM and PUSHMSGEVENTID values are read here without being stored;
			// onPostCreate reads the event id from the intent itself.
			if (mBundle.containsKey("COMINGFROM")
					&& mBundle.getString("COMINGFROM") != null
					&& mBundle.getString("COMINGFROM").length() > 0) {
				mBundle.getString("COMINGFROM");
			}
			if (mBundle.containsKey("PUSHMSGEVENTID")
					&& mBundle.getString("PUSHMSGEVENTID") != null
					&& mBundle.getString("PUSHMSGEVENTID").length() > 0) {
				mBundle.getString("PUSHMSGEVENTID");
			}
			if (mBundle.containsKey("PUSHMSGTYPE")
					&& mBundle.getString("PUSHMSGTYPE") != null
					&& mBundle.getString("PUSHMSGTYPE").length() > 0) {
				// Push type, parsed as a number in onPostCreate to choose the screen to open.
				screenId = mBundle.getString("PUSHMSGTYPE");
			}
			if (mBundle.containsKey("PUSHMSGINSTANCEID")
					&& mBundle.getString("PUSHMSGINSTANCEID") != null
					&& mBundle.getString("PUSHMSGINSTANCEID").length() > 0) {
				// Id of the item the push refers to, such as a topic, sender, meeting or session,
				// passed to the opened screen as an argument.
				instanceId = mBundle.getString("PUSHMSGINSTANCEID");
			}
		}

		databaseHandler.open();
		// Takes the submenus of the first menu group that has any; arr_conflist stays null when
		// there is no group and ends empty when every group is empty, and onHomeScreenSelection
		// accepts both.
		List<Child> arr_grouplist = databaseHandler.populateGroup(util.currentevents.eventID);
		ArrayList<Menu> arr_conflist = null;
		for (int i = 0; i < arr_grouplist.size(); i++) {
			arr_conflist = databaseHandler.populateSubMenu(util.currentevents.eventID, arr_grouplist.get(i).ID);
			if(arr_conflist.isEmpty()){
				continue;
			}else{
				break;
			}
		}
		// Read once here; the meeting branches of the menu and push handlers use its IsNewMeeting
		// value.
		meetingConfigurationAttendee = databaseHandler.getMeetingConfigurationAttendee(util.currentevents.eventID);
		databaseHandler.close();

		// Header colour from the event's top-bar branding colour.
		include_header.setBackgroundColor(util.currentevents.Branding.getTopBar());
		// Opens the event's default screen, or the first submenu found above when no default is
		// stored.
		onHomeScreenSelection(arr_conflist);

		// Each time the side menu opens it is expanded at the shared selected index, so its
		// highlight follows navigation done from the footer or from push handling.
		sm.setOnOpenListener(new SlidingMenu.OnOpenListener() {


			@Override
			public void onOpen() {
				System.out.println("onOpen");

				isMenuOpen = true;
				try {

					menuSlidingFragment.expandSubMenu(UtilClass.selectedMenuIndex);

					if (menuSlidingFragment.listSubAdapter != null) {
						menuSlidingFragment.listSubAdapter.buttonClick();
						menuSlidingFragment.listSubAdapter.notifyDataSetChanged();

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		// Clears isMenuOpen so refreshEventBranding may rebuild the menu again.
		sm.setOnCloseListener(new SlidingMenu.OnCloseListener() {


			@Override
			public void onClose() {
				System.out.println("onOpen");
				isMenuOpen = false;
			}
		});

		// Turns on the beacon library's debug logging.
		L.enableDebugLogging(true);

		// Creates the beacon manager and listener; ranging itself starts in onResume through
		// connectToService.
		initBeacon();

		// Cached message and note counts of the current user, refreshed again after each
		// background sync.
		UtilClass.MSG_COUNT = databaseHandler.getAllMsgCount(util.currentevents.eventID, util.user.userID);
		UtilClass.NTS_COUNT = databaseHandler.getAllNoteCount(util.currentevents.eventID, util.user.userID);

	}

	/**
	 * Sets include_header1's right margin in dp, converted to pixels for the display, e.g. 40 dp
	 * on a 2.0-density screen gives 80 px; when menu 15 is not enabled for the event the margin is
	 * forced to 0 and the bell is hidden.
	 */
	public void setNotificationLayout(int rightmargin) {
		// menu 15 holds the alerts
		if (util.currentevents != null
				&& !databaseHandler
						.getMenuAvailablity(util.currentevents.eventID,
								String.valueOf(15))) {
			rightmargin = 0;
		}
		Resources r = getResources();
		// applyDimension scales by display density; the cast truncates, e.g. 12.75 px becomes 12.
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				rightmargin, r.getDisplayMetrics());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		if (rightmargin == 0) {
			bell_rell.setVisibility(View.GONE);
		}
		params.setMargins(0, 0, px, 0);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		// The new params replace any set in the layout, so only wrap-content sizing, vertical
		// centring and the right margin remain.
		RelativeLayout llprev = (RelativeLayout) findViewById(R.id.include_header1);
		llprev.setLayoutParams(params);
	}

	/**
	 * Shows the bell only when menu 15 is enabled for the event, tinted white; the count badge
	 * appears only when the query with flag "1" returns at least one notification, and shows that
	 * list's size.
	 */
	public void setNotificationStatus() {
		bell_rell.setVisibility(View.GONE);
		tv_notif_count.setVisibility(View.GONE);
		if (databaseHandler.getMenuAvailablity(util.currentevents.eventID,
				String.valueOf(15))) {

			try {
				ImageView mask = (ImageView) findViewById(R.id.bell);
				mask.setColorFilter(Color.WHITE);

				bell_rell.setVisibility(View.VISIBLE);
				tv_notif_count.setVisibility(View.GONE);
				ArrayList<Notification> notificationslist = databaseHandler
						.getAllNotification(util.currentevents.eventID,
								util.user.userID, "1", "", "");
				if (notificationslist != null && !notificationslist.isEmpty()) {
					tv_notif_count.setVisibility(View.VISIBLE);
					tv_notif_count.setText(notificationslist.size() + "");
				}

				// A bell tap first runs RefreshTask and only in its completion opens menu 15 and
				// syncs the side menu, so the alerts screen opens on refreshed data.
				bell_rell.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						new RefreshTask(MainHome_Activity.this,
								new ProcessTask() {

									@Override
									public void completeTask() {

										onOptionsItemSelectedForDynamicMenu(15);

										setSelectedIndex(15);
										menuSlidingFragment.expandSubMenu(15);
										if (menuSlidingFragment.listSubAdapter != null) {
											menuSlidingFragment.listSubAdapter
													.buttonClick();
											menuSlidingFragment.listSubAdapter
													.notifyDataSetChanged();

										}

									}

								}, true, "3").execute();

					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Chooses the start screen: a stored default menu id for the event wins, otherwise the first
	 * entry of arr_conflist, otherwise -1, which matches no case in
	 * onOptionsItemSelectedForDynamicMenu and leaves the content area empty after the back stack
	 * is cleared.
	 */
	public void onHomeScreenSelection(ArrayList<Menu> arr_conflist) {
		int selectedMenuId = -1;
		databaseHandler.open();
		String selectedMenu = databaseHandler
				.getDefaultSelectedMenu(util.currentevents.eventID);
		if (!UtilClass.isNullOrBlank(selectedMenu)) {
			// A stored default that is not a number throws NumberFormatException here.
			selectedMenuId = Integer.parseInt(selectedMenu);
		}
		if(selectedMenuId==-1){
			if (arr_conflist != null && !arr_conflist.isEmpty() && arr_conflist.get(0) != null && !UtilClass.isNullOrBlank(arr_conflist.get(0).menuID)) {
				selectedMenuId = Integer.parseInt(arr_conflist.get(0).menuID);
			}
		}
		setSelectedIndex(selectedMenuId);
		onOptionsItemSelectedForDynamicMenu(selectedMenuId);
	}

	/**
	 * Each default back call pops one back-stack entry, or finishes the activity when none is
	 * left, so one call here leaves both the quiz and the screen beneath it.
	 */
	public void onQuizBackPressed() {
		super.onBackPressed();
		super.onBackPressed();
	}

	/**
	 * setBackgroundScanPeriod(1000, 500) scans for 1000 ms and then waits 500 ms in each
	 * background cycle; the ranging listener only receives results after connectToService starts
	 * ranging.
	 */
	public void initBeacon() {
		beaconManager = new BeaconManager(this);
		beaconManager.setBackgroundScanPeriod(1000, 500);

		beaconManager.setRangingListener(mBeaconRangingListner);


	}

	/**
	 * True when any scanned beacon matches a stored sensor of the current event on both major and
	 * minor, compared as text without case; false for an empty scan or no stored sensors. E.g.
	 * scanned 10/1 and 20/2 against a stored sensor 20/2 gives true.
	 */
	private boolean isBeaconExists(List<com.estimote.sdk.Beacon> list) {

		// The list is re-read from the database on each call, so sensor changes saved by a sync
		// take effect on the next scan.
		beaconsensors = new ArrayList<BeaconSensor>();
		beaconsensors = databaseHandler.getAllBeaconSensors(util.currentevents.eventID);

		if (beaconsensors != null && list != null && !list.isEmpty()
				&& !beaconsensors.isEmpty()) {
			for (com.estimote.sdk.Beacon mBeacon : list) {
				String major = "" + mBeacon.getMajor();
				String minor = "" + mBeacon.getMinor();

				for (BeaconSensor mbeaconsensor : beaconsensors) {
					if (mbeaconsensor.Major.equalsIgnoreCase(major)) {
						if (mbeaconsensor.Minor.equalsIgnoreCase(minor)) {
							return true;
						}
					}

				}
			}
		}
		return false;
	}

	/**
	 * Returns the first stored sensor whose trimmed major matches and, when a minor is given,
	 * whose trimmed minor matches too; a blank minor matches on major alone. E.g. major "5" with
	 * minor "" returns the first sensor with major 5 whatever its minor; no match gives null.
	 */
	private BeaconSensor getCurrentBeaconSensorDetails(String major,
			String minor) {
		beaconsensors = new ArrayList<BeaconSensor>();
		beaconsensors = databaseHandler.getAllBeaconSensors(util.currentevents.eventID);

		if (!beaconsensors.isEmpty()) {
			for (BeaconSensor mbeaconsensor : beaconsensors) {
				if (mbeaconsensor != null) {
					String beaconMajor = mbeaconsensor.Major;
					String beaconMinor = mbeaconsensor.Minor;
					if (UtilClass.isNullOrBlank(minor)) {
						if (beaconMajor.trim().equalsIgnoreCase(major.trim())) {
							return mbeaconsensor;
						}
					} else {
						if (beaconMajor.trim().equalsIgnoreCase(major.trim())
								&& beaconMinor.trim().equalsIgnoreCase(
										minor.trim())) {
							return mbeaconsensor;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Posts a system notification with the default sound and the app name as title; tapping it
	 * reopens this activity with push extras of type 28 for the current event. A blank message
	 * posts nothing.
	 */
	private void showBackgroundNotification(String notificationmessage) {
		Uri soundUri = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		// The current time in milliseconds cut to an int, so notifications posted at different
		// times get different ids and do not replace one another.
		int notificationId = (int) Calendar.getInstance()
				.getTimeInMillis();
		String title = getString(R.string.app_name);

		int icon = R.mipmap.ic_launcher;
		String messageOfTextView = notificationmessage;

		if (!UtilClass.isNullOrBlank(messageOfTextView)) {
			NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(
					this).setSmallIcon(icon).setContentTitle(title)
					.setContentText(messageOfTextView).setSound(soundUri);
			mNotifyBuilder.setAutoCancel(true);
			RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			mNotifyBuilder.setAutoCancel(true);

			Intent notificationIntent = new Intent(this,
					MainHome_Activity.class);
			notificationIntent
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The same extras a push message carries, so onNewIntent routes the tap; type 28
			// matches no case in its switch and only resets the menu highlight.
			Bundle bundle = new Bundle();
			bundle.putString("COMINGFROM", "PUSHMESSAGE");
			bundle.putString("PUSHMSGTYPE", "28");
			bundle.putString("PUSHMSGEVENTID",
					util.currentevents.eventID);
			// Adds a key and value taken from the current time; with request code 0 and
			// FLAG_UPDATE_CURRENT all these notifications share one PendingIntent, whose extras
			// are replaced by the latest notification's.
			bundle.putString(
					String.valueOf((int) Calendar.getInstance()
							.getTimeInMillis()),
					String.valueOf((int) Calendar.getInstance()
							.getTimeInMillis()));
			notificationIntent.putExtras(bundle);

			PendingIntent intent = PendingIntent.getActivity(this, 0,
					notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			mNotifyBuilder.setContentIntent(intent);

			// Gets an instance of the NotificationManager service
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

			// Builds the notification and issues it.
			mNotificationManager.notify(notificationId,
					mNotifyBuilder.build());

		}
	}
	
	
	
	
	/**
	 * Shows the reused dialogError with a no-connection message; OK closes it and opens the system
	 * Wi-Fi settings. The no-title feature must be requested before setContentView, hence the
	 * order here.
	 */
	public void showErrorMessage()
	{
		dialogError.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogError.getWindow().setBackgroundDrawable(
	            new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialogError.setContentView(R.layout.custom_dialog); 
		
		TextView tvTitleText=(TextView)dialogError.findViewById(R.id.tv_title);
		tvTitleText.setText("Alert");
		tvTitleText.setTextColor(Color.parseColor("#FF0000"));
		TextView tvDescText=(TextView)dialogError.findViewById(R.id.tv_dialog_text);
		tvDescText.setText("Please check your internet connection");
		TextView tvDescText2=(TextView)dialogError.findViewById(R.id.tv_dialog_text2);
		tvDescText2.setText("");
		TextView dialogButton = (TextView) dialogError.findViewById(R.id.btn_ok);
		
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				if(dialogError!=null&&!isFinishing()){
					dialogError.cancel();
					Intent openWifiSettings = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
					startActivity(openWifiSettings);
				}
			}
		});
		
		dialogError.show();	
	}
	
	/**
	 * Shows a sensor's notification once per visit: inside RangeRadius with no stored record of
	 * this type for the major, it stores one with the current time and then shows a system
	 * notification when the app is in the background, or the booth dialog otherwise. Outside the
	 * radius a stored record is deleted once UtilClass.checkDifferTime returns true for its time
	 * and the sensor's FootfallDuration. E.g. radius "3" and distance 2.4 notifies; distance 5.1
	 * can only clear.
	 */
	private void showNotificationMessage(final BeaconSensor mBeaconSensor,final BeaconSensorNotification mBeaconSensorNotification,Double currentbeaconDistance,String type)
	{
		if(!UtilClass.isNullOrBlank(mBeaconSensor.RangeRadius))
		{
			// A radius text that is not a number throws NumberFormatException here.
			double notificationRange=Double.parseDouble(mBeaconSensor.RangeRadius);
			
			
			
			if(currentbeaconDistance<=notificationRange)
			{
				if(mBeaconSensorNotification!=null)
				{
					
					String boothState=mBeaconSensorNotification.Desc;
					
					// Records are keyed by event, user, major and the type text, so
					// "NOTIFICATION", "SELFREGISTER", "AROUNDME", "GAMES" and "TREASUREHUNT" track
					// the same sensor separately.
					if(!databaseHandler.BeaconExistInTable(util.currentevents.eventID, util.user.userID, mBeaconSensor.Major, type))
					{
						databaseHandler.insertorupdateBEACONPopUp(util.currentevents.eventID, util.user.userID, mBeaconSensor.Major, mBeaconSensor.Minor, String.valueOf(UtilClass.getCurrentDateTime()), type);
	
						if(UtilClass.isApplicationSentToBackground(this))
						{
							// In the background the title field becomes the notification text; in
							// the foreground name, description and image fill the booth dialog.
							showBackgroundNotification(mBeaconSensorNotification.ViewUserMsgTitle);
						}
						else
						{
							customDialog_boothnumber(this,mBeaconSensorNotification.Name, mBeaconSensorNotification.Desc,mBeaconSensorNotification.ImageUrl,"","",true);
						}
					}
				}
			}
			else
			{
				if(databaseHandler.BeaconExistInTable(util.currentevents.eventID,util.user.userID,mBeaconSensor.Major, type))
				{
					String entryTime=databaseHandler.getCurrentTime(util.currentevents.eventID,util.user.userID,mBeaconSensor.Major, type);
					boolean isintimeslot=UtilClass.checkDifferTime(entryTime,Long.parseLong(mBeaconSensor.FootfallDuration));
					
					if(isintimeslot)
					{
						databaseHandler.deleteBeaconPopup(util.currentevents.eventID,util.user.userID,type,mBeaconSensor.Major);
					}
				}
			}
		}
	}
	/**
	 * Footfall registration against RangeRadiusFootfall: a first sighting inside the radius stores
	 * a record and posts mode "1"; later sightings refresh the record and post again only when
	 * checkDifferTime returns true for the stored time and FootfallDuration. Each sighting outside
	 * the radius posts mode "2", whether or not a record exists.
	 */
	private void registerCurrentUser(final BeaconSensor mBeaconSensor,final BeaconSensorNotification mBeaconSensorNotification,Double currentbeaconDistance,String isViewUserCount,String type)
	{
		
		
		if(!UtilClass.isNullOrBlank(mBeaconSensor.RangeRadiusFootfall))
		{
			double aroundmeRange=Double.parseDouble(mBeaconSensor.RangeRadiusFootfall);
			if(currentbeaconDistance<=aroundmeRange)
			{
				if(databaseHandler.BeaconExistInTable(util.currentevents.eventID, util.user.userID, mBeaconSensor.Major, type))
				{
					
					String entryTime=databaseHandler.getCurrentTime(util.currentevents.eventID,util.user.userID,mBeaconSensor.Major, type);
					// FootfallDuration must be numeric text; parseLong throws otherwise.
					boolean isintimeslot=UtilClass.checkDifferTime(entryTime,Long.parseLong(mBeaconSensor.FootfallDuration));
					if(isintimeslot)
					{
						databaseHandler.insertorupdateBEACONPopUp(util.currentevents.eventID, util.user.userID, mBeaconSensor.Major, mBeaconSensor.Minor, String.valueOf(UtilClass.getCurrentDateTime()), type);
						if(UtilClass.isNetworkAvailable(MainHome_Activity.this))
						{
							sendUserFootFall(mBeaconSensor.Major, mBeaconSensor.Minor,"1",isViewUserCount,type);
						}
					}
				}
				else
				{
					
					// First sighting in range: the record's time becomes the reference the
					// duration check above compares against.
					databaseHandler.insertorupdateBEACONPopUp(util.currentevents.eventID, util.user.userID, mBeaconSensor.Major, mBeaconSensor.Minor, String.valueOf(UtilClass.getCurrentDateTime()), type);
					
					if(UtilClass.isNetworkAvailable(MainHome_Activity.this))
					{
						sendUserFootFall(mBeaconSensor.Major, mBeaconSensor.Minor,"1",isViewUserCount,type);
					}
				}
			}
			else
			{
				if(UtilClass.isNetworkAvailable(MainHome_Activity.this))
				{
					// Outside the footfall radius each scan cycle that reaches here sends a leave
					// post.
					sendUserFootFall(mBeaconSensor.Major, mBeaconSensor.Minor,"2",isViewUserCount,type);
				}
			}
		}
	}
	
	// mode "1": the user is inside the footfall range, "2": the user has left it
	private void sendUserFootFall(final  String major, final String minor, final String mode, final String isViewUserCount,final String type)
	{
		try
		{
			// The HTTP call runs on a new thread, off the UI thread that called this method.
			Thread t = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					HttpManager httpManager=new HttpManager();
					try 
					{
					
						JSONObject jobj = new JSONObject();					
						// Request body fields, each sent as text; user, device and event ids
						// identify the visitor, and Mode carries the entry or leave state.
						jobj.put("UserID", util.user.userID);
						jobj.put("DeviceID", util.getDeviceID(MainHome_Activity.this));
						jobj.put("DeviceTypeID", String.valueOf(2));
						jobj.put("RegionMinor", String.valueOf(minor));
						jobj.put("RegionMajor", String.valueOf(major));
						jobj.put("Mode", String.valueOf(mode));
						jobj.put("EventID",String.valueOf(util.currentevents.eventID));
						jobj.put("requestID", "default");
						
						httpManager.setRequestEntity(jobj);
						Log.e("sendAroundMeUserInfo:",jobj.toString());
					} 
					catch (JSONException e1) 
					{
						e1.printStackTrace();
					}
					
					HashMap<String, String> headerMap = new HashMap<String, String>();
					headerMap.put("AccessToken", "YOUR_ACCESS_TOKEN");
					httpManager.setCustomHeader(headerMap);
					try 
					{
						// The reply is parsed only when non-blank; a blank reply ends the call
						// without changing local records.
						String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/RegisterWithSensors",1);
						
						if(!UtilClass.isNullOrBlank(responseInputStream))
						{
							System.out.println("sendAroundMeUserInfo responseInputStream "+ responseInputStream.toString());
							
							ParserBeaconProduct lBeaconProduct = new ParserBeaconProduct();
							// The parser also receives the ResponseID header of the reply.
							lBeaconProduct.doParse(responseInputStream, httpManager.getResponseHeader().get("ResponseID"));
							if(lBeaconProduct!=null)
							{
								// After an entry post nothing more is done with the reply; after a
								// leave post the local record of this type is deleted so the next
								// entry counts as a new visit.
								if(mode.equalsIgnoreCase("1") )
								{
									String ReturnMessage=lBeaconProduct.ReturnMessage;
									String ReturnMessageTitle=lBeaconProduct.ReturnMessageTitle;
								}
								else
								{
										databaseHandler.deleteBeaconPopup(util.currentevents.eventID,util.user.userID,type,major);
								}
							}
						}
					}
					catch(Exception e)
					{
						// Network and parse failures are printed and the thread ends; no retry is
						// made.
						e.printStackTrace();
					}
				}
			
			});
			t.start();
		
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	
	
	/**
	 * Inside RangeRadiusFootfall and with no "AROUNDME" record for the major, it fetches the
	 * nearby user count; outside the radius any record is deleted at once, without the time check
	 * that the notification and footfall handlers apply.
	 */
	private void showAroundMeUsers(final BeaconSensor mBeaconSensor, final BeaconSensorNotification mBeaconSensorNotification ,Double currentbeaconDistance,String isViewUserCount,String type)
	{
		//Compare RangeRadiusFootfall
		
		if(!UtilClass.isNullOrBlank(mBeaconSensor.RangeRadiusFootfall))
		{
			double aroundmeRange=Double.parseDouble(mBeaconSensor.RangeRadiusFootfall);
			
			if(currentbeaconDistance<=aroundmeRange)
			{
				if(!databaseHandler.BeaconExistInTable(util.currentevents.eventID, util.user.userID, mBeaconSensor.Major, type))
				{
		          showAroundMeUserCount(mBeaconSensor, mBeaconSensorNotification,currentbeaconDistance, isViewUserCount,type);
				}
			}
			else
			{
				if(databaseHandler.BeaconExistInTable(util.currentevents.eventID, util.user.userID, mBeaconSensor.Major, type))
				{
					String entryTime=databaseHandler.getCurrentTime(util.currentevents.eventID,util.user.userID,mBeaconSensor.Major, type);
					databaseHandler.deleteBeaconPopup(util.currentevents.eventID,util.user.userID,type,mBeaconSensor.Major);
				}
			}
		}
		
		
	}
	
	
	/**
	 * Asks the server how many app users are near this sensor on a new thread, then on the UI
	 * thread stores the "AROUNDME" record and, when the app is in the foreground and the count is
	 * not zero, shows the count in a dialog.
	 */
	private void showAroundMeUserCount(final BeaconSensor mBeaconSensor, final BeaconSensorNotification mBeaconSensorNotification, Double currentbeaconDistance,final String isViewUserCount,final String type)
	{
		Thread t = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				HttpManager httpManager=new HttpManager();
				Long specialNumber=UtilClass.isNullOrBlank(mBeaconSensorNotification.ShowMessageInterval) ? 0L : Long.valueOf(mBeaconSensorNotification.ShowMessageInterval);
				try 
				{
				
					JSONObject jobj = new JSONObject();					
					// Only region and event are sent; no user or device id goes with this request.
					jobj.put("RegionMinor", mBeaconSensor.Minor);
					jobj.put("RegionMajor", mBeaconSensor.Major);
					jobj.put("EventID",String.valueOf(util.currentevents.eventID));
					jobj.put("requestID", "default");
					
					httpManager.setRequestEntity(jobj);
					System.out.println("getAroundMeUserCount:"+jobj.toString());
				} 
				catch (JSONException e) 
				{
					e.printStackTrace();
				}
				
				HashMap<String, String> headerMap = new HashMap<String, String>();
				headerMap.put("AccessToken", "YOUR_ACCESS_TOKEN");
				httpManager.setCustomHeader(headerMap);
				try 
				{
					String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/NearbyAppUsers",1);
					
					if(!UtilClass.isNullOrBlank(responseInputStream))
					{
						System.out.println("sendAroundMeUserInfo responseInputStream "+ responseInputStream.toString());
						
						final ParserBeaconUser lBeaconUser = new ParserBeaconUser();
						lBeaconUser.doParse(responseInputStream, httpManager.getResponseHeader().get("ResponseID"));
						if(lBeaconUser!=null)
						{
							// The record is checked again after the network reply, so a record
							// written while the request was running stops a second dialog.
							if((!databaseHandler.BeaconExistInTable(util.currentevents.eventID, util.user.userID, mBeaconSensor.Major, type))&&(isViewUserCount.equalsIgnoreCase("true")))
							{
								runOnUiThread(new Runnable()
								{
								public void run() 
								{
									// No record or dialog once the activity is finishing, since a
									// dialog cannot be shown on a finishing activity.
									if(!isFinishing())
									{
										// The record is stored even when the app is in the
										// background and no dialog is shown, so that visit
										// produces no dialog later.
										databaseHandler.insertorupdateBEACONPopUp(util.currentevents.eventID, util.user.userID, mBeaconSensor.Major, mBeaconSensor.Minor, String.valueOf(UtilClass.getCurrentDateTime()), type);
									
										if(!UtilClass.isApplicationSentToBackground(MainHome_Activity.this))
										{
										String message=setUserCountNotificationMessage(lBeaconUser);
										if(message.trim().length()!=0)
										{
											customDialog(MainHome_Activity.this,getResources().getString(R.string.app_name), message, "", true);
											
										}
										}
									}
								}
								});
							}
						}
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		
		});
		t.start();
	}
	
	/**
	 * Builds the count text: 3 gives "Total 3 people are in this area", 1 gives "Total 1 person is
	 * in this area", and 0 or a blank count gives an empty string, which callers treat as nothing
	 * to show. A count that is not a number throws NumberFormatException.
	 */
	private String setUserCountNotificationMessage(ParserBeaconUser lBeaconUser)
	{
		String message="";
		int personCount=0;
		if(lBeaconUser!=null)
		{
			if(!UtilClass.isNullOrBlank(lBeaconUser.TotalCount))
			{
				personCount=Integer.parseInt(lBeaconUser.TotalCount);
			}
		}
		
		if(personCount!=0)
		{
			if(personCount>1)
			{
				message="Total "+ lBeaconUser.TotalCount + " people are in this area";
			}
			else
			{
				message="Total "+ lBeaconUser.TotalCount + " person is in this area";
			}
		}
		return message;
	}
	
	/**
	 * Posts the user-count text as a system notification whose tap reopens this activity with push
	 * type 25, which onNewIntent maps to the networking screen (menu 36); an empty count text
	 * posts nothing.
	 */
	private void showBackgroundUserCountNotification(ParserBeaconUser lBeaconUser)
	{
		Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		// Time-based int id, as in showBackgroundNotification, so each count notification is
		// posted separately.
		int messageCode = (int) Calendar.getInstance().getTimeInMillis();
		
		String notificationmessage;
		
		String title = getString(R.string.app_name);
		int icon = R.mipmap.ic_launcher;
		notificationmessage=setUserCountNotificationMessage(lBeaconUser);
		
		if(notificationmessage.trim().length()!=0)
		{
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(icon).setContentTitle(title).setContentText(notificationmessage).setSound(alarmSound);
			mBuilder.setAutoCancel(true);
		
			Uri alarmSound1 = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			mBuilder.setAutoCancel(true);
			Intent notificationIntent = new Intent(this, MainHome_Activity.class);
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle b = new Bundle();
			b.putString("COMINGFROM", "PUSHMESSAGE");
			b.putString("PUSHMSGTYPE", "25");
			b.putString("PUSHMSGEVENTID", util.currentevents.eventID);
			b.putString(String.valueOf((int) Calendar.getInstance().getTimeInMillis()), String.valueOf((int) Calendar.getInstance().getTimeInMillis()));
			notificationIntent.putExtras(b);
	
			PendingIntent intent = PendingIntent.getActivity(this, 0,notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(intent);
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	
	
			mNotificationManager.notify(messageCode, mBuilder.build());
		}	
	}
	
	 
/**
 * Game proximity check using RangeRadiusTreasureHunt as the radius; it does nothing until a
 * fragment has set mBeaconLocationListener. Inside the radius, online and with no "GAMES" record,
 * it tells the listener; it stores no record itself, so each qualifying scan calls the listener
 * again. Outside the radius the "GAMES" record is deleted.
 */
private void scanBeaconForBadgeGames(BeaconSensor mBeaconSensor, BeaconSensorNotification mBeaconSensorNotification, Double currentDistance,String isViewUserCount,String type) 
	  {
		 if(!UtilClass.isNullOrBlank(mBeaconSensor.RangeRadiusTreasureHunt))
			{
			 double treasurehuntRange=Double.parseDouble(mBeaconSensor.RangeRadiusTreasureHunt);
			 
				if(mBeaconLocationListener != null)
				{
					if(currentDistance <= treasurehuntRange)
					{
						if(UtilClass.isNetworkAvailable(MainHome_Activity.this))
						{
							if(!databaseHandler.BeaconExistInTable(util.currentevents.eventID, util.user.userID, mBeaconSensor.Major, type))
							{
								mBeaconLocationListener.updateBeaconLocation(mBeaconSensor.ID, mBeaconSensor.Major, mBeaconSensor.Minor, type);
							}
						}
					}
					else
					{
							databaseHandler.deleteBeaconPopup(util.currentevents.eventID,util.user.userID,type,mBeaconSensor.Major);
					}
				}
			}
			
  }
	
	
	/**
	 * Treasure hunt check using the same radius and listener pattern with mTreasureHuntInterface:
	 * inside the radius, online and with no "TREASUREHUNT" record, the listener gets the sensor;
	 * outside, the listener is told with empty strings and the record is deleted.
	 */
	private void scanSensorForTreasurHunt(BeaconSensor mBeaconSensor, BeaconSensorNotification mBeaconSensorNotification , Double currentDistance, String isViewUserCount,String type)
	{
		
		if(!UtilClass.isNullOrBlank(mBeaconSensor.RangeRadiusTreasureHunt))
		{
			 double treasurehuntRange=Double.parseDouble(mBeaconSensor.RangeRadiusTreasureHunt);
			
			if(mTreasureHuntInterface != null)
			{
				if(currentDistance <= treasurehuntRange)
				{
					if(UtilClass.isNetworkAvailable(MainHome_Activity.this))
					{
						if(!databaseHandler.BeaconExistInTable(util.currentevents.eventID, util.user.userID, mBeaconSensor.Major, type))
						{
							mTreasureHuntInterface.updateTreasurHuntBeacons(mBeaconSensor.ID, mBeaconSensor.Major, mBeaconSensor.Minor, type);
						}
					}
				}
				else
				{
					// Empty strings let the hunt screen clear whatever sensor it last showed.
					mTreasureHuntInterface.updateTreasurHuntBeacons("", "", "", "");
					databaseHandler.deleteBeaconPopup(util.currentevents.eventID,util.user.userID,type,mBeaconSensor.Major);
				}
			}
		}
		
	}
	
/**
 * True when the current event has at least one game setting row for this sensor id; a null or
 * empty result gives false.
 */
private boolean isTreasureHuntBeacon(String beaconId)
{
	ArrayList<BeaconSensorGameSetting> arrayList = new ArrayList<BeaconSensorGameSetting>();
	arrayList=databaseHandler.getAllBeaconSensorGameSettings(util.currentevents.eventID, "", beaconId);
	boolean status=false;
	if(arrayList!=null)
	{
		if(!arrayList.isEmpty())
		{
			status=true;
		}
	}
	return status;
}
	
	/*
	 * Method show welcome message
	 */
	public void showWelcomeMessage()
	{
		// A new dialog is made on each call, unlike showErrorMessage, which reuses dialogError.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
	            new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.custom_dialog);
		 
		TextView tvTitleText=(TextView)dialog.findViewById(R.id.tv_title);
		tvTitleText.setText("Welcome to");
		
		TextView tvDescText=(TextView)dialog.findViewById(R.id.tv_dialog_text);
		// The event name fills the text line under the "Welcome to" title.
		tvDescText.setText(util.currentevents.eventName);
		
		TextView tvDescText2=(TextView)dialog.findViewById(R.id.tv_dialog_text2);
		tvDescText2.setText("");
		
		TextView dialogButton = (TextView) dialog.findViewById(R.id.btn_ok);
		
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				if(dialog!=null&&!isFinishing()){
					dialog.cancel();
				}
			}
		});
		
		dialog.show();
	}

	/**
	 * Sends the beacon region data of this device to the server on a
	 * background thread.
	 */
	private void sendIbeaconRemove(final int major, final int minor,
			final int mode) {
		// Every exception from starting the thread is caught and ignored.
		try {
			ParserBeaconProduct iBeaconParser = new ParserBeaconProduct();

			Thread t = new Thread(new Runnable() {

				@Override
				public void run() {
					// The network check runs on the worker thread; offline, only a toast is shown.
					if (UtilClass.isNetworkAvailable(MainHome_Activity.this)) {
						// A fresh 16-character random key per request; each body field and the
						// access token header are encrypted with it, while requestID is sent as
						// plain text.
						String encKey = EncryptionDecryption
								.RandomString(16);
						HttpManager httpManager = new HttpManager();

						// Creating JSONObject
						try {
							JSONObject jobj = new JSONObject();

							jobj.put("UserID", EncryptionDecryption
									.encryptString(util.user.userID, encKey));
							jobj.put(
									"DeviceID",
									EncryptionDecryption.encryptString(
											util.getDeviceID(MainHome_Activity.this),
											encKey));
							jobj.put("DeviceTypeID", EncryptionDecryption
									.encryptString(String.valueOf(2), encKey));
							jobj.put("RegionMinor", EncryptionDecryption
									.encryptString(String.valueOf(minor),
											encKey));
							jobj.put("RegionMajor", EncryptionDecryption
									.encryptString(String.valueOf(major),
											encKey));
							jobj.put("Mode", EncryptionDecryption
									.encryptString(String.valueOf(mode), encKey));
							jobj.put("EventID",
									EncryptionDecryption.encryptString(
											String.valueOf(util.currentevents.eventID),
											encKey));
							// Visit time from util.getDateTime, encrypted like the other fields.
							jobj.put("visitDate", EncryptionDecryption
									.encryptString(String.valueOf(util
											.getDateTime()), encKey));
							jobj.put("requestID", "default");

							httpManager.setRequestEntity(jobj);
							Log.e("++ jobj ++== ", "" + jobj.toString());

						} catch (JSONException e) {
							e.printStackTrace();
						}

						HashMap<String, String> headerMap = new HashMap<String, String>();

						headerMap
								.put("AccessToken", EncryptionDecryption
										.encryptString(
												"ACCESS_TOKEN_PLACEHOLDER", encKey));

						httpManager.setCustomHeader(headerMap);

						try {

							String responseInputStream = httpManager
									.sendHttpRequest(
											"/E2MService.svc/RegisterWithSensors", 1);

							// The reply is only printed; nothing local changes from it.
							System.out
									.println(" \n\n\n --- ADD_DEL_BECONE_DEVICES_API Response : "
											+ responseInputStream);

						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// Toasts must be shown on the UI thread
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(MainHome_Activity.this,
										"Check your internet connection",
										Toast.LENGTH_LONG).show();
							}
						});
					}
				}
			});
			t.start();

		} catch (Exception e) {
		}
	}

	/**
	 * Shows the booth dialog in dialogNew, dismissing one already showing so only one is on screen
	 * at a time. The price block and the view-offer button are hidden; with an image path the
	 * image loads under a spinner, and a blank path hides both image and spinner.
	 */
	@SuppressLint("NewApi")
	public void customDialog_boothnumber(Context context, String title,
			String error, String imageUrl, final String productUrl,
			String price, boolean isBeaconFind) {

		// The dialog is always bound to the context passed in.
		if (dialogNew != null && dialogNew.isShowing()) {
			dialogNew.dismiss();
			dialogNew = new Dialog(context);
		} else {
			dialogNew = new Dialog(context);
		}
		dialogNew.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogNew.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialogNew.setContentView(R.layout.custom_dialog_booth_find);

		TextView tvTitleText = (TextView) dialogNew.findViewById(R.id.tv_title);
		tvTitleText.setText(title);

		LinearLayout priceLinear = (LinearLayout) dialogNew
				.findViewById(R.id.priceLinear);
		priceLinear.setVisibility(View.GONE);

		final ImageView offerImage = (ImageView) dialogNew
				.findViewById(R.id.offerImageView);
		// The spinner is kept in a field so the image loading callbacks below can reach it.
		spinner = (ProgressBar) dialogNew.findViewById(R.id.loadingBar);
		if (UtilClass.isNullOrBlank(imageUrl)
				|| imageUrl.equalsIgnoreCase("")) {
			offerImage.setVisibility(View.GONE);
			spinner.setVisibility(View.GONE);
		} else {
			offerImage.setVisibility(View.VISIBLE);
			spinner.setVisibility(View.VISIBLE);
			// The stored image path is relative and is appended to a fixed host prefix.
			String newURL = "https://cms.example/"
					+ imageUrl;

			imageloader.displayImage(newURL, offerImage, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
							offerImage.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							// On failure the image view shows again with a white background; the
							// options above give it the noimage drawable.
							spinner.setVisibility(View.GONE);
							offerImage.setVisibility(View.VISIBLE);
							offerImage.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
							offerImage.setVisibility(View.VISIBLE);
						}
					}, new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri,
								View view, int current, int total) {
							// Progress as a percentage, e.g. 30 of 120 bytes gives round(25.0) =
							// 25.
							spinner.setProgress(Math
									.round(100.0f * current / total));
						}
					});
		}
		TextView tvdialogText = (TextView) dialogNew
				.findViewById(R.id.tv_dialog_text);
		tvdialogText.setText(error);

		Button button_viewoffer = (Button) dialogNew
				.findViewById(R.id.button_viewoffer);
		button_viewoffer.setVisibility(View.GONE);

		TextView btnclose = (TextView) dialogNew.findViewById(R.id.btn_ok);
		// Close button coloured with the event's header-bar colour.
		btnclose.setBackgroundColor(util.currentevents.Branding.getHeaderBar());

		btnclose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogNew.cancel();
			}
		});

		button_viewoffer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Opens the product link in another app only when one was passed; the dialog
				// closes either way.
				if (productUrl != null && !productUrl.trim().isEmpty()) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(productUrl));
					startActivity(i);
				}
				dialogNew.cancel();
			}
		});

		dialogNew.show();
	}

	@Override
	protected void onResume() {
		// The connectivity receiver is registered again here because onPause unregistered it.
		super.onResume();
		checkInternetConnection();

		// Without Bluetooth Low Energy only a toast appears; ranging and the login check below are
		// skipped.
		if (!beaconManager.hasBluetooth()) {
			Toast.makeText(this, "Device does not have Bluetooth Low Energy",
					Toast.LENGTH_LONG).show();
		} else {

			if (beaconManager.isBluetoothEnabled()) {
				// Ranging starts only when Bluetooth is already on; with it off, no scan runs
				// until a later resume.
				connectToService();
			}
			// With no loaded user the login screen replaces this activity.
			if (util.user == null) {
				Intent intent = new Intent(this, Login_Activity.class);
				startActivity(intent);
				finish();
			}

		}

	}

	/**
	 * Handles a push tap while this activity is already running, since the notification intents
	 * use FLAG_ACTIVITY_CLEAR_TOP. With no stored login id it goes to login, and for a push of
	 * another event to the event list, passing the extras on; otherwise it clears the back stack,
	 * opens the screen for the push type and syncs the menu highlight.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Event id stored in preferences, compared with the push's event id below.
		String eventID = pref.LoadPreferences(AppPreferences.Storage.CS_CURRENTEVENT
				.name());

		// Set before routing; several branches clear it again before opening their screen.
		UtilClass.isServiceInvoked = true;
		// Stays 0 in branches that open nothing or do not set it, so the side menu then highlights
		// index 0.
		int menupos = 0;

		Bundle bundle = intent.getExtras();

		String storedUserID = pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ID
				.name());

		if (bundle != null) {
			if (bundle.containsKey("PUSHMSGTYPE")
					&& (bundle.getString("PUSHMSGTYPE") != null && bundle
							.getString("PUSHMSGTYPE").length() > 0)) {
				try {

					// screenId keeps its previous value when the new intent has no push type, so
					// the switch below then repeats the last routed screen.
					this.screenId = bundle.getString("PUSHMSGTYPE");

				} catch (NumberFormatException e1) {
					e1.printStackTrace();
				}
			}

			if (bundle.containsKey("PUSHMSGINSTANCEID")
					&& (bundle.getString("PUSHMSGINSTANCEID") != null && bundle
							.getString("PUSHMSGINSTANCEID").length() > 0)) {

				this.instanceId = bundle.getString("PUSHMSGINSTANCEID");
			}

			// Default when the push carries no event id; it is compared with the stored event id
			// below.
			String pushMsgEventID = "-1";
			if (bundle.containsKey("PUSHMSGEVENTID")
					&& (bundle.getString("PUSHMSGEVENTID") != null && bundle
							.getString("PUSHMSGEVENTID").length() > 0)) {
				pushMsgEventID = bundle.getString("PUSHMSGEVENTID");
			}
			// A push that arrives with nobody logged in goes to login with its extras.
			if (storedUserID == null || storedUserID.trim().length() == 0) {
				Intent intentevt = new Intent(this, Login_Activity.class);
				intentevt.putExtras(bundle);
				startActivity(intentevt);
				finish();
				return;
			}

			// A push for another event goes through the event list first
			if (!eventID.equalsIgnoreCase(pushMsgEventID)) {
				Intent intentevt = new Intent(this,
						EventListActivity.class);
				intentevt.putExtras(bundle);
				startActivity(intentevt);
				finish();
				return;
			}

		}

		// Clears every back-stack entry so the pushed screen replaces whatever was open.
		getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		// With no push type, or one that is not a number, scrID stays -1, the switch falls to
		// default and only the menu highlight changes.
		int scrID = -1;
		try {
			if (this.screenId != null) {
				scrID = Integer.parseInt(this.screenId);

			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		// Open the screen the push message points to
		switch (scrID) {
		// Type 2 opens messages (menu 14) with the push's sender id, only when messages are
		// enabled for the event and a user is logged in.
		case 2:
			if (databaseHandler.getMenuAvailablity(
					util.currentevents.eventID,
					String.valueOf(14))) {
				if (util.user != null
						&& util.user.userID.trim().length() > 0) {
					mMessage_Fragment = new Message_Fragment();
					Bundle bnd = new Bundle();
					bnd.putString("SenderID", this.instanceId);
					mMessage_Fragment.setArguments(bnd);
					util.startFragment(this, mMessage_Fragment,
							"mMessage_Fragment", false);
					menupos = 14;
					resetFooterBar();
					setSelectedFooterTab(menupos);

				} else {
					Toast.makeText(this,
							"Login and go to Messages to check your message",
							Toast.LENGTH_SHORT).show();
				}
			}

			break;
		// Type 3 opens the forum (menu 13) at the pushed topic for a logged-in user.
		case 3:
			if (databaseHandler.getMenuAvailablity(
					util.currentevents.eventID,
					String.valueOf(13))) {
				if (util.user != null
						&& util.user.userID.trim().length() > 0) {
					UtilClass.isServiceInvoked = false;
					forum_Fragment = new SocialWall_Fragment();
					Bundle bnd = new Bundle();
					bnd.putString("topicID", this.instanceId);
					forum_Fragment.setArguments(bnd);
					util.startFragment(this, forum_Fragment,
							"forum_Fragment", false);
					menupos = 13;
					resetFooterBar();
					setSelectedFooterTab(menupos);

				} else {
					Toast.makeText(this,
							"Login and go to Forum to read the comment to your post",
							Toast.LENGTH_SHORT).show();
				}
			}

			break;
		// Types 4, 15 and 16 open the forum at the pushed topic, like type 3.
		case 4:
		case 15:
		case 16:
			if (databaseHandler.getMenuAvailablity(
					util.currentevents.eventID,
					String.valueOf(13))) {
				if (util.user != null
						&& util.user.userID.trim().length() > 0) {
					menupos = 13;
					resetFooterBar();
					setSelectedFooterTab(menupos);
					setSelectedFooterTab(R.drawable.icon_footer_forum_selected);
					UtilClass.isServiceInvoked = false;
					forum_Fragment = new SocialWall_Fragment();
					Bundle bnd = new Bundle();
					bnd.putString("topicID", this.instanceId);
					forum_Fragment.setArguments(bnd);
					util.startFragment(this, forum_Fragment,
							"forum_Fragment", false);

				} else {
					Toast.makeText(this,
							"Login and go to Forum to read the comment to your post",
							Toast.LENGTH_SHORT).show();
				}
			}

			break;
		// Type 12 opens the games leaderboard with tab "3" selected.
		case 12:
			if (databaseHandler.getMenuAvailablity(
					util.currentevents.eventID,
					String.valueOf(18))) {
				menupos = 18;
				resetFooterBar();
				setSelectedFooterTab(menupos);

				mGames_LeaderboardFragment = new Games_LeaderboardFragment();
				Bundle bndl = new Bundle();
				bndl.putString("SELTAB", "3");
				mGames_LeaderboardFragment.setArguments(bndl);

				util.startFragment(this, mGames_LeaderboardFragment,
						"mGames_LeaderboardFragment", false);

			}

			break;

		// Type 17 opens the seating plan (menu 44).
		case 17:
			if (databaseHandler.getMenuAvailablity(
					util.currentevents.eventID,
					String.valueOf(44))) {
				menupos = 44;
				resetFooterBar();
				setSelectedFooterTab(menupos);

				mMySeatingFragment = new MySeatingFragment();

				util.startFragment(this, mMySeatingFragment,
						"mMySeatingFragment", false);

			}

			break;

		// Type 1 opens announcements (menu 15) at the pushed announcement for a logged-in user.
		case 1:

			if (databaseHandler.getMenuAvailablity(
					util.currentevents.eventID,
					String.valueOf(15))) {
				if (util.user != null
						&& util.user.userID.trim().length() > 0) {

					Bundle bnd = new Bundle();
					bnd.putString("ANNOUNCEMENTID", this.instanceId);
					mAnnouncementList_Fragment = new AnnouncementList_Fragment();
					mAnnouncementList_Fragment.setArguments(bnd);
					util.startFragment(this,
							mAnnouncementList_Fragment,
							"AnnouncementList_Fragment", false);
					menupos = 15;
					resetFooterBar();
					setSelectedFooterTab(menupos);

				} else {
					Toast.makeText(this,
							"Login and go to News to check your message",
							Toast.LENGTH_SHORT).show();
				}
			}

			break;
		// Type 14 opens the pushed meeting (menu 41).
		case 14:
			if (databaseHandler.getMenuAvailablity(
					util.currentevents.eventID,
					String.valueOf(41))) {
				menupos = 41;
				resetFooterBar();
				setSelectedFooterTab(menupos);

				UtilClass.isServiceInvoked = false;

				final Bundle bnd1 = new Bundle();
				bnd1.putString("MEETINGID", this.instanceId);
				// New-style meetings refresh first, then open the attendee info screen when the
				// meeting's TopicID is "0" and the expert info screen otherwise; the older style
				// opens meeting details on tab 0 straight away.
				if (meetingConfigurationAttendee.IsNewMeeting
						.equalsIgnoreCase("TRUE")) {
					bnd1.putBoolean("FROM_PUSH", true);

					// Refresh the meetings, then open the one from the push
					new RefreshTask(this, new ProcessTask() {

						@Override
						public void completeTask() {

							meeting = databaseHandler
									.getSpecificMeeting(
											util.currentevents.eventID,
											instanceId);

							// A meeting id not found after the refresh opens nothing.
							if (meeting != null) {
								if (meeting.TopicID
										.equalsIgnoreCase("0")) {
									MeetingAttendeeInfoFragment meetingAttendeeInfoFragment = new MeetingAttendeeInfoFragment();
									meetingAttendeeInfoFragment
											.setArguments(bnd1);
									util.startFragment(
											MainHome_Activity.this,
											meetingAttendeeInfoFragment,
											"meetingAttendeeInfoFragment");
								} else {
									MeetingExpertInfoFragment meetingExpertInfoFragment = new MeetingExpertInfoFragment();
									meetingExpertInfoFragment
											.setArguments(bnd1);
									util.startFragment(
											MainHome_Activity.this,
											meetingExpertInfoFragment,
											"meetingExpertInfoFragment");
								}
							}
						}
					}, false, "3")

							.execute();
				} else {
					bnd1.putInt("TABTYPE_PUSH", 0);
					meetingDetails_Fragment = new MeetingDetails_Fragment();
					meetingDetails_Fragment.setArguments(bnd1);
					util.startFragment(this, meetingDetails_Fragment,
							"MeetingDetails_Fragment");
				}

			}
			break;
		// Type 5 refreshes capacity and waitlist data for the pushed session, then opens the
		// session list at it.
		case 5:
			if (databaseHandler.getMenuAvailablity(
					util.currentevents.eventID,
					String.valueOf(5))) {
				// Needs both a network and a user; without them nothing opens and menupos stays 0.
				if (UtilClass.isNetworkAvailable(this) && util.user != null)
					new CapacityWaitlistPushDataAsyncTask(this,
							new ProcessTask() {

								@Override
								public void completeTask() {

									SessionListFragment mSessionListFragment = new SessionListFragment();
									Bundle bnd = new Bundle();
									bnd.putString("SESSIONID", instanceId);
									bnd.putString("ISPUSH", "true");
									mSessionListFragment.setArguments(bnd);

									util.startFragment(MainHome_Activity.this,
											mSessionListFragment,
											"mSessionListFragment", false);

									resetFooterBar();
									setSelectedFooterTab(5);
								}
							}).execute(util.user.userID, this.instanceId,
							util.currentevents.eventID);

			}
			break;

		// Type 25 opens networking (menu 36) without an availability check.
		case 25:
			menupos = 36;
			resetFooterBar();
			setSelectedFooterTab(menupos);

			mNetworking_fragment = new Networking_fragment();

			util.startFragment(this, mNetworking_fragment,
					"mNetworking_fragment", false);

			break;
		// Type 9 opens help and settings (menu 32) with the pushed topic id.
		case 9:
			if (databaseHandler.getMenuAvailablity(
					util.currentevents.eventID,
					String.valueOf(32))) {

				menupos = 32;
				resetFooterBar();
				setSelectedFooterTab(menupos);

				UtilClass.isServiceInvoked = false;
				mHelpSetting_Fragment = new HelpSetting_Fragment_New();
				Bundle bnd = new Bundle();
				bnd.putString("topicID", this.instanceId);
				mHelpSetting_Fragment.setArguments(bnd);
				util.startFragment(this, mHelpSetting_Fragment,
						"HelpSetting_Fragment", false);
			}
			break;
		default:
			break;
		}
		// Resets the shared screen id so the routed screen is not opened again from it.
		util.screenID = "-1";
		// Syncs the shared index and side menu with the screen just opened.
		setSelectedIndex(menupos);
		menuSlidingFragment.expandSubMenu(menupos);
		if (menuSlidingFragment.listSubAdapter != null) {
			menuSlidingFragment.listSubAdapter.buttonClick();
			menuSlidingFragment.listSubAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Runs after onCreate and routes the push that created the activity, using the screenId
	 * onCreate stored. It goes to login when no login id is stored and to the event list when the
	 * event ids differ, and clears the back stack in every other case; the screen switch only runs
	 * when scrID is not -1.
	 */
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		String EventID = pref.LoadPreferences(AppPreferences.Storage.CS_CURRENTEVENT.name());
		Bundle bundle = getIntent().getExtras();
		String UserID = pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ID.name());
		// Any non-null extras bundle goes through these checks, push or not: without
		// PUSHMSGEVENTID the id stays "-1", so unless the stored event id is also "-1" the
		// activity hands off to the event list.
		if (bundle != null) {
			String pushMsgEventID = "-1";
			if (bundle.containsKey("PUSHMSGEVENTID") && bundle.getString("PUSHMSGEVENTID") != null && bundle.getString("PUSHMSGEVENTID").length() > 0)
				pushMsgEventID = bundle.getString("PUSHMSGEVENTID");
			if (bundle.containsKey("PUSHMSGINSTANCEID") && bundle.getString("PUSHMSGINSTANCEID") != null && bundle.getString("PUSHMSGINSTANCEID").length() > 0)
				instanceId = bundle.getString("PUSHMSGINSTANCEID");

			if (UserID == null || UserID.trim().length() == 0) {
				Intent intentevt = new Intent(this, Login_Activity.class);
				intentevt.putExtras(bundle);
				startActivity(intentevt);
				finish();
				return;
			}
			if (!EventID.equalsIgnoreCase(pushMsgEventID)) {
				Intent intentevt = new Intent(this, EventListActivity.class);
				intentevt.putExtras(bundle);
				startActivity(intentevt);
				finish();
				return;
			}

		}
		UtilClass.isServiceInvoked = true;
		int layoutPosition;
		int scrID = -1;
		FragmentManager fm = this.getSupportFragmentManager();
		// This pop runs before the scrID check, for launches with or without a push type.
		fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		layoutPosition = 0;

		try
		{if (screenId != null) scrID = Integer.parseInt(screenId);}
		catch (NumberFormatException e)
		{ e.printStackTrace();}

		// -1 means no usable push type; the default screen opened in onCreate stays.
		if (scrID != -1)
		{
			switch (scrID)
			{
			// The cases below open the same screens for the same push types as onNewIntent, with
			// the same availability and login checks.
			case 1:
				if (databaseHandler.getMenuAvailablity( util.currentevents.eventID, String.valueOf(15)))
				{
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
                    if (UtilClass.isNetworkAvailable(this) && util.user != null)
                    {
                        new CapacityWaitlistPushDataAsyncTask(this, new ProcessTask()
                        {
                            @Override
                            public void completeTask()
                            {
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

                    // New-style meetings refresh first and then open the attendee or expert info
                    // screen by TopicID; the older style opens meeting details on tab 0.
                    if (meetingConfigurationAttendee.IsNewMeeting.equalsIgnoreCase("TRUE"))
                    {
                        bnd.putBoolean("FROM_PUSH", true);
                        // Refresh the meeting data first, then open the matching meeting screen
                        new RefreshTask(MainHome_Activity.this, new ProcessTask()
                        {
                            @Override
                            public void completeTask()
                            {
                                meeting = databaseHandler.getSpecificMeeting(util.currentevents.eventID, instanceId);
                                if (meeting != null)
                                {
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
			// Resets the shared screen id and syncs the menu highlight with the screen opened, or
			// with 0 when nothing was.
			util.screenID = "-1";
			setSelectedIndex(layoutPosition);
			menuSlidingFragment.expandSubMenu(layoutPosition);
			if (menuSlidingFragment.listSubAdapter != null)
			{
				menuSlidingFragment.listSubAdapter.buttonClick();
				menuSlidingFragment.listSubAdapter.notifyDataSetChanged();
			}
		}
	}
	/**
	 * Runs task at once when a user is logged in; otherwise shows LoginDialog_Fragment and runs
	 * task from its completion callback. A null task is accepted in both paths.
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
     * Shows an AppContent popup without a frame in a light Holo theme; with setCancelable(false),
     * back presses and outside taps do not close it, so it ends only through its own controls,
     * which pass their result to task.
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
	 * Maps a fixed key to a menu item's label and icon, e.g. key 7 gives "Forum"; the last two
	 * constructor values are the key and a second fixed number per item. Keys 22 and 23, and any
	 * key above 21 other than 24, return null.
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

	/**
	 * Unregisters the connectivity receiver so it does not outlive the visible activity; onResume
	 * registers a new one.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if(br != null){
			unregisterReceiver(br);
			br = null;
		}
	}

	/**
	 * Clears the per-visit beacon records and the static in-range lists so the next session starts
	 * with no sensor marked as seen, then stops ranging, disconnects from the beacon service and
	 * stops the sync scheduler before the superclass teardown.
	 */
	@Override
	protected void onDestroy() {
		String sql = "DELETE FROM BeaconShow";
		databaseHandler.ExecuteRequest(sql);
		UtilClass.arrayBeaconInrangeTest.clear();
		UtilClass.arrayBeaconInrange.clear();
		UtilClass.arrayAroundBeaconInrange.clear();
		stopBeacon();
		beaconManager.disconnect();
		shutDownUpdateService();
		super.onDestroy();
	}

	/**
	 * Stops ranging the all-beacons region; a RemoteException is logged and ignored.
	 */
	public void stopBeacon() {
		try {
			beaconManager.stopRanging(ALL_ESTIMOTE_BEACONS_REGION1);
		} catch (RemoteException e)
		{
			Log.d(TAG, "Error while stopping ranging", e);
		}
	}

	/**
	 * Ends the analytics session when the activity is no longer visible; a failure there is only
	 * printed.
	 */
	@Override
	protected void onStop()
	{
		super.onStop();
	    try
		{
			FlurryAgent.onEndSession(MainHome_Activity.this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Ranging can only start once the beacon service is bound, so startRanging runs inside the
	 * ready callback; a failure shows a toast and is logged.
	 */
	public void connectToService()
	{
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

	/**
	 * Handles the back key itself. With an empty back stack it needs a second press within 3 s to
	 * leave; otherwise it pops one entry, plus one extra when there are exactly three entries and
	 * one is tagged mGameMessageFragment. Other keys fall through with false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("KEYCODE_BACK");

			// Count read once before the loop, so the extra pop inside it does not change the loop
			// bound or the check below.
			int cnt = fragmentManager.getBackStackEntryCount();
			System.out.println("---COUNT--" + cnt);

			// An extra back step when the game message screen sits on a three-entry stack
			for (int i = 0; i < cnt; i++) {

				if (i < cnt) {
					FragmentManager.BackStackEntry backEntry = fragmentManager.getBackStackEntryAt(i);
					String fragmentTag = backEntry.getName();
					System.out.println("FRAGMENT ON THE STACK -------" + fragmentTag);
					if (cnt == 3 && fragmentTag.equalsIgnoreCase("mGameMessageFragment"))
					{
						super.onBackPressed();
					}
				}
			}
			// cnt is the count before any pop in the loop.
			if(cnt == 0)
				exitAppDoubleTap();
			else
				super.onBackPressed();
		}
		return false;
	}

    /**
     * Exit confirmation dialog in the event's font colour; Yes stops the sync scheduler, resets
     * the shared menu index to 1 and finishes the activity, while Cancel only closes the dialog.
     */
    public void exitApp() {
        final Dialog alertDialog = new Dialog(this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.custom_alert_dialog);
        TextView tv_cancel = (TextView) alertDialog.findViewById(R.id.tv_cancel);
        TextView tv_yes = (TextView) alertDialog.findViewById(R.id.tv_yes);

        tv_cancel.setTextColor(util.currentevents.Branding.getFont());
        tv_yes.setTextColor(util.currentevents.Branding.getFont());
        ((TextView)alertDialog.findViewById(R.id.tv_app_name)).setTextColor(util.currentevents.Branding.getFont());
        alertDialog.findViewById(R.id.v_sep).setBackgroundColor(util.currentevents.Branding.getFont());

        tv_yes.setEnabled(true);

        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
            }
        });

        tv_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                shutDownUpdateService();
                UtilClass.selectedMenuIndex = 1;
                finish();
            }
        });
        if (alertDialog != null) {
            if (!alertDialog.isShowing())
                alertDialog.show();
        }
    }

    /**
     * The first press stores the time and shows a toast; a second press within 3000 ms runs the
     * default back behaviour, which finishes the activity. E.g. presses at 0 ms and 2500 ms exit;
     * presses at 0 ms and 3500 ms only toast again, and the window restarts from 3500 ms.
     */
    private void exitAppDoubleTap() {

        // For Double Back code.............(Press Back Twice for Exit)
        if (back_pressed_time + 3000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Toast.makeText(getBaseContext(),
                    "Press the Back key again to Close the App",
                    Toast.LENGTH_SHORT).show();
        }

        back_pressed_time = System.currentTimeMillis();
    }

    /**
     * @param isDetailsVisible the isDetailsVisible to set
     */
    public void setListVisibility(boolean isDetailsVisible) {
        // Splits the row between the list pane and the detail pane by layout weight. In landscape
        // it is 2.5 to 3 with details shown and 5.5 to 0 without, whatever the back stack holds;
        // in portrait details take all of it (0 to 5.5) only when requested with a non-empty back
        // stack, otherwise the list does. content_listfragment must be assigned before this runs.
        this.isLandscapeDetailsVisible = isDetailsVisible;
        int cnt=getSupportFragmentManager().getBackStackEntryCount();
        System.out.println("-------COUNT----"+cnt);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            content_listfragment.setVisibility(View.VISIBLE);
            realtabcontent.setVisibility(View.VISIBLE);
            content_list_params = (LinearLayout.LayoutParams) content_listfragment.getLayoutParams();
            realtabcontent_params = (LinearLayout.LayoutParams) realtabcontent.getLayoutParams();

            if(cnt>0){
                if (isLandscapeDetailsVisible) {
                    content_list_params.weight = 2.5f;
                    realtabcontent_params.weight = 3f;
                } else {
                    content_list_params.weight = 5.5f;
                    realtabcontent_params.weight = 0;
                }
            }
            else{
                if (isLandscapeDetailsVisible) {
                    content_list_params.weight = 2.5f;
                    realtabcontent_params.weight = 3f;
                } else {
                    content_list_params.weight = 5.5f;
                    realtabcontent_params.weight = 0;
                }
            }

        } else {

            content_list_params = (LinearLayout.LayoutParams) content_listfragment.getLayoutParams();
            realtabcontent_params = (LinearLayout.LayoutParams) realtabcontent.getLayoutParams();

            if(cnt>0){
                if (isLandscapeDetailsVisible) {
                    content_list_params.weight = 0;
                    realtabcontent_params.weight = 5.5f;
                } else {
                    content_list_params.weight = 5.5f;
                    realtabcontent_params.weight = 0;
                }
            }
            else{
                content_list_params.weight = 5.5f;
                realtabcontent_params.weight = 0;
            }
        }

    }

    /**
     * Redraws the tablet menu list; phones skip it, and menuList_Fragment must be set on tablets.
     */
    public void updateMenuList() {
        if (util.isTablet) {
            menuList_Fragment.list_menu.invalidateViews();
        }
    }

    /**
     * When isLogin is false, clears the stored login id and access token first; then runs the
     * welcome fragment's init on its existing view.
     */
    public void callWelcomeFragment(boolean isLogin){
        if (!isLogin) {
            pref.SavePreferences(AppPreferences.Storage.CS_LOGIN_ID.name(),"");
            pref.SavePreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name(),"");
        }
        if(mwelcome == null){
            mwelcome = new Welcome_Fragment();
        }
        mwelcome.init(mwelcome.createdView);
    }

    /**
     * Fragments call this so onActivityResult can tell which screen started a camera, gallery or
     * scanner request.
     */
    public void setCurrentFragment(Fragment ft){
        this.currentFrag = ft;
    }
    /**
     * Detaching and attaching in one transaction rebuilds the fragment's view while keeping the
     * same instance and its arguments.
     */
    public void refreshFragment(Fragment frag){
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.detach(frag);
        ft.attach(frag);
        ft.commit();
    }

    /**
     * Resolves a content URI to a file path through the media DATA column; the cursor is closed in
     * finally even when the column lookup throws.
     */
    public String getVideoPath(Uri uri) {

        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        try {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            cursor.close();
        }
    }

    /**
     * Stops later runs of the sync scheduler and clears isRunningUpdate so a later updateService
     * can start afresh; shutdown lets a run already in progress finish.
     */
    public void shutDownUpdateService() {
        if(service!=null) {
            try {
                if(!service.isShutdown()) {
                    service.shutdown();
                    service = null;
                    isRunningUpdate = false;
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the device count text the same way as setUserCountNotificationMessage, but from
     * DeviceCount, e.g. 2 gives "Total 2 people are in this area".
     */
    private String getNotificationMessage(ParserBeaconProduct lBeaconProduct){
        String message = "";
        int personCount =0;
        if(lBeaconProduct != null && !UtilClass.isNullOrBlank(lBeaconProduct.DeviceCount)){
            personCount = Integer.parseInt(lBeaconProduct.DeviceCount);
        }

        if (personCount != 0) {
            if (personCount > 1) {
                message = "Total "+lBeaconProduct.DeviceCount +" people are in this area";
            } else {
                message = "Total "+lBeaconProduct.DeviceCount +" person is in this area";
            }
        }
        return message;
    }
    /**
     * Posts the device count text as a notification whose tap opens push type 25, the networking
     * screen; an empty text posts nothing.
     */
    private void showBeaconNotification(ParserBeaconProduct lBeaconProduct) {

        Uri soundUri = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        int mNotificationId = (int) Calendar.getInstance().getTimeInMillis();
        // initializing the title, text and icon
        String title = getString(R.string.app_name);
        int icon = R.mipmap.ic_launcher;
        String message =getNotificationMessage(lBeaconProduct);

        if (message.trim().length() == 0) {
            // no notification...
        } else {

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                    this).setSmallIcon(icon).setContentTitle(title)
                    .setContentText(message).setSound(soundUri);

            mBuilder.setAutoCancel(true);

            Uri uri = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            mBuilder.setAutoCancel(true);

            Intent notificationIntent = new Intent(MainHome_Activity.this,
                    MainHome_Activity.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle bundle = new Bundle();
            bundle.putString("COMINGFROM", "PUSHMESSAGE");
            bundle.putString("PUSHMSGTYPE", "25");
            bundle.putString("PUSHMSGEVENTID",util.currentevents.eventID);
            bundle.putString(String.valueOf((int) Calendar.getInstance().getTimeInMillis()), String.valueOf((int) Calendar.getInstance().getTimeInMillis()));
            notificationIntent.putExtras(bundle);

            PendingIntent intent = PendingIntent.getActivity(this, 0,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(intent);

            // Gets an instance of the NotificationManager service
            NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Builds the notification and issues it.
            mNotifyMgr.notify(mNotificationId, mBuilder.build());
        }
    }
	
	/**
	 * Picks one branch per result: first by the type of the registered fragment (video upload,
	 * profile edit, profile, profile image view), then result code 1 with request codes 360 to 365
	 * for the scanner screens, then generic camera and gallery results, then the Twitter flag, and
	 * finally hands what is left to the active Facebook session. Because the fragment checks come
	 * first, a scanner result while one of those four fragments is registered reaches none of the
	 * scanner branches.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// First word of the device name, e.g. "Samsung Galaxy S7" gives "Samsung"; it decides how
		// a camera photo is read back below.
		String device=UtilClass.getDeviceName().split(" ")[0];
		if(currentFrag!=null && currentFrag instanceof UploadVideoConditionFragment)
		{
			if (resultCode == RESULT_OK && requestCode == ImageTransform.SELECT_VIDEO) {
			
				data.getData();
				
				// The picker returns the chosen video's file path in the "video_path" extra.
				String sendIt = data.getExtras().getString("video_path");
				
				int bytesAvailable = 0;
				
				System.out.println("selectedPath:"+sendIt);
				try {
					File sourceFile = new File(sendIt);
					FileInputStream inputStream = new FileInputStream(sourceFile);
					
					// Size is taken from available() right after opening the file; a missing file
					// shows a toast and ends the result handling.
					bytesAvailable = inputStream.available();
					
					System.out.println("bytesAvailable:"+bytesAvailable);
					
					inputStream.close();
							
				} catch (FileNotFoundException e3) {
					e3.printStackTrace();
				
					Toast.makeText(this,R.string.file_access, Toast.LENGTH_SHORT).show();
					
					return;
					
				} catch (IOException e) {
					e.printStackTrace();
				}
					
				// Only paths ending exactly in ".mp4", case-sensitive, and smaller than
				// util.MAX_VIDEO_SIZE bytes go on to the upload screen.
				if(sendIt.endsWith(".mp4"))
				{	 
					if(bytesAvailable < util.MAX_VIDEO_SIZE)
					{	
						UploadVideoFragment uploadVideo_Fragment=new UploadVideoFragment();
						Bundle lBundle=new Bundle();
						lBundle.putString("VIDEO_PATH", sendIt);
						uploadVideo_Fragment.setArguments(lBundle);
						UtilClass.getInstance().startFragment(MainHome_Activity.this,uploadVideo_Fragment,"UploadVideoFragment",true);
					}
					else
					{
						Toast.makeText(this, R.string.max_video_size, Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					Toast.makeText(this, R.string.video_type, Toast.LENGTH_SHORT).show();
				}
			}
		}
		// If Edit Profile
		else if(currentFrag!=null && currentFrag instanceof MyProfileEdit_Fragment)
		{
			if (resultCode == RESULT_OK && requestCode == 100) {
				
				// Samsung and LGEX devices return the picture in the result intent
				try {
					
					// Other devices write the camera photo to UtilClass.image_path; it is decoded
					// with inSampleSize 4, a quarter of each side (4000x3000 becomes 1000x750),
					// then inserted into the media store to get a content URI for the editor.
					if(!(device.equalsIgnoreCase("Samsung") || device.equalsIgnoreCase("LGEX")))
					{
						BitmapFactory.Options options = null;
						
						options = new BitmapFactory.Options();
						options.inSampleSize = 4;
						Bitmap bitmap = BitmapFactory.decodeFile(UtilClass.image_path, options);
						// Cleared once read, so a later result does not decode the same file
						// again.
						UtilClass.image_path = null;	
						
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
						ImageTransform.picUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", null));
	
					}
					else
					{
						// Uses the returned URI, or, when there is none, the thumbnail Bitmap in
						// the "data" extra after inserting it into the media store.
						ImageTransform.picUri = data.getData();
						
						if(ImageTransform.picUri==null && data.getExtras()!=null)
						{
							Bitmap photo = (Bitmap) data.getExtras().get("data"); 
							
							ByteArrayOutputStream bytes = new ByteArrayOutputStream();
							photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
							ImageTransform.picUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), photo, "title", null));

						}
					}
					
					// Opens the profile image editor, which reads ImageTransform.picUri.
					util.startFragment(this,new MyProfile_ImageEditor() ,"",true);
	
				} catch (Exception e) {
					e.printStackTrace();
				}
			 }
			 else if (resultCode == RESULT_OK && requestCode == ImageTransform.SELECT_PHOTO) {
				 
				 // Gallery results carry the picked image's URI; the "data" thumbnail is the
				 // fallback when it is missing.
				 ImageTransform.picUri = data.getData();
				 
				 try {

					if(ImageTransform.picUri==null && data.getExtras()!=null)
					{
						Bitmap photo = (Bitmap) data.getExtras().get("data"); 
						
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
						ImageTransform.picUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), photo, "title", null));
					}
									 
					util.startFragment(this,new MyProfile_ImageEditor() ,"",true);
				
				} catch (Exception e) {
					e.printStackTrace();
				}
				 
			}
			 
			else if(resultCode == RESULT_CANCELED && requestCode == ImageTransform.SELECT_PHOTO)
			{
		    	// A cancelled gallery pick clears the shared profile image flags.
		    	UtilClass.noProfileImage = false;
		    	UtilClass.isProfileImage = false;
		    	UtilClass.isPhotoTaken = false;
		    	UtilClass.editingProfileImage = false;
			}

		}
		else if(currentFrag!=null && currentFrag instanceof MyProfile_Fragment)
		{
			 // Same camera and gallery handling as the edit-profile branch; here the flags are
			 // cleared for a cancelled camera request (100) instead of a cancelled gallery pick.
			 if (resultCode == RESULT_OK && requestCode == 100) {
					
					// Samsung and LGEX devices return the picture in the result intent
					try {
						
						if(!(device.equalsIgnoreCase("Samsung") || device.equalsIgnoreCase("LGEX")))
						{
							BitmapFactory.Options options = null;
							
							options = new BitmapFactory.Options();
							options.inSampleSize = 4;
							Bitmap bitmap = BitmapFactory.decodeFile(UtilClass.image_path, options);
							UtilClass.image_path = null;	
							
							ByteArrayOutputStream bytes = new ByteArrayOutputStream();
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
							ImageTransform.picUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", null));
											
						}
						else
						{
							ImageTransform.picUri = data.getData();
							
							if(ImageTransform.picUri==null && data.getExtras()!=null)
							{
								Bitmap photo = (Bitmap) data.getExtras().get("data"); 
								
								ByteArrayOutputStream bytes = new ByteArrayOutputStream();
								photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
								ImageTransform.picUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), photo, "title", null));
								
							}
						}
							
						util.startFragment(this,new MyProfile_ImageEditor(),"",true);
							
					} catch (Exception e) {
						e.printStackTrace();
					}
				 }
				 else if (resultCode == RESULT_OK && requestCode == ImageTransform.SELECT_PHOTO) {

					 ImageTransform.picUri = data.getData();
					 
					 try {

						if(ImageTransform.picUri==null && data.getExtras()!=null)
						{
							Bitmap photo = (Bitmap) data.getExtras().get("data"); 
							
							ByteArrayOutputStream bytes = new ByteArrayOutputStream();
							photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
							ImageTransform.picUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), photo, "title", null));
						}
										 
						util.startFragment(this,new MyProfile_ImageEditor() ,"",true);
					
					} catch (Exception e) {
						e.printStackTrace();
					}
					 
				}
				else if(resultCode == RESULT_CANCELED && requestCode == 100)
				{
			    	UtilClass.noProfileImage = false;
			    	UtilClass.isProfileImage = false;
			    	UtilClass.isPhotoTaken = false;
			    	UtilClass.editingProfileImage = false;
				}

		}
		else if(currentFrag!=null && currentFrag instanceof MyProfileImageViewFragment)
		{	
			// Same camera and gallery handling again, with no branch for a cancelled request.
			if (resultCode == RESULT_OK && requestCode == 100) {
				
				// Samsung and LGEX devices return the picture in the result intent
				try {
					
					if(!(device.equalsIgnoreCase("Samsung") || device.equalsIgnoreCase("LGEX")))
					{
						BitmapFactory.Options options = null;
						
						options = new BitmapFactory.Options();
						options.inSampleSize = 4;
						Bitmap bitmap = BitmapFactory.decodeFile(UtilClass.image_path, options);
						UtilClass.image_path = null;	
						
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
						ImageTransform.picUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", null));

					}
					else
					{
						ImageTransform.picUri = data.getData();
						
						if(ImageTransform.picUri==null && data.getExtras()!=null)
						{
							Bitmap photo = (Bitmap) data.getExtras().get("data"); 
							
							ByteArrayOutputStream bytes = new ByteArrayOutputStream();
							photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
							ImageTransform.picUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), photo, "title", null));
							
						}
					}
					
					util.startFragment(this,new MyProfile_ImageEditor() ,"",true);
	
				} catch (Exception e) {
					e.printStackTrace();
				}
			 }
			 else if (resultCode == RESULT_OK && requestCode == ImageTransform.SELECT_PHOTO) {
				 
				 ImageTransform.picUri = data.getData();
				 
				 try {

					if(ImageTransform.picUri==null && data.getExtras()!=null)
					{
						Bitmap photo = (Bitmap) data.getExtras().get("data"); 
						
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
						ImageTransform.picUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), photo, "title", null));
					}
									 
					util.startFragment(this,new MyProfile_ImageEditor() ,"",true);
				
				} catch (Exception e) {
					e.printStackTrace();
				}
				 
			}
		}
	
		// Location Scan
		else if(resultCode==1 && requestCode==361)
		{
			// Scanner results come back with result code 1; a non-blank LOCATIONID extra is posted
			// through addLocation while the game location screen is registered.
			if(currentFrag!=null && currentFrag instanceof GameLocationFragment)
			{
				String mLocationId = null;
				
				if(data != null)
				{
					mLocationId = data.getStringExtra("LOCATIONID");
				}
				else
				{
					Toast.makeText(getApplicationContext(),getResources().getString(R.string.invalid_qr_code), Toast.LENGTH_LONG).show();
				}
				
				System.out.println("locId: "+mLocationId);
				
				if(!UtilClass.isNullOrBlank(mLocationId))
					addLocation(mLocationId);
				else
					Toast.makeText(getApplicationContext(),getResources().getString(R.string.invalid_qr_code), Toast.LENGTH_LONG).show();
			}	
		}
		
		// User Scan
		else if(resultCode == 1 && requestCode==362)
		{
			// A user scan is handed to the registered QR scan fragment only when it carries a
			// non-blank USERID.
			if(currentFrag!=null && currentFrag instanceof Game_QRScan_Fragment)
			{
				String mUserId = null;
				
				if(data != null)
				{
					mUserId = data.getStringExtra("USERID");
				}
				else
				{
					Toast.makeText(getApplicationContext(),getResources().getString(R.string.invalid_qr_code), Toast.LENGTH_LONG).show();
				}
				
				if(!UtilClass.isNullOrBlank(mUserId))
					((Game_QRScan_Fragment)currentFrag).onActivityResult(requestCode, resultCode, data);
				else
					Toast.makeText(getApplicationContext(),getResources().getString(R.string.invalid_qr_code), Toast.LENGTH_LONG).show();
			}
		}
		else if(resultCode==1 && requestCode==363)
		{
			// The quiz opens when the scanned location matches currentGameLocation; any other
			// location opens the game message screen with status "1".
			if(currentFrag!=null && currentFrag instanceof GameLocationFragment)
			{
				GameMessageFragment mGameMessageFragment=new GameMessageFragment();
				
				String mLocationId = null;
				
				if(data != null)
				{
					mLocationId = data.getStringExtra("LOCATIONID");
				}
				else
				{
					Toast.makeText(getApplicationContext(),getResources().getString(R.string.invalid_qr_code), Toast.LENGTH_LONG).show();
				}
				
				if(!UtilClass.isNullOrBlank(mLocationId))
				{
					if(currentGameLocation != null && currentGameLocation.gameLocationid.equalsIgnoreCase(mLocationId))
					{
						Quiz_Fragment mQuiz_Fragment = new Quiz_Fragment();
						util.startFragment(this,mQuiz_Fragment,"mQuiz_Fragment",true);
					}
					else
					{
						Bundle bundle=new Bundle();
						bundle.putString("STATUSCODE", "1");
						mGameMessageFragment.setArguments(bundle);
						util.startFragment(this,mGameMessageFragment,"mGameMessageFragment",true);
					}
				}
				else
					Toast.makeText(getApplicationContext(),getResources().getString(R.string.invalid_qr_code), Toast.LENGTH_LONG).show();
			}	
		}
		
		// VCARD
		else if(resultCode == 1 && requestCode==360)
		{
			// A scanned vCard is added as a contact when it has an email other than the user's own
			// and no existing contact matches its phone or email; the connection task then runs
			// whether or not the contact already existed.
			if(data != null)
			{
				String DisplayName=data.getStringExtra("NAME");
				String jobTitle=data.getStringExtra("TITLE");
				String company=data.getStringExtra("COMPANY");
				String address=data.getStringExtra("ADDRESS");
				String MobileNumber=data.getStringExtra("PHONE");
				String emailID=data.getStringExtra("EMAIL");
				String url=data.getStringExtra("URL");
				
				System.out.println("==========MainHome_Acitvity onActivityResult==============");
				System.out.println("DisplayName ::"+DisplayName+"TITLE::"+jobTitle+"COMPANY::"+company
									+"ADDRESS::"+address+"PHONE::"+MobileNumber+"EMAIL:::"+emailID+" url: "+url );
				
				if(emailID!=null && emailID.trim().length()>0 && !emailID.equalsIgnoreCase(util.user.email))
				{
					if(!util.checkContactExists(this, MobileNumber,emailID))
					{
						if(util.createNewContact(this,DisplayName,MobileNumber,emailID,company,jobTitle,address))
							Toast.makeText(getApplicationContext(),R.string.add_contact, Toast.LENGTH_LONG).show();
					}
					else
						Toast.makeText(this,R.string.contact_exist, Toast.LENGTH_LONG).show();
					
					new UserConnectionTask(this,util.currentevents.eventID,emailID).execute();
				}
				else
					Toast.makeText(this,R.string.vcard_found, Toast.LENGTH_LONG).show();
			}
			else
			{
				Toast.makeText(getApplicationContext(),R.string.vcard_validity, Toast.LENGTH_LONG).show();
			}
		}
		
		else if(resultCode == 1 && requestCode==364)
		{
			// Meeting check-in: the id after the first colon is the location, e.g. "LOC:42" gives
			// "42" and "LOC:42:x" also gives "42"; text without a colon is ignored.
			if(data != null)
			{
				String id = data.getStringExtra("ID");
				
				System.out.println("==========MainHome_Acitvity onActivityResult==============");
				System.out.println("Id :"+id);
				
				if (!UtilClass.isNullOrBlank(id)) {
	
					String[] LocationInfo=id.split("\\:");
					
					String locationID=null;
					if(LocationInfo.length>1) {
						locationID=LocationInfo[1];
					}
					
					System.out.println("LOCATION ID :"+locationID);
					
					if(locationID!=null) {
						if (UtilClass.isNetworkAvailable(this)) {
							
							String accessToken = null;
							
							// The access token is sent only for a logged-in user; otherwise the
							// task gets null.
							if(util.user!=null && (util.user.userID).trim().length()>0){								
								accessToken = pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
							}
							
							new MeetingCheckInTask(this, accessToken, new CompleteTask() 
							{
								
								@Override
								public void completeTask(Object obj) {
									
									// The server message is shown as a toast for success and
									// failure alike when it is not blank.
									if(obj instanceof ParseMeetingCheckIn)
									{
										ParseMeetingCheckIn parser=(ParseMeetingCheckIn)obj;
										
										if(parser.isSuccess!=null && parser.isSuccess.length()>0)
										{
											if(Boolean.parseBoolean(parser.isSuccess))
											{
												if(parser.message!=null && parser.message.trim().length()>0)
													Toast.makeText(MainHome_Activity.this, parser.message, Toast.LENGTH_LONG).show();
											}
											else
											{
												if(parser.message!=null && parser.message.trim().length()>0)
													Toast.makeText(MainHome_Activity.this, parser.message, Toast.LENGTH_LONG).show();
											}
										}
									}
								}
							},false).execute(new String[]{locationID.replaceAll("\r\n", ""),util.user != null ? util.user.userID : null});
							
						} else 
							Toast.makeText(this, R.string.nonet, Toast.LENGTH_LONG).show();
					}
				}
			}
			else
			{
				Toast.makeText(getApplicationContext(),R.string.qr_validity, Toast.LENGTH_LONG).show();
			}
					
			
		}
		// if capture new image
	  	else if (resultCode == RESULT_OK && requestCode == 100) {
	
	    	// Samsung and LGEX devices return the picture in the result intent
			try {
	
		    	if(!(device.equalsIgnoreCase("Samsung") || device.equalsIgnoreCase("LGEX")))
		    	{
					BitmapFactory.Options options = null;
					
					options = new BitmapFactory.Options();
					options.inSampleSize = 4;
					Bitmap bitmap = BitmapFactory.decodeFile(UtilClass.image_path, options);
							
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
					ImageTransform.picUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", null));
		    	}
		    	else
		    	{
		    		ImageTransform.picUri = data.getData();
		    		
		    		if(ImageTransform.picUri==null && data.getExtras()!=null)
		    		{
		    			Bitmap photo = (Bitmap) data.getExtras().get("data"); 
		    			
		    			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		    			photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		    			ImageTransform.picUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), photo, "title", null));
		    		}
		    	}
	    	
		    	// The social wall composer takes the image straight away; any other screen goes to
		    	// the image editor.
		    	if(currentFrag instanceof AddSocialWall_Fragment){
		    		((AddSocialWall_Fragment)currentFrag).setImage();
		    	}
		    	else
		    		util.startFragment(this,new ImageEditFragment(),"",true);
		    		

	
			} catch (Exception e) {
				e.printStackTrace();
			}
	 }
	 // if capture from gallery
	 else if (resultCode == RESULT_OK && requestCode == ImageTransform.SELECT_PHOTO) {

		// Gallery Result
		ImageTransform.picUri =  getImageContentUri(getApplicationContext(), new File(data.getExtras().getString("img_path")));
		
		try {
		    	if(ImageTransform.picUri==null && data.getExtras()!=null)
		    	{
		    	Bitmap photo = (Bitmap) data.getExtras().get("data"); 
		    	
		    	ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		    	photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		    	ImageTransform.picUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), photo, "title", null));
		    		}
		    	
		    	if(currentFrag instanceof AddSocialWall_Fragment){
		    		((AddSocialWall_Fragment)currentFrag).setImage();
		    	}
		    	else
		    		util.startFragment(this,new ImageEditFragment(),"",true);
		    	
	
			} catch (Exception e) {
				e.printStackTrace();
					}
		 
		}
	 else if(resultCode==RESULT_CANCELED && isTwitter)
	 {
		 // A cancelled Twitter login closes the Twitter web view activity when one is open.
		 if (TwitterWebViewActivity.getInstance() != null) {
				TwitterWebViewActivity.getInstance().finish();
	     }
	 }
	 else if(resultCode==RESULT_OK && isTwitter)
	 {
		 // A finished Twitter login hands the stored verifier to the social wall composer.
		 if(currentFrag!=null && currentFrag instanceof AddSocialWall_Fragment)
			 ((AddSocialWall_Fragment)currentFrag).setAccessToken(UtilClass.verifier);
	 }
	 else if (resultCode == 1 && requestCode == 365) {
		// QR resource: links to .pdf or .mp4 files are downloaded and opened, while other links
		// are stored as resources and opened in the web view.
		if (data != null) {

			String url = data.getStringExtra("QR_URL");

			// Only text starting with "http" is treated as a link; anything else shows the
			// invalid-QR toast.
			if (url != null && (url.startsWith("http") || url.startsWith("https"))) {
				url=url.replaceAll("\\r\\n", "");
				String extension = url.lastIndexOf('.') >= 0 ? url.substring(url.lastIndexOf('.')) : "";
				if(extension.equalsIgnoreCase(".pdf") || extension.equalsIgnoreCase(".mp4")){

					String fileName;
					try {
						// Name between the last slash and the last dot, e.g. "guide"; when the
						// last dot comes before the last slash, substring throws and the
						// invalid-QR toast shows.
						fileName = url.substring(url.lastIndexOf('/') + 1, url.lastIndexOf('.'));
					} catch (StringIndexOutOfBoundsException e) {
						Toast.makeText(this,R.string.invalid_qr,Toast.LENGTH_SHORT).show();
						return;
					}

					if (UtilClass.isNetworkAvailable(this)) {

						// Local resource record marked with the LOCALQRRES ids, filled so it can
						// be stored and downloaded like a catalogue resource.
						final Resource mResource = new Resource();
						mResource.eventID = util.currentevents.eventID;
						mResource.instanceID = "LOCALQRRES";
						mResource.resourceName = fileName;
						mResource.resourceTypeID="LOCALQRRES";
						mResource.resourceURL = url;
						mResource.resourceId = "LOCALQRRES";
						mResource.entityType = "0";
						mResource.isFile = "true";
						mResource.IsPresentation = "0";
						mResource.FileAttribute = "0";
						mResource.TypeID = "0";
						mResource.IsEventBrif = "0";
						mResource.IsInternal = "0";
						mResource.LastModifiedDate = "0";
						mResource.TypeName = "0";
						mResource.ViewCount = "0";
						mResource.isDownloaded = "0";
						mResource.categoryName = "";
						mResource.categoryId = "LOCALQRRES";
						mResource.resdownloadCount = "0";
						mResource.categoryTitlecaption = "0";
						
						// Links outside the resource host prefix are marked unencrypted; for that
						// host isEncrypted keeps the Resource object's own default.
						if(!UtilClass.isNullOrBlank(url) && !url.startsWith("https://resources.example/"))
							mResource.isEncrypted = "false";
						
						ResourceDownloadTask task = new ResourceDownloadTask(this, mResource, new ProcessTask() {

							@Override
							public void completeTask() {
								
								
								// Runs after the download: stores the resource by name, then opens
								// the saved file by its type.
								databaseHandler.open();
								databaseHandler.insertorupdateResourcebyName(mResource);
								databaseHandler.close();

								// Rebuilds the saved file name, e.g. ".../docs/guide.pdf" gives
								// "guide" + ".pdf", under the event's "<eventID>_LOCALQRRES/"
								// folder.
								String extension = mResource.resourceURL.substring(mResource.resourceURL.lastIndexOf('.'));
								String fullfileName = mResource.resourceURL.substring(mResource.resourceURL.lastIndexOf('/')+1, mResource.resourceURL.length());
								String fName=fullfileName.substring(0,fullfileName.lastIndexOf('.'));
								String fileName=fName+extension;

								final String filePath = UtilClass.getInstance().getCSDirpath("") + mResource.eventID + "_" + mResource.resourceId + "/";

								System.out.println("assest: "+filePath+fileName);

								File file = new File(filePath+fileName);

								// PDFs open in PDFViewActivity with name, folder, file name,
								// encryption flag and source URL; UtilClass.IS_QR_RES marks that
								// the PDF came from a QR scan.
								if (extension.equalsIgnoreCase(".pdf")) {
									try {
										if (file.exists()) {
											
											Bundle bnd=new Bundle();
											bnd.putString("PDFNAME", mResource.resourceName);
											bnd.putString("PDFPATH", filePath);
											bnd.putString("PDFURL",fileName);
											bnd.putString("ISENC", mResource.isEncrypted);
											bnd.putString("RESOURCEURL", mResource.resourceURL);
												
											databaseHandler.insertorupdateResourceDownLoad(mResource);
												
											UtilClass.IS_QR_RES=true;
											
											Intent intent = new Intent(MainHome_Activity.this,PDFViewActivity.class);
											intent.putExtra("bnd",bnd);
											startActivity(intent);

										} else {
											Toast.makeText(MainHome_Activity.this,"File does not exists",Toast.LENGTH_SHORT).show();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else if (extension.equalsIgnoreCase(".xls")
										|| extension.equalsIgnoreCase(".xlsx")
										|| extension.equalsIgnoreCase(".doc")
										|| extension.equalsIgnoreCase(".docx")
										|| extension.equalsIgnoreCase(".pptx")) {

									// Office files go to any installed app that handles their MIME
									// type; none found shows a toast.
									String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(mResource.resourceURL));
									try {
										Intent intent = new Intent(
												"android.intent.action.VIEW");
										intent.setDataAndType(Uri.fromFile(
												new File(filePath
														.toString()
														+ fileName
														.toString())), mimetype);
										startActivity(intent);
									} catch (ActivityNotFoundException e) {
										Toast.makeText(
												MainHome_Activity.this,
												R.string.no_device_support_resource,
												Toast.LENGTH_LONG).show();

									} catch (Exception e) {
										e.printStackTrace();
									}
								} else if (extension.equalsIgnoreCase(".mp4")) {
									// Videos open in any player that accepts video/mp4; none found
									// shows a toast.
									if (file.exists()) {

										System.out.println("Video File : "
												+ file.getParent());

										Uri fileUri = Uri.fromFile(file);

										Intent intent = new Intent();
										intent.setAction(Intent.ACTION_VIEW);
										intent.setDataAndType(fileUri,"video/mp4");

										try {
											startActivity(intent);
										} catch (Exception e) {
											Toast.makeText(
													MainHome_Activity.this,
													R.string.no_compatible_player_found,
													Toast.LENGTH_SHORT).show();
										}

									} else {
										Toast.makeText(
												MainHome_Activity.this,
												"File does not exists",
												Toast.LENGTH_SHORT).show();
									}

								} else {
									// Any other saved type opens its source URL in the web view.
									Bundle bnd=new Bundle();
									bnd.putString("TITLE", mResource.resourceName);
									bnd.putString("URL", mResource.resourceURL);
									WebFragment mWebFragment = new WebFragment();
									mWebFragment.setArguments(bnd);
									util.startFragment(MainHome_Activity.this, mWebFragment, "new WebFragment()", true);
								}

							}
						});

						task.execute();

					} else
						Toast.makeText(this, R.string.nonet,
								Toast.LENGTH_SHORT).show();
				}
				else{
		            
					// A non-file link is stored as a resource without a download and shown in the
					// web view, with the URL as its title.
					Resource mResource = new Resource();
					mResource.eventID = util.currentevents.eventID;
					mResource.instanceID = "LOCALQRRES";
					mResource.resourceName = url;
					mResource.resourceTypeID="LOCALQRRES";
					mResource.resourceURL = url;
					mResource.resourceId = "LOCALQRRES";
					mResource.entityType = "0";
					mResource.isFile = "true";
					mResource.IsPresentation = "0";
					mResource.FileAttribute = "0";
					mResource.TypeID = "0";
					mResource.IsEventBrif = "0";
					mResource.IsInternal = "0";
					mResource.LastModifiedDate = "0";
					mResource.TypeName = "0";
					mResource.ViewCount = "0";
					mResource.isDownloaded = "0";
					mResource.categoryName = "";
					mResource.categoryId = "LOCALQRRES";
					mResource.resdownloadCount = "0";
					mResource.categoryTitlecaption = "0";

					databaseHandler.open();
					databaseHandler.insertorupdateResourcebyName(mResource);
					databaseHandler.close();

		            Bundle bnd=new Bundle();
		            bnd.putString("TITLE",url);
		            bnd.putString("URL", url);
					WebFragment mWebFragment = new WebFragment();
					mWebFragment.setArguments(bnd);
		            util.startFragment(this, mWebFragment, "new WebFragment()",true);
				}



			}else {
				Toast.makeText(this, R.string.invalid_qr,Toast.LENGTH_SHORT).show();
			}

		}

	 }
	// If result is not from Camera, Gallery or Twitter then call to Facebook
	else if(Session.getActiveSession()!=null)
	{
		// Any result not claimed above goes to the active Facebook session, which completes a
		// pending login.
		Session.getActiveSession().onActivityResult(this,requestCode, resultCode,data);
	}
  }


	/*
	 * Get the media store content uri of an image file, inserting the file
	 * into the media store if it is not there yet
	 */
	public static Uri getImageContentUri(Context context, File imageFile) {
		// Looks the image up by absolute path in the DATA column; a match returns the URI ending
		// in its _ID, e.g. id 57 gives the images URI with "/57" appended.
		String filePath = imageFile.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ", new String[] { filePath },
				null);
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor
					.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();
			return Uri.withAppendedPath(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id + "");
		} else {
			if (cursor != null) {
				cursor.close();
			}
			// An unknown path is inserted as a new media row only when the file exists; otherwise
			// null is returned and callers fall back to the "data" thumbnail.
			if (imageFile.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				return context.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}
		}
	}
	
	/*
	 * Webservice call : Post the location id for the current game location to web service
	 * param : locId-location id
	 */
	public void addLocation(String locId)
	{
		// Posts the scanned location for the current game location and then shows the game message
		// screen with the reply's status code and the location's badge id; offline only a toast
		// shows.
		String accessToken = pref
				.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
						.name());

		if (util.isNetworkAvailable(this)) {
						// Nothing is posted when no game location is selected.
						if (currentGameLocation != null) {
							new PostLocationGameTask(this, accessToken, databaseHandler,
									new CompleteTask() {

										@Override
										public void completeTask(Object obj) {
											System.out.println("======AddLocation completeTask==============");
											// The task's result must be a ParseBadgeScore.
											ParseBadgeScore parse = (ParseBadgeScore) obj;
											Bundle bundle = new Bundle();
											bundle.putString("STATUSCODE", parse.statusCode);
											bundle.putString("BADGEID",
													currentGameLocation.badgeId);

											GameMessageFragment mGameMessageFragment = new GameMessageFragment();
											mGameMessageFragment.setArguments(bundle);
											util.startFragment(MainHome_Activity.this,
													mGameMessageFragment,
													"mGameMessageFragment", true);
										}
									}).execute(currentGameLocation.instanceId, locId);
						}
		} else {
			Toast.makeText(this, getResources().getString(R.string.nonet),
					Toast.LENGTH_SHORT).show();

		}
	}
	
	/*
	 * Methode used for dialog display
	 * params: title-dialog title
	 * text1-first text line
	 * text2-second text line
	 * isBeaconFind-whether a beacon was found
	 */ 
	public void customDialog(Context context, String title, String text1, String text2, boolean isBeaconFind) {
		// Plain two-line message dialog, made new on each call; OK only closes it.
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.custom_dialog);
		TextView tvTitleText = (TextView) dialog.findViewById(R.id.tv_title);
		tvTitleText.setText(title);
		TextView tvdialogText = (TextView) dialog.findViewById(R.id.tv_dialog_text);
		TextView tvdialogText1 = (TextView) dialog.findViewById(R.id.tv_dialog_text2);

		tvdialogText.setText(text1);
		tvdialogText1.setText(text2);
		TextView btnOk = (TextView) dialog.findViewById(R.id.btn_ok);
		// OK button coloured with the event's header-bar colour.
		btnOk.setBackgroundColor(util.currentevents.Branding.getHeaderBar());
	        
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();
	}
	
	/*
	 * Methode to get the  BEACON list which is match with major and minor
	 * params: major-beacon major
	 * minor -beacon minor
	 */
	public Beacon getBeaconname(int major, int minor)
	{

		// Returns the first stored beacon of the current event with this major and minor, or null
		// when none matches; it opens and closes the database itself.
		databaseHandler.open();
		ArrayList<Beacon> beaconlist = databaseHandler.getAllBEACON(
				util.currentevents.eventID, "", String.valueOf(major),
				String.valueOf(minor));
		databaseHandler.close();
		if ((beaconlist != null && beaconlist.size() > 0)) {
			return beaconlist.get(0);
		}
		return null;
	}
	
	/*
	 * Methode toget the  BEACON list which is match with major and minor
	 * params: major - beacon major
	 * minor - beacon minor
	 */
	public Beacon getBeaconnameMac(int major, int minor)
	{

		// Same lookup and result as getBeaconname.
		databaseHandler.open();
		ArrayList<Beacon> beaconlist = databaseHandler.getAllBEACON(
				util.currentevents.eventID, "", String.valueOf(major),
				String.valueOf(minor));
		databaseHandler.close();
		if ((beaconlist != null && beaconlist.size() > 0)) {
			return beaconlist.get(0);
		}
		return null;
	}
	
	/*
	 * Get path from uri
	 */
	private String getPath(Uri uri) {
		// managedQuery ties the cursor to the activity lifecycle, so it is not closed here; with
		// no cursor or no row the URI's own path is returned.
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		if (cursor != null) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			if (!cursor.moveToFirst())
				return uri.getPath();
			return cursor.getString(column_index);
		} else
			return uri.getPath();
	}
	
	/*
	 * Navigate to webfragment, which display the link
	 * params: titel-titile
	 * url-url to display in web view
	 * cameFrom-category from where called
	 */
	public void showInAppWebView(String titel, String url, String cameFrom) {
		// Bundles title, URL and origin for WebFragment, logs a banner hit with the URL for
		// analytics, then opens the fragment on the back stack.
		Bundle bnd = new Bundle();
		bnd.putString("TITLE", titel);
		bnd.putString("URL", url);
		if (cameFrom != null || cameFrom != "") {
			bnd.putString("CAMEFROM", cameFrom);
		}
		WebFragment mWebFragment = new WebFragment();
		mWebFragment.setArguments(bnd);
		url.substring(url.lastIndexOf('/') + 1);
		MyApplication.setGATracking(this, "Banners", "Website Hits", url, null);

		util.startFragment(this, mWebFragment, "new WebFragment()", true);
	}
	
	/*
	 * Method for running schedule background to get event database updated
	 */
	public void updateService() {
		// Makes a scheduler only when none is active, so repeated calls do not stack timers.
		if (service == null || service.isTerminated() || service.isShutdown()) {
			
			service = Executors.newSingleThreadScheduledExecutor();
			// Runs at once and then every BACKGROUND_UPDATE_INTERVAL seconds; a run does nothing
			// while a previous sync is still marked running, while offline, or while the app is in
			// the background.
			service.scheduleAtFixedRate(new Runnable() {
				
				@Override
				public void run() {
					
					if (!isRunningUpdate 
							&& util.isNetworkAvailable(MainHome_Activity.this)
							&& !isApplicationSentToBackground(MainHome_Activity.this)) {
						// Each completion path below has to clear this flag again, or every later
						// run skips its work.
						isRunningUpdate = true;
						if (util != null && util.user != null && util.user.userID != null) {
						
							new CheckUserAvailiablityTask(MainHome_Activity.this, new ProcessTask() {
								
								@Override
								public void completeTask() {
									
									// Status "1" leads to a forced logout: the server message
									// shows and, once logout reports status "1", the welcome login
									// replaces this screen.
									if(util.uservalidityStatus!=null && util.uservalidityStatus.equalsIgnoreCase("1")) {
										if(!isApplicationSentToBackground(MainHome_Activity.this))
										{
										Toast.makeText(getApplicationContext(), util.uservalidityMessage, Toast.LENGTH_SHORT).show();		
										
									  //logout User
										if (util != null && util.user != null && util.user.userID != null) {
									      new PostLogOutTask(MainHome_Activity.this, "", util.user.userID, new CompleteTask() {
									    @Override
									    public void completeTask(Object obj) {
									   ParseLogOut parseLogOut=(ParseLogOut)obj;
									   isRunningUpdate=false;
									   if(parseLogOut.StatusCode.equalsIgnoreCase("1")) {
										   isRunningUpdate=false;
										   Intent intnt= new Intent(MainHome_Activity.this, WelcomeLoginActivity.class);
									       startActivity(intnt);
									       finish();
										   	}
									     }
								      }).execute(util.user.RoleCode);
										}
										} else {
											isRunningUpdate = false;
										}
									}
									else {	
										
										if (util != null && util.user != null && util.user.userID != null) {
											// Refreshes the event list, then: no events left sends
											// the user to the welcome login; the current event
											// gone sends them to the event list; otherwise the
											// event data is downloaded.
											new EventTask(MainHome_Activity.this, databaseHandler, new ProcessTask() {
												
												@Override
												public void completeTask() {
													if (util != null && util.isAnyEventAvailiable(databaseHandler)) {
														if (!util.isCurrentEventAvailiable(databaseHandler, pref)) {
															Toast.makeText(
																	getApplicationContext(),
																	R.string.curr_event_no_access, Toast.LENGTH_LONG).show();
															pref.SavePreferences(
																	AppPreferences.Storage.CS_CURRENTEVENT
																			.name(), "");
															shutDownUpdateService();
															isRunningUpdate = false;
															Intent intent = new Intent(
																	MainHome_Activity.this,
																	EventListActivity.class);
															startActivity(intent);
															finish();
														} else {
															if (util.isNetworkAvailable(MainHome_Activity.this)) {
																try {
																	String mUserId = null;
																	if (util.user != null && util.user.userID != null && util.user.userID.trim().length() > 0) {
																		mUserId = util.user.userID;
																	}
																	String accessToken = null;
																	if (util.user != null && util.user.userID != null
																			&& util.user.userID.trim().length() > 0) {
																		accessToken = pref
																				.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
																						.name());
																	}
																	// The flag picks the generic download or the full
																	// data download; both end by clearing
																	// isRunningUpdate and fetching branding media.
																	if (UtilClass.IS_OPTIMIZED_SERVICE) {
																		new GenericDataDownloadTask(MainHome_Activity.this, false, "", databaseHandler, util.currentevents.eventID, util.user.userID,  new ProcessTask() {
																			
																			@Override
																			public void completeTask() {
																				isRunningUpdate = false;
																				if(util.user!=null && !UtilClass.isNullOrBlank(util.user.userID)) {
																					// Message and note counts are read again so badges
																					// reflect the downloaded data.
																					UtilClass.MSG_COUNT  =  databaseHandler.getAllMsgCount(util.currentevents.eventID, util.user.userID);
																					UtilClass.NTS_COUNT  =  databaseHandler.getAllNoteCount(util.currentevents.eventID, util.user.userID);
																					downloadEventMediaBackground(databaseHandler,
																					util.currentevents);
																				}
																			}
																		}).executeOnExecutor(
																				AsyncTask.THREAD_POOL_EXECUTOR);
																	} else {
																	
																		new DataDownloadTask(MainHome_Activity.this, false, accessToken, databaseHandler, util.currentevents.eventID, mUserId, new ProcessTask() {
																	
																			@Override
																			 public void completeTask() {
																				// The sync time is saved under the event id key as
																				// month, day, year and 12-hour time with AM or PM.
																				SimpleDateFormat sdf = new SimpleDateFormat(
																						"MMM d, yyyy h:mm a");
																				String dateTime = sdf
																						.format(new Date(
																								System.currentTimeMillis()));
																				pref.SavePreferences(
																						util.currentevents.eventID,
																						dateTime);
																				isRunningUpdate = false;
																				if(util.user!=null && !UtilClass.isNullOrBlank(util.user.userID)) {
																				downloadEventMediaBackground(
																						databaseHandler,
																						util.currentevents);
																				}
																			}
																		}).executeOnExecutor(
																				AsyncTask.THREAD_POOL_EXECUTOR);
																			}
																} catch (Exception e) {
																	e.printStackTrace();
																}
															} else {
																isRunningUpdate = false;
															}
														}
													} else {
														// With no events at all the sync stops, the stored
														// event is cleared and the welcome login replaces
														// this screen.
														shutDownUpdateService();
														pref.SavePreferences(
																AppPreferences.Storage.CS_CURRENTEVENT
																		.name(), "");
														Toast.makeText(
																getApplicationContext(),
																R.string.no_event_access,
																Toast.LENGTH_SHORT).show();

														Intent intent = new Intent(
																MainHome_Activity.this,
																WelcomeLoginActivity.class);
														isRunningUpdate = false;
														startActivity(intent);
														finish();
													}
												}
											}, false, "").executeOnExecutor(
													AsyncTask.THREAD_POOL_EXECUTOR,
													new String[] { util.user.userID, "","","","0","" });
										}
									}
									
								}
							}, false).execute();

						}

					}
				}
			}, 0, UtilClass.BACKGROUND_UPDATE_INTERVAL, TimeUnit.SECONDS);
		}
	}
	
	/*
	 * Method to download the event splash/branding media from server
	 * params: dbHandler-database handler
	 * event-current event 
	 */
	private void downloadEventMediaBackground(DataBaseHandler dbHandler,
			Event event) {
		// Reloads the current event first so branding uses the data just synced.
		dbHandler.open();
		if(dbHandler.getAllEvent(util.currentevents.eventID, util.user.userID) != null && !dbHandler.getAllEvent(util.currentevents.eventID, util.user.userID).isEmpty()) {
		 util.currentevents = dbHandler.getAllEvent(util.currentevents.eventID, util.user.userID).get(0);
		}
		// Looks for media sized for this screen, e.g. "1080px" by "1920px" on a 1080x1920 display,
		// and falls back to the 1080x1920 set when none match.
		ArrayList<EventMediaInfo> mlist = dbHandler.getSplashInfo(
				UtilClass.devicesize.x + "px",
				UtilClass.devicesize.y + "px", event.eventID);
		if(mlist == null || (mlist!=null && mlist.isEmpty())) {
			 mlist = dbHandler.getSplashInfo(
					"1080px",
					"1920px", event.eventID);
		}
		dbHandler.close();
		// Counters start from zero on each call.
		counter = 0;
		mediasize = 0;
		if(mlist!=null  && !mlist.isEmpty()) {
			// Counts media of types 1, 2, 3 and 5, the only types handled below; e.g. types 1, 3,
			// 4 and 5 give mediasize 3.
			for (EventMediaInfo mediaInfo : mlist) {
				if (mediaInfo.Type.equalsIgnoreCase("1") || mediaInfo.Type.equalsIgnoreCase("2") || mediaInfo.Type.equalsIgnoreCase("3") || mediaInfo.Type.equalsIgnoreCase("5")) {
					mediasize++;
				}
			}
			for (int i = 0; i < mlist.size(); i++) {
				counter = i;
				EventMediaInfo lEventMediaInfo = mlist.get(i);
				if(lEventMediaInfo.Type.equalsIgnoreCase("1") || lEventMediaInfo.Type.equalsIgnoreCase("2") || lEventMediaInfo.Type.equalsIgnoreCase("3") || lEventMediaInfo.Type.equalsIgnoreCase("5") ) {
				
					ArrayList<BrandingAsset> labrandingasset = dbHandler
							.getAllBrandingAsset(lEventMediaInfo.URI,
									lEventMediaInfo.Type,
									lEventMediaInfo.EventID);
					// A URI and type pair not yet in BrandingAsset is new: older rows of that type
					// for the event are deleted, the new pair is recorded and its download starts;
					// a known pair counts as already done.
					if (labrandingasset.isEmpty()) {

						// Quotes in the event id are escaped for the SQL literal
						String sqlmediainfo = "DELETE FROM BrandingAsset"
								+ " WHERE type='"
								+ lEventMediaInfo.Type
								+ "' AND EventId='"
								+ (lEventMediaInfo.EventID == null ? null : lEventMediaInfo.EventID.replace("'", "''"))
								+ "'";
						System.out.println("------DELETED-" + sqlmediainfo);
						dbHandler.ExecuteRequest(sqlmediainfo);
						DataBaseHandler.insertorupdateBrandingAsset(
								lEventMediaInfo.URI, lEventMediaInfo.Type,
								lEventMediaInfo.EventID);

							DownloadSplashTaskNew dTask = new DownloadSplashTaskNew(
									this, lEventMediaInfo,
									new ProcessTask() {

										@Override
										public void completeTask() {

											// util.downloadCount is shared by finished downloads
											// and known assets; branding refreshes once it reaches
											// mediasize while the app is in the foreground, e.g.
											// three media with one new and two known refresh after
											// the one download completes.
											util.downloadCount++;
											System.out
													.println("UtilClass.getInstance().downloadCount:"
															+ util.downloadCount);
											if (util.downloadCount == mediasize) {
												if (!isApplicationSentToBackground(MainHome_Activity.this) && !isRefresh) {
													isRefresh = true;
													util.downloadCount = 0;
													refreshEventBranding();
												}
											}
										}
									}, false);

							// Asynch task multiple download in parallel.
							dTask.executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR,
									new EventMediaInfo[0]);
							
						// Resumes the ticker in the foreground after each media entry.
						if(!isApplicationSentToBackground(MainHome_Activity.this)) {
							callCustomAnimator();
						}

					} else {

						util.downloadCount++;
						System.out.println("UtilClass.getInstance().downloadCount:"
								+ util.downloadCount);
						if (util.downloadCount == mediasize) {
							if (!isApplicationSentToBackground(MainHome_Activity.this) && !isRefresh) {
								isRefresh = true;
								util.downloadCount = 0;
								refreshEventBranding();
							}
						}
						if(!isApplicationSentToBackground(MainHome_Activity.this)) {
							callCustomAnimator();
						}

					}
				}
			}
		} else {
			// With no media for either size, branding refreshes straight away.
			System.out.println("No Splash Image found for Size:\n Width:"+ UtilClass.devicesize.x + "\n Height:" + UtilClass.devicesize.y);
			if (!isApplicationSentToBackground(MainHome_Activity.this) && !isRefresh) {
				isRefresh = true;
				refreshEventBranding();
			}
			if(!isApplicationSentToBackground(MainHome_Activity.this)) {
				callCustomAnimator();
			}
		}
	}

	/*
	 *  Methode for screen branding refresh/reload
	 */
	private void refreshEventBranding() {

		// Rebuilds the side menu unless it is open, saves the sync time, clears isRunningUpdate
		// and rebuilds the footer from the database.
		try {
			if (!isMenuOpen) {
				try {
					refreshMenu();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			isRefresh = false;
			SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy h:mm a");
			String dateTime = sdf.format(new Date(System.currentTimeMillis()));
			pref.SavePreferences(util.currentevents.eventID, dateTime);
			isRunningUpdate = false;
			// edit the footer menu
			populateFooterData();
			setFooterTab();
		} catch(Exception e){

		}
	}

	/**
	 * Stores the selected menu id in a static field shared with the side menu.
	 */
	public void setSelectedIndex(int selectedIndex) {
		UtilClass.selectedMenuIndex=selectedIndex;
	}



	/**
	 * Marks the id selected, expands it in the side menu and refreshes the adapter's button state
	 * before opening the screen; it returns true in every case.
	 */
	public boolean onOptionsItemSelectedForFooterMenu(int item) {

		setSelectedIndex(item);
		menuSlidingFragment.expandSubMenu(item);

		if ((menuSlidingFragment != null )&& (menuSlidingFragment.listSubAdapter != null)) {

			menuSlidingFragment.listSubAdapter.buttonClick();

		}

		onOptionsItemSelectedForDynamicMenu(item);

		return true;
	}

	/**
	 * Hides the soft keyboard before the side menu opens or closes.
	 */
	@Override
	public void toggle() {

		if (this.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
		sm.toggle();
	}

		/**
		 * Central screen switch by menu id: hides the keyboard, empties the back stack, resets the
		 * footer highlight and marks this id, clears shared flags, then starts the fragment for
		 * the id. Ids without a case, e.g. 19 or 25, leave the content cleared; it returns true in
		 * every case.
		 */
		public boolean onOptionsItemSelectedForDynamicMenu(int position) {

			if (getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0); // to hide key board when switching option
			}
			System.out.println("=======1======" + fragmentManager.getBackStackEntryCount());
			sm.setTouchModeAbove(1); // full-screen touch mode
			// popBackStack only schedules the pop; the loop with popBackStackImmediate empties the
			// stack at once, before the new fragment starts.
			fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			System.out.println("=======2======" + fragmentManager.getBackStackEntryCount());
			while (fragmentManager.getBackStackEntryCount() > 0) {
				System.out.println("=======3======" + fragmentManager.getBackStackEntryCount());
				fragmentManager.popBackStackImmediate();
			}
			System.out.println("=======4======" + fragmentManager.getBackStackEntryCount());
			resetFooterBar();
			setSelectedFooterTab(position);
			UtilClass.isServiceInvoked = false;
			util.isHeaderPositionSelected = false;
			ImageTransform.thePic = null;
			// Re-registers the connectivity receiver on every screen switch.
			checkInternetConnection();
			String extTag = "";
			switch (position) {
			case 5: // sessions

				UtilClass.ISDETAIL_CLICKED = false;

				// Sessions show a new SessionListFragment under the tag
				// "mSessionCatalog_Fragment".
				if (mSessionCatalog_Fragment == null) {
					mSessionCatalog_Fragment = new SessionCatalog_Fragment();
				}
				SessionListFragment mSessionListFragment = new SessionListFragment();
				util.startFragment(this, mSessionListFragment, "mSessionCatalog_Fragment", false);
				break;

			case 6: // speakers
				// Speakers get a new fragment on every visit.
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
				// The setting "TRUE" picks the in-app survey; any other value opens the survey
				// fragment.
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
				// Clears the photo category filter so the wall opens on all categories.
				util.selectedPhotoCategory = "-1";
				util.startFragment(this, mPhotoWall_Fragment, "mPhotoWall_Fragment", false);
				break;

			case 17: // video wall grid View
				System.out.println("menu_VideoWallGrid_Fragment");
				if (mVideoWallGrid_Fragment == null) {
					mVideoWallGrid_Fragment = new VideoWallGrid_Fragment();
				}
				util.selectedVideoCategory = "-1";
				util.startFragment(this, mVideoWallGrid_Fragment, "mVideoWallGrid_Fragment", false);
				break;

			case 18: // leaderboards - games
				System.out.println("icon_leaderboards");
				// The menu opens the leaderboard on tab "1"; the push path opens tab "3".
				mGames_LeaderboardFragment = new Games_LeaderboardFragment();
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
					// The no-image flag is cleared only when the profile fragment is first made.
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
			// Leaving the event: the menu fragment ends the activity, the stored current event is
			// cleared and the sync stops.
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
				// Logout is run by the side menu adapter.
				menuSlidingFragment.listSubAdapter.onlogout();
				break;

			case 41: // meetings
				System.out.println("mMeetingList_Fragment");

				// New-style meetings get a new MeetingViewFragment on each visit; the older list
				// fragment is reused.
				if(meetingConfigurationAttendee.IsNewMeeting.equalsIgnoreCase("TRUE"))
				{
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

				// Title from the header caption of menu 50; the page address carries event and
				// user ids, so a logged-in user is needed.
				String titel = databaseHandler.getHeaderCaptionforList(util.currentevents.eventID, String.valueOf(50));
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

				// Same as case 5, but the session list gets the argument "ADMIN" set to "2".
				UtilClass.ISDETAIL_CLICKED = false;

				if (mSessionCatalog_Fragment == null) {
					mSessionCatalog_Fragment = new SessionCatalog_Fragment();
				}
				 mSessionListFragment = new SessionListFragment();

				 Bundle mbundle=new Bundle();
				 mbundle.putString("ADMIN", "2");
				 mSessionListFragment.setArguments(mbundle);
				util.startFragment(this, mSessionListFragment, "mSessionCatalog_Fragment", false);
				break;

			}

			return true;
		}
    /**
     * Fragments register for beacon and data callbacks through these setters; each replaces the
     * previous listener, and passing null stops the callback.
     */
    public void setTreasureHuntInterfaceListener(TreasureHuntInterface listener){
        this.mTreasureHuntInterface=listener;
    }
    public void setAttendeeListener(AttendeeInterface listener){
        this.attendeeInterface=listener;
    }
    public void setBeaconLocationListener(BeaconLocationListener mBeaconLocationListener) {
        this.mBeaconLocationListener = mBeaconLocationListener;
    }
    public void setMyInterfaceListener(MyInterface listener){
        this.myInterface=listener;
    }
    public void setRefreshDataInterfaceListener(RefreshDataInterface listener){
        this.mRefreshDataInterface=listener;
    }

    /**
     * Reloads the current event and user from preferences and the database, then rebuilds the
     * footer items and the id-to-slot map from the event's footer menus in query order. Each icon
     * is decoded from the menu's local file, and a missing file gives a null bitmap and an empty
     * icon. Only SQLException is caught here.
     */
    public void populateFooterData() {
        try {
            databaseHandler.open();
            String eventID = pref.LoadPreferences(AppPreferences.Storage.CS_CURRENTEVENT.name());
            String storedUserID = pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ID.name());
            ArrayList<Event> originalEventList = databaseHandler.getAllEvent(eventID, storedUserID);
            ProfileUser user = databaseHandler.getUserByID(storedUserID, "");
            // The user comes from the stored login id and replaces util.user on each call.
            util.user = user;
            if (originalEventList != null && !originalEventList.isEmpty()) {
                util.currentevents = originalEventList.get(0);
            }

            footerDataHeader.clear();
            ArrayList<Menu> arr_conflist = databaseHandler.populateFooter(util.currentevents.eventID);
            organiseFooter.clear();
            for (int d = 0; d < arr_conflist.size(); d++) {
                Menu menu = arr_conflist.get(d);
                // Slot numbers start at 1, e.g. the third footer menu is slot 3.
                organiseFooter.put(Integer.parseInt(menu.menuID), d+1);
                String fileImagePathforSub = menu.MenuLocalPath;
                Bitmap bmpforSub = BitmapFactory.decodeFile(fileImagePathforSub);
                footerDataHeader.add(new MoreItemNew(menu.menuName, bmpforSub, Integer.parseInt(menu.menuID), 0));
            }
            databaseHandler.close();
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills slots 1 to n for n footer items with label, icon and badge; the switch has no case
     * above 5, so more items fill nothing. Badges get a rounded background in the top-bar colour
     * and are hidden unless UtilClass.SHOW_BELL, and the shared selected index is highlighted
     * again.
     */
    public void setFooterTab() {

        if (!footerDataHeader.isEmpty()) {
            view1.setVisibility(View.VISIBLE);

            GradientDrawable shape = new GradientDrawable();
            // The radius far exceeds the badge size, so the badge corners are fully rounded.
            shape.setCornerRadius(270);
            shape.setColor(util.currentevents.Branding.getTopBar());

            switch (footerDataHeader.size()) {
                case 1:
                    place1.setVisibility(View.VISIBLE);
                    txt_place1.setText(footerDataHeader.get(0).arr_name);
                    img_place1.setImageBitmap(footerDataHeader.get(0).arr_img);
                    img_place1.setColorFilter(getResources().getColor(R.color.footer_icon_color));

                    tv_badge1.setBackground(shape);
                    break;
                case 2:
                    place1.setVisibility(View.VISIBLE);
                    txt_place1.setText(footerDataHeader.get(0).arr_name);
                    img_place1.setImageBitmap(footerDataHeader.get(0).arr_img);
                    place2.setVisibility(View.VISIBLE);
                    txt_place2.setText(footerDataHeader.get(1).arr_name);
                    img_place2.setImageBitmap(footerDataHeader.get(1).arr_img);

                    img_place1.setColorFilter(getResources().getColor(R.color.footer_icon_color));
                    img_place2.setColorFilter(getResources().getColor(R.color.footer_icon_color));

                    tv_badge1.setBackground(shape);
                    tv_badge2.setBackground(shape);
                    break;
                case 3:
                    place1.setVisibility(View.VISIBLE);
                    txt_place1.setText(footerDataHeader.get(0).arr_name);
                    img_place1.setImageBitmap(footerDataHeader.get(0).arr_img);
                    place2.setVisibility(View.VISIBLE);
                    txt_place2.setText(footerDataHeader.get(1).arr_name);
                    img_place2.setImageBitmap(footerDataHeader.get(1).arr_img);
                    place3.setVisibility(View.VISIBLE);
                    txt_place3.setText(footerDataHeader.get(2).arr_name);
                    img_place3.setImageBitmap(footerDataHeader.get(2).arr_img);

                    img_place1.setColorFilter(getResources().getColor(R.color.footer_icon_color));
                    img_place2.setColorFilter(getResources().getColor(R.color.footer_icon_color));
                    img_place3.setColorFilter(getResources().getColor(R.color.footer_icon_color));

                    tv_badge1.setBackground(shape);
                    tv_badge2.setBackground(shape);
                    tv_badge3.setBackground(shape);
                    break;
                case 4:
                    place1.setVisibility(View.VISIBLE);
                    txt_place1.setText(footerDataHeader.get(0).arr_name);
                    img_place1.setImageBitmap(footerDataHeader.get(0).arr_img);
                    place2.setVisibility(View.VISIBLE);
                    txt_place2.setText(footerDataHeader.get(1).arr_name);
                    img_place2.setImageBitmap(footerDataHeader.get(1).arr_img);
                    place3.setVisibility(View.VISIBLE);
                    txt_place3.setText(footerDataHeader.get(2).arr_name);
                    img_place3.setImageBitmap(footerDataHeader.get(2).arr_img);
                    place4.setVisibility(View.VISIBLE);
                    txt_place4.setText(footerDataHeader.get(3).arr_name);
                    img_place4.setImageBitmap(footerDataHeader.get(3).arr_img);

                    img_place1.setColorFilter(getResources().getColor(R.color.footer_icon_color));
                    img_place2.setColorFilter(getResources().getColor(R.color.footer_icon_color));
                    img_place3.setColorFilter(getResources().getColor(R.color.footer_icon_color));
                    img_place4.setColorFilter(getResources().getColor(R.color.footer_icon_color));

                    tv_badge1.setBackground(shape);
                    tv_badge2.setBackground(shape);
                    tv_badge3.setBackground(shape);
                    tv_badge4.setBackground(shape);
                    break;
                case 5:
                    place1.setVisibility(View.VISIBLE);
                    txt_place1.setText(footerDataHeader.get(0).arr_name);
                    img_place1.setImageBitmap(footerDataHeader.get(0).arr_img);
                    place2.setVisibility(View.VISIBLE);
                    txt_place2.setText(footerDataHeader.get(1).arr_name);
                    img_place2.setImageBitmap(footerDataHeader.get(1).arr_img);
                    place3.setVisibility(View.VISIBLE);
                    txt_place3.setText(footerDataHeader.get(2).arr_name);
                    img_place3.setImageBitmap(footerDataHeader.get(2).arr_img);
                    place4.setVisibility(View.VISIBLE);
                    txt_place4.setText(footerDataHeader.get(3).arr_name);
                    img_place4.setImageBitmap(footerDataHeader.get(3).arr_img);
                    place5.setVisibility(View.VISIBLE);
                    txt_place5.setText(footerDataHeader.get(4).arr_name);
                    img_place5.setImageBitmap(footerDataHeader.get(4).arr_img);

                    img_place1.setColorFilter(getResources().getColor(R.color.footer_icon_color));
                    img_place2.setColorFilter(getResources().getColor(R.color.footer_icon_color));
                    img_place3.setColorFilter(getResources().getColor(R.color.footer_icon_color));
                    img_place4.setColorFilter(getResources().getColor(R.color.footer_icon_color));
                    img_place5.setColorFilter(getResources().getColor(R.color.footer_icon_color));

                    tv_badge1.setBackground(shape);
                    tv_badge2.setBackground(shape);
                    tv_badge3.setBackground(shape);
                    tv_badge4.setBackground(shape);
                    tv_badge5.setBackground(shape);
                    break;
            }

            if (!UtilClass.SHOW_BELL) {
                tv_badge1.setVisibility(View.GONE);
                tv_badge2.setVisibility(View.GONE);
                tv_badge3.setVisibility(View.GONE);
                tv_badge4.setVisibility(View.GONE);
                tv_badge5.setVisibility(View.GONE);
            }

            // Highlights the slot holding the shared selected id, if any.
            setSelectedFooterTab(UtilClass.selectedMenuIndex);
        }
    }

    //set particular child item tab footer...
    public void setSelectedFooterTab(int item){

        //set branding color...
        if(util.currentevents !=null && util.currentevents.Branding!=null) {
            // Looks the menu id up in organiseFooter; an id not in the footer changes nothing,
            // which is why callers run resetFooterBar first. E.g. id 13 in slot 2 tints place2's
            // icon and label in the icon-back colour on a white background.
            EventBranding ev = util.currentevents.Branding;
            if (ev != null && organiseFooter != null && organiseFooter.get(item) != null) {
                switch (organiseFooter.get(item)) {
                    case 1:
                        img_place1.setColorFilter(util.currentevents.Branding.getIconback());
                        txt_place1.setTextColor(ev.getIconback());
                        place1.setBackgroundColor(getResources().getColor(R.color.white));
                        break;
                    case 2:
                        img_place2.setColorFilter(util.currentevents.Branding.getIconback());
                        txt_place2.setTextColor(ev.getIconback());
                        place2.setBackgroundColor(getResources().getColor(R.color.white));
                        break;
                    case 3:
                        img_place3.setColorFilter(util.currentevents.Branding.getIconback());
                        txt_place3.setTextColor(ev.getIconback());
                        place3.setBackgroundColor(getResources().getColor(R.color.white));
                        break;
                    case 4:
                        img_place4.setColorFilter(util.currentevents.Branding.getIconback());
                        txt_place4.setTextColor(ev.getIconback());
                        place4.setBackgroundColor(getResources().getColor(R.color.white));
                        break;
                    case 5:
                        img_place5.setColorFilter(util.currentevents.Branding.getIconback());
                        txt_place5.setTextColor(ev.getIconback());
                        place5.setBackgroundColor(getResources().getColor(R.color.white));
                        break;
                }
            }
        }
    }

    /**
     * Returns every slot to the default icon colour, a transparent background and the default
     * label colour.
     */
    public void resetFooterBar() {
        img_place1.setColorFilter(getResources().getColor(R.color.footer_icon_color));
        img_place2.setColorFilter(getResources().getColor(R.color.footer_icon_color));
        img_place3.setColorFilter(getResources().getColor(R.color.footer_icon_color));
        img_place4.setColorFilter(getResources().getColor(R.color.footer_icon_color));
        img_place5.setColorFilter(getResources().getColor(R.color.footer_icon_color));

        place1.setBackgroundColor(Color.TRANSPARENT);
        place2.setBackgroundColor(Color.TRANSPARENT);
        place3.setBackgroundColor(Color.TRANSPARENT);
        place4.setBackgroundColor(Color.TRANSPARENT);
        place5.setBackgroundColor(Color.TRANSPARENT);

        txt_place1.setTextColor(getResources().getColor(R.color.footer_icon_color));
        txt_place2.setTextColor(getResources().getColor(R.color.footer_icon_color));
        txt_place3.setTextColor(getResources().getColor(R.color.footer_icon_color));
        txt_place4.setTextColor(getResources().getColor(R.color.footer_icon_color));
        txt_place5.setTextColor(getResources().getColor(R.color.footer_icon_color));
    }

    /**
     * Overload taking an id; it only switches the sliding menu to full-screen touch mode and
     * returns true.
     */
    public boolean onOptionsItemSelected(int item) {
        // full-screen touch mode for the sliding menu
        sm.setTouchModeAbove(1);
        return true;
    }

    /**
     * Item id 1 toggles the sliding menu; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean selfHandledFlag;

        switch (item.getItemId()) {
            case 1:
                sm.toggle();
                selfHandledFlag = true;
                break;
            default:
                selfHandledFlag = super.onOptionsItemSelected(item);
                break;
        }

        return selfHandledFlag;
    }

    /**
     * Only an AgendaList_Fragment is refreshed; other fragments are ignored.
     */
    @Override
    public void onDataUpdated(Fragment frag) {
        if (frag instanceof AgendaList_Fragment) {
            System.out.println("======updating AgendaList_Fragment=============");
            ((AgendaList_Fragment) frag).doUpdateScreen();
        }
    }

    /**
     * Re-reads the side menu data and redraws both its lists; listSubAdapter and listMainAdapter
     * must already exist.
     */
    public void refreshMenu() {

        if(menuSlidingFragment!=null) {
            menuSlidingFragment.populateData();
            menuSlidingFragment.listSubAdapter.notifyDataSetChanged();
            menuSlidingFragment.listMainAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces dialogError with a new Bluetooth prompt in the event's font colour; OK opens the
     * Bluetooth settings and Cancel only closes it.
     */
    public void showBluetoothMessage() {

        dialogError = new Dialog(mContext);
        dialogError.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogError.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogError.setContentView(R.layout.custom_bluetooth_dialog);

        TextView tv_dialog_text = (TextView) dialogError.findViewById(R.id.tv_dialog_text);
        tv_dialog_text.setText("Please enable bluetooth to access this feature");

        TextView btnOk = (TextView) dialogError.findViewById(R.id.text_ok);
        final TextView btncancel = (TextView) dialogError.findViewById(R.id.text_cancel);

        btncancel.setTextColor(util.currentevents.Branding.getFont());
        btnOk.setTextColor(util.currentevents.Branding.getFont());
        ((TextView) dialogError.findViewById(R.id.tv_app_name)).setTextColor(util.currentevents.Branding.getFont());
        dialogError.findViewById(R.id.v_sep).setBackgroundColor(util.currentevents.Branding.getFont());
        // if button is clicked, close the custom dialog
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (dialogError != null && !isFinishing()) {
                        dialogError.cancel();
                        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                        startActivity(intent);
                    }
                } catch (Exception ee) {

                }
            }
        });
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (dialogError != null && !isFinishing()) {
                        dialogError.cancel();
                    }
                } catch (Exception ee) {
                    dialogError.cancel();
                }

            }
        });
        dialogError.show();

    }

    /**
     * Uses the first media of type "3" for this screen size, or for 1080x1920, as the tab host
     * background image; with none, the event's stored background colour is put on pView instead.
     * E.g. URI ".../bg_main.png" becomes "<splash folder>/bg_main.png".
     */
    public void setBackground(View pView) {
        String eventID;
        int bacType = 1;
        try {
            eventID = pref.LoadPreferences(AppPreferences.Storage.CS_CURRENTEVENT.name());

            databaseHandler.open();
            EventMediaInfo evtmediainfo = null;
            /*Set Background image for Device*/
            ArrayList<EventMediaInfo> mlist = databaseHandler.getSplashInfo(UtilClass.devicesize.x + "px", UtilClass.devicesize.y + "px", util.currentevents.eventID);
            if (mlist == null || (mlist != null && mlist.isEmpty())) {
                mlist = databaseHandler.getSplashInfo("1080px", "1920px", util.currentevents.eventID);
            }
            databaseHandler.close();

            if (mlist != null) {
                for (int i = 0; i < mlist.size(); i++) {
                    evtmediainfo = mlist.get(i);
                    // The loop stops at the first type "3", leaving evtmediainfo on that entry.
                    if (evtmediainfo.Type.equals("3")) {
                        bacType = 2;
                        break;
                    } else {
                        bacType = 1;
                    }
                }
            }

            if (bacType == 2) {
                String extension = evtmediainfo.URI.substring(evtmediainfo.URI.lastIndexOf(".") + 1).trim();
                String fullfileName = evtmediainfo.URI.substring(evtmediainfo.URI.lastIndexOf('/') + 1, evtmediainfo.URI.length());
                String fName = fullfileName.substring(0, fullfileName.lastIndexOf('.'));
                String fileName = fName;
                // The file is read from the event's splash folder by its original name and
                // extension.
                String path = util.setMckSplashDirpath("", evtmediainfo.folderName, eventID) + "/" + fileName + "." + extension;
                tabhost.setBackground(Drawable.createFromPath(path));
            } else if (bacType == 1) {
                databaseHandler.open();
                String backColor = databaseHandler.getBackColor(eventID);
                // A stored colour text that Color.parseColor rejects throws and is caught below.
                if (backColor != null) {
                    pView.setBackgroundColor(Color.parseColor(backColor));
                }
                databaseHandler.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs the Base64 SHA-1 digest of each signing certificate of this package; a missing package
     * or algorithm is ignored.
     */
    public static void showHashKey(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    "ws.e2m.inerativa",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.v("KeyHash: ",Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }
    /**
     * Resumes the ticker view in the header.
     */
    public void callCustomAnimator() {
        ticker = (CustomAnimator) findViewById(R.id.ticker);
        ticker.resumeTicker();
    }

    /**
     * Unregisters any previous receiver and registers a new one for connectivity broadcasts; the
     * banner hides only for the CONNECTED state, and shows for every other state.
     */
    public void checkInternetConnection(){
        if(br!=null){
            unregisterReceiver(br);
            br=null;
        }
        br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bx = intent.getExtras();
                // The broadcast's "networkInfo" extra holds the state of the network that changed.
                NetworkInfo nwInfo = bx.getParcelable("networkInfo");
                NetworkInfo.State state = nwInfo.getState();
                Log.d("TEST Internet", nwInfo.toString()+" "+state.toString());
                if(state== NetworkInfo.State.CONNECTED){

                    include_no_internet.setVisibility(View.GONE);
                }
                else
                {

                    include_no_internet.setVisibility(View.VISIBLE);
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        try {
            // Registration failures are only printed.
            registerReceiver(br, intentFilter);
        }
        catch (IllegalArgumentException e){
            e.printStackTrace();
        }
    }

    /**
     * Static receiver that updates the unread count through the static tv_notif_count, so it
     * relies on onCreate having set that view and on UtilClass holding a current event and user.
     */
    public static class NotificationReceiver extends BroadcastReceiver
    {
        DataBaseHandler dBaseHandler;
        UtilClass mutil;

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Hidden first and shown again only when unread notifications exist.
            tv_notif_count.setVisibility(View.GONE);
            dBaseHandler = DataBaseHandler.getInstance(context);
            mutil = UtilClass.getInstance(false);
            ArrayList<Notification> notificationslist = dBaseHandler.getAllNotification(mutil.currentevents.eventID, mutil.user.userID, "1", "", "");
            if (notificationslist != null && !notificationslist.isEmpty()) {
                tv_notif_count.setVisibility(View.VISIBLE);
                tv_notif_count.setText("" + notificationslist.size());
            }
        }
    };

    /**
     * Compares the package of the top activity in the most recent task with this app's package,
     * then asks UtilClass, which also checks this app's process (newer Android returns only the
     * caller's own tasks). Returns true when another package is on top or the process is not in
     * the foreground. An empty task list and a missing process entry count as foreground.
     */
    public static boolean isApplicationSentToBackground(final Context context) {
        // getRunningTasks(1) asks for the most recent task only.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return UtilClass.isApplicationSentToBackground(context);
    }
}
