/*
 * Two notification kinds, activity and broadcast, declared as lowercase enum constants.
 */
package cn.melberix.android.kids.lite.common.util.notify;

/**
 * 通知类型
 */
public enum NotificationType {
    activity,
    broadcast
}
