/*
 * Shows the signed-in attendee's profile for the current event and lets the user edit it: name,
 * role, company, description, contact rows, social links, profile photo and the counts of points,
 * posts and photos. onCreateView finds the views, reads event settings and counts from the local
 * database, picks a tab, and then calls initDB. initDB merges the stored user with the matching
 * attendee row, publishes the result as the activity's current user, and hands off to init, which
 * fills the views. Clicks open other screens, toggle two privacy flags through a server update, or
 * start a camera or gallery pick. The picked image comes back through onActivityResult and is
 * decoded into both profile image views.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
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
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

import ws.e2m.inerativa.Image.util.ImageTransform;
import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.MatchMakingCatAdapter;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.MatchUserKeysCollectionTask;
import ws.e2m.inerativa.asynctask.PostLogOutTask;
import ws.e2m.inerativa.asynctask.UserProfileUpdateTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.GameLeader;
import ws.e2m.inerativa.models.MatchingAttendees;
import ws.e2m.inerativa.models.ProfileImage;
import ws.e2m.inerativa.models.ProfileUser;
import ws.e2m.inerativa.parser.ParseLogOut;
import ws.e2m.inerativa.parser.ParseUser;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.WelcomeLoginActivity;
import ws.e2m.inerativa.social.YammerPreference;
import ws.e2m.inerativa.uielements.AmazingListView;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

/**
 * A support Fragment hosted by MainHome_Activity: almost every method casts getActivity() to that
 * class and reads its util, databaseHandler and pref members. It is the click listener for its own
 * views and for the activity's home and edit buttons. Through ChangeBrand it colors its header
 * bars from the current event's Branding.
 */
public class MyProfile_Fragment extends Fragment implements View.OnClickListener,
		ChangeBrand {

	/**
	 * Absolute path of the last camera image on the device-specific decode branch. It is static,
	 * so it is shared by every instance.
	 */
	private static String mCurrentPhotoPath;
	/**
	 * EXIF orientation of the last image read by setUserProfilePic. It is static and is not reset
	 * when reading fails, so a failed read keeps the previous image's value.
	 */
	static int orientation = 0;

	private TextView tv_profile_name;
	private TextView tv_profile_name_header;

	private TextView tv_profile_desig;
	private TextView tv_profile_desig_header;

	private TextView tv_profile_company;
	private TextView tv_profile_company_header;

	private TextView tv_email;
	private TextView tv_profile_phone;
	WebView tv_description;
	private ImageView iv_icon_linkedin, iv_icon_twitter, iv_icon_facebook;

	private ImageView homebtn, editprofilebtn, iv_myprofileimage,
			iv_receive_messages, iv_show_email, iv_myprofileimage_header;

	private LinearLayout include_myprofile, ll_myinfo;
	private Button btn_logout;
	private TextView tv_chang_pass, txt_noimg, txt_noimg_header;
	private FrameLayout fl_txt, fl_image, fl_txt_header, fl_image_header;
	private TextView tv_taplink;
	private DataBaseHandler databaseHandler;
	private Bitmap bitmap;
	private RelativeLayout rl_receive_messages, rl_show_email;
	private TextView tv_leaderboard_point, tv_socialwall_point,
			tv_photowall_point;
	private TextView tv_leaderboard_point_header, tv_socialwall_point_header,
			tv_photowall_point_header;
	private TextView tv_point, tv_post, tv_photo;
	private TextView tv_point_header, tv_post_header, tv_photo_header;
	LinearLayout ll_photowall_count_header, ll_socialwall_count_header,
			ll_leaderboard_count_header;
	private LinearLayout ll_tabs;

	public AppPreferences pref;

	private View vw_photowall_sep, vw_leaderboard_sep, vw_social;

	DisplayImageOptions options;
	private ImageLoader imageLoader;

	ProgressBar spinner, spinner_header;
	/**
	 * Set once the user has picked or taken a new photo; from then on setUserImage shows the local
	 * file at currentPath instead of loading ImgUrl.
	 */
	private boolean isPicChanged;

	public MyProfile_Fragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Image options used for both profile image views: the placeholder drawable stands in for
		// an empty or failed URL, results are cached in memory and on disk, decoding downsamples
		// by powers of two into RGB_565, EXIF rotation is applied and each image fades in over 300
		// ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.no_speaker_attende)
				.showImageOnFail(R.drawable.no_speaker_attende)
				.cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		// The loader is a process-wide singleton, initialised here with the default configuration
		// built from the hosting activity.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration
				.createDefault((MainHome_Activity) (getActivity())));
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The fragment layout holds a scroll view for the info tab and a list for the tags tab;
		// setTab switches which of the two is visible.
		View view = inflater.inflate(R.layout.my_profile_layout, container,
				false);
		// Cached for the database and settings lookups below; the field is only set here, so it
		// stays null until the view is first created.
		activity = (MainHome_Activity) getActivity();
		lstattendView = (AmazingListView) view
				.findViewById(R.id.amazlv_attendelist);
		lstattendView.setScrollContainer(false);
		scrollview = (ScrollView) view.findViewById(R.id.scrollView);

		// The profile header is added to the list as a non-selectable header, so the tags tab
		// still shows the name, photo and counts above the matched categories.
		ViewGroup header = (ViewGroup) inflater.inflate(
				R.layout.my_profile_header, lstattendView, false);
		lstattendView.addHeaderView(header, null, false);

		// The home and edit buttons belong to the activity's shared top bar, not to this layout,
		// so they are looked up through getActivity(); onStop hides the edit button again.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		TextView txt_topHeading = (TextView) getActivity().findViewById(
				R.id.txt_topHeading);
		RelativeLayout rl_main_myprfl = (RelativeLayout) view
				.findViewById(R.id.rl_main_myprfl);
		((MainHome_Activity) getActivity()).setBackground(rl_main_myprfl);
		((MainHome_Activity) getActivity()).util.IS_HASHAT_CLICKED = false;
		editprofilebtn = (ImageView) getActivity().findViewById(
				R.id.iv_editprofile_btn);
		editprofilebtn.setVisibility(View.VISIBLE);
		editprofilebtn.setImageResource(R.drawable.edit_n);
		editprofilebtn.setOnClickListener(this);

		bell_rell = (RelativeLayout) getActivity().findViewById(
				R.id.bell_rell);
		((MainHome_Activity) getActivity()).setNotificationStatus();

		ll_myinfo = (LinearLayout) view.findViewById(R.id.ll_myinfo);

		btn_logout = (Button) view.findViewById(R.id.btn_logout);
		btn_logout.setOnClickListener(this);

		tv_chang_pass = (TextView) view.findViewById(R.id.tv_chang_pass);
		tv_chang_pass.setOnClickListener(this);
		tv_taplink = (TextView) view.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) view.findViewById(R.id.tv_webview);

		tv_profile_name = (TextView) view.findViewById(R.id.tv_profile_name);
		tv_profile_name_header = (TextView) view
				.findViewById(R.id.tv_profile_name_header);
		tv_profile_desig = (TextView) view.findViewById(R.id.tv_profile_desig);
		tv_profile_desig_header = (TextView) view
				.findViewById(R.id.tv_profile_desig_header);
		tv_profile_company = (TextView) view
				.findViewById(R.id.tv_profile_company);
		tv_profile_company_header = (TextView) view
				.findViewById(R.id.tv_profile_company_header);
		tv_profile_phone = (TextView) view.findViewById(R.id.tv_profile_phone);
		tv_description = (WebView) view.findViewById(R.id.tv_description);

		// An alpha of 1 out of 255 makes the description WebView's background almost fully
		// transparent, so the screen background shows through behind the HTML text.
		tv_description.setBackgroundColor(Color.argb(1, 0, 0, 0));
		if (Build.VERSION.SDK_INT >= 11) {
			tv_description.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		}

		tv_description.getSettings().setDefaultTextEncodingName("utf-8");
		tv_description.setLayerType(View.LAYER_TYPE_NONE, null);
		// Cached content is used when present, and the network only when nothing is cached.
		tv_description.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		tv_description.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

		tv_email = (TextView) view.findViewById(R.id.tv_email);
		tv_email.setOnClickListener(this);

		txt_noimg = (TextView) view.findViewById(R.id.txt_noimg);
		txt_noimg.setOnClickListener(this);
		txt_noimg_header = (TextView) view.findViewById(R.id.txt_noimg_header);
		txt_noimg_header.setOnClickListener(this);

		fl_image = (FrameLayout) view.findViewById(R.id.fl_image);
		fl_txt = (FrameLayout) view.findViewById(R.id.fl_txt);
		fl_image_header = (FrameLayout) view.findViewById(R.id.fl_image_header);
		fl_txt_header = (FrameLayout) view.findViewById(R.id.fl_txt_header);
		ll_social_link = (LinearLayout) view.findViewById(R.id.ll_social_link);
		vw_social = view.findViewById(R.id.vw_social);

		iv_icon_linkedin = (ImageView) view.findViewById(R.id.iv_icon_linkedin);
		iv_icon_linkedin.setOnClickListener(this);
		iv_icon_twitter = (ImageView) view.findViewById(R.id.iv_icon_twitter);
		iv_icon_twitter.setOnClickListener(this);
		iv_icon_facebook = (ImageView) view.findViewById(R.id.iv_icon_facebook);
		iv_icon_facebook.setOnClickListener(this);

		iv_receive_messages = (ImageView) view
				.findViewById(R.id.iv_receive_messages);
		iv_receive_messages.setOnClickListener(this);
		iv_show_email = (ImageView) view.findViewById(R.id.iv_show_email);
		iv_show_email.setOnClickListener(this);
		iv_myprofileimage = (ImageView) view
				.findViewById(R.id.iv_myprofileimage);
		iv_myprofileimage.setOnClickListener(this);
		iv_myprofileimage_header = (ImageView) view
				.findViewById(R.id.iv_myprofileimage_header);
		iv_myprofileimage_header.setOnClickListener(this);

		tv_profile_phone.setOnClickListener(this);

		ll_myprofile_description = (LinearLayout) view
				.findViewById(R.id.ll_myprofile_description);
		ll_myprofile_email = (LinearLayout) view
				.findViewById(R.id.ll_myprofile_email);
		ll_myprofile_email.setOnClickListener(this);
		ll_myprofile_phone = (LinearLayout) view
				.findViewById(R.id.ll_myprofile_phone);
		ll_myprofile_phone.setOnClickListener(this);
		btnDate = (TextView) view.findViewById(R.id.btnDate);
		btnDateBackView = view.findViewById(R.id.btnDateBackView);
		btnDate_header = (TextView) view.findViewById(R.id.btnDate_header);
		btnDate_header.setOnClickListener(this);
		btnDateBackView_header = view.findViewById(R.id.btnDateBackView_header);

		btnCategory = (TextView) view.findViewById(R.id.btnCategory);
		btnCategory.setOnClickListener(this);
		btnCatBackView = view.findViewById(R.id.btnCatBackView);
		btnCategory_header = (TextView) view
				.findViewById(R.id.btnCategory_header);
		btnCatBackView_header = view.findViewById(R.id.btnCatBackView_header);

		ll_leaderboard_count = (LinearLayout) view
				.findViewById(R.id.ll_leaderboard_count);
		tv_leaderboard_point = (TextView) view
				.findViewById(R.id.tv_leaderboard_point);
		ll_leaderboard_count.setOnClickListener(this);
		ll_leaderboard_count_header = (LinearLayout) view
				.findViewById(R.id.ll_leaderboard_count_header);
		tv_leaderboard_point_header = (TextView) view
				.findViewById(R.id.tv_leaderboard_point_header);
		ll_leaderboard_count_header.setOnClickListener(this);

		ll_socialwall_count = (LinearLayout) view
				.findViewById(R.id.ll_socialwall_count);
		tv_socialwall_point = (TextView) view
				.findViewById(R.id.tv_socialwall_point);
		ll_socialwall_count.setOnClickListener(this);
		ll_socialwall_count_header = (LinearLayout) view
				.findViewById(R.id.ll_socialwall_count_header);
		tv_socialwall_point_header = (TextView) view
				.findViewById(R.id.tv_socialwall_point_header);
		ll_socialwall_count_header.setOnClickListener(this);

		ll_photowall_count = (LinearLayout) view
				.findViewById(R.id.ll_photowall_count);
		tv_photowall_point = (TextView) view
				.findViewById(R.id.tv_photowall_point);
		ll_photowall_count.setOnClickListener(this);
		ll_photowall_count_header = (LinearLayout) view
				.findViewById(R.id.ll_photowall_count_header);
		tv_photowall_point_header = (TextView) view
				.findViewById(R.id.tv_photowall_point_header);
		ll_photowall_count_header.setOnClickListener(this);

		tv_point = (TextView) view.findViewById(R.id.tv_point);
		tv_post = (TextView) view.findViewById(R.id.tv_post);
		tv_photo = (TextView) view.findViewById(R.id.tv_photo);

		tv_point_header = (TextView) view.findViewById(R.id.tv_point_header);
		tv_post_header = (TextView) view.findViewById(R.id.tv_post_header);
		tv_photo_header = (TextView) view.findViewById(R.id.tv_photo_header);

		ll_tabs = (LinearLayout) view.findViewById(R.id.ll_tabs);
		include_myprofile = (LinearLayout) view
				.findViewById(R.id.include_myprofile);
		// The tab strip is shown only when the event setting "mtch_enabled" equals "TRUE",
		// ignoring case; any other value hides it and leaves only the info tab reachable.
		if (activity.databaseHandler.getSettingValuebyName(
				String.valueOf("mtch_enabled"),
				activity.util.currentevents.eventID)
				.equalsIgnoreCase("TRUE")) {
			ll_tabs.setVisibility(View.VISIBLE);
		} else {
			ll_tabs.setVisibility(View.GONE);
		}

		rl_receive_messages = (RelativeLayout) view
				.findViewById(R.id.rl_receive_messages);
		rl_show_email = (RelativeLayout) view.findViewById(R.id.rl_show_email);

		vw_leaderboard_sep = view.findViewById(R.id.vw_leaderboard_sep);
		vw_photowall_sep = view.findViewById(R.id.vw_photowall_sep);

		// tcount counts the count boxes made visible so far. A separator is shown only before a
		// box that follows another visible box, so a lone box or the first box never has a
		// separator on its left.
		int tcount = 0;
		ll_leaderboard_count.setVisibility(View.GONE);
		ll_socialwall_count.setVisibility(View.GONE);
		ll_photowall_count.setVisibility(View.GONE);
		vw_leaderboard_sep.setVisibility(View.GONE);
		vw_photowall_sep.setVisibility(View.GONE);

		// Menu id 18 gates the points box; it is checked first, so it never gets a separator.
		if (activity.databaseHandler.getMenuAvailablity(
				activity.util.currentevents.eventID, String.valueOf(18))) {
			tcount++;
			ll_leaderboard_count.setVisibility(View.VISIBLE);
		}
		// Example: if menu 18 is unavailable but 13 and 16 are available, tcount is still 0 here,
		// so no separator precedes the posts box. tcount then becomes 1, and the photos box below
		// gets its separator.
		if (activity.databaseHandler.getMenuAvailablity(
				activity.util.currentevents.eventID, String.valueOf(13))) {
			if (tcount > 0)
				vw_leaderboard_sep.setVisibility(View.VISIBLE);
			tcount++;
			ll_socialwall_count.setVisibility(View.VISIBLE);
		}
		if (activity.databaseHandler.getMenuAvailablity(
				activity.util.currentevents.eventID, String.valueOf(16))) {
			if (tcount > 0)
				vw_photowall_sep.setVisibility(View.VISIBLE);
			tcount++;
			ll_photowall_count.setVisibility(View.VISIBLE);
		}
		ll_social_info = (LinearLayout) view.findViewById(R.id.ll_social_info);
		ll_social_info.setVisibility(View.GONE);
		// The whole counts row stays hidden unless at least one of the three boxes became visible.
		if (tcount > 0)
			ll_social_info.setVisibility(View.VISIBLE);

		// The receive-messages toggle row follows the event's show-message setting, compared to
		// "TRUE" ignoring case.
		if (((MainHome_Activity) getActivity()).util.currentevents.mEventSetting.isShowMessageEnabled
				.equalsIgnoreCase("TRUE")) {
			rl_receive_messages.setVisibility(View.VISIBLE);
		} else {
			rl_receive_messages.setVisibility(View.GONE);
		}

		spinner = (ProgressBar) view.findViewById(R.id.loading);
		spinner_header = (ProgressBar) view.findViewById(R.id.loading_header);
		((MainHome_Activity) getActivity()).databaseHandler.open();
		// The top-bar caption comes from the local database row for menu id 22 of the current
		// event; the database is opened just for this read and closed again.
		txt_topHeading
				.setText(((MainHome_Activity) getActivity()).databaseHandler
						.getHeaderCaptionforList(
								((MainHome_Activity) getActivity()).util.currentevents.eventID,
								String.valueOf(22)));
		((MainHome_Activity) getActivity()).databaseHandler.close();

		branding(view);

		MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()),
				"My Profile");

		// The singleton handler stays open for the keyword, attendee-category, leaderboard and
		// count queries below and is closed after the counts are read.
		databaseHandler = DataBaseHandler.getInstance(getActivity());
		databaseHandler.open();

		View vw = LayoutInflater.from(getActivity()).inflate(
				R.layout.item_composer_header, lstattendView, false);
		vw.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getHeaderBar());

		// Keywords are read from the first "myself" row and split on commas with any spaces around
		// them, so "java , android,ui" gives [java, android, ui]. With no row the list stays
		// empty.
		ArrayList<String> keys = new ArrayList<String>();
		ArrayList<MatchingAttendees> me = databaseHandler
				.getMySelfForKeywords(
						((MainHome_Activity) getActivity()).util.currentevents.eventID,
						((MainHome_Activity) getActivity()).util.currentevents.userId,
						((MainHome_Activity) getActivity()).util.currentevents.userId);
		if (me.size() > 0) {
			keys = new ArrayList<String>(Arrays.asList(me.get(0).keywords
					.split("\\s*,\\s*")));
		}

		btnDate_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getHeaderBar());

		// The tags tab lists attendee categories matched against the user's own keywords; the
		// adapter gets this fragment and the prepared list.
		lstattendView.setAdapter(new MatchMakingCatAdapter(this,
				databaseHandler.getMatchedAllAttendeeCatWithHeader(
						((MainHome_Activity) getActivity()).util.currentevents.eventID,
						keys), null));
		// database init
		leaderList = databaseHandler.getAllGameLeader(utill.currentevents.eventID);
		social_count = String.valueOf(databaseHandler
				.getAllSocialWallPostbyUserId(utill.currentevents.userId,
						utill.currentevents.eventID));
		photo_count = String.valueOf(databaseHandler.getAllPhotobyUserId(
				utill.currentevents.userId, utill.currentevents.eventID));
		databaseHandler.close();
		// The bundle field survives while this instance is kept, so when the view is recreated the
		// previously read arguments are reused. A "tabSeleted" entry selects that tab and sets
		// isAnotherTab.
		if (bundle == null) {
			bundle = getArguments();
			if (bundle != null && bundle.containsKey("tabSeleted")) {
				isAnotherTab = true;
				selectedTab = bundle.getInt("tabSeleted");
			}
		} else {
			if (bundle != null && bundle.containsKey("tabSeleted")) {
				isAnotherTab = true;
				selectedTab = bundle.getInt("tabSeleted");
			}
		}
		// Without a requested tab, or after returning from the edit screen (which sets
		// isAnotherTab), the info tab is forced or the remembered selectedTab is reapplied.
		if (isAnotherTab) {
			setTab(selectedTab);
		} else {
			selectedTab = 1;
			setTab(selectedTab);
		}

		// getUserScore walks the whole leaderboard list, and it runs twice here, once for the body
		// label and once for the header label.
		tv_leaderboard_point.setText(getUserScore());
		tv_socialwall_point.setText(social_count);
		tv_photowall_point.setText(photo_count);

		tv_leaderboard_point_header.setText(getUserScore());
		tv_socialwall_point_header.setText(social_count);
		tv_photowall_point_header.setText(photo_count);

		// The unit labels are singular only when the count text is exactly "1"; "0", "2" and any
		// other text get the plural, e.g. a score of "1" shows POINT and "12" shows POINTS.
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
		// initDB must run after the views above are bound, because it fills them and then calls
		// init.
		initDB();

		return view;
	}

	// amazing list view
	private AmazingListView lstattendView;
	/**
	 * Image-source dialog built in changeUserImage. It is kept in a field so that onActivityResult
	 * can dismiss it if it is still showing.
	 */
	private Dialog dview;

	TextView btnDate, btnDate_header;
	TextView btnCategory, btnCategory_header;
	View btnCatBackView, btnCatBackView_header;
	View btnDateBackView, btnDateBackView_header;
	/**
	 * Leaderboard rows for the current event, loaded in onCreateView and searched by getUserScore.
	 */
	ArrayList<GameLeader> leaderList;
	MainHome_Activity activity;
	UtilClass utill = UtilClass.getInstance();
	/**
	 * 1 is the info tab and 2 is the tags tab; setTab ignores any other value.
	 */
	int selectedTab = 1;
	String social_count, photo_count;
	/**
	 * Set when a tab was requested through arguments, or when the edit screen is opened, so the
	 * next onCreateView keeps selectedTab instead of resetting it to 1.
	 */
	boolean isAnotherTab = false;
	/**
	 * Arguments captured on the first onCreateView. Once set, later view recreations read the tab
	 * from this copy and do not call getArguments() again.
	 */
	Bundle bundle = null;
	LinearLayout ll_leaderboard_count, ll_photowall_count,
			ll_socialwall_count, ll_social_info;

	LinearLayout ll_myprofile_description, ll_myprofile_email,
			ll_myprofile_phone, ll_social_link;
	/**
	 * Local mirror of the two server flags, stored inverted from the user's "disabled" fields. A
	 * click sends the flipped value, and the mirror changes only after the server reports success.
	 */
	boolean isReceiveMessage = false, isShowEmail = false;
	/**
	 * Target file for the camera capture, built under external storage when the take-photo button
	 * is pressed; onPhotoTaken reads the image from here.
	 */
	private String path = "";
	/**
	 * Local file path of the most recently picked or taken image, used by setUserImage once
	 * isPicChanged or taken is set.
	 */
	private String currentPath = "";

	/**
	 * Set by onPhotoTaken; like isPicChanged, it makes setUserImage decode currentPath instead of
	 * loading a URL.
	 */
	private boolean taken;

	/**
	 * Tells onActivityResult that the pending result came from the camera rather than the gallery;
	 * it is cleared once the photo is handled or the launch fails.
	 */
	private boolean cameraclick;
	private boolean picDirty;

	private boolean firmDirty;
	private Bitmap rotatedBMP;
	ScrollView scrollview;

	/**
	 * Image value passed to the profile update task; it is never changed from the empty string in
	 * this class.
	 */
	String strUserImage = "";

	// score of the logged-in user on the game leaderboard, "0" if not listed
	private String getUserScore() {
		// Returns the TotalScore of the first leaderboard row whose UserID matches the current
		// user ignoring case, or "0" when the list is null, empty or has no match. For example,
		// rows for ids "a" and "B" with the user id "b" return the second row's score.
		String score = "0";
		if (leaderList != null && leaderList.size() > 0) {
			for (GameLeader mGameLeader : leaderList) {
				if (mGameLeader != null
						&& mGameLeader.UserID.equalsIgnoreCase(utill.user.userID)) {
					score = mGameLeader.TotalScore;
					break;
				}
			}
		}
		return score;
	}

	/**
	 * Switches between the two tabs by visibility alone. Tab 1 shows the scroll view with the
	 * profile info and marks the category button's underline view; tab 2 shows the tag list and
	 * marks the date button's underline view. Both the body buttons and their header copies get
	 * the branding header color.
	 */
	void setTab(int tabType) {
		if (tabType == 1) {
			scrollview.setVisibility(View.VISIBLE);
			lstattendView.setVisibility(View.GONE);
			include_myprofile.setVisibility(View.VISIBLE);
			ll_myinfo.setVisibility(View.VISIBLE);
			btnDate.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
					.getHeaderBar());
			btnCategory.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
					.getHeaderBar());
			btnCatBackView.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
					.getHeaderBar());
			btnDateBackView.setVisibility(View.GONE);
			btnCatBackView.setVisibility(View.VISIBLE);

			btnDate_header
					.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
							.getHeaderBar());
			btnCategory_header
					.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
							.getHeaderBar());
			btnCatBackView_header
					.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
							.getHeaderBar());
			btnDateBackView_header.setVisibility(View.GONE);
			btnCatBackView_header.setVisibility(View.VISIBLE);

		} else if (tabType == 2) {
			// The tags tab hides the scroll view and the info block so that only the list, with
			// its header, is visible.
			scrollview.setVisibility(View.GONE);
			lstattendView.setVisibility(View.VISIBLE);
			include_myprofile.setVisibility(View.GONE);
			ll_myinfo.setVisibility(View.GONE);

			btnDate.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
					.getHeaderBar());
			btnCategory.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
					.getHeaderBar());
			btnDateBackView.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
					.getHeaderBar());
			btnDateBackView.setVisibility(View.VISIBLE);
			btnCatBackView.setVisibility(View.GONE);
			btnCategory_header
					.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
							.getHeaderBar());
			btnDateBackView_header
					.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
							.getHeaderBar());
			btnDateBackView_header.setVisibility(View.VISIBLE);
			btnCatBackView_header.setVisibility(View.GONE);
		}

	}

	/**
	 * The current user's profile as merged by initDB and refreshed by the update callback; click
	 * handlers read its fields directly.
	 */
	ProfileUser user;

	/**
	 * Loads the stored user, overwrites most of its fields with the first attendee row for this
	 * event if there is one, and stores the result as the activity's current user, so other
	 * screens see the merged values. It then sets up the social link icons and calls init.
	 */
	private void initDB() {
		MainHome_Activity context = (MainHome_Activity) getActivity();
		context.databaseHandler.open();
		// The database is opened for these two reads and closed before init runs.
		user = context.databaseHandler.getUserByID(
				context.util.user.userID, null);

		ArrayList<Attendee> attendelist = context.databaseHandler
				.getAllAttendee(context.util.currentevents.eventID,
						context.util.user.userID);
		// Only the first attendee row is used; with no rows, user keeps the values from the user
		// table.
		if (attendelist != null) {
			if (!attendelist.isEmpty()) {
				Attendee attnde = attendelist.get(0);
				if (attnde != null) {
					user.firstName = attnde.firstName;
					user.lastName = attnde.lastName;
					user.imagePath = attnde.attendeeImage;
					user.email = attnde.email;
					user.designation = attnde.designation;
					user.company = attnde.company;
					user.profile = attnde.profile;
					user.contactNo = attnde.phone;
					user.isMessagingDisabled = attnde.isMessageDisabled;
					user.isEmailDisabled = attnde.isEmailDisabled;
					user.isPhoneNoDisabled = attnde.isPhoneNoDisabled;
					user.facebook = attnde.facebook;
					user.linkedIn = attnde.linkedIn;
					user.twitter = attnde.twitter;
				}
			}
		}

		((MainHome_Activity) getActivity()).util.user = user;

		ll_social_link.setVisibility(View.GONE);
		vw_social.setVisibility(View.GONE);
		iv_icon_linkedin.setVisibility(View.GONE);
		iv_icon_twitter.setVisibility(View.GONE);
		iv_icon_facebook.setVisibility(View.GONE);
		// The links row and divider become visible if any of the three links is non-blank, and
		// each icon appears only for its own non-blank link. A user with only a Twitter link
		// therefore sees just the Twitter icon.
		if (!(UtilClass.isNullOrBlank(user.twitter))
				|| !(UtilClass.isNullOrBlank(user.linkedIn))
				|| !(UtilClass.isNullOrBlank(user.facebook))) {
			ll_social_link.setVisibility(View.VISIBLE);
			vw_social.setVisibility(View.VISIBLE);
		}
		if (!(UtilClass.isNullOrBlank(user.twitter))) {
			ll_social_link.setVisibility(View.VISIBLE);
			vw_social.setVisibility(View.VISIBLE);
			iv_icon_twitter.setVisibility(View.VISIBLE);
		}
		if (!(UtilClass.isNullOrBlank(user.linkedIn))) {
			ll_social_link.setVisibility(View.VISIBLE);
			vw_social.setVisibility(View.VISIBLE);
			iv_icon_linkedin.setVisibility(View.VISIBLE);
		}
		if (!(UtilClass.isNullOrBlank(user.facebook))) {
			ll_social_link.setVisibility(View.VISIBLE);
			vw_social.setVisibility(View.VISIBLE);
			iv_icon_facebook.setVisibility(View.VISIBLE);
		}

		// The event setting can hide the links row even when links exist. It hides only the row,
		// not the divider above it.
		if (utill.currentevents.mEventSetting.isSocialLinksEnabled
				.equalsIgnoreCase("FALSE")) {
			ll_social_link.setVisibility(View.GONE);
		}

		context.databaseHandler.close();

		// init reads the user set just above, so it must run after the merge.
		init();

	}

	private TextView tv_webview;
	private RelativeLayout bell_rell;

	/**
	 * Fills the profile views from user, unless a pending "no profile image" flag is set. In that
	 * case the flag and the deleted-image lists are cleared and the profile image screen opens
	 * instead, without filling the views.
	 */
	@SuppressLint("NewApi")
	private void init() {

		if (user != null) {
			if (UtilClass.noProfileImage) {
				UtilClass.noProfileImage = false;
				UtilClass.pImageDeletedIds.clear();
				UtilClass.pImageDeletedPos.clear();
				MyProfileImageViewFragment mMyProfileImageViewFragment = new MyProfileImageViewFragment();

				((MainHome_Activity) getActivity()).util.startFragment(
						MyProfile_Fragment.this, mMyProfileImageViewFragment,
						"mMyProfileImageViewFragment", true);

			} else {
				// The attendee's images are stored in the static UtilClass.myPrflImages list,
				// which the profile image screen also uses. Each image marked IsDefault "1"
				// records its index and becomes ImgUrl; if several are marked, the last one wins.
				UtilClass.myPrflImages = databaseHandler
						.getImagesForAttendeeByID(user.userID,
								((MainHome_Activity) getActivity()).util.currentevents.eventID);

				if (!UtilClass.myPrflImages.isEmpty()) {
					for (int i = 0; i < UtilClass.myPrflImages.size(); i++) {
						ProfileImage profileImage = UtilClass.myPrflImages
								.get(i);
						if (profileImage.IsDefault.equalsIgnoreCase("1")) {
							profileImage.profileImageIndex = i;
							((MainHome_Activity) getActivity()).selectedPosition = i;
							ImgUrl = profileImage.ImageUrl;

						} else {
							profileImage.profileImageIndex = -1;
						}
					}
				} else {
					ImgUrl = "";
				}

				// With images present but none marked default, the stored user image path is shown
				// instead when it is set.
				if (UtilClass.isNullOrBlank(ImgUrl)) {
					if (!UtilClass.myPrflImages.isEmpty()) {
						if (user != null) {
							if (!UtilClass.isNullOrBlank(user.imagePath)) {
								ImgUrl = user.imagePath;
							}
						}
					}
				}

				// Fewer than five images means there is room for more, so an "add" placeholder
				// entry is appended. For example, three real images plus the placeholder give four
				// entries, and five real images get no placeholder.
				if (UtilClass.myPrflImages.size() < 5) {
					boolean defaultId = false;
					if (!UtilClass.myPrflImages.isEmpty()) {
						for (int i = 0; i < UtilClass.myPrflImages.size(); i++) {
							ProfileImage profileImage = UtilClass.myPrflImages
									.get(i);
							if (profileImage.IsDefault.equalsIgnoreCase("1")) {
								defaultId = true;
								break;
							}
						}
						if (UtilClass.myPrflImages.size() < 5) {
							ProfileImage p_Add = new ProfileImage();
							p_Add.isAdd = true;
							UtilClass.myPrflImages.add(p_Add);
						}
					} else { // For Add Image
						ProfileImage p_Add = new ProfileImage();
						p_Add.isAdd = true;
						UtilClass.myPrflImages.add(p_Add);
					}
					// When no image was marked default, the first entry is made default if its
					// ImageUrl is non-blank. This only happens inside the fewer-than-five branch,
					// so a full list of five is never changed here.
					if (!defaultId) {
						if (!UtilClass.myPrflImages.isEmpty()) {
							if (!UtilClass
									.isNullOrBlank(UtilClass.myPrflImages
											.get(0).ImageUrl)) {
								UtilClass.myPrflImages.get(0).IsDefault = "1";
								ImgUrl = UtilClass.myPrflImages.get(0).ImageUrl;
							}
						}
					}
				}

				// setUserImage also chooses between the photo views and the initials views, based
				// on ImgUrl and the local-pick flags.
				setUserImage(ImgUrl);

				// Display format "1" gives last name first and "2" gives first name first; any
				// other value leaves the name labels empty and the initials unchanged.
				String lname = "";
				String displayFormat = ((MainHome_Activity) getActivity()).databaseHandler
						.getSettingValuebyName(
								String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"),
								((MainHome_Activity) getActivity()).util.currentevents.eventID);
				if (displayFormat.equalsIgnoreCase("1")) {
					lname = user.lastName + " " + user.firstName;
					txt_noimg.setText(UtilClass.manipulateStringNoImage(
							user.lastName, user.firstName));
					txt_noimg_header.setText(UtilClass.manipulateStringNoImage(
							user.lastName, user.firstName));

				} else if (displayFormat.equalsIgnoreCase("2")) {
					lname = user.firstName + " " + user.lastName;
					txt_noimg.setText(UtilClass.manipulateStringNoImage(
							user.firstName, user.lastName));
					txt_noimg_header.setText(UtilClass.manipulateStringNoImage(
							user.firstName, user.lastName));
				}
				tv_profile_name.setText(lname);
				tv_profile_name_header.setText(lname);

				tv_profile_desig.setText(UtilClass
						.removeHTML(user.designation));
				tv_profile_desig_header.setText(UtilClass
						.removeHTML(user.designation));

				tv_profile_company.setText(user.company);
				tv_profile_company_header.setText(user.company);

				// The description is shown as HTML in the WebView. Both CRLF and LF line breaks
				// become <br/> so that paragraphs survive; CRLF is replaced first so it yields one
				// break, not two.
				ll_myprofile_description.setVisibility(View.GONE);
				if (user.profile != null
						&& user.profile.trim().length() > 0) {

					String des_data = user.profile;
					des_data = des_data.replace("\r\n", "<br/>");
					des_data = des_data.replace("\n", "<br/>");
					tv_description.loadData(des_data, "text/html; charset=utf-8",
							"UTF-8");

					ll_myprofile_description.setVisibility(View.VISIBLE);
				}

				// The email row needs both the event's show-email setting and a non-blank address.
				ll_myprofile_email.setVisibility(View.GONE);
				if (utill.currentevents.mEventSetting.isShowEmailEnabled
						.equalsIgnoreCase("TRUE")) {
					if (user.email != null
							&& user.email.trim().length() > 0) {
						tv_email.setText(user.email);
						ll_myprofile_email.setVisibility(View.VISIBLE);
					}
				}

				ll_myprofile_phone.setVisibility(View.GONE);
				if (user.contactNo != null
						&& user.contactNo.trim().length() > 0) {
					tv_profile_phone.setText(user.contactNo);
					ll_myprofile_phone.setVisibility(View.VISIBLE);
				}

				// receive messages setup start
				isReceiveMessage = false;
				// Receiving messages is on unless isMessagingDisabled is exactly "true" after
				// trimming, ignoring case; null or blank values show the toggle as off.
				if (user.isMessagingDisabled != null) {
					if (user.isMessagingDisabled.trim().length() > 0) {
						if (user.isMessagingDisabled.trim().equalsIgnoreCase(
								"true")) {
							isReceiveMessage = false;
							iv_receive_messages
									.setBackgroundDrawable(getResources()
											.getDrawable(R.drawable.off_btn));
						} else {
							isReceiveMessage = true;
							iv_receive_messages
									.setBackgroundDrawable(getResources()
											.getDrawable(R.drawable.on_btn));
						}
					} else {
						isReceiveMessage = false;
						iv_receive_messages.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.off_btn));
					}
				} else {
					isReceiveMessage = false;
					iv_receive_messages.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.off_btn));
				}
				// receive messages setup end

				// show email setup start
				isShowEmail = false;
				// The show-email toggle follows the same rule, applied to isEmailDisabled.
				if (user.isEmailDisabled != null) {
					if (user.isEmailDisabled.trim().length() > 0) {
						if (user.isEmailDisabled.trim().equalsIgnoreCase("true")) {
							isShowEmail = false;
							iv_show_email.setBackgroundDrawable(getResources()
									.getDrawable(R.drawable.off_btn));
						} else {
							isShowEmail = true;
							iv_show_email.setBackgroundDrawable(getResources()
									.getDrawable(R.drawable.on_btn));
						}
					} else {
						isShowEmail = false;
						iv_show_email.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.off_btn));
					}
				} else {
					isShowEmail = false;
					iv_show_email.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.off_btn));
				}

				// show email setup end
				rl_show_email.setVisibility(View.GONE);
				// This row's visibility follows the event's show-email setting.
				if (utill.currentevents.mEventSetting.isShowEmailEnabled
						.equalsIgnoreCase("TRUE")) {
					rl_show_email.setVisibility(View.VISIBLE);
				}
				// Screen tracking uses the user's name; with a null name part the text contains
				// "null".
				MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()), ": "
						+ user.firstName + " " + user.lastName
						+ ": My Profile-General");
				FlurryAgent.logEvent(UtilClass.CURRENT_EVENT_NAME_GA
						+ ":-My Profile : " + user.userID);
			}
		}
	}

	/**
	 * Sends the whole current profile to the server with the two flags set as requested. The
	 * server takes "disabled" flags, so each flag is inverted before sending. When not connected
	 * only a message is shown, and neither the flags nor the icons change.
	 */
	private void updateUserProfile(boolean isReceive, boolean isEmail) {

		if (UtilClass.isNetworkAvailable(getActivity())) {
			// Links are inserted as they are; the server takes the text between the tags. A null
			// link is written as empty text.
			String socialLinks = "<SocialLinks><Twitter>" + (user.twitter == null ? "" : user.twitter)
					+ "</Twitter><LinkedIn>" + (user.linkedIn == null ? "" : user.linkedIn)
					+ "</LinkedIn><Facebook>" + (user.facebook == null ? "" : user.facebook)
					+ "</Facebook></SocialLinks>";
			// The stored login access token is passed to the update task.
			String accessToken = ((MainHome_Activity) getActivity()).pref
					.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());

			// Inverted flags as strings: isReceive true sends "false" for messaging-disabled, and
			// isEmail false sends "true" for email-disabled.
			String msgIsDisable = "" + (!isReceive);
			String emaiIsDisabled = "" + (!isEmail);

			UserProfileUpdateTask task = new UserProfileUpdateTask(
					getActivity(), accessToken,
					((MainHome_Activity) getActivity()).util.currentevents.eventID,
					new CompleteTask() {

						@Override
						public void completeTask(Object obj) {

							// The callback can arrive after the fragment has been detached;
							// isAdded() skips all work and view updates in that case.
							if (isAdded()) {

								if (obj instanceof ParseUser) {

									// Before the status is checked, user is refreshed from the
									// stored attendee row; names and social links keep their
									// current values.
									ArrayList<Attendee> attendelist = ((MainHome_Activity) getActivity()).databaseHandler
											.getAllAttendee(
													((MainHome_Activity) getActivity()).util.currentevents.eventID,
													((MainHome_Activity) getActivity()).util.user.userID);
									if (attendelist != null) {
										if (!attendelist.isEmpty()) {
											Attendee attnde = attendelist
													.get(0);
											if (attnde != null) {

												user.imagePath = attnde.attendeeImage;
												user.email = attnde.email;
												user.designation = attnde.designation;
												user.company = attnde.company;
												user.profile = attnde.profile;
												user.contactNo = attnde.phone;
												user.isMessagingDisabled = attnde.isMessageDisabled;
												user.isEmailDisabled = attnde.isEmailDisabled;
												user.isPhoneNoDisabled = attnde.isPhoneNoDisabled;

											}
										}
									}

									ParseUser parseUser = (ParseUser) obj;
									// A status code that parses to 1 means success. Only then is
									// the server's user published and saved locally, and are the
									// two flags and icons set to the requested values. Any other
									// status just shows the server message if there is one.
									if (parseUser.statusCode != null
											&& parseUser.statusCode.length() > 0) {
										if (Integer
												.parseInt(parseUser.statusCode) == 1) {
											((MainHome_Activity) getActivity()).util.user = parseUser.user;
											((MainHome_Activity) getActivity()).databaseHandler
													.open();
											((MainHome_Activity) getActivity()).databaseHandler
													.insertUser(parseUser.user);
											((MainHome_Activity) getActivity()).databaseHandler
													.close();
											FlurryAgent
													.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName
															+ ":My Profile editing successful");
											Toast.makeText(getActivity(),
													parseUser.message,
													Toast.LENGTH_SHORT).show();

											isReceiveMessage = isReceive;
											isShowEmail = isEmail;
											if (isReceive) {
												iv_receive_messages
														.setBackgroundDrawable(getResources()
																.getDrawable(R.drawable.on_btn));
											} else {
												iv_receive_messages
														.setBackgroundDrawable(getResources()
																.getDrawable(R.drawable.off_btn));
											}

											if (isEmail) {
												iv_show_email
														.setBackgroundDrawable(getResources()
																.getDrawable(R.drawable.on_btn));
											} else {
												iv_show_email
														.setBackgroundDrawable(getResources()
																.getDrawable(R.drawable.off_btn));
											}

										} else {
											if (parseUser.message != null
													&& parseUser.message.trim()
															.length() > 0) {
												Toast.makeText(getActivity(),
														parseUser.message,
														Toast.LENGTH_SHORT)
														.show();
											}
										}
									} else {
										if (parseUser.message != null
												&& parseUser.message.trim()
														.length() > 0) {
											Toast.makeText(getActivity(),
													parseUser.message,
													Toast.LENGTH_SHORT).show();
										}
									}
								}
							}

						}
					});
			// The positional order of these arguments must match what UserProfileUpdateTask
			// expects; the two inverted flags and the links XML sit among the profile fields.
			task.execute(user.firstName, user.lastName, user.designation,
					user.company, user.profile, user.userID, msgIsDisable,
					socialLinks, strUserImage, user.contactNo, "1",
					emaiIsDisabled, user.isPhoneNoDisabled);
		} else {
			// Offline, the toggles stay as they were because nothing was sent.
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * Dispatches by view id; the body and header copies of a control mostly run the same action.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Switching to tags only does work when another tab is active, so repeated taps do not
		// reset the list.
		case R.id.btnCategory:
			if (selectedTab != 2) {
				selectedTab = 2;
				setTab(selectedTab);
				MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()), ": "
						+ user.firstName + " " + user.lastName
						+ ": My Profile-Tags");
			}

			break;
		// Tapping the initials, in the body or the header, opens the dialog to take, choose or
		// view a photo.
		case R.id.txt_noimg:
			changeUserImage();
			break;
		case R.id.txt_noimg_header:
			changeUserImage();
			break;
		// The header points box opens the leaderboard with argument SELTAB "3" and, unlike the
		// body box, logs no tracking event.
		case R.id.ll_leaderboard_count_header:
			Games_LeaderboardFragment mGames_LeaderboardFragment = new Games_LeaderboardFragment();
			Bundle bndl = new Bundle();
			bndl.putString("SELTAB", "3");
			mGames_LeaderboardFragment.setArguments(bndl);
			((MainHome_Activity) getActivity()).util.startFragment(
					MyProfile_Fragment.this, mGames_LeaderboardFragment,
					"Games_LeaderboardFragment");
			break;
		case R.id.ll_socialwall_count_header:
			// The tracking event is sent only when both name parts are non-blank; navigation
			// happens either way.
			if (!UtilClass.isNullOrBlank(user.firstName) && !UtilClass.isNullOrBlank(user.lastName))
				MyApplication.setGATracking(getActivity(), "Profile",
						user.firstName + " " + user.lastName, "Clicks on Posts",
						null);
			SocialWall_Fragment mSocialWall_Fragment = new SocialWall_Fragment();
			((MainHome_Activity) getActivity()).util.startFragment(
					MyProfile_Fragment.this, mSocialWall_Fragment,
					"mSocialWall_Fragment");
			break;
		case R.id.ll_photowall_count_header:
			if (!UtilClass.isNullOrBlank(user.firstName) && !UtilClass.isNullOrBlank(user.lastName))
				MyApplication.setGATracking(getActivity(), "Profile",
						user.firstName + " " + user.lastName, "Clicks on Photos",
						null);
			PhotoWallGrid_Fragment mPhotoWallGrid_Fragment = new PhotoWallGrid_Fragment();
			((MainHome_Activity) getActivity()).util.startFragment(
					MyProfile_Fragment.this, mPhotoWallGrid_Fragment,
					"PhotoWallGrid_Fragment");
			MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()), "Attendee Photos");
			break;
		case R.id.btnDate_header:
			if (selectedTab != 1) {
				selectedTab = 1;
				setTab(selectedTab);
				MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()), ": "
						+ user.firstName + " " + user.lastName
						+ ": My Profile-General");
			}
			break;
		// Each social icon is visible only for a non-blank link, and the trimmed link is opened in
		// the in-app WebFragment with its title. Offline, only a message is shown.
		case R.id.iv_icon_facebook:
			String facebookurl = user.facebook.trim();
			if (UtilClass.isNetworkAvailable(getActivity())) {
				Bundle bnd = new Bundle();
				bnd.putString("URL", facebookurl);
				bnd.putString("txt_title", "Facebook");
				((MainHome_Activity) getActivity()).util.startFragment(this,
						new WebFragment(), "MyProfile_Fragment", bnd);
			} else {
				Toast.makeText(getActivity(), R.string.nonet,
						Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.iv_icon_twitter:
			String twitterurl = user.twitter.trim();
			if (UtilClass.isNetworkAvailable(getActivity())) {
				Bundle bnd = new Bundle();
				bnd.putString("URL", twitterurl);
				bnd.putString("txt_title", "Twitter");
				((MainHome_Activity) getActivity()).util.startFragment(this,
						new WebFragment(), "MyProfile_Fragment", bnd);
			} else {
				Toast.makeText(getActivity(), R.string.nonet,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.iv_icon_linkedin:
			String linkedinurl = user.linkedIn.trim();
			if (UtilClass.isNetworkAvailable(getActivity())) {
				Bundle bndlinkedin = new Bundle();
				bndlinkedin.putString("URL", linkedinurl);
				bndlinkedin.putString("txt_title", "LinkedIn");
				((MainHome_Activity) getActivity()).util.startFragment(this,
						new WebFragment(), "AttendeDetail_Fragment", bndlinkedin);
			} else {
				Toast.makeText(getActivity(), R.string.nonet,
						Toast.LENGTH_SHORT).show();
			}
			break;
		// The body count boxes log a screen name, then a tracking event if both name parts are
		// set, and then open the same screens as their header copies.
		case R.id.ll_leaderboard_count:
				MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()), "Attendee Points");
				if (!UtilClass.isNullOrBlank(user.firstName) && !UtilClass.isNullOrBlank(user.lastName))
					MyApplication.setGATracking(getActivity(), "Profile",
						user.firstName + " " + user.lastName, "Clicks on Points",
						null);
			Games_LeaderboardFragment mGames_LeaderboardFragmen = new Games_LeaderboardFragment();
			Bundle bndle = new Bundle();
			bndle.putString("SELTAB", "3");
			mGames_LeaderboardFragmen.setArguments(bndle);
			((MainHome_Activity) getActivity()).util.startFragment(
					MyProfile_Fragment.this, mGames_LeaderboardFragmen,
					"Games_LeaderboardFragment");
			break;
		case R.id.ll_socialwall_count:
			MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()), "Attendee Posts");
				if (!UtilClass.isNullOrBlank(user.firstName) && !UtilClass.isNullOrBlank(user.lastName))
					MyApplication.setGATracking(getActivity(), "Profile",
						user.firstName + " " + user.lastName, "Clicks on Posts",
						null);
			SocialWall_Fragment mSocialWall_Fragmen = new SocialWall_Fragment();
			((MainHome_Activity) getActivity()).util.startFragment(
					MyProfile_Fragment.this, mSocialWall_Fragmen,
					"mSocialWall_Fragment");
			break;
		case R.id.ll_photowall_count:
			MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()), "Attendee Photos");
				if (!UtilClass.isNullOrBlank(user.firstName) && !UtilClass.isNullOrBlank(user.lastName))
					MyApplication.setGATracking(getActivity(), "Profile",
						user.firstName + " " + user.lastName, "Clicks on Photos",
						null);
			PhotoWallGrid_Fragment mPhotoWallGrid_Fragmen = new PhotoWallGrid_Fragment();
			((MainHome_Activity) getActivity()).util.startFragment(
					MyProfile_Fragment.this, mPhotoWallGrid_Fragmen,
					"PhotoWallGrid_Fragment");
			break;
		// Logout first asks for confirmation in onlogout; nothing is cleared here.
		case R.id.btn_logout:
			onlogout();
			break;

		case R.id.btn_home:
			if (getActivity() != null) {
				((MainHome_Activity) getActivity()).toggle();
			}
			break;
		// Runs the keyword collection task only when the static keyword list is non-empty; its
		// completion callback does nothing.
		case R.id.tv_addPostComment:
			if (!UtilClass.UserKeyWords.isEmpty()) {
				new MatchUserKeysCollectionTask(getActivity(), databaseHandler,
						new CompleteTask() {

							@Override
							public void completeTask(Object obj) {

							}
						}).execute();
			}
			break;
		// isAnotherTab is set so that, on return from the edit screen, the recreated view keeps
		// the current tab.
		case R.id.iv_editprofile_btn:
			isAnotherTab = true;
			if (!UtilClass.isNullOrBlank(user.firstName) && !UtilClass.isNullOrBlank(user.lastName))
				MyApplication.setGATracking(getActivity(), "Profile",
						user.firstName + " " + user.lastName, "Profile Edit",
						null);
			if ((getActivity() != null)
					&& (((MainHome_Activity) getActivity()).util != null)) {
				MyProfileEdit_Fragment myProfileEdit_Fragment = new MyProfileEdit_Fragment();
				((MainHome_Activity) getActivity()).util.startFragment(
						MyProfile_Fragment.this, myProfileEdit_Fragment,
						"MyProfileEdit_Fragment");
			}
			break;
		// The static deleted-image lists are cleared before the profile image screen opens, so it
		// starts with no pending deletions.
		case R.id.iv_myprofileimage:
			UtilClass.pImageDeletedIds.clear();
			UtilClass.pImageDeletedPos.clear();

			MyProfileImageViewFragment mMyProfileImageViewFragment = new MyProfileImageViewFragment();

			((MainHome_Activity) getActivity()).util.startFragment(
					MyProfile_Fragment.this, mMyProfileImageViewFragment,
					"mMyProfileImageViewFragment", true);
			break;

		case R.id.iv_show_email:
			// The local flag and the icon change only when the server reports success.
			updateUserProfile(isReceiveMessage, !isShowEmail);
			break;
		// Flips only the messaging flag and sends the current email flag unchanged; the show-email
		// case does the reverse.
		case R.id.iv_receive_messages:
			updateUserProfile(!isReceiveMessage, isShowEmail);
			break;

		case R.id.iv_myprofileimage_header:
			UtilClass.pImageDeletedIds.clear();
			UtilClass.pImageDeletedPos.clear();

			MyProfileImageViewFragment mMyProfileImageViewFragmen = new MyProfileImageViewFragment();

			((MainHome_Activity) getActivity()).util.startFragment(
					MyProfile_Fragment.this, mMyProfileImageViewFragmen,
					"mMyProfileImageViewFragment", true);
			break;
		case R.id.tv_chang_pass:
			onChangePassword();
			break;

		default:
			break;
		}
	}

	/**
	 * Opens the change-password web page inside WebFragment; the URL carries the current user id
	 * and event id as query parameters.
	 */
	private void onChangePassword() {

		Bundle bnd = new Bundle();
		bnd.putString("URL", "https://cms.portal.example/DeviceLoginVerification/ChangePassword.aspx?UserID="
				+ ((MainHome_Activity) getActivity()).util.user.userID
				+ "&eventID="
				+ ((MainHome_Activity) getActivity()).util.currentevents.eventID);
		bnd.putString("txt_title", "Change Password");
		((MainHome_Activity) getActivity()).util.startFragment(this,
				new WebFragment(), "About_Fragment", bnd);

	}

	/**
	 * Shows a custom yes/cancel dialog. Yes posts a logout request for the current user's role
	 * code, and only a StatusCode of "1" opens the login screen and finishes the hosting activity;
	 * any other status, or a null result, leaves the user on this screen.
	 */
	public void onlogout() {

		final Dialog alertDialog = new Dialog(getActivity());
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setContentView(R.layout.custom_alert_dialog);

		TextView tv_cancel = (TextView) alertDialog
				.findViewById(R.id.tv_cancel);
		TextView tv_yes = (TextView) alertDialog.findViewById(R.id.tv_yes);

		TextView tv_message = (TextView) alertDialog
				.findViewById(R.id.tv_message);
		tv_message.setText("Are you sure you want to log-out?");
		// The separator line in the dialog uses the event's font color from Branding.
		alertDialog.findViewById(R.id.v_sep).setBackgroundColor(
				((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());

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
				// The logout request is sent with an empty access token.
				String accessToken = "";
				alertDialog.dismiss();

				// The request is sent only when util, the user and the user id are all present;
				// otherwise yes just closes the dialog.
				if (((MainHome_Activity) getActivity()).util != null) {
					if (((MainHome_Activity) getActivity()).util.user != null) {
						if (((MainHome_Activity) getActivity()).util.user.userID != null) {
							PostLogOutTask mEventDetailTask = new PostLogOutTask(
									getActivity(), accessToken,
									((MainHome_Activity) getActivity()).util.user.userID,
									new CompleteTask() {

										@Override
										public void completeTask(Object obj) {
											// The result is ignored if the fragment has been
											// detached meanwhile.
											if (isAdded()) {
												ParseLogOut parseLogOut = (ParseLogOut) obj;
												if (parseLogOut != null) {
													if (parseLogOut.StatusCode
															.equalsIgnoreCase("1")) {
														Intent intnt = new Intent(
																getActivity(),
																WelcomeLoginActivity.class);
														startActivity(intnt);
														getActivity().finish();
													}
												}
											}

										}
									});
							mEventDetailTask
									.execute(((MainHome_Activity) getActivity()).util.user.RoleCode);
						}
					}
				}

			}

		});

		// The dialog is shown only if it is not already showing.
		if (alertDialog != null) {

			if (!alertDialog.isShowing()) {
				alertDialog.show();
			}
		}

	}

	/**
	 * Restores the top bar for this screen: notification state, this screen's notification layout
	 * number and the edit button. A bitmap left in ImageTransform.thePic is converted and shown
	 * once.
	 */
	@Override
	public void onResume() {
		super.onResume();
		((MainHome_Activity) getActivity()).setNotificationStatus();
		((MainHome_Activity) getActivity()).setNotificationLayout(28);
		editprofilebtn.setVisibility(View.VISIBLE);
		// The shared bitmap is used once: it is converted, recycled and cleared, so a later resume
		// does not show it again.
		if (ImageTransform.thePic != null) {
			iv_myprofileimage.setImageDrawable(null);
			iv_myprofileimage_header.setImageDrawable(null);
			bitmap = ImageTransform.createNewBitmap(
					(MainHome_Activity) getActivity(), ImageTransform.thePic);
			ImageTransform.thePic.recycle();
			ImageTransform.thePic = null;
			iv_myprofileimage.setImageBitmap(bitmap);
			iv_myprofileimage.refreshDrawableState();
			iv_myprofileimage_header.setImageBitmap(bitmap);
			iv_myprofileimage_header.refreshDrawableState();

		}

	}

	/**
	 * Flurry session start and end are tied to onStart and onStop; any exception is only printed,
	 * so analytics failures never stop the screen.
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
		editprofilebtn.setVisibility(View.GONE);
		// A pending shared bitmap is dropped on stop, so it is not shown when the user comes back
		// after leaving.
		ImageTransform.thePic = null;
	}

	/**
	 * Applies event branding: the activity's top bar gets the top-bar color, and the section
	 * headers and category underline get the header-bar color.
	 */
	@Override
	public void branding(View view) {

		RelativeLayout headerLayout = (RelativeLayout) (getActivity())
				.findViewById(R.id.include_header);
		headerLayout.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());

		btnCatBackView.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getHeaderBar());

		TextView tv_myprofile_description_header = (TextView) view
				.findViewById(R.id.tv_myprofile_description_header);
		tv_myprofile_description_header
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getHeaderBar());
		TextView tv_social_link_header = (TextView) view
				.findViewById(R.id.tv_social_link_header);
		tv_social_link_header
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getHeaderBar());
		TextView tv_myprofile_notification_header = (TextView) view
				.findViewById(R.id.tv_myprofile_notification_header);
		tv_myprofile_notification_header
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getHeaderBar());
	}

	/**
	 * Closes the Facebook session and clears its token; if no session is active, it tries to open
	 * the cached one without UI just to clear it. Afterwards the active session is unset and the
	 * stored token and expiry preferences are emptied.
	 */
	public void logoutFB() {
		Session session = Session.getActiveSession();
		if (session != null) {
			session.closeAndClearTokenInformation();
		} else {
			session = Session.openActiveSession(
					(MainHome_Activity) getActivity(), false, null);
			if (session != null) {
				session.closeAndClearTokenInformation();
			}
		}
		// Clearing the active session means later code cannot pick up the closed session.
		Session.setActiveSession(null);
		((MainHome_Activity) getActivity()).pref.SavePreferences(
				AppPreferences.Storage.FACKBOOK_ACCESS_TOKEN.name(), "");
		((MainHome_Activity) getActivity()).pref.SavePreferences(
				AppPreferences.Storage.FACKBOOK_ACCESS_EXPIRES.name(), "");
	}

	/**
	 * Signs out of Twitter locally: it removes WebView session cookies, clears the access token on
	 * a fresh twitter4j client and shuts it down, then removes the stored OAuth token, secret and
	 * user name and marks Twitter as logged out.
	 */
	public void logoutTwitter() {
		CookieSyncManager.createInstance(getActivity());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeSessionCookie();
		ConfigurationBuilder builder = new ConfigurationBuilder();
		builder.setOAuthConsumerKey(getString(R.string.twitter_consumer_key));
		builder.setOAuthConsumerSecret(getString(R.string.twitter_consumer_secret));
		Configuration configuration = builder.build();
		TwitterFactory factory = new TwitterFactory(configuration);
		Twitter twitter = factory.getInstance();
		twitter.setOAuthAccessToken(null);
		twitter.shutdown();

		((MainHome_Activity) getActivity()).pref
				.removePreferences("oauth_token");
		((MainHome_Activity) getActivity()).pref
				.removePreferences("oauth_token_secret");
		((MainHome_Activity) getActivity()).pref.SavePreferences(
				"is_twitter_loggedin", "false");
		((MainHome_Activity) getActivity()).pref
				.removePreferences("twitter_user_name");

	}

	/**
	 * Signing out of Yammer just stores an empty cached token.
	 */
	public void logoutYammer() {
		YammerPreference.CachingToken((MainHome_Activity) getActivity(), "");
	}

	/**
	 * URL of the profile image to show, chosen by init from the default image, the stored image
	 * path or the first image.
	 */
	private String ImgUrl;

	/**
	 * Shows either the remote image or the initials in both the body and the header. A locally
	 * picked or taken image takes precedence over the URL.
	 */
	private void setUserImage(String imageURL_PATH) {
		// A 270-pixel corner radius rounds the small initials frame into a circle, filled with the
		// branding icon-background color.
		GradientDrawable shape = new GradientDrawable();
		shape.setCornerRadius(270f);
		shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getIconback());
		fl_txt.setBackground(shape);
		fl_txt_header.setBackground(shape);
		String displayFormat = ((MainHome_Activity) getActivity()).databaseHandler
				.getSettingValuebyName(
						String.valueOf("Settings_SortingGrouping_Attendees_NameDisplayFormat"),
						((MainHome_Activity) getActivity()).util.currentevents.eventID);
		if (displayFormat.equalsIgnoreCase("1")) {
			txt_noimg.setText(UtilClass.manipulateStringNoImage(
					user.lastName, user.firstName));
			txt_noimg_header.setText(UtilClass.manipulateStringNoImage(
					user.lastName, user.firstName));

		} else if (displayFormat.equalsIgnoreCase("2")) {
			txt_noimg.setText(UtilClass.manipulateStringNoImage(
					user.firstName, user.lastName));
			txt_noimg_header.setText(UtilClass.manipulateStringNoImage(
					user.firstName, user.lastName));
		}

		// The initials frames start hidden. They appear only when the URL is blank or a load
		// fails, so a successful load never shows them.
		fl_txt.setVisibility(View.GONE);
		fl_txt_header.setVisibility(View.GONE);

		// Until the user picks or takes a new photo, the image comes from the URL; afterwards the
		// local file at currentPath is shown instead.
		if (!isPicChanged && !taken) {

			if (!UtilClass.isNullOrBlank(imageURL_PATH)) {

				if (UtilClass.isNetworkAvailable(getActivity())) {
					// Loading shows the spinner in place of the image. A failure swaps in the
					// initials frame, and success shows the image again.
					imageLoader.displayImage(imageURL_PATH,
							iv_myprofileimage, options,
							new SimpleImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
									spinner.setVisibility(View.VISIBLE);
									iv_myprofileimage.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									spinner.setVisibility(View.GONE);
									iv_myprofileimage.setVisibility(View.GONE);
									fl_image.setVisibility(View.GONE);
									fl_txt.setVisibility(View.VISIBLE);
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									spinner.setVisibility(View.GONE);
									iv_myprofileimage.setVisibility(View.VISIBLE);
								}
							},
							new ImageLoadingProgressListener() {
								@Override
								public void onProgressUpdate(String imageUri,
										View view, int current, int total) {
									// Progress is in percent: 512 of 2048 bytes gives 25. The
									// header loader below does the same for its own spinner.
									spinner.setProgress(Math
											.round(100.0f * current / total));
								}
							});
				} else {
					Toast.makeText(getActivity(), R.string.nonet,
							Toast.LENGTH_SHORT).show();
				}

				// The header image is loaded separately with the same options, so offline both
				// loads fail and two no-network messages are shown.
				if (UtilClass.isNetworkAvailable(getActivity())) {
					imageLoader.displayImage(imageURL_PATH,
							iv_myprofileimage_header, options,
							new SimpleImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
									spinner_header.setVisibility(View.VISIBLE);
									iv_myprofileimage_header
											.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									spinner_header.setVisibility(View.GONE);
									iv_myprofileimage_header
											.setVisibility(View.GONE);
									fl_image_header.setVisibility(View.GONE);
									fl_txt_header.setVisibility(View.VISIBLE);
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									spinner_header.setVisibility(View.GONE);
									iv_myprofileimage_header
											.setVisibility(View.VISIBLE);
								}
							},
							new ImageLoadingProgressListener() {
								@Override
								public void onProgressUpdate(String imageUri,
										View view, int current, int total) {
									spinner_header.setProgress(Math
											.round(100.0f * current / total));
								}
							});
				} else {
					Toast.makeText(getActivity(), R.string.nonet,
							Toast.LENGTH_SHORT).show();
				}

			} else {
				// A blank URL goes straight to the initials in both places, with no network
				// request.
				fl_image.setVisibility(View.GONE);
				iv_myprofileimage.setVisibility(View.GONE);
				fl_txt.setVisibility(View.VISIBLE);
				fl_image_header.setVisibility(View.GONE);
				iv_myprofileimage_header.setVisibility(View.GONE);
				fl_txt_header.setVisibility(View.VISIBLE);
			}
		} else {
			// The file is decoded at full size, once for each view.
			iv_myprofileimage.setImageBitmap(BitmapFactory
					.decodeFile(currentPath));
			iv_myprofileimage.refreshDrawableState();
			iv_myprofileimage_header.setImageBitmap(BitmapFactory
					.decodeFile(currentPath));
			iv_myprofileimage_header.refreshDrawableState();
		}

	}

	/**
	 * Clears this screen's notification layout and hides the activity's bell while the fragment is
	 * not in front.
	 */
	@Override
	public void onPause() {
		super.onPause();
		((MainHome_Activity) getActivity()).setNotificationLayout(0);
		bell_rell.setVisibility(View.GONE);
	}

	/**
	 * Marks a profile image change as pending through two static flags. With noProfileImage set,
	 * the next init opens the profile image screen instead of filling the views.
	 */
	private void setVal() {
		UtilClass.isProfileImage = true;
		UtilClass.noProfileImage = true;
	}

	/**
	 * Builds the image-source dialog and wires its four buttons. "View" is shown only while the
	 * profile image view is visible. Take and choose both register this fragment with the activity
	 * before launching, and the result comes back through onActivityResult.
	 */
	private void changeUserImage() {
		dview = new Dialog(getActivity());
		dview.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A zero color gives the dialog window a transparent background, so only the custom layout
		// is drawn.
		dview.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dview.setContentView(R.layout.upd_dig_img);

		dview.show();
		Button btn_take_new_phto = (Button) dview
				.findViewById(R.id.upld_take);

		Button btn_choose_photo = (Button) dview.findViewById(R.id.upld_lib);
		Button btn_cancel = (Button) dview.findViewById(R.id.cancel_btn);
		Button btn_upld_view = (Button) dview.findViewById(R.id.upld_view);
		View vw_upld = dview.findViewById(R.id.vw_upld);

		if (iv_myprofileimage.getVisibility() == View.VISIBLE) {
			btn_upld_view.setVisibility(View.VISIBLE);
			vw_upld.setVisibility(View.VISIBLE);
		}

		btn_take_new_phto.setTextColor(((MainHome_Activity) (getActivity())).util.currentevents.Branding
				.getFont());

		btn_choose_photo.setTextColor(((MainHome_Activity) (getActivity())).util.currentevents.Branding
				.getFont());
		btn_cancel.setTextColor(((MainHome_Activity) (getActivity())).util.currentevents.Branding
				.getFont());

		btn_upld_view.setTextColor(((MainHome_Activity) (getActivity())).util.currentevents.Branding
				.getFont());

		// Opens the stored profile image in the full-screen image viewer. The resolved full path
		// is used when util can build one, and the raw path otherwise. A blank stored path only
		// shows a message.
		btn_upld_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setVal();

				if (user != null) {
					if (!UtilClass.isNullOrBlank(user.imagePath)) {

						Bundle args = new Bundle();
						String fullimagePath = ((MainHome_Activity) getActivity()).util
								.getfullImagePath(user.imagePath);
						if (!UtilClass.isNullOrBlank(fullimagePath)) {
							args.putString("IMAGEPATH", fullimagePath);
						} else {
							args.putString("IMAGEPATH", user.imagePath);
						}

						if (!UtilClass.isNullOrBlank(user.imagePath)) {
							ForumImageFragment mforumImageFragment = new ForumImageFragment();
							mforumImageFragment.setArguments(args);
							((MainHome_Activity) getActivity()).util
									.startFragment(MyProfile_Fragment.this,
											mforumImageFragment,
											"mforumImageFragment", true);
						}

					} else {
						Toast.makeText(getActivity(),
								R.string.no_image, Toast.LENGTH_SHORT)
								.show();
					}
				}

				if (dview.isShowing()) {
					dview.dismiss();
				}

			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dview.isShowing()) {
					dview.dismiss();
				}
			}
		});

		// Starts the camera, saving the image to a fixed file under the app's folder in external
		// storage. Request code 100 is used, and cameraclick lets onActivityResult tell this
		// result from a gallery pick.
		btn_take_new_phto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setVal();
				if (dview.isShowing()) {
					dview.dismiss();
				}
				cameraclick = true;
				((MainHome_Activity) (getActivity()))
						.setCurrentFragment(MyProfile_Fragment.this);
				Intent captureIntent = null;
				try {

					// The target file is the same for every capture, so each new photo replaces
					// the previous one.
					path = Environment.getExternalStorageDirectory() + "/"
							+ UtilClass.rootName + "/myprofile.jpg";
					String device = "";
					String[] strDeviceName = UtilClass.getDeviceName().split(
							" ");
					if (strDeviceName.length > 0) {
						device = strDeviceName[0];
					}

					// For two specific device names the intent asks for no output file; for all
					// others the file is passed as EXTRA_OUTPUT and recorded in
					// UtilClass.image_path. onPhotoTaken reads path in both cases.
					if (device.equalsIgnoreCase("Samsung")
							|| device.equalsIgnoreCase("LGEX")) {
						captureIntent = new Intent(
								android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					} else {

						UtilClass.image_path = path;
						File file = new File(UtilClass.image_path);
						Uri outputFileUri = Uri.fromFile(file);
						captureIntent = new Intent(
								android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
						captureIntent
								.putExtra(MediaStore.EXTRA_OUTPUT,
										outputFileUri);
						captureIntent.putExtra("return-data", true);

					}
					// The activity starts the request, so its result arrives at the activity
					// first.
					getActivity().startActivityForResult(captureIntent, 100);

				} catch (Exception e) {
					// If launching fails, the camera flag and the activity's current-fragment link
					// are undone, so no stale result is treated as a photo.
					cameraclick = false;
					((MainHome_Activity) (getActivity()))
							.setCurrentFragment(null);

				}
			}
		});

		// Lets the user choose a local image through a chooser of gallery apps, with three package
		// names left out. The pick is started through the activity with
		// ImageTransform.SELECT_PHOTO as the request code.
		btn_choose_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setVal();
				if (dview.isShowing()) {
					dview.dismiss();
				}
				((MainHome_Activity) (getActivity()))
						.setCurrentFragment(MyProfile_Fragment.this);

				// Each remaining app gets its own GET_CONTENT intent limited to local images and
				// bound to that package, so the chooser shows only those apps.
				List<Intent> targets = new ArrayList<Intent>();
				Uri target = Uri
						.parse("content://media/external/images/media");
				Intent intent = new Intent(Intent.ACTION_VIEW, target);

				intent.setAction(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				intent.putExtra(
						android.content.Intent.EXTRA_LOCAL_ONLY,
						true);

				List<ResolveInfo> candidates = getActivity()
						.getPackageManager().queryIntentActivities(intent,
								0);
				for (ResolveInfo candidate : candidates) {
					String packageName = candidate.activityInfo.packageName;
					if (!packageName
							.equals("com.google.android.apps.photos")
							&& !packageName
									.equals("com.google.android.apps.plus")
							&& !packageName
									.equals("com.android.documentsui")) {

						Intent iWantThis = new Intent();
						iWantThis.setType("image/*");
						iWantThis.setAction(Intent.ACTION_GET_CONTENT);
						iWantThis
								.putExtra(
										android.content.Intent.EXTRA_LOCAL_ONLY,
										true);
						iWantThis.setPackage(packageName);
						targets.add(iWantThis);
					}
				}

				// The first remaining picker becomes the chooser's main intent and the rest become
				// extra entries. With no picker outside the excluded packages, the plain gallery
				// intent is used instead.
				Intent chooser = Intent.createChooser(
						targets.isEmpty() ? intent : targets.remove(0),
						"Select Picture");
				// The remaining targeted intents are added as extra chooser entries; after the
				// first was removed above, none are duplicated.
				chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,
						targets.toArray(new Parcelable[targets.size()]));
				getActivity().startActivityForResult(chooser,
						ImageTransform.SELECT_PHOTO);
			}
		});
	}

	/**
	 * Handles only RESULT_OK. A camera result loads the captured file; a gallery result maps the
	 * returned URI to a file path first. Either way isPicChanged is set, so setUserImage later
	 * keeps the local image, and any open source dialog is dismissed whatever the result code.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (resultCode) {
		case Activity.RESULT_OK:

			if (cameraclick) {
				System.out.println("");
				firmDirty = true;
				picDirty = true;
				onPhotoTaken();
				isPicChanged = true;
				cameraclick = false;
			} else {
				firmDirty = true;
				picDirty = true;
				// A gallery result is expected to carry the picked image URI in data.
				Uri selectedImageUri = data.getData();
				String selectedImagePath = getPath(selectedImageUri);
				currentPath = selectedImagePath;
				isPicChanged = true;
				setUserProfilePic(currentPath);

			}
			break;
		}
		if (dview != null) {
			if (dview.isShowing()) {
				dview.dismiss();
			}
		}

	}

	/**
	 * Marks the image as taken and shows the file the camera wrote to path.
	 */
	protected void onPhotoTaken() {
		taken = true;
		currentPath = path;
		setUserProfilePic(currentPath);
	}

	/**
	 * Decodes the chosen file into both profile image views. The EXIF orientation is read first.
	 * Any previous bitmaps are recycled and detached from the views before the new decode, to
	 * limit memory use. A missing file leaves the views unchanged.
	 */
	private void setUserProfilePic(String imagePath) {
		File imgFile = new File(imagePath);
		try {
			// If the EXIF read fails, orientation keeps its previous static value.
			ExifInterface exif = new ExifInterface(imagePath);
			orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if (imgFile.exists()) {
			// The views are cleared before the bitmaps are recycled, so they never draw a recycled
			// bitmap.
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}
			if (iv_myprofileimage != null) {
				iv_myprofileimage.setImageBitmap(null);
			}
			if (iv_myprofileimage_header != null) {
				iv_myprofileimage_header.setImageBitmap(null);
			}
			if (rotatedBMP != null) {
				rotatedBMP.recycle();
				rotatedBMP = null;
			}
			System.gc();
			// For the two device names, UtilClass.setPic decodes using the EXIF orientation. Other
			// devices decode a sample of about 120×120 with no rotation applied.
			String device = UtilClass.getDeviceName().split(" ")[0];
			if (device.equalsIgnoreCase("Samsung")
					|| device.equalsIgnoreCase("LGEX")) {
				mCurrentPhotoPath = imgFile.getAbsolutePath();
				rotatedBMP = UtilClass.setPic(orientation, mCurrentPhotoPath);
			} else {
				rotatedBMP = decodeSampledBitmapFromResource(imgFile,
						R.id.iv_myprofileimage, 120, 120);
			}
			// bitmap and rotatedBMP point to the same bitmap, so the next call recycles it through
			// whichever is checked first and nulls both.
			bitmap = rotatedBMP;
			iv_myprofileimage.setImageBitmap(rotatedBMP);
			iv_myprofileimage.refreshDrawableState();
			iv_myprofileimage_header.setImageBitmap(rotatedBMP);
			iv_myprofileimage_header.refreshDrawableState();
		}
	}

	/**
	 * Decodes in two passes: the first reads only the dimensions, the second decodes with the
	 * sample size derived from them. resId is not used in the decoding.
	 */
	public static Bitmap decodeSampledBitmapFromResource(File imgFile,
			int resId, int reqWidth, int reqHeight) {

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
	}

	/**
	 * Returns the largest power of two that still keeps both halved dimensions above the requested
	 * size. Example: 1000×800 with 120×120 gives halves of 500 and 400. The factor grows 1→2→4 and
	 * stops at 4, because 400/4 = 100 is not above 120, so the image decodes to about 250×200. An
	 * image already within bounds returns 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Both halved sides must stay above the target, so the decoded image is never smaller
			// than requested on either side.
			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	/**
	 * Maps a content URI to a file path through the MediaStore DATA column of the first row. When
	 * the query returns no cursor, the URI's own path is returned instead.
	 */
	private String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		// managedQuery ties the cursor's lifetime to the activity, so it is not closed here.
		Cursor cursor = getActivity().managedQuery(uri, projection, null, null,
				null);
		if (cursor != null) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} else
			return uri.getPath();
	}

	/**
	 * After detaching, the support Fragment's private child fragment manager field is set to null
	 * through reflection, so a later attach starts without the manager bound to the old host. If
	 * the field is missing or cannot be accessed, the exception is rethrown as a RuntimeException.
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
}
