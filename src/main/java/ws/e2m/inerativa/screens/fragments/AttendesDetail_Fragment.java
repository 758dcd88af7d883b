/*
 * Shows one event attendee's details and the actions a user can take on that attendee. The
 * attendee comes from the hosting MainHome_Activity's currentAttendee. onCreateView does nearly
 * all the setup in a single pass. It reads event settings and menu availability from the database
 * to show, hide or dim each panel, and it loads the profile image with Universal Image Loader and
 * the profile HTML into a WebView. It also fills a list with keyword categories from match-making.
 * Two tabs are switched by setTab: tab 1 is the profile and tab 2 is the category list. onClick
 * routes every tap to email, call, contact, meeting, message, bookmark, stats or social-link
 * actions. Most views exist twice, a body copy and a "_header" twin, and the code keeps the two in
 * step.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.MatchMakingCatAdapter;
import ws.e2m.inerativa.asynctask.BookmarkNew_Task;
import ws.e2m.inerativa.asynctask.BookmarkTask;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.GameLeader;
import ws.e2m.inerativa.models.MatchCategoryCollection;
import ws.e2m.inerativa.models.MatchingAttendees;
import ws.e2m.inerativa.models.MeetingConfigurationAttendee;
import ws.e2m.inerativa.models.ProfileImage;
import ws.e2m.inerativa.parser.ParseBookmark;
import ws.e2m.inerativa.parser.ParseBookmarkNew;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.uielements.AmazingListView;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Implements ChangeBrand through branding(), which recolours the activity's top header. It also
 * acts as the single click listener for nearly every control it wires up, with onClick telling
 * them apart by view id.
 */
public class AttendesDetail_Fragment extends Fragment implements View.OnClickListener,ChangeBrand {

	private ImageView homebtn;
	private MainHome_Activity activity;
	private TextView txt_topHeading, tv_attende_name, tv_attende_name_header, tv_attende_desig, tv_attende_desig_header, tv_attende_company, tv_attende_company_header;
	private WebView tv_attende_description;
	private ImageView iv_attendeimage, iv_attendeimage_header, iv_bkmrk, iv_bkmrk_header, iv_icon_email, iv_icon_email_header, iv_icon_phone, iv_icon_phone_header,iv_icon_linkedin, iv_icon_twitter, iv_icon_facebook, iv_icon_addtomyconatct, iv_icon_addtomyinterest, iv_icon_addtomyinterest_header, iv_icon_sendmessage, iv_icon_sendmessage_header ;
	/**
	 * Display options shared by the body image and the header image, so both copies load the same
	 * URL the same way and can share the memory and disk cache.
	 */
	DisplayImageOptions options;
	ImageLoader imageLoader;
	LinearLayout attendee_profile_container, attendee_social_container, include_attendee_profile_new, ll_tabs, ll_attendee_bkmrk_header, ll_addtomycontact_header, ll_meeting, ll_meeting_header;
	LinearLayout attendee_email_container, attendee_email_container_header, attendee_phone_container, attendee_phone_container_header, ll_sendmessage_cont_header;
	TextView btnDate, btnDate_header, btnCategory, btnCategory_header;
	View btnDateBackView, btnDateBackView_header, btnCatBackView, btnCatBackView_header;
	private TextView txt_addtomyinterest, tv_sendmessage_text;
	ScrollView sv_attende_detailcont;
	private LinearLayout sendmessageContainer, sendmessageContainer_header ;
	private Animation animZoomout;
	Attendee attendee;
	private String prflImgUrl;
	private ImageView icon_meeting, icon_meeting_header;
	/**
	 * Active tab: 1 is the profile scroll view and 2 is the match-category list. Fragment fields
	 * outlive a destroyed view, so this value survives a back-stack return and onCreateView may
	 * reuse it.
	 */
	int selectedTab = 1;
	/**
	 * Set when arguments carry "tabSeleted" or when a category row is opened. When it is true,
	 * onCreateView restores selectedTab instead of forcing tab 1.
	 */
	boolean isAnotherTab = false;
	/**
	 * Arguments are cached on the first onCreateView. Later view rebuilds read this cached copy
	 * and do not call getArguments again.
	 */
	Bundle bundle = null;
	UtilClass util = UtilClass.getInstance();
	private  LinearLayout ll_social_info, ll_photowall_count, ll_socialwall_count, ll_leaderboard_count, ll_social_info_header, ll_photowall_count_header, ll_socialwall_count_header, ll_leaderboard_count_header;
	private View vw_leaderboard_sep, vw_photowall_sep, vw_leaderboard_sep_header, vw_photowall_sep_header;
	
	public AppPreferences pref;
	/**
	 * Meeting settings for the current event, loaded in onCreateView. They decide whether the
	 * meeting rows show and which screen a meeting tap opens.
	 */
	MeetingConfigurationAttendee meetingConfigurationAttendee;
	/**
	 * This fragment's own handler, obtained from DataBaseHandler.getInstance. It is separate from
	 * activity.databaseHandler, which initialize(), bookmark() and the interest callbacks use.
	 */
	private DataBaseHandler databaseHandler;
	private TextView txt_noimg, txt_noimg_header, tv_post, tv_post_header, tv_photo, tv_photo_header;
	private ProgressBar spinner, spinner_header;
	/**
	 * Leaderboard rows for the event. getUserScore scans them for this attendee.
	 */
	ArrayList<GameLeader> leaderList;
	private TextView tv_point, tv_point_header;
	private TextView comma, comma_header;
	/**
	 * Epoch milliseconds. attendeeEndDt is the meeting activation end, and currentDateTime is the
	 * clock read once while the view is built. Meeting taps compare these stored values, not the
	 * time of the tap.
	 */
	private long attendeeEndDt, genuiusEndDt, currentDateTime;
	/**
	 * Post and photo counts turned to strings once. The plural labels compare their text against
	 * "1".
	 */
	String social_count, photo_count;
	private TextView tv_leaderboard_point, tv_leaderboard_point_header, tv_socialwall_point, tv_socialwall_point_header, tv_photowall_point, tv_photowall_point_header;
	private AmazingListView lstattendView;
	/**
	 * The attendee's own match keywords, split from a comma list. They are used only when no
	 * FROM_MAtching argument was given.
	 */
	public ArrayList<String> keys;



	/**
	 * Position of the displayed image inside UtilClass.userImages. It is passed as "currentIndex"
	 * so the full-screen viewer opens on the same picture.
	 */
	private int profileImageIndex = 0;

	/**
	 * Only image options are built here. Views and data are set up in onCreateView, because they
	 * need the inflated layout and the attached activity.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing URI or a failed load both show the no_speaker_attende drawable. Images are
		// cached in memory and on disk, downsampled by powers of two, and decoded as RGB_565,
		// which uses 2 bytes per pixel instead of 4 for ARGB_8888. They fade in over 300 ms.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.no_speaker_attende)
		.showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true)
		.cacheInMemory(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300)).build();
		imageLoader = ImageLoader.getInstance();
		// Sets the shared ImageLoader singleton's configuration to the library defaults, using the
		// host activity as context. The cast requires that the host is a MainHome_Activity.
		imageLoader.init(ImageLoaderConfiguration.createDefault(((MainHome_Activity) getActivity())));
	}

	/**
	 * Builds the whole screen in one pass. The attendee must be read (around the currentAttendee
	 * assignment) before any panel that uses it. The fragment database handler is opened before
	 * the match queries and closed before the counts are shown. The tab is applied last, after
	 * every view it toggles has been found. Throughout, the host must be a MainHome_Activity whose
	 * util.currentevents and currentAttendee are already set.
	 */
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		final View view = inflater.inflate(R.layout.attendees_detail_new,container, false);

		activity = ((MainHome_Activity) getActivity());

		// The home button belongs to the activity layout, not this fragment. Registering this
		// fragment as its listener sends its taps to the btn_home case, which calls
		// activity.toggle().
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);

		homebtn.setVisibility(android.view.View.VISIBLE);
		homebtn.setOnClickListener(this);
		
		// The activity's right-hand buttons are shown while this screen is up. onResume shows them
		// again and onStop hides them.
		LinearLayout ll_right_btns = (LinearLayout)getActivity().findViewById(R.id.ll_right_btns);

		ll_right_btns.setVisibility(View.VISIBLE);
		
		animZoomout = AnimationUtils.loadAnimation(((MainHome_Activity) getActivity()), R.anim.zoomout);

		RelativeLayout rl_main_attendee_details = (RelativeLayout)view.findViewById(R.id.rl_main_attendee_details);

		activity.setBackground(rl_main_attendee_details);

		((MainHome_Activity) getActivity()).util.IS_HASHAT_CLICKED = false;
		// The save-note button in the shared activity header is hidden because this screen has
		// nothing to save.
		ImageView  iv_save_note_btn = (ImageView) getActivity().findViewById(R.id.iv_save_note_btn);

		iv_save_note_btn.setVisibility(View.GONE);
		txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);

		// The heading text is a caption stored per event under key "12". When that caption is null
		// or blank, the attendes_detail_title string resource is used instead.
		String detailTitle = ((MainHome_Activity) getActivity()).databaseHandler.getHeaderCaptionforDetails(((MainHome_Activity) getActivity()).util.currentevents.eventID,String.valueOf(12));

		if(!UtilClass.isNullOrBlank(detailTitle)){
			txt_topHeading.setText(detailTitle);
		}else{
			txt_topHeading.setText(getResources().getString(R.string.attendes_detail_title));	
		}

		txt_topHeading.setVisibility(android.view.View.VISIBLE);

		// The attendee must not be null from here on. Several later lines, such as the social-link
		// checks and the bookmark and message setup, dereference it without a check.
		attendee = ((MainHome_Activity) getActivity()).currentAttendee;

		sv_attende_detailcont = (ScrollView) view.findViewById(R.id.sv_attende_detailcont);

		lstattendView = (AmazingListView) view.findViewById(R.id.amazlv_attendelist);

		// Inflated with the list as parent but not attached, so the list's layout params apply. It
		// is then added as a non-selectable header, so tapping it fires no item click.
		ViewGroup header = (ViewGroup)inflater.inflate(R.layout.attendee_detail_header, lstattendView, false);
		lstattendView.addHeaderView(header,null,false);

		include_attendee_profile_new = (LinearLayout) view.findViewById(R.id.include_attendee_profile_new);

		ll_tabs =(LinearLayout) view.findViewById(R.id.ll_tabs);

		// The tab strip appears only when setting "mtch_enabled" equals "TRUE", ignoring case. Any
		// other value hides it, which leaves the user on the profile tab.
		if(activity.databaseHandler.getSettingValuebyName(String.valueOf("mtch_enabled"), activity.util.currentevents.eventID).equalsIgnoreCase("TRUE"))
		{
			ll_tabs.setVisibility(View.VISIBLE);
		}
		
		else {
			ll_tabs.setVisibility(View.GONE);
		}
		vw_leaderboard_sep = view.findViewById(R.id.vw_leaderboard_sep);
		vw_photowall_sep = view.findViewById(R.id.vw_photowall_sep);
		vw_leaderboard_sep_header = view.findViewById(R.id.vw_leaderboard_sep_header);
		vw_photowall_sep_header = view.findViewById(R.id.vw_photowall_sep_header);

		((LinearLayout) view.findViewById(R.id.ll_addtomycontact)).setVisibility(View.VISIBLE);
		// The add-to-contact row is always visible and starts dimmed at alpha 100 out of 255. It
		// turns fully opaque only when Gen_Setting_AddTocontacts is TRUE. The click listener is
		// attached either way, and addToContact then applies its own setting checks.
		iv_icon_addtomyinterest = (ImageView) view.findViewById(R.id.iv_icon_addtomyinterest);
		iv_icon_addtomyinterest.setAlpha(100);		

		((LinearLayout) view.findViewById(R.id.ll_addtomycontact_header)).setVisibility(View.VISIBLE);
		iv_icon_addtomyinterest_header = (ImageView) view.findViewById(R.id.iv_icon_addtomyinterest_header);
		iv_icon_addtomyinterest_header.setAlpha(100);
		if(activity.databaseHandler.getSettingValuebyName(String.valueOf("Gen_Setting_AddTocontacts"), util.currentevents.eventID).equalsIgnoreCase("TRUE")){
			((LinearLayout) view.findViewById(R.id.ll_addtomycontact)).setVisibility(View.VISIBLE);
			iv_icon_addtomyinterest.setAlpha(255);
			((LinearLayout) view.findViewById(R.id.ll_addtomycontact_header)).setVisibility(View.VISIBLE);
			iv_icon_addtomyinterest_header.setAlpha(255);
		}
		((LinearLayout) view.findViewById(R.id.ll_addtomycontact)).setOnClickListener(this);
		((LinearLayout) view.findViewById(R.id.ll_addtomycontact_header)).setOnClickListener(this);

		// Visibility and dimming of the meeting rows are decided later from
		// meetingConfigurationAttendee.
		ll_meeting = (LinearLayout) view.findViewById(R.id.ll_meeting);
		icon_meeting = (ImageView) view.findViewById(R.id.icon_meeting);
		ll_meeting_header = (LinearLayout) view.findViewById(R.id.ll_meeting_header);
		icon_meeting_header = (ImageView) view.findViewById(R.id.icon_meeting_header);

		iv_icon_addtomyconatct = (ImageView) view.findViewById(R.id.iv_icon_addtomycontact);

		// Only visibility and the listener are set here. initialize() chooses the selected or
		// unselected drawable from the stored bookmarks.
		iv_bkmrk = (ImageView) view.findViewById(R.id.iv_bkmrk);
		iv_bkmrk.setVisibility(View.VISIBLE);
		iv_bkmrk.setOnClickListener(this);

		iv_bkmrk_header = (ImageView) view.findViewById(R.id.iv_bkmrk_header);
		iv_bkmrk_header.setVisibility(View.VISIBLE);
		iv_bkmrk_header.setOnClickListener(this);		

		iv_attendeimage = (ImageView) view.findViewById(R.id.iv_attendeimage);
		iv_attendeimage_header = (ImageView) view.findViewById(R.id.iv_attendeimage_header);
		tv_attende_name = (TextView) view.findViewById(R.id.tv_attende_name);
		tv_attende_name_header = (TextView) view.findViewById(R.id.tv_attende_name_header);
		tv_attende_desig = (TextView) view.findViewById(R.id.tv_attende_desig);
		tv_attende_desig_header = (TextView) view.findViewById(R.id.tv_attende_desig_header);
		// Designation, company and the comma between them start hidden. They are shown only when
		// the attendee has values for them.
		tv_attende_desig.setVisibility(View.GONE);
		tv_attende_desig_header.setVisibility(View.GONE);
		tv_attende_company = (TextView) view.findViewById(R.id.tv_attende_company);
		tv_attende_company_header = (TextView) view.findViewById(R.id.tv_attende_company_header);
		tv_attende_company.setVisibility(View.GONE);
		tv_attende_company_header.setVisibility(View.GONE);
		comma =	(TextView) view.findViewById(R.id.comma);
		comma_header = (TextView) view.findViewById(R.id.comma_header);
		comma.setVisibility(View.GONE);
		comma_header.setVisibility(View.GONE);
		txt_noimg = (TextView) view.findViewById(R.id.txt_noimg);
		txt_noimg_header = (TextView) view.findViewById(R.id.txt_noimg_header);
		// Progress spinners shown while the body image and the header image load.
		spinner = (ProgressBar)view.findViewById(R.id.loading);
		spinner_header = (ProgressBar)view.findViewById(R.id.loading_header);

		ll_leaderboard_count = (LinearLayout) view.findViewById(R.id.ll_leaderboard_count);
		tv_leaderboard_point = (TextView) view.findViewById(R.id.tv_leaderboard_point);
		ll_leaderboard_count.setOnClickListener(this);

		ll_leaderboard_count_header = (LinearLayout) view.findViewById(R.id.ll_leaderboard_count_header);
		tv_leaderboard_point_header = (TextView) view.findViewById(R.id.tv_leaderboard_point_header);
		ll_leaderboard_count_header.setOnClickListener(this);

		ll_socialwall_count = (LinearLayout) view.findViewById(R.id.ll_socialwall_count);
		tv_socialwall_point = (TextView) view.findViewById(R.id.tv_socialwall_point);
		ll_socialwall_count.setOnClickListener(this);

		ll_socialwall_count_header = (LinearLayout) view.findViewById(R.id.ll_socialwall_count_header);
		tv_socialwall_point_header = (TextView) view.findViewById(R.id.tv_socialwall_point_header);
		ll_socialwall_count_header.setOnClickListener(this);

		ll_photowall_count = (LinearLayout) view.findViewById(R.id.ll_photowall_count);
		tv_photowall_point = (TextView) view.findViewById(R.id.tv_photowall_point);
		ll_photowall_count.setOnClickListener(this);

		ll_photowall_count_header = (LinearLayout) view.findViewById(R.id.ll_photowall_count_header);
		tv_photowall_point_header = (TextView) view.findViewById(R.id.tv_photowall_point_header);
		ll_photowall_count_header.setOnClickListener(this);

		tv_point = (TextView) view.findViewById(R.id.tv_point);
		tv_post = (TextView) view.findViewById(R.id.tv_post);
		tv_photo = (TextView) view.findViewById(R.id.tv_photo);

		tv_point_header = (TextView) view.findViewById(R.id.tv_point_header);
		tv_post_header = (TextView) view.findViewById(R.id.tv_post_header);
		tv_photo_header = (TextView) view.findViewById(R.id.tv_photo_header);

		// Counts how many stats panels are visible. A separator is shown before a panel only when
		// an earlier panel is already visible. For example, with menus 18 and 16 available but 13
		// not: the leaderboard shows and tcount becomes 1, the social wall is skipped, then the
		// photo wall gets its separator because tcount is greater than 0, and tcount becomes 2.
		int tcount = 0;
		ll_leaderboard_count.setVisibility(View.GONE);
		ll_socialwall_count.setVisibility(View.GONE);
		ll_photowall_count.setVisibility(View.GONE);
		vw_leaderboard_sep.setVisibility(View.GONE);
		vw_photowall_sep.setVisibility(View.GONE);

		ll_leaderboard_count_header.setVisibility(View.GONE);
		ll_socialwall_count_header.setVisibility(View.GONE);
		ll_photowall_count_header.setVisibility(View.GONE);
		vw_leaderboard_sep_header.setVisibility(View.GONE);
		vw_photowall_sep_header.setVisibility(View.GONE);

		// Menu id 18's availability controls the leaderboard count panels.
		if(activity.databaseHandler.getMenuAvailablity(activity.util.currentevents.eventID, String.valueOf(18))){
			tcount += 1;
			ll_leaderboard_count.setVisibility(View.VISIBLE);
			ll_leaderboard_count_header.setVisibility(View.VISIBLE);
		}

		// Menu id 13 controls the social-wall panels. Their separator shows only when the
		// leaderboard is already visible.
		if(activity.databaseHandler.getMenuAvailablity(activity.util.currentevents.eventID, String.valueOf(13))){
			if (tcount > 0) {
				vw_leaderboard_sep.setVisibility(View.VISIBLE);
				vw_leaderboard_sep_header.setVisibility(View.VISIBLE);
			}
			tcount += 1;
			ll_socialwall_count.setVisibility(View.VISIBLE);
			ll_socialwall_count_header.setVisibility(View.VISIBLE);
		}

		// Menu id 16 controls the photo-wall panels. Their separator shows when either earlier
		// panel is visible.
		if(activity.databaseHandler.getMenuAvailablity(activity.util.currentevents.eventID, String.valueOf(16))){
			if (tcount > 0) {
				vw_photowall_sep.setVisibility(View.VISIBLE);
				vw_photowall_sep_header.setVisibility(View.VISIBLE);
			}
			tcount += 1;
			ll_photowall_count.setVisibility(View.VISIBLE);
			ll_photowall_count_header.setVisibility(View.VISIBLE);
		}

		ll_social_info = (LinearLayout) view.findViewById(R.id.ll_social_info);
		ll_social_info.setVisibility(View.GONE);
		ll_social_info_header = (LinearLayout) view.findViewById(R.id.ll_social_info_header);
		ll_social_info_header.setVisibility(View.GONE);
		// The whole stats strip stays hidden when no menu made a panel visible.
		if(tcount > 0){
			ll_social_info.setVisibility(View.VISIBLE);
			ll_social_info_header.setVisibility(View.VISIBLE);
		}

		// The profile block starts hidden and is shown only when the attendee has non-blank
		// profile HTML.
		attendee_profile_container = (LinearLayout) view.findViewById(R.id.attendee_profile_container);
		attendee_profile_container.setVisibility(View.GONE);

		tv_attende_description = (WebView) view.findViewById(R.id.tv_attende_description);

		// Catches taps on links inside the profile HTML. Returning true stops the WebView from
		// loading the link itself. Returning false, for any scheme not listed here, lets the
		// WebView load it inline.
		tv_attende_description.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean handled = false;

				// Web links open in an external app through ACTION_VIEW, so the profile page is
				// never replaced.
				if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
					handled = true;
				} else if (url.startsWith("mailto:")) {
					Activity activity = getActivity();
					if (activity != null) {
						MailTo mt = MailTo.parse(url);
						Intent i = ((MainHome_Activity) getActivity()).util.newEmailIntent(activity, mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc());
						activity.startActivity(i);
						view.reload();
						handled = true;
					}
				} else if (url.startsWith("tel:")) {
					// tel links open the dialer with the number filled in through ACTION_DIAL, so
					// no call starts without the user confirming.
					Intent tel = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					startActivity(tel);
					handled = true;
				}

				return handled;
			}
		});
		// A transparent background lets the activity branding show through the profile text. The
		// WebView draws with a software layer.
		tv_attende_description.setBackgroundColor(Color.TRANSPARENT);
		tv_attende_description.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);

		// UTF-8 here matches the charset passed to loadData for the profile HTML.
		tv_attende_description.getSettings().setDefaultTextEncodingName("utf-8");

		attendee_email_container = (LinearLayout) view.findViewById(R.id.attendee_email_container);
		iv_icon_email = (ImageView) view.findViewById(R.id.iv_icon_email);
		attendee_email_container_header = (LinearLayout) view.findViewById(R.id.attendee_email_container_header);
		iv_icon_email_header = (ImageView) view.findViewById(R.id.iv_icon_email_header);

		attendee_phone_container = (LinearLayout) view.findViewById(R.id.attendee_phone_container);
		iv_icon_phone = (ImageView) view.findViewById(R.id.iv_icon_phone);
		attendee_phone_container_header = (LinearLayout) view.findViewById(R.id.attendee_phone_container_header);
		iv_icon_phone_header = (ImageView) view.findViewById(R.id.iv_icon_phone_header);

		attendee_social_container = (LinearLayout) view.findViewById(R.id.attendee_social_container);
		attendee_social_container.setVisibility(View.GONE);
		iv_icon_linkedin = (ImageView) view.findViewById(R.id.iv_icon_linkedin);
		iv_icon_twitter = (ImageView) view.findViewById(R.id.iv_icon_twitter);
		iv_icon_facebook = (ImageView) view.findViewById(R.id.iv_icon_facebook);
		iv_icon_linkedin.setVisibility(View.GONE);
		iv_icon_twitter.setVisibility(View.GONE);
		iv_icon_facebook.setVisibility(View.GONE);
		// The social row appears when at least one of the three links is non-blank. Each icon is
		// then shown only for its own link.
		if (!UtilClass.isNullOrBlank(attendee.twitter) || !UtilClass.isNullOrBlank(attendee.linkedIn) || !UtilClass.isNullOrBlank(attendee.facebook) ){
			attendee_social_container.setVisibility(View.VISIBLE);	 			}
		if (!UtilClass.isNullOrBlank(attendee.linkedIn)) {
			iv_icon_linkedin.setVisibility(View.VISIBLE);
			attendee_social_container.setVisibility(View.VISIBLE);
		}
		if (!UtilClass.isNullOrBlank(attendee.twitter)) {
			iv_icon_twitter.setVisibility(View.VISIBLE);
			attendee_social_container.setVisibility(View.VISIBLE); 
		}
		if (!UtilClass.isNullOrBlank(attendee.facebook)) {
			iv_icon_facebook.setVisibility(View.VISIBLE);
			attendee_social_container.setVisibility(View.VISIBLE);
		}

		// The event's isSocialLinksEnabled set to FALSE hides the whole row, whatever links the
		// attendee has.
		if(((MainHome_Activity) getActivity()).util.currentevents.mEventSetting.isSocialLinksEnabled.equalsIgnoreCase("FALSE")){
			attendee_social_container.setVisibility(View.GONE);
		}

		iv_icon_linkedin.setOnClickListener(this);
		iv_icon_twitter.setOnClickListener(this);
		iv_icon_facebook.setOnClickListener(this);

		btnDate = (TextView) view.findViewById(R.id.btnDate);
		btnDate.setOnClickListener(this);
		btnDateBackView = view.findViewById(R.id.btnDateBackView);

		btnDate_header = (TextView) view.findViewById(R.id.btnDate_header);
		btnDate_header.setOnClickListener(this);
		btnDateBackView_header = view.findViewById(R.id.btnDateBackView_header);

		btnCategory = (TextView) view.findViewById(R.id.btnCategory);
		btnCategory.setOnClickListener(this);
		btnCatBackView = view.findViewById(R.id.btnCatBackView);

		btnCategory_header = (TextView) view.findViewById(R.id.btnCategory_header);
		btnCategory_header.setOnClickListener(this);
		btnCatBackView_header = view.findViewById(R.id.btnCatBackView_header);


		// Builds the shared UtilClass.userImages list that the image viewer pages through. It is
		// filled from the attendee's stored images, or failing that from attendee.attendeeImage.
		List<ProfileImage> userImg = activity.databaseHandler.getImagesForAttendeeByID( attendee.attendeeID ,((MainHome_Activity) getActivity()).util.currentevents.eventID);

		if(userImg != null && !userImg.isEmpty()){
			prflImgUrl = "";
			UtilClass.userImages.clear();
			// Every URL is added in database order. The one whose IsDefault is "1" becomes the
			// displayed image. With several defaults the last one wins, because the loop does not
			// stop. For example, with images a, b, c where only b is default: prflImgUrl is b and
			// profileImageIndex is 1.
			for (int i = 0; i < userImg.size(); i++) {

				ProfileImage profileImage = userImg.get(i);
				String ImgUrls = profileImage.ImageUrl;

				UtilClass.userImages.add(ImgUrls);


				if(profileImage.IsDefault.equalsIgnoreCase("1"))
				{
					prflImgUrl = profileImage.ImageUrl;
					profileImageIndex = i;
				}	
			}

			// With no default marked, the first image is used if its URL is non-blank, at index 0.
			if (UtilClass.isNullOrBlank(prflImgUrl))
			{
				ProfileImage profileImage = userImg.get(0);
				if(profileImage !=null)
				{
					if(!UtilClass.isNullOrBlank(profileImage.ImageUrl))
					{
						prflImgUrl = profileImage.ImageUrl;	
						profileImageIndex = 0;
					}
				}
			}
		}
		else
		{
			// With no stored images, the attendee's own image becomes a one-entry list at index 0.
			prflImgUrl = "";
			if(attendee !=null)
			{
				if(!UtilClass.isNullOrBlank(attendee.attendeeImage))
				{
					UtilClass.userImages.clear();
					prflImgUrl = attendee.attendeeImage;	
					UtilClass.userImages.add(prflImgUrl);
					profileImageIndex = 0; 
				}
			}		
		}

		// Round placeholder shown when there is no image or it fails to load. A 270 px corner
		// radius turns any view up to 540 px across into a circle or pill. The same drawable
		// instance backs both placeholders, coloured with the branding icon background.
		GradientDrawable shape = new GradientDrawable();
		shape.setCornerRadius(270);
		shape.setColor(activity.util.currentevents.Branding.getIconback());
		txt_noimg.setBackground(shape);
		txt_noimg.setVisibility(View.GONE);

		txt_noimg_header.setBackground(shape);
		txt_noimg_header.setVisibility(View.GONE);

		String lname = "";	

		if(attendee != null){

			// The name order comes from the event's NameDisplayFormat setting. "1" gives last then
			// first, and "2" gives first then last. For example, first name Ana and last name
			// Silva with "1" gives "Silva Ana". Any other value leaves the name views empty and
			// the placeholder initials unset.
			String displayFormat = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"), ((MainHome_Activity) getActivity()).util.currentevents.eventID);					   	

			if(displayFormat.equalsIgnoreCase("1")){
				lname = attendee.lastName + " " + attendee.firstName ;

				txt_noimg.setText(UtilClass.manipulateStringNoImage(attendee.lastName, attendee.firstName));
				txt_noimg_header.setText(UtilClass.manipulateStringNoImage(attendee.lastName, attendee.firstName));
			}else if(displayFormat.equalsIgnoreCase("2")){
				lname = attendee.firstName + " " + attendee.lastName ;

				txt_noimg.setText(UtilClass.manipulateStringNoImage(attendee.firstName, attendee.lastName));
				txt_noimg_header.setText(UtilClass.manipulateStringNoImage(attendee.firstName, attendee.lastName));

			}
			tv_attende_name.setText(lname);
			tv_attende_name_header.setText(lname);

			if (!UtilClass.isNullOrBlank(attendee.designation)){
				// HTML is stripped from the designation through removeHTML. The company is shown
				// as stored.
				tv_attende_desig.setText(UtilClass.removeHTML(attendee.designation));
				tv_attende_desig.setVisibility(View.VISIBLE);
				tv_attende_desig_header.setText(UtilClass.removeHTML(attendee.designation));
				tv_attende_desig_header.setVisibility(View.VISIBLE);
			}

			if (!UtilClass.isNullOrBlank(attendee.company)){
				tv_attende_company.setText(attendee.company);
				tv_attende_company.setVisibility(View.VISIBLE);
				tv_attende_company_header.setText(attendee.company);
				tv_attende_company_header.setVisibility(View.VISIBLE);
			}

			// The comma appears only when both designation and company are shown, so a lone value
			// never has a trailing comma.
			if (!UtilClass.isNullOrBlank(attendee.designation) && !UtilClass.isNullOrBlank(attendee.company)){
				comma.setVisibility(View.VISIBLE);
				comma_header.setVisibility(View.VISIBLE);
			}

			if (!UtilClass.isNullOrBlank(attendee.profile)){
				attendee_profile_container.setVisibility(View.VISIBLE);

				// The profile is rendered as HTML with an explicit UTF-8 charset, so non-ASCII
				// text is not misread.
				tv_attende_description.loadData(attendee.profile, "text/html; charset=utf-8", "utf-8"); 			

			}

			// An attendee's own email opt-out wins over event settings. Otherwise the email row
			// shows only when the event allows emails and the address is non-blank. If the event
			// allows emails but the address is blank, the row keeps its layout state and gets no
			// listener.
			if(attendee.isEmailDisabled.trim().equalsIgnoreCase("true")){
				attendee_email_container.setVisibility(View.GONE);
				iv_icon_email.setAlpha(100);

				attendee_email_container_header.setVisibility(View.GONE);
				iv_icon_email_header.setAlpha(100);

			}else if(util.currentevents.mEventSetting.isShowEmailEnabled.equalsIgnoreCase("true")){
				if (!UtilClass.isNullOrBlank(attendee.email)) {
					attendee_email_container.setVisibility(View.VISIBLE);
					iv_icon_email.setAlpha(255);
					attendee_email_container.setOnClickListener(this);

					attendee_email_container_header.setVisibility(View.VISIBLE);
					iv_icon_email_header.setAlpha(255);
					attendee_email_container_header.setOnClickListener(this);
				}
			}else{
				attendee_email_container.setVisibility(View.GONE);
				iv_icon_email.setAlpha(100);

				attendee_email_container_header.setVisibility(View.GONE);
				iv_icon_email_header.setAlpha(100);
			}

			// Phone icons are full opacity with a call listener when a number exists, and dimmed
			// with no listener otherwise.
			if (!UtilClass.isNullOrBlank(attendee.phone)) {
				attendee_phone_container.setVisibility(View.VISIBLE);
				iv_icon_phone.setAlpha(255);
				attendee_phone_container.setOnClickListener(this);

				attendee_phone_container_header.setVisibility(View.VISIBLE);
				iv_icon_phone_header.setAlpha(255);
				attendee_phone_container_header.setOnClickListener(this);

			}else{
				attendee_phone_container.setVisibility(View.VISIBLE);
				iv_icon_phone.setAlpha(100);
				attendee_phone_container.setOnClickListener(null);

				attendee_phone_container_header.setVisibility(View.VISIBLE);
				iv_icon_phone_header.setAlpha(100);
				attendee_phone_container_header.setOnClickListener(null);
			}

			// The body phone row is then hidden and shown again only when isShowPhoneNumberEnabled
			// is TRUE. Only the body row follows this event setting; the header twin keeps the
			// visibility set above.
			attendee_phone_container.setVisibility(View.GONE);

			if(util.currentevents.mEventSetting.isShowPhoneNumberEnabled.equalsIgnoreCase("TRUE")){
				attendee_phone_container.setVisibility(View.VISIBLE);
			}	

			// While loading, the spinner replaces the image. On failure the initials placeholder
			// shows instead, and on success the image returns. The spinner percentage is 100 ×
			// current / total. For example, 3000 of 12000 bytes gives 25. If total is 0, the float
			// division gives NaN or infinity, Math.round turns these into 0 or Integer.MAX_VALUE,
			// and ProgressBar clamps the value to its range.
			if(prflImgUrl!= null && prflImgUrl.trim().length()>0){
				imageLoader.displayImage(prflImgUrl, iv_attendeimage, options,
						new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri,
							View view) {
						spinner.setVisibility(View.VISIBLE);
						iv_attendeimage.setVisibility(View.GONE);

					}

					@Override
					public void onLoadingFailed(
							String imageUri, View view,
							FailReason failReason) {
						spinner.setVisibility(View.GONE);
						iv_attendeimage.setVisibility(View.GONE);
						txt_noimg.setVisibility(View.VISIBLE);

					}

					@Override
					public void onLoadingComplete(
							String imageUri, View view,
							Bitmap loadedImage) {
						spinner.setVisibility(View.GONE);
						iv_attendeimage.setVisibility(View.VISIBLE);

					}
				}, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(
							String imageUri, View view, int current,
							int total) {
						spinner.setProgress(Math.round(100.0f * current / total));
					}
				});

				// A tap opens the full-screen viewer at profileImageIndex. IMAGEPATH holds the
				// full-size path that util derives from attendeeImage, or the raw attendeeImage
				// when that path is blank. The viewer opens only when attendeeImage is non-blank,
				// even when database images exist. Only this body image sends the "View Image"
				// analytics event.
				iv_attendeimage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						Bundle args = new Bundle();
						MyApplication.setGATracking(getActivity(), "Attendee", attendee.attendeeName, "View Image", null);
						String fullimagePath = ((MainHome_Activity) getActivity()).util
								.getfullImagePath(attendee.attendeeImage);

						if (!UtilClass
								.isNullOrBlank(fullimagePath)) {
							args.putString(
									"IMAGEPATH",
									fullimagePath);

						} else {
							args.putString(
									"IMAGEPATH",
									attendee.attendeeImage);
						}

						if (!UtilClass
								.isNullOrBlank(attendee.attendeeImage)) {



							UsersProfileImageViewFragment mUsersProfileImageViewFragment = new UsersProfileImageViewFragment();
							args.putInt("currentIndex", profileImageIndex);
							mUsersProfileImageViewFragment
							.setArguments(args);
							((MainHome_Activity) getActivity()).util
							.startFragment(
									AttendesDetail_Fragment.this,
									mUsersProfileImageViewFragment,
									"mUsersProfileImageViewFragment",
									true);
						}
					}



				});


			}else{
				// With no image URL at all, the initials placeholder is shown straight away and no
				// load starts.
				iv_attendeimage.setVisibility(View.GONE);
				txt_noimg.setVisibility(View.VISIBLE);

			}

			// Same load, placeholder and viewer logic as the body image, applied to the header
			// copies with their own spinner and placeholder.
			if(prflImgUrl!= null && prflImgUrl.trim().length()>0){
				imageLoader.displayImage(prflImgUrl, iv_attendeimage_header, options,
						new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri,
							View view) {
						spinner_header.setVisibility(View.VISIBLE);
						iv_attendeimage_header.setVisibility(View.GONE);

					}

					@Override
					public void onLoadingFailed(
							String imageUri, View view,
							FailReason failReason) {
						spinner_header.setVisibility(View.GONE);
						iv_attendeimage_header.setVisibility(View.GONE);
						txt_noimg_header.setVisibility(View.VISIBLE);

					}

					@Override
					public void onLoadingComplete(
							String imageUri, View view,
							Bitmap loadedImage) {
						spinner_header.setVisibility(View.GONE);
						iv_attendeimage_header.setVisibility(View.VISIBLE);

					}
				}, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(
							String imageUri, View view, int current,
							int total) {
						spinner_header.setProgress(Math.round(100.0f * current / total));
					}
				});

				iv_attendeimage_header.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						Bundle args = new Bundle();

						String fullimagePath = ((MainHome_Activity) getActivity()).util
								.getfullImagePath(attendee.attendeeImage);

						if (!UtilClass
								.isNullOrBlank(fullimagePath)) {
							args.putString(
									"IMAGEPATH",
									fullimagePath);

						} else {
							args.putString(
									"IMAGEPATH",
									attendee.attendeeImage);
						}

						if (!UtilClass
								.isNullOrBlank(attendee.attendeeImage)) {



							UsersProfileImageViewFragment mUsersProfileImageViewFragment = new UsersProfileImageViewFragment();
							args.putInt("currentIndex", profileImageIndex);
							mUsersProfileImageViewFragment
							.setArguments(args);
							((MainHome_Activity) getActivity()).util
							.startFragment(
									AttendesDetail_Fragment.this,
									mUsersProfileImageViewFragment,
									"mUsersProfileImageViewFragment",
									true);
						}
					}



				});


			}else{
				iv_attendeimage_header.setVisibility(View.GONE);
				txt_noimg_header.setVisibility(View.VISIBLE);

			}


			activity.databaseHandler.open();

			String bookmarkStr = activity.databaseHandler.getBookmarkByEntityID(activity.util.currentevents.eventID,
					"5", activity.util.user.userID);

			if (bookmarkStr != null
					&& bookmarkStr.trim().length() > 0) {
				String[] bookmarkIds = bookmarkStr.split(",");
				for (String bookmarkId : bookmarkIds) {
					if (bookmarkId.equalsIgnoreCase(attendee.attendeeID)) {
						break;
					}
				}
			}
		}

		// The message rows stay visible in every case. They are enabled, with a listener and full
		// opacity, only when the attendee has not disabled messages ("false") and menu 14 is
		// available. Otherwise they are dimmed and their listener is removed, so taps do nothing.
		sendmessageContainer = (LinearLayout) view.findViewById(R.id.ll_sendmessage_cont);
		iv_icon_sendmessage = (ImageView) view.findViewById(R.id.iv_icon_sendmessage);
		sendmessageContainer_header = (LinearLayout) view.findViewById(R.id.ll_sendmessage_cont_header);
		iv_icon_sendmessage_header = (ImageView) view.findViewById(R.id.iv_icon_sendmessage_header);

		if(attendee.isMessageDisabled.trim().equalsIgnoreCase("false") && activity.databaseHandler.getMenuAvailablity(activity.util.currentevents.eventID, String.valueOf(14))){
			sendmessageContainer.setVisibility(View.VISIBLE);
			sendmessageContainer.setOnClickListener(this);
			iv_icon_sendmessage.setAlpha(255);

			sendmessageContainer_header.setVisibility(View.VISIBLE);
			sendmessageContainer_header.setOnClickListener(this);
			iv_icon_sendmessage_header.setAlpha(255);
		}else{
			sendmessageContainer.setVisibility(View.VISIBLE);
			sendmessageContainer.setOnClickListener(null);
			iv_icon_sendmessage.setAlpha(100);

			sendmessageContainer_header.setVisibility(View.VISIBLE);
			sendmessageContainer_header.setOnClickListener(null);
			iv_icon_sendmessage_header.setAlpha(100);
		}

		String FROM_MAtching = "";

		// First build: the arguments are read and cached. A non-empty FROM_MAtching switches the
		// list to keywords shared with that id. A "tabSeleted" entry restores that tab and sets
		// isAnotherTab.
		if(bundle==null)
		{

			bundle = getArguments();
			if(bundle != null && bundle.containsKey("FROM_MAtching"))
			{
				if(bundle.getString("FROM_MAtching") !=null && bundle.getString("FROM_MAtching").length()>0){
					FROM_MAtching = bundle.getString("FROM_MAtching");
				}

				if(bundle != null && bundle.containsKey("tabSeleted"))
				{
					isAnotherTab= true;
					selectedTab = (bundle.getInt("tabSeleted"));
				}	

			}
			else if(bundle != null && bundle.containsKey("tabSeleted"))
			{
				isAnotherTab= true;
				selectedTab = (bundle.getInt("tabSeleted"));

			}
		}

		else
		{
			// Later rebuilds reuse the cached bundle. In this branch "tabSeleted" is read only
			// when FROM_MAtching is absent. Otherwise selectedTab and isAnotherTab keep whatever
			// values the fragment already holds.
			if(bundle != null && bundle.containsKey("FROM_MAtching"))
			{
				if(bundle.getString("FROM_MAtching") !=null && bundle.getString("FROM_MAtching").length()>0){
					FROM_MAtching = bundle.getString("FROM_MAtching");
				}
			}
			else if(bundle != null && bundle.containsKey("tabSeleted"))
			{
				isAnotherTab= true;
				selectedTab = (bundle.getInt("tabSeleted"));
			}
		}

		// Opened here and closed after the count queries. Every query in between, including the
		// call inside matcheKeyWords, needs it open.
		databaseHandler = DataBaseHandler.getInstance(getActivity());
		databaseHandler.open();
		meetingConfigurationAttendee = databaseHandler.getMeetingConfigurationAttendee(util.currentevents.eventID);
		View vw = LayoutInflater.from(getActivity()).inflate(R.layout.match_making_item_composer_header,lstattendView, false);
		vw.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());


if(FROM_MAtching.length()>0)
{
	// With a comparison id, the categories are built from the keywords the current user and that
	// id have in common.
	lstattendView.setAdapter(new MatchMakingCatAdapter(this, databaseHandler.getMatchedAllAttendeeCatWithHeader(activity.util.currentevents.eventID, matcheKeyWords(FROM_MAtching)),null));
}
else
{
	// Without one, the attendee's own keywords are used. The list is split on commas with any
	// surrounding whitespace removed, so "AI , Cloud,IoT" becomes AI, Cloud and IoT. With no row
	// found, the list is empty.
	ArrayList<MatchingAttendees> mySelf = databaseHandler.getMySelfForKeywords(activity.util.currentevents.eventID, attendee.attendeeID, attendee.attendeeID);

	if(mySelf.size()>0)
	{
	   keys =  	new ArrayList<String>(Arrays.asList(mySelf.get(0).keywords.split("\\s*,\\s*")));
	}

	else
	{
		keys =  	new ArrayList<String>();
	}

	lstattendView.setAdapter(new MatchMakingCatAdapter(this, databaseHandler.getMatchedAllAttendeeCatWithHeader(activity.util.currentevents.eventID, keys),null));

}
// The leaderboard and both counts are loaded while the handler is open. The close that follows
// means later reads must go through activity.databaseHandler.
leaderList = databaseHandler.getAllGameLeader(util.currentevents.eventID);
social_count = String.valueOf(databaseHandler.getAllSocialWallPostbyUserId(attendee.attendeeID, util.currentevents.eventID));
photo_count = String.valueOf(databaseHandler.getAllPhotobyUserId(attendee.attendeeID, util.currentevents.eventID));
databaseHandler.close();
// getUserScore returns "0" when the attendee has no leaderboard entry.
tv_leaderboard_point.setText(getUserScore());
tv_socialwall_point.setText(social_count);
tv_photowall_point.setText(photo_count);

tv_leaderboard_point_header.setText(getUserScore());
tv_socialwall_point_header.setText(social_count);
tv_photowall_point_header.setText(photo_count);

// Singular labels are used only when the text is exactly "1". A value such as "01" or "1.0" gets
// the plural form.
if (tv_leaderboard_point.getText().toString().equals("1")){
	tv_point.setText("POINT");
	tv_point_header.setText("POINT");
}else{
	tv_point.setText("POINTS");
	tv_point_header.setText("POINTS");
}

if (tv_socialwall_point.getText().toString().equals("1")){
	tv_post.setText("POST");
	tv_post_header.setText("POST");
}else{
	tv_post.setText("POSTS");
	tv_post_header.setText("POSTS");
}

if (tv_photowall_point.getText().toString().equals("1")){
	tv_photo.setText("PHOTO");
	tv_photo_header.setText("PHOTO");
}else{
	tv_photo.setText("PHOTOS");
	tv_photo_header.setText("PHOTOS");
}

// A category row opens the list of attendees matched on that row's Keyword. isAnotherTab is set
// first so that, when this fragment's view is rebuilt on return, selectedTab, normally 2, is
// restored instead of being reset to tab 1.
lstattendView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	@Override
	public void onItemClick(AdapterView<?> adapterview, View v,
			int position, long id) {



		if(position >-1)
		{
			isAnotherTab = true;
			// the list has one header view, so adapter items are shifted by one
			MatchCategoryCollection mMatchCategoryCollection = (MatchCategoryCollection) lstattendView.getAdapter().getItem(position -1);
			if(mMatchCategoryCollection !=null)
			{
				System.out.println("----------MatchCategoryCollection:-----" + mMatchCategoryCollection.toString() +" position " + position);
				MatcheAttendesList_Fragment matched_attendelist_Fragment = new MatcheAttendesList_Fragment();

				Bundle bndl = new Bundle();

				bndl.putString("Keyword", mMatchCategoryCollection.Keyword);
				activity.util.startFragment(AttendesDetail_Fragment.this, matched_attendelist_Fragment, "MatcheAttendesList_Fragment", bndl);	



			}

		} }

});
// With a meeting configuration and a non-blank AttendeeLabIcon, the activation end is parsed as
// "dd/MM/yyyy hh:mm a", a 12-hour time with an AM/PM marker such as "05:30 PM". The rows are fully
// opaque while that moment is still ahead, and dimmed but left in their layout visibility once it
// has passed. A blank icon hides both rows.
if(meetingConfigurationAttendee != null){
	if(!UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon)){
		currentDateTime = System.currentTimeMillis();
		attendeeEndDt = UtilClass.convertDateIntoMiliSec(meetingConfigurationAttendee.ActivationEndDate+" "+meetingConfigurationAttendee.ActivationEndTime, "dd/MM/yyyy hh:mm a"); 

		if(attendeeEndDt > currentDateTime){
			ll_meeting.setVisibility(View.VISIBLE);
			icon_meeting.setAlpha(255);
			ll_meeting_header.setVisibility(View.VISIBLE);
			icon_meeting_header.setAlpha(255);
		}else{
			icon_meeting.setAlpha(100);
			icon_meeting_header.setAlpha(100);
		}
	}else{
		ll_meeting.setVisibility(View.GONE);
		ll_meeting_header.setVisibility(View.GONE);
	}
}

// The listeners are attached even when the rows are hidden or dimmed. The tap handler checks the
// activation time again before opening the date chooser.
ll_meeting.setOnClickListener(this);
ll_meeting_header.setOnClickListener(this);

// The header colour is set after the layout is built, because branding looks the header up in the
// activity.
branding(view);

// Records a view of this attendee under action type "12".
activity.util.registerUserAction(activity, "12",attendee.attendeeID);

// initialize must run after the bookmark icons have been found, because it sets their drawables.
initialize();


MyApplication.setScreenNameGa((MainHome_Activity) getActivity(),"Attendees Info-General");
FlurryAgent.logEvent(activity.util.currentevents.eventName+":-Attendee : "+ attendee.attendeeID);


// The tab is applied last, once every view it toggles exists. A fresh open with no tab argument
// always lands on tab 1.
if(isAnotherTab)
{
	setTab(selectedTab);
}
else
{
	selectedTab =1;
	setTab(selectedTab);
}
return view;


	}


	/**
	 * Returns the TotalScore text of the first leaderboard row whose UserID matches the attendee's
	 * id, ignoring case. It returns "0" when the list is null, empty or has no match. For example,
	 * rows for users 7 and 9 with attendee 9 give row 9's score unchanged.
	 */
	private String getUserScore() {
		String score = "0";

		if(leaderList != null && !leaderList.isEmpty()) {
			for(GameLeader mGameLeader : leaderList) {

				if(mGameLeader != null && mGameLeader.UserID.equalsIgnoreCase(attendee.attendeeID)) {
					score = mGameLeader.TotalScore;
					break;
				}
			}
		}
		return score;
	}

	/**
	 * Returns the keywords shared by the first two rows that getMySelfForKeywords finds for the
	 * current user and compareId. The order follows the first row, and duplicates in it are kept.
	 * For example, "Java, Cloud, AI" against "AI,Java" gives Java then AI. Fewer than two rows, or
	 * a blank keyword string in either, gives an empty list. It uses the fragment's handler, so it
	 * must run while that handler is open.
	 */
	private ArrayList<String> matcheKeyWords(String compareId) {

		ArrayList<String> list = new ArrayList<String>();

		ArrayList<MatchingAttendees> mMatchingAttendees  = databaseHandler.getMySelfForKeywords(activity.util.currentevents.eventID, activity.util.currentevents.userId, compareId);

		ArrayList<String> list1 = null;
		ArrayList<String> list2 = null;

		if(mMatchingAttendees !=null)
		{
			if(mMatchingAttendees.size()>=2)
			{
				if(!UtilClass.isNullOrBlank(mMatchingAttendees.get(0).keywords))
				{
					list1 = new ArrayList<String>(Arrays.asList(mMatchingAttendees.get(0).keywords.split("\\s*,\\s*")));
				}

				if(!UtilClass.isNullOrBlank(mMatchingAttendees.get(1).keywords))
				{
					list2 = new ArrayList<String>(Arrays.asList(mMatchingAttendees.get(1).keywords.split("\\s*,\\s*")));
				}

				if(list1 !=null)
				{
					for( String str: list1)
					{
						if(list2!=null)
						{
							if(list2.contains(str))
							{
								list.add(str);
							}
						}
					}
				}
			}	
		}	

		return list;
	}


	/**
	 * Tab 1 shows the profile scroll view and hides the category list. Tab 2 does the reverse. In
	 * tab 1 the category button's back view is visible and the date one is hidden, and tab 2 swaps
	 * them. Both buttons and both twins get the header-bar colour. Any other value changes
	 * nothing.
	 */
	void	setTab(int tabType) {


		if(tabType==1)
		{
			sv_attende_detailcont.setVisibility(View.VISIBLE);
			lstattendView.setVisibility(View.GONE);
			include_attendee_profile_new.setVisibility(View.VISIBLE);

			btnDate.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
			btnCategory.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
			btnCatBackView.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
			btnDateBackView.setVisibility(View.GONE);
			btnCatBackView.setVisibility(View.VISIBLE);

			btnDate_header.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
			btnCategory_header.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
			btnCatBackView_header.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
			btnDateBackView_header.setVisibility(View.GONE);
			btnCatBackView_header.setVisibility(View.VISIBLE);

		}
		else if (tabType == 2) {
			sv_attende_detailcont.setVisibility(View.GONE);
			lstattendView.setVisibility(View.VISIBLE);
			include_attendee_profile_new.setVisibility(View.GONE);


			btnDate.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
			btnCategory.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
			btnDateBackView.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
			btnDateBackView.setVisibility(View.VISIBLE);
			btnCatBackView.setVisibility(View.GONE);

			btnDate_header.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
			btnCategory_header.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
			btnDateBackView_header.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
			btnDateBackView_header.setVisibility(View.VISIBLE);
			btnCatBackView_header.setVisibility(View.GONE);
		}


	}


	/**
	 * Opens the activity's handler, checks whether this attendee is bookmarked under entity type
	 * "5" for the current user, sets both bookmark icons to match, and closes the handler again.
	 */
	void initialize() {

		activity.databaseHandler.open();
		if (activity.databaseHandler.getBookmarkByEntityIDInstanceID(
				activity.util.currentevents.eventID, "5",
				activity.util.user.userID, attendee.attendeeID)) {
			iv_bkmrk.setImageResource(R.drawable.bookmark_slct);
			iv_bkmrk_header.setImageResource(R.drawable.bookmark_slct);
		} else {
			iv_bkmrk.setImageResource(R.drawable.bookmark_n);
			iv_bkmrk_header.setImageResource(R.drawable.bookmark_n);
		}
		activity.databaseHandler.close();

	}

	/**
	 * Function to Makecall when we click in call
	 * 
	 */
	protected void makeCall() {
		// Records the analytics event before trying the call, so the event is logged even if no
		// app can place the call.
		MyApplication.setGATracking(getActivity(), "Attendee", attendee.attendeeName, "Call", null);

		// ACTION_CALL places the call directly, unlike the dialer used for tel links in the
		// profile. NEW_TASK starts the phone app in its own task.
		Intent phoneIntent = new Intent(Intent.ACTION_CALL);
		phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		phoneIntent.setData(Uri.parse("tel:" + attendee.phone));
		try {
			startActivity(phoneIntent);
		} catch (android.content.ActivityNotFoundException ex) {
			Toast.makeText(getActivity(),
					R.string.call_failed,
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Body controls and their header twins lead to the same actions. Each case reads the fields
	 * set up in onCreateView, so taps are valid only after the view is built.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnCategory:
			// Switching happens only when the tab actually changes, so repeated taps do not re-log
			// the analytics screen.
			if(selectedTab!=2)
			{
				selectedTab =2;
				setTab(selectedTab);
				MyApplication.setScreenNameGa((MainHome_Activity) getActivity(),"Attendees Info-Tags");
			}

			break;

		// Sends a mail intent with only the trimmed recipient filled in and shows it through a
		// chooser. When no app can handle it, a toast appears instead.
		case R.id.attendee_email_container_header:
			try{
				final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("plain/text");
				emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{attendee.email.trim()});
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
				emailIntent.putExtra(Intent.EXTRA_TEXT, "");
				startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			} catch (android.content.ActivityNotFoundException ex) {
				Toast.makeText(getActivity(),
						R.string.no_email_client,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.attendee_phone_container_header:
			makeCall();
			break;
		case R.id.ll_addtomycontact_header:
			addToContact();
			break;
		// When IsNewMeeting is TRUE, the shared meeting date list is cleared and the date chooser
		// opens with TYPE "Attendee", but only while the activation end is later than the time
		// captured during onCreateView. Otherwise a toast appears. When IsNewMeeting is anything
		// else, Meeting_Fragment opens. Analytics are logged on every path.
		case R.id.ll_meeting_header:
			if(meetingConfigurationAttendee.IsNewMeeting.equalsIgnoreCase("TRUE")){
				UtilClass.mMeetingDateList.clear();
				Bundle bundle = new Bundle();
				bundle.putString("TYPE", "Attendee");

				if(attendeeEndDt > currentDateTime){
					MeetingDateChooserFragment meetingDateChooserFragment = new MeetingDateChooserFragment();
					activity.util.startFragment(this, meetingDateChooserFragment, "meetingDateChooserFragment", bundle);
				}else{
					Toast.makeText(getActivity(), "Date Time is not available", Toast.LENGTH_SHORT).show();
				}
			}else{
				Meeting_Fragment meeting_Fragment = new Meeting_Fragment();
				activity.util.startFragment(this, meeting_Fragment, "meeting_Fragment");
			}
			MyApplication.setGATracking(getActivity(), "Meeting", "Meeting", "Setup", null);
		break;
		case R.id.ll_sendmessage_cont_header:
			sendMessage();
			break;
		case R.id.iv_bkmrk_header:
			bookmark();
			break;
		case R.id.ll_leaderboard_count_header:
		{
			Games_LeaderboardFragment mGames_LeaderboardFragment = new Games_LeaderboardFragment();
			activity.util.startFragment(AttendesDetail_Fragment.this, mGames_LeaderboardFragment, "Games_LeaderboardFragment");
			break;
		}
		case R.id.ll_socialwall_count_header:
		{
			SocialWall_Fragment mSocialWall_Fragment = new SocialWall_Fragment();
			activity.util.startFragment(AttendesDetail_Fragment.this, mSocialWall_Fragment, "mSocialWall_Fragment");
			break;
		}
		case R.id.ll_photowall_count_header:
		{
			PhotoWallGrid_Fragment mPhotoWallGrid_Fragment = new PhotoWallGrid_Fragment();
			activity.util.startFragment(AttendesDetail_Fragment.this, mPhotoWallGrid_Fragment, "PhotoWallGrid_Fragment");
			break;
		}
		case R.id.btnDate_header:
			if(selectedTab!=1)
			{
				selectedTab =1;
				setTab(selectedTab);
				MyApplication.setScreenNameGa((MainHome_Activity) getActivity(),"Attendees Info-General");
			}
			break;
		case R.id.iv_icon_facebook:
		{
			String facebookurl = attendee.facebook.trim();

			if (!UtilClass.isNullOrBlank(facebookurl) && (facebookurl.startsWith("http://") || facebookurl.startsWith("https://"))) {

				if (UtilClass.isNetworkAvailable(getActivity())) {

					Bundle bndfacebook = new Bundle();
					bndfacebook.putString("URL", facebookurl);
					bndfacebook.putString("txt_title", "Facebook");
					activity.util.startFragment(AttendesDetail_Fragment.this, new WebFragment(), "AttendeDetail_Fragment", bndfacebook);

				} else {
					Toast.makeText(getActivity(), R.string.nonet,Toast.LENGTH_SHORT).show();
				}
			} else {
				// In-valid URL
				Toast.makeText(getActivity(), R.string.invalid_url,
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case R.id.iv_icon_twitter:
		{
			String twitterurl = attendee.twitter.trim();

			if (!UtilClass.isNullOrBlank(twitterurl) && (twitterurl.startsWith("http://") || twitterurl.startsWith("https://"))) {

				if (UtilClass.isNetworkAvailable(getActivity())) {
					Bundle bnd = new Bundle();
					bnd.putString("URL", twitterurl);
					bnd.putString("txt_title", "Twitter");
					activity.util.startFragment(AttendesDetail_Fragment.this, new WebFragment(), "AttendeDetail_Fragment", bnd);

				} else {
					Toast.makeText(getActivity(), R.string.nonet,Toast.LENGTH_SHORT).show();
				}
			} else {
				// In-valid URL
				Toast.makeText(getActivity(), R.string.invalid_url,
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case R.id.iv_icon_linkedin:
		{
			String linkedinurl = attendee.linkedIn.trim();

			if (!UtilClass.isNullOrBlank(linkedinurl) && (linkedinurl.startsWith("http://") || linkedinurl.startsWith("https://"))) {

				if (UtilClass.isNetworkAvailable(getActivity())) {

					Bundle bndlinkedin = new Bundle();
					bndlinkedin.putString("URL", linkedinurl);
					bndlinkedin.putString("txt_title", "LinkedIn");
					activity.util.startFragment(AttendesDetail_Fragment.this, new WebFragment(), "AttendeDetail_Fragment", bndlinkedin);

				} else {
					Toast.makeText(getActivity(), R.string.nonet,Toast.LENGTH_SHORT).show();
				}
			} else {
				// In-valid URL
				Toast.makeText(getActivity(), R.string.invalid_url,Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case R.id.attendee_email_container:
			try{
				final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("plain/text");
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{attendee.email.trim()});
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
				startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			} catch (android.content.ActivityNotFoundException ex) {
				Toast.makeText(getActivity(),
						R.string.no_email_client,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.attendee_phone_container:
			makeCall();
			break;
		case R.id.ll_addtomycontact:
			addToContact();
			break;
		case R.id.ll_meeting:
			if(meetingConfigurationAttendee.IsNewMeeting.equalsIgnoreCase("TRUE")){
				UtilClass.mMeetingDateList.clear();
				Bundle bundle = new Bundle();
				bundle.putString("TYPE", "Attendee");

				if(attendeeEndDt > currentDateTime){
					MeetingDateChooserFragment meetingDateChooserFragment = new MeetingDateChooserFragment();
					activity.util.startFragment(this, meetingDateChooserFragment, "meetingDateChooserFragment", bundle);
				}else{
					Toast.makeText(getActivity(), "Date Time is not available", Toast.LENGTH_SHORT).show();
				}
			}else{
				Meeting_Fragment meeting_Fragment = new Meeting_Fragment();
				activity.util.startFragment(this, meeting_Fragment, "meeting_Fragment");
			}
			MyApplication.setGATracking(getActivity(), "Meeting", "Meeting", "Setup", null);
		break;
		case R.id.ll_sendmessage_cont:
			sendMessage();
			break;
		case R.id.iv_bkmrk:
			bookmark();
			break;
		case R.id.ll_leaderboard_count:
		{
			Games_LeaderboardFragment mGames_LeaderboardFragment = new Games_LeaderboardFragment();
			activity.util.startFragment(AttendesDetail_Fragment.this, mGames_LeaderboardFragment, "Games_LeaderboardFragment");
			break;
		}
		case R.id.ll_socialwall_count:
		{
			SocialWall_Fragment mSocialWall_Fragment = new SocialWall_Fragment();
			activity.util.startFragment(AttendesDetail_Fragment.this, mSocialWall_Fragment, "mSocialWall_Fragment");
			break;
		}
		case R.id.ll_photowall_count:
		{
			PhotoWallGrid_Fragment mPhotoWallGrid_Fragment = new PhotoWallGrid_Fragment();
			activity.util.startFragment(AttendesDetail_Fragment.this, mPhotoWallGrid_Fragment, "PhotoWallGrid_Fragment");
			break;
		}

		case R.id.btn_home:
			activity.toggle();
			break;

		// After the login dialog completes, the current label text picks the branch: remove when
		// it shows the remove-from-interest caption, add otherwise. Both branches send the same
		// four arguments to BookmarkTask. They differ only in how the local database and the
		// labels change on success.
		case R.id.ll_addtomyinterest:

			if (attendee != null) {
				activity.showLoginDialog(new ProcessTask() {

					@Override
					public void completeTask() {
						String accessToken = null;
						//check for user logged in.
						if (activity.util.user != null && activity.util.user.userID.trim().length() > 0) {
							accessToken = activity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
						}
						if (txt_addtomyinterest.getText().toString().equalsIgnoreCase(getResources().getString(R.string.sessioninfo_icon_removefrommyinterest_title))) {

							BookmarkTask bkTask = new BookmarkTask(getActivity(), accessToken, new CompleteTask() {

								@Override
								public void completeTask(Object obj) {
									// The reply arrives after a network round trip. isAdded stops
									// it from touching resources or toasting once the fragment has
									// left its activity.
									if (isAdded() && obj instanceof ParseBookmark) {
										ParseBookmark parser = (ParseBookmark) obj;
										if (!UtilClass.isNullOrBlank(parser.statusCode)) {
											int status = Integer.parseInt(parser.statusCode);
											// In this task a status of 0 or below means success.
											// The key list from the server, or an empty string, is
											// stored as the bookmark record before the label
											// flips.
											if (status <= 0) {
												try {
													activity.databaseHandler.open();
													String speakerKeys = parser.userKeys;
													if (speakerKeys == null) {
														speakerKeys = "";
													}
													activity.databaseHandler.insertBookmark(
															activity.util.currentevents.eventID, "5",
															speakerKeys, activity.util.user.userID);
													txt_addtomyinterest
													.setText(getResources()
															.getString(R.string.sessioninfo_icon_addtomyinterest_title));

													iv_icon_addtomyinterest
													.setImageResource(R.drawable.add_to_my_interest);

													Toast.makeText(getActivity(), R.string.remove_interest,
															Toast.LENGTH_SHORT).show();
												} catch (SQLException e) {
													e.printStackTrace();
												} finally {
													if (activity.databaseHandler != null) {
														activity.databaseHandler.close();
													}
												}
											} else {
												// A positive status, or a missing one, only shows
												// the server message when it is non-blank. Local
												// state is left as it was.
												if (parser.message != null && parser.message.trim().length() > 0)
													Toast.makeText(getActivity(), parser.message, Toast.LENGTH_SHORT).show();
											}
										} else {
											if (parser.message != null && parser.message.trim().length() > 0)
												Toast.makeText(getActivity(), parser.message, Toast.LENGTH_SHORT).show();
										}
									}
								}
							});
							bkTask.execute(activity.util.user.userID, attendee.attendeeID, activity.util.currentevents.eventID, "1");

						} else {

							BookmarkTask bkTask = new BookmarkTask(getActivity(), accessToken, new CompleteTask() {

								@Override
								public void completeTask(Object obj) {
									if (isAdded() && obj instanceof ParseBookmark) {
										ParseBookmark parser = (ParseBookmark) obj;
										if (!UtilClass.isNullOrBlank(parser.statusCode)) {
											int status = Integer.parseInt(parser.statusCode);
											if (status <= 0) {
												try {
													activity.databaseHandler.open();
													String speakerKeys = parser.userKeys;
													if (speakerKeys == null) {
														speakerKeys = "";
													}
													activity.databaseHandler.insertBookmark(
															activity.util.currentevents.eventID, "5",
															speakerKeys, activity.util.user.userID);
													// On add, the attendee record is also stored locally
													// alongside the bookmark keys.
													activity.databaseHandler.insertAttendee(attendee);
													txt_addtomyinterest
													.setText(getResources()
															.getString(R.string.sessioninfo_icon_removefrommyinterest_title));
													iv_icon_addtomyinterest
													.setImageResource(R.drawable.remove_from_my_interest);

													Toast.makeText(getActivity(), R.string.add_interest,
															Toast.LENGTH_SHORT).show();
												} catch (SQLException e) {
													e.printStackTrace();
												} finally {
													if (activity.databaseHandler != null) {
														activity.databaseHandler.close();
													}
												}
											} else {
												if (parser.message != null
														&& parser.message
														.trim().length() > 0)
													Toast.makeText(
															getActivity(),
															parser.message,
															Toast.LENGTH_SHORT)
															.show();
											}
										} else {
											if (parser.message != null
													&& parser.message.trim()
													.length() > 0)
												Toast.makeText(getActivity(),
														parser.message,
														Toast.LENGTH_SHORT).show();
										}
									}
								}
							});
							bkTask.execute(activity.util.user.userID, attendee.attendeeID, activity.util.currentevents.eventID, "1");

						}
					}
				});
			}

			break;

		}
	}

	/**
	 * Updates the local state first. The stored bookmark decides the direction, the icons flip
	 * with a zoom-out animation, and the local row is deleted or inserted. BookmarkNew_Task then
	 * sends the change to the server. The server reply only drives analytics or a message toast,
	 * and local state is not rolled back. With no network, nothing changes and a toast appears.
	 */
	private void bookmark() {
		
		if (UtilClass.isNetworkAvailable(getActivity())) {
			String accessToken = null;
			//check for user logged in.
			if (activity.util.user != null && activity.util.user.userID.trim().length() > 0) {
				accessToken = activity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
			}


			if (activity.databaseHandler.getBookmarkByEntityIDInstanceID(
					activity.util.currentevents.eventID, "5",
					activity.util.user.userID, attendee.attendeeID)) {

				iv_bkmrk.setImageResource(R.drawable.bookmark_n);
				iv_bkmrk.startAnimation(animZoomout);

				iv_bkmrk_header.setImageResource(R.drawable.bookmark_n);
				iv_bkmrk_header.startAnimation(animZoomout);


				activity.databaseHandler.deleteBookmark(
						activity.util.currentevents.eventID, "5",
						activity.util.user.userID, attendee.attendeeID);
				getActivity().getResources().getString(R.string.bookmark_message_removed);
			} else {

				iv_bkmrk.setImageResource(R.drawable.bookmark_slct);
				iv_bkmrk.startAnimation(animZoomout);

				iv_bkmrk_header.setImageResource(R.drawable.bookmark_slct);
				iv_bkmrk_header.startAnimation(animZoomout);

				activity.databaseHandler.insertBookmark(activity.util.currentevents.eventID, "5", attendee.attendeeID, activity.util.user.userID);
				getActivity().getResources().getString(R.string.bookmark_message_added);
			}

			BookmarkNew_Task bkTask = new BookmarkNew_Task(getActivity(), accessToken, new CompleteTask() {

				@Override
				public void completeTask(Object obj) {
					if (isAdded() && obj instanceof ParseBookmarkNew) {
						ParseBookmarkNew parser = (ParseBookmarkNew) obj;

						if (!UtilClass.isNullOrBlank(parser.statusCode)) {
							int status = Integer
									.parseInt(parser.statusCode);
							// Here a positive status is success: 1 records a "Bookmark" event and
							// 2 records "Remove Bookmark". This is the opposite sign convention
							// from BookmarkTask above.
							if (status > 0) {
								try {
									if (status == 1) {
										MyApplication.setGATracking(getActivity(), "Attendee", attendee.attendeeName, "Bookmark", null);
									} else if (status == 2) {
										MyApplication.setGATracking(getActivity(), "Attendee", attendee.attendeeName, "Remove Bookmark", null);
									}
								} catch (SQLException e) {
									e.printStackTrace();
								} finally {
									if (databaseHandler != null) {
										databaseHandler.close();
									}
								}
							} else {
								if (parser.message != null && parser.message.trim().length() > 0)
									Toast.makeText(getActivity(), parser.message, Toast.LENGTH_SHORT).show();
							}
						} else {
							if (parser.message != null && parser.message.trim().length() > 0)
								Toast.makeText(getActivity(), parser.message, Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
			// The arguments are event id, user id, attendee id and entity type "5", in the order
			// BookmarkNew_Task receives them.
			bkTask.execute(activity.util.currentevents.eventID, activity.util.user.userID, attendee.attendeeID, "5");

		} else {
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Logs analytics, then asks the activity for a login. Only after login does it open the
	 * message thread. The attendee's id, name, image, last update time, designation and company
	 * are passed as sender details. Tablets show the thread in the details pane; phones swap this
	 * fragment out.
	 */
	private void sendMessage() {
		MyApplication.setGATracking(getActivity(), "Attendee", attendee.attendeeName, "Messaged", null);
		if (attendee != null) {
			activity.showLoginDialog(new ProcessTask() {

				@Override
				public void completeTask() {

					MessageDetail_Fragment msgDetail_Fragment = new MessageDetail_Fragment();
					Bundle bnd = new Bundle();
					bnd.putString("SenderID", attendee.attendeeID);
					bnd.putString("SenderName", attendee.attendeeName);
					bnd.putString("SenderImage", attendee.attendeeImage);
					bnd.putString("DateTime", attendee.lastUpdatedDate);
					bnd.putString("SenderType", attendee.designation);
					bnd.putString("Company", attendee.company);
					msgDetail_Fragment.setArguments(bnd);
					MyApplication.setScreenNameGa((MainHome_Activity) getActivity(),"Message Details");

					if (activity.util.isTablet) {
						activity.util.startTabletDetailsFragment(activity, msgDetail_Fragment, "MsgDetail_Fragment", true, true);
					} else {
						activity.util.startFragment(AttendesDetail_Fragment.this, msgDetail_Fragment, "MsgDetail_Fragment");
					}
				}
			});
		}
	}


	/**
	 * Refuses with a toast when neither email nor phone may be shared, or when a field that must
	 * be shared is blank. Otherwise it builds a contact from the name, designation and company
	 * plus only the enabled fields, and leaves the address empty. For example, with the email
	 * setting TRUE and the phone setting FALSE, the contact gets the email and an empty phone.
	 * Nothing is created when a contact with that phone or email already exists.
	 */
	private void addToContact() {

		MyApplication.setGATracking(getActivity(), "Attendee", attendee.attendeeName, "Add To Contact", null);
		if(activity.databaseHandler.getSettingValuebyName(String.valueOf("Gen_Setting_AddTocontacts_UserEmail"), util.currentevents.eventID).equalsIgnoreCase("FALSE")
				&& activity.databaseHandler.getSettingValuebyName(String.valueOf("Gen_Setting_AddTocontacts_UserPhone"), util.currentevents.eventID).equalsIgnoreCase("FALSE")){
			Toast.makeText(getActivity(), R.string.failed_add_contact, Toast.LENGTH_LONG).show();
		}else if(activity.databaseHandler.getSettingValuebyName(String.valueOf("Gen_Setting_AddTocontacts_UserEmail"), util.currentevents.eventID).equalsIgnoreCase("TRUE") && (attendee!=null && UtilClass.isNullOrBlank(attendee.email))){
			Toast.makeText(getActivity(), R.string.failed_add_contact, Toast.LENGTH_LONG).show();
		}else if(activity.databaseHandler.getSettingValuebyName(String.valueOf("Gen_Setting_AddTocontacts_UserPhone"), util.currentevents.eventID).equalsIgnoreCase("TRUE") && (attendee!=null && UtilClass.isNullOrBlank(attendee.phone))){
			Toast.makeText(getActivity(), R.string.failed_add_contact, Toast.LENGTH_LONG).show();
		}else{
			String DisplayName = "";
			String jobTitle =  "";
			String company =  "";
			String address =  "";
			String MobileNumber = "";
			String emailID =  "";
			String url = "";
			DisplayName = attendee.attendeeName;
			jobTitle = attendee.designation;
			company = attendee.company;
			if(activity.databaseHandler.getSettingValuebyName(String.valueOf("Gen_Setting_AddTocontacts_UserPhone"), util.currentevents.eventID).equalsIgnoreCase("TRUE")){
				MobileNumber = attendee.phone;
			}
			if(activity.databaseHandler.getSettingValuebyName(String.valueOf("Gen_Setting_AddTocontacts_UserEmail"), util.currentevents.eventID).equalsIgnoreCase("TRUE")){
				emailID = attendee.email;
			}

			System.out.println("DisplayName ::" + DisplayName + "TITLE::"
					+ jobTitle + "COMPANY::" + company + "ADDRESS::"
					+ address + "PHONE::" + MobileNumber + "EMAIL:::"
					+ emailID + " url: " + url);

			if (!activity.util.checkContactExists(getActivity(),MobileNumber, emailID)) {

				boolean isConatactCreated = activity.util.createNewContact(
						getActivity(), DisplayName,
						MobileNumber, emailID, company, jobTitle, address);

				// A failed creation shows no message. Only success shows one.
				if (isConatactCreated) {
					MyApplication.setScreenNameGa((MainHome_Activity) getActivity(),"Contact Added Successfully");
					Toast.makeText(getActivity(), R.string.add_contact, Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(getActivity(), R.string.contact_exist, Toast.LENGTH_LONG).show();
			}
		}
	}



	/**
	 * The right-hand buttons are shown again because onStop hides them when the screen leaves.
	 */
	@Override
	public void onResume() {

		LinearLayout ll_right_btns = (LinearLayout)getActivity().findViewById(R.id.ll_right_btns);

		ll_right_btns.setVisibility(View.VISIBLE);
		
		super.onResume();
	}

	/**
	 * Each start opens an analytics session, and onStop ends it. Any exception from the analytics
	 * library is printed and swallowed, so it never stops the fragment.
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

	/**
	 * Ends the session opened in onStart, then hides the activity's right-hand buttons so other
	 * screens do not inherit them.
	 */
	@Override
	public void onStop() {
		super.onStop();
		try {
			FlurryAgent.onEndSession(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		LinearLayout ll_right_btns = (LinearLayout)getActivity().findViewById(R.id.ll_right_btns);
		
		ll_right_btns.setVisibility(View.GONE);
	}

	/**
	 * The header lives in the activity layout, so the view passed in is not used. The colour comes
	 * from the current event's top-bar branding.
	 */
	@Override
	public void branding(View view)
	{
		RelativeLayout lHeader = (RelativeLayout) getActivity().findViewById(R.id.include_header);
		lHeader.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());
	}

	/**
	 * After detach, the support Fragment's private mChildFragmentManager field is set to null
	 * through reflection. The next request for a child manager then builds a new one rather than
	 * reusing one tied to the old activity. If the support library has no such field, or denies
	 * access, the exception is rethrown unchecked and detach crashes.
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
}
