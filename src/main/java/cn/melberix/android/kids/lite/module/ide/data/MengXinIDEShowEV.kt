/*
 * Data class with one flag, isShowFullScreen, which is false unless set otherwise.
 */
package cn.melberix.android.kids.lite.module.ide.data

data class MengXinIDEShowEV(var isShowFullScreen: Boolean = false)
