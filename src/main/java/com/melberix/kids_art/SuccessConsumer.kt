/*
 * RxJava consumer that hands each emitted byte array to a Flutter method-channel result as
 * success.
 */
package com.melberix.kids_art

import io.flutter.plugin.common.MethodChannel
import io.reactivex.functions.Consumer

/**
 * 为rxjava接受成功观察
 */
internal class SuccessConsumer(private val result: MethodChannel.Result) : Consumer<ByteArray> {
    override fun accept(t: ByteArray?) {
        result.success(t)
    }
}
