/*
 * Shows the detail screen for one event session inside MainHome_Activity. It reads the session id,
 * track name and caller from the fragment arguments, loads the session from DataBaseHandler and
 * fills the header, date and time, location, HTML description, speaker rows, image pager, attendee
 * count and capacity bar. The action icons come from per-event entity option rows. The option with
 * the lowest display order goes to the ll_checkin slot through setTopBottomSessionIconPosition,
 * and the others, except codes 10 and 11, go to a grid through EntityOptionsAdapter; every tap
 * ends in setSessionIconOnClickHandler. Handlers such as Bookmark, Checking, the rating dialog and
 * the calendar insert write to the local database, may start an async task, and then call
 * setSessionIcons so the icons follow shared fields like BOOKMARKED, isItienary, sessionStatus and
 * isaddtoCalendar.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.regex.Pattern;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.ImagePagerAdapter;
import ws.e2m.inerativa.asynctask.BookmarkNew_Task;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.GetPollSurveyMasterTask;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.asynctask.RateSessionTask;
import ws.e2m.inerativa.asynctask.RefreshTask;
import ws.e2m.inerativa.asynctask.ResourceDownloadTask;
import ws.e2m.inerativa.asynctask.SessionCheckInTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.EntityOptions;
import ws.e2m.inerativa.models.ExpandableHeightGridView;
import ws.e2m.inerativa.models.Rate;
import ws.e2m.inerativa.models.Resource;
import ws.e2m.inerativa.models.Session;
import ws.e2m.inerativa.models.Speaker;
import ws.e2m.inerativa.parser.ParseBookmarkNew;
import ws.e2m.inerativa.parser.ParseRateSession;
import ws.e2m.inerativa.parser.ParseSessionCheckIn;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.PDFViewActivity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.AppPreferences.Storage;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Fragment that listens to clicks on the activity header buttons and on its own fixed containers.
 * Through ChangeBrand it supplies branding(View), which onCreateView calls only after the session
 * has been found.
 */
@SuppressLint("NewApi")
public class SessionInfo_Fragment extends Fragment implements OnClickListener,
		ChangeBrand {
	/**
	 * Root layout of the screen; onCreateView passes it to the activity's setBackground so the
	 * event background shows behind the details.
	 */
	private RelativeLayout rl_main_session_info;
	/**
	 * These three views are looked up on the activity, not on this fragment's layout, so they are
	 * shared header controls; onResume and onStop keep the bookmark and calendar buttons hidden
	 * while this screen owns the header.
	 */
	private ImageView iv_calender, iv_bookmark, homebtn;
	private TextView tv_sessioninfoheader, tv_resource_count_title,
			tv_checkin, tv_resources, tv_askquestion, tv_resource_count, 
			tv_vote, tv_rate, tv_takenote, tv_taplink, tv_webview, tv_location, tv_time;
	/**
	 * The session description is HTML rendered in a WebView; the client installed in onCreateView
	 * sends web, mail and phone links to other apps instead of loading them inline.
	 */
	private WebView tv_sessioninfo_description;
	private Button btn_remove_itenary;
	private LinearLayout ll_resource_container, ll_vote, ll_rate,
			ll_resources, ll_takenote, ll_askquestion;
	private LinearLayout ll_session_resource_container,
			ll_sessioninfo_resources, ll_add_to_cal;
	private LinearLayout ll_session_type_container, ll_session_location_container,
			ll_session_category_container, ll_session_duration_container,
			ll_session_description_container, ll_session_attendee_container,
			ll_session_speaker_container, ll_session_bkmrk,
			ll_poll, ll_right_btns_session, ll_more, ll_less;
	/**
	 * Receives one inflated row_speaker view per speaker; initialize clears it first, so the list
	 * is rebuilt from scratch on each call.
	 */
	private LinearLayout speakerlistview;
	private ScrollView sv_container;
	private LinearLayout morefootercontainer;
	/**
	 * Shared DataBaseHandler singleton; most multi-step reads in this class are wrapped in
	 * open()/close() pairs around the queries.
	 */
	private DataBaseHandler dbHandler;
	/**
	 * Image settings built once in onCreate and reused by the speaker rows and by the
	 * ImagePagerAdapter for the session images.
	 */
	DisplayImageOptions options;
	private ViewPager session_pager;
	private RelativeLayout rl_session_pager;
	private ImageLoader imageLoader;
	private ImageView iv_bkmrk, iv_resource, iv_checkin, iv_checkout,
			iv_resources, iv_vote, iv_rate, iv_askquestion;
	private TextView tv_attendee_count, tv_sessioninfo_datetime,
			tv_sessioninfo_track, tv_sessioninfo_location,
			tv_sessioninfo_capacity, tv_sessioninfo_capacity_title,
			tv_sessioninfo_duration, tv_sessioninfo_category_value,
			tv_sessioninfo_type_value, tv_addtomychedule, txt_addtomyinterest;
	/**
	 * Zoom-out animation played on the tapped icon after a bookmark toggle (option code 1) in
	 * setSessionIconOnClickHandler.
	 */
	private Animation animZoomout;
	public AppPreferences pref;
	private ImageView iv_icon_addtomyinterest, iv_icon_addtoschedule;
	/**
	 * sessionID comes from the "SESSIONID" argument and stays "" when the argument is missing or
	 * empty; when no session is found, onCreateView posts a back press after 500 ms.
	 */
	String sessionID = "", entityID = "";
	/**
	 * Set only when the "COMINGFROM" argument equals "SpeakerDetail" exactly.
	 */
	private boolean isComingFromSpeakerDetail = false;
	int presentnCount = 0;
	/**
	 * Number of distinct resource ids for this session, compared ignoring case; computed in
	 * initialize, it gates Resources(), dims the resource icons and fills the "(n)" label.
	 */
	int resourceCount = 0;
	/**
	 * Comma-separated attendee ids for the session. setSessionCheckInStatus, the check-in task
	 * callbacks and Checking rebuild it, and onClick passes it as "ATTENDEES" to
	 * SessionOnlineAttendee_Fragment.
	 */
	String strOnlineAttendee = "";
	/**
	 * Local bookmark state. initialize sets it from the database; Bookmark flips it and writes the
	 * local row before the server call starts; icon code in both the top slot and the grid reads
	 * it.
	 */
	private boolean BOOKMARKED = false;
	/**
	 * Reloaded from the database by displayCapacityBar, setSessionCheckInStatus, initialize and
	 * setSessionIconOnClickHandler, so the icons and capacity figures reflect the latest local
	 * writes.
	 */
	private Session session;
	/**
	 * True when the session's instance id is in the locally recorded calendar list, or after
	 * addSessionToCalander succeeds; it dims the add-to-calendar icons.
	 */
	private boolean isaddtoCalendar = false;
	/**
	 * Pattern for joining a session date and time, for example "yyyy-MM-dd" plus "HH:mm", used by
	 * the calendar helpers when they parse session times.
	 */
	private static String DATE_FORMAT = "yyyy-MM-dd HH:mm";
	/**
	 * Parses only the date part of session.startDate in the IS_OPTIMIZED_SERVICE branch of
	 * initialize; the result is then reformatted with the event's own dateFormat.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private ExpandableHeightGridView grid_view;
	/**
	 * Options shown in the grid: every active option except the one in the top slot and except
	 * codes 10 and 11; setSessionIcons creates a new list on each refresh.
	 */
	private ArrayList<EntityOptions> entityList;
	/**
	 * Display orders of the first and last active options as returned by the database; options are
	 * matched against them as strings with equalsIgnoreCase, so the slot choice depends on the
	 * order of the query result.
	 */
	String MAX_DISPLAY_ORDER = "", MIN_DISPLAY_ORDER = "";
	private LinearLayout ll_checkin, ll_sub_checkin, ll_sub_checkout;
	private RelativeLayout module_progress_rl, rl_main,
			module_progress_session, include_progress_header;
	private TextView module_tv;
	String sessionTrack;
	String[] entityIDArray;
	UtilClass util;
	/**
	 * Option rows for codes 11 and 10. For the code-9 icon, the code shows their image and label
	 * in place of the option's own, depending on sessionStatus and on whether the session is
	 * already in the itinerary.
	 */
	private EntityOptions register, addToWaitList;

	/**
	 * Whether the session is in the user's itinerary. setSessionIcons reads it from the database,
	 * and the register handler sets it directly before its write so the following refresh matches.
	 */
	boolean isItienary = false;
	/**
	 * Meaningful only when isItienary is true: whether the itinerary entry may be removed. It
	 * enables removal in the handler and full opacity on the code-9 icon.
	 */
	boolean isItienaryRemovable = false;

	/**
	 * Status code returned by util.checkSessionStatus for the session; the register handler and
	 * the code-9 icon branch on its value ("1", "2", "3", "5", "6", "7", "8", "10").
	 */
	private String sessionStatus = "";
	/**
	 * setSessionIcons resets it to false; the code-9 icon paths set it to true for statuses "6"
	 * and "10".
	 */
	private boolean isAddedWaitListDisabled = false;
    /**
     * Set to true before the register, remove or wait-list branch runs and back to false after it.
     * The whole branch runs within one click callback, so the flag covers that call only.
     */
    private boolean isServiceRunning=false;
	/**
	 * Star value taken from the rating dialog; showRateDialog resets it to 0 and the submit button
	 * truncates the bar value into it.
	 */
	private int rating = 0;
	View view_11, view_12;

	/**
	 * Builds the image options used for speaker photos and session images, initialises the shared
	 * ImageLoader with the activity's default configuration, and logs a Flurry event named after
	 * the current event when that name is present.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Falls back to the no_speaker_attende drawable for empty or failed URIs, caches on disk
		// and in memory, decodes as RGB_565 to use less memory, and fades loaded images in over
		// 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.no_speaker_attende)
				.showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true)
				.cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration
				.createDefault(((MainHome_Activity) getActivity())));
		// Each link of the chain is null-checked before eventName is used, so the analytics event
		// is skipped, not failed, when the activity or event data is not ready.
		if (getActivity() != null
				&& ((MainHome_Activity) getActivity()).util != null
				&& ((MainHome_Activity) getActivity()).util.currentevents != null
				&& !UtilClass
						.isNullOrBlank(((MainHome_Activity) getActivity()).util.currentevents.eventName)) {
			FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName
					+ ":Session Description");
		}
		System.out.println("SessionInfo Fragment");
	}

	/**
	 * Inflates the layout, wires the header and body views, reads the arguments and loads the
	 * session. It then runs initialize and branding if the session exists and finally refreshes
	 * the icons. The order matters: linearLayout and the progress views must be assigned before
	 * the methods that draw into them run.
	 */
	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sessioninfo_screen, container,
				false);

		// Home button and slider menu logic
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		dbHandler = DataBaseHandler.getInstance(getActivity());
		util = ((MainHome_Activity) getActivity()).util;

		animZoomout = AnimationUtils.loadAnimation(
				(MainHome_Activity) getActivity(), R.anim.zoomout);

		// On tablets the fragment hides its own header, since the activity header is used there.
		if (((MainHome_Activity) getActivity()).util.isTablet) {
			((RelativeLayout) view.findViewById(R.id.include_header))
					.setVisibility(View.GONE);
		}

		// Each argument is accepted only when present, non-null and non-empty; otherwise sessionID
		// keeps "" and sessionTrack stays null, which hides the track line in initialize.
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey("SESSIONID")
					&& bundle.getString("SESSIONID") != null
					&& bundle.getString("SESSIONID").length() > 0) {
				sessionID = bundle.getString("SESSIONID");
			}
			if (bundle.containsKey("SESSIONTRACKNAME")
					&& bundle.getString("SESSIONTRACKNAME") != null
					&& bundle.getString("SESSIONTRACKNAME").length() > 0) {
				sessionTrack = bundle.getString("SESSIONTRACKNAME");
			}

			if (bundle.containsKey("COMINGFROM")
					&& bundle.getString("COMINGFROM") != null
					&& bundle.getString("COMINGFROM").length() > 0
					&& bundle.getString("COMINGFROM").equals("SpeakerDetail")) {
				isComingFromSpeakerDetail = true;
			}
		}

		TextView txt_topHeading = (TextView) getActivity().findViewById(
				R.id.txt_topHeading);
		// Caption for the detail header comes from the database for the current event; when it is
		// blank, the R.string.sessioninfo_title resource is shown.
		String detailTitle = ((MainHome_Activity) getActivity()).databaseHandler
				.getHeaderCaptionforDetails(
						((MainHome_Activity) getActivity()).util.currentevents.eventID,
						String.valueOf(5));
		if (!UtilClass.isNullOrBlank(detailTitle)) {
			txt_topHeading.setText(detailTitle);
		} else {
			txt_topHeading.setText(R.string.sessioninfo_title);
		}

		// The speakers section title is replaced only when a list caption is configured; otherwise
		// the layout's own text stays.
		String listTitle = ((MainHome_Activity) getActivity()).databaseHandler
				.getHeaderCaptionforList(
						((MainHome_Activity) getActivity()).util.currentevents.eventID,
						String.valueOf(6));
		if (!UtilClass.isNullOrBlank(listTitle)) {
			((TextView) view.findViewById(R.id.speaker_list_view_title))
					.setText(listTitle);
		}
		// Hidden while the view is built; onResume shows it again and onStop hides it when the
		// screen goes away.
		ll_right_btns_session = (LinearLayout) getActivity().findViewById(
				R.id.ll_right_btns_session);
		ll_right_btns_session.setVisibility(View.GONE);

		rl_main_session_info = (RelativeLayout) view
				.findViewById(R.id.rl_main_session_info);
		
		((MainHome_Activity) getActivity()).setBackground(rl_main_session_info);
		
		// Activity header calendar button, tinted white and kept hidden; its click is still routed
		// to onClick, which adds the session to the device calendar.
		iv_calender = (ImageView) getActivity().findViewById(
				R.id.iv_calender_btn);
		iv_calender.setColorFilter(Color.parseColor("#FFFFFF"));
		iv_calender.setVisibility(View.GONE);
		iv_calender.setOnClickListener(this);

		// Activity header bookmark button, reset to the inactive drawable and hidden; initialize
		// later switches its image to the active drawable when the session is bookmarked.
		iv_bookmark = (ImageView) getActivity().findViewById(
				R.id.iv_bookmark_btn);
		iv_bookmark.setImageResource(R.drawable.bookmark);
		iv_bookmark.setVisibility(View.GONE);
		iv_bookmark.setOnClickListener(this);

		// In-layout bookmark toggle; both the container and the icon route to onClick, which calls
		// Bookmark(null) and swaps the big icon by BOOKMARKED.
		ll_session_bkmrk = (LinearLayout) view
				.findViewById(R.id.ll_session_bkmrk);
		ll_session_bkmrk.setVisibility(View.VISIBLE);
		ll_session_bkmrk.setOnClickListener(this);
		iv_bkmrk = (ImageView) view.findViewById(R.id.iv_bkmrk);
		iv_bkmrk.setVisibility(View.VISIBLE);
		iv_bkmrk.setOnClickListener(this);
		tv_sessioninfoheader = (TextView) view
				.findViewById(R.id.tv_sessioninfoheader);
		tv_resource_count_title = (TextView) view
				.findViewById(R.id.tv_resource_count_title);
		/*
		 * Header Icon Start
		 */
		tv_sessioninfo_datetime = (TextView) view
				.findViewById(R.id.tv_sessioninfo_datetime);
		tv_sessioninfo_track = (TextView) view
				.findViewById(R.id.tv_sessioninfo_track);
		tv_sessioninfo_location = (TextView) view
				.findViewById(R.id.tv_sessioninfo_location);

		tv_checkin = (TextView) view.findViewById(R.id.tv_checkin);
		tv_vote = (TextView) view.findViewById(R.id.tv_vote);
		tv_rate = (TextView) view.findViewById(R.id.tv_rate);
		tv_resources = (TextView) view.findViewById(R.id.tv_resources);
		tv_takenote = (TextView) view.findViewById(R.id.tv_takenote);
		tv_askquestion = (TextView) view.findViewById(R.id.tv_askquestion);

		// Top action slot; it stays hidden unless setTopBottomSessionIconPosition places an option
		// there, and that method then replaces this click listener with its own.
		ll_checkin = (LinearLayout) view.findViewById(R.id.ll_checkin);
		iv_checkin = (ImageView) view.findViewById(R.id.iv_checkin);
		ll_checkin.setVisibility(View.GONE);
		ll_checkin.setOnClickListener(this);
		iv_checkout = (ImageView) view.findViewById(R.id.iv_checkout);

		ll_resources = (LinearLayout) view.findViewById(R.id.ll_resources);
		iv_resources = (ImageView) view.findViewById(R.id.iv_resources);
		ll_resources.setOnClickListener(this);

		ll_sub_checkin = (LinearLayout) view.findViewById(R.id.ll_sub_checkin);
		ll_sub_checkout = (LinearLayout) view
				.findViewById(R.id.ll_sub_checkout);

		ll_vote = (LinearLayout) view.findViewById(R.id.ll_vote);
		iv_vote = (ImageView) view.findViewById(R.id.iv_vote);
		ll_vote.setOnClickListener(this);

		ll_rate = (LinearLayout) view.findViewById(R.id.ll_rate);
		iv_rate = (ImageView) view.findViewById(R.id.iv_rate);
		ll_rate.setOnClickListener(this);

		ll_takenote = (LinearLayout) view.findViewById(R.id.ll_takenote);
		ll_takenote.setOnClickListener(this);
		ll_askquestion = (LinearLayout) view.findViewById(R.id.ll_askquestion);
		iv_askquestion = (ImageView) view.findViewById(R.id.iv_askquestion);
		ll_askquestion.setOnClickListener(this);

		/*
		 * Footer Icon Start
		 */

		tv_sessioninfo_capacity = (TextView) view
				.findViewById(R.id.tv_sessioninfo_capacity);
		tv_sessioninfo_capacity_title = (TextView) view
				.findViewById(R.id.tv_sessioninfo_capacity_title);

		ll_session_duration_container = (LinearLayout) view
				.findViewById(R.id.ll_session_duration_container);
		tv_sessioninfo_duration = (TextView) view
				.findViewById(R.id.tv_sessioninfo_duration);
		ll_session_description_container = (LinearLayout) view
				.findViewById(R.id.ll_session_description_container);

		tv_sessioninfo_description = (WebView) view
				.findViewById(R.id.tv_sessioninfo_description);
		// Keeps the description WebView from navigating. http and https links open in a viewer
		// app, mailto links become an email intent, and tel links open the dialer; true tells the
		// WebView the URL was handled. Other schemes return false and load in place.
		tv_sessioninfo_description.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedSslError(WebView view,
					final SslErrorHandler handler, SslError error) {
				// Defers to the default WebViewClient handling for SSL errors, which cancels the
				// load.
				super.onReceivedSslError(view, handler, error);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Boolean valueReturn = false;
				if (url != null
						&& (url.startsWith("http://") || url
								.startsWith("https://"))) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
					valueReturn = true;

				} else if (url.startsWith("mailto:")) {
					// The mail intent is started only while the fragment is attached; when
					// getActivity() is null the method falls through and returns false.
					final Activity activity = getActivity();

					if (activity != null) {
						MailTo mt = MailTo.parse(url);
						Intent i = newEmailIntent(activity, mt.getTo(),
								mt.getSubject(), mt.getBody(), mt.getCc());
						activity.startActivity(i);
						// The WebView reloads its content after the email app is launched.
						view.reload();
						valueReturn = true;

					}
				} else if (url.startsWith("tel:")) {
					// ACTION_DIAL opens the dialer with the number filled in; it does not place
					// the call.
					Intent tel = new Intent(Intent.ACTION_DIAL,
							Uri.parse(url));
					startActivity(tel);
					valueReturn = true;
					
				}
				
				return valueReturn;
			}
		});
		// Transparent background so the themed screen background shows behind the HTML.
		tv_sessioninfo_description.setBackgroundColor(0x00000000);
		tv_sessioninfo_description.setLayerType(View.LAYER_TYPE_NONE,
				null);

		// Matches the charset passed later to loadDataWithBaseURL, so non-ASCII characters in the
		// description render correctly.
		tv_sessioninfo_description.getSettings().setDefaultTextEncodingName(
				"utf-8");

		// Container for the image pager's indicator dots. It must be set here, before initialize,
		// because generatePager and generateIndicators add to it.
		linearLayout = (LinearLayout) view.findViewById(R.id.countlinear);
		ll_session_category_container = (LinearLayout) view
				.findViewById(R.id.ll_session_category_container);
		tv_sessioninfo_category_value = (TextView) view
				.findViewById(R.id.tv_sessioninfo_category_value);
		ll_session_type_container = (LinearLayout) view
				.findViewById(R.id.ll_session_type_container);
		tv_sessioninfo_type_value = (TextView) view
				.findViewById(R.id.tv_sessioninfo_type_value);

		ll_session_speaker_container = (LinearLayout) view
				.findViewById(R.id.ll_session_speaker_container);
		speakerlistview = (LinearLayout) view
				.findViewById(R.id.speaker_list_view);
		ll_session_location_container = (LinearLayout) view
				.findViewById(R.id.ll_session_location_container);
		tv_location = (TextView) view.findViewById(R.id.tv_location);
		tv_time = (TextView) view.findViewById(R.id.tv_time);

		ll_session_resource_container = (LinearLayout) view
				.findViewById(R.id.ll_session_resource_container);
		ll_sessioninfo_resources = (LinearLayout) view
				.findViewById(R.id.ll_sessioninfo_resources);
		ll_session_attendee_container = (LinearLayout) view
				.findViewById(R.id.ll_session_attendee_container);
		tv_attendee_count = (TextView) view
				.findViewById(R.id.tv_attendee_count);
		ll_session_attendee_container.setOnClickListener(this);

		ll_resource_container = (LinearLayout) view
				.findViewById(R.id.ll_resource_container);
		tv_resource_count = (TextView) view
				.findViewById(R.id.tv_resource_count);
		ll_resource_container.setOnClickListener(this);

		ll_more = (LinearLayout) view.findViewById(R.id.ll_more);
		ll_more.setOnClickListener(this);
		view_11 = view.findViewById(R.id.view_11);
		view_12 = view.findViewById(R.id.view_12);
		ll_less = (LinearLayout) view.findViewById(R.id.ll_less);
		ll_less.setOnClickListener(this);

		morefootercontainer = (LinearLayout) view
				.findViewById(R.id.include_sessioninfo_footer_more);
		tv_taplink = (TextView) view.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) view.findViewById(R.id.tv_webview);
		/*
		 * Footer Icon End
		 */

		((LinearLayout) view.findViewById(R.id.ll_addtoschedulecontainer))
				.setOnClickListener(this);
		tv_addtomychedule = (TextView) view
				.findViewById(R.id.tv_addtomychedule);

		((LinearLayout) view.findViewById(R.id.ll_addtomyinterest))
				.setOnClickListener(this);
		txt_addtomyinterest = (TextView) view
				.findViewById(R.id.txt_addtomyinterest);
		iv_icon_addtomyinterest = (ImageView) view
				.findViewById(R.id.iv_icon_addtomyinterest);
		iv_icon_addtoschedule = (ImageView) view
				.findViewById(R.id.iv_icon_addtoschedule);

		ll_add_to_cal = (LinearLayout) view.findViewById(R.id.ll_add_to_cal);
		ll_add_to_cal.setOnClickListener(this);
		
		ll_poll = (LinearLayout) view.findViewById(R.id.ll_poll);
		ll_poll.setOnClickListener(this);

		session_pager = (ViewPager) view.findViewById(R.id.session_pager);
		rl_session_pager = (RelativeLayout) view
				.findViewById(R.id.rl_session_pager);
		// Records a user action for this session through util, with action code "10", before the
		// session is loaded.
		util.registerUserAction((MainHome_Activity) getActivity(), "10",
				sessionID);
		// May return null, for example when sessionID is ""; in that case the screen leaves itself
		// after 500 ms further down instead of showing details.
		session = dbHandler.getSessionByID(
				((MainHome_Activity) getActivity()).util.currentevents.eventID,
				sessionID);

		String description = "Description";
		((TextView) view.findViewById(R.id.tv_sessioninfo_description_title))
				.setText(description);

		if (session != null) {
			// Stores the title in a static field; AskQuestion later sends it as the tracking
			// label.
			UtilClass.sessionName = session.title;
		}

		grid_view = (ExpandableHeightGridView) view
				.findViewById(R.id.grid_view);

		// Outlined button background: transparent fill, corner radius 2 and a 5-pixel stroke in
		// the event's icon colour, which is also used for the text.
		GradientDrawable shape = new GradientDrawable();
		shape.setCornerRadius(2);
		shape.setColor(Color.TRANSPARENT);
		shape.setStroke(5,
				((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getIconback());

		btn_remove_itenary = (Button) view.findViewById(R.id.btn_remove_itenary);
		btn_remove_itenary.setBackground(shape);
		btn_remove_itenary.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                        .getIconback());

		// The button reads "Remove from " plus the event's configured agenda tab caption.
		String myagenda = dbHandler.getSettingValuebyName(String.valueOf("agn_myagendatab_caption"),util.currentevents.eventID);

		btn_remove_itenary
				.setText("Remove from " + myagenda);
		btn_remove_itenary.setVisibility(View.GONE);

		sv_container = (ScrollView) view.findViewById(R.id.sv_container);

		iv_resource = (ImageView) view.findViewById(R.id.iv_resource);

		getResources();
		// Resets the scroll view to wrap_content with zero margins; the remove button listener
		// repeats this when it hides the button.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);
		sv_container.setLayoutParams(params);

		// Removal needs a network. On success the button hides itself and
		// util.removeFromMyItienary does the work; offline, only the R.string.nonet toast is
		// shown.
		btn_remove_itenary.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean isNetworkAvailable = util
						.isNetworkAvailable(getActivity());
				if (isNetworkAvailable) {
					btn_remove_itenary.setVisibility(View.GONE);
					getResources();
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					params.setMargins(0, 0, 0, 0);
					sv_container.setLayoutParams(params);
					util.removeFromMyItienary(dbHandler,util.currentevents.eventID, sessionID, util.user.userID,
							getActivity());
					
				} else {
					Toast.makeText(getActivity(), R.string.nonet,
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		// Details, branding and the screen-name analytics run only for a found session. Otherwise
		// a back press is posted after 500 ms, and isAdded() stops it from running on a detached
		// fragment.
		if (session != null) {
			initialize();
			branding(view);
			MyApplication.setScreenNameGa(
					((MainHome_Activity) getActivity()),
					"Session Info");
		}
		else {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (isAdded()) {
						((MainHome_Activity) getActivity()).onBackPressed();
					}
				}
			}, 500);
		}
		// These capacity bar views must be found before setSessionIcons below, because
		// displayCapacityBar and populateProgress use them.
		module_progress_rl = (RelativeLayout) view
				.findViewById(R.id.module_progress_rl);
		module_progress_rl.setVisibility(View.GONE);
		rl_main = (RelativeLayout) view.findViewById(R.id.rl_main);
		module_tv = (TextView) view.findViewById(R.id.module_tv);
		include_progress_header = (RelativeLayout) view
				.findViewById(R.id.include_progress_header);
		module_progress_session = (RelativeLayout) view
				.findViewById(R.id.module_progress_session);
		

		// Runs after the progress views exist; it builds the top slot, the grid and the capacity
		// bar and text.
		setSessionIcons();

		// Start Poll service to get submitted poll optoin
		initPollService();

		return view;
	}

	/**
	 * Shows the capacity bar only when every gate passes. The event's capacity display setting
	 * must be "true", the bar-chart setting must be "true" (a blank setting counts as "true"), and
	 * the session's CapacityEnabled must be "true". For a session in the itinerary the bar always
	 * shows; otherwise it needs remaining seats other than "0" and open registration.
	 */
	private void displayCapacityBar() {
		String isBarChartVisible = "true";
		String value = dbHandler.getSettingValuebyName(
				"sess_cap_ntf_bmk_grph_bar", util.currentevents.eventID);
		if (!UtilClass.isNullOrBlank(value)) {
			isBarChartVisible = value;
		}
		String isCapacityEnabled = dbHandler.getSettingValuebyName(
				"sess_cap_set_cap_display_status", util.currentevents.eventID);
		include_progress_header.setVisibility(View.GONE);
		session = dbHandler.getSessionByID(util.currentevents.eventID,
				sessionID);
		module_progress_rl.setVisibility(View.GONE);
		// The bar stays hidden when any gate fails, because include_progress_header and
		// module_progress_rl were already set to GONE above.
		if (!UtilClass.isNullOrBlank(isCapacityEnabled)
				&& isCapacityEnabled.equalsIgnoreCase("true") && session != null
				&& isBarChartVisible.equalsIgnoreCase("true")
				&& session.CapacityEnabled.equalsIgnoreCase("true")) {
			if (dbHandler.isSessionExistsInItinerary(
					util.currentevents.eventID, util.user.userID,
					session.instanceId)) {
				include_progress_header.setVisibility(View.VISIBLE);
				module_progress_session.setVisibility(View.VISIBLE);
				rl_main.setVisibility(View.GONE);
				module_tv.setVisibility(View.GONE);
				// Capacity and CapacityRemaining must parse as integers; a NumberFormatException
				// is not caught here. Example: Capacity "50" and CapacityRemaining "20" give
				// populateProgress(50, 30).
				populateProgress(Integer.parseInt(session.Capacity),
						Integer.parseInt(session.Capacity)
								- Integer
										.parseInt(session.CapacityRemaining));
			} else {
				if (!session.CapacityRemaining.equalsIgnoreCase("0")) {
					if (util.isSessionAvaliableForRegistration(session)) {
						include_progress_header.setVisibility(View.VISIBLE);
						module_progress_session.setVisibility(View.VISIBLE);
						rl_main.setVisibility(View.GONE);
						module_tv.setVisibility(View.GONE);
						populateProgress(
								Integer.parseInt(session.Capacity),
								Integer.parseInt(session.Capacity)
										- Integer
												.parseInt(session.CapacityRemaining));
					}
				}

			}
		}
	}

	/**
	 * Draws the capacity bar in module_progress_session: a grey rounded track as wide as
	 * R.integer.progress_width_bar, a branded fill, and a white label "completed/total" at its
	 * right end. With nothing taken, only the label is shown at the left.
	 */
	private void populateProgress(int Itemtotal, int Itemcompleted) {
		float totalItem = Itemtotal;
		float completeditem = Itemcompleted;
		LayoutParams params;
		final GradientDrawable shape;

		TextView tv = new TextView(getActivity());
		tv.setSingleLine(true);
		tv.setText(Itemcompleted + "/" + Itemtotal);
		tv.measure(0, 0);
		// The fill is never narrower than the label plus 20 pixels, so the "30/50" text always
		// fits inside it.
		int MinimumWidth = tv.getMeasuredWidth() + 20;
		RelativeLayout relativeLayout;

		// Old children are removed first, because the method is called again on every
		// setSessionIcons refresh.
		module_progress_session.removeAllViews();
		module_progress_session.getLayoutParams().width = getActivity()
				.getResources().getInteger(R.integer.progress_width_bar);

		shape = new GradientDrawable();
		shape.setCornerRadius(12);
		shape.setColor(Color.parseColor("#d6d6d6"));
		module_progress_session.setBackground(shape);
		// Fill width is the taken share of the bar width. Example: if the resource gives 300 and
		// 30 of 50 seats are taken, this is (30/50)*300 = 180.
		int calculatedwidth = (int) ((completeditem / totalItem) * getActivity()
				.getResources().getInteger(R.integer.progress_width_bar));

		if (completeditem == 0) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

			final GradientDrawable shape_tv = new GradientDrawable();
			shape_tv.setCornerRadius(12);
			shape_tv.setColor(Color.WHITE);
			tv.setLayoutParams(params);
			tv.setBackground(shape_tv);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(10, 5, 10, 5);
			tv.setTextColor(util.currentevents.Branding
					.getIconback());
			module_progress_session.addView(tv);
		} else {
			int layoutWidth = 0;
			// A wide fill is shortened by the label width so the label ends near the proportional
			// point. Example: 180 minus a 60-pixel label gives 120. The full 180 is kept when the
			// result would be narrower than the label, or when no seats remain, so a full session
			// fills the bar.
			if (calculatedwidth > MinimumWidth) {
				layoutWidth = calculatedwidth - MinimumWidth;
				if (layoutWidth < MinimumWidth
						|| session.CapacityRemaining.equalsIgnoreCase("0")) {
					layoutWidth = calculatedwidth;
				}

			} else if (calculatedwidth < MinimumWidth) {
				layoutWidth = calculatedwidth = MinimumWidth;
			}

			relativeLayout = new RelativeLayout(getActivity());
			LayoutParams rlp = new LayoutParams(layoutWidth,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			rlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			relativeLayout.setLayoutParams(rlp);
			relativeLayout.setPadding(2, 2, 2, 2);
			final GradientDrawable shape_main_tv = new GradientDrawable();
			shape_main_tv
					.setColor(util.currentevents.Branding
							.getIconback());
			shape_main_tv.setCornerRadius(12);
			relativeLayout.setBackground(shape_main_tv);

			params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			final GradientDrawable shape_tv = new GradientDrawable();
			shape_tv.setCornerRadius(12);
			shape_tv.setColor(Color.WHITE);
			tv.setLayoutParams(params);
			tv.setBackground(shape_tv);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(10, 5, 10, 5);
			tv.setTextColor(util.currentevents.Branding
					.getIconback());
			relativeLayout.addView(tv);
			module_progress_session.addView(relativeLayout);

		}
		
	}


	/**
	 * Builds a send intent from a parsed mailto link. The message/rfc822 type narrows the chooser
	 * to email apps; the cc value is passed as one string, not an array.
	 */
	private Intent newEmailIntent(Context context, String address,
			String subject, String body, String cc) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
		intent.putExtra(Intent.EXTRA_TEXT, body);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_CC, cc);
		intent.setType("message/rfc822");
		return intent;
	}

	/**
	 * Rebuilds every action icon from the database: the capacity bar, the attendee count, the
	 * capacity text, the top slot and the grid. Handlers call it after each state change, so it
	 * must read everything fresh instead of trusting earlier fields.
	 */
	private void setSessionIcons() {
		if (session != null) {
			displayCapacityBar();
			setSessionCheckInStatus();

			String entityIDs = null;
			String isActive = null;

			entityIDs = session.ButtonOptions;
			System.out.println("entityIDs " + entityIDs);
			// When the session lists no button options, every code from 11 down to 1 is requested
			// and only active rows are returned; otherwise isActive stays null and is passed as
			// is.
			if (UtilClass.isNullOrBlank(entityIDs)) {
				entityIDs = "11,10,9,8,7,6,5,4,3,2,1";
				isActive = "true";
			}
			// For capacity sessions offering code 10 or 11, code 9 is added because those two are
			// drawn through the code-9 icon. Example: "1,10,4" becomes "1,10,4,9". The checks are
			// substring matches on the raw string.
			if (!UtilClass.isNullOrBlank(entityIDs)
					&& session.CapacityEnabled.equalsIgnoreCase("true")) {
				if (entityIDs.contains("10") || entityIDs.contains("11")) {
					if (!entityIDs.contains("9"))
						entityIDs += "," + 9;
				}
			}
			entityList = new ArrayList<EntityOptions>();
			dbHandler.open();
			sessionStatus = util.checkSessionStatus(session, dbHandler);

			String message = "";
			// For a session already in the itinerary, the text is the confirmed-seat message when
			// capacity display is on. Otherwise util.getSessionCapacityMessage supplies it; an
			// empty message leaves the capacity lines untouched.
			if (dbHandler.isSessionExistsInItinerary(
					util.currentevents.eventID, util.user.userID,
					session.instanceId)) {
				if (session.CapacityEnabled.equalsIgnoreCase("true")) {
					if (dbHandler.getSettingValuebyName(
							"sess_cap_set_cap_display_status",
							util.currentevents.eventID).equalsIgnoreCase("true")) {
						message = dbHandler
								.getSettingValuebyName(
										"sess_cap_set_cap_confirm_seat_display_msg",
										util.currentevents.eventID);
					}
				}
			} else {
				message = util.getSessionCapacityMessage(session, dbHandler);
			}
			String capacity_title = dbHandler.getSettingValuebyName(
					"sess_cap_set_cap_lbl", util.currentevents.eventID);
			if (!UtilClass.isNullOrBlank(message)) {
				tv_sessioninfo_capacity_title.setText(capacity_title);
				tv_sessioninfo_capacity_title
						.setTextColor(util.currentevents.Branding
								.getFont());
				tv_sessioninfo_capacity.setText(message);
				tv_sessioninfo_capacity.setVisibility(View.VISIBLE);
				tv_sessioninfo_capacity_title.setVisibility(View.VISIBLE);
			}
			// The wait-list (10) and register (11) rows are loaded when the session lists no
			// options, or when its list contains those codes; otherwise they keep the values from
			// earlier calls.
			if (UtilClass.isNullOrBlank(session.ButtonOptions)) {
				addToWaitList = dbHandler.getEntityOptionsByID(
						util.currentevents.eventID, "10", "SESN");
				register = dbHandler.getEntityOptionsByID(
						util.currentevents.eventID, "11", "SESN");
			} else {
				if (session.ButtonOptions.contains("10")) {
					addToWaitList = dbHandler.getEntityOptionsByID(
							util.currentevents.eventID, "10", "SESN");
				}
				if (session.ButtonOptions.contains("11")) {
					register = dbHandler.getEntityOptionsByID(
							util.currentevents.eventID, "11", "SESN");
				}
			}

			ArrayList<EntityOptions> tempEntityList = dbHandler
					.getActiveEntityOptions(
							((MainHome_Activity) getActivity()).util.currentevents.eventID,
							entityIDs, "SESN", isActive);

			// Itinerary state and removability are read fresh on each refresh; the register
			// handler depends on these values the next time it runs.
			isItienary = dbHandler.isSessionExistsInItinerary(
					util.currentevents.eventID, util.user.userID,
					session.instanceId);
			if (isItienary) {
				isItienaryRemovable = dbHandler.isRemovableSessionExistsInItinerary(
						util.currentevents.eventID, util.user.userID,
						session.instanceId);
			}
			dbHandler.close();
			isAddedWaitListDisabled = false;
			// The first and last rows set MIN_DISPLAY_ORDER and MAX_DISPLAY_ORDER. An empty or
			// null result leaves the old values in place.
			if (tempEntityList != null && !tempEntityList.isEmpty()) {
				EntityOptions mEntityOptions = tempEntityList.get(0);
				if (mEntityOptions != null) {
					MIN_DISPLAY_ORDER = mEntityOptions.DisplayOrder;
				}
				mEntityOptions = tempEntityList.get(tempEntityList.size() - 1);
				if (mEntityOptions != null) {
					MAX_DISPLAY_ORDER = mEntityOptions.DisplayOrder;
				}
			}

			// isaddtoCalendar is recomputed here from the locally recorded list, so it turns true
			// right after addSessionToCalander records the instance id.
			ArrayList<Session> calenderlist = dbHandler
					.getAddedCalenderSession(((MainHome_Activity) getActivity()).util.currentevents.eventID);
			isaddtoCalendar = false;
			if (calenderlist != null && calenderlist.size() > 0) {
				for (Session mSession : calenderlist) {
					if (mSession != null
							&& mSession.instanceId
									.equalsIgnoreCase(sessionID)) {
						isaddtoCalendar = true;
					}
				}
			}

			// Hidden before the loop; only an option placed in the bottom slot makes it visible
			// again.
			ll_resource_container.setVisibility(View.GONE);

			// Options sharing the lowest display order go to the top slot, each overwriting the
			// previous one; all others go to the grid. Codes 10 and 11 are never shown on their
			// own, since they only change the code-9 icon's image and label.
			if (tempEntityList != null && !tempEntityList.isEmpty()) {
				for (final EntityOptions entityOptions : tempEntityList) {
					// start for first option code of sessionInfo
					if (entityOptions.DisplayOrder
							.equalsIgnoreCase(MIN_DISPLAY_ORDER)) {
						if (!entityOptions.OptionCode
								.equalsIgnoreCase("10")
								&& !entityOptions.OptionCode
										.equalsIgnoreCase("11"))
							setTopBottomSessionIconPosition(entityOptions);
					}
					// end for first option code of sessionInfo
					else {
						if (!entityOptions.OptionCode
								.equalsIgnoreCase("10")
								&& !entityOptions.OptionCode
										.equalsIgnoreCase("11"))
							entityList.add(entityOptions);
					}
				}
			}

			// A new adapter is set on each refresh; setExpanded lets the grid grow to full height
			// inside the scroll view.
			if (!entityList.isEmpty()) {
				grid_view.setAdapter(new EntityOptionsAdapter(getActivity(),
						android.R.layout.simple_list_item_1, entityList));
				grid_view.setVisibility(View.VISIBLE);
				grid_view.setExpanded(true);
			} else {
				grid_view.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Single dispatcher for every action icon. It reloads the session and turns OptionCode into an
	 * int; a non-numeric code becomes 0, and no case matches it. Each case checks the session's
	 * per-feature flags or the itinerary before acting, so a disabled feature gives a toast
	 * instead of navigation.
	 */
	private void setSessionIconOnClickHandler(EntityOptions entityOption,
			final ImageView icon, TextView entityName,
			final LinearLayout entity_container) {
		session = dbHandler.getSessionByID(
				((MainHome_Activity) getActivity()).util.currentevents.eventID,
				sessionID);
		if (entityOption != null && session != null) {
			if (!UtilClass.isNullOrBlank(entityOption.OptionCode)) {
				int index = 0;
				try {
					index = Integer.parseInt(entityOption.OptionCode);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

				switch (index) {
				// Toggles the bookmark, then plays the zoom animation on the tapped icon.
				case 1: // Bookmarked
					Bookmark(entityOption);
					icon.startAnimation(animZoomout);

					break;
				case 2: // Add To Calendar
					// addSessionToCalander already refreshes on success; this extra refresh also
					// covers the "already exists" path.
					addSessionToCalander(session);
					setSessionIcons();
					break;
				case 3: // Rated
					// A stored rating blocks a second one; getSessionRating finds the row that the
					// rating dialog inserts after a status-1 reply.
					if (session != null
							&& session.ratingEnabled != null
							&& session.ratingEnabled.trim().equalsIgnoreCase(
									"true")) {
						Rate mRate = ((MainHome_Activity) getActivity()).databaseHandler
								.getSessionRating(util.user.userID,
										util.currentevents.eventID, sessionID);
						if (mRate != null) {
							Toast.makeText(getActivity(),
									"You have already rated this Session",
									Toast.LENGTH_LONG).show();
						} else {
							Rate();
						}
					} else
						Toast.makeText(getActivity(),
								"Rating is disabled for this Session",
								Toast.LENGTH_LONG).show();

					break;
				case 4: // Resources
					Resources();

					break;
				case 5: // Take Note
					TakeNote();

					break;
				case 6: // Ask A Question
					if (session != null
							&& session.qaEnabled != null
							&& session.qaEnabled.trim().equalsIgnoreCase("true"))
						AskQuestion();
					else
						Toast.makeText(getActivity(),
								"Q&A is disabled for this Session",
								Toast.LENGTH_LONG).show();

					break;
				case 7: // Vote
					if (session != null
							&& session.votingEnabled != null
							&& session.votingEnabled.trim().equalsIgnoreCase(
									"true"))
						Vote();
					else
						Toast.makeText(getActivity(),
								"Voting is disabled for this Session",
								Toast.LENGTH_LONG).show();

					break;
				case 8: // Checkin
					// Check-in is offered only for sessions in the itinerary; otherwise the tap
					// does nothing, matching the dimmed icon.
					if (isItienary)
						Checking();
					break;
                case 9:
                case 10:
                case 11:
                    // Register, wait-list and remove share one flow. Offline, the tap does
                    // nothing. When registration is closed, or when isServiceRunning is still set,
                    // the date-range message from settings is shown.
                    if (UtilClass.isNetworkAvailable(getActivity())) {
                        if (util.isSessionAvaliableForRegistration(session) && !isServiceRunning) {
                            isServiceRunning = true;
                            if (isItienary) {
                                // A non-removable itinerary entry is left alone, and the icon was
                                // already dimmed for it. Removal is tracked as "DeRegister" for
                                // capacity sessions and as "Remove MyAgenda" otherwise.
                                if (isItienaryRemovable) {
                                    isItienary = false;
                                    util.removeFromMyAgenda(dbHandler, session,
                                            util.currentevents.eventID, sessionID,
                                            util.user.userID, true, getActivity());
                                    if (session.CapacityEnabled.equalsIgnoreCase("true")) {
                                        MyApplication.setGATracking(getActivity(), "Session",
                                                session.title,
                                                "DeRegister", null);
                                    } else {
                                        MyApplication.setGATracking(getActivity(), "Session",
                                                session.title,
                                                "Remove MyAgenda", null);
                                    }
                                    setSessionIcons();
                                }
                            } else {
                                // Without an itinerary entry the action depends on sessionStatus.
                                // "1" and "7" add directly, "2" asks for confirmation first, "3"
                                // removes with a wait-list tracking label, and any other status
                                // does nothing.
                                if (sessionStatus.equalsIgnoreCase("1")) {

                                    isItienary = true;

                                    util.addToMyItienary(dbHandler, util.currentevents.eventID,
                                            sessionID, util.user.userID, getActivity());
                                    MyApplication.setGATracking(getActivity(), "Session",
                                            session.title, "Add To MyAgenda", null);
                                    setSessionIcons();
                                } else if (sessionStatus.equalsIgnoreCase("2")) {
                                    // The confirmation dialog text comes from the
                                    // wait-confirmation setting; only "Confirm" writes, by adding
                                    // the session and refreshing, while "Cancel" just closes it.
                                    final Dialog alertDialog = new Dialog(getActivity());
                                    alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    alertDialog.setContentView(R.layout.custom_alert_dialog);
                                    TextView tv_cancel = (TextView) alertDialog
                                            .findViewById(R.id.tv_cancel);
                                    TextView tv_yes = (TextView) alertDialog
                                            .findViewById(R.id.tv_yes);
                                    TextView tv_message = (TextView) alertDialog
                                            .findViewById(R.id.tv_message);
                                    tv_yes.setText("Confirm");
                                    tv_cancel.setText("Cancel");
                                    tv_message
                                            .setText(dbHandler
                                                    .getSettingValuebyName(
                                                            "sess_cap_set_msg_wait_confirmation",
                                                            util.currentevents.eventID));
                                    ((TextView) alertDialog
                                            .findViewById(R.id.tv_app_name))
                                            .setTextColor(util.currentevents.Branding
                                                    .getFont());
                                    alertDialog
                                            .findViewById(R.id.v_sep)
                                            .setBackgroundColor(util.currentevents.Branding
                                                    .getFont());
                                    tv_yes.setEnabled(true);
                                    tv_cancel.setOnClickListener(new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            alertDialog.dismiss();
                                        }
                                    });
                                    // OK button
                                    tv_yes.setOnClickListener(new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // isItienary is set to false before the add, so the
                                            // icon keeps its not-in-itinerary form until
                                            // setSessionIcons reads the real state.
                                            isItienary = false;
                                            MyApplication.setGATracking(getActivity(),
                                                    "Session",
                                                    session.title,
                                                    "Add To WaitList", null);
                                            util.addToMyItienary(dbHandler,
                                                    util.currentevents.eventID,
                                                    sessionID, util.user.userID,
                                                    getActivity());
                                            setSessionIcons();
                                            alertDialog.dismiss();
                                        }
                                    });

                                    if (alertDialog != null
                                            && !alertDialog.isShowing())
                                        alertDialog.show();
                                } else if (sessionStatus.equalsIgnoreCase("3")) {
                                    isItienary = false;
                                    util.removeFromMyAgenda(dbHandler,
                                            session,
                                            util.currentevents.eventID, sessionID,
                                            util.user.userID, true, getActivity());
                                    MyApplication.setGATracking(getActivity(), "Session",
                                            session.title,
                                            "Remove From WaitList", null);
                                    setSessionIcons();
                                } else if (sessionStatus.equalsIgnoreCase("7")) {

                                    isItienary = true;

                                    util.addToMyItienary(dbHandler, util.currentevents.eventID,
                                            sessionID, util.user.userID, getActivity());
                                    MyApplication.setGATracking(getActivity(), "Session",
                                            session.title, "Register to Agenda", null);
                                    setSessionIcons();
                                }
                            }
                            // Cleared in the same call that set it. The dialog's Confirm path runs
                            // later and is not covered by the flag.
                            isServiceRunning = false;
                        } else {
                            String message = dbHandler.getSettingValuebyName(
                                    "sess_cap_set_cap_daterange_invalid",
                                    util.currentevents.eventID);
                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
				}
			}
		}
	}

	/**
	 * Places one option in the top slot (MIN display order, ll_checkin) or the bottom slot (MAX
	 * display order, ll_resource_container). For each code it picks the on or off image (ImageURI
	 * or ImageURI2) and the label (Name or NameOff), tints the image with the event's icon colour,
	 * dims it when the action is unavailable, and sets a click listener that calls
	 * setSessionIconOnClickHandler.
	 */
	private void setTopBottomSessionIconPosition(final EntityOptions entityOption) {
		if (entityOption != null) {
			if (entityOption.OptionCode.equalsIgnoreCase("9")) // Add to agenda
			{
				if (entityOption.DisplayOrder
						.equalsIgnoreCase(MIN_DISPLAY_ORDER)) {
					// Not in the itinerary: the option's own image is shown first, then
					// sessionStatus may swap in the wait-list or register image and text, and may
					// dim it.
					if (!isItienary) {
						iv_checkin.setImageBitmap(BitmapFactory
								.decodeFile(entityOption.ImageURI));
						iv_checkin.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
								.getIconback());
						tv_checkin.setText(entityOption.Name);
						
						// ImageView.setAlpha(int) sets the image alpha on a 0–255 scale and
						// View.setAlpha(float) sets the view's opacity; the code sets both, and
						// the two combine.
						iv_checkin.setAlpha(255);
						iv_checkin.setAlpha(1.0f);
						
						if (!UtilClass.isNullOrBlank(sessionStatus)) {
							// Status "5" keeps the icon but dims it. "2" swaps in the wait-list
							// image, "6" also dims it, "3" and "10" show the wait-list off image,
							// "7" shows the register image, and "8" also dims that.
							if (sessionStatus.equalsIgnoreCase("5")) {
								iv_checkin.setAlpha(130);
								iv_checkin.setAlpha(0.45f);
							} else if (sessionStatus.equalsIgnoreCase("2")) {
								if (addToWaitList != null) {
									iv_checkin.setImageBitmap(BitmapFactory
											.decodeFile(addToWaitList.ImageURI));
									iv_checkin.setColorFilter(util.currentevents.Branding
											.getIconback());
									tv_checkin.setText(addToWaitList.Name);
								}
							} else if (sessionStatus.equalsIgnoreCase("6")) {
								if (addToWaitList != null) {
									iv_checkin.setImageBitmap(BitmapFactory
											.decodeFile(addToWaitList.ImageURI));
									iv_checkin.setColorFilter(util.currentevents.Branding
											.getIconback());
									tv_checkin.setText(addToWaitList.Name);
								}
								iv_checkin.setAlpha(130);
								iv_checkin.setAlpha(0.45f);
								isAddedWaitListDisabled = true;
							} else if (sessionStatus.equalsIgnoreCase("3")) {
								if (addToWaitList != null) {
									iv_checkin
											.setImageBitmap(BitmapFactory
													.decodeFile(addToWaitList.ImageURI2));
									iv_checkin.setColorFilter(util.currentevents.Branding
											.getIconback());
									tv_checkin.setText(addToWaitList.NameOff);
								}
							} else if (sessionStatus.equalsIgnoreCase("10")) {
								if (addToWaitList != null) {
									iv_checkin
											.setImageBitmap(BitmapFactory
													.decodeFile(addToWaitList.ImageURI2));
									iv_checkin.setColorFilter(util.currentevents.Branding
											.getIconback());
									tv_checkin.setText(addToWaitList.NameOff);
								}
								isAddedWaitListDisabled = true;
								iv_checkin.setAlpha(130);
								iv_checkin.setAlpha(0.45f);
							} else if (sessionStatus.equalsIgnoreCase("7")) {
								if (register != null) {
									iv_checkin.setImageBitmap(BitmapFactory
											.decodeFile(register.ImageURI));
									iv_checkin.setColorFilter(util.currentevents.Branding
											.getIconback());
									tv_checkin.setText(register.Name);
								}
							} else if (sessionStatus.equalsIgnoreCase("8")
									&& register != null) {
								iv_checkin.setImageBitmap(BitmapFactory.decodeFile(register.ImageURI));
								iv_checkin.setColorFilter(util.currentevents.Branding.getIconback());
								tv_checkin.setText(register.Name);
								iv_checkin.setAlpha(130);
								iv_checkin.setAlpha(0.45f);
							}
						}
						// Closed registration dims the icon whatever the status; the handler shows
						// the date-range message on tap.
						if (!util.isSessionAvaliableForRegistration(session)) {
							iv_checkin.setAlpha(130);
							iv_checkin.setAlpha(0.45f);
						}
					} else {
						// In the itinerary: capacity sessions show the register row's off image
						// and label when that row exists, others show the option's own off state.
						// The icon is fully opaque only when the entry is removable and
						// registration is open, which are the same checks the handler makes.
						if (session.CapacityEnabled.equalsIgnoreCase("true")
								&& register != null) {
							iv_checkin.setImageBitmap(BitmapFactory
									.decodeFile(register.ImageURI2));
							tv_checkin.setText(register.NameOff);
						} else {
							iv_checkin.setImageBitmap(BitmapFactory
									.decodeFile(entityOption.ImageURI2));
							tv_checkin.setText(entityOption.NameOff);
						}
						iv_checkin.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
								.getIconback());
						if (isItienaryRemovable && util.isSessionAvaliableForRegistration(session)) {
							iv_checkin.setAlpha(255);
							iv_checkin.setAlpha(1.0f);
						} else {
							iv_checkin.setAlpha(130);
							iv_checkin.setAlpha(0.45f);
						}
					}
					ll_checkin.setVisibility(View.VISIBLE);
					ll_checkin.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							setSessionIconOnClickHandler(entityOption,
									iv_checkin, tv_resource_count_title,
									ll_resource_container);
						}
					});
				} else if (entityOption.DisplayOrder
						.equalsIgnoreCase(MAX_DISPLAY_ORDER)) {
					if (!isItienary) {
						iv_resource.setImageBitmap(BitmapFactory
								.decodeFile(entityOption.ImageURI));
						iv_resource.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
								.getIconback());
					} else {
						iv_resource.setImageBitmap(BitmapFactory
								.decodeFile(entityOption.ImageURI2));
						iv_resource.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
								.getIconback());
					}
					tv_resource_count_title.setTextColor(Color.BLACK);
					// The label follows util.isCheckedIn, which the attendee parsing and the
					// Checking callback update.
					if (!util.isCheckedIn) {
						tv_resource_count_title
								.setText(entityOption.Name);
					} else {
						tv_resource_count_title
								.setText(entityOption.NameOff);
					}
					tv_resource_count.setVisibility(View.GONE);
					ll_resource_container.setVisibility(View.VISIBLE);
					ll_resource_container.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							setSessionIconOnClickHandler(entityOption,
									iv_resource, tv_resource_count_title,
									ll_resource_container);
						}
					});
				}
			} else if (entityOption.OptionCode.equalsIgnoreCase("8")) // CheckIn
			{
				if (entityOption.DisplayOrder
						.equalsIgnoreCase(MIN_DISPLAY_ORDER)) {
					// Check-in image and label follow util.isCheckedIn; the icon is dimmed unless
					// the session is in the itinerary, the only case in which the handler calls
					// Checking.
					if (!util.isCheckedIn) {
						iv_checkin.setImageBitmap(BitmapFactory
								.decodeFile(entityOption.ImageURI));
						iv_checkin.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
								.getIconback());
						tv_checkin.setText(entityOption.Name);
					} else {
						iv_checkin.setImageBitmap(BitmapFactory
								.decodeFile(entityOption.ImageURI2));
						iv_checkin.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
								.getIconback());
						tv_checkin.setText(entityOption.NameOff);
					}
					if (isItienary) {
						iv_checkin.setAlpha(255);
						iv_checkin.setAlpha(1.0f);
					} else {
						iv_checkin.setAlpha(130);
						iv_checkin.setAlpha(0.45f);
					}
					ll_checkin.setVisibility(View.VISIBLE);
					ll_checkin.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							setSessionIconOnClickHandler(entityOption,
									iv_checkin, tv_resource_count_title,
									ll_resource_container);
						}
					});
				} else if (entityOption.DisplayOrder
						.equalsIgnoreCase(MAX_DISPLAY_ORDER)) {
					if (!util.isCheckedIn) {
						iv_resource.setImageBitmap(BitmapFactory
								.decodeFile(entityOption.ImageURI));
						iv_resource.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
								.getIconback());
					} else {
						iv_resource.setImageBitmap(BitmapFactory
								.decodeFile(entityOption.ImageURI2));
						iv_resource.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
								.getIconback());
					}
					if (isItienary) {
						iv_resource.setAlpha(255);
                        iv_resource.setAlpha(1.0f);
					} else {
						iv_resource.setAlpha(130);
						iv_resource.setAlpha(0.45f);
					}
					tv_resource_count_title.setTextColor(Color.BLACK);
					if (!util.isCheckedIn) {
						tv_resource_count_title
								.setText(entityOption.Name);
					} else {
						tv_resource_count_title
								.setText(entityOption.NameOff);
					}
					tv_resource_count.setVisibility(View.GONE);
					ll_resource_container.setVisibility(View.VISIBLE);
					ll_resource_container.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							setSessionIconOnClickHandler(entityOption,
									iv_resource, tv_resource_count_title,
									ll_resource_container);
						}
					});
				}
			} else if (entityOption.OptionCode.equalsIgnoreCase("7")) // Vote
			{
				if (entityOption.DisplayOrder
						.equalsIgnoreCase(MIN_DISPLAY_ORDER)) {
					iv_checkin.setImageBitmap(BitmapFactory
							.decodeFile(entityOption.ImageURI));
					iv_checkin.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
							.getIconback());
					tv_checkin.setText(entityOption.Name);
					// Voting availability comes from the session's votingEnabled text, compared
					// after trimming and ignoring case; the handler uses the same test to decide
					// between Vote() and a toast.
					if (session != null
							&& session.votingEnabled != null
							&& session.votingEnabled.trim().equalsIgnoreCase(
									"true")) {
						iv_checkin.setAlpha(255);
						iv_checkin.setAlpha(1.0f);
					} else {
						iv_checkin.setAlpha(130);
						iv_checkin.setAlpha(0.45f);
					}
					ll_checkin.setVisibility(View.VISIBLE);
					ll_checkin.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							setSessionIconOnClickHandler(entityOption,
									iv_checkin, tv_resource_count_title,
									ll_resource_container);
						}
					});
				} else if (entityOption.DisplayOrder
						.equalsIgnoreCase(MAX_DISPLAY_ORDER)) {
					iv_resource.setImageBitmap(BitmapFactory
							.decodeFile(entityOption.ImageURI));
					iv_resource.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
							.getIconback());
					tv_resource_count_title.setText(entityOption.Name);
					tv_resource_count_title.setTextColor(Color.BLACK);
					tv_resource_count.setVisibility(View.GONE);
					ll_resource_container.setVisibility(View.VISIBLE);

					if (session != null
							&& session.votingEnabled != null
							&& session.votingEnabled.trim().equalsIgnoreCase(
									"true")) {
						iv_resource.setAlpha(255);
						iv_resource.setAlpha(1.0f);
					} else {
						iv_resource.setAlpha(130);
						iv_resource.setAlpha(0.45f);
					}
					ll_resource_container.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							setSessionIconOnClickHandler(entityOption,
									iv_resource, tv_resource_count_title,
									ll_resource_container);
						}
					});
				}
			} else if (entityOption.OptionCode.equalsIgnoreCase("6")) // Ask AQuestion
			{
				if (entityOption.DisplayOrder
						.equalsIgnoreCase(MIN_DISPLAY_ORDER)) {
					iv_checkin.setImageBitmap(BitmapFactory
							.decodeFile(entityOption.ImageURI));
					iv_checkin.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
							.getIconback());
					tv_checkin.setText(entityOption.Name);
					ll_checkin.setVisibility(View.VISIBLE);
					// Same rule as voting, using qaEnabled; a dimmed icon still reacts to a tap,
					// with a "Q&A is disabled" toast.
					if (session != null
							&& session.qaEnabled != null
							&& session.qaEnabled.trim().equalsIgnoreCase("true")) {
						iv_checkin.setAlpha(255);
						iv_checkin.setAlpha(1.0f);
					} else {
						iv_checkin.setAlpha(130);
						iv_checkin.setAlpha(0.45f);
					}
					ll_checkin.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							setSessionIconOnClickHandler(entityOption,
									iv_checkin, tv_resource_count_title,
									ll_resource_container);
						}
					});
				} else if (entityOption.DisplayOrder
						.equalsIgnoreCase(MAX_DISPLAY_ORDER)) {
					iv_resource.setImageBitmap(BitmapFactory
							.decodeFile(entityOption.ImageURI));
					iv_resource.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
							.getIconback());
					tv_resource_count_title.setText(entityOption.Name);
					tv_resource_count.setVisibility(View.GONE);
					ll_resource_container.setVisibility(View.VISIBLE);
					tv_resource_count_title.setTextColor(Color.BLACK);
					if (session != null
							&& session.qaEnabled != null
							&& session.qaEnabled.trim().equalsIgnoreCase("true")) {
						iv_resource.setAlpha(255);
						iv_resource.setAlpha(1.0f);
					} else {
						iv_resource.setAlpha(130);
						iv_resource.setAlpha(0.45f);
					}
					ll_resource_container.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							setSessionIconOnClickHandler(entityOption,
									iv_resource, tv_resource_count_title,
									ll_resource_container);
						}
					});
				}
			} else if (entityOption.OptionCode.equalsIgnoreCase("5")) // Take Note
			{
				// Take-note has no availability rule; it is always drawn at full opacity.
				if (entityOption.DisplayOrder
						.equalsIgnoreCase(MIN_DISPLAY_ORDER)) {
					iv_checkin.setImageBitmap(BitmapFactory
							.decodeFile(entityOption.ImageURI));
					iv_checkin.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
							.getIconback());
					tv_checkin.setText(entityOption.Name);
					ll_checkin.setVisibility(View.VISIBLE);
					ll_checkin.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							setSessionIconOnClickHandler(entityOption,
									iv_checkin, tv_resource_count_title,
									ll_resource_container);
						}
					});
				} else if (entityOption.DisplayOrder
						.equalsIgnoreCase(MAX_DISPLAY_ORDER)) {
					iv_resource.setImageBitmap(BitmapFactory
							.decodeFile(entityOption.ImageURI));
					iv_resource.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
							.getIconback());
					tv_resource_count_title.setTextColor(Color.BLACK);
					tv_resource_count_title.setText(entityOption.Name);
					tv_resource_count.setVisibility(View.GONE);
					ll_resource_container.setVisibility(View.VISIBLE);
					ll_resource_container.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							setSessionIconOnClickHandler(entityOption,
									iv_resource, tv_resource_count_title,
									ll_resource_container);
						}
					});
				}
			} else if (entityOption.OptionCode.equalsIgnoreCase("4")) // Resources
			{
				if (entityOption.DisplayOrder
						.equalsIgnoreCase(MIN_DISPLAY_ORDER)) {
					iv_checkin.setImageBitmap(BitmapFactory
							.decodeFile(entityOption.ImageURI));
					iv_checkin.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
							.getIconback());
					tv_checkin.setText(entityOption.Name);
					ll_checkin.setVisibility(View.VISIBLE);
					ll_checkin.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							setSessionIconOnClickHandler(entityOption,
									iv_checkin, tv_resource_count_title,
									ll_resource_container);
						}
					});
				} else if (entityOption.DisplayOrder
						.equalsIgnoreCase(MAX_DISPLAY_ORDER)) {
					iv_resource.setImageBitmap(BitmapFactory
							.decodeFile(entityOption.ImageURI));
					iv_resource.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
							.getIconback());
					tv_resource_count_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
							.getFont());
					// The resource slot is shown only when the session has resources, with the
					// count in brackets, for example "(3)"; with none, the container is hidden.
					if (resourceCount > 0) {
						tv_resource_count_title.setText(entityOption.Name);
						ll_resource_container.setVisibility(View.VISIBLE);
						tv_resource_count.setText("(" + resourceCount + ")");
					} else {
						ll_resource_container.setVisibility(View.GONE);
					}
					ll_resource_container.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							setSessionIconOnClickHandler(entityOption,
									iv_resource, tv_resource_count_title,
									ll_resource_container);
						}
					});
				}
			} else if (entityOption.OptionCode.equalsIgnoreCase("3")) // Rating
			{
				if (entityOption.DisplayOrder
						.equalsIgnoreCase(MIN_DISPLAY_ORDER)) {
					iv_checkin.setImageBitmap(BitmapFactory
							.decodeFile(entityOption.ImageURI));
					iv_checkin.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
							.getIconback());
					tv_checkin.setText(entityOption.Name);
					// The rating lookup is repeated on every refresh, so the icon dims right after
					// a successful rating inserts its row.
					Rate mRate = ((MainHome_Activity) getActivity()).databaseHandler
							.getSessionRating(util.user.userID,
									util.currentevents.eventID, sessionID);
					// An already-rated session, or one with rating off, is dimmed.
					if (mRate != null) {
						iv_checkin.setAlpha(0.45f);
						
						iv_checkin.setAlpha(0.45f);
					} else if (session != null
							&& session.ratingEnabled != null
							&& session.ratingEnabled.trim().equalsIgnoreCase(
									"true")) {
						iv_checkin.setAlpha(1.0f);
						iv_checkin.setAlpha(1.0f);
					} else {
						iv_checkin.setAlpha(0.45f);
						iv_checkin.setAlpha(0.45f);
					}
					ll_checkin.setVisibility(View.VISIBLE);

					ll_checkin.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							setSessionIconOnClickHandler(entityOption,
									iv_checkin, tv_resource_count_title,
									ll_resource_container);
						}
					});
				} else if (entityOption.DisplayOrder
						.equalsIgnoreCase(MAX_DISPLAY_ORDER)) {
					iv_resource.setImageBitmap(BitmapFactory
							.decodeFile(entityOption.ImageURI));
					iv_resource.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
							.getIconback());
					tv_resource_count_title.setTextColor(Color.BLACK);
					tv_resource_count_title.setText(entityOption.Name);
					tv_resource_count.setVisibility(View.GONE);
					ll_resource_container.setVisibility(View.VISIBLE);
					
					Rate mRate = ((MainHome_Activity) getActivity()).databaseHandler
							.getSessionRating(util.user.userID,
									util.currentevents.eventID, sessionID);
					if (mRate != null) {
						iv_resource.setAlpha(0.45f);
						
						iv_resource.setAlpha(0.45f);
					} else if (session != null
							&& session.ratingEnabled != null
							&& session.ratingEnabled.trim().equalsIgnoreCase(
									"true")) {
						iv_resource.setAlpha(1.0f);
						iv_resource.setAlpha(1.0f);
					} else {
						iv_resource.setAlpha(0.45f);
						iv_resource.setAlpha(0.45f);
					}
					ll_resource_container.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							setSessionIconOnClickHandler(entityOption,
									iv_resource, tv_resource_count_title,
									ll_resource_container);
						}
					});
				}
			} else if (entityOption.OptionCode.equalsIgnoreCase("2")) // Add
																				// To
																				// Calendar
			{
				if (entityOption.DisplayOrder
						.equalsIgnoreCase(MIN_DISPLAY_ORDER)) {
					iv_checkin.setImageBitmap(BitmapFactory
							.decodeFile(entityOption.ImageURI));
					iv_checkin.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
							.getIconback());
					tv_checkin.setText(entityOption.Name);
					// After the session is added to the calendar, both the icon and its label are
					// dimmed; a tap then only reports that the session already exists.
					if (isaddtoCalendar) {
						iv_checkin.setAlpha(0.45f);
						tv_checkin.setAlpha(0.45f);
					} else {
						iv_checkin.setAlpha(1.0f);
						tv_checkin.setAlpha(1.0f);
					}
					ll_checkin.setVisibility(View.VISIBLE);

					ll_checkin.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							setSessionIconOnClickHandler(entityOption,
									iv_checkin, tv_resource_count_title,
									ll_resource_container);
						}
					});
				} else if (entityOption.DisplayOrder
						.equalsIgnoreCase(MAX_DISPLAY_ORDER)) {
					iv_resource.setImageBitmap(BitmapFactory
							.decodeFile(entityOption.ImageURI));
					iv_resource.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
							.getIconback());
					tv_resource_count_title.setTextColor(Color.BLACK);
					tv_resource_count_title.setText(entityOption.Name);
					tv_resource_count.setVisibility(View.GONE);
					ll_resource_container.setVisibility(View.VISIBLE);
					if (isaddtoCalendar) {
						iv_resource.setAlpha(0.45f);
						
						iv_resource.setAlpha(0.45f);
					} else {
						iv_resource.setAlpha(1.0f);
						iv_resource.setAlpha(1.0f);
					}
					ll_resource_container.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							setSessionIconOnClickHandler(entityOption,
									iv_resource, tv_resource_count_title,
									ll_resource_container);
						}
					});
				}
			} else if (entityOption.OptionCode.equalsIgnoreCase("1")) // BookMark
			{
				if (entityOption.DisplayOrder
						.equalsIgnoreCase(MIN_DISPLAY_ORDER)) {

					iv_checkin.setImageBitmap(BitmapFactory
							.decodeFile(entityOption.ImageURI));

					iv_checkin.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
							.getIconback());
					// When bookmarked, the on image keeps the branding tint and NameOff is shown.
					// Otherwise the off image gets the grey bkmrk_dselect tint, which replaces the
					// branding tint set just above.
					if (BOOKMARKED) {
						iv_checkin.setImageBitmap(BitmapFactory
								.decodeFile(entityOption.ImageURI));
						tv_checkin.setText(entityOption.NameOff);
					} else {
						iv_checkin.setImageBitmap(BitmapFactory
								.decodeFile(entityOption.ImageURI2));

						iv_checkin.setColorFilter(getActivity().getResources().getColor(R.color.bkmrk_dselect));
						tv_checkin.setText(entityOption.Name);
					}
					ll_checkin.setVisibility(View.VISIBLE);

					ll_checkin.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							setSessionIconOnClickHandler(entityOption,
									iv_checkin, tv_resource_count_title,
									ll_resource_container);
						}
					});
				} else if (entityOption.DisplayOrder
						.equalsIgnoreCase(MAX_DISPLAY_ORDER)) {
					if (BOOKMARKED) {
						iv_resource.setImageBitmap(BitmapFactory
								.decodeFile(entityOption.ImageURI));
					} else {
						iv_resource.setImageBitmap(BitmapFactory
								.decodeFile(entityOption.ImageURI2));
						iv_resource.setColorFilter(R.color.bkmrk_dselect);
					}
					iv_resource.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
							.getIconback());
					tv_resource_count_title.setTextColor(Color.BLACK);
					tv_resource_count_title.setText(entityOption.Name);
					tv_resource_count.setVisibility(View.GONE);
					ll_resource_container.setVisibility(View.VISIBLE);
					ll_resource_container.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							setSessionIconOnClickHandler(entityOption,
									iv_resource, tv_resource_count_title,
									ll_resource_container);
						}
					});
				}
			}
		}
	}

	/**
	 * Starts GetPollSurveyMasterTask for this session on the thread-pool executor, so it does not
	 * wait behind other AsyncTasks on the default serial executor; the completion callback is
	 * empty, and nothing starts when offline.
	 */
	private void initPollService() {
		boolean isNetworkAavailable = UtilClass
				.isNetworkAvailable(getActivity());
		if (isNetworkAavailable) {
			new GetPollSurveyMasterTask(getActivity(), dbHandler,
					new ProcessTask() {
						@Override
						public void completeTask() {
						}
					}, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new String[] { sessionID });
		}
	}

	/**
	 * Sets touch mode 1 on the activity's sm when the screen leaves the foreground; onResume sets
	 * 2, so the setting holds only while this fragment is resumed.
	 */
	@Override
	public void onPause() {
		super.onPause();
		((MainHome_Activity) getActivity()).sm.setTouchModeAbove(1);
	}

	/**
	 * Shows the header action container again, which onCreateView and onStop hide, while the
	 * header bookmark and calendar buttons stay hidden.
	 */
	@Override
	public void onResume() {
		super.onResume();
		ll_right_btns_session.setVisibility(View.VISIBLE);
		iv_bookmark.setVisibility(View.GONE);
		iv_calender.setVisibility(View.GONE);
		((MainHome_Activity) getActivity()).sm.setTouchModeAbove(2);
	}

	/**
	 * Opens a Flurry session for the activity's visible period; onStop ends it. Any exception from
	 * either call is printed and ignored.
	 */
	@Override
	public void onStart() {
		super.onStart();
		try {
			FlurryAgent.onStartSession(getActivity(), UtilClass.FLURY_API_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			FlurryAgent.onEndSession(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Hides the header controls this screen showed, so the next screen starts with a clean
		// header.
		ll_right_btns_session.setVisibility(View.GONE);
		iv_bookmark.setVisibility(View.GONE);
		iv_calender.setVisibility(View.GONE);
	}

	/**
	 * Splits the stored image list on the literal "||"; Pattern.quote is needed because '|' is a
	 * regex operator. Example: "a.jpg||b.jpg" gives [a.jpg, b.jpg]. Null or blank input gives an
	 * empty list.
	 */
	private ArrayList<String> getSessionImages(String sessionImages) {
		ArrayList<String> sessionImagesColl = new ArrayList<String>();

		if (!UtilClass.isNullOrBlank(sessionImages)) {
			String[] sessImages = sessionImages.split(Pattern.quote("||"));
			if (sessImages != null && sessImages.length > 0) {
				for (String s : sessImages) {
					sessionImagesColl.add(s);
				}
			} else {
				sessionImagesColl.add(sessionImages);
			}

		}

		return sessionImagesColl;

	}

	/**
	 * this method is used to intalize the values
	 */
	void initialize() {
		ArrayList<Speaker> speakerList = null;
		String bookmarkStr = null;
		String mySheduleStr = null;
		if (sessionID != null) {
			dbHandler.open();
			session = dbHandler.getSessionByID(
					util.currentevents.eventID, sessionID);
			if (session != null) {
				dbHandler.getLayoutChild(
						util.currentevents.eventID, "2",
						session.type, "");
				// Bookmark and schedule lookups need a user with a non-blank id; without one the
				// bookmark icons keep their defaults from onCreateView.
				if ((util.user != null)
						&& (util.user.userID.trim().length() > 0)) {
					bookmarkStr = dbHandler.getBookmarkByEntityID(
							util.currentevents.eventID, "2",
							util.user.userID);
					mySheduleStr = dbHandler.getMySchedule(
							util.currentevents.eventID, util.user.userID);

					if (dbHandler.getBookmarkByEntityIDInstanceID(
							util.currentevents.eventID, "2",
							util.user.userID, session.instanceId)) {
						BOOKMARKED = true;
						iv_bookmark.setImageResource(R.drawable.bookmark_active);
						iv_bkmrk.setImageResource(R.drawable.bookmarkbig);
						
						iv_bkmrk.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
								.getIconback());
					} else {
						BOOKMARKED = false;
						iv_bookmark.setImageResource(R.drawable.bookmark);
						iv_bkmrk.setImageResource(R.drawable.bookmarkbig_deselect);
						iv_bkmrk.setColorFilter(getActivity().getResources().getColor(R.color.bkmrk_dselect));
					}
				}
				if (session.speakers != null
						&& session.speakers.length() > 0)
					speakerList = dbHandler.getSessionSpeaker(
							util.currentevents.eventID,
							session.speakers);
				presentnCount = dbHandler.getPresentationCount(
						util.currentevents.eventID, "2", sessionID, "",
						true);
				System.out.println("Session info presentnCount: "
						+ presentnCount);

				ArrayList<Resource> mResourceList = dbHandler
						.getResourcesList(util.currentevents.eventID,
								"2", sessionID, "", false);
				if (mResourceList != null && mResourceList.size() > 0) {
					// Resources whose resourceId matches ignoring case collapse into one entry:
					// ids A, B, a give a count of 2.
					Set<Resource> set = new TreeSet<Resource>(new Comparator<Resource>() {
						@Override
						public int compare(Resource o1, Resource o2) {
							return o1.resourceId.compareToIgnoreCase(o2.resourceId);
						}
					});
					set.addAll(mResourceList);
					resourceCount = new ArrayList<Resource>(set).size();
				}
			}
			// Syncs the local calendar flag with the device calendar: 1 when an event with the
			// same title, times and location exists, 0 otherwise, so an event deleted in the
			// calendar app re-enables the add action.
			if (checkSessionExists(getActivity().getContentResolver(), session)) {
				dbHandler.addorremoveFromCalender(session.instanceId, 1);
				iv_calender.setAlpha(0.45f);
			} else {
				dbHandler.addorremoveFromCalender(session.instanceId, 0);
				iv_calender.setAlpha(1.0f);
			}
			dbHandler.close();
		}

		if (session != null) {
			/*
			 * Head Setup to UI
			 */
			tv_sessioninfoheader.setText(session.title);

			/* Icon setup to UI */
			iv_rate.setAlpha(255);
			tv_rate.setAlpha(1.0f);
			iv_vote.setAlpha(255);
			tv_vote.setAlpha(1.0f);
			iv_askquestion.setAlpha(255);
			tv_askquestion.setAlpha(1.0f);
			if (checkSessionExists(getActivity().getContentResolver(), session))
				iv_calender.setAlpha(0.45f);
			else
				iv_calender.setAlpha(1.0f);

			/* Condition for Description */
			if (session.conferenceDetails != null
					&& session.conferenceDetails.trim().length() > 0) {

				ll_session_description_container.setVisibility(View.VISIBLE);
				// Renders the HTML with an empty base URL; links in it go through the
				// WebViewClient set in onCreateView. A blank description leaves the container as
				// the layout defines it.
				tv_sessioninfo_description.loadDataWithBaseURL("",
						session.conferenceDetails, "text/html; charset=utf-8",
						"utf-8", null);
			}



			/* Condition for track */
			if (!UtilClass.isNullOrBlank(sessionTrack)
					&& !sessionTrack.equalsIgnoreCase("no-Track")) {
				tv_sessioninfo_track.setVisibility(View.VISIBLE);
				tv_sessioninfo_track.setText("Track: " + sessionTrack);
			} else
				tv_sessioninfo_track.setVisibility(View.GONE);

			/* startTimeendTime display */
			String dateTimeStr = "";
			if (session.startTime != null && session.startTime.trim().length() > 0)
				dateTimeStr += ((MainHome_Activity) getActivity()).util
						.displayTime(session.startTime);
			if (session.endTime != null && session.endTime.trim().length() > 0) {
				if (dateTimeStr.length() > 0)
					dateTimeStr += " - ";
				dateTimeStr += ((MainHome_Activity) getActivity()).util
						.displayTime(session.endTime);
			}
			// In this mode startDate may include a time; only the text before the first space is
			// parsed as yyyy-MM-dd and shown in the event's dateFormat, followed by the time
			// range. A parse failure is printed, and the label keeps its layout text.
			if (UtilClass.IS_OPTIMIZED_SERVICE) {
				String startDate = "";
				if (!UtilClass.isNullOrBlank(session.startDate)
						&& session.startDate.contains(" ")) {
					String[] startarr = session.startDate.split(" ");
					if (startarr != null && startarr.length > 0) {
						startDate = startarr[0];
					}
				} else {
					startDate = session.startDate;
				}
				try {
					Date date = sdf.parse(startDate);
					SimpleDateFormat sdfDest = new SimpleDateFormat(
							util.currentevents.dateFormat);
					tv_sessioninfo_datetime.setText(sdfDest.format(date) + " "
							+ dateTimeStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				tv_sessioninfo_datetime.setText(UtilClass
						.formateDate(session.startDate) + " " + dateTimeStr);
			}

			/* New UI changes for location */
			if (session.location != null
					&& session.location.trim().length() > 0) {
				tv_sessioninfo_location.setVisibility(View.VISIBLE);
				tv_sessioninfo_location.setText(session.location);
			} else {
				tv_sessioninfo_location.setVisibility(View.GONE);
			}
			if (resourceCount > 0) {
				iv_resources.setAlpha(255);
				tv_resources.setAlpha(1.0f);
			} else {
				iv_resources.setAlpha(130);
				tv_resources.setAlpha(0.45f);
			}

			speakerlistview.removeAllViews();
			if (speakerList != null && !speakerList.isEmpty()) {
				ll_session_speaker_container.setVisibility(View.VISIBLE);
				for (final Speaker speaker : speakerList) {
					LayoutInflater li = (LayoutInflater) getActivity()
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					final View convertView = li.inflate(R.layout.row_speaker,
							null);
					convertView.setTag(speaker);
					RelativeLayout rl_speakerimage_cont = (RelativeLayout) convertView
							.findViewById(R.id.rl_speakerimage_cont);
					TextView spkName = (TextView) convertView
							.findViewById(R.id.tv_speaker_name);
					TextView spkDesignation = (TextView) convertView
							.findViewById(R.id.tv_speaker_desig);
					TextView spkCompany = (TextView) convertView
							.findViewById(R.id.tv_speaker_company);
					TextView txt_noimg = (TextView) convertView
							.findViewById(R.id.txt_noimg);

					ImageView spkimgView = (ImageView) convertView
							.findViewById(R.id.iv_speakerimage);
					ImageView iv_bookmrk = (ImageView) convertView
							.findViewById(R.id.iv_bookmrk);
					iv_bookmrk.setVisibility(View.GONE);
					String displayFormat = ((MainHome_Activity) getActivity()).databaseHandler
							.getSettingValuebyName(String
									.valueOf("settings_sortinggrouping_speakers_namedisplayformat"),
									((MainHome_Activity) getActivity()).util.currentevents.eventID);
					String speakerName = "";
					// Display-format setting "1" shows "Last First"; any other value shows "First
					// Last". The same choice orders the initials in the placeholder below.
					if (displayFormat.equalsIgnoreCase("1")) {
						speakerName = speaker.speakerLastName + " "
								+ speaker.speakerFirstName;
					} else {
						speakerName = speaker.speakerFirstName + " "
								+ speaker.speakerLastName;
					}
					spkName.setText(speakerName);
					spkDesignation.setText(speaker.designation);
					spkCompany.setText(speaker.company);
					spkimgView.setVisibility(View.VISIBLE);
					spkName.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
							.getFont());

					final ProgressBar spinner = (ProgressBar) convertView
							.findViewById(R.id.loading);
					final LinearLayout ll_loading = (LinearLayout) convertView
							.findViewById(R.id.ll_loading);
					rl_speakerimage_cont.setVisibility(View.VISIBLE);
					ll_loading.setVisibility(View.VISIBLE);
					spkimgView.setVisibility(View.VISIBLE);

					// Round badge in the event icon colour holding the speaker's initials; it
					// stays hidden until the photo is missing or fails to load.
					GradientDrawable shape = new GradientDrawable();
					shape.setCornerRadius(270);
					shape.setColor(util.currentevents.Branding.getIconback());
					txt_noimg.setBackground(shape);

					String firstName = "";
					String lastName = "";
					if (speaker != null
							&& !UtilClass.isNullOrBlank(speaker.speakerFirstName)) {
						firstName = speaker.speakerFirstName;
					}
					if (speaker != null
							&& !UtilClass.isNullOrBlank(speaker.speakerLastName)) {
						lastName = speaker.speakerLastName;
					}
					if (!UtilClass.isNullOrBlank(firstName + " " + lastName)) {
						if (displayFormat.equalsIgnoreCase("1")) {
							txt_noimg.setText(UtilClass.manipulateStringNoImage(lastName, firstName));
						} else {
							txt_noimg.setText(UtilClass.manipulateStringNoImage(firstName, lastName));
						}
					}
					txt_noimg.setVisibility(View.GONE);

					if (speaker.speakerImage != null
							&& speaker.speakerImage.length() > 0) {
						// While the photo loads, the spinner shows and the image is hidden. On
						// failure the initials badge replaces it; on success the photo is shown.
						imageLoader.displayImage(speaker.speakerImage,
								spkimgView, options,
								new SimpleImageLoadingListener() {
									@Override
									public void onLoadingStarted(String imageUri,
											View view) {
										spinner.setVisibility(View.VISIBLE);
										ll_loading.setVisibility(View.VISIBLE);
										spkimgView.setVisibility(View.GONE);
									}

									@Override
									public void onLoadingFailed(String imageUri,
											View view, FailReason failReason) {
										spinner.setVisibility(View.GONE);
										ll_loading.setVisibility(View.GONE);
										spkimgView.setVisibility(View.GONE);
										txt_noimg.setVisibility(View.VISIBLE);
									}

									@Override
									public void onLoadingComplete(String imageUri,
											View view, Bitmap loadedImage) {
										spinner.setVisibility(View.GONE);
										ll_loading.setVisibility(View.GONE);
										spkimgView.setVisibility(View.VISIBLE);

									}
								}, new ImageLoadingProgressListener() {
									@Override
									public void onProgressUpdate(String imageUri,
											View view, int current, int total) {
										// Progress as a whole percentage. Example: 512 of 2048
										// bytes gives round(100 * 512 / 2048) = 25.
										spinner.setProgress(Math
												.round(100.0f * current / total));
									}
								});
					} else {
						ll_loading.setVisibility(View.GONE);
						spkimgView.setVisibility(View.GONE);
						txt_noimg.setVisibility(View.VISIBLE);
					}

					// Opens the speaker detail screen with the speaker's instanceId and
					// "SessionInfo" as origin, as a tablet detail pane or as a pushed fragment on
					// phones.
					convertView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Bundle bndl = new Bundle();
							bndl.putString("SpeakerId",
									((Speaker) convertView.getTag()).instanceId);
							bndl.putString("COMINGFROM", "SessionInfo");
							Fragment speakerDetail_Fragment = new SpeakerDetail_Fragment();
							speakerDetail_Fragment.setArguments(bndl);

							if (util.isTablet) {
								util.startTabletDetailsFragment(
										(MainHome_Activity) getActivity(),
										speakerDetail_Fragment,
										"SpeakerDetail_Fragment", true, true);
							} else {
								util.startFragment(SessionInfo_Fragment.this,
										speakerDetail_Fragment,
										"SpeakerDetail_Fragment");
							}
						}
					});

					speakerlistview.addView(convertView);
				}
			}

			if ((util.user != null)
					&& (util.user.userID.trim().length() > 0)) {
				if (bookmarkStr != null
						&& bookmarkStr.trim().length() > 0) {
					// Stored ids are comma-separated and compared ignoring case; a match switches
					// the label and icon to their remove-from-interest variants.
					String[] bookmarkIds = bookmarkStr.split(",");
					for (String bookmarkId : bookmarkIds) {
						if (bookmarkId.equalsIgnoreCase(sessionID)) {
							txt_addtomyinterest
									.setText(getResources()
											.getString(
													R.string.sessioninfo_icon_removefrommyinterest_title));
							iv_icon_addtomyinterest
									.setImageResource(R.drawable.remove_from_my_interest);
							break;
						}
					}
				}
				if (mySheduleStr != null && mySheduleStr.trim().length() > 0) {
					String[] scheduleIds = mySheduleStr.split(",");
					for (String scheduleId : scheduleIds) {
						if (scheduleId.equalsIgnoreCase(sessionID)) {
							tv_addtomychedule
									.setText(getResources()
											.getString(
													R.string.sessioninfo_icon_removefrommyschedule_title));
							iv_icon_addtoschedule
									.setImageResource(R.drawable.remove_from_schedule);
							break;
						}
					}
				}

				ll_session_attendee_container.setVisibility(View.VISIBLE);
				// In the non-optimized mode the checked-in list comes from the server; in the
				// optimized mode it comes from the session's local attendee field through
				// setSessionCheckInStatus.
				if (!UtilClass.IS_OPTIMIZED_SERVICE) {
					if (UtilClass
							.isNetworkAvailable(getActivity())) {

						String accessToken = null;

						if ((((MainHome_Activity) getActivity()).util.user != null)
								&& (((MainHome_Activity) getActivity()).util.user.userID
										.trim().length() > 0)) {
							accessToken = ((MainHome_Activity) getActivity()).pref
									.LoadPreferences(Storage.CS_LOGIN_ACCESSTOKEN
											.name());
						}
						new SessionCheckInTask(getActivity(), accessToken,
								new CompleteTask() {

									@Override
									public void completeTask(Object obj) {
										if (isAdded()) {
											if (obj instanceof ParseSessionCheckIn) {
												ParseSessionCheckIn parser = (ParseSessionCheckIn) obj;
												// Empty user keys mean no one is checked in.
												// Otherwise the ids are pipe-separated, and
												// util.isCheckedIn turns true when the current
												// user's id appears, ignoring case and spaces.
												if (parser.userKeys == null
														|| parser.userKeys
																.trim()
																.length() == 0) {
													parser.userKeys = "";
													util.onlineAttendee = 0;
													util.isCheckedIn = false;
													tv_attendee_count.setText("( 0 )");
													ll_session_attendee_container
															.setVisibility(View.GONE);
												} else {
													
													util.isCheckedIn = false;
													ll_session_attendee_container
															.setVisibility(View.VISIBLE);

													String[] attendees = parser.userKeys
															.split("\\|");
													if (attendees != null) {
														for (String attendeeID : attendees) {

															if (attendeeID
																	.trim()
																	.equalsIgnoreCase(
																			util.user.userID)) {

																util.isCheckedIn = true;
																tv_attendee_count.setText("( "
																		+ attendees.length
																		+ " )");
																break;
															}
														}

														util.onlineAttendee = attendees.length;
														ll_session_attendee_container
																.setVisibility(View.VISIBLE);
														tv_attendee_count.setText("( "
																+ attendees.length
																+ " )");
													}
												}
												// Pipes become commas and the last character is
												// dropped, which removes a trailing separator.
												// Example: "a|b|" becomes "a,b," and then "a,b". The
												// count shown is then the number of those ids found
												// in the local attendee table, which replaces the
												// raw id count.
												strOnlineAttendee = parser.userKeys
														.trim().replaceAll("\\|",
																",");
												if (strOnlineAttendee
														.length() > 0) {
													strOnlineAttendee = strOnlineAttendee
															.substring(
																	0,
																	strOnlineAttendee
																			.length() - 1);
													dbHandler.open();
													ArrayList<Attendee> tempAttendData = dbHandler
															.getAllAttendee(
																	((MainHome_Activity) getActivity()).util.currentevents.eventID,
																	strOnlineAttendee);
													dbHandler.close();
													if (tempAttendData == null){
														tempAttendData = new ArrayList<Attendee>();
													}
													util.onlineAttendee = tempAttendData
															.size();
													tv_attendee_count
															.setText("( "
																	+ tempAttendData
																			.size()
																	+ " )");
													if(tempAttendData.size()>0){
														ll_session_attendee_container
														.setVisibility(View.VISIBLE);
													}else{
														ll_session_attendee_container
														.setVisibility(View.GONE);
													}
												} else {
													tv_attendee_count
															.setText("( 0 )");
													util.onlineAttendee = 0;
													ll_session_attendee_container
															.setVisibility(View.GONE);
												}
											}
										}
									}
								}, false)
								.execute(
										new String[] {
												util.currentevents.eventID,
												sessionID,
												util.user.userID,
												String
														.valueOf(0) });
					}
				} else {
					setSessionCheckInStatus();
				}
			}
			generatePager();
		}
	}

	/**
	 * Derives check-in state and the attendee count from the session's local comma-separated
	 * attendee field. First util.isCheckedIn is set when the user's id is listed; then
	 * strOnlineAttendee is rebuilt without blank entries, and the shown count is the number of
	 * those ids found in the local attendee table. Example: ",u1,,u2" gives "u1,u2", and the count
	 * is how many of u1 and u2 exist locally.
	 */
	private void setSessionCheckInStatus() {
		session = dbHandler.getSessionByID(
				((MainHome_Activity) getActivity()).util.currentevents.eventID,
				sessionID);
		
		// Starts hidden; it becomes visible only when at least one listed attendee is found in the
		// local table.
		ll_session_attendee_container.setVisibility(View.GONE);
		
		if (session != null) {
			if (UtilClass.isNullOrBlank(session.attendee)) {
				util.onlineAttendee = 0;
				util.isCheckedIn = false;
				tv_attendee_count.setText("( 0 )");
			} else {
				util.isCheckedIn = false;
				ll_session_attendee_container
						.setVisibility(View.VISIBLE);
				String[] attendeestr = session.attendee.split(",");
				ArrayList<String> attendees = new ArrayList<String>();
				if (attendeestr != null) {
					for (String attendeeID : attendeestr) {
						if (UtilClass.isNullOrBlank(attendeeID)) {
							continue;
						} else {
							attendees.add(attendeeID);
						}
					}
				}
				if (attendees != null) {
					for (String attendeeID : attendees) {

						if (attendeeID
								.trim()
								.equalsIgnoreCase(
										util.user.userID)) {

							util.isCheckedIn = true;
							tv_attendee_count.setText("( "
									+ attendees.size()
									+ " )");

							util.onlineAttendee = attendees.size();
							tv_attendee_count
									.setText("( "
											+ attendees.size()
											+ " )");

							ll_session_attendee_container
									.setVisibility(View.VISIBLE);
							break;
						}
					}
				}
			}

			String[] attendeestr = session.attendee
					.split(",");
			strOnlineAttendee = "";
			for (String attendeeID : attendeestr) {
				if (UtilClass.isNullOrBlank(attendeeID)) {
					continue;
				} else if (UtilClass.isNullOrBlank(strOnlineAttendee)) {
					strOnlineAttendee = attendeeID;
				} else {
					strOnlineAttendee += "," + attendeeID;
				}
			}
			if (strOnlineAttendee.length() > 0) {
				dbHandler.open();
				ArrayList<Attendee> tempAttendData = dbHandler
						.getAllAttendee(
								((MainHome_Activity) getActivity()).util.currentevents.eventID,
								strOnlineAttendee);
				dbHandler.close();
				if (tempAttendData == null)
					tempAttendData = new ArrayList<Attendee>();
				util.onlineAttendee = tempAttendData
						.size();
				tv_attendee_count
						.setText("( "
								+ tempAttendData
										.size() + " )");

				if (tempAttendData
						.size() > 0)
					ll_session_attendee_container
							.setVisibility(View.VISIBLE);
				else
					ll_session_attendee_container
							.setVisibility(View.GONE);
			} else {
				tv_attendee_count.setText("( 0 )");
				util.onlineAttendee = 0;
				ll_session_attendee_container
						.setVisibility(View.GONE);
			}
		}
	}

	ArrayList<Resource> resrc_list;

	/**
	 * Adds one row_maps view per resource of this session to ll_sessioninfo_resources; each row
	 * keeps its Resource as the tag, and a tap opens it through showPDF.
	 */
	private void showResources() {
		dbHandler.open();
		resrc_list = dbHandler.getAllResource(
				util.currentevents.eventID, "", "2",
				sessionID, false, "", "");
		dbHandler.close();

		if ((resrc_list != null) && (!resrc_list.isEmpty())) {
			LayoutInflater li = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			for (Resource rs : resrc_list) {
				View vw = li.inflate(R.layout.row_maps, null);
				TextView tv_name = (TextView) vw
						.findViewById(R.id.tv_maps_value);
				tv_name.setText(rs.resourceName);
				vw.setTag(rs);
				vw.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Resource res = (Resource) v.getTag();
						System.out.println("clicked res: " + res.resourceName
								+ " ID: " + res.instanceID);
						showPDF(res);
					}
				});
				ll_sessioninfo_resources.addView(vw);
			}
		}
	}

	/**
	 * Opens a session resource whose URL ends in ".pdf" (any case); other extensions do nothing.
	 * The local copy is expected at the CS directory plus "eventID_resourceId/" plus the file name
	 * taken from the URL. Example: a URL ending in "/docs/agenda.pdf" gives the file name
	 * "agenda.pdf".
	 */
	private void showPDF(Resource resrc) {
		System.out.println("resource id: " + resrc.toString());
		String extension = resrc.resourceURL.substring(
				resrc.resourceURL.lastIndexOf('.'),
				resrc.resourceURL.length());
		if (extension.equalsIgnoreCase(".pdf")) {
			try {
				String fullfileName = resrc.resourceURL.substring(
						resrc.resourceURL.lastIndexOf('/') + 1,
						resrc.resourceURL.length());
				String fName = fullfileName.substring(0,
						fullfileName.lastIndexOf('.'));
				String fileName = fName + extension;

				String filePath = UtilClass.getInstance().getCSDirpath("")
						+ resrc.eventID + "_" + resrc.resourceId
						+ "/";
				System.out.println("assest: " + filePath + fileName);

				File file = new File(filePath + fileName);
				// An existing file opens in PDFViewActivity with its name, folder, file name,
				// encryption flag and source URL.
				if (file.exists()) {
					Bundle bnd = new Bundle();
					bnd.putString("PDFNAME", resrc.resourceName);
					bnd.putString("PDFPATH", filePath);
					bnd.putString("PDFURL", fileName);
					bnd.putString("instanceName", "Session Info");
					bnd.putString("ISENC", resrc.isEncrypted);
					bnd.putString("RESOURCEURL", resrc.resourceURL);
					Intent intent = new Intent(getActivity(),
							PDFViewActivity.class);
					intent.putExtra("bnd", bnd);
					getActivity().startActivity(intent);
				} else {
					boolean isNetworkAavailable = UtilClass
							.isNetworkAvailable(getActivity());
					if (isNetworkAavailable) {

						// A missing file is downloaded when online, and showPDF is called again on
						// completion so the existing-file branch can open it; offline, the no_file
						// toast is shown.
						ResourceDownloadTask task = new ResourceDownloadTask(
								getActivity(), resrc, new ProcessTask() {
									@Override
									public void completeTask() {
										if (isAdded()) {
											showPDF(resrc);
										}
									}
								});
						task.execute();
					} else {
						Toast.makeText(getActivity(), R.string.no_file,
								Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Handles only the views wired to this fragment as listener: the header home and calendar
	 * buttons, the add-to-calendar row, the bookmark toggle, the poll row and the attendee row.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		case R.id.iv_calender_btn:
			if (session != null)
				addSessionToCalander(session);
			break;
		case R.id.ll_add_to_cal:
			if (session != null)
				addSessionToCalander(session);
			break;
		case R.id.ll_session_bkmrk:
		case R.id.iv_bkmrk:
			Bookmark(null);
			// Bookmark flips BOOKMARKED right away when online, so the icon can be chosen right
			// after the call; offline it stays unchanged.
			iv_bkmrk.setImageResource(BOOKMARKED ? R.drawable.bookmarkbig : R.drawable.bookmarkbig_deselect);
			break;
		case R.id.ll_poll:
			boolean isNetworkAvailable = UtilClass
					.isNetworkAvailable(getActivity());
			// The poll page opens only after the activity's login dialog calls back; the URL
			// carries the event id, user id, session id and language id 1, and the page opens as a
			// WebFragment in the tablet pane or as a pushed fragment.
			if (isNetworkAvailable) {
				((MainHome_Activity) getActivity())
						.showLoginDialog(new ProcessTask() {
							@Override
							public void completeTask() {
								String URL = "https://cms.example/GeneralSurveyListForAppPoll.aspx?EventID="
										+ ((MainHome_Activity) getActivity()).util.currentevents.eventID
										+ "&uid="
										+ ((MainHome_Activity) getActivity()).util.user.userID
										+ "&sid="
										+ sessionID
										+ "&langId=1";
								System.out.println("Poll url: " + URL);
								Bundle bnd = new Bundle();
								bnd.putString("TITLE", "Poll");
								bnd.putString("URL", URL);

								Fragment webFragment = new WebFragment();
								webFragment.setArguments(bnd);

								if (util.isTablet) {
									util.startTabletDetailsFragment(
											(MainHome_Activity) getActivity(),
											webFragment, "WebFragment", true,
											true);
								} else {
									util.startFragment(SessionInfo_Fragment.this,
											webFragment, "WebFragment");
								}
							}
						});
			} else {
				Toast.makeText(getActivity(), R.string.nonet,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ll_session_attendee_container:
			// The attendee list opens only when the last count was above zero; it receives the
			// comma-separated ids in strOnlineAttendee.
			if (util.onlineAttendee > 0) {
				Fragment sessionOnlineAttendee_Fragment = new SessionOnlineAttendee_Fragment();
				Bundle bndl = new Bundle();
				bndl.putString("ATTENDEES", strOnlineAttendee);
				sessionOnlineAttendee_Fragment.setArguments(bndl);
				((MainHome_Activity) getActivity()).util.startFragment(this,
						sessionOnlineAttendee_Fragment,
						"SessionOnlineAttendee_Fragment");
			} else {

				Toast.makeText(getActivity(), R.string.no_record,
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Toggles the bookmark when online. It flips BOOKMARKED and inserts or deletes the local
	 * bookmark row first, refreshes the icons and the grid, and then sends the change with
	 * BookmarkNew_Task. The server reply only drives tracking: status 1 logs "BookMarked" and 2
	 * logs "Remove Bookmark". Offline, only the nonet toast appears.
	 */
	private void Bookmark(final EntityOptions entityOptions) {
		String accessToken = null;
		if ((((MainHome_Activity) getActivity()).util.user != null)
				&& (((MainHome_Activity) getActivity()).util.user.userID
						.trim().length() > 0)) {
			accessToken = ((MainHome_Activity) getActivity()).pref
					.LoadPreferences(Storage.CS_LOGIN_ACCESSTOKEN.name());
		}
		boolean isNetworkAavailable = UtilClass
				.isNetworkAvailable(getActivity());
		if (isNetworkAavailable) {
			if (!BOOKMARKED) {
				BOOKMARKED = true;

				getActivity().getResources().getString(
						R.string.bookmark_message_added);
				dbHandler.insertBookmark(util.currentevents.eventID,
						"2", session.instanceId, util.user.userID);
			} else {
				BOOKMARKED = false;
				getActivity().getResources().getString(
						R.string.bookmark_message_removed);
				dbHandler.deleteBookmark(util.currentevents.eventID,
						"2", util.user.userID, session.instanceId);
			}
			setSessionIcons();
			// The grid adapter reads BOOKMARKED while drawing, so notifying it redraws the
			// bookmark cell with the new state.
			if (grid_view != null && grid_view.getAdapter() != null) {
				((EntityOptionsAdapter) grid_view.getAdapter())
						.notifyDataSetChanged();
			}
			new BookmarkNew_Task(getActivity(), accessToken,
					new CompleteTask() {

						@Override
						public void completeTask(Object obj) {
							if (isAdded()) {
								if (obj instanceof ParseBookmarkNew) {
									ParseBookmarkNew parser = (ParseBookmarkNew) obj;
									if (!UtilClass
											.isNullOrBlank(parser.statusCode)) {
										// The reply's statusCode must be numeric; a non-numeric
										// value throws from parseInt inside the callback.
										int status = Integer
												.parseInt(parser.statusCode);
										if (status > 0) {
											try {
												dbHandler.open();
												if (status == 1) {
													MyApplication
															.setGATracking(
																	getActivity(),
																	"Session",
																	session.title,
																	"BookMarked",
																	null);
												} else if (status == 2) {
													MyApplication
															.setGATracking(
																	getActivity(),
																	"Session",
																	session.title,
																	"Remove Bookmark",
																	null);
												}
											} catch (SQLException e) {
												e.printStackTrace();
											} finally {
												if (dbHandler != null) {
													dbHandler.close();
												}
											}
										}
									}
								}
							}
						}
					})
					.execute(
							new String[] {
									util.currentevents.eventID,
									util.user.userID,
									session.instanceId, "2" });
		} else {
			Toast.makeText(getActivity(), R.string.nonet,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Opens ResourceCategory_Fragment for this session when resourceCount is positive, passing the
	 * instance id, the title and flags for a session-level, non-presentation listing; with zero
	 * resources a toast is shown.
	 */
	private void Resources() {
		if (resourceCount <= 0) {
			Toast.makeText(getActivity(), R.string.no_resource,
					Toast.LENGTH_SHORT).show();
		} else if (resourceCount > 0) {
				MyApplication.setScreenNameGa(
						((MainHome_Activity) getActivity()), "Resources");
				Bundle bnd1 = new Bundle();
				bnd1.putString("INSTANCEID", sessionID);
				bnd1.putBoolean("ISPRESENTATION", false);
				bnd1.putString("SESSIONNAME", session.title);
				bnd1.putBoolean("ISENTITYRESOURCE", true);
				bnd1.putString("instanceName", "Session (" + session.title
						+ ")");
				((MainHome_Activity) getActivity()).util.startFragment(
						SessionInfo_Fragment.this,
						new ResourceCategory_Fragment(),
						"ResourceCategory_Fragment", bnd1);
		} else {
			Toast.makeText(getActivity(), R.string.no_resource,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Opens voting for the session, titled with the name of option row 7. When the event's
	 * "pollsurvey_poll_InApp" setting equals "TRUE" (any case), the in-app poll fragment opens
	 * with the session id; otherwise a WebFragment opens the survey page built from the event,
	 * user and session ids.
	 */
	private void Vote() {
		dbHandler.open();
		EntityOptions entityOptions = dbHandler.getEntityOptionsByID(
				((MainHome_Activity) getActivity()).util.currentevents.eventID,
				"7", "SESN");
		dbHandler.close();
		Bundle bnd = new Bundle();
		bnd.putString("TITLE", entityOptions.Name);
		bnd.putString("CAMEFROM", "Vote");
		bnd.putString("URL",
				"https://cms.example/GeneralSurveyListForAppPoll.aspx?EventID="
						+ util.currentevents.eventID + "&UserID="
						+ util.user.userID + "&SID="
						+ session.instanceId);
		MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()),
				"Session Vote");
		if (dbHandler
				.getSettingValuebyName(
						String.valueOf("pollsurvey_poll_InApp"),
						util.currentevents.eventID)
				.equalsIgnoreCase("TRUE")) {
			bnd.putString("SESSIONID", session.instanceId);
			util.startFragment(this, new App_Poll_Fragment(),
					"mApp_Poll_Fragment", bnd);
		} else {
			util.startFragment(this, new WebFragment(), "mWebFragment", bnd);
		}
	}

	private void Rate() {
		showRateDialog();
	}

	/**
	 * Toggles the user's check-in for this session. checkInParam "1" checks in and "2" checks out,
	 * chosen from util.isCheckedIn. The request is sent only when IS_OPTIMIZED_SERVICE is set.
	 * Offline, the R.string.nonet toast is shown.
	 */
	private void Checking() {
		dbHandler.open();
		final EntityOptions entityOptions = dbHandler.getEntityOptionsByID(
				((MainHome_Activity) getActivity()).util.currentevents.eventID,
				"8", "SESN");
		dbHandler.close();
		boolean isNetworkAavailable = UtilClass
				.isNetworkAvailable(getActivity());
		if (isNetworkAavailable) {
			// The callback compares against session.instanceId, while this local and the field
			// carry the id sent to the server.
			final String sessionID = this.sessionID;

			if (!util.isCheckedIn) {
				// Checking
				util.checkInParam = "1";
			} else {
				util.checkInParam = "2";
			}
			String accessToken = null;
			if ((((MainHome_Activity) getActivity()).util.user != null)
					&& (((MainHome_Activity) getActivity()).util.user.userID
							.trim().length() > 0)) {
				accessToken = ((MainHome_Activity) getActivity()).pref
						.LoadPreferences(Storage.CS_LOGIN_ACCESSTOKEN.name());
			}
			if (UtilClass.IS_OPTIMIZED_SERVICE) {
				new SessionCheckInTask(getActivity(), accessToken,
						new CompleteTask() {

							@Override
							public void completeTask(Object obj) {
								if (isAdded()) {
									if (obj instanceof ParseSessionCheckIn) {
										ParseSessionCheckIn parser = (ParseSessionCheckIn) obj;
										// Status "0" means the server rejected the request, and
										// its message is shown. Any other status updates the local
										// attendee data, with the direction chosen from
										// util.isCheckedIn at callback time.
										if (parser.statusCode
												.equalsIgnoreCase("0")) {
											Toast.makeText(getActivity(),
													parser.message,
													Toast.LENGTH_SHORT).show();
										} else {
											dbHandler.open();
											Attendee attende = dbHandler
													.getAttendeeByID(
															util.currentevents.eventID,
															util.user.userID);
											
											if (attende != null) {
												String attendSession = attende.attending;
												String sessionattende = session.attendee;
												int sessAttnCount = 0;
												
												// Check-in appends the session to the user's
												// attending list and the user to the session's
												// attendee list, skipping the comma when the list is
												// blank.
												if (!util.isCheckedIn) { // Checking
													if(UtilClass.isNullOrBlank(attendSession))
														attendSession = session.instanceId;
													else
														attendSession += "," + session.instanceId;
													
													if(UtilClass.isNullOrBlank(sessionattende))
														sessionattende = util.user.userID;
													else
														sessionattende += "," + util.user.userID;
												} else { //Checkout
													// Check-out rebuilds both lists without the matching
													// id, compared ignoring case, and drops blank
													// entries. Example: attending "s1,s2,s3" checked out
													// of "s2" becomes "s1,s3".
													if(!UtilClass.isNullOrBlank(attendSession)) {
														String[] attendSess = attendSession.split(",");
														if(attendSess!= null && attendSess.length > 0) {
															attendSession = "";
															for (int sescnt = 0; sescnt < attendSess.length; sescnt++) {
																String attsess = attendSess[sescnt];
																if (!UtilClass.isNullOrBlank(attsess)) {
																	if(!attsess.equalsIgnoreCase(session.instanceId)) {
																		if(UtilClass.isNullOrBlank(attendSession))
																			attendSession = attsess;
																		else
																			attendSession += "," + attsess;
																	}
																}
															}
														}
														
													}
													
													if(!UtilClass.isNullOrBlank(sessionattende)) {
														String[] sessAtten = sessionattende.split(",");
														if(sessAtten!= null && sessAtten.length > 0) {
															sessionattende = "";
															for (int sescnt = 0; sescnt < sessAtten.length; sescnt++) {
																String sesatt = sessAtten[sescnt];
																if (!UtilClass.isNullOrBlank(sesatt)) {
																	if(!sesatt.equalsIgnoreCase(util.user.userID)) {
																		if(UtilClass.isNullOrBlank(sessionattende))
																			sessionattende = sesatt;
																		else
																			sessionattende += "," + sesatt;
																	}
																}
															}
														}
														
													}
												}
												
												strOnlineAttendee = "";
												strOnlineAttendee = sessionattende;
												
												// The count is the number of comma-separated ids
												// left; zero hides the attendee row, and any other
												// count shows it, for example "( 2 )".
												if(!UtilClass.isNullOrBlank(sessionattende)) {
													String[] sessAtten = sessionattende.split(",");
													sessAttnCount = sessAtten.length;
												}
												if(sessAttnCount==0) {
													ll_session_attendee_container.setVisibility(View.GONE);
												} else {
													ll_session_attendee_container.setVisibility(View.VISIBLE);
													tv_attendee_count.setText("( "	+ sessAttnCount + " )");
												}
												
												util.onlineAttendee = sessAttnCount;
												if (!util.isCheckedIn) { // Checking 
													util.isCheckedIn = true;
													if (entityOptions != null) {
													}
													MyApplication
															.setGATracking(
																	getActivity(),
																	"Session",
																	session.title,
																	"Check in",
																	null);
												} else {
													util.isCheckedIn = false;
													if (entityOptions != null) {
													}
													MyApplication
															.setGATracking(
																	getActivity(),
																	"Session",
																	session.title,
																	"Check out",
																	null);
												}
												dbHandler.close();
												// After the flag flips, RefreshTask syncs data, and
												// the icons are redrawn only if the fragment is
												// still attached, so the check-in image and label
												// follow the new state.
												RefreshTask task = new RefreshTask(
														getActivity(),
														new ProcessTask() {
															@Override
															public void completeTask() {
																if(isAdded()) {
																	setSessionIcons();
																}
															}
														}, false, "1");
												task.execute();
											}
										}
									}
								}

							}
						}, false).execute(new String[] {
						util.currentevents.eventID, this.sessionID,
						util.user.userID, util.checkInParam });
			}
		} else {
			Toast.makeText(getActivity(), R.string.nonet,
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Opens the note editor for this session, passing its id as "SESSIONID".
	 */
	private void TakeNote() {
		MyApplication.setScreenNameGa(
				((MainHome_Activity) getActivity()), "Add Notes");
		Bundle bundle = new Bundle();
		bundle.putString("SESSIONID", this.sessionID);
		Fragment takeNote_Fragment = new TakeNote_Fragment();
		takeNote_Fragment.setArguments(bundle);
		((MainHome_Activity) getActivity()).util.startFragment(this,
				takeNote_Fragment, "TakeNote_Fragment");
	}

	/**
	 * Opens the question categories for this session; the tracking label is the static
	 * UtilClass.sessionName that onCreateView set from the session title.
	 */
	private void AskQuestion() {
		Bundle bnd = new Bundle();
		bnd.putString("SESSIONID", this.sessionID);

		Fragment AskaQuestionCategory = new AskaQuestionCategoryFragment();
		AskaQuestionCategory.setArguments(bnd);
		if (session != null)
			MyApplication.setScreenNameGa(
					((MainHome_Activity) getActivity()),
					"Ask a Question");
		else
			MyApplication.setScreenNameGa(
					((MainHome_Activity) getActivity()),
					"Ask a Question");
		MyApplication.setGATracking(getActivity(), "Session",
				UtilClass.sessionName, "Ask a Question", null);
		((MainHome_Activity) getActivity()).util.startFragment(this,
				AskaQuestionCategory, "AskAQuestion_Fragment");
	}

	/**
	 * Shows the rating dialog. The dialog is displayed before its views are looked up, and stars,
	 * comment and buttons are styled with the event's top-bar colour. Submitting sends the rating
	 * to the server, and only a status-1 reply stores it locally, which then blocks a second
	 * rating.
	 */
	protected void showRateDialog() {
		rating = 0;
		final Dialog ratingDialog = new Dialog(getActivity());
		ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ratingDialog.setContentView(R.layout.rating);
		ratingDialog.show();
		MyApplication.setScreenNameGa(
				((MainHome_Activity) getActivity()),
				"Session Rating");
		final EditText id_edittxtrating = (EditText) ratingDialog
				.findViewById(R.id.id_edittxtrating);

		((LinearLayout) ratingDialog.findViewById(R.id.dialog_header))
				.setBackgroundColor(util.currentevents.Branding
						.getTopBar());

		TextView btn_cancel = (TextView) ratingDialog
				.findViewById(R.id.tv_cancel);
		TextView btn_submit = (TextView) ratingDialog
				.findViewById(R.id.tv_submit);
		btn_submit.setEnabled(true);

		btn_submit.setTextColor(util.currentevents.Branding
				.getTopBar());
		btn_cancel.setTextColor(util.currentevents.Branding
				.getTopBar());

        final RatingBar ratingBar = (RatingBar) ratingDialog.findViewById(R.id.ratingBar);
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        // Layer 2 of the RatingBar's layer drawable holds the filled stars; SRC_ATOP tints only
        // their opaque pixels golden.
        stars.getDrawable(2).setColorFilter(getActivity().getResources().getColor(R.color.golden), PorterDuff.Mode.SRC_ATOP);

		// if Button is clicked, close the custom dialog
		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MyApplication.setGATracking(getActivity(), "Session",
						session.title, "Session Rating Cancel", null);
				ratingDialog.dismiss();

			}
		});

		btn_submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The star value is truncated, so 4.5 becomes 4; a zero rating shows the
				// validation toast and keeps the dialog open.
				rating = (int) ratingBar
						.getRating();
				if (rating == 0) {

					Toast.makeText(
							getActivity(),
							getActivity()
									.getResources()
									.getString(
											R.string.session_rating_validation),
							Toast.LENGTH_SHORT).show();

				} else {
					boolean isInternetConnected = util
							.isNetworkAvailable(getActivity());

					// Offline, the dialog stays open and only the nonet toast appears. Online, it
					// closes before the request, which sends user id, event id, session id, rating
					// and comment text in that order.
					if (isInternetConnected) {
						String accessToken = "";
						if ((((MainHome_Activity) getActivity()).util.user != null)
								&& (((MainHome_Activity) getActivity()).util.user.userID
										.trim().length() > 0)) {
							accessToken = ((MainHome_Activity) getActivity()).pref
									.LoadPreferences(Storage.CS_LOGIN_ACCESSTOKEN
											.name());
						}
						ratingDialog.dismiss();
						MyApplication
								.setGATracking(
										getActivity(),
										"Session",
										session.title,
										"Session Rating:"
												+ rating,
										null);
						new RateSessionTask(
								getActivity(),
								accessToken,
								new CompleteTask() {

									@Override
									public void completeTask(Object obj) {
										if (isAdded()) {
											if (obj instanceof ParseRateSession) {
												setSessionIcons();
												ParseRateSession parser = (ParseRateSession) obj;
												if (!UtilClass
														.isNullOrBlank(parser.statusCode)) {
													int status = Integer
															.parseInt(parser.statusCode);
													// Status 1 records the rating locally, so
													// getSessionRating finds it and the rate icons dim
													// on the next refresh. Other statuses, or a blank
													// status, only show the server message when it has
													// text.
													if (status == 1) {
														try {
															dbHandler
																	.open();
															dbHandler
																	.insertRatedSession(
																			util.user.userID,
																			sessionID,
																			util.currentevents.eventID);
														} catch (SQLException e) {
															e.printStackTrace();
														} finally {
															if (dbHandler != null)
																dbHandler
																		.close();
														}
														setSessionIcons();
														Toast.makeText(
																getActivity(),
																getActivity()
																		.getResources()
																		.getString(
																				R.string.session_rating_sucessful),
																Toast.LENGTH_SHORT)
																.show();
													} else {
														if (parser.message != null
																&& parser.message
																		.trim()
																		.length() > 0)
															Toast.makeText(
																	getActivity(),
																	parser.message,
																	Toast.LENGTH_SHORT)
																	.show();
													}
												} else {
													if (parser.message != null
															&& parser.message
																	.trim()
																	.length() > 0)
														Toast.makeText(
																getActivity(),
																parser.message,
																Toast.LENGTH_SHORT)
																.show();
												}
											}
										}
									}
								}, false)
								.execute(
										new String[] {
												util.user.userID,
												util.currentevents.eventID,
												sessionID,
												Integer.toString(rating),
												id_edittxtrating.getText()
														.toString() });
					} else
						Toast.makeText(getActivity(), R.string.nonet,
								Toast.LENGTH_SHORT).show();

				}
			}
		});

	}

	/**
	 * Shares a downloaded resource as an email attachment with the session title as text. Unlike
	 * showPDF, it looks for resourceName plus extension in the same folder; a missing file shows
	 * the no_file toast.
	 */
	private void shareMail(Resource resrc) {
		System.out.println("resource id: " + resrc.toString());
		String extension = resrc.resourceURL.substring(
				resrc.resourceURL.lastIndexOf('.'),
				resrc.resourceURL.length());

		try {
			String fileName = resrc.resourceName + extension;

			String filePath = UtilClass.getInstance().getCSDirpath("")
					+ resrc.eventID + "_" + resrc.resourceId
					+ "/";
			System.out.println("assest: " + filePath + fileName);

			File file = new File(filePath + fileName);
			if (file.exists()) {
				Uri pngUri = Uri.fromFile(file);
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_SUBJECT,
						UtilClass.CURRENT_EVENT_NAME_GA
								+ ": Session presentation");
				sendIntent.putExtra(Intent.EXTRA_TEXT, session.title);
				sendIntent.setType("application/pdf/message/rfc822");
				sendIntent.putExtra(Intent.EXTRA_STREAM, pngUri);
				startActivity(Intent.createChooser(sendIntent, "Email:"));
			} else {
				Toast.makeText(getActivity(), R.string.no_file,
						Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds the session to the device calendar once; an existing match only syncs the local flag
	 * and shows a message. Below API 14 the legacy calendar provider is used and a 10-minute alert
	 * reminder is added for the new event. From API 14 the event goes through
	 * CalendarContract.Events. Errors are caught and printed; a failed insert there shows a message
	 * and leaves the session unmarked.
	 */
	@SuppressLint("NewApi")
	private void addSessionToCalander(Session session) {
		// When a matching event already exists, the local flag is set to 1 and the icon dimmed, so
		// the add action shows as done without a second insert.
		if (checkSessionExists(getActivity().getContentResolver(), session)) {
			iv_calender.setAlpha(0.45f);
			dbHandler.open();
			dbHandler.addorremoveFromCalender(session.instanceId, 1);
			dbHandler.close();
			Toast.makeText(
					getActivity(),
					"'" + session.title
							+ "': Session already exists in calendar",
					Toast.LENGTH_LONG).show();
		} else {
			MyApplication.setGATracking(getActivity(), "Session",
					session.title, "Add to calendar", null);
			try {
				if (Build.VERSION.SDK_INT < 14) {
					// Legacy path: the event row is inserted through the older calendar provider;
					// the reminder row then points to it by the id in the last segment of the
					// returned Uri and alerts 10 minutes ahead.
					Uri REMINDERS_URI = Uri.parse(getCalendarUriBase() + "reminders");
					Uri newEvent2 = MakeNewCalendarEntry(session);

					ContentValues values = new ContentValues();
					values.put("event_id", Long.parseLong(newEvent2.getLastPathSegment()));
					values.put("method", CalendarContract.Reminders.METHOD_ALERT);
					values.put("minutes", 10);
					getActivity().getContentResolver().insert(REMINDERS_URI,values);
					dbHandler.open();
					dbHandler.addorremoveFromCalender(session.instanceId, 1);
					dbHandler.close();
					Toast.makeText(
							getActivity(),
							"'" + session.title
									+ "': Session has been successfully added to the calendar",
							Toast.LENGTH_LONG).show();
					iv_calender.setAlpha(0.45f);
				} else {
					try {
						ContentResolver cr = getActivity().getContentResolver();
						ContentValues values = getContentValue(session);
						cr.insert(CalendarContract.Events.CONTENT_URI, values);
						dbHandler.open();
						dbHandler.addorremoveFromCalender(session.instanceId, 1);
						dbHandler.close();
						Toast.makeText(
								getActivity(),
								"'" + session.title
										+ "': Session has been successfully added to the calendar",
								Toast.LENGTH_LONG).show();
						iv_calender.setAlpha(0.45f);
					} catch (Exception ex) {
						ex.printStackTrace();
						Toast.makeText(
								getActivity(),
								"'" + session.title
										+ "': Session could not be added to the calendar",
								Toast.LENGTH_LONG).show();
						// A failed insert returns here, before the refresh and before
						// isaddtoCalendar is set.
						return;
					}
				}
			} catch (Exception e) {

				System.out.println("-------" + e);
			}
			// setSessionIcons recomputes isaddtoCalendar from the local list just updated by
			// addorremoveFromCalender, so the icons already show the added state; the assignment
			// that follows keeps the field the same.
			setSessionIcons();
			isaddtoCalendar = true;
		}
	}

	/**
	 * Builds the row for CalendarContract.Events: title, description, location, fixed calendar_id
	 * 1, the device time zone and hasAlarm 1. dtstart and dtend are the longs that
	 * util.convertUTCtoLocal returns for the session's UTC date and time strings.
	 */
	private ContentValues getContentValue(Session session) {
		ContentValues event = new ContentValues();
		event.put("title", "" + session.title);
		event.put("calendar_id", 1);
		event.put("description", "" + session.conferenceDetails);
		SimpleDateFormat urdf = new SimpleDateFormat(DATE_FORMAT);
		try {
			if (session.startTime.contains(".")) {
				Date startt = urdf.parse(session.startDate.trim() + " "
						+ session.startTime.replace(".", ":"));
				Date endt = urdf.parse(session.endDate.trim() + " "
						+ session.endTime.replace(".", ":"));
			} else {
				Date startt = urdf.parse(session.startDate.trim() + " "
						+ session.startTime.trim());
				Date endt = urdf.parse(session.endDate.trim() + " "
						+ session.endTime.trim());
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}

		String startTime = session.UtcstartTime.trim();
		String endTime = session.UtcendTime.trim();
		if (session.startTime.contains("."))
			session.startTime.replace(".", ":");
		if (session.endTime.contains("."))
			session.endTime.replace(".", ":");
		// Start and end come from the UTC date and time fields; the local startTime and endTime
		// only matter to the parse above.
		long updatesStartTime = util.convertUTCtoLocal(session.UtcstartDate
				+ " " + startTime);
		long updatesEndTime = util.convertUTCtoLocal(session.UtcendDate + " "
				+ endTime);
		event.put("dtstart", updatesStartTime);
		event.put("dtend", updatesEndTime);
		event.put("eventLocation", "" + session.location);
		event.put("eventTimezone", TimeZone.getDefault().getID());
		event.put("hasAlarm", 1);
		return event;
	}

	/**
	 * Reports whether the device calendar already has this session: a non-deleted event with the
	 * same title (ignoring case), exactly the converted start and end values, and the same
	 * location (ignoring case). The first match ends the scan; an empty calendar gives false.
	 */
	@SuppressLint("NewApi")
	private boolean checkSessionExists(ContentResolver cr, Session session) {
		String[] CNames;
		Cursor cursor = null;
		boolean flag = false;
		SimpleDateFormat urdf = new SimpleDateFormat(DATE_FORMAT);
		try {
			if (session.startTime.contains(".")) {
				Date startt = urdf.parse(session.startDate.trim() + " "
						+ session.startTime.replace(".", ":"));
				Date endt = urdf.parse(session.endDate.trim() + " "
						+ session.endTime.replace(".", ":"));
			} else {
				Date startt = urdf.parse(session.startDate.trim() + " "
						+ session.startTime.trim());
				Date endt = urdf.parse(session.endDate.trim() + " "
						+ session.endTime.trim());
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Rows marked deleted are skipped, so an event removed in the calendar app does not count
		// as present.
		final String selection = "( (deleted != 1) )";

		cursor = cr.query(CalendarContract.Events.CONTENT_URI, new String[] { "calendar_id",
				"title", "description", "dtstart", "dtend", "eventLocation" },
				selection, null, null);
		cursor.moveToFirst();
		CNames = new String[cursor.getCount()];
		String startTime = session.UtcstartTime.trim();
		String endTime = session.UtcendTime.trim();
		if (session.startTime.contains("."))
			session.startTime.replace(".", ":");
		if (session.endTime.contains("."))
			session.endTime.replace(".", ":");
		// Uses the same conversion as getContentValue and MakeNewCalendarEntry, so an event
		// inserted by this class matches on dtstart and dtend.
		long updatesStartTime = util.convertUTCtoLocal(session.UtcstartDate
				+ " " + startTime);
		long updatesEndTime = util.convertUTCtoLocal(session.UtcendDate + " "
				+ endTime);
		// Walks the cursor row by row, comparing columns 1 (title), 3 (dtstart), 4 (dtend) and 5
		// (eventLocation) from the projection above.
		for (int i = 0; i < CNames.length; i++) {
			if (cursor.getString(1) != null
					&& cursor.getString(1).trim().length() > 0
					&& cursor.getString(1).equalsIgnoreCase(session.title)
					&& cursor.getLong(3) == updatesStartTime
					&& cursor.getLong(4) == updatesEndTime
					&& cursor.getString(5) != null
					&& cursor.getString(5).equalsIgnoreCase(session.location)) {
				flag = true;
				break;
			}
			cursor.moveToNext();
		}
		if (cursor != null) {
			cursor.close();
		}
		return flag;
	}

	private String getCalendarUriBase() {

		String calendarUriBase = null;
		Uri calendars = Uri.parse("content://calendar/calendars");
		Cursor managedCursor = null;
		try {
			managedCursor = this.getActivity().managedQuery(calendars, null,
					null, null, null);
		} catch (Exception e) {
			// eat
		}
		if (managedCursor != null) {
			calendarUriBase = "content://calendar/";
		} else {
			calendars = Uri.parse("content://com.android.calendar/calendars");
			try {
				managedCursor = this.getActivity().managedQuery(calendars,
						null, null, null, null);
			} catch (Exception e) {
				// eat
			}
			if (managedCursor != null) {
				calendarUriBase = "content://com.android.calendar/";
			}
		}
		return calendarUriBase;
	}

	/**
	 * Legacy-path insert with the same values as getContentValue, written to "<base>events". The
	 * returned Uri identifies the new event, and addSessionToCalander reads the event id from it
	 * for the reminder.
	 */
	private Uri MakeNewCalendarEntry(Session session) {
		ContentValues event = new ContentValues();

		event.put("title", "" + session.title);
		event.put("calendar_id", 1);
		event.put("description", "" + session.conferenceDetails);
		SimpleDateFormat urdf = new SimpleDateFormat(DATE_FORMAT);
		try {
			if (session.startTime.contains(".")) {
				Date startt = urdf.parse(session.startDate.trim() + " "
						+ session.startTime.replace(".", ":"));
				Date endt = urdf.parse(session.endDate.trim() + " "
						+ session.endTime.replace(".", ":"));
			} else {
				Date startt = urdf.parse(session.startDate.trim() + " "
						+ session.startTime.trim());
				Date endt = urdf.parse(session.endDate.trim() + " "
						+ session.endTime.trim());
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}

		String startTime = session.UtcstartTime.trim();
		String endTime = session.UtcendTime.trim();
		if (session.startTime.contains("."))
			session.startTime.replace(".", ":");
		if (session.endTime.contains("."))
			session.endTime.replace(".", ":");
		long updatesStartTime = util.convertUTCtoLocal(session.UtcstartDate
				+ " " + startTime);
		long updatesEndTime = util.convertUTCtoLocal(session.UtcendDate + " "
				+ endTime);
		event.put("dtstart", updatesStartTime);
		event.put("dtend", updatesEndTime);
		event.put("eventLocation", "" + session.location);
		event.put("eventTimezone", TimeZone.getDefault().getID());

		event.put("hasAlarm", 1);
		Uri eventsUri = Uri.parse(getCalendarUriBase() + "events");
		Uri insertedUri = getActivity().getContentResolver().insert(eventsUri,
				event);
		return insertedUri;
	}

    /**
     * Only for sessions whose isPrivate is "false": the user's comma-separated cannotView list is
     * compared, ignoring case, with the session's cannotView value. Example: the user's "A,B" and
     * the session's "b" give true; every other case gives false.
     */
    boolean isCannotViewSession(){
        if (session != null && session.isPrivate.trim().equalsIgnoreCase("false")) {

            String[] canNotViewArray = ((MainHome_Activity) getActivity()).util.user.cannotView.trim().split(",");
            if (session.cannotView != null && session.cannotView.trim().length() > 0 && canNotViewArray != null) {
                final int canNotViewArraySize = canNotViewArray.length;
                for (int i = 0; i < canNotViewArraySize; i++) {
                    if (canNotViewArray[i].equalsIgnoreCase(session.cannotView)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

	/**
	 * Builds the image pager only when the session has uploaded images: it adds one indicator dot
	 * per image and then sets the adapter and listeners. Sessions without images leave
	 * rl_session_pager as the layout defines it.
	 */
	private void generatePager() {
		ArrayList<String> sessionImages = null;
		if (session != null) {
			if (!UtilClass.isNullOrBlank(session.uploadedImages)) {
				sessionImages = getSessionImages(session.uploadedImages);
			}

			if (sessionImages != null && !sessionImages.isEmpty()) {
				generateIndicators(sessionImages.size());
				rl_session_pager.setVisibility(View.VISIBLE);
				ImagePagerAdapter pageradapter = new ImagePagerAdapter(this,
						getActivity(), sessionImages, imageLoader, options);
				session_pager.setAdapter(pageradapter);
				session_pager.setCurrentItem(0);
				session_pager.setOffscreenPageLimit(1);
				// Asks the parent, the enclosing scroll view, not to intercept touches so
				// horizontal swipes reach the pager; returning false still lets the pager handle
				// the event itself.
				session_pager.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						session_pager.getParent().requestDisallowInterceptTouchEvent(true);
						return false;
					}
				});
				session_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					// Starts at 0 to match generateIndicators, which marks dot 0 as selected; each
					// page change resets the old dot and marks the new one.
					int oldPosition = 0;

					@Override
					public void onPageSelected(int position) {
						((ImageView) linearLayout.getChildAt(oldPosition))
								.setBackgroundResource(R.drawable.non_selected);
						oldPosition = position;
						((ImageView) linearLayout.getChildAt(position))
								.setBackgroundResource(R.drawable.selected);
					}

					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});
			}
		}
	}

	/**
	 * The countlinear container found in onCreateView; it holds one indicator ImageView per pager
	 * page, in page order.
	 */
	private LinearLayout linearLayout;

	/**
	 * Appends count dots of 15 by 15 pixels with a 5-pixel right margin and marks the first as
	 * selected. It needs count of at least 1, and it expects an empty container, since dots are
	 * only ever added.
	 */
	private void generateIndicators(int count) {
		ImageView imgView;
		LinearLayout.LayoutParams layoutParams;
		for (int i = 0; i < count; i++) {

			imgView = new ImageView(getActivity());
			imgView.setBackgroundResource(R.drawable.non_selected);
			layoutParams = new LinearLayout.LayoutParams(15, 15);
			layoutParams.setMargins(0, 0, 5, 0);
			imgView.setLayoutParams(layoutParams);
			linearLayout.addView(imgView);
		}
		((ImageView) linearLayout.getChildAt(0))
				.setBackgroundResource(R.drawable.selected);
	}

	/**
	 * Applies the current event's colours: top-bar colour to both the fragment's and the
	 * activity's header, font colour to titles and labels, header-bar colour to section headers,
	 * and the icon colour to the fixed action icons.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout) view.findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());
		((RelativeLayout) getActivity().findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());

		((TextView) view.findViewById(R.id.tv_sessioninfoheader))
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		((TextView) view.findViewById(R.id.tv_sessioninfo_description_title))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
		((TextView) view.findViewById(R.id.speaker_list_view_title))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());

		((TextView) view.findViewById(R.id.tv_sessioninfo_duration_title))
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		((TextView) view.findViewById(R.id.tv_sessioninfo_category_title))
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		((TextView) view.findViewById(R.id.tv_sessioninfo_type_title))
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		((TextView) view.findViewById(R.id.tv_sessioninfo_locationtiming_title))
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		((TextView) view.findViewById(R.id.tv_sessioninfo_resource_title))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());

		((TextView) view.findViewById(R.id.sessioninfo_icon_addtocalander_title))
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		((TextView) view.findViewById(R.id.sessioninfo_icon_poll_title))
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		
		

		iv_checkin.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
		iv_checkout.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
		iv_resources.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
		iv_vote.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
		iv_rate.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
		iv_askquestion.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
		((ImageView) view.findViewById(R.id.iv_takenote)).setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());

	}

	/**
	 * After detaching, the support Fragment's private mChildFragmentManager field is set to null
	 * through reflection. A missing field or denied access is rethrown as a RuntimeException.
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
	 * Grid adapter for entityList. Each cell shows an option's name and image with the same
	 * availability rules as the top slot, and reads the fragment's shared fields (BOOKMARKED,
	 * isItienary, sessionStatus, resourceCount, isaddtoCalendar) at draw time, which is why the
	 * fragment calls notifyDataSetChanged after state changes.
	 */
	class EntityOptionsAdapter extends ArrayAdapter<EntityOptions> {
		ArrayList<EntityOptions> objects;
		Activity context;

		public EntityOptionsAdapter(Activity context, int textViewResourceId,
				ArrayList<EntityOptions> objects) {
			super(context, textViewResourceId, objects);
			this.objects = objects;
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder viewholder;
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Recycled cells reuse their ViewHolder, so every branch below must set image, text
			// and alpha again, or a cell keeps the look of the option it showed before.
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = li
						.inflate(R.layout.session_component_new, null);
				viewholder.tv = (TextView) convertView
						.findViewById(R.id.textView1);
				viewholder.img = (ImageView) convertView
						.findViewById(R.id.imageView1);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView
						.getTag();
			}
			final EntityOptions entityOptions = objects.get(position);
			viewholder.tv.setText(entityOptions.Name);
			viewholder.tv.setTextColor(Color.BLACK);
			viewholder.img
					.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
							.getIconback());
			viewholder.img.setImageBitmap(BitmapFactory
					.decodeFile(entityOptions.ImageURI));

			if (entityOptions.OptionCode.equalsIgnoreCase("1")) // BookMark
			{
				if (BOOKMARKED) {
					viewholder.img.setImageBitmap(BitmapFactory
							.decodeFile(entityOptions.ImageURI));
					viewholder.tv.setText(entityOptions.NameOff);
				} else {
					viewholder.img.setImageBitmap(BitmapFactory
							.decodeFile(entityOptions.ImageURI2));
					viewholder.img
							.setColorFilter(context.getResources().getColor(R.color.bkmrk_dselect));
					viewholder.tv.setText(entityOptions.Name);
				}
			} else {
				viewholder.img.setImageBitmap(BitmapFactory
						.decodeFile(entityOptions.ImageURI));
			}
			// An already rated or rating-disabled cell dims only its image; the label stays fully
			// opaque.
			if (entityOptions.OptionCode.equalsIgnoreCase("3")) // Rating
			{
				Rate mRate = ((MainHome_Activity) getActivity()).databaseHandler
						.getSessionRating(util.user.userID,
								util.currentevents.eventID, sessionID);
				if (mRate != null) {
					viewholder.img.setAlpha(0.45f);
					viewholder.tv.setAlpha(1.0f);
				} else if (session != null
						&& session.ratingEnabled != null
						&& session.ratingEnabled.trim()
								.equalsIgnoreCase("true")) {
					viewholder.img.setAlpha(1.0f);
					viewholder.tv.setAlpha(1.0f);
				} else {
					viewholder.img.setAlpha(0.45f);
					viewholder.tv.setAlpha(1.0f);
				}
			} else if (entityOptions.OptionCode.equalsIgnoreCase("2")) { // Add
																			// To
																			// Calendar
				if (isaddtoCalendar) {
					viewholder.img.setAlpha(0.45f);
					viewholder.tv.setAlpha(1.0f);
				} else {
					viewholder.img.setAlpha(1.0f);
					viewholder.tv.setAlpha(1.0f);
				}
			} else if (entityOptions.OptionCode.equalsIgnoreCase("6")) {
				if (session != null
						&& session.qaEnabled != null
						&& session.qaEnabled.trim()
								.equalsIgnoreCase("true")) {
					viewholder.img.setAlpha(255);
					viewholder.tv.setAlpha(1.0f);
				} else {
					viewholder.img.setAlpha(130);
					viewholder.tv.setAlpha(0.45f);
				}
			} else if (entityOptions.OptionCode.equalsIgnoreCase("7")) {
				if (session != null
						&& session.votingEnabled != null
						&& session.votingEnabled.trim().equalsIgnoreCase(
								"true")) {
					viewholder.img.setAlpha(255);
					viewholder.tv.setAlpha(1.0f);
				} else {
					viewholder.img.setAlpha(130);
					viewholder.tv.setAlpha(0.45f);
				}
			} else if (entityOptions.OptionCode.equalsIgnoreCase("8")) // CheckIn
			{
				if (!util.isCheckedIn) {
					viewholder.img.setImageBitmap(BitmapFactory
							.decodeFile(entityOptions.ImageURI));
					viewholder.tv.setText(entityOptions.Name);
				} else {
					viewholder.img.setImageBitmap(BitmapFactory
							.decodeFile(entityOptions.ImageURI2));
					viewholder.tv.setText(entityOptions.NameOff);
				}
				if (isItienary) {
					viewholder.img.setAlpha(255);
					viewholder.tv.setAlpha(1.0f);
				} else {
					viewholder.img.setAlpha(130);
					viewholder.tv.setAlpha(0.45f);
				}
			} else if (entityOptions.OptionCode.equalsIgnoreCase("9")) {
				if (!isItienary) {
					viewholder.img.setImageBitmap(BitmapFactory
							.decodeFile(entityOptions.ImageURI));
					viewholder.tv.setText(entityOptions.Name);

					viewholder.img.setAlpha(255);
					viewholder.tv.setAlpha(1.0f);

					if (!UtilClass.isNullOrBlank(sessionStatus)) {
						if (sessionStatus.equalsIgnoreCase("5")) {
							viewholder.img.setAlpha(130);
							viewholder.tv.setAlpha(0.45f);
						} else if (sessionStatus.equalsIgnoreCase("2")) {
							if (addToWaitList != null) {
								viewholder.img.setImageBitmap(BitmapFactory
										.decodeFile(addToWaitList.ImageURI));
								viewholder.img.setColorFilter(util.currentevents.Branding
										.getIconback());
								viewholder.tv.setText(addToWaitList.Name);
							}
						} else if (sessionStatus.equalsIgnoreCase("6")) {
							if (addToWaitList != null) {
								viewholder.img.setImageBitmap(BitmapFactory
										.decodeFile(addToWaitList.ImageURI));
								viewholder.img.setColorFilter(util.currentevents.Branding
										.getIconback());
								viewholder.tv.setText(addToWaitList.Name);
							}
							isAddedWaitListDisabled = true;
							viewholder.img.setAlpha(130);
							viewholder.tv.setAlpha(0.45f);
						} else if (sessionStatus.equalsIgnoreCase("3")) {
							if (addToWaitList != null) {
								viewholder.img
										.setImageBitmap(BitmapFactory
												.decodeFile(addToWaitList.ImageURI2));
								viewholder.img.setColorFilter(util.currentevents.Branding
										.getIconback());
								viewholder.tv.setText(addToWaitList.NameOff);
							}
						} else if (sessionStatus.equalsIgnoreCase("10")) {
							if (addToWaitList != null) {
								viewholder.img
										.setImageBitmap(BitmapFactory
												.decodeFile(addToWaitList.ImageURI2));
								viewholder.img.setColorFilter(util.currentevents.Branding
										.getIconback());
								viewholder.tv.setText(addToWaitList.NameOff);
							}
							isAddedWaitListDisabled = true;
							viewholder.img.setAlpha(130);
							viewholder.tv.setAlpha(0.45f);
						} else if (sessionStatus.equalsIgnoreCase("7")) {
							if (register != null) {
								viewholder.img.setImageBitmap(BitmapFactory
										.decodeFile(register.ImageURI));
								viewholder.img.setColorFilter(util.currentevents.Branding
										.getIconback());
								viewholder.tv.setText(register.Name);
							}
						} else if (sessionStatus.equalsIgnoreCase("8")
								&& register != null) {
							viewholder.img.setImageBitmap(BitmapFactory
									.decodeFile(register.ImageURI));
							viewholder.img
									.setColorFilter(util.currentevents.Branding
											.getIconback());
							viewholder.tv.setText(register.Name);
							viewholder.img.setAlpha(130);
							viewholder.tv.setAlpha(0.45f);
						}
					}
					if (!util.isSessionAvaliableForRegistration(session)) {
						viewholder.img.setAlpha(130);
						viewholder.tv.setAlpha(0.45f);
					}
				} else {
					if (session.CapacityEnabled.equalsIgnoreCase("true")
							&& register != null) {
						viewholder.img
								.setImageBitmap(BitmapFactory
										.decodeFile(register.ImageURI2));
						viewholder.tv
								.setText(register.NameOff);
					} else {
						viewholder.img.setImageBitmap(BitmapFactory
								.decodeFile(entityOptions.ImageURI2));
						viewholder.tv
								.setText(entityOptions.NameOff);
					}
					
					if (isItienaryRemovable && util.isSessionAvaliableForRegistration(session)) {
						viewholder.img.setAlpha(255);
						viewholder.tv.setAlpha(1.0f);
					} else {
						viewholder.img.setAlpha(130);
						viewholder.tv.setAlpha(0.45f);
					}
				}
			} else if (entityOptions.OptionCode.equalsIgnoreCase("4")) { // Resources

				if (resourceCount > 0) {
					viewholder.img.setAlpha(1.0f);
					viewholder.tv.setAlpha(1.0f);
				} else {
					viewholder.img.setAlpha(0.45f);
					viewholder.tv.setAlpha(0.45f);
				}

			}
			// Grid cells pass null as the container argument of setSessionIconOnClickHandler.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setSessionIconOnClickHandler(entityOptions,
							viewholder.img, viewholder.tv, null);
				}
			});
			return convertView;
		}

		/**
		 * Caches a cell's image and text views so getView skips findViewById on recycled cells.
		 */
		private class ViewHolder {
			ImageView img;
			TextView tv;
		}
	}
}
