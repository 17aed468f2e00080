/*
 * Holds references to the six views of one layout: a divider, three text views, an icon and a
 * switch. A subclass passes the views to the protected constructor, which only stores them. The
 * class declares no bindable variables.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.melberix.android.kids.lite.componentbase.view.FontTextView;

public abstract class SettingBinding extends ViewDataBinding {
    @NonNull
    public final View viewDivider;
    @NonNull
    public final FontTextView tvTitle;
    @NonNull
    public final FontTextView tvSubtitle;
    @NonNull
    public final FontTextView tvHint;
    @NonNull
    public final ImageView ivIcon;
    @NonNull
    public final Switch switchToggle;

    /**
     * Every view argument is stored as a final field, so the references cannot be swapped after
     * construction.
     */
    protected SettingBinding(Object _bindingComponent, View _root, int _localFieldCount, View viewDivider, FontTextView tvTitle, FontTextView tvSubtitle, FontTextView tvHint, ImageView ivIcon, Switch switchToggle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.viewDivider = viewDivider;
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
        this.tvHint = tvHint;
        this.ivIcon = ivIcon;
        this.switchToggle = switchToggle;
    }
}
