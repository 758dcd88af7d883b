// Stand-in for the Estimote SDK's Utils (com.estimote.sdk): the distance to a beacon estimated from
// its signal.
package com.estimote.sdk;

public class Utils {

	/**
	 * Metres to the beacon by the log-distance path-loss model in free space (exponent 2): each 20 dB
	 * below the one-metre power is ten times farther. -1 when the beacon gave no signal strength.
	 */
	public static double computeAccuracy(Beacon beacon) {
		if (beacon.getRssi() == 0)
			return -1.0;
		return Math.pow(10.0, (beacon.getMeasuredPower() - beacon.getRssi()) / 20.0);
	}
}
