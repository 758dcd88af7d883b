// Stand-in for Google Maps' UiSettings (com.google.android.gms.maps): the map's control and gesture
// settings, which the empty map view has nothing to apply to; its zoom controls count as enabled.
package com.google.android.gms.maps;

public final class UiSettings {

	UiSettings() {
	}

	public void setAllGesturesEnabled(boolean enabled) {
	}

	public boolean isZoomControlsEnabled() {
		return true;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
	}

	public void setMapToolbarEnabled(boolean enabled) {
	}
}
