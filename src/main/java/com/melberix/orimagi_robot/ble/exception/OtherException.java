/*
 * BLE failure carrying error code 3002 and a caller-supplied description.
 */
package com.melberix.orimagi_robot.ble.exception;

public class OtherException extends BleException {

    public OtherException(String description) {
        super(3002, description);
    }

}
