// Stand-in for Fabric (io.fabric.sdk.android), a crash-reporting service that no registry serves:
// with() takes the kits and reports nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

	private static Fabric instance;

	public static synchronized Fabric with(Context context, Kit... kits) {
		if (instance == null)
			instance = new Fabric();
		return instance;
	}
}
