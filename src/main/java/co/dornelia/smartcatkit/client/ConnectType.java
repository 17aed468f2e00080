package co.dornelia.smartcatkit.client;

/**
 * How MessageClient treats devices found by a scan: NORMAL hands each to the DeviceListeners to
 * choose; AUTO reconnects to the last connected address when it is seen again.
 */
public enum ConnectType {
    CONNECT_NORMAL,
    CONNECT_AUTO
}
