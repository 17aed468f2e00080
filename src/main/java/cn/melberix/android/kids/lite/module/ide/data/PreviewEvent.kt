/*
 * Empty class with no fields, so instances carry no data and only the type itself distinguishes
 * it.
 */
package cn.melberix.android.kids.lite.module.ide.data

class PreviewEvent
