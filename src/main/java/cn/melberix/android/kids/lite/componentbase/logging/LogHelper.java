package cn.melberix.android.kids.lite.componentbase.logging;

import android.text.TextUtils;

import java.io.File;

public class LogHelper {

    private static String tag = DefaultLogTag.class.getSimpleName();
    /**
     * Null until init runs. Every logging method reads it through buildMessage, so init must come
     * first.
     */
    private static d.c.a.a logger;

    private static String logDir;

    public static void init(String tag, String logDir, int logLevel, boolean consoleVisible) {
        LogHelper.tag = tag;

        logger = new d.c.a.a.a_2()
                .v(tag)
                .u()
                .t(new StackTraceFormatter())
                .s(new BorderFormatter())
                .x(new ThreadFormatter())
                .w(new ThrowableFormatter())
                .p();

        d.c.a.i.a consolePrinter = new d.c.a.i.a();

        // With an empty directory, init returns here: the steps below are skipped and getLogDir
        // returns null.
        if(TextUtils.isEmpty(logDir))
            return;
        File loggingDir = new File(logDir);
        if(!loggingDir.exists())
            loggingDir.mkdirs();

        LogHelper.logDir = logDir;
        // The argument 3 * 1024 * 1024 equals 3,145,728.
        d.c.a.i.d.a filePrinter = new d.c.a.i.d.a.b_2(logDir).c(new LogFileNameGenerator()).e(new TimestampLogFormatter()).a(new d.c.a.i.d.b.c_2(3 * 1024 * 1024)).b();
        // The console printer is always built but is passed on only when consoleVisible is true.
        if(consoleVisible)
            d.c.a.e_2.f(logger, consolePrinter, filePrinter);
        else
            d.c.a.e_2.f(logger, filePrinter);

        d.c.a.e_2.e(LogHelper.tag, LogFormatter.format("XLog.init tag: %s dir: %s level: %d", tag, logDir, logLevel));
    }

    private static String buildMessage(String tag, String msg) {
        String builtMessage = "[" + tag + "] " + msg;
        // A fresh stack is captured on every call. When callerInfo is empty, the result is only
        // "[tag] msg", e.g. "[Main] onCreate".
        String callerInfo = logger.l.a(d.c.a.h.e.b_2.b(new Throwable().getStackTrace(), "cn.melberix.android.kids.lite", 3));
        if(!TextUtils.isEmpty(callerInfo)) {
            builtMessage = callerInfo + " " + builtMessage;
        }
        return builtMessage;
    }

    /**
     * The text is not passed through String.format, so % characters are kept as written.
     */
    public static void verbose(String tag, String format) {
        d.c.a.e_2.b(buildMessage(tag, format));
    }

    public static void verboseObject(String tag, Object object) {
        d.c.a.e_2.b(buildMessage(tag, LogFormatter.formatObject(logger, object)));
    }

    public static void debug(String tag, String format) {
        d.c.a.e_2.c(buildMessage(tag, format));
    }

    public static void debugObject(String tag, Object object) {
        d.c.a.e_2.c(buildMessage(tag, LogFormatter.formatObject(logger, object)));
    }

    public static void info(String tag, String format) {
        d.c.a.e_2.d(buildMessage(tag, format));
    }

    public static void infoObject(String tag, Object object) {
        d.c.a.e_2.d(buildMessage(tag, LogFormatter.formatObject(logger, object)));
    }

    public static void error(String tag, String format, Throwable throwable) {
        d.c.a.e_2.g(buildMessage(tag, LogFormatter.formatThrowable(logger, format, throwable)));
    }

    public static String getLogDir() {
        return logDir;
    }
}
