/*
 * Holds one beacon scan result: normalized proximity UUID, major, minor, MAC address, name,
 * calibrated measured power, RSSI and power, and can be passed between components as a Parcel.
 * getDistance estimates distance from RSSI and measured power on first use and caches it;
 * getProximity buckets that distance into a zone and caches that too. The parcel constructor and
 * writeToParcel must keep the same field order.
 */
package com.aprilbrother.aprilbrothersdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.aprilbrother.aprilbrothersdk.internal.a;

import java.math.BigDecimal;

/**
 * One beacon reading. Equality and hashCode both use the MAC address only.
 */
public class Beacon implements Parcelable {

	/**
	 * Rebuilds a Beacon through the private Parcel constructor.
	 */
	public static final Parcelable.Creator<Beacon> CREATOR = new Parcelable.Creator<Beacon>() {
		public final Beacon createFromParcel(Parcel parcel) {
			return new Beacon(parcel);
		}

		public final Beacon[] newArray(int size) {
			return new Beacon[size];
		}
	};
	private final int major;
	private final int minor;
	private final String proximityUUID;
	private final String name;
	private final String macAddress;
	private final int measuredPower;
	private final int rssi;
	/**
	 * Both caches are null until the first getDistance or getProximity call and are then kept for
	 * the object's life.
	 */
	protected Integer cachedProximity;
	protected Double cachedDistance;
	/**
	 * Not final; the seven-argument constructor leaves it at 0.
	 */
	int power;

	/**
	 * Returns -1 as a sentinel when rssi or measuredPower is 0; positive rssi values are lowered
	 * by 128. Example with measuredPower -59: rssi -50 gives ratio 0.847 and 0.847^10 ≈ 0.19,
	 * while rssi -70 gives ratio 1.186 and 0.89976·1.186^7.7095 + 0.111 ≈ 3.46.
	 */
	private static double calculateDistance(int measuredPower, double rssi) {
		if (rssi == 0.0D) {
			return -1.0D;
		}
		if (measuredPower == 0) {
			return -1.0D;
		}
		if (rssi > 0.0D) {
			rssi -= 128.0D;
		}
		double ratio = 1.0D * rssi / measuredPower;
		if (ratio < 1.0D) {
			return Math.pow(ratio, 10.0D);
		}
		return 0.89976D * Math.pow(ratio, 7.7095D) + 0.111D;
	}

	public Beacon(String uuid, String name, String macAddress, int major, int minor, int measuredPower, int rssi, int power) {
		this.proximityUUID = Utils.normalizeProximityUUID(uuid);
		// A null or empty name is stored as "Unknown".
		if (TextUtils.isEmpty(name))
			this.name = "Unknown";
		else
			this.name = name;
		this.macAddress = macAddress;
		this.major = major;
		this.minor = minor;
		this.measuredPower = measuredPower;
		this.rssi = rssi;
		this.power = power;
	}

	public Beacon(String uuid, String name, String mac, int major, int minor, int measuredPower, int rssi) {
		this.proximityUUID = Utils.normalizeProximityUUID(uuid);
		if (TextUtils.isEmpty(name))
			this.name = "Unknown";
		else
			this.name = name;
		this.major = major;
		this.minor = minor;
		this.measuredPower = measuredPower;
		this.rssi = rssi;
		this.macAddress = mac;
	}

	/**
	 * Reads in exactly the order writeToParcel writes; changing one without the other misassigns
	 * fields.
	 */
	private Beacon(Parcel parcel) {
		this.proximityUUID = parcel.readString();
		this.name = parcel.readString();
		this.macAddress = parcel.readString();
		this.major = parcel.readInt();
		this.minor = parcel.readInt();
		this.measuredPower = parcel.readInt();
		this.rssi = parcel.readInt();
		this.power = parcel.readInt();
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(this.proximityUUID);
		parcel.writeString(this.name);
		parcel.writeString(this.macAddress);
		parcel.writeInt(this.major);
		parcel.writeInt(this.minor);
		parcel.writeInt(this.measuredPower);
		parcel.writeInt(this.rssi);
		parcel.writeInt(this.power);
	}

	/**
	 * Two readings of the same MAC are equal even when their RSSI or distance differ.
	 */
	public boolean equals(Object other) {
		if (this == other) return true;
		if ((other == null) || (getClass() != other.getClass())) return false;

		Beacon beacon = (Beacon) other;
		return this.macAddress.equals(beacon.macAddress);
	}

	/**
	 * Rounds the cached value half-up to two decimals, e.g. 3.4634 becomes 3.46; the -1 sentinel
	 * stays -1.0.
	 */
	public double getDistance() {
		if (this.cachedDistance == null)
			if (rssi > 0)
				this.cachedDistance = Double.valueOf(calculateDistance(this.measuredPower, rssi - 128));
			else
				this.cachedDistance = Double.valueOf(calculateDistance(this.measuredPower, rssi));
		BigDecimal bg = new BigDecimal(cachedDistance.doubleValue());
		return bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public String getMacAddress() {
		return this.macAddress;
	}

	public int getMajor() {
		return this.major;
	}

	public int getMeasuredPower() {
		return this.measuredPower;
	}

	public int getMinor() {
		return this.minor;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Zone 0 for the negative sentinel, 1 below 0.5, 2 from 0.5 to below 3, and 3 for anything
	 * larger; e.g. a distance of 3.46 gives 3.
	 */
	public int getProximity() {
		if (this.cachedProximity == null) {
			double distance = getDistance();

			if (distance < 0.0D)
				this.cachedProximity = Integer.valueOf(0);
			else if ((distance >= 0.0D) && (distance < 0.5D))
				this.cachedProximity = Integer.valueOf(1);
			else if ((distance >= 0.5D) && (distance < 3.0D))
				this.cachedProximity = Integer.valueOf(2);
			else {
				this.cachedProximity = Integer.valueOf(3);
			}
		}
		return this.cachedProximity.intValue();
	}

	public String getProximityUUID() {
		return this.proximityUUID;
	}

	public int getRssi() {
		return this.rssi;
	}

	public int getPower() {
		return this.power;
	}

	/**
	 * Uses only the MAC address, matching equals, so beacons work as HashMap or HashSet keys.
	 */
	public int hashCode() {
		return this.macAddress.hashCode();
	}

	public String toString() {
		return a.a(this).a("macAddress", this.macAddress).a("proximityUUID", this.proximityUUID).a("major", this.major).a("minor", this.minor).a("measuredPower", this.measuredPower).a("rssi", this.rssi).toString();
	}
}
