/*
 * Holds an optional data string and an optional dsbridge CompletionHandler together.
 */
package cn.melberix.android.kids.lite.module.ide.data

import java.io.Serializable

class CoopCommandEV(
    var data: String? = null,var completionHandler: wendu.dsbridge.CompletionHandler<Any>? = null
):Serializable
