/*
 * Declares a class with no fields or members, so its instances carry no data.
 */
package cn.melberix.android.kids.lite.module.main.data

class CourseReloadEvent
