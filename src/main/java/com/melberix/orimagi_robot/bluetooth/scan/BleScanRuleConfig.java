/*
 * An immutable set of scan settings, created only through Builder. build copies each setting into
 * a new config, but arrays are stored as given, not copied. A null or empty array or MAC means no
 * filtering on that field in BleScanHelper.matches.
 */
package com.melberix.orimagi_robot.bluetooth.scan;

import java.util.UUID;

/**
 * Which devices a scan reports (by advertised service UUID, name or MAC; empty means all), whether
 * the first match is connected with autoConnect, and how long a scan lasts in ms.
 */
public class BleScanRuleConfig {

    /**
     * Scan length in ms used when no time-out is set.
     */
    public static final long DEFAULT_SCAN_TIME = 10000;

    private UUID[] serviceUuids = null;
    private String[] deviceNames = null;
    private String deviceMac = null;
    private boolean autoConnect = false;
    private long scanTimeOut = DEFAULT_SCAN_TIME;

    public UUID[] getServiceUuids() {
        return serviceUuids;
    }

    public String[] getDeviceNames() {
        return deviceNames;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public boolean isAutoConnect() {
        return autoConnect;
    }

    public long getScanTimeOut() {
        return scanTimeOut;
    }

    public static class Builder {

        private UUID[] serviceUuids = null;
        private String[] deviceNames = null;
        private String deviceMac = null;
        private boolean autoConnect = false;
        private long timeOut = DEFAULT_SCAN_TIME;

        public Builder setServiceUuids(UUID[] uuids) {
            this.serviceUuids = uuids;
            return this;
        }

        /**
         * Each call replaces the earlier names; a device matching any one of them passes, and a
         * call with no names leaves an empty array, meaning no name filter.
         */
        public Builder setDeviceName(String... name) {
            this.deviceNames = name;
            return this;
        }

        public Builder setDeviceMac(String mac) {
            this.deviceMac = mac;
            return this;
        }

        public Builder setAutoConnect(boolean autoConnect) {
            this.autoConnect = autoConnect;
            return this;
        }

        /**
         * Zero or less means the scan runs until stopScan.
         */
        public Builder setScanTimeOut(long timeOut) {
            this.timeOut = timeOut;
            return this;
        }

        public BleScanRuleConfig build() {
            BleScanRuleConfig config = new BleScanRuleConfig();
            config.serviceUuids = serviceUuids;
            config.deviceNames = deviceNames;
            config.deviceMac = deviceMac;
            config.autoConnect = autoConnect;
            config.scanTimeOut = timeOut;
            return config;
        }
    }
}
