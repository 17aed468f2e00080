/*
 * Pairs a mutable boolean flag with a dsbridge CompletionHandler that is fixed at construction.
 * Data class equality compares both fields.
 */
package cn.melberix.android.kids.lite.module.ide.data

import wendu.dsbridge.CompletionHandler

data class UpdatePhotoEV(
    var isActor: Boolean,
    val handler: CompletionHandler<Any>
)
