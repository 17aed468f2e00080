package cn.melberix.android.kids.lite.componentbase.logging;

public class ThreadFormatter implements com.elvishew.xlog.formatter.c.d.b_2 {

    private final String indent;

    public ThreadFormatter() {
        // Seven tabs, the same as BorderFormatter and ThrowableFormatter.
        indent = "\t\t\t\t\t\t\t";
    }
}
