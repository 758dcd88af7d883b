package ws.e2m.main.screens.fragments;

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

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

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

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.ImagePagerAdapter;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.GetPollSurveyMasterTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RateSessionTask;
import ws.e2m.main.asynctask.RefreshTask;
import ws.e2m.main.asynctask.ResourceDownloadTask;
import ws.e2m.main.asynctask.SessionCheckInTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.EntityOptions;
import ws.e2m.main.models.ExpandableHeightGridView;
import ws.e2m.main.models.Rate;
import ws.e2m.main.models.Resource;
import ws.e2m.main.models.Session;
import ws.e2m.main.models.Speaker;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.parser.ParseRateSession;
import ws.e2m.main.parser.ParseSessionCheckIn;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.PDFViewActivity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.AppPreferences.Storage;
import ws.e2m.main.util.UtilClass;

@SuppressLint("NewApi")
public class SessionInfo_Fragment extends Fragment implements OnClickListener, ChangeBrand {

	/**
	 * Pattern for joining a local date and a time, with any dots in the time first turned into
	 * colons, so a start time of "09.30" is parsed as "09:30"; the three calendar helpers use it.
	 */
	private final static String DATE_FORMAT = "yyyy-MM-dd HH:mm";
	/**
	 * The home button belongs to the activity's header, not this fragment's layout, so it is
	 * looked up through getActivity() and is shared with other screens.
	 */
	private ImageView homebtn;
	/**
	 * iv_calender and iv_bookmark are header icons owned by the activity and kept hidden here; the
	 * others are icons inside this screen's action slots.
	 */
	private ImageView iv_calender, iv_bookmark, iv_bkmrk, iv_vote, iv_checkin,
			iv_checkout, iv_rate, iv_resources, iv_resource;
	private Animation animZoomout;
	private LinearLayout ll_right_btns_session;
	private TextView tv_sessioninfoheader, tv_sessioninfo_datetime,
			tv_sessioninfo_track, tv_sessioninfo_location;
	private RelativeLayout rl_main_session_info;
	private TextView tv_rate, tv_resource_count_title,txt_addtomyinterest,tv_addtomychedule;
	private TextView tv_checkin, tv_vote, tv_resource_count;
	private ImageView iv_icon_addtomyinterest, iv_icon_addtoschedule;
	/**
	 * Shared handler returned by DataBaseHandler.getInstance; most multi-step reads in this class
	 * open it first and close it afterwards.
	 */
	private DataBaseHandler dbHandler;
	UtilClass util;
	private LinearLayout ll_resource_container, ll_resources, ll_takenote,
			ll_askquestion;
	private TextView tv_resources, tv_askquestion;

	private LinearLayout ll_session_type_container,
			ll_session_location_container, ll_session_duration_container,
			ll_session_description_container, ll_session_category_container,
			ll_session_resource_container, ll_session_speaker_container,
			ll_session_attendee_container;

	private LinearLayout speakerlistview;
	private WebView tv_sessioninfo_description;
	private TextView tv_takenote;
	private TextView tv_webview;
	private TextView tv_attendee_count, tv_taplink;
	private TextView tv_location, tv_time, tv_sessioninfo_duration,
			tv_sessioninfo_category_value, tv_sessioninfo_type_value;

	private LinearLayout ll_session_bkmrk;
	private ImageView iv_askquestion;
	private LinearLayout morefootercontainer,ll_add_to_cal,ll_poll;
	private LinearLayout ll_checkin,ll_sub_checkin,ll_sub_checkout,ll_vote,ll_rate,ll_less,ll_more;
	/**
	 * sessionID stays empty unless the SESSIONID argument is present and non-empty, and it keys
	 * every session, bookmark, rating, resource and attendee lookup; sessionTrack stays null when
	 * no track name is passed.
	 */
	String sessionID = "", entityID = "", sessionTrack;
	/**
	 * Set only when the COMINGFROM argument equals "SpeakerDetail" exactly, case included.
	 */
	private boolean isComingFromSpeakerDetail = false;
	 /**
	  * resourceCount is the number of distinct resources after duplicate IDs are removed in
	  * initialize; it drives the resource icon's opacity and visibility and decides whether
	  * Resources() opens anything. It stays 0 when none are found.
	  */
	 int presentnCount = 0,resourceCount = 0;
	/**
	 * Comma-joined attendee IDs handed to the online attendee list screen; rebuilt by every
	 * attendee refresh and by a successful check-in or check-out.
	 */
	String strOnlineAttendee = "";
    private TextView tv_sessioninfo_capacity,tv_sessioninfo_capacity_title;
	/**
	 * Filled by showResources with every resource it renders as a row.
	 */
	ArrayList<Resource> resrc_list;
	private LinearLayout ll_sessioninfo_resources;
	/**
	 * Display settings for speaker photos and pager images, built once in onCreate and reused for
	 * every image.
	 */
	DisplayImageOptions options;
	private ImageLoader imageLoader;

	public AppPreferences pref;
	private LinearLayout linearLayout;
	/**
	 * Current session row; several methods re-read it from the database first so capacity,
	 * attendee and flag values reflect what is stored right now.
	 */
	private Session session;
	private RelativeLayout rl_session_pager;
	private ViewPager session_pager;
	/**
	 * Local bookmark state, set from the database in initialize and flipped by Bookmark before the
	 * server request, so icons follow the tap immediately.
	 */
	private boolean BOOKMARKED = false;
	private Button btn_remove_itenary;
	String[] entityIDArray;
	/**
	 * Options shown in the grid: every active option except the top-slot one and except codes 10
	 * and 11; rebuilt on each setSessionIcons call.
	 */
	private ArrayList<EntityOptions> entityList;
	/**
	 * Entity options for codes 10 and 11, whose images and names stand in for the code 9 icon
	 * depending on sessionStatus; when the session's button list lacks a code, the field keeps
	 * whatever it last held.
	 */
	private EntityOptions addToWaitList;
	private EntityOptions register;

    private ExpandableHeightGridView grid_view; 
	/**
	 * True when this session's instance ID is among the database's calendar sessions; it dims the
	 * add to calendar icon.
	 */
	private boolean isaddtoCalendar = false; 
	/**
	 * Parses only the date part of a session start date, the text before any space.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Display orders of the first and last active options, compared as strings; an option whose
	 * order equals MIN_DISPLAY_ORDER is drawn in the top slot instead of the grid.
	 */
	String  MAX_DISPLAY_ORDER = "", MIN_DISPLAY_ORDER = "";
	private ScrollView sv_container;
	/**
	 * isItienary means the session is in the user's itinerary, isItienaryRemovable that its
	 * itinerary row allows removal; both are set in setSessionIcons and drive the itinerary and
	 * check-in icons and actions.
	 */
	boolean isItienary = false,isItienaryRemovable = false;
	View view_11,view_12;
	private RelativeLayout include_progress_header;
	private TextView module_tv;
	private RelativeLayout module_progress_rl;
	private RelativeLayout module_progress_session,rl_main;
    /**
     * Status string from util.checkSessionStatus; the itinerary icon picks its image, label and
     * opacity from it, and the itinerary action picks add, confirm-then-add or remove from it.
     */
    private String sessionStatus = "";
    private boolean isAddedWaitListDisabled = false;
    /**
     * Blocks a second itinerary action while one is being handled; the click handler sets and
     * clears it within the same call.
     */
    private boolean isServiceRunning = false;


	/**
	 * Builds the image display options and initializes the shared ImageLoader with its default
	 * configuration before any view needs it, then logs an analytics event named after the current
	 * event when the activity's util and event name are available.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Empty and failed image URIs fall back to the same placeholder; RGB_565 stores two bytes
		// per pixel instead of four, and each image fades in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.no_speaker_attende)
				.showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true)
				.cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration
				.createDefault(((MainHome_Activity) getActivity())));
		
		// Each link of the chain is checked so a missing activity, util, event or a blank event
		// name simply skips logging instead of throwing.
		if (getActivity() != null && ((MainHome_Activity) getActivity()).util != null &&
				((MainHome_Activity) getActivity()).util.currentevents != null
				&& !UtilClass.isNullOrBlank(((MainHome_Activity) getActivity()).util.currentevents.eventName)) {
			FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName
					+ ":Session Description");
		}
		
		System.out.println("SessionInfo Fragment");
	}
	
	/**
	 * Star count picked in the rating dialog; reset to 0 each time the dialog opens.
	 */
	private int rating = 0;

	/**
	 * Inflates the layout, binds activity header controls and fragment views, reads the arguments,
	 * loads the session and fills the screen. Order matters: arguments are read before the session
	 * lookup, and the progress views are bound before setSessionIcons, whose capacity bar shows or
	 * hides them.
	 */
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View view = inflater.inflate(R.layout.sessioninfo_screen, container, false);

		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		dbHandler = DataBaseHandler.getInstance(getActivity());
		util = ((MainHome_Activity) getActivity()).util;
		
		// Loading the Animation
		animZoomout = AnimationUtils.loadAnimation(
				(MainHome_Activity) getActivity(), R.anim.zoomout);

		// On tablets the fragment's own header is hidden.
		if (((MainHome_Activity) getActivity()).util.isTablet) {
			RelativeLayout rl_includeheader = (RelativeLayout) view
					.findViewById(R.id.include_header);
			rl_includeheader.setVisibility(View.GONE);
		}

		// Reading Session Information --------------
		Bundle bundle = this.getArguments();
		// Each argument is accepted only when present and non-empty; otherwise the field keeps its
		// default, so a missing SESSIONID leaves sessionID empty and the session lookup below runs
		// with an empty ID.
		if (bundle != null) {
			if (bundle.containsKey("SESSIONID")
					&& (bundle.getString("SESSIONID") != null)
					&& (bundle.getString("SESSIONID").length() > 0)) {
				sessionID = bundle.getString("SESSIONID");
			}
			if (bundle.containsKey("SESSIONTRACKNAME")
					&& (bundle.getString("SESSIONTRACKNAME") != null)
					&& (bundle.getString("SESSIONTRACKNAME").length() > 0)) {
				sessionTrack = bundle.getString("SESSIONTRACKNAME");
			}
			if (bundle.containsKey("COMINGFROM")
					&& (bundle.getString("COMINGFROM") != null)
					&& (bundle.getString("COMINGFROM").length() > 0)
					&& (bundle.getString("COMINGFROM").equals("SpeakerDetail"))) {
				isComingFromSpeakerDetail = true;
			}
		}

		// Setting the Screen value---------------
		TextView txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		// The header title comes from the event's configured detail caption for key "5"; a blank
		// caption falls back to the default string resource.
		String detailTitle = ((MainHome_Activity) getActivity()).databaseHandler.getHeaderCaptionforDetails(
						((MainHome_Activity) getActivity()).util.currentevents.eventID,
						 String.valueOf(5));
		if (!UtilClass.isNullOrBlank(detailTitle)) {
			txt_topHeading.setText(detailTitle);
		} else {
			txt_topHeading.setText(R.string.sessioninfo_title);
		}
		
		// The speaker section title is replaced only when the list caption for key "6" is
		// non-blank; otherwise the layout's title stays.
		String listTitle = ((MainHome_Activity) getActivity()).databaseHandler
				.getHeaderCaptionforList(
						((MainHome_Activity) getActivity()).util.currentevents.eventID,
						String.valueOf(6));
		if (!UtilClass.isNullOrBlank(listTitle)) {
			TextView speaker_list_view_title = (TextView) view.findViewById(R.id.speaker_list_view_title);
			speaker_list_view_title.setText(listTitle);
		}
		
		// The activity's right-hand button group is hidden while the view is built; onResume shows
		// it again.
		ll_right_btns_session = (LinearLayout) getActivity().findViewById(R.id.ll_right_btns_session);
		ll_right_btns_session.setVisibility(View.GONE);

		rl_main_session_info = (RelativeLayout) view.findViewById(R.id.rl_main_session_info);
		((MainHome_Activity) getActivity()).setBackground(rl_main_session_info);

		// The header calendar and bookmark icons are tinted and wired but stay hidden; this screen
		// offers those actions through its own action icons.
		iv_calender = (ImageView) getActivity().findViewById(R.id.iv_calender_btn);
		iv_calender.setColorFilter(Color.parseColor("#FFFFFF"));
		iv_calender.setVisibility(View.GONE);
		iv_calender.setOnClickListener(this);

		iv_bookmark = (ImageView) getActivity().findViewById(R.id.iv_bookmark_btn);
		iv_bookmark.setImageResource(R.drawable.bookmark);
		iv_bookmark.setVisibility(View.GONE);
		iv_bookmark.setOnClickListener(this);

		ll_session_bkmrk = (LinearLayout) view.findViewById(R.id.ll_session_bkmrk);
		ll_session_bkmrk.setVisibility(View.VISIBLE);
		ll_session_bkmrk.setOnClickListener(this);

		iv_bkmrk = (ImageView) view.findViewById(R.id.iv_bkmrk);
		iv_bkmrk.setVisibility(View.VISIBLE);
		iv_bkmrk.setOnClickListener(this);

		tv_sessioninfoheader = (TextView) view.findViewById(R.id.tv_sessioninfoheader);
		tv_resource_count_title = (TextView) view.findViewById(R.id.tv_resource_count_title);
		tv_sessioninfo_datetime = (TextView) view.findViewById(R.id.tv_sessioninfo_datetime);
		tv_sessioninfo_track = (TextView) view.findViewById(R.id.tv_sessioninfo_track);
		tv_sessioninfo_location = (TextView) view.findViewById(R.id.tv_sessioninfo_location);
		tv_checkin = (TextView) view.findViewById(R.id.tv_checkin);
		tv_vote = (TextView) view.findViewById(R.id.tv_vote);
		tv_rate = (TextView) view.findViewById(R.id.tv_rate);
		tv_resources = (TextView) view.findViewById(R.id.tv_resources);
		tv_takenote = (TextView) view.findViewById(R.id.tv_takenote);
		tv_askquestion = (TextView) view.findViewById(R.id.tv_askquestion);

		ll_checkin = (LinearLayout) view.findViewById(R.id.ll_checkin);
		iv_checkin = (ImageView) view.findViewById(R.id.iv_checkin);
		ll_checkin.setVisibility(View.GONE);
		ll_checkin.setOnClickListener(this);

		iv_checkout = (ImageView) view.findViewById(R.id.iv_checkout);
		ll_resources = (LinearLayout) view.findViewById(R.id.ll_resources);
		iv_resources = (ImageView) view.findViewById(R.id.iv_resources);
		ll_resources.setOnClickListener(this);

		ll_sub_checkin = (LinearLayout) view.findViewById(R.id.ll_sub_checkin);
		ll_sub_checkout = (LinearLayout) view.findViewById(R.id.ll_sub_checkout);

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

		tv_sessioninfo_capacity = (TextView) view.findViewById(R.id.tv_sessioninfo_capacity);
		tv_sessioninfo_capacity_title = (TextView) view.findViewById(R.id.tv_sessioninfo_capacity_title);
		
		ll_session_duration_container = (LinearLayout) view.findViewById(R.id.ll_session_duration_container);
		tv_sessioninfo_duration = (TextView) view.findViewById(R.id.tv_sessioninfo_duration);

		ll_session_description_container = (LinearLayout) view.findViewById(R.id.ll_session_description_container);
		tv_sessioninfo_description = (WebView) view.findViewById(R.id.tv_sessioninfo_description);

		// Intercepts links inside the session description: web links go to an external viewer,
		// mailto links become an email intent, tel links open the dialer. Returning true tells the
		// WebView the link was handled; returning false lets the WebView load the URL itself,
		// which is also what happens to a mailto link when the fragment has no activity.
		tv_sessioninfo_description.setWebViewClient(new WebViewClient() {
			

			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url != null && (url.startsWith("http://")
						|| url.startsWith("https://"))) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
					return true;
				} else if (url.startsWith("mailto:")) {
					Activity activity = getActivity();
					if (activity != null) {
						// To send a message first we use the Intent.ACTION_SEND action:
						final MailTo mt = MailTo.parse(url);
						// MailTo splits the link into recipient, subject, body and cc, which
						// newEmailIntent turns into a send intent.
						Intent i = newEmailIntent(activity, mt.getTo(),
								mt.getSubject(), mt.getBody(), mt.getCc());
						activity.startActivity(i);
						view.reload();
						return true;
					}
				} else if (url.startsWith("tel:")) {
					Intent tel = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					startActivity(tel);
					return true;
				}
				return false;
			}
		});
		
		// A transparent background with no extra layer lets the fragment's branded background show
		// behind the HTML.
		tv_sessioninfo_description.setBackgroundColor(Color.TRANSPARENT);
		tv_sessioninfo_description.setLayerType(View.LAYER_TYPE_NONE, null);

		// Matches the UTF-8 charset passed to loadDataWithBaseURL in initialize.
		tv_sessioninfo_description.getSettings().setDefaultTextEncodingName("utf-8");

		linearLayout = (LinearLayout) view.findViewById(R.id.countlinear);

		ll_session_category_container = (LinearLayout) view.findViewById(R.id.ll_session_category_container);
		tv_sessioninfo_category_value = (TextView) view.findViewById(R.id.tv_sessioninfo_category_value);

		ll_session_type_container = (LinearLayout) view.findViewById(R.id.ll_session_type_container);
		tv_sessioninfo_type_value = (TextView) view.findViewById(R.id.tv_sessioninfo_type_value);

		ll_session_speaker_container = (LinearLayout) view.findViewById(R.id.ll_session_speaker_container);
		speakerlistview = (LinearLayout) view.findViewById(R.id.speaker_list_view);

		ll_session_location_container = (LinearLayout) view.findViewById(R.id.ll_session_location_container);
		tv_location = (TextView) view.findViewById(R.id.tv_location);
		tv_time = (TextView) view.findViewById(R.id.tv_time);

		ll_session_resource_container = (LinearLayout) view.findViewById(R.id.ll_session_resource_container);
		ll_sessioninfo_resources = (LinearLayout) view.findViewById(R.id.ll_sessioninfo_resources);

		ll_session_attendee_container = (LinearLayout) view.findViewById(R.id.ll_session_attendee_container);
		tv_attendee_count = (TextView) view.findViewById(R.id.tv_attendee_count);
		ll_session_attendee_container.setOnClickListener(this);

		ll_resource_container = (LinearLayout) view.findViewById(R.id.ll_resource_container);
		tv_resource_count = (TextView) view.findViewById(R.id.tv_resource_count);
		ll_resource_container.setOnClickListener(this);
		
		ll_more = (LinearLayout)view.findViewById(R.id.ll_more);
		ll_more.setOnClickListener(this);
		
		view_11 = (View)view.findViewById(R.id.view_11);
		view_12 = (View)view.findViewById(R.id.view_12);
		
		ll_less = (LinearLayout)view.findViewById(R.id.ll_less);
		ll_less.setOnClickListener(this);
		
		morefootercontainer = (LinearLayout)view.findViewById(R.id.include_sessioninfo_footer_more);
		tv_taplink = (TextView) view.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) view.findViewById(R.id.tv_webview);

		LinearLayout ll_addtoschedulecontainer = (LinearLayout) view.findViewById(R.id.ll_addtoschedulecontainer);
		ll_addtoschedulecontainer.setOnClickListener(this);

		tv_addtomychedule = (TextView) view.findViewById(R.id.tv_addtomychedule);

		LinearLayout ll_addtomyinterest = (LinearLayout) view.findViewById(R.id.ll_addtomyinterest);
		ll_addtomyinterest.setOnClickListener(this);

		txt_addtomyinterest = (TextView) view.findViewById(R.id.txt_addtomyinterest);
		iv_icon_addtomyinterest = (ImageView) view.findViewById(R.id.iv_icon_addtomyinterest);

		iv_icon_addtoschedule = (ImageView) view.findViewById(R.id.iv_icon_addtoschedule);

		ll_add_to_cal = (LinearLayout) view.findViewById(R.id.ll_add_to_cal);
		ll_add_to_cal.setOnClickListener(this);

		ll_poll = (LinearLayout) view.findViewById(R.id.ll_poll);
		ll_poll.setOnClickListener(this);
		
		session_pager = (ViewPager) view.findViewById(R.id.session_pager);
		rl_session_pager = (RelativeLayout) view.findViewById(R.id.rl_session_pager);

		// User Action Counter
		util.registerUserAction(((MainHome_Activity) getActivity()),
				"10", sessionID);

		// Update Database---------
		session = dbHandler.getSessionByID(
				((MainHome_Activity) getActivity()).util.currentevents.eventID, sessionID);
		
		TextView tv_sessioninfo_description_title = (TextView) view.findViewById(R.id.tv_sessioninfo_description_title);
		String description = "Description" ;
		tv_sessioninfo_description_title.setText(description);
		
		if (session != null) {
			// Kept in a static field so other code, such as the analytics call in AskQuestion, can
			// name the session without holding this fragment.
			UtilClass.sessionName = session.title;
		}

        grid_view = (ExpandableHeightGridView) view.findViewById(R.id.grid_view);

		// drawable with rounded corners---------
		GradientDrawable shape = new GradientDrawable();

		// Outline-only drawable: transparent fill with a 5 px stroke in the event's icon color,
		// matched by the button's text color.
		shape.setCornerRadius(2);
		shape.setColor(Color.TRANSPARENT);
		shape.setStroke(5, ((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getIconback());

		btn_remove_itenary = (Button) view.findViewById(R.id.btn_remove_itenary);
		btn_remove_itenary.setBackground(shape);
		btn_remove_itenary.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getIconback());

		// The button label is "Remove from " followed by the event's configured agenda tab
		// caption.
		String myagenda = dbHandler.getSettingValuebyName(
				String.valueOf("agn_myagendatab_caption"),
				util.currentevents.eventID);
		btn_remove_itenary.setText("Remove from " + myagenda);
		btn_remove_itenary.setVisibility(View.GONE);

		sv_container = (ScrollView) view.findViewById(R.id.sv_container);

		iv_resource = (ImageView) view.findViewById(R.id.iv_resource);

		getResources();

		LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);
		sv_container.setLayoutParams(params);

		// Removal needs a network connection; with one, the button hides itself and
		// util.removeFromMyItienary removes the session, otherwise a no-network toast appears and
		// nothing changes.
		btn_remove_itenary.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (UtilClass.isNetworkAvailable(getActivity())) {

					btn_remove_itenary.setVisibility(View.GONE);
					getResources();

					LayoutParams params = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					params.setMargins(0, 0, 0, 0);
					sv_container.setLayoutParams(params);
					util.removeFromMyItienary(dbHandler, util.currentevents.eventID,
							sessionID, util.user.userID, getActivity());
				} else {
					Toast.makeText(getActivity(), R.string.nonet,
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// With a session, content and branding are applied; without one, the back press is posted
		// 500 ms later so it runs after onCreateView has returned its view rather than while the
		// fragment is still being created.
		if (session != null) {
			initialize();
			branding(view);
			MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()),"Session Info");
		} else {
			// if session null
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					((MainHome_Activity) getActivity()).onBackPressed();
				}
			}, 500);
		}

		// These progress views are bound before setSessionIcons is called, because
		// displayCapacityBar changes their visibility.
		module_progress_rl = (RelativeLayout) view.findViewById(R.id.module_progress_rl);
		module_progress_rl.setVisibility(View.GONE);

		rl_main = (RelativeLayout) view.findViewById(R.id.rl_main);

		module_tv = (TextView) view.findViewById(R.id.module_tv);
		include_progress_header = (RelativeLayout) view.findViewById(R.id.include_progress_header);

		module_progress_session = (RelativeLayout) view.findViewById(R.id.module_progress_session);

	   // Builds the action icons, capacity bar and attendee state; it does nothing when the
	   // session is null.
	   setSessionIcons();
		
		// Prefetches poll and survey data for this session in the background when a network is
		// available.
		initPollService();

		 return view;
	}

	/**
	 * Decides whether the seat capacity bar is shown. The bar header is hidden first and shown
	 * again only when capacity display is on for the event, the bar setting is not turned off, the
	 * session has capacity enabled, and either the user is already in the itinerary or seats
	 * remain and registration is open.
	 */
	private void displayCapacityBar() {
		// Defaults to visible; only a non-blank setting value overrides it.
		String isBarChartVisible = "true";
		String value = dbHandler.getSettingValuebyName(
				"sess_cap_ntf_bmk_grph_bar",
				util.currentevents.eventID);
		if(!UtilClass.isNullOrBlank(value)){
			isBarChartVisible = value;
		}
		String isCapacityEnabled = dbHandler.getSettingValuebyName(
				"sess_cap_set_cap_display_status",
				util.currentevents.eventID);
			include_progress_header.setVisibility(View.GONE);

		   // The session is re-read so the remaining capacity reflects the latest stored value.
		   session = dbHandler.getSessionByID(
					util.currentevents.eventID, sessionID);
		   module_progress_rl.setVisibility(View.GONE);
			if(!UtilClass.isNullOrBlank(isCapacityEnabled)
					&& isCapacityEnabled.equalsIgnoreCase("true")
					 && session != null
					 && isBarChartVisible.equalsIgnoreCase("true")
					 && session.CapacityEnabled.equalsIgnoreCase("true")){
				if(dbHandler.isSessionExistsInItinerary(util.currentevents.eventID,
						util.user.userID,
						session.instanceId)){
					include_progress_header.setVisibility(View.VISIBLE);
					module_progress_session.setVisibility(View.VISIBLE);
					rl_main.setVisibility(View.GONE);
					module_tv.setVisibility(View.GONE);
					// Arguments are total seats and seats taken: Capacity "50" with
					// CapacityRemaining "20" draws 30 of 50. Both fields must hold integer text.
					populateProgress(Integer.parseInt(session.Capacity),
							Integer.parseInt(session.Capacity) - Integer.parseInt(session.CapacityRemaining));
				}else {
					// For users not yet registered, a full session ("0" remaining) or a closed
					// registration window leaves the bar hidden.
					if(!session.CapacityRemaining.equalsIgnoreCase("0")
							&& util.isSessionAvaliableForRegistration(session)) { 
					include_progress_header.setVisibility(View.VISIBLE);
					module_progress_session.setVisibility(View.VISIBLE);
					rl_main.setVisibility(View.GONE);
					module_tv.setVisibility(View.GONE);
					populateProgress(Integer.parseInt(session.Capacity),
							Integer.parseInt(session.Capacity) - Integer.parseInt(session.CapacityRemaining));
					}
				}
			}
	}
	/**
	 * Populates the session capacity progress bar.
	 */
	private void populateProgress(int Itemtotal, int Itemcompleted) {
		// Draws a grey track of fixed width W, taken from the integer resource progress_width_bar,
		// and, unless nothing is taken, a filled bar in the icon color holding a white
		// "taken/total" label at its right end. The float copies keep the ratio from integer
		// division: 30 of 50 gives 0.6, not 0.
		float totalItem = Itemtotal;
		float completeditem = Itemcompleted;
		// TextView with count to be added in View
		final TextView tv = new TextView(getActivity());
		tv.setSingleLine(true);
		tv.setText(Itemcompleted+"/"+Itemtotal);
		tv.measure(0,0);

		// The label is measured with an unspecified spec (0) to get its natural width; adding 20
		// px gives the narrowest filled bar that still holds the label with its padding.
		int MinimumWidth = tv.getMeasuredWidth()+20;

		// Views from an earlier call are removed so repeated redraws do not stack bars.
		module_progress_session.removeAllViews();

		module_progress_session.getLayoutParams().width = getActivity().getResources().getInteger(R.integer.progress_width_bar);

		GradientDrawable shape1 = new GradientDrawable();
		shape1.setCornerRadius(12);
		shape1.setColor(Color.parseColor("#d6d6d6"));
		module_progress_session.setBackground(shape1);

		// Filled width in px is the taken fraction of W: with W = 300 and 30 of 50 taken,
		// calculatedwidth is 180.
		int calculatedwidth = (int)((completeditem/totalItem) * getActivity().getResources().getInteger(R.integer.progress_width_bar));

		// Nothing taken: there is no filled bar, only the label pinned to the left edge of the
		// track.
		if(completeditem == 0){
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

			GradientDrawable shape_tv = new GradientDrawable();
			shape_tv.setCornerRadius(12);
			shape_tv.setColor(Color.WHITE);
			tv.setLayoutParams(lp);
			tv.setBackground(shape_tv);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(10, 5, 10, 5);
			tv.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
					.getIconback());

			module_progress_session.addView(tv);
		} else {
			// Width of the filled bar. Above the minimum, the label width is subtracted (W = 300,
			// MinimumWidth = 60, calculated 180 gives 120); if that leaves less than the minimum,
			// or the session is full, the whole calculated width is used instead (calculated 100
			// gives 100, since 40 < 60). Below the minimum the width is raised to it (40 gives 60)
			// so the label still fits.
			int layoutWidth = 0;
			if (calculatedwidth > MinimumWidth) {
				layoutWidth = (calculatedwidth - MinimumWidth);
				if (layoutWidth < MinimumWidth
						|| session.CapacityRemaining
								.equalsIgnoreCase("0")) {
					layoutWidth = calculatedwidth;
				}
			} else if (calculatedwidth < MinimumWidth) {
				layoutWidth = calculatedwidth = MinimumWidth;
			}

			// Filled part of the bar, vertically centred in the track with 2 px padding; the label
			// is right-aligned inside it so it sits at the fill's end.
			RelativeLayout relativeLayout = new RelativeLayout(getActivity());
			LayoutParams rlp = new LayoutParams(layoutWidth,LayoutParams.MATCH_PARENT);
			rlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			relativeLayout.setLayoutParams(rlp);
			relativeLayout.setPadding(2, 2, 2, 2);

			GradientDrawable shape = new GradientDrawable();
			shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
					.getIconback());
			shape.setCornerRadius(12);

			relativeLayout.setBackground(shape);

			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			GradientDrawable shape_tv = new GradientDrawable();
			shape_tv.setCornerRadius(12);
			shape_tv.setColor(Color.WHITE);
			tv.setLayoutParams(lp);
			tv.setBackground(shape_tv);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(10, 5, 10, 5);
			tv.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
					.getIconback());

			relativeLayout.addView(tv);

			module_progress_session.addView(relativeLayout);
		}
	}

	/**
	 * Builds an ACTION_SEND intent with the "message/rfc822" type so apps that handle email are
	 * offered; the address goes in as a one-element array, while cc is passed as a single string.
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
	 * Rebuilds every action icon from the current database state, and is called after each action
	 * that changes bookmark, itinerary, calendar, rating or check-in state. It refreshes the
	 * capacity bar and attendee state, computes sessionStatus and the itinerary flags, loads the
	 * option list, then sends the lowest display order option to the top slot and the rest to the
	 * grid.
	 */
	private void setSessionIcons() {
		if (session != null) {
			displayCapacityBar();
			setSessionCheckInStatus();
			String entityIDs = session.ButtonOptions;
			String isActive = null;
		     System.out.println("entityIDs "+entityIDs);
			// A session without a configured button list gets every option code from 11 down to 1,
			// and isActive "true" is passed to the option query; with a configured list isActive
			// stays null.
			if (UtilClass.isNullOrBlank(entityIDs)) {
				entityIDs = "11,10,9,8,7,6,5,4,3,2,1";
				isActive = "true";
			} 
			// When capacity is enabled and the list has code 10 or 11 but not 9, code 9 is
			// appended so the itinerary icon exists to carry the register or wait-list look, since
			// 10 and 11 are never drawn on their own.
			if(!UtilClass.isNullOrBlank(entityIDs)
					&& session.CapacityEnabled.equalsIgnoreCase("true")
					&& (entityIDs.contains("10") || entityIDs.contains("11"))
					&& !entityIDs.contains("9")){
				entityIDs += ",9";
			}
	
			entityList = new ArrayList<EntityOptions>();
			// This open is matched by the close after the itinerary checks; the setting lookups in
			// between run while the handler is open.
			dbHandler.open();
			sessionStatus = util.checkSessionStatus(session, dbHandler);
			String message = "";
			// Already in the itinerary: the confirmed-seat message is shown when capacity display
			// is on; otherwise util builds a message from the session's capacity state.
			if(dbHandler.isSessionExistsInItinerary(util.currentevents.eventID,
					util.user.userID,
					session.instanceId)){
				if(session.CapacityEnabled.equalsIgnoreCase("true")
						&& dbHandler.getSettingValuebyName(
								"sess_cap_set_cap_display_status",
								util.currentevents.eventID)
								.equalsIgnoreCase("true")){
					message = (dbHandler.getSettingValuebyName(
							"sess_cap_set_cap_confirm_seat_display_msg",
							util.currentevents.eventID));
				}
			} else {
				message = util.getSessionCapacityMessage(session,dbHandler);
			}
			String capacity_title = dbHandler.getSettingValuebyName(
					"sess_cap_set_cap_lbl",
					util.currentevents.eventID);
			// The capacity title and message appear only when the message is non-blank; otherwise
			// they keep their layout visibility.
			if (!UtilClass.isNullOrBlank(message)) {
				tv_sessioninfo_capacity_title.setText(capacity_title);
				tv_sessioninfo_capacity_title.setTextColor(util.currentevents.Branding.getFont());
				tv_sessioninfo_capacity
						.setText(message);
				tv_sessioninfo_capacity.setVisibility(View.VISIBLE);
				tv_sessioninfo_capacity_title.setVisibility(View.VISIBLE);
			}

			// Without a configured list both substitute options are loaded; with one, only those
			// whose codes the list contains.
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

			// Active options for the chosen codes; the first and last elements supply
			// MIN_DISPLAY_ORDER and MAX_DISPLAY_ORDER, so the order in which the query returns
			// them decides which option takes the top slot.
			ArrayList<EntityOptions> tempEntityList = dbHandler.getActiveEntityOptions(
					((MainHome_Activity) getActivity()).util.currentevents.eventID, entityIDs,
					"SESN", isActive);

			// isItienaryRemovable is recomputed only when the session is in the itinerary.
			isItienary = dbHandler.isSessionExistsInItinerary(util.currentevents.eventID,util.user.userID,session.instanceId);
            if(isItienary){
            	isItienaryRemovable = dbHandler.isRemovableSessionExistsInItinerary(util.currentevents.eventID, util.user.userID, session.instanceId);
            }
            
			dbHandler.close();
            
            // Cleared here and set again by the code 9 renderers when the wait-list icon is drawn
            // disabled.
            isAddedWaitListDisabled = false;
			if(tempEntityList != null && !tempEntityList.isEmpty()) {
		          EntityOptions mEntityOptions = tempEntityList.get(0);
		          if(mEntityOptions != null){
		        	  MIN_DISPLAY_ORDER = mEntityOptions.DisplayOrder;
		          }
		          EntityOptions mEntityOptions1 = tempEntityList.get(tempEntityList.size()-1);
		          if(mEntityOptions1 != null){
		        	  MAX_DISPLAY_ORDER = mEntityOptions1.DisplayOrder;
		          }
			}
		
			// The calendar flag is recomputed from the database on every redraw, comparing
			// instance IDs without regard to case.
			ArrayList<Session> calenderlist = dbHandler
					.getAddedCalenderSession(((MainHome_Activity) getActivity()).util.currentevents.eventID);
			isaddtoCalendar = false;
			if (calenderlist != null && calenderlist.size() > 0) {
				for (Session mSession : calenderlist) {
					if (mSession != null) {
						if (mSession.instanceId.equalsIgnoreCase(sessionID)) {
							isaddtoCalendar = true;
						}
					}
				}

			}
			// The first option goes to the top icon, the rest go to the grid
			ll_resource_container.setVisibility(View.GONE);
			// The resource slot was hidden just above so a slot from an earlier redraw does not
			// linger; setTopBottomSessionIconPosition shows it again when it draws there.
			if(tempEntityList != null && !tempEntityList.isEmpty()) {
				
				for (EntityOptions entityOptions : tempEntityList) {

					// Codes 10 and 11 are skipped in both places because they only supply images
					// and names for code 9. If several options share the minimum display order,
					// each is drawn into the top slot in turn and the last one stays.
					if(entityOptions.DisplayOrder.equalsIgnoreCase(MIN_DISPLAY_ORDER)){
					   
						if(!entityOptions.OptionCode.equalsIgnoreCase("10") && !entityOptions.OptionCode.equalsIgnoreCase("11")){
							setTopBottomSessionIconPosition(entityOptions);
						}
					}else{
						
						if(!entityOptions.OptionCode.equalsIgnoreCase("10") && !entityOptions.OptionCode.equalsIgnoreCase("11")){
					    entityList.add(entityOptions);}
					}
				}

			}

			// Setting the GridView -----------
			if (!entityList.isEmpty()) {
				grid_view.setAdapter(new EntityOptionsAdapter(
						getActivity(), android.R.layout.simple_list_item_1,
						entityList));

				grid_view.setVisibility(View.VISIBLE);
			    grid_view.setExpanded(true);
			} else {

                grid_view.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Handles a click on a session option icon.
	 */
	@SuppressWarnings("deprecation")
	private void setSessionIconOnClickHandler(EntityOptions entityOption,ImageView img,
			TextView title, LinearLayout ll_session_container) {   
		// The session is re-read so the action sees current capacity, attendee and flag values; a
		// null option, a blank code or a missing session does nothing.
		session = dbHandler.getSessionByID(((MainHome_Activity) getActivity()).util.currentevents.eventID, sessionID);

		if (entityOption == null || session == null
				|| UtilClass.isNullOrBlank(entityOption.OptionCode)) {
			return;
		}
		
		int index = 0;
		
		// A code that is not a number leaves index at 0, which falls to the default case and does
		// nothing.
		try {
			index = Integer.parseInt(entityOption.OptionCode);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		

		switch (index) {
		case 1: // Bookmark
	
		     Bookmark(entityOption);
		     img.startAnimation(animZoomout);

		     break;

		// After adding, the icons are redrawn so the calendar icon dims.
		case 2: // Add to calender
			addSessionToCalander(session);
			setSessionIcons();
			
			break;

		// Rating needs ratingEnabled "true" (trimmed, any case) and no stored rating by this user;
		// each failed check shows a toast instead of the dialog.
		case 3: // Rate
			if(session != null && session.ratingEnabled != null
			&& session.ratingEnabled.trim().equalsIgnoreCase("true")) {
				Rate mRate = ((MainHome_Activity) getActivity()).databaseHandler
						.getSessionRating(util.user.userID,
								util.currentevents.eventID, sessionID);
				if (mRate != null) {

					Toast.makeText(
							getActivity(),
							"You have already rated this Session",
							Toast.LENGTH_LONG).show();

				} else {
					Rate();
				}

			} else {
				Toast.makeText(
						getActivity(),
						"Rating is disabled for this Session",
						Toast.LENGTH_LONG).show();
			}
			break;

		case 4: // Resources
			Resources();

			break;

		case 5: // Take a Notes
			TakeNote();

			break;

		case 6: // Ask a Question

			if (session != null && session.qaEnabled != null
					&& session.qaEnabled.trim().equalsIgnoreCase("true")) {
				AskQuestion();
			} else {
				Toast.makeText(
						getActivity(),
						"Q&A is disabled for this Session",
						Toast.LENGTH_LONG).show();
			}
			break;

		case 7: // Vote
			if (session != null && session.votingEnabled != null
					&& session.votingEnabled.trim().equalsIgnoreCase("true")) {
				Vote();
			} else {
				Toast.makeText(
						getActivity(),
						"Voting is disabled for this Session",
						Toast.LENGTH_LONG).show();
			}
			break;

		// Check-in acts only for sessions in the itinerary; otherwise the tap is ignored silently.
		case 8: // Check In
			if(isItienary){
			Checking();
			}
			break;
		// Codes 9, 10 and 11 share the itinerary logic. It needs a network connection; a closed
		// registration window or an itinerary action already in progress shows the configured
		// date-range message and returns.
		case 9:
		case 10:
        case 11://Add to Itienary
        	
        	if(UtilClass.isNetworkAvailable(getActivity())){
        	if(!util.isSessionAvaliableForRegistration(session) || isServiceRunning){

				String message = dbHandler.getSettingValuebyName("sess_cap_set_cap_daterange_invalid",util.currentevents.eventID);
				Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
				return;
			}
			isServiceRunning = true;
        	// In the itinerary, the session is removed only when its row is removable, with the
        	// analytics label "DeRegister" for capacity sessions and "Remove MyAgenda" otherwise;
        	// a non-removable row leaves everything unchanged.
        	if(isItienary){
        		if(isItienaryRemovable){
        			isItienary = false;
        			util.removeFromMyAgenda(dbHandler,session,util.currentevents.eventID,sessionID,util.user.userID, true, getActivity());
        			if(session.CapacityEnabled.equalsIgnoreCase("true")){
        			  MyApplication.setGATracking(getActivity(), "Session", session.title, "DeRegister", null);
        			} else {
        			   MyApplication.setGATracking(getActivity(), "Session", session.title, "Remove MyAgenda", null);	
        			}
        			setSessionIcons();
        		}
        		}else {
        			
        			// Not in the itinerary, the action follows sessionStatus: "1" and "7" add
        			// directly, "2" asks for confirmation before adding under a wait-list label,
        			// and "3" removes. Any other status does nothing.
        			if (sessionStatus.equalsIgnoreCase("1")) {

 					isItienary = true;
 					util.addToMyItienary(dbHandler,util.currentevents.eventID,sessionID,util.user.userID, getActivity());
 					MyApplication.setGATracking(getActivity(), "Session",session.title, "Add To MyAgenda", null);
 					setSessionIcons();
 				     } else if (sessionStatus.equalsIgnoreCase("2")) {
 				    	 // The dialog text comes from the event's wait-list confirmation setting;
 				    	 // Cancel only dismisses it.
 				    	 final Dialog alertDialog = new Dialog(getActivity());
 						alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
 						alertDialog.setContentView(R.layout.custom_alert_dialog);

 						// set the custom dialog components - text, image and
 						// button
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
 						((TextView) alertDialog.findViewById(R.id.tv_app_name))
 								.setTextColor(util.currentevents.Branding
 										.getFont());
 						alertDialog.findViewById(R.id.v_sep)
 								.setBackgroundColor(
 										util.currentevents.Branding.getFont());
 						tv_yes.setEnabled(true);

 						tv_cancel.setOnClickListener(new OnClickListener() {

 							@Override
 							public void onClick(View v) {
 								alertDialog.dismiss();
 							}
 						});

 						tv_yes.setOnClickListener(new OnClickListener() {

 							@Override
 							public void onClick(View v) {
 								// Runs from the dialog's button, after the outer handler has
 								// already returned and reset isServiceRunning.
 								isItienary = false;
 								MyApplication.setGATracking(getActivity(), "Session",session.title, "Add To WaitList", null);
 								util.addToMyItienary(dbHandler,util.currentevents.eventID,sessionID,util.user.userID, getActivity());
 								setSessionIcons();
 								alertDialog.dismiss();
 							}
 						});

 						if (alertDialog != null && !alertDialog.isShowing()) {
 							alertDialog.show();
 						}

 					}  else if (sessionStatus.equalsIgnoreCase("3")) {
 						isItienary = false;
 						util.removeFromMyAgenda(dbHandler, session,util.currentevents.eventID,sessionID,util.user.userID, true, getActivity());
 						
 						 MyApplication.setGATracking(getActivity(), "Session", session.title, "Remove From WaitList", null);
 						setSessionIcons();
 					}  else if (sessionStatus.equalsIgnoreCase("7")) {
 						
						isItienary = true;
						util.addToMyItienary(dbHandler,util.currentevents.eventID,sessionID,util.user.userID, getActivity());
 					MyApplication.setGATracking(getActivity(), "Session", session.title, "Register to Agenda", null);		
						setSessionIcons();
    				 }
        		
        		}
        	// Cleared before returning on every path past the guard, including the dialog path
        	// where the user's choice is still pending.
        	isServiceRunning = false;
        	}
	
			break;

		default:
			break;
		}
	}

	/**
	 * Draws one option into a fixed slot: the top slot (iv_checkin, tv_checkin, ll_checkin) when
	 * its display order equals MIN_DISPLAY_ORDER, or the resource slot (iv_resource,
	 * tv_resource_count_title, ll_resource_container) when it equals MAX_DISPLAY_ORDER. Each
	 * branch picks image, label and opacity from the option's state and sets a listener that hands
	 * the option back to setSessionIconOnClickHandler. Where an icon is dimmed through both the
	 * image alpha (130 of 255) and the view alpha (0.45), the two multiply to about 0.51 × 0.45 ≈
	 * 0.23, so enabling must reset both.
	 */
	@SuppressWarnings("deprecation")
	private void setTopBottomSessionIconPosition(final EntityOptions entityOption) {
		if (entityOption == null) {
			return;
		}
		
		
		// Code 9 is the itinerary action; its icon also carries the register and wait-list looks.
		if(entityOption.OptionCode.equalsIgnoreCase("9")){

		if(entityOption.DisplayOrder.equalsIgnoreCase(MIN_DISPLAY_ORDER)){
			
			// Not in the itinerary: the option's own image and name are shown at full opacity,
			// then sessionStatus may swap in a substitute: "2" and "6" the wait-list image and
			// name, "3" and "10" the wait-list off image and NameOff, "7" and "8" the register
			// image and name. Statuses "5", "6", "10" and "8" also dim the icon, and "6" and "10"
			// set isAddedWaitListDisabled.
			if(!isItienary){
			iv_checkin.setImageBitmap(BitmapFactory
					.decodeFile(entityOption.ImageURI));
			iv_checkin.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
					.getIconback());
			tv_checkin.setText(entityOption.Name);
			iv_checkin.setAlpha(255);
			iv_checkin.setAlpha(1.0f);
			
			if(!UtilClass.isNullOrBlank(sessionStatus)){
				if (sessionStatus.equalsIgnoreCase("5")) {
					iv_checkin.setAlpha(130);
					iv_checkin.setAlpha(0.45f);
					
				} else if (sessionStatus.equalsIgnoreCase("2")) {

					if(addToWaitList != null){
					iv_checkin.setImageBitmap(BitmapFactory
							.decodeFile(addToWaitList.ImageURI));
					iv_checkin.setColorFilter(util.currentevents.Branding
							.getIconback());
					tv_checkin.setText(addToWaitList.Name);
					}
					

				} else if (sessionStatus.equalsIgnoreCase("6")) {

					if(addToWaitList != null){
						iv_checkin.setImageBitmap(BitmapFactory
								.decodeFile(addToWaitList.ImageURI));
					iv_checkin.setColorFilter(util.currentevents.Branding
							.getIconback());
					tv_checkin.setText(addToWaitList.Name);
                    }
					
					iv_checkin.setAlpha(130);
					iv_checkin.setAlpha(0.45f);
					isAddedWaitListDisabled = true;

				}   else if (sessionStatus.equalsIgnoreCase("3")) {

					if(addToWaitList != null){
						iv_checkin.setImageBitmap(BitmapFactory
								.decodeFile(addToWaitList.ImageURI2));
					iv_checkin.setColorFilter(util.currentevents.Branding
							.getIconback());
					tv_checkin.setText(addToWaitList.NameOff);
					}
					

				} else if (sessionStatus.equalsIgnoreCase("10")) {
					if(addToWaitList != null){
						iv_checkin.setImageBitmap(BitmapFactory
								.decodeFile(addToWaitList.ImageURI2));
					iv_checkin.setColorFilter(util.currentevents.Branding
							.getIconback());
					tv_checkin.setText(addToWaitList.NameOff);
					}
					
					isAddedWaitListDisabled = true;
					iv_checkin.setAlpha(130);
					iv_checkin.setAlpha(0.45f);

				} else if (sessionStatus.equalsIgnoreCase("7")) {
					if(register != null){
					iv_checkin.setImageBitmap(BitmapFactory
							.decodeFile(register.ImageURI));
					iv_checkin.setColorFilter(util.currentevents.Branding
							.getIconback());
					tv_checkin.setText(register.Name);
					}
				}	else if (sessionStatus.equalsIgnoreCase("8")) {
					if(register != null){
						iv_checkin.setImageBitmap(BitmapFactory
								.decodeFile(register.ImageURI));
						iv_checkin.setColorFilter(util.currentevents.Branding
								.getIconback());
						tv_checkin.setText(register.Name);
						iv_checkin.setAlpha(130);
						iv_checkin.setAlpha(0.45f);
						}
				}
			}
			
	          // A closed registration window dims the icon whatever the status.
	          if(!util.isSessionAvaliableForRegistration(session)){
	            	iv_checkin.setAlpha(130);
					iv_checkin.setAlpha(0.45f);
	          }
  			}else {
  				// In the itinerary: the off image and NameOff are shown, taken from the register
  				// option when capacity is on and that option is loaded, else from this option. The
  				// icon is at full opacity only when the row is removable and registration is open,
  				// the same conditions under which the click handler can remove it.
  				if(session.CapacityEnabled.equalsIgnoreCase("true")
  						&& register != null){
  					 iv_checkin.setImageBitmap(BitmapFactory
  							.decodeFile(register.ImageURI2));
  					tv_checkin.setText(register.NameOff);
  				}else{
  				  iv_checkin.setImageBitmap(BitmapFactory
				.decodeFile(entityOption.ImageURI2));
  				tv_checkin.setText(entityOption.NameOff);
  				}
				iv_checkin.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getIconback());
   				if(isItienaryRemovable && util.isSessionAvaliableForRegistration(session)){
        	    iv_checkin.setAlpha(255);
        	    iv_checkin.setAlpha(1.0f);
   				}else {
   					iv_checkin.setAlpha(130);
   					iv_checkin.setAlpha(0.45f);
   				}
  		  }
			
			ll_checkin.setVisibility(View.VISIBLE);

			ll_checkin.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					setSessionIconOnClickHandler(entityOption, iv_checkin,
							tv_resource_count_title, ll_resource_container);

				}
			});
			
			// Max Display Order
		}else if (entityOption.DisplayOrder.equalsIgnoreCase(MAX_DISPLAY_ORDER)){

			// Resource slot: the on image when not in the itinerary, the off image when in it; the
			// label follows util.isCheckedIn instead.
			if(!isItienary){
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
			if(!util.isCheckedIn) {
			tv_resource_count_title.setText(entityOption.Name);
			} else {
				tv_resource_count_title.setText(entityOption.NameOff);
			}
			tv_resource_count.setVisibility(View.GONE);
			ll_resource_container.setVisibility(View.VISIBLE);

			ll_resource_container.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setSessionIconOnClickHandler(entityOption, iv_resource,
							tv_resource_count_title, ll_resource_container);
				}
			});
		}
		
		}else if(entityOption.OptionCode.equalsIgnoreCase("8")){//Check In
			
			// Check-in: a checked-in user sees the off image and NameOff; the icon is at full
			// opacity only for itinerary sessions, matching the click handler, which ignores taps
			// otherwise.
			if(entityOption.DisplayOrder.equalsIgnoreCase(MIN_DISPLAY_ORDER)){
			  if(!util.isCheckedIn){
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
				if(isItienary){
					iv_checkin.setAlpha(255);
					iv_checkin.setAlpha(1.0f);
					}else {
						iv_checkin.setAlpha(130);
						iv_checkin.setAlpha(0.45f);
					}
					ll_checkin.setVisibility(View.VISIBLE);

					ll_checkin.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							setSessionIconOnClickHandler(entityOption, iv_checkin,
									tv_resource_count_title, ll_resource_container);
						}
					});
					
					// Max display Order
				}else if (entityOption.DisplayOrder.equalsIgnoreCase(MAX_DISPLAY_ORDER)){

					if(!util.isCheckedIn){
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
					if(isItienary){
						iv_resource.setAlpha(255);
						iv_resource.setAlpha(1.0f);
						}else {
							iv_resource.setAlpha(130);
							iv_resource.setAlpha(0.45f);
						}
					tv_resource_count_title.setTextColor(Color.BLACK);
				if(!util.isCheckedIn) {	
					tv_resource_count_title.setText(entityOption.Name);
				} else {
					tv_resource_count_title.setText(entityOption.NameOff);
				}
					tv_resource_count.setVisibility(View.GONE);
					ll_resource_container.setVisibility(View.VISIBLE);

					ll_resource_container
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									setSessionIconOnClickHandler(entityOption, iv_resource,
											tv_resource_count_title,
											ll_resource_container);
								}
							});
				}
			
			
		}else if(entityOption.OptionCode.equalsIgnoreCase("7")){ //Vote
			
        // Vote: full opacity only when votingEnabled is "true"; the dimmed icon still responds to
        // taps, with a toast.
        if (entityOption.DisplayOrder.equalsIgnoreCase(MIN_DISPLAY_ORDER)) {
				
				iv_checkin.setImageBitmap(BitmapFactory
						.decodeFile(entityOption.ImageURI));
				iv_checkin.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getIconback());
				tv_checkin.setText(entityOption.Name);
				
				if (session != null && session.votingEnabled != null
						&& session.votingEnabled.trim().equalsIgnoreCase("true")) {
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

							setSessionIconOnClickHandler(entityOption, iv_checkin,
									tv_resource_count_title, ll_resource_container);
						}
					});
					
					// Max display order
				}else if (entityOption.DisplayOrder.equalsIgnoreCase(MAX_DISPLAY_ORDER)){

						iv_resource.setImageBitmap(BitmapFactory
								.decodeFile(entityOption.ImageURI));
						iv_resource.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
								.getIconback());
						tv_resource_count_title.setText(entityOption.Name);
						tv_resource_count_title.setTextColor(Color.BLACK);
						tv_resource_count.setVisibility(View.GONE);
						ll_resource_container.setVisibility(View.VISIBLE);
						if (session != null && session.votingEnabled != null
								&& session.votingEnabled.trim().equalsIgnoreCase("true")) {
							iv_resource.setAlpha(255);
							iv_resource.setAlpha(1.0f);
						} else {
							iv_resource.setAlpha(130);
							iv_resource.setAlpha(0.45f);
						}

						ll_resource_container
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										setSessionIconOnClickHandler(entityOption, iv_resource,
												tv_resource_count_title,
												ll_resource_container);
									}
								});
					}
					
		}else if(entityOption.OptionCode.equalsIgnoreCase("6")){//Ask a Question
			
             // Ask a question: opacity follows qaEnabled in the same way voting follows
             // votingEnabled.
             if (entityOption.DisplayOrder.equalsIgnoreCase(MIN_DISPLAY_ORDER)) {
				
				iv_checkin.setImageBitmap(BitmapFactory
						.decodeFile(entityOption.ImageURI));
				iv_checkin.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getIconback());
				tv_checkin.setText(entityOption.Name);
				ll_checkin.setVisibility(View.VISIBLE);
				if (session != null && session.qaEnabled != null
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

							setSessionIconOnClickHandler(entityOption, iv_checkin,
									tv_resource_count_title,
									ll_resource_container);
						}
					});
					
					// Max display order
				}else if (entityOption.DisplayOrder.equalsIgnoreCase(MAX_DISPLAY_ORDER)){

						iv_resource.setImageBitmap(BitmapFactory
								.decodeFile(entityOption.ImageURI));
						iv_resource.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
								.getIconback());
						tv_resource_count_title.setText(entityOption.Name);
						tv_resource_count.setVisibility(View.GONE);
						ll_resource_container.setVisibility(View.VISIBLE);
						tv_resource_count_title.setTextColor(Color.BLACK);
						if (session != null && session.qaEnabled != null
								&& session.qaEnabled.trim().equalsIgnoreCase("true")) {
							iv_resource.setAlpha(255);
							iv_resource.setAlpha(1.0f);
						} else {
							iv_resource.setAlpha(130);
							iv_resource.setAlpha(0.45f);
						}
						
						ll_resource_container
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										setSessionIconOnClickHandler(entityOption, iv_resource,
												tv_resource_count_title,
												ll_resource_container);
									}
								});
					}
			
		}else if(entityOption.OptionCode.equalsIgnoreCase("5")){//Take a Notes

			// Take a note has no enabling condition and sets no opacity, so the slot keeps
			// whatever alpha it was last given.
			if (entityOption.DisplayOrder.equalsIgnoreCase(MIN_DISPLAY_ORDER)) {
				
				iv_checkin.setImageBitmap(BitmapFactory
						.decodeFile(entityOption.ImageURI));
				iv_checkin.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getIconback());
				tv_checkin.setText(entityOption.Name);
				ll_checkin.setVisibility(View.VISIBLE);
				ll_checkin.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						setSessionIconOnClickHandler(entityOption, iv_checkin,
								tv_resource_count_title, ll_resource_container);
					}
				});
					
					// Max display Order
				}else if (entityOption.DisplayOrder.equalsIgnoreCase(MAX_DISPLAY_ORDER)){

						iv_resource.setImageBitmap(BitmapFactory
								.decodeFile(entityOption.ImageURI));
						iv_resource.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
								.getIconback());
						tv_resource_count_title.setTextColor(Color.BLACK);
						tv_resource_count_title.setText(entityOption.Name);
						tv_resource_count.setVisibility(View.GONE);
						ll_resource_container.setVisibility(View.VISIBLE);

						ll_resource_container
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										setSessionIconOnClickHandler(entityOption, iv_resource,
												tv_resource_count_title,
												ll_resource_container);
									}
								});
					}
			
		
		}else if(entityOption.OptionCode.equalsIgnoreCase("4")){//Resources
			
			// Resources: in the top slot the label is always shown; in the resource slot the count
			// is shown in brackets, e.g. "(3)", and the container is hidden entirely when there
			// are none.
			if (entityOption.DisplayOrder.equalsIgnoreCase(MIN_DISPLAY_ORDER)) {
				
				iv_checkin.setImageBitmap(BitmapFactory
						.decodeFile(entityOption.ImageURI));
				iv_checkin.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getIconback());
				tv_checkin.setText(entityOption.Name);
				ll_checkin.setVisibility(View.VISIBLE);
				ll_checkin.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						setSessionIconOnClickHandler(entityOption, iv_checkin,
								tv_resource_count_title,
								ll_resource_container);
					}
				});
					// Max display Order
				}else if (entityOption.DisplayOrder.equalsIgnoreCase(MAX_DISPLAY_ORDER)){

						iv_resource.setImageBitmap(BitmapFactory
								.decodeFile(entityOption.ImageURI));
						iv_resource.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
								.getIconback());
						tv_resource_count_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
								.getFont());
						if(resourceCount > 0){
							tv_resource_count_title.setText(entityOption.Name);
							ll_resource_container.setVisibility(View.VISIBLE);
							tv_resource_count.setText("(" + resourceCount + ")");
						} else {
							ll_resource_container.setVisibility(View.GONE);
						}
						ll_resource_container
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										setSessionIconOnClickHandler(entityOption, iv_resource,
												tv_resource_count_title,
												ll_resource_container);
									}
								});
					}
			
			
		}else if(entityOption.OptionCode.equalsIgnoreCase("3")){//Rate
			
			// Rate: the icon dims when the user already has a stored rating or rating is disabled,
			// and is at full opacity only when rating is enabled and not yet used.
			if (entityOption.DisplayOrder.equalsIgnoreCase(MIN_DISPLAY_ORDER)) {
				
				iv_checkin.setImageBitmap(BitmapFactory
						.decodeFile(entityOption.ImageURI));
				iv_checkin.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getIconback());
				tv_checkin.setText(entityOption.Name);
				
				
					Rate mRate = ((MainHome_Activity) getActivity()).databaseHandler
							.getSessionRating(util.user.userID,
									util.currentevents.eventID, sessionID);
					if (mRate != null) {
						iv_checkin.setAlpha(0.45f);
						iv_checkin.setAlpha(0.45f);
					} else if (session != null && session.ratingEnabled != null
							&& session.ratingEnabled.trim().equalsIgnoreCase("true")) {
						iv_checkin.setAlpha(1.0f);   
						iv_checkin.setAlpha(1.0f);
					}else {
						iv_checkin.setAlpha(0.45f);
						iv_checkin.setAlpha(0.45f);
					}
				ll_checkin.setVisibility(View.VISIBLE);
				ll_checkin.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						setSessionIconOnClickHandler(entityOption, iv_checkin,
								tv_resource_count_title,
								ll_resource_container);
					}
				});
					// Max display order
				}else if (entityOption.DisplayOrder.equalsIgnoreCase(MAX_DISPLAY_ORDER)){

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
						} else if(session != null && session.ratingEnabled != null
								&& session.ratingEnabled.trim().equalsIgnoreCase("true")){
								iv_resource.setAlpha(1.0f);
								iv_resource.setAlpha(1.0f);
						} else {
							iv_resource.setAlpha(0.45f);
							iv_resource.setAlpha(1.0f);
						}

						
						ll_resource_container
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										setSessionIconOnClickHandler(entityOption, iv_resource,
												tv_resource_count_title,
												ll_resource_container);
									}
								});
					}
			
		}else if(entityOption.OptionCode.equalsIgnoreCase("2")){// Add to calender
			
			// Add to calendar: both icon and label dim once the session is found in the calendar.
			if (entityOption.DisplayOrder.equalsIgnoreCase(MIN_DISPLAY_ORDER)) {
				
				iv_checkin.setImageBitmap(BitmapFactory
						.decodeFile(entityOption.ImageURI));
				iv_checkin.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getIconback());
				tv_checkin.setText(entityOption.Name);
		
				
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

						setSessionIconOnClickHandler(entityOption, iv_checkin,
								tv_resource_count_title, ll_resource_container);
					}
				});
					// Max display order
				}else if (entityOption.DisplayOrder.equalsIgnoreCase(MAX_DISPLAY_ORDER)){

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
						ll_resource_container
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										setSessionIconOnClickHandler(entityOption, iv_resource,
												tv_resource_count_title,
												ll_resource_container);
									}
								});
					}
			
		}else if(entityOption.OptionCode.equalsIgnoreCase("1")){// Bookmarks
			
			// Bookmark: when bookmarked, the primary image with NameOff is shown; otherwise the
			// secondary image, tinted with the deselect color in the top slot, with Name.
			if (entityOption.DisplayOrder.equalsIgnoreCase(MIN_DISPLAY_ORDER)) {
				
				iv_checkin.setImageBitmap(BitmapFactory
						.decodeFile(entityOption.ImageURI));
				iv_checkin.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getIconback());
					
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

						setSessionIconOnClickHandler(entityOption, iv_checkin,
								tv_resource_count_title, ll_resource_container);
					}
				});
					
					// Max display order
				}else if (entityOption.DisplayOrder.equalsIgnoreCase(MAX_DISPLAY_ORDER)){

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
						ll_resource_container
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										setSessionIconOnClickHandler(entityOption, iv_resource,
												tv_resource_count_title,
												ll_resource_container);
									}
								});
					}
		}
	}
	/**
	 * Fetches the poll and survey data for this session.
	 */
	private void initPollService() {
		// Runs on the thread pool executor so it does not queue behind other AsyncTasks on the
		// default serial executor; the completion callback is empty, so nothing on this screen
		// changes when it finishes. Offline, nothing is fetched.
		if(UtilClass.isNetworkAvailable(getActivity())){
			new GetPollSurveyMasterTask(getActivity(), dbHandler,
					new ProcessTask() {

				@Override
				public void completeTask() {
				}
			} , false )
			.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sessionID);
		}
	}
		/**
		 * The activity's sm touch mode goes back to 1 while this screen is paused; onResume sets
		 * it to 2.
		 */
		@Override
		public void onPause() {
			super.onPause();
			((MainHome_Activity) getActivity()).sm.setTouchModeAbove(1);
		}

		/**
		 * Each return to the screen shows the right-hand button group again while keeping the
		 * header bookmark and calendar icons hidden.
		 */
		@Override
		public void onResume() {
			super.onResume();
			ll_right_btns_session.setVisibility(View.VISIBLE);			
			iv_bookmark.setVisibility(View.GONE);
			iv_calender.setVisibility(View.GONE);
			((MainHome_Activity) getActivity()).sm
					.setTouchModeAbove(2);
		}

		/**
		 * One Flurry session per visible period, paired with onEndSession in onStop; failures are
		 * only logged.
		 */
		@Override
		public void onStart() {
			super.onStart();
			try {
				FlurryAgent.onStartSession(getActivity(),
						UtilClass.FLURY_API_KEY);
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
			// The header button group is hidden so it does not stay visible on the next screen.
			ll_right_btns_session.setVisibility(View.GONE);
			iv_bookmark.setVisibility(View.GONE);
			iv_calender.setVisibility(View.GONE);
		}

	/**
	 * Splits the stored image list on the literal "||"; Pattern.quote is needed because an
	 * unquoted "||" is a regex matching the empty string and would split between every character.
	 * "a.jpg||b.jpg" gives two entries. split returns an empty array only when the text holds
	 * nothing but separators, such as "||", and then the raw text is kept as one entry; blank
	 * input gives an empty list.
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

	// initialize the ID------------------
	void initialize() {
		// Loads bookmark and schedule state, speakers, resource count and calendar state within
		// one open and close of the handler, then fills header, description, track, date and time,
		// location, speakers, attendee count and image pager. It expects sessionID to be set and
		// the views to be bound by onCreateView.
		ArrayList<Speaker> speakerList = null;

		String bookmarkStr = null, mySheduleStr = null;

		if (sessionID != null) {
			dbHandler.open();

			session = dbHandler.getSessionByID(
					util.currentevents.eventID, sessionID);

			if (session != null) {
				// Get content layout
				dbHandler.getLayoutChild(util.currentevents.eventID,
						"2", session.type, "");

				// Bookmark and schedule lookups need a logged-in user with a non-blank ID.
				if (util.user != null
						&& util.user.userID.trim().length() > 0) {

					bookmarkStr = dbHandler.getBookmarkByEntityID(
							util.currentevents.eventID,
							"2",
							util.user.userID);

					mySheduleStr = dbHandler.getMySchedule(
							util.currentevents.eventID,
							util.user.userID);
					
					// BOOKMARKED comes from the per-instance lookup; the big bookmark icon takes
					// the event's icon color when bookmarked.
					if(dbHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID,
							"2", util.user.userID, session.instanceId)){
						BOOKMARKED = true;
						iv_bookmark.setImageResource(R.drawable.bookmark_active);
						iv_bkmrk.setImageResource(R.drawable.bookmarkbig);
						iv_bkmrk.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
								.getIconback());
					} else {
					 BOOKMARKED = false;
					 iv_bookmark.setImageResource(R.drawable.bookmark);
					 iv_bkmrk.setImageResource(R.drawable.bookmarkbig_deselect);
					 iv_bkmrk.setColorFilter(R.color.bkmrk_dselect);
					
					}
				}

				// Speakers are looked up from the session's speakers field only when it is
				// non-empty; otherwise the list stays null and the speaker section keeps its
				// layout visibility.
				if (session.speakers != null
						&& session.speakers.length() > 0) {
					speakerList = dbHandler.getSessionSpeaker(
							util.currentevents.eventID,
							session.speakers);
				}

				presentnCount = dbHandler.getPresentationCount(
						util.currentevents.eventID,
						"2", sessionID, "",true);
				System.out.println("Session info presentnCount: "
								+ presentnCount);

				ArrayList<Resource> mResourceList = dbHandler.getResourcesList(util.currentevents.eventID, "2", sessionID, "", false);
				// A TreeSet with a case-insensitive comparator on resourceId keeps one resource
				// per ID and sorts them: IDs "A1", "a1" and "B2" leave two. resourceCount keeps
				// its previous value when no resources are returned.
				if (mResourceList != null && mResourceList.size() > 0) {
					//Remove duplicates from list
					Set<Resource> set = new TreeSet<Resource>(new Comparator<Resource>() {
				        @Override
				        public int compare(Resource o1, Resource o2) {
				            return o1.resourceId.compareToIgnoreCase(o2.resourceId);
				        }
				   });
					set.addAll(mResourceList);
					mResourceList = new ArrayList<Resource>(set);
					resourceCount = mResourceList.size();
				}
			}
				// Check the online calander---------------------
				if (checkSessionExists(getActivity().getContentResolver(),
						session)) {
					// The database calendar flag is synced with what the device calendar holds: 1
					// when a matching event exists, 0 otherwise, so an event deleted in the
					// calendar app re-enables the add action.
					dbHandler.addorremoveFromCalender(session.instanceId, 1);		
					iv_calender.setAlpha(0.45f);
				} else {
					dbHandler.addorremoveFromCalender(session.instanceId, 0);	
					iv_calender.setAlpha(1.0f);
				}
				dbHandler.close();
		}

	if (session != null) {

		tv_sessioninfoheader.setText(session.title);
		iv_rate.setAlpha(255);
		tv_rate.setAlpha(1.0f);
		iv_vote.setAlpha(255);
		tv_vote.setAlpha(1.0f);
		iv_askquestion.setAlpha(255);
		tv_askquestion.setAlpha(1.0f);
		
		if (checkSessionExists(getActivity().getContentResolver(),session)) {
			iv_calender.setAlpha(0.45f);
		} else {
			iv_calender.setAlpha(1.0f);
		}

		// The HTML description loads with an empty base URL and UTF-8; a blank description leaves
		// its container as laid out.
		if (session.conferenceDetails != null
				&& session.conferenceDetails.trim().length() > 0) {
			ll_session_description_container.setVisibility(View.VISIBLE);

			tv_sessioninfo_description.loadDataWithBaseURL("",
					session.conferenceDetails, "text/html; charset=utf-8",
					"utf-8", null);
		}

		// The track line appears only for a non-blank name other than "no-Track", compared without
		// regard to case.
		if (!UtilClass.isNullOrBlank(sessionTrack)
				&& !sessionTrack.equalsIgnoreCase("no-Track")) {
			tv_sessioninfo_track.setVisibility(View.VISIBLE);
			tv_sessioninfo_track.setText("Track: " + sessionTrack);
		} else {
			tv_sessioninfo_track.setVisibility(View.GONE);
		}

		// Builds "start - end" from util.displayTime; the dash is added only when both times
		// exist, so a start time alone shows just that time.
		String dateTimeStr = "";
		if (session.startTime != null
				&& session.startTime.trim().length() > 0) {
			dateTimeStr += ((MainHome_Activity) getActivity()).util
					.displayTime(session.startTime);
		}
		if (session.endTime != null && session.endTime.trim().length() > 0) {
			if (dateTimeStr.length() > 0) {
				dateTimeStr += " - ";
			}
			dateTimeStr += ((MainHome_Activity) getActivity()).util
					.displayTime(session.endTime);
		}
		// In optimized mode the start date may carry a time after a space; only the part before it
		// is parsed as yyyy-MM-dd and reformatted with the event's dateFormat. A parse failure is
		// logged and leaves the date line unchanged.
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
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} else {
			tv_sessioninfo_datetime.setText(UtilClass
					.formateDate(session.startDate)
					+ " "
					+ dateTimeStr);
		}
	   if(session.location != null 
				&& session.location.trim().length() > 0){
			tv_sessioninfo_location.setVisibility(View.VISIBLE);
			tv_sessioninfo_location.setText(session.location);
		}else {
			tv_sessioninfo_location.setVisibility(View.GONE);
		}
	
		// The resource icon dims when the session has no distinct resources.
		if (resourceCount > 0) {
			iv_resources.setAlpha(255);
			tv_resources.setAlpha(1.0f);
		} else {
			iv_resources.setAlpha(130);
			tv_resources.setAlpha(0.45f);
		}

		// Speaker-----
		speakerlistview.removeAllViews();
		// Existing speaker rows were removed just above so a second call does not duplicate them.
		if (speakerList != null && !speakerList.isEmpty()) {
			ll_session_speaker_container.setVisibility(View.VISIBLE);
			
			
			for (final Speaker speaker : speakerList) {

				LayoutInflater li = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				final View convertView = li.inflate(R.layout.row_speaker, null);
				convertView.setTag(speaker);

				RelativeLayout rl_speakerimage_cont = (RelativeLayout) convertView
						.findViewById(R.id.rl_speakerimage_cont);
				TextView spkName = (TextView) convertView
						.findViewById(R.id.tv_speaker_name);
				TextView spkDesignation = (TextView) convertView
						.findViewById(R.id.tv_speaker_desig);
				TextView spkCompany = (TextView) convertView
						.findViewById(R.id.tv_speaker_company);

				final TextView txt_noimg = (TextView) convertView
						.findViewById(R.id.txt_noimg);

				final ImageView spkimgView = (ImageView) convertView
						.findViewById(R.id.iv_speakerimage);

				ImageView iv_bookmrk = (ImageView) convertView
						.findViewById(R.id.iv_bookmrk);
				iv_bookmrk.setVisibility(View.GONE);
				
				// Display format "1" puts the last name first, both in the speaker name and in the
				// initials shown when there is no photo.
				String displayFormat = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("settings_sortinggrouping_speakers_namedisplayformat"),
						((MainHome_Activity) getActivity()).util.currentevents.eventID);
				String speakerName;
				if (displayFormat.equalsIgnoreCase("1")) {
					speakerName = speaker.speakerLastName + " " + speaker.speakerFirstName;
				} else {
					speakerName = speaker.speakerFirstName + " " + speaker.speakerLastName;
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

				// The large corner radius makes the initials badge round.
				GradientDrawable shape = new GradientDrawable();

				shape.setCornerRadius(270);
				shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getIconback());
				txt_noimg.setBackground(shape);

				String firstName = "";
				String  lastName = "";

				if (speaker != null && !UtilClass.isNullOrBlank(speaker.speakerFirstName)) {
					firstName = speaker.speakerFirstName;
				}
				if (speaker != null && !UtilClass.isNullOrBlank(speaker.speakerLastName)) {
					lastName = speaker.speakerLastName;
				}
				
				if (!UtilClass.isNullOrBlank(firstName + " " + lastName)) {
					if (displayFormat.equalsIgnoreCase("1")) {
						txt_noimg.setText(UtilClass.manipulateStringNoImage(lastName, firstName));
					} else {
					    txt_noimg.setText(UtilClass.manipulateStringNoImage(firstName, lastName));
				    }
				}
				// The initials badge stays hidden until the photo fails to load or turns out to
				// have no URL.
				txt_noimg.setVisibility(View.GONE);

				if (speaker.speakerImage != null
						&& speaker.speakerImage.length() > 0) {

					// Loader callbacks switch between spinner, photo and initials; progress is a
					// percentage, e.g. 512 of 2048 bytes sets 25.
					imageLoader.displayImage(speaker.speakerImage,
							spkimgView, options,new SimpleImageLoadingListener(){
							    @Override
								public void onLoadingStarted(String imageUri, View view) {
									spinner.setVisibility(View.VISIBLE);
									ll_loading.setVisibility(View.VISIBLE);
									spkimgView.setVisibility(View.GONE);
								}
							    @Override
								public void onLoadingFailed(String imageUri, View view,FailReason failReason){
									spinner.setVisibility(View.GONE);
									ll_loading.setVisibility(View.GONE);
									spkimgView.setVisibility(View.GONE);
									txt_noimg.setVisibility(View.VISIBLE);
							    }
							    @Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
									spinner.setVisibility(View.GONE);
									ll_loading.setVisibility(View.GONE);
									spkimgView.setVisibility(View.VISIBLE);
							    }

	                           }, new ImageLoadingProgressListener() {
		                    @Override
		                    public void onProgressUpdate(String imageUri,
				             View view, int current, int total) {
			              spinner.setProgress(Math.round(100.0f * current / total));
		                 }
	                        });
				} else {
					ll_loading.setVisibility(View.GONE);
					spkimgView.setVisibility(View.GONE);
					txt_noimg.setVisibility(View.VISIBLE);
				}

				// Tapping a row opens that speaker's detail screen with COMINGFROM "SessionInfo";
				// tablets open it in the detail pane, phones through util.startFragment. The
				// speaker comes from the row's tag.
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						Bundle bndl = new Bundle();
						bndl.putString("SpeakerId",
								((Speaker) convertView.getTag()).instanceId);
						bndl.putString("COMINGFROM", "SessionInfo");

						SpeakerDetail_Fragment speakerDetail_Fragment = new SpeakerDetail_Fragment();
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
		
		

		if (util.user != null && util.user.userID.trim().length() > 0) {

			// When sessionID appears in the comma list of bookmarked IDs, the label and icon
			// switch to the remove variant and the loop stops at the first match; the schedule
			// list below works the same way.
			if (bookmarkStr != null && bookmarkStr.trim().length() > 0) {
				String[] ar = bookmarkStr.split(",");
				for (String str : ar) {
					if (str.equalsIgnoreCase(sessionID)) {
						txt_addtomyinterest.setText(getResources().getString(R.string.sessioninfo_icon_removefrommyinterest_title));
						iv_icon_addtomyinterest.setImageResource(R.drawable.remove_from_my_interest);
						break;

					}
				}
			}

			if (mySheduleStr != null && mySheduleStr.trim().length() > 0) {
				String[] ar = mySheduleStr.split(",");
				for (String str : ar) {
					if (str.equalsIgnoreCase(sessionID)) {
						tv_addtomychedule.setText(getResources().getString(R.string.sessioninfo_icon_removefrommyschedule_title));
						iv_icon_addtoschedule.setImageResource(R.drawable.remove_from_schedule);
						break;
					}
				}
			}

			ll_session_attendee_container.setVisibility(View.VISIBLE);

			// Setting Attendee.
			if (!UtilClass.IS_OPTIMIZED_SERVICE) {
				// Without the optimized service, attendance comes from the server: the task runs
				// with check-in parameter "0" and its callback rebuilds the count and the check-in
				// flag. Offline, the attendee section keeps its current state.
				if (UtilClass.isNetworkAvailable(getActivity())) {
					String accessToken = null;
					if (((MainHome_Activity) getActivity()).util.user != null
							&& ((MainHome_Activity) getActivity()).util.user.userID
									.trim().length() > 0) {
						accessToken = ((MainHome_Activity) getActivity()).pref
								.LoadPreferences(Storage.CS_LOGIN_ACCESSTOKEN.name());
					}
					new SessionCheckInTask(getActivity(), accessToken,
							new CompleteTask() {

								@Override
								public void completeTask(Object obj) {
									if (!isAdded() || !(obj instanceof ParseSessionCheckIn)) {
										return;
									}

									
									ParseSessionCheckIn parser = (ParseSessionCheckIn) obj;
									
									// An empty key list means nobody is checked in: the count is 0
									// and the section is hidden.
									if (parser.userKeys == null || parser.userKeys.trim().length() == 0) {
										parser.userKeys = "";
										 util.onlineAttendee = 0;
										 util.isCheckedIn = false;
										 tv_attendee_count.setText("( 0 )");
										 ll_session_attendee_container.setVisibility(View.GONE);
									} else {
										util.isCheckedIn = false;

										ll_session_attendee_container.setVisibility(View.VISIBLE);

										// Keys are "|"-separated user IDs, escaped because split
										// takes a regex; the user counts as checked in when their
										// ID is among them, and the raw count is shown until the
										// local lookup below replaces it.
										String[] attendees = parser.userKeys
												.split("\\|");

										if (attendees != null) {
											for (String attendeeID : attendees) {
												if (attendeeID
														.trim()
														.equalsIgnoreCase(
																util.user.userID)) {
													util.isCheckedIn = true;
													tv_attendee_count
															.setText("( "
																	+ attendees.length
																	+ " )");
													 break;
												}
											}
											util.onlineAttendee = attendees.length;
											ll_session_attendee_container
													.setVisibility(View.VISIBLE);
											tv_attendee_count.setText("( "
													+ attendees.length + " )");
										}
									}
									// Separators become commas and the final character is dropped,
									// so a key string like "12|34|" becomes "12,34"; the count
									// finally shown is how many of those IDs match local attendee
									// rows.
									strOnlineAttendee = parser.userKeys.trim()
											.replaceAll("\\|", ",");
									if (strOnlineAttendee.length() > 0) {
										
										strOnlineAttendee = strOnlineAttendee.substring(0,strOnlineAttendee.length() - 1);
										dbHandler.open();
										ArrayList<Attendee> tempAttendData = dbHandler.getAllAttendee(((MainHome_Activity) getActivity()).util.currentevents.eventID,
												strOnlineAttendee);
										dbHandler.close();
										
										if(tempAttendData == null){
											tempAttendData = new ArrayList<Attendee>();
										}
										util.onlineAttendee = tempAttendData.size();
										tv_attendee_count.setText("( "
												+ tempAttendData.size() + " )");
										
										if(tempAttendData.size()>0){
											ll_session_attendee_container.setVisibility(View.VISIBLE);
										} else {
											ll_session_attendee_container
											.setVisibility(View.GONE);
										}
									} else {
										
										tv_attendee_count.setText("( 0 )");
										util.onlineAttendee = 0;
										ll_session_attendee_container
												.setVisibility(View.GONE);
									}
								}
							}, false)
							.execute(util.currentevents.eventID, sessionID,
									util.user.userID, "0");
				}

			} else {
				// With the optimized service, attendance comes from the locally stored
				// session.attendee list instead.
				setSessionCheckInStatus();
			}

		}
		generatePager();
	}

	}

	/**
	 * Derives the check-in flag and the attendee count from the session's stored comma-separated
	 * attendee list, re-read from the database. The section is hidden first and shown only when at
	 * least one listed ID matches a local attendee row.
	 */
	private void setSessionCheckInStatus(){
		session = dbHandler.getSessionByID(((MainHome_Activity) getActivity()).util.currentevents.eventID,
				sessionID);
		
		ll_session_attendee_container.setVisibility(View.GONE);
		if(session != null){
			
			if(UtilClass.isNullOrBlank(session.attendee)){
				util.onlineAttendee = 0;
				 util.isCheckedIn = false;
				 tv_attendee_count.setText("( 0 )");
				 } else {
					 util.isCheckedIn = false;
						ll_session_attendee_container.setVisibility(View.VISIBLE);
						// Blank entries are dropped, so ",12,,34" yields two IDs; util.isCheckedIn
						// becomes true only when the user's ID is one of them.
						String[] attendeestr = session.attendee.split(",");
						ArrayList<String> attendees = new ArrayList<>();
						for (String attendeeID : attendeestr) {
							if(!UtilClass.isNullOrBlank(attendeeID)){
								attendees.add(attendeeID);
							}
						}
						if (attendees != null) {
							for (String attendeeID : attendees) {
								if (attendeeID
										.trim()
										.equalsIgnoreCase(
												util.user.userID)) {
									util.isCheckedIn = true;
									tv_attendee_count
											.setText("( "
													+ attendees.size()
													+ " )");
									util.onlineAttendee = attendees.size();
									tv_attendee_count.setText("( "
											+ attendees.size() + " )");
									ll_session_attendee_container
											.setVisibility(View.VISIBLE);
									 break;
								}
							}
					 }	  
			   }	
			// Rebuilds the list without blank entries for the attendee screen, so ",12,,34"
			// becomes "12,34"; a null attendee field is treated as empty.
			String[] attendeestr = (session.attendee == null ? "" : session.attendee).split(",");
		     strOnlineAttendee = "";
		     for (String attendeeID : attendeestr) {
					if(!UtilClass.isNullOrBlank(attendeeID)){
					   if(UtilClass.isNullOrBlank(strOnlineAttendee)){
						   strOnlineAttendee = attendeeID;
					   } else {
						   strOnlineAttendee += ","+attendeeID;
					   }
					}
				}
		     
		     // The displayed count is the number of IDs that exist as local attendee rows, which
		     // can be lower than the number of IDs listed.
		     if (strOnlineAttendee.length() > 0) {
					dbHandler.open();
					ArrayList<Attendee> tempAttendData = dbHandler.getAllAttendee(((MainHome_Activity) getActivity()).util.currentevents.eventID,
							strOnlineAttendee);
					dbHandler.close();
					
					if(tempAttendData == null){
						tempAttendData = new ArrayList<Attendee>();
					}
					util.onlineAttendee = tempAttendData.size();
					tv_attendee_count.setText("( "
							+ tempAttendData.size() + " )");
					
					if(tempAttendData.size()>0){
						ll_session_attendee_container.setVisibility(View.VISIBLE);
					} else {
						ll_session_attendee_container
						.setVisibility(View.GONE);
					}
				} else {
					
					tv_attendee_count.setText("( 0 )");
					util.onlineAttendee = 0;
					ll_session_attendee_container
							.setVisibility(View.GONE);
				}
			 
		    }
	 }
	//  Display the Resources
	private void showResources() {
		// Adds one row per session resource under the resources container; each row's tag holds
		// its Resource, and a tap opens it through showPDF. Rows are appended to any already
		// present.
		dbHandler.open();
		resrc_list = dbHandler.getAllResource(util.currentevents.eventID, "", "2", sessionID,
						false, "", "");
		dbHandler.close();
		if (resrc_list != null &&  !resrc_list.isEmpty()) {

			LayoutInflater li = (LayoutInflater) getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);

			for (Resource rs : resrc_list) {
				View vw = li.inflate(R.layout.row_maps, null);
				TextView tv_name = ((TextView) vw.findViewById(R.id.tv_maps_value));
				tv_name.setText(rs.resourceName);
				vw.setTag(rs);
				vw.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Resource res = (Resource) v.getTag();
						System.out.println("clicked res: " + res.resourceName + " ID: " + res.instanceID);
						showPDF(res);
					}
				});
				ll_sessioninfo_resources.addView(vw);
			}
		}
	}

	/**
	 * Opens a PDF resource, downloading it first when it is not stored locally.
	 */
	private void showPDF(final Resource resrc) {
		System.out.println("resource id: " + resrc.toString());
		// The extension is everything from the last dot, so a URL ending in "slides.v2.pdf" gives
		// ".pdf"; only PDFs are handled and other types are ignored.
		String extension = resrc.resourceURL.substring(resrc.resourceURL.lastIndexOf('.')); 

		if (extension.equalsIgnoreCase(".pdf")) { // to show only pdf file
			try {
				// The local name is the URL's last path segment, and the file lives in the app's
				// CS directory under a folder named eventID, underscore, resourceId.
				String fullfileName = resrc.resourceURL.substring(
						resrc.resourceURL.lastIndexOf('/') + 1, 
						resrc.resourceURL.length()); 

				String fName = fullfileName
						.substring(0, fullfileName.lastIndexOf('.')); 
				String fileName = fName + extension; 

				String filePath = UtilClass.getInstance().getCSDirpath("")
						+ resrc.eventID + "_" + resrc.resourceId
						+ "/";
				System.out.println("assest: " + filePath + fileName);
				File file = new File(filePath + fileName);
				// A file already on disk opens in PDFViewActivity with name, folder, file name,
				// encryption flag and URL. Otherwise it is downloaded when online and showPDF runs
				// again on completion to open it; offline, a no-file toast appears.
				if (file.exists()) {
					Bundle bnd = new Bundle();
					bnd.putString("PDFNAME", resrc.resourceName);
					bnd.putString("PDFPATH", filePath);
					bnd.putString("PDFURL", fileName);
					bnd.putString("instanceName", "Session Info");
					bnd.putString("ISENC", resrc.isEncrypted);
					bnd.putString("RESOURCEURL", (resrc.resourceURL));

					Intent intent = new Intent(getActivity(), PDFViewActivity.class);
					intent.putExtra("bnd", bnd);
					getActivity().startActivity(intent);

				} else {
					if (UtilClass.isNetworkAvailable(getActivity())) {
							ResourceDownloadTask task = new ResourceDownloadTask(
											getActivity(), resrc, new ProcessTask() {

												@Override
												public void completeTask() {
													if (!isAdded()) {
														return;
													}
													showPDF(resrc);
												}
											});
							task.execute();
					} else {
						Toast.makeText(getActivity(), R.string.no_file, Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				// Exceptions from building the path or starting the viewer are only logged.
				e.printStackTrace();
			}
		} 

	}

	/**
	 * Handles taps on views registered with this fragment as listener; IDs without a case do
	 * nothing. Icons drawn by setSessionIcons use their own listeners instead.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		case R.id.iv_calender_btn:

			if (session != null) {
				addSessionToCalander(session);
			}

			break;

		case R.id.ll_add_to_cal:

			if (session != null) {
				addSessionToCalander(session);
			}

			break;

		// Toggles the bookmark, then sets the big icon from the new BOOKMARKED value.
		case R.id.ll_session_bkmrk:
		case R.id.iv_bkmrk:
			Bookmark(null);
			iv_bkmrk.setImageResource(BOOKMARKED ? R.drawable.bookmarkbig : R.drawable.bookmarkbig_deselect);
			break;

		// The poll page opens only from showLoginDialog's callback; its address carries the event,
		// user and session IDs, and it opens in a WebFragment, in the detail pane on tablets.
		case R.id.ll_poll:
			if(UtilClass.isNetworkAvailable(getActivity())){

				((MainHome_Activity) getActivity()).showLoginDialog(
						new ProcessTask() {

							@Override
							public void completeTask() {
								String url = "https://cms.example/GeneralSurveyListForAppPoll.aspx?EventID="+
										((MainHome_Activity) getActivity()).util.currentevents.eventID + "&uid=" + ((MainHome_Activity) getActivity()).util.user.userID + "&sid=" + sessionID + "&langId=1";
								System.out.println("Poll url: "+url);
								Bundle bnd = new Bundle();
								bnd.putString("TITLE", "Poll");
								bnd.putString("URL",url);
								WebFragment webFragment = new WebFragment();
								webFragment.setArguments(bnd);
								if (util.isTablet) {
									util.startTabletDetailsFragment(
											(MainHome_Activity) getActivity(),
											webFragment, "WebFragment", true, true);
								} else {
									util.startFragment(SessionInfo_Fragment.this,
											webFragment, "WebFragment");
								}
							}
						});
			} else {
				Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
			}

			break;

		// The attendee list opens only when the last computed count is above zero, and it receives
		// strOnlineAttendee.
		case R.id.ll_session_attendee_container:
			if(util.onlineAttendee > 0){
				SessionOnlineAttendee_Fragment sessionOnlineAttendee_Fragment = new SessionOnlineAttendee_Fragment();
				Bundle bndl = new Bundle();
				bndl.putString("ATTENDEES", strOnlineAttendee);
				sessionOnlineAttendee_Fragment.setArguments(bndl);
				
				((MainHome_Activity) getActivity()).util.startFragment(SessionInfo_Fragment.this, sessionOnlineAttendee_Fragment, "SessionOnlineAttendee_Fragment");
			} else {
				Toast.makeText(getActivity(), R.string.no_record, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Bookmark handler
	 */
	private void Bookmark(EntityOptions entityOptions) {
		// The local bookmark row and BOOKMARKED flip first and the icons redraw immediately; the
		// server request follows, and its status only chooses the analytics label (1 bookmarked, 2
		// removed). Offline, nothing changes and a toast appears. The access token is loaded only
		// for a logged-in user.
		String accessToken = null;
		if (((MainHome_Activity) getActivity()).util.user != null
				&& ((MainHome_Activity) getActivity()).util.user.userID
						.trim().length() > 0) {
			accessToken = ((MainHome_Activity) getActivity()).pref
					.LoadPreferences(Storage.CS_LOGIN_ACCESSTOKEN.name());
		}
		if (UtilClass.isNetworkAvailable(getActivity())) {
			if (BOOKMARKED == false) {
				BOOKMARKED = true;
				getActivity().getResources().getString(R.string.bookmark_message_added);
				dbHandler.insertBookmark(util.currentevents.eventID, "2", session.instanceId,util.user.userID);
				
			} else {
				BOOKMARKED = false;
				getActivity().getResources().getString(R.string.bookmark_message_removed);
				dbHandler.deleteBookmark(util.currentevents.eventID, "2",util.user.userID,session.instanceId);
				
			}
			setSessionIcons();
			// Refreshes the grid's bookmark cell through whichever adapter the grid holds after
			// setSessionIcons, when it has one.
			if (grid_view != null && grid_view.getAdapter() != null) {
				((EntityOptionsAdapter) grid_view.getAdapter())
						.notifyDataSetChanged();
			}
			new BookmarkNew_Task(getActivity(), accessToken ,  new CompleteTask() {
				
				@Override
				public void completeTask(Object obj) {
					if (!isAdded() || !(obj instanceof ParseBookmarkNew)) {
						return;
					}
					ParseBookmarkNew parser = (ParseBookmarkNew)obj;
					if(!UtilClass.isNullOrBlank(parser.statusCode)) {
						// statusCode must be integer text; values of 0 or below are ignored.
						int status = Integer.parseInt(parser.statusCode);
						if (status > 0){
							try {
								dbHandler.open();
								if(status == 1) {
									 MyApplication.setGATracking(getActivity(), "Session", session.title, "BookMarked", null);
								} else if(status == 2){
								 MyApplication.setGATracking(getActivity(), "Session", session.title, "Remove Bookmark", null);
							    }
							} catch (SQLException e) {
								e.printStackTrace();
							} finally {
								if(dbHandler != null){
								  dbHandler.close();
								}
							} 
						}
					}
				}
			}).execute(util.currentevents.eventID, util.user.userID, session.instanceId, "2");
		} else {
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
		}
	}

	// Resource Handler
	private void Resources() {

		// Opens the resource category screen for this session when it has at least one distinct
		// resource; otherwise a toast appears.
		if(resourceCount <= 0) {

			Toast.makeText(getActivity(), R.string.no_resource,Toast.LENGTH_SHORT).show();

		} else if (resourceCount > 0) {
			MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()),"Resources");
			Bundle bnd1 = new Bundle();
			// These flags tell the category screen the resources belong to this session as an
			// entity rather than to a presentation.
			bnd1.putString("INSTANCEID", sessionID);
			bnd1.putBoolean("ISPRESENTATION", false);
			bnd1.putString("SESSIONNAME", session.title);
			bnd1.putBoolean("ISENTITYRESOURCE", true);
			bnd1.putString("instanceName", "Session (" + session.title + ")");
			((MainHome_Activity) getActivity()).util.startFragment(this, new ResourceCategory_Fragment(), "ResourceCategory_Fragment", bnd1);
		} else {
			Toast.makeText(getActivity(), R.string.no_resource,Toast.LENGTH_SHORT).show();
		}
	}

	// Vote handeler
	private void Vote() {
		
		// Opens voting. Option 7's name becomes the screen title; when the pollsurvey_poll_InApp
		// setting is "TRUE" in any case, the in-app poll fragment is used, otherwise a web page
		// whose address carries the event, user and session IDs.
		dbHandler.open();
		EntityOptions entityOptions = dbHandler.getEntityOptionsByID(((MainHome_Activity) getActivity()).util.currentevents.eventID, "7", "SESN");
		dbHandler.close();
		
		Bundle bnd = new Bundle();
		bnd.putString("TITLE", entityOptions.Name);
		bnd.putString("CAMEFROM", "Vote");
		bnd.putString("URL","https://cms.example/GeneralSurveyListForAppPoll.aspx?EventID=" + util.currentevents.eventID
						+ "&UserID=" + util.user.userID + "&SID="
						+ session.instanceId);
		MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()),"Session Vote");
		if(dbHandler.getSettingValuebyName( String.valueOf("pollsurvey_poll_InApp"),  util.currentevents.eventID).equalsIgnoreCase("TRUE")){
			bnd.putString("SESSIONID", session.instanceId);
			util.startFragment(this, new App_Poll_Fragment(), "mApp_Poll_Fragment", bnd);
		} else {
			util.startFragment(this, new WebFragment(), "mWebFragment",bnd);
		}

	}

	// Rate handler

	private void Rate() {
		showRateDialog();

	}

	// Check in Hanlder
	private void Checking() {
		
		// Toggles the user's check-in: checkInParam is "1" to check in and "2" to check out,
		// chosen from util.isCheckedIn. The request is only sent with the optimized service;
		// offline, a no-network toast appears.
		dbHandler.open();
		final EntityOptions entityOptions = dbHandler.getEntityOptionsByID(((MainHome_Activity) getActivity()).util.currentevents.eventID, "8", "SESN");
		dbHandler.close();
		
		if (UtilClass.isNetworkAvailable(getActivity())) {

			// A local copy with the field's value, passed to the task.
			String sessionID = this.sessionID;

			if (!util.isCheckedIn) {
				util.checkInParam = "1";

			} else {

				util.checkInParam = "2";
			}

			String accessToken = null;
			if (((MainHome_Activity) getActivity()).util.user != null
					&& ((MainHome_Activity) getActivity()).util.user.userID
							.trim().length() > 0) {
				accessToken = ((MainHome_Activity) getActivity()).pref
						.LoadPreferences(Storage.CS_LOGIN_ACCESSTOKEN.name());
			}
			if (UtilClass.IS_OPTIMIZED_SERVICE) {
				new SessionCheckInTask(getActivity(), accessToken,
						new CompleteTask() {

							@Override
							public void completeTask(Object obj) {


								if (!isAdded() || !(obj instanceof ParseSessionCheckIn)) {
									return;
								}

								// Status "0" is a failure and the server's message is shown; any
								// other status updates the local lists and flags.
								if (((ParseSessionCheckIn) obj).statusCode.equalsIgnoreCase("0")) {
									Toast.makeText(getActivity(),((ParseSessionCheckIn) obj).message, Toast.LENGTH_SHORT).show();
								} else {
									dbHandler.open();
									Attendee attende = dbHandler.getAttendeeByID(util.currentevents.eventID, util.user.userID);
									if (attende != null) {
										
										String attendSession = attende.attending;
										
										String sessionattende = session.attendee;

										int sessAttnCount = 0;
										// Checking in appends this session to the attendee's
										// attending list and the user to the session's attendee
										// list, starting a fresh list when either is blank.
										if (!util.isCheckedIn) {

											if (UtilClass.isNullOrBlank(attendSession)) {
												attendSession = session.instanceId;
											} else {
												attendSession += "," + session.instanceId;
											}
											
											if (UtilClass.isNullOrBlank(sessionattende)) {
												sessionattende = util.user.userID;
											}else {
												sessionattende += "," + util.user.userID;
											}

										} else {
											// Checking out rebuilds both lists without this
											// session or user and without blank entries: "12,34"
											// minus "34" leaves "12".
											if (!UtilClass.isNullOrBlank(attendSession)) {
												String [] attendSess = attendSession.split(",");
												if(attendSess != null && attendSess.length > 0){
													attendSession = "";
													int length = attendSess.length;
													for(int sescnt = 0; sescnt < length; sescnt++){
														String attsess = attendSess[sescnt];
														if(!UtilClass.isNullOrBlank(attsess) && !attsess.equalsIgnoreCase(session.instanceId)){
															if (UtilClass.isNullOrBlank(attendSession)) {
																attendSession = attsess;
															}else {
																attendSession += "," + attsess;
															}
														}
													}
												} 
											}
											if (!UtilClass.isNullOrBlank(sessionattende)) {
												String [] sessAtten = sessionattende.split(",");
												if(sessAtten != null && sessAtten.length > 0){
													sessionattende = "";
													int length = sessAtten.length;
													for(int sescnt = 0; sescnt < length; sescnt++){
														String sesatt = sessAtten[sescnt];
														if(!UtilClass.isNullOrBlank(sesatt) && !sesatt.equalsIgnoreCase(util.user.userID)){
															if (UtilClass.isNullOrBlank(sessionattende)) {
																sessionattende = sesatt;
															}else {
																sessionattende += "," + sesatt;
															}
														}
													}
												} 
											}

										}
										// The attendee screen gets the updated list; the count
										// shown is its number of comma-separated entries, and zero
										// hides the section.
										strOnlineAttendee = "";
										strOnlineAttendee = sessionattende;
										
										if (!UtilClass.isNullOrBlank(sessionattende)) {
											String [] sessAtten = sessionattende.split(",");
											sessAttnCount = sessAtten.length;
										} 
										
										if(sessAttnCount == 0) {
											
											ll_session_attendee_container.setVisibility(View.GONE);
										} else {
											
											ll_session_attendee_container.setVisibility(View.VISIBLE);
											tv_attendee_count.setText("( "+ sessAttnCount + " )");
										}

										util.onlineAttendee = sessAttnCount;
										
										// The check-in flag flips only after a successful
										// response; RefreshTask then runs and the icons redraw
										// when it completes, if the fragment is still attached.
										if (!util.isCheckedIn) {
											util.isCheckedIn = true;

										if (entityOptions != null) {
										}
											 MyApplication.setGATracking(getActivity(), "Session", session.title, "Check in", null);
										} else {
											util.isCheckedIn = false;
											if (entityOptions != null) {
											}
											 MyApplication.setGATracking(getActivity(), "Session", session.title, "Check out", null);
										}
										dbHandler.close();
										
										new RefreshTask(getActivity(),
												new ProcessTask() {

													@Override
													public void completeTask() {
														if (!isAdded()) {
															return;
														}
														setSessionIcons();
													}
												}, false, "1")
												.execute();
								   }
								}
								
							}
						}, false)
						.execute(util.currentevents.eventID, sessionID,
								util.user.userID, util.checkInParam);
			}
		} else {
			Toast.makeText(getActivity(), R.string.nonet,
					Toast.LENGTH_LONG).show();
		}

	}

	// Take Note Handler
	private void TakeNote() {
		// Opens the note screen for this session after logging the screen name.
		MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()),"Add Notes");
		Bundle bundle = new Bundle();
		bundle.putString("SESSIONID", sessionID);
		TakeNote_Fragment takeNote_Fragment = new TakeNote_Fragment();
		takeNote_Fragment.setArguments(bundle);
		((MainHome_Activity) getActivity()).util.startFragment(this,takeNote_Fragment, "TakeNote_Fragment");
	}

	// Ask a Question Handler
	private void AskQuestion() {

		// Opens the question category screen for this session; the analytics event uses the static
		// session name set in onCreateView.
		Bundle bnd = new Bundle();
		bnd.putString("SESSIONID", sessionID);

		AskaQuestionCategoryFragment mAskaQuestionCategoryFragment = new AskaQuestionCategoryFragment();
		mAskaQuestionCategoryFragment.setArguments(bnd);
		
		if (session != null) {
			MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()),"Ask a Question");
		}else {
			MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()),"Ask a Question");
		}
		
		MyApplication.setGATracking(getActivity(), "Session", UtilClass.sessionName, "Ask a Question", null);
		((MainHome_Activity) getActivity()).util
				.startFragment(this, mAskaQuestionCategoryFragment,
						"AskAQuestion_Fragment");
	}

	/**
	 * Display the rate show
	 */

	protected void showRateDialog() {

		// Shows the rating dialog. A submission needs at least one star and a network connection;
		// it dismisses the dialog, sends user, event, session, star count and the comment text,
		// and on status 1 records the rating locally so the rate action is refused next time.
		rating = 0;

		final Dialog view = new Dialog(getActivity());
		view.requestWindowFeature(Window.FEATURE_NO_TITLE);
		view.setContentView((R.layout.rating));
		view.show();
		MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()),"Session Rating");
		final EditText id_edittxtrating = (EditText) view.findViewById(R.id.id_edittxtrating);

		LinearLayout dialog_header = (LinearLayout)view.findViewById(R.id.dialog_header);
		dialog_header.setBackgroundColor(util.currentevents.Branding.getTopBar());

		final TextView btn_cancel = (TextView) view.findViewById(R.id.tv_cancel);

		final TextView btn_submit = (TextView) view.findViewById(R.id.tv_submit);
		btn_submit.setEnabled(true);

		btn_submit.setTextColor(util.currentevents.Branding.getTopBar());
		btn_cancel.setTextColor(util.currentevents.Branding.getTopBar());

		final RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
		LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
		// Layer 2 of a RatingBar's progress LayerDrawable is the filled-star layer, tinted golden
		// here.
		stars.getDrawable(2).setColorFilter(getActivity().getResources().getColor(R.color.golden), PorterDuff.Mode.SRC_ATOP);

		// if decline button is clicked, close the custom dialog
		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MyApplication.setGATracking(getActivity(), "Session", session.title, "Session Rating Cancel", null);
				view.dismiss();

			}
		});
		btn_submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				// The cast truncates to whole stars, so 3.5 becomes 3.
				rating = (int) ratingBar.getRating();

				if (rating == 0) {

					Toast.makeText(
							getActivity(),
							getActivity()
									.getResources()
									.getString(
											R.string.session_rating_validation),
							Toast.LENGTH_SHORT).show();

				} else {

					if (UtilClass.isNetworkAvailable(getActivity())) {

						String accessToken = "";
						if (((MainHome_Activity) getActivity()).util.user != null
								&& ((MainHome_Activity) getActivity()).util.user.userID
										.trim().length() > 0) {
							accessToken = ((MainHome_Activity) getActivity()).pref
									.LoadPreferences(Storage.CS_LOGIN_ACCESSTOKEN
											.name());
						}

						view.dismiss();
						MyApplication.setGATracking(getActivity(), "Session", session.title, "Session Rating:"+rating, null);
						new RateSessionTask(getActivity(), accessToken,
								new CompleteTask() {

									@Override
									public void completeTask(Object obj) {
										if (!isAdded() || !(obj instanceof ParseRateSession)) {
											return;
										}
										setSessionIcons();
										ParseRateSession parser = (ParseRateSession) obj;
										if (!UtilClass.isNullOrBlank(parser.statusCode)) {

											// statusCode must be integer text; 1 is success, and
											// anything else shows the server's message when it has
											// one.
											if (Integer
													.parseInt(parser.statusCode) == 1) {

												try {
													dbHandler.open();
													dbHandler
															.insertRatedSession(
																	util.user.userID,
																	sessionID,
																	util.currentevents.eventID);
												} catch (SQLException e) {
													e.printStackTrace();
												} finally {
													if(dbHandler != null){
													  dbHandler.close();
													}
												}
												
												
												Toast.makeText(
														getActivity(),
														getActivity()
																.getResources()
																.getString(
																		R.string.session_rating_sucessful),
														Toast.LENGTH_SHORT)
														.show();

											} else if (parser.message != null
													&& parser.message.trim()
															.length() > 0) {
												Toast.makeText(getActivity(),
														parser.message,
														Toast.LENGTH_SHORT)
														.show();

											}

										} else if (parser.message != null
												&& parser.message.trim()
														.length() > 0) {
											Toast.makeText(getActivity(),
													parser.message,
													Toast.LENGTH_SHORT).show();

										}

									}
								}, false).execute(util.user.userID,
								util.currentevents.eventID, sessionID,
								Integer.toString(rating), id_edittxtrating
										.getText().toString());

					} else {
						Toast.makeText(getActivity(), R.string.nonet,
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
    }
	
	/**
	 * Shares a downloaded resource through an email chooser. Unlike showPDF, the file name here is
	 * resourceName plus the URL's extension, so the file must exist under that name; a missing
	 * file shows a toast.
	 */
	private void shareMail(final Resource resrc) {
		System.out.println("resource id: " + resrc.toString());
		String extension = resrc.resourceURL.substring(resrc.resourceURL
				.lastIndexOf('.')); 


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
				
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, UtilClass.CURRENT_EVENT_NAME_GA+": Session presentation");
				
				sendIntent.putExtra(Intent.EXTRA_TEXT, session.title );
				
				sendIntent.setType("application/pdf" + "/" + "message/rfc822");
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
	 * Adds the session to the device calendar unless a matching event already exists. API levels
	 * below 14 insert through the legacy provider and attach a 10-minute alert reminder to the new
	 * event; newer ones insert through CalendarContract. Success marks the session in the
	 * database, dims the header calendar icon and redraws the icons; a failure shows a toast and
	 * returns without redrawing.
	 */
	@SuppressLint("NewApi")
	private void addSessionToCalander(Session session) {

		if (checkSessionExists(getActivity().getContentResolver(), session)) {
			iv_calender.setAlpha(0.45f);
			dbHandler.open();
			dbHandler.addorremoveFromCalender(session.instanceId, 1);
			dbHandler.close();

			Toast.makeText(getActivity(),
					"'" + session.title + "': Session already exists in calendar",Toast.LENGTH_LONG).show();
		} else {
			MyApplication.setGATracking(getActivity(), "Session", session.title, "Add to calendar", null);
			try {
				if (Build.VERSION.SDK_INT < 14) {
					Uri REMINDERS_URI = Uri.parse(getCalendarUriBase() + "reminders");
					Uri newEvent2 = MakeNewCalendarEntry(session);

					ContentValues values = new ContentValues();
					// The new event's ID is the last path segment of the URI the insert returned.
					values.put("event_id", Long.parseLong(newEvent2.getLastPathSegment()));
					values.put("method", CalendarContract.Reminders.METHOD_ALERT);
					values.put("minutes", 10);

					getActivity().getContentResolver().insert(REMINDERS_URI, values);
					dbHandler.open();
					dbHandler.addorremoveFromCalender(session.instanceId, 1);
					dbHandler.close();

					Toast.makeText(getActivity(),
							"'"+session.title +"': Session has been successfully added to the calendar",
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

						Toast.makeText(getActivity(),
								"'" + session.title +"': Session has been successfully added to the calendar",
								Toast.LENGTH_LONG).show();
						iv_calender.setAlpha(0.45f);
					} catch (Exception ex) {
						ex.printStackTrace();
						Toast.makeText(getActivity(),
								"'" + session.title + "': Session could not be added to the calendar",
								Toast.LENGTH_LONG).show();
						return;
					}
				}
			} catch (Exception e) {
				System.out.println("-------" + e);
				Toast.makeText(getActivity(),
						"'" + session.title + "': Session could not be added to the calendar",
						Toast.LENGTH_LONG).show();
				return;
			}
			
			setSessionIcons();
			// Set after setSessionIcons, which has already recomputed the same value from the
			// database.
			isaddtoCalendar = true;
		}

	}

	/**
	 * Builds event values for CalendarContract: calendar ID 1, start and end from the session's
	 * UTC date and time fields converted by util.convertUTCtoLocal, the device's default time zone
	 * and an alarm flag. checkSessionExists compares against these same start and end values.
	 */
	private ContentValues getContentValue(Session session) {
		ContentValues event = new ContentValues();
		event.put(CalendarContract.Events.TITLE, "" + session.title);
		event.put(CalendarContract.Events.CALENDAR_ID, 1);
		event.put(CalendarContract.Events.DESCRIPTION, ""+ session.conferenceDetails);

		// setDTSTART(StartTime)
		SimpleDateFormat urdf = new SimpleDateFormat(DATE_FORMAT);

		try {
			if (session.startTime.contains(".")) {
				urdf.parse(session.startDate.trim()+ " "+ session.startTime.replace(".", ":"));
				urdf.parse(session.endDate.trim()+ " "+ session.endTime.replace(".", ":"));
			} else {
				urdf.parse(session.startDate.trim() + " "+ session.startTime.trim());
				urdf.parse(session.endDate.trim() + " "+ session.endTime.trim());
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		

		String startTime = session.UtcstartTime.trim();
		String endTime = session.UtcendTime.trim();

		if (session.startTime.contains(".")) {
			session.startTime.replace(".", ":");
		}

		if (session.endTime.contains(".")) {
			session.endTime.replace(".", ":");
		}
		
		long updatesStartTime = util.convertUTCtoLocal(session.UtcstartDate + " " + startTime);
		long updatesEndTime = util.convertUTCtoLocal(session.UtcendDate + " " + endTime);

		event.put(CalendarContract.Events.DTSTART, updatesStartTime);
		// setDTEND (EndTime)
		event.put(CalendarContract.Events.DTEND, updatesEndTime);

		event.put(CalendarContract.Events.EVENT_LOCATION, "" + session.location);
		event.put(CalendarContract.Events.EVENT_TIMEZONE,
				TimeZone.getDefault().getID());
		event.put(CalendarContract.Events.HAS_ALARM, 1);
		return event;
	}

	// checksesseion
	@SuppressLint("NewApi")
	private boolean checkSessionExists(ContentResolver cr, Session session) {
		// Looks for a device calendar event matching the session: same title and location ignoring
		// case, and DTSTART and DTEND equal to the converted UTC start and end in milliseconds. No
		// match, or an empty calendar, returns false.
		boolean flag = false;
		SimpleDateFormat urdf = new SimpleDateFormat(DATE_FORMAT);
		try {
			if (session.startTime.contains(".")) {
				Date startTimeDate = urdf.parse(session.startDate.trim() + " "+ session.startTime.replace(".", ":"));
				Date endTimeDate = urdf.parse(session.endDate.trim() + " "+ session.endTime.replace(".", ":"));
			} else {
				urdf.parse(session.startDate.trim() + " "+ session.startTime.trim());
				urdf.parse(session.endDate.trim() + " "+ session.endTime.trim());
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}

		// The selection keeps only rows whose DELETED column is not 1.
		String selection = "( (" + CalendarContract.Events.DELETED + " != 1) )";
		Cursor cursor = cr.query(CalendarContract.Events.CONTENT_URI,
						new String[] { CalendarContract.Events.CALENDAR_ID,
								CalendarContract.Events.TITLE,
								CalendarContract.Events.DESCRIPTION,
								CalendarContract.Events.DTSTART,
								CalendarContract.Events.DTEND,
								CalendarContract.Events.EVENT_LOCATION },
						selection, null, null);
		cursor.moveToFirst();
	
		// The array only sizes the loop to the row count; the cursor is advanced by hand once per
		// pass.
		String[] CNames = new String[cursor.getCount()];
	
		String startTime = session.UtcstartTime.trim();
		String endTime = session.UtcendTime.trim();

		if (session.startTime.contains(".")) {
			session.startTime.replace(".", ":");
		}

		if (session.endTime.contains(".")) {
			session.endTime.replace(".", ":");
		}

	
		// Same conversion as getContentValue, so an event added by this screen compares equal.
		long updatesStartTime = util.convertUTCtoLocal(session.UtcstartDate + " " + startTime);
		long updatesEndTime = util.convertUTCtoLocal(session.UtcendDate + " " + endTime);

		for (int i = 0; i < CNames.length; i++) {
			if (cursor.getString(1) != null
					&& cursor.getString(1).trim().length() > 0
					&& cursor.getString(1).equalsIgnoreCase(session.title)
					&& Long.parseLong(cursor.getString(3)) == updatesStartTime
					&& Long.parseLong(cursor.getString(4)) == updatesEndTime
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

	// calenderBaseUri
	private String getCalendarUriBase() {
		// Picks the calendar provider authority: the legacy calendar authority when its calendars
		// query returns a cursor, otherwise the com.android.calendar authority; it returns null
		// when neither answers, and exceptions from either query are swallowed.
		String calendarUriBase = null;
		Uri calendars = Uri.parse("content://calendar/calendars");
		Cursor managedCursor = null;
		try {
			managedCursor = getActivity().managedQuery(calendars, null,null,null, null);
		} catch (Exception e) {
		}
		if (managedCursor != null) {
			calendarUriBase = "content://calendar/";
		} else {
			calendars = Uri.parse("content://com.android.calendar/calendars");
			try {
				managedCursor = getActivity().managedQuery(calendars, null,null, null, null);
			} catch (Exception e) {
			}
			if (managedCursor != null) {
				calendarUriBase = "content://com.android.calendar/";
			}
		}
		return calendarUriBase;
	}

	// add calenderEntry
	private Uri MakeNewCalendarEntry(Session session) {

		// Builds the same values as getContentValue and inserts them into the events table of the
		// provider chosen by getCalendarUriBase, returning the new event's URI for the reminder
		// insert; addSessionToCalander calls it only below API level 14.
		ContentValues event = new ContentValues();
		event.put(CalendarContract.Events.TITLE, "" + session.title);
		event.put(CalendarContract.Events.CALENDAR_ID, 1);
		event.put(CalendarContract.Events.DESCRIPTION, ""+ session.conferenceDetails);

		SimpleDateFormat urdf = new SimpleDateFormat(DATE_FORMAT);

		try {
			if (session.startTime.contains(".")) {
				Date startTimeDate = urdf.parse(session.startDate.trim() + " " + session.startTime.replace(".", ":"));
				Date endTimeDate = urdf.parse(session.endDate.trim() + " " + session.endTime.replace(".", ":"));
			} else {
				urdf.parse(session.startDate.trim() + " " + session.startTime.trim());
				urdf.parse(session.endDate.trim() + " " + session.endTime.trim());
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		
		String startTime = session.UtcstartTime.trim();
		String endTime = session.UtcendTime.trim();

		if (session.startTime.contains(".")) {
			session.startTime.replace(".", ":");
		}

		if (session.endTime.contains(".")) {
			session.endTime.replace(".", ":");
		}

		long updatesStartTime = util.convertUTCtoLocal(session.UtcstartDate + " " + startTime);
		long updatesEndTime = util.convertUTCtoLocal(session.UtcendDate + " " + endTime);

		event.put(CalendarContract.Events.DTSTART,updatesStartTime);

		event.put(CalendarContract.Events.DTEND, updatesEndTime);

		event.put(CalendarContract.Events.EVENT_LOCATION, ""+ session.location);
		event.put(CalendarContract.Events.EVENT_TIMEZONE,TimeZone.getDefault().getID());
		event.put(CalendarContract.Events.HAS_ALARM, 1);

		Uri eventsUri = Uri.parse(getCalendarUriBase() + "events");
		Uri insertedUri = getActivity().getContentResolver().insert(eventsUri,event);

		return insertedUri;
	}

	/**
	 * Returns true when a public session (isPrivate "false") has a cannotView value equal,
	 * ignoring case, to one of the comma-separated entries in the user's cannotView list; user
	 * "A,B" with session "b" gives true. Private sessions and a blank session value give false.
	 */
	boolean isCannotViewSession() {

		if(session != null && session.isPrivate.trim().equalsIgnoreCase("false")) {

			String[] canNotViewArray = ((MainHome_Activity) getActivity()).util.user.cannotView.trim().split(",");

			if(session.cannotView != null && session.cannotView.trim().length() > 0
					&& canNotViewArray != null) {
				int canNotViewArraySize = canNotViewArray.length;
				for (int i = 0; i < canNotViewArraySize; i++) {

					if (canNotViewArray[i].equalsIgnoreCase(session.cannotView)) {

						return true;
					}
				}
			}
		}
		return false;
	}
	
	//Add Pager
	private void generatePager(){
	// Shows the image pager only when the session has uploaded images: one indicator dot per
	// image, an ImagePagerAdapter over the list and a listener that moves the selected dot.
	// Without images the pager container keeps its layout visibility.
	ArrayList<String> sessionImages = null;
	if (session != null) {
		if (!UtilClass.isNullOrBlank(session.uploadedImages)) {
			sessionImages = getSessionImages(session.uploadedImages);
		}

		if (sessionImages != null && !sessionImages.isEmpty()) {
			generateIndicators(sessionImages.size());
			rl_session_pager.setVisibility(View.VISIBLE);
			ImagePagerAdapter pageradapter = new ImagePagerAdapter(SessionInfo_Fragment.this,
							getActivity(), sessionImages, imageLoader,
							options );
			 session_pager
					.setAdapter(pageradapter);
			 session_pager
					.setCurrentItem(0);
			 session_pager
					.setOffscreenPageLimit(1);
			 // Asking the parent not to intercept lets horizontal swipes reach the pager instead
			 // of the enclosing scroll view; returning false leaves the pager's own touch handling
			 // in place.
			 session_pager
					.setOnTouchListener(new OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// keep the parent from intercepting swipes on the pager
							 session_pager
									.getParent()
									.requestDisallowInterceptTouchEvent(
											true);
							return false;
						}
					});

			 session_pager.setOnPageChangeListener(new OnPageChangeListener() {

				// Remembers the previously selected page so only its dot is reset: moving from
				// page 0 to page 2 turns dot 0 off and dot 2 on.
				int oldPosition = 0;

				@Override
				public void onPageScrollStateChanged(int state) {
				}

				@Override
				public void onPageScrolled(int position,
						float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageSelected(int position) {
					((ImageView) linearLayout.getChildAt(oldPosition))
							.setBackgroundResource(R.drawable.non_selected);
					oldPosition = position;
					((ImageView) linearLayout.getChildAt(position))
							.setBackgroundResource(R.drawable.selected);
				}
			});
		}
	}
  }
	
	/**
	 * Adds count dots of 15 × 15 px with a 5 px right margin to the indicator row and marks the
	 * first selected; count must be at least 1 because child 0 is read afterwards.
	 */
	private void generateIndicators(int count ) {
		for (int i = 0; i < count; i++) {
			    ImageView imgView = new ImageView(getActivity());
			    imgView.setBackgroundResource(R.drawable.non_selected);
			    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15);
			    layoutParams.setMargins(0, 0, 5, 0);
			    imgView.setLayoutParams(layoutParams);
			    linearLayout.addView(imgView);
		    }
	    ((ImageView) linearLayout.getChildAt(0)).setBackgroundResource(R.drawable.selected);
	}

	/**
	 * Applies the event's branding colors: top bar to both the fragment and activity headers,
	 * header bar to section titles, font color to titles and labels, and icon color to the fixed
	 * action icons.
	 */
	@Override
	public void branding(View view){
		RelativeLayout include_header = (RelativeLayout) view.findViewById(R.id.include_header);
		include_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

		RelativeLayout include_header2 = (RelativeLayout) getActivity().findViewById(R.id.include_header);
		include_header2.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

		TextView tv_sessioninfoheader = (TextView) view.findViewById(R.id.tv_sessioninfoheader); 
		tv_sessioninfoheader.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		TextView tv_sessioninfo_description_title = (TextView) view.findViewById(R.id.tv_sessioninfo_description_title);
		tv_sessioninfo_description_title.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());

		TextView speaker_list_view_title = (TextView) view.findViewById(R.id.speaker_list_view_title);
		speaker_list_view_title.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());

		TextView tv_sessioninfo_duration_title = (TextView) view.findViewById(R.id.tv_sessioninfo_duration_title);
		tv_sessioninfo_duration_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		TextView tv_sessioninfo_category_title = (TextView) view.findViewById(R.id.tv_sessioninfo_category_title);
		tv_sessioninfo_category_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		TextView tv_sessioninfo_type_title = (TextView) view.findViewById(R.id.tv_sessioninfo_type_title);
		tv_sessioninfo_type_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		TextView tv_sessioninfo_locationtiming_title = (TextView) view.findViewById(R.id.tv_sessioninfo_locationtiming_title);
		tv_sessioninfo_locationtiming_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		TextView tv_sessioninfo_resource_title = (TextView) view.findViewById(R.id.tv_sessioninfo_resource_title);
		tv_sessioninfo_resource_title.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());

		TextView sessioninfo_icon_addtocalander_title = (TextView) view.findViewById(R.id.sessioninfo_icon_addtocalander_title);
		sessioninfo_icon_addtocalander_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		TextView sessioninfo_icon_poll_title = (TextView) view.findViewById(R.id.sessioninfo_icon_poll_title);
		sessioninfo_icon_poll_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		iv_checkin.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
		iv_checkout.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
		iv_resources.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
		iv_vote.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
		iv_rate.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
		iv_askquestion.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());

		ImageView  iv_takenote = (ImageView)view.findViewById(R.id.iv_takenote);
		iv_takenote.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());

	}
	/**
	 * After detaching, the support Fragment's private mChildFragmentManager field is set to null
	 * through reflection so a later attach creates a fresh child manager instead of keeping one
	 * tied to the earlier activity. If the field cannot be found or set, the error is rethrown as
	 * a RuntimeException.
	 */
	@Override
	public void onDetach() {
	    super.onDetach();

	    try {
	    	Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
	    	childFragmentManager.setAccessible(true);
	    	childFragmentManager.set(this, null);

	    } catch (NoSuchFieldException e) {
	    	throw new RuntimeException(e);
	    } catch (IllegalAccessException e) {
	    	throw new RuntimeException(e);
	    }
	}


    /**
     * Grid adapter for the action options outside the top slot; it renders each option with the
     * same state rules as setTopBottomSessionIconPosition, reading the fragment's current flags,
     * and sends taps to setSessionIconOnClickHandler.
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

			LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder viewholder = null;

			// View holder pattern: a recycled row keeps its TextView and ImageView in its tag, so
			// only new rows are inflated and searched.
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = li.inflate(R.layout.session_component_new, null);
				viewholder.tv = (TextView) convertView.findViewById(R.id.textView1);
				viewholder.img = (ImageView) convertView.findViewById(R.id.imageView1);

				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}

			// Each bind first resets text, text color, tint and image, since a recycled row still
			// shows the previous option.
			final EntityOptions entityOptions = objects.get(position);
			viewholder.tv.setText(entityOptions.Name);
			viewholder.tv.setTextColor(Color.BLACK);
			viewholder.img.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
			viewholder.img.setImageBitmap(BitmapFactory.decodeFile(entityOptions.ImageURI));
			
			// The bookmark cell mirrors the top-slot rule: bookmarked shows the primary image and
			// NameOff, otherwise the secondary image and Name.
			if (entityOptions.OptionCode.equalsIgnoreCase("1")) {
				if (BOOKMARKED) {
					viewholder.img.setImageBitmap(BitmapFactory.decodeFile(entityOptions.ImageURI));
					viewholder.tv.setText(entityOptions.NameOff);
				} else {
					viewholder.img.setImageBitmap(BitmapFactory.decodeFile(entityOptions.ImageURI2));
					viewholder.img.setColorFilter(R.color.bkmrk_dselect);
					viewholder.tv.setText(entityOptions.Name);
				}
			
		    } else {
			 viewholder.img.setImageBitmap(BitmapFactory.decodeFile(entityOptions.ImageURI));
		    }
			
			// rate
			if (entityOptions.OptionCode.equalsIgnoreCase("3")) {
		    	// Rate dims only the image when already rated or disabled; the label stays fully
		    	// opaque.
		    	Rate mRate = ((MainHome_Activity) getActivity()).databaseHandler
						.getSessionRating(util.user.userID,
								util.currentevents.eventID, sessionID);
				if (mRate != null) {
					viewholder.img.setAlpha(0.45f);
					viewholder.tv.setAlpha(1.0f);
				} else if(session != null && session.ratingEnabled != null
						&& session.ratingEnabled.trim().equalsIgnoreCase("true")){
					viewholder.img.setAlpha(1.0f);
					viewholder.tv.setAlpha(1.0f);
				} else {
					viewholder.img.setAlpha(0.45f);
					viewholder.tv.setAlpha(1.0f);
				} 
			// add to calender
			}else if (entityOptions.OptionCode.equalsIgnoreCase("2")){
				
				if (isaddtoCalendar) {
					viewholder.img.setAlpha(0.45f);
					viewholder.tv.setAlpha(1.0f);
				} else {
					viewholder.img.setAlpha(1.0f);
					viewholder.tv.setAlpha(1.0f);
				}
			}	else if (entityOptions.OptionCode.equalsIgnoreCase("6")){ // Ask a Question
				if (session != null && session.qaEnabled != null
				&& session.qaEnabled.trim().equalsIgnoreCase("true")) {
					viewholder.img.setAlpha(255);
					viewholder.tv.setAlpha(1.0f);
				} else {
					viewholder.img.setAlpha(130);
					viewholder.tv.setAlpha(0.45f);
				}
		    } else if(entityOptions.OptionCode.equalsIgnoreCase("7")){ // Vote
			    if (session != null && session.votingEnabled != null
						&& session.votingEnabled
								.trim().equalsIgnoreCase("true")) {
					viewholder.img.setAlpha(255);
					viewholder.tv.setAlpha(1.0f);
				} else {
					viewholder.img.setAlpha(130);
					viewholder.tv.setAlpha(0.45f);
				}
		  } else if(entityOptions.OptionCode.equalsIgnoreCase("8")){ // check in and out
			    // Check-in shows the off image and NameOff after check-in and is at full opacity
			    // only for itinerary sessions.
			    if (!util.isCheckedIn) {
			    	viewholder.img.setImageBitmap(BitmapFactory
								.decodeFile(entityOptions.ImageURI));
			    	viewholder.tv.setText(entityOptions.Name);
				} else {
					viewholder.img.setImageBitmap(BitmapFactory
								.decodeFile(entityOptions.ImageURI2));
					viewholder.tv.setText(entityOptions.NameOff);
				}
			    
			    if(isItienary){
			    viewholder.img.setAlpha(255);
			    viewholder.tv.setAlpha(1.0f);
			    } else {
			    viewholder.img.setAlpha(130);
			    viewholder.tv.setAlpha(0.45f);
			    }
			// Add to Itienary 
			} else if (entityOptions.OptionCode.equalsIgnoreCase("9")) {
				
				// The itinerary cell repeats the code 9 top-slot rules, including the substitute
				// wait-list and register looks chosen by sessionStatus and setting
				// isAddedWaitListDisabled for statuses "6" and "10".
				if (!isItienary) {
                   viewholder.img.setImageBitmap(BitmapFactory.decodeFile(entityOptions.ImageURI));
                   viewholder.tv.setText(entityOptions.Name);
				   viewholder.img.setAlpha(255);
				   viewholder.tv.setAlpha(1.0f);
					if(!UtilClass.isNullOrBlank(sessionStatus)){
						if (sessionStatus.equalsIgnoreCase("5")) {
							viewholder.img.setAlpha(130);
							viewholder.tv.setAlpha(0.45f);
							
						} else if (sessionStatus.equalsIgnoreCase("2")) {

							if(addToWaitList != null){
							viewholder.img.setImageBitmap(BitmapFactory
									.decodeFile(addToWaitList.ImageURI));
							viewholder.img.setColorFilter(util.currentevents.Branding
									.getIconback());
							viewholder.tv.setText(addToWaitList.Name);
							}
							

						} else if (sessionStatus.equalsIgnoreCase("6")) {

							if(addToWaitList != null){
								viewholder.img.setImageBitmap(BitmapFactory
										.decodeFile(addToWaitList.ImageURI));
							viewholder.img.setColorFilter(util.currentevents.Branding
									.getIconback());
							viewholder.tv.setText(addToWaitList.Name);
		                    }
							
							isAddedWaitListDisabled = true;
							viewholder.img.setAlpha(130);
							viewholder.tv.setAlpha(0.45f);

						}   else if (sessionStatus.equalsIgnoreCase("3")) {

							if(addToWaitList != null){
								viewholder.img.setImageBitmap(BitmapFactory
										.decodeFile(addToWaitList.ImageURI2));
							viewholder.img.setColorFilter(util.currentevents.Branding
									.getIconback());
							viewholder.tv.setText(addToWaitList.NameOff);
							}
							

						} else if (sessionStatus.equalsIgnoreCase("10")) {
							if(addToWaitList != null){
								viewholder.img.setImageBitmap(BitmapFactory
										.decodeFile(addToWaitList.ImageURI2));
							viewholder.img.setColorFilter(util.currentevents.Branding
									.getIconback());
							viewholder.tv.setText(addToWaitList.NameOff);
							}
							
							isAddedWaitListDisabled = true;
							viewholder.img.setAlpha(130);
							viewholder.tv.setAlpha(0.45f);

						} else if (sessionStatus.equalsIgnoreCase("7")) {
							if(register != null){
							viewholder.img.setImageBitmap(BitmapFactory
									.decodeFile(register.ImageURI));
							viewholder.img.setColorFilter(util.currentevents.Branding
									.getIconback());
							viewholder.tv.setText(register.Name);
							}
						}	else if (sessionStatus.equalsIgnoreCase("8")) {
							if(register != null){
								viewholder.img.setImageBitmap(BitmapFactory
										.decodeFile(register.ImageURI));
								viewholder.img.setColorFilter(util.currentevents.Branding
										.getIconback());
								viewholder.tv.setText(register.Name);
								viewholder.img.setAlpha(130);
								viewholder.tv.setAlpha(0.45f);
								}
						}
						

					
					}
					
			          if(!util.isSessionAvaliableForRegistration(session)){
			            	viewholder.img.setAlpha(130);
			            	viewholder.tv.setAlpha(0.45f);
			          }

         		} else{ 
         			if(session.CapacityEnabled.equalsIgnoreCase("true")
         					 && register != null){
              		  viewholder.img.setImageBitmap(BitmapFactory
               							.decodeFile(register.ImageURI2));
              		viewholder.tv.setText(register.NameOff);
               		} else{
                 		viewholder.img.setImageBitmap(BitmapFactory
                   					.decodeFile(entityOptions.ImageURI2));
                 		 viewholder.tv.setText(entityOptions.NameOff);
                  	   }

					if(isItienaryRemovable && util.isSessionAvaliableForRegistration(session)){
					   viewholder.img.setAlpha(255);
					   viewholder.tv.setAlpha(1.0f);
				   } else {
					   viewholder.img.setAlpha(130);
					   viewholder.tv.setAlpha(0.45f);
			 	 }
        		}
				
			} else if (entityOptions.OptionCode.equalsIgnoreCase("4")) { // Resource
				 // The resource cell dims when the session has no distinct resources.
				 if(resourceCount > 0){
					 viewholder.img.setAlpha(1.0f);
					 viewholder.tv.setAlpha(1.0f);
				  } else {
					  viewholder.img.setAlpha(0.45f);
					  viewholder.tv.setAlpha(0.45f);
				  }
			}
			
			final ViewHolder holder = viewholder;

		    convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
						
					 // Grid taps pass a null container; the handler reads only the option and the
					 // image.
					 setSessionIconOnClickHandler(entityOptions, holder.img, holder.tv, null);

				}
			});
		   return convertView;
		}

		private class ViewHolder {
			ImageView img;
			TextView tv;
		}
	}
}
