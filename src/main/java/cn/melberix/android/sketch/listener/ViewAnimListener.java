/*
 * Keeps a view disabled while a ViewPropertyAnimatorCompat animation runs. The view is disabled
 * when the animation starts and enabled again when it ends or is cancelled. At that point the
 * listener detaches itself from the animator it was built with.
 */
package cn.melberix.android.sketch.listener;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

public class ViewAnimListener extends ViewPropertyAnimatorListenerAdapter {

    private ViewPropertyAnimatorCompat viewProperty;

    public ViewAnimListener(ViewPropertyAnimatorCompat viewProperty) {
        this.viewProperty = viewProperty;
    }

    @Override
    public void onAnimationCancel(View view) {
        super.onAnimationCancel(view);
        view.setEnabled(true);
        // Detaching and dropping the animator reference lets both be released; the constructor's
        // animator should be the one this listener is set on.
        viewProperty.setListener(null);
        viewProperty = null;
    }

    @Override
    public void onAnimationEnd(View view) {
        super.onAnimationEnd(view);
        view.setEnabled(true);
        viewProperty.setListener(null);
        viewProperty = null;
    }

    @Override
    public void onAnimationStart(View view) {
        super.onAnimationStart(view);
        view.setEnabled(false);
    }
}
