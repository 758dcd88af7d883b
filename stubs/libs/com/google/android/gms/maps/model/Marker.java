// Stand-in for Google Maps' Marker (com.google.android.gms.maps.model): a marker on a map; its info
// window is shown by the map that holds it.
package com.google.android.gms.maps.model;

public final class Marker {

	/** What a map does to show a marker's info window. */
	public interface InfoWindowHost {
		void showInfoWindow(Marker marker);
	}

	private final InfoWindowHost map;
	private final String title;

	public Marker(InfoWindowHost map, MarkerOptions options) {
		this.map = map;
		this.title = options.title;
	}

	public String getTitle() {
		return title;
	}

	public void showInfoWindow() {
		map.showInfoWindow(this);
	}
}
