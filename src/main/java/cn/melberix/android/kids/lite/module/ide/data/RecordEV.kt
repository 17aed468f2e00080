package cn.melberix.android.kids.lite.module.ide.data

//eventbus类
data class RecordEV(var record: Boolean)
