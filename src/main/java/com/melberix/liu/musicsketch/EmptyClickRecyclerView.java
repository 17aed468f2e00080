/*
 * Reports taps on the list to an optional EmptyClickListener. A touch listener records where a
 * finger goes down, and when it is released close to that point it calls onEmptyClick. The
 * listener can be set at any time, and taps are ignored while none is set.
 */
package com.melberix.liu.musicsketch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 描述：RecyclerView 的空白点击
 */
public class EmptyClickRecyclerView extends RecyclerView {
    private EmptyClickListener emptyClickListener;

    /**
     * Chains to the three-argument constructor with style 0, which installs the touch listener.
     */
    public EmptyClickRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setEmptyClickListener(EmptyClickListener emptyClickListener) {
        this.emptyClickListener = emptyClickListener;
    }

    public EmptyClickRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouchListener(new OnTouchListener() {
            //手指按下的点为(x1, y1)
            float x1, y1;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    x1 = event.getX();
                    y1 = event.getY();
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A view whose id is 0 never reports taps.
                    if (v.getId() != 0) {
                        // A tap is a release no more than 5 pixels from the down point on both
                        // axes: down at (100, 40) and up at (103, 44) counts, but up at (106, 40)
                        // does not.
                        if (Math.abs(x1 - event.getX()) <= 5 && Math.abs(y1 - event.getY()) <= 5) {
                            if (null != emptyClickListener) {
                                emptyClickListener.onEmptyClick();
                            }
                        }
                    }

                }
                // Returning false leaves every event unconsumed, so scrolling and normal touch
                // handling still run.
                return false;
            }
        });
    }

    public interface EmptyClickListener {
        void onEmptyClick();
    }
}
