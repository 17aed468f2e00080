package cn.melberix.android.sketch.utils;

/**
 * Hands the sketch screens' events to the host's event tracking (set by MelberixSketch.init).
 * Without a host callback, events are dropped.
 */
public class ReportUtils {

    public interface ReportCallBack {
        void sendEventLog(String session, String event, String... custom);
    }

    private static final ReportUtils INSTANCE = new ReportUtils();

    private ReportCallBack callBack;

    public static ReportUtils getInstance() {
        return INSTANCE;
    }

    public void init(ReportCallBack callBack) {
        this.callBack = callBack;
    }

    public void sendEventLog(String session, String event, String... custom) {
        if (callBack != null) {
            callBack.sendEventLog(session, event, custom);
        }
    }
}
