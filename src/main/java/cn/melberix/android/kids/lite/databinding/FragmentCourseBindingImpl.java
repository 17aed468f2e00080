/*
 * Connects the course fragment's views to a CourseViewModel and keeps one image in step with an
 * observable flag on that model. Construction maps eleven views into slots, passes them to the
 * base class and schedules a full bind. Changes build up in a shared dirty-flag word: 0x1 when the
 * observed flag changes, 0x2 when a new view model is set, and 0x4 for a full invalidate.
 * executeBindings later takes and clears that word under the same lock and does only the work
 * those bits call for. onItemClick forwards coinText clicks to the current view model's
 * openCourse.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.melberix.android.kids.lite.clicklistener.PositionClickListener;

/**
 * Binds the course fragment layout to a CourseViewModel. It is also the click target for coinText:
 * PositionClickListener calls back into onItemClick with source id 1.
 */
public class FragmentCourseBindingImpl extends FragmentCourseBinding implements PositionClickListener.OnPositionClickListener {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    // view ids mapped to their index in the bindings array
    static {
        // Each entry maps a view id to its slot in the bindings array. Slots 0 to 2 are taken by
        // contentLayout, coinText and coinImage, so the highest slot here (10) plus one gives the 11
        // passed to mapBindings.
        sViewsWithIds.put(2131364426, 3);
        sViewsWithIds.put(2131364023, 4);
        sViewsWithIds.put(2131364026, 5);
        sViewsWithIds.put(2131363348, 6);
        sViewsWithIds.put(2131362904, 7);
        sViewsWithIds.put(2131363608, 8);
        sViewsWithIds.put(2131363067, 9);
        sViewsWithIds.put(2131363328, 10);
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    /**
     * Maps eleven view slots from the inflated root, then passes the resulting array to the
     * private constructor.
     */
    public FragmentCourseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentCourseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observables this binding tracks; local field 0 is the view
        // model's flag, which executeBindings registers. Views go to the base constructor in its
        // own order, not slot order: slot 7 comes first and slot 0 fifth.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[9]
            , (cn.melberix.android.kids.lite.views.FixRateAnimImageView) bindings[2]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (cn.melberix.android.kids.lite.views.LoadView) bindings[10]
            , (com.airbnb.lottie.LottieAnimationView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (com.google.android.material.tabs.TabLayout) bindings[4]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[5]
            , (androidx.viewpager2.widget.ViewPager2) bindings[3]
            );
        // Clears the binding tags on the three views that were found through layout tags rather
        // than ids, so those markers do not stay on the views after mapping.
        this.coinImage.setTag(null);
        this.coinText.setTag(null);
        this.contentLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new PositionClickListener(this, 1);
        // Replaces the all-ones initial dirty word with 0x4, so the first pass runs every binding,
        // including attaching the coinText listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Locks on this instance, the same monitor that every dirty-flag write and executeBindings
        // use, so a bit set from another thread is not lost between the read and the clear.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 17 is accepted, and its value must be a CourseViewModel or the cast
        // throws. Any other id leaves state untouched and returns false.
        if (17 == variableId) {
            setViewModel((cn.melberix.android.kids.lite.module.main.viewmodel.CourseViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable cn.melberix.android.kids.lite.module.main.viewmodel.CourseViewModel ViewModel) {
        // The model itself is not registered as an observable. Only setting a model again, or a
        // change to its flag field, triggers a rebind. Here bit 0x2 is marked and id 17 is
        // notified before the rebind request.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only observable registered, so any other id falls through to false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoading((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLoading(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelLoading, int fieldId) {
        // Only field id 0, the whole-object change that an ObservableField reports on set, marks
        // the binding dirty. Returning true tells the base class a rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the pending bits and clears them under the lock. A change that arrives during this
        // pass sets fresh bits and causes another pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.melberix.android.kids.lite.module.main.viewmodel.CourseViewModel viewModel = this.mViewModel;
        boolean viewModelLoading = false;
        android.graphics.drawable.Drawable animImageAndroidDrawableIceRabbitAndroidDrawableAppcompatResourcesGetDrawableAnimImageContextAndroidDrawableIceRabbit5031510331CourseTabAnimImageViewAnimImageContextWithAndroidDrawableRider = null;

        // Any of the three bits means the image may be stale, so the flag is read again from the
        // current view model.
        if ((dirtyFlags & 0x7L) != 0) {
                    androidx.databinding.ObservableField<java.lang.Boolean> viewModelLoading1 = null;
                    if (viewModel != null) {
                        viewModelLoading1 = viewModel.getEggVisible();
                    }
                    // Moves the observer for local field 0 to the current model's field. If the
                    // model or its field is null, the previous registration is dropped.
                    updateRegistration(0, viewModelLoading1);
                    // A missing model, a missing field and a null value all unbox to false.
                    viewModelLoading = safeUnbox((viewModelLoading1!=null)?viewModelLoading1.get():null);

                    if((dirtyFlags & 0x7L) != 0) {
                        if(viewModelLoading) {
                                dirtyFlags |= 0x10L;
                        }
                        else {
                                dirtyFlags |= 0x8L;
                        }
                    }
                // Chooses between two drawables by the flag: true gives resource 2131230847, and
                // false, including the no-model case, gives 2131230846. Both are resolved with the
                // image's own context.
                animImageAndroidDrawableIceRabbitAndroidDrawableAppcompatResourcesGetDrawableAnimImageContextAndroidDrawableIceRabbit5031510331CourseTabAnimImageViewAnimImageContextWithAndroidDrawableRider = viewModelLoading ? androidx.appcompat.content.res.AppCompatResources.getDrawable(this.coinImage.getContext(), 2131230847) : androidx.appcompat.content.res.AppCompatResources.getDrawable(this.coinImage.getContext(), 2131230846);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.coinImage, animImageAndroidDrawableIceRabbitAndroidDrawableAppcompatResourcesGetDrawableAnimImageContextAndroidDrawableIceRabbit5031510331CourseTabAnimImageViewAnimImageContextWithAndroidDrawableRider);
        }
        // The listener is attached only on a full invalidate, not when the view model changes,
        // because onItemClick reads mViewModel at click time.
        if ((dirtyFlags & 0x4L) != 0) {
            this.coinText.setOnClickListener(mCallback1);
        }
    }

    /**
     * sourceId is not checked because 1 is the only source wired here. A click before any view
     * model is set does nothing; otherwise the clicked view is passed on, with false as the second
     * argument.
     */
    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        cn.melberix.android.kids.lite.module.main.viewmodel.CourseViewModel viewModel = this.mViewModel;
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.openCourse(callbackArg_0, false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
