/*
 * Shows a Google map with one tinted pin for each venue in the list given to the constructor, and
 * opens VenuInfoFragment when a pin's info window is tapped. onCreateView configures the map and
 * defers drawing to the map-loaded callback, which calls displaylocationsOnMap to add markers and
 * move the camera. Each marker title packs the display address and the venue id joined by "#_#".
 * CustomInfoWindowAdapter splits the title to show the address, and onInfoWindowClick splits it to
 * get the id.
 */
package ws.e2m.main.screens.fragments;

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

import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Venue;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class MultiVenueDisplayMapFragment extends  SupportMapFragment implements ChangeBrand,  GoogleMap.OnInfoWindowClickListener{
	
	MainHome_Activity activity;
	public GoogleMap mGoogleMap;
	String Latitude ="";
	String Longitude="";
	private LatLngBounds.Builder mbuilder;
	private String[] arr;
	String address = "";
	ArrayList<Venue> list_venu;
	
	
	/**
	 * The no-argument constructor leaves list_venu null, so the load callback draws nothing; only
	 * the list constructor supplies venues.
	 */
	public MultiVenueDisplayMapFragment() {
	}
	public MultiVenueDisplayMapFragment(ArrayList<Venue> list_venu) {
		this.list_venu = list_venu;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// super.onCreateView runs first because it creates the map view that the following
		// getMap() calls configure.
		View v = super.onCreateView(inflater, container, savedInstanceState);
		UiSettings settings = getMap().getUiSettings(); 
		settings.setAllGesturesEnabled(true);
		settings.isZoomControlsEnabled();
		 mGoogleMap = this.getMap();
		 getMap().setTrafficEnabled(true);
		 getMap().getMaxZoomLevel();
		 getMap().isTrafficEnabled();
		 getMap().getUiSettings().setMyLocationButtonEnabled(false);
		 getMap().getUiSettings().setMapToolbarEnabled(false);
		 activity =(MainHome_Activity) getActivity();
		 Bundle bundle = getArguments();
			
			if(bundle !=null){
				if(bundle.containsKey("ADDRESS") && bundle.getString("ADDRESS") != null && bundle.getString("ADDRESS").length() > 0)
				{
					address =bundle.getString("ADDRESS");
				}
			}
			
			// Drawing waits until the map has loaded and has a size, which newLatLngBounds needs
			// for fitting the pins.
			getMap().setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
				
				@Override
				public void onMapLoaded() {
					if(list_venu!=null && list_venu.size()>0)
					displaylocationsOnMap(list_venu);
					
				}
			});
		return v;
	}
	
	@Override
	public void branding(View view) {
		((RelativeLayout)view.findViewById(R.id.rl_info_window)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		((ImageView)view.findViewById(R.id.iv_arrow)).setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
		((TextView)view.findViewById(R.id.tv_title)).setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	
	
	/**
	 * Clears existing markers, then adds a pin for each venue with parseable coordinates and
	 * includes it in the bounds. When several venues are primary, the last one in list order
	 * decides where the camera goes.
	 */
	public void displaylocationsOnMap(ArrayList<Venue> plist)
	{
		LatLng primaryltlng = null;
		boolean anyIncluded = false;
		getMap().clear();
		mbuilder = new LatLngBounds.Builder();		
		if(plist!=null && !plist.isEmpty())
		{
			for(int i = 0; i<plist.size(); i++)
			{
				Venue lVenue = plist.get(i);
				double latDouble = 0, longDouble=0;
				// Pin colour defaults to the brand's icon background and is replaced by the
				// venue's PinColor when not blank; Color.parseColor throws
				// IllegalArgumentException for a malformed string, and this loop does not catch
				// it.
				int pinColor = activity.util.currentevents.Branding.getIconback();
				if(!UtilClass.isNullOrBlank(lVenue.PinColor)){
			      pinColor = Color.parseColor(lVenue.PinColor);
				}
				// tint the pin bitmap with the venue colour
			    Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.map_pin).copy(Bitmap.Config.ARGB_8888, true);
			    Paint p = new Paint();  
	              // SRC_IN keeps the pin's alpha shape and replaces its colour with pinColor;
	              // drawing the bitmap onto a canvas over itself applies the tint in place, which
	              // is why the mutable ARGB_8888 copy is needed.
	              ColorFilter filter = new PorterDuffColorFilter(pinColor,PorterDuff.Mode.SRC_IN);  
	              p.setColorFilter(filter); 
                Canvas canvas = new Canvas(bm); 
                canvas.drawBitmap(bm, 0, 0, p); 
				try {
					// A venue whose coordinates fail to parse is skipped before its marker is
					// added, so it is neither shown nor counted in the bounds.
					latDouble = Double.valueOf(lVenue.Latitude);
					longDouble = Double.valueOf(lVenue.Longitude);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					continue;
				}	
				final LatLng ltlng = new LatLng(latDouble, longDouble);
				
				if(lVenue.IsPrimary.equalsIgnoreCase("true")){
					primaryltlng =  new LatLng(latDouble, longDouble);;
				}
				// The name goes on the first line and the address parts on the second, joined by
				// comma and space; a null part shows up as the text null through string
				// concatenation.
				String eventAddress= lVenue.Venue+"\n"+lVenue.Address+", "+lVenue.City+", "+lVenue.ZipCode+", "+lVenue.CountryName;
				// title carries the venue id after the "#_#" separator
				Marker mMarker = getMap()
						.addMarker(new MarkerOptions().position(ltlng)
								.icon(BitmapDescriptorFactory.fromBitmap(bm))
								.title(eventAddress+"#_#"+lVenue.ID));

				// Each pass installs a new CustomInfoWindowAdapter with its own inflated view, and
				// the map keeps the last one set.
				getMap().setInfoWindowAdapter(new CustomInfoWindowAdapter());
				// The info window opens up front only for a primary venue whose ToolTipState is
				// "true", compared without regard to case.
				if (lVenue.IsPrimary.equalsIgnoreCase("true")&& lVenue.ToolTipState.equalsIgnoreCase("true"))

					mMarker.showInfoWindow();
				getMap().setOnInfoWindowClickListener(this);
						
				mbuilder.include(ltlng);
				anyIncluded = true;
				
			}
						
		}
				// A primary venue is centred at zoom level 10; otherwise, with at least one pin
				// placed, the camera fits all pins with 150 pixels of padding. If no venue was
				// placed, cu stays null and the camera does not move.
				CameraUpdate cu = null;
				if(primaryltlng!=null){
					cu = CameraUpdateFactory.newLatLngZoom(primaryltlng, 10);
				}else if(anyIncluded){
					cu = CameraUpdateFactory.newLatLngBounds(mbuilder.build(), 150);
				}
				if(cu != null)
				getMap().animateCamera(cu);		
	}
	
	/**
	 * Because getInfoWindow returns null, the map keeps its default window frame and asks
	 * getInfoContents for the inner view. One inflated view is reused for every marker and
	 * refilled from that marker's title each time.
	 */
	private class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
		private View view;
		
		
		public CustomInfoWindowAdapter() {
			
			view = activity.getLayoutInflater().inflate(R.layout.custom_info_window, null);
		}

		@Override
		public View getInfoContents(Marker marker) {
			
			
			String title = marker.getTitle();
			  TextView titleUi = ((TextView) view.findViewById(R.id.tv_title));
			  titleUi.setTextColor(activity.util.currentevents.Branding.getFont());
			  ImageView iv_arrow = ((ImageView) view.findViewById(R.id.iv_arrow));
			  iv_arrow.setColorFilter(activity.util.currentevents.Branding.getIconback());
			  if (title != null) {
				  
				  // Only the text before "#_#" is shown, which keeps the venue id out of view; a
				  // title without the separator is shown whole.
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
		
	
	// The venue id is the part after "#_#" and is passed as VENUID; every marker from
	// displaylocationsOnMap has that separator, and a title without it would make index 1 throw
	// ArrayIndexOutOfBoundsException.
	String id =	marker.getTitle();
		 VenuInfoFragment venuInfoFragment = new VenuInfoFragment();
		 Bundle lBundle = new Bundle();
		 lBundle.putString("VENUID",id.split("#_#")[1]);
		 venuInfoFragment.setArguments(lBundle);
		 activity.util.startFragment(getActivity(),venuInfoFragment, "VenuInfoFragment",false);
		   
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// After detaching, clears the support Fragment's private mChildFragmentManager field by
		// reflection; if the field is missing or cannot be set, the failure is rethrown as a
		// RuntimeException.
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
