// Stand-in for Fabric (io.fabric.sdk.android), a crash-reporting service that no registry serves:
// with() keeps the kits it is given and reports nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

	private static Fabric instance;

	private final Kit[] kits;

	private Fabric(Kit[] kits) {
		this.kits = kits;
	}

	public static synchronized Fabric with(Context context, Kit... kits) {
		if (instance == null)
			instance = new Fabric(kits);
		return instance;
	}
}
