/*
 * Shows the detail screen for one exhibitor, found in the local database by the EXHIBITORID
 * argument, and wires its contact, booth, website, bookmark and resource actions. onCreateView
 * loads in a fixed order: it reads the arguments, binds views and hides the optional rows, loads
 * the exhibitor with its category and product labels, fills the rows, then calls initialize,
 * createResourceList and branding. The fragment borrows two views owned by the activity, the
 * right-button bar and the bookmark icon, showing them in onResume and hiding them in onStop.
 * Resource opening shares the dfMap and file fields across onShowResource, openFile, the download
 * callbacks and the share dialog.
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
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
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
import ws.e2m.main.asynctask.BookmarkTask;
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
import ws.e2m.main.parser.ParseBookmark;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.PDFViewActivity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Also implements ChangeBrand, whose branding(View) recolours this screen with the current event's
 * brand colours once every view it touches exists.
 */
public class Exhibitor_Sponsor_Details_Fragment extends Fragment implements OnClickListener,ChangeBrand {

	/**
	 * Text rows filled in onCreateView; most start GONE and become visible only when the matching
	 * exhibitor field is non-blank, so a sparse record shows a short screen rather than empty
	 * labels.
	 */
	TextView txt_addtomyinterest, tv_website, tv_address1,
			tv_city_state_zip, tv_fname_lname, tv_phone, tv_email,
			tv_exhibitor_company, tv_exhibitor_category, tv_exhibitor_product,
			tv_exhibitor_booth, txt_topHeading, tv_taplink,tv_webview;
	/**
	 * Renders exhibitor.details as HTML. Its WebViewClient hands http(s), mailto and tel links to
	 * other apps instead of navigating inside the view.
	 */
	WebView tv_exhibitor_description;

	ImageView iv_icon_addtomyinterest, iv_exhibitorimage;

	/**
	 * The activity's iv_cancel_note_btn view, given a bookmark image by this fragment. Because it
	 * lives in the activity layout, onStop must hide it again or it would stay on later screens.
	 */
	private ImageView iv_bookmark;

	/**
	 * Section containers that start hidden in the layout or in onCreateView and are shown only
	 * when at least one of their rows gets data.
	 */
	LinearLayout ll_addressContainer, ll_contactContainer,
			ll_productContainer, ll_categoryContainer, ll_exhibitorDetails,
			ll_visit_booth, ll_visit_website;

	/**
	 * Shared image loader singleton, initialised in onCreate before onCreateView uses it for the
	 * logo.
	 */
	ImageLoader imageLoader;
	/**
	 * Display settings for the logo, built once in onCreate and passed with each displayImage
	 * call.
	 */
	DisplayImageOptions options;

	String imageUrl;

	LinearLayout ll_website_container;

	/**
	 * The record shown on screen, loaded in onCreateView. It stays null when the ID has no match
	 * or the query throws SQLException, and then every data row stays hidden.
	 */
	Exhibitor exhibitor;

	ImageView homebtn;

	/**
	 * Singleton helper holding the current event, the logged-in user and the tablet flag that the
	 * click handlers read.
	 */
	UtilClass util = UtilClass.getInstance();
    
	/**
	 * True when the screen was opened from a floor-map booth. When set, the body, booth text and
	 * visit-booth handlers in this class skip the floor-map navigation, since the user came from
	 * that map.
	 */
	boolean cameFrom_DynamicFlrBoothExh = false;

	/**
	 * Singleton database handler. Each query here is wrapped in open() and close(), so a handler
	 * must not assume the connection stays open between calls.
	 */
	DataBaseHandler dbHandler;

	/**
	 * Captured from the activity's current event in onCreateView and used by the booth lookups in
	 * the click handlers.
	 */
	String currentEventID = "";

	/**
	 * Stays empty unless the EXHIBITORID argument is present and non-empty; it is also sent with
	 * the resource category queries and registerUserAction.
	 */
	String exhibitorID = "";
	
	/**
	 * Created fresh in each onCreateView, so openMap always gets a fragment that has not been
	 * shown before.
	 */
	ExhibitorLocationFragment mapFragment;
	
	/**
	 * One summary entry per resource category that has at least one file; rebuilt on each
	 * createResourceList call.
	 */
	private ArrayList<Resource> resourcelist = new ArrayList<Resource>();
	
	LinearLayout exhibitor_resources_container,exhib_resource_list_view;
	
	/**
	 * The resource from the last tapped category row. The share dialog, onShowResource and the
	 * download callbacks all read this field, so it must be set before any of them runs.
	 */
	Resource dfMap;
	
	/*showDialoguploadImage*/
	public Dialog mDialog;
	/**
	 * Buttons of the dialog built by showDialoguploadImage; reassigned each time the dialog is
	 * created.
	 */
	public Button share_prsntn,view_prsntn,cancel_btn;
	  
	public AppPreferences pref;
	
	/**
	 * Local path of the resource last resolved by onShowResource; the mp4 download callback reads
	 * it after the download ends.
	 */
	File file;
	
	/**
	 * Builds the logo display options and initialises the image loader before any view exists, so
	 * onCreateView can call displayImage directly.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Blank image for empty or failed URLs, disk and memory caching, power-of-two downsampling
		// and RGB_565 (2 bytes per pixel instead of 4) keep logo memory low; the image fades in
		// over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.blank)
				.showImageOnFail(R.drawable.blank).cacheOnDisk(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		imageLoader = ImageLoader.getInstance();

		// ImageLoader needs a configuration before displayImage; the default one is built from the
		// hosting activity's context.
		imageLoader.init(ImageLoaderConfiguration
				.createDefault((MainHome_Activity) getActivity()));
	}

	@Override
	public void onStart() {

		super.onStart();

	}

	/**
	 * Shows the activity's right-button bar and the bookmark icon again after onStop hid them.
	 * iv_bookmark is assigned in onCreateView, which runs before onResume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		LinearLayout ll_right_btns = (LinearLayout) getActivity().findViewById(
				R.id.ll_right_btns);
		ll_right_btns.setVisibility(View.VISIBLE);
		iv_bookmark.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the borrowed activity views so the next screen does not show this fragment's bookmark
	 * button.
	 */
	@Override
	public void onStop() {
		super.onStop();
		LinearLayout ll_right_btns = (LinearLayout) getActivity().findViewById(
				R.id.ll_right_btns);
		ll_right_btns.setVisibility(View.GONE);
		iv_bookmark.setVisibility(View.GONE);
	}

	/**
	 * Opens the location fragment for the tapped address. The address goes under "ADDRESS" both on
	 * the fragment and in the bundle passed to startFragment.
	 */
	private void openMap(String address) {
		Bundle args = new Bundle();
		args.putString("ADDRESS", address);
		mapFragment.setArguments(args);
		((MainHome_Activity) getActivity()).util.startFragment(this, mapFragment,
				"mapFragment", args);
	}

	/**
	 * Lint's API-level check is suppressed here for calls such as setLayerType on the description
	 * WebView.
	 */
	@SuppressLint("NewApi")
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without attaching; the fragment manager adds the returned view to the
		// container.
		View view = inflater.inflate(
				R.layout.exhibitor_sponsor_details_fragment_view, container,
				false);
		     // A new map fragment per view creation, used later only by openMap.
		     mapFragment = new ExhibitorLocationFragment();
	     
		// The home button belongs to the activity; its click reaches this fragment's onClick,
		// where btn_home toggles the activity.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		txt_topHeading = (TextView) getActivity().findViewById(
				R.id.txt_topHeading);

		// Header caption for the details screen of the current event; a null or blank result falls
		// back to the fixed title "Exhibitor Info".
		String detailTitle = ((MainHome_Activity) getActivity()).databaseHandler
				.getHeaderCaptionforDetails(
						((MainHome_Activity) getActivity()).util.currentevents.eventID,
						String.valueOf(7));
		if (!UtilClass.isNullOrBlank(detailTitle)) {
			txt_topHeading.setText(detailTitle);
		} else {
			txt_topHeading.setText("Exhibitor Info");
		}
		RelativeLayout rl_main_exhibitor_sponsor_details_fragment_view = (RelativeLayout) view
				.findViewById(R.id.rl_main_exhibitor_sponsor_details);
		((MainHome_Activity) getActivity())
				.setBackground(rl_main_exhibitor_sponsor_details_fragment_view);

		// On tablets the fragment's own header is hidden; branding still colours it, which has no
		// visible effect while it is GONE.
		if (((MainHome_Activity) getActivity()).util.isTablet) {
			RelativeLayout includeTopHeader = (RelativeLayout) view
					.findViewById(R.id.include_header);
			includeTopHeader.setVisibility(View.GONE);
		}

		// get bundle data
		Bundle bundle = getArguments();
		// With no arguments exhibitorID stays "" and the flag keeps its default false, so the
		// database lookup below finds nothing and the rows stay hidden.
		if (bundle != null) {
			// A present but empty EXHIBITORID is ignored and exhibitorID keeps its empty default.
			if (bundle.containsKey("EXHIBITORID")) {
				if (bundle.getString("EXHIBITORID") != null
						&& bundle.getString("EXHIBITORID").length() > 0)
					exhibitorID = bundle.getString("EXHIBITORID");
			}

			// Defaults to false when the key is missing, so the floor-map routes stay enabled.
			if (bundle.containsKey("DynamicFlrBoothExh")) {
				cameFrom_DynamicFlrBoothExh = bundle.getBoolean(
						"DynamicFlrBoothExh", false);
			} else {
				cameFrom_DynamicFlrBoothExh = false;
			}
		}

		LinearLayout ll_addtomyinterest = (LinearLayout) view
				.findViewById(R.id.ll_add_to_my_interest);
		ll_addtomyinterest.setOnClickListener(this);
		// The my-interests row starts hidden; its label and icon are still updated from the
		// bookmark data below and by its click handler.
		ll_addtomyinterest.setVisibility(View.GONE);

		txt_addtomyinterest = (TextView) view
				.findViewById(R.id.txt_addtomyinterest);
		iv_icon_addtomyinterest = (ImageView) view
				.findViewById(R.id.iv_icon_addtomyinterest);

		ll_visit_website = (LinearLayout) view
				.findViewById(R.id.ll_visit_website);
		ll_visit_website.setOnClickListener(this);

		// Listener is set even when the row is then hidden; onClick handles R.id.ll_visit_booth.
		ll_visit_booth = (LinearLayout) view.findViewById(R.id.ll_visit_booth);
		ll_visit_booth.setOnClickListener(this);
		// hide visit booth when opened from a floor map booth
		if (cameFrom_DynamicFlrBoothExh)
			ll_visit_booth.setVisibility(View.GONE);

		// The address container becomes visible when either the street address or the city, state
		// and zip line has text.
		ll_addressContainer = (LinearLayout) view
				.findViewById(R.id.ll_addressContainer);
		ll_website_container = (LinearLayout) view
				.findViewById(R.id.ll_website_container);
		ll_website_container.setOnClickListener(this);

		RelativeLayout rl_body = (RelativeLayout) view
				.findViewById(R.id.rl_body);
		// Tapping the body jumps to the exhibitor's booth on the floor map when the exhibitor is
		// placed in a booth and the user did not arrive from that map.
		rl_body.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// isInBooth is a string flag compared case-insensitively, so "TRUE" and "true"
				// both pass.
				if (exhibitor.isInBooth.equalsIgnoreCase("true")
						&& cameFrom_DynamicFlrBoothExh == false) {
					// Two-step lookup: the mapping for the exhibitor's instanceId gives RoomID and
					// FloormapID, which then select the booth. The connection is closed before
					// navigating.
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
					// Both records are needed: the booth provides the floor map, room name and the
					// Left/Top position passed as Xpos and Ypos.
					if (dMapping != null && dBooth != null) {

						Bundle bndl = new Bundle();
						bndl.putString("FloorMapID", dBooth.FloorMapID);
						bndl.putString("RoomID", dBooth.RoomID);
						bndl.putString("RoomName", dBooth.RoomName);
						bndl.putString("Xpos", dBooth.Left);
						bndl.putString("Ypos", dBooth.Top);
						ExSp_FloorMap_Fragment exSp_FloorMap_Fragment = new ExSp_FloorMap_Fragment();
						// Tablets put the floor map in the details pane with arguments set
						// directly on the fragment; phones pass the bundle to startFragment
						// instead.
						if (util.isTablet) {
							exSp_FloorMap_Fragment.setArguments(bndl);
							util.startTabletDetailsFragment(
									(MainHome_Activity) getActivity(),
									exSp_FloorMap_Fragment,
									"exSp_FloorMap_Fragment", true, true);
						} else {
							util.startFragment(Exhibitor_Sponsor_Details_Fragment.this,
									exSp_FloorMap_Fragment,
									"exSp_FloorMap_Fragment", bndl);
						}
					}else{
						// Shown when the exhibitor is flagged as in a booth but no mapping or
						// booth record exists for the event.
						Toast.makeText(
								getActivity(),
								getActivity().getString(
										R.string.exhibitor_sponser_not_booth),
								Toast.LENGTH_SHORT).show();
					}

				} else if (cameFrom_DynamicFlrBoothExh == false) {
				}
			}
		});

		tv_address1 = (TextView) view.findViewById(R.id.tv_address1);
		tv_address1.setVisibility(View.GONE);

		tv_website = (TextView) view.findViewById(R.id.tv_website);
		tv_website.setVisibility(View.GONE);
		tv_website.setOnClickListener(this);

		
		// Tapping a non-blank address opens the map fragment with that text as the address to
		// locate.
		tv_address1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (tv_address1.getText() != null) { 
					String address = tv_address1.getText().toString();
					if (address != null
							&& address.trim().length() > 0) {
						openMap(address);
					}
				}
				
			}
		});
		tv_city_state_zip = (TextView) view
				.findViewById(R.id.tv_city_state_zip);
		tv_city_state_zip.setVisibility(View.GONE);

		ll_contactContainer = (LinearLayout) view
				.findViewById(R.id.ll_contactContainer);

		tv_fname_lname = (TextView) view.findViewById(R.id.tv_fname_lname);
		tv_fname_lname.setVisibility(View.GONE);

		tv_phone = (TextView) view.findViewById(R.id.tv_phone);
		tv_phone.setOnClickListener(this);
		tv_phone.setVisibility(View.GONE);

		tv_email = (TextView) view.findViewById(R.id.tv_email);
		tv_email.setOnClickListener(this);
		tv_email.setVisibility(View.GONE);
		// Both resource views stay hidden until createResourceList finds at least one category
		// with files.
		exhibitor_resources_container = (LinearLayout) view.findViewById(R.id.exhibitor_resources_container);
        exhib_resource_list_view = (LinearLayout) view.findViewById(R.id.exhib_resource_list_view);
        exhibitor_resources_container.setVisibility(View.GONE);
        exhib_resource_list_view.setVisibility(View.GONE);
        
		tv_exhibitor_company = (TextView) view
				.findViewById(R.id.tv_exhibitor_company);

		tv_exhibitor_booth = (TextView) view
				.findViewById(R.id.tv_exhibitor_booth);

		// Same floor-map route as the body click, plus a toast when the exhibitor is not in a
		// booth.
		tv_exhibitor_booth.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A missing or blank booth number makes the tap do nothing, matching the empty
				// booth label.
				if (exhibitor == null || exhibitor.boothNo == null
						|| exhibitor.boothNo.trim().length() <= 0) {
					return;
				}
				if (exhibitor.isInBooth.equalsIgnoreCase("true")
						&& cameFrom_DynamicFlrBoothExh == false) {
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
					if (dMapping != null && dBooth != null) {
						Bundle bndl = new Bundle();
						bndl.putString("FloorMapID", dBooth.FloorMapID);
						bndl.putString("RoomID", dBooth.RoomID);
						bndl.putString("RoomName", dBooth.RoomName);
						bndl.putString("Xpos", dBooth.Left);
						bndl.putString("Ypos", dBooth.Top);
						ExSp_FloorMap_Fragment exSp_FloorMap_Fragment = new ExSp_FloorMap_Fragment();
						if (util.isTablet) {
							exSp_FloorMap_Fragment.setArguments(bndl);
							util.startTabletDetailsFragment(
									(MainHome_Activity) getActivity(),
									exSp_FloorMap_Fragment,
									"exSp_FloorMap_Fragment", true, true);
						} else {
							util.startFragment(Exhibitor_Sponsor_Details_Fragment.this,
									exSp_FloorMap_Fragment,
									"exSp_FloorMap_Fragment", bndl);
						}
					} else {
						Toast.makeText(getActivity(),
								getActivity().getString(R.string.exhibitor_sponser_not_booth),
								Toast.LENGTH_SHORT).show();
					}
				} else if (cameFrom_DynamicFlrBoothExh == false) {
					Toast.makeText(getActivity(),
							getActivity().getString(R.string.exhibitor_sponser_not_booth),
							Toast.LENGTH_SHORT).show();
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

		// Decides per link whether the WebView handles it or another app does.
		tv_exhibitor_description
				.setWebViewClient(new WebViewClient() {
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						// Returning true tells the WebView the link was handled; false lets it
						// load the URL itself, as happens for schemes other than http(s), mailto
						// and tel.
						boolean isClicked = false;
						if (url != null
								&& (url.startsWith("http://") || url
										.startsWith("https://"))) {
							// Web links open in an external browser rather than replacing the
							// description.
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(url));
							startActivity(i);
							isClicked = true;
						} else if (url.startsWith("mailto:")) {
							// The activity may be gone when a link fires late; with a null
							// activity the mailto link is not handled and false is returned.
							Activity a = getActivity();
							if (a != null) {
								// MailTo splits the link into recipient, subject, body and cc,
								// which the util builds into an email intent.
								MailTo mt = MailTo.parse(url);
								Intent i = ((MainHome_Activity) getActivity()).util
										.newEmailIntent(a, mt.getTo(),
												mt.getSubject(), mt.getBody(),
												mt.getCc());
								a.startActivity(i);
								// Reloads the description so the page is back in its state before
								// the tap.
								view.reload();
								isClicked = true;
							}
						} else if (url.startsWith("tel:")) {
							// ACTION_DIAL only fills in the dialer; the user still presses call.
							Intent tel = new Intent(Intent.ACTION_DIAL,
									Uri.parse(url));
							startActivity(tel);
							isClicked = true;
						}
						return isClicked;// "Set to false" - if linked URL is
											// not required to open in new
											// WebView. Else true.
					}
					
					 public final void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
						 super.onReceivedSslError(view, handler, error);
					        }
				});

		// Colour 0 is fully transparent, so the screen background set through setBackground shows
		// behind the HTML.
		tv_exhibitor_description.setBackgroundColor(0);

		// Software rendering for this WebView only.
		tv_exhibitor_description.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);

		// Together with the charset in loadData, makes the HTML details decode as UTF-8.
		tv_exhibitor_description.getSettings().setDefaultTextEncodingName(
				"utf-8");
		 
		
		
		iv_exhibitorimage = (ImageView) view.findViewById(R.id.iv_exhibitorimage);

		tv_taplink = (TextView) view.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) view.findViewById(R.id.tv_webview);

		// Shown here as well as in onResume so the bar appears on first display.
		LinearLayout ll_right_btns = (LinearLayout) getActivity().findViewById(
				R.id.ll_right_btns);
		ll_right_btns.setVisibility(View.VISIBLE);

		// The note button in this layout is not used on this screen.
		ImageView note_btn = (ImageView) view.findViewById(R.id.iv_save_note_btn);
		note_btn.setVisibility(View.GONE);

		// set the second button
		iv_bookmark = (ImageView) getActivity().findViewById(
				R.id.iv_cancel_note_btn);
		// Starts with the inactive image; initialize switches it to the active one when a bookmark
		// exists.
		iv_bookmark.setImageResource(R.drawable.bookmark);
		iv_bookmark.setVisibility(View.VISIBLE);
		iv_bookmark.setOnClickListener(this);

		// Must be assigned before initialize and createResourceList, which use it without
		// checking.
		dbHandler = DataBaseHandler.getInstance(getActivity());

		currentEventID = ((MainHome_Activity) getActivity()).util.currentevents.eventID;

		ArrayList<LayoutChild> layoutchildColl = null;
		ArrayList<LayoutChild> productChildColl = null;
		// One open covers every read below; finally closes it even when a query throws.
		try {
			dbHandler.open();
			exhibitor = dbHandler.getExhibitorByID(
					util.currentevents.eventID, exhibitorID);
			if (exhibitor != null) {

				// Category labels come from layout children matched on exhibitorType; no type
				// means no category row.
				if ((exhibitor.exhibitorType != null && exhibitor.exhibitorType
						.length() > 0)) {
					layoutchildColl = dbHandler
							.getLayoutChild(
									((MainHome_Activity) getActivity()).util.currentevents.eventID,
									"7", exhibitor.exhibitorType, "");
				}

				// exhibitor.product is passed to getMultipleLayoutChild to get the product labels.
				if (exhibitor.product != null
						&& exhibitor.product.trim().length() > 0) {
					productChildColl = dbHandler.getMultipleLayoutChild(
							util.currentevents.eventID, "19",
							exhibitor.product);
				}
				
				// check the login user
				if (((MainHome_Activity) getActivity()).util.user != null
						&& ((MainHome_Activity) getActivity()).util.user.userID
								.trim().length() > 0) {
					// select bookmark from database
					String bookmarkStr = dbHandler.getBookmarkByEntityID(
							util.currentevents.eventID,
							"7",
							util.user.userID);
					// The stored bookmarks are one comma-separated string; for "12,34,56" the loop
					// checks each of the three IDs, case-insensitively, against exhibitorID.
					if (bookmarkStr != null && bookmarkStr.trim().length() > 0) {
						String[] ar = bookmarkStr.split(",");
						for (String str : ar) {
							// On a match the row switches to its remove state, so a later tap
							// takes the remove path in onClick.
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
			// Failures are swallowed here: after SQLException the method continues with whatever
			// was loaded, possibly a null exhibitor.
			if (dbHandler != null)
				dbHandler.close();
		}

		// With no exhibitor every data row keeps the hidden state set above.
		if (exhibitor != null) {
			
			tv_exhibitor_company.setText(exhibitor.exhibitorName);

			final ProgressBar spinner = (ProgressBar) view
					.findViewById(R.id.loading);
			// The spinner shows while the logo loads and the image view is hidden, then the two
			// swap on success or failure.
			if (exhibitor.logo != null
					&& exhibitor.logo.trim().length() > 0) {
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
								// 100.0f forces float division: current 512 of total 2048 gives
								// round(25.0) = 25, where integer math would give 0 for any
								// partial load.
								spinner.setProgress(Math.round(100.0f
										* current / total));
							}
						});
			} else {
				// No logo URL shows the same blank image used for failures.
				iv_exhibitorimage.setVisibility(View.VISIBLE);
				iv_exhibitorimage.setImageResource(R.drawable.blank);
			}

			if (exhibitor.boothNo != null
					&& exhibitor.boothNo.trim().length() > 0) {
				// The booth label keeps its layout text unless a non-blank booth number exists.
				tv_exhibitor_booth.setText("Booth # " + exhibitor.boothNo);
			}

			// A whitespace-only address is treated as empty and leaves the row hidden.
			if (exhibitor.address != null
					&& exhibitor.address.trim().length() > 0) {
				ll_addressContainer.setVisibility(View.VISIBLE);
				tv_address1.setText(exhibitor.address);
				tv_address1.setVisibility(View.VISIBLE);
			}
			
			// The website text row shows the raw value; scheme normalisation happens only when it
			// is tapped.
			if (exhibitor.website != null
					&& exhibitor.website.trim().length() > 0) {
				ll_website_container.setVisibility(View.VISIBLE);
				tv_website.setVisibility(View.VISIBLE);
				tv_website.setText(exhibitor.website);
			}

			// Joins the non-empty parts with ", ": city, state and zip give "city, state, zip";
			// with only state and zip it gives "state, zip", with no leading separator.
			String strCity = "";
			if (exhibitor.city != null && exhibitor.city.length() > 0) {
				strCity += exhibitor.city;
			}

			if (exhibitor.state != null && exhibitor.state.length() > 0) {
				// The separator is added only after earlier text, which prevents a leading ", ".
				if (strCity.length() > 0)
					strCity += ", ";
				strCity += exhibitor.state;
			}

			if (exhibitor.zip != null && exhibitor.zip.length() > 0) {
				if (strCity.length() > 0)
					strCity += ", ";
				strCity += exhibitor.zip;
			}

			if (strCity.length() > 0) {
				ll_addressContainer.setVisibility(View.VISIBLE);
				tv_city_state_zip.setText(strCity);
				tv_city_state_zip.setVisibility(View.VISIBLE);
			}

			// Builds the contact name the same way, e.g. first name "A" and last name "B" give "A,
			// B".
			String strName = "";
			if (exhibitor.firstName != null && exhibitor.firstName.length() > 0) {
				strName += exhibitor.firstName;
			}

			if (exhibitor.lastName != null && exhibitor.lastName.length() > 0) {
				if (strName.length() > 0)
					strName += ", ";
				strName += exhibitor.lastName;
			}

			if (strName.length() > 0) {
				ll_contactContainer.setVisibility(View.VISIBLE);
				tv_fname_lname.setText(strName);
				tv_fname_lname.setVisibility(View.VISIBLE);
			}

			// Any of name, phone or email makes the contact container visible.
			if (exhibitor.contactNo != null
					&& exhibitor.contactNo.trim().length() > 0) {
				ll_contactContainer.setVisibility(View.VISIBLE);
				tv_phone.setVisibility(View.VISIBLE);
				tv_phone.setText(exhibitor.contactNo);
			}

			if (exhibitor.emailID != null
					&& exhibitor.emailID.trim().length() > 0) {
				ll_contactContainer.setVisibility(View.VISIBLE);
				tv_email.setVisibility(View.VISIBLE);
				tv_email.setText(exhibitor.emailID);
				
			}

			// Joins category values with ", ": values X and Y give "X, Y". The first value is
			// taken as-is while the string is still empty.
			if (layoutchildColl != null && !layoutchildColl.isEmpty()) {
				String categoryStr = "";
				for (LayoutChild lychd : layoutchildColl) {

					if (categoryStr == "") {
						categoryStr = lychd.value;
					} else {
						categoryStr = categoryStr + ", " + lychd.value;
					}
				}

				// The category section is shown only when the joined text is not blank.
				if (categoryStr.trim().length() > 0) {
					ll_categoryContainer.setVisibility(View.VISIBLE);
					tv_exhibitor_category.setText(categoryStr);
				}
			}

			// Same join for product labels; the result goes into the product text view.
			if (productChildColl != null && !productChildColl.isEmpty()) {
				String product = "";
				for (LayoutChild lychd : productChildColl) {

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

			// HTML details are loaded only when a user with a non-blank ID is present; otherwise
			// the section stays hidden.
			if (((MainHome_Activity) getActivity()).util.user != null
					&& ((MainHome_Activity) getActivity()).util.user.userID
							.trim().length() > 0) {
				if (exhibitor.details != null
						&& exhibitor.details.trim().length() > 0) {
					ll_exhibitorDetails.setVisibility(View.VISIBLE);
					// The HTML string is loaded as inline data; links inside it go through the
					// WebViewClient above.
					tv_exhibitor_description.loadData(exhibitor.details,
							"text/html; charset=utf-8", "utf-8");
				}
			}

			// Hides visit booth only when isInBooth is "false"; any other value leaves it visible.
			if (exhibitor.isInBooth.equalsIgnoreCase("false")
					&& !cameFrom_DynamicFlrBoothExh) {
				ll_visit_booth.setVisibility(View.GONE);
			}

			// The visit-website row tracks whether a non-blank website exists.
			if (exhibitor.website != null
					&& exhibitor.website.trim().length() > 0) {
				ll_visit_website.setVisibility(View.VISIBLE);
			} else {
				ll_visit_website.setVisibility(View.GONE);
			}
		}

		// Records the analytics screen name, then registers a user action with code "13" and the
		// exhibitor ID for this view.
		MyApplication.setScreenNameGa((MainHome_Activity) getActivity(),
				"Exhibitor Info");

		((MainHome_Activity) getActivity()).util.registerUserAction(
				((MainHome_Activity) getActivity()),
				"13", exhibitorID);

		// initialize() needs dbHandler and returns early without a logged-in util.user or an
		// exhibitor. branding runs last because it colours views created
		// above.
		initialize();
		
		createResourceList();//create Resource List View
		
		branding(view);
		return view;
	}

	/**
	 * Builds one tappable row per resource category that holds files for this exhibitor, with the
	 * file count and an unread badge. Opens and closes the database itself, so it may be called
	 * after onCreateView's connection is closed.
	 */
	@SuppressLint("NewApi")
	private void createResourceList() {
	    
		// A new list each call, so a repeated call never keeps rows from an earlier build.
		resourcelist = new ArrayList<Resource>();
		
		try {
			dbHandler.open();
			
			// Loads all layout children of type "12" for the event; each child's key is a category
			// ID and its value the label.
			ArrayList<LayoutChild> multipleLayoutChild = dbHandler.getMultipleLayoutChild(((MainHome_Activity) getActivity()).util.currentevents.eventID,"12","");
		
			if(multipleLayoutChild != null && multipleLayoutChild.size() > 0) {
				
				for(int index = 0; index < multipleLayoutChild.size(); index ++){
					LayoutChild laychd = multipleLayoutChild.get(index);
					
					if(laychd != null ){
						String catId = laychd.key;
				        String catName = laychd.value;
				        String catval = laychd.value;
				        // Only categories with a non-null ID are queried, for resources linked to
				        // this exhibitor.
				        if(catId != null) {
				        	 ArrayList<Resource> resCat = new ArrayList<Resource>();
				              resCat = dbHandler.getResourcesByCategory(((MainHome_Activity) getActivity()).util.currentevents.eventID,"",catId,false,exhibitorID);/// fetch the category Resources
				              if(resCat != null) {
					            int count = resCat.size();

					            // The caption adds the count, e.g. a label with 3 resources
					            // becomes "label (3)".
					            catName = catName + " (" + count + ")";
					            
					            // Empty categories are dropped; a count of 1 gives "1 File" and 3
					            // gives "3 Files".
					            if(count > 0){
					              String fileCount;
					              if(count == 1)	 fileCount = count + " File";
					              else  fileCount = count + " Files";
					              
					              // The unread count comes back as a string and becomes the badge
					              // text.
					              String unreadCount = dbHandler.getUnReadResourceCount(resCat);    //  get the unread resources of the category
					              
					              // A summary object only: resourceName carries the file-count
					              // text and categoryName the plain label.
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
			if (dbHandler != null) {
				dbHandler.close();
			}
		}
		
		// Clears old rows and hides the section so a rebuild never shows duplicates or an empty
		// header.
		exhib_resource_list_view.removeAllViews();
		exhibitor_resources_container.setVisibility(View.GONE);
		
		if (resourcelist != null && resourcelist.size() > 0) {
			// Sorts categories alphabetically ignoring case.
			Collections.sort(resourcelist, new Comparator<Resource>() {
				public int compare(Resource lhs, Resource rhs) {
					return lhs.categoryName.toUpperCase().compareToIgnoreCase(
							rhs.categoryName.toUpperCase());
				}
			});
			
			exhibitor_resources_container.setVisibility(View.VISIBLE);
			exhib_resource_list_view.setVisibility(View.VISIBLE);
			
			for(final Resource resource : resourcelist){
				
				// Inflated with no parent, so addView gives each row default LinearLayout
				// parameters.
				final View convertView = ((LayoutInflater)(getActivity()).getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.row_res_cat_list, null);
								
					TextView tv_headercaption = (TextView) convertView.findViewById(R.id.tv_caption);
					tv_headercaption.setText(resource.categoryName);
					
					TextView tv_headerdescription = (TextView) convertView.findViewById(R.id.tv_updatedate);
					tv_headerdescription.setText(resource.resourceName);
					
					TextView badg = (TextView) convertView.findViewById(R.id.tv_badge1);
					badg.setText(resource.resdownloadCount);
					
					((TextView) convertView.findViewById(R.id.tv_updatedate)).setTextColor(util.currentevents.Branding.getFont());
					
					((ImageView)convertView.findViewById(R.id.id_image1)).setColorFilter(util.currentevents.Branding.getHeaderBar());
					
					// A 270 px corner radius rounds fully any badge up to 540 px tall; its fill
					// uses the brand top-bar colour.
					GradientDrawable shape = new GradientDrawable();
					shape.setCornerRadius(270);
					shape.setColor(util.currentevents.Branding.getTopBar());
					((TextView) convertView.findViewById(R.id.tv_badge1)).setBackground(shape);
					
					// A "0" unread count hides the badge.
					if(resource.resdownloadCount.equalsIgnoreCase("0"))
						((TextView) convertView.findViewById(R.id.tv_badge1)).setVisibility(View.GONE);
					
					// The summary rides on the row as its tag, so the listener reads the row's own
					// category.
					convertView.setTag(resource);
							
					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ResourceList_Fragment mResourceList_Fragment;
							// Saving into dfMap makes this row's category the one the dialog and
							// onShowResource act on.
							dfMap = (Resource) convertView.getTag();
							System.out.println("resource id: " + dfMap.toString());
							Bundle bndl = new Bundle();
							String categoryName = dfMap.categoryName;
							String categoryId = dfMap.categoryId;
							String categoryTitlecaption = dfMap.categoryTitlecaption;
							bndl.putString("categoryName", categoryName);
							bndl.putString("categoryId", categoryId);
							// The resource list fragment receives this exhibitor's ID and the
							// fixed instance name "Exhibitor", so it can show only this
							// exhibitor's files.
							bndl.putString("instanceID", exhibitorID);
							bndl.putString("instanceName", "Exhibitor");
							bndl.putString("categoryTitlecaption", categoryTitlecaption);
							mResourceList_Fragment = new ResourceList_Fragment();
							mResourceList_Fragment.setArguments(bndl);
							((MainHome_Activity)getActivity()).util.startFragment(Exhibitor_Sponsor_Details_Fragment.this,
									mResourceList_Fragment,
									"mResourceList_Fragment");
						}
					});
					
					// Add the convert view to the linear layout
					exhib_resource_list_view.addView(convertView);
			}
			
		}
		
	}
	
	/**
	 * Creates, shows and returns a borderless dialog with view, share and cancel buttons. The view
	 * and share buttons act on dfMap as it stands when tapped, so a resource must have been
	 * selected first.
	 */
	public Dialog showDialoguploadImage() {

	    mDialog = new Dialog(getActivity());
	    mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    // Transparent window background so only the dialog layout is drawn.
	    mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
	    mDialog.setContentView(R.layout.upd_dig_img);
	    view_prsntn = (Button) mDialog.findViewById(R.id.upld_take);
	    share_prsntn = (Button) mDialog.findViewById(R.id.upld_lib);
	    cancel_btn = (Button) mDialog.findViewById(R.id.cancel_btn);
	    
	    view_prsntn.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
	    share_prsntn.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
	    cancel_btn.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
	    
	    view_prsntn.setText("View Resource");
	    share_prsntn.setText("Share Resource");
	    
	    // View passes control to onShowResource, which picks an opener by file type.
	    view_prsntn.setOnClickListener(new View.OnClickListener() {
	     @Override
	     public void onClick(View arg0) {  
	        onShowResource();
	        
	     }
	    });

	    // Sharing needs a selected resource with a non-blank URL; otherwise the tap does nothing.
	    share_prsntn.setOnClickListener(new View.OnClickListener() {
	     @Override
	     public void onClick(View v) {
	    	 if (dfMap != null) {
					System.out.println("resource id: " + dfMap.instanceID);
					if (dfMap.resourceURL != null
							&& dfMap.resourceURL.trim().length() > 0) {
						shareMail(dfMap);
					}
				}
	     }
	    });

	    
	    cancel_btn.setOnClickListener(new View.OnClickListener() {
	     @Override
	     public void onClick(View v) {
	      // Dismisses only if the dialog exists and is showing.
	      if(mDialog != null && mDialog.isShowing()){
	       mDialog.dismiss();
	      }
	     }
	    });  
	    mDialog.show();
	    
	    return mDialog;

	}

	
	/**
	 * Opens dfMap by the extension of its resourceURL: PDFs go to PDFViewActivity, office files
	 * and mp4 to external apps, and every other type to an in-app WebFragment. A missing local
	 * copy is downloaded first when online. resourceURL must contain a '.' and a '/'.
	 */
	private void onShowResource(){
		
		System.out.println("resource id: " + dfMap.toString());
		Bundle bndl;
		// For a URL ending in "/files/report.v2.pdf", extension is ".pdf" (from the last dot),
		// fullfileName "report.v2.pdf", fName "report.v2", so fileName rebuilds "report.v2.pdf".
		String extension = dfMap.resourceURL.substring(dfMap.resourceURL.lastIndexOf('.'));
        String fullfileName = (String) dfMap.resourceURL.subSequence(dfMap.resourceURL.lastIndexOf('/')+1,dfMap.resourceURL.length());
        String fName = fullfileName.substring(0, fullfileName.lastIndexOf('.'));
        String fileName = fName+""+extension;
        final String filePath;
        // Each resource has its own folder: base path plus eventID, "_" and resourceId, then "/".
        filePath = UtilClass.getInstance().getCSDirpath("") + dfMap.eventID
	              + "_" + dfMap.resourceId
	              + "/";
        System.out.println("assest: " + filePath + fileName);
        file = new File(filePath + fileName);
            	// Existing local PDF: log the view online (offline shows a toast but still opens
            	// the file), then open the viewer. Missing PDF: download when online, else the
            	// no_file toast.
            	if (extension.equalsIgnoreCase(".pdf")) {       	
            	  try {
            		if(file.exists()){
            			if (UtilClass.isNetworkAvailable(getActivity())) {
            		        // Registers action "9" for the resource, user and event; the result is
            		        // ignored.
            		        new RegisterUserActionTask(getActivity(),"", new CompleteTask() {
            		          @Override
            		          public void completeTask(Object obj) {}
            		        }).execute(new String[]{
            		                    dfMap.resourceId,
            		                    "9",
            		                    ((MainHome_Activity) getActivity()).util.user.userID,
            		                    ((MainHome_Activity) getActivity()).util.currentevents.eventID});      
            		 }else {           
            		           Toast.makeText(getActivity(),R.string.nonet, Toast.LENGTH_SHORT).show();
            		 }
            		 bndl = new Bundle();          
            		 bndl.putString("PDFNAME", dfMap.resourceName);
            		 // PDFViewActivity gets the folder and file name separately plus the
            		 // encryption flag and original URL in a bundle under "bnd".
            		 bndl.putString("PDFPATH", filePath);
            		 bndl.putString("PDFURL", fileName);
            		 bndl.putString("ISENC", dfMap.isEncrypted);
            		 bndl.putString("RESOURCEURL", dfMap.resourceURL);
            		 Intent intent = new Intent(getActivity(), PDFViewActivity.class);
            		 intent.putExtra("bnd", bndl);
            		 getActivity().startActivity(intent);
            		
            		}else if (UtilClass.isNetworkAvailable(getActivity())) {
            		     
            		    // After the download, openFile repeats the path logic and opens the
            		    // viewer, but only if the fragment is still attached.
            		    final ResourceDownloadTask task = new ResourceDownloadTask(getActivity(), dfMap, new ProcessTask() {           
            		          @Override        
            		          public void completeTask() {          
            		            if(isAdded()){          
            		                openFile(dfMap);          
            		            }        
            		          }       
            		        });       
            		  task.execute(new Void[] {});     
            		 }else        
            		  Toast.makeText(getActivity(), R.string.no_file, Toast.LENGTH_SHORT).show();
            	  } catch (Exception e) {
            		  e.printStackTrace();
            	  }
                 
            } else if (extension.equalsIgnoreCase(".xls")|| 
            		extension.equalsIgnoreCase(".xlsx")|| 
            		extension.equalsIgnoreCase(".doc") || 
            		extension.equalsIgnoreCase(".docx") ||
            		extension.equalsIgnoreCase(".pptx")) {
                
                // Office documents register the view before any file work, whether the file is
                // local yet or not.
                if (UtilClass.isNetworkAvailable(getActivity())) {
                    new RegisterUserActionTask(getActivity(),"", new CompleteTask() {
                      @Override
                      public void completeTask(Object obj) {}
                    }).execute(new String[]{
                                dfMap.resourceId,
                                "9",
                                ((MainHome_Activity) getActivity()).util.user.userID,
                                ((MainHome_Activity) getActivity()).util.currentevents.eventID});      
                }else {           
                    Toast.makeText(getActivity(),R.string.nonet, Toast.LENGTH_SHORT).show();
                }
                // The MIME type comes from the URL's extension, so the viewer app is chosen by
                // file type.
                final String mimetype = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension( android.webkit.MimeTypeMap.getFileExtensionFromUrl(dfMap.resourceURL));
                // A missing document is downloaded and then shown through viewDocument; the return
                // stops the immediate open below, which would point at a file that does not exist
                // yet.
                if (!file.exists()) {
                    final File docFile = file;
                    if (UtilClass.isNetworkAvailable(getActivity())) {
                        new ResourceDownloadTask(getActivity(), dfMap, new ProcessTask() {
                            @Override
                            public void completeTask() {
                                // isAdded guards against using a null activity when the download
                                // ends after the fragment left.
                                if (isAdded()) {
                                    viewDocument(docFile, mimetype);
                                }
                            }
                        }).execute();
                    } else {
                        Toast.makeText(getActivity(), R.string.no_file, Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                try {
                	
                	// Opens the local file in another app; with no app for the type the user gets
                	// a toast instead of a crash.
                	Intent intent = new Intent(Intent.ACTION_VIEW);
                	intent.setDataAndType(Uri.fromFile(new File(filePath.toString() + fileName.toString())),mimetype);
                	getActivity().startActivity(intent); 
                	
                }catch (ActivityNotFoundException e) {
        	           Toast.makeText(getActivity(), R.string.no_device_support_resource, Toast.LENGTH_LONG).show();
        	            
                } catch (Exception e) {
                 e.printStackTrace();
                }
            
            
            } else if (extension.equalsIgnoreCase(".mp4")) {
            	// mp4 plays at once when cached; otherwise it is downloaded when online, else the
            	// no-network toast shows.
            	if(file.exists()) playVideo(file.getPath(),dfMap.resourceId);
            	else if (UtilClass.isNetworkAvailable(getActivity())) {
               	 
            			ResourceDownloadTask task = new ResourceDownloadTask(getActivity(), dfMap, new ProcessTask() {  
            		    @Override
            		    public void completeTask() {
            		      if(isAdded()){	
            		    	  // Reads the file field, which was set for this resource before the
            		    	  // download started.
            		    	  playVideo(file.getPath(),dfMap.resourceId);      
            		          
            		       }
            		    }			  
            		  });
            			task.execute();
            	} else
            	   Toast.makeText(getActivity(),R.string.nonet, Toast.LENGTH_SHORT).show();
            }
            else {
                // Any other extension registers the view and opens the remote URL in the in-app
                // WebFragment, with no download.
                if (UtilClass.isNetworkAvailable(getActivity())) {
                    new RegisterUserActionTask(getActivity(),"", new CompleteTask() {
                      @Override
                      public void completeTask(Object obj) {}
                    }).execute(new String[]{
                                dfMap.resourceId,
                                "9",
                                ((MainHome_Activity) getActivity()).util.user.userID,
                                ((MainHome_Activity) getActivity()).util.currentevents.eventID});      
                }else {           
                    Toast.makeText(getActivity(),R.string.nonet, Toast.LENGTH_SHORT).show();
                }
            	bndl = new Bundle();
            	bndl.putString("TITLE", dfMap.resourceName);
            	bndl.putString("URL",dfMap.resourceURL);
            	WebFragment mWebFragment = new WebFragment();
            	mWebFragment.setArguments(bndl);
            	util.startFragment(getActivity(), mWebFragment, "new WebFragment()", true);
            }
        	        
    }
	
	/**
	 * Opens an already downloaded document; ActivityNotFoundException becomes a toast saying no
	 * app supports it.
	 */
	private void viewDocument(File docFile, String mimetype) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(docFile), mimetype);
			getActivity().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(getActivity(), R.string.no_device_support_resource, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Logs the view when online, then opens the local file as "video/mp4" in any player; a failed
	 * start shows the no-player toast.
	 */
	public void playVideo(String pVideoFile,String resId) {
        if (UtilClass.isNetworkAvailable(getActivity())) {
            new RegisterUserActionTask(getActivity(),"", new CompleteTask() {
              @Override
              public void completeTask(Object obj) {}
            }).execute(new String[]{
                        resId,
                        "9",
                        ((MainHome_Activity) getActivity()).util.user.userID,
                        ((MainHome_Activity) getActivity()).util.currentevents.eventID});      
        }else {           
            Toast.makeText(getActivity(),R.string.nonet, Toast.LENGTH_SHORT).show();
        }
        System.out.println("Video File : "+ pVideoFile);
        // A file URI built from the absolute path passed in.
        Uri fileUri = Uri.fromFile(new File(pVideoFile));
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
         intent.setDataAndType(fileUri, "video/mp4");
        try {
        	getActivity().startActivity(intent);
        } catch (Exception e) {
          // No such application
          Toast.makeText(getActivity(), R.string.no_compatible_player_found, Toast.LENGTH_SHORT).show();
        }
         
    }
	
	/**
	 * Shares the local copy only if it exists; otherwise it shows the no_file toast. The file name
	 * is the last segment of the resource URL, so a URL ending "docs/guide.pdf" gives
	 * "guide.pdf".
	 */
	private void shareMail(Resource resrc) {
		System.out.println("resource id: " + resrc.toString());
		String extension = resrc.resourceURL.substring(resrc.resourceURL.lastIndexOf('.'));
		try {
			
			String fileName = resrc.resourceURL.substring(resrc.resourceURL.lastIndexOf('/') + 1);

			String filePath = UtilClass.getInstance().getCSDirpath("")
					+ resrc.eventID + "_" + resrc.resourceId
					+ "/";
			System.out.println("assest: " + filePath + fileName);
			// Same folder layout as onShowResource: base path, eventID_resourceId, then the file
			// name.
			File file = new File(filePath + fileName);
			if (file.exists()) {
				try {
					Uri pngUri = Uri.fromFile(file);
					Intent sendIntent = new Intent(Intent.ACTION_SEND);
					sendIntent.putExtra(Intent.EXTRA_SUBJECT, UtilClass.CURRENT_EVENT_NAME_GA + ": Exhibitor Resources");
					sendIntent.putExtra(Intent.EXTRA_TEXT, resrc.resourceName);
					// The "message/rfc822" type steers the chooser toward email apps.
					sendIntent.setType("message/rfc822");
					// Attaches the local file, so the mail carries the document itself.
					sendIntent.putExtra(Intent.EXTRA_STREAM, pngUri);
					getActivity().startActivity(Intent
							.createChooser(sendIntent, "Email:"));

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(getActivity(), R.string.no_file,
						Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Opens a downloaded PDF the same way the PDF branch of onShowResource does. Only .pdf is
	 * handled; any other extension returns without action. Exceptions are printed and swallowed.
	 */
	private void openFile(Resource dfMap) {
		String extension = dfMap.resourceURL.substring(dfMap.resourceURL.lastIndexOf('.'));
		boolean isPdf = false;

		isPdf = extension.equalsIgnoreCase(".pdf");

		try {
			if (isPdf) {

				String fullfileName = (String) dfMap.resourceURL.subSequence(
						dfMap.resourceURL.lastIndexOf('/') + 1,
						dfMap.resourceURL.length());
				String fName = fullfileName.substring(0,
						fullfileName.lastIndexOf('.'));
				String fileName = fName + "" + extension;
				String filePath = UtilClass.getInstance().getCSDirpath("")
						+ dfMap.eventID + "_" + dfMap.resourceId
						+ "/";
				System.out.println("assest: " + filePath + fileName);
				File file = new File(filePath + fileName);
				if (file.exists()) {

					// The view is registered online only; offline shows a toast but the file still
					// opens.
					if (UtilClass.isNetworkAvailable((MainHome_Activity) getActivity())) {
						new RegisterUserActionTask(getActivity(), "",
								new CompleteTask() {
									@Override
									public void completeTask(Object obj) {
									}
								}).execute(new String[] {
								dfMap.resourceId,
								"9",
								((MainHome_Activity) getActivity()).util.user.userID,
								((MainHome_Activity) getActivity()).util.currentevents.eventID });
					} else {
						Toast.makeText((MainHome_Activity) getActivity(),
								R.string.nonet, Toast.LENGTH_SHORT).show();
					}
					Bundle bndl = new Bundle();
					bndl.putString("PDFNAME", dfMap.resourceName);
					bndl.putString("PDFPATH", filePath);
					bndl.putString("PDFURL", fileName);
					bndl.putString("ISENC", dfMap.isEncrypted);
					bndl.putString("RESOURCEURL", dfMap.resourceURL);

					Intent intent = new Intent((MainHome_Activity) getActivity(),
							PDFViewActivity.class);
					intent.putExtra("bnd", bndl);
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
	 * Sets the bookmark icon from the local database for this exhibitor's instanceId. Needs
	 * dbHandler to be assigned; with no exhibitor or no user it leaves the icon as set.
	 */
	void initialize() {

		if (exhibitor == null || ((MainHome_Activity) getActivity()).util.user == null) {
			return;
		}
		dbHandler.open();
		// Asks whether a bookmark exists for the current event, user and instanceId under "7", the
		// same code the bookmark toggle writes.
		boolean result =dbHandler.getBookmarkByEntityIDInstanceID(((MainHome_Activity) getActivity()).util.currentevents.eventID,
				"7",
				((MainHome_Activity) getActivity()).util.user.userID,exhibitor.instanceId);
		if(result){
			iv_bookmark.setImageResource(R.drawable.bookmark_active);
		}else{
			iv_bookmark.setImageResource(R.drawable.bookmark);
		}
		dbHandler.close();
	}

	/**
	 * Colours the header bars with the brand top-bar colour, and the title container, separator
	 * and section titles with the brand font colour. Called last in onCreateView so every target
	 * view exists.
	 */
	@Override
	public void branding(View view){
		
		RelativeLayout header_bar = (RelativeLayout) view.findViewById(R.id.include_header);
		// The fragment's header and the activity's header are both coloured, so whichever is
		// visible matches the brand.
		header_bar.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		
		((RelativeLayout) getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		
		((RelativeLayout) view.findViewById(R.id.rl_title_container)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		( view.findViewById(R.id.v_sep1)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		
		 ((TextView) view.findViewById(R.id.txt_addtomyinterest)).setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
	     ((TextView) view.findViewById(R.id.tv_website_title)).setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
	     ((TextView) view.findViewById(R.id.tv_booth_title)).setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
	     ((TextView) view.findViewById(R.id.tv_prd_title)).setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
	     ((TextView) view.findViewById(R.id.tv_session_info_title)).setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
	     ((TextView) view.findViewById(R.id.tv_sesssion_add_title)).setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
	     ((TextView) view.findViewById(R.id.tv_session_contact_title)).setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
	     ((TextView) view.findViewById(R.id.tv_session_desc_title)).setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
	     ((TextView) view.findViewById(R.id.tv_exhib_websitetitle)).setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
	     ((TextView) view.findViewById(R.id.resources_list_view_title)).setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
	     
	}
	
	/**
	 * Handles clicks for every view that registered this fragment as its listener, including the
	 * home button and bookmark icon owned by the activity.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Asks for login first; the callback adds or removes the exhibitor from My Interests
		// depending on the label currently shown.
		case R.id.ll_add_to_my_interest:

			if (exhibitor != null) {
				((MainHome_Activity) getActivity())
						.showLoginDialog(new ProcessTask() {
							@Override
							public void completeTask() {
										// The access token is loaded only for a user with a
										// non-blank ID; otherwise null goes to BookmarkTask.
										String accessToken = null;
										if (((MainHome_Activity) getActivity()).util.user != null
												&& ((MainHome_Activity) getActivity()).util.user.userID
														.trim().length() > 0) {
											accessToken = ((MainHome_Activity) getActivity()).pref
													.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
															.name());
										}
										// check if exhibitor is already a part
										// of my interests
										if (txt_addtomyinterest
												.getText()
												.toString()
												.equalsIgnoreCase(
														getResources()
																.getString(
																		R.string.sessioninfo_icon_removefrommyinterest_title))) {
											// remove exhibitor
											boolean found = false;
											dbHandler.open();
											String bookmarkStr = dbHandler
													.getBookmarkByEntityID(
															util.currentevents.eventID,
															"7",
															util.user.userID);
											dbHandler.close();
											if (bookmarkStr != null
													&& bookmarkStr.trim()
															.length() > 0) {
												// Looks for this instanceId in the stored
												// comma-separated list before contacting the server.
												String[] ar = bookmarkStr
														.split(",");
												for (String str : ar) {
													if (str.equalsIgnoreCase(exhibitor.instanceId)) {
														found = true;
														break;
													}
												}
											}

											// Only an ID present locally is sent for removal; an
											// absent one just resets the UI and shows the removed
											// toast.
											if (found) {
												new BookmarkTask(
														getActivity(),
														accessToken,
														new CompleteTask() {
															@Override
															public void completeTask(
																	Object obj) {
																// Results are ignored once the fragment is detached
																// or when the task returns something other than
																// ParseBookmark.
																if (isAdded()
																		&& obj instanceof ParseBookmark) {
																	ParseBookmark parser = (ParseBookmark) obj;

																	if (!UtilClass
																			.isNullOrBlank(parser.statusCode)) {
																		// statusCode must be numeric; parseInt throws for
																		// any other text.
																		int status = Integer
																				.parseInt(parser.statusCode);
																		// For this task a status of zero or less means
																		// success, unlike the bookmark toggle below, which
																		// expects a positive one.
																		if (status <= 0) {
																			try {
																				dbHandler
																						.open();
																				String exhibitorKeys = parser.exhibitorKeys;
																				// A null key list is stored as "", and "".split(",")
																				// yields one empty string, which never matches a
																				// non-empty instanceId.
																				if (exhibitorKeys == null) {
																					exhibitorKeys = "";
																				}
																				// The server's full key list replaces the stored
																				// one, keeping local data equal to the server's
																				// after each call.
																				dbHandler
																						.insertBookmark(
																								util.currentevents.eventID,
																								"7",
																								exhibitorKeys,
																								util.user.userID);
																				boolean found = false;
																				String[] ar = exhibitorKeys
																						.split(",");
																				for (String str : ar) {
																					if (str.equalsIgnoreCase(exhibitor.instanceId)) {
																						found = true;
																						break;
																					}
																				}
																				
																				// The UI changes only when the returned list no
																				// longer has this exhibitor.
																				if (!found) {
																					txt_addtomyinterest.setText(getResources().getString(
																									R.string.sessioninfo_icon_addtomyinterest_title));
																					iv_icon_addtomyinterest.setImageResource(R.drawable.add_to_my_interest);																				
																					Toast.makeText(getActivity(),"Removed from My Interests",Toast.LENGTH_SHORT).show();
																				}
																			} catch (SQLException e) {
																				e.printStackTrace();
																			} finally {
																				if (dbHandler != null)
																					dbHandler
																							.close();
																			}
																		} else {
																			// Failure statuses show the server message when it
																			// is not blank.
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
														})
														.execute(
																new String[] {
																		util.user.userID,
																		exhibitor.instanceId,
																		util.currentevents.eventID,
																		"3" });
											} else {
												// Not bookmarked locally: the row flips back to its
												// add state with no server call.
												txt_addtomyinterest
														.setText(getResources()
																.getString(
																		R.string.sessioninfo_icon_addtomyinterest_title));
												iv_icon_addtomyinterest
														.setImageResource(R.drawable.add_to_my_interest);
												Toast.makeText(getActivity(),
														"Removed from My Interests",
														Toast.LENGTH_SHORT)
														.show();
											}

										} else {
											// Add path: if the ID is already stored, the row just
											// switches to its remove state and the method returns
											// with no server call.
											dbHandler.open();
											String bookmarkStr = dbHandler
													.getBookmarkByEntityID(
															util.currentevents.eventID,
															"7",
															util.user.userID);
											dbHandler.close();
											if (bookmarkStr != null
													&& bookmarkStr.trim()
															.length() > 0) {
												String[] ar = bookmarkStr
														.split(",");
												for (String str : ar) {
													if (str.equalsIgnoreCase(exhibitor.instanceId)) {
														txt_addtomyinterest
																.setText(getResources()
																		.getString(
																				R.string.sessioninfo_icon_removefrommyinterest_title));
														iv_icon_addtomyinterest
																.setImageResource(R.drawable.remove_from_my_interest);
														Toast.makeText(
																getActivity(),
																"Added to My Interests",
																Toast.LENGTH_SHORT)
																.show();
														return;
													}
												}
											}
											// add exhibitor
											new BookmarkTask(
													getActivity(),
													accessToken,
													new CompleteTask() {
														@Override
														public void completeTask(
																Object obj) {
															if (isAdded()
																	&& obj instanceof ParseBookmark) {
																ParseBookmark parser = (ParseBookmark) obj;
																if (!UtilClass
																		.isNullOrBlank(parser.statusCode)) {
																	int status = Integer
																			.parseInt(parser.statusCode);
																	if (status <= 0) {
																		try {
																			dbHandler
																					.open();
																			// Same null handling as the remove path before
																			// storing the returned list.
																			String exhibitorKeys = parser.exhibitorKeys;
																			if (exhibitorKeys == null) {
																				exhibitorKeys = "";
																			}
																			dbHandler
																					.insertBookmark(
																							util.currentevents.eventID,
																							"7",
																							exhibitorKeys,
																							util.user.userID);
																			String[] ar = exhibitorKeys
																					.split(",");
																			for (String str : ar) {
																				// The row switches to remove, with a toast, only
																				// when the returned list contains this exhibitor.
																				if (str.equalsIgnoreCase(exhibitor.instanceId)) {
																					txt_addtomyinterest
																							.setText(getResources()
																									.getString(
																											R.string.sessioninfo_icon_removefrommyinterest_title));
																					iv_icon_addtomyinterest
																							.setImageResource(R.drawable.remove_from_my_interest);
																					Toast.makeText(
																							getActivity(),
																							"Added to My Interests",
																							Toast.LENGTH_SHORT)
																							.show();
																					break;
																				}
																			}
																		} catch (SQLException e) {
																			e.printStackTrace();
																		} finally {
																			if (dbHandler != null)
																				dbHandler
																						.close();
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
													})
													.execute(
															new String[] {
																	util.user.userID,
																	exhibitor.instanceId,
																	util.currentevents.eventID,
																	"3" });
										}
									}
									
							});
			}

			break;
		// Same floor-map route as the body and booth taps, with a toast when no booth can be
		// found.
		case R.id.ll_visit_booth:
			if (exhibitor.isInBooth.equalsIgnoreCase("true")
					&& cameFrom_DynamicFlrBoothExh == false) {
				DynamicBooth dBooth = null;
				dbHandler.open();
				DynamicMapping dMapping = dbHandler.getDynamicMappingObject(
						currentEventID, "", "", "", exhibitor.instanceId);
				if (dMapping != null) {
					dBooth = dbHandler.getDynamicBoothByID(currentEventID,
							dMapping.RoomID, dMapping.FloormapID);
				}
				dbHandler.close();
				if (dMapping != null && dBooth != null) {
					Bundle bndl = new Bundle();
					bndl.putString("FloorMapID", dBooth.FloorMapID);
					bndl.putString("RoomID", dBooth.RoomID);
					bndl.putString("RoomName", dBooth.RoomName);
					bndl.putString("Xpos", dBooth.Left);
					bndl.putString("Ypos", dBooth.Top);
					ExSp_FloorMap_Fragment exSp_FloorMap_Fragment = new ExSp_FloorMap_Fragment();
					if (util.isTablet) {
						exSp_FloorMap_Fragment.setArguments(bndl);
						util.startTabletDetailsFragment(
								(MainHome_Activity) getActivity(),
								exSp_FloorMap_Fragment,
								"exSp_FloorMap_Fragment", true, true);
					} else {
						util.startFragment(Exhibitor_Sponsor_Details_Fragment.this,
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
				Toast.makeText(
						getActivity(),
						getActivity().getString(
								R.string.exhibitor_sponser_not_booth),
						Toast.LENGTH_SHORT).show();
			}

			break;

		case R.id.tv_phone:
			if(exhibitor != null)
			if (exhibitor.contactNo != null
					&& exhibitor.contactNo.trim().length() > 0) {
				MyApplication.setScreenNameGa(
						(MainHome_Activity) getActivity(),
						"Exhibitor Contact Details");
				// ACTION_CALL places the call directly, unlike the ACTION_DIAL used for tel links
				// in the description; the number is trimmed first.
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				
				callIntent.setData(Uri.parse("tel:" + exhibitor.contactNo.trim()));
				startActivity(Intent.createChooser(callIntent, "Call using"));
			}
			break;

		case R.id.tv_email:
			if (exhibitor != null && exhibitor.emailID != null
					&& exhibitor.emailID.trim().length() > 0) {
				// Sends mail with the exhibitor's trimmed address as recipient; with no email app
				// ActivityNotFoundException becomes a toast.
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("message/rfc822");
				i.putExtra(Intent.EXTRA_EMAIL,
						new String[] { exhibitor.emailID.trim() });
				try {
					startActivity(Intent.createChooser(i, "Send mail..."));
				} catch (android.content.ActivityNotFoundException ex) {
					Toast.makeText(getActivity(), R.string.no_email_client,
							Toast.LENGTH_SHORT).show();
				}
			}
			break;

		case R.id.tv_website:
			if (exhibitor.website != null
					&& exhibitor.website.trim().length() > 0) {
				String url = exhibitor.website.trim();
				if (!(url.toUpperCase().startsWith("HTTP://") || url
						.toUpperCase().startsWith("HTTPS://"))) {
					url = "http://" + url;
				}
				// Logs an analytics event whose label is the normalised URL, then sets the screen
				// name before opening the page.
				EasyTracker easyTracker = EasyTracker
						.getInstance(getActivity());
				easyTracker.send(MapBuilder.createEvent( UtilClass.CURRENT_EVENT_NAME_GA + "-Exhibitor", "Visit Website", url, null)
						.build());
				MyApplication.setScreenNameGa(
						(MainHome_Activity) getActivity(),
						"Exhibitor Website");
				// The site opens inside the app in a WebFragment with a fixed title.
				Bundle bnd = new Bundle();
				bnd.putString("URL", url);
				bnd.putString("txt_title",
						"Exhibitors Website");
				((MainHome_Activity) getActivity()).util.startFragment(this,
						new WebFragment(), "Exhibitor_Sponsor_Details", bnd);
			}
			break;

		case R.id.iv_cancel_note_btn:

			// Toggles the server bookmark for this exhibitor; the response says whether it was
			// added or removed.
			String accessToken = null;
			if (((MainHome_Activity) getActivity()).util.user != null
					&& ((MainHome_Activity) getActivity()).util.user.userID
							.trim().length() > 0) {
				accessToken = ((MainHome_Activity) getActivity()).pref
						.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
			}
			// Without a user the click is ignored, since the request needs the user ID.
			if (util.user == null)
				break;
			new BookmarkNew_Task (getActivity(), accessToken, new CompleteTask() {
				@Override
				public void completeTask(Object obj) {
					if (isAdded() && obj instanceof ParseBookmarkNew) {
						ParseBookmarkNew parser = (ParseBookmarkNew) obj;
						if (!UtilClass.isNullOrBlank(parser.statusCode)) {
							int status = Integer.parseInt(parser.statusCode);
							// Here a positive status is success: 1 means added and 2 means
							// removed.
							if (status > 0) {                 	
								EasyTracker easyTracker = EasyTracker
										.getInstance(getActivity());
								String msg = "";
								
								try {
									dbHandler.open();
									if (status == 1) {

										easyTracker
												.send(MapBuilder
														.createEvent(
																util.currentevents.eventName
																		+ "-Exhibitor",
																"Bookmark",
																util.currentevents.eventName
																		+"-"+ exhibitor.exhibitorName,
																null).build());
										// Mirrors the server add in the local table so initialize
										// shows the active icon next time.
										dbHandler
												.insertBookmark(
														util.currentevents.eventID,
														"7",
														exhibitor.instanceId,
														util.user.userID);
										msg = getActivity().getResources()
												.getString(
														R.string.bookmark_message_added);
									} else if (status == 2) {
										easyTracker
												.send(MapBuilder
														.createEvent(
																util.currentevents.eventName
																		+ "-Exhibitor",
																"Remove Bookmark",
																util.currentevents.eventName
																		+"-"+ exhibitor.exhibitorName,
																null).build());
										// Mirrors the server removal locally for the same event,
										// code and user.
										dbHandler
												.deleteBookmark(
														util.currentevents.eventID,
														"7",
														util.user.userID,
														exhibitor.instanceId);
										msg = getActivity()
												.getResources()
												.getString(
														R.string.bookmark_message_removed);
									}
									
									// The icon is taken from the database after the change rather
									// than from the status, so it shows what was stored.
									if(dbHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID,
						    				   "7",util.user.userID,exhibitor.instanceId))
						    		{
						    	    	   iv_bookmark.setImageResource(R.drawable.bookmark_active);
						    		   }else
						    		   {
						    			   iv_bookmark.setImageResource(R.drawable.bookmark);
						    		   }
								} catch (SQLException e) {
									e.printStackTrace();
								} finally {
									if (dbHandler != null){
										dbHandler.close();
									}
									// The toast shows from finally even after a database error;
									// for statuses other than 1 and 2 msg stays empty.
									Toast.makeText(getActivity(),
											msg,
											Toast.LENGTH_SHORT)
											.show();
								}
							} else {
								if (parser.message != null
										&& parser.message.trim()
												.length() > 0)
									Toast.makeText(getActivity(),
											parser.message,
											Toast.LENGTH_SHORT)
											.show();
							}
						} else {
							if (parser.message != null
									&& parser.message.trim().length() > 0)
								Toast.makeText(getActivity(),
										parser.message,
										Toast.LENGTH_SHORT).show();
						}
					}
				}
			}).execute(
					new String[] { util.currentevents.eventID,
							util.user.userID,
							exhibitor.instanceId,
							"7" }); 

			break;
		// Opens or closes the activity's menu.
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		// Opens the website in an external browser, showing the disclaimer text first when the
		// database has one.
		case R.id.ll_website_container:
			if (exhibitor.website != null
					&& exhibitor.website.trim().length() > 0) {
				
				AppContent appCon;

				((MainHome_Activity)this.getActivity()).databaseHandler.open();
			    // A user with a non-blank ID gets the "Postlogin" disclaimer, anyone else
			    // "Prelogin".
			    if (util.user != null && util.user.userID.trim().length() > 0) {
			      appCon = ((MainHome_Activity)this.getActivity()).databaseHandler.getAppContent("Disclaimer", "Postlogin");
			    }else{
			    	appCon = ((MainHome_Activity)this.getActivity()).databaseHandler.getAppContent("Disclaimer", "Prelogin");
			    }
			    ((MainHome_Activity)this.getActivity()).databaseHandler.close();
			    // With a disclaimer the browser opens only after the user proceeds; without one it
			    // opens at once. Both paths normalise the scheme the same way.
			    if (appCon != null) {
			    	((MainHome_Activity)this.getActivity()).showPopUpDialog(appCon, 
			                R.string.proceed_btn,
			                new CompleteTask() {
			              @Override
			              public void completeTask(Object obj) {
			            	  
			            	  	String url = exhibitor.website.trim();
			      				if (!(url.toUpperCase().startsWith("HTTP://") || url
			      						.toUpperCase().startsWith("HTTPS://"))) {
			      					url = "http://" + url;
			      				}
			      				
			      				Intent intent =  new Intent( Intent.ACTION_VIEW , Uri.parse( url ) );
			      				startActivity(intent);
			              }
			           });
			    }else{
			    	
			    	String url = exhibitor.website.trim();
    				if (!(url.toUpperCase().startsWith("HTTP://") || url
    						.toUpperCase().startsWith("HTTPS://"))) {
    					url = "http://" + url;
    				}
    				Intent intent =  new Intent( Intent.ACTION_VIEW , Uri.parse( url ) );
    				startActivity(intent);
			    	
			    }	
			}
			break;
			
		case R.id.ll_visit_website:
			break;

		}

	}

	/**
	 * After detach, clears the support Fragment's private mChildFragmentManager field by
	 * reflection so the next attach starts without the old child manager. A missing field or
	 * refused access is rethrown as RuntimeException, so a library change to that field would
	 * crash here.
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
