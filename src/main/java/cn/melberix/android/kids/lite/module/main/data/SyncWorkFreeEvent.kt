package cn.melberix.android.kids.lite.module.main.data

/**
 * Posted when the free works are being synced again (after login, or once the free course records
 * are uploaded), so screens that list them reload. Carries no data.
 */
class SyncWorkFreeEvent
