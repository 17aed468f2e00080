package cn.melberix.android.kids.lite.module.main.data

/**
 * Posted when an IDE page leaves a work whose block file (BCM) was written, so the works lists
 * reload; workId is the local work's id.
 */
class BcmFinishedEvent(val workId: String)
