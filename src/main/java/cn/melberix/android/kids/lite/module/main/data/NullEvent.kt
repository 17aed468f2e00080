/*
 * Declares a class with no fields or methods, so its instances carry no data.
 */
package cn.melberix.android.kids.lite.module.main.data

class NullEvent
