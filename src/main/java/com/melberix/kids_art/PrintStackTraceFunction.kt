/*
 * Error handler that prints a throwable's stack trace, used with ErrorConsumer.
 */
package com.melberix.kids_art

/**
 * 为rxjava接受错误观察
 */
internal object PrintStackTraceFunction {
    fun printThrowable(t: Throwable) {
        t.printStackTrace()
    }
}
