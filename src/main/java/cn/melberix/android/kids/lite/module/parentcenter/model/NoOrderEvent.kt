package cn.melberix.android.kids.lite.module.parentcenter.model

// Posted by MineOrderVM when the first page of orders is empty: MineOrderActivity shows NoOrderFragment.
class NoOrderEvent
