package cn.melberix.android.kids.lite.module.parentcenter.model

// Posted by NoOrderFragment's back button: the screen that holds it closes.
class NoOrderBackEvent
