/*
 * Configures the xlog library and offers static logging calls for each level. init builds a
 * LogConfiguration with this package's stack trace, border, thread and throwable formatters and
 * registers console and/or file printers. Each log method passes its text through buildMessage,
 * which adds the bracketed tag and any caller frames, then hands the result to XLog at the
 * matching level. init must run before any log call, because buildMessage reads the stored
 * configuration.
 */
package cn.melberix.android.kids.lite.componentbase.logging;

import android.text.TextUtils;

import java.io.File;

public class LogHelper {

    /**
     * init replaces this with its tag argument and uses it for the startup line.
     */
    private static String tag = DefaultLogTag.class.getSimpleName();
    private static com.elvishew.xlog.LogConfiguration logger;

    /**
     * Recorded only when init receives a non-empty directory and left unchanged otherwise;
     * getLogDir returns it.
     */
    private static String logDir;

    public static void init(String tag, String logDir, int logLevel, boolean consoleVisible) {
        LogHelper.tag = tag;

        logger = new com.elvishew.xlog.LogConfiguration.Builder()
                .tag(tag)
                .logLevel(logLevel)
                .enableBorder()
                .stackTraceFormatter(new StackTraceFormatter())
                .borderFormatter(new BorderFormatter())
                .threadFormatter(new ThreadFormatter())
                .throwableFormatter(new ThrowableFormatter())
                .build();

        com.elvishew.xlog.printer.AndroidPrinter consolePrinter = new com.elvishew.xlog.printer.AndroidPrinter();

        // Without a directory, output goes only to logcat, or nowhere when consoleVisible is
        // false; no file printer is built and no startup line is logged.
        if(TextUtils.isEmpty(logDir)) {
            if(consoleVisible)
                com.elvishew.xlog.XLog.init(logger, consolePrinter);
            else
                com.elvishew.xlog.XLog.init(logger, new com.elvishew.xlog.printer.Printer[0]);
            return;
        }
        File loggingDir = new File(logDir);
        if(!loggingDir.exists())
            loggingDir.mkdirs();

        LogHelper.logDir = logDir;
        // Files are named by LogFileNameGenerator and lines by TimestampLogFormatter; a file is
        // backed up once it passes 3 * 1024 * 1024 = 3,145,728 bytes.
        com.elvishew.xlog.printer.file.FilePrinter filePrinter = new com.elvishew.xlog.printer.file.FilePrinter.Builder(logDir).fileNameGenerator(new LogFileNameGenerator()).flattener(new TimestampLogFormatter()).backupStrategy(new com.elvishew.xlog.printer.file.backup.FileSizeBackupStrategy(3 * 1024 * 1024)).build();
        if(consoleVisible)
            com.elvishew.xlog.XLog.init(logger, consolePrinter, filePrinter);
        else
            com.elvishew.xlog.XLog.init(logger, filePrinter);

        // The startup line goes through the configured printers at info level, so a higher
        // logLevel suppresses it.
        com.elvishew.xlog.XLog.tag(LogHelper.tag).build().i(LogFormatter.format("XLog.init tag: %s dir: %s level: %d", tag, logDir, logLevel));
    }

    private static String buildMessage(String tag, String msg) {
        // For example, tag "Main" and text "onCreate" give "[Main] onCreate", with caller frames
        // and a space placed in front when present.
        String builtMessage = "[" + tag + "] " + msg;
        // The library crops a fresh Throwable's stack against the app's package prefix with depth
        // 3, and the stack trace formatter renders it; a null or empty result leaves only the
        // bracketed tag and text.
        String callerInfo = logger.stackTraceFormatter.format(com.elvishew.xlog.internal.util.StackTraceUtil.getCroppedRealStackTrack(new Throwable().getStackTrace(), "cn.melberix.android.kids.lite", 3));
        if(!TextUtils.isEmpty(callerInfo)) {
            builtMessage = callerInfo + " " + builtMessage;
        }
        return builtMessage;
    }

    public static void verbose(String tag, String format) {
        // The argument named format is logged as plain text and never passed through
        // String.format.
        com.elvishew.xlog.XLog.v(buildMessage(tag, format));
    }

    public static void verboseObject(String tag, Object object) {
        com.elvishew.xlog.XLog.v(buildMessage(tag, LogFormatter.formatObject(logger, object)));
    }

    public static void debug(String tag, String format) {
        com.elvishew.xlog.XLog.d(buildMessage(tag, format));
    }

    public static void debugObject(String tag, Object object) {
        com.elvishew.xlog.XLog.d(buildMessage(tag, LogFormatter.formatObject(logger, object)));
    }

    public static void info(String tag, String format) {
        com.elvishew.xlog.XLog.i(buildMessage(tag, format));
    }

    public static void infoObject(String tag, Object object) {
        com.elvishew.xlog.XLog.i(buildMessage(tag, LogFormatter.formatObject(logger, object)));
    }

    public static void error(String tag, String format, Throwable throwable) {
        // The logged text is the optional message followed by the indented stack trace that
        // LogFormatter.formatThrowable builds.
        com.elvishew.xlog.XLog.e(buildMessage(tag, LogFormatter.formatThrowable(logger, format, throwable)));
    }

    public static String getLogDir() {
        return logDir;
    }
}
