/*
 * Shared stateless Kotlin Function1 whose invoke casts its argument to String, passes it to
 * DownloadPromoteDialog.showFile and returns null.
 */
package cn.melberix.android.kids.lite.module.course.view;

import kotlin.jvm.functions.Function1;

public final class DownloadPromoteCallback implements Function1 {

    public static final DownloadPromoteCallback instance = new DownloadPromoteCallback();

    private DownloadPromoteCallback() {
    }

    @Override
    public final Object invoke(Object value) {
        DownloadPromoteDialog.showFile((String) value);
        return null;
    }
}
