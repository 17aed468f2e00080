/*
 * Declares an empty class with no members, fields or behaviour.
 */
package cn.melberix.android.kids.lite.module.mine.data

class MineDataMarker
