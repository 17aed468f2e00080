/*
 * Stand-in for ble.core.gatt.client.BleCallback of an outside BLE GATT client library (no
 * coordinates known, not served): the events BleClient reports to its user.
 */
package ble.core.gatt.client;

import android.bluetooth.BluetoothDevice;

public abstract class BleCallback {

    /** Bytes of one notification of the notify characteristic. */
    public abstract void onDataReceived(byte[] data);

    public abstract void onDeviceFound(BluetoothDevice device);

    public abstract void onScanTimeout();

    /** True once connected with notifications on, false when the link is gone. */
    public abstract void onConnectionChanged(boolean connected);
}
