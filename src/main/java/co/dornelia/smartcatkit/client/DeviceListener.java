package co.dornelia.smartcatkit.client;

import android.bluetooth.BluetoothDevice;

/** Scan results of MessageClient in CONNECT_NORMAL mode. */
public interface DeviceListener {
    void onDeviceFound(BluetoothDevice device);

    /** The scan ended without a connection. */
    void onScanTimeout();
}
