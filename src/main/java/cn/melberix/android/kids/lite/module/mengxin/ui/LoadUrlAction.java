/*
 * Kotlin Function0 that calls ScriptTask.loadUrl with the string captured at construction and
 * returns null, so the call can be passed around as a no-argument callback.
 */
package cn.melberix.android.kids.lite.module.mengxin.ui;

import kotlin.jvm.functions.Function0;

public final class LoadUrlAction implements Function0 {
    public final ScriptTask owner;

    public final String value;

    public LoadUrlAction(ScriptTask task, String str) {
        this.owner = task;
        this.value = str;
    }

    @Override
    public final Object invoke() {
        owner.loadUrl(this.value);
        return null;
    }
}
