package com.melberix.orimagi_robot.ble.data;

/** Whether a BLE scan is running. */
public enum BleScanState {
    STATE_IDLE,
    STATE_SCANNING
}
