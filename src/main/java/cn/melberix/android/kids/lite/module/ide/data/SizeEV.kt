package cn.melberix.android.kids.lite.module.ide.data

import android.view.ViewGroup

//缩放大小变化类(eventBus类)
data class SizeEV(
        var mParams: ViewGroup.MarginLayoutParams?,
        var show: Boolean)
