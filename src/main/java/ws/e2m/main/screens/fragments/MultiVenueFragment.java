/*
 * Shows the current event's venues on a map and in a slide-up list, and centres the map on the
 * user's location on request. onCreateView binds the views, sizes the popup to half the screen
 * width on tablets, sets the header caption from the database, applies branding and logs
 * analytics. onActivityCreated then loads the venue list from the database and hands it to a
 * MultiVenueDisplayMapFragment placed in a child container. This ordering matters: list_venu must
 * be filled before the map fragment is built. Tapping a list row opens VenuInfoFragment for that
 * venue.
 */
package ws.e2m.main.screens.fragments;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Venue;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;
import ws.e2m.main.util.WeatherInfo;

/**
 * @purpose Screen to display the event venues in a map and a list
 */

public class MultiVenueFragment extends Fragment implements
		ChangeBrand, OnClickListener {
	// Local variable
	private MainHome_Activity activity;
	/**
	 * Venues of the current event, with primary venues moved to the front; it is shared by the map
	 * fragment and the list adapter, so list positions map directly to entries here.
	 */
	private ArrayList<Venue> list_venu;
	/**
	 * Child map fragment created in initialize(); the my-location handler reads its mGoogleMap, so
	 * that button depends on initialize() having run.
	 */
	private MultiVenueDisplayMapFragment mapFragment;
	public AppPreferences pref;
	private LayoutInflater inflater;
	private LinearLayout layoutPopup;
	/**
	 * Details view that may have been added to the popup; opening the list removes it so only the
	 * list remains.
	 */
	private View lDetailsVenuView;
	private DataBaseHandler databaseHandler;

	// UI variable
	private ListView lv_Venulist;
	private ImageView popupbuttonUp;
	private ImageView popupbuttondown;
	FrameLayout fr_popup, fr_myloc;
	private ImageView iv_popup_loc, iv_popup_loc_select, homebtn;
	RelativeLayout rl_imageView;
	View view;
	private String comingFrom = "";
	private String dateTimeStr = "";
	private RelativeLayout bell_rell;
	TextView txt_topHeading;
	UtilClass util = UtilClass.getInstance();
	ImageLoader imageLoader;
	Bundle savedInstnc;
	private EasyTracker easyTracker = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		savedInstnc = savedInstanceState;
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		view = inflater.inflate(R.layout.multi_venue, container, false);
		activity = ((MainHome_Activity) getActivity());
		// The header views are looked up on the activity, not on this fragment's view, because
		// they belong to the shared activity layout.
		activity.sm.setTouchModeAbove(2);
		fr_popup = (FrameLayout) view.findViewById(R.id.fr_popup);
		fr_myloc = (FrameLayout) view.findViewById(R.id.fr_myloc);
		popupbuttonUp = (ImageView) view.findViewById(R.id.iv_popup_button_up);
		popupbuttondown = (ImageView) view.findViewById(R.id.iv_popup_button_down);
		iv_popup_loc = (ImageView) view.findViewById(R.id.iv_popup_loc);
		iv_popup_loc_select = (ImageView) view.findViewById(R.id.iv_popup_loc_select);
		layoutPopup = (LinearLayout) view.findViewById(R.id.ll_popup_menu);
		fr_popup.setOnClickListener(this);
		fr_myloc.setOnClickListener(this);
		popupbuttondown.setOnClickListener(this);

		Point lPoint = getDeviceWidthheight();
		// On tablets the popup takes half the screen width (e.g. 1280 px wide gives 640), is
		// anchored to the bottom and sits below the header; on phones the XML layout is kept.
		if (util.isTablet) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					lPoint.x / 2, RelativeLayout.LayoutParams.MATCH_PARENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams.addRule(RelativeLayout.BELOW, R.id.include_header);
			layoutPopup.setLayoutParams(layoutParams);
		}

		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.toggle();
			}
		});
		txt_topHeading = (TextView) getActivity().findViewById(
				R.id.txt_topHeading);
		bell_rell = (RelativeLayout) getActivity().findViewById(R.id.bell_rell);
		((MainHome_Activity) getActivity()).setNotificationStatus();
		// On tablets the home button and footer are hidden, overriding the VISIBLE set just above.
		if (((MainHome_Activity) getActivity()).util.isTablet) {
			homebtn.setVisibility(View.GONE);
			view.findViewById(R.id.include_footer).setVisibility(View.GONE);
		}

		RelativeLayout rl_main_map = (RelativeLayout) view
				.findViewById(R.id.rl_main_map);
		activity.setBackground(rl_main_map);
		imageLoader = ImageLoader.getInstance();
		lv_Venulist = (ListView) view.findViewById(R.id.lv_venu_list);
		databaseHandler = DataBaseHandler.getInstance(getActivity());
		// The database is opened only for the caption lookup and closed straight after;
		// retriveVenuList opens and closes it again on its own.
		databaseHandler.open();
		txt_topHeading.setText(databaseHandler.getHeaderCaptionforList(
				activity.util.currentevents.eventID, String.valueOf(28)));
		databaseHandler.close();
		branding(view);
		MyApplication.setScreenNameGa(activity, "Venu listing");
		FlurryAgent.logEvent(activity.util.currentevents.eventName
				+ ":Multi Venue details");

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Runs after onCreateView, so databaseHandler and the views used by initialize() are
		// already set.
		super.onActivityCreated(savedInstanceState);
		initialize();

	}

	@Override
	public void onStart() {
		super.onStart();
		// Starts the analytics session that onStop ends; any failure is printed and ignored so
		// that screen start-up carries on.
		try {
			FlurryAgent.onStartSession(getActivity(),
					activity.util.FLURY_API_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hides the notification bell while this screen is not in the foreground; onResume calls
		// setNotificationStatus again.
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
	 * @purpose initialize the object
	 */
	private void initialize() {
		// The venue list must be loaded first because it is passed to the map fragment's
		// constructor below.
		retriveVenuList();
		// Calling map method for every time to update the map
		dateTimeStr = util.currentevents.getMapEventDurationDate();
		// A new map fragment is built on each call, so its markers reflect the list just read.
		mapFragment = new MultiVenueDisplayMapFragment(list_venu);
		if (mapFragment != null) {
			FragmentManager fm = getChildFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			// Placed in this fragment's child fragment manager under the tag "mapFragment",
			// replacing any instance already in rl_imageView.
			ft.replace(R.id.rl_imageView, mapFragment, "mapFragment");
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			ft.commit();
		}

	}

	/**
	 * Apply branding
	 * 
	 * @param view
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
		((ImageView) view.findViewById(R.id.iv_popup_button_up)).setColorFilter(util.currentevents.Branding.getTopBar());
		((ImageView) view.findViewById(R.id.iv_popup_button_down)).setColorFilter(util.currentevents.Branding.getTopBar());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the venue list popup: title set, any details view removed, list shown, slid up
		// over one second, and the adapter rebuilt from list_venu.
		case R.id.fr_popup:
			layoutPopup.setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.tv_popup_title))
					.setText("Event Location List");
			// Remove Details view if its already present
			if (lDetailsVenuView != null) {
				layoutPopup.removeView(lDetailsVenuView);
			}
			lv_Venulist.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(getActivity(),
					R.anim.slide_up);
			animation.setStartOffset(0);
			animation.setDuration(1000);
			layoutPopup.startAnimation(animation);

			initVenulist();
			break;
		// Centres the map on the user, but only when the GPS or the network location provider is
		// enabled.
		case R.id.fr_myloc:
			// Check gps and network is enable or not
			LocationManager lm = (LocationManager) getActivity()
					.getSystemService(Context.LOCATION_SERVICE);
			boolean gps_enabled = false;
			boolean network_enabled = false;
			// A provider check that throws leaves its flag false, so it counts as disabled.
			try {
				gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
			} catch (Exception ex) {
			}
			try {
				network_enabled = lm
						.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			} catch (Exception ex) {
			}

			// With both providers off, a dialog offers to open the system location settings;
			// Cancel just closes it.
			if (!gps_enabled && !network_enabled) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
				dialog.setMessage(getActivity().getResources().getString(
						R.string.gps_network_not_enabled));
				dialog.setPositiveButton(
						getActivity().getResources().getString(
								R.string.open_location_settings),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface,
									int i) {
								Intent myIntent = new Intent(
										Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								getActivity().startActivity(myIntent);
							}
						});
				dialog.setNegativeButton(getActivity().getString(R.string.cancel_btn),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface,
									int i) {

							}
						});
				dialog.show();
			} else {
				// Turns on the map's my-location layer before asking for a fix; getMyLocation can
				// still return null, and in that case the camera and icons stay as they are.
				mapFragment.mGoogleMap.setMyLocationEnabled(true);
				Location location = mapFragment.mGoogleMap.getMyLocation();
				if (location != null) {
					// Swaps the location icon for its selected state to show that the map is now
					// centred on the user.
					iv_popup_loc.setVisibility(View.GONE);
					iv_popup_loc_select.setVisibility(View.VISIBLE);
					LatLng target = new LatLng(location.getLatitude(),
							location.getLongitude());

					mapFragment.mGoogleMap.getCameraPosition();

					CameraPosition.Builder builder = new CameraPosition.Builder();

					// Zoom 15 with the current fix as target, animated from the present camera
					// position.
					builder.zoom(15);
					builder.target(target);
					mapFragment.mGoogleMap.animateCamera(CameraUpdateFactory
							.newCameraPosition(builder.build()));
				}
			}
			break;
		// Closes the popup by hiding it at once and makes the up button visible again.
		case R.id.iv_popup_button_down:

			layoutPopup.setVisibility(View.GONE);
			Animation animation1 = AnimationUtils.loadAnimation(getActivity(),
					R.anim.slide_out_down);
			animation1.setStartOffset(0);
			animation1.setDuration(1000);
			popupbuttonUp.setVisibility(View.VISIBLE);
			animation1.setAnimationListener(new AnimationListener() {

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
		default:
			break;
		}

	}

	/**
	 * Retrive Venu List from Db
	 */
	private void retriveVenuList() {
		databaseHandler.open();
		ArrayList<Venue> all_venue = databaseHandler
				.getAllVenue(activity.util.currentevents.eventID);
		list_venu = new ArrayList<Venue>();
		// A null or empty result from the database leaves list_venu empty rather than null, so
		// initVenulist still builds an adapter.
		if (all_venue != null && !all_venue.isEmpty()) {
			for (Venue mVenue : all_venue) {
				if (mVenue != null) {
					// Primary venues are inserted at index 0 and the rest appended. For example,
					// A, B(primary), C, D(primary) ends as D, B, A, C, so the last primary read
					// comes first. The match on "true" ignores case.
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
	 * initialize venu list and set adapter
	 */
	private void initVenulist() {
		// A new adapter and click listener are set each time the popup opens.
		if (list_venu != null) {
			VenuAdapter lAdapter = new VenuAdapter(activity,
					R.layout.row_venulist, list_venu);
			lv_Venulist.setVisibility(View.VISIBLE);
			lv_Venulist.setAdapter(lAdapter);
			lv_Venulist.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The position indexes list_venu directly because the adapter wraps that same
					// list.
					Venue venu = list_venu.get(position);
					VenuInfoFragment venuInfoFragment = new VenuInfoFragment();
					Bundle lBundle = new Bundle();
					// VenuInfoFragment receives the venue through the "VENUID" argument, holding
					// the venue's ID string.
					lBundle.putString("VENUID", venu.ID);
					venuInfoFragment.setArguments(lBundle);
					util.startFragment(getActivity(), venuInfoFragment,
							"VenuInfoFragment", false);

				}
			});
		}
	}

	/**
	 * Get device height and width
	 * 
	 * @return
	 */
	private Point getDeviceWidthheight() {
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		Point outSize = new Point();
		// Returns the raw display size in pixels from the Display getters. Only x is used by the
		// callers, to halve the popup width on tablets.
		outSize.x = display.getWidth();
		outSize.y = display.getHeight();
		return outSize;
	}

	/**
	 * Venu Adapter to display in listview
	 */
	public class VenuAdapter extends ArrayAdapter<Venue> {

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
			LayoutInflater li = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			ViewHolder viewholder;
			// A new row is inflated and its two TextViews are cached only when there is no
			// recycled view; recycled rows fetch their holder from the tag.
			if (convertView == null) {

				viewholder = new ViewHolder();
				convertView = li.inflate(R.layout.row_venulist, parent, false);
				viewholder.txtVenuname = (TextView) convertView
						.findViewById(R.id.txt_row_1);
				viewholder.txtAddress = (TextView) convertView
						.findViewById(R.id.txt_row_2);

				convertView.setTag(viewholder);

			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			Venue lvenu = objects.get(position);

			viewholder.txtVenuname
					.setTextColor(context.util.currentevents.Branding.getFont());
			viewholder.txtVenuname.setText(lvenu.Venue);
			// Joins the address parts with bare commas, e.g. "1 Main St,Springfield,12345,France".
			// Java string concatenation prints a null part as "null".
			viewholder.txtAddress.setText(lvenu.Address + ","
					+ lvenu.City + "," + lvenu.ZipCode + ","
					+ lvenu.CountryName);

			return convertView;
		}

		private class ViewHolder {
			TextView txtVenuname;
			TextView txtAddress;
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Recomputes the tablet popup width for the new orientation, e.g. 800 px wide in portrait
		// gives 400 and 1280 px in landscape gives 640.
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
	 * View Venu details in popup
	 * 
	 * @param pVenue
	 */
	private void displayVenuDetails(Venue pVenue) {
		lv_Venulist.setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.tv_popup_title))
				.setText("Venue Info");
		lDetailsVenuView = inflater.inflate(R.layout.fragment_venu_info, null,
				false);
		layoutPopup.addView(lDetailsVenuView);
		lDetailsVenuView.findViewById(R.id.include_header)
				.setVisibility(View.GONE);
		lDetailsVenuView.findViewById(R.id.include_footer)
				.setVisibility(View.GONE);
		WeatherInfo lWeatherInfo = new WeatherInfo(activity, lDetailsVenuView,
				pVenue, inflater);
		lWeatherInfo.getWeatherReaport();
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Uses reflection to set the support Fragment's private mChildFragmentManager field to
		// null after detaching. If the field is missing or cannot be written, the error is
		// rethrown unchecked and detaching fails.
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
