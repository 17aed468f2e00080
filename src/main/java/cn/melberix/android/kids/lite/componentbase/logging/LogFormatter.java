/*
 * Builds the message strings LogHelper writes: printf-style text, objects rendered through the
 * configuration's object formatters, and throwables with an optional leading message.
 */
package cn.melberix.android.kids.lite.componentbase.logging;

public class LogFormatter {

    public static String format(String format, Object... args) {
        if(format != null) {
            return String.format(format, args);
        }
        else {
            StringBuilder buffer = new StringBuilder();
            // With no format, the arguments are joined by a comma and space, so (null, 1, "a")
            // gives "1, a".
            for(int i = 0, n = args.length; i < n; ++i) {
                if(i != 0) {
                    buffer.append(", ");
                }
                buffer.append(args[i]);
            }
            return buffer.toString();
        }
    }

    public static <T> String formatObject(com.elvishew.xlog.LogConfiguration configuration, T object) {
        String objectString = null;

        if(object != null) {
            // Search formatter for object at first.
            com.elvishew.xlog.formatter.message.object.ObjectFormatter<? super T> objectFormatter = configuration.getObjectFormatter(object);
            // A formatter registered for the object's type is used first; otherwise toString is
            // used, and a null object becomes the text null.
            if(objectFormatter != null) {
                objectString = objectFormatter.format(object);
            } else {
                // Object formatter not found, use toString.
                objectString = object.toString();
            }
        } else {
            objectString = "null";
        }

        return objectString;
    }

    public static String formatThrowable(com.elvishew.xlog.LogConfiguration configuration, String message, Throwable throwable) {
        StringBuilder builder = new StringBuilder();

        // The message line is added only when non-empty, so a throwable alone starts directly with
        // the formatter's output.
        if(message != null && message.length() != 0) {
            builder.append(message).append(com.elvishew.xlog.internal.SystemCompat.lineSeparator);
        }
        builder.append(configuration.throwableFormatter.format(throwable));

        return builder.toString();
    }
}
