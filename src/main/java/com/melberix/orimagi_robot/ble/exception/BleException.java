package com.melberix.orimagi_robot.ble.exception;

/**
 * A failed BLE operation: a numeric code (3000 timeout, 3002 other; the controller's own codes
 * such as 3003 are picked by its callers) and a readable description.
 */
public class BleException extends Exception {

    private final int code;
    private final String description;

    public BleException(int code, String description) {
        super(description);
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "BleException{code=" + code + ", description='" + description + "'}";
    }
}
