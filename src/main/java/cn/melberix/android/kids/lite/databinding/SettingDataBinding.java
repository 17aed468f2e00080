/*
 * Holds references to sixteen views of a settings screen: thirteen SettingItemBar rows, a title
 * bar, a text view and a LoadView. A subclass resolves the views and passes them to the protected
 * constructor, which stores each as a final public field. Nothing here is bound from data; the
 * fields are the only way this class exposes the views.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.module.mine.view.SmTitleBar;
import cn.melberix.android.kids.lite.views.LoadView;
import cn.melberix.android.kids.lite.views.SettingItemBar;

public abstract class SettingDataBinding extends ViewDataBinding {
    @NonNull
    public final SettingItemBar itemAbout;
    @NonNull
    public final SettingItemBar itemCache;
    @NonNull
    public final SettingItemBar itemFeedback;
    @NonNull
    public final SettingItemBar itemLanguage;
    @NonNull
    public final FontTextView tvLogout;
    @NonNull
    public final SettingItemBar itemNotify;
    @NonNull
    public final SettingItemBar itemPrivacy;
    @NonNull
    public final LoadView loadView;
    @NonNull
    public final SettingItemBar itemUpdate;
    @NonNull
    public final SettingItemBar itemVersion;
    @NonNull
    public final SettingItemBar itemUser;
    @NonNull
    public final SettingItemBar itemAgreement;
    /**
     * Same SmTitleBar type as RunningCheckBinding.titleBar.
     */
    @NonNull
    public final SmTitleBar titleBar;
    @NonNull
    public final SettingItemBar itemHelp;
    @NonNull
    public final SettingItemBar itemSound;
    @NonNull
    public final SettingItemBar itemClear;

    /**
     * The argument order must match the order in which each subclass passes its bindings slots.
     * SettingDataBindingImpl, SettingDataBindingSw533dpImpl and SettingDataBindingSw600dpImpl all
     * use the same order, so changing it here means changing all three.
     */
    protected SettingDataBinding(Object _bindingComponent, View _root, int _localFieldCount, SettingItemBar itemAbout, SettingItemBar itemCache, SettingItemBar itemFeedback, SettingItemBar itemLanguage, FontTextView tvLogout, SettingItemBar itemNotify, SettingItemBar itemPrivacy, LoadView loadView, SettingItemBar itemUpdate, SettingItemBar itemVersion, SettingItemBar itemUser, SettingItemBar itemAgreement, SmTitleBar titleBar, SettingItemBar itemHelp, SettingItemBar itemSound, SettingItemBar itemClear) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemAbout = itemAbout;
        this.itemCache = itemCache;
        this.itemFeedback = itemFeedback;
        this.itemLanguage = itemLanguage;
        this.tvLogout = tvLogout;
        this.itemNotify = itemNotify;
        this.itemPrivacy = itemPrivacy;
        this.loadView = loadView;
        this.itemUpdate = itemUpdate;
        this.itemVersion = itemVersion;
        this.itemUser = itemUser;
        this.itemAgreement = itemAgreement;
        this.titleBar = titleBar;
        this.itemHelp = itemHelp;
        this.itemSound = itemSound;
        this.itemClear = itemClear;
    }
}
