/*
 * Names fragment lifecycle stages from ATTACH through DETACH, in callback order.
 */
package cn.melberix.android.kids.lite.http.rxlive

/**
 * Fragment生命周期
 */
enum class FragmentLiveEvent {
    ATTACH, CREATE, CREATE_VIEW, ACTIVITY_CREATE, START, RESUME, PAUSE, STOP, DESTROY_VIEW, DESTROY, DETACH
}
