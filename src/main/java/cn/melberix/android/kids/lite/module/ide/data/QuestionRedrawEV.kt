package cn.melberix.android.kids.lite.module.ide.data

// 重绘题目
class QuestionRedrawEV
