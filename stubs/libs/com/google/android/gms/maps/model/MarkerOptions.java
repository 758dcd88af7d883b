// Stand-in for Google Maps' MarkerOptions (com.google.android.gms.maps.model): what a new marker
// gets.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

	String title;

	public MarkerOptions position(LatLng position) {
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}
}
