/*
 * Shows one pinned location on a Google map with gestures and traffic enabled. onCreateView
 * chooses the source: a non-empty "ADDRESS" argument is geocoded in the background when the
 * network is up, and the resulting coordinates go to displayMap. Without an address, the current
 * event's venueGeoLocation string is split on a comma and used directly. displayMap parses the two
 * strings, replaces any marker with a single pin, and centres and zooms the camera. The host
 * activity is cached in onCreateView for the network check and the geocoder task.
 */
package ws.e2m.inerativa.screens.fragments;

import android.location.Address;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.reflect.Field;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.GeocoderTask;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class DisplayMapFragment extends SupportMapFragment {
	
	MainHome_Activity activity;
	
	
	private String[] arr;
	String Latitude="", Longitude="", address="";
	
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
	}

	@Override
	public View onCreateView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
		// The map view must exist before getMap is used, so the superclass view is created first.
		View v = super.onCreateView(arg0, arg1, arg2);
		UiSettings settings = getMap().getUiSettings();
		settings.setAllGesturesEnabled(true);
		settings.isZoomControlsEnabled();
		getMap().setTrafficEnabled(true);
		getMap().getMaxZoomLevel();
		getMap().isTrafficEnabled();
		activity = (MainHome_Activity) getActivity();
		
		Bundle bundle = getArguments();
		// address changes only when the key holds a non-empty string; otherwise it stays "" and
		// the venue location is used.
		if(bundle != null){
			if (bundle.containsKey("ADDRESS") && bundle.getString("ADDRESS") != null && bundle.getString("ADDRESS").length()>0)
				address = bundle.getString("ADDRESS");
				
		}
		
		if(address!= null && address.trim().length()>0){
			
			// With an address but no network, neither geocoding nor the venue fallback runs, so
			// the map gets no pin.
			if (UtilClass.isNetworkAvailable(activity)) {
				
				// Geocode the address, then show it on the map
				new GeocoderTask(activity,new CompleteTask() {
					
					

					@Override
					public void completeTask(Object result) {
						
						// isAdded stops the callback from touching the map if the fragment was
						// removed while geocoding ran. The instanceof test also rejects null.
						if(isAdded() && result != null && result instanceof Address){
							
							Address address = (Address) result;
							String[] geoCode = new String[2];
							geoCode[0] = String.valueOf(address.getLatitude());
							geoCode[1] = String.valueOf(address.getLongitude());
							
							if (geoCode.length == 2) {
								displayMap(geoCode[0], geoCode[1]);
							}
							
						}
					}
				}).execute(address);
			}
			
		}else{
			String srcLal = UtilClass.getInstance().currentevents.venueGeoLocation;
			// The venue string is expected as "latitude,longitude". For example "40.4,-3.7" gives
			// two parts and is shown; a string with no comma or with extra commas leaves the map
			// unchanged.
			String[] geoCode = srcLal.split(",");

			if (geoCode.length == 2) {
				displayMap(geoCode[0], geoCode[1]);
			}
		}
		
		return v;
		
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
	}

	public void displayMap(String LatitudeStr, String LongitudeStr){
		Double latitude, longitude;
		
		try{
			// A null or non-numeric value falls back to 0.0. For example "abc" with "-3.7" pins
			// the point (0.0, -3.7).
			latitude = Double.valueOf(LatitudeStr);
		}catch(Exception e){
			latitude = 0.0;
		}
		
		try{
			longitude = Double.valueOf(LongitudeStr);
		}catch(Exception e){
			longitude = 0.0;
		}
		
		LatLng ltlng = new LatLng(latitude, longitude);
		
		// Clearing first means repeated calls, such as a late geocoder result, leave exactly one
		// pin.
		getMap().clear();
		getMap().addMarker(
				new MarkerOptions().position(ltlng).icon(
						BitmapDescriptorFactory
								.fromResource(R.drawable.imgpindriver)));
		
		// moveCamera centres on the pin at once, then animateCamera zooms to level 14 around that
		// centre.
		CameraUpdate center = CameraUpdateFactory.newLatLng(ltlng);
		CameraUpdate zoom = CameraUpdateFactory.zoomTo(14);

		getMap().moveCamera(center);
		getMap().animateCamera(zoom);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		
		try {
	        // Clears the support Fragment's private mChildFragmentManager through reflection after
	        // detach. A missing field or denied access becomes a RuntimeException.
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
