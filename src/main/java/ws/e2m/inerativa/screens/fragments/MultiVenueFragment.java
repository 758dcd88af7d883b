/*
 * Shows the current event's venues as a map plus a slide-up list popup inside MainHome_Activity.
 * onCreateView wires the popup and location buttons, sizes the popup on tablets and applies brand
 * colors. onActivityCreated then loads the venues from DataBaseHandler and hands that same list to
 * a child MultiVenueDisplayMapFragment. Tapping the list button fills the popup from the list, and
 * tapping a row opens VenuInfoFragment for that venue. The location button centers the child map's
 * GoogleMap on the device position, so it relies on the map fragment that initialize has built.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.Venue;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;
import ws.e2m.inerativa.util.WeatherInfo;

public class MultiVenueFragment extends Fragment implements ChangeBrand,
		View.OnClickListener {
	/**
	 * Host activity, cast once in onCreateView. Its util, sliding menu and toggle are used
	 * throughout, so this fragment only works inside MainHome_Activity.
	 */
	private MainHome_Activity activity;
	FrameLayout fr_popup,fr_myloc;
	private RelativeLayout bell_rell;
	private LinearLayout layoutPopup;
	private ImageView homebtn, popupbuttonUp, popupbuttondown,iv_popup_loc,iv_popup_loc_select;
	private ListView lv_Venulist;
	/**
	 * Built by retriveVenuList and shared by the map fragment, the list adapter and the row click
	 * handler. A list row position is therefore the same index into this list.
	 */
	private ArrayList<Venue> list_venu;
	private DataBaseHandler databaseHandler;
	/**
	 * Child map created in initialize from list_venu; the location button reads its mGoogleMap
	 * field directly.
	 */
	private MultiVenueDisplayMapFragment mapFragment;
	/**
	 * Kept from onCreateView so displayVenuDetails can inflate the details layout after the view
	 * is built.
	 */
	private LayoutInflater inflater;
	ImageLoader imageLoader;
	View view;
	UtilClass util = UtilClass.getInstance();
	/**
	 * Set by displayVenuDetails while the popup shows venue details; opening the list popup
	 * removes it again so the list is visible.
	 */
	private View lDetailsVenuView;
	public AppPreferences pref;
	private String comingFrom = "",dateTimeStr="";
	TextView txt_topHeading;
	private EasyTracker easyTracker = null;
	RelativeLayout rl_imageView;
	Bundle savedInstnc;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		savedInstnc=savedInstanceState;
	}

	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		view = inflater.inflate(R.layout.multi_venue, container, false);
		activity = (MainHome_Activity) getActivity();
		// 2: touch mode "none" for the sliding menu
		activity.sm.setTouchModeAbove(2);
		fr_popup = (FrameLayout) view.findViewById(R.id.fr_popup);
		fr_myloc = (FrameLayout) view.findViewById(R.id.fr_myloc);
		popupbuttonUp = (ImageView) view.findViewById(R.id.iv_popup_button_up);
		popupbuttondown = (ImageView) view
				.findViewById(R.id.iv_popup_button_down);
		iv_popup_loc = (ImageView) view.findViewById(R.id.iv_popup_loc);
		iv_popup_loc_select = (ImageView) view.findViewById(R.id.iv_popup_loc_select);
		layoutPopup = (LinearLayout) view.findViewById(R.id.ll_popup_menu);
		fr_popup.setOnClickListener(this);
		fr_myloc.setOnClickListener(this);
		popupbuttondown.setOnClickListener(this);
		// On tablets the popup takes half the screen width below the header, e.g. a
		// 1280-pixel-wide display gives a 640-pixel popup.
		Point lPoint = getDeviceWidthheight();
		if (util.isTablet) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					lPoint.x / 2, RelativeLayout.LayoutParams.MATCH_PARENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams.addRule(RelativeLayout.BELOW, R.id.include_header);
			layoutPopup.setLayoutParams(layoutParams);
		}
		// The home button, heading and bell are part of the activity's layout, not this fragment's
		// view, so they are found through getActivity().
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens or closes the activity's sliding menu.
				activity.toggle();
			}
		});
		txt_topHeading= (TextView) getActivity().findViewById(R.id.txt_topHeading);
		bell_rell=(RelativeLayout) getActivity().findViewById(R.id.bell_rell);
		((MainHome_Activity)getActivity()).setNotificationStatus();
		// On tablets the home button is hidden again, overriding the VISIBLE set above, and this
		// fragment's footer is hidden too.
		if (((MainHome_Activity) getActivity()).util.isTablet) {
			homebtn.setVisibility(View.GONE);
			view.findViewById(R.id.include_footer).setVisibility(View.GONE);
		}
		RelativeLayout rl_main_map=(RelativeLayout)view.findViewById(R.id.rl_main_map);
		activity.setBackground(rl_main_map);
		imageLoader=ImageLoader.getInstance();
		lv_Venulist = (ListView) view.findViewById(R.id.lv_venu_list);
		databaseHandler = DataBaseHandler.getInstance(getActivity());
		// The handler is opened only around the caption query and closed right after;
		// retriveVenuList repeats the same open/close pair.
		databaseHandler.open();
		txt_topHeading.setText(databaseHandler.getHeaderCaptionforList(
				activity.util.currentevents.eventID,
				String.valueOf(28)));
		databaseHandler.close();
		// Runs after all views are found, since branding looks up views in both this fragment's
		// view and the activity.
		branding(view);
		MyApplication.setScreenNameGa(activity, "Venu listing");
		FlurryAgent.logEvent(activity.util.currentevents.eventName
				+ ":Multi Venue details");
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so databaseHandler and the rl_imageView container that
		// initialize uses already exist.
		initialize();

	}
	@Override
	public void onStart() {
		super.onStart();
		try {
			// Starts an analytics session that onStop ends. A failure here is only printed, so the
			// screen still opens.
			FlurryAgent.onStartSession(getActivity(), activity.util.FLURY_API_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		// The activity's bell view is hidden whenever this fragment leaves the foreground.
		bell_rell.setVisibility(View.GONE);
	}
	@Override
	public void onStop() {
		super.onStop();
		try {
			FlurryAgent.onEndSession(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		((MainHome_Activity) getActivity()).setNotificationStatus();

	}

	/**
	 * The venue list must be loaded first, because the map fragment is built from it. The map is
	 * put with this fragment's child fragment manager into rl_imageView under the tag "mapFragment",
	 * replacing the one an earlier pass put there.
	 */
	private void initialize() {

		retriveVenuList();
		dateTimeStr=util.currentevents.getMapEventDurationDate();
		mapFragment=new MultiVenueDisplayMapFragment(list_venu);
		if (mapFragment != null) {
			final FragmentManager fm = getChildFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.rl_imageView,mapFragment,"mapFragment");
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			ft.commit();
		}

	}

	

	/**
	 * All five views get the event's top bar color. The header belongs to the activity's layout,
	 * while the popup title, bottom title and both arrow icons come from the view passed in.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout) getActivity().findViewById(R.id.include_header))
				.setBackgroundColor(activity.util.currentevents.Branding
						.getTopBar());
		((TextView) view.findViewById(R.id.tv_popup_title))
				.setBackgroundColor(util.currentevents.Branding.getTopBar());
		((TextView) view.findViewById(R.id.tv_bottom_title))
				.setBackgroundColor(util.currentevents.Branding.getTopBar());

		((ImageView) view.findViewById(R.id.iv_popup_button_up))
				.setColorFilter(util.currentevents.Branding.getTopBar());
		((ImageView) view.findViewById(R.id.iv_popup_button_down))
				.setColorFilter(util.currentevents.Branding.getTopBar());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fr_popup:
			// Opening the list always resets the popup to list mode: title text, any details view
			// removed, list shown. Then it slides up over 1000 ms and rebuilds the adapter.
			layoutPopup.setVisibility(View.VISIBLE);
			TextView lTextTitle = (TextView) view
					.findViewById(R.id.tv_popup_title);
			lTextTitle.setText("Event Location List");
			if (lDetailsVenuView != null)
				layoutPopup.removeView(lDetailsVenuView);
			lv_Venulist.setVisibility(View.VISIBLE);
			final Animation animation = AnimationUtils.loadAnimation(
					getActivity(), R.anim.slide_up);
			animation.setStartOffset(0);
			animation.setDuration(1000);
			layoutPopup.startAnimation(animation);
			initVenulist();
			break;
			
		case R.id.fr_myloc:
			// The dialog appears only when both GPS and network location are off; if either is on,
			// the map path runs.
			LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
	        boolean gps_enabled = false;
	        boolean network_enabled = false;
	 
	        try {
	            // Each provider check has its own try, so a failure in one leaves that flag false
	            // without skipping the other check.
	            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	        } catch (Exception ex) {
	        }
	 
	        try {
	            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	        } catch (Exception ex) {
	        }
	 
	        if (!gps_enabled && !network_enabled) {
	            // notify user
	            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
	            dialog.setMessage(getActivity().getResources().getString(R.string.gps_network_not_enabled));
	            dialog.setPositiveButton(getActivity().getResources().getString(R.string.open_location_settings), new DialogInterface.OnClickListener() {
	 
	                @Override
	                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
	                    // Sends the user to the system location settings screen.
	                    Intent myIntent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	                    getActivity().startActivity(myIntent);

	                }
	            });
	            dialog.setNegativeButton(getActivity().getString(R.string.cancel_btn), new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
	            }
	            });
	            dialog.show();
			}else{
			 // Turns on the map's my-location layer before reading the position.
			 mapFragment.mGoogleMap.setMyLocationEnabled(true);
			 // getMyLocation can return null before a fix exists. In that case only the layer is
			 // enabled, and the camera and icons stay unchanged.
			 Location location =  mapFragment.mGoogleMap.getMyLocation();
			 if (location != null){
				 iv_popup_loc.setVisibility(View.GONE);
				 iv_popup_loc_select.setVisibility(View.VISIBLE);
			 LatLng moveCamera = new LatLng(location.getLatitude(),
					 	location.getLongitude());
			 mapFragment.mGoogleMap.getCameraPosition();
			 CameraPosition.Builder builder = new CameraPosition.Builder();
			 // Zoom 15 at the device position; animateCamera moves there smoothly rather than
			 // jumping.
			 builder.zoom(15);
			 builder.target(moveCamera);
			 mapFragment.mGoogleMap.animateCamera(CameraUpdateFactory
					.newCameraPosition(builder.build()));
			 }
		}
			break;
		case R.id.iv_popup_button_down:
			// Hides the popup at once and shows the up button again.
			layoutPopup.setVisibility(View.GONE);
			final Animation animation1 = AnimationUtils.loadAnimation(
					getActivity(), R.anim.slide_out_down);
			animation1.setStartOffset(0);
			animation1.setDuration(1000);
			popupbuttonUp.setVisibility(View.VISIBLE);
			animation1.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					popupbuttonUp.setVisibility(View.VISIBLE);
				}
			});
			break;
		}
	}

	/**
	 * This function to retrive selected event details venu list
	 */

	private void retriveVenuList() {
		// Opens the database for the venue query and closes it once the loop ends.
		databaseHandler.open();

		ArrayList<Venue> all_venue = databaseHandler
				.getAllVenue(activity.util.currentevents.eventID);
		// A new list is always created, so with no venues or a null result the map and adapter get
		// an empty list.
		list_venu = new ArrayList<Venue>();
		if (all_venue != null && !all_venue.isEmpty()) {
			for (Venue mVenue : all_venue) {
				if (mVenue != null) {
					// Primary venues are inserted at index 0 and others appended. For A (primary),
					// B, C (primary) the list goes [A], [A,B], then [C,A,B], so the last primary
					// read comes first. Null entries are dropped.
					if (mVenue.IsPrimary.equalsIgnoreCase("true")) {
						list_venu.add(0, mVenue);
					} else {
						list_venu.add(mVenue);
					}
				}
			}
		}
		databaseHandler.close();
	}

	/**
	 * This function to init list venu
	 */

	private void initVenulist() {

		// A new adapter is built on every popup open, from the same list_venu the map received.
		if (list_venu != null) {
			VenuAdapter lAdapter = new VenuAdapter(activity, R.layout.row_venulist,
					list_venu);
			lv_Venulist.setVisibility(View.VISIBLE);
			lv_Venulist.setAdapter(lAdapter);
			lv_Venulist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The position indexes list_venu directly, because the adapter was built on
					// that same list.
					Venue venu = list_venu.get(position);
					VenuInfoFragment venuInfoFragment = new VenuInfoFragment();
					Bundle lBundle = new Bundle();
					// The venue is passed to VenuInfoFragment only by its ID, under the key
					// VENUID.
					lBundle.putString("VENUID", venu.ID);
					venuInfoFragment.setArguments(lBundle);
					

					util.startFragment(getActivity(), venuInfoFragment,
							"VenuInfoFragment", false);
				}
			});
		}
	}

	/**
	 * Adapter for the venue list
	 */
	public class VenuAdapter extends ArrayAdapter<Venue> {

		/**
		 * Same list passed to the ArrayAdapter super call; getView reads rows from it by position.
		 */
		private ArrayList<Venue> objects;
		private MainHome_Activity context;
		

		public VenuAdapter(MainHome_Activity context, int textViewResourceId,
				ArrayList<Venue> list) {
			super(context, textViewResourceId, list);
			this.objects = list;
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder = null;
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Rows are inflated once and their two text views cached in a ViewHolder tag. Recycled
			// rows reuse the holder instead of searching the view again.
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = li
						.inflate(R.layout.row_venulist, parent, false);
				viewholder.txtVenuname = (TextView) convertView
						.findViewById(R.id.txt_row_1);
				viewholder.txtAddress = (TextView) convertView
						.findViewById(R.id.txt_row_2);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			Venue lvenu = objects.get(position);

			// The font color is set on every bind, so recycled rows also follow the current
			// branding.
			viewholder.txtVenuname.setTextColor(context.util.currentevents.Branding.getFont());
			viewholder.txtVenuname.setText(lvenu.Venue);
			
			// Address, city, zip code and country are joined with bare commas, no spaces; a null
			// part appears as the text "null".
			viewholder.txtAddress.setText(lvenu.Address + ","
					+ lvenu.City + "," + lvenu.ZipCode + ","
					+ lvenu.CountryName);

			return convertView;
		}

		private class ViewHolder {
			TextView txtVenuname, txtAddress;

		}

	}

	/**
	 * getDeviceWidthheight is used to find the device width and height
	 */

	private Point getDeviceWidthheight() {
		// Width and height in pixels come from the Display's getWidth and getHeight, so the result
		// follows the current orientation.
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		Point outSize = new Point();
		outSize.x = display.getWidth();
		outSize.y = display.getHeight();
		return outSize;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Repeats the tablet sizing from onCreateView with the new width, so after rotation the
		// popup stays at half the current screen width.
		Point lPoint = getDeviceWidthheight();
		if (util.isTablet) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					lPoint.x / 2, RelativeLayout.LayoutParams.MATCH_PARENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams.addRule(RelativeLayout.BELOW, R.id.include_header);
			layoutPopup.setLayoutParams(layoutParams);
		}

	}

	/**
	 * Swaps the list for an inflated venue-info layout inside the popup and hides that layout's
	 * own header and footer. The view is kept in lDetailsVenuView so the next list open removes
	 * it. WeatherInfo then fills it for pVenue.
	 */
	private void displayVenuDetails(Venue pVenue) {
		lv_Venulist.setVisibility(View.GONE);
		TextView lTextTitle = (TextView) view.findViewById(R.id.tv_popup_title);
		lTextTitle.setText("Venue Info");
		lDetailsVenuView = inflater.inflate(R.layout.fragment_venu_info, null,
				false);
		layoutPopup.addView(lDetailsVenuView);
		lDetailsVenuView.findViewById(R.id.include_header).setVisibility(
				View.GONE);
		lDetailsVenuView.findViewById(R.id.include_footer)
				.setVisibility(View.GONE);
		WeatherInfo lWeatherInfo = new WeatherInfo(activity, lDetailsVenuView,
				pVenue, inflater);
		lWeatherInfo.getWeatherReaport();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Sets the support Fragment's private mChildFragmentManager field to null through
			// reflection. If the field is missing or cannot be written, detaching fails with a
			// RuntimeException.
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
