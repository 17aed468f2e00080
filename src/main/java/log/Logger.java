package log;

import android.util.Log;

import quicklogin.QuickLoginManager;

public class Logger {

    private static Logger instance = null;
    private static String TAG = "QuickLoginLog";
    private boolean enabled = false;  // 默认不输出日志
    private LogSink sink;

    private Logger() {

    }

    public static Logger getInstance() {
        if (instance == null) {
            // Locks on QuickLoginManager.class, the same monitor the manager's singleton uses.
            synchronized (QuickLoginManager.class) {
                if (instance == null) {
                    instance = new Logger();
                }
            }
        }
        return instance;
    }

    /**
     * Writes nothing, not even to the sink, while disabled. Sink lines carry an "e：" prefix and
     * the tag.
     */
    public void error(String msg) {
        if (enabled) {
            Log.e(TAG, msg);
            if (this.sink != null) {
                sink.log("e：" + TAG + "->" + msg);
            }
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public interface LogSink {

        void log(String msg);
    }
}
