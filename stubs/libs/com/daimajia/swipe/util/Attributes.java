// Stand-in for AndroidSwipeLayout's Attributes (com.daimajia.swipe.util), a library no registry
// serves: Single keeps at most one row of an adapter open, Multiple lets rows open independently.
package com.daimajia.swipe.util;

public class Attributes {

	public enum Mode {
		Single, Multiple
	}
}
