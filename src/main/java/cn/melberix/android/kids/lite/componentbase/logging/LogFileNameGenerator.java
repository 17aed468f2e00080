package cn.melberix.android.kids.lite.componentbase.logging;

public class LogFileNameGenerator extends d.c.a.i.d.d.b_2 {

    @Override
    public String a(int logLevel, long timestamp) {
        // Every name from the parent generator gets a ".log" suffix.
        return super.a(logLevel, timestamp) + ".log";
    }
}
