/*
 * Helpers for interaction content: a prefix test for http, https and file URLs, two builders that
 * place a path under the codecamp asset folder, and a check of a node's interact type.
 */
@file:JvmName("InteractUrlsKt")

package com.melberix.interact_video.media

import com.melberix.interact_video.bean.TimeNodeBean

fun String.isNetworkOrFileUrl(): Boolean = startsWith("http://") || startsWith("https://") || startsWith("file:///")

fun toCodecampAssetUrl(path: String): String {
    return "file:///android_asset/codecamp$path"
}

fun toCodecampAssetPath(path: String): String {
    return "file:///android_asset/codecamp$path"
}

/**
 * Auto-pause matches only when the action differs from OPERATION_AUTO2KIT; the other three types
 * match whatever the action is.
 */
fun isInteractTypeMatch(interactType: String?, action: String?): Boolean {
    return TimeNodeBean.interactTypeSimpleSelect == interactType ||
            TimeNodeBean.interactTypeDragNDrop == interactType ||
            TimeNodeBean.interactTypeBranchStory == interactType ||
            (TimeNodeBean.interactTypeAutoPause == interactType && TimeNodeBean.OPERATION_AUTO2KIT != action)
}
