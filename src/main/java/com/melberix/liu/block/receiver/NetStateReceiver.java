/*
 * Tracks network connectivity in static state and passes each change to registered listeners.
 * register attaches one shared receiver to the application context for the system connectivity
 * action and for a custom action. Each matching broadcast re-reads connectivity through
 * NetworkUtils, updates the static flag and net type, then calls onConnected or onDisconnected on
 * every non-null listener. Adding or removing listeners does not depend on registration, and
 * unregister leaves the listener list and last state in place.
 */
package com.melberix.liu.block.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.melberix.liu.block.util.NetworkUtils;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.ArrayList;

public class NetStateReceiver extends BroadcastReceiver {
    private static final String TAG = NetStateReceiver.class.getSimpleName();
    /**
     * Stays false until the first matching broadcast arrives, even if the device is online.
     */
    private static boolean isConnected = false;
    @SuppressLint("StaticFieldLeak")
    private static BroadcastReceiver instance;
    /**
     * Updated only on a connected broadcast, so after a disconnect it still holds the last
     * connected type.
     */
    private static String currentNetType;

    private static ArrayList<NetStateListener> listeners = new ArrayList<>();


    /**
     * Lazily creates the single receiver that register passes to the system and unregister
     * removes.
     */
    private static BroadcastReceiver getInstance() {
        if (instance == null) {
            synchronized (NetStateReceiver.class) {
                if (instance == null) {
                    instance = new NetStateReceiver();
                }
            }
        }
        return instance;
    }


    public static boolean isConnected() {
        return isConnected;
    }

    private Context context;

    private void notifyListeners() {
        if (!listeners.isEmpty()) {
            int size = listeners.size();
            // The size is read once before the loop, so a listener removed during a callback can
            // shift indexes.
            for (int i = 0; i < size; i++) {
                NetStateListener listener = listeners.get(i);
                if (listener != null) {
                    if (isConnected()) {
                        listener.onConnected(currentNetType);
                    } else {
                        listener.onDisconnected();
                    }
                }
            }
        }
    }


    /**
     * Registers on the application context, so the receiver outlives the caller's context until
     * unregister is called.
     */
    public static void register(Context context) {
        IntentFilter mFilter = new IntentFilter();
        String action = "cn.melberix.kids.api.netstatus.CONNECTIVITY_CHANGE";
        mFilter.addAction(action);
        //系统网络监听
        String action2 = "android.net.conn.CONNECTIVITY_CHANGE";
        mFilter.addAction(action2);

        // On API 26 and above, the extra flag argument is the constant that makes the receiver
        // visible to instant apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getApplicationContext().registerReceiver(getInstance(), mFilter, null, null, Context.RECEIVER_VISIBLE_TO_INSTANT_APPS);
        } else {
            context.getApplicationContext().registerReceiver(getInstance(), mFilter, null, null);
        }

    }


    public static void addListener(NetStateListener listener) {

        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }


    public static void removeListener(NetStateListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Any exception from unregistering, such as for a receiver that is not registered, is
     * swallowed, so repeated calls are harmless.
     */
    public static void unregister(Context context) {

        if (instance != null) {
            try {
                context.getApplicationContext().unregisterReceiver(instance);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        this.context = context;
        // Records the receiver that got the broadcast as the shared instance, so unregister
        // targets it.
        instance = this;
        // Actions are compared case-insensitively, and any other action is ignored without
        // notifying listeners.
        if (intent.getAction().equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION) ||
                intent.getAction().equalsIgnoreCase("cn.melberix.kids.api.netstatus.CONNECTIVITY_CHANGE")) {
            if (!NetworkUtils.isConnected(this.context)) {
                isConnected = false;
            } else {
                isConnected = true;
                currentNetType = NetworkUtils.getCurrentNetType(this.context);
            }
            notifyListeners();
        }

    }






    public interface NetStateListener {
        void onDisconnected();

        void onConnected(String netType);
    }
}
