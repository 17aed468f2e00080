/*
 * Turns a throwable into its full stack trace text, with seven tabs before the first line and
 * after every newline, so each line of the trace is indented equally.
 */
package cn.melberix.android.kids.lite.componentbase.logging;

public class ThrowableFormatter implements com.elvishew.xlog.formatter.message.throwable.ThrowableFormatter {

    private final String indent;

    public ThrowableFormatter() {
        indent = "\t\t\t\t\t\t\t";
    }

    @Override
    public String format(Throwable throwable) {
        String stackTrace = com.elvishew.xlog.internal.util.StackTraceUtil.getStackTraceString(throwable);
        return indent + stackTrace.replace("\n", "\n" + indent);
    }
}
