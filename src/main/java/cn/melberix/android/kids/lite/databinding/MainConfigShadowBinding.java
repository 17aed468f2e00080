/*
 * Holds the single Lottie animation view of a layout that has no variables; the generated subclass
 * finds the view and passes it to the constructor, which stores it in a final field.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MainConfigShadowBinding extends ViewDataBinding {

    @NonNull
    public final com.airbnb.lottie.LottieAnimationView shadowAnimation;

    protected MainConfigShadowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.airbnb.lottie.LottieAnimationView shadowAnimation
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.shadowAnimation = shadowAnimation;
    }
}
