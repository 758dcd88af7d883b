// Stand-in for Google Maps' SupportMapFragment (com.google.android.gms.maps), a map service that no
// registry serves in this form: a support Fragment whose view is an empty MapView and whose
// getMap() is the GoogleMap that keeps what it is given.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new MapView(inflater.getContext(), map);
	}

	public final GoogleMap getMap() {
		return map;
	}
}
