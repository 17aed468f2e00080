/*
 * Orders questions by their point time in milliseconds, ascending, for sorting a video's timed
 * question list.
 */
package cn.melberix.android.kids.lite.module.ide.view

import cn.melberix.android.kids.lite.module.course.model.Question

/**
 * 问题时间排序器
 *
 */
class PointTimeComparator<T : Question> : Comparator<T> {
    override fun compare(lhs: T, rhs: T): Int {
        return compareValues(lhs.pointTimeMill, rhs.pointTimeMill)
    }
}
