/*
 * BLE timeout failure with the fixed error code 3000 and a fixed message.
 */
package com.melberix.orimagi_robot.ble.exception;

public class TimeoutException extends BleException {

    public TimeoutException(){
        super(3000,"Timeout Exception Occurred!");
    }
}
