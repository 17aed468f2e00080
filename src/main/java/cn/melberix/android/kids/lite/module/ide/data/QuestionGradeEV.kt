package cn.melberix.android.kids.lite.module.ide.data

//eventbus类
class QuestionGradeEV(var grade: Int = 0)
