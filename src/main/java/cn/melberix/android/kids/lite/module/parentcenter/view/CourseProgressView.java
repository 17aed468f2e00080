/*
 * Shows one course package's progress as a title, a horizontal progress bar and a "finished/total"
 * label, all taken from a CourseProgres whose counts arrive as strings. The constructor inflates
 * the layout and looks up the three child views, so setCourseProgress can be called any time after
 * construction.
 */
package cn.melberix.android.kids.lite.module.parentcenter.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import cn.melberix.android.kids.lite.R;
import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.module.main.data.CourseProgres;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

public class CourseProgressView extends RelativeLayout {

    ZzHorizontalProgressBar progressBar;

    FontTextView progressText;

    FontTextView titleView;

    private CourseProgres courseProgress;

    public CourseProgressView(Context context) {
        super(context);

        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_course_progress, this, true);

        titleView = findViewById(R.id.tvProgressTitle);
        progressBar = findViewById(R.id.horizontalProgressBar);
        progressText = findViewById(R.id.tvProgress);
    }

    public void setCourseProgress(CourseProgres courseProgress) {
        this.courseProgress = courseProgress;

        String sFinished = courseProgress.getFinishedCount();
        String sTotal = courseProgress.getTotalCount();
        int f = 0;
        int t = 0;
        // Both counts are parsed inside one try, and f is assigned only after the total also
        // parses, so any unparsable or null string leaves both at 0. Example: "3" and "10" give a
        // bar at 3 of 10 and the text "3/10"; "3" and "abc" give "0/0".
        try {
            int finished = Integer.parseInt(sFinished);
            t = Integer.parseInt(sTotal);
            f = finished;
        } catch (NumberFormatException e) {
            // Exception is ignored
        }

        titleView.setText(courseProgress.getPackageName());
        progressBar.setProgress(f);
        progressBar.setMax(t);
        progressText.setText(f + "/" + t);
    }
}
