/*
 * Supplies the group label for a data position; equal adjacent labels form one group.
 */
package cn.melberix.android.kids.lite.module.course.adapter;

public interface HeaderTextProvider {
    String getHeaderText(int pos);
}
