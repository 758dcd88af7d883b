// Stand-in for the Estimote SDK's logging switch (com.estimote.sdk.utils.L).
package com.estimote.sdk.utils;

public class L {

	public static void enableDebugLogging(boolean enable) {
	}
}
