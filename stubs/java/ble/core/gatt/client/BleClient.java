/*
 * Stand-in for ble.core.gatt.client.BleClient of an outside BLE GATT client library (no
 * coordinates known, not served), with the members MessageClient calls, on Android's
 * BluetoothLeScanner / BluetoothGatt: scans for devices advertising the service, connects, turns
 * on notifications of the notify characteristic and writes the write characteristic.
 */
package ble.core.gatt.client;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

@SuppressLint("MissingPermission")
public class BleClient {

    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context context;
    private final UUID serviceUuid;
    private final UUID writeUuid;
    private final UUID notifyUuid;
    private final BleCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<String> seen = new HashSet<>();
    private BluetoothGatt gatt;
    private boolean scanning;

    private final Runnable scanTimeout = () -> {
        stopScan();
        if (BleClient.this.callback != null) BleClient.this.callback.onScanTimeout();
    };

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            if (device != null && seen.add(device.getAddress()) && callback != null) callback.onDeviceFound(device);
        }
    };

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED && callback != null) {
                callback.onConnectionChanged(false);
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattCharacteristic notify = characteristic(g, notifyUuid);
            boolean ok = status == BluetoothGatt.GATT_SUCCESS && notify != null
                    && g.setCharacteristicNotification(notify, true);
            BluetoothGattDescriptor d = notify == null ? null : notify.getDescriptor(CCC);
            if (ok && d != null) {
                d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                g.writeDescriptor(d);
            }
            if (callback != null) callback.onConnectionChanged(ok);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            if (notifyUuid.equals(c.getUuid()) && callback != null && c.getValue() != null) {
                callback.onDataReceived(c.getValue().clone());
            }
        }
    };

    private BleClient(Builder b) {
        context = b.context.getApplicationContext();
        serviceUuid = UUID.fromString(b.serviceUuid);
        writeUuid = UUID.fromString(b.writeUuid);
        notifyUuid = UUID.fromString(b.notifyUuid);
        callback = b.callback;
    }

    private BluetoothAdapter adapter() {
        BluetoothManager m = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return m == null ? null : m.getAdapter();
    }

    private BluetoothGattCharacteristic characteristic(BluetoothGatt g, UUID uuid) {
        BluetoothGattService s = g == null ? null : g.getService(serviceUuid);
        return s == null ? null : s.getCharacteristic(uuid);
    }

    /** Scans for devices advertising the service; timeout in seconds, then onScanTimeout. */
    public void startScan(int timeout) {
        BluetoothAdapter a = adapter();
        BluetoothLeScanner scanner = a == null || !a.isEnabled() ? null : a.getBluetoothLeScanner();
        if (scanner == null) {
            if (callback != null) callback.onScanTimeout();
            return;
        }
        stopScan();
        seen.clear();
        ScanFilter filter = new ScanFilter.Builder().setServiceUuid(new ParcelUuid(serviceUuid)).build();
        scanner.startScan(Collections.singletonList(filter), new ScanSettings.Builder().build(), scanCallback);
        scanning = true;
        handler.postDelayed(scanTimeout, timeout * 1000L);
    }

    public void stopScan() {
        handler.removeCallbacks(scanTimeout);
        if (!scanning) return;
        scanning = false;
        BluetoothAdapter a = adapter();
        if (a != null && a.isEnabled() && a.getBluetoothLeScanner() != null) a.getBluetoothLeScanner().stopScan(scanCallback);
    }

    /** Drops the link without closing the client, so connect can be called again. */
    public void reset() {
        if (gatt != null) gatt.disconnect();
    }

    public void close() {
        if (gatt != null) gatt.close();
        gatt = null;
    }

    public boolean connect(BluetoothDevice device) {
        if (device == null) return false;
        close();
        gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        return gatt != null;
    }

    public boolean connect(String address) {
        BluetoothAdapter a = adapter();
        if (a == null || !BluetoothAdapter.checkBluetoothAddress(address)) return false;
        return connect(a.getRemoteDevice(address));
    }

    public void disconnect() {
        if (gatt != null) gatt.disconnect();
        close();
    }

    /** Writes one package to the write characteristic; false when not connected or refused. */
    @SuppressWarnings("deprecation")
    public boolean write(byte[] data) {
        BluetoothGattCharacteristic c = characteristic(gatt, writeUuid);
        if (c == null) return false;
        c.setValue(data);
        return gatt.writeCharacteristic(c);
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
