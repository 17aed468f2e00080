package com.melberix.interact_video.floatview.component

/** The overlay's views as ConfigInfo lists them. */
typealias FloatViewItem = FloatViewComponent
