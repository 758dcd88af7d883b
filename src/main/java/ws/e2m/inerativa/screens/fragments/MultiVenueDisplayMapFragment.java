/*
 * Shows a set of event venues as tinted pins on a Google Map and opens a VenuInfoFragment when a
 * venue's info window is tapped. The venue list comes in through the constructor; onCreateView
 * configures the map and, once the map reports it has loaded, passes the list to
 * displaylocationsOnMap. Each marker title packs the display text and the venue ID joined by
 * "#_#", which CustomInfoWindowAdapter and onInfoWindowClick split apart again.
 */
package ws.e2m.inerativa.screens.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.Venue;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class MultiVenueDisplayMapFragment extends SupportMapFragment implements
		ChangeBrand, GoogleMap.OnInfoWindowClickListener {
	public GoogleMap mGoogleMap;
	MainHome_Activity activity;
	String Latitude = "";
	String Longitude = "";
	String address = "";
	/**
	 * Collects the position of every plotted venue so the camera can fit them all when no primary
	 * venue is set; recreated on each display call.
	 */
	private LatLngBounds.Builder mbuilder;
	ArrayList<Venue> list_venu;
	private String[] arr;

	public MultiVenueDisplayMapFragment() {

	}

	/**
	 * The list is held in a field; an instance made through the no-argument constructor has no
	 * list, so onMapLoaded draws nothing.
	 */
	public MultiVenueDisplayMapFragment(ArrayList<Venue> list_venu) {
		this.list_venu = list_venu;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		UiSettings settings = getMap().getUiSettings();
		settings.setAllGesturesEnabled(true);
		settings.isZoomControlsEnabled();
		mGoogleMap = getMap();
		getMap().setTrafficEnabled(true);
		getMap().getMaxZoomLevel();
		getMap().isTrafficEnabled();
		getMap().getUiSettings().setMyLocationButtonEnabled(false);
		getMap().getUiSettings().setMapToolbarEnabled(false);
		activity = (MainHome_Activity) getActivity();

		Bundle bundle = getArguments();
		if (bundle != null && bundle.containsKey("ADDRESS")
				&& bundle.getString("ADDRESS") != null
				&& bundle.getString("ADDRESS").length() > 0)

		{
			address = bundle.getString("ADDRESS");
		}

		// Venues are plotted only after the map has loaded, since newLatLngBounds needs the map
		// view to have its size.
		getMap().setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

			@Override
			public void onMapLoaded() {
				if (list_venu != null && list_venu.size() > 0) {
					displaylocationsOnMap(list_venu);
				}
			}
		});
		return v;

	}

	@Override
	public void branding(View view) {
		((RelativeLayout) view.findViewById(R.id.rl_info_window))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());
		((ImageView) view.findViewById(R.id.iv_arrow))
				.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getIconback());

		((TextView) view.findViewById(R.id.tv_title))
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());

	}

	@Override
	public void onResume() {
		super.onResume();
	}


	/**
	 * Clears all existing markers first, so calling this again replaces the pins rather than
	 * adding to them.
	 */
	public void displaylocationsOnMap(ArrayList<Venue> plist) {
		LatLng primaryltlng = null;
		boolean anyIncluded = false;
		getMap().clear();
		mbuilder = new LatLngBounds.Builder();
		if (plist != null && !plist.isEmpty()) {
			for (int i = 0; i < plist.size(); i++) {
				Venue lVenue = plist.get(i);
				double latDouble = 0.0;
				double longDouble = 0.0;

				// Pins default to the brand icon colour; a venue's own PinColor replaces it when
				// it parses.
				int color = activity.util.currentevents.Branding.getIconback();
				// Color.parseColor throws IllegalArgumentException for unrecognised text; the
				// brand colour is kept then.
				if (!UtilClass.isNullOrBlank(lVenue.PinColor)) {
					try {
						color = Color.parseColor(lVenue.PinColor);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}

				// Tint the pin bitmap with the venue's colour
				Bitmap bm = BitmapFactory.decodeResource(getResources(),
						R.drawable.map_pin).copy(Bitmap.Config.ARGB_8888, true);

				// The decoded resource was copied as a mutable ARGB_8888 bitmap because a Canvas
				// can only draw into a mutable one. Drawing the bitmap onto itself with SRC_IN
				// keeps each pixel's alpha and replaces its colour, so the pin keeps its shape and
				// takes the venue colour.
				Paint paint = new Paint();
				ColorFilter filter = new PorterDuffColorFilter(color,
						PorterDuff.Mode.SRC_IN);

				paint.setColorFilter(filter);
				Canvas canvas = new Canvas(bm);
				canvas.drawBitmap(bm, 0, 0, paint);
				// A venue whose coordinates fail to parse gets no pin and is left out of the
				// bounds.
				try {
					latDouble = Double.valueOf(lVenue.Latitude);
					longDouble = Double.valueOf(lVenue.Longitude);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					continue;
				}
				LatLng ltlng = new LatLng(latDouble, longDouble);
				// IsPrimary is matched as the text "true" in any case; if several venues are
				// primary, the last one parsed sets primaryltlng.
				if (lVenue.IsPrimary.equalsIgnoreCase("true")) {
					primaryltlng = new LatLng(latDouble, longDouble);
				}

				String eventAddress = lVenue.Venue + "\n" + lVenue.Address
						+ ", " + lVenue.City + ", " + lVenue.ZipCode + ", "
						+ lVenue.CountryName;

				// Title carries "address#_#venueId"; the info window shows the first part
				Marker mMarker = getMap().addMarker(
						new MarkerOptions()
								.position(ltlng)
								.icon(BitmapDescriptorFactory.fromBitmap(bm))
								.title(eventAddress + "#_#" + lVenue.ID));

				// Each loop pass sets the adapter and click listener again, replacing the previous
				// ones; they apply to all markers on the map.
				getMap().setInfoWindowAdapter(new CustomInfoWindowAdapter());

				if (lVenue.IsPrimary.equalsIgnoreCase("true")
						&& lVenue.ToolTipState.equalsIgnoreCase("true")) {
					// Only a primary venue whose ToolTipState is "true" opens its info window
					// right away.
					mMarker.showInfoWindow();
				}

				getMap().setOnInfoWindowClickListener(this);

				mbuilder.include(ltlng);
				anyIncluded = true;
			}
		}
		CameraUpdate cu;
		// With a primary venue the camera zooms to level 10 on it; with none it fits all included
		// points with 150 pixels of padding; with no plotted venue the camera is left where it is.
		if (primaryltlng != null) {
			cu = CameraUpdateFactory.newLatLngZoom(primaryltlng, 10);
		} else if (anyIncluded) {
			cu = CameraUpdateFactory.newLatLngBounds(mbuilder.build(), 150);
		} else {
			return;
		}
		getMap().animateCamera(cu);
	}

	/**
	 * One view is inflated once and reused for every marker; since getInfoWindow returns null, the
	 * map draws its default frame around the view from getInfoContents.
	 */
	private class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
		private View view;

		public CustomInfoWindowAdapter() {
			view = activity.getLayoutInflater().inflate(
					R.layout.custom_info_window, null);
		}

		@Override
		public View getInfoContents(Marker marker) {
			String title = marker.getTitle();

			TextView titleUi = ((TextView) view.findViewById(R.id.tv_title));
			titleUi.setTextColor(activity.util.currentevents.Branding.getFont());

			ImageView iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);
			iv_arrow.setColorFilter(activity.util.currentevents.Branding.getIconback());

			if (title != null) {
				// For a title "X#_#42" the window shows "X"; a title without the separator is
				// shown whole.
				titleUi.setText(title.split("#_#")[0]);
			} else {
				titleUi.setText("");
			}

			return view;
		}

		@Override
		public View getInfoWindow(Marker marker) {
			return null;
		}
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		String id = marker.getTitle();

		VenuInfoFragment venuInfoFragment = new VenuInfoFragment();
		Bundle lBundle = new Bundle();
		// The venue ID is the part after "#_#", so a title "X#_#42" sends VENUID "42"; this
		// depends on titles built by displaylocationsOnMap.
		lBundle.putString("VENUID", id.split("#_#")[1]);
		venuInfoFragment.setArguments(lBundle);
		activity.util.startFragment(getActivity(), venuInfoFragment,
				"VenuInfoFragment", false);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Reset the support library's child fragment manager so it is not reused after detach
		try {
	        // Same reflective reset as in Message_Fragment; a missing or inaccessible field
	        // surfaces as a RuntimeException.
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
