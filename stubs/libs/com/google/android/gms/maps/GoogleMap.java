// Stand-in for Google Maps' GoogleMap (com.google.android.gms.maps), a map service and renderer that
// no registry serves in this form. It keeps the markers, camera and settings it is given, draws no
// map, and shows a marker's info window in its (empty) MapView.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap implements Marker.InfoWindowHost {

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	private static final float MIN_ZOOM = 2f, MAX_ZOOM = 21f;

	private final List<Marker> markers = new ArrayList<Marker>();
	private final UiSettings uiSettings = new UiSettings();
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
	private boolean trafficEnabled;
	private boolean myLocationEnabled;
	private MapView view;
	private OnMapLoadedCallback mapLoadedCallback;
	private InfoWindowAdapter infoWindowAdapter;
	private OnInfoWindowClickListener infoWindowClickListener;
	private View infoWindow;

	GoogleMap() {
	}

	void setView(MapView view) {
		this.view = view;
	}

	/** The map view has a size: the map counts as loaded. */
	void onLaidOut() {
		OnMapLoadedCallback callback = mapLoadedCallback;
		mapLoadedCallback = null;
		if (callback != null)
			callback.onMapLoaded();
	}

	public final void clear() {
		markers.clear();
		hideInfoWindow();
	}

	public final Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		return marker;
	}

	public final void moveCamera(CameraUpdate update) {
		int width = view == null ? 0 : view.getWidth();
		int height = view == null ? 0 : view.getHeight();
		float density = view == null ? 1f : view.getResources().getDisplayMetrics().density;
		CameraPosition moved = update.move.apply(camera, width, height, density);
		camera = new CameraPosition(moved.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, moved.zoom)));
	}

	/** Moves at once: there is no map to animate. */
	public final void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public final CameraPosition getCameraPosition() {
		return camera;
	}

	public final void setTrafficEnabled(boolean enabled) {
		trafficEnabled = enabled;
	}

	public final boolean isTrafficEnabled() {
		return trafficEnabled;
	}

	public final float getMaxZoomLevel() {
		return MAX_ZOOM;
	}

	public final UiSettings getUiSettings() {
		return uiSettings;
	}

	public final void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	/** With the my-location layer on, the newest last known fix of the device's providers, or null. */
	public final Location getMyLocation() {
		if (!myLocationEnabled || view == null)
			return null;
		LocationManager manager = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		for (String provider : manager.getProviders(true)) {
			try {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime()))
					best = location;
			} catch (SecurityException e) {
				// no location permission: no fix
			}
		}
		return best;
	}

	/** Called when the map has loaded, at once (posted) if it already has. */
	public final void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
		mapLoadedCallback = callback;
		if (callback != null && view != null && view.getWidth() > 0) {
			view.post(new Runnable() {
				@Override
				public void run() {
					onLaidOut();
				}
			});
		}
	}

	public final void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public final void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	/** Shows the adapter's window (or its contents, or the title) over the map; a tap on it is an info window click. */
	@Override
	public void showInfoWindow(final Marker marker) {
		if (view == null || !markers.contains(marker))
			return;
		hideInfoWindow();
		View window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
		if (window == null && infoWindowAdapter != null)
			window = infoWindowAdapter.getInfoContents(marker);
		if (window == null) {
			TextView title = new TextView(view.getContext());
			title.setText(marker.getTitle());
			title.setBackgroundColor(0xFFFFFFFF);
			window = title;
		}
		if (window.getParent() != null)
			((ViewGroup) window.getParent()).removeView(window);
		window.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (infoWindowClickListener != null)
					infoWindowClickListener.onInfoWindowClick(marker);
			}
		});
		view.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		infoWindow = window;
	}

	private void hideInfoWindow() {
		if (infoWindow != null && view != null)
			view.removeView(infoWindow);
		infoWindow = null;
	}
}
