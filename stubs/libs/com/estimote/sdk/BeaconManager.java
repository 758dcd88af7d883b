// Stand-in for the Estimote SDK's BeaconManager (com.estimote.sdk), a beacon device that no
// registry serves. Bluetooth is asked of the Android framework; the beacons in range are the ones a
// run or a test hands in through reportBeacons(): each connected manager that is ranging reports to
// its RangingListener, on the main thread, the handed beacons that match each ranged region.
package com.estimote.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BeaconManager {

	public interface ServiceReadyCallback {
		void onServiceReady();
	}

	public interface RangingListener {
		void onBeaconsDiscovered(Region region, List<Beacon> beacons);
	}

	/** The managers connected to the (stand-in) beacon service. */
	private static final List<BeaconManager> connected = new CopyOnWriteArrayList<BeaconManager>();

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<Region> rangedRegions = new CopyOnWriteArrayList<Region>();
	private RangingListener rangingListener;

	public BeaconManager(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** Hands in the beacons now in range (an empty list: none). */
	public static void reportBeacons(List<Beacon> beaconsInRange) {
		for (BeaconManager manager : connected)
			manager.report(beaconsInRange);
	}

	private void report(List<Beacon> beaconsInRange) {
		for (final Region region : rangedRegions) {
			final List<Beacon> found = new ArrayList<Beacon>();
			for (Beacon beacon : beaconsInRange) {
				if (region.matches(beacon))
					found.add(beacon);
			}
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					RangingListener listener = rangingListener;
					if (listener != null && rangedRegions.contains(region))
						listener.onBeaconsDiscovered(region, Collections.unmodifiableList(found));
				}
			});
		}
	}

	public boolean hasBluetooth() {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
	}

	public boolean isBluetoothEnabled() {
		BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
		try {
			return adapter != null && adapter.isEnabled();
		} catch (SecurityException e) {
			return false;
		}
	}

	/** Connects to the beacon service; the callback follows on the main thread. */
	public void connect(final ServiceReadyCallback callback) {
		if (!connected.contains(this))
			connected.add(this);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (connected.contains(BeaconManager.this))
					callback.onServiceReady();
			}
		});
	}

	public void disconnect() {
		connected.remove(this);
		rangedRegions.clear();
	}

	public void setRangingListener(RangingListener listener) {
		rangingListener = listener;
	}

	public void setBackgroundScanPeriod(long scanPeriodMillis, long waitTimeMillis) {
	}

	/** Throws RemoteException when the manager is not connected to the beacon service. */
	public void startRanging(Region region) throws RemoteException {
		if (!connected.contains(this))
			throw new RemoteException("BeaconManager is not connected to the beacon service");
		if (!rangedRegions.contains(region))
			rangedRegions.add(region);
	}

	public void stopRanging(Region region) throws RemoteException {
		if (!connected.contains(this))
			throw new RemoteException("BeaconManager is not connected to the beacon service");
		rangedRegions.remove(region);
	}
}
