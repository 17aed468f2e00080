package com.example.face1

import android.content.Context

/**
 * Builds an [EyeDetector]: the context whose front camera it uses, and who hears about the
 * distance and about the camera starting and stopping.
 */
class EyeDetectorBuilder private constructor() {

    class Builder {
        private var context: Context? = null
        private var closeRemindListener: CloseRemindListener? = null
        private var listener: EyeDetectorListener? = null

        fun context(context: Context?) = apply { this.context = context }

        fun setActivity(context: Context?) = context(context)

        fun closeRemindListener(listener: CloseRemindListener?) = apply { closeRemindListener = listener }

        fun setListener(listener: EyeDetectorListener?) = apply { this.listener = listener }

        fun build(): EyeDetector = EyeDetector(context?.applicationContext, closeRemindListener, listener)
    }
}
