package cn.melberix.android.sketch.listener;

/**
 * The confirm button of a dialog was pressed.
 */
public interface DialogListener {
    void sure();
}
