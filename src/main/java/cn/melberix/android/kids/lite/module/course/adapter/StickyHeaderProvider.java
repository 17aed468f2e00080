/*
 * Subtype of HeaderTextProvider that PowerfulStickyDecoration takes as its label source.
 */
package cn.melberix.android.kids.lite.module.course.adapter;

public interface StickyHeaderProvider extends HeaderTextProvider {
}
