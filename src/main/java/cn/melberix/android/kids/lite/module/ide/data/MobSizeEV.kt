package cn.melberix.android.kids.lite.module.ide.data

import android.view.ViewGroup

//适配变化类
data class MobSizeEV(
       var mParams: ViewGroup.MarginLayoutParams?,
       var show: Boolean)
