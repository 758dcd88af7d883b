/*
 * Shows one attendee's detail screen for the current event and lets the user act on that attendee.
 * onCreateView takes the attendee from the hosting activity's currentAttendee. It fills two
 * parallel sets of widgets, one in the body and one suffixed _header inside the matchmaking list's
 * header view. Settings and menu availability read from the local database decide which sections
 * appear. The scroll view holds the profile and the list holds keyword categories, and setTab
 * switches between them. Clicks go through one onClick switch to other fragments, to mail, dial
 * and call intents, and to the device contacts. Bookmarking changes the local table first and then
 * sends a background request. onCreate must run first, because it builds the image options and the
 * loader that onCreateView uses.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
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

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.MatchMakingCatAdapter;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.BookmarkTask;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.GameLeader;
import ws.e2m.main.models.MatchCategoryCollection;
import ws.e2m.main.models.MatchingAttendees;
import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.models.ProfileImage;
import ws.e2m.main.parser.ParseBookmark;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.AmazingListView;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Acts as its own click listener for every widget whose id onClick handles. It implements
 * ChangeBrand through branding(), which recolours the activity's header bar.
 */
public class AttendesDetail_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {
	/**
	 * Assigned from the activity's currentAttendee in onCreateView. Click handlers, the image
	 * listeners and the bookmark calls all read it later.
	 */
	Attendee mAttendee;
	/**
	 * Loaded once per view and replayed on both bookmark icons whenever bookmark() toggles them.
	 */
	private Animation animZoomout;
	/**
	 * Shared handler instance taken in onCreateView. It is opened for the matchmaking and count
	 * queries and closed after them; matcheKeyWords queries it and so runs only while it is open.
	 */
	private DataBaseHandler db;
	private AmazingListView amazlv_attendelist;
	private TextView tv_attende_name, tv_attende_company, tv_attende_desig, comma, txt_addtomyinterest, txt_topHeading,
			txt_noimg, tv_leaderboard_point, tv_photo, tv_point, tv_post, tv_photowall_point, tv_socialwall_point;
	private WebView tv_attende_description;
	private ImageView homebtn, iv_bkmrk, iv_icon_addtomyconatct, iv_icon_addtomyinterest, iv_attendeimage,
			iv_icon_sendmessage, iv_icon_linkedin, iv_icon_email, iv_icon_phone, iv_icon_twitter, iv_icon_facebook;
	private ProgressBar spinner;
	private LinearLayout ll_photowall_count, ll_socialwall_count, ll_leaderboard_count, sendmessageContainer;
	LinearLayout ll_social_info;
	LinearLayout include_attendee_profile_new;

	LinearLayout ll_tabs;
	ScrollView sv_attende_detailcont;

	TextView btnDate;
	TextView btnCategory;

	View btnCatBackView;
	View btnDateBackView;
	/**
	 * 1 means the profile tab and 2 means the keyword list tab; setTab ignores any other value. It
	 * comes from the "tabSeleted" argument or from a tab click.
	 */
	int selectedTab = 1;
	/**
	 * When true, onCreateView keeps the selectedTab it found instead of resetting it to 1. It is
	 * set by a "tabSeleted" argument or by opening a list item.
	 */
	boolean isAnotherTab = false;
	/**
	 * Holds the fragment arguments cached on the first onCreateView. Later view creations on the
	 * same instance read this bundle instead of calling getArguments again.
	 */
	Bundle blnd = null;
	private View vw_leaderboard_sep, vw_photowall_sep, vw_leaderboard_sep_header, vw_photowall_sep_header;

	// Meeting Button Item//
	private LinearLayout ll_meeting;
	private ImageView icon_meeting;
	private TextView tv_sendmessage_text;
	/**
	 * Meeting settings for the event, loaded in onCreateView. It stays null when the database
	 * returns none, and the meeting buttons then keep their inflated state.
	 */
	MeetingConfigurationAttendee meetingconfigurationattendee;

	/**
	 * Keywords of the viewed attendee, split on commas with the whitespace around them removed.
	 * For example, "AI , Cloud,IoT" becomes [AI, Cloud, IoT]. The list is empty when the database
	 * has no row.
	 */
	public ArrayList<String> keys;
	UtilClass util = UtilClass.getInstance();
	/**
	 * Twins of the body widgets, found in the list header layout. Most state changes below are
	 * made to both copies so that they look the same on either tab.
	 */
	private LinearLayout ll_photowall_count_header, ll_socialwall_count_header, ll_leaderboard_count_header,
			ll_social_info_header, sendmessageContainer_header;
	LinearLayout ll_meeting_header;
	LinearLayout ll_addtomycontact_header, ll_attendee_bkmrk_header, ll_sendmessage_cont_header;
	private ImageView iv_bkmrk_header, iv_icon_addtomyinterest_header, iv_attendeimage_header,
			iv_icon_sendmessage_header, iv_icon_email_header, iv_icon_phone_header, icon_meeting_header;
	private ProgressBar spinner_header;
	private TextView tv_attende_name_header, tv_attende_company_header, tv_attende_desig_header, comma_header,
			txt_noimg_header, tv_leaderboard_point_header, tv_photo_header, tv_point_header, tv_post_header,
			tv_photowall_point_header, tv_socialwall_point_header;

	TextView btnCategory_header, btnDate_header;
	View btnDateBackView_header, btnCatBackView_header;

	private MainHome_Activity activity;
	/**
	 * Time captured when the meeting end is computed. It stays 0 when the configuration has no
	 * icon, so the later comparison with attendeeEndDt is then false.
	 */
	private long currentDateTime;
	/**
	 * Activation end of the meeting configuration in milliseconds, parsed with the pattern
	 * dd/MM/yyyy hh:mm a. onClick compares it with currentDateTime.
	 */
	private long attendeeEndDt;
	/**
	 * Leaderboard rows for the event, loaded once per view. getUserScore scans this list.
	 */
	ArrayList<GameLeader> leaderList;
	/**
	 * Post and photo counts for the attendee, turned into strings so they can be set as text and
	 * compared with "1" when choosing singular or plural labels.
	 */
	String social_count, photo_count;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	/**
	 * Declared but not assigned in the code here; the meeting check uses attendeeEndDt instead.
	 */
	private long genuiusEndDt;
	LinearLayout attendee_social_container, attendee_phone_container, attendee_email_container, attendee_profile_container,
			attendee_email_container_header, attendee_phone_container_header;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_speaker_attende) //
				.showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true).cacheInMemory(true) //
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2) //
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true) //
				.displayer(new FadeInBitmapDisplayer(300)) //
				.build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) getActivity()));
	}

	public AppPreferences pref;
	/**
	 * Index in UtilClass.userImages of the image shown. It is passed as "currentIndex" so the
	 * full-screen viewer opens at the same picture.
	 */
	private int profileImageIndex = 0;
	/**
	 * URL loaded into both avatar views. An empty or blank value means the initials label is shown
	 * instead of an image.
	 */
	private String prflImgUrl;

	/**
	 * Builds the whole screen in one pass. It sets the toolbar state, the visibility flags from
	 * settings, the attendee fields, the avatar loads, the tab arguments and the list adapter, in
	 * that order. It then selects the tab, and the tab state depends on the arguments parsed near
	 * the end.
	 */
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.attendees_detail_new, container, false);
		activity = (MainHome_Activity) getActivity();
		// The home button, the right button group, the save-note icon and the heading live in the
		// activity layout rather than in this fragment's view, so they are looked up through
		// getActivity().
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		LinearLayout ll_right_btns = (LinearLayout) getActivity().findViewById(R.id.ll_right_btns);
		ll_right_btns.setVisibility(View.VISIBLE);

		animZoomout = AnimationUtils.loadAnimation((MainHome_Activity) getActivity(), R.anim.zoomout);

		RelativeLayout rl_main_attendee_details = (RelativeLayout) view.findViewById(R.id.rl_main_attendee_details);
		activity.setBackground(rl_main_attendee_details);

		((MainHome_Activity) getActivity()).util.IS_HASHAT_CLICKED = false;
		ImageView iv_save_note_btn = (ImageView) getActivity().findViewById(R.id.iv_save_note_btn);
		iv_save_note_btn.setVisibility(View.GONE);

		txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		// Looks up a custom caption for the detail header of the current event. A null or blank
		// result falls back to the attendes_detail_title string resource.
		String detailTitle = ((MainHome_Activity) getActivity()).databaseHandler.getHeaderCaptionforDetails(
				((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(12));
		if (!util.isNullOrBlank(detailTitle)) {
			txt_topHeading.setText(detailTitle);
		} else {
			txt_topHeading.setText(getResources().getString(R.string.attendes_detail_title));
		}

		txt_topHeading.setVisibility(View.VISIBLE);

		mAttendee = activity.currentAttendee;

		// tabs
		sv_attende_detailcont = (ScrollView) view.findViewById(R.id.sv_attende_detailcont);
		amazlv_attendelist = (AmazingListView) view.findViewById(R.id.amazlv_attendelist);
		// The header is added with isSelectable false and takes list position 0. Every adapter
		// item is therefore one position lower than its list position, which the item click
		// handler corrects with position - 1.
		ViewGroup vw = (ViewGroup) inflater.inflate(R.layout.attendee_detail_header, amazlv_attendelist, false);
		amazlv_attendelist.addHeaderView(vw, null, false);
		include_attendee_profile_new = (LinearLayout) view.findViewById(R.id.include_attendee_profile_new);

		ll_tabs = (LinearLayout) view.findViewById(R.id.ll_tabs);

		// The tab bar is shown only when the mtch_enabled setting equals TRUE, ignoring case. With
		// any other value only the initial tab is reachable.
		if (activity.databaseHandler.getSettingValuebyName(String.valueOf("mtch_enabled"), activity.util.currentevents.eventID)
				.equalsIgnoreCase("TRUE")) {
			ll_tabs.setVisibility(View.VISIBLE);
		} else {
			ll_tabs.setVisibility(View.GONE);
		}

		vw_leaderboard_sep = (View) view.findViewById(R.id.vw_leaderboard_sep);
		vw_photowall_sep = (View) view.findViewById(R.id.vw_photowall_sep);

		vw_leaderboard_sep_header = (View) view.findViewById(R.id.vw_leaderboard_sep_header);
		vw_photowall_sep_header = (View) view.findViewById(R.id.vw_photowall_sep_header);

		// Add_to_myconatct
		LinearLayout ll_addtomycontact = (LinearLayout) view.findViewById(R.id.ll_addtomycontact);
		ll_addtomycontact.setVisibility(View.VISIBLE);
		// Both add-to-contact containers start visible but dimmed, with alpha 100 of 255. They go
		// to full alpha only when Gen_Setting_AddTocontacts is TRUE, and they stay clickable
		// either way, so addToContact does its own checks.
		iv_icon_addtomyinterest = (ImageView) view.findViewById(R.id.iv_icon_addtomyinterest);
		iv_icon_addtomyinterest.setAlpha(100);

		LinearLayout ll_addtomycontact_header = (LinearLayout) view.findViewById(R.id.ll_addtomycontact_header);
		ll_addtomycontact_header.setVisibility(View.VISIBLE);
		iv_icon_addtomyinterest_header = (ImageView) view.findViewById(R.id.iv_icon_addtomyinterest_header);
		iv_icon_addtomyinterest_header.setAlpha(100);

		if (activity.databaseHandler.getSettingValuebyName(String.valueOf("Gen_Setting_AddTocontacts"), util.currentevents.eventID)
				.equalsIgnoreCase("TRUE")) {
			ll_addtomycontact.setVisibility(View.VISIBLE);
			iv_icon_addtomyinterest.setAlpha(255);

			ll_addtomycontact_header.setVisibility(View.VISIBLE);
			iv_icon_addtomyinterest_header.setAlpha(255);
		}

		ll_addtomycontact.setOnClickListener(this);
		ll_addtomycontact_header.setOnClickListener(this);

		// Meeting defination
		ll_meeting = (LinearLayout) view.findViewById(R.id.ll_meeting);
		icon_meeting = (ImageView) view.findViewById(R.id.icon_meeting);

		ll_meeting_header = (LinearLayout) view.findViewById(R.id.ll_meeting_header);
		icon_meeting_header = (ImageView) view.findViewById(R.id.icon_meeting_header);

		iv_icon_addtomyconatct = (ImageView) view.findViewById(R.id.iv_icon_addtomycontact);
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
		tv_attende_desig.setVisibility(View.GONE);
		tv_attende_desig_header.setVisibility(View.GONE);
		tv_attende_company = (TextView) view.findViewById(R.id.tv_attende_company);
		tv_attende_company_header = (TextView) view.findViewById(R.id.tv_attende_company_header);
		tv_attende_company.setVisibility(View.GONE);
		tv_attende_company_header.setVisibility(View.GONE);
		comma = (TextView) view.findViewById(R.id.comma);
		comma_header = (TextView) view.findViewById(R.id.comma_header);
		comma.setVisibility(View.GONE);
		comma_header.setVisibility(View.GONE);
		txt_noimg = (TextView) view.findViewById(R.id.txt_noimg);
		txt_noimg_header = (TextView) view.findViewById(R.id.txt_noimg_header);
		spinner = (ProgressBar) view.findViewById(R.id.loading);
		spinner_header = (ProgressBar) view.findViewById(R.id.loading_header);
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

		// Hide Visibility Configure in Setting
		int tcount = 0;
		// Hides all three counters and both separators first, then shows each counter whose menu
		// is enabled. A separator is shown before a counter only when an earlier counter is
		// already visible, which is tracked by tcount. For example, with the leaderboard off and
		// the other two on, the social counter shows with no separator, tcount becomes 1, and the
		// photo separator then appears.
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

		if (activity.databaseHandler.getMenuAvailablity(activity.util.currentevents.eventID, String.valueOf(18))) // leaderboard
		{
			tcount++;
			ll_leaderboard_count.setVisibility(View.VISIBLE);
			ll_leaderboard_count_header.setVisibility(View.VISIBLE);
		}
		if (activity.databaseHandler.getMenuAvailablity(activity.util.currentevents.eventID, String.valueOf(13))) // socialWall
		{
			if (tcount > 0) {
				vw_leaderboard_sep.setVisibility(View.VISIBLE);
				vw_leaderboard_sep_header.setVisibility(View.VISIBLE);
			}
			tcount++;
			ll_socialwall_count.setVisibility(View.VISIBLE);
			ll_socialwall_count_header.setVisibility(View.VISIBLE);
		}
		if (activity.databaseHandler.getMenuAvailablity(activity.util.currentevents.eventID, String.valueOf(16))) // Photowall

		{
			if (tcount > 0) {
				vw_photowall_sep.setVisibility(View.VISIBLE);

				vw_photowall_sep_header.setVisibility(View.VISIBLE);
			}

			tcount++;
			ll_photowall_count.setVisibility(View.VISIBLE);
			ll_photowall_count_header.setVisibility(View.VISIBLE);
		}

		ll_social_info = (LinearLayout) view.findViewById(R.id.ll_social_info);
		ll_social_info.setVisibility(View.GONE);

		ll_social_info_header = (LinearLayout) view.findViewById(R.id.ll_social_info_header);
		ll_social_info_header.setVisibility(View.GONE);

		// The row holding the counters is shown only when at least one counter is visible, so an
		// event with all three menus off shows no empty row.
		if (tcount > 0) {
			ll_social_info.setVisibility(View.VISIBLE);
			ll_social_info_header.setVisibility(View.VISIBLE);
		}

		// profile
		attendee_profile_container = (LinearLayout) view.findViewById(R.id.attendee_profile_container);
		// The profile section stays hidden unless the attendee has non-blank profile HTML, which
		// is loaded further down.
		attendee_profile_container.setVisibility(View.GONE);
		tv_attende_description = (WebView) view.findViewById(R.id.tv_attende_description);
		// Intercepts link taps inside the profile HTML. http and https links go to an ACTION_VIEW
		// intent. mailto links are parsed and turned into a mail intent by util.newEmailIntent,
		// after which the page is reloaded. tel links open the dialer. The method returns true
		// only when an intent was started, so any other scheme, and a mailto link while detached,
		// load inside the WebView.
		tv_attende_description.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				boolean started = false;
				if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
					Intent i = new Intent(android.content.Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
					started = true;

				} else if (url.startsWith(WebView.SCHEME_MAILTO)) {

					Activity activity = getActivity();

					if (activity != null) {

						MailTo mt = MailTo.parse(url);
						Intent i = ((MainHome_Activity) getActivity()).util.newEmailIntent(activity, mt.getTo(),
								mt.getSubject(), mt.getBody(), mt.getCc());
						activity.startActivity(i);
						view.reload();
						started = true;
					}

				} else if (url.startsWith("tel:")) {
					Intent tel = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					startActivity(tel);
					started = true;
				}
				return started;
			}
		});

		// A transparent background lets the layout behind the description show through. The
		// default text encoding is set to utf-8 to match the charset passed to loadData.
		tv_attende_description.setBackgroundColor(Color.TRANSPARENT);
		tv_attende_description.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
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

		// The social row shows when any of the three links is non-blank, and each icon shows only
		// for its own link. The event setting isSocialLinksEnabled equal to FALSE is checked last
		// and hides the whole row whatever the links contain.
		if (!util.isNullOrBlank(mAttendee.twitter) || !util.isNullOrBlank(mAttendee.linkedIn)
				|| !util.isNullOrBlank(mAttendee.facebook)) {
			attendee_social_container.setVisibility(View.VISIBLE);
		}
		if (!util.isNullOrBlank(mAttendee.linkedIn)) {
			iv_icon_linkedin.setVisibility(View.VISIBLE);
			attendee_social_container.setVisibility(View.VISIBLE);
		}

		if (!util.isNullOrBlank(mAttendee.twitter)) {
			iv_icon_twitter.setVisibility(View.VISIBLE);
			attendee_social_container.setVisibility(View.VISIBLE);

		}

		if (!util.isNullOrBlank(mAttendee.facebook)) {
			iv_icon_facebook.setVisibility(View.VISIBLE);
			attendee_social_container.setVisibility(View.VISIBLE);
		}

		if (((MainHome_Activity) getActivity()).util.currentevents.mEventSetting.isSocialLinksEnabled
				.equalsIgnoreCase("FALSE")) {
			attendee_social_container.setVisibility(View.GONE);
		}

		iv_icon_linkedin.setOnClickListener(this);
		iv_icon_twitter.setOnClickListener(this);
		iv_icon_facebook.setOnClickListener(this);

		// tabs
		btnDate = (TextView) view.findViewById(R.id.btnDate);
		btnDate.setOnClickListener(this);
		btnDateBackView = (View) view.findViewById(R.id.btnDateBackView);

		btnDate_header = (TextView) view.findViewById(R.id.btnDate_header);
		btnDate_header.setOnClickListener(this);
		btnDateBackView_header = (View) view.findViewById(R.id.btnDateBackView_header);

		btnCategory = (TextView) view.findViewById(R.id.btnCategory);
		btnCategory.setOnClickListener(this);
		btnCatBackView = (View) view.findViewById(R.id.btnCatBackView);

		btnCategory_header = (TextView) view.findViewById(R.id.btnCategory_header);
		btnCategory_header.setOnClickListener(this);
		btnCatBackView_header = (View) view.findViewById(R.id.btnCatBackView_header);

		// Rebuilds the static UtilClass.userImages list that the full-screen viewer pages through,
		// adding each stored URL in order. The last image with IsDefault equal to "1" becomes the
		// avatar. If there is none, the first image is used when its URL is non-blank. For
		// example, with three images where the second is the default, prflImgUrl takes the second
		// URL and the index becomes 1.
		List<ProfileImage> userImg = activity.databaseHandler.getImagesForAttendeeByID(mAttendee.attendeeID,
				((MainHome_Activity) getActivity()).util.currentevents.eventID);
		if (userImg != null && userImg.isEmpty() == false) {
			prflImgUrl = "";
			UtilClass.userImages.clear();

			for (int i = 0; i < userImg.size(); i++) {
				ProfileImage profileImage = userImg.get(i);
				String ImgUrls = profileImage.ImageUrl;
				UtilClass.userImages.add(ImgUrls);
				if (profileImage.IsDefault.equalsIgnoreCase("1")) {
					prflImgUrl = profileImage.ImageUrl;
					profileImageIndex = i;
				}
			}
			if (util.isNullOrBlank(prflImgUrl)) {
				ProfileImage profileImage = userImg.get(0);
				if (profileImage != null) {
					if (!util.isNullOrBlank(profileImage.ImageUrl)) {
						prflImgUrl = profileImage.ImageUrl;
						profileImageIndex = 0;
					}
				}
			}
		} else {
			// With no stored images, the attendee's own attendeeImage becomes the only entry and
			// the avatar when it is non-blank. Otherwise prflImgUrl stays empty and the initials
			// label is shown.
			prflImgUrl = "";
			if (mAttendee != null) {
				if (!util.isNullOrBlank(mAttendee.attendeeImage)) {
					UtilClass.userImages.clear();
					prflImgUrl = mAttendee.attendeeImage;
					UtilClass.userImages.add(prflImgUrl);
					profileImageIndex = 0;
				}
			}
		}

		// Rounded fill in the event's icon-back colour. Both no-image labels share this one
		// drawable, and each label stays hidden until an image is missing or fails to load.
		GradientDrawable shape_no_event = new GradientDrawable();
		shape_no_event.setCornerRadius(270);
		shape_no_event.setColor(activity.util.currentevents.Branding.getIconback());
		txt_noimg.setBackground(shape_no_event);
		txt_noimg.setVisibility(View.GONE);

		txt_noimg_header.setBackground(shape_no_event);
		txt_noimg_header.setVisibility(View.GONE);

		String lname = "";
		if (mAttendee != null) {
			// Format "1" puts the last name first and "2" puts the first name first. Any other
			// value leaves the name views empty and the initials labels unset. For example, with
			// first name Ana and last name Ruiz, format "1" gives "Ruiz Ana".
			// manipulateStringNoImage receives the two names in the same order as the displayed
			// name.
			String displayFormat = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName(
					String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"),
					((MainHome_Activity) getActivity()).util.currentevents.eventID);
			if (displayFormat.equalsIgnoreCase("1")) {
				lname = mAttendee.lastName + " " + mAttendee.firstName;

				txt_noimg.setText(UtilClass.manipulateStringNoImage(mAttendee.lastName, mAttendee.firstName));
				txt_noimg_header.setText(UtilClass.manipulateStringNoImage(mAttendee.lastName, mAttendee.firstName));
			} else if (displayFormat.equalsIgnoreCase("2")) {
				lname = mAttendee.firstName + " " + mAttendee.lastName;

				txt_noimg.setText(UtilClass.manipulateStringNoImage(mAttendee.firstName, mAttendee.lastName));
				txt_noimg_header.setText(UtilClass.manipulateStringNoImage(mAttendee.firstName, mAttendee.lastName));
			}

			tv_attende_name.setText(lname);
			tv_attende_name_header.setText(lname);

			// The designation is shown with its HTML removed and the company as stored. The comma
			// between them appears only when both are non-blank.
			if (!util.isNullOrBlank(mAttendee.designation)) {
				tv_attende_desig.setText(UtilClass.removeHTML(mAttendee.designation));
				tv_attende_desig.setVisibility(View.VISIBLE);

				tv_attende_desig_header.setText(UtilClass.removeHTML(mAttendee.designation));
				tv_attende_desig_header.setVisibility(View.VISIBLE);

			}
			if (!util.isNullOrBlank(mAttendee.company)) {
				tv_attende_company.setText(mAttendee.company);
				tv_attende_company.setVisibility(View.VISIBLE);

				tv_attende_company_header.setText(mAttendee.company);
				tv_attende_company_header.setVisibility(View.VISIBLE);
			}

			if (!util.isNullOrBlank(mAttendee.designation) && !util.isNullOrBlank(mAttendee.company)) {
				comma.setVisibility(View.VISIBLE);
				comma_header.setVisibility(View.VISIBLE);
			}

			if (!util.isNullOrBlank(mAttendee.profile)) {
				attendee_profile_container.setVisibility(View.VISIBLE);
				tv_attende_description.loadData(mAttendee.profile, "text/html; charset=utf-8", "utf-8");
			}

			// showEmailAddress
			if (mAttendee != null) {
				// An attendee with isEmailDisabled set to "true" hides the email for both copies,
				// whatever the event setting is. Otherwise the email is shown and made clickable
				// only when isShowEmailEnabled is "true" and the address is non-blank. When the
				// event setting is not "true", the email is hidden.
				if (mAttendee.isEmailDisabled.trim().equalsIgnoreCase("true")) {
					attendee_email_container.setVisibility(View.GONE);
					iv_icon_email.setAlpha(100);

					attendee_email_container_header.setVisibility(View.GONE);
					iv_icon_email_header.setAlpha(100);
				} else {
					if (util.currentevents.mEventSetting.isShowEmailEnabled.equalsIgnoreCase("true")) {
						if (!util.isNullOrBlank(mAttendee.email)) {
							attendee_email_container.setVisibility(View.VISIBLE);
							iv_icon_email.setAlpha(255);
							attendee_email_container.setOnClickListener(this);

							attendee_email_container_header.setVisibility(View.VISIBLE);
							iv_icon_email_header.setAlpha(255);
							attendee_email_container_header.setOnClickListener(this);
						}
					} else {
						attendee_email_container.setVisibility(View.GONE);
						iv_icon_email.setAlpha(100);

						attendee_email_container_header.setVisibility(View.GONE);
						iv_icon_email_header.setAlpha(100);
					}
				}

				// A blank phone number leaves both containers visible but dimmed and without a
				// listener; a non-blank one enables them. The body container is then hidden again
				// unless isShowPhoneNumberEnabled is TRUE, while the header copy keeps the state
				// set here.
				if (!util.isNullOrBlank(mAttendee.phone)) {
					attendee_phone_container.setVisibility(View.VISIBLE);
					iv_icon_phone.setAlpha(255);
					attendee_phone_container.setOnClickListener(this);

					attendee_phone_container_header.setVisibility(View.VISIBLE);
					iv_icon_phone_header.setAlpha(255);
					attendee_phone_container_header.setOnClickListener(this);
				} else {
					attendee_phone_container.setVisibility(View.VISIBLE);
					iv_icon_phone.setAlpha(100);
					attendee_phone_container.setOnClickListener(null);

					attendee_phone_container_header.setVisibility(View.VISIBLE);
					iv_icon_phone_header.setAlpha(100);
					attendee_phone_container_header.setOnClickListener(null);
				}

				attendee_phone_container.setVisibility(View.GONE);
				if (util.currentevents.mEventSetting.isShowPhoneNumberEnabled.equalsIgnoreCase("TRUE")) {
					attendee_phone_container.setVisibility(View.VISIBLE);
				}

				// Loads the avatar asynchronously. The spinner replaces the image while loading, a
				// failure swaps in the initials label, and a completed load shows the image.
				// Progress is given as a rounded percentage: 512 of 2048 bytes gives round(100 *
				// 512 / 2048), which is 25.
				if (prflImgUrl != null && prflImgUrl.trim().length() > 0) {
					imageLoader.displayImage(prflImgUrl, iv_attendeimage, options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
							iv_attendeimage.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							spinner.setVisibility(View.GONE);
							iv_attendeimage.setVisibility(View.GONE);
							txt_noimg.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
							iv_attendeimage.setVisibility(View.VISIBLE);

						}
					}, new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri, View view, int current, int total) {
							spinner.setProgress(Math.round(100.0f * current / total));
						}
					});

					// Opens the full-screen viewer at profileImageIndex. It sends the resolved
					// full path when getfullImagePath returns one and the raw attendeeImage
					// otherwise. Nothing opens while attendeeImage is blank, even when the avatar
					// came from the stored image list.
					iv_attendeimage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Bundle args = new Bundle();

							MyApplication.setGATracking(getActivity(), "Attendee", mAttendee.attendeeName,
									"View Image", null);
							String fullimagePath = activity.util.getfullImagePath(mAttendee.attendeeImage);
							if (!UtilClass.isNullOrBlank(fullimagePath)) {
								args.putString("IMAGEPATH", fullimagePath);
							} else {
								args.putString("IMAGEPATH", mAttendee.attendeeImage);
							}
							if (!UtilClass.isNullOrBlank(mAttendee.attendeeImage)) {
								UsersProfileImageViewFragment mUsersProfileImageViewFragment = new UsersProfileImageViewFragment();
								args.putInt("currentIndex", profileImageIndex);
								mUsersProfileImageViewFragment.setArguments(args);
								activity.util.startFragment(AttendesDetail_Fragment.this,
										mUsersProfileImageViewFragment, "mUsersProfileImageViewFragment", true);
							}
						}
					});
				} else {
					iv_attendeimage.setVisibility(View.GONE);
					txt_noimg.setVisibility(View.VISIBLE);
				}

				// Repeats the avatar load and the viewer click for the header copy, with its own
				// spinner and initials label, so both tabs show the same picture.
				if (prflImgUrl != null && prflImgUrl.trim().length() > 0) {
					imageLoader.displayImage(prflImgUrl, iv_attendeimage_header, options,
							new SimpleImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri, View view) {
									spinner_header.setVisibility(View.VISIBLE);
									iv_attendeimage_header.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
									spinner_header.setVisibility(View.GONE);
									iv_attendeimage_header.setVisibility(View.GONE);
									txt_noimg_header.setVisibility(View.VISIBLE);
								}

								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
									spinner_header.setVisibility(View.GONE);
									iv_attendeimage_header.setVisibility(View.VISIBLE);

								}
							}, new ImageLoadingProgressListener() {
								@Override
								public void onProgressUpdate(String imageUri, View view, int current, int total) {
									spinner_header.setProgress(Math.round(100.0f * current / total));
								}
							});

					iv_attendeimage_header.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Bundle args = new Bundle();

							String fullimagePath = activity.util.getfullImagePath(mAttendee.attendeeImage);
							if (!UtilClass.isNullOrBlank(fullimagePath)) {
								args.putString("IMAGEPATH", fullimagePath);
							} else {
								args.putString("IMAGEPATH", mAttendee.attendeeImage);
							}
							if (!UtilClass.isNullOrBlank(mAttendee.attendeeImage)) {
								UsersProfileImageViewFragment mUsersProfileImageViewFragment = new UsersProfileImageViewFragment();
								args.putInt("currentIndex", profileImageIndex);
								mUsersProfileImageViewFragment.setArguments(args);
								activity.util.startFragment(AttendesDetail_Fragment.this,
										mUsersProfileImageViewFragment, "mUsersProfileImageViewFragment", true);
							}
						}
					});

				} else {
					iv_attendeimage_header.setVisibility(View.GONE);
					txt_noimg_header.setVisibility(View.VISIBLE);
				}

				activity.databaseHandler.open();
				String bookmarkStr = activity.databaseHandler.getBookmarkByEntityID(activity.util.currentevents.eventID, "5",
						activity.util.user.userID);
				if (bookmarkStr != null && bookmarkStr.trim().length() > 0) {
					String[] ids = bookmarkStr.split(",");
					for (String id : ids) {
						if (id.equalsIgnoreCase(mAttendee.attendeeID)) {
							break;
						}
					}
				}

			}
			sendmessageContainer = (LinearLayout) view.findViewById(R.id.ll_sendmessage_cont);
			iv_icon_sendmessage = (ImageView) view.findViewById(R.id.iv_icon_sendmessage);

			sendmessageContainer_header = (LinearLayout) view.findViewById(R.id.ll_sendmessage_cont_header);
			iv_icon_sendmessage_header = (ImageView) view.findViewById(R.id.iv_icon_sendmessage_header);

			// Messaging is enabled only when the attendee's isMessageDisabled is "false" and the
			// messaging menu is available for the event. Otherwise both containers stay visible
			// but dimmed, and their listeners are removed so taps do nothing.
			if (mAttendee.isMessageDisabled.trim().equalsIgnoreCase("false")
					&& activity.databaseHandler.getMenuAvailablity(activity.util.currentevents.eventID, String.valueOf(14))) {
				sendmessageContainer.setVisibility(View.VISIBLE);
				sendmessageContainer.setOnClickListener(this);
				iv_icon_sendmessage.setAlpha(255);

				sendmessageContainer_header.setVisibility(View.VISIBLE);

				sendmessageContainer_header.setOnClickListener(this);
				iv_icon_sendmessage_header.setAlpha(255);
			} else {

				sendmessageContainer.setVisibility(View.VISIBLE);
				sendmessageContainer.setOnClickListener(null);
				iv_icon_sendmessage.setAlpha(100);
				sendmessageContainer_header.setVisibility(View.VISIBLE);
				sendmessageContainer_header.setOnClickListener(null);
				iv_icon_sendmessage_header.setAlpha(100);
			}
		}
		// FROM_MAtching carries the ID of another attendee to match keywords against, and
		// tabSeleted restores a tab. For example, arguments with FROM_MAtching "x" and tabSeleted
		// 2 give FROM_MAtching "x", selectedTab 2 and isAnotherTab true. When the bundle is
		// already cached and holds FROM_MAtching, tabSeleted is not read.
		String FROM_MAtching = "";
		if (blnd == null) {

			blnd = getArguments();
			if (blnd != null && blnd.containsKey("FROM_MAtching")) {
				if (blnd.getString("FROM_MAtching") != null && blnd.getString("FROM_MAtching").length() > 0) {
					FROM_MAtching = blnd.getString("FROM_MAtching");
				}
				if (blnd != null && blnd.containsKey("tabSeleted")) {
					isAnotherTab = true;
					selectedTab = blnd.getInt("tabSeleted");
				}
			} else if (blnd != null && blnd.containsKey("tabSeleted")) {
				isAnotherTab = true;
				selectedTab = blnd.getInt("tabSeleted");
			}
		} else {

			if (blnd != null && blnd.containsKey("FROM_MAtching")) {
				if (blnd.getString("FROM_MAtching") != null && blnd.getString("FROM_MAtching").length() > 0) {
					FROM_MAtching = blnd.getString("FROM_MAtching");
				}
			} else if (blnd != null && blnd.containsKey("tabSeleted")) {
				isAnotherTab = true;
				selectedTab = blnd.getInt("tabSeleted");
			}
		}

		// The handler must stay open through matcheKeyWords and the count queries below, and it is
		// closed only after them.
		db = DataBaseHandler.getInstance(getActivity());
		db.open();
		meetingconfigurationattendee = db.getMeetingConfigurationAttendee(util.currentevents.eventID);
		View listHeader = LayoutInflater.from(getActivity())
				.inflate(R.layout.match_making_item_composer_header, amazlv_attendelist, false);
		listHeader.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());

		// With a FROM_MAtching ID, the list shows categories for the keywords that the current
		// user and that attendee share. Otherwise it shows the categories for the viewed
		// attendee's own keywords, taken from the first row returned.
		if (FROM_MAtching.length() > 0) {
			amazlv_attendelist.setAdapter((new MatchMakingCatAdapter(this,
					db.getMatchedAllAttendeeCatWithHeader(activity.util.currentevents.eventID,
							matcheKeyWords(FROM_MAtching)),
					null)));
		} else {
			ArrayList<MatchingAttendees> myself = db.getMySelfForKeywords(activity.util.currentevents.eventID,
					mAttendee.attendeeID, mAttendee.attendeeID);
			if (myself.size() > 0) {
				keys = new ArrayList<>(Arrays.asList(myself.get(0).keywords.split("\\s*,\\s*")));
			} else {
				keys = new ArrayList<String>();
			}

			amazlv_attendelist.setAdapter((new MatchMakingCatAdapter(this,
					db.getMatchedAllAttendeeCatWithHeader(activity.util.currentevents.eventID, keys), null)));

		}
		// The score and the counts are read while the handler is still open. They are then written
		// to both copies of the counters.
		leaderList = db.getAllGameLeader(util.currentevents.eventID);
		social_count = String
				.valueOf(db.getAllSocialWallPostbyUserId(mAttendee.attendeeID, util.currentevents.eventID));
		photo_count = String.valueOf(db.getAllPhotobyUserId(mAttendee.attendeeID, util.currentevents.eventID));
		db.close();

		tv_leaderboard_point.setText(getUserScore());
		tv_socialwall_point.setText(social_count);
		tv_photowall_point.setText(photo_count);

		tv_leaderboard_point_header.setText(getUserScore());
		tv_socialwall_point_header.setText(social_count);
		tv_photowall_point_header.setText(photo_count);

		// The label is singular only when the text is exactly "1", so "0" and "12" both give the
		// plural, and the same rule applies to posts and photos.
		if (tv_leaderboard_point.getText().toString().equals("1")) {
			tv_point.setText("POINT");
			tv_point_header.setText("POINT");

		} else {
			tv_point.setText("POINTS");
			tv_point_header.setText("POINTS");
		}

		if (tv_socialwall_point.getText().toString().equals("1")) {
			tv_post.setText("POST");
			tv_post_header.setText("POST");
		} else {
			tv_post.setText("POSTS");
			tv_post_header.setText("POSTS");
		}

		if (tv_photowall_point.getText().toString().equals("1")) {
			tv_photo.setText("PHOTO");
			tv_photo_header.setText("PHOTO");
		} else {
			tv_photo.setText("PHOTOS");
			tv_photo_header.setText("PHOTOS");
		}

		// Opens the attendee list for the tapped keyword category. position - 1 corrects for the
		// header view at position 0. isAnotherTab is set so that when this view is built again,
		// the tab that was selected is kept.
		amazlv_attendelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				if (position > -1) {
					isAnotherTab = true;
					MatchCategoryCollection mMatchCategoryCollection = (MatchCategoryCollection) amazlv_attendelist
							.getAdapter().getItem(position - 1);
					if (mMatchCategoryCollection != null) {
						System.out.println("----------MatchCategoryCollection:-----"
								+ mMatchCategoryCollection.toString() + " position " + position);

						MatcheAttendesList_Fragment matched_attendelist_Fragment = new MatcheAttendesList_Fragment();
						Bundle bndl = new Bundle();
						bndl.putString("Keyword", mMatchCategoryCollection.Keyword);
						activity.util.startFragment(AttendesDetail_Fragment.this, matched_attendelist_Fragment,
								"MatcheAttendesList_Fragment", bndl);

					}
				}
			}
		});

		// A configuration with a non-blank icon shows the meeting buttons at full alpha while its
		// activation end is still in the future, and dims them once it has passed. A configuration
		// without an icon hides both buttons. The click listeners are attached in all cases.
		if (meetingconfigurationattendee != null) {
			if (!util.isNullOrBlank(meetingconfigurationattendee.AttendeeLabIcon)) {
				currentDateTime = System.currentTimeMillis();
				attendeeEndDt = util.convertDateIntoMiliSec(meetingconfigurationattendee.ActivationEndDate
						+ " " + meetingconfigurationattendee.ActivationEndTime, "dd/MM/yyyy hh:mm a");
				if (attendeeEndDt > currentDateTime) {
					ll_meeting.setVisibility(View.VISIBLE);
					icon_meeting.setAlpha(255);

					ll_meeting_header.setVisibility(View.VISIBLE);

					icon_meeting_header.setAlpha(255);
				} else {
					icon_meeting.setAlpha(100);
					icon_meeting_header.setAlpha(100);

				}

			} else {
				ll_meeting.setVisibility(View.GONE);
				ll_meeting_header.setVisibility(View.GONE);
			}

		}

		ll_meeting.setOnClickListener(this);
		ll_meeting_header.setOnClickListener(this);

		// Applies the brand colour and records the view action for this attendee. It then sets the
		// bookmark icons from the local table before the tab is chosen.
		branding(view);
		activity.util.registerUserAction(activity, "12", mAttendee.attendeeID);

		initialize();
		MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Attendees Info-General");
		FlurryAgent.logEvent(activity.util.currentevents.eventName + ":-Attendee : " + mAttendee.attendeeID);

		// Restores the tab from the arguments or from an earlier list tap; otherwise it falls back
		// to the profile tab.
		if (isAnotherTab) {
			setTab(selectedTab);
		} else {
			selectedTab = 1;
			setTab(selectedTab);
		}
		return view;
	}

	/**
	 * Returns the TotalScore of the first leaderboard row whose UserID matches the attendee ID,
	 * ignoring case. It returns "0" when the list is null or empty or no row matches.
	 */
	private String getUserScore() {
		String score = "0";
		if (leaderList != null && !leaderList.isEmpty()) {
			for (GameLeader mGameLeader : leaderList) {
				if (mGameLeader != null && mGameLeader.UserID.equalsIgnoreCase(mAttendee.attendeeID)) {
					score = mGameLeader.TotalScore;
					break;
				}
			}
		}
		return score;
	}

	/**
	 * Intersects the keywords of the first two rows returned for the current user and compareId,
	 * keeping the order of the first list. For example, "AI, Cloud" and "Cloud,IoT" give [Cloud].
	 * Fewer than two rows, or a blank keyword string on either side, gives an empty list. This
	 * method uses db, so it must be called while db is open.
	 */
	private ArrayList<String> matcheKeyWords(String compareId) {

		ArrayList<String> list = new ArrayList<>();
		ArrayList<MatchingAttendees> mMatchingAttendees = db.getMySelfForKeywords(
				activity.util.currentevents.eventID, activity.util.currentevents.userId, compareId);
		if (mMatchingAttendees != null && mMatchingAttendees.size() >= 2) {
			ArrayList<String> list1 = null;
			ArrayList<String> list2 = null;
			if (!util.isNullOrBlank(mMatchingAttendees.get(0).keywords)) {
				list1 = new ArrayList<String>(Arrays.asList(mMatchingAttendees.get(0).keywords.split("\\s*,\\s*")));
			}
			if (!util.isNullOrBlank(mMatchingAttendees.get(1).keywords)) {
				list2 = new ArrayList<String>(Arrays.asList(mMatchingAttendees.get(1).keywords.split("\\s*,\\s*")));
			}
			if (list1 != null) {
				for (String item : list1) {
					if (list2 != null && list2.contains(item)) {
						list.add(item);
					}
				}
			}
		}

		return list;

	}

	/**
	 * Tab 1 shows the scroll view and the profile include and hides the list. Tab 2 does the
	 * reverse. Each tab paints both tab buttons in the header-bar colour and shows only its own
	 * marker view in both copies. Any other value leaves the views unchanged.
	 */
	void setTab(int tabType) {
		if (tabType == 1) {
			sv_attende_detailcont.setVisibility(View.VISIBLE);
			amazlv_attendelist.setVisibility(View.GONE);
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
		} else if (tabType == 2) {
			sv_attende_detailcont.setVisibility(View.GONE);
			amazlv_attendelist.setVisibility(View.VISIBLE);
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
	 * Sets both bookmark icons to match whether the local table holds a bookmark for this attendee
	 * under entity type "5". The handler is opened and closed around the query.
	 */
	void initialize() {

		activity.databaseHandler.open();

		if (activity.databaseHandler.getBookmarkByEntityIDInstanceID(activity.util.currentevents.eventID, "5",
				activity.util.user.userID, mAttendee.attendeeID)) {
			iv_bkmrk.setImageResource(R.drawable.bookmark_slct);

			iv_bkmrk_header.setImageResource(R.drawable.bookmark_slct);
		} else {
			iv_bkmrk.setImageResource(R.drawable.bookmark_n);

			iv_bkmrk_header.setImageResource(R.drawable.bookmark_n);
		}
		activity.databaseHandler.close();

	}

	/**
	 * ACTION_CALL places the call directly instead of opening the dialer, which needs the
	 * CALL_PHONE permission. The number is used as stored, after "tel:". A device with no handler
	 * gets the call_failed toast.
	 */
	protected void makeCall() {
		MyApplication.setGATracking(getActivity(), "Attendee", mAttendee.attendeeName, "Call", null);
		Intent phoneIntent = new Intent(Intent.ACTION_CALL);
		phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		phoneIntent.setData(Uri.parse("tel:" + mAttendee.phone));
		try {
			startActivity(phoneIntent);
		} catch (ActivityNotFoundException a) {
			Toast.makeText(getActivity(), R.string.call_failed, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Body and header copies of a control mostly reach the same action. For tab switching, the
	 * cases present are btnDate_header, which selects tab 1, and btnCategory, which selects tab 2.
	 * Each tab switch also reports the matching screen name for analytics.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			activity.toggle();

			break;

		case R.id.ll_leaderboard_count:

			Games_LeaderboardFragment mGames_LeaderboardFragment = new Games_LeaderboardFragment();
			activity.util.startFragment(this, mGames_LeaderboardFragment, "Games_LeaderboardFragment");
			break;

		case R.id.ll_socialwall_count:

			SocialWall_Fragment mSocialWall_Fragment = new SocialWall_Fragment();
			activity.util.startFragment(this, mSocialWall_Fragment, "mSocialWall_Fragment");
			break;

		case R.id.ll_photowall_count:
			PhotoWallGrid_Fragment mPhotoWallGrid_Fragment = new PhotoWallGrid_Fragment();
			activity.util.startFragment(this, mPhotoWallGrid_Fragment, "PhotoWallGrid_Fragment");

			break;

		case R.id.ll_leaderboard_count_header:

			Games_LeaderboardFragment mGames_LeaderboardFragment1 = new Games_LeaderboardFragment();
			activity.util.startFragment(this, mGames_LeaderboardFragment1, "Games_LeaderboardFragment");
			break;

		case R.id.ll_socialwall_count_header:

			SocialWall_Fragment mSocialWall_Fragment1 = new SocialWall_Fragment();
			activity.util.startFragment(this, mSocialWall_Fragment1, "mSocialWall_Fragment");
			break;

		case R.id.ll_photowall_count_header:
			PhotoWallGrid_Fragment mPhotoWallGrid_Fragment1 = new PhotoWallGrid_Fragment();
			activity.util.startFragment(this, mPhotoWallGrid_Fragment1, "PhotoWallGrid_Fragment");

			break;
		case R.id.btnDate_header:
			if (selectedTab != 1) {
				selectedTab = 1;
				setTab(selectedTab);
				MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Attendees Info-General");
			}
			break;
		case R.id.btnCategory:
			if (selectedTab != 2) {
				selectedTab = 2;
				setTab(selectedTab);
				MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Attendees Info-Tags");
			}
			break;
		// Sends the trimmed address through a chooser with empty subject and body. When no app can
		// handle it, the no_email_client toast is shown.
		case R.id.attendee_email_container:
			try {
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("plain/text");
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { mAttendee.email.trim() });
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
				startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			} catch (android.content.ActivityNotFoundException ex) {
				Toast.makeText(getActivity(), R.string.no_email_client, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.attendee_phone_container:
			makeCall();
			break;

		case R.id.attendee_email_container_header:
			try {
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("plain/text");
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { mAttendee.email.trim() });
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
				startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			} catch (android.content.ActivityNotFoundException ex) {
				Toast.makeText(getActivity(), R.string.no_email_client, Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.attendee_phone_container_header:
			makeCall();
			break;
		// A new-style meeting clears the static meeting date list and opens the date chooser with
		// TYPE set to Attendee, but only while attendeeEndDt is later than the time captured in
		// onCreateView; otherwise a toast is shown. Other configurations open Meeting_Fragment.
		// This reads meetingconfigurationattendee, which onCreateView may have left null.
		case R.id.ll_meeting_header:
			if (meetingconfigurationattendee.IsNewMeeting.equalsIgnoreCase("TRUE")) {
				UtilClass.mMeetingDateList.clear();
				Bundle bundle = new Bundle();
				bundle.putString("TYPE", "Attendee");
				if (attendeeEndDt > currentDateTime) {
					MeetingDateChooserFragment meetingDateChooserFragment = new MeetingDateChooserFragment();
					activity.util.startFragment(this, meetingDateChooserFragment, "meetingDateChooserFragment", bundle);
				} else {
					Toast.makeText(getActivity(), "Date Time is not available", Toast.LENGTH_SHORT).show();
				}
			} else {
				Meeting_Fragment meeting_Fragment = new Meeting_Fragment();
				activity.util.startFragment(this, meeting_Fragment, "meeting_Fragment");
			}
			MyApplication.setGATracking(getActivity(), "Meeting", "Meeting", "Setup", null);
			break;
		case R.id.ll_meeting:

			if (meetingconfigurationattendee.IsNewMeeting.equalsIgnoreCase("TRUE")) {
				UtilClass.mMeetingDateList.clear();
				Bundle bundle = new Bundle();
				bundle.putString("TYPE", "Attendee");
				if (attendeeEndDt > currentDateTime) {
					MeetingDateChooserFragment meetingDateChooserFragment = new MeetingDateChooserFragment();
					activity.util.startFragment(this, meetingDateChooserFragment, "meetingDateChooserFragment", bundle);
				} else {
					Toast.makeText(getActivity(), "Date Time is not available", Toast.LENGTH_SHORT).show();
				}
			} else {
				Meeting_Fragment meeting_Fragment = new Meeting_Fragment();
				activity.util.startFragment(this, meeting_Fragment, "meeting_Fragment");
			}
			MyApplication.setGATracking(getActivity(), "Meeting", "Meeting", "Setup", null);
			break;

		case R.id.iv_icon_linkedin:
			String linkedinurl = mAttendee.linkedIn.trim();
			if (util.isNullOrBlank(linkedinurl)
					|| (!linkedinurl.startsWith("http://") && !linkedinurl.startsWith("https://"))) {
				Toast.makeText(getActivity(), R.string.invalid_url, Toast.LENGTH_SHORT).show();
			} else {
				if (util.isNetworkAvailable(getActivity())) {
					Bundle bndlinkedin = new Bundle();
					bndlinkedin.putString("URL", linkedinurl);
					bndlinkedin.putString("txt_title", "LinkedIn");
					activity.util.startFragment(this, new WebFragment(), "AttendeDetail_Fragment", bndlinkedin);
				} else {
					Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.iv_icon_twitter:

			String twitterurl = mAttendee.twitter.trim();
			if (util.isNullOrBlank(twitterurl)
					|| (!twitterurl.startsWith("http://") && !twitterurl.startsWith("https://"))) {
				Toast.makeText(getActivity(), R.string.invalid_url, Toast.LENGTH_SHORT).show();
			} else {
				if (util.isNetworkAvailable(getActivity())) {
					Bundle bnd = new Bundle();
					bnd.putString("URL", twitterurl);
					bnd.putString("txt_title", "Twitter");
					activity.util.startFragment(this, new WebFragment(), "AttendeDetail_Fragment", bnd);
				} else {
					Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
				}
			}

			break;
		case R.id.iv_icon_facebook:

			String facebookurl = mAttendee.facebook.trim();
			if (util.isNullOrBlank(facebookurl)
					|| (!facebookurl.startsWith("http://") && !facebookurl.startsWith("https://"))) {
				Toast.makeText(getActivity(), R.string.invalid_url, Toast.LENGTH_SHORT).show();
			} else {
				if (util.isNetworkAvailable(getActivity())) {
					Bundle bndfacebook = new Bundle();
					bndfacebook.putString("URL", facebookurl);
					bndfacebook.putString("txt_title", "Facebook");
					activity.util.startFragment(this, new WebFragment(), "AttendeDetail_Fragment", bndfacebook);
				} else {
					Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
				}
			}

			break;
		case R.id.ll_addtomycontact_header:
			addToContact();
			break;
		case R.id.ll_addtomycontact:
			addToContact();
			break;
		case R.id.ll_sendmessage_cont_header:
			sendMessage();
			break;
		case R.id.ll_sendmessage_cont:
			sendMessage();
			break;
		case R.id.iv_bkmrk:
			bookmark();

			break;
		case R.id.iv_bkmrk_header:
			bookmark();

			break;
		case R.id.ll_addtomyinterest:
			if (mAttendee != null) {
				// Runs only after the login dialog calls completeTask. The access token stays null
				// unless a user with a non-blank ID is present. The current label text decides
				// whether the request removes or adds the interest, and a status of zero or below
				// updates the local bookmark row and the label.
				activity.showLoginDialog(new ProcessTask() {

					@Override
					public void completeTask() {
						String accessToken = null;
						if (activity.util.user != null && activity.util.user.userID.trim().length() > 0) {
							accessToken = activity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
						}
						if (txt_addtomyinterest.getText().toString().equalsIgnoreCase(
								getResources().getString(R.string.sessioninfo_icon_removefrommyinterest_title))) {
							new BookmarkTask(getActivity(), accessToken, new CompleteTask() {

								@Override
								public void completeTask(Object obj) {
									if (isAdded() && obj instanceof ParseBookmark) {
										ParseBookmark parser = (ParseBookmark) obj;
										if (!util.isNullOrBlank(parser.statusCode)) {
											int status = Integer.parseInt(parser.statusCode);
											if (status <= 0) {
												try {
													activity.databaseHandler.open();

													String Speaker_Keys = parser.userKeys;
													if (Speaker_Keys == null) {
														Speaker_Keys = "";
													}

													activity.databaseHandler.insertBookmark(activity.util.currentevents.eventID,
															"5", Speaker_Keys, activity.util.user.userID);

													txt_addtomyinterest.setText(getResources()
															.getString(R.string.sessioninfo_icon_addtomyinterest_title));

													iv_icon_addtomyinterest
															.setImageResource(R.drawable.add_to_my_interest);

													Toast.makeText(getActivity(), R.string.remove_interest,
															Toast.LENGTH_SHORT).show();
												} catch (SQLException sqlEx) {
													sqlEx.printStackTrace();
												} finally {
													if (activity.databaseHandler != null) {
														activity.databaseHandler.close();
													}
												}
											} else if (parser.message != null && parser.message.trim().length() > 0) {
												Toast.makeText(getActivity(), parser.message, Toast.LENGTH_SHORT)
														.show();
											}
										} else if (parser.message != null && parser.message.trim().length() > 0) {
											Toast.makeText(getActivity(), parser.message, Toast.LENGTH_SHORT).show();
										}
									}
								}
							}).execute(new String[] { activity.util.user.userID, mAttendee.attendeeID,
									activity.util.currentevents.eventID, "1" });
						} else {
							new BookmarkTask(getActivity(), accessToken, new CompleteTask() {

								@Override
								public void completeTask(Object obj) {
									if (isAdded() && obj instanceof ParseBookmark) {
										ParseBookmark parser = (ParseBookmark) obj;
										if (!util.isNullOrBlank(parser.statusCode)) {
											int status = Integer.parseInt(parser.statusCode);
											if (status <= 0) {
												try {
													activity.databaseHandler.open();

													String Speaker_Keys = parser.userKeys;
													if (Speaker_Keys == null) {
														Speaker_Keys = "";
													}

													activity.databaseHandler.insertBookmark(activity.util.currentevents.eventID,
															"5", Speaker_Keys, activity.util.user.userID);

													activity.databaseHandler.insertAttendee(mAttendee);

													txt_addtomyinterest.setText(getResources()
															.getString(R.string.sessioninfo_icon_removefrommyinterest_title));

													iv_icon_addtomyinterest
															.setImageResource(R.drawable.remove_from_my_interest);

													Toast.makeText(getActivity(), R.string.add_interest,
															Toast.LENGTH_SHORT).show();
												} catch (SQLException sqlEx) {
													sqlEx.printStackTrace();
												} finally {
													if (activity.databaseHandler != null) {
														activity.databaseHandler.close();
													}
												}
											} else if (parser.message != null && parser.message.trim().length() > 0) {
												Toast.makeText(getActivity(), parser.message, Toast.LENGTH_SHORT)
														.show();
											}
										} else if (parser.message != null && parser.message.trim().length() > 0) {
											Toast.makeText(getActivity(), parser.message, Toast.LENGTH_SHORT).show();
										}
									}
								}
							}).execute(new String[] { activity.util.user.userID, mAttendee.attendeeID,
									activity.util.currentevents.eventID, "1" });
						}

					}

				});
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Needs the network before anything changes. The local bookmark is toggled first: an existing
	 * row is deleted and the icons turn off, otherwise a row is inserted and the icons turn on,
	 * with both icons animated. Only then is the request sent. The local change stays in place
	 * whatever the server answers; a status of zero or below shows the server message.
	 */
	private void bookmark() {
		if (UtilClass.isNetworkAvailable(getActivity())) {
			String accessToken = null;
			if (activity.util.user != null && activity.util.user.userID.trim().length() > 0) {
				accessToken = activity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
			}
			if (activity.databaseHandler.getBookmarkByEntityIDInstanceID(activity.util.currentevents.eventID, "5",
					activity.util.user.userID, mAttendee.attendeeID)) {
				iv_bkmrk.setImageResource(R.drawable.bookmark_n);
				iv_bkmrk.startAnimation(animZoomout);

				iv_bkmrk_header.setImageResource(R.drawable.bookmark_n);
				iv_bkmrk_header.startAnimation(animZoomout);
				activity.databaseHandler.deleteBookmark(activity.util.currentevents.eventID, "5", activity.util.user.userID,
						mAttendee.attendeeID);
				getActivity().getResources().getString(R.string.bookmark_message_removed);
			} else {
				iv_bkmrk.setImageResource(R.drawable.bookmark_slct);
				iv_bkmrk.startAnimation(animZoomout);

				iv_bkmrk_header.setImageResource(R.drawable.bookmark_slct);
				iv_bkmrk_header.startAnimation(animZoomout);
				activity.databaseHandler.insertBookmark(activity.util.currentevents.eventID, "5", mAttendee.attendeeID,
						activity.util.user.userID);
				getActivity().getResources().getString(R.string.bookmark_message_added);
			}

			new BookmarkNew_Task(getActivity(), accessToken, new CompleteTask() {

				@Override
				public void completeTask(Object obj) {
					if (isAdded()) {
						if (obj instanceof ParseBookmarkNew) {
							ParseBookmarkNew parser = (ParseBookmarkNew) obj;
							if (!util.isNullOrBlank(parser.statusCode)) {
								int status = Integer.parseInt(parser.statusCode);
								if (status <= 0) {
									if (parser.message != null && parser.message.trim().length() > 0) {
										Toast.makeText(getActivity(), parser.message, Toast.LENGTH_SHORT).show();
									}
								} else {
									try {
										// Status 1 is tracked as a bookmark and 2 as a bookmark
										// removal. Other positive values only reach the finally
										// block, which closes the shared handler.
										if (status == 1) {
											MyApplication.setGATracking(getActivity(), "Attendee",
													mAttendee.attendeeName, "Bookmark", null);
										} else if (status == 2) {
											MyApplication.setGATracking(getActivity(), "Attendee",
													mAttendee.attendeeName, "Remove Bookmark", null);
										}
									} catch (SQLException sqlEx) {
										sqlEx.printStackTrace();
									} finally {
										if (db != null) {
											db.close();
										}
									}
								}
							} else {
								if (parser.message != null && parser.message.trim().length() > 0) {
									Toast.makeText(getActivity(), parser.message, Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				}
			}).execute(new String[] { activity.util.currentevents.eventID, activity.util.user.userID,
					mAttendee.attendeeID, "5" });
		} else {
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Messaging needs a logged-in user, so the message screen opens from the login dialog's
	 * completeTask. It passes the attendee's ID, name, image, last update, designation and
	 * company. Tablets show it in the detail pane, and phones replace this fragment.
	 */
	private void sendMessage() {
		MyApplication.setGATracking(getActivity(), "Attendee", mAttendee.attendeeName, "Messaged", null);
		if (mAttendee != null) {
			activity.showLoginDialog(new ProcessTask() {

				@Override
				public void completeTask() {
					MessageDetail_Fragment msgDetail_Fragment = new MessageDetail_Fragment();
					Bundle bnd = new Bundle();
					bnd.putString("SenderID", mAttendee.attendeeID);
					bnd.putString("SenderName", mAttendee.attendeeName);
					bnd.putString("SenderImage", mAttendee.attendeeImage);
					bnd.putString("DateTime", mAttendee.lastUpdatedDate);
					bnd.putString("SenderType", mAttendee.designation);
					bnd.putString("Company", mAttendee.company);
					msgDetail_Fragment.setArguments(bnd);

					MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Message Details");
					if (activity.util.isTablet) {
						activity.util.startTabletDetailsFragment(activity, msgDetail_Fragment, "MsgDetail_Fragment",
								true, true);
					} else {
						activity.util.startFragment(AttendesDetail_Fragment.this, msgDetail_Fragment,
								"MsgDetail_Fragment");
					}
				}
			});
		}
	}

	/**
	 * The settings Gen_Setting_AddTocontacts_UserEmail and Gen_Setting_AddTocontacts_UserPhone
	 * decide which fields a new contact gets. Both FALSE fails, and a required field that is blank
	 * fails. Otherwise only the enabled fields are filled. For example, with email TRUE, phone
	 * FALSE and an address present, the contact gets the email and an empty number. A contact
	 * already matching that phone or email is not created again.
	 */
	private void addToContact() {
		MyApplication.setGATracking(getActivity(), "Attendee", mAttendee.attendeeName, "Add To Contact", null);
		if (activity.databaseHandler
				.getSettingValuebyName(String.valueOf("Gen_Setting_AddTocontacts_UserEmail"), util.currentevents.eventID)
				.equalsIgnoreCase("FALSE")
				&& activity.databaseHandler.getSettingValuebyName(String.valueOf("Gen_Setting_AddTocontacts_UserPhone"),
						util.currentevents.eventID).equalsIgnoreCase("FALSE"))
		{
			Toast.makeText(getActivity(), R.string.failed_add_contact, Toast.LENGTH_LONG).show();
		} else if (activity.databaseHandler
				.getSettingValuebyName(String.valueOf("Gen_Setting_AddTocontacts_UserEmail"), util.currentevents.eventID)
				.equalsIgnoreCase("TRUE") && mAttendee != null && util.isNullOrBlank(mAttendee.email)) {
			Toast.makeText(getActivity(), R.string.failed_add_contact, Toast.LENGTH_LONG).show();
		} else if (activity.databaseHandler
				.getSettingValuebyName(String.valueOf("Gen_Setting_AddTocontacts_UserPhone"), util.currentevents.eventID)
				.equalsIgnoreCase("TRUE") && mAttendee != null && util.isNullOrBlank(mAttendee.phone)) {
			Toast.makeText(getActivity(), R.string.failed_add_contact, Toast.LENGTH_LONG).show();
		} else {
			String DisplayName = mAttendee.attendeeName;
			String jobTitle = mAttendee.designation;
			String company = mAttendee.company;
			String address = "";
			String MobileNumber = "";
			if (activity.databaseHandler.getSettingValuebyName(String.valueOf("Gen_Setting_AddTocontacts_UserPhone"),
					util.currentevents.eventID).equalsIgnoreCase("TRUE")) {
				MobileNumber = mAttendee.phone;
			}
			String emailID = "";
			if (activity.databaseHandler.getSettingValuebyName(String.valueOf("Gen_Setting_AddTocontacts_UserEmail"),
					util.currentevents.eventID).equalsIgnoreCase("TRUE")) {
				emailID = mAttendee.email;
			}
			String url = "";

			System.out.println("DisplayName ::" + DisplayName + "TITLE::" + jobTitle + "COMPANY::" + company
					+ "ADDRESS::" + address + "PHONE::" + MobileNumber + "EMAIL:::" + emailID + " url: " + url);
			if (!activity.util.checkContactExists(getActivity(), MobileNumber, emailID)) {

				if (activity.util.createNewContact(getActivity(), DisplayName, MobileNumber, emailID, company,
						jobTitle, address)) {
					MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Contact Added Successfully");
					Toast.makeText(getActivity(), R.string.add_contact, Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(getActivity(), R.string.contact_exist, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * The right button group is shown on each resume and hidden again in onStop, so it is visible
	 * only while this fragment is started.
	 */
	@Override
	public void onResume() {
		LinearLayout ll_right_btns = (LinearLayout) getActivity().findViewById(R.id.ll_right_btns);
		ll_right_btns.setVisibility(View.VISIBLE);
		super.onResume();
	}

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
		LinearLayout ll_right_btns = (LinearLayout) getActivity().findViewById(R.id.ll_right_btns);
		ll_right_btns.setVisibility(View.GONE);
	}

	@Override
	public void branding(View view) {
		RelativeLayout include_header = (RelativeLayout) getActivity().findViewById(R.id.include_header);
		include_header.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());

	}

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
