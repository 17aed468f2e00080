/*
 * Renders the caller frames attached to each log line, indenting them so they sit under the
 * message.
 */
package cn.melberix.android.kids.lite.componentbase.logging;

public class StackTraceFormatter implements com.elvishew.xlog.formatter.stacktrace.StackTraceFormatter {

    private final String indent;

    public StackTraceFormatter() {
        indent = "\t\t\t\t\t\t";
    }

    @Override
    public String format(StackTraceElement[] stackTrace) {
        StringBuilder builder = new StringBuilder(256);

        // Null or empty input returns null, which buildMessage treats as having no caller
        // information.
        if (stackTrace == null || stackTrace.length == 0) {
            return null;
        } else if (stackTrace.length == 1) {
            // A single frame is written on one indented line with a dash mark.
            return indent + "\t─ " + stackTrace[0].toString();
        } else {
            for(int i = 0, n = stackTrace.length; i < n; ++i) {
                // Frames at index 0 and 1 are skipped unless one is the last; later middle frames
                // get the indent and a tree mark, and the last frame is written bare. With 4
                // frames, the output is frame 2 on its own indented line, then frame 3.
                if(i != n - 1) {
                    if(i > 1) {
                        builder.append(indent).append("\t").append("├ ").append(stackTrace[i].toString()).append(com.elvishew.xlog.internal.SystemCompat.lineSeparator);
                    }
                } else {
                    builder.append(stackTrace[i].toString());
                }
            }

            return builder.toString();
        }
    }
}
