/*
 * Adapts a no-argument Kotlin Function0 so that invoking it calls onTransitionFinished on the held
 * DiscoveryStepFragment, then returns null as its result.
 */
package cn.melberix.android.kids.lite.module.math.view;

import kotlin.jvm.functions.Function0;

public final class DiscoveryTransitionCallback implements Function0 {
    public final DiscoveryStepFragment fragment;

    public DiscoveryTransitionCallback(DiscoveryStepFragment discoveryStepFragment) {
        this.fragment = discoveryStepFragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.onTransitionFinished();
        return null;
    }
}
