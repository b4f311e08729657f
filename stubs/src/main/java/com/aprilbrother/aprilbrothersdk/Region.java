// Stand-in for the April Brother beacon SDK's Region: a UUID/major/minor filter; null means any.
package com.aprilbrother.aprilbrothersdk;

import com.aprilbrother.aprilbrothersdk.internal.a;

public class Region {
	private final String identifier;
	private final String proximityUUID;
	private final Integer major;
	private final Integer minor;

	public Region(String identifier, String proximityUUID, Integer major, Integer minor) {
		this.identifier = identifier;
		this.proximityUUID = proximityUUID == null ? null : Utils.normalizeProximityUUID(proximityUUID);
		this.major = major;
		this.minor = minor;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getProximityUUID() {
		return proximityUUID;
	}

	public Integer getMajor() {
		return major;
	}

	public Integer getMinor() {
		return minor;
	}

	boolean matches(Beacon beacon) {
		return (proximityUUID == null || proximityUUID.equals(beacon.getProximityUUID()))
				&& (major == null || major == beacon.getMajor()) && (minor == null || minor == beacon.getMinor());
	}

	@Override
	public String toString() {
		return a.a(this).a("identifier", identifier).a("proximityUUID", proximityUUID).a("major", major).a("minor", minor).toString();
	}
}
