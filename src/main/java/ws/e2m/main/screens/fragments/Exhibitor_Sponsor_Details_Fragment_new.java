/*
 * Shows the detail screen for one exhibitor and lets the user act on it. onCreateView reads the
 * exhibitor ID from the fragment arguments, loads that exhibitor and its lookup rows from the
 * local database, fills the text sections, logo, photo pager and resource list, and wires the
 * click handlers. When no exhibitor is found, it goes back after half a second. Each database
 * query is wrapped in dbHandler.open() and close(). Most handlers read the exhibitor field, and
 * the resource handlers read dfMap, the resource the user last tapped, so both must be set before
 * those handlers run.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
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

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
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

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RegisterUserActionTask;
import ws.e2m.main.asynctask.ResourceDownloadTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppContent;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.DynamicBooth;
import ws.e2m.main.models.DynamicMapping;
import ws.e2m.main.models.Exhibitor;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.Resource;
import ws.e2m.main.models.ResourceCategory;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.PDFViewActivity;
import ws.e2m.main.uielements.PH_PhotoGalleryTouchImageView;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.ListSerializableClass;
import ws.e2m.main.util.UtilClass;

/**
 * Receives its own clicks through the single onClick switch near the end, and implements
 * ChangeBrand through branding(View), which paints the view in the current event's brand colors.
 */
public class Exhibitor_Sponsor_Details_Fragment_new extends Fragment implements
		OnClickListener, ChangeBrand {

	TextView tv_exhibitor_company, tv_exhibitor_product,
			tv_exhibitor_category, tv_exhibitor_booth;
	LinearLayout ll_exhibitorDetails;
	TextView tv_address1, tv_website, tv_city_state_zip,
			tv_fname_lname, tv_phone, tv_email, tv_webview, tv_taplink,
			txt_addtomyinterest, txt_topHeading;
	WebView tv_exhibitor_description;
	TextView tv_contacts, tv_website_, tv_country;
	LinearLayout ll_contacts, ll_website;
	ImageView iv_contacts, iv_website, iv_icon_addtomyinterest,
			iv_icon_resource;
	/**
	 * Bookmark icon inside this fragment's layout. onClick flips its state, and initialize sets it
	 * from the bookmark table.
	 */
	private ImageView iv_bkmrk;
	public Button share_prsntn, view_prsntn, cancel_btn;
	/**
	 * Created anew in each onCreateView; openMap hands it the address to show.
	 */
	ExhibitorLocationFragment mapFragment;
	LinearLayout ll_categoryContainer, ll_addressContainer,
			ll_productContainer, ll_contactContainer, ll_website_container;
	ImageView iv_exhibitorimage;
	/**
	 * Dialog built by showDialoguploadImage; its cancel button dismisses it only while it is
	 * showing.
	 */
	public Dialog mDialog;
	public AppPreferences pref;
	TextView tv_resource;
	LinearLayout ll_resource, ll_visit_website, ll_visit_booth,
			ll_spnsr_bkmrk;
	/**
	 * Set from the "DynamicFlrBoothExh" argument. When true, the visit-booth row is hidden and
	 * every booth tap skips the floor-map lookup.
	 */
	boolean cameFrom_DynamicFlrBoothExh = false;
	/**
	 * Obtained from DataBaseHandler.getInstance in getAllData and again in onCreateView. Each
	 * query in this class is wrapped in open() and close() on it.
	 */
	DataBaseHandler dbHandler;
	UtilClass util = UtilClass.getInstance();
	/**
	 * Loaded by exhibitor ID in onCreateView. The click handlers, the resource callbacks and
	 * getCategory all read it.
	 */
	Exhibitor exhibitor;
	/**
	 * Local file that onShowResource builds for the current resource. The video download callback
	 * reads it after the download finishes.
	 */
	File file;
	/**
	 * Resource behind the row the user last tapped, read back from the row's tag. onShowResource
	 * and the dialog's share button both work on it.
	 */
	Resource dfMap;
	/**
	 * Resources of this exhibitor stored under category ID "0". They are listed after the category
	 * rows.
	 */
	ArrayList<Resource> no_res_list;
	private ArrayList<ResourceCategory> no_cat_res_list;
	ImageLoader imageLoader;
	/**
	 * Display settings built in onCreate and shared by the logo and every pager page.
	 */
	DisplayImageOptions options;
	String imageUrl;
	ViewPager pager;
	/**
	 * Full image URLs split from exhibitor.UploadedImages. It stays null when there are none, and
	 * getPhotoExhibitor then leaves the pager without an adapter.
	 */
	private String[] pix;
	ScrollView sv_spk_detailcont;
	/**
	 * linearLayout holds the pager's indicator dots, one ImageView per image, indexed by page
	 * position.
	 */
	LinearLayout linearLayout, exhibitor_resources_container,
			exhib_resource_list_view;
	private View viewRes;
	/**
	 * Zoom-out animation played on a bookmark icon after its state changes.
	 */
	private Animation animZoomout;
	RelativeLayout rl_body;
	private RelativeLayout rl_title_container;
	private boolean isFullView = false;
	Context context;
	/**
	 * The activity's iv_cancel_note_btn, reused here with a bookmark image. onCreateView, onResume
	 * and onStop all keep it hidden, while initialize still switches its image.
	 */
	private ImageView iv_bookmark;
	private LinearLayout ll_add_to_my_interest;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Empty or failed URIs show the blank drawable. Images are cached in memory and on disk,
		// downsampled by powers of two, decoded as RGB_565 and faded in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.blank)
				.showImageOnFail(R.drawable.blank).cacheOnDisk(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		// The shared ImageLoader is initialised with the default configuration for the host
		// activity before any displayImage call in this fragment.
		imageLoader = ImageLoader.getInstance();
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
		// Shows the activity's right-hand header buttons for this screen; onStop hides them again.
		// iv_bookmark is already set here because onCreateView runs before onResume.
		LinearLayout ll_right_btns = (LinearLayout) getActivity().findViewById(
				R.id.ll_right_btns);
		ll_right_btns.setVisibility(View.VISIBLE);
		iv_bookmark.setVisibility(View.GONE);
		((MainHome_Activity) getActivity()).sm.setTouchModeAbove(2);
	}

	@Override
	public void onStop() {
		super.onStop();
		LinearLayout ll_right_btns = (LinearLayout) getActivity().findViewById(
				R.id.ll_right_btns);
		// Hides the header buttons that onResume showed, so later screens start with them hidden.
		ll_right_btns.setVisibility(View.GONE);
		iv_bookmark.setVisibility(View.GONE);
	}

	/**
	 * Makes the activity's banner, footer and header visible and sets sm's touch mode back to 1,
	 * after onResume had set it to 2.
	 */
	@Override
	public void onPause() {
		super.onPause();
		((MainHome_Activity) getActivity()).include_banner
				.setVisibility(View.VISIBLE);
		((MainHome_Activity) getActivity()).include_footer
				.setVisibility(View.VISIBLE);
		View include = getActivity().findViewById(R.id.include_header);
		include.setVisibility(View.VISIBLE);
		((MainHome_Activity) getActivity()).sm.setTouchModeAbove(1);
	}

	/**
	 * Passes the address under "ADDRESS" twice: through mapFragment.setArguments and through the
	 * args given to startFragment.
	 */
	private void openMap(String address) {
		Bundle args = new Bundle();
		args.putString("ADDRESS", address);
		mapFragment.setArguments(args);

		((MainHome_Activity) getActivity()).util.startFragment(
				Exhibitor_Sponsor_Details_Fragment_new.this, mapFragment,
				"mapFragment", args);
	}

	/**
	 * Builds the whole screen in one pass: header captions, argument parsing, view lookups, the
	 * exhibitor query, field population, then bookmark state, resources, photos and branding.
	 * getAllData must run before the exhibitor type is resolved, because getCategory reads the
	 * list it loads.
	 */
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.exhibitor_sponsor_details_fragment_view_new,
				container, false);
		mapFragment = new ExhibitorLocationFragment();
		context = getActivity();
		linearLayout = (LinearLayout) view.findViewById(R.id.countlinear);
		// The activity's home button is routed to this fragment's onClick, where it calls the
		// activity's toggle().
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		animZoomout = AnimationUtils.loadAnimation(
				(MainHome_Activity) getActivity(), R.anim.zoomout);
		pager = (ViewPager) view.findViewById(R.id.pager);
		sv_spk_detailcont = (ScrollView) view
				.findViewById(R.id.sv_spk_detailcont);
		rl_title_container = (RelativeLayout) view
				.findViewById(R.id.rl_title_container);
		full_body = (LinearLayout) view.findViewById(R.id.full_linear);

		txt_topHeading = (TextView) getActivity().findViewById(
				R.id.txt_topHeading);
		// The detail caption is looked up for the current event with code 7. A blank result falls
		// back to "Exhibitor Info".
		String detailTitle = ((MainHome_Activity) getActivity()).databaseHandler
				.getHeaderCaptionforDetails(
						((MainHome_Activity) getActivity()).util.currentevents.eventID,
						String.valueOf(7));
		if (!UtilClass.isNullOrBlank(detailTitle)) {
			txt_topHeading.setText(detailTitle);
		} else {
			txt_topHeading.setText("Exhibitor Info");
		}
		// The resource list title comes from list caption code 27. When that caption is blank, the
		// layout's own text stays.
		String listTitleres = ((MainHome_Activity) getActivity()).databaseHandler
				.getHeaderCaptionforList(
						((MainHome_Activity) getActivity()).util.currentevents.eventID,
						String.valueOf(27));
		if (!UtilClass.isNullOrBlank(listTitleres)) {
			((TextView) view.findViewById(R.id.resources_list_view_title))
					.setText(listTitleres);
		}

		RelativeLayout rl_main_exhibitor_sponsor_details = (RelativeLayout) view
				.findViewById(R.id.rl_main_exhibitor_sponsor_details);
		((MainHome_Activity) getActivity())
				.setBackground(rl_main_exhibitor_sponsor_details);
		// On tablets the header inside this layout is hidden.
		if (((MainHome_Activity) getActivity()).util.isTablet) {
			RelativeLayout include_header = (RelativeLayout) view
					.findViewById(R.id.include_header);
			include_header.setVisibility(View.GONE);
		}
		// Get the values from bundle for the exhibitor details
		Bundle bundle = getArguments();
		if (bundle != null) {
			// The ID is taken only when the key is present and the value non-empty. Otherwise
			// exhibitorID keeps its "" default, and the later lookup runs with an empty ID.
			if (bundle.containsKey("EXHIBITORID")
					&& bundle.getString("EXHIBITORID") != null
					&& bundle.getString("EXHIBITORID").length() > 0) {

				exhibitorID = bundle.getString("EXHIBITORID");
			}
			// A missing key counts as false, and Bundle.getBoolean also returns the false default
			// when the stored value is not a boolean.
			if (bundle.containsKey("DynamicFlrBoothExh")) {
				cameFrom_DynamicFlrBoothExh = bundle.getBoolean(
						"DynamicFlrBoothExh", false);
			} else {
				cameFrom_DynamicFlrBoothExh = false;
			}
		}

		ll_add_to_my_interest = (LinearLayout) view
				.findViewById(R.id.ll_add_to_my_interest);
		ll_add_to_my_interest.setOnClickListener(this);
		// The add-to-my-interest row starts hidden. Later code changes only its text and icon,
		// when the exhibitor is already bookmarked.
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

		ll_spnsr_bkmrk = (LinearLayout) view.findViewById(R.id.ll_spnsr_bkmrk);
		ll_spnsr_bkmrk.setOnClickListener(this);

		iv_icon_resource = (ImageView) view.findViewById(R.id.iv_icon_resource);
		iv_contacts = (ImageView) view.findViewById(R.id.iv_contacts);
		iv_website = (ImageView) view.findViewById(R.id.iv_website);
		tv_resource = (TextView) view.findViewById(R.id.tv_resource);
		tv_contacts = (TextView) view.findViewById(R.id.tv_contacts);
		tv_website_ = (TextView) view.findViewById(R.id.tv_website_);

		// Visit Website
		ll_visit_website = (LinearLayout) view
				.findViewById(R.id.ll_visit_website);
		ll_visit_website.setOnClickListener(this);

		ll_visit_booth = (LinearLayout) view.findViewById(R.id.ll_visit_booth);
		ll_visit_booth.setOnClickListener(this);

		tv_country = (TextView) view.findViewById(R.id.tv_country);
		tv_country.setVisibility(View.GONE);

		// A booth screen opened this detail, so the route back to a booth is hidden.
		if (cameFrom_DynamicFlrBoothExh == true) {
			ll_visit_booth.setVisibility(View.GONE);
		}

		ll_contactContainer = (LinearLayout) view
				.findViewById(R.id.ll_contactContainer);
		ll_addressContainer = (LinearLayout) view
				.findViewById(R.id.ll_addressContainer);
		ll_website_container = (LinearLayout) view
				.findViewById(R.id.ll_website_container);
		rl_body = (RelativeLayout) view.findViewById(R.id.rl_body);
		// Tapping the body opens the booth on the floor map. The exhibitor's instanceId gives a
		// DynamicMapping, and that mapping's RoomID and FloormapID give the DynamicBooth, whose
		// Left and Top go in as "Xpos" and "Ypos". The tap relies on exhibitor and dbHandler, both
		// of which onCreateView sets before it returns the view.
		rl_body.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if ((exhibitor.isInBooth.equalsIgnoreCase("true"))
						&& (cameFrom_DynamicFlrBoothExh == false)) {

					DynamicBooth dBooth = null;
					dbHandler.open();
					DynamicMapping dMapping = dbHandler
							.getDynamicMappingObject(currentEventID, "", "",
									"", exhibitor.instanceId);
					if (dMapping != null) {
						dBooth = dbHandler.getDynamicBoothByID(currentEventID,
								dMapping.RoomID, dMapping.FloormapID);
					}
					dbHandler.close();
					// Both lookups must succeed. A mapping without a booth row gives the same
					// not-in-booth toast as no mapping at all.
					if ((dMapping != null) && (dBooth != null)) {
						Bundle bndl = new Bundle();
						bndl.putString("FloorMapID", dBooth.FloorMapID);
						bndl.putString("RoomID", dBooth.RoomID);
						bndl.putString("RoomName", dBooth.RoomName);
						bndl.putString("Xpos", dBooth.Left);
						bndl.putString("Ypos", dBooth.Top);

						ExSp_FloorMap_Fragment exSp_FloorMap_Fragment = new ExSp_FloorMap_Fragment();
						// Tablets attach the bundle with setArguments and open the map in the
						// details pane. Phones pass the bundle to startFragment instead.
						if (util.isTablet) {
							exSp_FloorMap_Fragment.setArguments(bndl);
							util.startTabletDetailsFragment(
									(MainHome_Activity) getActivity(),
									exSp_FloorMap_Fragment,
									"exSp_FloorMap_Fragment", true, true);
						} else {
							util.startFragment(
									Exhibitor_Sponsor_Details_Fragment_new.this,
									exSp_FloorMap_Fragment,
									"exSp_FloorMap_Fragment", bndl);

						}

					} else {
						Toast.makeText(
								getActivity(),
								getActivity().getString(
										R.string.exhibitor_sponser_not_booth),
								Toast.LENGTH_SHORT).show();
					}

				} else {
					if ((cameFrom_DynamicFlrBoothExh == false)) {
					}
				}

			}
		});
		// Each contact and address view starts hidden and is shown only when the exhibitor has
		// data for it.
		tv_address1 = (TextView) view.findViewById(R.id.tv_address1);
		tv_address1.setVisibility(View.GONE);

		tv_website = (TextView) view.findViewById(R.id.tv_website);
		tv_website.setVisibility(View.GONE);
		tv_website.setOnClickListener(this);
		tv_city_state_zip = (TextView) view
				.findViewById(R.id.tv_city_state_zip);
		tv_city_state_zip.setVisibility(View.GONE);

		tv_fname_lname = (TextView) view.findViewById(R.id.tv_fname_lname);
		tv_fname_lname.setVisibility(View.GONE);

		tv_phone = (TextView) view.findViewById(R.id.tv_phone);
		tv_phone.setOnClickListener(this);
		tv_phone.setVisibility(View.GONE);

		tv_email = (TextView) view.findViewById(R.id.tv_email);
		tv_email.setOnClickListener(this);
		tv_email.setVisibility(View.GONE);

		exhibitor_resources_container = (LinearLayout) view
				.findViewById(R.id.exhibitor_resources_container);
		exhib_resource_list_view = (LinearLayout) view
				.findViewById(R.id.exhib_resource_list_view);

		// Both resource views stay hidden until createResourceList finds at least one row.
		exhibitor_resources_container.setVisibility(View.GONE);
		exhib_resource_list_view.setVisibility(View.GONE);

		tv_exhibitor_company = (TextView) view
				.findViewById(R.id.tv_exhibitor_company);

		tv_exhibitor_booth = (TextView) view
				.findViewById(R.id.tv_exhibitor_booth);

		tv_general = (TextView) view.findViewById(R.id.tv_general);

		// Loads layoutChildObjList and sets dbHandler. getCategory and the first database block
		// further down depend on both.
		getAllData();

		// A booth tap does nothing unless the booth number is non-blank. Unlike the body tap, an
		// exhibitor that is not in a booth still gets the not-in-booth toast here, unless a booth
		// screen opened this detail.
		tv_exhibitor_booth.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if ((exhibitor != null) && (exhibitor.boothNo != null)
						&& (exhibitor.boothNo.trim().length() > 0)) {

					if ((exhibitor.isInBooth.equalsIgnoreCase("true"))
							&& (cameFrom_DynamicFlrBoothExh == false)) {

						Bundle bndl = new Bundle();
						DynamicBooth dBooth = null;
						dbHandler.open();
						DynamicMapping dMapping = dbHandler
								.getDynamicMappingObject(currentEventID, "",
										"", "", exhibitor.instanceId);
						if (dMapping != null) {
							dBooth = dbHandler.getDynamicBoothByID(
									currentEventID, dMapping.RoomID,
									dMapping.FloormapID);
						}
						dbHandler.close();
						if ((dMapping != null) && (dBooth != null)) {
							Bundle bndl1 = new Bundle();
							bndl1.putString("FloorMapID", dBooth.FloorMapID);
							bndl1.putString("RoomID", dBooth.RoomID);
							bndl1.putString("RoomName", dBooth.RoomName);
							bndl1.putString("Xpos", dBooth.Left);
							bndl1.putString("Ypos", dBooth.Top);
							ExSp_FloorMap_Fragment exSp_FloorMap_Fragment = new ExSp_FloorMap_Fragment();
							if (util.isTablet) {
								exSp_FloorMap_Fragment.setArguments(bndl1);

								util.startTabletDetailsFragment(
										(MainHome_Activity) getActivity(),
										exSp_FloorMap_Fragment,
										"exSp_FloorMap_Fragment", true, true);
							} else {
								util.startFragment(
										Exhibitor_Sponsor_Details_Fragment_new.this,
										exSp_FloorMap_Fragment,
										"exSp_FloorMap_Fragment", bndl1);

							}

						} else {
							Toast.makeText(
									getActivity(),
									getActivity()
											.getString(
													R.string.exhibitor_sponser_not_booth),
									Toast.LENGTH_SHORT).show();
						}

					} else {
						if ((cameFrom_DynamicFlrBoothExh == false)) {
							Toast.makeText(
									getActivity(),
									getActivity()
											.getString(
													R.string.exhibitor_sponser_not_booth),
									Toast.LENGTH_SHORT).show();

						}
					}
				}
			}
		});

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

		// Links in the description are handled outside the WebView. http and https open an
		// ACTION_VIEW activity. mailto becomes an email intent built from its parsed to, subject,
		// body and cc. tel opens the dialer. Returning false for any other scheme lets the WebView
		// load the link itself.
		tv_exhibitor_description.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean override = false;
				if (url != null
						&& (url.startsWith("http://") || url
								.startsWith("https://"))) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
					override = true;
				} else if (url.startsWith("mailto:")) {
					final Activity activity = getActivity();
					if (activity != null) {
						MailTo mt = MailTo.parse(url);
						Intent i = ((MainHome_Activity) getActivity()).util
								.newEmailIntent(activity, mt.getTo(),
										mt.getSubject(), mt.getBody(),
										mt.getCc());
						activity.startActivity(i);
						// After the email app is launched, the WebView reloads its content.
						view.reload();
						override = true;
					}

				} else if (url.startsWith("tel:")) {
					Intent tel = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					startActivity(tel);
					override = true;
				}
				return override;
			}
		});

		// A fully transparent background lets the screen's background show through the HTML. The
		// layer type is set to none, and text is decoded as UTF-8.
		tv_exhibitor_description.setBackgroundColor(0x00000000);
		tv_exhibitor_description.setLayerType(View.LAYER_TYPE_NONE, null);
		tv_exhibitor_description.getSettings().setDefaultTextEncodingName(
				"utf-8");
		iv_exhibitorimage = (ImageView) view
				.findViewById(R.id.iv_exhibitorimage);

		tv_taplink = (TextView) view.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) view.findViewById(R.id.tv_webview);

		LinearLayout ll_right_btns = (LinearLayout) getActivity().findViewById(
				R.id.ll_right_btns);

		ll_right_btns.setVisibility(View.VISIBLE);

		ImageView iv_save_note_btn = (ImageView) view
				.findViewById(R.id.iv_save_note_btn);
		iv_save_note_btn.setVisibility(View.GONE);

		iv_bookmark = (ImageView) getActivity().findViewById(
				R.id.iv_cancel_note_btn);

		iv_bookmark.setImageResource(R.drawable.bookmark);
		iv_bookmark.setVisibility(View.GONE);
		iv_bookmark.setOnClickListener(this);

		iv_bkmrk = (ImageView) view.findViewById(R.id.iv_bkmrk);

		iv_bkmrk.setVisibility(View.VISIBLE);
		iv_bkmrk.setOnClickListener(this);

		// Same singleton that getAllData fetched. currentEventID is kept for the booth lookups in
		// the click handlers.
		dbHandler = DataBaseHandler.getInstance(getActivity());
		currentEventID = ((MainHome_Activity) getActivity()).util.currentevents.eventID;
		ArrayList<LayoutChild> layoutchildColl = null;
		// The exhibitor, its type's layout children and the user's exhibitor bookmarks are read in
		// one open session. A SQLException is ignored, and the finally block still closes the
		// handler.
		try {
			dbHandler.open();
			exhibitor = dbHandler.getExhibitorByID(util.currentevents.eventID,
					exhibitorID);
			if (exhibitor != null) {
				// layoutchildColl stays null for an exhibitor without a type, which skips the
				// category and product blocks further down.
				if (exhibitor.exhibitorType != null
						&& exhibitor.exhibitorType.length() > 0)
					layoutchildColl = dbHandler.getLayoutChild(
							((MainHome_Activity) getActivity()).util.currentevents.eventID,
							"7", exhibitor.exhibitorType, "");

				if (((MainHome_Activity) getActivity()).util.user != null
						&& ((MainHome_Activity) getActivity()).util.user.userID
								.trim().length() > 0) {
					// The bookmark string is a comma list of IDs. A case-insensitive match of
					// exhibitorID switches the interest row to its remove text and icon. Example:
					// "12,45,7" with exhibitorID "45" matches the second entry and stops the loop.
					String bookmarkStr = dbHandler.getBookmarkByEntityID(
							util.currentevents.eventID, "7",
							util.user.userID);
					if (bookmarkStr != null && bookmarkStr.trim().length() > 0) {
						String ar[] = bookmarkStr.split(",");

						for (String str : ar) {
							if (str.equalsIgnoreCase(exhibitorID)) {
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
		} catch (SQLException e) {
		} finally {
			if (dbHandler != null) {
				dbHandler.close();
			}
		}
		if (exhibitor != null) {
			UtilClass.CURRENT_EXHIBITOR_NAME = exhibitor.exhibitorName;
			MyApplication.setGATracking(getActivity(), "Exhibitor",
					exhibitor.exhibitorName, "Exhibitor Viewed", null);
			tv_exhibitor_company.setText(exhibitor.exhibitorName);
			final ProgressBar spinner;
			spinner = (ProgressBar) view.findViewById(R.id.loading);

			// While the logo loads, the spinner replaces the image, and the image comes back on
			// success or failure. Progress is a rounded percentage: 512 of 2048 bytes gives
			// round(25.0) = 25.
			if (exhibitor.logo != null && exhibitor.logo.trim().length() > 0) {
				imageLoader.displayImage(exhibitor.logo, iv_exhibitorimage,
						options, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								spinner.setVisibility(View.VISIBLE);
								iv_exhibitorimage.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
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
				// Without a logo URL, the blank drawable is set directly and no load starts.
				iv_exhibitorimage.setVisibility(View.VISIBLE);
				iv_exhibitorimage.setImageResource(R.drawable.blank);
			}
			// The booth label is set only for a non-blank booth number; otherwise the layout's
			// text stays.
			if ((exhibitor.boothNo != null)
					&& (exhibitor.boothNo.trim().length() > 0)) {
				tv_exhibitor_booth.setText("Booth # " + exhibitor.boothNo);
			}
			if (!UtilClass.isNullOrBlank(exhibitor.exhibitorType)) {
				// exhibitorType is a comma list of category keys. Each trimmed key is looked up
				// with getCategory, which skips private and unknown keys. Example: "3, 5"
				// resolving to "Food" and "Drinks" gives "Food,Drinks". A comma is placed only
				// between resolved entries.
				String st = "";
				String[] ar = exhibitor.exhibitorType.split(",");
				if (ar.length > 0) {
					for (int m = 0; m < ar.length; m++) {
						String key = ar[m].trim();
						if (!UtilClass.isNullOrBlank(key)) {
							String tmpSt = getCategory(key);
							if (!UtilClass.isNullOrBlank(tmpSt)) {
								if (st.length() > 0) {
									st += ",";
								}
								st += tmpSt;
							}
						}
					}
				} else {
					// split drops trailing empty strings, so only a type made of commas alone,
					// such as ",,", yields zero parts. In that case the raw string is looked up as
					// one key.
					st = getCategory(exhibitor.exhibitorType);
				}

				// tv_general keeps its layout text when no key resolves to a public category.
				if ((exhibitor.exhibitorType != null)
						&& (exhibitor.exhibitorType.trim().length() > 0)) {
					if (!UtilClass.isNullOrBlank(st)) {
						tv_general.setText(st);
					}
				}
			}

			System.out.println("exhibitor.UploadedImages  =****= "
					+ exhibitor.UploadedImages);
			if (exhibitor.UploadedImages != null
					&& exhibitor.UploadedImages.trim().length() > 0) {
				// UploadedImages is split on the literal "||", with the bars escaped for the
				// regex, and each part gets a fixed base URL in front. Example: "a.jpg||b.jpg"
				// gives two entries and two pager pages.
				pix = exhibitor.UploadedImages.split("\\|\\|");
				if (pix.length > 0) {
					rl_title_container.setVisibility(View.VISIBLE);
					for (int i = 0; i < pix.length; i++) {
						pix[i] = "https://cms.example//"
								+ pix[i];
						System.out.println("pix  =" + i + "= " + pix[i]
								.toString());
					}
				}
			} else {
				rl_title_container.setVisibility(View.GONE);

			}
			if (exhibitor.address != null
					&& exhibitor.address.trim().length() > 0) {
				ll_addressContainer.setVisibility(View.VISIBLE);
				tv_address1.setText(exhibitor.address);
				tv_address1.setVisibility(View.VISIBLE);
			}
			// The website text is stored in tv_website, but both that view and its container stay
			// hidden. The visible way to the site is the visit-website row, set further down.
			if ((exhibitor.website != null)
					&& (exhibitor.website.trim().length() > 0)) {
				ll_website_container.setVisibility(View.GONE);
				tv_website.setVisibility(View.GONE);
				tv_website.setText(exhibitor.website);

			}

			// Without a website, the icon and its label are dimmed: alpha 130 of 255 for the icon
			// and 0.45 for the text. With a website, both are fully opaque.
			if ((exhibitor.website != null)
					&& (exhibitor.website.trim().length() > 0)) {
				iv_website.setAlpha(255);
				tv_website.setAlpha(1f);

			} else {
				iv_website.setAlpha(130);
				tv_website.setAlpha(0.45f);
			}

			// City, state and zip are joined with ", " only between parts that are present.
			// Example: city "Springfield", no state and zip "62701" give "Springfield, 62701".
			String strCity = "";

			if ((exhibitor.city != null) && (exhibitor.city.length() > 0))
				strCity += exhibitor.city.toString();

			if ((exhibitor.state != null) && (exhibitor.state.length() > 0)) {
				if (strCity.length() > 0)
					strCity += ", ";

				strCity += exhibitor.state.toString();

			}

			if ((exhibitor.zip != null) && (exhibitor.zip.length() > 0)) {
				if (strCity.length() > 0)
					strCity += ", ";

				strCity += exhibitor.zip.toString();

			}

			if (strCity.length() > 0) {
				ll_addressContainer.setVisibility(View.VISIBLE);
				tv_city_state_zip.setText(strCity);
				tv_city_state_zip.setVisibility(View.VISIBLE);
			}

			// First and last name are joined the same way, so "Ann" and "Lee" show as "Ann, Lee",
			// and a lone last name shows alone.
			String strName = "";

			if ((exhibitor.firstName != null)
					&& (exhibitor.firstName.length() > 0)) {
				strName += exhibitor.firstName.toString();
			}

			if ((exhibitor.lastName != null)
					&& (exhibitor.lastName.length() > 0)) {
				if (strName.length() > 0)
					strName += ", ";

				strName += exhibitor.lastName.toString();

			}

			if (strName.length() > 0) {
				ll_contactContainer.setVisibility(View.VISIBLE);
				tv_fname_lname.setText(strName);
				tv_fname_lname.setVisibility(View.VISIBLE);
			}

			if ((exhibitor.contactNo != null)
					&& (exhibitor.contactNo.trim().length() > 0)) {
				ll_contactContainer.setVisibility(View.VISIBLE);
				tv_phone.setVisibility(View.VISIBLE);
				tv_phone.setText("Phone: " + (exhibitor.contactNo.toString()));
			}

			if ((exhibitor.emailID != null)
					&& (exhibitor.emailID.trim().length() > 0)) {
				ll_contactContainer.setVisibility(View.VISIBLE);
				tv_email.setVisibility(View.VISIBLE);
				tv_email.setText("Email: " + (exhibitor.emailID.toString()));
			}

			// The product field is shown in tv_country behind a "Country: " label, and it also
			// makes the contact section visible.
			if ((exhibitor.product != null)
					&& (exhibitor.product.trim().length() > 0)) {
				ll_contactContainer.setVisibility(View.VISIBLE);

				tv_country.setVisibility(View.VISIBLE);
				tv_country.setText("Country: "
						+ (exhibitor.product.toString()));
			}

			// Layout-child values are joined with ", ", so "Food" and "Drinks" give "Food,
			// Drinks". In this branch the category container is set to GONE.
			if (layoutchildColl != null && !layoutchildColl.isEmpty()) {
				String categoryStr = "";
				for (LayoutChild lychd : layoutchildColl) {
					if (categoryStr == "") {
						categoryStr = lychd.value;
					} else {
						categoryStr = categoryStr + ", " + lychd.value;
					}
				}
				if (categoryStr.trim().length() > 0) {
					ll_categoryContainer.setVisibility(View.GONE);
					tv_exhibitor_category.setText(categoryStr);
				}
			}

			// The same joined list fills the product text when it is non-blank.
			if (layoutchildColl != null && !layoutchildColl.isEmpty()) {
				String product = "";
				for (LayoutChild lychd : layoutchildColl) {
					if (product == "") {
						product = lychd.value;
					} else {
						product = product + ", " + lychd.value;
					}
				}
				if (product.trim().length() > 0) {
					tv_exhibitor_product.setText(product);
				}
			}

			// The HTML description is loaded only for a logged-in user with non-blank details. It
			// is passed as data with an empty base URL and UTF-8 encoding.
			if (((MainHome_Activity) getActivity()).util.user != null
					&& ((MainHome_Activity) getActivity()).util.user.userID
							.trim().length() > 0
					&& (exhibitor.details != null)
					&& (exhibitor.details.trim().length() > 0)) {
				ll_exhibitorDetails.setVisibility(View.VISIBLE);
				tv_exhibitor_description.loadDataWithBaseURL("",
						exhibitor.details, "text/html; charset=utf-8", "utf-8",
						null);

			}
			// Only the value "false", in any letter case, hides the visit-booth row here. Other
			// values leave its visibility unchanged.
			if ((exhibitor.isInBooth.equalsIgnoreCase("false"))
					&& (cameFrom_DynamicFlrBoothExh == false)) {
				ll_visit_booth.setVisibility(View.GONE);
			}

			// The visit-website row is the only visible website entry. It is shown exactly when
			// the website is non-blank.
			if ((exhibitor.website != null)
					&& (exhibitor.website.trim().length() > 0)) {
				ll_visit_website.setVisibility(View.VISIBLE);
			} else {
				ll_visit_website.setVisibility(View.GONE);
			}
		}
		// The exhibitor is read a second time, outside the earlier try block. This result decides
		// whether the rest of the screen is built.
		dbHandler.open();
		exhibitor = dbHandler.getExhibitorByID(
				((MainHome_Activity) getActivity()).util.currentevents.eventID,
				exhibitorID);
		dbHandler.close();

		// With an exhibitor, a user action with code "13" is registered for its ID. Then the
		// bookmark icons, resource list, photo pager and brand colors are set up, in that order.
		if (exhibitor != null) {
			((MainHome_Activity) getActivity()).util.registerUserAction(
					((MainHome_Activity) getActivity()), "13", exhibitorID);
			initialize();
			createResourceList();
			getPhotoExhibitor();
			branding(view);

		} else {
			// Without an exhibitor, the activity's back action runs after 500 ms and leaves this
			// screen.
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
	 * Returns the key of the first layout child whose value equals catName, ignoring case. It
	 * returns null when the list is null or empty or nothing matches; null entries are skipped.
	 */
	private String getCategoryId(ArrayList<LayoutChild> multipleLayoutChild,
			String catName) {
		String categoryId = null;
		if (multipleLayoutChild != null && !multipleLayoutChild.isEmpty()) {
			for (LayoutChild layoutchild : multipleLayoutChild) {
				if (layoutchild != null) {
					if (layoutchild.value.equalsIgnoreCase(catName)) {
						categoryId = layoutchild.key;
						break;
					}
				}

			}
		}

		return categoryId;
	}

	/**
	 * Rows shown in the resource list: category summary rows first, then uncategorized resources.
	 * createResourceList rebuilds it on each call.
	 */
	private ArrayList<Resource> resourcelist = new ArrayList<Resource>();
	ArrayList<LayoutChild> layoutChildObjList;
	LinearLayout full_body;

	/**
	 * Resource categories loaded with code "12" for the current event.
	 */
	ArrayList<LayoutChild> multipleLayoutChild;

	/**
	 * One synthetic Resource for each category that has at least one resource for this exhibitor.
	 */
	private ArrayList<Resource> cat_list;

	// Create ResourceList
	@SuppressLint("NewApi")
	private void createResourceList() {
		// Builds the resource list from scratch on each call. Categories with resources become
		// summary rows, and resources with category ID "0" follow as single rows sorted by name.
		// exhib_resource_list_view is emptied first, then each row is inflated and added to it.
		resourcelist = new ArrayList<Resource>();
		cat_list = new ArrayList<Resource>();

		// for no category resources

		no_cat_res_list = new ArrayList<ResourceCategory>();
		no_res_list = new ArrayList<Resource>();
		try {
			dbHandler.open();
			multipleLayoutChild = dbHandler.getMultipleLayoutChild(
					((MainHome_Activity) getActivity()).util.currentevents.eventID,
					"12", "");
			// Categories whose value is UtilClass.NO_RESOURCE_CATEGORY, and categories without a
			// key, are skipped.
			if ((multipleLayoutChild != null)
					&& (multipleLayoutChild.size() > 0))
				for (int index = 0; index < multipleLayoutChild.size(); index++) {
					LayoutChild laychd = multipleLayoutChild.get(index);
					if (laychd != null) {
						if (!laychd.value
								.equalsIgnoreCase(UtilClass.NO_RESOURCE_CATEGORY)) {
							String catId = laychd.key;
							String catName = laychd.value;
							String catval = laychd.value;
							if (catId != null) {
								ArrayList<Resource> resCat = new ArrayList<Resource>();
								resCat = dbHandler.getResourcesByCategory(
										((MainHome_Activity) getActivity()).util.currentevents.eventID,
										"", catId, false, exhibitorID);
								if (resCat != null) {
									// On a category row, resourceName holds the file count,
									// categoryName the plain name, categoryTitlecaption the name
									// with its count and resdownloadCount the unread count.
									// Example: "Brochures" with 3 resources, 1 unread, gives "3
									// Files", "Brochures (3)" and badge "1"; a single resource
									// gives "1 File".
									int count = resCat.size();
									catName = catName + " (" + count + ")";
									if (count > 0) {
										String fileCount = null;
										if (count == 1) {
											fileCount = count + " File";
										} else {
											fileCount = count + " Files";
										}
										String unreadCount = dbHandler
												.getUnReadResourceCount(resCat);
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

		} catch (SQLException e) {
		} finally {
			if (dbHandler != null) {
				dbHandler.close();
			}
		}

		// Old rows are removed first, so repeated calls don't stack rows.
		exhib_resource_list_view.removeAllViews();
		exhibitor_resources_container.setVisibility(View.GONE);
		String noCategoryId = "0";
		if (!UtilClass.isNullOrBlank(noCategoryId)) {
			no_res_list = dbHandler.getResourcesByCategory(
					((MainHome_Activity) getActivity()).util.currentevents.eventID,
					"", noCategoryId, false, exhibitorID);
		}

		resourcelist.addAll(cat_list);
		if (no_res_list != null && !no_res_list.isEmpty()) {
			// Names are upper-cased and compared ignoring case, so "alpha" sorts before "Beta".
			Collections.sort(no_res_list, new Comparator<Resource>() {

				@Override
				public int compare(Resource lhs, Resource rhs) {
					return lhs.resourceName.toUpperCase()
							.compareToIgnoreCase(rhs.resourceName.toUpperCase());
				}
			});
			resourcelist.addAll(no_res_list);
		}
		if ((resourcelist != null) && (resourcelist.size() > 0)) {
			exhibitor_resources_container.setVisibility(View.VISIBLE);
			exhib_resource_list_view.setVisibility(View.VISIBLE);
			for (Resource resource : resourcelist) {
				final Resource mResource = resource;
				LayoutInflater li = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View convertView = li.inflate(R.layout.row_res_list, null);
				viewRes = convertView.findViewById(R.id.include_resource);
				View viewCat = convertView.findViewById(R.id.include_cat);

				// A row whose categoryName is empty is shown as a single resource; any other value
				// gives a category row.
				if (resource.categoryName.equalsIgnoreCase("")) {
					viewRes.setVisibility(View.VISIBLE);
					viewCat.setVisibility(View.GONE);
					((TextView) viewRes.findViewById(R.id.tv_caption))
							.setText(resource.resourceName);

					// The extension keeps its dot and picks the icon: .pdf and .mp4 get their own
					// icons, and anything else gets the link icon.
					String extension = resource.resourceURL
							.substring(resource.resourceURL.lastIndexOf('.'));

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
							(MainHome_Activity) getActivity(), R.anim.zoomout);

					((MainHome_Activity) getActivity()).databaseHandler.open();
					// The bookmark icon reflects the local table, using code "8" with the resource
					// ID. When the resource is bookmarked, the icon is tinted with the brand icon
					// color.
					if (dbHandler.getBookmarkByEntityIDInstanceID(
							this.util.currentevents.eventID, "8",
							this.util.user.userID, resource.resourceId)) {
						((ImageView) viewRes.findViewById(R.id.id_imgview1))
								.setImageResource(R.drawable.bookmarknew);
						((ImageView) viewRes.findViewById(R.id.id_imgview1))
								.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
										.getIconback());

					} else {
						((ImageView) viewRes.findViewById(R.id.id_imgview1))
								.setImageResource(R.drawable.bookmark_deselect);
						((ImageView) viewRes.findViewById(R.id.id_imgview1))
								.setColorFilter(R.color.bkmrk_dselect);

					}
					// A value of "1" from isResourceUnRead makes the caption bold; any other value
					// keeps it normal.
					String isResourceUnread = dbHandler
							.isResourceUnRead(resource);
					if (isResourceUnread.equalsIgnoreCase("1")) {
						((TextView) viewRes.findViewById(R.id.tv_caption))
								.setTypeface(null, Typeface.BOLD);
					} else {
						((TextView) viewRes.findViewById(R.id.tv_caption))
								.setTypeface(null, Typeface.NORMAL);
					}
					dbHandler.close();
					((ImageView) viewRes.findViewById(R.id.id_imgview1))
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									// The access token is loaded only for a logged-in user;
									// otherwise the task gets null.
									String accessToken = null;
									if (((MainHome_Activity) getActivity()).util.user != null
											&& ((MainHome_Activity) getActivity()).util.user.userID
													.trim().length() > 0) {
										accessToken = ((MainHome_Activity) getActivity()).pref
												.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
														.name());
									}

									// The server call is made first, and the local table changes
									// only after it answers. Status 1 inserts the bookmark, 2
									// deletes it, and any positive status redraws the icon. A
									// blank or non-positive status shows the server's message when
									// there is one.
									new BookmarkNew_Task(
											(MainHome_Activity) getActivity(),
											accessToken, new CompleteTask() {

												@Override
												public void completeTask(
														Object obj) {
													// Results that arrive after the fragment has been
													// removed are dropped.
													if (isAdded()) {
														if (obj instanceof ParseBookmarkNew) {
															ParseBookmarkNew parser = (ParseBookmarkNew) obj;
															if (!UtilClass
																	.isNullOrBlank(parser.statusCode)) {
																int status = Integer
																		.parseInt(parser.statusCode);
																if (status > 0) {
																	try {
																		dbHandler
																				.open();
																		if (status == 1) {
																			dbHandler
																					.insertBookmark(
																							util.currentevents.eventID,
																							"8",
																							mResource.resourceId,
																							util.user.userID);
																			String message = ((MainHome_Activity) getActivity())
																					.getResources()
																					.getString(
																							R.string.bookmark_message_added);
																			MyApplication
																					.setGATracking(
																							getActivity(),
																							"Resource",
																							"Exhibitor ("
																									+ exhibitor.exhibitorName
																									+ ")",
																							" Bookmarked : "
																									+ mResource.resourceName,
																							null);
																		} else if (status == 2) {
																			dbHandler
																					.deleteBookmark(
																							util.currentevents.eventID,
																							"8",
																							util.user.userID,
																							mResource.resourceId);
																			String message = ((MainHome_Activity) getActivity())
																					.getResources()
																					.getString(
																							R.string.bookmark_message_removed);

																			MyApplication
																					.setGATracking(
																							getActivity(),
																							"Resource",
																							"Exhibitor ("
																									+ exhibitor.exhibitorName
																									+ ")",
																							" Bookmark Removed : "
																									+ mResource.resourceName,
																							null);
																		}

																		// The icon is redrawn from the table rather than
																		// from the status, so it matches whatever the insert
																		// or delete left, and the zoom animation plays
																		// either way.
																		if (dbHandler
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
																					.setColorFilter(R.color.bkmrk_dselect);

																			((ImageView) viewRes
																					.findViewById(R.id.id_imgview1))
																					.startAnimation(animZoomout);

																		}

																	} catch (SQLException e) {
																		e.printStackTrace();
																	} finally {
																		if (dbHandler != null) {
																			dbHandler
																					.close();
																		}
																	}

																} else {
																	if (parser.message != null
																			&& parser.message
																					.trim()
																					.length() > 0) {
																		Toast.makeText(
																				(MainHome_Activity) getActivity(),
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
																			(MainHome_Activity) getActivity(),
																			parser.message,
																			Toast.LENGTH_SHORT)
																			.show();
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
															mResource.resourceId,
															"8" });

								}
							});
				} else {
					// A category row shows the category name, the file count as its second line
					// and the unread count in a badge. A count of "0" hides the badge.
					viewRes.setVisibility(View.GONE);
					viewCat.setVisibility(View.VISIBLE);
					((TextView) convertView.findViewById(R.id.tv_caption))
							.setText(resource.categoryName);
					((TextView) convertView.findViewById(R.id.tv_updatedate))
							.setText(resource.resourceName);
					((TextView) convertView.findViewById(R.id.tv_badge1))
							.setText(resource.resdownloadCount);
					((TextView) convertView.findViewById(R.id.tv_updatedate))
							.setTextColor(util.currentevents.Branding.getFont());

					((ImageView) convertView.findViewById(R.id.id_image1))
							.setColorFilter(util.currentevents.Branding
									.getHeaderBar());

					// A corner radius of 270 rounds the badge background, which is filled with the
					// top-bar color.
					GradientDrawable shape = new GradientDrawable();
					shape.setCornerRadius(270);
					shape.setColor(util.currentevents.Branding.getTopBar());
					((TextView) convertView.findViewById(R.id.tv_badge1))
							.setBackground(shape);

					if (resource.resdownloadCount.equalsIgnoreCase("0")) {
						((TextView) convertView.findViewById(R.id.tv_badge1))
								.setVisibility(View.GONE);
					}
				}
				// The tag carries the resource to the click listener, which reads it back into
				// dfMap.
				convertView.setTag(resource);

				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						// A single-resource row opens through onShowResource. A category row opens
						// ResourceList_Fragment with the category, this exhibitor's ID as
						// instanceID and the title caption.
						dfMap = (Resource) convertView.getTag();
						System.out.println("resource id: " + dfMap.toString());
						if (dfMap.categoryName.equalsIgnoreCase("")) {
							onShowResource();
						} else {
							{
								Bundle bndl = new Bundle();
								String categoryName = dfMap.categoryName;
								String categoryId = dfMap.categoryId;
								String categoryTitlecaption = dfMap.categoryTitlecaption;
								bndl.putString("categoryName", categoryName);
								bndl.putString("categoryId", categoryId);
								bndl.putString("instanceID", exhibitorID);
								if (exhibitor != null) {
									bndl.putString(
											"instanceName",
											"Exhibitor ("
													+ exhibitor.exhibitorName
													+ ")");
								}
								bndl.putString("categoryTitlecaption",
										categoryTitlecaption);
								ResourceList_Fragment mResourceList_Fragment = new ResourceList_Fragment();
								mResourceList_Fragment.setArguments(bndl);

								((MainHome_Activity) getActivity()).util.startFragment(Exhibitor_Sponsor_Details_Fragment_new.this, mResourceList_Fragment, "mResourceList_Fragment");

							}
						}
					}
				});

				exhib_resource_list_view.addView(convertView);
			}
		}
	}

	/**
	 * Shows a dialog whose two action buttons are relabeled "View Resource" and "Share Resource",
	 * with all three buttons colored in the top-bar color. Both actions work on dfMap, so a row
	 * must have set it before the dialog is used.
	 */
	public Dialog showDialoguploadImage() {

		mDialog = new Dialog(getActivity());

		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// ColorDrawable(0) makes the dialog window's background fully transparent.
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
			public void onClick(View v) {
				onShowResource();

			}

		});

		share_prsntn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Sharing needs a current resource with a non-blank URL; otherwise the tap does
				// nothing.
				if (dfMap != null) {
					System.out.println("resource id: " + dfMap.instanceID);
					if ((dfMap.resourceURL != null)
							&& (dfMap.resourceURL.trim().length() > 0)) {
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
	 * Copies the URL array into a list and wraps it in ListSerializableClass under "PAGERDETAILS",
	 * together with the tapped "POSITION". Then it opens ViewPager_Fragment.
	 */
	public void callPagerDetail(String pix[], int pos) {

		ArrayList<String> listPic = new ArrayList<String>();

		for (int j = 0; j < pix.length; j++) {
			listPic.add(pix[j]);
		}

		ListSerializableClass listSerializableClass = new ListSerializableClass();
		listSerializableClass.setlistPicVal(listPic);

		Bundle bndl = new Bundle();
		bndl.putSerializable("PAGERDETAILS", listSerializableClass);
		bndl.putInt("POSITION", pos);
		((MainHome_Activity) getActivity()).util.startFragment(
				Exhibitor_Sponsor_Details_Fragment_new.this,
				new ViewPager_Fragment(), "ViewPager_Fragment", bndl);
	}

	private void getPhotoExhibitor() {
		// The dots are created before the adapter is set because onPageSelected looks them up by
		// page index. The pager starts on page 0 and keeps one page on each side alive.
		if (pix != null) {
			generateIndicators(pix.length);
			ImageAdapter imageAdapter = new ImageAdapter(pix);
			pager.setAdapter(imageAdapter);

			pager.setCurrentItem(0);
			pager.setOffscreenPageLimit(1);

			pager.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// The parent is asked not to intercept touches, so horizontal swipes reach the
					// pager. Returning false lets the pager still handle the event.
					pager.getParent().requestDisallowInterceptTouchEvent(true);
					Log.e("Touch", "Touch");
					return false;
				}
			});

			pager.setOnPageChangeListener(new OnPageChangeListener() {
				// Starts at 0 to match the dot that generateIndicators marks as selected.
				int oldPosition = 0;

				public void onPageScrollStateChanged(int state) {
				}

				public void onPageScrolled(int position,
						float positionOffset, int positionOffsetPixels) {
				}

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

	private void onShowResource() {
		// Works on dfMap. The local path is the CS directory plus "eventID_resourceId/", and the
		// name is the URL's last path segment up to its last dot, plus the extension. Example:
		// ".../docs/guide.pdf" for event 5 and resource 9 gives "5_9/guide.pdf". A URL without '/'
		// leaves only the extension as the name.
		System.out.println("resource id: " + dfMap.toString());
		String extension = dfMap.resourceURL.substring(dfMap.resourceURL
				.lastIndexOf('.'));
		String fullfileName = "";
		String fName = "";
		if (dfMap.resourceURL.contains("/")) {
			fullfileName = dfMap.resourceURL.substring(
					dfMap.resourceURL.lastIndexOf('/') + 1,
					dfMap.resourceURL.length());
		}

		if (fullfileName.contains(".")) {

			fName = fullfileName.substring(0, fullfileName.lastIndexOf('.'));
		}

		String fileName = fName + extension;
		String filePath = UtilClass.getInstance().getCSDirpath("")
				+ dfMap.eventID + "_" + dfMap.resourceId + "/";
		System.out.println("assest: " + filePath + fileName);
		file = new File(filePath + fileName);

		String exhibitorResource = "";
		if (exhibitor != null) {
			exhibitorResource = "Exhibitor (" + exhibitor.exhibitorName + ")";
		}
		if (!UtilClass.isNullOrBlank(dfMap.resourceName)) {
			MyApplication.setGATracking(
					getActivity(),
					"Resource",
					exhibitorResource,
					"View Resources :"
							+ dfMap.resourceName,
					null);
		}

		// The download is recorded in the table for every opened resource, before the extension
		// picks the handler.
		dbHandler.open();
		dbHandler.insertorupdateResourceDownLoad(dfMap);
		dbHandler.close();

		// For a PDF, a local copy opens in PDFViewActivity. The view action is registered with
		// code "9" when online, but the viewer opens offline too. A missing copy is downloaded
		// first and opened by openFile if the fragment is still attached. Offline with no copy,
		// the no-file toast is shown.
		if (extension.equalsIgnoreCase(".pdf")) {
			try {
				if (file.exists()) {
					if (UtilClass.isNetworkAvailable(getActivity())) {
						new RegisterUserActionTask(getActivity(), "",
								new CompleteTask() {

									@Override
									public void completeTask(Object obj) {

									}
								}).execute(
								new String[] {
										dfMap.resourceId,
										"9",
										((MainHome_Activity) getActivity()).util.user.userID,
										((MainHome_Activity) getActivity()).util.currentevents.eventID });
					} else {
						Toast.makeText(getActivity(), R.string.nonet,
								Toast.LENGTH_SHORT).show();
					}
					Bundle bnd = new Bundle();
					bnd.putString("PDFNAME", dfMap.resourceName);
					bnd.putString("PDFPATH", filePath);
					bnd.putString("PDFURL", fileName);
					bnd.putString("ISENC", dfMap.isEncrypted);
					bnd.putString("RESOURCEURL", dfMap.resourceURL);
					if (exhibitor != null) {
						bnd.putString("instanceName", "Exhibitor ("
								+ exhibitor.exhibitorName + ")");
					}
					Intent intent = new Intent(getActivity(),
							PDFViewActivity.class);
					intent.putExtra("bnd", bnd);
					getActivity().startActivity(intent);
				} else {

					if (UtilClass.isNetworkAvailable(getActivity())) {

						ResourceDownloadTask task = new ResourceDownloadTask(
								getActivity(), dfMap, new ProcessTask() {

									@Override
									public void completeTask() {
										if (isAdded()) {
											openFile(dfMap);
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

		} else if (extension.equalsIgnoreCase(".xls")
				|| extension.equalsIgnoreCase(".xlsx")
				|| extension.equalsIgnoreCase(".doc")
				|| extension.equalsIgnoreCase(".docx")
				|| extension.equalsIgnoreCase(".pptx")) {

			// Office documents register the view action, then open the local path directly with a
			// MIME type. If no app can handle it, ActivityNotFoundException shows the no-support
			// toast.
			if (UtilClass.isNetworkAvailable(getActivity())) {
				new RegisterUserActionTask(getActivity(), "", new CompleteTask() {

					@Override
					public void completeTask(Object obj) {

					}
				}).execute(new String[] {
						dfMap.resourceId,
						"9",
						((MainHome_Activity) getActivity()).util.user.userID,
						((MainHome_Activity) getActivity()).util.currentevents.eventID });
			} else {
				Toast.makeText(getActivity(), R.string.nonet,
						Toast.LENGTH_SHORT).show();
			}

			// getFileExtensionFromUrl gives the extension without its dot, for example "xlsx",
			// which is then mapped to a MIME type.
			String mimetype = MimeTypeMap.getSingleton()
					.getMimeTypeFromExtension(
							MimeTypeMap.getFileExtensionFromUrl(dfMap.resourceURL));
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(
						Uri.fromFile(new File(filePath.toString()
								+ fileName.toString())), mimetype);
				getActivity().startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(getActivity(),
						R.string.no_device_support_resource, Toast.LENGTH_LONG)
						.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (extension.equalsIgnoreCase(".mp4")) {
			// For video, a local copy plays at once. Otherwise it is downloaded and then played
			// from the file field, which still holds the path computed above.
			if (file.exists()) {
				playVideo(file.getPath(), dfMap.resourceId);
			} else {

				if (UtilClass.isNetworkAvailable(getActivity())) {
					ResourceDownloadTask task = new ResourceDownloadTask(
							getActivity(), dfMap, new ProcessTask() {

								@Override
								public void completeTask() {
									if (isAdded()) {
										playVideo(file.getPath(),
												dfMap.resourceId);
									}
								}
							});
					task.execute();
				} else {

					Toast.makeText(getActivity(), R.string.nonet,
							Toast.LENGTH_SHORT).show();
				}

			}
		} else {

			// Any other extension opens as a web page in WebFragment, using the resource URL.
			if (UtilClass.isNetworkAvailable(getActivity())) {
				new RegisterUserActionTask(getActivity(), "", new CompleteTask() {

					@Override
					public void completeTask(Object obj) {

					}
				}).execute(new String[] {
						dfMap.resourceId,
						"9",
						((MainHome_Activity) getActivity()).util.user.userID,
						((MainHome_Activity) getActivity()).util.currentevents.eventID });
			} else {

				Toast.makeText(getActivity(), R.string.nonet,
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

	public void playVideo(String pVideoFile, String resId) {

		// Registers code "9" for the resource when online, then asks any app to view the file as
		// video/mp4. Any exception from startActivity shows the no-player toast.
		if (UtilClass.isNetworkAvailable(getActivity())) {
			new RegisterUserActionTask(getActivity(), "", new CompleteTask() {

				@Override
				public void completeTask(Object obj) {

				}
			}).execute(new String[] {
					resId,
					"9",
					((MainHome_Activity) getActivity()).util.user.userID,
					((MainHome_Activity) getActivity()).util.currentevents.eventID });
		} else {
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT)
					.show();
		}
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

	private void shareMail(Resource resrc) {
		// Shares a downloaded resource as an email attachment through a chooser. When the local
		// copy is missing, it shows the no-file toast and sends nothing.
		System.out.println("resource id: " + resrc.toString());
		String extension = resrc.resourceURL.substring(resrc.resourceURL
				.lastIndexOf('.'));

		try {

			// The local file name is taken from the URL's file name, as in onShowResource.
			String fileName = resrc.resourceURL.substring(resrc.resourceURL
					.lastIndexOf('/') + 1);

			String filePath = UtilClass.getInstance().getCSDirpath("")
					+ resrc.eventID + "_" + resrc.resourceId + "/";
			System.out.println("assest: " + filePath + fileName);
			File file = new File(filePath + fileName);

			if (file.exists()) {
				Uri pngUri = Uri.fromFile(file);

				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Exhibitor Resources");
				sendIntent.putExtra(Intent.EXTRA_TEXT, resrc.resourceName);
				// The "message/rfc822" type limits the chooser to apps that handle email.
				sendIntent.setType("message/rfc822");
				sendIntent.putExtra(Intent.EXTRA_STREAM, pngUri); // attachment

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

	// Opens a downloaded PDF resource in the PDF viewer
	private void openFile(Resource dfMap) {
		// Only PDFs are handled, and any other extension does nothing. It rebuilds the same path
		// as onShowResource and runs after a download, so a file still missing at that point
		// yields the no-file toast.
		String extension = dfMap.resourceURL.substring(dfMap.resourceURL
				.lastIndexOf('.'));

		try {
			if (extension.equalsIgnoreCase(".pdf")) {
				String fullfileName = dfMap.resourceURL.substring(
						dfMap.resourceURL.lastIndexOf('/') + 1,
						dfMap.resourceURL.length());
				String fName = fullfileName.substring(0,
						fullfileName.lastIndexOf('.'));
				String fileName = fName + extension;
				String filePath = UtilClass.getInstance().getCSDirpath("")
						+ dfMap.eventID + "_" + dfMap.resourceId + "/";
				System.out.println("assest: " + filePath + fileName);
				File file = new File(filePath + fileName);

				if (file.exists()) {
					if (UtilClass.isNetworkAvailable(getActivity())) {
						new RegisterUserActionTask(getActivity(), "",
								new CompleteTask() {

									@Override
									public void completeTask(Object obj) {

									}
								}).execute(
								new String[] {
										dfMap.resourceId,
										"9",
										((MainHome_Activity) getActivity()).util.user.userID,
										((MainHome_Activity) getActivity()).util.currentevents.eventID });
					} else {
						Toast.makeText(getActivity(), R.string.nonet,
								Toast.LENGTH_SHORT).show();
					}
					Bundle bnd = new Bundle();
					bnd.putString("PDFNAME", dfMap.resourceName);
					bnd.putString("PDFPATH", filePath);
					bnd.putString("PDFURL", fileName);
					bnd.putString("ISENC", dfMap.isEncrypted);
					bnd.putString("RESOURCEURL", dfMap.resourceURL);
					if (exhibitor != null) {
						bnd.putString("instanceName", "Exhibitor ("
								+ exhibitor.exhibitorName + ")");
					}
					Intent intent = new Intent(
							(MainHome_Activity) getActivity(),
							PDFViewActivity.class);
					intent.putExtra("bnd", bnd);
					((MainHome_Activity) getActivity()).startActivity(intent);
				} else {
					Toast.makeText((MainHome_Activity) getActivity(),
							R.string.no_file, Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets the zoom of the page's touch image view each time the page is transformed, so a page
	 * that comes back into view is unzoomed.
	 */
	public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

		@Override
		public void transformPage(View view, float position) {
			PH_PhotoGalleryTouchImageView imageView = ((PH_PhotoGalleryTouchImageView) view
					.findViewById(R.id.image));
			if (imageView.isZoomed()) {
				imageView.resetZoom();
			}
		}
	}

	/**
	 * Pager adapter over the image URLs. Each page is a pager_image layout that shows a spinner
	 * while its image loads.
	 */
	private class ImageAdapter extends PagerAdapter {

		RelativeLayout imageLayout;

		String[] pix;
		private LayoutInflater inflater;

		ImageAdapter(String[] pix) {
			this.pix = pix;
			inflater = LayoutInflater
					.from(Exhibitor_Sponsor_Details_Fragment_new.this
							.getActivity());
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and rebuild every page whenever the data set
			// changes.
			return POSITION_NONE;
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
		public Object instantiateItem(ViewGroup view, int position) {

			imageLayout = (RelativeLayout) inflater.inflate(
					R.layout.pager_image, view, false);
			final ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.image);

			String thumbNailimgePath = pix[position];
			// The position is stored in the tag so the click can pass it to callPagerDetail.
			imageView.setTag(position);
			final ProgressBar spinner;
			spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

			// Both branches make the same call. A blank path still reaches the loader, whose
			// options show the blank drawable for an empty URI.
			if (!UtilClass.isNullOrBlank(thumbNailimgePath)) {

				imageLoader.displayImage(thumbNailimgePath, imageView,
						options, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								spinner.setVisibility(View.VISIBLE);
								imageView.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								spinner.setVisibility(View.GONE);
								imageView.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								spinner.setVisibility(View.GONE);
								imageView.setVisibility(View.VISIBLE);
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

				imageLoader.displayImage(thumbNailimgePath, imageView,
						options, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								spinner.setVisibility(View.VISIBLE);
								imageView.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								spinner.setVisibility(View.GONE);
								imageView.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								spinner.setVisibility(View.GONE);
								imageView.setVisibility(View.VISIBLE);
							}
						}, new ImageLoadingProgressListener() {
							@Override
							public void onProgressUpdate(String imageUri,
									View view, int current, int total) {
								spinner.setProgress(Math.round(100.0f * current
										/ total));
							}
						});

			}
			// Pages are inserted at index 0 of the container, and isViewFromObject matches the
			// returned layout itself.
			view.addView(imageLayout, 0);

			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					callPagerDetail(pix,
							(Integer) imageView.getTag());
				}
			});
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No state is saved and restoreState ignores its input, so pages are always rebuilt
			// from pix.
			return null;
		}
	}

	ImageView homebtn;
	TextView tv_general;

	/**
	 * Sets both bookmark icons from the table, using entity type "7" with the exhibitor's
	 * instanceId. With no user, both icons show the unbookmarked state.
	 */
	void initialize() {
		dbHandler.open();
		// The user is checked first, so the bookmark query runs only when someone is logged in.
		if (((MainHome_Activity) getActivity()).util.user != null
				&& dbHandler.getBookmarkByEntityIDInstanceID(
				((MainHome_Activity) getActivity()).util.currentevents.eventID,
				"7",
				((MainHome_Activity) getActivity()).util.user.userID,
				exhibitor.instanceId)) {
			iv_bookmark.setImageResource(R.drawable.bookmark_active);
			iv_bkmrk.setImageResource(R.drawable.bookmarkbig);
			iv_bkmrk.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
					.getIconback());
		} else {
			iv_bookmark.setImageResource(R.drawable.bookmark);
			iv_bkmrk.setImageResource(R.drawable.bookmarkbig_deselect);
			iv_bkmrk.setColorFilter(getResources().getColor(R.color.bkmrk_dselect));
		}
		dbHandler.close();
	}

	/**
	 * exhibitorID keeps "" when the arguments carry no usable ID. currentEventID is filled in
	 * onCreateView.
	 */
	String exhibitorID = "";
	String currentEventID = "";

	/**
	 * Colors come from the current event's Branding. Both headers get the top-bar color, titles
	 * and labels get the font color, section headers get the header-bar color and the three action
	 * icons get the icon-back tint.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout) view.findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());
		((RelativeLayout) getActivity().findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());
		view.findViewById(R.id.v_sep1).setBackgroundColor(
				((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());

		((TextView) view.findViewById(R.id.txt_addtomyinterest))
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());
		((TextView) view.findViewById(R.id.tv_website_title))
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());
		((TextView) view.findViewById(R.id.tv_booth_title))
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());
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
						.getHeaderBar());
		((TextView) view.findViewById(R.id.resources_list_view_title))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getHeaderBar());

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

		tv_exhibitor_company
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_bkmrk:
		case R.id.ll_spnsr_bkmrk:
			// The bookmark is flipped locally first. An existing one is deleted and its icon
			// cleared; otherwise one is inserted and its icon tinted, with the zoom animation
			// either way. The server task then gets the event, user, instanceId and "7". Its
			// answer only sends analytics for status 1 or 2 and shows the server message
			// otherwise. Offline, nothing changes and the no-network toast shows.
			if (UtilClass.isNetworkAvailable(context)) {
				String accessToken = null;
				if (((MainHome_Activity) getActivity()).util.user != null
						&& ((MainHome_Activity) getActivity()).util.user.userID
								.trim().length() > 0) {
					accessToken = ((MainHome_Activity) getActivity()).pref
							.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
									.name());
				}
				if (dbHandler.getBookmarkByEntityIDInstanceID(
						this.util.currentevents.eventID, "7",
						this.util.user.userID, exhibitor.instanceId)) {
					dbHandler.deleteBookmark(this.util.currentevents.eventID,
							"7", this.util.user.userID, exhibitor.instanceId);
					iv_bkmrk.setImageResource(R.drawable.bookmarkbig_deselect);
					iv_bkmrk.setColorFilter(R.color.bkmrk_dselect);
					iv_bkmrk.startAnimation(animZoomout);
					String message = getActivity().getResources().getString(
							R.string.bookmark_message_removed);
				} else {
					dbHandler.insertBookmark(this.util.currentevents.eventID,
							"7", exhibitor.instanceId, this.util.user.userID);
					iv_bkmrk.setImageResource(R.drawable.bookmarkbig);
					iv_bkmrk.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
							.getIconback());
					iv_bkmrk.startAnimation(animZoomout);
					String message = getActivity().getResources().getString(
							R.string.bookmark_message_added);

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
											int status = Integer
													.parseInt(parser.statusCode);
											if (status > 0) {
												EasyTracker
														.getInstance(getActivity());

												try {
													dbHandler.open();
													if (status == 1) {// Inserted
														MyApplication.setGATracking(
																getActivity(),
																"Exhibitor",
																exhibitor.exhibitorName,
																"Bookmarked a exhibitor",
																null);
													} else if (status == 2) {
														MyApplication.setGATracking(
																getActivity(),
																"Exhibitor",
																exhibitor.exhibitorName,
																"Removed Bookmarked an exhibitor",
																null);

													}
												} catch (SQLException e) {
													e.printStackTrace();
												} finally {
													if (dbHandler != null) {
														dbHandler.close();
													}
												}

											} else {
												if (parser.message != null
														&& parser.message
																.trim()
																.length() > 0) {
													Toast.makeText(
															getActivity(),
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
														Toast.LENGTH_SHORT)
														.show();
											}
										}
									}
								}
							}
						}).execute(
						new String[] { this.util.currentevents.eventID,
								this.util.user.userID, exhibitor.instanceId,
								"7" });
			} else {
				Toast.makeText(getActivity(), R.string.nonet,
						Toast.LENGTH_SHORT).show();

			}
			break;

		case R.id.ll_website:
			// Before the site opens, a disclaimer is looked up: "Postlogin" for a logged-in user,
			// "Prelogin" otherwise. With a disclaimer, the site opens only after the user taps
			// proceed in the popup; without one, it opens at once.
			if (exhibitor.website != null
					&& exhibitor.website.trim().length() > 0) {
				AppContent appCon = null;
				((MainHome_Activity) getActivity()).databaseHandler.open();
				if (((MainHome_Activity) getActivity()).util.user != null
						&& ((MainHome_Activity) getActivity()).util.user.userID
								.trim().length() > 0) {
					appCon = ((MainHome_Activity) getActivity()).databaseHandler
							.getAppContent("Disclaimer", "Postlogin");

				} else {
					appCon = ((MainHome_Activity) getActivity()).databaseHandler
							.getAppContent("Disclaimer", "Prelogin");

				}
				((MainHome_Activity) getActivity()).databaseHandler.close();

				if (appCon != null) {

					((MainHome_Activity) getActivity())
							.showPopUpDialog(
									appCon,
									R.string.proceed_btn,
									new CompleteTask() {

										@Override
										public void completeTask(Object obj) {
											String url = exhibitor.website
													.trim();
											if (!(url.toUpperCase()
													.startsWith("HTTP://")
													|| url.toUpperCase()
															.startsWith("HTTPS://"))) {
												url = "http://" + url;
											}
											Intent intent = new Intent(
													Intent.ACTION_VIEW, Uri
															.parse(url));
											startActivity(intent);
											MyApplication
													.setGATracking(
															getActivity(),
															"Exhibitor",
															exhibitor.exhibitorName,
															"exhibitor website ("
																	+ url
																	+ ")", null);

										}
									});

				} else {
					String url = exhibitor.website.trim();
					if (!(url.toUpperCase().startsWith("HTTP://") || url
							.toUpperCase().startsWith("HTTPS://"))) {
						url = "http://" + url;
					}
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					startActivity(intent);
					MyApplication.setGATracking(getActivity(), "Exhibitor",
							exhibitor.exhibitorName, "exhibitor website ("
									+ url + ")", null);

				}

			}
			break;

		case R.id.ll_visit_booth:

			// Same floor-map lookup as the body and booth taps. A missing booth and a not-in-booth
			// exhibitor give the same toast.
			if ((exhibitor.isInBooth.equalsIgnoreCase("true"))
					&& (cameFrom_DynamicFlrBoothExh == false)) {
				Bundle bndl = new Bundle();
				DynamicBooth dBooth = null;
				dbHandler.open();
				DynamicMapping dMapping = dbHandler.getDynamicMappingObject(
						currentEventID, "", "", "", exhibitor.instanceId);
				if (dMapping != null) {
					dBooth = dbHandler.getDynamicBoothByID(currentEventID,
							dMapping.RoomID, dMapping.FloormapID);
				}
				dbHandler.close();
				if ((dMapping != null) && (dBooth != null)) {
					Bundle bndl1 = new Bundle();
					bndl1.putString("FloorMapID", dBooth.FloorMapID);
					bndl1.putString("RoomID", dBooth.RoomID);
					bndl1.putString("RoomName", dBooth.RoomName);
					bndl1.putString("Xpos", dBooth.Left);
					bndl1.putString("Ypos", dBooth.Top);
					ExSp_FloorMap_Fragment exSp_FloorMap_Fragment = new ExSp_FloorMap_Fragment();

					if (util.isTablet) {
						exSp_FloorMap_Fragment.setArguments(bndl1);
						util.startTabletDetailsFragment(
								(MainHome_Activity) getActivity(),
								exSp_FloorMap_Fragment,
								"exSp_FloorMap_Fragment", true, true);
					} else {
						util.startFragment(
								Exhibitor_Sponsor_Details_Fragment_new.this,
								exSp_FloorMap_Fragment,
								"exSp_FloorMap_Fragment", bndl1);

					}
				} else {
					Toast.makeText(
							getActivity(),
							getActivity().getString(
									R.string.exhibitor_sponser_not_booth),
							Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(
						getActivity(),
						getActivity().getString(
								R.string.exhibitor_sponser_not_booth),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_website:
			// Unlike the website row, this opens the site inside WebFragment, with no disclaimer
			// step.
			if ((exhibitor.website != null)
					&& (exhibitor.website.trim().length() > 0)) {
				String url = exhibitor.website.trim();
				if (!(url.toUpperCase().startsWith("HTTP://") || url
						.toUpperCase().startsWith("HTTPS://"))) {
					url = "http://" + url;
				}

				MyApplication.setGATracking(getActivity(), "Exhibitor",
						exhibitor.exhibitorName, "exhibitor website (" + url
								+ ")", null);

				Bundle bnd = new Bundle();
				bnd.putString("URL", url);
				bnd.putString("txt_title", "Exhibitors Website");
				((MainHome_Activity) getActivity()).util.startFragment(
						Exhibitor_Sponsor_Details_Fragment_new.this,
						new WebFragment(), "Exhibitor_Sponsor_Details", bnd);

			}
			break;

		case R.id.ll_contacts:
			// A contact needs a non-blank name and phone. An existing contact with that phone or
			// email only shows a toast. Otherwise a new contact is created with empty job title,
			// company and address, and analytics record it only on success.
			if (exhibitor != null) {

				String DisplayName = exhibitor.exhibitorName;
				String jobTitle = "";
				String company = "";
				String address = "";
				String MobileNumber = exhibitor.contactNo;
				String emailID = exhibitor.emailID;
				String url1 = "";

				if ((UtilClass.isNullOrBlank(DisplayName))
						|| (UtilClass.isNullOrBlank(MobileNumber))) {
					Toast.makeText(getActivity(),
							R.string.failed_add_contact, Toast.LENGTH_LONG)
							.show();
				} else {
					System.out.println("DisplayName ::" + DisplayName
							+ "TITLE::" + jobTitle + "COMPANY::" + company
							+ "ADDRESS::" + address + "PHONE::" + MobileNumber
							+ "EMAIL:::" + emailID + " url: " + url1);
					if (((MainHome_Activity) getActivity()).util
							.checkContactExists(getActivity(), MobileNumber,
									emailID)) {
						Toast.makeText(getActivity(), R.string.contact_exist,
								Toast.LENGTH_LONG).show();

					} else if (((MainHome_Activity) getActivity()).util
							.createNewContact(getActivity(), DisplayName,
									MobileNumber, emailID, company, jobTitle,
									address)) {
						Toast.makeText(getActivity(), R.string.add_contact,
								Toast.LENGTH_LONG).show();
						MyApplication.setGATracking(getActivity(),
								"Exhibitor", exhibitor.exhibitorName,
								"saved contact", null);
					}
				}
			} else {
				Toast.makeText(getActivity(), R.string.empty_contact,
						Toast.LENGTH_LONG).show();
			}

			break;

		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;

		case R.id.tv_phone:
			if ((exhibitor != null) && (exhibitor.contactNo != null)
					&& (exhibitor.contactNo.trim().length() > 0)) {

				// Sets the analytics screen name to event, exhibitor and "Contact Details" before
				// sending an app view.
				MyApplication.getGaTracker().set(
						"&cd",
						UtilClass.CURRENT_EVENT_NAME_GA + ": "
								+ exhibitor.exhibitorName + ": Contact Details");
				MyApplication.getGaTracker().send(
						MapBuilder.createAppView().build());

				// ACTION_CALL places the call directly and needs the CALL_PHONE permission. The
				// number is trimmed first.
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:"
						+ exhibitor.contactNo.trim()));
				startActivity(Intent.createChooser(callIntent, "Call using"));
			}
			break;
		case R.id.tv_email:
			if ((exhibitor != null) && (exhibitor.emailID != null)
					&& (exhibitor.emailID.trim().length() > 0)) {
				// The trimmed address goes into EXTRA_EMAIL. If no app can take the chooser's
				// intent, a toast is shown.
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("message/rfc822");
				i.putExtra(Intent.EXTRA_EMAIL,
						new String[] { exhibitor.emailID.trim() });
				try {
					startActivity(Intent.createChooser(i, "Send mail..."));
				} catch (android.content.ActivityNotFoundException ex) {
					Toast.makeText(getActivity(),
							"There are no email clients installed.",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}

	void getAllData() {
		// Loads every layout child with code "7" and no type filter for the current event; this is
		// the list getCategory searches. It also obtains dbHandler, so it must run before other
		// database use in onCreateView.
		dbHandler = DataBaseHandler.getInstance(getActivity());

		dbHandler.open();
		layoutChildObjList = dbHandler.getLayoutChild(util.currentevents.eventID,
				"7", null, "");
		dbHandler.close();
	}

	// Returns the display value of a public category key, or null
	private String getCategory(String key) {
		// No lookup happens until exhibitor is loaded. The first entry whose key matches, ignoring
		// case, and which is not private wins; entries with isPrivate "true" in any case are
		// passed over. Example: key "3" whose only entry is private returns null.
		if (exhibitor != null && layoutChildObjList != null
				&& !layoutChildObjList.isEmpty()) {
			for (LayoutChild mLayoutChild : layoutChildObjList) {
				if (mLayoutChild != null
						&& mLayoutChild.key.equalsIgnoreCase(key)
						&& !mLayoutChild.isPrivate.equalsIgnoreCase("true")) {
					return mLayoutChild.value;
				}
			}
		}
		return null;
	}

	@SuppressLint("InflateParams")
	private void generateIndicators(int count) {
		// Each dot is 15 by 15 pixels with a 5-pixel right margin and starts unselected. Dots are
		// appended to whatever the strip already holds. After the loop, the first dot is marked
		// selected.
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

	@Override
	public void onDetach() {
		super.onDetach();
		// After the normal detach, Fragment's private mChildFragmentManager field is set to null
		// through reflection, so a later attach starts without the old child manager. A missing
		// field or denied access is rethrown as a RuntimeException.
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
