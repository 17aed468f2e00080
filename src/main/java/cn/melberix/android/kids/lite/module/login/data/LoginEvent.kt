package cn.melberix.android.kids.lite.module.login.data

/**
 * Posted on the EventBus when the user logs in (login = true) or out (login = false).
 */
data class LoginEvent(val login: Boolean)
