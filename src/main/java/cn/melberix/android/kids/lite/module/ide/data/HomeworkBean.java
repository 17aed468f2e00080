/*
 * Holds a single public review_state string, with no validation or behavior.
 */
package cn.melberix.android.kids.lite.module.ide.data;

public class HomeworkBean {
    public String review_state;
}
