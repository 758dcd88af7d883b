// Stand-in for the Estimote SDK's Region (com.estimote.sdk): the beacons a ranging looks for; a
// null UUID, major or minor matches any.
package com.estimote.sdk;

public class Region {

	private final String identifier;
	private final String proximityUUID;
	private final Integer major;
	private final Integer minor;

	public Region(String identifier, String proximityUUID, Integer major, Integer minor) {
		this.identifier = identifier;
		this.proximityUUID = proximityUUID;
		this.major = major;
		this.minor = minor;
	}

	boolean matches(Beacon beacon) {
		return (proximityUUID == null || proximityUUID.equalsIgnoreCase(beacon.getProximityUUID()))
				&& (major == null || major == beacon.getMajor())
				&& (minor == null || minor == beacon.getMinor());
	}

	@Override
	public String toString() {
		return "Region{" + identifier + " " + proximityUUID + " major=" + major + " minor=" + minor + "}";
	}
}
