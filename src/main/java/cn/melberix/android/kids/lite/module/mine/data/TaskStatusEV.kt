/*
 * Holds a single mutable boolean, isShow, set at construction.
 */
package cn.melberix.android.kids.lite.module.mine.data

class TaskStatusEV(var isShow: Boolean)
