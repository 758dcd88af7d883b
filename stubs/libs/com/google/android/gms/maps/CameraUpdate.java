// Stand-in for Google Maps' CameraUpdate (com.google.android.gms.maps), a map service that no
// registry serves in this form: a move of the camera, worked out against the map's size.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

	interface Move {
		CameraPosition apply(CameraPosition current, int width, int height, float density);
	}

	final Move move;

	CameraUpdate(Move move) {
		this.move = move;
	}
}
