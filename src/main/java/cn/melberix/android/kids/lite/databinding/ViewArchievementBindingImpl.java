/*
 * Fills five counter text views from the Achievement inside a PersonInfo. Each counter shows its
 * number followed by a suffix taken from string resources; once the number passes its limit, it
 * shows a fixed capped text instead. setPersonInfo sets dirty bit 0x1 and invalidateAll sets 0x2.
 * When either bit is pending, executeBindings recomputes all five counters together. For each
 * counter it sets one of a pair of branch bits, which later decides whether the number text is
 * built, and then writes all five strings through TextViewBindingAdapter.setText.
 */
package cn.melberix.android.kids.lite.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.module.main.data.Achievement;
import cn.melberix.android.kids.lite.module.main.data.PersonInfo;

import im.zego.videocapture.R;

public class ViewArchievementBindingImpl extends ViewArchievementBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * All ones at first, so pending work is reported even before invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 5, the five counter text views, and the root in slot 0 are not in the table;
        // mapBindings finds them through their layout tags, which the constructor clears.
        sViewsWithIds.put(2131363253, 6);
        sViewsWithIds.put(2131362832, 7);
        sViewsWithIds.put(2131362838, 8);
        sViewsWithIds.put(2131363140, 9);
        sViewsWithIds.put(2131363139, 10);
        sViewsWithIds.put(2131363137, 11);
        sViewsWithIds.put(2131363138, 12);
        sViewsWithIds.put(2131362836, 13);
        sViewsWithIds.put(2131362839, 14);
        sViewsWithIds.put(2131363308, 15);
        sViewsWithIds.put(2131362464, 16);
        // This key comes from an imported R class rather than a literal; its value must still
        // equal the id used in the layout, or slot 17 stays null.
        sViewsWithIds.put(R.id.iv_close, 17);
        sViewsWithIds.put(2131362837, 18);
    }

    public ViewArchievementBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private ViewArchievementBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Field names do not follow what they show: keepLearn receives the created-works text and
        // createWorkCount receives the completed-courses text; see the writes at the end of
        // executeBindings.
        super(bindingComponent, root, 0, (FontTextView) bindings[16], (View) bindings[7], (View) bindings[13],
                (ImageView) bindings[18], (FontTextView) bindings[8], (FontTextView) bindings[14],
                (ImageView) bindings[17], (ImageView) bindings[11], (ImageView) bindings[12],
                (ImageView) bindings[10], (ImageView) bindings[9], (ConstraintLayout) bindings[6],
                (LinearLayout) bindings[15], (NestedScrollView) bindings[0], (FontTextView) bindings[1],
                (FontTextView) bindings[4], (FontTextView) bindings[5], (FontTextView) bindings[3],
                (FontTextView) bindings[2]);
        this.archievementDay.setTag(null);
        this.archievementDesSlop.setTag(null);
        this.codeRunTimes.setTag(null);
        this.createWorkCount.setTag(null);
        this.keepLearn.setTag(null);
        this.learnSlop.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 11 is the generated id for personInfo; any other id returns false.
        if (11 == variableId) {
            setPersonInfo((cn.melberix.android.kids.lite.module.main.data.PersonInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPersonInfo(@Nullable PersonInfo personInfo) {
        this.personInfo = personInfo;
        synchronized (this) {
            // OR keeps a pending full-invalidate bit.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 requests a full recompute; assignment replaces bits that it already covers.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Copy and reset under the lock, so a setPersonInfo call made during the pass triggers
            // another rebind.
            mDirtyFlags = 0;
        }
        PersonInfo personInfo = this.personInfo;
        boolean ranCodesOverflow = false;
        int completedCourses;
        int keepLearning;
        int ranCodes;
        int stars;
        int createdWorks;
        boolean completedCoursesOverflow;
        boolean keepLearningOverflow;
        boolean starsOverflow;
        boolean createdWorksOverflow;

        // 0x3 means either a new personInfo or a full invalidate; both recompute every counter.
        if ((dirtyFlags & 0x3L) != 0) {
            Achievement achievement = null;
            if (personInfo != null) {
                achievement = personInfo.getAchievement();
            }
            // A null personInfo or a null achievement sets every count to 0, so each text becomes
            // "0" followed by its suffix.
            if (achievement != null) {
                completedCourses = achievement.getNcompletedCourses();
                keepLearning = achievement.getNkeepLearning();
                stars = achievement.getNstars();
                createdWorks = achievement.getNcreatedWorks();
                ranCodes = achievement.getNranCodes();
            } else {
                ranCodes = 0;
                completedCourses = 0;
                keepLearning = 0;
                stars = 0;
                createdWorks = 0;
            }
            // counts past these limits are shown as a capped text instead of the number
            completedCoursesOverflow = completedCourses > 9999;
            keepLearningOverflow = keepLearning > 9999;
            // Stars use a limit of 999, while the other four use 9999: 1000 stars shows "999+",
            // and 999 stars shows "999".
            starsOverflow = stars > 999;
            createdWorksOverflow = createdWorks > 9999;
            ranCodesOverflow = ranCodes > 9999;
            if ((dirtyFlags & 0x3L) != 0) {
                // Branch bit pairs, under limit first: completed courses 0x40/0x80, keep learning
                // 0x10/0x20, stars 0x400/0x800, created works 0x100/0x200, ran codes 0x4/0x8. Only
                // the under-limit bit is read later.
                if (completedCoursesOverflow) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (keepLearningOverflow) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (starsOverflow) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (createdWorksOverflow) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (ranCodesOverflow) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
        } else {
            // These defaults are never displayed, because the writes below also require 0x3.
            ranCodes = 0;
            completedCourses = 0;
            keepLearning = 0;
            starsOverflow = false;
            stars = 0;
            createdWorks = 0;
            completedCoursesOverflow = false;
            keepLearningOverflow = false;
            createdWorksOverflow = false;
        }
        // Number text is built only when the under-limit bit is set, so a capped counter skips the
        // resource lookup. For example, 12 created works gives "12" followed by the suffix read
        // through keepLearn's resources.
        String createdWorksCount = (dirtyFlags & 0x100L) != 0
                ? createdWorks + this.keepLearn.getResources().getString(2131821863) : null;
        // Stars take no suffix; the concatenation turns 42 into "42".
        String starsCount = (dirtyFlags & 0x400L) != 0 ? "" + stars : null;
        String ranCodesCount = (dirtyFlags & 0x4L) != 0
                ? ranCodes + this.codeRunTimes.getResources().getString(2131821862) : null;
        String keepLearningCount = (dirtyFlags & 0x10L) != 0
                ? keepLearning + this.learnSlop.getResources().getString(2131821859) : null;
        String completedCoursesCount = (dirtyFlags & 0x40L) != 0
                ? completedCourses + this.createWorkCount.getResources().getString(2131821860) : null;
        String ranCodesText;
        String keepLearningText;
        String completedCoursesText;
        String createdWorksText;
        String starsText;
        // For each counter the capped text wins when over the limit; otherwise the number text
        // built above is used, which cannot be null here because one bit of each pair was set.
        if ((dirtyFlags & 0x3L) != 0) {
            ranCodesText = ranCodesOverflow
                    ? this.codeRunTimes.getResources().getString(2131821856) : ranCodesCount;
            keepLearningText = keepLearningOverflow
                    ? this.learnSlop.getResources().getString(2131821858) : keepLearningCount;
            completedCoursesText = completedCoursesOverflow
                    ? this.createWorkCount.getResources().getString(2131821855) : completedCoursesCount;
            createdWorksText = createdWorksOverflow
                    ? this.keepLearn.getResources().getString(2131821857) : createdWorksCount;
            // Unlike the others, the stars cap is a literal rather than a string resource.
            starsText = starsOverflow ? "999+" : starsCount;
        } else {
            ranCodesText = null;
            completedCoursesText = null;
            createdWorksText = null;
            starsText = null;
            keepLearningText = null;
        }
        // Writes: stars to archievementDesSlop, ran codes to codeRunTimes, completed courses to
        // createWorkCount, created works to keepLearn, keep learning to learnSlop.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.archievementDesSlop, starsText);
            TextViewBindingAdapter.setText(this.codeRunTimes, ranCodesText);
            TextViewBindingAdapter.setText(this.createWorkCount, completedCoursesText);
            TextViewBindingAdapter.setText(this.keepLearn, createdWorksText);
            TextViewBindingAdapter.setText(this.learnSlop, keepLearningText);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered (local field count 0), so a change is never handled.
        return false;
    }
}
