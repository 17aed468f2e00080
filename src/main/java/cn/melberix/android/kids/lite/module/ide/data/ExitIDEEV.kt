/*
 * ExitIDEEV carries no data, so the class type itself is the whole signal.
 */
package cn.melberix.android.kids.lite.module.ide.data

class ExitIDEEV
