/*
 * A vertical list of strokes that is shown only while the current paint's mode is 10, and hidden
 * for any other mode or for a null paint. bindSkectroller subscribes it to paint changes.
 * registerStrokes installs a linear layout, an 18dp gap under each item and a StrokeAdapter over
 * the given SparseArray.
 */
package cn.melberix.android.sketch.view.menu;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.sketch.adapter.StrokeAdapter;
import cn.melberix.android.sketch.listener.ChangePaintListener;
import cn.melberix.android.sketch.utils.UiUtil;
import cn.melberix.android.sketch.view.paint.IPaint;
import cn.melberix.android.sketch.view.paint.SketchControll;
import cn.melberix.android.sketch.view.strokes.IStroke;

public class ScrawlMenu extends RecyclerView implements ChangePaintListener {

    /**
     * 18dp converted to pixels once in the constructor and used as the bottom offset of every list
     * item.
     */
    private int dp18;

    public ScrawlMenu(Context context) {
        this(context, null);
    }

    public ScrawlMenu(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrawlMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dp18 = UiUtil.dp2px(context, 18);
    }

    public void bindSkectroller(SketchControll sketchControll) {
        sketchControll.addChangePaintListener(this);
    }


    @Override
    public void changePaint(IPaint iPaint) {
        if (iPaint != null && iPaint.getMode() == 10) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    public void registerStrokes(SparseArray<IStroke> strokeSparseArray) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        setLayoutManager(layoutManager);
        setHasFixedSize(false);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the bottom inset is set, which gives an 18dp gap between consecutive
                // strokes and after the last one.
                outRect.bottom = dp18;
            }
        });
        StrokeAdapter strokeAdapter = new StrokeAdapter(strokeSparseArray, getContext());
        setAdapter(strokeAdapter);
    }
}
