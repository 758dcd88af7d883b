// Stand-in for Google Maps' CameraUpdateFactory (com.google.android.gms.maps): camera moves to a
// point, a zoom, a position, or to fit a box (Web Mercator, 256 dp tiles).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Google Maps' own factory throws until the maps service has been initialized, while this stub
 * builds an update at any time; the map the update is passed to works it out later.
 */
public final class CameraUpdateFactory {

	public static CameraUpdate newLatLng(final LatLng target) {
		return new CameraUpdate(new CameraUpdate.Move() {
			@Override
			public CameraPosition apply(CameraPosition current, int width, int height, float density) {
				return new CameraPosition(target, current.zoom);
			}
		});
	}

	public static CameraUpdate zoomTo(final float zoom) {
		return new CameraUpdate(new CameraUpdate.Move() {
			@Override
			public CameraPosition apply(CameraPosition current, int width, int height, float density) {
				return new CameraPosition(current.target, zoom);
			}
		});
	}

	public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
		return newCameraPosition(new CameraPosition(target, zoom));
	}

	public static CameraUpdate newCameraPosition(final CameraPosition position) {
		return new CameraUpdate(new CameraUpdate.Move() {
			@Override
			public CameraPosition apply(CameraPosition current, int width, int height, float density) {
				return position;
			}
		});
	}

	/** The map must have been laid out: a map of size 0 throws IllegalStateException. */
	public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
		return new CameraUpdate(new CameraUpdate.Move() {
			@Override
			public CameraPosition apply(CameraPosition current, int width, int height, float density) {
				if (width <= 0 || height <= 0)
					throw new IllegalStateException("Map size can't be 0: the map view has not been laid out yet");
				double tile = 256 * density;
				double xSpan = (bounds.northeast.longitude - bounds.southwest.longitude) / 360.0;
				double ySpan = (mercator(bounds.northeast.latitude) - mercator(bounds.southwest.latitude)) / (2 * Math.PI);
				double zoomX = log2(Math.max(1, width - 2 * padding) / (tile * xSpan));
				double zoomY = log2(Math.max(1, height - 2 * padding) / (tile * ySpan));
				float zoom = (float) Math.min(zoomX, zoomY);
				double y = (mercator(bounds.northeast.latitude) + mercator(bounds.southwest.latitude)) / 2;
				LatLng centre = new LatLng(Math.toDegrees(Math.atan(Math.sinh(y))), bounds.getCenter().longitude);
				return new CameraPosition(centre, zoom);
			}
		});
	}

	private static double mercator(double latitude) {
		double phi = Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude)));
		return Math.log(Math.tan(Math.PI / 4 + phi / 2));
	}

	private static double log2(double x) {
		return Math.log(x) / Math.log(2);
	}
}
