package cn.melberix.android.account.bean;

/**
 * Body of a teacher's password change for a student; its caller fills it.
 */
public class TeacherUpdatePasswordVO {
}
