package com.melberix.orimagi_robot.bluetooth.callback;

import com.melberix.orimagi_robot.ble.data.BleDevice;

import java.util.List;

/**
 * Scan events from BleManager.scan, all on the main thread: the start, each matching device once
 * (onLeScan, then onScanning), and the devices found when the scan ends or is cancelled.
 */
public abstract class BleScanCallback {

    public abstract void onScanStarted(boolean success);

    /** A device that passed the scan rule; called before onScanning. */
    public void onLeScan(BleDevice bleDevice) {
    }

    public abstract void onScanning(BleDevice result);

    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
