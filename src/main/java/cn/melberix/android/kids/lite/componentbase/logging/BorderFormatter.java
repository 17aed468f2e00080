package cn.melberix.android.kids.lite.componentbase.logging;

public class BorderFormatter implements com.elvishew.xlog.formatter.c.a.b_2 {

    private final String indent;

    public BorderFormatter() {
        // Seven tabs, one more than the StackTraceFormatter indent.
        indent = "\t\t\t\t\t\t\t";
    }
}
