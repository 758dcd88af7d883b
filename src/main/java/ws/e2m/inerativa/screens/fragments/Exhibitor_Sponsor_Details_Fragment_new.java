/*
 * Shows the detail screen for one exhibitor, whose ID arrives in the fragment arguments under
 * "EXHIBITORID". onCreateView reads the exhibitor and its layout-child labels through
 * DataBaseHandler, fills the logo, booth, address, contact and description views, then builds the
 * photo pager, the bookmark icons and the list of resource rows. Click handlers route to the floor
 * map, a web page, mail, the dialer, the phone's contacts and the bookmark service. Resource rows
 * open PDFs, office documents, videos or web pages, downloading the file first when it is not yet
 * on disk. State is shared through fields (exhibitor, dbHandler, the clicked resource dfMap, the
 * image array pix), and nearly every method casts getActivity() to MainHome_Activity, so that must
 * be the host.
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
import com.google.analytics.tracking.android.Tracker;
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
import ws.e2m.inerativa.models.AppContent;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.DynamicBooth;
import ws.e2m.inerativa.models.DynamicMapping;
import ws.e2m.inerativa.models.Exhibitor;
import ws.e2m.inerativa.models.LayoutChild;
import ws.e2m.inerativa.models.Resource;
import ws.e2m.inerativa.models.ResourceCategory;
import ws.e2m.inerativa.parser.ParseBookmarkNew;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.PDFViewActivity;
import ws.e2m.inerativa.uielements.PH_PhotoGalleryTouchImageView;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.ListSerializableClass;
import ws.e2m.inerativa.util.UtilClass;

public class Exhibitor_Sponsor_Details_Fragment_new extends Fragment implements
		OnClickListener, ChangeBrand {
	private RelativeLayout rl_title_container;
	/**
	 * Full image addresses built in onCreateView from the exhibitor's "||"-separated
	 * UploadedImages value, each piece prefixed with a fixed base. It stays null when that value
	 * is blank, and getPhotoExhibitor then builds no pager.
	 */
	private String[] pix;
	ViewPager pager;
	RelativeLayout rl_body;
	public Button share_prsntn, view_prsntn, cancel_btn;
	public Dialog mDialog;
	/**
	 * Rows shown in the resource list: cat_list holds one summary Resource per non-empty category,
	 * no_res_list holds resources with no category, and resourcelist is the merged list that
	 * createResourceList renders.
	 */
	private ArrayList<ResourceCategory> no_cat_res_list;
	/**
	 * Created anew in each onCreateView; openMap hands it the address, so openMap can only be used
	 * after the view has been created.
	 */
	ExhibitorLocationFragment mapFragment;
	LinearLayout linearLayout;
	UtilClass util=UtilClass.getInstance();
	public AppPreferences pref;
	TextView txt_topHeading;
	ImageView homebtn;
	Context context;
	private View viewRes;
	private ArrayList<Resource> cat_list;
	private ArrayList<Resource> resourcelist = new ArrayList<Resource>();
	LinearLayout ll_addressContainer, ll_website_container, ll_categoryContainer, ll_contactContainer, ll_productContainer;
	
	DisplayImageOptions options;
	ImageLoader imageLoader;
	
	LinearLayout ll_exhibitorDetails;
	ImageView iv_exhibitorimage;
	WebView tv_exhibitor_description;
	TextView tv_exhibitor_company, tv_fname_lname, tv_exhibitor_booth, tv_exhibitor_category, tv_exhibitor_product, tv_general;
	private ImageView iv_bookmark, iv_bkmrk;
	
	/**
	 * True when the arguments carry "DynamicFlrBoothExh" set to true. It hides the visit-booth
	 * button and stops every booth click handler from opening the floor map.
	 */
	boolean cameFrom_DynamicFlrBoothExh = false;
	/**
	 * Zoom-out animation played on a bookmark icon after its state changes. createResourceList
	 * reloads it for each plain resource row, and the row callbacks use whichever instance the
	 * field holds when they run.
	 */
	private Animation animZoomout;
	
	DataBaseHandler dbHandler;
	/**
	 * Labels loaded by getAllData with layout code "7" and no type filter. getCategory searches
	 * them to turn exhibitor type keys into display names.
	 */
	ArrayList<LayoutChild> layoutChildObjList;
	/**
	 * Resource categories read in createResourceList with layout code "12".
	 */
	ArrayList<LayoutChild> multipleLayoutChild;
	/**
	 * Set in onCreateView from the current event. The booth click handlers read it, so they rely
	 * on onCreateView having finished.
	 */
	String currentEventID = "";
	LinearLayout full_body;
	/**
	 * Stays empty unless the arguments carry a non-empty "EXHIBITORID".
	 */
	String exhibitorID = "";
	/**
	 * Loaded in onCreateView. When it is still null after the second lookup, the screen backs out
	 * after 500 ms instead of building the rest.
	 */
	Exhibitor exhibitor = null;
	
	LinearLayout ll_spnsr_bkmrk, ll_website, ll_contacts, ll_resource, ll_visit_website, ll_visit_booth;
	ImageView iv_website, iv_contacts, iv_icon_resource;
	TextView tv_resource, tv_contacts, tv_website_, txt_addtomyinterest, tv_website, tv_city_state_zip, tv_address1, tv_phone, tv_email, tv_country;
	TextView tv_taplink, tv_webview;
	
	/**
	 * Local path of the resource last opened by onShowResource. The download callbacks capture
	 * their own copy, so a later click that overwrites this field does not change which file a
	 * pending callback opens.
	 */
	File file;
	String imageUrl;
	ImageView iv_icon_addtomyinterest;
	ArrayList<Resource> no_res_list;
	LinearLayout exhibitor_resources_container, exhib_resource_list_view;
	private boolean isFullView = false;
	
	/**
	 * Resource of the most recently clicked row. onShowResource and the share button of
	 * showDialoguploadImage both read it, so it must be set before either runs.
	 */
	Resource dfMap;
	
	ScrollView sv_spk_detailcont;
	
	/**
	 * Builds the display options shared by the logo and the pager: the blank drawable stands in
	 * for empty addresses and failed loads, images are cached in memory and on disk, downsampled
	 * by powers of two and decoded as RGB_565 (2 bytes per pixel), EXIF orientation is applied,
	 * and each image fades in over 300 ms.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.blank).showImageOnFail(R.drawable.blank)
				.cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
		imageLoader = ImageLoader.getInstance();
		// The loader is a process-wide singleton; it is initialised here with the default
		// configuration built from the host activity.
		imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) getActivity()));
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
	}
	
	/**
	 * The right-hand button bar and iv_bookmark belong to the activity and are shared with other
	 * screens, so they are set up on every resume. The menu touch mode is set to 2 here and back
	 * to 1 in onPause.
	 */
	@Override
	public void onResume() {
		super.onResume();
		LinearLayout ll_right_btns = (LinearLayout) getActivity().findViewById(R.id.ll_right_btns);
		
		ll_right_btns.setVisibility(View.VISIBLE);
		// The activity-level bookmark icon stays hidden; this screen shows its own iv_bkmrk in the
		// body instead.
		iv_bookmark.setVisibility(View.GONE);
		((MainHome_Activity) getActivity()).sm.setTouchModeAbove(2);
	}
	
	/**
	 * Hides the shared right-hand bar again so the next screen starts without it.
	 */
	@Override
	public void onStop() {
		super.onStop();
		LinearLayout ll_right_btns = (LinearLayout) getActivity().findViewById(R.id.ll_right_btns);
		ll_right_btns.setVisibility(View.GONE);
		iv_bookmark.setVisibility(View.GONE);
	}
	
	/**
	 * Makes the activity's banner, footer and header visible again and restores menu touch mode 1
	 * as the screen leaves the foreground.
	 */
	@Override
	public void onPause() {
		super.onPause();
		((MainHome_Activity) getActivity()).include_banner.setVisibility(View.VISIBLE);
		((MainHome_Activity) getActivity()).include_footer.setVisibility(View.VISIBLE);
		getActivity().findViewById(R.id.include_header).setVisibility(View.VISIBLE);
		((MainHome_Activity) getActivity()).sm.setTouchModeAbove(1);
	}
	
	/**
	 * Passes the address under "ADDRESS", set both on the fragment itself and in the bundle given
	 * to startFragment. mapFragment is null until onCreateView has run.
	 */
	private void openMap(String address) {
		Bundle args = new Bundle();
		args.putString("ADDRESS", address);
		mapFragment.setArguments(args);
		((MainHome_Activity) getActivity()).util.startFragment(this, mapFragment, "mapFragment", args);
	}
	
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.exhibitor_sponsor_details_fragment_view_new, container, false);
		
		// A fresh map fragment per view, so each openMap call on this view reuses the same
		// instance.
		mapFragment = new ExhibitorLocationFragment();
		
		context = getActivity();
		linearLayout = (LinearLayout) view.findViewById(R.id.countlinear);
		
		// The home button lives in the activity; its click reaches onClick, where it toggles the
		// side menu.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		
		animZoomout = AnimationUtils.loadAnimation((MainHome_Activity) getActivity(), R.anim.zoomout);
		
		pager = (ViewPager) view.findViewById(R.id.pager);
		sv_spk_detailcont = (ScrollView) view.findViewById(R.id.sv_spk_detailcont);
		
		rl_title_container = (RelativeLayout) view.findViewById(R.id.rl_title_container);
		full_body = (LinearLayout) view.findViewById(R.id.full_linear);
		
		txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		// Header caption looked up for details code "7" in the current event. When the lookup is
		// null or blank, the fixed "Exhibitor Info" title is used.
		String detailTitle = ((MainHome_Activity) getActivity()).databaseHandler.getHeaderCaptionforDetails(
				((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(7));
		
		if (!UtilClass.isNullOrBlank(detailTitle)) {
			txt_topHeading.setText(detailTitle);
		}
		else {
			txt_topHeading.setText("Exhibitor Info");
		}
		
		// List caption for code "27" renames the resources section only when it is non-blank;
		// otherwise the layout's own title text stays.
		String listTitleres = ((MainHome_Activity) getActivity()).databaseHandler.getHeaderCaptionforList(
				((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(27));
		
		if (!UtilClass.isNullOrBlank(listTitleres)) {
			((TextView) view.findViewById(R.id.resources_list_view_title)).setText(listTitleres);
		}
		
		RelativeLayout rl_main_exhibitor_sponsor_details = (RelativeLayout) view
				.findViewById(R.id.rl_main_exhibitor_sponsor_details);
		((MainHome_Activity) getActivity()).setBackground(rl_main_exhibitor_sponsor_details);
		
		// On tablets the fragment's own header is hidden.
		if (((MainHome_Activity) getActivity()).util.isTablet) {
			((RelativeLayout) view.findViewById(R.id.include_header)).setVisibility(View.GONE);
		}
		
		// With no arguments, exhibitorID stays empty and cameFrom_DynamicFlrBoothExh keeps false.
		// An empty or null "EXHIBITORID" also leaves the ID empty.
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey("EXHIBITORID")) {
				if (bundle.getString("EXHIBITORID") != null && bundle.getString("EXHIBITORID").length() > 0) {
					exhibitorID = bundle.getString("EXHIBITORID");
				}
			}
			if (bundle.containsKey("DynamicFlrBoothExh")) {
				cameFrom_DynamicFlrBoothExh = bundle.getBoolean("DynamicFlrBoothExh", false);
			}
			else {
				cameFrom_DynamicFlrBoothExh = false;
			}
		}
		
		// The add-to-interest row is hidden, yet its label and icon are still switched below when
		// the exhibitor is in the user's bookmark string.
		LinearLayout ll_add_to_my_interest = (LinearLayout) view.findViewById(R.id.ll_add_to_my_interest);
		ll_add_to_my_interest.setOnClickListener(this);
		ll_add_to_my_interest.setVisibility(View.GONE);
		
		txt_addtomyinterest = (TextView) view.findViewById(R.id.txt_addtomyinterest);
		iv_icon_addtomyinterest = (ImageView) view.findViewById(R.id.iv_icon_addtomyinterest);
		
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
		ll_visit_website = (LinearLayout) view.findViewById(R.id.ll_visit_website);
		ll_visit_website.setOnClickListener(this);
		ll_visit_booth = (LinearLayout) view.findViewById(R.id.ll_visit_booth);
		ll_visit_booth.setOnClickListener(this);
		tv_country = (TextView) view.findViewById(R.id.tv_country);
		tv_country.setVisibility(View.GONE);
		// Coming from the floor map, the visit-booth button is hidden so the user cannot open that
		// map again from here.
		if (cameFrom_DynamicFlrBoothExh) {
			ll_visit_booth.setVisibility(View.GONE);
		}
		
		ll_contactContainer = (LinearLayout) view.findViewById(R.id.ll_contactContainer);
		ll_addressContainer = (LinearLayout) view.findViewById(R.id.ll_addressContainer);
		ll_website_container = (LinearLayout) view.findViewById(R.id.ll_website_container);
		rl_body = (RelativeLayout) view.findViewById(R.id.rl_body);
		// Tapping the body opens the exhibitor's booth on the floor map, with the same lookup as
		// the visit-booth case in onClick. It only acts when isInBooth is "true" and the screen
		// was not opened from the floor map; otherwise the tap does nothing.
		rl_body.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (exhibitor.isInBooth.equalsIgnoreCase("true") && !cameFrom_DynamicFlrBoothExh) {
					Bundle bndl = new Bundle();
					DynamicMapping dMapping = null;
					DynamicBooth dBooth = null;
					
					// The mapping is found by the exhibitor's instanceId and the booth by the
					// mapping's RoomID and FloormapID. The booth lookup is skipped when there is
					// no mapping.
					dbHandler.open();
					dMapping = dbHandler.getDynamicMappingObject(currentEventID, "", "", "", exhibitor.instanceId);
					if (dMapping != null) {
						dBooth = dbHandler.getDynamicBoothByID(currentEventID, dMapping.RoomID, dMapping.FloormapID);
					}
					dbHandler.close();
					
					// The floor map opens only when both lookups succeed. The booth's Left and Top
					// go out as "Xpos" and "Ypos". On tablets the bundle is set on the fragment
					// and it opens as a detail pane; on phones the bundle is handed to
					// startFragment.
					if (dMapping != null && dBooth != null) {
						bndl = new Bundle();
						bndl.putString("FloorMapID", dBooth.FloorMapID);
						bndl.putString("RoomID", dBooth.RoomID);
						bndl.putString("RoomName", dBooth.RoomName);
						
						bndl.putString("Xpos", dBooth.Left);
						bndl.putString("Ypos", dBooth.Top);
						
						ExSp_FloorMap_Fragment exSp_FloorMap_Fragment = new ExSp_FloorMap_Fragment();
						if (util.isTablet) {
							exSp_FloorMap_Fragment.setArguments(bndl);
							util.startTabletDetailsFragment((MainHome_Activity) getActivity(), exSp_FloorMap_Fragment,
									"exSp_FloorMap_Fragment", true, true);
						}
						else {
							util.startFragment(Exhibitor_Sponsor_Details_Fragment_new.this, exSp_FloorMap_Fragment,
									"exSp_FloorMap_Fragment", bndl);
						}
					}
					else {
						Toast.makeText(getActivity(), getActivity().getString(R.string.exhibitor_sponser_not_booth),
								Toast.LENGTH_SHORT).show();
					}
				}
				else {
					if (!cameFrom_DynamicFlrBoothExh) {
					}
				}
			}
		});
		// These views start hidden, and each is shown only once the matching exhibitor field turns
		// out to be non-blank.
		tv_address1 = (TextView) view.findViewById(R.id.tv_address1);
		tv_address1.setVisibility(View.GONE);
		tv_website = (TextView) view.findViewById(R.id.tv_website);
		tv_website.setVisibility(View.GONE);
		tv_website.setOnClickListener(this);
		
		tv_city_state_zip = (TextView) view.findViewById(R.id.tv_city_state_zip);
		tv_city_state_zip.setVisibility(View.GONE);
		tv_fname_lname = (TextView) view.findViewById(R.id.tv_fname_lname);
		tv_fname_lname.setVisibility(View.GONE);
		tv_phone = (TextView) view.findViewById(R.id.tv_phone);
		tv_phone.setOnClickListener(this);
		tv_phone.setVisibility(View.GONE);
		tv_email = (TextView) view.findViewById(R.id.tv_email);
		tv_email.setOnClickListener(this);
		tv_email.setVisibility(View.GONE);
		
		exhibitor_resources_container = (LinearLayout) view.findViewById(R.id.exhibitor_resources_container);
		exhib_resource_list_view = (LinearLayout) view.findViewById(R.id.exhib_resource_list_view);
		
		exhibitor_resources_container.setVisibility(View.GONE);
		exhib_resource_list_view.setVisibility(View.GONE);
		
		tv_exhibitor_company = (TextView) view.findViewById(R.id.tv_exhibitor_company);
		tv_exhibitor_booth = (TextView) view.findViewById(R.id.tv_exhibitor_booth);
		tv_general = (TextView) view.findViewById(R.id.tv_general);
		// Must run before the category text is built, because getCategory searches the list this
		// loads. It also assigns dbHandler for the first time.
		getAllData();
		
		// Unlike the body tap, this only reacts when a booth number is set, and it shows the
		// not-in-booth toast when the exhibitor has no booth and the screen was not opened from
		// the floor map.
		tv_exhibitor_booth.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (exhibitor != null && exhibitor.boothNo != null && exhibitor.boothNo.trim().length() > 0) {
					if (exhibitor.isInBooth.equalsIgnoreCase("true") && !cameFrom_DynamicFlrBoothExh) {
						Bundle bndl = new Bundle();
						DynamicMapping dMapping = null;
						DynamicBooth dBooth = null;
						
						dbHandler.open();
						dMapping = dbHandler.getDynamicMappingObject(currentEventID, "", "", "", exhibitor.instanceId);
						if (dMapping != null) {
							dBooth = dbHandler.getDynamicBoothByID(currentEventID, dMapping.RoomID, dMapping.FloormapID);
						}
						dbHandler.close();
						
						if (dMapping != null && dBooth != null) {
							bndl = new Bundle();
							bndl.putString("FloorMapID", dBooth.FloorMapID);
							bndl.putString("RoomID", dBooth.RoomID);
							bndl.putString("RoomName", dBooth.RoomName);
							
							bndl.putString("Xpos", dBooth.Left);
							bndl.putString("Ypos", dBooth.Top);
							
							ExSp_FloorMap_Fragment exSp_FloorMap_Fragment = new ExSp_FloorMap_Fragment();
							if (util.isTablet) {
								exSp_FloorMap_Fragment.setArguments(bndl);
								util.startTabletDetailsFragment((MainHome_Activity) getActivity(), exSp_FloorMap_Fragment,
										"exSp_FloorMap_Fragment", true, true);
							}
							else {
								util.startFragment(Exhibitor_Sponsor_Details_Fragment_new.this, exSp_FloorMap_Fragment,
										"exSp_FloorMap_Fragment", bndl);
							}
						}
						else {
							Toast.makeText(getActivity(), getActivity()
									.getString(R.string.exhibitor_sponser_not_booth), Toast.LENGTH_SHORT).show();
						}
					}
					else {
						if (!cameFrom_DynamicFlrBoothExh) {
							Toast.makeText(getActivity(), getActivity()
									.getString(R.string.exhibitor_sponser_not_booth), Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});
		
		ll_productContainer = (LinearLayout) view.findViewById(R.id.ll_productContainer);
		tv_exhibitor_product = (TextView) view.findViewById(R.id.tv_exhibitor_product);
		
		ll_categoryContainer = (LinearLayout) view.findViewById(R.id.ll_categoryContainer);
		tv_exhibitor_category = (TextView) view.findViewById(R.id.tv_exhibitor_category);
		
		ll_exhibitorDetails = (LinearLayout) view.findViewById(R.id.ll_exhibitorDetails);
		tv_exhibitor_description = ((WebView) view.findViewById(R.id.tv_exhibitor_description));
		// Links in the description: http and https addresses open in an external app; mailto links
		// are split by MailTo into to, subject, body and cc and handed to newEmailIntent, after
		// which the page reloads; tel links open the dialer. Returning true stops the WebView from
		// loading the link itself, while any other scheme returns false and loads in place.
		tv_exhibitor_description.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean returnValue = false;
				Intent i;
				if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
					i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
					returnValue = true;
				}
				else {
					if (url.startsWith("mailto:")) {
						final Activity activity = getActivity();
						// When the fragment has no activity, the mailto link is not handled and
						// false is returned.
						if (activity != null) {
							MailTo mt = MailTo.parse(url);
							i = ((MainHome_Activity) getActivity()).util.newEmailIntent(activity, mt.getTo(),
									mt.getSubject(), mt.getBody(), mt.getCc());
							activity.startActivity(i);
							view.reload();
							returnValue = true;
						}
					}
					else if (url.startsWith("tel:")) {
						// ACTION_DIAL only pre-fills the dialer with the number, e.g.
						// "tel:5551234", and does not place the call.
						Intent tel = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
						startActivity(tel);
						returnValue = true;
					}
				}
				return returnValue;
			}
		});
		// The description WebView is made transparent so the screen background set through
		// setBackground shows behind the HTML, and it renders with no separate layer.
		tv_exhibitor_description.setBackgroundColor(Color.TRANSPARENT);
		tv_exhibitor_description.setLayerType(View.LAYER_TYPE_NONE, null);
		tv_exhibitor_description.getSettings().setDefaultTextEncodingName("utf-8");
		
		iv_exhibitorimage = (ImageView) view.findViewById(R.id.iv_exhibitorimage);
		
		tv_taplink = (TextView) view.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) view.findViewById(R.id.tv_webview);
		
		LinearLayout ll_right_btns = (LinearLayout) getActivity().findViewById(R.id.ll_right_btns);
		
		ll_right_btns.setVisibility(View.VISIBLE);
		
		ImageView iv_save_note_btn = (ImageView) view.findViewById(R.id.iv_save_note_btn);
		iv_save_note_btn.setVisibility(View.GONE);
		// The activity's iv_cancel_note_btn is reused as a bookmark icon. It stays hidden, but
		// initialize still keeps its image in step with the stored bookmark.
		iv_bookmark = (ImageView) getActivity().findViewById(R.id.iv_cancel_note_btn);
		iv_bookmark.setImageResource(R.drawable.bookmark);
		iv_bookmark.setVisibility(View.GONE);
		iv_bookmark.setOnClickListener(this);
		// The visible bookmark icon in the screen body; clicks on it or on ll_spnsr_bkmrk go to
		// the same onClick case.
		iv_bkmrk = (ImageView) view.findViewById(R.id.iv_bkmrk);
		iv_bkmrk.setVisibility(View.VISIBLE);
		iv_bkmrk.setOnClickListener(this);
		
		dbHandler = DataBaseHandler.getInstance(getActivity());
		
		currentEventID = ((MainHome_Activity) getActivity()).util.currentevents.eventID;
		
		// First database pass: loads the exhibitor and, when its type is set, the layout children
		// of code "7" filtered by that type, which feed the category and product text further
		// down.
		ArrayList<LayoutChild> layoutchildColl = null;
		try {
			dbHandler.open();
			
			exhibitor = dbHandler.getExhibitorByID(util.currentevents.eventID, exhibitorID);
			
			if (exhibitor != null) {
				if (exhibitor.exhibitorType != null && exhibitor.exhibitorType.length() > 0) {
					layoutchildColl = dbHandler.getLayoutChild(((MainHome_Activity) getActivity()).util.currentevents.eventID,
							"7", exhibitor.exhibitorType, "");
				}
				
				// With a signed-in user, the stored bookmark string for code "7" is split on
				// commas and compared with exhibitorID ignoring case. For example "12,45" with ID
				// "45" switches the label and icon to the remove state, stopping at the first
				// match.
				if (((MainHome_Activity) getActivity()).util.user != null
						&& ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {
					String bookmarkStr = dbHandler.getBookmarkByEntityID(util.currentevents.eventID, "7", util.user.userID);
					if (bookmarkStr != null && bookmarkStr.trim().length() > 0) {
						String[] ar = bookmarkStr.split(",");
						for (String str : ar) {
							if (str.equalsIgnoreCase(exhibitorID)) {
								txt_addtomyinterest.setText(getResources().getString(
										R.string.sessioninfo_icon_removefrommyinterest_title));
								iv_icon_addtomyinterest.setImageResource(R.drawable.remove_from_my_interest);
								break;
							}
						}
					}
				}
			}
		}
		catch (SQLException e1) {
		}
		finally {
			// The handler is closed in finally, so it is released even when one of the queries
			// throws.
			if (dbHandler != null) {
				dbHandler.close();
			}
		}
		if (exhibitor != null) {
			
			// Publishes the name through a static field of UtilClass and records an analytics view
			// for it.
			UtilClass.CURRENT_EXHIBITOR_NAME = exhibitor.exhibitorName;
			MyApplication.setGATracking(getActivity(), "Exhibitor", exhibitor.exhibitorName, "Exhibitor Viewed", null);
			
			tv_exhibitor_company.setText(exhibitor.exhibitorName);
			
			// The spinner is shown while the logo loads and hidden on both failure and success, so
			// the image view comes back either way; on failure it shows the blank drawable from
			// options.
			final ProgressBar spinner = (ProgressBar) view.findViewById(R.id.loading);
			
			if (exhibitor.logo != null && exhibitor.logo.trim().length() > 0) {
				imageLoader.displayImage(exhibitor.logo, iv_exhibitorimage, options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						spinner.setVisibility(View.VISIBLE);
						iv_exhibitorimage.setVisibility(View.GONE);
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						spinner.setVisibility(View.GONE);
						iv_exhibitorimage.setVisibility(View.VISIBLE);
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						spinner.setVisibility(View.GONE);
						iv_exhibitorimage.setVisibility(View.VISIBLE);
					}
				}, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view, int current, int total) {
						// Progress in percent. Float division keeps small fractions: 30 of 120
						// bytes gives 25, where integer division would first drop to 0.
						spinner.setProgress(Math.round(100.0f * current / total));
					}
				});
			}
			else {
				iv_exhibitorimage.setVisibility(View.VISIBLE);
				iv_exhibitorimage.setImageResource(R.drawable.blank);
			}
			
			if (exhibitor.boothNo != null && exhibitor.boothNo.trim().length() > 0) {
				// Shown as "Booth # " plus the number. When there is no booth number, the layout's
				// own text stays.
				tv_exhibitor_booth.setText("Booth # " + exhibitor.boothNo);
			}
			
			// Each comma-separated type key is trimmed and mapped through getCategory, and the
			// non-blank labels are joined with ",". For example "3, 5", where 3 maps to "Gold" and
			// 5 is private, gives "Gold". The else branch runs only when the split yields no
			// elements, as for a type made only of commas.
			if (!UtilClass.isNullOrBlank(exhibitor.exhibitorType)) {
				String st = "";
				String[] ar = exhibitor.exhibitorType.split(",");
				if (ar.length > 0) {
					for (int m = 0; m < ar.length; m++) {
						String key = ar[m].trim();
						if (!UtilClass.isNullOrBlank(key)) {
							String tmpSt = getCategory(key);
							if (!UtilClass.isNullOrBlank(tmpSt)) {
								if (st.length() > 0)
									st = st + ",";
								st = st + tmpSt;
							}
						}
					}
				}
				else
					st = getCategory(exhibitor.exhibitorType);
				
				// tv_general keeps its layout text unless at least one key produced a visible
				// label.
				if (exhibitor.exhibitorType != null && exhibitor.exhibitorType.trim().length() > 0
						&& !UtilClass.isNullOrBlank(st))
					tv_general.setText(st);
			}
			
			System.out.println("exhibitor.UploadedImages  =****= " + exhibitor.UploadedImages);
			if (exhibitor.UploadedImages != null && exhibitor.UploadedImages.trim().length() > 0) {
				// The split pattern is escaped because "|" is alternation in a regular expression.
				// "a.jpg||b.jpg" yields two pieces, and each is then prefixed with the base
				// address.
				pix = exhibitor.UploadedImages.split("\\|\\|");
				if (pix.length > 0) {
					rl_title_container.setVisibility(View.VISIBLE);
					for (int i = 0; i < pix.length; i++) {
						pix[i] = "https://cms.example//" + pix[i];
						System.out.println("pix  =" + i + "= " + pix[i].toString());
					}
				}
			}
			else {
				rl_title_container.setVisibility(View.GONE);
			}
			
			if (exhibitor.address != null && exhibitor.address.trim().length() > 0) {
				ll_addressContainer.setVisibility(View.VISIBLE);
				tv_address1.setText(exhibitor.address);
				tv_address1.setVisibility(View.VISIBLE);
			}
			
			// The website text is set while its container and the text view stay hidden.
			if (exhibitor.website != null && exhibitor.website.trim().length() > 0) {
				ll_website_container.setVisibility(View.GONE);
				tv_website.setVisibility(View.GONE);
				tv_website.setText(exhibitor.website);
			}
			
			// Without a website the icon is drawn at alpha 130 of 255 and the text at 0.45, so the
			// entry looks dimmed; with one, both are fully opaque.
			if (exhibitor.website != null && exhibitor.website.trim().length() > 0) {
				iv_website.setAlpha(255);
				tv_website.setAlpha((float) 1.0);
			}
			else {
				iv_website.setAlpha(130);
				tv_website.setAlpha((float) .45);
			}
			
			// City, state and zip are joined with ", ", and empty parts are skipped along with
			// their separator. City "Springfield", no state and zip "12345" give "Springfield,
			// 12345".
			String strCity = "";
			if (exhibitor.city != null && exhibitor.city.length() > 0) {
				strCity += exhibitor.city;
			}
			
			if (exhibitor.state != null && exhibitor.state.length() > 0) {
				if (strCity.length() > 0) {
					strCity += ", ";
				}
				
				strCity += exhibitor.state;
			}
			
			if (exhibitor.zip != null && exhibitor.zip.length() > 0) {
				if (strCity.length() > 0) {
					strCity += ", ";
				}
				strCity += exhibitor.zip;
			}
			
			if (strCity.length() > 0) {
				ll_addressContainer.setVisibility(View.VISIBLE);
				tv_city_state_zip.setText(strCity);
				tv_city_state_zip.setVisibility(View.VISIBLE);
			}
			
			// First and last name are joined with ", " in the same way, so only a first name gives
			// just that name.
			String strName = "";
			if (exhibitor.firstName != null && exhibitor.firstName.length() > 0) {
				strName += exhibitor.firstName;
			}
			
			if (exhibitor.lastName != null && exhibitor.lastName.length() > 0) {
				if (strName.length() > 0) {
					strName += ", ";
				}
				strName += exhibitor.lastName;
			}
			
			if (strName.length() > 0) {
				ll_contactContainer.setVisibility(View.VISIBLE);
				tv_fname_lname.setText(strName);
				tv_fname_lname.setVisibility(View.VISIBLE);
			}
			
			// Each filled contact field reveals the contact container; phone and email gain
			// "Phone: " and "Email: " prefixes.
			if (exhibitor.contactNo != null && exhibitor.contactNo.trim().length() > 0) {
				ll_contactContainer.setVisibility(View.VISIBLE);
				tv_phone.setVisibility(View.VISIBLE);
				tv_phone.setText("Phone: " + exhibitor.contactNo);
			}
			
			if (exhibitor.emailID != null && exhibitor.emailID.trim().length() > 0) {
				ll_contactContainer.setVisibility(View.VISIBLE);
				tv_email.setVisibility(View.VISIBLE);
				tv_email.setText("Email: " + exhibitor.emailID);
			}
			
			// The product field is shown in the country row, under the "Country: " label.
			if (exhibitor.product != null && exhibitor.product.trim().length() > 0) {
				ll_contactContainer.setVisibility(View.VISIBLE);
				tv_country.setVisibility(View.VISIBLE);
				tv_country.setText("Country: " + exhibitor.product);
			}
			
			// The layout-child values are joined with ", ": "A" and "B" give "A, B". The category
			// text is set while its container stays hidden.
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
			
			// The same values, joined the same way, become the product text.
			if (layoutchildColl != null && !layoutchildColl.isEmpty()) {
				String product = "";
				for (LayoutChild lychd : layoutchildColl) {
					if (product == "")
						product = lychd.value;
					else
						product += ", " + lychd.value;
				}
				
				if (product.trim().length() > 0) {
					tv_exhibitor_product.setText(product);
				}
			}
			
			// The HTML description loads only for a signed-in user with non-blank details. It uses
			// an empty base URL and UTF-8, and its links go through the WebViewClient above.
			if (((MainHome_Activity) getActivity()).util.user != null
					&& ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0 && exhibitor.details != null
					&& exhibitor.details.trim().length() > 0)
			{
				ll_exhibitorDetails.setVisibility(View.VISIBLE);
				tv_exhibitor_description
						.loadDataWithBaseURL("", exhibitor.details, "text/html; charset=utf-8", "utf-8", null);
			}
			
			// Only the exact value "false" (ignoring case) hides the booth button; any other
			// isInBooth value leaves it as set earlier.
			if (exhibitor.isInBooth.equalsIgnoreCase("false") && !cameFrom_DynamicFlrBoothExh) {
				ll_visit_booth.setVisibility(View.GONE);
			}
			
			if (exhibitor.website != null && exhibitor.website.trim().length() > 0) {
				ll_visit_website.setVisibility(View.VISIBLE);
			}
			else {
				ll_visit_website.setVisibility(View.GONE);
			}
		}
		
		// Second lookup of the same exhibitor. Its result replaces the field and decides whether
		// the rest of the screen is built.
		dbHandler.open();
		exhibitor = dbHandler.getExhibitorByID(((MainHome_Activity) getActivity()).util.currentevents.eventID, exhibitorID);
		dbHandler.close();
		
		if (exhibitor != null) {
			((MainHome_Activity) getActivity()).util.registerUserAction((MainHome_Activity) getActivity(),
					"13", exhibitorID);
			
			// initialize() dereferences exhibitor, so it runs only inside this null check.
			initialize();
			createResourceList();
			
			getPhotoExhibitor();
			branding(view);
			
		}
		else {
			// The back press is posted 500 ms later rather than run inside onCreateView; the view
			// is still returned, unfilled.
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
	 * Linear search for the first non-null child whose value equals catName ignoring case,
	 * returning its key. It returns null for a null or empty list or when nothing matches.
	 */
	private String getCategoryId(ArrayList<LayoutChild> multipleLayoutChild, String catName) {
		String categoryId = null;
		if (multipleLayoutChild != null && !multipleLayoutChild.isEmpty()) {
			for (LayoutChild layoutchild : multipleLayoutChild) {
				
				if (layoutchild != null && layoutchild.value.equalsIgnoreCase(catName)) {
					categoryId = layoutchild.key;
					break;
				}
			}
		}
		return categoryId;
	}
	
	@SuppressLint("NewApi")
	private void createResourceList() {
		resourcelist = new ArrayList<Resource>();
		cat_list = new ArrayList<Resource>();
		no_cat_res_list = new ArrayList<ResourceCategory>();
		no_res_list = new ArrayList<Resource>();
		try {
			dbHandler.open();
			/** 12 is Resource Category **/
			multipleLayoutChild = dbHandler.getMultipleLayoutChild(((MainHome_Activity) getActivity()).util.currentevents.eventID,
					"12", "");
			if (multipleLayoutChild != null && multipleLayoutChild.size() > 0) {
				for (int index = 0; index < multipleLayoutChild.size(); index++) {
					LayoutChild laychd = multipleLayoutChild.get(index);
					// Categories equal to UtilClass.NO_RESOURCE_CATEGORY are skipped; their
					// resources come from the category "0" query below instead.
					if (laychd != null && !laychd.value.equalsIgnoreCase(UtilClass.NO_RESOURCE_CATEGORY)) {
						String catId = laychd.key;
						
						String catName = laychd.value;
						String catval = laychd.value;
						if (catId != null) {
							ArrayList<Resource> resCat = new ArrayList<Resource>();
							resCat = dbHandler.getResourcesByCategory(((MainHome_Activity) getActivity()).util.currentevents.eventID,
									"", catId, false, exhibitorID);
							if (resCat != null) {
								// A category with 3 resources named "Brochures" becomes a summary
								// row with resourceName "3 Files", categoryTitlecaption "Brochures
								// (3)" and the unread count as badge text; a single file gives "1
								// File". Categories with no resources get no row.
								int count = resCat.size();
								catName = catName + " (" + count + ")";
								if (count > 0) {
									String fileCount = "";
									if (count == 1)
										fileCount = count + " File";
									else
										fileCount = count + " Files";
									String unreadCount = dbHandler.getUnReadResourceCount(resCat);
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
		}
		catch (SQLException e1) {
		}
		finally {
			if (dbHandler != null) {
				dbHandler.close();
			}
		}
		
		// Old rows are removed and the section hidden before rebuilding, so calling this again
		// does not duplicate rows.
		exhib_resource_list_view.removeAllViews();
		exhibitor_resources_container.setVisibility(View.GONE);
		
		// Resources with no category are fetched with category ID "0"; the blank check on this
		// constant always passes.
		String noCategoryId = "0";
		
		if (!UtilClass.isNullOrBlank(noCategoryId)) {
			no_res_list = dbHandler.getResourcesByCategory(((MainHome_Activity) getActivity()).util.currentevents.eventID, "",
					noCategoryId, false, exhibitorID);
		}
		
		// Category summaries come first, then the uncategorised resources, sorted by name ignoring
		// case.
		resourcelist.addAll(cat_list);
		if (no_res_list != null && !no_res_list.isEmpty()) {
			Collections.sort(no_res_list, new Comparator<Resource>() {
				@Override
				public int compare(Resource lhs, Resource rhs) {
					return lhs.resourceName.toUpperCase().compareToIgnoreCase(rhs.resourceName.toUpperCase());
				}
			});
			resourcelist.addAll(no_res_list);
		}
		
		if (resourcelist != null && resourcelist.size() > 0) {
			exhibitor_resources_container.setVisibility(View.VISIBLE);
			exhib_resource_list_view.setVisibility(View.VISIBLE);
			
			for (final Resource resource : resourcelist) {
				final Resource mResource = resource;
				LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View convertView = li.inflate(R.layout.row_res_list, null);
				viewRes = convertView.findViewById(R.id.include_resource);
				View viewCat = convertView.findViewById(R.id.include_cat);
				// An empty categoryName marks a single resource row; any other value makes a
				// category summary row.
				if (resource.categoryName.equalsIgnoreCase("")) {
					viewRes.setVisibility(View.VISIBLE);
					viewCat.setVisibility(View.GONE);
					
					((TextView) viewRes.findViewById(R.id.tv_caption)).setText(resource.resourceName);
					
					// The extension keeps its dot and runs from the URL's last ".":
					// ".../guide.PDF" gives ".PDF", which matches ".pdf" ignoring case and gets
					// the PDF icon. ".mp4" gets the play icon, and anything else the link icon.
					String extension = resource.resourceURL.substring(resource.resourceURL.lastIndexOf("."));
					if (extension.equalsIgnoreCase(".pdf")) {
						((ImageView) viewRes.findViewById(R.id.id_image1)).setImageResource(R.drawable.resources_pdf);
					}
					else if (extension.equalsIgnoreCase(".mp4")) {
						((ImageView) viewRes.findViewById(R.id.id_image1)).setImageResource(R.drawable.resources_play);
					}
					else {
						((ImageView) viewRes.findViewById(R.id.id_image1)).setImageResource(R.drawable.resources_link);
					}
					
					animZoomout = AnimationUtils.loadAnimation((MainHome_Activity) getActivity(), R.anim.zoomout);
					((MainHome_Activity) getActivity()).databaseHandler.open();
					
					// Resource bookmarks use entity code "8". With no user none is shown.
					if (util.user != null && dbHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID,
							"8", util.user.userID, resource.resourceId)) {
						((ImageView) viewRes.findViewById(R.id.id_imgview1)).setImageResource(R.drawable.bookmarknew);
						((ImageView) viewRes.findViewById(R.id.id_imgview1)).setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
								.getIconback());
					}
					else {
						((ImageView) viewRes.findViewById(R.id.id_imgview1)).setImageResource(R.drawable.bookmark_deselect);
						((ImageView) viewRes.findViewById(R.id.id_imgview1)).setColorFilter(getActivity().getResources().getColor(R.color.bkmrk_dselect));
					}
					
					// A resource the database reports as unread ("1") has a bold caption.
					String isResourceUnread = dbHandler.isResourceUnRead(resource);
					if (isResourceUnread.equalsIgnoreCase("1")) {
						((TextView) viewRes.findViewById(R.id.tv_caption)).setTypeface(null, Typeface.BOLD);
					}
					else {
						((TextView) viewRes.findViewById(R.id.tv_caption)).setTypeface(null, Typeface.NORMAL);
					}
					dbHandler.close();
					// keep the row of this bookmark icon for the callback
					final View rowRes = viewRes;
					((ImageView) viewRes.findViewById(R.id.id_imgview1)).setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The access token is read only for a signed-in user. The task sends
							// event, user, resource ID and code "8", reading util.user.userID, so
							// it expects a signed-in user.
							String accessToken = null;
							if (((MainHome_Activity) getActivity()).util.user != null
									&& ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {
								accessToken = ((MainHome_Activity) getActivity()).pref
										.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
							}
							
							new BookmarkNew_Task((MainHome_Activity) getActivity(), accessToken, new CompleteTask() {
								@Override
								public void completeTask(Object obj) {
									// The result is ignored when the fragment is no longer
									// attached or the task returns something other than a
									// ParseBookmarkNew.
									if (Exhibitor_Sponsor_Details_Fragment_new.this.isAdded()
											&& obj instanceof ParseBookmarkNew) {
										ParseBookmarkNew parser = (ParseBookmarkNew) obj;
										if (!UtilClass.isNullOrBlank(parser.statusCode)) {
											int status = Integer.parseInt(parser.statusCode);
											// Status 1 stores the bookmark locally and status 2
											// deletes it, each followed by an analytics event. The
											// icon is then re-read from the database, so it shows
											// the stored state rather than the one that was
											// tapped.
											if (status > 0) {
												try {
													dbHandler.open();
													if (status == 1) {
														dbHandler
																.insertBookmark(util.currentevents.eventID,
																		"8",
																		mResource.resourceId, util.user.userID);
														((MainHome_Activity) getActivity()).getResources().getString(R.string.bookmark_message_added);
														MyApplication.setGATracking(getActivity(), "Resource", ("Exhibitor ("
																+ exhibitor.exhibitorName + ")"), (" Bookmarked : " + mResource.resourceName),
																null);
													}
													else if (status == 2) {
														dbHandler
																.deleteBookmark(util.currentevents.eventID,
																		"8",
																		util.user.userID, mResource.resourceId);
														((MainHome_Activity) getActivity()).getResources().getString(R.string.bookmark_message_removed);
														MyApplication.setGATracking(getActivity(), "Resource", ("Exhibitor ("
																+ exhibitor.exhibitorName + ")"), (" Bookmark Removed : " + mResource.resourceName),
																null);
													}
													
													if (dbHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID,
															"8", util.user.userID,
															mResource.resourceId)) {
														((ImageView) rowRes
																.findViewById(R.id.id_imgview1))
																.setImageResource(R.drawable.bookmarknew);
														((ImageView) rowRes
																.findViewById(R.id.id_imgview1))
																.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
																		.getIconback());
														((ImageView) rowRes
																.findViewById(R.id.id_imgview1))
																.startAnimation(animZoomout);
													}
													else {
														((ImageView) rowRes
																.findViewById(R.id.id_imgview1))
																.setImageResource(R.drawable.bookmark_deselect);
														((ImageView) rowRes
																.findViewById(R.id.id_imgview1))
																.setColorFilter(getActivity().getResources().getColor(R.color.bkmrk_dselect));
														((ImageView) rowRes
																.findViewById(R.id.id_imgview1))
																.startAnimation(animZoomout);
													}
												}
												catch (SQLException e) {
													e.printStackTrace();
												}
												finally {
													if (dbHandler != null) {
														dbHandler.close();
													}
												}
												
											}
											else {
												// A status of 0 or below, or a blank status, only
												// shows the server's message, and only when that
												// message is non-blank.
												if (parser.message != null && parser.message.trim().length() > 0) {
													Toast.makeText((MainHome_Activity) getActivity(), parser.message,
															Toast.LENGTH_SHORT).show();
												}
											}
										}
										else {
											if (parser.message != null && parser.message.trim().length() > 0) {
												Toast.makeText((MainHome_Activity) getActivity(), parser.message,
														Toast.LENGTH_SHORT).show();
											}
										}
									}
								}
							}).execute(util.currentevents.eventID, util.user.userID, mResource.resourceId,
									"8");
						}
					});
					
				}
				else {
					// Category rows show the category name, the file count as subtitle and the
					// unread count in a badge tinted with the event's brand colors.
					viewRes.setVisibility(View.GONE);
					viewCat.setVisibility(View.VISIBLE);
					
					((TextView) convertView.findViewById(R.id.tv_caption)).setText(resource.categoryName);
					((TextView) convertView.findViewById(R.id.tv_updatedate)).setText(resource.resourceName);
					((TextView) convertView.findViewById(R.id.tv_badge1)).setText(resource.resdownloadCount);
					((TextView) convertView.findViewById(R.id.tv_updatedate))
							.setTextColor(util.currentevents.Branding.getFont());
					((ImageView) convertView.findViewById(R.id.id_image1)).setColorFilter(util.currentevents.Branding
							.getHeaderBar());
					
					// A corner radius of 270 px is larger than the small badge, so the drawable
					// rounds into a pill or circle.
					GradientDrawable shape = new GradientDrawable();
					shape.setCornerRadius(270);
					shape.setColor(util.currentevents.Branding.getTopBar());
					((TextView) convertView.findViewById(R.id.tv_badge1)).setBackground(shape);
					// A badge reading exactly "0" is hidden.
					if (resource.resdownloadCount.equalsIgnoreCase("0")) {
						((TextView) convertView.findViewById(R.id.tv_badge1)).setVisibility(View.GONE);
						
					}
				}
				
				// Each row carries its Resource as tag; the click reads it back into dfMap before
				// acting.
				convertView.setTag(resource);
				convertView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dfMap = (Resource) convertView.getTag();
						System.out.println("resource id: " + dfMap.toString());
						// Single resources open through onShowResource. Category rows open
						// ResourceList_Fragment with the category name, ID, caption, this
						// exhibitor's ID and the label "Exhibitor (name)".
						if (dfMap.categoryName.equalsIgnoreCase("")) {
							onShowResource();
						}
						else {
							Bundle bndl = new Bundle();
							String categoryName = dfMap.categoryName;
							String categoryId = dfMap.categoryId;
							String categoryTitlecaption = dfMap.categoryTitlecaption;
							bndl.putString("categoryName", categoryName);
							bndl.putString("categoryId", categoryId);
							bndl.putString("instanceID", exhibitorID);
							if (exhibitor != null) {
								bndl.putString("instanceName",
										"Exhibitor (" + exhibitor.exhibitorName
												+ ")");
							}
							bndl.putString("categoryTitlecaption", categoryTitlecaption);
							ResourceList_Fragment mResourceList_Fragment = new ResourceList_Fragment();
							mResourceList_Fragment.setArguments(bndl);
							((MainHome_Activity) getActivity()).util.startFragment(
									Exhibitor_Sponsor_Details_Fragment_new.this, mResourceList_Fragment,
									"mResourceList_Fragment");
						}
					}
				});
				exhib_resource_list_view.addView(convertView);
			}
		}
	}
	
	/* Dialog window for the upload images */
	public Dialog showDialoguploadImage() {
		// Builds and shows a title-less dialog with a transparent window background and three
		// buttons tinted with the top-bar color. It acts on whatever resource dfMap holds when a
		// button is pressed.
		mDialog = new Dialog(getActivity());
		// Remove Title Bar
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		
		mDialog.setContentView(R.layout.upd_dig_img);
		
		view_prsntn = (Button) mDialog.findViewById(R.id.upld_take);
		share_prsntn = (Button) mDialog.findViewById(R.id.upld_lib);
		cancel_btn = (Button) mDialog.findViewById(R.id.cancel_btn);
		
		view_prsntn.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		share_prsntn.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		cancel_btn.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		
		view_prsntn.setText("View Resource");
		share_prsntn.setText("Share Resource");
		view_prsntn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the resource but leaves the dialog showing; only the cancel button
				// dismisses it.
				onShowResource();
			}
		});
		share_prsntn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The loop body runs at most once because of the break: with a non-null dfMap
				// whose URL is non-blank, the file is shared by mail.
				while (dfMap != null) {
					System.out.println("resource id: " + dfMap.instanceID);
					
					if (dfMap.resourceURL != null && dfMap.resourceURL.trim().length() > 0)
						shareMail(dfMap);
					break;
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
	 * Builds the photo pager only when pix was set in onCreateView. Each image gets an indicator
	 * dot, paging starts at the first image, and one page on each side of the current one is kept
	 * alive.
	 */
	private void getPhotoExhibitor() {
		/* To display the banner image thumbnail */
		if (pix != null) {
			// multiple images
			generateIndicators(pix.length);
			ImageAdapter imageAdapter = new ImageAdapter(pix);
			pager.setAdapter(imageAdapter);
			pager.setCurrentItem(0);
			pager.setOffscreenPageLimit(1);
			
			pager.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Asks the parent not to intercept touches, so horizontal swipes reach the
					// pager instead of the enclosing scroll view. Returning false lets the pager
					// still handle the event itself.
					pager.getParent().requestDisallowInterceptTouchEvent(true);
					Log.e("Touch", "Touch");
					return false;
				}
			});
			pager.setOnPageChangeListener(new OnPageChangeListener() {
				int oldPosition = 0;
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
					
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					
				}
				
				// Moves the highlight from the previous dot to the new one. oldPosition starts at
				// 0, matching the dot generateIndicators pre-selects.
				@Override
				public void onPageSelected(int position) {
					((ImageView) linearLayout.getChildAt(oldPosition)).setBackgroundResource(R.drawable.non_selected);
					oldPosition = position;
					((ImageView) linearLayout.getChildAt(position)).setBackgroundResource(R.drawable.selected);
				}
			});
		}
		
	}
	
	/**
	 * Works out the local file for dfMap and opens it by type. PDFs go to PDFViewActivity, office
	 * documents to an external viewer, mp4 files to a video player and anything else to
	 * WebFragment. A file missing from disk is downloaded first when the network is up.
	 */
	private void onShowResource() {
		System.out.println("resource id: " + dfMap.toString());
		String extension = dfMap.resourceURL.substring(dfMap.resourceURL.lastIndexOf("."));
		String fullfileName = "";
		String fName = "";
		
		// The local name is the URL's last path segment, rebuilt from its base name plus the
		// extension. A URL ending in "/docs/plan.pdf" for event 5 and resource 9 maps to
		// "plan.pdf" in the directory ending "5_9/". A URL with no "/" leaves only the extension
		// as the name.
		if (dfMap.resourceURL.contains("/")) {
			fullfileName = dfMap.resourceURL.substring(dfMap.resourceURL.lastIndexOf("/") + 1, dfMap.resourceURL.length());
		}
		
		if (fullfileName.contains(".")) {
			fName = fullfileName.substring(0, fullfileName.lastIndexOf("."));
		}
		
		String fileName = fName + extension;
		// Added for pdf resource file path in dynamic folder.
		String filePath = UtilClass.getInstance().getCSDirpath("") + dfMap.eventID + "_" + dfMap.resourceId + "/";
		System.out.println("assest: " + filePath + fileName);
		file = new File(filePath + fileName);
		
		String exhibitorResource = "";
		if (exhibitor != null) {
			exhibitorResource = "Exhibitor (" + exhibitor.exhibitorName + ")";
		}
		
		if (!UtilClass.isNullOrBlank(dfMap.resourceName))
			MyApplication.setGATracking(getActivity(), "Resource", exhibitorResource, ("View Resources :" + dfMap.resourceName),
					null);
		
		// Records the resource as downloaded before opening it, which is what the unread check
		// used for the bold captions reads.
		dbHandler.open();
		dbHandler.insertorupdateResourceDownLoad(dfMap);
		dbHandler.close();
		
		if (extension.equalsIgnoreCase(".pdf")) {
			try {
				if (file.exists()) {
					
					// When online, view action "9" is reported in the background; offline only
					// shows a toast, and the stored PDF still opens.
					if (UtilClass.isNetworkAvailable(getActivity())) {
						new RegisterUserActionTask(getActivity(), "", new CompleteTask() {
							public void completeTask(Object obj) {
							}
						}).execute(dfMap.resourceId, "9",
								((MainHome_Activity) getActivity()).util.user.userID,
								((MainHome_Activity) getActivity()).util.currentevents.eventID);
					}
					else
						Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
					
					Bundle bnd = new Bundle();
					bnd.putString("PDFNAME", dfMap.resourceName);
					bnd.putString("PDFPATH", filePath);
					bnd.putString("PDFURL", fileName);
					bnd.putString("ISENC", dfMap.isEncrypted);
					bnd.putString("RESOURCEURL", dfMap.resourceURL);
					if (exhibitor != null) {
						bnd.putString("instanceName", "Exhibitor (" + exhibitor.exhibitorName + ")");
					}
					Intent intent = new Intent(getActivity(), PDFViewActivity.class);
					// Bundle is to send data to another class
					intent.putExtra("bnd", bnd);
					getActivity().startActivity(intent);
				}
				else {
					if (UtilClass.isNetworkAvailable(getActivity())) {
						// The callback captures this resource rather than reading dfMap later, and
						// opens it only if the fragment is still attached when the download
						// finishes.
						final Resource downloaded = dfMap;
						ResourceDownloadTask task = new ResourceDownloadTask(getActivity(), dfMap, new ProcessTask() {
							
							@Override
							public void completeTask() {
								if (isAdded())
									openFile(downloaded);
							}
						});
						task.execute();
					}
					else {
						Toast.makeText(getActivity(), R.string.no_file, Toast.LENGTH_SHORT).show();
					}
				}
			}
			catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		else if (extension.equalsIgnoreCase(".xls") || extension.equalsIgnoreCase(".xlsx")
				|| extension.equalsIgnoreCase(".doc") || extension.equalsIgnoreCase(".docx")
				|| extension.equalsIgnoreCase(".pptx")) {
			if (UtilClass.isNetworkAvailable(getActivity())) {
				new RegisterUserActionTask(getActivity(), "", new CompleteTask() {
					public void completeTask(Object obj) {
					}
				}).execute(dfMap.resourceId, "9",
						((MainHome_Activity) getActivity()).util.user.userID, ((MainHome_Activity) getActivity()).util.currentevents.eventID);
			}
			else
				Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
			
			String mimetype = "";
			String url = dfMap.resourceURL;
			MimeTypeMap map = MimeTypeMap.getSingleton();
			// The MIME type comes from the URL's extension through the platform's MimeTypeMap, for
			// example "docx" to the Word document type.
			String ext = MimeTypeMap.getFileExtensionFromUrl(url);
			mimetype = map.getMimeTypeFromExtension(ext);
			
			// A file not yet on disk is downloaded first and opened once the download is done.
			if (!file.exists()) {
				if (UtilClass.isNetworkAvailable(getActivity())) {
					final File docFile = file;
					final String docType = mimetype;
					new ResourceDownloadTask(getActivity(), dfMap, new ProcessTask() {
						
						@Override
						public void completeTask() {
							if (isAdded())
								viewDocument(docFile, docType);
						}
					}).execute();
				}
				else
					Toast.makeText(getActivity(), R.string.no_file, Toast.LENGTH_SHORT).show();
			}
			else
				viewDocument(file, mimetype);
		}
		else if (extension.equalsIgnoreCase(".mp4")) {
			// Existing videos play at once; the usage report is made inside playVideo, so both
			// paths record it.
			if (file.exists()) {
				playVideo(file.getPath(), dfMap.resourceId);
			}
			else {
				if (UtilClass.isNetworkAvailable(getActivity())) {
					final Resource downloaded = dfMap;
					final File videoFile = file;
					ResourceDownloadTask task = new ResourceDownloadTask(getActivity(), dfMap, new ProcessTask() {
						
						@Override
						public void completeTask() {
							if (isAdded()) {
								playVideo(videoFile.getPath(), downloaded.resourceId);
							}
						}
					});
					task.execute();
				}
				else {
					Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
				}
				
			}
		}
		else {
			if (UtilClass.isNetworkAvailable(getActivity())) {
				new RegisterUserActionTask(getActivity(), "", new CompleteTask() {
					public void completeTask(Object obj) {
					}
				}).execute(dfMap.resourceId, "9",
						((MainHome_Activity) getActivity()).util.user.userID, ((MainHome_Activity) getActivity()).util.currentevents.eventID);
			}
			else
				Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
			
			// Any other extension is treated as a web page and shown in WebFragment with the
			// resource name as title.
			Bundle bnd = new Bundle();
			bnd.putString("TITLE", dfMap.resourceName);
			bnd.putString("URL", dfMap.resourceURL);
			
			WebFragment mWebFragment = new WebFragment();
			mWebFragment.setArguments(bnd);
			
			util.startFragment(getActivity(), mWebFragment, "new WebFragment()", true);
		}
	}
	
	/**
	 * Asks the system for an app that shows this file type. When none exists the user gets a
	 * toast; other failures are only logged.
	 */
	private void viewDocument(File docFile, String mimetype) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			
			intent.setDataAndType(Uri.fromFile(docFile), mimetype);
			
			getActivity().startActivity(intent);
			
		}
		catch (ActivityNotFoundException activityException) {
			Toast.makeText(getActivity(), R.string.no_device_support_resource, Toast.LENGTH_LONG).show();
		}
		catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Reports view action "9" when online, then opens the file as "video/mp4" in an external
	 * player. Any failure to start one shows the no-player toast.
	 */
	public void playVideo(String pVideoFile, String resId) {
		if (UtilClass.isNetworkAvailable(getActivity())) {
			new RegisterUserActionTask(getActivity(), "", new CompleteTask() {
				public void completeTask(Object obj) {
				}
			}).execute(resId, "9",
					((MainHome_Activity) getActivity()).util.user.userID, ((MainHome_Activity) getActivity()).util.currentevents.eventID);
		}
		else
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
		
		System.out.println("Video File : " + pVideoFile);
		
		Uri fileUri = Uri.fromFile(new File(pVideoFile));
		
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(fileUri, "video/mp4");
		
		try {
			getActivity().startActivity(intent);
		}
		catch (Exception e1) {
			Toast.makeText(getActivity(), R.string.no_compatible_player_found, Toast.LENGTH_SHORT).show();
		}
		
	}
	
	private void shareMail(Resource resrc) {
		System.out.println("resource id: " + resrc.toString());
		String extension = resrc.resourceURL.substring(resrc.resourceURL.lastIndexOf("."));
		try {
			// The file is named after the URL's last segment, as in onShowResource.
			String fullfileName = resrc.resourceURL.substring(resrc.resourceURL.lastIndexOf("/") + 1);
			// A last segment without a dot throws here; the catch below only logs it.
			String fileName = fullfileName.substring(0, fullfileName.lastIndexOf(".")) + extension;
			// Added for pdf resource file path in dynamic folder.
			String filePath = UtilClass.getInstance().getCSDirpath("") + resrc.eventID + "_" + resrc.resourceId + "/";
			System.out.println("assest: " + filePath + fileName);
			File file = new File(filePath + fileName);
			if (file.exists()) {
				
				Uri pngUri = Uri.fromFile(file);
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Exhibitor Resources");
				sendIntent.putExtra(Intent.EXTRA_TEXT, resrc.resourceName);
				String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
						MimeTypeMap.getFileExtensionFromUrl(resrc.resourceURL));
				sendIntent.setType(mimetype != null ? mimetype : "*/*");
				sendIntent.putExtra(Intent.EXTRA_STREAM, pngUri);
				getActivity().startActivity(Intent.createChooser(sendIntent, "Email:"));
			}
			else {
				Toast.makeText(getActivity(), R.string.no_file, Toast.LENGTH_SHORT).show();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Download callback for PDFs: it opens the viewer when the file now exists and shows a toast
	 * when it does not, for example after a failed download. Other extensions do nothing here.
	 */
	private void openFile(Resource dfMap) {
		String extension = dfMap.resourceURL.substring(dfMap.resourceURL.lastIndexOf("."));
		
		boolean isPdf = extension.equalsIgnoreCase(".pdf");
		
		try {
			if (isPdf) {
				String fullfileName = dfMap.resourceURL.substring(dfMap.resourceURL.lastIndexOf("/") + 1,
						dfMap.resourceURL.length());
				String fName = fullfileName.substring(0, fullfileName.lastIndexOf("."));
				
				String fileName = fName + extension;
				// Added for pdf resource file path in dynamic folder.
				String filePath = UtilClass.getInstance().getCSDirpath("") + dfMap.eventID + "_" + dfMap.resourceId + "/";
				System.out.println("assest: " + filePath + fileName);
				File file = new File(filePath + fileName);
				
				if (file.exists()) {
					if (UtilClass.isNetworkAvailable(getActivity())) {
						new RegisterUserActionTask(getActivity(), "", new CompleteTask() {
							public void completeTask(Object obj) {
							}
						}).execute(dfMap.resourceId, "9",
								((MainHome_Activity) getActivity()).util.user.userID,
								((MainHome_Activity) getActivity()).util.currentevents.eventID);
					}
					else
						Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
					
					Bundle bnd = new Bundle();
					bnd.putString("PDFNAME", dfMap.resourceName);
					bnd.putString("PDFPATH", filePath);
					bnd.putString("PDFURL", fileName);
					bnd.putString("ISENC", dfMap.isEncrypted);
					bnd.putString("RESOURCEURL", dfMap.resourceURL);
					if (exhibitor != null) {
						bnd.putString("instanceName", "Exhibitor (" + exhibitor.exhibitorName + ")");
					}
					Intent intent = new Intent(((MainHome_Activity) getActivity()), PDFViewActivity.class);
					// Bundle is to send data to another class
					intent.putExtra("bnd", bnd);
					((MainHome_Activity) getActivity()).startActivity(intent);
				}
				else {
					Toast.makeText(((MainHome_Activity) getActivity()), R.string.no_file, Toast.LENGTH_SHORT).show();
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * This syncs both bookmark icons with the stored exhibitor bookmark. It needs exhibitor to be
	 * non-null; with no user the plain icons are shown.
	 */
	void initialize() {
		dbHandler.open();
		if (((MainHome_Activity) getActivity()).util.user != null
				&& dbHandler.getBookmarkByEntityIDInstanceID(((MainHome_Activity) getActivity()).util.currentevents.eventID,
				"7", ((MainHome_Activity) getActivity()).util.user.userID,
				exhibitor.instanceId)) {
			// The hidden activity icon and the visible body icon are switched together, so both
			// match the stored state for code "7" and the exhibitor's instanceId.
			iv_bookmark.setImageResource(R.drawable.bookmark_active);
			iv_bkmrk.setImageResource(R.drawable.bookmarkbig);
			iv_bkmrk.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
		}
		else {
			iv_bookmark.setImageResource(R.drawable.bookmark);
			iv_bkmrk.setImageResource(R.drawable.bookmarkbig_deselect);
			iv_bkmrk.setColorFilter(getActivity().getResources().getColor(R.color.bkmrk_dselect));
		}
		
		dbHandler.close();
	}
	
	@Override
	public void branding(View view) {
		
		((RelativeLayout) view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());
		
		((RelativeLayout) getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());
		view.findViewById(R.id.v_sep1).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getFont());

		((TextView) view.findViewById(R.id.txt_addtomyinterest)).setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getFont());
		
		((TextView) view.findViewById(R.id.tv_website_title)).setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getFont());
		
		((TextView) view.findViewById(R.id.tv_booth_title)).setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getFont());
		
		((TextView) view.findViewById(R.id.tv_prd_title)).setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getFont());
		
		((TextView) view.findViewById(R.id.tv_session_info_title)).setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getFont());
		
		((TextView) view.findViewById(R.id.tv_sesssion_add_title)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getHeaderBar());
		((TextView) view.findViewById(R.id.tv_session_contact_title)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getHeaderBar());
		((TextView) view.findViewById(R.id.tv_session_desc_title)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getHeaderBar());

		((TextView) view.findViewById(R.id.tv_exhib_websitetitle)).setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getHeaderBar());

		((TextView) view.findViewById(R.id.resources_list_view_title)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getHeaderBar());
		((TextView) view.findViewById(R.id.tv_resource)).setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getFont());
		((TextView) view.findViewById(R.id.tv_contacts)).setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getFont());
		((TextView) view.findViewById(R.id.tv_website_)).setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getFont());
		
		((ImageView) view.findViewById(R.id.iv_icon_resource)).setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getIconback());
		((ImageView) view.findViewById(R.id.iv_contacts)).setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getIconback());
		((ImageView) view.findViewById(R.id.iv_website)).setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getIconback());
		
		tv_exhibitor_company.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getFont());
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_visit_booth:
				// Same floor-map lookup as the body tap, but the not-in-booth toast is shown for
				// every case where the map cannot open.
				if (exhibitor.isInBooth.equalsIgnoreCase("true") && !cameFrom_DynamicFlrBoothExh) {
					Bundle bndl = new Bundle();
					DynamicMapping dMapping = null;
					DynamicBooth dBooth = null;
					
					dbHandler.open();
					dMapping = dbHandler.getDynamicMappingObject(currentEventID, "", "", "", exhibitor.instanceId);
					if (dMapping != null) {
						dBooth = dbHandler.getDynamicBoothByID(currentEventID, dMapping.RoomID, dMapping.FloormapID);
					}
					dbHandler.close();
					
					if (dMapping != null && dBooth != null) {
						bndl = new Bundle();
						bndl.putString("FloorMapID", dBooth.FloorMapID);
						bndl.putString("RoomID", dBooth.RoomID);
						bndl.putString("RoomName", dBooth.RoomName);
						
						bndl.putString("Xpos", dBooth.Left);
						bndl.putString("Ypos", dBooth.Top);
						
						ExSp_FloorMap_Fragment exSp_FloorMap_Fragment = new ExSp_FloorMap_Fragment();
						if (util.isTablet) {
							exSp_FloorMap_Fragment.setArguments(bndl);
							util.startTabletDetailsFragment((MainHome_Activity) getActivity(), exSp_FloorMap_Fragment,
									"exSp_FloorMap_Fragment", true, true);
						}
						else {
							util.startFragment(Exhibitor_Sponsor_Details_Fragment_new.this, exSp_FloorMap_Fragment,
									"exSp_FloorMap_Fragment", bndl);
						}
					}
					else {
						Toast.makeText(getActivity(), getActivity().getString(R.string.exhibitor_sponser_not_booth),
								Toast.LENGTH_SHORT).show();
					}
				}
				else {
					
					Toast.makeText(getActivity(), getActivity().getString(R.string.exhibitor_sponser_not_booth),
							Toast.LENGTH_SHORT).show();
				}
				break;
			
			case R.id.tv_email:
				if (exhibitor != null) {
					if (exhibitor.emailID != null && exhibitor.emailID.trim().length() > 0) {
						
						Intent i = new Intent(Intent.ACTION_SEND);
						// The "message/rfc822" type is the usual way to limit the chooser to email
						// apps; when no app can take it, a toast explains.
						i.setType("message/rfc822");
						i.putExtra(Intent.EXTRA_EMAIL, new String[] { exhibitor.emailID.trim() });
						try {
							startActivity(Intent.createChooser(i, "Send mail..."));
						}
						catch (android.content.ActivityNotFoundException ex) {
							Toast.makeText(getActivity(), "There are no email clients installed.", Toast.LENGTH_SHORT)
									.show();
						}
					}
				}
				break;
			
			case R.id.ll_website:
				// Before leaving the app, the "Disclaimer" content is shown: the "Postlogin"
				// variant for a signed-in user and "Prelogin" otherwise. The site opens only after
				// the user proceeds; when no disclaimer exists, it opens directly.
				if (exhibitor.website != null && exhibitor.website.trim().length() > 0) {
					((MainHome_Activity) getActivity()).databaseHandler.open();
					AppContent appCon = null;
					if (((MainHome_Activity) getActivity()).util.user != null
							&& ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {
						appCon = ((MainHome_Activity) getActivity()).databaseHandler.getAppContent("Disclaimer",
								"Postlogin");
					}
					else {
						appCon = ((MainHome_Activity) getActivity()).databaseHandler.getAppContent("Disclaimer",
								"Prelogin");
					}
					((MainHome_Activity) getActivity()).databaseHandler.close();
					if (appCon != null) {
						((MainHome_Activity) getActivity()).showPopUpDialog(appCon, R.string.proceed_btn, new CompleteTask() {
							@Override
							public void completeTask(Object obj) {
								String url = exhibitor.website.trim();
								if (!url.toUpperCase().startsWith("HTTP://") && !url.toUpperCase().startsWith("HTTPS://")) {
									url = "http://" + url;
								}
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
								startActivity(intent);
								MyApplication.setGATracking(getActivity(), "Exhibitor", exhibitor.exhibitorName,
										"exhibitor website (" + url + ")", null);
							}
						});
					}
					else {
						String url = exhibitor.website.trim();
						if (!url.toUpperCase().startsWith("HTTP://") && !url.toUpperCase().startsWith("HTTPS://")) {
							url = "http://" + url;
						}
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
						MyApplication.setGATracking(getActivity(), "Exhibitor", exhibitor.exhibitorName,
								"exhibitor website (" + url + ")", null);
					}
				}
				break;
			
			case R.id.tv_website:
				// Unlike the website row, the website text opens the page inside the app in
				// WebFragment, titled "Exhibitors Website".
				if (exhibitor.website != null && exhibitor.website.trim().length() > 0) {
					String url = exhibitor.website.trim();
					if (!url.toUpperCase().startsWith("HTTP://") && !url.toUpperCase().startsWith("HTTPS://")) {
						url = "http://" + url;
					}
					/** This is For Webview . **/
					MyApplication.setGATracking(getActivity(), "Exhibitor", exhibitor.exhibitorName,
							"exhibitor website (" + url + ")", null);
					Bundle bnd = new Bundle();
					bnd.putString("URL", url);
					bnd.putString("txt_title", "Exhibitors Website");
					((MainHome_Activity) getActivity()).util.startFragment(Exhibitor_Sponsor_Details_Fragment_new.this,
							new WebFragment(), "Exhibitor_Sponsor_Details", bnd);
				}
				break;
			
			case R.id.iv_bkmrk:
			case R.id.ll_spnsr_bkmrk:
				// With no user, a login dialog opens; if the user is signed in once it completes
				// and the fragment is still attached, the click is replayed on iv_bkmrk.
				if (((MainHome_Activity) getActivity()).util.user == null) {
					((MainHome_Activity) getActivity()).showLoginDialog(new ProcessTask() {
						@Override
						public void completeTask() {
							if (isAdded() && ((MainHome_Activity) getActivity()).util.user != null)
								onClick(iv_bkmrk);
						}
					});
					break;
				}
				if (UtilClass.isNetworkAvailable(context)) {
					String accessToken = null;
					if (((MainHome_Activity) getActivity()).util.user != null
							&& ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {
						accessToken = ((MainHome_Activity) getActivity()).pref
								.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
					}
					
					// The local bookmark for code "7" is flipped right away from the stored state,
					// and the icon is updated and animated before the server call.
					if (dbHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID,
							"7", util.user.userID, exhibitor.instanceId)) {
						dbHandler.deleteBookmark(util.currentevents.eventID, "7",
								util.user.userID, exhibitor.instanceId);
						
						iv_bkmrk.setImageResource(R.drawable.bookmarkbig_deselect);
						iv_bkmrk.setColorFilter(getActivity().getResources().getColor(R.color.bkmrk_dselect));
						iv_bkmrk.startAnimation(animZoomout);
						getActivity().getResources().getString(R.string.bookmark_message_removed);
					}
					else {
						dbHandler.insertBookmark(util.currentevents.eventID, "7",
								exhibitor.instanceId, util.user.userID);
						iv_bkmrk.setImageResource(R.drawable.bookmarkbig);
						iv_bkmrk.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
						iv_bkmrk.startAnimation(animZoomout);
						
						getActivity().getResources().getString(R.string.bookmark_message_added);
						
					}
					// The server result only drives analytics on status 1 or 2 and message toasts
					// otherwise; the local toggle above is not revisited.
					new BookmarkNew_Task(getActivity(), accessToken, new CompleteTask() {
						
						@Override
						public void completeTask(Object obj) {
							if (isAdded() && obj instanceof ParseBookmarkNew) {
								ParseBookmarkNew parser = (ParseBookmarkNew) obj;
								if (!UtilClass.isNullOrBlank(parser.statusCode)) {
									int status = Integer.parseInt(parser.statusCode);
									if (status > 0) {
										EasyTracker.getInstance(getActivity());
										
										try {
											dbHandler.open();
											if (status == 1) {
												MyApplication.setGATracking(getActivity(), "Exhibitor",
														exhibitor.exhibitorName, "Bookmarked a exhibitor", null);
											}
											else if (status == 2) {
												MyApplication.setGATracking(getActivity(), "Exhibitor",
														exhibitor.exhibitorName, "Removed Bookmarked an exhibitor", null);
												
											}
										}
										catch (SQLException e) {
											e.printStackTrace();
										}
										finally {
											if (dbHandler != null) {
												dbHandler.close();
											}
										}
									}
									else {
										if (parser.message != null && parser.message.trim().length() > 0) {
											Toast.makeText(getActivity(), parser.message, Toast.LENGTH_SHORT).show();
										}
									}
								}
								else {
									if (parser.message != null && parser.message.trim().length() > 0) {
										Toast.makeText(getActivity(), parser.message, Toast.LENGTH_SHORT).show();
									}
								}
							}
						}
					}).execute(util.currentevents.eventID, util.user.userID, exhibitor.instanceId,
							"7");
				}
				else {
					// Offline, the bookmark is left unchanged and only a toast is shown.
					Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
				}
				
				break;
			case R.id.btn_home:
				((MainHome_Activity) getActivity()).toggle();
				break;
			
			case R.id.tv_phone:
				if (exhibitor != null && exhibitor.contactNo != null && exhibitor.contactNo.trim().length() > 0) {
					// Sets the analytics screen name to "<event>: <exhibitor>: Contact Details"
					// and sends an app view. ACTION_CALL then places the call directly, unlike the
					// dialer used for description links.
					Tracker gaTracker = MyApplication.getGaTracker();
					gaTracker.set("&cd", UtilClass.CURRENT_EVENT_NAME_GA + ": " + exhibitor.exhibitorName
							+ ": Contact Details");
					MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
					
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:" + exhibitor.contactNo.trim()));
					startActivity(Intent.createChooser(callIntent, "Call using"));
				}
				break;
			
			case R.id.ll_contacts:
				if (exhibitor != null) {
					String DisplayName = "";
					String jobTitle = "";
					String company = "";
					String address = "";
					String MobileNumber = "";
					String emailID = "";
					String url = "";
					
					DisplayName = exhibitor.exhibitorName;
					MobileNumber = exhibitor.contactNo;
					emailID = exhibitor.emailID;
					// A contact needs both a name and a phone number; without either, a failure
					// toast is shown and nothing is saved.
					if (UtilClass.isNullOrBlank(DisplayName) || UtilClass.isNullOrBlank(MobileNumber)) {
						Toast.makeText(getActivity(), R.string.failed_add_contact, Toast.LENGTH_LONG).show();
						break;
					}
					
					System.out.println("DisplayName ::" + DisplayName + "TITLE::" + jobTitle + "COMPANY::" + company
							+ "ADDRESS::" + address + "PHONE::" + MobileNumber + "EMAIL:::" + emailID + " url: " + url);
					// Existing contacts are matched by number and email. A new one is created with
					// empty company, job title and address, and the success toast shows only when
					// creation reports true.
					boolean isContactexists = ((MainHome_Activity) getActivity()).util.checkContactExists(getActivity(),
							MobileNumber, emailID);
					if (isContactexists) // If contact is already there
						Toast.makeText(getActivity(), R.string.contact_exist, Toast.LENGTH_LONG).show();
					else if (((MainHome_Activity) getActivity()).util.createNewContact(getActivity(), DisplayName,
							MobileNumber, emailID, company, jobTitle, address)) {
						Toast.makeText(getActivity(), R.string.add_contact, Toast.LENGTH_LONG).show();
						MyApplication.setGATracking(getActivity(), "Exhibitor", exhibitor.exhibitorName, "saved contact", null);
					}
				}
				else {
					Toast.makeText(getActivity(), R.string.empty_contact, Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
		}
	}
	
	/* To display pager image adpter details */
	public void callPagerDetail(String[] tempPix, int pos) {
		// Copies the image addresses into a serializable list and opens ViewPager_Fragment at the
		// tapped position, passed as "PAGERDETAILS" and "POSITION".
		ArrayList<String> listPic = new ArrayList<String>();
		for (int j = 0; j < tempPix.length; j++) {
			listPic.add(tempPix[j]);
		}
		ListSerializableClass listSerializableClass = new ListSerializableClass();
		listSerializableClass.setlistPicVal(listPic);
		
		Bundle bndl = new Bundle();
		bndl.putSerializable("PAGERDETAILS", listSerializableClass);
		bndl.putInt("POSITION", pos);
		((MainHome_Activity) getActivity()).util.startFragment(Exhibitor_Sponsor_Details_Fragment_new.this,
				new ViewPager_Fragment(), "ViewPager_Fragment", bndl);
	}
	
	/* Luminous point that will animate through the loaded slider images */
	private void generateIndicators(int count) {
		// Adds one 15x15 px dot with a 5 px right margin per image and marks the first as
		// selected; three images give three dots with the first highlighted.
		for (int i = 0; i < count; i++) {
			ImageView imgView = new ImageView(context);
			imgView.setBackgroundResource(R.drawable.non_selected);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15);
			layoutParams.setMargins(0, 0, 5, 0);
			imgView.setLayoutParams(layoutParams);
			linearLayout.addView(imgView);
		}
		((ImageView) linearLayout.getChildAt(0))
				.setBackgroundResource(R.drawable.selected);
		
	}
	
	/**
	 * Pages for the photo pager: each page inflates pager_image and loads its address with the
	 * same spinner handling as the logo, and tapping the image opens the full-screen pager at that
	 * page.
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
			// POSITION_NONE makes the pager treat every page as changed, so all pages are rebuilt
			// whenever the adapter is notified of a change.
			return POSITION_NONE;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
		
		@Override
		public int getCount() {
			return pix.length;
		}
		
		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			imageLayout = (RelativeLayout) inflater.inflate(R.layout.pager_image, view, false);
			final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
			
			String thumbNailimgePath = pix[position];
			// The page index is kept as the image's tag, and the click handler reads it back as
			// the start position.
			imageView.setTag(position);
			final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
			
			// Both branches load identically; a blank address falls through to the blank drawable
			// that the display options use for empty addresses.
			if (!UtilClass.isNullOrBlank(thumbNailimgePath))
				imageLoader.displayImage(thumbNailimgePath, imageView, options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						spinner.setVisibility(View.VISIBLE);
						imageView.setVisibility(View.GONE);
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						spinner.setVisibility(View.GONE);
						imageView.setVisibility(View.VISIBLE);
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						spinner.setVisibility(View.GONE);
						imageView.setVisibility(View.VISIBLE);
					}
				}, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view, int current, int total) {
						spinner.setProgress(Math.round(100.0f * current / total));
					}
				});
			else {
				imageLoader.displayImage(thumbNailimgePath, imageView, options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						spinner.setVisibility(View.VISIBLE);
						imageView.setVisibility(View.GONE);
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						spinner.setVisibility(View.GONE);
						imageView.setVisibility(View.VISIBLE);
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						spinner.setVisibility(View.GONE);
						imageView.setVisibility(View.VISIBLE);
					}
				}, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view, int current, int total) {
						spinner.setProgress(Math.round(100.0f * current / total));
					}
				});
			}
			((ViewPager) view).addView(imageLayout, 0);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					callPagerDetail(pix, (Integer) imageView.getTag());
				}
			});
			return imageLayout;
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// A page's key object is the layout returned by instantiateItem, so identity of that
			// layout decides the match.
			return view.equals(object);
		}
		
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}
		
		@Override
		public Parcelable saveState() {
			// No pager state is saved, and restoreState ignores whatever it is given.
			return null;
		}
	}
	
	/**
	 * Assigns dbHandler and loads every layout child for code "7" with no type filter, unlike the
	 * type-filtered query in onCreateView.
	 */
	void getAllData() {
		dbHandler = DataBaseHandler.getInstance(this.getActivity());
		dbHandler.open();
		
		layoutChildObjList = dbHandler.getLayoutChild(util.currentevents.eventID, "7",
				null, "");
		
		dbHandler.close();
	}
	
	/**
	 * Returns the value of the first non-null child whose key equals the given key ignoring case
	 * and that is not marked private. For key "5" with isPrivate "true" it returns null. It also
	 * returns null when exhibitor is not loaded or the list is empty.
	 */
	private String getCategory(String key) {
		
		if (exhibitor == null) {
			return null;
		}
		
		if (layoutChildObjList != null && !layoutChildObjList.isEmpty()) {
			for (LayoutChild mLayoutChild : layoutChildObjList) {
				if (mLayoutChild == null) {
					continue;
				}
				if (mLayoutChild.key.equalsIgnoreCase(key) && !mLayoutChild.isPrivate.equalsIgnoreCase("true")) {
					return mLayoutChild.value;
				}
			}
		}
		
		return null;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Clears the support Fragment's private mChildFragmentManager field through reflection
		// after detaching, so the fragment no longer holds that manager. A missing field or denied
		// access is rethrown as RuntimeException.
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		}
		catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		}
		catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Page transformer that calls resetZoom on a page's PH_PhotoGalleryTouchImageView whenever it
	 * is zoomed and the transformer runs for that page, so pages scrolled through come back
	 * unzoomed. Every page must contain that view type under the id image.
	 */
	public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
		@Override
		public void transformPage(View view, float position) {
			PH_PhotoGalleryTouchImageView img_full = (PH_PhotoGalleryTouchImageView) view.findViewById(R.id.image);
			if (img_full.isZoomed()) {
				img_full.resetZoom();
			}
		}
	}
	
}
