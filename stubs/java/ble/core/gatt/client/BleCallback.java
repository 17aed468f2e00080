// Stand-in for the BLE GATT client library ble.core.gatt.client (unknown, not served): what the
// client reports to its user.
package ble.core.gatt.client;

import android.bluetooth.BluetoothDevice;

public interface BleCallback {

    void onDataReceived(byte[] data);

    void onDeviceFound(BluetoothDevice device);

    void onScanTimeout();

    void onConnectionChanged(boolean connected);
}
