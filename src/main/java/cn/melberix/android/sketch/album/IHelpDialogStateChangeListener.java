/*
 * A single boolean callback that KidsFragment passes, unchanged, to the cut screen it opens.
 */
package cn.melberix.android.sketch.album;

public interface IHelpDialogStateChangeListener {
    void onStateChange(boolean isHelp);
}
