/*
 * Carries a single on/off flag as an immutable value object.
 */
package cn.melberix.android.kids.lite.module.parentcenter.data

data class BgmTurnOnOffEV(val isTurnOn:Boolean)
