// Stand-in for the April Brother beacon SDK's BeaconManager (the Bluetooth device is not rebuilt).
package com.aprilbrother.aprilbrothersdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * No Bluetooth scan is rebuilt: the beacons "seen" are those listed in the system property aprilbeacon.beacons
 * (none by default), as "uuid,major,minor[,mac]" entries separated by ';' (the mac defaults to one made from
 * major and minor). Every second it reports to the monitoring listener entering/leaving each monitored region
 * and to the ranging listener the listed beacons inside each ranged region.
 */
public class BeaconManager {
	private static final long SCAN_PERIOD = 1000;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Set<Region> monitored = new LinkedHashSet<Region>();
	private final Set<Region> ranged = new LinkedHashSet<Region>();
	private final Set<Region> inside = new HashSet<Region>();
	private MonitoringListener monitoringListener;
	private RangingListener rangingListener;
	private boolean scanning;

	public interface ServiceReadyCallback {
		void onServiceReady();
	}

	public interface MonitoringListener {
		void onEnteredRegion(Region region, List<Beacon> beacons);

		void onExitedRegion(Region region);
	}

	public interface RangingListener {
		void onBeaconsDiscovered(Region region, List<Beacon> beacons);
	}

	public BeaconManager(Context context) {
	}

	public void connect(final ServiceReadyCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onServiceReady();
			}
		});
	}

	public void setMonitoringListener(MonitoringListener listener) {
		monitoringListener = listener;
	}

	public void setRangingListener(RangingListener listener) {
		rangingListener = listener;
	}

	public void startMonitoring(Region region) throws RemoteException {
		monitored.add(region);
		startScan();
	}

	public void startRanging(Region region) throws RemoteException {
		ranged.add(region);
		startScan();
	}

	public void stopRanging(Region region) throws RemoteException {
		ranged.remove(region);
	}

	public void stopMonitoring(Region region) throws RemoteException {
		monitored.remove(region);
		inside.remove(region);
	}

	/** Ends the session: nothing is scanned or reported any more, and a pending connect is dropped. */
	public void disconnect() {
		handler.removeCallbacksAndMessages(null);
		scanning = false;
		monitored.clear();
		ranged.clear();
		inside.clear();
		monitoringListener = null;
		rangingListener = null;
	}

	private void startScan() {
		if (scanning) return;
		scanning = true;
		handler.post(scan);
	}

	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			List<Beacon> seen = listedBeacons();
			for (Region region : new ArrayList<Region>(monitored)) {
				List<Beacon> in = inRegion(region, seen);
				// The state only changes once a listener is there to hear it.
				if (monitoringListener == null || in.isEmpty() != inside.contains(region)) continue;
				if (in.isEmpty()) {
					inside.remove(region);
					monitoringListener.onExitedRegion(region);
				} else {
					inside.add(region);
					monitoringListener.onEnteredRegion(region, in);
				}
			}
			if (rangingListener != null) {
				for (Region region : new ArrayList<Region>(ranged)) rangingListener.onBeaconsDiscovered(region, inRegion(region, seen));
			}
			if (monitored.isEmpty() && ranged.isEmpty()) scanning = false;
			else handler.postDelayed(this, SCAN_PERIOD);
		}
	};

	private static List<Beacon> inRegion(Region region, List<Beacon> beacons) {
		List<Beacon> list = new ArrayList<Beacon>();
		for (Beacon beacon : beacons) if (region.matches(beacon)) list.add(beacon);
		return list;
	}

	private static List<Beacon> listedBeacons() {
		List<Beacon> list = new ArrayList<Beacon>();
		String setting = System.getProperty("aprilbeacon.beacons", "");
		for (String entry : setting.split(";")) {
			String[] p = entry.trim().split(",");
			if (p.length < 3) continue;
			int major = Integer.parseInt(p[1].trim()), minor = Integer.parseInt(p[2].trim());
			String mac = p.length > 3 ? p[3].trim()
					: String.format("00:00:%02X:%02X:%02X:%02X", (major >> 8) & 255, major & 255, (minor >> 8) & 255, minor & 255);
			list.add(new Beacon(p[0].trim(), "AprilBeacon", mac, major, minor, -59, -59));
		}
		return list;
	}
}
