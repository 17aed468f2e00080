/*
 * Everything shared lives in the connections map, one Connection per device address, and each
 * Connection is its own BluetoothGattCallback. A connect attempt runs connectGatt, then
 * discoverServices, then onServicesDiscovered, and only at that last step is the link marked
 * connected and onConnectSuccess reported. A failed or timed-out attempt is retried up to
 * reConnectCount times. Writes and notify subscriptions need a connected Connection. Writes form a
 * per-connection queue of WriteJobs, sent one package at a time, with each package guarded by
 * operateTimeout. Gatt callbacks arrive on binder threads and are posted to the main handler, so
 * the Connection state is only touched there.
 */
package com.melberix.orimagi_robot.bluetooth;

import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.melberix.orimagi_robot.ble.data.BleDevice;
import com.melberix.orimagi_robot.ble.data.BleScanState;
import com.melberix.orimagi_robot.ble.exception.BleException;
import com.melberix.orimagi_robot.ble.exception.OtherException;
import com.melberix.orimagi_robot.ble.exception.TimeoutException;
import com.melberix.orimagi_robot.bluetooth.callback.BleConnectCallback;
import com.melberix.orimagi_robot.bluetooth.callback.BleNotifyCallback;
import com.melberix.orimagi_robot.bluetooth.callback.BleScanCallback;
import com.melberix.orimagi_robot.bluetooth.callback.BleWriteCallback;
import com.melberix.orimagi_robot.bluetooth.scan.BleScanHelper;
import com.melberix.orimagi_robot.bluetooth.scan.BleScanRuleConfig;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's BLE central on Android's BluetoothAdapter / BluetoothGatt: scans under a rule, keeps
 * one GATT link per device (by MAC), writes characteristics (split into 20-byte packages when
 * asked) and subscribes to notifications. The GATT work runs on the main thread (calls from other
 * threads are posted there), and every callback is delivered on it.
 */
@SuppressLint("MissingPermission")
public class BleManager {

    private static final String TAG = "BleManager";
    /** Client Characteristic Configuration descriptor, written to switch notifications on. */
    private static final UUID CCC_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Split size for write(..., split = true, ...), for example 45 bytes become packages of 20, 20
     * and 5 bytes; data of exactly 20 bytes stays one package.
     */
    private static final int PACKAGE_SIZE = 20;

    /**
     * Eagerly created, so every caller shares the same connections map and settings.
     */
    private static final BleManager INSTANCE = new BleManager();

    public static BleManager getInstance() {
        return INSTANCE;
    }

    /**
     * The only thread the Connection fields are read and written on; calls from other threads are
     * posted through this handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by BleDevice.getAddress(). connect replaces any entry for the same address, and
     * Connection.close removes its own entry.
     */
    private final Map<String, Connection> connections = new ConcurrentHashMap<>();
    /**
     * Both stay null until init; with a null adapter, connect and connectMac fail at once and scan
     * reports onScanStarted(false).
     */
    private Application context;
    private BluetoothAdapter adapter;
    /**
     * Default rule with no filters, autoConnect off and a 10000 ms scan; it is read on each scan
     * and on each connectGatt, for autoConnect.
     */
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private boolean log;
    /**
     * Extra attempts after a failed first one; 2 means up to 3 attempts in all.
     */
    private int reConnectCount = 0;
    /**
     * Delay in ms before each retry.
     */
    private long reConnectInterval = 5000;
    /**
     * Time in ms each attempt may take to reach discovered services before it counts as failed.
     */
    private long connectOverTime = 10000;
    /**
     * Time in ms each single package write may wait for its onCharacteristicWrite before the whole
     * job fails.
     */
    private long operateTimeout = 5000;

    /** Binds the manager to the application's Bluetooth adapter (again if the application changed). */
    public void init(Application app) {
        // Calling it again with the same Application does nothing; if no BluetoothManager is
        // returned, the previous adapter is kept.
        if (app != null && app != context) {
            context = app;
            BluetoothManager manager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
            if (manager != null) adapter = manager.getAdapter();
        }
    }

    public BleManager enableLog(boolean enable) {
        log = enable;
        return this;
    }

    public BleManager setReConnectCount(int count, long interval) {
        // Negative values are clamped to 0; a count of 0 means a single attempt with no retry.
        reConnectCount = Math.max(0, count);
        reConnectInterval = Math.max(0, interval);
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        // A value of zero or less is ignored and the previous time-out stays.
        if (time > 0) connectOverTime = time;
        return this;
    }

    public BleManager setOperateTimeout(long time) {
        if (time > 0) operateTimeout = time;
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    public BleScanState getScanSate() {
        return BleScanHelper.getInstance().getScanState();
    }

    public void scan(BleScanCallback callback) {
        BleScanHelper.getInstance().startScan(adapter, scanRule, callback);
    }

    public void cancelScan() {
        BleScanHelper.getInstance().stopScan();
    }

    /** Connects to the device at this MAC; an address the adapter can't take fails at once. */
    public BluetoothGatt connectMac(String mac, BleConnectCallback callback) {
        // BluetoothAdapter.checkBluetoothAddress accepts only the upper-case "XX:XX:XX:XX:XX:XX"
        // form, so a lower-case MAC fails here. onStartConnect still comes before onConnectFail,
        // matching the order connect uses.
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            if (callback != null) {
                callback.onStartConnect();
                callback.onConnectFail(null, new OtherException("invalid address or no adapter: " + mac));
            }
            return null;
        }
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        // The wrapped device has no scan data: rssi 0, no record and timestamp 0.
        return connect(new BleDevice(device, 0, null, 0), callback);
    }

    public BluetoothGatt connect(BleDevice bleDevice, BleConnectCallback callback) {
        // onStartConnect is reported before any check, so it also precedes an immediate
        // onConnectFail.
        if (callback != null) callback.onStartConnect();
        if (bleDevice == null || bleDevice.getDevice() == null || adapter == null || !adapter.isEnabled()) {
            if (callback != null) callback.onConnectFail(bleDevice, new OtherException("Bluetooth not enabled"));
            return null;
        }
        // The old link for this address is removed before close, so its close does not touch the
        // new entry. Once closed, it is marked finished and ignores its late callbacks, so its
        // callback gets no onDisConnected.
        Connection old = connections.remove(bleDevice.getAddress());
        if (old != null) old.close();
        Connection connection = new Connection(bleDevice, callback);
        connections.put(bleDevice.getAddress(), connection);
        connection.connect(reConnectCount);
        // This is the gatt of the first attempt only and may be null; each retry makes a new
        // BluetoothGatt that is not returned.
        return connection.gatt;
    }

    public boolean isConnected(BleDevice bleDevice) {
        return bleDevice != null && isConnectedMac(bleDevice.getAddress());
    }

    public boolean isConnectedMac(String mac) {
        Connection c = mac == null ? null : connections.get(mac);
        // connected turns true only after service discovery succeeded, so a link still discovering
        // services reads as not connected.
        return c != null && c.connected;
    }

    public void disconnect(BleDevice bleDevice) {
        if (bleDevice == null) return;
        Connection c = connections.get(bleDevice.getAddress());
        // An unknown or already closed device is a no-op.
        if (c != null) c.disconnect();
    }

    public void disconnectAllDevice() {
        // Iterates over a copy because each disconnect removes its entry from the map.
        for (Connection c : new ArrayList<>(connections.values())) c.disconnect();
    }

    /** Writes data, split into 20-byte packages each sent after the last one succeeded. */
    public void writeDevice(BleDevice bleDevice, String serviceUuid, String characteristicUuid,
                            byte[] data, BleWriteCallback callback) {
        // The whole data is split into 20-byte packages, each sent only after the previous one's
        // success callback, with no extra delay.
        write(bleDevice, serviceUuid, characteristicUuid, data, true, true, 0L, callback);
    }

    public void write(BleDevice bleDevice, String serviceUuid, String characteristicUuid, byte[] data,
                      boolean split, boolean sendNextWhenLastSuccess, long intervalBetweenTwoPackage,
                      BleWriteCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Callers such as the battery timer run on their own thread; the GATT work stays on main.
            mainHandler.post(() -> write(bleDevice, serviceUuid, characteristicUuid, data, split,
                    sendNextWhenLastSuccess, intervalBetweenTwoPackage, callback));
            return;
        }
        // Empty or null data fails without touching GATT.
        if (data == null || data.length == 0) {
            failWrite(callback, new OtherException("data is empty"));
            return;
        }
        Connection c = bleDevice == null ? null : connections.get(bleDevice.getAddress());
        if (c == null || !c.connected) {
            failWrite(callback, new OtherException("device is not connected"));
            return;
        }
        // Returns null for an unknown service or characteristic and also for malformed UUID
        // strings, so all three fail the same way.
        BluetoothGattCharacteristic ch = c.characteristic(serviceUuid, characteristicUuid);
        if (ch == null) {
            failWrite(callback, new OtherException("characteristic not found: " + characteristicUuid));
            return;
        }
        ArrayDeque<byte[]> packages = new ArrayDeque<>();
        // With split off, the whole array goes as one package whatever its length.
        if (split && data.length > PACKAGE_SIZE) {
            for (int i = 0; i < data.length; i += PACKAGE_SIZE) {
                packages.add(Arrays.copyOfRange(data, i, Math.min(data.length, i + PACKAGE_SIZE)));
            }
        } else {
            packages.add(data);
        }
        // Jobs run one after another per connection; this one starts now only if no job is
        // writing.
        c.enqueueWrite(new WriteJob(ch, packages, sendNextWhenLastSuccess, intervalBetweenTwoPackage, callback));
    }

    public void notify(BleDevice bleDevice, String serviceUuid, String characteristicUuid,
                       BleNotifyCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> notify(bleDevice, serviceUuid, characteristicUuid, callback));
            return;
        }
        Connection c = bleDevice == null ? null : connections.get(bleDevice.getAddress());
        if (c == null || !c.connected) {
            if (callback != null) callback.onNotifyFailure(new OtherException("device is not connected"));
            return;
        }
        // Same lookup as write, so a malformed UUID string is reported as characteristic not
        // found.
        BluetoothGattCharacteristic ch = c.characteristic(serviceUuid, characteristicUuid);
        if (ch == null) {
            if (callback != null) callback.onNotifyFailure(new OtherException("characteristic not found: " + characteristicUuid));
            return;
        }
        c.subscribe(ch, callback);
    }

    private void failWrite(BleWriteCallback callback, BleException e) {
        if (callback != null) callback.onWriteFailure(e);
    }

    private void log(String msg) {
        if (log) Log.d(TAG, msg);
    }

    /**
     * One write call: its packages in send order, with total fixed at creation so the callback
     * sees 1/3, 2/3, 3/3.
     */
    private static final class WriteJob {
        final BluetoothGattCharacteristic characteristic;
        final ArrayDeque<byte[]> packages;
        /**
         * True means each next package waits for the previous success plus interval. False means
         * the next package goes once both the interval has passed and the previous package is
         * acknowledged.
         */
        final boolean waitForSuccess;
        final long interval;
        final BleWriteCallback callback;
        final int total;
        /**
         * Count of acknowledged packages, raised in onCharacteristicWrite before onWriteSuccess.
         */
        int current;

        WriteJob(BluetoothGattCharacteristic characteristic, ArrayDeque<byte[]> packages, boolean waitForSuccess,
                 long interval, BleWriteCallback callback) {
            this.characteristic = characteristic;
            this.packages = packages;
            this.waitForSuccess = waitForSuccess;
            this.interval = interval;
            this.callback = callback;
            this.total = packages.size();
        }
    }

    /** One device's GATT link, with its pending write and notification subscriptions. */
    private final class Connection extends BluetoothGattCallback {
        final BleDevice device;
        final BleConnectCallback callback;
        /**
         * Jobs waiting behind writing, the job being sent; inFlight is its package sent but not
         * yet acknowledged, or null.
         */
        final ArrayDeque<WriteJob> writes = new ArrayDeque<>();
        final Map<UUID, BleNotifyCallback> notifyCallbacks = new HashMap<>();
        BluetoothGatt gatt;
        boolean connected;
        /**
         * Set only by disconnect and passed to onDisConnected as isActiveDisConnected.
         */
        boolean activeDisconnect;
        boolean finished;
        /**
         * Attempts still allowed after the current one fails.
         */
        int retriesLeft;
        WriteJob writing;
        byte[] inFlight;
        /**
         * Used only when waitForSuccess is false: set once the interval since the last send has
         * passed.
         */
        boolean gapDone;

        /**
         * Posted at the start of each attempt; onConnectError ignores it once the link is
         * connected or closed.
         */
        private final Runnable connectTimeout = () -> onConnectError(new TimeoutException(), BluetoothGatt.GATT_FAILURE);
        /**
         * Fails the whole current job, not just the package, drops its remaining packages and
         * starts the next queued job.
         */
        private final Runnable writeTimeout = () -> {
            WriteJob job = writing;
            writing = null;
            if (job != null && job.callback != null) job.callback.onWriteFailure(new TimeoutException());
            nextWrite();
        };

        Connection(BleDevice device, BleConnectCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        void connect(int retries) {
            retriesLeft = retries;
            // The time-out is posted before connectGatt so that a null result, handled through
            // onConnectError, cancels it again.
            mainHandler.postDelayed(connectTimeout, connectOverTime);
            gatt = device.getDevice().connectGatt(context, scanRule.isAutoConnect(), this, BluetoothDevice.TRANSPORT_LE);
            // A null gatt counts as a failed attempt, so it may still be retried.
            if (gatt == null) onConnectError(new OtherException("connectGatt returned null"), BluetoothGatt.GATT_FAILURE);
        }

        /**
         * Null when gatt is null, when the service or characteristic is absent, or when either
         * string is not a UUID.
         */
        BluetoothGattCharacteristic characteristic(String serviceUuid, String characteristicUuid) {
            try {
                BluetoothGattService service = gatt == null ? null : gatt.getService(UUID.fromString(serviceUuid));
                return service == null ? null : service.getCharacteristic(UUID.fromString(characteristicUuid));
            } catch (IllegalArgumentException e) {
                return null;
            }
        }

        void disconnect() {
            // Set first so that the onDisConnected below reports an app-side disconnect.
            activeDisconnect = true;
            if (gatt != null) gatt.disconnect();
            // Reported here because close marks the link finished, so the system's later
            // STATE_DISCONNECTED event is dropped; a link still connecting gets no onDisConnected
            // and no onConnectFail.
            if (connected) onLinkLost(BluetoothGatt.GATT_SUCCESS);
            close();
        }

        void close() {
            mainHandler.removeCallbacks(connectTimeout);
            mainHandler.removeCallbacks(writeTimeout);
            finished = true;
            if (gatt != null) gatt.close();
            // Only removes the map entry if it still points to this Connection, so a newer link
            // for the same address stays.
            if (connections.get(device.getAddress()) == this) connections.remove(device.getAddress());
        }

        void enqueueWrite(WriteJob job) {
            writes.add(job);
            if (writing == null) nextWrite();
        }

        /**
         * Leaves writing null when the queue is empty, which lets the next enqueueWrite start at
         * once.
         */
        private void nextWrite() {
            if (writing != null) return;
            writing = writes.poll();
            if (writing != null) sendPackage();
        }

        @SuppressWarnings("deprecation")
        private void sendPackage() {
            WriteJob job = writing;
            inFlight = job.packages.poll();
            job.characteristic.setValue(inFlight);
            // A refused write fails the whole job and the queue moves on; the time-out is only
            // posted for a write the stack accepted.
            if (!gatt.writeCharacteristic(job.characteristic)) {
                writing = null;
                if (job.callback != null) job.callback.onWriteFailure(new OtherException("gatt writeCharacteristic fail"));
                nextWrite();
                return;
            }
            mainHandler.postDelayed(writeTimeout, operateTimeout);
            // Gap timer for the no-wait mode. The next package is sent by whichever finishes last:
            // this timer, when the acknowledgement has already cleared inFlight, or
            // onCharacteristicWrite, when gapDone is already set. The check on writing keeps a
            // timer from a failed or finished job from sending.
            if (!job.waitForSuccess && !job.packages.isEmpty()) {
                gapDone = false;
                mainHandler.postDelayed(() -> {
                    if (writing != job) return;
                    gapDone = true;
                    if (inFlight == null) sendPackage();
                }, job.interval);
            }
        }

        @SuppressWarnings("deprecation")
        void subscribe(BluetoothGattCharacteristic ch, BleNotifyCallback cb) {
            // Registered before the descriptor write so onDescriptorWrite and notifications find
            // it; a second subscription to the same UUID replaces the callback.
            notifyCallbacks.put(ch.getUuid(), cb);
            boolean ok = gatt.setCharacteristicNotification(ch, true);
            BluetoothGattDescriptor descriptor = ch.getDescriptor(CCC_DESCRIPTOR);
            // Without a CCC descriptor, success is reported right after the local enable. With
            // one, success waits for onDescriptorWrite.
            if (ok && descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                ok = gatt.writeDescriptor(descriptor);
            } else if (ok && cb != null) {
                cb.onNotifySuccess();
            }
            if (!ok) {
                notifyCallbacks.remove(ch.getUuid());
                if (cb != null) cb.onNotifyFailure(new OtherException("gatt setCharacteristicNotification fail"));
            }
        }

        private void onConnectError(BleException e, int status) {
            // Late time-outs or errors after success or close are ignored, so onConnectFail comes
            // at most once.
            if (finished || connected) return;
            mainHandler.removeCallbacks(connectTimeout);
            // Each attempt's gatt is closed; a retry opens a new one via connect.
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
            }
            if (retriesLeft > 0) {
                int left = retriesLeft - 1;
                log("reconnect " + device.getAddress() + ", " + left + " left");
                // Example: reConnectCount 2 means attempts with 2, 1 and 0 retries left, each
                // retry reConnectInterval ms after the previous failure. A retry is skipped if the
                // link was closed meanwhile.
                mainHandler.postDelayed(() -> { if (!finished) connect(left); }, reConnectInterval);
                return;
            }
            // Only after the last attempt: close removes the map entry, then the failure is
            // reported.
            close();
            if (callback != null) callback.onConnectFail(device, e);
        }

        /**
         * Only the in-flight job gets onWriteFailure; the queued jobs are cleared without any
         * callback.
         */
        private void onLinkLost(int status) {
            connected = false;
            mainHandler.removeCallbacks(writeTimeout);
            WriteJob job = writing;
            writing = null;
            writes.clear();
            if (job != null && job.callback != null) job.callback.onWriteFailure(new OtherException("disconnected"));
            if (callback != null) callback.onDisConnected(activeDisconnect, device, gatt, status);
        }

        // ---- BluetoothGattCallback, called on a binder thread: hop to the main thread ----

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            mainHandler.post(() -> {
                if (finished) return;
                log("state " + device.getAddress() + " status=" + status + " newState=" + newState);
                // A connected state with a non-success status matches neither branch; the connect
                // time-out then ends the attempt.
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    if (!g.discoverServices()) onConnectError(new OtherException("discoverServices fail"), status);
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // A drop after service discovery is a lost link and closes for good; a drop
                    // before it is a failed attempt and may be retried.
                    if (connected) {
                        onLinkLost(status);
                        close();
                    } else {
                        onConnectError(new OtherException("connect fail, status " + status), status);
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            mainHandler.post(() -> {
                // Repeated discovery events after success are ignored.
                if (finished || connected) return;
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    onConnectError(new OtherException("discover services fail, status " + status), status);
                    return;
                }
                // The attempt counts as done only here, so connectOverTime covers both connecting
                // and service discovery.
                mainHandler.removeCallbacks(connectTimeout);
                connected = true;
                if (callback != null) callback.onConnectSuccess(device, g, status);
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            mainHandler.post(() -> {
                WriteJob job = writing;
                // Matched by characteristic UUID only; events for another characteristic or when
                // nothing is writing are ignored.
                if (job == null || !job.characteristic.getUuid().equals(ch.getUuid())) return;
                mainHandler.removeCallbacks(writeTimeout);
                // A failed package fails the whole job and its remaining packages are dropped.
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    writing = null;
                    if (job.callback != null) job.callback.onWriteFailure(new OtherException("write fail, status " + status));
                    nextWrite();
                    return;
                }
                job.current++;
                // inFlight is passed as justWrite before it is cleared, so the callback gets the
                // bytes of this package.
                if (job.callback != null) job.callback.onWriteSuccess(job.current, job.total, inFlight);
                inFlight = null;
                if (job.packages.isEmpty()) {
                    writing = null;
                    nextWrite();
                } else if (job.waitForSuccess) {
                    // The check on writing skips the send if the job was failed by time-out or a
                    // lost link during the delay.
                    mainHandler.postDelayed(() -> { if (writing == job) sendPackage(); }, job.interval);
                } else if (gapDone) {
                    sendPackage();
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            mainHandler.post(() -> {
                // Matched by the characteristic's UUID; descriptor writes for characteristics with
                // no subscription are ignored.
                BleNotifyCallback cb = notifyCallbacks.get(descriptor.getCharacteristic().getUuid());
                if (cb == null) return;
                if (status == BluetoothGatt.GATT_SUCCESS) cb.onNotifySuccess();
                else {
                    // A failed subscription is removed, so later notifications for it are dropped.
                    notifyCallbacks.remove(descriptor.getCharacteristic().getUuid());
                    cb.onNotifyFailure(new OtherException("write descriptor fail, status " + status));
                }
            });
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch) {
            // Copied on the calling thread, so the posted delivery keeps this notification's bytes
            // even if the characteristic's value changes before the main thread runs.
            byte[] value = ch.getValue() == null ? null : ch.getValue().clone();
            mainHandler.post(() -> {
                BleNotifyCallback cb = notifyCallbacks.get(ch.getUuid());
                // Notifications without a registered subscription are dropped.
                if (cb != null) cb.onCharacteristicChanged(value);
            });
        }
    }
}
