/*
 * Shows one exhibitor's detail screen. The exhibitor is read from the local database using the ID
 * passed in the fragment arguments, and its fields fill the text rows, the logo, an HTML
 * description and a list of resource categories. Taps then lead to a floor map booth, the website,
 * mail, phone, resource lists, or a bookmark or interest change that a background task confirms
 * before the local bookmark table is updated. State shared between methods includes the loaded
 * exhibitor, the dbHandler (opened and closed around each query) and dfMap (the resource being
 * acted on). onCreate must run first so the image loader is ready before onCreateView displays the
 * logo. onCreateView then loads the data before initialize, createResourceList and branding use
 * it.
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
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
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

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.BookmarkNew_Task;
import ws.e2m.inerativa.asynctask.BookmarkTask;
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
import ws.e2m.inerativa.parser.ParseBookmark;
import ws.e2m.inerativa.parser.ParseBookmarkNew;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.PDFViewActivity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

/**
 * A single onClick(View) serves every view that registers this fragment as its listener, and it
 * dispatches on view ID. branding(View) is the ChangeBrand hook, and onCreateView calls it once
 * the layout is filled.
 */
public class Exhibitor_Sponsor_Details_Fragment extends Fragment implements OnClickListener, ChangeBrand {

	/**
	 * Current event, user and tablet flag are read both from this singleton and from the hosting
	 * activity's util field, and the two are used interchangeably throughout.
	 */
	UtilClass util = UtilClass.getInstance();

	/**
	 * txt_topHeading lives in the activity's layout, not the inflated fragment view; the rest are
	 * looked up in the fragment view and start GONE until a matching exhibitor field is non-blank.
	 */
	TextView txt_topHeading, tv_exhibitor_company, tv_website, tv_address1, tv_city_state_zip, tv_fname_lname, tv_phone,
			tv_email, tv_exhibitor_product, tv_exhibitor_category,tv_exhibitor_booth;

	/**
	 * Despite the tv_ prefix this is a WebView, because the exhibitor details are HTML and are
	 * loaded with loadData.
	 */
	WebView tv_exhibitor_description;
	/**
	 * Built once in onCreate and reused for the logo request in onCreateView.
	 */
	DisplayImageOptions options;

	/**
	 * Section containers whose visibility depends on which exhibitor fields have content, plus the
	 * parent layouts that hold the resource category rows.
	 */
	LinearLayout exhibitor_resources_container, ll_visit_website, ll_visit_booth, ll_contactContainer,
	        ll_addressContainer, ll_productContainer, ll_categoryContainer, ll_exhibitorDetails, exhib_resource_list_view,
	        ll_website_container;

	/**
	 * The label text of txt_addtomyinterest doubles as state: onClick compares it with the
	 * "remove" string resource to choose between the remove and add branches.
	 */
	TextView txt_addtomyinterest,tv_taplink,tv_webview;
	/**
	 * homebtn and the bookmark icon are found in the activity layout, so this fragment changes
	 * shared toolbar views that other screens also use.
	 */
	ImageView iv_icon_addtomyinterest, iv_exhibitorimage, homebtn;

	/**
	 * Loaded once in onCreateView. It stays null when no row matches the event and ID, and in that
	 * case the whole fill-in block is skipped.
	 */
	Exhibitor exhibitor;
	/**
	 * Database singleton fetched in onCreateView; every use in this class calls open() before
	 * queries and close() afterwards.
	 */
	DataBaseHandler dbHandler;
	/**
	 * Set in onCreateView from the activity's current event and used for the booth mapping
	 * lookups.
	 */
	String currentEventID = "";
	/**
	 * Stays "" unless the EXHIBITORID argument is present and non-empty. It is used for the
	 * exhibitor lookup, the interest check, resource filtering and the user action log.
	 */
	String exhibitorID = "";

	public AppPreferences pref;

	/**
	 * Rebuilt from scratch on every createResourceList call; each entry is a per-category summary
	 * row, not a downloadable resource.
	 */
	private ArrayList<Resource> resourcelist = new ArrayList<Resource>();

	/**
	 * Process-wide ImageLoader instance that is initialised in onCreate and used for the logo.
	 */
	ImageLoader imageLoader;
	String imageUrl;
	 /**
	  * A new instance is created in each onCreateView; openMap hands it the tapped address.
	  */
	 ExhibitorLocationFragment mapFragment; 
	 /**
	  * Points at the activity's iv_cancel_note_btn view, which this screen repurposes as its
	  * bookmark toggle.
	  */
	 private ImageView iv_bookmark;

	/**
	 * Logo options: the blank drawable for an empty or failed URI, memory and disk caching,
	 * power-of-two downsampling, RGB_565 (2 bytes per pixel instead of 4) and a 300 ms fade-in.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.blank)
				.showImageOnFail(R.drawable.blank)
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		// The cast requires the host to be MainHome_Activity; any other host throws
		// ClassCastException here and at every similar cast below.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration
				.createDefault(((MainHome_Activity) getActivity())));

	}

	@Override
	public void onStart() {
		
		super.onStart();
	}

	/**
	 * onCreateView has already assigned iv_bookmark before onResume runs, so the toolbar strip and
	 * the bookmark icon can be shown again when the user returns.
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
	 * Hides the shared toolbar strip and bookmark icon so the next screen in the same activity
	 * does not inherit them.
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
	 * Set from the DynamicFlrBoothExh argument. When true, every booth navigation path is skipped
	 * and the Visit Booth row is hidden.
	 */
	boolean cameFrom_DynamicFlrBoothExh = false;

	/**
	 * Stores the address under ADDRESS both as mapFragment's arguments and as the bundle handed to
	 * startFragment.
	 */
	private void openMap(String address) {
		Bundle args = new Bundle();
		args.putString("ADDRESS", address);
		mapFragment.setArguments(args);
		((MainHome_Activity) getActivity()).util.startFragment(this,
				mapFragment, "mapFragment", args);
	}

	/**
	 * View setup order matters. Arguments are read before cameFrom_DynamicFlrBoothExh affects
	 * visibility. The exhibitor is loaded before fields are filled. initialize() dereferences
	 * exhibitor, so it must run after the lookup. branding() needs every view
	 * already present.
	 */
	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View view = inflater.inflate(
				R.layout.exhibitor_sponsor_details_fragment_view, container,
				false);

		// A new map fragment each time the view is built, so openMap never reuses an instance left
		// over from an earlier view.
		mapFragment = new ExhibitorLocationFragment();
		
		// The home button's clicks go to onClick's btn_home case, which toggles the activity menu.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(Exhibitor_Sponsor_Details_Fragment.this);
		txt_topHeading = (TextView) getActivity().findViewById(
				R.id.txt_topHeading);

		// The header caption comes from the database for the current event and the key "7"; a null
		// or blank result falls back to the literal "Exhibitor Info".
		String detailTitle = ((MainHome_Activity) getActivity()).databaseHandler
				.getHeaderCaptionforDetails(
						(((MainHome_Activity) getActivity()).util.currentevents.eventID),
						String.valueOf(7));

		if (!UtilClass.isNullOrBlank(detailTitle)) {
			txt_topHeading.setText(detailTitle);
		} else {
			txt_topHeading.setText("Exhibitor Info");
		}

		RelativeLayout rl_main_exhibitor_sponsor_details = (RelativeLayout) view
				.findViewById(R.id.rl_main_exhibitor_sponsor_details);
		((MainHome_Activity) getActivity())
				.setBackground(rl_main_exhibitor_sponsor_details);

		// On tablets the fragment's own header is hidden; branding still colours it later.
		if (((MainHome_Activity) getActivity()).util.isTablet) {
			RelativeLayout include_header = (RelativeLayout) view
					.findViewById(R.id.include_header);
			include_header.setVisibility(View.GONE);
		}

		// With no arguments at all, exhibitorID stays "" and cameFrom_DynamicFlrBoothExh keeps its
		// current value, which is false on a new instance.
		Bundle bundle = getArguments();
		if (bundle != null) {

			// An EXHIBITORID that is missing, null or empty leaves exhibitorID at "", and the
			// database lookup below then runs with that empty ID.
			if (bundle.containsKey("EXHIBITORID")
					&& bundle.getString("EXHIBITORID") != null
					&& bundle.getString("EXHIBITORID").length() > 0) {
				this.exhibitorID = bundle.getString("EXHIBITORID");
			}

			if (bundle.containsKey("DynamicFlrBoothExh")) {
				cameFrom_DynamicFlrBoothExh = bundle.getBoolean(
						"DynamicFlrBoothExh", false);
			} else
				cameFrom_DynamicFlrBoothExh = false;

		}
		
		// The interest row is wired to onClick but always hidden here. Only its label and icon are
		// updated later, from the bookmark list.
		LinearLayout ll_add_to_my_interest = (LinearLayout) view
				.findViewById(R.id.ll_add_to_my_interest);
		ll_add_to_my_interest.setOnClickListener(this);
		ll_add_to_my_interest.setVisibility(View.GONE);
		txt_addtomyinterest = (TextView) view
				.findViewById(R.id.txt_addtomyinterest);
		iv_icon_addtomyinterest = (ImageView) view
				.findViewById(R.id.iv_icon_addtomyinterest);
		
		
		ll_visit_website = (LinearLayout) view
				.findViewById(R.id.ll_visit_website);
		ll_visit_website.setOnClickListener(this);
		
		ll_visit_booth = (LinearLayout) view.findViewById(R.id.ll_visit_booth);
		ll_visit_booth.setOnClickListener(this);
		
		// Coming from a floor booth screen means the user is already at the booth, so the Visit
		// Booth row is removed.
		if (cameFrom_DynamicFlrBoothExh)
			ll_visit_booth.setVisibility(View.GONE);


		ll_addressContainer = (LinearLayout) view.findViewById(R.id.ll_addressContainer);
		ll_website_container = (LinearLayout) view.findViewById(R.id.ll_website_container);
		ll_website_container.setOnClickListener(this);

		RelativeLayout rl_body = (RelativeLayout) view
				.findViewById(R.id.rl_body);
		// Tapping the body opens the booth on the floor map. Unlike the booth text listener below,
		// it does not check boothNo, and it stays silent when the exhibitor is not in a booth.
		rl_body.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// isInBooth is compared as the text "true", case-insensitively. The mapping is
				// found by the exhibitor's instanceId, and the booth by that mapping's room and
				// floor map IDs. The database is closed before any navigation.
				if (exhibitor.isInBooth.equalsIgnoreCase("true")
						&& !cameFrom_DynamicFlrBoothExh) {
					DynamicBooth dBooth = null;
					dbHandler.open();
					DynamicMapping dMapping = dbHandler
							.getDynamicMappingObject(currentEventID, "", "",
									"", exhibitor.instanceId);

					if (dMapping != null)
						dBooth = dbHandler.getDynamicBoothByID(currentEventID,
								dMapping.RoomID, dMapping.FloormapID);

					dbHandler.close();

					if (dMapping != null && dBooth != null) {

						// Floor map arguments: Left and Top of the booth are passed as the Xpos
						// and Ypos strings.
						Bundle bndl = new Bundle();
						bndl.putString("FloorMapID", dBooth.FloorMapID);
						bndl.putString("RoomID", dBooth.RoomID);
						bndl.putString("RoomName", dBooth.RoomName);
						bndl.putString("Xpos", dBooth.Left);
						bndl.putString("Ypos", dBooth.Top);

						ExSp_FloorMap_Fragment exSp_FloorMap_Fragment = new ExSp_FloorMap_Fragment();

						// Tablets get the arguments set directly on the fragment before
						// startTabletDetailsFragment; phones pass the bundle to startFragment
						// instead.
						if (util.isTablet) {
							exSp_FloorMap_Fragment.setArguments(bndl);
							util.startTabletDetailsFragment(
									((MainHome_Activity) getActivity()),
									exSp_FloorMap_Fragment,
									"exSp_FloorMap_Fragment", true, true);
						} else {
							util.startFragment(
									Exhibitor_Sponsor_Details_Fragment.this,
									exSp_FloorMap_Fragment,
									"exSp_FloorMap_Fragment", bndl);

						}

					} else {
						// Reached when either the mapping or the booth row is absent, even though
						// the exhibitor is flagged as in a booth.
						Toast.makeText(
								getActivity(),
								getActivity().getString(
										R.string.exhibitor_sponser_not_booth),
								Toast.LENGTH_SHORT).show();
					}

				} else {

					if (!cameFrom_DynamicFlrBoothExh) {
					}
				}
			}
		});

		tv_address1 = (TextView) view.findViewById(R.id.tv_address1);
		tv_address1.setVisibility(View.GONE);

		tv_website = (TextView) view.findViewById(R.id.tv_website);
		tv_website.setVisibility(View.GONE);
		tv_website.setOnClickListener(this);

		// Opens the map with the text currently shown; blank or whitespace-only text does nothing.
		tv_address1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (tv_address1.getText() != null) {

					String address = tv_address1.getText().toString();

					if (address != null && address.trim().length() > 0) {
						openMap(address);
					}

				}

			}

		});
		tv_city_state_zip = (TextView) view.findViewById(R.id.tv_city_state_zip);
		tv_city_state_zip.setVisibility(View.GONE);

		ll_contactContainer = (LinearLayout) view.findViewById(R.id.ll_contactContainer);

		tv_fname_lname = (TextView) view.findViewById(R.id.tv_fname_lname);
		tv_fname_lname.setVisibility(View.GONE);

		
		// Phone and email taps go to onClick, which checks again that the field is non-blank
		// before starting an intent.
		tv_phone = (TextView) view.findViewById(R.id.tv_phone);
		tv_phone.setOnClickListener(this);
		tv_phone.setVisibility(View.GONE);

		tv_email = (TextView) view.findViewById(R.id.tv_email);
		tv_email.setOnClickListener(this);
		tv_email.setVisibility(View.GONE);

		// Both resource containers start hidden; createResourceList makes them visible only when
		// at least one category has resources.
		exhibitor_resources_container = (LinearLayout) view.findViewById(R.id.exhibitor_resources_container); 
		  exhib_resource_list_view = (LinearLayout) view.findViewById(R.id.exhib_resource_list_view); 
		  
		  exhibitor_resources_container.setVisibility(View.GONE);
		  
		  exhib_resource_list_view.setVisibility(View.GONE);
		  
		tv_exhibitor_company = (TextView) view.findViewById(R.id.tv_exhibitor_company);

		tv_exhibitor_booth = (TextView) view.findViewById(R.id.tv_exhibitor_booth);
		// Acts only when boothNo is non-blank. It uses the same lookup as the body tap, but shows
		// the not-in-booth toast when isInBooth is not "true", unless the screen came from a floor
		// booth.
		tv_exhibitor_booth.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(exhibitor!=null && exhibitor.boothNo!=null && exhibitor.boothNo.trim().length()>0){
				
				
				if (exhibitor.isInBooth.equalsIgnoreCase("true") && !cameFrom_DynamicFlrBoothExh) {
					DynamicBooth dBooth = null;
					dbHandler.open();
					DynamicMapping dMapping = dbHandler.getDynamicMappingObject(currentEventID, "", "","", exhibitor.instanceId);

					if (dMapping != null)
						dBooth = dbHandler.getDynamicBoothByID(currentEventID,dMapping.RoomID, dMapping.FloormapID);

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
							util.startTabletDetailsFragment((MainHome_Activity) getActivity(), exSp_FloorMap_Fragment,
									"exSp_FloorMap_Fragment", true, true);
						} else {
							util.startFragment(Exhibitor_Sponsor_Details_Fragment.this, exSp_FloorMap_Fragment,"exSp_FloorMap_Fragment", bndl);

						}

					} else {
						Toast.makeText(getActivity(),getActivity().getString(R.string.exhibitor_sponser_not_booth),Toast.LENGTH_SHORT).show();
					}

				} else {

					if (!cameFrom_DynamicFlrBoothExh) {
						Toast.makeText(getActivity(),getActivity().getString(R.string.exhibitor_sponser_not_booth),Toast.LENGTH_SHORT).show();
					}
				}
				}
				
			}
		});
		
		ll_productContainer = (LinearLayout) view.findViewById(R.id.ll_productContainer);
		tv_exhibitor_product = (TextView) view.findViewById(R.id.tv_exhibitor_product);

		ll_categoryContainer = (LinearLayout) view
				.findViewById(R.id.ll_categoryContainer);
		tv_exhibitor_category = (TextView) view
				.findViewById(R.id.tv_exhibitor_category);

		ll_exhibitorDetails = (LinearLayout) view
				.findViewById(R.id.ll_exhibitorDetails);

		tv_exhibitor_description = (WebView) view
				.findViewById(R.id.tv_exhibitor_description);
		tv_exhibitor_description.setWebViewClient(new WebViewClient(){

	        // Shows a dialog in the branding font colour explaining the certificate problem. Both
	        // buttons call handler.cancel(), so the page load is stopped whichever one the user
	        // taps.
	        @Override
	        public void onReceivedSslError(WebView view,
	                final SslErrorHandler handler, SslError error) {

				final Dialog alertDialog = new Dialog(getActivity());
				alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				alertDialog.setContentView(R.layout.custom_alert_dialog);
				TextView tv_cancel = (TextView) alertDialog.findViewById(R.id.tv_cancel);
				TextView tv_yes = (TextView) alertDialog.findViewById(R.id.tv_yes);
				TextView tv_app_name = (TextView)alertDialog.findViewById(R.id.tv_app_name);
				TextView tv_message = (TextView)alertDialog.findViewById(R.id.tv_message);

				tv_cancel.setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
				tv_yes.setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
				tv_app_name.setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
				alertDialog.findViewById(R.id.v_sep).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());

				tv_yes.setEnabled(true);

	         String message = "SSL Certificate error.";
	            // Picks a message from the primary error; any other code keeps the generic text.
	            // An expired certificate, for example, gives "The certificate has expired. The
	            // page cannot be loaded securely."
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

				// The dialog is only shown if it is not already on screen.
				if (alertDialog != null && !alertDialog.isShowing()) {
					alertDialog.show();
				}
	        }

			// Returning true tells the WebView not to load the URL itself. Links with other
			// schemes return false and load inside the description view.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean result = false;
				// Web links are sent to an external viewer through ACTION_VIEW rather than opening
				// inside the small description view.
				if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));

					Exhibitor_Sponsor_Details_Fragment.this.startActivity(i);
					result=true;
				} else if (url.startsWith("mailto:")) {
					final Activity activity = Exhibitor_Sponsor_Details_Fragment.this.getActivity();

					if (activity != null) {
						MailTo mt = MailTo.parse(url);
						Intent i = ((MainHome_Activity)getActivity()).util.newEmailIntent(activity, mt.getTo(),
								mt.getSubject(), mt.getBody(), mt.getCc());
						activity.startActivity(i);
						view.reload();
						result = true;
					}
				} else if (url.startsWith("tel:")) {
					Intent tel = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					Exhibitor_Sponsor_Details_Fragment.this.startActivity(tel);
					result = true;
				}
				return result;
			}


		});

		// Transparent background so the fragment's branded background shows behind the HTML; the
		// view is drawn with a software layer.
		tv_exhibitor_description.setBackgroundColor(Color.TRANSPARENT);
		tv_exhibitor_description.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		// Text with no declared encoding is read as UTF-8, matching the charset that loadData
		// passes later.
		tv_exhibitor_description.getSettings().setDefaultTextEncodingName(
				"utf-8");

		iv_exhibitorimage = (ImageView) view
				.findViewById(R.id.iv_exhibitorimage);
		tv_taplink = (TextView) view.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) view.findViewById(R.id.tv_webview);

		// Shown here as well as in onResume, so the toolbar strip is visible from the first
		// display.
		LinearLayout ll_right_btns = (LinearLayout) getActivity().findViewById(R.id.ll_right_btns);
		ll_right_btns.setVisibility(View.VISIBLE);

		ImageView iv_cancel_note_btn = (ImageView) view.findViewById(R.id.iv_save_note_btn);
		iv_cancel_note_btn.setVisibility(View.GONE);

		// The activity's iv_cancel_note_btn view becomes the bookmark icon. For that reason
		// onClick handles the iv_cancel_note_btn ID as the bookmark toggle.
		iv_bookmark = (ImageView) getActivity().findViewById(R.id.iv_cancel_note_btn);
		iv_bookmark.setImageResource(R.drawable.bookmark);
		iv_bookmark.setVisibility(View.VISIBLE);
		iv_bookmark.setOnClickListener(this);
		dbHandler = DataBaseHandler.getInstance(getActivity());

		// Snapshot of the event ID, used later by the three booth lookups.
		currentEventID = ((MainHome_Activity) getActivity()).util.currentevents.eventID;

		ArrayList<LayoutChild> layoutchildColl = null;
		ArrayList<LayoutChild> productColl = null;
		// One database session loads the exhibitor, its category labels (key "7" with
		// exhibitorType), its product labels (key "19" with the product field) and the user's
		// bookmark list.
		try {

			dbHandler.open();
			exhibitor = dbHandler.getExhibitorByID(util.currentevents.eventID, exhibitorID);

			if (exhibitor != null) {

				if (exhibitor.exhibitorType != null
						&& exhibitor.exhibitorType.length() > 0) {

					layoutchildColl = dbHandler.getLayoutChild(((MainHome_Activity) getActivity()).util.currentevents.eventID,
							"7", exhibitor.exhibitorType, "");

				}
				if (exhibitor.product != null && exhibitor.product.trim().length() > 0) {

					productColl = dbHandler.getMultipleLayoutChild(
							util.currentevents.eventID, "19", exhibitor.product);
				}

				if (((MainHome_Activity) getActivity()).util.user != null
						&& ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {
					String bookmarkStr = dbHandler.getBookmarkByEntityID(util.currentevents.eventID, "7",
							util.user.userID);
					// The bookmark list is a comma-separated string matched against exhibitorID
					// without regard to case. For example, "12,45,88" with exhibitorID "45"
					// switches the interest row to its remove label and icon.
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


		} catch (SQLException e) {

		} finally {
			// An SQLException leaves whatever was loaded before it (possibly a null exhibitor);
			// the finally block closes the database either way.
			if (dbHandler != null) {
				dbHandler.close();
			}
		}

		if (exhibitor != null) {

			tv_exhibitor_company.setText(exhibitor.exhibitorName);
			
			final ProgressBar spinner = (ProgressBar) view
					.findViewById(R.id.loading);
					
			// A spinner shows while the logo loads and the image view is hidden until it succeeds
			// or fails.
			if (exhibitor.logo != null
					&& exhibitor.logo.trim().length() > 0) {
				// displaying an image in an imageView
				imageLoader.displayImage(exhibitor.logo, iv_exhibitorimage, options,
						new SimpleImageLoadingListener() {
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
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								spinner.setVisibility(View.GONE);
								iv_exhibitorimage.setVisibility(View.VISIBLE);
							}

						}, new ImageLoadingProgressListener() {
							@Override
							public void onProgressUpdate(String imageUri, View view,
									int current, int total) {
								// Progress in percent: 512 of 2048 bytes gives round(25.0) = 25.
								// With total 0 the float division gives Infinity or NaN, which
								// Math.round turns into Integer.MAX_VALUE or 0.
								spinner.setProgress(Math.round(100.0f * current / total));
							}
						});

			} else {
				// No logo URL means the blank drawable is shown directly, without the loader.
				iv_exhibitorimage.setVisibility(View.VISIBLE);
				iv_exhibitorimage.setImageResource(R.drawable.blank);
			}
			
			// A booth like "B12" shows as "Booth # B12"; a blank boothNo leaves the layout's own
			// text.
			if(exhibitor.boothNo!=null && exhibitor.boothNo.trim().length()>0){
				
				tv_exhibitor_booth.setText("Booth # "+exhibitor.boothNo);
			}

			// The address container is shown by either a street address or a non-empty
			// city/state/zip line.
			if (exhibitor.address != null
					&& exhibitor.address.trim().length() > 0) {
				ll_addressContainer.setVisibility(View.VISIBLE);
				tv_address1.setText(exhibitor.address);
				tv_address1.setVisibility(View.VISIBLE);
			}

			if (exhibitor.website != null
					&& exhibitor.website.trim().length() > 0) {
				ll_website_container.setVisibility(View.VISIBLE);
				tv_website.setVisibility(View.VISIBLE);
				tv_website.setText(exhibitor.website);
			}

			// City, state and zip are joined with ", " and empty parts are skipped. For example,
			// city "Austin", empty state and zip "73301" give "Austin, 73301". The check is
			// length, not trim, so a whitespace-only part is still appended.
			String strCity = "";

			if (exhibitor.city != null && exhibitor.city.length() > 0) {
				strCity = strCity + exhibitor.city;
			}

			if (exhibitor.state != null && exhibitor.state.length() > 0) {
				if (strCity.length() > 0)
					strCity = strCity + ", ";

				strCity = strCity + exhibitor.state;
			}

			if (exhibitor.zip != null && exhibitor.zip.length() > 0) {
				if (strCity.length() > 0)
					strCity = strCity + ", ";

				strCity = strCity + exhibitor.zip;
			}

			if (strCity.length() > 0) {
				ll_addressContainer.setVisibility(View.VISIBLE);
				tv_city_state_zip.setText(strCity);
				tv_city_state_zip.setVisibility(View.VISIBLE);
			}

			// First and last name are joined with ", ", not a space. For example, "Ana" and "Ruiz"
			// show as "Ana, Ruiz".
			String strName = "";
			if (exhibitor.firstName != null && exhibitor.firstName.length() > 0) {
				strName = strName + exhibitor.firstName;
			}

			if (exhibitor.lastName != null && exhibitor.lastName.length() > 0) {
				if (strName.length() > 0)
					strName = strName + ", ";

				strName = strName + exhibitor.lastName;
			}

			if (strName.length() > 0) {
				ll_contactContainer.setVisibility(View.VISIBLE);
				tv_fname_lname.setText(strName);
				tv_fname_lname.setVisibility(View.VISIBLE);
			}

			// Any one of name, phone or email is enough to reveal the contact container.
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

			
			// categoryStr == "" compares references. It is true only while categoryStr still holds
			// the initial literal, so the first value is taken as is and each later one gets a ",
			// " prefix. For example, A, B, C gives "A, B, C".
			if (layoutchildColl != null && !layoutchildColl.isEmpty()) {

				String categoryStr = "";
				for (LayoutChild lychd : layoutchildColl) {

					if (categoryStr == "")
						categoryStr = lychd.value;
					else
						categoryStr = categoryStr + ", " + lychd.value;
				}

				if (categoryStr.trim().length() > 0) {
					ll_categoryContainer.setVisibility(View.VISIBLE);
					tv_exhibitor_category.setText(categoryStr);
				}
			}

			// Product labels are joined the same way, but only the text is set;
			// ll_productContainer's visibility is left as the layout defines it.
			if (productColl != null && !productColl.isEmpty()) {

				String product = "";
				for (LayoutChild lychd : productColl) {

					if (product == "")
						product = lychd.value;
					else
						product = product + ", " + lychd.value;
				}

				if (product.trim().length() > 0) {
					tv_exhibitor_product.setText(product);
				}
			}

			// The HTML description is loaded only for a user with a non-blank userID, and the
			// details section stays hidden otherwise.
			if (((MainHome_Activity) getActivity()).util.user != null
					&& ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {
				if (exhibitor.details != null
						&& exhibitor.details.trim().length() > 0) {
					ll_exhibitorDetails.setVisibility(View.VISIBLE);
					tv_exhibitor_description.loadData(exhibitor.details,
							"text/html; charset=utf-8", "utf-8");
				}
			}

			// Only an isInBooth of "false" hides the Visit Booth row; any other value, including
			// an empty one, leaves it visible.
			if (exhibitor.isInBooth.equalsIgnoreCase("false")
					&& !cameFrom_DynamicFlrBoothExh) {
				ll_visit_booth.setVisibility(View.GONE);
			}

			if (exhibitor.website != null
					&& exhibitor.website.trim().length() > 0) {
				ll_visit_website.setVisibility(View.VISIBLE);
			} else {
				ll_visit_website.setVisibility(View.GONE);
			}
		}

		// Records the screen name and logs a user action with code "13" and this exhibitor's ID,
		// even when no exhibitor was found.
		MyApplication.setScreenNameGa(
				(MainHome_Activity) getActivity(),
				"Exhibitor Info");

		((MainHome_Activity) getActivity()).util.registerUserAction(
				(MainHome_Activity) getActivity(), "13",exhibitorID);

		// createResourceList also depends on exhibitorID and on the resource containers found
		// above.
		initialize();
		
		 createResourceList();
		
		branding(view);

		return view;

	}
	
	/* create resource category wise list */
	@SuppressLint("NewApi")
	private void createResourceList() {

		// Fresh list each time, so a repeated call does not add duplicate rows.
		resourcelist = new ArrayList<Resource>();

		try {
			dbHandler.open();

			// Categories come from the layout children under key "12". Resources are then fetched
			// per category key and filtered to this exhibitorID.
			ArrayList<LayoutChild> multipleLayoutChild = dbHandler.getMultipleLayoutChild(
					((MainHome_Activity) getActivity()).util.currentevents.eventID, "12", "");

			if (multipleLayoutChild != null && multipleLayoutChild.size() > 0) {
				for (int index = 0; index < multipleLayoutChild.size(); index++) {
					LayoutChild laychd = multipleLayoutChild.get(index);
					if (laychd != null) {

						String catId = laychd.key;
						String catName = laychd.value;
						String catval = laychd.value;

						if (catId != null) {
							ArrayList<Resource> resCat = dbHandler.getResourcesByCategory(
									((MainHome_Activity) getActivity()).util.currentevents.eventID, "", catId,
									false,exhibitorID);

							if (resCat != null) {

								int count = resCat.size();

								// The caption gets the count in brackets: "Brochures" with 3
								// resources becomes "Brochures (3)", stored as
								// categoryTitlecaption, while categoryName keeps the plain text.
								catName = catName + " (" + count + ")";

								// Categories with no resources for this exhibitor produce no row.
								// The subtitle reads "1 File" for one resource and "3 Files" for
								// three.
								if (count > 0) {
									String fileCount;
									if (count == 1)
										fileCount = count + " File";
									else
										fileCount = count + " Files";

									// The unread count is kept as a string for the badge, which is
									// hidden when it equals "0".
									String unreadCount = dbHandler.getUnReadResourceCount(resCat);

									// A summary Resource whose fields are reused: resourceName
									// holds the file count text, not a file name.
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

		// Existing rows are cleared and the section hidden before rebuilding, so an empty result
		// leaves the section hidden.
		exhib_resource_list_view.removeAllViews();
		exhibitor_resources_container.setVisibility(View.GONE);

		if (resourcelist != null && resourcelist.size() > 0) {

			// Sorted by plain category name, case-insensitively; uppercasing first does not change
			// the order that compareToIgnoreCase gives.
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
				LayoutInflater layoutInflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Each row is inflated without a parent and added to the list container at the end
				// of the loop.
				final View convertView = layoutInflater.inflate(R.layout.row_res_cat_list, null);

				TextView tv_caption = (TextView) convertView.findViewById(R.id.tv_caption);
				tv_caption.setText(resource.categoryName);

				TextView tv_updatedate = (TextView) convertView.findViewById(R.id.tv_updatedate);
				tv_updatedate.setText(resource.resourceName);

				TextView tv_badge = (TextView) convertView.findViewById(R.id.tv_badge1);
				tv_badge.setText(resource.resdownloadCount);

				// Same view as tv_updatedate, so the file count text takes the branding font
				// colour.
				TextView tv_date = (TextView) convertView.findViewById(R.id.tv_updatedate);
				tv_date.setTextColor(util.currentevents.Branding.getFont());

				ImageView img_arrow = (ImageView)convertView.findViewById(R.id.id_image1);
				img_arrow.setColorFilter(util.currentevents.Branding.getHeaderBar());

				GradientDrawable shape = new GradientDrawable();
				// A corner radius far larger than a badge's height turns the rectangle into a pill
				// or circle filled with the top-bar colour.
				shape.setCornerRadius(270);
				shape.setColor(util.currentevents.Branding.getTopBar());
				tv_badge.setBackground(shape);


				if (resource.resdownloadCount.equalsIgnoreCase("0")) {
					tv_badge.setVisibility(View.GONE);
				}

				// The row's summary Resource is kept as its tag and read back on tap.
				convertView.setTag(resource);

				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Tapping a row overwrites dfMap with that summary row before opening the
						// resource list.
						dfMap = (Resource) convertView.getTag();
						System.out.println("resource id: " + dfMap.toString());

						// The list screen receives the category, the instance name "Exhibitor" and
						// this exhibitorID, so it shows only this exhibitor's files in that
						// category.
						Bundle bndl = new Bundle();

						String categoryName = dfMap.categoryName;
						String categoryId = dfMap.categoryId;
						String categoryTitlecaption = dfMap.categoryTitlecaption;
						String instancename = "Exhibitor";
						String instanceID = exhibitorID;

						bndl.putString("categoryName", categoryName);
						bndl.putString("categoryId", categoryId);
						bndl.putString("instanceID",instanceID );
						bndl.putString("instanceName", instancename);
						bndl.putString("categoryTitlecaption", categoryTitlecaption);
						ResourceList_Fragment mResourceList_Fragment = new ResourceList_Fragment();
						mResourceList_Fragment.setArguments(bndl);
						((MainHome_Activity) getActivity()).util.startFragment(
								Exhibitor_Sponsor_Details_Fragment.this,
								mResourceList_Fragment, "mResourceList_Fragment");

					}
				});
				exhib_resource_list_view.addView(convertView);
			}
		}
	}

	


	/**
	 * A three-button dialog whose actions work on dfMap, so dfMap must be set before it is shown.
	 * Each button uses the top-bar colour.
	 */
	public Dialog showDialoguploadImage() {
		mDialog = new Dialog(getActivity());
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));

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
			public void onClick(View arg0) {

				onShowResource();
			}
		});

		// Sharing needs a non-blank resourceURL; otherwise the tap does nothing and the dialog
		// stays open.
		share_prsntn.setOnClickListener(new OnClickListener() {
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

		cancel_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDialog != null && mDialog.isShowing())
					mDialog.dismiss();
			}
		});
		mDialog.show();
		return mDialog;
	}

	/**
	 * dfMap is the resource currently acted on, read by the dialog, onShowResource and the
	 * download callbacks. file is the local copy computed by the last onShowResource call.
	 */
	Resource dfMap;
	File file;

	private void onShowResource() {
		System.out.println("resource id: " + dfMap.toString());
		// The file name is rebuilt from the URL. A URL ending "/docs/guide.v2.pdf" gives extension
		// ".pdf", fullfileName "guide.v2.pdf", fName "guide.v2" and fileName "guide.v2.pdf". A URL
		// with no '.' makes substring(-1) throw StringIndexOutOfBoundsException.
		String extension = dfMap.resourceURL.substring(dfMap.resourceURL
				.lastIndexOf('.'));
		String fullfileName = dfMap.resourceURL.substring(
				dfMap.resourceURL.lastIndexOf('/') + 1,
				dfMap.resourceURL.length());
		String fName = fullfileName.substring(0,
				fullfileName.lastIndexOf('.'));
		String fileName = fName + extension;

		// Local copies live in a folder named eventID_resourceId, for example "5_31/", under the
		// app's content directory.
		String filePath = UtilClass.getInstance().getCSDirpath("") + dfMap.eventID + "_" + dfMap.resourceId + "/";
		System.out.println("assest: " + filePath + fileName);
		file = new File(filePath + fileName);

		// Extension matching ignores case, so ".PDF" also takes the PDF branch.
		if (extension.equalsIgnoreCase(".pdf")) {
			try {

				// A PDF that is already on disk opens in PDFViewActivity whether or not there is a
				// network. Only the view log needs a connection, and a toast reports its absence.
				if (file.exists()) {
					// show the files even without internet connectivity
					if (UtilClass.isNetworkAvailable(getActivity())) {
						new RegisterUserActionTask(getActivity(),"", new CompleteTask() {
							@Override
							public void completeTask(Object result) {

							}
						}).execute(dfMap.resourceId,"9",
								((MainHome_Activity) getActivity()).util.user.userID, ((MainHome_Activity) getActivity()).util.currentevents.eventID);
					}
					else
						Toast.makeText(getActivity(), R.string.nonet,
								Toast.LENGTH_SHORT).show();
					
					
					// The viewer receives the directory and the file name separately, plus the
					// encryption flag and original URL.
					Bundle bnd = new Bundle();
					bnd.putString("PDFNAME", dfMap.resourceName);
					bnd.putString("PDFPATH", filePath);
					bnd.putString("PDFURL", fileName);
					bnd.putString("ISENC", dfMap.isEncrypted);
					bnd.putString("RESOURCEURL", dfMap.resourceURL);
					Intent intent = new Intent(getActivity(),
							PDFViewActivity.class);
					intent.putExtra("bnd", bnd);
					getActivity().startActivity(intent);
				} else {
					// A missing PDF is downloaded first when online, and openFile runs in the
					// completion callback; offline shows the no-file toast instead.
					if (UtilClass.isNetworkAvailable(getActivity())) {
						ResourceDownloadTask task = new ResourceDownloadTask(
								getActivity(), dfMap, new ProcessTask() {
									@Override
									public void completeTask() {
										// The download may finish after the user has left, so
										// opening is skipped when the fragment is no longer added.
										if (isAdded())
											openFile(dfMap);
									}

								});
						task.execute();
					} else
						Toast.makeText(getActivity(), R.string.no_file,
								Toast.LENGTH_SHORT).show();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (extension.equalsIgnoreCase(".xls")
				|| extension.equalsIgnoreCase(".xlsx")
				|| extension.equalsIgnoreCase(".doc")
				|| extension.equalsIgnoreCase(".docx")
				|| extension.equalsIgnoreCase(".pptx")) {
			// show the files even without internet connectivity
			if (UtilClass.isNetworkAvailable(getActivity())) {

				new RegisterUserActionTask(getActivity(), "", new CompleteTask() {
					@Override
					public void completeTask(Object result) {

					}
				}).execute(dfMap.resourceId, "9",
						((MainHome_Activity) getActivity()).util.user.userID, ((MainHome_Activity) getActivity()).util.currentevents.eventID);
			} else
				Toast.makeText(getActivity(), R.string.nonet,
						Toast.LENGTH_SHORT).show();


			String mimetype = android.webkit.MimeTypeMap.getSingleton()
					.getMimeTypeFromExtension(
							MimeTypeMap.getFileExtensionFromUrl(dfMap.resourceURL));
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(filePath.toString()
						+ fileName.toString())), mimetype);
				getActivity().startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(getActivity(),
						R.string.no_device_support_resource, Toast.LENGTH_LONG)
						.show();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (extension.equalsIgnoreCase(".mp4")) {

			if (file.exists()) {
				playVideo(file.getPath(), dfMap.resourceId);
			} else {
				if (UtilClass.isNetworkAvailable(getActivity())) {
					ResourceDownloadTask task = new ResourceDownloadTask(
							getActivity(), dfMap, new ProcessTask() {
								@Override
								public void completeTask() {
									if (isAdded())
										playVideo(file.getPath(),
												dfMap.resourceId);
								}

							});
					task.execute();
				} else
					Toast.makeText(getActivity(), R.string.nonet,
							Toast.LENGTH_SHORT).show();
			}
		}

		else {

			// show the files even without internet connectivity
			if (UtilClass.isNetworkAvailable(getActivity())) {
				new RegisterUserActionTask(getActivity(),"", new CompleteTask() {
					@Override
					public void completeTask(Object result) {

					}
				}).execute(dfMap.resourceId,"9",
						((MainHome_Activity) getActivity()).util.user.userID, ((MainHome_Activity) getActivity()).util.currentevents.eventID);
			} else
				Toast.makeText(getActivity(), R.string.nonet,
						Toast.LENGTH_SHORT).show();
			
			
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
	 * Logs a view action with code "9" when online and then hands the file to any player
	 * registered for video/mp4. Any failure to start one shows the no-player toast.
	 */
	public void playVideo(String pVideoFile, String resId) {

		// show the files even without internet connectivity
		if (UtilClass.isNetworkAvailable(getActivity())) {
			new RegisterUserActionTask(getActivity(),"", new CompleteTask() {
				@Override
				public void completeTask(Object result) {

				}
			}).execute(resId, "9",
					((MainHome_Activity) getActivity()).util.user.userID, ((MainHome_Activity) getActivity()).util.currentevents.eventID);
		} else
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
	 * Shares the local copy through a chooser. The file name follows the same rule as
	 * onShowResource, e.g. a URL ending "/guide.pdf" gives guide.pdf in the eventID_resourceId
	 * folder.
	 */
	private void shareMail(Resource resrc) {
		System.out.println("resource id: " + resrc.toString());
		String extension = resrc.resourceURL.substring(resrc.resourceURL
				.lastIndexOf('.'));

		try {
			String fullfileName = resrc.resourceURL.substring(
					resrc.resourceURL.lastIndexOf('/') + 1,
					resrc.resourceURL.length());
			String fileName = fullfileName.substring(0,
					fullfileName.lastIndexOf('.')) + extension;

			String filePath = UtilClass.getInstance().getCSDirpath("") + resrc.eventID + "_" + resrc.resourceId + "/";
			System.out.println("assest: " + filePath + fileName);
			File file = new File(filePath + fileName);

			if (file.exists()) {

				Uri pngUri = Uri.fromFile(file);

				Intent sendIntent = new Intent(Intent.ACTION_SEND);

				// The mail subject is the current event name followed by ": Exhibitor Resources",
				// and the body text is the resource name.
				sendIntent.putExtra(Intent.EXTRA_SUBJECT,
						(UtilClass.CURRENT_EVENT_NAME_GA + ": " + "Exhibitor Resources"));
				sendIntent.putExtra(
						android.content.Intent.EXTRA_TEXT,
						resrc.resourceName);

				String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
						MimeTypeMap.getFileExtensionFromUrl(resrc.resourceURL));
				sendIntent.setType(mimetype != null ? mimetype : "*/*");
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
	 * Called only after a PDF download in this class. Any other extension falls through without
	 * doing anything, and a file still missing after download gives the no-file toast.
	 */
	private void openFile(Resource dfMap) {
		String extension = dfMap.resourceURL.substring(dfMap.resourceURL
				.lastIndexOf('.'));
		boolean ispdf = extension.equalsIgnoreCase(".pdf");

		try {

			if (ispdf) {
				String fullfileName = dfMap.resourceURL.substring(
						dfMap.resourceURL.lastIndexOf('/') + 1,
						dfMap.resourceURL.length());
				String fName = fullfileName.substring(0,
						fullfileName.lastIndexOf('.'));
				String fileName = fName + extension;

				String filePath = UtilClass.getInstance().getCSDirpath("") + dfMap.eventID + "_" + dfMap.resourceId + "/";
				System.out.println("assest: " + filePath + fileName);
				File file = new File(filePath + fileName);

				if (file.exists()) {
					// show the files even without internet connectivity
					if (UtilClass.isNetworkAvailable(getActivity())) {
						// The same view log as in onShowResource, so a freshly downloaded PDF is
						// counted once when it opens.
						new RegisterUserActionTask(getActivity(),"", new CompleteTask() {
							@Override
							public void completeTask(Object result) {

							}
						}).execute(dfMap.resourceId,"9",
								((MainHome_Activity) getActivity()).util.user.userID, ((MainHome_Activity) getActivity()).util.currentevents.eventID);
					}
					else
						Toast.makeText(getActivity(), R.string.nonet,
								Toast.LENGTH_SHORT).show();
					Bundle bnd = new Bundle();
					bnd.putString("PDFNAME", dfMap.resourceName);
					bnd.putString("PDFPATH", filePath);
					bnd.putString("PDFURL", fileName);
					bnd.putString("ISENC", dfMap.isEncrypted);
					bnd.putString("RESOURCEURL", dfMap.resourceURL);
					Intent intent = new Intent(
							((MainHome_Activity) getActivity()),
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
	 * The bookmark icon mirrors the local table for this exhibitor's instanceId. With no exhibitor
	 * or no user the plain icon is shown.
	 */
	void initialize() {

		dbHandler.open();
		if (exhibitor != null && ((MainHome_Activity) getActivity()).util.user != null
				&& dbHandler.getBookmarkByEntityIDInstanceID(((MainHome_Activity) getActivity()).util.currentevents.eventID,
				"7", ((MainHome_Activity) getActivity()).util.user.userID,
				exhibitor.instanceId)) {
			iv_bookmark.setImageResource(R.drawable.bookmark_active);
		} else
			iv_bookmark.setImageResource(R.drawable.bookmark);

		dbHandler.close();
	}

	/**
	 * Applies the current event's colours: the top-bar colour to both the fragment's and the
	 * activity's include_header, and the font colour to the title strip, separator and section
	 * titles. Each lookup is cast and used directly, so every listed ID must exist in the layouts.
	 */
	@Override
	public void branding(View view) {

		((RelativeLayout) view.findViewById(R.id.include_header)).setBackgroundColor((((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar()));
		((RelativeLayout) getActivity().findViewById(R.id.include_header)).setBackgroundColor((((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar()));

		((RelativeLayout) view.findViewById(R.id.rl_title_container)).setBackgroundColor((((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont()));

		view.findViewById(R.id.v_sep1).setBackgroundColor((((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont()));
		((TextView)view.findViewById(R.id.txt_addtomyinterest)).setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());

		((TextView)view.findViewById(R.id.tv_website_title)).setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		((TextView)view.findViewById(R.id.tv_booth_title)).setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());

		((TextView)view.findViewById(R.id.tv_prd_title)).setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		((TextView)view.findViewById(R.id.tv_session_info_title)).setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		((TextView)view.findViewById(R.id.tv_sesssion_add_title)).setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		((TextView)view.findViewById(R.id.tv_session_contact_title)).setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		((TextView)view.findViewById(R.id.tv_session_desc_title)).setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		((TextView)view.findViewById(R.id.tv_exhib_websitetitle)).setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		((TextView)view.findViewById(R.id.resources_list_view_title)).setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());

	}

	/**
	 * Set by showDialoguploadImage; the cancel button checks mDialog before dismissing.
	 */
	public Dialog mDialog;
	public Button view_prsntn, share_prsntn, cancel_btn;

	@Override
	public void onClick(View v) {

		switch (v.getId()) 
		{
			// Interest toggle. It needs an exhibitor and runs only after showLoginDialog's
			// callback, which then reads the user and access token.
			case R.id.ll_add_to_my_interest:
				
				if (exhibitor != null) {
					((MainHome_Activity) getActivity()).showLoginDialog(new ProcessTask() {

						@Override
						public void completeTask() {

							// The access token is loaded only for a user with a non-blank userID,
							// and stays null otherwise.
							String accessToken = null;
							if (((MainHome_Activity) getActivity()).util.user != null
									&& ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {
								accessToken = ((MainHome_Activity) getActivity()).pref
										.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
												.name());
							}

							// The label decides the direction: the "remove" text means the
							// exhibitor is currently marked, so this branch removes it.
							if (txt_addtomyinterest
									.getText()
									.toString()
									.equalsIgnoreCase(
											getResources()
													.getString(
															R.string.sessioninfo_icon_removefrommyinterest_title))) {
								// The removal request goes to the server only if the local list
								// contains the instanceId. If it is absent, the label is simply
								// flipped back to "add" without a request.
								boolean found = false;
								dbHandler.open();
								String bookmarkStr = dbHandler
										.getBookmarkByEntityID(
												util.currentevents.eventID,
												"7", util.user.userID);
								dbHandler.close();
								if (bookmarkStr != null
										&& bookmarkStr.trim().length() > 0) {
									String[] ar = bookmarkStr.split(",");
									for (String str : ar) {
										if (str.equalsIgnoreCase(exhibitor.instanceId)) {
											found = true;
											break;
										}
									}
								}

								if (found) {
									new BookmarkTask(
											getActivity(), accessToken,
											new CompleteTask() {

												@Override
												public void completeTask(
														Object obj) {

													if (!isAdded()) {
														return;
													}

													if (obj instanceof ParseBookmark) {
														ParseBookmark parser = (ParseBookmark) obj;
														// A blank statusCode means failure with an optional
														// message. A non-numeric code makes Integer.parseInt
														// throw NumberFormatException.
														if (UtilClass
																.isNullOrBlank(parser.statusCode)) {// show
																							// error
																							// message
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
														} else {
															int status = Integer
																	.parseInt(parser.statusCode);
															// For BookmarkTask a status of zero or less is
															// success, the opposite of the bookmark icon task
															// further down.
															if (status <= 0) {
																try {
																	dbHandler.open();
																	// The server's full key list replaces the local
																	// entry. For example, keys "4,9" with instanceId "9"
																	// still contain it, so the label is left unchanged;
																	// keys "4" switch it to "add".
																	String exhibitorKeys = parser.exhibitorKeys;
																	if (exhibitorKeys == null) {
																		exhibitorKeys = "";
																	}

																	dbHandler.insertBookmark(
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
																	if (!found) {
																		txt_addtomyinterest
																				.setText(getResources()
																						.getString(
																								R.string.sessioninfo_icon_addtomyinterest_title));
																		iv_icon_addtomyinterest
																				.setImageResource(R.drawable.add_to_my_interest);
																		Toast.makeText(
																				getActivity(),
																				"Removed from My Interests",
																				Toast.LENGTH_SHORT)
																				.show();
																	}
																} catch (SQLException e) {
																	e.printStackTrace();
																} finally {
																	if (dbHandler != null) {
																		dbHandler
																				.close();
																	}
																}
															} else {// show
																	// error
																	// message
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
														}
													}
												}
											}).execute(util.user.userID,
											exhibitor.instanceId,
											util.currentevents.eventID, "3");
								} else {
									txt_addtomyinterest
											.setText(getResources()
													.getString(
															R.string.sessioninfo_icon_addtomyinterest_title));
									iv_icon_addtomyinterest
											.setImageResource(R.drawable.add_to_my_interest);
									Toast.makeText(getActivity(),
											"Removed from My Interests",
											Toast.LENGTH_SHORT).show();
								}
							} else {
								// Before adding, the local list is checked. If it already holds
								// the instanceId, the label flips to "remove" and the method
								// returns without a request.
								dbHandler.open();
								String bookmarkStr = dbHandler
										.getBookmarkByEntityID(
												util.currentevents.eventID,
												"7", util.user.userID);
								dbHandler.close();
								if (bookmarkStr != null
										&& bookmarkStr.trim().length() > 0) {
									String[] ar = bookmarkStr.split(",");
									for (String str : ar) {
										if (str.equalsIgnoreCase(exhibitor.instanceId)) {
											txt_addtomyinterest
													.setText(getResources()
															.getString(
																	R.string.sessioninfo_icon_removefrommyinterest_title));
											iv_icon_addtomyinterest
													.setImageResource(R.drawable.remove_from_my_interest);
											Toast.makeText(getActivity(),
													"Added to My Interests",
													Toast.LENGTH_SHORT).show();
											return;
										}
									}
								}
								// The argument order is user ID, instanceId, event ID, then "3".
								new BookmarkTask(
										getActivity(), accessToken,
										new CompleteTask() {

											@Override
											public void completeTask(Object obj) {
												if (!isAdded()) {
													return;
												}
												if (obj instanceof ParseBookmark) {
													ParseBookmark parser = (ParseBookmark) obj;
													if (UtilClass
															.isNullOrBlank(parser.statusCode)) {// show
																						// error
																						// message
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
													} else {
														// show success
														// message.
														int status = Integer
																.parseInt(parser.statusCode);
														if (status <= 0) {
															try {
																dbHandler
																		.open();
																// After a successful add, the returned key list is
																// stored, and the label flips to "remove" only if
																// that list contains this exhibitor's instanceId.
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
																if (dbHandler != null) {
																	dbHandler
																			.close();
																}
															}
														} else {// show error
																// message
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
													}
												}
											}
										}).execute(util.user.userID,
										exhibitor.instanceId,
										util.currentevents.eventID, "3");
							}
						}
					});
				}
				
				break;
		
			// Same booth lookup as the body tap. Here a non-"true" isInBooth, or a visit from a
			// floor booth screen, always shows the not-in-booth toast.
			case R.id.ll_visit_booth:
				if (exhibitor.isInBooth.equalsIgnoreCase("true")
						&& !cameFrom_DynamicFlrBoothExh) {
					DynamicBooth dBooth = null;
					dbHandler.open();
					DynamicMapping dMapping = dbHandler.getDynamicMappingObject(
							currentEventID, "", "", "",
							exhibitor.instanceId);

					if (dMapping != null)
						dBooth = dbHandler.getDynamicBoothByID(currentEventID,
								dMapping.RoomID, dMapping.FloormapID);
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
							util.startFragment(
									Exhibitor_Sponsor_Details_Fragment.this,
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

			// ACTION_SEND with type message/rfc822 limits the chooser to mail apps; a toast
			// appears when none is installed.
			case R.id.tv_email:
				if (exhibitor != null && exhibitor.emailID != null
						&& exhibitor.emailID.trim().length() > 0) {

					Intent i = new Intent(Intent.ACTION_SEND);
					i.setType("message/rfc822");
					i.putExtra(Intent.EXTRA_EMAIL,
							new String[] { exhibitor.emailID.trim() });

					try {
						startActivity(Intent.createChooser(i, "Send mail..."));
					} catch (ActivityNotFoundException ex) {
						Toast.makeText(getActivity(), R.string.no_email_client,
								Toast.LENGTH_SHORT).show();
					}
				}
				break;

		case R.id.tv_website:
				if (exhibitor.website != null
						&& exhibitor.website.trim().length() > 0) {
					String url = exhibitor.website.trim();
					if (!url.toUpperCase().startsWith("HTTP://")
							&& !url.toUpperCase().startsWith("HTTPS://"))
						url = "http://" + url;
					
					// Track the website visit in Google Analytics
                	EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
                	// Logs a Visit Website analytics event with the final URL before opening it
                	// inside the app in a WebFragment.
                	easyTracker.send(MapBuilder.createEvent(UtilClass.CURRENT_EVENT_NAME_GA+"-Exhibitor",
                			"Visit Website",
                			url,
                			null).build());

					MyApplication.setScreenNameGa(
							(MainHome_Activity) getActivity(),
							"Exhibitor Website");
					Bundle bnd = new Bundle();
					bnd.putString("URL", url);
					bnd.putString("txt_title", "Exhibitors Website");
					((MainHome_Activity) getActivity()).util.startFragment(
							this, new WebFragment(),
							"Exhibitor_Sponsor_Details", bnd);
				}
				break;
				
		// Bookmark toggle. A logged-out user first sees the login dialog, and its callback
		// re-enters this case through onClick(iv_bookmark) once a user exists.
		case R.id.iv_cancel_note_btn : /** Bookmark click registration */
				if (((MainHome_Activity) getActivity()).util.user == null) {
					((MainHome_Activity) getActivity()).showLoginDialog(new ProcessTask() {
						@Override
						public void completeTask() {
							if (isAdded() && ((MainHome_Activity) getActivity()).util.user != null)
								onClick(iv_bookmark);
						}
					});
					break;
				}
			
				String accessToken = null;
				if(((MainHome_Activity) getActivity()).util.user != null && ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {
					accessToken = ((MainHome_Activity) getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
				}	
				
				new BookmarkNew_Task(
						getActivity(), accessToken , 
								new CompleteTask() { 
							
							@Override
							public void completeTask(Object obj) {
								
								if(!isAdded()){
									return;
								}
								
								if(obj instanceof ParseBookmarkNew){ 
									ParseBookmarkNew parser = (ParseBookmarkNew)obj;
									if(UtilClass.isNullOrBlank(parser.statusCode)){//show error message
										if(parser.message != null && parser.message.trim().length() > 0){
											Toast.makeText(getActivity(), parser.message, Toast.LENGTH_SHORT).show();
										}
									}else{
										//show success message.
										int status = Integer.parseInt(parser.statusCode);
										// For BookmarkNew_Task a positive status is success. 1
										// means added and inserts the local bookmark, 2 means
										// removed and deletes it. Any other positive value changes
										// nothing and shows an empty toast.
										if(status > 0){
											
											EasyTracker easyTracker = null;
											easyTracker = EasyTracker.getInstance(getActivity());
											String msg = "";
											try {
												dbHandler.open();
												if (status == 1) {
													// BookMark
													easyTracker.send(MapBuilder.createEvent(util.currentevents.eventName+"-Exhibitor",
															"Bookmark",
															util.currentevents.eventName+"-"+exhibitor.exhibitorName,
															null).build());
													dbHandler.insertBookmark(util.currentevents.eventID,"7",exhibitor.instanceId,util.user.userID);
													msg = getActivity().getResources().getString(R.string.bookmark_message_added);
												}else if(status == 2){
													// Remove Bookmark
													easyTracker.send(MapBuilder.createEvent(util.currentevents.eventName+"-Exhibitor",
															"Remove Bookmark",
															util.currentevents.eventName+"-"+exhibitor.exhibitorName,
															null).build());
													dbHandler.deleteBookmark(util.currentevents.eventID,"7",util.user.userID,exhibitor.instanceId);
													msg = getActivity().getResources().getString(R.string.bookmark_message_removed);
												}
												// The icon is refreshed from the local table after
												// the change, so it matches what was actually
												// stored.
												if(dbHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "7", util.user.userID, exhibitor.instanceId)) {
													iv_bookmark.setImageResource(R.drawable.bookmark_active);
												} else {
													iv_bookmark.setImageResource(R.drawable.bookmark);
												}
											} catch (SQLException e) {
												e.printStackTrace();
											}finally{
												if(dbHandler!=null){
													dbHandler.close();
												}
												// Runs in finally, so the toast also appears when
												// the database work throws.
												Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
											}
											
										}else{//show error message
											if(parser.message != null && parser.message.trim().length() > 0){
												Toast.makeText(getActivity(), parser.message, Toast.LENGTH_SHORT).show();
											}
										}
									}
								} 
							} 
						}).
				execute(util.currentevents.eventID, util.user.userID, exhibitor.instanceId, "7");		
				break;
				
			case R.id.btn_home:
				
				((MainHome_Activity) getActivity()).toggle();
			
				break;
				
			// Opens the website in an external browser. If the activity's database holds a
			// Disclaimer entry for the current login state ("Postlogin" or "Prelogin"), that
			// pop-up must be accepted first.
			case R.id.ll_website_container:
				
				if (exhibitor.website != null && exhibitor.website.trim().length() > 0) {
					
					AppContent appCon = null;
					((MainHome_Activity)getActivity()).databaseHandler.open();
					
					if( ((MainHome_Activity) getActivity()).util.user != null &&
							((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0 ) {
						
						appCon = ((MainHome_Activity)getActivity()).databaseHandler.getAppContent("Disclaimer", "Postlogin");
						
					} else {
						
						appCon = ((MainHome_Activity)getActivity()).databaseHandler.getAppContent("Disclaimer",	"Prelogin");
						
					}
					
					((MainHome_Activity)getActivity()).databaseHandler.close();
					
					if( appCon != null ) {
						
						((MainHome_Activity)getActivity()).showPopUpDialog(appCon, R.string.proceed_btn, new CompleteTask() {
							
							@Override
							public void completeTask(Object object) {
								
								String url = exhibitor.website.trim();
								if (!url.toUpperCase().startsWith("HTTP://")
										&& !url.toUpperCase().startsWith("HTTPS://"))
									url = "http://" + url;

								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
								startActivity(intent);
								
							}
						});
						
					} else {
						
						String url = exhibitor.website.trim();
						if (!url.toUpperCase().startsWith("HTTP://")
								&& !url.toUpperCase().startsWith("HTTPS://"))
							url = "http://" + url;

						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
						
					}
					
				}
				
				break;

		case R.id.tv_phone:
			if (exhibitor != null && exhibitor.contactNo != null && exhibitor.contactNo.trim().length() > 0) {

				MyApplication.setScreenNameGa(
						(MainHome_Activity) getActivity(),
						"Exhibitor Contact Details");

				// ACTION_CALL places the call directly rather than just opening the dialer, and
				// the chooser lets the user pick the calling app.
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:"
						+ exhibitor.contactNo.trim()));
				startActivity(Intent.createChooser(callIntent, "Call using"));
			}
			break;
		default:
			break;
		}
		
	}

	/**
	 * After the normal detach, the support Fragment's private mChildFragmentManager field is set
	 * to null through reflection. If that field name does not exist in the loaded support library,
	 * the NoSuchFieldException is rethrown as a RuntimeException and detaching fails.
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
