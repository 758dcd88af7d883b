/*
 * Shows one sponsor's detail screen inside MainHome_Activity. onCreateView reads the sponsor ID
 * from the arguments, loads the sponsor, its layout-child labels and bookmark state from
 * DataBaseHandler, and fills the views. It then runs initialize, createResourceList,
 * getPhotoExhibitor and branding in that order. The pix field, built from the sponsor's image
 * list, feeds a ViewPager through ImageAdapter, and tapping a page opens a full-screen pager
 * fragment. Resource rows store the tapped Resource in dfMap; onShowResource, openFile, playVideo
 * and shareMail all derive one local path from it and open, download, play or share the file,
 * while onClick handles bookmarks, website, phone, email and contact actions.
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
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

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
import ws.e2m.inerativa.models.LayoutChildSponsor;
import ws.e2m.inerativa.models.Resource;
import ws.e2m.inerativa.models.Sponsor;
import ws.e2m.inerativa.parser.ParseBookmarkNew;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.PDFViewActivity;
import ws.e2m.inerativa.uielements.PH_PhotoGalleryTouchImageView;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.ListSerializableClass;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Acts as the click listener for every view it wires and dispatches on the view id in onClick.
 * ChangeBrand is met through branding(View), which must receive this fragment's inflated root
 * view.
 */
public class Sponsor_Details_Fragment_new extends Fragment implements
		View.OnClickListener, ChangeBrand {

	/**
	 * Created anew in each onCreateView; openMap hands it an ADDRESS argument and starts it.
	 */
	ExhibitorLocationFragment mapFragment;
	/**
	 * Named like a TextView but is a WebView; it shows the sponsor description as HTML, and its
	 * links go through the WebViewClient set in onCreateView.
	 */
	WebView tv_exhibitor_description;
	TextView tv_exhibitor_category,
			tv_exhibitor_company, tv_exhibitor_product, tv_email, tv_contacts,
			tv_resource, tv_taplink, tv_webview, tv_website_;
	/**
	 * UtilClass singleton, read here for currentevents and user. Other statements reach the same
	 * kind of data through the activity's util field instead.
	 */
	UtilClass util = UtilClass.getInstance();
	TextView tv_fname_lname, tv_exhibitor_booth, tv_website, tv_phone, tv_address1,
			tv_city_state_zip, tv_country, tv_general;
	/**
	 * The three buttons of the resource dialog, assigned again each time showDialoguploadImage
	 * builds a new Dialog.
	 */
	public Button view_prsntn, share_prsntn, cancel_btn;
	/**
	 * Holds the most recently built resource dialog, so the cancel button can check isShowing
	 * before dismissing.
	 */
	public Dialog mDialog;
	public AppPreferences pref;
	/**
	 * Set from the optional DynamicFlrBoothExh argument. When true, the visit-booth row is hidden.
	 */
	boolean cameFrom_DynamicFlrBoothExh = false;
	/**
	 * Set to the host activity in onCreateView; generateIndicators uses it to create the dot
	 * views, and onClick casts it to MainHome_Activity.
	 */
	Context context;
	/**
	 * homebtn lives in the activity layout, not in this fragment's view; its clicks reach onClick
	 * under btn_home.
	 */
	ImageView iv_exhibitorimage, iv_website, iv_contacts,
			iv_icon_resource, iv_icon_addtomyinterest, homebtn;
	/**
	 * iv_bookmark is the activity's header image R.id.iv_cancel_note_btn, given a bookmark
	 * drawable and kept hidden, while iv_bkmrk is the visible bookmark icon in this fragment's
	 * body. Both are updated together whenever the bookmark state changes.
	 */
	private ImageView iv_bookmark, iv_bkmrk;
	RelativeLayout rl_body;
	/**
	 * Loaded once per onCreateView. When the lookup returns null, the screen closes itself instead
	 * of filling views.
	 */
	Sponsor sponsor;
	String currentEventID = "";
	/**
	 * Keeps its empty default unless the SPONSORID argument is present and non-empty.
	 */
	String sponsorID = "";
	/**
	 * Opened and closed around each group of reads; createResourceList, initialize, getAllData and
	 * the bookmark callback each do their own open and close.
	 */
	DataBaseHandler dbHandler;
	LinearLayout full_body, ll_resource, ll_contacts, ll_website,
			exhibitor_resources_container, exhib_resource_list_view, linearLayout,
			ll_productContainer, ll_categoryContainer, ll_contactContainer,
			ll_addressContainer, ll_exhibitorDetails, ll_website_container,
			ll_visit_website, ll_visit_booth, ll_spnsr_bkmrk;

	File file;
	/**
	 * The Resource last tapped in the resource list. onShowResource and the dialog's share button
	 * read it, so it must be set before either runs.
	 */
	Resource dfMap;
	/**
	 * Set up in onCreate with the options field, and used for both the sponsor logo and the pager
	 * images.
	 */
	ImageLoader imageLoader;
	DisplayImageOptions options;
	String imageUrl;
	TextView txt_addtomyinterest, txt_topHeading;
	/**
	 * Zoom-out animation loaded in onCreateView and played on the body bookmark icon after each
	 * toggle.
	 */
	private Animation animZoomout;
	ViewPager pager;
	/**
	 * All sponsor layout children for the event, filled by getAllData; getCategory searches it to
	 * turn sponsor-type keys into labels.
	 */
	ArrayList<LayoutChildSponsor> layoutChildObjList;
	private RelativeLayout rl_title_container;
	/**
	 * Scroll container of the detail body. The pager's touch listener asks its parent not to
	 * intercept, so sideways swipes stay with the pager.
	 */
	ScrollView sv_spk_detailcont;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing and failed images both fall back to R.drawable.blank, and results are cached in
		// memory and on disk. Bitmaps are down-sampled by powers of two and decoded as RGB_565,
		// two bytes per pixel, then faded in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.blank)
				.showImageOnFail(R.drawable.blank).cacheOnDisk(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		imageLoader = ImageLoader.getInstance();
		// Initialises the shared loader with the default configuration each time this fragment is
		// created, before onCreateView uses it for the logo.
		imageLoader.init(ImageLoaderConfiguration
				.createDefault((MainHome_Activity) getActivity()));
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The right-button strip belongs to the activity and onStop hides it, so it is shown again
		// on every resume. The header bookmark stays hidden because the body icon is the one in
		// use.
		LinearLayout ll_right_btns = (LinearLayout) getActivity().findViewById(
				R.id.ll_right_btns);

		ll_right_btns.setVisibility(View.VISIBLE);
		// Sets the activity's sm to touch mode 2 while this screen is in front; onPause sets it
		// back to 1.
		iv_bookmark.setVisibility(View.GONE);
		((MainHome_Activity) getActivity()).sm
				.setTouchModeAbove(2);

	}

	@Override
	public void onStop() {
		super.onStop();
		LinearLayout ll_right_btns = (LinearLayout) getActivity().findViewById(
				R.id.ll_right_btns);

		// Hides the activity-level strip when this screen stops, so other screens do not inherit
		// it.
		ll_right_btns.setVisibility(View.GONE);
		iv_bookmark.setVisibility(View.GONE);
	}

	@Override
	public void onPause() {
		// Re-shows the activity's banner, footer and header when this fragment pauses.
		super.onPause();
		((MainHome_Activity) getActivity()).include_banner
				.setVisibility(View.VISIBLE);
		((MainHome_Activity) getActivity()).include_footer
				.setVisibility(View.VISIBLE);
		getActivity().findViewById(R.id.include_header).setVisibility(
				View.VISIBLE);
		((MainHome_Activity) getActivity()).sm
				.setTouchModeAbove(1);
	}

	/**
	 * mapFragment must already exist, which onCreateView ensures. The same args bundle is set on
	 * the fragment and also passed to startFragment.
	 */
	private void openMap(String address) {
		Bundle args = new Bundle();
		args.putString("ADDRESS", address);
		mapFragment.setArguments(args);
		((MainHome_Activity) getActivity()).util.startFragment(this, mapFragment,
				"mapFragment", args);
	}

	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with attachToRoot false, because the fragment manager attaches the returned
		// view itself.
		View view = inflater.inflate(
				R.layout.exhibitor_sponsor_details_fragment_view_new, container,
				false);
		context = getActivity();
		mapFragment = new ExhibitorLocationFragment();

		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		linearLayout = (LinearLayout) view.findViewById(R.id.countlinear);
		pager = (ViewPager) view.findViewById(R.id.pager);
		sv_spk_detailcont = (ScrollView) view.findViewById(R.id.sv_spk_detailcont);
		full_body = (LinearLayout) view.findViewById(R.id.full_linear);

		rl_body = (RelativeLayout) view.findViewById(R.id.rl_body);

		rl_title_container = (RelativeLayout) view
				.findViewById(R.id.rl_title_container);

		ll_spnsr_bkmrk = (LinearLayout) view.findViewById(R.id.ll_spnsr_bkmrk);

		txt_topHeading = (TextView) getActivity().findViewById(
				R.id.txt_topHeading);

		// Looks up the header caption for the current event with key "8". A null or blank caption
		// falls back to "Sponsors Info".
		String detailTitle = ((MainHome_Activity) getActivity()).databaseHandler
				.getHeaderCaptionforDetails(
						((MainHome_Activity) getActivity()).util.currentevents.eventID,
						String.valueOf(8));
		if (!UtilClass.isNullOrBlank(detailTitle))
			txt_topHeading.setText(detailTitle);
		else
			txt_topHeading.setText("Sponsors Info");

		RelativeLayout rl_main_exhibitor_sponsor_details = (RelativeLayout) view
				.findViewById(R.id.rl_main_exhibitor_sponsor_details);
		((MainHome_Activity) getActivity())
				.setBackground(rl_main_exhibitor_sponsor_details);
		// On tablets the fragment's own include_header is hidden.
		if (((MainHome_Activity) getActivity()).util.isTablet) {
			((RelativeLayout) view.findViewById(R.id.include_header))
					.setVisibility(View.GONE);
		}
		animZoomout = AnimationUtils.loadAnimation(
				(MainHome_Activity) getActivity(), R.anim.zoomout);
		Bundle bundle = getArguments();

		// Without arguments, sponsorID stays empty and cameFrom_DynamicFlrBoothExh keeps its false
		// default.
		if (bundle != null) {
			if (bundle.containsKey("SPONSORID")) {
				if (bundle.getString("SPONSORID") != null)
					if (bundle.getString("SPONSORID").length() > 0)
						sponsorID = bundle.getString("SPONSORID");
			}
			if (bundle.containsKey("DynamicFlrBoothExh"))
				cameFrom_DynamicFlrBoothExh = bundle.getBoolean(
						"DynamicFlrBoothExh", false);
			else
				cameFrom_DynamicFlrBoothExh = false;
		}

		// The interest row is hidden from the start, yet the bookmark check below may still change
		// its text and icon.
		LinearLayout ll_add_to_my_interest = (LinearLayout) view
				.findViewById(R.id.ll_add_to_my_interest);
		ll_add_to_my_interest.setOnClickListener(this);
		ll_add_to_my_interest.setVisibility(View.GONE);

		txt_addtomyinterest = (TextView) view
				.findViewById(R.id.txt_addtomyinterest);
		iv_icon_addtomyinterest = (ImageView) view
				.findViewById(R.id.iv_icon_addtomyinterest);

		ll_resource = (LinearLayout) view.findViewById(R.id.ll_resource);
		ll_contacts = (LinearLayout) view.findViewById(R.id.ll_contacts);
		ll_contacts.setOnClickListener(this);

		ll_website = (LinearLayout) view.findViewById(R.id.ll_website);
		ll_website.setOnClickListener(this);

		iv_icon_resource = (ImageView) view.findViewById(R.id.iv_icon_resource);
		iv_contacts = (ImageView) view.findViewById(R.id.iv_contacts);
		iv_website = (ImageView) view.findViewById(R.id.iv_website);

		tv_resource = (TextView) view.findViewById(R.id.tv_resource);
		tv_contacts = (TextView) view.findViewById(R.id.tv_contacts);
		tv_website_ = (TextView) view.findViewById(R.id.tv_website_);

		ll_visit_website = (LinearLayout) view.findViewById(R.id.ll_visit_website);
		ll_visit_website.setOnClickListener(this);

		ll_visit_booth = (LinearLayout) view.findViewById(R.id.ll_visit_booth);
		ll_visit_booth.setOnClickListener(this);
		// Must run after the arguments are read, since the flag is only set from the bundle above.
		if (cameFrom_DynamicFlrBoothExh) {
			ll_visit_booth.setVisibility(View.GONE);
		}

		ll_contactContainer = (LinearLayout) view
				.findViewById(R.id.ll_contactContainer);
		ll_addressContainer = (LinearLayout) view
				.findViewById(R.id.ll_addressContainer);
		ll_website_container = (LinearLayout) view
				.findViewById(R.id.ll_website_container);

		// Must run before the sponsor-type labels are built below, because getCategory returns
		// null while layoutChildObjList is null or empty.
		getAllData();

		RelativeLayout rl_body = (RelativeLayout) view
				.findViewById(R.id.rl_body);

		// swallow clicks on the body
		rl_body.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// do nothing
			}
		});

		// ADDRESS
		tv_address1 = (TextView) view.findViewById(R.id.tv_address1);
		// Address, website, name, email and country start hidden; the sponsor block below reveals
		// only those with data. Phone starts visible.
		tv_address1.setVisibility(View.GONE);

		// WEBSITE
		tv_website = (TextView) view.findViewById(R.id.tv_website);
		tv_website.setVisibility(View.GONE);
		tv_website.setOnClickListener(this);

		// CITY_STATE_ZIP
		tv_city_state_zip = (TextView) view.findViewById(R.id.tv_city_state_zip);
		tv_city_state_zip.setVisibility(View.GONE);

		tv_fname_lname = (TextView) view.findViewById(R.id.tv_fname_lname);
		tv_fname_lname.setVisibility(View.GONE);

		// PHONE
		tv_phone = (TextView) view.findViewById(R.id.tv_phone);
		tv_phone.setOnClickListener(this);
		tv_phone.setVisibility(View.VISIBLE);

		// EMAIL
		tv_email = (TextView) view.findViewById(R.id.tv_email);
		tv_email.setOnClickListener(this);
		tv_email.setVisibility(View.GONE);

		// COUNTRY
		tv_country = (TextView) view.findViewById(R.id.tv_country);
		tv_country.setVisibility(View.GONE);

		// resource list
		exhibitor_resources_container = (LinearLayout) view
				.findViewById(R.id.exhibitor_resources_container);
		exhib_resource_list_view = (LinearLayout) view
				.findViewById(R.id.exhib_resource_list_view);
		// The resource section starts hidden; createResourceList shows it only when at least one
		// category has resources.
		exhibitor_resources_container.setVisibility(View.GONE);
		exhib_resource_list_view.setVisibility(View.GONE);

		tv_exhibitor_company = (TextView) view
				.findViewById(R.id.tv_exhibitor_company);
		tv_exhibitor_booth = (TextView) view
				.findViewById(R.id.tv_exhibitor_booth);

		tv_general = (TextView) view.findViewById(R.id.tv_general);

		ll_productContainer = (LinearLayout) view
				.findViewById(R.id.ll_productContainer);
		tv_exhibitor_product = (TextView) view
				.findViewById(R.id.tv_exhibitor_product);

		ll_categoryContainer = (LinearLayout) view
				.findViewById(R.id.ll_categoryContainer);
		tv_exhibitor_category = (TextView) view
				.findViewById(R.id.tv_exhibitor_category);

		ll_exhibitorDetails = (LinearLayout) view
				.findViewById(R.id.ll_exhibitorDetails);
		tv_exhibitor_description = (WebView) view
				.findViewById(R.id.tv_exhibitor_description);
		// http and https links open in an external ACTION_VIEW activity, mailto links become an
		// email intent through util.newEmailIntent, and tel links open the dialler. Returning true
		// stops the WebView from loading the link itself; in every other case result stays false
		// and the WebView handles the URL.
		tv_exhibitor_description.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedSslError(WebView view,
					final SslErrorHandler handler, SslError error) {
				// Defers to the default WebViewClient handling, which cancels the load on an SSL
				// error.
				super.onReceivedSslError(view, handler, error);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean result = false;
				if ((url != null)
						&& (url.startsWith("http://") || url.startsWith("https://"))) {

					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
					result = true;
				} else if (url.startsWith("mailto:")) {

					Activity activity = getActivity();
					if (activity != null) {
						// MailTo.parse splits the link into to, subject, body and cc, which become
						// the email intent's fields.
						MailTo mt = MailTo.parse(url);
						Intent i = ((MainHome_Activity) getActivity()).util
								.newEmailIntent(activity, mt.getTo(), mt.getSubject(),
										mt.getBody(), mt.getCc());
						activity.startActivity(i);
						view.reload();
						result = true;
					}
				} else if (url.startsWith("tel:")) {
					Intent tel = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					startActivity(tel);
					result = true;
				}
				return result;
			}
		});
		// The transparent background lets the themed layout behind show through the HTML. The
		// default text encoding is set to match the utf-8 used by loadDataWithBaseURL below.
		tv_exhibitor_description.setBackgroundColor(Color.TRANSPARENT);
		tv_exhibitor_description.setLayerType(View.LAYER_TYPE_NONE, null);
		tv_exhibitor_description.getSettings()
				.setDefaultTextEncodingName("utf-8");

		iv_exhibitorimage = (ImageView) view.findViewById(R.id.iv_exhibitorimage);

		tv_taplink = (TextView) view.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) view.findViewById(R.id.tv_webview);

		// bookmark
		LinearLayout ll_right_btns = (LinearLayout) getActivity().findViewById(
				R.id.ll_right_btns);

		ll_right_btns.setVisibility(View.VISIBLE);

		((ImageView) view.findViewById(R.id.iv_save_note_btn))
				.setVisibility(View.GONE);

		// The activity's note-cancel image is reused as a header bookmark icon. Because it is an
		// activity view, its drawable and visibility outlast this fragment, and onResume and
		// onStop keep it hidden.
		iv_bookmark = (ImageView) getActivity().findViewById(
				R.id.iv_cancel_note_btn);
		iv_bookmark.setImageResource(R.drawable.bookmark);

		iv_bookmark.setVisibility(View.GONE);

		iv_bookmark.setOnClickListener(this);

		// The visible bookmark control. Taps on it or on its row ll_spnsr_bkmrk both reach the
		// bookmark case in onClick.
		iv_bkmrk = (ImageView) view.findViewById(R.id.iv_bkmrk);
		iv_bkmrk.setVisibility(View.VISIBLE);

		iv_bkmrk.setOnClickListener(this);
		ll_spnsr_bkmrk.setOnClickListener(this);

		dbHandler = DataBaseHandler.getInstance(getActivity());

		currentEventID = ((MainHome_Activity) getActivity()).util.currentevents.eventID;
		ArrayList<LayoutChild> layoutchildColl = null;

		// Looks the sponsor up by the current event ID and sponsorID. A null result takes the else
		// branch at the end, which closes the screen.
		sponsor = dbHandler.getSponsorByID(util.currentevents.eventID, sponsorID);

		if (sponsor != null) {
			try {
				// The finally block closes the handler even when an SQLException is thrown. That
				// exception is caught with no action, so the view filling below still runs with
				// whatever was loaded.
				dbHandler.open();

				if (sponsor != null) {

					// Layout children are fetched with entity code "10" and the sponsor type as
					// filter, and only for a non-empty type. Otherwise layoutchildColl stays null
					// and the category and product blocks are skipped.
					if (sponsor.sponsortype != null
							&& sponsor.sponsortype.length() > 0) {
						layoutchildColl = dbHandler
								.getLayoutChild(
										((MainHome_Activity) getActivity()).util.currentevents.eventID,
										"10", sponsor.sponsortype, "");
					}
					// The stored bookmark string is a comma-separated ID list compared
					// case-insensitively. For example, "4,17,23" with sponsorID "17" matches, and
					// the interest row switches to its remove title and icon. The loop stops at
					// the first match.
					if (((MainHome_Activity) getActivity()).util.user != null
							&& ((MainHome_Activity) getActivity()).util.user.userID
									.trim().length() > 0) {
						String bookmarkStr = dbHandler.getBookmarkByEntityID(
								util.currentevents.eventID, "10",
								util.user.userID);
						if (bookmarkStr != null && bookmarkStr.trim().length() > 0) {
							String[] ar = bookmarkStr.split(",");
							for (String str : ar) {
								if (str.equalsIgnoreCase(sponsorID)) {
									txt_addtomyinterest.setText(getResources()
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
			} catch (SQLException e) {

			} finally {
				if (dbHandler != null)
					dbHandler.close();
			}
			if (sponsor != null) {

				tv_exhibitor_company.setText(sponsor.sponsorname);

				final ProgressBar spinner = (ProgressBar) view
						.findViewById(R.id.loading);

				// A logo is fetched only when its URL is non-blank. The spinner replaces the image
				// while loading, and the image returns on success or failure. Progress is
				// round(100 * current / total); for example 3 of 8 bytes gives 37.5, which rounds
				// to 38.
				if (sponsor.sponsorlogoURL != null
						&& sponsor.sponsorlogoURL.trim().length() > 0) {
					imageLoader.displayImage(sponsor.sponsorlogoURL,
							iv_exhibitorimage, options, new SimpleImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri, View view) {
									spinner.setVisibility(View.VISIBLE);
									iv_exhibitorimage.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingFailed(String imageUri, View view,
										FailReason failReason) {
									spinner.setVisibility(View.GONE);
									iv_exhibitorimage.setVisibility(View.VISIBLE);
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {

									spinner.setVisibility(View.GONE);
									iv_exhibitorimage.setVisibility(View.VISIBLE);
								}
							}, new ImageLoadingProgressListener() {
								@Override
								public void onProgressUpdate(String imageUri,
										View view, int current, int total) {
									spinner.setProgress(Math.round(100.0f * current
											/ total));
								}
							});

				} else {
					// Without a logo URL the blank drawable is shown directly, with no load or
					// spinner.
					iv_exhibitorimage.setVisibility(View.VISIBLE);
					iv_exhibitorimage.setImageResource(R.drawable.blank);
				}

				// The booth line is only set for a non-blank booth number, e.g. "12A" shows as
				// "Booth # 12A".
				if (sponsor.BoothNo != null && sponsor.BoothNo.trim().length() > 0) {
					tv_exhibitor_booth.setText("Booth # " + sponsor.BoothNo);
				}
				// sponsortype holds comma-separated keys. Each trimmed key is mapped through
				// getCategory, and non-blank labels are joined with ",". For example, "A, B" where
				// only A has a public label gives just A's label.
				String st = "";
				if (!UtilClass.isNullOrBlank(sponsor.sponsortype)) {
					String[] ar = sponsor.sponsortype.split(",");
					if (ar.length > 0) {
						for (int i = 0; i < ar.length; i++) {
							String key = ar[i].trim();
							if (!UtilClass.isNullOrBlank(key)) {
								String tmpSt = getCategory(key);
								if (!UtilClass.isNullOrBlank(tmpSt)) {
									if (st.length() > 0)
										st += ",";
									st += tmpSt;
								}
							}
						}
					} else {
						// Reached only when split yields no elements, as for a value made only of
						// commas; then the whole value is looked up as a single key.
						String key = sponsor.sponsortype;
						st = getCategory(key);
					}

					if (sponsor.sponsortype != null
							&& sponsor.sponsortype.trim().length() > 0) {
						// A blank joined label leaves tv_general with whatever text the layout
						// gave it.
						if (!UtilClass.isNullOrBlank(st))
							tv_general.setText(st);
					}

				}
				System.out
						.println("sponsor.SponsorMultiImageURLs  =****= "
								+ sponsor.SponsorMultiImageURLs);
				// Image names are separated by "||", and each pipe is escaped because split takes
				// a regex. For example, "a.jpg||b.jpg" gives two pages. Each name is then prefixed
				// with a fixed base address to form a full URL. Without images pix stays null, and
				// getPhotoExhibitor does nothing.
				if (sponsor.SponsorMultiImageURLs != null
						&& sponsor.SponsorMultiImageURLs.trim().length() > 0) {
					pix = sponsor.SponsorMultiImageURLs.split("\\|\\|");
					if (pix.length > 0) {
						rl_title_container.setVisibility(View.VISIBLE);
						for (int i = 0; i < pix.length; i++) {
							pix[i] = "https://cms.example//"
									+ pix[i];
							System.out.println("pix  =" + i + "= " + pix[i].toString());
						}
					}
				} else {
					rl_title_container.setVisibility(View.GONE);
				}

				// The address container is only revealed when there is an address to show.
				if (sponsor.Address != null && sponsor.Address.trim().length() > 0) {
					ll_addressContainer.setVisibility(View.VISIBLE);
					tv_address1.setText(sponsor.Address);
					tv_address1.setVisibility(View.VISIBLE);
				}

				if (sponsor.website != null && sponsor.website.trim().length() > 0) {
					ll_website_container.setVisibility(View.GONE);
					tv_website.setVisibility(View.GONE);
					tv_website.setText(sponsor.website);
				}

				// The website icon and text are fully opaque when a website exists. Otherwise they
				// are dimmed: the icon to alpha 130 on the 0 to 255 scale, the text to 0.45.
				if (sponsor.website != null && sponsor.website.trim().length() > 0) {
					iv_website.setAlpha(255);
					tv_website.setAlpha((float) 1.0);
				} else {
					iv_website.setAlpha(130);
					tv_website.setAlpha((float) 0.45);
				}

				// Phone, email and country each reveal the shared contact container, so it appears
				// when any one of them is present.
				if (sponsor.ContactNo != null && sponsor.ContactNo.trim().length() > 0) {
					ll_contactContainer.setVisibility(View.VISIBLE);
					tv_phone.setVisibility(View.VISIBLE);
					tv_phone.setText("Phone: " + sponsor.ContactNo);
				}
				System.out.println("Sponsor Email: " + sponsor.Email);
				if (sponsor.Email != null && sponsor.Email.trim().length() > 0) {
					ll_contactContainer.setVisibility(View.VISIBLE);
					tv_email.setVisibility(View.VISIBLE);
					tv_email.setText("Email: " + sponsor.Email);
					System.out.println("Sponsor Email: " + sponsor.Email);
				}
				System.out.println("Sponsor country: " + sponsor.CountryName);
				if (sponsor.CountryName != null
						&& sponsor.CountryName.trim().length() > 0) {
					ll_contactContainer.setVisibility(View.VISIBLE);
					tv_country.setVisibility(View.VISIBLE);
					tv_country.setText("country: " + sponsor.CountryName);
					System.out.println("Sponsor country: " + sponsor.CountryName);
				}

				// category
				if (layoutchildColl != null && !layoutchildColl.isEmpty()) {
					String categoryStr = "";
					for (LayoutChild lychd : layoutchildColl) {
						if (categoryStr == "")
							categoryStr = lychd.value;
						else
							categoryStr += ", " + lychd.value;
					}
					if (categoryStr.trim().length() > 0) {
						ll_categoryContainer.setVisibility(View.GONE);
						tv_exhibitor_category.setText(categoryStr);
					}
				}

				// product
				if (layoutchildColl != null && !layoutchildColl.isEmpty()) {
					// Builds the same joined string from the same layout-child list, this time for
					// the product line.
					String product = "";
					for (LayoutChild lychd : layoutchildColl) {
						if (product == "")
							product = lychd.value;
						else
							product += ", " + lychd.value;
					}
					if (product.trim().length() > 0)
						tv_exhibitor_product.setText(product);
				}

				// description
				if (sponsor.Description != null
						&& sponsor.Description.trim().length() > 0) {
					ll_exhibitorDetails.setVisibility(View.VISIBLE);
					tv_exhibitor_description.loadDataWithBaseURL("",
							sponsor.Description, "text/html; charset=utf-8", "utf-8",
							null);
				}
				// The visit-website row is shown only for a non-blank website and hidden
				// otherwise.
				if (sponsor.website != null && sponsor.website.trim().length() > 0)
					ll_visit_website.setVisibility(View.VISIBLE);
				else
					ll_visit_website.setVisibility(View.GONE);
			}

			// Records the screen name "Sponsor Info" and registers user action "14" with
			// sponsorID, only on the path where the sponsor was found.
			MyApplication.setScreenNameGa((MainHome_Activity) getActivity(),
					"Sponsor Info");
			((MainHome_Activity) getActivity()).util.registerUserAction(
					((MainHome_Activity) getActivity()),
					"14", sponsorID);
			// The order matters. initialize needs the sponsor loaded above. getPhotoExhibitor
			// needs pix set above, and it does nothing when there are
			// no images.
			initialize();
			createResourceList();
			getPhotoExhibitor();
			branding(view);

		} else {
			// Posts the back press 500 ms later instead of calling it during onCreateView, so this
			// fragment's transaction finishes before it is popped. The view is still returned
			// below.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					((MainHome_Activity) getActivity()).onBackPressed();
				}
			}, 500);

		}

		return view;
	}

	/**
	 * Rebuilt from scratch on every createResourceList call.
	 */
	private ArrayList<Resource> resourcelist = new ArrayList<Resource>();
	private boolean isFullView = false;
	/**
	 * Filled in onCreateView from the sponsor's image list and read by getPhotoExhibitor; stays
	 * null when the sponsor has no images.
	 */
	private String[] pix;

	@SuppressLint("NewApi")
	private void createResourceList() {

		// Fetches the resource categories under code "12". For each category with a non-null key,
		// it counts this sponsor's resources in it, and categories with zero resources get no row.
		resourcelist = new ArrayList<Resource>();
		try {
			dbHandler.open();
			ArrayList<LayoutChild> multipleLayoutChild = dbHandler
					.getMultipleLayoutChild(
							((MainHome_Activity) getActivity()).util.currentevents.eventID,
							"12", "");
			if (multipleLayoutChild != null && multipleLayoutChild.size() > 0) {

				for (int index = 0; index < multipleLayoutChild.size(); index++) {
					LayoutChild laychd = multipleLayoutChild.get(index);
					if (laychd != null) {
						String catId = laychd.key;
						String catName = laychd.value;
						// catName later gains the count, e.g. "Brochures (3)", for the caption.
						// catval keeps the plain name, which is used for display and sorting.
						String catval = laychd.value;
						if (catId != null) {
							ArrayList<Resource> resCat = dbHandler
									.getResourcesByCategory(
											((MainHome_Activity) getActivity()).util.currentevents.eventID,
											"", catId, false, sponsorID);
							if (resCat != null) {
								int count = resCat.size();
								catName += " (" + count + ")";
								if (count > 0) {
									String fileCount = "";
									// Singular or plural file label: 1 gives "1 File", 3 gives "3
									// Files".
									if (count == 1) {
										fileCount = count + " File";
									} else {
										fileCount = count + " Files";
									}

									// The unread count goes on the row badge; a value of "0" hides
									// the badge further down.
									String unreadCount = dbHandler
											.getUnReadResourceCount(resCat);
									Resource res = new Resource();
									res.resourceName = fileCount;
									res.categoryId = catId;
									res.categoryName = catval;
									res.resdownloadCount = unreadCount;
									res.categoryTitlecaption = catName;
									resourcelist.add(res);
								}
							}
						}
					}
				}
			}

		} catch (SQLException e) {

		} finally {
			if (dbHandler != null)
				dbHandler.close();
		}

		// Clears previously added rows so a second call does not duplicate them.
		exhib_resource_list_view.removeAllViews();

		exhibitor_resources_container.setVisibility(View.GONE);
		if (resourcelist != null && resourcelist.size() > 0) {
			// Sorts rows by category name ignoring case, so "alpha" sorts before "Beta".
			Collections.sort(resourcelist, new Comparator<Resource>() {
				@Override
				public int compare(Resource lhs, Resource rhs) {
					return lhs.categoryName.toUpperCase().compareToIgnoreCase(
							rhs.categoryName.toUpperCase());
				}
			});
			exhibitor_resources_container.setVisibility(View.VISIBLE);
			exhib_resource_list_view.setVisibility(View.VISIBLE);

			for (final Resource resource : resourcelist) {
				// Each row is inflated without a parent and added to the list container
				// afterwards.
				LayoutInflater inflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View convertView = inflater.inflate(
						R.layout.row_res_cat_list, null);

				((TextView) convertView.findViewById(R.id.tv_caption))
						.setText(resource.categoryName);
				((TextView) convertView.findViewById(R.id.tv_updatedate))
						.setText(resource.resourceName);
				((TextView) convertView.findViewById(R.id.tv_badge1))
						.setText(resource.resdownloadCount);
				((TextView) convertView.findViewById(R.id.tv_updatedate))
						.setTextColor(util.currentevents.Branding.getFont());

				((ImageView) convertView.findViewById(R.id.id_image1))
						.setColorFilter(util.currentevents.Branding.getHeaderBar());
				// A corner radius of 270 px rounds the badge's background into a pill or circle,
				// filled with the brand's top-bar colour.
				GradientDrawable shape = new GradientDrawable();
				shape.setCornerRadius(270);
				shape.setColor(util.currentevents.Branding.getTopBar());

				((TextView) convertView.findViewById(R.id.tv_badge1))
						.setBackground(shape);

				if (resource.resdownloadCount.equalsIgnoreCase("0"))
					((TextView) convertView.findViewById(R.id.tv_badge1))
							.setVisibility(View.GONE);
				// The tag carries the row's Resource so the click handler can read it back.
				convertView.setTag(resource);

				convertView.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						// Stores the tapped Resource in dfMap, then opens ResourceList_Fragment.
						// It passes the category name and ID, this sponsor as the instance with
						// instanceName "Sponsor", and the caption that includes the count.
						Resource resource = (Resource) convertView.getTag();
						dfMap = resource;

						System.out.println("resource id: " + dfMap.toString());
						Bundle bndl = new Bundle();
						ResourceList_Fragment mResourceList_Fragment = null;
						String categoryName = resource.categoryName;
						String categoryId = resource.categoryId;
						String categoryTitlecaption = resource.categoryTitlecaption;
						bndl.putString("categoryName", categoryName);
						bndl.putString("categoryId", categoryId);
						bndl.putString("instanceID", sponsorID);
						bndl.putString("instanceName", "Sponsor");
						bndl.putString("categoryTitlecaption", categoryTitlecaption);

						mResourceList_Fragment = new ResourceList_Fragment();
						mResourceList_Fragment.setArguments(bndl);
						((MainHome_Activity) getActivity()).util.startFragment(
								Sponsor_Details_Fragment_new.this,
								mResourceList_Fragment, "mResourceList_Fragment");
					}
				});
				exhib_resource_list_view.addView(convertView);
			}
		}
	}

	/**
	 * Builds a new untitled dialog on every call. ColorDrawable(0) gives it a fully transparent
	 * window background. The three buttons take the brand top-bar colour, and the dialog is shown
	 * before being returned.
	 */
	public Dialog showDialoguploadImage() {

		mDialog = new Dialog(getActivity());
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		mDialog.setContentView(R.layout.upd_dig_img);

		view_prsntn = ((Button) mDialog.findViewById(R.id.upld_take));
		share_prsntn = ((Button) mDialog.findViewById(R.id.upld_lib));
		cancel_btn = ((Button) mDialog.findViewById(R.id.cancel_btn));

		view_prsntn
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());
		share_prsntn
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());
		cancel_btn
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());

		view_prsntn.setText("View Resource");
		share_prsntn.setText("Share Resource");

		view_prsntn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// onShowResource reads dfMap without a null check, so a row must have been tapped
				// first.
				onShowResource();
			}
		});
		share_prsntn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Sharing runs only for a selected resource with a non-blank URL; shareMail then
				// needs the file to be downloaded already.
				if (dfMap != null) {
					System.out.println("resource id: " + dfMap.instanceID);
					if (dfMap.resourceURL != null
							&& dfMap.resourceURL.trim().length() > 0)
						shareMail(dfMap);
				}
			}
		});

		cancel_btn.setOnClickListener(new View.OnClickListener() {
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
	 * Works only when pix has at least one image. It adds one indicator dot per image, binds the
	 * adapter, and keeps one page on each side of the current page alive.
	 */
	private void getPhotoExhibitor() {

		if (pix != null && pix.length > 0) {
			generateIndicators(pix.length);
			final ImageAdapter imageAdapter = new ImageAdapter(pix);
			pager.setAdapter(imageAdapter);
			pager.setCurrentItem(0);
			pager.setOffscreenPageLimit(1);

			// Asks the scrolling parent not to intercept while the pager is touched, so sideways
			// swipes reach the pager. Returning false lets the pager still handle the event.
			pager.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					pager.getParent().requestDisallowInterceptTouchEvent(true);
					Log.e("Touch", "Touch");
					return false;
				}
			});
			// Moves the selected dot from the previous page to the new one. oldPosition starts at
			// 0, matching generateIndicators, which marks the first dot selected. For example, a
			// swipe from 0 to 1 resets dot 0 and selects dot 1.
			pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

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
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
		}

	}

	/**
	 * Page transformer that undoes any zoom on a page's PH_PhotoGalleryTouchImageView as the page
	 * moves. Every page must contain an R.id.image of that type, or the cast fails.
	 */
	public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
		@Override
		public void transformPage(View view, float position) {
			PH_PhotoGalleryTouchImageView imageView = (PH_PhotoGalleryTouchImageView) view
					.findViewById(R.id.image);
			if (imageView.isZoomed()) {
				imageView.resetZoom();
			}
		}
	}

	private void onShowResource() {
		String fullfileName;
		String mimetype = "";

		String fName = null;
		System.out.println("resource id: " + dfMap.toString());
		// The extension runs from the URL's last '.', dot included. The URL must contain a '.',
		// because lastIndexOf gives -1 and substring(-1) throws.
		String extension = dfMap.resourceURL.substring(dfMap.resourceURL
				.lastIndexOf('.'));

		// For a URL ending in /docs/Guide.v2.pdf, fullfileName is "Guide.v2.pdf", fName is
		// "Guide.v2" and fileName is again "Guide.v2.pdf".
		fullfileName = dfMap.resourceURL.substring(
				dfMap.resourceURL.lastIndexOf('/') + 1, dfMap.resourceURL.length());
		fName = fullfileName.substring(0, fullfileName.lastIndexOf('.'));

		final String fileName = fName + extension;

		// Local copies live in a per-resource folder named eventID_resourceId; event 5 and
		// resource 42 give "5_42/" under the content directory.
		String filePath = UtilClass.getInstance().getCSDirpath("")
				+ dfMap.eventID + "_" + dfMap.resourceId + "/";
		System.out.println("assest: " + filePath + fileName);
		// Kept in the field so the MP4 download callback can read the same path later.
		file = new File(filePath + fileName);

		// PDFs open in the in-app viewer, after a download first if needed. Office types are
		// passed to an external viewer on the local path, downloaded first if missing. MP4 files
		// are played, downloaded first if missing. Any other extension opens its URL in a
		// WebFragment.
		if (extension.equalsIgnoreCase(".pdf")) {
			try {
				if (file.exists()) {
					// The view action "9" is registered only when online. Offline, a toast appears
					// but the already-downloaded PDF still opens.
					if (UtilClass.isNetworkAvailable(getActivity()))
						new RegisterUserActionTask(getActivity(), "",
								new CompleteTask() {
									@Override
									public void completeTask(Object obj) {
									}
								}).execute(dfMap.resourceId,
								"9",
								((MainHome_Activity) getActivity()).util.user.userID,
								((MainHome_Activity) getActivity()).util.currentevents.eventID);
					else
						Toast.makeText(getActivity(), R.string.nonet,
								Toast.LENGTH_SHORT).show();

					// PDFViewActivity receives the display name, the folder, the file name, the
					// encryption flag and the remote URL, with instanceName "Sponsor".
					Bundle bnd = new Bundle();
					bnd.putString("PDFNAME", dfMap.resourceName);
					bnd.putString("PDFPATH", filePath);
					bnd.putString("PDFURL", fileName);
					bnd.putString("instanceName", "Sponsor");
					bnd.putString("ISENC", dfMap.isEncrypted);
					bnd.putString("RESOURCEURL", dfMap.resourceURL);
					Intent intent = new Intent(getActivity(), PDFViewActivity.class);
					intent.putExtra("bnd", bnd);
					getActivity().startActivity(intent);
				} else {

					// When the file is missing, it is downloaded first. openFile runs afterwards
					// only if the fragment is still added, since the callback may arrive after it
					// has left.
					if (UtilClass.isNetworkAvailable(getActivity())) {
						ResourceDownloadTask task = new ResourceDownloadTask(
								getActivity(), dfMap, new ProcessTask() {
									@Override
									public void completeTask() {
										if (isAdded())
											openFile(dfMap);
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
		} else if (extension.equalsIgnoreCase(".xls")
				|| extension.equalsIgnoreCase(".xlsx")
				|| extension.equalsIgnoreCase(".doc")
				|| extension.equalsIgnoreCase(".docx")
				|| extension.equalsIgnoreCase(".pptx")) {
			if (UtilClass.isNetworkAvailable(getActivity())) {

				new RegisterUserActionTask(getActivity(), "", new CompleteTask() {
					@Override
					public void completeTask(Object obj) {
					}
				}).execute(dfMap.resourceId,
						"9",
						((MainHome_Activity) getActivity()).util.user.userID,
						((MainHome_Activity) getActivity()).util.currentevents.eventID);
			} else
				Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT)
						.show();
			// The MIME type is taken from the URL's extension, so ".docx" maps to the Word
			// document type.
			mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
					MimeTypeMap.getFileExtensionFromUrl(dfMap.resourceURL));

			try {
				// The intent is built before the download so the callback can start it with the
				// same local file Uri.
				final Intent intent = new Intent(Intent.ACTION_VIEW);

				intent.setDataAndType(
						Uri.fromFile(new File(filePath.toString()
								+ fileName.toString())), mimetype);
				// After a download the viewer starts inside the callback, which needs its own
				// ActivityNotFoundException handling because the outer try has already returned by
				// then.
				if (!file.exists()) {
					new ResourceDownloadTask(getActivity(), dfMap,
							new ProcessTask() {
								@Override
								public void completeTask() {
									if (!isAdded())
										return;
									try {
										getActivity().startActivity(intent);
									} catch (ActivityNotFoundException e) {
										Toast.makeText(getActivity(),
												R.string.no_device_support_resource, Toast.LENGTH_LONG).show();
									}
								}
							}).execute();
				} else {
					getActivity().startActivity(intent);
				}
			} catch (ActivityNotFoundException e) {
				Toast.makeText(getActivity(),
						R.string.no_device_support_resource, Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (extension.equalsIgnoreCase(".mp4")) {
			// Plays the local copy if it exists; otherwise it downloads when online and plays once
			// the download completes while the fragment is still added.
			if (file.exists()) {
				playVideo(file.getPath(), dfMap.resourceId);
			} else {
				if (UtilClass.isNetworkAvailable(getActivity())) {
					ResourceDownloadTask task = new ResourceDownloadTask(
							getActivity(), dfMap, new ProcessTask() {
								@Override
								public void completeTask() {
									if (isAdded())
										playVideo(file.getPath(), dfMap.resourceId);
								}

							});
					task.execute();
				} else
					Toast.makeText(getActivity(), R.string.nonet,
							Toast.LENGTH_SHORT).show();
			}
		} else {
			// Any other extension registers the view when online and opens the remote URL in a
			// WebFragment, without a local file.
			if (UtilClass.isNetworkAvailable(getActivity())) {
				new RegisterUserActionTask(getActivity(), "", new CompleteTask() {
					@Override
					public void completeTask(Object obj) {
					}
				}).execute(dfMap.resourceId,
						"9",
						((MainHome_Activity) getActivity()).util.user.userID,
						((MainHome_Activity) getActivity()).util.currentevents.eventID);
			} else
				Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT)
						.show();
			Bundle bnd = new Bundle();
			bnd.putString("TITLE", dfMap.resourceName);
			bnd.putString("URL", dfMap.resourceURL);
			WebFragment mWebFragment = new WebFragment();
			mWebFragment.setArguments(bnd);
			util.startFragment(getActivity(), mWebFragment, "new WebFragment()",
					true);
		}
	}

	/**
	 * Registers the view action "9" when online, then asks any app to play the local file as
	 * video/mp4. Any exception from startActivity becomes a "no compatible player" toast.
	 */
	public void playVideo(String pVideoFile, String resId) {

		if (UtilClass.isNetworkAvailable(getActivity()))
			new RegisterUserActionTask(getActivity(), "", new CompleteTask() {
				@Override
				public void completeTask(Object obj) {
				}
			}).execute(resId,
					"9",
					((MainHome_Activity) getActivity()).util.user.userID,
					((MainHome_Activity) getActivity()).util.currentevents.eventID);
		else
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT)
					.show();
		System.out.println("Video File : " + pVideoFile);
		Uri fileUri = Uri.fromFile(new File(pVideoFile));
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(fileUri, "video/mp4");
		try {
			getActivity().startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(getActivity(), R.string.no_compatible_player_found,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Works only on a local copy. A resource that has not been downloaded gives a no-file toast
	 * instead of a share.
	 */
	private void shareMail(Resource resrc) {
		String fName = null;
		System.out.println("resource id: " + resrc.toString());

		String extension = resrc.resourceURL.substring(resrc.resourceURL
				.lastIndexOf('.'));

		// The name here is the URL's last path segment, the same name that downloads and
		// onShowResource use.
		String fullfileName = resrc.resourceURL.substring(resrc.resourceURL
				.lastIndexOf('/') + 1);
		fName = fullfileName.substring(0, fullfileName.lastIndexOf('.'));

		try {
			String fileName = fName + extension;

			String filePath = UtilClass.getInstance().getCSDirpath("")
					+ resrc.eventID + "_" + resrc.resourceId + "/";
			System.out.println("assest: " + filePath + fileName);
			File file = new File(filePath + fileName);

			if (file.exists()) {
				Uri pngUri = Uri.fromFile(file);
				// message/rfc822 steers the chooser toward email apps. The subject is the current
				// event name plus ": Exhibitor Resources", the body is the resource name, and the
				// file goes in as a file Uri stream.
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_SUBJECT,
						UtilClass.CURRENT_EVENT_NAME_GA + ": Exhibitor Resources");
				sendIntent.putExtra(Intent.EXTRA_TEXT, resrc.resourceName);
				sendIntent.setType("message/rfc822");
				sendIntent.putExtra(Intent.EXTRA_STREAM, pngUri);
				getActivity().startActivity(Intent.createChooser(sendIntent, "Email:"));

			} else {
				Toast.makeText(getActivity(), R.string.no_file, Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Download-complete callback from onShowResource. It acts only for a ".pdf" extension; any
	 * other extension leaves it with nothing to do.
	 */
	private void openFile(Resource dfMap) {
		String fullfileName;

		String fName = null;
		String extension = dfMap.resourceURL.substring(dfMap.resourceURL
				.lastIndexOf('.'));
		boolean bExistsmimetype = extension.equalsIgnoreCase(".pdf");
		try {
			if (bExistsmimetype) {
				fullfileName = dfMap.resourceURL.substring(
						dfMap.resourceURL.lastIndexOf('/') + 1,
						dfMap.resourceURL.length());
				fName = fullfileName.substring(0, fullfileName.lastIndexOf('.'));

				String fileName = fName + extension;

				// Rebuilds the same eventID_resourceId folder and file name as onShowResource, so
				// it finds the file the download just wrote.
				String filePath = UtilClass.getInstance().getCSDirpath("")
						+ dfMap.eventID + "_" + dfMap.resourceId + "/";
				System.out.println("assest: " + filePath + fileName);
				File file = new File(filePath + fileName);

				if (file.exists()) {

					if (UtilClass.isNetworkAvailable(getActivity()))
						new RegisterUserActionTask(getActivity(), "",
								new CompleteTask() {
									@Override
									public void completeTask(Object obj) {
									}
								}).execute(dfMap.resourceId,
								"9",
								((MainHome_Activity) getActivity()).util.user.userID,
								((MainHome_Activity) getActivity()).util.currentevents.eventID);
					else
						Toast.makeText(getActivity(), R.string.nonet,
								Toast.LENGTH_SHORT).show();

					// Same extras as onShowResource's PDF branch, except that instanceName here is
					// "Session Info".
					Bundle bnd = new Bundle();
					bnd.putString("PDFNAME", dfMap.resourceName);
					bnd.putString("PDFPATH", filePath);
					bnd.putString("PDFURL", fileName);
					bnd.putString("instanceName", "Session Info");
					bnd.putString("ISENC", dfMap.isEncrypted);
					bnd.putString("RESOURCEURL", dfMap.resourceURL);
					Intent intent = new Intent(
							(MainHome_Activity) getActivity(),
							PDFViewActivity.class);
					intent.putExtra("bnd", bnd);
					((MainHome_Activity) getActivity()).startActivity(intent);
				} else {
					// Reached when the download finished without leaving the expected file at the
					// derived path.
					Toast.makeText((MainHome_Activity) getActivity(),
							R.string.no_file, Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets both bookmark icons, the header one and the one in the body, from the stored bookmark
	 * for this sponsor's instanceId. With no user, both icons show the unbookmarked state.
	 */
	void initialize() {
		dbHandler.open();
		// The bookmark here is matched by sponsor.instanceId with code "10", whereas the
		// interest-row check in onCreateView looks for sponsorID inside a comma-separated list.
		if (((MainHome_Activity) getActivity()).util.user != null
				&& dbHandler.getBookmarkByEntityIDInstanceID(
				((MainHome_Activity) getActivity()).util.currentevents.eventID,
				"10",
				((MainHome_Activity) getActivity()).util.user.userID,
				sponsor.instanceId)) {
			iv_bookmark.setImageResource(R.drawable.bookmark_active);
			iv_bkmrk.setImageResource(R.drawable.bookmarkbig);
			iv_bkmrk.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
					.getIconback());
		} else {
			iv_bookmark.setImageResource(R.drawable.bookmark);
			iv_bkmrk.setImageResource(R.drawable.bookmarkbig_deselect);
			iv_bkmrk.setColorFilter(getActivity().getResources().getColor(R.color.bkmrk_dselect));
		}
		dbHandler.close();
	}

	@Override
	public void branding(View view) {
		// header background
		((RelativeLayout) view.findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());

		((RelativeLayout) getActivity().findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());

		view.findViewById(R.id.v_sep1).setBackgroundColor(
				((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());

		// Add To My Interest heading
		((TextView) view.findViewById(R.id.txt_addtomyinterest))
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());

		// Web Site heading
		((TextView) view.findViewById(R.id.tv_website_title))
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());

		// Booth #
		((TextView) view.findViewById(R.id.tv_booth_title))
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());

		// Company Name
		((TextView) view.findViewById(R.id.tv_exhibitor_company))
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());

		// Product
		((TextView) view.findViewById(R.id.tv_prd_title))
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());

		((TextView) view.findViewById(R.id.tv_session_info_title))
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());

		((TextView) view.findViewById(R.id.tv_sesssion_add_title))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getHeaderBar());
		((TextView) view.findViewById(R.id.tv_session_contact_title))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getHeaderBar());
		((TextView) view.findViewById(R.id.tv_session_desc_title))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getHeaderBar());

		((TextView) view.findViewById(R.id.tv_exhib_websitetitle))
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());

		((TextView) view.findViewById(R.id.resources_list_view_title))
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());

		((TextView) view.findViewById(R.id.tv_resource))
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());

		((TextView) view.findViewById(R.id.tv_contacts))
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());
		((TextView) view.findViewById(R.id.tv_website_))
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());

		((ImageView) view.findViewById(R.id.iv_icon_resource))
				.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getIconback());
		((ImageView) view.findViewById(R.id.iv_contacts))
				.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getIconback());
		((ImageView) view.findViewById(R.id.iv_website))
				.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getIconback());

	}

	@Override
	public void onClick(View v) {
		// One handler for every click listener this fragment sets, dispatched on the view id.
		switch (v.getId()) {

		case R.id.tv_email:
			if (sponsor != null && sponsor.Email != null
					&& sponsor.Email.trim().length() > 0) {
				// Sends to the trimmed sponsor address through a chooser. message/rfc822 limits it
				// to email apps, and a toast reports when none is installed.
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("message/rfc822");
				i.putExtra(Intent.EXTRA_EMAIL,
						new String[] { sponsor.Email.trim() });

				try {
					startActivity(Intent.createChooser(i, "Send mail..."));
				} catch (android.content.ActivityNotFoundException e1) {
					Toast.makeText(getActivity(),
							"There are no email clients installed.",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.ll_visit_website:
		case R.id.ll_website:
			// open the sponsor website
			if (sponsor.website != null && sponsor.website.trim().length() > 0) {
				MyApplication.setGATracking(getActivity(), "Sponsers",
						sponsor.sponsorname, "sponser website (" + sponsor.website
								+ ")", null);
				util.registerUserAction((MainHome_Activity) context,
						"20",
						sponsor.instanceId);

				((MainHome_Activity) getActivity()).databaseHandler.open();

				Bundle bnd = new Bundle();
				bnd.putString("TITLE", sponsor.sponsorname);
				bnd.putString("URL", sponsor.website);
				WebFragment mWebFragment = new WebFragment();
				mWebFragment.setArguments(bnd);
				util.startFragment(getActivity(), mWebFragment,
						"new WebFragment()", true);
			}
			break;
		case R.id.tv_website:
			// open the sponsor website
			if (sponsor.website != null && sponsor.website.trim().length() > 0) {
				String url = sponsor.website.trim();
				if (!url.toUpperCase().startsWith("HTTP://")) {
					if (!url.toUpperCase().startsWith("HTTPS://"))
						url = "http://" + url;
				}
				MyApplication.setGATracking(getActivity(), "Sponsers",
						sponsor.sponsorname, "sponser website (" + url + ")", null);
				MyApplication.setScreenNameGa(
						(MainHome_Activity) getActivity(),
						sponsor.sponsorname + ": Website");

				Bundle bnd = new Bundle();
				bnd.putString("URL", url);
				bnd.putString("txt_title", "Exhibitors Website");
				((MainHome_Activity) getActivity()).util.startFragment(this,
						new WebFragment(), "Exhibitor_Sponsor_Details", bnd);
			}
			break;
		// Works only when online and signed in. The local bookmark is toggled and the icons are
		// updated at once, then the server call follows. A failure reported by the server only
		// shows its message, and the local toggle stays.
		case R.id.iv_bkmrk:
		case R.id.ll_spnsr_bkmrk:
			// The bookmark state is read by instanceId. An existing bookmark is deleted and the
			// inactive icons shown; otherwise the active icons are shown and a bookmark inserted.
			// The zoom-out animation plays either way.
			if (UtilClass.isNetworkAvailable(getActivity()) && util.user != null) {
				util.registerUserAction((MainHome_Activity) context,
						"19",
						sponsor.instanceId);
				if (dbHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID,
						"10", util.user.userID, sponsor.instanceId)) {

					dbHandler.deleteBookmark(util.currentevents.eventID,
							"10", util.user.userID, sponsor.instanceId);

					iv_bookmark.setImageResource(R.drawable.bookmark);
					iv_bkmrk.setImageResource(R.drawable.bookmarkbig_deselect);
					iv_bkmrk.setColorFilter(getActivity().getResources().getColor(R.color.bkmrk_dselect));
					iv_bkmrk.startAnimation(animZoomout);
					getActivity().getResources().getString(
							R.string.bookmark_message_removed);
				} else {
					iv_bookmark.setImageResource(R.drawable.bookmark_active);
					iv_bkmrk.setImageResource(R.drawable.bookmarkbig);
					iv_bkmrk.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
							.getIconback());
					iv_bkmrk.startAnimation(animZoomout);
					dbHandler.insertBookmark(util.currentevents.eventID,
							"10", sponsor.instanceId, util.user.userID);
					getActivity().getResources().getString(
							R.string.bookmark_message_added);

				}
				// The access token is loaded from preferences only for a signed-in user with a
				// non-blank ID; otherwise the task gets null.
				String accessToken = null;
				if (((MainHome_Activity) getActivity()).util.user != null
						&& ((MainHome_Activity) getActivity()).util.user.userID
								.trim().length() > 0)
					accessToken = ((MainHome_Activity) getActivity()).pref
							.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
				// The task is given the event ID, user ID, instanceId and entity code "10", the
				// same values used for the local toggle.
				new BookmarkNew_Task(getActivity(), accessToken, new CompleteTask() {

					@Override
					public void completeTask(Object obj) {
						// Guards against a callback that arrives after the fragment has left its
						// activity, because getActivity would then be null.
						if (isAdded()) {
							if (obj instanceof ParseBookmarkNew) {
								ParseBookmarkNew parser = (ParseBookmarkNew) obj;
								if (!UtilClass.isNullOrBlank(parser.statusCode)) {
									// Status 1 is tracked as "Bookmark" and 2 as "Remove a
									// Bookmark". Other positive codes do nothing, and a zero or
									// negative code only shows the server message.
									int status = Integer
											.parseInt(parser.statusCode);
									if (status > 0) {
										try {
											dbHandler.open();
											if (status == 1)// Bookmark
												MyApplication
														.setGATracking(
																getActivity(),
																"Sponsors",
																sponsor.sponsorname,
																"Bookmark", null);
											else if (status == 2)// Remove a Bookmark
												MyApplication
														.setGATracking(
																getActivity(),
																"Sponsors",
																sponsor.sponsorname,
																"Remove a Bookmark",
																null);
										} catch (SQLException e) {
											e.printStackTrace();
										} finally {
											if (dbHandler != null)
												dbHandler.close();
										}
									} else {
										if (parser.message != null
												&& parser.message.trim()
														.length() > 0)
											Toast.makeText(getActivity(),
													parser.message,
													Toast.LENGTH_SHORT).show();
									}
								} else {
									// A blank status code also shows only the server message, if
									// it has one.
									if (parser.message != null
											&& parser.message.trim().length() > 0)
										Toast.makeText(getActivity(),
												parser.message,
												Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				}).execute(util.currentevents.eventID, util.user.userID,
						sponsor.instanceId, "10");
			}
			break;
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		case R.id.tv_phone:
			if (sponsor != null && sponsor.ContactNo != null
					&& sponsor.ContactNo.trim().length() > 0) {
				MyApplication.setScreenNameGa(
						(MainHome_Activity) getActivity(),
						sponsor.sponsorname + ": Contact Details");
				// ACTION_CALL places the call directly instead of opening the dialler, which
				// requires the CALL_PHONE permission. The number is the trimmed ContactNo after a
				// "tel:" scheme.
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:" + sponsor.ContactNo.trim()));
				startActivity(Intent.createChooser(callIntent, "Call using"));
			}
			break;
		case R.id.ll_contacts:
			if (sponsor != null) {
				String DisplayName = sponsor.sponsorname;
				String jobTitle = "";
				String company = "";
				String address = "";
				String MobileNumber = sponsor.ContactNo;
				String emailID = sponsor.Email;
				String url = "";
				// Saving a contact requires both a name and a number; the email may be empty, and
				// job title, company and address are empty strings.
				if (UtilClass.isNullOrBlank(DisplayName)
						|| UtilClass.isNullOrBlank(MobileNumber)) {

					Toast.makeText(getActivity(), R.string.failed_add_contact,
							Toast.LENGTH_LONG).show();
				} else {
					MyApplication
							.setGATracking(getActivity(), "Sponsers",
									sponsor.sponsorname, "Saved Contact", null);
					System.out.println("DisplayName ::" + DisplayName + "TITLE::"
							+ jobTitle + "COMPANY::" + company + "ADDRESS::"
							+ address + "PHONE::" + MobileNumber + "EMAIL:::"
							+ emailID + " url: " + url);
					// The existing-contact check uses the number and the email; only when neither
					// matches is a new contact created. A failed creation shows no toast.
					if (!((MainHome_Activity) getActivity()).util
							.checkContactExists(getActivity(), MobileNumber, emailID)) {
						if (((MainHome_Activity) getActivity()).util
								.createNewContact(getActivity(), DisplayName, MobileNumber,
										emailID, company, jobTitle, address)) {
							Toast.makeText(getActivity(), R.string.add_contact,
									Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(getActivity(), R.string.contact_exist,
								Toast.LENGTH_LONG).show();
					}
				}
			} else {
				Toast.makeText(getActivity(), R.string.empty_contact,
						Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	/**
	 * Copies the array into a list wrapped in ListSerializableClass so it fits in the Bundle as a
	 * Serializable. POSITION is the tapped page, so the third image gives 2.
	 */
	public void callPagerDetail(String[] tempPix, int pos) {
		ArrayList<String> listPic = new ArrayList<String>();

		for (int j = 0; j < tempPix.length; j++) {
			listPic.add(tempPix[j]);
		}

		ListSerializableClass listSerializableClass = new ListSerializableClass();

		listSerializableClass.setlistPicVal(listPic);
		Bundle bndl = new Bundle();
		bndl.putSerializable("PAGERDETAILS", listSerializableClass);
		bndl.putInt("POSITION", pos);

		((MainHome_Activity) getActivity()).util.startFragment(this,
				new ViewPager_Fragment(), "ViewPager_Fragment", bndl);
	}

	/**
	 * Adds one 15 by 15 pixel dot per image with a 5 pixel right margin, then marks the first one
	 * selected. count must be at least 1, because child 0 is read directly.
	 */
	private void generateIndicators(int count) {
		for (int i = 0; i < count; i++) {
			ImageView imgView = new ImageView(context);
			imgView.setBackgroundResource(R.drawable.non_selected);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					15, 15);
			layoutParams.setMargins(0, 0, 5, 0);
			imgView.setLayoutParams(layoutParams);
			linearLayout.addView(imgView);
		}
		((ImageView) linearLayout.getChildAt(0))
				.setBackgroundResource(R.drawable.selected);
	}

	/**
	 * Pager adapter over the image URL array. Each page is a pager_image layout with a spinner,
	 * and a tap opens the full-screen pager at that index.
	 */
	private class ImageAdapter extends PagerAdapter {
		String[] pix;
		private LayoutInflater inflater;
		RelativeLayout imageLayout;

		ImageAdapter(String[] pix) {
			inflater = LayoutInflater.from(getActivity());
			this.pix = pix;
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes notifyDataSetChanged drop and rebuild every page
			// instead of keeping existing ones.
			return PagerAdapter.POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return pix.length;
		}

		@Override
		public Object instantiateItem(ViewGroup view, final int position) {
			// Inflated without attaching, then added to the container at index 0 below and
			// returned as the page object.
			imageLayout = (RelativeLayout) inflater.inflate(
					R.layout.pager_image, view, false);
			final ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.image);

			final String thumbNailimgePath = pix[position];
			// The tag stores the page index so the click handler can pass it to callPagerDetail.
			imageView.setTag(position);

			imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			final ProgressBar spinner = (ProgressBar) imageLayout
					.findViewById(R.id.loading);

			// Both branches attach the same listeners; for a blank path the loader falls back to
			// the empty-URI placeholder set in options.
			if (!UtilClass.isNullOrBlank(thumbNailimgePath)) {
				imageLoader.displayImage(thumbNailimgePath, imageView, options,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								spinner.setVisibility(View.VISIBLE);
								imageView.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
								spinner.setVisibility(View.GONE);
								imageView.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								spinner.setVisibility(View.GONE);
								imageView.setVisibility(View.VISIBLE);
							}
						}, new ImageLoadingProgressListener() {
							@Override
							public void onProgressUpdate(String imageUri, View view,
									int current, int total) {
								spinner.setProgress(Math.round(100.0f * current / total));
							}
						});
			} else {
				imageLoader.displayImage(thumbNailimgePath, imageView, options,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								spinner.setVisibility(View.VISIBLE);
								imageView.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
								spinner.setVisibility(View.GONE);
								imageView.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								spinner.setVisibility(View.GONE);
								imageView.setVisibility(View.VISIBLE);
							}
						}, new ImageLoadingProgressListener() {
							@Override
							public void onProgressUpdate(String imageUri, View view,
									int current, int total) {
								spinner.setProgress(Math.round(100.0f * current / total));
							}
						});
			}

			view.addView(imageLayout, 0);

			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callPagerDetail(pix, (Integer) imageView.getTag());
				}
			});

			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page object is the page layout itself, so matching is by identity with the view.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Keeps no pager state, so after a restore the pages are rebuilt from pix.
			return null;
		}

	}

	/**
	 * Loads every sponsor layout child for the event under code "10" with no type filter, opening
	 * and closing the database itself.
	 */
	void getAllData() {

		dbHandler = DataBaseHandler.getInstance(getActivity());
		dbHandler.open();

		layoutChildObjList = dbHandler.getLayoutChildSponsor(
				util.currentevents.eventID, "10", null, "");

		dbHandler.close();
	}

	/**
	 * Returns the value of the first entry whose key matches ignoring case and whose isPrivate is
	 * not "true". For example, "gold" matches key "GOLD" if that entry is public. It returns null
	 * when no sponsor is loaded, the list is empty or no public entry matches.
	 */
	private String getCategory(String key) {
		if (sponsor == null || layoutChildObjList == null
				|| layoutChildObjList.isEmpty())
			return null;

		for (LayoutChildSponsor mLayoutChild : layoutChildObjList) {
			if (mLayoutChild != null && mLayoutChild.key.equalsIgnoreCase(key)
					&& mLayoutChild.isPrivate.equalsIgnoreCase("true") == false)
				return mLayoutChild.value;
		}
		return null;
	}

	@Override
	public void onDetach() {
		// Sets the private mChildFragmentManager field of the support Fragment to null by
		// reflection after detaching. A missing or inaccessible field is rethrown as a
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
