package cn.melberix.android.kids.lite.componentbase.logging;

public class BorderFormatter implements com.elvishew.xlog.formatter.border.BorderFormatter {

    private final String indent;

    public BorderFormatter() {
        // Seven tabs, one more than the StackTraceFormatter indent.
        indent = "\t\t\t\t\t\t\t";
    }

    /**
     * Joins the non-empty segments (thread, stack trace, message), one to a line, each line after
     * the first starting with the indent.
     */
    @Override
    public String format(String[] segments) {
        StringBuilder builder = new StringBuilder();
        if (segments != null) {
            for (String segment : segments) {
                if (segment == null || segment.length() == 0) {
                    continue;
                }
                if (builder.length() != 0) {
                    builder.append(com.elvishew.xlog.internal.SystemCompat.lineSeparator).append(indent);
                }
                builder.append(segment);
            }
        }
        return builder.toString();
    }
}
