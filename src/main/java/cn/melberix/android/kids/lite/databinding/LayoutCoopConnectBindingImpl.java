/*
 * Connects four views of a layout to click handlers on a CoopConnectVM. setViewModel stores the
 * model, sets dirty bit 0x1 and schedules a rebind, while invalidateAll sets bit 0x2.
 * executeBindings takes and clears the flags under the lock; when either bit is set, it points
 * four cached listener objects at the current model and installs them on the views. Each listener
 * forwards its click to one view-model method and then reports the click through the Sensors Data
 * auto-track helper. When there is no model, null listeners are installed instead, which removes
 * the click handlers.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.melberix.android.kids.lite.R;
import cn.melberix.android.kids.lite.module.course.viewmodel.CoopConnectVM;

public class LayoutCoopConnectBindingImpl extends LayoutCoopConnectBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    // maps view ids to their index in the bindings array
    static {
        // No included layouts are used.
        sIncludes = null;
        // Ids map to slots 5 to 29. Slots 0 to 4 are not listed: mapBindings finds those five
        // views by their binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.arrow_image, 5);
        sViewsWithIds.put(R.id.avatar_image, 6);
        sViewsWithIds.put(R.id.tip_image, 7);
        sViewsWithIds.put(R.id.check_image, 8);
        sViewsWithIds.put(R.id.cover_image, 9);
        sViewsWithIds.put(R.id.shadow_image, 10);
        sViewsWithIds.put(R.id.title_text, 11);
        sViewsWithIds.put(R.id.subtitle_text, 12);
        sViewsWithIds.put(R.id.tip_text, 13);
        sViewsWithIds.put(R.id.desc_text, 14);
        sViewsWithIds.put(R.id.first_icon, 15);
        sViewsWithIds.put(R.id.first_text, 16);
        sViewsWithIds.put(R.id.second_icon, 17);
        sViewsWithIds.put(R.id.second_text, 18);
        sViewsWithIds.put(R.id.label_text, 19);
        sViewsWithIds.put(R.id.third_icon, 20);
        sViewsWithIds.put(R.id.third_text, 21);
        sViewsWithIds.put(R.id.fourth_text, 22);
        sViewsWithIds.put(R.id.hint_text, 23);
        sViewsWithIds.put(R.id.badge_image, 24);
        sViewsWithIds.put(R.id.dot_image, 25);
        sViewsWithIds.put(R.id.footer_text, 26);
        sViewsWithIds.put(R.id.iv_student_avatar_error, 27);
        sViewsWithIds.put(R.id.iv_student_avatar_middle, 28);
        sViewsWithIds.put(R.id.iv_teacher_avatar_error, 29);
    }
    /**
     * These four listener caches start null and are created on the first bind that has a model.
     * After that they are reused, and setValue repoints each one at the current model.
     */
    private LayoutCoopConnectBindingImpl.FirstClickListener mVmRetryClickAndroidViewViewOnClickListener;
    private LayoutCoopConnectBindingImpl.SecondClickListener mVmOnNetworkErrorExitAndroidViewViewOnClickListener;
    private LayoutCoopConnectBindingImpl.ThirdClickListener mVmOnEnableMicClickAndroidViewViewOnClickListener;
    private LayoutCoopConnectBindingImpl.FourthClickListener mVmOnEnableScreenClickAndroidViewViewOnClickListener;
    // every binding is dirty until the first executeBindings
    private long mDirtyFlags = -1L;

    public LayoutCoopConnectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 30 slots, indexes 0 to 29. Growing the table past 29 needs this count raised too.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    /**
     * The arguments follow the base constructor's order, not slot order; for example,
     * firstActionLayout is bindings[4] and closeIcon is bindings[1].
     */
    private LayoutCoopConnectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.Group) bindings[10]
            , (androidx.constraintlayout.widget.Group) bindings[26]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[23]
            , (com.airbnb.lottie.LottieAnimationView) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[14]
            , (com.airbnb.lottie.LottieAnimationView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[20]
            , (com.melberix.interact_video.record.views.FontTextView) bindings[7]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[11]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[22]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[24]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[25]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[29]
            );
        // These five views fill slots 0 to 4, which have no id entry. Their tags only served the
        // lookup in mapBindings and are cleared so the views can carry other tags.
        this.firstActionLayout.setTag(null);
        this.thirdActionLayout.setTag(null);
        this.fourthActionLayout.setTag(null);
        this.closeIcon.setTag(null);
        this.containerLayout.setTag(null);
        // Tags the root so this binding can be found from the view.
        setRootTag(root);
        // Overwrites the initial -1 with 0x2 and schedules the first pass. That pass runs,
        // installing null listeners, even if no model is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit. It falls inside the 0x3 mask tested in
                // executeBindings, so a full rebind reinstalls all four listeners.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // There are no child bindings, so only this binding's own flags count.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 9 is the same id that setViewModel passes to notifyPropertyChanged. A value that is not
        // a CoopConnectVM throws a ClassCastException here; any other id changes nothing and
        // returns false.
        if (9 == variableId) {
            setViewModel((CoopConnectVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable CoopConnectVM ViewModel) {
        // The field is written before the lock is taken; executeBindings reads it after its own
        // locked section.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // The OR keeps a pending invalidate-all bit. For example, after the constructor's
            // invalidateAll, calling setViewModel before the first pass leaves 0x2 | 0x1 = 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that property 9 changed.
        notifyPropertyChanged(9);
        // Schedules executeBindings rather than running it here.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a setViewModel call during the pass
        // sets fresh bits and is bound on the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The field is read once, so all four listeners point at the same model even if the field
        // changes mid-pass.
        CoopConnectVM viewModel = mViewModel;
        LayoutCoopConnectBindingImpl.FirstClickListener viewModelRetryClick = null;
        LayoutCoopConnectBindingImpl.SecondClickListener viewModelOnNetworkErrorExit = null;
        LayoutCoopConnectBindingImpl.ThirdClickListener viewModelOnEnableMicClick = null;
        LayoutCoopConnectBindingImpl.FourthClickListener viewModelOnEnableScreenClick = null;

        // Either bit 0x1 (model set) or bit 0x2 (invalidate all) triggers the update; for example,
        // flags 0x1 & 0x3 = 0x1, which is nonzero.
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null model the four locals stay null, and the views below lose their click
            // listeners.
            if (viewModel != null) {
                // Created lazily and kept, so rebinding the same model or another one allocates no
                // new listener.
                if (mVmRetryClickAndroidViewViewOnClickListener == null) {
                    mVmRetryClickAndroidViewViewOnClickListener = new LayoutCoopConnectBindingImpl.FirstClickListener();
                }
                // setValue returns the listener itself here because viewModel is non-null.
                viewModelRetryClick = mVmRetryClickAndroidViewViewOnClickListener.setValue(viewModel);

                if (mVmOnNetworkErrorExitAndroidViewViewOnClickListener == null) {
                    mVmOnNetworkErrorExitAndroidViewViewOnClickListener = new LayoutCoopConnectBindingImpl.SecondClickListener();
                }
                viewModelOnNetworkErrorExit = mVmOnNetworkErrorExitAndroidViewViewOnClickListener.setValue(viewModel);

                if (mVmOnEnableMicClickAndroidViewViewOnClickListener == null) {
                    mVmOnEnableMicClickAndroidViewViewOnClickListener = new LayoutCoopConnectBindingImpl.ThirdClickListener();
                }
                viewModelOnEnableMicClick = mVmOnEnableMicClickAndroidViewViewOnClickListener.setValue(viewModel);

                if (mVmOnEnableScreenClickAndroidViewViewOnClickListener == null) {
                    mVmOnEnableScreenClickAndroidViewViewOnClickListener = new LayoutCoopConnectBindingImpl.FourthClickListener();
                }
                viewModelOnEnableScreenClick = mVmOnEnableScreenClickAndroidViewViewOnClickListener.setValue(viewModel);
            }
        }
        // Uses the same condition as the block above, so views are only touched in a pass that
        // just computed the listeners.
        if ((dirtyFlags & 0x3L) != 0) {
            // firstActionLayout retries, thirdActionLayout enables the mic, fourthActionLayout
            // enables the screen, and closeIcon exits on network error; secondActionLayout gets no
            // listener.
            this.firstActionLayout.setOnClickListener(viewModelRetryClick);
            this.thirdActionLayout.setOnClickListener(viewModelOnEnableMicClick);
            this.fourthActionLayout.setOnClickListener(viewModelOnEnableScreenClick);
            this.closeIcon.setOnClickListener(viewModelOnNetworkErrorExit);
        }
    }
    // Listener Stub Implementations
    public static class FirstClickListener implements android.view.View.OnClickListener{
        /**
         * The model this listener forwards to; it is replaced on each setValue call and held until
         * the next.
         */
        private CoopConnectVM value;
        @Override
        @com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
        public void onClick(View view) {
            // Calls the model first, so the tracking call after it runs only if onRetryClick
            // returns normally.
            value.onRetryClick(view);
            com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        /**
         * Returns null for a null model so the caller installs no listener, although the field is
         * still overwritten.
         */
        public FirstClickListener setValue(CoopConnectVM value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
    public static class SecondClickListener implements android.view.View.OnClickListener{
        private CoopConnectVM value;
        @Override
        @com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
        public void onClick(View view) {
            // Forwards to onNetworkErrorExit, then tracks the click.
            value.onNetworkErrorExit(view);
            com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        /**
         * Follows the same rule as FirstClickListener.setValue: null in gives null out.
         */
        public SecondClickListener setValue(CoopConnectVM value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
    public static class ThirdClickListener implements android.view.View.OnClickListener{
        private CoopConnectVM value;
        @Override
        @com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
        public void onClick(View view) {
            // Forwards to onEnableMicClick, then tracks the click.
            value.onEnableMicClick(view);
            com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        public ThirdClickListener setValue(CoopConnectVM value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
    public static class FourthClickListener implements android.view.View.OnClickListener{
        private CoopConnectVM value;
        @Override
        @com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
        public void onClick(View view) {
            // Forwards to onEnableScreenClick, then tracks the click.
            value.onEnableScreenClick(view);
            com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        public FourthClickListener setValue(CoopConnectVM value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
}
