package cn.melberix.android.kids.lite.componentbase.logging;

public class ThrowableFormatter implements com.elvishew.xlog.formatter.c.c.b_2 {

    private final String indent;

    public ThrowableFormatter() {
        indent = "\t\t\t\t\t\t\t";
    }

    @Override
    public String a(Throwable throwable) {
        String stackTrace = d.c.a.h.e.b_2.d(throwable);
        // Every line gets the seven-tab indent, so "a\nb" becomes indent + "a\n" + indent + "b".
        return indent + stackTrace.replace("\n", "\n" + indent);
    }
}
