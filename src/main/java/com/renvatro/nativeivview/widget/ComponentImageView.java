package com.renvatro.nativeivview.widget;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

/** An image layer of an option (state icon or side icon). */
public class ComponentImageView extends AppCompatImageView {
    public ComponentImageView(Context context) {
        super(context);
    }
}
