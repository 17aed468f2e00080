/*
 * Uniformly scales and shifts the content of a TextureView from the video and view sizes.
 * transformVideo builds a Matrix, kept in a field and reset on each later call, and applies it
 * with setTransform.
 */
package im.zego.videocapture.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * 自适应的View
 *
 **/
public class FitTextView extends TextureView {

    private Matrix matrix;


    public FitTextView(Context context) {
        super(context);
    }

    public FitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FitTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 按视频宽高比对view进行等比缩放，再根据视频在view中的留边进行平移。
     * 任一宽高为0时不做处理。
     */
    public void transformVideo(int pivotX, int videoWidth, int videoHeight, int viewWidth, int viewHeight) {

        if (videoWidth != 0 && videoHeight != 0 && viewHeight != 0 && viewWidth != 0) {
            //计算视频和view的宽高比
            float videoWFactor = (float) videoWidth / viewWidth;
            float videoHFactor = (float) videoHeight / viewHeight;
            int viewWidthAdjusted;
            int marginH;
            int marginW;
            // 视频的高宽比视图的高宽比大（竖屏的视频在横屏的手机）, 则需要以屏幕的高为基准放大。
            if (videoWFactor < videoHFactor) {
                viewWidthAdjusted = videoWidth * viewHeight / videoHeight;
                marginW = (viewWidth - viewWidthAdjusted) / 2;
                marginH = 0;
            } else {
                viewWidthAdjusted = viewWidth;
                int viewHeightAdjusted = viewWidth * videoHeight / videoWidth;
                marginH = (viewHeight - viewHeightAdjusted) / 2;
                marginW = 0;
            }

            // Integer division can make viewWidthAdjusted 0, and the ternary avoids dividing by
            // it. In the example, scale is 1280/405*0.5625 ≈ 1.78.
            float scale = (float) viewWidth / ( viewWidthAdjusted == 0 ? viewWidth :  viewWidthAdjusted) * videoWFactor;

            if (matrix == null) {
                matrix = new Matrix();
            } else {
                matrix.reset();
            }

            // With a side margin, left is that margin scaled (437*1.78 → 776) and top is pivotX.
            // With a top margin, left is 0 and top is pivotX plus the scaled margin.
            int bottom = marginW == 0 ? (int) (pivotX + marginH * scale) : 0;
            int left = marginH == 0 ? (int) (marginW * scale) : 0;
            int top = marginH == 0 ? pivotX : bottom;
            // Scaling about the origin first puts the following translation in view pixels.
            matrix.postScale(scale, scale, 0, 0);
            matrix.postTranslate(-left, -top);
            setTransform(matrix);
            postInvalidate();
        }
    }


}
