/*
 * Exposes nine views of one layout as public final fields, among them a SmartRefreshLayout with
 * its ClassicsFooter and GifHeader, a RecyclerView and a LoadView. The protected constructor
 * passes the component, root and local field count to ViewDataBinding, then stores each view in
 * the field that matches its argument position.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.kids.lite.module.course.view.CourseStatusView;
import cn.melberix.android.kids.lite.module.course.view.GifHeader;
import cn.melberix.android.kids.lite.views.LoadView;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FragmentNewCourseChildBinding extends ViewDataBinding {
    @NonNull
    public final CourseStatusView courseStatusFirst;

    @NonNull
    public final CourseStatusView courseStatusSecond;

    @NonNull
    public final ClassicsFooter footer;

    @NonNull
    public final GifHeader gifHeader;

    @NonNull
    public final ImageView imageFirst;

    @NonNull
    public final ImageView imageSecond;

    @NonNull
    public final LoadView loadView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    /**
     * The two CourseStatusViews and the two ImageViews share types, so only argument order decides
     * which becomes First and which Second. No argument is null-checked.
     */
    protected FragmentNewCourseChildBinding(Object _bindingComponent, View _root,
            int _localFieldCount, CourseStatusView courseStatusFirst,
            CourseStatusView courseStatusSecond, ClassicsFooter footer, GifHeader gifHeader,
            ImageView imageFirst, ImageView imageSecond, LoadView loadView,
            RecyclerView recyclerView, SmartRefreshLayout refreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.courseStatusFirst = courseStatusFirst;
        this.courseStatusSecond = courseStatusSecond;
        this.footer = footer;
        this.gifHeader = gifHeader;
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
        this.loadView = loadView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }
}
