/*
 * Shows a course's star rating with three star children inflated from a layout, arranged according
 * to the course attribute. setStarLev is the entry point: it calls setModel to show and position
 * the stars for "LESSON", "VIDEO" or any other value, then works out a count and passes it to
 * setStarNum, which activates stars from left to right for that model. For a logged-out user on a
 * free lesson, the count comes asynchronously from a local database record instead of the course
 * object. setOpened enables or disables all children together.
 */
package cn.melberix.android.kids.lite.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import cn.melberix.android.account.MelbeRixAccount;
import cn.melberix.android.kids.lite.db.RealmDBHelper;
import cn.melberix.android.kids.lite.db.listener.RealmResult;
import cn.melberix.android.kids.lite.db.table.FreeCourseDB;
import cn.melberix.android.kids.lite.module.course.model.CoursesBean;

import im.zego.videocapture.R;

import java.util.List;

public class StarView extends RelativeLayout {
    /**
     * Looked up by id in the constructor; setModel changes their visibility and layout params.
     */
    public View leftStar, rightStar, centerStar;
    /**
     * Chooses the branch in setStarNum; set by setModel.
     */
    private String model = "LESSON";

    public StarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The lookups below expect ids left, right and center in the inflated layout.
        inflate(context, 2131558847, this);
        leftStar = findViewById(com.geetest.sdk.R.id.left);
        rightStar = findViewById(com.geetest.sdk.R.id.right);
        centerStar = findViewById(R.id.center);
    }

    /**
     * A dp_30 square whose start margin sets the star's horizontal position within this
     * RelativeLayout.
     */
    private LayoutParams createStarLayoutParams(int left) {
        int dimen = (int) getContext().getResources().getDimension(R.dimen.dp_30);
        LayoutParams layoutParams = new LayoutParams(dimen, dimen);
        layoutParams.setMarginStart(left);
        return layoutParams;
    }

    private void setModel(String courseModel) {
        // Null is stored as an empty string, which puts setStarNum in its default branch; a null
        // or empty attribute then returns without changing visibility, leaving the previous
        // arrangement.
        model = courseModel == null ? "" : courseModel;
        if (TextUtils.isEmpty(courseModel)) {
            return;
        }
        switch (courseModel) {
            case "LESSON":
                leftStar.setVisibility(View.VISIBLE);
                rightStar.setVisibility(View.VISIBLE);
                centerStar.setVisibility(View.VISIBLE);
                leftStar.setLayoutParams(createStarLayoutParams(0));
                // LESSON places the three stars at start margins of 0, dp_25 and dp_50.
                centerStar.setLayoutParams(createStarLayoutParams((int) getContext().getResources().getDimension(R.dimen.dp_25)));
                rightStar.setLayoutParams(createStarLayoutParams((int) getContext().getResources().getDimension(R.dimen.dp_50)));
                break;
            case "VIDEO":
                leftStar.setVisibility(View.GONE);
                rightStar.setVisibility(View.GONE);
                centerStar.setVisibility(View.VISIBLE);
                centerStar.setLayoutParams(createStarLayoutParams(0));
                break;
            default:
                leftStar.setVisibility(View.VISIBLE);
                rightStar.setVisibility(View.VISIBLE);
                centerStar.setVisibility(View.GONE);
                leftStar.setLayoutParams(createStarLayoutParams(0));
                rightStar.setLayoutParams(createStarLayoutParams((int) getContext().getResources().getDimension(R.dimen.dp_25)));
                break;
        }
    }

    /**
     * Activates the first starNum stars of the current model: for LESSON a count of 2 lights left
     * and center but not right, and counts above the star total light them all.
     */
    private void setStarNum(int starNum) {
        switch (model) {
            case "LESSON":
                leftStar.setActivated(starNum > 0);
                centerStar.setActivated(starNum > 1);
                rightStar.setActivated(starNum > 2);
                break;
            case "VIDEO":
                centerStar.setActivated(starNum > 0);
                break;
            default:
                leftStar.setActivated(starNum > 0);
                rightStar.setActivated(starNum > 1);
                break;
        }
    }

    /**
     * Applies to every child, whatever its visibility.
     */
    public void setOpened(boolean open) {
        for (int i = 0; i < getChildCount(); i++) {
            View star = getChildAt(i);
            star.setEnabled(open);
        }
    }

    public void setStarLev(CoursesBean course) {
        if (course == null) {
            return;
        }
        setModel(course.getAttribute());
        // Logged-out free lessons count one star for study_status and one for a non-empty
        // work_bcm_url, so 0 to 2; a missing record gives 0.
        if (!MelbeRixAccount.isLogin() && course.isFreeLesson()) {
            RealmDBHelper.getInstance().findFreeCourseById("" + course.getCourseId(), new RealmResult<FreeCourseDB>() {
                @Override
                public void onSuccess(List<FreeCourseDB> data) {
                    if (!data.isEmpty()) {
                        FreeCourseDB freeCourseDB = data.get(0);
                        int starLev = 0;
                        if (freeCourseDB.study_status) {
                            starLev++;
                        }
                        if (!TextUtils.isEmpty(freeCourseDB.work_bcm_url)) {
                            starLev++;
                        }
                        setStarNum(starLev);
                    } else {
                        setStarNum(0);
                    }
                }

                // Errors leave the stars as they were.
                @Override
                public void onError(Throwable error) {

                }
            });
        } else if (course.isWasUnlock() && course.getStarNum() == 0) {
            // An unlocked course with no stored stars rebuilds its count from flags: studied adds
            // one, and for VIDEO courses work and an uploaded video add one each, so a studied
            // VIDEO course with work but no upload gets 2.
            int lev = course.getStarNum();
            if (course.isWasStudy()) {
                lev += 1;
            }
            if (TextUtils.equals("VIDEO", course.getAttribute())) {
                if (course.isWasWork()) {
                    lev += 1;
                }
                if (course.isWasUploadVideo()) {
                    lev += 1;
                }
            }
            // The count is written back to the course, so later calls with the same object use the
            // stored value unless it is still 0.
            course.setStarNum(lev);
            setStarNum(lev);
        } else {
            // Otherwise the stored count is used unchanged.
            setStarNum(course.getStarNum());
        }
    }
}
