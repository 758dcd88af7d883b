// Stands in for the platform interface com.android.internal.util.Predicate, which the served
// Fresco 1.5.0 needs and SDK 35's android-all no longer has.
package com.android.internal.util;

public interface Predicate<T> {
	boolean apply(T t);
}
