/*
 * Renders a thread as seven tabs, then "Thread: " and the thread name.
 */
package cn.melberix.android.kids.lite.componentbase.logging;

public class ThreadFormatter implements com.elvishew.xlog.formatter.thread.ThreadFormatter {

    private final String indent;

    public ThreadFormatter() {
        indent = "\t\t\t\t\t\t\t";
    }

    @Override
    public String format(Thread thread) {
        return indent + "Thread: " + thread.getName();
    }
}
