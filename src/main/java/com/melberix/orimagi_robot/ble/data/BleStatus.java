/*
 * Pairs a status code fixed at construction with a connected flag that starts false and can be set
 * later.
 */
package com.melberix.orimagi_robot.ble.data;

public class BleStatus {

    private int status;
    private boolean connected;


    public BleStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }


    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

}
