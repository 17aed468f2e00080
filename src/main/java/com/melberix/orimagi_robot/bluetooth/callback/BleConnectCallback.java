package com.melberix.orimagi_robot.bluetooth.callback;

import android.bluetooth.BluetoothGatt;

import com.melberix.orimagi_robot.ble.data.BleDevice;
import com.melberix.orimagi_robot.ble.exception.BleException;

/** Connection events of one device, on the main thread. */
public abstract class BleConnectCallback {

    public abstract void onStartConnect();

    public abstract void onConnectFail(BleDevice bleDevice, BleException exception);

    /** The GATT link is up and its services are discovered. */
    public abstract void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status);

    /** isActiveDisConnected is true when the app itself disconnected. */
    public abstract void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice,
                                        BluetoothGatt gatt, int status);
}
