/*
 * Holds one Bluetooth scan result, with the device, its raw scan record, signal strength and a
 * timestamp, and can pass between components as a Parcelable. writeToParcel and the Parcel
 * constructor must keep the same field order, because the parcel is read back by position.
 */
package com.melberix.orimagi_robot.ble.data;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

public class BleDevice implements Parcelable {

    private BluetoothDevice device;
    private byte[] scanRecord;
    private int rssi;
    private long timestamp;


    public BleDevice(BluetoothDevice device, int rssi, byte[] scanRecord, long timestamp) {
        this.device = device;
        this.scanRecord = scanRecord;
        this.rssi = rssi;

        this.timestamp = timestamp;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /**
     * Joins name and address with no separator; a device with no name gives the text "null" before
     * the address.
     */
    public String getNameAndAddress() {
        if (device != null) {
            return device.getName() + device.getAddress();
        }
        return "";
    }

    /**
     * Returns null when no device is held, unlike getNameAndAddress, which returns an empty
     * string.
     */
    public String getAddress() {
        return device != null ? device.getAddress() : null;
    }

    public String getName() {
        return device != null ? device.getName() : null;
    }


    public int getRssi() {
        return rssi;
    }


    public byte[] getScanRecord() {
        return scanRecord;
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.device, flags);
        // writeByteArray accepts a null scanRecord, and createByteArray then reads it back as
        // null.
        dest.writeByteArray(this.scanRecord);
        dest.writeInt(this.rssi);

        dest.writeLong(this.timestamp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected BleDevice(Parcel in) {
        // Reads in the order writeToParcel wrote: device, scan record, RSSI, timestamp.
        this.device = in.readParcelable(BluetoothDevice.class.getClassLoader());
        this.scanRecord = in.createByteArray();
        this.rssi = in.readInt();

        this.timestamp = in.readLong();
    }

    /**
     * Required by Parcelable; rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<BleDevice> CREATOR = new Creator<BleDevice>() {
        @Override
        public BleDevice createFromParcel(Parcel source) {
            return new BleDevice(source);
        }

        @Override
        public BleDevice[] newArray(int size) {
            return new BleDevice[size];
        }
    };
}
