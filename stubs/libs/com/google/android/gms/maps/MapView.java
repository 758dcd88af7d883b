// Stand-in for Google Maps' MapView (com.google.android.gms.maps), a map renderer that no registry
// serves in this form: an empty map area that holds its GoogleMap and the shown info window.
package com.google.android.gms.maps;

import android.content.Context;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private final GoogleMap map;

	MapView(Context context, GoogleMap map) {
		super(context);
		this.map = map;
		setBackgroundColor(0xFFE8E4D8);
		map.setView(this);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0 && h > 0 && (oldw <= 0 || oldh <= 0)) {
			post(new Runnable() {
				@Override
				public void run() {
					map.onLaidOut();
				}
			});
		}
	}
}
