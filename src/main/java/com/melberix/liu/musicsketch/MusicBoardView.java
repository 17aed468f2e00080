/*
 * Bottom popup that inflates activity_music_board; once created, it holds the root RelativeLayout,
 * and getMaxHeight returns the value of the maxHeight field.
 */
package com.melberix.liu.musicsketch;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;

public class MusicBoardView extends BottomPopupView {


    private int maxHeight;

    public MusicBoardView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.activity_music_board;
    }

    @Override
    protected int getMaxHeight() {
        return maxHeight;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        rootLayout = findViewById(R.id.root);


    }

    private RelativeLayout rootLayout;
}
