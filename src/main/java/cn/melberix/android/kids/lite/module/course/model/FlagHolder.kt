/*
 * Wraps one immutable Boolean flag in an object.
 */
package cn.melberix.android.kids.lite.module.course.model

class FlagHolder(val flag: Boolean)
