/*
 * Event that carries a view's layout params object, stored by reference exactly as passed in.
 */
package cn.melberix.android.kids.lite.module.ide.data;

import android.view.ViewGroup;

public class MusicBoardSizeEV {
    public ViewGroup.LayoutParams mParams;

    public MusicBoardSizeEV(ViewGroup.LayoutParams mParams) {
        this.mParams = mParams;
    }
}
