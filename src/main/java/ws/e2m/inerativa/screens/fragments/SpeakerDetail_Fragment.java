/*
 * Shows one speaker's details inside the host MainHome_Activity: photo or initials text, name,
 * designation, company, HTML profile, social links, linked sessions and resources, and bookmark
 * and interest state. onCreateView reads the SpeakerId argument and loads the speaker from the
 * local database. It then runs branding, createSessionList, initialize and createResourceList, in
 * that order, to fill the layout. Tapping a resource row leads to onShowResource, which opens,
 * downloads or plays the file according to its URL extension. Bookmark taps write to the local
 * database and call BookmarkNew_Task. The fields speaker, dfMap and viewRes are shared between
 * these steps and the click handlers, and the database handler is opened and closed around each
 * batch of queries.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.BookmarkNew_Task;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.asynctask.RegisterUserActionTask;
import ws.e2m.inerativa.asynctask.ResourceDownloadTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.LayoutChild;
import ws.e2m.inerativa.models.Resource;
import ws.e2m.inerativa.models.ResourceCategory;
import ws.e2m.inerativa.models.Session;
import ws.e2m.inerativa.models.Speaker;
import ws.e2m.inerativa.parser.ParseBookmarkNew;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.PDFViewActivity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Fragment showing detailed information for a speaker.
 */
@SuppressLint("NewApi")
public class SpeakerDetail_Fragment extends Fragment implements
		OnClickListener, ChangeBrand {

	/**
	 * txt_topHeading belongs to the activity's shared header rather than this fragment's layout.
	 * txt_noimg is the round text badge shown in place of the photo when there is no image URL or
	 * the image fails to load.
	 */
	private TextView txt_topHeading, txt_taplink, txt_webview, txt_noimg,
			tv_speaker_social_title;
	private ImageView iv_speakerimage;

	/**
	 * The three container layouts are section wrappers whose visibility follows whether the
	 * section has content. sessionlistview and spk_resource_list_view receive one inflated row per
	 * session or resource.
	 */
	private LinearLayout speaker_social_container,
			speaker_session_container, sessionlistview,
			speaker_resources_container, spk_resource_list_view;

	private TextView tv_speaker_name, tv_speaker_desig, tv_speaker_company,
			txt_addtomyinterest;

	/**
	 * A WebView is used so the speaker profile, which is stored as HTML, renders with its markup;
	 * its WebViewClient in onCreateView decides where tapped links go.
	 */
	private WebView tv_speakerdescription;
	private LinearLayout speaker_profile_container;
	/**
	 * iv_bookmark and homebtn are found in the activity's header and are shared with other
	 * screens. iv_bkmrk is the large bookmark toggle inside this fragment's own layout.
	 */
	private ImageView iv_icon_linkedin, iv_icon_twitter, iv_icon_facebook,
			iv_bookmark, homebtn, iv_bkmrk,iv_icon_addtomyinterest;
	private LinearLayout ll_spkr_bkmrk;
	/**
	 * Set to true only when the COMINGFROM argument is exactly "SessionInfo".
	 */
	private boolean isComingFromSessionInfo = false;
	/**
	 * Sessions of this speaker; createSessionList replaces the list and sort() reorders it in
	 * place before rows are built.
	 */
	private ArrayList<Session> sessionlist = new ArrayList<Session>();
	/**
	 * Rows shown in the resources section, rebuilt by createResourceList: category summary rows
	 * first, then the uncategorised resources.
	 */
	private ArrayList<Resource> resourcelist = new ArrayList<Resource>();
	/**
	 * Speaker instance ID from the SpeakerId argument. It stays "" when the argument is missing,
	 * null or empty, and it is passed unchanged to the speaker, session and resource queries.
	 */
	String speakerId = "";
	private UtilClass util;
	/**
	 * Current event ID, taken from util.currentevents at the start of createSessionList and
	 * createResourceList.
	 */
	String eventId = "";
	private DataBaseHandler databaseHandler;
	/**
	 * Synthetic Resource objects, one per category that has at least one resource for this
	 * speaker, built in createResourceList.
	 */
	private ArrayList<Resource> cat_list;
	private ArrayList<ResourceCategory> no_cat_res_list;
	/**
	 * Resources fetched with category ID "0", sorted by name and appended after the category rows.
	 */
	ArrayList<Resource> no_res_list;
	/**
	 * viewRes is the resource-row subview whose caption playVideo and openFile reset to normal
	 * weight. It is reassigned while rows are built and again when a row is tapped, so after a tap
	 * it points at the tapped row.
	 */
	private View v, viewRes;
	/**
	 * Display options shared by every displayImage call in this fragment, built once in onCreate.
	 */
	DisplayImageOptions options;
	private ImageLoader imageLoader;
	public Button view_prsntn, share_prsntn, cancel_btn;
	public Dialog mDialog;

	/**
	 * Layout children read for code "12" in createResourceList; each key is used as a category ID
	 * and each value as the category name.
	 */
	ArrayList<LayoutChild> multipleLayoutChild;
	public AppPreferences pref;
	/**
	 * Speaker shown on this screen. When the lookup in onCreateView returns null, the fragment
	 * fills nothing and leaves the screen.
	 */
	Speaker speaker;
	/**
	 * Resource row last tapped. onShowResource and the dialog's buttons read it, so it must be set
	 * before they run.
	 */
	Resource dfMap;

	private EasyTracker easyTracker = null;
	/**
	 * Local file that onShowResource builds for dfMap; whether it exists decides between opening
	 * it and downloading it first.
	 */
	File file;
	/**
	 * Name display setting; the value "1" passes the last name first when the no-image text is
	 * built.
	 */
	String displayFormat = "";
	/**
	 * Progress bar over the photo; it is visible while the image loads and set to the percentage
	 * received.
	 */
	ProgressBar spinner;
	RelativeLayout rl_speakerimage_cont;
	/**
	 * Zoom-out animation played on a bookmark icon after its state changes.
	 */
	private Animation animZoomout;

	/**
	 * Builds the image options and initialises the ImageLoader singleton, which must happen before
	 * createSessionList calls displayImage from onCreateView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Empty or failed image URLs fall back to the no_speaker_attende drawable. RGB_565 uses
		// two bytes per pixel instead of four, and power-of-two sampling decodes a smaller bitmap
		// when the target view is smaller than the image; both reduce memory use. Loaded images
		// are kept on disk and in memory, and they fade in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.no_speaker_attende)
				.showImageOnFail(R.drawable.no_speaker_attende)
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300))

				.build();
		// ImageLoader is a process-wide singleton, so the configuration built from the host
		// activity applies to every user of the loader.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration
				.createDefault(((MainHome_Activity) getActivity())));

	}

	/**
	 * Inflates the layout, rewires the activity's shared header controls, reads the fragment
	 * arguments and, when the speaker exists, fills every section. Otherwise it navigates back.
	 */
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View view = inflater.inflate(R.layout.speaker_detail, container, false);

		// The home button lives in the activity, not the inflated view, so this fragment reuses a
		// control shared with other screens and points its clicks at onClick here.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		txt_topHeading = (TextView) getActivity().findViewById(
				R.id.txt_topHeading);

		// Header caption stored under code 6 for the current event; a null or blank value falls
		// back to "Speaker Info".
		String detailTitle = ((MainHome_Activity) getActivity()).databaseHandler
				.getHeaderCaptionforDetails(
						((MainHome_Activity) getActivity()).util.currentevents.eventID,
						String.valueOf(6));
		if (!UtilClass.isNullOrBlank(detailTitle))
			txt_topHeading.setText(detailTitle);
		else
			txt_topHeading.setText("Speaker Info");
		
		
		// Caption stored under code 27 replaces the resources section title; when it is blank, the
		// layout's default title stays.
		String listTitle = ((MainHome_Activity) getActivity()).databaseHandler.getHeaderCaptionforList(
				((MainHome_Activity) getActivity()).util.currentevents.eventID,
				String.valueOf(27));
		if (!UtilClass.isNullOrBlank(listTitle)) {
			((TextView) view
					.findViewById(R.id.resources_list_view_title))
					.setText(listTitle);
		}
		

		// The activity's right-hand header buttons are shown here and hidden again in onStop.
		LinearLayout ll_right_btns = (LinearLayout) getActivity()
				.findViewById(R.id.ll_right_btns);
		ll_right_btns.setVisibility(View.VISIBLE);

		// The activity's cancel-note button is reused as a header bookmark icon but kept hidden.
		// initialize and the iv_bkmrk click still set its image, so it stays in step with
		// iv_bkmrk.
		iv_bookmark = (ImageView) getActivity().findViewById(
				R.id.iv_cancel_note_btn);
		iv_bookmark.setImageResource(R.drawable.bookmark);
		ImageView save = (ImageView) getActivity().findViewById(
				R.id.iv_save_note_btn);
		save.setVisibility(View.GONE);
		iv_bookmark.setVisibility(View.GONE);
		iv_bookmark.setOnClickListener(this);

		// Taps on iv_bkmrk reach the iv_bkmrk case in onClick, which toggles the speaker bookmark.
		iv_bkmrk = (ImageView) view.findViewById(R.id.iv_bkmrk);
		iv_bkmrk.setVisibility(View.VISIBLE);
		iv_bkmrk.setOnClickListener(this);
		ll_spkr_bkmrk = (LinearLayout) view.findViewById(R.id.ll_spkr_bkmrk);
		ll_spkr_bkmrk.setOnClickListener(this);

		// This ID is also looked up in the fragment's own layout and hidden there, separately from
		// the activity's copy hidden above.
		ImageView ln_save = (ImageView) view
				.findViewById(R.id.iv_save_note_btn);
		ln_save.setVisibility(View.GONE);
		// The activity applies the event's background to the root layout of this screen.
		RelativeLayout rl_main_speaker_details = (RelativeLayout) view
				.findViewById(R.id.rl_main_speaker_details);
		((MainHome_Activity) this.getActivity())
				.setBackground(rl_main_speaker_details);

		// The animation is loaded before any click handler can run, because the iv_bkmrk case in
		// onClick starts it.
		animZoomout = AnimationUtils.loadAnimation(
				((MainHome_Activity) this.getActivity()), R.anim.zoomout);
		iv_speakerimage = (ImageView) view.findViewById(R.id.iv_speakerimage);
		iv_speakerimage.setOnClickListener(this);

		rl_speakerimage_cont = (RelativeLayout) view
				.findViewById(R.id.rl_speakerimage_cont);

		tv_speaker_name = (TextView) view.findViewById(R.id.tv_speaker_name);
		tv_speaker_desig = (TextView) view.findViewById(R.id.tv_speaker_desig);
		tv_speaker_company = (TextView) view
				.findViewById(R.id.tv_speaker_company);
		txt_noimg = (TextView) view.findViewById(R.id.txt_noimg);

		speaker_profile_container = (LinearLayout) view
				.findViewById(R.id.speaker_profile_container);
		tv_speakerdescription = (WebView) view.findViewById(R.id.tv_description);

		// Handles certificate errors and link taps coming from the profile HTML.
		tv_speakerdescription.setWebViewClient(new WebViewClient() {

			// Shows a branded dialog that explains the certificate problem. Both of its buttons
			// call handler.cancel(), so the load is aborted whichever button is tapped and the
			// page is never loaded over the failing connection.
			@Override
			public void onReceivedSslError(WebView view,
					final SslErrorHandler handler, final SslError error) {
				final Dialog alertDialog = new Dialog(getActivity());
				alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				alertDialog.setContentView(R.layout.custom_alert_dialog);
				final TextView tv_cancel = (TextView) alertDialog
						.findViewById(R.id.tv_cancel);
				final TextView tv_yes = (TextView) alertDialog
						.findViewById(R.id.tv_yes);
				TextView tv_app_name = (TextView) alertDialog
						.findViewById(R.id.tv_app_name);
				final TextView tv_message = (TextView) alertDialog
						.findViewById(R.id.tv_message);
				// The dialog's texts and separator take the event's branding font colour.
				tv_cancel.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());
				tv_yes.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());
				tv_app_name.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());
				View v_sep = alertDialog.findViewById(R.id.v_sep);
				v_sep.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());
				tv_yes.setEnabled(true);
				// This is the message for any primary error outside the four listed cases. The
				// suffix is appended in every case; for example, an expired certificate gives "The
				// certificate has expired. The page cannot be loaded securely."
				String message = "SSL Certificate error.";
				switch (error.getPrimaryError()) {
				case SslError.SSL_UNTRUSTED:
					message = "The certificate authority is not trusted.";
					break;
				case SslError.SSL_EXPIRED:
					message = "The certificate has expired.";
					break;
				case SslError.SSL_IDMISMATCH:
					message = "The certificate Hostname mismatch.";
					break;
				case SslError.SSL_NOTYETVALID:
					message = "The certificate is not yet valid.";
					break;
				}
				message += " The page cannot be loaded securely.";

				tv_message.setText(message);
				tv_yes.setText("OK");
				tv_cancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						handler.cancel();
						alertDialog.dismiss();

					}

				});
				tv_yes.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						handler.cancel();
						alertDialog.dismiss();

					}

				});
				// The dialog is shown only when it is not already visible.
				if (alertDialog != null && !alertDialog.isShowing())
					alertDialog.show();
			}

			// Returning true tells the WebView the app has handled the URL. http and https links
			// go to an external ACTION_VIEW handler, mailto links go to an email intent from
			// util.newEmailIntent, and tel links go to the dialer. Any other scheme returns false,
			// so the WebView loads it itself.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean isOverride = false;

				if (url != null
						&& (url.startsWith("http://") || url
								.startsWith("https://"))) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
					isOverride = true;
				} else if (url.startsWith("mailto:")) {
					final Activity activity = SpeakerDetail_Fragment.this
							.getActivity();
					// When the fragment is detached, isOverride stays false and the mailto URL is
					// left to the WebView.
					if (activity != null) {
						// MailTo.parse splits the URL into recipient, subject, body and cc, which
						// are passed to util.newEmailIntent in that order.
						MailTo mt = MailTo.parse(url);
						Intent i = ((MainHome_Activity) getActivity()).util
								.newEmailIntent(activity, mt.getTo(),
										mt.getSubject(), mt.getBody(),
										mt.getCc());
						activity.startActivity(i);
						view.reload();
						isOverride = true;
					}
				} else if (url.startsWith("tel:")) {
					Intent tel = new Intent(Intent.ACTION_DIAL,
							Uri.parse(url));
					startActivity(tel);
					isOverride = true;
				}

				return isOverride;

			}
		});

		// A transparent background lets the branded layout background show behind the profile. The
		// utf-8 default encoding matches the charset that createSessionList passes to
		// loadDataWithBaseURL.
		tv_speakerdescription.setBackgroundColor(Color.TRANSPARENT);
		tv_speakerdescription.setLayerType(View.LAYER_TYPE_NONE, null);
		tv_speakerdescription.getSettings().setDefaultTextEncodingName("utf-8");

		speaker_social_container = (LinearLayout) view
				.findViewById(R.id.speaker_social_container);
		// The social section starts hidden. createSessionList shows it when at least one link is
		// set, unless the event setting turns social links off.
		speaker_social_container.setVisibility(View.GONE);
		tv_speaker_social_title = (TextView) view
				.findViewById(R.id.tv_speaker_social_title);

		iv_icon_linkedin = (ImageView) view.findViewById(R.id.iv_icon_linkedin);
		iv_icon_twitter = (ImageView) view.findViewById(R.id.iv_icon_twitter);
		iv_icon_facebook = (ImageView) view.findViewById(R.id.iv_icon_facebook);

		// Each icon starts hidden and is shown by createSessionList only when the matching link is
		// not blank, so onClick never sees a tap on an icon without a value.
		iv_icon_linkedin.setVisibility(View.GONE);
		iv_icon_twitter.setVisibility(View.GONE);
		iv_icon_facebook.setVisibility(View.GONE);
		iv_icon_linkedin.setOnClickListener(this);
		iv_icon_twitter.setOnClickListener(this);
		iv_icon_facebook.setOnClickListener(this);

		speaker_session_container = (LinearLayout) view
				.findViewById(R.id.speaker_session_container);

		sessionlistview = (LinearLayout) view
				.findViewById(R.id.session_list_view);
		// Caption stored under code 5 replaces the sessions section title when it is not blank.
		String listTitlesession = ((MainHome_Activity) getActivity()).databaseHandler.getHeaderCaptionforList(
				((MainHome_Activity) getActivity()).util.currentevents.eventID,
				String.valueOf(5));
		if (!UtilClass.isNullOrBlank(listTitlesession)) {
			((TextView) view.findViewById(R.id.session_list_view_title))
					.setText(listTitlesession);
		}

		speaker_resources_container = (LinearLayout) view
				.findViewById(R.id.speaker_resources_container);
		spk_resource_list_view = (LinearLayout) view
				.findViewById(R.id.spk_resource_list_view);

		LinearLayout ll_addtomyinterest = (LinearLayout) view
				.findViewById(R.id.ll_addtomyinterest);
		ll_addtomyinterest.setOnClickListener(this);

		txt_addtomyinterest = (TextView) view
				.findViewById(R.id.txt_addtomyinterest);
		iv_icon_addtomyinterest = (ImageView) view
				.findViewById(R.id.iv_icon_addtomyinterest);

		// This layout section is hidden on the speaker screen.
		LinearLayout ll_more = (LinearLayout) view.findViewById(R.id.ll_more);
		ll_more.setVisibility(View.GONE);

		LinearLayout ll_container = (LinearLayout) view
				.findViewById(R.id.ll_addtoschedulecontainer);
		ll_container.setVisibility(View.GONE);

		txt_taplink = (TextView) view.findViewById(R.id.tv_taplink);

		txt_webview = (TextView) view.findViewById(R.id.tv_webview);
		spinner = (ProgressBar) view.findViewById(R.id.loading);
		// Database handler shared across the app; every method here opens it before a batch of
		// queries and closes it afterwards.
		databaseHandler = DataBaseHandler.getInstance(getActivity());
		util = ((MainHome_Activity) getActivity()).util;
		speakerId = "";
		eventId = "";
		// With no arguments at all, speakerId stays "" and isComingFromSessionInfo stays false.
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey("SpeakerId")) {
				if (bundle.getString("SpeakerId") != null
						&& bundle.getString("SpeakerId").length() > 0) {
					speakerId = bundle.getString("SpeakerId");
				}
			}
			if (bundle.containsKey("COMINGFROM")) {
				if (bundle.getString("COMINGFROM") != null
						&& bundle.getString("COMINGFROM").length() > 0
						&& bundle.getString("COMINGFROM").equals("SessionInfo"))
					isComingFromSessionInfo = true;
			}
		}
		// Name display format for speakers in the current event; createSessionList compares it
		// with "1".
		displayFormat = ((MainHome_Activity) getActivity()).databaseHandler
				.getSettingValuebyName(
						"settings_sortinggrouping_speakers_namedisplayformat",
						((MainHome_Activity) getActivity()).util.currentevents.eventID);

		speaker = ((MainHome_Activity) getActivity()).databaseHandler
				.getSpeakerByID(
						((MainHome_Activity) getActivity()).util.currentevents.eventID,
						speakerId);

		// A user action with code "11" is registered for this speaker. The steps then run in a
		// fixed order: branding needs tv_speaker_social_title, which was assigned above.
		// createSessionList reloads the speaker and fills the text and session views, initialize
		// reads speaker.instanceId, and createResourceList builds the resource rows.
		if (speaker != null) {
			((MainHome_Activity) getActivity()).util.registerUserAction(
					((MainHome_Activity) getActivity()),
					"11",
					speakerId);
			branding(view);
			createSessionList();
			initialize();
			createResourceList();
		} else {

			// The speaker could not be loaded, so after a 500 ms delay the activity's back
			// handling is triggered, and the screen leaves itself without showing empty sections.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					((MainHome_Activity) getActivity()).onBackPressed();
				}
			}, 500);

		}

		return view;
	}

	/**
	 * Shows the activity's header buttons again when returning to this screen, because onStop
	 * hides them, while keeping the header bookmark icon hidden.
	 */
	@Override
	public void onResume() {

		LinearLayout ll_right_btns = (LinearLayout) getActivity()
				.findViewById(R.id.ll_right_btns);
		ll_right_btns.setVisibility(View.VISIBLE);
		iv_bookmark.setVisibility(View.GONE);
		super.onResume();

	}

	/**
	 * Shows whether the speaker is bookmarked.
	 */
	void initialize() {

		// Checks for a bookmark stored with code "3", this user and the speaker's instanceId. A
		// match shows the active drawables tinted with the branding icon colour; no match shows
		// the deselected drawable tinted with bkmrk_dselect.
		try {

			databaseHandler.open();
			if (databaseHandler.getBookmarkByEntityIDInstanceID(
					util.currentevents.eventID,
					"3",
					util.user.userID, speaker.instanceId)) {
				iv_bookmark.setImageResource(R.drawable.bookmark_active);
				iv_bkmrk.setImageResource(R.drawable.bookmarkbig);
				iv_bkmrk.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getIconback());

			} else {
				iv_bookmark.setImageResource(R.drawable.bookmark);
				iv_bkmrk.setImageResource(R.drawable.bookmarkbig_deselect);
				iv_bkmrk.setColorFilter(getResources().getColor(
						R.color.bkmrk_dselect));
			}
			databaseHandler.close();
		} catch (NullPointerException e) {
			iv_bookmark.setImageResource(R.drawable.bookmark);
			iv_bkmrk.setImageResource(R.drawable.bookmarkbig_deselect);
		}
	}

	/**
	 * Used to sort Sessions basis on Session startDates
	 */
	public void sort() {
		// Orders sessions by startDate (yyyy-MM-dd) and, for equal dates, by startTime (HH:mm).
		// For example, two sessions on the same day at "14:00" and "09:30" compare as positive, so
		// the 09:30 session comes first. When either value fails to parse, the comparator returns
		// 0. Collections.sort is stable, so such pairs keep their original order.
		Collections.sort(sessionlist, new Comparator<Session>() {
			@Override
			public int compare(Session lhs, Session rhs) {
				int result = 0;
				// The formats are created inside compare, so each comparison parses with its own
				// SimpleDateFormat instances.
				SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd",
						Locale.ENGLISH);
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm",
						Locale.ENGLISH);

				try {
					Date date1 = inFormat.parse(lhs.startDate.trim());
					Date date2 = inFormat.parse(rhs.startDate.trim());

					if (date1.compareTo(date2) == 0) {

						Date date3 = sdf.parse(lhs.startTime.trim());
						Date date4 = sdf.parse(rhs.startTime.trim());

						if (date3.compareTo(date4) == 0) {
							result = date3.compareTo(date4);
						} else {
							result = date3.compareTo(date4);
						}
					} else {
						result = date1.compareTo(date2);
					}

				} catch (Exception e) {
				}
				return result;
			}

		});
	}

	/**
	 * Returns the key of the first layout child whose value matches catName,
	 * or null.
	 */
	private String getCategoryId(ArrayList<LayoutChild> multipleLayoutChild,
			String catName) {
		// Null entries are skipped and names are compared case-insensitively. An empty or null
		// list, or no match, returns null.
		String categoryId = null;
		if (multipleLayoutChild != null && !multipleLayoutChild.isEmpty()) {
			for (LayoutChild layoutchild : multipleLayoutChild) {
				if (layoutchild != null
						&& layoutchild.value.equalsIgnoreCase(catName)) {
					categoryId = layoutchild.key;
					break;
				}
			}
		}
		return categoryId;
	}

	/**
	 * Builds the speaker's resource list: categories with file counts first,
	 * then the uncategorised resources sorted by name.
	 */
	@SuppressLint("NewApi")
	private void createResourceList() {
		// Builds two groups of rows. For each category layout child except NO_RESOURCE_CATEGORY, a
		// summary row with the file count and unread badge is made. Then come the resources stored
		// under category "0", sorted by name. Both groups are filtered by speakerId, and rows are
		// added to spk_resource_list_view in that order.
		eventId = util.currentevents.eventID;
		// noCategoryId is the category ID queried for resources that belong to no category.
		String noCategoryId = "0",catId = null, catName = null,catval=null;
		// All lists are recreated on each call, so running this again does not duplicate rows.
		resourcelist = new ArrayList<Resource>();
		cat_list = new ArrayList<Resource>();
		no_cat_res_list = new ArrayList<ResourceCategory>();
		no_res_list = new ArrayList<Resource>();

		try {
			databaseHandler.open();

			multipleLayoutChild = databaseHandler.getMultipleLayoutChild(
					((MainHome_Activity) getActivity()).util.currentevents.eventID,
					"12",
					"");

			if (multipleLayoutChild != null && !multipleLayoutChild.isEmpty()) {
				for (int index = 0; index < multipleLayoutChild.size(); index++) {
					LayoutChild laychd = multipleLayoutChild.get(index);
					if (laychd == null)
						continue;

					// Categories whose name matches UtilClass.NO_RESOURCE_CATEGORY,
					// case-insensitively, get no summary row.
					if (!(laychd.value
							.equalsIgnoreCase(UtilClass.NO_RESOURCE_CATEGORY))) {
						catId = laychd.key;
						catName = laychd.value;
						catval=laychd.value;
						if (catId != null) {
							ArrayList<Resource> resCat = new ArrayList<Resource>();

							// The trailing speakerId restricts the category's resources to this
							// speaker.
							resCat = databaseHandler
									.getResourcesByCategory(
											((MainHome_Activity) getActivity()).util.currentevents.eventID,
											"", catId, false, speakerId);
							if (resCat != null) {
								int count = resCat.size();
								// For example, a category "Slides" with 3 resources gets the
								// caption "Slides (3)" and the file text "3 Files", while a count
								// of 1 gives "1 File". A category with no resources gets no row.
								catName = catName + " (" + count + ")";

								if (count > 0) {
									String fileCount;
									if (count == 1) {

										fileCount = count + " File";
									} else {
										fileCount = count + " Files";
									}

									// The unread count is returned as a string and shown in the
									// row's badge; the badge is hidden when the value is "0".
									String unreadCount = databaseHandler
											.getUnReadResourceCount(resCat);
									// A non-empty categoryName is what marks this synthetic
									// Resource as a category row when rows are rendered and
									// tapped.
									Resource res = new Resource();
									res.resourceName = fileCount;
									res.categoryId = catId;
									res.categoryName = catval;
									res.resdownloadCount = unreadCount;
									res.categoryTitlecaption = catName;
									cat_list.add(res);
								}
							}
						}
					}

				}
			}
		} catch (SQLException e1) {
		} finally {
			if (databaseHandler != null)
				databaseHandler.close();

		}
		// Old rows are cleared and the section is hidden; it is shown again only when at least one
		// row exists.
		spk_resource_list_view.removeAllViews();
		speaker_resources_container.setVisibility(View.GONE);

		if (!UtilClass.isNullOrBlank(noCategoryId)) {

			no_res_list = databaseHandler.getResourcesByCategory(
					((MainHome_Activity) getActivity()).util.currentevents.eventID,
					"", noCategoryId, false,speakerId);

		}
		// Category rows go first, so the uncategorised resources always follow them.
		resourcelist.addAll(cat_list);

		if (no_res_list != null && !no_res_list.isEmpty()) {
			// Names are compared case-insensitively; for example "beta.pdf" and "Alpha.mp4" sort
			// as "Alpha.mp4", then "beta.pdf".
			Collections.sort(no_res_list, new Comparator<Resource>() {
				@Override
				public int compare(Resource lhs, Resource rhs) {

					return lhs.resourceName.toUpperCase().compareToIgnoreCase(
							rhs.resourceName.toUpperCase());
				}

			});

			resourcelist.addAll(no_res_list);
		}

		if (resourcelist != null && resourcelist.size() > 0) {
			speaker_resources_container.setVisibility(View.VISIBLE);

			for (Resource resource : resourcelist) {
				final Resource mResource = resource;

				// Each resource gets its own inflated row_res_list view with two includes; only
				// one include is shown, depending on the row type.
				LayoutInflater li = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				final View convertView = li.inflate(R.layout.row_res_list, null);

				viewRes = convertView.findViewById(R.id.include_resource);
				View viewCat = convertView.findViewById(R.id.include_cat);

				// An empty categoryName marks a real resource, which gets the resource include;
				// synthetic category rows get the category include.
				if (resource.categoryName.equalsIgnoreCase("")) {
					viewRes.setVisibility(View.VISIBLE);
					viewCat.setVisibility(View.GONE);
					((TextView) viewRes.findViewById(R.id.tv_caption))
							.setText(resource.resourceName);
					// The extension runs from the last '.' in the URL to the end; for example, a
					// URL ending in "/files/deck.v2.pdf" yields ".pdf". It chooses the PDF, play
					// or link icon.
					String extension = resource.resourceURL.substring(
							resource.resourceURL.lastIndexOf('.'),
							resource.resourceURL.length());
					if (extension.equalsIgnoreCase(".pdf")) {
						((ImageView) viewRes.findViewById(R.id.id_image1))
								.setImageResource(R.drawable.resources_pdf);
					} else if (extension.equalsIgnoreCase(".mp4")) {
						((ImageView) viewRes.findViewById(R.id.id_image1))
								.setImageResource(R.drawable.resources_play);
					} else {
						((ImageView) viewRes.findViewById(R.id.id_image1))
								.setImageResource(R.drawable.resources_link);
					}

					animZoomout = AnimationUtils.loadAnimation(
							((MainHome_Activity) getActivity()), R.anim.zoomout);

					((MainHome_Activity) getActivity()).databaseHandler.open();

					// Bookmark state for code "8" and this resource decides between the branded
					// bookmarknew icon and the grey deselected one.
					if (databaseHandler.getBookmarkByEntityIDInstanceID(
							util.currentevents.eventID,
							"8",
							util.user.userID, resource.resourceId)) {
						((ImageView) viewRes.findViewById(R.id.id_imgview1))
								.setImageResource(R.drawable.bookmarknew);
						((ImageView) viewRes.findViewById(R.id.id_imgview1))
								.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
										.getIconback());

					} else {
						((ImageView) viewRes.findViewById(R.id.id_imgview1))
								.setImageResource(R.drawable.bookmark_deselect);
						((ImageView) viewRes.findViewById(R.id.id_imgview1))
								.setColorFilter(getResources().getColor(
										R.color.bkmrk_dselect));

					}

					// An unread flag of "1" shows the caption in bold; any other value shows it in
					// normal weight.
					String isResderRead = databaseHandler
							.isResourceUnRead(resource);

					if (isResderRead.equalsIgnoreCase("1")) {
						((TextView) viewRes.findViewById(R.id.tv_caption))
								.setTypeface(null, Typeface.BOLD);

					} else {
						((TextView) viewRes.findViewById(R.id.tv_caption))
								.setTypeface(null, Typeface.NORMAL);
					}

					databaseHandler.close();

					((ImageView) viewRes.findViewById(R.id.id_imgview1))
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {

									// The access token is loaded only when a user with a non-blank
									// userID is set; otherwise null is passed to the task.
									String accessToken = null;
									if (((MainHome_Activity) getActivity()).util.user != null
											&& ((MainHome_Activity) getActivity()).util.user.userID
													.trim().length() > 0) {
										accessToken = ((MainHome_Activity) getActivity()).pref
												.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
														.name());
									}

									new BookmarkNew_Task(
											(MainHome_Activity) getActivity(),
											accessToken,
											new CompleteTask() {

												@Override
												public void completeTask(
														Object obj) {
													// The reply can arrive after the fragment is gone,
													// so nothing is touched once it is no longer added.
													if (!isAdded())
														return;
													// The row view is looked up again from this row's
													// convertView, because the viewRes field may by now
													// point at another row.
													final View viewRes = convertView.findViewById(R.id.include_resource);

													if (obj instanceof ParseBookmarkNew) {

														ParseBookmarkNew parser = (ParseBookmarkNew) obj;

														if (!UtilClass
																.isNullOrBlank(parser.statusCode)) {
															// A positive status is success: 1 inserts the local
															// bookmark and 2 deletes it. A status of 0 or below
															// shows the server's message, if there is one.
															int status = Integer
																	.parseInt(parser.statusCode);

															if (status > 0) {
																try {
																	databaseHandler
																			.open();
																	String message = "";
																	if (status == 1) {

																		MyApplication
																				.setGATracking(
																						getActivity(),
																						"Resource",
																						"Speaker ("
																								+ speaker.speakerName
																								+ ")",
																						"Bookmarked : "
																								+ mResource.resourceName,
																						null);

																		databaseHandler
																				.insertBookmark(
																						util.currentevents.eventID,
																						"8",
																						mResource.resourceId,
																						util.user.userID);

																		message = ((MainHome_Activity) getActivity())
																				.getResources()
																				.getString(
																						R.string.bookmark_message_added);
																	} else if (status == 2) {

																		MyApplication
																				.setGATracking(
																						getActivity(),
																						"Resource",
																						"Speaker ("
																								+ speaker.speakerName
																								+ ")",
																						"Removed Bookmark : "
																								+ mResource.resourceName,
																						null);
																		databaseHandler
																				.deleteBookmark(
																						util.currentevents.eventID,
																						"8",
																						util.user.userID,
																						mResource.resourceId);

																		message = ((MainHome_Activity) getActivity())
																				.getResources()
																				.getString(
																						R.string.bookmark_message_removed);
																	}
																	// The icon is redrawn from the local database after
																	// the update, so it shows the stored state rather
																	// than assuming the toggle succeeded.
																	if (databaseHandler
																			.getBookmarkByEntityIDInstanceID(
																					util.currentevents.eventID,
																					"8",
																					util.user.userID,
																					mResource.resourceId)) {
																		((ImageView) viewRes
																				.findViewById(R.id.id_imgview1))
																				.setImageResource(R.drawable.bookmarknew);
																		((ImageView) viewRes
																				.findViewById(R.id.id_imgview1))
																				.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
																						.getIconback());

																		((ImageView) viewRes
																				.findViewById(R.id.id_imgview1))
																				.startAnimation(animZoomout);
																	} else {
																		((ImageView) viewRes
																				.findViewById(R.id.id_imgview1))
																				.setImageResource(R.drawable.bookmark_deselect);

																		((ImageView) viewRes
																				.findViewById(R.id.id_imgview1))
																				.setColorFilter(getResources()
																						.getColor(R.color.bkmrk_dselect));

																		((ImageView) viewRes
																				.findViewById(R.id.id_imgview1))
																				.startAnimation(animZoomout);
																	}
																} catch (SQLException e) {
																	// A database failure is only logged; the finally
																	// block still closes the handler.
																	e.printStackTrace();
																} finally {
																	if (databaseHandler != null)
																		databaseHandler
																				.close();
																}

															} else {
																if (parser.message != null
																		&& parser.message
																				.trim()
																				.length() > 0) {
																	Toast.makeText(
																			((MainHome_Activity) getActivity()),
																			parser.message,
																			Toast.LENGTH_SHORT)
																			.show();
																}
															}
														} else {
															if (parser.message != null
																	&& parser.message
																			.trim()
																			.length() > 0) {
																Toast.makeText(
																		((MainHome_Activity) getActivity()),
																		parser.message,
																		Toast.LENGTH_SHORT)
																		.show();
															}
														}

													}
												}
											}).execute(
											util.currentevents.eventID,
											util.user.userID,
											mResource.resourceId,
											"8");

								}
							});

				} else {
					// Category row: caption is the raw category name, the second line is the "N
					// File(s)" text and the badge is the unread count.
					viewCat.setVisibility(View.VISIBLE);
					viewRes.setVisibility(View.GONE);

					((TextView) viewCat.findViewById(R.id.tv_caption))
							.setText(resource.categoryName);
					((TextView) viewCat.findViewById(R.id.tv_updatedate))
							.setText(resource.resourceName);
					((TextView) viewCat.findViewById(R.id.tv_badge1))
							.setText(resource.resdownloadCount);

					((TextView) viewCat.findViewById(R.id.tv_updatedate))
							.setTextColor(util.currentevents.Branding.getFont());

					((ImageView) viewCat.findViewById(R.id.id_image1))
							.setColorFilter(util.currentevents.Branding
									.getHeaderBar());

					// A 270 corner radius rounds the badge's corners into a circle or pill at the
					// badge's small size, filled with the branding top-bar colour.
					GradientDrawable shape = new GradientDrawable();
					shape.setCornerRadius(270);
					shape.setColor(util.currentevents.Branding.getTopBar());
					((TextView) convertView.findViewById(R.id.tv_badge1))
							.setBackground(shape);
					if (resource.resdownloadCount.equalsIgnoreCase("0"))
						((TextView) convertView.findViewById(R.id.tv_badge1))
								.setVisibility(View.GONE);
				}
				// The row's Resource is stored as its tag, so the click handler reads it back from
				// the tapped view.
				convertView.setTag(resource);

				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// dfMap is set before onShowResource runs, because that method and its
						// download callbacks read it.
						dfMap = (Resource) convertView.getTag();

						// For a real resource, viewRes is pointed at this row first, so playVideo
						// and openFile reset the caption weight on the row that was tapped.
						if (dfMap.categoryName.equalsIgnoreCase("")) {
							viewRes = convertView.findViewById(R.id.include_resource);
							onShowResource();
						} else {
							System.out
									.println("resource id: " + dfMap.toString());
							// A category row opens ResourceList_Fragment for that category. The
							// speaker's ID and display name are passed so the list can be filtered
							// and labelled.
							Bundle bndl = new Bundle();
							String categoryName = dfMap.categoryName;
							String categoryId = dfMap.categoryId;
							String categoryTitlecaption = dfMap.categoryTitlecaption;

							bndl.putString("categoryName", categoryName);
							bndl.putString("categoryId", categoryId);

							bndl.putString("instanceID", speakerId);
							if (speaker != null)
								bndl.putString(
										"instanceName",
										"Speaker ("
												+ speaker.speakerFirstName
												+ " "
												+ speaker.speakerLastName + ")");

							bndl.putString("categoryTitlecaption",
									categoryTitlecaption);
							ResourceList_Fragment mResourceList_Fragment = new ResourceList_Fragment();
							mResourceList_Fragment.setArguments(bndl);
							((MainHome_Activity) getActivity()).util
									.startFragment(
											SpeakerDetail_Fragment.this,
											mResourceList_Fragment,
											"mResourceList_Fragment");
						}
					}

				});
				spk_resource_list_view.addView(convertView);

			}
		}

	}

	/**
	 * Shows the view/share dialog for the selected resource.
	 * 
	 * @return the shown dialog
	 */
	public Dialog showDialoguploadImage() {
		// The dialog uses the branding top-bar colour on all three buttons. View opens dfMap
		// through onShowResource, Share emails it through shareMail, and Cancel dismisses the
		// dialog.
		mDialog = new Dialog(getActivity());
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A ColorDrawable of 0 makes the window background fully transparent, so only the dialog
		// layout's own drawing shows.
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		mDialog.setContentView(R.layout.upd_dig_img);
		view_prsntn = (Button) mDialog.findViewById(R.id.upld_take);
		share_prsntn = (Button) mDialog.findViewById(R.id.upld_lib);
		cancel_btn = (Button) mDialog.findViewById(R.id.cancel_btn);
		view_prsntn.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());
		share_prsntn.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());
		cancel_btn.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());
		view_prsntn.setText("View Resource");
		share_prsntn.setText("Share Resource");
		view_prsntn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				onShowResource();

			}
		});
		share_prsntn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Share does nothing unless a resource is selected and its URL is not blank.
				if (dfMap != null) {
					System.out
							.println("resource id: " + dfMap.instanceID);

					if (dfMap.resourceURL != null
							&& dfMap.resourceURL.trim().length() > 0) {
						shareMail(dfMap);
					}
				}
			}
		});
		cancel_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}

			}
		});

		mDialog.show();
		return mDialog;
	}

	/**
	 * Opens dfMap according to its URL extension. A PDF opens in PDFViewActivity, downloading it
	 * first when missing. xls, xlsx, doc, docx and pptx files open through an external ACTION_VIEW
	 * app. An mp4 file is played through playVideo. Any other URL opens in WebFragment. The
	 * resource is first recorded through insertorupdateResourceDownLoad, whatever branch follows.
	 */
	private void onShowResource() {
		System.out.println("resource id: " + dfMap.toString());
		// The local file name keeps the URL's last path segment up to its last '.', then adds the
		// extension; for example, a URL ending in "/files/deck.pdf" gives "deck.pdf".
		String extension = dfMap.resourceURL.substring(
				dfMap.resourceURL.lastIndexOf('.'),
				dfMap.resourceURL.length());
		String fullfileName = dfMap.resourceURL.substring(
				dfMap.resourceURL.lastIndexOf('/') + 1,
				dfMap.resourceURL.length());
		String fName = fullfileName;
		if (fullfileName.lastIndexOf('.') > -1)
			fName = fullfileName.substring(0,
					fullfileName.lastIndexOf('.'));
		String fileName = fName + extension;

		String speakerResource = "";
		if (speaker != null)
			speakerResource = "Speaker (" + speaker.speakerFirstName
					+ " " + speaker.speakerLastName + ")";

		MyApplication.setGATracking(getActivity(), "Resource",
				speakerResource, fileName, null);

		databaseHandler.open();
		databaseHandler.insertorupdateResourceDownLoad(dfMap);
		databaseHandler.close();

		// Each resource has its own folder named eventID_resourceId; for example, eventID "12" and
		// resourceId "45" give "<CS dir>12_45/deck.pdf".
		String filePath = UtilClass.getInstance().getCSDirpath("")
				+ dfMap.eventID + "_" + dfMap.resourceId + "/";
		System.out.println("assest: " + filePath + fileName);
		file = new File(filePath + fileName);

		if (extension.equalsIgnoreCase(".pdf")) {
			try {
				if (file.exists()) {

					// User action "9" is registered only when the network is available; the PDF
					// opens either way, and offline only a toast is added.
					if (UtilClass.isNetworkAvailable(getActivity())) {
						new RegisterUserActionTask(
								getActivity(),
								"",
								new CompleteTask() {
									@Override
									public void completeTask(Object obj) {

									}
								})
								.execute(
										dfMap.resourceId,
										"9",
										((MainHome_Activity) getActivity()).util.user.userID, ((MainHome_Activity) getActivity()).util.currentevents.eventID);
					} else {
						Toast.makeText(getActivity(),
								R.string.nonet,
								Toast.LENGTH_SHORT).show();
					}

					// PDFViewActivity receives the folder and file name separately, with the
					// encryption flag and original URL, inside a single "bnd" bundle.
					Bundle bnd = new Bundle();
					bnd.putString("PDFNAME", dfMap.resourceName);
					bnd.putString("PDFPATH", filePath);
					bnd.putString("PDFURL", fileName);
					bnd.putString("ISENC", dfMap.isEncrypted);
					bnd.putString("RESOURCEURL", dfMap.resourceURL);
					if (speaker != null)
						bnd.putString(
								"instanceName",
								"Speaker (" + speaker.speakerFirstName
										+ " " + speaker.speakerLastName + ")");
					Intent intent = new Intent(getActivity(),
							PDFViewActivity.class);
					intent.putExtra("bnd", bnd);
					getActivity().startActivity(intent);
				} else {
					// Load From Server
					if (UtilClass
							.isNetworkAvailable(SpeakerDetail_Fragment.this
									.getActivity())) {

						// dfMap is captured in a final local, because another tap could reassign
						// the field before the download finishes.
						final Resource downloaded = dfMap;
						ResourceDownloadTask task = new ResourceDownloadTask(
								getActivity(), dfMap, new ProcessTask() {

									@Override
									public void completeTask() {
										if (!SpeakerDetail_Fragment.this
												.isAdded())
											return;

										openFile(downloaded);
									}

								});
						task.execute();
					} else {
						// A PDF that is neither on disk nor downloadable offline ends with a
						// toast, and nothing opens.
						Toast.makeText(getActivity(),
								"File does not exists",
								Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (extension.equalsIgnoreCase(".xls")
				|| extension.equalsIgnoreCase(".xlsx")
				|| extension.equalsIgnoreCase(".doc")
				|| extension.equalsIgnoreCase(".docx")
				|| extension.equalsIgnoreCase(".pptx")) {
			// Office documents register action "9" when online and then open through whichever
			// installed app handles their MIME type.
			if (UtilClass.isNetworkAvailable(getActivity())) {
				new RegisterUserActionTask(
						getActivity(),
						"",
						new CompleteTask() {
							@Override
							public void completeTask(Object obj) {

							}
						})
						.execute(
								dfMap.resourceId,
								"9",
								((MainHome_Activity) getActivity()).util.user.userID, ((MainHome_Activity) getActivity()).util.currentevents.eventID);
			} else {
				Toast.makeText(getActivity(),
						R.string.nonet,
						Toast.LENGTH_SHORT).show();
			}
			// The MIME type is taken from the URL's extension; for example, ".docx" maps to the
			// Word document type, or null when the platform does not know the extension.
			String mimetype = MimeTypeMap
					.getSingleton()
					.getMimeTypeFromExtension(
							MimeTypeMap.getFileExtensionFromUrl(dfMap.resourceURL));

			try {
				final Intent intent = new Intent(Intent.ACTION_VIEW);
				// The intent is built before any download so that the download callback can start
				// it unchanged once the file exists.
				intent.setDataAndType(Uri.fromFile(new File(filePath.toString()
						+ fileName.toString())), mimetype);
				// A missing file is downloaded first and opened in the callback; the callback
				// catches ActivityNotFoundException itself, because the outer try has already
				// returned by then.
				if (!file.exists()) {
					new ResourceDownloadTask(getActivity(), dfMap,
							new ProcessTask() {
								@Override
								public void completeTask() {
									if (!SpeakerDetail_Fragment.this.isAdded())
										return;
									try {
										getActivity().startActivity(intent);
									} catch (ActivityNotFoundException e) {
										Toast.makeText(getActivity(),
												R.string.no_device_support_resource,
												Toast.LENGTH_LONG).show();
									}
								}
							}).execute();
				} else {
					getActivity().startActivity(intent);
				}

			} catch (ActivityNotFoundException e) {
				Toast.makeText(
						getActivity(),
						R.string.no_device_support_resource,
						Toast.LENGTH_LONG).show();

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (extension.equalsIgnoreCase(".mp4")) {

			// A downloaded video plays at once; otherwise it is downloaded when online and played
			// from the callback with the captured file and resource ID.
			if (file.exists()) {
				playVideo(file.getPath(), dfMap.resourceId);
			} else {
				// downloading new file
				if (UtilClass
						.isNetworkAvailable(SpeakerDetail_Fragment.this
								.getActivity())) {
					final Resource downloaded = dfMap;
					final File videoFile = file;
					ResourceDownloadTask task = new ResourceDownloadTask(
							getActivity(), dfMap, new ProcessTask() {

								@Override
								public void completeTask() {
									if (!SpeakerDetail_Fragment.this
											.isAdded())
										return;

									playVideo(videoFile.getPath(),
											downloaded.resourceId);
								}

							});
					task.execute();
				} else {
					Toast.makeText(getActivity(),
							R.string.nonet,
							Toast.LENGTH_SHORT).show();
				}
			}

		} else {

			// Other extensions are treated as web content: action "9" is registered when online,
			// and the URL opens in WebFragment titled with the resource name.
			if (UtilClass.isNetworkAvailable(getActivity())) {
				new RegisterUserActionTask(
						getActivity(),
						"",
						new CompleteTask() {
							@Override
							public void completeTask(Object obj) {

							}
						})
						.execute(
								dfMap.resourceId,
								"9",
								((MainHome_Activity) getActivity()).util.user.userID, ((MainHome_Activity) getActivity()).util.currentevents.eventID);

			} else {
				Toast.makeText(getActivity(),
						R.string.nonet,
						Toast.LENGTH_SHORT).show();
			}
			Bundle bnd = new Bundle();
			bnd.putString("TITLE", dfMap.resourceName);
			bnd.putString("URL", dfMap.resourceURL);
			WebFragment mWebFragment = new WebFragment();
			mWebFragment.setArguments(bnd);

			util.startFragment(getActivity(), mWebFragment,
					"new WebFragment()", true);

		}
	}

	/**
	 * Play video through pVideoFile using mobile Player
	 * 
	 * @param pVideoFile
	 * @param resId
	 */
	public void playVideo(String pVideoFile, String resId) {
		((TextView) viewRes.findViewById(R.id.tv_caption)).setTypeface(null,
				Typeface.NORMAL);
		// Playing a video resets the caption of the row held by viewRes to normal weight and
		// registers action "9" when online. The file is then offered to any app that accepts
		// "video/mp4".
		if (UtilClass
				.isNetworkAvailable(SpeakerDetail_Fragment.this.getActivity())) {
			new RegisterUserActionTask(
					getActivity(),
					"",
					new CompleteTask() {
						@Override
						public void completeTask(Object obj) {

						}
					})
					.execute(
							resId,
							"9",
							((MainHome_Activity) getActivity()).util.user.userID, ((MainHome_Activity) getActivity()).util.currentevents.eventID);
		} else {
			Toast.makeText(getActivity(),
					R.string.nonet,
					Toast.LENGTH_SHORT).show();
		}
		System.out.println("Video File : " + pVideoFile);

		// Create URI
		Uri fileUri = Uri.fromFile(new File(pVideoFile));
		// Create Intent
		Intent intent = new Intent();
		// Set action to view
		intent.setAction(android.content.Intent.ACTION_VIEW);
		// Set data and type
		intent.setDataAndType(fileUri, "video/mp4");
		// Start Activity
		try {
			getActivity().startActivity(intent);

		} catch (Exception e) {
			// Any failure to start the player, including no matching app, ends in a toast instead
			// of a crash.
			Toast.makeText(getActivity(),
					R.string.no_compatible_player_found,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Method used for Sharing the Resource by EMail
	 * 
	 * @param resrc
	 */
	private void shareMail(Resource resrc) {

		// Shares an already downloaded resource file as an email attachment. The path is built the
		// same way as in onShowResource, and when the file is missing, a no_file toast is shown
		// instead.
		System.out.println("resource id: " + resrc.toString());
		String extension = resrc.resourceURL.substring(
				resrc.resourceURL.lastIndexOf('.'),
				resrc.resourceURL.length());
		try {

			String fileName = resrc.resourceURL.substring(
					resrc.resourceURL.lastIndexOf('/') + 1);
			if (fileName.lastIndexOf('.') > -1)
				fileName = fileName.substring(0, fileName.lastIndexOf('.'));
			fileName = fileName + extension;

			String filePath = UtilClass.getInstance().getCSDirpath("")
					+ resrc.eventID + "_" + resrc.resourceId + "/";
			System.out.println("assest: " + filePath + fileName);
			File file = new File(filePath + fileName);
			if (file.exists()) {

				Uri pngUri = Uri.fromFile(file);
				Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, UtilClass.CURRENT_EVENT_NAME_GA
						+ ": Speaker Resources");
				sendIntent.putExtra(Intent.EXTRA_TEXT, resrc.resourceName);
				// message/rfc822 limits the chooser mostly to email apps; the subject combines the
				// event name with "Speaker Resources", and the body is the resource name.
				sendIntent.setType("message/rfc822");
				sendIntent.putExtra(Intent.EXTRA_STREAM, pngUri);
				getActivity().startActivity(
						Intent.createChooser(sendIntent, "Email:"));

			} else {
				Toast.makeText(getActivity(), R.string.no_file,
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Open the pdf file using {@link PDFViewActivity}
	 * 
	 * @param dfMap
	 */
	private void openFile(Resource dfMap) {
		String filePath;

		String fileName = null;
		// Only PDFs are handled. This is the callback target after a PDF download, and any other
		// extension leaves the method without doing anything.
		String extension = dfMap.resourceURL.substring(
				dfMap.resourceURL.lastIndexOf('.'),
				dfMap.resourceURL.length());
		boolean isPdf;

		isPdf = extension.equalsIgnoreCase(".pdf");
		try {
			if (isPdf) {
				String fullfileName = dfMap.resourceURL.substring(
						dfMap.resourceURL.lastIndexOf('/') + 1,
						dfMap.resourceURL.length());
				// The extension was found with lastIndexOf('.'), so the file name is known to
				// contain a '.' here.
				String fName = fullfileName.substring(0,
						fullfileName.lastIndexOf('.'));
				fileName = fName + extension;
				filePath = UtilClass.getInstance().getCSDirpath("")
						+ dfMap.eventID + "_" + dfMap.resourceId + "/";
				System.out.println("assest: " + filePath + fileName);
				File file = new File(filePath + fileName);
				// The file is checked again after the download, because a failed download leaves
				// nothing on disk and the no_file toast is shown.
				if (file.exists()) {
					((TextView) viewRes.findViewById(R.id.tv_caption))
							.setTypeface(null, Typeface.NORMAL);

					if (UtilClass
							.isNetworkAvailable(SpeakerDetail_Fragment.this
									.getActivity())) {

						new RegisterUserActionTask(
								getActivity(),
								"",
								new CompleteTask() {
									@Override
									public void completeTask(Object obj) {

									}
								})
								.execute(
										dfMap.resourceId,
										"9",
										((MainHome_Activity) getActivity()).util.user.userID, ((MainHome_Activity) getActivity()).util.currentevents.eventID);
					} else {
						Toast.makeText(getActivity(),
								R.string.nonet,
								Toast.LENGTH_SHORT).show();
					}

					Bundle bnd = new Bundle();
					bnd.putString("PDFNAME", dfMap.resourceName);
					bnd.putString("PDFPATH", filePath);
					bnd.putString("PDFURL", fileName);
					bnd.putString("ISENC", dfMap.isEncrypted);
					bnd.putString("RESOURCEURL", dfMap.resourceURL);
					if (speaker != null)
						bnd.putString(
								"instanceName",
								"Speaker (" + speaker.speakerFirstName
										+ " " + speaker.speakerLastName + ")");
					Intent intent = new Intent(
							(MainHome_Activity) getActivity(),
							PDFViewActivity.class);
					intent.putExtra("bnd", bnd);
					((MainHome_Activity) getActivity()).startActivity(intent);
				} else {
					Toast.makeText((MainHome_Activity) getActivity(),
							R.string.no_file, Toast.LENGTH_SHORT)
							.show();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The Flurry session opened here is paired with onEndSession in onStop; failures are only
	 * logged.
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
		// The activity's right-hand header buttons, shown in onCreateView and onResume, are hidden
		// when this screen stops, so other screens start without them.
		LinearLayout ll_right_btns = (LinearLayout) getActivity()
				.findViewById(R.id.ll_right_btns);
		ll_right_btns.setVisibility(View.GONE);
		iv_bookmark.setVisibility(View.GONE);
	}

	/**
	 * Method used for fetching Speaker Session and to display Speaker details
	 * in Speaker Screen.
	 */
	private void createSessionList() {
		// Reloads the speaker inside an open database session and fills the photo, name, profile,
		// social and interest views. It then builds one row per linked session, sorted by sort(),
		// after the database is closed.
		System.out.println(" == ABCD Event == " + util.currentevents.eventName);

		eventId = util.currentevents.eventID;
		try {
			databaseHandler.open();
			speaker = databaseHandler.getSpeakerByID(eventId, speakerId);
			if (speaker != null) {
				MyApplication.setGATracking(getActivity(),
						"Speaker", speaker.speakerName,
						"Speaker Details", null);
				// The speaker's sessions field is trimmed and handed to getSpeakerSession to load
				// the linked sessions.
				sessionlist = databaseHandler.getSpeakerSession(eventId,
						speaker.sessions.trim());
				rl_speakerimage_cont.setVisibility(View.VISIBLE);
				spinner.setVisibility(View.VISIBLE);
				iv_speakerimage.setVisibility(View.VISIBLE);

				/** Setting the background color of No Image textview **/
				GradientDrawable shape = new GradientDrawable();
				shape.setCornerRadius(270);
				shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getIconback());
				txt_noimg.setBackground(shape);

				String firstName = "", lastName = "";

				if (speaker != null
						&& !UtilClass.isNullOrBlank(speaker.speakerFirstName)) {
					firstName = speaker.speakerFirstName;
				}

				if (speaker != null
						&& !UtilClass.isNullOrBlank(speaker.speakerLastName)) {
					lastName = speaker.speakerLastName;

				}

				// With displayFormat "1", the last name is passed first to
				// manipulateStringNoImage; any other value passes the first name first.
				if (!UtilClass.isNullOrBlank(firstName + " " + lastName)) {
					if (displayFormat.equalsIgnoreCase("1"))
						txt_noimg.setText(UtilClass.manipulateStringNoImage(
								lastName, firstName));
					else
						txt_noimg.setText(UtilClass.manipulateStringNoImage(
								firstName, lastName));
				}

				// The text badge starts hidden and is shown only when there is no image URL or the
				// image fails to load.
				txt_noimg.setVisibility(View.GONE);
				if (speaker.speakerImage != null
						&& speaker.speakerImage.trim().length() > 0) {
					imageLoader.displayImage(speaker.speakerImage,
							iv_speakerimage, options,
							new SimpleImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
									spinner.setVisibility(View.VISIBLE);
									iv_speakerimage.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									spinner.setVisibility(View.GONE);
									iv_speakerimage.setVisibility(View.GONE);
									txt_noimg.setVisibility(View.VISIBLE);
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									spinner.setVisibility(View.GONE);
									iv_speakerimage.setVisibility(View.VISIBLE);
								}
							}, new ImageLoadingProgressListener() {
								@Override
								public void onProgressUpdate(String imageUri,
										View view, int current, int total) {
									// Progress is the percentage of bytes received; for example,
									// 512 of 2048 gives round(100 × 512 / 2048) = 25.
									spinner.setProgress(Math.round(100.0f
											* current / total));
								}
							});

				} else {
					spinner.setVisibility(View.GONE);
					iv_speakerimage.setVisibility(View.GONE);
					txt_noimg.setVisibility(View.VISIBLE);
				}
				tv_speaker_name.setText(util.getSpeakerName(speaker,
						((MainHome_Activity) getActivity()).databaseHandler,
						util.currentevents.eventID));
				tv_speaker_desig.setText(speaker.designation);
				tv_speaker_company.setText(speaker.company);

				// The social section is shown when any of the three links is not blank, and each
				// icon only when its own link is set.
				if (!UtilClass.isNullOrBlank(speaker.twitter)
						|| !UtilClass.isNullOrBlank(speaker.linkedIn)
						|| !UtilClass.isNullOrBlank(speaker.facebook)) {
					speaker_social_container.setVisibility(View.VISIBLE);
				}
				if (!UtilClass.isNullOrBlank(speaker.linkedIn)) {
					iv_icon_linkedin.setVisibility(View.VISIBLE);
					speaker_social_container.setVisibility(View.VISIBLE);
				}

				if (!UtilClass.isNullOrBlank(speaker.twitter)) {
					iv_icon_twitter.setVisibility(View.VISIBLE);
					speaker_social_container.setVisibility(View.VISIBLE);
				}
				if (!UtilClass.isNullOrBlank(speaker.facebook)) {
					iv_icon_facebook.setVisibility(View.VISIBLE);
					speaker_social_container.setVisibility(View.VISIBLE);
				}

				// The event setting can hide the social links altogether
				if (((MainHome_Activity) getActivity()).util.currentevents.mEventSetting.isSocialLinksEnabled
						.equalsIgnoreCase("FALSE")) {
					speaker_social_container.setVisibility(View.GONE);
				}

				if (speaker.speakerProfile != null
						&& speaker.speakerProfile.trim().length() > 0) {
					speaker_profile_container.setVisibility(View.VISIBLE);
					// The HTML profile is loaded with an empty base URL and utf-8, and its section
					// is shown only when the profile is not blank.
					tv_speakerdescription.loadDataWithBaseURL("",
							speaker.speakerProfile, "text/html; charset=utf-8",
							"utf-8", null);
				}

				if (util.user != null && util.user.userID.trim().length() > 0) {
					// Bookmarks stored under code "3" come back as a comma-separated ID list; for
					// example, "12,45,7" with speakerId "45" switches the row to the
					// remove-from-interest text and icon.
					String bookmarkStr = databaseHandler
							.getBookmarkByEntityID(
									util.currentevents.eventID,
									"3",
									util.user.userID);

					if (bookmarkStr != null && bookmarkStr.trim().length() > 0) {
						String[] ar = bookmarkStr.split(",");
						for (String str : ar) {
							if (str.equalsIgnoreCase(speakerId)) {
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
				}
			}

			// A Flurry event is logged with the event name and speaker ID.
			FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName + ":Speaker : " + speakerId + " Screen");

		} catch (SQLException e1) {

		} finally {
			if (databaseHandler != null)
				databaseHandler.close();

		}

		// Old session rows are cleared; the section is shown only when at least one session
		// exists.
		sessionlistview.removeAllViews();
		if (sessionlist != null && sessionlist.size() > 0) {

			speaker_session_container.setVisibility(View.VISIBLE);

			sort();
			for (Session session : sessionlist) {
				// Creating Row layout for Adding Dynamic Text Views
				LayoutInflater li = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View convertView = li.inflate(
						R.layout.row_session,
						null);
				TextView sessionTopicName = (TextView) convertView
						.findViewById(R.id.tv_sessiontopic_name);
				TextView sessionDatetime = (TextView) convertView
						.findViewById(R.id.tv_sessiondate);
				sessionTopicName.setText(session.title);
				// The time is appended only when startTime is non-empty; otherwise only the
				// formatted date is shown.
				if (session.startTime != null
						&& !(session.startTime.equals(""))
						&& session.startTime.length() > 0) {
					sessionDatetime.setText(util
							.displayDate(session.startDate)
							+ " " + util.displayTime(session.startTime));
				} else {
					sessionDatetime.setText(util
							.displayDate(session.startDate));

				}

				convertView.setTag(session);
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// The session is read from the row's tag and opened in
						// SessionInfo_Fragment with COMINGFROM "SpeakerDetail". Tablets show it in
						// the detail pane through startTabletDetailsFragment.
						Session sessionObj = (Session) convertView.getTag();
						SessionInfo_Fragment sessionInfo_Fragment = new SessionInfo_Fragment();
						Bundle bndl = new Bundle();
						bndl.putString("SESSIONID", sessionObj.instanceId);
						bndl.putString("COMINGFROM", "SpeakerDetail");
						sessionInfo_Fragment.setArguments(bndl);

						if (util.isTablet) {
							util.startTabletDetailsFragment(
									((MainHome_Activity) getActivity()),
									sessionInfo_Fragment,
									"SessionInfo_Fragment", true, true);
						} else {
							util.startFragment(SpeakerDetail_Fragment.this,
									sessionInfo_Fragment, "SessionInfo_Fragment");
						}
					}
				});
				sessionlistview.addView(convertView);
			}

		}

	}

	/**
	 * Routes taps for the social icons, the large bookmark, the home button and the photo; other
	 * views that have this listener set fall through the switch without effect.
	 */
	@Override
	public void onClick(View v) {
		Bundle bndfacebook;
		switch (v.getId()) {

		case R.id.iv_icon_facebook:

			String facebookurl = speaker.facebook.trim();
			if (UtilClass.isNullOrBlank(facebookurl)
					|| (!facebookurl.startsWith("http://") && !facebookurl
							.startsWith("https://"))) {
				Toast.makeText(getActivity(), R.string.invalid_url,
						Toast.LENGTH_SHORT).show();
			} else if (UtilClass
					.isNetworkAvailable(SpeakerDetail_Fragment.this
							.getActivity())) {

				bndfacebook = new Bundle();
				bndfacebook.putString("URL", facebookurl);
				bndfacebook.putString("txt_title", "Facebook");

				((MainHome_Activity) getActivity()).util
						.startFragment(SpeakerDetail_Fragment.this, new WebFragment(),
								"AttendeDetail_Fragment", bndfacebook);

			} else {
				Toast.makeText(getActivity(), R.string.nonet,
						Toast.LENGTH_SHORT).show();

			}

			break;
		case R.id.iv_icon_twitter:

			// Same rule as the Facebook case: only http or https links open, online, in
			// WebFragment titled "Twitter".
			String twitterurl = speaker.twitter.trim();
			if (UtilClass.isNullOrBlank(twitterurl)
					|| (!twitterurl.startsWith("http://") && !twitterurl
							.startsWith("https://"))) {
				Toast.makeText(getActivity(), R.string.invalid_url,
						Toast.LENGTH_SHORT).show();
			} else if (UtilClass
					.isNetworkAvailable(SpeakerDetail_Fragment.this
							.getActivity())) {

				Bundle bnd = new Bundle();
				bnd.putString("URL", twitterurl);
				bnd.putString("txt_title", "Twitter");

				((MainHome_Activity) getActivity()).util
						.startFragment(SpeakerDetail_Fragment.this, new WebFragment(),
								"AttendeDetail_Fragment", bnd);

			} else {
				Toast.makeText(getActivity(), R.string.nonet,
						Toast.LENGTH_SHORT).show();

			}

			break;
		case R.id.iv_icon_linkedin:

			// Same rule as the Facebook case: only http or https links open, online, in
			// WebFragment titled "LinkedIn".
			String linkedinurl = speaker.linkedIn.trim();
			if (UtilClass.isNullOrBlank(linkedinurl)
					|| (!linkedinurl.startsWith("http://") && !linkedinurl
							.startsWith("https://"))) {
				Toast.makeText(getActivity(), R.string.invalid_url,
						Toast.LENGTH_SHORT).show();
			} else if (UtilClass
					.isNetworkAvailable(SpeakerDetail_Fragment.this
							.getActivity())) {

				bndfacebook = new Bundle();
				bndfacebook.putString("URL", linkedinurl);
				bndfacebook.putString("txt_title", "LinkedIn");

				((MainHome_Activity) getActivity()).util
						.startFragment(SpeakerDetail_Fragment.this, new WebFragment(),
								"AttendeDetail_Fragment", bndfacebook);

			} else {
				Toast.makeText(getActivity(),
						R.string.nonet,
						Toast.LENGTH_SHORT).show();

			}

			break;

		case R.id.iv_bkmrk:
			// The speaker bookmark is toggled only when online. The local database and icons
			// change first, and then BookmarkNew_Task sends the same code "3" request to the
			// server.
			if (UtilClass.isNetworkAvailable(getActivity())) {
				String accessToken = null;
				if (((MainHome_Activity) getActivity()).util.user != null
						&& ((MainHome_Activity) getActivity()).util.user.userID
								.trim().length() > 0) {
					accessToken = ((MainHome_Activity) getActivity()).pref
							.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
									.name());
				}

				String message = null;
				// An existing bookmark is deleted and the icons turn grey; otherwise a bookmark is
				// inserted and the icons take the branding colour. Either way, the zoom-out
				// animation plays.
				if (databaseHandler.getBookmarkByEntityIDInstanceID(
						util.currentevents.eventID,
						"3",
						util.user.userID, speaker.instanceId)) {

					databaseHandler.deleteBookmark(util.currentevents.eventID,
							"3",
							util.user.userID, speaker.instanceId);

					iv_bookmark.setImageResource(R.drawable.bookmark);
					iv_bkmrk.setImageResource(R.drawable.bookmarkbig_deselect);
					iv_bkmrk.setColorFilter(getResources().getColor(
							R.color.bkmrk_dselect));
					iv_bkmrk.startAnimation(animZoomout);
					message = getActivity().getResources().getString(
							R.string.bookmark_message_removed);
				} else {
					databaseHandler.insertBookmark(util.currentevents.eventID,
							"3",
							speaker.instanceId, util.user.userID);
					iv_bookmark.setImageResource(R.drawable.bookmark_active);
					iv_bkmrk.setImageResource(R.drawable.bookmarkbig);
					iv_bkmrk.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
							.getIconback());
					iv_bkmrk.startAnimation(animZoomout);
					message = getActivity().getResources().getString(
							R.string.bookmark_message_added);
				}
				new BookmarkNew_Task(getActivity(), accessToken,
						new CompleteTask() {
							@Override
							public void completeTask(Object obj) {
								if (!isAdded())
									return;
								if (obj instanceof ParseBookmarkNew) {
									ParseBookmarkNew parser = (ParseBookmarkNew) obj;
									if (!UtilClass
											.isNullOrBlank(parser.statusCode)) {
										// A positive code is success: 1 only logs the bookmark
										// event, while 2 logs the removal and deletes the local
										// bookmark again. A code of 0 or below shows the server's
										// message, if there is one.
										int code = Integer
												.parseInt(parser.statusCode);

										if (code > 0) {
											try {
												databaseHandler.open();

												if (code == 1) {
													MyApplication
															.setGATracking(
																	getActivity(),
																	"Speaker",
																	speaker.speakerName,
																	"Bookmark a Speaker",
																	null);
												} else if (code == 2) {
													MyApplication
															.setGATracking(
																	getActivity(),
																	"Speaker",
																	speaker.speakerName,
																	"Removed Bookmark a Speaker",
																	null);

													databaseHandler
															.deleteBookmark(
																	util.currentevents.eventID,
																	"3",
																	util.user.userID,
																	speaker.instanceId);
												}

											} catch (SQLException e) {
												e.printStackTrace();
											} finally {
												if (databaseHandler != null)
													databaseHandler.close();
											}

										} else {
											if (parser.message != null
													&& parser.message.trim()
															.length() > 0) {
												Toast.makeText(getActivity(),
														parser.message,
														Toast.LENGTH_SHORT)
														.show();
											}
										}
									} else {
										if (parser.message != null
												&& parser.message.trim()
														.length() > 0) {
											Toast.makeText(getActivity(),
													parser.message,
													Toast.LENGTH_SHORT).show();
										}

									}

								}
							}
						}).execute(util.currentevents.eventID,
						util.user.userID, speaker.instanceId,
						"3");
			} else {
				Toast.makeText(getActivity(),
						R.string.nonet,
						Toast.LENGTH_SHORT).show();

			}
			break;

		// The home button asks the activity to toggle its navigation.
		case R.id.btn_home:

			((MainHome_Activity) getActivity()).toggle();

			break;

		case R.id.iv_speakerimage:
			Bundle args = new Bundle();

			// The full image path from util is preferred and the raw speakerImage is the fallback.
			// ForumImageFragment opens only when speakerImage is not blank.
			String fullimagePath = ((MainHome_Activity) getActivity()).util
					.getfullImagePath(speaker.speakerImage);

			if (!UtilClass.isNullOrBlank(fullimagePath)) {
				args.putString("IMAGEPATH", fullimagePath);
			} else {
				args.putString("IMAGEPATH", speaker.speakerImage);
			}

			args.putString("SPEAKERNAME", speaker.speakerName);

			if (!UtilClass.isNullOrBlank(speaker.speakerImage)) {
				ForumImageFragment mforumImageFragment = new ForumImageFragment();
				mforumImageFragment.setArguments(args);
				((MainHome_Activity) getActivity()).util
						.startFragment(SpeakerDetail_Fragment.this,
								mforumImageFragment, "mforumImageFragment",
								true);
			}
			break;
		}
	}

	/**
	 * Applies the event's branding colours: the top-bar colour to the fragment's and the
	 * activity's header includes, the header-bar colour to the section titles, and the font colour
	 * to the name, separator and action labels.
	 */
	@Override
	public void branding(View view) {

		((RelativeLayout) view.findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());
		((RelativeLayout) getActivity().findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());
		((TextView) view.findViewById(R.id.tv_speaker_name))
				.setTextColor(util.currentevents.Branding.getFont());
		((TextView) view.findViewById(R.id.tv_description_title))
				.setBackgroundColor(util.currentevents.Branding.getHeaderBar());
		((TextView) view.findViewById(R.id.session_list_view_title))
				.setBackgroundColor(util.currentevents.Branding.getHeaderBar());
		((TextView) view.findViewById(R.id.resources_list_view_title))
				.setBackgroundColor(util.currentevents.Branding.getHeaderBar());
		view.findViewById(R.id.view_spk_info_sep).setBackgroundColor(
				util.currentevents.Branding.getFont());

		((TextView) view.findViewById(R.id.txt_addtomyinterest))
				.setTextColor(util.currentevents.Branding.getFont());
		((TextView) view.findViewById(R.id.sessioninfo_icon_addtocalander_title))
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());
		((TextView) view.findViewById(R.id.sessioninfo_icon_poll_title))
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());
		
		tv_speaker_social_title.setBackgroundColor(util.currentevents.Branding.getHeaderBar());

	}

	@Override
	public void onDetach() {
		// The support Fragment's private mChildFragmentManager is set to null through reflection,
		// so a reattached instance builds a new child manager instead of keeping one tied to the
		// old activity. If the field is missing or cannot be set, the failure is rethrown as a
		// RuntimeException.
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
