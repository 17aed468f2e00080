/*
 * Holds a mutable map from string keys to boolean flags, starting empty.
 */
package cn.melberix.android.kids.lite.module.mine.data

class MineSwitchStore { var switches: MutableMap<String, Boolean> = HashMap() }
