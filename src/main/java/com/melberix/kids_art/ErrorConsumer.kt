/*
 * Adapts a Kotlin function into an RxJava error Consumer, forwarding each throwable unchanged.
 */
package com.melberix.kids_art

import io.reactivex.functions.Consumer

/**
 * 为rxjava接受错误观察
 */
internal class ErrorConsumer(private val action: (Throwable) -> Unit) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        action(t)
    }
}
