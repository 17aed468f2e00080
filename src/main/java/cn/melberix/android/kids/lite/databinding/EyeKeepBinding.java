/*
 * Keeps typed references to five views of one data-bound layout: three SettingItemBar rows, a
 * LoadView and an SmTitleBar. A concrete subclass locates them and passes them to the protected
 * constructor, which stores each in a public final field.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.melberix.android.kids.lite.module.mine.view.SmTitleBar;
import cn.melberix.android.kids.lite.views.LoadView;
import cn.melberix.android.kids.lite.views.SettingItemBar;

public abstract class EyeKeepBinding extends ViewDataBinding {
    @NonNull
    public final SettingItemBar firstSettingBar;

    @NonNull
    public final SettingItemBar secondSettingBar;

    @NonNull
    public final LoadView loadView;

    @NonNull
    public final SmTitleBar titleBar;

    @NonNull
    public final SettingItemBar thirdSettingBar;

    /**
     * Arguments are stored one to one in the fields of the same name; the subclass decides which
     * located view becomes which argument.
     */
    protected EyeKeepBinding(Object _bindingComponent, View _root, int _localFieldCount
            , cn.melberix.android.kids.lite.views.SettingItemBar firstSettingBar
            , cn.melberix.android.kids.lite.views.SettingItemBar secondSettingBar
            , cn.melberix.android.kids.lite.views.LoadView loadView
            , cn.melberix.android.kids.lite.module.mine.view.SmTitleBar titleBar
            , cn.melberix.android.kids.lite.views.SettingItemBar thirdSettingBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstSettingBar = firstSettingBar;
        this.secondSettingBar = secondSettingBar;
        this.loadView = loadView;
        this.titleBar = titleBar;
        this.thirdSettingBar = thirdSettingBar;
    }

}
