/*
 * Holds the result of an upload: a success flag, an error message, the work id, preview and bcm
 * URLs, and an optional JsExtra.
 */
package cn.melberix.android.kids.lite.module.ide.data

import com.melberix.liu.block.bean.JsExtra

data class UploadResp(
    var is_success: Boolean = false,
    var error_msg: String? = null,
    var work_id: Long = 0,
    var preview_url: String? = null,
    var bcm_url: String? = null,
    var extra: JsExtra? = null
)
