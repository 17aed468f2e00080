/*
 * Wraps one immutable Int value in an object.
 */
package cn.melberix.android.kids.lite.module.course.model

class IntHolder(val value: Int)
