package cn.melberix.android.kids.lite.module.ide.data

//eventbus类
class QuestionLoadEV(var finished: Boolean = true)
