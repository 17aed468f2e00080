package cn.melberix.android.kids.lite.http.response

/**
 * Body of the requests whose answer the app only acknowledges (red-dot clicks, work and audio
 * saves): its content is not read.
 */
class BaseEntity
