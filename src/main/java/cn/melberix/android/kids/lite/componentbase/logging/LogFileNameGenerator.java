/*
 * Names each log file with the parent date-based name plus a .log extension.
 */
package cn.melberix.android.kids.lite.componentbase.logging;

public class LogFileNameGenerator extends com.elvishew.xlog.printer.file.naming.DateFileNameGenerator {

    @Override
    public String generateFileName(int logLevel, long timestamp) {
        return super.generateFileName(logLevel, timestamp) + ".log";
    }
}
