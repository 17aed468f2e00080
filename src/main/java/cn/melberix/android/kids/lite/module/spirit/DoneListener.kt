/*
 * Single-method completion callback; as a fun interface it accepts a lambda.
 */
package cn.melberix.android.kids.lite.module.spirit

fun interface DoneListener {
    fun onDone()
}
