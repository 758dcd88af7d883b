// Stand-in for Crashlytics (com.crashlytics.android), a crash-reporting service that no registry
// serves: the kit and its builder; it reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

	public static class Builder {

		public Builder disabled(boolean disabled) {
			return this;
		}

		public Crashlytics build() {
			return new Crashlytics();
		}
	}
}
