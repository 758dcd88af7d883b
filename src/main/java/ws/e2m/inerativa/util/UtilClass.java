package ws.e2m.inerativa.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.DownloadSplashTaskNew;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.asynctask.PushDeviceInfoTask;
import ws.e2m.inerativa.asynctask.RegisterUserActionTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.AroundMeBeacon;
import ws.e2m.inerativa.models.Banner;
import ws.e2m.inerativa.models.Disclaimer;
import ws.e2m.inerativa.models.EntityOptions;
import ws.e2m.inerativa.models.Event;
import ws.e2m.inerativa.models.EventMediaInfo;
import ws.e2m.inerativa.models.Itinerary;
import ws.e2m.inerativa.models.Meeting;
import ws.e2m.inerativa.models.MeetingDateTime;
import ws.e2m.inerativa.models.MeetingLocation;
import ws.e2m.inerativa.models.MeetingSubTopic;
import ws.e2m.inerativa.models.MeetingTime;
import ws.e2m.inerativa.models.MeetingTopic;
import ws.e2m.inerativa.models.ProfileImage;
import ws.e2m.inerativa.models.ProfileUser;
import ws.e2m.inerativa.models.Session;
import ws.e2m.inerativa.models.Speaker;
import ws.e2m.inerativa.models.WsBeacon;
import ws.e2m.inerativa.networkhandler.CS_Exception;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.GenericParser;
import ws.e2m.inerativa.parser.ParseBookmark;
import ws.e2m.inerativa.screens.DisclaimerActivity;
import ws.e2m.inerativa.screens.EventSplashScreenActivity;
import ws.e2m.inerativa.screens.EventWelcomeScreenActivity;
import ws.e2m.inerativa.screens.MainHome_Activity;

/**
 * The app's shared helper and state holder. One instance (getInstance) carries the current event
 * and user and the values the screens hand to each other; the static members are the app's
 * settings, the shared lists and the text, date, device, file and network helpers.
 */
public class UtilClass {

	private static UtilClass instance;

	// ------------------------------------------------------------------ settings

	/** Header values HttpManager sends with every request. */
	public static String PROJECT_NAME = "Inerativa";
	/** The app's versionName and versionCode; read from the package once a Context is seen. */
	public static String CURRENT_VERSION = "1.0";
	public static String CURRENT_BUILD_VERSION = "1";
	public static String OS_TYPE = "Android";
	/** The display size in pixels. */
	public static String SCREEN_X = "";
	public static String SCREEN_Y = "";

	/** The date the server sends for "no date". */
	public static String BLANK_DATE = "1900-01-01 00:00:00";
	/** The server's date format, which the event dates use. */
	public static String inputDateFormat = "yyyy-MM-dd HH:mm:ss";
	/** The date format of the selected event (EventAdapter keeps it up to date). */
	public static String DATEFORMAT = "dd MMM yyyy";
	public static String FLURY_API_KEY = "YOUR_FLURRY_API_KEY";
	/** The app's folder under the external storage root. */
	public static String rootName = "Inerativa";
	/** The category value that stands for "no category". */
	public static String NO_PHOTO_CATEGORY = "No Category";
	public static String NO_RESOURCE_CATEGORY = "No Category";
	public static String NO_VIDEO_CATEGORY = "No Category";

	/** Rows the parsers write to the database in one batch. */
	public static int DATA_BLOCK_SIZE = 100;
	/** JPEG quality of the pictures the app saves and uploads. */
	public static int IMAGE_QUALITY = 80;
	/** Rows one page of the paged lists holds. */
	public static int PaginationCount = 20;
	/** Seconds between two runs of the background refresh. */
	public static long BACKGROUND_UPDATE_INTERVAL = 300;
	/** The largest video, in bytes, that can be uploaded. */
	public long MAX_VIDEO_SIZE = 20L * 1024 * 1024;
	/** The longest side, in pixels, of an uploaded picture. */
	private static final int MAX_IMAGE_SIDE = 1200;
	/** The longest side, in pixels, a camera picture is decoded to. */
	private static final int MAX_DECODE_SIDE = 1024;
	/** Minutes ahead the seating lookup looks for the next session. */
	private static final int SEATING_LOOKAHEAD_MINUTES = 60;

	public static boolean IS_OPTIMIZED_SERVICE = true;
	public static boolean IS_SERVICE_BACKGROUND = true;
	public static boolean IS_REGISTER = true;
	public static boolean IS_PDF_ENCRYPTED = true;
	public static boolean OLD_PDF_ENCRYPTED = false;
	public static boolean isAmazonServerUse = false;
	public static boolean isHttpsEnable = true;
	public static boolean isEncryptionEnable = true;
	public static boolean isVideoWallIncluded = true;
	public static boolean SHOW_BELL = true;

	/** Matches a hashtag such as "#event_2"; the mention pattern of the adapters with '#'. */
	public static Pattern tagMatcher = Pattern.compile("[#]+[A-Za-z0-9-_]+\\b");

	/** The push sender id; GCMIntentService's worker thread carries the same value. */
	private static final String GCM_SENDER_ID = "000000000000";
	private static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_DEVICE_ID = "device_id";
	/** Where uploads go when isAmazonServerUse is set, and the file-info handler. */
	private static final String AMAZON_URL = "https://s3-eu-west-1.amazonaws.com/example-video-bucket/";
	private static final String FILE_UPLOADER_URL = "https://uploads.example/FileUploader.ashx";
	/** The access token the data requests send, as GenericDataDownloadTask does. */
	private static final String DATA_ACCESS_TOKEN = "YOUR_ACCESS_TOKEN";
	private static final String REVISION_BEFORE_FIRST = "2014-03-07 19:42:40";
	private static final String ASSETS_MENU_ICONS = "menu_icons";
	private static final String ASSETS_ALL_EVENTS = "all_events";
	private static final int HTTP_TIMEOUT = 100000;

	// ------------------------------------------------------------------ shared state

	public static String CURRENT_EVENT_NAME_GA = "";
	public static String CURRENT_EXHIBITOR_NAME = "";
	public static String userQRGamePath = "";
	public static String description = "";
	public static String image_path = "";
	public static String meeting = "GRID";
	public static String message = "";
	public static String isSuccess = "";
	public static String photo_up = "";
	public static String video_up = "";
	public static String pWall = "GRID";
	public static String vWall = "GRID";
	public static String vlib = "GRID";
	public static String sessionName = "";
	public static String ShowVerticalImage = "";
	public static String timeLimitSTR = "5";
	public static long timeLimit = 5;
	/** The Twitter OAuth verifier the sign-in screen hands back. */
	public static String verifier = "";

	public static int MSG_COUNT = 0;
	public static int NTS_COUNT = 0;
	public static int selectedMenuIndex = 1;
	public static int mMeetingStatusIndex = 0;

	public static boolean checkAll = false;
	public static boolean editingProfileImage = false;
	public static boolean IS__END_TIME_CLICK = false;
	public static boolean is_grid = true;
	public static boolean IS_START_TIME_CLICK = false;
	public static boolean IS_TIME_CLICK = false;
	public static boolean isPhotoTaken = false;
	public static boolean isProfileImage = false;
	public static boolean isServiceInvoked = false;
	public static boolean mAnimatingEnd = false;
	public static boolean noProfileImage = false;
	public static boolean IS_QR_RES = false;
	public static boolean ISBUSINESS_CARD = false;
	public static boolean ISDETAIL_CLICKED = false;

	public static Point devicesize;

	public static ArrayList<String> filterKeyWords = new ArrayList<String>();
	public static ArrayList<String> UserKeyWords = new ArrayList<String>();
	public static ArrayList<String> listMajorOnly = new ArrayList<String>();
	public static ArrayList<String> pImageDeletedIds = new ArrayList<String>();
	public static ArrayList<String> pImageDeletedPos = new ArrayList<String>();
	public static ArrayList<String> userImages = new ArrayList<String>();
	public static ArrayList<Map<String, Long>> listMajor = new ArrayList<Map<String, Long>>();
	public static List<ProfileImage> myPrflImages = new ArrayList<ProfileImage>();
	public static HashMap<String, Integer> quicKScroll = new HashMap<String, Integer>();
	public static ArrayList<MeetingDateTime> mMeetingDateList = new ArrayList<MeetingDateTime>();
	public static ArrayList<MeetingLocation> mMeetingLocationList = new ArrayList<MeetingLocation>();
	public static ArrayList<MeetingSubTopic> mMeetingSubTopicList = new ArrayList<MeetingSubTopic>();
	public static ArrayList<MeetingTime> mMeetingTimeAvailibiltyList = new ArrayList<MeetingTime>();
	public static ArrayList<MeetingTopic> mMeetingTopicList = new ArrayList<MeetingTopic>();
	/** Beacons in range, by MAC address. */
	public static Hashtable<String, WsBeacon> arrayBeaconInrange = new Hashtable<String, WsBeacon>();
	public static Hashtable<String, WsBeacon> arrayBeaconInrangeTest = new Hashtable<String, WsBeacon>();
	public static Hashtable<String, AroundMeBeacon> arrayAroundBeaconInrange = new Hashtable<String, AroundMeBeacon>();

	private static boolean appInfoRead = false;

	static {
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		devicesize = new Point(metrics.widthPixels, metrics.heightPixels);
		SCREEN_X = String.valueOf(metrics.widthPixels);
		SCREEN_Y = String.valueOf(metrics.heightPixels);
	}

	public Event currentevents;
	public ProfileUser user;
	public MainHome_Activity activity;
	/** The PDF decryption key GetFileDecryptionKeyTask fetched. */
	public byte[] encbyte = new byte[0];

	public String checkInParam = "";
	public String comingFrom = "";
	public String screenID = "-1";
	public String selectedPhotoCategory = "-1";
	public String selectedVideoCategory = "-1";
	public String uservalidityMessage = "";
	public String uservalidityStatus = "";

	public int SCREEN_WIDTH;
	public int SCREEN_HEIGHT;
	public int downloadCount = 0;
	public int onlineAttendee = 0;
	public int currFloorScrXpos = 0;
	public int currFloorScrYpos = 0;

	public boolean IS_HASHAT_CLICKED = false;
	public boolean isCheckedIn = false;
	public boolean isEventBannerVisible = false;
	public boolean isHeaderPositionSelected = false;
	/**
	 * Whether the home screen runs with the tablet panes. It builds the phone layout only (the
	 * list pane the tablet branches use is never set up), so every device runs as a phone.
	 */
	public boolean isTablet = false;
	public boolean mAnimating = false;
	public boolean hasanyEvent = false;
	public boolean hascurreventavailiable = false;

	private UtilClass() {
		SCREEN_WIDTH = devicesize.x;
		SCREEN_HEIGHT = devicesize.y;
	}

	public static synchronized UtilClass getInstance() {
		if (instance == null) {
			instance = new UtilClass();
		}
		return instance;
	}

	/**
	 * With reset true the shared instance is replaced by a new, empty one; false returns the
	 * current instance, as getInstance() does.
	 */
	public static synchronized UtilClass getInstance(boolean reset) {
		if (reset || instance == null) {
			instance = new UtilClass();
		}
		return instance;
	}

	// ------------------------------------------------------------------ text

	/** True for null, for text of only white space, and for the JSON null text "null". */
	public static boolean isNullOrBlank(String value) {
		return value == null || value.trim().length() == 0 || value.trim().equalsIgnoreCase("null");
	}

	public static boolean emailValidation(String email) {
		return !isNullOrBlank(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
	}

	/** Drops the trailing commas of a list such as "1,2,3,". */
	public static String removeCommaAtEnd(String value) {
		if (value == null) {
			return null;
		}
		String result = value.trim();
		while (result.endsWith(",")) {
			result = result.substring(0, result.length() - 1).trim();
		}
		return result;
	}

	/** Removes the HTML tags and decodes the entities, keeping the text. */
	public static String removeHTML(String html) {
		if (html == null) {
			return "";
		}
		String text = html.replaceAll("(?i)<br\\s*/?>", " ").replaceAll("<[^>]*>", "");
		return Html.fromHtml(text).toString().trim();
	}

	/** The text that the HTML shows. */
	public static String stripHtml(String html) {
		if (html == null) {
			return "";
		}
		return Html.fromHtml(html).toString().trim();
	}

	/**
	 * The short name of a time zone name: the initials of its words, with anything in brackets
	 * left out. "India Standard Time" gives "IST", "(UTC-05:00) Eastern Time (US & Canada)" gives
	 * "ET". A name with no words is returned as it is.
	 */
	public static String manipulateString(String zoneName) {
		if (isNullOrBlank(zoneName)) {
			return "";
		}
		String words = zoneName.replaceAll("\\([^)]*\\)", " ").trim();
		StringBuilder shortName = new StringBuilder();
		for (String word : words.split("\\s+")) {
			if (word.length() > 0 && Character.isLetter(word.charAt(0))) {
				shortName.append(Character.toUpperCase(word.charAt(0)));
			}
		}
		return shortName.length() > 0 ? shortName.toString() : zoneName.trim();
	}

	/** The initials shown in place of a missing picture: "Jane", "Doe" gives "JD". */
	public static String manipulateStringNoImage(String first, String second) {
		StringBuilder initials = new StringBuilder();
		if (!isNullOrBlank(first)) {
			initials.append(Character.toUpperCase(first.trim().charAt(0)));
		}
		if (!isNullOrBlank(second)) {
			initials.append(Character.toUpperCase(second.trim().charAt(0)));
		}
		return initials.toString();
	}

	/** The value under key as text, or "" when it is missing or JSON null. */
	public static String getJsonValue(JSONObject object, String key) {
		if (object == null || key == null || object.isNull(key)) {
			return "";
		}
		String value = object.optString(key);
		return isNullOrBlank(value) ? "" : value.trim();
	}

	/**
	 * Joins the image paths of a BannerImages array with "||", the separator the detail screens
	 * split on. A missing array gives "".
	 */
	public static String getBannerImages(JSONArray images) {
		StringBuilder joined = new StringBuilder();
		if (images != null) {
			for (int i = 0; i < images.length(); i++) {
				String path = images.optString(i);
				if (!isNullOrBlank(path)) {
					if (joined.length() > 0) {
						joined.append("||");
					}
					joined.append(path.trim());
				}
			}
		}
		return joined.toString();
	}

	/** The "|"-separated liked-by list with the current user added (liked) or removed. */
	public String getLikesByUser(String likedUsers, boolean liked) {
		if (user == null || isNullOrBlank(user.userID)) {
			return likedUsers == null ? "" : likedUsers;
		}
		ArrayList<String> ids = new ArrayList<String>();
		if (!isNullOrBlank(likedUsers)) {
			for (String id : likedUsers.split("\\|")) {
				if (!isNullOrBlank(id) && !id.trim().equalsIgnoreCase(user.userID)) {
					ids.add(id.trim());
				}
			}
		}
		if (liked) {
			ids.add(user.userID);
		}
		StringBuilder joined = new StringBuilder();
		for (String id : ids) {
			if (joined.length() > 0) {
				joined.append('|');
			}
			joined.append(id);
		}
		return joined.toString();
	}

	/** True when the current user is in the "|"-separated liked-by list. */
	public boolean isSelfLiked(String likedUsers) {
		if (user == null || isNullOrBlank(user.userID) || isNullOrBlank(likedUsers)) {
			return false;
		}
		for (String id : likedUsers.split("\\|")) {
			if (id.trim().equalsIgnoreCase(user.userID)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The full-size picture of a thumbnail path: ".../pic_thumb.jpg" gives ".../pic.jpg". A path
	 * that is not a thumbnail gives "".
	 */
	public String getfullImagePath(String thumbnailPath) {
		if (isNullOrBlank(thumbnailPath)) {
			return "";
		}
		int index = thumbnailPath.lastIndexOf("_thumb.");
		if (index < 0) {
			return "";
		}
		return thumbnailPath.substring(0, index) + thumbnailPath.substring(index + "_thumb".length());
	}

	/** The speaker's name in the event's speaker name format ("1" last name first). */
	public String getSpeakerName(Speaker speaker, DataBaseHandler dbHandler, String eventID) {
		if (speaker == null) {
			return "";
		}
		String first = isNullOrBlank(speaker.speakerFirstName) ? "" : speaker.speakerFirstName.trim();
		String last = isNullOrBlank(speaker.speakerLastName) ? "" : speaker.speakerLastName.trim();
		if (first.length() == 0 && last.length() == 0) {
			return speaker.speakerName == null ? "" : speaker.speakerName;
		}
		String format = "";
		if (dbHandler != null) {
			dbHandler.open();
			format = dbHandler.getSettingValuebyName("settings_sortinggrouping_speakers_namedisplayformat", eventID);
		}
		if ("1".equalsIgnoreCase(format)) {
			return (last + " " + first).trim();
		}
		return (first + " " + last).trim();
	}

	// ------------------------------------------------------------------ dates

	/** Parses value with the first pattern that reads it whole; null when none does. */
	private static Date parseDate(String value, TimeZone zone, String... patterns) {
		if (isNullOrBlank(value)) {
			return null;
		}
		String text = value.trim();
		for (String pattern : patterns) {
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
			format.setLenient(false);
			if (zone != null) {
				format.setTimeZone(zone);
			}
			ParsePosition position = new ParsePosition(0);
			Date date = format.parse(text, position);
			if (date != null && position.getIndex() == text.length()) {
				return date;
			}
		}
		return null;
	}

	/** The date and time forms the server sends. */
	private static final String[] SERVER_PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss",
			"yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm", "yyyy-MM-dd'T'HH:mm",
			"MM/dd/yyyy hh:mm:ss a", "MM/dd/yyyy HH:mm:ss", "MM/dd/yyyy", "yyyy-MM-dd" };

	private static SimpleDateFormat format(String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault());
	}

	/** The format of the current event's dates, or dd MMM yyyy. */
	private String eventDateFormat() {
		if (currentevents != null && !isNullOrBlank(currentevents.dateFormat)) {
			return currentevents.dateFormat;
		}
		return DATEFORMAT;
	}

	/** Rewrites date from inFormat to outFormat; the text is returned as it is when it does not fit. */
	public static String convertDateFormat(String date, String inFormat, String outFormat) {
		if (isNullOrBlank(outFormat)) {
			return date;
		}
		Date parsed = convertedDateReturn(date, inFormat);
		if (parsed == null) {
			return date;
		}
		try {
			return format(outFormat).format(parsed);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return date;
	}

	public static String convertDateformat(String date, String inFormat, String outFormat) {
		return convertDateFormat(date, inFormat, outFormat);
	}

	public static String TimeStampConverter(String inFormat, String date, String outFormat) {
		return convertDateFormat(date, inFormat, outFormat);
	}

	/** Milliseconds since 1970 of date read with pattern; 0 when it does not fit. */
	public static long convertDateIntoMiliSec(String date, String pattern) {
		Date parsed = convertedDateReturn(date, pattern);
		return parsed == null ? 0 : parsed.getTime();
	}

	/** A UTC "yyyy-MM-dd HH:mm" (as the sessions store it) in milliseconds since 1970. */
	public long convertUTCtoLocal(String utcDateTime) {
		Date date = parseDate(utcDateTime, TimeZone.getTimeZone("UTC"), SERVER_PATTERNS);
		return date == null ? 0 : date.getTime();
	}

	/** An event date ("yyyy-MM-dd HH:mm:ss") as a Date; null when it does not fit. */
	public Date convertToDateFormat(String date) {
		return parseDate(date, null, SERVER_PATTERNS);
	}

	/** date read with pattern; null when it does not fit. */
	public static Date convertedDateReturn(String date, String pattern) {
		if (isNullOrBlank(date) || isNullOrBlank(pattern)) {
			return null;
		}
		try {
			return format(pattern).parse(date.trim());
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return null;
	}

	/** "09:30 AM", "9:30PM" or "21:30" as 24-hour "HH:mm"; other text comes back as it is. */
	public static String convertfrom12hrto24hr(String time) {
		if (isNullOrBlank(time)) {
			return time;
		}
		String text = time.trim().toUpperCase(Locale.ENGLISH).replace(".", ":").replaceAll("\\s+", "");
		Date date;
		if (text.endsWith("AM") || text.endsWith("PM")) {
			date = parseDate(text, null, "hh:mma", "h:mma", "hh:mm:ssa", "hha", "ha");
		} else {
			date = parseDate(text, null, "HH:mm", "H:mm", "HH:mm:ss");
		}
		if (date == null) {
			return time;
		}
		return new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(date);
	}

	public static String convert12hrto24hr(String time) {
		return convertfrom12hrto24hr(time);
	}

	/** A 24-hour time ("14:05") as "02:05PM"; other text comes back as it is. */
	public static String newConvertTime(String time) {
		if (isNullOrBlank(time)) {
			return time;
		}
		Date date = parseDate(time.trim().replace(".", ":"), null, "HH:mm", "H:mm", "HH:mm:ss");
		if (date == null) {
			return time;
		}
		return new SimpleDateFormat("hh:mma", Locale.ENGLISH).format(date);
	}

	/** A UTC server date as "yyyy-MM-dd HH:mm:ss" in the device's time zone. */
	public static String convertToLocal(String utcDate) {
		Date date = parseDate(utcDate, TimeZone.getTimeZone("UTC"), SERVER_PATTERNS);
		if (date == null) {
			return utcDate;
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(date);
	}

	/** convertToLocal for the last-seen time of the people around (sent as "MM/dd/yyyy hh:mm:ss a"). */
	public static String convertToLocalAroundMe(String utcDate) {
		Date date = parseDate(utcDate, TimeZone.getTimeZone("UTC"), "MM/dd/yyyy hh:mm:ss a", "MM/dd/yyyy HH:mm:ss",
				"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd HH:mm");
		if (date == null) {
			return utcDate;
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(date);
	}

	/**
	 * How long ago a local "yyyy-MM-dd HH:mm:ss" was: "Just now", "5 mins ago", "3 hours ago",
	 * "Yesterday", "4 days ago"; a week or more gives the date in dateFormat.
	 */
	public static String timeDifferent(String localDate, String dateFormat) {
		Date date = parseDate(localDate, null, SERVER_PATTERNS);
		if (date == null) {
			return localDate == null ? "" : localDate;
		}
		long seconds = (System.currentTimeMillis() - date.getTime()) / 1000;
		if (seconds < 60) {
			return "Just now";
		}
		long minutes = seconds / 60;
		if (minutes < 60) {
			return minutes + (minutes == 1 ? " min ago" : " mins ago");
		}
		long hours = minutes / 60;
		if (hours < 24) {
			return hours + (hours == 1 ? " hour ago" : " hours ago");
		}
		long days = hours / 24;
		if (days == 1) {
			return "Yesterday";
		}
		if (days < 7) {
			return days + " days ago";
		}
		try {
			return format(isNullOrBlank(dateFormat) ? DATEFORMAT : dateFormat).format(date);
		} catch (IllegalArgumentException e) {
			return format(DATEFORMAT).format(date);
		}
	}

	public static String currentDateAsString(String pattern) {
		return format(pattern).format(new Date());
	}

	/** Today, at 00:00 of the device's time zone, in milliseconds. */
	public static long currentDateInMiliSec() {
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		return today.getTimeInMillis();
	}

	/** Now, in milliseconds; the beacon tables keep sighting times in this form. */
	public static long getCurrentDateTime() {
		return System.currentTimeMillis();
	}

	/** Now as "yyyy-MM-dd HH:mm:ss", the visit time the beacon requests send. */
	public String getDateTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
	}

	/** A session date ("yyyy-MM-dd", with or without a time) in the event's date format. */
	public String displayDate(String date) {
		Date parsed = parseDate(date, null, SERVER_PATTERNS);
		if (parsed == null) {
			return date == null ? "" : date;
		}
		return format(eventDateFormat()).format(parsed);
	}

	/** A 24-hour time ("14:30" or "14:30:00") as "02:30 PM". */
	public String displayTime(String time) {
		if (isNullOrBlank(time)) {
			return "";
		}
		Date parsed = parseDate(time.trim().replace(".", ":"), null, "HH:mm", "H:mm", "HH:mm:ss", "hh:mma", "hh:mm a");
		if (parsed == null) {
			return time;
		}
		return new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(parsed);
	}

	/** The date of a message: "Today", "Yesterday" or the date in the event's format. */
	public String displayMessageDate(String date) {
		Date parsed = parseDate(date, null, SERVER_PATTERNS);
		if (parsed == null) {
			return date == null ? "" : date;
		}
		Calendar day = Calendar.getInstance();
		day.setTime(parsed);
		Calendar today = Calendar.getInstance();
		if (day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
				&& day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
			return "Today";
		}
		today.add(Calendar.DAY_OF_YEAR, -1);
		if (day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
				&& day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
			return "Yesterday";
		}
		return format(eventDateFormat()).format(parsed);
	}

	/** The time of a message ("14:30:00") as "02:30 PM". */
	public String displayMesageTime(String time) {
		return displayTime(time);
	}

	/** A server date in the event's date format. */
	public String convertDate(String date) {
		return displayDate(date);
	}

	/** A session date in the long form "Monday, 12 March 2018". */
	public static String formateDate(String date) {
		Date parsed = parseDate(date, null, SERVER_PATTERNS);
		if (parsed == null) {
			return date == null ? "" : date;
		}
		return format("EEEE, dd MMMM yyyy").format(parsed);
	}

	/**
	 * Compares now with a server date: negative while the date is still ahead, zero or more once
	 * it has come. A blank or unreadable date counts as come.
	 */
	public int compareDateWithCurrentDate(String date) {
		Date parsed = parseDate(date, null, SERVER_PATTERNS);
		if (parsed == null) {
			return 0;
		}
		return new Date().compareTo(parsed);
	}

	/**
	 * True once durationMinutes have passed since entryTime (milliseconds, as getCurrentDateTime
	 * gives, or a server date). An unreadable time counts as passed.
	 */
	public static boolean checkDifferTime(String entryTime, long durationMinutes) {
		long entry;
		try {
			entry = Long.parseLong(entryTime.trim());
		} catch (Exception e) {
			Date date = parseDate(entryTime, null, SERVER_PATTERNS);
			if (date == null) {
				return true;
			}
			entry = date.getTime();
		}
		return System.currentTimeMillis() - entry >= durationMinutes * 60 * 1000;
	}

	/** True while now lies between start and end (server dates); a blank bound is open. */
	public static boolean checkTimebetween(String start, String end) {
		long now = System.currentTimeMillis();
		if (!isNullOrBlank(start)) {
			Date from = parseDate(start, null, SERVER_PATTERNS);
			if (from == null || now < from.getTime()) {
				return false;
			}
		}
		if (!isNullOrBlank(end)) {
			Date to = parseDate(end, null, SERVER_PATTERNS);
			if (to == null || now > to.getTime()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Every day from start to end (both in inFormat), each in outFormat. With withDayName each
	 * entry is followed by ", " and the day's name.
	 */
	public static ArrayList<String> getAllDatesBetweenTwoDates(String start, String end, String inFormat,
			String outFormat, boolean withDayName) throws ParseException {
		ArrayList<String> dates = new ArrayList<String>();
		SimpleDateFormat in = format(inFormat);
		SimpleDateFormat out = format(outFormat);
		SimpleDateFormat dayName = format("EEEE");
		Calendar day = Calendar.getInstance();
		day.setTime(in.parse(start.trim()));
		Calendar last = Calendar.getInstance();
		last.setTime(in.parse(end.trim()));
		while (!day.after(last)) {
			String text = out.format(day.getTime());
			if (withDayName) {
				text = text + ", " + dayName.format(day.getTime());
			}
			dates.add(text);
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		return dates;
	}

	public static ArrayList<String> getAllMeetingDatesBetweenTwoDates(String start, String end, String inFormat,
			String outFormat) throws ParseException {
		return getAllDatesBetweenTwoDates(start, end, inFormat, outFormat, false);
	}

	// ------------------------------------------------------------------ device

	/** Fills the version headers from the installed package, once. */
	private static void readAppInfo(Context context) {
		if (appInfoRead || context == null) {
			return;
		}
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			if (!isNullOrBlank(info.versionName)) {
				CURRENT_VERSION = info.versionName;
			}
			CURRENT_BUILD_VERSION = String.valueOf(info.versionCode);
			appInfoRead = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		if (context == null) {
			return false;
		}
		readAppInfo(context);
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The device's Android id; an id made once and kept when the device has none. */
	public String getDeviceID(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (isNullOrBlank(id)) {
			AppPreferences pref = new AppPreferences(context);
			id = pref.LoadPreferences(PROPERTY_DEVICE_ID);
			if (isNullOrBlank(id)) {
				id = UUID.randomUUID().toString();
				pref.SavePreferences(PROPERTY_DEVICE_ID, id);
			}
		}
		return id;
	}

	/** The maker and model, maker first with a capital: "Samsung SM-G930F". */
	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.trim();
		String model = Build.MODEL == null ? "" : Build.MODEL.trim();
		String name = model.toLowerCase(Locale.ENGLISH).startsWith(manufacturer.toLowerCase(Locale.ENGLISH))
				? model : manufacturer + " " + model;
		name = name.trim();
		if (name.length() == 0) {
			return "Unknown";
		}
		return Character.toUpperCase(name.charAt(0)) + name.substring(1);
	}

	public static int getDeviceWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** The push registration id kept for this install, or "" before registration. */
	public static String getRegistrationId(Context context) {
		return new AppPreferences(context).LoadPreferences(PROPERTY_REG_ID);
	}

	/**
	 * Registers with the push service off the main thread when no id is kept yet, keeps the id,
	 * and hands it with the device id to the server (svc/DeviceInfo) when a user is signed in.
	 */
	public void initiateGCM(final Activity activity) {
		if (activity == null) {
			return;
		}
		final Context appContext = activity.getApplicationContext();
		readAppInfo(appContext);
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String regId = getRegistrationId(appContext);
				if (isNullOrBlank(regId)) {
					try {
						regId = GoogleCloudMessaging.getInstance(appContext).register(GCM_SENDER_ID);
						new AppPreferences(appContext).SavePreferences(PROPERTY_REG_ID, regId);
					} catch (IOException e) {
						e.printStackTrace();
						return null;
					}
				}
				return regId;
			}

			@Override
			protected void onPostExecute(String regId) {
				if (isNullOrBlank(regId) || user == null || isNullOrBlank(user.userID) || !isNetworkAvailable(activity)) {
					return;
				}
				AppPreferences pref = new AppPreferences(appContext);
				String eventID = currentevents != null ? currentevents.eventID : "0";
				// DeviceInfo arguments: event, user, device id, device type (2 is Android), push id, mode (1 registers)
				new PushDeviceInfoTask(activity, pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name()),
						null).execute(eventID, user.userID, getDeviceID(appContext), "2", regId, "1");
			}
		}.execute();
	}

	/**
	 * True when the top activity of the most recent task belongs to another app, or when this app's
	 * process is not in the foreground (newer Android returns only the caller's own tasks).
	 */
	public static boolean isApplicationSentToBackground(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
		if (tasks != null && !tasks.isEmpty()) {
			ComponentName top = tasks.get(0).topActivity;
			if (top != null && !top.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.processName.equals(context.getPackageName())) {
					return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return false;
	}

	/** Sets the list's height to that of all its rows, for a list inside a scroll view. */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		setListHeight(listView, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
	}

	/** As setListViewHeightBasedOnChildren, with rows measured at the list's width, so wrapped text counts. */
	public static void setListViewHeightBasedOnChildrens(ListView listView) {
		int width = listView.getWidth() > 0 ? listView.getWidth() : devicesize.x;
		setListHeight(listView, View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST));
	}

	/** Measures every row with widthSpec and sets the list's height to theirs, dividers and padding. */
	private static void setListHeight(ListView listView, int widthSpec) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, listView);
			if (row.getLayoutParams() == null) {
				row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			row.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += row.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		}
		int dividers = adapter.getCount() > 0 ? listView.getDividerHeight() * (adapter.getCount() - 1) : 0;
		params.height = height + dividers + listView.getPaddingTop() + listView.getPaddingBottom();
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	// ------------------------------------------------------------------ contacts, calendar, mail

	/** True when a phone contact has the number or the e-mail address. */
	public boolean checkContactExists(Context context, String phone, String email) {
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = null;
		try {
			if (!isNullOrBlank(phone)) {
				Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone.trim()));
				cursor = resolver.query(uri, new String[] { ContactsContract.PhoneLookup._ID }, null, null, null);
				if (cursor != null && cursor.getCount() > 0) {
					return true;
				}
				if (cursor != null) {
					cursor.close();
					cursor = null;
				}
			}
			if (!isNullOrBlank(email)) {
				cursor = resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
						new String[] { ContactsContract.CommonDataKinds.Email.CONTACT_ID },
						ContactsContract.CommonDataKinds.Email.ADDRESS + "=?", new String[] { email.trim() }, null);
				if (cursor != null && cursor.getCount() > 0) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}

	/** An insert of one detail (of mimeType) of the contact that the batch's first insert makes. */
	private static ContentProviderOperation.Builder contactData(String mimeType) {
		return ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, mimeType);
	}

	/** Adds a phone contact with the given details; false when the contacts provider refuses it. */
	public boolean createNewContact(Context context, String displayName, String phone, String email, String company,
			String jobTitle, String address) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
				.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
		if (!isNullOrBlank(displayName)) {
			ops.add(contactData(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, displayName).build());
		}
		if (!isNullOrBlank(phone)) {
			ops.add(contactData(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
					.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
					.build());
		}
		if (!isNullOrBlank(email)) {
			ops.add(contactData(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Email.DATA, email)
					.withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK)
					.build());
		}
		if (!isNullOrBlank(company) || !isNullOrBlank(jobTitle)) {
			ops.add(contactData(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, company)
					.withValue(ContactsContract.CommonDataKinds.Organization.TITLE, jobTitle)
					.withValue(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
					.build());
		}
		if (!isNullOrBlank(address)) {
			ops.add(contactData(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, address)
					.withValue(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK)
					.build());
		}
		try {
			context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/** A meeting's start and end in milliseconds; null when its times cannot be read. */
	private static long[] meetingTimes(Meeting meeting) {
		Date start = parseDate(meeting.MeetingStartDateTime, null, SERVER_PATTERNS);
		Date end = parseDate(meeting.MeetingEndDateTime, null, SERVER_PATTERNS);
		if (start == null || end == null) {
			start = parseDate(meeting.MeetingDate + " " + meeting.MeetingStartTime, null, "MM/dd/yyyy hh:mma",
					"MM/dd/yyyy hh:mm a", "MM/dd/yyyy HH:mm");
			end = parseDate(meeting.MeetingDate + " " + meeting.MeetingEndTime, null, "MM/dd/yyyy hh:mma",
					"MM/dd/yyyy hh:mm a", "MM/dd/yyyy HH:mm");
		}
		if (start == null || end == null) {
			return null;
		}
		return new long[] { start.getTime(), end.getTime() };
	}

	/** True when the device calendar holds an event with the meeting's title, start and end. */
	public static boolean checkMeetingExists(ContentResolver resolver, Meeting meeting) {
		long[] times = meetingTimes(meeting);
		if (times == null || isNullOrBlank(meeting.MeetingTitle)) {
			return false;
		}
		Cursor cursor = null;
		try {
			cursor = resolver.query(CalendarContract.Events.CONTENT_URI, new String[] { CalendarContract.Events._ID },
					CalendarContract.Events.DELETED + "!=1 AND " + CalendarContract.Events.TITLE + "=? AND "
							+ CalendarContract.Events.DTSTART + "=? AND " + CalendarContract.Events.DTEND + "=?",
					new String[] { meeting.MeetingTitle, String.valueOf(times[0]), String.valueOf(times[1]) }, null);
			return cursor != null && cursor.getCount() > 0;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}

	/** Removes the meeting's event from the device calendar. */
	public static void deleteMeetingToCalander(ContentResolver resolver, Meeting meeting) {
		long[] times = meetingTimes(meeting);
		if (times == null) {
			return;
		}
		try {
			resolver.delete(CalendarContract.Events.CONTENT_URI, CalendarContract.Events.TITLE + "=? AND "
					+ CalendarContract.Events.DTSTART + "=? AND " + CalendarContract.Events.DTEND + "=?",
					new String[] { meeting.MeetingTitle, String.valueOf(times[0]), String.valueOf(times[1]) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds the meeting to the device calendar (calendar 1, as the sessions are added) with a
	 * reminder 10 minutes before it starts.
	 */
	public static void addMeetingToCalander(Meeting meeting, MainHome_Activity activity) {
		long[] times = meetingTimes(meeting);
		if (times == null || activity == null) {
			return;
		}
		try {
			ContentResolver resolver = activity.getContentResolver();
			ContentValues event = new ContentValues();
			event.put(CalendarContract.Events.CALENDAR_ID, 1);
			event.put(CalendarContract.Events.TITLE, meeting.MeetingTitle);
			event.put(CalendarContract.Events.DESCRIPTION, meeting.MeetingDescription);
			event.put(CalendarContract.Events.EVENT_LOCATION, meeting.MeetingVenue);
			event.put(CalendarContract.Events.DTSTART, times[0]);
			event.put(CalendarContract.Events.DTEND, times[1]);
			event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
			event.put(CalendarContract.Events.HAS_ALARM, 1);
			Uri added = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
			if (added != null) {
				ContentValues reminder = new ContentValues();
				reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(added.getLastPathSegment()));
				reminder.put(CalendarContract.Reminders.MINUTES, 10);
				reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
				resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Intent newEmailIntent(Context context, String address, String subject, String body, String cc) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
		intent.putExtra(Intent.EXTRA_TEXT, body);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		if (cc != null) intent.putExtra(Intent.EXTRA_CC, new String[] { cc });
		intent.setType("message/rfc822");
		return intent;
	}

	// ------------------------------------------------------------------ images

	/** A blurred copy of the picture, for locked badges. */
	public Bitmap blur(Context context, Bitmap source) {
		if (source == null) {
			return null;
		}
		int width = Math.max(1, source.getWidth() / 4);
		int height = Math.max(1, source.getHeight() / 4);
		Bitmap small = Bitmap.createScaledBitmap(source, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
		int[] pixels = new int[width * height];
		small.getPixels(pixels, 0, width, 0, 0, width, height);
		int radius = 3;
		for (int pass = 0; pass < 2; pass++) {
			pixels = boxBlur(pixels, width, height, radius, true);
			pixels = boxBlur(pixels, width, height, radius, false);
		}
		small.setPixels(pixels, 0, width, 0, 0, width, height);
		return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
	}

	/** One box-blur pass along the rows (horizontal) or the columns. */
	private static int[] boxBlur(int[] in, int width, int height, int radius, boolean horizontal) {
		int[] out = new int[in.length];
		int lines = horizontal ? height : width;
		int length = horizontal ? width : height;
		for (int line = 0; line < lines; line++) {
			for (int i = 0; i < length; i++) {
				int a = 0, r = 0, g = 0, b = 0, count = 0;
				for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
					int pixel = horizontal ? in[line * width + k] : in[k * width + line];
					a += (pixel >>> 24) & 0xff;
					r += (pixel >> 16) & 0xff;
					g += (pixel >> 8) & 0xff;
					b += pixel & 0xff;
					count++;
				}
				int index = horizontal ? line * width + i : i * width + line;
				out[index] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
			}
		}
		return out;
	}

	/** The picture scaled down so that its longer side is at most 1200 pixels. */
	public Bitmap getResizedBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int longest = Math.max(width, height);
		if (longest <= MAX_IMAGE_SIDE) {
			return bitmap;
		}
		float scale = (float) MAX_IMAGE_SIDE / longest;
		return Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale), true);
	}

	/**
	 * Decodes the picture at path, sampled down to about 1024 pixels, and turns it upright for its
	 * EXIF orientation.
	 */
	public static Bitmap setPic(int orientation, String path) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		int sample = 1;
		while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_DECODE_SIDE) {
			sample *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		int degrees = 0;
		if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
			degrees = 90;
		} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
			degrees = 180;
		} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
			degrees = 270;
		}
		if (degrees == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** Decodes a picture's bytes; null for no bytes or bytes that are no picture. */
	public Bitmap getImage(byte[] image) {
		if (image == null || image.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(image, 0, image.length);
	}

	public Bitmap getPhoto(byte[] image) {
		return getImage(image);
	}

	/** Downloads and decodes the picture at url; null when that fails. */
	public Bitmap getBitmapFromURL(String url) {
		byte[] bytes = getByteArray(url);
		return getImage(bytes);
	}

	/** The picture as PNG bytes. */
	public byte[] getBytes(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		return stream.toByteArray();
	}

	/** The bytes at url; null when the download fails. */
	public byte[] getByteArray(String url) {
		if (isNullOrBlank(url)) {
			return null;
		}
		HttpURLConnection connection = null;
		try {
			connection = open(url);
			if (connection.getResponseCode() / 100 != 2) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return null;
	}

	public byte[] getB64StringtoByteArray(String base64) {
		if (isNullOrBlank(base64)) {
			return null;
		}
		try {
			return Base64.decode(base64, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getB64ByteArraytoString(byte[] bytes) {
		if (bytes == null) {
			return "";
		}
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}

	// ------------------------------------------------------------------ files

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url.trim().replace(" ", "%20")).openConnection();
		connection.setConnectTimeout(HTTP_TIMEOUT);
		connection.setReadTimeout(HTTP_TIMEOUT);
		connection.setInstanceFollowRedirects(true);
		return connection;
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
	}

	/**
	 * Downloads url into dirPath/fileName. The file is written beside the target and renamed
	 * when complete, so a failed download leaves no partial file. Returns the file, or null.
	 */
	private static File download(String url, String dirPath, String fileName) {
		if (isNullOrBlank(url) || isNullOrBlank(dirPath) || isNullOrBlank(fileName)) {
			return null;
		}
		File dir = new File(dirPath);
		dir.mkdirs();
		File target = new File(dir, fileName);
		File partial = new File(dir, fileName + ".part");
		HttpURLConnection connection = null;
		try {
			connection = open(url);
			if (connection.getResponseCode() / 100 != 2) {
				return null;
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(partial);
			try {
				copy(in, out);
			} finally {
				out.close();
				in.close();
			}
			if (target.exists()) {
				target.delete();
			}
			if (partial.renameTo(target)) {
				return target;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
			if (partial.exists()) {
				partial.delete();
			}
		}
		return null;
	}

	/** Downloads a resource, floor map or picture into dirPath/fileName. */
	public void DownloadFromUrl(String url, String dirPath, String fileName) {
		download(url, dirPath, fileName);
	}

	/** Downloads a splash or welcome picture; a download that is no picture is not kept. */
	public void DownloadSplashFromUrl(String url, String dirPath, String fileName) {
		File file = download(url, dirPath, fileName);
		if (file != null) {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
			if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
				file.delete();
			}
		}
	}

	/** Downloads an icon and returns its local path, or "" when the download fails. */
	public String DownloadMenuIconsFromUrl(String url, String dirPath, String fileName) {
		File file = download(url, dirPath, fileName);
		return file == null ? "" : file.getAbsolutePath();
	}

	/** The app's folder on the external storage, with a trailing "/". */
	private static String rootPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + rootName + "/";
	}

	/** The app's download folder with "/" and the given sub-path appended. */
	public String getCSDirpath(String subPath) {
		return rootPath() + (subPath == null ? "" : subPath);
	}

	/** Creates the download folder dirName (e.g. "12_40" for event 12, resource 40) and returns its path. */
	public String setCSDirpath(String dirName) {
		return makeDir(getCSDirpath(dirName));
	}

	private static String makeDir(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	/** The folder the splash and branding media live in, with "/" and the sub-path appended. */
	public String getMckSplashDirpath(String subPath) {
		return rootPath() + "splash/" + (subPath == null ? "" : subPath);
	}

	/**
	 * Creates and returns the media folder of an event: getMckSplashDirpath("") + eventID + "/" +
	 * folderName. The file name that goes into it does not change the folder.
	 */
	public String setMckSplashDirpath(String fileName, String folderName, String eventID) {
		String path = getMckSplashDirpath("") + (isNullOrBlank(eventID) ? "0" : eventID);
		if (!isNullOrBlank(folderName)) {
			path = path + "/" + folderName;
		}
		return makeDir(path);
	}

	/** Creates and returns the menu icon folder of an event (the shared one for ""). */
	public String setMenuIconsDirPath(String eventID) {
		return makeDir(rootPath() + "menuicons" + (isNullOrBlank(eventID) ? "" : "/" + eventID));
	}

	/** Creates and returns the meeting icon folder of an event. */
	public String setMeetingIconsDirPath(String eventID) {
		return makeDir(rootPath() + "meetingicons" + (isNullOrBlank(eventID) ? "" : "/" + eventID));
	}

	/** Creates and returns the session icon folder of an event. */
	public String setSessionIconsDirPath(String eventID) {
		return makeDir(rootPath() + "sessionicons" + (isNullOrBlank(eventID) ? "" : "/" + eventID));
	}

	/** Copies the menu icons shipped in the app's assets (assets/menu_icons) into dirPath. */
	public void copyAssets(Activity activity, String dirPath) {
		copyAssetFolder(activity.getAssets(), ASSETS_MENU_ICONS, dirPath);
	}

	/** Copies the event-list media shipped in the app's assets (assets/all_events) into dirPath. */
	public void copyAllEventAssets(Activity activity, String dirPath) {
		copyAssetFolder(activity.getAssets(), ASSETS_ALL_EVENTS, dirPath);
	}

	private static void copyAssetFolder(AssetManager assets, String folder, String dirPath) {
		try {
			String[] names = assets.list(folder);
			if (names == null) {
				return;
			}
			File dir = new File(dirPath);
			dir.mkdirs();
			for (String name : names) {
				InputStream in = null;
				OutputStream out = null;
				try {
					in = assets.open(folder + "/" + name);
					out = new FileOutputStream(new File(dir, name));
					copy(in, out);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.close();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Puts the file into the media bucket (an HTTP PUT under the name fileName, with extension
	 * added when it is missing) and returns the file's address there; null when that fails.
	 */
	public String uploadFiletoAmazonServer(FragmentActivity activity, String fileName, File file, String extension) {
		if (file == null || !file.isFile()) {
			return null;
		}
		String name = fileName;
		if (!isNullOrBlank(extension) && !name.toLowerCase(Locale.ENGLISH).endsWith(extension.toLowerCase(Locale.ENGLISH))) {
			name = name + extension;
		}
		String folder = currentevents != null ? currentevents.eventID + "/" : "";
		String address = AMAZON_URL + folder + Uri.encode(name);
		HttpURLConnection connection = null;
		try {
			connection = open(address);
			connection.setDoOutput(true);
			connection.setRequestMethod("PUT");
			connection.setRequestProperty("Content-Type", name.endsWith(".mp4") ? "video/mp4" : "image/jpeg");
			connection.setFixedLengthStreamingMode((int) file.length());
			OutputStream out = connection.getOutputStream();
			InputStream in = new FileInputStream(file);
			try {
				copy(in, out);
			} finally {
				in.close();
				out.close();
			}
			if (connection.getResponseCode() / 100 == 2) {
				return address;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return null;
	}

	/**
	 * Tells the server about a file already uploaded to the bucket: the same form the direct
	 * upload posts to FileUploader.ashx, with the file's address in place of the file. Returns the
	 * server's reply, or "" when the request fails.
	 */
	public String updateFileInfoToserver(String fileUrl, String fileType, String catID, String caption) {
		String boundary = "----" + UUID.randomUUID().toString();
		String encKey = EncryptionDecryption.RandomString(16);
		Map<String, String> parts = new LinkedHashMap<String, String>();
		parts.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
		parts.put("fileURL", fileUrl);
		parts.put("caption", caption == null ? "" : caption);
		parts.put("userID", user != null ? user.userID : "");
		parts.put("catID", catID == null ? "" : catID);
		parts.put("fileType", fileType);
		parts.put("eventID", EncryptionDecryption.encryptString(currentevents != null ? currentevents.eventID : "", encKey));
		HttpURLConnection connection = null;
		try {
			connection = open(FILE_UPLOADER_URL);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			connection.setRequestProperty("AccessToken", DATA_ACCESS_TOKEN);
			connection.setRequestProperty("projectName", PROJECT_NAME);
			connection.setRequestProperty("currentVersion", CURRENT_VERSION);
			connection.setRequestProperty("currentBuildVersion", CURRENT_BUILD_VERSION);
			connection.setRequestProperty("os", OS_TYPE);
			DataOutputStream out = new DataOutputStream(connection.getOutputStream());
			Charset utf8 = Charset.forName("UTF-8");
			for (Map.Entry<String, String> part : parts.entrySet()) {
				out.write(("--" + boundary + "\r\n").getBytes(utf8));
				out.write(("Content-Disposition: form-data; name=\"" + part.getKey() + "\"\r\n\r\n").getBytes(utf8));
				out.write((part.getValue() == null ? "" : part.getValue()).getBytes(utf8));
				out.write("\r\n".getBytes(utf8));
			}
			out.write(("--" + boundary + "--\r\n").getBytes(utf8));
			out.close();
			InputStream in = connection.getResponseCode() / 100 == 2 ? connection.getInputStream()
					: connection.getErrorStream();
			if (in == null) {
				return "";
			}
			ByteArrayOutputStream response = new ByteArrayOutputStream();
			copy(in, response);
			in.close();
			return new String(response.toByteArray(), utf8);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return "";
	}

	// ------------------------------------------------------------------ data

	/** The event stored as current (CS_CURRENTEVENT) for the signed-in user; null when there is none. */
	public Event getSelectedEvent(DataBaseHandler dbHandler, AppPreferences pref) {
		String eventID = pref.LoadPreferences(AppPreferences.Storage.CS_CURRENTEVENT.name());
		if (isNullOrBlank(eventID)) {
			return null;
		}
		dbHandler.open();
		ArrayList<Event> events = dbHandler.getAllEvent(eventID, pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ID.name()));
		if (events == null || events.isEmpty()) {
			events = dbHandler.getAllEvent(eventID, null);
		}
		return events == null || events.isEmpty() ? null : events.get(0);
	}

	/** The signed-in user (CS_LOGIN_ID) as stored; null when nobody is signed in. */
	public ProfileUser getSelectedUserId(DataBaseHandler dbHandler, AppPreferences pref) {
		String userID = pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ID.name());
		if (isNullOrBlank(userID)) {
			return null;
		}
		dbHandler.open();
		return dbHandler.getUserByID(userID, null);
	}

	/** True when the signed-in user has at least one event. */
	public boolean isAnyEventAvailiable(DataBaseHandler dbHandler) {
		dbHandler.open();
		ArrayList<Event> events = dbHandler.getAllEvent(null, user != null ? user.userID : null);
		hasanyEvent = events != null && !events.isEmpty();
		return hasanyEvent;
	}

	/** True when the event stored as current is still one of the signed-in user's events. */
	public boolean isCurrentEventAvailiable(DataBaseHandler dbHandler, AppPreferences pref) {
		String eventID = pref.LoadPreferences(AppPreferences.Storage.CS_CURRENTEVENT.name());
		hascurreventavailiable = false;
		if (!isNullOrBlank(eventID)) {
			dbHandler.open();
			ArrayList<Event> events = dbHandler.getAllEvent(eventID, user != null ? user.userID : null);
			hascurreventavailiable = events != null && !events.isEmpty();
		}
		return hascurreventavailiable;
	}

	public Attendee getAttendeDetail(String attendeeID, DataBaseHandler dbHandler) {
		if (currentevents == null || isNullOrBlank(attendeeID)) {
			return null;
		}
		dbHandler.open();
		return dbHandler.getAttendeeByID(currentevents.eventID, attendeeID);
	}

	/**
	 * Downloads the event's splash and branding media (types 1, 2, 3 and 5) that are not stored
	 * yet, then goes on to the disclaimer, splash or welcome screen and the event's home.
	 */
	public void downloadEventMedia(final Activity activity, final DataBaseHandler dbHandler, final Event event) {
		currentevents = event;
		dbHandler.open();
		ArrayList<EventMediaInfo> media = dbHandler.getSplashInfo(devicesize.x + "px", devicesize.y + "px", event.eventID);
		if (media == null || media.isEmpty()) {
			media = dbHandler.getSplashInfo("1080px", "1920px", event.eventID);
		}
		// Records of media the event no longer has are dropped, so a changed picture is fetched again.
		dbHandler.ExecuteRequest("DELETE FROM BrandingAsset WHERE NOT EXISTS (SELECT 1 FROM MediaInfo WHERE "
				+ "MediaInfo.EventID = BrandingAsset.EventId AND MediaInfo.Type = BrandingAsset.type AND MediaInfo.URI = BrandingAsset.Url)");
		final ArrayList<EventMediaInfo> pending = new ArrayList<EventMediaInfo>();
		if (media != null) {
			for (EventMediaInfo item : media) {
				if (("1".equals(item.Type) || "2".equals(item.Type) || "3".equals(item.Type) || "5".equals(item.Type))
						&& dbHandler.getAllBrandingAsset(item.URI, item.Type, item.EventID).isEmpty()) {
					pending.add(item);
				}
			}
		}
		final AppPreferences pref = new AppPreferences(activity);
		if (pending.isEmpty() || !isNetworkAvailable(activity)) {
			navigateToDisclaimer(activity, dbHandler, pref);
			return;
		}
		final int[] done = { 0 };
		for (final EventMediaInfo item : pending) {
			new DownloadSplashTaskNew(activity, item, new ProcessTask() {
				@Override
				public void completeTask() {
					dbHandler.open();
					DataBaseHandler.insertorupdateBrandingAsset(item.URI, item.Type, item.EventID);
					done[0]++;
					if (done[0] == pending.size() && !activity.isFinishing()) {
						navigateToDisclaimer(activity, dbHandler, pref);
					}
				}
			}, true).execute();
		}
	}

	/**
	 * Stores the event's banner pictures (media type 5, 1080x132) with their bytes, so the home
	 * screen shows them offline. Banners whose media the event no longer has are removed.
	 */
	public static void downloadEventBanner(DataBaseHandler dbHandler, String eventID) {
		dbHandler.open();
		ArrayList<EventMediaInfo> media = dbHandler.getBannerInfo("1080px", "132px", eventID);
		ArrayList<Banner> banners = new ArrayList<Banner>();
		if (media != null) {
			for (EventMediaInfo item : media) {
				if (isNullOrBlank(item.URI)) {
					continue;
				}
				// URI holds "<image path>|<link url>"
				String[] parts = item.URI.split("\\|");
				if (parts.length == 0 || isNullOrBlank(parts[0])) {
					continue;
				}
				String imageUrl = "https://cms.example/" + parts[0];
				byte[] bytes = getInstance().getByteArray(imageUrl);
				if (bytes == null || getInstance().getImage(bytes) == null) {
					continue;
				}
				Banner banner = new Banner();
				banner.eventID = item.EventID;
				banner.bannerID = item.ID;
				banner.name = imageUrl;
				banner.BannerImagePathData = imageUrl;
				banner.interval = item.TimeSpan == null ? "" : item.TimeSpan;
				banner.blob = bytes;
				if (parts.length > 1) {
					banner.url = parts[1];
				}
				banners.add(banner);
			}
		}
		dbHandler.ExecuteRequest("DELETE FROM Banner WHERE NOT EXISTS (SELECT 1 FROM MediaInfo WHERE "
				+ "MediaInfo.EventID = Banner.EventId AND MediaInfo.ID = Banner.BannerId AND MediaInfo.Type = '5')");
		if (!banners.isEmpty()) {
			dbHandler.insertorupdateBanner(banners);
		}
	}

	/**
	 * Shows the event's disclaimer before anything else when it has one: every time, or until the
	 * user accepts it when its frequency is "1". Otherwise goes on to the splash or welcome screen.
	 */
	public void navigateToDisclaimer(Activity activity, DataBaseHandler dbHandler, AppPreferences pref) {
		if (currentevents == null) {
			return;
		}
		dbHandler.open();
		ArrayList<Disclaimer> disclaimers = dbHandler.getAllDisclaimerInfo(currentevents.eventID, "true");
		if (disclaimers == null || disclaimers.isEmpty() || disclaimers.get(0) == null) {
			navigateToSplashWelcome(activity, dbHandler, pref);
			return;
		}
		Disclaimer disclaimer = disclaimers.get(0);
		if ("1".equalsIgnoreCase(disclaimer.frequency)
				&& !isNullOrBlank(pref.LoadPreferences(currentevents.eventID + "DislaimerAccepted"))) {
			navigateToSplashWelcome(activity, dbHandler, pref);
			return;
		}
		Intent intent = new Intent(activity, DisclaimerActivity.class);
		intent.putExtra("AcceptanceLabel", disclaimer.acceptenceLabel);
		intent.putExtra("DisclaimerText", disclaimer.disclaimerText);
		activity.startActivity(intent);
		activity.finish();
	}

	/**
	 * Opens the event's splash (type 1) or welcome (type 2) screen when its picture is on the
	 * device: every time when its Switch is "true", otherwise only the first time. Else opens the
	 * event's home.
	 */
	public void navigateToSplashWelcome(Activity activity, DataBaseHandler dbHandler, AppPreferences pref) {
		Intent intent = null;
		if (currentevents != null) {
			dbHandler.open();
			ArrayList<EventMediaInfo> media = dbHandler.getSplashInfo(devicesize.x + "px", devicesize.y + "px",
					currentevents.eventID);
			if (media == null || media.isEmpty()) {
				media = dbHandler.getSplashInfo("1080px", "1920px", currentevents.eventID);
			}
			EventMediaInfo screen = null;
			if (media != null) {
				for (EventMediaInfo item : media) {
					if (("1".equals(item.Type) || "2".equals(item.Type)) && !isNullOrBlank(item.URI)
							&& item.URI.lastIndexOf('.') > item.URI.lastIndexOf('/')) {
						screen = item;
						break;
					}
				}
			}
			if (screen != null) {
				String fileName = screen.URI.substring(screen.URI.lastIndexOf('/') + 1);
				File file = new File(setMckSplashDirpath("", screen.folderName, currentevents.eventID), fileName);
				// The flag DownloadSplashTaskNew clears when it fetches a new picture.
				String shownKey = currentevents.eventID + ("1".equals(screen.Type) ? "splash" : "welcome");
				boolean show = false;
				if (file.exists()) {
					if ("true".equalsIgnoreCase(screen.Switch)) {
						pref.SavePreferences(shownKey, "");
						show = true;
					} else if (isNullOrBlank(pref.LoadPreferences(shownKey))) {
						pref.SavePreferences(shownKey, "true");
						show = true;
					}
				}
				if (show) {
					if ("1".equals(screen.Type)) {
						intent = new Intent(activity, EventSplashScreenActivity.class);
						intent.putExtra("TimeSpan", isNullOrBlank(screen.TimeSpan) ? "0" : screen.TimeSpan);
					} else {
						intent = new Intent(activity, EventWelcomeScreenActivity.class);
					}
					intent.putExtra("URL", screen.URI);
					intent.putExtra("FolderName", screen.folderName);
				}
			}
		}
		if (intent == null) {
			intent = new Intent(activity, MainHome_Activity.class);
		}
		activity.startActivity(intent);
		activity.finish();
	}

	/**
	 * Runs the app's incremental refresh of one data set, on the calling thread: type 1 the event
	 * data (svc/IncrementalData), 2 the shared social data (IncrementalData2), 3 the user's own
	 * data (IncrementalData3). Without a stored revision the full set (InitialData...) is fetched.
	 * GenericParser stores the answer and the new revision is kept.
	 */
	public void refreshIncrementalServiceByType(DataBaseHandler dbHandler, int type) {
		if (dbHandler == null || currentevents == null || user == null || isNullOrBlank(user.userID)) {
			return;
		}
		String eventID = currentevents.eventID;
		String userID = user.userID;
		String updateKey;
		String revisionUser;
		String endpoint;
		switch (type) {
		case 1:
			updateKey = "EVENT_DATA";
			revisionUser = "0";
			endpoint = "Data";
			break;
		case 2:
			updateKey = "EVENT_DATA2";
			revisionUser = "0";
			endpoint = "Data2";
			break;
		case 3:
			updateKey = "EVENT_DATA_USER_ONLY";
			revisionUser = userID;
			endpoint = "Data3";
			break;
		default:
			return;
		}
		try {
			dbHandler.open();
			String revision = dbHandler.getLastUpdateTime(updateKey, eventID, revisionUser);
			boolean incremental = !isNullOrBlank(revision) && !revision.equalsIgnoreCase(REVISION_BEFORE_FIRST)
					&& !revision.equalsIgnoreCase("0");
			HttpManager httpManager = new HttpManager();
			JSONObject request = new JSONObject();
			request.put("userID", userID);
			request.put("eventID", eventID);
			request.put("requestID", "default");
			if (incremental) {
				request.put("revisionNo", revision);
			}
			httpManager.setRequestEntity(request);
			HashMap<String, String> headers = new HashMap<String, String>();
			headers.put("AccessToken", DATA_ACCESS_TOKEN);
			httpManager.setCustomHeader(headers);
			String response = httpManager.sendHttpRequest(
					"/E2MService.svc/" + (incremental ? "Incremental" : "Initial") + endpoint, 1);
			if (!isNullOrBlank(response)) {
				new GenericParser().doParse(dbHandler, response, eventID, userID);
				JSONObject eventData = new JSONObject(response).optJSONObject("EventData");
				if (eventData != null) {
					String newRevision = eventData.optString("RevisionNo");
					if (!isNullOrBlank(newRevision) && !newRevision.equalsIgnoreCase("0")) {
						dbHandler.insertLastUpdateTime(updateKey, newRevision, eventID, revisionUser);
					}
				}
			}
		} catch (CS_Exception e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** Refreshes the social data, which holds the hashtags and their mappings, on the calling thread. */
	public void refreshHashTag(String eventID, String userID, MainHome_Activity activity) {
		refreshIncrementalServiceByType(activity != null ? activity.databaseHandler : null, 2);
	}

	/**
	 * Tells the server (svc/RegisterUserAction) that the user opened a screen or item: type is
	 * the action code, contentID the item ("0" for none).
	 */
	public void registerUserAction(MainHome_Activity activity, String type, String contentID) {
		if (activity == null || user == null || currentevents == null || !isNetworkAvailable(activity)) {
			return;
		}
		String accessToken = activity.pref != null
				? activity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name()) : "";
		new RegisterUserActionTask(activity, accessToken, new CompleteTask() {
			@Override
			public void completeTask(Object result) {
				// the answer carries nothing to keep
			}
		}).execute(isNullOrBlank(contentID) ? "0" : contentID, type, user.userID == null ? "" : user.userID,
				currentevents.eventID);
	}

	// ------------------------------------------------------------------ sessions

	/** The session running now, or else the next one today (UTC times, as stored); null when none. */
	public Session getCurrentSession(DataBaseHandler dbHandler) {
		if (currentevents == null) {
			return null;
		}
		SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
		date.setTimeZone(TimeZone.getTimeZone("UTC"));
		time.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date now = new Date();
		dbHandler.open();
		return dbHandler.getSpecSessionForSort(currentevents.eventID, time.format(now), date.format(now));
	}

	/**
	 * The sessions running now, or with nextTime those starting within the next hour; null when
	 * none.
	 */
	public ArrayList<Session> getCurrentSessionForSeating(DataBaseHandler dbHandler, boolean nextTime) {
		if (currentevents == null) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		long now = System.currentTimeMillis();
		String from = format.format(new Date(now));
		String to = format.format(new Date(now + SEATING_LOOKAHEAD_MINUTES * 60 * 1000L));
		dbHandler.open();
		return dbHandler.getSpecSessionForSeating(currentevents.eventID, from, nextTime ? to : from, nextTime);
	}

	/** The position, over all the sections, of the current session in the list; -1 when it is not there. */
	public int getCurrentSessionPosition(List<Pair<String, List<Session>>> sections, DataBaseHandler dbHandler) {
		Session current = getCurrentSession(dbHandler);
		if (current == null || sections == null) {
			return -1;
		}
		int position = 0;
		for (Pair<String, List<Session>> section : sections) {
			if (section.second == null) {
				continue;
			}
			for (Session session : section.second) {
				if (session != null && session.instanceId.equalsIgnoreCase(current.instanceId)) {
					return position;
				}
				position++;
			}
		}
		return -1;
	}

	private static int parseCount(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** True once the session has ended (UTC end time, as stored). */
	private boolean isSessionOver(Session session) {
		long end = convertUTCtoLocal(session.UtcendDateTime);
		return end > 0 && end < System.currentTimeMillis();
	}

	/**
	 * What the register slot of a session offers the user: "1" add to agenda (no capacity), "7"
	 * register (seats left), "2" join the wait list (full, wait list open), "3" leave the wait list,
	 * "5" nothing (full, no wait list). "8", "6" and "10" are register, join and leave when the
	 * session is over or the wait list is full.
	 */
	public String checkSessionStatus(Session session, DataBaseHandler dbHandler) {
		if (session == null) {
			return "";
		}
		if (!"true".equalsIgnoreCase(session.CapacityEnabled)) {
			return "1";
		}
		boolean over = isSessionOver(session);
		dbHandler.open();
		if (currentevents != null && user != null
				&& dbHandler.isSessionExistsInWaitingList(currentevents.eventID, user.userID, session.instanceId)) {
			return over ? "10" : "3";
		}
		if (parseCount(session.CapacityRemaining) > 0) {
			return over ? "8" : "7";
		}
		if ("true".equalsIgnoreCase(session.WaitlistEnabled)) {
			return over || parseCount(session.WaitlistCapacityRemaining) <= 0 ? "6" : "2";
		}
		return "5";
	}

	/**
	 * The capacity line of a session, when the event shows it: the seats left ("12 of 50 seats
	 * available"), or the wait-list places left once it is full.
	 */
	public String getSessionCapacityMessage(Session session, DataBaseHandler dbHandler) {
		if (session == null || currentevents == null || !"true".equalsIgnoreCase(session.CapacityEnabled)) {
			return "";
		}
		dbHandler.open();
		if (!"true".equalsIgnoreCase(dbHandler.getSettingValuebyName("sess_cap_set_cap_display_status",
				currentevents.eventID))) {
			return "";
		}
		int remaining = parseCount(session.CapacityRemaining);
		if (remaining > 0) {
			return remaining + " of " + parseCount(session.Capacity) + " seats available";
		}
		if ("true".equalsIgnoreCase(session.WaitlistEnabled)) {
			int waiting = parseCount(session.WaitlistCapacityRemaining);
			if (waiting > 0) {
				return "Session full, " + waiting + " of " + parseCount(session.WaitlistCapacity)
						+ " wait list places available";
			}
			return "Session and wait list full";
		}
		return "Session full";
	}

	/** True while the session's registration window (UTC, as stored) is open; always without capacity. */
	public boolean isSessionAvaliableForRegistration(Session session) {
		if (session == null) {
			return false;
		}
		if (!"true".equalsIgnoreCase(session.CapacityEnabled)) {
			return true;
		}
		long now = System.currentTimeMillis();
		long start = convertUTCtoLocal(session.CapacityStartDateTime);
		long end = convertUTCtoLocal(session.CapacityEndDateTime);
		return (start == 0 || now >= start) && (end == 0 || now <= end);
	}

	/**
	 * The session option with that code (1 bookmark, 9 agenda, ...) when the session offers it:
	 * the codes in its ButtonOptions, or every active option when that is blank. Null otherwise.
	 */
	public EntityOptions getSessionEntity(DataBaseHandler dbHandler, Session session, String optionCode) {
		if (session == null || currentevents == null || isNullOrBlank(optionCode)) {
			return null;
		}
		dbHandler.open();
		if (isNullOrBlank(session.ButtonOptions)) {
			EntityOptions option = dbHandler.getEntityOptionsByID(currentevents.eventID, optionCode, "SESN");
			return option != null && "true".equalsIgnoreCase(option.IsActive) ? option : null;
		}
		List<String> codes = new ArrayList<String>();
		for (String code : session.ButtonOptions.split(",")) {
			codes.add(code.trim());
		}
		if (!codes.contains(optionCode.trim())) {
			return null;
		}
		return dbHandler.getEntityOptionsByID(currentevents.eventID, optionCode, "SESN");
	}

	public boolean isSessionIconAvailiable(DataBaseHandler dbHandler, Session session, String optionCode) {
		return getSessionEntity(dbHandler, session, optionCode) != null;
	}

	/**
	 * Registers the user for the session, or puts them on its wait list when it is full: the
	 * agenda entry is kept at once so the screens show it, then the server is told
	 * (svc/Itinerary) and its agenda, wait list and seat counts are fetched back.
	 */
	public void addToMyItienary(DataBaseHandler dbHandler, String eventID, String sessionID, String userID,
			Activity activity) {
		if (!isNetworkAvailable(activity)) {
			Toast.makeText(activity, R.string.nonet, Toast.LENGTH_SHORT).show();
			return;
		}
		dbHandler.open();
		Session session = dbHandler.getSessionByID(eventID, sessionID);
		String status = checkSessionStatus(session, dbHandler);
		if (!"2".equals(status)) {
			Itinerary entry = new Itinerary();
			entry.eventID = eventID;
			entry.sessionID = sessionID;
			entry.Id = sessionID;
			entry.ParentID = userID;
			entry.name = session != null ? session.title : "";
			entry.AllowRemoval = "true";
			entry.LastModifiedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
			ArrayList<Itinerary> entries = new ArrayList<Itinerary>();
			entries.add(entry);
			dbHandler.insertorupdateSessionItinerary(entries);
		}
		sendItinerary(activity, dbHandler, eventID, sessionID, userID, "1",
				session != null && "true".equalsIgnoreCase(session.CapacityEnabled));
	}

	/** Takes the session out of the user's agenda (a removable entry only), through the server. */
	public void removeFromMyItienary(DataBaseHandler dbHandler, String eventID, String sessionID, String userID,
			Activity activity) {
		dbHandler.open();
		removeFromMyAgenda(dbHandler, dbHandler.getSessionByID(eventID, sessionID), eventID, sessionID, userID, true,
				activity);
	}

	/**
	 * Leaves a session: its agenda entry or its wait list place, once the server has taken it
	 * off. Only a removable entry is left (removable false does nothing).
	 */
	public void removeFromMyAgenda(DataBaseHandler dbHandler, Session session, String eventID, String sessionID,
			String userID, boolean removable, Activity activity) {
		if (!removable) {
			return;
		}
		if (!isNetworkAvailable(activity)) {
			Toast.makeText(activity, R.string.nonet, Toast.LENGTH_SHORT).show();
			return;
		}
		sendItinerary(activity, dbHandler, eventID, sessionID, userID, "2",
				session != null && "true".equalsIgnoreCase(session.CapacityEnabled));
	}

	/**
	 * Sends the agenda change (mode "1" add, "2" remove) in the background. On success the new
	 * agenda keys are kept, the local entry is dropped and the user's data (type 3: agenda and
	 * wait lists) is fetched again, with the session data (type 1) too when seats are counted;
	 * then the screen on show is rebuilt. The server's refusal is shown as a message.
	 */
	private void sendItinerary(final Activity activity, final DataBaseHandler dbHandler, final String eventID,
			final String sessionID, final String userID, final String mode, final boolean seatsCounted) {
		final String accessToken = new AppPreferences(activity)
				.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
		new AsyncTask<Void, Void, String>() {
			String failure;

			@Override
			protected String doInBackground(Void... params) {
				String encKey = EncryptionDecryption.RandomString(16);
				boolean done = false;
				try {
					HttpManager httpManager = new HttpManager();
					JSONObject request = new JSONObject();
					request.put("eventID", EncryptionDecryption.encryptString(eventID, encKey));
					request.put("userID", EncryptionDecryption.encryptString(userID, encKey));
					request.put("sessionID", EncryptionDecryption.encryptString(sessionID, encKey));
					request.put("type", EncryptionDecryption.encryptString("2", encKey));
					request.put("mode", EncryptionDecryption.encryptString(mode, encKey));
					request.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
					httpManager.setRequestEntity(request);
					HashMap<String, String> headers = new HashMap<String, String>();
					headers.put("AccessToken", EncryptionDecryption.encryptString(
							isNullOrBlank(accessToken) ? DATA_ACCESS_TOKEN : accessToken, encKey));
					httpManager.setCustomHeader(headers);
					String response = httpManager.sendHttpRequest("/E2MService.svc/Itinerary", 1);
					if (!isNullOrBlank(response)) {
						ParseBookmark parser = new ParseBookmark();
						parser.doParseBookmark(response, httpManager.getResponseHeader().get("ResponseID"));
						done = !isNullOrBlank(parser.statusCode) && parseCount(parser.statusCode) <= 0;
						if (done) {
							dbHandler.open();
							dbHandler.insertMySchedule(eventID, parser.sessionKeys == null ? "" : parser.sessionKeys, userID);
						} else {
							failure = parser.message;
						}
					}
				} catch (CS_Exception e) {
					failure = e.getMessage();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				dbHandler.open();
				// The entry kept for an addition gives way to the server's own (or goes when refused);
				// a removal is applied once the server has made it.
				if ("1".equals(mode) || done) {
					dbHandler.deleteItinerarySession(eventID, sessionID, userID);
				}
				if (done) {
					if (seatsCounted) {
						refreshIncrementalServiceByType(dbHandler, 1);
					}
					refreshIncrementalServiceByType(dbHandler, 3);
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				if (activity.isFinishing()) {
					return;
				}
				if (!isNullOrBlank(failure)) {
					Toast.makeText(activity, failure, Toast.LENGTH_LONG).show();
				}
				if (activity instanceof MainHome_Activity) {
					MainHome_Activity home = (MainHome_Activity) activity;
					if (home.onScreenFrag != null && home.onScreenFrag.isAdded()) {
						home.refreshFragment(home.onScreenFrag);
					}
				}
			}
		}.execute();
	}

	// ------------------------------------------------------------------ navigation

	/**
	 * Shows fragment in the home screen's content area (realtabcontent), on top of the back stack
	 * when addToBackStack is set; the home screen keeps it as the fragment on show.
	 */
	public void startFragment(Activity activity, Fragment fragment, String tag, boolean addToBackStack) {
		startFragment(false, activity, fragment, tag, addToBackStack);
	}

	/** As startFragment, sliding the new screen in from the right when animate is set. */
	public void startFragment(boolean animate, Activity activity, Fragment fragment, String tag, boolean addToBackStack) {
		if (!(activity instanceof FragmentActivity) || fragment == null || activity.isFinishing()) {
			return;
		}
		FragmentTransaction ft = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
		if (animate) {
			ft.setCustomAnimations(R.anim.slideinfromright, R.anim.slideouttoleft, R.anim.left_to_right,
					R.anim.slideouttoleft);
		}
		ft.replace(R.id.realtabcontent, fragment, tag);
		if (addToBackStack) {
			ft.addToBackStack(tag);
		}
		ft.commitAllowingStateLoss();
		if (activity instanceof MainHome_Activity) {
			((MainHome_Activity) activity).setCurrentFragment(fragment);
			((MainHome_Activity) activity).onScreenFrag = fragment;
		}
	}

	public void startFragment(boolean animate, MainHome_Activity activity, Fragment fragment, String tag) {
		startFragment(animate, activity, fragment, tag, true);
	}

	/** Opens a screen on top of the current one. */
	public void startFragment(Context context, Fragment fragment, String tag) {
		if (context instanceof Activity) {
			startFragment((Activity) context, fragment, tag, true);
		}
	}

	/** Opens a screen from the screen from, on top of it. */
	public void startFragment(Fragment from, Fragment fragment, String tag) {
		startFragment(from, fragment, tag, true);
	}

	public void startFragment(Fragment from, Fragment fragment, String tag, boolean addToBackStack) {
		if (from != null && from.getActivity() != null) {
			startFragment(from.getActivity(), fragment, tag, addToBackStack);
		}
	}

	/** Opens a screen with its arguments. */
	public void startFragment(Fragment from, Fragment fragment, String tag, Bundle arguments) {
		startFragment(from, fragment, tag, arguments, true);
	}

	public void startFragment(Fragment from, Fragment fragment, String tag, Bundle arguments, boolean addToBackStack) {
		if (arguments != null && fragment != null && !fragment.isAdded()) {
			fragment.setArguments(arguments);
		}
		startFragment(from, fragment, tag, addToBackStack);
	}

	/**
	 * On a tablet, shows fragment in the details pane beside the list (detailsVisible) or in place
	 * of it; the details go into the content area the list shares.
	 */
	public void startTabletDetailsFragment(MainHome_Activity activity, Fragment fragment, String tag,
			boolean addToBackStack, boolean detailsVisible) {
		startFragment(activity, fragment, tag, addToBackStack);
		activity.setListVisibility(detailsVisible);
	}
}
