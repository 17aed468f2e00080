package com.melberix.orimagi_robot.bluetooth.callback;

import com.melberix.orimagi_robot.ble.exception.BleException;

/** Notifications of one characteristic: each changed value, or why the subscription failed. */
public abstract class BleNotifyCallback {

    /** The subscription is in place (the CCC descriptor was written). */
    public void onNotifySuccess() {
    }

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
