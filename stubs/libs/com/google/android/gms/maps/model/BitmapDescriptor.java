// Stand-in for Google Maps' BitmapDescriptor (com.google.android.gms.maps.model): a marker image,
// a bitmap or a drawable resource.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
}
