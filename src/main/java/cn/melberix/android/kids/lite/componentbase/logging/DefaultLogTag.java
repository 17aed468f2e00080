package cn.melberix.android.kids.lite.componentbase.logging;

/**
 * Its simple name is the log tag LogHelper uses until init sets one.
 */
final class DefaultLogTag {

    private DefaultLogTag() {
    }
}
