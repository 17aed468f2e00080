package com.melberix.orimagi_robot.bluetooth.callback;

import com.melberix.orimagi_robot.ble.exception.BleException;

/** Result of a characteristic write; current/total count the packages of a split write. */
public abstract class BleWriteCallback {

    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
