/*
 * Event carrying one flag for whether the side bar should show.
 */
package cn.melberix.android.kids.lite.module.ide.data;

public class SideBarEV {
    public boolean show;

    public SideBarEV(boolean show) {
        this.show = show;
    }
}
