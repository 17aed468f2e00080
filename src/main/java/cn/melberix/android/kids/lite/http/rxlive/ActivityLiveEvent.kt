/*
 * Names the activity lifecycle stages that RxActivity publishes, including RESTART.
 */
package cn.melberix.android.kids.lite.http.rxlive

/**
 * activity生命周期
 */
enum class ActivityLiveEvent {
    CREATE, START, RESUME, PAUSE, STOP, DESTROY, RESTART
}
