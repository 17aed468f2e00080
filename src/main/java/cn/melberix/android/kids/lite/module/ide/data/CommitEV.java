/*
 * Event object carrying a single Kind value, either NORMAL or REMIND.
 */
package cn.melberix.android.kids.lite.module.ide.data;

public class CommitEV {
    public Kind kind;

    public CommitEV(Kind kind) {
        this.kind = kind;
    }

    public enum Kind {
        NORMAL, REMIND
    }
}
