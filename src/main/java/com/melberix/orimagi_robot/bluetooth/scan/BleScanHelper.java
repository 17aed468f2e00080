/*
 * A singleton BLE scanner. startScan stores the rule and callback, clears the found list, builds
 * service-UUID scan filters and starts a low-latency scan, with an optional time-out. Each scan
 * result is posted to the main thread. There it is dropped unless scanning, checked once per
 * address against the full rule, recorded and reported. finish, reached from stopScan, the
 * time-out or a scanner failure, sets the state idle, detaches the callback and hands over a copy
 * of the found devices.
 */
package com.melberix.orimagi_robot.bluetooth.scan;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.os.SystemClock;
import android.text.TextUtils;

import com.melberix.orimagi_robot.ble.data.BleDevice;
import com.melberix.orimagi_robot.ble.data.BleScanState;
import com.melberix.orimagi_robot.bluetooth.callback.BleScanCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Runs one LE scan at a time on the adapter's BluetoothLeScanner under a BleScanRuleConfig: each
 * device that passes the rule is reported once, and the scan ends after the rule's time-out (or on
 * stopScan) with the list of devices found. Callbacks arrive on the main thread.
 */
@SuppressLint("MissingPermission")
public class BleScanHelper {

    private static final BleScanHelper INSTANCE = new BleScanHelper();

    public static BleScanHelper getInstance() {
        return INSTANCE;
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Devices of the current scan, at most one per address; cleared at each start.
     */
    private final List<BleDevice> found = new ArrayList<>();
    private BleScanState state = BleScanState.STATE_IDLE;
    private BleScanRuleConfig rule;
    private BleScanCallback callback;
    private BluetoothLeScanner scanner;

    /**
     * Posted per scan and removed in finish, so a stopped scan's time-out cannot end a later scan.
     */
    private final Runnable timeout = this::stopScan;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            mainHandler.post(() -> handleResult(result));
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            mainHandler.post(() -> {
                for (ScanResult r : results) handleResult(r);
            });
        }

        @Override
        public void onScanFailed(int errorCode) {
            // The system scan is already stopped here, so finish skips stopScan and only reports
            // the devices found so far.
            mainHandler.post(() -> finish(false));
        }
    };

    public BleScanState getScanState() {
        return state;
    }

    /** Starts a scan; a scan already running is stopped first. */
    public void startScan(BluetoothAdapter adapter, BleScanRuleConfig rule, BleScanCallback callback) {
        // The previous scan's callback gets its onScanFinished before the new scan takes over.
        if (state == BleScanState.STATE_SCANNING) stopScan();
        this.rule = rule;
        this.callback = callback;
        found.clear();
        scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        // With no scanner, the callback gets a failed start and an empty result at once, and the
        // state stays idle.
        if (scanner == null) {
            if (callback != null) {
                callback.onScanStarted(false);
                callback.onScanFinished(new ArrayList<>());
            }
            return;
        }
        // The system filters only by service UUID and reports a result matching any filter; an
        // empty list means no filtering. Name and MAC are checked afterwards in matches.
        List<ScanFilter> filters = new ArrayList<>();
        if (rule.getServiceUuids() != null) {
            for (UUID uuid : rule.getServiceUuids()) {
                filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(uuid)).build());
            }
        }
        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        scanner.startScan(filters, settings, scanCallback);
        state = BleScanState.STATE_SCANNING;
        if (callback != null) callback.onScanStarted(true);
        // A time-out of zero or less posts nothing, so the scan runs until stopScan.
        if (rule.getScanTimeOut() > 0) mainHandler.postDelayed(timeout, rule.getScanTimeOut());
    }

    /** Stops a running scan and reports the devices found so far; does nothing when idle. */
    public void stopScan() {
        if (state != BleScanState.STATE_SCANNING) return;
        finish(true);
    }

    private void finish(boolean stopScanner) {
        mainHandler.removeCallbacks(timeout);
        if (stopScanner && scanner != null) {
            try {
                scanner.stopScan(scanCallback);
            } catch (RuntimeException ignored) {
                // adapter switched off meanwhile
            }
        }
        state = BleScanState.STATE_IDLE;
        BleScanCallback cb = callback;
        // Detached before the call, so onScanFinished comes at most once per scan; later results
        // are dropped by the state check in handleResult.
        callback = null;
        // A copy, so the caller's list is not cleared by the next scan.
        if (cb != null) cb.onScanFinished(new ArrayList<>(found));
    }

    private void handleResult(ScanResult result) {
        if (state != BleScanState.STATE_SCANNING || result == null || result.getDevice() == null) return;
        String address = result.getDevice().getAddress();
        // The duplicate check runs before matches, so only accepted devices are recorded; a
        // rejected device is checked again on each later advertisement.
        for (BleDevice d : found) {
            if (TextUtils.equals(d.getAddress(), address)) return;
        }
        if (!matches(result)) return;
        byte[] record = result.getScanRecord() != null ? result.getScanRecord().getBytes() : null;
        BleDevice device = new BleDevice(result.getDevice(), result.getRssi(), record,
                SystemClock.elapsedRealtime());
        found.add(device);
        BleScanCallback cb = callback;
        // Null once the scan has finished; the device is still recorded in found.
        if (cb == null) return;
        cb.onLeScan(device);
        // onLeScan may have stopped the scan; the device is still reported as found.
        cb.onScanning(device);
    }

    /**
     * All set conditions must hold. The MAC is compared ignoring case. Names must match exactly,
     * using the device name or else the advertised name. Service UUIDs need any one of them in the
     * scan record; for example, names {"A","B"} accept a device named "B".
     */
    private boolean matches(ScanResult result) {
        if (rule == null) return true;
        String mac = rule.getDeviceMac();
        if (!TextUtils.isEmpty(mac) && !mac.equalsIgnoreCase(result.getDevice().getAddress())) return false;
        String[] names = rule.getDeviceNames();
        if (names != null && names.length > 0) {
            String name = result.getDevice().getName();
            if (name == null && result.getScanRecord() != null) name = result.getScanRecord().getDeviceName();
            boolean any = false;
            for (String n : names) any |= n != null && n.equals(name);
            if (!any) return false;
        }
        UUID[] uuids = rule.getServiceUuids();
        if (uuids != null && uuids.length > 0) {
            List<ParcelUuid> advertised = result.getScanRecord() == null ? null
                    : result.getScanRecord().getServiceUuids();
            if (advertised == null) return false;
            for (UUID u : uuids) {
                if (advertised.contains(new ParcelUuid(u))) return true;
            }
            return false;
        }
        return true;
    }
}
