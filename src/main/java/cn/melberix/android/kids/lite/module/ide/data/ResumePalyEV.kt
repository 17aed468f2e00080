package cn.melberix.android.kids.lite.module.ide.data

//回归页面eventbus类
class ResumePalyEV
