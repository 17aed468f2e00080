package cn.melberix.android.kids.lite.module.main.data

/**
 * Posted on the EventBus when the free works are synced again, so the screens listing them
 * refresh.
 */
class SyncWorkFreeEvent
