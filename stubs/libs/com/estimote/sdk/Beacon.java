// Stand-in for the Estimote SDK's Beacon (com.estimote.sdk), a beacon device that no registry
// serves: one beacon as a scan reports it.
package com.estimote.sdk;

public class Beacon {

	private final String proximityUUID;
	private final String name;
	private final String macAddress;
	private final int major;
	private final int minor;
	private final int measuredPower;
	private final int rssi;

	/**
	 * @param measuredPower the signal strength (dBm) one metre from the beacon
	 * @param rssi          the signal strength (dBm) received now
	 */
	public Beacon(String proximityUUID, String name, String macAddress, int major, int minor,
			int measuredPower, int rssi) {
		this.proximityUUID = proximityUUID;
		this.name = name;
		this.macAddress = macAddress;
		this.major = major;
		this.minor = minor;
		this.measuredPower = measuredPower;
		this.rssi = rssi;
	}

	String getProximityUUID() {
		return proximityUUID;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public int getMajor() {
		return major;
	}

	public int getMinor() {
		return minor;
	}

	int getMeasuredPower() {
		return measuredPower;
	}

	int getRssi() {
		return rssi;
	}

	@Override
	public String toString() {
		return "Beacon{" + name + " " + macAddress + " " + proximityUUID + " major=" + major + " minor=" + minor
				+ " rssi=" + rssi + "}";
	}
}
