/*
 * A RecyclerView that gets drawing resources ready without using them in its own drawing. It
 * decodes a drawable into a bitmap and sets a paint to the CLEAR transfer mode. Each size change
 * rebuilds a rectangle over the bottom 25 dp of the view. onDraw hands everything to RecyclerView
 * unchanged.
 */
package cn.melberix.android.sketch.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.utils.UiUtil;

public class AlphaRecycleView extends RecyclerView {

    /**
     * Decoded during field initialisation, which runs after the View super constructor, so
     * getResources() is already available.
     */
    private Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.test);

    private PorterDuffXfermode porterDuffXfermode;
    private Paint paint = new Paint();
    private RectF bottomRect;
    public AlphaRecycleView(Context context) {
        this(context, null);
    }

    public AlphaRecycleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphaRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint.setColor(Color.RED);
        // CLEAR makes anything drawn with this paint wipe pixels to transparent, so the red colour
        // has no visible effect.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // getLeft/getRight/getBottom are in the parent's coordinates, not the view's own, so the
        // strip is placed relative to the parent.
        bottomRect = new RectF();
        bottomRect.left = getLeft();
        bottomRect.right = getRight();
        bottomRect.bottom = getBottom();

        // The strip is 25 dp tall; if dp2px returns 75 and the bottom is 1000, top becomes 925.
        bottomRect.top = getBottom() - UiUtil.dp2px(getContext(), 25);

    }
}
