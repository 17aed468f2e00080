/*
 * Adapts a no-argument Kotlin Function0 so that invoking it calls onReadyResume on the held
 * GameToolStepFragment and returns null.
 */
package cn.melberix.android.kids.lite.module.math.view;

import kotlin.jvm.functions.Function0;

public final class GameToolReadyCallback implements Function0 {
    public final GameToolStepFragment fragment;

    public GameToolReadyCallback(GameToolStepFragment gameToolStepFragment) {
        this.fragment = gameToolStepFragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.onReadyResume();
        return null;
    }
}
