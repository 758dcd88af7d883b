/*
 * Shows a map with a single pin and zooms to it. The location comes from an "ADDRESS" argument,
 * geocoded on a background task when the network is up, or else from the current event's
 * venueGeoLocation string. Both paths end in displayMap, which parses the coordinates, clears the
 * map and moves the camera. Traffic and all gestures are switched on when the view is built.
 */
package ws.e2m.main.screens.fragments;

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

import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.GeocoderTask;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class DisplayMapFragment extends SupportMapFragment {

	String Latitude="";
	String Longitude="";
	/**
	 * Stays empty unless a non-empty ADDRESS argument is passed, and a non-empty value selects the
	 * geocoding path below.
	 */
	String address="";

	MainHome_Activity activity;

	private String [] arr;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = super.onCreateView(inflater, container, savedInstanceState);

		UiSettings settings = getMap().getUiSettings();

		settings.setAllGesturesEnabled(true);
		settings.isZoomControlsEnabled();
		getMap().setTrafficEnabled(true);

		getMap().getMaxZoomLevel();
		getMap().isTrafficEnabled();

		activity = (MainHome_Activity) getActivity();
		
		Bundle bundle=getArguments();
		if(bundle!=null && bundle.containsKey("ADDRESS") && bundle.getString("ADDRESS")!=null 
				&& bundle.getString("ADDRESS").length() > 0) {
			address=bundle.getString("ADDRESS");
		}

		// A non-empty address always takes the geocoding path; with no network nothing is drawn,
		// and the venue location is not used in its place.
		if(address != null && address.trim().length() > 0) {
			if(UtilClass.isNetworkAvailable(activity)) {
				GeocoderTask ctask = new GeocoderTask(activity, new CompleteTask() {
					
					@Override
					public void completeTask(Object obj) {
						// The geocoder result arrives asynchronously, so it is dropped if the
						// fragment is no longer added to its activity by then.
						if(!isAdded()) {
							return;
						}
						
						if(obj != null && obj instanceof Address) {
							Address address = (Address)obj;
							String[] location = new String[] {
									String.valueOf(address.getLatitude()),
									String.valueOf(address.getLongitude())};
							
							if(location.length == 2) {
								displayMap(location[0], location[1]);
							}
						}
					}
				});
				ctask.execute(address);
			}
		} else  {
			// venueGeoLocation is split on commas, so "12.97,77.59" gives two parts and a pin; any
			// other number of parts leaves the map empty.
			String[] location = UtilClass.getInstance().currentevents.venueGeoLocation.split(",");
			
			if(location.length == 2) {
				displayMap(location[0], location[1]);
			}
		}

		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	public void displayMap(String LatStr,String LongiStr){
		// unparsable coordinates fall back to 0
		Double Lat;
		try {
			// Double.valueOf ignores surrounding whitespace, so a part like " 77.59" left by the
			// comma split still parses.
			Lat = Double.valueOf(LatStr);
		} catch (Exception e) {
			Lat = 0.0;
		}
		Double Longi;
		try {
			Longi = Double.valueOf(LongiStr);
		} catch (Exception e) {
			Longi = 0.0;
		}

		LatLng ltlng = new LatLng(Lat, Longi);
		// Clearing first keeps exactly one pin on the map when displayMap runs again.
		getMap().clear();
		getMap().addMarker(new MarkerOptions().position(ltlng).icon(BitmapDescriptorFactory.fromResource(R.drawable.imgpindriver)));

		/* Center the current location to be mapped*/
		float zoomLevel =  (float) 14.0;
		CameraUpdate center = CameraUpdateFactory.newLatLng(ltlng);
		CameraUpdate zoom = CameraUpdateFactory.zoomTo(zoomLevel);
		// The camera is centred instantly, then the zoom to level 14 is animated around that
		// centre.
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
	        // After detaching, the private child fragment manager field is set to null by
	        // reflection; any reflection failure is rethrown unchecked.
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
