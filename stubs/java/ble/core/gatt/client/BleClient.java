// Stand-in for the BLE GATT client library ble.core.gatt.client (unknown, not served), written on
// Android's Bluetooth LE API: scans for devices (each reported once per scan) until stopped or until
// the timeout, connects to a device's GATT server, and once the service is found, turns on
// notifications of the notify characteristic and writes to the write characteristic. Without a
// Bluetooth adapter that is on, a scan finds nothing and ends in a timeout, and connecting fails.
package ble.core.gatt.client;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

@SuppressWarnings({"deprecation", "MissingPermission"})
public class BleClient {

    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context context;
    private final UUID serviceUuid;
    private final UUID writeUuid;
    private final UUID notifyUuid;
    private final BleCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<String> found = new HashSet<>();

    private BluetoothLeScanner scanner;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeCharacteristic;

    private final Runnable scanTimeout = new Runnable() {
        @Override
        public void run() {
            stopScan();
            callback.onScanTimeout();
        }
    };

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            if (device != null && found.add(device.getAddress())) {
                callback.onDeviceFound(device);
            }
        }
    };

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                writeCharacteristic = null;
                callback.onConnectionChanged(false);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattService service = g.getService(serviceUuid);
            BluetoothGattCharacteristic write = service == null ? null : service.getCharacteristic(writeUuid);
            BluetoothGattCharacteristic notify = service == null ? null : service.getCharacteristic(notifyUuid);
            if (status != BluetoothGatt.GATT_SUCCESS || write == null || notify == null) {
                g.disconnect();
                return;
            }
            g.setCharacteristicNotification(notify, true);
            BluetoothGattDescriptor config = notify.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
            if (config != null) {
                config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                g.writeDescriptor(config);
            }
            writeCharacteristic = write;
            callback.onConnectionChanged(true);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            if (notifyUuid.equals(characteristic.getUuid()) && characteristic.getValue() != null) {
                callback.onDataReceived(characteristic.getValue());
            }
        }
    };

    private BleClient(Builder builder) {
        context = builder.context.getApplicationContext() != null ? builder.context.getApplicationContext() : builder.context;
        serviceUuid = UUID.fromString(builder.serviceUuid);
        writeUuid = UUID.fromString(builder.writeUuid);
        notifyUuid = UUID.fromString(builder.notifyUuid);
        callback = builder.callback;
    }

    private static BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    /** Scans for timeoutSeconds; onScanTimeout follows unless the scan is stopped first. */
    public synchronized void startScan(int timeoutSeconds) {
        stopScan();
        BluetoothAdapter adapter = adapter();
        scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (scanner != null) {
            try {
                scanner.startScan(scanCallback);
            } catch (SecurityException e) {
                scanner = null;
            }
        }
        handler.postDelayed(scanTimeout, timeoutSeconds * 1000L);
    }

    public synchronized void stopScan() {
        handler.removeCallbacks(scanTimeout);
        if (scanner != null) {
            try {
                scanner.stopScan(scanCallback);
            } catch (SecurityException | IllegalStateException ignored) {
                // the adapter was turned off meanwhile
            }
            scanner = null;
        }
    }

    /** Forgets the devices found, so a new scan reports them again. */
    public synchronized void reset() {
        found.clear();
    }

    public synchronized boolean connect(BluetoothDevice device) {
        if (device == null) return false;
        close();
        try {
            gatt = device.connectGatt(context, false, gattCallback);
        } catch (SecurityException e) {
            gatt = null;
        }
        return gatt != null;
    }

    public boolean connect(String address) {
        BluetoothAdapter adapter = adapter();
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) return false;
        return connect(adapter.getRemoteDevice(address));
    }

    public synchronized void disconnect() {
        if (gatt != null) gatt.disconnect();
    }

    public synchronized void close() {
        writeCharacteristic = null;
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
    }

    /** False when not connected or when the write cannot be started. */
    public synchronized boolean write(byte[] data) {
        if (gatt == null || writeCharacteristic == null) return false;
        writeCharacteristic.setValue(data);
        try {
            return gatt.writeCharacteristic(writeCharacteristic);
        } catch (SecurityException e) {
            return false;
        }
    }

    public static class Builder {

        private final Context context;
        private String serviceUuid;
        private String writeUuid;
        private String notifyUuid;
        private BleCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setServiceUuid(String uuid) {
            serviceUuid = uuid;
            return this;
        }

        public Builder setWriteUuid(String uuid) {
            writeUuid = uuid;
            return this;
        }

        public Builder setNotifyUuid(String uuid) {
            notifyUuid = uuid;
            return this;
        }

        public Builder setCallback(BleCallback callback) {
            this.callback = callback;
            return this;
        }

        public BleClient build() {
            return new BleClient(this);
        }
    }
}
