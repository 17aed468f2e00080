package co.dornelia.smartcatkit.client;

/** Link state of the arm, from MessageClient. */
public interface ConnectionListener {
    void onConnected();

    void onDisconnected();
}
