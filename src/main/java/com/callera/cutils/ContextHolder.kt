/*
 * Keeps one process-wide Context; assign it before any read, or the lateinit access throws.
 */
package com.callera.cutils

import android.content.Context

object ContextHolder {
    lateinit var context: Context
}
