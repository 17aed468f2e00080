package cn.melberix.android.kids.lite.module.course.model

/**
 * 占位item
 */
class SpacerItem
