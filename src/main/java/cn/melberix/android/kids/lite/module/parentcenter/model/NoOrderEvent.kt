package cn.melberix.android.kids.lite.module.parentcenter.model

/**
 * Posted on the EventBus when the order list came back empty, so the order screen shows its
 * empty state.
 */
class NoOrderEvent
