/*
 * Adapts a no-argument Kotlin Function0 so that invoking it calls resumeWebViewCallback on the
 * held GameToolStepFragment and returns null.
 */
package cn.melberix.android.kids.lite.module.math.view;

import kotlin.jvm.functions.Function0;

public final class GameToolResumeCallback implements Function0 {
    public final GameToolStepFragment fragment;

    public GameToolResumeCallback(GameToolStepFragment gameToolStepFragment) {
        this.fragment = gameToolStepFragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.resumeWebViewCallback();
        return null;
    }
}
